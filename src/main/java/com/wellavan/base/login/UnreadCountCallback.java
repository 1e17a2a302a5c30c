/*
 * Receives the unread count from the RongIM client and shows a combined total. The total adds that
 * count, the user's unread notices from NoticeManager and the unread messages in one fixed
 * customer-service chat conversation. The total sets the activity's unread label and the launcher
 * icon badge. Errors are ignored, so the label keeps its previous value.
 */
package com.wellavan.base.login;

import android.view.View;

import com.badge.BadgeUpdater;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.wellavan.base.db.imnotice.NoticeManager;
import com.wellavan.base.login.mainview.LoginConfig;

import io.rong.imlib.RongIMClient;

/**
 * 未读消息同步，未读消息个数更新回调
 *
 */
class UnreadCountCallback extends RongIMClient.ResultCallback{

    final LoginMainActivity activity;

    UnreadCountCallback(LoginMainActivity activity){
        this.activity = activity;
    }

    /**
     * 刷新未读消息label
     */
    public void refreshUnreadCount(Integer integer) {
        int totalUnreadMessages = 0;
        // A null result counts as zero, so the other two sources still show.
        if (integer != null) {
            totalUnreadMessages = integer.intValue();
        }
        // add noticeUnreadMessages
        totalUnreadMessages += NoticeManager.getInstance(activity.mContext).getTotalUnreadCount(LoginConfig.getInstance().getPersonUserId(activity.mContext));

        // If that conversation does not exist, nothing is added for it.
        Conversation conversation = ChatClient.getInstance().chatManager().getConversation("YOUR_KEFU_CHANNEL_IM_ID");
        if (conversation != null) {
            totalUnreadMessages += conversation.getUnreadMsgCount();
        }
        if (totalUnreadMessages > 0) {

            String unread = String.valueOf(totalUnreadMessages);
            // Totals above 99 show as "99+", for example 150, while the badge below still gets the
            // exact total.
            if (totalUnreadMessages > 99) {
                unread = "99+";
            }
            activity.unreadLabel.setText(unread);
            activity.unreadLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            activity.unreadLabel.setVisibility(View.INVISIBLE);
        }

        // 更新桌面图标角标
        BadgeUpdater.applyCount(null, 0, activity.mContext.getApplicationContext(), totalUnreadMessages, totalUnreadMessages);
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {

    }

    @Override
    public void onSuccess(Object o) {
        refreshUnreadCount((Integer) o);
    }
}
