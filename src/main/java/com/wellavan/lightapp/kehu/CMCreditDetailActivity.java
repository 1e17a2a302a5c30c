/*
 * Shows the credit detail of one company and, when opened for editing, lets the user link it to a
 * customer. onCreate reads "id", "credit_id", "isEdit" and "checkKey" from the intent, builds the
 * list with its header and footer, and calls loadDetail. That posts a CreditDetailRequest on a
 * RequestThread, whose reply goes to a CreditDetailHandler. fillDetailViews turns creditInfo into
 * header text, four expandable groups and a footer link. back(rename) delivers the outcome twice:
 * as the activity result and as a ResultEvent sent through EventCenter to the screen named by the
 * "returnTo" extra.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CreditDetailAdapter;
import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CreditDetailRequest;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class CMCreditDetailActivity extends WqBaseActivity implements View.OnClickListener{
    private TextView companyNameView,typeView,personNameView,capitalView,dateView;
    TextView footerKeyView;
    private ExpandableListView detailList;
    /**
     * Stays null until it is assigned from outside this file; the associate button checks it
     * before use.
     */
    CreditInfo creditInfo;
    public CreditDetailAdapter creditDetailAdapter;
    /**
     * creditRecordId is sent as "conditions.id", creditId as "conditions.credit_id", and checkKey
     * is compared with the company name when associating.
     */
    private String creditRecordId = "", creditId = "", checkKey;
    private HashMap<String,String> requestParams;
    private Handler requestHandler;
    ConfirmDialog associateDialog;
    /**
     * Taken from the "isEdit" extra; when false, the cancel and associate buttons are hidden.
     */
    private boolean editable;
    private ImageView refreshIcon;
    private Animation refreshAnimation;

    /**
     * 处理注册资本
     */
    private String formatCapital(String test){
        // Only all-digit strings are converted, from yuan to units of ten thousand: "5000000"
        // becomes 5000000/10000 = "500.0万人民币". The regex also matches "", which yields "0", and
        // text such as "100万" is returned unchanged.
        if(test.matches("^[0-9]*$")){
            if(!TextUtils.isEmpty(test)){
                test = Double.parseDouble(test)/10000 + "万人民币";
            }else{
                test = "0";
            }
        }
        return test;
    }

    private void initHandler(){
        requestHandler = new CreditDetailHandler(this);
    }

    /**
     * 返回
     * @param rename 是否要覆盖原有的客户名称
     */
    final void back(boolean rename){
        // Result code 0 with a "rename" flag; "checkInfo" is added only once a record has loaded.
        // The same Intent also goes to EventCenter observers, tagged with the "returnTo" extra.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("rename",rename);
        if(creditInfo != null){
            resultIntent.putExtra("checkInfo",creditInfo);
        }
        setResult(0,resultIntent);
        ResultEvent resultEvent = new ResultEvent();
        resultEvent.returnTo = getIntent().getStringExtra("returnTo");
        resultEvent.data = resultIntent;
        EventCenter.getInstance().notifyObservers(resultEvent);
        finish();
    }

    private SpannableString buildCompanyNameSpan(){
        String companyName = creditInfo.companyType + " " + creditInfo.status;
        // When "type status" plus a 20-pixel margin is at least the screen width, the status moves
        // to a second line so the badge is not split.
        if(((typeView.getPaint().measureText(companyName) +20)) >= GlobalSettings.screenWidth){
            companyName = creditInfo.companyType + "\n " + creditInfo.status;
        }
        // lastIndexOf locates the status after the type, even if the type text also contains the
        // status text.
        int start = companyName.lastIndexOf(creditInfo.status);
        int end = creditInfo.status.length()+start;
        SpannableString sp = new SpannableString(companyName);
        Drawable d = getResources().getDrawable(R.drawable.yellow_border);
        // The yellow_border drawable is drawn over the status characters only, as a badge.
        ImageSpan colorSpan = new LabelImageSpan(this, d);
        sp.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Set when the refresh row is tapped, just before loadDetail runs again.
     */
    boolean refreshRequested = false;

    private void initViews(){
        ImageView backView = (ImageView)findViewById(R.id.cm_topbar_img_left);
        TextView cancelView = (TextView)findViewById(R.id.cm_credit_top_left_tv);
        TextView associateView = (TextView)findViewById(R.id.cm_credit_top_right_tv);
        backView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        associateView.setOnClickListener(this);
        if(editable){
            cancelView.setVisibility(View.VISIBLE);
            associateView.setVisibility(View.VISIBLE);
        }else{
            cancelView.setVisibility(View.GONE);
            associateView.setVisibility(View.GONE);
        }
        // The basic-info block is a list header, so it scrolls together with the groups below it.
        View headView = LayoutInflater.from(this).inflate(R.layout.cm_credit_detail_head,null);
        refreshIcon = (ImageView)headView.findViewById(R.id.credit_detail_refresh);
        companyNameView = (TextView)headView.findViewById(R.id.cm_credit_detail_cmname);
        LinearLayout refreshLl = (LinearLayout)headView.findViewById(R.id.credit_refresh_ll);
        refreshLl.setOnClickListener(this);
        typeView = (TextView)headView.findViewById(R.id.cm_type);
        personNameView = (TextView)headView.findViewById(R.id.cm_person_name);
        capitalView = (TextView)headView.findViewById(R.id.cm_regist_cost);
        dateView = (TextView)headView.findViewById(R.id.cm_date);
        detailList = (ExpandableListView)findViewById(R.id.listview);
        detailList.addHeaderView(headView);
        View footerView = getLayoutInflater().inflate(R.layout.credit_detail_footer,null);
        footerKeyView = (TextView)footerView.findViewById(R.id.credit_footer_key);
        detailList.addFooterView(footerView);
        // The message and button texts are set only when the dialog is about to show.
        associateDialog = new ConfirmDialog(this, "", ConfirmDialog.STYLE_TWO_BUTTONS, new CreditDetailButtonListener(this));
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.roate_iv);
        LinearInterpolator lir = new LinearInterpolator();
        refreshAnimation.setInterpolator(lir);
    }

    /**
     * 请求数据
     */
    private void loadDetail(){
        // Only creditId is required; creditRecordId is sent as-is even when the "id" extra was
        // absent.
        if(!TextUtils.isEmpty(creditId)){
            showProgressDialog("");
            requestParams.put("conditions.id",creditRecordId);
            requestParams.put("conditions.credit_id",creditId);
            String token = LoginConfig.getInstance().getToken(this);
            CreditDetailRequest creditDetailRequest = new CreditDetailRequest(token,requestParams);
            RequestThread requestThread = new RequestThread(requestHandler,creditDetailRequest);
            requestThread.start();
        }else {
            CustomToast.showToast(this,getString(R.string.param_error),0);
        }
    }

    private void startRefreshAnimation(){
        // The animation exists only after initViews, so a refresh that comes earlier does not spin
        // the icon.
        if(refreshAnimation != null){
            refreshIcon.startAnimation(refreshAnimation);
        }
    }

    /**
     * 显示基本信息数据
     *
     */
    public void fillDetailViews(){
        CreditInfo.CreditInfoItem register = new CreditInfo.CreditInfoItem();
        register.label="登记机关";
        register.value=creditInfo.registrationAuthority;

        CreditInfo.CreditInfoItem address = new CreditInfo.CreditInfoItem();
        address.label = "注册地址";
        address.value = creditInfo.address;

        CreditInfo.CreditInfoItem manageRange = new CreditInfo.CreditInfoItem();
        manageRange.label = "经营范围";
        manageRange.value = creditInfo.businessScope;

        CreditInfo.CreditInfoItem companyType = new CreditInfo.CreditInfoItem();
        companyType.label = "企业类型";
        companyType.value = creditInfo.companyType;

        // Its value depends on endDate and is set further down.
        CreditInfo.CreditInfoItem timeRange = new CreditInfo.CreditInfoItem();
        timeRange.label = "营业期限";

        CreditInfo.CreditInfoItem phone = new CreditInfo.CreditInfoItem();
        phone.label = "电话";
        phone.value = creditInfo.telephone;

        CreditInfo.CreditInfoItem website = new CreditInfo.CreditInfoItem();
        website.label = "公司网址";
        website.value = creditInfo.website;

        CreditInfo.CreditInfoItem postCode = new CreditInfo.CreditInfoItem();
        postCode.label = "邮政编码";
        postCode.value = creditInfo.postCode;


        // An end date shorter than 5 characters is treated as absent, giving an open range:
        // "2001-01-01 -" with no end date.
        if(null != creditInfo.endDate && creditInfo.endDate.length() >=5){
            timeRange.value = creditInfo.startDate + " -" + creditInfo.endDate;
        }else {
            timeRange.value = creditInfo.startDate + " -";
        }
        // Fixed order: type, scope and address, then phone, website and post code only when
        // non-empty, then term and registry.
        ArrayList<CreditInfo.CreditInfoItem> businessInfo = new ArrayList<>();
        businessInfo.add(companyType);
        businessInfo.add(manageRange);
        businessInfo.add(address);
        if(!TextUtils.isEmpty(creditInfo.telephone)){
            businessInfo.add(phone);
        }
        if(!TextUtils.isEmpty(creditInfo.website)){
            businessInfo.add(website);
        }
        if(!TextUtils.isEmpty(creditInfo.postCode)){
            businessInfo.add(postCode);
        }
        businessInfo.add(timeRange);
        businessInfo.add(register);

        // Group order must match the keys list below: group i is titled keys[i].
        ArrayList<ArrayList<CreditInfo.CreditInfoItem>> info = new ArrayList<>();
        info.add(businessInfo);
        info.add(creditInfo.investors);
        info.add(creditInfo.keyPersons);
        info.add(creditInfo.branches);
        creditDetailAdapter = new CreditDetailAdapter(this);
        ArrayList<String> keys = new ArrayList<>();
        keys.add("基本信息");
        keys.add("投资人");
        keys.add("主要人员");
        keys.add("分支机构");
        creditDetailAdapter.setData(keys,info);
        detailList.setAdapter(creditDetailAdapter);

        companyNameView.setText(creditInfo.name);
        typeView.setText(buildCompanyNameSpan());
        typeView.setMovementMethod(LinkMovementMethod.getInstance());
        personNameView.setText(creditInfo.operName);
        capitalView.setText(formatCapital(creditInfo.registeredCapital));
        dateView.setText(creditInfo.startDate);
        String webUrlTemp = creditInfo.linkUrl;
        if(!webUrlTemp.startsWith("http")){
            webUrlTemp = "http://" + webUrlTemp;
        }
        // The clickable span covers only the first occurrence of linkText in footerText. Otherwise
        // the footer shows linkText alone, or nothing when it is null.
        if(creditInfo.linkText != null && creditInfo.footerText.contains(creditInfo.linkText)){
            SpannableString sp = new SpannableString(creditInfo.footerText);
            int start = creditInfo.footerText.indexOf(creditInfo.linkText);
            int end = creditInfo.linkText.length() + start;
            sp.setSpan(new CreditDetailLinkSpan(this),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            footerKeyView.setText(sp);
            footerKeyView.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            footerKeyView.setText(creditInfo.linkText!=null?creditInfo.linkText:"");
        }
        // The footer keeps the link address in its view tag.
        footerKeyView.setTag(webUrlTemp);
        // Only the basic-info group opens by default.
        detailList.expandGroup(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cm_topbar_img_left:
            case R.id.cm_credit_top_left_tv: //取消
                finish();
                break;
            case R.id.cm_credit_top_right_tv://关联
                if(creditInfo != null&&creditInfo.name != null){
                    // When the name already equals the searched name, the record is linked without
                    // asking and the name is replaced.
                    if(creditInfo.name.equals(checkKey)){
                        //关联新客户名称,不需要弹框
                        back(true);
                    }else {
                        associateDialog.setMessage(String.format(getString(R.string.associated_success),creditInfo.name));
                        associateDialog.setCancelButtonText(getString(R.string.no_thanks));
                        associateDialog.setOkButtonText(getString(R.string.ok_2));
                        // Only the first dialog button gets the orange text color.
                        associateDialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
                        associateDialog.show();
                    }
                }else{
                    CustomToast.showToast(this,getString(R.string.no_credit_result),0);
                }
                break;
            case R.id.credit_refresh_ll://重新请求数据
                refreshRequested = true;
                loadDetail();
                startRefreshAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.cm_credit_detail_layout);
        // Must exist before loadDetail writes the two ids into it.
        requestParams = new HashMap<>();
        creditRecordId = getIntent().getStringExtra("id");
        creditId = getIntent().getStringExtra("credit_id");
        editable = getIntent().getBooleanExtra("isEdit",false);
        checkKey = getIntent().getStringExtra("checkKey");
        initHandler();
        initViews();
        loadDetail();
    }
}
