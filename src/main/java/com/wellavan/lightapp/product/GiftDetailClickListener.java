/*
 * Opens CuXiaoZuDetailDMSActivity for a gift when its view is clicked. The clicked view's tag
 * carries the id and must be set; it is passed as the "id" extra.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.view.View;

class GiftDetailClickListener implements View.OnClickListener {
    final ProductGiftModifyDMSActivity activity;

    GiftDetailClickListener(ProductGiftModifyDMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.mContext, CuXiaoZuDetailDMSActivity.class);
        intent.putExtra("id", view.getTag().toString());
        this.activity.startActivity(intent);
    }
}
