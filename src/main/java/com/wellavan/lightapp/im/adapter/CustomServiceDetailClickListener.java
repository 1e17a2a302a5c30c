/*
 * Click handler that opens the customer service detail screen from the chat adapter's context,
 * with the slide_right_in and slide_left_out animations.
 */
package com.wellavan.lightapp.im.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.activity.CustomServiceDetailActivity;

class CustomServiceDetailClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    CustomServiceDetailClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent detailIntent = new Intent(adapter.context, CustomServiceDetailActivity.class);
        // The context must be an Activity, since it is cast to one to set the transition right
        // after starting.
        adapter.context.startActivity(detailIntent);
        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
