/*
 * Click handler on the new report screen that hides both the emoji panel and the voice recording
 * background, and resets the emoji and voice icons to their default selector drawables.
 */
package com.wellavan.lightapp.dailyreport;

import android.view.View;

import com.welmerex.wellavan.client.R;

class NewDailyReportEmojiClickListener implements View.OnClickListener {
    final NewDailyReportActivity activity;

    NewDailyReportEmojiClickListener(NewDailyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.faceContainer.setVisibility(View.GONE);
        activity.recordBackground.setVisibility(View.GONE);
        activity.emojiImageView
                .setImageResource(R.drawable.daily_emoji_selector);
        activity.voiceImageView
                .setImageResource(R.drawable.daily_voice_selector);
    }

}
