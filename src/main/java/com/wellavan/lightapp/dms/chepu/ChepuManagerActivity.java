/*
 * Lists the user's visit plans for this module and lets the user start a new visit by choosing a
 * customer. onCreate builds the handler and the views, shows a progress dialog and starts
 * CustomerLoader with a refresh listener that is given this activity. loadVisits runs a
 * GetSelfPlansRequest on a VisitRequestThread, which reports back through the handler. The
 * top-right text opens customer selection unless a setting forbids several visits at once and an
 * unfinished visit of type "2" exists. In that case a confirm dialog appears, and selectedVisit
 * holds that visit for openVisitDetail. Returning from request codes 206 or 102 reloads the
 * visits.
 */
package com.wellavan.lightapp.dms.chepu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.chepu.adapter.VisitPlanAdapter;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.api.GetSelfPlansRequest;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 描述：拜访管理页面
 */
public class ChepuManagerActivity extends WqBaseActivity implements View.OnClickListener {

	/**
	 * The login token from LoginConfig, sent as the user argument of the plans request.
	 */
	private String userId;

	NoNetView noNetView;
	LinearLayout hasDataLayout, noDataLayout;
	ArrayList<VisitPlan> visitList;
	VisitPlanAdapter adapter;

	VisitPlan selectedVisit;
	/**
	 * A random identifier created once per activity instance.
	 */
	public final String requestId = UUID.randomUUID().toString();
	Context context;
	TextView hintView;

	private Handler handler; //消息处理器

	//拜访数据处理
	private void initHandler() {
		// Must exist before any load starts, because loadVisits hands it to the worker thread.
		handler = new ChepuManagerDataHandler(this);
	}

	//初始化控件
	private void initViews() {
		((ImageView)findViewById(R.id.visit_topbar_img_left)).setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.visit_topbar_tv_center);

		// Hides map, plan and add buttons that this screen does not use; the hint is INVISIBLE so
		// it still keeps its space.
		findViewById(R.id.btnMap).setVisibility(View.GONE);
		findViewById(R.id.id_chexiao_relay).setVisibility(View.GONE);
		hintView = (TextView) findViewById(R.id.id_chexiao_hint);
		hintView.setText(getString(R.string.chepu_str_recordhint));
		hintView.setVisibility(View.INVISIBLE);

		Button btn = (Button) findViewById(R.id.btn_visit_record);

		// The record button is stretched to the full row width, since the buttons beside it are
		// hidden.
		btn.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		btn.setOnClickListener(this);
		// The title comes from the "title" extra, with a default string when the extra is null or
		// empty.
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			title.setText(R.string.chepu_str_title);
		} else {
			title.setText(getIntent().getStringExtra("title"));
		}
		TextView rightText = (TextView)findViewById(R.id.visit_topbar_tv_right);
		rightText.setOnClickListener(this);
		rightText.setText(getString(R.string.chexiao_str_opt_customer));

		TextView nodatahintText = (TextView)findViewById(R.id.visit_visitmanager_tv_nodatahint);
		nodatahintText.setText(R.string.chepu_str_norecord);

		findViewById(R.id.btnAddTempPlan).setVisibility(View.GONE);
		findViewById(R.id.btnAddPlan).setVisibility(View.GONE);
		findViewById(R.id.btnPlan).setVisibility(View.GONE);
		findViewById(R.id.line11).setVisibility(View.GONE);

		// Same view as btn above, fetched again to set its label.
		Button recordBut = (Button)findViewById(R.id.btn_visit_record);
		recordBut.setText(getString(R.string.chepu_str_records));

		CustomListview listView = (CustomListview)
				findViewById(R.id.visit_visitmanager_listView);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		hasDataLayout = (LinearLayout)findViewById(R.id.visit_visitmanager_ll_hasdata);
		noDataLayout = (LinearLayout)findViewById(R.id.visit_visitmanager_ll_nodata);
		// The data layout stays hidden until data arrives.
		hasDataLayout.setVisibility(View.INVISIBLE);

		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);

		LinearLayout layout = (LinearLayout) findViewById(R.id.visit_senior_lay_plan_tip);
		layout.setVisibility(View.GONE);

		// visitList must already exist here; onCreate creates it before calling initViews.
		adapter = new VisitPlanAdapter(this, visitList);
		listView.setAdapter(adapter);
		listView.onRefreshComplete();
		listView.setOnItemClickListener(new ChepuManagerItemClickListener(this));
	}

	/**
	 * 加载拜访数据
	 */
	final void loadVisits() {
		//获取员工拜访计划
		GetSelfPlansRequest request = new GetSelfPlansRequest(userId, "3");
		// The request runs on its own thread, so this returns at once and results come back
		// through handler.
		VisitRequestThread thread = new VisitRequestThread(handler, request);
		thread.start();
	}

	/**
	 * 显示客户选择页面
	 */
	private void openCustomerSelect() {
		// Selection is skipped entirely while checkVisitLimit finds an unfinished visit; the
		// result returns under request code 206.
		if (!checkVisitLimit()) {
			Intent intent = new Intent(context, OfflineCmSelectActivity.class);
			CmSelectParam param = new CmSelectParam();
			// The selector gets ChepuProcessSelectActivity's class name, the "from_chepu" tag and
			// needLocation false.
			param.activityClassName = ChepuProcessSelectActivity.class.getName();
			param.fromTag = "from_chepu";
			param.needLocation = false;

			Bundle bundle = new Bundle();
			bundle.putSerializable("param", param);
			intent.putExtras(bundle);
			startActivityForResult(intent, 206);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	/**
	 * 检查是否有未完成的临时拜访（不允许同时拜访多家时），有则弹出提示
	 * @return 是否有未完成的拜访
	 */
	private boolean checkVisitLimit() {
	    boolean hasNoFinish = false;
	    // Cleared first so a visit found on an earlier check is not opened by mistake.
	    selectedVisit = null;
	    HashMap<String, HashMap<String, String>> allSettings = LoginConfig.getInstance().getParams(context);
	    HashMap<String, String> visit_setting = allSettings.get("senorvisit");
	    String visit_can_visit_many = visit_setting != null ? visit_setting.get("visit_can_visit_many") : "";
	    // The check runs only when the setting is exactly "0"; a missing settings map or key gives
	    // "" or null and skips it.
	    if ("0".equals(visit_can_visit_many)) {
	        for (int i = 0; visitList != null && i < visitList.size(); ++i) {
	            VisitPlan visit = visitList.get(i);
	            // The first visit with visitType "2" and isFinished other than "1" (null counts as
	            // unfinished) blocks a new visit. For example, [type "1", type "2" with isFinished
	            // "0"] selects the second one.
	            if ("2".equals(visit.visitType)
	                    && !"1".equals(visit.isFinished)) {
	                hasNoFinish = true;
	                selectedVisit = visit;
	                break;
	            }
	        }
	    }

		if (hasNoFinish) {
	         // The dialog is built once with a fixed message and reused on later checks.
	         if(dialog == null) {
	            String message = context.getString(R.string.cant_visit_many_tips);
	            dialog = new ConfirmDialog(context,
	                                       "",
	                                       message,
	                                       ConfirmDialog.TYPE_CONFIRM,
	                                       new ChepuManagerDialogClickListener(this));
	        }
	        dialog.show();
	    }
		
		return hasNoFinish;
	}

	private ConfirmDialog dialog;
	
	/**
	 * 显示拜访详情
	 */
	final void openVisitDetail() {
		// Does nothing when no blocking visit was found; the visit's fields go out as extras
		// tagged "visitRecordDetail" under request code 102.
		if (selectedVisit != null) {
			Intent intent = new Intent(context, ChepuProcessSelectActivity.class);
			intent.putExtra("customerInfo", selectedVisit.customerInfo);
			intent.putExtra("visitId", selectedVisit.visitId);
			intent.putExtra("visitStatus", selectedVisit.visitStatus);
			intent.putExtra("isFinished", selectedVisit.isFinished);
			intent.putExtra("visitor", selectedVisit.visitor);
			intent.putExtra("from", "visitRecordDetail");
			intent.putExtra("visitType", selectedVisit.visitType);

			startActivityForResult(intent, 102);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	/**
	 * 返回重写
	 */
	@Override
	public void back() {
		// Always reports RESULT_OK to the caller before closing.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_right_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Both codes reload the list whatever the resultCode, behind a progress dialog.
			case 206: //客户选择
			case 102:
				//重新加载数据
				showProgressDialog(getString(R.string.net_connectting));
				loadVisits();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.visit_topbar_img_left: //返回按钮
				this.back();
				break;
			case R.id.id_newkaoqin_tv_reloaddata: //无网络状态显示视图重新加载
				showProgressDialog(getString(R.string.net_connectting));
				loadVisits();
				break;
			case R.id.btn_visit_record: //查看记录
				// Started without a result, so returning from records does not reload the list.
				startActivity(new Intent(this, ChepuRecordActivity.class));
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				break;
			case R.id.visit_topbar_tv_right: //打开客户选择页面
				openCustomerSelect();
				break;
			default:
				break;
		}
	}

	// 拜访列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stored before any helper runs, since checkVisitLimit and the intents use context.
		this.context = this;
		//无标题
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_senior_layout_visitmanager);

		//获取用户id
		userId = LoginConfig.getInstance().getToken(this);
		// An empty list is created here so the adapter in initViews has a list to bind to.
		visitList = new ArrayList<VisitPlan>();

		initHandler();
		initViews();

		// The progress dialog is shown before customers start loading.
		showProgressDialog(getString(R.string.net_connectting));
		CustomerLoader.loadCustomers(this, false, false, new ChepuManagerRefreshListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
