/*
 * Click handler that opens NewPersonInfoActivity for a report's publisher, sending the publisher
 * id, name and small face path with request code 4114 and a slide transition.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.NewPersonInfoActivity;
import com.wellavan.lightapp.dailyreport.model.ReportItem;

//个人信息详情
class ContactInfoClickListener implements View.OnClickListener {
    final DailyReportAdapter adapter;
    final ReportItem report;

    ContactInfoClickListener(DailyReportAdapter adapter, ReportItem report) {
        this.adapter = adapter;
        this.report = report;
    }

    public void onClick(View view) {
        // Does nothing when the adapter already lives inside NewPersonInfoActivity, so tapping a
        // publisher there does not stack another profile screen.
        if (!(adapter.context instanceof NewPersonInfoActivity)) {
            Intent intent = new Intent(adapter.context, NewPersonInfoActivity.class);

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
