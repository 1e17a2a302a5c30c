/*
 * Stand-in for the app's own server, which can't be had: the SKU distribution paths (a customer's
 * standard SKUs, save a report of the SKUs found on its shelf, list and show the reports), served
 * by the local stand-in server (see stubs/backend/README.md).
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
 * Answers from the store: "sku_standards" (seeded: {tenant_id, cm_id, product_id}, the SKUs a
 * customer should carry) and "sku_reports" (saved by saveSku: {tenant_id, cm_id, cm_name,
 * creator_id, creator_name, create_time, timestamp, pic, remarks, visit_implement_id, token,
 * product_ids:[…]}). The counts are worked out against the customer's standard SKUs.
 */
public class SkuRoutes implements Routes {

	static final String V1 = "/app/sku/client/v1/";
	static final int PAGE_SIZE = 20;

	private BackendServer server;
	private Store store;

	@Override
	public void register(final BackendServer server) {
		this.server = server;
		this.store = server.store();
		server.on(V1 + "getCmSkuSetting.action", r -> setting(r));
		server.on(V1 + "saveSku.action", r -> save(r));
		server.on(V1 + "querySkuList.action", r -> list(r));
		server.on(V1 + "querySkuDetail.action", r -> detail(r));
	}

	/** The customer's standard SKUs (is_ext "0"); each counts as missing until reported. */
	private String setting(Request r) throws JSONException {
		JSONObject cm = customer(r.param("cmId", ""));
		List<String> standard = standard(cm == null ? r.param("cmId", "") : cm.optString("id"));
		JSONArray skus = new JSONArray();
		for (String productId : standard) {
			JSONObject product = store.find("products", "id", productId);
			if (product != null) {
				skus.put(skuRow(product, false, true));
			}
		}
		return BackendServer.ok(new JSONObject()
				.put("sku_num", String.valueOf(skus.length()))
				.put("pic_max_num", "3")
				.put("pic_size_limit", "1024")
				.put("skus", skus));
	}

	private String save(Request r) throws JSONException {
		JSONObject user = server.user(r);
		String cmId = r.param("sku.cmId", "");
		if (cmId.length() == 0) {
			return BackendServer.fail("请选择客户");
		}
		String token = r.param("token", "");
		if (token.length() > 0 && store.find("sku_reports", "token", token) != null) {
			return BackendServer.ok(null);
		}
		JSONArray ids = new JSONArray();
		for (String code : r.param("sku.productIds", "").split(",")) {
			JSONObject product = product(code.trim());
			if (product != null) {
				ids.put(product.optString("id"));
			}
		}
		JSONObject cm = customer(cmId);
		long now = System.currentTimeMillis();
		JSONObject report = new JSONObject();
		report.put("tenant_id", user.optString("tenant_id"));
		report.put("cm_id", cm == null ? cmId : cm.optString("id"));
		report.put("cm_name", cm == null ? "" : cm.optString("name"));
		report.put("creator_id", user.optString("id"));
		report.put("creator_name", user.optString("name"));
		report.put("create_time", BackendServer.formatTime(now));
		report.put("timestamp", String.valueOf(now));
		report.put("pic", r.param("sku.pic", ""));
		report.put("remarks", r.param("sku.remarks", ""));
		report.put("visit_implement_id", r.param("sku.visitImplementId", ""));
		report.put("token", token);
		report.put("product_ids", ids);
		store.save("sku_reports", report);
		return BackendServer.ok(null);
	}

	/**
	 * The tenant's reports, newest first, filtered by customer, reporter and date; queryDownward "1"
	 * pages on from the timestamp of the last row shown, anything else gives the first page.
	 */
	private String list(Request r) throws JSONException {
		String cmId = r.param("queryCmId", "");
		String creator = r.param("queryCreatorId", "");
		String begin = r.param("queryStartDate", "");
		String end = r.param("queryEndDate", "");
		boolean more = "1".equals(r.param("queryDownward", ""));
		String cursor = r.param("queryTimestamp", "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject report : newestFirst(mine(r))) {
			String date = report.optString("create_time").substring(0, 10);
			if ((cmId.length() > 0 && !cmId.equals(report.optString("cm_id")))
					|| (creator.length() > 0 && !creator.equals(report.optString("creator_id"))
							&& !creator.equals(report.optString("creator_name")))
					|| (begin.length() > 0 && date.compareTo(begin) < 0)
					|| (end.length() > 0 && date.compareTo(end) > 0)
					|| (more && cursor.length() > 0 && report.optLong("timestamp") >= Long.parseLong(cursor))) {
				continue;
			}
			found.add(report);
		}
		JSONArray data = new JSONArray();
		for (JSONObject report : Store.page(found, 1, PAGE_SIZE)) {
			JSONObject row = counts(report);
			row.put("id", report.optString("id"));
			row.put("create_date", report.optString("create_time"));
			row.put("creator_name", report.optString("creator_name"));
			row.put("timestamp", report.optString("timestamp"));
			data.put(row);
		}
		JSONObject out = new JSONObject(BackendServer.ok(data));
		out.put("page_size", String.valueOf(PAGE_SIZE));
		return out.toString();
	}

	private String detail(Request r) throws JSONException {
		JSONObject report = null;
		for (JSONObject one : mine(r)) {
			if (one.optString("id").equals(r.param("skuReportId", ""))) {
				report = one;
			}
		}
		if (report == null) {
			return BackendServer.fail("上报记录不存在");
		}
		JSONObject data = counts(report);
		data.put("create_time", report.optString("create_time"));
		data.put("creator_name", report.optString("creator_name"));
		data.put("pic", report.optString("pic"));
		data.put("remarks", report.optString("remarks"));
		List<String> standard = standard(report.optString("cm_id"));
		List<String> reported = reported(report);
		JSONArray detail = new JSONArray();
		for (String id : reported) {
			JSONObject product = store.find("products", "id", id);
			if (product != null) {
				detail.put(skuRow(product, !standard.contains(id), false));
			}
		}
		for (String id : standard) {
			JSONObject product = store.find("products", "id", id);
			if (product != null && !reported.contains(id)) {
				detail.put(skuRow(product, false, true));
			}
		}
		data.put("detail", detail);
		return BackendServer.ok(data);
	}

	/** cm, std_num, actual_num, miss_num, ext_num of a report. */
	private JSONObject counts(JSONObject report) throws JSONException {
		List<String> standard = standard(report.optString("cm_id"));
		List<String> reported = reported(report);
		int missing = 0;
		for (String id : standard) {
			if (!reported.contains(id)) {
				missing++;
			}
		}
		int extra = 0;
		for (String id : reported) {
			if (!standard.contains(id)) {
				extra++;
			}
		}
		return new JSONObject()
				.put("cm", report.optString("cm_name"))
				.put("std_num", String.valueOf(standard.size()))
				.put("actual_num", String.valueOf(reported.size()))
				.put("miss_num", String.valueOf(missing))
				.put("ext_num", String.valueOf(extra));
	}

	private JSONObject skuRow(JSONObject product, boolean extra, boolean missing) throws JSONException {
		return new JSONObject()
				.put("product_id", product.optString("id"))
				.put("product_name", product.optString("name"))
				.put("product_spec", product.optString("spec"))
				.put("product_code", product.optString("code"))
				.put("product_type", store.find("product_categories", "id", product.optString("category_id")).optString("name"))
				.put("is_ext", extra ? "1" : "0")
				.put("is_miss", missing ? "1" : "0");
	}

	private List<String> standard(String cmId) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject row : store.findAll("sku_standards", "cm_id", cmId)) {
			ids.add(row.optString("product_id"));
		}
		return ids;
	}

	private static List<String> reported(JSONObject report) {
		List<String> ids = new ArrayList<String>();
		JSONArray array = report.optJSONArray("product_ids");
		for (int i = 0; array != null && i < array.length(); i++) {
			ids.add(array.optString(i));
		}
		return ids;
	}

	/** A product by id, code or barcode (the cart sends whichever the line carries). */
	private JSONObject product(String key) {
		if (key.length() == 0) {
			return null;
		}
		for (JSONObject product : store.list("products")) {
			if (key.equals(product.optString("id")) || key.equals(product.optString("code"))
					|| key.equals(product.optString("barcode"))) {
				return product;
			}
		}
		return null;
	}

	private List<JSONObject> mine(Request r) {
		return store.findAll("sku_reports", "tenant_id", server.user(r).optString("tenant_id"));
	}

	private static List<JSONObject> newestFirst(List<JSONObject> reports) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(reports);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong("timestamp"), a.optLong("timestamp"));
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
