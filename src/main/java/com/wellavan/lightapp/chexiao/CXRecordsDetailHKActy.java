/*
 * Displays a single return-to-warehouse record, received as the "RECORD_HUIKU_ITEM" extra, using
 * the header views and lists inherited from CXRecordsDetailBaseActy. It fills the car number and
 * note, picks a status icon, lists the record's products and builds a process timeline with an
 * apply step and, for status "1" or "2", a second audit step.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.adapter.ProcessAdapter;
import com.wellavan.lightapp.chexiao.adapter.RecordDetailAdapter;
import com.wellavan.lightapp.chexiao.model.CarRecord;
import com.wellavan.lightapp.chexiao.model.DeliveryNote;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>回库详情
 *
 *
 */
public class CXRecordsDetailHKActy extends CXRecordsDetailBaseActy {

    private DeliveryNote        deliveryNote;
    private RecordDetailAdapter productAdapter;
    private ProcessAdapter      processAdapter;

    /**
     * Rows for the process timeline. It holds one entry, or two once the record has been audited.
     */
    private List                processItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.titleText.setText("回库申请详情");
        
        deliveryNote = (DeliveryNote) getIntent().getSerializableExtra("RECORD_HUIKU_ITEM"); 
        // Without a record the screen closes before any view is filled.
        if (deliveryNote == null) {
            finish();
            return;
        }

        if (!TextUtils.isEmpty(deliveryNote.carNo)) {
            carNoView.setText(deliveryNote.carNo);
            carNoView.setVisibility(View.VISIBLE);
        } else {
            carNoView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deliveryNote.note)) {
            // The note field is shown with the "提货仓库：" label.
            timeView.setText("提货仓库：" + deliveryNote.note);
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }

        stateImage.setVisibility(View.VISIBLE);
        // Status "0", "1" and any other value each get a distinct icon.
        if ("0".equals(deliveryNote.status)) {
            stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.chexiao_search_item_dsh_iocn));
        } else if ("1".equals(deliveryNote.status)) {
            stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.chexiao_search_item_ysh_icon));
        } else {
            stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.chexiao_search_item_yzf_icon));
        }

        countText.setText("共" + deliveryNote.products.size() + "种");

        productAdapter = new RecordDetailAdapter(context, deliveryNote.products);
        // The product adapter is attached only when there are products. The count line still reads
        // "共0种" when there are none.
        if (deliveryNote.products.size() > 0) {
            productList.setAdapter(productAdapter);
        }
         
        // The apply step is always added, with state "0" and the applicant and apply time.
        CarRecord item1 = new CarRecord();
        item1.operator = deliveryNote.applyUser;
        item1.time = deliveryNote.applyTime;
        item1.state = "0";
        processItems.add(item1);
        
        // The audit step is added only for status "1" or "2", and carries that status as its
        // state.
        if ("1".equals(deliveryNote.status)||"2".equals(deliveryNote.status)) {
            CarRecord item2 = new CarRecord();
            item2.operator = deliveryNote.auditUser;
            item2.time = deliveryNote.auditTime;
            item2.state = deliveryNote.status;
            processItems.add(item2);

        }
        processAdapter = new ProcessAdapter(context, processItems);
        processList.setAdapter(processAdapter);
    }
}
