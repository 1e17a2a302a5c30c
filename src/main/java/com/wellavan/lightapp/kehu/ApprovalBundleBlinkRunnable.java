/*
 * Runnable that flickers the cart view by hiding and then showing it, then clears any animation
 * still attached to it.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class ApprovalBundleBlinkRunnable implements Runnable {
  final CMApprovalBundleActy activity;

  ApprovalBundleBlinkRunnable(CMApprovalBundleActy activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.cartView.setVisibility(View.GONE);
    activity.cartView.setVisibility(View.VISIBLE);
    activity.cartView.clearAnimation();
  }
}
