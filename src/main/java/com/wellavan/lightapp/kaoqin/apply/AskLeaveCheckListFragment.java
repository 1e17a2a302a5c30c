/*
 * Lists approval items, fetched with conditions.type "1", under two tabs (pending and checked),
 * and lets the user pass or return the items in selectedItems as one batch with a written opinion.
 * requestList builds filter and paging conditions from the shared fields and runs a
 * MyApprovalRequest on a RequestThread that reports to handler. approve and reject send batch
 * requests the same way. dataList is shared with the adapter and is emptied before each fresh
 * load. The opinion popup from showExplainPopup sends its button clicks back to onClick, which
 * checks the opinion length before sending.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.annotation.SuppressLint;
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
import com.wellavan.lightapp.kaoqin.response.BatchApprovalRequest;
import com.wellavan.lightapp.kaoqin.response.BatchBackRequest;
import com.wellavan.lightapp.kaoqin.response.MyApprovalListResponse;
import com.wellavan.lightapp.kaoqin.response.MyApprovalRequest;
import com.wellavan.lightapp.kaoqin.view.CustomKaoqinOperationImgTV;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AskLeaveCheckListFragment extends KaoqinBaseFragment implements View.OnClickListener {
    private View rootView;
    NewKaoQinApplyFragmentCheckActy host;
    TextView waitCheckTab;
    TextView checkedTab;
    CustomListview listView;
    LinearLayout buttonLayout;
    MyApprovalListResponse listRequest;
    public CheckListAdapter adapter;
    private CustomKaoqinOperationImgTV batchButton;
    private LinearLayout bottomLayout;
    private PopupWindow explainPopup;
    private CustomPopupFrame explainFrame;
    private EditText explainEdit;
    /**
     * Set to "3" by the return button and to "2" by the pass button; the batch requests carry
     * their own tab_type values.
     */
    private String tabType;// 2：审批通过 3：审批退回

    /**
     * Backs the adapter directly, since it is handed to CheckListAdapter in onCreateView, so it is
     * cleared and filled in place and never replaced.
     */
    public List<CopytoItem> dataList = new ArrayList();
    /**
     * True for a fresh load from the newest items and false for a page of older ones; requestList
     * reads it to choose createTime and dataType.
     */
    boolean loadingMore;
    NoNetView noNetView;
    /**
     * Filter values sent with every list request; an empty value is sent as an empty condition,
     * and onResume clears them all when needReload is set.
     */
    public String startDate = "";
    public String endDate = "";
    public String reason = "";

    /**
     * Sent only when non-empty.
     */
    public String userIds;
    public List<EmployeeInfo> employeeInfos = new ArrayList<>();

    /**
     * False lists pending items (status "0"); true lists checked items (status "1").
     */
    boolean checkedOnly = false;
    private int selectedIndex = -1;
    /**
     * Items that approve and reject act on; their dataId values are joined into a single request.
     */
    List<CopytoItem> selectedItems = new ArrayList<>();

    /**
     * Sends one batch approval for every selected item, with the given opinion. For example,
     * dataIds 11, 12 and 13 are joined into "11,12,13". With no selection the id string is empty
     * and nothing is sent.
     */
    private void approve(String explain) {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < selectedItems.size(); i++) {
            ids.append(selectedItems.get(i).dataId);
            // A comma goes only between ids, never after the last one.
            if (i < selectedItems.size() - 1) {
                ids.append(",");
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            String token = LoginConfig.getInstance().getToken(getActivity());
            //组装json入参
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("data_id", ids.toString());
                jsonObject.put("opinion", explain);
                jsonObject.put("tab_type", "2");
                HashMap<String, String> parms = new HashMap<String, String>();
                parms.put("data", jsonObject.toString());
                host.showLoadingDialog();
                // The loading dialog is shown before the request thread starts; the result arrives
                // through handler.
                BatchApprovalRequest reqVal = new BatchApprovalRequest(token, parms);
                RequestThread thread = new RequestThread(handler, reqVal);
                thread.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like approve, but builds a BatchBackRequest with tab_type "4" to return the selected
     * items.
     */
    private void reject(String explain) {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < selectedItems.size(); i++) {
            ids.append(selectedItems.get(i).dataId);
            if (i < selectedItems.size() - 1) {
                ids.append(",");
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            String token = LoginConfig.getInstance().getToken(getActivity());
            //组装json入参
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("data_id", ids.toString());
                jsonObject.put("opinion", explain);
                jsonObject.put("tab_type", "4");
                HashMap<String, String> parms = new HashMap<String, String>();
                parms.put("data", jsonObject.toString());
                host.showLoadingDialog();
                BatchBackRequest reqVal = new BatchBackRequest(token, parms);
                RequestThread thread = new RequestThread(handler, reqVal);
                thread.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("InflateParams")
    public void showExplainPopup() {

        // The popup is built on the first call and reused, so text typed into explainEdit stays
        // there between showings.
        if (explainPopup == null) {
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.MATCH_PARENT;
            LayoutInflater inflater = (LayoutInflater) host
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            explainFrame = (CustomPopupFrame) inflater.inflate(R.layout.wq_newkaoqin_pop_explain, null);
            explainEdit = (EditText) explainFrame.findViewById(R.id.id_newkaoqin_et_explain);
            Button cancleBtn = (Button) explainFrame.findViewById(R.id.id_newkaoqin_btn_cancle);
            Button okBtn = (Button) explainFrame.findViewById(R.id.id_newkaoqin_btn_ok);
            TextView labelTv = (TextView) explainFrame.findViewById(R.id.id_newkaoqin_tv_explain);
            labelTv.setText(getString(R.string.kaoqin_check_reason_title));
            explainEdit.setHint(getString(R.string.kaoqin_plase_input_check_reason));
            labelTv.setVisibility(View.GONE);
            ImageView ivClose = (ImageView) explainFrame.findViewById(R.id.id_newkaoqin_iv_close);
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(this);
            TextView labelExplain = (TextView) explainFrame.findViewById(R.id.id_newkaoqin_tv_label_explain);
            labelExplain.setVisibility(View.VISIBLE);
            cancleBtn.setOnClickListener(this);
            okBtn.setOnClickListener(this);
            // The cancel button is relabelled as the return action and the ok button as pass, so
            // one popup serves both decisions, and onClick tells them apart by id.
            cancleBtn.setBackgroundColor(Color.parseColor("#FFB64F"));
            cancleBtn.setText(getString(R.string.check_back));
            okBtn.setBackgroundColor(Color.parseColor("#68D6A0"));
            okBtn.setText(getString(R.string.pass));
            // A focusable popup lets the EditText take input, and SOFT_INPUT_ADJUST_RESIZE makes
            // the keyboard resize the popup instead of covering it.
            explainPopup = new PopupWindow(explainFrame, width, height, true);
            explainPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            explainPopup.setOutsideTouchable(true);
            // An empty background drawable goes together with setOutsideTouchable so that a touch
            // outside the popup can dismiss it.
            BitmapDrawable bm = new BitmapDrawable();
            explainPopup.setBackgroundDrawable(bm);
        }
        // The popup is anchored to listView, so onCreateView must have run first.
        explainPopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
        explainFrame.setPopWindow(explainPopup);

    }

    /**
     * Starts over from the newest items: with loadingMore true, requestList sends an empty
     * createTime and dataType "after".
     */
    public void refreshList() {
        loadingMore = true;
        dataList.clear();
        requestList();
    }

    /**
     * Fetches older items: with loadingMore false, requestList pages from the last loaded item's
     * createTime and sends dataType "before".
     */
    public void loadMore() {
        loadingMore = false;
        requestList();
    }

    public void requestList() {

        String token = LoginConfig.getInstance().getToken(getActivity());
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("conditions.startDate", TextUtils.isEmpty(startDate) ? "" : startDate);
        parms.put("conditions.endDate", TextUtils.isEmpty(endDate) ? "" : endDate);
        parms.put("conditions.reason", TextUtils.isEmpty(reason) ? "" : reason);
        parms.put("conditions.type", "1");
        // The tab choice becomes the status filter.
        parms.put("conditions.status", checkedOnly ? "1" : "0");
        if(!TextUtils.isEmpty(userIds)){
            parms.put("conditions.userIds", userIds);
        }
        // Paging cursor. For example, with three items loaded and loadingMore false, the third
        // item's createTime is sent. An empty list or a fresh load sends "".
        parms.put("conditions.createTime", dataList == null || dataList.size() <= 0 || loadingMore ? "" : dataList.get(dataList.size() - 1).createTime);
        parms.put("conditions.dataType", loadingMore ? "after" : "before");

        MyApprovalRequest reqList = new MyApprovalRequest(token, parms);
        RequestThread thread = new RequestThread(handler, reqList);
        thread.start();
    }

    /**
     * Receives the results of both the list request and the batch requests started in this class.
     */
    public Handler handler = new ApplyCheckHandler(this);

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            // Switching tabs sets the status filter, highlights the chosen tab, empties the list
            // and hides the history footer, then reloads from the newest items.
            case R.id.wnpacl_tv_wait_check:
                host.showLoadingDialog();
                waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
                checkedTab.setTextColor(Color.parseColor("#333333"));
                checkedOnly = false;
                dataList.clear();
                listView.hideHistoryFooter();
                refreshList();
                break;
            case R.id.wnpacl_tv_checked:
                host.showLoadingDialog();
                waitCheckTab.setTextColor(Color.parseColor("#333333"));
                checkedTab.setTextColor(Color.parseColor("#ff9008"));
                checkedOnly = true;
                dataList.clear();
                listView.hideHistoryFooter();
                refreshList();
                break;
            // An opinion longer than 100 characters shows a toast and leaves the popup open for
            // editing. Otherwise the return request is sent and the popup is closed.
            case R.id.id_newkaoqin_btn_cancle:
                tabType = "3";
                String cancleExplain = explainEdit.getText().toString();
                if (TextUtils.isEmpty(cancleExplain)) {
                    cancleExplain = "";
                }
                if (cancleExplain.length() > 100) {
                    CustomToast.showToast(host, getString(R.string.kaoqin_check_reason_over_word), 1000);
                } else {
                    reject(cancleExplain);
                    if (explainPopup != null && explainPopup.isShowing()) {
                        explainPopup.dismiss();
                    }
                }
                break;
            // Same 100-character limit as the return button, but this one sends an approval.
            case R.id.id_newkaoqin_btn_ok:
                tabType = "2";
                String okExplain = explainEdit.getText().toString();
                if (TextUtils.isEmpty(okExplain)) {
                    okExplain = "";
                }
                if (okExplain.length() > 100) {
                    CustomToast.showToast(host, getString(R.string.kaoqin_check_reason_over_word), 1000);
                } else {
                    approve(okExplain);
                    if (explainPopup != null && explainPopup.isShowing()) {
                        explainPopup.dismiss();
                    }

                }
                break;
			// The close icon dismisses the popup without sending anything.
			case R.id.id_newkaoqin_iv_close:
				if (explainPopup != null && explainPopup.isShowing()) {
					explainPopup.dismiss();
				}
				break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the fragment to be attached to a NewKaoQinApplyFragmentCheckActy;
        // needReload makes the first onResume load the list.
        host = (NewKaoQinApplyFragmentCheckActy) getActivity();
        needReload = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wq_newkaoqin_page_apply_check_list,
                container, false);

        waitCheckTab = (TextView) rootView.findViewById(R.id.wnpacl_tv_wait_check);
        checkedTab = (TextView) rootView.findViewById(R.id.wnpacl_tv_checked);
        listView = (CustomListview) rootView.findViewById(R.id.wnpacl_clv_list);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.wnpacl_ll_btn);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.wnpacl_ll_bottom_body);
        // The adapter holds dataList itself, so later clears and additions show up once the
        // adapter is notified.
        adapter = new CheckListAdapter(host, dataList);
        listView.setAdapter(adapter);
        noNetView = (NoNetView) rootView.findViewById(R.id.nnv_view);
        // The list's refresh, history and item-click callbacks are objects that hold this
        // fragment.
        listView.setonRefreshListener(new ListRefreshListener(this));
        listView.setonHistoryListener(new ListHistoryListener(this));
        listView.setOnItemClickListener(new ListItemClickListener(this));
        listView.hideHistoryFooter();
        listView.setVisibility(View.VISIBLE);
        waitCheckTab.setOnClickListener(this);
        checkedTab.setOnClickListener(this);

        // 批量审批按钮样式
        batchButton = new BatchCheckButton(this, host);
        // Weight 1 with equal left and right margins taken from im_call_button_padding_vertical.
        LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        llParams1.setMargins((int) this.getResources().getDimension(R.dimen.im_call_button_padding_vertical), 0,
                (int) this.getResources().getDimension(R.dimen.im_call_button_padding_vertical), 0);
        batchButton.setIvImage(R.drawable.newkaoqin_all_check_selector);
        batchButton.setTv(AskLeaveCheckListFragment.this.getString(R.string.kaoqin_check_batch));
        batchButton.setOrientation(LinearLayout.HORIZONTAL);

        bottomLayout.addView(batchButton, llParams1);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only when needReload is set: the filters are cleared and the pending tab is
        // selected, then the list loads fresh. Clearing needReload lets later resumes keep the
        // current list and filters.
        if (needReload) {
            startDate = "";
            endDate = "";
            reason = "";
            userIds = "";
            host.showLoadingDialog();
            checkedOnly = false;
            waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
            checkedTab.setTextColor(Color.parseColor("#333333"));
            dataList.clear();
            refreshList();
            needReload = false;
        }
    }

}
