/*
 * Delivers the share-assistant reply for message 6 to CrcDetailFragment on the main thread; a
 * succeeded response shows the server message and commits the new assistants only when code is
 * "1", while an unsucceeded one shows nothing.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.kehu.response.ShareAssistantResponse;

class CrcFragmentHandler extends Handler {
	
	private final CrcDetailFragment owner;
	
	CrcFragmentHandler(CrcDetailFragment owner) {
		this.owner = owner;
	}

    @Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch (msg.what) {
    	case 6:
    		ShareAssistantResponse resp = (ShareAssistantResponse) msg.obj;
    		if (resp.isSucceeded()) {
    			String errStr = resp.code;
    			String dialogMsg = resp.message;
    			if ("1".equals(errStr)) {
    				owner.showConfirmDialog(dialogMsg, true);
    			} else {
    				owner.showConfirmDialog(dialogMsg, false);
    			}
    		}
    		break;
    	}
    }
}
