package com.wellavan.lightapp.dms.store;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.BaseProductSelectActivityDMS;
import com.wellavan.lightapp.product.adapter.ProductStoreAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.QueryOptions;
import com.wellavan.lightapp.store.StoreDetailActivity;
import com.wellavan.lightapp.store.model.OrderInfo;
import com.wellavan.lightapp.store.response.CartRequest;
import com.wellavan.lightapp.store.response.LastCartResponse;
import com.wellavan.lightapp.store.response.SubmitRequest;
import com.wellavan.lightapp.store.response.UploadInfoResponse;
import com.wellavan.lightapp.store.upload.StoreReportThread;
import com.wellavan.lightapp.store.upload.StoreResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.List;
import java.util.UUID;

/**铺货:
 * DMS产品选择入口
 *
 */
public class KSFStoreActivity extends BaseProductSelectActivityDMS {
	
	/**
	 * Generated once for each activity instance, so every submit from the same screen sends the
	 * same request id.
	 */
	private String requestId = UUID.randomUUID().toString();
	private LocationService locationManager;
	private StoreLocationListener locationListener;
	LocationInfo location;
	String cmId;
	String searchText = "";
	String filterText = "";
	
	/** 提交铺货 */
	void submitStoreRequest(OrderInfo orderInfo) {
		// The result arrives asynchronously on mHandler and is handled in handleMessage.
		showProgressDialog("");
		
		CartRequest request = new CartRequest(auth_code, orderInfo, "1", requestId);
    	StoreReportThread thread = new StoreReportThread(mHandler, request);
    	thread.start();
	}

    /** 载入货架产品，用于显示数量 */
	private void loadData(String cmId) {
		// A fresh token is fetched here rather than using the inherited auth_code used by
		// submitStoreRequest.
		String auth_code = LoginConfig.getInstance().getToken(this);
		SubmitRequest request = new SubmitRequest(auth_code, cmId, false);
		request.needLatestSign = false;
		//异步调用
		StoreReportThread thread = new StoreReportThread(mHandler, request);
		thread.start();
	}
    
    private void startLocating() {
		// The listener and service are each created only once and reused on later calls.
		if (locationListener == null) {
			locationListener = new StoreLocationListener();
		}
		if (locationManager == null) {
			locationManager = new LocationService(locationListener);
		}
		
		locationManager.loadProviderSetting(this);
		// Locating gives up after 10 seconds, that is 10*1000 milliseconds.
		locationManager.setTimeoutMillis(10*1000);
		
		// start is called before startLocating, and this order is kept whenever locating is
		// started.
		locationManager.start(this);
		locationManager.startLocating();
	}
	
	private void stopLocating() {
		if (locationManager != null) {
			locationManager.stopLocating();
		}
	}
    
	@Override
	public String getTitleText(QueryOptions qo) {
		return getString(R.string.store_report2);
	}
	
	@Override
	public String getButtonText(QueryOptions qo) {
		return getString(R.string.kaoqin_next_step);
	}
	
	@Override
	public void onInit() {
    	// The handler is set up before loadData starts a thread that reports to mHandler.
    	initializeHandler();
    	startLocating();
    	
    	// cmId is null if the launching intent has no "cmId" extra, and it is passed on as it is.
    	cmId = getIntent().getStringExtra("cmId");
    	loadData(cmId);
	}
	
    @Override
    public void onSelectionConfirmed(List<CartItem> cartItems) {
    	// Missing products are checked first; if any are found, a toast is shown and no quantity
    	// checks or confirmation follow.
    	if (hasMissingProducts(cartItems)) {
			showToast(getString(R.string.has_delete_pd_in_cart));
    	} else {
    		
    		//检查产品数量大小限制
			//如果购物单中有产品不符合条件，提醒用户
			ListState state = checkCartItems(cartItems);
			if (state.visible) {//有提示信息时提示
				showToast(state.text);
			}
    		
			// The confirmation dialog appears only when state.checked is true; StoreSubmitListener
			// receives the cart items for the submit.
			if (state.checked) {//无异常，才能进行下面的操作
		    	ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
		    			getString(R.string.store_report_tip), ConfirmDialog.STYLE_DEFAULT, new StoreSubmitListener(this, cartItems));
		    	dialog.show();
			}
    	}
    }
    
    /**
     * A product counts as missing if the offline store has no entry for it or its status is "0";
     * the loop stops at the first one.
     */
    public boolean hasMissingProducts(List<CartItem> cartItems) {
    	boolean missing = false;
    	for (int i = 0; i < cartItems.size(); i++) {
    		Product product = OfflineProductStore.getInstance(mContext).getProductById(cartItems.get(i).getProductId());
    		if (product == null || "0".equals(product.status)){
    			missing = true;
    			break;
    		}
    	}
    	return missing;
    }

    /**
     * Each item is checked in order: quantity above the maximum, then null quantity, then negative
     * quantity; the first item that fails sets the message and stops the loop.
     */
    public ListState checkCartItems(List<CartItem> items) {
		ListState state = new ListState();
		
		for (int i = 0; i < items.size(); i++) {
			CartItem cartItem = items.get(i);
			Product product = OfflineProductStore.getInstance(mContext).getProductById(cartItem.getProductId());
			// Deleted products are skipped here because hasMissingProducts already reports them.
			if (product == null) {//如果产品已被删除，不检查
				continue;
			}
			if (StringUtils.parseDoubleOrDefault(cartItem.getQuantity(), 0.0) > 
										ProductPriceHelper.getMaxQuantity()){//数量超过最大值
				state.checked = false;
				state.text = product.getName() 
						+ ExmobiApp.getInstance().getString(R.string.num_check_tips_14) 
						+ ProductPriceHelper.getMaxQuantity() + cartItem.getUnit();
				break;
			}
			
			if (cartItem.getQuantity() == null) {
				state.checked = false;
				state.text = product.getName()+ExmobiApp.getInstance().getString(R.string.num_check_tips_21);
				break;
			}
			
			if (StringUtils.parseDoubleOrDefault(cartItem.getQuantity(), 0.0) < 0) {//数量小于0
				state.checked = false;
				state.text = product.getName()+ ExmobiApp.getInstance().getString(R.string.num_check_tips_16) + cartItem.getUnit();
				break;
			}
			
			
		}
		// visible is cleared only when no message was set; otherwise it keeps ListState's own
		// value.
		if (TextUtils.isEmpty(state.text)) {
			state.visible = false;
		}
		
		return state;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// 1008 carries the submit result as an UploadInfoResponse: code "1" posts the
			// DMS_STORE module event, opens StoreDetailActivity for the returned orderNo with an
			// empty menuId, and closes this screen.
			case 1008:
				UploadInfoResponse response = (UploadInfoResponse) msg.obj;
		    	
		    	if (response.isSuccess()) {
		    		if (response.resultCode != null && "1".equals(response.resultCode)) {
		    			EventCenter.getInstance().postModule(ModuleType.Module.DMS_STORE);
		    			Intent launch = new Intent(mContext, StoreDetailActivity.class);//直接打开铺货详情页面
		    			launch.putExtra("storeNo", response.orderNo);
		    			launch.putExtra("menuId", "");
		    			startActivity(launch);
		    			finish(false);
		    		} else {
		    			// Any other result code shows the server's resultMessage.
		    			CustomToast.showToast(mContext, response.resultMessage, Toast.LENGTH_SHORT);
		    		}
		    	} else {
		    		// A failed request shows a network error toast based on the resultCode.
		    		CustomToast.showNetErrorToast(mContext, ((StoreResponse) response).resultCode);
		    	}
				break;
			case 1023:
				// 1023 carries a LastCartResponse; only a successful reply with code "1" and at
				// least one previous item updates the adapter's store counts.
				LastCartResponse lastResponse = (LastCartResponse) msg.obj;
				if (lastResponse.isSuccess() && "1".equals(lastResponse.code)) {
					if (lastResponse.order != null && lastResponse.order.items != null && lastResponse.order.items.size() > 0) {
						//如果请求上次提交产品的结果大于0
						((ProductStoreAdapter) this.getAdapter()).setStoreCountMap(lastResponse.productsById);
						getAdapter().notifyDataSetChanged();
					}
				} else {
					String message = lastResponse.message;
					// The default failure text is used when the server sends no message.
					if (TextUtils.isEmpty(message)) {
						message = getString(R.string.require_last_pd_failure);
					}
					CustomToast.showToast(mContext, message, Toast.LENGTH_SHORT);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Receives location callbacks and passes the results to the UI thread.
	 */
	class StoreLocationListener implements LocationCallback {
		final KSFStoreActivity activity = KSFStoreActivity.this;

		@Override
		public void onLocationFailed() {
			// Locating is stopped on both failure and success, so each startLocating gives at most
			// one result.
			stopLocating();
			// runOnUiThread makes the task change the activity on the UI thread, whatever thread
			// the callback arrives on.
			runOnUiThread(new LocationClearTask(this));
		}
		
		@Override
		public void onLocationSuccess(LocationInfo result) {
			stopLocating();
			runOnUiThread(new LocationUpdateTask(this, result));
		}
		
	}

    @Override  
	protected void onDestroy() {
		// The location service is destroyed before super.onDestroy, and only if locating was ever
		// started.
		if (locationManager != null) {
			locationManager.destroy();
		}
		super.onDestroy();
	}
}
