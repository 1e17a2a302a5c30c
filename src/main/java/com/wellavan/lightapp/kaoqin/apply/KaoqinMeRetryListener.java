/*
 * Retry action that KaoqinApplyHandler attaches only when a page request fails and no rows are
 * shown. It shows loading, then calls refreshFromStart on the fragment.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class KaoqinMeRetryListener implements NoNetView.NetErrorOptClickListener {
    final KaoqinApplyHandler handler;
    
    KaoqinMeRetryListener(KaoqinApplyHandler handler) {
    	this.handler = handler;
    }
    
    @Override
    public void netErrorOptClick() {
        handler.fragment.activity.showLoading();
        handler.fragment.refreshFromStart();
    }
}
