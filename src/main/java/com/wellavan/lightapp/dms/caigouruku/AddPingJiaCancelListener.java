/*
 * Closes the review-adding screen without submitting anything by finishing the activity it holds
 * when the bound view is clicked.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.view.View;

class AddPingJiaCancelListener implements View.OnClickListener {

    final DMSCGRKAddQianShouPingJiaActivity activity;

    AddPingJiaCancelListener(DMSCGRKAddQianShouPingJiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
