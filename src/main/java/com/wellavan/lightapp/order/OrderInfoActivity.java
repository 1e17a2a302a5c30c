/*
 * Collects the header of a sales order for one customer's cart and reports it to the server.
 * Fields include supplier, delivery date, submit time, remark, photos, order type, external order
 * number, delivery address, actual amount and server-defined custom fields. onCreate reads the
 * intent, then reuses or creates a per-customer draft in ProductSelectManager.orderMap. It builds
 * the views, prefilling each from the order being edited, else the cached draft, else a default.
 * It then applies the form metadata, fetching it only when OrderCartActivity holds none.
 * Submitting runs the top-bar button, then validateAndSubmit, then the confirm dialog, then
 * saveOrderDraft and submitOrder on a worker thread; results return through handleMessage by
 * message code. Leaving by back copies the form into the cached draft through collectFormData.
 */
package com.wellavan.lightapp.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.AttachUploadView_vertical;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.SingleTextView;
import com.wellavan.lightapp.order.api.CreateOrderResponse;
import com.wellavan.lightapp.order.api.IdNameListResponse;
import com.wellavan.lightapp.order.api.OrderFormResponse;
import com.wellavan.lightapp.order.api.SaleOrderTypesRequest;
import com.wellavan.lightapp.order.api.SaveOrderRequest;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.order.request.OrderReportThread;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.QuantityPopup;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.view.CustomerAddressSelectView;
import com.wellavan.lightapp.view.DateViewHasClear;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew;
import com.wellavan.lightapp.view.CustomToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单卡片填单界面
 */
public class OrderInfoActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener {
    /**
     * Generated once per screen instance and passed with every save request, so repeated submits
     * from the same screen carry the same id.
     */
    private String requestId = UUID.randomUUID().toString();
    /**
     * Created on the first tap of the discount button and reused for later taps.
     */
    private QuantityPopup discountPicker;

    private TextView titleView;
    private ImageView topBarBack;
    TextView submitView;
    private LinearLayout contentLayout;

    private LabelViewH customerView;
    private LabelViewH supplierView;
    private DateViewHasClear deliveryDateView;
    private DateViewHasClear submitTimeView;
    EditText remarkView;
    private ImagePreview photoView;
    private TextView priceView;
    TextView discountPriceView;
    EditText discountInput;
    private View discountPriceLayout;
    private SingleSelectViewNew orderTypeView;
    SingleTextView outCodeView;
    private CustomerAddressSelectView addressView;
    /**
     * Filled by uploadPictures with the URL of every photo queued for upload, then handed to
     * OrderDetailActivity after a successful save.
     */
    private ArrayList<String> picPaths = new ArrayList<>(0);

    /**
     * Read from the intent; it selects the cart cache key, adds the intent's seniorVisitId to the
     * order and picks which event is posted after a successful save.
     */
    private boolean isSeniorVisit;// 是否是高拜订单

    private CustomerInfo customer;
    private CustomerInfo supplier;
    /**
     * The order actually sent to the server; rebuilt empty in initIntentData and filled from the
     * views by saveOrderDraft.
     */
    OrderInfo orderDraft;
    /**
     * Set only when the intent carries an "order"; it takes precedence over cachedOrder in every
     * prefill, and its id, sourceNo and seniorVisitId are copied onto orderDraft at submit.
     */
    private OrderInfo editingOrder;
    /**
     * The same instance stored in ProductSelectManager.orderMap under the customer id, so values
     * written by collectFormData survive until the screen is opened again; removed after a
     * successful save.
     */
    private OrderInfo cachedOrder;
    private LocationService locationHelper;
    private OrderInfoActivity.LocationListener locationCallback;
    LocationInfo locationView;

    private ConfirmDialog tipDialog;
    private ConfirmDialog reportDialog;
    /**
     * "order_sv_cache" for senior visits, otherwise "order_cache"; every cart load and price total
     * in this class uses it.
     */
    String cacheKey;

    /**
     * Copied from OrderCartActivity when it already holds the form, which lets onCreate skip the
     * network fetch.
     */
    OrderFormResponse presetResponse;
    /**
     * The four delivery-address values start as empty strings in initViews and are copied into
     * both cachedOrder and orderDraft, so those fields are never left null by this class.
     */
    String shAddressId;
    String shContactId;
    String shAddressName;
    String shRegion;

    /**
     * Filled while walking the custom form in collectFormData and validateAndSubmit;
     * uploadPictures uploads the photos of each view listed here.
     */
    private ArrayList<ImagePreview_Vertical> imageViews = new ArrayList<>(0);
    private ArrayList<AttachUploadView_vertical> attachViews = new ArrayList<>(0);

    /**
     * Cart snapshot taken at creation and used only for the empty-cart check; saveOrderDraft
     * reloads the cache instead of using it.
     */
    private List<CartItem> cachedItems;
    /**
     * Passed to the save request; "0" by default, set to "-1" when the server answers with a code
     * other than "1" or "0", after which saveOrderDraft returns at once.
     */
    String submitState = "0";
    /**
     * Accumulates the order types from each successful type-list reply and is handed to the
     * order-type selector.
     */
    private List<SelectableItem> orderTypes = new ArrayList<>();

    /**
     * True when this screen created the cached draft; initViews then loads addresses from the
     * server instead of restoring a saved one.
     */
    boolean isNewCache = false;
    boolean submitting = false;

    /**
     * 上传图片到静态资源服务器
     */
    private void uploadPictures() {
        // Cleared so a second submit does not carry the paths of the first.
        picPaths.clear();
        UploadParams params = new UploadParams();
        params.url = LoginConfig.getInstance().getUploadUrl(mContext);
        // Appends the upload path only when missing, so a base ending in "/files" becomes
        // "/files/fhUpload/" and a base already ending in "/fhUpload/" is left as is.
        if (!params.url.endsWith("/fhUpload/")) {
            params.url += "/fhUpload/";
        }
        params.tenantId = LoginConfig.getInstance().getPersonTenantId(mContext);
        params.uploadDir = OrderConfig.getPictureUrlPrefix();
        // Records each main photo's URL before the upload is queued.
        for (int i = 0; i < photoView.getPhotoList().size(); i++) {
            picPaths.add(photoView.getPhotoList().get(i).url);
        }
        // The customer id goes into the upload parameters only when a customer is known.
        if (customer != null)
            params.cmId = customer.id;
        params.appId = "7885838860315682058";
        // Photos are queued on the view first; the RUN intent then starts UpLoadService to process
        // the queue.
        photoView.uploadPhotos(params);
        Intent uploadIntent = new Intent("android.intent.action.RUN");
        uploadIntent.setClass(mContext, UpLoadService.class);
        startService(uploadIntent);

        // The custom-form image views share the same upload parameters, and the service is started
        // a second time only when such views exist.
        if (imageViews.size() > 0) {
            for (int i = 0; i < imageViews.size(); i++) {
                for (int j = 0; j < imageViews.get(i).getPhotoItems().size(); j++) {
                    picPaths.add(imageViews.get(i).getPhotoItems().get(j).url);
                }
                imageViews.get(i).uploadPhotos(params);
            }
            Intent uploadIntent2 = new Intent("android.intent.action.RUN");
            uploadIntent2.setClass(mContext, UpLoadService.class);
            startService(uploadIntent2);
        }
    }

    /**
     * 展现表单
     */
    final void applyOrderData(OrderFormResponse form) {
        submitView.setVisibility(View.VISIBLE);
        if (form.metadataFields != null && form.metadataFields.size() > 0) {
            // Builds the server-defined custom fields with 16-size grey labels and 16-size dark
            // values, prefilled from the edited order's custom fields, else the cached draft's,
            // else left empty, and appends them to contentLayout.
            LinearLayout customFieldLayoutLeft = CarSaleHelper.buildFormLayout(mContext, form.metadataFields, 16, Color.parseColor("#808080"), 16,
                    Color.parseColor("#1a1a1a"), true, editingOrder == null ? cachedOrder == null ? null
                    : cachedOrder.customFields : editingOrder.customFields);
            contentLayout.addView(customFieldLayoutLeft);
        }
        // A read-only actual amount disables both the text input and the picker button, so neither
        // path can change the value.
        if (form.actualAmountField != null && form.actualAmountField.readonly) {
            discountInput.setEnabled(false);
            findViewById(R.id.btnZK).setEnabled(false);
        }
        // Marks the photo section required only when the form says so; validateAndSubmit then
        // rejects an order without photos.
        if (form.picturesField != null && form.picturesField.required) {
            photoView.setMustinput("1");
        }

        // When neither optional row is configured both rows are hidden and the address row loses
        // its bottom line.
        if (form.saleOrderTypeField == null && form.outOrderNoField == null) {
            addressView.setBottomLineStatus(false);
            outCodeView.setVisibility(View.GONE);
            orderTypeView.setVisibility(View.GONE);
        } else {
            if (form.outOrderNoField != null) {
                outCodeView.setMustinput(form.outOrderNoField.required ? "1" : "0");
                outCodeView.setVisibility(View.VISIBLE);
                // Prefill order is the edited order, then the cached draft, then the server
                // default.
                if (editingOrder != null && !StringUtils.isEmpty(editingOrder.outNo)) {
                    outCodeView.setValue(editingOrder.outNo);
                } else if (cachedOrder != null && !StringUtils.isEmpty(cachedOrder.outNo)) {
                    outCodeView.setValue(cachedOrder.outNo);
                } else {
                    outCodeView.setValue(form.outOrderNoField.defaultValue);
                }
            } else {
                outCodeView.setVisibility(View.GONE);
            }
            if (form.saleOrderTypeField != null) {
                orderTypeView.setMustinput(form.saleOrderTypeField.required ? "1" : "0");
                orderTypeView.setVisibility(View.VISIBLE);
                // Edited or cached values set both the shown and the selected item; the server
                // default sets only the shown item.
                if (editingOrder != null && !StringUtils.isEmpty(editingOrder.orderTypeName)) {
                    orderTypeView.setValueItem(new SelectableItem(editingOrder.orderTypeCode, editingOrder.orderTypeName));
                    orderTypeView.setSelectedItem(new SelectableItem(editingOrder.orderTypeCode, editingOrder.orderTypeName));
                } else if (cachedOrder != null && !StringUtils.isEmpty(cachedOrder.orderTypeName)) {
                    orderTypeView.setValueItem(new SelectableItem(cachedOrder.orderTypeCode, cachedOrder.orderTypeName));
                    orderTypeView.setSelectedItem(new SelectableItem(cachedOrder.orderTypeCode, cachedOrder.orderTypeName));
                } else {
                    orderTypeView.setValueItem(new SelectableItem(form.saleOrderTypeField.defaultValue, form.saleOrderTypeField.defaultValueName));
                }
            } else {
                orderTypeView.setVisibility(View.GONE);
            }
            // The external-number row loses its bottom line when it is configured, otherwise the
            // order-type row does.
            if (form.outOrderNoField != null)
                outCodeView.setBottomLineStatus(false);
            else
                orderTypeView.setBottomLineStatus(false);
        }


    }

    /***
     * 提交订单
     */
    private void submitOrder(String isFok) {
        // The progress dialog stays up until handleMessage receives the reply, since handleMessage
        // dismisses it for every message.
        showProgressDialog(getString(R.string.order_report_loading));

        String token = LoginConfig.getInstance().getToken(this);
        // A senior visit takes its id from the intent; when editing, the edited order's id below
        // replaces it.
        if (isSeniorVisit) {
            orderDraft.seniorVisitId = getIntent().getStringExtra("seniorVisitId");
        }
        if (editingOrder != null) {
            // 编辑订单
            orderDraft.id = editingOrder.id;
            orderDraft.sourceNo = editingOrder.sourceNo;
            orderDraft.seniorVisitId = editingOrder.seniorVisitId;
        }
        // isFok is the current submitState, and requestId is the value fixed when this screen was
        // created.
        SaveOrderRequest request = new SaveOrderRequest(token, orderDraft, "1", isFok, requestId);
        // The thread posts its result to mHandler, which reaches handleMessage under code 1008.
        new OrderReportThread(mHandler, request).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_layout_orderinfo);

        // Must run before the next line, which reads customer.id and therefore needs a "customer"
        // extra in the intent.
        readIntentExtras();
        // Reuses the draft kept for this customer; a missing one is created and registered so
        // collectFormData always has a target.
        cachedOrder = ProductSelectManager.getInstance().orderMap.get(customer.id);
        if (cachedOrder == null) {
            cachedOrder = new OrderInfo();
            isNewCache = true;
            ProductSelectManager.getInstance().orderMap.put(customer.id, cachedOrder);
        }//临时存一份填写的内容
        // The handler has to exist before any request thread is started.
        initializeHandler();
        // Runs before initViews, which reads editingOrder and writes supplier and customer values
        // into orderDraft.
        initIntentData();
        initViews();
        setListeners();

        LocationUtils.showMockLocationDialog(this);
        startLocating();
        refreshPriceText();
        // Editing hides submit for now; applyOrderData makes it visible again once the form
        // metadata is applied.
        if (editingOrder != null)
            submitView.setVisibility(View.GONE);

        // Form metadata comes from OrderCartActivity when present; otherwise it is fetched and
        // applied later through the callback.
        if (presetResponse == null) {
            OrderConfig.getInstance(mContext).fetchOrderData(new OrderInfoCallback(this));
        } else {
            applyOrderData(presetResponse);
        }
    }

    private void initIntentData() {
        // The edited order arrives serialized; it stays null for a new order.
        if (getIntent().hasExtra("order")) {
            editingOrder = (OrderInfo) getIntent().getSerializableExtra("order");
        }
        // A fresh draft on every creation; only the storehouse, customer and supplier are set
        // before submit.
        orderDraft = new OrderInfo();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("storeHouseId"))) {
            orderDraft.storehouseId = getIntent().getStringExtra("storeHouseId");
        }
        if (customer != null) {
            orderDraft.cmId = customer.id;
            orderDraft.cmName = customer.name;
        }
        // tipDialog shows validation and info messages; reportDialog asks to confirm the report,
        // and its buttons are handled in onClick.
        tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, this);
        tipDialog.setOnDismissListener(new OrderInfoDialogDismissListener(this));
        // 上报
        reportDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                getString(R.string.order_report_tip), ConfirmDialog.TYPE_CONFIRM, this);
        reportDialog.setOnDismissListener(new OrderInfoDismissListener(this));
    }

    private void readIntentExtras() {
        // OrderCartActivity keeps the form in a static field, so it is shared across screens until
        // that field changes.
        if (OrderCartActivity.orderFormResponse != null) {
            this.presetResponse = OrderCartActivity.orderFormResponse;
        }

        customer = (CustomerInfo) getIntent().getSerializableExtra("customer");
        supplier = (CustomerInfo) getIntent().getSerializableExtra("supplier");

        isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
        // Senior visits use a separate cart cache so the two flows never mix items.
        cacheKey = isSeniorVisit ? "order_sv_cache" : "order_cache";
        cachedItems = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        topBarBack = (ImageView) findViewById(R.id.order_topbar_img_left);
        titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        titleView.setText(getResources().getString(R.string.order_info));

        submitView = (TextView) findViewById(R.id.order_topbar_submit);
        submitView.setVisibility(View.VISIBLE);

        // 客户
        customerView = (LabelViewH) findViewById(R.id.order_info_customer_ll);
        customerView.setLabel(getString(R.string.customer_name));
        if (customer != null)
            customerView.setValue(customer.name);
        // 客户编码
        LabelViewH codeView2 = (LabelViewH) findViewById(R.id.order_info_customer_code_ll);
        codeView2.setLabel(getString(R.string.cm_code_2));
        if (customer != null) {
            // The customer code comes from offline data and stays blank when that store has no
            // record for the id.
            CustomerInfo customerInfo = OfflineDataManager.getInstance(mContext).getCustomer(customer.id);
            if (customerInfo != null)
                codeView2.setValue(customerInfo.code);
        }

        // 供应商
        supplierView = (LabelViewH) findViewById(R.id.order_info_supplier_ll);
        supplierView.setLabel(getString(R.string.order_supplier));
        // A supplier passed in the intent is shown and also written into the draft; without one
        // the row is hidden.
        if (supplier != null) {
            supplierView.setVisibility(View.VISIBLE);
            supplierView.setValue(supplier.name);
            orderDraft.supplierId = supplier.id;
            orderDraft.supplierName = supplier.name;
        } else
            supplierView.setVisibility(View.GONE);

        // 提货日期
        deliveryDateView = (DateViewHasClear) findViewById(R.id.order_info_require_date_ll);
        deliveryDateView.setLabel(getString(R.string.delivery_date));
        // Date precedence is edited order, then cached draft, then tomorrow; on the 5th at 09:30
        // the default is the 6th at 09:30, formatted as yyyyMMddHHmmss.
        if (editingOrder != null && !TextUtils.isEmpty(editingOrder.deliveryDate)) {
            deliveryDateView.setValue(editingOrder.deliveryDate, "yyyy-MM-dd");
        } else if (cachedOrder != null && !TextUtils.isEmpty(cachedOrder.deliveryDate)) {
            deliveryDateView.setValue(cachedOrder.deliveryDate, "yyyy-MM-dd");
        } else {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.add(Calendar.DAY_OF_YEAR, 1);
            deliveryDateView.setValue(new SimpleDateFormat("yyyyMMddHHmmss").format(c.getTime()), "yyyyMMddHHmmss");
        }
        deliveryDateView.setDateLimit(
                false, getString(R.string.rg_deliver_cannot_befor_today));

        // 获取系统当前时间
        submitTimeView = (DateViewHasClear) findViewById(R.id.order_info_submit_time_ll);
        submitTimeView.setLabel(getString(R.string.submit_date_5));
        // The current time is set first and is then overwritten only when the edited order or the
        // cached draft has a submit time.
        submitTimeView.setType(2);
        submitTimeView.setCurrentTime();
        if (editingOrder != null && !TextUtils.isEmpty(editingOrder.submitTime)) {
            submitTimeView.setValue(editingOrder.submitTime, "yyyy-MM-dd HH:mm");
        } else if (cachedOrder != null && !TextUtils.isEmpty(cachedOrder.submitTime)) {
            submitTimeView.setValue(cachedOrder.submitTime, "yyyy-MM-dd HH:mm");
        }

        remarkView = (EditText) findViewById(R.id.order_info_remark_et);
        // The remark follows the same edited-then-cached precedence and stays empty otherwise.
        if (editingOrder != null && !TextUtils.isEmpty(editingOrder.remark)) {
            remarkView.setText(editingOrder.remark);
        } else if (cachedOrder != null && !TextUtils.isEmpty(cachedOrder.remark)) {
            remarkView.setText(cachedOrder.remark);
        }
        remarkView.addTextChangedListener(new AmountFormatWatcher(this));
        // 用于拍图
        photoView = (ImagePreview) findViewById(R.id.order_info_ctv);
        photoView.setTitle(getString(R.string.photo_takephotos));
        photoView.setBottomLineStatus(false);
        photoView.setLabelColor(getResources().getColor(R.color.order_gary_dark));
        photoView.setMaxPic(OrderConfig.getInstance(mContext).getMaxNum());
        photoView.setAllowSelect(OrderConfig.getInstance(mContext).isSelectAllowed());
        photoView.setPwidth(OrderConfig.getInstance(mContext).getMaxWidth());
        photoView.setCustomerName(customer.name);
        photoView.setCmLocation(customer.location);

        photoView.setPhotoType(getIntent().hasExtra("title") ?
                getIntent().getStringExtra("title") : getString(R.string.order_func_name));
        // Edited photos are stored as comma-separated names. Each name is joined to the view URL
        // cut at its last slash, so a base of ".../pics/get" becomes ".../pics". The small version
        // inserts "_small" before the extension, so "a.jpg" gives "a_small.jpg"; a name without a
        // dot uses the same URL for both.
        if (editingOrder != null && editingOrder.photoNames != null && !"".equals(editingOrder.photoNames.trim())) {
            String[] photoNames = editingOrder
                    .photoNames.split(",");
            if (photoNames.length > 0) {
                String url = LoginConfig.getInstance().getViewUrl(mContext);
                url = url.substring(0,
                        url.lastIndexOf("/"));
                for (int i = 0; i < photoNames.length; i++) {
                    String imgUrl = url + "/"
                            + photoNames[i];
                    String smallUrl = url + "/"
                            + photoNames[i];
                    if (photoNames[i].contains(".")) {
                        smallUrl = smallUrl.substring(0,
                                smallUrl.lastIndexOf("."))
                                + "_small"
                                + smallUrl.substring(smallUrl
                                .lastIndexOf("."));
                    }
                    ImageInfo info = new ImageInfo();
                    info.url = imgUrl;
                    info.smallUrl = smallUrl;
                    photoView.addPhoto(info);
                }
            }
        } else if (cachedOrder != null && cachedOrder.photoNames != null && !"".equals(cachedOrder.photoNames.trim())) {
            String[] photoNames = cachedOrder
                    .photoNames.split(",");
            if (photoNames.length > 0) {
                for (int i = 0; i < photoNames.length; i++) {
                    ImageInfo info = new ImageInfo();
                    info.url = photoNames[i];
                    info.smallUrl = photoNames[i];
                    info.description = photoNames[i];
                    photoView.addPhoto(info);
                }
            }
        }

        priceView = (TextView) findViewById(R.id.order_info_price_tv);
        discountPriceView = (TextView) findViewById(R.id.order_info_disprice_tv);
        discountInput = (EditText) findViewById(R.id.order_info_discount_price_et);

        // Hidden until applyOrderData finds an order-type field; its click listener is cleared
        // once a type list arrives.
        orderTypeView = (SingleSelectViewNew) findViewById(R.id.order_type_ll);
        orderTypeView.setLabel(getString(R.string.order_type_2));
        orderTypeView.setLabelBold(true);
        orderTypeView.setBottomLineVisible(true);
        orderTypeView.setVisibility(View.GONE);
        orderTypeView.setOnClickViewListener(new OrderInfoSelectClickListener(this));

        outCodeView = (SingleTextView) findViewById(R.id.out_code_ll);
        outCodeView.setLabel(getString(R.string.out_order_no));
        outCodeView.setVisibility(View.GONE);
        outCodeView.setKeyListener(new OrderInfoNumberKeyListener(this));

        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        discountPriceLayout = findViewById(R.id.order_info_discount_price_ll);

        // 如果不可修改，则隐藏
        if (!OrderConfig.getInstance(this).isDistAmountModifiable()) {
            discountPriceLayout.setVisibility(View.GONE);
        }
        addressView = (CustomerAddressSelectView) findViewById(R.id.sh_info);
        // The address selector works for the draft's customer id, set in initIntentData.
        addressView.setCmId(orderDraft.cmId);
        addressView.setOnSelectedChangeListener(new CustomerAddressSelectListener(this));
        shAddressId = "";
        shContactId = "";
        shAddressName = "";
        shRegion = "";
        // 恢复编辑中的地址
        if (editingOrder != null) {
            DeliveryItem addressItem = new DeliveryItem();
            addressItem.contactId = editingOrder.shContactId == null ? "" : editingOrder.shContactId;
            addressItem.addressName = editingOrder.shAddressName == null ? "" : editingOrder.shAddressName;
            addressItem.addressId = editingOrder.shAddressId == null ? "" : editingOrder.shAddressId;
            addressItem.region = editingOrder.shRegion == null ? "" : editingOrder.shRegion;
            addressView.setSHInfo(addressItem);
        } else if (cachedOrder != null && !isNewCache) {
            DeliveryItem addressItem = new DeliveryItem();
            addressItem.contactId = cachedOrder.shContactId == null ? "" : cachedOrder.shContactId;
            addressItem.addressName = cachedOrder.shAddressName == null ? "" : cachedOrder.shAddressName;
            addressItem.addressId = cachedOrder.shAddressId == null ? "" : cachedOrder.shAddressId;
            addressItem.region = cachedOrder.shRegion == null ? "" : cachedOrder.shRegion;
            addressView.setSHInfo(addressItem);
        } else
            addressView.loadAddresses(true);
    }

    final void requestAuth() {
        // The progress dialog is dismissed by handleMessage when the thread reports back to
        // mHandler.
        this.showProgressDialog("");
        SaleOrderTypesRequest request = new SaleOrderTypesRequest(auth_code);
        OrderReportThread thread = new OrderReportThread(mHandler, request);
        thread.start();
    }

    /**
     * 刷新价格数据
     */
    private void refreshPriceText() {
        // Shows the cart total for cacheKey with a "¥" prefix and resets the discount label to
        // zero.
        priceView.setText("¥" + ProductPriceHelper.formatTotalAmount(cacheKey));
        discountPriceView.setText("¥0.00");
        // The actual amount starts as the cart total, formatted to the configured maximum decimal
        // places, so it equals the total until the user edits it.
        discountInput.setText(ProductPriceHelper.formatNumberFixed(ProductPriceHelper.calculateTotalAmount(cacheKey) + "",
                ProductPriceHelper.getAmountDecimalMaxLength(), false));
    }

    private void setListeners() {
        topBarBack.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // The watcher bounds the actual amount to plus or minus the configured maximum and carries
        // a tip built from the maximum length.
        discountInput.addTextChangedListener(new DiscountTextWatcher(this,
                -ProductPriceHelper.getMaxAmount(), ProductPriceHelper.getMaxAmount(), discountInput, "",
                String.format(getString(R.string.num_check_tips_2), ProductPriceHelper.getAmountMaxLength()))
        );
    }

    /**
     * Copies every form value into cachedOrder so it can be restored when the screen reopens for
     * the same customer. Custom fields are read from the children of each LinearLayout in
     * contentLayout, which includes the layout built by applyOrderData. Each value is stored under
     * its field code, with the code in contactEmail and the value in contactName.
     */
    private void collectFormData() {

        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            if (contentLayout.getChildAt(i) instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) contentLayout.getChildAt(i)).getChildCount(); j++) {
                    View childView = ((LinearLayout) contentLayout.getChildAt(i)).getChildAt(j);
                    if (childView instanceof CMCustomView) {
                        String key = ((CMCustomView) childView).getCode();
                        String value = "";
                        // Image fields get their picture prefix before their value is read, and
                        // are also added to imageViews.
                        if (childView instanceof ImagePreview_Vertical) {
                            imageViews.add((ImagePreview_Vertical) childView);
                            ((ImagePreview_Vertical) childView).setCusFormPrefix(CarSaleHelper.getCarSalePictureUrl());
                            value = ((ImagePreview_Vertical) childView).getPhotoValue();
                        } else if (childView instanceof AttachUploadView_vertical) {
                            attachViews.add((AttachUploadView_vertical) childView);
                            value = ((AttachUploadView_vertical) childView).getUploadJson();
                        } else {
                            value = ((CMCustomView) childView).getValue().toString();
                        }
                        ChexiaoContact contact = new ChexiaoContact();
                        contact.contactEmail = key;
                        contact.contactName = value;
                        cachedOrder.customFields.put(key, contact);
                    } else if (childView instanceof LocationView_Vertical) {
                        String key = ((LocationView_Vertical) childView).getCode();
                        String value = "";
                        // A location field is stored as a JSON string of type, "lat,lon", address
                        // parts and the mock-location flag; without a location, or if building the
                        // JSON fails, the value stays empty.
                        LocationInfo locationInfo = ((LocationView_Vertical) childView).getLocationInfo();
                        if (locationInfo != null) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("latlonType", locationInfo.getLocType() + "");
                                json.put("latlon", locationInfo.getLatitude() + "," + locationInfo.getLongitude());
                                json.put("addr", locationInfo.getAddress());
                                json.put("province", locationInfo.province);
                                json.put("city", locationInfo.city);
                                json.put("area", locationInfo.district);
                                json.put("street", locationInfo.street);
                                json.put("locateLie", locationInfo.mockLocation + "");
                                value = json.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ChexiaoContact contact = new ChexiaoContact();
                        contact.contactEmail = key;
                        contact.contactName = value;
                        cachedOrder.customFields.put(key, contact);
                    }

                }
            }
        }
        // A cleared date is stored as an empty string rather than null.
        if (deliveryDateView.getValue() == null) {// 提货时间
            cachedOrder.deliveryDate = "";
        } else {
            cachedOrder.deliveryDate = deliveryDateView.formatDate("yyyy-MM-dd");
        }
        if (submitTimeView.getValue() == null) {// 提交时间
            cachedOrder.submitTime = "";
        } else {
            cachedOrder.submitTime = submitTimeView.formatDate("yyyy-MM-dd HH:mm");
        }
        cachedOrder.shAddressId = shAddressId;
        cachedOrder.shAddressName = shAddressName;
        cachedOrder.shContactId = shContactId;
        cachedOrder.shRegion = shRegion;
        cachedOrder.outNo = outCodeView.getValue().toString();
        cachedOrder.orderTypeCode = this.orderTypeView.getSelectedValue();
        cachedOrder.orderTypeName = this.orderTypeView.getValue().toString();
        cachedOrder.remark = remarkView.getText().toString();
        // Joins photo URLs with commas and strips the last one, so "a,b," becomes "a,b"; with no
        // photos the result is empty.
        String allPhotoNames = "";
        for (int i = 0; i < photoView.getPhotoList().size(); i++) {
            allPhotoNames += photoView.getPhotoList().get(i).url
                    + ",";
        }
        if (allPhotoNames.endsWith(",")) {
            allPhotoNames = allPhotoNames.substring(0,
                    allPhotoNames.length() - 1);
        }
        cachedOrder.photoNames = allPhotoNames;
    }

    // 组装订单数据并上报
    final void saveOrderDraft() {
        // 重复提交状态了
        if ("-1".equals(submitState))
            return;

        if (deliveryDateView.getValue() == null) {// 提货时间
            orderDraft.deliveryDate = "";
        } else {
            orderDraft.deliveryDate = deliveryDateView.formatDate("yyyy-MM-dd");
        }
        if (submitTimeView.getValue() == null) {// 提交时间
            orderDraft.submitTime = "";
        } else {
            orderDraft.submitTime = submitTimeView.formatDate("yyyy-MM-dd HH:mm");
        }
        orderDraft.shAddressId = shAddressId;
        orderDraft.shAddressName = shAddressName;
        orderDraft.shContactId = shContactId;
        orderDraft.shRegion = shRegion;
        orderDraft.outNo = outCodeView.getValue().toString();
        orderDraft.orderTypeCode = orderTypeView.getSelectedValue();
        orderDraft.remark = remarkView.getText().toString();
        // The total is parsed back from its label by stripping "¥" and thousands commas, so
        // "¥1,234.50" gives 1234.5.
        orderDraft.price = Double.valueOf(priceView.getText().toString()
                .replace("¥", "").replace(",", ""));
        // A blank actual amount becomes 0; text that fails to parse also falls back to 0.
        if ("".equals(discountInput.getText().toString().trim())) {
            orderDraft.discount = 0;
        } else {
            orderDraft.discount = StringUtils.parseDouble(discountInput.getText().toString()
                    .replace("¥", "").replace(",", ""), 0);
        }
        List<ProductInfo> products = new ArrayList<ProductInfo>();
        // The cart is reloaded from the cache at submit time, so changes made since creation are
        // included.
        orderDraft.validities.clear();
        List<CartItem> orderItems = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
        for (CartItem cartItem : orderItems) {
            // Selected cart lines are promotion items and go into validities with the line
            // quantity; all others become product lines.
            if (cartItem.isSelected() != null && cartItem.isSelected()) {//促销订货项
                ProductValidity pv = JxcCacheManager.getInstance(mContext).loadPromotion(cartItem.getProductId());
                pv.quantity = cartItem.getQuantity();
                orderDraft.validities.add(pv);
            } else {//非促销订货项
                // A line added on the picker without its change screen has no price: the
                // product's price is the line's.
                Product product = OfflineProductStore.getInstance(mContext).getProductById(cartItem.getProductId());
                // A line whose product is not in the offline store keeps a null price.
                if (cartItem.getPrice() == null && product != null) {
                    cartItem.setPrice(ProductPriceHelper.getItemPrice(cartItem, product));
                }
                products.add(new ProductInfo(cartItem));
            }
        }
        orderDraft.products = products;
        orderDraft.photoNames = photoView.joinPhotoNames(OrderConfig.getInstance(mContext).getPictureUrlPrefix());
        // Runs before submitOrder so picPaths is filled by the time the success branch of
        // handleMessage reads it.
        uploadPictures();//先上传图片再提交试试
        submitOrder(submitState);

        // The dialog closes and submit is re-enabled right away while the request continues on its
        // thread.
        reportDialog.dismiss();
        submitView.setEnabled(true);
    }

    private void validateAndSubmit() {
        // Checks run in order and only the first failure is shown; the tip dialog's button
        // re-enables submit.
        if ("".equals(priceView.getText().toString().trim())) {//校验订单总额
            tipDialog.setMessage(getString(R.string.order_cart_order_price_not_be_null));
            tipDialog.show();
        } else if ("".equals(discountInput.getText().toString().trim())) {//校验订单上报时订货折扣
            tipDialog.setMessage(getString(R.string.order_cart_discount_price_not_be_null));
            tipDialog.show();
        } else if (cachedItems == null || cachedItems.size() == 0) {// 检验购物车不为空
            tipDialog.setMessage(getString(R.string.order_cart_not_be_null));
            tipDialog.show();
        } else if (photoView.getPhotoCount() > OrderConfig.getInstance(mContext)
                .getMaxNum()) {//校验图片数量
            tipDialog.setMessage(getString(R.string.order_confirm_pic_size_toomuch));
            tipDialog.show();
        } else if (photoView.isRequired()
                && photoView.getPhotoCount() == 0) {
            tipDialog.setMessage(getString(R.string.add_pic));
            tipDialog.show();
        } else if (Double.valueOf(priceView.getText().toString()//校验订单订货总金额
                .replace("¥", "").replace(",", "")) > 99999999.99) {
            tipDialog.setMessage(getString(R.string.order_product_all_price_tip));
            tipDialog.show();
        } else if (StringUtils.parseDouble(discountInput.getText().toString()//校验实际订货折扣
                .replace("¥", "").replace(",", ""), 0) > 99999999.99) {
            tipDialog.setMessage(getString(R.string.order_product_discount_price_tip));
            tipDialog.show();
        } else if (this.orderTypeView.isRequired() && StringUtils.isEmpty(this.orderTypeView.getValue())) {//校验订单类型
            tipDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),
                    this.orderTypeView.getLabelText()));
            tipDialog.show();
        } else if (this.outCodeView.isRequired() && StringUtils.isEmpty(outCodeView.getValue().toString())) {//校验外部系统订单号
            tipDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue),
                    this.outCodeView.getLabelText()));
            tipDialog.show();
        } else {
            Object value = "";
            HashMap<String, Object> customFields = new HashMap<String, Object>();
            // Cleared before the rescan so repeated validations do not list the same image view
            // twice.
            imageViews.clear();
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof LinearLayout) {
                    for (int j = 0; j < ((LinearLayout) contentLayout.getChildAt(i)).getChildCount(); j++) {
                        View childView = ((LinearLayout) contentLayout.getChildAt(i)).getChildAt(j);
                        if (childView instanceof CMCustomView) {
                            // Custom values are keyed "data." plus the field code; the first
                            // required field left empty stops validation with its label in the
                            // message.
                            String key = "data." + ((CMCustomView) childView).getCode();
                            value = "";
                            if (childView instanceof ImagePreview_Vertical) {
                                imageViews.add((ImagePreview_Vertical) childView);
                                ((ImagePreview_Vertical) childView).setCusFormPrefix(CarSaleHelper.getCarSalePictureUrl());
                                value = ((ImagePreview_Vertical) childView).getPhotoValue();
                            } else if (childView instanceof AttachUploadView_vertical) {
                                attachViews.add((AttachUploadView_vertical) childView);
                                value = ((AttachUploadView_vertical) childView).getUploadJson();
                            } else {
                                value = ((CMCustomView) childView).getValue().toString();
                            }
                            if (((CMCustomView) childView).isRequired() && TextUtils.isEmpty((String) value)) {
                                tipDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue), ((CMCustomView) childView).getLabelText()));
                                tipDialog.show();
                                return;
                            } else {
                                customFields.put(key, value);
                            }
                        } else if (childView instanceof LocationView_Vertical) {
                            String key = "data." + ((LocationView_Vertical) childView).getCode();
                            value = "";
                            LocationInfo locationInfo = ((LocationView_Vertical) childView).getLocationInfo();
                            if (locationInfo != null) {
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("latlonType", locationInfo.getLocType() + "");
                                    json.put("latlon", locationInfo.getLatitude() + "," + locationInfo.getLongitude());
                                    json.put("addr", locationInfo.getAddress());
                                    json.put("province", locationInfo.province);
                                    json.put("city", locationInfo.city);
                                    json.put("area", locationInfo.district);
                                    json.put("street", locationInfo.street);
                                    json.put("locateLie", locationInfo.mockLocation + "");
                                    value = json.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (((LocationView_Vertical) childView).isRequired() && TextUtils.isEmpty((String) value)) {
                                tipDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue), ((LocationView_Vertical) childView).getLabelText()));
                                tipDialog.show();
                                return;
                            } else {
                                customFields.put(key, value);
                            }
                        }

                    }
                }
            }
            // The draft's form data is replaced, not merged, so fields gone from the form do not
            // linger.
            orderDraft.formData.clear();
            orderDraft.formData.putAll(customFields);

            // Confirming in this dialog calls saveOrderDraft; cancelling re-enables submit.
            reportDialog.show();
        }
    }

    // 定位相关操作
    private void startLocating() {
        // The callback and service are created on first use and reused; each start uses a
        // 10-second timeout.
        if (locationCallback == null)
            locationCallback = new LocationListener();

        if (locationHelper == null) {
            locationHelper = new LocationService(locationCallback);
        }
        locationHelper.loadProviderSetting(this);
        locationHelper.setTimeoutMillis(10000);
        locationHelper.start(this);
        locationHelper.startLocating();
    }

    private void stopLocating() {
        if (locationHelper != null)
            locationHelper.stopLocating();
    }

    /**
     * Both outcomes stop locating first and then hand the result to a task run on the UI thread.
     */
    class LocationListener implements com.wellavan.compons.location.LocationCallback {
        final OrderInfoActivity activity = OrderInfoActivity.this;

        @Override
        public void onLocationFailed() {
            stopLocating();
            runOnUiThread(new OrderClearLocationTask(this));
        }

        @Override
        public void onLocationSuccess(LocationInfo locInfo) {
            stopLocating();
            runOnUiThread(new OrderLocationTask(this, locInfo));
        }

    }

    @Override
    public void handleMessage(Message msg) {
        // Every reply, whatever its code, ends the progress dialog.
        dismissProgressDialog();
        switch (msg.what) {
            // The type list is accepted only when the call succeeded, the code is "1" and at least
            // one item came back.
            case 1030:// 订单类型列表
                IdNameListResponse resp_orderType = (IdNameListResponse) msg.obj;
                String msgString = resp_orderType.message;
                if (StringUtils.isEmpty(msgString)) {
                    msgString = getString(R.string.connect_timeout);
                }
                if (resp_orderType.isSuccess() &&
                        "1".equals(resp_orderType.responseCode) && resp_orderType.items.size() > 0) {
                    this.orderTypes.addAll(resp_orderType.items);
                    this.orderTypeView.setOnClickViewListener(null);
                    this.orderTypeView.setValueItems(orderTypes);
                    this.orderTypeView.refreshItems();
                } else {
                    // A successful but empty list shows the empty-list tip; any other failure
                    // shows the server message, or a timeout text when that message is empty.
                    showToast("1".equals(resp_orderType.responseCode) ?
                            getString(R.string.order_type_list_tips) : msgString);
                }
                break;
            // Form metadata is applied only on success with code "1"; otherwise the message, or
            // the timeout text, is shown.
            case 1025:// 订单表单
                OrderFormResponse formRes = (OrderFormResponse) msg.obj;
                String messageString = formRes.message;
                if (StringUtils.isEmpty(messageString)) {
                    messageString = getString(R.string.connect_timeout);
                }
                if (formRes.isSuccess() && "1".equals(formRes.responseCode)) {
                    applyOrderData(formRes);
                } else {
                    showToast(messageString);
                }
                break;
            // Code "1" means the order was saved, code "0" shows the message only, and any other
            // code marks the order as rejected.
            case 1008:// 上报订单
                final CreateOrderResponse respons = (CreateOrderResponse) msg.obj;
                if (respons.isSuccess()) {
                    if ("1".equals(respons.responseCode)) {
                        Intent intent1 = new Intent(
                                mContext,
                                OrderDetailActivity.class);
                        intent1.putExtra("orderNo", respons.orderNo);
                        intent1.putExtra("isFromPush", true);
                        intent1.putExtra("isConfirmOrder", true);
                        intent1.putExtra("picPaths", picPaths);
                        intent1.putExtra("menuId", "");
                        // Clears the cart caches and the customer's cached draft so the next order
                        // starts empty.
                        JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
                        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
                        ProductSelectManager.getInstance().orderMap.remove(customer.id);
                        cachedOrder = null;
                        showToast(getString(R.string.save_success));
                        // Senior visits notify the order module; otherwise the order list is
                        // reinitialised, and in both cases the cart and detail screens are closed
                        // before the new detail opens.
                        if (isSeniorVisit)
                            EventCenter.getInstance().postModule(ModuleType.Module.ORDER);
                        else
                            EventCenter.getInstance().postEvent("reinit_activity", null, OrderListActivity.class);

                        EventCenter.getInstance().postEvent("close_activity", null, OrderCartActivity.class);
                        EventCenter.getInstance().postEvent("close_activity", null, OrderDetailActivity.class);
                        startActivity(intent1);
                        finish(false);
                    } else if ("0".equals(respons.responseCode)) {
                        CustomToast.showToast(this, respons.message, Toast.LENGTH_SHORT);
                    } else {
                        // Any code other than "1" or "0" sets submitState to "-1", blocking
                        // saveOrderDraft; code "2" shows a confirm dialog, other codes a tip.
                        submitView.setEnabled(true);
                        String message = respons.message;
                        int type = ConfirmDialog.TYPE_TIP;
                        submitState = "-1";//重复保存了
                        if ("2".equals(respons.responseCode)) {
                            type = ConfirmDialog.TYPE_CONFIRM;
                        }
                        ConfirmDialog dialog = new ConfirmDialog(mContext, "", message, type,
                                new OrderInfoButtonClickListener(this));
                        dialog.show();
                    }
                } else {
                    // A failed call re-enables submit so the user can try again.
                    submitView.setEnabled(true);
                    CustomToast.showToast(this, respons.message);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Copies the form into the cached draft before leaving, so the same customer's screen
        // reopens with these values.
        collectFormData();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left:// 左上返回按钮
                collectFormData();
                back();
                break;

            case R.id.order_topbar_submit:// 右上提交按钮
                // Disabled at once to stop double taps; the dialog buttons and the failure
                // branches of handleMessage enable it again.
                submitView.setEnabled(false);
                validateAndSubmit();
                break;
            case R.id.btnZK://设置折扣
                discountInput.requestFocus();
                // The picker is built on the first tap and reused for later taps.
                if (discountPicker == null) {
                    discountPicker = new QuantityPopup(mContext, new DiscountChangeListener(this));
                }
                discountPicker.show();
                break;
            case R.id.button1:// 确认上报
                saveOrderDraft();
                break;
            case R.id.button2:// 取消上报
                reportDialog.dismiss();
                submitView.setEnabled(true);
                break;

            case R.id.button3:// 提示消息关闭
                tipDialog.dismiss();
                submitView.setEnabled(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location service only if startLocating created it.
        if (locationHelper != null)
            locationHelper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        StringUtils.hideKeyboard(this);
        super.onResume();
    }

}
