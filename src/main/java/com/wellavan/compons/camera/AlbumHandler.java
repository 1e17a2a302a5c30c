/*
 * Handles messages from album work on the UI thread and closes the progress dialog. Message 2000
 * also hands the album directory and the chosen paths back to the caller. Message 1000 only closes
 * the dialog, and any other message is ignored.
 */
package com.wellavan.compons.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class AlbumHandler extends Handler {
    final CameraAlbumActivity activity;

    AlbumHandler(CameraAlbumActivity anActivity) {
        super();
        activity = anActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Success: msg.obj must be an ArrayList of path strings, because it is cast before
            // being put into the result intent.
            case 2000:
                activity.dismissProgressDialog();
                // 返回所在目录以及选中的图片列表
                Intent it = new Intent();
                it.putExtra("dir", activity.albumDir);
                it.putExtra("selectedList", (ArrayList<String>) msg.obj);
                activity.setResult(Activity.RESULT_OK, it);
                // The same intent is set as the activity result and also passed to
                // notifyResultAndBack.
                activity.notifyResultAndBack(it);
                break;
            // Failure or cancel: only the dialog is closed, so no result is set and the activity
            // stays open.
            case 1000:
                activity.dismissProgressDialog();
                break;
            default:
                break;
        }
    }
}
