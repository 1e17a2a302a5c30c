/*
 * Item click handler that opens ReportWithCommentActivity for the tapped report. The report comes
 * from the attention callback's items and is passed as a Serializable, with data type 1 and
 * request code 10.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.welmerex.dailyreport.ReportWithCommentActivity;

import java.io.Serializable;

//点击进入详情
class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final DailyNewsPageHandler owner;
    ReportItemClickListener(DailyNewsPageHandler owner){
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                Intent intent = new Intent(owner.fragment.hostActivity, ReportWithCommentActivity.class);
                // Header views are subtracted from the list position. The item must implement
                // Serializable or the cast throws.
                intent.putExtra("commentiteminfo", (Serializable) owner.fragment.attentionCallback.items.get(position - owner.fragment.listView.getHeaderViewsCount()));
                intent.putExtra("data_type", 1);
                owner.fragment.hostActivity.startActivityForResult(intent, 10);
                owner.fragment.hostActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

    }
}
