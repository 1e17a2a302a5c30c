package com.wellavan.lightapp.im.activity;

/**
 * Turns the list back on, for use after it was disabled to ignore repeated taps.
 */
class DaibanrenwuEnableListRunnable implements Runnable {

    final DaibanrenwuTaskClickListener activity;

    DaibanrenwuEnableListRunnable(DaibanrenwuTaskClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.activity.listView.setEnabled(true);

    }
}
