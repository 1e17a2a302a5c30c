/*
 * Opens NewPersonInfoActivity for the publisher of the report at a fixed index. It passes the
 * publisher's id, name and small face path as extras and starts the activity for a result with a
 * slide transition.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.NewPersonInfoActivity;

class NamePersonInfoOpenListener implements View.OnClickListener {

    final int index;
    final ReportListAdapter host;

    NamePersonInfoOpenListener(ReportListAdapter host, int index) {
        this.host = host;
        this.index = index;
    }

    public void onClick(View v) {
        // Nothing happens when the adapter already lives inside NewPersonInfoActivity, so tapping
        // a name there opens no further copy of that screen.
        if (!(host.context instanceof NewPersonInfoActivity)) {
            Intent intent = new Intent(host.context, NewPersonInfoActivity.class);
            intent.putExtra("useid", host.reports.get(index).publishId);
            intent.putExtra("name", host.reports.get(index).publishName);
            intent.putExtra("smallpath", host.reports.get(index).publishSmallFace);
            ((Activity) host.context).startActivityForResult(intent, 4114);
            ((Activity) host.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
