/*
 * Receives the result of a RongIMClient request to clear history for the group details screen and
 * reports it with a toast: the error's message on failure, and a success string only when the
 * result is Boolean true.
 */
package com.wellavan.lightapp.im.activity;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

import io.rong.imlib.RongIMClient;

class ClearRecordsCallback extends RongIMClient.ResultCallback {

    final GroupDetailsActivity activity;

    ClearRecordsCallback(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    public void showClearSuccess(Boolean success) {
        if (Boolean.TRUE.equals(success)) {
            CustomToast.showToast(activity, activity.getString(R.string.records_clear_success), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode arg0) {
        CustomToast.showToast(activity, arg0.getMessage(), Toast.LENGTH_SHORT);

    }

    @Override
    public void onSuccess(Object object) {
        // The cast accepts a Boolean or null; Boolean.TRUE.equals then treats null or false as no
        // success.
        showClearSuccess((Boolean) object);

    }
}
