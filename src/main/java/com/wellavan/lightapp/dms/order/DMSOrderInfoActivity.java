/*
 * Builds and submits an order for the customer and cart passed in the Intent, letting the user set
 * a delivery date, remark, photos, receiver address and custom form fields. onCreate must read the
 * Intent extras first, because the dialogs and views need the customer and the original order, and
 * only then may it bind the click listeners. Tapping submit disables the button, checks the input
 * and shows a confirm dialog. Confirming copies the screen state and cached cart items into
 * orderRequest, starts the photo upload service and sends the request on an OrderReportThread that
 * reports back through the Handler. Location is requested once at creation, and the result is
 * stored on the UI thread.
 */
package com.wellavan.lightapp.dms.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.dms.order.model.OrderInfo;
import com.wellavan.lightapp.dms.order.request.OrderReportThread;
import com.wellavan.lightapp.dms.order.request.command.SavePurchaseRequest;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.AttachUploadView_vertical;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.view.CustomerAddressSelectView;
import com.wellavan.lightapp.view.DateViewHasClear;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.LocationView_Vertical;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：订单信息页面类
 */		
public class DMSOrderInfoActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialogListener {

	/**
	 * 顶部返回按钮
	 */
	private ImageView backImage;
	/**
	 * 页面标题
	 */
	private TextView titleView;
	/**
	 * 提交按钮
	 */
	TextView submitView;
	/**
	 * 客户名称显示栏
	 */
	private LabelViewH customerView;
	/**
	 * 供应商显示栏
	 */
	private LabelViewH supplierView;
	/**
	 * 要求送达日期选择栏
	 */
	private DateViewHasClear requireDateView;
	/**
	 * 备注信息填写栏
	 */
	EditText remarkEdit;
	/**
	 * 拍照栏
	 */
	private ImagePreview_Vertical photoView;
	/**
	 * 合计金额显示
	 */
	private TextView priceView;
	/**
	 * 自定义表单项的容器
	 */
	private LinearLayout contentContainer;
	/**
	 * 收货信息显示页面
	 */
	private CustomerAddressSelectView addressView;
	/**
	 * 定位结果回调
	 */
	private LocationCallback locationCallback;
	/**
	 * 定位service
	 */
	private LocationService locationClient;
	/**
	 * 当前的地址信息
	 */
	LocationInfo location;
	/**
	 * 当前的客户信息
	 */
	private CustomerInfo customer;
	/**
	 * 供应商信息
	 */
	private CustomerInfo supplier;
	/**
	 * 订单的请求对象
	 */
	OrderInfo orderRequest;

	/**
	 * 从上一页面传入的待修改订单
	 */
	private OrderInfo originalOrder;
	/**
	 * 提交时信息判断时的提示窗口
	 */
	private ConfirmDialog tipDialog;
	/**
	 *提交时的确认窗口 
	 */
	private ConfirmDialog confirmDialog;
	/**
	 * 消息中转
	 */
	private Handler handler;
	/**
	 * Created once per activity instance and passed with every SavePurchaseRequest sent from this
	 * screen, so repeated submissions carry the same id.
	 */
	private String requestId = UUID.randomUUID().toString();
	/**
	 * 订单是不是高级外勤
	 */
	boolean isSeniorVisit;
	/**
	 * 进入订单的模块id，用于取缓存的商品信息
	 */
	String functionId;
	
	/**
	 * Receiver fields start as "" in initViews, are overwritten by the address selection listener
	 * and are copied into orderRequest when the confirm button is pressed.
	 */
	String receiverName;
	String receiverAddress;
	String receiverPhone;
	String receiverArea;
	/**
	 * 拍照栏中照片的地址
	 */
	ArrayList<String> picUrls = new ArrayList<String>(0);
	/**
	 * Picture views found among the custom form fields are appended here each time submitOrder
	 * scans the form.
	 */
	private ArrayList<ImagePreview_Vertical> photoViews = new ArrayList<ImagePreview_Vertical>(0);
	/**
	 * 所有的附件信息
	 */
	private ArrayList<AttachUploadView_vertical> attachViews;
	/**
	 * Every cached cart entry for functionId, loaded once in readIntentData; submitOrder only
	 * requires it to be non-null and non-empty.
	 */
	private List<CartItem> cartProducts;
	/**
	 * 已选择的缓存商品信息
	 */
	private List<CartItem> stockProducts;

	{
		// The attachment list is created in the instance initializer, so it exists before
		// onCreate; submitOrder appends to it.
		attachViews = new ArrayList<AttachUploadView_vertical>(0);
	}

	/**
	 * 初始化消息处理Handler
	 */
	private void initHandler() {
		// Must exist before sendOrderRequest runs, since OrderReportThread is given this handler
		// to report its result.
		handler = new OrderInfoHandler(this);
	}

	/**
	 * 上传订单照片
	 */
	private void uploadPictures() {
		// picUrls is rebuilt from scratch on each call, so it mirrors the photos shown at the
		// moment of submission.
		picUrls.clear();
		UploadParams params = new UploadParams();
		params.uploadUrl = LoginConfig.getInstance().getUploadUrl(mContext);
		// Appends the upload path unless the URL already ends with it, e.g. "x/up" becomes
		// "x/up/fhUpload/".
		if (!params.uploadUrl.endsWith("/fhUpload/")) {
			params.uploadUrl += "/fhUpload/";
		}
		params.tenantId = LoginConfig.getInstance().getTenantId(mContext);
		params.formPrefix = OrderConfig.getInstance().getFormPrefix();
		// 记录照片地址
		for (int i = 0; i < photoView.getPicList().size(); i++) {
			picUrls.add(((ImageInfo) photoView.getPicList().get(i)).url);
		}
		if (customer != null) {
			params.customerId = customer.id;
		}
		// 照片的菜单ID
		params.menuId = getIntent().hasExtra("menuIdPic") ? "6419676605131294642" : "6908419048490242210";
		photoView.setUploadParams(params);

		// 启服务上传附件
		Intent intent = new Intent(Intent.ACTION_RUN);
		// The params are set on photoView first, then the upload service is started with
		// ACTION_RUN.
		intent.setClass(mContext, UpLoadService.class);
		startService(intent);
	}

	/**
	 * 初始化提示框和确认框
	 */
	private void initDialogs() {
		// Runs after readIntentData because it needs customer, and before initViews, which reads
		// originalOrder and orderRequest.cmId.
		if (getIntent().hasExtra("order")) {
			// 修改订单时传入原订单
			originalOrder = (OrderInfo) getIntent().getSerializableExtra("order");
		}
		orderRequest = new OrderInfo();
		if (customer != null) {
			orderRequest.cmId = customer.id;
			orderRequest.customerName = customer.name;
		}
		// tip
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, this);
		// Submit is disabled when tapped, and dismissing either dialog is one of the paths that
		// turns it back on.
		tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				submitView.setEnabled(true);
			}
		});
		// confirm
		confirmDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.order_report_tip), ConfirmDialog.TYPE_CONFIRM, this);
		confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				submitView.setEnabled(true);
			}
		});
	}

	/**
	 * Loads two cart caches keyed by functionId, so functionId must be read from the Intent before
	 * either load.
	 */
	private void readIntentData() {
		customer = (CustomerInfo) getIntent().getSerializableExtra("customer");
		supplier = (CustomerInfo) getIntent().getSerializableExtra("supplier");
		isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		functionId = getIntent().getStringExtra("function");
		// 读取缓存的商品信息
		cartProducts = JxcCacheManager.getInstance(mContext).loadPdCaches(functionId);
		stockProducts = JxcCacheManager.getInstance(mContext).loadSelectedPdCaches(functionId);
	}

	private void initViews() {
		// Only the row's visibility depends on config; priceView is still filled and still checked
		// in submitOrder when the row is hidden.
		findViewById(R.id.order_info_price_ll).setVisibility(PurchaseConfig.getInstance().isPriceVisible() ? View.VISIBLE : View.GONE);

		backImage = (ImageView) findViewById(R.id.order_topbar_img_left);
		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);

		titleView.setText(getResources().getString(R.string.order_info));

		submitView = (TextView) findViewById(R.id.order_topbar_submit);
		submitView.setVisibility(View.VISIBLE);
		customerView = (LabelViewH) findViewById(R.id.order_info_customer_ll);
		customerView.setLabel(getString(R.string.customer_name));
		if (customer != null) {
			customerView.setValue(customer.name);
		}
		supplierView = (LabelViewH) findViewById(R.id.order_info_supplier_ll);
		supplierView.setLabel(getString(R.string.supplier));
		supplierView.setVisibility(supplier != null ? View.VISIBLE : View.GONE);
		if (supplier != null) {
			supplierView.setValue(supplier.name);
		}

		requireDateView = (DateViewHasClear) findViewById(R.id.order_info_require_date_ll);
		requireDateView.setLabel(getString(R.string.delivery_date));
		// With no original delivery date the default is tomorrow: the current time plus one day,
		// written as yyyyMMddHHmmss. An edited order keeps its own date in yyyy-MM-dd.
		if (originalOrder == null || TextUtils.isEmpty(originalOrder.deliveryDate)) {
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			requireDateView.setValue(new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime()), "yyyyMMddHHmmss");
		} else {
			requireDateView.setValue(originalOrder.deliveryDate, "yyyy-MM-dd");
		}
		requireDateView.setValidation(false, getString(R.string.rg_deliver_cannot_befor_today));

		remarkEdit = (EditText) findViewById(R.id.order_info_remark_et);
		if (originalOrder != null && !TextUtils.isEmpty(originalOrder.remark)) {
			remarkEdit.setText(originalOrder.remark);
		}
		remarkEdit.addTextChangedListener(new TextWatcher() {

			// 过滤输入的标点符号
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();

				// Only the newly entered characters are checked, and punctuation in them is
				// removed where it was entered. setText fires this watcher again with the whole
				// text as input. It stops only once the text holds no punctuation.
				String input = str.substring(start, start + count);
				// Example: pasting "a,b" at start 0 with count 3 gives input "a,b" and cleaned
				// "ab". The text becomes "ab" with the cursor at 2, and the re-fired watcher finds
				// no punctuation and stops.
				if (Pattern.compile("[\\pP‘’“”【】]").matcher(input).find()) {
					String cleaned = input.replaceAll("[\\pP‘’“”【】]", "");
					str = str.substring(0, start) + cleaned + str.substring(start + count);
					remarkEdit.setText(str);
					// Math.min keeps the cursor inside the text, because the nested setText call
					// may have shortened it further.
					remarkEdit.setSelection(Math.min(start + cleaned.length(), remarkEdit.getText().length()));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		photoView = (ImagePreview_Vertical) findViewById(R.id.order_info_ctv);
		photoView.setTitle(getString(R.string.photo_takephotos));
		photoView.setBottomLineStatus(false);
		photoView.setLabelSize(16.0F);
		photoView.setMaxPic(OrderConfig.getInstance().getMaxPicCount());
		photoView.setAllowSelect(OrderConfig.getInstance().isAllowSelect());
		photoView.setPwidth(OrderConfig.getInstance().getPicWidth());
		photoView.setCustomerName(customer.name);
		photoView.setCmLocation(customer.location);
		photoView.setPhotoType(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : getString(R.string.order_func_name));

		// Stored pictures are a comma-separated list of relative paths. The base URL is cut back
		// to its last "/", e.g. "x/pic/img" becomes "x/pic", so "a/b.jpg" gives url
		// "x/pic/a/b.jpg" and thumbnail "x/pic/a/b_small.jpg". A path without a dot uses the same
		// URL for both.
		if (originalOrder != null && originalOrder.pictures != null && !"".equals(originalOrder.pictures.trim())) {
			String[] picArray = originalOrder.pictures.split(",");
			if (picArray.length > 0) {
				String preUrl = LoginConfig.getInstance().getPictureBaseUrl(mContext);
				preUrl = preUrl.substring(0, preUrl.lastIndexOf("/"));
				for (int i = 0; i < picArray.length; i++) {
					String url = preUrl + "/" + picArray[i];
					String smallUrl = preUrl + "/" + picArray[i];
					if (picArray[i].contains(".")) {
						smallUrl = smallUrl.substring(0, smallUrl.lastIndexOf(".")) + "_small" + smallUrl.substring(smallUrl.lastIndexOf("."));
					}

					ImageInfo info = new ImageInfo();
					info.url = url;
					info.smallUrl = smallUrl;
					photoView.addImage(info);
				}
			}
		}

		priceView = (TextView) findViewById(R.id.order_info_price_tv);
		// The "¥" prefix matters, because submitOrder strips "¥" and "," before parsing this text
		// as a number.
		priceView.setText("¥" + ProductPriceHelper.getFormattedTotalPrice(functionId));

		contentContainer = (LinearLayout) findViewById(R.id.contentLayout);

		addressView = (CustomerAddressSelectView) findViewById(R.id.sh_info);
		addressView.setCmId(orderRequest.cmId);
		addressView.setBottomLineStatus(false);
		// Copies the selected delivery item into the receiver fields; a null selection leaves the
		// previous values as they were.
		addressView.setOnSelectedChangeListener(new CustomerAddressSelectView.OnSelectedChangeListener() {
			@Override
			public void onSelectedChange(int index, DeliveryItem location, CustomerAddressSelectView.AddressType type) {
				if (location != null) {
					receiverName = location.name;
					receiverPhone = location.phone;
					receiverAddress = location.address;
					receiverArea = location.area;
				}
			}

			@Override
			public void onFinishLoad(List<DeliveryItem> items, CustomerAddressSelectView.AddressType type) {

			}

			@Override
			public void onAddressUpdated() {

			}

			@Override
			public void onError(CustomerAddressSelectView.CustomerAddressError error) {
			}

			@Override
			public void onEmpty(CustomerAddressSelectView.AddressType type) {
			}
		});
		// For an edited order the original receiver is shown, with null parts replaced by ""; for
		// a new order the addresses are loaded for orderRequest.cmId.
		receiverName = "";
		receiverAddress = "";
		receiverPhone = "";
		receiverArea = "";
		if (originalOrder != null) {
			DeliveryItem location = new DeliveryItem();
			
			location.address = originalOrder.receiverAddress == null ? "" : originalOrder.receiverAddress;
			location.phone = originalOrder.receiverPhone == null ? "" : originalOrder.receiverPhone;
			location.name = originalOrder.receiverName == null ? "" : originalOrder.receiverName;
			location.area = originalOrder.receiverArea == null ? "" : originalOrder.receiverArea;
			addressView.setSHInfo(location);
		} else {
			addressView.loadAddresses(true);
		}
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	// 校验订单信息，通过后弹出提交确认框
	private void submitOrder() {
		// Checks run in this order: empty price text, empty cart, too many photos, then a total
		// above 99999999.99. The first failure shows tipDialog and returns, and submit stays
		// disabled until that dialog is dismissed.
		String price = priceView.getText().toString().trim();
		if ("".equals(price)) {
			tipDialog.setMessage(getString(R.string.order_cart_order_price_not_be_null));
			tipDialog.show();
			return;
		} else if (cartProducts == null || cartProducts.size() == 0) {
			tipDialog.setMessage(getString(R.string.order_cart_not_be_null));
			tipDialog.show();
			return;
		} else if (photoView.getPicCount() > OrderConfig.getInstance().getMaxPicCount()) {
			tipDialog.setMessage(getString(R.string.order_confirm_pic_size_toomuch));
			tipDialog.show();
			return;
		} else if (Double.valueOf(priceView.getText().toString().replace("¥", "").replace(",", "")) > 99999999.99) {
			tipDialog.setMessage(getString(R.string.order_product_all_price_tip));
			tipDialog.show();
			return;
		}

		// 收集自定义表单数据
		HashMap<String, String> customfieldMap = new HashMap<String, String>();
		// Only two levels are scanned: the LinearLayout children of contentContainer and their
		// direct children. Fields nested any deeper are not collected.
		for (int i = 0; i < contentContainer.getChildCount(); i++) {
			if (contentContainer.getChildAt(i) instanceof LinearLayout) {
				for (int j = 0; j < ((LinearLayout) contentContainer.getChildAt(i)).getChildCount(); j++) {
					View child = ((LinearLayout) contentContainer.getChildAt(i)).getChildAt(j);
					// Picture and attachment views are tested before the generic getValue path,
					// because they produce their value in their own way.
					if (child instanceof CMCustomView) {
						String key = ((CMCustomView) child).getFormKey();
						String value = "";
						if (child instanceof ImagePreview_Vertical) {
							photoViews.add((ImagePreview_Vertical) child);
							((ImagePreview_Vertical) child).setCusFormPrefix(PurchaseConfig.getInstance().getOrderConfig());
							value = ((ImagePreview_Vertical) child).buildPicValue(OrderConfig.getInstance().getFormPrefix());
						} else if (child instanceof AttachUploadView_vertical) {
							attachViews.add((AttachUploadView_vertical) child);
							value = ((AttachUploadView_vertical) child).getUploadJson();
						} else {
							value = ((CMCustomView) child).getValue().toString();
						}
						// A required field that is empty stops the scan with its label in the
						// message. orderRequest.formData is left untouched, because the map is
						// applied only after the scan.
						if (((CMCustomView) child).isRequired() && TextUtils.isEmpty(value)) {//必填项不能为空
							tipDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue), ((CMCustomView) child).getLabel()));
							tipDialog.show();
							return;
						} else {
							// Keys get the "data." prefix, e.g. form key "f1" becomes "data.f1"; a
							// duplicate key overwrites the earlier value.
							customfieldMap.put("data." + key, value);
						}
					} else if (child instanceof LocationView_Vertical) {
						String key = ((LocationView_Vertical) child).getFormKey();
						String value = "";
						LocationInfo info = ((LocationView_Vertical) child).getLocationInfo();
						if (info != null) {
							try {
								// If JSONException is thrown, value stays "", so a required
								// location field is then reported as empty.
								JSONObject json = new JSONObject();
								json.put("latlonType", info.getLocType() + "");
								json.put("latlon", info.getLatitude() + "," + info.getLongitude());
								json.put("addr", info.getAddress());
								json.put("province", info.province);
								json.put("city", info.city);
								json.put("area", info.district);
								json.put("street", info.street);
								json.put("locateLie", info.mockLocation + "");
								value = json.toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (((LocationView_Vertical) child).isRequired() && TextUtils.isEmpty(value)) {//必填项不能为空
							tipDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue), ((LocationView_Vertical) child).getLabel()));
							tipDialog.show();
							return;
						} else {
							customfieldMap.put("data." + key, value);
						}
					}
				}
			}
		}
		// formData is replaced as a whole only after every field passes. The request is sent
		// later, from onClick, when the confirm button is pressed.
		orderRequest.formData.clear();
		orderRequest.formData.putAll(customfieldMap);

		confirmDialog.show();
	}

	/**
	 * 提交订单的网络请求
	 */
	private void sendOrderRequest() {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		// The order of these assignments matters: for an edited order the original visitId
		// overrides the senior visit id taken from the Intent.
		if (isSeniorVisit) {
			orderRequest.visitId = getIntent().getStringExtra("seniorVisitId");
		}
		if (originalOrder != null) {
			orderRequest.orderId = originalOrder.orderId;
			orderRequest.orderNo = originalOrder.orderNo;
			orderRequest.visitId = originalOrder.visitId;
		}
		
		if (supplier != null) {
			orderRequest.supplyId = supplier.id;
			orderRequest.supplyName = supplier.name;
		}
		// The network call runs off the UI thread on OrderReportThread, and its outcome reaches
		// the activity through handler.
		SavePurchaseRequest request = new SavePurchaseRequest(token, orderRequest, "1", getIntent().getStringExtra("menuId"), requestId);
		new OrderReportThread(handler, request).start();
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (locationClient != null) {
			locationClient.stopLocating();
		}
	}

	/**
	 * 开始定位
	 */
	private void startLocation() {
		// The callback and the service are created lazily and reused on later calls, and each run
		// is limited by a 10000 ms timeout.
		if (locationCallback == null) {
			locationCallback = new LocationCallback();
		}
		if (locationClient == null) {
			locationClient = new LocationService(locationCallback);
		}
		locationClient.loadProviderSetting(DMSOrderInfoActivity.this);
		locationClient.setTimeoutMillis(10000);
		locationClient.start(DMSOrderInfoActivity.this);
		locationClient.startLocating();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// This branch builds the request from the current screen state, and only then uploads
			// photos and sends it. A missing date is sent as "" and any other date as yyyy-MM-dd.
			if (requireDateView.getDate()==null) {
				orderRequest.consignmentDate="";
			}else {
				orderRequest.consignmentDate = requireDateView.formatDate("yyyy-MM-dd");
			}
			orderRequest.receiverName= receiverName;
			orderRequest.receiverPhone= receiverPhone;
			orderRequest.receiverAddress= receiverAddress;
			orderRequest.receiverArea= receiverArea;
			orderRequest.remark= remarkEdit.getText().toString();
			// The total is computed from the cached cart for functionId, fixed to the configured
			// number of decimals and formatted with 0.0 as the fallback. payPrice is set equal to
			// it.
			orderRequest.orderAmount = StringUtils.formatAmount(ProductPriceHelper.formatNumberFixed(ProductPriceHelper.calculateTotalAmount(functionId) + "", ProductPriceHelper.getAmountDecimalMaxLength(), false), 0.0);
			orderRequest.payPrice = orderRequest.orderAmount;
			List<ProductInfo> drpProducts = new ArrayList<ProductInfo>();
			// stockProducts is cleared before it is rebuilt, so pressing confirm again does not
			// duplicate entries.
			orderRequest.stockProducts.clear();
			List<CartItem> itms = JxcCacheManager.getInstance(mContext).loadPdCaches(functionId);
			for (CartItem itm : itms) {
				// Checked items go to stockProducts as promotion records carrying the cart
				// quantity. Unchecked items go to products only when isEffectiveValue rejects
				// their quantity text.
				if (itm.isChecked() != null && itm.isChecked()) {
					ProductValidity info = JxcCacheManager.getInstance(mContext).loadPromotion(itm.getProductId());
					info.quantity = itm.getQuantity();
					orderRequest.stockProducts.add(info);
				} else {
					if (!StringUtils.isEffectiveValue(itm.getQuantityText(), false)) {
						drpProducts.add(new ProductInfo(itm));
					}
				}
			}
			orderRequest.products = drpProducts;
			// pictures is built from photoView before uploadPictures hands the upload params to
			// that same view.
			orderRequest.pictures = photoView.buildPicValue(OrderConfig.getInstance().getFormPrefix());
			uploadPictures();
			sendOrderRequest();
			confirmDialog.dismiss();
			submitView.setEnabled(true);
			break;
		case R.id.button2:
			confirmDialog.dismiss();
			submitView.setEnabled(true);
			break;
		case R.id.button3:
			tipDialog.dismiss();
			submitView.setEnabled(true);
			break;
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.order_topbar_submit:
			// Submit is disabled before validation, so a second tap cannot start another check
			// while a dialog is still open.
			submitView.setEnabled(false);
			submitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and the Intent data must be read
		// before the dialogs and views are set up.
		setContentView(R.layout.dms_order_layout_orderinfo);
		readIntentData();
		initHandler();// 初始化消息传递中转站
		initDialogs();
		initViews();
		bindListeners();
		LocationUtils.showMockLocationDialog(this);
		// Locating starts right after the mock-location dialog is requested and does not wait for
		// the user to answer it.
		startLocation();
	}

	/**
	 * 定位结果回调
	 */
	class LocationCallback implements com.wellavan.compons.location.LocationCallback {
		final DMSOrderInfoActivity infoActivity = DMSOrderInfoActivity.this;

		/** The service ends with its best fix, null when it found none: that is a failure. */
		@Override
		public void onLocationResult(LocationInfo location) {
			// A null result is sent to onLocationFailed, which clears any stored location.
			if (location == null) {
				onLocationFailed();
			} else {
				onLocationSuccess(location);
			}
		}

		@Override
		public void onLocationSuccess(final LocationInfo location) {
			// Locating stops after the first result, and the view update is posted to the UI
			// thread.
			stopLocation();
			runOnUiThread(new LocationUpdateTask(this, location));
		}

		@Override
		public void onLocationFailed() {
			stopLocation();
			runOnUiThread(new LocationClearTask(this));
		}
	}

	class LocationUpdateTask implements Runnable {

		LocationInfo location;
		LocationCallback callback;

		LocationUpdateTask(LocationCallback callback, final LocationInfo location) {
			this.callback = callback;
			this.location = location;
		}

		@Override
		public void run() {
			// Only the address parts are copied into the activity's location, while addressView
			// receives the full LocationInfo.
			LocationInfo info2 = new LocationInfo();
			info2.address = location.address;
			info2.city = location.city;
			info2.district = location.district;
			info2.province = location.province;
			info2.street = location.street;
			DMSOrderInfoActivity.this.location = info2;
			addressView.setLocation(location);
		}

	}

	class LocationClearTask implements Runnable {

		
		LocationCallback callback;

		LocationClearTask(LocationCallback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			// On failure both the stored location and the location shown in addressView are
			// cleared.
			DMSOrderInfoActivity.this.location = null;
			addressView.setLocation(null);
		}

	}

	@Override
	protected void onResume() {
		// The activity registers itself as current before super.onResume runs.
		StringUtils.setCurrentActivity(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The service exists only if startLocation ran, hence the null check before destroy.
		if (locationClient != null) {
			locationClient.destroy();
		}
		super.onDestroy();
	}

}
