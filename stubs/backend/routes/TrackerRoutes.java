/*
 * Stand-in for the app's own server, which can't be had: the staff location monitoring (tracker)
 * module's paths, served by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The tracker screens read the points the location service keeps in "locations" (XlocRoutes
 * stores each reported point there: user_id, time "yyyy-MM-dd HH:mm:ss", latitude, longitude,
 * accuracy, address; the seed holds a few):
 * <ul>
 * <li>query.action (QueryRequest: qdate, uid): one person's day as TrackerRoute, data{id,
 * params{distance (km), location_status, status_desc, map_center "lat,lon"}, steps[{id, step,
 * status 1 first / 2 stop / 3 last, arrive, leave, hold (ms), func, stamp, mark{id, uid, name,
 * latlon, accuracy, addr, place, info{时间, 事件, 位置}}}], works[]};</li>
 * <li>empstat.action (EmployeeStatRequest: qdate, page, rows, uid): the person's days with points,
 * newest first, up to qdate when given: data{total, list[{data_date, dstr, distance,
 * location_status}]};</li>
 * <li>historystatus.action (HistoryStatusRequest: qdate): every employee of the tenant that day
 * (status 1 located, 3 no point), as LocationMapResponse reads it: data[{id, name, deptname, ...,
 * location_time, address, distance}];</li>
 * <li>list.action (SummaryListRequest: qdate, uid): the day's points, data{nodes[{time, latlon,
 * addr, accuracy, notes}]};</li>
 * <li>location.action (LocationRequest: uid): the person's latest point, data{time, addr, latlon}
 * (empty when there is none);</li>
 * <li>/app/activelocation/report.action (ActiveReportRequest: locRst.* with the user id sent less
 * the app's fixed offset): the reported place is kept as a point of that user.</li>
 * </ul>
 */
public class TrackerRoutes implements Routes {

	public static final String QUERY = "/app/location/client/v569/query.action";
	public static final String EMP_STAT = "/app/location/client/v569/empstat.action";
	public static final String HISTORY_STATUS = "/app/location/client/v569/historystatus.action";
	public static final String LIST = "/app/location/client/v569/list.action";
	public static final String LOCATION = "/app/location/client/v569/location.action";
	public static final String ACTIVE_REPORT = "/app/activelocation/report.action";

	/** The offset LocationReportTask takes off the user id (LoginUtils.FIRST_ID). */
	static final long USER_ID_OFFSET = 607755569884L;

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(QUERY, r -> {
			String uid = uid(server, r);
			String date = r.param("qdate", today());
			List<JSONObject> points = pointsOf(store, uid, date);
			JSONObject employee = store.find("employees", "id", uid);
			JSONArray steps = new JSONArray();
			for (int i = 0; i < points.size(); i++) {
				JSONObject p = points.get(i);
				JSONObject next = i + 1 < points.size() ? points.get(i + 1) : p;
				JSONObject step = new JSONObject();
				step.put("id", p.optString("id"));
				step.put("step", String.valueOf(i + 1));
				step.put("type", "1");
				step.put("status", i == 0 ? "1" : (i == points.size() - 1 ? "3" : "2"));
				step.put("arrive", hhmm(p.optString("time")));
				step.put("leave", hhmm(next.optString("time")));
				step.put("hold", String.valueOf(millis(next.optString("time")) - millis(p.optString("time"))));
				step.put("func", "定位");
				step.put("stamp", p.optString("time"));
				step.put("desc", "");
				JSONObject mark = new JSONObject();
				mark.put("id", p.optString("id"));
				mark.put("uid", uid);
				mark.put("name", employee == null ? "" : employee.optString("name"));
				mark.put("mobile", employee == null ? "" : employee.optString("mobile"));
				mark.put("latlon", latlon(p));
				mark.put("accuracy", p.optString("accuracy", ""));
				mark.put("addr", p.optString("address", ""));
				mark.put("place", p.optString("address", ""));
				mark.put("info", new JSONObject().put("时间", p.optString("time")).put("事件", "定位")
						.put("位置", p.optString("address", "")));
				step.put("mark", mark);
				steps.put(step);
			}
			JSONObject params = new JSONObject();
			params.put("distance", km(points));
			params.put("location_status", points.isEmpty() ? "3" : "1");
			params.put("status_desc", points.isEmpty() ? "当天没有位置记录" : "");
			params.put("map_center", points.isEmpty() ? "" : latlon(points.get(points.size() - 1)));
			JSONObject data = new JSONObject();
			data.put("id", uid);
			data.put("params", params);
			data.put("steps", steps);
			data.put("works", new JSONArray());
			return BackendServer.ok(data);
		});

		server.on(EMP_STAT, r -> {
			String uid = uid(server, r);
			String upTo = r.param("qdate", "");
			TreeMap<String, List<JSONObject>> days = new TreeMap<String, List<JSONObject>>(Collections.reverseOrder());
			for (JSONObject p : pointsOf(store, uid, "")) {
				String day = p.optString("time").length() >= 10 ? p.optString("time").substring(0, 10) : "";
				if (day.length() == 0 || (upTo.length() > 0 && day.compareTo(upTo) > 0)) {
					continue;
				}
				if (!days.containsKey(day)) {
					days.put(day, new ArrayList<JSONObject>());
				}
				days.get(day).add(p);
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (String day : days.keySet()) {
				JSONObject item = new JSONObject();
				item.put("data_date", day);
				item.put("dstr", day + " 共" + days.get(day).size() + "个位置");
				item.put("distance", km(days.get(day)));
				item.put("location_status", "1");
				items.add(item);
			}
			int rows = r.intParam("rows", 20);
			JSONObject data = new JSONObject();
			data.put("total", items.size());
			data.put("list", Store.array(Store.page(items, r.intParam("page", 1), rows)));
			return BackendServer.ok(data);
		});

		server.on(HISTORY_STATUS, r -> {
			JSONObject user = server.user(r);
			String date = r.param("qdate", today());
			JSONArray data = new JSONArray();
			for (JSONObject e : store.findAll("employees", "tenant_id", user.optString("tenant_id"))) {
				List<JSONObject> points = pointsOf(store, e.optString("id"), date);
				JSONObject dept = store.find("departments", "id", e.optString("dept_id"));
				JSONObject last = points.isEmpty() ? null : points.get(points.size() - 1);
				JSONObject item = new JSONObject();
				item.put("id", e.optString("id"));
				item.put("name", e.optString("name"));
				item.put("mobile", e.optString("mobile"));
				item.put("dept_id", e.optString("dept_id"));
				item.put("deptname", dept == null ? "" : dept.optString("name"));
				item.put("status", last == null ? "3" : "1");
				item.put("statusname", last == null ? "无位置" : "正常");
				item.put("location_time", last == null ? "" : minutes(last.optString("time")));
				item.put("address", last == null ? "" : last.optString("address", ""));
				item.put("map_latlon", last == null ? "" : latlon(last));
				item.put("distance", km(points));
				data.put(item);
			}
			return BackendServer.ok(data);
		});

		server.on(LIST, r -> {
			String uid = uid(server, r);
			JSONArray nodes = new JSONArray();
			for (JSONObject p : pointsOf(store, uid, r.param("qdate", today()))) {
				JSONObject node = new JSONObject();
				node.put("time", p.optString("time"));
				node.put("latlon", latlon(p));
				node.put("addr", p.optString("address", ""));
				node.put("accuracy", p.optString("accuracy", ""));
				node.put("notes", p.optString("source", ""));
				nodes.put(node);
			}
			return BackendServer.ok(new JSONObject().put("nodes", nodes));
		});

		server.on(LOCATION, r -> {
			List<JSONObject> points = pointsOf(store, uid(server, r), "");
			JSONObject data = new JSONObject();
			if (!points.isEmpty()) {
				JSONObject last = points.get(points.size() - 1);
				data.put("time", last.optString("time"));
				data.put("addr", last.optString("address", ""));
				data.put("latlon", latlon(last));
			}
			return BackendServer.ok(data);
		});

		server.on(ACTIVE_REPORT, r -> {
			String sent = r.param("locRst.userId", "");
			String userId;
			try {
				userId = String.valueOf(Long.parseLong(sent) + USER_ID_OFFSET);
			} catch (NumberFormatException e) {
				return BackendServer.fail("用户错误");
			}
			String[] ll = r.param("locRst.latlon", "").split(",");
			if (ll.length != 2) {
				return BackendServer.fail("位置错误");
			}
			JSONObject point = new JSONObject();
			point.put("user_id", userId);
			point.put("time", BackendServer.formatTime(System.currentTimeMillis()));
			point.put("latitude", ll[0].trim());
			point.put("longitude", ll[1].trim());
			point.put("accuracy", r.param("locRst.accuracy", ""));
			point.put("address", r.param("locRst.address", ""));
			point.put("source", "active");
			store.save("locations", point);
			return BackendServer.ok(null);
		});
	}

	/** The person asked about ("uid"), else the one the request acts for. */
	private static String uid(BackendServer server, Request r) {
		String uid = r.param("uid", "");
		return uid.length() > 0 ? uid : server.user(r).optString("id");
	}

	/** The user's points of the day (all days for an empty date), oldest first. */
	static List<JSONObject> pointsOf(Store store, String userId, String date) {
		List<JSONObject> points = new ArrayList<JSONObject>();
		for (JSONObject p : store.findAll("locations", "user_id", userId)) {
			if (date.length() == 0 || p.optString("time").startsWith(date)) {
				points.add(p);
			}
		}
		Collections.sort(points, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optString("time").compareTo(b.optString("time"));
			}
		});
		return points;
	}

	static String latlon(JSONObject p) {
		return p.optString("latitude") + "," + p.optString("longitude");
	}

	/** The length of the path through the points in km, two decimals. */
	static String km(List<JSONObject> points) {
		double total = 0;
		for (int i = 1; i < points.size(); i++) {
			total += distance(points.get(i - 1), points.get(i));
		}
		return String.format(Locale.ENGLISH, "%.2f", total);
	}

	private static double distance(JSONObject a, JSONObject b) {
		double lat1 = Math.toRadians(a.optDouble("latitude", 0));
		double lat2 = Math.toRadians(b.optDouble("latitude", 0));
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.optDouble("longitude", 0) - a.optDouble("longitude", 0));
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date());
	}

	/** "yyyy-MM-dd HH:mm:ss" as "HH:mm". */
	private static String hhmm(String time) {
		return time.length() >= 16 ? time.substring(11, 16) : time;
	}

	/** "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd HH:mm". */
	private static String minutes(String time) {
		return time.length() >= 16 ? time.substring(0, 16) : time;
	}

	private static long millis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0L;
		}
	}
}
