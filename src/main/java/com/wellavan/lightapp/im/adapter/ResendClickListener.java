/*
 * Handles a tap on a message's resend control by opening AlertDialog with a confirm-resend text, a
 * title, a cancel option and the row position. The dialog is started for a result with a request
 * code that differs by message type, so the returned result can be told apart by type, with the
 * position carried alongside.
 */
package com.wellavan.lightapp.im.adapter;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.Message;
import com.wellavan.lightapp.im.activity.AlertDialog;
import com.wellavan.lightapp.im.activity.CustomServiceChatActivity;

class ResendClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final int position;
    final Message message;

    ResendClickListener(ChatMessageAdapter adapter, int pos, Message msg) {
        this.adapter = adapter;
        position = pos;
        message = msg;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, AlertDialog.class);
        intent.putExtra("msg", adapter.activity.getString(R.string.im_confirm_resend));
        intent.putExtra("title", adapter.activity.getString(R.string.im_resend));
        intent.putExtra("cancel", true);
        // The position is the row index given to this listener when it was created.
        intent.putExtra("position", position);
        ((CustomServiceChatActivity) adapter.context).scrollToBottomOnResume = false;
        // Codes per type: TXT 5, VOICE 6, IMAGE 7, LOCATION 8, FILE 10, VIDEO 14; any other type
        // starts no dialog, although the scroll flag above has already been cleared.
        if (message.getType() == Message.Type.TXT) {
            adapter.activity.startActivityForResult(intent, 5);
        } else if (message.getType() == Message.Type.VOICE) {
            adapter.activity.startActivityForResult(intent, 6);
        } else if (message.getType() == Message.Type.IMAGE) {
            adapter.activity.startActivityForResult(intent, 7);
        } else if (message.getType() == Message.Type.LOCATION) {
            adapter.activity.startActivityForResult(intent, 8);
        } else if (message.getType() == Message.Type.FILE) {
            adapter.activity.startActivityForResult(intent, 10);
        } else if (message.getType() == Message.Type.VIDEO) {
            adapter.activity.startActivityForResult(intent, 14);
        }
    }
}
