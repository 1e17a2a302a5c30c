/*
 * Implements the history screen's Reloadable callback by closing TrackerMapActivity with a
 * slide-left-in, slide-right-out transition.
 */
package com.wellavan.lightwork.tracker;

import com.welmerex.wellavan.client.R;

class HistoryBackListener implements TrackerHistoryActivity.Reloadable {
    final TrackerMapActivity activity;

    HistoryBackListener(TrackerMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reload() {
        activity.finish();
        // The transition is set after finish() so that it applies to the screen that is closing.
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
