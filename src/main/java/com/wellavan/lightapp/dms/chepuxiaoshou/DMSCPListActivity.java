/*
 * Order list screen with a slide-in filter popup. onCreate sets menu-based flags and then builds
 * the handler, views, listeners and popup in that order. loadOrders sends an OrderListRequest on a
 * RequestThread and the reply goes to a ListResponseHandler. Filter values are copied into the
 * shared searchParams, which every later load reuses. Both the filter confirm and refreshActivity
 * events set needRefresh and page "1" for a fresh load. Pull-to-refresh, load-more, item clicks,
 * the reload button and date changes are handled by separate listener classes that receive this
 * activity.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.chepuxiaoshou.adapter.SearchResultAdapter;
import com.wellavan.lightapp.dms.chepuxiaoshou.model.OrderInfo;
import com.wellavan.lightapp.dms.chepuxiaoshou.model.SearchParams;
import com.wellavan.lightapp.dms.chepuxiaoshou.net.RequestThread;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.OrderListRequest;
import com.wellavan.lightapp.dms.chepuxiaoshou.permission.OrderPermission;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

public class DMSCPListActivity extends WqBaseActivity implements
		View.OnClickListener, ConfirmDialog.ConfirmDialogListener, Observer {

	// 左侧返回按钮
	private ImageView backButton;
	// 筛选按钮
	private TextView filterButton;
	// 新建订单按钮
	private TextView searchButton;
	// 标题文本
	private TextView titleText;
	// 消息处理器
	private Handler handler;
	/**
	 * Fields declared without private can be reached by the listener and handler classes in this
	 * package that take this activity.
	 */
	CustomListview listView;
	// 网络错误页面
	NoNetView noNetView;
	// 订单列表适配器
	BaseAdapter adapter;
	// 订单列表
	List<OrderInfo> orderList;
	// 提示对话框
	private ConfirmDialog dialog;
	// 筛选popup
	private SlidePopup searchPopup;
	// 筛选popup布局
	private View searchView;
	// 用户搜索
	private CustomerSelectView_Vertical customerSelectView;
	// 订单号搜索
	private SingleTextView_vertical codeView;
	// 备注搜索
	private SingleTextView_vertical remarkView;
	// 开始时间搜索
	DateViewNoClear_vertical startDateView;
	// 结束时间搜索
	DateViewNoClear_vertical endDateView;
	// 提交人搜索
	private EmployeeSelectView_Vertical submitterView;
	// 确认按钮
	private TextView rightTextView;
	// 搜索参数
	SearchParams searchParams = new SearchParams();
	// 开始时间map
	HashMap<String, String> startDateMap;
	// 结束时间map
	HashMap<String, String> endDateMap;

	// 是否需要刷新
	boolean needRefresh = true;
	/**
	 * Set in onCreate when menuId equals one fixed id. It picks which parameter initSearchPopup
	 * gives the customer filter.
	 */
	private boolean isSpecialMenu = false;
	/**
	 * 初始化view
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
		filterButton = (TextView) findViewById(R.id.order_topbar_submit);
		searchButton = (TextView) findViewById(R.id.order_topbar_search);
		// The search-id button is restyled with the index_add_select drawable. In onClick it opens
		// the cart screen to create an order.
		searchButton.setBackgroundColor(Color.TRANSPARENT);
		searchButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.index_add_select, 0, 0, 0);
		filterButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_filter_selector, 0, 0, 0);
		// Shown only when the permission allows creating orders and menuId equals one fixed id.
		// The ""+ prefix turns a missing extra into "null", so the comparison never throws.
		if(OrderPermission.getInstance().canCreateOrder() && "7475256883247129188".equals(""+getIntent().getStringExtra("menuId"))){
			searchButton.setVisibility(View.VISIBLE);
		}else{
			searchButton.setVisibility(View.GONE);
		}
		filterButton.setText("");
		filterButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
		// Falls back to order_func_name when no title extra is passed.
		titleText.setText(getIntent().getStringExtra("title") == null ? getString(R.string.order_func_name) : getIntent().getStringExtra("title"));
		// 初始化list
		listView = (CustomListview) findViewById(R.id.order_list_lv);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The no-network reload button reuses the ListSearchClickListener class.
		noNetView.reloadButton.setOnClickListener(new ListSearchClickListener(this));
		// The adapter is built on this same list object.
		orderList = new ArrayList<OrderInfo>();
		adapter = new SearchResultAdapter(this, orderList);
		listView.setAdapter(adapter);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setonRefreshListener(new ListPullRefreshListener(this));
		listView.setonHistoryListener(new ListLoadMoreListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.hideFooterView();
		// Called last, after the refresh, load-more and item listeners are attached.
		listView.refresh();
	}
	
	/**
	 * 加载列表
	 * @param params
	 */
	final void loadOrders(SearchParams params) {
		// The token is read on every call, so each request uses the current login token.
		String token = LoginConfig.getInstance().getToken(this);
		OrderListRequest request = new OrderListRequest(token,params);
		// The request runs on its own thread and its result is delivered through handler. That is
		// why initHandler runs before initViews in onCreate.
		RequestThread thread = new RequestThread(handler,request);
		thread.start();
	}
	/**
	 * 绑定点击事件
	 */
	private void bindListeners() {
		// All three toolbar buttons are routed to this activity's onClick.
		backButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}


	/**
	 * 加载筛选参数view
	 */
	private void initSearchPopup() {
		// Inflated with no parent, then wrapped in a full-screen SlidePopup that slides in from
		// the right.
		searchView = ((LayoutInflater) getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dms_cp_layout_search, null);
		customerSelectView = (CustomerSelectView_Vertical) searchView
				.findViewById(R.id.order_search_cname_ll);
		// The special menu passes "1" instead of "4" as the first customer-picker parameter; the
		// other arguments are the same.
		if(isSpecialMenu){
			customerSelectView.setDMSParam("1", null, null, "3");
		}else{
			customerSelectView.setDMSParam("4", null, null, "3");
		}
		codeView = (SingleTextView_vertical) searchView
				.findViewById(R.id.order_search_code_ll);
		remarkView = (SingleTextView_vertical) searchView
				.findViewById(R.id.order_search_remark_ll);
		startDateView = (DateViewNoClear_vertical) searchView
				.findViewById(R.id.order_search_order_date_start_ll);
		endDateView = (DateViewNoClear_vertical) searchView
				.findViewById(R.id.order_search_order_date_end_ll);
		submitterView = (EmployeeSelectView_Vertical) searchView
				.findViewById(R.id.order_search_submit_ll);

		// 过滤页面上方的右上角确认button
		rightTextView = (TextView) searchView
				.findViewById(R.id.plt_topbar_tv_right);
		// The top-right confirm is hidden but still wired to onClick, where it is handled like the
		// OK button.
		rightTextView.setVisibility(View.GONE);
		rightTextView.setOnClickListener(this);
		// 重置button
		searchView.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
		// 确认button
		searchView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);
		codeView.setLabel(getString(R.string.order_code));
		codeView.setHint(getString(R.string.input_order_code));

		startDateView.setLabel(getString(R.string.xd_time_start));
		startDateView.setDate(null); // 需要先置空
		startDateView.setHintText(getString(R.string.select_time));
		endDateView.setLabel(getString(R.string.xd_time_end));
		endDateView.setDate(null); // 需要先置空
		endDateView.setHintText(getString(R.string.select_time));

		// The date maps are taken from the views here. resetSearch later sets both fields to null.
		startDateMap = startDateView.getDateMap();
		endDateMap = endDateView.getDateMap();

		// Start-date and end-date changes each go to their own listener class, which holds this
		// activity.
		startDateView.setOnDateChangedListener((new StartDateChangeListener(
				this)));
		endDateView
				.setOnDateChangedListener((new EndDateChangeListener(this)));

		submitterView.setLabel(getString(R.string.submitter));
		submitterView.setHint(getString(R.string.select_cm_submiter));
		remarkView.setLabel(getString(R.string.remark));
		remarkView.setHint(getString(R.string.rg_input_remark));
		// The submitter picker is limited to the SELF scope, with view-all taken from
		// GlobalSettings.
		submitterView.setAclType(SyncScope.SELF);
		submitterView.setCanViewAll(GlobalSettings.canViewAll);
		submitterView.setBottomLineStatus(false);
		searchPopup = new SlidePopup(mContext, searchView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
	}

	/**
	 * 重置
	 */
	private void resetSearch() {
		// Clears the widgets and sets the filter fields of searchParams to "". page and menuId are
		// left alone and nothing is reloaded, so the list changes only after OK.
		codeView.clear();
		remarkView.clear();
		startDateView.clear();
		endDateView.clear();
		submitterView.clear();
		customerSelectView.clear();
		searchParams.customerId = "";
		searchParams.code = "";
		searchParams.remark = "";
		searchParams.startDate = "";
		searchParams.endDate = "";
		searchParams.submitterId = "";
		startDateMap = null;
		endDateMap = null;
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {
		// Must run before any loadOrders call, because the request thread posts its result to this
		// handler.
		handler = new ListResponseHandler(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.order_topbar_search:
			// Opens the cart to create an order, forwarding title and menuId only when this screen
			// received them.
			intent = new Intent(mContext, DMSCPCartActivity.class);
			if (getIntent().hasExtra("title")) {
				intent.putExtra("title", getIntent().getStringExtra("title"));
			}
			if(getIntent().hasExtra("menuId")){
				intent.putExtra("menuId", getIntent().getStringExtra("menuId"));
			}
			startActivity(intent);
			break;
		case R.id.order_topbar_submit:
			// Shown over the root view with an offset of 0.5dp converted to pixels.
			searchPopup.show(findViewById(R.id.root), Gravity.NO_GRAVITY,
					StringUtils.dipToPx(mContext, 0.5F));
			break;
		case R.id.olos_btn_reset:
			resetSearch();
			break;
		case R.id.plt_topbar_tv_right:
		case R.id.olos_btn_ok:
			// Hides the soft keyboard using codeView's window.
			if (codeView != null)
				StringUtils.hideKeyboard(codeView);

			searchParams.customerId = customerSelectView.getCustomerName();
			searchParams.code = codeView.getInputText().toString().trim();
			searchParams.remark = remarkView.getInputText().toString().trim();
			// An unset date becomes "" rather than null, and a set date is formatted as
			// yyyy-MM-dd. For example, a chosen start date yields a value like "2024-03-05".
			searchParams.startDate = startDateView.getDateText("yyyy-MM-dd") == null ? ""
					: startDateView.getDateText("yyyy-MM-dd");
			searchParams.endDate = endDateView.getDateText("yyyy-MM-dd") == null ? ""
					: endDateView.getDateText("yyyy-MM-dd");
			// With no employee chosen, submitterId is "".
			searchParams.submitterId = submitterView.getSelectedEmployee() == null ? ""
					: submitterView.getSelectedEmployee().id;
			// Every filter search asks for a refresh from page "1" before loading.
			needRefresh = true;
			searchParams.page = "1";
			loadOrders(searchParams);

			// The popup is hidden right after the request thread starts; the response arrives
			// later through the handler.
			searchPopup.hide();
			break;
		// button3 comes from the tip dialog built in onCreate. It closes the dialog and refreshes
		// the list.
		case R.id.button3:
			dialog.dismiss();
			listView.refresh();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_cp_layout_orderlist);
		// 注册事件通知
		EventCenter.getInstance().addObserver(this);
		// The menuId is passed to OrderPermission before initViews, because initViews reads
		// canCreateOrder to decide whether the create button is visible.
		OrderPermission.getInstance().updateCreateOrder(getIntent().getStringExtra("menuId"));
		searchParams.menuId = getIntent().getStringExtra("menuId");
	    // As in initViews, ""+ turns a null menuId into "null" so the comparison is safe.
	    isSpecialMenu = "7606903901065476056".equals(""+ searchParams.menuId);
		// The dialog is created with this activity as its listener, so its buttons reach onClick,
		// including the button3 case.
		dialog = new ConfirmDialog(this, this.getString(R.string.res_msg_tip),
				ConfirmDialog.TYPE_TIP, this);
		// handler comes first for loadOrders. bindListeners needs the buttons found in initViews.
		// The popup is built last.
		initHandler();
		initViews();
		bindListeners();
		initSearchPopup();
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage event) {
		// 设置需要刷新数据
		needRefresh = true;
		// A reload triggered by an event starts from page 1 with whatever filters searchParams
		// currently holds.
		searchParams.page = "1";
		loadOrders(searchParams);
	}

}
