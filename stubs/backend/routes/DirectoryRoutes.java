/*
 * Stand-in for the app's own server, which can't be had: the address book's person card, served by
 * the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * /client/getLinkCardDetail.action (LinkCardDetailRequest: params.id): the extra rows of a
 * person's card from "employees", data{extends[{label, value}]} (position, department, e-mail;
 * empty values left out). An unknown person answers code "0".
 */
public class DirectoryRoutes implements Routes {

	public static final String LINK_CARD = "/client/getLinkCardDetail.action";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(LINK_CARD, r -> {
			JSONObject emp = store.find("employees", "id", r.param("params.id", ""));
			if (emp == null || !emp.optString("tenant_id").equals(server.user(r).optString("tenant_id"))) {
				return BackendServer.fail("人员不存在");
			}
			JSONObject dept = store.find("departments", "id", emp.optString("dept_id"));
			JSONArray rows = new JSONArray();
			add(rows, "职位", emp.optString("position"));
			add(rows, "部门", dept == null ? "" : dept.optString("name"));
			add(rows, "邮箱", emp.optString("email"));
			return BackendServer.ok(new JSONObject().put("extends", rows));
		});
	}

	private static void add(JSONArray rows, String label, String value) throws Exception {
		if (value != null && value.length() > 0) {
			rows.put(new JSONObject().put("label", label).put("value", value));
		}
	}
}
