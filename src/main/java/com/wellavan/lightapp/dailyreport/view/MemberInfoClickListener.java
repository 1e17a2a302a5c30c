/*
 * Click handler on a report's publisher that opens NewPersonInfoActivity with the publisher's id,
 * name and small face path. It uses request code 4114 and a slide transition, the same as
 * ContactInfoClickListener.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.NewPersonInfoActivity;
import com.wellavan.lightapp.dailyreport.model.ReportItem;

// 通过联系人列表，进入详情的时候，点击头像不再可以进入个人详情
class MemberInfoClickListener implements View.OnClickListener {
    final DailyReportAdapter adapter;
    final ReportItem report;

    MemberInfoClickListener(DailyReportAdapter adapter, ReportItem report) {
        this.adapter = adapter;
        this.report = report;
    }

    public void onClick(View view) {
                // When the adapter's context is itself NewPersonInfoActivity the click is ignored,
                // so viewing someone's reports from their profile cannot open another copy of it.
                if (!(adapter.context instanceof NewPersonInfoActivity)) {
                    Intent intent = new Intent(adapter.context, NewPersonInfoActivity.class);

                    // The extra keys and request code 4114 match ContactInfoClickListener and
                    // CommentAvatarClickListener.
                    intent.putExtra("useid", report.publishId);
                    intent.putExtra("name", report.publishName);
                    intent.putExtra("smallpath", report.publishSmallFace);
                    ((Activity) adapter.context).startActivityForResult(intent,
                            4114);
                    ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }
            }
}
