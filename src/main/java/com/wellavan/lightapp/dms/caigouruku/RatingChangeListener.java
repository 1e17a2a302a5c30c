/*
 * Keeps the review rating bar at one star or more by resetting any lower value to 1, whether the
 * user or code changed it.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {


    final DMSCGRKAddQianShouPingJiaActivity activity;

    RatingChangeListener(DMSCGRKAddQianShouPingJiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating < 1) {
            ratingBar.setRating(1);
        }
    }
}
