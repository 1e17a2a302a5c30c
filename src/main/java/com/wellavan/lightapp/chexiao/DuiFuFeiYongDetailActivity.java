/*
 * Shows one payable fee record, fetched by the "id" intent extra, and offers a print preview of
 * it. onCreate only creates the handler and starts the request. The layout is set and the views
 * are found only once a successful reply arrives, and showDetail then fills them. The screen
 * closes when no id is given or the request fails. The loaded record is kept so the print preview
 * can pass it on.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.DuiFuFeiYongItem;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.BillDetailResponse;
import com.wellavan.lightapp.chexiao.response.OffsetFeeByIdRequest;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.LabelView_vertical;

import java.lang.ref.WeakReference;

/**
 * 对付费用明细视图
 *
 */
public class DuiFuFeiYongDetailActivity extends WqBaseActivity implements View.OnClickListener {
    /**
     * 标题栏控件
     */
    private TitleBar titleBar;

    /**
     * 流水号
     */
    private LabelView_vertical lshView;

    /**
     * 客户名称
     */
    private LabelView_vertical customerView;

    /**
     * 费用类型
     */
    private LabelView_vertical feeTypeView;

    /**
     * 对付金额
     */
    private LabelView_vertical amountView;

    /**
     * 备注
     */
    private LabelView_vertical remarkView;

    /**
     * 提交人
     */
    private LabelView_vertical submitterView;

    /**
     * 提交时间
     */
    private LabelView_vertical timeView;

    /**
     * 消息处理对象
     */
    private DetailResultHandler handler;

    /**
     * Set by showDetail and passed to the print preview by printDetail.
     */
    private DuiFuFeiYongItem detail;
    /**
     * 加载明细
     */
    private void loadDetail() {
        showProgressDialog("");
        // The id extra is known to be present, because onCreate finishes before this when it is
        // missing.
        OffsetFeeByIdRequest request = new OffsetFeeByIdRequest(LoginConfig.getInstance().getToken(mContext),
                getIntent().getStringExtra("id"));
        new RequestThread(handler, request).start();
    }

    /**
     * 显示明细信息
     */
    private void showDetail(DuiFuFeiYongItem detail) {
        // The print icon gets its listener in initViews, which runs just before this. So detail is
        // already set by the time the icon can be tapped.
        this.detail=detail;
        titleBar.titleText.setText(getString(R.string.title_dffy_detail));
        lshView.setLabel(getString(R.string.lsh));
        lshView.setContent(detail.code);
        customerView.setLabel(getString(R.string.photo_customer_name));
        customerView.setContent(detail.contactEntityName);
        feeTypeView.setLabel(getString(R.string.fylx));
        feeTypeView.setContent(detail.typeName);
        amountView.setLabel(getString(R.string.dfje));
        // Prefixes ¥ and formats the amount with the decimal length from
        // ProductPriceHelper.getAmountDecimalMaxLength().
        amountView.setContent("¥" + ProductPriceHelper.formatNumberFixed(detail.amount,
                ProductPriceHelper.getAmountDecimalMaxLength(), true));
        remarkView.setLabel(getString(R.string.remark));
        remarkView.setContent(detail.remark);
        submitterView.setLabel(getString(R.string.submitter));
        submitterView.setContent(detail.creatorName);
        timeView.setLabel(getString(R.string.submit_time));
        timeView.setContent(detail.createTime);
        timeView.setBottomLineStatus(false);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The layout is set here rather than in onCreate. Until a successful reply arrives, only
        // the progress dialog is shown.
        setContentView(R.layout.cx_dffy_detail_layout);
        titleBar = (TitleBar) findViewById(R.id.crtjda_tb);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.buttonContainer.setVisibility(View.VISIBLE);
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.actionButton.setVisibility(View.GONE);
        titleBar.printPreviewIcon.setVisibility(View.VISIBLE);
        titleBar.printPreviewIcon.setOnClickListener(this);

        lshView = (LabelView_vertical) findViewById(R.id.lvLSH);
        customerView = (LabelView_vertical) findViewById(R.id.lvCMName);
        feeTypeView = (LabelView_vertical) findViewById(R.id.lvFYLX);
        amountView = (LabelView_vertical) findViewById(R.id.lvDFJE);
        remarkView = (LabelView_vertical) findViewById(R.id.lvRemark);
        submitterView = (LabelView_vertical) findViewById(R.id.lvSubmitor);
        timeView = (LabelView_vertical) findViewById(R.id.lvSubmitTime);
    }
    /**
     * 打印预览
     */
    private void printDetail() {
        Intent intent = new Intent(mContext, PrintPreviewActivity.class);
        // "DFFY" tells the preview which kind of record the "data" extra holds.
        intent.putExtra("function_type", "DFFY");
        intent.putExtra("data",detail);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btb_ib_left:
                finish();
                break;
            case R.id.print_preview:
                printDetail();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before loadDetail, whose request posts its reply to this handler.
        handler = new DetailResultHandler(this);

        // Without an id there is nothing to load, so the screen closes at once.
        if (!getIntent().hasExtra("id")) {
            finish();
            return;
        }

        loadDetail();
    }

    /**
     * 请求数据返回处理类
     */
    static class DetailResultHandler extends Handler {
        private WeakReference<DuiFuFeiYongDetailActivity> activityRef;

        /**
         * 默认构造函数
         */
        public DetailResultHandler(DuiFuFeiYongDetailActivity activity) {
            this.activityRef = new WeakReference<DuiFuFeiYongDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DuiFuFeiYongDetailActivity activity = activityRef.get();
            if (activity != null) {
                // Closes the dialog opened by loadDetail for every reply.
                activity.dismissProgressDialog();
                switch (msg.what) {
                    case 27:
                        BillDetailResponse result = (BillDetailResponse) msg.obj;
                        if (result.isParsed() && "1".equals(result.code)) {
                            // initViews must run first, because showDetail writes into the views
                            // it finds.
                            activity.initViews();
                            activity.showDetail(result.bill);
                        }
                        else {
                            String temp = result.message;
                            if (StringUtils.isEmpty(temp)) {
                                temp = activity.getString(R.string.connect_timeout);
                            }
                            CustomToast.showToast(activity, temp, 1);
                            // On failure the screen closes after the toast, since no layout was
                            // ever set.
                            activity.finish();
                        }
                        break;
                }
            }
        }
    }
}
