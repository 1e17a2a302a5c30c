/*
 * Lists the user's own applications of type "1", with pull-to-refresh, load-more, item clicks,
 * long clicks and a swipe menu whose creator, refresher and click listener are helper classes
 * bound to this fragment. refresh and loadMore only set showAfter before calling loadList.
 * loadList builds the filter map and posts a MyApplyDataRequest on a RequestThread, whose reply
 * goes to the ApplyListHandler in handler. The adapter shares dataList, so the list view shows
 * whatever that list holds.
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
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyFragmentMeActy;
import com.wellavan.lightapp.kaoqin.adapter.ApplyListAdapter;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;
import com.wellavan.lightapp.kaoqin.response.MyApplyDataRequest;
import com.wellavan.lightapp.kaoqin.response.MyApplyListResponse;
import com.wellavan.lightapp.view.CustomDeleteListView;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyLeaveListFragment extends KaoqinBaseFragment{
	CustomDeleteListView listView;
	public ApplyListAdapter adapter;
	NewKaoQinApplyFragmentMeActy activity;
	MyApplyListResponse listResponse;
	/**
	 * Chooses the page direction in loadList: true sends dataType "after" with an empty
	 * createTime, false sends "before" with the last item's createTime.
	 */
	boolean showAfter;
	ApplyItem currentItem;
	private View rootView;
	NoNetView noNetView;
	public String startDate;
	public String endDate;
	public String reason;
	public String missStatus;
	/**
	 * Backs the adapter directly, and loadList reads the paging cursor from its last element.
	 */
	public List<ApplyItem> dataList = new ArrayList<ApplyItem>();
	ApplyItem selectedItem = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (NewKaoQinApplyFragmentMeActy) getActivity();
		needReload = true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wq_newkaoqin_page_apply_askleave_list, container,false);
		listView = (CustomDeleteListView) rootView.findViewById(R.id.wnpaal_clv_list);
		noNetView = (NoNetView) rootView.findViewById(R.id.nnv_view);
		adapter = new ApplyListAdapter(activity, dataList);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new ApplyLeaveRefreshListener(this));
		listView.setonHistoryListener(new ApplyLeaveHistoryListener(this));
		listView.setOnItemClickListener(new ApplyItemClickListener(this));
		listView.hideFooter();
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemLongClickListener(new ApplyItemLongClickListener(this));
		//menu创建器
		menuCreator = new DeleteMenuCreator(this);
		
		// 设置 创建器
		listView.setMenuCreator(menuCreator);

		listView.setMenuRefresh(new DeleteMenuRefresher(this));
		
		// 设置 menu item 点击监听器
		listView.setOnMenuItemClickListener(new DeleteMenuItemClickListener(this));
		return rootView;
	}
	/**
	 * Assigned in onCreateView just before it is handed to the list view.
	 */
	private com.baoyz.swipemenulistview.SwipeMenuCreator menuCreator = null; 
	Handler handler = new ApplyListHandler(this);
	/**
	 * Sends "after" with an empty createTime, the same request onResume uses for its first load.
	 */
	public void refresh(){
		showAfter = true;
		loadList();
	}
	/**
	 * Requests the page beyond the last shown item, using that item's createTime as the cursor;
	 * with an empty list the cursor is an empty string.
	 */
	public void loadMore(){
		showAfter = false;
		loadList();
	}
	public void loadList(){
		String token = LoginConfig.getInstance().getToken(getActivity());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("conditions.startDate", TextUtils.isEmpty(startDate)?"":startDate);
		map.put("conditions.endDate", TextUtils.isEmpty(endDate)?"":endDate);
		map.put("conditions.reason", TextUtils.isEmpty(reason)?"":reason);
		// Unset filters are sent as empty strings rather than left out of the map, and type is
		// fixed to "1".
		map.put("conditions.missStatus", TextUtils.isEmpty(missStatus)?"":missStatus);
		map.put("conditions.type", "1");
		map.put("conditions.createTime", dataList!=null&&dataList.size()>0&&!showAfter?dataList.get(dataList.size()-1).createTime:"");
		map.put("conditions.dataType", showAfter?"after":"before");
		MyApplyDataRequest request = new MyApplyDataRequest(token, map );
		new RequestThread(handler, request).start();
	}
	@Override
	public void onResume() {
		super.onResume();
		// While needReload is set, which onCreate does, this clears the filters and the list and
		// refreshes, then clears the flag so later resumes keep the list.
		if(needReload){
			startDate = "";
			endDate = "";
			reason = "";
			missStatus = "";
			activity.showProgress();
			dataList.clear();
			refresh();
			needReload = false;
		}
	}
}
