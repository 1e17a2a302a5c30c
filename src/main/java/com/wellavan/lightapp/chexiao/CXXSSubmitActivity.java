/*
 * Shows a payment-registration form for the customers and items currently in the product cart, and
 * sends it as one checkout request. onCreate registers with the event bus and creates the result
 * handler. It stamps the submit id, starts a location request and totals the cart items. It then
 * binds the views, attaches watchers and click listeners, and fills in the labels. submit() copies
 * the cart customer, the three amounts, the cart items, the remark and the seniorVisitId extra
 * into submitInfo. It then posts a SubmitCheckOut on a ChexiaoRequestThread whose result goes to
 * resultHandler. The location client is created lazily, alternates between two modes on successive
 * starts, and is destroyed in onDestroy.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welmerex.gaea.client.event.ActivityEventBus;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.chexiao.model.PromotionItem;
import com.wellavan.lightapp.chexiao.model.SubmitInfo;
import com.wellavan.lightapp.chexiao.net.ChexiaoRequestThread;
import com.wellavan.lightapp.chexiao.net.request.SubmitCheckOut;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.view.EditTextHasClear;
import com.wellavan.lightapp.view.LabelViewH;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

public class CXXSSubmitActivity extends CXBaseActivity {

    private TitleBar titleBar;

    private LabelViewH customerLabel;
    private LabelViewH totalLabel;
    LabelViewH receivableLabel;
    LabelViewH unpaidLabel;

    EditTextHasClear discountInput;
    EditTextHasClear paidInput;
    private EditText remarkInput;

    /**
     * Filled in onCreate from the cart before setListeners runs, because the discount watcher
     * takes Math.abs(totalAmount) as its upper bound when it is constructed.
     */
    double totalAmount = 0.0;
    /**
     * Both start at 0 and are read by submit() to derive the receivable and unpaid amounts.
     */
    double discountAmount = 0.0;
    double paidAmount = 0.0;
    boolean isSeniorVisit;
    /**
     * 定位接口的当次请求标识，每次请求+1
     */
    private int toggleCount = 0;

    /**
     * 给每次提交生成UUID，用于防重复提交
     */
    private final String uuid = UUID.randomUUID().toString();

    /**
     * The same object is reused across submit() calls; its submitId is set once in onCreate from
     * uuid, so every retry from this screen carries the same id.
     */
    SubmitInfo submitInfo = new SubmitInfo();

    /**
     * new BigDecimal(double) takes the exact binary value, so 1.005 (stored as 1.00499…) becomes
     * 1.0 rather than 1.01, while 2.345 and similar exactly-above values round up.
     */
    private double roundToCents(double num){
        BigDecimal bigDecimal = new BigDecimal(num);
        return bigDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private void findViews() {
        customerLabel = (LabelViewH) findViewById(R.id.tvCustomer);
        totalLabel = (LabelViewH) findViewById(R.id.tvhjje);
        receivableLabel = (LabelViewH) findViewById(R.id.tvysje);
        unpaidLabel = (LabelViewH) findViewById(R.id.tvbcqk);
        discountInput = (EditTextHasClear) findViewById(R.id.etyh);
        paidInput = (EditTextHasClear) findViewById(R.id.etss);
        remarkInput = (EditText) findViewById(R.id.etRemark);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
    }

    private void initViews() {
        titleBar.titleText.setText("收款登记");
        titleBar.rightLayout.setVisibility(View.VISIBLE);
        titleBar.rightImage.setVisibility(View.GONE);
        titleBar.rightText.setText("提交");
        titleBar.rightText.setTextColor(Color.parseColor("#ff9008"));

        customerLabel.setLabel(getString(R.string.tab_customer));
        totalLabel.setLabel("合计金额");
        receivableLabel.setLabel("本单应收");
        unpaidLabel.setLabel("本单欠款");
        unpaidLabel.setBottomLineStatus(false);

        // With no cart customer or a blank customer id, the screen closes; submit() reads
        // getCustomer().id without a check, so it relies on this guard.
        if (ProductCartManager.getInstance().getCustomer() != null
                && !TextUtils.isEmpty(ProductCartManager.getInstance().getCustomer().id)) {
            customerLabel.setContent(ProductCartManager.getInstance().getCustomer().name);
            totalLabel.setContent("\u00A5" + DisplayUtils.formatAmount(totalAmount));

            // Runs after setListeners, so the discount watcher already sees this initial "0".
            discountInput.setText("0");

            discountInput.setSelection(discountInput.getText().length());
        } else {
            finish();
            showToast("没有客户信息！");
        }
    }

    private void setListeners() {
        discountInput.addTextChangedListener(new CXXSDiscountWatcher(this, Math.abs(totalAmount), discountInput, "优惠金额不能大于合计金额！"));
        // The paid amount may be negative; the watcher bounds it to ±999999.99 with a separate
        // message for each limit.
        paidInput.addTextChangedListener(new CXXSPaidWatcher(this, -999999.99, 999999.99, paidInput, "实收金额不能小于-999999.99！", "实收金额不能超过999999.99！"));
        titleBar.rightText.setOnClickListener(new CXXSSubmitClickListener(this));
        titleBar.backButton.setOnClickListener(new CXXSBackClickListener(this));
    }

    final void submit() {
        submitInfo.customerId = ProductCartManager.getInstance().getCustomer().id;

        // Example: total 100.0, discount 10.0, paid 50.0 gives receivable "90.0" and unpaid
        // "40.0"; the amounts are sent as plain double-to-string text.
        submitInfo.receivableAmount = (totalAmount - discountAmount) + ""; // 应收=合计-优惠
        submitInfo.unpaidAmount = (totalAmount - discountAmount - paidAmount) + ""; // 欠款=合计-优惠-实收
        submitInfo.discountAmount = discountAmount + ""; // 优惠
        // Cleared first so that a repeated submit() does not send the cart items twice.
        submitInfo.products.clear();
        submitInfo.products.addAll(ProductCartManager.getInstance().getItems()); // 产品明细

        submitInfo.paidAmount = paidAmount + "";// 实收
        submitInfo.remark = remarkInput.getText().toString(); // 备注
        submitInfo.totalAmount = totalAmount + "";
        submitInfo.seniorVisitId = getIntent().getStringExtra("seniorVisitId");
        String token = LoginDataManager.getInstance().getToken(mContext);
        SubmitCheckOut request = new SubmitCheckOut(token, submitInfo);
        new ChexiaoRequestThread(resultHandler, request).start();
    }

    private CXXSLocationHandler handler;
    private com.wellavan.location.geo.LocationClient2 loader;
    private CXXSSubmitHandler resultHandler;

    private void startRequest() {
        if (handler == null) {
            handler = new CXXSLocationHandler(this);
        }

        if (loader == null) {
            loader = new com.wellavan.location.geo.LocationClient2(handler);
        }
        // The parity of toggleCount picks the mode: the first start (0) uses primary mode, the
        // next uses secondary, and so on.
        if (toggleCount % 2 == 0) {
            loader.usePrimaryMode();
        } else {
            loader.useSecondaryMode();
        }
        loader.setTimeout(10000);
        loader.setContext(this);
        loader.start();
        // Incremented after start() so that the next call switches to the other mode.
        toggleCount++;
    }

    /**
     * 取消位置请求
     */
    final void cancelRequest() {
        // Only stops the client; the instance is kept for reuse by startRequest, and destroy()
        // happens in onDestroy.
        if (loader != null)
            loader.stop();
    }

    com.wellavan.location.geo.LocationInfo progressHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityEventBus.getInstance().addObserver(this);
        resultHandler = new CXXSSubmitHandler(this);

        submitInfo.submitId = uuid;

        isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
        // Location is requested before the layout is set, so it runs while the views are being
        // built.
        startRequest();

        setContentView(R.layout.cx_xs_submit_layout);

        for (int i = 0; i < ProductCartManager.getInstance().getItems().size(); i++) {
            // Every cart item must be a PromotionItem or the cast throws. Example: quantity 3 at
            // 2.5 with deductQuantity 1 at 1.0 adds 6.5.
            PromotionItem item = (PromotionItem) ProductCartManager.getInstance().getItems().get(i);
            totalAmount += item.quantity * item.price - item.deductQuantity * item.deductPrice;
        }
        totalAmount = roundToCents(totalAmount);

        // Order matters: views must exist before listeners attach, and totalAmount must be final
        // before the watcher cap is captured and initViews displays it.
        findViews();
        setListeners();
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (loader != null)
            loader.destroy();
        super.onDestroy();
    }

}
