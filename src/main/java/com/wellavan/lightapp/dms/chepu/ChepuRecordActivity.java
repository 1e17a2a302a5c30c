/*
 * Shows a paged list of visit records with a slide-in filter panel. The refresh and history
 * listeners set fromFirstPage and call loadRecords, which adds a time cursor and a direction to
 * queryParams and starts a VisitRequestThread holding RecordHandler. Message 706 of that handler
 * carries a GetVisitsResponse, which is merged into records; then the adapter is notified and
 * either the list or the empty/error view is shown. doSearch replaces queryParams with the filter
 * values and empties records before refreshing. onCreate must set handler and context before
 * setupViews and before the first refresh.
 */
package com.wellavan.lightapp.dms.chepu;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.ActivityUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.photo.date.DateHelper;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectMultView;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectMult;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.GetVisitsRequest;
import com.wellavan.lightapp.visit.api.GetVisitsResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChepuRecordActivity extends WqBaseActivity implements View.OnClickListener{
	
	/**
	 * Created in onCreate and passed to every request thread; it holds this activity only weakly.
	 */
	private RecordHandler handler;
	
	private View dataView;
	private NoNetView noNetView;
	CustomListview listView;
	Context context;
	com.wellavan.lightapp.dms.chepu.adapter.VisitRecordAdapter adapter;
	/**
	 * Passed to the adapter in setupViews; each change made to it here is followed by
	 * notifyDataSetChanged. Its first and last entries supply the time cursor in loadRecords.
	 */
	private List<VisitPlan> records=new ArrayList<VisitPlan>();
	
	//筛选
	private View filterView;
	private Button dayButton, weekButton, monthButton;
	DateViewNoClear startDateView,endDateView;
	private EmployeeSelectMult visitorSelect;
	private CustomerSelectMultView customerSelect;
	private SlidePopup filterPopup;
	
	/**
	 * Set by the refresh and history listeners right before loadRecords. The handler reads it
	 * again when the response arrives, so it controls both the request cursor and how the page is
	 * merged.
	 */
	boolean fromFirstPage=true;//本次查询是否从首页读取
	/**
	 * Filter conditions from the last doSearch, empty until then. loadRecords writes its cursor,
	 * direction and flow keys into this same map on every call.
	 */
	private HashMap<String, String> queryParams=new HashMap<String, String>();
	
	/**
	 * Reaches the activity through a WeakReference, so a pending message does not keep a finished
	 * activity alive; a message that arrives after the activity is collected is dropped.
	 */
	static class RecordHandler extends Handler{
		private WeakReference<ChepuRecordActivity> activityRef;

		public RecordHandler(ChepuRecordActivity activity){
			activityRef = new WeakReference<ChepuRecordActivity>(activity);
		}
		
		public void handleMessage(Message mes) {
			
			ChepuRecordActivity activity = activityRef.get();
			
			if(activity != null){
				switch (mes.what) {
				case 706: // visit records loaded
					String show_string;
					GetVisitsResponse response = (GetVisitsResponse)mes.obj;
					// Default error text. For example, errorCode 3 gives the tips string plus
					// "(3)！", and a code of 0 or less adds no bracket. A non-empty server message
					// replaces this text.
					show_string =activity.getString(R.string.net_connect_error_tips)
							+ (response.errorCode > 0 ? "(" + response.errorCode + ")" : "") + "！";
					if (response.message != null && response.message.length() > 0) {
						show_string = response.message;
					}
					
				 if (response.isSuccess()) {
					 // Only code "1" counts as a result; any other code on a successful response
					 // goes to the toast or error-view branch below.
					 if(response.code!=null && "1".equals(response.code)){
						 if(response.records==null)
						 {
							 //do nothing
						 }
						 else
						 {
							 int requestLimit = response.limit;
							 
							 // On a refresh with limit 20, a full page of 20 replaces the whole
							 // list and turns load-more on. A page of 5 is inserted ahead of the
							 // existing records and leaves load-more as it was.
							 if(activity.fromFirstPage)
							 {
								 if(response.records.size()<requestLimit)
								 {
									 activity.records.addAll(0, response.records);
								 }
								 else
								 {
									 activity.records.clear();
									 activity.records.addAll(response.records);
									 
									 activity.listView.enableLoadMore();
								 }
							 }
							 else
							 {
								 // On a history load, a page shorter than the limit switches
								 // load-more off and a full page keeps it on; either way the page
								 // is appended after the current last record.
								 if(response.records.size()<requestLimit)
								 {
									 activity.listView.disableLoadMore();
								 }
								 else
								 {
									 activity.listView.enableLoadMore();
								 }
								 activity.records.addAll(response.records);
							 }
						 }
						 
						 // Runs even when the response had null records, so an empty first load
						 // shows the no-data view.
						 if(activity.records.size()==0){
							 activity.noNetView.setVisibility(View.VISIBLE);
							 activity.noNetView.showNoData();
							 activity.dataView.setVisibility(View.GONE);
						 }else{
							 activity.noNetView.setVisibility(View.GONE);
							 activity.dataView.setVisibility(View.VISIBLE);
						 }
						 activity.adapter.notifyDataSetChanged();
					}
					else
					{
					    // When records are already shown, the error only toasts and the list
					    // stays. With none, the error view replaces the list, here with its reload
					    // button hidden.
					    if (activity.records.size() > 0) {
					    		CustomToast.showToast(activity, show_string, 1);
						} else {
							activity.noNetView.showNetError(response.errorCode);
							activity.noNetView.reloadButton.setVisibility(View.GONE);
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.dataView.setVisibility(View.GONE);
						}
					}
				 }else {
						// Same split for a failed response, but the reload button's visibility is
						// not touched here.
						if (activity.records.size() > 0) {
							CustomToast.showNetErrorToast(activity,
								response.errorCode);
						} else {
							activity.noNetView.showNetError(response.errorCode);
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.dataView.setVisibility(View.GONE);
						}
					}
				 // Runs for every 706 message, success or not, so the list's refresh or load-more
				 // indicator always ends.
				 activity.listView.setRefreshSubTitle("");
				 activity.listView.onLoadComplete();
					break;

				default:
					break;
				}
			
		    }	
			
			
		}
	}
	
	/**
	 * Binds the title bar, list and empty view, then builds the filter popup. The title comes from
	 * the "title" extra and falls back to the records string when that extra is missing or empty.
	 * Load-more starts off and only a full page in the handler turns it on.
	 */
	private void setupViews()
	{
		findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
		
		TextView title = (TextView)findViewById(R.id.visit_topbar_tv_center);
		if(TextUtils.isEmpty(this.getIntent().getStringExtra("title")))
			title.setText(getString(R.string.chepu_str_records));
		else
			title.setText(this.getIntent().getStringExtra("title"));
		//set filter

		TextView rightButton = (TextView) findViewById(R.id.visit_topbar_tv_right);
		rightButton.setOnClickListener(this);
		rightButton.setText("");
		rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);
		
		
		dataView=findViewById(R.id.llHasData);
		
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		
		listView = (CustomListview) findViewById(R.id.customListview1);
		adapter=new com.wellavan.lightapp.dms.chepu.adapter.VisitRecordAdapter(context, records);
		listView.setAdapter(adapter);
		
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		listView.disableLoadMore();
		listView.setonRefreshListener(new RecordRefreshListener(this));
		listView.setonHistoryListener(new RecordHistoryListener(this));
		listView.setOnItemClickListener(new RecordItemClickListener(this));

		noNetView.setVisibility(View.GONE);
		dataView.setVisibility(View.VISIBLE);
		
		setupFilterPopup();
	}
	
	/**
	 * filterView must be inflated before setupFilterViews, which finds every filter control inside
	 * it. The popup uses the context field, so this must run after onCreate sets it.
	 */
	private void setupFilterPopup(){
		filterView = LayoutInflater.from(this).inflate(R.layout.visit_senior_record_screening, null);
		setupFilterViews();
		filterPopup= new SlidePopup(context, filterView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
	}	
	
	/**
	 * A date view with empty content sends an empty string instead of a formatted date. Emptying
	 * records makes the next loadRecords send an empty condition.currTime, and load-more stays off
	 * until a full page comes back.
	 */
	private void doSearch(){
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("condition.startDate", TextUtils.isEmpty(startDateView.getContent()) ? "":startDateView.getFormattedDate("yyyy-MM-dd"));
		params.put("condition.endDate", TextUtils.isEmpty(endDateView.getContent()) ? "":endDateView.getFormattedDate("yyyy-MM-dd"));
		params.put("condition.visitor", visitorSelect.getSelectedIds());
		params.put("condition.customer", customerSelect.getSelectedIds());
		
		this.records.clear();
		adapter.notifyDataSetChanged();
		
		// Replaces the previous conditions instead of merging with them.
		this.queryParams=params;
		
		listView.disableLoadMore();
		
		noNetView.setVisibility(View.GONE);
		dataView.setVisibility(View.VISIBLE);
		listView.startRefresh();
	}	
	
	/**
	 * Clears both selectors and both dates and un-highlights the quick-date buttons; the query is
	 * not re-run until submit.
	 */
	private void resetFilter(){
		visitorSelect.clearSelection();
		customerSelect.clearSelection();
		
		startDateView.setContent("");
		endDateView.setContent("");
		
		updateDateButtonState();
	}	
	
	private void setupFilterViews(){
		TextView submitButton = (TextView)filterView.findViewById(R.id.plt_topbar_tv_right);
		submitButton.setOnClickListener(this);
		
		TextView visitDateTitleView = (TextView)filterView.findViewById(R.id.id_tv_visittitle);
		visitDateTitleView.setText(getString(R.string.execute_date));
		
		dayButton = (Button)filterView.findViewById(R.id.date_day);
		dayButton.setOnClickListener(this);
		weekButton = (Button)filterView.findViewById(R.id.date_week);
		weekButton.setOnClickListener(this);
		monthButton = (Button)filterView.findViewById(R.id.date_month);
		monthButton.setOnClickListener(this);
		
		startDateView = (DateViewNoClear) filterView.findViewById(R.id.startTime);
		startDateView.setLabel(getString(R.string.start_date));
		startDateView.setContent("");
		endDateView = (DateViewNoClear) filterView.findViewById(R.id.endTime);
		endDateView.setLabel(getString(R.string.end_date));
		endDateView.setContent("");
		endDateView.setBottomLineStatus(false);
		
		startDateView.setOnDateTimePickerBtnOnClickListener(new ChepuRecordStartDateCheckListener(this));
		endDateView.setOnDateTimePickerBtnOnClickListener(new ChepuRecordEndDateCheckListener(this));
		
		visitorSelect = (EmployeeSelectMult)filterView.findViewById(R.id.visitors);
		visitorSelect.setLabel(getString(R.string.executor));
		visitorSelect.setHint(getString(R.string.select_executor));
		visitorSelect.setWindowMode(true);
		// Outside debug mode the visitor picker is limited to the SELF sync scope; in debug mode
		// it may list everyone.
		if (!GlobalSettings.debugMode){
			visitorSelect.setAclType(OfflineDataManager2.SyncScope.SELF);
		}else{
			visitorSelect.setCanViewAll(true);
		}

		customerSelect = (CustomerSelectMultView)filterView.findViewById(R.id.customers);
		customerSelect.setLabel(getString(R.string.customer));
		customerSelect.setHint(getString(R.string.select_customer_tips));
		customerSelect.setBottomLineStatus(false);
		customerSelect.setWindowMode(true);
		
		Button resetButton = (Button)filterView.findViewById(R.id.btnReset);
		resetButton.setOnClickListener(this);
	}	
	
	/**
	 * The cursor comes from the edge of the list in the requested direction. A refresh sends the
	 * first record's time with actionType "0", a history load sends the last record's time with
	 * actionType "1", and an empty list sends an empty time. The thread gets handler, whose case
	 * 706 expects a GetVisitsResponse.
	 */
	final void loadRecords()
	{
		String token=LoginConfig.getInstance().getToken(context);
		
		if(records!=null && records.size()>0)
		{
			if(fromFirstPage)
			{
				queryParams.put("condition.currTime", records.get(0).time);
			}
			else
			{
				queryParams.put("condition.currTime",records.get(records.size()-1).time);
			}
			
		}
		else
		{
			// Empty list, for example on the first load or after doSearch: no cursor is sent.
			queryParams.put("condition.currTime", "");
		}
		
		queryParams.put("condition.actionType", fromFirstPage?"0":"1");
		queryParams.put("condition.flowType", "3");
		
		GetVisitsRequest request=new GetVisitsRequest(token, queryParams);
		VisitRequestThread requestThread = new VisitRequestThread(handler, request);
		requestThread.start();
	}		
	
	/**
	 * Resets all three quick-date buttons to the unchecked grey look; onClick then highlights one
	 * of them.
	 */
	public void updateDateButtonState()
	{
		dayButton.setTextColor(Color.parseColor("#808080"));
		dayButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);
		weekButton.setTextColor(Color.parseColor("#808080"));
		weekButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);
		monthButton.setTextColor(Color.parseColor("#808080"));
		monthButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
			this.back();
			break;
			
		// Hides the error view, shows the list and starts a refresh again.
		case R.id.id_newkaoqin_tv_reloaddata:
			noNetView.setVisibility(View.GONE);
			dataView.setVisibility(View.VISIBLE);
			listView.startRefresh();
			break;
			
		// Each quick range fills both the picker date and the shown text of both date views;
		// doSearch checks the shown text to decide whether a date is set.
		case R.id.date_day:
			updateDateButtonState();
			dayButton.setTextColor(Color.WHITE);
			dayButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);
			startDateView.setDate(DateHelper.getInstance().getToday());
			endDateView.setDate(DateHelper.getInstance().getToday());
			startDateView.setContent(DateHelper.getInstance().getToday());
			endDateView.setContent(DateHelper.getInstance().getToday());
			
			break;
		case R.id.date_week:
			updateDateButtonState();
			weekButton.setTextColor(Color.WHITE);
			weekButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);
			startDateView.setDate(DateHelper.getInstance().getWeekStart());
			endDateView.setDate(DateHelper.getInstance().getWeekEnd());
			startDateView.setContent(DateHelper.getInstance().getWeekStart());
			endDateView.setContent(DateHelper.getInstance().getWeekEnd());
			break;
		case R.id.date_month:
			updateDateButtonState();
			monthButton.setTextColor(Color.WHITE);
			monthButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);
			startDateView.setDate(DateHelper.getInstance().getMonthStart());
			endDateView.setDate(DateHelper.getInstance().getMonthEnd());
			startDateView.setContent(DateHelper.getInstance().getMonthStart());
			endDateView.setContent(DateHelper.getInstance().getMonthEnd());
			break;
			
		// Submit in the filter panel runs the new query and then closes the panel.
		case R.id.plt_topbar_tv_right:
			doSearch();
			filterPopup.dismissPopup();
			break;

		case R.id.btnReset:
			resetFilter();
			break;	
			
		case R.id.visit_topbar_tv_right:
			filterPopup.show(findViewById(R.id.root), 0, 0);
			break;
			
		default:
			break;
		
		}
	}	
	
	/**
	 * handler and context must be set before setupViews, because the adapter and popup take
	 * context and every request takes handler. The first refresh starts only after the views
	 * exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.init(this);
		handler = new RecordHandler(this);
		context=this;
		setContentView(R.layout.visit_record_layout);
		
		setupViews();
		
		listView.startRefresh();
	}	
	
}
