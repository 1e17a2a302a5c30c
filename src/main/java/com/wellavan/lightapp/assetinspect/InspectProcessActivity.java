/*
 * Shows the inspection steps attached to one asset and opens a custom form for the chosen step.
 * The asset arrives serialized in the "assetitem" extra, and its attachments become the step list.
 * With exactly one step, the form opens at once and this screen closes when the form returns.
 * After a successful form, the step is recorded in the cache file through VisitUtils and marked
 * executed. finishWithResult reports RESULT_OK to the caller only if some step was saved, carrying
 * the send-queue request onward.
 */
package com.wellavan.lightapp.assetinspect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.assetinspect.adapter.AssetProcessAdapter;
import com.wellavan.lightapp.assetinspect.model.AssetAttachment;
import com.wellavan.lightapp.assetinspect.model.AssetInspectInfo;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.CustomFormActivity;
import com.wellavan.lightapp.visit.SeniorVisitSendQueueActivity;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.util.ArrayList;

/**
 * 资产巡检流程
 * 
 */
public class InspectProcessActivity extends WqBaseActivity implements
		View.OnClickListener {
	CustomListview listView;
	private AssetProcessAdapter adapter;
	private NoNetView noNetView;
	ArrayList<AssetAttachment> processes;

	private String funcName;
	private String assetId; 
	private String assetCode; 

	private String customerId;
    private String customerName;
    private String customerLocation;
	private String visitId; // 拜访记录ID
	private String functionOnce;
	/**
	 * Step whose form is open. It is set before startProcessForm and looked up again in the
	 * adapter when the form returns.
	 */
	AssetAttachment selectedProcess;

	private String cachePath;
	/**
	 * Becomes true after the first saved step and decides whether finishWithResult reports
	 * RESULT_OK.
	 */
	private boolean recordSaved = false;
	private boolean isFinishLeave = false;

	private void initViews() {
		TitleBar topbar = (TitleBar) findViewById(R.id.promotion_id_topbar);
		if (!TextUtils.isEmpty(this.funcName)) {
			topbar.titleText.setText(this.funcName);
		} else {
            topbar.titleText.setText(getString(R.string.asset_str_title));
		}
		topbar.leftButton.setOnClickListener(this);
		topbar.buttonContainer.setVisibility(View.GONE);
		topbar.rightContainer.setVisibility(View.GONE);
		noNetView = (NoNetView) findViewById(R.id.promotion_id_nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		listView = (CustomListview) findViewById(R.id.promotion_id_listView);
		adapter = new AssetProcessAdapter(this, processes);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new InspectProcessRefreshListener(this));
		listView.setonHistoryListener(new InspectProcessEmptyListener(this));
		listView.setOnItemClickListener(new InspectProcessItemClickListener(this));
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		listView.disableHistory();

		// Zero steps show the empty message. One step skips the list and opens its form straight
		// from onCreate. More than one step shows the list.
		if (processes.size() == 0) {
			noNetView.showEmptyMessage(mContext.getString(R.string.asset_str_noprocess));
			listView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
		} else if (processes.size() == 1) {
			selectedProcess = processes.get(0);
			startProcessForm();
		} else {
			listView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
		}
	}
	
	private void finishWithResult(boolean jumpToSendQueue) {
		// The result reuses the launching intent with jump_sendqueue added. Without a saved step,
		// the caller gets the default result.
		if (recordSaved)
			setResult(RESULT_OK, getIntent().putExtra("jump_sendqueue", jumpToSendQueue));		
		back();
	}

	final void startProcessForm() {
		Intent intent = new Intent(this, CustomFormActivity.class);
		intent.putExtra("funcname", selectedProcess.value);
		intent.putExtra("funcid", selectedProcess.key);
		// A step's extra becomes "1" once it has been saved here, and it is passed to the form as
		// the executed flag.
		intent.putExtra("executed", selectedProcess.extra);
		intent.putExtra("assetid", assetId);
		intent.putExtra("assetcode", assetCode);
		intent.putExtra("visitid", visitId);
		intent.putExtra("cmId", customerId);
		intent.putExtra("cmName", customerName);
        intent.putExtra("cmLocation", customerLocation);
		intent.putExtra("isxunjian", true);
		intent.putExtra("functionisOnce", functionOnce);
		intent.putExtra("isFinishLeave", isFinishLeave);
		
		startActivityForResult(intent, 218);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 218) {
			boolean jump_sendqueue = false;
			if (resultCode == RESULT_OK) {
				try {
					// If the selected step is no longer in the adapter, nothing is saved and the
					// list refreshes instead.
					int index = adapter.items.indexOf(selectedProcess);
					if (index != -1) {
						VisitUtils.saveAssetInspectData(assetId, selectedProcess.key, cachePath);
						// Marks the step executed in memory to match the saved record, so the list
						// shows it without reloading.
						adapter.items.get(index).extra = "1";
						adapter.notifyDataSetChanged();
						recordSaved = true;
					} else {
						listView.startRefresh();
					}
				} catch(Exception e) {
					Log.e("InspectProcessActivity", "saving inspect data failed", e);
				}
				
				if (data != null)
					jump_sendqueue = data.getBooleanExtra("jump_sendqueue", false);
			}
			
			// In single-step mode the screen ends after the form whatever its result. Otherwise it
			// stays open and may only open the send queue.
			if (processes.size() == 1) {
				finishWithResult(jump_sendqueue);
			} else {
				if (jump_sendqueue)
					startActivity(new Intent(this, SeniorVisitSendQueueActivity.class));
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
			finishWithResult(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_layout_main);

		AssetInspectInfo asset = (AssetInspectInfo) getIntent().getSerializableExtra("assetitem");
		processes = asset.attachments;

		// The asset id sent to the form and to the save call comes from inspectType, and the asset
		// code comes from inspectCode.
		assetId = asset.inspectType;
		assetCode = asset.inspectCode;

		this.funcName = getIntent().getStringExtra("funcname");
		customerId = getIntent().getStringExtra("cmId");
		customerName = getIntent().getStringExtra("cmName");
        customerLocation = getIntent().getStringExtra("cmLocation");
		visitId = getIntent().getStringExtra("visitid");
		functionOnce = getIntent().getStringExtra("functionisOnce");
		cachePath = getIntent().getStringExtra("cachepath");
		isFinishLeave = getIntent().getBooleanExtra("isFinishLeave", false);

		initViews();
	}
}
