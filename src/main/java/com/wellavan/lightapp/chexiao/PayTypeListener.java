package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.pay.view.PayTypeView;

/**
 * PayResultListener for the pay type selector; hands the returned value
 * on to the submit activity.
 */
class PayTypeListener implements PayTypeView.PayResultListener {
    final XiaoShouDanSubmitActivity activity;

    PayTypeListener(XiaoShouDanSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayFailure(String msg) {
        // On failure the failure message itself is passed on, the same way the account is on
        // success.
        activity.openDetailAndClose(msg);
    }

    @Override
    public void onPaySuccess(String type, String account, String detail) {
        activity.openDetailAndClose(account);
    }
}
