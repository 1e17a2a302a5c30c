/*
 * Shows a paged list of payable-fee records and lets the user filter them by customer, submitter
 * and a start/end date range in a slide-in popup. onCreate builds the filter popup first, so
 * loadData can read its selector views, then wires up the title bar and the list and starts a
 * refresh. loadData puts the current page and any filters that are set into request parameters. It
 * shows a progress dialog and runs the fetch on a RequestThread, which reports back through
 * handler. The paging fields and feeList are public so that the handler and listener classes built
 * with this activity can share them.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.ReturnRecordAdapter;
import com.wellavan.lightapp.chexiao.model.DuiFuFeiYongItem;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.FetchPayableFeeLogRequest;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:兑付费用列表
 * 
 */
public class DuiFuFeiYongListActivity extends WqBaseActivity implements View.OnClickListener {

	public TitleBar titleBar;
	public View filterView; //筛选view
	public SlidePopup filterPopup; //筛选窗口
	public CustomerSelectView customerSelectView;
	public EmployeeSelectView submitterSelectView;
	public DateViewNoClear startDateView; //开始日期
	public DateViewNoClear endDateView; //结束日期
	
	public CustomListview listView;
	public ReturnRecordAdapter adapter;
	/**
	 * Starts at 1 and is sent as conditions.curPage on every request; refresh resets it to 1
	 * before loading.
	 */
	public int curPage = 1;
	public int totalCount = 0;
	public int totalPages = 0;
	public NoNetView noNetView;
	public boolean hasMore = true;
	
	/**
	 * Restarts paging at the first page and fetches with whatever filter values are selected now;
	 * the popup's confirm buttons call it.
	 */
	public void refresh() {
		curPage = 1;
		loadData(); //加载数据
	}
	
	/**
	 * The adapter gets this same list object in onCreate, so the rows shown follow whatever is put
	 * into it.
	 */
	List<DuiFuFeiYongItem> feeList = new ArrayList<>(); //费用列表
	
	public void loadData() { //加载数据
		// A key is added only when its filter has a value, so with no filters set the request
		// carries just the page, e.g. {conditions.curPage=1}.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("conditions.curPage", "" + curPage); //当前页
		
		// The selector views are created in initFilterView, so loadData must not run before that
		// call in onCreate, or these fields are still null.
		if (submitterSelectView.getSelectedEmployee() != null) { //提单人
			parameters.put("conditions.submitId", submitterSelectView.getSelectedEmployee().id);
		}
		if (customerSelectView.getSelectedCustomer() != null) { //客户
			parameters.put("conditions.cmId", customerSelectView.getSelectedCustomer().id);
		}
		if (startDateView.getDate() != null) { //开始日期
			// Dates are sent as yyyy-MM-dd, and start and end are checked separately, so a range
			// with only one bound is allowed.
			parameters.put("conditions.startDate", startDateView.formatDate("yyyy-MM-dd"));
		}
		if (endDateView.getDate() != null) { //结束日期
			parameters.put("conditions.endDate", endDateView.formatDate("yyyy-MM-dd"));
		}
		
		// The dialog is shown before the thread starts; this method never dismisses it, so closing
		// it is left to the code that handles the reply on handler.
		showProgressDialog("");
		LoginConfig loginInfo = LoginConfig.getInstance();
		String token = loginInfo.getToken(this);
		
		FetchPayableFeeLogRequest fetchReq = new FetchPayableFeeLogRequest(token, parameters);
		// The fetch runs off the UI thread, and its result is delivered through handler rather
		// than returned here.
		RequestThread reqth = new RequestThread(handler, fetchReq);
		reqth.start();
	}

	/**
	 * As a field initializer this runs when the activity is constructed, before onCreate, so the
	 * handler already exists when the first load starts.
	 */
	public Handler handler = new DuiFuFeiYongListHandler(this);

	public void initFilterView() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the view goes into the SlidePopup built at the end of
		// this method, not into the activity layout.
		filterView = inflater.inflate(R.layout.cx_dffy_filter,null);
		TextView leftBtn = (TextView) filterView.findViewById(R.id.plt_topbar_tv_left); //取消
		TextView centerBtn = (TextView) filterView.findViewById(R.id.plt_topbar_tv_center); //标题
		TextView rightBtn = (TextView) filterView.findViewById(R.id.plt_topbar_tv_right); //确定
		Button resetBtn = (Button) filterView.findViewById(R.id.csplf_btn_reset); //重置
		Button okBtn = (Button) filterView.findViewById(R.id.csplf_btn_ok); //确定
		customerSelectView = (CustomerSelectView) filterView.findViewById(R.id.csplf_csv_customer);
		customerSelectView.setLabel(getString(R.string.customer));
		customerSelectView.setHint(getString(R.string.pleaseSelect));
		submitterSelectView = (EmployeeSelectView) filterView.findViewById(R.id.csplf_esmh_submit_user);
		submitterSelectView.setLabel(getString(R.string.submitter));
		submitterSelectView.setHint(getString(R.string.pleaseSelect));
		startDateView = (DateViewNoClear)filterView.findViewById(R.id.csplf_dvnc_submit_time_start); //开始日期
		startDateView.setLabel(getString(R.string.dfsjq));
		startDateView.setHintText(getString(R.string.pleaseSelect));
		startDateView.setMustinput("0");
		startDateView.setBottomLineStatus(true);
		startDateView.setType(0);
		// Both dates start unset, so the first load sends no date range.
		startDateView.setDate(null); //默认不设日期
		endDateView = (DateViewNoClear) filterView.findViewById(R.id.csplf_dvnc_submit_time_end); //结束日期
		endDateView.setLabel(getString(R.string.dfsjz));
		endDateView.setHintText(getString(R.string.pleaseSelect));
		endDateView.setMustinput("0");
		endDateView.setBottomLineStatus(true);
		endDateView.setType(0);
		endDateView.setDate(null); //默认不设日期
		endDateView.setOnDateTimePickerBtnOnClickListener(new DuiFuFeiYongListEndDateClearListener(this));
		startDateView.setOnDateTimePickerBtnOnClickListener(new DuiFuFeiYongListStartDateClearListener(this));
		//监听筛选条件
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		// The top-right confirm is hidden, which leaves the bottom OK button as the visible way to
		// apply filters; both ids share one case in onClick.
		rightBtn.setVisibility(View.GONE);
		resetBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		//将筛选框view放到弹出窗口中
		filterPopup = new SlidePopup(mContext, filterView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
	}
	
	/**
	 * 对事件进行监听
	 */
	@Override
	public void onClick(View v) {
		// One handler serves both the title bar buttons and the popup buttons, told apart by view
		// id.
		switch (v.getId()) {
			case R.id.btb_ib_left: //头部返回按钮
				finish();
				break;
			case R.id.btb_ibtn_right: //头部筛选按钮
				filterPopup.show(findViewById(R.id.plv_root), 0, 0);
				break;
			case R.id.csplf_btn_reset: //筛选弹出框的重置按钮
				customerSelectView.clearCustomer();
				// Reset only clears the selections; the list is not reloaded until OK is pressed.
				submitterSelectView.setEmpInfo(null);
				startDateView.setDate(null);
				endDateView.setDate(null);
				break;
			case R.id.csplf_btn_ok: //筛选弹出框的确定按钮
			case R.id.plt_topbar_tv_right: //筛选弹出框的确定按钮
				refresh(); //刷新
				// The list reload is started before the popup closes, and the dismiss is skipped
				// if the popup was never built.
				if(filterPopup != null){
					filterPopup.dismiss();
				}
				break;
			case R.id.plt_topbar_tv_left: //筛选弹出框的取消按钮
				filterPopup.dismiss();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_dffy_list_layout);
		// Must run before anything loads, because loadData reads the filter views created here.
		initFilterView();
		titleBar = (TitleBar)findViewById(R.id.csla_tb);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.titleText.setText(getString(R.string.title_dffy_record));
		titleBar.rightButton.setOnClickListener(this);
		titleBar.rightButton.setBackgroundResource(R.drawable.chexiao_search_filter_seletor);
		listView = (CustomListview)findViewById(R.id.csla_lv);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// Retrying after a network failure goes through its own listener rather than this
		// activity's onClick.
		noNetView.reloadButton.setOnClickListener(new DuiFuFeiYongListQueryClickListener(this));
		adapter = new ReturnRecordAdapter(mContext, feeList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DuiFuFeiYongListItemClickListener(this));
		listView.setonRefreshListener(new DuiFuFeiYongListPullRefreshListener(this)); //下拉刷新
		listView.setonHistoryListener(new DuiFuFeiYongListLoadMoreListener(this)); //加载更多
		// Starts the refresh listener registered above from code, so the first content comes
		// through the same path as a user's pull-down.
		listView.startRefresh(); //主动触发下拉刷新
	}
}
