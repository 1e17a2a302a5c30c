package com.welmerex.upload.queue;

import android.content.Context;

/**
 * The H5 file queue under the name UploadTaskSubmitter uses.
 */
public class UploadQueue {
    public static com.welmerex.upload.db.UploadQueue getInstance(Context context) {
        return com.welmerex.upload.db.UploadQueue.getInstance(context);
    }
}
