/*
 * Lets a user create visit plans for one or more customers, or change the date and content of an
 * existing plan, and sends the result to the server. The boolean intent extra isModify picks the
 * mode. Creation shows a multi-customer picker whose selectable ids come from a
 * GetUserPlanCustomersRequest. Modification shows the plan's single customer, with the employee
 * and customer locked. Each request runs on a VisitRequestThread that replies through PlanHandler,
 * which dismisses the progress dialog and dispatches on msg.what. A modification that moves the
 * plan to another date first fetches that day's plans and submits only if the customer is not
 * already on them; other submissions go straight to EditVisitPlanRequest.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.photo.date.DateHelper;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectMultView;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.CustomerIdsResponse;
import com.wellavan.lightapp.visit.api.EditVisitPlanRequest;
import com.wellavan.lightapp.visit.api.GetUserPlanCustomersRequest;
import com.wellavan.lightapp.visit.api.GetUserVisitPlansRequest;
import com.wellavan.lightapp.visit.api.GetUserVisitPlansResponse;
import com.wellavan.lightapp.visit.api.VisitUpdateResponse;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * 
 * <b>功能描述:拜访计划提交页面</b><br>
 */
public class VisitNewPlanActivity extends WqBaseActivity implements View.OnClickListener{
	
	private ImageView leftImage;
	private TextView centerText;
	private TextView rightText;
	
	// 员工角色
	EmployeeSelectView_Vertical employeeView;
	DateViewNoClear_vertical dateView;
	private MultilineTextView_Vertical contentView;
	
	/**
	 * Created in onCreate before initViews, because initViews may start queryExistingPlan, which
	 * hands this handler to its request thread.
	 */
	private PlanHandler handler;

	/**
	 * Set in onCreate before initViews, which reads the visit_is_can_view_all setting through it.
	 */
	Context context;
	
	private BaseDateView_vertical.PickDialogListener dateClickListener;

	private EmployeeSelectView_Vertical.DialogCallback employeeClickListener;

	boolean submitted = false;

	/**
	 * 缓存Handler避免内存泄露
	 * **/
	static class PlanHandler extends Handler {
		/**
		 * Weak reference, so a reply that arrives after the activity is collected is dropped
		 * instead of keeping the activity alive.
		 */
		private WeakReference<VisitNewPlanActivity> activityRef;
	
		public PlanHandler(VisitNewPlanActivity a) {
			activityRef = new WeakReference<VisitNewPlanActivity>(a);
		}
	
		@Override
		public void handleMessage(Message msg) {
			// Every message, including the customer-id reply that showed no progress dialog,
			// dismisses the dialog before the switch.
			VisitNewPlanActivity activity = activityRef.get();
			if (activity != null) {
				activity.dismissProgressDialog();
				switch (msg.what) {
				case 1:
					// Reply to updatePlan. It only arrives in modify mode, after onSubmitClicked
					// has filled activity.plan.
					GetUserVisitPlansResponse response = (GetUserVisitPlansResponse)msg.obj;
					if(response.isSuccess()){
						if(response.visitPlanDay == null){
							CustomToast.showToast(activity, activity.getString(R.string.connect_timeout), Toast.LENGTH_SHORT);
							break;
						}
						String msgInfo = response.visitPlanDay.name;
						// Only an id of "1" leads to the duplicate check; any other id shows
						// visitPlanDay.name as the message, or the timeout text if name is empty.
						if("1".equals(response.visitPlanDay.id)){
							boolean existPlan = false;
							// address is parsed as an int with 0 as the default, so a missing or
							// non-numeric value skips the loop and the plan is submitted.
							if(StringUtils.toInt(response.visitPlanDay.address, 0) > 0 && response.visitPlanDay.plans != null){
								for(VisitInfo plan : response.visitPlanDay.plans){
									// Each returned plan keeps its customer id in status, and that
									// id is compared with the locked single customer's id.
									if(activity.customerSingleView.getCmCustomerInfo().id.equals(plan.status)){
										existPlan = true;
										break;
									}
								}
							}
							if(existPlan){
								// The toast joins the new date in the date_format_md pattern, the
								// employee name and the exist_plan text formatted with the
								// customer name.
								CustomToast.showToast(activity, 
										activity.dateView.formatDate(activity.getString(R.string.date_format_md)) + activity.employeeView.getEmpInfo().name + 
										String.format(activity.getString(R.string.exist_plan), activity.customerSingleView.getCmCustomerInfo().name), 
										Toast.LENGTH_SHORT);
							}else{
								activity.submitPlan(activity.plan);
							}

						}else{
							CustomToast.showToast(
									activity,
									msgInfo == null || msgInfo.length() == 0 ? activity.getString(R.string.connect_timeout):msgInfo,
											Toast.LENGTH_SHORT);
						}
					}else{
						CustomToast.showNetErrorToast(activity, response.errorCode);
					}
					break;
				case 8:
					CustomerIdsResponse dataStruct = (CustomerIdsResponse) msg.obj;
					String errorMsg = dataStruct.message;
					if (dataStruct.isSuccess()) {
						// On code "1" the returned ids become the only customers the multi picker
						// will offer.
						if ("1".equals(dataStruct.code)) {
							// 成功
							activity.enableIds = dataStruct.customerIds;
							activity.customerMultView.setEnableIds(activity.enableIds);
						} else {
							// 失败
							CustomToast.showToast(
									activity,
									errorMsg == null || errorMsg.length() == 0 ? activity.getString(R.string.connect_timeout):errorMsg,
											Toast.LENGTH_SHORT);
						}
					} else {
						if(errorMsg == null || errorMsg.length() == 0){
							errorMsg= activity.getString(R.string.connect_timeout);
						}
						CustomToast.showNetErrorToast(activity, dataStruct.errorCode);
					}
					break;
					
				case 6:
					VisitUpdateResponse statusResultVO = (VisitUpdateResponse) msg.obj;
					String errorMsg1 = statusResultVO.resultMessage;
					if(statusResultVO.isSuccess()){
						// resultCode "1" calls back(); any other code leaves the screen open with
						// the server message or the timeout text.
						if("1".equals(statusResultVO.resultCode)){
							//提交成功，返回
							activity.back();
						}else{
							CustomToast.showToast(
									activity,
									errorMsg1 == null || errorMsg1.length() == 0 ? activity.getString(R.string.connect_timeout):errorMsg1,
											Toast.LENGTH_SHORT);
						}
					}else{
						if(errorMsg1 == null || errorMsg1.length() == 0){
							activity.getString(R.string.connect_timeout);
						}
						CustomToast.showNetErrorToast(activity, statusResultVO.errorCode);
					}
					break;
					
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * Customer ids from the last successful case-8 reply, also pushed into customerMultView.
	 */
	String enableIds;
	/**
	 * Plan under submission. Its fields are reused: contactName holds the yyyy-MM-dd date,
	 * visitStatus the employee id, status the customer id or ids, visitType the plan content and
	 * address a fallback customer name.
	 */
	private VisitInfo plan;
	CustomerSelectMultView customerMultView;
	HashMap<String,String> selectedMap;

	/**
	 * Generated once per activity instance, so every submit from this screen, retries included,
	 * sends the same id.
	 */
	private String requestId = UUID.randomUUID().toString();
	
	
	/**
	 * 提交拜访计划
	 * 
	 * @param visitInfo
	 *            拜访计划对象
	 */
	private void submitPlan(VisitInfo visitInfo) {
		showProgressDialog(getString(R.string.data_submiting));

		String token = LoginConfig.getInstance().getToken(this);
		// The server receives the mode as "1" for modify and "0" for create.
		String isModify = getIntent().getBooleanExtra("isModify", false) ? "1"
				: "0";
		EditVisitPlanRequest request = new EditVisitPlanRequest(token, visitInfo,
				isModify, requestId);
		VisitRequestThread thread = new VisitRequestThread(handler, request);
		thread.start();
	}
	
	/**
	 * 查询该人员在该日期下可选的客户
	 */
	final void queryExistingPlan(String userId, String date){
		String token = LoginConfig.getInstance().getToken(this);
		GetUserPlanCustomersRequest request = new GetUserPlanCustomersRequest(token, userId, date);
		VisitRequestThread thread = new VisitRequestThread(handler, request);
		thread.start();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		leftImage = (ImageView) findViewById(R.id.visit_topbar_img_left);
		leftImage.setOnClickListener(this);
		centerText = (TextView) findViewById(R.id.visit_topbar_tv_center);
		rightText = (TextView) findViewById(R.id.visit_topbar_tv_right);
		rightText.setText(getString(R.string.submit));
		rightText.setOnClickListener(this);

		dateView = (DateViewNoClear_vertical) findViewById(R.id.visitdate);
		dateView.setMustinput("1");
		dateView.setLabel(getString(R.string.cmlabel_date));
		employeeView = (EmployeeSelectView_Vertical) findViewById(R.id.visitor);
		employeeView.setMustinput("1");
		// A stored value of "0", which is also the default when the setting is absent, restricts
		// the employee picker to SyncScope.SELF; any other value allows SyncScope.ALL.
		if("0".equals(AppHelper.getString2(context, "visit_is_can_view_all", "0"))){
			//本人
			employeeView.setAclType(SyncScope.SELF);
		}else{
			employeeView.setAclType(SyncScope.ALL);
		}
		employeeView.setLabel(getString(R.string.employee_title));
		employeeView.setHint(getString(R.string.select_emp));
		employeeView.setBottomLineStatus(false);
		customerMultView = (CustomerSelectMultView) findViewById(R.id.customer);
		customerMultView.setMustinput("1");
		customerMultView.setHiddenAdd(true);
		customerMultView.setLabel(getString(R.string.customer));
		customerMultView.setHint(getString(R.string.select_customer_tips));
		customerMultView.setOnSizeChange(new VisitNewPlanSelectListener(this));
		customerSingleView = (CustomerSelectView_Vertical) findViewById(R.id.customerSingle);
		customerSingleView.setMustinput("1");
		customerSingleView.setLabel(getString(R.string.label_visit_35));
		customerSingleView.setHint(getString(R.string.select_visit_cm));
		contentView = (MultilineTextView_Vertical) findViewById(R.id.content);
		contentView.setLabel(getString(R.string.plan_content));
		contentView.setHint(getString(R.string.input_plan_content));
		contentView.setBottomLineStatus(false);
		employeeView.setOnEmployeeSelectListener(new EmployeeSelectListener(this));
		if (getIntent().getBooleanExtra("isModify", false)) {
			customerSingleView.setVisibility(View.VISIBLE);
			customerMultView.setVisibility(View.GONE);
			VisitInfo info = (VisitInfo) getIntent().getSerializableExtra("info");
			centerText.setText(getString(R.string.modify_plan));
			employeeView.setEdit(false);
			customerMultView.setEdit(false);
			customerSingleView.setEdit(false);
			// The stored plan's contactName is parsed as a yyyy-MM-dd date.
			dateView.setDate(DateHelper.getInstance().parseDateToMap(
					info.contactName,
					"yyyy-MM-dd"));
			employeeView.setEmpInfo(OfflineDataStore.getInstance(this)
					.getEmployeeItem(info.visitStatus));
			contentView.setValue(info.visitType);

			// 先尝试从数据库获取客户信息
			CustomerInfo cmCustInfo = OfflineDataManager.getInstance(this).getCustomer(info.status);
			// 一下三种情况，进行相应的处理
			if (cmCustInfo != null && !TextUtils.isEmpty(cmCustInfo.name)) {
				customerSingleView.setCmCustomerInfo(cmCustInfo);
			} else if (info.customer != null && !TextUtils.isEmpty(info.customer.id)
					&& !TextUtils.isEmpty(info.customer.name)) {
				customerSingleView.setCmCustomerInfo(info.customer);
			} else {
				CustomerInfo newInfo = new CustomerInfo();
				newInfo.name = info.address;
				newInfo.id = (info.status);
				customerSingleView.setCmCustomerInfo(newInfo);
			}
		} else {
			customerSingleView.setVisibility(View.GONE);
			customerMultView.setVisibility(View.VISIBLE);
			centerText.setText(getString(R.string.add_plan));
			// With no userId extra, the employee defaults to the logged-in user.
			String userId = getIntent().getStringExtra("userId");
			if(TextUtils.isEmpty(userId)){
				userId = LoginConfig.getInstance().getPersonUserId(this);
			}
			employeeView.setEmpInfo(OfflineDataStore.getInstance(this)
					.getEmployeeItem(userId));
			
			String date = getIntent().getStringExtra("date");
			if(!TextUtils.isEmpty(date)){
				try {
					// Today is formatted and parsed back, so both dates are midnight values and
					// compare by day only. A date extra for yesterday is ignored and the view
					// keeps its default; today or any later day is applied.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
					String currentFormat = df.format(new Date(System.currentTimeMillis()));
					Date planDate = df.parse(date);
					Date current = df.parse(currentFormat);
					if(!planDate.before(current)){
						dateView.setDate(DateHelper.getInstance().parseDateToMap(
								date,
								"yyyy-MM-dd"));
					}
				} catch (ParseException e) {
					// An unparseable date extra only logs and leaves the date view unchanged.
					e.printStackTrace();
				}
			}
			
		}
	
		dateView.setOnDateChangedListener(new BaseDateSelectListener(this));

		// Must run after initListeners, because it passes the two listener fields to the views; if
		// those fields were still null, the pickers would get null callbacks.
		setupPickers();
		selectedMap = dateView.getTagMap();
		// Runs in both modes when the employee view has employee info set by this point.
		if (employeeView.getEmpInfo() != null) {
			queryExistingPlan(employeeView.getEmpInfo().id,
					dateView.formatDate("yyyy-MM-dd"));
		}
	}
	
	/**
	 * In modify mode the date picker gets no click dialog here, while the employee picker always
	 * does; dialogTitle is passed as it stands.
	 */
	final void setupPickers(){
		if (!getIntent().getBooleanExtra("isModify", false)) {
			dateView.setOnPickDateClickDialog(dialogTitle, dateClickListener);
		}
		employeeView.setOnSelectClickDialog(dialogTitle, employeeClickListener);
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		employeeClickListener = new EmployeeListCallback(this);
		dateClickListener = new BaseDateCallback(this);
	}

	/**
	 * 提交按钮点击监听器
	 */
	private void onSubmitClicked() {
			// A null tag map means no date is chosen; the toast shows the date field's label.
			if (dateView.getTagMap() == null) {
				CustomToast.showToast(this, dateView.getLabelText(),
						Toast.LENGTH_SHORT);
				return;
			}

			boolean shouldCheckRepeat = false;
			if (getIntent().getBooleanExtra("isModify", false)) {
				// In modify mode the plan is rebuilt from the intent's info on every click, so the
				// employee and customer it carries are never overwritten below.
				plan = new VisitInfo((VisitInfo) getIntent().getSerializableExtra("info"));
				// If the chosen date equals the stored one, the submit goes straight to
				// submitPlan; any other date routes through updatePlan and handler case 1.
				shouldCheckRepeat = !dateView.formatDate("yyyy-MM-dd").equals(
						plan.contactName);
			} else {
				if (employeeView.getEmpInfo() == null) {
					CustomToast.showToast(this, employeeView.getLabelText(),
							Toast.LENGTH_SHORT);
					return;
				}
				if (customerMultView.getItems().size() == 0) {
					CustomToast.showToast(this,
							getString(R.string.pleaseSelect) + customerMultView.getLabel(),
							Toast.LENGTH_SHORT);
					return;
				}
				shouldCheckRepeat = false;
				// In create mode the plan object is kept across clicks, so a retry after a failed
				// submit overwrites the same instance.
				if (plan == null) {
					plan = new VisitInfo();
				}
			}
			plan.contactName = dateView.formatDate("yyyy-MM-dd");
			if (!getIntent().getBooleanExtra("isModify", false)) {
				plan.visitStatus = employeeView.getEmpInfo().id;
				// All selected customers go into the single status field through getSelectedIds.
				plan.status = customerMultView.getSelectedIds();
			}
			plan.visitType = contentView.getText().toString();
			if (getIntent().getBooleanExtra("isModify", false)
					&& shouldCheckRepeat) {
				updatePlan();

			} else {
				// 新增，或拜访日期未发生改变的修改，直接提交
				submitPlan(plan);
			}
	}

	/**
	 * 查询新日期下该人员已有的拜访计划
	 */
	private void updatePlan() {
		String token = LoginConfig.getInstance().getToken(this);
		HashMap<String, String> conditions_map = new HashMap<String, String>();
		// Asks for the chosen employee's plans on the new date; the reply is handled as case 1.
		conditions_map.put("conditions.date", dateView.formatDate("yyyy-MM-dd"));
		conditions_map.put("conditions.userId", employeeView.getEmpInfo().id);
		GetUserVisitPlansRequest request = new GetUserVisitPlansRequest(token,
				conditions_map);
		VisitRequestThread thread = new VisitRequestThread(handler, request);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
			// The top-left image calls back() without saving.
			back();
			break;
		case R.id.visit_topbar_tv_right:
			onSubmitClicked();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		// Must precede initViews, which passes these listeners to the pickers through
		// setupPickers.
		initListeners();
		handler = new PlanHandler(this);
		context = this;
		setContentView(R.layout.visit_new_plan_layout_standard);
		initViews();

	}

	/**
	 * Resolved once, when the class is initialized, through the application instance, so it does
	 * not follow a later change of language.
	 */
	static final String changeVisitorTips = ExmobiApp.getInstance().getString(R.string.change_visitor_tips_2);
	String dialogTitle  = null;
	private CustomerSelectView_Vertical customerSingleView;
}
