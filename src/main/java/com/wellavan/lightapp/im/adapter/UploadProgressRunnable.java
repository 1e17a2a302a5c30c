/*
 * Polled on the UI thread for each tick of UploadProgressTimerTask, showing the upload percentage
 * over a covered image. On SUCCESS it hides the progress views, uncovers the image and cancels the
 * timer; on FAIL it hides the progress views, keeps the cover, shows the fail icon and a toast,
 * and cancels the timer.
 */
package com.wellavan.lightapp.im.adapter;

import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.Message;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.MaskImage;

class UploadProgressRunnable implements Runnable {
    final UploadProgressTimerTask mTimerTask;

    UploadProgressRunnable(UploadProgressTimerTask mTimerTask) {
        this.mTimerTask = mTimerTask;
    }

    @Override
    public void run() {
        // Each tick re-shows the views and cover first, so for any status other than SUCCESS or
        // FAIL they stay shown with the latest percent, e.g. progress 60 as 60%, until a later
        // tick.
        mTimerTask.holder.progressLayout.setVisibility(View.VISIBLE);
        mTimerTask.holder.progressText.setVisibility(View.VISIBLE);
        ((MaskImage) mTimerTask.holder.image).setCover(true);
        mTimerTask.holder.progressText.setText(mTimerTask.message.getProgress() + "%");
        if (mTimerTask.message.status() == Message.Status.SUCCESS) {
            mTimerTask.holder.progressLayout.setVisibility(View.GONE);
            mTimerTask.holder.progressText.setVisibility(View.GONE);
            ((MaskImage) mTimerTask.holder.image).setCover(false);
            // Cancelling the shared timer ends the polling; a later tick would otherwise show the
            // views and cover again.
            mTimerTask.timer.cancel();
        } else if (mTimerTask.message.status() == Message.Status.FAIL) {
            mTimerTask.holder.progressLayout.setVisibility(View.GONE);
            mTimerTask.holder.progressText.setVisibility(View.GONE);
            ((MaskImage) mTimerTask.holder.image).setCover(true);
            mTimerTask.holder.failIcon.setVisibility(View.VISIBLE);
            CustomToast.showToast(
                    mTimerTask.adapter.activity,
                    mTimerTask.adapter.activity.getString(R.string.im_send_fail)
                            + mTimerTask.adapter.activity.getString(R.string.im_connect_failuer_toast),
                    Toast.LENGTH_SHORT);
            mTimerTask.timer.cancel();
        }
    }
}
