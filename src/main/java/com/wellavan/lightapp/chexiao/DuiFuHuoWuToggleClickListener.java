/*
 * Routes the submit click by tab. A tabState that reads "1" as text calls submitProducts, and any
 * other value calls submit.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class DuiFuHuoWuToggleClickListener implements View.OnClickListener {

    final DuiFuHuoWuActivity activity;
    DuiFuHuoWuToggleClickListener(DuiFuHuoWuActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        if ("1".equals(activity.tabState+"")) {
            activity.submitProducts();
        } else {
            activity.submit();
        }
    }
}
