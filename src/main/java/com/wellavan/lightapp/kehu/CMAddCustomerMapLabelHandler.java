/*
 * Receives the result of a customer location check (message 7) on the main thread and completes
 * the map-labelling screen. If the response succeeded and its code is "1", it copies the location
 * fields into the activity's intent and sets the label type. When no approval is pending it also
 * updates the offline customer store. It then returns the intent as the result. Every other
 * outcome closes the progress dialog and shows the server's message in a toast.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.response.LocationCheckResponse;
import com.wellavan.lightapp.view.CustomToast;

class CMAddCustomerMapLabelHandler extends Handler {

	final CMAddCustomerMapLableActivity activity;
	
	CMAddCustomerMapLabelHandler(CMAddCustomerMapLableActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		
		switch (msg.what) {
        case 7:
            LocationCheckResponse response = (LocationCheckResponse) msg.obj;

            // isSucceeded and code are checked separately: a request can succeed and still be
            // refused with a code other than "1", which is shown with the fail-reason prefix.
            if (response.isSucceeded()) {
                if ("1".equals(response.code)) {

                    Intent intent = activity.getIntent();
                    intent.putExtra("location", response.location);

                    intent.putExtra("location_a", response.locationA);

                    // When waitApprov is not "1", the new location takes effect at once. The
                    // offline record gets the location, it gets the returned address only if its
                    // own is null or blank, and labelType becomes 0. A pending approval leaves the
                    // local store untouched and sets labelType to 1.
                    if (!"1".equals(response.waitApprov)) {

                        OfflineDataManager.getInstance(activity)
                                .updateCustomerLocation(activity.customerId,
                                        response.location);

                        // 如果地址为空，更新地址
                        CustomerInfo mCustomerInfo = OfflineDataManager
                                .getInstance(activity).getCustomer(
                                        activity.customerId);
                        if (mCustomerInfo != null) {
                            if (mCustomerInfo.address == null
                                    || mCustomerInfo.address.trim().length() == 0) {
                                OfflineDataManager.getInstance(activity)
                                        .updateCustomerAddress(
                                                activity.customerId,
                                                response.locationA);
                            }
                        }
                        activity.labelType = 0;
                    } else {
                        activity.labelType = 1;
                    }

                    intent.putExtra("labelType", activity.labelType);
                    // currentLocation must be non-null at this point, because its JSON is put into
                    // the result.
                    intent.putExtra("json", activity.currentLocation.toJson());

                    activity.dismissProgressDialog();
                    CustomToast.showToast(
                            activity,
                            activity.getString(R.string.cm_str_submit_success),
                            Toast.LENGTH_SHORT);
                    // The result is the activity's own launch intent with the extras added, sent
                    // with result code 116.
                    activity.setResult(116, intent);
                    activity.returnResult(intent);
                } else {

                    activity.dismissProgressDialog();
                    CustomToast
                            .showToast(
                                    activity,
                                    activity.getString(R.string.cm_str_submit_failreason)
                                            + response.message,
                                    Toast.LENGTH_LONG);
                }
            } else {
                activity.dismissProgressDialog();
                CustomToast.showToast(activity, response.message);
            }
            break;
        }
	}

}
