/*
 * Touch listener that closes the emoji panel and resets the emoji icon on every touch. Returning
 * false leaves the event unconsumed, so the view's own touch handling still runs.
 */
package com.wellavan.lightapp.dailyreport;

import android.view.MotionEvent;
import android.view.View;

import com.welmerex.wellavan.client.R;

class NewDailyReportTouchListener implements View.OnTouchListener {
    final NewDailyReportActivity activity;

    NewDailyReportTouchListener(NewDailyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.faceContainer.setVisibility(View.GONE);
        activity.emojiImageView
                .setImageResource(R.drawable.daily_emoji_selector);
        return false;
    }
}
