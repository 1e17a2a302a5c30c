/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the cache of user and group display info. */
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Display info of users and groups: what was put in the cache first, else what the app's
 * provider answers (kept when the provider was set with caching on), else null.
 */
public class RongUserInfoManager {

	private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

	private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
	private final Map<String, Group> groups = new HashMap<String, Group>();
	private RongIM.UserInfoProvider userInfoProvider;
	private boolean cacheUserInfo;
	private RongIM.GroupInfoProvider groupInfoProvider;
	private boolean cacheGroupInfo;

	public static RongUserInfoManager getInstance() {
		return INSTANCE;
	}

	public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	public synchronized void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean isCacheGroupInfo) {
		groupInfoProvider = provider;
		cacheGroupInfo = isCacheGroupInfo;
	}

	public UserInfo getUserInfo(String userId) {
		RongIM.UserInfoProvider provider;
		synchronized (this) {
			UserInfo cached = users.get(userId);
			if (cached != null || userInfoProvider == null) {
				return cached;
			}
			provider = userInfoProvider;
		}
		UserInfo info = provider.getUserInfo(userId);
		if (info != null && cacheUserInfo) {
			setUserInfo(info);
		}
		return info;
	}

	public Group getGroupInfo(String groupId) {
		RongIM.GroupInfoProvider provider;
		synchronized (this) {
			Group cached = groups.get(groupId);
			if (cached != null || groupInfoProvider == null) {
				return cached;
			}
			provider = groupInfoProvider;
		}
		Group group = provider.getGroupInfo(groupId);
		if (group != null && cacheGroupInfo) {
			setGroupInfo(group);
		}
		return group;
	}

	public synchronized void setUserInfo(UserInfo info) {
		users.put(info.getUserId(), info);
	}

	public synchronized void setGroupInfo(Group group) {
		groups.put(group.getId(), group);
	}
}
