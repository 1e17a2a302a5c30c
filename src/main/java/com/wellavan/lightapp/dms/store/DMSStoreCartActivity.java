/*
 * Builds a store report for one customer as a cart kept in a local cache, and submits it. The
 * cache key depends on whether the screen runs as a senior visit. onCreate chooses that key,
 * builds the views and seeds the customer in loadCartData. onResume then rebuilds the on-screen
 * list from the cache through refreshView, so the cache is the single source of truth. Picker
 * selections arrive in hasData, which writes them to the cache, and the scanner result comes back
 * through onActivityResult. A confirmed submit runs a CartRequest on a worker thread, whose result
 * ResultHandler handles on the main thread. A successful submit opens the sales-suggestion screen,
 * and its result copies the customer and items into the order cache and hands over to
 * DMSOrderCartActivity.
 */
package com.wellavan.lightapp.dms.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.dms.order.DMSOrderCartActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager.ProductPageType;
import com.wellavan.lightapp.product.ProductSelectSugActivity;
import com.wellavan.lightapp.product.adapter.BaseProductAdapter;
import com.wellavan.lightapp.product.adapter.CartCountAdapter;
import com.wellavan.lightapp.product.adapter.StoreCartAdapter;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.store.StoreListActivity;
import com.wellavan.lightapp.store.model.OrderInfo;
import com.wellavan.lightapp.store.helper.StoreCountHelper;
import com.wellavan.lightapp.store.helper.StoreCountHelper.DisplayType;
import com.wellavan.lightapp.store.response.BooleanResponse;
import com.wellavan.lightapp.store.response.CartRequest;
import com.wellavan.lightapp.store.response.LastCartResponse;
import com.wellavan.lightapp.store.upload.response.StoreProductsRequest;
import com.wellavan.lightapp.store.response.SubmitRequest;
import com.wellavan.lightapp.store.response.UploadInfoResponse;
import com.wellavan.lightapp.store.upload.StoreReportThread;
import com.wellavan.lightapp.store.upload.StoreResponse;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.welmerex.gaea.client.event.EventCenter.EventMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class DMSStoreCartActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener, OnItemListener {
	
	
	/**
	 * Resolved once, when the class loads, from the application instance rather than from an
	 * activity. It is the confirmation text the customer picker shows when the cart already has
	 * items.
	 */
	private static final String changeCmTips = ExmobiApp.getInstance().getString(R.string.change_cm_tips);
	
	private RequestCallback requestCallback;
	/**
	 * Created lazily in initRequestManager and destroyed in onDestroy; both callbacks stop
	 * locating, so each start yields at most one result.
	 */
	private LocationService requestManager;
	LocationInfo requestData;

	
	/**
	 * Supplies the new and hot tabs that openProductSelect preselects; it must exist before any
	 * add or scan click, which is why onCreate builds it first.
	 */
	private ProductFilterTabs productFilter;
	
	
	/**
	 * Request body for the submit; only seniorVisitId is filled here, and orderId is read back
	 * when pictures are uploaded after a successful submit.
	 */
	OrderInfo storeParams;
	ConfirmDialog submitConfirmDialog;
	ConfirmDialog addCustomerDialog;
	ConfirmDialog backConfirmDialog;
	private ConfirmDialog deleteConfirmDialog;
	
	/**
	 * Receives StoreReportThread results on the main thread; it must be created before
	 * loadCartData, which may start a query thread.
	 */
	private ResultHandler handler;
	
	private ImageView topBarLeftImage;
	private TextView centerTitle;
	private FloatScrollView scrollView;
	/**
	 * Set by onItemSelected and consumed when the delete dialog's confirm button reaches onClick.
	 */
	private CartItem pendingDeleteItem;
	private ListViewInScroller productListView;
	private BaseProductAdapter cartAdapter;
	/**
	 * Shared by reference with the adapter, so loadCartItems clears and refills it in place;
	 * replacing the list object would leave the adapter showing the old one.
	 */
	List<CartItem> cartItems = new ArrayList<CartItem>();
	Button submitButton; 
	
	View storeTitleView;
	private View emptyView;
	private View emptyScanView;
	private View emptyAddView;
	private View scanView;
	private View addProductView;
	private View scanFooterView;
	private View addProductFooterView;
	

	private ImagePreview_Vertical imagePreview;
	
	CustomerSelectView_Vertical customerSelectView;
	View topCartLayout;
	View topCartFooter;
	
	/**
	 * "dms_store_sv_cache" for senior visits and "dms_store_cache" otherwise, so the two flows
	 * keep separate customers and carts.
	 */
	String cacheKey;
	private boolean seniorVisit = false;

	private boolean firstFocus = true;
	/**
	 * Generated once per activity instance and sent with every submit, so a retry after a failed
	 * submit carries the same id.
	 */
	private String requestId = UUID.randomUUID().toString();
	/**
	 * One listener instance, passed by updateSubmitState in both of its branches; only the dialog
	 * text changes with the cart size.
	 */
	private CustomerSelectView_Vertical.SelectClickListener customerSelectListener1 = new CartSelectClickListener(this);
	
	/**
	 * The display type picks the adapter: CartCountAdapter for count-only, StoreCartAdapter
	 * otherwise, and both wrap cartItems. A senior visit needs the cmId, cmName and seniorVisitId
	 * extras. If any is empty, the screen shows a toast and leaves through back(), which for a
	 * senior visit always clears the cache and finishes. Otherwise the customer is restored from
	 * the cache, if one was saved.
	 */
	private void loadCartData(){   
		if(StoreCountHelper.getInstance().getDisplayType() ==  DisplayType.ONLY_COUNT){
			cartAdapter = new CartCountAdapter(mContext,cartItems , StoreCountHelper.getInstance().isSpecEnabled());
		}else{
			cartAdapter = new StoreCartAdapter(mContext,cartItems,StoreCountHelper.getInstance().isSpecEnabled());
		}
		
		cartAdapter.setListener(this); 
		productListView.setAdapter(cartAdapter);
		productListView.setCacheColorHint(0);
		
		if(seniorVisit){
			if(TextUtils.isEmpty(getIntent().getStringExtra("cmId")) || TextUtils.isEmpty(getIntent().getStringExtra("cmName")) 
					|| TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))){
				showToast(getString(R.string.require_params_failure));
				back();
			}else{
			    
				// Wipes any earlier senior-visit cart before the customer from the intent is
				// saved, so the cache holds only this visit's data.
				JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
				JxcCacheManager.getInstance(this).deleteCmCache(cacheKey);
				
				CustomerInfo info = new CustomerInfo();
				info.id = getIntent().getStringExtra("cmId");
				info.name = getIntent().getStringExtra("cmName");
				info.location = getIntent().getStringExtra("cmLocation");
				
			    customerSelectView.setCmCustomerInfo(info);
			    
				JxcCacheManager.getInstance(this).saveCmCache(JxcCacheManager.getInstance(this).toCmCache(info,cacheKey));
				
				List<CartItem> items = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
				// The server is asked about the customer only when nothing is cached under the
				// key; the reply is handled in ResultHandler.
				if(items == null || items.size() == 0){
					queryCustomer(info.id);
				}
			}
		}else{
			CacheItem cacheItem = JxcCacheManager.getInstance(this).loadCmCache(cacheKey);
			if(cacheItem != null){
				CustomerInfo info = JxcCacheManager.getInstance(mContext).toCustomerInfo(cacheItem);
				customerSelectView.setCmCustomerInfo(info);
			}
		}
		
	}
	
	/**
	 * Shows a progress dialog that ResultHandler dismisses on any message it receives, whatever
	 * its code.
	 */
	void queryCustomer(String customerId){
		showProgressDialog("");
		StoreProductsRequest request = new StoreProductsRequest(auth_code, customerId,"");
		StoreReportThread thread = new StoreReportThread(handler, request);
		thread.start();	
	}
	
	/**
	 * Rebuilds cartItems from the cache and then redraws. With, say, two cached products the scan
	 * and add buttons show and the empty view hides; with none it is the reverse.
	 */
	private void refreshView(){
		loadCartItems();
		
		if(cartAdapter != null) cartAdapter.notifyDataSetChanged(); 
		
		if(cartItems != null && cartItems.size() >0 ){
			scanView.setVisibility(View.VISIBLE);
			addProductView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE); 
		}else{
			scanView.setVisibility(View.GONE);
			addProductView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} 
	}
	
	/**
	 * Fetches the products of an existing order, using the order id that reply 1024 returns when
	 * its flag is false.
	 */
	private void queryStoreProducts(String orderId){
		showProgressDialog("");
		
		SubmitRequest request = new SubmitRequest(auth_code,orderId,true);
		StoreReportThread thread = new StoreReportThread(handler, request);
		thread.start();	
	}
	

	/**
	 * The count is the number of cartItems entries. In spec mode those are products, not spec
	 * rows: three rows under two codes show "(2)". With an empty cart the picker gets null text,
	 * so changing the customer needs no confirmation.
	 */
	final void updateSubmitState(){
		if(cartItems.size() >0 ){
			customerSelectView.setOnSelectClickDialog(changeCmTips, customerSelectListener1);
			
			submitButton.setText(getString(R.string.dms_store_submit) + "("+cartItems.size()+")"); 
		}else{
			customerSelectView.setOnSelectClickDialog(null, customerSelectListener1);
			
			submitButton.setText(getString(R.string.dms_store_submit)); 
		}
	}
	
	/**
	 * Request code 10010 lands in the first branch of onActivityResult, which runs whatever the
	 * result code is.
	 */
	private void openProductSelectSug(String customerId){
		Intent intent = new Intent(mContext,ProductSelectSugActivity.class);
		intent.putExtra("cmId", customerId);
		startActivityForResult(intent, 10010);
	}
	
	
	/**
	 * Must run after seniorVisit is set, because it hides and disables the customer picker for
	 * senior visits. The delete dialog reports to this activity, and onClick handles button1 and
	 * button2 for it.
	 */
	private void initViews(){
		storeTitleView = findViewById(R.id.storeTitle);
		
		 
		topBarLeftImage = (ImageView) findViewById(R.id.store_topbar_img_left);
		centerTitle = (TextView) findViewById(R.id.store_topbar_tv_center);
		 
		scrollView = (FloatScrollView) findViewById(R.id.store_cart_sv); 
		submitButton = (Button) findViewById(R.id.btnSubmit); 
		
		
		emptyView = findViewById(R.id.empll);
		emptyScanView = findViewById(R.id.empScan);
		emptyAddView = findViewById(R.id.empAddP);
		
		scanView = findViewById(R.id.scan);
		addProductView = findViewById(R.id.addProduct);
		scanFooterView  = findViewById(R.id.scanF);
		addProductFooterView = findViewById(R.id.addProductF);
		
		topCartFooter = findViewById(R.id.llTopCartF);
		
		customerSelectView = (CustomerSelectView_Vertical) findViewById(R.id.store_cart_customer_ll);
		
		customerSelectView.setMustinput("1");
		customerSelectView.setBottomLineStatus(false);
		if(seniorVisit){
			customerSelectView.setEnabled(false);
			customerSelectView.setVisibility(View.GONE);
			findViewById(R.id.headDivier).setVisibility(View.GONE);
		}
		
		customerSelectView.setOnCustomerSelectListener(new CartCustomerSelectListener(this));
		
		topCartLayout = findViewById(R.id.llTopCart);
		
		productListView = (ListViewInScroller)findViewById(R.id.store_cart_product_lv);
		
		
		// Replaces the emptyView assigned above. The list shows this view by itself whenever its
		// adapter has no rows.
		emptyView = findViewById(R.id.emptyViewAdd);
		productListView.setEmptyView(emptyView);
 
		productListView.setHeaderDividersEnabled(false);
		
		 scrollView.setOnScrollListener(new CartScrollListener(this));
		 
		 findViewById(R.id.store_topbar_right).setVisibility(View.GONE);
		((TextView)findViewById(R.id.store_topbar_right)).setTextColor(Color.parseColor("#333333"));
		((TextView)findViewById(R.id.store_topbar_right)).setText(getString(R.string.report_records_1) );
		
		// Uses the "title" extra when present, else the store report string.
		centerTitle.setText(!getIntent().hasExtra("title")?getString(R.string.store_report):getIntent().getStringExtra("title"));
		
		deleteConfirmDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.delete_pd_ask), ConfirmDialog.DEFAULT_STYLE, this);
		
		// Shown whenever scanning or adding is tried before a customer is cached; its extra
		// button1 is drawn in orange.
		addCustomerDialog  = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.rg_first_cm_than_product), ConfirmDialog.DEFAULT_STYLE, new CartCancelDialogListener(this));
		addCustomerDialog.addButton(getString(R.string.chexiao_str_opt_customer), R.id.button1);
		addCustomerDialog.setButtonColor(Color.parseColor("#ff9008"),R.id.button1);
		
		// Has no fixed message; back() sets the text just before showing it.
		backConfirmDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.DEFAULT_STYLE, new CartClearDialogListener(this));
	
		 submitConfirmDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.store_report_tip), ConfirmDialog.DEFAULT_STYLE, new CartProductConfirmListener(this));
	}
	
	/**
	 * The check is repeated here because the scan result path in onActivityResult calls this
	 * directly. The searchKey is the scanned text or "", and the hint is the cached customer's
	 * code. The dataFilters passed to the picker are the cached rows in count-only mode (only when
	 * specs are enabled) and the grouped cartItems otherwise. onActivityResult has no case for
	 * 1111, so the picker's result intent is not read there.
	 */
	private void openProductSelect(String searchKey){
		
		if(JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null){
			addCustomerDialog.show();
		}else{
			Intent ai = new Intent(mContext, ProductSelectActivityNew.class);
	    	
	    	QueryConfig param = new QueryConfig();
			 
			param.sortOrder = StoreCountHelper.getInstance().getDisplayType() ==  DisplayType.ONLY_COUNT?ProductPageType.STORE:ProductPageType.STORE_JINXIAOQI;
			param.showCode = true;
			param.checkable = true;
			param.tag = searchKey;
			param.enableSearch = true;  
			param.hint = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey).getCode();
			param.selectedItems.add(productFilter.newTab);
			param.selectedItems.add(productFilter.hotTab);
			
			param.dataFilters.clear();
			if(StoreCountHelper.getInstance().getDisplayType() ==  DisplayType.ONLY_COUNT){
				if(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey) != null && StoreCountHelper.getInstance().isSpecEnabled()){
					param.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey));
				} 
			}else{
				param.dataFilters.addAll(cartItems);
			}
			param.visible = StoreCountHelper.getInstance().isSpecEnabled();
			param.entityClass = getClass();
			param.filter = new ProductQuery();
			param.filter.allowDelete = false;
			param.multiSelect = true;
			ai.putExtra("param", param);
			startActivityForResult(ai, 1111);
		}
	}
	
	/**
	 * Fetches the token fresh from LoginConfig instead of using the inherited field, and sends
	 * flag "1" with the fixed requestId. The reply arrives as message 1008.
	 */
	final void submitReport(){
		showProgressDialog(getString(R.string.store_report_loading));
		 
		String auth_code = LoginConfig.getInstance().getToken(this);
		if(seniorVisit){
			storeParams.seniorVisitId = getIntent().getStringExtra("seniorVisitId");
		}
		CartRequest request = new CartRequest(auth_code,storeParams,"1",requestId);
		StoreReportThread thread = new StoreReportThread(handler, request);
		thread.start();		 
	}

	@Override
	public void onItemSelected(CartItem item) {
		deleteConfirmDialog.show();
		pendingDeleteItem = item;  
	}
	
	@Override
	public void back() {
		List<CartItem> pds=JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey); 
		if(pds != null && pds.size() > 0 && !seniorVisit){
			backConfirmDialog.setMessage(getString(R.string.store_selectproduct_tip));
			backConfirmDialog.show();
		}else{
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			finish();
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
		}
	}
	

	@Override
	public void hasData(EventMessage event) {
		List<CartItem> list = (List<CartItem>)event.data;
		
		if(list != null ){
			if(StoreCountHelper.getInstance().getDisplayType() ==  DisplayType.ONLY_COUNT){
				// Without specs the cache is not cleared, so new rows are added beside the
				// existing ones.
				if(StoreCountHelper.getInstance().isSpecEnabled()) JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey); 
				for(CartItem pdInfo : list){
					pdInfo.setCacheKey(cacheKey);
					pdInfo.setTime(System.currentTimeMillis());
					JxcCacheManager.getInstance(this).insertPdCache(pdInfo);
				}
			}else{
				JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey); 
				// each received entry groups its spec items
				for(CartItem info : list){
					for(CartItem pdInfo : info.items){
						pdInfo.setCacheKey(cacheKey);
						pdInfo.setTime(System.currentTimeMillis());
						JxcCacheManager.getInstance(this).insertPdCache(pdInfo);
					}
				}
				
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		if (requestCode == 10010) {//销量建议
			
			List<CartItem> pds = null;
			if(data != null && data.hasExtra("selectedList")) {
				 
				pds = (List<CartItem>) data.getSerializableExtra("selectedList");
			}
			if(pds == null) {
				pds = new ArrayList<CartItem>();
			}
			
			String ckey ;
			if(seniorVisit){
				ckey = "dms_order_sv_cache";
			}else{
				ckey = "dms_order_cache";
			}
			
			CustomerInfo customer  = customerSelectView.getCmCustomerInfo();
			CustomerInfo tmpCustomer = OfflineDataManager.getInstance(mContext).getCustomer(customer.id);
			customer.address  = tmpCustomer==null?"":tmpCustomer.address  ;
			customer.location  = tmpCustomer==null?"":tmpCustomer.location ;
		    
			// Clearing both order caches first means the order cart starts with exactly the
			// suggested items.
			JxcCacheManager.getInstance(mContext).deleteCmCache(ckey);
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(ckey);
			JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(customer,ckey));
			
			for(CartItem pdInfo : pds){
				pdInfo.setCacheKey(ckey);
				pdInfo.setTime(System.currentTimeMillis());
				JxcCacheManager.getInstance(mContext).insertPdCache(pdInfo);
			}
			
			Intent intent =  new Intent(mContext, DMSOrderCartActivity.class);
			intent.putExtra("menuId", "6908419048490242210");
			intent.putExtra("menuIdPic", "6419676605131294642");
			intent.putExtra("isSeniorVisit", seniorVisit);
			if(seniorVisit){
				intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
			}
			
			intent.putExtra("isFromSug",true);//根据销量建议过来
			startActivity(intent);
			finish(); 

		 
		} else 
		
		if(resultCode == RESULT_OK){
			switch(requestCode){  
				
			case 291 : //扫码结果
				if (data != null) {
					Bundle extras = data.getBundleExtra("qrResult");
					String result = extras.getString("result");
					
					openProductSelect(result);
				}
				break;
			default:
				break;
			}
		}
	} 
	

	@Override
	public void onBackPressed() {
		back();
	}
 
	@Override
	public void onClick(View v) {
		 switch(v.getId()){
		 case R.id.btnSubmit:
			 
			if(cartItems.size() == 0){
				showToast(getString(R.string.store_report_tip_2));
				return;
			}
			
			if(cartAdapter.hasMissingProduct()){
				showToast(getString(R.string.has_delete_pd_in_cart));
				return;
			}
			 
			ListState listState = cartAdapter.validate();
			
			if(listState.visible) showToast(listState.text);
			 
			if (listState.checked) {
				if(JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null){
					showToast(getString(R.string.select_customer_tips));
				}else{
					submitConfirmDialog.show();
					submitButton.setEnabled(false);
				}
			}
			
			break;
		case R.id.button1:
			
			// Count-only mode deletes the single cached row. Spec mode deletes every spec row of
			// the grouped entry. Because of the && short-circuit, a failure stops further deletes:
			// with three rows where the second fails, the third is never tried and the failure
			// toast shows.
			if(pendingDeleteItem != null){
				boolean result = false;  
				if(StoreCountHelper.getInstance().getDisplayType() ==  DisplayType.ONLY_COUNT){
					result = JxcCacheManager.getInstance(mContext).deletePdCache(pendingDeleteItem);
				}else{
					result = true;
					for(CartItem item:pendingDeleteItem.items){
						result = result && JxcCacheManager.getInstance(mContext).deletePdCache(item);
					} 
				}
				
				if(result){
					refreshView();
					// The list sits inside a scroll view, so both need a layout and scroll update
					// after rows disappear.
					productListView.postLayoutFix();
					scrollView.postScrollUpdate();
					
					updateSubmitState(); 
				}else{
					showToast(getString(R.string.delete_failure));
					
				}
				
			}
			
			deleteConfirmDialog.dismiss();
			break;
	    case R.id.button2:
			deleteConfirmDialog.dismiss();
			break;
		// All three scan buttons need a cached customer; a scan records the "store_scan" analytics
		// event and opens the scanner with code 291.
		case R.id.scanF:
		case R.id.scan:
		case R.id.empScan:
			
			if(JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null){
				addCustomerDialog.show();
			}else{
			    MobclickAgent.onEvent(mContext, "store_scan");
				startActivityForResult(new Intent(mContext, OrderCaptureActivity.class), 291);
			}
			
			break;
		// The three add buttons share the same rule and open the picker with an empty search key.
		case R.id.addProductF:
		case R.id.empAddP:
		case R.id.addProduct:
			
			if(JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) == null){
				addCustomerDialog.show();
			}else{
				openProductSelect("");
			}
			
			break;
	    case R.id.store_topbar_right: 
	    	
	    	startActivity(new Intent(mContext, StoreListActivity.class)); 
	    	overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	    	
			break;
		case R.id.store_topbar_img_left:
			
			back();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_store_layout_cart);
		
		productFilter = new ProductFilterTabs();
		
		
		StoreCountHelper.getInstance().saveCreateStoreFlag(); 
		
		
		seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		cacheKey = seniorVisit?"dms_store_sv_cache":"dms_store_cache";
		
		handler = new ResultHandler(DMSStoreCartActivity.this);
		storeParams = new OrderInfo();
		 
		initViews();
		
		loadCartData();
		
		bindClickListeners();
		
		initRequestManager();
		 
		EventCenter.getInstance().addObserver(this); 
	}
	
	private void bindClickListeners(){
		topBarLeftImage.setOnClickListener(this);
		findViewById(R.id.store_topbar_right).setOnClickListener(this);
		emptyScanView.setOnClickListener(this);
		scanView.setOnClickListener(this);
		scanFooterView.setOnClickListener(this);
		emptyAddView.setOnClickListener(this);
		addProductView.setOnClickListener(this);
		addProductFooterView.setOnClickListener(this);
	}
	
	/**
	 * Count-only mode adds one ProductInfo per cached row. Spec mode groups rows by product code:
	 * rows A-red, A-blue and B give two entries. The A entry is built from A-red, has its add time
	 * cleared and holds [A-red, A-blue] in items. Because a HashMap is used, the entry order need
	 * not follow the cache order.
	 */
	private void loadCartItems(){
	    cartItems.clear();	
	    
        List<CartItem> items = JxcCacheManager.getInstance(this).loadPdCaches(cacheKey); 
        
        if(items != null && items.size() >0 ){
        	if(StoreCountHelper.getInstance().getDisplayType() == DisplayType.ONLY_COUNT){
        		for(int i = 0;i<items.size();i++ ){
        			ProductInfo pdinfo = new ProductInfo(items.get(i));
        			cartItems.add(pdinfo);
        		} 
        	}else{
        		// group cached spec items by product code
        		HashMap<String,List<CartItem>> dataMap = new HashMap<String, List<CartItem>>();
        		for(int i = 0;i<items.size();i++ ){
        			CartItem pdInfo = items.get(i);
        			if(dataMap.containsKey(pdInfo.getCode())){
        				dataMap.get(pdInfo.getCode()).add(pdInfo);
        			}else{
        				List<CartItem> item = new ArrayList<CartItem>();
        				item.add(pdInfo);
        				dataMap.put(pdInfo.getCode(), item);
        			}
     
        		} 
        		Set<String> keys = dataMap.keySet();
				for (String key : keys) {
					List<CartItem> i = dataMap.get(key);
					ProductInfo pdinfo = new ProductInfo(i.get(0));
					pdinfo.setAddTime((Long) null);
        			pdinfo.items.addAll(i);
        			cartItems.add(pdinfo);
				}
        	} 
        }
       
    } 
	
	
	/**
	 * Reuses an existing callback and service, loads the provider settings and allows 10000 ms
	 * before timing out, then starts locating.
	 */
	private void initRequestManager() {
		if (requestCallback == null) {
			requestCallback = new RequestCallback();
		}
		if (requestManager == null) {
			requestManager = new LocationService(requestCallback);
		}

		requestManager.loadProviderSetting(this);
		requestManager.setTimeoutMillis(10000);

		requestManager.start(DMSStoreCartActivity.this);

		requestManager.startLocating();
	}
	
	/**
	 * Static, with only a weak reference, so queued thread results do not keep a closed activity
	 * alive; once the activity is collected, messages are dropped. Every message dismisses the
	 * progress dialog, even when its code is unhandled.
	 */
	static class ResultHandler extends Handler {

		private WeakReference<DMSStoreCartActivity> activityRef;

		public ResultHandler(DMSStoreCartActivity activity) {
			activityRef = new WeakReference<DMSStoreCartActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DMSStoreCartActivity activity = activityRef.get();

			if (activity != null) {  
				activity.dismissProgressDialog();
				
				switch (msg.what) {

				// Submit result. Only success together with result code "1" counts as accepted,
				// and anything else re-enables the submit button with an error toast. On
				// acceptance, pictures are uploaded when the preview holds any, senior visits post
				// the suggested-order module event, and the suggestion screen opens for the chosen
				// customer.
				case 1008:
					
					UploadInfoResponse uploadResponse = (UploadInfoResponse)msg.obj;
					if (uploadResponse.isSuccess()) {

						if(uploadResponse.resultCode != null && "1".equals(uploadResponse.resultCode)){
							
							if(activity.imagePreview != null && activity.imagePreview.getCount() >0 ){
								UploadParams params = new UploadParams();
								params.uploadUrl = uploadResponse.uploadUrl;
								params.tenantId = LoginConfig.getInstance().getPersonTenantId(activity);
								params.uploadDir = uploadResponse.uploadDir;
								params.orderId = activity.storeParams.orderId;
								params.menuIdPic = "6419676605131294642";
								
								activity.imagePreview.setUploadParams(params);
								
								Intent startTent = new Intent(Intent.ACTION_RUN);
								startTent.setClass(activity, UpLoadService.class);
								activity.startService(startTent);
							}
							
							if(activity.seniorVisit){
								EventCenter.getInstance().postModule(ModuleType.Module.DMS_SUG_ORDER);
							}
							
							activity.openProductSelectSug(activity.customerSelectView.getCustomerId());
							
							// The caches are cleared only after the customer id has been read for
							// the suggestion screen.
							JxcCacheManager.getInstance(activity).deleteCmCache(activity.cacheKey);
							JxcCacheManager.getInstance(activity).deletePdCachesByCustomer(activity.cacheKey);
						    
							activity.showToast(activity.getString(R.string.submit_success)); 
						
						}else{
							activity.submitButton.setEnabled(true);
							CustomToast.showToast(activity,uploadResponse.resultMessage,0); 
						}
						
					}else{
						activity.submitButton.setEnabled(true);
						CustomToast.showNetErrorToast(activity,((StoreResponse) uploadResponse).resultCode); 
					}
					
					break;
				
				//上次订货
				case 1023:
				{
					// The temporary last-order key is cleared on every reply. A success with an
					// empty product list changes nothing else, and only a failed reply shows a
					// message, falling back to a default when the server sends none.
					LastCartResponse response = (LastCartResponse)msg.obj;
					
					JxcCacheManager.getInstance(activity).deletePdCachesByCustomer("jinxiaoqi_last_store_cache");
					
					if(response.isSuccess() && "1".equals(response.code)){
						if(response.order!= null && response.order.products != null && response.order.products.size() >0 ){
							
							// Count-only mode writes the returned products straight into the cart
							// key. Spec mode writes them under the separate last-order key
							// instead.
							JxcCacheManager.getInstance(activity).deletePdCachesByCustomer(activity.cacheKey);
							
							if(StoreCountHelper.getInstance().getDisplayType() ==  DisplayType.ONLY_COUNT){
								
								String dataKey = activity.cacheKey;
								
								for(ProductInfo pdInfo : response.order.products){
									pdInfo.setCacheKey(dataKey);
									JxcCacheManager.getInstance(activity).insertPdCache(pdInfo);
								}
							}else{
								String dataKey = "jinxiaoqi_last_store_cache";
								for(ProductInfo pdInfo : response.order.products){
									pdInfo.setCacheKey(dataKey);
									JxcCacheManager.getInstance(activity).insertPdCache(pdInfo);
								}
							} 
							
							activity.refreshView();
							activity.updateSubmitState();
							
						}
					}else{
						String error = response.message;
						CustomToast.showToast(activity,TextUtils.isEmpty(error)? activity.getString(R.string.require_last_pd_failure):error,0);
					}  
					
					break;
				}
				
				// Uses the connect-timeout text when the server gives no message. For an accepted
				// reply, a true flag opens the suggestion screen directly, and a false flag treats
				// data as an order id and fetches its products. Any other reply shows the message
				// and closes the screen.
				case 1024:{
					BooleanResponse response = (BooleanResponse)msg.obj; 
					String message = response.resultMessage;
					if(StringUtils.isEmpty(message)){
						message = activity.getString(R.string.connect_timeout);
					}
					
					if(response.isSuccess() && "1".equals(response.resultCode)){
						if(response.success){
							activity.openProductSelectSug(activity.customerSelectView.getCustomerId());
						}else{
							activity.queryStoreProducts(response.data);
						}
					}else{
						activity.showToast(message); 
						activity.finish();
					}

					break;
				}
				
				default:
					break;
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		if(requestManager != null)requestManager.destroy();
		
		super.onDestroy();
	}
	
	
    @Override
	protected void onResume() {
		super.onResume();
		refreshView();
		updateSubmitState(); 
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(customerSelectView != null  && firstFocus){
			customerSelectView.autoSelectSingle(true);
			firstFocus = false; 
			scrollView.fullScroll(View.FOCUS_UP);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	
	/**
	 * Stops locating but keeps the service, which onDestroy releases.
	 */
	private void cancelRequests() {  
		if (requestManager != null) {
			requestManager.stopLocating();
		}
	}
	
	
	
	/** 当前定位 */
	LocationInfo location;

	/**
	 * Both outcomes stop locating and post their follow-up task to the UI thread with
	 * runOnUiThread; the activity field gives those tasks access to the screen.
	 */
	class RequestCallback implements LocationCallback {
		final DMSStoreCartActivity activity = DMSStoreCartActivity.this;

		@Override
		public void onLocationFailed() {
			cancelRequests();
			
			runOnUiThread(new CartLocationClearTask(this));
		}

		@Override
		public void onLocationSuccess(LocationInfo locationInfo) {
			cancelRequests();
			
			runOnUiThread(new CartLocationResultTask(this, locationInfo));
			
		}
	}


}
