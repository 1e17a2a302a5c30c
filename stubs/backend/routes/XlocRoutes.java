/*
 * Stand-in for the app's own server, which can't be had: the location service (xLocService) that
 * takes the background location reports and the log uploads, and the switch of the user's location
 * reporting, served by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/**
 * /services/xLocService dispatches on the "cmd" header: UPLOADLOC (LocationRequest: form type,
 * reportid, taskid, data = JSON array of points) keeps each point in "locations" and answers
 * data{status} with the task's state (1 running, 3 past its end date, 4 no such task); UPLOADLOG
 * (UploadLogRequest: the log file as the body) keeps its size in "xloc_logs". The "key" header is
 * the base64 of imsi|imei|tenant|user|task. The switch (UpdateLocationStatusRequest, form status
 * 1/0) sets the employee's loc_status and answers code "0" (applied), as PrivacySettingActivity
 * reads it.
 */
public class XlocRoutes implements Routes {

	public static final String XLOC_SERVICE = "/services/xLocService";
	public static final String LOCATION_SWITCH = "/app/location/locationset/locationset_updateStatusNew.action";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(XLOC_SERVICE, r -> {
			String cmd = r.header("cmd") == null ? "" : r.header("cmd");
			String[] key = key(r.header("key"));
			if ("UPLOADLOC".equals(cmd)) {
				String taskId = r.param("taskid", key.length > 4 ? key[4] : "");
				JSONArray points;
				try {
					points = new JSONArray(r.param("data", "[]"));
				} catch (JSONException e) {
					return BackendServer.fail("data 格式错误");
				}
				JSONObject task = store.find("xloc_tasks", "id", taskId);
				String userId = task != null ? task.optString("user_id")
						: (key.length > 3 && key[3].length() > 0 ? key[3] : server.user(r).optString("id"));
				for (int i = 0; i < points.length(); i++) {
					JSONObject p = points.optJSONObject(i);
					if (p == null) {
						continue;
					}
					JSONObject loc = new JSONObject(p.toString());
					loc.put("task_id", taskId);
					loc.put("user_id", userId);
					loc.put("report_id", r.param("reportid", ""));
					loc.put("receive_time", BackendServer.formatTime(System.currentTimeMillis()));
					store.save("locations", loc);
				}
				return BackendServer.ok(new JSONObject().put("status", taskStatus(task)));
			}
			if ("UPLOADLOG".equals(cmd)) {
				JSONObject log = new JSONObject();
				log.put("user_id", key.length > 3 ? key[3] : "");
				log.put("size", String.valueOf(r.body == null ? 0 : r.body.length));
				log.put("time", BackendServer.formatTime(System.currentTimeMillis()));
				store.save("xloc_logs", log);
				return BackendServer.ok(null);
			}
			return BackendServer.fail("未知命令:" + cmd);
		});

		server.on(LOCATION_SWITCH, r -> {
			JSONObject user = server.user(r);
			String status = r.param("status", "");
			if (!user.has("id")) {
				return BackendServer.reply("2", "请重新登录", null);
			}
			if (!"1".equals(status) && !"0".equals(status)) {
				return BackendServer.fail("状态错误");
			}
			user.put("loc_status", status);
			user.put("loc_status_name", "1".equals(status) ? "正常" : "关闭定位");
			store.save("employees", user);
			return BackendServer.reply("0", "", null);
		});
	}

	/** "1" running, "3" past its end date, "4" no such task. */
	static String taskStatus(JSONObject task) {
		if (task == null) {
			return "4";
		}
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		String end = task.optString("end_date", "");
		return end.length() > 0 && end.compareTo(today) < 0 ? "3" : "1";
	}

	private static String[] key(String header) {
		if (header == null || header.length() == 0) {
			return new String[0];
		}
		try {
			return new String(Base64.getMimeDecoder().decode(header), StandardCharsets.UTF_8).split("\\|", -1);
		} catch (IllegalArgumentException e) {
			return new String[0];
		}
	}

}
