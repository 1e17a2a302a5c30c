/*
 * Links a loader to the car-sale parameter fetch for DuiFuHuoWuActivity. The progress dialog
 * opened in showLoading stays up during the fetch. DataLoadCallback reaches the activity through
 * this object's activity field and dismisses the dialog in onFinish.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

/**
 * 加载进度提示以及结果监听器
 * showLoading() - 显示进度框
 * onResult(int resultCode) - 结果为2时关闭当前页面，否则重新获取车销配置
 */
class ProgressResultListener implements CustomerLoader.LoadCallback {

    final DuiFuHuoWuActivity activity;
    final DuiFuHuoWuActivity.ActivityHandler parentListener;

    ProgressResultListener(DuiFuHuoWuActivity.ActivityHandler parentListener, DuiFuHuoWuActivity activity) {
        this.parentListener = parentListener;
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        activity.showProgressDialog("");
    }

    @Override
    public void onResult(int resultCode) {
        switch (resultCode) {
            case 2:
                // Result 2 closes the dialog here because no fetch follows to do it.
                activity.dismissProgressDialog();
                activity.finish();
                break;
            default:
                CarSaleHelper.fetchCarSaleParams(new DataLoadCallback(this));
                break;
        }
    }
}
