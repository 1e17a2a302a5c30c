/*
 * Handles the two buttons of the camera permission dialog: button1 dismisses it and asks the
 * system for the CAMERA permission, while button2 dismisses it and shows the permission hint
 * toast.
 */
package com.wellavan.ai;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.CustomToast;

class PermissionDialogClickListener implements ConfirmDialog.ConfirmDialogListener {
    final SkuDetectTakePicActivity activity;

    PermissionDialogClickListener(SkuDetectTakePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id match neither case and do nothing.
        switch (v.getId()) {
            case R.id.button1:
                activity.permissionDialog.dismiss();
                // The system delivers the answer to the activity's onRequestPermissionsResult with
                // request code 1.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
                break;
            case R.id.button2: {
                activity.permissionDialog.dismiss();
                CustomToast.showToast(activity.mContext, activity.mContext.getString(R.string.camera_permission_hint));
                break;
            }
        }
    }
}
