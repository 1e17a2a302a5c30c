/*
 * Re-enables the task list view of DaibanrenwuActivity when run, reaching the activity through the
 * click listener that holds it.
 */
package com.wellavan.lightapp.im.activity;

class DaibanrenwuEnableListRunnable implements Runnable {

    final DaibanrenwuTaskClickListener listener;

    DaibanrenwuEnableListRunnable(DaibanrenwuTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.listView.setEnabled(true);

    }
}
