/*
 * Lists the user's own applications of type "3" in a pull-to-refresh list with swipe and
 * long-press delete. refresh and loadMore set the refreshing flag and call requestList, which
 * builds the query from the filter fields and runs it on a RequestThread. AskLeaveListHandler then
 * merges the reply into items, which the adapter shares. onResume clears the filters and rows and
 * reloads only while needReload is set, and onCreate sets it.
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

public class AskLeaveListFragment extends KaoqinBaseFragment {
    /**
     * Hosting activity, cast in onCreate. Progress display and detail screens go through it.
     */
    NewKaoQinApplyFragmentMeActy host;
    private View rootView;
    CustomDeleteListView listView;
    NoNetView noNetView;
    public ApplyListAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so handlers change rows by mutating it and
     * then notifying the adapter.
     */
    public List<ApplyItem> items = new ArrayList<>();


    public String startDate;                            //考勤开始时间
    public String endDate;                              //考勤结束时间
    public String reason;                               //申请事由
    public String missStatus;                           //考勤记录异常状态

    //列表是否为刷新状态
    boolean refreshing;
    /**
     * Last list reply, kept on the fragment by the handler while it reads its codes and records.
     */
    MyApplyListResponse listResponse;
    /**
     * Row last opened in the detail screen, set by AskLeaveItemClickListener.
     */
    ApplyItem selectedItem;

    public void refresh() {
        refreshing = true;
        requestList();
    }

    public void loadMore() {
        refreshing = false;
        requestList();
    }

    /**
     * Empty filter fields are sent as empty strings rather than left out.
     */
    public void requestList() {
        String token = LoginConfig.getInstance().getToken(getActivity());

        HashMap<String, String> map = new HashMap<>();
        map.put("conditions.startDate", TextUtils.isEmpty(startDate) ? "" : startDate);
        map.put("conditions.endDate", TextUtils.isEmpty(endDate) ? "" : endDate);
        map.put("conditions.reason", TextUtils.isEmpty(reason) ? "" : reason);
        map.put("conditions.missStatus", TextUtils.isEmpty(missStatus) ? "" : missStatus);
        map.put("conditions.type", "3");                //查询类型（1：请假，2：外出，3：出差，4：加班）
        // This is the paging cursor. Load-more sends the createTime of the last row with dataType
        // "before". A refresh, or any request on an empty list, sends an empty createTime. For
        // example, with rows down to createTime T, load-more asks for rows created before T.
        map.put("conditions.createTime", items != null && items.size() > 0 && !refreshing ? items.get(items.size() - 1).createTime : "");
        map.put("conditions.dataType", refreshing ? "after" : "before");      //查询数据类型（before：查看之前的数据，after：查看之后的数据）
        MyApplyDataRequest request = new MyApplyDataRequest(token, map);
        RequestThread thread = new RequestThread(handler, request);
        thread.start();
    }

    /**
     * Receives both list replies and delete replies. Delete replies are started by the swipe and
     * long-press delete paths.
     */
    Handler handler = new AskLeaveListHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the hosting activity is a NewKaoQinApplyFragmentMeActy; any other host fails the
        // cast.
        host = (NewKaoQinApplyFragmentMeActy) getActivity();
        // Makes the first onResume load data.
        needReload = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wq_newkaoqin_page_apply_askleave_list, container, false);

        listView = (CustomDeleteListView) rootView.findViewById(R.id.wnpaal_clv_list);
        noNetView = (NoNetView) rootView.findViewById(R.id.nnv_view);

        adapter = new ApplyListAdapter(host, items);
        listView.setAdapter(adapter);

        listView.setonRefreshListener(new AskLeaveRefreshListener(this));
        listView.setonHistoryListener(new AskLeaveHistoryListener(this));
        listView.setOnItemClickListener(new AskLeaveItemClickListener(this));
        // The footer starts hidden, and the list handler shows it once a full page arrives.
        listView.hideFooter();
        listView.setVisibility(View.VISIBLE);
        //删除操作
        listView.setOnItemLongClickListener(new AskLeaveItemLongClickListener(this));

        //测拉删除
        menuCreator = new AskLeaveSwipeMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        listView.setMenuRefresh(new SwipeMenuRefreshListener(this));
        listView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));

        return rootView;
    }

    /**
     * Row waiting for a delete reply. It is set just before a delete request and cleared when that
     * delete's success is handled.
     */
    ApplyItem pendingItem = null;

    @Override
    public void onResume() {
        super.onResume();
        // Filters are reset and items emptied before refresh so the first page replaces
        // everything. needReload is then cleared so later resumes keep the list.
        if (needReload) {
            startDate = "";
            endDate = "";
            reason = "";
            missStatus = "";
            host.showProgress();
            items.clear();
            refresh();
            needReload = false;
        }
    }

    //侧拉删除药用到
    private SwipeMenuCreator menuCreator = null;
}
