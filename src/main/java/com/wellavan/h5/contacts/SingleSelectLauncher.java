/*
 * Opens the single-select employee directory screen for the caller held in WqEmployeeSelect. It
 * forwards that caller's requestId and flag in a DirectorySingleSelectParams extra, then slides
 * the new screen in.
 */
package com.wellavan.h5.contacts;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.lightwork.directory.DirectorySelectSingleModeActivity;
import com.wellavan.lightwork.directory.select.DirectorySingleSelectParams;

class SingleSelectLauncher implements Runnable {
    final WqEmployeeSelect employeeSelect;

    SingleSelectLauncher(WqEmployeeSelect employeeSelect) {
        this.employeeSelect = employeeSelect;
    }

    @Override
    public void run() {
        Intent employeeSelectIntent = new Intent(
                employeeSelect.activity,
                DirectorySelectSingleModeActivity.class);
        DirectorySingleSelectParams params2 = new DirectorySingleSelectParams();
        // Scope is fixed to ALL with checkScope enabled; unlike the multi-select launcher, no
        // disabled or preselected ids are passed.
        params2.scope = SyncScope.ALL;
        params2.checkScope = true;
        params2.requestId = employeeSelect.requestId;
        params2.flag = employeeSelect.flag;
        // The "param" key matches the one MultiSelectLauncher uses for its parameters.
        employeeSelectIntent.putExtra("param", params2);
        employeeSelect.activity.startActivity(employeeSelectIntent);
        employeeSelect.activity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }
}
