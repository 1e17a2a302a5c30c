/*
 * Retry callback for the pay list error view; a tap reloads the pay list through the activity held
 * by the handler that created it.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.view.NoNetView;

class RetryListener implements NoNetView.NetErrorOptClickListener {
    final PayListHandler handler;

    RetryListener(PayListHandler payListHandler) {
        this.handler = payListHandler;
    }

    @Override
    public void netErrorOptClick() {
        this.handler.activity.loadPayList();
    }
}
