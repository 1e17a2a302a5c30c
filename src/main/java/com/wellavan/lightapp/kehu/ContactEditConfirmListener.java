/*
 * Answers the delete confirmation on the contact edit screen: button1 removes the contact through
 * a background request, button2 only closes the dialog.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.LinkmanDeleteRequest;

class ContactEditConfirmListener implements ConfirmDialog.ConfirmDialogListener {
  final CMContactEditActivity activity;

  ContactEditConfirmListener(CMContactEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.button1:
      // The dialog closes and a progress dialog shows before the request thread starts; the result
      // comes back through activity.requestHandler.
      activity.deleteDialog.dismiss();
      activity.showProgressDialog("");
      String authToken = LoginConfig.getInstance().getToken(activity);
      LinkmanDeleteRequest request = new LinkmanDeleteRequest(authToken, activity.linkmanData.get("id"));
      RequestThread requestThread = new RequestThread(activity.requestHandler, request);
      requestThread.start();
      break;
    case R.id.button2:
      activity.deleteDialog.dismiss();
      break;
    default:
      break;
    }
  }
}
