/*
 * Shows one business-trip application as a server-defined form, then lets the user edit it,
 * approve it, send it back, or record trip steps. onCreate reads the applied or approval item from
 * the intent and builds the title bar. It then calls loadDetail, which sends a form request on a
 * RequestThread whose result comes back through handler. renderDetail rebuilds both layouts from
 * detailData and approvalNodes, and tags each input view with its index in approvalNodes.
 * submitApproval reads those tags back to find each FormItem key, and also reads shared state:
 * beginDate, finishDate, selectedIndex and the next-approver views.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.FlowAdapter;
import com.wellavan.lightapp.kaoqin.net.ApplyDetailData;
import com.wellavan.lightapp.kaoqin.net.GetApplyFormDataRequest;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.SaveApplyDataRequest;
import com.wellavan.lightapp.kaoqin.net.model.ApprovalItem;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApplyInfo;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApprovInfo;
import com.wellavan.lightapp.kaoqin.net.model.FormItem;
import com.wellavan.lightapp.kaoqin.util.DateUtil;
import com.wellavan.lightapp.kaoqin.view.CustomKaoqinOperationImgTV;
import com.wellavan.lightapp.kehu.share.model.Employee;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.kehu.view.MultilineTextViewH;
import com.wellavan.lightapp.kehu.view.RadioTextView;
import com.wellavan.lightapp.kehu.view.SelectView;
import com.wellavan.lightapp.kehu.view.SingleTextView;
import com.wellavan.lightapp.view.CustomHalfOfOneLineView;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.WeekUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 出差审批详情页面
 */
public class NewKaoQinBusinessTripDetailActy extends WqBaseActivity implements View.OnClickListener{
    
    /**
     * Its right button and right layout both open the edit screen. initViews hides the right
     * layout, and addOperationButtons shows it again only when opcode "1" is present.
     */
    private TitleBar titleBar;
    /**
     * Holds every form row, divider and the flow list. renderDetail empties it first, so a reload
     * replaces the rows instead of adding more.
     */
    private LinearLayout bodyLayout;
    /**
     * Holds the operation buttons. It is cleared at each render before addOperationButtons fills
     * it again.
     */
    private LinearLayout bottomLayout;
    /**
     * Created only when operationType is "4". With fromSource 1, opcode "8" removes it and sets it
     * to null, and then submitApproval sends no data.exe_comment at all.
     */
    private MultilineTextViewH approvalOpinionView;
    private ListViewInScroller flowListView;
    
    /**
     * Built from a visible, labelled type "5" item. Its tag is that item's index in approvalNodes.
     */
    private SelectView transportView;//交通工具
    /**
     * Built only from the first type "1" item, and only if that item is visible.
     */
    private SingleTextView singleTextView1;
    /**
     * Built from each later visible type "1" item. When there are several, the last one rendered
     * is kept.
     */
    private SingleTextView singleTextView2;
    /**
     * Built from each visible type "2" item. When there are several, the last one rendered is
     * kept.
     */
    private MultilineTextViewH reasonView;
    /**
     * Read-only row showing detailData.info.nextNodeName, used when the next node is already
     * fixed.
     */
    private LabelViewH nextStepView;
    /**
     * Employee picker. It exists only in the two branches where nextNodeId is "101", and
     * submitApproval calls it only in those same branches.
     */
    EmployeeSelectView nextApproverView;
    
    /**
     * Offers "继续" or "结束". submitApproval turns the choice into data.is_free_flow_end "2" or "1".
     */
    RadioTextView freeFlowEndSelect;      //是否结束自由流
    ScrollView scrollView;
    NoNetView noNetView;
    DateViewNoClear startDateView;
    DateViewNoClear endDateView;
    /**
     * Its info member supplies nextNodeId, freeFlow, flowList and opcodes to both renderDetail and
     * submitApproval, so it must be set before either runs.
     */
    ApplyDetailData detailData;
    /**
     * When both this and approvalInfos are present, the request maps receive approvalInfos.applyId
     * last, so that id wins for data.id.
     */
    AttendanceApplyInfo applyInfo;
    
    //参数
    Date beginDate = new Date();
    Date finishDate = new Date();
    /**
     * Raw list read as FormItem entries. Each input view's integer tag is an index into this list,
     * so it must not be reordered between render and submit.
     */
    List approvalNodes = new ArrayList<>();
    
    
    /**
     * Created once per activity instance and sent as data.token on every submit. Repeated submits
     * from the same screen therefore carry the same value.
     */
    private String requestToken = UUID.randomUUID().toString();//请求随机唯一标识
    /**
     * True until the first visible type "6" item is rendered. It decides whether a date item
     * becomes the start view or the end view.
     */
    private boolean firstDateFlag = true;//日期辅助
    AttendanceApprovInfo approvalInfos = null;
    /**
     * onCreate overwrites this default with the "operation" extra, which is null when the extra is
     * absent. "3" labels the right button "修改"; "4" adds the approval-opinion field.
     */
    String operationType = "3";//审批操作
    
    
    /**
     * selectedIndex is -1 when no transport option is chosen. It is reset on each render, and on
     * submit when a transport text is shown.
     */
    private int selectedIndex = -1;//默认没有
    /**
     * Read from the "from_" extra. 2 builds the four trip-step buttons, 1 builds the approval
     * buttons, and any other value builds no buttons.
     */
    private int fromSource = 0;
    
    /**
     * renderDetail reassigns this field, but the list view gets its rows through
     * flowAdapter.clearData and addData.
     */
    private List flowItems = new ArrayList();
    private FlowAdapter flowAdapter = new FlowAdapter(this, flowItems);
    /**
     * Receives the results of both the load and the save requests, since each RequestThread is
     * given this handler.
     */
    public Handler handler = new BusinessTripDetailHandler(this);
    /**
     * 审批操作view
     */
    private void addOperationButtons(String opstr) {
        // The four trip-step buttons stay null outside fromSource 2. Every later use of them is
        // also guarded by fromSource == 2, so each is created before it is used.
        BusinessTripDetailMapOp4Tv opMap4 = null;
        BusinessTripDetailMapOp5Tv opMap5 = null;
        BusinessTripDetailMapOp6Tv opMap6 = null;
        BusinessTripDetailMapOp7Tv opMap7 = null;

        // An empty or null opcode string adds no buttons. The fromSource 2 step buttons are not
        // shown either in that case.
        if (TextUtils.isEmpty(opstr))
            return;
        // Opcodes arrive comma-separated. For example, "1,4,5" becomes ["1","4","5"] and is
        // matched code by code below.
        String[] opcodes = opstr.split(",");
        if (opcodes == null || opcodes.length <= 0)
            return;

        // With fromSource 2, all four step buttons are added disabled, showing their unable
        // images, in this order: 出发登记, 离开目的地, 抵达目的地, 出差归来. The loop below then enables only the
        // ones whose code appears.
        if (fromSource == 2) {
            opMap4 = new BusinessTripDetailMapOp4Tv(this, this);
            opMap4.setTv("出发登记");
            opMap4.setIvImage(R.drawable.businesstrip_a_leavefrom_c_unable);
            opMap4.setOnClick(false);
            // Weight 1 on every button shares the bottom bar's width equally among them.
            LinearLayout.LayoutParams op1Lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1);
            op1Lp.setMargins(12, 0, 12, 0);
            bottomLayout.addView(opMap4, op1Lp);

            opMap6 = new BusinessTripDetailMapOp6Tv(this, this);
            opMap6.setTv("离开目的地");
            opMap6.setIvImage(R.drawable.businesstrip_c_leaveto_c_unable);
            opMap6.setOnClick(false);
            LinearLayout.LayoutParams op3Lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1);
            op3Lp.setMargins(12, 0, 12, 0);
            bottomLayout.addView(opMap6, op3Lp);

            opMap5 = new BusinessTripDetailMapOp5Tv(this, this);
            opMap5.setTv("抵达目的地");
            opMap5.setIvImage(R.drawable.businesstrip_b_arriveto_c_unable);
            opMap5.setOnClick(false);
            LinearLayout.LayoutParams op2Lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1);
            op2Lp.setMargins(12, 0, 12, 0);
            bottomLayout.addView(opMap5, op2Lp);

            opMap7 = new BusinessTripDetailMapOp7Tv(this, this);
            opMap7.setTv("出差归来");
            opMap7.setIvImage(R.drawable.businesstrip_d_back_c_unable);
            opMap7.setOnClick(false);
            LinearLayout.LayoutParams op4Lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1);
            op4Lp.setMargins(12, 0, 12, 0);
            bottomLayout.addView(opMap7, op4Lp);
        }

        // Each code is checked against every case, so the order of codes does not matter for
        // fromSource 2. For example, "4,6" enables 出发登记 and 离开目的地 with their selector images and
        // leaves the other two unclickable.
        for (int i = 0; i < opcodes.length; i++) {
            if (fromSource == 2) {
                if ("1".equals(opcodes[i])) {
                    // Opcode "1" shows the edit entry that initViews had hidden.
                    titleBar.rightLayout.setVisibility(View.VISIBLE);//编辑按钮
                }
                if ("4".equals(opcodes[i])) {
                    //出发登记
                    opMap4.setIvImage(R.drawable.newkaoqin_businesstrip_leavefrom_selector);
                    opMap4.setOnClick(true);
                }
                if ("5".equals(
                        opcodes[i])) {
                    // 抵达目的地
                    opMap5.setIvImage(R.drawable.newkaoqin_businesstrip_arriveto_selector);
                    opMap5.setOnClick(true);
                }
                if ("6".equals(
                        opcodes[i])) {
                    // 离开目的地
                    opMap6.setIvImage(R.drawable.newkaoqin_businesstrip_leaveto_selector);
                    opMap6.setOnClick(true);
                }
                if ("7".equals(opcodes[i])) {
                    // 出差归来
                    opMap7.setIvImage(R.drawable.newkaoqin_businesstrip_back_selector);
                    opMap7.setOnClick(true);
                }
            }
            // With fromSource 1, buttons are added in the order their codes appear. "8" adds 录入,
            // "3" adds 打回 and "2" adds 通过; a repeated code adds a second copy of its button.
            if (fromSource == 1) {
                // 通过审批按钮和不通过按钮
                BusinessTripDetailOpTv2 opMap2 = null;
                BusinessTripDetailStatus1Tv opMap1 = null;
                BusinessTripDetailStatus3Tv opMap3 = null;
                if ("8".equals(opcodes[i])) {
                    // Opcode "8" removes the opinion field from the body and sets the field to
                    // null. Because of that, submitApproval skips both the comment and its
                    // 100-character check.
                    if (approvalOpinionView != null) {
                        approvalOpinionView.setVisibility(View.GONE);
                        bodyLayout.removeView(approvalOpinionView);
                    }
                    approvalOpinionView=null;
                    opMap1 = new BusinessTripDetailStatus1Tv(this, this);
                    opMap1.setTv("录入");
                    opMap1.setIvImage(R.drawable.newkaoqin_check_apply_input_selector);
                    LinearLayout.LayoutParams op1Lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, 1);
                    // The margin comes from a dimension resource and is cast to int, so any
                    // fractional pixel part is dropped.
                    op1Lp.setMargins((int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0, (int) getResources()
                            .getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
                    bottomLayout.addView(opMap1, op1Lp);
                }
                if ("3".equals(opcodes[i])) {// 打回
                    opMap3 = new BusinessTripDetailStatus3Tv(this, this);
                    opMap3.setTv("打回");
                    opMap3.setIvImage(R.drawable.newkaoqin_check_apply_back_selector);
                    LinearLayout.LayoutParams op2Lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, 1);
                    op2Lp.setMargins((int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0, (int) getResources()
                            .getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
                    bottomLayout.addView(opMap3, op2Lp);
                }
                if ("2".equals(opcodes[i])) {// 通过
                    opMap2 = new BusinessTripDetailOpTv2(this, this);
                    opMap2.setTv("通过");
                    opMap2.setIvImage(R.drawable.newkaoqin_check_apply_ok_selector);
                    LinearLayout.LayoutParams op3Lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, 1);
                    op3Lp.setMargins((int) getResources().getDimension(R.dimen.newkaoqin_check_ok_or_back), 0, (int) getResources()
                            .getDimension(R.dimen.newkaoqin_check_ok_or_back), 0);
                    bottomLayout.addView(opMap2, op3Lp);
                }
            }
        }
    }
    /**
     * 取得审批详情
     */
    public void loadDetail() {
        // The login token is passed to the request separately from the form parameters.
        String token = LoginDataManager.getInstance().getToken(
                NewKaoQinBusinessTripDetailActy.this);
        HashMap<String, String> parameters = new HashMap<String, String>();
        // The type is fixed at "3" on this screen, and the same value is used again by
        // submitApproval.
        parameters.put("data.type", "3");
        parameters.put("data.opType", operationType);//操作类型
        // If both items are present, the second put replaces this id with approvalInfos.applyId.
        // If neither is present, data.id is left out, although onCreate already returns early in
        // that case.
        if (applyInfo != null)
            parameters.put("data.id", applyInfo.id);
        if (approvalInfos != null)
            parameters.put("data.id", approvalInfos.applyId);
        
        // The loading indicator is shown before the thread starts. Closing it is left to whatever
        // handles the result.
        showLoading("");
        
        GetApplyFormDataRequest request = new GetApplyFormDataRequest(token, parameters);
        // The request runs on its own thread, and its result is posted to handler, so the UI is
        // never touched from the worker.
        new RequestThread(handler, request).start();
    }
    
    /**
     * 提交审批 
     * @param exe_type 操作类型
     */
    public void submitApproval(String exe_type) {
        // Checks run in this order: comment, text fields, reason, transport, dates, next approver.
        // The first failing required check shows a toast and returns before anything is sent.
        String token = LoginDataManager.getInstance().getToken(this);
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("data.type", "3");
        // The caller supplies the action code. A value of "3" lets both free-flow branches below
        // go through without a selected next approver.
        parameters.put("data.exe_type", exe_type);
        if (applyInfo != null)
            parameters.put("data.id", applyInfo.id);
        if (approvalInfos != null)
            parameters.put("data.id", approvalInfos.applyId);
        parameters.put("data.opType", operationType);//操作类型 
        
        // For example, a 101-character comment shows the toast and stops the submit, while an
        // empty comment is sent as "".
        if (approvalOpinionView != null) {
            String exe_comment = (String) approvalOpinionView.getValue();
            if (!TextUtils.isEmpty(exe_comment)) {
                if(exe_comment.length() > 100){
                    ToastUtil.show(getApplicationContext(),"审批内容不得超过100字!", 1000);
                    return;  
                }
                parameters.put("data.exe_comment", exe_comment);
            } else {
                parameters.put("data.exe_comment", "");
            }
        }
        
        // The tag is the index renderDetail stored. A filled value is sent under the item's key;
        // an empty optional value is omitted; an empty required one aborts with a toast naming the
        // label.
        if (singleTextView1 != null) {
            int idx = (Integer) singleTextView1.getTag();
            FormItem obj = (FormItem) approvalNodes.get(idx);
            if (!TextUtils.isEmpty(singleTextView1.getValue())) {
                parameters.put(obj.key, singleTextView1.getValue().toString());
            }else if("1".equals(obj.required)){
                ToastUtil.show(this,"请填写"+ obj.label+ "!",1000);
                return;
            }
        }
        
        if (singleTextView2 != null) {
            int idx = (Integer) singleTextView2.getTag();
            FormItem obj = (FormItem) approvalNodes.get(idx);
            if (!TextUtils.isEmpty(singleTextView2.getValue())) {
                parameters.put(obj.key, singleTextView2.getValue().toString());
            }else if("1".equals(obj.required)){
                ToastUtil.show(this,"请填写"+ obj.label+ "!",1000);
                return;
            }
        }
        
        // Works the same way as the text fields: the value is sent under the item's key, or the
        // submit stops when the item is required and empty.
        if (reasonView != null) {
            int idx = (Integer) reasonView.getTag();
            FormItem obj = (FormItem) approvalNodes.get(idx);
            if (!TextUtils.isEmpty(reasonView.getValue())) {
                parameters.put(obj.key, reasonView.getValue().toString());
            }else if("1".equals(obj.required)){
                ToastUtil.show(this,"请填写"+ obj.label+ "!",1000);
                return;
            }
        }
        
        // Any exception inside this block is only printed, and submission then goes on without the
        // transport key.
        if (transportView != null) {
            try {
                int idx = (Integer) transportView.getTag();
                FormItem obj = (FormItem) approvalNodes.get(idx);
                
                // selectedIndex ends at the last option whose name equals the shown text. With no
                // shown text, it keeps the value from renderDetail, and that option's value is sent.
                if (!TextUtils.isEmpty(transportView.getValue()))
                    selectedIndex = -1;
                // Options are compared by display name, and the value of the matched option is
                // what gets sent. For example, with options named A and B and "B" shown,
                // selectedIndex becomes 1 and option 1's value is used.
                for(int i = 0; i < obj.options.size(); i++){
                    if(!TextUtils.isEmpty(transportView.getValue()) && transportView.getValue().equals(((ApprovalItem)obj.options.get(i)).name)){
                        selectedIndex = i;
                    }
                }
                
                if(selectedIndex != -1){//如果之前选过，直接默认给他选
                    parameters.put(obj.key, ((ApprovalItem)obj.options.get(selectedIndex)).value);
                }else{
                    if("1".equals(obj.required)){
                        ToastUtil.show(getApplicationContext(),"请选择"+ "出行交通工具!",1000);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // A start date is valid only when both dates are non-null and begin is not after finish.
        // Any exception here is printed, and submission goes on without the date keys.
        if (startDateView != null) {
            try {
                int idx1 = (Integer) startDateView.getTag();
                FormItem obj1 = (FormItem) approvalNodes.get(idx1);
                if(beginDate != null && finishDate != null&& beginDate.getTime() <= finishDate.getTime()){
                    // The limit is 365 × 24 × 3,600,000 = 31,536,000,000 ms. A span of exactly 365
                    // days passes, while 366 days fails the check.
                    if(finishDate.getTime()-beginDate.getTime()<=365*24*3600000L){
                        parameters.put(obj1.key, DateUtil.formatDate(beginDate, "yyyy-MM-dd"));
                        // The end date is sent only together with a valid start date, under the
                        // end item's own key.
                        if (endDateView != null) {
                            int idx2 = (Integer) endDateView.getTag();
                            FormItem obj2 = (FormItem) approvalNodes.get(idx2);
                            parameters.put(obj2.key, DateUtil.formatDate(finishDate, "yyyy-MM-dd"));
                        }
                    }else{
                        // When the start item is not required, an out-of-range or invalid span
                        // leaves both dates out without any message.
                        if("1".equals(obj1.required)){
                            ToastUtil.show(getApplicationContext(),"请假时间不得超过365天!",1000);
                            return;
                        }
                    }
                }else{
                    // This branch covers a null date or a start after the end. It aborts only if
                    // the start item is required.
                    if("1".equals(obj1.required)){
                        ToastUtil.show(getApplicationContext(),"时间选择有误，请修改!",1000);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // The three branches match the ones in renderDetail, so only the views created for the
        // current case are read. When nextNodeId is empty, none of them match and nextApprover
        // stays "".
        String nextApprover = "";
        // If the next node is fixed, its id is sent as data.nextUserId and no employee is chosen.
        if (!TextUtils.isEmpty(detailData.info.nextNodeId) && !"101".equals(detailData.info.nextNodeId)) {// 非自由流，下一步已确定
            nextApprover = detailData.info.nextNodeId;
        } else if (!TextUtils.isEmpty(detailData.info.nextNodeId) && "101".equals(detailData.info.nextNodeId) && (TextUtils.isEmpty(detailData.info.freeFlow) || "0".equals(detailData.info.freeFlow))) {// 是否为自由流起点
            // Free-flow start: an employee must be chosen unless exe_type is "3". If the chosen
            // employee has an empty id, nextApprover stays "".
            Employee info = nextApproverView.getSelectedEmployee();
            if (info == null && !"3".equals(exe_type)) {
                ToastUtil.show(getApplicationContext(),"请选择下一步审批人员!", 1000);
                return;
            }else if (info != null && !TextUtils.isEmpty(info.id)) {
                nextApprover = info.id;
            }
        } else if (!TextUtils.isEmpty(detailData.info.nextNodeId) && "101".equals(detailData.info.nextNodeId) && !TextUtils.isEmpty(detailData.info.freeFlow) && "1".equals(detailData.info.freeFlow)) {// 是自由流中间步骤
            // "继续" marks data.is_free_flow_end as "2" and needs a next employee. Any other value,
            // including an empty one, marks it "1".
            if(freeFlowEndSelect !=null && !TextUtils.isEmpty(freeFlowEndSelect.getValue()) && "继续".equals(freeFlowEndSelect.getValue())){ //自由流中间步骤点击「继续」，选择下一步
                parameters.put("data.is_free_flow_end","2");
                Employee info = nextApproverView.getSelectedEmployee();
                if (info == null && !"3".equals(exe_type)) {
                    ToastUtil.show(getApplicationContext(),"请选择下一步审批人员!", 1000);
                    return;
                } else if (info != null && !TextUtils.isEmpty(info.id)) {
                    nextApprover = info.id;
                }
            }else{
                parameters.put("data.is_free_flow_end","1");
            }
        }
        
        parameters.put("data.is_free_flow", detailData.info.freeFlow);
        
        // An empty nextApprover overwrites is_free_flow_end with "1". For example, "继续" with
        // exe_type "3" and no employee chosen is sent as "1" with an empty nextUserId.
        if(!TextUtils.isEmpty(nextApprover)){
            parameters.put("data.nextUserId", nextApprover);
        }else{
            parameters.put("data.is_free_flow_end","1");
            parameters.put("data.nextUserId", "");
        }

        parameters.put("data.token", requestToken);

        // As with loadDetail, the save result comes back through handler.
        showLoading("");
        SaveApplyDataRequest request = new SaveApplyDataRequest(token,parameters);
        new RequestThread(handler, request).start();
    }
    
    /**
     * Needs the layout set by onCreate. It only wires the title bar and finds the two containers;
     * it does not read any form data.
     */
    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.wnbdetail_tb);
        titleBar.titleView.setText("出差审批");
        // Any value other than "3", including null, labels the button "提交". Both labels lead to
        // the same onClick case.
        if("3".equals(operationType)){
            titleBar.rightButton.setText("修改");
        }else{
            titleBar.rightButton.setText("提交");
        }
        titleBar.rightButton.setTextColor(getResources().getColor(R.color.kaoqin_right_btn));
        titleBar.rightButton.setBackgroundDrawable(null);
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightLayout.setVisibility(View.VISIBLE);
        // The button and the layout share one listener, and onClick treats them as the same edit
        // action.
        titleBar.rightButton.setOnClickListener(this);
        titleBar.rightLayout.setOnClickListener(this);
        titleBar.rightExtraView.setVisibility(View.GONE);
    

        // The layout was made visible just above and is hidden here, so the edit entry only
        // appears when opcode "1" arrives.
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.leftLayout.setOnClickListener(this);
        bodyLayout = (LinearLayout) this
                .findViewById(R.id.wnbdetail_ll_body);
        bottomLayout = (LinearLayout) this
                .findViewById(R.id.wnbdetail_ll_bottom_body);
    }
    /**
     * Rebuilds the whole page from approvalNodes and detailData. It must run after detailData is
     * set, because detailData.info is dereferenced unconditionally after the loop.
     */
    public void renderDetail() {
        bodyLayout.removeAllViews();
        bottomLayout.removeAllViews();
        // Resetting this flag lets the first date item of this render become the start date again
        // after a reload.
        firstDateFlag = true;
        
        Calendar calendar = Calendar.getInstance();
        if (approvalNodes != null && approvalNodes.size() >= 0) {
            // True only until the first type "1" item has been handled. That item decides whether
            // singleTextView1 is built.
            boolean is_record_boolean = true;
            for (int i = 0; i < approvalNodes.size(); i++) {
                FormItem obj = (FormItem) approvalNodes.get(i);
                // A null entry becomes an empty FormItem. Its type matches no branch, so it adds
                // nothing, while the indices of the other items stay unchanged.
                if (obj == null) {
                    obj = new FormItem();
                }

                // Type "2" becomes the multiline reason field.
                if ("2".equals(obj.type)) {
                    // add textarea
                    if ("1".equals(obj.visible)) {
                        CustomHalfOfOneLineView line_top = new CustomHalfOfOneLineView(this);
                        LinearLayout.LayoutParams line_top_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        line_top_params.setMargins(0, 26, 0, 0);
                        bodyLayout.addView(line_top, line_top_params);
                        
                        reasonView = new MultilineTextViewH(NewKaoQinBusinessTripDetailActy.this, null);
                        if (!TextUtils.isEmpty(obj.label)) {
                            reasonView.setLabel(obj.label);
                            reasonView.setHint("请填写"+obj.label);
                        }
                        if (!TextUtils.isEmpty(obj.value))
                            reasonView.setValue(obj.value);
                        if ("1".equals(obj.required)) {
                            reasonView.setMustinput("1");
                        }else{
                            reasonView.setMustinput("0");
                        }
                        
                        LinearLayout.LayoutParams t_params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        reasonView.setBackgroundColor(Color
                                .parseColor("#ffffff"));
                        bodyLayout.addView(reasonView, t_params);

                        // Only "0" makes the field editable. Any other value, including null,
                        // makes it read-only, and the text colour is the same in both cases.
                        if ("0".equals(obj.readonly)) {// 是否可编辑
                            reasonView.setEdit(true);
                            reasonView.setContentColor(Color.parseColor("#1a1a1a"));
                        } else {
                            reasonView.setEdit(false);
                            reasonView.setContentColor(Color.parseColor("#1a1a1a"));
                        }

                        // submitApproval reads this index to find the item's key and required
                        // flag.
                        reasonView.setTag(i);
                        
                        reasonView.setBottomLineStatus(false);
                        
                        CustomHalfOfOneLineView line_bootom = new CustomHalfOfOneLineView(this);
                        LinearLayout.LayoutParams line_bootom_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        bodyLayout.addView(line_bootom, line_bootom_params);
                    }
                    
                } else if ("1".equals(obj.type)) {
                    // add edittext        				
                    if ("1".equals(obj.visible) && is_record_boolean) {
                        CustomHalfOfOneLineView line_top = new CustomHalfOfOneLineView(this);
                        LinearLayout.LayoutParams line_top_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        line_top_params.setMargins(0, 26, 0, 0);
                        bodyLayout.addView(line_top, line_top_params);
                        
                        singleTextView1 = new SingleTextView(NewKaoQinBusinessTripDetailActy.this, null);
                        if (!TextUtils.isEmpty(obj.label)) {
                            singleTextView1.setLabel(obj.label);
                            if (!TextUtils.isEmpty(obj.value))
                                singleTextView1.setValue(obj.value);
                        }
                        
                        LinearLayout.LayoutParams t_params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        singleTextView1.setBackgroundColor(Color
                                .parseColor("#ffffff"));
                        bodyLayout.addView(singleTextView1, t_params);

                        if ("0".equals(obj.readonly)) {// 是否可编辑
                            singleTextView1.setEdit(true);
                            singleTextView1.setContentColor(Color.parseColor("#1a1a1a"));
                        } else {
                            singleTextView1.setEdit(false);
                            singleTextView1.setContentColor(Color.parseColor("#1a1a1a"));
                        }

                        singleTextView1.setTag(i);
                    }
                    
                    // Later visible type "1" items become singleTextView2. With several, each one
                    // replaces the field, although all of them stay in the layout.
                    if ("1".equals(obj.visible) && !is_record_boolean) {
                        singleTextView2 = new SingleTextView(NewKaoQinBusinessTripDetailActy.this, null);
                        if (!TextUtils.isEmpty(obj.label)) {
                            singleTextView2.setLabel(obj.label);
                            if (!TextUtils.isEmpty(obj.value))
                                singleTextView2.setValue(obj.value);
                        }
                        LinearLayout.LayoutParams t_params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        singleTextView2.setBackgroundColor(Color
                                .parseColor("#ffffff"));
                        bodyLayout.addView(singleTextView2, t_params);

                        if ("0".equals(obj.readonly)) {// 是否可编辑
                            singleTextView2.setEdit(true);
                            singleTextView2.setContentColor(Color.parseColor("#1a1a1a"));
                        } else {
                            singleTextView2.setEdit(false);
                            singleTextView2.setContentColor(Color.parseColor("#1a1a1a"));
                        }
                        singleTextView2.setTag(i);
                        
                        singleTextView2.setBottomLineStatus(false);
                        
                        CustomHalfOfOneLineView line_bootom = new CustomHalfOfOneLineView(this);
                        LinearLayout.LayoutParams line_bootom_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        bodyLayout.addView(line_bootom, line_bootom_params);
                    }
                    // Cleared after any type "1" item, whether or not it was visible. So when the
                    // first one is hidden, singleTextView1 is never built and later items go to
                    // singleTextView2.
                    is_record_boolean = false;
                }else if("5".equals(obj.type)){
                    // The transport selector needs both visibility and a non-empty label. An item
                    // without a label adds no view.
                    if ("1".equals(obj.visible) && !TextUtils.isEmpty(obj.label)) {
                        transportView = new SelectView(NewKaoQinBusinessTripDetailActy.this, null);
                        if ("1".equals(obj.required)) {
                            transportView.setMustinput("1");
                        }else{
                            transportView.setMustinput("0");
                        }


                        transportView.setBottomLineStatus(false);
                        transportView.setDefaultSelectFirst(false);

                        transportView.setLabel(obj.label);
                        if (!TextUtils.isEmpty(obj.displayValue))
                            transportView.setValue(obj.displayValue);
                        // The item's stored value is matched against the option values, and the
                        // last match wins. If nothing matches, selectedIndex stays -1.
                        selectedIndex = -1;
                        StringBuffer opbuff = new StringBuffer();
                        for (int j = 0; j < obj.options.size(); j++) {
                            if (!TextUtils.isEmpty(obj.value)
                                    && obj.value.equals(((ApprovalItem) obj.options.get(j)).value)) {
                                selectedIndex = j;
                            }
                            // Option names are joined with "#" and no trailing separator. For
                            // example, A, B, C gives "A#B#C".
                            if (j < obj.options.size() - 1) {
                                opbuff.append(((ApprovalItem) obj.options.get(j)).name
                                        + "#");
                            } else if (j == obj.options.size() - 1) {
                                opbuff.append(((ApprovalItem) obj.options.get(j)).name);
                            }
                        }
                        transportView.setSelectItem(opbuff.toString());
                         // A read-only selector is turned off through four separate calls so that
                         // it neither opens nor reacts to touches.
                         if ("0".equals(obj.readonly)) {//是否可编辑
                             transportView.setEdit(true);
                             transportView.setContentColor(Color.parseColor("#1a1a1a"));
                             transportView.setMViewJbVisible(true);
                                     
                         } else {
                             transportView.setEdit(false);
                             transportView.setEnabled(false);
                             transportView.setClickable(false);
                             transportView.setClickAble(false);
                             transportView.setContentColor(Color.parseColor("#1a1a1a"));
                             transportView.setMViewJbVisible(false);
                         }

                         transportView.setTag(i);
                         
                         CustomHalfOfOneLineView line_top = new CustomHalfOfOneLineView(this);
                         LinearLayout.LayoutParams line_top_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                         line_top_params.setMargins(0, 26, 0, 0);
                         bodyLayout.addView(line_top, line_top_params);
                         
                         LinearLayout.LayoutParams t_params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        bodyLayout.addView(transportView, t_params);
                        
                        CustomHalfOfOneLineView line_bootom = new CustomHalfOfOneLineView(this);
                        LinearLayout.LayoutParams line_bootom_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        bodyLayout.addView(line_bootom, line_bootom_params);
                    }
                } else if ("6".equals(obj.type)) {
                    if ("1".equals(obj.visible)) {
                        // firstDateFlag is reset at the start of each render. The first visible
                        // date item becomes startDateView and every later one becomes endDateView.
                        if (firstDateFlag) {
                            CustomHalfOfOneLineView line_top = new CustomHalfOfOneLineView(this);
                            LinearLayout.LayoutParams line_top_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            line_top_params.setMargins(0, 26, 0, 0);
                            bodyLayout.addView(line_top, line_top_params);
                            
                            firstDateFlag = false;
                            startDateView = new DateViewNoClear(this);
                            startDateView.setBottomLineStatus(true);
                            startDateView.setMustinput("1");
                            startDateView.setLabel(obj.label);
                            startDateView.setType(0);

                            // The stored value is parsed as "yyyy-MM-dd". The result becomes
                            // beginDate, which submitApproval checks later.
                            beginDate = DateUtil.parseDate(obj.value, "yyyy-MM-dd");
                            calendar.setTime(beginDate);
                            HashMap<String, String> time = new HashMap<String, String>();
                            time.put("year", calendar.get(Calendar.YEAR) + "");
                            // Calendar.MONTH is zero-based, so 1 is added. For example, MONTH 0 is
                            // shown as "1".
                            time.put("month", (calendar.get(Calendar.MONTH) + 1)
                                    + "");
                            time.put("day", calendar.get(Calendar.DAY_OF_MONTH)
                                    + "");
                            // The weekday name is derived from Calendar.DAY_OF_WEEK of the same
                            // date.
                            time.put("week",
                                    WeekUtil.getWeekName(calendar.get(Calendar.DAY_OF_WEEK)));
                            startDateView.setDate(time);
                            // Attaches the picker listener, which is given this activity.
                            bindStartDatePicker();

                            LinearLayout.LayoutParams t_params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            startDateView.setBackgroundColor(Color
                                    .parseColor("#ffffff"));
                            bodyLayout.addView(startDateView, t_params);

                            // Only "0" keeps the picker usable. Otherwise editing, enabling and
                            // clicking are all switched off.
                            if ("0".equals(obj.readonly)) {// 是否可编辑
                                startDateView.setEdit(true);
                                startDateView.setContentColor(Color.parseColor("#1a1a1a"));
                                startDateView.setMViewJbVisible(true);
                            } else {
                                startDateView.setEdit(false);
                                startDateView.setEnabled(false);
                                startDateView.setClickable(false);
                                startDateView.setClickAbled(false);
                                startDateView.setContentColor(Color.parseColor("#1a1a1a"));
                                startDateView.setMViewJbVisible(false);
                            }

                            startDateView.setTag(i);
                        } else {// 其它都是endDateView
                            // Every visible date item after the first replaces endDateView and
                            // finishDate, so the last one is the one sent.
                            endDateView = new DateViewNoClear(this);
                            endDateView.setMustinput("1");
                            endDateView.setBottomLineStatus(false);
                            endDateView.setLabel(obj.label);
                            endDateView.setType(0);

                            finishDate = DateUtil.parseDate(obj.value, "yyyy-MM-dd");
                            calendar.setTime(finishDate);
                            HashMap<String, String> time = new HashMap<String, String>();
                            time.put("year", calendar.get(Calendar.YEAR) + "");
                            time.put("month",
                                    (calendar.get(Calendar.MONTH) + 1) + "");
                            time.put("day", calendar.get(Calendar.DAY_OF_MONTH)
                                    + "");
                            time.put("week",
                                    WeekUtil.getWeekName(calendar.get(Calendar.DAY_OF_WEEK)));
                            endDateView.setDate(time);
                            bindEndDatePicker();

                            LinearLayout.LayoutParams t_params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            endDateView.setBackgroundColor(Color
                                    .parseColor("#ffffff"));
                            bodyLayout.addView(endDateView, t_params);
                            
                            if ("0".equals(obj.readonly)) {// 是否可编辑
                                endDateView.setEdit(true);
                                endDateView.setContentColor(Color.parseColor("#1a1a1a"));
                                endDateView.setMViewJbVisible(true);
                            } else {
                                endDateView.setEdit(false);
                                endDateView.setEnabled(false);
                                endDateView.setClickable(false);
                                endDateView.setClickAbled(false);
                                endDateView.setContentColor(Color.parseColor("#1a1a1a"));
                                endDateView.setMViewJbVisible(false);
                            }

                            endDateView.setTag(i);
                            
                            CustomHalfOfOneLineView line_bootom = new CustomHalfOfOneLineView(this);
                            LinearLayout.LayoutParams line_bootom_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            bodyLayout.addView(line_bootom, line_bootom_params);
                        }

                    }
                }
            }
        }
        
        /**
         * 加上录入审批意见
         */
        if ("4".equals(operationType)) {
            CustomHalfOfOneLineView line_top = new CustomHalfOfOneLineView(this);
            LinearLayout.LayoutParams line_top_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            line_top_params.setMargins(0, 26, 0, 0);
            bodyLayout.addView(line_top, line_top_params);
            
            approvalOpinionView = new MultilineTextViewH(NewKaoQinBusinessTripDetailActy.this, null);
            approvalOpinionView.setHint("请填写审批意见");
            approvalOpinionView.setBottomLineStatus(false);
            approvalOpinionView.setLabel("审批意见");
            
            LinearLayout.LayoutParams t_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bodyLayout.addView(approvalOpinionView, t_params);
            
            CustomHalfOfOneLineView line_bootom = new CustomHalfOfOneLineView(this);
            LinearLayout.LayoutParams line_bootom_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bodyLayout.addView(line_bootom, line_bootom_params);
        }
        
        // Exactly one of these three branches, or none of them, applies. The choice follows the
        // same nextNodeId and freeFlow tests that submitApproval uses.
        if (!TextUtils.isEmpty(detailData.info.nextNodeId) && !"101".equals(detailData.info.nextNodeId)) {// 非自由流，下一步已确定
            CustomHalfOfOneLineView line_top = new CustomHalfOfOneLineView(this);
            LinearLayout.LayoutParams line_top_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            line_top_params.setMargins(0, 26, 0, 0);
            bodyLayout.addView(line_top, line_top_params);
            
            nextStepView = new LabelViewH(NewKaoQinBusinessTripDetailActy.this);
            nextStepView.setBottomLineStatus(false);
            nextStepView.setLabel("下一步");
            nextStepView.setContent(detailData.info.nextNodeName);
            LinearLayout.LayoutParams t_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bodyLayout.addView(nextStepView, t_params);
            
            CustomHalfOfOneLineView line_bootom = new CustomHalfOfOneLineView(this);
            LinearLayout.LayoutParams line_bootom_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bodyLayout.addView(line_bootom, line_bootom_params);
        } else if (!TextUtils.isEmpty(detailData.info.nextNodeId) && "101".equals(detailData.info.nextNodeId) && (TextUtils.isEmpty(detailData.info.freeFlow) || "0".equals(detailData.info.freeFlow))) {// 是否为自由流起点
            CustomHalfOfOneLineView line_top = new CustomHalfOfOneLineView(this);
            LinearLayout.LayoutParams line_top_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            line_top_params.setMargins(0, 26, 0, 0);
            bodyLayout.addView(line_top, line_top_params);
            
            nextApproverView = new EmployeeSelectView(NewKaoQinBusinessTripDetailActy.this, null);
            
                nextApproverView.setLabel("下一步");
                nextApproverView.setHint("选择下一步审批人员");
            nextApproverView.setBottomLineStatus(false);

            LinearLayout.LayoutParams t_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bodyLayout.addView(nextApproverView, t_params);
            
            CustomHalfOfOneLineView line_bootom = new CustomHalfOfOneLineView(this);
            LinearLayout.LayoutParams line_bootom_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bodyLayout.addView(line_bootom, line_bootom_params);
        }else if (!TextUtils.isEmpty(detailData.info.nextNodeId) && "101".equals(detailData.info.nextNodeId) && !TextUtils.isEmpty(detailData.info.freeFlow) && "1".equals(detailData.info.freeFlow)) {// 是自由流中间步骤
            CustomHalfOfOneLineView line_top = new CustomHalfOfOneLineView(this);
            LinearLayout.LayoutParams line_top_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            line_top_params.setMargins(0, 26, 0, 0);
            bodyLayout.addView(line_top, line_top_params);
            
            nextApproverView = new EmployeeSelectView(NewKaoQinBusinessTripDetailActy.this, null);
            nextApproverView.setLabel("下一步");
            nextApproverView.setHint("选择下一步审批人员");
            nextApproverView.setBottomLineStatus(false);
            
            // The radio view starts at "继续", which matches the default submitApproval reads when
            // nothing is changed.
            freeFlowEndSelect = new BusinessTripDetailContinueRadioView(
                    NewKaoQinBusinessTripDetailActy.this,
                    NewKaoQinBusinessTripDetailActy.this, null);
            freeFlowEndSelect.setBottomLineStatus(true);
            freeFlowEndSelect.setLabel("是否结束审批");
            freeFlowEndSelect.setValue("继续");//默认下一步显示继续
            freeFlowEndSelect.setSelectItem("继续#结束");
            
            LinearLayout.LayoutParams t_params1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bodyLayout.addView(freeFlowEndSelect, t_params1);
            
            LinearLayout.LayoutParams t_params2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            t_params2.setMargins(0, 0, 0, 0);
            bodyLayout.addView(nextApproverView, t_params2);
            nextApproverView.setVisibility(View.VISIBLE);
           
            CustomHalfOfOneLineView line_bootom = new CustomHalfOfOneLineView(this);
            LinearLayout.LayoutParams line_bootom_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bodyLayout.addView(line_bootom, line_bootom_params);
            
        }
        
        // A null or empty flow list adds no flow section.
        if (detailData.info.flowList != null && detailData.info.flowList.size() > 0) {// 流程
            CustomHalfOfOneLineView line_top = new CustomHalfOfOneLineView(this);
            LinearLayout.LayoutParams line_top_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            line_top_params.setMargins(0, 26, 0, 0);
            bodyLayout.addView(line_top, line_top_params);
            
            flowItems = detailData.info.flowList;

            List flowList = detailData.info.flowList;

            LabelViewH label = new LabelViewH(NewKaoQinBusinessTripDetailActy.this);
            label.setLabel("流程");
            label.setContent("");
            LinearLayout.LayoutParams t_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bodyLayout.addView(label, t_params);

            flowListView = new ListViewInScroller(NewKaoQinBusinessTripDetailActy.this);
            flowListView.setCacheColorHint(Color.parseColor("#00000000"));
            flowListView.setDivider(getResources().getDrawable(R.drawable.touming));
            flowListView.setSelector(getResources().getDrawable(R.drawable.touming));
            flowListView.setDividerHeight(0);
            flowListView.setBackgroundColor(Color.parseColor("#ffffff"));
            flowListView.setPadding(0, 0, 0, 0);

            bodyLayout.addView(flowListView);

            // The adapter is attached first and then refilled. clearData runs before addData so
            // that a reload does not keep the previous rows.
            flowListView.setAdapter(flowAdapter);

            flowAdapter.clearData();
            flowAdapter.addData(flowList);

        }
        
        /* 权限控制显示 */
        if(fromSource == 2 || fromSource == 1)
            addOperationButtons(detailData.info.opcodes);  
    }
    /**
     * The start-date view must already exist, so this is called only from the start-date branch of
     * renderDetail.
     */
    public void bindStartDatePicker() {
        startDateView.setOnDateTimePickerBtnOnClickListener(new BusinessTripDetailStartDateListener(this));
    }

    /**
     * Called right after endDateView is created, so the listener is bound to the current end view.
     */
    public void bindEndDatePicker() {
        endDateView.setOnDateTimePickerBtnOnClickListener(new BusinessTripDetailEndDateListener(
                this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data never reloads, whatever the request code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Request code 7 is the edit screen opened from onClick. The page reloads only when
            // that screen reports modify_flag as true.
            case 7:
                if (data.getBooleanExtra("modify_flag", false))
                    loadDetail();
                break;
            // Request code 30871 reloads only when the result carries a non-empty "opcodes" extra.
            case 30871:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("opcodes")))
                    loadDetail();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btb_rl_left:
            case R.id.btb_ib_left:
                back();
                break;
            // Both title-bar targets open the apply screen with applyInfo, using request code 7 so
            // that onActivityResult can reload after an edit.
            case R.id.btb_btn_right:
            case R.id.btb_rl_btn: {
                Intent intent = new Intent(this,NewKaoQinBusinessTripApplyActy.class);
                intent.putExtra("attendanceApplyInfo", applyInfo);
                startActivityForResult(intent, 7);
                // The slide transition runs right after the new screen starts.
                NewKaoQinBusinessTripDetailActy.this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with ActivityHelper before the layout is set.
        ActivityHelper.register(this);
        setContentView(R.layout.wq_newkaoqin_detail_root);
        // Either the applied item or the approval item must be present. Without both, back() is
        // called and onCreate returns.
        applyInfo = (AttendanceApplyInfo) getIntent().getSerializableExtra(
                "attendanceApplyInfo");
        approvalInfos = (AttendanceApprovInfo) getIntent().getSerializableExtra("attendanceApprovInfos");
        // Defaults to 0 when the extra is missing, and 0 produces no operation buttons.
        fromSource = getIntent().getIntExtra("from_", 0);
        if (applyInfo == null && approvalInfos == null) {
            back();
            ToastUtil.show(getApplicationContext(),"参数有误，请重试！", 1);
            return;
        }
        
        // This runs after the early return, so a screen closed for missing items keeps the default
        // "3".
        operationType = getIntent().getStringExtra("operation");
        
        // initViews has to run before loadDetail, because renderDetail writes into the containers
        // it finds.
        initViews();
        
        scrollView = (ScrollView)this.findViewById(R.id.scroll_view);
        // 无网络时显示的提示
        noNetView = (NoNetView) this.findViewById(R.id.nnv_view);
        // 重新加载数据
        noNetView.retryButton
                .setOnClickListener(new BusinessTripDetailClickListener(
                        this));
        
        // Starts the first load. The form is drawn only after the result reaches handler.
        loadDetail();
    }

}
