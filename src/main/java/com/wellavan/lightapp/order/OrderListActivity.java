/*
 * Lists the user's orders, optionally narrowed by launch extras ("orderStatus", "isDraft",
 * "title") and by a slide-in filter panel. onCreate fills the starting status, then builds the
 * request handler, the views, the click wiring and the search panel, in that order. Every server
 * call is wrapped in a request object and run on an OrderReportThread that reports to
 * requestHandler. All list requests share the single queryParams object: the filter panel writes
 * its fields, and the paging methods set pageKey and direction from the first or last loaded
 * order. The "for my approval" and "draft" tiles reopen this same activity with extras that hide
 * the filter and add buttons.
 */
package com.wellavan.lightapp.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.EventCenter.EventMessage;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.order.adapter.DraftOrderAdapter;
import com.wellavan.lightapp.order.adapter.OrderSearchAdapter;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.order.model.OrderQuery;
import com.wellavan.lightapp.order.model.SelectItem;
import com.wellavan.lightapp.order.request.OrderReportThread;
import com.wellavan.lightapp.order.api.DeleteOrderRequest;
import com.wellavan.lightapp.order.api.OrderByIdRequest;
import com.wellavan.lightapp.order.api.OrderListRequest;
import com.wellavan.lightapp.order.api.SaleOrderTypesRequest;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.view.AgencySelectView_vertical;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.UUID;

/**
 * Activity that handles its own clicks and confirm-dialog callbacks, and registers itself with
 * EventCenter in onCreate so that refreshActivity can reload the list.
 */
public class OrderListActivity extends WqBaseActivity implements
		OnClickListener, ConfirmDialogListener, Observer {
	private ImageView backButton;
	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 筛选
	 */
	private TextView filterText;
	/**
	 * 搜索
	 */
	private TextView searchButton;
	private TextView rightTopbarText;
	/**
	 * 订单列表框
	 */
	CustomListview orderListView;

	/**
	 * 无网络
	 */
	NoNetView noNetView;

	/**
	 * Receives the results of every request thread started by this activity; it is set in
	 * initRequestHandler before initViews runs.
	 */
	private Handler requestHandler;

	/**
	 * Holds either a DraftOrderAdapter or an OrderSearchAdapter, chosen in initViews by the
	 * "isDraft" extra; both are backed by the same orders list.
	 */
	BaseAdapter adapter;

	/**
	 * 订单列表
	 */
	List<OrderInfo> orders;

	private SlidePopup searchPopup;// 搜索条件
	private View searchView;// 搜索框视图

	/**
	 * One query object reused by every list request, so filters set in the panel carry over into
	 * refreshes and load-more calls until resetSearchFields clears them.
	 */
	private OrderQuery queryParams = new OrderQuery();
	private SingleSelectViewNew_vertical orderStatusView;
	SingleSelectViewNew_vertical saleOrderTypeView;
	private SingleSelectViewNew_vertical orderTypeView;
	private CustomerSelectView_Vertical customerView;
	private SingleTextView_vertical codeView;
	SingleTextView_vertical outCodeView;
	private SingleTextView_vertical remarkView;
	DateViewNoClear_vertical startDateView;
	DateViewNoClear_vertical endDateView;
	private EmployeeSelectView_Vertical salesmanView;
	private AgencySelectView_vertical supplierView;
	private List<SelectItem> orderStatusItems = new ArrayList<SelectItem>();
	/**
	 * Set to true by loadOrders and to false by loadMoreOrders, so it tells which kind of list
	 * request was sent last.
	 */
	boolean isRefresh = true;
	// 下单类型数据
	List<SelectableItem> saleOrderTypeItems = new ArrayList<SelectableItem>();
	private List<SelectableItem> orderTypeItems = new ArrayList<SelectableItem>();

	/**
	 * Date parameter maps taken from the two date views in initSearchPanel; resetSearchFields sets
	 * them to null.
	 */
	HashMap<String, String> startDateValues;
	HashMap<String, String> endDateValues;

	View dspLayout;
	View draftLayout;
	TextView approvCountText;
	TextView draftCountText;

	private ConfirmDialog tipDialog;

	/**
	 * Opens the detail screen for the tapped row with request code 113; pos indexes the orders
	 * list directly, so it must already be adjusted for any header rows.
	 */
	final void openOrderDetail(int pos) {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("orderId", orders.get(pos).id);
		intent.putExtra("orderNo", orders.get(pos).orderNo);
		intent.putExtra("isConfirmOrder", true);
		startActivityForResult(intent, 113);
	}

	/**
	 * Builds a DeleteOrderRequest from the order's id and version plus a fresh random UUID, so
	 * each call carries a new unique string.
	 */
	final void confirmOrder(OrderInfo orderInfo) {
		showProgressDialog("");
		DeleteOrderRequest request = new DeleteOrderRequest(auth_code,
				orderInfo.id, orderInfo.version, UUID.randomUUID().toString());
		new OrderReportThread(requestHandler, request).start();
	}

	/**
	 * Uses the token read from LoginConfig, whereas the other request methods pass the inherited
	 * auth_code; the refresh flag is copied onto the request before the thread starts.
	 */
	private void requestOrderList(OrderQuery param, boolean isRefresh) {
		String authCode = LoginConfig.getInstance().getToken(this);
		OrderListRequest request = new OrderListRequest(authCode, param);
		request.refresh = isRefresh;
		new OrderReportThread(requestHandler, request).start();
	}

	/**
	 * Looks up a single order by putting only its id into a fresh OrderQuery, leaving the shared
	 * queryParams untouched.
	 */
	final void requestOrderById(String id) {
		showProgressDialog("");
		OrderQuery query = new OrderQuery();
		query.id = id;
		OrderByIdRequest request = new OrderByIdRequest(auth_code, query);
		new OrderReportThread(requestHandler, request).start();
	}

	private void initViews() {
		dspLayout = findViewById(R.id.order_dsp_ll);
		approvCountText = (TextView) findViewById(R.id.tvApprovCount);

		draftLayout = findViewById(R.id.order_draft_ll);
		draftCountText = (TextView) findViewById(R.id.tvDraftCount);

		backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
		filterText = (TextView) findViewById(R.id.order_topbar_submit);
		searchButton = (TextView) findViewById(R.id.order_topbar_search);
		searchButton.setBackgroundColor(Color.TRANSPARENT);
		// The top-bar "search" view actually shows the add icon and opens a new order in onClick;
		// it is visible only when OrderConfig allows adding orders.
		searchButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.index_add_select, 0, 0, 0);
		filterText.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_filter_selector, 0, 0, 0);
		if (OrderConfig.getInstance(this).canAddOrder()) {
			searchButton.setVisibility(View.VISIBLE);
		} else {
			searchButton.setVisibility(View.GONE);
		}

		filterText.setText("");
		filterText.setVisibility(View.VISIBLE);

		// Screens opened from the approval or draft tiles always carry "orderStatus", so they
		// never show the filter or add buttons.
		if (getIntent().hasExtra("orderStatus")
				|| getIntent().hasExtra("isDraft")) {
			filterText.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
		}

		titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
		titleText.setText(getIntent().getStringExtra("title") == null ? getString(R.string.order_func_name)
				: getIntent().getStringExtra("title"));

		orderListView = (CustomListview) findViewById(R.id.order_list_lv);

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton
				.setOnClickListener(new OrderListRefreshClickListener(this));
		orders = new ArrayList<OrderInfo>();

		// Draft mode also wires a delete listener, which only DraftOrderAdapter supports.
		if (getIntent().hasExtra("isDraft")) {
			adapter = new DraftOrderAdapter(this, orders);
			((DraftOrderAdapter) adapter)
					.setOnDeleteListener(new OrderDraftDeleteListener(this));
		} else {
			adapter = new OrderSearchAdapter(this, orders);
		}
		orderListView.setAdapter(adapter);
		orderListView.setHeadViewBackgroundResource(R.color.system_bg);
		orderListView
				.setonRefreshListener(new OrderListLoadMoreListener(this));
		orderListView.setonHistoryListener(new OrderListRefreshListener(this));
		orderListView
				.setOnItemClickListener(new OrderListItemClickListener(this));
		// Load-more starts disabled, and startRefresh launches the first load once the adapter and
		// all listeners are attached.
		orderListView.disableLoadMore();
		orderListView.startRefresh();
	}

	/**
	 * Prepares the cart screen to edit an existing order by rewriting the local cart cache under
	 * one key: "order_cache" normally, or "order_sv_cache" when launched from a senior visit. The
	 * customer and product caches for that key are deleted first, so no items from an earlier cart
	 * mix with this order. Promotions are cleared, and each validity becomes a selected CartItem.
	 * The order's storehouse id is saved under "order_sh" plus the user id. The activity starts
	 * only after all cache writes are done.
	 */
	final void openOrderForEdit(OrderInfo order) {
		Intent i = new Intent(mContext, OrderCartActivity.class);
		i.putExtra("order", order);
		i.putExtra("orderId", order.id);
		i.putExtra("modify", true);
		i.putExtra("canSelectStoreHouse", true);

		String type = "order_cache";

		if (getIntent().hasExtra("seniorVisitId")) {
			i.putExtra("seniorVisitId",
					getIntent().getStringExtra("seniorVisitId"));
			i.putExtra("isSeniorVisit", true);
			i.putExtra("cmId", order.customerId);
			i.putExtra("cmName", order.customerName);
			i.putExtra("approval_status", order.approvalStatus);
			type = "order_sv_cache";
		}
		i.putExtra("isShowHistoryDialog", false);
		// 把本地缓存的CMCache里面插一条
		CustomerInfo customer = new CustomerInfo();
		customer.id = order.customerId;
		customer.name = order.customerName;
		customer.approvalStatus = order.approvalStatus;
		// The order holds no customer code or address, so they come from offline data; a customer
		// missing there gets empty strings.
		CustomerInfo temp = OfflineDataManager.getInstance(mContext).getCustomer(
				customer.id);
		customer.code = temp == null ? "" : temp.code;
		customer.address = temp == null ? "" : temp.address;
		JxcCacheManager.getInstance(mContext).deleteCmCache(type);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(type);
		JxcCacheManager.getInstance(mContext).saveCmCache(
				JxcCacheManager.getInstance(mContext).toCmCache(customer, type));
		// 把订单下商品信息加入表pdcache里面
		for (ProductInfo item : order.products) {
			item.setCacheKey(type);
			JxcCacheManager.getInstance(mContext).saveProductInfo(item);
		}
		// 清除临时DB的促销商品信息
		JxcCacheManager.getInstance(mContext).clearPromotions();
		JxcCacheManager.getInstance(mContext).clearPromotionPds();
		// 把订单商品信息转成CartItem存到表里面
		for (ProductValidity item : order.validities) {
			// 如果有批次，就加载该商品所有批次的缓存到临时表里面
			if (JxcCacheManager.getInstance(mContext).hasValidBatch(item)) {
				JxcCacheManager.getInstance(mContext).loadSelectedPdCaches(
						item.productId);
			}
			CartItem in = new CartItem();
			in.setProductId(item.getKey());
			in.setUnitId(item.getUnit());
			in.setBatchNo(item.batch);
			in.setUnit(getString(R.string.unit_zu));
			in.setPackUnit(getString(R.string.unit_zu));
			in.setSelected(Boolean.TRUE);
			in.setCacheKey(type);
			JxcCacheManager.getInstance(mContext).saveCartItem(in);
		}
		AppHelper
				.saveString(
						mContext,
						"order_sh"
								+ LoginConfig.getInstance().getPersonUserId(
										ExmobiApp.getInstance()), order.storeHouseId);

		startActivity(i);

	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		filterText.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		dspLayout.setOnClickListener(this);
		draftLayout.setOnClickListener(this);

	}

	/**
	 * Inflates the filter panel and fills its choice lists. Status ids are "-1" (all), "0", "1",
	 * "3", "2" and "4", and order types are "-1", "1" and "2". Each choice list selects its first
	 * entry, "-1", so an untouched panel applies no status or type filter. The panel is wrapped in
	 * a full-screen SlidePopup that animates in from the right. It must run before any filter
	 * click, because onClick reads these views.
	 */
	private void initSearchPanel() {
		searchView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.order_layout_ordersearch, null);
		orderStatusView = (SingleSelectViewNew_vertical) searchView
				.findViewById(R.id.order_search_order_status_ll);
		saleOrderTypeView = (SingleSelectViewNew_vertical) searchView
				.findViewById(R.id.order_search_sale_order_type_ll);
		orderTypeView = (SingleSelectViewNew_vertical) searchView
				.findViewById(R.id.order_search_order_type_ll);
		customerView = (CustomerSelectView_Vertical) searchView
				.findViewById(R.id.order_search_cname_ll);
		codeView = (SingleTextView_vertical) searchView
				.findViewById(R.id.order_search_code_ll);
		outCodeView = (SingleTextView_vertical) searchView
				.findViewById(R.id.order_search_out_code_ll);
		// The outer order number field gets its own key listener, OrderListNumberKeyListener.
		outCodeView.setKeyListener(new OrderListNumberKeyListener(this));
		remarkView = (SingleTextView_vertical) searchView
				.findViewById(R.id.order_search_remark_ll);
		startDateView = (DateViewNoClear_vertical) searchView
				.findViewById(R.id.order_search_order_date_start_ll);
		endDateView = (DateViewNoClear_vertical) searchView
				.findViewById(R.id.order_search_order_date_end_ll);
		salesmanView = (EmployeeSelectView_Vertical) searchView
				.findViewById(R.id.order_search_submit_ll);
		supplierView = (AgencySelectView_vertical) searchView
				.findViewById(R.id.order_search_supplier_ll);
		// The supplier filter is shown only for dealer stores; when hidden, its selection stays
		// empty, so supplierId is sent as "".
		if (!OrderConfig.getInstance(mContext).isDealerStore()) {
			supplierView.setVisibility(View.GONE);
		}
		rightTopbarText = (TextView) searchView
				.findViewById(R.id.plt_topbar_tv_right);
		// The panel's top-bar right text is hidden, but it is still wired to onClick, where it
		// acts like the OK button.
		rightTopbarText.setVisibility(View.GONE);
		rightTopbarText.setOnClickListener(this);
		searchView.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
		searchView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);

		// init view data for search...
		orderStatusView.setLabel(getString(R.string.order_status));
		orderStatusView.setRequired(true);
		orderStatusItems.clear();
		orderStatusItems.add(new SelectItem("-1", getString(R.string.home_all)));
		orderStatusItems.add(new SelectItem("0", getString(R.string.un_approve)));
		orderStatusItems
				.add(new SelectItem("1", getString(R.string.has_approve)));
		orderStatusItems.add(new SelectItem("3", getString(R.string.has_send)));
		orderStatusItems
				.add(new SelectItem("2", getString(R.string.label_kaoqin_8_1)));
		orderStatusItems.add(new SelectItem("4", getString(R.string.part_send)));

		orderStatusView.setValueItems(orderStatusItems);
		orderStatusView.setSelectedItem(orderStatusItems.get(0));

		orderTypeView.setLabel(getString(R.string.order_type_4));
		orderTypeView.setRequired(true);
		// init store data
		orderTypeItems.add(new SelectableItem("-1",
				getString(R.string.home_all)));
		orderTypeItems.add(new SelectableItem("1",
				getString(R.string.daikehu_xiadan)));
		orderTypeItems.add(new SelectableItem("2",
				getString(R.string.zizhuxiadan)));
		orderTypeView.setValueItems(orderTypeItems);
		// 默认选中
		orderTypeView.setSelectedItem(orderTypeItems.get(0));

		saleOrderTypeView.setLabel(getString(R.string.order_type_2));
		saleOrderTypeView.setRequired(true);
		saleOrderTypeItems.add(new SelectableItem("-1",
				getString(R.string.home_all)));
		saleOrderTypeView.setValueItems(saleOrderTypeItems);
		saleOrderTypeView.setSelectedItem(saleOrderTypeItems.get(0));
		saleOrderTypeView
				.setOnClickViewListener(new OrderListSelectClickListener(this));

		customerView.setLabel(getString(R.string.customer));
		customerView.setHint(getString(R.string.select_customer_tips));
		codeView.setLabel(getString(R.string.order_code));
		codeView.setHint(getString(R.string.input_order_code));
		outCodeView.setLabel(getString(R.string.out_order_no));
		outCodeView.setHint(getString(R.string.out_order_no_input));

		startDateView.setLabel(getString(R.string.order_date_start));
		startDateView.setDate(null);
		startDateView.setHintText(getString(R.string.select_time));

		endDateView.setLabel(getString(R.string.order_date_end));
		endDateView.setDate(null);
		endDateView.setHintText(getString(R.string.select_time));
		startDateValues = startDateView.getDateParams();
		endDateValues = endDateView.getDateParams();
		startDateView
				.setOnDateChangedListener(new OrderListStartDateListener(this));
		endDateView.setOnDateChangedListener(new OrderListEndDateListener(this));
		salesmanView.setLabel(getString(R.string.sales_man));
		salesmanView.setHint(getString(R.string.select_sales_man));
		supplierView.setLabel(getString(R.string.order_supplier));
		supplierView.setHint(getString(R.string.input_supplier));
		remarkView.setLabel(getString(R.string.order_remark));
		remarkView.setHint(getString(R.string.rg_input_remark));

		orderTypeView.setBottomLineStatus(false);
		salesmanView.setAclType(SyncScope.SELF);
		// The salesman picker is limited to the SELF scope and can list everyone only when
		// GlobalSettings.debugMode is on.
		salesmanView.setCanViewAll(GlobalSettings.debugMode);

		searchPopup = new SlidePopup(mContext, searchView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				SlidePopup.AnimType.TYPE_RIGHT);
	}

	/**
	 * Sends a SaleOrderTypesRequest with a progress dialog; its response is handled by
	 * requestHandler.
	 */
	final void requestOrderCounts() {
		showProgressDialog("");
		SaleOrderTypesRequest request = new SaleOrderTypesRequest(auth_code);
		new OrderReportThread(requestHandler, request).start();
	}

	/**
	 * Clears the panel views and every filter field of queryParams, but does not reload the list
	 * or touch pageKey and direction. Status becomes "" here, even when the screen was opened with
	 * an "orderStatus" extra. The new filters take effect on the next request.
	 */
	private void resetSearchFields() {
		customerView.clear();
		codeView.clear();
		outCodeView.clear();
		remarkView.clear();
		startDateView.clear();
		endDateView.clear();
		salesmanView.clear();
		supplierView.clear();

		orderStatusView.clear();
		orderStatusView.setSelectedItem(orderStatusItems.get(0));
		saleOrderTypeView.clear();
		saleOrderTypeView.setSelectedItem(saleOrderTypeItems.get(0));
		orderTypeView.clear();
		orderTypeView.setSelectedItem(orderTypeItems.get(0));

		queryParams.customerId = "";
		queryParams.supplierId = "";
		queryParams.startDate = "";
		queryParams.endDate = "";
		queryParams.code = "";
		queryParams.remark = "";
		queryParams.salesmanId = "";
		queryParams.status = "";
		queryParams.saleOrderType = "";
		queryParams.orderType = "";
		queryParams.outCode = "";

		startDateValues = null;
		endDateValues = null;
	}

	private void initRequestHandler() {
		requestHandler = new OrderListHandler(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.order_topbar_submit:
			// Shows the filter popup over the root view with a vertical offset of 0.5 dp,
			// converted to pixels.
			searchPopup.show(findViewById(R.id.root), Gravity.NO_GRAVITY,
					StringUtils.dpToPx(mContext, 0.5f));
			break;
		case R.id.order_topbar_search: {
			Intent addOrder = new Intent(mContext, OrderCartActivity.class);
			if (getIntent().hasExtra("title")) {
				addOrder.putExtra("title",
						getIntent().getStringExtra("title"));
			}
			startActivity(addOrder);
		}
			break;

		case R.id.plt_topbar_tv_right:
		case R.id.olos_btn_ok:
			if (codeView != null) {
				StringUtils.hideKeyboard(codeView);
			}
			// "-1"表示全部，不作为查询条件
			queryParams.status = orderStatusView.getSelectedId().replace("-1", "");
			queryParams.saleOrderType = saleOrderTypeView.getSelectedId().replace("-1", "");
			queryParams.orderType = orderTypeView.getSelectedId().replace("-1", "");
			queryParams.customerId = customerView
					.getSelectedItem() == null ? ""
					: customerView.getSelectedItem().id;
			queryParams.code = codeView.getText().toString().trim();
			queryParams.outCode = outCodeView.getText().toString().trim();
			queryParams.remark = remarkView.getText().toString().trim();
			// getFormattedDate is called twice; a null result (no date chosen) becomes "",
			// otherwise a yyyy-MM-dd string such as 2020-01-31 is sent.
			queryParams.startDate = startDateView.getFormattedDate("yyyy-MM-dd") == null ? "": startDateView.getFormattedDate("yyyy-MM-dd");
			queryParams.endDate = endDateView.getFormattedDate("yyyy-MM-dd") == null ? "": endDateView.getFormattedDate("yyyy-MM-dd");
			queryParams.salesmanId = salesmanView.getSelectedItem() == null ? ""
					: salesmanView.getSelectedItem().id;
			queryParams.supplierId = supplierView
					.getSelectedItem() == null ? ""
					: supplierView.getSelectedItem().id;
			// A search always reloads from the first page (pageKey ""), because the old paging key
			// belongs to the previous filter.
			loadOrders(true);
			searchPopup.hide();
			break;
		case R.id.olos_btn_reset:
			resetSearchFields();
			break;
		case R.id.order_dsp_ll: {
			// Opens a new instance of this screen with status "-1". Because the extra is present,
			// that instance hides its filter and add buttons.
			Intent addOrder = new Intent(mContext, OrderListActivity.class);
			addOrder.putExtra("title",
					getString(R.string.for_my_approval));
			addOrder.putExtra("orderStatus", "-1");
			startActivity(addOrder);
		}
			break;
		// The confirm dialog's button closes the tip dialog and refreshes the list.
		case R.id.button3:
			tipDialog.dismiss();
			orderListView.startRefresh();
			break;
		case R.id.order_draft_ll: {
			Intent addOrder = new Intent(mContext, OrderListActivity.class);
			addOrder.putExtra("title",
					getString(R.string.order_draft));
			addOrder.putExtra("isDraft", true);
			// Draft mode is passed as both "isDraft" (which picks the draft adapter) and status
			// "5", which onCreate copies into queryParams.
			addOrder.putExtra("orderStatus", "5");
			startActivity(addOrder);
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_layout_orderlist);
		// Registers for EventCenter events, which lead to refreshActivity reloading the list.
		EventCenter.getInstance().addObserver(this);

		// 同步订单权限数据
		OrderConfig configObj = OrderConfig.getInstance(this);
		configObj.syncPermissions();

		if (getIntent().hasExtra("orderStatus")) {
			queryParams.status = getIntent().getStringExtra(
					"orderStatus");
		} else {
			queryParams.status = "";
		}

		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				ConfirmDialog.STYLE_DEFAULT, this);

		// The handler must exist before initViews, because initViews ends by starting the list
		// refresh, and initSearchPanel must run before any filter button is clicked.
		initRequestHandler();
		initViews();
		bindListeners();
		initSearchPanel();
	}

	@Override
	public void refreshActivity(EventMessage evt) {

		loadOrders(true);

	}

	/**
	 * Pages toward older entries by sending the last loaded order's pageKey with direction
	 * "before". For example, with 20 rows loaded, row 20's key is sent. With an empty list,
	 * pageKey keeps whatever value it had from the previous request.
	 */
	protected void loadMoreOrders() {
		if (orders.size() > 0) {
			queryParams.pageKey = orders.get(orders.size() - 1).pageKey;
		}

		isRefresh = false;
		queryParams.direction = "before";

		requestOrderList(queryParams, false);
	}

	/**
	 * With refresh true, or with an empty list, pageKey is "" and the list restarts from the top.
	 * Otherwise the first row's pageKey is sent with direction "after", so only entries newer than
	 * row 1 are asked for.
	 */
	protected void loadOrders(boolean refresh) {
		isRefresh = true;
		if (!refresh && orders.size() > 0) {
			queryParams.pageKey = orders.get(0).pageKey;
		} else {
			queryParams.pageKey = "";
		}

		queryParams.direction = "after";
		requestOrderList(queryParams, refresh);
	}
}
