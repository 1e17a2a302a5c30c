/*
 * Shows approval requests in two tabs, pending and handled, with filter fields, cursor paging and
 * a batch approve flow. requestList sends the filters, the tab status and a createTime cursor
 * taken from the last loaded row on a RequestThread. CheckApplyHandler receives the result and
 * updates dataList, the adapter and the views. The refreshing flag links the two: reload and the
 * tab clicks set it so the handler replaces the rows, while loadMore clears it so they are
 * appended. For batch work, CheckApplyBatchButton fills selectedItems, showExplainPopup collects a
 * remark, and onClick sets opcode before submitApproval sends them.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class CheckApplyListFragment extends KaoqinBaseFragment implements View.OnClickListener {
    
    /**
     * Host activity, cast in onCreate; used for the loading dialog, toasts and starting detail
     * screens.
     */
    NewKaoQinApplyFragmentCheckActy activity;
    
    TextView waitCheckTab;
    TextView checkedTab;
    
    /**
     * Pull-to-refresh list whose refresh and history callbacks call reload and loadMore.
     */
    CustomListview listView;
    
    /**
     * Status view shown in place of the list when there are no rows or loading failed.
     */
    NoNetView noNetView;
    
    /**
     * Last list response, written by the handler and read back from here in the same handler case.
     */
    MyApprovalListResponse listResponse;
    
    public CheckListAdapter adapter;
    private LinearLayout bottomLayout;
    private CustomKaoqinOperationImgTV batchButton;
    
    /**
     * Backing list for the adapter: cleared on reloads and tab switches, appended to by the
     * handler for load-more pages. Its last row's createTime is the paging cursor.
     */
    public List<CopytoItem> dataList = new ArrayList<CopytoItem>();
    
    // 筛选条件
    public String startDate = "";
    public String endDate = "";
    public String reason = "";
    /**
     * userIds is sent only when non-empty; the date and reason fields are always sent, as empty
     * strings when empty.
     */
    public String userIds = "";
    public List<EmployeeInfo> selectedUsers = new ArrayList<EmployeeInfo>();
    
    private View rootView;
    
    /**
     * True when the next list result should replace the rows (empty cursor, dataType after); false
     * when it should be appended (last row's createTime, dataType before).
     */
    boolean refreshing;
    
    /**
     * Selects the tab: false for pending (status "0"), true for handled (status "1"). The handler
     * and the item-click listener also read it.
     */
    boolean showChecked = false;
    
    private int selectedIndex = -1;
    
    /**
     * Batch button bar, visible only on the pending tab while it has rows.
     */
    LinearLayout btnLayout;
    
    private PopupWindow explainPopup;
    private EditText explainEdit;
    private CustomPopupFrame popupFrame;
    /**
     * Set by onClick to "3" or "2", depending on which popup button was pressed, just before
     * submitApproval reads it.
     */
    private String opcode;
    /**
     * Items the next submitApproval sends; the batch button replaces this with the adapter's
     * items.
     */
    List<CopytoItem> selectedItems = new ArrayList<CopytoItem>();
    
    /**
     * Passed to every RequestThread this fragment starts, so both list results and batch-approval
     * results arrive in CheckApplyHandler.
     */
    public Handler handler = new CheckApplyHandler(this);
    
    /**
     * Sends one BatchApproveRequest covering all of selectedItems, with the remark and the current
     * opcode. Each item becomes "id#type" and items are joined with commas: items (id 7, type 1)
     * and (id 9, type 3) give "7#1,9#3". With no items the buffer stays empty, so no request is
     * sent and no loading dialog is shown.
     */
    private void submitApproval(String remark) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedItems.size(); i++) {
            sb.append(selectedItems.get(i).id + "#" + selectedItems.get(i).type);
            if (i < selectedItems.size() - 1) {
                sb.append(",");
            }
        }
        if (!TextUtils.isEmpty(sb)) {
            String token = LoginConfig.getInstance().getToken(getActivity());
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("data.idAndTypes", sb.toString());
            params.put("data.opcode", opcode);
            params.put("data.remark", remark);
            // The handler closes this dialog when the result message arrives.
            activity.showLoadingDialog();
            BatchApproveRequest request = new BatchApproveRequest(token, params);
            RequestThread thread = new RequestThread(handler, request);
            thread.start();
        }
    }
    
    // 显示填写审批理由的弹窗
    public void showExplainPopup() {
        // The popup is inflated and wired once and reused on later calls, so listeners, colours
        // and texts are set only here.
        if (explainPopup == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupFrame = (CustomPopupFrame) inflater.inflate(R.layout.wq_newkaoqin_pop_explain, null);
            explainEdit = (EditText) popupFrame.findViewById(R.id.id_newkaoqin_et_explain);
            final Button btnCancle = (Button) popupFrame.findViewById(R.id.id_newkaoqin_btn_cancle);
            final Button btnOk = (Button) popupFrame.findViewById(R.id.id_newkaoqin_btn_ok);
            final TextView title = (TextView) popupFrame.findViewById(R.id.id_newkaoqin_tv_explain);
            title.setText(getString(R.string.kaoqin_check_reason_title));
            explainEdit.setHint(getString(R.string.kaoqin_plase_input_check_reason));
            final ImageView iv = (ImageView) popupFrame.findViewById(R.id.id_newkaoqin_iv_close);
            final TextView labelExplain = (TextView) popupFrame.findViewById(R.id.id_newkaoqin_tv_label_explain);
            // The title is hidden, and the close icon and the label are shown instead.
            title.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            labelExplain.setVisibility(View.VISIBLE);
            // All three controls go to this fragment's onClick, which tells them apart by view id.
            iv.setOnClickListener(this);
            btnCancle.setOnClickListener(this);
            btnOk.setOnClickListener(this);
            btnCancle.setBackgroundColor(Color.parseColor("#FFB64F"));
            btnCancle.setText(getString(R.string.back));
            btnOk.setBackgroundColor(Color.parseColor("#68D6A0"));
            btnOk.setText(getString(R.string.pass));
            
            // Full-screen and focusable so the remark field can take keyboard input; the soft
            // keyboard is shown and the window resized around it.
            explainPopup = new PopupWindow(popupFrame,
                                           ViewGroup.LayoutParams.MATCH_PARENT,
                                           ViewGroup.LayoutParams.MATCH_PARENT,
                                           true);
            explainPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            
            explainPopup.setOutsideTouchable(true);
            // A background drawable lets outside touches dismiss the PopupWindow on older platform
            // versions that require one.
            explainPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // listView only supplies the window token here; the popup is placed at the bottom of that
        // window.
        explainPopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
        popupFrame.setPopWindow(explainPopup);
        
    }
    
    /** Starts the paging again from the newest row. */
    public void resetPage() {
        // Only the flag changes: nothing is cleared or fetched until the next requestList, which
        // then sends an empty createTime and dataType after.
        refreshing = true;
    }

    /**
     * Clears the rows and requests a fresh first page, which the handler then writes into
     * dataList.
     */
    public void reload() {
        dataList.clear();
        refreshing = true;
        requestList();
    }
    
    /**
     * Requests the page older than the last loaded row; the handler appends it.
     */
    public void loadMore() {
        refreshing = false;
        requestList();
    }
    
    /**
     * Builds the list query from the filters, the tab and the paging state, and runs it on a
     * RequestThread whose result reaches handler. On a refresh or an empty dataList, createTime is
     * empty and dataType is after. Otherwise createTime is the last row's value and dataType is
     * before; with three rows loaded and refreshing false, the third row's createTime is sent.
     */
    public void requestList() {
        String token = LoginConfig.getInstance().getToken(getActivity());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("conditions.startDate", TextUtils.isEmpty(startDate) ? "" : startDate);
        params.put("conditions.endDate", TextUtils.isEmpty(endDate) ? "" : endDate);
        params.put("conditions.reason", TextUtils.isEmpty(reason) ? "" : reason);
        params.put("conditions.type", "2");
        params.put("conditions.status", showChecked ? "1"
                : "0");
        if (!TextUtils.isEmpty(userIds)) {
            params.put("conditions.userIds", userIds);
        }
        
        params.put("conditions.createTime", ((dataList != null && dataList.size() > 0) && (!refreshing))
                ? dataList.get(dataList.size() - 1).createTime
                : "");
        params.put("conditions.dataType", refreshing ? "after" : "before");
        
        MyApprovalRequest request = new MyApprovalRequest(token, params);
        RequestThread thread = new RequestThread(handler, request);
        thread.start();
    }
    
    @Override
    public void onClick(View v) {
        // Tab ids, the popup close icon and the two popup buttons all arrive here.
        switch (v.getId()) {
            // Switching tabs clears the rows and turns off load-more before a fresh first page
            // loads; the selected tab gets the orange colour.
            case R.id.wnpacl_tv_wait_check:
                activity.showLoadingDialog();
                waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
                checkedTab.setTextColor(Color.parseColor("#333333"));
                showChecked = false;
                dataList.clear();
                listView.disableLoadMore();
                reload();
                break;
            case R.id.wnpacl_tv_checked:
                activity.showLoadingDialog();
                waitCheckTab.setTextColor(Color.parseColor("#333333"));
                checkedTab.setTextColor(Color.parseColor("#ff9008"));
                showChecked = true;
                dataList.clear();
                listView.disableLoadMore();
                reload();
                break;
            case R.id.id_newkaoqin_iv_close:
                if (explainPopup != null && explainPopup.isShowing()) {
                    explainPopup.dismiss();
                }
                break;
            // This button, labelled with the back string, sends opcode "3"; the pass button below
            // sends "2".
            case R.id.id_newkaoqin_btn_cancle:
                opcode = "3";
                String remark = explainEdit.getText().toString();
                if (TextUtils.isEmpty(remark)) {
                    remark = "";
                }
                // Remarks over 100 characters are refused with a toast and the popup stays open;
                // an empty remark is sent as an empty string.
                if (remark.length() > 100) {
                    CustomToast.showToast(activity,
                                          getString(R.string.kaoqin_check_reason_over_word),
                                          1000);
                } else {
                    // The popup closes as soon as the request is started, before its result
                    // arrives.
                    submitApproval(remark);
                    
                    if (explainPopup != null && explainPopup.isShowing()) {
                        explainPopup.dismiss();
                    }
                }
                break;
            case R.id.id_newkaoqin_btn_ok:
                opcode = "2";
                String remark2 = explainEdit.getText().toString();
                if (TextUtils.isEmpty(remark2)) {
                    
                    remark2 = "";
                }
                if (remark2.length() > 100) {
                    CustomToast.showToast(activity,
                                          getString(R.string.kaoqin_check_reason_over_word),
                                          1000);
                } else {
                    submitApproval(remark2);
                    
                    if (explainPopup != null && explainPopup.isShowing()) {
                        explainPopup.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be NewKaoQinApplyFragmentCheckActy; any other activity makes this cast
        // throw ClassCastException.
        activity = (NewKaoQinApplyFragmentCheckActy) getActivity();
        // Makes the first onResume load the pending tab.
        needReload = true;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wq_newkaoqin_page_apply_check_list, container, false);
        waitCheckTab = (TextView) rootView.findViewById(R.id.wnpacl_tv_wait_check);
        checkedTab = (TextView) rootView.findViewById(R.id.wnpacl_tv_checked);
        listView = (CustomListview) rootView.findViewById(R.id.wnpacl_clv_list);
        btnLayout = (LinearLayout) rootView.findViewById(R.id.wnpacl_ll_btn);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.wnpacl_ll_bottom_body);
        // The adapter is built over dataList, and the handler calls notifyDataSetChanged after
        // changing the list.
        adapter = new CheckListAdapter(activity, dataList);
        listView.setAdapter(adapter);
        
        noNetView = (NoNetView) rootView.findViewById(R.id.nnv_view);
        listView.setonRefreshListener(new CheckListRefreshListener(this));
        listView.setonHistoryListener(new CheckListHistoryListener(this));
        listView.setOnItemClickListener(new CheckListItemClickListener(this));
        // Load-more stays off until the handler has received a page.
        listView.disableLoadMore();
        listView.setVisibility(View.VISIBLE);
        
        waitCheckTab.setOnClickListener(this);
        checkedTab.setOnClickListener(this);
        
        // The batch button is built in code and added to the bottom layout with weight 1 and equal
        // left and right margins from a dimension resource.
        batchButton = new CheckApplyBatchButton(this, activity);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                               LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.setMargins(
                (int) getResources().getDimension(R.dimen.im_call_button_padding_vertical),
                0,
                (int) getResources().getDimension(R.dimen.im_call_button_padding_vertical),
                0);
        batchButton.setIvImage(R.drawable.newkaoqin_all_check_selector);
        batchButton.setTv(getString(R.string.kaoqin_check_batch));
        batchButton.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.addView(batchButton, params);
        
        return rootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // needReload is set in onCreate and cleared here, so this block runs once after creation
        // unless something sets the flag again. Filters are reset, the pending tab is selected and
        // a fresh first page is requested; selectedUsers is left as it is.
        if (needReload) {
            // 筛选条件
            startDate = "";
            endDate = "";
            reason = "";
            userIds = "";
            
            activity.showLoadingDialog();
            showChecked = false;
            waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
            checkedTab.setTextColor(Color.parseColor("#333333"));
            dataList.clear();
            reload();
            needReload = false;
        }
    }
}
