/*
 * Runs the screen for creating, re-adding or modifying a visit plan and submitting it to the
 * server. onCreate reads the intent extras, and initViews sets up the header form for one of three
 * modes: modify (all fields locked), re-add (a fixed single customer) or new (multiple customers).
 * It then asks the server which customers already have plans on the chosen day. Requests run on
 * VisitRequestThread, and PlanHandler gets their results on the main thread by message code: 711
 * for the existing-plan ids and 703 for the save result. The chosen customers live in selectedCms,
 * which the drag-sort adapter shares. addCms merges new ones into it, refreshCmLayout updates the
 * views, and submit builds a VisitPlan and sends it through submitPlan.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.CustomDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.photo.date.DateHelper;
import com.wellavan.lightapp.view.ArrowPopupWindow;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectMultViewForVisit;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.DateViewHasClear_vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.visit.draglistview.DragSortController;
import com.wellavan.lightapp.visit.draglistview.DragSortListView;
import com.wellavan.lightapp.visit.model.VisitDragAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.ExistingPlanCustomerRequest;
import com.wellavan.lightapp.visit.api.ResultResponse;
import com.wellavan.lightapp.visit.api.SavePlanRequest;
import com.wellavan.lightapp.visit.api.StringListResponse;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class SeniorVisitNewPlanActivity extends WqBaseActivity
		implements
			OnClickListener {

	/**
	 * Holds the activity only through a WeakReference, so a request that finishes after the
	 * activity is gone drops its result. The activity is not kept alive by the pending message.
	 */
	static class PlanHandler extends Handler {
		private WeakReference<SeniorVisitNewPlanActivity> activityRef;

		public PlanHandler(SeniorVisitNewPlanActivity activity) {
			activityRef = new WeakReference<SeniorVisitNewPlanActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SeniorVisitNewPlanActivity acty = activityRef.get();
			if (acty != null) {
				// Every result message closes the progress dialog first, whether it succeeded or
				// failed.
				acty.dismissProgressDialog();
				switch (msg.what) {
					// 查询当天已有计划的客户
					case 711 :
						// The cast depends on code 711 always carrying a StringListResponse built
						// by the existing-plan request.
						StringListResponse ids = (StringListResponse) msg.obj;
					String errorMsg = ids.message;
					// isSuccess false means the request itself failed, so the toast is chosen by
					// error code. A "code" other than "1" means the server answered but refused,
					// and its own message is shown, or the timeout text if that message is empty.
					if (ids.isSuccess() == false ) {
						if (errorMsg == null || errorMsg.length() == 0){
							errorMsg = acty.getString(R.string.connect_timeout);
						}
						CustomToast.showErrorToast(acty,ids.errorCode);
						return;
					}
					if (!"1".equals(ids.code)) {
						if(errorMsg == null || errorMsg.length() == 0){
							errorMsg = acty.getString(R.string.connect_timeout);
						}
						CustomToast.showToast(acty, errorMsg,
								Toast.LENGTH_SHORT);
						return;
					}
					// The id list is kept for the route picker as well as for the multi-select
					// view, which uses it to mark customers that already have a plan that day.
					acty.enableIds = ids.ids;
					acty.customerMultiView.setEnableIds(acty.enableIds);
					// For a re-added plan, warns when the fixed customer already has a plan that
					// day. The check matches the whole id within the comma-separated id list.
					if(acty.isReAdd && !TextUtils.isEmpty(acty.cmId) && !TextUtils.isEmpty(acty.enableIds) && ("," + acty.enableIds + ",").contains("," + acty.cmId + ",")){
						CustomToast.showToast(acty, acty.getString(R.string.visit_plan_exist), Toast.LENGTH_SHORT);
					}
					break;

					// 提交计划结果
					case 703 :
						ResultResponse result = (ResultResponse) msg.obj;
					errorMsg = result.message;
					if (result.isSuccess() == false) {
						if (errorMsg == null || errorMsg.length() == 0){
							errorMsg = acty.getString(R.string.connect_timeout);
						}
						CustomToast.showErrorToast(acty, result.errorCode);
						return;
					}
					if (!"1".equals(result.code)) {
						if(errorMsg == null||errorMsg.length() == 0){
							errorMsg = acty.getString(R.string.connect_timeout);
						}
						CustomToast.showToast(acty,errorMsg,Toast.LENGTH_SHORT);
						return;
					}
					// On a successful save, the caller gets the final plan content and reminder
					// time through the result intent before the screen closes.
					Intent data = new Intent();
					data.putExtra("isModify", true);
					data.putExtra("plancontent", acty.contentView.getText()
							.toString());
					data.putExtra("remindTime", acty.remindDateView
							.formatDate("yyyy-MM-dd HH:mm:ss"));
					acty.back(data);
					break;

					default :
						break;
				}
			}
		}

	}

	ArrayList<CustomerInfo> selectedCms;
	private View headView;

	private ImageView leftImage;

	private TextView centerText;

	private TextView rightText;

	private LinearLayout addLayout;

	private LinearLayout cmLayout;

	private Button mapButton;

	private LinearLayout routeAddLayout;

	private LinearLayout cmAddLayout;

	private ImageView remindSwitch;

	private LinearLayout remindDateLayout;

	CustomerSelectMultViewForVisit customerMultiView;

	private CustomerSelectView customerSingleView;

	private MultilineTextView_Vertical contentView;

	private DragSortController dragController;

	DragSortListView listView;

	/**
	 * Read once when the class loads, from the application instance rather than from an activity.
	 */
	static final String visitorTipsText = ExmobiApp.getInstance()
			.getString(R.string.change_visitor_tips_2);

	/**
	 * Built in the field initializer with this activity, and attached to the list in initDragList.
	 */
	private DragSortListView.DropListener dropListener = new NewPlanDragListener(this);

	VisitDragAdapter adapter;

	EmployeeSelectView_Vertical visitorView;

	DateViewNoClear_vertical visitDateView;

	DateViewHasClear_vertical remindDateView;

	CustomDialog dialog;

	/**
	 * Taken from the visit date picker after initViews, so it holds the date that was shown when
	 * the screen opened.
	 */
	HashMap<String, String> dateParams;

	Context context;

	boolean hasChanged = false;

	/** 拜访对象不是当前登录用户时为 true（选客户时在线查询） */
	boolean pending = false;

	/**
	 * null while no customer is selected, and visitorTipsText otherwise. refreshDialogs passes it
	 * as the dialog text for the date and visitor pickers.
	 */
	String tipText = null;

	/** 删除所选客户的确认框 */
	ConfirmDialog progressDialog;

	private BaseDateView_vertical.PickDialogListener dateClickListener;

	private EmployeeSelectView_Vertical.EmployeeClickListener employeeClickListener;

	PlanHandler handler;

	private boolean isModify = false;

	private VisitPlan currentPlan;

	private boolean remindEnabled = false;
	
	/**
	 * The fixed customer's id in re-add mode, or "" when the intent carries no "cm" customer.
	 */
	private String cmId = "";

	private ArrowPopupWindow guidePopup;

	private boolean isReAdd = false;

	/**
	 * Visitor id used for the existing-plan query. initViews sets it from the "userId" extra, or
	 * from the logged-in user when that extra is empty.
	 */
	String userId = "";

	/**
	 * Comma-separated customer ids returned by the 711 query, for example "A,B".
	 */
	String enableIds;
	
	/**
	 * Made once per activity instance, so every submit from this screen sends the same
	 * visitData.token.
	 */
	private String token = UUID.randomUUID().toString();
	
	/**
	 * Set from the "ischexiao" extra. It makes submitPlan send flowType "2" instead of "1".
	 */
	private boolean isRevoke = false;
	
	/**
	 * Rebuilt by addCms with a trailing comma, for example "A,B,", and passed to the multi-select
	 * view.
	 */
	private String selectedIds = "";
	
	/**
	 * Does nothing for a null plan. The local token is the login token for the request itself,
	 * while the field token goes into the form params. For example, isRevoke true gives flowType
	 * "2". visitData.remindTime is added only while the reminder switch is on. The result comes
	 * back to PlanHandler as code 703.
	 */
	private void submitPlan(VisitPlan plan) {
		if (plan != null) {
			showProgressDialog(getString(R.string.data_submiting));
			String token = LoginConfig.getInstance()
					.getToken(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("visitData.id", plan.id);
			params.put("visitData.visitDate", plan.dateString);
			params.put("visitData.visitor", plan.visitor);
			params.put("visitData.customers", plan.customers);
			params.put("visitData.planContent", plan.planContent);
			params.put("visitData.token", this.token);
			
			String flowType = "";
			if (isRevoke) {
				flowType = "2";
			} else {
				flowType = "1";
			}
			
			params.put("visitData.flowType", flowType);
			if (remindEnabled) {
				params.put("visitData.remindTime", remindDateView
						.formatDate("yyyy-MM-dd HH:mm:ss"));
			}
			SavePlanRequest r = new SavePlanRequest(token, params);
			new VisitRequestThread(handler, r).start();
		}
	}

	/**
	 * Runs asynchronously, and the result arrives in PlanHandler as code 711. vId is the visitor
	 * and date is in yyyy-MM-dd format.
	 */
	final void loadEnableIds(String vId, String date) {
		String token = LoginConfig.getInstance()
				.getToken(this);
		ExistingPlanCustomerRequest r = new ExistingPlanCustomerRequest(token,
				vId, date);
		new VisitRequestThread(handler, r).start();
	}

	/**
	 * Always finishes with RESULT_CANCELED. data is null for a plain back press, or holds the
	 * saved plan details after a successful submit.
	 */
	private void back(Intent data) {
		this.setResult(Activity.RESULT_CANCELED, data);
		this.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	private void initViews() {
		leftImage = (ImageView) this.findViewById(R.id.visit_topbar_img_left);
		leftImage.setOnClickListener(this);
		centerText = (TextView) this
				.findViewById(R.id.visit_topbar_tv_center);
		rightText = (TextView) this
				.findViewById(R.id.visit_topbar_tv_right);
		rightText.setText(getString(R.string.submit));
		rightText.setOnClickListener(this);

		rightText.setTextColor(Color.parseColor("#333333"));

		listView = (DragSortListView) this.findViewById(R.id.listview);

		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent because it is attached later as the list header, so the whole
		// form scrolls with the customer list.
		headView = inflater.inflate(R.layout.visit_new_plan_head_for_visit,
				null);
		remindSwitch = (ImageView) headView
				.findViewById(R.id.visit_switch_remind);
		remindDateLayout = (LinearLayout) headView
				.findViewById(R.id.visit_remind_date_ll);
		remindDateView = (DateViewHasClear_vertical) headView
				.findViewById(R.id.reminddate);
		remindDateView.setType(2);
		remindDateView.setLabel(getString(R.string.label_visit_44));
		remindDateView.setBottomLineStatus(false);
		remindSwitch.setOnClickListener(this);
		remindDateView.setOnDateTimePickerBtnOnClickListener(new NewPlanDateCheckListener(this));

		cmLayout = (LinearLayout) headView.findViewById(R.id.visit_plan_cm_ll);
		mapButton = (Button) headView.findViewById(R.id.visit_plan_map_view);
		routeAddLayout = (LinearLayout) headView
				.findViewById(R.id.visit_add_plan_from_route);
		cmAddLayout = (LinearLayout) headView
				.findViewById(R.id.visit_add_plan_from_cm);
		routeAddLayout.setOnClickListener(this);
		cmAddLayout.setOnClickListener(this);
		mapButton.setOnClickListener(this);

		addLayout = (LinearLayout) headView
				.findViewById(R.id.visit_new_plan_add_ll);

		visitDateView = (DateViewNoClear_vertical) headView
				.findViewById(R.id.visitdate);
		visitDateView.setMustinput("1");
		visitDateView.setLabel(getString(R.string.label_visit_9));
		visitDateView.setBottomLineStatus(false);

		visitorView = (EmployeeSelectView_Vertical) headView
				.findViewById(R.id.visitor);
		visitorView.setMustinput("1");
		
		// Outside debug mode the visitor picker offers only the user's own scope. In debug mode it
		// offers all employees.
		if(!GlobalSettings.debugMode)
			visitorView.setAclType(OfflineDataManager2.SyncScope.SELF);
		else
			visitorView.setAclType(OfflineDataManager2.SyncScope.ALL);
		
		visitorView.setLabel(getString(R.string.visitor));
		visitorView.setHint(getString(R.string.select_visitor));
		visitorView.setBottomLineStatus(false);

		customerMultiView = (CustomerSelectMultViewForVisit) headView
				.findViewById(R.id.customer);
		customerMultiView.setMustinput("1");
		
		customerMultiView.setLabel(getString(R.string.label_visit_35));
		customerMultiView.setHint(getString(R.string.select_visit_cm));

		customerSingleView = (CustomerSelectView) headView
				.findViewById(R.id.customerSingle);
		customerSingleView.setMustinput("1");
		customerSingleView.setLabel(getString(R.string.label_visit_35));
		customerSingleView.setHint(getString(R.string.select_visit_cm));

		contentView = (MultilineTextView_Vertical) headView
				.findViewById(R.id.content);
		contentView.setLabel(getString(R.string.plan_content));
		contentView.setHint(getString(R.string.input_plan_content));
		contentView.setBottomLineStatus(false);

		// The "isModify" and "reAdd" extras pick the mode. modify takes priority, so in that
		// branch reAdd only matters through isReAdd.
		isModify = getIntent().getBooleanExtra("isModify", false);
		isReAdd = getIntent().getBooleanExtra("reAdd", false);
		if (isModify) {
			customerSingleView.setVisibility(View.VISIBLE);

			customerMultiView.setVisibility(View.GONE);
			// Modify mode needs the "info" extra. currentPlan is read right away for its visitor,
			// content, customer, date and reminder.
			currentPlan = (VisitPlan) getIntent().getSerializableExtra("info");
			centerText.setText(getString(R.string.modify_plan));
			visitorView.setEdit(false);
			customerMultiView.setEdit(false);
			customerSingleView.setEdit(false);
			visitorView.setEmpInfo(OfflineDataStore.getInstance(this)
					.getEmployeeItem(currentPlan.visitor));
			contentView.setValue(currentPlan.planContent);
			if (currentPlan.customerObj == null) {
				currentPlan.customerObj = new CustomerInfo();
			}
			// When the plan has no customer object id, one is built from the plan's customers and
			// customerName fields, so the single view still shows a customer.
			if (TextUtils.isEmpty(currentPlan.customerObj.id)) {
				currentPlan.customerObj.id = currentPlan.customers;
				currentPlan.customerObj.name = currentPlan.customerName;
			}
			customerSingleView.setCmCustomerInfo(currentPlan.customerObj);
			visitDateView
					.setDate(DateHelper.getInstance().parseDateToMap(
									currentPlan.dateString, "yyyy-MM-dd"));
			visitDateView.setEnabled(false);
			visitDateView.setClickAbled(false);
			addLayout.setVisibility(View.GONE);
			String remindTime = currentPlan.remindTime;
			// The reminder switch starts on only if the plan already has a reminder time, parsed
			// as yyyy-MM-dd HH:mm:ss.
			if (!TextUtils.isEmpty(remindTime)) {
				remindEnabled = true;
				remindSwitch.setImageResource(R.drawable.setting_switch_on);
				remindDateLayout.setVisibility(View.VISIBLE);
				remindDateView
						.setDate(DateHelper.getInstance().parseDateToMap(
										remindTime, "yyyy-MM-dd HH:mm:ss"));
			} else {
				remindEnabled = false;
				remindSwitch.setImageResource(R.drawable.setting_switch_off);
				remindDateLayout.setVisibility(View.GONE);
			}
		} else {
			customerSingleView.setVisibility(View.GONE);
			
			// This local variable hides the field of the same name, and the field is set from it
			// at the end of the branch.
			String userId = getIntent().getStringExtra("userId");
			if (TextUtils.isEmpty(userId)) {
				userId = LoginConfig.getInstance()
						.getPersonUserId(this);
			}
			String date = getIntent().getStringExtra("date");
			// Re-add keeps the one customer from the "cm" extra, locks the visitor and hides the
			// add-customer row. Submit then sends only that customer's id.
			if (isReAdd) {
				customerSingleView.setVisibility(View.VISIBLE);
				customerSingleView.setEdit(false);
				CustomerInfo customer = (CustomerInfo) getIntent()
						.getSerializableExtra("cm");
				cmId = customer == null ? "" : customer.id;
				customerSingleView.setCmCustomerInfo(customer);
				visitorView.setEdit(false);
				addLayout.setVisibility(View.GONE);
			}
			centerText.setText(getString(R.string.add_plan));
			visitorView.setEmpInfo(OfflineDataStore.getInstance(this)
					.getEmployeeItem(userId));
			customerMultiView.setQueryEmpId(userId);
			// Compares whole days: now is formatted to yyyy-MM-dd and parsed back, which gives
			// midnight today. A date equal to today is not before that midnight, so it is applied.
			// A past date leaves the picker's default date. A date that fails to parse is only
			// logged.
			if (!TextUtils.isEmpty(date)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.CHINA);
				try {
					Date now = sdf.parse(sdf.format(new Date(System
							.currentTimeMillis())));
					Date d = sdf.parse(date);
					if (!d.before(now))
						visitDateView.setDate(DateHelper.getInstance()
								.parseDateToMap(date, "yyyy-MM-dd"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			this.userId = userId;
			// Queries with the date the picker shows now, which is either the applied "date" extra
			// or the picker's default.
			loadEnableIds(userId, visitDateView.formatDate("yyyy-MM-dd"));
		}
		
		// When the visitor is someone other than the logged-in user, the multi-select view is
		// switched to online lookup.
		if(!LoginConfig.getInstance().getPersonUserId(this).equals(visitorView.getEmpInfo().id)){//拜访对象不为当前登录用户
			customerMultiView.setOnline(true);
		}
		customerMultiView.setOnSizeChange(new NewPlanSelectListener(this));
		visitorView.setOnEmployeeSelectListener(new NewPlanEmployeeSelectListener(
				this));
		visitDateView.setOnDateChangedListener(new NewPlanDateSelectListener(this));
		// Must run after initListeners has created the picker listeners, which onCreate calls
		// first.
		refreshDialogs();
		dateParams = visitDateView.getTagMap();
		listView.addHeaderView(headView);
		// Sets the customer block's visibility and the tip text for the selection present at
		// startup.
		refreshCmLayout();
	}

	/**
	 * Must run after initViews, which finds listView and adds the header. The adapter gets the
	 * same selectedCms list that addCms later changes.
	 */
	private void initDragList() {
		dragController = createDragController(listView);
		listView.setFloatViewManager(dragController);
		listView.setOnTouchListener(dragController);
		listView.setDragEnabled(true);
		listView = (DragSortListView) getListView();
		listView.setDropListener(dropListener);
		adapter = new VisitDragAdapter(SeniorVisitNewPlanActivity.this,
				selectedCms);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new NewPlanItemLongClickListener(
				this));
	}

	/**
	 * Modify mode skips this because its date and visitor pickers are locked. Otherwise the
	 * pickers get the current tipText, which may be null.
	 */
	final void refreshDialogs() {
		if (!isModify) {
			visitDateView.setOnPickDateClickDialog(tipText, dateClickListener);
			visitorView
					.setOnSelectClickDialog(tipText, employeeClickListener);
		}
	}

	/**
	 * Must run before initViews, whose refreshDialogs passes these two listeners to the pickers.
	 */
	private void initListeners() {
		employeeClickListener = new NewPlanEmployeeClearListener(this);
		dateClickListener = new NewPlanDateClearListener(this);
	}

	/**
	 * New and re-add plans are checked in order: date, visitor, then the customer list or the
	 * single customer. The first missing field shows a toast and stops. Modify mode skips all of
	 * these checks and resends the plan from the intent, with only the content replaced.
	 */
	private void submit() {
		if (!isModify) {
			if (visitDateView.getTagMap() == null) {
				CustomToast.showToast(SeniorVisitNewPlanActivity.this,visitDateView.getLabel(), Toast.LENGTH_SHORT);
				return;
			}
			if (visitorView.getEmpInfo() == null) {
				CustomToast.showToast(SeniorVisitNewPlanActivity.this,visitorView.getLabel(), Toast.LENGTH_SHORT);
				return;
			}
			
			if (!this.getIntent().getBooleanExtra("reAdd", false) && (selectedCms == null || selectedCms.size() == 0)) {
				String tips = getString(R.string.pleaseSelect)+customerMultiView.getLabel();
				CustomToast.showToast(SeniorVisitNewPlanActivity.this,tips, Toast.LENGTH_SHORT);
				return;
			}
			if (this.getIntent().getBooleanExtra("reAdd", false) && (this.customerSingleView.getCmCustomerInfo() == null || TextUtils.isEmpty(this.customerSingleView.getCmCustomerInfo().id))) {
				String tips = getString(R.string.pleaseSelect)+customerSingleView.getLabel();
				CustomToast.showToast(SeniorVisitNewPlanActivity.this,tips, Toast.LENGTH_SHORT);
				return;
			}
			currentPlan = new VisitPlan();
			currentPlan.dateString = visitDateView.formatDate("yyyy-MM-dd");
			currentPlan.visitor = visitorView.getEmpInfo().id;
			if (this.getIntent().getBooleanExtra("reAdd", false)) {
				//单选
				currentPlan.customers = this.customerSingleView.getCmCustomerInfo().id;
			} else {
				//多选
				StringBuffer cmIds = new StringBuffer("");
				// Joins the selected ids with commas and drops the last comma. For example,
				// customers A and B give "A,B".
				for (int i = 0; i < selectedCms.size(); i++) {
					cmIds.append(selectedCms.get(i).id);
					cmIds.append(",");
				}
				String cmIdsStr = cmIds.toString();
				String cmids = cmIdsStr;
				if (cmIdsStr.endsWith(",")) {
					cmids = cmIdsStr.substring(0, cmIdsStr.length() - 1);
				}
				currentPlan.customers = cmids;
			}
		}
		currentPlan.planContent = contentView.getText().toString();
		submitPlan(currentPlan);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(SeniorVisitNewPlanActivity.this);
		// The listeners, handler and selectedCms must exist before initViews. It passes the
		// listeners to the pickers, posts the 711 request to the handler and reads selectedCms.
		initListeners();
		handler = new PlanHandler(this);
		context = this;
		selectedCms = new ArrayList<CustomerInfo>();
		
		// Read before initViews, although only submitPlan uses it.
		isRevoke = getIntent().getBooleanExtra("ischexiao", false);
		
		setContentView(R.layout.visit_new_plan_layout);
		initViews();
		initDragList();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			showGuide();
		}
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Dragging starts from the drag_item_sort handle. Reordering is allowed, but removing a row by
	 * dragging is not.
	 */
	public DragSortController createDragController(DragSortListView listView2) {
		DragSortController controller = new DragSortController(listView2);
		controller.setDragHandleId(R.id.drag_item_sort);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(true);
		controller
				.setDragInitMode(2);
		controller.setRemoveMode(
				0);
		return controller;
	}

	/**
	 * 添加拜访对象，对字符串进行处理
	 */
	public void addCms(ArrayList<CustomerInfo> add) {
		// Each incoming customer is added only if no selected customer is equal to it. Because
		// added items join selectedCms at once, duplicates within the same batch are skipped too.
		// A null list adds nothing, but the ids, adapter and layout are still refreshed.
		for (int i = 0; add != null && i < add.size(); i++) {
			boolean notSelected = true;
			if (selectedCms != null) {
				for (int j = 0; j < selectedCms.size(); j++) {
					if (selectedCms.get(j).equals(add.get(i))) {
						notSelected = false;
						break;
					}
				}
			}
			if (notSelected)
				selectedCms.add(add.get(i));
		}
		// 重置已选对象ids
		selectedIds="";
		for (int i = 0; selectedCms != null && i < selectedCms.size(); i++) {
			selectedIds += selectedCms.get(i).id + ",";
		}
		customerMultiView.setSelectedIds(selectedIds);
		adapter.setItems(selectedCms);
		adapter.notifyDataSetChanged();
		refreshCmLayout();
	}

	/**
	 * An empty selection hides the customer block and posts a redraw to a later main-loop pass.
	 * Then tipText and the picker dialogs are brought in line with the selection.
	 */
	public void refreshCmLayout() {
		if (selectedCms != null && selectedCms.size() > 0) {
			cmLayout.setVisibility(View.VISIBLE);
		} else {
			cmLayout.setVisibility(View.GONE);
			new Handler().post(new NewPlanRedrawRunnable(this));
		}
		if (selectedCms != null && selectedCms.size() > 0) {
			tipText = visitorTipsText;
		} else {
			tipText = null;
		}
		refreshDialogs();
	}

	@Override
	public void back() {
		back(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.visit_topbar_img_left :
				back();
				break;
			case R.id.visit_topbar_tv_right :
				submit();
				break;
			case R.id.visit_plan_map_view :
				openCmMap();
				break;
			case R.id.visit_add_plan_from_route :
				// A route pick needs a visitor, because the route screen is queried by visitorId.
				// The enableIds list goes with it, and request code 302 brings the result back
				// through onActivityResult.
				if (visitorView.getEmpInfo() == null
						|| visitorView.getEmpInfo().id == null) {
					CustomToast.showToast(
							context,
							getString(R.string.select_visitor),
							Toast.LENGTH_SHORT);
					return;
				}
				Intent routeIt = new Intent(context,
						SeniorVisitSelectCMFromRouteActy.class);
				routeIt.putExtra("visitorId", visitorView.getEmpInfo().id);
				routeIt.putExtra("enableIds", this.enableIds);
				// 302: 从路线选择客户
				startActivityForResult(
								routeIt,
								302);
				overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.visit_add_plan_from_cm :

				String cmIdsStr = "";
				for (int i = 0; selectedCms != null
						&& i < selectedCms.size(); i++) {
					cmIdsStr += selectedCms.get(i).id + ",";
				}
				if (cmIdsStr.endsWith(",")) {
					cmIdsStr = cmIdsStr.substring(0,
							cmIdsStr.length());
				}
				// The customer-list picker gets the current selection before it reloads.
				customerMultiView.setList(selectedCms);
				customerMultiView.attachAndReload();
				break;
			case R.id.visit_switch_remind :
				// Switching the reminder off also clears the chosen time. submitPlan then leaves
				// out remindTime while remindEnabled is false.
				if (remindEnabled == true) {
					remindEnabled = false;
					remindDateLayout.setVisibility(View.GONE);
					remindSwitch.setImageResource(R.drawable.setting_switch_off);
					remindDateView.clearValue();
				} else {
					remindEnabled = true;
					remindDateLayout.setVisibility(View.VISIBLE);
					remindSwitch.setImageResource(R.drawable.setting_switch_on);
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Only customers with an address are sent to the map, as both the selected list and the full
	 * list, with lines drawn between the points. If none has an address, a toast is shown instead.
	 * A trade type of "1" is passed on as "1", and any other value as "3".
	 */
	public void openCmMap() {
		if (selectedCms != null && selectedCms.size() > 0) {
			ArrayList<CustomerInfo> al = new ArrayList<CustomerInfo>();
			for (CustomerInfo c : selectedCms) {
				if (!TextUtils.isEmpty(c.address))
					al.add(c);
			}
			if (al.size() == 0) {
				CustomToast.showToast(SeniorVisitNewPlanActivity.this,
						getString(R.string.no_cm_addr),
						Toast.LENGTH_SHORT);
				return;
			}
			HashMap<String, String> roadGuidJsonHashMap = new HashMap<String, String>();
			String keySign = LoginConfig.getInstance()
					.getCmTradeType(SeniorVisitNewPlanActivity.this);
			if ("1".equals(keySign)) {
				roadGuidJsonHashMap.put("tradeType", "1");
			} else {
				roadGuidJsonHashMap.put("tradeType", "3");
			}
			Intent i = new Intent(SeniorVisitNewPlanActivity.this,
					SeniorVisitCMMapActivity.class);
			i.putExtra("select", al);
			i.putExtra("all", al);
			i.putExtra("isNear", false);
			i.putExtra("draw_line_between_points", true);
			i.putExtra("title",
					visitDateView.formatDate(getString(R.string.date_format_md)));
			i.putExtra("jsonHashMap", roadGuidJsonHashMap);
			startActivity(i);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			CustomToast.showToast(SeniorVisitNewPlanActivity.this,
					getString(R.string.add_cm_first), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Shows the add-customer guide only when the "add_plan_type" flag is true (the default), the
	 * screen is not in modify mode, no guide was shown yet and the add row is visible. In re-add
	 * mode that row is hidden, so no guide appears.
	 */
	public void showGuide() {
		if (AppHelper.getBoolean2(this, "add_plan_type", true)
				&& !isModify && guidePopup == null && addLayout != null
				&& addLayout.getVisibility() == View.VISIBLE) {
			guidePopup = new ArrowPopupWindow(this,
					findViewById(R.id.visit_addcm_ll));
			guidePopup.setText(getString(R.string.visit_guide_1));
			guidePopup.setDismissListener(new NewPlanPopupDismissListener(this));
			guidePopup.show(ArrowPopupWindow.HorizontalAlign.CENTER, ArrowPopupWindow.VerticalAlign.TOP, 125);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// 从路线选择客户返回
			case 302 :
				// A null data intent, for example after backing out of the route screen, changes
				// nothing. addCms then merges the returned customers and refreshes the tip text
				// and dialogs again from the merged list.
				if (data != null) {
					ArrayList<CustomerInfo> tmpList = (ArrayList<CustomerInfo>) data
							.getSerializableExtra("cmList");
					if (tmpList != null && tmpList.size() > 0) {
						tipText = visitorTipsText;
					} else {
						tipText = null;
					}
					refreshDialogs();
					addCms(tmpList);
				}
				break;
			default :
				break;
		}
	}
}
