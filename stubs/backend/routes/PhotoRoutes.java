/*
 * Stand-in for the app's own server, which can't be had: the work-photo paths (the photo list and
 * saving a set of photos), served by the local stand-in server (see stubs/backend/README.md).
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Answers from the store: "volp_photos" (seeded; each save adds one), photo types from the
 * "volpicup" entry of "app_params". A saved set keeps the file names of its photos; they are
 * served from the uploads (FileRoutes) once the upload service has sent them.
 */
public class PhotoRoutes implements Routes {

	static final String V1 = "/app/volpicup/gaea/client/v1/";
	/** The upload folder of the photos (the reply's uploadDir). */
	static final String UPLOAD_DIR = "volpicup";

	private BackendServer server;
	private Store store;

	@Override
	public void register(final BackendServer server) {
		this.server = server;
		this.store = server.store();
		server.on(V1 + "getVolpList.action", r -> list(r));
		server.on(V1 + "saveVolpData.action", r -> save(r));
	}

	/** GetVolpListResponse: the tenant's photo sets, newest first, filtered and paged. */
	private String list(Request r) throws JSONException {
		JSONObject user = server.user(r);
		String tenant = user.optString("tenant_id");
		String start = r.param("conditions.startDate", "");
		String end = r.param("conditions.endDate", "");
		String dept = r.param("conditions.deptNameOrCode", "");
		String emp = r.param("conditions.userNameOrCode", "");
		String cm = r.param("conditions.cmNameOrCode", "");
		Set<String> types = new HashSet<String>();
		for (String t : r.param("conditions.picTypes", "").split(",")) {
			if (t.trim().length() > 0) {
				types.add(t.trim());
			}
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : store.findAll("volp_photos", "tenant_id", tenant)) {
			JSONObject item = item(p);
			String date = p.optString("date");
			if (start.length() > 0 && date.compareTo(start) < 0 || end.length() > 0 && date.compareTo(end) > 0) {
				continue;
			}
			if (!types.isEmpty() && !types.contains(p.optString("pic_type"))) {
				continue;
			}
			JSONObject employee = store.find("employees", "id", p.optString("emp"));
			JSONObject department = employee == null ? null : store.find("departments", "id", employee.optString("dept_id"));
			if (!matches(dept, department, "name", "id") || !matches(emp, employee, "name", "account")
					|| !matches(cm, store.find("customers", "id", p.optString("customer")), "name", "code")) {
				continue;
			}
			found.add(item);
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("create_time").compareTo(a.optString("create_time"));
			}
		});
		int page = r.intParam("page.currentPage", 1);
		int size = Math.max(1, r.intParam("page.recPerPage", 20));
		Set<String> customers = new HashSet<String>();
		for (JSONObject f : found) {
			if (f.optString("customer").length() > 0) {
				customers.add(f.optString("customer"));
			}
		}
		JSONObject out = new JSONObject();
		out.put("code", "1");
		out.put("message", "");
		out.put("data", Store.array(Store.page(found, page, size)));
		out.put("currentPage", page);
		out.put("totalPage", (found.size() + size - 1) / size);
		out.put("pic_count", found.size());
		out.put("report_times", found.size());
		out.put("cus_count", customers.size());
		out.put("has_sub_emp", "1".equals(user.optString("is_admin")) ? "1" : "0");
		return out.toString();
	}

	/** The text is empty, or the object's name or code contains it. */
	private static boolean matches(String text, JSONObject obj, String nameKey, String codeKey) {
		if (text.length() == 0) {
			return true;
		}
		return obj != null && (obj.optString(nameKey).contains(text) || obj.optString(codeKey).contains(text));
	}

	/** A stored set in the reply's shape. */
	private JSONObject item(JSONObject p) throws JSONException {
		JSONObject employee = store.find("employees", "id", p.optString("emp"));
		JSONObject customer = store.find("customers", "id", p.optString("customer"));
		JSONObject item = new JSONObject();
		item.put("id", p.optString("id"));
		item.put("date", p.optString("date"));
		item.put("create_time", p.optString("create_time"));
		item.put("customer", p.optString("customer"));
		item.put("customer_name", customer == null ? "" : customer.optString("name"));
		item.put("customer_lla", customer == null ? "" : customer.optString("address"));
		item.put("emp", p.optString("emp"));
		item.put("emp_name", employee == null ? "" : employee.optString("name"));
		item.put("emp_lla", p.optString("address"));
		item.put("emp_llc", p.optString("location"));
		item.put("description", p.optString("description"));
		item.put("pic_type", p.optString("pic_type"));
		item.put("pic_type_name", typeName(p.optString("pic_type")));
		JSONArray pics = p.optJSONArray("pics");
		if (pics != null && pics.length() > 0) {
			StringBuilder urls = new StringBuilder();
			for (int i = 0; i < pics.length(); i++) {
				if (i > 0) {
					urls.append(',');
				}
				urls.append(server.baseUrl()).append(FileRoutes.IMAGES_PATH).append(p.optString("tenant_id"))
						.append('/').append(UPLOAD_DIR).append('/').append(pics.getString(i));
			}
			item.put("pics_small", urls.toString());
			item.put("pics_big", urls.toString());
		}
		return item;
	}

	/** The name of a photo type of the "volpicup" app parameters, "" when unknown. */
	private String typeName(String id) {
		JSONObject params = store.find("app_params", "key", "volpicup");
		JSONObject value = params == null ? null : params.optJSONObject("value");
		try {
			JSONArray list = new JSONArray(value == null ? "[]" : value.optString("pic_type_data", "[]"));
			for (int i = 0; i < list.length(); i++) {
				if (id.equals(list.getJSONObject(i).optString("id"))) {
					return list.getJSONObject(i).optString("name");
				}
			}
		} catch (JSONException e) {
			// no types
		}
		return "";
	}

	/** Stores the set and answers where its photos go (UploadInfoResponse, top-level keys). */
	private String save(Request r) throws JSONException {
		JSONObject user = server.user(r);
		String pics = r.param("data.pics", "");
		if (pics.trim().length() == 0) {
			return BackendServer.fail("请拍摄照片");
		}
		JSONArray names = new JSONArray();
		for (String path : pics.split(",")) {
			if (path.trim().length() > 0) {
				names.put(path.substring(path.lastIndexOf('/') + 1));
			}
		}
		long now = System.currentTimeMillis();
		String time = BackendServer.formatTime(now);
		JSONObject p = new JSONObject();
		p.put("tenant_id", user.optString("tenant_id"));
		p.put("emp", user.optString("id"));
		p.put("date", time.substring(0, 10));
		p.put("create_time", time);
		p.put("customer", r.param("data.customer", ""));
		p.put("pic_type", r.param("data.pic_type", "0"));
		p.put("description", r.param("data.description", ""));
		p.put("address", r.param("data.lla", ""));
		p.put("location", r.param("data.llc", ""));
		p.put("pics", names);
		store.save("volp_photos", p);

		JSONObject out = new JSONObject();
		out.put("code", "1");
		out.put("message", "保存成功");
		out.put("url", server.baseUrl() + FileRoutes.UPLOAD_PATH);
		out.put("tenantId", user.optString("tenant_id"));
		out.put("uploadHandler", UPLOAD_DIR);
		out.put("uploadDir", UPLOAD_DIR);
		return out.toString();
	}
}
