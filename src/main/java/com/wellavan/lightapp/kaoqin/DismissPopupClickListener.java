/*
 * Click listener that closes the activity's explain popup if it exists and is currently showing;
 * otherwise the click has no effect.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final NewKaoQinActy activity;

    DismissPopupClickListener(NewKaoQinActy acty) {
        activity = acty;
    }

    @Override
    public void onClick(View view) {
        if(activity.explainPopup != null && activity.explainPopup.isShowing()) {
            activity.explainPopup.dismiss();
        }
    }
}
