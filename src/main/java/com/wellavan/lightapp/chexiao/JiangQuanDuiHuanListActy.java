/*
 * Lists exchange records page by page. The base class's filter views become request conditions,
 * and the replies go to JiangQuanListHandler. Tapping a row opens the detail screen with that
 * record and the server's current time.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.adapter.ZhuangcheAdapter;
import com.wellavan.lightapp.chexiao.model.ChexiaoAttachment;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.PendingConfirmListResponse;
import com.wellavan.lightapp.chexiao.response.RewardRecordsRequest;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JiangQuanDuiHuanListActy extends CXRecordsListBaseActy implements AdapterView.OnItemClickListener {
	
	/**
	 * onItemClick reads curDateTime from this, so it must be set before any row is tapped.
	 */
	PendingConfirmListResponse currentDateInfo;
	/**
	 * Indexed by list position minus the list's header count.
	 */
	List<ChexiaoAttachment> records = new ArrayList<ChexiaoAttachment>();
	
	 public Handler handler = new JiangQuanListHandler(this);
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar.titleText.setText(getString(R.string.cx_jqdh) + getString(R.string.records));
		recordAdapter = new ZhuangcheAdapter(mContext);
		listView.setAdapter(recordAdapter);
		listView.setOnItemClickListener(this);
		// Loads page 1 at start-up with whatever filters are set.
		onFilterConfirmed();
		carNoView.setVisibility(View.GONE);
		codeView.setVisibility(View.GONE);
		remarkView.setVisibility(View.GONE);
		// Hidden here, but loadRecords still reads its selection.
		checkStateView.setVisibility(View.GONE);
		submitterView.setVisibility(View.GONE);
		listView.setonRefreshListener(new JiangQuanListRefreshListener(this));
		listView.setonHistoryListener(new JiangQuanListLoadMoreListener(this));
	}

	@Override
	public void onFilterConfirmed() {
		super.onFilterConfirmed();
		// A changed filter always restarts from the first page.
		pageNo = 1;
		loadRecords();
	}
	
	/**
	 * pageNo is always sent as curPage. Each other condition is added only when its view has a
	 * value. Dates use yyyy-MM-dd, and only the first selected status option is sent.
	 */
	public void loadRecords() {
		HashMap<String, String> filters = new HashMap<String, String>();
	    filters.put("conditions.curPage", pageNo + "");
		if (null != submitterView.getSelectedItem()) {
			filters.put("conditions.submitId", submitterView.getSelectedItem().id);
		}
		if (null != customerView.getSelectedItem()) {
			filters.put("conditions.cmId", customerView.getSelectedItem().id);
		}
		if (null != submitDateStartView.getDate()) {
			filters.put("conditions.startDate", submitDateStartView.formatDate("yyyy-MM-dd"));
		}
		if (null != submitDateEndView.getDate()) {
			filters.put("conditions.endDate", submitDateEndView.formatDate("yyyy-MM-dd"));
		}
		if (null != checkStateView.getSelectedOptions() && checkStateView.getSelectedOptions().size() > 0) {
			filters.put("conditions.confirmStatus", ((SelectableOption)checkStateView.getSelectedOptions().get(0)).getKey());
		}
		showProgressDialog("");
		final String token = LoginConfig.getInstance().getToken(this);
		RewardRecordsRequest request = new RewardRecordsRequest(token, filters);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, JiangQuanDuiHuanDetailActy.class);
		// Example: with one header row, tapping position 3 opens records.get(2).
		intent.putExtra("RECORD_JIANGQUAN_ITEM", records.get(position - listView.getHeaderViewsCount()));
		intent.putExtra("cur_date_time", currentDateInfo.curDateTime);
		mContext.startActivity(intent);
	}

}
