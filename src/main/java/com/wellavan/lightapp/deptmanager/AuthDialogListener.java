/*
 * Action-sheet callbacks for binding on the add-employee screen. Both authorize choices show
 * progress, send a SetEmpBindRequest with false as the third argument on a new RequestThread, set
 * the static finishOnSave flag and dismiss unbindPopup. They differ only in the last argument,
 * empty or "once", and in the flag value. Cancel does nothing.
 */
package com.wellavan.lightapp.deptmanager;

import com.wellavan.lightapp.deptmanager.api.RequestThread;
import com.wellavan.lightapp.deptmanager.api.request.SetEmpBindRequest;
import com.wellavan.lightapp.view.ActionSheet;

class AuthDialogListener implements ActionSheet.ActionSheetCallback {
    final DMAddEmpActivity activity;

    AuthDialogListener(DMAddEmpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onAuthorizeAlways() {
        activity.showProgressDialog("");
        SetEmpBindRequest request = new SetEmpBindRequest(activity.auth_code, activity.employee.id, false, "");
        RequestThread thread = new RequestThread(activity.handler, request);
        thread.start();
        // finishOnSave is static, so this value is shared by every DMAddEmpActivity instance
        // rather than held by this one.
        DMAddEmpActivity.finishOnSave = false;
        activity.unbindPopup.dismiss();
    }

    @Override
    public void onAuthorizeOnce() {
        activity.showProgressDialog("");
        SetEmpBindRequest request = new SetEmpBindRequest(activity.auth_code, activity.employee.id, false, "once");
        RequestThread thread = new RequestThread(activity.handler, request);
        thread.start();
        // The "once" choice sets the flag to true, the opposite of onAuthorizeAlways.
        DMAddEmpActivity.finishOnSave = true;
        activity.unbindPopup.dismiss();
    }
}
