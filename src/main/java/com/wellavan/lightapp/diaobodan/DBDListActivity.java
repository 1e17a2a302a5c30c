/*
 * Shows a paged list of transfer orders with pull-to-refresh and load-more, a slide-in filter
 * panel, and entry points for creating an order and opening the approval list. The filter panel
 * fills the shared queryParams. loadList stamps page number, page size and query type onto it,
 * then hands it to a RequestThread, and the results come back through the DBDListHandler held in
 * handler. When started with a status extra, the screen acts as the approval list: that status
 * becomes the filter, and the filter and create buttons are hidden. EventCenter notifications
 * reload the first page with the current filters.
 */
package com.wellavan.lightapp.diaobodan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.wellavan.lightapp.diaobodan.adapter.DBDListAdapter;
import com.wellavan.lightapp.diaobodan.model.ListQuery;
import com.wellavan.lightapp.diaobodan.model.OptionItem;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;
import com.wellavan.lightapp.diaobodan.net.RequestThread;
import com.wellavan.lightapp.diaobodan.response.ListRequest;
import com.wellavan.lightapp.diaobodan.warehouse.WarehouseSettings;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * Serves as the click listener for its own top bar and filter panel, as the listener of the tip
 * dialog, and as an EventCenter observer through refreshActivity.
 */
public class DBDListActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener, Observer{

	private ImageView backImage;
	private TextView titleView;
	private TextView submitButton;
    private TextView searchButton;
	
	CustomListview listView;
	
	NoNetView noNetView;
	private Handler handler;
	
	DBDListAdapter adapter;
	/**
	 * The same list instance is given to the adapter in initViews, so the adapter shows whatever
	 * this list holds.
	 */
	List<TransferOrder> items;

	private ConfirmDialog dialog;
	private SlidePopup popupWindow;
	
	private View searchView;
	private SingleSelectViewNew statusSelectView;
	DateViewNoClear startDateView;
	DateViewNoClear endDateView;
	private EmployeeSelectView employeeSelectView;
	
	private TextView rightButton;
	/**
	 * Options for the status filter. Index 0 is the all entry, which is selected when the panel is
	 * built and again on reset.
	 */
	private List<OptionItem> statusItems = new ArrayList<OptionItem>();
	
	/**
	 * 1-based page counter read by loadList; set back to 1 for each new filter search and each
	 * refresh event.
	 */
	int pageIndex = 1;
	/**
	 * Filter state shared by the panel and loadList; loadList also writes its paging fields into
	 * this same object.
	 */
	ListQuery queryParams = new ListQuery();
	
	View approvalLayout;
	TextView approvalCountView;
	
	/**
	 * Date maps taken from the date views when the panel is built; resetSearch sets both to null.
	 */
	HashMap<String, String> startDateValue;
	HashMap<String, String> endDateValue;
	
	private void initViews(){
		
		approvalLayout = findViewById(R.id.dsp_ll);
		approvalCountView = (TextView) findViewById(R.id.tvApprovCount);
		
		backImage = (ImageView) findViewById(R.id.order_topbar_img_left);
		submitButton = (TextView) findViewById(R.id.order_topbar_submit);
		searchButton = (TextView) findViewById(R.id.order_topbar_search);

        // The top bar's search button becomes the create button, with a cleared background and the
        // add icon. The submit button below becomes the filter button.
        searchButton.setBackgroundColor(Color.TRANSPARENT);
        searchButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_add_select, 0, 0, 0);
		submitButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);

		// Create is shown only when the permission loaded in onCreate allows it; approval mode
		// hides it again below.
		if(WarehouseSettings.getInstance(this).isCanCreateDbd()){
            searchButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.GONE);
        }
        submitButton.setText("");
        submitButton.setVisibility(View.VISIBLE);
		// Opened as the approval list: no filter and no create button
		if(getIntent().hasExtra("status")){
            submitButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
        }
		
		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
		// Falls back to the default list title when no title extra is passed.
		titleView.setText(getIntent().getStringExtra("title") == null? getString(R.string.allocation_list): getIntent().getStringExtra("title"));
		
		listView = (CustomListview) findViewById(R.id.list_lv);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The no-network view's reload button gets its own retry listener bound to this activity.
		noNetView.reloadButton.setOnClickListener(new DBDListRetryClickListener(this));
		
		items = new ArrayList<TransferOrder>();
		adapter = new DBDListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setonRefreshListener(new DBDListRefreshListener(this));
		listView.setonHistoryListener(new DBDListLoadMoreListener(this));
		listView.setOnItemClickListener(new DBDListItemClickListener(this));
		listView.initRefresh();
		listView.resetRefresh();
	}
	
	/**
	 * Each call requests page pageIndex with 20 rows and query type 0. For example, right after a
	 * filter search pageIndex is 1, so pageNo is "1" and pageSize is "20". The request runs on its
	 * own thread and reports to handler, so nothing is returned here.
	 */
	final void loadList(ListQuery queryParams){
		
		queryParams.pageNo = String.valueOf(pageIndex);
		queryParams.pageSize = String.valueOf(20);
		queryParams.queryType = "0";
		ListRequest request = new ListRequest(auth_code, queryParams);
		new RequestThread(handler, request).start();
	}
	
	private void bindListeners(){
		backImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
		approvalLayout.setOnClickListener(this);
	}

	private void initSearchPanel(){
		
		// Inflated with no parent; the panel is displayed inside the SlidePopup created at the end
		// of this method.
		searchView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dbd_layout_search, null);
		statusSelectView = (SingleSelectViewNew) searchView.findViewById(R.id.status_ll);
		startDateView = (DateViewNoClear) searchView.findViewById(R.id.date_start_ll);
		endDateView = (DateViewNoClear) searchView.findViewById(R.id.date_end_ll);
		employeeSelectView = (EmployeeSelectView) searchView.findViewById(R.id.submit_ll);
		
		rightButton = (TextView) searchView.findViewById(R.id.plt_topbar_tv_right);
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);
		searchView.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
		searchView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);
		
		statusSelectView.setLabel(getString(R.string.label_tracker_7));
		statusSelectView.setShowMore(true);
		statusSelectView.setTitleColor(Color.parseColor("#1a1a1a"));
		// Cleared before filling so the option list never holds the four entries twice.
		statusItems.clear();
		// Option ids become the status filter; this first entry is the all option that the OK
		// handler turns into an empty filter.
		statusItems.add(new OptionItem("-1", getString(R.string.home_all)));
		statusItems.add(new OptionItem("0", getString(R.string.dbd_status_1)));
		statusItems.add(new OptionItem("1", getString(R.string.dbd_status_2)));
		statusItems.add(new OptionItem("2", getString(R.string.dbd_status_3)));

		statusSelectView.setValueItems(statusItems);
		statusSelectView.setSelectedItem(statusItems.get(0));
		
		startDateView.setLabel(getString(R.string.allocation_date_start));
        startDateView.setDate(null);
		startDateView.setLabelColor(Color.parseColor("#1a1a1a"));
		startDateView.setHintText(getString(R.string.select_date));
		
		endDateView.setLabel(getString(R.string.allocation_date_end));
		endDateView.setDate(null);
		endDateView.setLabelColor(Color.parseColor("#1a1a1a"));
		endDateView.setHintText(getString(R.string.select_date));
		
		startDateValue = startDateView.getTagMap();
		endDateValue = endDateView.getTagMap();
		
		startDateView.setOnDateChangedListener(new DBDListFromDateListener(this));
		endDateView.setOnDateChangedListener(new DBDListToDateListener(this));
		
		employeeSelectView.setLabel(getString(R.string.managers));
		employeeSelectView.setHint(getString(R.string.select_managers));
		// The manager picker is limited to the SELF sync scope, and viewing everyone is allowed
		// only when GlobalSettings.debugMode is on.
		employeeSelectView.setAclType(OfflineDataManager2.SyncScope.SELF);
		employeeSelectView.setCanViewAll(GlobalSettings.debugMode);
		employeeSelectView.setLabelColor(Color.parseColor("#1a1a1a"));
		
		statusSelectView.setBottomLineStatus(false);
		
		// Full-screen popup that slides in from the right and holds the filter panel.
		popupWindow = new SlidePopup(mContext, searchView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
	}
	
	/**
	 * Clears the panel widgets and queryParams without reloading, so the visible rows stay until
	 * the next search or refresh.
	 */
	private void resetSearch(){
		
		startDateView.clear();
		endDateView.clear();
		employeeSelectView.clear();
		statusSelectView.clear();
		statusSelectView.setSelectedItem(statusItems.get(0));
	
		queryParams.reset();
		
		startDateValue = null;
		endDateValue = null;
	}
	
	private void initHandler(){
		// Created before initViews so the handler already exists whenever a list load passes it to
		// a RequestThread.
		handler = new DBDListHandler(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens another instance of this screen in approval mode, with status 0 and the approval
		// title.
		case R.id.dsp_ll:
			Intent intent = new Intent(mContext, DBDListActivity.class);
			intent.putExtra("title", getString(R.string.for_my_approval));
			intent.putExtra("status", "0");
			startActivity(intent);
			break;
		case R.id.order_topbar_img_left:
            back();
			break;
		case R.id.order_topbar_submit:
			
			// Shows the filter popup anchored at the root view, with a vertical offset of 0.5dp
			// converted to pixels.
			popupWindow.show(findViewById(R.id.root), 0, StringUtils.dpToPx(mContext, 0.5f));
			break;
        case R.id.order_topbar_search:
            startActivity(new Intent(mContext, AddDBDActivity.class));
            break;
		case R.id.plt_topbar_tv_right:
		case R.id.olos_btn_ok:
			
			// "-1" stands for all statuses and is sent as an empty filter
			queryParams.status = statusSelectView.getSelectedIdsString().replace("-1", "");
			queryParams.startDate = startDateView.formatDate("yyyy-MM-dd") == null? "": startDateView.formatDate("yyyy-MM-dd");
			queryParams.endDate = endDateView.formatDate("yyyy-MM-dd") == null? "": endDateView.formatDate("yyyy-MM-dd");
			// Missing dates or manager become empty strings rather than null in the query.
			queryParams.managerId = employeeSelectView.getEmpInfo() == null? "": employeeSelectView.getEmpInfo().id;
			
			// A new filter always starts again from the first page.
			pageIndex = 1;
			
			loadList(queryParams);
			
			popupWindow.dismissIfShowing();
			break;
		case R.id.olos_btn_reset:
			resetSearch();
			break;
		// button3 comes from the tip dialog; closing it also ends the list's refresh state.
		case R.id.button3:
			dialog.dismiss();
			listView.resetRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dbd_layout_list);
		// Permissions must be loaded before initViews reads isCanCreateDbd.
		WarehouseSettings.getInstance(this).loadDbdPermissions();
		// In approval mode the status extra becomes the filter; otherwise the status filter starts
		// empty.
		queryParams.status = getIntent().hasExtra("status") ? getIntent().getStringExtra("status") : "";
		dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, this);
		initHandler();
		initViews();
		bindListeners();
		initSearchPanel();
		
		// Registered so that app-wide events reach refreshActivity.
		EventCenter.getInstance().addObserver(this);
	}

	/**
	 * The message content is not inspected; every event reloads page 1 with the current filters.
	 */
	@Override
	public void refreshActivity(EventCenter.EventMessage msg) {
		
		pageIndex = 1;
		loadList(queryParams);
	}
}
