/*
 * Writes the progress reported to SendCallback into the row's percent text on the UI thread, e.g.
 * 80 shows 80%.
 */
package com.wellavan.lightapp.im.adapter;

class UpdateProgressRunnable implements Runnable {
    final SendCallback callback;
    final int progress;

    UpdateProgressRunnable(SendCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.holder.progressText.setText(progress + "%");
    }
}
