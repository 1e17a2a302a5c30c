/*
 * Builds and edits a car-sale document in four tabs: sale, return, exchange and order meeting.
 * Each tab's customer record and product lines live in JxcCacheManager under one of four keys.
 * onCreate picks those keys from the isSeniorVisit extra and then runs initViews, bindListeners
 * and initData, which either restores or clears the cached carts. refreshView and updateTabTitles
 * re-read the cache to rebuild the visible list, the tab counts and the totals. A credit query
 * runs on OrderRequestThread, and its reply comes back through ActivityHandler to fill the credit
 * line. submitOrder checks stock and order-meeting limits before it opens the submit screen.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.DingHuoHuiPd;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.ChexiaoItemAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.order.net.OrderRequestThread;
import com.wellavan.lightapp.order.api.CmAmountRequest;
import com.wellavan.lightapp.order.api.CreditQueryResponse;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XiaoShouDanTianXieActivity extends WqBaseActivity implements
        View.OnClickListener {

    private TitleBar titleBar;

    private CustomerSelectView_Vertical customerSelectView;

    private View emptyCartLayout;

    /**
     * Totals written by updateTabTitles: net amount (sale minus return), sale, return, and order
     * meeting.
     */
    private TextView totalAmountView, salesAmountView, returnAmountView, dhhAmountView;

    /**
     * Entry points shown while the current tab's cart is empty; they share click handling with the
     * non-empty and floating versions.
     */
    private View scanEmptyView, addProductEmptyView;

    private View scanView, addProductView;

    /**
     * Copies of the scan and add buttons inside topCartFloatView, which
     * updateFloatTopBarVisibility shows once the real top bar scrolls under the title bar.
     */
    private View scanFloatView, addProductFloatView;

    private FloatScrollView cartScrollView;

    private ListViewInScroller cartListView;

    private Button submitButton;

    private ChexiaoItemAdapter cartAdapter;

    /**
     * Shared by the item adapter's delete flow. It is built once in bindListeners with a listener
     * that holds this activity.
     */
    ConfirmDialog deleteDialog;

    private ConfirmDialog exitDialog;

    CartItem selectedItem;

    /**
     * Lines of the current tab only, cleared and refilled in place by refreshCartList so the list
     * object given to the adapter's constructor stays the same one.
     */
    private List<CartItem> cartItems = new ArrayList<CartItem>();

    /**
     * Lines of all four tabs together, refilled alongside cartItems on every refreshCartList call.
     */
    private List<CartItem> allCacheItems = new ArrayList<CartItem>();

    private View topCartView, topCartFloatView;

    private Handler handler; // Handler 对象

    /**
     * True until the first onWindowFocusChanged, which scrolls the page to the top once and then
     * clears it.
     */
    private boolean needsScrollReset = true;
    private View creditLineLayout;
    private TextView creditLineText;

    /**
     * 是否是高级拜访
     */
    boolean isSeniorVisit = false;

    /**
     * 是否显示缓存弹框
     */
    private boolean showCacheAlert = true;

    /**
     * 销售、退货、换货、定货会的缓存键
     */
    public static String xsCacheKey, thCacheKey, hhCacheKey, dhhCacheKey;

    /**
     * Key of the tab being shown. onCreate starts it at xsCacheKey. refreshCartList and
     * openProductSelect compare against it to pick the tab's lines and the product page type.
     */
    String currentCacheKey;

    /**
     * 是否已加载购物车数据
     */
    boolean dataLoaded = false;

    /** 明细的业务类型：销售、退货、换货、订货会 */
    public static final String PLAN_TYPE_SALE = "1";
    public static final String PLAN_TYPE_RETURN = "2";
    public static final String PLAN_TYPE_EXCHANGE = "3";
    public static final String PLAN_TYPE_ORDER_MEETING = "4";

    /**
     * Resolved once when the class is initialized, from the application instance rather than from
     * an activity context.
     */
    private static final String changeCmTips = ExmobiApp.getInstance().getString(R.string.change_cm_tips);

    /**
     * 商品选择界面的页签
     */
    private ProductFilterTabs selectionModel;
    TextView tabXsText;
    TextView tabThText;
    TextView tabHhText;
    TextView tabDhhText;

    View tabLineXs;
    View tabLineTh;
    View tabLineHh;
    View tabLineDhh;

    /**
     * Passed to setOnSelectClickDialog by updateTabTitles, with the change-customer tip when any
     * tab holds lines and with null otherwise.
     */
    private CustomerSelectView_Vertical.SelectClickListener customerSelectListener = new CustomerSelectListener(this);

    /**
     * Must run after isSeniorVisit is read in onCreate, because the title bar's button container
     * visibility depends on it here.
     */
    private void initViews() {
        customerSelectView = (CustomerSelectView_Vertical) findViewById(R.id.xsCustomer);
        customerSelectView.setBottomLineStatus(false);
        customerSelectView.setMustinput("1");
        creditLineLayout = findViewById(R.id.llCmCreditLine);
        creditLineText = (TextView) findViewById(R.id.lvCmCreditLine);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        totalAmountView = (TextView) findViewById(R.id.tvZJE);
        salesAmountView = (TextView) findViewById(R.id.tvXSJE);
        returnAmountView = (TextView) findViewById(R.id.tvTHJE);
        dhhAmountView = (TextView) findViewById(R.id.tvDHHJE);

        emptyCartLayout = findViewById(R.id.empll);
        scanEmptyView = findViewById(R.id.empScan);
        addProductEmptyView = findViewById(R.id.empAddP);

        scanView = findViewById(R.id.scan);
        addProductView = findViewById(R.id.addProduct);

        scanFloatView = findViewById(R.id.scanF);
        addProductFloatView = findViewById(R.id.addProductF);

        cartScrollView = (FloatScrollView) findViewById(R.id.cx_cart_sv);
        cartListView = (ListViewInScroller) findViewById(R.id.cx_cart_product_lv);

        submitButton = (Button) findViewById(R.id.btnSubmit);

        topCartFloatView = (View) findViewById(R.id.llTopCartF);
        topCartView = findViewById(R.id.llTopCart);
        titleBar.actionButton.setText(getString(R.string.records));
        titleBar.buttonContainer.setVisibility(isSeniorVisit ? View.VISIBLE : View.GONE);
        tabXsText = (TextView) findViewById(R.id.tabXS);
        tabThText = (TextView) findViewById(R.id.tabTH);
        tabHhText = (TextView) findViewById(R.id.tabHH);
        tabDhhText = (TextView) findViewById(R.id.tabDHH);
        // INVISIBLE rather than GONE keeps the exchange and order-meeting tabs' space, so the tab
        // row keeps its layout whichever tabs the car-sale settings hide.
        tabHhText.setVisibility(CarSaleHelper.isCarSaleChgShown() ? View.VISIBLE : View.INVISIBLE);
        tabDhhText.setVisibility(CarSaleHelper.isCarSaleBackShown() ? View.VISIBLE : View.INVISIBLE);
        tabLineXs = findViewById(R.id.tabLineXS);
        tabLineTh = findViewById(R.id.tabLineTH);
        tabLineHh = findViewById(R.id.tabLineHH);
        tabLineDhh = findViewById(R.id.tabLineDHH);
        // The sale tab starts highlighted with only its underline showing, matching
        // currentCacheKey being set to xsCacheKey in onCreate.
        tabXsText.setTextColor(Color.parseColor("#ff9008"));
        tabThText.setTextColor(Color.parseColor("#1a1a1a"));
        tabHhText.setTextColor(Color.parseColor("#1a1a1a"));
        tabDhhText.setTextColor(Color.parseColor("#1a1a1a"));
        tabLineXs.setVisibility(View.VISIBLE);
        tabLineTh.setVisibility(View.INVISIBLE);
        tabLineHh.setVisibility(View.INVISIBLE);
        tabLineDhh.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取客户剩余额度
     */
    final void loadCustomerBalance(String cmId) {
        // Wrapper over requestCustomerBalance, reachable from outside this class where the private
        // method is not.
        requestCustomerBalance(cmId);
    }

    /**
     * Wires every click source. The six scan and add views and the submit button route to onClick,
     * and each tab and dialog gets its own listener object holding this activity.
     */
    private void bindListeners() {
        submitButton.setOnClickListener(this);

        scanEmptyView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        scanFloatView.setOnClickListener(this);

        addProductEmptyView.setOnClickListener(this);
        addProductView.setOnClickListener(this);
        addProductFloatView.setOnClickListener(this);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.actionButton.setOnClickListener(this);
        tabXsText.setOnClickListener(new SaleTabClickListener(this));
        tabThText.setOnClickListener(new XiaoShouDanReturnTabClickListener(this));
        tabHhText.setOnClickListener(new OnHhTabClickListener(this));
        tabDhhText.setOnClickListener(new OnDhhTabClickListener(this));
        // The delete dialog is built once and reused. Its confirm handling lives in
        // DeleteConfirmDialogListener.
        deleteDialog = new ConfirmDialog(XiaoShouDanTianXieActivity.this,
                getString(R.string.res_msg_tip),
                getString(R.string.delete_pd_ask), ConfirmDialog.TYPE_TWO_BUTTONS,
                new DeleteConfirmDialogListener(this));

        // The exit dialog has no message here; back() sets it each time before showing.
        exitDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                ConfirmDialog.TYPE_TWO_BUTTONS, new ClearCacheConfirmListener(this));
        exitDialog.setButtonText(getString(R.string.ok), R.id.button1);
        exitDialog.setButtonText(getString(R.string.cancel), R.id.button2);

        cartScrollView.setOnScrollListener(new XiaoShouDanFloatScrollListener(this));
        customerSelectView
                .setOnCustomerSelectListener(new XiaoShouDanCustomerSelectListener(this));
    }

    private void requestCustomerBalance(String cmId) {
        // The request runs on its own thread and posts to handler, so handler must already exist.
        // onCreate calls initHandler before initData for this reason. The reply is read by
        // ActivityHandler's 1029 case as a CreditQueryResponse.
        CmAmountRequest req = new CmAmountRequest(auth_code, cmId, "");
        new OrderRequestThread(handler, req)
                .start();

    }

    /**
     * 显示未审批提示框
     */
    final void showWspTipsDialog() {
        // One-button prompt. What happens after it is dismissed is up to WspTipsFinishListener.
        new ConfirmDialog(mContext, "",
                getString(R.string.cx_wsp_tips), ConfirmDialog.TYPE_ONE_BUTTON,
                new WspTipsFinishListener(this))
                .show();
    }

    /**
     * 打开商品选择界面
     */
    private void openProductSelect(String qrCode) {
        // A product can only be added once the current tab has a customer record. With none, the
        // user is told to pick a customer first and nothing is opened.
        if (JxcCacheManager.getInstance(mContext).loadCmCache(currentCacheKey) == null) {
            com.wellavan.lightapp.view.CustomToast.show(XiaoShouDanTianXieActivity.this, getString(R.string.rg_first_cm_than_product), Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(mContext, ProductSelectActivityNew.class);
            QueryConfig param = new QueryConfig();
            param.filter = new ProductQuery();
            // Both the senior-visit and normal forms of each key are matched, so either key set
            // selects the same page type. For example, "cxxs_th_sv_cache" and "cxxs_th_cache" both
            // give CXXS_TH with isReturn set. Any key not listed, including both sale keys, gives
            // CXXS_XS.
            if (currentCacheKey.equals("cxxs_th_sv_cache") || currentCacheKey.equals("cxxs_th_cache")) {
                param.sortOrder = ProductSelectManager.ProductPageType.CXXS_TH;
                param.filter.isReturn = true;
            } else if (currentCacheKey.equals("cxxs_hh_sv_cache") || currentCacheKey.equals("cxxs_hh_cache")) {
                param.sortOrder = ProductSelectManager.ProductPageType.CXXS_HH;
            } else if (currentCacheKey.equals("cxxs_dhh_sv_cache") || currentCacheKey.equals("cxxs_dhh_cache")) {
                param.sortOrder = ProductSelectManager.ProductPageType.CXXS_DHH;
                param.filter.isDhh = true;
            } else {
                param.sortOrder = ProductSelectManager.ProductPageType.CXXS_XS;
            }
            param.multiSelect = true;
            param.filter.fromCarSale = true;
            param.filter.checkStock = false;
            param.filter.listMode = ProductQuery.ProductListMode.PDXS;
            param.showScan = true;
            param.showFilter = false;
            // Empty from the add buttons, or the scanned code when reached through
            // onActivityResult.
            param.scanCode = qrCode;
            // Second loadCmCache call. The null check at the top of the method covers it, as long
            // as the record has not been removed in between.
            param.hint = JxcCacheManager.getInstance(mContext).loadCmCache(currentCacheKey).getCode();
            param.showPrice = true;
            param.showStock = true;
            param.showPromotion = true;
            param.dataFilters.clear();
            // Amounts can be edited only when both car-sale settings allow it.
            param.canModifyAmount = CarSaleHelper.isProductFeatureEnabled() && CarSaleHelper.isCarSaleAmountModifiable();
            param.selectedItems.add(selectionModel.newTab);
            param.selectedItems.add(selectionModel.hotTab);
            param.selectedItems.add(selectionModel.promoTab);
            param.selectedItems.add(selectionModel.giftTab);
            param.selectedItems.add(selectionModel.collectTab);

            List<CartItem> cartItems2 = JxcCacheManager.getInstance(mContext)
                    .queryPdCaches(currentCacheKey);

            // The shared selection manager's product list is emptied first, then refilled with a
            // promotion for each current-tab line that has one and is not invalid. Lines with no
            // promotion, or an invalid one, add nothing.
            ProductSelectManager.getInstance().products.clear();
            if (cartItems2 != null) {
                for (CartItem cartItem : cartItems2) {
                    ProductValidity promotion = JxcCacheManager.getInstance(mContext).loadPromotion(cartItem.getProductId());
                    if (promotion != null && !promotion.isInvalid()) {
                        ProductSelectManager.getInstance().products.add(promotion);
                    }
                }
            }

            if (cartItems2 != null) {
                // The tab's existing lines go to the selection page as dataFilters, cleared above
                // so no earlier query's entries remain.
                param.dataFilters.addAll(cartItems2);
            }
            // Names this activity class as the one the selection screen is working for.
            param.entityClass = this.getClass();

            param.showCart = true;
            param.showGift = true;
            param.giftAddByHand = CarSaleHelper.isGiftAddByHandAllowed();

            intent.putExtra("param", param);
            startActivity(intent);
        }
    }

    /**
     * Compares the top cart bar's screen Y with the bottom edge of the title bar. For example, a
     * title bar at Y 50 with height 100 ends at 150; a cart bar at Y 120 is under it, so the
     * floating copy is shown.
     */
    final void updateFloatTopBarVisibility() {
        int[] topCartPosition = new int[2];
        int[] titleBarPosition = new int[2];

        topCartView.getLocationOnScreen(topCartPosition);
        titleBar.getLocationOnScreen(titleBarPosition);
        int topCartViewY = topCartPosition[1];
        int titleBarY = titleBarPosition[1] + titleBar.getHeight();

        if (topCartViewY < titleBarY) {
            topCartFloatView.setVisibility(View.VISIBLE);
        } else {
            topCartFloatView.setVisibility(View.GONE);
        }
    }

    /**
     * Decides between restoring and discarding cached carts, and for a senior visit first drops
     * any tab whose cached customer differs from the intent's cmId.
     */
    private void initData() {
        customerSelectView.setLabel(getString(R.string.customer));// 更改控件的label标签为：客户:
        if (isSeniorVisit) {
            customerSelectView.setEnabled(false);
            customerSelectView.setVisibility(View.GONE);
            findViewById(R.id.customer_line).setVisibility(View.GONE);
        }
        titleBar.rightContainer.setVisibility(View.GONE);// 隐藏标题栏右侧布局
        titleBar.actionButton.setText(getString(R.string.records));// 记录按钮文本设置为：记录
        titleBar.actionButton.setVisibility(View.VISIBLE);// 显示记录按钮
        titleBar.titleText.setText(getString(R.string.sales_input));// 标题设置为：销售录入
        // 创建适配器
        cartAdapter = new ChexiaoItemAdapter(mContext, cartItems, allCacheItems, isSeniorVisit);
        cartAdapter.setDeleteListener(new ItemSelectListener(this));// 设置删除按钮监听事件
        cartListView.setAdapter(cartAdapter);
        cartListView.setCacheColorHint(0);

        if (isSeniorVisit) {
            // A senior visit needs both seniorVisitId and cmId. Without either, every key is
            // cleared, a failure toast shows and back() runs.
            if (TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId")) || TextUtils.isEmpty(getIntent().getStringExtra("cmId"))) {
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(xsCacheKey);
                JxcCacheManager.getInstance(mContext).deleteCmCache(xsCacheKey);
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(ProductPriceHelper.getGiftKey(xsCacheKey));
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(hhCacheKey);
                JxcCacheManager.getInstance(mContext).deleteCmCache(hhCacheKey);
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(thCacheKey);
                JxcCacheManager.getInstance(mContext).deleteCmCache(thCacheKey);
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(dhhCacheKey);
                JxcCacheManager.getInstance(mContext).deleteCmCache(dhhCacheKey);
                showToast(getString(R.string.require_params_failure));
                back();
            }
            CacheItem oldCmCache = JxcCacheManager.getInstance(mContext).loadCmCache(xsCacheKey);
            CacheItem oldCmCache3 = JxcCacheManager.getInstance(mContext).loadCmCache(thCacheKey);
            CacheItem oldCmCache2 = JxcCacheManager.getInstance(mContext).loadCmCache(hhCacheKey);
            CacheItem oldCmCache4 = JxcCacheManager.getInstance(mContext).loadCmCache(dhhCacheKey);
            // Prefixing "" turns a null code into the text "null", so a missing code never matches
            // a real cmId and that tab's records are cleared. Only the sale key also clears its
            // gift key.
            if (oldCmCache == null || !("" + oldCmCache.getCode()).equals(getIntent().getStringExtra("cmId"))) {
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(xsCacheKey);
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(ProductPriceHelper.getGiftKey(xsCacheKey));
                JxcCacheManager.getInstance(mContext).deleteCmCache(xsCacheKey);
            }
            if (oldCmCache3 == null || !("" + oldCmCache3.getCode()).equals(getIntent().getStringExtra("cmId"))) {
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(thCacheKey);
                JxcCacheManager.getInstance(mContext).deleteCmCache(thCacheKey);
            }
            if (oldCmCache2 == null || !("" + oldCmCache2.getCode()).equals(getIntent().getStringExtra("cmId"))) {
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(hhCacheKey);
                JxcCacheManager.getInstance(mContext).deleteCmCache(hhCacheKey);
            }
            if (oldCmCache4 == null || !("" + oldCmCache4.getCode()).equals(getIntent().getStringExtra("cmId"))) {
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(dhhCacheKey);
                JxcCacheManager.getInstance(mContext).deleteCmCache(dhhCacheKey);
            }
        }
        CacheItem xsOldCmCache = JxcCacheManager.getInstance(mContext).loadCmCache(xsCacheKey);
        CacheItem thOldCmCache = JxcCacheManager.getInstance(mContext).loadCmCache(thCacheKey);
        CacheItem hhOldCmCache = JxcCacheManager.getInstance(mContext).loadCmCache(hhCacheKey);
        CacheItem dhhOldCmCache = JxcCacheManager.getInstance(mContext).loadCmCache(dhhCacheKey);
        List<CartItem> xsCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(xsCacheKey);
        List<CartItem> thCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(thCacheKey);
        List<CartItem> hhCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(hhCacheKey);
        List<CartItem> dhhCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(dhhCacheKey);
        // True when any one tab has both a customer record and at least one line. The else-if
        // chain stops at the first such tab.
        boolean needLoadCacheItems = false;
        if (xsOldCmCache != null && null != xsCartItems && xsCartItems.size() > 0) {
            needLoadCacheItems = true;
        } else if (thOldCmCache != null && null != thCartItems && thCartItems.size() > 0) {
            needLoadCacheItems = true;
        } else if (hhOldCmCache != null && null != hhCartItems && hhCartItems.size() > 0) {
            needLoadCacheItems = true;
        } else if (dhhOldCmCache != null && null != dhhCartItems && dhhCartItems.size() > 0) {
            needLoadCacheItems = true;
        }
        if (needLoadCacheItems) {
            // With the alert, dataLoaded stays false here, and the choice is left to
            // DialogClickListener. Without it, the cache is restored straight away.
            if (showCacheAlert) {
                new ConfirmDialog(this, "", getString(R.string.xs_init_tip),
                        ConfirmDialog.TYPE_TWO_BUTTONS,
                        new DialogClickListener(this)).show();
            } else {
                dataLoaded = true;
                loadCachedCustomer();
            }
        } else {
            // Nothing worth keeping, so the cart is marked loaded and all four keys, plus the sale
            // gift key, are cleared.
            dataLoaded = true;
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(xsCacheKey);
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(ProductPriceHelper.getGiftKey(xsCacheKey));
            JxcCacheManager.getInstance(mContext).deleteCmCache(xsCacheKey);
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(hhCacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(hhCacheKey);
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(thCacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(thCacheKey);
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(dhhCacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(dhhCacheKey);
            // A senior visit starts with the intent's customer written to all four keys, so every
            // tab has the same customer and openProductSelect's customer check passes.
            if (isSeniorVisit) {
                CustomerInfo cmInfo = new CustomerInfo();
                cmInfo.id = getIntent().getStringExtra("cmId");
                cmInfo.name = getIntent().getStringExtra("cmName");
                cmInfo.approvalStatus = getIntent().getStringExtra("approval_status");
                customerSelectView.setCmCustomerInfo(cmInfo);
                JxcCacheManager.getInstance(mContext).deleteCmCache(xsCacheKey);
                JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, xsCacheKey));
                JxcCacheManager.getInstance(mContext).deleteCmCache(thCacheKey);
                JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, thCacheKey));
                JxcCacheManager.getInstance(mContext).deleteCmCache(hhCacheKey);
                JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, hhCacheKey));
                JxcCacheManager.getInstance(mContext).deleteCmCache(dhhCacheKey);
                JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, dhhCacheKey));
            }
            // Credit is queried only for a customer whose approval status is "3", or when orders
            // without verification are allowed.
            boolean shouldLoadCreditInfo = customerSelectView.getCmCustomerInfo() != null
                    && ("3".equals("" + customerSelectView.getCmCustomerInfo().approvalStatus) || OrderConfig.getInstance(mContext).canOrderWithoutVerify());
            if (shouldLoadCreditInfo) {
                // 获取客户额度信息
                loadCustomerBalance(customerSelectView.getCmCustomerInfo().id);
            }
            // This is the exact opposite of shouldLoadCreditInfo when a customer is set, so one of
            // the two paths runs. With no customer, neither runs and the view is simply refreshed.
            boolean wspAlertNeeded = customerSelectView.getCmCustomerInfo() != null
                    && !"3".equals("" + customerSelectView.getCmCustomerInfo().approvalStatus) && !OrderConfig.getInstance(mContext).canOrderWithoutVerify();
            if (wspAlertNeeded) {
                showWspTipsDialog();
            } else {
                refreshView();
            }
        }
    }

    /**
     * 清空缓存
     */
    final void resetCache() {
        // Clears lines and customer records for all four keys and the sale gift key, the same set
        // back() clears on exit.
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(xsCacheKey);
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(ProductPriceHelper.getGiftKey(xsCacheKey));
        JxcCacheManager.getInstance(mContext).deleteCmCache(xsCacheKey);
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(hhCacheKey);
        JxcCacheManager.getInstance(mContext).deleteCmCache(hhCacheKey);
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(thCacheKey);
        JxcCacheManager.getInstance(mContext).deleteCmCache(thCacheKey);
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(dhhCacheKey);
        JxcCacheManager.getInstance(mContext).deleteCmCache(dhhCacheKey);
        // For a senior visit, the intent's customer is written back to every key and the list is
        // redrawn. Otherwise the tabs are left with no customer, and only the tab titles update.
        if (isSeniorVisit) {
            CustomerInfo cmInfo = new CustomerInfo();
            cmInfo.id = getIntent().getStringExtra("cmId");
            cmInfo.name = getIntent().getStringExtra("cmName");
            cmInfo.approvalStatus = getIntent().getStringExtra("approval_status");
            customerSelectView.setCmCustomerInfo(cmInfo);
            JxcCacheManager.getInstance(mContext).deleteCmCache(xsCacheKey);
            JxcCacheManager.getInstance(mContext).saveCmCache(
                    JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, xsCacheKey));
            JxcCacheManager.getInstance(mContext).deleteCmCache(thCacheKey);
            JxcCacheManager.getInstance(mContext).saveCmCache(
                    JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, thCacheKey));
            JxcCacheManager.getInstance(mContext).deleteCmCache(hhCacheKey);
            JxcCacheManager.getInstance(mContext).saveCmCache(
                    JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, hhCacheKey));
            JxcCacheManager.getInstance(mContext).deleteCmCache(dhhCacheKey);
            JxcCacheManager.getInstance(mContext).saveCmCache(
                    JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, dhhCacheKey));
            refreshView();
        }
        // Runs on both paths, so the counts and totals drop to the empty state after a reset.
        updateTabTitles();
    }

    /**
     * 加载缓存客户信息与购物车数据
     */
    final void loadCachedCustomer() {
        // 从缓存中加载客户信息与购物车数据
        CacheItem oldCmCache;
        CacheItem oldCmCache3;
        CacheItem oldCmCache2;
        CacheItem oldCmCache4;
        // A cmId in the intent wins over the cache. The "" prefix makes a missing cmId or cmName
        // the text "null" rather than null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cmId"))) {
            // 如果有参数传递的客户，以参数中的客户为准
            CustomerInfo cmInfo = new CustomerInfo();
            cmInfo.id = "" + getIntent().getStringExtra("cmId");
            cmInfo.name = "" + getIntent().getStringExtra("cmName");
            cmInfo.approvalStatus = getIntent().getStringExtra("approval_status");
            oldCmCache = JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, xsCacheKey);
            oldCmCache3 = JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, thCacheKey);
            oldCmCache2 = JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, hhCacheKey);
            oldCmCache4 = JxcCacheManager.getInstance(mContext).toCmCache(cmInfo, dhhCacheKey);
        } else {
            oldCmCache = JxcCacheManager.getInstance(mContext).loadCmCache(xsCacheKey);
            oldCmCache3 = JxcCacheManager.getInstance(mContext).loadCmCache(thCacheKey);
            oldCmCache2 = JxcCacheManager.getInstance(mContext).loadCmCache(hhCacheKey);
            oldCmCache4 = JxcCacheManager.getInstance(mContext).loadCmCache(dhhCacheKey);
        }
        // Only the sale key's record sets the customer view and decides between the approval
        // prompt and the credit query. The other keys' records are only rewritten.
        if (oldCmCache != null) {
            customerSelectView.setCmCustomerInfo(JxcCacheManager.getInstance(
                    mContext).toCustomerInfo(oldCmCache));

            // Deleting first and then saving replaces the stored record with the chosen one,
            // whether it came from the intent or from the cache.
            JxcCacheManager.getInstance(mContext).deleteCmCache(xsCacheKey);
            JxcCacheManager.getInstance(mContext).saveCmCache(oldCmCache);

            // 如果是未审批用户，显示未审批提示框
            if (!"3".equals(""
                    + customerSelectView.getCmCustomerInfo().approvalStatus)
                    && !OrderConfig.getInstance(mContext).canOrderWithoutVerify()) {
                showWspTipsDialog();
            }
            if ("3".equals(""
                    + customerSelectView.getCmCustomerInfo().approvalStatus)
                    || OrderConfig.getInstance(mContext).canOrderWithoutVerify()) {
                // 加载客户余额信息
                loadCustomerBalance(customerSelectView.getCmCustomerInfo().id);
            }
        }
        if (oldCmCache3 != null) {
            JxcCacheManager.getInstance(mContext).deleteCmCache(thCacheKey);
            JxcCacheManager.getInstance(mContext).saveCmCache(oldCmCache3);
        }
        if (oldCmCache2 != null) {
            JxcCacheManager.getInstance(mContext).deleteCmCache(hhCacheKey);
            JxcCacheManager.getInstance(mContext).saveCmCache(oldCmCache2);
        }
        if (oldCmCache4 != null) {
            JxcCacheManager.getInstance(mContext).deleteCmCache(dhhCacheKey);
            JxcCacheManager.getInstance(mContext).saveCmCache(oldCmCache4);
        }
        // Both calls run even when no customer record was found, so the tabs still show their
        // counts.
        refreshView();
        updateTabTitles();
    }

    /**
     * 填充购物车内容
     */
    private void refreshCartList() {
        // Does nothing until dataLoaded is set, so the adapter keeps its previous lists while the
        // restore prompt is open.
        if (dataLoaded) {
            cartItems.clear();
            allCacheItems.clear();
            List<CartItem> xsCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(xsCacheKey);//销售
            List<CartItem> thCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(thCacheKey);//退货
            List<CartItem> hhCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(hhCacheKey);//换货
            List<CartItem> dhhCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(dhhCacheKey);//定货会
            //根据tab需要显示的列表
            if (xsCacheKey.equals(currentCacheKey) && xsCartItems != null) {
                cartItems.addAll(xsCartItems);
            } else if (thCacheKey.equals(currentCacheKey) && thCartItems != null) {
                cartItems.addAll(thCartItems);
            } else if (hhCacheKey.equals(currentCacheKey) && hhCartItems != null) {
                cartItems.addAll(hhCartItems);
            } else if (dhhCacheKey.equals(currentCacheKey) && dhhCartItems != null) {
                cartItems.addAll(dhhCartItems);
            }
            //所有列表
            if (xsCartItems != null) {
                allCacheItems.addAll(xsCartItems);
            }
            if (thCartItems != null) {
                allCacheItems.addAll(thCartItems);
            }
            if (hhCartItems != null) {
                allCacheItems.addAll(hhCartItems);
            }
            if (dhhCartItems != null) {
                allCacheItems.addAll(dhhCartItems);
            }
            // Tells the adapter which tab its lines belong to, after both lists are rebuilt.
            cartAdapter.setCacheKey(currentCacheKey);
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Return lines are not loaded here, so stock and order-meeting checks cover only sale,
        // exchange and order-meeting lines.
        List<CartItem> xsCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(xsCacheKey);
        List<CartItem> hhCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(hhCacheKey);
        List<CartItem> dhhCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(dhhCacheKey);

        List<CartItem> allCartItems2 = new ArrayList<CartItem>();
        if (xsCartItems != null) {
            allCartItems2.addAll(xsCartItems);
        }
        if (hhCartItems != null) {
            allCartItems2.addAll(hhCartItems);
        }
        if (dhhCartItems != null) {
            allCartItems2.addAll(dhhCartItems);
        }
        if (allCartItems2.size() > 0) {
            // Stock check over the combined lines. On failure a toast shows only when the state is
            // visible with non-empty text, and submission stops either way.
            ListState listState = ProductPriceHelper.checkStoreCount(allCartItems2, null);
            if (!listState.checked) {
                if (listState.visible && !StringUtils.isEmpty(listState.text)) {
                    showToast(listState.text);
                }
                return;
            }
        }

        // Immediate-ship items are summed per order-meeting line into mapAmount as price times
        // count. All other items are summed per order-meeting header into mapQuantity as price
        // times count. Example: two non-immediate items at 10.0 x 3 and 5.0 x
        // 2 under one header give 40.0.
        Map<String, Double> mapQuantity = new HashMap<String, Double>();// 定货会头Id 定货会回款单头剩余可用额度
        Map<String, Double> mapAmount = new HashMap<String, Double>();// 定货会体Id 定货会回款单体剩余可用额度
        // A line whose order meeting is not found adds nothing to either map. For an
        // immediate-ship line, a missing order-meeting line record also adds nothing.
        if (dhhCartItems != null && dhhCartItems.size() > 0) {// 判断是否立即发货
            DingHuoHui order2 = null;
            DingHuoHuiPd cacheItem2 = null;
            for (CartItem cartItem : dhhCartItems) {
                order2 = JxcCacheManager.getInstance(mContext).loadDingHuoHui(cartItem.getDhhId());
                if (order2 != null) {
                    if ("1".equals(order2.getSendFlag())) {// 立即发货
                        cacheItem2 = JxcCacheManager.getInstance(mContext).loadDingHuoHuiPd(cartItem.getDhhPdId());
                        if (cacheItem2 != null) {
                            if (mapAmount.containsKey(cacheItem2.getId())) {// 定货会体Id 定货会回款单体剩余可用额度
                                Double tmpAmount = mapAmount.get(cacheItem2.getId());
                                double price = StringUtils.toDouble(cartItem.getPrice(), 0d);
                                double number = StringUtils.toDouble(cartItem.getCount(), 0d);
                                double amount = price * number + tmpAmount;//销售金额
                                mapAmount.remove(cacheItem2.getId());
                                mapAmount.put(cacheItem2.getId(), amount);
                            } else {
                                mapAmount.put(cacheItem2.getId(), StringUtils.toDouble(cartItem.getPrice(), 0d) * StringUtils.toDouble(cartItem.getCount(), 0d));
                            }
                        }
                    } else {
                        if (mapQuantity.containsKey(order2.getId())) {
                            Double tmpQuantity = mapQuantity.get(order2.getId());
                            double price = StringUtils.toDouble(cartItem.getPrice(), 0d);
                            double number = StringUtils.toDouble(cartItem.getCount(), 0d);
                            double amount = price * number + tmpQuantity;//销售金额
                            mapQuantity.remove(order2.getId());
                            mapQuantity.put(order2.getId(), amount);
                        } else {
                            mapQuantity.put(order2.getId(), StringUtils.toDouble(cartItem.getPrice(), 0d) * StringUtils.toDouble(cartItem.getCount(), 0d));
                        }
                    }
                }
            }
        }
        DingHuoHuiPd cacheItem2_ = null;
        //校验定货会-商品级
        for (Iterator iterator = mapAmount.keySet().iterator(); iterator.hasNext(); ) {
            String id = (String) iterator.next();
            cacheItem2_ = JxcCacheManager.getInstance(mContext).loadDingHuoHuiPd(id);
            if (cacheItem2_ != null) {
                Double amount = mapAmount.get(id);
                double limitAmount = StringUtils.toDouble(cacheItem2_.getAvailableAmount(), 0d);
                // Rounding to the price scale comes before the compare. For example, a sum of
                // 40.004 at scale 2 becomes 40.0, which does not exceed an available amount of 40.
                if (ProductPriceHelper.roundDouble(amount, ProductPriceHelper.getPriceScale()) > limitAmount) {
                    Product product = OfflineProductStore.getInstance(mContext)
                            .getProductById(cacheItem2_.getProductId());
                    DingHuoHui hui3 = JxcCacheManager.getInstance(mContext).loadDingHuoHui(cacheItem2_.getDhhId());
                    String text = String.format(getString(R.string.dhh_check_tip_1), hui3 != null ? hui3.getName() : "",
                            product != null ? product.getName() : "");
                    new ConfirmDialog(mContext, "", text, ConfirmDialog.TYPE_ONE_BUTTON, null).show();
                    return;
                }
            }
        }
        //校验定货会-定货会级
        DingHuoHui record = null;
        // Header-level check: the summed amount of one order meeting's non-immediate lines against
        // that meeting's available amount. A missing record skips the check.
        for (Iterator iterator = mapQuantity.keySet().iterator(); iterator.hasNext(); ) {
            String id = (String) iterator.next();
            record = JxcCacheManager.getInstance(mContext).loadDingHuoHui(id);
            if (record != null) {
                Double amount = mapQuantity.get(id);
                double limitAmount = StringUtils.toDouble(record.getAvailableAmount(), 0d);
                if (ProductPriceHelper.roundDouble(amount, ProductPriceHelper.getPriceScale()) > limitAmount) {
                    String text = String.format(getString(R.string.dhh_check_tip_2), record.getName());
                    new ConfirmDialog(mContext, "", text, ConfirmDialog.TYPE_ONE_BUTTON, null).show();
                    return;
                }
            }

        }

        // Only the visit flag and visit id travel in the intent. The submit screen gets nothing of
        // the cart from here.
        Intent intent = new Intent(mContext, XiaoShouDanSubmitActivity.class);
        intent.putExtra("isSeniorVisit", isSeniorVisit);
        intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
        startActivity(intent);
    }

    /**
     * 注册Handler
     */
    private void initHandler() {
        // Must be created before initData, which can start a credit query that posts to it.
        handler = new ActivityHandler(this);
    }

    /**
     * 更新商品列表
     */
    final void refreshView() {
        // Rebuilds the lists from the cache, then redraws. The adapter null check guards calls
        // made before initData creates it.
        refreshCartList();
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();

            cartScrollView.postScrollUpdate();
            cartListView.postLayoutFix();
        }

        // The inline scan and add buttons stay INVISIBLE rather than GONE when the tab is empty,
        // so the surrounding layout keeps its size.
        if (cartItems != null && cartItems.size() > 0) {
            scanView.setVisibility(View.VISIBLE);
            addProductView.setVisibility(View.VISIBLE);
            emptyCartLayout.setVisibility(View.GONE);
        } else {
            scanView.setVisibility(View.INVISIBLE);
            addProductView.setVisibility(View.INVISIBLE);
            emptyCartLayout.setVisibility(View.VISIBLE);
        }

        // Recomputed after the content changes, since the list height can move the top cart bar
        // across the title bar.
        updateFloatTopBarVisibility();
    }

    /**
     * 更新价格显示与按钮状态
     */
    final void updateTabTitles() {
        // Recomputes tab counts and totals from the cache on every call instead of keeping running
        // sums.
        CartItem cartItem = null;

        List<CartItem> xsCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(xsCacheKey);
        List<CartItem> thCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(thCacheKey);
        List<CartItem> hhCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(hhCacheKey);
        List<CartItem> dhhCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(dhhCacheKey);

        tabXsText.setText(getString(R.string.tab_xs)
                + "(" + (xsCartItems == null ? 0 : xsCartItems.size()) + ")");
        tabThText.setText(getString(R.string.tab_th)
                + "(" + (thCartItems == null ? 0 : thCartItems.size()) + ")");
        tabHhText.setText(getString(R.string.tab_hh)
                + "(" + (hhCartItems == null ? 0 : hhCartItems.size()) + ")");
        tabDhhText.setText(getString(R.string.tab_dhh)
                + "(" + (dhhCartItems == null ? 0 : dhhCartItems.size()) + ")");

        int allItemsSize = 0;
        if (null != xsCartItems) {
            allItemsSize += xsCartItems.size();
        }
        if (null != thCartItems) {
            allItemsSize += thCartItems.size();
        }
        if (null != hhCartItems) {
            allItemsSize += hhCartItems.size();
        }
        if (null != dhhCartItems) {
            allItemsSize += dhhCartItems.size();
        }
        // With any line in any tab, changing the customer shows a confirm tip. With none, it
        // doesn't, and the totals show zero.
        if (allItemsSize > 0) {
            customerSelectView.setOnSelectClickDialog(changeCmTips, customerSelectListener);
            double xsHeji = 0, xsTax = 0;
            if (null != xsCartItems) {
                for (int i = 0; i < xsCartItems.size(); i++) {
                    cartItem = xsCartItems.get(i);
                    xsHeji += StringUtils.toDouble(cartItem.getCount(), 0.0) * StringUtils.toDouble(cartItem.getPrice(), 0.0);
                }
            }
            // Despite its name, xsTax sums the return tab's count times price.
            if (null != thCartItems) {
                for (int i = 0; i < thCartItems.size(); i++) {
                    cartItem = thCartItems.get(i);
                    xsTax += StringUtils.toDouble(cartItem.getCount(), 0.0) * StringUtils.toDouble(cartItem.getPrice(), 0.0);
                }
            }
            double dhhHeji = 0;
            if (null != dhhCartItems) {
                for (int i = 0; i < dhhCartItems.size(); i++) {
                    cartItem = dhhCartItems.get(i);
                    dhhHeji += StringUtils.toDouble(cartItem.getCount(), 0.0) * StringUtils.toDouble(cartItem.getPrice(), 0.0);
                }
            }
            double heji = xsHeji - xsTax;
            String zjeString = "" + heji;
            totalAmountView.setText("¥" + ProductPriceHelper.formatPrice(zjeString, ProductPriceHelper.getPriceScale(), true));
            salesAmountView.setText("¥" + ProductPriceHelper.formatPrice(xsHeji + "", ProductPriceHelper.getPriceScale(), true));
            returnAmountView.setText("¥" + ProductPriceHelper.formatPrice(xsTax + "", ProductPriceHelper.getPriceScale(), true));
            dhhAmountView.setText("¥" + ProductPriceHelper.formatPrice(dhhHeji + "", ProductPriceHelper.getPriceScale(), true));
            submitButton.setEnabled(true);
            // The tab row is made visible only on this branch; the empty branch does not hide it.
            findViewById(R.id.llTab).setVisibility(View.VISIBLE);

        } else {
            customerSelectView.setOnSelectClickDialog(null, customerSelectListener);
            totalAmountView.setText("¥0.00");
            salesAmountView.setText("¥0.00");
            returnAmountView.setText("¥0.00");
            dhhAmountView.setText("¥0.00");
            submitButton.setEnabled(false);
            // On the empty path the submit text is reset as well as disabled; the non-empty path
            // leaves the text unchanged.
            submitButton.setText(getString(R.string.next_step));
        }
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) emptyCartLayout.getLayoutParams();
        // The margin follows the current tab's list only: 0 dp when it has lines, 17 dp when
        // empty.
        if (cartItems.size() > 0) {
            param.topMargin = StringUtils.dip2px(mContext, 0);
        } else {
            param.topMargin = StringUtils.dip2px(mContext, 17);
        }
        emptyCartLayout.setLayoutParams(param);
    }

    @Override
    public void back() {
        // Unlike submitOrder, this counts return lines as well, so any line in any tab triggers
        // the leave prompt.
        List<CartItem> allCartItems = new ArrayList<CartItem>();
        List<CartItem> xsCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(xsCacheKey);
        List<CartItem> thCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(thCacheKey);
        List<CartItem> hhCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(hhCacheKey);
        List<CartItem> dhhCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(dhhCacheKey);
        if (xsCartItems != null) {
            allCartItems.addAll(xsCartItems);
        }
        if (thCartItems != null) {
            allCartItems.addAll(thCartItems);
        }
        if (hhCartItems != null) {
            allCartItems.addAll(hhCartItems);
        }
        if (dhhCartItems != null) {
            allCartItems.addAll(dhhCartItems);
        }
        if (allCartItems.size() > 0) {
            // Confirming is handled by ClearCacheConfirmListener.
            exitDialog.setMessage(getString(R.string.xs_left_ask));
            exitDialog.show();
        } else {
            // Nothing to keep, so every key and the sale gift key are cleared before finishing. No
            // cart survives a plain exit.
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(xsCacheKey);
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(ProductPriceHelper.getGiftKey(xsCacheKey));
            JxcCacheManager.getInstance(mContext).deleteCmCache(xsCacheKey);
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(hhCacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(hhCacheKey);
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(thCacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(thCacheKey);
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(dhhCacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(dhhCacheKey);
            finish();
        }
    }

    /**
     * 处理回调信息
     */
    @Override
    public void hasData(EventCenter.EventMessage msg) {
        // Unchecked cast: the event's data is taken to be a list of cart lines. A null list is
        // ignored.
        List<CartItem> cartItems2 = (List<CartItem>) msg.data;
        if (cartItems2 != null) {
            for (CartItem item : cartItems2) {
                // The Boolean null check comes first because unboxing a null getBelongsToXs would
                // throw. A line marked for sale always goes to the sale key, even if it already
                // has a key.
                if (item.getBelongsToXs() != null && item.getBelongsToXs()) {
                    item.setCacheKey(xsCacheKey);
                } else if (StringUtils.isEmpty(item.getCacheKey())) {
                    // A line from the item screen carries only its plan type, which names its tab.
                    item.setCacheKey(PLAN_TYPE_RETURN.equals(item.getPlanType()) ? thCacheKey
                            : PLAN_TYPE_EXCHANGE.equals(item.getPlanType()) ? hhCacheKey
                            : PLAN_TYPE_ORDER_MEETING.equals(item.getPlanType()) ? dhhCacheKey : xsCacheKey);
                }
                // Each line is stamped with the current time and inserted. The screen is not
                // redrawn here; onResume does that when the activity returns to the front.
                item.setUpdateTime(System.currentTimeMillis());
                JxcCacheManager.getInstance(this).insertPdCache(item);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 291 is the request code that onClick's scan cases use when starting the capture
                // screen.
                case 291: {
                    if (null != data) {
                        Bundle qrInfo = data.getBundleExtra("qrResult");
                        // The scanned text becomes the scan code of the product selection query.
                        openProductSelect(qrInfo.getString("result"));
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {

        // The three scan ids and the three add ids each share one branch, so the empty-cart,
        // inline and floating buttons behave the same.
        switch (v.getId()) {
            case R.id.scan:
            case R.id.scanF:
            case R.id.empScan:
                MobclickAgent.onEvent(mContext, "chexiao_xiaoshoudan_scan");
                Intent intent = new Intent(mContext, OrderCaptureActivity.class);
                startActivityForResult(intent, 291);
                break;

            case R.id.addProductF:
            case R.id.addProduct:
            case R.id.empAddP:
                openProductSelect("");
                break;

            case R.id.btnSubmit:
                submitOrder();
                break;

            case R.id.btb_ib_left:
                back();
                break;
            case R.id.btb_btn_right:
                // Opens the records list; it does not touch the cart cache.
                Intent recordIntent = new Intent(mContext, XiaoShouDanListActy.class);
                mContext.startActivity(recordIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.getInstance().addObserver(this);
        initHandler();
        // 页面传递的参数
        isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
        // Senior visits use separate "_sv_" keys, so their carts never mix with a normal sale's
        // carts.
        xsCacheKey = isSeniorVisit ? "cxxs_xs_sv_cache" : "cxxs_xs_cache";
        thCacheKey = isSeniorVisit ? "cxxs_th_sv_cache" : "cxxs_th_cache";
        hhCacheKey = isSeniorVisit ? "cxxs_hh_sv_cache" : "cxxs_hh_cache";
        dhhCacheKey = isSeniorVisit ? "cxxs_dhh_sv_cache" : "cxxs_dhh_cache";
        currentCacheKey = xsCacheKey;
        // Defaults to true, so the restore prompt shows unless the caller turns it off.
        showCacheAlert = getIntent().getBooleanExtra("isShowCacheAlert", true);

        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.cx_xs_tianxie_layout);// 设置布局

        selectionModel = new ProductFilterTabs();

        // Order matters: views first, then listeners on them, then initData, which can open
        // dialogs, start the credit query and redraw.
        initViews();
        bindListeners();
        initData();
        CarSaleHelper.fetchCarSaleParams(null);
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every return to the front, which picks up lines inserted by hasData while the
        // selection screen was open.
        refreshView();
        if (dataLoaded) {
            updateTabTitles();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs once, on the first focus change, when the layout has been measured and screen
        // positions are meaningful.
        if (needsScrollReset) {
            needsScrollReset = false;
            cartScrollView.fullScroll(View.FOCUS_UP);
            updateFloatTopBarVisibility();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Holds the activity through a WeakReference, so a late reply does not keep a finished
     * activity alive. Once the activity is collected, the message is dropped.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<XiaoShouDanTianXieActivity> activityRef;

        public ActivityHandler(XiaoShouDanTianXieActivity activity) {
            this.activityRef = new WeakReference<XiaoShouDanTianXieActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            XiaoShouDanTianXieActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }
            // The progress dialog is dismissed for every message, before the message type is
            // checked.
            activity.dismissProgressDialog();
            switch (msg.what) {
                case 1029:
                    // 获取客戶额度信息
                    CreditQueryResponse response = (CreditQueryResponse) msg.obj;
                    String txt = response.message;
                    if (response.isSuccess()) {
                        // Success alone is not enough: only code "1" fills the credit line, and
                        // any other code shows the message or the timeout text.
                        if ("1".equals(response.code)) {
                            SpannableStringBuilder creditLineSpan = new SpannableStringBuilder();
                            if (!StringUtils.isEmpty(response.creditLine)) {
                                String available = ProductPriceHelper.formatPrice(response.creditLine, ProductPriceHelper.getPriceScale(), true);
                                creditLineSpan.append(ReportTextUtils.highlightKeyword(activity.getString(R.string.availabel_credit_2) + available, available, Color.parseColor("#000000")));
                            }

                            SpannableStringBuilder bookBalanceSpan = new SpannableStringBuilder();
                            // The book balance is shown only when present and not zero. For
                            // example, "0.00" parses to 0 and is left out.
                            if (!StringUtils.isEmpty(response.bookAmount) && StringUtils.toDouble(response.bookAmount, 0D) != 0D) {
                                String bookBalance = ProductPriceHelper.formatPrice(response.bookAmount, ProductPriceHelper.getPriceScale(), true);
                                bookBalanceSpan.append(ReportTextUtils.highlightKeyword(activity.getString(R.string.book_balance_2) + bookBalance, bookBalance, Color.parseColor("#000000")));
                            }

                            SpannableStringBuilder arReceivableSpan = new SpannableStringBuilder();
                            if (!StringUtils.isEmpty(response.receivableAmount)) {
                                double amountReceivable = StringUtils.toDouble(response.receivableAmount, 0D);
                                // The sign picks the label and the absolute value is shown. For
                                // example, "-120" shows 120 under the advance label, while "120"
                                // shows it under the receivable label.
                                String amountReceivableStr = ProductPriceHelper.formatPrice(Math.abs(amountReceivable) + "", ProductPriceHelper.getPriceScale(), true);
                                if (amountReceivable >= 0) {
                                    arReceivableSpan.append(ReportTextUtils.highlightKeyword(activity.getString(R.string.amount_receivable_2) + amountReceivableStr, amountReceivableStr, Color.parseColor("#000000")));
                                } else {
                                    arReceivableSpan.append(ReportTextUtils.highlightKeyword(activity.getString(R.string.advance_receivables_balance_2) + amountReceivableStr, amountReceivableStr, Color.parseColor("#000000")));
                                }
                            }
                            //都为空，不显示
                            if (StringUtils.isEmpty(creditLineSpan.toString()) && StringUtils.isEmpty(bookBalanceSpan.toString()) && StringUtils.isEmpty(arReceivableSpan.toString())) {
                                activity.creditLineLayout.setVisibility(View.GONE);
                            } else {
                                activity.creditLineLayout.setVisibility(View.VISIBLE);
                                SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
                                // If any part is empty, the rest share one line in the order
                                // receivable, book balance, credit, each separated by four spaces.
                                // With all three present, receivable and book balance go on one
                                // line and credit on a second.
                                if (StringUtils.isEmpty(creditLineSpan.toString())
                                        || StringUtils.isEmpty(bookBalanceSpan.toString())
                                        || StringUtils.isEmpty(arReceivableSpan.toString())) {
                                    //显示在一行
                                    if (!StringUtils.isEmpty(arReceivableSpan.toString())) {
                                        spanStringBuilder.append(arReceivableSpan).append("    ");
                                    }
                                    if (!StringUtils.isEmpty(bookBalanceSpan.toString())) {
                                        spanStringBuilder.append(bookBalanceSpan).append("    ");
                                    }
                                    if (!StringUtils.isEmpty(creditLineSpan.toString())) {
                                        spanStringBuilder.append(creditLineSpan);
                                    }
                                } else {
                                    // 分两行显示
                                    spanStringBuilder.append(arReceivableSpan).append("    ").append(bookBalanceSpan).append("\n").append(creditLineSpan);
                                }
                                activity.creditLineText.setText(spanStringBuilder);
                            }
                        } else {
                            activity.showToast(StringUtils.isEmpty(txt) ? activity.getString(R.string.connect_timeout) : txt);
                        }
                    } else {
                        // A failed request shows the server's message, or the timeout text when
                        // the message is empty.
                        activity.showToast(StringUtils.isEmpty(txt) ? activity.getString(R.string.connect_timeout) : txt);
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
