/*
 * Opens the full product detail screen for the product cached on the modify screen. It passes the
 * cached product object and its id as extras.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;

class BuFenHuiKuProductDetailClickListener implements View.OnClickListener {

    final BuFenHuiKuProductModifyActivity activity;
    BuFenHuiKuProductDetailClickListener(BuFenHuiKuProductModifyActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        Intent in = new Intent(activity.mContext,
                ProductDetailFullViewActivity.class);
        in.putExtra("pdCache", activity.pdCache);
        // getId is called on pdCache, so pdCache must be set before a click reaches this listener.
        in.putExtra("pdId", activity.pdCache.getId());
        activity.startActivity(in);
    }
}
