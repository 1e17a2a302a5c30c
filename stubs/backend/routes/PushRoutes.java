/*
 * Stand-in for the push message server (the XG push cloud delivers, this server keeps the
 * messages), which can't be had: lists, details, read and delete of the pushed to-do messages,
 * served by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The push paths carry "/<timestamp>/<nonce>" after their prefix and a form of pns.data (JSON)
 * and pns.digest. The messages are the store's "notices": the to-do list (TodoListRequest:
 * userId, rows, timestamp = list items older than that time, moudleIds) answers the user's
 * notices of type todo, newest first, as MessageListResponse reads them
 * (data[{title, custom{messageId, url, push_url, moudle, moudleId, sendName, sendDepartName,
 * sendTime, messageType "2", messageStatus, userId}}]); readpush and delete take ids (comma
 * separated) and mark them read or remove them; pushinfo answers one notice; receivepush keeps
 * the receipt. The unread counts are /client/v1/messageCount.action (LoginRoutes).
 */
public class PushRoutes implements Routes {

	public static final String TODO_LIST = "/api/v2/todolist/";
	public static final String READ = "/api/v1/readpush/";
	public static final String DELETE = "/api/v2/delete/";
	public static final String INFO = "/api/v2/pushinfo/";
	public static final String RECEIVE = "/api/v1/receivepush/";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.onPrefix(TODO_LIST, r -> {
			JSONObject data = data(r);
			JSONObject user = server.user(r);
			String userId = data.optString("userId", user.optString("id"));
			String before = data.optString("timestamp", "");
			String modules = data.optString("moudleIds", "");
			int rows = Math.max(1, data.optInt("rows", 20));
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject n : store.findAll("notices", "type", "todo")) {
				String to = n.optString("user_id", "");
				if ((to.length() == 0 || to.equals(userId))
						&& (before.length() == 0 || n.optString("time").compareTo(before) < 0)
						&& (modules.length() == 0 || ("," + modules + ",").contains("," + n.optString("module") + ","))) {
					mine.add(n);
				}
			}
			Collections.sort(mine, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.optString("time").compareTo(a.optString("time"));
				}
			});
			JSONArray out = new JSONArray();
			for (JSONObject n : mine.subList(0, Math.min(rows, mine.size()))) {
				out.put(item(n, userId));
			}
			return done(out);
		});

		server.onPrefix(READ, r -> {
			int n = 0;
			for (String id : ids(data(r))) {
				JSONObject notice = store.find("notices", "id", id);
				if (notice != null) {
					notice.put("read", "1");
					store.save("notices", notice);
					n++;
				}
			}
			return n > 0 ? done(null) : refused("消息不存在");
		});

		server.onPrefix(DELETE, r -> {
			int n = 0;
			for (String id : ids(data(r))) {
				n += store.remove("notices", "id", id);
			}
			return n > 0 ? BackendServer.reply("0", "删除成功", null) : refused("消息不存在");
		});

		server.onPrefix(INFO, r -> {
			JSONObject notice = store.find("notices", "id", data(r).optString("id"));
			if (notice == null) {
				return refused("消息不存在");
			}
			return done(item(notice, notice.optString("user_id")));
		});

		server.onPrefix(RECEIVE, r -> {
			JSONObject receipt = new JSONObject();
			receipt.put("push_id", data(r).optString("id"));
			receipt.put("user_id", server.user(r).optString("id"));
			receipt.put("time", BackendServer.formatTime(System.currentTimeMillis()));
			store.save("push_receipts", receipt);
			return done(null);
		});
	}

	/** The push server answers code "0" for done (DaibanrenwuActivity reads it so), "1" for refused. */
	private static String done(Object data) {
		return BackendServer.reply("0", "", data);
	}

	private static String refused(String message) {
		return BackendServer.reply("1", message, null);
	}

	private static JSONObject data(Request r) {
		try {
			return new JSONObject(r.param("pns.data", "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private static List<String> ids(JSONObject data) {
		List<String> out = new ArrayList<String>();
		for (String id : data.optString("ids", "").split(",")) {
			if (id.trim().length() > 0) {
				out.add(id.trim());
			}
		}
		return out;
	}

	private static JSONObject item(JSONObject n, String userId) throws JSONException {
		JSONObject custom = new JSONObject();
		custom.put("messageId", n.optString("id"));
		custom.put("url", n.optString("url"));
		custom.put("push_url", n.optString("push_url"));
		custom.put("moudle", n.optString("module"));
		custom.put("moudleId", n.optString("module_id"));
		custom.put("sendName", n.optString("send_name"));
		custom.put("sendDepartName", n.optString("send_dept"));
		custom.put("sendTime", n.optString("time"));
		custom.put("messageType", "todo".equals(n.optString("type")) ? "2" : "3");
		custom.put("messageStatus", "1".equals(n.optString("read")) ? "1" : "0");
		custom.put("userId", userId);
		JSONObject item = new JSONObject();
		item.put("title", n.optString("title"));
		item.put("content", n.optString("content"));
		item.put("custom", custom);
		return item;
	}
}
