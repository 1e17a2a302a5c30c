/*
 * Callback that RongGroupInfoProvider passes to ChatUtil.loadAsync when a group is not in the
 * local database. Only onStop does work. It reads the group again, then either pushes its title
 * into RongIM's group cache or removes the group conversation if the group is still missing.
 */
package com.welmerex.gaea.client.base;

import android.net.Uri;

import com.wellavan.base.db.im.RongYunGroup;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.base.listener.ItemCallback;
import com.wellavan.lightapp.im.utils.ChatUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

class GroupInfoRefresher implements ItemCallback {

    final RongGroupInfoProvider provider;
    final String groupId;

    GroupInfoRefresher(RongGroupInfoProvider provider, String groupId) {
        this.provider = provider;
        this.groupId = groupId;
    }

    @Override
    public void onStart(Object from) {
    }

    @Override
    public void onStop(Object result) {
        // The result argument is ignored; the outcome depends only on what the load stored in the
        // group database.
        RongYunGroup rygroup = RongYunGroupDbManager.getInstance().getGroup(groupId);
        if (rygroup != null) {
            String groupName = ChatUtil.getChatTitle(rygroup, null);
            // Uses the same fixed portrait URI as RongGroupInfoProvider, so the refreshed entry
            // changes only its name.
            Group groupInfo = new Group(groupId, groupName, Uri.parse("drawable://2131165992"));
            RongIM.getInstance().refreshGroupInfoCache(groupInfo);
        } else {
            // A group that is still unknown after loading has its conversation removed from the
            // RongIM list.
            RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
        }
    }

    @Override
    public void onPause(Object from) {
    }

    @Override
    public void onResume(Object from) {
    }
}
