/*
 * Stand-in for the app's own server, which can't be had: the sales-volume report paths (save, list,
 * detail, confirm, send back) and the competitor-product sales report paths (save, list, detail),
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
 * Answers from the store: "sales_reports" (saved by saveSales: {tenant_id, sod_no, cm_id, cm_name,
 * emp_id, emp_name, submit_date (the sales date), submit_time, amount, location_c, location_a,
 * pictures, remarks, order_status (0 to confirm, 1 confirmed, 2 sent back), confirm_emp_id,
 * confirm_emp_name, confirm_time, cancel_reason, token, products:[{id, name, spec, unit, price,
 * qty, amount, remarks, input_unit}]}) and "contend_reports" (saved by contendManage_saveData:
 * {tenant_id, code, cm_id, cm_name, sale_time, submit_time, submit_name, amount, pictures, remarks,
 * token, details:[{id, prodname, spec, unit, price, num, amount, remarks}]}).
 */
public class SalesRoutes implements Routes {

	static final String XLSB = "/app/xlsb/client/v1/";
	static final String CONTEND = "/app/bas_pd/client/v1/contend/contendManage_";
	static final int PAGE_SIZE = 20;

	private BackendServer server;
	private Store store;

	@Override
	public void register(final BackendServer server) {
		this.server = server;
		this.store = server.store();
		server.on(XLSB + "saveSales.action", r -> save(r));
		server.on(XLSB + "getSalesData.action", r -> list(r));
		server.on(XLSB + "getSalesDetail.action", r -> detail(r));
		server.on(XLSB + "confirmSales.action", r -> confirm(r));
		server.on(XLSB + "cancelSales.action", r -> cancel(r));
		server.on(CONTEND + "saveData.action", r -> saveContend(r));
		server.on(CONTEND + "loadContendProductSaleReports.action", r -> listContend(r));
		server.on(CONTEND + "getBaseDetailInfoById.action", r -> detailContend(r));
		server.on(CONTEND + "queryProductTypesAndContendBaseInfos.action", r -> contendProducts(r));
	}

	// ---- competitor products (the picker of the competitor report) ----

	/**
	 * The company's product types, the brands of its competitor products ("contend_products") and
	 * a page of those products of the type, brand, barcode and name, spec or code asked for.
	 */
	private String contendProducts(Request r) throws JSONException {
		String tenant = server.user(r).optString("tenant_id");
		JSONArray types = new JSONArray();
		for (JSONObject t : store.findAll("product_categories", "tenant_id", tenant)) {
			types.put(new JSONObject().put("id", t.optString("id")).put("name", t.optString("name"))
					.put("parent_id", t.optString("parent_id")));
		}
		JSONArray brands = new JSONArray();
		List<String> brandIds = new ArrayList<String>();
		List<JSONObject> found = new ArrayList<JSONObject>();
		String typeId = r.param("query.s_typeId", "");
		String brandId = r.param("query.s_brandId", "");
		String barcode = r.param("query.s_barcode", "");
		String text = r.param("query.nameOrSpecOrCode", "");
		for (JSONObject p : store.findAll("contend_products", "tenant_id", tenant)) {
			if (!brandIds.contains(p.optString("brand_id"))) {
				brandIds.add(p.optString("brand_id"));
				brands.put(new JSONObject().put("id", p.optString("brand_id")).put("name", p.optString("brand_name")));
			}
			if ((typeId.isEmpty() || typeId.equals(p.optString("category_id")))
					&& (brandId.isEmpty() || brandId.equals(p.optString("brand_id")))
					&& (barcode.isEmpty() || barcode.equals(p.optString("barcode")))
					&& (text.isEmpty() || p.optString("name").contains(text) || p.optString("spec").contains(text)
							|| p.optString("code").contains(text))) {
				found.add(p);
			}
		}
		int rows = Math.max(1, r.intParam("query.rows", PAGE_SIZE));
		int page = Math.max(1, r.intParam("query.page", 1));
		JSONArray datas = new JSONArray();
		for (JSONObject p : Store.page(found, page, rows)) {
			datas.put(new JSONObject().put("id", p.optString("id")).put("name", p.optString("name"))
					.put("spec", p.optString("spec")).put("unit", p.optString("unit")).put("price", p.optString("price"))
					.put("barcode", p.optString("barcode")));
		}
		return new JSONObject().put("code", "1").put("message", "").put("types", types).put("brands", brands)
				.put("datas", datas).put("total", String.valueOf(found.size()))
				.put("totalPage", String.valueOf((found.size() + rows - 1) / rows)).put("curPage", String.valueOf(page))
				.put("recPerPage", String.valueOf(rows)).toString();
	}

	// ---- sales volume ----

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
		JSONObject report = token.length() == 0 ? null : store.find("sales_reports", "token", token);
		if (report == null) {
			String time = BackendServer.formatTime(System.currentTimeMillis());
			JSONObject cm = customer(cmId);
			report = new JSONObject();
			report.put("tenant_id", user.optString("tenant_id"));
			report.put("sod_no", "XL" + time.replaceAll("[^0-9]", "") + store.newId());
			report.put("cm_id", cm == null ? cmId : cm.optString("id"));
			report.put("cm_name", cm == null ? "" : cm.optString("name"));
			report.put("emp_id", user.optString("id"));
			report.put("emp_name", user.optString("name"));
			String date = r.param("data.submit_date", "");
			report.put("submit_date", date.length() == 0 ? time.substring(0, 10) : date);
			report.put("submit_time", time);
			report.put("location_c", r.param("data.location_c", ""));
			report.put("location_a", r.param("data.location_a", ""));
			report.put("pictures", r.param("data.pictures", ""));
			report.put("remarks", r.param("data.remark", ""));
			report.put("visit_implement_id", r.param("data.visit_implement_id", ""));
			report.put("order_status", "0");
			report.put("token", token);
			JSONArray products = new JSONArray();
			double amount = 0;
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				JSONObject product = store.find("products", "id", line.optString("id"));
				double qty = line.optDouble("qty", 0);
				double price = line.optDouble("price", 0);
				products.put(new JSONObject()
						.put("id", line.optString("id"))
						.put("name", product == null ? "" : product.optString("name"))
						.put("spec", product == null ? "" : product.optString("spec"))
						.put("unit", product == null ? "" : product.optString("unit"))
						.put("price", price)
						.put("qty", qty)
						.put("amount", qty * price)
						.put("remarks", line.optString("remarks"))
						.put("input_unit", line.optString("input_unit")));
				amount += qty * price;
			}
			report.put("amount", amount);
			report.put("products", products);
			store.save("sales_reports", report);
		}
		return BackendServer.ok(new JSONObject()
				.put("sodNo", report.optString("sod_no"))
				.put("amount", String.valueOf(report.optDouble("amount", 0)))
				.put("uploadUrl", server.baseUrl() + FileRoutes.UPLOAD_PATH)
				.put("uploadDir", "xlsb"));
	}

	/** Newest first, filtered; action_status "0" pages on from the submit time of the last row. */
	private String list(Request r) throws JSONException {
		String no = r.param("condition.sod_no", "");
		String begin = r.param("condition.submit_date_begin", "");
		String end = r.param("condition.submit_date_end", "");
		String status = r.param("condition.order_status", "");
		String cmId = r.param("condition.cm_id", "");
		String empId = r.param("condition.emp_id", "");
		String remarks = r.param("condition.remarks", "");
		boolean more = "0".equals(r.param("condition.action_status", ""));
		String cursor = r.param("condition.curr_time", "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject report : newestFirst(mine(r, "sales_reports"), "submit_time")) {
			String date = report.optString("submit_date");
			if ((no.length() > 0 && !report.optString("sod_no").contains(no))
					|| (begin.length() > 0 && date.compareTo(begin) < 0)
					|| (end.length() > 0 && date.compareTo(end) > 0)
					|| (status.length() > 0 && !status.equals(report.optString("order_status")))
					|| (cmId.length() > 0 && !cmId.equals(report.optString("cm_id")))
					|| (empId.length() > 0 && !empId.equals(report.optString("emp_id")))
					|| (remarks.length() > 0 && !report.optString("remarks").contains(remarks))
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

	private String detail(Request r) throws JSONException {
		JSONObject report = find(r, r.param("condition.id", ""), r.param("condition.sod_no", ""));
		if (report == null) {
			return BackendServer.fail("上报记录不存在");
		}
		JSONObject data = head(report);
		JSONArray products = new JSONArray();
		JSONArray lines = report.optJSONArray("products");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			products.put(new JSONObject()
					.put("id", line.optString("id"))
					.put("name", line.optString("name"))
					.put("spec", line.optString("spec"))
					.put("nameSpec", line.optString("name") + " " + line.optString("spec"))
					.put("price", String.valueOf(line.optDouble("price", 0)))
					.put("qty", String.valueOf(line.optDouble("qty", 0)))
					.put("numWithUnit", BackendServer.countWithUnit(line.optDouble("qty", 0), line.optString("unit")))
					.put("amount", String.valueOf(line.optDouble("amount", 0)))
					.put("remarks", line.optString("remarks"))
					.put("inputUnit", line.optString("input_unit"))
					.put("inputUnitName", line.optString("unit")));
		}
		data.put("products", products);
		JSONObject out = new JSONObject(BackendServer.ok(data));
		out.put("total", lines.length());
		return out.toString();
	}

	/** Confirms a report waiting for it; one confirmed or sent back is refused. */
	private String confirm(Request r) throws JSONException {
		JSONObject report = find(r, r.param("data.id", ""), "");
		if (report == null) {
			return BackendServer.fail("上报记录不存在");
		}
		if (!"0".equals(report.optString("order_status"))) {
			return BackendServer.fail("该记录已处理");
		}
		JSONObject user = server.user(r);
		report.put("order_status", "1");
		report.put("confirm_emp_id", user.optString("id"));
		report.put("confirm_emp_name", user.optString("name"));
		report.put("confirm_time", BackendServer.formatTime(System.currentTimeMillis()).substring(0, 16));
		store.save("sales_reports", report);
		return BackendServer.ok(null);
	}

	/** Sends a report waiting for confirmation back, with the reason. */
	private String cancel(Request r) throws JSONException {
		JSONObject report = find(r, r.param("data.id", ""), "");
		if (report == null) {
			return BackendServer.fail("上报记录不存在");
		}
		if (!"0".equals(report.optString("order_status"))) {
			return BackendServer.reply("-1", "该记录已处理", null);
		}
		JSONObject user = server.user(r);
		report.put("order_status", "2");
		report.put("cancel_reason", r.param("data.cancel_reason", ""));
		report.put("confirm_emp_id", user.optString("id"));
		report.put("confirm_emp_name", user.optString("name"));
		report.put("confirm_time", BackendServer.formatTime(System.currentTimeMillis()).substring(0, 16));
		store.save("sales_reports", report);
		return BackendServer.ok(report.optString("id"));
	}

	private JSONObject find(Request r, String id, String no) {
		for (JSONObject report : mine(r, "sales_reports")) {
			if ((id.length() > 0 && id.equals(report.optString("id")))
					|| (id.length() == 0 && no.length() > 0 && no.equals(report.optString("sod_no")))) {
				return report;
			}
		}
		return null;
	}

	private static JSONObject head(JSONObject report) throws JSONException {
		return new JSONObject()
				.put("id", report.optString("id"))
				.put("sodNo", report.optString("sod_no"))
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
				.put("orderStatus", report.optString("order_status"))
				.put("remarks", report.optString("remarks"))
				.put("confirmEmpId", report.optString("confirm_emp_id"))
				.put("confirmEmpName", report.optString("confirm_emp_name"))
				.put("confirmTime", report.optString("confirm_time"))
				.put("cancelReason", report.optString("cancel_reason"));
	}

	// ---- competitor products ----

	private String saveContend(Request r) throws JSONException {
		JSONObject user = server.user(r);
		String cmId = r.param("query.customer_id", "");
		if (cmId.length() == 0) {
			return BackendServer.fail("请选择客户");
		}
		JSONArray lines = new JSONArray(r.param("query.details", "[]"));
		if (lines.length() == 0) {
			return BackendServer.fail("请添加竞品");
		}
		String token = r.param("query.token", "");
		JSONObject report = token.length() == 0 ? null : store.find("contend_reports", "token", token);
		if (report == null) {
			String time = BackendServer.formatTime(System.currentTimeMillis());
			JSONObject cm = customer(cmId);
			report = new JSONObject();
			report.put("tenant_id", user.optString("tenant_id"));
			report.put("code", "JP" + time.replaceAll("[^0-9]", "") + store.newId());
			report.put("cm_id", cm == null ? cmId : cm.optString("id"));
			report.put("cm_name", cm == null ? "" : cm.optString("name"));
			String date = r.param("query.sale_time", "");
			report.put("sale_time", date.length() == 0 ? time.substring(0, 10) : date);
			report.put("submit_time", time);
			report.put("submit_id", user.optString("id"));
			report.put("submit_name", user.optString("name"));
			report.put("pictures", r.param("query.pictures", ""));
			report.put("remarks", r.param("query.remarks", ""));
			report.put("visit_implement_id", r.param("query.visit_implement_id", ""));
			report.put("token", token);
			JSONArray details = new JSONArray();
			double amount = 0;
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				JSONObject product = store.find("contend_products", "id", line.optString("id"));
				product = product != null ? product : store.find("products", "id", line.optString("id"));
				double price = line.optDouble("price", 0);
				double num = line.optDouble("num", 0);
				details.put(new JSONObject()
						.put("id", line.optString("id"))
						.put("prodname", product == null ? "" : product.optString("name"))
						.put("spec", product == null ? "" : product.optString("spec"))
						.put("unit", product == null ? "" : product.optString("unit"))
						.put("price", price)
						.put("num", num)
						.put("amount", price * num)
						.put("remarks", line.optString("remarks")));
				amount += price * num;
			}
			report.put("amount", amount);
			report.put("details", details);
			store.save("contend_reports", report);
		}
		return BackendServer.ok(report.optString("id"));
	}

	/** Newest first, filtered, paged by query.curPage; totalPage tells the app when to stop. */
	private String listContend(Request r) throws JSONException {
		String no = r.param("query.s_serialNumber", "");
		String from = r.param("query.s_from_saleTime", "");
		String to = r.param("query.s_to_saleTime", "");
		String cmId = r.param("query.s_customerId", "");
		String empId = r.param("query.s_empId", "");
		String remarks = r.param("query.s_remarks", "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject report : newestFirst(mine(r, "contend_reports"), "submit_time")) {
			String date = report.optString("sale_time");
			if ((no.length() > 0 && !report.optString("code").contains(no))
					|| (from.length() > 0 && date.compareTo(from) < 0)
					|| (to.length() > 0 && date.compareTo(to) > 0)
					|| (cmId.length() > 0 && !cmId.equals(report.optString("cm_id")))
					|| (empId.length() > 0 && !empId.equals(report.optString("submit_id")))
					|| (remarks.length() > 0 && !report.optString("remarks").contains(remarks))) {
				continue;
			}
			found.add(report);
		}
		JSONArray datas = new JSONArray();
		for (JSONObject report : Store.page(found, r.intParam("query.curPage", 1), PAGE_SIZE)) {
			datas.put(new JSONObject()
					.put("id", report.optString("id"))
					.put("code", report.optString("code"))
					.put("saletime", report.optString("sale_time"))
					.put("submitname", report.optString("submit_name"))
					.put("cmname", report.optString("cm_name"))
					.put("count", String.valueOf(report.optJSONArray("details").length()))
					.put("amount", String.valueOf(report.optDouble("amount", 0))));
		}
		JSONObject out = new JSONObject(BackendServer.ok(null));
		out.put("totalPage", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		out.put("datas", datas);
		return out.toString();
	}

	private String detailContend(Request r) throws JSONException {
		JSONObject report = null;
		for (JSONObject one : mine(r, "contend_reports")) {
			if (one.optString("id").equals(r.param("query.id", ""))) {
				report = one;
			}
		}
		if (report == null) {
			return BackendServer.fail("上报记录不存在");
		}
		JSONArray details = new JSONArray();
		JSONArray lines = report.optJSONArray("details");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			details.put(new JSONObject()
					.put("prodname", line.optString("prodname"))
					.put("spec", line.optString("spec"))
					.put("unit", line.optString("unit"))
					.put("price", String.valueOf(line.optDouble("price", 0)))
					.put("num", String.valueOf(line.optDouble("num", 0)))
					.put("amount", String.valueOf(line.optDouble("amount", 0)))
					.put("remarks", line.optString("remarks")));
		}
		return BackendServer.ok(new JSONObject()
				.put("id", report.optString("id"))
				.put("code", report.optString("code"))
				.put("saletime", report.optString("sale_time"))
				.put("submittime", report.optString("submit_time"))
				.put("submitname", report.optString("submit_name"))
				.put("cmname", report.optString("cm_name"))
				.put("count", String.valueOf(lines.length()))
				.put("amount", String.valueOf(report.optDouble("amount", 0)))
				.put("pictures", report.optString("pictures"))
				.put("remarks", report.optString("remarks"))
				.put("details", details));
	}

	private List<JSONObject> mine(Request r, String name) {
		return store.findAll(name, "tenant_id", server.user(r).optString("tenant_id"));
	}

	private static List<JSONObject> newestFirst(List<JSONObject> reports, final String timeKey) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(reports);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byTime = b.optString(timeKey).compareTo(a.optString(timeKey));
				return byTime != 0 ? byTime : Long.compare(b.optLong("id"), a.optLong("id"));
			}
		});
		return sorted;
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
