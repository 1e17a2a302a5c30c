/*
 * Runs the purchase-order cart screen, where the cart lives in JxcCacheManager under cacheKey and
 * the screen keeps cartItems as a filtered copy of that cache. onCreate picks the key, builds the
 * views and calls checkCartState, which restores the cart, asks about it, or clears it. Products
 * arrive from the picker through hasData, from the scan screen through onActivityResult, and leave
 * through the delete dialog. After each change the code writes the cache, reloads the list and
 * totals, and calls sendCartOrder. sendCartOrder posts a gift request on a background thread whose
 * reply, in handleMessage, replaces the gift rows. Submit checks the cart and opens
 * DMSCGOrderInfoActivity with the same cacheKey.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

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
import com.wellavan.base.db.jxccache.CacheRecord;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PromotionGiftRequest;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PromotionGiftResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.ProductSelectActivityDMS;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.ProductSelectSugActivity;
import com.wellavan.lightapp.product.adapter.DmsCgOrderCartAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.model.QueryOptions;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DMSGiftView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * One instance handles three kinds of events: toolbar, scan and add clicks; the delete dialog's
 * buttons, which come back to onClick as button1 and button2 because the dialog is built with this
 * as its listener; and row delete requests from the adapter through onItemSelected.
 */
public class DMSCGOrderCartActivity extends WqBaseActivity implements View.OnClickListener,
        ConfirmDialog.ConfirmDialogListener, OnItemListener {

    /**
     * Cache key shared by cart products, the cached customer, gifts and contacts. It is set once
     * in onCreate before any cache call, for example "dms_cg_order_jxs_cache" in supplier mode
     * without a senior visit.
     */
    String cacheKey;

    private ListView productListView;

    /**
     * The adapter is given this same list object, so loadCartItems clears and refills it in place
     * rather than assigning a new list, which keeps the adapter bound to it.
     */
    private List<CartItem> cartItems = new ArrayList<CartItem>();
    private DmsCgOrderCartAdapter cartAdapter;

    private TextView productPriceText;
    private TextView totalCountText;

    private Button submitButton;

    private ConfirmDialog deleteDialog;
    /**
     * Row picked in onItemSelected and deleted only when the delete dialog's button1 is pressed.
     */
    private CartItem pendingDeleteItem;

    /**
     * Shown by back when the cache still holds products, so that leaving can be confirmed.
     */
    ConfirmDialog backDialog;

    /**
     * Read once when the class loads. It becomes the confirmation text for changing the customer
     * while the cart has items.
     */
    private static final String changeCmTips = ExmobiApp.getInstance().getString(R.string.change_cm_tips);

    /**
     * Shown when a product is added or scanned while no customer is cached outside supplier mode.
     */
    ConfirmDialog customerRequiredDialog;
    CustomerSelectView_Vertical customerSelectView;

    private LinearLayout giftsLayout;
    private LinearLayout giftTitleLayout;
    private View modifyGiftButton;
    private ImageView topbarLeftImage;

    private View emptyCartView;
    private View scanView;
    private View addProductView;
    private View emptyScanView;
    private View emptyAddProductView;
    private View scanFView;
    private View addProductFView;
    View topCartLayout;
    View topCartFLayout;
    View orderTitleView;

    /**
     * When set, the customer comes fixed from intent extras, and back always wipes the cart unless
     * isFromSug is also set.
     */
    private boolean isSeniorVisit = false;

    /**
     * In modify mode the customer picker is locked and loadCartItems leaves cached prices as they
     * are.
     */
    private boolean isModify = false;
    /**
     * setupCartView forces canEdit to false in supplier mode and sets isShowCustomExt from the
     * "isZY" extra, which defaults to true.
     */
    private boolean canEdit = true;
    private boolean isShowCustomExt = true;

    boolean isSupplierMode = false;
    /**
     * When set, setupCartView opens the product picker straight after the cart is built.
     */
    private boolean isToProductSelect = false;
    /**
     * When set, the history dialog is skipped, the customer row is hidden and disabled, and gifts
     * are requested as soon as the view is built.
     */
    private boolean isFromSug = false;

    /**
     * Passed to the customer picker with a confirmation text when the cart has items and with none
     * when it is empty; see updateTotals.
     */
    private CustomerSelectView_Vertical.OnSelectClickListener customerSelectListener = new CartCustomerChangeListener(this);

    /**
     * Chooses one of three start paths. From a suggestion, it builds the view and requests gifts
     * at once. With cached products and a customer (or in supplier mode), it either shows the
     * restore dialog or builds the view directly. Otherwise it drops stale product and customer
     * caches and starts empty. When the dialog is shown, this method does not itself call
     * setupCartView or bindClickListeners.
     */
    private void checkCartState() {
        ConfirmDialog d = new ConfirmDialog(DMSCGOrderCartActivity.this, getString(R.string.res_msg_tip),
                ConfirmDialog.STYLE_DEFAULT, new CartDialogListener(this));
        List<CartItem> products = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
        if (isFromSug) {
            setupCartView();
            bindClickListeners();
            // cartItems was filled by refreshCartView inside setupCartView on the line above, so
            // the gift request sees the restored cart. In supplier mode an empty string is sent in
            // place of the customer name.
            sendCartOrder(isSupplierMode ? "" : customerSelectView.getCustomerName(), cartItems);
        } else if (products != null && products.size() > 0
                && (isSupplierMode || JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) != null)) {

            // The dialog is shown unless the caller passes isShowHistoryDialog as false; the extra
            // defaults to true.
            if (getIntent().getBooleanExtra("isShowHistoryDialog", true)) {
                d.setMessage(getString(R.string.order_init_tip));
                d.show();
            } else {
                setupCartView();
                bindClickListeners();
            }
        } else {
            // Both the product cache and the customer cache are removed, so a half-stored cart
            // without a customer does not come back later.
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
            setupCartView();
            bindClickListeners();
        }
    }

    /**
     * For a non-empty list, shows a blocking progress dialog and runs a PromotionGiftRequest on an
     * OrderRequestThread that reports to mHandler. handleMessage then dismisses the dialog and
     * stores the returned gifts. For a null or empty list no request is sent; the product cache is
     * cleared and refreshGifts empties the gift section and updates the totals.
     */
    private void sendCartOrder(String customerId, List<CartItem> items) {
        if (items != null && items.size() != 0) {
            showProgressDialog("", false);
            PromotionGiftRequest request = new PromotionGiftRequest(auth_code, customerId, items);
            OrderRequestThread thread = new OrderRequestThread(mHandler, request);
            thread.start();
        } else {
            JxcCacheManager.getInstance(mContext).clearPdCaches(cacheKey);
            refreshGifts();
        }
    }

    /**
     * Opens the multi-select product picker only once a customer is cached or in supplier mode;
     * otherwise it shows customerRequiredDialog. No result is requested from the picker; picked
     * items reach this screen in hasData.
     */
    private void openProductSelect(String data, boolean showCustomExt) {
        if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null && !isSupplierMode) {
            customerRequiredDialog.show();
        } else {
            Intent intent = new Intent(this, ProductSelectActivityDMS.class);
            QueryOptions q = new QueryOptions();
            q.sortOrder = ProductSelectManager.ProductPageType.DMS_CG_ORDER;
            q.showCount = canEdit;
            q.allowEdit = isShowCustomExt;
            q.checkable = false;
            q.showImage = true;
            q.showSpec = true;
            q.showBrand = !LoginConfig.getInstance().isOriginTypeOne();
            q.tag = data;
            // The check above ensures a cached customer exists here when not in supplier mode, so
            // getCode is never called on a null cache.
            q.hint = isSupplierMode ? "" : JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey).getCode();
            q.dataFilters.clear();
            q.singleMode = PurchaseConfig.getInstance().isOrderOptionEnabled();

            // Seeds the picker's shared product list with the promotion records of flagged cart
            // items whose promotion is outside its validity period. The list is cleared first so
            // entries from an earlier visit do not carry over.
            List<CartItem> List = JxcCacheManager.getInstance(mContext).loadFlaggedPdCaches(cacheKey);
            ProductSelectManager.getInstance().products.clear();
            for (CartItem item : List) {
                ProductValidity v = JxcCacheManager.getInstance(mContext).loadPromotion(item.getProductCode());
                if (v != null && !v.isWithinValidity()) {
                    ProductSelectManager.getInstance().products.add(v);
                }
            }
            // When the order option is on, the whole current cart goes to the picker as data
            // filters.
            if (JxcCacheManager.getInstance(this).loadPdCaches(cacheKey) != null
                    && PurchaseConfig.getInstance().isOrderOptionEnabled()) {
                q.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey));
            }
            q.entityClass = this.getClass();
            q.filter = new ProductQuery();
            q.filter.excludeZeroStock = false;
            q.filter.onlyAvailable = true;
            q.filter.stockOnly = true;
            q.multiSelect = true;
            // Only when showCustomExt is true is this activity class added to the picker's view
            // classes; every caller in this class passes false.
            if (showCustomExt) {
                q.viewClasses.add(getClass());
            }
            intent.putExtra("param", q);
            startActivity(intent);
        }
    }

    /**
     * Builds the list adapter over cartItems, then sets the customer. A senior visit needs cmId,
     * cmName and seniorVisitId extras; otherwise a cached customer is restored, or the customer
     * (or supplier) list is loaded. It ends by loading items, totals and gifts. Because
     * refreshGifts calls updateTotals again, the totals are computed twice per setup.
     */
    final void setupCartView() {
        if (isSupplierMode) {
            canEdit = false;
            isShowCustomExt = getIntent().getBooleanExtra("isZY", true);
        }
        cartAdapter = new DmsCgOrderCartAdapter(mContext, cartItems, PurchaseConfig.getInstance().isOrderOptionEnabled(),
                cacheKey);
        cartAdapter.setListener(this);
        cartAdapter.setReadOnly(isShowCustomExt);
        cartAdapter.setOverrideFlag(canEdit);
        productListView.setAdapter(cartAdapter);
        // A cache color hint of 0 makes the list draw its background while scrolling instead of a
        // solid color.
        productListView.setCacheColorHint(0x0);

        if (isSeniorVisit && !isFromSug) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("cmId"))
                    && !TextUtils.isEmpty(getIntent().getStringExtra("cmName"))
                    && !TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))) {
                CustomerInfo cmInfo = new CustomerInfo();
                cmInfo.id = getIntent().getStringExtra("cmId");
                cmInfo.name = getIntent().getStringExtra("cmName");
                cmInfo.location = getIntent().getStringExtra("cmLocation");
                cmInfo.tradeType = getIntent().getStringExtra("tradeType");

                // The extras are shown in the picker on every entry, but they are written to the
                // cache only when no customer is cached yet, so an existing cache entry is kept.
                customerSelectView.setCmCustomerInfo(cmInfo);
                // 设置固定客户
                if (JxcCacheManager.getInstance(this).loadCmCache(cacheKey) == null) {
                    JxcCacheManager.getInstance(this).saveCmCache(
                            JxcCacheManager.getInstance(this).toCmCache(cmInfo, cacheKey));
                }
                PurchaseConfig.getInstance().requestOrderInfo(cmInfo.id);
            } else {
                showToast(getString(R.string.require_params_failure));
                // In this branch isSeniorVisit is true and isFromSug is false, so back wipes the
                // cart caches and finishes at once without a dialog.
                back();
            }
        } else {

            CacheItem loadCmCache = JxcCacheManager.getInstance(this).loadCmCache(cacheKey);
            if (loadCmCache != null) {
                customerSelectView.setCmCustomerInfo(JxcCacheManager.getInstance(mContext).toCustomerInfo(loadCmCache));
                if (!isSupplierMode) {
                    this.customerSelectView.setDMSParam("3", null, null, null);
                }
            } else {
                if (isSupplierMode) {
                    // In supplier mode with no cached customer the customer row is hidden;
                    // suppliers are loaded and order info is requested with an empty id.
                    findViewById(R.id.llCustomer).setVisibility(View.GONE);
                    fetchSuppliers();
                    PurchaseConfig.getInstance().requestOrderInfo("");
                } else {
                    this.customerSelectView.setDMSParam("3", null, null, null);
                    fetchCustomers();
                }
            }
        }
        refreshCartView();
        updateTotals();
        refreshGifts();
        if (isToProductSelect) {
            openProductSelect("", false);
        }
    }

    private void fetchCustomers() {
        CmSelectParam param = new CmSelectParam();
        param.cmType = "3";
        CustomerLoader.loadCustomers(mContext, param, new CartCustomerSelectListener(this));
    }

    /**
     * Reloads cartItems from the cache and switches the header between the add-product row and the
     * empty-cart view. The adapter check covers calls made before setupCartView has built it.
     */
    final void refreshCartView() {
        loadCartItems();
        if (cartAdapter != null)
            cartAdapter.notifyDataSetChanged();

        if (cartItems != null && cartItems.size() > 0) {
            addProductView.setVisibility(View.VISIBLE);
            emptyCartView.setVisibility(View.GONE);
        } else {
            addProductView.setVisibility(View.GONE);
            emptyCartView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes three values: the price total from ProductPriceHelper for this cacheKey, the
     * unit-converted item count, and the submit button's state.
     */
    final void updateTotals() {
        if (productPriceText != null) {
            productPriceText.setText(String.valueOf("¥" + ProductPriceHelper.formatTotalAmount(cacheKey)));
        }
        if (totalCountText != null) {
            double total = 0;
            // The count is summed from the cache, not from cartItems, so it sees every cached row.
            // Rows with a true delete flag or with no offline product are skipped.
            List<CartItem> products = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);

            // sum of quantities converted by the unit ratio and product unit rate
            for (CartItem item : products) {
                // A delete flag that cannot be parsed counts as false, so the row is counted.
                if (!StringUtils.parseBoolean(item.getDeleteFlag(), false)) {
                    Product product = OfflineProductStore.getInstance(mContext).getProductById(
                            item.getProductCode());
                    OfflineProduct unit = OfflineProductStore.getInstance(mContext).getTopUnit(item.getUnitId());
                    double t = 0;
                    if (product == null) {
                        continue;
                    }
                    t = t + StringUtils.parseDouble(item.getQuantity(), 0.0);
                    double ratio = 1;
                    if (unit != null) {
                        ratio = StringUtils.parseDouble(unit.getRatio(), 1.0);
                    }
                    // Per-line count: quantity × ratio of the item's top unit (1 if no
                    // unit, or if it won't parse) ÷ the product's unit rate (1 if it won't parse).
                    // For example, 6 with ratio 12 and unit rate 4 gives 6 × 12 / 4 = 18.
                    t = t * ratio / StringUtils.parseDouble(product.getUnitRate(), 1.0);
                    total = total + t;
                } else {
                    continue;
                }
            }

            // The total is printed as a double, so 18 shows as "18.0".
            totalCountText.setText(String.valueOf("" + total));
        }

        if (cartItems.size() > 0) {
            // With items in the cart, changing the customer first asks with changeCmTips. The
            // button shows the row count, for example three rows give place_order_1 followed by
            // "(3)".
            customerSelectView.setOnSelectClickDialog(changeCmTips, customerSelectListener);

            submitButton.setEnabled(true);
            submitButton.setText(String.valueOf(getString(R.string.place_order_1) + "(" + cartItems.size() + ")"));
        } else {
            customerSelectView.setOnSelectClickDialog(null, customerSelectListener);

            submitButton.setEnabled(false);
            submitButton.setText(getString(R.string.place_order_1));
        }
    }

    /**
     * Same loader as fetchCustomers but with a different customer type; the results go to
     * CartCustomerLoadListener instead of CartCustomerSelectListener.
     */
    private void fetchSuppliers() {
        CmSelectParam param = new CmSelectParam();
        param.cmType = "6";
        CustomerLoader.loadCustomers(mContext, param, new CartCustomerLoadListener(this));
    }

    /**
     * Must run before checkCartState, since setupCartView, refreshCartView and refreshGifts all
     * use the views found here. It inflates a header (customer picker, empty state, scan and add
     * buttons) and a footer (gift section), attaches them to the list, and creates the three
     * confirm dialogs.
     */
    private void initViews() {

        orderTitleView = findViewById(R.id.order_title);
        topbarLeftImage = (ImageView) findViewById(R.id.order_topbar_img_left);
        TextView titleTxt = (TextView) findViewById(R.id.order_topbar_tv_center);

        submitButton = (Button) findViewById(R.id.submit);

        topCartFLayout = findViewById(R.id.llTopCartF);
        scanFView = findViewById(R.id.scanF);
        addProductFView = findViewById(R.id.addProductF);

        View headerView = View.inflate(mContext, R.layout.dms_cg_order_layout_cart_head, null);
        emptyCartView = headerView.findViewById(R.id.empll);
        emptyScanView = headerView.findViewById(R.id.empScan);
        emptyAddProductView = headerView.findViewById(R.id.empAddP);
        scanView = headerView.findViewById(R.id.scan);
        addProductView = headerView.findViewById(R.id.addProduct);

        customerSelectView = (CustomerSelectView_Vertical) headerView.findViewById(R.id.order_cart_customer_ll);
        if (!isSupplierMode) {
            this.customerSelectView.setMenuIndex("index_7180203345114767413");
        }
        customerSelectView.setMustinput("1");
        customerSelectView.setLabel(isSupplierMode ? getString(R.string.supplier) : getString(R.string.customer_name));
        customerSelectView.setBottomLineStatus(false);

        customerSelectView.setOnCustomerSelectListener(new CartCustomerPickedListener(this));
        customerSelectView.setBottomLineStatus(false);

        // The picker is locked when the intent carries seniorVisitId, even if the isSeniorVisit
        // extra is false.
        if (isSeniorVisit || getIntent().hasExtra("seniorVisitId") || isFromSug) {
            customerSelectView.setEnabled(false);
        }

        if(isFromSug){
            headerView.findViewById(R.id.llCustomer).setVisibility(View.GONE);
        }
        if (isModify) {
            customerSelectView.setEnabled(false);
        }

        topCartLayout = headerView.findViewById(R.id.llTopCart);

        View footerView = View.inflate(mContext, R.layout.dms_cg_order_layout_cart_footer, null);
        giftTitleLayout = (LinearLayout) footerView.findViewById(R.id.ll_gift_title);
        giftTitleLayout.setVisibility(View.GONE);
        modifyGiftButton = footerView.findViewById(R.id.btnModifyGift);
        // This first visibility depends only on the extra option; refreshGifts later also requires
        // canEdit.
        modifyGiftButton.setVisibility(PurchaseConfig.getInstance().isExtraOptionEnabled() ? View.VISIBLE : View.GONE);
        modifyGiftButton.setOnClickListener(new CartGiftModifyClickListener(this));
        giftsLayout = (LinearLayout) footerView.findViewById(R.id.llGifts);

        totalCountText = (TextView) findViewById(R.id.total_count);
        productPriceText = (TextView) findViewById(R.id.order_cart_product_price);

        // INVISIBLE keeps the price's space in the layout, so hiding it does not shift the row.
        if (!PurchaseConfig.getInstance().isPriceVisible()) {
            productPriceText.setVisibility(View.INVISIBLE);
        }

        productListView = (ListView) findViewById(R.id.order_cart_product_lv);
        // Header and footer are added here, before setupCartView calls setAdapter; older Android
        // versions only allow addHeaderView before an adapter is set.
        productListView.addHeaderView(headerView);
        productListView.setHeaderDividersEnabled(false);
        productListView.addFooterView(footerView);
        productListView.setFooterDividersEnabled(false);

        productListView.setOnScrollListener(new CartScrollListener(this));

        // An intent "title" extra wins; otherwise the title depends on supplier mode.
        titleTxt.setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : isSupplierMode ? getString(R.string.cgsq)
                : getString(R.string.cgdd));

        // Built with this activity as its listener, so its buttons come back to onClick as button1
        // and button2.
        deleteDialog = new ConfirmDialog(DMSCGOrderCartActivity.this, getString(R.string.res_msg_tip),
                getString(R.string.delete_pd_ask), ConfirmDialog.STYLE_DEFAULT, this);

        customerRequiredDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                getString(R.string.sug_order_tips), ConfirmDialog.STYLE_DEFAULT, new CartClearDialogListener(this));
        customerRequiredDialog.setButtonText(getString(R.string.chexiao_str_opt_customer), R.id.button1);
        customerRequiredDialog.setButtonColor(Color.parseColor("#ff9008"), R.id.button1);
        backDialog = new ConfirmDialog(DMSCGOrderCartActivity.this, getString(R.string.res_msg_tip),
                ConfirmDialog.STYLE_DEFAULT, new CartDeleteDialogListener(this));

    }

    /**
     * Points the toolbar back button and the three scan and three add-product views at onClick. It
     * runs after setupCartView, so no click can reach a cart that has no adapter yet.
     */
    final void bindClickListeners() {
        topbarLeftImage.setOnClickListener(this);
        emptyScanView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        scanFView.setOnClickListener(this);
        emptyAddProductView.setOnClickListener(this);
        addProductView.setOnClickListener(this);
        addProductFView.setOnClickListener(this);
    }

    /**
     * Request code 10010 comes back to onActivityResult, where the scanned list replaces the whole
     * cart. Supplier mode sends an empty customer id.
     */
    private void openSugScan() {
        Intent intent = new Intent(mContext, ProductSelectSugActivity.class);
        intent.putExtra("cmId", isSupplierMode ? "" : customerSelectView.getCustomerId());
        startActivityForResult(intent, 10010);
    }

    /**
     * Rebuilds the footer's gift list from the cache. Each promotion descriptor gets a titled
     * block: type "2" puts all its items in one DMSGiftView with a change callback, and other
     * types get one view per item that has an offline product and no delete flag. Items without a
     * descriptor follow as single views. With no selected gifts the title is hidden. It ends by
     * updating the totals.
     */
    final void refreshGifts() {

        List<CartItem> gifts = JxcCacheManager.getInstance(mContext).loadSelectedPdCaches(cacheKey);

        // All views are removed first, so repeated calls never stack duplicate gift rows.
        giftsLayout.removeAllViews();
        if (gifts != null && gifts.size() > 0) {
            giftTitleLayout.setVisibility(View.VISIBLE);
            modifyGiftButton.setVisibility(PurchaseConfig.getInstance().isExtraOptionEnabled() && canEdit ? View.VISIBLE : View.GONE);
            LinkedList<String> giftData = JxcCacheManager.getInstance(mContext).loadPdCacheDescs(cacheKey);

            List<CartItem> toProductItem = JxcCacheManager.getInstance(mContext).loadPdCachesWithoutDesc(cacheKey);
            if (giftData != null && giftData.size() > 0) {
                for (int i = 0; i < giftData.size(); i++) {

                    ProductValidity pro = JxcCacheManager.getInstance(mContext).loadPromotion(giftData.get(i));
                    // A descriptor with no stored promotion is skipped entirely, so its items are
                    // not shown in a titled block.
                    if (pro == null) {
                        continue;
                    }

                    List<CartItem> associatedProducts = JxcCacheManager.getInstance(mContext).loadPdCachesFiltered(cacheKey,giftData.get(i));

                    View tView = View.inflate(mContext, R.layout.dms_cg_order_gift_item_promotion, null);
                    TextView t = (TextView) tView.findViewById(R.id.promotionTitle);
                    LinearLayout ll = (LinearLayout) tView.findViewById(R.id.giftsll);
                    View line = tView.findViewById(R.id.line);
                    t.setText(pro.getName());
                    // The divider under the last promotion is hidden only when no undescribed
                    // items follow it.
                    if (i == giftData.size() - 1
                            && (toProductItem == null || toProductItem.size() == 0)) {
                        line.setVisibility(View.GONE);
                    }

                    // Concatenating with an empty string lets the check work whether getType
                    // returns a number or a string; a type of 2 becomes "2".
                    if ("2".equals(""+pro.getType())) {
                        DMSGiftView v = new DMSGiftView(mContext);
                        v.setItems(associatedProducts);
                        v.setLineStatus(false);
                        v.setDataChangeListener(new CartGiftCallback(this));
                        ll.addView(v);
                    } else {

                        for (int j = 0; j < associatedProducts.size(); j++) {
                            CartItem g = associatedProducts.get(j);
                            if (OfflineProductStore.getInstance(mContext).getProductById(g.getProductCode()) != null
                                    && !StringUtils.parseBoolean(g.getDeleteFlag(), false)) {
                                DMSGiftView v = new DMSGiftView(mContext);
                                List<CartItem> temp = new ArrayList<CartItem>();
                                temp.add(g);
                                v.setItems(temp);
                                v.setLineStatus(false);
                                ll.addView(v);
                            } else {
                                continue;
                            }
                        }
                    }

                    giftsLayout.addView(tView);
                }
            }

            if (toProductItem != null && toProductItem.size() > 0) {
                for (int i = 0; i < toProductItem.size(); i++) {
                    CartItem g = toProductItem.get(i);
                    if (OfflineProductStore.getInstance(mContext).getProductById(g.getProductCode()) != null) {
                        DMSGiftView v = new DMSGiftView(mContext);
                        List<CartItem> temp = new ArrayList<CartItem>();
                        temp.add(g);
                        v.setItems(temp);
                        // Only the last undescribed item loses its divider line.
                        if (i == toProductItem.size() - 1) {
                            v.setLineStatus(false);
                        }
                        giftsLayout.addView(v);
                    } else {
                        continue;
                    }
                }

            }
        } else {
            giftTitleLayout.setVisibility(View.GONE);
        }

        updateTotals();

    }

    /**
     * Rebuilds cartItems from the cache. An item whose product is missing offline is deleted from
     * the cache for good. An item still at its default price moves to the sale price and is saved.
     * Items marked deleted stay cached but are not listed, and each listed item gets its stored
     * contacts.
     */
    private void loadCartItems() {
        cartItems.clear();

        List<CartItem> items = JxcCacheManager.getInstance(this).loadPdCaches(cacheKey);

        if (items != null && items.size() > 0) {
            for (CartItem item : items) {
                Product product = OfflineProductStore.getInstance(this).getProductById(item.getProductCode());
                if (product != null) {
                    // switch an unchanged default price over to the sale price
                    if (product.getSalePrice() != null && product.getSalePrice() != 0
                            && StringUtils.parseDouble(item.getPrice(), 0) != StringUtils.parseDouble(
                                    product.getSalePrice(), 0)) {

                        // The default is the tier price when the product has one, else the base
                        // price. For example, tier 10 and sale 8 move an item priced 10 to 8,
                        // while an item priced 9 was changed by hand and stays. Modify mode never
                        // rewrites prices.
                        if ((product.getPriceTier() != null ? (StringUtils.parseDouble(item.getPrice(), 0) == StringUtils.parseDouble(product
                                .getPriceTier(), 0)) : (StringUtils.parseDouble(item.getPrice(), 0) == product
                                .getBasePrice()))
                                && !isModify) {
                            item.setPrice(product.getSalePrice());
                            JxcCacheManager.getInstance(this).updatePdCache(item);
                        }

                    }
                } else {
                    JxcCacheManager.getInstance(this).deletePdCache(item);
                    continue;
                }

                // isDeleted can return null, and null counts as not deleted.
                if (item.isDeleted() != null && item.isDeleted()) {
                    continue;
                }
                
                // Contacts are stored under the item's row id as text, matching the remark that
                // hasData and onActivityResult write.
                LinkedHashMap<String, ChexiaoContact> contacts=JxcCacheManager.getInstance(mContext).loadCustomExts(item.getId() + "");
                if(contacts!=null){
                    item.contacts.putAll(contacts);
                    }
                
                cartItems.add(item);
            }
        }
    }

    /**
     * Only shows the confirm dialog and remembers the row; the deletion itself happens in onClick
     * under button1.
     */
    @Override
    public void onItemSelected(CartItem item) {
        deleteDialog.setMessage(getString(R.string.delete_pd_ask));
        deleteDialog.show();
        pendingDeleteItem = item;
    }

    /**
     * An empty cart, or a senior visit not started from a suggestion, wipes products, customer and
     * cached rows and finishes with a slide animation. Otherwise backDialog asks for confirmation
     * first. The toolbar back button and onBackPressed both come here.
     */
    @Override
    public void back() {

        List<CartItem> cartProducts = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
        if (cartProducts == null || cartProducts.size() <= 0 || (isSeniorVisit&&!isFromSug)) {
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
            JxcCacheManager.getInstance(mContext).clearPdCaches(cacheKey);
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else {
            backDialog.setMessage(getString(R.string.order_selectproduct_tip));
            backDialog.show();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The progress dialog is dismissed for every message, before the switch, so any reply ends
        // the wait.
        dismissProgressDialog();

        switch (msg.what) {

        case 1030:
            PromotionGiftResponse response = (PromotionGiftResponse) msg.obj;
            String message = response.message;
            if (StringUtils.isEmpty(message)) {
                message = getString(R.string.connect_timeout);
            }
            // On success (valid and code "1"), the old descriptor-tagged gift rows are deleted
            // before the new ones are inserted under this cacheKey, so repeated requests replace
            // gifts rather than add to them. On failure the server message is shown, or
            // connect_timeout when it is empty.
            if (response.isValid() && "1".equals(response.code)) {

                JxcCacheManager.getInstance(mContext).deletePdCachesWithDesc(cacheKey);
                for (CartItem gift : response.gifts) {
                    gift.setFunction(cacheKey);
                    gift.setUpdateTime(System.currentTimeMillis());
                    JxcCacheManager.getInstance(mContext).insertPdCache(gift);
                }

                refreshGifts();
            } else {
                showToast(message);
            }

            break;
        }
    }

    /**
     * Handles a product list posted through EventCenter; the observer is registered in onCreate.
     * When the order option is on, the whole cart for this key is replaced; otherwise only flagged
     * rows are removed before the new items are inserted. Then the list and totals reload and
     * gifts are requested again.
     */
    @Override
    public void hasData(EventCenter.EventMessage eventMessage) {
        List<CartItem> items = (List<CartItem>) eventMessage.data;
        if (items != null) {
            if (PurchaseConfig.getInstance().isOrderOptionEnabled()) {
                JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
            } else {
                JxcCacheManager.getInstance(mContext).deleteFlaggedPdCaches(cacheKey);
            }

            for (CartItem item : items) {
                item.setFunction(cacheKey);
                item.setUpdateTime(System.currentTimeMillis());
                
                long id = JxcCacheManager.getInstance(this).insertPdCache(item);
                // Contacts are saved only when the insert returned a row id other than -1. Each
                // contact becomes a CacheRecord whose remark is that id, which is how
                // loadCustomExts finds them again.
                if (id != -1&&item.contacts.size()>0) {
                    Set<String> keys = item.contacts.keySet();
                    
                    List<CacheRecord> list=new ArrayList<CacheRecord>();
                    for (String key : keys) {
                        ChexiaoContact contact=item.contacts.get(key);
                        CacheRecord record=new CacheRecord();
                        // Contact fields are stored in unrelated record columns: email in unit, id
                        // in code, phone in spec, and name in name.
                        record.setUnit(contact.contactEmail);
                        record.setCode(contact.contactId);
                        record.setVersion(System.currentTimeMillis());
                        record.setSpec(contact.contactPhone);
                        record.setName(contact.contactName);
                        record.setRemark(id+"");
                        record.setCategory(cacheKey);
                        list.add(record);
                    }
                    
                    JxcCacheManager
                    .getInstance(mContext).saveCustomExts(list);
                }
            }

            refreshCartView();
            updateTotals();

            sendCartOrder(isSupplierMode ? "" : customerSelectView.getCustomerName(), cartItems);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

            // Updates the returned items in the cache, inserts the single "pdCache" item with its
            // contacts, and then reloads the cart and requests gifts again.
            case 1002:
                if (data != null) {
                    List<CartItem> items = (List<CartItem>) data.getSerializableExtra("selectedList");

                    if (items != null) {
                        JxcCacheManager.getInstance(this).updatePdCaches(items);
                        CartItem cacheItem=(CartItem)data.getSerializableExtra("pdCache");
                        long id = JxcCacheManager.getInstance(this).insertPdCache(cacheItem);
                        if (id != -1&&cacheItem.contacts.size()>0) {
                            Set<String> keys = cacheItem.contacts.keySet();
                            
                            List<CacheRecord> list=new ArrayList<CacheRecord>();
                            for (String key : keys) {
                                ChexiaoContact contact=cacheItem.contacts.get(key);
                                CacheRecord record=new CacheRecord();
                                record.setUnit(contact.contactEmail);
                                record.setCode(contact.contactId);
                                record.setVersion(System.currentTimeMillis());
                                record.setSpec(contact.contactPhone);
                                record.setName(contact.contactName);
                                record.setRemark(id+"");
                                record.setCategory(cacheKey);
                                list.add(record);
                            }
                            
                            JxcCacheManager
                            .getInstance(mContext).saveCustomExts(list);
                        }
                        refreshCartView();
                        updateTotals();
                        sendCartOrder(isSupplierMode ? "" : customerSelectView.getCustomerName(), cartItems);
                    }
                }

                break;
            case 10086:
                refreshGifts();
                break;
            case 10010:
                // The scan result replaces the cart: every product row for this key is deleted,
                // then each scanned item is stamped with cacheKey and the current time and stored.
                List<CartItem> selectedList = (List<CartItem>) data.getSerializableExtra("selectedList");
                if (selectedList != null) {
                    JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);

                    for (CartItem cartItem : selectedList) {
                        cartItem.setFunction(cacheKey);
                        cartItem.setUpdateTime(System.currentTimeMillis());
                        JxcCacheManager.getInstance(this).insertPdCache(cartItem);
                    }

                    JxcCacheManager.getInstance(this).savePdCaches(selectedList);
                    refreshCartView();
                    updateTotals();
                    sendCartOrder(isSupplierMode ? "" : customerSelectView.getCustomerName(), cartItems);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.order_topbar_img_left:
            back();
            break;
        case R.id.submit:
            // Submit checks run in order: an empty cart, a row the adapter reports as deleted,
            // then validateCartAll. A visible state shows its text, yet a state that is also
            // checked still goes on, so a warning and navigation can happen together.
            if (cartItems.size() == 0) {
                showToast(getString(R.string.no_pd_in_cart));
                return;
            }
            if (cartAdapter.hasDeletedItem()) {
                showToast(getString(R.string.has_delete_pd_in_cart));
                return;
            }

            ListState state = cartAdapter.validateCartAll();
            if (state.visible) {
                showToast(state.text);
            }
            if (state.checked) {

                CacheItem cache = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);

                // A customer is required except in supplier mode, where a null cache is allowed
                // and the supplier extra is only added when the converted info is not null.
                if (cache == null && !isSupplierMode) {
                    showToast(getString(R.string.select_customer_tips));
                    return;
                }
                Intent createIntent = new Intent(this, DMSCGOrderInfoActivity.class);
                CustomerInfo cm = JxcCacheManager.getInstance(mContext).toCustomerInfo(cache);
        		if (getIntent().hasExtra("order")) {
        		    createIntent.putExtra("order", getIntent().getSerializableExtra("order"));
        		}
                if (isSupplierMode) {
                    if (cm != null)
                        createIntent.putExtra("supplier", cm);
                } else {
                    createIntent.putExtra("customer", cm);
                }

                // The next screen treats the order as a senior visit when either the flag or a
                // seniorVisitId extra was given.
                createIntent.putExtra("isSeniorVisit", isSeniorVisit || getIntent().hasExtra("seniorVisitId"));
                createIntent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
                // The order screen gets the same cacheKey as "function", so it reads this cart's
                // cache.
                createIntent.putExtra("function", cacheKey);
                createIntent.putExtra("isShowCustomExt", isShowCustomExt);
                if (getIntent().hasExtra("menuId")) {
                    createIntent.putExtra("menuId", getIntent().getStringExtra("menuId"));
                }

                startActivity(createIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
            break;
        case R.id.addProduct:
        case R.id.addProductF:
        case R.id.empAddP:
            openProductSelect("", false);
            break;
        case R.id.empScan:
        case R.id.scan:
        case R.id.scanF:
            if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null && !isSupplierMode) {
                customerRequiredDialog.show();
            } else {
                openSugScan();
            }
            break;
        case R.id.button1:
            // deletePdCache returns whether the row was removed. Only on success are its contacts
            // deleted by row id, the cart reloaded and gifts requested again. The dialog closes
            // either way.
            if (pendingDeleteItem != null) {
                if (JxcCacheManager.getInstance(mContext).deletePdCache(pendingDeleteItem)) {
                    JxcCacheManager.getInstance(mContext).deleteCustomExts(pendingDeleteItem.getId()+"");
                    refreshCartView();
                    updateTotals();

                    sendCartOrder(isSupplierMode ? "" : customerSelectView.getCustomerName(), cartItems);
                } else {
                    showToast(getString(R.string.delete_failure));
                }
            }
            deleteDialog.dismiss();
            break;
        case R.id.button2:
            deleteDialog.dismiss();
            break;

        }
    }

    /**
     * Order matters here. Flags and mode are read first, the handler exists before checkCartState
     * can start a gift request, cacheKey is set before any cache access, and views exist before
     * checkCartState builds the cart. The EventCenter observer is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dms_cg_order_layout_cart);
        isModify = getIntent().getBooleanExtra("modify", false);
        isToProductSelect = getIntent().getBooleanExtra("isToProductSelect", false);

        isSupplierMode = LoginConfig.getInstance().isOriginTypeOne();
        isFromSug = getIntent().getBooleanExtra("isFromSug", false);

        initializeHandler();

        isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);

        // The key combines supplier mode and senior visit, giving four separate carts that never
        // share cached products.
        if (isSupplierMode) {
            cacheKey = isSeniorVisit ? "dms_cg_order_jxs_sv_cache" : "dms_cg_order_jxs_cache";
        } else {
            cacheKey = isSeniorVisit ? "dms_cg_order_yd_sv_cache" : "dms_cg_order_yd_cache";
        }

        initViews();
        checkCartState();

        EventCenter.getInstance().addObserver(this);

    }

}
