/*
 * Retry action for the copied-to-me status view. It shows the loading indicator and calls
 * requestList directly, keeping the refreshing flag of the failed request rather than forcing a
 * refresh.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class CopyToBusinessTripNetErrorListener implements NoNetView.NetErrorOptClickListener {
    final CopyToBusinessTripListHandler handler;

    CopyToBusinessTripNetErrorListener (final CopyToBusinessTripListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void netErrorOptClick() {
        this.handler.fragment.host.showLoading();
        this.handler.fragment.requestList();
    }
}
