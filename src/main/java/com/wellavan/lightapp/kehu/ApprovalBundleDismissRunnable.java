/*
 * Runnable that stops the cart view's animation and then dismisses the activity's popup window.
 */
package com.wellavan.lightapp.kehu;

class ApprovalBundleDismissRunnable implements Runnable {
  final CMApprovalBundleActy activity;

  ApprovalBundleDismissRunnable(CMApprovalBundleActy activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.cartView.clearAnimation();
    activity.popupWindow.dismiss();
  }
}
