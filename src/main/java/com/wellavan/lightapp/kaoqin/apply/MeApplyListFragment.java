/*
 * Lists application records with pull-to-refresh, cursor paging, a swipe menu and long-click
 * handling. requestList sends the filters and a createTime cursor on a RequestThread whose result
 * goes to MeApplyListHandler. The refreshing flag chooses the paging direction in the same way as
 * the approval list. Views and listeners are wired in onCreateView, and onResume starts the first
 * load while needReload is set.
 */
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

public class MeApplyListFragment extends KaoqinBaseFragment {
    
    /**
     * Host activity, cast in onCreate; its showProgress is called before the first load.
     */
    NewKaoQinApplyFragmentMeActy activity;
    CustomDeleteListView listView;
    
    NoNetView noNetView;
    
    public ApplyListAdapter adapter;
    
    public String startDate;
    public String endDate;
    public String reason;
    public String missStatus;
    
    ApplyItem selectedItem;
    
    private View rootView;
    
    public List<ApplyItem> dataList = new ArrayList<ApplyItem>();
    ApplyItem currentItem = null;
    
    /**
     * True for a refresh (empty cursor, dataType after), false for load-more (last row's
     * createTime, dataType before).
     */
    boolean refreshing;
    MyApplyListResponse response;
    
    private SwipeMenuCreator menuCreator = null;
    Handler handler = new MeApplyListHandler(this);
    
    /**
     * Unlike the approval list's reload, this does not clear dataList; onResume clears it before
     * calling.
     */
    public void refresh() {
        refreshing = true;
        requestList();
    }
    
    /**
     * Requests the rows older than the last loaded one.
     */
    public void loadMore() {
        refreshing = false;
        requestList();
    }
    
    /**
     * Uses the same cursor rule as the approval list: with rows loaded and refreshing false, the
     * last row's createTime goes out with dataType before, and on a refresh or an empty list the
     * cursor is empty. It also sends missStatus, and sends no status or userIds condition.
     */
    public void requestList() {
        String token = LoginConfig.getInstance().getToken(getActivity());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("conditions.startDate", TextUtils.isEmpty(startDate) ? "" : startDate);
        params.put("conditions.endDate", TextUtils.isEmpty(endDate) ? "" : endDate);
        params.put("conditions.reason", TextUtils.isEmpty(reason) ? "" : reason);
        params.put("conditions.missStatus", TextUtils.isEmpty(missStatus) ? "" : missStatus);
        params.put("conditions.type", "2");
        params.put("conditions.createTime", ((dataList != null && dataList.size() > 0) && (!refreshing))
                ? dataList.get(dataList.size() - 1).createTime
                : "");
        params.put("conditions.dataType", refreshing ? "after" : "before");
        MyApplyDataRequest request = new MyApplyDataRequest(token, params);
        RequestThread thread = new RequestThread(handler, request);
        thread.start();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host is NewKaoQinApplyFragmentMeActy.
        activity = (NewKaoQinApplyFragmentMeActy) getActivity();
        needReload = true;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wq_newkaoqin_page_apply_askleave_list, container, false);
        listView = (CustomDeleteListView) rootView.findViewById(R.id.wnpaal_clv_list);
        noNetView = (NoNetView) rootView.findViewById(R.id.nnv_view);
        adapter = new ApplyListAdapter(activity, dataList);
        listView.setAdapter(adapter);
        
        listView.setonRefreshListener(new ApplyListRefreshListener(this));
        listView.setonHistoryListener(new ApplyListHistoryListener(this));
        listView.setOnItemClickListener(new ApplyListItemClickListener(this));
        // Load-more starts disabled.
        listView.disableLoadMore();
        listView.setVisibility(View.VISIBLE);
        
        listView.setOnItemLongClickListener(new ApplyListItemLongClickListener(this));
        
        // The swipe menu creator is kept in a field and set on the list together with the menu
        // callbacks.
        menuCreator = new MeApplyDeleteMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        
        // 点击菜单条目回调
        listView.setMenuRefresh(new MeApplyMenuRefreshListener(this));
        listView.setOnMenuItemClickListener(new DeleteMenuItemListener(this));
        
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs once after onCreate sets needReload, unless the flag is set again: filters are
        // cleared, progress is shown and the first page is requested.
        if (needReload) {
            // 筛选条件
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
