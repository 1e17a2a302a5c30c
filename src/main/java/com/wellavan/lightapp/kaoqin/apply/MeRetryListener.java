/*
 * Retry action for a NoNetView: through the ApplyRecordHandler it holds, it shows the fragment's
 * progress and calls loadData with true.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

/**
 * me retry点击监听
 * 
 */
class MeRetryListener implements NoNetView.NetErrorOptClickListener {

    final ApplyRecordHandler owner;

    MeRetryListener(ApplyRecordHandler owner) {
        this.owner = owner;
    }

    @Override
    public void netErrorOptClick() {
        owner.fragment.activity.showProgress();
        owner.fragment.loadData(true);
    }

}
