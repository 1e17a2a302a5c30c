/*
 * Form for adding or editing a delivery address of the customer whose id arrives in the "cmId"
 * extra. onCreate reads the intent extras before initViews, because initViews uses editMode,
 * editInfo and forceDefault to set titles, fill the fields and set the default switch.
 * submitAddress checks the required district and address, then sends a DeliverySaveRequest on a
 * RequestThread whose result goes to DeliveryAddHandler. In edit mode, back asks for confirmation
 * first.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.DeliverySaveRequest;
import com.wellavan.lightapp.kehu.view.DistrictSelectView_vertical;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;

import java.util.HashMap;

/**
 * 添加配送地址
 * 
 */
public class DeliveryAddActivity extends WqBaseActivity implements View.OnClickListener{
    SingleTextView_vertical nameView;
	SingleTextView_vertical mobileView;
	SingleTextView_vertical telView;
	DistrictSelectView_vertical districtView;
	SingleTextView_vertical addressView;
    private Handler dataHandler;
    private String cmId;
    /**
     * Chooses the title and button text only; filling in the fields depends separately on editInfo
     * being present.
     */
    private boolean editMode = false;
    private DeliveryItem editInfo;
    private ImageView defaultSwitch;
    ConfirmDialog submitDialog;
    ConfirmDialog backDialog;
    /**
     * Time of the last submit tap, used to ignore taps that come too close together.
     */
    private long lastClickTime;
    
    private boolean isDefault = false;
    /**
     * Set from the "forcedefault" extra; when true the address is always sent as the default.
     */
    private boolean forceDefault = false;
	private void initHandler() {
		dataHandler = new DeliveryAddHandler(this);
	}

	// 页面初始化
	private void initViews() {
	    ImageView backImg = (ImageView) findViewById(R.id.cm_topbar_img_left);
	    backImg.setOnClickListener(this);
	    TextView centerTxt = (TextView) findViewById(R.id.cm_topbar_tv_center);
	    TextView rightTxt = (TextView) findViewById(R.id.cm_topbar_tv_right);
	    rightTxt.setOnClickListener(this);
	    
	    if (editMode) {
	        centerTxt.setText(getString(R.string.cm_str_deliveryaddr_edittitle));
	        rightTxt.setText(getString(R.string.save));
	        
	    } else {
    		centerTxt.setText(getString(R.string.cm_str_deliveryaddr_addtitle));
    		rightTxt.setText(getString(R.string.submit));
	    }
		
		// 隐藏顶部栏
	    View top = findViewById(R.id.rlay_topbar);
	    top.setVisibility(View.GONE);
	    
	    nameView = (SingleTextView_vertical) findViewById(R.id.stv_deliveryname);
	    nameView.setLabel(mContext.getString(R.string.cm_str_deliveryaddr_name));
	    nameView.setBottomLineStatus(false);
	    // Length limits are passed as strings: 32 for name and phone numbers, 200 for the address.
	    nameView.setMaxlen("32");
		mobileView = (SingleTextView_vertical) findViewById(R.id.stv_deliverymobile);
		mobileView.setLabel(mContext.getString(R.string.cm_str_deliveryaddr_mobile));
		mobileView.setBottomLineStatus(false);
		mobileView.setMaxlen("32");
		telView = (SingleTextView_vertical) findViewById(R.id.stv_deliverytel);
		telView.setLabel(mContext.getString(R.string.cm_str_deliveryaddr_tel));
		telView.setBottomLineStatus(false);
		telView.setMaxlen("32");
		
		districtView = (DistrictSelectView_vertical) findViewById(R.id.dsv_deliverydistrict);
		districtView.setLabel(mContext.getString(R.string.cm_str_deliveryaddr_district));
		districtView.setBottomLineStatus(false);
		districtView.setCountryViewVisibility(false);
		// "1" marks the district and address fields as required.
		districtView.setMustinput("1");
		addressView = (SingleTextView_vertical) findViewById(R.id.stv_deliveryaddr);
		addressView.setLabel(mContext.getString(R.string.cm_str_deliveryaddr_addr));
		addressView.setBottomLineStatus(false);
		addressView.setMustinput("1");
        addressView.setMaxlen("200");
		
		defaultSwitch = (ImageView)findViewById(R.id.iv_setdefault);
		defaultSwitch.setOnClickListener(this);
		
        // 初始化编辑值
        if (null != editInfo) {
            if (!TextUtils.isEmpty(editInfo.receiveName)) {
                nameView.setValue(editInfo.receiveName);
            }
            
            if (!TextUtils.isEmpty(editInfo.receivePhone)) {
                mobileView.setValue(editInfo.receivePhone);
            }
            
            if (!TextUtils.isEmpty(editInfo.receiveTel)) {
                telView.setValue(editInfo.receiveTel);
            }
            
            // 省市区名称及ID（86为国家代码）
            String displayVal = editInfo.province + editInfo.city + editInfo.area;
            districtView.setDisplayValue(displayVal);
            districtView.setValue("86," + editInfo.mssProvince + "," + editInfo.mssCity + "," + editInfo.mssArea);
            
            if (!TextUtils.isEmpty(editInfo.receiveAddr)) {
                addressView.setValue(editInfo.receiveAddr);
            }

            // Only an isMain of "1" makes the address the default.
            isDefault = "1".equals(editInfo.isMain);
            
            // 修改时不能设置默认地址
            View defaultLayout = findViewById(R.id.rlay_setdefault);
            defaultLayout.setVisibility(View.GONE);
        }

		// Applied after the edit values, so it overrides isMain; the disabled switch no longer
		// receives clicks, so the flag cannot be turned off.
		if(forceDefault) {
            isDefault = true;
			defaultSwitch.setEnabled(false);
		}
		
        if(isDefault) {
            defaultSwitch.setImageResource(R.drawable.setting_switch_on);
        } else {
        	defaultSwitch.setImageResource(R.drawable.setting_switch_off);
        }
	}
	
	/** 校验必填内容并提交配送地址. */
	private void submitAddress() {
	    // Any tap within 2000 ms of the previous one is dropped and restarts the window. With taps
	    // at 0, 1500, 3000 and 3600 ms, the first goes through, the second and third are dropped,
	    // and the fourth goes through because it comes 600 ms after the last dropped tap.
	    if (System.currentTimeMillis() - lastClickTime < 2000) {// 防止快速连续点击
	        lastClickTime = System.currentTimeMillis();
	        return;
	    } else {
	        lastClickTime = System.currentTimeMillis();
	    }
        // A single-button dialog that is shown only when a required field is empty.
        submitDialog = new ConfirmDialog(mContext, mContext.getString(R.string.res_msg_tip), ConfirmDialog.TYPE_SINGLE, new DeliveryAddClickListener(this));
        // The district is checked before the address, so only the first missing field is reported.
        if (TextUtils.isEmpty(districtView.getAddressValue())) {
            // 提示省市区必填
            submitDialog.setMessage(String.format(mContext.getString(R.string.cm_str_submit_hint_customvalue), districtView.getLabelText()));
            submitDialog.show();
        } else if (TextUtils.isEmpty(addressView.getInputText())) {
            // 提示地址必填
            submitDialog.setMessage(String.format(mContext.getString(R.string.cm_str_submit_hint_customvalue), addressView.getLabelText()));
            submitDialog.show();
        } else {
            showProgressDialog("");
            // 提交请求
            String md5 = LoginConfig.getInstance().getToken(this);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("param.cmId", cmId);
            // An empty id is sent when there is no editInfo.
            params.put("param.id", editInfo == null ? "" : editInfo.id);
            // The default flag is sent as "1" or "0" from the current switch state.
            params.put("param.isMain", isDefault ? "1" : "0");
            params.put("param.province", districtView.provinceName);
            params.put("param.city", districtView.cityName);
            params.put("param.area", districtView.districtName);
            params.put("param.mss_province", districtView.provinceId);
            params.put("param.mss_city", districtView.cityId);
            params.put("param.mss_area", districtView.districtId);
            params.put("param.receiveAddr", addressView.getInputText().toString());
            params.put("param.receiveName", nameView.getInputText().toString());
            params.put("param.receivePhone", mobileView.getInputText().toString());
            params.put("param.receiveTel", telView.getInputText().toString());
            
            DeliverySaveRequest request = new DeliverySaveRequest(md5, params);
            RequestThread thread = new RequestThread(dataHandler, request);
            thread.start();
        }
	}
	
	private void handleBack() {
	    // Edit mode asks in a two-button dialog before leaving; add mode leaves at once.
	    if (editMode) {
	        backDialog = new ConfirmDialog(mContext, "", getString(R.string.cm_str_deliveryaddr_backask), ConfirmDialog.TYPE_TWO_BUTTON, new DeliveryAddDialogClickListener(this));
	        backDialog.addButton(getString(R.string.im_exit_group), R.id.button1);
	        backDialog.addButton(getString(R.string.cancel), R.id.button2);
	        backDialog.show();
	    } else {
	        this.back();
	    }
	}
	
	@Override
    public void onBackPressed() {
	    handleBack();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_addcmdelivery);
		this.initHandler();

		Intent it = getIntent();
        cmId = it.getStringExtra("cmId");
        editMode = it.getBooleanExtra("edit", false);
        editInfo = (DeliveryItem) it.getSerializableExtra("editInfo");
		forceDefault = it.getBooleanExtra("forcedefault", false);
		this.initViews();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cm_topbar_img_left:
                handleBack();
                break;
            case R.id.cm_topbar_tv_right: // 点击确定（增加地址）
                submitAddress();
                break;
            case R.id.iv_setdefault://设为默认
                // Flips the default flag and updates the switch image to match.
                if(isDefault) {
                    isDefault = false;
                    defaultSwitch.setImageResource(R.drawable.setting_switch_off);
                } else {
                    isDefault = true;
                    defaultSwitch.setImageResource(R.drawable.setting_switch_on);
                }
                break;
            default:
                break;
        }
    }
}
