package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.wellavan.lightapp.product.QuantityPopup;

/**
 * Shows the percentage popup for entering a discount, creating it on first use.
 */
class DiscountClickListener implements View.OnClickListener {
    final XiaoShouDanSubmitActivity activity;

    DiscountClickListener(XiaoShouDanSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The popup is created once and reused on later clicks.
        if (activity.product == null) {
            activity.product = new QuantityPopup(activity.mContext, new DiscountSelectListener(this));
        }
        activity.product.show();
    }
}
