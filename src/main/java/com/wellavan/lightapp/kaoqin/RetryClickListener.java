/*
 * Retry action for the no-network view shown by KaoQinHandler when the config reply fails; it
 * reruns activity.requestMenuData.
 */
package com.wellavan.lightapp.kaoqin;

import com.wellavan.lightapp.view.NoNetView;

class RetryClickListener
implements NoNetView.NetErrorOptClickListener
{
    final KaoQinHandler handler;

    RetryClickListener(KaoQinHandler kaoQinHandler) {
        this.handler = kaoQinHandler;
    }

    @Override
    public void netErrorOptClick() {
            this.handler.activity.requestMenuData();
    }
}
