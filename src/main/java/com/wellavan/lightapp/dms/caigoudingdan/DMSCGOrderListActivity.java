/*
 * Shows a paged list of purchase orders with a slide-in filter panel, a badge that opens the
 * orders awaiting confirmation, and a create button that leads to the cart. onCreate applies the
 * menu permissions, builds the filter popup and then the list. loadOrders picks one of two request
 * types by the login origin and runs it on a thread given mHandler. handleMessage then merges each
 * page into orders, which the adapter and OrderItemClickListener share. The refreshing flag and
 * queryParams.page carry state from a request to its response, and EventCenter events restart the
 * list from page 1.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.caigoudingdan.adapter.OrderListAdapter;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigoudingdan.model.OrderQueryParams;
import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrder;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.DealerPurchaseQueryRequest;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PurchaseListResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.DealerPurchaseListResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PurchaseQueryRequest;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ModifyPriceCheckResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.StocktakeCheckRequest;
import com.wellavan.lightapp.dms.kucunpandian.DMSPDActivity;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.product.request.ProductRequestThread;
import com.wellavan.lightapp.product.request.api.MakeSuggestOrderRequest;
import com.wellavan.lightapp.product.request.api.MakeSuggestOrderResponse;
import com.wellavan.lightapp.view.DatePickView;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class DMSCGOrderListActivity extends WqBaseActivity implements
		View.OnClickListener, ConfirmDialog.ConfirmDialogListener, Observer {

	/**
	 * Set in onCreate before initSearchPopup, which reads it to hide the order-source filter; the
	 * default title also depends on it.
	 */
	private boolean isApplyMode = false;

	// title
	private ImageView backButton;
	private TextView filterButton;

	private TextView searchButton;
	
	// tips
	private ConfirmDialog tipDialog;

	// filter
	private SlidePopup searchPopup;
	private SingleSelectViewNew_vertical statusSelectView;
	private SingleSelectViewNew_vertical fromSelectView;

	private SingleTextView_vertical codeView;
	private SingleTextView_vertical remarkView;
	private DatePickView datePickView;
	private EmployeeSelectView_Vertical salesmanView;

	// main
	private View dspLayout;
	private TextView approvalCountView;
	/**
	 * Holds the waiting-approval count from the last successful list response. The case without a
	 * count resets it to 0, which hides the badge.
	 */
	private int approvalCount;

	/**
	 * Package-visible so OrderItemClickListener can subtract the list's header count from clicked
	 * positions.
	 */
	CustomListview listView;
	private BaseAdapter adapter;
	/**
	 * Shared by reference with the adapter and only changed in place (cleared or appended), each
	 * time followed by notifyDataSetChanged.
	 */
	List<PurchaseOrder> orders;
	private NoNetView noNetView;

	/**
	 * Holds the filter and paging state reused by every list request. The page is a string: it is
	 * set to "1" for fresh loads and stepped back one on a failed response.
	 */
	OrderQueryParams queryParams = new OrderQueryParams();
	/**
	 * When true, the next list response replaces the orders and ends a pull refresh; when false,
	 * it appends and ends a load-more. It starts true for the first load and is set false after
	 * each list response.
	 */
	boolean refreshing = true;

	/**
	 * Taken from isFxDealer in the dealer list response. Until then it is false, which selects the
	 * purchase-config status list and makes openCart send true for isZY.
	 */
	private boolean isZy;

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Every message from the request threads closes the progress dialog first, whatever its
		// result.
		dismissProgressDialog();

		switch (msg.what) {
		case 1002: {
			PurchaseListResponse resp2 = (PurchaseListResponse) msg.obj;

			String errMsg = resp2.message;

			// Success needs both isSuccess and code "1"; anything else takes the error branch.
			if (resp2.isSuccess() && "1".equals(resp2.code)) {
				approvalCount = 0;
				updateApprovalBadge();
				// The status options are built once, after the first good response; isZy stays
				// false on this path.
				fillStatusOptions();

				// 处理响应
				List<PurchaseOrder> ds = resp2.orders;
				// Items replace the list on a refresh or are appended on load-more. A null item
				// list empties the orders, even during load-more.
				if (ds != null) {
					// 加入到目前的数组
					if (refreshing) {
						orders.clear();
					}
					orders.addAll(ds);

				} else {
					orders.clear();
				}

				adapter.notifyDataSetChanged();

				// 是否可以加载更多
				if (resp2.curPage < resp2.totalPage) {
					listView.enableLoadMore();
				} else {
					// 不再加载
					listView.disableLoadMore();
				}

				// An empty result shows the empty state in place of the list.
				if (orders.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					noNetView.setVisibility(View.VISIBLE);
					noNetView.showEmpty();
				}
			} else {
				// 处理错误
				// 恢复页码
				queryParams.page = ""
						+ Math.max(1, StringUtils.parseInt(queryParams.page, 2) - 1);

				// The page was just stepped back one with a floor of 1: "3" becomes "2", and "1"
				// stays "1" through Math.max. An empty message is then reported as a timeout.
				if (TextUtils.isEmpty(errMsg)) {
					// 错误信息为空时粗略判断为Timeout错误
					errMsg = getString(R.string.connect_timeout);
				}

				// Errors hide the list even though the earlier orders stay in memory.
				listView.setVisibility(View.GONE);
				noNetView.setVisibility(View.VISIBLE);
				noNetView.showError(errMsg);

			}

			// Ends whichever gesture started the request, then clears the flag so that later
			// responses append.
			if (refreshing) {
				listView.onRefreshComplete("");
			} else {
				listView.onLoadMoreComplete();
			}

			refreshing = false;
		}
			break;

		case 2002: {
			DealerPurchaseListResponse resp = (DealerPurchaseListResponse) msg.obj;
			String errMsg = resp.message;

			if (resp.isSuccess() && "1".equals(resp.code)) {
				// The flow matches the case above, but isZy and the waiting-approval count are
				// read before the status filter is built, because fillStatusOptions chooses its
				// list from isZy.
				isZy = resp.isFxDealer;
				approvalCount = resp.waitApprovalCount;
				updateApprovalBadge();
				fillStatusOptions();

				// 处理响应
				List<PurchaseOrder> ds = resp.items;
				if (ds != null) {
					// 加入到目前的数组
					if (refreshing) {
						orders.clear();
					}
					orders.addAll(ds);

				} else {
					orders.clear();
				}

				adapter.notifyDataSetChanged();

				// 是否可以加载更多
				if (resp.curPage < resp.totalPage) {
					listView.enableLoadMore();
				} else {
					// 不再加载
					listView.disableLoadMore();
				}

				if (orders.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					noNetView.setVisibility(View.VISIBLE);
					noNetView.showEmpty();
				}
			} else {
				// 处理错误
				// 恢复页码
				queryParams.page = ""
						+ Math.max(1, StringUtils.parseInt(queryParams.page, 2) - 1);

				if (TextUtils.isEmpty(errMsg)) {
					// 错误信息为空时粗略判断为Timeout错误
					errMsg = getString(R.string.connect_timeout);
				}

				listView.setVisibility(View.GONE);
				noNetView.setVisibility(View.VISIBLE);
				noNetView.showError(errMsg);

			}

			if (refreshing) {
				listView.onRefreshComplete("");
			} else {
				listView.onLoadMoreComplete();
			}

			refreshing = false;
		}
			break;

		case 1029: {
			MakeSuggestOrderResponse response = (MakeSuggestOrderResponse) msg.obj;
			String errmsg = response.message;
			if (StringUtils.isEmpty(errmsg)) {
				errmsg = getString(R.string.connect_timeout);
			}

			// On success the cart always opens. With code "1" and a non-empty product list it
			// opens normally; otherwise forceToPd is true. On failure the message is shown, or the
			// timeout text when the message is empty.
			if (response.isSuccess()) {
				if ("1".equals(response.code)
						&& response.products != null
						&& response.products.size() > 0) {
					openCart(false);
				} else {
					openCart(true);
				}
			} else {
				showToast(errmsg);
			}
		}
			break;

		case 1032: {
			ModifyPriceCheckResponse response = (ModifyPriceCheckResponse) msg.obj;
			String errmsg = response.message;

			if (response.isSuccess() && "1".equals(response.code)) {
				// A true result requests the suggested products at once. A false result shows a
				// two-button prompt handled by OrderTipDialogListener: button1 opens stocktake,
				// and button2 also ends in requestProductList.
				if (response.result) {
					requestProductList();
				} else {
					ConfirmDialog dialog = new ConfirmDialog(mContext, "",
							getString(R.string.no_pd_tips),
							ConfirmDialog.STYLE_CUSTOM_BUTTONS,
							new OrderTipDialogListener(
									DMSCGOrderListActivity.this));
					dialog.addButton(getString(R.string.go_pd), R.id.button1);
					dialog.addButton(getString(R.string.go_cg_order), R.id.button2);
					dialog.show();
				}
			} else {
				if (StringUtils.isEmpty(errmsg)) {
					errmsg = getString(R.string.connect_timeout);
				}

				showToast(errmsg);
			}
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_cg_order_layout_orderlist);

		// The handler must exist before anything below starts a request, since the request threads
		// are given mHandler.
		initializeHandler();

		// Registers for EventCenter events; refreshActivity then reloads page 1 with the current
		// filters.
		EventCenter.getInstance().addObserver(this);

		// Permissions are applied before initViews, which reads canCreateOrder to show or hide the
		// create button.
		PurchaseConfig config = PurchaseConfig.getInstance();
		// 获取菜单信息（权限）
		config.applyPermissions(getIntent().getStringExtra("menuId"));

		queryParams.menuId = getIntent().getStringExtra("menuId");
		// The approval badge opens another copy of this screen with orderStatus "-1". With that
		// extra present, the filter button, create button and badge are all hidden.
		queryParams.status = getIntent().hasExtra("orderStatus") ? getIntent()
				.getStringExtra("orderStatus") : "";

		// Prefixing "" turns a null menuId into the text "null", so the comparison never throws.
		isApplyMode = "7718317168908608362".equals("" + queryParams.menuId);

		// 提示dialog
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				ConfirmDialog.STYLE_TIP, this);

		// 过滤器popup
		initSearchPopup();

		// initSearchPopup has already run, so the filter views that handleMessage writes into
		// exist before initViews starts the list's first refresh.
		initViews();
		bindClickListeners();
	}

	private void initViews() {
		dspLayout = findViewById(R.id.order_dsp_ll);
		approvalCountView = (TextView) findViewById(R.id.tvApprovCount);

		backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
		filterButton = (TextView) findViewById(R.id.order_topbar_submit);

		// 设置header属性
		searchButton = (TextView) findViewById(R.id.order_topbar_search);
		// The search button serves as the create-order button: it gets a transparent background
		// and an add icon, and is shown only when creating is permitted.
		searchButton.setBackgroundColor(Color.TRANSPARENT);
		searchButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.index_add_select, 0, 0, 0);
		filterButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_filter_selector, 0, 0, 0);
		if (PurchaseConfig.getInstance().canCreateOrder()) {
			searchButton.setVisibility(View.VISIBLE);
		} else {
			searchButton.setVisibility(View.GONE);
		}

		filterButton.setText("");
		// The filtered sub-list opened from the badge gets neither the filter nor the create
		// button.
		if (getIntent().hasExtra("orderStatus")) {
			filterButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
		} else {
			filterButton.setVisibility(View.VISIBLE);
		}

		TextView titleTextView = (TextView) findViewById(R.id.order_topbar_tv_center);
		// A title extra wins; otherwise apply mode chooses between the two default titles.
		titleTextView
				.setText(getIntent().getStringExtra("title") == null ? isApplyMode ? getString(R.string.cgsq)
						: getString(R.string.cgdd)
						: getIntent().getStringExtra("title"));

		// set list view
		listView = (CustomListview) findViewById(R.id.order_list_lv);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton
				.setOnClickListener(new OrderListRefreshClickListener(
						DMSCGOrderListActivity.this));

		// orders must exist before the adapter, which holds this same list.
		orders = new ArrayList<PurchaseOrder>();
		adapter = new OrderListAdapter(DMSCGOrderListActivity.this, orders);
		listView.setAdapter(adapter);

		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setonRefreshListener(new OrderListLoadMoreListener(
				DMSCGOrderListActivity.this));
		listView.setonHistoryListener(new OrderListNextPageListener(
				DMSCGOrderListActivity.this));
		listView.setOnItemClickListener(new OrderItemClickListener(
				DMSCGOrderListActivity.this));
		// Load-more stays off until a response reports more pages; startRefresh puts the list into
		// its refreshing state, matching refreshing starting true.
		listView.disableLoadMore();
		listView.startRefresh();
	}

	/**
	 * Package-level entry for other classes in the package; it passes the given params to
	 * loadOrders unchanged.
	 */
	final void getOrderList(OrderQueryParams queryParams) {
		loadOrders(queryParams);
	}

	private void loadOrders(OrderQueryParams queryParams) {
		// Logins of origin type one use the dealer query; all others use the general purchase
		// query. Both send queryParams as it is.
		if (LoginConfig.getInstance().isOriginTypeOne()) {
			DealerPurchaseQueryRequest request = new DealerPurchaseQueryRequest(
					auth_code, queryParams);

			new OrderRequestThread(mHandler, request).start();
		} else {
			PurchaseQueryRequest request = new PurchaseQueryRequest(auth_code,
					queryParams);

			new OrderRequestThread(mHandler, request).start();
		}
	}

	/**
	 * forceToPd is true only when a suggested-order request succeeded without products. The title
	 * and menuId extras are forwarded only if this screen received them.
	 */
	private void openCart(boolean forceToPd) {
		Intent intent = new Intent(mContext, DMSCGOrderCartActivity.class);

		if (getIntent().hasExtra("title")) {
			intent.putExtra("title", getIntent().getStringExtra("title"));
		}
		if (getIntent().hasExtra("menuId")) {
			intent.putExtra("menuId", getIntent().getStringExtra("menuId"));
		}

		// Sends the negation of isZy, so the cart receives true until a dealer response sets isZy.
		intent.putExtra("isZY", !isZy);

		intent.putExtra("isToPdSelectActivity", forceToPd);

		startActivity(intent);

	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		dspLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left:
			back();
			return;

		case R.id.order_topbar_search: {
			// Only the hard-coded menu id takes the check path; every other menu opens the cart
			// directly.
			if ("7718317168908608362".equals(""
					+ getIntent().getStringExtra("menuId"))) {
				// 申领单需要先盘点

				if (PurchaseConfig.getInstance().needInventoryCheck()) {
					// 先检查是否需要盘点
					showProgressDialog("");
					StocktakeCheckRequest request = new StocktakeCheckRequest(
							auth_code, LoginConfig.getInstance()
									.getPersonOriginId());
					new OrderRequestThread(mHandler, request).start();
				} else {
					requestProductList();
				}
			} else {
				openCart(false);
			}

			return;
		}

		case R.id.order_dsp_ll: {
			// Opens a second copy of this list with a fixed title, status "-1" and the same
			// menuId.
			Intent itent = new Intent(mContext, DMSCGOrderListActivity.class);
			itent.putExtra("title", getString(R.string.for_my_confirm));
			if (getIntent().hasExtra("menuId")) {
				itent.putExtra("menuId", getIntent().getStringExtra("menuId"));
			}

			itent.putExtra("orderStatus", "-1");
			startActivity(itent);
		}

			break;

		case R.id.order_topbar_submit:
			// Drops the filter panel over the root view, offset by half a dp.
			searchPopup.show(findViewById(R.id.root), 0,
					StringUtils.dip2px(mContext, 0.5f));
			break;

		// The hidden top-bar search button and the panel's OK button apply the same filters.
		case R.id.plt_topbar_tv_right:// 搜索
		case R.id.olos_btn_ok:
			if (codeView != null) {
				StringUtils.hideSoftInput(codeView);
			}
			// "-1" is the value of each All item, and replacing it with "" sends no status or
			// source filter. For example, All gives "" while GJBF stays GJBF.
			queryParams.status = statusSelectView.getSelectedValue().replace("-1", "");
			queryParams.fromType = fromSelectView.getSelectedValue().replace("-1", "");
			queryParams.code = codeView.getValue().toString().trim();
			queryParams.remark = remarkView.getValue().toString().trim();
			queryParams.startDate = StringUtils.emptyIfNull(datePickView
					.getStartValue("yyyy-MM-dd"));
			queryParams.endDate = StringUtils.emptyIfNull(datePickView
					.getEndValue("yyyy-MM-dd"));
			// With no salesman selected, the salesman id is empty.
			queryParams.salesmanId = salesmanView.getEmpInfo() == null ? ""
					: salesmanView.getEmpInfo().id;

			// A new search always starts again from page 1 and replaces the list.
			refreshing = true;
			queryParams.page = "1";

			loadOrders(queryParams);

			searchPopup.hide();
			break;

		case R.id.olos_btn_reset:
			resetSearch();
			break;

		// button3 comes from tipDialog; dismissing the dialog restarts the list refresh.
		case R.id.button3:
			tipDialog.dismiss();
			listView.startRefresh();
			break;
		}
	}

	/**
	 * Asks for a suggested order for the logged-in person on a thread given mHandler.
	 */
	final void requestProductList() {
		MakeSuggestOrderRequest request = new MakeSuggestOrderRequest(
				auth_code, LoginConfig.getInstance().getPersonOriginId());
		new ProductRequestThread(mHandler, request).start();
	}

	/**
	 * Opens stocktake with a fixed menu id. The title is looked up under the same id in the login
	 * menu map and is left out when that item is missing.
	 */
	final void openPdActivity() {
		Intent it = new Intent(mContext, DMSPDActivity.class);
		// 从权限里查出盘点的menuId和label
		it.putExtra("menuId", "7064427786682611018");
		MenuItem menuItem = LoginConfig.getInstance().menuItemsById
				.get("7064427786682611018");
		if (menuItem != null) {
			it.putExtra("title", menuItem.name);
		}

		startActivity(it);
	}

	/**
	 * Makes fillStatusOptions run once per activity. Later responses, even ones that change isZy,
	 * leave the options as first built.
	 */
	private boolean filterReady;

	private void fillStatusOptions() {
		if (filterReady) {
			return;
		}

		List<SelectableItem> statusOptions;

		// Dealer accounts take the order-config statuses; others take the purchase-config list,
		// and a null list becomes empty.
		if (isZy) {
			statusOptions = OrderConfig.getInstance().getStatusList();
		} else {
			statusOptions = PurchaseConfig.getInstance().getDefinedStatusList();
		}

		if (null == statusOptions) {
			statusOptions = new ArrayList<SelectableItem>();
		}

		// An All item with value "-1" is inserted first and selected, so an empty config still
		// offers All.
		statusOptions.add(0,
				new SelectableItem("-1", getString(R.string.home_all)));
		statusSelectView.setValueItems(statusOptions);
		statusSelectView.setSelectedItem(statusOptions.get(0));

		filterReady = true;
	}

	/**
	 * Inflates the filter panel, finds its views, and routes search, reset and OK to this
	 * activity's onClick.
	 */
	private void initSearchPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View containerView = inflater.inflate(
				R.layout.dms_cg_order_layout_search, null);

		statusSelectView = (SingleSelectViewNew_vertical) containerView
				.findViewById(R.id.order_search_order_status_ll);
		fromSelectView = (SingleSelectViewNew_vertical) containerView
				.findViewById(R.id.order_search_order_from_ll);

		codeView = (SingleTextView_vertical) containerView
				.findViewById(R.id.order_search_code_ll);
		remarkView = (SingleTextView_vertical) containerView
				.findViewById(R.id.order_search_remark_ll);

		salesmanView = (EmployeeSelectView_Vertical) containerView
				.findViewById(R.id.order_search_submit_ll);

		datePickView = (DatePickView) containerView
				.findViewById(R.id.datePickView);

		TextView searchBtn = (TextView) containerView
				.findViewById(R.id.plt_topbar_tv_right);
		searchBtn.setVisibility(View.GONE);
		searchBtn.setOnClickListener(this);
		containerView.findViewById(R.id.olos_btn_reset)
				.setOnClickListener(this);
		containerView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);

		statusSelectView.setLabel(getString(R.string.label_tracker_7));
		statusSelectView.setSelectable(true);

		// Until a response fills the options, the status selector only shows All as selected.
		List<SelectableItem> addedItems = new ArrayList<SelectableItem>();
		addedItems.add(0, new SelectableItem("-1", getString(R.string.home_all)));
		statusSelectView.setSelectedItem(addedItems.get(0));

		fromSelectView.setLabel(getString(R.string.order_from));
		fromSelectView.setSelectable(true);

		addedItems = new ArrayList<SelectableItem>();
		addedItems.add(0, new SelectableItem("-1", getString(R.string.home_all)));
		addedItems.add(1,
				new SelectableItem("GJBF", getString(R.string.order_from1)));
		addedItems.add(2,
				new SelectableItem("MDWXXD", getString(R.string.order_from3)));
		fromSelectView.setValueItems(addedItems);
		fromSelectView.setSelectedItem(addedItems.get(0));

		codeView.setLabel(getString(R.string.order_code));
		codeView.setHint(getString(R.string.input_order_code));

		datePickView.reset();
		datePickView.setStartLabel(getString(R.string.start_date));
		datePickView.setStartHint(getString(R.string.select_time));

		datePickView.setEndLabel(getString(R.string.end_date));
		datePickView.setEndHint(getString(R.string.select_time));

		datePickView.setTitle(getString(R.string.submit_date));

		salesmanView.setLabel(getString(R.string.sales_man));
		salesmanView.setHint(getString(R.string.select_sales_man));
		// Origin type one logins get no salesman filter, so salesmanId stays empty for them.
		if (LoginConfig.getInstance().isOriginTypeOne()) {
			salesmanView.setVisibility(View.GONE);
		}

		remarkView.setLabel(getString(R.string.remark));
		remarkView.setHint(getString(R.string.rg_input_remark));

		// In apply mode the source selector is hidden, so the status selector becomes the last row
		// and drops its bottom line.
		if (isApplyMode) {
			fromSelectView.setVisibility(View.GONE);
			statusSelectView.setBottomLineStatus(false);
		} else {
			fromSelectView.setBottomLineStatus(false);
		}

		// The salesman picker is limited to the user's own scope; viewing all is allowed only in
		// debug mode.
		salesmanView.setAclType(OfflineDataManager2.SyncScope.SELF);
		salesmanView.setCanViewAll(GlobalSettings.debugMode);

		searchPopup = new SlidePopup(mContext, containerView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				SlidePopup.AnimType.TYPE_RIGHT);
	}

	/**
	 * Clears the panel and the filter fields of queryParams, including type, which search never
	 * sets. It starts no request and leaves the page untouched, so the list changes only on OK.
	 */
	private void resetSearch() {
		codeView.clear();
		remarkView.clear();

		datePickView.reset();

		salesmanView.clear();

		statusSelectView.clear();
		statusSelectView.setSelectedItem(new SelectableItem("-1",
				getString(R.string.home_all)));

		fromSelectView.clear();
		fromSelectView.setSelectedItem(new SelectableItem("-1",
				getString(R.string.home_all)));

		queryParams.type = "";
		queryParams.startDate = "";
		queryParams.endDate = "";
		queryParams.code = "";
		queryParams.remark = "";
		queryParams.salesmanId = "";
		queryParams.status = "";
		queryParams.fromType = "";
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage msg) {
		refreshing = true;
		queryParams.page = "1";
		loadOrders(queryParams);
	}

	private void updateApprovalBadge() {
		// The badge is hidden in the badge-opened sub-list and whenever the count is 0; otherwise
		// it shows the count.
		if (getIntent().hasExtra("orderStatus")) {
			dspLayout.setVisibility(View.GONE);
		} else {
			if (approvalCount == 0) {
				dspLayout.setVisibility(View.GONE);
			} else {
				dspLayout.setVisibility(View.VISIBLE);
				approvalCountView.setText(String.valueOf(approvalCount));
			}
		}
	}
}
