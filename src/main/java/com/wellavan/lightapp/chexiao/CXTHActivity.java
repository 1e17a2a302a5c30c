/*
 * Runs a pick-up request screen: a vehicle and a warehouse are chosen, products are added by
 * barcode scan or from a product picker into the singleton ProductCartManager cart, and the cart
 * is submitted on a background RequestThread whose results go to THMessageHandler. onCreate
 * restores the cached vehicle and warehouse list, then either shows the no-vehicle view or offers
 * to resume a saved draft, and always reloads warehouses from the server afterwards. refreshUi and
 * updateSubmitButton run after each cart change and on every resume, so the list, the empty
 * placeholder and the submit button follow the cart. finish is overridden so that closing with a
 * non-empty cart first asks for confirmation.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.welmerex.dailyreport.entity.OptionItem;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductRepository;
import com.wellavan.base.login.fragment.LoginFragmentHelper;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.lightapp.chexiao.adapter.ReturnProductAdapter;
import com.wellavan.lightapp.chexiao.cache.CarSaleCache;
import com.wellavan.lightapp.chexiao.cart.CartManager;
import com.wellavan.lightapp.chexiao.model.CarKey;
import com.wellavan.lightapp.chexiao.model.PromotionItem;
import com.wellavan.lightapp.chexiao.model.WarehouseOption;
import com.wellavan.lightapp.chexiao.net.RequestThread;
import com.wellavan.lightapp.chexiao.net.LoadWarehousesRequest;
import com.wellavan.lightapp.chexiao.net.SubmitRecordRequest;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.ProductEntryType;
import com.wellavan.lightapp.product.ProductModule;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.SingleSelectViewNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class CXTHActivity extends CXBaseActivity implements View.OnClickListener {
    TitleBar titleBar;

    private String carId;
    private String carName;
    private LabelViewH carLabelView;
    private SingleSelectViewNew warehouseSelectView;

    private Button submitButton;

    private View scanView, addProductView, scanFloatView, addProductFloatView;

    View hasCarView, noCarView;
    private View emptyListLayout, emptyScanView, emptyAddProductView;
    private View topCartLayout, floatTopCartLayout;

    private FloatScrollView cartScrollView;
    private ListViewInScroller cartListView;
    private ReturnProductAdapter cartAdapter;

    ConfirmDialog deleteDialog;
    private ConfirmDialog discardDialog;
    ProductItem productSource;

    // 是否高级拜访
    boolean seniorVisit = false;
    /**
     * Gates refreshCartItems: while false, refreshUi redraws the adapter without copying the cart
     * into cartItems.
     */
    boolean reloadCart = false;
    private List cartItems = new ArrayList(); // 购物车商品条目
    /**
     * Lets onWindowFocusChanged do its scroll and float-bar check only on the first focus change.
     */
    private boolean firstFocus = true;
    private THMessageHandler resultHandler;

    /**
     * Cleared by onCreate when no vehicle id or no cached warehouses exist. loadWarehouses then
     * shows a progress dialog, because nothing usable is on screen yet.
     */
    boolean hasCarRecord = true;

    /**
     * Created once per activity instance, so every submit from this screen sends the same id.
     */
    String requestId = UUID.randomUUID().toString(); // 提交单据的唯一标识

    /**
     * Must run right after setContentView and before setupCartAdapter and bindListeners, which use
     * the views looked up here. Both the vehicle and no-vehicle containers start hidden; setCar or
     * onCreate reveals one of them.
     */
    private void initViews() {
        hasCarView = findViewById(R.id.hasCar);
        noCarView = findViewById(R.id.noCar);

        hasCarView.setVisibility(View.GONE);
        noCarView.setVisibility(View.GONE);

        carLabelView = (LabelViewH) findViewById(R.id.thcl);
        warehouseSelectView = (SingleSelectViewNew) findViewById(R.id.thck);

        titleBar = (TitleBar) findViewById(R.id.titlebar);

        emptyListLayout = findViewById(R.id.empll);
        emptyScanView = findViewById(R.id.empScan);
        emptyAddProductView = findViewById(R.id.empAddP);
        scanView = findViewById(R.id.scan);
        addProductView = findViewById(R.id.addProduct);
        scanFloatView = findViewById(R.id.scanF);
        addProductFloatView = findViewById(R.id.addProductF);

        cartScrollView = (FloatScrollView) findViewById(R.id.cx_cart_sv);
        cartListView = (ListViewInScroller) findViewById(R.id.cx_cart_product_lv);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        floatTopCartLayout = findViewById(R.id.llTopCartF);
        topCartLayout = findViewById(R.id.llTopCart);

        titleBar.rightButton.setText("记录");
        titleBar.helpButton.setVisibility(View.VISIBLE);

    }

    /**
     * 添加商品
     */
    private void addProductToCart(PromotionItem item) {
        // Some items must be prepared before they enter the cart; this happens only when the cart
        // manager asks for it.
        if (ProductCartManager.getInstance().isPrepareRequired()) {
            ProductCartManager.getInstance().prepareItem(context, item, "3");
        }

        // The entry type follows seniorVisit (GJBF for a senior visit, MENU otherwise), matching
        // what onCreate passed to init and what finish passes to clearCart.
        ProductCartManager.getInstance().addProduct(item, seniorVisit ? ProductEntryType.GJBF : ProductEntryType.MENU);
    }

    /**
     * Shows the vehicle and caches it for the next launch.
     */
    final void setCar(String carId, String carName) {
        hasCarView.setVisibility(View.VISIBLE);
        carLabelView.setContent(carName);
        this.carId = carId;
        this.carName = carName;

        // The id goes into carNo and the name into carId; onCreate reads them back in the same
        // pairing (carKey.carNo as id, carKey.carId as name), so both sides must change together.
        CarKey car = new CarKey();
        car.carNo = carId;
        car.carId = carName;

        CarSaleCache.saveCarNo(car);
    }

    private void showWarehouses(List list) {
        if (list != null) {
            warehouseSelectView.setValueItems(list);
            if (list.size() == 1) {
                warehouseSelectView.setSelectedItem((OptionItem) list.get(0));
                // With exactly one warehouse it is auto-selected and remembered under the key
                // userId + "lastWH". With several, the one whose value equals the remembered
                // string is selected. The single-item branch stores the value, and the loop
                // matches on value, so both must stay comparable.
                ActivityHelper.putString(this, LoginDataManager.getInstance().getUserId(context) + "lastWH", ((WarehouseOption) list.get(0)).value);
            } else
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    WarehouseOption wo = (WarehouseOption) it.next();
                    if (ActivityHelper.getString(this, LoginDataManager.getInstance().getUserId(context) + "lastWH", "").equals(wo.value)) {
                        warehouseSelectView.setSelectedItem(wo);
                        break;
                    }
                }
            // The list is cached whether or not a selection was made, so the next onCreate can
            // fill the selector before the network replies.
            CarSaleCache.saveWarehouses(list);
        }
    }

    /**
     * Runs on every onCreate, even when cached warehouses are already shown. The request runs on a
     * RequestThread, and its outcome reaches this activity only through resultHandler.
     */
    private void loadWarehouses() {
        if (!hasCarRecord)
            showProgressDialog("");
        String token = LoginDataManager.getInstance().getToken(context);
        LoadWarehousesRequest request = new LoadWarehousesRequest(token);
        new RequestThread(resultHandler, request).start();
    }

    /**
     * Every clickable view shares this activity's onClick, which tells them apart by view id. Both
     * dialogs are built here once and reused later, so finish relies on discardDialog having been
     * created before it is called.
     */
    private void bindListeners() {
        submitButton.setOnClickListener(this);
        emptyScanView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        scanFloatView.setOnClickListener(this);
        emptyAddProductView.setOnClickListener(this);
        addProductView.setOnClickListener(this);
        addProductFloatView.setOnClickListener(this);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.rightButton.setOnClickListener(this);
        titleBar.helpButton.setOnClickListener(this);
        deleteDialog = new ConfirmDialog(this, getString(R.string.tips), "您确定删除所选商品吗？",
                ConfirmDialog.MODE_DUAL, new THDeleteClickListener(this));
        discardDialog = new ConfirmDialog(this, getString(R.string.tips),
                ConfirmDialog.MODE_DUAL, new THBackClickListener(this));
        discardDialog.setButtonText(getString(R.string.ok), R.id.button1);
        discardDialog.setButtonText("取消", R.id.button2);
        cartScrollView.setOnScrollListener(new THPageChangeListener(this));

        warehouseSelectView.setOnChangeListener(new THLastWarehouseListener(this));
    }

    /**
     * Shows the floating copy of the cart header once the inline header scrolls under the title
     * bar. Example: title bar top at y=50 and height 100 gives titleY=150; an inline header at
     * y=120 is above that, so the floating copy becomes visible.
     */
    final void updateTopCartVisibility() {
        int tc[] = new int[2];
        int title[] = new int[2];
        topCartLayout.getLocationOnScreen(tc);
        titleBar.getLocationOnScreen(title);
        int tcy = tc[1];
        int titleY = title[1] + titleBar.getHeight();
        if (tcy < titleY)
            floatTopCartLayout.setVisibility(View.VISIBLE);
        else
            floatTopCartLayout.setVisibility(View.GONE);
    }

    /**
     * The adapter is bound to cartItems itself, so refreshCartItems must refill that same list
     * instead of replacing it. The title comes from the "title" extra, with a fixed default when
     * it is empty.
     */
    private void setupCartAdapter() {
        carLabelView.setLabel("提货车辆");
        warehouseSelectView.setLabel("提货仓库");
        warehouseSelectView.setSelectTitle("仓库列表");
        warehouseSelectView.setMustinput("1");
        warehouseSelectView.setSelectable(true);
        titleBar.forwardText.setVisibility(View.GONE);
        titleBar.rightButton.setText("记录");
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(getIntent().getStringExtra("title")))
            titleBar.titleText.setText("提货申请");
        else
            titleBar.titleText.setText(getIntent().getStringExtra("title"));
        cartAdapter = new ReturnProductAdapter(context, cartItems, seniorVisit ? ProductEntryType.GJBF : ProductEntryType.MENU,false);
        cartAdapter.setDeleteListener(new THProductSelectListener(this));
        cartListView.setAdapter(cartAdapter);
        cartListView.setCacheColorHint(0);
    }

    /**
     * Clears and refills in place so the adapter built in setupCartAdapter keeps seeing the
     * current cart.
     */
    private void refreshCartItems() {
        if (reloadCart) {
            cartItems.clear();
            List list = ProductCartManager.getInstance().getProducts();
            cartItems.addAll(list);
        }
    }

    /**
     * Sends the car id, the selected warehouse value and the whole cart. Nothing is sent if any
     * line fails the quantity check. The reply is handled on resultHandler, which must dismiss the
     * progress dialog shown here.
     */
    private void submitOrder() {
        if (checkCartQuantities()) {
            showProgressDialog("");
            String token = LoginDataManager.getInstance().getToken(context);
            SubmitRecordRequest request = new SubmitRecordRequest(token, requestId, carId, warehouseSelectView.getSelectedValue(), ProductCartManager.getInstance().getProducts());
            new RequestThread(resultHandler, request).start();
        }
    }

    /**
     * Returns true for an empty cart. Otherwise it stops at the first item with a count of 0 or
     * less, shows its product name in a message and returns false; later items are not checked.
     */
    private boolean checkCartQuantities() {
        boolean valid = true;
        for (int i = 0; i < ProductCartManager.getInstance().getProducts().size(); i++) {
            PromotionItem promotionItem = (PromotionItem) ProductCartManager.getInstance().getProducts().get(i);
            if (promotionItem.cxCount <= 0) {
                showMessage((new StringBuilder()).append(promotionItem.productName).append("的提货数量要大于0！").toString());
                valid = false;
                break;
            }
            valid = true;
        }

        return valid;
    }

    /**
     * Order matters: the cart is copied into cartItems before the adapter is notified, and the
     * float-bar check runs last because scrolling to the top and remeasuring change where the
     * inline header sits. An empty cart hides the inline scan and add buttons and shows the empty
     * layout, which has its own copies of those buttons.
     */
    final void refreshUi() {
        refreshCartItems();
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
            cartScrollView.scrollToTop();
            cartListView.remeasureLater();
        }
        if (cartItems == null || cartItems.size() <= 0) {
            scanView.setVisibility(View.GONE);
            addProductView.setVisibility(View.GONE);

            emptyListLayout.setVisibility(View.VISIBLE);
        } else {
            scanView.setVisibility(View.VISIBLE);
            addProductView.setVisibility(View.VISIBLE);

            emptyListLayout.setVisibility(View.GONE);
        }
        updateTopCartVisibility();
    }

    /**
     * Enabled only when the cart holds products and a warehouse is selected. The label then shows
     * the count; for example, 3 products gives "提交(3)".
     */
    final void updateSubmitButton() {
        if (ProductCartManager.getInstance().getProductCount() > 0) {
            if (warehouseSelectView.getSelectedItems().size() > 0) {
                submitButton.setEnabled(true);
                submitButton.setText("提交(" + ProductCartManager.getInstance().getProductCount() + ")");
            } else {
                submitButton.setEnabled(false);
                submitButton.setText("提交");
            }
        } else {
            submitButton.setEnabled(false);
            submitButton.setText("提交");
        }
    }

    /**
     * Only called when a vehicle and a cached warehouse list exist. Drafts are stored per mode:
     * "1" for a senior visit and "2" otherwise.
     */
    final void restoreDraft() {
        // A senior visit without a visit id cannot continue. The cart is cleared first because the
        // overridden finish shows the discard dialog instead of closing whenever the cart still
        // has products.
        if (seniorVisit && TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))) {
            ProductCartManager.getInstance().clearCart(ProductEntryType.GJBF);
            showMessage("获取参数失败！");
            finish();
            return;
        }
        ArrayList dbCustomers = CartManager.getInstance(this).getCustomers(seniorVisit ? "1" : "2", "1");
        ArrayList dbItems = CartManager.getInstance(this).getCartItems(seniorVisit ? "1" : "2", "1");
        // A resume is offered only when the first saved draft customer is the current vehicle and
        // draft items exist. Otherwise the cart for this entry type is emptied.
        if (dbCustomers.size() > 0 && carId.equals(((CustomerInfo) dbCustomers.get(0)).id) && dbItems.size() > 0) {
            (new ConfirmDialog(this, "", "存在尚未提交的提货申请，继续上次的操作吗？",
                    ConfirmDialog.MODE_DUAL, new THButtonClickListener(this))).show();
        } else {
            ProductCartManager.getInstance().clearCart(seniorVisit ? ProductEntryType.GJBF : ProductEntryType.MENU);
            refreshUi();
        }
        // This runs immediately, not after the resume dialog is answered, so the draft owner
        // becomes the current vehicle either way.
        CustomerInfo customer = new CustomerInfo();
        customer.id = carId;
        customer.name = carName;
        CartManager.getInstance(this).saveCustomer(customer, seniorVisit ? "1" : "2", "1");
        ProductCartManager.getInstance().setCustomer(customer);
    }

    @Override
    public void finish() {
        // With products in the cart the screen stays open and THBackClickListener handles the
        // answer. With an empty cart, the cart for this entry type is cleared and the screen
        // closes with a slide animation.
        if (ProductCartManager.getInstance().getProductCount() > 0) {
            discardDialog.setMessage("您的提货申请尚未提交，确定放弃本次操作吗？");
            discardDialog.show();
        } else {
            ProductCartManager.getInstance().clearCart(seniorVisit ? ProductEntryType.GJBF : ProductEntryType.MENU);
            super.finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Request 291 is the scanner and 292 is the
        // picker opened when a scan matches several products.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 291: // 条形码/二维码
                    if (data != null) {
                        Bundle b = data.getBundleExtra("qrResult");
                        String result = b.getString("result");

                        ProductQuery productQuery = new ProductQuery();
                        productQuery.b = result;
                        // The scanned text goes into the query's b field and is looked up in the
                        // offline product store, so no network call is made here.
                        List list = OfflineProductRepository.getInstance(context).pagedChexiaoSearch(productQuery);

                        // More than one match opens a single-select picker with request code 292.
                        // Exactly one match is added straight away, and no match shows a dialog.
                        if (list.size() > 1) {
                            Intent i = new Intent(context, SimpleSelectMultActivity.class);
                            i.putExtra("list", (Serializable) list);
                            i.putExtra("title", "选择商品");
                            i.putExtra("isSingleSelect", true);
                            startActivityForResult(i, 292);
                        } else if (list.size() == 1) {
                            addProductToCart((PromotionItem) list.get(0));
                            refreshUi();
                            updateSubmitButton();
                        } else {
                            (new ConfirmDialog(context, "", "未找到匹配商品！", ConfirmDialog.MODE_SINGLE, null)).show();
                        }

                    }
                    break;
                case 292: // 重复条形码/二维码
                    if (data != null) {
                        // Only the first selected entry is used, which fits the single-select mode
                        // requested above.
                        List selectedItems = (List) data.getSerializableExtra("data");

                        if (selectedItems != null && selectedItems.size() > 0) {
                            addProductToCart((PromotionItem) selectedItems.get(0));
                            refreshUi();
                            updateSubmitButton();
                        }

                    }
                    break;
            }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow goes through the overridden finish, so an unsent cart still asks
            // before closing.
            case R.id.btb_ib_left:
                finish();
                break;
            case R.id.btb_btn_right:
                Intent record = new Intent(context, CXRecordsListTHActy.class);
                context.startActivity(record);
                break;
            case R.id.btnSubmit:
                submitOrder();
                break;
            case R.id.btb_img_help:
                LoginFragmentHelper.openUrl(this, "使用说明", "http://help.example/p-guide-850.html");
                break;
            case R.id.scan:
            case R.id.empScan:
            case R.id.scanF:
                Intent intent = new Intent(context, OrderCaptureActivity.class);
                startActivityForResult(intent, 291);
                break;
            case R.id.addProduct:
            case R.id.empAddP:
            case R.id.addProductF:
                // Started without a result code, so products chosen there reach this screen
                // through onResume, which redraws from the cart.
                Intent search = new Intent(context, ProductSelectProductActivityForCXTH.class);
                search.putExtra("isSeniorVisit", seniorVisit);
                startActivity(search);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created first so that no request starts before it exists.
        resultHandler = new THMessageHandler(this);
        seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
        // The cart manager is initialised for this module and entry type before any view reads the
        // cart.
        ProductCartManager.getInstance().init(ProductModule.CXTH, seniorVisit ? ProductEntryType.GJBF : ProductEntryType.MENU);
        setContentView(R.layout.cx_th_layout);
        initViews();
        setupCartAdapter();
        bindListeners();
        // Cached vehicle and warehouses are read right after the sync and shown before the network
        // reload at the end of onCreate.
        CarSaleCache.syncData(null);
        CarKey carKey = CarSaleCache.loadCarNo();
        setCar(carKey.carNo, carKey.carId);
        List list = CarSaleCache.loadWarehouses();
        showWarehouses(list);

        // An empty vehicle id or an empty warehouse list counts as no vehicle: the no-vehicle view
        // replaces the one setCar just showed, and no draft is restored.
        if (TextUtils.isEmpty(carId) || list.size() == 0) {
            hasCarRecord = false;
            hasCarView.setVisibility(View.GONE);
            noCarView.setVisibility(View.VISIBLE);
        } else {
            restoreDraft();
        }

        loadWarehouses();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUi();
        updateSubmitButton();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On-screen positions are only meaningful once the window is laid out, so the scroll and
        // the float-bar check wait for the first focus change.
        if (firstFocus) { // 首次获得焦点时滚动到顶部并刷新悬浮购物车栏
            firstFocus = false;
            cartScrollView.fullScroll(View.FOCUS_UP);
            updateTopCartVisibility();
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
