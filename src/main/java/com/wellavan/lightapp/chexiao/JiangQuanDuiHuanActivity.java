/*
 * Composes and submits a voucher exchange for one customer, keeping the chosen customer and the
 * cart lines in JxcCacheManager under cacheKey. Product picks come back through EventCenter into
 * hasData, which writes them to that cache. onResume and refreshCartView then read the cache back
 * into cartItems, which the list adapter and the submit button show. Scanning a code or tapping
 * add opens product selection, but only once a customer is cached. submitOrder sends the cart on a
 * RequestThread, and SubmitHandler handles the reply on the main thread, either resetting the
 * screen or finishing it.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoGroup;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.SaveVoucherExchangeRequest;
import com.wellavan.lightapp.chexiao.response.SubmitIdResponse;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.adapter.JqCartAdapter;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JiangQuanDuiHuanActivity extends WqBaseActivity implements View.OnClickListener {
	CustomerSelectView customerSelect;
	private View emptyLayout;
	private View emptyScanView;
	private View emptyAddProductView;
	private View scanView;
	private View addProductView;
	private View scanFloatView;
	private View addProductFloatView;
	private ListViewInScroller cartListView;
	private JqCartAdapter productAdapter;
	/**
	 * Read from the "isSeniorVisit" extra in onCreate. When true it picks the cache key, locks
	 * customer selection and requires the seniorVisitId and cmId extras, and a successful submit
	 * finishes the screen instead of resetting it.
	 */
	boolean seniorVisit = false;
	
	private Button submitButton;
	private ConfirmDialog leaveDialog;
	private SubmitHandler handler;
	/**
	 * Every cache load, save and delete on this screen uses this key, so customer and product
	 * caches stay paired.
	 */
	String cacheKey;
	private List<CartItem> cartItems = new ArrayList<CartItem>();
	/**
	 * Request payload reused across submits; its groupId starts as activityId and gets a fresh
	 * UUID after each successful non-senior submit.
	 */
	private  ChexiaoGroup submitData = new ChexiaoGroup();
	private FloatScrollView cartScrollView;
	/**
	 * Makes onWindowFocusChanged scroll to the top only on its first call.
	 */
	private boolean scrollPending = true;
	CartItem cacheItem;
	TitleBar titleBar;
	ConfirmDialog deleteDialog;
	View topCartView;
	View topCartFloatView;
	
	/**
	 * Until this is true, refreshCartView leaves cartItems as it is instead of reloading it from
	 * the product cache.
	 */
	boolean needLoadFromCache = false;
	
	/**
	 * Random per instance, used as the first groupId of submitData.
	 */
	private final String activityId = UUID.randomUUID().toString();
	
	/**
	 * Holds the activity weakly; if the activity is already gone the reply is dropped.
	 */
	static class SubmitHandler extends Handler {
		private WeakReference<JiangQuanDuiHuanActivity> activityRef;
	
		public SubmitHandler(JiangQuanDuiHuanActivity ac) {
			this.activityRef = new WeakReference<JiangQuanDuiHuanActivity>(ac);
		}
	
		@Override
		public void handleMessage(Message msg) {
			final JiangQuanDuiHuanActivity activity = activityRef.get();
			if (null != activity) {
				// Runs for every message, before the switch on its code.
				activity.dismissProgressDialog();
				
				switch (msg.what) {
				case 4101: // 提交结果
					SubmitIdResponse sir = (SubmitIdResponse)msg.obj;
					// Success needs both isSuccess() and code "1"; anything else shows the server
					// message, or the connect_timeout text when that message is empty.
					if (sir.isSuccess() && "1".equals(sir.code)) {
						activity.showToast(activity.getString(R.string.save_success));
						CarSaleHelper.fetchCarSaleParams(null);
						// Only the product cache is cleared here; the customer cache stays, so a
						// non-senior user can start the next exchange for the same customer.
						JxcCacheManager.getInstance(activity).deletePdCachesByCustomer(activity.cacheKey);
						Intent intent = new Intent(activity, JiangQuanDuiHuanDetailActy.class);
						intent.putExtra("id", sir.id);
						activity.startActivity(intent);
						if (activity.seniorVisit) {
							EventCenter.getInstance().postModule(ModuleType.Module.JQ);
							activity.finish();
						} else {
							// A new groupId so the next submission from this screen is not sent
							// under the one just saved.
							activity.submitData.groupId = UUID.randomUUID().toString();
							// 刷新页面
							activity.refreshCartView();
							activity.refreshSubmitButton();
						}
					} else {
						String message = sir.message;
						// Example: a failed reply with an empty message shows
						// R.string.connect_timeout instead.
						activity.showToast(TextUtils.isEmpty(message) ? activity.getString(R.string.connect_timeout) : message);
					}
					break;
				}
			}
		}
	}
	
	private void initViews() {
		customerSelect = (CustomerSelectView) findViewById(R.id.xsCustomer);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		emptyLayout = findViewById(R.id.empll);
		emptyScanView = findViewById(R.id.empScan);
		emptyAddProductView = findViewById(R.id.empAddP);
		scanView = findViewById(R.id.scan);
		addProductView = findViewById(R.id.addProduct);
		scanFloatView = findViewById(R.id.scanF);
		addProductFloatView = findViewById(R.id.addProductF);
		cartScrollView = (FloatScrollView) findViewById(R.id.cx_cart_sv);
		cartListView = (ListViewInScroller) findViewById(R.id.cx_cart_product_lv);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		topCartFloatView = findViewById(R.id.llTopCartF);
		topCartView = findViewById(R.id.llTopCart);
		titleBar.actionButton.setText(getString(R.string.records));
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * code is the scanned text, or "" for a manual add, and travels as config.tag. Without a
	 * cached customer this only shows a toast asking for a customer first.
	 */
	private void openProductSelect(String code) {
		if (null == JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey)) {
			CustomToast.showToast(this, getString(R.string.rg_first_cm_than_product), Toast.LENGTH_SHORT);
		} else {
			Intent intent = new Intent(mContext, ProductSelectActivityNew.class);
			QueryConfig config = new QueryConfig();
			config.sortOrder = ProductSelectManager.SortOrder.CXJQDH;
			config.checkable = false;
			config.tag = code;
			// The hint carries the cached customer's code into the product selection screen.
			config.hint = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey).getCode();
			config.enableSearch = false;
			config.dataFilters.clear();
			config.visible = CarSaleHelper.isProductFeatureEnabled();
			// With the product feature on, the current cart lines are handed over as dataFilters;
			// otherwise the filters stay empty after the clear above.
			if (JxcCacheManager.getInstance(this).loadPdCaches(cacheKey) != null && CarSaleHelper.isProductFeatureEnabled())
				config.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey));
			config.entityClass = getClass();
			config.filter = new ProductQuery();
			config.filter.showCart = false;
			config.filter.checkable = true;
			config.multiSelect = false;
			intent.putExtra("param", config);
			startActivity(intent);
		}
	}
	
	/**
	 * Needs the views found by initViews. Every click source routes to onClick, and the two
	 * dialogs are built here for later use by back() and the adapter's listener.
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
		titleBar.actionButton.setOnClickListener(this);
		
		deleteDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.delete_pd_ask), ConfirmDialog.TYPE_DEFAULT, new DeleteConfirmListener(this));
		// Shown by back() when the cart is not empty; its two buttons are relabeled below.
		leaveDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_DEFAULT, new ExchangeButtonListener(this));
		leaveDialog.setButtonText(getString(R.string.submit_directly), R.id.button1);
		leaveDialog.setButtonText(getString(R.string.cancel_apply), R.id.button2);
		cartScrollView.setOnScrollListener(new ScrollPositionListener(this));
		customerSelect.setOnCustomerSelectListener(new JiangQuanCustomerSelectListener(this));
	}
	
	/**
	 * Decides the start state from what is cached. It either asks the user about an earlier cart
	 * or wipes both caches and starts empty. Must run after cacheKey is set.
	 */
	private void initPage() {
		customerSelect.setLabel(getString(R.string.customer));
		if (seniorVisit) {
			customerSelect.setEnabled(false);
		}
		
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.actionButton.setText(getString(R.string.records));
		titleBar.actionButton.setVisibility(View.VISIBLE);
		titleBar.titleText.setText(getString(R.string.cx_jqdh));
		productAdapter = new JqCartAdapter(mContext, cartItems,
				CarSaleHelper.isProductFeatureEnabled());
		productAdapter.setListener(new JiangQuanProductSelectListener(this));
		cartListView.setAdapter(productAdapter);
		cartListView.setCacheColorHint(0);
		
		if (seniorVisit) {
			// A senior visit without both seniorVisitId and cmId wipes the cache and finishes. The
			// rest of this method is skipped on this call.
			if (TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId")) || TextUtils.isEmpty(getIntent().getStringExtra("cmId"))) {
				JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
				JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
				showToast(getString(R.string.require_params_failure));
				finish();
				return;
			}
			// Example: the cached code is 12 and the cmId extra is "15". The string "12" does not
			// equal "15", so both caches are dropped and the other customer's cart is not shown.
			CacheItem item = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
			if (null == item || !(item.getCode() + "").equals(getIntent().getStringExtra("cmId"))) {
				JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
				JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			}
		}
		
		CacheItem cmCache = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
		List<CartItem> cacheItemsTemp = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		// A cached customer plus at least one product line means an earlier cart exists, and the
		// dialog asks about it. Otherwise the screen starts clean.
		if (null != cmCache && null != cacheItemsTemp && cacheItemsTemp.size() > 0) {
			ConfirmDialog dialog2 = new ConfirmDialog(this, "", getString(R.string.jqdh_init_tip),
					ConfirmDialog.TYPE_DEFAULT, new JiangQuanButtonClickListener(this));
			dialog2.show();
		} else {
			needLoadFromCache = true;
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			// For a senior visit the customer comes from the extras and is saved as the customer
			// cache, so openProductSelect passes its check.
			if (seniorVisit) {
				CustomerInfo cacheCustomer = new CustomerInfo();
				cacheCustomer.id = getIntent().getStringExtra("cmId");
				cacheCustomer.name = getIntent().getStringExtra("cmName");
				customerSelect.setCmCustomerInfo(cacheCustomer);
				JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(cacheCustomer, cacheKey));
			}
			refreshCartView();
			refreshSubmitButton();
		}
	}
	
	/**
	 * Replaces the contents of cartItems in place. This happens only after needLoadFromCache is
	 * set.
	 */
	private void loadCartFromCache() {
		if (needLoadFromCache) {
			cartItems.clear();
			List<CartItem> list = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
			cartItems.addAll(list);
		}
	}
	
	/**
	 * Sends nothing when the adapter rejects the quantities or no customer is cached. groupName
	 * takes the customer code, and groupCode takes the seniorVisitId extra, which is null when the
	 * extra is absent. The reply arrives through handler.
	 */
	final void submitOrder() {
		if (productAdapter.validateQuantities()) {
			CacheItem item = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
			if (null != item) {
				submitData.groupName = item.getCode();
				submitData.groupCode = getIntent().getStringExtra("seniorVisitId");
				submitData.items.clear();
				submitData.items.addAll(cartItems);
				
				final String token = LoginConfig.getInstance().getToken(mContext);
				SaveVoucherExchangeRequest request = new SaveVoucherExchangeRequest(token, submitData);
				RequestThread thread = new RequestThread(handler, request);
				thread.start();
			}
		}
	}
	
	/**
	 * With an empty cart the empty layout and its own scan and add buttons show. Otherwise the
	 * inline scan and add buttons replace it.
	 */
	final void refreshCartView() {
		loadCartFromCache();
		if (null != productAdapter) {
			productAdapter.notifyDataSetChanged();
		}

		if (cartItems != null && cartItems.size() > 0) {
			scanView.setVisibility(View.VISIBLE);
			addProductView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			scanView.setVisibility(View.GONE);
			addProductView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Example: three cart lines enable the button and label it with the submit text followed by
	 * "(3)".
	 */
	final void refreshSubmitButton() {
		if (cartItems.size() > 0) {
			submitButton.setEnabled(true);
			submitButton.setText(getString(R.string.submit) + "(" + cartItems.size() + ")");
		} else {
			submitButton.setEnabled(false);
			submitButton.setText(getString(R.string.submit));
		}
	}
	
	@Override
	public void back() {
		if (cartItems.size() > 0) {
			leaveDialog.setMessage(getString(R.string.jqdh_left_ask));
			leaveDialog.show();
		} else {
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			super.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}
	
	@Override
	public void hasData(EventCenter.EventMessage message) {
		List<CartItem> data = (List<CartItem>) message.data;
		if (null != data) {
			if (CarSaleHelper.isProductFeatureEnabled())
				JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
			for (CartItem item : data) {
				item.setCacheKey(cacheKey);
				item.setUpdateTime(System.currentTimeMillis());
			}
			JxcCacheManager.getInstance(this).savePdCaches(data);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 291 is the request code onClick uses when it opens the scanner.
			if (requestCode == 291) { // 扫码
				if (data != null){
					Bundle b = data.getBundleExtra("qrResult");
					// The scanned text is read from "result" inside the "qrResult" bundle.
					String code = b.getString("result");
					openProductSelect(code);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addProduct:
		case R.id.addProductF:
		case R.id.empAddP:
			// 添加产品
			openProductSelect("");
			break;
		case R.id.btb_btn_right:
			startActivity(new Intent(this, JiangQuanDuiHuanListActy.class));
			break;
		case R.id.btb_ib_left:
			// Calls finish directly, so the caches are kept, unlike back()'s empty-cart branch.
			finish();
			break;
		case R.id.btnSubmit:
			submitOrder();
			break;
		case R.id.empScan:
		case R.id.scan:
		case R.id.scanF:
			// The analytics event is logged before the scanner opens.
			MobclickAgent.onEvent(mContext, "chexiao_jiangquanduihuan_scan");
			startActivityForResult(new Intent(mContext, OrderCaptureActivity.class),
					291);
			break;
	
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// handler, groupId, seniorVisit and cacheKey must be set before initPage, which reads the
		// caches and may refresh the cart. The observer is registered last.
		super.onCreate(savedInstanceState);
		handler = new SubmitHandler(this);
		submitData.groupId = activityId;
		seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		// 缓存key
		cacheKey = seniorVisit ? "cxjq_cache" : "cxjq_sv_cache";
		setContentView(R.layout.cx_jqdh_layout);
		initViews();
		bindListeners();
		initPage();
		CarSaleHelper.fetchCarSaleParams(null);
		EventCenter.getInstance().addObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshCartView();
		refreshSubmitButton();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only the first focus change scrolls to the top; later ones just pass to the superclass.
		if (scrollPending) {
			scrollPending = false;
			cartScrollView.fullScroll(View.FOCUS_UP);
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
