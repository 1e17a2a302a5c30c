/*
 * Shows orders page by page in a pull-to-refresh list. Filters chosen in a sliding popup are
 * copied into queryParams, and loadOrders sends them on an OrderReportThread. OrderListHandler
 * receives the reply and either replaces or extends orders, depending on needRefresh. Started with
 * an "orderStatus" extra, the same activity serves as the pending-approval list and hides its
 * filter, create and pending buttons. It also observes EventCenter and reloads the first page on
 * each event.
 */
package com.wellavan.lightapp.dms.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.order.adapter.OrderSearchAdapter;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.dms.order.model.OrderInfo;
import com.wellavan.lightapp.dms.order.model.OrderQueryParams;
import com.wellavan.lightapp.dms.order.request.OrderReportThread;
import com.wellavan.lightapp.dms.order.request.command.OrderListResponse;
import com.wellavan.lightapp.dms.order.request.command.PurchaseQueryRequest;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DatePickView;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;
import com.wellavan.lightapp.view.SlidePopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 订单列表
 */
public class DMSOrderListActivity extends WqBaseActivity implements OnClickListener, ConfirmDialog.ConfirmDialogListener, Observer {
	private ImageView leftImageView;
	private TextView titleView;
	private TextView filterButton;
	private TextView searchButton;
	CustomListview listView;
	private NoNetView noNetView;
	/**
	 * Built in initHandler before initViews and passed to every request thread by loadOrders.
	 */
	private Handler handler;
	
	private BaseAdapter adapter;
	/**
	 * 订单数据
	 */
	List<OrderInfo> orders;
	/**
	 * 刷新和查询条件
	 */
	OrderQueryParams queryParams = new OrderQueryParams();
	
	/**
	 * When true, the next list response replaces orders; otherwise it is appended. It starts true
	 * so the first page replaces the empty list, and the handler sets it back to false after every
	 * response.
	 */
	boolean needRefresh = true;
	
	private void initViews() {
		pendingView = findViewById(R.id.order_dsp_ll);
		pendingCountView = (TextView) findViewById(R.id.tvApprovCount);
		leftImageView = (ImageView) findViewById(R.id.order_topbar_img_left);
		filterButton = (TextView) findViewById(R.id.order_topbar_submit);
		searchButton = (TextView) findViewById(R.id.order_topbar_search);
		searchButton.setBackgroundColor(0);
		searchButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_add_select, 0, 0, 0);
		filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);
		
		// The create button shows only when OrderConfig allows creating orders and the menuId
		// extra equals this fixed id. Prefixing "" turns a missing extra into "null", so the
		// comparison is false instead of throwing.
		if(OrderConfig.getInstance().canCreateOrder() && "6908419048490242210".equals(""+getIntent().getStringExtra("menuId"))) {
			searchButton.setVisibility(View.VISIBLE);
		}else {
			searchButton.setVisibility(View.GONE);
		}
		
		filterButton.setText("");
		filterButton.setVisibility(View.VISIBLE);
		
		if (getIntent().hasExtra("orderStatus")) {//待审批列表无筛选
			// The create button is hidden here as well, overriding the choice made just above.
			filterButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
		}else {
			filterButton.setVisibility(View.VISIBLE);
		}
		
		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
		// A missing "title" extra falls back to the default order title string.
		titleView.setText(getIntent().getStringExtra("title") == null ? getString(R.string.order_func_name) : getIntent().getStringExtra("title"));
		
		listView = (CustomListview) findViewById(R.id.order_list_lv);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(new OrderListSearchClickListener(this));
		orders = new ArrayList<OrderInfo>();
		adapter = new OrderSearchAdapter(this, orders);
		listView.setAdapter(adapter);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		// Refresh, load more and item clicks go to separate listener classes that hold this
		// activity and use its queryParams, loadOrders and orders.
		listView.setonRefreshListener(new OrderListRefreshListener(this));
		listView.setonHistoryListener(new OrderListLoadMoreListener(this));
		listView.setOnItemClickListener(new OrderListItemClickListener(this));
		listView.hideLoadMore();// 不显示加载更多
		listView.startFirstLoad();// 加载第一页的首次数据显示滚动条动画
	}
	
	final void loadOrders(OrderQueryParams orderParams) {
		// The login token is read on every call, so each request uses the current token.
		String token = LoginConfig.getInstance().getToken(DMSOrderListActivity.this);
		PurchaseQueryRequest cmd = new PurchaseQueryRequest(token, orderParams);
		// The thread posts its response to handler, where OrderListHandler treats message 1002 as
		// the order list.
		OrderReportThread thread = new OrderReportThread(handler, cmd);
		thread.start();
	}
	
	/**
	 * 绑定基本事件
	 */
	private void bindClickListeners() {
		// Every view bound here comes from initViews, so this must run after it, as onCreate does.
		leftImageView.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		pendingView.setOnClickListener(this);
	}
	
	/**
	 * Created in onCreate; its button3 click restarts the first load in onClick.
	 */
	private ConfirmDialog dialog;
	private SlidePopup popupWindow;
	private View searchView;
	private CustomerSelectView_Vertical customerSelectView;
	private SingleSelectViewNew_vertical statusSelectView;
	private SingleSelectViewNew_vertical fromSelectView;
	private SingleTextView_vertical codeView;
	private SingleTextView_vertical remarkView;
	private DatePickView datePickView;
	private EmployeeSelectView_Vertical salesManView;
	private TextView okButton;
	/**
	 * 初始化查询筛选界面
	 */
	private void initSearchView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then handed to SlidePopup, which shows it at full width
		// and height, sliding in from the right.
		searchView = inflater.inflate(R.layout.dms_order_layout_search, null);
		customerSelectView = (CustomerSelectView_Vertical) searchView.findViewById(R.id.order_search_cname_ll);
		// The special menu and the normal menu configure the customer picker with different DMS
		// values, "1" and "4".
		if (isSpecialMenu) {
			customerSelectView.setDMSParam("1",null,null,null);
		}else {
			customerSelectView.setDMSParam("4",null,null,null);
		}
		statusSelectView = (SingleSelectViewNew_vertical) searchView.findViewById(R.id.order_search_order_status_ll);
		fromSelectView = (SingleSelectViewNew_vertical) searchView.findViewById(R.id.order_search_order_from_ll);
		codeView = (SingleTextView_vertical) searchView.findViewById(R.id.order_search_code_ll);
		remarkView = (SingleTextView_vertical) searchView.findViewById(R.id.order_search_remark_ll);
		datePickView = (DatePickView) searchView.findViewById(R.id.datePickView);
		salesManView = (EmployeeSelectView_Vertical) searchView.findViewById(R.id.order_search_submit_ll);
		okButton = (TextView) searchView.findViewById(R.id.plt_topbar_tv_right);
		okButton.setVisibility(View.GONE);
		okButton.setOnClickListener(this);
		
		searchView.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
		searchView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);
		
		statusSelectView.setLabel(getString(R.string.label_tracker_7));
		statusSelectView.setSelectEnabled(true);
		
		List<SelectableItem> items = OrderConfig.getInstance().getOrderStatusList();
		// A null status list from OrderConfig is replaced by an empty one, so the "all" entry can
		// still be inserted and selected.
		if(items == null) {
			items = new ArrayList<SelectableItem>();
		}
		// The "-1" id stands for all statuses; onClick turns it into an empty orderStatus, so no
		// status filter is sent.
		items.add(0, new SelectableItem("-1", getString(R.string.home_all)));
		statusSelectView.setValueItems(items);
		statusSelectView.setSelectedItem(items.get(0));
		
		fromSelectView.setLabel(getString(R.string.order_from));
		fromSelectView.setSelectEnabled(true);
		// Order sources are a fixed list with the "-1" all option first, selected by default.
		List items2 = new ArrayList<SelectableOption>();
		items2.add(0, new SelectableItem("-1", getString(R.string.home_all)));
		items2.add(1, new SelectableItem("GJBF", getString(R.string.order_from1)));
		items2.add(2, new SelectableItem("PHONE", getString(R.string.order_from2)));
		items2.add(3, new SelectableItem("MDWXXD", getString(R.string.order_from3)));
		
		fromSelectView.setValueItems(items2);
		fromSelectView.setSelectedItem((SelectableOption) items2.get(0));
		
		codeView.setLabel(getString(R.string.order_code));
		codeView.setHint(getString(R.string.input_order_code));
		
		datePickView.setTitle(getString(R.string.submit_date));
		datePickView.setStartLabel(getString(R.string.start_date));
		datePickView.setStartHint(getString(R.string.select_time));
		datePickView.setEndLabel(getString(R.string.end_date));
		datePickView.setEndHint(getString(R.string.select_time));
		datePickView.reset();
		
		salesManView.setLabel(getString(R.string.sales_man));
		salesManView.setHint(getString(R.string.select_sales_man));
		
		remarkView.setLabel(getString(R.string.remark));
		remarkView.setHint(getString(R.string.rg_input_remark));
		
		// For the special menu the source picker is hidden, so the bottom line is turned off on
		// the status row instead of the source row.
		if (isSpecialMenu) {
			fromSelectView.setVisibility(View.GONE);
			statusSelectView.setBottomLineStatus(false);
		}else {
			fromSelectView.setBottomLineStatus(false);
		}
		// The salesman picker is limited to the SELF sync scope, and viewing all employees is
		// allowed only in debug mode.
		salesManView.setAclType(OfflineDataManager2.SyncScope.SELF);
		salesManView.setCanViewAll(GlobalSettings.debugMode);
		
		popupWindow = new SlidePopup(mContext, searchView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
	}
	
	/**
	 * 界面重置
	 */
	private void resetSearch() {
		// Reset only clears the widgets and filter fields and sends no request. Page and menuId
		// are kept, so the cleared filters take effect on the next OK click.
		customerSelectView.reset();
		codeView.clear();
		remarkView.clear();
		datePickView.reset();
		salesManView.reset();
		statusSelectView.reset();
		// Both pickers are pointed back at the "-1" all entry, matching the defaults set in
		// initSearchView.
		statusSelectView.setSelectedItem(new SelectableItem("-1", getString(R.string.home_all)));
		fromSelectView.reset();
		fromSelectView.setSelectedItem(new SelectableItem("-1", getString(R.string.home_all)));
		queryParams.cmId = "";
		queryParams.startDate = "";
		queryParams.endDate = "";
		queryParams.orderCode = "";
		queryParams.remark = "";
		queryParams.salesmanId = "";
		queryParams.orderStatus = "";
		queryParams.orderFrom = "";
	}
	
	private View pendingView;
	private TextView pendingCountView;
	/** 待审批数量 */
	private int pendingCount;
	/**
	 * True when menuId equals a fixed id; set in onCreate and read by initSearchView to choose the
	 * customer mode and hide the source picker.
	 */
	private boolean isSpecialMenu = false;
	
	/**
	 * Shows the pending-approval button with its count only on the normal list, and only when the
	 * last response reported a nonzero waitApprovalCount.
	 */
	private void updatePendingView() {
		if (getIntent().hasExtra("orderStatus")) {
			//待审批跳转的列表不需要“待审批”按钮
			pendingView.setVisibility(View.GONE);
		}else {
			if (pendingCount == 0) {
				pendingView.setVisibility(View.GONE);
			}else {
				pendingView.setVisibility(View.VISIBLE);
				pendingCountView.setText(String.valueOf(pendingCount));
			}
		}
	}
	
	private void initHandler() {
		handler = new OrderListHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_order_layout_orderlist);
		EventCenter.getInstance().addObserver(this);
		
		// Creates the order key for this menu in OrderConfig before any view is built.
		OrderConfig.getInstance().createOrderKey(getIntent().getStringExtra("menuId"));
		queryParams.menuId = getIntent().getStringExtra("menuId");
		if (getIntent().hasExtra("orderStatus")) {//待审批入口带入的查询条件
			queryParams.orderStatus = getIntent().getStringExtra("orderStatus");
		}
		
		// The same "" prefix keeps a missing menuId from throwing.
		isSpecialMenu = "5463140646082817129".equals(""+queryParams.menuId);
		
		dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_DEFAULT, this);
		
		// Order matters here. The handler must exist before initViews starts the first load, views
		// must exist before listeners are bound, and initSearchView builds the popupWindow that
		// the filter button opens.
		initHandler();
		initViews();
		bindClickListeners();
		initSearchView();
	}
	
	static class OrderListHandler extends Handler {
		/**
		 * Held weakly so a message arriving after the activity is gone does not keep it alive;
		 * such messages are dropped.
		 */
		private WeakReference<DMSOrderListActivity> activityRef;
		public OrderListHandler(DMSOrderListActivity activity) {
			activityRef = new WeakReference<DMSOrderListActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			DMSOrderListActivity activity = activityRef.get();
			if (activity != null) {
				// The progress dialog is dismissed for every message, before the message type is
				// checked.
				activity.dismissProgressDialog();
				switch (msg.what) {
					case 1002:// 订单列表
						OrderListResponse response = (OrderListResponse) msg.obj;
						if (response.isValid() && "1".equals(response.code)) {
							//获取待审批条数
							activity.pendingCount = response.waitApprovalCount;
							activity.updatePendingView();
							// A successful response with null orders empties the list, even during
							// load more.
							if (response.orders != null) {
								// 下拉刷新请求成功，先必须清空原有数据
								if (activity.needRefresh) {
									activity.orders.clear();
								}
								activity.orders.addAll(response.orders);
							}else {
								activity.orders.clear();
							}
							activity.adapter.notifyDataSetChanged();
							// 指定是否可以加载更多
							if (response.curPage < response.totalPage) {
								// For curPage 2 of totalPage 3, load more stays available; at 3 of
								// 3 it is hidden.
								activity.listView.showLoadMore();
							} else {
								activity.listView.hideLoadMore();
							}
							
							// An empty result swaps the list for the no-data view.
							if (activity.orders.size() > 0) {
								activity.listView.setVisibility(View.VISIBLE);
								activity.noNetView.setVisibility(View.GONE);
							} else {
								activity.listView.setVisibility(View.GONE);
								activity.noNetView.setVisibility(View.VISIBLE);
								activity.noNetView.showNoData();
							}
						} else {
							// A failed request moves page back by one so the next load more asks
							// for it again. Page "3" becomes "2", "1" stays "1", and an unparsable
							// page defaults to 2 and becomes "1".
							activity.queryParams.page = ""+Math.max(1, StringUtils.parseInt(activity.queryParams.page, 2)-1);
							String error = response.message;
							// An empty server message falls back to the connection timeout text.
							if(TextUtils.isEmpty(error)) {
								error = activity.getString(R.string.connect_timeout);
							}
							activity.listView.setVisibility(View.GONE);
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.noNetView.showNetErrorWithHint(error);
						}
						
						// needRefresh decides which indicator to stop, pull-to-refresh or load
						// more, so it must be read before it is cleared below.
						if (activity.needRefresh) {
							activity.listView.onRefreshComplete("");
						} else {
							activity.listView.onLoadMoreComplete();
						}
	
						// Every handled response clears needRefresh, so later responses append
						// until a caller sets it true again.
						activity.needRefresh = false;
						break;
						
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_dsp_ll:
			// Opens a new instance of this list as the pending-approval view. Its "orderStatus" of
			// "-1" hides the filter, create and pending buttons there and is sent as the status
			// filter. menuId is passed on so the new list queries the same menu.
			Intent intent = new Intent(mContext, DMSOrderListActivity.class);
			intent.putExtra("title", getString(R.string.for_my_confirm));
			if (getIntent().hasExtra("menuId")) {
				intent.putExtra("menuId", getIntent().getStringExtra("menuId"));
			}
			intent.putExtra("orderStatus", "-1");
			startActivity(intent);
			break;
			
		case R.id.plt_topbar_tv_right:
		case R.id.olos_btn_ok:
			if (codeView != null) {
				// Hides the keyboard of the order code input before searching.
				StringUtils.hideSoftInput(codeView);
			}
			queryParams.cmId = customerSelectView.getCustomerId();
			// The "-1" all id becomes an empty string, meaning no status or source filter.
			queryParams.orderStatus = statusSelectView.getSelectedId().replace("-1", "");
			queryParams.orderFrom = fromSelectView.getSelectedId().replace("-1", "");
			queryParams.orderCode = codeView.getInputText().toString().trim();
			queryParams.remark = remarkView.getInputText().toString().trim();
			// Dates are read as yyyy-MM-dd and converted by StringUtils.toDateParam for the
			// request.
			queryParams.startDate = StringUtils.toDateParam(datePickView.getStartValue("yyyy-MM-dd"));
			queryParams.endDate = StringUtils.toDateParam(datePickView.getEndValue("yyyy-MM-dd"));
			// When no salesman is chosen, an empty salesmanId is sent.
			queryParams.salesmanId = salesManView.getEmpInfo() == null ? "" : salesManView.getEmpInfo().id;
			// A new filter search always starts from page 1 and replaces the list.
			needRefresh = true;
			queryParams.page = "1";
			loadOrders(queryParams);
			// The popup closes right after the request starts; the result arrives later on
			// handler.
			popupWindow.dismissIfShowing();
			break;
			
		case R.id.olos_btn_reset:
			// Reset neither closes the popup nor reloads the list.
			resetSearch();
			break;
		
		case R.id.button3:
			// The confirm dialog's button3 closes it and restarts the first load.
			dialog.dismiss();
			listView.startFirstLoad();
			break;
			
		case R.id.order_topbar_img_left:
			back();
			break;
			
		case R.id.order_topbar_submit:
			// The filter popup is shown on the root view with a y offset of 0.5 dp converted to
			// pixels.
			popupWindow.show(findViewById(R.id.root), 0, StringUtils.dip2px(mContext, 0.5f));
			break;
			
		case R.id.order_topbar_search:
			// The add button opens the cart, forwarding title and menuId when the list has them.
			Intent intent2 = new Intent(mContext, DMSOrderCartActivity.class);
			if(getIntent().hasExtra("title")) {
				intent2.putExtra("title", getIntent().getStringExtra("title"));
			}
			if(getIntent().hasExtra("menuId")) {
				intent2.putExtra("menuId", getIntent().getStringExtra("menuId"));
			}
			
			startActivity(intent2);
			break;
		}
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage msg) {
		needRefresh = true;
		queryParams.page = "1";
		loadOrders(queryParams);
	}
}
