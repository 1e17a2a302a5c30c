/*
 * Records a "product_share" analytics event through MobclickAgent, then asks the detail activity
 * for a share URL.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShareClickListener implements View.OnClickListener {
    final ProductDetailFullViewActivity activity;

    ShareClickListener(ProductDetailFullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.activity.mContext, "product_share");
        this.activity.requestShareUrl();
    }
}
