/*
 * Opens the adapter's single shared comment dialog aimed at one row's comment; each row gets its
 * own listener holding the position it was bound with.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final CommentItemAdapter adapter;

    final int position;

    /**
     * 构造方法
     */
    CommentClickListener(CommentItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be an Activity, or this cast fails.
        final FragmentManager fm = ((Activity) adapter.context).getFragmentManager();
        // The reply target is set before show, so the dialog opens against this row's comment.
        adapter.commentDialog.setReplyTarget(adapter.items.get(position));
        adapter.commentDialog.show(fm, "custom");
    }
}
