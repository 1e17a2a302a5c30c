/*
 * Applies a lease-information reply, delivered as a Handler message, to LoginLeaseActivity. A
 * successful PersonInfoResponse under what 6 sets the hotline number and the manager hint and name
 * shown on screen.
 */
package com.wellavan.base.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.request.PersonInfoResponse;

/**
 * 处理租赁信息请求返回的消息
 * @ClassName: LeaseInfoHandler
 */
class LeaseInfoHandler extends Handler {
    LoginLeaseActivity activity;

    LeaseInfoHandler(LoginLeaseActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {

            // msg.obj must be a PersonInfoResponse. A wrong type, or a null obj failing on
            // resp.code, throws inside the try and is only printed.
            case 6: {

                PersonInfoResponse resp = (PersonInfoResponse) msg.obj;
                if ("1".equals(resp.code)) {
                    // mobile takes priority over phone. If both are empty, hotlinePhone keeps its
                    // previous value.
                    if (!TextUtils.isEmpty(resp.mobile)) {
                        activity.hotlinePhone = resp.mobile;
                    } else if (!TextUtils.isEmpty(resp.phone)) {
                        activity.hotlinePhone = resp.phone;
                    }
                    // The hint text changes only when a name is present, so the hint and the name
                    // are updated together.
                    if (!TextUtils.isEmpty(resp.name)) {
                        activity.leaseHintText.setText(activity.getString(R.string.cuslogin_lease_managerhint));
                        activity.leaseIdText.setText(resp.name);
                    }
                }

                break;
            }
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
