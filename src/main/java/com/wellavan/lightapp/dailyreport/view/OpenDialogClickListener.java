/*
 * Records the tapped report as the adapter's selectedIndex, then shows the adapter's shared dialog
 * filled with that report, through the Activity's fragment manager under the tag "custom".
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

class OpenDialogClickListener implements View.OnClickListener {

    final int index;
    final ReportListAdapter host;

    OpenDialogClickListener(ReportListAdapter host, int index) {
        this.host = host;
        this.index = index;
    }

    public void onClick(View v) {

        host.selectedIndex = index;
        FragmentManager fm = ((Activity) host.context).getFragmentManager();
        host.dialog.setData((Object) host.reports.get(index));
        host.dialog.show(fm, "custom");
    }
}
