/*
 * On message 291, builds a ReceiptPrinter with the activity's context and prints its head and body
 * cells with its request id; other messages are ignored.
 */
package com.wellavan.h5.wqbluetooth.acty;

import android.os.Handler;
import android.os.Message;

import com.wellavan.base.print.ReceiptPrinter;

class PreviewHandler extends Handler {
    final H5PrintPreviewActivity activity;

    PreviewHandler(H5PrintPreviewActivity paramH5PrintPreviewActivity) {
        this.activity = paramH5PrintPreviewActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        	case 291:
            	ReceiptPrinter printHelper = new ReceiptPrinter(activity.context);
            	// Both cell sets must be set before printWithData, which reads them.
            	printHelper.setPrimaryPorts(activity.headCells);
            	printHelper.setSecondaryPorts(activity.bodyCells);
            	printHelper.printWithData(110,activity.requestId);
            	break;
        	default:
            	break;
        }
    }
}
