/*
 * Drives an inventory-count screen where the user picks a customer, a count range and a warehouse,
 * fills a cart of counted products by scanning or by product selection, and submits it. The cart
 * lives in JxcCacheManager under cacheKey, which onCreate chooses from the menu id and the
 * senior-visit flag; cartItems is only a copy that refreshView reloads from that cache. Network
 * requests run on ApiThread, and handleMessage handles each reply by message code: 33 for the
 * warehouse list, 40 for the stock map, 34 for the submit result. The stock map is stored in the
 * static cachedStockMap before the pending callback runs, and onDestroy clears it.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.EventCenter.EventMessage;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.listener.ItemCallback;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.kucunpandian.action.InventoryCheckHelper;
import com.wellavan.lightapp.dms.kucunpandian.model.CheckOrder;
import com.wellavan.lightapp.dms.kucunpandian.model.StockSummary;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiThread;
import com.wellavan.lightapp.dms.kucunpandian.message.CheckParamRequest;
import com.wellavan.lightapp.dms.kucunpandian.message.SaveCheckRequest;
import com.wellavan.lightapp.dms.kucunpandian.message.StockItemMapResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.StockUpperLimitRequest;
import com.wellavan.lightapp.dms.kucunpandian.message.StorehouseListResponse;
import com.wellavan.lightapp.dms.kucunpandian.message.SubmitResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.product.ProductSelectActivityDMS;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.adapter.DmsPanDianCartAdapter;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryOptions;
import com.wellavan.lightapp.product.model.StockItemInput;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Activity that owns the count form, reacts to its own clicks, and receives events from
 * EventCenter through hasData and refreshActivity.
 */
public class DMSPDActivity extends WqBaseActivity implements View.OnClickListener{
	private TitleBar titleBar;
	CustomerSelectView_Vertical customerSelector;
	private SingleSelectViewNew_vertical rangeSelector;
	SingleSelectViewNew_vertical warehouseSelector;
	private EditText remarkEdit;
	
	private NoNetView noNetView;
	private TextView noCarView;
	private View hasCarView;
	
	private View emptyListView;
	private View emptyScanView;
	private View emptyAddView;
	private View scanView;
	private View addProductView;
	
	private View topCartView;
	private View topCartFloatView;
	private View scanFloatView;
	private View addProductFloatView;
	
	private FloatScrollView cartScrollView;
	private ListViewInScroller cartListView;
	
	private DmsPanDianCartAdapter cartAdapter;
	
	ConfirmDialog deleteDialog;
	CartItem pendingItem;
	Button submitButton;
	private Button cancelButton;
	private ConfirmDialog submitDialog;
	
	private ItemCallback pendingCallback;
	
	/**
	 * Read from the "isShowCacheAlert" extra, default true; when false, a leftover cart is
	 * restored without asking the user.
	 */
	private boolean showCacheAlert=true;

	/**
	 * Cleared and refilled in place rather than replaced, because this list reference is passed to
	 * the adapter in initCartList.
	 */
	List<CartItem> cartItems=new ArrayList<CartItem>();
	
	/**
	 * Lets onWindowFocusChanged scroll to the top and place the floating bar only on the first
	 * focus change.
	 */
	private boolean firstFocus = true;
	/**
	 * While false, refreshCartItems leaves cartItems untouched and onResume skips
	 * updateSubmitButton; initCartList sets it once the leftover-cache question is settled without
	 * a dialog.
	 */
	boolean cacheLoaded=false;
	
	String cacheKey;
	/**
	 * Static, so other screens can read the last stock lookup; it is replaced on each successful
	 * code 40 reply and set to null in onDestroy.
	 */
	public static HashMap<String, StockSummary> cachedStockMap;
	private boolean isSeniorVisit=false;
	private boolean isJxsMenu=false;
	
	/**
	 * When true, updateSubmitButton keeps the submit button disabled even when the cart has items.
	 */
	public boolean submitDisabled;
	/**
	 * Generated once per activity instance and sent with every SaveCheckRequest, so repeated
	 * submits from this screen carry the same id.
	 */
	private String requestId=UUID.randomUUID().toString();
	/**
	 * Needs the layout from setContentView; the range selector offers PDLX_QBPD and PDLX_BFPD and
	 * starts with PDLX_QBPD selected.
	 */
	private void initViews(){
		customerSelector = (CustomerSelectView_Vertical)findViewById(R.id.cmSelect);
		customerSelector.setLabel(getString(R.string.customer));
		customerSelector.setHint(getString(R.string.select_customer_tips));
		customerSelector.setMustinput("1");
		
		// The DMS parameters are set only outside the isJxsMenu mode, where the customer comes
		// from the warehouse list instead.
		if (!isJxsMenu)
		{
			customerSelector
					.setDMSParam("2", null, null,
							"2");
		}
		
		rangeSelector=(SingleSelectViewNew_vertical) findViewById(R.id.pdlx);
		rangeSelector.setLabel(getString(R.string.range));
		rangeSelector.setMustinput("1");
		rangeSelector.setSelectable(true);
		List<SelectableItem> cartItemList = new ArrayList<SelectableItem>();
		cartItemList.add(new SelectableItem("PDLX_QBPD",getString(R.string.pd_all)));
		cartItemList.add(new SelectableItem("PDLX_BFPD",getString(R.string.pd_part)));
		rangeSelector.setValueItems(cartItemList);
		rangeSelector.setSelectedItem(new SelectableItem("PDLX_QBPD",getString(R.string.pd_all)));
		
		warehouseSelector=(SingleSelectViewNew_vertical) findViewById(R.id.storeHouse);
		warehouseSelector.setLabel(getString(R.string.warehouse));
		warehouseSelector.setHint(getString(R.string.select_warehouse_2));
		warehouseSelector.setMustinput("1");
		warehouseSelector.setSelectable(true);
		
		remarkEdit = (EditText) findViewById(R.id.remark_et);
		
		noCarView = (TextView) findViewById(R.id.noCar);
		hasCarView = findViewById(R.id.hasCar);
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		
		titleBar=(TitleBar) findViewById(R.id.titlebar);
		
		emptyListView=findViewById(R.id.empll);
		emptyScanView=findViewById(R.id.empScan);
		emptyAddView=findViewById(R.id.empAddP);
		scanView=findViewById(R.id.scan);
		addProductView=findViewById(R.id.addProduct);
		
		scanFloatView=findViewById(R.id.scanF);
		addProductFloatView=findViewById(R.id.addProductF);
		
		cartScrollView=(FloatScrollView) findViewById(R.id.cx_cart_sv);
		cartListView=(ListViewInScroller) findViewById(R.id.cx_cart_product_lv);
		
		submitButton=(Button) findViewById(R.id.btnSubmit);
		cancelButton=(Button) findViewById(R.id.btnCY);
		

		topCartFloatView=findViewById(R.id.llTopCartF);
		topCartView=findViewById(R.id.llTopCart);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.actionButton.setText(getString(R.string.records));
		titleBar.actionButton.setVisibility(View.VISIBLE);
		titleBar.titleText.setText(getString(R.string.warehouse_inventory));
	}
	
	/**
	 * 请求库存数据，成功后执行回调
	 */
	private void submitStockCheck(ItemCallback callback){
		// Only one callback is pending at a time; a second call before the reply replaces it, and
		// the code 40 handler runs it once and then clears it.
		showProgressDialog("");
		pendingCallback = callback;
		// The customer selector's id is sent as the customer for the stock lookup.
		StockUpperLimitRequest request=new StockUpperLimitRequest(auth_code, "",customerSelector.getCustomerId());
		new ApiThread(mHandler,request).start();	
	}
	
	/**
	 * 请求盘点参数（仓库列表）
	 * @param customerId
	 */
	void loadCustomerStock(String customerId) {
		// The menuId extra goes with the customer id; onCreate passes a null customer id in the
		// isJxsMenu mode.
		showProgressDialog("");
		CheckParamRequest request= new CheckParamRequest(auth_code, customerId, getIntent().getStringExtra("menuId"));
		new ApiThread(mHandler,request).start();	
	}
	
	/**
	 * Must run after initViews because it uses the views found there; each listener is a separate
	 * class that holds this activity.
	 */
	private void bindListeners(){
		submitButton.setOnClickListener(this);
		emptyScanView.setOnClickListener(this);
		scanView.setOnClickListener(this);
		scanFloatView.setOnClickListener(this);
		emptyAddView.setOnClickListener(this);
		addProductView.setOnClickListener(this);
		addProductFloatView.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.actionButton.setOnClickListener(this);
		deleteDialog = new ConfirmDialog(this,getString(R.string.res_msg_tip), getString(R.string.delete_pd_ask), ConfirmDialog.TYPE_TWO_BUTTONS, new DMSPDDeleteDialogListener(this));
		// Shared by back(), which sets its message before showing it; button1 is labelled
		// submit_pd and button2 cancel_pd.
		submitDialog = new ConfirmDialog(this,getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TWO_BUTTONS,new DMSPDBottomClickListener(this));
		submitDialog.setButtonText(getString(R.string.cancel_pd), R.id.button2);
		submitDialog.setButtonText(getString(R.string.submit_pd), R.id.button1);
		cartScrollView.setOnScrollListener(new DMSPDScrollListener(this));
		customerSelector.setOnCustomerSelectListener(new DMSPDCustomerSelectListener(this));
		warehouseSelector.setOnClickViewListener(new DMSPDStorehouseSelectListener(this));
		warehouseSelector.setOnChangeListener(new DMSPDCheckResultListener(this));
	}

	/**
	 * The picker gets the customer name as its hint and the typed keyword as its tag.
	 */
	final void openProductSelect(String keyword){
		Intent intent=new Intent(mContext, ProductSelectActivityDMS.class);
		QueryOptions options = new QueryOptions();
		options.filter = new ProductQuery();
		options.filter.enabledOnly = false;
		options.showImage = true;
		options.visible = true;
		options.sortOrder = ProductSelectManager.ProductPageType.DMS_PD;
		options.filter.listMode = ProductQuery.ProductListMode.PDXS;
		options.filter.withStock = true;
		options.filter.withPrice = true;
		options.checkable = false;
		options.tag = keyword;
		options.hint = customerSelector.getCustomerName();
		options.dataFilters.clear();
		options.showStock = InventoryCheckHelper.isProductReady(); // 选品行的计件盘点界面读 showStock
		options.singleMode = false; // 盘点不按账面库存限数：多于账面即盘盈
		
		// The cached cart items for this cacheKey are passed to the picker as dataFilters, after
		// the clear above.
		if(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey)!=null){
			options.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey));
		}
		
		options.entityClass = getClass();
		options.multiSelect=true;
		intent.putExtra("param", options);
		startActivity(intent);
	}
	
	/**
	 * The floating copy of the cart header is shown once the real header scrolls under the title
	 * bar. Example: title bar top 0 and height 120; header top 80 gives 80 < 120, so the float is
	 * shown; header top 300 hides it.
	 */
	final void updateTopCartVisibility(){
		int location[]=new int[2];
		int location2[]=new int[2];
		topCartView.getLocationOnScreen(location);
		titleBar.getLocationOnScreen(location2);
		int y=location[1];
		int height=titleBar.getHeight();
		
		if(y<location2[1]+height){
			topCartFloatView.setVisibility(View.VISIBLE);
		}else{
			topCartFloatView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The adapter is created before any refreshView call because refreshCartItems calls
	 * cartAdapter.setFunction. The method then takes one of three paths: the isJxsMenu reset, a
	 * prompt or silent restore of a leftover cart, or a fresh start.
	 */
	private void initCartList(){
		cartAdapter=new DmsPanDianCartAdapter(mContext, cartItems,InventoryCheckHelper.isProductReady(),cacheKey);
		cartAdapter.setListener(new DMSPDProductSelectListener(this));
		cartListView.setAdapter(cartAdapter);
		cartListView.setCacheColorHint(0);
		// Reached from the code 33 reply once the customer has been set; any leftover cart is
		// discarded, with no prompt.
		if (isJxsMenu)
		{
			cacheLoaded=true;
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);	
			refreshView();
			return;
		}
		
		CacheItem cmCache=JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
		boolean alert=false;
		
		if(cmCache!=null){
			if(isSeniorVisit && !getIntent().getStringExtra("cmId").equals(cmCache.getCode())){
				// 缓存的客户与当前拜访客户不同，清除缓存
				JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
				JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);	
			}
			
			// The cart cache is read after any mismatch deletion above, so a cache from another
			// visit customer comes back empty and causes no prompt.
			List<CartItem> cacheList=JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
			if(cacheList!=null&&cacheList.size()>0)alert=true;
		}
		// alert is true only when a customer cache exists and the cart cache for the same key
		// holds at least one item.
		if(alert){
			if(showCacheAlert){
				ConfirmDialog dialog=new ConfirmDialog(this, "", getString(R.string.pd_init_tip), ConfirmDialog.TYPE_TWO_BUTTONS, new DMSPDDialogListener(this));
				dialog.show();
			}else{
				cacheLoaded=true;
				restoreCustomerFromCache();
			}
		}else{
			// No leftover cart: both caches are wiped, so the count starts empty.
			cacheLoaded=true;
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			
			if (isSeniorVisit)
			{
				CustomerInfo cm=new CustomerInfo();
				cm.id = getIntent().getStringExtra("cmId");
				cm.name = getIntent().getStringExtra("cmName");
				cm.address = getIntent().getStringExtra("cmLocation");
				// In a senior visit the customer is fixed from the intent extras, the selector is
				// locked, and warehouses are requested for that customer at once.
				customerSelector.setEnabled(false);
				loadCustomerStock(cm.id);
				customerSelector.setCmCustomerInfo(cm);
				JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(cm, cacheKey));
			}
			else
			{
				loadCustomerInfo();
			}
			refreshView();
		}
	}

	/**
	 * resType "2" is passed to CustomerLoader; DMSPDCustomerSearchListener receives the result.
	 */
	private void loadCustomerInfo() {
		CmSelectParam param = new CmSelectParam();
		param.resType = "2";
		CustomerLoader.load(mContext, param, new DMSPDCustomerSearchListener(this));
	}

	/**
	 * Called after a successful submit: the counted items are dropped, but the customer is kept or
	 * re-saved so the next count can start.
	 */
	final void reloadCustomerCache(){
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
		
		if (isSeniorVisit)
		{
			CustomerInfo cm=new CustomerInfo();
			cm.id = getIntent().getStringExtra("cmId");
			cm.name = getIntent().getStringExtra("cmName");
			cm.address = getIntent().getStringExtra("cmLocation");
			customerSelector.setCmCustomerInfo(cm);
			JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(cm, cacheKey));
		}
		else
		{
			loadCustomerInfo();
		}
		
		updateSubmitButton();
	}
	
	/**
	 * Does nothing when no customer cache exists.
	 */
	final void restoreCustomerFromCache(){
		CacheItem cmCache=JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
		if(cmCache!=null){
			CustomerInfo customerInfo=JxcCacheManager.getInstance(mContext).toCustomerInfo(cmCache);
			customerSelector.setCmCustomerInfo(customerInfo);
			refreshView();
			updateSubmitButton();
			
		}
	}
	
	/**
	 * Reloads only after cacheLoaded; a null cache result leaves the list empty.
	 */
	private void refreshCartItems(){
		if(cacheLoaded){
			cartItems.clear();
			List<CartItem> list=JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
			if(list!=null){
				cartItems.addAll(list);
			}
			cartAdapter.setFunction(cacheKey);
		}
	}
	
	/**
	 * For PDLX_QBPD it refuses to submit while products from the offline store are missing from
	 * the cart, and shows a dialog with that count instead.
	 */
	final void submitCheckForm(){
		List<CartItem> cartItemList = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		
		int count = 0;
		
		ProductQuery query = new ProductQuery();
		query.keyword = ProductSelectManager.getInstance().keyword;
		query.enabledOnly = true;
		query.listMode = ProductQuery.ProductListMode.PDXS;
		// Integer.MAX_VALUE as the limit, so the whole matching offline list is checked.
		query.limit="2147483647";
		List<Product> productList = OfflineProductStore.getInstance(mContext).queryProducts(query);
		
		//查询未盘点商品总数为count
		if(productList!=null && productList.size()>0 && "PDLX_QBPD".equals(rangeSelector.getSelectedId())){
			for(int i=0;i<productList.size();i++){
				boolean isExsit = false;
				if(cartItemList ==null || cartItemList.size()==0){
					count = count + productList.size();
					break;
				}
				for(int j=0;j<cartItemList.size();j++){
					String s = cartItemList.get(j).getProductId();
					if(s.equals(productList.get(i).getId())){
						isExsit = true;
						break;
					}
				}
				if(!isExsit){
					count++;
				}
			}
		}
		
		if(count>0){
			ConfirmDialog dialog=new ConfirmDialog(this, getString(R.string.res_msg_tip), String.format(getString(R.string.submit_pd_check_2), count),ConfirmDialog.TYPE_ONE_BUTTON,null);
			dialog.show();
			return;
		}
		
		// Built from the current selections and the cached cart rather than from cartItems; each
		// cached line supplies product, unit, count and batch number.
		CheckOrder order=new CheckOrder();
		order.seniorVisitId = getIntent().getStringExtra("seniorVisitId");
		order.customerId = customerSelector.getCustomerId();
		order.storehouseId = warehouseSelector.getSelectedId();
		order.checkType = rangeSelector.getSelectedId();
		order.remark = remarkEdit.getText().toString();
		
		if(cartItemList!=null && cartItemList.size()>0){
			for(int i=0;i<cartItemList.size();i++){
				StockItemInput input=new StockItemInput();
				input.setProductId(cartItemList.get(i).getProductId());
				input.setUnitId(cartItemList.get(i).getUnitId());
				input.setCount(cartItemList.get(i).getCount());
				input.setBatchNo(cartItemList.get(i).getBatchNo());
				order.items.add(input);
			}
		}
		SaveCheckRequest message=new SaveCheckRequest(auth_code,requestId,order);
		showProgressDialog("");
		new ApiThread(mHandler,message).start();	
	}
	
	/**
	 * Used after each cart change: it reloads the cart, updates the list, switches between the
	 * empty view and the scan and add buttons, and repositions the floating bar.
	 */
	final void refreshView(){
		refreshCartItems();
		// cartAdapter is still null in the isJxsMenu mode until the warehouse reply reaches
		// initCartList, and onResume calls this method before then.
		if(cartAdapter!=null){
			cartAdapter.notifyDataSetChanged();
			cartScrollView.postScrollUpdate();
			cartListView.postLayoutFix();
		}
		
		if (cartItems != null && cartItems.size() > 0) 
		{
			scanView.setVisibility(View.VISIBLE);
			addProductView.setVisibility(View.VISIBLE);
			emptyListView.setVisibility(View.GONE);
		}
		else
		{
			scanView.setVisibility(View.GONE);
			addProductView.setVisibility(View.GONE);
			emptyListView.setVisibility(View.VISIBLE);
		}
		
		// Once a warehouse is chosen, changing the customer first asks for confirmation through
		// DMSPDCustomerChangeListener.
		if(StringUtils.isEmpty(warehouseSelector.getSelectedId())){
			customerSelector.setOnSelectClickDialog(null, null);
		}else{
			customerSelector.setOnSelectClickDialog(getString(R.string.change_jxs_tips),new DMSPDCustomerChangeListener(this));
		}
		
		updateTopCartVisibility();
	}
	
	/**
	 * Example: 3 cached items show the submit text followed by "(3)" and enable the button unless
	 * submitDisabled is true; 0 items or a null cache show the plain text and disable it.
	 */
	final void updateSubmitButton(){
		int count = 0;
		
		List<CartItem> cartItemList = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		if(cartItemList !=null){
			count = count + cartItemList.size();
		}
		if(count>0){
			submitButton.setEnabled(submitDisabled?false:true);
			submitButton.setText(getString(R.string.submit)+"("+count+")");
		}else{
			submitButton.setEnabled(false);
			submitButton.setText(getString(R.string.submit));
		}
	}
	


	@Override
	public void back() {
		List<CartItem> list=new ArrayList<CartItem>();
		List<CartItem> cacheList=JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		if(cacheList!=null)list.addAll(cacheList);
		if(list.size()>0){
			submitDialog.setMessage(getString(R.string.pd_left_ask));
			submitDialog.show();
		}else{
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	}
	
	
	
	/**
	 * The progress dialog is dismissed before each reply is handled, whatever its code.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		dismissProgressDialog();
		switch (msg.what) {
			
			case 34:
				SubmitResponse response=(SubmitResponse) msg.obj;
				// Failure means an unsuccessful reply or code "0"; the server message is shown, or
				// connect_timeout when the message is empty.
				if(!response.isSuccess() || "0".equals(response.code)){
					showToast(StringUtils.isEmpty(response.message)?getString(R.string.connect_timeout):response.message);
				}else{
					// On success the cart is cleared, the other screens are notified and closed,
					// and the detail screen opens for the returned id with the same menuId.
					reloadCustomerCache();
					if(isSeniorVisit)
					EventCenter.getInstance().postModule(ModuleType.Module.DMS_PD);
					else
					EventCenter.getInstance().postEvent("reinit_activity", null,
							DMSRecordsListPDActy.class);
					
					EventCenter.getInstance().postEvent("close_activity", null,
							DMSPDActivity.class);
					EventCenter.getInstance().postEvent("close_activity", null,
							DMSPDDetailActivity.class);
					Intent intent=new Intent(mContext, DMSPDDetailActivity.class);
					intent.putExtra("id", response.id);
					intent.putExtra("menuId", getIntent().getStringExtra("menuId"));
					startActivity(intent);
					finish();
				}
				break;
			case 40:
				StockItemMapResponse stockItemMapResponse=(StockItemMapResponse) msg.obj;
				
				// Only a successful reply with code exactly "1" replaces the stock map and runs
				// the pending callback.
				if(!stockItemMapResponse.isSuccess() || !"1".equals(stockItemMapResponse.code)){
					showToast(StringUtils.isEmpty(stockItemMapResponse.message)?getString(R.string.connect_timeout):stockItemMapResponse.message);
				}else{
					cachedStockMap=stockItemMapResponse.itemsById;
					if(pendingCallback!=null)pendingCallback.onPause(null);
					pendingCallback = null;
				}
				break;
			case 33:
				StorehouseListResponse storehouseListResponse=(StorehouseListResponse) msg.obj;
				
				// Three outcomes: failure shows NoNetView with a retry listener, code "2" shows
				// noCarView, and code "1" fills the warehouse selector; any other code changes
				// nothing.
				if(!storehouseListResponse.isSuccess() || "0".equals(storehouseListResponse.code)){
					hasCarView.setVisibility(View.GONE);
					noNetView.setVisibility(View.VISIBLE);
					noNetView.setMsg(StringUtils.isEmpty(storehouseListResponse.message)?getString(R.string.connect_timeout):storehouseListResponse.message,true);
					noNetView.setOnClickListener(new DMSPDQueryClickListener(this));
				}else if("2".equals(storehouseListResponse.code)){
					hasCarView.setVisibility(View.GONE);
					noNetView.setVisibility(View.GONE);
					noCarView.setVisibility(View.VISIBLE);
				}else if ("1".equals(storehouseListResponse.code)) {
					
					// An empty warehouse list closes the screen after a toast.
					if(storehouseListResponse.storehouses.size()==0){
						showToast("没有可选盘点的仓库！");
						finish();
						return;
					}
					
					// 经销商菜单：以第一个仓库的归属作为客户
					if (isJxsMenu)
					{
						// Both id and name are taken from the first warehouse's code; the caches
						// are cleared before initCartList, which then clears them again in its
						// isJxsMenu path.
						CustomerInfo cm=new CustomerInfo();
						cm.id = storehouseListResponse.storehouses.get(0).code;
						cm.name = storehouseListResponse.storehouses.get(0).code;
						customerSelector.setCmCustomerInfo(cm);
						JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
						JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
						hasCarView.setVisibility(View.VISIBLE);
						initCartList();
					}
					warehouseSelector.setValueItems(storehouseListResponse.storehouses);
					// A default warehouse from the server wins; otherwise a single warehouse is
					// selected automatically, and with several none is selected.
					if(storehouseListResponse.defaultStorehouse!=null){
						warehouseSelector.setSelectedItem(storehouseListResponse.defaultStorehouse);
					}else if(storehouseListResponse.storehouses.size()==1)
						warehouseSelector.setSelectedItem(storehouseListResponse.storehouses.get(0));
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void hasData(EventMessage msg) {
		List<CartItem> list=(List<CartItem>) msg.data;
		if(list!=null){
			JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
			
			for(CartItem item:list){
				item.resetCacheId();
				item.setFunction(cacheKey);
				item.setUpdateTime(System.currentTimeMillis());
				JxcCacheManager.getInstance(this).insertPdCache(item);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled scans and selections are ignored.
		if(resultCode==RESULT_OK){
			// 291 is the request code that onClick uses to start the scanner; the scanned text is
			// handled only after a fresh stock lookup, through DMSPDStringRequestCallback.
			if(requestCode==291&&data!=null){
				Bundle bundle = data.getBundleExtra("qrResult");
				String result = bundle.getString("result");
				
				submitStockCheck(new DMSPDStringRequestCallback(this, result));
			}else if(requestCode==1002&&data!=null){
				List<CartItem> list=(List<CartItem>) data.getSerializableExtra("selectedList");
				if(list!=null){
					JxcCacheManager.getInstance(this).updatePdCaches(list);
					refreshView();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btb_ib_left:
			back();
			break;
		case R.id.btb_btn_right:
			// Opens the records list with this screen's menuId.
			Intent i=new Intent(mContext, DMSRecordsListPDActy.class);
			i.putExtra("menuId", getIntent().getStringExtra("menuId"));
			mContext.startActivity(i);
			break;
		case R.id.empScan:
		case R.id.scan:
		case R.id.scanF:
			if(StringUtils.isEmpty(customerSelector.getCustomerName())){
				showToast(getString(R.string.select_customer_tips));
			}else if(StringUtils.isEmpty(warehouseSelector.getSelectedId())){
				showToast(getString(R.string.select_warehouse_2));
			}else{
				MobclickAgent.onEvent(mContext, "dms_kucunpandian_scan");
				Intent intent = null;
				intent = new Intent(mContext, OrderCaptureActivity.class);
				startActivityForResult(intent, 291);
			}
			break;
		case R.id.empAddP:
		case R.id.addProduct:
		case R.id.addProductF:
			if(StringUtils.isEmpty(customerSelector.getCustomerName())){
				showToast(getString(R.string.select_customer_tips));
			}else if(StringUtils.isEmpty(warehouseSelector.getSelectedId())){
				showToast(getString(R.string.select_warehouse_2));
			}else{
				// Adding products first fetches stock for the customer; DMSPDRequestCallback
				// continues once the code 40 reply arrives.
				submitStockCheck(new DMSPDRequestCallback(this));
			}
			
		
			break;
		case R.id.btnSubmit:
			if(StringUtils.isEmpty(customerSelector.getCustomerName())){
				showToast(getString(R.string.select_customer_tips));
			}else if(StringUtils.isEmpty(warehouseSelector.getSelectedId())){
				showToast(getString(R.string.select_warehouse_2));
			}else
				submitCheckForm();
			break;
		case R.id.btnCY:
			if(StringUtils.isEmpty(customerSelector.getCustomerName())){
				showToast(getString(R.string.select_customer_tips));
			}else if(StringUtils.isEmpty(warehouseSelector.getSelectedId())){
				showToast(getString(R.string.select_warehouse_2));
			}else{
				Intent intent=new Intent(mContext, DMSPDCYActivity.class);
				intent.putExtra("function", cacheKey);
				startActivity(intent);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initializeHandler();
		EventCenter.getInstance().addObserver(this);
		isSeniorVisit=getIntent().getBooleanExtra("isSeniorVisit", false);
		
		// 经销商盘点菜单
		if ((""+this.getIntent().getStringExtra("menuId")).equals("7064427786682611018"))
		{
			isJxsMenu=true;
		}
		// Each mode uses its own cacheKey, so carts from different modes do not overwrite each
		// other.
		if (isJxsMenu)
		{
			cacheKey = "dms_pd_jxs_cache";
		}
		else
		{
			if(!isSeniorVisit){
				cacheKey  = "dms_pd_yd_cache";
			}else{
				cacheKey  = "dms_pd_yd_sv_cache";
			}
		}
		
		showCacheAlert=getIntent().getBooleanExtra("isShowCacheAlert", true);
		setContentView(R.layout.dms_pd_layout);
		
		this.initViews();
		
		this.bindListeners();
		
		EventCenter.getInstance().addObserver(this);
		
		
		// In the isJxsMenu mode the form stays hidden until the warehouse reply arrives, and the
		// cart is set up there instead of here.
		if (isJxsMenu)
		{
			customerSelector.setVisibility(View.GONE);
			hasCarView.setVisibility(View.GONE);
			noNetView.setVisibility(View.GONE);
			noCarView.setVisibility(View.GONE);
			loadCustomerStock(null);
		}
		else
		{
			initCartList();
		}
		
		// The "toSelectProduct" extra opens the product picker right after setup with an empty
		// keyword.
		if(this.getIntent().getBooleanExtra("toSelectProduct", false)){
			this.openProductSelect("");
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cleared so a later screen does not read stock data left from this one.
		cachedStockMap=null;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so cart changes made in the picker or other screens show on
		// return; the submit count waits for cacheLoaded.
		refreshView();
		if(cacheLoaded)updateSubmitButton();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(firstFocus){
			firstFocus = false;
			// Scrolls to the top once after layout, when screen positions are valid for
			// updateTopCartVisibility.
			cartScrollView.fullScroll(View.FOCUS_UP);
			updateTopCartVisibility();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void refreshActivity(EventMessage msg) {
		// Called with the current warehouse id and customer name, then both caches for this
		// cacheKey are cleared and the view and submit button are redrawn empty.
		InventoryCheckHelper.requestInventoryCheck(warehouseSelector.getSelectedId(),customerSelector.getCustomerName(),null);
		JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
		refreshView();
		updateSubmitButton();
	}
}
