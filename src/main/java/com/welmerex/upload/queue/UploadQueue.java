package com.welmerex.upload.queue;

/**
 * The H5 file queue under the name UploadTaskSubmitter uses.
 */
public class UploadQueue extends com.welmerex.upload.db.UploadQueue {
    private UploadQueue() {
        super(null);
    }
}
