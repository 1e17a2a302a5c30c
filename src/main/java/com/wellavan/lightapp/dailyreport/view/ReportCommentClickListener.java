/*
 * Item click handler for the attention list that opens ReportWithCommentActivity for a tapped
 * comment. It passes the CommentItem and data type 1, with request code 10.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.welmerex.dailyreport.ReportWithCommentActivity;
import com.wellavan.lightapp.dailyreport.model.CommentItem;

//评论
class ReportCommentClickListener implements AdapterView.OnItemClickListener {
    final DailyNewsPageHandler owner;

    ReportCommentClickListener(DailyNewsPageHandler owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header views, so they are subtracted to index attentionItems;
        // for example, with one header, row 3 maps to item 2.
        Object myItem = owner.fragment.attentionItems.get(position - owner.fragment.listView.getHeaderViewsCount());
        // Items that are not a CommentItem are ignored.
        if (myItem instanceof CommentItem) {
            Intent intent = new Intent(owner.fragment.hostActivity, ReportWithCommentActivity.class);
            intent.putExtra("commentiteminfo", (CommentItem) myItem);
            intent.putExtra("data_type", 1);
            owner.fragment.hostActivity.startActivityForResult(intent, 10);
            owner.fragment.hostActivity.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);

        }
    }
}
