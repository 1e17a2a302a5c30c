/*
 * Stand-in for the app's own server, which can't be had: the chat paths (the RongCloud token of
 * the logged-in person and the chat groups), served by the local stand-in server (see
 * stubs/backend/README.md). Contacts come with the offline data (CustomerRoutes), the system
 * notices with the message counts (LoginRoutes) and the push list (PushRoutes).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The request classes are in com.wellavan.lightapp.im.net.request, form keys params.*. Groups are
 * the store's "im_groups": {id, tenant_id, name, creator_id, member_ids (comma separated employee
 * ids)}. A person sees and changes only the groups they are in; renaming, adding members and
 * dismissing are the creator's, removing others too (anyone may remove themselves: leaving).
 */
public class ChatRoutes implements Routes {

	public static final String PATH = "/app/im/client/v1/";
	/** ChatLoginRequest: the token is "tenantId_userId", which the chat stand-in takes as the user id. */
	public static final String TOKEN = PATH + "getRongToken.action";
	/** GroupListRequest: data[{groupId, name, creatorId, members[{userId, name}]}]. */
	public static final String GROUPS = PATH + "getGroups.action";
	/** GroupDetailRequest (params.groupId): data{groupId, name, creatorId, members}. */
	public static final String GROUP = PATH + "getGroupInfo.action";
	/** CreateGroupRequest (params.groupName, params.userIds, params.content): data{groupId, content}. */
	public static final String CREATE = PATH + "createGroup.action";
	/** AddMembersRequest (params.groupId, params.userIds). */
	public static final String ADD = PATH + "addGroupMembers.action";
	/** RemoveMembersRequest (params.groupId, params.userIds): data{userIds}. */
	public static final String REMOVE = PATH + "removeGroupMembers.action";
	/** RenameGroupRequest (params.groupId, params.groupName). */
	public static final String RENAME = PATH + "renameGroup.action";
	/** ImSyncRequest (params.groupId, params.userId): the creator dismisses the group. */
	public static final String DISMISS = PATH + "dismissGroup.action";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(TOKEN, r -> {
			JSONObject user = server.user(r);
			return BackendServer.ok(new JSONObject().put("token",
					user.optString("tenant_id") + "_" + user.optString("id")));
		});

		server.on(GROUPS, r -> {
			String me = server.user(r).optString("id");
			JSONArray out = new JSONArray();
			for (JSONObject g : store.list("im_groups")) {
				if (members(g).contains(me)) {
					out.put(group(store, g));
				}
			}
			return BackendServer.ok(out);
		});

		server.on(GROUP, r -> {
			JSONObject g = mine(store, server, r);
			return g == null ? BackendServer.fail("群组不存在") : BackendServer.ok(group(store, g));
		});

		server.on(CREATE, r -> {
			JSONObject user = server.user(r);
			Set<String> ids = ids(r.param("params.userIds", ""));
			ids.add(user.optString("id"));
			String name = r.param("params.groupName", "").trim();
			if (name.length() == 0) {
				return BackendServer.fail("群组名称不能为空");
			}
			if (ids.size() < 2) {
				return BackendServer.fail("群组至少要有两个成员");
			}
			JSONObject g = new JSONObject();
			g.put("tenant_id", user.optString("tenant_id"));
			g.put("name", name);
			g.put("creator_id", user.optString("id"));
			g.put("member_ids", join(ids));
			store.save("im_groups", g);
			return BackendServer.ok(new JSONObject().put("groupId", g.getString("id"))
					.put("content", r.param("params.content", "")));
		});

		server.on(ADD, r -> {
			JSONObject g = mine(store, server, r);
			if (g == null) {
				return BackendServer.fail("群组不存在");
			}
			if (!isCreator(server, r, g)) {
				return BackendServer.fail("只有群主可以添加成员");
			}
			Set<String> all = members(g);
			all.addAll(ids(r.param("params.userIds", "")));
			g.put("member_ids", join(all));
			store.save("im_groups", g);
			return BackendServer.ok(null);
		});

		server.on(REMOVE, r -> {
			JSONObject g = mine(store, server, r);
			if (g == null) {
				return BackendServer.fail("群组不存在");
			}
			String me = server.user(r).optString("id");
			Set<String> gone = ids(r.param("params.userIds", ""));
			boolean leaving = gone.size() == 1 && gone.contains(me);
			if (!leaving && !isCreator(server, r, g)) {
				return BackendServer.fail("只有群主可以移除成员");
			}
			Set<String> all = members(g);
			all.removeAll(gone);
			g.put("member_ids", join(all));
			store.save("im_groups", g);
			return BackendServer.ok(new JSONObject().put("userIds", r.param("params.userIds", "")));
		});

		server.on(RENAME, r -> {
			JSONObject g = mine(store, server, r);
			if (g == null) {
				return BackendServer.fail("群组不存在");
			}
			if (!isCreator(server, r, g)) {
				return BackendServer.fail("只有群主可以修改群名称");
			}
			String name = r.param("params.groupName", "").trim();
			if (name.length() == 0) {
				return BackendServer.fail("群组名称不能为空");
			}
			g.put("name", name);
			store.save("im_groups", g);
			return BackendServer.ok(null);
		});

		server.on(DISMISS, r -> {
			JSONObject g = mine(store, server, r);
			if (g == null) {
				return BackendServer.fail("群组不存在");
			}
			if (!isCreator(server, r, g)) {
				return BackendServer.fail("只有群主可以解散群组");
			}
			store.remove("im_groups", "id", g.getString("id"));
			return BackendServer.ok(null);
		});
	}

	/** The group named by params.groupId when the person is in it, else null. */
	private static JSONObject mine(Store store, BackendServer server, Request r) {
		JSONObject g = store.find("im_groups", "id", r.param("params.groupId", ""));
		return g != null && members(g).contains(server.user(r).optString("id")) ? g : null;
	}

	private static boolean isCreator(BackendServer server, Request r, JSONObject g) {
		return g.optString("creator_id").equals(server.user(r).optString("id"));
	}

	private static JSONObject group(Store store, JSONObject g) throws org.json.JSONException {
		JSONArray members = new JSONArray();
		for (String id : members(g)) {
			JSONObject e = store.find("employees", "id", id);
			members.put(new JSONObject().put("userId", id).put("name", e == null ? "" : e.optString("name")));
		}
		return new JSONObject().put("groupId", g.optString("id")).put("name", g.optString("name"))
				.put("creatorId", g.optString("creator_id")).put("members", members);
	}

	private static Set<String> members(JSONObject g) {
		return ids(g.optString("member_ids", ""));
	}

	private static Set<String> ids(String text) {
		Set<String> out = new LinkedHashSet<String>();
		for (String id : Arrays.asList(text.split(","))) {
			if (id.trim().length() > 0) {
				out.add(id.trim());
			}
		}
		return out;
	}

	private static String join(Set<String> ids) {
		List<String> list = new ArrayList<String>(ids);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(i == 0 ? "" : ",").append(list.get(i));
		}
		return sb.toString();
	}
}
