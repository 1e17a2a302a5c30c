/*
 * Processes the detail response on the main thread. For message 4100 it closes the progress
 * dialog. If the response succeeds, its code is "1" and its report is non-null, it stores the
 * report and binds the views; every other outcome shows the failure dialog.
 */
package com.wellavan.lightapp.sku;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.sku.api.SkuDetailResponse;

class SKUDetailHandler extends Handler {
    
    final SKUDetailActivity detailActivity;
    
    SKUDetailHandler(SKUDetailActivity activity) {
        detailActivity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4100: {
                // msg.obj is cast without a check, so what 4100 must carry a SkuDetailResponse.
                SkuDetailResponse response = (SkuDetailResponse)msg.obj;
                detailActivity.dismissProgressDialog();
                if (response.isSuccess()) {
                    if (response.code != null && "1".equals(response.code)) {
                        detailActivity.skuDetail = response.sku;
                        if (detailActivity.skuDetail == null) {
                            detailActivity.tipDialog.show();
                        } else {
                            detailActivity.bindViews();
                        }
                    } else {
                        detailActivity.tipDialog.show();
                    }
                } else {
                    detailActivity.tipDialog.show();
                }
                break;
            }
            default:
                break;
        }
    }
}
