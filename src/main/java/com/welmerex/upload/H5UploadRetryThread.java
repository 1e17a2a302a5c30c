/*
 * Runs one upload attempt of the service's current file on a separate thread, logging and stopping
 * the service if it throws.
 */
package com.welmerex.upload;

import com.welmerex.upload.util.UploadLog;

class H5UploadRetryThread extends Thread {
	
	final UpLoadH5FileService service;

    H5UploadRetryThread(UpLoadH5FileService upLoadH5FileService)
    {
        super();
        service = upLoadH5FileService;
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
            UploadLog.log((new StringBuilder("上传数据异常=")).append(exception.getMessage()).toString());
            // Only the exception path stops the service here.
            service.stopSelf();
        }
    }
}
