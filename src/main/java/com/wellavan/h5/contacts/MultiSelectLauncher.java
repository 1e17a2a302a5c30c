/*
 * Opens a multi-select employee directory screen, configured from the fields of the shared
 * WqEmployeeSelectMore instance. When allCanSelectIds is empty, the general multi-select activity
 * opens. Otherwise the id-restricted activity opens and receives that string as an extra. Either
 * way, disabled ids, request id and preselected ids travel in a DirectoryParams extra.
 */
package com.wellavan.h5.contacts;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.h5.contacts.acty.DirectorySelectMultiModeByIdsActivity;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;
import com.wellavan.lightwork.directory.select.DirectoryParams;

import java.util.Arrays;

class MultiSelectLauncher implements Runnable {
    final WqEmployeeSelectMore employeeSelectMore;

	MultiSelectLauncher(WqEmployeeSelectMore employeeSelectMore) {
		this.employeeSelectMore = employeeSelectMore;
	}

	@Override
	public void run() {
	    Intent employeeSelectIntent;
	    
        if(TextUtils.isEmpty(employeeSelectMore.allCanSelectIds)){
            employeeSelectIntent = new Intent(
                employeeSelectMore.activity, DirectorySelectMultiModeActivity.class);
        } else {
            employeeSelectIntent = new Intent(employeeSelectMore.activity, DirectorySelectMultiModeByIdsActivity.class);
            employeeSelectIntent.putExtra("allCanSelectIds", employeeSelectMore.allCanSelectIds);
        }
        
        DirectoryParams params = new DirectoryParams();
        if (!TextUtils.isEmpty(employeeSelectMore.unEnableIds)) {
            // unEnableIds is comma-separated, so "3,7" becomes the list ["3", "7"]; when it is
            // empty, disabledIds is not assigned here.
            params.disabledIds = (Arrays.asList(employeeSelectMore.unEnableIds
                    .split(",")));
        }
        params.requestId = (employeeSelectMore.requestId);
        params.selectedIds = (employeeSelectMore.selectedIds);
        // Both launch paths put their parameters under the same "param" key.
        employeeSelectIntent.putExtra("param", params);
        employeeSelectMore.activity.startActivity(employeeSelectIntent);
        // The slide animation is set immediately after startActivity so that it applies to this
        // transition.
        employeeSelectMore.activity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
	}
}
