/*
 * Shows a paged, filterable list of orders awaiting delivery confirmation and opens the matching
 * confirm or detail screen for a tapped row. Every query goes through requestOrders, which sends
 * the shared queryParam on a DeliveryTask tied to handler, so replies arrive at
 * FhdOrderListHandler. The refreshing flag and queryParam.page are shared with the listener and
 * handler classes in this package. Together they decide whether a reply replaces orderItems or is
 * appended to it. Values in the slide-out filter panel reach queryParam only when a query button
 * is pressed, and reset clears both the panel and queryParam without sending a request.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.fahuodanqueren.adapter.OrderListAdapter;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryTask;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SaleOrderListRequest;
import com.wellavan.lightapp.dms.fahuodanqueren.model.OrderItem;
import com.wellavan.lightapp.dms.fahuodanqueren.model.OrderQuery;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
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

/**
 * 销售单发货单确认列表
 */
public class DMSFHDOrderListActivity extends WqBaseActivity implements
		View.OnClickListener, ConfirmDialog.ConfirmDialogListener, Observer {

	/**订单列表*/
	List<OrderItem> orderItems;
	/**订单列表*/
	CustomListview listView;
	/**状态控制*/
	NoNetView noNetView;
	/**刷新flag*/
	boolean refreshing = false;

	private ImageView backImage;
	/** 筛选 */
	private TextView filterButton;
	/** 标题 */
	private TextView titleText;
	/**
	 * Its button3 click dismisses it and restarts the list's refresh.
	 */
	private ConfirmDialog tipDialog;
	/** 筛选控件 */
	private SlidePopup popupWindow;
	/** 筛选视图 */
	private View searchView;
	/** 客户 */
	private CustomerSelectView_Vertical customerView;
	/** 订单编号 */
	private SingleTextView_vertical codeView;
	/** 备注 */
	private SingleTextView_vertical remarkView;
	/** 订单状态 */
	private SingleSelectViewNew_vertical statusView;
	/** 起始时间 */
	DateViewNoClear_vertical startDateView;
	/** 结束时间 */
	DateViewNoClear_vertical endDateView;
	/** 提交人 */
	private EmployeeSelectView_Vertical submitterView;
	/**
	 * Hidden in initSearchView, but its clicks still go to the query branch of onClick.
	 */
	private TextView rightText;

	/**
	 * Last accepted start and end date maps. The date listeners put these back into the view when
	 * a pick is rejected, and resetSearch sets them to null.
	 */
	HashMap<String, String> startDateRange;
	HashMap<String, String> endDateRange;

	/**
	 * Passed to every DeliveryTask so that list replies are handled by FhdOrderListHandler.
	 */
	private Handler handler;

	/**订单列表*/
	OrderListAdapter adapter;

	/** 初始化控件 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.order_topbar_img_left);
		filterButton = (TextView) findViewById(R.id.order_topbar_submit);
		// The filter button shows only an icon, so its text is cleared.
		filterButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_filter_selector, 0, 0, 0);
		filterButton.setText("");
		filterButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
		// The "title" intent extra names the screen; when it is absent the default confirm title
		// string is used.
		String title = getIntent().getStringExtra("title");
		titleText.setText(title == null ? getString(R.string.fhd_confrim) : getIntent().getStringExtra("title"));
		listView = (CustomListview) findViewById(R.id.order_list_lv);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// Retry sends queryParam again exactly as it is, without changing the page or the
		// refreshing flag.
		noNetView.retryButton.setOnClickListener(new FhdSearchClickListener(this));
		// The adapter keeps this same list instance, which the handler clears and refills in
		// place, so the field must not be reassigned after this point.
		orderItems = new ArrayList<OrderItem>();
		adapter = new OrderListAdapter(this, orderItems);
		listView.setAdapter(adapter);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setonRefreshListener(new FhdRefreshListener(this));
		listView.setonHistoryListener(new FhdLoadMoreListener(this));
		listView.setOnItemClickListener(new FhdItemClickListener(this));
		// Load-more stays hidden until a reply shows fewer items than the server total.
		listView.hideLoadMore();
		// This runs last, after the adapter and all list listeners are in place.
		listView.startRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_order_layout_orderlist_fhd);
		// Registers as an observer so that posted events can reach refreshActivity, for example
		// the reinit event sent after a confirm.
		EventCenter.getInstance().addObserver(this);
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				ConfirmDialog.STYLE_NORMAL, this);
		// initHandler must run before initViews, because initViews starts a refresh and
		// requestOrders hands handler to the task.
		initHandler();
		initViews();
		bindListeners();
		initSearchView();
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage event) {
		// Page 1 together with refreshing makes the handler replace the list rather than append
		// the new rows.
		refreshing = true;
		queryParam.page = "1";
		requestOrders(queryParam);
	}

	/** 订单查询请求 */
	final void requestOrders(OrderQuery limit) {
		// The token is read again on each call, so every request carries the current login.
		String token = LoginConfig.getInstance().getToken(this);
		SaleOrderListRequest request = new SaleOrderListRequest(token, limit);
		DeliveryTask task = new DeliveryTask(handler, request);
		task.start();
	}

	/** 绑定监听器 */
	private void bindListeners() {
		backImage.setOnClickListener(this);
		filterButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left:
			this.back();
			break;
		case R.id.order_topbar_submit:// 打开筛选面板
			// The panel is anchored to the root view, offset by 0.5dp converted to pixels.
			popupWindow.show(findViewById(R.id.root), 0,
					StringUtils.dip2px(mContext, 0.5f));
			break;
		case R.id.plt_topbar_tv_right:// 查询
		case R.id.olos_btn_ok:// 查询
			if(codeView != null ) {
				StringUtils.hideSoftInput(codeView);
			}
			// An empty string means no filter for that field, both here and in resetSearch.
			queryParam.customerId = (customerView.getCmCustomerInfo() == null ? ""
					: customerView.getCmCustomerInfo().id);
			queryParam.orderCode = codeView.getInputText().toString().trim();
			queryParam.remark = remarkView.getInputText().toString().trim();
			// "-1" is the id of the "all" entry added in initSearchView, so choosing "all" sends
			// an empty status. Note that every "-1" substring in the joined ids is removed.
			queryParam.status = statusView.getSelectedIdsString().replace("-1", "");
			// When no date is chosen, formatDate yields null, and the field is sent as an empty
			// string.
			queryParam.startDate = (startDateView.formatDate("yyyy-MM-dd") == null ? ""
					: startDateView.formatDate("yyyy-MM-dd"));
			queryParam.endDate = (endDateView.formatDate("yyyy-MM-dd") == null ? ""
					: endDateView.formatDate("yyyy-MM-dd"));
			queryParam.submitterId = (submitterView.getEmpInfo() == null ? ""
					: submitterView.getEmpInfo().id);
			
			// A new search always starts at page 1 as a refresh, so earlier results are dropped
			// when the reply arrives.
			refreshing = true;
			queryParam.page = "1";
			requestOrders(queryParam);
			popupWindow.dismissIfShowing();
			break;
		case R.id.olos_btn_reset:// 重置
			// This only clears the filters; no request is sent until a query button is pressed.
			resetSearch();
			break;
		case R.id.button3:
			tipDialog.dismiss();
			listView.startRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化筛选面板
	 */
	private void initSearchView() {
		// Inflated without a parent, because the view is hosted by the SlidePopup built at the end
		// of this method.
		searchView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dms_fhd_layout_search, null);
		customerView = (CustomerSelectView_Vertical) searchView
				.findViewById(R.id.order_search_cname_ll);
		codeView = (SingleTextView_vertical) searchView
				.findViewById(R.id.order_search_code_ll);
		remarkView = (SingleTextView_vertical) searchView
				.findViewById(R.id.order_search_remark_ll);
		statusView = (SingleSelectViewNew_vertical) searchView
				.findViewById(R.id.order_search_order_status_ll);
		startDateView = (DateViewNoClear_vertical) searchView
				.findViewById(R.id.order_search_order_date_start_ll);
		endDateView = (DateViewNoClear_vertical) searchView
				.findViewById(R.id.order_search_order_date_end_ll);
		submitterView = (EmployeeSelectView_Vertical) searchView
				.findViewById(R.id.order_search_submit_ll);

		rightText = (TextView) searchView
				.findViewById(R.id.plt_topbar_tv_right);
		rightText.setVisibility(View.GONE);
		rightText.setOnClickListener(this);
		searchView.findViewById(R.id.olos_btn_reset).setOnClickListener(this);// 重置
		searchView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);// 查询

		// 初始化订单状态
		statusView.setLabel(getString(R.string.label_tracker_7));
		statusView.setShowMore(true);
		List<SelectableItem> statusList = OrderConfig.getInstance().getOrderStatuses();
		// A null status list from OrderConfig becomes an empty list, so the filter still offers
		// "all".
		if(statusList == null ){
			statusList = new ArrayList<SelectableItem>();
		}
		// The "all" entry is inserted at index 0 with id "-1", which onClick strips before
		// sending.
		statusList.add(0, new SelectableItem("-1", getString(R.string.home_all)));
		statusView.setValueItems(statusList);
		statusView.setSelectedItem(statusList.get(0));
		customerView.setLabel(getString(R.string.customer));
		customerView.setHint(getString(R.string.select_customer_tips));
		customerView.setDMSParam("1", null, null, null);
		codeView.setLabel(getString(R.string.order_code));
		codeView.setHint(getString(R.string.input_order_code));
		startDateView.setLabel(getString(R.string.tj_time_start));
		startDateView.setDate(null);
		startDateView.setHintText(getString(R.string.select_time));
		endDateView.setLabel(getString(R.string.tj_time_end));
		endDateView.setDate(null);
		endDateView.setHintText(getString(R.string.select_time));
		// The initial tag maps become the first accepted values that the date listeners fall back
		// to.
		startDateRange = startDateView.getTagMap();
		endDateRange = endDateView.getTagMap();
		startDateView.setOnDateChangedListener(new FhdStartDateListener(this));
		endDateView.setOnDateChangedListener(new FhdEndDateListener(this));
		submitterView.setLabel(getString(R.string.submitter));
		submitterView.setHint(getString(R.string.select_cm_submiter));
		remarkView.setLabel(getString(R.string.order_remark));
		remarkView.setHint(getString(R.string.rg_input_remark));
		statusView.setBottomLineStatus(false);
		// Submitter choices are limited to the SELF scope, and viewing all follows
		// GlobalSettings.debugMode.
		submitterView.setAclType(OfflineDataManager2.SyncScope.SELF);
		submitterView.setCanViewAll(GlobalSettings.debugMode);
		popupWindow = new SlidePopup(mContext, searchView, -1, -1,
				SlidePopup.AnimType.TYPE_RIGHT);
	}
	/** 重置搜索 */
	private void resetSearch() {
		customerView.clear();// 客户
		codeView.clear();// 订单编号
		remarkView.clear();// 备注
		startDateView.clear();// 开始时间
		endDateView.clear();// 结束时间
		submitterView.clear();// 提交人
		statusView.clear();

		// "All" is selected again with a new item that carries the same "-1" id used in
		// initSearchView.
		statusView.setSelectedItem(new SelectableItem("-1", getString(R.string.home_all)));
		queryParam.customerId = "";// 客户
		queryParam.startDate = "";// 开始时间
		queryParam.endDate = "";// 结束时间
		queryParam.orderCode = "";// 订单编号
		queryParam.remark = "";// 备注
		queryParam.submitterId = "";// 提交人
		queryParam.status = "";

		// Once these are null, a rejected date pick after a reset puts the view back to null, the
		// same empty state set in initSearchView.
		startDateRange = null;
		endDateRange = null;
	}

	/**订单查询*/
	OrderQuery queryParam = new OrderQuery();
	/**初始化Handler*/
	private void initHandler() {
		handler = new FhdOrderListHandler(this);
	}

}
