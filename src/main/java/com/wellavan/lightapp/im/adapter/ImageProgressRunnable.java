/*
 * Posted to the UI thread by ImageSendCallback to write the latest image send progress as a
 * percent, e.g. 45 shows 45%.
 */
package com.wellavan.lightapp.im.adapter;

class ImageProgressRunnable implements Runnable {
    final ImageSendCallback callback;
    final int progress;

    ImageProgressRunnable(ImageSendCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.holder.progressText.setText(progress + "%");
    }
}
