/*
 * Handles the save result for a new contact (message 4). On success it issues a fresh random
 * token, records the returned temp value and source, and shows the activity's confirm dialog. When
 * the temp value is "1", it also clears the stored "linkman" value, stores the approval status in
 * the field values and passes on the server's confirm message. On failure it shows a save-failure
 * toast.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.response.ContactEditResponse;

import java.util.UUID;

class CMAddNewContactHandler extends Handler {

	final CMAddNewContactActivity activity;
	
	CMAddNewContactHandler(CMAddNewContactActivity activity) {
		this.activity =activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		
		switch (msg.what) {

        case 4:
            ContactEditResponse response = (ContactEditResponse) msg.obj;
            if (response.isSucceeded()) {
                activity.token = UUID.randomUUID().toString();
                activity.tempValue = response.tempValue;
                activity.source = response.source;
                if (activity.tempValue != null && "1".equals(activity.tempValue)) {
                    AppHelper.removeValue(activity, "linkman");
                    activity.dismissProgressDialog();
                    activity.fieldValues.put("approval_status",
                            response.approvalStatus);
                    activity.extraText = response.extraText;

                    activity.showConfirmDialog(activity.source,
                            response.confirmMessage, true);
                } else {
                    activity.dismissProgressDialog();
                    activity.showConfirmDialog(activity.source, "0", false);
                }
            } else {
                Toast.makeText(activity, R.string.save_failure,
                        Toast.LENGTH_LONG).show();
            }

            // This closes the progress dialog on every path, including the failure path, which has
            // no other dismiss call.
            activity.dismissProgressDialog();
            break;

        }
	}

}
