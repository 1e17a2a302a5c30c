/*
 * Lists loading-photo records on top of CXRecordsListBaseActy. It hides the customer, check state,
 * code and remark filters. The car number, submitter and date range filters become a paged query,
 * sent on a background thread that reports to CarListResultHandler. Pull-to-refresh and load-more
 * go to their own listeners, and tapping a row opens the detail screen for the matching record.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.adapter.ZhuangcheAdapter;
import com.wellavan.lightapp.chexiao.model.ChexiaoPayment;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.FetchPlateRecordsRequest;
import com.wellavan.lightapp.chexiao.response.PhotoListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 装车拍照记录列表
 */
public class ZhuangChePaiZhaoListActy extends CXRecordsListBaseActy implements View.OnClickListener,
        AdapterView.OnItemClickListener {
	/**
	 * Created during construction, so it exists before onCreate sends the first query.
	 */
	public Handler handler = new CarListResultHandler(this);
	PhotoListResponse pendingRequest;
	List<ChexiaoPayment> records = new ArrayList<ChexiaoPayment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleBar.titleText.setText(getString(R.string.loading_pic) + getString(R.string.records));
		recordAdapter = new ZhuangcheAdapter(mContext);
		listView.setAdapter(recordAdapter);
		listView.setOnItemClickListener(this);
		// The first load goes through onFilterConfirmed, so it starts at page 1 with whatever
		// filter values the base screen holds.
		onFilterConfirmed();
		
		customerView.setVisibility(View.GONE);
		checkStateView.setVisibility(View.GONE);
		codeView.setVisibility(View.GONE);
		remarkView.setVisibility(View.GONE);
		
		listView.setonRefreshListener(new ZhuangChePaiZhaoRefreshListener(this));

		listView.setonHistoryListener(new ZhuangChePaiZhaoLoadMoreListener(this));
	}

	@Override
	public void onFilterConfirmed() {
		super.onFilterConfirmed();
		// Any confirmed filter restarts paging at page 1 before reloading.
		pageNo = 1;
		loadRecords();
	}

	public void loadRecords() {
		// Only filters that have values are added; the page number is always sent, and dates go as
		// yyyy-MM-dd.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("conditions.curPage", "" + pageNo);// 当前页
		if (!TextUtils.isEmpty(carNoView.getText())) {
			map.put("conditions.carNo", carNoView.getText().toString());// 车牌号
		}
		if (submitterView.getSelectedUser() != null) {
			map.put("conditions.submitId", submitterView.getSelectedUser().id);// 提交人ID
		}
		if (submitDateStartView.getDate() != null) {
			map.put("conditions.startDate", submitDateStartView.formatDate("yyyy-MM-dd"));// 开始日期
		}
		if (submitDateEndView.getDate() != null) {
			map.put("conditions.endDate", submitDateEndView.formatDate("yyyy-MM-dd"));// 结束日期
		}

		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
        FetchPlateRecordsRequest req = new FetchPlateRecordsRequest(token,map);
        new RequestThread(handler, req).start();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent it = new Intent(mContext, ZhuangChePaiZhaoDetailActy.class);
		// The position counts the list's header rows, so they are subtracted: with one header row,
		// position 1 maps to records index 0.
		it.putExtra("RECORD_ZHUANGCHEPAIZHAO_ITEM", records.get(arg2 - listView.getHeaderViewsCount()));
		mContext.startActivity(it);
	}

}
