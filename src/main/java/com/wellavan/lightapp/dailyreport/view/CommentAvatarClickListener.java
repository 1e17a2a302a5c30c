/*
 * Click handler on a comment's avatar that opens NewPersonInfoActivity for the commenter, passing
 * their id, name and small face path. It starts the activity for a result with request code 4114
 * and a slide transition. The adapter's context must be an Activity for the casts to succeed.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.NewPersonInfoActivity;
import com.wellavan.lightapp.dailyreport.model.CommentItem;

//头像点击
class CommentAvatarClickListener implements View.OnClickListener {
    final DailyReportAdapter adapter;
    final CommentItem comment;

    CommentAvatarClickListener(DailyReportAdapter adapter, CommentItem comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View view) {

        Intent intent = new Intent(adapter.context, NewPersonInfoActivity.class);

        intent.putExtra("useid", (comment.commenterId));
        intent.putExtra("name", (comment.commenterName));
        intent.putExtra("smallpath", (comment.publishSmallFace));
        ((Activity) adapter.context).startActivityForResult(intent, 4114);
        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }
}
