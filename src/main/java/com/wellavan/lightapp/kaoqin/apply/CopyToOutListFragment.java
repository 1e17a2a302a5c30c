/*
 * Shows the copy-to list of attendance applications, requested with type "2" and optional filters
 * and paged by creation time. refresh and loadMore set the refreshing flag and call requestList,
 * which sends a CopyToMeRequest on a RequestThread. The reply comes back to ApplyCheckListHandler,
 * which reads refreshing and items to decide whether to replace or extend the list. onResume
 * resets every filter and reloads whenever needReload is set, and onCreate sets it, so the first
 * resume always loads.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kaoqin.NewKaoQinCopytoFragmentActy;
import com.wellavan.lightapp.kaoqin.adapter.CheckItemAdapter;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;
import com.wellavan.lightapp.kaoqin.response.CopyToMeRequest;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CopyToOutListFragment extends KaoqinBaseFragment {
	
	/**
	 * Shared by reference with the adapter built over it and with ApplyCheckListHandler. The
	 * handler clears this list on refresh and appends each page to it.
	 */
	public List<CopytoItem> items = new ArrayList<CopytoItem>();
	
	public CheckItemAdapter adapter;
	
	/**
	 * These filter values are sent as empty strings when null or empty.
	 */
	public  String startDate;
	public String endDate;
	public  String reason;
	public String missStatus;
	//提出人
	public String proposers = "";
	public List<EmployeeInfo> shareTargets = new ArrayList<EmployeeInfo>();

	NewKaoQinCopytoFragmentActy activity;
	NoNetView noNetView;
	/**
	 * True for a pull-down and false for load-more. It selects both the query direction and
	 * whether the handler clears items before adding a page.
	 */
	boolean refreshing;
	private Handler handler = new ApplyCheckListHandler(this);
	CustomListview listView;


	public void refresh() {
		refreshing = true;
		requestList();
	}

	public void loadMore() {
		refreshing = false;
		requestList();
	}
	
	public void requestList() {
	    String token = LoginConfig.getInstance().getToken(
				this.getActivity());

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("conditions.startDate", TextUtils.isEmpty(startDate) ? ""
				: startDate);
		params.put("conditions.endDate", TextUtils.isEmpty(endDate) ? ""
				: endDate);
		params.put("conditions.reason", TextUtils.isEmpty(reason) ? "" : reason);
		params.put("conditions.missStatus", TextUtils.isEmpty(missStatus) ? ""
				: missStatus);
		params.put("conditions.type", "2");
		
		// proposers is sent only when non-empty, unlike the other filters, which are always
		// present.
		if(!TextUtils.isEmpty(proposers)) {
			params.put("conditions.proposers", proposers);
		}
		

		String createTime = "";
		// On load-more, the last item's createTime anchors the page and dataType is "before". A
		// refresh or an empty list sends an empty createTime, and refresh also sends "after". For
		// example, a last item created at T gives createTime T with "before".
		if (null != items && items.size() > 0 && !refreshing) {
			CopytoItem item = items.get(items.size() - 1);
			createTime = item.createTime;
		}
		params.put("conditions.createTime", createTime);
		params.put("conditions.dataType", refreshing ? "after" : "before");

		CopyToMeRequest request = new CopyToMeRequest(token, params);
		// The reply arrives later on handler, so requestList returns before the list changes.
		new RequestThread(handler, request).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (NewKaoQinCopytoFragmentActy) getActivity();
		// Makes the first onResume reset the filters and load the list.
		needReload = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wq_newkaoqin_page_apply_check_list,
				container, false);
		// Hides the tab row and button row of the shared layout, which this list does not use.
		view.findViewById(R.id.wnpacl_ll_tab).setVisibility(View.GONE);
		view.findViewById(R.id.wnpacl_ll_btn).setVisibility(View.GONE);
		noNetView = (NoNetView) view.findViewById(R.id.nnv_view);
		listView = (CustomListview) view.findViewById(R.id.wnpacl_clv_list);
		adapter = new CheckItemAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new CopyToOutRefreshListener(this));
		listView.setonHistoryListener(new CopyToOutHistoryListener(this));
		listView.hideFooter();//初始化时假设没有数据，点击刷新时如果有数据再显示 
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new CopyToOutItemClickListener(this));
	
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Filters and items are cleared before refresh, so a reload always starts unfiltered from
		// an empty list.
		if (needReload) {
			startDate = "";
			endDate = "";
			reason = "";
			missStatus = "";
			proposers = "";
			shareTargets.clear();

			activity.showLoading();
			items.clear();
			refresh();
			// needReload is cleared after the request starts, so later resumes keep the current
			// list until it is set again.
			needReload = false;
		}
	}
}
