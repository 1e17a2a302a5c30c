/*
 * Retry action for the status view: through the handler's fragment, it shows the loading dialog
 * and reloads the current tab from its first page.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class CheckRetryListener implements NoNetView.NetErrorOptClickListener {

    final CheckApplyHandler handler;

    CheckRetryListener(CheckApplyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void netErrorOptClick() {
        handler.fragment.activity.showLoadingDialog();
        handler.fragment.reload();
    }

}
