package com.wellavan.lightapp.im.activity;

/**
 * Turns the list back on, for use after it was disabled to ignore repeated taps.
 */
class EnableButtonRunnable implements Runnable {

    final DaibanrenwuTaskClickListener activity;

    EnableButtonRunnable(DaibanrenwuTaskClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.activity.listView.setEnabled(true);

    }
}
