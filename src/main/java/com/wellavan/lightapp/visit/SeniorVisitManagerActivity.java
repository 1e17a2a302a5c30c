/*
 * Screen that lists visit plans and temporary visits and opens the screens that work on them.
 * onCreate reads the login token and the ischexiao flag, builds the views and adapter, shows a
 * progress dialog and starts a customer load with a ManagerRefreshListener. The visit list is
 * fetched by requestVisitList on a background VisitRequestThread that is given this activity's
 * handler. Each child screen is started with its own request code, and onActivityResult refetches
 * the list for those codes, some only when the child reports isModify. visitList drives the map,
 * record, analytics and visit-limit logic, while the adapter is built on tempVisitList.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.ConfirmDialog.ButtonClickListener;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.SeniorCustomerDetailActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerLoader.ScrmCustomerLoadedListener;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter;
import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter.OnCrcDetailsClickListener;
import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter.OnCurrentClickedListener;
import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter.OnVisitItemClickListener;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.GetSelfPlansRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SeniorVisitManagerActivity extends WqBaseActivity implements
		View.OnClickListener {
	
	/**
	 * Set to this activity in onCreate and used as the Context for intents, toasts, the customer
	 * loader and the confirm dialog.
	 */
	Context context;
	CustomListview listView;
	/** 有拜访时的布局 */
	LinearLayout hasDataLayout;
	/** 无拜访时的布局 */
	LinearLayout noDataLayout;
	/**
	 * Passed to every VisitRequestThread started here, so initHandler has to run before the first
	 * requestVisitList call.
	 */
	private Handler handler;
	/**
	 * Read once in onCreate and sent with every list request.
	 */
	private String authCode;
	/** 拜访列表 */
	public ArrayList<VisitPlan> visitList;
	/**
	 * The list instance the adapter is constructed with; visitList is a separate list read by the
	 * click handlers and checkCanVisitMany.
	 */
	ArrayList<VisitPlan> tempVisitList;
	SeniorVisitPlanAdapter adapter;
	NoNetView noNetView;
	private LinearLayout planTipLayout;
	private TextView planTipView;
	/** 拜访计划统计提示文字 */
	private String planTip = ExmobiApp.getInstance().getString(R.string.plan_tip_1);
	/**
	 * Taken from the ischexiao extra in onCreate and forwarded to each screen started here; it
	 * also picks the request status code, the record button label, and lets finished plans be
	 * reopened from the list.
	 */
	private boolean isCheXiao = false;
	
	/**
	 * First unfinished visit found by checkCanVisitMany; the dialog's OK button resumes it and
	 * Cancel clears it.
	 */
	VisitPlan currentVisit = null;
	
	/**
	 * Created lazily and only once in checkCanVisitMany, then reused; its listener reads
	 * currentVisit at click time, so it always acts on the most recent match.
	 */
	private ConfirmDialog dialog;

	
	private void initHandler() {
		handler = new SeniorVisitManagerHandler(this);
	}

	/**
	 * Opens the visit process screen for one plan with request code 102, so its return refreshes
	 * the list. If customerInfo or any of its id, name, code or location is null, the plan's
	 * customerInfo is replaced by one built from the plan's own customer fields; for example a
	 * plan with customerInfo null and customerId set sends a customer with that id. This
	 * replacement is written back onto the plan object.
	 */
	void startVisitProcess(VisitPlan list) {
		Intent intent = new Intent(context,
				SeniorVisitProcessSelectActivity.class);
		// 客户信息不完整时，用拜访记录中的客户字段补全
		if(null == list.customerInfo || null == list.customerInfo.id || null == list.customerInfo.name
				|| null == list.customerInfo.code || null == list.customerInfo.location){
			CustomerInfo info = new CustomerInfo();
			info.id = list.customerId;
			info.name = list.customerName;
			info.code = list.customerCode;
			info.location = list.customerLocation;
			list.customerInfo = info;
		}
		intent.putExtra("customerInfo", list.customerInfo);
		intent.putExtra("visitId", list.id);
		intent.putExtra("visitStatus", list.visitStatus);
		intent.putExtra("ischexiao", isCheXiao);
		// Only plans with status "1" get from=visitRecordDetail; other statuses send no from
		// extra.
		if("1".equals(list.visitStatus)) {
			intent.putExtra("from", "visitRecordDetail");
		}
		intent.putExtra("isFinished", list.isFinished);
		intent.putExtra("visitor", list.visitor);
		intent.putExtra("visitType", list.visitType);
		startActivityForResult(intent, 102);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * Counts entries and fills the summary banner. Only visitType "1" items count as plans, and a
	 * plan counts as finished only with visitStatus "1" and isFinished "1"; visitType "2" items
	 * count as temporary visits, and other types are skipped. Example: type-1 items with status
	 * 1/finished, status 2 and status 0, plus one type-2 item, give 3 plans, 1 finished and 1
	 * temporary.
	 */
	void refreshPlanStats(ArrayList<VisitPlan> adapterList) {
		if (adapterList != null) {
			int planCount = 0;
			int finishnum = 0;
			int unfinishnum = 0;
			int visitingnum = 0;
			int waitVisit = 0;
			int tempNum = 0;
			for (VisitPlan item : adapterList) {
				if ("1".equals(item.visitType)) {
					// 我的拜访计划
					planCount ++;
					if("1".equals(item.visitStatus)) {
						if("1".equals(item.isFinished)) {
							finishnum ++;
						} else {
							unfinishnum ++;
						}
					} else if("2".equals(item.visitStatus)) {
						// 拜访中
						visitingnum ++;
					} else if("0".equals(item.visitStatus)) {
						// 未拜访
						waitVisit ++;
					}
				} else if ("2".equals(item.visitType)) {
					// 临时拜访
					tempNum ++;
				}
			}
			planTipView.setText(String.format(planTip, planCount+"", finishnum+"", tempNum+""));
			// finishnum can only be non-zero when planCount is, so the banner hides exactly when
			// there are no plans and no temporary visits.
			if(planCount == 0 && finishnum == 0 && tempNum == 0) {
				planTipLayout.setVisibility(View.GONE);
			} else {
				planTipLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// A null list shows zeros and hides the banner.
			planTipView.setText(String.format(planTip, 0+"", 0+"", 0+""));
			planTipLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Binds the top bar and buttons to onClick, chooses labels from isCheXiao and the optional
	 * title extra, and wires the adapter callbacks. It must run after tempVisitList exists,
	 * because the adapter is constructed on that list.
	 */
	private void initViews() {
		ImageView backImg = (ImageView) findViewById(R.id.visit_topbar_img_left);
		backImg.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
		
		Button planBtn = (Button) findViewById(R.id.btnPlan);
		ImageView btnMap = (ImageView) findViewById(R.id.btnMap);
		Button btn_visit_record = (Button) findViewById(R.id.btn_visit_record);
		
		planBtn.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		btn_visit_record.setOnClickListener(this);
		
		if(isCheXiao){
			Button btnVisitRecord = (Button) findViewById(R.id.btn_visit_record);
			btnVisitRecord.setText(getString(R.string.chexiao_str_storerecords));
		} else {
			Button btnVisitRecord = (Button) findViewById(R.id.btn_visit_record);
			btnVisitRecord.setText(getString(R.string.label_visit_32));
		}

		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			titleView.setText(R.string.visit_str_visitplans);
		} else {
			titleView.setText(getIntent().getStringExtra("title"));
		}

		TextView topRightTV = (TextView) findViewById(R.id.visit_topbar_tv_right);
		Button btnAddTempPlan = (Button) findViewById(R.id.btnAddTempPlan);
		topRightTV.setOnClickListener(this);
		topRightTV.setText(getString(R.string.visit_str_visittemporary));
		topRightTV.setTextColor(Color.rgb(0x1a, 0x1a, 0x1a));
		btnAddTempPlan.setText(getString(R.string.label_visit_30_1));

		listView = (CustomListview) findViewById(R.id.visit_visitmanager_listView);
		listView.init();

		hasDataLayout = (LinearLayout) findViewById(R.id.visit_visitmanager_ll_hasdata);
		noDataLayout = (LinearLayout) findViewById(R.id.visit_visitmanager_ll_nodata);
		
		// INVISIBLE rather than GONE, so the data area keeps its layout space while hidden.
		hasDataLayout.setVisibility(View.INVISIBLE);
		
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The reload button's clicks reach onClick, where the id_newkaoqin_tv_reloaddata case
		// shows progress and refetches the list.
		noNetView.reloadButton.setOnClickListener(this);
		
		planTipLayout = (LinearLayout) findViewById(R.id.visit_senior_lay_plan_tip);
		planTipView = (TextView) findViewById(R.id.visit_senior_tv_plan_tip);

		adapter = new SeniorVisitPlanAdapter(this, tempVisitList, isCheXiao);
		listView.setAdapter(adapter);
		
		adapter.setOnVisitListener(new OnVisitItemClickListener() {
		
			@Override
			public void startVisitItemClick(VisitPlan list) {
				// Finished plans (isFinished "1") are refused with a toast, except in isCheXiao
				// mode where they can be opened again.
				if("1".equals(list.isFinished)
						&& !isCheXiao) {
					// 拜访结束 的拜访计划不允许拜访
					CustomToast.showToast(context, getString(R.string.label_visit_39), 0);
					return;
				}

				startVisitProcess(list);
			}

		});
		adapter.setOnDetailListener(new OnCrcDetailsClickListener() {
			
			@Override
			public void onCrcDetailsClickListener(CustomerInfo cm) {
				// Only the customer's id is used here; the full record is loaded by that id, the
				// first result opens the detail screen, and a null or empty result shows an error
				// toast.
				showProgressDialog(getString(R.string.net_connectting));
				CustomerLoader.loadCustomersOfScrm(SeniorVisitManagerActivity.this, cm.id, new ScrmCustomerLoadedListener() {
					
					@Override
					public void onCustomersLoaded(List<CustomerInfo> cms) {
						dismissProgressDialog();
						if(cms != null && cms.size()>0) {
							CustomerInfo cm = cms.get(0);
							SeniorCustomerDetailActivity.actionStart(SeniorVisitManagerActivity.this, 0, cm, false);
						} else {
							CustomToast.showToast(context, context.getString(R.string.customer_error_default_text), 0);
						}
					}
				});
				
			}
		});
		adapter.setOnPositionListener(new OnCurrentClickedListener() {
			
			@Override
			public void onCurrentListener(int postion) {
				// Scrolls the list to the position the adapter reports.
				listView.setSelection(postion);
			}
		});
	}

	/**
	 * Starts a new fetch on its own thread, with status "2" in isCheXiao mode and "1" otherwise.
	 * Callers show the progress dialog first; this method neither shows nor dismisses it.
	 */
	final void requestVisitList() {
		
		String visitStatus = isCheXiao ? "2":"1";
		
		GetSelfPlansRequest request = new GetSelfPlansRequest(authCode, visitStatus);
		VisitRequestThread thread = new VisitRequestThread(handler, request);
		thread.start();
	}
	

	@Override
	public void back() {
		// RESULT_OK is reported on every exit through back(), before finishing with the reverse
		// slide animation.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 101:
			showProgressDialog(getString(R.string.net_connectting));
			requestVisitList();
			break;

		case 102:
			// 拜访流程结束,刷新列表
			showProgressDialog(getString(R.string.net_connectting));
			requestVisitList();
			break;

		case 201:
			if (data != null
					&& data.getBooleanExtra("isModify", false) == true) {
				showProgressDialog(getString(R.string.net_connectting));
				requestVisitList();
			}

			// 拜访计划新增

			break;
		case 203:
			// 计划管理返回,刷新列表
			showProgressDialog(getString(R.string.net_connectting));
			requestVisitList();
			break;
		case 205:
			if (data != null
					&& data.getBooleanExtra("isModify", false) == true) {
				showProgressDialog(getString(R.string.net_connectting));
				requestVisitList();
			}
			break;
		case 206:
			// 临时拜访返回刷新列表
			showProgressDialog(getString(R.string.net_connectting));
			requestVisitList();
			break;
		case 209:
			// 地图模式返回,刷新列表
			if (data != null && data.getBooleanExtra("isModify", false) == true) {
				showProgressDialog(getString(R.string.net_connectting));
				requestVisitList();
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
			back();
			break;
		case R.id.btnPlan:
			// 计划管理按钮
			if (visitList != null && visitList.size() > 0) {
				MobclickAgent.onEvent(this, "seniorVisit_hasPlan_planManager");
			} else {
				MobclickAgent.onEvent(this, "seniorVisit_noPlan_planManager");
			}
			intent = new Intent(context, SeniorVisitPlanManagerActivity.class);
			intent.putExtra("ischexiao", isCheXiao);
			startActivityForResult(intent, 203);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btnMap:
			// 地图模式
			if (visitList != null && visitList.size() > 0) {
				MobclickAgent.onEvent(this, "seniorVisit_hasPlan_map");
			}
			// With no plans the map is refused; the hasPlan event above has already been sent only
			// in the non-empty case.
			if (visitList == null || visitList.size() == 0) {
				// 没有计划时，无法进入地图模式
				CustomToast.showToast(SeniorVisitManagerActivity.this,
						SeniorVisitManagerActivity.this
								.getString(R.string.no_visit_records_tips), 0);
				return;
			}
			
			// Only plans whose customerLocation contains a comma go to the map, e.g. "30.1,120.2"
			// qualifies while an empty value does not; the whole visitList is sent as allList
			// beside it.
			ArrayList<VisitPlan> tempList = new ArrayList<VisitPlan>();
			for (int i = 0; i < visitList.size(); i++) {
				VisitPlan info = visitList.get(i);
				
				if(!TextUtils.isEmpty(info.customerLocation) && info.customerLocation.contains(",")) {
					tempList.add(info);
				}
			}
			
			if(tempList.size() == 0) {
				CustomToast.showToast(SeniorVisitManagerActivity.this,
						SeniorVisitManagerActivity.this
								.getString(R.string.no_cm_addr_tips), Toast.LENGTH_SHORT);
				return;
			}
			
			intent = new Intent(context, SeniorVisitPlanMapActivity.class);
			intent.putExtra("list", tempList);
			intent.putExtra("allList", visitList);
			intent.putExtra("draw_line_between_points", true);
			intent.putExtra("ischexiao", isCheXiao);
			startActivityForResult(intent, 209);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btnAddPlan:
			// 增加一条计划
			MobclickAgent.onEvent(this, "seniorVisit_noPlan_addPlan");
			intent = new Intent(context, SeniorVisitNewPlanActivity.class);
			intent.putExtra("ischexiao", isCheXiao);
			intent.putExtra("userId", LoginConfig.getInstance().getPersonUserId(this));
			// Today's date in yyyy-MM-dd with a fixed locale, so the digits don't depend on the
			// device setting.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			intent.putExtra("date", sdf.format(new Date(System.currentTimeMillis())));
			startActivityForResult(intent, 201);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btnAddTempPlan:
			// 无计划时添加临时拜访
			MobclickAgent.onEvent(this, "seniorVisit_noPlan_addTemp");
			startTempVisit();

			break;
		case R.id.visit_topbar_tv_right:
			// 顶部按钮添加临时拜访
			if (visitList != null && visitList.size() > 0) {
				MobclickAgent.onEvent(this, "seniorVisit_hasPlan_addTemp_top");
			} else {
				MobclickAgent.onEvent(this, "seniorVisit_noPlan_addTemp_top");
			}
			
			startTempVisit();
			
			break;
		case R.id.btn_visit_record:
			if (visitList != null && visitList.size() > 0) {
				MobclickAgent.onEvent(this, "seniorVisit_hasPlan_record");
			} else {
				MobclickAgent.onEvent(this, "seniorVisit_noPlan_record");
			}
			
			intent = new Intent(this, SeniorVisitRecordActivity.class);
			intent.putExtra("ischexiao", isCheXiao);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			// 重新请求数据
			showProgressDialog(getString(R.string.net_connectting));
			requestVisitList();
			break;
		}
	}

	/**
	 * Opens the customer picker for a new temporary visit with request code 206 unless
	 * checkCanVisitMany finds an unfinished visit, in which case its dialog is already showing and
	 * nothing is started. The picker is told to continue to the visit process screen when a
	 * customer is chosen.
	 */
	private void startTempVisit() {
	    if(!checkCanVisitMany()) {
			// 添加临时拜访，跳转到客户选择页面
			Intent it = new Intent(context, OfflineCmSelectActivity.class);
			CmSelectParam param = new CmSelectParam();
			// 指定选择完后，跳转到拜访界面
			param.targetActivity = SeniorVisitProcessSelectActivity.class.getName();

			// 标记由优拜访流程启动客户选择
			param.from = "from_senior_visit";
			param.fromVisit = true;
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", param);
			// 是否是车销
			bundle.putBoolean("ischexiao", isCheXiao);
			it.putExtras(bundle);
			startActivityForResult(it, 206);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	/**
	 * 最多拜访判断
	 * @return 存在未结束的拜访、不能再拜访时为 true
	 */
	final boolean checkCanVisitMany(){
		// The limit applies only when the senorvisit config group has visit_can_visit_many "0"; a
		// missing group or any other value returns false without showing a dialog.
		HashMap<String, HashMap<String, String>> params = LoginConfig.getInstance().getParams(context);
		HashMap<String, String> visitParams = params.get("senorvisit");
		if(null != visitParams && "0".equals(visitParams.get("visit_can_visit_many"))){
			boolean canNotVisitMany = false;
			// The first blocking item wins: a type "1" plan with status "1" that isn't finished,
			// or any unfinished type "2" visit. A null visitList finds nothing and returns false.
			for(int i = 0; visitList != null && i < visitList.size(); i++) {
				VisitPlan item = visitList.get(i);
				if("1".equals(item.visitType)) {
					if("1".equals(item.visitStatus) && !"1".equals(item.isFinished)) {
						currentVisit = item;
						canNotVisitMany = true;
						break;
					}
				} else if("2".equals(item.visitType)) {
					if(!"1".equals(item.isFinished)) {
						currentVisit = item;
						canNotVisitMany = true;
						break;
					}
				}
			}
			if(canNotVisitMany) {
				// Later calls only re-show the existing dialog, since its listener reads
				// currentVisit when clicked rather than capturing it.
				if(null == dialog){
					String tips = context.getString(R.string.cant_visit_many_tips);
					dialog = new ConfirmDialog(context, "", tips,
							ConfirmDialog.DIALOG_STYLE, new ButtonClickListener() {
						
						@Override
						public void onOkButtonClick() {
							dialog.dismiss();
							// 我的拜访计划
							if("1".equals(currentVisit.visitType)) {
								if("1".equals(currentVisit.visitStatus) && !"1".equals(currentVisit.isFinished)) {
									startVisitProcess(currentVisit);
								}
							} else if("2".equals(currentVisit.visitType)) {
								// 临时拜访
								if(!"1".equals(currentVisit.isFinished)) {
									startVisitProcess(currentVisit);
								}
							}
							
						}
						
						@Override
						public void onCancelButtonClick() {
							dialog.dismiss();
							currentVisit = null;
						}
					});
				}
				
				dialog.show();
			}
			return canNotVisitMany;
		}
		
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: isCheXiao is read before initViews uses it, both lists exist before the
		// adapter is built, and the handler exists before any request. The visit list is not
		// requested here; a progress dialog is shown and the customer load is given a
		// ManagerRefreshListener holding this activity.
		super.onCreate(savedInstanceState);

		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_senior_layout_visitmanager_new);
		// The login token is what is sent as the auth code in the list request.
		authCode = LoginConfig.getInstance().getToken(this);
		isCheXiao = getIntent().getBooleanExtra("ischexiao", false);

		visitList = new ArrayList<VisitPlan>();
		tempVisitList = new ArrayList<VisitPlan>();
		
		initHandler();
		initViews();

		showProgressDialog(getString(R.string.net_connectting));

		CustomerLoader.loadCustomers(this, false, false,
				new ManagerRefreshListener(this));

	}

	
	
}
