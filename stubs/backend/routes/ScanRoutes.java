/*
 * Stand-in for the app's own server, which can't be had: the scan-query paths (look up a scanned
 * code, the query records, a record's detail and the remark added to it), served by the local
 * stand-in server (see stubs/backend/README.md).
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
 * Answers from the store: "scan_codes" (seeded: the codes the company knows, {code, subject,
 * product_id, authenticity_status, region, batch, produce_date}) and "scan_records" (one per
 * query of a known code, with the place it was made and the remark added later).
 */
public class ScanRoutes implements Routes {

	static final String V1 = "/app/scancode_search/gaea/v1/";
	static final int PAGE_SIZE = 20;

	private BackendServer server;
	private Store store;

	@Override
	public void register(final BackendServer server) {
		this.server = server;
		this.store = server.store();
		server.on(V1 + "searchData.action", r -> search(r));
		server.on(V1 + "getDetailData.action", r -> detail(r));
		server.on(V1 + "getListData.action", r -> records(r));
		server.on(V1 + "supplementContext.action", r -> remark(r));
	}

	/** Looks the code up; a known code is recorded and answered as its detail. */
	private String search(Request r) throws JSONException {
		JSONObject user = server.user(r);
		String code = r.param("param.scancode", "").trim();
		if (code.length() == 0) {
			return BackendServer.fail("请扫描或输入条码");
		}
		JSONObject known = null;
		for (JSONObject c : store.findAll("scan_codes", "code", code)) {
			if (user.optString("tenant_id").equals(c.optString("tenant_id"))) {
				known = c;
			}
		}
		if (known == null) {
			return BackendServer.fail("未查询到该条码的信息");
		}
		JSONObject record = new JSONObject();
		record.put("tenant_id", user.optString("tenant_id"));
		record.put("scancode", code);
		record.put("code_id", known.optString("id"));
		record.put("creator", user.optString("id"));
		record.put("creator_name", user.optString("name"));
		record.put("create_time_str", BackendServer.formatTime(System.currentTimeMillis()));
		record.put("customer", r.param("param.customer", ""));
		record.put("address", r.param("param.li.addr", ""));
		record.put("region", r.param("param.li.city", ""));
		record.put("visit_id", r.param("param.visitImplementId", ""));
		record.put("commoditiesFleeingStatus", "");
		record.put("pictures", "");
		store.save("scan_records", record);
		return detailReply(record);
	}

	private String detail(Request r) throws JSONException {
		JSONObject record = store.find("scan_records", "id", r.param("condition.id", ""));
		if (record == null) {
			return BackendServer.fail("记录不存在");
		}
		return detailReply(record);
	}

	/** ScanDetailResponse: data{...} and the photo settings under params. */
	private String detailReply(JSONObject record) throws JSONException {
		JSONObject code = store.find("scan_codes", "id", record.optString("code_id"));
		JSONObject data = new JSONObject();
		data.put("keyid", record.optString("id"));
		data.put("subject", code == null ? "" : code.optString("subject"));
		data.put("authenticityStatus", code == null ? "" : code.optString("authenticity_status"));
		data.put("commoditiesFleeingStatus", record.optString("commoditiesFleeingStatus"));
		data.put("queryTime", new JSONObject().put("label", "查询时间").put("value", record.optString("create_time_str")));
		data.put("scancode", new JSONObject().put("label", "条码").put("value", record.optString("scancode")));
		data.put("contentUrl", "");
		JSONArray groups = new JSONArray();
		if (code != null) {
			JSONArray fields = new JSONArray();
			fields.put(field("商品", code.optString("subject")));
			fields.put(field("批次", code.optString("batch")));
			fields.put(field("生产日期", code.optString("produce_date")));
			fields.put(field("销售区域", code.optString("region")));
			groups.put(new JSONObject().put("groupName", "商品信息").put("groupValue", fields));
		}
		JSONArray place = new JSONArray();
		place.put(field("查询人", record.optString("creator_name")));
		JSONObject customer = store.find("customers", "id", record.optString("customer"));
		place.put(field("客户", customer == null ? "" : customer.optString("name")));
		place.put(field("查询地点", record.optString("address")));
		groups.put(new JSONObject().put("groupName", "查询信息").put("groupValue", place));
		data.put("contents", groups);

		JSONObject out = new JSONObject();
		out.put("code", "1");
		out.put("message", "");
		out.put("data", data);
		out.put("params", new JSONObject().put("isChoosesFromAlbum", "1").put("photoNumberMaxLimit", "5")
				.put("photoWidth", "1024").put("photoUploadDir", "scancode"));
		return out.toString();
	}

	private static JSONObject field(String label, String value) throws JSONException {
		return new JSONObject().put("label", label).put("type", "text").put("value", value);
	}

	/** ScanRecordListResponse: the user's records, newest first, filtered and paged. */
	private String records(Request r) throws JSONException {
		JSONObject user = server.user(r);
		String code = r.param("condition.scancode", "");
		String start = r.param("condition.startDate", "");
		String end = r.param("condition.endDate", "");
		String fleeing = r.param("condition.commoditiesFleeingStatus", "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject rec : store.findAll("scan_records", "creator", user.optString("id"))) {
			String day = rec.optString("create_time_str");
			day = day.length() >= 10 ? day.substring(0, 10) : day;
			if (code.length() > 0 && !rec.optString("scancode").contains(code)
					|| start.length() > 0 && day.compareTo(start) < 0
					|| end.length() > 0 && day.compareTo(end) > 0
					|| fleeing.length() > 0 && !fleeing.equals(rec.optString("commoditiesFleeingStatus"))) {
				continue;
			}
			found.add(rec);
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("create_time_str").compareTo(a.optString("create_time_str"));
			}
		});
		JSONArray data = new JSONArray();
		for (JSONObject rec : Store.page(found, r.intParam("condition.page", 1), PAGE_SIZE)) {
			data.put(new JSONObject().put("id", rec.optString("id")).put("scancode", rec.optString("scancode"))
					.put("creator_name", rec.optString("creator_name")).put("create_time_str", rec.optString("create_time_str")));
		}
		JSONObject out = new JSONObject();
		out.put("code", "1");
		out.put("message", "");
		out.put("pageSize", PAGE_SIZE);
		out.put("data", data);
		return out.toString();
	}

	/** ResultResponse: the fleeing status and the photos added to a record. */
	private String remark(Request r) throws JSONException {
		JSONObject record = store.find("scan_records", "id", r.param("param.id", ""));
		if (record == null) {
			return BackendServer.fail("记录不存在");
		}
		String status = r.param("param.commoditiesFleeingStatus", "");
		String pictures = r.param("param.pictures", "");
		if (status.length() == 0 && pictures.length() == 0) {
			return BackendServer.fail("请选择窜货状态或拍照");
		}
		record.put("commoditiesFleeingStatus", status);
		record.put("pictures", pictures);
		store.save("scan_records", record);
		return BackendServer.reply("1", "提交成功", null);
	}
}
