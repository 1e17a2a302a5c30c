/*
 * Calls the upload service's current-file upload off the calling thread; an exception is printed,
 * logged with its message and ends the service.
 */
package com.welmerex.upload;

import com.welmerex.upload.util.UploadLog;

class UploadRetryThread extends Thread {
	
	final UpLoadService service;

    UploadRetryThread(UpLoadService upLoadService)
    {
        super();
        service = upLoadService;
    }

    @Override
    public void run()
    {
        try
        {
            service.uploadCurrentFile();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // getMessage may be null, which StringBuilder appends as the text null.
            UploadLog.log((new StringBuilder("上传数据异常3=")).append(exception.getMessage()).toString());
            service.stopSelf();
        }
    }
}
