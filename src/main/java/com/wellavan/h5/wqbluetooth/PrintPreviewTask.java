/*
 * Runs on the UI thread to open H5PrintPreviewActivity. It passes the plugin's raw JSON parameters
 * and its requestId as returnTo, the same id that WqBluetoothPrint checks result events against.
 */
package com.wellavan.h5.wqbluetooth;

import android.content.Intent;

import com.wellavan.h5.wqbluetooth.acty.H5PrintPreviewActivity;

class PrintPreviewTask implements Runnable{
    final PrintTask task;

    PrintPreviewTask(PrintTask task){
        this.task = task;
    }

    @Override
    public void run() {
        Intent intent = new Intent(task.print.activity, H5PrintPreviewActivity.class);
        intent.putExtra("jsonContent", task.print.params);
        intent.putExtra("returnTo", task.print.requestId);
        task.print.activity.startActivity(intent);
    }
}
