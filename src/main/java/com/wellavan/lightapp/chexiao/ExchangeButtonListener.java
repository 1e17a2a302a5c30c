/*
 * Dialog listener for JiangQuanDuiHuanActivity. It either submits the order or discards the cached
 * entries stored under activity.cacheKey and then leaves.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 对话框按钮事件监听类
 * button1 提交当前单据；button2 删除缓存后返回
 *
 */
class ExchangeButtonListener implements ConfirmDialog.ConfirmDialogListener {

    final JiangQuanDuiHuanActivity activity;

    ExchangeButtonListener(JiangQuanDuiHuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                activity.submitOrder();
                break;
            case R.id.button2:
                // Both cache deletions for cacheKey, product caches first and then the cm cache,
                // run before back is called.
                JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);

                JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);

                activity.back();
                break;
            default:
                break;
        }
    }
}
