/*
 * Lists the current user's sales plans and visit records, with a summary line and buttons that
 * open related screens. onCreate first syncs customers, then calls loadPlans whether or not the
 * sync worked. loadPlans runs a request on a RequestThread, and the result comes back as a Message
 * to handler. The handler hides the progress dialog, replaces the shared items list in place and
 * switches between the data, no-data and no-network views. Screens started for a result come back
 * through onActivityResult. Depending on the request code, it reloads the plans every time or only
 * when the returned intent sets "isModify".
 */
package com.wellavan.lightapp.chexiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.ChexiaoPlanAdapter;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerQueryParam;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtils;
import com.wellavan.lightapp.visit.senior.VisitRecord;
import com.wellavan.lightapp.visit.net.ReqConstants;
import com.wellavan.lightapp.visit.net.RequestThread;
import com.wellavan.lightapp.visit.net.request.PlanListRequest3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ChexiaoSalesManagerActivity extends WqBaseActivity implements OnClickListener{
	
	private ImageView backButton;
	private TextView rightButtonView;

	private LinearLayout mapButton;
    private Button planButton;
    
    ListView listView;
    
    private TextView planHintView;
    ChexiaoPlanAdapter listAdapter;
    ArrayList items;
    
    LinearLayout noDataLayout;
    LinearLayout hasDataLayout;
    private Button recordButton;
    private TextView titleView;
    
    NoNetView noNetView;
    Context context;
    
    private String userId;
    private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 context = this;
		 ActivityHelper.register(this);
		 setContentView(R.layout.visit_senior_layout_visitmanager);
		 // This user id goes into the plan-list request. The add-plan button instead passes
		 // getUserId, a different call.
		 userId = LoginDataManager.getInstance().getUserIdBranch(this);
		 items = new ArrayList();
		 initHandler();
		 initViews();
		 // The progress dialog stays up through the customer sync and the plan request, and the
		 // handler dismisses it on the next message.
		 showProgress("网络请求中，请稍候");
		 CustomerLoader.sync(this, false, false, new CustomerLoader.OnCompleteRunnable() {

			@Override
			public void run(boolean result, boolean isonline) {
				// Plans are loaded whether or not the customer sync succeeded; a failed sync only
				// shows a toast.
				loadPlans();
				if(!result){
					ToastUtils.show(ChexiaoSalesManagerActivity.this, getString(R.string.chexiao_str_cmsync_failed));
				}
			}
		});
	}
	
	private void initHandler() {
		// Created with the no-argument constructor on the UI thread in onCreate. Messages posted
		// by RequestThread therefore run handleMessage on that thread, where touching views is
		// allowed.
		handler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Every message dismisses the progress dialog; messages with any other what value
				// do nothing more.
				dismissProgress();
				switch (msg.what) {
				// On a network failure, both data layouts are hidden and only the NoNetView with
				// its error text is shown.
				case RequestThread.REQUESTSTATE_FAIL_NETWORKNOTGOOD:
					if (noNetView != null) {
						if (noNetView.getVisibility() == View.GONE) {
							noNetView.setVisibility(View.VISIBLE);
						}
						hasDataLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.GONE);
						noNetView.showNetErrorText(getString(R.string.chexiao_str_network_error));
					}
					break;
				case ReqConstants.REQTYPE_VISIT_GET_PLANLIST:
					if (noNetView != null && noNetView.getVisibility() == View.VISIBLE) {
						noNetView.setVisibility(View.GONE);
					}
					Bundle bundle = msg.getData();
					if (bundle != null) {
						ArrayList vec = (ArrayList) bundle
								.getSerializable(ReqConstants.EXTRA_KEY_RESP_DATA);

						// A null list is treated as a server error and shows the no-data layout.
						// An empty but non-null list still shows the data layout, with zero rows
						// and zero counts.
						if (vec == null) {
							hasDataLayout.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.VISIBLE);
							ToastUtils.show(ChexiaoSalesManagerActivity.this, getString(R.string.chexiao_str_server_error));
						} else {
							// Clears and refills the same list the adapter holds, so the adapter
							// sees the new rows without being rebuilt.
							items.clear();
							items.addAll(vec);
							hasDataLayout.setVisibility(View.VISIBLE);
							noDataLayout.setVisibility(View.GONE);
							updatePlanHint(items);
							listAdapter.notifyDataSetInvalidated();
						}
					}
					break;
				}
			}
		};

	}
	
	/**
	 * Checked-out records are counted whatever their planFlag. Only planned records (planFlag "1")
	 * are split into checked-in and not checked-in. For example, records (plan 1, checkin 1,
	 * checkout 1), (plan 1, checkin 0) and (plan 0, checkout 1) give checkout 2, checkin 1 and
	 * not-checked-in 1. They fill the format string in that order.
	 */
	final void updatePlanHint(ArrayList items){
		int noCheckinCount = 0;
		int checkinCount = 0;
		int checkoutCount = 0;
		if(items != null){
			for(int i=0; i<items.size(); i++){
				VisitRecord record = (VisitRecord)items.get(i);
				if("1".equals(record.checkoutFlag))
					checkoutCount++;
				if("1".equals(record.planFlag)){
					if("1".equals(record.checkinFlag))
						checkinCount++;
					else
						noCheckinCount++;
				}
			}
		}
        
        planHintView.setText(String.format(getString(R.string.chexiao_str_planhint), String.valueOf(checkoutCount), String.valueOf(checkinCount), String.valueOf(noCheckinCount)));
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.visit_topbar_img_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
        
        planButton = (Button)findViewById(R.id.btnPlan);
        mapButton = (LinearLayout)findViewById(R.id.btnMap);
        recordButton = (Button)findViewById(R.id.btn_visit_record);
        
        planButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        
        // A non-empty "title" extra overrides the default screen title.
        if(TextUtils.isEmpty(getIntent().getStringExtra("title")))
        	titleView.setText(R.string.chexiao_str_storesales);
        else
        	titleView.setText(getIntent().getStringExtra("title"));
        
        rightButtonView = (TextView) findViewById(R.id.visit_topbar_tv_right);
        rightButtonView.setOnClickListener(this);
        rightButtonView.setText(getString(R.string.chexiao_str_opt_customer));
        
        TextView nodatahint = (TextView) findViewById(R.id.visit_visitmanager_tv_nodatahint);
        nodatahint.setText(R.string.chexiao_str_noplanhint);
        
        // The temporary-plan button is relabelled as customer selection, and its click opens the
        // same customer picker as the top-bar right button.
        Button btn1 = (Button)findViewById(R.id.btnAddTempPlan);
        btn1.setText(getString(R.string.chexiao_str_opt_customer));
        
        btn1 = (Button)findViewById(R.id.btnAddPlan);
        btn1.setText(getString(R.string.chexiao_str_opt_addplan));
        
        btn1 = (Button)findViewById(R.id.btn_visit_record);
        btn1.setText(getString(R.string.chexiao_str_storerecords));
        
		listView = (ListView) findViewById(R.id.visit_visitmanager_listView);
		hasDataLayout = (LinearLayout) findViewById(R.id.visit_visitmanager_ll_hasdata);
		noDataLayout = (LinearLayout) findViewById(R.id.visit_visitmanager_ll_nodata);
		// The data layout stays invisible until the first plan-list response decides between data
		// and no-data.
		hasDataLayout.setVisibility(View.INVISIBLE);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The reload view's click is routed to this activity's onClick.
		noNetView.reloadView.setOnClickListener(this);
		planHintView = (TextView) findViewById(R.id.visit_senior_tv_plan_tip);
		
		listAdapter = new ChexiaoPlanAdapter(this, items);
		listView.setAdapter(listAdapter);
		listAdapter.setOnMoreClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//more button click
				VisitRecord item = (VisitRecord)v.getTag();
				// checkinFlag "1" opens a read-only detail view. Otherwise a visitcategory other than
				// -1 fetches the plan detail from the network, and -1 opens the new-plan editor
				// for the record.
				if("1".equals(item.checkinFlag)){//check in completed, show update ui
					Intent intent = new Intent(context, ChexiaoSalesRecordDetailActivity.class);
					intent.putExtra("data", item);
					intent.putExtra("canmodifiy", false);
					// Request code 204 has no case in onActivityResult, so returning from the
					// read-only detail triggers no reload.
					startActivityForResult(intent, 204);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}else if(item.visitcategory != -1){//check in not complete, must get the plan detail
					showProgress("网络请求中，请稍候");
					HashMap fa = new HashMap();
					fa.put("plan_id", item.id);
					
					RequestThread thread = new RequestThread(handler, ChexiaoReqFactory.create(ChexiaoReqConstants.REQTYPE_VISITSELFPLAN_GET_PLANDETAIL, fa));
					thread.start();
				}else{
					Intent intent = new Intent(context, ChexiaoSalesNewPlanActivity.class);
					intent.putExtra("data", item);
					startActivityForResult(intent, 201);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
				
			}
			
		});
		listAdapter.setOnReportClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//report click
				VisitRecord item = (VisitRecord)v.getTag();
				showProgress("网络请求中，请稍候");
				HashMap fa = new HashMap();
				fa.put("plan_visit_id", item.checkinFlag);
				
				RequestThread thread = new RequestThread(handler, ChexiaoReqFactory.create(ChexiaoReqConstants.REQTYPE_VISIT_GET_REPORT, fa));
				thread.start();
				
			}
			
		});
		listAdapter.setOnCheckinClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//checkin button click
				VisitRecord item = (VisitRecord)v.getTag();
				
				showProgress("查看详情");
				HashMap fa = new HashMap();
				fa.put("plan_id", item.id);
				
				RequestThread thread = new RequestThread(handler, ChexiaoReqFactory.create(ChexiaoReqConstants.REQTYPE_VISIT_GET_PLANDETAIL, fa));
				thread.start();
			}
			
		});

	}
	
	final void loadPlans(){
		// The response reaches handler as a REQTYPE_VISIT_GET_PLANLIST message; callers show the
		// progress dialog first because the handler dismisses it.
		PlanListRequest3 request = new PlanListRequest3(userId, "2");
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}
	
	private void startCustomerSelect() {
		Intent intent = new Intent(context, OfflineCmSelectActivity.class);

		CustomerQueryParam qry = new CustomerQueryParam();
		// Sets up a single-select customer picker that returns as soon as one customer is picked
		// and carries this target activity name. Its request code 206 always reloads plans on
		// return.
		qry.targetActivity = ChexiaoSalesProcessSelectActivity.class.getName();
		qry.selectMode = "nothing";
		qry.singleSelect = true;
		qry.returnOnSelect = true;
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("param", qry);
		intent.putExtras(bundle);
		startActivityForResult(intent, 206);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	@Override
	public void back() {
		// Always reports RESULT_OK to the caller before finishing, with a reverse slide animation.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 102, 203 and 206 always reload. Codes 201, 205, 209 and 210 reload only when the
		// returned intent carries "isModify" true. Any other code, or a missing intent for the
		// conditional codes, changes nothing.
		switch(requestCode){
		case 102:{
			showProgress("网络请求中，请稍候");
			loadPlans();
		}
			break;
		case 201:{
			if(data != null && data.getBooleanExtra("isModify", false)){
				showProgress("网络请求中，请稍候");
				loadPlans();
			}
		}
			break;
		case 203:{
			showProgress("网络请求中，请稍候");
			loadPlans();
		}
			break;
		case 205:{
			if(data != null && data.getBooleanExtra("isModify", false)){
				showProgress("网络请求中，请稍候");
				loadPlans();
			}
		}
			break;
		case 206:{
			showProgress("网络请求中，请稍候");
			loadPlans();
		}
			break;
		case 209:{
			if(data != null && data.getBooleanExtra("isModify", false)){
				showProgress("网络请求中，请稍候");
				loadPlans();
			}
		}
			break;
		case 210:{
			if(data != null && data.getBooleanExtra("isModify", false)){
				showProgress("网络请求中，请稍候");
				loadPlans();
			}
		}
			break;
		}
		
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnAddPlan:{
			//add plan click
			Intent intent = new Intent(context, ChexiaoSalesNewPlanActivity.class);
			intent.putExtra("userId", LoginDataManager.getInstance().getUserId(this));
			long now = System.currentTimeMillis();
			// Passes today's date as a "yyyy-MM-dd" string with the China locale, together with
			// the user id, to the new-plan screen.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			intent.putExtra("date", sdf.format(new Date(now)));
			startActivityForResult(intent, 201);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
			break;
		case R.id.btnAddTempPlan:{
			//add temp plan click
			startCustomerSelect();
		}
			break;
		case R.id.btn_visit_record:{
			//visit record click
			Intent intent = new Intent(this, ChexiaoSalesRecordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
			break;
		case R.id.btnPlan:{
			Intent intent = new Intent(context, ChexiaoSalesPlanManagerActivity.class);
			startActivityForResult(intent, 203);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
			break;
		case R.id.btnMap:{
			//show map click
			if(items == null || items.size() == 0){
				ToastUtils.show(this, "请先添加车销记录后再按地图查看客户信息。");
			}else {
				ArrayList plans = new ArrayList();
				VisitRecord ir;
				for(int i=0; i<items.size(); i++){
					ir = (VisitRecord)items.get(i);
					if(TextUtils.isEmpty(ir.customerLocation) || ir.customerLocation.contains(",") == false)
						continue;
					
					plans.add(ir);
				}
				
				if(plans.size() == 0)
					ToastUtils.show(this, "当前记录中的客户没有位置信息，无法按地图查看。");
				else{
					Collections.sort(plans, new Comparator() {

						@Override
						public int compare(Object lhs, Object rhs) {
							// Subtracting the two indices orders records by ascending sortIndex.
							return ((VisitRecord)lhs).sortIndex - ((VisitRecord)rhs).sortIndex;
						}
					});
					Intent intent = new Intent(context, ChexiaoSalesPlanMapActivity.class);
					intent.putExtra("list", plans);
					intent.putExtra("draw_line_between_points", true);
					startActivityForResult(intent, 209);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}
		}
			break;
		case R.id.id_newkaoqin_tv_reloaddata:{
			//reload
			showProgress("网络请求中，请稍候");
			loadPlans();
		}
			break;
		case R.id.visit_topbar_img_left:{
			back();
		}
			break;
		case R.id.visit_topbar_tv_right:{
			//select customer
			startCustomerSelect();
		}
			break;
		}
	}
	
}
