/*
 * On click, switches the customer-service chat from voice to text input, closes the emoji and more
 * panels, and scrolls to the newest message.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;

class InputModeClickListener implements View.OnClickListener {

    final CustomServiceChatActivity activity;

    InputModeClickListener(CustomServiceChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.voiceLayout.setVisibility(View.GONE);
        activity.inputLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        activity.voiceSwitchButton.setVisibility(View.INVISIBLE);
        activity.emojiLayout.setVisibility(View.GONE);
        activity.moreLayout.setVisibility(View.GONE);
        activity.inputBar.setBackgroundResource(R.drawable.im_input_bar_greenbg_active);

        // Guards the empty list, where getCount() - 1 would be -1.
        if (activity.messageListView.getCount() > 0) {
            activity.messageListView.smoothScrollToPosition(activity.messageListView
                    .getCount() - 1);
        }
    }
}
