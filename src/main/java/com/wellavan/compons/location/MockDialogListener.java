/*
 * Handles the buttons of the warning built by LocationUtils.showMockLocationDialog. The positive
 * button opens system settings in the mock-location case, the negative button starts the
 * thirty-day root silence, and both dismiss the dialog held in LocationUtils.dialog.
 */
package com.wellavan.compons.location;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

final class MockDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final Context context;

    MockDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1:
            // The mock state is re-read at click time; if mock location was turned off meanwhile,
            // the button only closes the dialog.
            if (LocationUtils.isMockLocationEnabled(context))
            {
                Intent locaIntent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(locaIntent);
            }
            LocationUtils.dialog.dismiss();
            break;

        case R.id.button2:
        	// Same test as the dialog's root branch, so the ignore time is saved only when
        	// declining the root warning, not when cancelling the mock warning.
        	if (!LocationUtils.isMockLocationEnabled(context) && StringUtils.isRooted())
        	{
        		long curTime = System.currentTimeMillis();
        		AppHelper.saveLong(context, "root_ignore_time", curTime);
        	}
            LocationUtils.dialog.dismiss();
            break;

        default:
            break;
        }
    }
}
