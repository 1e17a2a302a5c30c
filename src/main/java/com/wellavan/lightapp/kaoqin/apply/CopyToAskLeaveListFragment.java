/*
 * Shows records copied to the current user in a CustomListview, filled by background requests
 * whose replies CopyToAskLeaveListHandler applies on the main thread. Both refresh and loadMore
 * funnel into requestList and differ only in the refreshing flag. That flag picks the paging
 * direction sent to the server and tells the handler whether to replace or append dataList. The
 * filter fields go out with every request. onResume resets them all when needReload is set, which
 * onCreate does, so the first resume clears filters, shows loading and refreshes.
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

public class CopyToAskLeaveListFragment extends KaoqinBaseFragment {
    NewKaoQinCopytoFragmentActy activity;
    CustomListview listView;
    public CheckItemAdapter adapter;
    /**
     * Set by refresh and cleared by loadMore; the handler reads it to decide whether a reply page
     * replaces dataList.
     */
    boolean refreshing;
    private Handler handler = new CopyToAskLeaveListHandler(this);
    NoNetView noNetView;
    /**
     * The adapter is built over this same list, so the handler's additions appear once it calls
     * notifyDataSetChanged.
     */
    public List<CopytoItem> dataList = new ArrayList();
    public String startDate;
    public String endDate;
    public String reason;
    /**
     * Starts as an empty string; while it stays empty, conditions.proposers is left out of the
     * request.
     */
    public String proposer = "";
    public String missStatus;
    public List<EmployeeInfo> shareItems = new ArrayList();

    public void refresh() {
        this.refreshing = true;
        requestList();
    }

    public void loadMore() {
        this.refreshing = false;
        requestList();
    }

    public void requestList() {
        String token = LoginConfig.getInstance().getToken(getActivity());
        HashMap<String, String> params = new HashMap<String, String>();
        // Null or empty filters are sent as empty strings, so every condition key except proposers
        // is present in each request.
        params.put("conditions.startDate", TextUtils.isEmpty(this.startDate) ? "" : this.startDate);
        params.put("conditions.endDate", TextUtils.isEmpty(this.endDate) ? "" : this.endDate);
        params.put("conditions.reason", TextUtils.isEmpty(this.reason) ? "" : this.reason);
        params.put("conditions.missStatus", TextUtils.isEmpty(this.missStatus) ? "" : this.missStatus);
        params.put("conditions.type", "1");
        if (!TextUtils.isEmpty(this.proposer))
            params.put("conditions.proposers", this.proposer);
        // when paging back, continue from the oldest record already shown
        String lastCreateTime = (this.dataList != null) && (this.dataList.size() > 0) && (!this.refreshing)
                ? this.dataList.get(-1 + this.dataList.size()).createTime
                : "";
        // The cursor is empty on a refresh or when dataList is empty, so both cases start from the
        // newest records.
        params.put("conditions.createTime", lastCreateTime);
        // The direction must agree with refreshing: "after" replaces the list, "before" is
        // appended by CopyToAskLeaveListHandler.
        params.put("conditions.dataType", this.refreshing ? "after" : "before");
        CopyToMeRequest request = new CopyToMeRequest(token,
                params);
        // The request thread is given this fragment's handler, whose case 14 reads the reply and
        // ends the loading indicator.
        new RequestThread(this.handler, request)
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = ((NewKaoQinCopytoFragmentActy) getActivity());
        // Makes the first onResume reset the filters and load the list.
        this.needReload = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.wq_newkaoqin_page_apply_check_list, container,
                false);
        // The shared layout's tab bar and button row are hidden, leaving only the list and the
        // status view.
        view.findViewById(R.id.wnpacl_ll_tab).setVisibility(View.GONE);
        view.findViewById(R.id.wnpacl_ll_btn).setVisibility(View.GONE);
        this.noNetView = ((NoNetView) view.findViewById(R.id.nnv_view));
        this.listView = ((CustomListview) view
                .findViewById(R.id.wnpacl_clv_list));
        this.adapter = new CheckItemAdapter(this.activity, this.dataList);
        this.listView.setAdapter(this.adapter);
        this.listView.setonRefreshListener(new CopyToAskLeaveRefreshListener(this));
        this.listView.setonHistoryListener(new CopyToAskLeaveHistoryListener(this));
        // The footer starts hidden; the handler shows it only after a full page arrives.
        this.listView.hideFooter();
        this.listView.setVisibility(View.VISIBLE);
        this.listView.setOnItemClickListener(new CopyToAskLeaveItemClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // needReload is cleared once the reload starts, so later resumes keep the loaded rows and
        // filters unless it is set again.
        if (this.needReload) {
            this.missStatus = "";
            this.reason = "";
            this.endDate = "";
            this.startDate = "";
            this.proposer = "";
            this.shareItems.clear();
            this.activity.showLoading();
            this.dataList.clear();
            refresh();
            this.needReload = false;
        }
    }
}
