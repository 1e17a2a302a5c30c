/*
 * Lets the user build a product cart for the order passed in as the "dinghuohui" extra and submit
 * it. Cart lines and the chosen customer live in JxcCacheManager under one cache key, so they
 * outlive the screen. loadCartItems copies that cache into cartItems, keeping only products still
 * in OfflineProductStore. Product picking, QR scanning and event deliveries write to the cache,
 * and the next refreshCart or reloadCart redraws from it. Submitting turns each line into a
 * DingHuoHuiPd, sends it on an OrderRequestThread, and handleMessage clears the cache and opens
 * the detail screen once the server accepts it.
 */
package com.wellavan.lightapp.dinghuohui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.Utils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.DingHuoHuiPd;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.NewVersionAlert;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.dinghuohui.net.OrderRequestThread;
import com.wellavan.lightapp.dinghuohui.response.OrderSaveRequest;
import com.wellavan.lightapp.dinghuohui.response.SubmitResponse;
import com.wellavan.lightapp.dinghuohui.config.OrderPermission;
import com.wellavan.lightapp.kehu.view.SingleTextView;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.adapter.DingHuoHuiCartAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.LabelViewH;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddDingHuoHuiProductActivity extends WqBaseActivity implements View.OnClickListener,
        ConfirmDialog.ConfirmDialogListener, OnItemListener {
    View topCartFooterView, topCartView;
    private View addProductFooterView;
    private View scanFooterView;
    /**
     * In-memory copy of the cached lines for cacheKey. It is cleared and refilled by loadCartItems
     * and shared with cartAdapter, so the adapter sees the same list object.
     */
    private List<CartItem> cartItems = new ArrayList<CartItem>();
    private ImageView topbarLeftImg;
    private TextView topbarTitle;
    View titleView;
    private Button submitButton;
    private TextView priceText;
    private LabelViewH themeLabel;
    private LabelViewH amountLabel;
    private SingleTextView remarkView;
    private DingHuoHui order;
    private DingHuoHuiCartAdapter cartAdapter;
    private ListView cartListView;
    private View emptyView, emptyScanView, emptyAddView;
    private View addProductView;
    private View scanView;
    CustomerSelectView customerSelectView;
    private ConfirmDialog historyDialog,deleteDialog;
    /**
     * The line picked for deletion by onItemSelected, read when the delete dialog's button1 is
     * clicked.
     */
    private CartItem currentCartItem;
    private ProductFilterTabs filterConfig;
    /**
     * Stays true until the first window focus. onResume uses it to skip the reload on the first
     * resume when the history dialog may be open.
     */
    private boolean firstFocus = true;
    private boolean modifyMode = false;
    /**
     * Read once, when the class is loaded, from the application instance rather than from this
     * activity.
     */
    private static final String changeCmTips = ExmobiApp.getInstance()
            .getString(R.string.change_cm_tips);
    /**
     * Set by hasData and cleared by reloadCart after it scrolls, so each delivered batch scrolls
     * the list once.
     */
    private boolean needScrollToEnd = false;

    /**
     * Every cache read and write in this screen uses this key, which onCreate sets to a fixed
     * string. Cart lines and the customer entry are therefore shared by every visit to this
     * screen.
     */
    String cacheKey;
    ConfirmDialog cmFirstDialog;

    private boolean isShowHistoryDialog = true;
    /**
     * Decides how the cart starts. Cached lines count only when a cached customer exists too;
     * otherwise any leftover lines and customer are wiped and an empty cart is built at once.
     */
    private void initCart() {
        historyDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                ConfirmDialog.STYLE_TWO_BUTTONS, new AddProductHistoryDialogListener(this));
    	//获取本地缓存数据，进行匹配
        List<CartItem> records = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
        if (records == null || records.size() <= 0
                || JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null) {
            // A cached customer with no lines, or lines with no customer, cannot be resumed, so
            // both halves are deleted together.
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
            setupCartView();
            bindClickListeners();
            refreshCart();
        } else {
        	// If the prompt is shown, this method neither builds the adapter nor binds click
        	// listeners; AddProductHistoryDialogListener is left to act on the user's answer.
        	if (isShowHistoryDialog) {
		        historyDialog.setMessage(getString(R.string.order_init_tip));
		        historyDialog.show();//显示确认框，是否加载本地缓存数据
            } else {
            	setupCartView();
	            bindClickListeners();
	            refreshCart();
            }
        }
    }

    /**
     * Products can only be chosen once a customer is cached; otherwise the choose-customer-first
     * dialog opens instead. The code is a scanned value, or "" when opened from an add button.
     */
    private void openProductSelect(String code) {
        CacheItem cancelCacheItem = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
        if (cancelCacheItem == null) {
            cmFirstDialog.show();
        } else {
            Intent i = new Intent(mContext, ProductSelectActivityNew.class);
            QueryConfig config = new QueryConfig();
            config.sortOrder = ProductSelectManager.ProductPageType.DINGHUOHUI;
            config.showStock = false;
            config.scanCode = code;
            // The hint passed to the picker is the cached customer's code.
            config.hint = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey).getCode();
            config.multiSelect = true;
            config.showPrice = true;
            config.editCount = true;
            config.showUnit = true;
            config.selectedItems.clear();
            config.allowDelete = OrderPermission.getInstance().canDelete();
            // The picker is always given these five filter tabs, in this order.
            config.selectedItems.add(filterConfig.newTab);
            config.selectedItems.add(filterConfig.hotTab);
            config.selectedItems.add(filterConfig.promoTab);
            config.selectedItems.add(filterConfig.giftTab);
            config.selectedItems.add(filterConfig.collectTab);
            // Only when the user may delete products are the cached lines passed to the picker as
            // data filters.
            if (JxcCacheManager.getInstance(this).loadPdCaches(cacheKey) != null
                    && OrderPermission.getInstance().canDelete()) {//如果需要删除选中的商品
                config.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey));
            }
            config.entityClass = getClass();
            config.filter = new ProductQuery();
            config.filter.stockOnly = false;
            config.showCart = true;
            config.showHistory = false;
            config.showFilter = true;
            i.putExtra("param", config);
            startActivityForResult(i, 1111);
        }
    }

    /**
     * Builds the adapter over cartItems, shows the cached customer if there is one, then loads
     * lines and totals. bindViews must run first, because every view used here is created there.
     */
    final void setupCartView() {
        themeLabel.setContent(order.getStoreName());

        cartAdapter = new DingHuoHuiCartAdapter(mContext, cartItems,
                OrderPermission.getInstance().canDelete(), cacheKey);
        cartAdapter.setListener(this);
        cartListView.setAdapter(cartAdapter);
        // A cache colour hint of 0 makes it transparent, so the list background shows while
        // scrolling.
        cartListView.setCacheColorHint(0);
        CacheItem cancelCacheItem = JxcCacheManager.getInstance(this).loadCmCache(cacheKey);

        if (cancelCacheItem != null) {
            customerSelectView.setCmCustomerInfo(JxcCacheManager.getInstance(mContext).toCustomerInfo(
                    cancelCacheItem));
        }

        loadCartItems();
        updateSummary();
    }

    /**
     * Reloads lines from the cache and switches the header. Any line shows the scan and add
     * buttons; an empty cart shows the empty view, which has its own scan and add entries.
     */
    final void refreshCart() {
        loadCartItems();
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        if (cartItems != null && cartItems.size() > 0) {
            scanView.setVisibility(View.VISIBLE);
            addProductView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            scanView.setVisibility(View.GONE);
            addProductView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both totals come from ProductPriceHelper for cacheKey, not from cartItems, so they follow
     * the cache. The button label adds the line count, for example place_order_1 followed by "(3)"
     * for three lines.
     */
    final void updateSummary() {
        if (priceText != null) {
            priceText.setText("¥" + ProductPriceHelper.formatTotalAmount(cacheKey));
            amountLabel.setContent("¥" + ProductPriceHelper.formatTotalAmount(cacheKey));
        }
        // With lines in the cart, changing the customer first shows the change_cm_tips
        // confirmation; with an empty cart the change needs no confirmation.
        if (cartItems.size() > 0) {
            customerSelectView.setOnSelectClickDialog(changeCmTips, selectClickListener);
            submitButton.setEnabled(true);
            submitButton.setText(getString(R.string.place_order_1) + "(" + cartItems.size() + ")");
        } else {
            customerSelectView.setOnSelectClickDialog(null, selectClickListener);
            submitButton.setEnabled(false);
            submitButton.setText(getString(R.string.place_order_1));
        }
    }

    /**
     * Created as the activity is constructed and handed to the customer selector on every
     * updateSummary call.
     */
    private CustomerSelectView.SelectClickListener selectClickListener = new AddProductCustomerClearListener(this);

    /**
     * Finds the top-bar views and inflates the header layout, which holds the theme, amount,
     * remark, customer selector and scan/add buttons. The header is added to the list, so it
     * scrolls with the lines. It also builds the delete, choose-customer-first and exit dialogs.
     */
    private void bindViews() {
        titleView = (View) findViewById(R.id.order_title);
        topbarLeftImg = (ImageView) findViewById(R.id.order_topbar_img_left);
        topbarTitle = (TextView) findViewById(R.id.order_topbar_tv_center);

        submitButton = (Button) findViewById(R.id.submit);

        topCartFooterView = findViewById(R.id.llTopCartF);

        View headView1 = View.inflate(mContext,R.layout.add_dinghuohui_pd_head_layout,null);

        themeLabel = (LabelViewH) headView1.findViewById(R.id.zhuti);
        amountLabel = (LabelViewH) headView1.findViewById(R.id.amount);
        remarkView = (SingleTextView) headView1.findViewById(R.id.remark);

        amountLabel.setLabel(getString(R.string.dinghuo_amount2));
        themeLabel.setLabel(getString(R.string.zhuti));
        remarkView.setLabel(getString(R.string.remark));
        remarkView.setBottomLineStatus(false);

        themeLabel.setContentGravity(Gravity.RIGHT);
        amountLabel.setContentGravity(Gravity.RIGHT);
        emptyView = headView1.findViewById(R.id.empll);
        emptyScanView = headView1.findViewById(R.id.empScan);
        emptyAddView = headView1.findViewById(R.id.empAddP);
        scanView = headView1.findViewById(R.id.scan);

        addProductView = headView1.findViewById(R.id.addProduct);
        scanFooterView = (View) findViewById(R.id.scanF);
        addProductFooterView = (View) findViewById(R.id.addProductF);

        customerSelectView = (CustomerSelectView) headView1
                .findViewById(R.id.order_cart_customer_ll);
        customerSelectView.setMustinput("1");
        customerSelectView.setLabel(getString(R.string.customer_name));
        customerSelectView.setContentGravity(Gravity.RIGHT);
        // When editing an existing order, the customer cannot be changed.
        if (modifyMode)
            customerSelectView.setEnabled(false);

        customerSelectView
                .setOnCustomerSelectListener(new AddProductCustomerSelectListener(this));

        topCartView = headView1.findViewById(R.id.llTopCart);
        priceText = (TextView) findViewById(R.id.order_cart_product_price);
        cartListView = (ListView) findViewById(R.id.order_cart_product_lv);
        cartListView.addHeaderView(headView1);
        cartListView.setHeaderDividersEnabled(false);
        cartListView.setOnScrollListener(new AddProductListScrollListener(this));

        // A "title" extra overrides the default add_dinghuodan title.
        topbarTitle
                .setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title")
                        : getString(R.string.add_dinghuodan));
        // This dialog's listener is the activity itself, so its buttons arrive in onClick as
        // button1 and button2.
        deleteDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                getString(R.string.delete_pd_ask), ConfirmDialog.STYLE_TWO_BUTTONS, this);

        cmFirstDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                getString(R.string.rg_first_cm_than_product), ConfirmDialog.STYLE_TWO_BUTTONS,
                new AddProductDialogClickListener(this));
        cmFirstDialog.setButtonText(getString(R.string.chexiao_str_opt_customer), R.id.button1);
        cmFirstDialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
        backDialog = new NewVersionAlert(this, getString(R.string.res_msg_tip),
                NewVersionAlert.STYLE_THREE_BUTTONS, new AddProductExitDialogListener(this));

    }

    /**
     * Both initCart paths call this after setupCartView. The submit button is not bound here.
     */
    final void bindClickListeners() {
        topbarLeftImg.setOnClickListener(this);
        emptyScanView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        scanFooterView.setOnClickListener(this);
        emptyAddView.setOnClickListener(this);
        addProductView.setOnClickListener(this);
        addProductFooterView.setOnClickListener(this);
    }

    /**
     * Called on resume. Before the adapter exists, only cartItems is refilled; once it exists, the
     * list redraws and the customer field is cleared if the cached customer is gone.
     */
    private void reloadCart() {
        if (cartAdapter != null) {
            refreshCart();
            CacheItem cancelCacheItem = JxcCacheManager.getInstance(mContext)
                    .loadCmCache(cacheKey);
            if (cancelCacheItem == null) {
                customerSelectView.clearCustomer();
            }
        } else {
            loadCartItems();
        }
        updateSummary();

        if (cartItems.size() > 0 && needScrollToEnd) {
            // Aims ten positions past the line count, so the scroll heads for the bottom of the
            // list, whose positions also include the header row.
            cartListView.smoothScrollToPosition(cartItems.size() + 10);
            needScrollToEnd = false;
        }
    }

    /**
     * Lines whose product is no longer in OfflineProductStore are deleted from the cache as they
     * are met. Each load therefore also prunes stale lines for good.
     */
    private void loadCartItems() {
        cartItems.clear();

        List<CartItem> allItems = JxcCacheManager.getInstance(this).loadPdCaches(cacheKey);
        if (allItems != null && allItems.size() > 0) {
            for (CartItem item : allItems) {
                if (OfflineProductStore.getInstance(this).getProductById(item.getProductId()) != null) {
                    cartItems.add(item);
                } else {// 离线库中找不到的产品从缓存中删除
                    JxcCacheManager.getInstance(this).deletePdCache(item);
                }
            }
        }
    }

    /**
     * Called by the cart adapter. It only opens the confirmation; the line is deleted in onClick
     * when button1 is clicked.
     */
    @Override
    public void onItemSelected(CartItem record) {
        deleteDialog.setMessage(getString(R.string.delete_pd_ask));
        deleteDialog.show();
        currentCartItem = record;
    }

    NewVersionAlert backDialog;

    /**
     * With cached lines, the three-button exit dialog opens and its listener decides what happens.
     * With none, both cache halves are cleared and the screen closes.
     */
    @Override
    public void back() {
        List<CartItem> items = JxcCacheManager.getInstance(mContext)
                .loadPdCaches(cacheKey);
        if (items != null && items.size() > 0) {
            backDialog.setMessage(getString(R.string.order_selectproduct_tip));
            backDialog.setButtonText(getString(R.string.back_save), R.id.button2);
            backDialog.setButtonText(getString(R.string.back_2), R.id.button4);
            backDialog.setButtonText(getString(R.string.cancel),R.id.button1);
            backDialog.show();
        } else {
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
            finish();
        }
    }

    /**
     * The progress dialog is dismissed for every message, before the switch. Only what 1004 is
     * handled, with obj treated as a SubmitResponse.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        dismissProgressDialog();
        switch (msg.what) {
            case 1004:
                SubmitResponse respon = (SubmitResponse) msg.obj;
                if (respon.isSuccess()) {
                    // Only a success flag together with code "1" counts as saved. A success with
                    // any other code is reported like a failure.
                    if ("1".equals(respon.code)) {
                        // Asks DingHuoHuiZhuTiSelectActivity to close, then opens the saved
                        // order's detail by id. The cache is emptied so the next visit starts
                        // clean.
                        EventCenter.getInstance().postEvent("close_activity", null,
                                DingHuoHuiZhuTiSelectActivity.class);
                        Intent i = new Intent(mContext, DingHuoHuiDetailActivity.class);
                        i.putExtra("id", respon.id);
                        startActivity(i);
                        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
                        JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
                        this.finish(false);
                    } else {
                        String msgStr = respon.message;
                        // An empty server message falls back to the connect_timeout text.
                        if (Utils.isEmpty(msgStr)) {
                            msgStr = getString(R.string.connect_timeout);
                        }
                        showToast(msgStr);
                    }
                } else {
                    String msgStr = respon.message;
                    if (Utils.isEmpty(msgStr)) {
                        msgStr = getString(R.string.connect_timeout);
                    }
                    showToast(msgStr);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives a list of cart lines from EventCenter; this activity registers as an observer in
     * onCreate. When deleting is allowed, every cached line is removed first, so the list replaces
     * the cart; otherwise it is merged in.
     */
    @Override
    public void hasData(EventCenter.EventMessage event) {
        List<CartItem> mNewScaned = (List<CartItem>) event.data;
        if (mNewScaned != null) {
            if (OrderPermission.getInstance().canDelete()) {//如果可以删除产品
                JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
            }
            for (CartItem item : mNewScaned) {
                // A count that parses to 0.0 removes the line. Given counts "0" and "2", the first
                // is deleted and the second is stamped with cacheKey and the current time, then
                // inserted.
                if (Utils.parseDouble(item.getCount(), 0.0) == 0.0) {
                    JxcCacheManager.getInstance(mContext).deletePdCache(item);
                } else {
                    item.setCacheKey(cacheKey);
                    item.setUpdateTime(System.currentTimeMillis());
                    JxcCacheManager.getInstance(this).insertPdCache(item);
                }
            }
            // The cart itself is not redrawn here; the flag is read by the next reloadCart, which
            // runs on resume.
            needScrollToEnd = true;
        }
    }

    private static final int SELECT_PRO_RESULT = 1002;

    /**
     * Only RESULT_OK results are handled. Request 1002 returns a selectedList of lines and request
     * 291 returns a scan result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case SELECT_PRO_RESULT:
                if (data != null) {
                    List<CartItem> newSelected = (List<CartItem>) data
                            .getSerializableExtra("selectedList");
                    if (newSelected != null) {
                        // Zero-count lines are deleted from the cache and collected here, so that
                        // updatePdCaches below only gets lines that still have a quantity.
                        List<CartItem> zeroProduct=new ArrayList<CartItem>();
                        for (CartItem cartItem : newSelected) {
                            if (Utils.parseDouble(cartItem.getCount(), 0.0) == 0.0) {
                                zeroProduct.add(cartItem);
                                JxcCacheManager.getInstance(mContext).deletePdCache(cartItem);
                            } else {
                                // A line with no record id is not cached yet, so it is inserted
                                // first. updatePdCaches below then writes every remaining line,
                                // old and new.
                                if (Utils.isEmpty(cartItem.getRecordId())) {
                                    cartItem.setCacheKey(cacheKey);
                                    cartItem.setUpdateTime(System.currentTimeMillis());
                                    JxcCacheManager.getInstance(this).insertPdCache(cartItem);
                                }
                            }
                        }
                        newSelected.removeAll(zeroProduct);
                        JxcCacheManager.getInstance(this).updatePdCaches(newSelected);
                        refreshCart();
                    }
                }
                break;
            case 291:
                if (data != null) {
                    final Bundle bundle = data.getBundleExtra("qrResult");
                    // The scanned string becomes the picker's scan code; openProductSelect still
                    // checks for a cached customer first.
                    String type = bundle.getString("result");
                    openProductSelect(type);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delete dialog confirm. The cart and totals redraw only if the cache delete reports
            // success; otherwise a failure toast is shown. The dialog is dismissed in both cases.
            case R.id.button1:
                if (currentCartItem != null) {
                    if (JxcCacheManager.getInstance(mContext).deletePdCache(currentCartItem)) {
                        refreshCart();
                        updateSummary();
                    } else {
                        showToast(getString(R.string.delete_failure));
                    }
                }
                deleteDialog.dismiss();
                break;
            case R.id.button2:
                deleteDialog.dismiss();
                break;
            case R.id.addProduct:
            case R.id.addProductF:
            case R.id.empAddP:
                openProductSelect("");
                break;
            case R.id.order_topbar_img_left:
                back();
                break;
            case R.id.scanF:
            case R.id.empScan:
            case R.id.scan:
                // Scanning needs a cached customer just as adding does. With one, the capture
                // screen opens under request 291.
                CacheItem cancelCacheItem = JxcCacheManager.getInstance(mContext).loadCmCache(
                        cacheKey);
                if (cancelCacheItem == null) {
                    cmFirstDialog.show();
                } else {
                    Intent qrCodeIntent = new Intent(mContext, OrderCaptureActivity.class);
                    startActivityForResult(qrCodeIntent, 291);
                }
                break;

            case R.id.submit:
                // Submit checks run in order: the cart is not empty, no line is unavailable, then
                // checkCart. ls.text is shown whenever ls.visible is set, even when the cart
                // passes, and only ls.checked lets the submit go on.
                if (cartItems.size() == 0) {
                    showToast(getString(R.string.no_pd_in_cart));
                } else {
                    if (cartAdapter.hasUnavailableItem()) {
                        showToast(getString(R.string.has_delete_pd_in_cart));
                        break;
                    }

                    ListState ls = cartAdapter.checkCart();
                    if (ls.visible) {
                        showToast(ls.text);
                    }
                    if (ls.checked) {
                        if (customerSelectView.getCmCustomerInfo() == null) {
                            showToast(getString(R.string.select_customer_tips));
                            return;
                        }
                        // The order fields are filled from these sources: the customer id and
                        // name, the cached total, today's date as yyyy-MM-dd, the signed-in user's
                        // id and name, and the remark text.
                        order.setBarcode(customerSelectView.getCmCustomerInfo().id);

                        order.setRemark(customerSelectView.getCmCustomerInfo().name);
                        order.setPrice(ProductPriceHelper.getTotalAmount(cacheKey));
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale
                                .getDefault());
                        String submitDate = format.format(new Date());
                        order.setUpdateTime(submitDate);
                        order.setColor(LoginConfig.getInstance().getPersonUserId(mContext));
                        order.setSize(LoginConfig.getInstance().getPersonName(mContext));
                        order.setWarehouse(remarkView.getInputText().toString());

                        List<DingHuoHuiPd> records = new ArrayList<DingHuoHuiPd>();
                        for (int i = 0; i < cartItems.size(); i++) {
                            DingHuoHuiPd record = new DingHuoHuiPd();
                            CartItem item = cartItems.get(i);
                            Product pd = OfflineProductStore.getInstance(mContext).getProductById(
                                    item.getProductId());
                            OfflineProduct topUnit = OfflineProductStore.getInstance(mContext)
                                    .getTopUnit(item.getUnitId());
                            // A line added on the picker without its change screen has no price:
                            // the product's price is the line's.
                            Double price = item.getPrice() != null || pd == null ? item.getPrice()
                                    : ProductPriceHelper.getItemPrice(item, pd);
                            // The line amount is the price times the parsed count, with 0.0 as the
                            // fallback for each, for example 3.5 × "4" = 14.0.
                            record.setWeight(Utils.parseDouble(price, 0.0)
                                    * Utils.parseDouble(item.getCount(), 0.0));
                            record.setBatchNo(item.getBatchNo());

                            // Base quantity divided by the top unit's conversion rate. For example
                            // 24 / 12 = 2.0; with no top unit the divisor is 1.0 (24.0), and with
                            // no product the quantity is 0.0.
                            record.quantity = pd == null ? 0.0 : Utils.parseDouble(pd
                                    .getBaseQuantity(), 0.0)
                                    / (topUnit == null ? 1.0 : Utils.parseDouble(topUnit.getConversionRate(),
                                    1.0));
                            // The raw count string is stored as the tax price, and the product id
                            // as the item name.
                            record.setTaxPrice(item.getCount());
                            record.setItemName(item.getProductId());
                            record.setUnit(item.getUnitId());
                            record.setItemCode(item.getItemCode());
                            record.setUnitPrice(price);
                            record.setSize(item.getSize());
                            records.add(record);
                        }
                        // The request runs on its own thread with mHandler, and the result is
                        // handled in handleMessage.
                        showProgressDialog("");//显示进度框
                        OrderSaveRequest request = new OrderSaveRequest(auth_code, order, records);
                        OrderRequestThread th = new OrderRequestThread(mHandler, request);
                        th.start();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Without an order extra, back() runs and no views, handler, cache key or observer are set up.
     * Otherwise the cache key is set before bindViews and initCart, because both rely on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_dinghuohui_pd_ayout);

        filterConfig = new ProductFilterTabs();

        // Permissions are synced before any canDelete check, which happens in initCart and later.
        OrderPermission.getInstance().syncPermissions();

        order = (DingHuoHui) getIntent().getSerializableExtra("dinghuohui");
        if (order == null)
            back();
        else {
            modifyMode = getIntent().getBooleanExtra("modify", false);
            isShowHistoryDialog = getIntent().getBooleanExtra("isShowHistoryDialog", true);
            initializeHandler();

            cacheKey = "dinghuohui_cache";
            bindViews();
            initCart();
            EventCenter.getInstance().addObserver(this);
        }
    }

    /**
     * Every resume after the first redraws from the cache, so changes made on other screens show
     * up. The first resume also reloads when the history prompt is turned off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!firstFocus || !isShowHistoryDialog) {
            reloadCart();
        }
    }

    /**
     * On first focus the customer selector may pick a lone customer automatically; this runs once,
     * because firstFocus is then set false.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (customerSelectView != null && firstFocus) {
            customerSelectView.autoSelectSingle(true);
            firstFocus = false;
        }

        super.onWindowFocusChanged(hasFocus);
    }

}
