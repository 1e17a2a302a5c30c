/*
 * Builds and submits a purchase order from the cart items cached under the `function` group.
 * onCreate reads the intent, creates a fresh `order`, fills the summary views and starts location,
 * and it may request custom form fields that come back as message 1025. Tapping submit runs
 * submitOrder, which checks the cart, the amount cap and required fields, stores the form values
 * on `order` and shows the confirm dialog. Its button1 copies date, address, remark, amounts and
 * products into `order`, starts the attachment upload and sends the save request. The reply (1008)
 * clears the caches, posts close and refresh events and opens the detail screen.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.content.DialogInterface;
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

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrder;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ColumnSettingRequest;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ExtInfoResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.OrderDataResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.SavePurchaseRequest;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.AttachUploadView_vertical;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerAddressSelectView;
import com.wellavan.lightapp.view.DateViewHasClear;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购直接下单界面
 */
public class DMSCGOrderInfoActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener {

	/**
	 * Generated once per activity instance, so every save request sent from this screen carries
	 * the same id, even after a failed attempt.
	 */
	private String requestId = UUID.randomUUID().toString();
	private ImageView topLeftImage;
	private DateViewHasClear requireDateView;
	PurchaseOrder order;
	TextView submitText;
	EditText remarkEdit;
	/**
	 * Both come from intent extras. `customer` supplies the order's cmId and cmName and the upload
	 * cmId; `supplier` supplies supplierId and supplierName.
	 */
	private CustomerInfo customer, supplier;
	/**
	 * initViews resets these to empty strings, and button1 copies them into the order's address
	 * fields.
	 */
	String province, city, area, street;
	private LinearLayout contentLayout;
	/**
	 * Non-null only when the intent carries an "order" extra. It then supplies the delivery date,
	 * remark, address, form values and the ids reused by submitOrderRequest.
	 */
	private PurchaseOrder intentOrder;
	private ConfirmDialog confirmDialog, cartDialog;
	private LocationService locator;
	private ResultListener listener;
	/**
	 * Written on the UI thread by ResultListener.onResult.
	 */
	LocationInfo location;
	private String function;
	/**
	 * Loaded once in readIntentExtras. It drives the empty-cart check and the total quantity,
	 * while button1 reloads the cache itself.
	 */
	private List<CartItem> cartItems;
	private boolean isSeniorVisit, showCustomExt;
	// 请求发送附件
	private ArrayList<String> picPaths = new ArrayList<String>(0);
	// 自定义的attachView
	private ArrayList<ImagePreview_Vertical> imagePreviews = new ArrayList<ImagePreview_Vertical>(0);

	/**
	 * 初始化自定义字段
	 */
	private void requestOrderInfo() {
		// The reply is handled in handleMessage as message 1025.
		showProgressDialog("", false);
		ColumnSettingRequest req = new ColumnSettingRequest(auth_code);
		new OrderRequestThread(mHandler, req).start();
	}

	/**
	 * 附件上传
	 */
	private void uploadAttachments() {
		// Cleared each time so the list sent to the detail screen holds only this submission's
		// images.
		picPaths.clear();
		UploadParams params = new UploadParams();
		params.url = LoginConfig.getInstance().getUploadUrl(mContext);
		// The suffix is added only when missing: a base ending in "/files" becomes
		// "/files/fhUpload/", and one already ending in "/fhUpload/" is kept as it is.
		if (!params.url.endsWith("/fhUpload/")) {
			params.url += "/fhUpload/";
		}
		params.tenantId = LoginConfig.getInstance().getPersonTenantId(mContext);
		params.formPrefix = PurchaseConfig.getInstance().getOrderConfig();

		// 添加customer
		if (customer != null) {
			params.cmId = customer.id;
		}

		// 设置menuid
		params.menuId = getIntent().getStringExtra("menuId");

		// 收集自定义页面中的装有附件的容器
		if (imagePreviews.size() > 0) {
			for (int i = 0; i < imagePreviews.size(); i++) {

				for (int ii = 0; ii < imagePreviews.get(i).getImageItems().size(); ii++) {
					picPaths.add(((ImageInfo) imagePreviews.get(i).getImageItems().get(ii)).url);
				}

				// Every preview gets the same params object, so they all share one url, tenant,
				// customer and menu id.
				imagePreviews.get(i).setUploadParams(params);

			}
			Intent upload = new Intent("android.intent.action.RUN");
			upload.setClass(mContext, UpLoadService.class);
			startService(upload);
		}
	}

	/**
	 * Must run after readIntentExtras, because it copies `customer` into the new order, and before
	 * initViews, which reads `order` and `intentOrder`.
	 */
	private void initDialogs() {

		if (getIntent().hasExtra("order")) {
			intentOrder = (PurchaseOrder) getIntent().getSerializableExtra("order");
		}

		order = new PurchaseOrder();
		if (customer != null) {
			order.cmId = customer.id;
			order.cmName = customer.name;
		}

		// Used for validation messages and blocking errors. confirmDialog is used only for the
		// final confirmation before sending.
		cartDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.CART_TYPE, this);
		cartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {

			}
		});

		confirmDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.order_report_tip), ConfirmDialog.REPORT_TYPE, this);
		confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {

			}
		});
	}

	private void readIntentExtras() {
		customer = (CustomerInfo) getIntent().getSerializableExtra("customer");
		supplier = (CustomerInfo) getIntent().getSerializableExtra("supplier");
		isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		showCustomExt = getIntent().getBooleanExtra("isShowCustomExt", false);
		function = getIntent().getStringExtra("function");
		cartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(function);
	}

	private void initViews() {
		topLeftImage = (ImageView) findViewById(R.id.order_topbar_img_left);
		TextView topTitle = (TextView) findViewById(R.id.order_topbar_tv_center);
		topTitle.setText(getResources().getString(R.string.order_info));
		submitText = (TextView) findViewById(R.id.order_topbar_submit);
		submitText.setVisibility(View.VISIBLE);

		// The order is created in initDialogs, so supplier data can be set only after that call.
		if (supplier != null) {
			order.supplierId = supplier.id;
			order.supplierName = supplier.name;
		}

		if (!PurchaseConfig.getInstance().isPriceVisible()) {
			findViewById(R.id.order_info_price_ll).setVisibility(View.GONE);
		}

		TextView customerTv = (TextView) findViewById(R.id.order_info_cm_tv);
		customerTv.setText(order.cmName);

		TextView order_info_price_tv = (TextView) findViewById(R.id.order_info_price_tv);
		// The amount and the quantity summary both come from the cached cart for `function`, not
		// from `cartItems`.
		String amountText = ProductPriceHelper.formatTotalAmount(function);
		order_info_price_tv.setText(String.valueOf("¥" + amountText));

		TextView order_info_num_tv = (TextView) findViewById(R.id.order_info_num_tv);

		List<CartItem> chexiaoItems = JxcCacheManager.getInstance(ExmobiApp.getInstance()).loadPdCaches(function);
		String qtyText = ProductPriceHelper.buildPriceSummary(chexiaoItems);
		order_info_num_tv.setText(qtyText);

		TextView order_info_hjbx_tv = (TextView) findViewById(R.id.order_info_hjbx_tv);
		double total_quantity = 0;
		// Gift items are left out. A product missing from the offline store adds 0, and a missing
		// top unit counts as ratio 1.
		for (CartItem cartItem : cartItems) {
			if (!StringUtils.toBoolean(cartItem.getGiftFlag(), false)) {
				Product product = OfflineProductStore.getInstance(mContext).getProductById(cartItem.getProductId());
				OfflineProduct ofp = OfflineProductStore.getInstance(mContext).getTopUnit(cartItem.getUnitId());
				double quantity;
				if (product == null) {
					quantity = 0.0;
				} else {
					// Worked example: quantity 4, top-unit ratio 12, product unit ratio 6. The value
					// added is 12 × 4 / 6 = 8.
					double count = StringUtils.toDouble(cartItem.getQuantity(), 0.0);
					double ratio = (ofp == null ? 1.0 : StringUtils.toDouble(ofp.getRatio(), 1.0));
					quantity = ratio * count / StringUtils.toDouble(product.getUnitRatio(), 1.0);
				}
				total_quantity = quantity + total_quantity;
			}
		}
		order_info_hjbx_tv.setText(String.valueOf(total_quantity));
		customerTv.setText(order.cmName);

		requireDateView = (DateViewHasClear) findViewById(R.id.order_info_require_date_ll);
		requireDateView.setLabel(getString(R.string.delivery_date));
		// With no date on the edited order, the default is tomorrow, e.g. a run on the 5th shows
		// the 6th. A stored date is parsed as yyyy-MM-dd instead.
		if (intentOrder == null || TextUtils.isEmpty(intentOrder.deliveryDate)) {
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			requireDateView.setValue(format.format(calendar.getTime()), "yyyyMMddHHmmss");
		} else {
			requireDateView.setValue(intentOrder.deliveryDate, "yyyy-MM-dd");
		}
		requireDateView.setPastDisabled(false, getString(R.string.rg_deliver_cannot_befor_today));

		remarkEdit = (EditText) findViewById(R.id.order_info_remark_et);
		if (intentOrder != null && !TextUtils.isEmpty(intentOrder.remark)) {
			remarkEdit.setText(intentOrder.remark);
		}
		// The remark watcher and the address listener are separate classes that take this
		// activity.
		remarkEdit.addTextChangedListener(new OrderInfoRemarkWatcher(this));

		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

		CustomerAddressSelectView shView = (CustomerAddressSelectView) findViewById(R.id.sh_info);
		shView.setCmId(order.cmId);
		shView.setOnSelectedChangeListener(new OrderInfoAddressListener(this));
		area = street = province = city = "";
		// When editing, the stored address is shown, with each null part replaced by "". Otherwise
		// the view loads the customer's addresses itself.
		if (intentOrder != null) {
			DeliveryItem di = new DeliveryItem();
			di.area = intentOrder.area == null ? "" : intentOrder.area;
			di.city = intentOrder.city == null ? "" : intentOrder.city;
			di.province = intentOrder.province == null ? "" : intentOrder.province;
			di.street = intentOrder.street == null ? "" : intentOrder.street;
			shView.setSHInfo(di);
		} else {
			shView.loadAddresses(true);
		}
	}

	private void bindListeners() {
		topLeftImage.setOnClickListener(this);
		submitText.setOnClickListener(this);
	}

	private void submitOrder() {

		// Covers both a null and an empty cache. submitText was disabled by onClick and stays
		// disabled after this return and the others below. onClick re-enables it only for button2
		// and button3.
		if (cartItems == null || cartItems.size() == 0) {
			cartDialog.setMessage(getString(R.string.order_cart_not_be_null));
			cartDialog.show();
			return;
		}

		double totalAmount = ProductPriceHelper.calculateTotalAmount(function);
		// The total is rounded to the configured number of decimals before the cap check. A total
		// of 100000000.00 is rejected; 99999999.99 passes.
		String fixedNumberCount = ProductPriceHelper.formatNumberFixed("" + totalAmount, ProductPriceHelper.getAmountDecimalMaxLength(), false);
		double maxTotoalCount = StringUtils.toDouble(fixedNumberCount, 0.0);

		if (maxTotoalCount > 99999999.99) {
			cartDialog.setMessage(getString(R.string.order_product_all_price_tip));
			cartDialog.show();
			return;
		}

		// 得到主表的自定义字段
		Map<String, String> formValues = new HashMap<String, String>();
		// Cleared on each attempt so repeated submits do not collect the same preview twice.
		imagePreviews.clear();
		// Walks only the direct LinearLayout children of contentLayout and their direct children,
		// which matches the single form layout added for message 1025.
		for (int i = 0; i < contentLayout.getChildCount(); i++) {

			if (!(contentLayout.getChildAt(i) instanceof LinearLayout)) {
				continue;
			}

			for (int j = 0; j < ((LinearLayout) contentLayout.getChildAt(i)).getChildCount(); j++) {
				if (((LinearLayout) contentLayout.getChildAt(i)).getChildAt(j) instanceof CMCustomView) {

					View childAt = ((LinearLayout) contentLayout.getChildAt(i)).getChildAt(j);
					String fieldKey = ((CMCustomView) childAt).getFieldKey();
					String valueStr = "";
					// Image previews are remembered so uploadAttachments can later gather their
					// paths and set their upload params.
					if (childAt instanceof ImagePreview_Vertical) {
						imagePreviews.add((ImagePreview_Vertical) childAt);
						((ImagePreview_Vertical) childAt).setCusFormPrefix(PurchaseConfig.getInstance().getOrderConfig());
						valueStr = ((ImagePreview_Vertical) childAt).getUploadValue(OrderConfig.getInstance().getPrefix());
					} else if (childAt instanceof AttachUploadView_vertical) {
						valueStr = ((AttachUploadView_vertical) childAt).getUploadJson();
					} else {
						Object value = ((CMCustomView) childAt).getValue();
						valueStr = value.toString();
					}

					// The first required field with an empty value stops the submit, and its label
					// goes into the message.
					if (((CMCustomView) childAt).isRequired() && TextUtils.isEmpty(valueStr)) {
						cartDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue), ((CMCustomView) childAt).getLabel()));
						cartDialog.show();
						return;
					}
					// Every field is stored under "data." plus its key, e.g. key "color" becomes
					// "data.color".
					formValues.put("data." + fieldKey, valueStr);
					continue;
				} else if (((LinearLayout) contentLayout.getChildAt(i)).getChildAt(j) instanceof LocationView_Vertical) {
					String fieldKey = ((LocationView_Vertical) ((LinearLayout) contentLayout.getChildAt(i)).getChildAt(j)).getFieldKey();
					String locationValue = "";
					LocationInfo locationInfo = ((LocationView_Vertical) ((LinearLayout) contentLayout.getChildAt(i)).getChildAt(j)).getLocationInfo();
					// With no location the value stays "", and so does a failed JSON build. Either
					// way a required location field fails the check below.
					if (locationInfo != null) {
						try {
							JSONObject obj = new JSONObject();
							obj.put("latlonType", "" + locationInfo.getLocType());
							obj.put("latlon", locationInfo.getLatitude() + "," + locationInfo.getLongitude());
							obj.put("addr", locationInfo.getAddress());
							obj.put("province", locationInfo.province);
							obj.put("city", locationInfo.city);
							obj.put("area", locationInfo.district);
							obj.put("street", locationInfo.street);
							obj.put("locateLie", "" + locationInfo.mockLocation);
							locationValue = obj.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (((LocationView_Vertical) ((LinearLayout) contentLayout.getChildAt(i)).getChildAt(j)).isRequired() && TextUtils.isEmpty(locationValue)) {
						cartDialog.setMessage(String.format(getString(R.string.cm_str_submit_hint_customvalue), ((LocationView_Vertical) ((LinearLayout) contentLayout.getChildAt(i)).getChildAt(j)).getLabel()));
						cartDialog.show();
						return;
					}
					formValues.put("data." + fieldKey, locationValue);
					continue;
				}
			}
		}

		// Replaces any values from an earlier attempt. Nothing is sent until the user confirms
		// through button1.
		order.customExtData.clear();
		order.customExtData.putAll(formValues);
		confirmDialog.show();

	}

	private void submitOrderRequest() {
		showProgressDialog("");
		// 读取配置信息
		String tokenStr = LoginConfig.getInstance().getToken(this);
		// When editing, the seniorVisitId from intentOrder below replaces this value, because it
		// is assigned afterwards.
		if (isSeniorVisit) {
			order.seniorVisitId = getIntent().getStringExtra("seniorVisitId");
		}
		if (intentOrder != null) {
			// 重报编辑订单中
			order.orderId = intentOrder.id;
			order.orderType = intentOrder.orderType;
			order.seniorVisitId = intentOrder.seniorVisitId;
		}
		// Always sends "1" as the third argument, with the menuId from the intent and the
		// activity-wide requestId.
		SavePurchaseRequest request = new SavePurchaseRequest(tokenStr, order, "1", getIntent().getStringExtra("menuId"), requestId);
		new OrderRequestThread(mHandler, request).start();
	}

	class ResultListener implements LocationCallback {
		final DMSCGOrderInfoActivity activity = DMSCGOrderInfoActivity.this;

		@Override
		public void onLocationFailed() {
			// Locating stops after the first result or failure, so at most one fix is stored per
			// startLocating call.
			stopLocating();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@Override
		public void onResult(final LocationInfo info) {
			stopLocating();
			// The callback may arrive off the main thread, so the field is written inside
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					location = info;
				}
			});

		}
	}

	/**
	 * The listener and locator are created once and reused; a later call restarts the same locator
	 * with a 10000 ms (10 s) timeout.
	 */
	private void startLocating() {
		if (listener == null) {
			listener = new ResultListener();
		}
		if (locator == null) {
			locator = new LocationService(listener);
		}
		locator.loadProviderSetting(this);
		locator.setTimeoutMillis(10000);
		locator.start(this);
		locator.startLocating();
	}

	private void stopLocating() {
		if (locator != null) {
			locator.stopLocating();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Runs for every message, including ones no case handles.
		dismissProgressDialog();
		Intent intent = null;
		switch (msg.what) {
		case 1008:
			OrderDataResponse response = (OrderDataResponse) msg.obj;
			if (response.isSuccess()) { // 请求成功
				// Success requires both a successful response and code "1". Any other result
				// re-enables submit so the user can try again.
				if (response.code != null && "1".equals(response.code)) {
					intent = new Intent(mContext, DMSCGOrderDetailActivity.class);
					// response.data is passed on as the new order id.
					intent.putExtra("orderId", response.data);
					intent.putExtra("isFromPush", true);
					intent.putExtra("isConfirmOrder", true);
					// 传递图片地址进详情界面
					intent.putExtra("picPaths", picPaths);
					if ((getIntent().hasExtra("menuId"))) {
						intent.putExtra("menuId", getIntent().getStringExtra("menuId"));
					}
					// Clears the customer, product and custom-extension caches for this `function`
					// group, so the cart starts empty next time.
					JxcCacheManager.getInstance(mContext).deleteCmCache(function);
					JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(function);
					JxcCacheManager.getInstance(mContext).clearPdCaches(function);
					JxcCacheManager.getInstance(mContext).deleteCustomExtsByGroup(function);
					showToast(getString(R.string.save_success));
					// A senior-visit order notifies the module, and any other order asks the list
					// screen to reinitialise. In both cases the cart and detail screens are told
					// to close before the new detail screen starts.
					if (isSeniorVisit) {
						EventCenter.getInstance().postModule(ModuleType.DMS_CG_ORDER);
					} else {
						EventCenter.getInstance().postEvent("reinit_activity", null, DMSCGOrderListActivity.class);
					}
					EventCenter.getInstance().postEvent("close_activity", null, DMSCGOrderCartActivity.class);
					EventCenter.getInstance().postEvent("close_activity", null, DMSCGOrderDetailActivity.class);
					startActivity(intent);
					finish(false);
				} else {
					submitText.setEnabled(true);
					CustomToast.showToastWithDuration(mContext, response.message, 0);
				}
			} else {
				submitText.setEnabled(true);
				CustomToast.showToast(mContext, response.errorMessage);
			}
			break;
		case 1025:
			// 获取自定义字段的请求返回
			ExtInfoResponse entityResponse = (ExtInfoResponse) msg.obj;
			String hintStr = entityResponse.message;
			// An empty server message falls back to the timeout text for both failure toasts.
			if (StringUtils.isEmpty(hintStr)) {
				hintStr = getString(R.string.connect_timeout);
			}
			if (entityResponse.isSuccess()) {
				// Submit becomes visible only on this path. After a failed field request, an
				// edited order's hidden submit stays hidden.
				if ((entityResponse.code != null) && ("1".equals(entityResponse.code))) {
					// 成功
					submitText.setVisibility(View.VISIBLE);
					// The divider is shown only when at least one field is added. When editing,
					// the stored form values prefill the fields.
					if (entityResponse.mainExtInfos != null && entityResponse.mainExtInfos.size() > 0) {
						contentLayout.addView(CarSaleHelper.buildFormLayout(mContext, entityResponse.mainExtInfos, 16.0F, Color.parseColor("#808080"), 16.0F, Color.parseColor("#1a1a1a"), false,
								intentOrder != null ? intentOrder.formValues : null));
						findViewById(R.id.divider_content).setVisibility(View.VISIBLE);
					}
				} else {
					// 失败
					showToast(hintStr);
				}
			} else {
				// 失败
				showToast(hintStr);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.button3:
			cartDialog.dismiss();
			submitText.setEnabled(true);
			break;
		case R.id.button2:
			confirmDialog.dismiss();
			submitText.setEnabled(true);
			break;
		case R.id.order_topbar_submit:
			// Disabled before validation. A validation return leaves it disabled until button2 or
			// button3 re-enables it.
			submitText.setEnabled(false);
			submitOrder();
			break;
		case R.id.button1:
			// With no selected date the order carries "" rather than a formatted date.
			if (requireDateView.getSelectedDate() == null) {
				order.deliveryDate = "";
			} else {
				order.deliveryDate = requireDateView.getValue("yyyy-MM-dd");
			}
			order.province = province;
			order.city = city;
			order.area = area;
			order.street = street;
			order.remark = remarkEdit.getText().toString();

			// Computed the same way as in submitOrder, so this value is the one that passed the
			// cap check.
			String totalAmount = ProductPriceHelper.formatNumberFixed("" + ProductPriceHelper.calculateTotalAmount(function), ProductPriceHelper.getAmountDecimalMaxLength(), false);

			order.totalAmount = StringUtils.toDouble(totalAmount, 0.0);
			// The payable amount always equals the total amount.
			order.payableAmount = order.totalAmount;

			List<ProductInfo> productList = new ArrayList<ProductInfo>();
			order.promotions.clear();

			// Reloaded from the cache instead of using `cartItems`.
			List<CartItem> pdCaches = JxcCacheManager.getInstance(mContext).loadPdCaches(function);
			for (CartItem cartItem : pdCaches) {
				// Items where isGiftItem is true become promotions carrying the cart quantity. An
				// item with giftFlag true but isGiftItem not true goes into neither list.
				if (cartItem.isGiftItem() != null && cartItem.isGiftItem()) {
					ProductValidity pv = JxcCacheManager.getInstance(mContext).loadPromotion(cartItem.getProductId());
					pv.quantity = cartItem.getQuantity();
					order.promotions.add(pv);
					continue;
				}

				if (!StringUtils.toBoolean(cartItem.getGiftFlag(), false)) {
					ProductInfo productInfo = new ProductInfo(cartItem);
					// Custom extension fields cached under the product id are merged into the
					// product's contacts when present.
					LinkedHashMap<String, ChexiaoContact> productExtMap = JxcCacheManager.getInstance(mContext).loadCustomExts("" + productInfo.getProductId());
					if (productExtMap != null) {
						productInfo.contacts.putAll(productExtMap);
					}
					productList.add(productInfo);
				}
			}
			order.products = productList;

			// 上传附件
			uploadAttachments();
			// 请求
			submitOrderRequest();

			confirmDialog.dismiss();
			// Submit is enabled again as soon as the request starts, while the progress dialog
			// stays up until the reply.
			submitText.setEnabled(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_cg_order_layout_orderinfo);
		// The order matters: extras before dialogs (customer), dialogs before views (order), and
		// initializeHandler before any request thread uses mHandler.
		readIntentExtras();
		initializeHandler();
		initDialogs();
		initViews();
		bindListeners();
		LocationUtils.enableLocTaskReceiver(this);
		startLocating();

		// When editing, submit is hidden here. Without custom fields the else branch below shows
		// it again; with them it reappears only on a successful 1025 reply.
		if (intentOrder != null) {
			submitText.setVisibility(View.GONE);
		}
		if (showCustomExt) {
			requestOrderInfo();
		} else {
			submitText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// The locator is created only by startLocating, so it may be null here.
		if (locator != null) {
			locator.destroy();
		}
		super.onDestroy();
	}

}
