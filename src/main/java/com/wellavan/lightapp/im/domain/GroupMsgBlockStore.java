package com.wellavan.lightapp.im.domain;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 屏蔽消息的群: the ids of the groups whose messages the user does not want to be told about, in
 * the private prefs file "wellavan_im_group_block".
 */
public class GroupMsgBlockStore {
	private static GroupMsgBlockStore instance;
	private SharedPreferences prefs;

	public static synchronized GroupMsgBlockStore getInstance() {
		if (instance == null) {
			instance = new GroupMsgBlockStore();
		}
		return instance;
	}

	public void initialize(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("wellavan_im_group_block",
				Context.MODE_PRIVATE);
	}

	/**
	 * The store, opened with the context when it was not yet.
	 */
	public GroupMsgBlockStore getStore(Context context) {
		if (prefs == null) {
			initialize(context);
		}
		return this;
	}

	public List<String> loadBlockedGroups() {
		return new ArrayList<String>(prefs.getStringSet("groups", new HashSet<String>()));
	}

	public void saveBlockedGroups(List<String> groupIds) {
		prefs.edit().putStringSet("groups", new HashSet<String>(groupIds)).commit();
	}
}
