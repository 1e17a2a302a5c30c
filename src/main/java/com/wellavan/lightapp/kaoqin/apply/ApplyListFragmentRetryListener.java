/*
 * The retry action for the status view that appears when a list load fails with no rows. It shows
 * the progress dialog and calls refresh on the fragment, reached through the handler's owner
 * field.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class ApplyListFragmentRetryListener implements NoNetView.NetErrorOptClickListener {
    final ApplyListFragmentHandler owner;

    ApplyListFragmentRetryListener(ApplyListFragmentHandler handler) {
        owner = handler;
    }

    @Override
    public void netErrorOptClick() {
        owner.owner.activity.showProgress();
        owner.owner.refresh();
    }
}
