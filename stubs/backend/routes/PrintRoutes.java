/*
 * Stand-in for the app's own server, which can't be had: the print template paths (base/print),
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
import java.util.List;

/**
 * Seeded: "print_templates" (one template per business type of the tenant: title, footer, width,
 * QR codes, and per section {name, all_fields, used_fields}) and "dms_print_templates" (the
 * delivery note template: details TH/TB/TF with default_print Y for the printed fields). Saved as
 * the app posts them: the templates, "print_logs"; "dms_sents" get their print count.
 */
public class PrintRoutes implements Routes {

	private static final String PRINT = "/app/esss/carsale/client/v3/print/";
	private static final String[] SECTIONS = {"th_fields", "tb_def_fields", "tb_num_fields", "tb_pd_fields",
			"tb_price_fields", "tf_fields"};

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		server.on(PRINT + "getEsssClientPrintListSet.do", r -> {
			JSONArray data = new JSONArray();
			for (JSONObject t : mine(server, store, r)) {
				JSONObject row = new JSONObject();
				for (String k : new String[] {"id", "function_type", "name", "title", "footer", "width", "seq", "spec"}) {
					row.put(k, t.optString(k));
				}
				for (String k : new String[] {"pictures", "weixin_barcode", "zfb_barcode"}) {
					row.put(k, t.optJSONObject(k) == null ? "" : t.getJSONObject(k).optString("value"));
				}
				data.put(row);
			}
			return BackendServer.ok(data);
		});
		server.on(PRINT + "getEsssClientPrintInfo.do", r -> {
			JSONObject t = template(server, store, r, r.param("function_type", ""), r.param("id", ""));
			if (t == null) {
				return BackendServer.fail("未设置打印模板");
			}
			JSONObject out = new JSONObject(t.toString()).put("code", "1").put("message", "");
			out.remove("tenant_id");
			return out.toString();
		});
		server.on(PRINT + "saveEsssClientPrintInfo.do", r -> {
			JSONObject t = template(server, store, r, r.param("function_type", ""), r.param("id", ""));
			if (t == null) {
				return BackendServer.fail("打印模板不存在");
			}
			for (String k : new String[] {"title", "footer", "width", "name"}) {
				if (r.param(k) != null) {
					t.put(k, r.param(k));
				}
			}
			for (String k : new String[] {"pictures", "weixin_barcode", "zfb_barcode"}) {
				if (r.param(k) != null) {
					t.getJSONObject(k).put("value", r.param(k));
				}
			}
			for (String section : SECTIONS) {
				String used = r.param(section);
				if (used != null && t.optJSONObject(section) != null) {
					t.getJSONObject(section).put("used_fields", new JSONArray(used));
				}
			}
			store.save("print_templates", t);
			return BackendServer.reply("1", "保存成功", null);
		});
		server.on("/app/esss/printLog/savePrintDetail.action", r -> {
			JSONObject log = new JSONObject().put("content", r.param("query.bill_id", ""))
					.put("bill_type", r.param("query.bill_type", "")).put("emp_id", server.user(r).optString("id"))
					.put("time", BackendServer.formatTime(System.currentTimeMillis()));
			store.save("print_logs", log);
			return BackendServer.ok(null);
		});

		// ---- DMS delivery note ----
		server.on("/app/dms/client/v1/queryOrderSentPrintTemplate.action", r -> {
			JSONObject t = dmsTemplate(server, store, r);
			if (t == null) {
				return BackendServer.fail("未设置打印模板");
			}
			JSONObject data = new JSONObject(t.toString());
			data.remove("tenant_id");
			return BackendServer.ok(data);
		});
		server.on("/app/dms/client/v1/saveOrderSentPrintTemplate.action", r -> {
			JSONObject t = dmsTemplate(server, store, r);
			if (t == null) {
				return BackendServer.fail("打印模板不存在");
			}
			t.put("title", r.param("data.title", t.optString("title")))
					.put("table_footer_value", r.param("data.table_footer_value", t.optString("table_footer_value")))
					.put("paper_breadth", r.param("data.paper_breadth", t.optString("paper_breadth")));
			JSONObject details = t.getJSONObject("details");
			for (String part : new String[] {"TH", "TB", "TF"}) {
				details.put(part, choose(details.getJSONArray(part), r.param("data." + part, "")));
			}
			store.save("dms_print_templates", t);
			return BackendServer.reply("1", "保存成功", null);
		});
		server.on("/app/dms/client/v1/addSentInfoPrintCount.action", r -> {
			JSONObject sent = store.find("dms_sents", "id", r.param("data.id", ""));
			if (sent == null) {
				return BackendServer.fail("发货单不存在");
			}
			sent.put("sent_print_count", String.valueOf(Integer.parseInt(sent.optString("sent_print_count", "0")) + 1));
			store.save("dms_sents", sent);
			return BackendServer.ok(null);
		});
	}

	/** The templates of the user's company. */
	static List<JSONObject> mine(BackendServer server, Store store, Request r) {
		return store.findAll("print_templates", "tenant_id", server.user(r).optString("tenant_id"));
	}

	/** The template with the id, else the one of the business type. */
	static JSONObject template(BackendServer server, Store store, Request r, String functionType, String id) {
		JSONObject byType = null;
		for (JSONObject t : mine(server, store, r)) {
			if (id.length() > 0 && id.equals(t.optString("id"))) {
				return t;
			}
			if (byType == null && functionType.equals(t.optString("function_type"))) {
				byType = t;
			}
		}
		return byType;
	}

	/** The delivery note template of the supplier, else the company's general one. */
	static JSONObject dmsTemplate(BackendServer server, Store store, Request r) {
		String supply = r.param("conditions.supply_id", r.param("data.target_value", ""));
		JSONObject general = null;
		for (JSONObject t : store.findAll("dms_print_templates", "tenant_id", server.user(r).optString("tenant_id"))) {
			if (supply.equals(t.optString("supply_id"))) {
				return t;
			}
			if (general == null && t.optString("supply_id").length() == 0) {
				general = t;
			}
		}
		return general;
	}

	/** The fields with the listed codes printed, in the listed order, then the others. */
	static JSONArray choose(JSONArray fields, String codes) throws JSONException {
		List<String> chosen = new ArrayList<String>();
		for (String c : codes.split(",")) {
			if (c.trim().length() > 0) {
				chosen.add(c.trim());
			}
		}
		JSONArray out = new JSONArray();
		for (String c : chosen) {
			for (int i = 0; i < fields.length(); i++) {
				if (c.equals(fields.getJSONObject(i).optString("code"))) {
					out.put(fields.getJSONObject(i).put("default_print", "Y"));
				}
			}
		}
		for (int i = 0; i < fields.length(); i++) {
			JSONObject f = fields.getJSONObject(i);
			if (!chosen.contains(f.optString("code"))) {
				out.put(f.put("default_print", "N"));
			}
		}
		return out;
	}
}
