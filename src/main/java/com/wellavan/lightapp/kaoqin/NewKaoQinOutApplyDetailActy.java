/*
 * Shows the detail of one out-of-office attendance application and lets the user modify or
 * withdraw it. onCreate reads an application record, an approval record and a source code from the
 * Intent, builds the title bar and dialog in initViews, and calls loadDetail. loadDetail hands a
 * form-data request and this activity's handler to a RequestThread. refreshDetailViews then
 * rebuilds the body from the shared fields items and attendanceDetail, so both must be filled
 * before it runs. A successful edit reported back through onActivityResult triggers another
 * loadDetail.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.FlowAdapter;
import com.wellavan.lightapp.kaoqin.net.ExecuteInfoResponse;
import com.wellavan.lightapp.kaoqin.net.GetApplyFormDataRequest;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApplyInfo;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApprovInfo;
import com.wellavan.lightapp.kaoqin.net.model.FormItem;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewKaoQinOutApplyDetailActy extends WqBaseActivity implements
        View.OnClickListener {
    private TitleBar titleBar;
    private LinearLayout contentLayout;
    ScrollView scrollView;
    View leftView;

    NoNetView noNetView;
    /**
     * Raw list of FormItem read by refreshDetailViews; null entries are swapped for an empty
     * FormItem there.
     */
    List items = new ArrayList();
    /**
     * Cleared by the first dataType "7" item that refreshDetailViews renders; nothing in this
     * class sets it back to true, so it stays false on later refreshes.
     */
    private boolean firstItemPending = true;
    AttendanceApplyInfo applyInfo;
    /**
     * When both records are present, loadDetail sends this record's id, because it writes the same
     * map key after applyInfo.
     */
    private AttendanceApprovInfo approvalInfo = null;
    /**
     * Sent as data.opType; onCreate replaces the default with the "operation" extra, which
     * getStringExtra returns as null when the extra is absent.
     */
    private String operationType = "3";
    /**
     * Read from the "from_" extra (default 0); values 1 and 2 make refreshDetailViews parse the
     * actions list, and only 2 can change the title bar.
     */
    private int fromSource = 0;
    private ListViewInScroller flowList;
    private List flowItems = new ArrayList();
    /**
     * The adapter keeps the list it was built with; refreshDetailViews fills it through clear and
     * addItems rather than through flowItems.
     */
    private FlowAdapter flowAdapter = new FlowAdapter(this, flowItems);
    /**
     * Passed to each RequestThread that loadDetail starts.
     */
    public Handler handler = new DetailHandler(this);
    /**
     * refreshDetailViews dereferences this and its info without a null check.
     */
    ExecuteInfoResponse attendanceDetail;
    ConfirmDialog deleteDialog;

    public void initViews() {

        titleBar = (TitleBar) findViewById(R.id.wnbdetail_tb);

        titleBar.titleText.setText("外出详情");
        titleBar.rightButton.setText("修改");
        titleBar.rightButton.setTextColor(getResources().getColor(
                R.color.kaoqin_right_btn));
        titleBar.rightButton.setBackgroundDrawable(null);
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightButtonLayout.setVisibility(View.VISIBLE);

        titleBar.rightButton.setOnClickListener(this);
        titleBar.rightButtonLayout.setOnClickListener(this);

        titleBar.rightLeftLayout.setVisibility(View.GONE);

        titleBar.leftLayout.setOnClickListener(this);

        // Overrides the VISIBLE set above, so the right button layout and right image layout start
        // hidden; refreshDetailViews can show the image layout again for source 2.
        titleBar.rightButtonLayout.setVisibility(View.GONE);
        titleBar.rightImageLayout.setVisibility(View.GONE);

        titleBar.clearButton.setOnClickListener(this);

        titleBar.clearButton.setImageResource(R.drawable.title_right_clear_selector);
        titleBar.rightLeftLayout.setVisibility(View.GONE);

        titleBar.editButton.setOnClickListener(this);
        titleBar.editButton.setBackgroundResource(R.drawable.kaoqin_title_edit);

        titleBar.rightButtonLayout.setVisibility(View.GONE);

        // 单据内容部分(表单显示)
        contentLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_body);

        scrollView = (ScrollView) findViewById(R.id.scr_view);

        leftView = (View) findViewById(R.id.wnbdetail_view_left);

        // Dual-button confirmation whose message warns that withdrawing deletes the application;
        // the confirm action is handled by DeleteConfirmListener.
        deleteDialog = new ConfirmDialog(this, "", "撤回后该申请即被删除，审批人将无法看到",
                ConfirmDialog.MODE_DUAL, new DeleteConfirmListener(this));
    }

    /**
     * 加载代办单据的详情
     */
    public void loadDetail() {
        String vToken = LoginDataManager.getInstance().getToken(this);
        HashMap map = new HashMap();
        // The form type is fixed at "2" for this screen.
        map.put("data.type", "2");
        map.put("data.opType", operationType);
        if (applyInfo != null) {
            map.put("data.id", applyInfo.id);
        }
        // HashMap.put on the same key replaces the earlier value, so the approval id wins over the
        // application id.
        if (approvalInfo != null) {
            map.put("data.id", approvalInfo.id);
        }
        // Shown before the request starts; it is not dismissed in this method.
        showProgress("");
        GetApplyFormDataRequest request = new GetApplyFormDataRequest(vToken,
                map);
        RequestThread mRequestThread = new RequestThread(this.handler, request);
        // The request runs off the UI thread, so loadDetail returns at once and views are built
        // later from the stored results.
        mRequestThread.start();
    }

    /**
     * 刷新表单数据 以及流程信息
     */
    public void refreshDetailViews() {
        // 刷新之前先移除所有View
        contentLayout.removeAllViews();
        if (items != null && items.size() >= 0) {
            for (int i = 0; i < items.size(); i++) {
                FormItem formItem = (FormItem) items.get(i);
                // Keeps the field reads below from dereferencing null.
                if (formItem == null) {
                    formItem = new FormItem();
                }
                // Only dataType "6", "7" and "2" can add a row, and only when action is "1"; every
                // other item is skipped.
                if ("6".equals(formItem.dataType)) {
                    if ("1".equals(formItem.action)) {
                        LabelViewH viewH = new LabelViewH(this);
                        viewH.setTvContentNotSingleLine();
                        viewH.setTitle(formItem.fieldName);
                        viewH.setContent(formItem.result);

                        LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        viewH.setBackgroundColor(Color.parseColor("#ffffff"));
                        contentLayout.addView(viewH, fullParams);
                    }
                } else if ("7".equals(formItem.dataType)) {
                    // The first "7" item and later ones build the same full-width label row; the
                    // flag only records that the first has been seen.
                    if (firstItemPending) {
                        firstItemPending = false;
                        if ("1".equals(formItem.action)) {
                            LabelViewH viewH = new LabelViewH(this);
                            viewH.setTvContentNotSingleLine();
                            viewH.setTitle(formItem.fieldName);
                            viewH.setContent(formItem.result);

                            LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            viewH.setBackgroundColor(Color.parseColor("#ffffff"));
                            contentLayout.addView(viewH, fullParams);
                        }
                    } else {
                        if ("1".equals(formItem.action)) {
                            LabelViewH viewH = new LabelViewH(this);
                            viewH.setTvContentNotSingleLine();
                            viewH.setTitle(formItem.fieldName);
                            viewH.setContent(formItem.result);

                            LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            viewH.setBackgroundColor(Color.parseColor("#ffffff"));
                            contentLayout.addView(viewH, fullParams);
                        }
                    }

                } else if ("2".equals(formItem.dataType)) {
                    if ("1".equals(formItem.action)) {
                        LabelViewH viewH = new LabelViewH(this);
                        viewH.setTvContentNotSingleLine();
                        viewH.setTitle(formItem.fieldName);
                        viewH.setContent(formItem.result);

                        LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        viewH.setBackgroundColor(Color.parseColor("#ffffff"));
                        contentLayout.addView(viewH, fullParams);
                    }
                }
            }
        }

        // Visibility depends on nextStep, but the row shows nextStepName.
        if (!TextUtils.isEmpty(attendanceDetail.info.nextStep)) {
            LabelViewH viewH = new LabelViewH(this);
            viewH.setTvContentNotSingleLine();
            viewH.setTitle("下一步");
            viewH.setContent(attendanceDetail.info.nextStepName);

            LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            viewH.setBackgroundColor(Color.parseColor("#ffffff"));
            contentLayout.addView(viewH, fullParams);
        }

        // 流程
        if (attendanceDetail.info.flows != null
                && attendanceDetail.info.flows.size() > 0) {
            // Reassigns the field only; the adapter still holds the list passed to its
            // constructor.
            flowItems = attendanceDetail.info.flows;
            List list = attendanceDetail.info.flows;

            LabelViewH labelViewH = new LabelViewH(this);
            labelViewH.setLabel("流程");
            labelViewH.setContent("");

            LinearLayout.LayoutParams basicParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            // setMargins takes pixels, so the 26 gap before the flow label varies with screen
            // density.
            basicParams.setMargins(0, 26, 0, 0);
            contentLayout.addView(labelViewH, basicParams);

            // contentLayout was cleared above, so a new list view is built and attached on every
            // refresh.
            flowList = new ListViewInScroller(this);
            flowList.setCacheColorHint(Color.parseColor("#00000000"));
            flowList.setDivider(getResources().getDrawable(R.drawable.touming));
            flowList.setSelector(getResources().getDrawable(R.drawable.touming));
            // The divider and selector use the transparent drawable, and a zero height removes
            // divider spacing.
            flowList.setDividerHeight(0);
            flowList.setBackgroundColor(Color.parseColor("#ffffff"));
            flowList.setPadding(0, 0, 0, 0);
            contentLayout.addView(flowList);
            flowList.setAdapter(flowAdapter);
            // Clearing first stops a reload after an edit from appending the flows a second time.
            flowAdapter.clear();

            flowAdapter.addItems(list);
        }

        // actions is a comma-separated list; for example "1,3" splits into "1" and "3", and with
        // fromSource 2 the "1" shows the withdraw layout and right image layout, while fromSource
        // 1 changes nothing here.
        if (fromSource == 2 || fromSource == 1) {
            String flow = attendanceDetail.info.actions;
            if (!TextUtils.isEmpty(flow)) {
                String[] flowArray = flow.split(",");
                if (flowArray != null && flowArray.length > 0) {
                    for (int i = 0; i < flowArray.length; i++) {
                        if (fromSource == 2) {
                            // 操作列表包含"1"时显示标题栏右侧按钮
                            if ("1".equals(flowArray[i])) {
                                titleBar.rightLeftLayout.setVisibility(View.VISIBLE);
                                titleBar.rightImageLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, for example when the edit screen returns without setting one,
        // causes no reload.
        if (data != null) {
            switch (requestCode) {
                // Matches the request code used when the modify button opens the edit screen.
                case 7:// 修改申请
                    boolean modifyFlag = data.getBooleanExtra("modify_flag",
                            false);
                    // The edit screen must put modify_flag true for the detail to be reloaded; a
                    // missing extra reads as false.
                    if (modifyFlag) {
                        loadDetail();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btb_rl_btn:
            case R.id.btb_btn_right:
            case R.id.btb_ibtn_right:// 修改
                Intent intent = new Intent(this, NewKaoQinOutApplyActy.class);
                // Only the application record is passed, so it is null when the screen was opened
                // with just an approval record.
                intent.putExtra("attendanceApplyInfo", applyInfo);
                startActivityForResult(intent, 7);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.btb_rl_left:
            case R.id.btb_ib_left:// 返回
                back();
                break;
            case R.id.btb_ibtn_right_l:
                // Only opens the confirmation; the withdrawal itself runs in the dialog's
                // listener.
                deleteDialog.show();// 撤回
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the shared ActivityHelper.
        ActivityHelper.addActivity(this);
        setContentView(R.layout.wq_newkaoqin_apply_detail_root);
        applyInfo = (AttendanceApplyInfo) getIntent().getSerializableExtra(
                "attendanceApplyInfo");

        approvalInfo = (AttendanceApprovInfo) getIntent().getSerializableExtra(
                "attendanceApprovInfos");

        fromSource = getIntent().getIntExtra("from_", 0);
        // With neither record present, back is called and onCreate returns without building the
        // views or loading the detail.
        if (applyInfo == null && approvalInfo == null) {
            // The toast uses the application context rather than the activity that is being left.
            back();
            ToastUtil.showToast(NewKaoQinOutApplyDetailActy.this.getApplicationContext(),
                    "参数有误，请重试！", 1);
            return;
        }
        // Read only after the parameter check, so an early return leaves the default "3".
        operationType = getIntent().getStringExtra("operation");
        initViews();

        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // The retry button of the no-network view is handled by RetryClickListener.
        noNetView.retryButton.setOnClickListener(new RetryClickListener(this));
        // Called after initViews so the views that refreshDetailViews fills already exist when
        // results arrive.
        loadDetail();
    }
}
