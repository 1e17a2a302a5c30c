/*
 * Handles a click on a comment row's avatar. It opens NewPersonInfoActivity for the commenter at
 * the bound position, passing the id, name and small avatar path as extras. The activity is
 * started for a result with request code 4114, and a slide-in transition is applied.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.NewPersonInfoActivity;

class OpenPersonInfoListener implements View.OnClickListener {
    final CommentItemAdapter adapter;
    final int position;

    OpenPersonInfoListener(CommentItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                NewPersonInfoActivity.class);
        // The key is spelled "useid", so the receiving activity must read it under that exact key.
        intent.putExtra("useid", adapter.items.get(position).commenterId);
        intent.putExtra("name", adapter.items.get(position).commenterName);
        intent.putExtra("smallpath", adapter.items.get(position).publishSmallFace);
        ((Activity) adapter.context).startActivityForResult(intent,
                4114);
        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }
}
