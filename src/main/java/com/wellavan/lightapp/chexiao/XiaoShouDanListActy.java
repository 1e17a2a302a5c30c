/*
 * Lists car-sale orders page by page for the filters held on the shared record-list screen.
 * onCreate reads the intent flags, sets up the title bar and adapter, and fires the first load.
 * Later loads come from filter confirmation, the pull-to-refresh and load-more listeners, and
 * EventCenter refreshes. loadList turns the filter state and pageNo into request parameters and
 * runs the request on a RequestThread, whose reply comes back through handler.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.adapter.ZhuangcheAdapter;
import com.wellavan.lightapp.chexiao.model.ChexiaoOrder;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.SalesOrderRecordsRequest;
import com.wellavan.lightapp.chexiao.response.SaleOrderListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XiaoShouDanListActy extends CXRecordsListBaseActy implements AdapterView.OnItemClickListener {
	
	/** 请求处理handler */
	public Handler handler = new ListResponseHandler(this);
	
	/** 接口返回的订单列表结果 */
	SaleOrderListResponse salesListResponse;
	
	/** 订单列表数据 */
	List<ChexiaoOrder> salesList = new ArrayList<ChexiaoOrder>(); 
	
	
	/** 是否为高巡进入 */
	private boolean isSeniorVisit;

	/** 高巡id */
	private String seniorVisitId = "";
	
	/** 是否从工作台菜单进入 */
	private boolean isFromMenu = false;
	
	/**
	 * A filter is sent only when it is set, so an empty text field or an unpicked view adds no
	 * key. pageNo is sent as text, so page 2 becomes "2", and dates go out as yyyy-MM-dd.
	 */
	public void loadList(boolean showProgress) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("conditions.curPage", "" + pageNo);
		if (submitterView.getSelectedItem() != null) {
			params.put("conditions.submitId", submitterView.getSelectedItem().id);
		}
		if (customerView.getSelectedItem() != null) {
			params.put("conditions.cmId", customerView.getSelectedItem().id);
		}
		if (!TextUtils.isEmpty(carNoView.getInputText())) {
			params.put("conditions.carNo", carNoView.getInputText().toString());
		}
		if (!TextUtils.isEmpty(codeView.getInputText())) {
			params.put("conditions.saleNo", codeView.getInputText().toString());
		}
		if (!TextUtils.isEmpty(remarkView.getInputText())) {
			params.put("conditions.remark", remarkView.getInputText().toString());
		}
		if (submitDateStartView.getSelectedDate() != null) {
			params.put("conditions.startDate", submitDateStartView.formatDate("yyyy-MM-dd"));
		}
		if (submitDateEndView.getSelectedDate() != null) {
			params.put("conditions.endDate", submitDateEndView.formatDate("yyyy-MM-dd"));
		}
		// The visit id is sent only in visit mode and only when onCreate found one; if the id is
		// missing, the query runs without it.
		if (isSeniorVisit) {
			if(!TextUtils.isEmpty(seniorVisitId)) {
				params.put("conditions.visit_implement_id", seniorVisitId);
			}
		}
		//是否查询自己及下属数据
		if (isFromMenu) {
			// This key is always sent: "1" when the screen was opened from the workbench menu and
			// "0" otherwise.
			params.put("conditions.isQueryMyAndSubData", "1");
		} else {
			params.put("conditions.isQueryMyAndSubData", "0");
		}	
		// A refresh from an event passes false and skips the dialog.
		if (showProgress) {
			showProgressDialog("");
		}
		String accessToken = LoginConfig.getInstance().getToken(this);
		SalesOrderRecordsRequest request = new SalesOrderRecordsRequest(accessToken, params);
		new RequestThread(handler, request).start();		
	}
	
	
	@Override
	public void onFilterConfirmed() {
		super.onFilterConfirmed();
		// Resets to the first page so that a changed filter does not continue from a later page.
		pageNo = 1;
		reloadData();
	}

	public void reloadData() {
		loadList(true);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for EventCenter messages, which refreshActivity handles.
		EventCenter.getInstance().addObserver(this);
		
		isFromMenu = getIntent().getBooleanExtra("isFromMenu", false);
		
		isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		if (isSeniorVisit) {
			// A missing id only shows a toast; the screen still opens and seniorVisitId stays
			// empty.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))) {
				seniorVisitId = getIntent().getStringExtra("seniorVisitId");
			} else {
				showToast(getString(R.string.require_params_failure));
			}
		}
		
		titleBar.titleText.setText(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? 
				getString(R.string.sales_record) : getIntent().getStringExtra("title"));
		
		// The add controls are shown and wired only when the caller sets isShowAdd.
		if (getIntent().getBooleanExtra("isShowAdd", false)) {
			titleBar.leftSecondContainer.setVisibility(View.VISIBLE);
			titleBar.rightSecondButton.setBackgroundResource(R.drawable.index_add_select);
			titleBar.rightSecondButton.setOnClickListener(new ListAddClickListener(this));
			titleBar.leftSecondContainer.setOnClickListener(new XiaoShouDanAddClickListener(this));			
		}
	    
		recordAdapter = new ZhuangcheAdapter(mContext);
		listView.setAdapter(recordAdapter);
		listView.setOnItemClickListener(this);
		// Starts the first load at page 1 with a progress dialog.
		onFilterConfirmed();
		
		checkStateView.setVisibility(View.GONE);
		// The car number and submitter filters are shown only in menu mode, which is also when
		// isQueryMyAndSubData is "1".
		if (isFromMenu) {
			carNoView.setVisibility(View.VISIBLE);
			submitterView.setVisibility(View.VISIBLE);
		} else {
			carNoView.setVisibility(View.GONE);
			submitterView.setVisibility(View.GONE);
		}
		listView.setonRefreshListener(new ListRefreshListener(this));
		listView.setonHistoryListener(new XiaoShouDanLoadMoreListener(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, XiaoShouDanDetailActy.class);
		// Header rows count toward position, so with one header the first order is at position 1
		// and at index 0.
		intent.putExtra("id", salesList.get(position - listView.getHeaderViewsCount()).orderNo);
		intent.putExtra("isShowCopy", getIntent().getBooleanExtra("isShowCopy", false));
		startActivity(intent);
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage event) {
		// Reloads page 1 without a progress dialog.
		pageNo = 1;
		loadList(false);
	}


}
