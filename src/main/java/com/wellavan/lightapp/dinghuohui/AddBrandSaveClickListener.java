/*
 * Click handler that forwards any click on its view to the add-brand activity's submit(), so
 * saving always goes through that one method.
 */
package com.wellavan.lightapp.dinghuohui;

import android.view.View;

class AddBrandSaveClickListener implements View.OnClickListener {
    final AddDingHuoHuiBrandActivity activity;

    AddBrandSaveClickListener(AddDingHuoHuiBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
