/*
 * Screen for a distribution-side suggested order. onInit starts locating and sends a submit
 * request for the customer, and replies come back through handleMessage. A successful 1008 reply
 * posts a module event and requests suggested products; the 1029 reply then opens suggestion
 * selection or falls back to the order cart. Location results are written into the shared address
 * and latLng fields by tasks that run on the UI thread, and ConfirmClickListener later reads those
 * fields. Selected items either come back through onActivityResult and are cached for the cart, or
 * are checked and confirmed in onSelectionConfirmed before being uploaded as a CartRequest.
 */
package com.wellavan.lightapp.dms.jianyidingdan;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.dms.order.DMSOrderCartActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.BaseProductSelectActivityDMS;
import com.wellavan.lightapp.product.ProductSelectSugActivity;
import com.wellavan.lightapp.product.adapter.ProductStoreAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.QueryOptions;
import com.wellavan.lightapp.product.request.ProductRequestThread;
import com.wellavan.lightapp.product.request.api.MakeSuggestOrderRequest;
import com.wellavan.lightapp.product.request.api.MakeSuggestOrderResponse;
import com.wellavan.lightapp.store.model.OrderInfo;
import com.wellavan.lightapp.store.upload.StoreReportThread;
import com.wellavan.lightapp.store.upload.StoreResponse;
import com.wellavan.lightapp.store.response.CartRequest;
import com.wellavan.lightapp.store.response.LastCartResponse;
import com.wellavan.lightapp.store.response.SubmitRequest;
import com.wellavan.lightapp.store.response.UploadInfoResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JianYiDingDanFenXiaoActivity extends BaseProductSelectActivityDMS {

	String cmId;
	/**
	 * Generated once for each activity instance and reused by every submitStoreOrder call, so
	 * repeated submissions from the same screen carry the same id.
	 */
	private String requestId = UUID.randomUUID().toString();

	private LocationService locator;
	private LocationCallback locationCallback;
	/**
	 * Written only by LocationUpdateTask.
	 */
	LocationInfo location;

	/**
	 * address and latLng start empty and stay empty if locating fails or never reports.
	 * ConfirmClickListener copies them into locationA and locationC.
	 */
	String address = "";
	String latLng = "";

	/**
	 * Both callbacks first stop locating, then post the field update to the UI thread, so address
	 * and latLng are only written on the main thread.
	 */
	class LocationCallback implements com.wellavan.compons.location.LocationCallback{

		// 供定位结果任务访问所属界面
		final JianYiDingDanFenXiaoActivity activity = JianYiDingDanFenXiaoActivity.this;

		@Override
		public void onLocationFailed() {
			showUpdateFailureDialog();
			runOnUiThread(new ClearLocationTask(this));
		}

		@Override
		public void onLocationSuccess(LocationInfo loc) {
			// Locating is stopped on success as well as on failure, before the result is applied.
			showUpdateFailureDialog();
			runOnUiThread(new LocationUpdateTask(this, loc));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//选择商品返回后写入购物车缓存并进入订单购物车
		if (requestCode == 10010) { 
			List<CartItem> itemsList = null;
			if (data != null && data.hasExtra("selectedList")){
				itemsList =  (List<CartItem>) data.getSerializableExtra("selectedList");
			}
			if (itemsList == null)
				itemsList = new ArrayList<CartItem>();
			CustomerInfo customer = OfflineDataManager.getInstance(mContext)
			.getCustomer(cmId);
			// The old customer and product entries under this key are deleted before the customer
			// is saved again, so items from an earlier session do not mix with the new selection.
			JxcCacheManager.getInstance(mContext).deleteCmCache(
					"dms_order_sv_cache");
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
					"dms_order_sv_cache");
			JxcCacheManager.getInstance(mContext).saveCmCache(
					JxcCacheManager.getInstance(mContext).toCmCache(
							customer,
							"dms_order_sv_cache"));
			for (CartItem each : itemsList) {
				each.setCacheKey("dms_order_sv_cache");
				// Every item gets the same cache key and the current time before it is inserted.
				each.setAddTime(System.currentTimeMillis());
				JxcCacheManager.getInstance(mContext).insertPdCache(each);
			}
			// The extras match showFilterPopup except toSelectProduct and title, so the cart opens
			// on the items that were just cached.
			Intent intent = new Intent(mContext,DMSOrderCartActivity.class);
			intent.putExtra("menuId", "6908419048490242210");
			intent.putExtra("menuIdPic", "6419676605131294642");
			intent.putExtra("isSeniorVisit", true);
			intent.putExtra("seniorVisitId",
					getIntent().getStringExtra("seniorVisitId"));
			intent.putExtra("isFromSug", true);
			startActivity(intent);
			this.finish();
		}
	}

	private void openSugProductSelect(String cmId){
		//进入建议商品选择界面
		Intent intent = new Intent(mContext, ProductSelectSugActivity.class);
		intent.putExtra("cmId", cmId);
		intent.putExtra("type", "fenxiao");
		intent.putExtras(getIntent());
		startActivity(intent);
		finish(false);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1029: {//获取零售商建议订单商品
			MakeSuggestOrderResponse ret = (MakeSuggestOrderResponse) msg.obj;
			String message = ret.message;
			// Suggestion selection opens only when the call succeeded with code "1" and returned
			// at least one product. Otherwise the server message is shown, or the timeout text if
			// the message is empty, and showFilterPopup opens the cart instead.
			if(ret.isSuccess() && "1".equals(ret.code) && ret.products != null  && ret.products.size() > 0){
				//有数据，进入创建建议订单选择商品界面
				openSugProductSelect(cmId);
			}else {
				if (StringUtils.isEmpty(message)) {
					message = getString(R.string.connect_timeout);
				}
				showToast(message);
				showFilterPopup();
			}
			break;
		}
		case 1008:{
			UploadInfoResponse resp = (UploadInfoResponse)msg.obj;
			// A failed call shows a network-error toast. A successful reply with result code "1"
			// posts the DMS_SUG_ORDER module event and then requests suggested products; any other
			// code shows the server's message.
			if (!resp.isSuccess()) {
				CustomToast.showNetErrorToast(mContext, ((StoreResponse) resp).resultCode);
			}else {
				if(resp.resultCode != null && "1".equals(resp.resultCode)){
					//1为成功
					EventCenter.getInstance().postModule(ModuleType.Module.DMS_SUG_ORDER);
					//请求建议订单商品
					loadFilterItems();
				}else {
					CustomToast.showToast(mContext, resp.resultMessage, Toast.LENGTH_SHORT);
				}
			}
			break;
		}
		case 1023: {
			LastCartResponse resp = (LastCartResponse) msg.obj;
			if (resp.isSuccess() && "1".equals(resp.code)){
				// Per-product store counts are applied only when the order has products and the
				// adapter is a ProductStoreAdapter. Failures show the server message, or a default
				// text if that message is empty.
				if (resp.order != null && resp.order.products != null && resp.order.products.size() > 0 && getAdapter() != null && getAdapter() instanceof ProductStoreAdapter){
					((ProductStoreAdapter)getAdapter()).setStoreCountMap(resp.productsById);
					getAdapter().notifyDataSetChanged();
				}
			}else {
				String msess = resp.message;
				if(TextUtils.isEmpty(msess))
					msess = getString(R.string.require_last_pd_failure);
				CustomToast.showToast(mContext, msess, Toast.LENGTH_SHORT);
			}
			break;
		}
		default:
			break;
		}
	}

	private void fetchProductList() {
		// The callback and the LocationService are created only on the first call and reused
		// afterward. Provider settings and the 10000 ms timeout are applied before each start.
		if (locationCallback == null)
			locationCallback = new LocationCallback();
		if (locator == null)
			locator = new LocationService(locationCallback);
		locator.loadProviderSetting(JianYiDingDanFenXiaoActivity.this);
		locator.setTimeoutMillis(10000);
		locator.start(JianYiDingDanFenXiaoActivity.this);
		locator.startLocating();
	}
	private void showUpdateFailureDialog() {
		// Does nothing until fetchProductList has created the service; both location callbacks
		// call it.
		if (locator != null)
			locator.stopLocating();
	}

	/**
	 * 请求零售商建议订单商品
	 */
	private void loadFilterItems(){
		// The reply reaches handleMessage through mHandler from the background thread.
		showProgressDialog("");
		MakeSuggestOrderRequest command = new MakeSuggestOrderRequest(auth_code, cmId);
		ProductRequestThread thread = new ProductRequestThread(mHandler, command);
		thread.start();
	}

	private void showFilterPopup() {
		// Resets the dms_order_sv_cache customer and product entries, then opens the cart with
		// toSelectProduct set so the user picks products there. Used when no suggestions are
		// available.
		CustomerInfo customer = OfflineDataManager.getInstance(mContext).getCustomer(cmId);
		JxcCacheManager.getInstance(mContext).deleteCmCache("dms_order_sv_cache");
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer("dms_order_sv_cache");
		JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(customer, "dms_order_sv_cache"));
		Intent intent = new Intent(mContext, DMSOrderCartActivity.class);
		intent.putExtra("menuId", "6908419048490242210");
		intent.putExtra("menuIdPic", "6419676605131294642");
		intent.putExtra("isSeniorVisit", true);
		intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
		intent.putExtra("isFromSug", true);
		intent.putExtra("toSelectProduct", true);
		intent.putExtra("title", getString(R.string.order_summary));
		startActivity(intent);
		finish(false);
	}

	void submitStoreOrder(OrderInfo info) {
		showProgressDialog("");
		// Sends the order with the fixed flag "1" and this screen's requestId on a background
		// thread, and shows progress until the reply arrives.
		CartRequest request = new CartRequest(auth_code, info, "1", requestId);
		StoreReportThread thread = new StoreReportThread(mHandler, request);
		thread.start();
	}

	private void loadData(String cmId){
		// The login token is passed as the contact name, and needLatestSign is turned off before
		// sending.
		String contactName = LoginConfig.getInstance().getToken(this);
		SubmitRequest request = new SubmitRequest(contactName, cmId, false);
		request.needLatestSign = false;
		StoreReportThread thread = new StoreReportThread(mHandler, request);
		thread.start();
	}

	@Override
	public String getTitleText(QueryOptions options) {
		return getString(R.string.store_report2);
	}

	@Override
	public String getButtonText(QueryOptions options) {
		return getString(R.string.kaoqin_next_step);
	}

	@Override
	public void onInit() {
		initializeHandler();
		// isInit defaults to true, and cmId is assigned only on that branch. A toSugOrder launch
		// with isInit false therefore passes the unassigned cmId to openSugProductSelect.
		boolean isInit = getIntent().getBooleanExtra("isInit", true);
		if (isInit) {
			fetchProductList();
			cmId = getIntent().getStringExtra("cmId");
			loadData(cmId);
		}
		boolean hasCustomerData = getIntent().getBooleanExtra("toSugOrder", false);
		//已有推荐商品进入建议订单选择商品
		if (hasCustomerData) {
			openSugProductSelect(cmId);
		}
	}


	/////////////////提交拜访订单商品////////////////////////////////
	public boolean checkSelection(List<CartItem> cartItems) {
		// Returns true as soon as any item's product is missing from the offline store or has
		// status "0". An empty list returns false.
		for (int i = 0; i < cartItems.size(); i++) {
			CartItem item = cartItems.get(i);

			Product product = OfflineProductStore.getInstance(mContext)
					.getProductById(item.getProductId());
			if (product == null || "0".equals(product.status)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onSelectionConfirmed(List<CartItem> selectedList) {
		// Missing or disabled products block the submission with a toast. Otherwise the validation
		// message is shown when visible, and the confirm dialog opens only when checked is true.
		if(checkSelection(selectedList)){
			showToast(getString(R.string.has_delete_pd_in_cart));
			return;
		}
		ListState checkResult = validateProducts(selectedList);
		if (checkResult.visible) {
			showToast(checkResult.text);
		}
		if (checkResult.checked) {
			// The dialog's listener receives the same list and builds the order when the user
			// confirms.
			ConfirmDialog confirmDialog = new ConfirmDialog(
					JianYiDingDanFenXiaoActivity.this,
					getString(R.string.res_msg_tip),
					getString(R.string.store_report_tip_3),
					ConfirmDialog.BUTTON_STYLE_CONFIRM,
					new ConfirmClickListener(JianYiDingDanFenXiaoActivity.this, selectedList));
			confirmDialog.show();
		}
	}

	/**
	 * Checks items in order and stops at the first failure: quantity above
	 * ProductPriceHelper.getMaxQuantity(), then a null quantity, then a negative quantity. Items
	 * whose product is missing are skipped. checked is only ever set to false here, so when every
	 * item passes it keeps ListState's initial value.
	 */
	public ListState validateProducts(List<CartItem> cartItems) {
		ListState result = new ListState();
		for (int i = 0; i < cartItems.size(); i++) {
			CartItem item = cartItems.get(i);
			Product product = OfflineProductStore.getInstance(mContext)
					.getProductById(item.getProductId());
			if (product == null) {
				continue;
			}
			// A quantity that does not parse counts as 0. For example, "-2" passes this check but
			// fails the negative check below, and the text becomes the product name, the
			// num_check_tips_16 text and the unit.
			if (StringUtils.toDoubleOrDefault(item.getQuantity(), 0) > ProductPriceHelper
					.getMaxQuantity()) {
				result.checked = false;
				result.text = product.getName()
						+ ExmobiApp
						.getInstance()
						.getString(R.string.num_check_tips_14)
						+ ProductPriceHelper.getMaxQuantity() + item.getUnit();
				break;
			}
			if (item.getQuantity() == null) {
				result.checked = false;
				result.text = product.getName()
						+ ExmobiApp
						.getInstance()
						.getString(R.string.num_check_tips_21);
				break;
			}
			if (StringUtils.toDoubleOrDefault(item.getQuantity(), 0) < 0) {
				result.checked = false;
				result.text = product.getName()
						+ ExmobiApp
						.getInstance()
						.getString(R.string.num_check_tips_16)
						+ item.getUnit();
				break;
			}
		}
		// visible is cleared only when no failure set a message, so a toast appears exactly when a
		// check failed.
		if (TextUtils.isEmpty(result.text)) {
			result.visible = false;
		}
		return result;
	}
	/////////////////提交拜访订单商品////////////////////



	@Override
	protected void onDestroy() {
		// Releases the location service before the base class tears the activity down.
		if (locator != null)
			locator.destroy();
		super.onDestroy();
	}
}
