/*
 * Shows a paged list of inventory check records with a filter panel that slides in from the right.
 * Requests run on ApiThread, and their results go to PdMessageHandler through handler, not back to
 * the caller. Pull-to-refresh, the filter OK button, the no-network reload button and EventCenter
 * refresh events all call loadRecords with the shared searchParams. All of these except the reload
 * button first reset pageIndex to 1. The filter panel copies its widget values into searchParams
 * only when OK is pressed.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.content.Context;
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
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.kucunpandian.adapter.PdRecordAdapter;
import com.wellavan.lightapp.dms.kucunpandian.model.CheckOrder;
import com.wellavan.lightapp.dms.kucunpandian.model.DMSPDSearchParams;
import com.wellavan.lightapp.dms.kucunpandian.model.SelectableItem;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiThread;
import com.wellavan.lightapp.dms.kucunpandian.message.CheckRecordListRequest;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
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
 * Activity for DMS inventory check records list.
 */
public class DMSRecordsListPDActy extends WqBaseActivity implements
		View.OnClickListener, Observer {

	private TextView titleView;
	private TextView searchButton, filterButton;
	private ImageView leftImageView;
	private Handler handler;
	CustomListview listView;
	PdRecordAdapter adapter;
	NoNetView noNetView;
	/**
	 * Created once in initViews and shared with PdRecordAdapter as its data.
	 */
	List<CheckOrder> recordList;

	private SlidePopup popupWindow;
	/**
	 * One-based page to request. New searches, refreshes and reinit events reset it to 1, and
	 * loadRecords writes it into searchParams.pageIndex as text.
	 */
	int pageIndex = 1;
	private View searchView;
	private SingleTextView_vertical carNoView;
	private SingleSelectViewNew_vertical statusSelectView, pdTypeSelectView;
	/**
	 * Reused to build both option lists; after initSearchPopup it holds the pd-range options.
	 */
	private List<SelectableItem> filterItems = new ArrayList<SelectableItem>();
	DateViewNoClear_vertical startDateView;
	DateViewNoClear_vertical endDateView;
	private EmployeeSelectView_Vertical employeeSelectView;
	private TextView confirmView;
	/**
	 * Taken from the date views during setup; resetSearchFilters sets both maps to null.
	 */
	HashMap<String, String> startDateMap;
	HashMap<String, String> endDateMap;

	/**
	 * Filter values shared with the refresh and reload listeners, so every reload repeats the last
	 * applied search.
	 */
	DMSPDSearchParams searchParams = new DMSPDSearchParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_pd_layout_list);
		CarSaleHelper.loadPermissions();
		// handler is created before the views, since loadRecords hands it to each ApiThread.
		initHandler();
		initViews();
		bindClickListeners();
		initSearchPopup();
		EventCenter.getInstance().addObserver(this);
	}

	private void initViews() {
		leftImageView = (ImageView) findViewById(R.id.order_topbar_img_left);
		filterButton = (TextView) findViewById(R.id.order_topbar_submit);
		searchButton = (TextView) findViewById(R.id.order_topbar_search);

		// Only the filter button shows in the top bar. The search button stays hidden, though
		// bindClickListeners still gives it a listener.
		searchButton.setVisibility(View.GONE);
		filterButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_filter_selector, 0, 0, 0);
		filterButton.setText("");
		filterButton.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
		// The title comes from the "title" intent extra, falling back to the records string when
		// it is absent.
		titleView
				.setText(getIntent().getStringExtra("title") == null ? getString(R.string.chexiao_pd_records)
						: getIntent().getStringExtra("title"));
		listView = (CustomListview) findViewById(R.id.list_lv);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The no-network reload button repeats the current search without resetting pageIndex.
		noNetView.reloadButton
				.setOnClickListener(new DMSRecordsSearchClickListener(this));
		recordList = new ArrayList<CheckOrder>();
		adapter = new PdRecordAdapter(this, recordList);
		listView.setAdapter(adapter);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setonRefreshListener(new DMSRecordsRefreshListener(this));

		listView.setonHistoryListener(new PdLoadMoreListener(this));

		listView.setOnItemClickListener(new PdRecordItemClickListener(this));
		listView.prepareRefresh();
		listView.startRefresh();
	}

	/**
	 * Starts one background ApiThread request for the given filters and the current pageIndex,
	 * adding auth_code and the "menuId" intent extra. params.pageIndex is overwritten, so the
	 * caller's object changes. For example, after OK sets pageIndex to 1, params.pageIndex becomes
	 * "1". The result arrives later through handler.
	 */
	final void loadRecords(DMSPDSearchParams params) {
		params.pageIndex = String.valueOf(pageIndex);

		ApiThread thread = new ApiThread(this.handler, new CheckRecordListRequest(auth_code, params.carNo,params.submitterId,
				params.startDate,params.endDate,params.statusId,params.pageIndex,params.pdType, getIntent().getStringExtra("menuId")));
		thread.start();
	}

	private void bindClickListeners() {
		leftImageView.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	/**
	 * Builds the filter panel from its own layout, fills the status and range options, wires the
	 * buttons to onClick, and wraps the panel in a SlidePopup that slides in from the right.
	 */
	private void initSearchPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchView = inflater.inflate(R.layout.cxpd_layout_search, null);

		carNoView = (SingleTextView_vertical) searchView
				.findViewById(R.id.csplf_stv_car_no);
		statusSelectView = (SingleSelectViewNew_vertical) searchView
				.findViewById(R.id.status_ll);
		pdTypeSelectView = (SingleSelectViewNew_vertical) searchView
				.findViewById(R.id.pdlx_ll);
		startDateView = (DateViewNoClear_vertical) searchView
				.findViewById(R.id.date_start_ll);
		endDateView = (DateViewNoClear_vertical) searchView
				.findViewById(R.id.date_end_ll);
		employeeSelectView = (EmployeeSelectView_Vertical) searchView
				.findViewById(R.id.submit_ll);
		confirmView = (TextView) searchView
				.findViewById(R.id.plt_topbar_tv_right);

		// The panel's top-right confirm view is hidden but still routed to onClick, where it acts
		// like the OK button.
		confirmView.setVisibility(View.GONE);
		confirmView.setOnClickListener(this);
		searchView.findViewById(R.id.olos_btn_reset).setOnClickListener(this);
		searchView.findViewById(R.id.olos_btn_ok).setOnClickListener(this);

		carNoView.setLabel(getString(R.string.warehouse));
		statusSelectView.setLabel(getString(R.string.approval_status));
		statusSelectView.setSelectable(true);
		filterItems.clear();
		// Id "-1" stands for all; onClick turns it into an empty string, while ids such as
		// "PDZT_DSH" pass unchanged.
		filterItems.add(new SelectableItem("-1", getString(R.string.home_all)));
		filterItems.add(new SelectableItem("PDZT_DSH", getString(R.string.dbd_status_1)));
		filterItems.add(new SelectableItem("PDZT_YSH", getString(R.string.dbd_status_2)));
		filterItems.add(new SelectableItem("PDZT_YZF", getString(R.string.dbd_status_3)));
		statusSelectView.setValueItems(filterItems);
		statusSelectView.setSelectedItem(filterItems.get(0));
		// The status selector is built but hidden, so it normally stays on all and statusId is
		// sent empty.
		statusSelectView.setVisibility(View.GONE);

		pdTypeSelectView.setLabel(getString(R.string.pd_range2));
		pdTypeSelectView.setSelectable(true);
		// filterItems is cleared and reused, so from here it holds only the range options.
		filterItems.clear();
		filterItems.add(new SelectableItem("-1", getString(R.string.home_all)));
		filterItems.add(new SelectableItem("PDLX_QBPD", getString(R.string.pd_all)));
		filterItems.add(new SelectableItem("PDLX_BFPD", getString(R.string.pd_part)));
		pdTypeSelectView.setValueItems(filterItems);
		pdTypeSelectView.setSelectedItem(filterItems.get(0));

		startDateView.setLabel(getString(R.string.submit_date_start));
		startDateView.setDate(null);
		startDateView.setHintText(getString(R.string.pleaseSelect));
		endDateView.setLabel(getString(R.string.submit_date_end));
		endDateView.setDate(null);
		endDateView.setHintText(getString(R.string.pleaseSelect));

		// The maps are read after both dates were set to null.
		startDateMap = startDateView.getDateMap();
		endDateMap = endDateView.getDateMap();
		startDateView
				.setOnDateChangedListener(new PdStartDateListener(this));
		endDateView.setOnDateChangedListener(new PdEndDateListener(this));

		employeeSelectView.setLabel(getString(R.string.submitter));
		employeeSelectView.setHint(getString(R.string.pleaseSelect));
		employeeSelectView.setAclType(OfflineDataManager2.SyncScope.SELF);
		// Submitter choice uses the SELF scope, and the view may show all employees only when
		// debug mode is on.
		employeeSelectView.setCanViewAll(GlobalSettings.debugMode);

		pdTypeSelectView.setBottomLineStatus(false);

		popupWindow = new SlidePopup(mContext, searchView, -1, -1,
				SlidePopup.AnimType.TYPE_RIGHT);
	}

	/**
	 * Clears every filter widget and searchParams without reloading, so the next OK press or
	 * refresh runs with the cleared values.
	 */
	private void resetSearchFilters() {
		startDateView.reset();
		endDateView.reset();
		employeeSelectView.reset();
		statusSelectView.reset();
		// Both selectors are set back to the first entry of filterItems, the "-1" all option.
		statusSelectView.setSelectedItem(filterItems.get(0));
		pdTypeSelectView.reset();
		pdTypeSelectView.setSelectedItem(filterItems.get(0));
		carNoView.reset();
		searchParams.clear();

		// The date maps are dropped rather than read again from the views.
		startDateMap = null;
		endDateMap = null;
	}

	private void initHandler() {
		handler = new PdMessageHandler(this);

	}

	/**
	 * Handles the top-bar and filter-panel buttons: going back, opening the panel, running a
	 * search and resetting filters.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.order_topbar_submit:
			// The popup is anchored on the root view with a half-dip vertical offset converted to
			// pixels.
			popupWindow.show(findViewById(R.id.root), 0,
					StringUtils.dip2px(mContext, 0.5f));
			break;
		case R.id.plt_topbar_tv_right:
		case R.id.olos_btn_ok:

			// Every filter becomes a string: a "-1" all option, a missing date and a missing
			// submitter all become "". For example, range all gives pdType "", and a chosen start
			// date gives text in yyyy-MM-dd form.
			searchParams.statusId = statusSelectView.getSelectedId().replace("-1", "");
			searchParams.startDate = startDateView
					.getDateString("yyyy-MM-dd") == null ? "" : startDateView
					.getDateString("yyyy-MM-dd");
			searchParams.endDate = endDateView.getDateString("yyyy-MM-dd") == null ? "" : endDateView
					.getDateString("yyyy-MM-dd");
			searchParams.submitterId = employeeSelectView.getSelectedEmployee() == null ? "" : employeeSelectView
					.getSelectedEmployee().id;
			searchParams.carNo = carNoView.getInputText().toString();
			searchParams.pdType = pdTypeSelectView.getSelectedId().replace("-1", "");
			// A new search starts from page 1, and the popup hides right after the request starts,
			// without waiting for it to return.
			pageIndex = 1;
			loadRecords(searchParams);
			popupWindow.hide();

			break;
		case R.id.olos_btn_reset:

			resetSearchFilters();
			break;
		default:
			break;
		}
	}

	/**
	 * EventCenter refresh: reloads page 1 with the filters last applied.
	 */
	@Override
	public void refreshActivity(EventCenter.EventMessage msg) {
		pageIndex = 1;
		loadRecords(searchParams);
	}

}
