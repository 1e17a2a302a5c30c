/*
 * Runs a distribution-order shopping cart. The cart rows and the chosen customer are kept in
 * JxcCacheManager under cacheKey and shown in a ListView: its header holds the customer and
 * supplier selectors and the scan/add buttons, and its footer holds the promotion gift area.
 * onCreate reads the intent flags, picks cacheKey and builds the views, then initCart decides
 * whether to restore, ask about, or clear the cached cart. Each change to the cart (product events
 * in hasData, activity results, deletions) rewrites the cache, redraws the list and totals, then
 * uploadCartItems sends the non-gift rows in a PromotionGiftRequest on a background thread. The
 * reply comes back in handleMessage and rebuilds the cached gift rows and the gift section, while
 * submit checks the cart before opening DMSOrderInfoActivity.
 */
package com.wellavan.lightapp.dms.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PromotionGiftRequest;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PromotionGiftResponse;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.dms.order.model.OrderInfo;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.ProductSelectActivityDMS;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.ProductSelectSugActivity;
import com.wellavan.lightapp.product.adapter.DmsCartAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryOptions;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DMSGiftView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DMSOrderCartActivity extends WqBaseActivity implements android.view.View.OnClickListener, ConfirmDialog.ConfirmDialogListener, OnItemListener {
    /**
     * Read once from the application singleton when the class loads; updateTotal uses it as the
     * confirm text for changing the customer once a supplier is chosen.
     */
    private static final String changeCmTips = ExmobiApp.getInstance().getString(R.string.change_cm_tips);
    private View addProductFloatView;
    private View addProductView;
    /**
     * Chosen in onCreate from isSeniorVisit. Every cache read and write in this activity is keyed
     * by it, and submit passes it on as the "function" extra.
     */
    String cacheKey;
    CustomerSelectView_Vertical customerSelectView;
    private ConfirmDialog deleteDialog;
    private View emptyAddProductView;
    private View emptyLayout;
    private View emptyScanView;
    private LinearLayout giftTitleLayout;
    private LinearLayout giftsLayout;
    private ImageView leftImageView;
    private View modifyGiftButton;
    private TextView priceText;
    /**
     * The row picked for deletion in onItemSelected; onClick deletes it when the delete dialog's
     * button1 is pressed. It is not cleared after use.
     */
    private CartItem pendingItem;
    private View scanFloatView;
    private View scanView;
    CustomerSelectView_Vertical supplierSelectView;
    private TextView titleView;
    private TextView totalCountText;
    private Button submitButton;
    ConfirmDialog backDialog;
    ConfirmDialog sugOrderDialog;
    View topCartLayout;
    private ListView cartListView;
    private DmsCartAdapter cartAdapter;
    /**
     * The same list instance is handed to DmsCartAdapter, and reloadCartItems clears and refills
     * it in place so the adapter sees changes. Reassigning this field would leave the adapter
     * showing a stale list.
     */
    private List<CartItem> cartItems = new ArrayList();
    private ConfirmDialog initDialog;
    private View bottomLayout;
    private boolean isModify = false;
    private boolean isSeniorVisit = false;
    boolean isFromSug = false;
    private boolean showHistoryDialog = true;
    View titleLayout;
    View topCartFloatLayout;
    private OrderInfo sourceOrder;
    /**
     * Passed to the customer selector by updateTotal, with or without the change-customer confirm
     * text.
     */
    private CustomerSelectView_Vertical.OnSelectClickListener selectListener = new CartSelectClickListener(this);

    /**
     * Chooses one of three start paths, depending on the suggestion flag, on the cached rows and
     * on the cached customer. Only the first and third paths build the cart view and bind clicks
     * here.
     */
    private void initCart() {
        // The reset dialog is shown only when cached rows and a cached customer both exist and
        // showHistoryDialog is true. In that branch this method neither sets up the cart view nor
        // binds the click listeners.
        initDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                ConfirmDialog.CONFIRM_STYLE, new CartResetClickListener(
                this));
        final List<CartItem> pdCacheList = JxcCacheManager.getInstance(
                mContext).loadPdCaches(cacheKey);  //产品条目
        if(isFromSug){ //从智能建议过来的需要从新计算价格
        	// setupCartView runs first because its refreshCartView fills cartItems, and the upload
        	// just below reads that list to recompute gifts.
        	setupCartView();
            bindClickListeners();
            uploadCartItems(customerSelectView.getCustomerName(),
                    cartItems);
        }else if (pdCacheList != null && pdCacheList.size() > 0
                && JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) != null) {  //购物车缓存有数据，客户也缓存了的情况 
            if (showHistoryDialog) {
                initDialog
                        .setMessage(getString(R.string.order_init_tip));
                initDialog.show();
            } else {
                setupCartView();
                bindClickListeners();
            }
        } else {   //购物车缓存无数据或者客户缓存无数据的情况都清空重来
            // Either part of the cache is missing, so the rows, the cached customer and the
            // product cache for this key are all removed before an empty cart is built.
            JxcCacheManager.getInstance(mContext)
                    .deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey); //删除对应客户
            JxcCacheManager.getInstance(mContext)
                    .clearPdCaches(cacheKey);
            setupCartView(); //初始化所有界面
            bindClickListeners(); //绑定点击事件
        }
    }

    /**
     * Request code 10010 is handled in onActivityResult, where the returned list replaces all of
     * the customer's cached rows.
     */
    private void startSugSelect(String cmId) {
        Intent intent = new Intent(mContext, ProductSelectSugActivity.class);
        intent.putExtra("cmId", cmId);
        startActivityForResult(intent, 10010);
    }

    /**
     * Queries with type "5", passing the customer's id as cmId together with the trade type.
     * CartCustomerResultListener receives the result.
     */
    void loadCustomerInfo(String bizRange, String tradeType) {
        CmSelectParam cmParam = new CmSelectParam();
        cmParam.type = "5";
        cmParam.cmId = bizRange;
        cmParam.tradeType = tradeType;
        CustomerLoader.load(mContext, cmParam, new CartCustomerResultListener(this));
    }

    /**
     * Only non-gift rows are sent, and a null isGift counts as non-gift. For example, three rows
     * with one gift send two. With nothing to send, the cached rows are cleared through
     * deletePdCaches(cacheKey, true) and the gift area is redrawn without any request. Otherwise a
     * progress dialog is shown and the thread posts its result to mHandler, and handleMessage
     * dismisses the dialog.
     */
    private void uploadCartItems(String customerName, List<CartItem> cartItems) {
        final List<CartItem> itemList = new ArrayList();
        for (CartItem item : cartItems) {
            if (item.isGift() == null || !item.isGift()) {
                itemList.add(item);
            }
        }
        if (itemList.size() == 0) {
            JxcCacheManager.getInstance(mContext).deletePdCaches(cacheKey, true);
            refreshGifts();
        } else {
            showProgressDialog("");
            PromotionGiftRequest request = new PromotionGiftRequest(auth_code,
                    customerName, itemList);
            OrderRequestThread subThread = new OrderRequestThread(mHandler, request);
            subThread.start();
        }
    }

    /**
     * Needs a cached customer; without one, the suggestion-order dialog appears instead. When
     * isScan is true it also needs a supplier name. gotoAddProduct always passes true, so the add
     * buttons need a supplier too, while the startup call from onCreate passes false.
     */
    private void gotoProductSelect(String q, boolean isScan) {
        CacheItem customerCacheItem = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
        if (customerCacheItem == null) {
            sugOrderDialog.show();
        } else if (isScan && StringUtils.isEmpty(supplierSelectView.getCustomerName())) {
            showToast(getString(R.string.input_supplier));
        } else {
            Intent intentPro = new Intent(this, ProductSelectActivityDMS.class);
            QueryOptions options = new QueryOptions();
            options.sortOrder = ProductSelectManager.ProductPageType.DMS_ORDER;
            options.checkable = true;
            options.showImage = true;
            options.showSpec = true;
            options.tag = q;
            // This second cache load cannot be null here, because the first branch already
            // returned on a missing customer for the same key.
            options.hint = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey).getCode();
            options.showBrand = true;
            options.dataFilters.clear();
            options.singleMode = OrderConfig.getInstance().isSingleMode();
            List<CartItem> flaggedCartItems = JxcCacheManager.getInstance(mContext).loadFlaggedPdCaches(cacheKey);
            // The shared selection list is cleared first so entries from an earlier selection do
            // not carry over.
            ProductSelectManager.getInstance().products.clear();
            for (CartItem item : flaggedCartItems) {
                ProductValidity gift = JxcCacheManager.getInstance(mContext).loadPromotion(item.getProductCode());
                // A promotion is added only when one exists for the product code and it is not
                // within its validity.
                if (!(gift == null || gift.isWithinValidity())) {
                    ProductSelectManager.getInstance().products.add(gift);
                }
            }
            // Existing cart rows become data filters only in single mode, and only when the cached
            // list is non-null.
            if (!(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey) == null || !OrderConfig.getInstance().isSingleMode())) {
                options.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey));
            }
            options.entityClass = getClass();
            options.filter = new ProductQuery();
            options.filter.stockOnly = false;
            options.filter.stockOnly = true;
            options.filter.inPrice = true;
            options.multiSelect = true;
            options.showUnit = OrderConfig.getInstance().isShowUnit();
            intentPro.putExtra("param", options);
            startActivity(intentPro);
        }
    }

    /**
     * Binds the adapter to the shared cartItems list, then sets up the customer and supplier. A
     * senior visit not coming from a suggestion takes the customer from intent extras; otherwise
     * it comes from the cache or from a default-customer query.
     */
    final void setupCartView() {
        this.cartAdapter = new DmsCartAdapter(this.mContext, this.cartItems, OrderConfig.getInstance().isSingleMode(), this.cacheKey);
        this.cartAdapter.setListener(this);
        this.cartListView.setAdapter(this.cartAdapter);
        // A transparent cache color hint stops the list from painting a solid background behind
        // rows while scrolling.
        this.cartListView.setCacheColorHint(0);
        if (this.isSeniorVisit && !this.isFromSug) {
            // cmId, cmName and seniorVisitId are all required. If any is empty, the activity shows
            // a toast and leaves through back(), which also wipes this key's cache on this
            // senior-visit path.
            if (TextUtils.isEmpty(getIntent().getStringExtra("cmId")) || TextUtils.isEmpty(getIntent().getStringExtra("cmName")) || TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))) {
                showToast(getString(R.string.require_params_failure));
                back();
            } else {
                CustomerInfo cmSelect = new CustomerInfo();
                cmSelect.id = getIntent().getStringExtra("cmId");
                cmSelect.name = getIntent().getStringExtra("cmName");
                cmSelect.location = getIntent().getStringExtra("cmLocation");
                cmSelect.tradeType = getIntent().getStringExtra("tradeType");
                this.customerSelectView.setCmCustomerInfo(cmSelect);
                // The customer is written to the cache only when none is cached for the key, so an
                // existing cache entry is not overwritten.
                if (JxcCacheManager.getInstance(this).loadCmCache(this.cacheKey) == null) {
                    JxcCacheManager.getInstance(this).saveCmCache(JxcCacheManager.getInstance(this).toCmCache(cmSelect, this.cacheKey));
                }
                // When modifying, the supplier is fixed from the source order and the selector
                // stays disabled as initViews left it. Otherwise the selector is enabled and the
                // suppliers for this customer are loaded.
                if (this.isModify) {
                    if (this.sourceOrder != null) {
                        CustomerInfo supplier = new CustomerInfo();
                        supplier.id = this.sourceOrder.supplyId;
                        supplier.name = this.sourceOrder.supplyName;
                        this.supplierSelectView.setCmCustomerInfo(supplier);
                    }
                } else {
                    this.supplierSelectView.setEnabled(true);
                    // An empty trade type falls back to "2". For example, a null tradeType passes
                    // "2" both here and to loadCustomerInfo.
                    this.supplierSelectView.setDMSParam("5", cmSelect.id, StringUtils.isEmpty(cmSelect.tradeType) ? "2" : cmSelect.tradeType, "2");
                    loadCustomerInfo(cmSelect.id, StringUtils.isEmpty(cmSelect.tradeType) ? "2" : cmSelect.tradeType);
                }
                PurchaseConfig.getInstance().requestOrderInfo(cmSelect.id);
            }
        } else {
            CacheItem cacheItem = JxcCacheManager.getInstance(this).loadCmCache(this.cacheKey);
            if (cacheItem != null) {
                this.customerSelectView.setCmCustomerInfo(JxcCacheManager.getInstance(this.mContext).toCustomerInfo(cacheItem));
                if (this.isModify) {
                    if (this.sourceOrder != null) {
                        CustomerInfo item = new CustomerInfo();
                        item.id = this.sourceOrder.supplyId;
                        item.name = this.sourceOrder.supplyName;
                        this.supplierSelectView.setCmCustomerInfo(item);
                    }
                } else {
                    this.supplierSelectView.setEnabled(true);
                    // The cached item's getName() value, defaulting to "2" when empty, fills the
                    // trade-type argument both here and in loadCustomerInfo.
                    this.supplierSelectView.setDMSParam("5", cacheItem.getCode(), StringUtils.isEmpty(cacheItem.getName()) ? "2" : cacheItem.getName(), "2");
                    loadCustomerInfo(cacheItem.getCode(), StringUtils.isEmpty(cacheItem.getName()) ? "2" : cacheItem.getName());
                }
                PurchaseConfig.getInstance().requestOrderInfo(cacheItem.getCode());
            } else {
                // No cached customer, so a default one is requested with a type "4" query.
                loadDefaultCustomer();
            }
        }
        // Rows are reloaded before the totals. refreshGifts also ends by calling updateTotal, so
        // the totals are set again after the gift views are rebuilt.
        refreshCartView();
        updateTotal();
        refreshGifts();
    }

    private void gotoAddProduct(String tag) {
        gotoProductSelect(tag, true);
    }

    /**
     * Reloads rows from the cache and notifies the adapter. With no rows, the add-product row is
     * hidden and the empty layout is shown; otherwise the reverse.
     */
    final void refreshCartView() {
        reloadCartItems();
        if (this.cartAdapter != null) {
            this.cartAdapter.notifyDataSetChanged();
        }
        if (this.cartItems == null || this.cartItems.size() <= 0) {
            this.addProductView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.addProductView.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the cached total amount with a yen sign and a price summary built from the cached
     * rows. The submit button is enabled only with rows and shows their count, for example "(3)"
     * for three rows.
     */
    final void updateTotal() {
        if (this.priceText != null) {
            this.priceText.setText("\u00a5" + ProductPriceHelper.formatTotalAmount(this.cacheKey));
        }
        if (this.totalCountText != null) {
            this.totalCountText.setText(ProductPriceHelper.buildPriceSummary(JxcCacheManager.getInstance(this.mContext).loadPdCaches(this.cacheKey)));
        }
        if (this.cartItems.size() > 0) {
            this.submitButton.setEnabled(true);
            this.submitButton.setText(getString(R.string.place_order_1) +  "(" + this.cartItems.size() + ")");
        } else {
            this.submitButton.setEnabled(false);
            this.submitButton.setText(getString(R.string.place_order_1));
        }
        // With no supplier chosen, the customer selector gets no confirm text; once a supplier is
        // set, changing the customer first shows changeCmTips.
        if (StringUtils.isEmpty(this.supplierSelectView.getCustomerName())) {
            this.customerSelectView.setOnSelectClickDialog(null, this.selectListener);
        } else {
            this.customerSelectView.setOnSelectClickDialog(changeCmTips, this.selectListener);
        }
    }

    /**
     * Queries with type "4" and no cmId; CartCustomerSelectListener receives the result.
     */
    private void loadDefaultCustomer() {
        CmSelectParam cmParam = new CmSelectParam();
        cmParam.type = "4";
        CustomerLoader.load(mContext, cmParam, new CartCustomerSelectListener(this));
    }

    /**
     * Must run before initCart, because setupCartView, refreshCartView and bindClickListeners all
     * use the fields set here. The header inflated as view2 holds the selectors and the empty,
     * scan and add views, and the footer holds the gift area.
     */
    private void initViews() {
        if (!PurchaseConfig.getInstance().isPriceVisible()) {
            // INVISIBLE hides the amount but keeps its space in the layout, unlike GONE.
            findViewById(R.id.llAmount).setVisibility(View.INVISIBLE);
        }
        this.titleLayout = findViewById(R.id.order_title);
        this.leftImageView = (ImageView) findViewById(R.id.order_topbar_img_left);
        this.titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        this.submitButton = (Button) findViewById(R.id.submit);
        this.topCartFloatLayout = findViewById(R.id.llTopCartF);
        this.scanFloatView = findViewById(R.id.scanF);
        this.addProductFloatView = findViewById(R.id.addProductF);
        View view2 = View.inflate(this.mContext, R.layout.dms_order_layout_cart_head, null);
        this.emptyLayout = view2.findViewById(R.id.empll);
        this.emptyScanView = view2.findViewById(R.id.empScan);
        this.emptyAddProductView = view2.findViewById(R.id.empAddP);
        this.scanView = view2.findViewById(R.id.scan);
        this.addProductView = view2.findViewById(R.id.addProduct);
        this.supplierSelectView = (CustomerSelectView_Vertical) view2.findViewById(R.id.agencySelectView);
        this.supplierSelectView.setMustinput("1");
        this.supplierSelectView.setLabel(getString(R.string.supplier));
        this.supplierSelectView.setBottomLineStatus(false);
        // The supplier selector starts disabled; setupCartView enables it only when not modifying
        // an order.
        this.supplierSelectView.setEnabled(false);
        this.customerSelectView = (CustomerSelectView_Vertical) view2.findViewById(R.id.order_cart_customer_ll);
        this.customerSelectView.setMustinput("1");
        this.customerSelectView.setDMSParam("4", null, null, null);
        this.customerSelectView.setLabel(getString(R.string.customer_name));
        this.customerSelectView.setOnCustomerSelectListener(new CartCustomerChangeListener(this));
        // The customer cannot be changed during a senior visit (by flag or by a seniorVisitId
        // extra), after a suggestion, or when modifying an order.
        if (this.isSeniorVisit || getIntent().hasExtra("seniorVisitId") || this.isFromSug) {
            this.customerSelectView.setEnabled(false);
        }
        if (this.isFromSug) {
            // Orders coming from a suggestion hide both the customer and the supplier rows.
            view2.findViewById(R.id.llCustomer).setVisibility(View.GONE);
            view2.findViewById(R.id.llAgency).setVisibility(View.GONE);
        }
        if (this.isModify) {
            this.customerSelectView.setEnabled(false);
        }
        this.bottomLayout = findViewById(R.id.llBottom);
        this.topCartLayout = view2.findViewById(R.id.llTopCart);
        View view = View.inflate(this.mContext, R.layout.dms_order_layout_cart_footer, null);
        this.giftTitleLayout = (LinearLayout) view.findViewById(R.id.ll_gift_title);
        this.giftTitleLayout.setVisibility(View.GONE);
        this.modifyGiftButton = view.findViewById(R.id.btnModifyGift);
        this.modifyGiftButton.setVisibility(OrderConfig.getInstance().isGiftModifiable() ? View.VISIBLE : View.GONE);
        this.modifyGiftButton.setOnClickListener(new CartGiftModifyClickListener(this));
        this.giftsLayout = (LinearLayout) view.findViewById(R.id.llGifts);
        this.priceText = (TextView) findViewById(R.id.order_cart_product_price);
        this.totalCountText = (TextView) findViewById(R.id.total_count);
        this.cartListView = (ListView) findViewById(R.id.order_cart_product_lv);
        // The header and footer are added here, before setupCartView calls setAdapter, because
        // older Android versions reject a header added after setAdapter.
        this.cartListView.addHeaderView(view2);
        this.cartListView.setHeaderDividersEnabled(false);
        this.cartListView.addFooterView(view);
        this.cartListView.setFooterDividersEnabled(false);
        this.cartListView.setOnScrollListener(new CartScrollListener(this));
        if (getIntent().hasExtra("title")) {
            this.titleView.setText(getIntent().getStringExtra("title"));
        } else {
            this.titleView.setText(getString(R.string.order_func_name));
        }
        // This activity is the listener, so the dialog's button1 and button2 arrive in onClick.
        this.deleteDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.delete_pd_ask), ConfirmDialog.CONFIRM_STYLE, this);
        // Shown by gotoProductSelect when no customer is cached; button1 gets a custom label and
        // color.
        this.sugOrderDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.sug_order_tips), ConfirmDialog.CONFIRM_STYLE, new CartDialogButtonListener(this));
        this.sugOrderDialog.setButtonText(getString(R.string.chexiao_str_opt_customer), R.id.button1);
        this.sugOrderDialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
        // Shown by back() when cached rows remain; CartConfirmDialogListener handles the choice.
        this.backDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.CONFIRM_STYLE, new CartConfirmDialogListener(this));
    }

    /**
     * Every view bound here routes to onClick, which tells the buttons apart by view id.
     */
    final void bindClickListeners() {
        this.leftImageView.setOnClickListener(this);
        this.emptyScanView.setOnClickListener(this);
        this.scanView.setOnClickListener(this);
        this.scanFloatView.setOnClickListener(this);
        this.emptyAddProductView.setOnClickListener(this);
        this.addProductView.setOnClickListener(this);
        this.addProductFloatView.setOnClickListener(this);
    }

    /**
     * Rebuilds the gift section from scratch. For each trace number from loadPdCacheDescs that has
     * a cached promotion, it adds a block titled with the promotion name, filled with the cached
     * rows filtered by that trace number. It always finishes by refreshing the totals.
     */
    final void refreshGifts() {
        List<CartItem> items;
        LinkedList<String> traceNoList = JxcCacheManager.getInstance(this.mContext).loadPdCacheDescs(this.cacheKey);
        // Old views are removed first so that repeated calls do not duplicate blocks.
        this.giftsLayout.removeAllViews();
        if (traceNoList == null || traceNoList.size() <= 0) {
            this.giftTitleLayout.setVisibility(View.GONE);
        } else {
            this.giftTitleLayout.setVisibility(View.VISIBLE);
            this.modifyGiftButton.setVisibility(OrderConfig.getInstance().isGiftModifiable() ? View.VISIBLE : View.GONE);
            if (traceNoList.size() > 0) {
                for (int i = 0; i < traceNoList.size(); i++) {
                    ProductValidity promotion = JxcCacheManager.getInstance(this.mContext).loadPromotion(traceNoList.get(i));
                    if (promotion != null) {
                        View view;
                        items = JxcCacheManager.getInstance(this.mContext).loadPdCachesFiltered(this.cacheKey, traceNoList.get(i));
                        View childView = View.inflate(this.mContext, R.layout.dms_order_gift_item_promotion, null);
                        TextView promotionTitleView = (TextView) childView.findViewById(R.id.promotionTitle);
                        LinearLayout childLayout = (LinearLayout) childView.findViewById(R.id.giftsll);
                        View lineView = childView.findViewById(R.id.line);
                        promotionTitleView.setText(promotion.getName());
                        // The last promotion block hides its divider line.
                        if (i == traceNoList.size() - 1) {
                            lineView.setVisibility(View.GONE);
                        }
                        int j; 
                        // Appending "" makes the comparison work whether the display type is a
                        // number or a string; a null becomes "null" and takes the per-row path.
                        if ("2".equals(promotion.getDisplayType() + "")) { //所有商品放一个DMSGiftView
                            view = new DMSGiftView(this.mContext);
                            ((DMSGiftView) view).setItems(items);
                            ((DMSGiftView) view).setLineStatus(false);
                            ((DMSGiftView) view).setDataChangeListener(new CartGiftChangeListener(this));
                            childLayout.addView(view);
                        }else{   //每个商品放一个DMSGiftView
                            for (j = 0; j < items.size(); j++) {
                                CartItem item = items.get(j);

                                // A row is shown only if its product exists in the offline store
                                // and its flag is not true, with a missing or unparsable flag read
                                // as false.
                                if (OfflineProductStore.getInstance(this.mContext).getProductById(item.getProductId()) != null) {
                                    if (!StringUtils.toBoolean(item.getFlag(), false)) {
                                            view = new DMSGiftView(this.mContext);
                                            List<CartItem> tmp = new ArrayList<CartItem>();
                                            tmp.add(item);
                                            ((DMSGiftView) view).setItems(tmp);
                                            ((DMSGiftView) view).setLineStatus(false);
                                            childLayout.addView(view);
                                    }
                                }
                            }
                        }

                        this.giftsLayout.addView(childView);
                    }
                }
            }
        }
        updateTotal();
    }

    /**
     * Rebuilds cartItems from the cache. Rows whose product is missing from the offline store are
     * deleted from the cache, and only rows with an empty status are shown; the other rows stay
     * cached.
     */
    private void reloadCartItems() {
        this.cartItems.clear();
        List<CartItem> allPdCaches = JxcCacheManager.getInstance(this).loadPdCaches(this.cacheKey);
        if (allPdCaches != null && allPdCaches.size() > 0) {
            for (CartItem cartItem : allPdCaches) {
                Product product = OfflineProductStore.getInstance(this).getProductById(cartItem.getProductId());
                if (product == null) {
                    JxcCacheManager.getInstance(this).deletePdCache(cartItem);
                } else {
                    // The cart price is reset to the product price only when all of these hold:
                    // the product price is non-null and non-zero, the cart price differs from it,
                    // the cart price equals maxPrice (or minPrice when maxPrice is null), the
                    // order is not being modified, and the row is not a gift. For example, with
                    // price 12 and max 15, a cart price of 15 becomes 12 and is saved, while 13 is
                    // kept.
                    if (!(product.getPrice() == null || product.getPrice().doubleValue() == 0.0d || StringUtils.toDouble(cartItem.getPrice(), 0.0d) == StringUtils.toDouble(product.getPrice(), 0.0d) || !(product.getMaxPrice() != null ? StringUtils.toDouble(cartItem.getPrice(), 0.0d) == StringUtils.toDouble(product.getMaxPrice(), 0.0d) : StringUtils.toDouble(cartItem.getPrice(), 0.0d) == StringUtils.toDouble(product.getMinPrice(), 0.0d)) || this.isModify || (cartItem.isGift() != null && cartItem.isGift()))) {
                        cartItem.setPrice(product.getPrice());
                        JxcCacheManager.getInstance(this).updatePdCache(cartItem);
                    }
                    if (StringUtils.isEmpty(cartItem.getStatus())) {
                        this.cartItems.add(cartItem);
                    }
                }
            }
        }
    }

    /**
     * Deletion waits for the user: the item is only stored here, and onClick's button1 deletes it.
     */
    @Override
    public void onItemSelected(CartItem item) {
        this.deleteDialog.setMessage(getString(R.string.delete_pd_ask));
        this.deleteDialog.show();
        this.pendingItem = item;
    }

    @Override
    public void back() {
        List<CartItem> pdCacheList = JxcCacheManager.getInstance(this.mContext).loadPdCaches(this.cacheKey);
        // An empty cache, or a senior visit not coming from a suggestion, wipes this key's cache
        // and closes the activity at once; otherwise the user is asked through backDialog.
        if (pdCacheList == null || pdCacheList.size() <= 0 || (this.isSeniorVisit && !this.isFromSug)) {
            JxcCacheManager.getInstance(this.mContext).deletePdCachesByCustomer(this.cacheKey);
            JxcCacheManager.getInstance(this.mContext).deleteCmCache(this.cacheKey);
            JxcCacheManager.getInstance(this.mContext).clearPdCaches(this.cacheKey);
            finish();
            return;
        }
        this.backDialog.setMessage(getString(R.string.order_selectproduct_tip));
        this.backDialog.show();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The progress dialog opened by uploadCartItems is dismissed for every message, whatever
        // its what value.
        dismissProgressDialog();
        switch (msg.what) {
            case 1030:
                // What 1030 carries the PromotionGiftResponse. Success needs both isSuccess() and
                // code "1"; on failure the server message is shown, or the timeout text when the
                // message is empty.
                final PromotionGiftResponse promotionGiftResponse =  (PromotionGiftResponse) msg.obj;
                String errorMsg  =promotionGiftResponse.message;
                if(StringUtils.isEmpty(errorMsg)) errorMsg =  getString(R.string.connect_timeout);
                if (promotionGiftResponse.isSuccess() && "1".equals(promotionGiftResponse.code)) {
                    // Cached rows with a description are removed first, then each returned gift is
                    // stamped with this key and the current time and inserted.
                    JxcCacheManager.getInstance(this.mContext).deletePdCachesWithDesc(cacheKey);
                    for (CartItem gift:promotionGiftResponse.gifts) {
                        gift.setCacheKey(cacheKey);
                        gift.setUpdateTime(System.currentTimeMillis());
                        JxcCacheManager.getInstance(this.mContext).insertPdCache(gift);
                    }
                    refreshGifts();
                    return;
                }else {
                    showToast(errorMsg);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Event data is cast to a list of CartItem, and a null list is ignored. Single mode replaces
     * all of the customer's rows; otherwise only the flagged rows are removed before insertion.
     * The method then redraws and re-uploads for gifts.
     */
    @Override
    public void hasData(EventCenter.EventMessage event) {
        List<CartItem> eventItems = (List) event.data;
        if (eventItems != null) {
            if (OrderConfig.getInstance().isSingleMode()) {
                JxcCacheManager.getInstance(this).deletePdCachesByCustomer(this.cacheKey);
            } else {
                JxcCacheManager.getInstance(this.mContext).deleteFlaggedPdCaches(this.cacheKey);
            }
            for (CartItem item : eventItems) {
                // A quantity of zero, or one that cannot be parsed (read as 0), deletes the row
                // instead of inserting it. For example, "0" or "" is removed.
                if (StringUtils.toDouble(item.getQuantity(), 0.0d) == 0.0d) {
                    JxcCacheManager.getInstance(this.mContext).deletePdCache(item);
                } else {
                    item.setCacheKey(this.cacheKey);
                    item.setUpdateTime(System.currentTimeMillis());
                    JxcCacheManager.getInstance(this).insertPdCache(item);
                }
            }
            refreshCartView();
            updateTotal();
            uploadCartItems(this.customerSelectView.getCustomerName(), this.cartItems);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            List<CartItem> list;
            switch (requestCode) {
                case 1002:
                    if (data != null) {
                        list = (List) data.getSerializableExtra("selectedList");
                        if (list != null) {
                            // Returned rows update the cache. Gifts are requested again only when
                            // there is no modifyType extra or when it equals "1".
                            JxcCacheManager.getInstance(this).updatePdCaches(list);
                            refreshCartView();
                            updateTotal();
                            if (!data.hasExtra("modifyType") || "1".equals(data.getStringExtra("modifyType"))) {
                                uploadCartItems(this.customerSelectView.getCustomerName(), this.cartItems);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case 10010:
                    // The result of startSugSelect replaces all of the customer's rows; each row
                    // is stamped with the key and time before insertion.
                    list = (List) data.getSerializableExtra("selectedList");
                    if (list != null) {
                        JxcCacheManager.getInstance(this.mContext).deletePdCachesByCustomer(this.cacheKey);
                        for (CartItem cartItem : list) {
                            cartItem.setCacheKey(this.cacheKey);
                            cartItem.setUpdateTime(System.currentTimeMillis());
                            JxcCacheManager.getInstance(this).insertPdCache(cartItem);
                        }
                        JxcCacheManager.getInstance(this).savePdCaches(list);
                        refreshCartView();
                        updateTotal();
                        uploadCartItems(this.customerSelectView.getCustomerName(), this.cartItems);
                        return;
                    }
                    return;
                case 10086:
                    // Request code 10086 only redraws the gift section from the cache.
                    refreshGifts();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addProduct:
            case R.id.addProductF:
            case R.id.empAddP:
                // An empty tag with isScan true, so the supplier check in gotoProductSelect
                // applies.
                gotoAddProduct("");
                return;
            case R.id.button1:
                if (this.pendingItem != null) {
                    // A successful delete redraws, recounts and re-requests gifts; a failed one
                    // only shows a toast. The dialog closes in both cases.
                    if (JxcCacheManager.getInstance(this.mContext).deletePdCache(this.pendingItem)) {
                        refreshCartView();
                        updateTotal();
                        uploadCartItems(this.customerSelectView.getCustomerName(), this.cartItems);
                    } else {
                        showToast(getString(R.string.delete_failure));
                    }
                }
                this.deleteDialog.dismiss();
                return;
            case R.id.button2:
                this.deleteDialog.dismiss();
                return;
            case R.id.empScan:
            case R.id.scan:
            case R.id.scanF:
                // The suggestion screen opens whenever a customer is cached. The supplier check
                // after it only shows a toast and does not stop the screen from opening.
                CacheItem customerItem = JxcCacheManager.getInstance(this.mContext).loadCmCache(this.cacheKey);
                if (customerItem != null) {
                    startSugSelect(customerItem.getCode());
                } else {
                    showToast(getString(R.string.select_customer_tips));
                }
                if (StringUtils.isEmpty(this.supplierSelectView.getCustomerName())) {
                    showToast(getString(R.string.input_supplier));
                    return;
                } else {
                    return;
                }
            case R.id.order_topbar_img_left:
                back();
                return;
            case R.id.submit:
                // Checks run in order: a supplier is needed, the cart must have rows, and the
                // adapter must report no invalid item. Then checkCartDefault decides: its text is
                // shown when visible, and the flow continues only when it is checked.
                if (StringUtils.isEmpty(this.supplierSelectView.getCustomerName())) {
                    showToast(getString(R.string.input_supplier));
                    return;
                } else if (this.cartItems.size() == 0) {
                    showToast(getString(R.string.no_pd_in_cart));
                    return;
                } else if (!this.cartAdapter.hasInvalidItem()) {
                    ListState listState = this.cartAdapter.checkCartDefault();
                    if (listState.visible) {
                        showToast(listState.text);
                    }
                    if (listState.checked) {
                        CacheItem item = JxcCacheManager.getInstance(this.mContext).loadCmCache(this.cacheKey);
                        if (item != null) {
                            Intent orderIntent = new Intent(this, DMSOrderInfoActivity.class);
                            CustomerInfo customerInfo = JxcCacheManager.getInstance(this.mContext).toCustomerInfo(item);
                            if (getIntent().hasExtra("order")) {
                                orderIntent.putExtra("order", getIntent().getSerializableExtra("order"));
                            }
                            orderIntent.putExtra("supplier", this.supplierSelectView.getCmCustomerInfo());
                            orderIntent.putExtra("customer", customerInfo);
                            // Counts as a senior visit either by the flag or by the mere presence
                            // of a seniorVisitId extra.
                            orderIntent.putExtra("isSeniorVisit", this.isSeniorVisit || getIntent().hasExtra("seniorVisitId"));
                            orderIntent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
                            orderIntent.putExtra("function", this.cacheKey);
                            orderIntent.putExtra("isFromSug", this.isFromSug);
                            if (getIntent().hasExtra("menuId")) {
                                orderIntent.putExtra("menuId", getIntent().getStringExtra("menuId"));
                            }
                            if (getIntent().hasExtra("menuIdPic")) {
                                orderIntent.putExtra("menuIdPic", getIntent().getStringExtra("menuIdPic"));
                            }
                            startActivity(orderIntent);
                            return;
                        }
                        showToast(getString(R.string.select_customer_tips));
                        return;
                    }
                    return;
                } else {
                    showToast(getString(R.string.has_delete_pd_in_cart));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dms_order_layout_cart);
        // The flags and cacheKey are read before initViews and initCart because both branch on
        // them. initializeHandler also runs before initCart, since initCart may start an upload
        // that posts to mHandler.
        this.isModify = getIntent().getBooleanExtra("modify", false);
        this.showHistoryDialog = getIntent().getBooleanExtra("isShowHistoryDialog", true);
        this.isFromSug = getIntent().getBooleanExtra("isFromSug", false);
        if (getIntent().hasExtra("order")) {
            this.sourceOrder = (OrderInfo) getIntent().getSerializableExtra("order");
        }
        initializeHandler();
        this.isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
        // Two keys keep the senior-visit cart apart from the regular order cart.
        this.cacheKey = this.isSeniorVisit ? "dms_order_sv_cache" : "dms_order_cache";
        initViews();
        initCart();
        // Opens product selection at once with isScan false, so no supplier check is made.
        if (getIntent().getBooleanExtra("toSelectProduct", false)) {
            gotoProductSelect("", false);
        }
        // Registered last, after the views and cart exist, so hasData never finds them
        // uninitialized.
        EventCenter.getInstance().addObserver(this);
    }
}
