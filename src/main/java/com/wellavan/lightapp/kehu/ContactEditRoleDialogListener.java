/*
 * Handles button3 of the contact edit tip dialog. In save mode it packs the linkman data, the
 * fields the edit handler set and a storeBoss flag into the result, then finishes with a slide
 * transition; otherwise it only dismisses the dialog.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.view.CMStoreRoleSelectView_vertical;

class ContactEditRoleDialogListener implements ConfirmDialog.ConfirmDialogListener {
  final CMContactEditActivity activity;
  final boolean saveMode;

  ContactEditRoleDialogListener(CMContactEditActivity activity, boolean saveMode) {
    this.activity = activity;
    this.saveMode = saveMode;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.button3:
      if (saveMode) {
        // The role view is found by tag before the dialog closes; if it is absent, storeBoss is
        // simply not put.
        CMStoreRoleSelectView_vertical roleView = (CMStoreRoleSelectView_vertical) activity.fieldContainer.findViewWithTag("storeRole");
        activity.tipDialog.dismiss();
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        if (roleView != null) {
          // Only a selected role value of "1" sets storeBoss to true.
          if ("1".equals(roleView.getSelectedValue().toString())) {
            bundle.putBoolean("storeBoss", true);
          }
        }
        bundle.putSerializable("linkman", activity.linkmanData);
        bundle.putString("hasNoVerifyVals", activity.sourceName);
        bundle.putInt("returnEvtType", activity.selectedIndex);
        bundle.putString("newmainid", activity.title);
        i.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, i);

        activity.finish();
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
      } else {
        activity.tipDialog.dismiss();
      }

      break;
    default:
      break;
    }
  }
}
