/*
 * Runs the store visit cart screen. The chosen customer and the product rows live in
 * JxcCacheManager under cacheKey, which is "store_sv_cache" for senior visits and "store_cache"
 * otherwise. cartItems is rebuilt from that cache on each resume and after each change. Products
 * come in as lists through the EventCenter hasData callback, from a scanned code that opens
 * product selection, or, for senior visits, from the customer's last order on the server. Both
 * server calls run on StoreReportThread and reply to ResultHandler: message 1008 for a submitted
 * order and 1023 for the last order. onCreate must set seniorVisit and cacheKey before initViews,
 * and initViews must run before initCart, because initCart uses productList, customerView and
 * picturePreview.
 */
package com.wellavan.lightapp.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.EventConstants;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.adapter.BaseProductAdapter;
import com.wellavan.lightapp.product.adapter.CartCountAdapter;
import com.wellavan.lightapp.product.adapter.StoreCartAdapter;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.store.model.OrderInfo;
import com.wellavan.lightapp.store.upload.StoreReportThread;
import com.wellavan.lightapp.store.upload.StoreResponse;
import com.wellavan.lightapp.store.response.CartRequest;
import com.wellavan.lightapp.store.response.LastCartResponse;
import com.wellavan.lightapp.store.response.SubmitRequest;
import com.wellavan.lightapp.store.response.UploadInfoResponse;
import com.wellavan.lightapp.store.helper.StoreCountHelper;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 门店拜访清单
 *  购物车
 *
 */
public class StoreCartActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener,OnItemListener{
	/**
	 * Read from app resources once, when the class loads. refreshSubmitButton passes it as the
	 * confirmation text shown when the customer is changed while the cart has items.
	 */
	private static final String changeTips=ExmobiApp.getInstance().getString(R.string.change_cm_tips);

	View titleBar;// 标题栏
	private ImageView topBarLeftImage;// 标题栏左边的“返回”按钮
	private TextView titleText;// 标题栏中的文字
	View bottomBar;//底下的购物栏
	Button  submitButton;	//结单
	private ListView productList;//商品列表
	private BaseProductAdapter cartAdapter;//商品购物车adapter

	private View emptyView;//空界面
	private View scanEmptyView,addEmptyView;//空页面的扫描和添加
	private View scanView,addView; //扫描和添加选项
	private View scanFloatView,addFloatView;//浮动的扫描和添加选项
	View bottomBarFloat;//浮动的底部栏

	private View footView;
	private View headView;//列表头视图
	CustomerSelectView_Vertical customerView;//客户选择视图
	ImagePreview_Vertical picturePreview;//图片预览视图
	EditText remarkEdit;//备注文本输入框

	ConfirmDialog noCustomerDialog;//无客户继续添加确认对话框
	private ConfirmDialog deleteDialog;//删除对话框
	ConfirmDialog submitConfirmDialog;//提交信息确认对话框
	ConfirmDialog unsavedDialog;//未保存的返回确认对话框

	private ResultHandler resultHandler;//消息处理器

	/**
	 * The adapter is built on this same list object, and loadCartItems clears and refills it in
	 * place, so the field must never be reassigned.
	 */
	List<ProductInfo> cartItems = new ArrayList<ProductInfo>();//购物车数据
	OrderInfo storeParams;//门店拜访订单数据
	LocationInfo location;

	private boolean seniorVisit = false;//高端拜访标识
	/**
	 * Set once in onCreate. Every cache read and write in the class uses it, so senior visit carts
	 * and plain store carts never mix.
	 */
	String cacheKey;//购物车缓存键
	private boolean firstFocus = true;
	/**
	 * Sent with each CartRequest. It is renewed only after a successful reply, so retrying a
	 * failed submit reuses the same id.
	 */
	private String requestId = UUID.randomUUID().toString();//提交请求的唯一标识
	private CustomerSelectView_Vertical.SelectClickListener customerSelectListener =  new CartCustomerChangeListener(this);//cm选择监听器
	/**
	 * 初始化Cart数据
	* @Name: initCart
	* @return void
	 */
	private void initCart() {
		//初始化购物车
		if (StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT) {
			// The display type also decides how rows are cached: ONLY_COUNT keeps one row per cart
			// line, while the other mode groups several rows of one product under subItems.
			cartAdapter = new CartCountAdapter(mContext, cartItems, StoreCountHelper.getInstance().isSpecEnabled());
		} else {
			cartAdapter = new StoreCartAdapter(mContext, cartItems, StoreCountHelper.getInstance().isSpecEnabled());
		}
		cartAdapter.setListener(this);
		productList.setAdapter(cartAdapter);
		productList.setCacheColorHint(0);  //禁用缓存颜色提示
		//加载客户,根据类型(高端拜访还是门店拜访)初始化相关信息
		if (seniorVisit) {
				// A senior visit needs the cmId, cmName and seniorVisitId extras. If any is empty,
				// back() runs, and for senior visits it clears the cache and finishes without
				// asking.
				if(TextUtils.isEmpty(getIntent().getStringExtra("cmId"))
						||
						TextUtils.isEmpty(getIntent().getStringExtra("cmName"))
						||TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))){
					showToast(getString(R.string.require_params_failure));
					back();//参数错误则返回
					return;
				}
				//清空购物车缓存
				JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
				// Both caches for the senior key are cleared first, so nothing from an earlier
				// visit carries over. The customer taken from the extras is then cached, so the
				// add and scan checks, which need a cached customer, pass.
				JxcCacheManager.getInstance(this).deleteCmCache(cacheKey);
				//设置客户信息
				CustomerInfo infoSelected = new CustomerInfo();
				infoSelected.id = getIntent().getStringExtra("cmId");
				infoSelected.name= getIntent().getStringExtra("cmName");
				infoSelected.location= getIntent().getStringExtra("cmLocation");
				customerView.setCmCustomerInfo(infoSelected);
				picturePreview.setCustomerName(infoSelected.name);
				picturePreview.setCmLocation(infoSelected.location);
				JxcCacheManager.getInstance(this).saveCmCache(JxcCacheManager.getInstance(this).toCmCache(infoSelected,cacheKey));//将cm放入缓存
				List<CartItem> data = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
				// The last order is requested only when no product rows remain under cacheKey. Its
				// reply arrives as message 1023.
				if(data==null||data.size()==0){//请求该客户上次的商品
					submitReport(infoSelected.id);
				}
		} else {
			// For a plain store visit, a customer cached earlier is restored, so a cart left
			// unfinished resumes with its customer.
			CacheItem cache = JxcCacheManager.getInstance(this).loadCmCache(cacheKey);
			if (cache != null) {
				customerView.setCmCustomerInfo(JxcCacheManager.getInstance(mContext).toCustomerInfo(cache));
			}
		}	}
	/**
	 * 请求客户上次录入的商品
	* @Name: submitReport
	* @param cmId
	* @return void
	 */
	final void submitReport(String  cmId) {
		// ResultHandler dismisses this dialog for every message it gets.
		showProgressDialog("");
		String token =LoginConfig.getInstance().getToken(this);
		SubmitRequest request=new SubmitRequest(token,cmId,false);
		StoreReportThread thread = new StoreReportThread(resultHandler,  request);
		thread.start();
	}

	/**
	 * 加载购物车商品并刷新视图
	* @Name: refreshCart
	* @return void
	 */
	private void refreshCart(){
		// The cart list is refilled in place before the adapter is notified, so the adapter sees
		// the new rows.
		loadCartItems();
		if(cartAdapter!=null){
			cartAdapter.notifyDataSetChanged();
		}

		// The header scan and add options and the footer (remark and photos) show only when the
		// cart has items. emptyView shows only when it is empty.
		if (cartItems != null && cartItems.size() > 0) {

			scanView.setVisibility(View.VISIBLE);
			addView.setVisibility(View.VISIBLE);

			emptyView.setVisibility(View.GONE);
			footView.setVisibility(View.VISIBLE);
		} else {

			scanView.setVisibility(View.GONE);
			addView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			footView.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开添加商品界面
	* @Name: openProductSelect
	* @param code
	* @return void
	 */
	private void openProductSelect(String code) {
		// Scanning and adding products both need a cached customer. Without one, the dialog asks
		// the user to pick a customer first.
		if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null) {
			noCustomerDialog.show();
			return;
		}
		Intent intent = new Intent(mContext, ProductSelectActivityNew.class);
		QueryConfig config = new QueryConfig();
		config.sortOrder =StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT
								? ProductSelectManager.ProductPageType.STORE
								: ProductSelectManager.ProductPageType.STORE_JINXIAOQI;//根据类型配置选择界面
		config.showCode = true;
		config.checkable = true;
		// Holds the scanned code when called from onActivityResult, and an empty string when
		// called from the add buttons.
		config.tag = code;
		config.enableSearch = true;
		// Safe to dereference here, because the null check above has already returned for a
		// missing customer.
		config.hint = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey).getCode();
		config.dataFilters.clear();
		config.visible = StoreCountHelper.getInstance().isSpecEnabled();
		// In ONLY_COUNT mode the cached rows are passed as filters only when specs are enabled.
		// The other mode always passes the grouped cartItems.
		if (StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT) {
			if(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey) != null && StoreCountHelper.getInstance().isSpecEnabled()){
				config.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey));
			}
		}else{
			config.dataFilters.addAll(cartItems);
		}
		config.entityClass = this.getClass();
		config.filter = new ProductQuery();
		config.filter.filterEnabled = false;
		config.multiSelect = true;		//多选
		config.showPrice = false;
		config.showStock = false;
		intent.putExtra("param", config);
		// onActivityResult handles only request code 291, so no result for 1111 is read there. The
		// cart is rebuilt from the cache in onResume instead.
		startActivityForResult(intent, 1111);
	}
	/**
	 * 根据购物车数量刷新结单按钮和客户变更提示
	* @Name: refreshSubmitButton
	* @return void
	 */
	final void refreshSubmitButton() {
		// cartItems.size() counts displayed entries. In grouped mode that is products, not cache
		// rows, so rows A1, A2 and B1 give the label "submit(2)", built from the localized submit
		// string.
		if (cartItems.size() > 0) {
			customerView.setOnSelectClickDialog(changeTips, customerSelectListener);
			submitButton.setText(getString(R.string.submit) + "(" + cartItems.size() + ")");
		} else {
			customerView.setOnSelectClickDialog(null, customerSelectListener);
			submitButton.setText(getString(R.string.submit));
		}
	}

	/**
	 * 初始化视图组件
	* @Name: initViews
	* @return void
	 */
	private void initViews() {
		// top bar
		titleBar = findViewById(R.id.storeTitle);
		topBarLeftImage = (ImageView) findViewById(R.id.store_topbar_img_left);

		titleText = (TextView) findViewById(R.id.store_topbar_tv_center);
		submitButton = (Button) findViewById(R.id.btnSubmit);//底部结单按钮

		emptyView = findViewById(R.id.empll);
		scanEmptyView = findViewById(R.id.empScan);
		addEmptyView = findViewById(R.id.empAddP);
		scanFloatView = findViewById(R.id.scanF);//浮动的扫描添加
		addFloatView = findViewById(R.id.addProductF);//浮动的扫描添加
		bottomBarFloat = findViewById(R.id.llTopCartF);


		// 购物车
		headView = View.inflate(mContext, R.layout.store_layout_cart_head, null);

		scanView = headView.findViewById(R.id.scan);
		addView = headView.findViewById(R.id.addProduct);

		// 客户视图
		customerView = (CustomerSelectView_Vertical) headView.findViewById(R.id.store_cart_customer_ll);
		customerView.setMustinput("1");
		customerView.setBottomLineStatus(false);
		// A senior visit's customer comes from the intent extras, so the selector and its divider
		// are hidden and disabled.
		if (seniorVisit) {
			customerView.setEnabled(false);
			customerView.setVisibility(View.GONE);
			findViewById(R.id.headDivier).setVisibility(View.GONE);
		}
		customerView.setOnCustomerSelectListener(new CartCustomerSelectListener(this));
		bottomBar = headView.findViewById(R.id.llTopCart);
		productList = (ListView) findViewById(R.id.store_cart_product_lv);
		// Reassigns emptyView, so refreshCart toggles this view and not the one found earlier by
		// R.id.empll.
		emptyView = findViewById(R.id.emptyViewAdd);
		// The header and the footer (from initFootView) are added before initCart calls
		// setAdapter. On older Android versions, adding them after setAdapter throws.
		productList.addHeaderView(headView);
		productList.setOnScrollListener(new CartScrollListener(this));


		//标题栏
		findViewById(R.id.store_topbar_right).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.store_topbar_right)).setTextColor(Color.parseColor("#333333"));
		((TextView) findViewById(R.id.store_topbar_right)).setText(getString(R.string.report_records_1));
		// Uses the "title" extra when present, and otherwise the default store report title.
		titleText.setText(getIntent().hasExtra("title")?getIntent().getStringExtra("title"): getString(R.string.store_report));

		// deleteDialog
		deleteDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.delete_pd_ask), ConfirmDialog.MODE_DEFAULT,
				this);
		// deleteDialog, built just above, uses this activity as its listener, so its buttons reach
		// onClick as R.id.button1 and R.id.button2. This dialog has its own listener, and its
		// first button is relabeled to choose a customer.
		noCustomerDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.rg_first_cm_than_product), ConfirmDialog.MODE_DEFAULT, new CartConfirmDialogListener(this));
		noCustomerDialog.setButtonText(getString(R.string.chexiao_str_opt_customer), R.id.button1);
		noCustomerDialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);

		// Built without a message. back() sets the message before showing it.
		unsavedDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.MODE_DEFAULT, new CartExitDialogListener(this));
		// 底下的备注和图片
		initFootView();

		submitConfirmDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.store_report_tip), ConfirmDialog.MODE_DEFAULT,
				new CartSubmitDialogListener(this));

	}
	/**
	 * 初始化底部视图
	* @Name: initFootView
	* @return void
	 */
	private void initFootView() {
		footView = View.inflate(mContext, R.layout.store_layout_cart_foot, null);
		remarkEdit = (EditText) footView.findViewById(R.id.store_info_remark_et);
		remarkEdit.addTextChangedListener(new CartRemarkFilterWatcher(this));
		picturePreview = (ImagePreview_Vertical) footView.findViewById(R.id.store_info_ctv);
		picturePreview.setLabel(getString(R.string.store_pic));
		// The photo limits and the width all come from StoreCountHelper settings.
		picturePreview.setMaxPic(StoreCountHelper.getInstance().getMaxNum());
		picturePreview.setAllowSelect(StoreCountHelper.getInstance().isAllowSelect());
		picturePreview.setPwidth(StoreCountHelper.getInstance().getMaxWidth());
		picturePreview.setPhotoType(getString(R.string.customer_store));

		productList.addFooterView(footView);
	}
	/**
	 * 提交门店上报
	* @Name: submitOrder
	* @return void
	 */
	final void submitOrder() {
		showProgressDialog(getString(R.string.store_report_loading));
		String tokenid = LoginConfig.getInstance().getToken(this);
		//高端拜访需要判断
		if (seniorVisit) {
			// Only senior visits carry seniorVisitId in the order. It is read from the intent each
			// time an order is submitted.
			storeParams.seniorVisitId = getIntent().getStringExtra("seniorVisitId");
		}
		// The reply comes back to ResultHandler as message 1008.
		CartRequest request = new CartRequest(tokenid, storeParams,
				"1", requestId);
		StoreReportThread thread = new StoreReportThread(resultHandler,
				request);
		thread.start();
	}

	/**
	 * 处理消息的Handler
	 *
	 */
	static class ResultHandler extends Handler {
		/**
		 * Holds the activity weakly, so a thread reply never keeps a closed screen alive. A reply
		 * that arrives after collection is dropped.
		 */
		private WeakReference<StoreCartActivity> activityRef;

		public ResultHandler(StoreCartActivity act) {
			activityRef = new WeakReference<StoreCartActivity>(act);
		}
		@Override
		public void handleMessage(Message msg) {
			StoreCartActivity act = activityRef.get();
			if (act == null) return;
			// Runs before the switch, so even an unknown message code closes the progress dialog.
			act.dismissProgressDialog();
			switch (msg.what) {
			case 1008: {
				UploadInfoResponse response = (UploadInfoResponse) msg.obj;
				if (response.isSuccess()) {
					// Success needs both a transport success and resultCode "1". On any other
					// result the submit button, which was disabled when the confirm dialog opened,
					// is enabled again and the server message is shown.
					if (response.resultCode!=null&&"1".equals(response.resultCode)) { // 提交成功后
						if (act.picturePreview != null
								&& act.picturePreview.getPicCount() > 0) {
							// Photos are uploaded only after the order exists. The returned
							// orderNo becomes their data id, and UpLoadService is started to send
							// them.
							UploadParams params = new UploadParams();
							params.url = response.uploadUrl;
							params.tenantId = LoginConfig.getInstance()
									.getPersonTenantId(act);
							params.directory = response.uploadDir;
							params.dataId = response.orderNo;
							params.typeId = "4714251910451296028";
							act.picturePreview.setUploadParams(params);
							Intent it = new Intent(
									"android.intent.action.RUN");
							it.setClass(act, UpLoadService.class);
							act.startService(it);
						}

						// A senior visit ends the screen after posting the STORE module event and
						// clearing both caches.
						if (act.seniorVisit) { // 高端拜访
							EventCenter.getInstance().postModule(EventConstants.Module.STORE);
							JxcCacheManager.getInstance(act).deleteCmCache(act.cacheKey);
							JxcCacheManager.getInstance(act)
									.deletePdCachesByCustomer(act.cacheKey);
							act.finish();
							act.overridePendingTransition(R.anim.slide_left_in,
									R.anim.slide_right_out);
						} else {
							JxcCacheManager.getInstance(act).deleteCmCache(act.cacheKey);
							JxcCacheManager.getInstance(act).deletePdCachesByCustomer(act.cacheKey);
							// A plain visit clears its caches, posts close_activity addressed to
							// StoreListActivity, and then opens a new StoreListActivity while this
							// cart is reset to empty.
							EventCenter.getInstance().postEvent("close_activity", null, StoreListActivity.class);

							act.startActivity(new Intent(act, StoreListActivity.class));

							act.customerView.clearCustomer();
							act.refreshCart();
							act.requestId = UUID.randomUUID().toString();
						}
						// Both branches then renew the request id and clear the customer, photos,
						// remark and floating bar, so the next order starts fresh.
						act.requestId = UUID.randomUUID().toString();
						act.showToast(act.getString(R.string.submit_success));
						act.customerView.clearCustomer();// 全部清空
						act.picturePreview.clearPictures();
						act.remarkEdit.setText("");
						act.bottomBarFloat.setVisibility(View.GONE);
					} else {
						act.submitButton.setEnabled(true);
						CustomToast.showToast(act, response.resultMessage,
								Toast.LENGTH_SHORT);
					}

				} else {
					act.submitButton.setEnabled(true);
					// The response is cast to StoreResponse so its resultCode can be passed to the
					// network error toast.
					CustomToast.showNetErrorToast(act, ((StoreResponse) response).resultCode);
				}
				break;
			}
			case 1023:{
				LastCartResponse response = (LastCartResponse) msg.obj;
				// The "jinxiaoqi_last_store_cache" rows are cleared on every 1023 reply, whatever
				// the result.
				JxcCacheManager.getInstance(act).deletePdCachesByCustomer("jinxiaoqi_last_store_cache");
				if (response.isSuccess() && "1".equals(response.code)) {
					if (response.order != null && response.order.products != null && response.order.products.size() > 0) {
						// The current cart is cleared only when the last order actually has
						// products. An empty last order leaves the cart as it was.
						JxcCacheManager.getInstance(act).deletePdCachesByCustomer(act.cacheKey);
						// Only ONLY_COUNT mode writes the last order under cacheKey, so it shows
						// in the cart. The other mode stores it under the separate last-store key,
						// which leaves the cart just cleared above empty after refreshCart.
						if(StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT){
							for (int i = 0; i < response.order.products.size(); i++) {
								ProductInfo pd = response.order.products.get(i);
								pd.setCacheKey(act.cacheKey);
								JxcCacheManager.getInstance(act).insertPdCache(pd);
							}

						}else{
							for (int i = 0; i < response.order.products.size(); i++) {
								ProductInfo pd = response.order.products.get(i);
								pd.setCacheKey("jinxiaoqi_last_store_cache");
								JxcCacheManager.getInstance(act).insertPdCache(pd);
							}
						}
						act.refreshCart();
						act.refreshSubmitButton();
					}
				}else {
					// Falls back to the local failure text when the server sends no message.
					String text = response.message;
					CustomToast.showToast(act, TextUtils.isEmpty(text) ? act.getString(R.string.require_last_pd_failure) : text, Toast.LENGTH_SHORT);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * The scan and add entries from the empty page, the list header and the floating bar all go to
	 * onClick, where each trio shares one case.
	 */
	private void bindClicks() {
		topBarLeftImage.setOnClickListener(this);
		findViewById(R.id.store_topbar_right).setOnClickListener(this);//标题栏报表
		scanEmptyView.setOnClickListener(this);
		scanView.setOnClickListener(this);
		scanFloatView.setOnClickListener(this);
		addEmptyView.setOnClickListener(this);
		addView.setOnClickListener(this);
		addFloatView.setOnClickListener(this);

	}
	/**
	 * 加载购物车数据
	* @Name: loadCartItems
	* @return void
	 */
	private void loadCartItems() {
		// Cleared in place because the adapter holds this list object.
		cartItems.clear();
		List<CartItem> pdCaches = JxcCacheManager.getInstance(this).loadPdCaches(cacheKey);
		if (pdCaches != null && pdCaches.size() > 0) {
			// ONLY_COUNT builds one ProductInfo per cache row. The other mode groups rows by
			// productId: rows A1, A2 and B1 give two entries, A with subItems [A1, A2] and B with
			// [B1].
			if(StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT){
				for (int i = 0; i < pdCaches.size(); i++) {
					CartItem cache = pdCaches.get(i);
					ProductInfo info = new ProductInfo(cache);
					cartItems.add(info);
				}
			}else{
				//处理多单码产品的展示
				HashMap<String, List<CartItem>> productsMap = new HashMap<String, List<CartItem>>();
				// HashMap iteration order decides the order of the grouped entries, so it need not
				// follow the cache order.
				for (int i = 0; i < pdCaches.size(); i++) {
					CartItem cacheItem = pdCaches.get(i);
					if (productsMap.containsKey(cacheItem.getProductId())) {
						productsMap.get(cacheItem.getProductId()).add(cacheItem);
					} else {
						List<CartItem> list = new ArrayList<CartItem>();
						list.add(cacheItem);
						productsMap.put(cacheItem.getProductId(), list);
					}
				}

				for (String msb : productsMap.keySet()) {
					List<CartItem> dls = productsMap.get(msb);
					CartItem baseCache = dls.get(0);
					ProductInfo info = new ProductInfo(baseCache);
					// A grouped entry stands for several rows, so it carries no single cache id.
					// Deleting it goes through subItems instead.
					info.setCacheId((Long) null);
					info.subItems.addAll(dls);
					cartItems.add(info);
				}
			}

		}
	}
	/**
	 * 初始化定位功能
	* @Name: initUploader
	* @return void
	 */
	private void initUploader() {
		// The callback and the service are created lazily, so a repeat call reuses them and only
		// restarts locating.
		if (uploadCallback == null) uploadCallback = new UploadCallback();
		if (uploader == null) uploader = new LocationService(uploadCallback);
		uploader.loadProviderSetting(StoreCartActivity.this);
		// Gives up after 10000 ms. Both the success and the failure callbacks stop locating.
		uploader.setTimeoutMillis(10000);
		uploader.start(StoreCartActivity.this);
		uploader.startLocating();
	}

	private void cancelUpload() {
		if(uploader != null) {
			uploader.stopLocating();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_layout_cart);
		StoreCountHelper.getInstance().saveCreateStoreFlag();
		// Defaults to false, so without the extra the screen works as a plain store visit.
		seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		// Must be set before initViews and initCart, which read it through the cache calls.
		cacheKey = seniorVisit ? "store_sv_cache" : "store_cache";
		resultHandler = new ResultHandler(this);
		storeParams =new OrderInfo();
		initViews();

		initCart();
		bindClicks();
		initUploader();//地址请求
		// Registers for EventCenter messages, which arrive in hasData.
		EventCenter.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		// 释放定位服务
		if(uploader != null){
			uploader.destroy();
		}
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds from the cache on every return, so rows written while the screen was paused,
		// for example by hasData, show up here.
		refreshCart();
		refreshSubmitButton();
	}

	@Override
	public void onItemSelected(CartItem cartItem) {
		deleteDialog.show();
		// Remembered for onClick, which deletes it when R.id.button1 of deleteDialog is pressed.
		pendingItem = cartItem;
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnSubmit:{//结单
			// The checks run in this order: empty cart, deleted products, adapter validation
			// (whose text is shown when visible), then customer. Only when all pass is the confirm
			// dialog shown with the button disabled.
			if (cartItems.size() == 0) {
				showToast(getString(R.string.store_report_tip_2));
				break;
			}
			if (cartAdapter.hasMissingProduct()) {
				showToast(getString(R.string.has_delete_pd_in_cart));
				break;
			}

			ListState result =cartAdapter.validate();
			if(result.visible){
				showToast(result.text);
			}
			if (result.checked) {
				if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey)==null) {
					showToast(getString(R.string.select_customer_tips));
				} else {
					submitConfirmDialog.show();
					submitButton.setEnabled(false);
				}
			}
			break;
		}
		case R.id.empScan:case R.id.scan:case R.id.scanF:
			// Like adding a product, scanning needs a cached customer first.
			if(JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey)==null){
				noCustomerDialog.show();
				return;
			}
			MobclickAgent.onEvent(mContext, "store_scan");
			// The scan result returns to onActivityResult with request code 291.
			startActivityForResult(new Intent(mContext, OrderCaptureActivity.class), 291);
			break;
		case R.id.button1:
			// 删除购物车数据
			if (pendingItem != null) {
				// In grouped mode each row of the entry is deleted. The && stops further deletes
				// after the first failure, and a failure shows the delete error without
				// refreshing.
				boolean result = true;
				if(StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT){
					result = JxcCacheManager.getInstance(mContext).deletePdCache(pendingItem);
				}else{
					for (CartItem pd : pendingItem.subItems) {
						result = result && JxcCacheManager.getInstance(mContext).deletePdCache(pd);
					}
				}
				if(result){
					refreshCart();
					refreshSubmitButton();
				}else{
					showToast(getString(R.string.delete_failure));
				}
			}
			deleteDialog.dismiss();
			break;
		case R.id.button2:
			deleteDialog.dismiss();
			break;
		case R.id.addProduct:case R.id.empAddP: case R.id.addProductF:
			//判断是否已选择客户
			if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey)==null) {
				noCustomerDialog.show();
			} else {
				openProductSelect("");
			}
			break;
		case R.id.store_topbar_img_left:
			back();
			break;
		case R.id.store_topbar_right://报表
			Intent intent = new Intent(mContext,StoreListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		}

	}

	@Override
	public void hasData(EventCenter.EventMessage msg) {
		// The message data is expected to be a List<CartItem>. A null list changes nothing.
		List<CartItem> result = (List<CartItem>)msg.data;
		if(result != null){
			// In ONLY_COUNT mode the cache is replaced only when specs are enabled. Without specs,
			// the incoming rows are added to the rows already there.
			if(StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT){
				if(StoreCountHelper.getInstance().isSpecEnabled()){
					JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
				}
				for(CartItem item : result){
					item.setCacheKey(cacheKey);
					item.setUpdateTime(System.currentTimeMillis());
					JxcCacheManager.getInstance(this).insertPdCache(item);
				}
			}else{
				// Grouped mode always replaces the cache with the subItems of each incoming entry.
				// Each row is restamped with this cacheKey and the current time.
				JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
				for(CartItem item : result){
					for(CartItem c : item.subItems){
						c.setCacheKey(cacheKey);
						c.setUpdateTime(System.currentTimeMillis());
						JxcCacheManager.getInstance(this).insertPdCache(c);
					}
				}
			}

		}
	}


		@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 291:
				if(data != null){
					// The scanned text in "result" of the "qrResult" bundle becomes the tag of the
					// product selection.
					String code = data.getBundleExtra("qrResult").getString("result");
					openProductSelect(code);
				}
				break;
			}
		}
	}

	private CartItem pendingItem;//要删除的项
	private LocationService uploader;//定位相关
	private UploadCallback uploadCallback;//定位回调

	@Override
	public void back() {
		List<CartItem> pdCaches = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		// Only a plain visit with cached products asks before leaving. Otherwise both caches for
		// cacheKey are cleared and the screen finishes.
		if (pdCaches!=null&&pdCaches.size()>0&&!seniorVisit) {
			unsavedDialog.setMessage(getString(R.string.store_selectproduct_tip));
			unsavedDialog.show();
		} else {
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			this.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}
	/**
	 * 获得所在位置回调
	 * 处理未成功获取到位置信息时清理位置任务，或成功获得位置信息后回调处理
	 *
	 */
	class UploadCallback implements LocationCallback {
		/**
		 * Both outcomes stop locating first and then hand UI work to runOnUiThread.
		 */
		final StoreCartActivity cart = StoreCartActivity.this;

		@Override
		public void onLocationFailed() {
			cancelUpload();
			runOnUiThread(new CartClearLocationRunnable(this));
		}

		@Override
		public void onLocationReceived(final LocationInfo info) {
			cancelUpload();
			runOnUiThread(new CartLocationRunnable(this,info));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs autoSelectSingle only once, on the first focus change after customerView exists.
		// firstFocus stops later focus changes from repeating it.
		if(customerView!=null&&firstFocus){
			customerView.autoSelectSingle(true);
			firstFocus = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
