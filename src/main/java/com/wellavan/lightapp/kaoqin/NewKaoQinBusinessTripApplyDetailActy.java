/*
 * Shows the details of one business trip application and the actions allowed on it. onCreate reads
 * either an apply record or an approval record from the intent and builds the views in initViews.
 * It then calls requestDetail, which sends a type "3" form-data request on a RequestThread; the
 * thread reports back through handler. renderDetail rebuilds the page from itemList and
 * detailResult, so both must be filled before it runs. It ends by calling updateStepButtons, which
 * turns the comma-separated operation codes into enabled map buttons. After the edit screen or
 * another screen returns, onActivityResult calls requestDetail again, which starts the same cycle.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.FlowAdapter;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.GetApplyFormDataRequest;
import com.wellavan.lightapp.kaoqin.net.ExecuteInfoResponse;
import com.wellavan.lightapp.kaoqin.net.model.FormItem;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApplyInfo;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApprovInfo;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so that every title bar button registered in initViews is
 * handled by the one onClick switch.
 */
public class NewKaoQinBusinessTripApplyDetailActy extends WqBaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private LinearLayout bodyLayout;
    private LinearLayout bottomBodyLayout;
    private LinearLayout buttonLayout;
    private LinearLayout leaveFromLayout;
    private LinearLayout arriveToLayout;
    private LinearLayout leaveToLayout;
    private LinearLayout backLayout;
    private ImageView leaveFromIcon;
    private ImageView arriveToIcon;
    private ImageView leaveToIcon;
    private ImageView backIcon;
    /**
     * renderDetail casts each entry to FormItem, so entries must be FormItem instances or null; a
     * null entry is drawn as an empty FormItem.
     */
    List itemList = new ArrayList();
    /**
     * Nothing in renderDetail sets this back to true, so it stays false after the first visible
     * type 6 item, even across later renders; both of its branches add the same row.
     */
    private boolean firstItemFlag = true;
    /**
     * Passed to every RequestThread started by requestDetail, so request results come back to this
     * activity.
     */
    public Handler handler = new BusinessTripApplyDetailHandler(this);

    //from 1->isMe(xiangqing) 2->Approv
    private int fromType = 0;
    /**
     * onCreate replaces this default with the "operation" intent extra, and requestDetail sends it
     * as data.opType.
     */
    private String operation = "3";
    /**
     * renderDetail points this field at the response's flow list, but flowAdapter was built with
     * the earlier list object and is refilled through clear and addItems instead.
     */
    private List flowList = new ArrayList();
    private ListViewInScroller flowListView;
    private FlowAdapter flowAdapter = new FlowAdapter(this, flowList);
    //    接收到的Attendance_data和Attendance_approval
     AttendanceApplyInfo applyInfo;
     /**
      * Exactly one of applyInfo and approvalInfo is usually present; onCreate closes the screen
      * when both are null.
      */
     AttendanceApprovInfo approvalInfo = null;

     /**
      * renderDetail reads detailResult.info without a null check, so this must be set before
      * renderDetail is called.
      */
     ExecuteInfoResponse detailResult;

     NoNetView noNetView;
     View leftView;
     ScrollView scrollView;

     /**
      * Built once in initViews and shown by onClick when the title's right image button is
      * pressed.
      */
     ConfirmDialog deleteDialog;


    public NewKaoQinBusinessTripApplyDetailActy() {
    }

    /**
     * setContentView must run before initViews, because initViews looks up every view by id in
     * this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.register(this);
        setContentView(R.layout.wq_newkaoqin_business_apply_detail_root);
        //获得我的出差详情intent
        applyInfo = (AttendanceApplyInfo) getIntent().getSerializableExtra("attendanceApplyInfo");
        //获得审批 出差详情intent
        approvalInfo = (AttendanceApprovInfo) getIntent().getSerializableExtra("attendanceApprovInfos");
        //获得从哪里来
        fromType =  getIntent().getIntExtra("from_", 0);
        // With neither record there is no id to query, so the screen closes and onCreate returns.
        if (applyInfo == null && approvalInfo == null) {
            // The screen is closed before the toast, so the message uses the application context
            // rather than the closing activity.
            back();
            ToastUtil.show(getApplicationContext(), "参数有误，请重试！", 1);
            return;
        }
        //获得页面上的按钮标识
        operation = getIntent().getStringExtra("operation");
        // The views are set up before the first request, so updateStepButtons and renderDetail
        // find their layouts ready when the response arrives.
        initViews();
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // The retry button reuses the same listener class for every attempt; nothing else in this
        // class wires the no-network view.
        noNetView.retryButton.setOnClickListener( new BusinessTripApplyDetailRetryListener(this));
        requestDetail();
    }

    /**
     * 显示按钮 Btn
     *
     * @param operations
     */
     private void updateStepButtons(String operations) {
        // The bar is hidden first and shown again only when an opcode from 4 to 7 matches with
        // fromType 2. For example, with fromType 2, "1,5" shows the title right image and enables
        // only the arrive-to button.
        buttonLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(operations)) {
            return;
        }
        // split never returns null, and empty input was handled above. Input of only commas, such
        // as ",", yields a zero-length array and returns here.
        String[] opcodes = operations.split(",");
        if (opcodes == null || opcodes.length <= 0) {
            return;
        }
        // 灰色名称和图片
        if (fromType == 2) {
            leaveFromLayout.setOnClickListener(new BusinessTripApplyMapOp4Listener(this));
            leaveFromLayout.setClickable(false);
            leaveFromIcon.setImageDrawable(getResources().getDrawable(R.drawable.businesstrip_a_leavefrom_c_unable));
            arriveToLayout.setOnClickListener(new BusinessTripApplyMapOp5Listener(this));
            arriveToLayout.setClickable(false);
            arriveToIcon.setImageDrawable(getResources().getDrawable(R.drawable.businesstrip_c_leaveto_c_unable));
            leaveToLayout.setOnClickListener(new BusinessTripApplyMapOp6Listener(this));
            leaveToLayout.setClickable(false);
            leaveToIcon.setImageDrawable(getResources().getDrawable(R.drawable.businesstrip_b_arriveto_c_unable));
            backLayout.setOnClickListener(new BusinessTripApplyMapOp7Listener(this));
            backLayout.setClickable(false);
            backIcon.setImageDrawable(getResources().getDrawable(R.drawable.businesstrip_d_back_c_unable));
        }
        // Only fromType 2 acts on the codes; with fromType 1 the loop changes nothing, so the
        // button bar simply stays hidden.
        for (int i = 0; i < opcodes.length; i++) {
            if (fromType == 2) {
                if ("1".equals(opcodes[i])) {
                    // Reveals the title's right image layout and divider, which initViews left
                    // hidden.
                    titleBar.rightImageLayout.setVisibility(View.VISIBLE);
                    titleBar.rightImageDivider.setVisibility(View.VISIBLE);
                }
                if ("4".equals(opcodes[i])) {
                    leaveFromIcon.setImageDrawable(getResources().getDrawable(R.drawable.newkaoqin_businesstrip_leavefrom_selector));
                    leaveFromLayout.setClickable(true);
                    buttonLayout.setVisibility(View.VISIBLE);
                }
                if ("5".equals(opcodes[i])) {
                    arriveToIcon.setImageDrawable(getResources().getDrawable(R.drawable.newkaoqin_businesstrip_leaveto_selector));
                    arriveToLayout.setClickable(true);
                    buttonLayout.setVisibility(View.VISIBLE);
                }
                if ("6".equals(opcodes[i])) {
                    leaveToIcon.setImageDrawable(getResources().getDrawable(R.drawable.newkaoqin_businesstrip_arriveto_selector));
                    leaveToLayout.setClickable(true);
                    buttonLayout.setVisibility(View.VISIBLE);
                }
                if ("7".equals(opcodes[i])) {
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.newkaoqin_businesstrip_back_selector));
                    backLayout.setClickable(true);
                    buttonLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btb_ib_left:
            case R.id.btb_rl_left:
                back();
                break;
            case R.id.btb_ibtn_right_l://删除弹窗
                deleteDialog.show();
                break;
            case R.id.btb_ibtn_right://点击修改按钮
                // applyInfo is null when the screen was opened from an approval record, so the
                // edit screen then receives no record.
                intent = new Intent(NewKaoQinBusinessTripApplyDetailActy.this, NewKaoQinBusinessTripApplyActy.class);
                intent.putExtra("attendanceApplyInfo", applyInfo);
                // Request code 7 is matched in onActivityResult, which reloads the detail only
                // when the edit screen reports a change.
                startActivityForResult(intent, 7);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btb_rl_btn:
            case R.id.btb_btn_right:
                    intent = new Intent(NewKaoQinBusinessTripApplyDetailActy.this, NewKaoQinBusinessTripApplyActy.class);
                    intent.putExtra("attendanceApplyInfo", applyInfo);
                    startActivityForResult(intent, 7);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 30871:

                // Reloads only when the returning screen sends a non-empty "opcodes" string.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("opcodes"))) {
                    requestDetail();
                }
                break;
            case 7://修改操作

                // modify_flag defaults to false, so a returned intent without the flag does not
                // trigger a reload.
                if (data.getBooleanExtra("modify_flag", false)) {
                    requestDetail();
                }
                break;
        }
    }

     /**
      * Builds the form-data parameters, shows the loading indicator and starts a background
      * thread; the response reaches handler rather than a return value.
      */
     public void requestDetail() {
        String token = LoginDataManager.getInstance().getToken(this);
        HashMap parameter = new HashMap();
        parameter.put("data.type", "3");
        parameter.put("data.opType", operation);
        if (applyInfo != null) {
            parameter.put("data.id", applyInfo.id);
        }
        if (approvalInfo != null) {
            // This runs after the applyInfo branch, so when both records exist the approval's
            // applyId replaces the apply id under the same key.
            parameter.put("data.id", approvalInfo.applyId);
        }
        showLoading("");
        GetApplyFormDataRequest request = new GetApplyFormDataRequest(token, parameter);
        new RequestThread(handler, request).start();
    }

     /**
      * The title bar ends with rightLayout, rightImageLayout and the divider all GONE;
      * updateStepButtons later reveals the image layout for opcode "1".
      */
     public void initViews() {
        //*********************************************** 标题栏 START **************************************************//
        titleBar = (TitleBar) findViewById(R.id.wnbdetail_tb);
        //标题 + 结果显示
        titleBar.titleText.setText("出差详情");
        titleBar.rightTextButton.setText("修改");
        titleBar.rightTextButton.setTextColor(getResources().getColor(R.color.kaoqin_right_btn));
        titleBar.rightTextButton.setBackgroundDrawable(null);
        titleBar.rightTextButton.setVisibility(View.VISIBLE);
        titleBar.rightLayout.setVisibility(View.VISIBLE);
        titleBar.rightTextButton.setOnClickListener(this);
        titleBar.rightLayout.setOnClickListener(this);
        titleBar.rightImageLayout.setVisibility(View.GONE);
        // Undoes the VISIBLE set a few lines above; the edit button stays hidden on this screen
        // until another part of the code shows it.
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.leftLayout.setOnClickListener(this);
        titleBar.rightImageDivider.setVisibility(View.GONE);
        titleBar.rightImageButton.setOnClickListener(this);
        titleBar.rightImageButton.setImageResource(R.drawable.title_right_clear_selector);
        titleBar.rightImageLayout.setVisibility(View.GONE);
        titleBar.rightButton.setOnClickListener(this);
        titleBar.rightButton.setBackgroundResource(R.drawable.kaoqin_title_edit);
        titleBar.rightLayout.setVisibility(View.GONE);
        //*********************************************** 标题栏 END **************************************************//
        bodyLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_body);
        bottomBodyLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_bottom_body);
        //地图按钮布局
        buttonLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_btn);
        // Kept hidden until updateStepButtons finds a map opcode.
        buttonLayout.setVisibility(View.GONE);
        leaveFromLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_leave_from);
        arriveToLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_arrive_to);
        leaveToLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_leave_to);

        backLayout = (LinearLayout) findViewById(R.id.wnbdetail_ll_back);
        leaveFromIcon = (ImageView) findViewById(R.id.wnbdetail_iv_leave_from);
        arriveToIcon = (ImageView) findViewById(R.id.wnbdetail_iv_arrive_to);
        leaveToIcon = (ImageView) findViewById(R.id.wnbdetail_iv_leave_to);
        backIcon = (ImageView) findViewById(R.id.wnbdetail_iv_back);

        scrollView = (ScrollView) findViewById(R.id.sc_view);
        leftView = findViewById(R.id.wnbdetail_view_left);

        // MODE_DUAL gives the dialog two buttons, and the listener receives the user's choice.
        deleteDialog = new ConfirmDialog(this, "", "撤回后该申请即被删除，审批人将无法看到", ConfirmDialog.MODE_DUAL, new BusinessTripApplyDeleteConfirmListener(this));
    }


     /**
      * Rebuilds the body from scratch on every call, so a reload after an edit replaces the rows
      * instead of appending to them.
      */
     public void renderDetail() {
        bodyLayout.removeAllViews();
        Calendar.getInstance();
        if (itemList != null && itemList.size() >= 0) {
            boolean firstIsDisplay = true;
            for (int i = 0; i < itemList.size(); i++) {
                FormItem item = (FormItem) itemList.get(i);
                // Substituting an empty FormItem avoids a null dereference; its type then matches
                // no branch, so nothing is drawn for it.
                if (item == null) {
                    item = new FormItem();
                }
                // Type "2" rows are drawn only when visible is "1".
                if ("2".equals(item.type)) {
                    if ("1".equals(item.visible)) {
                        LabelViewH labelv = new LabelViewH(NewKaoQinBusinessTripApplyDetailActy.this);
                        labelv.setTvContentNotSingleLine();
                        labelv.setTitle(item.title);
                        labelv.setContent(item.displayValue);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        labelv.setBackgroundColor(Color.parseColor("#ffffff"));
                        bodyLayout.addView(labelv, lp);
                    }
                } else if ("1".equals(item.type)) {
                    if ("1".equals(item.visible) && firstIsDisplay == true) {
                        LabelViewH labelv = new LabelViewH(NewKaoQinBusinessTripApplyDetailActy.this);
                        labelv.setTvContentNotSingleLine();
                        labelv.setTitle(item.title);
                        labelv.setContent(item.displayValue);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        labelv.setBackgroundColor(Color.parseColor("#ffffff"));
                        bodyLayout.addView(labelv, lp);
                    }
                    if ("1".equals(item.visible) && firstIsDisplay == false) {
                        LabelViewH labelv = new LabelViewH(NewKaoQinBusinessTripApplyDetailActy.this);
                        labelv.setTvContentNotSingleLine();
                        labelv.setTitle(item.title);
                        labelv.setContent(item.displayValue);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        labelv.setBackgroundColor(Color.parseColor("#ffffff"));
                        bodyLayout.addView(labelv, lp);
                    }
                    firstIsDisplay = false;
                }
                else if ("5".equals(item.type)) {
                        LabelViewH labelv = new LabelViewH(NewKaoQinBusinessTripApplyDetailActy.this);
                        labelv.setTvContentNotSingleLine();
                        labelv.setTitle(item.title);
                        labelv.setContent(item.value);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        labelv.setBackgroundColor(Color.parseColor("#ffffff"));
                        bodyLayout.addView(labelv, lp);
                } else if ("6".equals(item.type) && "1".equals(item.visible)) {
                    if (firstItemFlag == true) {
                        firstItemFlag = false;
                        LabelViewH labelv = new LabelViewH(NewKaoQinBusinessTripApplyDetailActy.this);
                        labelv.setTvContentNotSingleLine();
                        labelv.setTitle(item.title);
                        labelv.setContent(item.displayValue);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        labelv.setBackgroundColor(Color.parseColor("#ffffff"));
                        bodyLayout.addView(labelv, lp);
                    } else {
                        LabelViewH labelv = new LabelViewH(NewKaoQinBusinessTripApplyDetailActy.this);
                        labelv.setTvContentNotSingleLine();
                        labelv.setTitle(item.title);
                        labelv.setContent(item.displayValue);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        labelv.setBackgroundColor(Color.parseColor("#ffffff"));
                        bodyLayout.addView(labelv, lp);
                    }
                }
            }
        }

        // A "下一步" row is added only when the response names a next step id; the row shows that
        // step's name.
        if (!TextUtils.isEmpty(detailResult.info.nextStepId)) {
            LabelViewH labelv = new LabelViewH(NewKaoQinBusinessTripApplyDetailActy.this);
            labelv.setTitle("下一步");
            labelv.setContent(detailResult.info.nextStepName);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelv.setBackgroundColor(Color.parseColor("#ffffff"));
            bodyLayout.addView(labelv, lp);
        }

        // The flow section appears only for a non-empty flows list, so a null or empty list leaves
        // no "流程" heading.
        if (detailResult.info.flows != null && detailResult.info.flows.size() > 0) {
            flowList = detailResult.info.flows;
            List flowRenderData = detailResult.info.flows;
            LabelViewH labelv = new LabelViewH(NewKaoQinBusinessTripApplyDetailActy.this);
            labelv.setLabel("流程");
            labelv.setContent("");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bodyLayout.addView(labelv, lp);
            // A new list view is created on each render; the removeAllViews at the top has already
            // detached the previous one.
            flowListView = new ListViewInScroller(NewKaoQinBusinessTripApplyDetailActy.this);
            // Transparent cache hint, divider and selector keep the embedded list from drawing its
            // own colours over the white rows.
            flowListView.setCacheColorHint(Color.parseColor("#00000000"));
            flowListView.setDivider(getResources().getDrawable(R.drawable.touming));
            flowListView.setSelector(getResources().getDrawable(R.drawable.touming));
            flowListView.setDividerHeight(0);
            flowListView.setBackgroundColor(Color.parseColor("#ffffff"));
            flowListView.setPadding(0, 0, 0, 0);
            bodyLayout.addView(flowListView);
            flowListView.setAdapter(flowAdapter);
            // Clearing before adding means a reload shows only the latest flow nodes.
            flowAdapter.clear();
            flowAdapter.addItems(flowRenderData);
            //流程节点
        }
        // 添加按钮
        if (fromType == 2 || fromType == 1) {
            updateStepButtons(detailResult.info.operations);
        }
    }


}
