/*
 * Forwards CarSaleHelper.Callback2 notifications to a HuiKuShenQingActivity. When the call
 * succeeds, the activity reloads its offline products; start, failure and finish need no action
 * here.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.chexiao.config.CarSaleHelper;

class ApplyCallback implements CarSaleHelper.Callback2{

    final HuiKuShenQingActivity activity;

    ApplyCallback(HuiKuShenQingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        activity.loadOfflineProducts();
    }

    @Override
    public void onFail(String message) {
    }

    @Override
    public void onFinish() {

    }
}
