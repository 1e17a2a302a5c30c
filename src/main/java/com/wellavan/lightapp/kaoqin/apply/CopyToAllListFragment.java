/*
 * Lists the applications copied to the user. It reuses the check-list layout with its tab row and
 * button row hidden, and pages records from the server by createTime. It follows the same cycle as
 * ApplyListFragment: onResume resets the filters, proposers and copyToList while needReload is
 * set, and refresh and loadMore set the refreshing flag. loadData then sends a CopyToMeRequest on
 * a RequestThread whose reply goes to ListLoadHandler. Rows open through
 * CopyToAllItemClickListener, and no swipe or long-press menu is attached.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.annotation.SuppressLint;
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
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CopyToAllListFragment extends KaoqinBaseFragment {

	public String startDate;

	public String endDate;

	public String reason;

	public String missStatus;

	/**
	 * This is cast from getActivity() in onCreate, so hosting the fragment in any other activity
	 * type throws ClassCastException.
	 */
	NewKaoQinCopytoFragmentActy activity;

	NoNetView noNetView;

	CustomListview listView;

	/**
	 * This list is handed to the adapter in onCreateView. loadData reads the createTime of its
	 * last item as the load-more cursor.
	 */
	public List<com.wellavan.lightapp.kaoqin.data.model.CopytoItem> dataList = new ArrayList<com.wellavan.lightapp.kaoqin.data.model.CopytoItem>();

	public com.wellavan.lightapp.kaoqin.adapter.CheckItemAdapter adapter;

	boolean refreshing;

	private Handler handler = new ListLoadHandler(this);

	/**
	 * An optional filter. loadData adds conditions.proposers only when this is non-empty, while
	 * every other condition key is always sent.
	 */
	public String proposers = "";

	/**
	 * onResume clears this together with proposers when reloading; loadData does not read it.
	 */
	public List<EmployeeInfo> copyToList = new ArrayList<EmployeeInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (NewKaoQinCopytoFragmentActy) getActivity();
		needReload = true;
	}

	@Override
    public View onCreateView( LayoutInflater inflater, 
                   ViewGroup container, Bundle savedInstanceState) {
		View headerView = inflater.inflate(R.layout.wq_newkaoqin_page_apply_check_list, container, false);

		// The shared layout's tab row and button row are hidden because this screen only lists
		// items.
		headerView.findViewById(R.id.wnpacl_ll_tab).setVisibility(View.GONE);
		headerView.findViewById(R.id.wnpacl_ll_btn).setVisibility(View.GONE);
		noNetView = (NoNetView) headerView.findViewById(R.id.nnv_view);

		listView = (CustomListview) headerView.findViewById(R.id.wnpacl_clv_list);
		adapter = new com.wellavan.lightapp.kaoqin.adapter.CheckItemAdapter(activity, dataList);
		listView.setAdapter(adapter);

		listView.setonRefreshListener(new CopyToAllRefreshListener(this));
		listView.setonHistoryListener(new HistoryLoadListener(this));
		listView.hideFooter();
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new CopyToAllItemClickListener(this));

        return headerView;
    }

	@Override
	public void onResume() {
		super.onResume();

		// needReload is set in onCreate and cleared here, so a plain resume keeps the current
		// rows.
		if (needReload) {
			startDate = "";
			endDate = "";
			reason = "";
			missStatus = "";
			proposers = "";
			copyToList.clear();
			// This activity type is shown loading with showLoading, where ApplyListFragment calls
			// showProgress.
			activity.showLoading();
			dataList.clear();
			refresh();
			needReload = false;
		}
	}

	public void refresh() {
		refreshing = true;
		loadData();
	}

	public void loadMore() {
		refreshing = false;
		loadData();
	}

	public void loadData() {
		String token = LoginConfig.getInstance().getToken(getActivity());

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("conditions.startDate", TextUtils.isEmpty(startDate) ? "" : startDate);
		paramMap.put("conditions.endDate", TextUtils.isEmpty(endDate) ? "" : endDate);
		paramMap.put("conditions.reason", TextUtils.isEmpty(reason) ? "" : reason);
		paramMap.put("conditions.missStatus", TextUtils.isEmpty(missStatus) ? "" : missStatus);
		paramMap.put("conditions.type", "");

        // When proposers is empty, the key is left out of the request instead of being sent as an
        // empty string.
        if (!TextUtils.isEmpty(proposers)) {
            paramMap.put("conditions.proposers", proposers);
        }

		// A load-more sends the last item's createTime with "before"; a refresh or an empty list
		// sends "" with "after". For example, with 10 rows loaded, loadMore asks for records
		// before row 10's createTime.
		paramMap.put("conditions.createTime", dataList != null && dataList.size() > 0 && !refreshing ? dataList.get(dataList.size() - 1).createTime : "");
		paramMap.put("conditions.dataType", refreshing ? "after" : "before");

		com.wellavan.lightapp.kaoqin.response.CopyToMeRequest copyToMeRequest = new com.wellavan.lightapp.kaoqin.response.CopyToMeRequest(token, paramMap);
		RequestThread thread = new RequestThread(handler, copyToMeRequest);
		thread.start();
	}

}
