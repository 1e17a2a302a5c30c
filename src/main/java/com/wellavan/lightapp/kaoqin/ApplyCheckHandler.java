/*
 * Turns the server's reply to an approval submission into a toast and, on success, a finished
 * activity with a result intent. Every message first closes the progress dialog, and only message
 * code 36 is acted on, so any other code just dismisses the dialog.
 */
package com.wellavan.lightapp.kaoqin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.response.FlowResponse;
import com.wellavan.lightapp.view.CustomToast;

class ApplyCheckHandler extends Handler {

    final NewKaoQinApplyCheckActy activity;

    ApplyCheckHandler(NewKaoQinApplyCheckActy activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(final Message msg) {

        activity.dismissProgressDialog();
        super.handleMessage(msg);

        switch (msg.what) {
            case 36: {


                // Message 36 must carry a FlowResponse; any other object throws
                // ClassCastException.
                FlowResponse configResponse = (FlowResponse) msg.obj;

                // Success needs both isSuccess() and a server code of exactly "1". If either
                // fails, the server message is shown, or the generic send-error string when that
                // message is empty.
                if (!configResponse.isSuccess() || !"1".equals(configResponse.code)) {
                    CustomToast.showToast(activity.mContext, TextUtils.isEmpty(configResponse.message) ? activity.getString(R.string.res_conn_send_error) : configResponse.message);


                } else {
                    // The toast shows save_success when the message is empty, otherwise the server
                    // message.
                    if (TextUtils.isEmpty(configResponse.message)) {
                        CustomToast.showToast(activity.mContext, TextUtils.isEmpty(configResponse.message) ? activity.getString(R.string.save_success) : configResponse.message);

                    } else {
                        CustomToast.showToast(activity.mContext, configResponse.message);
                    }
                    // The caller gets uploadDir and uploadUrl only when the server sent non-empty
                    // values, plus oper_result set to true, so it must treat missing upload extras
                    // as absent rather than as empty strings.
                    Intent returnIntent = new Intent();
                    if (!TextUtils.isEmpty(configResponse.uploadDir)) {
                        returnIntent.putExtra("uploadDir", configResponse.uploadDir);
                    }
                    if (!TextUtils.isEmpty(configResponse.uploadUrl)) {
                        returnIntent.putExtra("uploadUrl", configResponse.uploadUrl);
                    }
                    returnIntent.putExtra("oper_result", true);
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                }
                break;
            }
        }
    }
}
