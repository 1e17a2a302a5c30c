/*
 * Lists terminal-check entries page by page, with a slide-in filter by customers and date range.
 * An add button sends the user to customer selection with CheckProcessActivity as the target.
 * Loads start through the list's refresh. TerminalCheckRefreshListener resets to page 1 and
 * TerminalCheckHistoryListener moves to the next page, and both call loadData.
 * TerminalCheckHandler then applies each reply to checkList and to the three content views.
 * pageNo, isRefresh, isFiltering and checkList are package fields shared with those classes.
 */
package com.wellavan.lightapp.terminalcheck;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.terminalcheck.list.CheckListItem;
import com.wellavan.lightapp.terminalcheck.list.CheckRecordAdapter;
import com.wellavan.lightapp.terminalcheck.request.RequestThread;
import com.wellavan.lightapp.terminalcheck.request.protocol.ReportCusListCommand;
import com.wellavan.lightapp.view.CustomerSelectMultView_vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;

public class TerminalCheckActivity extends WqBaseActivity implements
		View.OnClickListener {

	/**
	 * contentView, noNetView and noDataView are shown one at a time. The handler chooses which one
	 * after each reply.
	 */
	View contentView;
	NoNetView noNetView;
	View noDataView;
	CustomListview listView;

	CheckRecordAdapter adapter;
	private View filterView;
	private SlidePopup filterPopup;
	private CustomerSelectMultView_vertical customerSelectView;
	DateViewNoClear_vertical startTimeView;
	DateViewNoClear_vertical endTimeView;

	/**
	 * 临时数据Handler
	 */
	private Handler handler;
	/**
	 * The page to request. Refresh and filtering set it to 1, load-more raises it, and the handler
	 * lowers it again when that page fails.
	 */
	int pageNo;
	ArrayList<CheckListItem> checkList = new ArrayList<CheckListItem>();
	/**
	 * True for a refresh, which replaces checkList. False for load-more, which appends.
	 */
	boolean isRefresh = true;
	/**
	 * Sent with every request. It starts empty, so an unfiltered load sends only the page.
	 * applyFilter replaces it, so the filters stay in force for later pages and refreshes.
	 */
	private HashMap<String, String> queryParams = new HashMap<String, String>();
	/**
	 * Set by applyFilter and cleared after the next reply. An empty filtered result then shows a
	 * no-data message instead of the add view.
	 */
	boolean isFiltering = false;

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		handler = new TerminalCheckHandler(this);
	}

	private void initViews() {
		ImageView imgLeft = (ImageView) findViewById(R.id.visit_topbar_img_left);
		imgLeft.setOnClickListener(this);

		TextView tvCenter = (TextView) findViewById(R.id.visit_topbar_tv_center);
		// A missing or empty title extra falls back to the default title.
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			tvCenter.setText(R.string.check_str_title);
		} else {
			tvCenter.setText(getIntent().getStringExtra("title"));
		}

		ImageView help = (ImageView) findViewById(R.id.visit_topbar_help);
		help.setVisibility(View.VISIBLE);
		help.setOnClickListener(this);

		TextView filterButton = (TextView) findViewById(R.id.visit_topbar_tv_right_second);
		filterButton.setOnClickListener(this);
		filterButton.setVisibility(View.VISIBLE);
		filterButton.setText("");
		filterButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.title_filter_selector, 0, 0, 0);

		TextView add = (TextView) findViewById(R.id.visit_topbar_tv_right);
		add.setOnClickListener(this);
		add.setText("");
        add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_add_select,
				0, 0, 0);

		contentView = (View) findViewById(R.id.llHasData);
		noDataView = (View) findViewById(R.id.check_ll_nodata);
		// The add button in the empty view starts the same flow as the add button in the title.
		findViewById(R.id.btnAddCheck).setOnClickListener(this);

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		noNetView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);

		listView = (CustomListview) findViewById(R.id.customListview1);
		findViewById(R.id.listBottomLine).setVisibility(View.GONE);
		adapter = new CheckRecordAdapter(mContext, checkList);
		listView.setAdapter(adapter);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		listView.disableLoadMore();
		listView.setonRefreshListener(new TerminalCheckRefreshListener(this));
		listView.setonHistoryListener(new TerminalCheckHistoryListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));

		// 初始化过滤视图
		initFilterView();
		// The screen's first load also goes through the list's refresh.
		listView.startRefresh();
	}

	private void initFilterView() {
		filterView = LayoutInflater.from(this).inflate(
				R.layout.scan_queryrecord_screening, null);

		// 隐藏当前抬头
		View title = filterView.findViewById(R.id.plt_topbar_tv_right);
		title.setVisibility(View.GONE);

		// 隐藏条形码选择器
		View queryCode = filterView.findViewById(R.id.queryCode);
		queryCode.setVisibility(View.GONE);

		customerSelectView = (CustomerSelectMultView_vertical) filterView.findViewById(R.id.querycm);
		customerSelectView.setVisibility(View.VISIBLE);
		customerSelectView.setLabel(getString(R.string.customer));
		customerSelectView.setHint(getString(R.string.select_customer_tips));

		// 日期过滤条件
		startTimeView = (DateViewNoClear_vertical) filterView
				.findViewById(R.id.startTime);
		startTimeView.setLabel(getString(R.string.start_date));
		startTimeView.setContent("");
		startTimeView.setHintText(getString(R.string.input_hint));
		endTimeView = (DateViewNoClear_vertical) filterView
				.findViewById(R.id.endTime);
		endTimeView.setLabel(getString(R.string.end_date));
		endTimeView.setContent("");
		endTimeView.setHintText(getString(R.string.input_hint));
		endTimeView.setBottomLineStatus(false);

		startTimeView
				.setOnDateTimePickerBtnOnClickListener(new StartDateCheckListener(
						this));
		endTimeView
				.setOnDateTimePickerBtnOnClickListener(new EndDateCheckListener(
						this));

		// “重置”和“确定”按钮
		filterView.findViewById(R.id.btnReset).setOnClickListener(this);
		filterView.findViewById(R.id.btnOK).setOnClickListener(this);

		filterPopup = new SlidePopup(mContext, filterView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				SlidePopup.AnimType.TYPE_RIGHT);
	}

	/**
	 * Writes pageNo under the page key just before each request, so the current page is always
	 * sent together with any filters.
	 */
	final void loadData() {
		queryParams.put("page", String.valueOf(pageNo));
		showProgressDialog("");
		String authcode = LoginConfig.getInstance().getToken(mContext);
		ReportCusListCommand commad = new ReportCusListCommand(authcode,
				queryParams);
		RequestThread t = new RequestThread(handler, commad);
		t.start();
	}

	/**
	 * Clears only the inputs. The active queryParams stay until OK applies new ones.
	 */
	private void resetFilter() {
		customerSelectView.reset();
		startTimeView.setContent("");
		endTimeView.setContent("");
	}

	/**
	 * Turns the inputs into cm_ids, start_date and end_date. An empty date is sent as an empty
	 * string. It then starts a fresh refresh from page 1.
	 */
	private void applyFilter() {
		isFiltering = true;

		HashMap<String, String> filters = new HashMap<String, String>();
		filters.put(
				"cm_ids",
				String.valueOf(customerSelectView.getValueIds()));
		filters.put(
				"start_date",
				TextUtils.isEmpty(startTimeView.getContent()) ? "" : startTimeView.getFormattedDate("yyyy-MM-dd"));
		filters.put("end_date",
				TextUtils.isEmpty(endTimeView.getContent()) ? "" : endTimeView.getFormattedDate("yyyy-MM-dd"));

		// Clearing first means an empty reply shows the empty state rather than old rows.
		checkList.clear();
		pageNo = 1;
		// Replacing drops the old page key, and loadData adds it back.
		queryParams = filters;
		listView.disableLoadMore();
		noNetView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);

		listView.startRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 206:
			// Any return from the selection flow started with 206 refreshes the list, whatever the
			// result code.
			listView.startRefresh();
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.visit_topbar_img_left) {
			back();
		} else if (id == R.id.id_newkaoqin_tv_reloaddata) {
			// The list area is shown again before refreshing, so the handler can choose the view
			// anew.
			noNetView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			listView.startRefresh();
		} else if (id == R.id.visit_topbar_help) {
			ActivityNavigator
					.startCockpit(
							TerminalCheckActivity.this,
							getString(R.string.label_im_2),
							"http://help.example/p-guide-1423.html");
		} else if (id == R.id.visit_topbar_tv_right_second) {
			filterPopup.show(findViewById(R.id.root), 0, 0);
		} else if (id == R.id.visit_topbar_tv_right
				|| id == R.id.btnAddCheck) {
			// 开始维护
			Intent intent = new Intent(mContext,
					OfflineCmSelectActivity.class);
			// The parameter names CheckProcessActivity as the target, sets jumpToTarget and uses
			// fromType from_terminal. Request code 206 is matched in onActivityResult.
			CmSelectParam msg = new CmSelectParam();
			msg.targetClassName = CheckProcessActivity.class
					.getName();
			msg.fromType = "from_terminal";
			msg.jumpToTarget = true;
			Bundle b = new Bundle();
			b.putSerializable("param", msg);
			intent.putExtras(b);
			startActivityForResult(intent,
					206);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else if (id == R.id.btnReset) {
			// 重置按钮
			resetFilter();
		} else if (id == R.id.btnOK) {
			// 确定按钮
			applyFilter();
			// The panel closes only after the filter has been applied.
			filterPopup.dismissIfShowing();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_record_layout_new);

		// The handler must exist before initViews, whose startRefresh leads to the first request.
		initHandler();
		initViews();
	}

}
