/*
 * Retry action for the copy-to list's status view. It shows the loading indicator and calls
 * loadData again, reusing the fragment's current isRefresh.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class CheckListRetryListener implements NoNetView.NetErrorOptClickListener {
    final CheckListHandler handler;
    
    CheckListRetryListener(CheckListHandler handler) {
    	this.handler = handler;
    }
    
    @Override
    public void netErrorOptClick() {
    	handler.fragment.activity.showLoading();
    	handler.fragment.loadData();
    }
}
