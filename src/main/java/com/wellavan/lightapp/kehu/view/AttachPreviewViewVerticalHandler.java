/*
 * Applies progress messages to an AttachPreviewView_vertical's attachment list and redraws its
 * adapter; the no-argument Handler constructor binds it to the creating thread's looper.
 */
package com.wellavan.lightapp.kehu.view;

import android.os.Handler;
import android.os.Message;

/**
 * 附件显示控件的进度更新 Handler
 */
class AttachPreviewViewVerticalHandler extends Handler {

    final AttachPreviewView_vertical view;

    AttachPreviewViewVerticalHandler(AttachPreviewView_vertical view){
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // For code 40, arg1 is the position in view.attachments and arg2 the progress stored
            // there; an out-of-range position throws, and other codes are ignored.
            case 40:
                int index = msg.arg1;
                view.attachments.get(index).progress = msg.arg2;
                view.adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
