/*
 * Records a message_search analytics event through MobclickAgent, then opens
 * ChatHistorySearchActicity from LoginMainActivity.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.lightapp.im.activity.ChatHistorySearchActicity;

/**
 * 用户点击搜索消息
 */
class MessageSearchClickListener implements View.OnClickListener {

    LoginMainActivity activity;

    MessageSearchClickListener(LoginMainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "message_search");
        Intent intent = new Intent(activity,
                ChatHistorySearchActicity.class);
        activity.startActivity(intent);
        // Called right after startActivity so the slide animation applies to this launch.
        activity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);

    }

}
