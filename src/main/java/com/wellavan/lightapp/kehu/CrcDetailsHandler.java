/*
 * Handles, on the main thread, replies for CRCDetailsActivity, switching on msg.what and casting
 * msg.obj to the matching response type. Message 3 fills the activity's customer fields, passes
 * promotions to the fragment at pager position 2, refreshes the views and queries the list
 * fragment at position 0; on failure it shows tipDialog instead. Messages 2 and 38 show toasts: 2
 * also stores the returned customer offline, and 38 either uses the temporary photo or deletes it.
 * Message 2002 starts a photo upload.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.response.CustomerDetailResponse;
import com.wellavan.lightapp.kehu.response.SaveDataResponse;
import com.wellavan.lightapp.kehu.response.UploadResponse;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomToast;

class CrcDetailsHandler extends Handler {
	
	private final CRCDetailsActivity activity;
	
	CrcDetailsHandler(CRCDetailsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch (msg.what) {
    	case 3:
    		CustomerDetailResponse resp = (CustomerDetailResponse) msg.obj;
    		if ("1".equals(resp.resultCode)) {
    			activity.fieldIndexMap = resp.fieldIndexes;
    			activity.cmDetails = resp.fields;
    			activity.dealerInfo = resp.dealerDetail;
    			activity.linkmanConfigs = resp.linkmanConfig;
    			activity.approvalStatus = resp.approval;
    			activity.noVerifyVals = resp.noVerifyValues;
    			activity.creatorId = resp.creatorId;
    			activity.creditInfo = resp.creditData;
    			activity.photoUrl = resp.photo;
    			activity.linkmanList = resp.linkmen;
    			
    			activity.isCmRoster = resp.cmRoster;
    			// A roster customer whose launch extras carry tradeType "2" is marked locked.
    			if (activity.isCmRoster && "2".equals(activity.extraParams.get("tradeType"))) {
					activity.isCustomerLocked = true;
				}
    			
    			((CrcDetailFragment) activity.pagerAdapter.getItem(2)).setPromotions(resp.promotions);
    			activity.refreshViews();
    			((DynamicListFragment) activity.pagerAdapter.getItem(0)).setQuery(1, activity.cmId, "");
    		} else {
    			if (!TextUtils.isEmpty(resp.resultMessage)) {
					// The server message replaces the dialog text only when it is non-empty;
					// otherwise tipDialog shows whatever message it already holds.
					activity.tipDialog.setMessage(resp.resultMessage);
    			}
    			activity.tipDialog.show();
			}
    		// Loading is hidden after both the success and the failure path.
    		activity.hideLoading();
            break;
    	case 2:
    		activity.hideLoading();
    		SaveDataResponse resp1 = (SaveDataResponse) msg.obj;
			if (resp1.isSucceeded()) {
				if (resp1.code != null && "1".equals(resp1.code)) {
					CustomToast.showToast(activity, resp1.message, Toast.LENGTH_SHORT);
					if (resp1.getCustomer() != null) {
						// The returned customer takes the activity's cmId, and a null or blank
						// approvalStatus falls back to the approval_status intent extra before the
						// offline save.
						resp1.getCustomer().id = activity.cmId;
						CustomerInfo custInfo = resp1.getCustomer();
						if (custInfo != null && (custInfo.approvalStatus == null || custInfo.approvalStatus.trim().length() < 1)) {
							custInfo.approvalStatus = activity.getIntent().getStringExtra("approval_status");
						}
						OfflineDataManager.getInstance(activity).saveCustomer(custInfo);
					}
				} else {
					CustomToast.showToast(activity, activity.getString(R.string.cm_str_customeredit_submit_failreason) + resp1.message, Toast.LENGTH_SHORT);
				}
			} else {
				CustomToast.showNetErrorToast(activity, resp1.errorCode);
			}
    		break;
		case 38:
			activity.hideLoading();
    		UploadResponse resp2 = (UploadResponse) msg.obj;
			if (resp2.isSucceeded()) {
				if ("1".equals(resp2.code)) {
					// On success the temporary file becomes the shown photo; on any failure that
					// file is deleted and photoUrl is left as it was.
					activity.photoUrl = activity.tempPhotoPath;
					ImageLoader.getInstance(activity).loadImageOrFile(activity.photoUrl).
					into(activity.photoView);
				} else {
					FileUtil.deletePath(activity.tempPhotoPath);
					String errStr = resp2.message;
					// Falls back to the generic upload-failure text when the server sends no
					// message.
					if(errStr == null || errStr.length() == 0){
						errStr = activity.getString(R.string.cm_str_uploadfail);
					}
					CustomToast.showToast(activity, errStr);
				}
			} else {
				FileUtil.deletePath(activity.tempPhotoPath);
		        CustomToast.showNetErrorToast(activity, resp2.errorCode);
			}
			break;
		case 2002:
			activity.uploadPhoto();
			break;
		}
    }
}
