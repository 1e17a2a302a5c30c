/*
 * Lists applications of type "3" copied to the current user, optionally filtered by applicant,
 * with pull-to-refresh and load-more but no delete. refresh and loadMore set refreshing and call
 * requestList, which runs a CopyToMeRequest on a RequestThread. CopyToBusinessTripListHandler
 * merges each reply into items, which the CheckItemAdapter shares. The host's loading indicator is
 * used instead of a progress dialog. onResume resets every filter and reloads only while
 * needReload is set.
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

public class CopyToBusinessTripListFragment extends KaoqinBaseFragment {
    /**
     * Host activity, cast in onCreate; an activity of another type fails the cast.
     */
    NewKaoQinCopytoFragmentActy host;
    CustomListview listView;
    NoNetView noNetView;
    public CheckItemAdapter adapter;

    public String startDate;                            //考勤开始时间
    public String endDate;                              //考勤结束时间
    public String reason;                               //申请事由
    public String missStatus;                           //考勤记录异常状态

    public List<CopytoItem> items = new ArrayList<>();
    boolean refreshing;                                 //列表是否为刷新状态
    /**
     * Applicant filter. On reload it is emptied and selectedUsers is cleared with it.
     */
    public String proposers = "";                              //申请人
    public List<EmployeeInfo> selectedUsers = new ArrayList<>();

    public void refresh() {
        refreshing = true;
        requestList();
    }

    public void loadMore() {
        refreshing = false;
        requestList();
    }

    public void requestList() {
        String token = LoginConfig.getInstance().getToken(getActivity());

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("conditions.startDate", TextUtils.isEmpty(startDate) ? "" : startDate);
        map.put("conditions.endDate", TextUtils.isEmpty(endDate) ? "" : endDate);
        map.put("conditions.reason", TextUtils.isEmpty(reason) ? "" : reason);
        map.put("conditions.missStatus", TextUtils.isEmpty(missStatus) ? "" : missStatus);
        map.put("conditions.type", "3");                                //查询类型（1：请假，2：外出，3：出差，4：加班）
        // Unlike the other filters, an empty proposers value leaves the key out instead of sending
        // an empty string.
        if (!TextUtils.isEmpty(proposers)) {
            map.put("conditions.proposers", proposers);
        }
        // This is the paging cursor. Load-more sends the last row's createTime with dataType
        // "before". A refresh, or any request on an empty list, sends an empty createTime. For
        // example, after a first page, scrolling down asks for rows created before the last one
        // shown.
        map.put("conditions.createTime", items != null && items.size() > 0 && !refreshing ? items.get(items.size() - 1).createTime : "");
        map.put("conditions.dataType", refreshing ? "after" : "before");      //查询数据类型（before：查看之前的数据，after：查看之后的数据）
        final CopyToMeRequest request = new CopyToMeRequest(token, map);
        RequestThread thread = new RequestThread(handler, request);
        thread.start();
    }

    /**
     * Receives only list replies; the handler ignores other what values.
     */
    private Handler handler = new CopyToBusinessTripListHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = (NewKaoQinCopytoFragmentActy) getActivity();
        needReload = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wq_newkaoqin_page_apply_check_list, container, false);

        // The shared check-list layout is reused with its wnpacl_ll_tab and wnpacl_ll_btn views
        // hidden.
        view.findViewById(R.id.wnpacl_ll_tab).setVisibility(View.GONE);
        view.findViewById(R.id.wnpacl_ll_btn).setVisibility(View.GONE);

        //无网络
        noNetView = (NoNetView) view.findViewById(R.id.nnv_view);
        //列表
        listView = (CustomListview) view.findViewById(R.id.wnpacl_clv_list);
        adapter = new CheckItemAdapter(host, items);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new CopyToBusinessTripRefreshListener(this));
        listView.setonHistoryListener(new CopyToBusinessTripHistoryListener(this));

        // The footer stays hidden until a full page arrives.
        listView.hideFooter();
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new CopyToBusinessTripItemClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing items before refresh makes the first request send an empty cursor. needReload
        // is reset afterwards so later resumes keep the rows and filters.
        if (needReload) {
            startDate = "";
            endDate = "";
            reason = "";
            missStatus = "";
            proposers = "";
            selectedUsers.clear();
            host.showLoading();
            items.clear();
            refresh();
            needReload = false;
        }
    }
}
