/*
 * Renders the detail of an AdjustNote under the title "提货申请详情", using the views of
 * CXRecordsDetailBaseActy. All the work happens in onCreate, in order: it sets the title, closes
 * the screen when no note is passed under CXRecordTHItem, then fills the car number, the warehouse
 * line, the status icon, the product list and the process rows. There is no network path and no
 * print handling.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.adapter.ProcessAdapter;
import com.wellavan.lightapp.chexiao.adapter.RecordDetailAdapter;
import com.wellavan.lightapp.chexiao.model.AdjustNote;
import com.wellavan.lightapp.chexiao.model.CarRecord;

import java.util.ArrayList;
import java.util.List;

public class CXRecordsDetailTHActy extends CXRecordsDetailBaseActy {

    private RecordDetailAdapter itemAdapter;
    private ProcessAdapter rowAdapter;
    /**
     * Process rows built once in onCreate and handed to the ProcessAdapter.
     */
    private List rows = new ArrayList();

    private AdjustNote adjustNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.titleText.setText("提货申请详情");
        adjustNote = (AdjustNote) this.getIntent().getSerializableExtra("CXRecordTHItem");
        // Without a note the screen closes, and the early return keeps the code below from reading
        // a null note.
        if (adjustNote == null) {
            this.finish();
            return;
        }

        if (!TextUtils.isEmpty(adjustNote.carNo)) {
            carNoView.setText(adjustNote.carNo);
            carNoView.setVisibility(View.VISIBLE);
        } else {
            carNoView.setVisibility(View.GONE);
        }
        // The remark is shown with the "提货仓库：" prefix; an empty remark hides the line.
        if (!TextUtils.isEmpty(adjustNote.remark)) {
            timeView.setText("提货仓库：" + adjustNote.remark);
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }

        // Statuses "0" and "1" have their own icons; any other value, null included, gets the
        // third icon, and the icon is visible in every case.
        if ("0".equals(adjustNote.status)) {
            stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.chexiao_search_item_dsh_iocn));
            stateImage.setVisibility(View.VISIBLE);
        } else if ("1".equals(adjustNote.status)) {
            stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.chexiao_search_item_ysh_icon));
            stateImage.setVisibility(View.VISIBLE);
        } else {
            stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.chexiao_search_item_yzf_icon));
            stateImage.setVisibility(View.VISIBLE);
        }

        countText.setText("共" + adjustNote.products.size() + "种");
        itemAdapter = new RecordDetailAdapter(context, adjustNote.products);
        // With no products the adapter is not attached, although the count still reads "共0种".
        if (adjustNote.products.size() > 0) {
            productList.setAdapter(itemAdapter);
        }

        // The submitter row is always added with value "0"; status "1" or "2" adds a
        // second-submitter row whose value is the status, so status "0" gives one row.
        CarRecord row = new CarRecord();
        row.key = adjustNote.submitUser;
        row.title = adjustNote.submitTime;
        row.value = "0";
        rows.add(row);
        if ("1".equals(adjustNote.status) || "2".equals(adjustNote.status)) {
            CarRecord row_1 = new CarRecord();
            row_1.key = adjustNote.secondSubmitUser;
            row_1.title = adjustNote.secondSubmitTime;
            row_1.value = adjustNote.status;
            rows.add(row_1);
        }
        rowAdapter = new ProcessAdapter(context, rows);
        processList.setAdapter(rowAdapter);
    }

}
