/*
 * Form for submitting a payable fee for a customer. It loads the fee types, checks the form, posts
 * the fee and then opens the saved record. onCreate creates ResultHandler before initViews,
 * because initViews starts the fee type request that reports back to it. The type load and the
 * save both run on a RequestThread and arrive in ResultHandler.handleMessage, which tells them
 * apart by msg.what. After a successful save it notifies EventCenter, opens the detail screen with
 * the new id and closes itself.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CreateIdResponse;
import com.wellavan.lightapp.chexiao.response.OffsetFeeTypeRequest;
import com.wellavan.lightapp.chexiao.response.ProdSimpleListResponse;
import com.wellavan.lightapp.chexiao.response.SavePayableFeeRequest;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.order.OrderCartActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.EditTextHasClear;
import com.wellavan.lightapp.view.SingleSelectViewNew;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

/**
 * 提交对付费用
 *
 */
public class DuiFuFeiYongActivity extends WqBaseActivity {
    /**
     * 客户选择
     */
    private CustomerSelectView customerView;

    /**
     * 标题栏
     */
    private TitleBar titleBar;

    /**
     * 费用类型选择
     */
    private SingleSelectViewNew feeTypeView;

    /**
     * 对付金额
     */
    private EditTextHasClear amountInput;

    /**
     * 备注
     */
    private EditTextHasClear remarkInput;

    /**
     * 提交对付费用按钮
     */
    private TextView submitButton;

    /**
     * 请求处理本地Handler
     */
    private ResultHandler handler;

    /**
     * 请求token
     */
    private String requestToken = UUID.randomUUID().toString();

    /**
     * 初始化UI控件
     */
    private void initViews() {
        customerView = (CustomerSelectView) findViewById(R.id.cmName);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        feeTypeView = (SingleSelectViewNew) findViewById(R.id.fylx);
        amountInput = (EditTextHasClear) findViewById(R.id.etJE);
        remarkInput = (EditTextHasClear) findViewById(R.id.etRemark);
        submitButton = (TextView) findViewById(R.id.submit);

        // 如果是高拜访任务过来的，客户就不能选择
        if (getIntent().getBooleanExtra("isSeniorVisit", false)) {
            // Customer selection is locked when the screen is opened from a senior visit task.
            customerView.setEnabled(false);
        }

        // Runs inside initViews, so handler must already be assigned. onCreate sets it first.
        loadFeeTypes();
    }

    /**
     * 更新界面UI信息
     */
    private void setupViews() {
        titleBar.titleText.setText(getString(R.string.title_dffy));
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.buttonContainer.setVisibility(View.VISIBLE);
        titleBar.actionButton.setText(getString(R.string.records));
        // setMustinput("1") marks the customer and the fee type as required fields.
        customerView.setMustinput("1");

        feeTypeView.setLabel(getString(R.string.fylx));
        feeTypeView.setMustinput("1");
        feeTypeView.setSelectEnabled(true);
        feeTypeView.setHint(getString(R.string.fylx_tips2));
        amountInput.setHint(getString(R.string.input_hint));
        remarkInput.setHint(getString(R.string.input_hint));

        // A customer passed in as the "cmInfo" extra is preselected.
        if (getIntent().hasExtra("cmInfo")) {
            customerView.setCmCustomerInfo((CustomerInfo) getIntent().getSerializableExtra("cmInfo"));
        }
    }

    /**
     * 加载费用类型信息
     */
    private void loadFeeTypes() {
        // The dialog is dismissed by ResultHandler whenever any reply arrives.
        showProgressDialog("");
        OffsetFeeTypeRequest config = new OffsetFeeTypeRequest(LoginConfig.getInstance().getToken(mContext));
        new RequestThread(handler, config).start();
    }

    /**
     * 提交对付费用
     */
    final void submitFee() {
        // The checks run in order: customer, fee type, then non-blank amount. Only the first
        // failure is shown and nothing is sent. For example, an amount of "  " fails the third
        // check.
        if (customerView.getCmCustomerInfo() == null) {
            showToast(getString(R.string.photo_customer_name_hint));
        }
        else if (StringUtils.isEmpty(feeTypeView.getSelectedId())) {
            showToast(getString(R.string.fylx_tips));
        }
        else if (StringUtils.isEmpty(amountInput.getText().toString().trim())) {
            showToast(getString(R.string.dfje_tips));
        }
        else {
            showProgressDialog("");
            HashMap<String, String> params = new HashMap<String, String>();
            // requestToken is generated once per activity instance. Repeated submits from the same
            // screen therefore carry the same token.
            params.put("data.token", requestToken);
            params.put("data.cm_id", customerView.getCmCustomerInfo().id);
            params.put("data.type", feeTypeView.getSelectedId());
            // The amount is checked on trimmed text but sent exactly as typed.
            params.put("data.amount", amountInput.getText().toString());
            params.put("data.remark", remarkInput.getText().toString());
            // The senior visit id is sent when given, otherwise an empty string.
            params.put("data.visit_implement_id", getIntent().hasExtra("seniorVisitId") ? getIntent().getStringExtra("seniorVisitId") : "");
            SavePayableFeeRequest config = new SavePayableFeeRequest(LoginConfig.getInstance().getToken(mContext), params);
            new RequestThread(handler, config).start();
        }
    }

    /**
     * 绑定界面交互处理事件
     */
    private void bindClickListeners() {
        titleBar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DuiFuFeiYongActivity.this, DuiFuFeiYongListActivity.class);
                startActivity(intent);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitFee();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_dffy_layout);
        // Must precede initViews, whose fee type request posts to this handler.
        handler = new ResultHandler(this);
        initViews();
        setupViews();
        bindClickListeners();
    }

    /**
     * 请求数据返回处理类
     */
    static class ResultHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while a request is pending. A reply
         * that arrives after that is ignored.
         */
        private WeakReference<DuiFuFeiYongActivity> activityRef;

        /**
         * 默认构造函数
         */
        public ResultHandler(DuiFuFeiYongActivity activity) {
            this.activityRef = new WeakReference<DuiFuFeiYongActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DuiFuFeiYongActivity activity = activityRef.get();
            if (activity != null) {
                // The progress dialog is closed for every reply, before its type is examined.
                activity.dismissProgressDialog();
                switch (msg.what) {
                    case 26:
                        // A reply with what 26 is the fee type list. Its items fill the picker
                        // only when it parsed and its code is "1".
                        ProdSimpleListResponse result = (ProdSimpleListResponse) msg.obj;
                        if (result.isParsed() && "1".equals(result.code)) {
                            activity.feeTypeView.setValueItems(result.items);
                        }
                        else {
                            String temp = result.message;
                            if (StringUtils.isEmpty(temp)) {
                                // Falls back to the connection timeout text when the server sends
                                // no message.
                                temp = activity.getString(R.string.connect_timeout);
                            }
                            CustomToast.showToast(activity, temp, 1);
                        }
                        break;
                    case 28:
                        // A reply with what 28 is the save result. Success needs a parsed reply
                        // with code "1".
                        CreateIdResponse createResult = (CreateIdResponse) msg.obj;
                        if (createResult.isParsed() && "1".equals(createResult.code)) {
                            // 高拜访任务过来的，提交成功后通知对付费用模块
                            if (activity.getIntent().getBooleanExtra("isSeniorVisit", false)) {
                                EventCenter.getInstance().postModule(ModuleType.Module.DFFY);
                            }

                            // 提交成功后关闭购物车页面
                            EventCenter.getInstance().postEvent("close_activity", null, OrderCartActivity.class);
                            Intent intent = new Intent(activity, DuiFuFeiYongDetailActivity.class);
                            // The detail screen closes itself without an "id" extra, so the new id
                            // must be passed here.
                            intent.putExtra("id", createResult.id);
                            activity.startActivity(intent);
                            // Closing the form keeps Back from returning to the already submitted
                            // entry.
                            activity.finish();
                        }
                        else {
                            String temp = createResult.message;
                            if (StringUtils.isEmpty(temp)) {
                                temp = activity.getString(R.string.connect_timeout);
                            }
                            CustomToast.showToast(activity, temp, 1);
                        }

                        break;
                }
            }
        }
    }
}
