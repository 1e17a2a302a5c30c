/*
 * Lets the user choose positions and jobs for screening employees and hands the choice back with
 * result code 103. loadData must run before initViews, since the two adapters are built on the
 * positions and jobs lists it fills. Those lists come from an earlier visit's lists passed in, or
 * else from OfflineDataManager2. On confirm, the full lists, the selected names joined by
 * joinNames and the SharedIds extra go back to the caller.
 */
package com.wellavan.lightapp.kehu.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.share.data.PositionAdapter;
import com.wellavan.lightapp.kehu.share.data.PositionItem;

import java.util.ArrayList;

/**
 * 根据岗位和职务过滤人员
 */
public class ShareManagerScreeningActivity extends WqBaseActivity implements View.OnClickListener {

	private TextView titleView;// 标题TextView
	private TextView rightView;// 左右两边的按钮
	private View leftView;// 左右两边的按钮

	private ListView positionListView;
	private ListView jobListView;
	private ArrayList positions;
	private ArrayList jobs;
	ArrayList selectedPositions;
	ArrayList selectedJobs;

	PositionAdapter positionAdapter;
	PositionAdapter jobAdapter;
	private String sharedIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.initActivity(this);
		this.setContentView(R.layout.share_layout_sharemanagerscreening);
		loadData();
		initViews();
	}

	/**
	 * 得到已选择项的name字符串
	 */
	private String joinNames(ArrayList data) {
		// Prepends each name, so the output is in reverse list order: items A then B give ",'A'"
		// then ",'B','A'", and dropping the leading comma leaves "'B','A'". An empty list gives
		// "", which ShareManagerActivity reads as no screen for that list.
		String str = "";
		for (int i = 0; i < data.size(); i++) {
			str = ",'" + ((PositionItem) data.get(i)).name + "'" + str;
		}
		if (!"".equals(str)) {
			str = str.substring(1);
		}
		return str;
	}

	/**
	 * 得到参数
	 */
	private void loadData() {
		Intent intent = getIntent();
		sharedIds = intent.getStringExtra("SharedIds");
		ArrayList positionData = (ArrayList) intent.getSerializableExtra("positionlist");
		ArrayList jobData = (ArrayList) intent.getSerializableExtra("joblist");

		if (positionData != null && positionData.size() > 0) {
			positions = positionData;
		} else {
			positions = OfflineDataManager2.getInstance(this).getPositions();
		}

		// The passed job list is reused only when a non-empty position list was also passed;
		// otherwise jobs are reloaded from OfflineDataManager2, even if a job list was sent.
		if (jobData != null && positionData != null && positionData.size() > 0) {
			jobs = jobData;
		} else {
			jobs = OfflineDataManager2.getInstance(this).getJobs();
		}

		// Items already marked selectState "1" seed the selected lists, so a returning visit
		// starts from the previous choice.
		selectedPositions = new ArrayList();

		for (int i = 0; i < positions.size(); i++) {
			if (((PositionItem) positions.get(i)).selectState != null && "1".equals(((PositionItem) positions.get(i)).selectState)) {
				selectedPositions.add(positions.get(i));
			}
		}

		selectedJobs = new ArrayList();

		for (int i = 0; i < jobs.size(); i++) {
			if (((PositionItem) jobs.get(i)).selectState != null && "1".equals(((PositionItem) jobs.get(i)).selectState)) {
				selectedJobs.add(jobs.get(i));
			}
		}

	}

	private void initViews() {
		leftView = findViewById(R.id.share_topbar_tv_left);
		leftView.setOnClickListener(this);
		titleView = ((TextView) findViewById(R.id.share_topbar_tv_center));

		rightView = ((TextView) findViewById(R.id.share_topbar_tv_right));
		rightView.setOnClickListener(this);

		titleView.setText(getResources().getString(R.string.share_str_customrshare_select));
		rightView.setText(getResources().getString(R.string.share_str_customrshare_ok));

		positionListView = ((ListView) findViewById(R.id.share_sharemanagerscreening_lv_position));
		jobListView = ((ListView) findViewById(R.id.share_sharemanagerscreening_lv_job));

		positionAdapter = new PositionAdapter(this, positions);

		jobAdapter = new PositionAdapter(this, jobs);
		positionListView.setAdapter(positionAdapter);
		jobListView.setAdapter(jobAdapter);
		positionListView.setOnItemClickListener(new ScreeningItemClickListener(this));
		jobListView.setOnItemClickListener(new ScreeningDeptItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_topbar_tv_left:
			back();
			break;
		// SharedIds is returned exactly as received; ShareManagerActivity replaces its sharedIds
		// with it when handling result 103.
		case R.id.share_topbar_tv_right:
			Intent intent = new Intent();
			intent.putExtra("positionlist", positions);
			intent.putExtra("joblist", jobs);
			intent.putExtra("positionselect", joinNames(selectedPositions));
			intent.putExtra("jobselect", joinNames(selectedJobs));
			intent.putExtra("SharedIds", sharedIds);
			setResult(103, intent);
			back();
			break;
		}

	}

}
