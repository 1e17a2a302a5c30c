/*
 * Callback for a message send from group details; as with SendMediaMessageCallback, a successful
 * send starts an ImSyncRequest through ChatRequestTask whose results go to the activity handler.
 */
package com.wellavan.lightapp.im.activity;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.net.ChatRequestTask;
import com.wellavan.lightapp.im.net.request.ImSyncRequest;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class SendMessageCallback implements IRongCallback.ISendMessageCallback {
    
    final GroupDetailsActivity activity;
    
    SendMessageCallback(GroupDetailsActivity activity){
        this.activity = activity;
    }

    /**
     * Attach and error events do nothing; only onSuccess leads to the sync.
     */
    @Override
    public void onAttached(Message arg0) {


    }

    @Override
    public void onError(Message arg0, RongIMClient.ErrorCode arg1) {

    }

    @Override
    public void onSuccess(Message arg0) {
        new ChatRequestTask(activity.handler, new ImSyncRequest(activity.auth_code, activity.groupId, LoginConfig.getInstance().getPersonUserId(activity.context))).start();

    }
}
