package com.wellavan.lightapp.kaoqin.apply;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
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

public class KaoqinMeFragment extends KaoqinBaseFragment {

	private View rootView;

	CustomDeleteListView listView;
	NoNetView noNetView;

	public ApplyListAdapter adapter;

	boolean isRefresh;

	/**
	 * Passed to the adapter in onCreateView; its last element's createTime is the load-more
	 * cursor.
	 */
	public List<ApplyItem> items = new ArrayList<ApplyItem>();
	
	ApplyItem currentItem;

	MyApplyListResponse listResult;

	public String startDate;
	public String endDate;
	public String reason;
	public String missStatus;

	NewKaoQinApplyFragmentMeActy activity;
	
	ApplyItem pendingItem=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host must be NewKaoQinApplyFragmentMeActy or this cast throws.
		activity = (NewKaoQinApplyFragmentMeActy) getActivity();
		needReload=true;
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.wq_newkaoqin_page_apply_askleave_list, container,
				false);

		listView = (CustomDeleteListView) rootView
				.findViewById(R.id.wnpaal_clv_list);
		noNetView=(NoNetView) rootView.findViewById(R.id.nnv_view);
		adapter = new ApplyListAdapter(activity, items);
		listView.setAdapter(adapter);

		listView.setonRefreshListener(new KaoqinMeRefreshListener(this));
		listView.setonHistoryListener(new ListLoadMoreListener(this));
		listView.setOnItemClickListener(new KaoqinMeItemClickListener(this));
		listView.disableHistory();

		listView.setVisibility(View.VISIBLE);
		
		listView.setOnItemLongClickListener(new KaoqinMeItemLongClickListener(this));
		
		// The swipeMenuCreator field initializer runs at construction, before onCreateView, so
		// this assignment is not overwritten.
		swipeMenuCreator = new KaoqinMeSwipeMenuCreator(this);
		listView.setMenuCreator(swipeMenuCreator);
		listView.setMenuRefresh(new KaoqinMeMenuRefreshListener(this));
		listView.setOnMenuItemClickListener(new SwipeDeleteListener(this));

		return rootView;
	}

	private SwipeMenuCreator swipeMenuCreator=null; 

	/**
	 * Unlike the check fragment this does not clear items; with isRefresh true the cursor is still
	 * sent empty with dataType "after".
	 */
	public void refreshFromStart() {
		isRefresh = true;
		requestList();

	}

	public void loadMore() {
		isRefresh = false;
		requestList();
	}

	public void requestList() {
		String token = LoginConfig.getInstance().getToken(getActivity());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("conditions.startDate",
				TextUtils.isEmpty(startDate) ? "" : startDate);
		params.put("conditions.endDate",
				TextUtils.isEmpty(endDate) ? "" : endDate);
		params.put("conditions.reason",
				TextUtils.isEmpty(reason) ? "" : reason);
		// missStatus is an extra filter; empty or null becomes "".
		params.put("conditions.missStatus",
				TextUtils.isEmpty(missStatus) ? "" : missStatus);
		params.put("conditions.type", "4");
		// On load more with 5 rows, the 5th row's createTime is sent with "before"; a refresh
		// sends "" with "after".
		params.put("conditions.createTime", items != null && items.size() > 0
				&& !isRefresh ? items.get(items.size() - 1).createTime : "");
		params.put("conditions.dataType", isRefresh ? "after" : "before");
		MyApplyDataRequest request = new MyApplyDataRequest(token, params);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();

	}

	/**
	 * Created at construction; every request passes it to RequestThread.
	 */
	Handler handler = new KaoqinApplyHandler(this);

	

	
	@Override
	public void onResume() {
		super.onResume();
		// needReload is set in onCreate, so the first resume resets the four filters to "" and
		// reloads; later resumes reload only if the flag is set again.
		if(needReload)
		{
			startDate="";
			endDate="";
			reason="";
			missStatus="";
			
			activity.showProgress();
			items.clear();
			refreshFromStart();
			needReload=false;
		}

	}

}
