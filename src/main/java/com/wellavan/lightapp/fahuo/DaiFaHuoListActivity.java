/*
 * A paged, searchable list of orders waiting for delivery. Each page is fetched with an
 * OrderListRequest on a DeliveryThread. ListHandler appends the results, switches load-more on or
 * off and advances pageIndex. The search popup fills the shared query, and a search, the reload
 * path or an EventCenter event resets pageIndex to 0 before loading. Tapping an order opens
 * DaiFaHuoDetailActivity with that order's id.
 */
package com.wellavan.lightapp.fahuo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.fahuo.adapter.FaHuoOrderAdapter;
import com.wellavan.lightapp.fahuo.model.DeliveryQuery;
import com.wellavan.lightapp.fahuo.model.FaHuoDanItem;
import com.wellavan.lightapp.fahuo.net.DeliveryThread;
import com.wellavan.lightapp.fahuo.net.request.DeliveryListResponse;
import com.wellavan.lightapp.fahuo.net.request.OrderListRequest;
import com.wellavan.lightapp.fahuo.permission.FahuoPermissions;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

public class DaiFaHuoListActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener, Observer {
	private ImageView backImage;
	private TextView titleView;
	private TextView filterButton;
	/**
	 * This field, orders, the date views, query and pageIndex are package-private, so other
	 * classes in this package, such as the listener objects created in initViews, can reach them.
	 */
	CustomListview listView;
	private NoNetView noNetView;
	
	private Handler handler;
	private FaHuoOrderAdapter adapter;
	List<FaHuoDanItem> orders;
	
	private ConfirmDialog tipDialog;
	private SlidePopup searchPopup;
	private View searchView;
	
	private CustomerSelectView_Vertical customerSelect;
	private SingleTextView_vertical codeInput;
	DateViewNoClear_vertical startDate;
	DateViewNoClear_vertical endDate;
	private EmployeeSelectView_Vertical salesmanSelect;
	
	private TextView searchButton;
	/**
	 * These are snapshots of each date view's values taken in initSearchView. resetSearch sets
	 * both to null.
	 */
	HashMap<String, String> startDateValue;
	HashMap<String, String> endDateValue;
	
	/**
	 * One query object is shared by search, paging and event refreshes, so load-more pages keep
	 * the current filters.
	 */
	DeliveryQuery query = new DeliveryQuery();
	/**
	 * This is the zero-based page that the next request asks for. When it is 0, the next
	 * successful response replaces the list instead of appending to it.
	 */
	int pageIndex = 0;
	
	private void initHandler() {
		handler = new ListHandler(this);
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.order_topbar_img_left);

		filterButton = (TextView) findViewById(R.id.order_topbar_submit);
		filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);
		filterButton.setText("");
		filterButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
		// The title comes from the "title" extra. The default pending-order title is used only
		// when that extra is absent.
		titleView.setText(getIntent().getStringExtra("title") == null ? getString(R.string.daifahuoorder) : getIntent().getStringExtra("title"));

		listView = (CustomListview) findViewById(R.id.order_list_lv);
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(new DaiFaHuoListClickListener(this));
		// The adapter gets this same list. The handler changes it in place and then calls
		// notifyDataSetChanged.
		orders = new ArrayList<FaHuoDanItem>();
		adapter = new FaHuoOrderAdapter(this, orders);
		listView.setAdapter(adapter);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setonRefreshListener(new DaiFaHuoListRefreshListener(this));
		listView.setonHistoryListener(new DaiFaHuoListLoadMoreListener(this));
		listView.setOnItemClickListener(new DaiFaHuoItemClickListener(this));
		listView.enableLoadMore();
		// refreshList starts the first load through the refresh listener, so handler and orders
		// must already exist.
		listView.refreshList();
	}

	void openDetail(FaHuoDanItem orderItem){
		Intent intent = new Intent(this,DaiFaHuoDetailActivity.class);
		intent.putExtra("id", orderItem.orderId);
		startActivity(intent);
	}

	/**
	 * The query passed in is used, not the field, together with the current pageIndex sent as a
	 * string. Callers set pageIndex to 0 first for a fresh search.
	 */
	void loadOrders(DeliveryQuery query) {
		OrderListRequest request = new OrderListRequest(auth_code, query, "" + pageIndex);
		new DeliveryThread(handler, request).start();
	}
	
	private void bindListeners(){
		backImage.setOnClickListener(this);
		filterButton.setOnClickListener(this);
	}
	
	/**
	 * The search form is built once and kept in a full-screen SlidePopup that slides in from the
	 * right. The hidden top-bar button is still routed to the same onClick case as OK.
	 */
	private void initSearchView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchView = inflater.inflate(R.layout.daifahuo_layout_search, null);
		customerSelect = (CustomerSelectView_Vertical)searchView.findViewById(R.id.order_search_cname_ll);
		codeInput = (SingleTextView_vertical)searchView.findViewById(R.id.order_search_code_ll);
		startDate = (DateViewNoClear_vertical)searchView.findViewById(R.id.order_search_order_date_start_ll);
		endDate = (DateViewNoClear_vertical)searchView.findViewById(R.id.order_search_order_date_end_ll);
		salesmanSelect = (EmployeeSelectView_Vertical)searchView.findViewById(R.id.order_search_submit_ll);
		searchButton = (TextView)searchView.findViewById(R.id.plt_topbar_tv_right);
		searchButton.setVisibility(View.GONE);
		searchButton.setOnClickListener(this);
		searchView.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
		searchView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);
		
		salesmanSelect.setBottomLineStatus(false);
		customerSelect.setLabel(getString(R.string.customer));
		customerSelect.setHint(getString(R.string.select_customer_tips));
		
		codeInput.setLabel(getString(R.string.order_code));
		codeInput.setHint(getString(R.string.input_order_code));
		
		startDate.setLabel(getString(R.string.submit_date_start));
		// Both dates start empty. An unset date becomes "" in the query, so no date filter is
		// applied.
		startDate.setDate(null);
		startDate.setHintText(getString(R.string.select_date_please));
		
		endDate.setLabel(getString(R.string.submit_date_end));
		endDate.setDate(null);
		endDate.setHintText(getString(R.string.select_date_please));
		
		startDateValue = startDate.getDateValues();
		endDateValue = endDate.getDateValues();
		
		startDate.setOnDateChangedListener(new DaiFaHuoStartDateListener(this));
		endDate.setOnDateChangedListener(new DaiFaHuoEndDateListener(this));
		
		salesmanSelect.setLabel(getString(R.string.sales_man));
		salesmanSelect.setHint(getString(R.string.select_sales_man));
		salesmanSelect.setAclType(OfflineDataManager2.SyncScope.SELF);
		salesmanSelect.setCanViewAll(GlobalSettings.debugMode);
		
		searchPopup = new SlidePopup(mContext, searchView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
	}

	/**
	 * This clears every widget and query field, including status, but does not reload. The cleared
	 * query takes effect at the next OK, refresh or event.
	 */
	private void resetSearch(){
		customerSelect.reset();
		codeInput.clear();
		
		startDate.reset();
		endDate.reset();
		
		salesmanSelect.reset();
		
		query.customerId = "";
		query.startDate = "";
		query.endDate = "";
		query.code = "";
		query.salesmanId = "";
		query.status = "";
		
		startDateValue = null;
		endDateValue = null;
	}
	
	/**
	 * The activity is held only weakly, so a response that arrives after the activity is gone does
	 * nothing. The progress dialog is dismissed for every message.
	 */
	static class ListHandler extends Handler{
		private WeakReference<DaiFaHuoListActivity> activityRef;
		
		public ListHandler(DaiFaHuoListActivity activity){
			activityRef = new WeakReference<DaiFaHuoListActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			DaiFaHuoListActivity activity = activityRef.get();
			if(activity != null){
				activity.dismissProgressDialog();
				switch(msg.what){
					case 1004:
						DeliveryListResponse listResponse = (DeliveryListResponse)msg.obj;
						if(listResponse.isSuccess() && "1".equals(listResponse.code)){
							// For example, with a pageSize of 20, a first page of 20 items
							// replaces the list, enables load-more and moves pageIndex to 1. A
							// next page of 7 items appends, disables load-more and moves it to 2.
							if(activity.pageIndex == 0){
								activity.orders.clear();
							}
							activity.orders.addAll(listResponse.items);
							activity.adapter.notifyDataSetChanged();
							// A short page (fewer items than pageSize) turns load-more off, and
							// a full page turns it on.
							if(listResponse.items.size() < listResponse.pageSize){
								activity.listView.disableLoadMore();
							}else{
								activity.listView.enableLoadMore();
							}
							
							activity.pageIndex++;
						}else{
							// On failure pageIndex stays as it is, so the next load asks for the
							// same page again.
						}
						
						// A failed load-more keeps the existing rows visible. The empty view
						// appears only when there are no orders: it shows "no data" after a
						// success, and a network error with the server message otherwise.
						if(activity.orders.size() > 0){
							activity.listView.setVisibility(View.VISIBLE);
							activity.noNetView.setVisibility(View.GONE);
						}else{
							activity.listView.setVisibility(View.GONE);
							activity.noNetView.setVisibility(View.VISIBLE);
							if(listResponse.isSuccess() && "1".equals(listResponse.code)){
								activity.noNetView.showNoData();
							}else{
								activity.noNetView.showNetErrorWithHint(listResponse.message);
							}
						}
						
						// The pull-to-refresh and load-more state is ended on every outcome, so
						// the list never stays stuck in loading.
						activity.listView.setLastUpdateText("");
						activity.listView.onLoadFinished();
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.order_topbar_img_left:
				back();
				break;
			case R.id.plt_topbar_tv_right:
			case R.id.olos_btn_ok:
				if(codeInput != null){
					StringUtils.hideKeyboard(codeInput);
				}
				// Any unset widget becomes "" in the query. Dates are formatted as yyyy-MM-dd, for
				// example 2-digit month and day.
				query.customerId = customerSelect.getCmCustomerInfo() == null ? "" : customerSelect.getCmCustomerInfo().id;
				query.code = codeInput.getInputText().toString().trim();
				query.startDate = startDate.formatDate("yyyy-MM-dd") == null ? "" : startDate.formatDate("yyyy-MM-dd");
				query.endDate = endDate.formatDate("yyyy-MM-dd") == null ? "" : endDate.formatDate("yyyy-MM-dd");
				query.salesmanId = salesmanSelect.getEmpInfo() == null ? "" : salesmanSelect.getEmpInfo().employeeId;
				// The page is reset before loading, so the results replace the current list
				// instead of being appended.
				pageIndex = 0;
				loadOrders(query);
				searchPopup.dismissIfShowing();
				break;
			case R.id.olos_btn_reset:
				resetSearch();
				break;
			case R.id.button3:
				tipDialog.dismiss();
				// This is the button of tipDialog; it closes the dialog and reloads through the
				// list's refresh.
				listView.refreshList();
				break;
			case R.id.order_topbar_submit:
				// The popup is anchored at the root view with a vertical offset of 0.5dp converted
				// to pixels.
				searchPopup.show(findViewById(R.id.root), 0, StringUtils.dp2px(mContext, 0.5f));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daifahuo_list_layout);
		EventCenter.getInstance().addObserver(this);
		// Delivery permissions are refreshed here, before the detail screen asks whether the
		// submit button may be shown.
		FahuoPermissions.getInstance(this).refreshPermissions();
		
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_DEFAULT, this);
		
		// The handler is created before initViews, whose refreshList can start a request that
		// posts to it.
		initHandler();
		initViews();
		bindListeners();
		initSearchView();
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage eventMessage) {
		pageIndex = 0;
		loadOrders(query);
	}
	
}
