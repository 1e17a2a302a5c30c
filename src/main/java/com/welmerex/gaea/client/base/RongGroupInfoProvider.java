/*
 * Answers RongIM's group lookups from the local group database, using ChatUtil.getChatTitle for
 * the display name.
 */
package com.welmerex.gaea.client.base;

import android.net.Uri;

import com.wellavan.base.db.im.RongYunGroup;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.lightapp.im.utils.ChatUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

class RongGroupInfoProvider implements RongIM.GroupInfoProvider {

    final ExmobiApp app;

    RongGroupInfoProvider(ExmobiApp app) {
        this.app = app;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        RongYunGroup rygroup = RongYunGroupDbManager.getInstance().getGroup(groupId);
        Group group;
        if (rygroup != null) {
            String groupName = ChatUtil.getChatTitle(rygroup, null);
            group = new Group(groupId, groupName, Uri.parse("drawable://2131165992"));
        } else {
            // For a group not yet stored, a background load starts and the group ID is returned as
            // a temporary name. GroupInfoRefresher later replaces it in the cache or removes the
            // conversation.
            ChatUtil.loadAsync(new GroupInfoRefresher(this, groupId));
            group = new Group(groupId, groupId, Uri.parse("drawable://2131165992"));
        }
        return group;
    }
}
