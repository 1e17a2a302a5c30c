/*
 * Shows and edits an order shopping cart whose products and chosen customer are persisted through
 * JxcCacheManager under one cache key, with a separate key for visit orders. onCreate requests the
 * warehouse list and builds a list header with customer, supplier, credit and warehouse fields,
 * then either asks about restoring a cached cart or renders it at once. Network replies come back
 * as handler messages, and handleMessage picks a branch by the message code. Product picks and
 * scans return through onActivityResult and through EventCenter's hasData, which rewrite cached
 * rows and flag a refresh for the next onResume. Submitting checks warehouse, cart, supplier and
 * product state, then hands customer, supplier and warehouse to OrderInfoActivity.
 */
package com.wellavan.lightapp.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.NewVersionAlert;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerNearByRequest;
import com.wellavan.lightapp.kehu.response.NearByCustomerResponse;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.order.request.OrderReportThread;
import com.wellavan.lightapp.order.api.CmAmountRequest;
import com.wellavan.lightapp.order.api.CreateOrderResponse;
import com.wellavan.lightapp.order.api.CreditQueryResponse;
import com.wellavan.lightapp.order.api.OptionsResponse;
import com.wellavan.lightapp.order.api.OrderFormResponse;
import com.wellavan.lightapp.order.api.StoreHousesRequest;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.adapter.CartAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.view.AgencySelectView_vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the toolbar, scan, add and submit views and for the delete
 * dialog's buttons, as a dialog listener, and as the cart adapter's item listener that asks before
 * a row is deleted.
 */
public class OrderCartActivity extends WqBaseActivity implements
        View.OnClickListener, ConfirmDialog.ConfirmDialogListener, OnItemListener {

    /**
     * The empty layout and its scan and add views, plus scanView and addProductView, live in the
     * list header; the bottom scan and add views live in the activity layout. All six lead to the
     * same scan or product-selection path in onClick.
     */
    private View emptyLayout, emptyScanView, emptyAddView, scanView, addProductView, bottomScanView, bottomAddView;

    View titleView; // 标题栏

    private ImageView backImage; // 后退

    private TextView centerTitleView; // 标题

    private TextView priceView; // 总共价格

    private ListView listView; // 购物车listview

    private Button submitButton; // 提交订单

    /**
     * Rows shown by the adapter; refreshCartView hands this same list object to CartAdapter, and
     * reloadCartItems clears and refills it in place instead of reassigning it.
     */
    private List<CartItem> cartItems = new ArrayList<CartItem>();

    CartAdapter cartAdapter; // adapter

    SingleSelectViewNew_vertical storeHouseView; // 仓库view

    private ProductFilterTabs filterTabs; // 分类view

    /**
     * Set in onCreate to "order_sv_cache" for visit orders and "order_cache" otherwise, before
     * initViews and checkCacheState; every product and customer cache read or delete in this class
     * is keyed by it.
     */
    String cacheKey;

    /**
     * Read from the "isSeniorVisit" extra; when true, refreshCartView takes the customer from
     * intent extras instead of the cache.
     */
    private boolean isSeniorVisit = false;

    /**
     * Stays true until the first window focus triggers single-customer auto selection; onResume
     * also uses it to skip the refresh on the first resume.
     */
    private boolean firstWindowFocus = true;
    /**
     * Scan, product selection and submit each require this flag and a non-empty warehouse
     * selection; a "2" reply sets it true while leaving warehouseEmpty true.
     */
    private boolean warehouseReady = false; // 仓库数据是否已获取到
    private boolean warehouseEmpty = true; // 仓库数据是否为空
    /**
     * Taken from the "modify" extra; when true initViews disables customer selection.
     */
    private boolean modifyMode = false;


    ConfirmDialog deleteDialog, tipDialog;

    /**
     * Set by onItemSelected before the dialog is shown and read when the dialog's button1 click
     * reaches onClick.
     */
    private CartItem pendingDeleteItem; //删除item

    ConfirmDialog customerMissingDialog;

    NewVersionAlert backDialog;

    View topCartLayout;
    View cartTopLayout;
    private View bottomLayout;

    CustomerSelectView_Vertical customerSelectView;

    private View agencyLayout;

    private View creditLineLayout;

    private LabelView_vertical creditLineView;

    AgencySelectView_vertical agencySelectView;

    /**
     * Reset to false whenever suppliers are requested and set to whether the reply listed any;
     * together with hasDealerFlag it makes a supplier mandatory on submit.
     */
    private boolean supplierRequired = false;

    /**
     * Set by hasData after products are written back; consumed once by onResumeRefresh to show the
     * duplicate message and scroll down.
     */
    private boolean pendingScroll = false;

    /**
     * Loaded once from app resources when the class initializes; refreshSubmitState passes it as
     * the confirmation text for changing customer while the cart has items.
     */
    private static final String changeCmTips = ExmobiApp.getInstance().getString(R.string.change_cm_tips);

    /**
     * One shared listener handed to the customer view for both the confirmed and the unconfirmed
     * customer-change case.
     */
    private CustomerSelectView_Vertical.SelectClickListener selectClickListener = new CustomerClearListener(OrderCartActivity.this);

    /**
     * 重新加载购物车商品，移除已失效的缓存商品
     */
    private void reloadCartItems() {
        // Rebuilds cartItems from the cache and prunes stale rows: a promotion row stays only
        // while its promotion record loads, and a normal row stays only while the offline product
        // store has the product. Rows that fail are deleted from the cache too, so every caller
        // that reloads also removes them for good.
        cartItems.clear();
        List<CartItem> allItems = JxcCacheManager.getInstance(this).loadPdCaches(cacheKey);
        if (allItems != null && allItems.size() > 0) {
            for (CartItem cartItem : allItems) {
                // isPromotion returns a Boolean that may be null; null is checked before unboxing
                // and is treated as a normal product.
                if (cartItem.isPromotion() != null
                        && cartItem.isPromotion()) {
                    ProductValidity promotion = JxcCacheManager.getInstance(mContext).loadPromotion(cartItem.getProductId());
                    if (promotion != null) {
                        cartItems.add(cartItem);
                    } else {
                        JxcCacheManager.getInstance(this).deletePdCache(cartItem);
                    }
                } else {
                    if (OfflineProductStore.getInstance(
                            this).getProductById(cartItem
                            .getProductId()) != null) { // CRM产品
                        cartItems.add(cartItem);
                    } else { // 已经被CRM删除了的产品,不显示，不添加到加载到购物车的list中
                        JxcCacheManager.getInstance(this).deletePdCache(cartItem);
                    }
                }
            }
        }
    }

    /**
     * True only when the static form config is loaded, has a dealer field and that field is not
     * hidden; false before the config arrives and after onDestroy clears it.
     */
    final boolean hasDealerFlag() {
        return orderFormResponse != null && orderFormResponse.dealerField != null &&
                !orderFormResponse.dealerField.hidden;
    }

    /**
     * Needs initViews to have run, since customerSelectView and submitButton are used without null
     * checks.
     */
    final void refreshSubmitState() {
        if (priceView != null) {
            String price = ProductPriceHelper.formatTotalAmount(cacheKey);
            // The total comes from ProductPriceHelper by cache key, not from cartItems, and is
            // prefixed with the yuan sign.
            priceView.setText("\u00a5" + price);
        }
        // With items, changing customer asks for confirmation and the button shows the count, for
        // example three rows give the label followed by "(3)". With none, the prompt is removed
        // and submit is disabled.
        if (cartItems.size() > 0) {
            customerSelectView.setOnSelectClickDialog(changeCmTips, selectClickListener);
            submitButton.setEnabled(true);
            submitButton.setText(getString(R.string.place_order_1) + "("
                    + cartItems.size() + ")");
        } else {
            customerSelectView.setOnSelectClickDialog(null, selectClickListener);
            submitButton.setEnabled(false);
            submitButton.setText(getString(R.string.place_order_1));
        }
    }

    /**
     * Creates a new adapter on every call and binds it before the customer is set up;
     * reloadCartItems then fills the bound list and refreshSubmitState updates totals and the
     * button.
     */
    final void refreshCartView() {
        cartAdapter = new CartAdapter(mContext, cartItems, OrderConfig.getInstance(mContext).isUnsupported(), cacheKey);
        cartAdapter.setListener(this);
        listView.setAdapter(cartAdapter);
        listView.setCacheColorHint(0);
        // A visit order needs cmId, cmName and seniorVisitId extras; if any is empty the user gets
        // a toast and back() runs, which may show the keep-or-discard dialog.
        if (isSeniorVisit) { // 拜访订单
            if (!TextUtils.isEmpty(getIntent().getStringExtra(
                    "cmId"))
                    && !TextUtils.isEmpty(getIntent().getStringExtra(
                    "cmName"))
                    && !TextUtils.isEmpty(getIntent().getStringExtra(
                    "seniorVisitId"))) {
                final CustomerInfo customerInfo = new CustomerInfo();
                customerInfo.id = getIntent().getStringExtra(
                        "cmId");
                customerInfo.name = getIntent().getStringExtra(
                        "cmName");
                customerInfo.approvalStatus = getIntent()
                        .getStringExtra("approval_status");
                customerInfo.location = getIntent()
                        .getStringExtra("cmLocation");
                customerSelectView.setCmCustomerInfo(customerInfo);
                // The customer is cached only if none exists yet, so a customer already cached
                // under this key is kept as it is.
                CacheItem cacheItem = JxcCacheManager.getInstance(this).loadCmCache(cacheKey);
                if (cacheItem == null) {
                    JxcCacheManager.getInstance(this).saveCmCache(JxcCacheManager.getInstance(this).toCmCache(customerInfo, cacheKey));
                }
                // The status is compared as "" + value, so a null status becomes "null" and fails
                // the match. Exactly one branch runs: a status other than "3" shows the tip unless
                // the config allows unverified ordering; otherwise credit is requested.
                if (!"3".equals("" + customerInfo.approvalStatus)
                        && !OrderConfig.getInstance(mContext).canOrderWithoutVerify()) { // 客户还未审核
                    showCancelTips();
                }
                if ("3".equals("" + customerInfo.approvalStatus) || OrderConfig.getInstance(mContext).canOrderWithoutVerify()) {
                    requestAmount(customerInfo.id);
                }
                // 拜访订单，也要加载供货商
                loadAgencyCustomers(customerInfo.id);
            } else {
                showToast(getString(R.string.require_params_failure));
                back();
            }
        } else { // 正常进入
            // Without a cached customer nothing is preselected, and no supplier or credit request
            // is made.
            CacheItem cacheItem = JxcCacheManager.getInstance(this).loadCmCache(cacheKey);
            if (cacheItem != null) {
                customerSelectView.setCmCustomerInfo(JxcCacheManager.getInstance(mContext).toCustomerInfo(cacheItem));
                // 请求经销商
                loadAgencyCustomers(cacheItem.getCode());
                if (!"3".equals("" + customerSelectView.getCmCustomerInfo().approvalStatus)
                        && !OrderConfig.getInstance(mContext).canOrderWithoutVerify()) { // 客户还未审核
                    showCancelTips();
                }
                if ("3".equals("" + customerSelectView.getCmCustomerInfo().approvalStatus)
                        || OrderConfig.getInstance(mContext).canOrderWithoutVerify()) {
                    requestAmount(customerSelectView.getCmCustomerInfo().id);
                }
            }
        }
        // Runs after the customer setup so the list and total reflect the cache as pruned by
        // reloadCartItems.
        reloadCartItems();
        refreshSubmitState();
    }

    /**
     * Points the supplier view at the customer, resets supplierRequired and shows a progress
     * dialog that handleMessage dismisses; the reply arrives as message 9 with up to ten records
     * per page.
     */
    final void loadAgencyCustomers(String cmId) {
        // 加载经销商
        agencySelectView.setCmId(cmId);
        agencySelectView.setLabel(getString(R.string.order_supplier));
        supplierRequired = false;
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("storeId", cmId);
        params.put("page.recPerPage", "10");
        params.put("menuViewAll", "1");
        params.put("shortcutKey", "all");
        // The request token is read from the "_token" preference, falling back to an empty string.
        String _token = AppHelper.getString2(this, "_token", "");
        CustomerNearByRequest request = new CustomerNearByRequest(
                _token, params);
        new RequestThread(mHandler, request).start();
    }

    /**
     * Called from handleMessage only with a non-null list. An order passed for modification takes
     * precedence when its customer id is neither empty nor "-1", and that supplier is shown as
     * selected.
     */
    private void applyAgencyCustomers(ArrayList<CustomerInfo> list) {
        OrderInfo order = (OrderInfo) getIntent()
                .getSerializableExtra("order");
        if (order != null
                && !StringUtils.isEmpty(order.cmId)
                && !"-1".equals(order.cmId)) {
            agencyLayout.setVisibility(View.VISIBLE);
            // 显示选中的客户
            CustomerInfo suppCustomer = new CustomerInfo();
            suppCustomer.id = order.cmId;
            suppCustomer.name = order.cmName;
            agencySelectView.setSelectedCustomer(suppCustomer);
        } else {
            // For a dealer store with suppliers, a single supplier is selected automatically and
            // several leave the choice open; otherwise the supplier row is hidden and cleared.
            if (list.size() > 0 && OrderConfig.getInstance(this).isDealerStore()) { // 如果是经销商
                agencyLayout.setVisibility(View.VISIBLE);
                if (list.size() == 1) { // 仅有一个供货商,自动选中
                    agencySelectView.setSelectedCustomer(list.get(0));
                } else { // 多个供货商
                    agencySelectView.setSelectedCustomer(null);
                }
            } else { // 非经销商
                agencyLayout.setVisibility(View.GONE);
                agencySelectView.setSelectedCustomer(null);
            }
        }
    }

    /**
     * Shows a warning dialog; OrderCartCancelTipsListener decides what happens on its buttons.
     */
    final void showCancelTips() {
        new ConfirmDialog(mContext, "",
                getString(R.string.cx_wsp_tips),
                ConfirmDialog.TYPE_WARNING, new OrderCartCancelTipsListener(OrderCartActivity.this)).show();
    }

    /**
     * The credit reply arrives as message 1029 and fills the credit row.
     */
    final void requestAmount(String cmId) {
        sendAmountRequest(cmId);
    }

    @Override
    public void back() {
        // The decision reads the persisted rows rather than cartItems, so rows written back but
        // not yet reloaded still trigger the prompt.
        List<CartItem> allItems = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
        if (allItems != null && allItems.size() > 0) {
            // The dialog offers keep-and-leave on button2, leave on button4 and cancel on button1;
            // OrderCartExitDialogListener handles the clicks.
            backDialog.setMessage(getString(R.string.order_selectproduct_tip));
            backDialog.setButtonText(getString(R.string.back_save),
                    R.id.button2);
            backDialog.setButtonText(getString(R.string.back_2),
                    R.id.button4);
            backDialog.setButtonText(getString(R.string.cancel),
                    R.id.button1);
            backDialog.show();
        } else {
            // With no cached products, the cached customer is removed as well, so the next visit
            // starts clean.
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
            finish();
        }
    }

    // 初始化视图
    private void initViews() {
        // Must run after isSeniorVisit and modifyMode are set, because it reads both to decide
        // whether customer selection stays enabled.
        titleView = findViewById(R.id.order_title);
        backImage = (ImageView) findViewById(R.id.order_topbar_img_left);
        centerTitleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        submitButton = (Button) findViewById(R.id.submit);
        topCartLayout = findViewById(R.id.llTopCartF);
        // The header holds the customer, supplier, credit, warehouse and empty-cart views and
        // scrolls with the rows; price, submit and the bottom scan and add views stay in the
        // activity layout.
        View headerView = View.inflate(mContext, R.layout.order_layout_cart_head, null);
        emptyLayout = headerView.findViewById(R.id.empll);
        emptyScanView = headerView.findViewById(R.id.empScan);
        emptyAddView = headerView.findViewById(R.id.empAddP);
        scanView = headerView.findViewById(R.id.scan);
        addProductView = headerView.findViewById(R.id.addProduct);
        bottomScanView = findViewById(R.id.scanF);
        bottomAddView = findViewById(R.id.addProductF);

        storeHouseView = (SingleSelectViewNew_vertical) headerView
                .findViewById(R.id.storeHouse);
        storeHouseView.setLabel(getString(R.string.delivery_warehouse));
        storeHouseView.setHint(getString(R.string.select_warehouse));
        // Marks the warehouse as a required field in the view.
        storeHouseView.setMustinput("1");
        storeHouseView.setClearable(true);
        storeHouseView.setBottomLineStatus(false);
        // 经销商
        agencySelectView = (AgencySelectView_vertical) headerView
                .findViewById(R.id.agencySelectView);
        agencySelectView.setLabelSize(14.0f);
        agencySelectView.setBottomLineStatus(false);
        // 可用额度
        creditLineLayout = headerView.findViewById(R.id.llCmCreditLine);
        creditLineView = (LabelView_vertical) headerView.findViewById(R.id.lvCmCreditLine);
        creditLineView.setLabel(getString(R.string.availabel_credit));
        creditLineView.setBottomLineStatus(false);

        agencyLayout = headerView.findViewById(R.id.llAgency);
        customerSelectView = (CustomerSelectView_Vertical) headerView.findViewById(R.id.order_cart_customer_ll);
        customerSelectView.setMustinput("1");
        customerSelectView.setLabel(getString(R.string.customer_name));
        customerSelectView.setBottomLineStatus(false);
        // The seniorVisitId extra alone also locks the customer, even when the isSeniorVisit flag
        // is false.
        if (isSeniorVisit || getIntent().hasExtra("seniorVisitId")) { // 拜访订单,禁用客户选择
            customerSelectView.setEnabled(false);
        }

        // 订单修改,禁止修改客户
        if (modifyMode) {
            customerSelectView.setEnabled(false);
        }
        // OrderShareListener receives warehouse changes and
        // OrderCartActivity.CustomerSelectCallback receives customer picks, each holding this
        // activity.
        storeHouseView
                .setOnChangeListener(new OrderShareListener(
                        OrderCartActivity.this));
        customerSelectView
                .setOnCustomerSelectListener(new CustomerSelectCallback(
                        OrderCartActivity.this));

        bottomLayout = findViewById(R.id.llBottom);
        cartTopLayout = headerView.findViewById(R.id.llTopCart);
        priceView = (TextView) findViewById(R.id.order_cart_product_price);
        listView = (ListView) findViewById(R.id.order_cart_product_lv);
        // Added here, before refreshCartView sets the adapter.
        listView.addHeaderView(headerView); // 添加头部
        listView.setHeaderDividersEnabled(false);
        listView.setOnScrollListener(new OrderCartScrollListener(
                OrderCartActivity.this));

        if (getIntent().hasExtra("title")) {
            centerTitleView.setText(getIntent().getStringExtra("title"));
        } else {
            centerTitleView.setText(getString(R.string.order_func_name));
        }

        // Uses this activity as its listener, which is why button1 and button2 clicks land in
        // onClick as delete and cancel.
        deleteDialog = new ConfirmDialog(this,
                getString(R.string.res_msg_tip),
                getString(R.string.delete_pd_ask),
                ConfirmDialog.TYPE_DEFAULT, this);

        // 未选择客户提示框
        customerMissingDialog = new ConfirmDialog(this,
                getString(R.string.res_msg_tip),
                getString(R.string.rg_first_cm_than_product),
                ConfirmDialog.TYPE_DEFAULT, new OrderCartDeleteDialogListener(OrderCartActivity.this));
        customerMissingDialog.setButtonText(getString(R.string.chexiao_str_opt_customer), R.id.button1);
        customerMissingDialog.setButtonColor(Color.parseColor("#ff9008"), R.id.button1);
        // Its message and button texts are filled in by back() each time it is shown.
        backDialog = new NewVersionAlert(this,
                getString(R.string.res_msg_tip),
                NewVersionAlert.STYLE_DEFAULT, new OrderCartExitDialogListener(OrderCartActivity.this));
    }

    // 绑定事件listener
    final void bindListeners() {
        // Scan and add views in all three places share onClick; checkCacheState calls this on the
        // paths that render the cart directly.
        backImage.setOnClickListener(this);
        emptyScanView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        bottomScanView.setOnClickListener(this);
        emptyAddView.setOnClickListener(this);
        addProductView.setOnClickListener(this);
        bottomAddView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.button1: { // 删除购物车商品
                if (pendingDeleteItem != null) {
                    // Totals are refreshed only when the cache delete succeeds; refreshTotals
                    // reloads from the cache, so the deleted row disappears from the list.
                    if (JxcCacheManager.getInstance(mContext).deletePdCache(pendingDeleteItem)) {
                        refreshTotals();
                        refreshSubmitState();
                    } else {
                        showToast(getString(R.string.delete_failure));
                    }
                }
                deleteDialog.dismiss();
            }
            break;
            case R.id.button2: // 取消删除
                deleteDialog.dismiss();
                break;
            // The add buttons pass an empty code; a scan passes the scanned text instead.
            case R.id.addProduct: // 商品选择
            case R.id.empAddP:
            case R.id.addProductF:
                openProductSelect("");
                break;
            case R.id.empScan: // 扫码
            case R.id.scan: // 扫码
            case R.id.scanF: {
                // A cached customer is checked first, then the warehouse; the scan result returns
                // with request code 291 and goes to openProductSelect.
                if (null != JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey)) {
                    if (warehouseReady && !TextUtils.isEmpty(storeHouseView
                            .getSelectedId())) {
                        MobclickAgent.onEvent(mContext, "order_scan");
                        Intent intent = new Intent(
                                mContext, OrderCaptureActivity.class);
                        startActivityForResult(intent, 291);
                    } else {
                        showToast(getString(R.string.rg_first_warehouse_than_product));
                    }
                } else {
                    customerMissingDialog.show();
                }
            }
            break;
            case R.id.submit: // 提交
                // Checks run in order: a warehouse is loaded and selected, the warehouse list is
                // not empty, the cart has rows, and a supplier is chosen when required. Then no
                // invalid products remain and the adapter's check passes. For example, two rows
                // with a visible dealer field, suppliers returned and none selected stop at the
                // supplier toast.
                if (warehouseReady && !TextUtils.isEmpty(storeHouseView
                        .getSelectedId())) {
                    if (warehouseEmpty) { // 仓库无数据
                        showToast(getString(R.string.rg_not_set_warehouse));
                        break;
                    }
                    int cartSize = cartItems.size();
                    if (cartSize == 0) {
                        showToast(getString(R.string.no_pd_in_cart));
                        break;
                    } else if (supplierRequired && hasDealerFlag()
                            && agencySelectView.getSelectedCustomer() == null) {
                        showToast(getString(R.string.input_supplier));
                        break;
                    }
                    if (cartAdapter.hasInvalidProduct()) {
                        showToast(getString(R.string.has_delete_pd_in_cart));
                        break;
                    }
                    // The check text is shown whenever it is visible, even when the check passes
                    // and the order continues.
                    ListState productCheckState = cartAdapter.getCheckResult();
                    if (productCheckState.visible) {
                        showToast(productCheckState.text);
                    }
                    if (productCheckState.checked) {
                        // The customer comes from the cache rather than the view, so a missing
                        // cached customer stops here with a toast.
                        final CacheItem cacheItem = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
                        if (cacheItem != null) {
                            Intent intent = new Intent(
                                    OrderCartActivity.this,
                                    OrderInfoActivity.class);
                            CustomerInfo cmInfo = JxcCacheManager.getInstance(mContext).toCustomerInfo(cacheItem);
                            if (getIntent().hasExtra("order")) {
                                intent.putExtra("order", getIntent().getSerializableExtra("order"));
                            }
                            intent.putExtra("title", centerTitleView.getText());
                            intent.putExtra("customer", cmInfo);
                            intent.putExtra("supplier", agencySelectView.getSelectedCustomer());
                            // Visit mode is passed on when either the flag or the seniorVisitId
                            // extra is present, matching the customer lock in initViews.
                            intent.putExtra("isSeniorVisit", isSeniorVisit || getIntent().hasExtra("seniorVisitId"));
                            intent.putExtra("storeHouseId",
                                    storeHouseView.getSelectedId());
                            intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.select_customer_tips));
                        }
                    }
                } else {
                    showToast(getString(R.string.no_warehouse_select));
                }
                break;
            case R.id.order_topbar_img_left:
                back();
                break;
            default:
                break;
        }
    }


    /**
     * From the "isShowHistoryDialog" extra, defaulting to true; when true and a full cart is
     * cached, the restore prompt is shown instead of rendering.
     */
    private boolean showHistoryDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_layout_cart);

        filterTabs = new ProductFilterTabs();

        // Permissions are synced first; later OrderConfig checks in this screen read them.
        OrderConfig.getInstance(mContext).syncPermissions();
        modifyMode = getIntent().getBooleanExtra("modify", false);
        showHistoryDialog = getIntent().getBooleanExtra("isShowHistoryDialog", true);
        // handler 初始化
        initializeHandler();
        // warehouse data
        requestStoreHouses();

        isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
        // The key must be chosen before initViews and checkCacheState, which read and clear caches
        // under it.
        cacheKey = isSeniorVisit ? "order_sv_cache" : "order_cache";
        // 初始化视图
        initViews();

        checkCacheState();

        // Registering makes hasData receive cart lists posted through EventCenter.
        EventCenter.getInstance().addObserver(this);
        // 获取订单表单配置
        OrderConfig.getInstance(mContext).fetchOrderData(new OrderCartCallback(OrderCartActivity.this));
    }

    /**
     * Restoring needs both cached products and a cached customer. If either is missing both are
     * deleted and an empty cart renders, for example cached products without a customer end up
     * cleared.
     */
    private void checkCacheState() {
        // Created on every call; its message is set only when it is about to be shown.
        tipDialog = new ConfirmDialog(this,
                getString(R.string.res_msg_tip),
                ConfirmDialog.TYPE_DEFAULT, new OrderCartSaveDialogListener(OrderCartActivity.this));

        List<CartItem> allItems = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
        if (allItems != null && allItems.size() > 0
                && JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) != null) {
            if (showHistoryDialog) {
                tipDialog
                        .setMessage(getString(R.string.order_init_tip));
                tipDialog.show();
            } else {
                refreshCartView(); // 更新购物车
                bindListeners();
                refreshTotals();
            }
        } else {
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
            refreshCartView(); // 更新购物车
            bindListeners();
            refreshTotals();
        }
    }

    /**
     * The warehouse list reply arrives as message 1023; the token comes from LoginConfig.
     */
    private void requestStoreHouses() {
        dismissProgressDialog();
        String token = LoginConfig.getInstance().getToken(mContext);
        StoreHousesRequest request = new StoreHousesRequest(token);
        new OrderReportThread(mHandler, request).start();
    }

    private void sendAmountRequest(String cmId) {
        // The "orderId" extra is sent along with the customer id; it is null when the intent lacks
        // it.
        CmAmountRequest request = new CmAmountRequest(auth_code, cmId, getIntent().getStringExtra("orderId"));
        new OrderReportThread(mHandler, request).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips only the first resume while the restore prompt is enabled; after the first focus,
        // or with the prompt disabled, every resume refreshes.
        if (!firstWindowFocus || !showHistoryDialog) { // 首次获取焦点不执行,只有在用户显示购物缓存列表，选择显示才执行
            onResumeRefresh();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs once, and clearing the flag here also lets later onResume calls refresh.
        if (customerSelectView != null
                && firstWindowFocus) {
            customerSelectView.autoSelectSingle(true);
            firstWindowFocus = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void onResumeRefresh() {
        // With an adapter, rows are reloaded and redrawn and a lost cached customer clears the
        // view; before any adapter exists only the list is reloaded.
        if (cartAdapter != null) {
            refreshTotals();
            // 清除客户状态
            if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null) {
                customerSelectView.clearCustomer();
            }
        } else {
            reloadCartItems();
        }
        refreshSubmitState();
        // Prices are requested only when rows remain after the reload.
        if (cartItems.size() > 0) { // 如果有购物车数据，则获取最新价格
            queryProductPrices();
            if (pendingScroll) {
                // The pending scroll set by hasData is consumed here once; the target position
                // lies past the last row so the newly written rows come into view.
                String message = cartAdapter.getDuplicateMessage();
                if (!StringUtils.isEmpty(message)) {
                    showToast(message);
                }
                listView.smoothScrollToPosition(cartItems.size() + 10);
                pendingScroll = false;
            }
        }
    }

    // 查询购物车商品的最新价格
    private void queryProductPrices() {
        // Prices are queried only when the config relates orders to inventory.
        if (OrderConfig.getInstance(mContext)
                .isRelInventory()) {
            String pricesAsString = "";
            // Product ids are joined with commas without repeats; a promotion contributes each of
            // its items' ids. For example, ids A and B, plus a promotion containing B and C, give
            // "A,B,C". The contains check uses ",id," against the list with a leading comma, so an
            // id is not matched just because it is a prefix or suffix of another id.
            for (CartItem item : cartItems) {
                if (item.isPromotion() != null
                        && item.isPromotion()) { // 优惠商品
                    List<ProductCacheDetail> promotionItems = JxcCacheManager
                            .getInstance(mContext).loadPromotionItems(
                                    item.getProductId());
                    if (promotionItems != null) {
                        for (ProductCacheDetail productCacheDetail : promotionItems) {
                            if (!("," + pricesAsString)
                                    .contains("," + productCacheDetail.getProductId()
                                            + ",")) {
                                pricesAsString += productCacheDetail.getProductId()
                                        + ",";
                            }
                        }
                    }
                } else { // 普通商品
                    if (!("," + pricesAsString).contains("," + item.getProductId()
                            + ",")) {
                        pricesAsString += item.getProductId() + ",";
                    }
                }
            }
            // Drops the trailing comma, so "A,B,C," becomes "A,B,C"; an empty string stays empty.
            String skuCode = pricesAsString.endsWith(",") ? pricesAsString
                    .substring(0, pricesAsString.length() - 1)
                    : pricesAsString;
            // The warehouse id is read from the per-user "order_sh" preference, the same key
            // handleMessage uses to preselect a warehouse, not from storeHouseView's current
            // selection.
            String storeHouseId = AppHelper.getString2(mContext, "order_sh"
                    + LoginConfig.getInstance().getPersonUserId(
                    ExmobiApp.getInstance()), "");
            ProductPriceHelper.queryPriceByCodeDefault(this, skuCode,
                    storeHouseId, new ProductSelectCallback(this));
        }
    }

    /**
     * Reloads and prunes rows, redraws the adapter if it exists, and switches the header between
     * the empty layout and the scan and add views.
     */
    final void refreshTotals() {
        reloadCartItems();
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        if (cartItems != null && cartItems.size() > 0) {
            scanView.setVisibility(View.VISIBLE);
            addProductView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            scanView.setVisibility(View.GONE);
            addProductView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openProductSelect(String code) {
        // Same preconditions as scanning: a cached customer, then a loaded and selected warehouse.
        if (null != JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey)) {
            if (warehouseReady && !TextUtils.isEmpty(storeHouseView
                    .getSelectedId())) {
                Intent intent = new Intent(this,
                        ProductSelectActivityNew.class);
                QueryConfig config = new QueryConfig();
                config.sortOrder = ProductSelectManager.ProductPageType
                        .ORDER;
                config.checkable = true;
                config.tag = code;
                // The hint carries the cached customer's code and the tag carries the scanned code
                // or an empty string.
                config.hint = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey).getCode();
                config.enableSearch = true;
                config.showCode = true;
                config.showImage = true;
                config.showBrand = true;
                config.dataFilters.clear();
                config.visible = OrderConfig.getInstance(mContext).isUnsupported();
                config.selectedItems.add(filterTabs.newTab);
                config.selectedItems.add(filterTabs.hotTab);
                config.selectedItems.add(filterTabs.promoTab);
                config.selectedItems.add(filterTabs.giftTab);
                config.selectedItems.add(filterTabs.collectTab);
                config.selectedItems.add(filterTabs.recentOrderTab);
                // The shared ProductSelectManager list is cleared, then refilled with promotions
                // of flagged rows that are outside their validity.
                List<CartItem> allItems = JxcCacheManager.getInstance(mContext).loadFlaggedPdCaches(cacheKey); // 所有实时数据
                ProductSelectManager.getInstance().products.clear();
                if (allItems != null) { // 失效产品列表
                    ProductValidity validity;
                    for (CartItem item : allItems) {
                        validity = JxcCacheManager.getInstance(mContext).loadPromotion(item.getProductId());
                        if (validity != null && !validity.isWithinValidity()) {
                            ProductSelectManager.getInstance().products.add(validity);
                        }
                    }
                }
                // When isUnsupported is set, every cached row is passed as a filter; otherwise
                // only the flagged rows are passed.
                if (JxcCacheManager.getInstance(this).loadPdCaches(cacheKey) != null
                        && OrderConfig.getInstance(mContext).isUnsupported()) {
                    config.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey));
                } else if (allItems != null) { // 已选中的产品
                    config.dataFilters.addAll(allItems);
                }
                config.entityClass = getClass();

                config.filter = new ProductQuery();
                config.filter.enabled = false;
                config.multiSelect = true;
                config.showSpec = true;
                config.showUnit = OrderConfig.getInstance(mContext)
                        .canFreedomAddGift();

                intent.putExtra("param", config);
                startActivityForResult(intent, 1111);
            } else {
                showToast(getString(R.string.rg_first_warehouse_than_product));
            }
        } else {
            customerMissingDialog.show();
        }
    }

    @Override
    public void onItemSelected(CartItem cartPdCache) {
        if (cartPdCache.isPromotion() != null
                && cartPdCache.isPromotion()) { // 优惠商品
            deleteDialog
                    .setMessage(getString(R.string.order_confirm_delete_cx));
        } else {
            deleteDialog.setMessage(getString(R.string.delete_pd_ask));
        }
        deleteDialog.show();
        pendingDeleteItem = cartPdCache;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message dismisses the progress dialog, whichever request sent it.
        dismissProgressDialog();
        switch (msg.what) {
            case 9: { // 请求供应商信息
                NearByCustomerResponse response1 = (NearByCustomerResponse) msg.obj;
                // supplierRequired is set only on a successful reply with a list; after a failed
                // reply it stays false from loadAgencyCustomers.
                if (response1.isSuccess() && response1.customers != null) {
                    applyAgencyCustomers(response1.customers);
                    supplierRequired = response1.customers.size() > 0;
                }
                break;
            }
            case 1008: { // 订单提交
                CreateOrderResponse response5 = (CreateOrderResponse) msg.obj;
                if (response5.isSuccess()) {
                    // Only response code "1" counts as saved. The cart and customer for this key
                    // are cleared, the order list is told to reinitialize and the screen finishes;
                    // other codes show the server message.
                    if ("1".equals(response5.responseCode)) {
                        showToast(getString(R.string.save_success));
                        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
                        JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
                        EventCenter.getInstance().postEvent("reinit_activity", null, OrderListActivity.class);
                        finish(false);
                    } else {
                        CustomToast.showToast(mContext, response5.message, 0);
                    }
                }
                break;
            }
            case 1023: { // 仓库列表
                OptionsResponse response2 = (OptionsResponse) msg.obj;
                // A failed reply shows its message, or a network error toast keyed by the result
                // code when the message is empty.
                if (!response2.isSuccess() || !"1".equals(response2.responseCode)) {
                    String errorMsg = response2.message;
                    if (TextUtils.isEmpty(errorMsg)) {
                        CustomToast.showNetErrorToast(mContext,
                                response2.resultCode);
                    } else {
                        CustomToast.showToast(mContext, errorMsg, 0);
                    }
                    break;
                }
                // Set before the "2" check, so with no warehouses the flag is true while
                // warehouseEmpty stays true and submit stops at the not-set-warehouse toast.
                warehouseReady = true;
                if ("2".equals(response2.responseCode)) { // 没有仓库数据
                    ConfirmDialog noWarehouseDialog = new ConfirmDialog(
                            mContext, "", "",
                            ConfirmDialog.TYPE_WARNING, null);
                    noWarehouseDialog.show();
                    break;
                }
                if (response2.records.size() > 0) {
                    warehouseEmpty = false;
                }

                storeHouseView.setValueItems(response2.records);
                // A remembered warehouse is matched by code. If one is remembered but absent from
                // the list, nothing is selected even when there is a single record, because the
                // single-record rule is only the else branch.
                String recentHouseId = AppHelper
                        .getString2(mContext, "order_sh"
                                + LoginConfig
                                .getInstance()
                                .getPersonUserId(
                                        ExmobiApp
                                                .getInstance()),
                                "");
                if (!TextUtils.isEmpty(recentHouseId)) {
                    for (ChexiaoCheckItem info : response2.records) {
                        if (recentHouseId.equals(info.code)) {
                            storeHouseView.setSelectedItem(info);
                            break;
                        }
                    }
                } else if (response2.records.size() == 1) { // 默认选中唯一仓库
                    storeHouseView.setSelectedItem(response2.records.get(0));
                }
                break;
            }
            case 1029: { // 客户可用额度查询
                CreditQueryResponse response6 = (CreditQueryResponse) msg.obj;
                String message = response6.message;
                // Success requires code "1"; on failure an empty message falls back to the timeout
                // text.
                if (!response6.isSuccess() || !"1".equals(response6.code)) {
                    showToast(StringUtils.isEmpty(message) ? getString(R.string.connect_timeout) : message);
                    break;
                }
                // An empty credit line hides the row; otherwise it is formatted to the configured
                // amount decimals.
                if (StringUtils.isEmpty(response6.creditLine)) {
                    creditLineLayout.setVisibility(View.GONE);
                } else {
                    creditLineLayout.setVisibility(View.VISIBLE);
                    creditLineView.setContent(
                            ProductPriceHelper.formatNumberFixed(
                                    response6.creditLine,
                                    ProductPriceHelper.getAmountDecimalMaxLength(), true));
                }
                break;
            }
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void hasData(EventCenter.EventMessage event) {
        // This local list shadows the field; the returned rows replace cached ones and do not
        // touch the displayed list until the next resume.
        List<CartItem> cartItems = (List<CartItem>) event.data;
        if (cartItems != null) {
            // 先清除当前缓存的购物车商品，再写入返回的商品
            if (OrderConfig.getInstance(mContext).isUnsupported()) {
                JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
            } else {
                JxcCacheManager.getInstance(mContext).deleteFlaggedPdCaches(cacheKey);
            }
            for (CartItem cartPdCache : cartItems) {
                // A count equal to zero means the product was removed, so its row is deleted
                // instead of inserted.
                if (StringUtils.compare(cartPdCache.getCount(), 0.0) == 0.0) {
                    JxcCacheManager.getInstance(mContext).deletePdCache(cartPdCache);
                } else {
                    cartPdCache.setCacheKey(cacheKey);
                    cartPdCache.setUpdateTime(Long.valueOf(System.currentTimeMillis()));
                    JxcCacheManager.getInstance(this).insertPdCache(cartPdCache);
                }
            }
            // The list is redrawn later by onResumeRefresh, which reads this flag.
            pendingScroll = true;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode == RESULT_OK) {
            List<CartItem> cartItems;
            switch (requestCode) {
                case 291: {// 扫码
                    if (data != null) {
                        Bundle bundle = data.getBundleExtra("qrResult");
                        // The scanned text under "qrResult"/"result" becomes the tag for product
                        // selection.
                        String qrResult = bundle.getString("result");
                        openProductSelect(qrResult);
                    }
                    break;
                }
                case 1002: { // 修改产品后返回列表
                    if (data != null) {
                        cartItems = (List<CartItem>) data
                                .getSerializableExtra("selectedList");
                        if (cartItems != null) {
                            List<CartItem> deletedItems = new ArrayList<CartItem>();
                            // Zero-count rows are deleted and collected; rows without a cache key
                            // are new, so they are stamped with the key and time and inserted.
                            for (CartItem cartPdCache : cartItems) {
                                if (StringUtils.compare(cartPdCache.getCount(),
                                        0.0) == 0.0) {
                                    deletedItems.add(cartPdCache);
                                    JxcCacheManager.getInstance(mContext).deletePdCache(cartPdCache);
                                } else {
                                    if (StringUtils
                                            .isEmpty(cartPdCache.getCacheKey())) {
                                        cartPdCache.setCacheKey(cacheKey);
                                        cartPdCache.setUpdateTime(
                                                Long.valueOf(System.currentTimeMillis()));
                                        JxcCacheManager.getInstance(this).insertPdCache(cartPdCache);
                                    }
                                }
                            }
                            // Removing the deleted rows first leaves only live rows for
                            // updatePdCaches, for example three rows with one at zero leave two to
                            // update.
                            cartItems.removeAll(deletedItems);
                            JxcCacheManager.getInstance(this).updatePdCaches(cartItems);
                            refreshTotals();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through back() so it gets the same keep-or-discard prompt
        // as the toolbar.
        back();
    }

    /**
     * Static so it is shared across instances; hasDealerFlag reads it.
     */
    public static OrderFormResponse orderFormResponse;

    @Override
    protected void onDestroy() {
        // Cleared before super so a later instance starts without it until it is assigned again.
        orderFormResponse = null;
        super.onDestroy();
    }
}
