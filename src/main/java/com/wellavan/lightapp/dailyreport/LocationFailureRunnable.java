/*
 * Resets the daily report's location row to its unlocated state when a location lookup fails. It
 * shows a failure toast, restores the default placeholder text, clears the activity's current
 * location, hides the delete icon, turns the text grey and swaps in the failure icon.
 */
package com.wellavan.lightapp.dailyreport;

import android.graphics.Color;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

class LocationFailureRunnable implements Runnable {
    final NewDailyReportActivity.ReportLocationCallback owner;

    LocationFailureRunnable(NewDailyReportActivity.ReportLocationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CustomToast.showToast(owner.activity,
                owner.activity.getString(R.string.locate_failer));
        owner.activity.positionTextView.setText(owner.activity.getString(
                R.string.my_location));
        owner.activity.currentLocation = null;
        owner.activity.delImageView.setVisibility(View.GONE);
        owner.activity.positionTextView.setTextColor(Color.rgb(128, 128,
                128));
        owner.activity.positionImageView.setImageResource(R.drawable.daily_position_fail);
        // Re-enabling the text view keeps the row tappable after the failure.
        owner.activity.positionTextView.setEnabled(true);
    }
}
