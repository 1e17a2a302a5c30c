/*
 * Handles the two buttons of the activity's permission dialog, and both buttons dismiss the dialog
 * first. button1 asks the system for the CAMERA permission, and the answer comes back to the
 * activity's permission-result callback with request code 1. button2 shows a hint toast instead,
 * and other ids do nothing.
 */
package com.wellavan.compons.camera;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.CustomToast;

class PermissionDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final ContinueCameraNewActivity activity;

    PermissionDialogListener(ContinueCameraNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                activity.permissionDialog.dismiss();

                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                        1);
                break;
            case R.id.button2:
                activity.permissionDialog.dismiss();
                CustomToast.showToast(activity, activity.mContext.getString(R.string.camera_permission_hint));
                break;
        }
    }

}
