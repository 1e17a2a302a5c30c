/*
 * Lists orders page by page, with pull-to-refresh, load-more, a slide-in filter panel, a
 * pending-approval bar and an entry for creating a new order. Every load goes through loadOrders,
 * which sends the shared query on an OrderRequestThread; the result returns to handleMessage as
 * what 1002. query is the state all paths share: the filter's OK button rewrites its fields and
 * sets page to "1", and page "1" replaces the list while later pages append to it. Opened with a
 * confirmStatus extra, the same class serves as the pending-approval list: status comes from the
 * extra, and the filter, create button and pending bar are hidden.
 */
package com.wellavan.lightapp.dinghuohui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dinghuohui.adapter.OrderListAdapter;
import com.wellavan.lightapp.dinghuohui.model.OrderQuery;
import com.wellavan.lightapp.dinghuohui.net.OrderRequestThread;
import com.wellavan.lightapp.dinghuohui.response.OrderListRequest;
import com.wellavan.lightapp.dinghuohui.response.OrderListResponse;
import com.wellavan.lightapp.dinghuohui.config.OrderPermission;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DatePickView;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.List;

public class DingHuoHuiListActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener {
	private View pendingLayout;
	private TextView pendingCountView;
	/**
	 * The list view's refresh and load-more listeners each hold this activity and drive further
	 * loads.
	 */
	CustomListview listView;
	/**
	 * Created in initViews and shared with the adapter; handleMessage changes it in place and then
	 * notifies the adapter.
	 */
	List<DingHuoHui> orders;
	private OrderListAdapter adapter;
	private TextView submitView, searchView, titleView;
	private NoNetView noNetView;
	// 筛选界面相关组件
	private SlidePopup filterPopup;
	private View filterLayout;
	private SingleSelectViewNew_vertical statusSelector;
	private CustomerSelectView_Vertical customerSelector;
	private SingleTextView_vertical codeInput;
	private SingleTextView_vertical remarkInput;
	private EmployeeSelectView_Vertical salesManSelector;
	private DatePickView datePicker;
	private TextView confirmView;
	/**
	 * Filter and paging state sent with every request; page is a string and is compared with "1".
	 */
	OrderQuery query = new OrderQuery();
	/**
	 * Status filter choices, built once in initFilterPopup; index 0 is the "-1" all item that
	 * resetFilter falls back to.
	 */
	List<SelectableItem> statusItems = new ArrayList<SelectableItem>();
	private ImageView backButton;

	/**
	 * 获取订货汇列表
	 */
	private void loadOrders(OrderQuery query) {
		// The same query object is passed, so the page and filters it holds at this moment are
		// what get sent.
		OrderListRequest request = new OrderListRequest(auth_code, query);
		OrderRequestThread thread = new OrderRequestThread(mHandler, request);
		thread.start();
	}

	private void initViews() {
		// 待办
		pendingLayout = findViewById(R.id.order_dsp_ll);
		pendingCountView = (TextView) findViewById(R.id.tvApprovCount);
		// 返回
		backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
		// 筛选
		submitView = (TextView) findViewById(R.id.order_topbar_submit);
		// 新建
		searchView = (TextView) findViewById(R.id.order_topbar_search);
		// The search slot is restyled as an add icon; in onClick it opens the subject selection
		// screen.
		searchView.setBackgroundColor(Color.TRANSPARENT);
		searchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_add_select, 0, 0, 0);
		submitView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);
		if (OrderPermission.getInstance().canCreateOrder()) {
			searchView.setVisibility(View.VISIBLE);
		} else {
			searchView.setVisibility(View.GONE);
		}

		submitView.setText("");
		submitView.setVisibility(View.VISIBLE);
		// Screens opened with confirmStatus or isDraft hide both the filter and create buttons,
		// even when the user has create permission.
		if (getIntent().hasExtra("confirmStatus") || getIntent().hasExtra("isDraft")) {
			submitView.setVisibility(View.GONE);
			searchView.setVisibility(View.GONE);
		}
		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
		// Falls back to the default function name when no "title" extra is given.
		titleView.setText(getIntent().getStringExtra("title") == null ? getString(R.string.order_func_name) : getIntent().getStringExtra("title"));
		listView = (CustomListview) findViewById(R.id.order_list_lv);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(new ListRetryClickListener(this));
		orders = new ArrayList<DingHuoHui>();
		adapter = new OrderListAdapter(this, orders);
		listView.setAdapter(adapter);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setonRefreshListener(new ListRefreshListener(this));
		listView.setonHistoryListener(new ListLoadMoreListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		// refreshComplete resets the list's refresh state before startRefresh begins the first
		// refresh.
		listView.refreshComplete();
		listView.startRefresh();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitView.setOnClickListener(this);
		searchView.setOnClickListener(this);
		pendingLayout.setOnClickListener(this);
	}

	/**
	 * Builds the filter panel once; onClick reads the views it finds here when OK is pressed.
	 */
	private void initFilterPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filterLayout = inflater.inflate(R.layout.dinghuohui_list_filter_layout, null);
		statusSelector = (SingleSelectViewNew_vertical) filterLayout.findViewById(R.id.order_search_order_status_ll);
		customerSelector = (CustomerSelectView_Vertical) filterLayout.findViewById(R.id.order_search_cname_ll);
		codeInput = (SingleTextView_vertical) filterLayout.findViewById(R.id.order_search_code_ll);
		remarkInput = (SingleTextView_vertical) filterLayout.findViewById(R.id.order_search_remark_ll);
		salesManSelector = (EmployeeSelectView_Vertical) filterLayout.findViewById(R.id.order_search_submit_ll);
		datePicker = (DatePickView) filterLayout.findViewById(R.id.datePickView);
		datePicker.reset();
		datePicker.setTitle(getString(R.string.dinghuoriqi2));
		datePicker.setStartLabel(getString(R.string.start_date));
		datePicker.setEndLabel(getString(R.string.end_date));
		datePicker.setStartHint(getString(R.string.select_date_please));
		datePicker.setEndHint(getString(R.string.select_date_please));
		confirmView = (TextView) filterLayout.findViewById(R.id.plt_topbar_tv_right);
		// The top-bar confirm is hidden, so olos_btn_ok is the visible way to apply filters; both
		// ids share one onClick branch.
		confirmView.setVisibility(View.GONE);
		confirmView.setOnClickListener(this);
		filterLayout.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
		filterLayout.findViewById(R.id.olos_btn_ok).setOnClickListener(this);
		statusSelector.setLabel(getString(R.string.label_tracker_7));
		statusSelector.setAutoSelect(true);
		// Offered status codes are "-1" for all, then "0", "1", "2" and "4".
		statusItems.add(new SelectableItem("-1", getString(R.string.home_all)));
		statusItems.add(new SelectableItem("0", getString(R.string.label_kaoqin_7)));
		statusItems.add(new SelectableItem("1", getString(R.string.dbd_status_2)));
		statusItems.add(new SelectableItem("2", getString(R.string.be_back)));
		statusItems.add(new SelectableItem("4", getString(R.string.has_finish)));
		statusSelector.setValueItems(statusItems);
		statusSelector.setSelectedItem(statusItems.get(0));
		customerSelector.setLabel(getString(R.string.customer));
		customerSelector.setHint(getString(R.string.select_customer_tips));
		codeInput.setLabel(getString(R.string.dinghuodanhao2));
		codeInput.setHint(getString(R.string.input));
		salesManSelector.setLabel(getString(R.string.sales_man));
		salesManSelector.setHint(getString(R.string.select_sales_man));
		remarkInput.setLabel(getString(R.string.dinghuozhuti2));
		remarkInput.setHint(getString(R.string.input));
		remarkInput.setBottomLineStatus(false);
		// Sales-man choices are limited to the SELF scope unless GlobalSettings.debugMode allows
		// viewing all.
		salesManSelector.setAclType(OfflineDataManager2.SyncScope.SELF);
		salesManSelector.setCanViewAll(GlobalSettings.debugMode);
		filterPopup = new SlidePopup(mContext, filterLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, SlidePopup.Type.TYPE_RIGHT);
	}

	/**
	 * Clears every filter view and query field but neither reloads nor touches query.page; results
	 * change only after OK is pressed.
	 */
	private void resetFilter() {
		customerSelector.reset();
		codeInput.reset();
		remarkInput.reset();
		datePicker.reset();
		salesManSelector.reset();
		statusSelector.reset();
		statusSelector.setSelectedItem(statusItems.get(0));
		query.code = "";
		query.customerId = "";
		query.status = "";
		query.startDate = "";
		query.endDate = "";
		query.salesManId = "";
		query.subject = "";
	}

	/**
	 * 按当前筛选条件重新加载列表
	 */
	protected void refreshOrders() {
		loadOrders(query);
	}

	@Override
	public void handleMessage(final Message msg) {
		dismissProgressDialog();
		switch (msg.what) {
		case 1002:
			final OrderListResponse response = (OrderListResponse) msg.obj;
			// Only a successful response with code "1" updates the pending bar and the rows; after
			// a failure, rows already shown stay in place.
			if (response.isSuccess() && "1".equals(response.code)) {
				if (getIntent().hasExtra("confirmStatus")) {
					// 审批进来隐藏待办栏
					pendingLayout.setVisibility(View.GONE);
				} else {
					// The bar shows only for a non-empty count other than "0": "3" shows the bar
					// with 3, while "" or "0" hides it.
					if (!TextUtils.isEmpty(response.pendingApprovalCount) && !"0".equals(response.pendingApprovalCount)) {
						pendingLayout.setVisibility(View.VISIBLE);
						pendingCountView.setText(response.pendingApprovalCount);
					} else {
						pendingLayout.setVisibility(View.GONE);
					}
				}
				if (response.orders != null) {
					// Page "1" replaces the rows and later pages append; a null orders field
					// leaves the list unchanged.
					if ("1".equals(query.page)) {
						orders.clear();
					}
					orders.addAll(response.orders);
				}
				adapter.notifyDataSetChanged();
				// The list view is told which operation finished: refreshComplete for page "1",
				// loadMoreComplete for a later page.
				if ("1".equals(query.page)) {
					listView.refreshComplete();
				} else {
					listView.loadMoreComplete();
				}
			}
			// Runs on failure too: with rows present the list stays visible, and with none the
			// empty view shows no-data on success or the server message on failure.
			if (orders.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				noNetView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				noNetView.setVisibility(View.VISIBLE);
				if (response.isSuccess() && "1".equals(response.code)) {
					noNetView.showNoData();
				} else {
					noNetView.showNetErrorWithHint(response.message);
				}

			}
			// Page one only clears the footer text; later pages hide the footer.
			if ("1".equals(query.page)) {
				listView.setFooterText("");
			} else {
				listView.hideFooter();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.order_topbar_search:
			Intent newIntent = new Intent(mContext, DingHuoHuiZhuTiSelectActivity.class);
			if (getIntent().hasExtra("title")) {
				newIntent.putExtra("title", getIntent().getStringExtra("title"));
			}
			startActivity(newIntent);
			break;
		case R.id.order_topbar_submit:
			filterPopup.show(findViewById(R.id.root), 0, StringUtils.dp2px(mContext, .5f));
			break;
		case R.id.plt_topbar_tv_right:// 确定
		case R.id.olos_btn_ok:
			if (codeInput != null)
				StringUtils.hideSoftInput(codeInput);
			if (remarkInput != null)
				StringUtils.hideSoftInput(remarkInput);
			// The all item's "-1" becomes an empty status, meaning no status filter; "-1" turns
			// into "" while "2" stays "2".
			String status = statusSelector.getValue().toString().replace("-1", "");
			query.status = status;
			// An unselected customer or sales man is sent as an empty id.
			query.customerId = customerSelector.getCmCustomerInfo() == null ? "" : customerSelector.getCmCustomerInfo().id;
			query.code = codeInput.getInputText().toString().trim();
			query.subject = remarkInput.getInputText().toString().trim();
			query.startDate = datePicker.getStartValue("yyyy-MM-dd");
			query.endDate = datePicker.getEndValue("yyyy-MM-dd");
			query.salesManId = salesManSelector.getEmpInfo() == null ? "" : salesManSelector.getEmpInfo().id;
			// Applying filters always starts again from page one, so handleMessage clears the old
			// rows.
			query.page = "1";
			refreshOrders();
			filterPopup.dismissIfShowing();
			break;
		case R.id.olos_btn_reset:
			resetFilter();
			break;
		case R.id.order_dsp_ll:// 待办
			// Opens another instance of this activity as the pending-approval list, with
			// confirmStatus "0" becoming its status filter.
			Intent intent = new Intent(mContext, DingHuoHuiListActivity.class);
			intent.putExtra("title", getString(R.string.for_my_approval));
			intent.putExtra("confirmStatus", "0");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dinghuohui_list_layout);
		EventCenter.getInstance().addObserver(this);
		OrderPermission.getInstance().syncPermissions();
		// Set before initViews, which starts the first refresh, so the pending-approval list asks
		// only for its status from the first load onward.
		query.status = getIntent().hasExtra("confirmStatus") ? getIntent().getStringExtra("confirmStatus") : "";
		initializeHandler();
		initViews();
		bindListeners();
		initFilterPopup();
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage msg) {
		query.page = "1";
		refreshOrders();
	}
}
