/*
 * Handles the CHECK_DONE reply of a client version check. When the server reports an update, it
 * calls CustomerLoader.load again with the same context, forceReload flag and callback; otherwise
 * it ends the sequence through the callback.
 */
package com.wellavan.lightapp.kehu.customer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellavan.base.login.request.ClientVerSettingResponse;

final class LoginResultHandler extends Handler {
    final Context context;
    final boolean forceReload;
    final CustomerLoader.LoadCallback callback;

    LoginResultHandler(Context context, boolean forceReload,
            CustomerLoader.LoadCallback callback) {
        this.context = context;
        this.forceReload = forceReload;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case CustomerLoader.CHECK_DONE:
                ClientVerSettingResponse resp = (ClientVerSettingResponse) msg.obj;
                // onLoaded gets 0 when the check succeeded and nothing was updated, and 2 when the
                // check failed. On the reload path, load does the reporting instead.
                if (resp.isSuccess()) {
                    if (resp.getUpdated()) {
                        CustomerLoader.load(context, forceReload, callback);
                    } else if (callback != null) {
                        callback.onLoaded(0);
                    }
                } else if (callback != null) {
                    callback.onLoaded(2);
                }
                break;
            default:
                break;
        }
    }
}
