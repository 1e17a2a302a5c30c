/*
 * Click handler that drops the soft keyboard from the reason field when that field exists, then
 * closes the reason window on the approval bundle screen.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class ApprovalBundleButtonClickListener implements View.OnClickListener {
  final CMApprovalBundleActy activity;

  ApprovalBundleButtonClickListener(CMApprovalBundleActy activity) {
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
