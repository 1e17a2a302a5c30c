/*
 * Applies contact save results to the edit screen. Messages 4 and 5 each read a code and message
 * from the response, set the activity fields that the role dialog listener later returns, clear
 * the cached "linkman" value on code "1", and show a tip dialog flagged with the outcome.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.response.ContactEditResponse;
import com.wellavan.lightapp.kehu.response.ContactSaveResponse;

class ContactEditHandler extends Handler {
  final CMContactEditActivity activity;

  ContactEditHandler(CMContactEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 4:
      ContactEditResponse contactResponse = (ContactEditResponse) msg.obj;
      if (contactResponse.isSuccess()) {
        // Here the code goes into extraName, while message 5 stores it in extraKey; selectedIndex
        // 4 is set before the code is checked.
        activity.extraName = contactResponse.code;
        activity.extraValue = contactResponse.message;
        activity.selectedIndex = 4;
        if (activity.extraName.equals("1")) {
          // 清除
          activity.resultChanged = true;
          AppHelper.removeValue(activity, "linkman");
          activity.dismissProgressDialog();
          // The approval status from the response is written into linkmanData, which the role
          // dialog listener later returns to the caller.
          activity.linkmanData.put("approval_status", contactResponse.approvalStatus);
          activity.sourceName = contactResponse.noVerifyValues;
          activity.showTipDialogWithResult(activity.extraValue, true);
        } else {
          activity.resultChanged = false;
          activity.dismissProgressDialog();
          activity.showTipDialogWithResult(activity.extraValue, false);
        }
      } else {
        // A failed request only shows a toast, leaving extraName, extraValue and selectedIndex
        // unchanged.
        Toast.makeText(activity, R.string.save_failure, Toast.LENGTH_LONG).show();
      }
      activity.dismissProgressDialog();
      break;
    case 5:
      ContactSaveResponse saveResponse = (ContactSaveResponse) msg.obj;
      activity.extraKey = saveResponse.code;
      activity.extraValue = saveResponse.message;
      if (activity.extraKey.equals("1")) {
        // 清除
        AppHelper.removeValue(activity, "linkman");
        activity.selectedIndex = 5;
        activity.title = saveResponse.newMainId;
        activity.dismissProgressDialog();
        activity.showTipDialogWithResult(activity.extraValue, true);
      } else {
        activity.dismissProgressDialog();
        activity.showTipDialogWithResult(activity.extraValue, false);
      }
      activity.dismissProgressDialog();
      break;
    default:
      break;
    }
  }
}
