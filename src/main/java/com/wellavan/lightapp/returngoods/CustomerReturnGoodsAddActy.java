/*
 * Runs the cart screen for creating, editing or copying a customer goods return: the user picks a
 * customer, an optional supplier, a warehouse and optionally a linked sale order, then adds
 * product lines. Customer and product lines live in JxcCacheManager under the static
 * currentCacheKey, and cartItems mirrors them. onCreate reads the intent flags, starts the
 * warehouse request, builds the header views and seeds the cache. Products picked on other screens
 * arrive through hasData (an EventCenter observer) or onActivityResult and are written to the
 * cache. onResume reloads cartItems from the cache, and submit checks the entries before opening
 * the save screen.
 */
package com.wellavan.lightapp.returngoods;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerNearByRequest;
import com.wellavan.lightapp.diaobodan.response.StorehouseRequest;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.adapter.ReturnGoodsCartAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.returngoods.model.ReturnGoodsOrder;
import com.wellavan.lightapp.returngoods.model.CustomerReturnOrder;
import com.wellavan.lightapp.returngoods.permission.ReturnGoodsPermissions;
import com.wellavan.lightapp.view.AgencySelectView_vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives clicks from its own views and from deleteConfirmDialog (button1/button2 ids), and
 * cart-row delete requests via OnItemListener.
 */
public class CustomerReturnGoodsAddActy extends WqBaseActivity implements View.OnClickListener, ConfirmDialogListener, OnItemListener {

    //title bar
    View titleBar;
    private ImageView leftButton;
    private TextView titleText;
    private Button nextButton;

    //top view
    private boolean isSeniorVisit = false;
    View topCartFrame;
    View topCartLayout;
    private TextView priceText;
    private View emptyScanView;
    private View emptyAddProductView;
    private View scanView;
    private LinearLayout relevantOrderLayout;
    private View addProductView;
    private View emptyCartLayout;
    SingleSelectViewNew_vertical warehouseSelectView;
    protected View agencyLayout;
    AgencySelectView_vertical agencySelectView;
    CustomerSelectView_Vertical customerSelectView;

    /**
     * One-shot flag so autoSelectSingle runs only on the first window-focus change, not on every
     * return to the screen.
     */
    private boolean needFocusCustomer = true;

    //bottom view
    private View bottomLayout;
    private View bottomScanView;
    private View bottomAddProductView;

    TextView relevantOrderText;
    private ListView cartListView;
    private ReturnGoodsCartAdapter cartAdapter;

    private ConfirmDialog deleteConfirmDialog;
    ConfirmDialog relevantOrderDialog;
    ConfirmDialog customerRequiredDialog;
    private ConfirmDialog giveUpDialog;
    /**
     * Row waiting for confirmation in deleteConfirmDialog; set in onItemSelected and read when
     * button1 is clicked.
     */
    private CartItem pendingCartItem;

    private Handler handler;

    /**
     * Public and static, so it is shared across instances; it is reassigned to one of two fixed
     * keys in onCreate and again in onResume, keeping senior-visit and ordinary return carts in
     * separate cache partitions.
     */
    public static String currentCacheKey;

    /**
     * Checked together with the warehouse view's selected id before scanning, opening the linked
     * order, selecting products and submitting.
     */
    boolean hasWarehouseSelected = false;
    /**
     * Starts true and blocks submit while it stays true, after the warehouse-selected check
     * passes.
     */
    boolean warehouseNotSet = true;
    /**
     * Shared by reference with cartAdapter, so reloadCartItems clears and refills this same list
     * rather than replacing it.
     */
    List<CartItem> cartItems = new ArrayList<CartItem>();
    /**
     * Taken from the intent, or forced true in onCreate when an edited order carries a linked
     * order; it switches product picking to that order's products and hides the scan entries.
     */
    private boolean fromRelevantOrder = false;
    ReturnGoodsOrder relevantOrder;
    private ProductFilterTabs productFilter;
    /**
     * Both tips are resolved through the application instance at field initialization, before
     * onCreate runs.
     */
    private String clearProductsTip = ExmobiApp.getInstance().getString(R.string.change_cm_tips);
    private String changeOrderClearTip = ExmobiApp.getInstance().getString(R.string.rg_change_order_clear_products);

    boolean fromUpdate = false;
    /**
     * Only set when fromUpdate is true; initCartHeaderViews and initCartData dereference it in
     * that case.
     */
    CustomerReturnOrder returnOrder = null;

    /**
     * Must run before queryWarehouses and loadSuppliers, which pass handler to their request
     * threads.
     */
    private void initHandler() {
        handler = new AddActyHandler(this);
    }

    /**
     * Points the agency view at the customer, shows a progress dialog and requests the first page
     * of 10 entries filtered by storeId equal to the given customer id, using the stored _token;
     * the response goes to handler on a RequestThread.
     */
    final void loadSuppliers(String cmId) {
        agencySelectView.setCmId(cmId);
        agencySelectView.setLabel(getString(R.string.supplier));
        showProgressDialog("");
        HashMap<String, String> customerReqMap = new HashMap<String, String>();
        customerReqMap.put("storeId", cmId);
        customerReqMap.put("page.recPerPage", "10");
        customerReqMap.put("menuViewAll", "1");
        customerReqMap.put("shortcutKey", "all");
        String _token = AppHelper.getString2(this, "_token", "");
        CustomerNearByRequest request = new CustomerNearByRequest(_token, customerReqMap);
        new RequestThread(handler, request).start();
    }

    /**
     * Leaves the supplier row untouched when editing, so the dealer prefilled from the order
     * stays. Otherwise the row shows only for a non-empty list in a dealer-store configuration:
     * one result is preselected, several clear the choice; an empty list hides the row and clears
     * it.
     */
    final void updateAgencyVisibility(ArrayList<CustomerInfo> customers) {
        if (!fromUpdate) {
            if (customers.size() > 0 && OrderConfig.getInstance(this).isDealerStore()) {
                agencyLayout.setVisibility(View.VISIBLE);
                if (customers.size() == 1) {
                    agencySelectView.setSelectedCustomer(customers.get(0));
                } else {
                    agencySelectView.setSelectedCustomer(null);
                }

            } else {
                agencyLayout.setVisibility(View.GONE);
                agencySelectView.setSelectedCustomer(null);
            }
        }
    }

    /**
     * Closes any open progress dialog, then requests the storehouse list with auth_code; it does
     * not use currentCacheKey, so it can run before that key is set in onCreate.
     */
    private void queryWarehouses() {
        dismissProgressDialog();

        StorehouseRequest request = new StorehouseRequest(auth_code, "", "1");
        new com.wellavan.lightapp.diaobodan.net.RequestThread(handler, request).start();
    }

    /**
     * Handed to the customer view in refreshTotalAndNextButton, with or without the clear-products
     * prompt.
     */
    private CustomerSelectView_Vertical.OnSelectClickListener customerSelectListener = new AddActyClearCustomerListener(this);

    /**
     * Key is a scanned code, or "" from the add buttons. A cached customer is required first, then
     * a warehouse. In linked-order mode it opens that order's products with the current cart as
     * the selection; otherwise it opens the product picker configured for returns.
     */
    private void startSelectProduct(String key) {

        if (JxcCacheManager.getInstance(mContext).loadCmCache(currentCacheKey) == null) {
            customerRequiredDialog.show();
        } else if (hasWarehouseSelected
                && !TextUtils.isEmpty(warehouseSelectView.getSelectedId())) {
            if (fromRelevantOrder) {
                if (relevantOrder == null) {
                    showToast(getString(R.string.rg_no_select_relation_order) + "!");
                } else {
                    Intent intent = new Intent(this, CRGRelavantOrderProductsActy.class);
                    intent.putExtra("RGAlanvantOrder", relevantOrder);
                    intent.putExtra("selected_list", (Serializable)cartItems);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, ProductSelectActivityNew.class);
                QueryConfig config = new QueryConfig();
                config.sortOrder = ProductSelectManager.ProductPageType.RETURN_GOODS;
                config.checkable = true;
                config.tag = key;
                // The hint carries the cached customer's code; the cache is non-null here because
                // of the first check.
                config.hint = JxcCacheManager.getInstance(mContext)
                        .loadCmCache(currentCacheKey).getCode();
                config.enableSearch = true;
                config.showCode = true;
                config.showBrand = true;
                config.showImage = true;
                config.dataFilters.clear();
                // When isDisabledFeature is true, the lines already cached under the key are
                // passed in as dataFilters as well.
                config.visible = ReturnGoodsPermissions.getInstance(mContext).isDisabledFeature();
                config.selectedItems.add(productFilter.newTab);
                config.selectedItems.add(productFilter.hotTab);
                config.selectedItems.add(productFilter.promoTab);
                config.selectedItems.add(productFilter.giftTab);
                config.selectedItems.add(productFilter.collectTab);
                if (JxcCacheManager.getInstance(this).loadPdCaches(currentCacheKey) != null
                        && ReturnGoodsPermissions.getInstance(mContext)
                                .isDisabledFeature()) {
                    config.dataFilters.addAll(JxcCacheManager.getInstance(this)
                            .loadPdCaches(currentCacheKey));
                }
                // Passes this activity's class so the picker knows which screen opened it.
                config.entityClass = getClass();
                config.filter = new ProductQuery();
                config.filter.onlyAvailable = true;
                config.multiSelect = true;
                config.showUnit = true;
                intent.putExtra("param", config);
                startActivity(intent);
            }
        } else {
            showToast(getString(R.string.rg_first_warehouse_than_product));
        }
    }

    /**
     * Needs cartAdapter, the header views and currentCacheKey from onCreate.
     */
    private void initCartData() {
        cartAdapter.setListener(this);
        cartListView.setAdapter(cartAdapter);

        cartListView.setCacheColorHint(0);
        // A senior visit needs cmId, cmName and seniorVisitId extras. The senior cache is wiped
        // and seeded with a customer built from the intent. If any extra is missing, back() runs
        // while cartItems is still empty, so it clears the caches and finishes without a dialog.
        if (isSeniorVisit) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("cmId"))
                    && !TextUtils.isEmpty(getIntent().getStringExtra("cmName"))
                    && !TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))) {
                JxcCacheManager.getInstance(this).deletePdCachesByCustomer(currentCacheKey);
                JxcCacheManager.getInstance(this).deleteCmCache(currentCacheKey);
                CustomerInfo customer = new CustomerInfo();
                customer.id = getIntent().getStringExtra("cmId");
                customer.name = getIntent().getStringExtra("cmName");
                customer.location = getIntent().getStringExtra("cmLocation");
                customerSelectView.setCmCustomerInfo(customer);
                JxcCacheManager.getInstance(this).saveCmCache(
                        JxcCacheManager.getInstance(this).toCmCache(customer, currentCacheKey));
                loadSuppliers(customer.id);
            } else {
                showToast(getString(R.string.require_params_failure));
                back();
            }
        } else {
            // Otherwise a customer left in the cache by an earlier session is restored, and its
            // cached code is used as the id for the supplier request.
            CacheItem cacheCm = JxcCacheManager.getInstance(this).loadCmCache(currentCacheKey);
            if (cacheCm != null) {
                customerSelectView.setCmCustomerInfo(JxcCacheManager.getInstance(mContext)
                        .toCustomerInfo(cacheCm));
                loadSuppliers(cacheCm.getCode());
            }
        }

        // Editing replaces every cached line under the key with the order's products, tagged with
        // the key, then reloads the cart from them.
        if (fromUpdate) {
            List<ProductInfo> products = returnOrder.products;
            if (products != null) {
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(currentCacheKey);
                for (ProductInfo product : products) {
                    product.setCacheKey(currentCacheKey);
                    JxcCacheManager.getInstance(mContext).savePdInfo(product);
                }
            }
            refreshCart();
        }

        refreshTotalAndNextButton();
    }

    /**
     * Reloads cartItems from the cache before notifying the adapter, so the list always reflects
     * the cache.
     */
    private void refreshCartList() {
        reloadCartItems();
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }

        // With lines, add-product stays visible and scan shows only outside linked-order mode.
        // When empty, linked-order mode hides scan and the empty layout but leaves add-product as
        // it was; normal mode shows only the empty layout.
        if (cartItems != null && cartItems.size() > 0) {
            addProductView.setVisibility(View.VISIBLE);
            if (fromRelevantOrder) {
                scanView.setVisibility(View.GONE);
                emptyCartLayout.setVisibility(View.GONE);
            } else {
                scanView.setVisibility(View.VISIBLE);
                emptyCartLayout.setVisibility(View.GONE);
            }
        } else {
            if (fromRelevantOrder) {
                scanView.setVisibility(View.GONE);
                emptyCartLayout.setVisibility(View.GONE);
            } else {
                addProductView.setVisibility(View.GONE);
                scanView.setVisibility(View.GONE);
                emptyCartLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The total is computed by ProductPriceHelper from the cache under the key and prefixed with
     * the yen sign. With 3 lines the button reads next step "(3)" and changing the customer
     * prompts clearProductsTip; with none, the button is disabled and the prompt is dropped.
     */
    final void refreshTotalAndNextButton() {
        if (priceText != null) {
            priceText.setText("\u00A5" + ProductPriceHelper.formatTotalAmount(currentCacheKey));
        }

        if (cartItems.size() > 0) {
            customerSelectView.setOnSelectClickDialog(clearProductsTip, customerSelectListener);
            nextButton.setEnabled(true);
            nextButton.setText(getString(R.string.next_step) + "(" + cartItems.size() + ")");
        } else {
            customerSelectView.setOnSelectClickDialog(null, customerSelectListener);
            nextButton.setEnabled(false);
            nextButton.setText(getString(R.string.next_step));
        }
    }

    /**
     * Reads fromRelevantOrder, fromUpdate, isSeniorVisit, returnOrder and currentCacheKey, so
     * onCreate must set them first.
     */
    private void initCartHeaderViews() {
        titleBar = findViewById(R.id.order_title);
        leftButton = (ImageView) findViewById(R.id.order_topbar_img_left);
        titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
        nextButton = (Button) findViewById(R.id.submit);
        topCartFrame = findViewById(R.id.llTopCartF);

        // The header is added to the list view below, so customer, supplier, warehouse and
        // linked-order rows scroll with the cart rows.
        View headerView = View.inflate(mContext, R.layout.return_good_cart_head, null);
        emptyCartLayout = headerView.findViewById(R.id.empll);
        emptyScanView = headerView.findViewById(R.id.empScan);
        emptyAddProductView = headerView.findViewById(R.id.empAddP);

        scanView = headerView.findViewById(R.id.scan);
        addProductView = headerView.findViewById(R.id.addProduct);
        bottomScanView = findViewById(R.id.scanF);
        bottomAddProductView = findViewById(R.id.addProductF);

        warehouseSelectView = (SingleSelectViewNew_vertical) headerView
                .findViewById(R.id.storeHouse);
        warehouseSelectView.setLabel(getString(R.string.rg_warehouse));
        warehouseSelectView.setHint(getString(R.string.rg_select_warehouse));
        warehouseSelectView.setMustinput("1");
        warehouseSelectView.setRequired(true);
        warehouseSelectView.setBottomLineStatus(false);
        // Linked-order mode starts from an empty cart and no customer under the key, and hides
        // every scan entry.
        if (fromRelevantOrder) {
            JxcCacheManager.getInstance(this).deletePdCachesByCustomer(currentCacheKey);
            JxcCacheManager.getInstance(this).deleteCmCache(currentCacheKey);

            emptyCartLayout.setVisibility(View.GONE);
            scanView.setVisibility(View.GONE);
            bottomScanView.setVisibility(View.GONE);
        }
        relevantOrderLayout = (LinearLayout) headerView.findViewById(R.id.relavant_order);
        relevantOrderText = (TextView) headerView.findViewById(R.id.order_tvContent);
        if (fromRelevantOrder) {
            warehouseSelectView.setBottomLineStatus(true);
            relevantOrderLayout.setVisibility(View.VISIBLE);
            relevantOrderLayout.setOnClickListener(this);
        } else {
            warehouseSelectView.setBottomLineStatus(false);
            relevantOrderLayout.setVisibility(View.GONE);
        }
        // Warehouse changes are handled by a separate listener that holds this activity.
        warehouseSelectView.setOnChangeListener(new AddActyWarehouseChangeListener(this));

        agencySelectView = (AgencySelectView_vertical) headerView
                .findViewById(R.id.agencySelectView);
        agencySelectView.setLabelSize(14.0f);
        agencySelectView.setBottomLineStatus(false);
        agencyLayout = headerView.findViewById(R.id.llAgency);

        customerSelectView = (CustomerSelectView_Vertical) headerView
                .findViewById(R.id.order_cart_customer_ll);
        customerSelectView.setMustinput("1");
        customerSelectView.setLabel(getString(R.string.customer_name));
        customerSelectView.setBottomLineStatus(false);
        if (isSeniorVisit) {
            customerSelectView.setEnabled(false);
        }
        customerSelectView.setOnCustomerSelectListener(new AddActyCustomerSelectListener(this));

        bottomLayout = findViewById(R.id.llBottom);
        topCartLayout = headerView.findViewById(R.id.llTopCart);
        priceText = (TextView) findViewById(R.id.order_cart_product_price);

        cartListView = (ListView) findViewById(R.id.order_cart_product_lv);
        // Header views must be added before setAdapter, which initCartData calls afterwards.
        cartListView.addHeaderView(headerView);
        cartListView.setHeaderDividersEnabled(false);
        cartListView.setOnScrollListener(new AddActyScrollListener(this));

        titleText.setText(getString(R.string.rg_sale_order_list));

        // Uses this activity as its listener, so its buttons arrive in onClick as button1 (delete)
        // and button2 (cancel).
        deleteConfirmDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                getString(R.string.delete_pd_ask), ConfirmDialog.STYLE_DEFAULT, this);

        // Shown whenever a cached customer is missing; its first button is relabelled to select a
        // customer and drawn in orange.
        customerRequiredDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                getString(R.string.rg_first_cm_than_product), ConfirmDialog.STYLE_DEFAULT,
                new AddActyDialogListener(this));
        customerRequiredDialog.setButtonText(
                getString(R.string.customer_str_selectcustomer), R.id.button1);
        customerRequiredDialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);

        // Built without a message; back() sets it each time before showing it.
        giveUpDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                ConfirmDialog.STYLE_DEFAULT, new AddActyResetListener(this));

        // Editing locks customer, warehouse, supplier and linked-order rows unless isCopy is set.
        // Both edit and copy prefill the order number and customer, writing the customer into the
        // cache; the supplier row is shown only when both dealer id and name are present.
        if (fromUpdate) {
            if (!getIntent().getBooleanExtra("isCopy", false)) {
                relevantOrderLayout.setClickable(false);
                warehouseSelectView.setEnabled(false);
                agencyLayout.setClickable(false);
                agencyLayout.setEnabled(false);
                warehouseSelectView.setClickable(false);
                customerSelectView.setEnabled(false);
                agencySelectView.setEnabled(false);
            }
            relevantOrderText.setText(TextUtils.isEmpty(returnOrder.orderNo) ? ""
                    : returnOrder.orderNo);
            CustomerInfo customer = new CustomerInfo();
            customer.id = returnOrder.cmId;
            customer.name = returnOrder.cmName;
            customerSelectView.setCmCustomerInfo(customer);
            JxcCacheManager.getInstance(mContext).saveCmCache(
                    JxcCacheManager.getInstance(mContext).toCmCache(customer, currentCacheKey));
            if (!TextUtils.isEmpty(returnOrder.dealer)
                    && !TextUtils.isEmpty(returnOrder.dealerName)) {
                CustomerInfo dealer = new CustomerInfo();
                dealer.id = returnOrder.dealer;
                dealer.name = returnOrder.dealerName;
                agencySelectView.setSelectedCustomer(dealer);
                agencySelectView.setVisibility(View.VISIBLE);
                agencyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every scan and add-product entry, in header, empty state and bottom bar, routes to the same
     * onClick cases.
     */
    private void bindClickListeners() {
        leftButton.setOnClickListener(this);

        View topBarSubmit = findViewById(R.id.order_topbar_submit);
        topBarSubmit.setOnClickListener(this);

        emptyScanView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        bottomScanView.setOnClickListener(this);

        emptyAddProductView.setOnClickListener(this);
        addProductView.setOnClickListener(this);
        bottomAddProductView.setOnClickListener(this);
    }

    /**
     * When no customer remains in the cache, the customer view is cleared, keeping view and cache
     * in step.
     */
    private void refreshCart() {
        if (cartAdapter != null) {
            refreshCartList();
            if (JxcCacheManager.getInstance(mContext).loadCmCache(currentCacheKey) == null) {
                customerSelectView.clearCustomer();
            }
        } else {
            reloadCartItems();
        }

        refreshTotalAndNextButton();
    }

    /**
     * Clearing first makes a null or empty cache result leave an empty cart instead of stale
     * lines.
     */
    private void reloadCartItems() {
        cartItems.clear();
        List<CartItem> caches = JxcCacheManager.getInstance(this).loadPdCaches(
                currentCacheKey);
        if (caches != null && caches.size() > 0) {
            cartItems.addAll(caches);
        }
    }

    /**
     * Deletion waits for button1 in onClick, which removes pendingCartItem from the cache.
     */
    @Override
    public void onItemSelected(CartItem cartItem) {
        deleteConfirmDialog.show();
        pendingCartItem = cartItem;
    }

    /**
     * Outside a senior visit, a non-empty cart asks before leaving. Otherwise the customer and
     * product caches for the key are deleted and the screen slides out. A senior visit therefore
     * discards its lines without asking.
     */
    @Override
    public void back() {
        if (cartItems.size() > 0 && !isSeniorVisit) {
            giveUpDialog.setMessage(getString(R.string.rg_has_data_give_up) + "？");
            giveUpDialog.show();
        } else {
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(currentCacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(currentCacheKey);
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    /**
     * Accepts two payloads: a HashMap with "selectedList" and "order" from the linked-order
     * screen, which also turns on return mode and shows the order number, or a plain list. It only
     * writes to the cache; the visible cart is refreshed by refreshCart in onResume.
     */
    @Override
    public void hasData(EventCenter.EventMessage message) {
        if (message.data != null) {

            List<CartItem> products = null;
            if (message.data instanceof HashMap) {
                HashMap<String, Object> data = (HashMap<String, Object>)message.data;
                products = (List<CartItem>)data.get("selectedList");
                relevantOrder = (ReturnGoodsOrder)data.get("order");
                cartAdapter.setReturnMode(true);
                relevantOrderText.setText(relevantOrder.orderNo);
            } else {
                products = (List<CartItem>)message.data;
            }
            if (products != null) {
                // A map payload, or isDisabledFeature being true, wipes the cached lines first so
                // the selection replaces the cart; otherwise new lines are inserted alongside
                // existing ones.
                if (ReturnGoodsPermissions.getInstance(mContext).isDisabledFeature()
                        || (message.data instanceof HashMap)) {
                    JxcCacheManager.getInstance(this).deletePdCachesByCustomer(currentCacheKey);
                }

                for (CartItem product : products) {
                    product.setCacheKey(currentCacheKey);
                    // Each line is stamped with the current key and time before insertion.
                    product.setUpdateTime(System.currentTimeMillis());
                    JxcCacheManager.getInstance(this).insertPdCache(product);
                }
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            List<CartItem> products;
            switch (requestCode) {
            // 1002 returns edited lines that update existing cache entries in place, after which
            // the list is reloaded.
            case 1002:
                if (data != null) {
                    products = (List<CartItem>)data
                            .getSerializableExtra("selectedList");

                    if (products != null) {
                        JxcCacheManager.getInstance(this).updatePdCaches(products);
                        refreshCartList();
                    }
                }
                break;
            // 291 is the request code used when opening the scanner; its "result" string becomes
            // the picker tag, so a scan leads into product selection.
            case 291:
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("qrResult");
                    String key = bundle.getString("result");
                    startSelectProduct(key);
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
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.addProduct:
        case R.id.addProductF:
        case R.id.empAddP:
            startSelectProduct("");
            break;
        // Reached from deleteConfirmDialog's confirm button; a failed cache delete leaves the cart
        // as it is and shows a toast.
        case R.id.button1:
            if (pendingCartItem != null) {
                if (JxcCacheManager.getInstance(mContext).deletePdCache(pendingCartItem)) {
                    refreshCartList();
                    refreshTotalAndNextButton();
                } else {
                    showToast(getString(R.string.delete_failure));
                }
            }

            deleteConfirmDialog.dismiss();
            break;
        // Scanning needs a cached customer first, then a warehouse, in that order; the scan is
        // logged as a "return_scan" analytics event.
        case R.id.empScan:
        case R.id.scan:
        case R.id.scanF:
            if (JxcCacheManager.getInstance(mContext).loadCmCache(currentCacheKey) == null) {
                customerRequiredDialog.show();
            } else if (!hasWarehouseSelected
                    || TextUtils.isEmpty(warehouseSelectView.getSelectedId())) {
                showToast(getString(R.string.rg_first_warehouse_than_product));
            } else {
                MobclickAgent.onEvent(mContext, "return_scan");
                startActivityForResult(new Intent(mContext,
                        OrderCaptureActivity.class), 291);
            }
            break;
        case R.id.order_topbar_img_left:
            back();
            break;
        // With no linked order yet, the order list opens for the current customer. Once one is
        // chosen, a new dialog warns that changing it clears the products and navigates through
        // its own listener.
        case R.id.relavant_order:
            if (JxcCacheManager.getInstance(mContext).loadCmCache(currentCacheKey) == null) {
                customerRequiredDialog.show();
            } else if (!hasWarehouseSelected
                    || TextUtils.isEmpty(warehouseSelectView.getSelectedId())) {
                showToast(getString(R.string.rg_first_warehouse_than_product));
            } else {
                if (relevantOrder == null) {
                    Intent intent = new Intent(mContext, CRGRelanvantOrdersActy.class);
                    intent.putExtra("CMCustomerInfo", customerSelectView.getCmCustomerInfo());
                    startActivity(intent);
                } else {
                    relevantOrderDialog = new ConfirmDialog(this, "", changeOrderClearTip,
                            ConfirmDialog.STYLE_DEFAULT, new AddActyNavigateListener(this));
                    relevantOrderDialog.show();
                }
            }
            break;
        case R.id.button2:
            deleteConfirmDialog.dismiss();
            break;
        // Checks run in order: warehouse chosen, warehouse set, non-empty cart, no deleted
        // products, linked order present when required, quantities within the linked order's
        // limits; each check that fails stops with its own message.
        case R.id.submit:
            if (!hasWarehouseSelected
                    || TextUtils.isEmpty(warehouseSelectView.getSelectedId())) {
                showToast(getString(R.string.rg_first_warehouse_than_product) + "！");
            } else if (warehouseNotSet) {
                showToast(getString(R.string.rg_not_set_warehouse) + "!");
            } else if (cartItems.size() == 0) {
                showToast(getString(R.string.rg_no_select_product) + "!");
            } else if (cartAdapter.hasInvalidProduct()) {
                showToast(getString(R.string.rg_has_delete_product) + "!");
            } else {
                if (fromRelevantOrder && relevantOrder == null) {
                    showToast(getString(R.string.rg_select_relation_order) + "！");
                } else if (relevantOrder != null && fromRelevantOrder
                        && !ProductPriceHelper.checkOverLimit(cartItems, relevantOrder.products)) {

                } else {
                    // The adapter's result can show a toast and still allow continuing; only
                    // checked decides whether the save screen opens.
                    ListState result = cartAdapter.getCheckResult();
                    if (result.visible) {
                        showToast(result.text);
                    }
                    if (result.checked) {
                        if (customerSelectView.getCmCustomerInfo() != null) {
                            // The save screen receives customer, supplier, warehouse, senior-visit
                            // data and, when present, the linked order id; editing also sends the
                            // return id, modify time and the order itself.
                            Intent intent = new Intent(this,
                                    CustomerReturnGoodsSaveOrderActivity.class);
                            intent.putExtra("customer", customerSelectView.getCmCustomerInfo());
                            intent.putExtra("supplier", agencySelectView.getSelectedCustomer());
                            intent.putExtra("isSeniorVisit", isSeniorVisit);
                            intent.putExtra("storeHouseId", warehouseSelectView.getSelectedId());
                            intent.putExtra("seniorVisitId",
                                    getIntent().getStringExtra("seniorVisitId"));
                            if (relevantOrder != null) {
                                intent.putExtra("orderId", relevantOrder.id);
                            }

                            if (fromUpdate && returnOrder != null) {
                                intent.putExtra("returnId", returnOrder.id);
                                intent.putExtra("modifyTimeStr", returnOrder.modifyTimeStr);
                                intent.putExtra("rgOrder", returnOrder);
                            }
                            startActivity(intent);

                            overridePendingTransition(R.anim.slide_right_in,
                                    R.anim.slide_left_out);
                        } else {
                            showToast(getString(R.string.select_customer_tips));
                        }
                    }
                }
            }

            break;
        default:
            break;
        }
    }

    /**
     * Order matters: the key and mode flags must be set before the adapter and header views are
     * built, and initCartData needs those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.returngoods_layout_cart);

        productFilter = new ProductFilterTabs();
        ReturnGoodsPermissions.getInstance(this).refreshPermissions();
        initHandler();
        queryWarehouses();
        isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
        // The senior-visit flag picks which of the two cache keys this screen uses.
        currentCacheKey = isSeniorVisit ? "return_goods_sv_cache" : "return_goods_cache";
        fromRelevantOrder = getIntent().getBooleanExtra("isFromRelavantOrder", false);

        cartAdapter = new ReturnGoodsCartAdapter(mContext, cartItems,
                ReturnGoodsPermissions.getInstance(this).isDisabledFeature(), currentCacheKey);
        fromUpdate = getIntent().getBooleanExtra("isFromUpdate", false);
        if (fromUpdate) {
            try {
                returnOrder = (CustomerReturnOrder)getIntent().getSerializableExtra("rgOrder");
                // A copy clears the id so saving creates a new return, and it does not inherit the
                // linked order.
                if (getIntent().getBooleanExtra("isCopy", false)) {
                    returnOrder.id = "";// 复制退货单，未确认前，ID置空
                }
                // When editing a return with both a linked order id and number, linked-order mode
                // is forced and the linked order is rebuilt from the return's data.
                if (!TextUtils.isEmpty(returnOrder.orderId)
                        && !TextUtils.isEmpty(returnOrder.orderNo)
                        && !getIntent().getBooleanExtra("isCopy", false)) {
                    fromRelevantOrder = true;
                    relevantOrder = new ReturnGoodsOrder();
                    relevantOrder.id = returnOrder.orderId;
                    relevantOrder.orderNo = returnOrder.orderNo;
                    cartAdapter.setReturnMode(true);
                    // 需要修正关联订单中数据
                    if (returnOrder.canReturnProducts != null && returnOrder.canReturnProducts.size() > 0) {
                        for (int i = 0; i < returnOrder.canReturnProducts.size(); i++) {
                            ProductInfo pd = returnOrder.canReturnProducts.get(i);
                            double remainSl = StringUtils.toDouble(pd.shelfLife, 0.0)
                                    - StringUtils.toDouble(pd.getQuantity(), 0.0);
                            for (int j = 0; j < returnOrder.products.size(); j++) {
                                ProductInfo cpd = returnOrder.products.get(j);
                                if (pd.getProductId().equals(cpd.getProductId())) {
                                    remainSl += StringUtils.toDouble(cpd.getQuantity(), 0.0);
                                    break;
                                }
                            }
                            // The remainder is written back into shelfLife as text, and only
                            // products with a positive remainder are offered from the linked
                            // order.
                            pd.shelfLife = (remainSl + "");
                            if (remainSl > 0) {
                                relevantOrder.products.add(pd);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the edited order, including a missing extra, ends
                // the screen with a retry message before any views are built.
                CustomToast.showToast(this, getString(R.string.param_error) + "，"
                        + getString(R.string.plase_try_again) + "！",
                        Toast.LENGTH_LONG);
                finish();
                return;
            }
        }

        initCartHeaderViews();

        initCartData();
        bindClickListeners();
        // Registration is what lets selections from other screens reach hasData.
        EventCenter.getInstance().addObserver(this);

    }

    /**
     * Restores the static key that another instance may have changed, then reloads the cart so
     * lines written by hasData or other screens appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentCacheKey = isSeniorVisit ? "return_goods_sv_cache" : "return_goods_cache";
        refreshCart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs once, on the first focus change after the views exist, asking the customer view to
        // auto-select when only one choice exists.
        if (customerSelectView != null && needFocusCustomer) {
            customerSelectView.autoSelectSingle(true);
            needFocusCustomer = false;
        }

        super.onWindowFocusChanged(hasFocus);
    }
}
