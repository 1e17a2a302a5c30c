/*
 * Opens MyAttentionListActivity from the fragment's host activity when its attention row is
 * tapped.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.MyAttentionListActivity;

class AttentionClickListener implements View.OnClickListener {

    final DailyChannelFragment fragment;

    AttentionClickListener(DailyChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent gotoatteList = new Intent(fragment.hostActivity, MyAttentionListActivity.class);
        // The host's onActivityResult receives request code 60; the slide transition must be set
        // right after the launch to apply to it.
        fragment.hostActivity.startActivityForResult(gotoatteList, 60);
        fragment.hostActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
