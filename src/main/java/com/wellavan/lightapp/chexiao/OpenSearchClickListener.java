/*
 * Opens the product search screen from the select screen and waits for its result under request
 * code 1111. The current selection is passed along only when the car sale product feature is
 * enabled.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

import com.wellavan.lightapp.chexiao.config.CarSaleHelper;

import java.io.Serializable;

class OpenSearchClickListener implements View.OnClickListener {
    final BuFenHuiKuShenQingSelectProductActivity activity;

    OpenSearchClickListener(BuFenHuiKuShenQingSelectProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.mContext, BuFenHuiKuShenQingSearchProductActivity.class);
        if (CarSaleHelper.isProductFeatureEnabled()) {
            // The cast requires the adapter's selected list to be Serializable at runtime;
            // otherwise it throws ClassCastException.
            intent.putExtra("selectedList", (Serializable) this.activity.adapter.getSelectedItems());
        }
        this.activity.startActivityForResult(intent, 1111);
    }
}
