/*
 * Entry page of the visit module: it shows the user's visit plans in a list and routes to the
 * search, new plan, temporary visit, record and plan management pages. onCreate reads the login
 * token, builds the views and starts a customer load whose progress goes to
 * VisitManagerProgressCallback. loadPlans runs GetUserVisitPlansRequest on a VisitRequestThread,
 * and the result comes back through VisitManagerHandler, which holds this activity. plans is the
 * same list handed to VisitPlanAdapter. The click handlers also check plans to choose an analytics
 * event, and the search page receives it.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.api.GetUserVisitPlansRequest;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitPlanAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拜访首页
 * 
 */
public class VisitManagerActivity extends WqBaseActivity implements View.OnClickListener {

	// ------View------\\
	ListView listView;
	LinearLayout dataLayout;
	LinearLayout noDataLayout;
	TextView countView;

	NoNetView noNetView;
	// ------Data------\\
	VisitPlanAdapter planAdapter;
	ArrayList<VisitInfo> plans;
	/**
	 * Any nonzero value makes onResume call loadPlans; 0 skips the reload.
	 */
	int needReload = 0;
	private String loginToken;
	/**
	 * One map is reused by every loadPlans call; the plan status key is rewritten each time.
	 */
	private HashMap<String, String> params;
	private Handler handler;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_layout_visitmanager);
		// 获取loginToken
		loginToken = LoginConfig.getInstance().getToken(this);
		// 实例化请求时参数对象
		params = new HashMap<String, String>();
		// 拜访计划列表
		plans = new ArrayList<VisitInfo>();
		// 初始化handler
		initHandler();
		// 初始化View
		initViews();
		// 加载所有客户
		CustomerLoader.load(this, false, false, new VisitManagerProgressCallback(this));
	}

	@Override
	protected void onResume() {

		// Runs on every resume, including the first one after onCreate, whenever needReload is
		// nonzero.
		if (needReload != 0) {
			loadPlans();
		}
		super.onResume();
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {
		handler = new VisitManagerHandler(this);
	}

	/**
	 * 初始化View，设置监听器
	 */
	private void initViews() {
		findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.visit_topbar_tv_center);
		// A missing or empty "title" extra falls back to the default title string.
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			titleTv.setText(R.string.cmlabel_title);
		} else {
			titleTv.setText(getIntent().getStringExtra("title"));
		}
		TextView rightBtn = (TextView) findViewById(R.id.visit_topbar_tv_right);
		rightBtn.setOnClickListener(this);
		rightBtn.setText(getString(R.string.cmlabel_temp));
		// RGB(26, 26, 26) is a near-black text colour.
		rightBtn.setTextColor(Color.rgb(26, 26, 26));
		findViewById(R.id.btnSearch).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.visit_visitmanager_listView);
		countView = (TextView) findViewById(R.id.cusCount);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		dataLayout = (LinearLayout) findViewById(R.id.visit_visitmanager_ll_hasdata);
		noDataLayout = (LinearLayout) findViewById(R.id.visit_visitmanager_ll_nodata);
		// INVISIBLE rather than GONE, so the data area keeps its space while hidden.
		dataLayout.setVisibility(View.INVISIBLE);
		// The adapter is built on the plans field, so plans must already exist; onCreate creates
		// it before initViews.
		planAdapter = new VisitPlanAdapter(this, plans);
		listView.setAdapter(planAdapter);
		planAdapter.setVisitListener(new VisitManagerPlanClickListener(this));
		planAdapter.setDetailListener(new VisitManagerCrcClickListener(this));
		planAdapter.setItemClickListener(new VisitManagerScrollListener(this));
	}

	/**
	 * 加载拜访计划
	 */
	final void loadPlans() {
		showProgressDialog(getString(R.string.net_connectting));
		// Fixed status filter sent with every plan request.
		params.put("conditions.planStatus", "1");
		// 请求拜访计划
		GetUserVisitPlansRequest req = new GetUserVisitPlansRequest(loginToken, params);
		// The request runs off the main thread and reports back through handler; nothing in this
		// method closes the progress dialog opened above.
		VisitRequestThread reqThread = new VisitRequestThread(handler, req);
		reqThread.start();
	}

	/** 开启新增计划页面 **/
	private void openNewPlan() {
		Intent intent = new Intent(context, VisitNewPlanActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/** 开启临时拜访的客户选择页面 **/
	private void openTempPlan() {
		Intent intent = new Intent(context, OfflineCmSelectActivity.class);
		// 全局搜索参数对象
		CmSelectParam param = new CmSelectParam();
		// 设置目标页面的全限定名
		param.targetClassName = VisitPlanActivity.class.getName();
		param.source = "nothing";

		Bundle mBundle = new Bundle();
		mBundle.putSerializable("param", param);
		intent.putExtras(mBundle);

		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void back() {
		// Returns RESULT_OK to the caller on every back navigation.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
			back();
			break;
		case R.id.visit_topbar_tv_right:
			// The same click sends a different event depending on whether any plan is loaded; a
			// null list counts as no plans.
			if (plans != null && plans.size() > 0) {
				MobclickAgent.onEvent(this, "customerVisit_hasPlan_addTemp_top");
			} else {
				MobclickAgent.onEvent(this, "customerVisit_noPlan_addTemp_top");
			}
			openTempPlan();
			break;
		case R.id.btnAddPlan:
			// An event is sent only when there are no plans; with plans the page opens without
			// one.
			if (plans == null || plans.size() <= 0) {
				MobclickAgent.onEvent(this, "customerVisit_noPlan_addPlan");
			}
			openNewPlan();
			break;
		case R.id.btnAddTempPlan:
			if (plans == null || plans.size() <= 0) {
				MobclickAgent.onEvent(this, "customerVisit_noPlan_addTemp");
			}
			openTempPlan();
			break;
		case R.id.btnSearch:
			Intent intent = new Intent(context, VisitSearchActivity.class);
			// The ArrayList travels as a Serializable extra, so its VisitInfo elements must be
			// serializable for the intent to be delivered.
			intent.putExtra("list", plans);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		// The intent variable declared in the btnSearch case is still in scope here because all
		// cases share one block, so below it is assigned, not redeclared.
		case R.id.btnRecord: {
			if (plans != null && plans.size() > 0) {
				MobclickAgent.onEvent(this, "customerVisit_hasPlan_record");
			} else {
				MobclickAgent.onEvent(this, "customerVisit_noPlan_record");
			}
			// 进入拜访记录页面
			intent = new Intent(context, VisitRecordActivity.class);
			intent.putExtra("title", getString(R.string.cmlabel_record));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
			break;
		case R.id.btnPlan: {
			if (plans != null && plans.size() > 0) {
				MobclickAgent.onEvent(this, "customerVisit_hasPlan_planManager");
			} else {
				MobclickAgent.onEvent(this, "customerVisit_noPlan_planManager");
			}
			// 进入计划管理页面
			Intent imi = new Intent(context, VisitPlanManagerActivity.class);
			startActivity(imi);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
			break;
		// Retry from the no-network view reloads the plans.
		case R.id.id_newkaoqin_tv_reloaddata:
			// 重试
			loadPlans();
			break;
		default:
			break;
		}
	}

}
