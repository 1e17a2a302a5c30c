/*
 * Lets the user build a list of products to hand back from a car to a warehouse, then submits that
 * list as one application. Products enter the cart through the select and search screens, whose
 * results come back on request code 1111. A scanned code comes back on 291 and opens the search
 * screen with that text. An edited line comes back on 2222. The cart is the selectedProducts list,
 * which the adapter also displays. Both network calls, the car list request sent on create and the
 * submit request, run on RequestThread and report to the same handler.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.ReturnItemAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarStoreHousesResponse;
import com.wellavan.lightapp.chexiao.response.PickupOrReturnParamRequest;
import com.wellavan.lightapp.chexiao.response.SaveRepaymentApplyRequest;
import com.wellavan.lightapp.chexiao.response.StatusResponse;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuFenHuiKuShenQingActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener, ReturnItemAdapter.ItemActionListener {

    private ListView cartListView;
    private ReturnItemAdapter cartAdapter;
    private ConfirmDialog deleteDialog;
    ConfirmDialog backDialog;
    private Button submitButton;
    private View bottomView;
    View topCartView; // 购物车标题
    View topCartFloatView; // 浮动的购物车标题

    private View emptyView;
    private View emptyScanView;
    private View emptyAddView;
    private View scanView;
    private View addProductView;
    private View scanFloatView;
    private View addProductFloatView;
    TitleBar titleBar;
    TextView noCarTextView;
    private View headView;
    LabelView_vertical carNoLabel;
    SingleSelectViewNew_vertical warehouseSelector;
    CarStoreHousesResponse carInfo;
    StatusResponse orderModel;// 保存返回实体
    NoNetView noNetView;
    /**
     * The cart. The adapter is given this same list instance, so add, remove and clear show on
     * screen only after refreshCartState calls notifyDataSetChanged. When the product feature is
     * enabled, the pickers are handed this list as "selectedList".
     */
    List<CartItem> selectedProducts = new ArrayList<CartItem>();
    /**
     * Made once per activity instance, so every submit from this screen sends the same value as
     * data.token.
     */
    private String requestToken = UUID.randomUUID().toString();
    private ProductQuery productQuery = new ProductQuery();// 购物车查询条件

    /**
     * Receives the results of both request threads started here: the car list request from
     * fetchCarList and the save request from submit.
     */
    public Handler handler = new ShenQingResultHandler(this);
    /**
     * Line waiting for delete confirmation. It is set by onItemAction and removed from the cart
     * when the dialog's button1 is pressed.
     */
    private CartItem selectedCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cx_bfhk_layout);
        // The request runs on its own thread and reports through the handler, so it can start
        // before the views below are found.
        fetchCarList();
        // Must run before initCartList and bindListeners, which use the views it assigns. It also
        // adds the list header, which must happen before initCartList sets the adapter.
        findViews();
        initCartList();
        bindListeners();
        // Passing a null callback only starts the parameter fetch; nothing on this screen waits
        // for its result.
        CarSaleHelper.fetchCarSaleParams((CarSaleHelper.ParamsCallback) null);
        EventCenter.getInstance().addObserver(this);
    }

    // 初始化购物车列表
    private void initCartList() {
        titleBar.titleText.setText(getString(R.string.chexiao_back_part_products));
        cartAdapter = new ReturnItemAdapter(mContext, selectedProducts);
        cartAdapter.setItemActionListener(this);
        cartListView.setAdapter(cartAdapter);
        cartListView.setCacheColorHint(Color.TRANSPARENT);
        // On a new, empty cart this shows the empty view and disables submit.
        refreshCartState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the cart as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1111:
                    if (data != null) {
                        List<CartItem> items = (List<CartItem>) data.getSerializableExtra("selectedList");
                        if (items != null) {
                            // With the feature enabled, the picker started from the whole cart, so
                            // its returned list replaces the cart. Otherwise the returned items
                            // are appended. Example: cart [A], picker returns [A, B]; enabled
                            // gives [A, B], disabled gives [A, A, B].
                            if (CarSaleHelper.isProductFeatureEnabled()) {
                                selectedProducts.clear();
                            }
                            for (CartItem item : items) {
                                // Cache ids let 2222 results and deletes find their row. The id is
                                // the time in milliseconds plus 0 to 999, and is bumped until it is
                                // not used by any item in the cart or in this batch.
                                if (item.getCacheId() == null) {
                                    // Example: at time 1700000 with a random 42 the id is 1700042;
                                    // if a cart line or an earlier item of this batch already has
                                    // 1700042, it becomes 1700043. Items already given an id in
                                    // this loop are in the batch, so one batch never reuses an id.
                                    long newId = System.currentTimeMillis() + new Random().nextInt(1000);
                                    while (isCacheIdUsed(newId, items)) {
                                        newId++;
                                    }
                                    item.setCacheId(newId);
                                }
                            }
                            selectedProducts.addAll(items);
                        }
                        refreshCartState();
                    }
                    break;
                case 2222:
                    if (data != null) {
                        // The edited line keeps its cache id, so it can replace the old line at
                        // the same position and keep the list order.
                        CartItem item = (CartItem) data.getSerializableExtra("pdCache");
                        if (item != null) {
                            int index;
                            for (index = 0; index < selectedProducts.size(); index++) {
                                if (item.getCacheId() != null && selectedProducts.get(index).getCacheId() != null && item.getCacheId().longValue() == selectedProducts.get(index).getCacheId().longValue()) {
                                    break;
                                }
                            }

                            // The loop ends with index equal to size when nothing matched. That
                            // happens too when the returned item has no cache id; in that case the
                            // cart is left unchanged.
                            if (index == selectedProducts.size()) {
                                index = -1;
                            }
                            if (index != -1) {
                                selectedProducts.remove(index);
                                selectedProducts.add(index, item);
                            }
                        }
                        refreshCartState();
                    }
                    break;
                case 291:
                    if(data != null){
                        Bundle qrResult = data.getBundleExtra("qrResult");
                        // The scanned text becomes the search keyword; chosen products come back
                        // through case 1111.
                        openSearchProduct(qrResult.getString("result"));
                    }
                    break;
            }
        }
    }

    /**
     * Checks both the current cart and the incoming batch, because the batch is added to the cart
     * only after every id is set.
     */
    private boolean isCacheIdUsed(long id, List<CartItem> batch) {
        for (CartItem c : selectedProducts) {
            if (c.getCacheId() != null && c.getCacheId().longValue() == id) {
                return true;
            }
        }
        for (CartItem c : batch) {
            if (c.getCacheId() != null && c.getCacheId().longValue() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Redraws the cart when coming back from another screen. The null check skips it until
     * initCartList has created the adapter.
     */
    private void refreshOnResume() {
        if (cartAdapter != null) {
            refreshCartState();
        }
    }

    private void findViews() {
            titleBar = (TitleBar) findViewById(R.id.cxhka_tb);
            titleBar.leftButton.setOnClickListener(this);
            titleBar.buttonContainer.setVisibility(View.GONE);
            titleBar.rightContainer.setVisibility(View.GONE);
            titleBar.actionButton
                    .setText(getString(R.string.records));
            titleBar.actionButton.setOnClickListener(this);
            noNetView = (NoNetView) findViewById(R.id.nnv_view);
            // The header holds the car and warehouse fields, the empty view and the in-list scan
            // and add buttons, so all of them scroll with the list. The "F" copies are in the
            // activity layout and stay fixed.
            View cart_buju = View.inflate(mContext, R.layout.cx_bfhk_head, null);
            View head1 = cart_buju.findViewById(R.id.chexiao_huiku_apply_head1);
            headView = head1;
            carNoLabel = (LabelView_vertical) head1
                    .findViewById(R.id.cxhka_lvh_car_no);
            carNoLabel.setLabel(getString(R.string.return_car));
            carNoLabel.setMustinput("0");
            carNoLabel.setBottomLineStatus(true);
            warehouseSelector = (SingleSelectViewNew_vertical) head1
                    .findViewById(R.id.cxhka_ssvn_warehouse);
            warehouseSelector.setLabel(getString(R.string.return_warehouse));
            warehouseSelector.setMustinput("2");
            warehouseSelector.setBottomLineStatus(false);
            warehouseSelector.setHint(getString(R.string.pleaseSelect));
            warehouseSelector.setSelectEnabled(true);
            noCarTextView = (TextView) findViewById(R.id.cxhka_tv_nocar);
            submitButton = (Button) findViewById(R.id.submit);

            topCartFloatView = findViewById(R.id.llTopCartF);
            emptyView = cart_buju.findViewById(R.id.empll);
            emptyScanView = cart_buju.findViewById(R.id.empScan);
            emptyAddView = cart_buju.findViewById(R.id.empAddP);

            scanView = cart_buju.findViewById(R.id.scan);
            addProductView = cart_buju.findViewById(R.id.addProduct);
            scanFloatView = findViewById(R.id.scanF);
            addProductFloatView = findViewById(R.id.addProductF);

            bottomView = findViewById(R.id.llBottom);
            topCartView = cart_buju.findViewById(R.id.llTopCart);

            cartListView = (ListView) findViewById(R.id.order_cart_product_lv);
            cartListView.addHeaderView(cart_buju);
            cartListView.setHeaderDividersEnabled(false);

            deleteDialog = new ConfirmDialog(this,
                    getString(R.string.res_msg_tip),
                    getString(R.string.delete_pd_ask),
                    ConfirmDialog.TYPE_CONFIRM, this);
            // The back dialog's buttons go to ShenQingDialogListener, not to this activity;
            // onClick only handles the delete dialog.
            backDialog = new ConfirmDialog(this,
                    getString(R.string.res_msg_tip),
                    ConfirmDialog.TYPE_CONFIRM, new ShenQingDialogListener(this));
    }

    private void bindListeners() {
        emptyScanView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        scanFloatView.setOnClickListener(this);
        emptyAddView.setOnClickListener(this);
        addProductView.setOnClickListener(this);
        addProductFloatView.setOnClickListener(this);
        noNetView.reloadButton.setOnClickListener(this);
        warehouseSelector.setOnChangeListener(new BuFenHuiKuWarehouseSelectListener(this));
        // Page-level handlers: the scan buttons start the scanner for result 291, and the add
        // buttons open the picker.
        cartListView.setOnScrollListener(new ListScrollVisibilityListener(this));
    }

    /**
     * 检查库存
     */
    private boolean checkStock() {
        // For each line whose product is in the offline store, the totals of every cart line with
        // the same product are checked, so duplicate lines count together. Lines not in the store
        // are skipped. The first product over its available, change or return stock shows a toast
        // and stops the submit.
        for (int i = 0; i < selectedProducts.size(); i++) {
            CartItem item = selectedProducts.get(i);
            Product pd = OfflineProductStore.getInstance(mContext).getProduct(item.getProductId());
            if (pd != null) {
                double[] sums = sumQuantities(item.getProductId());
                double sale = sums[0];// 可用数量
                double gift = sums[1];// 换货数量
                double back = sums[2];// 退货数量
                // sums[1] holds change quantities and is checked against change stock; sums[2]
                // holds return quantities and is checked against return stock. Example: two lines
                // of one product with 2 units of ratio 12 and 5 of ratio 1 give 29 available; if
                // enable stock is 24, the check fails.
                if (sale > StringUtils.toDouble(pd.getEnableStock(), 0.0) || back > StringUtils.toDouble(pd.getReturnStock(), 0.0) || gift > StringUtils.toDouble(pd.getChangeStock(), 0.0)) {
                    com.wellavan.lightapp.view.ToastHelper.show(mContext, pd.getName()
                                    + getString(R.string.store_count_check_tip),
                            0);
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Returns {available, change, return} for one product across the whole cart. Each entered
     * amount is multiplied by its unit's ratio to get base units. If the unit is not found, the
     * factor 1.0 is used. The calls pass 0.0 as the default for quantities and 1.0 for ratios.
     */
    private double[] sumQuantities(String productId) {
        double[] sums = {0, 0, 0};
        for (int i = 0; i < selectedProducts.size(); i++) {
            CartItem item = selectedProducts.get(i);
            if (item.getProductId().equals(productId) && OfflineProductStore.getInstance(mContext).getProduct(item.getProductId()) != null) {

                OfflineProduct saleOP = OfflineProductStore.getInstance(
                        mContext).getUnit(item.getEnableUnit());
                double saleNo = StringUtils.toDouble(item.getEnableNum(), 0.0);
                sums[0] += saleNo * (saleOP == null ? 1.0 : StringUtils.toDouble(saleOP.getRatio(), 1.0));

                OfflineProduct giftOP = OfflineProductStore.getInstance(
                        mContext).getUnit(item.getChangeUnit());
                double giftNo = StringUtils.toDouble(item.getChangeNum(), 0.0);
                sums[1] += giftNo * (giftOP == null ? 1.0 : StringUtils.toDouble(giftOP.getRatio(), 1.0));

                OfflineProduct backOP = OfflineProductStore.getInstance(
                        mContext).getUnit(item.getReturnUnit());
                double backNo = StringUtils.toDouble(item.getReturnNum(), 0.0);
                sums[2] += backNo * (backOP == null ? 1.0 : StringUtils.toDouble(backOP.getRatio(), 1.0));
            }
        }
        return sums;
    }

    /**
     * Same conversion as sumQuantities, but for one amount. Example: 3 with a unit of ratio 6
     * gives 18; if the unit is not found, it gives 3.
     */
    private double toBaseNum(Double num, String unitId) {
        OfflineProduct op = OfflineProductStore.getInstance(mContext).getUnit(unitId);
        return StringUtils.toDouble(num, 0.0) * (op == null ? 1.0 : StringUtils.toDouble(op.getRatio(), 1.0));
    }

    /**
     * 相关搜索
     */
    private void openSearchProduct(String key) {
        Intent it = new Intent(mContext,
                BuFenHuiKuShenQingSearchProductActivity.class);
        if (CarSaleHelper.isProductFeatureEnabled()) {
            it.putExtra("selectedList",
                    (Serializable) selectedProducts);
        }
        it.putExtra("key", key);
        // Uses the same request code as the picker, so search results join the cart by the same
        // path.
        startActivityForResult(it, 1111);
    }

    /**
     * 产品选择
     */
    private void openSelectProduct() {
        Intent it = new Intent(mContext, BuFenHuiKuShenQingSelectProductActivity.class);
        if (CarSaleHelper.isProductFeatureEnabled()) {
            it.putExtra("selectedList", (Serializable) selectedProducts);
        }
        // carInfo comes from the car list response. The picker is not opened before that response
        // arrives.
        if (carInfo == null) {
            return;
        }
        it.putExtra("carNo", carInfo.carNo);
        startActivityForResult(it, 1111);
    }

    /**
     * The submit label counts cart lines, not quantities; with three lines it reads the submit
     * text followed by "(3)".
     */
    private void refreshCartState() {
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }

        if (selectedProducts != null && selectedProducts.size() > 0) {
            scanView.setVisibility(View.VISIBLE);
            addProductView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            submitButton.setEnabled(true);
            submitButton.setText(getString(R.string.submit) + "("
                    + selectedProducts.size() + ")");
        } else {
            scanView.setVisibility(View.GONE);
            addProductView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            submitButton.setEnabled(false);
            submitButton.setText(getString(R.string.submit));
        }
    }

    // 初始化仓库列表，并选中上次使用的仓库
    void initWarehouseList(List<ChexiaoCheckItem> carNoList) {
        if (null != carNoList) {
            warehouseSelector.setValueItems(carNoList);
            warehouseSelector.setSelectedItem(null);
            if (carNoList.size() == 1 && !carNoList.get(0).required) {
                warehouseSelector.setSelectedItem(carNoList.get(0));
                AppHelper.saveString(this,
                        LoginConfig.getInstance().getPersonUserId(mContext)
                                + "lastWH", carNoList.get(0).code);
            } else {
                for (ChexiaoCheckItem ss : carNoList) {
                    if (AppHelper.getString2(this,
                            LoginConfig.getInstance().getPersonUserId(mContext)
                                    + "lastWH", "").equals(ss.getKey())
                            && !ss.required) {
                        warehouseSelector.setSelectedItem(ss);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void back() {
        // A non-empty cart asks for confirmation first; what happens next is up to the back
        // dialog's listener.
        if (selectedProducts.size() > 0) {
            backDialog.setContentText(getString(R.string.order_selectproduct_tip));
            backDialog.show();
        } else {
            finish();
            // An empty cart closes at once, with the slide-out animation.
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onItemAction(CartItem item) {
        deleteDialog.show();
        // The item is stored while the dialog is open; the dialog's buttons are handled in onClick
        // as button1 and button2.
        selectedCache = item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btb_ib_left:
                // Unlike back() and the system back key, the title bar's left button closes
                // without asking, even when the cart has items.
                finish();
                break;
            case R.id.scan:
            case R.id.scanF:
            case R.id.empScan:
                MobclickAgent.onEvent(mContext,"bufenhuiku_scan");
                startActivityForResult(new Intent(mContext, OrderCaptureActivity.class), 291);
                break;
            case R.id.addProduct:
            case R.id.addProductF:
            case R.id.empAddP:
                // 添加订单
                openSelectProduct();
                break;
            case R.id.submit:
                // Checks run in this order: stock first, then a selected warehouse. Either one
                // failing stops the submit before any request is built.
                if (checkStock()) {
                    if(TextUtils.isEmpty(warehouseSelector.getSelectedValue())){
                        showToast(getString(R.string.no_warehouse_select));
                        return ;
                    }
                    HashMap<String, String> hashmap = new HashMap<String, String>();
                    hashmap.put("data.token", requestToken);
                    // The car id comes from carInfo, which this screen uses as returned by the car
                    // list request.
                    hashmap.put("data.car_id", carInfo.carId);
                    // store_house_id is sent only when the first selected option has a non-empty
                    // key.
                    if (warehouseSelector.getSelectedItems() != null && warehouseSelector.getSelectedItems().size() > 0 && !TextUtils.isEmpty(((SelectableOption) warehouseSelector.getSelectedItems().get(0)).getKey())) {
                        hashmap.put("data.store_house_id", ((SelectableOption) warehouseSelector.getSelectedItems().get(0)).getKey());
                    }

                    if(selectedProducts !=null && selectedProducts.size() > 0 ){
                        JSONArray jsonArray = new JSONArray();
                        try {
                            for (int i =0 ;i< selectedProducts.size();i++){
                                CartItem cartItem = selectedProducts.get(i);
                                // Looked up to get the base unit, which names the unit of the
                                // summed "num" value below.
                                OfflineProduct offlineProduct = OfflineProductStore.getInstance(mContext).getBaseUnit(cartItem.getProductId());
                                JSONObject object = new JSONObject();
                                object.put("id", cartItem.getProductId());
                                // "num" is the sum of the three entered quantities, each converted
                                // to the base unit. It is paired with the base unit's id as
                                // input_unit.
                                object.put("num", toBaseNum(cartItem.getEnableNum(), cartItem.getEnableUnit()) + toBaseNum(cartItem.getReturnNum(), cartItem.getReturnUnit()) + toBaseNum(cartItem.getChangeNum(), cartItem.getChangeUnit()));
                                // "default" is stripped from unit ids before sending. input_unit
                                // is empty when the product has no base unit in the offline store.
                                object.put("input_unit", offlineProduct == null ? "" :offlineProduct.getUnitId().replace("default",""));

                                // The entered amounts and their units are sent as typed, next to
                                // the base total. Example: 2 available units of ratio 12 plus 3
                                // return units of ratio 1 give num 27, enable_num 2 and return_num
                                // 3.
                                object.put("enable_num", StringUtils.toDouble(cartItem.getEnableNum(),0.0));
                                object.put("enable_input_unit", cartItem.getEnableUnit().replace("default",""));

                                object.put("return_num", StringUtils.toDouble(cartItem.getReturnNum(),0.0));
                                object.put("return_input_unit", cartItem.getReturnUnit().replace("default",""));

                                object.put("change_num", StringUtils.toDouble(cartItem.getChangeNum(),0.0));
                                object.put("change_input_unit", cartItem.getChangeUnit().replace("default",""));
                                jsonArray.put(object);
                            }
                        } catch (JSONException e) {
                            // The catch is outside the loop, so an exception ends the loop and the
                            // lines already built are still sent.
                            e.printStackTrace();
                        }

                        hashmap.put("data.products", jsonArray.toString());
                    }
                    // The progress dialog stays up until the handler gets the save result.
                    showProgressDialog("");
                    String token = LoginConfig.getInstance().getToken(this);
                    {
                        // req
                        SaveRepaymentApplyRequest req = new SaveRepaymentApplyRequest(token, hashmap);
                        // thread
                        RequestThread rt = new RequestThread(handler, req);
                        rt.start();
                    }
                }
                break;
            case R.id.btb_btn_right:
                // Opens the list of earlier applications.
                Intent intent = new Intent(mContext, HuiKuShenQingListActy.class);
                mContext.startActivity(intent);
                break;
            case R.id.button1:
                // button1 confirms the delete. If nothing is stored, the dialog just closes.
                if (selectedCache != null) {
                    selectedProducts.remove(selectedCache);
                    refreshCartState();
                }
                deleteDialog.dismiss();
                break;
            case R.id.button2:
                deleteDialog.dismiss();
                break;
            case R.id.id_newkaoqin_tv_reloaddata:
                // Retries the car list request from the no-network view.
                fetchCarList();
                break;
        }

    }

    /**
     * Sends the car list request with "1" as its second argument. The result reaches the handler,
     * and a progress dialog shows until it does.
     */
    public void fetchCarList(){
        showProgressDialog("");
        String token = LoginConfig.getInstance().getToken(this);
        {
            // req
            PickupOrReturnParamRequest req = new PickupOrReturnParamRequest(token,"1");
            // thread
            RequestThread rt = new RequestThread(handler, req);
            rt.start();
        }
    }

}
