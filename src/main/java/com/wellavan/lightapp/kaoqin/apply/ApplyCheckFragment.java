/*
 * Shows the approver's attendance-approval list in two tabs, pending (checkedStatus false) and
 * already approved (checkedStatus true), and lets the user approve or reject the loaded entries as
 * one batch with an optional remark. Pull-to-refresh, load-more, tab clicks and the first resume
 * all end in loadList, which sends a MyApprovalRequest on a RequestThread.
 * ApplyCheckFragmentHandler receives the reply on resultHandler, fills the shared items list and
 * notifies the CheckListAdapter. The batch button opens the remark popup, and its pass and reject
 * buttons set opcode and then call submitCheck. The refreshing flag must be set before loadList
 * runs, because both the request parameters and the handler read it to choose between replacing
 * and appending.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dailyreport.view.CustomPopupFrame;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyFragmentCheckActy;
import com.wellavan.lightapp.kaoqin.adapter.CheckListAdapter;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;
import com.wellavan.lightapp.kaoqin.response.BatchApproveRequest;
import com.wellavan.lightapp.kaoqin.response.MyApprovalListResponse;
import com.wellavan.lightapp.kaoqin.response.MyApprovalRequest;
import com.wellavan.lightapp.kaoqin.view.CustomKaoqinOperationImgTV;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考勤审批 tab 我的审批 已审批 Fragment
 */
public class ApplyCheckFragment extends KaoqinBaseFragment implements
        OnClickListener {
    /**
     * Cast in onCreate; the handler and the listeners reach the host through this field to show or
     * dismiss the loading dialog and to start detail screens.
     */
    NewKaoQinApplyFragmentCheckActy activity;
    private View rootView;
    TextView waitCheckTab; // 我的审批tab
    TextView checkedTab; // 已审批tab
    CustomListview listView;// 列表
    MyApprovalListResponse listResponse;// 请求列表结果
    public CheckListAdapter adapter;// 列表adapter
    private CustomKaoqinOperationImgTV batchButton;
    LinearLayout btnLayout;// 审批通过驳回按钮

    /**
     * Handed to the CheckListAdapter when the view is created. The shown code only clears and
     * appends to this list and never reassigns it, and the handler adds each page here before
     * calling notifyDataSetChanged.
     */
    public List<CopytoItem> items = new ArrayList<CopytoItem>(); // 保存列表数据
    /**
     * When true, the next request asks for "after" data with an empty createTime, and the handler
     * clears items before adding the page. When false, the request pages backwards from the last
     * loaded item.
     */
    boolean refreshing;// 是否刷新
    /**
     * A null or empty value is sent as an empty filter. onResume resets it to "" whenever
     * needReload is set.
     */
    public String userIds; // 标记搜索请求人id
    public String startDate = ""; // 搜索开始时间
    public String endDate = ""; // 搜索结束时间
    public String reason = ""; // 搜索关键字
    public List<EmployeeInfo> pendingList = new ArrayList<EmployeeInfo>();
    /**
     * Sent as status "1" or "0". The handler hides the approve and reject buttons when it is true,
     * and ItemClickListener opens details with tab_type "3" instead of "2".
     */
    boolean checkedStatus = false;// 是否是已审批tab
    /**
     * Set by the pass and reject branches of onClick just before submitCheck reads it, so it stays
     * null until one of those buttons is pressed.
     */
    private String opcode;// 审批通过驳回类型
    private EditText reasonEdit;// 审批通过驳回弹框输入框
    private LinearLayout bottomBody;// 底部“审批通过”按钮
    private PopupWindow explainPopup;// 审批通过驳回弹框
    private CustomPopupFrame explainPopupView;// 审批通过驳回弹框view
    private int selectedPosition = -1;
    /**
     * Replaced with the adapter's item list by CheckBatchView before the popup opens. submitCheck
     * builds the id list from it.
     */
    List<CopytoItem> selectedItems = new ArrayList<CopytoItem>();
    NoNetView noNetView;// 异常提示view

    /**
     * 重写onCreate初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host activity is a NewKaoQinApplyFragmentCheckActy; any other host throws
        // ClassCastException here.
        activity = (NewKaoQinApplyFragmentCheckActy) getActivity();
        // Makes the first onResume reset the search filters, select the pending tab and load the
        // first page.
        needReload = true;
    }

    /**
     * 重写onCreateView初始化
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wq_newkaoqin_page_apply_check_list,
                container, false);

        btnLayout = (LinearLayout) rootView.findViewById(R.id.wnpacl_ll_btn);
        bottomBody = (LinearLayout) rootView
                .findViewById(R.id.wnpacl_ll_bottom_body);

        waitCheckTab = (TextView) rootView.findViewById(R.id.wnpacl_tv_wait_check);
        checkedTab = (TextView) rootView.findViewById(R.id.wnpacl_tv_checked);

        listView = (CustomListview) rootView.findViewById(R.id.wnpacl_clv_list);

        // The adapter is built over the same items list the handler fills, so the list only
        // changes on screen after notifyDataSetChanged.
        adapter = new CheckListAdapter(activity, items);
        listView.setAdapter(adapter); // 设置listview的adapter

        noNetView = (NoNetView) rootView.findViewById(R.id.nnv_view);
        // 设置手动刷新监听，进行数据刷新
        listView.setonRefreshListener(new RefreshListener(this));
        // 设置加载更多监听，进行加载更多数据
        listView.setonHistoryListener(new LoadMoreListener(this));
        // 点击列表进行相应操作
        listView.setOnItemClickListener(new ItemClickListener(this));
        // 不显示更多布局
        listView.hideFooter();
        listView.setVisibility(View.VISIBLE);

        waitCheckTab.setOnClickListener(this);
        checkedTab.setOnClickListener(this);

        // The batch button is built in code rather than in the layout. It gets weight 1 and equal
        // left and right margins taken from a dimension resource before it is added to bottomBody.
        batchButton = new CheckBatchView(this, activity);
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(
                (int) getResources().getDimension(
                        R.dimen.im_call_button_padding_vertical), 0,
                (int) getResources().getDimension(
                        R.dimen.im_call_button_padding_vertical), 0);
        batchButton.setIvImage(R.drawable.newkaoqin_all_check_selector);
        batchButton.setTv(getString(R.string.kaoqin_check_batch));
        batchButton
                .setOrientation(LinearLayout.HORIZONTAL);
        bottomBody.addView(batchButton, lp);
        return rootView;
    }

    /**
     * 显示审批通过或审批驳回弹框
     */
    public void showExplainPopup() {
        // The popup is built once on first use and reused afterwards. Nothing here clears
        // reasonEdit, so text typed earlier is still there the next time the popup opens.
        if (null == explainPopup) {
            LayoutInflater mLayoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            explainPopupView = (CustomPopupFrame) mLayoutInflater.inflate(
                    R.layout.wq_newkaoqin_pop_explain, null);
            reasonEdit = (EditText) explainPopupView
                    .findViewById(R.id.id_newkaoqin_et_explain);
            Button cancelBtn = (Button) explainPopupView
                    .findViewById(R.id.id_newkaoqin_btn_cancle);
            Button okBtn = (Button) explainPopupView
                    .findViewById(R.id.id_newkaoqin_btn_ok);
            TextView explainTip = (TextView) explainPopupView
                    .findViewById(R.id.id_newkaoqin_tv_explain);
            explainTip.setText(getString(R.string.kaoqin_check_reason_title));
            reasonEdit.setHint(getString(R.string.kaoqin_plase_input_check_reason));
            explainTip.setVisibility(View.GONE);
            ImageView closeImg = (ImageView) explainPopupView
                    .findViewById(R.id.id_newkaoqin_iv_close);
            closeImg.setVisibility(View.VISIBLE);
            closeImg.setOnClickListener(this);
            TextView labelTv = (TextView) explainPopupView.findViewById(R.id.id_newkaoqin_tv_label_explain);
            labelTv.setVisibility(View.VISIBLE);

            // Both buttons and the close icon route to this fragment's onClick, which tells them
            // apart by view id. The cancel button acts as reject (opcode "3") and the ok button as
            // pass (opcode "2").
            cancelBtn.setOnClickListener(this);
            okBtn.setOnClickListener(this);
            cancelBtn.setBackgroundColor(Color.parseColor("#FFB64F"));
            cancelBtn.setText(getString(R.string.check_back));

            okBtn.setBackgroundColor(Color.parseColor("#68D6A0"));
            okBtn.setText(getString(R.string.pass));

            // The popup is created focusable so the EditText can receive input. Setting a
            // background drawable together with outside-touchable lets a tap outside the content
            // dismiss it.
            explainPopup = new PopupWindow(explainPopupView,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            explainPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            explainPopup.setOutsideTouchable(true);
            explainPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // The popup is shown over the whole window through listView's window. The frame is given
        // the popup reference after it is shown.
        explainPopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
        explainPopupView.setPopWindow(explainPopup);

    }

    /**
     * 刷新
     */
    public void refresh() {
        // Clearing items first means loadList sends an empty createTime. The handler clears the
        // list again when the page arrives.
        items.clear();
        refreshing = true;
        loadList();// 刷新列表
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        refreshing = false;
        loadList(); // 加载更多
    }

    /**
     * 请求列表
     */
    public void loadList() {
        String token = LoginConfig.getInstance().getToken(getActivity());
        // 传入"conditions.type"这个参数，以conditions开头的属于查询条件
        HashMap<String, String> params = new HashMap<String, String>();
        // TextUtils.isEmpty also covers null, so an unset filter is always sent as an empty string
        // rather than left out.
        params.put("conditions.startDate", TextUtils.isEmpty(startDate) ? "" : startDate); // 起始时间，选填
        params.put("conditions.endDate", TextUtils.isEmpty(endDate) ? "" : endDate); // 结束时间，选填
        params.put("conditions.reason", TextUtils.isEmpty(reason) ? ""
                : reason); // 关键字，选填
        params.put("conditions.type", "3"); // 类型（我的审批），必填
        // 状态（已审批tab传1，否则传0）
        params.put("conditions.status", checkedStatus ? "1" : "0");
        // 查询数据类型（需要结合createTime传，before：创建时间之前的数据，after：创建时间之后的数据），必填
        params.put("conditions.dataType", refreshing ? "after" : "before");
        // 筛选选中的人，选填
        if (TextUtils.isEmpty(userIds))
            params.put("conditions.userIds", "");
        else
            params.put("conditions.userIds", userIds);
        // 创建时间：加载更多时取列表最后一条数据的时间，刷新时为空
        params.put("conditions.createTime",
                (items == null || items.size() <= 0 || refreshing) ? "" : items
                        .get(items.size() - 1).createTime);
        // 请求接口
        MyApprovalRequest request = new MyApprovalRequest(token, params);
        // The reply comes back on resultHandler as message 20, handled by ApplyCheckFragmentHandler.
        new RequestThread(resultHandler, request).start();
    }

    /**
     * 界面请求处理结果回调
     */
    public Handler resultHandler = new ApplyCheckFragmentHandler(
            this);

    /**
     * 提交审批
     * 
     * @param reason 审批意见
     */
    private void submitCheck(String reason) {
        // Joins each entry as id#type separated by commas. For example, ids 11 and 12 with types 1
        // and 4 give "11#1,12#4". An empty selection builds an empty buffer, and then no request
        // is sent and no loading dialog appears.
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < selectedItems.size(); i++) {
            ids.append(selectedItems.get(i).id + "#" + selectedItems.get(i).type);
            if (i < selectedItems.size() - 1) {
                ids.append(",");
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            String token = LoginConfig.getInstance().getToken(getActivity());
            // 传入"data.idAndTypes"这个参数，以data开头的属于请求数据
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("data.idAndTypes", ids.toString()); // id和类型（多个用半角逗号分开，id和类型直接用#拼接），必填
            params.put("data.opcode", opcode); // 操作码（2:通过；3:驳回），必填
            params.put("data.remark", reason); // 备注，选填

            // The loading dialog shown here is dismissed by the handler when the reply message
            // arrives.
            activity.showLoadingDialog();
            // 请求接口
            BatchApproveRequest request = new BatchApproveRequest(token,
                    params);
            new RequestThread(resultHandler, request)
                    .start();
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.wnpacl_tv_wait_check:
            // Switching tabs shows the loading dialog, which message 20 in the handler dismisses.
            // It resets the list and footer, and refresh then requests the first page for the new
            // status.
            activity.showLoadingDialog();
            waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
            checkedTab.setTextColor(Color.parseColor("#333333"));
            checkedStatus = false;
            items.clear();
            listView.hideFooter();
            refresh();
            break;
        case R.id.wnpacl_tv_checked:
            activity.showLoadingDialog();
            waitCheckTab.setTextColor(Color.parseColor("#333333"));
            checkedTab.setTextColor(Color.parseColor("#ff9008"));
            checkedStatus = true;
            items.clear();
            listView.hideFooter();
            refresh();
            break;
        case R.id.id_newkaoqin_btn_ok:// 确认审批通过
            opcode = "2";
            String okReason = reasonEdit.getText().toString();
            if (TextUtils.isEmpty(okReason))
                okReason = "";
            // Remarks longer than 100 characters are refused with a toast. The return comes before
            // the dismiss below, so the popup stays open for editing.
            if (okReason.length() > 100) {
                CustomToast.showToast(activity,
                        getString(R.string.kaoqin_check_reason_over_word), 1000);
                return;
            }
            // The popup is dismissed after submitCheck whether or not a request was actually sent.
            submitCheck(okReason);

            if (null != explainPopup && explainPopup.isShowing()) {
                explainPopup.dismiss();
            }
            break;
        case R.id.id_newkaoqin_btn_cancle:// 审批拒绝
            opcode = "3";
            String cancelReason = reasonEdit.getText().toString();
            if (TextUtils.isEmpty(cancelReason))
                cancelReason = "";
            if (cancelReason.length() > 100) {
                CustomToast.showToast(activity,
                        getString(R.string.kaoqin_check_reason_over_word), 1000);
                return;
            }
            submitCheck(cancelReason);

            if (null != explainPopup && explainPopup.isShowing()) {
                explainPopup.dismiss();
            }
            break;
        case R.id.id_newkaoqin_iv_close:// 关闭按钮点击，关闭对应弹框
            if (null != explainPopup && explainPopup.isShowing()) {
                explainPopup.dismiss();
            }
            break;
        }
    }

    /**
     * 首次显示时重置搜索条件并刷新列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // needReload is set in onCreate and cleared at the end of this block. Later resumes keep
        // the current filters and list unless needReload is set again.
        if (needReload) {
            startDate = "";
            endDate = "";
            reason = "";
            userIds = "";
            activity.showLoadingDialog();
            checkedStatus = false;
            waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
            checkedTab.setTextColor(Color.parseColor("#333333"));
            items.clear();
            refresh();
            needReload = false;
        }
    }
}
