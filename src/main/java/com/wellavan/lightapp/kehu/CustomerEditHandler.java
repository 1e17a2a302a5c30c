/*
 * Processes the replies posted back to the customer edit screen: what 2 carries a save result, 3 a
 * customer detail load, and 12 a delete result. Each branch reads or writes the activity's shared
 * fields, such as cmId, tradeType, approvalStatus, detailFields, submitParams and submitExtras. A
 * branch either finishes the activity with a result code or restores the screen by hiding the
 * progress dialog and re-enabling the submit button, so the user can try again.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.customer.ObjectCache;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.RepeatCustomer;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.response.CustomerDetailResponse;
import com.wellavan.lightapp.kehu.response.SaveDataResponse;
import com.wellavan.lightapp.kehu.response.SimpleResultResponse;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

import java.util.ArrayList;

class CustomerEditHandler extends Handler{
	final CMCustomerBasicInfoEditActivity activity;
	
	CustomerEditHandler(CMCustomerBasicInfoEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2://提交
			SaveDataResponse rs = (SaveDataResponse)msg.obj;
			if(rs.isSucceeded()){//请求成功
				// Save result codes: "1" is success, "2" and "3" report possible duplicate
				// customers, and any other code shows the failure reason with the server message
				// appended.
				if(rs.code!=null && "1".equals(rs.code)){//成功了
					//启动附件上传
					UploadParams params = rs.getConfig();
					// Attachment upload only starts when the response carries upload params. The
					// params get a path of "cm/" plus the user id, an empty prefix and cmId as
					// bizId before UpLoadService is started.
					if (params != null) {
						String simpleDesc = "cm/"+LoginConfig.getInstance().getPersonUserId(activity);
						params.path = simpleDesc;
						params.prefix = "";
						params.bizId = activity.cmId;
						// bizType is chosen by tradeType, ignoring case: "2" and "3" each map to
						// their own id, and any other value, including null, gets the third id.
						if ("2".equalsIgnoreCase(activity.tradeType)) {
							params.bizType = "5843724260954865680";
						} else {
							if ("3".equalsIgnoreCase(activity.tradeType)) {
								params.bizType ="7772420501566430058";
							}else {
								params.bizType = "8477006589065580123";
							}
						}
						for (int i = 0; i < activity.fieldContainer.getChildCount(); i++) {
							if (activity
									.fieldContainer.getChildAt(i) instanceof ImagePreview_Vertical) {
								// Each image preview row receives the params, with fieldType set
								// to that row's own field type just before the hand-over.
								params.fieldType = ((CMCustomView) activity
										.fieldContainer.getChildAt(i))
										.getFieldType();
								((ImagePreview_Vertical) activity
										.fieldContainer.getChildAt(i))
										.setUploadParams(params);
							}
						}
						Intent uploadService = new Intent("android.intent.action.RUN");
						uploadService.setClass(activity, UpLoadService.class);
						activity.startService(uploadService);
					}
					
					
					activity.dismissProgressDialog();
					CustomToast.showToast(activity,  rs.message, Toast.LENGTH_SHORT);
					if(rs.getCustomer()!=null){//保存
						// The returned customer is stamped with the activity's cmId. An empty
						// approvalStatus from the server keeps the local one; otherwise the local
						// value adopts the server's. The customer is then saved to offline
						// storage.
						rs.getCustomer().id = activity.cmId;
						CustomerInfo customerInfo = rs.getCustomer();
						if (customerInfo != null) {
							if (StringUtils.isEmpty(customerInfo.approvalStatus)) {
								customerInfo.approvalStatus = activity.approvalStatus;
							} else {
								activity.approvalStatus = customerInfo.approvalStatus;
							}
						}
						
						OfflineDataManager.getInstance(activity).saveCustomer(customerInfo);
					}
					
					// Copies the submitted values back into detailFields so the caller gets the
					// edited fields in the result. Keys are "cm." plus the field code; for
					// example, code "tel" is looked up as "cm.tel".
					for(int i=0; i<activity.detailFields.size(); i++){
						String tempKey = "cm."+activity.detailFields.get(i).code;
						if(activity.submitParams.containsKey(tempKey)){
							activity.detailFields.get(i).value = activity.submitParams.get(tempKey);
							activity.detailFields.get(i).displayValue = activity.submitExtras.get(tempKey);
						}
						
						if (activity.submitParams.containsKey(tempKey +"ImagePreview") && 
								!TextUtils.isEmpty(activity.submitParams.get(tempKey))) {
							// For image fields with a non-empty submitted value, the value becomes
							// marker + local image path + marker + old value. For example, path
							// "/a.jpg" and value "x" give "localPathTTT/a.jpglocalPathTTTx".
							activity.detailFields.get(i).value = "localPathTTT" + 
									activity.submitParams.get(tempKey+"ImagePreview") 
									+ "localPathTTT" + activity.detailFields.get(i).value;
						}
						
						//处理隶属行政区域信息
						if("pro_city_area".equals(activity.detailFields.get(i).code)) {
							// The pro_city_area field takes every region part from submitExtras.
							// Its display value is the country name, province, city and county
							// joined with no separator.
							activity.detailFields.get(i).province = activity.submitExtras.get("district_province");
							activity.detailFields.get(i).city = activity.submitExtras.get("district_city");
							activity.detailFields.get(i).county = activity.submitExtras.get("district_county");
							// The chained assignment stores the same countryCode extra in both
							// countryCode and mssCountry.
							activity.detailFields.get(i).countryCode = activity.detailFields.get(i).mssCountry = activity.submitExtras.get("countryCode");
							activity.detailFields.get(i).mssProvince = activity.submitExtras.get("mss_province");
							activity.detailFields.get(i).mssCity = activity.submitExtras.get("mss_city");
							activity.detailFields.get(i).mssArea = activity.submitExtras.get("mss_area");
							activity.detailFields.get(i).mssCountryName = activity.submitExtras.get("mss_country_name");
							activity.detailFields.get(i).value = activity.submitExtras.get("mss_country_name") 
									+ activity.submitExtras.get("district_province") 
									+ activity.submitExtras.get("district_city") 
									+ activity.submitExtras.get("district_county");
						}
					}
					Intent intent = new Intent();
					intent.putExtra("modifycmdetails", activity.detailFields);//修改后的字段
					intent.putExtra("approval_status", activity.approvalStatus);//审批状态
					intent.putExtra("creditInfo", activity.nameView.getCreditInfo());//信用代码联动数据
					// modifyVerifyField is true only when noVerifyVals is exactly "1"; result code
					// 115 returns the edited fields, approval status and credit info to the
					// caller.
					intent.putExtra("modifyVerifyField", "1".equals(rs.noVerifyVals));
					activity.setResult(115,intent);
					activity.finish();
					
				}else if(rs.code!=null && ("2".equals(rs.code) || "3".equals(rs.code))){//不成功
					// Code "3" opens the duplicate screen with cmType 1 and the single matched
					// detail item; code "2" uses cmType 2. In both cases the similar and nearby
					// lists travel through ObjectCache rather than the intent.
					String resultCode = rs.code;
					ArrayList<RepeatCustomer> list = rs.getMatchedItems();
					ArrayList<RepeatCustomer> list2 = rs.getOtherItems();
					Intent intent = new Intent(activity, CMReAddCustomerActivity.class);
					//直接判重
					if ("3".equals(resultCode)) {
						RepeatCustomer repeatCustomer = rs.getDetailItem();
						intent.putExtra("cmType", 1);
						intent.putExtra("repeatCustomer", repeatCustomer);
					} else if ("2".equals(resultCode)) {
						intent.putExtra("cmType", 2);
					}
					
					ObjectCache objCache = ObjectCache.getInstance();
					objCache.put("cm_similar_clients", list);
					objCache.put("cm_nearby_clients", list2);
					
					// The duplicate screen is started for a result with request code 0, and submit
					// is re-enabled so the form can be sent again afterwards.
					activity.startActivityForResult(intent, 0);
					activity.dismissProgressDialog();
					activity.submitButton.setEnabled(true);
					
				}else{
					activity.dismissProgressDialog();
					CustomToast.showToast(activity, activity.getString(R.string.cm_str_customeredit_submit_failreason)+rs.message,
							Toast.LENGTH_SHORT);
					activity.submitButton.setEnabled(true);
				}
			}else{//失败
				// When the request itself failed, an error toast is built from errorCode and the
				// submit button is unlocked.
				activity.dismissProgressDialog();
				CustomToast.showErrorToast(activity,rs.errorCode);
				activity.submitButton.setEnabled(true);	
			}
			
			break;
		case 3://详情
			CustomerDetailResponse rs2 = (CustomerDetailResponse)msg.obj;
			if("1".equals(rs2.resultCode)){//成功
				
				// setupFormViews is called only after the fields, dealer details, credit data and
				// roster flag from the response are stored on the activity.
				activity.detailFields = rs2.fields;
				activity.dealerInfo = rs2.dealerDetail;
				activity.creditInfo = rs2.creditData;
				activity.isCmRoster = rs2.cmRoster;
				activity.setupFormViews();
				
			}else{//请求详情失败
				// A failed detail load hides the form and shows the no-network view with code 0.
				activity.scrollView.setVisibility(View.GONE);
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.noNetView.showNoNet(0);
			}
			activity.dismissProgressDialog();
			break;
		case 12://删除
			SimpleResultResponse rs3 = (SimpleResultResponse)msg.obj;				
			if(rs3.isSucceeded()){
				// A successful delete removes the stored "linkman" value and the offline copy of
				// this customer, then finishes with result 129 and isDelete true, using a
				// slide-out transition.
				if("1".equals(rs3.code)){	
					AppHelper.removeValue(activity, "linkman");
					OfflineDataManager.getInstance(activity).deleteCustomer(activity.cmId);
					CustomToast.showToast(activity,  activity.getString(R.string.delete_success), Toast.LENGTH_SHORT);
					//设置result，通知数据返回
					Intent intent = new Intent();
					intent.putExtra("isDelete", true);
					activity.setResult(129,intent);
					activity.finish();
					activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}else{
					// A rejected delete shows the server message when there is one, otherwise a
					// toast built from errorCode.
					if(!TextUtils.isEmpty(rs3.message)){
						CustomToast.showToast(activity, rs3.message, Toast.LENGTH_SHORT);
					 }else{
						CustomToast.showErrorToast(activity,rs3.errorCode);
					 }	
				}
			}else{
				CustomToast.showErrorToast(activity,rs3.errorCode);
			}
		default:
			break;
		}
							
	}
	
}
