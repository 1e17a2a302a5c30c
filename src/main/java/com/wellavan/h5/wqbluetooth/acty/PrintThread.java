/*
 * Posts one print request to the activity's handler, then ends.
 */
package com.wellavan.h5.wqbluetooth.acty;

import android.os.Message;

class PrintThread extends Thread{
	final H5PrintPreviewActivity activity;
	
	PrintThread(H5PrintPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		Message msg = activity.handler.obtainMessage();
		// copies is read now, not when the thread was made.
		msg.arg1 = activity.copies;
		msg.what = activity.printMsgId;
		activity.handler.sendMessage(msg);
	}
}
