/*
 * Shows the user's own applications in a pull-to-refresh, swipe-to-delete list and pages them from
 * the server by createTime. onResume resets the filters and starts a refresh only while needReload
 * is set. refresh and loadMore set the refreshing flag and call loadData, which builds the query
 * and starts a RequestThread that posts its reply to handler. ApplyListFragmentHandler then fills
 * dataList, the same list the adapter was built on. The listener classes in this package reach
 * back into these package-private fields.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.annotation.SuppressLint;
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
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.view.CustomDeleteListView;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ApplyListFragment extends KaoqinBaseFragment {

    /**
     * These are filter values. loadData sends an empty or null value as an empty string, and
     * onResume clears all four before a reload.
     */
    public String startDate;

    public String endDate;

    public String reason;

    public String missStatus;



    /**
     * This is cast from getActivity() in onCreate, so the fragment only works inside that activity
     * type; any other host makes the cast throw ClassCastException.
     */
    NewKaoQinApplyFragmentMeActy activity;


    NoNetView noNetView;

    CustomDeleteListView listView;

    private View headerView;

	/**
	 * onCreateView hands this exact list to the adapter, so the handler adds or clears rows here
	 * and then calls notifyDataSetChanged.
	 */
	public List<com.wellavan.lightapp.kaoqin.data.model.ApplyItem> dataList = new ArrayList<com.wellavan.lightapp.kaoqin.data.model.ApplyItem>();

    public com.wellavan.lightapp.kaoqin.adapter.ApplyListAdapter adapter;

    com.wellavan.lightapp.kaoqin.response.MyApplyListResponse response;

    com.wellavan.lightapp.kaoqin.data.model.ApplyItem selectedItem;

	/**
	 * Holds the item whose delete request is in flight. The swipe menu and the long-press popup
	 * set it, and the handler removes it from the adapter and resets it to null when the delete
	 * succeeds.
	 */
	com.wellavan.lightapp.kaoqin.data.model.ApplyItem pendingItem = null;

	private SwipeMenuCreator swipeMenuCreator = null;

    /**
     * This is true for a pull-down refresh and false for load-more. loadData reads it to pick the
     * cursor, and the handler reads it again when the reply arrives to decide whether to clear
     * dataList first.
     */
    boolean refreshing;

    /**
     * Built with the no-argument Handler constructor during field initialisation, so replies run
     * on the looper of the thread that created the fragment.
     */
    Handler handler = new ApplyListFragmentHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (NewKaoQinApplyFragmentMeActy) getActivity();
        needReload = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerView = inflater.inflate(R.layout.wq_newkaoqin_page_apply_askleave_list, container, false);

        noNetView = (NoNetView) headerView.findViewById(R.id.nnv_view);

        listView = (CustomDeleteListView) headerView.findViewById(R.id.wnpaal_clv_list);
        adapter = new com.wellavan.lightapp.kaoqin.adapter.ApplyListAdapter(activity, dataList);
        listView.setAdapter(adapter);

        listView.setonRefreshListener(new ApplyListFragmentRefreshListener(this));
        listView.setonHistoryListener(new HistoryListener(this));
        listView.hideFooter();
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new ApplyListFragmentItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));

		swipeMenuCreator = new ApplyListFragmentSwipeMenuCreator(this);
		listView.setMenuCreator(swipeMenuCreator);
		listView.setMenuRefresh(new ApplyListFragmentMenuRefreshListener(this));
		listView.setOnMenuItemClickListener(new ApplyListFragmentMenuItemClickListener(this));

        return headerView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onCreate sets needReload and this block clears it, so later resumes skip the reload
        // unless needReload is set again.
        if (needReload) {
            startDate = "";
            endDate = "";
            reason = "";
            missStatus = "";
            activity.showProgress();
            // The list is emptied before the refresh. If the load then fails, the handler sees
            // size 0 and shows the full-screen status view instead of a toast.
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

        // This is the paging cursor. load-more sends the createTime of the last loaded item with
        // dataType "before". A refresh, or an empty list, sends an empty createTime with "after".
        // For example, with three items loaded, loadMore asks for records before the third item's
        // createTime.
        paramMap.put("conditions.createTime", dataList != null && dataList.size() > 0 && !refreshing ? dataList.get(dataList.size() - 1).createTime : "");
        paramMap.put("conditions.dataType", refreshing ? "after" : "before");

        com.wellavan.lightapp.kaoqin.response.MyApplyDataRequest applyDataRequest = new com.wellavan.lightapp.kaoqin.response.MyApplyDataRequest(token, paramMap);
        RequestThread thread = new RequestThread(handler, applyDataRequest);
        thread.start();
    }
}
