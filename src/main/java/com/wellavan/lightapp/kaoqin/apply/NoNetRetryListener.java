/*
 * Retry action for the NoNetView after a failed list request; it shows the loading dialog and
 * calls the fragment's refresh through the handler's fragment reference.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class NoNetRetryListener implements NoNetView.NetErrorOptClickListener {
    final ApplyCheckFragmentHandler handler;

    NoNetRetryListener(ApplyCheckFragmentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void netErrorOptClick() {
        handler.fragment.activity.showLoadingDialog();
        handler.fragment.refresh();
    }
}
