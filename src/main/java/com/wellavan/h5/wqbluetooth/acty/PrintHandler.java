/*
 * Runs the print on the handler's thread: for message 0x123 it builds a fresh PrintUtil from the
 * activity's lines, payment URLs and sessionId.
 */
package com.wellavan.h5.wqbluetooth.acty;

import android.os.Handler;
import android.os.Message;

import com.wellavan.base.print.PrintUtil;

class PrintHandler extends Handler{
	final H5PrintPreviewActivity activity;
	
	PrintHandler(H5PrintPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0x123:
			// PrintThread puts the chosen copy count in arg1.
			int copies = msg.arg1;
			PrintUtil util= new PrintUtil(activity.activity);
			util.setHeadLines(activity.headLines);
			util.setBodyLines(activity.bodyLines);
			util.setAlipayUrl(activity.alipayUrl);
			util.setWeixinUrl(activity.weixinUrl);
			util.print(110, activity.sessionId,copies);
			break;
		}	
			
	}
}
