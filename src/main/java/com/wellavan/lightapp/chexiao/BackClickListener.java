/*
 * Forwards clicks on its view to the detail activity's back method, keeping that activity for the
 * listener's whole lifetime.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CXPeiSongDetailActivity activity;

    BackClickListener(CXPeiSongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.back();
    }
}
