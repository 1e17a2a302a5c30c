/*
 * Shows a newly added customer awaiting approval and lets the user pass it, reject it with a
 * reason, or edit and then pass it. onCreate takes the ApprovalItem from the intent and uses its
 * id as the customer id. It then builds the views and the reject popup and starts a
 * NewlyApprovaRequest on a RequestThread with an ApprovalAddHandler. addContactViews and
 * addDeliveryViews append label rows to container, and pass and reject both go through
 * submitApproval, which records the flag in approvalFlag and sends an ApprovalRequest. Editing
 * opens the customer edit screen for a result: result code 115 marks the data modified and reloads
 * it, and finishWithResult then reports the change to the caller.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.kehu.model.ApprovalItem;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.ApprovalRequest;
import com.wellavan.lightapp.kehu.response.NewlyApprovaRequest;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.LabelViewV;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMApprovalAddActy extends WqBaseActivity implements View.OnClickListener{
    
    ScrollView scrollView;
    
    LinearLayout container;
    
    LinearLayout optLayout;
    
    /**
     * Required in the intent; its id is the customer id and, with status and exeId, builds the
     * submitted ids.
     */
    private ApprovalItem  approvalInfo;
    
    private String cmId;
    
    private Handler handler;
    
    ArrayList<CmDetailItem> approvalItems;
    
    String approvalId;
    
    NoNetView noNetView;
    
    /**
     * Set when the edit screen returns code 115; makes finishWithResult attach the isModify extra.
     */
    boolean isModified = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_approval_add_layout);
        
        approvalInfo = (ApprovalItem)getIntent().getSerializableExtra("approvalInfo");
        // approvalInfo is dereferenced immediately, so an intent without approvalInfo cannot open
        // this screen.
        cmId= approvalInfo.id;
        
        // initHandler must run before loadApprovalData, which passes the handler to the request
        // thread.
        initHandler();
        initViews();
        initRejectPopup();
        loadApprovalData();
    }

    @Override
    protected void onDestroy() {
        
        // Any exception from dismissing is ignored, so super.onDestroy always runs.
        try{
            rejectPopup.dismiss();
        }catch(Exception e){
            
        }
        
        super.onDestroy();
    }

    /**
     * 提交审批：flag 为 "1" 通过，"0" 驳回
     * @param flag 
     * @param reason 驳回原因
     */
    private void submitApproval(String flag,String reason) {
        // Stays empty when approvalInfo is null or building the JSON throws, and is then sent as
        // an empty ids value.
        String id = "";
        try {
            if(approvalInfo != null){
            
                // ids is a JSON array holding one object. For example, id "42", status "2" and
                // exeId "7" give [{"id":"42","type":"2","exe_id":"7"}].
                JSONArray jsonarr = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("id",approvalInfo.id);
                json.put("type",approvalInfo.status);
                json.put("exe_id",approvalInfo.exeId);
                jsonarr.put(json);
                id = jsonarr.toString();
                approvalId = approvalInfo.id;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        showProgressDialog("");
        String token = LoginConfig.getInstance().getToken(mContext);
        HashMap<String, String> values = new HashMap<String, String>();
        // Recorded before the request starts, so the flag is already set whenever the response is
        // processed.
        approvalFlag = flag;
        values.put("flag",flag);
        values.put("ids", id);
        // Only a reject carries returnReason; a pass sends flag and ids alone.
        if("0".equals(flag)){
            
            values.put("returnReason", reason);
        }
        ApprovalRequest  request = new ApprovalRequest(token, values);
        new RequestThread(handler, request).start();
    }


    /**
     * Public and written by submitApproval; holds "1" or "0" for the last submitted action.
     */
    public String approvalFlag;
    private void initHandler() {
        handler = new ApprovalAddHandler(this);
    }

    private void initViews() {
    	((ImageView)findViewById(R.id.cm_topbar_img_left)).setOnClickListener(this);
    	 TextView tvTopText = (TextView)findViewById(R.id.cm_topbar_tv_center);
    	noNetView = (NoNetView)findViewById(R.id.ll_nodata);
        // The reload button is routed to onClick like the other controls.
        noNetView.reloadButton.setOnClickListener(this);
        scrollView = (ScrollView)findViewById(R.id.scView_content);
        optLayout = (LinearLayout)findViewById(R.id.cm_approval_opt);
        LinearLayout llPass = (LinearLayout)findViewById(R.id.cm_approval_pass_lay);
        splitLine = findViewById(R.id.cm_approval_splitline);
        // The split line and the edit-and-pass button start hidden; onClick still handles the
        // button whenever it is visible.
        splitLine.setVisibility(View.GONE);
        editPassLayout = (LinearLayout)findViewById(R.id.cm_approval_editpass_lay);
        editPassLayout.setVisibility(View.GONE);
        LinearLayout llBack = (LinearLayout)findViewById(R.id.cm_approval_reject_lay);
        tvTopText.setText(getString(R.string.cm_approval_add_cm));
        findViewById(R.id.cm_topbar_tv_right).setVisibility(View.GONE);
        container = (LinearLayout)findViewById(R.id.container);
        
        llPass.setOnClickListener(this);
        editPassLayout.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }
    
    /**
     * Appends one block per delivery address: a header, then a label row for each non-empty field
     * only.
     */
    final void addDeliveryViews(ArrayList<DeliveryItem> mDeliveryItems){
        for(int i = 0;i<mDeliveryItems.size();i++){
            DeliveryItem item = mDeliveryItems.get(i);
            View toplayout = LayoutInflater.from(this).inflate(R.layout.cm_approval_add_topview, null);
            TextView toptv = (TextView)toplayout.findViewById(R.id.approval_addtitle);
            // The header is numbered only when there are several addresses. For example, three
            // items get the title followed by 1, 2 and 3, while a single item gets no number.
            if(mDeliveryItems.size() == 1){
                toptv.setText(getString(R.string.label_order_16));
            }else{
                toptv.setText(getString(R.string.label_order_16)+(i+1));
            }
            container.addView(toplayout);
            //收货人姓名
            if(!TextUtils.isEmpty(item.receiveName)){
                
                LabelViewV lvv = new LabelViewV(this);
                lvv.setLabel(getString(R.string.cm_str_deliveryaddr_name));
                lvv.setContent(item.receiveName);
                container.addView(lvv);
            }
            //手机
            if(!TextUtils.isEmpty(item.mobile)){
                
                LabelViewV lvv = new LabelViewV(this);
                lvv.setLabel(getString(R.string.cm_str_deliveryaddr_mobile));
                lvv.setContent(item.mobile);
                container.addView(lvv);
            }
            //电话
            if(!TextUtils.isEmpty(item.phone)){
                
                LabelViewV lvv = new LabelViewV(this);
                lvv.setLabel(getString(R.string.cm_str_deliveryaddr_tel));
                lvv.setContent(item.phone);
                container.addView(lvv);
            }
            
            //所在地区
            StringBuffer bufferlocation = new StringBuffer("");
            if(!TextUtils.isEmpty(item.province)){
                bufferlocation.append(item.province);
            }
            if(!TextUtils.isEmpty(item.city)){
                bufferlocation.append(item.city);
            }
            if(!TextUtils.isEmpty(item.area)){
                bufferlocation.append(item.area);
            }
            String location = bufferlocation.toString();
            if(!TextUtils.isEmpty(location)){
                
                LabelViewV lvv = new LabelViewV(this);
                lvv.setLabel(getString(R.string.cm_str_deliveryaddr_district));
                lvv.setContent(location);
                container.addView(lvv);
            }
            //收货地址 
            if(!TextUtils.isEmpty(item.address)){
                LabelViewV lvv2 = new LabelViewV(this);
                lvv2.setLabel(getString(R.string.cm_str_deliveryaddr_addr));
                lvv2.setContent(item.address);
                container.addView(lvv2);
            }
            // Hides the separator under the block's last row, but only when that row is a
            // CMCustomView.
            View mView = container.getChildAt(container.getChildCount()-1);
            if(mView instanceof CMCustomView){
                ((CMCustomView)mView).setBottomLineStatus(false);
            }
        }
    }
    View splitLine;
    LinearLayout editPassLayout;
    /**
     * Sent as tradeType inside the jsonhashmap extra when opening the edit screen.
     */
    String tradeType;
    /**
     * Appends one block per contact map. Each block has a header numbered like the delivery blocks
     * and one row per configured field, in configuration order, looked up by the field's code.
     */
    void addContactViews(ArrayList<HashMap<String, String>> list,ArrayList<CmDetailItem> tmpLinkManConfig){
        for(int i = 0;i<list.size();i++){
            
            View toplayout = LayoutInflater.from(this).inflate(R.layout.cm_approval_add_topview, null);
        
            TextView toptv = (TextView)toplayout.findViewById(R.id.approval_addtitle);
            if(list.size() == 1){
                toptv.setText(getString(R.string.cm_str_contacttop));
            }else{
                toptv.setText(getString(R.string.cm_str_contacttop)+(i+1));
            }
            container.addView(toplayout);
            
            HashMap<String,String> mlinkmanValues = list.get(i);
            
            // A null configuration leaves each contact with only its header.
            for(int j=0;tmpLinkManConfig!=null&&j<tmpLinkManConfig.size();j++){
                
                String fieldType = tmpLinkManConfig.get(j).code;
                String fieldName = tmpLinkManConfig.get(j).label;
                String value = mlinkmanValues.get(fieldType);
                LabelViewV lv_tmp = new LabelViewV(this);
                lv_tmp.setLabel(fieldName);
                // Rows with an empty value, and the id and is_main fields, are skipped entirely.
                if(TextUtils.isEmpty(value) || "id".equals(fieldType) || "is_main".equals(fieldType)){
                    continue;
                }
                lv_tmp.setContent(value);
                String mOptJson = tmpLinkManConfig.get(j).options;
                
                // For type "G", the stored value is a role id replaced by its name from the
                // options array. For example, value "3" with options
                // [{"role_id":"3","role_name":"Manager"}] shows Manager. With no matching entry,
                // the raw value stays.
                if(tmpLinkManConfig.get(j).type.equals("G")){
                    if(!TextUtils.isEmpty(mOptJson)){
                        try {
                            JSONArray mOptArray = new JSONArray(mOptJson);
                            for(int k=0;mOptArray!=null&&k<mOptArray.length();k++){
                                JSONObject mOpetion=mOptArray.getJSONObject(k);
                                if(value.equals(mOpetion.optString("role_id", ""))){
                                    //找到了 替换
                                    lv_tmp.setContent(mOpetion.optString("role_name", ""));
                                    break;
                                }    
                            }                        
                        } catch (JSONException e) {
                             e.printStackTrace();
                        }
                    }  
                }
                
                container.addView(lv_tmp);
            }
            View mView = container.getChildAt(container.getChildCount()-1);
            if(mView instanceof CMCustomView){
                ((CMCustomView)mView).setBottomLineStatus(false);
            }
        }
    }
    
    /**
     * Called from onCreate, after an edit returns code 115, and from the reload button; each call
     * shows the progress dialog again.
     */
    private void loadApprovalData() {
        showProgressDialog("");
        String token = LoginConfig.getInstance().getToken(mContext);
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("cmId", cmId);
        NewlyApprovaRequest  request = new NewlyApprovaRequest(token, values);
        new RequestThread(handler, request).start();        
    }
    
    View popupContentView;
    EditText reasonEdit;
    
    PopupWindow rejectPopup;
    /**
     * 初始化拒绝弹窗
     */
    private  void initRejectPopup(){
        
        // The popup content is built once here and reused for every reject.
        View rejectView = LayoutInflater.from(mContext).inflate(R.layout.order_layout_ordercanclewindow, null);
        TextView tvTitle = (TextView)rejectView.findViewById(R.id.tvTitle);
        reasonEdit = (EditText)rejectView.findViewById(R.id.order_canclewindow_et);
        
        tvTitle.setText(mContext.getString(R.string.back_reason));
        reasonEdit.setHint(mContext.getString(R.string.input_back_reason));
        ImageView closeIv=(ImageView) rejectView.findViewById(R.id.order_canclewindow_close_iv);
       
        Button btnOk = (Button)rejectView.findViewById(R.id.order_canclewindow_btn);
        // The OK button is handled in onClick under order_canclewindow_btn, which checks the
        // reason before submitting.
        btnOk.setOnClickListener(this);
        
        btnOk.setText(getString(R.string.ok));
        popupContentView = rejectView.findViewById(R.id.cart_view);
        
        closeIv.setOnClickListener(new ApprovalAddBackClickListener(this));
        
        rejectView.setOnClickListener(new ApprovalAddSubmitClickListener(this));           
        
        // Full screen width, with the height taken from the content.
        rejectPopup =new PopupWindow(rejectView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        rejectPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rejectPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Focusable so the reason EditText can take input and the soft keyboard resizes the popup.
        rejectPopup.setFocusable(true);
        rejectPopup.setOutsideTouchable(true);
        // A background drawable is set together with outside touch so that touches outside the
        // popup can dismiss it.
        rejectPopup.setBackgroundDrawable(new BitmapDrawable());
    }
    
    final void hideRejectPopup(){

        // Does nothing when the popup is not showing.
        if(rejectPopup!=null&&rejectPopup.isShowing()){
            
            if(popupContentView!=null){
                Animation anim= AnimationUtils.loadAnimation(mContext, R.anim.cart_window_push_top_out);
                long duration=anim.getDuration();
                // Dismissal is delayed by the animation's duration so the slide-out can finish
                // before the window disappears.
                new Handler().postDelayed(new DismissPopupRunnable(this), duration);
                popupContentView.startAnimation(anim);
            }else{
                rejectPopup.dismiss();
            }
        }
    }
    
    final void finishWithResult(){

        // Without modifications no result is set, and the caller receives the default cancel with
        // no data.
        if(isModified){
            
            Intent tmpData = new Intent();
            
            tmpData.putExtra("isModify", true);
            
            // The result code stays RESULT_CANCELED even when modified; the isModify extra is what
            // carries the change.
            setResult(RESULT_CANCELED, tmpData);
        }
        
        
        
        back();
    }
    
    
    public void showRejectPopup(){
        // Anchored to the bottom of this activity's window.
        rejectPopup.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if(popupContentView!=null){
            Animation anim= AnimationUtils.loadAnimation(mContext, R.anim.cart_window_push_top_in);
            long duration=anim.getDuration();
            // BlinkRunnable runs 100 ms after the slide-in ends. For example, a 300 ms animation
            // schedules it at 400 ms.
            new Handler().postDelayed(new BlinkRunnable(this),duration+100);
            // Clearing any running animation first makes the slide-in restart cleanly on repeated
            // shows.
            popupContentView.clearAnimation();
            popupContentView.startAnimation(anim);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Dispatches on resultCode rather than requestCode, so any child screen returning 115
        // triggers a reload.
        switch(resultCode){
        
        case 115://客户修改
            
        isModified = true;
            loadApprovalData();
            //设置标识 onbackpress的时候获得 告知审批界面 重新刷新数据
            break;
        default:
            break;
        
        }
    
    }

    @Override
    public void onBackPressed() {
        
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        
        switch(v.getId()){
        
        case R.id.cm_approval_pass_lay://通过
            submitApproval("1","");
            break;  
        case R.id.cm_approval_reject_lay://驳回
            showRejectPopup();//弹出驳回框
            break;
        case R.id.cm_topbar_img_left:
            finishWithResult();
            break;
        case R.id.cm_approval_editpass_lay://修改通过后提交
            // Opens the edit screen with approval_status "3" and fromApproval set. Its result
            // arrives in onActivityResult under request code 0.
            Intent data = new Intent(this,CMCustomerBasicInfoEditActivity.class);
            data.putExtra("cmId", cmId);
            HashMap<String,String> mHashMap =new HashMap<String, String>();
            mHashMap.put("tradeType", tradeType);
            data.putExtra("jsonhashmap", mHashMap);
            data.putExtra("approval_status", "3");
            data.putExtra("fromApproval", true);
            startActivityForResult(data,0);
            break;
        case R.id.order_canclewindow_btn:
            String backReason =reasonEdit.getText().toString();
            // An empty reason shows a toast and returns without submitting, leaving the popup
            // open.
            if(StringUtils.isEmpty(backReason)){
                CustomToast.showToast(this, getString(R.string.input_back_reason), Toast.LENGTH_SHORT);
                return ;    
            }
            submitApproval("0",backReason);
            break;
        case R.id.id_newkaoqin_tv_reloaddata:
            // Restores the content area and hides the action bar and no-network view before
            // reloading.
            scrollView.setVisibility(View.VISIBLE);
            optLayout.setVisibility(View.GONE);
            noNetView.setVisibility(View.GONE);
            loadApprovalData();
            break;
        default:
            break;
        }
    }

}
