/*
 * Builds a transfer order that moves a cart of products from an outbound to an inbound warehouse,
 * with a manager, a date and a remark. onCreate reads the extras, builds the views, registers with
 * EventCenter and fetches the warehouse list on a RequestThread. ResultHandler gets that reply as
 * message 1029, fills both selectors and calls getKey, which decides whether to keep the cart
 * cached in JxcCacheManager under cacheKey and restores the fields from dbdInfo. Products are
 * picked directly or after a scan; hasData writes delivered items into the cache, and onResume and
 * refreshCartView reload them from there. The submit checks end in a confirmation dialog.
 * submitDbd sends a SaveRequest whose reply, message 1028, clears the cache and closes the screen.
 */
package com.wellavan.lightapp.diaobodan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;
import com.wellavan.lightapp.diaobodan.net.RequestThread;
import com.wellavan.lightapp.diaobodan.response.CreateIdResponse;
import com.wellavan.lightapp.diaobodan.response.SaveRequest;
import com.wellavan.lightapp.diaobodan.response.StorehouseListResponse;
import com.wellavan.lightapp.diaobodan.response.StorehouseRequest;
import com.wellavan.lightapp.diaobodan.warehouse.WarehouseSettings;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.adapter.DmsCountCartAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.store.helper.StoreCountHelper;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.SingleSelectViewNew;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 调拨单
 *
 */
public class AddDBDActivity extends WqBaseActivity implements View.OnClickListener,
		ConfirmDialog.ConfirmDialogListener, OnItemListener {
	/**
	 * Request code that onActivityResult matches to send scanner results into product selection.
	 */
	private static final int SCAN_REQUEST_CODE = 0x123;

	private static final String EXTRA_DBD_INFO = "dbd";

	/**
	 * Event tag posted to DBDListActivity after a save is accepted.
	 */
	private static final String BROADCAST_EVENT_TAG_REINIT = "reinit_activity";

	
	
	private TextView topBarTitle;
	private ImageView topBarLeftImage;

	private FloatScrollView scrollView;

	View titleBar;
	
	/**
	 * In-memory copy of the cached cart. loadCartItems refills this same list object in place, so
	 * the adapter built in getKey, which holds this list, always sees the current items.
	 */
	List<CartItem> cartItems = new ArrayList<CartItem>();
	
	/**
	 * Set from the isSeniorVisit extra. It selects a separate cache key, discards any cached cart
	 * on entry and skips the confirmation on leaving.
	 */
	private boolean seniorVisit = false;
	/**
	 * Stays true until the first window focus, so the first onResume does not refresh; the first
	 * cart load happens in getKey after the warehouse reply.
	 */
	private boolean first = true;
	
	private ListViewInScroller productListView;
	private DmsCountCartAdapter productAdapter;
	private View footView;
	private ConfirmDialog deleteConfirmDialog;
	private ConfirmDialog initTipDialog;
	private ConfirmDialog reportTipDialog;

	private View emptyLayout,empScanButton, empAddButton, scanButton, addProductButton, scanFloatButton, addProductFloatButton;

	Button submitButton;

	

	SingleSelectViewNew outWarehouseView;
	SingleSelectViewNew inWarehouseView;
	ConfirmDialog storehouseTipDialog;

	EditText remarkEdit;

	
	EmployeeSelectView dealPersonView;
	DateViewNoClear dateView;
	
	ConfirmDialog backConfirmDialog;
	private ConfirmDialog warningDialog;
	
	View topCartLayoutFloat;
	View topCartLayout;
	/**
	 * Cart item waiting for delete confirmation, set in onItemSelected and used by the button1
	 * branch of onClick.
	 */
	private CartItem selectedItem;

	/**
	 * Key under which JxcCacheManager stores this screen's cart: "dbd_sv_cache" for a senior
	 * visit, otherwise "dbd_cache".
	 */
	String cacheKey;
	/**
	 * Filled from the storehouse reply; WarehouseSettings picks the restored selection out of
	 * these lists.
	 */
	private List<ChexiaoCheckItem> outWarehouseOptions = new ArrayList<ChexiaoCheckItem>();
	private List<ChexiaoCheckItem> inWarehouseOptions = new ArrayList<ChexiaoCheckItem>();

	

	String remark = "";

	TransferOrder dbdInfo;


	private ResultHandler resultHandler;

	/**
	 * Sent with each SaveRequest and replaced only after a save is accepted, so repeated submits
	 * before that carry the same id.
	 */
	private String requestId = UUID.randomUUID().toString();

	private ProductFilterTabs selectFilter;


	
	/**
	 * Runs after the warehouse list arrives. A senior visit always drops the cached cart. A normal
	 * visit with cached items and showAlert on shows initTipDialog and does not refresh the cart
	 * here. Otherwise the cart view and submit label are refreshed. It then builds the adapter and
	 * restores the warehouse, remark, date and manager fields.
	 */
	private void getKey() {
		if(seniorVisit){
			// 清理缓存
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			refreshCartView();
			updateSubmitButton();
		}else{
			List<CartItem> listCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
			if (listCartItems != null && listCartItems.size() > 0) {
				if (showAlert) {
					initTipDialog.setMessage(getString(R.string.dbd_init_tip));
					initTipDialog.show();
				}else{
					refreshCartView();
					updateSubmitButton();
				}
			}else{
				JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
				refreshCartView();
				updateSubmitButton();
			}
		}
		// The adapter is built after the refreshes above, which is why refreshCartView null-checks
		// it; it shares the cartItems list.
		productAdapter = new DmsCountCartAdapter(mContext, cartItems,
				WarehouseSettings.getInstance(this).isUnitModeEnabled());
		productAdapter.setListener(this);
		productListView.setAdapter(productAdapter);
		productListView.setCacheColorHint(0);

		// 恢复仓库显示
		outWarehouseView.setSelectedItem(WarehouseSettings.getInstance(mContext).getOutWarehouse(outWarehouseOptions));
		inWarehouseView.setSelectedItem(WarehouseSettings.getInstance(mContext).getInWarehouse(inWarehouseOptions));
		// 备注显示
		if (!StringUtils.isEmpty(dbdInfo.remark)) {
			remarkEdit.setText(dbdInfo.remark);
		}
		// 保存日期显示
		if (!StringUtils.isEmpty(dbdInfo.date)) {
			dateView.setValue(dbdInfo.date);
		}

		// 负责人显示
		if (!StringUtils.isEmpty(dbdInfo.emp)) {
			EmployeeInfo e = new EmployeeInfo();
			e.id = dbdInfo.emp;
			e.name = dbdInfo.empName;

			dealPersonView.setEmpInfo(e);
		}
	}
	
	/**
	 * Shows a progress dialog and fetches the storehouse list on a worker thread; the reply comes
	 * back as message 1029 on resultHandler. The parameter shadows the cacheKey field and is only
	 * passed into the request; onCreate passes "5".
	 */
	private void requestDbdData(String cacheKey) {
		showProgressDialog("");
		String userUid = LoginConfig.getInstance().getToken(this);
		StorehouseRequest request = new StorehouseRequest(userUid, "",cacheKey);
		new RequestThread(resultHandler, request).start();
	}
	
	/**
	 * Set from the isShowAlert extra; when false, a cached cart is restored without asking.
	 */
	private boolean showAlert = true;

	

	/**
	 * 刷新购物车信息
	 */
	final void refreshCartView() {
		loadCartItems();
		if (productAdapter != null) {
			productAdapter.notifyDataSetChanged();
		}

		if (cartItems == null || cartItems.size() <= 0) {
			scanButton.setVisibility(View.GONE);
			addProductButton.setVisibility(View.GONE);
			footView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			scanButton.setVisibility(View.VISIBLE);
			addProductButton.setVisibility(View.VISIBLE);
			footView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	

	/**
	 * Empty input does nothing; otherwise the loaded customers go to a ProductFetchCallback that
	 * carries the given info.
	 */
	final void selectCustomer(String customerInfo) {
		if (!StringUtils.isEmpty(customerInfo)) {
			CustomerLoader.load(mContext, true, false, new ProductFetchCallback(
					AddDBDActivity.this, customerInfo));
		}
	}

	/**
	 * The label shows the item count; for example, 3 cart items give the submit text followed by
	 * "(3)".
	 */
	final void updateSubmitButton() {

		if (cartItems.size() > 0) {
			submitButton.setText(getString(R.string.submit) + "("
					+ cartItems.size() + ")");
		} else {
			submitButton.setText(getString(R.string.submit));
		}
	}

	/**
	 * Opens the product picker set up for the transfer-order page. The scan code goes in as the
	 * tag (empty when adding by hand), five filter tabs are preselected, and in unit mode the
	 * cached cart items are passed as data filters. onActivityResult handles only the scan request
	 * code, so request 1111 returns nothing there.
	 */
	private void openProductSelect(String scanCode) {
		Intent intent = new Intent(mContext, ProductSelectActivityNew.class);

		QueryConfig queryConfig = new QueryConfig();
		queryConfig.sortOrder = ProductSelectManager.ProductPageType.DBD;
		queryConfig.checkable = false;
		// get(0) needs a chosen out warehouse; every caller reaches this only after
		// checkWarehouses has passed.
		ChexiaoCheckItem wq = (ChexiaoCheckItem) outWarehouseView.getSelectedItems().get(0);

		queryConfig.enabled = true;
		queryConfig.tag = scanCode;
		queryConfig.enableSearch = true;
		queryConfig.hint = "";
		queryConfig.dataFilters.clear();

		queryConfig.visible = WarehouseSettings.getInstance(this)
				.isUnitModeEnabled();
		queryConfig.selectedItems.add(selectFilter.newTab);
		queryConfig.selectedItems.add(selectFilter.hotTab);
		queryConfig.selectedItems.add(selectFilter.promoTab);
		queryConfig.selectedItems.add(selectFilter.giftTab);
		queryConfig.selectedItems.add(selectFilter.collectTab);

		if (JxcCacheManager.getInstance(this).loadPdCaches(cacheKey) != null &&  WarehouseSettings.getInstance(this)
				.isUnitModeEnabled())
			queryConfig.dataFilters.addAll(JxcCacheManager.getInstance(this).loadPdCaches(cacheKey));
		queryConfig.entityClass = getClass();
		queryConfig.filter = new ProductQuery();
		queryConfig.filter.enabled = false;
		queryConfig.filter.remark = remark;
		queryConfig.multiSelect = false;

		intent.putExtra("param", queryConfig);
		startActivityForResult(intent, 1111);
	}

	

	/**
	 * Binds the views, builds the dialogs and wires the warehouse listeners. It must run before
	 * setListeners, which uses dateView from initFooterViews.
	 */
	private void initViews() {
		
		titleBar = findViewById(R.id.storeTitle);
		topBarLeftImage = (ImageView) findViewById(R.id.store_topbar_img_left);
		topBarTitle = (TextView) findViewById(R.id.store_topbar_tv_center);
		scrollView = (FloatScrollView) findViewById(R.id.store_cart_sv);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		emptyLayout = findViewById(R.id.empll);
		empScanButton = findViewById(R.id.empScan);
		empAddButton = findViewById(R.id.empAddP);
		scanButton = findViewById(R.id.scan);
		addProductButton = findViewById(R.id.addProduct);
		scanFloatButton = findViewById(R.id.scanF);
		addProductFloatButton = findViewById(R.id.addProductF);
		topCartLayoutFloat = findViewById(R.id.llTopCartF);

		outWarehouseView = (SingleSelectViewNew) findViewById(R.id.out_warehouse);
		outWarehouseView.setMustinput("1");
		outWarehouseView.setLabel(getString(R.string.out_warehouse_2));
		outWarehouseView.setSelectable(true);

		inWarehouseView = (SingleSelectViewNew) findViewById(R.id.in_warehouse);
		inWarehouseView.setMustinput("1");
		inWarehouseView.setLabel(getString(R.string.in_warehouse_2));
		inWarehouseView.setSelectable(true);

		topCartLayout = findViewById(R.id.llTopCart);

		productListView = (ListViewInScroller) findViewById(R.id.store_cart_product_lv);
		// emptyLayout is reassigned here, so refreshCartView toggles this empty view rather than
		// the one found earlier.
		emptyLayout = findViewById(R.id.emptyViewAdd);
		productListView.setEmptyView(emptyLayout);
		productListView.setHeaderDividersEnabled(false);
		
		scrollView.setOnScrollListener(new ScrollVisibilityListener(
				this));
		// An optional title extra replaces the default add-order title.
		if(getIntent().hasExtra("title")){
			topBarTitle.setText(getIntent().getStringExtra("title"));
		}else{
			topBarTitle.setText(getString(R.string.add_dbd));
		}
		
		// The activity is this dialog's listener; onClick treats button1 as confirming the delete
		// and button2 as cancelling it.
		deleteConfirmDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				getString(R.string.delete_pd_ask),
				ConfirmDialog.TYPE_TWO_BUTTONS, this);
		
		initTipDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip), getString(R.string.dbd_init_tip),
				ConfirmDialog.TYPE_TWO_BUTTONS, new ClearCacheClickListener(this));
		
		storehouseTipDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				getString(R.string.click_storehouse_tips),
				ConfirmDialog.TYPE_TWO_BUTTONS, new ClearAndResetClickListener(this));
		
		// Single-button dialog that checkWarehouses reuses, swapping its message for each case.
		warningDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				getString(R.string.rg_first_cm_than_product),
				ConfirmDialog.TYPE_ONE_BUTTON, null);
		
		backConfirmDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TWO_BUTTONS,
				new ExitDialogClickListener(this));
		
		initFooterViews();

		reportTipDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				getString(R.string.report_tip),
				ConfirmDialog.TYPE_TWO_BUTTONS, new SubmitClickListener(this));
		
		

		outWarehouseView
				.setOnClickViewListener(new SelectClickListener(this));
		outWarehouseView
				.setOnChangeListener(new OutWarehouseSelectListener(
						this));
		inWarehouseView
				.setOnChangeListener(new InWarehouseSelectListener(
						this));
	}
	
	/**
	 * Sets the manager to the logged-in user by default; getKey replaces it when dbdInfo names a
	 * manager.
	 */
	private void initFooterViews() {
		
		footView = findViewById(R.id.foot);
		remarkEdit = (EditText) findViewById(R.id.info_remark_et);
		remarkEdit.addTextChangedListener(new TextFormatWatcher(this));
		

		dealPersonView = (EmployeeSelectView) findViewById(R.id.deal_person);
		dealPersonView.setLabel(getString(R.string.managers));
		dealPersonView.setMustinput("1");

		EmployeeInfo e = new EmployeeInfo();
		e.id = LoginConfig.getInstance()
				.getPersonUserId(mContext);
		e.name = LoginConfig.getInstance()
				.getPersonName(mContext);

		dealPersonView.setEmpInfo(e);

		dateView = (DateViewNoClear) findViewById(R.id.dbd_date);
		dateView.setLabel(getString(R.string.allocation_date_2));
        dateView.setEditable(false);
		dateView.setMustinput("1");

	}


	/**
	 * The out warehouse is checked before the in warehouse, so only the first missing one is
	 * reported.
	 */
	private boolean checkWarehouses() {
		boolean ret = false;
		if (StringUtils.isEmpty(outWarehouseView.getSelectedValue())) {
			warningDialog
					.setMessage(getString(R.string.select_out_warehouse));
			warningDialog.show();
		} else if (StringUtils.isEmpty(inWarehouseView.getSelectedValue())) {
			warningDialog.setMessage(getString(R.string.select_in_warehouse));
			warningDialog.show();
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Sends all of dbdInfo with requestId on a worker thread; the reply comes back as message
	 * 1028.
	 */
	final void submitDbd() {
		showProgressDialog("");

		String userUid = LoginConfig.getInstance()
				.getToken(this);
		SaveRequest request = new SaveRequest(userUid, dbdInfo, requestId);

		RequestThread thread = new RequestThread(resultHandler, request);
		thread.start();
	}

	private void setListeners() {
		topBarLeftImage.setOnClickListener(this);
		empScanButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		scanFloatButton.setOnClickListener(this);

		empAddButton.setOnClickListener(this);
		addProductButton.setOnClickListener(this);
		addProductFloatButton.setOnClickListener(this);

		dateView.setOnDateChangedListener(new DateRangeCheckListener(this));
	}

	/**
	 * 从数据库中读取购物车数据
	 */
	private void loadCartItems() {
		cartItems.clear();
		List<CartItem> temp = JxcCacheManager.getInstance(this).loadPdCaches(
				cacheKey);
		if (temp != null && temp.size() > 0) {
			cartItems.addAll(temp);
		}
	}

	

	@Override
	public void onItemSelected(CartItem item) {
		deleteConfirmDialog.show();
		selectedItem = item;
	}

	@Override
	public void back() {
		List<CartItem> listCartItems = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		if (listCartItems != null && listCartItems.size() > 0 && !seniorVisit) {
			backConfirmDialog.setMessage(getString(R.string.dbd_selectproduct_tip));
			backConfirmDialog.show();
		} else {
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			finish();
		}
	}

	@Override
	public void hasData(EventCenter.EventMessage data) {
		List<CartItem> listCartItems = (List<CartItem>) data.data;
		if (listCartItems != null) {
			if (StoreCountHelper.getInstance().isSpecEnabled()) {
				JxcCacheManager.getInstance(this).deletePdCachesByCustomer(cacheKey);
			}
			for (CartItem c : listCartItems) {
				c.setCacheKey(cacheKey);
				c.setUpdateTime(System.currentTimeMillis());
				JxcCacheManager.getInstance(this).insertPdCache(c);
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode  == RESULT_OK ) {
			switch (requestCode) {
			case SCAN_REQUEST_CODE:
				if (data != null) {
					Bundle resultBundle = data.getBundleExtra("qrResult");
					String result = resultBundle.getString("result");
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
		switch (v.getId()) {
		case R.id.store_topbar_img_left:
			back();
			break;
		case R.id.empAddP:
		case R.id.addProduct:
		case R.id.addProductF:
			// Adding or scanning is allowed only after both warehouses have been chosen.
			if (checkWarehouses()) {
				openProductSelect("");
			}
			break;
		case R.id.empScan:
		case R.id.scan:
		case R.id.scanF:
			if (checkWarehouses()) {
				MobclickAgent.onEvent(mContext, "diaobodan_scan");
				Intent scanIntent = new Intent(mContext,
						OrderCaptureActivity.class);
				startActivityForResult(scanIntent, SCAN_REQUEST_CODE);
			}
			break;
		case R.id.button1:
			if(selectedItem != null){
				// After a successful delete, the cart is reloaded and the list and its enclosing
				// scroll view are laid out again.
				boolean deleteSuccess = JxcCacheManager.getInstance(mContext).deletePdCache(
						selectedItem);
				if (deleteSuccess) {

					updateSubmitButton();
					refreshCartView();
					productListView.postLayoutFix();
					scrollView.postScrollUpdate();
				} else {

					showToast(getString(R.string.delete_failure));
				}
			}
			// The dialog is dismissed whether or not the delete succeeded.
			deleteConfirmDialog.dismiss();
			break;
		case R.id.button2:
			deleteConfirmDialog.dismiss();
			break;
		case R.id.btnSubmit:
			// Checks run in order, and the first failure shows a toast and stops: empty cart,
			// missing products, no manager, no date, then the adapter's own validation.
			if (cartItems.size() == 0) {

				showToast(getString(R.string.no_pd_in_cart));
				break;
			}

			boolean hasDeletedProduct = productAdapter.hasMissingProduct();
			if (hasDeletedProduct) {
				showToast(getString(R.string.has_delete_pd_in_cart));
				break;
			}

			if (dealPersonView.getEmpInfo() == null) {
				showToast(getString(R.string.select_managers));
				break;
			}
			if (dateView.getValue() == null) {
				showToast(getString(R.string.select_date_please));
				break;
			}
			ListState productState = productAdapter.validate();
			// validate can show a message and still pass: visible controls the toast, and checked
			// decides whether submission goes on.
			if (productState.visible) {
				showToast(productState.text);
			}
			if (productState.checked) {
				if (checkWarehouses()) {
					ChexiaoCheckItem wq = (ChexiaoCheckItem) outWarehouseView.getSelectedItems().get(0);
					ListState storeState = ProductPriceHelper
							.checkStoreCount(cartItems,null,true);
					// When negative stock is not allowed and the stock check fails, the shortage
					// text goes before the confirmation message; the dialog is shown in both
					// cases.
					if (!WarehouseSettings.getInstance(mContext).isNegativeStockAllowed() && !storeState.checked) {
						String tip = storeState.text + "  " + getString(R.string.report_tip);
						reportTipDialog.setMessage(tip);
					} else {
						reportTipDialog.setMessage(getString(R.string.report_tip));
					}
					reportTipDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbd_layout_cart);
		selectFilter = new ProductFilterTabs();
		WarehouseSettings.getInstance(this).loadDbdPermissions();
		seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		cacheKey = seniorVisit ? "dbd_sv_cache" : "dbd_cache";
		resultHandler = new ResultHandler(this);

		showAlert = getIntent().getBooleanExtra("isShowAlert", true);

		if (getIntent().hasExtra(EXTRA_DBD_INFO)) {
			dbdInfo = (TransferOrder) getIntent().getSerializableExtra(
					EXTRA_DBD_INFO);
		}
		// From here on dbdInfo is never null, which getKey and submitDbd rely on.
		if (dbdInfo == null) {
			dbdInfo = new TransferOrder();
		}
		
		initViews();
		setListeners();
		// Registers for EventCenter deliveries, which arrive in hasData.
		EventCenter.getInstance().addObserver(this);
		requestDbdData("5");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!first) {
			refreshCartView();
			updateSubmitButton();
		}
	}
	
	/**
	 * Holds the activity through a weak reference; a reply that arrives after the activity is
	 * collected is dropped.
	 */
	static class ResultHandler extends Handler {
		private WeakReference<AddDBDActivity> activityRef;

		public ResultHandler(AddDBDActivity activity) {
			activityRef = new WeakReference<AddDBDActivity>(activity);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			final AddDBDActivity host = activityRef.get();
			if (host == null)
				return;

			// Every reply dismisses the progress dialog that the request methods showed.
			host.dismissProgressDialog();

			switch (msg.what) {
			// Save reply: code "1" means accepted. The cart cache is cleared in either mode; a
			// normal visit also notifies the list screen and opens the detail of the new record by
			// recordId.
			case 1028:
				CreateIdResponse createResponse = (CreateIdResponse) msg.obj;
				if (createResponse.isSuccess()) {
					if (createResponse.code != null
							&& "1".equals(createResponse.code)) {
						if (host.seniorVisit) {
							JxcCacheManager.getInstance(host).deletePdCachesByCustomer(host.cacheKey);
							host.finish();
						} else {
							JxcCacheManager.getInstance(host).deletePdCachesByCustomer(host.cacheKey);
							EventCenter.getInstance().postEvent(
									BROADCAST_EVENT_TAG_REINIT, null,
									DBDListActivity.class);

							Intent intent = new Intent(host,
									DBDDetailActivity.class);
							intent.putExtra("id", createResponse.recordId);
							host.startActivity(intent);
							host.finish();
						}
						// A fresh requestId makes the next submission a separate order.
						host.requestId = UUID.randomUUID().toString();
						host.showToast(host.getString(R.string.submit_success));
						host.remarkEdit.setText("");
						host.topCartLayoutFloat.setVisibility(View.GONE);
					} else {
						CustomToast.showToast(host, createResponse.message,
								Toast.LENGTH_SHORT);
					}
				} else {
					CustomToast.showNetErrorToast(host,
							createResponse.errorCode);
				}
				// The submit button is re-enabled after every save reply, whether or not the save
				// succeeded.
				host.submitButton.setEnabled(true);
				break;
			case 1029:
				StorehouseListResponse storeResponse = (StorehouseListResponse) msg.obj;
				if (storeResponse.isSuccess()) {
					if (storeResponse.code != null
							&& "1".equals(storeResponse.code)) {
						// The lists are filled only when curDateTime reads "5", the value onCreate
						// passed in the request; any other value closes the screen.
						if(("5" ).equals(""+storeResponse.curDateTime)){
							// Both selectors get the same storehouse list, added to any options
							// already held.
							host.outWarehouseOptions.addAll(storeResponse.storehouses);
							host.outWarehouseView
									.setValueItems(storeResponse.storehouses);
							host.inWarehouseOptions.addAll(storeResponse.storehouses);
							host.inWarehouseView
									.setValueItems(storeResponse.storehouses);
							host.getKey();
						}else{
							host.finish();
						}
					} else {

						CustomToast.showToast(host, storeResponse.message,
								Toast.LENGTH_SHORT);
						host.finish();
					}
				} else {
					// On a network error the screen stays open with empty selectors, and getKey
					// does not run.
					CustomToast.showNetErrorToast(host, storeResponse.errorCode);
				}

				break;
			default:
				break;
			}
		}

	}

	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (first) {
			first = false;
			scrollView.fullScroll(View.FOCUS_UP);
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
