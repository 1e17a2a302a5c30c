/*
 * Callback for a media message send from group details; only success acts, starting an
 * ImSyncRequest for the group and the LoginConfig user on a ChatRequestTask that reports to the
 * activity's handler.
 */
package com.wellavan.lightapp.im.activity;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.net.ChatRequestTask;
import com.wellavan.lightapp.im.net.request.ImSyncRequest;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class SendMediaMessageCallback implements IRongCallback.ISendMediaMessageCallback {

    final GroupDetailsActivity activity;

    SendMediaMessageCallback(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Attach, cancel, error and progress events do nothing, so only a successful send starts the
     * sync.
     */
    @Override
    public void onAttached(Message arg0) {

    }

    @Override
    public void onCanceled(Message arg0) {

    }

    @Override
    public void onError(Message arg0, RongIMClient.ErrorCode arg1) {

    }

    @Override
    public void onProgress(Message arg0, int arg1) {

    }

    @Override
    public void onSuccess(Message arg0) {
        // Auth code and group id are read from the activity when the send succeeds.
        new ChatRequestTask(activity.handler, new ImSyncRequest(activity.auth_code, activity.groupId, LoginConfig
                .getInstance().getPersonUserId(activity.context))).start();
    }
}
