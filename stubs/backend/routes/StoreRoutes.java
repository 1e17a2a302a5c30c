/*
 * Stand-in for the app's own server, which can't be had: the store-check paths (save a customer's
 * stock and shelf report, list and show the reports, the customer's latest report and the
 * shelf-life intervals), served by the local stand-in server (see stubs/backend/README.md).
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
 * Answers from the store: "store_reports" (saved by saveStore: {tenant_id, order_no, cm_id,
 * cm_name, emp_id, emp_name, submit_date, submit_time, amount, location_c, location_a, pictures,
 * remarks, visit_implement_id, token, products:[{id, name, spec, qty, price, amount, remarks,
 * input_unit, input_unit_name, sc_date, dq_date}]}) and "store_date_intervals" (seeded: {keyid,
 * name, beforedatenum, afterdatenum}, days left before expiry).
 */
public class StoreRoutes implements Routes {

	static final String V1 = "/app/store/client/v1/";
	static final int PAGE_SIZE = 20;

	private BackendServer server;
	private Store store;

	@Override
	public void register(final BackendServer server) {
		this.server = server;
		this.store = server.store();
		server.on(V1 + "saveStore.action", r -> save(r));
		server.on(V1 + "getStoreData.action", r -> list(r));
		server.on(V1 + "getStoreDetail.action", r -> detail(r));
		server.on(V1 + "getCmStoreLatestData.action", r -> latest(r));
		server.on(V1 + "getPropName.action", r -> intervals(r));
	}

	/** Stores the report (a repeated token answers the report already stored). */
	private String save(Request r) throws JSONException {
		JSONObject user = server.user(r);
		String cmId = r.param("data.cm_id", "");
		if (cmId.length() == 0) {
			return BackendServer.fail("请选择客户");
		}
		JSONArray lines = new JSONArray(r.param("data.products", "[]"));
		if (lines.length() == 0) {
			return BackendServer.fail("请添加商品");
		}
		String token = r.param("data.token", "");
		JSONObject report = token.length() == 0 ? null : store.find("store_reports", "token", token);
		if (report == null) {
			report = new JSONObject();
			long now = System.currentTimeMillis();
			String time = BackendServer.formatTime(now);
			JSONObject cm = customer(cmId);
			report.put("tenant_id", user.optString("tenant_id"));
			report.put("order_no", "KC" + time.replaceAll("[^0-9]", "") + store.newId());
			report.put("cm_id", cm == null ? cmId : cm.optString("id"));
			report.put("cm_name", cm == null ? "" : cm.optString("name"));
			report.put("emp_id", user.optString("id"));
			report.put("emp_name", user.optString("name"));
			report.put("submit_date", time.substring(0, 10));
			report.put("submit_time", time);
			report.put("location_c", r.param("data.location_c", ""));
			report.put("location_a", r.param("data.location_a", ""));
			report.put("pictures", r.param("data.pictures", ""));
			report.put("remarks", r.param("data.remarks", ""));
			report.put("visit_implement_id", r.param("data.visit_implement_id", ""));
			report.put("token", token);
			JSONArray products = new JSONArray();
			double amount = 0;
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				JSONObject product = store.find("products", "id", line.optString("id"));
				double qty = line.optDouble("qty", 0);
				double price = line.optDouble("price", 0);
				JSONObject p = new JSONObject();
				p.put("id", line.optString("id"));
				p.put("name", product == null ? "" : product.optString("name"));
				p.put("spec", product == null ? "" : product.optString("spec"));
				p.put("code", product == null ? "" : product.optString("code"));
				p.put("qty", qty);
				p.put("price", price);
				p.put("amount", qty * price);
				p.put("remarks", line.optString("m_remarks"));
				p.put("input_unit", line.optString("input_unit"));
				p.put("input_unit_name", product == null ? "" : product.optString("unit"));
				p.put("sc_date", line.optString("scDate"));
				p.put("dq_date", line.optString("dqDate"));
				products.put(p);
				amount += qty * price;
			}
			report.put("amount", amount);
			report.put("products", products);
			store.save("store_reports", report);
		}
		return BackendServer.ok(new JSONObject()
				.put("orderNo", report.optString("order_no"))
				.put("uploadUrl", server.baseUrl() + FileRoutes.UPLOAD_PATH)
				.put("uploadDir", "store"));
	}

	/** The tenant's reports, newest first, filtered; paged by the submit time of the last row. */
	private String list(Request r) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String cmId = r.param("condition.cm_id", "");
		String empId = r.param("condition.emp_id", "");
		String no = r.param("condition.order_no", "");
		String begin = r.param("condition.submit_date_begin", "");
		String end = r.param("condition.submit_date_end", "");
		boolean more = "0".equals(r.param("condition.action_status", ""));
		String cursor = r.param("condition.curr_time", "");
		for (JSONObject report : newestFirst(mine(r))) {
			String date = report.optString("submit_date");
			if ((cmId.length() > 0 && !cmId.equals(report.optString("cm_id")))
					|| (empId.length() > 0 && !empId.equals(report.optString("emp_id")))
					|| (no.length() > 0 && !report.optString("order_no").contains(no))
					|| (begin.length() > 0 && date.compareTo(begin) < 0)
					|| (end.length() > 0 && date.compareTo(end) > 0)
					|| (more && cursor.length() > 0 && report.optString("submit_time").compareTo(cursor) >= 0)) {
				continue;
			}
			found.add(report);
		}
		JSONArray data = new JSONArray();
		for (JSONObject report : Store.page(found, 1, PAGE_SIZE)) {
			JSONObject row = head(report);
			row.put("prodNum", String.valueOf(report.optJSONArray("products").length()));
			data.put(row);
		}
		JSONObject out = new JSONObject(BackendServer.ok(data));
		out.put("limit", PAGE_SIZE);
		return out.toString();
	}

	/** One report by id (or by number) with its products. */
	private String detail(Request r) throws JSONException {
		JSONObject report = find(r, r.param("condition.id", ""), r.param("condition.order_no", ""));
		if (report == null) {
			return BackendServer.fail("上报记录不存在");
		}
		JSONObject out = new JSONObject(BackendServer.ok(withProducts(report)));
		out.put("total", report.optJSONArray("products").length());
		return out.toString();
	}

	/** The customer's latest report (none: no data), to prefill the cart. */
	private String latest(Request r) throws JSONException {
		JSONObject cm = customer(r.param("condition.cm_id", ""));
		String cmId = cm == null ? r.param("condition.cm_id", "") : cm.optString("id");
		for (JSONObject report : newestFirst(mine(r))) {
			if (cmId.equals(report.optString("cm_id"))) {
				return BackendServer.ok(withProducts(report));
			}
		}
		return BackendServer.ok(null);
	}

	private String intervals(Request r) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject interval : store.list("store_date_intervals")) {
			data.put(new JSONObject()
					.put("keyid", interval.optString("keyid"))
					.put("name", interval.optString("name"))
					.put("beforedatenum", interval.optString("beforedatenum"))
					.put("afterdatenum", interval.optString("afterdatenum")));
		}
		return BackendServer.ok(data);
	}

	private List<JSONObject> mine(Request r) {
		return store.findAll("store_reports", "tenant_id", server.user(r).optString("tenant_id"));
	}

	private JSONObject find(Request r, String id, String no) {
		for (JSONObject report : mine(r)) {
			if ((id.length() > 0 && id.equals(report.optString("id")))
					|| (id.length() == 0 && no.length() > 0 && no.equals(report.optString("order_no")))) {
				return report;
			}
		}
		return null;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> reports) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(reports);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byTime = b.optString("submit_time").compareTo(a.optString("submit_time"));
				return byTime != 0 ? byTime : Long.compare(b.optLong("id"), a.optLong("id"));
			}
		});
		return sorted;
	}

	/** The report's head in the keys OrderListResponse and OrderDetailResponse read. */
	private static JSONObject head(JSONObject report) throws JSONException {
		return new JSONObject()
				.put("id", report.optString("id"))
				.put("orderNo", report.optString("order_no"))
				.put("submitDate", report.optString("submit_date"))
				.put("submitTime", report.optString("submit_time"))
				.put("empId", report.optString("emp_id"))
				.put("empName", report.optString("emp_name"))
				.put("cmId", report.optString("cm_id"))
				.put("cmName", report.optString("cm_name"))
				.put("amount", String.valueOf(report.optDouble("amount", 0)))
				.put("locationC", report.optString("location_c"))
				.put("locationA", report.optString("location_a"))
				.put("pictures", report.optString("pictures"))
				.put("remarks", report.optString("remarks"));
	}

	private static JSONObject withProducts(JSONObject report) throws JSONException {
		JSONObject data = head(report);
		JSONArray products = new JSONArray();
		JSONArray lines = report.optJSONArray("products");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			products.put(new JSONObject()
					.put("id", line.optString("id"))
					.put("name", line.optString("name"))
					.put("spec", line.optString("spec"))
					.put("code", line.optString("code"))
					.put("inputPrice", String.valueOf(line.optDouble("price", 0)))
					.put("qty", String.valueOf(line.optDouble("qty", 0)))
					.put("fomatNum", BackendServer.countWithUnit(line.optDouble("qty", 0), line.optString("input_unit_name")))
					.put("amount", String.valueOf(line.optDouble("amount", 0)))
					.put("productRemarks", line.optString("remarks"))
					.put("remarks", line.optString("remarks"))
					.put("inputUnit", line.optString("input_unit"))
					.put("inputUnitName", line.optString("input_unit_name"))
					.put("scDate", line.optString("sc_date"))
					.put("dqDate", line.optString("dq_date")));
		}
		data.put("products", products);
		return data;
	}

	/**
	 * The customer a form names: by id, else by code (the cart screens send the code their cached
	 * customer carries); null when none.
	 */
	private JSONObject customer(String key) {
		JSONObject cm = store.find("customers", "id", key);
		return cm != null || key.length() == 0 ? cm : store.find("customers", "code", key);
	}
}
