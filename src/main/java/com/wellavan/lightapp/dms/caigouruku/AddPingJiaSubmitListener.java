/*
 * Passes a click on the bound view to the activity's submit method, so the activity alone decides
 * how the review is sent.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.view.View;

class AddPingJiaSubmitListener implements View.OnClickListener {

    final DMSCGRKAddQianShouPingJiaActivity activity;

    AddPingJiaSubmitListener(DMSCGRKAddQianShouPingJiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
