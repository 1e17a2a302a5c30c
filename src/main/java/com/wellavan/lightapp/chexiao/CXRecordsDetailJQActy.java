/*
 * Renders the detail of a receipt note under the title "奖券兑换详情", using the views of
 * CXRecordsDetailBaseActy. onCreate takes one of two paths. With no "id" extra it reads a
 * ReceiptNote and a current-time string from the intent and calls showRecord at once. With an id
 * it shows a progress indicator and starts a JQDetailRequest, carrying the login token, on a
 * RequestThread that reports to handler. showRecord fills the car number, remark line, status
 * icon, product list and process rows, and hides the print layout in the same-day pending case.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.chexiao.adapter.ProcessAdapter;
import com.wellavan.lightapp.chexiao.adapter.RecordDetailAdapter;
import com.wellavan.lightapp.chexiao.model.CarRecord;
import com.wellavan.lightapp.chexiao.model.ReceiptNote;
import com.wellavan.lightapp.chexiao.net.RequestThread;
import com.wellavan.lightapp.chexiao.net.DetailJQResult;
import com.wellavan.lightapp.chexiao.net.JQDetailRequest;
import com.wellavan.lightapp.kaoqin.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CXRecordsDetailJQActy extends CXRecordsDetailBaseActy {


    private RecordDetailAdapter itemAdapter;
    private ProcessAdapter rowAdapter;
    /**
     * Process rows for processList; showRecord appends to this list, so each call adds one or two
     * rows to the same list.
     */
    private List rows = new ArrayList();

    /**
     * Note read by showRecord without a null check, so it must be assigned before showRecord runs.
     */
    ReceiptNote receipt;
    /**
     * Reference time in yyyy-MM-dd HH:mm:ss form for the same-day check; a missing extra leaves it
     * null or empty, which skips that check.
     */
    String curDateTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty id selects the network path; an empty or missing id falls back to the note
        // passed in the intent.
        String id = (String) this.getIntent().getSerializableExtra("id");
        if (TextUtils.isEmpty(id)) {

            receipt = (ReceiptNote) this.getIntent().getSerializableExtra("RECORD_JIANGQUAN_ITEM");
            if (receipt == null) {
                // With neither an id nor a note there is nothing to render, so the screen closes.
                this.finish();
            } else {
                curDateTime = this.getIntent().getStringExtra("cur_date_time");
                showRecord();
            }
        } else {
            HashMap<String, String> conditions = new HashMap<String, String>();
            conditions.put("conditions.id", id);
            showProgress("");
            String token = LoginDataManager.getInstance().getToken(context);
            JQDetailRequest request = new JQDetailRequest(token, conditions);
            // handler is built by a field initializer, so it already exists when it is handed to
            // the thread; the request's result goes to DetailJQResultHandler.
            new RequestThread(handler, request).start();

        }
    }

    final void showRecord() {
        titleBar.titleText.setText("奖券兑换详情");
        if (!TextUtils.isEmpty(receipt.carNo)) {
            carNoView.setText(receipt.carNo);
            carNoView.setVisibility(View.VISIBLE);
        } else {
            carNoView.setVisibility(View.GONE);
        }
        // The line is hidden only when both remark and car number are empty; either one alone
        // keeps it visible.
        if (TextUtils.isEmpty(receipt.remark) && TextUtils.isEmpty(receipt.carNo)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(receipt.remark + "\t\t" + "车号：" + receipt.carNo);
            timeView.setVisibility(View.VISIBLE);
        }

        stateImage.setVisibility(View.VISIBLE);
        // Statuses "0" and "1" have their own icons; any other value, null included, gets the
        // third icon.
        if ("0".equals(receipt.status)) {
            stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.chexiao_search_item_dsh_iocn));
        } else if ("1".equals(receipt.status)) {
            stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.chexiao_search_item_ysh_icon));
        } else {
            stateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.chexiao_search_item_yzf_icon));
        }

        // The count reads the number of products, e.g. three products give "共3种".
        countText.setText("共" + receipt.products.size() + "种");
        itemAdapter = new RecordDetailAdapter(context, receipt.products);
        itemAdapter.mode = 7;
        // With no products the adapter is built but never attached, while the count still shows
        // "共0种".
        if (receipt.products.size() > 0) {
            productList.setAdapter(itemAdapter);
        }

        // The first row is always the submitter, with value "0"; status "1" or "2" adds a second
        // row for the second submitter whose value is the status, so status "0" gives one row and
        // "2" gives two.
        CarRecord row = new CarRecord();
        row.key = receipt.submitUser;
        row.title = receipt.submitTime;
        row.value = "0";
        rows.add(row);
        if ("1".equals(receipt.status) || "2".equals(receipt.status)) {
            CarRecord row_1 = new CarRecord();
            row_1.key = receipt.secondSubmitUser;
            row_1.title = receipt.secondSubmitTime;
            row_1.value = receipt.status;
            rows.add(row_1);
        }
        rowAdapter = new ProcessAdapter(context, rows);
        processList.setAdapter(rowAdapter);

        // A pending record submitted on the current day hides the print layout
        if (receipt.status != null && "0".equals(receipt.status) && !TextUtils.isEmpty(curDateTime)) {
            // The two times use different patterns: curDateTime carries seconds, submitTime stops
            // at minutes.
            Date date0 = DateUtil.parseDate(this.curDateTime, "yyyy-MM-dd HH:mm:ss");
            Calendar calender_cur = Calendar.getInstance();
            calender_cur.setTime(date0);
            Date date = DateUtil.parseDate(receipt.submitTime, "yyyy-MM-dd HH:mm");
            Calendar calender = Calendar.getInstance();
            calender.setTime(date);

            // Only year, month and day-of-month are compared, so a submit at 08:05 and a reference
            // time of 23:59:59 on the same day still match.
            if (calender_cur.get(Calendar.YEAR) == calender.get(Calendar.YEAR)
                    && calender_cur.get(Calendar.MONTH) == calender.get(Calendar.MONTH)
                    && calender_cur.get(Calendar.DAY_OF_MONTH) == calender.get(Calendar.DAY_OF_MONTH)) {
                printLayout.setVisibility(View.GONE);
            }
        }

    }

    DetailJQResult detailHandler;
    /**
     * Created with this activity in a field initializer, before onCreate runs.
     */
    public Handler handler = new DetailJQResultHandler(this);

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; here the print view only shows a toast.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.crtjda_tv_print:
                showToast("打印！");
                break;
            default:
                break;
        }
    }
}
