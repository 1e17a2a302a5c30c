/*
 * Vehicle inventory-count screen that keeps three product lists in a local cache, one per tab,
 * each under its own cache key, and submits them together. onCreate sends a car-check request on a
 * RequestThread, and ResultHandler handles the reply as message 33. When the car is known, the
 * cart is prepared, and products are added by scanning or by the product selection screen. Each
 * tab's list is persisted under zcCacheKey, thCacheKey or hhCacheKey. currentCacheKey picks the
 * tab that is shown and written to, and needsRefresh decides whether the shown list is reloaded
 * from the cache. Submitting sends all three lists as one save request, answered as message 34.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoProductList;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarCheckParamRequest;
import com.wellavan.lightapp.chexiao.response.CarInfoResponse;
import com.wellavan.lightapp.chexiao.response.ResponseWithId;
import com.wellavan.lightapp.chexiao.response.SaveVehicleInventoryRequest;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.adapter.CheLiangPanDianCartAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One onClick handles the scan, add-product, back, submit and record buttons, while the tabs,
 * dialogs and scroll view get their own listener objects built in initListeners.
 */
public class CheLiangPanDianActivity extends WqBaseActivity implements
		View.OnClickListener {
	private SingleSelectViewNew_vertical scopeSelector;
	LabelView_vertical carNoLabel;
	private EditText remarkEdit;
	TextView noCarText;
	View hasCarView;
	NoNetView noNetView;
	private View emptyCartView; // 增加产品空列表容器
	private View emptyScanView; // 扫码部分
	private View emptyAddView; // 增加产品部分
	private View scanView;
	private View addProductView;
	private View floatScanView;
	private View floatAddProductView;
	private FloatScrollView cartScrollView;
	private Button chaYiButton;
	private ListViewInScroller cartListView;
	private CheLiangPanDianCartAdapter productAdapter;

	/**
	 * The three cache keys below are also the customer keys passed to JxcCacheManager, and
	 * openProductSelect compares currentCacheKey against the same literal strings, so the two
	 * places must stay in step.
	 */
	String zcCacheKey;
	String thCacheKey;
	String hhCacheKey;
	String currentCacheKey;

	private TitleBar titleBar;
	private Button submitButton;

	private ConfirmDialog leaveDialog;
	/**
	 * Read from the launching intent, default true; prepareCart uses it to choose between asking
	 * the user about leftover cached lists and loading them silently.
	 */
	private boolean showCacheAlert = true;
	/**
	 * The list passed to the adapter in prepareCart; reloadCartItems clears and refills this same
	 * object instead of assigning a new list.
	 */
	private List<CartItem> cachedItems = new ArrayList<CartItem>();
	ConfirmDialog deleteDialog;
	CartItem cachedItem;
	/**
	 * One-shot flag so the first window focus scrolls the cart to the top and positions the
	 * floating header, and later focus changes do not.
	 */
	private boolean firstFocusPending = true;
	private View floatTopCartView;
	private View topCartView;
	/**
	 * Stays false until prepareCart settles what to show; while false, reloadCartItems returns at
	 * once and onResume skips the tab counts.
	 */
	boolean needsRefresh = false;

	private ResultHandler resultHandler; // 请求结果响应Handler
	/**
	 * Made once per screen instance and sent with every save request from it, so repeated submits
	 * from the same screen carry the same id.
	 */
	private String requestId = UUID.randomUUID().toString(); // 页面请求ID，提交盘点时使用
	/**
	 * Starts empty and is copied into productCode of the submitted list.
	 */
	public String orderId = "";
	
	TextView xsTab;
	TextView thTab;
	TextView hhTab;

	View xsTabLine;
	View thTabLine;
	View hhTabLine;
	
	public String pendingText = "";
	public boolean cacheAlertShown;
	public boolean pendingSubmitFlag;
	public boolean hasApproveInventory;
	public boolean unusedFlagE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventCenter.getInstance().addObserver(this);

		zcCacheKey = "cx_pd_zc_cache";
		thCacheKey = "cx_pd_th_cache";
		hhCacheKey = "cx_pd_hh_cache";

		currentCacheKey = zcCacheKey; // 默认显示在在销

		showCacheAlert = getIntent().getBooleanExtra("isShowCacheAlert", true);

		// Must exist before sendCheckRequest runs, since it is handed to the RequestThread and
		// receives the car-check and save replies as messages 33 and 34.
		resultHandler = new ResultHandler(this);

		// The layout must be set before initViews looks up views, and initListeners relies on the
		// views that initViews assigned.
		setContentView(R.layout.cx_pd_layout);

		initViews();
		initListeners();

		sendCheckRequest(); // 请求车辆信息
		EventCenter.getInstance().addObserver(this);

	}

	/**
	 * 请求车辆信息
	 */
	final void sendCheckRequest() {
		// The dialog is dismissed in ResultHandler.handleMessage for any message that arrives
		// while the activity is still reachable.
		showProgressDialog("");
		CarCheckParamRequest request = new CarCheckParamRequest(auth_code);
		RequestThread thread = new RequestThread(resultHandler, request);
		thread.start();
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		carNoLabel = (LabelView_vertical) findViewById(R.id.carNo);
		scopeSelector = (SingleSelectViewNew_vertical) findViewById(R.id.pdlx);
		scopeSelector.setLabel(getString(R.string.range));
		// Scope value "1" is the whole count and "2" the partial count; submitCheck runs the
		// missing-product check only for "1", and the value is sent as the quantity field.
		scopeSelector.setMustinput("1");
		scopeSelector.setRequired(true);
		List<SelectableItem> invoiceTypes = new ArrayList<SelectableItem>();
		invoiceTypes.add(new SelectableItem("1", getString(R.string.pd_all)));
		invoiceTypes.add(new SelectableItem("2", getString(R.string.pd_part)));
		scopeSelector.setValueItems(invoiceTypes);
		scopeSelector.setSelectedItem(new SelectableItem("2", getString(R.string.pd_part))); // 默认部分盘点

		remarkEdit = (EditText) findViewById(R.id.remark_et);

		noCarText = (TextView) findViewById(R.id.noCar);
		hasCarView = findViewById(R.id.hasCar);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);

		titleBar = (TitleBar) findViewById(R.id.titlebar);

		emptyCartView = findViewById(R.id.empll);
		emptyScanView = findViewById(R.id.empScan);
		emptyAddView = findViewById(R.id.empAddP);

		scanView = findViewById(R.id.scan);
		addProductView = findViewById(R.id.addProduct);
		floatScanView = findViewById(R.id.scanF);
		floatAddProductView = findViewById(R.id.addProductF);

		cartScrollView = (FloatScrollView) findViewById(R.id.cx_cart_sv);
		cartListView = (ListViewInScroller) findViewById(R.id.cx_cart_product_lv);

		submitButton = (Button) findViewById(R.id.btnSubmit);
		chaYiButton = (Button) findViewById(R.id.btnCY);

		floatTopCartView = findViewById(R.id.llTopCartF);
		topCartView = findViewById(R.id.llTopCart);

		carNoLabel.setLabel(getString(R.string.car));
		// Hides the right container and turns the action button into the records entry that
		// onClick opens for btb_btn_right.
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.actionButton.setText(getString(R.string.records)); // 盘点记录
		titleBar.actionButton.setVisibility(View.VISIBLE);
		titleBar.titleText.setText(getString(R.string.vehicle_inventory)); // 车辆盘点

		xsTab = (TextView) findViewById(R.id.tabXS);
		thTab = (TextView) findViewById(R.id.tabTH);
		hhTab = (TextView) findViewById(R.id.tabHH);
		xsTabLine = findViewById(R.id.tabLineXS);
		thTabLine = findViewById(R.id.tabLineTH);
		hhTabLine = findViewById(R.id.tabLineHH);

		// The first tab gets the highlight color and the only visible underline, matching
		// currentCacheKey defaulting to zcCacheKey.
		xsTab.setTextColor(Color.parseColor("#ff9008"));
		thTab.setTextColor(Color.parseColor("#1a1a1a"));
		hhTab.setTextColor(Color.parseColor("#1a1a1a"));

		xsTabLine.setVisibility(View.VISIBLE);
		thTabLine.setVisibility(View.INVISIBLE);
		hhTabLine.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化一些事件监听
	 */
	private void initListeners() {

		submitButton.setOnClickListener(this);

		emptyScanView.setOnClickListener(this);
		scanView.setOnClickListener(this);
		floatScanView.setOnClickListener(this);

		emptyAddView.setOnClickListener(this);
		addProductView.setOnClickListener(this);
		floatAddProductView.setOnClickListener(this);

		titleBar.leftButton.setOnClickListener(this);
		titleBar.actionButton.setOnClickListener(this);

		xsTab.setOnClickListener(new SalesTabClickListener(this));

		thTab.setOnClickListener(new ReturnTabClickListener(this));

		hhTab.setOnClickListener(new ExchangeTabClickListener(this));

		// Built once and kept in a field for reuse; its confirm button is handled by
		// DeleteDialogClickListener.
		deleteDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				getString(R.string.delete_pd_ask), ConfirmDialog.STYLE_CONFIRM,
				new DeleteDialogClickListener(this));

		// Created without a message; back() sets the message each time before showing it.
		leaveDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip), ConfirmDialog.STYLE_CONFIRM,
				new ExitDialogClickListener(this));

		leaveDialog.setButton(getString(R.string.submit_pd),
				R.id.button1);

		leaveDialog.setButton(getString(R.string.cancel_pd),
				R.id.button2);

		cartScrollView.setOnScrollListener(new PanDianScrollListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the cart on every return to this screen; the list itself is reloaded from the
		// cache only once needsRefresh is true.
		refreshCartView();

		if (needsRefresh) {
			updateTabCounts();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on the first focus change only, when view positions are known, so the floating
		// header can be placed from real screen coordinates.
		if (firstFocusPending) {
			firstFocusPending = false;
			cartScrollView.fullScroll(View.FOCUS_UP);
			updateFloatTopCart();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Shows the floating copy of the cart header once the in-list header has scrolled under the
	 * title bar. Example: header top at 150, title bar at 50 with height 120 gives a bottom of
	 * 170, and 150 < 170 shows the float; a header at 200 hides it.
	 */
	final void updateFloatTopCart() {
		int[] screenPos = new int[2];
		int[] windowPos = new int[2];
		topCartView.getLocationOnScreen(screenPos);
		titleBar.getLocationOnScreen(windowPos);

		int topCartY = screenPos[1];
		int titleBarWindowY = windowPos[1];
		int titleBarBottom = titleBarWindowY + titleBar.getHeight();

		if (topCartY < titleBarBottom) {
			floatTopCartView.setVisibility(View.VISIBLE);
		} else {
			floatTopCartView.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the adapter over cachedItems for the current tab, then looks at all three cached
	 * lists. If any holds items it either asks via a dialog or loads them; if all are empty it
	 * clears the three keys and shows the empty cart.
	 */
	final void prepareCart() {
		productAdapter = new CheLiangPanDianCartAdapter(mContext, cachedItems,
				CarSaleHelper.getPriceMode(), currentCacheKey);
		productAdapter.setListener(new ProductSelectCallback(this));

		cartListView.setAdapter(productAdapter);
		cartListView.setCacheColorHint(0);

		List<CartItem> zcCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(zcCacheKey);
		List<CartItem> thCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(thCacheKey);
		List<CartItem> hhCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(hhCacheKey);

		// Set when at least one of the three lists is non-empty; the else-if chain stops at the
		// first non-empty one.
		boolean hasCache = false;

		if (zcCaches != null && zcCaches.size() > 0) {
			hasCache = true;
		} else if (thCaches != null && thCaches.size() > 0) {
			hasCache = true;
		} else if (hhCaches != null && hhCaches.size() > 0) {
			hasCache = true;
		}

		if (hasCache) {
			// Here needsRefresh is not changed; what happens to the leftover lists is left to the
			// dialog's listener.
			if (showCacheAlert) {
				ConfirmDialog dialog = new ConfirmDialog(this, "",
						getString(R.string.pd_init_tip), ConfirmDialog.STYLE_CONFIRM,
						new PanDianActionClickListener(this));
				dialog.show();
			} else {
				needsRefresh = true;
				refreshAll();
			}
		} else {
			// Set before refreshCartView so that reloadCartItems reads the now-cleared current
			// list and the adapter shows it as empty.
			needsRefresh = true;
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
					zcCacheKey);
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
					hhCacheKey);
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
					thCacheKey);
			refreshCartView();
		}
	}

	/**
	 * Clears all three lists and then recounts, which leaves plain tab labels and a disabled
	 * submit button; the save reply handler calls it before opening the detail screen.
	 */
	final void discardCaches() {
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
				zcCacheKey);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
				hhCacheKey);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
				thCacheKey);
		updateTabCounts();
	}

	final void refreshAll() {
		refreshCartView();
		updateTabCounts();
	}

	/**
	 * 加载缓存数据。只有在needsRefresh标记为true时，才从数据库重新读取当前tab的内容
	 */
	private void reloadCartItems() {
		// Within this class needsRefresh is set true only in prepareCart after productAdapter is
		// assigned, so the setCacheKey call below always has an adapter.
		if (!needsRefresh) {
			return;
		} else {
			cachedItems.clear();
			List<CartItem> items = JxcCacheManager.getInstance(mContext)
					.loadPdCaches(currentCacheKey);
			if (items != null)
				cachedItems.addAll(items);
			// Keeps the adapter's key the same as the tab whose items it now holds.
			productAdapter.setCacheKey(currentCacheKey);
		}
	}

	final void refreshCartView() {
		reloadCartItems();

		// The adapter is null until prepareCart runs after the car-check reply, and onResume can
		// call this method before that.
		if (productAdapter != null) {
			productAdapter.notifyDataSetChanged();
			cartScrollView.postScrollUpdate();
			cartListView.postLayoutFix();
		}

		// A non-empty list shows the scan and add entries next to the list header; an empty one
		// hides them and shows the empty container with its own scan and add entries.
		if (cachedItems != null && cachedItems.size() > 0) { // 判断是否显示空列表
																// 判断是否显示扫码或增加产品
			scanView.setVisibility(View.VISIBLE);
			addProductView.setVisibility(View.VISIBLE);
			emptyCartView.setVisibility(View.GONE);
		} else {
			scanView.setVisibility(View.GONE);
			addProductView.setVisibility(View.GONE);
			emptyCartView.setVisibility(View.VISIBLE);
		}

		updateFloatTopCart();
	}

	/**
	 * Each tab label gets its cached item count in brackets only when that count is non-zero.
	 * Example: 3 items in zc, 0 in th and 2 in hh give labels "(3)", none and "(2)", and the
	 * submit button reads submit(5) and is enabled; a total of 0 disables it.
	 */
	final void updateTabCounts() {
		List<CartItem> zcCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(zcCacheKey);
		List<CartItem> thCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(thCacheKey);
		List<CartItem> hhCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(hhCacheKey);

		String zcText = getString(R.string.chexiao_zc);
		if (zcCaches != null && zcCaches.size() != 0)
			zcText += "(" + zcCaches.size() + ")";
		xsTab.setText(zcText);

		String thText = getString(R.string.rg_pd);
		if (thCaches != null && thCaches.size() != 0)
			thText += "(" + thCaches.size() + ")";
		thTab.setText(thText);

		String hhText = getString(R.string.chexiao_change_products);
		if (hhCaches != null && hhCaches.size() != 0)
			hhText += "(" + hhCaches.size() + ")";
		hhTab.setText(hhText);

		int count = 0;
		if (zcCaches != null)
			count += zcCaches.size();
		if (thCaches != null)
			count += thCaches.size();
		if (hhCaches != null)
			count += hhCaches.size();

		if (count > 0) {
			submitButton.setEnabled(true);
			submitButton.setText(getString(R.string.submit) + "(" + count + ")");
		} else {
			submitButton.setEnabled(false);
			submitButton.setText(getString(R.string.submit));
		}
	}

	@Override
	public void back() {
		// The three lists are merged only to test whether anything is cached. If so, leaveDialog
		// asks what to do; otherwise the keys are cleared and the screen closes with a slide
		// animation.
		List<CartItem> total = new ArrayList<CartItem>();
		List<CartItem> zcCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(zcCacheKey);
		List<CartItem> thCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(thCacheKey);
		List<CartItem> hhCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(hhCacheKey);

		if (zcCaches != null)
			total.addAll(zcCaches);
		if (thCaches != null)
			total.addAll(thCaches);
		if (hhCaches != null)
			total.addAll(hhCaches);
		if (total.size() > 0) {
			leaveDialog.setMessage(getString(R.string.pd_left_ask));
			leaveDialog.show();
		} else {
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
					zcCacheKey);
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
					hhCacheKey);
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
					thCacheKey);
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}
	}

	/**
	 * 接收事件传进来的产品，写入当前tab的缓存
	 * 
	 * @param event
	 */
	@Override
	public void hasData(EventCenter.EventMessage event) {
		// Replaces the current tab's cached list with the event's list: every old entry under
		// currentCacheKey is deleted, then each item is reset, tagged with the key and timestamp,
		// and inserted. A null list leaves the cache unchanged, and an empty list clears it. The
		// view is not redrawn here; onResume does that.
		List<CartItem> list = (List<CartItem>) event.data;

		if (null != list) {
			JxcCacheManager.getInstance(this).deletePdCachesByCustomer(
					currentCacheKey);
			for (CartItem item : list) {
				item.resetState();
				item.setCacheKey(currentCacheKey);
				item.setUpdateTime(System.currentTimeMillis());
				JxcCacheManager.getInstance(this).insertPdCache(item);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 直接扫码返回
		if (resultCode == Activity.RESULT_OK) {
			// 291 is the request code used when onClick starts the scanner; the scanned text is
			// passed on as the product search tag.
			if (requestCode == 291 && data != null) {
				Bundle bundle = data.getBundleExtra("qrResult");
				String code = bundle.getString("result"); // 获得扫码结果
				openProductSelect(code);
			} else if (requestCode == 1002
					&& data != null) {
				// Items from the selectedList extra are written back into the cache and the cart
				// is redrawn.
				List<CartItem> selectedOnes = (List<CartItem>) data
						.getSerializableExtra("selectedList");
				if (selectedOnes != null) {
					JxcCacheManager.getInstance(this).updatePdCaches(
							selectedOnes);
					refreshCartView();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		// Each action has three view ids because the same entry appears next to the list header,
		// in the floating header and in the empty-cart view.
		switch (v.getId()) {
		case R.id.scan:
		case R.id.empScan:
		case R.id.scanF:
			MobclickAgent.onEvent(mContext, "chexiao_pandian_scan");
			startActivityForResult(new Intent(mContext,
					OrderCaptureActivity.class), 291);
			break;
		case R.id.addProduct:
		case R.id.addProductF:
		case R.id.empAddP:
			openProductSelect("");
			break;
		case R.id.btb_ib_left:
			back();
			break;
		case R.id.btnSubmit:
			submitCheck();
			break;
		case R.id.btnCY:
			startActivity(new Intent(mContext, CheLiangPanDianChaYiActivity.class));
			break;
		case R.id.btb_btn_right:
			Intent recordIntent = new Intent(mContext, CheLiangPanDianListActy.class);
			mContext.startActivity(recordIntent);
			break;
		}
	}

	final void submitCheck() {
		List<CartItem> zcCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(zcCacheKey);
		List<CartItem> hhCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(hhCacheKey);
		List<CartItem> thCaches = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(thCacheKey);
		// One query object is reused, changing only listMode between calls, so it yields the
		// in-stock products for each of the three tabs in turn.
		ProductQuery productQuery = new ProductQuery();
		productQuery.stockOnly = true;
		productQuery.listMode = ProductQuery.ProductListMode.PDXS;
		List<Product> productsZC_t = OfflineProductStore.getInstance(mContext)
				.queryProducts(productQuery);
		productQuery.listMode = ProductQuery.ProductListMode.PDHH;
		List<Product> productsHH_t = OfflineProductStore.getInstance(mContext)
				.queryProducts(productQuery);
		productQuery.listMode = ProductQuery.ProductListMode.PDTH;
		List<Product> productsTH_t = OfflineProductStore.getInstance(mContext)
				.queryProducts(productQuery);

		List<String> zcProductIds = new ArrayList<String>();
		List<String> thProductIds = new ArrayList<String>();
		List<String> hhProductIds = new ArrayList<String>();

		// In whole-count scope, every stock product whose id is not in the matching cached list is
		// collected once. Example: stock A, B, C with cached A gives [B, C]; with nothing cached,
		// all stock ids are collected. In partial scope, all three id lists stay empty and
		// submission goes ahead.
		if (productsZC_t != null && productsZC_t.size() > 0) {
			if ("1".equals(scopeSelector.getValue())) { // 全部盘点,校验是否有差异
				for (int i = 0; i < productsZC_t.size(); i++) {
					if (zcCaches != null && zcCaches.size() != 0) {
						boolean have = false;
						for (int j = 0; j < zcCaches.size(); j++) {
							if (zcCaches
									.get(j)
									.getProductId()
									.equals(productsZC_t.get(i).getProductId())) {
								have = true;
								break;
							}
						}
						if (!have && !zcProductIds.contains(productsZC_t.get(i).getProductId()))
							zcProductIds.add(productsZC_t.get(i).getProductId());
					}else{
						if (!zcProductIds.contains(productsZC_t.get(i).getProductId()))
							zcProductIds.add(productsZC_t.get(i).getProductId());
					}
				}
			}
		}

		if (productsHH_t != null && productsHH_t.size() > 0) {
			if ("1".equals(scopeSelector.getValue())) { // 全部盘点,校验是否有差异
				for (int i = 0; i < productsHH_t.size(); i++) {
					if (hhCaches != null && hhCaches.size() != 0) {
						boolean have = false;
						for (int j = 0; j < hhCaches.size(); j++) {
							if (hhCaches
									.get(j)
									.getProductId()
									.equals(productsHH_t.get(i).getProductId())) {
								have = true;
								break;
							}
						}
						if (!have
								&& !hhProductIds.contains(productsHH_t.get(i)
										.getProductId()))
							hhProductIds.add(productsHH_t.get(i).getProductId());
					} else {
						if (!hhProductIds.contains(productsHH_t.get(i).getProductId()))
							hhProductIds.add(productsHH_t.get(i).getProductId());
					}
				}
			}
		}
		if (productsTH_t != null && productsTH_t.size() > 0) {
			if ("1".equals(scopeSelector.getValue())) { // 全部盘点,校验是否有差异
				for (int i = 0; i < productsTH_t.size(); i++) {
					if (thCaches != null && thCaches.size() != 0) {
						boolean have = false;
						for (int j = 0; j < thCaches.size(); j++) {
							if (thCaches
									.get(j)
									.getProductId()
									.equals(productsTH_t.get(i).getProductId())) {
								have = true;
								break;
							}
						}
						if (!have
								&& !thProductIds.contains(productsTH_t.get(i)
										.getProductId()))
							thProductIds.add(productsTH_t.get(i).getProductId());
					} else {
						if (!thProductIds.contains(productsTH_t.get(i).getProductId()))
							thProductIds.add(productsTH_t.get(i).getProductId());
					}
				}
			}
		}

		// Any uncounted product blocks submission. The alert lists one line per tab that has
		// uncounted products, joined with newlines, followed by the submit_pd_check text, and has
		// no click listener.
		if (zcProductIds.size() > 0 || hhProductIds.size() > 0
				|| thProductIds.size() > 0) { // 需要盘点的产品提示
			String checkMsg = "";

			if (zcProductIds.size() > 0) { // 在库商品数量
				checkMsg += String.format(
						getString(R.string.submit_pd_check_xs),
						zcProductIds.size());
			}

			if (hhProductIds.size() > 0) {
				if (!StringUtils.isEmpty(checkMsg))
					checkMsg += "\n";
				checkMsg += String.format(
						getString(R.string.submit_pd_check_hh),
						hhProductIds.size());
			}

			if (thProductIds.size() > 0) {
				if (!StringUtils.isEmpty(checkMsg))
					checkMsg += "\n";
				checkMsg += String.format(
						getString(R.string.submit_pd_check_th),
						thProductIds.size());
			}

			String nextCheckMsg = getString(R.string.submit_pd_check);

			checkMsg += nextCheckMsg;

			ConfirmDialog chaYiDialog = new ConfirmDialog(this,
					getString(R.string.res_msg_tip), checkMsg,
					ConfirmDialog.STYLE_ALERT, null);
			chaYiDialog.show();
		} else {
			// Maps the form onto the list model: productCode gets orderId, quantity gets the scope
			// value and unit gets the remark. Cached zc items go to orderItems, hh items to
			// giftItems and th items to returnItems, each copying only id, name, spec and unit.
			ChexiaoProductList prductList = new ChexiaoProductList();
			prductList.productCode = orderId;
			prductList.quantity = String.valueOf(scopeSelector.getValue());
			prductList.unit = remarkEdit.getText().toString(); // 备注

			if (zcCaches != null && zcCaches.size() > 0) {
				for (int i = 0; i < zcCaches.size(); i++) {
					ProductItem product = new ProductItem();
					product.setProductId(zcCaches.get(i).getProductId());
					product.setName(zcCaches.get(i).getName());
					product.setSpec(zcCaches.get(i).getSpec());
					product.setUnit(zcCaches.get(i).getUnit());
					prductList.orderItems.add(product);
				}
			}

			if (hhCaches != null && hhCaches.size() > 0) {
				for (int i = 0; i < hhCaches.size(); i++) {
					ProductItem product = new ProductItem();
					product.setProductId(hhCaches.get(i).getProductId());
					product.setName(hhCaches.get(i).getName());
					product.setSpec(hhCaches.get(i).getSpec());
					product.setUnit(hhCaches.get(i).getUnit());
					prductList.giftItems.add(product);
				}
			}

			if (thCaches != null && thCaches.size() > 0) {
				for (int i = 0; i < thCaches.size(); i++) {
					ProductItem product = new ProductItem();
					product.setProductId(thCaches.get(i).getProductId());
					product.setName(thCaches.get(i).getName());
					product.setSpec(thCaches.get(i).getSpec());
					product.setUnit(thCaches.get(i).getUnit());
					prductList.returnItems.add(product);
				}
			}

			// Carries the per-screen requestId; the reply comes back to resultHandler as message
			// 33 or 34.
			SaveVehicleInventoryRequest request = new SaveVehicleInventoryRequest(
					auth_code, requestId, prductList);
			showProgressDialog("");
			RequestThread thread = new RequestThread(resultHandler, request);
			thread.start();
		}
	}

	/**
	 * Holds the activity through a WeakReference, so the handler does not keep a closed screen
	 * alive; a message that arrives after the activity has been collected is dropped.
	 */
	static class ResultHandler extends Handler {
		private WeakReference<CheLiangPanDianActivity> activityRef;

		public ResultHandler(CheLiangPanDianActivity cheLiangPanDianActivity) {
			this.activityRef = new WeakReference<CheLiangPanDianActivity>(
					cheLiangPanDianActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			CheLiangPanDianActivity activity = activityRef.get();
			if (null != activity) {
				activity.dismissProgressDialog();
				switch (msg.what) {
				case 33:
					final CarInfoResponse carInfo = (CarInfoResponse) msg.obj;
					// A successful reply with code "2" shows the no-car text, and code "1" fetches
					// car-sale parameters with a PanDianLoadCallback. Other non-"0" codes change
					// nothing. A failure or code "0" shows the no-network view with the server
					// message or the timeout text, and tapping that view is handled by
					// RefreshClickListener.
					if (carInfo.isSuccess() && !"0".equals(carInfo.code)) {
						if ("2".equals(carInfo.code)) {
							activity.hasCarView.setVisibility(View.GONE);
							activity.noNetView.setVisibility(View.GONE);
							activity.noCarText.setVisibility(View.VISIBLE);
						} else if ("1".equals(carInfo.code)) {
							CarSaleHelper
									.fetchCarSaleParams(new PanDianLoadCallback(
											this, activity, carInfo));
						}
					} else {
						activity.hasCarView.setVisibility(View.GONE);
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView
								.setMsg(StringUtils
										.isEmpty(carInfo.message) ? activity
										.getString(R.string.connect_timeout)
										: carInfo.message, true);

						activity.noNetView
								.setOnClickListener(new RefreshClickListener(
										this, activity));
					}
					break;
				case 34:
					final ResponseWithId responseWithId = (ResponseWithId) msg.obj;
					// On a successful save, the three cached lists are cleared before the detail
					// screen opens with the returned id and this screen finishes; on failure the
					// lists are kept and a toast shows the message or the timeout text.
					if (responseWithId.isSuccess()
							&& !"0".equals(responseWithId.code)) {
						activity.discardCaches();
						Intent detailIntent = new Intent(activity,
								CheLiangPanDianDetailActivity.class);
						detailIntent.putExtra("id", responseWithId.id);
						activity.startActivity(detailIntent);
						activity.finish();
					} else {
						activity.showToast(StringUtils
								.isEmpty(responseWithId.message) ? activity
								.getString(R.string.connect_timeout)
								: responseWithId.message);
					}
					break;
				}
			}
		}
	}

	/**
	 * 扫描、添加产品
	 * 
	 * @param combo 扫码得到的条码，手动添加时为空
	 */
	private void openProductSelect(String combo) {
		// The current tab picks the selection page type and list mode: the th key gives
		// CLPD_TH/PDTH, the hh key gives CLPD_HH/PDHH, and any other key gives CLPD_ZC/PDXS.
		// stockOnly is false here, unlike in submitCheck.
		Intent intent = new Intent(mContext, ProductSelectActivityNew.class);
		QueryConfig param = new QueryConfig();
		param.filter = new ProductQuery();
		param.filter.stockOnly = false;

		if (currentCacheKey.equals("cx_pd_th_cache")) {
			param.sortOrder = ProductSelectManager.ProductPageType.CLPD_TH;
			param.filter.listMode = ProductQuery.ProductListMode.PDTH;
		} else if (currentCacheKey.equals("cx_pd_hh_cache")) {
			param.sortOrder = ProductSelectManager.ProductPageType.CLPD_HH;
			param.filter.listMode = ProductQuery.ProductListMode.PDHH;
		} else {
			param.sortOrder = ProductSelectManager.ProductPageType.CLPD_ZC;
			param.filter.listMode = ProductQuery.ProductListMode.PDXS;
		}

		param.checkable = false;
		// Holds the scanned code, or an empty string when the user adds a product by hand.
		param.tag = combo;
		param.hint = "";
		param.enableSearch = true;
		param.showCart = true;

		param.dataFilters.clear();
		param.visible = CarSaleHelper.getPriceMode();

		// The current tab's cached items are passed as dataFilters; the cache is read once for the
		// null check and again for the copy.
		if (JxcCacheManager.getInstance(this).loadPdCaches(currentCacheKey) != null)
			param.dataFilters.addAll(JxcCacheManager.getInstance(this)
					.loadPdCaches(currentCacheKey));

		param.entityClass = getClass();
		param.multiSelect = false;

		intent.putExtra("param", param);
		// Started without a request code, so nothing comes back to onActivityResult from this
		// screen.
		startActivity(intent);
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage msg) {
		// 更新参数
		CarSaleHelper.fetchCarSaleParams(null);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
				zcCacheKey);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
				ProductPriceHelper.getGiftKey(zcCacheKey));

		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
				hhCacheKey);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
				thCacheKey);
		JxcCacheManager.getInstance(mContext).deletePdCachesBySql(
				ProductPriceHelper.getGiftKey(zcCacheKey));
		refreshCartView();
		updateTabCounts();

	}
}
