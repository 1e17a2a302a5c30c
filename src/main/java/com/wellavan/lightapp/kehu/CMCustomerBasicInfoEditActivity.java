/*
 * Shows an editable form for one customer record, picked by the cmId extra, and sends the edited
 * values back through a save request. The form rows come from the cmdetails extra or, when that
 * extra is absent, from a detail request that is handed to the shared handler. setupFormViews
 * builds the rows and fills the name, type, area and address views from the items with matching
 * codes. Back presses ask for confirmation whenever hasUnsavedChanges reports an edit, and
 * submitCustomer validates the rows, fills submitParams and submitExtras, adds cell and device
 * data and starts the save on a RequestThread.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.base.db.cmfilteritem.CMFilterItemManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.model.DealerInfo;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CmDetailRequest;
import com.wellavan.lightapp.kehu.response.SaveDataRequest;
import com.wellavan.lightapp.kehu.view.AgencyView_vertical;
import com.wellavan.lightapp.kehu.view.BigTradingAreaView;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.CMCustomerTypePickerView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerNameCheckView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerareapickerView_vertical;
import com.wellavan.lightapp.kehu.view.DistrictSelectView_vertical;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.kehu.view.SmallTradingAreaView;
import com.wellavan.lightapp.kehu.view.SupercmpickerView_vertical;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.EmployeeSelectMult_vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleDepartmentSelectView_vertical;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户基本信息编辑页面
 */
public class CMCustomerBasicInfoEditActivity extends WqBaseActivity implements
		View.OnClickListener {

	// 顶部提交按钮
	TextView submitButton;

	// 显示基础信息的list的Layout
	private LinearLayout basicInfoList;
	// 用来放置表单动态中要填写的系表单列表
	LinearLayout fieldContainer;
	// 客户名称
	CustomerNameCheckView_vertical nameView;
	// 客户类型
	private CMCustomerTypePickerView_vertical typeView;
	// 客户区域
	public CustomerareapickerView_vertical areaView;
	// 客户地址
	private SingleTextView_vertical addressView;
	// 客户id
	String cmId;

	// 客户表单字段条目
	ArrayList<CmDetailItem> detailFields;

	/**
	 * Receives the results of every RequestThread started here, both the detail load and the save;
	 * it is created in initHandler before any request can start.
	 */
	Handler handler;

	/**
	 * Tip-style dialog that shows each validation message in submitCustomer; the first failed
	 * check shows it and stops the submit.
	 */
	ConfirmDialog commonDialog;

	// 交易类型，默认为"1"
	String tradeType = "1";

	// 提交的参数
	HashMap<String, String> submitParams;

	// 提交的参数的扩展信息
	HashMap<String, String> submitExtras;

	// 页面传入的额外参数
	public HashMap<String, String> extraParams;

	/**
	 * Shown in place of the form when loading fails; its reload view restarts loadCustomerData
	 * through onClick.
	 */
	NoNetView noNetView;

	ScrollView scrollView;

	// 放弃修改提示的对话框
	ConfirmDialog discardDialog;
	
	// 删除的对话框
	ConfirmDialog deleteDialog;

	/**
	 * Written only by hasUnsavedChanges, and true only when a changed view is marked as needing
	 * approval.
	 */
	private boolean hasChanges = false;
	
	/**
	 * Compared with the logged-in person id to decide whether the delete entry is shown.
	 */
	private String creatorId;

	/**
	 * The value "3" switches the delete rule from creator-only to map tenants only.
	 */
	String approvalStatus;
	
	/**
	 * Passed unchanged to CustomerForms.buildFieldViews.
	 */
	boolean isCmRoster = false;
	
	DealerInfo dealerInfo;
	
	/**
	 * Handed to nameView after the form is built, so the name view starts with the credit data
	 * that came with the intent.
	 */
	CreditInfo creditInfo;

	// 已拼接完整名称并保存的区域条目
	private CMFilterItem savedFilterItem;
	/**
	 * Both intent strings are read before initViews, because initViews can call setupFormViews at
	 * once, and that method uses them to decide whether the delete entry is shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_basicinfo);
		approvalStatus = getIntent().getStringExtra("approval_status");
		creatorId = getIntent().getStringExtra("creator_id");
		// Must run before initViews, since loadCustomerData passes this handler to the
		// RequestThread.
		initHandler();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppHelper.onActivityResume(this);
	}

	private void initHandler() {
		handler = new CustomerEditHandler(this);
	}

	private void initViews() {

		// 左上角返回按钮
		TextView infoShowTextView = (TextView) findViewById(R.id.customer_topbar_tv_left);
		infoShowTextView.setOnClickListener(this);
		// 标题展示
		TextView title = ((TextView) findViewById(R.id.customer_topbar_tv_center));

		// 顶部Button作为提交按钮
		submitButton = (TextView) findViewById(R.id.customer_topbar_tv_add);
		submitButton.setText(R.string.cm_str_submit);
		// Removes the icon from the top-right button so that it shows only the submit text.
		submitButton.setCompoundDrawables(null, null, null, null);
		submitButton.setOnClickListener(this);

		noNetView = (NoNetView) findViewById(R.id.ll_nodata);
		// Taps on the reload view arrive in onClick, which hides this view and requests the data
		// again.
		noNetView.reloadView.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scView_content);
		// 显示表单列表的容器
		basicInfoList = (LinearLayout) findViewById(R.id.cm_id_basicinfo_list);

		LinearLayout basicInfoListEdit = (LinearLayout) findViewById(R.id.cm_id_basicinfo_list_editable);

		RelativeLayout cmHead = (RelativeLayout) findViewById(R.id.cm_layout_rl_baseinfo);
		// The header block is hidden and the editable list is shown instead.
		cmHead.setVisibility(View.GONE);

		basicInfoListEdit.setVisibility(View.VISIBLE);

		cmId = this.getIntent().getStringExtra("cmId");

		// 页面传入的额外参数
		extraParams = (HashMap<String, String>) getIntent()
				.getSerializableExtra("jsonhashmap");

		// 根据tradeType设置标题：2经销商，3门店，其余为客户
		if (extraParams != null) {
			// This local shadows the field; the field and the title change only when extraParams
			// is present, so without extras tradeType stays "1" and no title is set here.
			String tradeType = extraParams.get("tradeType");
			if ("2".equals(tradeType)) {
				this.tradeType = "2";
				title.setText(R.string.cm_str_agencyedit);
			} else if ("3".equals(tradeType)) {
				this.tradeType = "3";
				title.setText(R.string.cm_str_storeedit);
			} else {
				this.tradeType = "1";
				title.setText(R.string.cm_str_customeredit);
			}
		}
		detailFields = (ArrayList<CmDetailItem>) getIntent()
				.getSerializableExtra("cmdetails");
		isCmRoster = getIntent().getBooleanExtra("isCmRoster", false);
		dealerInfo = (DealerInfo)getIntent().getSerializableExtra("ksfdealerinfo");
		creditInfo = (CreditInfo)getIntent().getSerializableExtra("creditInfo");
		commonDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				ConfirmDialog.TYPE_TIP, new CustomerEditDismissListener(this));
		// A detail list passed in through the intent is used directly; otherwise the page shows
		// progress and fetches the details with cmId.
		if (detailFields != null) {
			setupFormViews();
		} else {
			loadCustomerData();
		}

	}

	private void loadCustomerData() {
		// 显示加载对话框
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		CmDetailRequest request = new CmDetailRequest(token, cmId, extraParams);
		new RequestThread(handler, request).start();
	}

	/**
	 * The discard dialog is created once and then reused; its message is set again on each show.
	 */
	private void handleBackPress() {
		if (hasUnsavedChanges()) {
			if (discardDialog == null) {
				discardDialog = new ConfirmDialog(this,
						getString(R.string.res_msg_tip),
						ConfirmDialog.TYPE_CONFIRM,
						new BackDialogClickListener(this));
			}
			discardDialog.setMessage(getString(R.string.no_save_ask));
			discardDialog.show();
		} else {
			back();
		}
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}

	/**
	 * A null nameView means the form has not been built yet, so there is nothing to lose. Each
	 * core view counts only when buildFieldViews placed it inside fieldContainer.
	 */
	private boolean hasUnsavedChanges() {
		if (nameView == null) {
			return false;
		}
		boolean nameChanged = (nameView.getParent() == fieldContainer) ? nameView
				.hasChanged() : false;
		boolean typeChanged = (typeView.getParent() == fieldContainer) ? typeView
				.hasChanged() : false;
		boolean areaChanged = (areaView.getParent() == fieldContainer) ? areaView
				.hasChanged() : false;
		boolean addrChanged = (addressView.getParent() == fieldContainer) ? addressView
				.hasChanged() : false;
		if (nameChanged || typeChanged || areaChanged || addrChanged) {
			// Returns true for any change, but sets hasChanges only when a changed view needs
			// approval; for example, an edited name without approval plus an edited address with
			// approval gives true.
			hasChanges = (nameChanged && nameView.approvalRequired)
					|| (typeChanged && typeView.approvalRequired)
					|| (areaChanged && areaView.approvalRequired)
					|| (addrChanged && addressView.approvalRequired);
			return true;
		}
		// Stops at the first changed custom view. Date views are skipped, so a change to a date
		// alone never brings up the discard prompt.
		for (int i = 0; i < fieldContainer.getChildCount(); i++) {
			View cmv = fieldContainer.getChildAt(i);
			if (cmv instanceof CMCustomView) {
				if (((CMCustomView) cmv).hasChanged() && !(cmv instanceof BaseDateView_vertical)) {
					if (((CMCustomView) cmv).approvalRequired)
						hasChanges = true;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The four core views are created before buildFieldViews so it can place them among the
	 * generated rows. Afterwards their parent decides whether they take part in change checks and
	 * in submission.
	 */
	public void setupFormViews() {

		addressView = new SingleTextView_vertical(mContext, null);
		addressView.setLabel(getString(R.string.address));
		// 客户名称check自定义view
		nameView = new CustomerNameCheckView_vertical(mContext, null);
		nameView.setMaxlen("100");
		nameView.setMustinput("1"); // must input
		nameView.setHint(getString(R.string.cm_str_hint_customvalue));
		nameView
				.setOnUpdateCreditListener(new ContactInfoFillListener(this));
		submitButton.setText(R.string.cm_str_submit);
		submitButton.setOnClickListener(this);
		typeView = new CMCustomerTypePickerView_vertical(mContext, null);
		typeView.setTradeType(tradeType);

		areaView = new CustomerareapickerView_vertical(mContext, null);
		typeView.setLabel(getString(R.string.customerType));
		areaView.setLabel(getString(R.string.area_select));
		
		fieldContainer = (LinearLayout) findViewById(R.id.cm_addcustomer_ll_list);
		CustomerForms.buildFieldViews(this, fieldContainer, detailFields, cmId, nameView, typeView, areaView, addressView, isCmRoster, dealerInfo);
		nameView.setCreditInfo(creditInfo);
		
		// 同时存在大小商圈选择器时，互相关联回显字段
		View bigtradingView= fieldContainer.findViewWithTag("bigtrading");
		View smalltradingView= fieldContainer.findViewWithTag("smalltrading");
		// Links the two trading-area pickers only when rows tagged "bigtrading" and "smalltrading"
		// both exist. Each picker is given the other's current value and a listener that carries
		// later picks across.
		if(bigtradingView!=null&&smalltradingView!=null){
			
			BigTradingAreaView bigTradingView=(BigTradingAreaView)bigtradingView;
			SmallTradingAreaView smallTradingView=(SmallTradingAreaView)smalltradingView;
			
			bigTradingView.setSmallTradingArea(smallTradingView.getValue().toString());
			smallTradingView.setBigTradingArea(bigTradingView.getSelectedId());
			
			bigTradingView.setOnBigTradingSelectListener(new BasicInfoBigTradingAreaListener(this, smallTradingView));
			smallTradingView.setOnSmallTradingSelectListener(new SmallTradingAreaListener(this, bigTradingView));
		}
		
		// Matches items to views by code; an item whose code matches none of the four codes leaves
		// these views as buildFieldViews set them, and with duplicate codes the last item wins.
		for (int i = 0; i < detailFields.size(); i++) {
			CmDetailItem item = detailFields.get(i);
			if ("name".equals(item.code)) {
				nameView.setDescriptionVisible(!TextUtils.isEmpty(item.description));
				nameView.setDescription(item.description);
				nameView.setValue(item.value == null ? "" : item.value);
				nameView.setLabel(item.label == null ? "" : item.label);
				nameView.setMustinput(item.mustInput);

				nameView.setEdit(!item.readOnly);

				// Only the exact string "1" marks a field as needing approval; null or any other
				// value gives false.
				nameView.approvalRequired = "1"
						.equals(item.approvalRequired);
			}

			if ("type_id".equals(item.code)) {
				typeView.setDescriptionVisible(!TextUtils.isEmpty(item.description));
				typeView.setDescription(item.description);

				typeView.setLabel(item.label == null ? "" : item.label);

				typeView.setCode(item.code == null ? "" : item.code);
				typeView.setMustinput(item.mustInput);

				typeView.setEdit(!item.readOnly);

				typeView.setViewIgnore(item.viewIgnore);

				typeView.setDisplayValue(item.displayValue == null ? ""
						: item.displayValue);

				// The type value is applied only when it is non-blank, so a blank item value
				// leaves the picker unchanged.
				if (item.value != null && item.value.trim().length() > 0) {
					typeView.setValue(item.value);
				}
				typeView.approvalRequired = "1"
						.equals(item.approvalRequired);
			}

			// 行政区
			if ("district_id".equals(item.code)) {
				areaView.setDescriptionVisible(!TextUtils.isEmpty(item.description));
				areaView.setDescription(item.description);

				areaView.setDisplayValue(item.displayValue == null ? ""
						: item.displayValue);

				areaView.setLabel(item.label == null ? "" : item.label);

				areaView.setCode(item.code == null ? "" : item.code);
				areaView.setMustinput(item.mustInput);

				areaView.setEdit(!item.readOnly);

				areaView.setViewIgnore(item.viewIgnore);
				areaView.setCascade(true);
				if (item.value != null && item.value.trim().length() > 0) {
					areaView.setValue(item.value);
				}
				areaView.approvalRequired = "1"
						.equals(item.approvalRequired);
			}

			if ("addr".equals(item.code)) {
				addressView.setDescriptionVisible(!TextUtils.isEmpty(item.description));
				addressView.setDescription(item.description);
				addressView.setValue(item.value == null ? "" : item.value);
				addressView.setLabel(item.label == null ? "" : item.label);
				addressView.setCode(item.code == null ? "" : item.code);
				addressView.setMustinput(item.mustInput);
				addressView.setEdit(!item.readOnly);
				addressView.setViewIgnore(item.viewIgnore);
				addressView.approvalRequired = "1"
						.equals(item.approvalRequired);
			}
		}
		fieldContainer.setVisibility(View.VISIBLE);
		// Hides the bottom divider of the last row. With an empty container, getChildAt(-1)
		// returns null and the instanceof check skips it.
		View cmv = fieldContainer.getChildAt(fieldContainer.getChildCount() - 1);
		if (cmv instanceof CMCustomView) {
			((CMCustomView) cmv).setBottomLineStatus(false);
		}
		LinearLayout deletecm = (LinearLayout) findViewById(R.id.cm_addcm_delete);
		String currPersonId = LoginConfig.getInstance().getPersonUserId(this);
		boolean isMap = false;
		if(GlobalSettings.loginInfo!= null){
			isMap = CustomerLoader.isMapTenant(LoginConfig.getInstance().getPersonTenantId(this));
		}
		// A page opened from an approval never shows delete. Otherwise delete is shown when the
		// status is not "3" and the current user created the record, or when the status is "3" and
		// the tenant is a map tenant. For example, status "3" with a non-map tenant hides it even
		// for the creator.
		if(getIntent().getBooleanExtra("fromApproval", false)){
			//从审批过来，不能删除客户
			deletecm.setVisibility(View.GONE);
		}else if(( !"3".equals(approvalStatus)&&
				currPersonId!=null&&currPersonId.equals(creatorId)) || 
				("3".equals(approvalStatus)&&isMap)){
			deletecm.setVisibility(View.VISIBLE);
			deletecm.setOnClickListener(this);
		}else{
			deletecm.setVisibility(View.GONE);
		}

	}

	/**
	 * on Activity Result.
	 * @param requestCode request code
	 * @param resultCode result code
	 * @param data intent data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is read: 3 submits with flag "0" (the top button sends "1"), 4 runs the
		// same path as a back press, and other codes do nothing here.
		switch (resultCode) {
		case 3:
			submitCustomer("0");
			break;
			
		case 4:
			handleBackPress();
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_addcm_delete:
			// The delete confirmation dialog is created on first use; its confirm handling lives
			// in SubmitDialogClickListener.
			if (deleteDialog == null) {
					deleteDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
							ConfirmDialog.TYPE_CONFIRM,
							new SubmitDialogClickListener(this));
				}
				deleteDialog.setMessage(getString(R.string.delete_cm_ask));
				deleteDialog.show();
			break;
		case R.id.customer_topbar_tv_left:
			handleBackPress();
			break;
		case R.id.customer_topbar_tv_add:
			submitCustomer("1");
			break;
		// The form is made visible again and the no-network view hidden before the reload shows
		// its progress dialog.
		case R.id.id_newkaoqin_tv_reloaddata:
			// 重新刷新的时候，先将NoNetView去掉，重新显示加载对话框
			scrollView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			loadCustomerData();
			break;
		}
	}

	/**
	 * Checks are made in a fixed order: name, then each custom row, then address, area and type.
	 * The first check that fails shows commonDialog and returns before any request is sent. op is
	 * sent as the "flag" parameter.
	 */
	private void submitCustomer(String op) {
		// 加锁，防止重复提交
		submitButton.setEnabled(false);

		// 将值打包到parems里
		submitParams = new HashMap<String, String>();
		submitExtras = new HashMap<String, String>();

		String name = "";
		
		// 客户名称
		if (nameView.getParent() == fieldContainer) {
			name = nameView.getValue().toString().trim();

			if (name == null) {
				String hintMsg = String.format(
						getString(R.string.cm_str_submit_hint_customvalue),
						nameView.getLabel());
				commonDialog.setMessage(hintMsg);
				commonDialog.show();
				return;
			}

			// A name shorter than two characters after trimming is rejected; for example "A" fails
			// and "AB" passes.
			if (name.trim().length() < 2) {
				commonDialog.setMessage(getString(R.string.cm_name_tips));
				commonDialog.show();
				return;
			}
			
			// 提交信用信息
			CreditInfo creditInfo = nameView.getCreditInfo();
			JSONObject creditObj = new JSONObject();
			// credit_data is added only when the name view holds credit info and the JSON object
			// builds; a JSONException leaves the key out.
			if(creditInfo != null){
                try {
                    creditObj.put("id", creditInfo.id);
                    creditObj.put("credit_id", creditInfo.creditId);
                    creditObj.put("credit_name", creditInfo.creditName);
                    submitParams.put("credit_data", creditObj.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                
            }
		}
		
		
		
		for (int i = 0; i < fieldContainer.getChildCount(); i++) {
			if (!(fieldContainer.getChildAt(i) instanceof CMCustomView))
				continue;
			CMCustomView cv = (CMCustomView) fieldContainer.getChildAt(i);
			
			// 定位字段不做必填验证
			if (!"location".equals(cv.getCode()) && cv.isMustInput() && cv.getVisibility() == View.VISIBLE
					&& (cv.getValue() == null || cv.getValue().toString().trim().length() == 0)) {
				String hintMsg = String.format(
						getString(R.string.cm_str_submit_hint_customvalue),
						cv.getLabel());
				commonDialog.setMessage(hintMsg);
				commonDialog.show();
				return;
			}
			if(fieldContainer.getChildAt(i) instanceof ImagePreview_Vertical){
				ImagePreview_Vertical imview = (ImagePreview_Vertical) fieldContainer.getChildAt(i);
				int len = imview.getPhotoCount();
				// Blocks the submit while the photo count is below the view's maximum; for
				// example, a maximum of 3 with 2 photos shows the prompt.
				if(imview.getMaxCount() > len){
					commonDialog.setMessage(cv.getLabel()+getString(R.string.photo_count_check));
					commonDialog.show();
					return;
				}
			}
			// 行政区的情况
			if (cv instanceof DistrictSelectView_vertical) {
				// A district row is sent as four id keys instead of "cm." plus its code.
				submitParams.put("cm.mss_country",
						((DistrictSelectView_vertical) cv).countryCode);
				submitParams.put("cm.mss_province",
						((DistrictSelectView_vertical) cv).provinceId);
				submitParams.put("cm.mss_city",
						((DistrictSelectView_vertical) cv).cityId);
				submitParams.put("cm.mss_area",
						((DistrictSelectView_vertical) cv).districtId);
			} else {
				submitParams.put("cm." + cv.getCode(), cv.getValue().toString());
			}
			if (cv instanceof ImagePreview_Vertical) {
				ImagePreview_Vertical ip = (ImagePreview_Vertical) cv;
				submitParams.put("cm." + cv.getCode() + "ImagePreview",
						ip.getImagePreviewValue());
			}
			// submitExtras keeps the display text under the same "cm." key whose id or raw value
			// goes into submitParams, e.g. the picked type's name alongside its id.
			if (cv instanceof CMCustomerTypePickerView_vertical) {
				submitExtras
						.put("cm." + cv.getCode(), ((CMCustomerTypePickerView_vertical)cv).getInputText());
			}
			
			if (cv instanceof CustomerareapickerView_vertical) {
				submitExtras
						.put("cm." + cv.getCode(), ((CustomerareapickerView_vertical)cv).getInputText());
			}
			
			if (cv instanceof  SupercmpickerView_vertical){
				submitExtras
						.put("cm." + cv.getCode(), ((SupercmpickerView_vertical)cv).getDisplayText().toString());				
			}
			
			if (cv instanceof AgencyView_vertical) {
				String agenc = ((AgencyView_vertical)cv).getDisplayValue();
				submitExtras
						.put("cm." + cv.getCode(), agenc);
			}
			if (cv instanceof  SingleDepartmentSelectView_vertical){
				String dept = ((SingleDepartmentSelectView_vertical)cv).getDisplayText().toString();
				submitExtras
						.put("cm." + cv.getCode(), dept);
			}

			if (cv instanceof  EmployeeSelectMult_vertical){
				String names = ((EmployeeSelectMult_vertical)cv).getNames();
				submitExtras
						.put("cm." + cv.getCode(), names);
			}
			
			if (cv instanceof  BigTradingAreaView){
				String bigTradingArea=  ((BigTradingAreaView)cv).getDisplayText();
				submitExtras
						.put("cm." + cv.getCode(), bigTradingArea);
			}
			if (cv instanceof  SmallTradingAreaView){
				String smallTradingArea=  ((SmallTradingAreaView)cv).getDisplayText();
				submitExtras
						.put("cm." + cv.getCode(), smallTradingArea);
			}
			// 提交行政区需要将省市等都需要进行提交
			if (cv instanceof DistrictSelectView_vertical) {
				// District names and ids are also stored in the extras, under keys without the
				// "cm." prefix.
				submitExtras.put("district_province",
						((DistrictSelectView_vertical) cv).provinceName);
				submitExtras.put("district_city",
						((DistrictSelectView_vertical) cv).cityName);
				submitExtras.put("district_county",
						((DistrictSelectView_vertical) cv).districtName);
				submitExtras.put("countryCode",
						((DistrictSelectView_vertical) cv).countryCode);
				submitExtras.put("mss_province",
						((DistrictSelectView_vertical) cv).provinceId);
				submitExtras.put("mss_city",
						((DistrictSelectView_vertical) cv).cityId);
				submitExtras.put("mss_area",
						((DistrictSelectView_vertical) cv).districtId);
				submitExtras.put("mss_country_name",
						((DistrictSelectView_vertical) cv).countryName);
			}
		}

		// 客户id与名称
		submitParams.put("cm.id", cmId);
		// Written after the loop, so these replace any "cm.id" or "cm.name" a row put in; name
		// stays "" when the name view is not in the form.
		submitParams.put("cm.name", name);

		// 客户地址
		if (addressView.getParent() == fieldContainer) {
			// Address, area and type are validated and written after the loop, so their keys
			// replace any same keys written during it.
			String address = addressView.getValue().toString();
			if (addressView.isMustInput() && (address == null || address.trim().length() <1)) {
				String hintMsg = String.format(
						getString(R.string.cm_str_submit_hint_customvalue),
						addressView.getLabel());
				commonDialog.setMessage(hintMsg);
				commonDialog.show();
				return;
			}
			submitParams.put("cm.addr", address);
		}

		// 客户区域(行政区)
		if (areaView.getParent() == fieldContainer) {

			String districtId = areaView.getValue().toString();

			if (areaView.isMustInput()
					&& (districtId == null || districtId.trim().length() < 1)) {
				String hintMsg = String.format(
						getString(R.string.cm_str_submit_hint_customvalue),
						areaView.getLabel());
				commonDialog.setMessage(hintMsg);
				commonDialog.show();
				return;
			}

			submitExtras.put("cm." + areaView.getCode(), areaView.getInputText());
			submitParams.put("cm." + areaView.getCode(), districtId);
			// The area's display text is sent twice: in the extras under its code and in the
			// parameters as cm.district_name.
			submitParams
					.put("cm.district_name",
							areaView.getInputText());
		}

		// 客户类型
		if (typeView.getParent() == fieldContainer) {
			String typeId = typeView.getValue().toString();

			if (typeView.isMustInput()
					&& (typeId == null || typeId.trim().length() < 1)) {
				String hintMsg = String.format(
						getString(R.string.cm_str_submit_hint_customvalue),
						typeView.getLabel());
				commonDialog.setMessage(hintMsg);
				commonDialog.show();
				return;
			}

			submitExtras.put("cm." + typeView.getCode(), typeView.getInputText());
			submitParams.put("cm." + typeView.getCode(), typeId);
		}

		// 定位信息置空
		submitParams.put("cm.location", "");
		submitParams.put("cm.location_type", "");
		submitParams.put("cm.location_a", "");
		// 省
		submitParams.put("locInfo.province", "");

		// 市
		submitParams.put("locInfo.city", "");

		// 区
		submitParams.put("locInfo.area", "");

		submitParams.put("locInfo.street", "");
		submitParams.put("locInfo.cityCode", "");
		// 基站信息
		CellInfo cellInfo = CellLocator.getInstance().getCellInfo(this);

		// A non-null cell info with a negative cellId adds no cell keys at all, while a null cell
		// info adds them all as empty strings.
		if (cellInfo != null) {
			if (cellInfo.cellId >= 0) {
				submitParams.put("locInfo.cellid", ""
						+ cellInfo.cellId);
				submitParams.put("locInfo.mcc",
						cellInfo.countryCode);
				submitParams.put("locInfo.mnc", ""
						+ cellInfo.networkCode);
				submitParams.put("locInfo.lac", ""
						+ cellInfo.areaCode);
				submitParams.put("locInfo.radioType",
						cellInfo.radioType);
			}
		} else {
			submitParams.put("locInfo.cellid", "");
			submitParams.put("locInfo.mcc", "");
			submitParams.put("locInfo.mnc", "");
			submitParams.put("locInfo.lac", "");
			submitParams.put("locInfo.radioType", "");
		}
		// OS信息
		submitParams.put("locInfo.os", "Android"
				+ " "
				+ Build.VERSION.RELEASE);

		// 手机型号
		submitParams.put("locInfo.phoneModel",
				GlobalSettings.getInstance().getModel());

		// 页面传入的额外参数
		if (extraParams != null) {
			// Extras passed to the page replace any earlier key with the same name; linkmanJson
			// and flag are written afterwards, so those two keep the values set below.
			submitParams.putAll(extraParams);
		}
		// 客户联系人信息
		JSONArray linkmanJsonArr = new JSONArray();
		// Always sends an empty array, serialized as "[]".
		submitParams.put("linkmanJson", linkmanJsonArr.toString());
		// 提交标志
		submitParams.put("flag", op);
		// 发起提交
		// 显示加载对话框
		showProgressDialog("");

		String token = LoginConfig.getInstance().getToken(this);
		SaveDataRequest saveRequest = new SaveDataRequest(token, submitParams);
		// The save runs on its own thread and its outcome is delivered to the handler.
		new RequestThread(handler, saveRequest).start();
		// Runs right after the request thread starts, without waiting for the save result. It
		// rebuilds the full area name by prefixing each ancestor, e.g. parent "Jiangsu" and child
		// "Nanjing" give "JiangsuNanjing", then renames the selected item once and stores it.
		CMFilterItem selectedFilterItem = areaView.getFilterItem();
		// Compared by identity with the last stored item, so submitting again with the same
		// selection skips the rename; without this, a second pass would prefix the ancestors
		// again, giving "JiangsuJiangsuNanjing".
		if (selectedFilterItem != null && selectedFilterItem != savedFilterItem) {
			String path = selectedFilterItem.getName();
			CMFilterItem item = selectedFilterItem;
			while (item.getParent() != null) {
				path = item.getParent().getName() + path;
				item = item.getParent();
			}
			selectedFilterItem.setName(path);
			CMFilterItemManager.getInstance().save(selectedFilterItem);
			savedFilterItem = selectedFilterItem;
		}
	}
}
