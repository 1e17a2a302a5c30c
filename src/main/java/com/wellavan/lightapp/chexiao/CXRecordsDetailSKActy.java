/*
 * Renders a TransferNote as a column of labelled rows and offers a print preview for it. onCreate
 * inflates the layout, labels each LabelViewV and keeps each row's separator line. It then either
 * renders a note passed in the intent through showRecord or, when an id is given, starts an
 * SKDetailRequest on a RequestThread that reports to handler. showRecord hides every row whose
 * value is empty and shows the print preview button only when the note's remark and submit time
 * fall on the same calendar day. printReceipt copies the note into a PaymentReceipt, gives it to a
 * ReceiptPrinter and opens PrintPreviewActivity with it.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.print.PaymentReceipt;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.base.print.ReceiptPrinter;
import com.wellavan.lightapp.chexiao.model.TransferNote;
import com.wellavan.lightapp.chexiao.net.RequestThread;
import com.wellavan.lightapp.chexiao.net.DetailSKResult;
import com.wellavan.lightapp.chexiao.net.SKDetailRequest;
import com.wellavan.lightapp.kaoqin.util.DateUtil;
import com.wellavan.lightapp.view.LabelViewV;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CXRecordsDetailSKActy extends CXBaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private LabelViewV shoukuanNoLabel, customerNameLabel, moneyLabel, remarkLabel, submitUserLabel,
            submitTimeLabel;

    /**
     * Separator views paired with the labels; when a value is empty, showRecord hides the line
     * together with its label.
     */
    private View shoukuanNoLine, customerLine, moneyLine, remarkLine, submitUserLine, submitTimeLine;

    /**
     * Read without a null check by showRecord and printReceipt, so it must be set before either
     * one runs.
     */
    TransferNote transferNote;

    private RelativeLayout rootLayout;
    private ScrollView scrollView;

    /**
     * Non-empty only when the screen was opened with an id, which selects the network path over
     * the passed note.
     */
    private String recordId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chexiao_shoukuan_detail);
        titleBar = (TitleBar) findViewById(R.id.csd_tb);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.titleText.setText("收款单详情");
        titleBar.rightImage.setVisibility(View.GONE);

        titleBar.rightText.setVisibility(View.GONE);
        titleBar.rightText.setVisibility(View.VISIBLE);
        titleBar.rightButton.setVisibility(View.GONE);


        titleBar.printPreviewButton.setOnClickListener(this);
        // Starts hidden; showRecord makes it visible only for a same-day receipt, so without that
        // match the button cannot be pressed.
        titleBar.printPreviewButton.setVisibility(View.GONE);

        rootLayout = (RelativeLayout) findViewById(R.id.sk_detail_root);

        scrollView = (ScrollView) findViewById(R.id.csd_sv);

        shoukuanNoLabel = (LabelViewV) findViewById(R.id.csd_lvl_shoukuan_no);
        shoukuanNoLabel.setLabel("收款单号");
        shoukuanNoLabel.setBottomLineStatus(false);
        shoukuanNoLine = findViewById(R.id.csd_view_shoukuan_no_line);

        customerNameLabel = (LabelViewV) findViewById(R.id.csd_lvl_customer_name);
        customerNameLabel.setLabel("客户名称");
        customerNameLabel.setBottomLineStatus(false);
        customerLine = findViewById(R.id.csd_view_customer_line);

        moneyLabel = (LabelViewV) findViewById(R.id.csd_lvl_shoukuan_money);
        moneyLabel.setLabel("收款金额");
        moneyLabel.setBottomLineStatus(false);
        moneyLine = findViewById(R.id.csd_view_shoukuan_money_line);

        remarkLabel = (LabelViewV) findViewById(R.id.csd_lvl_shoukuan_remark);
        remarkLabel.setLabel("备注说明");
        remarkLabel.setBottomLineStatus(false);
        remarkLine = findViewById(R.id.csd_view_shoukuan_remark_line);

        submitUserLabel = (LabelViewV) findViewById(R.id.csd_lvl_submit_user);
        submitUserLabel.setLabel("提交人");
        submitUserLabel.setBottomLineStatus(false);
        submitUserLine = findViewById(R.id.csd_view_submit_user_line);

        submitTimeLabel = (LabelViewV) findViewById(R.id.csd_lvl_submit_time);
        submitTimeLabel.setLabel("提交时间");
        submitTimeLabel.setBottomLineStatus(false);
        submitTimeLine = findViewById(R.id.csd_view_submit_time_line);



        // A non-empty id means the note is fetched; otherwise the note must come in the intent
        // under RECORD_SHOUKUAN_ITEM.
        recordId = (String) this.getIntent().getSerializableExtra("id");
        if (TextUtils.isEmpty(recordId)) {

            transferNote = (TransferNote) this.getIntent().getSerializableExtra("RECORD_SHOUKUAN_ITEM");
            if (transferNote == null) {
                // With neither an id nor a note there is nothing to render, so the screen closes.
                this.finish();
            } else {
                showRecord();
            }
        } else {
            HashMap<String, String> conditions = new HashMap<String, String>();
            conditions.put("conditions.id", recordId);
            showProgress("");
            String token = LoginDataManager.getInstance().getToken(context);
            SKDetailRequest request = new SKDetailRequest(token, conditions);
            // handler comes from a field initializer, so it exists before this call; the result
            // goes to DetailSKResultHandler.
            new RequestThread(handler, request).start();

        }
    }

    DetailSKResult detailHandler;
    /**
     * Created with this activity in a field initializer, before onCreate runs.
     */
    public Handler handler = new DetailSKResultHandler(this);


    /**
     * Runs from the title bar preview button or after a successful result for request code 999999,
     * and each run opens a new preview screen.
     */
    private void printReceipt(){
        // Keeps two fixed decimals and at least one integer digit, so 0.5 formats as "0.50".
        DecimalFormat df = new DecimalFormat("##0.00");
        //打印对象
        ReceiptPrinter printer = new ReceiptPrinter(this);
        //这个小票对象
        PaymentReceipt allo = new PaymentReceipt();
        allo.code = transferNote.code;
        allo.name = transferNote.name;
        // Formats with two decimals, e.g. "1234.5" becomes "￥1234.50"; a non-numeric type leaves
        // the amount empty.
        try {
            allo.amount = "￥"+df.format(Double.parseDouble(transferNote.type));
        } catch (NumberFormatException e) {
            allo.amount = "";
            e.printStackTrace();
        }
        allo.quantity = transferNote.quantity;
        allo.submitTime = transferNote.submitTime;
        allo.submitUser = transferNote.submitUser;
        // The same receipt is set on the printer and also passed to the preview under "shoukuan",
        // with function_type "1".
        printer.setReceipt(allo);
        //打印预览
        Intent intent = new Intent(this, PrintPreviewActivity.class);
        intent.putExtra("function_type", "1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("shoukuan", allo);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    public void showRecord() {
        // Each row below follows one rule: a non-empty value is set and shown, while an empty one
        // hides the label and its line.
        if (!TextUtils.isEmpty(transferNote.name)) {
            shoukuanNoLabel.setContent(transferNote.name);
            shoukuanNoLabel.setVisibility(View.VISIBLE);
            shoukuanNoLine.setVisibility(View.VISIBLE);
        } else {
            shoukuanNoLabel.setVisibility(View.GONE);
            shoukuanNoLine.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(transferNote.code)) {
            customerNameLabel.setContent(transferNote.code);
            customerNameLabel.setVisibility(View.VISIBLE);
            customerLine.setVisibility(View.VISIBLE);
        } else {
            customerNameLabel.setVisibility(View.GONE);
            customerLine.setVisibility(View.GONE);
        }

        // The amount comes from type: an empty type hides the row here, before any parsing is
        // attempted.
        if (!TextUtils.isEmpty(transferNote.type)) {
            try {
                // If the amount does not parse, the label and its line are hidden in the catch.
                moneyLabel.setContent("¥" + DisplayUtils.formatAmount(Double.parseDouble(transferNote.type)));
                moneyLabel.setVisibility(View.VISIBLE);
                moneyLine.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                moneyLabel.setVisibility(View.GONE);
                moneyLine.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            moneyLabel.setVisibility(View.GONE);
            moneyLine.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(transferNote.quantity)) {
            remarkLabel.setContent(transferNote.quantity);
            remarkLabel.setVisibility(View.VISIBLE);
            remarkLine.setVisibility(View.VISIBLE);
        } else {
            remarkLabel.setVisibility(View.GONE);
            remarkLine.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(transferNote.submitUser)) {
            submitUserLabel.setContent(transferNote.submitUser);
            submitUserLabel.setVisibility(View.VISIBLE);
            submitUserLine.setVisibility(View.VISIBLE);
        } else {
            submitUserLabel.setVisibility(View.GONE);
            submitUserLine.setVisibility(View.GONE);
        }

        // When submitTime is present only the label is made visible; the line keeps the visibility
        // it has in the layout.
        if (!TextUtils.isEmpty(transferNote.submitTime)) {
            submitTimeLabel.setContent(transferNote.submitTime);
            submitTimeLabel.setVisibility(View.VISIBLE);
        } else {
            submitTimeLabel.setVisibility(View.GONE);
            submitTimeLine.setVisibility(View.GONE);
        }

        // Printing is offered only for a receipt submitted on the current day
        if (TextUtils.isEmpty(transferNote.remark) || TextUtils.isEmpty(transferNote.submitTime)) {
            titleBar.printPreviewButton.setVisibility(View.GONE);
        } else {
            // remark supplies the reference time with seconds and submitTime the submit time to
            // minutes, so each is parsed with its own pattern.
            Date date0 = DateUtil.parseDate(transferNote.remark, "yyyy-MM-dd HH:mm:ss");
            Calendar calender_cur = Calendar.getInstance();
            calender_cur.setTime(date0);
            Date date = DateUtil.parseDate(transferNote.submitTime, "yyyy-MM-dd HH:mm");
            Calendar calender = Calendar.getInstance();
            calender.setTime(date);

            // A match on year, month and day-of-month shows the button; any other result leaves it
            // at the GONE set in onCreate, whatever the hour or minute.
            if (calender_cur.get(Calendar.YEAR) == calender.get(Calendar.YEAR)
                    && calender_cur.get(Calendar.MONTH) == calender.get(Calendar.MONTH)
                    && calender_cur.get(Calendar.DAY_OF_MONTH) == calender.get(Calendar.DAY_OF_MONTH)) {
                titleBar.printPreviewButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 999999 is handled, and printing runs only when the returned intent
        // carries isSuccess true; a result with null data does nothing.
        switch (requestCode) {
            case 999999:
                if (data != null && data.getBooleanExtra("isSuccess", false)) {
                    printReceipt();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The left title button closes the screen and the preview button prints; every other view
        // id is ignored.
        switch (v.getId()) {
            case R.id.btb_ib_left:
                this.finish();
                break;
            case R.id.print_preview:
                printReceipt();
                break;
            default:
                break;
        }
    }
}
