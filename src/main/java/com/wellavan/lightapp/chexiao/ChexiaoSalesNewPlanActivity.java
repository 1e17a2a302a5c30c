/*
 * Screen for creating or changing a visit plan: a header form (execution date, executor,
 * customers, plan content) sits above a drag-sortable list of the chosen customers. Intent extras
 * pick one of three modes: modify an existing plan, re-add a plan for one preset customer, or
 * create a new plan. Customers come from a route picker (result code 302) or from the multi-select
 * view, and addCustomers merges them into the shared cms list. updateCustomerSection then
 * refreshes the list section, the guide tips and the confirm message bound to the date and
 * executor pickers. Submitting validates the form and sends a PlanSaveRequest on a RequestThread
 * whose reply goes to responseHandler; new plans also start a PlanQueryRequest for the chosen
 * executor and date.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.MultilineTextView;
import com.wellavan.lightapp.photo.util.DateFormatUtil;
import com.wellavan.lightapp.view.CustomerSelectMultView;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.HorizontalAlign;
import com.wellavan.lightapp.view.PickDateClickListener;
import com.wellavan.lightapp.view.SelectClickDialog;
import com.wellavan.lightapp.view.TipPopup;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.VerticalAlign;
import com.wellavan.lightapp.visit.net.RequestThread;
import com.wellavan.lightapp.visit.net.request.PlanQueryRequest;
import com.wellavan.lightapp.visit.net.request.PlanSaveRequest;
import com.wellavan.lightapp.visit.senior.DragListAdapter;
import com.wellavan.lightapp.visit.senior.VisitRecord;
import com.wellavan.lightapp.visit.draglistview.DragFloatManager;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;
import com.wellavan.lightapp.visit.draglistview.OnDropListener;
import com.wellavan.lightapp.visit.draglistview.OnRemoveListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class ChexiaoSalesNewPlanActivity extends WqBaseActivity implements  View.OnClickListener{

	/**
	 * Holds this activity itself, set in onCreate and used by onClick for toasts and intents.
	 */
	Context context;
	DateViewNoClear dateView;
	EmployeeSelectView visitorView;
	
	CustomerSelectMultView customerMultView;
	private CustomerSelectView customerSingleView;//预选客户
	MultilineTextView contentView;//计划内容
	boolean pendingFlag = false;
	/**
	 * Non-null only while customers are selected. It is passed to the date and executor pickers so
	 * that switching either one asks for confirmation first; null means they switch without
	 * asking.
	 */
	String switchConfirmMessage = null;
	DragListAdapter adapter;
	/**
	 * Raw list of CustomerInfo shared by the adapter, addCustomers, the map view and the id text;
	 * its order is the order the user sets by dragging.
	 */
	ArrayList cms;
	private DragFloatManager dragController;
	private SelectClickDialog employeePickDialog;
	private PickDateClickListener datePickDialog;
	private ImageView leftImage;
	private TextView titleView;
	private TextView rightView;
	private DragSortListView listView;
	/**
	 * Set from the "isModify" extra. When true, the fields are locked and bindDialogs attaches no
	 * pickers.
	 */
	private boolean modifyMode = false;
	String userId = "";
	/**
	 * In modify mode this comes from the "info" extra; in the other modes validateAndSave builds a
	 * fresh record on submit.
	 */
	private VisitRecord planInfo;
	NewPlanHandler responseHandler;
	HashMap queryParams;
	
	private LinearLayout planCmLayout;
	String enableIds;
	/**
	 * Id of the customer passed as "cm" in re-add mode, or empty when that extra is null or
	 * absent.
	 */
	String preselectedCmId = "";
	private View headerView;
    private Button mapButton ;//地图查看
    private Button addFromRouteButton;
    private Button addFromCmButton;
    private LinearLayout addLayout;
    private TipPopup routeTipPopup;//从线路引导提醒
    private TipPopup sortTipPopup;//排序引导提醒
    /**
     * Generated once per activity instance, so every save sent from this screen carries the same
     * visitData.token value.
     */
    private String requestToken = UUID.randomUUID().toString();
    
    /**
     * Set from the "reAdd" extra: the plan gets one preset customer and the executor cannot be
     * changed.
     */
    boolean reAddMode = false;//改签
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.registerActivity(this);
        // The picker listeners must exist before initViews, because initViews ends by calling
        // bindDialogs, which hands them to the views.
        this.createDialogListeners();
        // Created before initViews because the new-plan branch there calls requestVisitData, which
        // needs the handler.
        responseHandler = new NewPlanHandler(this);
        context = this;
        // cms must exist before initViews and initDragList, which read its size and give it to the
        // adapter.
        cms = new ArrayList();
        setContentView(R.layout.visit_new_plan_layout);
        initViews();
        // Runs after initViews because it uses the listView that initViews looks up.
        initDragList();
    } 
  
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus gain, but showRouteGuide builds its popup only once per
		// instance.
		if(hasFocus){
			showRouteGuide();
		}
	}


	/**
	 * Sends the login token, the executor id and a "yyyy-MM-dd" date on a background thread; the
	 * result arrives through responseHandler.
	 */
	final void requestVisitData(String visitor, String date){ 
    	String token = LoginDataManager.getInstance().getToken(this);
    	PlanQueryRequest request = new PlanQueryRequest(token, visitor, date);
    	new RequestThread(responseHandler, request).start();
    }
    
    /**
     * Always reports RESULT_CANCELED, with the given intent as data (null from back()), and plays
     * the slide-out animation.
     */
    final void back(Intent result){
    	setResult(Activity.RESULT_CANCELED, result);
    	finish();
    	overridePendingTransition(R.anim.slide_left_in,
    			R.anim.slide_right_out);
    }
   
    
    /**
     * Comma-joined customer ids, rebuilt by addCustomers with a comma after every id, e.g. "a,b,".
     */
    private String selectedIdsText = "";
    private void initViews(){
    	leftImage = (ImageView) findViewById(R.id.visit_topbar_img_left);
    	leftImage.setOnClickListener(this);
    	titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
    	rightView = (TextView) findViewById(R.id.visit_topbar_tv_right);
    	rightView.setText("提交");
    	rightView.setOnClickListener(this);
    	listView = (DragSortListView) findViewById(R.id.listview);    //拖动listview
    	// Inflated without a parent and added later as the list header, so the form scrolls
    	// together with the customer rows.
    	headerView = getLayoutInflater().inflate(R.layout.visit_new_plan_head, null);
    	planCmLayout = (LinearLayout) headerView.findViewById(R.id.visit_plan_cm_ll);
    	mapButton = (Button) headerView.findViewById(R.id.visit_plan_map_view);
    	addFromRouteButton = (Button) headerView.findViewById(R.id.visit_add_plan_from_route);
    	addFromCmButton = (Button) headerView.findViewById(R.id.visit_add_plan_from_cm);
    	addFromRouteButton.setOnClickListener(this);
    	addFromCmButton.setOnClickListener(this);
    	mapButton.setOnClickListener(this);
    	addLayout = (LinearLayout) headerView.findViewById(R.id.visit_new_plan_add_ll);
    	
    	dateView = (DateViewNoClear) headerView.findViewById(R.id.visitdate);
    	dateView.setMustinput("1");
    	dateView.setLabel("执行日期");
    	dateView.setBottomLineStatus(false);
    	
    	visitorView = (EmployeeSelectView) headerView.findViewById(R.id.visitor);
    	visitorView.setMustinput("1");
    	// The employee picker covers only the user's own scope unless AppConfig.viewAllEmployees
    	// is set.
    	if(!AppConfig.viewAllEmployees)
    		visitorView.setAclType(SyncScope.SELF);
    	else
    		visitorView.setAclType(SyncScope.ALL);
    	visitorView.setLabel("执行人");
    	visitorView.setHint("请选择执行人");
    	visitorView.setBottomLineStatus(false);
    	
    	customerMultView = (CustomerSelectMultView) headerView.findViewById(R.id.customer);
    	customerMultView.setMustinput("1");
    	customerMultView.setLabel(getString(R.string.tab_customer));
    	customerMultView.setHint("请选择客户");
    	
    	customerSingleView = (CustomerSelectView) headerView.findViewById(R.id.customerSingle);
    	customerSingleView.setMustinput("1");
    	customerSingleView.setLabel(getString(R.string.tab_customer));
    	customerSingleView.setHint("请选择客户");
    	
    	contentView = (MultilineTextView) headerView.findViewById(R.id.content);
    	contentView.setLabel("计划内容");
    	contentView.setHint("请填写计划内容");
    	contentView.setBottomLineStatus(false);
    	
    	TextView safdf = (TextView) headerView.findViewById(R.id.visit_addcm_tv_title);
    	safdf.setText(getString(R.string.tab_customer));
    	
    	modifyMode = getIntent().getBooleanExtra("isModify", false);
    	reAddMode = getIntent().getBooleanExtra("reAdd", false);
    	// Modify mode uses the single-customer view, locks executor, customer and date, takes the
    	// date from planInfo.visitDate and hides the add buttons.
    	if(modifyMode){
    		customerSingleView.setVisibility(View.VISIBLE);
    		customerMultView.setVisibility(View.GONE);
    		planInfo = (VisitRecord) getIntent()
    				.getSerializableExtra("info");
			titleView.setText("修改计划") ;
    		visitorView.setEdit(false);
    		customerMultView.setEdit(false);
    		customerSingleView.setEdit(false);
    		visitorView.setEmpInfo(OfflineDataManager2.getInstance(ChexiaoSalesNewPlanActivity.this).getEmployeeInfo(planInfo.visitorId));
    		
    		contentView.setValue(planInfo.planContent);
    		
    		// A plan record may have no customer object or an empty id. In that case a placeholder
    		// is filled from the flat customerIds and customerName fields so the single view has
    		// something to show.
    		if(planInfo.customerInfo == null)
    			planInfo.customerInfo = new CustomerInfo();
    			
    		if(TextUtils.isEmpty(planInfo.customerInfo.id)){
    			planInfo.customerInfo.id = planInfo.customerIds;
    			planInfo.customerInfo.name = planInfo.customerName;
    		}
    		
    		this.customerSingleView.setCmCustomerInfo(planInfo.customerInfo);
    		
        	dateView.setDate(DateFormatUtil.getInstance().parseDate(planInfo.visitDate ,"yyyy-MM-dd"));
        	dateView.setEnabled(false);
        	dateView.setClickAbled(false);
        	
        	addLayout.setVisibility(View.GONE);
    	}else{
    		customerSingleView.setVisibility(View.GONE);
    		Intent intent = getIntent();
    		// The executor comes from the "userId" extra and falls back to the logged-in user when
    		// it is empty.
    		String visitor  = intent.getStringExtra("userId");
    		if(TextUtils.isEmpty(visitor))
    			visitor = LoginDataManager.getInstance().getUserId(this);
    		String date = intent.getStringExtra("date");
    		// Re-add mode shows the preset customer from the "cm" extra read-only, locks the
    		// executor and hides the add buttons.
    		if(reAddMode){
    			customerSingleView.setVisibility(View.VISIBLE);
    			customerSingleView.setEdit(false);
    			CustomerInfo cm =  (CustomerInfo) getIntent().getSerializableExtra("cm");
    			preselectedCmId = cm == null ? "" : cm.id;
    			customerSingleView.setCmCustomerInfo(cm);
    			visitorView.setEdit(false);
    			addLayout.setVisibility(View.GONE);
    		}
    		
    		titleView.setText("新建计划");
    		
    		visitorView.setEmpInfo(OfflineDataManager2.getInstance(ChexiaoSalesNewPlanActivity.this).getEmployeeInfo(visitor));
    		customerMultView.setQueryEmpId(visitor);
    		
    		// The "date" extra is applied only if it is not earlier than today. Today is formatted
    		// and then parsed back, so both sides are midnight values and a date equal to today
    		// passes. An earlier date, or one that fails to parse, leaves the date view at its own
    		// value.
    		if(!TextUtils.isEmpty(date)){
    			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd", Locale.CHINA);
	            Date data1 = null;
	            Date current;
	            String currentDate = sdf.format(new Date(System.currentTimeMillis()));
				try {
					current = sdf.parse(currentDate);
					data1 = sdf.parse(date);
					boolean isBeforeToday = data1.before(current);//选中日期是否比今天还早
					if(!isBeforeToday){
						dateView.setDate(DateFormatUtil.getInstance().parseDate(date ,"yyyy-MM-dd"));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				 
    		}
    		
  		

    		userId = visitor;
           	// Queries with whatever date the view now holds, which is the extra only when the
           	// check above accepted it.
           	requestVisitData(visitor, dateView.formatDate("yyyy-MM-dd"));
    	}
    	// Customers are looked up online whenever the executor is not the logged-in user. An
    	// executor missing from the offline employee data is treated as not the logged-in user.
    	if(visitorView.getEmpInfo() == null || !LoginDataManager.getInstance().getUserId(this).equals(visitorView.getEmpInfo().id)){
    		customerMultView.setOnline(true);
    	}
    	// The listeners and dialogs are bound only after the mode branches, so setting up the
    	// initial values does not fire them.
    	customerMultView.setOnSizeChange(new SizeChangeListener(this));
    	visitorView.setOnEmployeeSelectListener(new EmployeeSelectListener2(this));
    	
    	dateView.setOnDateChangedListener(new DateChangedListener2(this));
    	bindDialogs();
    	queryParams = dateView.getTagMap();
    	listView.addHeaderView(headerView);
    	// Sets the initial section visibility and confirm message from the current cms, which may
    	// already have been filled during setup.
    	updateCustomerSection();
    }

    private void initDragList(){
    	// The same controller serves as both the float-view manager and the touch listener, so
    	// drags start from the list's own touches.
    	dragController = createDragController(listView);
    	listView.setFloatViewManager(dragController);
    	listView.setOnTouchListener(dragController);
    	listView.setDragEnabled(true);
    	listView = (DragSortListView) getListView();
    	listView.setDropListener(dropListener);
    	listView.setRemoveListener(removeListener);
    	// The adapter is built on the same cms instance that addCustomers changes.
    	adapter = new DragListAdapter(this, cms);
    	listView.setAdapter(adapter);
    }

    /**
     * Re-applies the current switchConfirmMessage to both pickers and is called again each time
     * that message changes. In modify mode nothing is bound, so the date and executor stay fixed.
     */
    final void bindDialogs() 
    {
    	if(!modifyMode){
        	dateView.setOnPickDateClickDialog(switchConfirmMessage, this.datePickDialog);
        	visitorView.setOnSelectClickDialog(switchConfirmMessage, this.employeePickDialog);
    	}
    }
	private void createDialogListeners() {
		employeePickDialog = new SelectDialogListener(this);
		datePickDialog = new PickDateDialogListener(this);
	}
	
	/**
	 * In new and re-add mode the checks run in order: date, executor, then customers (the multi
	 * list unless re-adding, the single customer when re-adding). The first failure shows a toast
	 * and returns without saving. Modify mode skips all checks and only updates the content of the
	 * existing planInfo.
	 */
	private void validateAndSave(){
		if(!modifyMode){
			if(dateView.getTagMap() == null){
				ToastUtil.show(this, dateView.getLabel().toString());
				return;
			}else{
				if (visitorView.getEmpInfo() == null) {
					ToastUtil.show(this, visitorView.getLabel().toString());
					return;
				}else if(!getIntent().getBooleanExtra("reAdd", false) && (cms == null || cms.size() == 0)){
					ToastUtil.show(this, "请选择" + customerMultView.getLabel());
					return;
				}else if((getIntent().getBooleanExtra("reAdd", false) && (customerSingleView.getCustomerInfo() == null || TextUtils.isEmpty(customerSingleView.getCustomerInfo().id)))){
					ToastUtil.show(this, "请选择" + customerSingleView.getLabel());
					return;
				}
				planInfo = new VisitRecord();
				planInfo.visitDate = dateView.formatDate("yyyy-MM-dd");
				planInfo.visitorId = visitorView.getEmpInfo().id;
				if(getIntent().getBooleanExtra("reAdd", false))
					planInfo.customerIds = customerSingleView.getCustomerInfo().id;
				else
					planInfo.customerIds = customerMultView.getSelectedIds();
			}
		}	
		// Content is copied in every mode, so it is the only field a modify submit changes.
		planInfo.planContent = contentView.getValue().toString();
		save(planInfo);
	}
	/**
	 * Ignores a null record. Otherwise it shows progress and posts the plan fields, the
	 * per-instance requestToken and a fixed flowType of "2" on a background thread.
	 */
	private void save(VisitRecord info){
		if(info!=null){
			showProgress("数据保存中，请稍候");
			String token = LoginDataManager.getInstance().getToken(this);
			HashMap map = new HashMap();
			map.put("visitData.id", info.id);
			map.put("visitData.visitDate", info.visitDate);
			map.put("visitData.visitor", info.visitorId);
			map.put("visitData.customers", info.customerIds);
			map.put("visitData.planContent", info.planContent);
			map.put("visitData.token", requestToken);
			map.put("visitData.flowType", "2");
			PlanSaveRequest request = new PlanSaveRequest(token, map);
			new RequestThread(responseHandler, request).start();
		}
	}
	 
	public ListView getListView() {
		return listView;
	}
 
	/**
	 * Sorting and removal are both enabled, and a drag starts from the drag_handle view inside
	 * each drag_ll row.
	 */
	public DragFloatManager createDragController(DragSortListView listView){
		DragFloatManager controller = new DragFloatManager(listView);
		controller.setItemLayoutId(R.id.drag_ll);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setRemoveEnabled(true);
		controller.setSortEnabled(true);
		
		controller.setDragInitMode(2);
		controller.setRemoveMode(0);
 
		return controller;
	}
 
	
	/**
	 * Appends each selected item that is not already in cms (compared with equals), keeping the
	 * existing order. For example cms [a,b] plus selection [b,c] gives [a,b,c] and the id text
	 * "a,b,c,". A null selection adds nothing, but the ids, adapter and section are still
	 * refreshed.
	 */
	public void addCustomers(ArrayList select){
		for(int j=0; select!=null && j<select.size(); j++){
			boolean isExist = false;
			for(int i=0; cms != null && i<cms.size(); i++){
				if(cms.get(i).equals(select.get(j))){
					isExist = true;
					break;
				}
			}
			if(!isExist){
				cms.add(select.get(j));
			}
		}
		selectedIdsText = "";
		for(int i = 0; cms != null && i<cms.size(); i++){
			selectedIdsText += ((CustomerInfo)cms.get(i)).id;
			selectedIdsText += ",";
		}
		customerMultView.setSelectedIds(selectedIdsText);
		
		adapter.setItems(cms);
		adapter.notifyDataSetChanged();
		updateCustomerSection();
	}
	
	
    /**
     * A non-empty list shows the section and the sort guide. An empty one hides the section and
     * posts EmptyCustomerListRunnable to run later on this thread. Either way the confirm message
     * is recomputed from cms and rebound.
     */
    public void updateCustomerSection(){
    	if(cms != null && cms.size() > 0){
    		showSortGuide();
    		planCmLayout.setVisibility(View.VISIBLE);
    	}else{
    		planCmLayout.setVisibility(View.GONE);
    		new Handler().post(new EmptyCustomerListRunnable(this)); 
    	}
		if (cms != null && cms.size()>0) {
			switchConfirmMessage = "切换执行日期/执行人将清空已选择的客户，是否确定切换？";
		} else {
			switchConfirmMessage = null;
		}
		bindDialogs();
    }


	@Override
	public void back() {
		back(null);
	}
	
	/**
	 * Only customers with a non-empty location reach the map, passed as both "select" and "all".
	 * The trade type is "1" when the login's customer trade type is "1" and "3" otherwise, and the
	 * title is the plan date formatted as "MM月dd日".
	 */
	public void openCustomerMap(){
		if(cms != null && cms.size() > 0){
			ArrayList<CustomerInfo> cmsWithPosition = new ArrayList<CustomerInfo>();
			for(CustomerInfo info:(ArrayList<CustomerInfo>) cms){
				if(!TextUtils.isEmpty(info.location)){
					cmsWithPosition.add(info);
				}
			}
			if(cmsWithPosition.size() == 0){
				ToastUtil.show(this, "当前客户没有位置信息，无法按地图查看。");
			}else{
				HashMap jsonMap = new HashMap();				
				if ("1".equals(LoginDataManager.getInstance().getCmTradeType(this))) {
					jsonMap.put("tradeType", "1");
		        } else {
		        	jsonMap.put("tradeType", "3");
		        }
				Intent intent = new Intent(this, ChexiaoSalesCMMapActivity.class);
				intent.putExtra("select", cmsWithPosition);
				intent.putExtra("all", cmsWithPosition);
				intent.putExtra("isNear", false);
				intent.putExtra("draw_line_between_points", true);
				intent.putExtra("title", dateView.formatDate("MM月dd日"));
				intent.putExtra("jsonHashMap", jsonMap);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		}else{
			ToastUtil.show(this, "请先添加客户！");
		}
		
	}
	/**
	 * 从线路添加客户引导提示
	 */
	public void showRouteGuide(){
		// The preference defaults to true. The tip also needs a new or re-add plan, no tip yet in
		// this instance and a visible add row, so re-add mode (add row hidden) never shows it.
		if(ActivityHelper.getBooleanPreference(this, "chexiao_add_plan_type", true)){
			if(!modifyMode && routeTipPopup == null && addLayout != null && addLayout.getVisibility() == View.VISIBLE){
				routeTipPopup = new TipPopup(this,findViewById(R.id.visit_addcm_ll));
				routeTipPopup.setTipText("可选择预先设定的线路快速选择客户，也可以点击添加客户选择客户。");
				routeTipPopup.setOnTipListener(new RouteGuideListener(this));
				routeTipPopup.showAt(HorizontalAlign.CENTER,VerticalAlign.TOP, 125);
			}
		}
	}
	/**
	 * These fields are set when the object is constructed, before onCreate runs, so they are ready
	 * when initDragList registers them.
	 */
	private OnDropListener dropListener = new DropListenerImpl(this);
    private OnRemoveListener removeListener = new RemoveListenerImpl(this);
    
    /**
     * 客户排序引导提示
     */
	public void showSortGuide(){
		// Shown at most once per instance, and only while the preference is still true and the
		// plan is not being modified.
		if(ActivityHelper.getBooleanPreference(this, "chexiao_modify_cm_sort", true)){
			if(!modifyMode && sortTipPopup == null){
				sortTipPopup = new TipPopup(this,findViewById(R.id.head_bottom_line));
				sortTipPopup.setTipText("长按客户名称上下移动可调整客户顺序。");
				sortTipPopup.setOnTipListener(new SortGuideListener(this));
				sortTipPopup.showAt(HorizontalAlign.CENTER,VerticalAlign.BOTTOM, 125);
			}
		}
		
	}


    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 302 is the request code the route picker is started with in onClick; other codes are
		// ignored.
		switch (requestCode) {
		case 302:
			if(data!=null){
				ArrayList select = (ArrayList) data.getSerializableExtra("cmList");
				if (select!=null && select.size()>0) {
					// addCustomers below recomputes this message from the merged list, so the
					// value set here only applies until then.
					switchConfirmMessage = "切换执行日期/执行人将清空已选择的客户，是否确定切换？";
				} else {
					switchConfirmMessage = null;
				}
				bindDialogs();
				addCustomers(select);
			}
			break;

		default:
			break;
		}
	}


	 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.visit_topbar_img_left:
			back();
			break;
		case R.id.visit_topbar_tv_right:
			validateAndSave();
			break;
		case R.id.visit_add_plan_from_route:
			// The route picker needs an executor with a non-null id, because it is given that id
			// together with enableIds.
			if(visitorView.getEmpInfo() ==null || visitorView.getEmpInfo().id == null){
				ToastUtil.show(context, "请选择执行人!");
				return;
			}
			Intent intent = new Intent(context, ChexiaoSalesSelectCMFromRouteActy.class);
			intent.putExtra("visitorId", visitorView.getEmpInfo().id);
			intent.putExtra("enableIds", enableIds);
			startActivityForResult(intent, 302);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.visit_add_plan_from_cm:
			
			String ids = "";
			for(int i=0;cms!=null && i<cms.size();i++){
				ids = ids + ((CustomerInfo)cms.get(i)).id +",";
			}
			if(ids.endsWith(",")){
				ids.substring(0,ids.length());
			}
			// The multi-select view receives the current cms list before subscribeAndFetch is
			// called.
			customerMultView.setList(cms);
			customerMultView.subscribeAndFetch();
			break;
		case R.id.visit_plan_map_view:
			this.openCustomerMap();
			break;
		}
	}
}
