/*
 * Click handler that forwards any click on its view to the add-brand activity's back(), whichever
 * view was clicked.
 */
package com.wellavan.lightapp.dinghuohui;

import android.view.View;

class AddBrandBackClickListener implements View.OnClickListener {
    final AddDingHuoHuiBrandActivity activity;

    AddBrandBackClickListener(AddDingHuoHuiBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.back();
    }
}
