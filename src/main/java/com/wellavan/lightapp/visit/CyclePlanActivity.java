/*
 * Shows the visit plans of one cycle plan: the header shows the cycle's name and its extra~code
 * range, and the list loads through CyclePlanCustomerRequest keyed by the record's remark,
 * optionally narrowed to one date. It also enforces the "visit_can_visit_many" setting:
 * checkVisitLimit scans the loaded visits and the passed-in allList for an unfinished plan and, if
 * it finds one, shows a tip dialog and returns true. Intent extras must be read before initViews,
 * which dereferences cycleRecord.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.model.CyclePlanAdapter;
import com.wellavan.lightapp.visit.model.CyclePlanItem;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.CyclePlanCustomerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CyclePlanActivity extends WqBaseActivity implements View.OnClickListener {

	View contentView;

	CyclePlanAdapter cyclePlanAdapter;

	CustomListview listView;

	NoNetView noNetView;

	private Handler handler;

	private CyclePlanItem cycleRecord;

	boolean isRevoke = false;

	private LinearLayout cycleLayout;

	/**
	 * Plans passed in through the "allList" extra; checkVisitLimit may set visitedFlag to "1" on
	 * entries it finds visited.
	 */
	private ArrayList<VisitPlan> allList;

	boolean isDetail = false;

	private String date;

	/**
	 * The plans shown in the list, handed to the adapter in initViews; checkVisitLimit and
	 * isVisited scan this list.
	 */
	List<VisitPlan> visits = new ArrayList<VisitPlan>();

	ConfirmDialog tipDialog;

	private void initHandler() {
		handler = new CyclePlanHandler(this);
	}

	private void initViews() {

		View backBtn = findViewById(R.id.visit_topbar_img_left);
		backBtn.setOnClickListener(this);
		TextView centerTv = (TextView) findViewById(R.id.visit_topbar_tv_center);
		centerTv.setText(getString(R.string.visit_str_cycleplan));
		ImageView help = (ImageView) findViewById(R.id.visit_topbar_help);
		help.setVisibility(View.VISIBLE);
		help.setOnClickListener(this);
		View rightTv = findViewById(R.id.visit_topbar_tv_right);
		rightTv.setVisibility(View.GONE);
		contentView = findViewById(R.id.llHasData);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadView.setOnClickListener(this);
		cycleLayout = (LinearLayout) findViewById(R.id.cycleplan_lay);
		cycleLayout.setVisibility(View.VISIBLE);
		TextView cyclePlanName = (TextView) findViewById(R.id.cycleplan_tv_title);
		cyclePlanName.setText(cycleRecord.name);
		TextView cyclePlanTime = (TextView) findViewById(R.id.cycleplan_tv_day);
		cyclePlanTime.setText(cycleRecord.extra + "~" + cycleRecord.code);
		listView = (CustomListview) findViewById(R.id.customListview1);
		cyclePlanAdapter = new CyclePlanAdapter(mContext, visits);
		listView.setAdapter(cyclePlanAdapter);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		listView.initLoadMore();
		listView.setonRefreshListener(new CyclePlanRefreshListener(this));
		listView.setonHistoryListener(new CyclePlanLoadListener(this));
		listView.setOnItemClickListener(new CyclePlanItemClickListener(this));

		noNetView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	private VisitPlan pendingVisit = null;

	/**
	 * Returns false at once unless the "senorvisit" settings exist and "visit_can_visit_many" is
	 * "0". Otherwise it first looks in visits for a plan with planFlag and currentFlag "1" but
	 * visitedFlag not "1"; failing that, it scans allList, where cycleType "1" also needs planFlag
	 * "1" and cycleType "2" needs only an unvisited flag. The first match is kept in pendingVisit,
	 * the tip dialog (built once, then reused) is shown and true is returned.
	 */
	final boolean checkVisitLimit() {
		boolean flag = false;
		HashMap<String, HashMap<String, String>> allSettingParams = LoginConfig
				.getInstance().getParams(mContext);
		HashMap<String, String> settings = allSettingParams.get("senorvisit");
		if (settings != null
				&& "0".equals(settings.get("visit_can_visit_many"))) {

			for (int i = 0; visits != null && i < visits.size(); i++) {
				VisitPlan visit = visits.get(i);
				if ("1".equals(visit.planFlag) && !"1".equals(visit.visitedFlag)
						&& "1".equals(visit.currentFlag)) {
					pendingVisit = visit;
					flag = true;
					break;
				}
			}
			if (!flag) {
				for (int i = 0; allList != null && i < allList.size(); i++) {
					VisitPlan visit = allList.get(i);
					String cycleType = visit.cycleType;
					if ("1".equals(cycleType)) {
						if ("1".equals(visit.planFlag) && !"1".equals(visit.visitedFlag)) {
							// isVisited cross-checks against the loaded visits; an allList entry
							// already visited there is marked "1" so later calls skip it without
							// another lookup.
							if (!isVisited(visit.id)) {
								flag = true;
								pendingVisit = visit;
								break;
							} else {
								visit.visitedFlag = "1";
							}
						}
					} else if ("2".equals(cycleType)) {
						if (!"1".equals(visit.visitedFlag)) {
							if (!isVisited(visit.id)) {
								flag = true;
								pendingVisit = visit;
								break;
							} else {
								visit.visitedFlag = "1";
							}
						}
					}
				}
			}

			if (flag) {
				if (tipDialog == null) {
					String confirmMsg = mContext
							.getString(R.string.cant_visit_many_cycletips);
					tipDialog = new ConfirmDialog(mContext, "", confirmMsg,
							ConfirmDialog.TYPE_TIP, new CyclePlanCloseClickListener(
									this));
				}
				tipDialog.show();
				return true;
			}
			return flag;
		}

		return flag;
	}

	/**
	 * Linear search of visits for an entry whose id equals visitPlanId and whose visitedFlag is
	 * "1"; e.g. id "p7" appearing twice, once unvisited and once visited, still returns true,
	 * because the loop goes on past the unvisited match.
	 */
	private boolean isVisited(String visitPlanId) {
		boolean flag = false;
		for (int i = 0; visits != null && i < visits.size(); i++) {
			VisitPlan p = visits.get(i);
			if (visitPlanId.equals(p.id)) {
				if ("1".equals(p.visitedFlag)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * Shows a progress dialog, then sends the cycle record's remark as "id" and, in detail mode
	 * only, date as "plan_date"; the handler from initHandler is given to the request thread, so
	 * initHandler must run first.
	 */
	final void requestData() {
		showProgressDialog("");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", cycleRecord.remark);
		if (isDetail) {
			params.put("plan_date", date);// 按日期查询
		}
		String session = LoginConfig.getInstance().getToken(this);
		CyclePlanCustomerRequest request = new CyclePlanCustomerRequest(
				session, params);
		new VisitRequestThread(handler, request).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		cycleRecord = (CyclePlanItem) getIntent().getSerializableExtra("cycleRecord");
		isRevoke = getIntent().getBooleanExtra("ischexiao", false);
		allList = (ArrayList<VisitPlan>) getIntent().getSerializableExtra("allList");
		isDetail = getIntent().getBooleanExtra("isDetail", false);
		date = getIntent().getStringExtra("date");

		setContentView(R.layout.visit_record_layout_new);
		// initHandler precedes initViews and startRefresh; onCreate itself never calls
		// requestData, leaving the first load to startRefresh on the list.
		initHandler();
		initViews();
		listView.startRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 102 always reloads; 205 reloads only if the returned intent is non-null and
		// has "isModify" true.
		switch (requestCode) {
		case 102:
			requestData();
			break;
		case 205:
			if (null != data) {
				if (data.getBooleanExtra("isModify", false)) {
					requestData();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
			back();
			break;
		case R.id.visit_topbar_help:
			ActivityNavigator.startCockpit(this, getString(R.string.use_desc),
					"http://help.example/p-guide-1474.html");
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			// Swaps the no-network view back to the content view before starting a list refresh.
			noNetView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			listView.startRefresh();
			break;
		}
	}
}
