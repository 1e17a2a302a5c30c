/*
 * Runs a screen where the user picks a customer, builds a product cart, adds a remark and photos,
 * and submits a product report. The cart and the chosen customer are kept in JxcCacheManager under
 * cacheKey, and cartItems is reloaded from that cache whenever the UI refreshes. Network calls run
 * on SkuRequestThread and return to ResultHandler on the main thread. In senior-visit mode the
 * customer comes fixed from the intent. Otherwise the user chooses the customer and may return to
 * a cart saved earlier.
 */
package com.wellavan.lightapp.sku;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleTypes;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager.ProductPageType;
import com.wellavan.lightapp.product.adapter.SkuCartAdapter;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.sku.http.SkuRequestThread;
import com.wellavan.lightapp.sku.api.GetCmSkuSettingRequest;
import com.wellavan.lightapp.sku.api.SaveSkuRequest;
import com.wellavan.lightapp.sku.api.SkuListResponse;
import com.wellavan.lightapp.sku.api.StatusResponse;
import com.wellavan.lightapp.sku.model.SKUReport;
import com.wellavan.lightapp.sku.util.CartCounter;
import com.wellavan.lightapp.store.helper.StoreCountHelper;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the click listener for its own views and for deleteDialog. It also receives delete
 * callbacks from the cart adapter.
 */
public class SKUCartActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener, SkuCartAdapter.ProductCartAdapterListener {
    private ImageView leftImage;
    private TextView centerTitle;
    private FloatScrollView scrollView;
    private ListViewInScroller productList;
    Button submitButton;
    private SkuCartAdapter adapter;
    private ConfirmDialog deleteDialog;
    ConfirmDialog submitDialog, cancelDialog, noCustomerDialog;
    /**
     * Set by onDelete before the delete confirmation shows, and read when that dialog's button1
     * reaches onClick.
     */
    private CartItem pendingItem;
    /**
     * The same list instance is handed to the adapter, so reloadCartItems clears and refills it in
     * place. Replacing it with a new list would leave the adapter showing stale data.
     */
    List<CartItem> cartItems = new ArrayList<CartItem>();
    CustomerSelectView_Vertical customerSelectView;
    View topCartLayout, topCartFloatLayout, titleView;
    EditText remarkEdit;
    ImagePreview_Vertical imagePreview;
    /**
     * Set in onCreate to one of two constant keys, depending on the mode. Both the customer cache
     * and the product caches are scoped by this key, so the two modes never share a cart.
     */
    String cacheKey;
    private boolean seniorVisit = false;
    /**
     * Sent with every save request and regenerated only after a successful submit. A retry after a
     * failure therefore reuses the same id.
     */
    private String requestId = UUID.randomUUID().toString();
    /**
     * Static, so it is read from the application instance when the class loads, not per activity.
     */
    private static final String changeCmTips = ExmobiApp.getInstance().getString(R.string.change_cm_tips);
    private View emptyView;
    /**
     * Lets onWindowFocusChanged do its auto-select and scroll only on the first focus event.
     */
    private boolean needScroll = true;


    /**
     * Created in onCreate. submitReport adds seniorVisitId to it, and ResultHandler reads its cmId
     * as the upload bizId.
     */
    SKUReport submitParams;

    /**
     * Runs when the user confirms changing the customer while the cart has checked items. It
     * clears the selected customer, the in-memory list, and both caches for this key.
     */
    private CustomerSelectView_Vertical.SelectClickListener customerSelectListener = new CustomerSelectView_Vertical.SelectClickListener(){
        public void onPositiveClick(){
            customerSelectView.clearCustomer();
            cartItems.clear();
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
        }

        public void onNegativeClick(){
        }

    };

    /**
     * Static, with only a weak reference to the activity, so results posted after the screen
     * closes do not keep it in memory.
     */
    static class ResultHandler extends Handler{

        private WeakReference<SKUCartActivity> activityRef;

        public ResultHandler(SKUCartActivity activity)
        {
            this.activityRef = new WeakReference<SKUCartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg){
            SKUCartActivity activity = activityRef.get();
            // The activity has already been collected, so the result is dropped.
            if (activity == null) {
                return;
            }
            // The progress dialog is dismissed before the switch, so it closes on every message
            // code.
            activity.dismissProgressDialog();
            switch (msg.what){
                // Carries a SkuListResponse with the customer's products, requested by
                // queryCustomerProducts.
                case 4097:
                    SkuListResponse skuListResponse = (SkuListResponse) msg.obj;
                    // Needs both isSuccess and code "1". A successful but empty list leaves the
                    // existing cache and UI untouched.
                    if (skuListResponse.isSuccess() && "1".equals(skuListResponse.code)) {
                        if (skuListResponse.skus.size() > 0 ) {
                            // insert products
                            JxcCacheManager.getInstance(activity).deletePdCachesByCustomer(activity.cacheKey);
                            // Each returned item is tagged with this screen's key and the current
                            // time, then stored. This replaces the product cache that was just
                            // cleared.
                            for (CartItem item : skuListResponse.skus) {
                                item.setCacheKey(activity.cacheKey);
                                item.setUpdateTime(System.currentTimeMillis());
                                JxcCacheManager.getInstance(activity).insertPdCache(item);
                            }
                            // refreshCart must run first: it reloads cartItems from the cache that
                            // updateSummary then counts.
                            activity.refreshCart();
                            activity.updateSummary();
                        }
                    } else {
                        String errorMessage = skuListResponse.message;
                        // Falls back to a generic failure string when the server sends no message.
                        CustomToast.showToast(activity, TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.require_last_pd_failure) : errorMessage, Toast.LENGTH_SHORT);
                    }
                    break;
                // Carries the StatusResponse of a save request sent by submitReport.
                case 4098:
                    StatusResponse response = (StatusResponse) msg.obj;
                    if (response.isSuccess()) {
                        if (response.code != null && "1".equals(response.code)) {
                            if (activity.imagePreview != null
                                    && activity.imagePreview.getPicCount() > 0) {
                                UploadParams params = new UploadParams();
                                params.url = LoginConfig.getInstance().getUploadUrl(activity);
                                // Adds the upload path only once. A base URL ending in "/api"
                                // becomes "/api/fhUpload/", while one that already ends with the
                                // suffix stays unchanged.
                                if (!params.url.endsWith("/fhUpload/")) {
                                    params.url += "/fhUpload/";
                                }
                                params.tenantId = LoginConfig.getInstance().getPersonTenantId(activity);
                                // A freshly generated id gives each submit its own upload
                                // directory.
                                params.dirPath = "sku/" + StringUtils.generateId();
                                params.bizId = activity.submitParams.cmId;
                                params.moduleId = "4686900779384362971";
                                activity.imagePreview.setUploadParams(params);
                                // 自动上传照片
                                Intent up = new Intent("android.intent.action.RUN");
                                up.setClass(activity, UpLoadService.class);
                                activity.startService(up);
                            }
                            // Senior mode posts the SKU module event, clears the caches and closes
                            // this screen. Normal mode clears the caches, closes any open
                            // SKUListActivity through an event, then opens a new one to show the
                            // records.
                            if (activity.seniorVisit) {
                                EventCenter.getInstance().postModule(ModuleTypes.Module.SKU);
                                JxcCacheManager.getInstance(activity).deleteCmCache(activity.cacheKey);
                                JxcCacheManager.getInstance(activity).deletePdCachesByCustomer(activity.cacheKey);
                                activity.finish();
                                activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                            } else {
                                JxcCacheManager.getInstance(activity).deleteCmCache(activity.cacheKey);
                                JxcCacheManager.getInstance(activity).deletePdCachesByCustomer(activity.cacheKey);
                                EventCenter.getInstance().postEvent("close_activity", null, SKUListActivity.class);
                                activity.startActivity(new Intent(activity, SKUListActivity.class));
                                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                // new activity to show records
                            }
                            // A new id makes the next report a separate request. The UI is reset
                            // after the caches are gone.
                            activity.requestId = UUID.randomUUID().toString();
                            activity.showToast(activity.getString(R.string.submit_success));
                            activity.customerSelectView.clearCustomer();
                            activity.imagePreview.clearPics();
                            activity.remarkEdit.setText("");
                            activity.topCartFloatLayout.setVisibility(View.GONE);
                        } else {
                            // The submit button was disabled in onClick when the confirm dialog
                            // opened, so it is re-enabled on both failure paths to allow a retry.
                            activity.submitButton.setEnabled(true);
                            CustomToast.showToast(activity,response.message,Toast.LENGTH_SHORT);
                        }
                    } else {
                        // submit failure
                        activity.submitButton.setEnabled(true);
                        CustomToast.showToast(activity,response.message);
                    }
                    break;

            }
        }

    }

    private ResultHandler resultHandler;


    /**
     * Builds the adapter on the shared cartItems list and registers two listeners: this activity
     * for deletes, and a refresh listener for summaries. It then sets up the customer for the
     * current mode.
     */
    private void initCart(){
        adapter = new SkuCartAdapter(mContext, cartItems);
        adapter.setListener(this);
        adapter.setListener(new SkuCartAdapter.RefreshListener() {
            @Override
            public void onRefresh() {
                updateSummary();
                // The 100 ms delay reads the adapter count after the list has updated. A non-empty
                // cart locks customer selection, and in senior mode selection is never re-enabled.
                productList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int products = productList.getAdapter().getCount();
                        if (products > 0) {
                            customerSelectView.setEnabled(false);
                        } else if (!seniorVisit) {
                            customerSelectView.setEnabled(true);
                        }
                    }
                }, 100 );
            }
        });
        productList.setAdapter(adapter);
        productList.setCacheColorHint(Color.TRANSPARENT);
        if(seniorVisit){
            // Senior mode needs the cmId, cmName and seniorVisitId extras. If any is empty, it
            // shows a toast and leaves through back().
            if(TextUtils.isEmpty(getIntent().getStringExtra("cmId")) || TextUtils.isEmpty(getIntent().getStringExtra("cmName")) || TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))){
                showToast(this.getString(R.string.require_params_failure));
                back();
            }
            else{
                // save cm cache
                JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
                JxcCacheManager.getInstance(this).deleteCmCache(cacheKey);
                CustomerInfo cmInfo = new CustomerInfo();
                cmInfo.id = getIntent().getStringExtra("cmId");
                cmInfo.name = getIntent().getStringExtra("cmName");
                cmInfo.location = getIntent().getStringExtra("cmLocation");
                customerSelectView.setCmCustomerInfo(cmInfo);
                imagePreview.setCustomerName(cmInfo.name);
                JxcCacheManager.getInstance(this).saveCmCache(JxcCacheManager.getInstance(this).toCmCache(cmInfo, cacheKey));
                // fetch current products in cart
                List<CartItem> items = JxcCacheManager.getInstance(this).loadPdCaches(cacheKey);
                // Asks the server for the customer's products only when the cached cart has no
                // checked items.
                if(CartCounter.getInstance(mContext).countChecked(items) == 0){
                    queryCustomerProducts(cmInfo.id);
                }
            }
        } else {
            // Normal mode restores the customer left in the cache by an earlier session, if there
            // is one.
            CacheItem cacheItem = JxcCacheManager.getInstance(this).loadCmCache(cacheKey);
            if (cacheItem != null) {
                customerSelectView.setCmCustomerInfo(JxcCacheManager.getInstance(mContext).toCustomerInfo(cacheItem));
                imagePreview.setCustomerName(cacheItem.getUnit());
            }
        }
        updateSummary();
    }

    /**
     * Shows progress and starts the request off the main thread. The result arrives in
     * resultHandler, which dismisses the dialog.
     */
    private void queryCustomerProducts(String cmId) {
        showProgressDialog("");
        String token = LoginConfig.getInstance().getToken(this);
        GetCmSkuSettingRequest querySettings = new GetCmSkuSettingRequest(token, cmId);
        new SkuRequestThread(resultHandler, querySettings).start();
    }

    /**
     * Reloads from the cache, redraws the list, and shows the add-product buttons in both the
     * inline and the floating header only when the cart is non-empty.
     */
    private void refreshCart(){
        reloadCartItems();
        if(null != adapter){
            adapter.notifyDataSetChanged();
        }
        if (cartItems != null && cartItems.size() > 0) {
            findViewById(R.id.addProduct).setVisibility(View.VISIBLE);
            findViewById(R.id.addProductF).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.addProduct).setVisibility(View.GONE);
            findViewById(R.id.addProductF).setVisibility(View.GONE);
        }
    }

    /**
     * An item whose standard flag is null or false counts only toward cnt. A standard item counts
     * toward stdCnt, and also toward cnt when its actual flag is true. For example, one
     * non-standard item, one standard actual item and one standard non-actual item give stdCnt 2
     * and cnt 2.
     */
    final void updateSummary(){
        int stdCnt = 0, cnt = 0;
        for (int idx = 0; idx < cartItems.size(); idx++) {
            CartItem item = cartItems.get(idx);
            if (item.isStandard() == null || !item.isStandard()) {
                cnt++;
            } else {
                stdCnt++;
                if (item.isActual() != null && item.isActual()) {
                    cnt++;
                }
            }
        }
        ((TextView) findViewById(R.id.tvBZF))
                .setText(ReportTextUtils.highlightKeyword(
                        getString(R.string.label_sku_2) + "  " + stdCnt,
                        stdCnt+"",
                        Color.parseColor("#ff9908")));
        ((TextView) findViewById(R.id.tvSJF))
                .setText(ReportTextUtils.highlightKeyword(
                        getString(R.string.label_sku_4) + "  " + cnt,
                        cnt+"",
                        Color.parseColor("#ff9908")));
        ((TextView) findViewById(R.id.tvBZ))
                .setText(ReportTextUtils.highlightKeyword(
                        getString(R.string.label_sku_2) + "  " + stdCnt,
                        stdCnt+"",
                        Color.parseColor("#ff9908")));
        ((TextView) findViewById(R.id.tvSJ))
                .setText(ReportTextUtils.highlightKeyword(
                        getString(R.string.label_sku_4) + "  " + cnt,
                        cnt+"",
                        Color.parseColor("#ff9908")));
        // Asks for confirmation on customer change only when checked items exist, so an empty cart
        // switches customer without a prompt. The submit label then shows the checked count, for
        // example three checked items add "(3)".
        customerSelectView.setOnSelectClickDialog(CartCounter.getInstance(mContext).countChecked(cartItems)>0?changeCmTips:null, customerSelectListener);
        if(CartCounter.getInstance(mContext).countChecked(cartItems) > 0){
            submitButton.setText(getString(R.string.submit) + "(" + CartCounter.getInstance(mContext).countChecked(cartItems) + ")");
        } else {
            submitButton.setText(getString(R.string.submit));
        }
    }

    /**
     * Reads seniorVisit, so onCreate must set it before calling this method.
     */
    private void bindViews(){
        titleView = findViewById(R.id.skuTitle);
        leftImage = (ImageView) findViewById(R.id.sku_topbar_img_left);
        centerTitle = (TextView) findViewById(R.id.sku_topbar_tv_center);
        scrollView = (FloatScrollView) findViewById(R.id.sku_cart_sv);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        topCartFloatLayout = findViewById(R.id.llTopCartF);
        customerSelectView = (CustomerSelectView_Vertical) findViewById(R.id.sku_cart_customer_ll);
        customerSelectView.setMustinput("1");
        customerSelectView.setBottomLineStatus(false);
        if (seniorVisit) {
            customerSelectView.setEnabled(false);
        }
        customerSelectView.setOnCustomerSelectListener(new CustomerSelectView_Vertical.OnCustomerSelectListener() {
            @Override
            public void onCustomerSelectWithCode(CustomerInfo customer) {
                // A cleared or nameless selection is ignored and the current cart is kept.
                if (null == customer || TextUtils.isEmpty(customer.name)) {
                    return;
                }
                // update cache with cm info
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
                JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(customer, cacheKey));
                // update ui with cm info
                imagePreview.setCustomerName(customer.name);
                reloadCartItems();
                refreshCart();
                updateSummary();
                // fetch last visited product info
                queryCustomerProducts(customer.id);
            }

            public void onCustomerSelectBackTip(String tip) {
                // dont care about this
            }
        });
        topCartLayout = findViewById(R.id.llTopCart);
        productList = (ListViewInScroller) findViewById(R.id.sku_cart_product_lv);
        emptyView = findViewById(R.id.emptyViewAdd);
        productList.setEmptyView(emptyView);
        productList.setHeaderDividersEnabled(false);
        // The floating copy of the cart header shows once the inline header scrolls above the
        // bottom of the title bar.
        scrollView.setOnScrollListener(new FloatScrollView.OnScrollListener() {
            @Override
            public void onScrollPosition(int scrollY) {
                if(topCartLayout.getTop() < titleView.getHeight()){
                    topCartFloatLayout.setVisibility(View.VISIBLE);
                }else{
                    topCartFloatLayout.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.sku_topbar_tv_right).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.sku_topbar_tv_right)).setTextColor(Color.parseColor("#333333"));
        ((TextView) findViewById(R.id.sku_topbar_tv_right)).setText(getString(R.string.report_records_1));
        centerTitle.setText(getString(R.string.sku_report));

        // Passes this activity as the listener, so its button1 and button2 clicks go to onClick
        // below.
        deleteDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.delete_pd_ask),
                ConfirmDialog.STYLE_DEFAULT, this);
        noCustomerDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.rg_first_cm_than_product),
                ConfirmDialog.STYLE_DEFAULT, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onClick(View view) {
                // Confirming sends the user straight to the customer picker.
                if (view.getId() == R.id.button1) {
                    noCustomerDialog.dismiss();
                    customerSelectView.performClick();
                }
            }
        });
        noCustomerDialog.setButtonText(getString(R.string.chexiao_str_opt_customer), R.id.button1);
        noCustomerDialog.setButtonColor(Color.parseColor("#ff9008"), R.id.button1);
        cancelDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                ConfirmDialog.STYLE_DEFAULT, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onClick(View view) {
                // button1 discards the cart and customer caches and closes the screen. button2
                // only closes the dialog.
                if(view.getId() == R.id.button1){
                    cancelDialog.dismiss();
                    // clear cache
                    JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
                    JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
                    finish();
                    overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
                } else if(view.getId() == R.id.button2) {
                    cancelDialog.dismiss();
                }
            }
        });
        // Creates imagePreview, which initCart uses later, so this must run inside bindViews,
        // before initCart.
        bindRemarkAndPhoto();
        submitDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.submit_sku_ask),
                ConfirmDialog.STYLE_DEFAULT, new CartSubmitDialogListener(this));
    }

    private void bindRemarkAndPhoto() {
        remarkEdit = (EditText) findViewById(R.id.sku_info_remark_et);
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        // Photo limits, selection permission and width come from StoreCountHelper.
        imagePreview = (ImagePreview_Vertical) findViewById(R.id.sku_info_ctv);
        imagePreview.setLabel(getString(R.string.photo_takephotos));
        imagePreview.setAllowSelect(StoreCountHelper.getInstance().isAllowSelect());
        imagePreview.setPhotoType(getString(R.string.sku_report));
        imagePreview.setMustinput("1");
        imagePreview.setMaxPic(StoreCountHelper.getInstance().getMaxNum());
        imagePreview.setPwidth(StoreCountHelper.getInstance().getMaxWidth());
        imagePreview.setPicSizeChangeListener(new ImagePreview_Vertical.ChangePicSizeListener() {
            @Override
            public void onPicSizeChanged() {
            }
        });
    }

    /**
     * Reuses requestId, so resubmitting after a failure sends the same id. Senior mode attaches
     * the visit id from the intent.
     */
    final void submitReport() {
        showProgressDialog("");
        String token = LoginConfig.getInstance().getToken(this);
        if(seniorVisit){
            submitParams.seniorVisitId = getIntent().getStringExtra("seniorVisitId");
        }
        SaveSkuRequest saveSku = new SaveSkuRequest(token, submitParams, requestId);
        new SkuRequestThread(resultHandler,saveSku).start();
    }

    private void bindClickListeners(){
        leftImage.setOnClickListener(this);
        findViewById(R.id.sku_topbar_tv_right).setOnClickListener(this);
    }

    /**
     * Clears and refills the shared list in place. A null or empty cache leaves it empty.
     */
    final void reloadCartItems() {
        cartItems.clear();
        List<CartItem> artItemsCache = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
        if (artItemsCache != null && artItemsCache.size() > 0) {
            cartItems.addAll(artItemsCache);
        }
    }

    /**
     * Only remembers the item. The actual removal happens when the dialog's button1 reaches
     * onClick.
     */
    @Override
    public void onDelete(CartItem pd) {
        deleteDialog.show();
        this.pendingItem = pd;
    }

    @Override
    public void back() {
        if (CartCounter.getInstance(mContext).countChecked(cartItems) > 0
                && !seniorVisit) {
            cancelDialog.setMessage(getString(R.string.cancel_sku_ask));
            cancelDialog.show();
        } else {
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @Override
    public void hasData(EventCenter.EventMessage event) {
        List<CartItem> items = (List<CartItem>) event.data;
        if (items != null) {
            JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
            // 将查询包含的数据添加到缓存中
            for (CartItem item : items) {
                item.setCacheKey(cacheKey);
                item.setUpdateTime(System.currentTimeMillis());
                JxcCacheManager.getInstance(this).insertPdCache(item);
            }
        }
    }

    @Override
    public void onBackPressed(){
        back();
    }

    /**
     * Routes clicks from this screen's views and from deleteDialog, whose buttons arrive as
     * button1 and button2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Checks run in order: missing products, then no photos, then no customer. The
                // first failing check shows its toast and stops the submit.
                if (adapter.hasMissingProduct()) {
                    showToast(getString(R.string.has_delete_pd_in_cart));
                    break;
                } else if (imagePreview.getPics().size() == 0) {
                    showToast(getString(R.string.no_report_pic));
                    break;
                }
                if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null) {
                    showToast(getString(R.string.select_customer_tips));
                } else {
                    submitDialog.show();
                    // Disabled while the confirm dialog is open. ResultHandler re-enables it when
                    // a save fails.
                    submitButton.setEnabled(false);
                }
                break;
            case R.id.addProduct:
            case R.id.addProductF:
            case R.id.emptyViewAdd:
                // check if select customer
                if (null == JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey)) {
                    noCustomerDialog.show();
                    return;
                }
                Intent intent = new Intent(this, ProductSelectActivityNew.class);
                // Configures the selection screen: the customer's code goes in as the hint, and
                // products already in the cart are passed in dataFilters.
                QueryConfig query = new QueryConfig();
                query.sortOrder = ProductPageType.SKU;
                query.showCode = true;
                query.checkable = false;
                query.tag = "";
                query.hint = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey).getCode();
                query.enableSearch = true;
                query.dataFilters.clear();
                query.visible = false;
                if (null != JxcCacheManager.getInstance(this).loadPdCaches(cacheKey)) {
                    query.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey));
                }
                query.entityClass = this.getClass();
                query.filter = new ProductQuery();
                query.multiSelect = true;
                intent.putExtra("param", query);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                break;
            case R.id.button1:
                // delete product
                if(pendingItem != null){
                    // The summary and list update only when the cache delete succeeds. The layout
                    // and scroll fixes follow because the list height changed.
                    boolean result = JxcCacheManager.getInstance(mContext).deletePdCache(pendingItem);
                    if(result){
                        updateSummary();
                        refreshCart();
                        productList.postLayoutFix();
                        scrollView.postScrollUpdate();
                    }else{
                        showToast(getString(R.string.delete_failure));
                    }
                }
                // The dialog closes whether or not the delete worked.
                deleteDialog.dismiss();
                break;
            case R.id.button2:
                deleteDialog.dismiss();
                break;
            case R.id.sku_topbar_img_left:
                back();
                break;
            case R.id.sku_topbar_tv_right:
                startActivity(new Intent(mContext, SKUListActivity.class));
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: seniorVisit and cacheKey must be set before bindViews and initCart read
        // them, and resultHandler must exist before initCart may start a query.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sku_layout_cart);
        seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
        cacheKey = (seniorVisit ? "sku_sv_cache" : "sku_cache") ;
        resultHandler = new ResultHandler(this);
        submitParams = new SKUReport();
        bindViews();
        initCart();
        bindClickListeners();
        // Registers for the events delivered to hasData.
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        // adapter is set in onCreate, so refreshCart normally runs here and picks up products
        // cached by hasData while the screen was away.
        super.onResume();
        if(adapter != null){
            refreshCart();
        }else {
            reloadCartItems();
        }
        updateSummary();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs once: lets the customer view auto-select a single customer, then scrolls the page
        // to the top.
        if (customerSelectView != null && needScroll) {
            customerSelectView.autoSelectSingle(true);
            needScroll = false;
            scrollView.fullScroll(View.FOCUS_UP);
        }
        super.onWindowFocusChanged(hasFocus);
    }


}
