/*
 * Shows one day's visit plans, either for the signed-in user (fetched page by page from the server
 * for planDate) or for a subordinate whose list arrives in the intent, beside a month calendar.
 * Requests run on VisitRequestThread and report back through mHandler to handleMessage, which
 * switches on msg.what to rebuild planList, groupList, the cycle-plan header and the visible list,
 * then calls updateViews to set counts, hints and buttons. dispatchTouchEvent hands vertical drags
 * that start in the list over to the calendar so it can expand or collapse. Child screens return
 * through onActivityResult, and leaving always goes through finishActivity, which sets result code
 * 1.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.CalendarView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.draglistview.DragSortController;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;
import com.wellavan.lightapp.visit.model.PlanItem;
import com.wellavan.lightapp.visit.model.CyclePlanItem;
import com.wellavan.lightapp.visit.model.PlanGroupAdapter;
import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter;
import com.wellavan.lightapp.visit.model.VisitDetailInfo;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.CyclePlanRequest;
import com.wellavan.lightapp.visit.api.DeletePlanRequest;
import com.wellavan.lightapp.visit.api.GetPlansRequest;
import com.wellavan.lightapp.visit.api.ModifyPlanSequRequest;
import com.wellavan.lightapp.visit.api.ModifyPlanSequResponse;
import com.wellavan.lightapp.visit.api.OptionalResultResponse;
import com.wellavan.lightapp.visit.api.SimpleResultResponse;
import com.wellavan.lightapp.visit.api.VisitCycleListResponse;
import com.wellavan.lightapp.visit.api.VisitPlanResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SeniorVisitPlanManagerActivity extends WqBaseActivity implements View.OnClickListener{

    
	/**
	 * Single-person plan list; rows can be drag-sorted and a cycle-plan header and an empty-hint
	 * footer are attached to it.
	 */
	DragSortListView dragListView;
	SeniorVisitPlanAdapter planAdapter;
	
	/**
	 * Backs historyListView when the plan response holds several users, one group per user.
	 */
	private PlanGroupAdapter groupAdapter;
	
	private NoNetView noNetView;
	
	/**
	 * Header holding the cycle-plan rows and optionally topHintLayout; null whenever it is not
	 * attached to dragListView.
	 */
	private LinearLayout cycleHeaderLayout;
	private LinearLayout routeSettingLayout;
	/**
	 * Exists only while it sits inside cycleHeaderLayout, so every use checks for null; topHintNum
	 * follows the same rule.
	 */
	private RelativeLayout topHintLayout;
	private TextView routeSettingView;
	private View cycleView;
	private TextView planNumView;
	private TextView topHintNum;
	
	private TextView titleView;
	/**
	 * True when opened with a ready plan list ("isSub" extra); that mode skips the server page
	 * load and the custom touch routing.
	 */
	private boolean isSub = false;
	
	private TextView addButton;
	
	private TextView empPlanTitle;
    
	
	Context activityContext;
	
	ArrayList<VisitPlan> planList;
	private List<VisitDetailInfo> groupList;
	private List<CyclePlanItem> cyclePlans;
	
	CalendarView calendarView;
	CustomListview historyListView;
	
	/**
	 * Next page to request; reset to 1 before each full reload and increased after every
	 * successful page that is not a reload.
	 */
	int pageIndex = 1;
	/**
	 * Row index updated in place when request 204 returns; -1 means no row, and the update is
	 * skipped.
	 */
	int selectedPosition = -1;
	/**
	 * When true, a 702 reply keeps the current lists and pageIndex and only refreshes the calendar
	 * marks; cleared after every 702 reply.
	 */
	boolean isReload = false;
	
	/**
	 * Must be set before deletePlans, because a successful 704 reply removes exactly this object
	 * from planList.
	 */
	VisitPlan selectedPlan;
	ConfirmDialog approvalDialog;
	
	/**
	 * Day shown, always in yyyy-MM-dd form; it is sent with every page and cycle-plan request.
	 */
	String planDate;
	private String visitorId;
	/**
	 * "1" lets updateViews show the approval button to a superior; null when the config map is
	 * missing.
	 */
	private String visitPlanApproval;
	/**
	 * Cycle-plan count as a string from the intent, read with default 0 before any use.
	 */
	private String cycleNum;
	
	private TextView emptyHintView;
	
	private RelativeLayout calcLayout;
	
	private View dataLayout;
	
	private boolean fromPush = false;
	boolean isRevoke = false;
	/**
	 * "0" hides the approval button even for a superior viewing a subordinate.
	 */
	private String canApproval;
	
	private String prePlanDate = "";
	
	/**
	 * Touch state shared between the DOWN and MOVE calls of dispatchTouchEvent; the values set on
	 * DOWN are read on later events of the same gesture.
	 */
	float touchOffsetY = 0;
	float downY = 0;
	float downX = 0;
	
	boolean calendarExpanded = false;
	boolean eventRedirected = false;
	boolean touchInList = false;
	MotionEvent downEvent;
	int[] listLocation = new int[2];
	int[] calendarLocation = new int[2];
	float calendarBottomY = 0;

	
	/**
	 * Either flag makes finishActivity return the "isSubModify" extra so the caller can refresh.
	 */
	boolean isModified = false;
	boolean isSubModified = false;
    
    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		activityContext = this;
		setContentView(R.layout.visit_senior_plan_manager_month);
		// Runs before initViews, which may already start a request thread that is given mHandler.
		initializeHandler();
		isSub = getIntent().getBooleanExtra("isSub", false);
		fromPush = getIntent().getBooleanExtra("frompush", false);
		isRevoke = getIntent().getBooleanExtra("ischexiao", false);
		// The "senorvisit" config may be absent; then visitPlanApproval stays null and the
		// approval button is never shown.
		HashMap<String, String> configMap = (HashMap<String, String>) LoginConfig.getInstance().getParams(this).get("senorvisit");
		if (null != configMap) {
			visitPlanApproval = configMap.get("visitplanApproval"); // 查询拜访计划是否需要经过经理审批
		}
		if (isSub) {
			planList = (ArrayList<VisitPlan>) getIntent().getSerializableExtra("list");
			visitorId = getIntent().getStringExtra("userId");
			planDate = getIntent().getStringExtra("date");
			cycleNum = getIntent().getStringExtra("cycleNum");
			this.canApproval = getIntent().getStringExtra("canApproval");
		} else {
			visitorId = LoginConfig.getInstance().getPersonUserId(this);
			// Defaults to today; a "date" extra from a push or another entry overrides it.
			planDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
			String datePushStr = getIntent().getStringExtra("date");
			if (!TextUtils.isEmpty(datePushStr)) {
				planDate = datePushStr;
			}
		}
		groupList = new ArrayList<VisitDetailInfo>();
		// Ensures a non-null list for the adapter when not in sub mode or when the "list" extra is
		// missing.
		if (planList == null) {
			planList = new ArrayList<VisitPlan>();
		}
		planAdapter = new SeniorVisitPlanAdapter(activityContext, planList,isRevoke);
		planAdapter.readOnly = true;
		groupAdapter = new PlanGroupAdapter(activityContext, groupList);
		
		initViews();
		bindListeners();
	}
    
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

	/**
	 * Each listener receives this activity and calls back into its package-visible methods and
	 * fields.
	 */
	private void bindListeners() {
		calendarView.setOnDateSelectedListener(new PlanDateSelectListener(this));
		calendarView.setOnDateChangeListener(new PlanMonthChangeListener(this));
		
		historyListView.setonHistoryListener(new PlanRefreshListener(this));
		historyListView.setOnItemClickListener(new PlanItemClickListener(this));
		
		// Visit and modify actions use two separate PlanEditListener instances.
		planAdapter.setOnVisitListener(new PlanEditListener(this));
		planAdapter.setOnModifyListener(new PlanEditListener(this));
		
		planAdapter.setOnDetailListener(new PlanCustomerClickListener(this));
		planAdapter.setOnPositionListener(new PlanScrollListener(this));
	}
	
	// =========================Request Datas======================================
	
	/**
	 * 请求拜访计划
	 * @param pageIndex
	 * @param showProgress
	 */
	final void requestPlanPage(int pageIndex, boolean showProgress) {
		// The range spans the calendar's first to last visible cell, so calendar marks
		// (response.headers) can cover the whole grid, not just planDate.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String startDate = sdf.format(calendarView.getFirstCellDate());
		String endDate = sdf.format(calendarView.getLastCellDate());
		
		if (showProgress) {
			showProgressDialog(getString(R.string.net_connectting));
		}
		String token = LoginConfig.getInstance().getToken(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("condition.planDate", planDate);
		params.put("condition.page", String.valueOf(pageIndex));
		params.put("condition.prePlanDate", prePlanDate);
		params.put("condition.orderBySequ", "1");
		// flowType "2" when opened in revoke mode, otherwise "1"; the reply is read in
		// handleMessage case 702 as a VisitPlanResponse.
		params.put("condition.flowType", isRevoke?"2":"1");
		params.put("condition.planDateStart", startDate);
		params.put("condition.planDateEnd", endDate);
		VisitRequestThread requestThread = new VisitRequestThread(mHandler, new GetPlansRequest(token, params));
		requestThread.start();
	}
	
	/**
	 * 预判业务数据回传
	 */
	private void finishWithResult(Intent data){
		// Result code is always 1; data may be null when nothing changed.
		setResult(1, data);
		back();
	}
	
	/**
	 * 删除拜访计划
	 * @param plan
	 */
	private void deletePlan(VisitPlan plan) {
		// The dialog is closed at the top of handleMessage, whichever reply arrives.
		showProgressDialog(getString(R.string.net_connectting));
		DeletePlanRequest request = new DeletePlanRequest(
				LoginConfig.getInstance().getToken(activityContext), plan.id);
		VisitRequestThread requestThread = new VisitRequestThread(mHandler,
				request);
		requestThread.start();
	}

	/**
	 * 获取工号长期计划
	 */
	private void loadCyclePlans() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("plan_date", planDate);
		params.put("visitor", this.visitorId);
		VisitRequestThread requestThread = new VisitRequestThread(mHandler,
				new CyclePlanRequest(LoginConfig.getInstance()
						.getToken(this.activityContext), params));
		requestThread.start();
	}
	
	// =========================UI Events=======================================
	

	final void openPlanMap() {
		showPlanMap();
	}
	
	/**
	 * 请求日期对应的拜访计划
	 * @param page
	 */
	private void loadPlanPage(int page){
		// Always shows the progress dialog, unlike requestPlanPage called directly with false.
		requestPlanPage(page, true);
	}
	
	/**
	 * 打开长期计划
	 * @param cyclePlan
	 */
	void openCyclePlanDetail(CyclePlanItem cyclePlan){
		// Started without a request code, so returning from the detail screen triggers no reload.
		Intent intent = new Intent(activityContext, CyclePlanActivity.class);
		intent.putExtra("cycleRecord", cyclePlan);
		intent.putExtra("date", planDate);
		intent.putExtra("isDetail", true);
		startActivity(intent);
	}
	
	private void initViews(){
		dragListView = (DragSortListView) findViewById(R.id.listview);
		routeSettingLayout = (LinearLayout) findViewById(R.id.senior_route_setting_ll);
		// Must run after dragListView is found; it also creates emptyHintView, which updateViews
		// depends on.
		initDragList();
		routeSettingView = (TextView) findViewById(R.id.senior_plan_route_setting);
		planNumView = (TextView) findViewById(R.id.senior_plan_num);
		calcLayout = (RelativeLayout) findViewById(R.id.senior_plan_m_calcu);
		empPlanTitle = (TextView) findViewById(R.id.emp_plan_title);
		ImageView mapImg = (ImageView) findViewById(R.id.btnMap);
		cycleView = findViewById(R.id.llCv);
		dataLayout = findViewById(R.id.llHasData);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadView.setOnClickListener(this);

		calendarView = (CalendarView) findViewById(R.id.calenderView);
		historyListView = (CustomListview) findViewById(R.id.listView1);
		
		
		ImageView backView = (ImageView) findViewById(R.id.visit_topbar_img_left);

		titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);

		// Starts with a plain footer and no auto load; handleMessage switches to the load-more
		// footer when a page is full.
		historyListView.initFooterView();
		historyListView.setIsAutoLoadMore(false);
		historyListView.setFooterViewBackgroundColor(0);
		
		if(isSub){
			// In sub mode the cycle plans are fetched only for a positive count, e.g. cycleNum "2"
			// loads them while null or "0" does not.
			int cNum = StringUtils.parseInt(cycleNum, 0);
			if(cNum>0)
				loadCyclePlans();
		}
		
		backView.setOnClickListener(this);
		// A caller-supplied title also hides cycleView; without one the default visit title is
		// used.
		if(TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			titleView.setText(getString(R.string.label_visit_31));
		}else{
			titleView.setText(getIntent().getStringExtra("title"));
			cycleView.setVisibility(View.GONE);
		}
		
		addButton = (TextView) findViewById(R.id.visit_topbar_tv_right);
		addButton.setText(getString(R.string.add_plan_2));
		// Hidden until updateViews or the 702 reply decides from planDate whether plans may still
		// be added.
		addButton.setVisibility(View.GONE);
		addButton.setTextColor(Color.parseColor("#333333"));
		addButton.setOnClickListener(this);
		
		// Own plans are fetched from page 1; sub mode already has its list and only needs the
		// adapter and view state.
		if (!isSub) {
			updateDateTitle();
			historyListView.setDivider(new ColorDrawable(Color
					.parseColor("#e0e0e0")));
			loadPlanPage(pageIndex);
		} else {
		    
		    if(dragListView.getAdapter()==null){
		        dragListView.setAdapter(planAdapter);
			}
			updateViews();
			
		}
		routeSettingView.setOnClickListener(this);
	
		mapImg.setOnClickListener(this);
		// Sub mode never shows the grouped list.
		if(isSub){
			historyListView.setVisibility(View.GONE);
			dragListView.setVisibility(View.VISIBLE);
		}
		
		dragListView.setOnItemClickListener(new PlanManagerItemClickListener(this));
	}
	
	/**
	 * 更新界面
	 */
	private void updateViews() {
	    // Assumes data is present, so the error view is hidden and the data layout shown.
	    noNetView.setVisibility(View.GONE);
	    dataLayout.setVisibility(View.VISIBLE);
	    
	    planNumView.setText(String.format(getString(R.string.plan_count),
                planList.size()));
	    
	    if(topHintNum != null) {
	    	topHintNum.setText(String.format(getString(R.string.plan_count),
	    			planList.size()));
	    }
	    
        // Both sides are parsed from yyyy-MM-dd, so time of day is dropped: planDate one day
        // before today hides the add button, today or later shows it.
        if (planList.size() > 0) {
            emptyHintView.setVisibility(View.GONE);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINA);
            try {
                if (sdf.parse(planDate).before(
                        sdf.parse(sdf.format(Calendar.getInstance().getTime())))) {
                    addButton.setVisibility(View.GONE);
                } else {
                    addButton.setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
                // An unparsable planDate is treated like a past day and the button stays hidden.
                addButton.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {

            // The footer text tells apart a past empty day (label_visit_24) from an open one
            // (label_visit_22); a parse failure uses the past-day text.
            emptyHintView.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINA);
            try {
                if (sdf.parse(planDate).before(
                        sdf.parse(sdf.format(Calendar.getInstance()
                                .getTime())))) {
                    emptyHintView
                            .setText(getString(R.string.label_visit_24));
                    addButton.setVisibility(View.GONE);
                } else {
                    emptyHintView
                            .setText(getString(R.string.label_visit_22));
                    addButton.setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
                emptyHintView.setText(getString(R.string.label_visit_24));
                addButton.setVisibility(View.GONE);
                e.printStackTrace();
            }
            
        }
	    
	    if(isSub) {
	    	calcLayout.setVisibility(View.VISIBLE);
	    	empPlanTitle.setVisibility(View.GONE);
	    	
            // A null visitorId counts as a subordinate; otherwise it is a subordinate only when it
            // differs from the signed-in user.
            boolean isSubordinate = visitorId != null? !visitorId.equals(LoginConfig.getInstance()
                    .getPersonUserId(activityContext)):true; // 是否是下属
	    	
	    	if((!isSubordinate) || "0".equals(this.canApproval))  { //自己
	    		this.routeSettingLayout.setVisibility(View.GONE);
	    	} else if("1".equals(visitPlanApproval) )  //上级
	    	{ 
	    		// The approval button is enabled only when at least one plan still has
	    		// approveStatus "0"; with none it stays visible but disabled.
	    		boolean flag = false;
	    		if(planList != null && planList.size() >0) {
	    			for(int i=0; i<planList.size(); i++) {
	    				 VisitPlan  plan = planList.get(i);
	    				 if("0".equals(plan.approveStatus) ) {
	    					 flag = true;
	    					 break;
	    				 }
	    			}
	    		}

	    		if(!flag) { //没有0值 禁用审核
	    			this.routeSettingLayout.setClickable(false);
	    			this.routeSettingView.setClickable(false);
	    			this.routeSettingView.setEnabled(false);
	    		} else {
	    			this.routeSettingLayout.setClickable(true);
	    			this.routeSettingView.setClickable(true);
	    			this.routeSettingView.setEnabled(true);
	    		}
	    		
	    		this.routeSettingLayout.setVisibility(View.VISIBLE);	    		
	    		this.routeSettingView.setText(getString(R.string.approval_pass));
	    		
	    	
	    	} else {
	    		this.routeSettingLayout.setVisibility(View.GONE);
	    	}
	    	
	    }
	    
	    // With plans and a visible top hint inside the header, calcLayout is hidden so the plan
	    // count is not shown twice.
	    if(planList.size() == 0) {
	    	calcLayout.setVisibility(View.GONE);
	    	if(this.topHintLayout != null) {
	    		this.topHintLayout.setVisibility(View.GONE);
	    	}
	    } else {
	    	if(this.topHintLayout != null && this.topHintLayout.getVisibility() != View.GONE) {
	    		calcLayout.setVisibility(View.GONE);
	    	}
	    }
	    
	    //设置空界面
	    if(isSub && StringUtils.parseInt(cycleNum, 0) == 0 && planList.size()== 0) {
	    	emptyHintView.getLayoutParams().height = GlobalSettings.screenHeight - StringUtils.dipToPx(this, 80f);
	    } else {
	    	emptyHintView.getLayoutParams().height = StringUtils.dipToPx(this, 80f);
	    }
	    
	    updateDateTitle();
	}
	
	/**
	 * 从其他入口进入时，重新设置 标题栏日期
	 */
	private void updateDateTitle() {
		// Only push entries rewrite the title as person name, month and day plus the plan label;
		// Calendar.MONTH is zero-based, hence the +1.
		if(fromPush) {											//此页面是从推送进入的标识
			Calendar cal = Calendar.getInstance();
			cal.setTime(KaoqinUtils.parseDate(planDate, "yyyy-MM-dd"));
		
			String titleInfo = String.format("%s%d月%d日%s", 
					LoginConfig.getInstance().getPersonName(this),
					(cal.get(Calendar.MONTH) + 1),
					cal.get(Calendar.DAY_OF_MONTH),
					getString(R.string.plan));
			
			titleView.setText(titleInfo);
			cycleView.setVisibility(View.GONE);
			routeSettingLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 进入新建拜访计划页面
	 */
	private void openNewPlan() {
		Intent intent = new Intent(activityContext, SeniorVisitNewPlanActivity.class);
		intent.putExtra("userId", visitorId);
		intent.putExtra("date", planDate);
		intent.putExtra("ischexiao", isRevoke);
		// Request 201; onActivityResult reloads page 1 when the new-plan screen reports
		// "isModify".
		startActivityForResult(intent, 201);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
	

	/**
	 * 确认回退回调
	 */
	private void finishActivity(){
		// Result is set and the screen closed through back(), whether or not anything changed.
		if (isModified || isSubModified) {
			Intent intent = new Intent();
			intent.putExtra("isSubModify", true);
			finishWithResult(intent);
		} else {
			finishWithResult(null);
		}
	}
	
	
	/*************************
	 * Map Logic
	 *******************************************/

	/**
	 * 显示拜访计划地图
	 */
	private void showPlanMap() { 

			// Only plans whose location holds a comma go to the map; if none qualify a toast is
			// shown instead.
			if (null == planList || planList.size()==0) {
					CustomToast.showToast(this, getString(R.string.no_visit_records_tips), Toast.LENGTH_SHORT);
				
				return;
			}
			ArrayList<VisitPlan> filterPlanList = new ArrayList<VisitPlan>();
			for (int i = 0; i < planList.size(); i++) {
				VisitPlan plan = planList.get(i);
				if (!TextUtils.isEmpty(plan.location) && plan.location.contains(",")) {
					filterPlanList.add(plan);
				}
			}
			
			if (filterPlanList.size() == 0) {
					CustomToast.showToast(this, getString(R.string.no_cm_addr_tips), Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent(activityContext,
						SeniorVisitPlanMapActivity.class);
				intent.putExtra("list", filterPlanList);
				intent.putExtra("draw_line_between_points", true);
				intent.putExtra("from", "planManage");
				intent.putExtra("ischexiao", this.isRevoke);
				// Request 209; a modified map result reloads page 1.
				startActivityForResult(intent, 209);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
	}
	
	/**
	 * 显示上级审核弹窗
	 */
	private void showApprovalDialog() {
		
		// Name and date come from the "username" and "plandate" extras, not from planList.
		String name = getIntent().getStringExtra("username");
		String date = getIntent().getStringExtra("plandate");

		String content = String.format(activityContext.getString(R.string.visit_approval_tips),
				name, date);
		
		// The dialog is built once and reused, so its text stays what it was on the first call;
		// PlanManagerDialogClickListener handles the confirm.
		if(approvalDialog == null) {
			approvalDialog = new ConfirmDialog(
					activityContext, "", content, ConfirmDialog.TYPE_CONFIRM, new PlanManagerDialogClickListener(this));
			
			 approvalDialog.setCancelText(activityContext.getString(R.string.cancel));
			 approvalDialog.setConfirmText(activityContext.getString(R.string.pass));
		}
		
		 approvalDialog.show();
	}

	
   /**
    * Created as field initializers, so both exist before onCreate reaches initDragList.
    */
   private DragSortListView.DropListener dropListener = new PlanDragDropListener(this);
	private DragSortListView.RemoveListener removeListener = new PlanRemoveListener(this);
    private void initDragList(){
        DragSortController controller = createDragController(dragListView);
        // The same controller draws the floating row and receives touches, so a drag starts from
        // the row layout given in createDragController.
        dragListView.setFloatViewManager(controller);
        dragListView.setOnTouchListener(controller);
        dragListView.setDragEnabled(true);
        
        dragListView = (DragSortListView) getListView();
        dragListView.setDropListener(dropListener);
        dragListView.setRemoveListener(removeListener);
        this.planAdapter.readOnly = true;
        if(dragListView.getAdapter()==null){
            dragListView.setAdapter(planAdapter);
        }
            
        // Built in code and added as a footer so the hint scrolls with the list; updateViews sets
        // its text, visibility and height.
        emptyHintView = new TextView(this);
        emptyHintView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, StringUtils.dipToPx(this, 80f)));
        emptyHintView.setGravity(Gravity.CENTER);
        emptyHintView.setTextColor(Color.parseColor("#959ca3"));
        emptyHintView.setTextSize(14f);
        dragListView.addFooterView(emptyHintView);
    }

    public ListView getListView() {
        return dragListView;
    }

    public DragSortController createDragController(DragSortListView listView) {

              DragSortController controller = new DragSortController(listView);
              controller.setDragHandleId(R.id.visit_senior_plan_rel_item);
              controller.setSortEnabled(true);
              controller.setDragInitMode(2);
              controller.setRemoveMode(0);
         return controller;
    }
    
    /**
     * Sends the plan ids to the sequence endpoint; the reply reaches case 704 of handleMessage,
     * which removes selectedPlan on success.
     */
    public void deletePlans(String id){
    	String token = LoginConfig.getInstance().getToken(this);
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("planIds", id);
    	ModifyPlanSequRequest modifyPlanSequRequest = new ModifyPlanSequRequest(token, params);
    	VisitRequestThread requestThread = new VisitRequestThread(mHandler, modifyPlanSequRequest);
		requestThread.start(); 
    }
    
	// =========================Listen Listview Drag Events=======================================

    
    //============================================拖动事件
    
    /**
     * 界面拖动事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	
    	boolean result = false;
    	

    	// Default dispatch in sub mode, from a push, or when neither list is visible; only the
    	// own-plans screen routes drags to the calendar.
    	if(isSub||fromPush||(historyListView.getVisibility()!=View.VISIBLE&&dragListView.getVisibility()!=View.VISIBLE)) {
    		result = super.dispatchTouchEvent(ev);
		} else if(true) {
			ListView lv_cover = null;
			// The list that can hand drags to the calendar is whichever of the two is visible.
			if(historyListView.getVisibility()==View.VISIBLE) {
				lv_cover = historyListView;
			}
			else {
				lv_cover = dragListView;
			}
			
			// 首先拦截手势
			if(noNetView.getVisibility() == View.VISIBLE) {

			        // On the error screen, drags between the calendar bottom and the bottom of
			        // noNetView are copied to the calendar with the X pinned to the DOWN X and Y
			        // shifted by touchOffsetY.
			        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			            touchOffsetY = calendarView.getMeasuredHeight() - ev.getY() - StringUtils.convertDipToPx(this, 25);
			            downY = ev.getY();
			            downX = ev.getX();
			        }
			        // locate  calendarView Y;
			        int[] location = new int[2];
			        calendarView.getLocationInWindow(location);
			        // locate error image Y;
			        int[] location2 = new int[2];
			        noNetView.getLocationInWindow(location2);

			        if(ev.getY() > location[1] + calendarView.getMeasuredHeight() && ev.getY() < location2[1] + noNetView.getMeasuredHeight()) {
			            // An UP within 100px of the DOWN counts as a tap and is not forwarded, so
			            // the reload button still gets its click.
			            if(ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getY() - downY) <=100 )
			                ;
			            else {
			                MotionEvent e = MotionEvent.obtain(ev);
			                e.offsetLocation(downX - ev.getX(), touchOffsetY);
			                calendarView.dispatchTouchEvent(e);
			            }
			        }
			        result = super.dispatchTouchEvent(ev);	
			}else {
				// DOWN records window positions, a copy of the event and whether the calendar is
				// expanded; touchInList is true when the point falls in the list, calcLayout or
				// empPlanTitle after shifting by the list top and the visible heights.
				if(ev.getAction()==MotionEvent.ACTION_DOWN) {
		    		lv_cover.getLocationInWindow(listLocation);
		    		calendarView.getLocationInWindow(calendarLocation);
		    		downEvent =  MotionEvent.obtain(ev);
		    		calendarExpanded = calendarView.isScrollExpanded();
		    		eventRedirected = false;
		    		
		    		calendarBottomY = calendarLocation[1] + calendarView.getMeasuredHeight();
		    		
		    		touchInList = StringUtils.isTouchInView(lv_cover, ev.getX(), ev.getY()-listLocation[1])
		    				|| StringUtils.isTouchInView(calcLayout, ev.getX(), ev.getY()-listLocation[1]-(calcLayout.getVisibility() == View.VISIBLE?calcLayout.getMeasuredHeight():0))
		    				|| StringUtils.isTouchInView(empPlanTitle, ev.getX(), ev.getY() - listLocation[1]-(empPlanTitle.getVisibility() == View.VISIBLE?empPlanTitle.getMeasuredHeight():0));
		    	} else if(ev.getAction() == MotionEvent.ACTION_MOVE ){
		    		if(touchInList) {
		    			// Expanded calendar with an upward drag: the stored DOWN is replayed at X
		    			// 0 and 10px above the calendar bottom so the calendar sees the gesture
		    			// start; this happens at most once per gesture.
		    			if(calendarExpanded) {
		    				if((ev.getY() - downEvent.getY()) < 0 &&  !eventRedirected) {
		    					MotionEvent e =  MotionEvent.obtain(downEvent);
		    					e.offsetLocation(-downEvent.getX(), -(downEvent.getY()-calendarBottomY+10));
		    					super.dispatchTouchEvent(e);
		    					eventRedirected = true;
		    				}
		    			}else {
		    				// Collapsed calendar with a downward drag redirects only when the
		    				// first child's top equals the calendar bottom plus the visible
		    				// calcLayout and empPlanTitle heights, that is when the list is
		    				// scrolled to its top.
		    				if((ev.getY() - downEvent.getY()) > 0 && !eventRedirected) {
		    					View topView = lv_cover.getChildAt(0);
		    					if(topView != null) {
		    						int[] loc = new int[2];
		    						topView.getLocationInWindow(loc);	    						
		    						int top = loc[1];
		    						int locationH = calendarLocation[1] + calendarView.getMeasuredHeight();
		    						int calHeight = calcLayout.getVisibility()==View.VISIBLE?calcLayout.getMeasuredHeight():0;
		    						int titleHeight = empPlanTitle.getVisibility() ==View.VISIBLE?empPlanTitle.getMeasuredHeight():0;
		    						if(top == locationH + calHeight + titleHeight) {
		    							 MotionEvent e =  MotionEvent.obtain(downEvent);
				    					 e.offsetLocation(-downEvent.getX(), -(downEvent.getY()-calendarBottomY+10));
				    					 super.dispatchTouchEvent(e);
				    					 eventRedirected = true;
		    						}
		    					}
		    				}
		    			}
		    		}
		    	}
				// After a redirect each event keeps its distance from the DOWN point but is moved
				// to start 10px above the calendar bottom, e.g. downY 900, calendarBottomY 600,
				// event Y 850 becomes 540.
				if(eventRedirected)
					ev.offsetLocation(-ev.getX(), -(downEvent.getY()-calendarBottomY+10));
			    result = super.dispatchTouchEvent(ev);
			}
    	}
    	
    	return result;
    }
    
	@Override
	public void handleMessage(Message msg) {
		// Runs first so any reply, including failures, closes the progress dialog.
		dismissProgressDialog();
		switch (msg.what) {
		case 702:
			VisitPlanResponse response = (VisitPlanResponse) msg.obj;
			if (response.isSuccess()) {
				// Only code "1" is data; any other code shows the error view with
				// response.errorCode and tags the reload button "1".
				if (response.code != null && "1".equals(response.code)) {
					// A fresh first page clears both lists; later pages append.
					if(pageIndex == 1 && !isReload){
						groupList.clear();
						planList.clear();
					}
					
					if(!isReload){
						pageIndex++;
					}
					
					if(response.headers != null) {
						calendarView.setMarkList(response.headers);
					}
					if(!isReload) {
						
						// One user, or a push entry, shows that user's plans in the drag list
						// instead of the grouped list.
						if(response.planUsers.size() == 1 || fromPush) {
							dragListView.setVisibility(View.VISIBLE);
							historyListView.setVisibility(View.GONE);

							calcLayout.setVisibility(View.VISIBLE);
							empPlanTitle.setVisibility(View.GONE);
							VisitDetailInfo info = new VisitDetailInfo();
							// With a push and several users, the entry whose remark equals
							// visitorId is used; otherwise the first entry is used.
							if(fromPush && response.planUsers.size()!=1) {
								for(int i=0; i<response.planUsers.size(); i++) {
									if(this.visitorId.equals(response.planUsers.get(i).remark)) {
										info = response.planUsers.get(i);
										break;
									}
								}
							} else {
								info = response.planUsers.get(0);
							}
							for(int i=0; i<info.entries.size(); i++) {
								PlanItem planItem = info.entries.get(i);
								VisitPlan plan = new VisitPlan();
									plan.id = planItem.id;
									// The user's remark is copied into both userId and visitor of
									// each plan.
									plan.userId = info.remark;
									plan.customerId = planItem.customerId;
									plan.customerName = planItem.customerName;
									
									plan.customerCode = planItem.customerCode;
									plan.address = planItem.address;
									plan.contactName = planItem.contactName;
									plan.planContent = planItem.planContent;
									
									plan.visitStatus = planItem.visitStatus;
									plan.visitTime = planItem.visitTime;
									plan.location = planItem.location;
									plan.distance = planItem.distance;
									
									plan.approveStatus = planItem.approveStatus;
									plan.remindTime = planItem.remindTime;
									// the plan's type, visitor, date and customer, as the rows and
									// the plan's change screen read them
									plan.visitType = planItem.visitType;
									plan.visitor = info.remark;
									plan.dateString = planItem.visitTime;
									plan.customers = planItem.customerId;
									
									planList.add(plan);
								
							}
							
							if(dragListView.getAdapter()!= null){
								planAdapter.notifyDataSetChanged();
							} else dragListView.setAdapter(planAdapter);
							
							// info.location is read as the cycle-plan count: 0 drops any old
							// header, and a positive value fetches the cycle plans after
							// updateViews.
							if(StringUtils.parseInt(info.location, 0) == 0) { //没有长期计划
								if(cycleHeaderLayout != null) {
									dragListView.removeHeaderView(cycleHeaderLayout);
									cycleHeaderLayout = null;
									topHintLayout = null;
									topHintNum = null;
								}
							}
							updateViews();
							historyListView.initFooterView();
							if(StringUtils.parseInt(info.location, 0) > 0)
								 loadCyclePlans();
							// This break leaves the whole switch, so the shared tail and the
							// isReload reset are skipped here; updateViews has already shown the
							// data layout.
							break;
							
						} else {
							calcLayout.setVisibility(View.GONE);
							empPlanTitle.setVisibility(View.VISIBLE);
							groupList.addAll(response.planUsers);
							int index = -1;
							// A "pos" extra other than -1 means the screen was opened for one
							// group member, picked by matching remark with the "userId" extra.
							index = getIntent().getIntExtra("pos", -1);
							if(index!=-1){
								dragListView.setVisibility(View.VISIBLE);
								historyListView.setVisibility(View.GONE);
								VisitDetailInfo info = null;
								if(response.planUsers!=null && response.planUsers.size()!=0){
									for(int i=0;i<response.planUsers.size();i++){
										if(!TextUtils.isEmpty(response.planUsers.get(i).remark) && response.planUsers.get(i).remark.equals(getIntent().getStringExtra("userId"))){
											info = response.planUsers.get(i);
											break;
										}
									}
								}
								if(info !=null){
									for(int i=0; i<info.entries.size(); i++) {
										PlanItem planItem = info.entries.get(i);
										VisitPlan plan = new VisitPlan();
											plan.id = planItem.id;
											plan.userId = info.remark;
											plan.customerId = planItem.customerId;
											plan.customerName = planItem.customerName;
											
											plan.customerCode = planItem.customerCode;
											plan.address = planItem.address;
											plan.contactName = planItem.contactName;
											plan.planContent = planItem.planContent;
											
											plan.visitStatus = planItem.visitStatus;
											plan.visitTime = planItem.visitTime;
											plan.location = planItem.location;
											plan.distance = planItem.distance;
											
											plan.approveStatus = planItem.approveStatus;
											plan.remindTime = planItem.remindTime;
											plan.visitType = planItem.visitType;
											plan.visitor = info.remark;
											plan.dateString = planItem.visitTime;
											plan.customers = planItem.customerId;
											
											planList.add(plan);
										
									}
									if(dragListView.getAdapter()!= null){
										planAdapter.notifyDataSetChanged();
									} else dragListView.setAdapter(planAdapter);
									
									if(StringUtils.parseInt(info.location, 0) == 0) { //没有长期计划
										if(cycleHeaderLayout != null) {
											dragListView.removeHeaderView(cycleHeaderLayout);
											cycleHeaderLayout = null;
											topHintLayout = null;
											topHintNum = null;
										}
									}
									updateViews();
									if(StringUtils.parseInt(info.location, 0) > 0){
										loadCyclePlans();
									}
									// Leaves the switch as on the single-user path; if no member
									// matches, control falls to the shared tail with an empty drag
									// list.
									break;
								}
							}else{
								dragListView.setVisibility(View.GONE);
								historyListView.setVisibility(View.VISIBLE);
								
								if (historyListView.getAdapter() != null) {
									groupAdapter.notifyDataSetChanged();
								} else {
									historyListView.setAdapter(groupAdapter);
								}
								
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd", Locale.CHINA);
								try {
									if (sdf.parse(planDate).before(
											sdf.parse(sdf.format(Calendar
													.getInstance().getTime())))) {
										addButton.setVisibility(View.GONE);
									} else {
											addButton.setVisibility(View.VISIBLE);
									}
								} catch (ParseException e) {
									addButton.setVisibility(View.GONE);
									e.printStackTrace();
								}
								
								// A page with fewer users than response.limit is the last one, so
								// the plain footer replaces the load-more footer.
								if (response.planUsers.size() < response.limit) {
									historyListView.initFooterView();
								} else {
									historyListView.showLoadMoreFooter();
								}
							}
						}
					}
					
					// A reload changed only the calendar marks and leaves the views and refresh
					// state alone.
					if(!isReload) {
						dataLayout.setVisibility(View.VISIBLE);
						noNetView.setVisibility(View.GONE);
						historyListView.onRefreshComplete();
					}
					
				} else {
					dataLayout.setVisibility(View.GONE);
					addButton.setVisibility(View.GONE);
					
					noNetView.setVisibility(View.VISIBLE);
					noNetView.showNetError(response.errorCode);
					noNetView.reloadView.setTag("1");
				}
			} else {
				dataLayout.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
				noNetView.setVisibility(View.VISIBLE);
				noNetView.showNetError(response.errorCode);
				noNetView.reloadView.setTag("1");
			}
			isReload = false;
			break;
		case 704:
			// Reply to deletePlans; the server message, when present, replaces the default failure
			// text.
			ModifyPlanSequResponse modifyResponse = (ModifyPlanSequResponse) msg.obj;
			String note = getString(R.string.rquire_data_failure);
			if(modifyResponse.message!=null&&modifyResponse.message.length()>0){
				note = modifyResponse.message;
			}
			if (modifyResponse.isSuccess()) {
				if (modifyResponse.code!= null && "1".equals(modifyResponse.code)) {
				    // Removes the plan held in selectedPlan, then recounts through updateViews.
				    planList.remove(selectedPlan);
				    planAdapter.notifyDataSetChanged();
					updateViews();
				} else {
					CustomToast.showToast( activityContext,note, Toast.LENGTH_SHORT);
					
				}
			} else {
				CustomToast.showNetErrorToast(activityContext,modifyResponse.errorCode);
			}
			break;
		case 720:
			VisitCycleListResponse cycleResponse = (VisitCycleListResponse) msg.obj;
				// Any earlier header is removed first, so the header is rebuilt, never stacked, on
				// each reply.
				if ("1".equals(cycleResponse.code)) {
					this.cyclePlans = cycleResponse.cycles;
					
					if(cycleHeaderLayout!=null) {
						dragListView.removeHeaderView(cycleHeaderLayout);
						cycleHeaderLayout = null;
						topHintLayout = null;
						topHintNum = null;
					}
					
					if(cyclePlans != null && cyclePlans.size() > 0) {
						emptyHintView.setVisibility(View.GONE);
						cycleHeaderLayout = new LinearLayout(activityContext);
						cycleHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
						cycleHeaderLayout.setOrientation(LinearLayout.VERTICAL);
						
						for(int i=0; i<cyclePlans.size(); i++) {
							View itemView = View.inflate(activityContext, R.layout.visit_senior_layout_cycleplan_listitem, null);
							RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(R.id.cycleitem_rlay_plan);
							TextView title = (TextView) itemView.findViewById(R.id.cycleitem_tv_title);
							TextView status = (TextView) itemView.findViewById(R.id.cycleitem_tv_status);
							TextView date = (TextView) itemView.findViewById(R.id.cycleitem_tv_day);
							View divider = itemView.findViewById(R.id.divier);
							View longDivider = itemView.findViewById(R.id.long_divider);
							// Every row but the last shows the short divider; the last shows the
							// long one.
							if(i!=cyclePlans.size()-1) {
								divider.setVisibility(View.VISIBLE);
								longDivider.setVisibility(View.GONE);
							} else {
								divider.setVisibility(View.GONE);
								longDivider.setVisibility(View.VISIBLE);
							}
							
							CyclePlanItem planItem = cyclePlans.get(i);
							
							title.setText(planItem.name);
							status.setText(String.format(getString(R.string.cycleplan_str_status),planItem.level,planItem.state));
							date.setText(String.format(getString(R.string.cycleplan_str_freq),planItem.frequency,planItem.cycleUnit));
							
							// The row carries its CyclePlanItem as tag for
							// PlanManagerEditClickListener.
							itemLayout.setTag(planItem);
							itemLayout.setOnClickListener(new PlanManagerEditClickListener(this));
					
							cycleHeaderLayout.addView(itemView);
						}					
						
						// With plans present the count moves into the header's top hint and
						// calcLayout is hidden.
						if(planList.size()>0)
						{
							calcLayout.setVisibility(View.GONE);
							topHintLayout = (RelativeLayout) View.inflate(activityContext, R.layout.visit_senior_plan_manager_tophint, null);
							topHintNum = (TextView) topHintLayout.findViewById(R.id.senior_plan_num);
							topHintNum.setText(String.format(getString(R.string.plan_count),
						               planList.size()));
							
							ImageView mapImg = (ImageView) topHintLayout.findViewById(R.id.btnMap);
							mapImg.setOnClickListener(new PlanManagerRefreshClickListener(this));
							
							cycleHeaderLayout.addView(topHintLayout);
						}
						dragListView.addHeaderView(cycleHeaderLayout);
						if(dragListView.getAdapter()!= null){
							planAdapter.notifyDataSetChanged();
						} 
						
					}
				}
			break;
			
		case 804:
			SimpleResultResponse subResponse = (SimpleResultResponse) msg.obj;
			if(subResponse != null) {
				if (subResponse.isSuccess()) {
					// Code "1" marks the screen modified; "0" shows the generic failure text; any
					// other code shows the server message.
					if ("1".equals(subResponse.code)) {
						isModified = true;
						CustomToast.showToast( activityContext,getString(R.string.modify_success), Toast.LENGTH_SHORT);
					} else if("0".equals(subResponse.code)) {
						CustomToast.showToast( activityContext,getString(R.string.modify_failure), Toast.LENGTH_SHORT);
					} else if("2".equals(subResponse.code)) {
						CustomToast.showToast( activityContext,subResponse.message, Toast.LENGTH_SHORT);
					} else {
						CustomToast.showToast( activityContext,subResponse.message, Toast.LENGTH_SHORT);
					}
				} else {
					
					if(subResponse != null) {
						CustomToast.showNetErrorToast(activityContext,subResponse.errorCode);
					}
				}
			}
			break;
		case 806:
			OptionalResultResponse changeResponse = (OptionalResultResponse) msg.obj;
			if (changeResponse.isSuccess()) {
				// An accepted approval or change reloads page 1 and marks the screen modified; the
				// server message is toasted when not empty.
				if ("1".equals(changeResponse.code)) {
					if (!TextUtils.isEmpty(changeResponse.message)) {
						CustomToast.showToast( activityContext,changeResponse.message, Toast.LENGTH_SHORT);
					}
					isModified = true;
					historyListView.setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
					pageIndex = 1;
					loadPlanPage(pageIndex);
				} else {
					
					String failedMsg = getString(R.string.approval_failed);
					if (!TextUtils.isEmpty(changeResponse.message))
						failedMsg = changeResponse.message;
					CustomToast.showToast( activityContext,failedMsg, Toast.LENGTH_SHORT);
				}
			} else {
				CustomToast.showToast( activityContext,getString(R.string.res_conn_send_error), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 201:
			// A new plan was saved, so the whole day is reloaded from page 1.
			if (null != data && data.getBooleanExtra("isModify", false)) {
				isModified = true;
				historyListView.setDivider(new ColorDrawable(
						Color.parseColor("#e0e0e0")));
				pageIndex = 1;
				loadPlanPage(pageIndex);
			}
			break;
		case 204:
			// An edited plan is patched in place, content and remind time only, without a server
			// reload.
			if (null != data && data.getBooleanExtra("isModify", false)) {
				isModified = true;
				if (selectedPosition >= 0) {
					planList.get(selectedPosition).planContent = data.getStringExtra("plancontent");
					planList.get(selectedPosition).remindTime = data.getStringExtra("remindTime");
					planAdapter.notifyDataSetChanged();
				}
			}
			break;
					
		case 202:   //子级计划修改
			// Own view reloads from the server; sub mode has no page request and only refreshes
			// the views.
			if (data != null && data.getBooleanExtra("isSubModify", false)) {
				isSubModified = true;
				if (!isSub) {
					historyListView.setDivider(new ColorDrawable(
							Color.parseColor("#e0e0e0")));
					pageIndex = 1;
					loadPlanPage(pageIndex);
				} else {
				    if(dragListView.getAdapter()==null){
				        dragListView.setAdapter(planAdapter);
					} 
					updateViews();
				}
			}
			break;
		case 209:						//拜访计划地图展示
			// Unlike 201 and 202, the divider is not reset before this reload.
			if(data != null && data.getBooleanExtra("isModify", false)) {
				isModified = true;
				pageIndex = 1;
				loadPlanPage(pageIndex);
			}
			break;	
		default:
			break;
		}

	}
	
	@Override
	public void onBackPressed() {
		// Skips the default back handling so a result is always set before closing.
		finishActivity();
	}
	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.visit_topbar_img_left:
			finishActivity();
			break;
		case R.id.visit_topbar_tv_right:
			openNewPlan();
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			// Retries with the current pageIndex, which still holds the failed page because it
			// only grows on success.
			loadPlanPage(pageIndex);
			break;
		case R.id.senior_plan_route_setting:	
			// For a subordinate this button approves; on one's own screen it opens the route
			// settings.
			if(isSub)
				showApprovalDialog();
			else {
				intent = new Intent(activityContext,SeniorVisitRouteSettingActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			}
			break;
		case R.id.btnMap:
			showPlanMap();
			break;
		default:
			break;
		}
	}

	
}
