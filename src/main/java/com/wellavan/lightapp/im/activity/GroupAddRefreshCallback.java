/*
 * After members are added, pushes the group's current name and the default avatar into the Rong IM
 * group info cache when its ItemCallback fires onStop.
 */
package com.wellavan.lightapp.im.activity;

import android.net.Uri;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.listener.ItemCallback;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.lightapp.im.utils.ChatUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

class GroupAddRefreshCallback implements ItemCallback {
	final GroupDetailsHandler handler;

	GroupAddRefreshCallback(GroupDetailsHandler handler) {
		this.handler = handler;

	}

	@Override
	public void onStart(Object o) {
	}

	@Override
	public void onStop(Object o) {
		RongIM.getInstance().refreshGroupInfoCache(
				new Group(handler.activity.groupId, ChatUtil.getChatTitle(
						RongYunGroupDbManager.getInstance().getGroup(
								handler.activity.groupId), null), Uri
						.parse("drawable://" + R.drawable.head_80_default)));
	}

	@Override
	public void onPause(Object o) {
	}

	@Override
	public void onResume(Object o) {
	}
}
