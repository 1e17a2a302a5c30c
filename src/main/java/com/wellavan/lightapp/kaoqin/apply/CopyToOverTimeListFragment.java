/*
 * Shows the type "4" copy-to list with pull-to-refresh and load-more paging. refresh() and
 * loadMore() set isRefresh and then call loadData, which builds the filter map and starts a
 * RequestThread with CheckListHandler. That handler merges the reply into items, the same list the
 * adapter wraps, using the same isRefresh value. onCreate sets needReload, so the first onResume
 * clears filters and items and starts a refresh. A later resume reloads only after
 * setNeedReload(true).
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

public class CopyToOverTimeListFragment extends KaoqinBaseFragment {
	NewKaoQinCopytoFragmentActy activity;
	NoNetView noNetView;
	CustomListview listView;
	public CheckItemAdapter adapter;
	
	/**
	 * The same instance is handed to CheckItemAdapter and mutated by CheckListHandler, so it must
	 * not be replaced with a new list.
	 */
	public List<CopytoItem> items = new ArrayList<CopytoItem>();

	/**
	 * Each filter field is sent as "" when null or empty, and all of them are reset to "" on a
	 * reload.
	 */
	public String startDate;
	public String endDate;
	public String reason;
	public String missStatus;
	
	/**
	 * Sent only when non-empty; sharers is cleared on reload but not read in this class.
	 */
	public String proposers = "";
	public List<EmployeeInfo> sharers = new ArrayList<EmployeeInfo>();
	
	/**
	 * Read twice for one request: loadData uses it for cursor and direction, and the handler uses
	 * it to clear or append. Changing it before the reply arrives changes the merge.
	 */
	boolean isRefresh;

	public void refresh() {
		isRefresh = true;
		loadData();
	}

	public void loadMore() {
		isRefresh = false;
		loadData();
	}

	/**
	 * Does not touch isRefresh, so a direct call, as by the retry listener, repeats the last mode.
	 */
	public void loadData() {
		String token = LoginConfig.getInstance().getToken(getActivity());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("conditions.startDate", TextUtils.isEmpty(startDate) ? "" : startDate);
		map.put("conditions.endDate", TextUtils.isEmpty(endDate) ? "" : endDate);
		map.put("conditions.reason", TextUtils.isEmpty(reason) ? "" : reason);
		map.put("conditions.missStatus", TextUtils.isEmpty(missStatus) ? "" : missStatus);
		map.put("conditions.type", "4");
		
		if (!TextUtils.isEmpty(proposers)) {
			map.put("conditions.proposers", proposers);
		}
		
		// Paging cursor example: on load-more with the last row's createTime T, this sends T with
		// "before". A refresh, or a load-more on an empty list, sends "".
		map.put("conditions.createTime", (items != null && items.size() > 0 && !isRefresh) ? items.get(items.size() - 1).createTime : "");
		map.put("conditions.dataType", isRefresh ? "after" : "before");
		CopyToMeRequest request = new CopyToMeRequest(token, map);
		// The request runs on its own thread and is given the handler that receives its reply.
		new RequestThread(handler, request).start();
	}

	private Handler handler = new CheckListHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be NewKaoQinCopytoFragmentActy or this cast throws; every handler
		// and listener reaches it through this field.
		activity = (NewKaoQinCopytoFragmentActy) getActivity();
		// Forces the first onResume to load data.
		needReload = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wq_newkaoqin_page_apply_check_list, container, false);
		
		// The shared layout's tab and button bars are not used by this list.
		view.findViewById(R.id.wnpacl_ll_tab).setVisibility(View.GONE);
		view.findViewById(R.id.wnpacl_ll_btn).setVisibility(View.GONE);
		
		noNetView = (NoNetView)view.findViewById(R.id.nnv_view);
		listView = (CustomListview) view.findViewById(R.id.wnpacl_clv_list);
		adapter = new CheckItemAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new CopyToOverTimeRefreshListener(this));
		listView.setonHistoryListener(new CopyToOverTimeLoadMoreListener(this));
		// The footer stays hidden until a reply returns a full page.
		listView.hideFooter();
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new CopyToOverTimeItemClickListener(this));
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Filters are cleared and items emptied before the refresh, then the flag is reset, so
		// later resumes keep the list as it is.
		if (needReload) {
			startDate = "";
			endDate = "";
			reason = "";
			missStatus = "";
			
			proposers = "";
			sharers.clear();
			
			activity.showLoading();
			
			items.clear();
			refresh();
			needReload = false;
		}
	}
}
