/*
 * Binder callback for print job status that only logs each status code and task id under the tag
 * "print"; PrintJobHelper.printItems passes a new instance with each job it submits.
 */
package com.wellavan.base.print.job;

import android.os.RemoteException;
import android.util.Log;

import com.torderel.print.IPrintJobStatusCallback;

final class LocalJobStatusCallback extends IPrintJobStatusCallback.Stub {
    LocalJobStatusCallback() {
    }

    @Override
    public void onPrintJobStatusChange(int available, String taskId) throws RemoteException {
        Log.e("print", "onPrintTaskStatusChange status = " + available + "taskId=" + taskId);
    }
}
