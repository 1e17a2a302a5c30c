/*
 * Click handler with the same steps as the bundle button listener: hide the keyboard from the
 * reason field if present, then hide the reason window.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class ApprovalBundleClickListener implements View.OnClickListener {
  final CMApprovalBundleActy activity;

  ApprovalBundleClickListener(CMApprovalBundleActy activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.reasonEdit != null) {
      StringUtils.hideSoftInput(activity.reasonEdit);
    }
    activity.hideReasonWindow();
  }
}
