/*
 * Makes the map screen's filter panel visible; it only sets visibility, with no animation.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

class CRCMapShowFilterRunnable implements Runnable
{
    final CRCMapActivity activity;
    
    CRCMapShowFilterRunnable(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.filterRootLayout.setVisibility(View.VISIBLE);
    }
}
