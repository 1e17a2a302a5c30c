/*
 * Opens a tapped notice as a push message and disables its row until ReEnableRunnable turns it
 * back on.
 */
package com.wellavan.lightapp.im.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.xpush.PushMessage;
import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.base.login.util.LoginUtils;

class NoticeClickListener implements android.view.View.OnClickListener{

    final NoticeMessage notice;

    final LinearLayout ikfnmRoot;

    final NoticeAdapter adapter;

    NoticeClickListener(NoticeAdapter noticeadapter, NoticeMessage noticemessage, LinearLayout linearlayout)
    {
        adapter = noticeadapter;
        notice = noticemessage;
        ikfnmRoot = linearlayout;
    }

    public void onClick(View view)
    {
        // Copies the notice's icon, title and id, and its target as the message action, into a new
        // PushMessage for LoginUtils.
        PushMessage message = new PushMessage();
        message.icon = notice.getIcon();
        message.title = notice.getTitle();
        message.id = notice.getId();
        message.action = notice.getTarget();
        // The row is disabled before the notice opens so that a second tap during the delay is
        // ignored.
        ikfnmRoot.setEnabled(false);
        LoginUtils.openPushMessage(message, adapter.getContext());
        // re-enable the item after a short delay to block repeated taps
        (new Handler()).postDelayed(new ReEnableRunnable(this), 2000L);
    }
}
