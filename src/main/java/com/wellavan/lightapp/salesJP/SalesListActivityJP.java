/*
 * Lists sales reports page by page and filters them through a slide-in search panel. One
 * ContendQuery object holds the filter fields and the current page. The search button copies the
 * panel's values into it, and refresh or loadMore set curPage before loadData posts a
 * ContendSaleReportRequest on a RequestThread, with the results handed to SalesListHandler.
 * Pull-to-refresh, load-more, item clicks and the reload button are wired to small listener
 * classes, and an EventCenter event also triggers a refresh. The add button opens the cart and is
 * shown only when SalesJpConfig allows creation.
 */
package com.wellavan.lightapp.salesJP;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.view.SingleTextView;
import com.wellavan.lightapp.salesJP.adapter.SalesSearchAdapter;
import com.wellavan.lightapp.salesJP.config.SalesJpConfig;
import com.wellavan.lightapp.salesJP.model.ContendQuery;
import com.wellavan.lightapp.salesJP.model.ContendSale;
import com.wellavan.lightapp.salesJP.net.RequestThread;
import com.wellavan.lightapp.salesJP.net.api.ContendSaleReportRequest;
import com.wellavan.lightapp.view.AgencySelectView;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.List;

public class SalesListActivityJP extends WqBaseActivity implements
		View.OnClickListener, ConfirmDialog.ConfirmDialogListener {

	private ImageView backImage;
	private TextView titleText;
	private TextView addButton;
	private TextView filterButton;
	CustomListview listView;
	NoNetView noNetView;
	private Handler handler;
	SalesSearchAdapter adapter;
	List<ContendSale> salesList;
	/**
	 * The page currently requested: refresh resets it to 1 and loadMore advances it.
	 */
	int pageNo = 1;
	private ConfirmDialog alertDialog;
	private SlidePopup searchPopup;
	private View searchView;
	private CustomerSelectView customerSelect;
	private SingleTextView codeInput;
	private SingleTextView remarkInput;
	private DateViewNoClear startDateView;
	private DateViewNoClear endDateView;
	private EmployeeSelectView submitterSelect;
	private AgencySelectView supplierSelect;
	private Button resetButton;
	private Button searchButton;
	/**
	 * Shared filter state: search fills it, reset blanks it, and every request sends it along with
	 * the current page.
	 */
	private ContendQuery query = new ContendQuery();
	/**
	 * True when the last request was a first-page refresh, and false when it was a further page.
	 */
	boolean isRefresh = true;

	/**
	 * Shows the progress dialog and sends the request off the main thread. The response comes back
	 * through handler, so initHandler must have run first.
	 */
	private void loadData(ContendQuery condition) {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		ContendSaleReportRequest request = new ContendSaleReportRequest(
				token, condition);
		(new RequestThread(handler, request))
				.start();
	}

	private void readIntent() {
		getIntent();
	}

	private void initViews() {

		backImage = (ImageView) this
				.findViewById(R.id.sales_topbar_img_left);
		filterButton = (TextView) this
				.findViewById(R.id.sales_topbar_submit);
		// The filter action uses the submit slot: its text is blanked and the filter icon is drawn
		// on its left.
		filterButton.setVisibility(View.VISIBLE);
		filterButton.setText("");
		filterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0,
				0, 0);
		addButton = (TextView) this
				.findViewById(R.id.sales_topbar_search);
		addButton.setVisibility(View.VISIBLE);
		addButton.setBackgroundResource(R.drawable.index_add_select);
		// The final visibility depends on canCreate, which relies on resetPermissions having run
		// in onCreate.
		if (SalesJpConfig.getInstance(this).canCreate()) {
			addButton.setVisibility(View.VISIBLE);
		} else {
			addButton.setVisibility(View.GONE);
		}
		
		titleText = (TextView) this
				.findViewById(R.id.sales_topbar_tv_center);
		titleText.setText(this.getIntent().hasExtra("title") ? this
				.getIntent().getStringExtra("title")
				: this.getString(R.string.salesJP_func));
		listView = (CustomListview) this
				.findViewById(R.id.sales_list_lv);
		noNetView = (NoNetView) this
				.findViewById(R.id.nnv_view);
		// The reload button on the no-network view is handled by SalesListClickListener.
		noNetView.reloadButton.setOnClickListener(new SalesListClickListener(
				this));
		salesList = new ArrayList<ContendSale>();
		adapter = new SalesSearchAdapter(this, salesList);
		listView.setAdapter(adapter);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setonRefreshListener(new SalesListRefreshListener(
				this));
		listView.setonHistoryListener(new SalesListLoadMoreListener(
				this));
		listView.setOnItemClickListener(new SalesListItemClickListener(
				this));
		listView.initHeader();
		listView.stopFooter();
	}

	private void initListeners() {
		backImage.setOnClickListener(this);
		addButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
	}

	/**
	 * Builds the filter panel once, and the popup keeps the same inflated view, so entered values
	 * stay between openings until reset.
	 */
	private void initSearchView() {
		 LayoutInflater inflater = (LayoutInflater)SalesListActivityJP.this.getSystemService("layout_inflater");
	      this.searchView = inflater.inflate(R.layout.sales_jp_layout_salessearch, null);
	      this.searchView.findViewById(R.id.plt_topbar_tv_right).setVisibility(View.INVISIBLE);
	      this.customerSelect = (CustomerSelectView)this.searchView.findViewById(R.id.sales_search_cname_ll);
	      this.codeInput = (SingleTextView)this.searchView.findViewById(R.id.sales_search_code_ll);
	      this.remarkInput = (SingleTextView)this.searchView.findViewById(R.id.sales_search_remark_ll);
	      this.startDateView = (DateViewNoClear)this.searchView.findViewById(R.id.sales_search_sales_date_start_ll);
	      this.endDateView = (DateViewNoClear)this.searchView.findViewById(R.id.sales_search_sales_date_end_ll);
	      this.submitterSelect = (EmployeeSelectView)this.searchView.findViewById(R.id.sales_search_submit_ll);
	      this.supplierSelect = (AgencySelectView)this.searchView.findViewById(R.id.sales_search_supplier_ll);
	      this.resetButton = (Button)this.searchView.findViewById(R.id.sales_search_reset_btn);
	      this.searchButton = (Button)this.searchView.findViewById(R.id.sales_search_btn);
	      this.resetButton.setOnClickListener(this);
	      this.searchButton.setOnClickListener(this);
	      this.customerSelect.setLabel(this.getString(R.string.customer));
	      this.customerSelect.setHint(this.getString(R.string.select_customer_tips));
	      this.codeInput.setLabel(this.getString(R.string.lsh));
	      this.codeInput.setHint(this.getString(R.string.input) + this.getString(R.string.lsh));
	      this.startDateView.setLabel(this.getString(R.string.sales_date_begin));
	      this.startDateView.setDate(null);
	      this.startDateView.setHintText(this.getString(R.string.select_date_please));
	      this.endDateView.setLabel(this.getString(R.string.sales_date_end));
	      this.endDateView.setDate(null);
	      this.endDateView.setHintText(this.getString(R.string.select_date_please));
	      this.submitterSelect.setLabel(this.getString(R.string.submitter));
	      this.submitterSelect.setHint(this.getString(R.string.select_cm_submiter));
	      this.supplierSelect.setLabel(this.getString(R.string.order_supplier));
	      this.supplierSelect.setHint(this.getString(R.string.input_supplier));
	      this.remarkInput.setLabel(this.getString(R.string.remark));
	      this.remarkInput.setHint(this.getString(R.string.rg_input_remark));
	      // Submitter choice is limited to the SELF scope, and viewing everyone is allowed only
	      // when GlobalSettings.debugMode is set.
	      this.submitterSelect.setAclType(OfflineDataManager2.SyncScope.SELF);
	      this.submitterSelect.setCanViewAll(GlobalSettings.debugMode);
	      this.searchPopup = new SlidePopup(this.mContext, this.searchView, -1, -1,
					SlidePopup.AnimType.TYPE_RIGHT);
	}

	/**
	 * Clears both the panel's inputs and the matching query fields but does not reload; the list
	 * changes only when search is pressed.
	 */
	private void resetSearch() {
		customerSelect.clearCustomer();
		codeInput.clear();
		remarkInput.clear();
		startDateView.clear();
		endDateView.clear();
		submitterSelect.clearSelection();
		supplierSelect.clearSelection();
		query.customerId = "";
		query.fromSaleTime = "";
		query.toSaleTime = "";
		query.serialNumber = "";
		query.remarks = "";
		query.empId = "";
	}
	private void initHandler() {
		handler = new SalesListHandler(this);
	}

	/**
	 * Starts over at page 1; for example, after three pages have been loaded, refresh sends
	 * curPage 1 with the current filters.
	 */
	protected void refresh() {
		pageNo = 1;
		isRefresh = true;
		query.curPage = pageNo;
		this.loadData(query);
	}

	/**
	 * For example, pageNo 2 becomes 3, curPage 3 is requested and isRefresh is set to false.
	 */
	protected void loadMore() {
		++pageNo;
		isRefresh = false;
		query.curPage = pageNo;
		this.loadData(query);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The alert dialog's button also stops the list footer.
		case R.id.button3:
			alertDialog.dismiss();
			listView.stopFooter();
			break;

		case R.id.sales_search_btn:
			// An empty pick becomes an empty string, so an unset filter is sent as "" rather than
			// null.
			query.customerId =  customerSelect.getCmCustomerInfo() == null? "" : customerSelect.getCmCustomerInfo().id;
			query.serialNumber =  codeInput.getInputText().toString().trim();
			query.remarks = remarkInput.getInputText().toString().trim();
			// Dates are formatted as yyyy-MM-dd; getDate is called once for the null check and
			// again for the value.
			query.fromSaleTime =  startDateView.getDate("yyyy-MM-dd") == null ? ""	: startDateView.getDate("yyyy-MM-dd");
			query.toSaleTime =  endDateView.getDate("yyyy-MM-dd") == null ? ""	: endDateView.getDate("yyyy-MM-dd");
			query.empId = submitterSelect.getEmpInfo() == null? "" : submitterSelect.getEmpInfo().id;
			// Reloads from page 1 with the new filters and then closes the panel.
			refresh();
			searchPopup.dismissIfShowing();
			break;

		// 重置按钮
		case R.id.sales_search_reset_btn:
			resetSearch();
			break;

		case R.id.sales_topbar_img_left:
			this.back();
			break;

		// Despite its id, this is the add button; it opens the cart and passes the title through
		// if one was given.
		case R.id.sales_topbar_search:
			Intent intent = new Intent(mContext,
					SalesCartActivityJP.class);
			if (this.getIntent().hasExtra("title")) {
				intent.putExtra("title", this.getIntent()
						.getStringExtra("title"));
			}

			this.startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;

		case R.id.sales_topbar_submit:
			// The search panel slides in anchored at the root view, offset by 0.5 dp converted to
			// pixels.
			searchPopup.show(this.findViewById(R.id.root), 0, StringUtils
					.dp2px(mContext, 0.5F));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: permissions are reset before initViews reads canCreate, the handler
		// exists before any load, and the search panel is built before the filter button can open
		// it.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sales_jp_layout_saleslist);
		SalesJpConfig.getInstance(this).resetPermissions();
		alertDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				ConfirmDialog.TYPE_ALERT, this);
		readIntent();
		initHandler();
		initViews();
		initListeners();
		initSearchView();
		// Once registered, each EventCenter event delivered to refreshActivity reloads page 1 with
		// the current filters.
		EventCenter.getInstance().addObserver(this);
		// 进入页面即加载第一页
		listView.startRefresh();
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage event) {
		refresh();
	}
}
