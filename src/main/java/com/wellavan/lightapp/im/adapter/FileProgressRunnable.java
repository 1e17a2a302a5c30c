/*
 * Runs on the UI thread for each tick of FileProgressTimerTask, showing the message's current
 * progress percentage in the row. When the status reaches SUCCESS or FAIL it hides the progress
 * views and cancels the shared timer, ending the polling; FAIL also shows the fail icon and a
 * toast.
 */
package com.wellavan.lightapp.im.adapter;

import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.Message;
import com.wellavan.lightapp.view.CustomToast;

class FileProgressRunnable implements Runnable {
    final FileProgressTimerTask task;

    FileProgressRunnable(FileProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Each tick first shows the views and writes the percent, e.g. progress 37 becomes 37%;
        // any other status leaves them shown for the next tick.
        task.holder.progressLayout.setVisibility(View.VISIBLE);
        task.holder.progressText.setVisibility(View.VISIBLE);
        task.holder.progressText.setText(task.message.getProgress() + "%");
        if (task.message.status() == Message.Status.SUCCESS) {
            task.holder.progressLayout.setVisibility(View.INVISIBLE);
            task.holder.progressText.setVisibility(View.INVISIBLE);
            // Cancelling stops further ticks; without it the task would keep re-showing the
            // progress views after completion.
            task.timer.cancel();
        } else if (task.message.status() == Message.Status.FAIL) {
            task.holder.progressLayout.setVisibility(View.INVISIBLE);
            task.holder.progressText.setVisibility(View.INVISIBLE);
            task.holder.failIcon.setVisibility(View.VISIBLE);
            CustomToast.showToast(
                    task.adapter.activity,
                    task.adapter.activity.getString(R.string.im_send_fail)
                            + task.adapter.activity.getString(R.string.im_connect_failuer_toast),
                    Toast.LENGTH_SHORT);
            task.timer.cancel();
        }
    }
}
