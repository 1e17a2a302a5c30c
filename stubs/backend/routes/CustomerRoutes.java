/*
 * Stand-in for the app's own server, which can't be had: the customer-book paths (offline data
 * of customers, contacts, districts, types and products; customer lists, search, nearby customers; the
 * customer form, adding and editing, details and activity stream; approvals; roster; trading
 * areas; delivery addresses; contact accounts; sharing; the customer's photo; the map's counts by
 * area and pins; the filter's fields; asset types), served by the local stand-in server
 * (see stubs/backend/README.md).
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
 * Answers from the store. A customer is its seed entry in "customers" (id, tenant_id, code, name,
 * address, linkman, mobile, owner_id, dept_id) with its customer-book profile in "cm_profiles"
 * under the same id (trade_type, type_id, district_id, location "lat,lon", approval_status,
 * cooperate_status, name_py, the area codes mss_province, mss_city, mss_area; photo once uploaded).
 * Also seeded: "cm_types", "cm_districts", "cm_linkmen", "cm_asset_types" (what "std_assets" are),
 * "cm_fields" (the form), "cm_approvals", "cm_trading_areas", "cm_deliveries", "cm_dynamics",
 * "cm_credits" (business registry entries), "cm_provinces" (their provinces, with short codes).
 * Saves are stored and then listed.
 */
public class CustomerRoutes implements Routes {

	static final String CM = "/app/cm/client/";
	static final String V2 = "/app/cm/client/v2/";
	static final String APPROVA = "/app/cm/client/cm_approva/";

	private BackendServer server;
	private Store store;

	@Override
	public void register(final BackendServer server) {
		this.server = server;
		this.store = server.store();

		// ---- offline data (CustomerLoader): which parts changed, then the data file
		server.on("/client/cache_check.action", r -> cacheCheck(r));
		server.on("/client/cache_getData.action", r -> cacheData(r));

		// ---- lists, search, nearby
		server.on(CM + "query.action", r -> page(r, true));
		server.on(CM + "cmdlg_queryCustomers.action", r -> page(r, false));
		server.on(CM + "cmdlg_getNearbyCustomers.action", r -> nearby(r));
		server.on("/app/customer_visit/cm/client/v1/queryCmInfoByIds.action", r -> byIds(r.param("condition.ids")));
		server.on("/app/customer_visit/cm/client/v1/queryCmInfos.action", r -> page(r, false));
		server.on(V2 + "cm_getRoster.action", r -> page(r, true));
		server.on(CM + "querySetting_getQueryField.action", r -> BackendServer.reply("1", "", filterFields(r, true)));

		// ---- form, add, edit, details, activity stream
		server.on(V2 + "cm_getForm.action", r -> form(r));
		server.on(V2 + "cm_saveData.action", r -> save(r));
		server.on(V2 + "cm_getDetail.action", r -> detail(r.param("cmId")));
		server.on(V2 + "cm_delete.action", r -> delete(r.param("cmId")));
		server.on(V2 + "cm_getDynamics.action", r -> dynamics(r));

		// ---- approvals
		server.on(APPROVA + "newlyApprova.action", r -> approvalForm(r));
		server.on(APPROVA + "approva.action", r -> approve(r));
		server.on(APPROVA + "list.action", r -> approvals(r));
		server.on(APPROVA + "count.action", r -> approvalCount(r));
		server.on(APPROVA + "editApprova.action", r -> changes(r.param("cmId")));
		server.on(CM + "cm_modifyVerifyLogDetails.action", r -> changeLog(r.param("logId")));

		// ---- trading areas, deliveries, contacts, sharing
		server.on("/app/cm/v2/tradingarea/listAllBigForClient.action", r -> tradingAreas(""));
		server.on("/app/cm/v2/tradingarea/listAllSmallForClient.action", r -> tradingAreas(r.param("bigId", r.param("param.bigId"))));
		server.on(V2 + "cm_getDeliveryList.action", r -> deliveries(r.param("cmId")));
		server.on(V2 + "cm_saveDelivery.action", r -> saveDelivery(r));
		server.on(V2 + "cm_setDeliveryDefault.action", r -> setDeliveryDefault(r.param("param.deliveryId")));
		server.on(V2 + "cm_deleteDelivery.action", r -> deleteDelivery(r.param("param.deliveryId")));
		server.on(V2 + "cm_queryLinkmanAccount.action", r -> linkmanAccounts(r.param("param.ids")));
		server.on(V2 + "linkman_saveData.action", r -> saveLinkman(r));
		server.on(V2 + "linkman_delete.action", r -> {
			store.remove("cm_linkmen", "id", r.param("linkmanId"));
			return BackendServer.reply("1", "删除成功", null);
		});
		server.on(CM + "cm_share.action", r -> share(r));
		server.on(CM + "cm_shareAssistant.action", r -> shareAssistants(r.param("cmId"), r.param("shareEmpIds", "")));

		// ---- a customer's place marked on the map; today's visits of the customers a picker lists
		server.on(V2 + "cm_saveLocation.action", r -> saveLocation(r));
		server.on(V2 + "cm_queryCustomerBusinessInfo.action", r -> businessInfo(r.param("param.ids", "")));

		// ---- business registry (credit) data of companies
		server.on(CM + "cm_searchCreditData.action", r -> creditSearch(r));
		server.on(CM + "cm_searchCreditDataByProvince.action", r -> creditByProvince(r));
		server.on(CM + "cm_creditDetail.action", r -> creditDetail(r.param("conditions.id"), r.param("conditions.credit_id")));
		server.on(CM + "cm_getProvinceShortCode.action", r -> BackendServer.reply("1", "", provinces()));

		// ---- the customer's photo, the map by area, the filter's fields, asset types
		server.on(V2 + "cm_updateCmPhoto.action", r -> savePhoto(r));
		server.on(V2 + "cm_getCustomerListForAdministrative.action", r -> BackendServer.ok(areas(onMap(r), 0)));
		server.on(V2 + "cm_getCusListForMapByLocation.action", r -> inCorners(r));
		server.on(V2 + "cm_getAreaMiddleCustomerLocation.action", r -> areaMiddle(r));
		server.on(CM + "querySetting_prepareSetting.action", r -> filterSetting(r));
		server.on(CM + "querySetting_saveSetting.action", r -> saveFilterSetting(r));
		server.on(V2 + "cm_getAssetTypes.action", r -> BackendServer.ok(Store.array(store.list("cm_asset_types"))));
	}

	// ------------------------------------------------------------------ customers

	/** The customers of the user's company, each with its profile merged in. */
	List<JSONObject> customers(Request r) throws JSONException {
		String tenant = server.user(r).optString("tenant_id");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : store.list("customers")) {
			if (tenant.length() == 0 || tenant.equals(c.optString("tenant_id"))) {
				out.add(customer(c));
			}
		}
		return out;
	}

	/** One customer under the keys the app reads. */
	JSONObject customer(JSONObject c) throws JSONException {
		JSONObject p = store.find("cm_profiles", "id", c.optString("id"));
		if (p == null) {
			p = new JSONObject();
		}
		JSONObject o = new JSONObject();
		o.put("id", c.optString("id"));
		o.put("code", c.optString("code"));
		o.put("name", c.optString("name"));
		o.put("py", p.optString("name_py"));
		o.put("addr", c.optString("address"));
		o.put("linkman", c.optString("linkman"));
		o.put("mobile", c.optString("mobile"));
		o.put("trade_type", p.optString("trade_type", "1"));
		o.put("type_id", p.optString("type_id"));
		JSONObject type = store.find("cm_types", "id", p.optString("type_id"));
		o.put("type_name", type == null ? c.optString("type") : type.optString("name"));
		o.put("district_id", p.optString("district_id"));
		o.put("location_c", p.optString("location"));
		o.put("location", p.optString("location"));
		o.put("shared_ids", p.optString("shared_ids"));
		o.put("approval_status", p.optString("approval_status", "0"));
		o.put("cooperate_status", p.optString("cooperate_status", "1"));
		JSONObject owner = store.find("employees", "id", c.optString("owner_id"));
		o.put("manager_id", c.optString("owner_id"));
		o.put("manager_name", owner == null ? "" : owner.optString("name"));
		o.put("distance", -1);
		if (p.has("updated")) {
			o.put("updated", p.optLong("updated"));
		}
		return o;
	}

	/** The customers a query keeps: its trade type, text and field conditions. */
	List<JSONObject> filter(Request r) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		// a customer's suppliers (dms_type 5) are the other customers; its dms_trade_type is its own
		boolean suppliers = "5".equals(r.param("dms_type", ""));
		String tradeType = r.param("tradeType", suppliers ? "" : r.param("dms_trade_type", ""));
		String approval = r.param("query.approval_status", "");
		for (JSONObject o : customers(r)) {
			if (suppliers && o.optString("id").equals(r.param("dms_cm_id", ""))) {
				continue;
			}
			if (tradeType.length() > 0 && !tradeType.contains(o.optString("trade_type"))) {
				continue;
			}
			// The approval states asked for besides the approved ("0"), e.g. "1,2,3".
			String status = o.optString("approval_status", "0");
			if (approval.length() > 0 && !"0".equals(status) && !("," + approval + ",").contains("," + status + ",")) {
				continue;
			}
			// the roster (param.*): the customers of one manager, of one type
			boolean keep = (r.param("param.empId", "").length() == 0 || r.param("param.empId").equals(o.optString("manager_id")))
					&& (r.param("param.cusTypeId", "").length() == 0 || r.param("param.cusTypeId").equals(o.optString("type_id")))
					&& (r.param("param.assetTypeId", "").length() == 0 || hasAsset(o.optString("id"), r.param("param.assetTypeId")));
			for (String key : r.form.keySet()) {
				if (key.startsWith("query.") && !key.equals("query.approval_status")
						&& !key.equals("query.isNeedStopCooperation") && !key.startsWith("query._")) {
					String field = key.substring("query.".length());
					String want = r.param(key);
					// a type is picked in the filter by its name (the select_item's choices)
					if (want.length() > 0 && o.has(field) && !o.optString(field).contains(want)
							&& !("type_id".equals(field) && o.optString("type_name").equals(want))) {
						keep = false;
					}
				}
			}
			if (keep) {
				list.add(o);
			}
		}
		list = Store.search(list, new String[] { "name", "code", "py", "addr", "linkman", "mobile" },
				r.param("queryStr", r.param("conditions.keyword", r.param("condition.queryStr", ""))));
		// query.ordertype: 1 name, 2 newest created, 3 latest changed, 4 nearest to queryPos.
		final String pos = r.param("queryPos", "");
		// The nearby lists (shortcutKey "near") come nearest first.
		final String sort = "near".equals(r.param("shortcutKey", "")) && pos.length() > 0 ? "4"
				: r.param("query.ordertype", r.param("sortType", r.param("query.sort", "")));
		if ("4".equals(sort) && pos.length() > 0) {
			for (JSONObject o : list) {
				o.put("distance", (int) distance(pos, o.optString("location")));
			}
		}
		java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if ("1".equals(sort) || "name".equals(sort)) {
					return a.optString("py").compareTo(b.optString("py"));
				} else if ("2".equals(sort)) {
					return Long.compare(number(b.optString("id")), number(a.optString("id")));
				} else if ("3".equals(sort)) {
					return Long.compare(b.optLong("updated", number(b.optString("id"))), a.optLong("updated", number(a.optString("id"))));
				} else if ("4".equals(sort)) {
					return Integer.compare(far(a.optInt("distance", -1)), far(b.optInt("distance", -1)));
				} else if ("code".equals(sort)) {
					return a.optString("code").compareTo(b.optString("code"));
				}
				return 0;
			}
		});
		return list;
	}

	/** One page of a customer query: {totalCount, totalPage, keyword, list}. */
	String page(Request r, boolean withFields) throws JSONException {
		List<JSONObject> found = filter(r);
		int size = r.intParam("page.recPerPage", 10);
		int pageNo = r.intParam("page.currentPage", r.intParam("param.pageNum", 1));
		JSONObject data = new JSONObject();
		data.put("totalCount", String.valueOf(found.size()));
		data.put("totalPage", String.valueOf(Math.max(1, (found.size() + size - 1) / size)));
		data.put("currentPage", String.valueOf(pageNo));
		data.put("keyword", r.param("queryStr", r.param("conditions.keyword", "")));
		data.put("list", Store.array(Store.page(found, pageNo, size)));
		if (withFields) {
			data.put("customFields", new JSONArray());
		}
		return BackendServer.ok(data);
	}

	/** Customers around a point (queryPos), nearest first, with their distance: one page. */
	String nearby(Request r) throws JSONException {
		String pos = r.param("queryPos", r.param("secondary", ""));
		List<JSONObject> list = Store.search(customers(r), new String[] { "name", "code", "py", "addr" }, r.param("queryStr", ""));
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			double d = distance(pos, o.optString("location"));
			if (d >= 0) {
				o.put("distance", (int) d);
				near.add(o);
			}
		}
		java.util.Collections.sort(near, new java.util.Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("distance") - b.optInt("distance");
			}
		});
		int size = r.intParam("page.recPerPage", 20);
		int pageNo = r.intParam("page.currentPage", 1);
		JSONObject data = new JSONObject().put("totalCount", String.valueOf(near.size()))
				.put("totalPage", String.valueOf(Math.max(1, (near.size() + size - 1) / size)))
				.put("radius", r.param("radius", "")).put("list", Store.array(Store.page(near, pageNo, size)));
		return BackendServer.ok(data);
	}

	static long number(String id) {
		try {
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** An unknown distance sorts last. */
	static int far(int distance) {
		return distance < 0 ? Integer.MAX_VALUE : distance;
	}

	/**
	 * Metres between the position asked about and a stored "lat,lon"; -1 when either is unknown.
	 * The screens send the position either way round ("lat,lon" or "lon,lat"): a first number
	 * beyond 90 is a longitude.
	 */
	static double distance(String position, String latLon) {
		String[] a = position.split(",");
		String[] b = latLon.split(",");
		if (a.length < 2 || b.length < 2) {
			return -1;
		}
		try {
			boolean lonFirst = Math.abs(Double.parseDouble(a[0])) > 90;
			double lat1 = Math.toRadians(Double.parseDouble(lonFirst ? a[1] : a[0]));
			double lon1 = Math.toRadians(Double.parseDouble(lonFirst ? a[0] : a[1]));
			double lat2 = Math.toRadians(Double.parseDouble(b[0]));
			double lon2 = Math.toRadians(Double.parseDouble(b[1]));
			double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon1 - lon2) / 2), 2)));
			return s * 6378137.0;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	String byIds(String ids) throws JSONException {
		JSONArray out = new JSONArray();
		for (String id : ids.split(",")) {
			JSONObject c = store.find("customers", "id", id.trim());
			if (c != null) {
				JSONObject o = customer(c);
				o.put("distance", 0);
				out.put(o);
			}
		}
		return new JSONObject().put("code", "1").put("message", "").put("count", out.length()).put("data", out).toString();
	}

	/**
	 * The fields the customer filter offers (FieldOptionsResponse), or those it does not: the
	 * user's choice for the trade type as saved (querySetting_saveSetting), else the seeded ones.
	 */
	JSONArray filterFields(Request r, boolean chosen) throws JSONException {
		JSONObject setting = store.find("cm_query_settings", "key", settingKey(r));
		List<String> codes = new ArrayList<String>();
		List<String> others = new ArrayList<String>();
		for (JSONObject f : store.list("cm_fields")) {
			if (!"linkman".equals(f.optString("form"))) {
				(setting == null && "1".equals(f.optString("filter")) ? codes : others).add(f.optString("code"));
			}
		}
		if (setting != null) {
			codes = java.util.Arrays.asList(setting.optString("codes").split(","));
			others.removeAll(codes);
		}
		JSONArray out = new JSONArray();
		for (String code : chosen ? codes : others) {
			JSONObject f = store.find("cm_fields", "code", code);
			if (f != null) {
				out.put(new JSONObject().put("code", code).put("label", f.optString("label"))
						.put("field_type", f.optString("field_type")).put("select_item", f.optString("select_item"))
						.put("value", ""));
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ form, add, edit, detail

	/** The new-customer form: {metadata: [field…], linkman_config: [field…]}. */
	String form(Request r) throws JSONException {
		JSONArray metadata = new JSONArray();
		JSONArray linkman = new JSONArray();
		for (JSONObject f : store.list("cm_fields")) {
			// who a customer is shared with is set on its details (the share screen), not when it is made
			if ("1".equals(f.optString("can_share"))) {
				continue;
			}
			JSONObject o = new JSONObject(f.toString());
			o.remove("id");
			o.remove("filter");
			("linkman".equals(f.optString("form")) ? linkman : metadata).put(o);
		}
		return new JSONObject().put("code", "1").put("metadata", metadata).put("linkman_config", linkman).toString();
	}

	/**
	 * Stores a new or changed customer from its cm.* fields. A required field left empty is
	 * refused; a new name that is already taken is refused too.
	 */
	String save(Request r) throws JSONException {
		String id = r.param("cm.id", "");
		String name = r.param("cm.name", "").trim();
		for (JSONObject f : store.list("cm_fields")) {
			if ("1".equals(f.optString("must_input")) && !"linkman".equals(f.optString("form"))) {
				String code = f.optString("code");
				if (r.param("cm." + code, "").trim().length() == 0) {
					return BackendServer.fail(f.optString("label") + "不能为空");
				}
			}
		}
		// the same name at the same address is that customer (code 3); a shared phone makes similar
		// ones (code 2) unless the user goes on creating (flag 0); neither is stored
		String phones = ",";
		JSONArray linkmen = new JSONArray(r.param("linkmanJson", "[]"));
		for (int i = 0; i < linkmen.length(); i++) {
			phones += linkmen.getJSONObject(i).optString("linkman_mobile") + ",";
		}
		JSONArray similar = new JSONArray();
		for (JSONObject c : store.list("customers")) {
			if (name.equals(c.optString("name")) && !c.optString("id").equals(id)) {
				if (r.param("cm.addr", "").equals(c.optString("address"))) {
					return new JSONObject().put("code", "3")
							.put("data", customer(c).put("repeatingfield", "name")).toString();
				}
				return BackendServer.fail("客户名称已存在");
			}
			String phone = c.optString("mobile");
			if (phone.length() > 0 && phones.contains("," + phone + ",") && !c.optString("id").equals(id)) {
				similar.put(customer(c).put("flag", "2"));
			}
		}
		if (similar.length() > 0 && !"0".equals(r.param("flag", ""))) {
			return new JSONObject().put("code", "2").put("data", similar).toString();
		}
		JSONObject employee = server.user(r);
		JSONObject c = id.length() > 0 ? store.find("customers", "id", id) : null;
		// What an edit changes, for the approval of the change: the old shown values by field.
		JSONObject before = c == null ? null : detailValues(c);
		if (c == null) {
			c = new JSONObject();
			c.put("tenant_id", employee.optString("tenant_id"));
			c.put("owner_id", employee.optString("id"));
			c.put("dept_id", employee.optString("dept_id"));
			c.put("code", "C" + store.newId());
		}
		c.put("name", name);
		c.put("address", r.param("cm.addr", c.optString("address")));
		c.put("linkman", r.param("cm.linkman_name", c.optString("linkman")));
		c.put("mobile", r.param("cm.linkman_mobile", c.optString("mobile")));
		store.save("customers", c);
		JSONObject p = store.find("cm_profiles", "id", c.getString("id"));
		if (p == null) {
			p = new JSONObject().put("id", c.getString("id")).put("approval_status", "1")
					.put("cooperate_status", "1");
		}
		p.put("trade_type", r.param("cm.trade_type", r.param("tradeType", p.optString("trade_type", "1"))));
		p.put("type_id", r.param("cm.type_id", p.optString("type_id")));
		p.put("district_id", r.param("cm.district_id", p.optString("district_id")));
		// an edit sends the place empty: it is marked on the map screen, not on the form
		if (r.param("cm.location", "").length() > 0) {
			p.put("location", r.param("cm.location"));
		}
		p.put("name_py", name);
		p.put("updated", System.currentTimeMillis());
		JSONObject values = new JSONObject(p.optString("values", "{}"));
		for (String key : r.form.keySet()) {
			if (key.startsWith("cm.") && !(key.startsWith("cm.location") && r.param(key).length() == 0)) {
				values.put(key.substring(3), r.param(key));
			}
		}
		p.put("values", values.toString());
		// a change of an approved customer waits for approval; a new one waits as it is
		if (before != null && !"1".equals(p.optString("approval_status"))) {
			JSONObject after = detailValues(c, values);
			JSONArray changes = new JSONArray();
			for (JSONObject f : store.list("cm_fields")) {
				String code = f.optString("code");
				if (!"linkman".equals(f.optString("form")) && r.form.containsKey("cm." + code)
						&& !before.optString(code).equals(after.optString(code))) {
					changes.put(new JSONObject().put("label", f.optString("label")).put("before", before.optString(code))
							.put("after", after.optString(code)));
				}
			}
			if (changes.length() > 0) {
				store.save("cm_changes", new JSONObject().put("cm_id", c.getString("id")).put("changes", changes.toString())
						.put("user_id", employee.optString("id")));
				p.put("approval_status", "1");
			}
		}
		store.save("cm_profiles", p);
		JSONObject reply = new JSONObject().put("code", "1").put("message", "保存成功");
		reply.put("cm.id", c.getString("id")).put("cm.trade_type", p.optString("trade_type"))
				.put("cm.code", c.optString("code")).put("cm.name", name).put("cm.name_py", name)
				.put("cm.addr", c.optString("address")).put("cm.type_id", p.optString("type_id"))
				.put("cm.district_id", p.optString("district_id")).put("cm.location", p.optString("location"))
				.put("cm.approval_status", p.optString("approval_status"))
				.put("cm.cooperate_status", p.optString("cooperate_status"))
				.put("tenant_id", c.optString("tenant_id"))
				.put("upload_url", server.baseUrl() + FileRoutes.UPLOAD_PATH);
		return reply.toString();
	}

	/** The details: the form fields with the customer's values, its contacts and dealer. */
	String detail(String cmId) throws JSONException {
		JSONObject c = store.find("customers", "id", cmId);
		if (c == null) {
			return BackendServer.fail("客户不存在");
		}
		JSONObject o = customer(c);
		JSONObject p = store.find("cm_profiles", "id", cmId);
		JSONObject values = new JSONObject(p == null ? "{}" : p.optString("values", "{}"));
		JSONArray fields = new JSONArray();
		JSONArray linkmanConfig = new JSONArray();
		for (JSONObject f : store.list("cm_fields")) {
			JSONObject item = new JSONObject(f.toString());
			item.remove("id");
			item.remove("filter");
			if ("linkman".equals(f.optString("form"))) {
				linkmanConfig.put(item);
				continue;
			}
			String code = f.optString("code");
			String value = values.optString(code, o.optString("name".equals(code) ? "name"
					: "addr".equals(code) ? "addr" : "type_id".equals(code) ? "type_id"
							: "district_id".equals(code) ? "district_id" : code, ""));
			item.put("value", value);
			item.put("display_value", shown(code, value, o, values));
			item.put("cm_id", cmId);
			fields.put(item);
		}
		JSONArray linkmen = new JSONArray();
		for (JSONObject l : store.findAll("cm_linkmen", "cm_id", cmId)) {
			linkmen.put(contact(l));
		}
		return new JSONObject().put("code", "1").put("message", "")
				.put("cmapproval", o.optString("approval_status")).put("cmRoster", "0")
				.put("cmdetail", fields).put("linkman_config", linkmanConfig).put("linkman", linkmen)
				.put("create_data", new JSONObject().put("creator_id", c.optString("owner_id")))
				.putOpt("cmPhoto", p == null ? null : p.opt("photo")).toString();
	}

	/**
	 * The text a detail field shows for its value: a type's or district's name, a place's
	 * address (the one stored with it, else the customer's), else the value itself.
	 */
	String shown(String code, String value, JSONObject customer, JSONObject values) {
		if ("type_id".equals(code)) {
			return customer.optString("type_name");
		}
		if ("district_id".equals(code)) {
			JSONObject district = store.find("cm_districts", "id", value);
			return district == null ? value : district.optString("name");
		}
		if ("shared_ids".equals(code) || "assistant_names".equals(code)) {
			StringBuilder names = new StringBuilder();
			for (String id : value.split(",")) {
				JSONObject e = store.find("employees", "id", id);
				if (e != null) {
					names.append(names.length() > 0 ? "," : "").append(e.optString("name"));
				}
			}
			return names.toString();
		}
		if ("location".equals(code) && value.length() > 0) {
			return values.optString("location_a", "").length() > 0 ? values.optString("location_a") : customer.optString("addr");
		}
		return value;
	}

	/**
	 * A contact of the details as the contact screens read it: its values under the contact form's
	 * codes (linkman, linkman_mobile), is_main as the text 是/否, openaccount its account.
	 */
	static JSONObject contact(JSONObject l) throws JSONException {
		JSONObject o = new JSONObject(l.toString());
		o.put("linkman", l.optString("name"));
		o.put("linkman_mobile", l.optString("mobile"));
		o.put("is_main", "1".equals(l.optString("is_main")) ? "是" : "否");
		o.put("role_id", l.optString("role_id", "0"));
		o.put("openaccount", l.optString("has_account", "0"));
		return o;
	}

	/** The values a customer's fields show, by field code (the stored ones over the seeded). */
	JSONObject detailValues(JSONObject c) throws JSONException {
		JSONObject p = store.find("cm_profiles", "id", c.optString("id"));
		return detailValues(c, new JSONObject(p == null ? "{}" : p.optString("values", "{}")));
	}

	JSONObject detailValues(JSONObject c, JSONObject values) throws JSONException {
		JSONObject o = customer(c);
		JSONObject out = new JSONObject();
		for (JSONObject f : store.list("cm_fields")) {
			String code = f.optString("code");
			out.put(code, values.optString(code, o.optString(code, "")));
		}
		return out;
	}

	String delete(String cmId) throws JSONException {
		store.remove("customers", "id", cmId);
		store.remove("cm_profiles", "id", cmId);
		return BackendServer.reply("1", "删除成功", null);
	}

	/** The activity stream: {tags: {key: name}, data: {key: [{id, name, data: [entry…]}]}}. */
	String dynamics(Request r) throws JSONException {
		String cmId = r.param("conditions.cmId");
		JSONObject tags = new JSONObject();
		JSONObject data = new JSONObject();
		for (JSONObject d : store.findAll("cm_dynamics", "cm_id", cmId)) {
			String key = d.optString("type_key");
			tags.put(key, d.optString("type_name"));
			JSONArray records = data.optJSONArray(key);
			if (records == null) {
				records = new JSONArray();
				data.put(key, records);
			}
			JSONObject entry = new JSONObject(d.toString());
			String time = d.optString("time");
			entry.put("create_date", time.length() >= 10 ? time.substring(0, 10) : time);
			entry.put("create_time", time);
			entry.put("title", d.optString("type_name"));
			records.put(new JSONObject().put("id", d.optString("id")).put("name", d.optString("type_name"))
					.put("data", new JSONArray().put(entry)));
		}
		return new JSONObject().put("code", "1").put("message", "").put("tags", tags).put("data", data).toString();
	}

	// ------------------------------------------------------------------ approvals

	/** The form of a customer waiting for approval, with its values (CustomerFormResponse). */
	String approvalForm(Request r) throws JSONException {
		String cmId = r.param("cmId", r.param("param.cmId", ""));
		JSONObject detail = new JSONObject(detail(cmId));
		if (!"1".equals(detail.optString("code"))) {
			return detail.toString();
		}
		// the fields as filled; who it is shared with is no part of its approval
		JSONArray fields = new JSONArray();
		for (int i = 0; i < detail.getJSONArray("cmdetail").length(); i++) {
			if (!"1".equals(detail.getJSONArray("cmdetail").getJSONObject(i).optString("can_share"))) {
				fields.put(detail.getJSONArray("cmdetail").getJSONObject(i));
			}
		}
		return new JSONObject().put("code", "1").put("tradeType", "1").put("canEdit", "1")
				.put("data", fields)
				.put("linkman_config", detail.getJSONArray("linkman_config"))
				.put("linkmans", detail.getJSONArray("linkman")).put("receiveAddrs", new JSONArray()).toString();
	}

	/**
	 * Approves (flag "1") or returns (flag "0", with returnReason) the customers of ids, a JSON
	 * array [{id, type, exe_id}]; each decision is logged in "cm_approvals".
	 */
	String approve(Request r) throws JSONException {
		String flag = r.param("flag", "1");
		JSONArray ids = new JSONArray(r.param("ids", "[]").length() == 0 ? "[]" : r.param("ids", "[]"));
		if (ids.length() == 0) {
			return BackendServer.fail("请选择要审批的客户");
		}
		for (int i = 0; i < ids.length(); i++) {
			String cmId = ids.getJSONObject(i).optString("id");
			JSONObject p = store.find("cm_profiles", "id", cmId);
			if (p == null || store.find("customers", "id", cmId) == null) {
				return BackendServer.fail("客户不存在");
			}
			p.put("approval_status", "1".equals(flag) ? "0" : "2");
			store.save("cm_profiles", p);
			store.save("cm_approvals", new JSONObject().put("cm_id", cmId).put("flag", flag)
					.put("type", ids.getJSONObject(i).optString("type"))
					.put("reason", r.param("returnReason", "")).put("user_id", server.user(r).optString("id")));
		}
		return BackendServer.reply("1", "1".equals(flag) ? "审批通过" : "已退回", null);
	}

	/**
	 * The customers waiting for approval, one page: {totalCount, curPage, data: [{id, name, addr,
	 * verify_type ("1" new, "2" changed), exe_id (the change log)}]}.
	 */
	String approvals(Request r) throws JSONException {
		List<JSONObject> waiting = new ArrayList<JSONObject>();
		for (JSONObject o : customers(r)) {
			if ("1".equals(o.optString("approval_status"))) {
				JSONObject change = latestChange(o.optString("id"));
				waiting.add(new JSONObject().put("id", o.optString("id")).put("name", o.optString("name"))
						.put("addr", o.optString("addr")).put("verify_type", change == null ? "1" : "2")
						.put("exe_id", change == null ? "" : change.optString("id")));
			}
		}
		int pageNo = r.intParam("page.currentPage", 1);
		return new JSONObject().put("code", "1").put("totalCount", waiting.size()).put("curPage", pageNo)
				.put("data", Store.array(Store.page(waiting, pageNo, 10))).toString();
	}

	String approvalCount(Request r) throws JSONException {
		int count = 0;
		for (JSONObject o : customers(r)) {
			if ("1".equals(o.optString("approval_status"))) {
				count++;
			}
		}
		return new JSONObject().put("code", "1").put("count", count).toString();
	}

	/** The last change log of a customer, or null. */
	JSONObject latestChange(String cmId) {
		List<JSONObject> logs = store.findAll("cm_changes", "cm_id", cmId);
		return logs.isEmpty() ? null : logs.get(logs.size() - 1);
	}

	/** What the last change of a customer changed: [{prop_name, old_value, modify_value, is_pic}]. */
	String changes(String cmId) throws JSONException {
		JSONObject log = latestChange(cmId);
		JSONArray out = new JSONArray();
		JSONArray changes = log == null ? new JSONArray() : new JSONArray(log.optString("changes", "[]"));
		for (int i = 0; i < changes.length(); i++) {
			JSONObject c = changes.getJSONObject(i);
			out.put(new JSONObject().put("prop_name", c.optString("label")).put("old_value", c.optString("before"))
					.put("modify_value", c.optString("after")).put("is_pic", "0"));
		}
		return new JSONObject().put("code", "1").put("message", "").put("data", out).toString();
	}

	/** The changes one log records: {detail: [{name, before, later, isPic}]}. */
	String changeLog(String logId) throws JSONException {
		JSONObject log = store.find("cm_changes", "id", logId);
		if (log == null) {
			return BackendServer.fail("记录不存在");
		}
		JSONArray out = new JSONArray();
		JSONArray changes = new JSONArray(log.optString("changes", "[]"));
		for (int i = 0; i < changes.length(); i++) {
			JSONObject c = changes.getJSONObject(i);
			out.put(new JSONObject().put("name", c.optString("label")).put("before", c.optString("before"))
					.put("later", c.optString("after")).put("isPic", "0"));
		}
		return new JSONObject().put("code", "1").put("message", "").put("detail", out).toString();
	}

	// ------------------------------------------------------------------ the rest

	String tradingAreas(String bigId) throws JSONException {
		List<JSONObject> list = bigId.length() == 0 ? store.findAll("cm_trading_areas", "parent_id", "")
				: store.findAll("cm_trading_areas", "parent_id", bigId);
		return BackendServer.ok(Store.array(list));
	}

	String deliveries(String cmId) throws JSONException {
		return BackendServer.ok(Store.array(store.findAll("cm_deliveries", "cm_id", cmId)));
	}

	/**
	 * Stores a new or changed delivery address from its param.* fields (the list's keys:
	 * receive_name, receive_phone, receive_tel, receive_addr, province, city, area, mss_*,
	 * is_main); a new default leaves the customer's other addresses not default.
	 */
	String saveDelivery(Request r) throws JSONException {
		String cmId = r.param("param.cmId", "");
		if (store.find("customers", "id", cmId) == null) {
			return BackendServer.fail("客户不存在");
		}
		JSONObject d = r.param("param.id", "").length() > 0 ? store.find("cm_deliveries", "id", r.param("param.id")) : null;
		if (d == null) {
			d = new JSONObject().put("cm_id", cmId);
		}
		for (String key : new String[] { "province", "city", "area", "mss_province", "mss_city", "mss_area" }) {
			d.put(key, r.param("param." + key, d.optString(key)));
		}
		d.put("receive_name", r.param("param.receiveName", d.optString("receive_name")))
				.put("receive_phone", r.param("param.receivePhone", d.optString("receive_phone")))
				.put("receive_tel", r.param("param.receiveTel", d.optString("receive_tel")))
				.put("receive_addr", r.param("param.receiveAddr", d.optString("receive_addr")))
				.put("is_main", r.param("param.isMain", d.optString("is_main", "0")));
		store.save("cm_deliveries", d);
		if ("1".equals(d.optString("is_main"))) {
			makeDefault(d);
		}
		return BackendServer.reply("1", "保存成功", new JSONObject().put("id", d.getString("id")));
	}

	/** Makes the address its customer's default: {data: the customer's addresses, default_id}. */
	String setDeliveryDefault(String id) throws JSONException {
		JSONObject d = store.find("cm_deliveries", "id", id);
		if (d == null) {
			return BackendServer.fail("收货地址不存在");
		}
		makeDefault(d);
		return new JSONObject().put("code", "1").put("message", "设置成功").put("default_id", id)
				.put("data", Store.array(store.findAll("cm_deliveries", "cm_id", d.optString("cm_id")))).toString();
	}

	/** Removes the address; a removed default passes to the customer's first address left: {defaultId}. */
	String deleteDelivery(String id) throws JSONException {
		JSONObject d = store.find("cm_deliveries", "id", id);
		if (d == null) {
			return BackendServer.fail("收货地址不存在");
		}
		store.remove("cm_deliveries", "id", id);
		List<JSONObject> left = store.findAll("cm_deliveries", "cm_id", d.optString("cm_id"));
		JSONObject main = null;
		for (JSONObject o : left) {
			main = "1".equals(o.optString("is_main")) ? o : main;
		}
		if (main == null && !left.isEmpty()) {
			main = makeDefault(left.get(0));
		}
		return new JSONObject().put("code", "1").put("message", "删除成功")
				.put("defaultId", main == null ? "" : main.optString("id")).toString();
	}

	/** The address becomes the one default of its customer. */
	JSONObject makeDefault(JSONObject d) throws JSONException {
		for (JSONObject o : store.findAll("cm_deliveries", "cm_id", d.optString("cm_id"))) {
			store.save("cm_deliveries", o.put("is_main", o.optString("id").equals(d.optString("id")) ? "1" : "0"));
		}
		return d;
	}

	/** Which contacts have an app account: {contact id: "1"/"0"}. */
	String linkmanAccounts(String ids) throws JSONException {
		JSONObject data = new JSONObject();
		for (String id : ids.split(",")) {
			JSONObject l = store.find("cm_linkmen", "id", id.trim());
			if (l != null) {
				data.put(id.trim(), l.optString("has_account", "0"));
			}
		}
		return BackendServer.ok(data);
	}

	/**
	 * Stores a new or changed contact from its linkman.* fields (linkman.id, linkman.customerId and
	 * the contact form's codes: linkman the name, linkman_mobile the mobile, the rest as they
	 * come). A contact without a name, or of an unknown customer, is refused.
	 */
	String saveLinkman(Request r) throws JSONException {
		String id = r.param("linkman.id", "");
		JSONObject l = id.length() > 0 ? store.find("cm_linkmen", "id", id) : null;
		if (l == null) {
			l = new JSONObject().put("is_main", "0").put("has_account", "0");
		}
		for (String key : r.form.keySet()) {
			if (key.startsWith("linkman.") && !key.equals("linkman.id")) {
				String field = key.substring("linkman.".length());
				String value = r.param(key);
				if ("customerId".equals(field)) {
					l.put("cm_id", value);
				} else if ("linkman".equals(field)) {
					l.put("name", value.trim());
				} else if ("linkman_mobile".equals(field)) {
					l.put("mobile", value.trim());
				} else if ("is_main".equals(field)) { // the contact form's 主联系人, 是/否 as contact() shows it
					l.put("is_main", "是".equals(value) ? "1" : "0");
				} else {
					l.put(field, value);
				}
			}
		}
		if (l.optString("name").trim().length() == 0) {
			return BackendServer.fail("联系人姓名不能为空");
		}
		if (store.find("customers", "id", l.optString("cm_id")) == null) {
			return BackendServer.fail("客户不存在");
		}
		l.put("name_py", l.optString("name"));
		store.save("cm_linkmen", l);
		return BackendServer.ok(new JSONObject().put("id", l.getString("id")).put("approval_status", "0"));
	}

	String share(Request r) throws JSONException {
		String cmId = r.param("cmId");
		if (store.find("customers", "id", cmId) == null) {
			return BackendServer.fail("客户不存在");
		}
		JSONObject p = store.find("cm_profiles", "id", cmId);
		if (p == null) {
			p = new JSONObject().put("id", cmId);
		}
		// the app sends the colleagues newly picked; those shared with before stay
		List<String> shared = new ArrayList<String>();
		for (String id : (p.optString("shared_ids") + "," + r.param("shareEmpIds", "")).split(",")) {
			if (id.trim().length() > 0 && !shared.contains(id.trim())) {
				shared.add(id.trim());
			}
		}
		if (shared.isEmpty()) {
			return BackendServer.fail("请选择共享人");
		}
		p.put("shared_ids", String.join(",", shared));
		store.save("cm_profiles", p);
		return BackendServer.reply("1", "共享成功", null);
	}

	/**
	 * The customer's assistants are the colleagues picked (the list replaces the one before): kept
	 * as ids in its assistant_names value, which the details show as their names.
	 */
	String shareAssistants(String cmId, String ids) throws JSONException {
		JSONObject p = store.find("cm_profiles", "id", cmId);
		if (store.find("customers", "id", cmId) == null || p == null) {
			return BackendServer.fail("客户不存在");
		}
		if (ids.trim().length() == 0) {
			return BackendServer.fail("请选择协助人");
		}
		p.put("values", new JSONObject(p.optString("values", "{}")).put("assistant_names", ids).toString());
		store.save("cm_profiles", p);
		return BackendServer.reply("1", "设置成功", null);
	}

	/**
	 * Stores the place marked for a customer (latlon "lat,lon", addr its address) as its location,
	 * shown by its address: {location, location_a, wait_approv "0"}.
	 */
	String saveLocation(Request r) throws JSONException {
		String cmId = r.param("cmId", "");
		String latLon = r.param("latlon", "");
		JSONObject p = store.find("cm_profiles", "id", cmId);
		if (store.find("customers", "id", cmId) == null || p == null) {
			return BackendServer.fail("客户不存在");
		}
		if (!latLon.contains(",")) {
			return BackendServer.fail("未获取到位置");
		}
		p.put("location", latLon);
		p.put("values", new JSONObject(p.optString("values", "{}")).put("location", latLon)
				.put("location_a", r.param("addr", "")).toString());
		store.save("cm_profiles", p);
		return new JSONObject().put("code", "1").put("message", "标注成功").put("location", latLon)
				.put("location_a", r.param("addr", "")).put("wait_approv", "0").toString();
	}

	/** The customers asked about, each with is_visit "1" when it had a visit today (FilterResponse). */
	String businessInfo(String ids) throws JSONException {
		JSONArray out = new JSONArray();
		for (String id : ids.split(",")) {
			JSONObject c = store.find("customers", "id", id.trim());
			if (c != null) {
				String visited = "0";
				for (JSONObject v : store.findAll("visits", "customer", id.trim())) {
					if (VisitRoutes.today().equals(VisitRoutes.dateOf(v)) && !"0".equals(v.optString("visit_status"))) {
						visited = "1";
					}
				}
				out.put(customer(c).put("is_visit", visited));
			}
		}
		return BackendServer.ok(out);
	}

	// ------------------------------------------------------------------ credit data

	/** The registry entries whose name contains the keyword (and in the province, when given). */
	List<JSONObject> credits(String keyword, String province) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : Store.search(store.list("cm_credits"), new String[] { "name" }, keyword)) {
			if (province.length() == 0 || province.equals(c.optString("province"))) {
				out.add(c);
			}
		}
		return out;
	}

	static JSONObject creditSummary(JSONObject c) throws JSONException {
		return new JSONObject().put("id", c.optString("id")).put("credit_id", c.optString("credit_id"))
				.put("name", c.optString("name")).put("oper_name", c.optString("oper_name"))
				.put("status", c.optString("status")).put("start_date", c.optString("start_date"));
	}

	/** One page of the entries found: {count, curPage, num, pageSize, status, data: [summary…]}. */
	String creditSearch(Request r) throws JSONException {
		List<JSONObject> found = credits(r.param("conditions.keyword", ""), "");
		int pageNo = r.intParam("page.currentPage", 1);
		int size = r.intParam("page.recPerPage", 10);
		JSONArray data = new JSONArray();
		for (JSONObject c : Store.page(found, pageNo, size)) {
			data.put(creditSummary(c));
		}
		return new JSONObject().put("code", "1").put("message", "").put("count", found.size()).put("curPage", pageNo)
				.put("num", data.length()).put("pageSize", size).put("status", 1).put("data", data).toString();
	}

	/** The entries of one province: {data: {pageNo, totalCount, list: [summary…]}}. */
	String creditByProvince(Request r) throws JSONException {
		List<JSONObject> found = credits(r.param("conditions.keyword", ""), r.param("conditions.province", ""));
		int pageNo = r.intParam("page.currentPage", 1);
		JSONArray list = new JSONArray();
		for (JSONObject c : Store.page(found, pageNo, r.intParam("page.recPerPage", 10))) {
			list.put(creditSummary(c));
		}
		return BackendServer.ok(new JSONObject().put("pageNo", pageNo).put("totalCount", found.size()).put("list", list));
	}

	/** An entry in full: {credit_data: {id, credit_id, baseinfo, data_source, partners, employees, branches}}. */
	String creditDetail(String id, String creditId) throws JSONException {
		JSONObject c = store.find("cm_credits", "id", id);
		if (c == null && creditId.length() > 0) {
			c = store.find("cm_credits", "credit_id", creditId);
		}
		if (c == null) {
			return BackendServer.fail("未找到工商信息");
		}
		JSONObject base = new JSONObject();
		for (String key : new String[] { "name", "status", "oper_name", "regist_capi", "start_date", "end_date",
				"econ_kind", "scope", "addresses", "belong_org", "zip_code", "websites", "telephone" }) {
			base.put(key, c.optString(key));
		}
		JSONObject data = new JSONObject().put("id", c.optString("id")).put("credit_id", c.optString("credit_id"))
				.put("baseinfo", base)
				.put("data_source", new JSONObject().put("des", "企业信用信息").put("keyword", c.optString("name")).put("url", ""))
				.put("partners", c.optJSONArray("partners") == null ? new JSONArray() : c.optJSONArray("partners"))
				.put("employees", c.optJSONArray("employees") == null ? new JSONArray() : c.optJSONArray("employees"))
				.put("branches", c.optJSONArray("branches") == null ? new JSONArray() : c.optJSONArray("branches"));
		return new JSONObject().put("code", "1").put("message", "").put("credit_data", data).toString();
	}

	/** The provinces the registry search can be narrowed to: [{name, short_code}]. */
	JSONArray provinces() throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject p : store.list("cm_provinces")) {
			out.put(new JSONObject().put("name", p.optString("name")).put("short_code", p.optString("short_code")));
		}
		return out;
	}

	// ------------------------------------------------------------------ photo, map, filter fields, assets

	/** Keeps the photo (part imgUpload) of the customer param.cmId: the detail's cmPhoto is its address. */
	String savePhoto(Request r) throws Exception {
		String cmId = r.param("param.cmId", "");
		Request.Part part = r.part("imgUpload");
		if (store.find("customers", "id", cmId) == null || part == null || part.data.length == 0) {
			return BackendServer.fail("头像上传失败");
		}
		JSONObject p = store.find("cm_profiles", "id", cmId);
		if (p == null) {
			p = new JSONObject().put("id", cmId);
		}
		java.io.File file = new java.io.File(server.files(), "cm_photos/" + cmId + "_" + new java.io.File(part.fileName).getName());
		file.getParentFile().mkdirs();
		java.nio.file.Files.write(file.toPath(), part.data);
		p.put("photo", server.baseUrl() + FileRoutes.IMAGES_PATH + "cm_photos/" + file.getName());
		store.save("cm_profiles", p);
		return BackendServer.reply("1", "", new JSONObject().put("url", p.getString("photo")));
	}

	/** The levels of a customer's area on the map: its province, city and district codes. */
	static final String[] AREA_LEVELS = { "mss_province", "mss_city", "mss_area" };

	/**
	 * The customers the map shows (param.tradeType; the map filter's param.managerIds,
	 * param.type_id, param.district_id): those with a place, each with its area codes (as its form
	 * saved them, else as its profile has them).
	 */
	List<JSONObject> onMap(Request r) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : customers(r)) {
			JSONObject p = store.find("cm_profiles", "id", o.optString("id"));
			JSONObject values = new JSONObject(p == null ? "{}" : p.optString("values", "{}"));
			if (o.optString("location").contains(",") && among(r.param("param.tradeType", ""), o.optString("trade_type"))
					&& among(r.param("param.managerIds", ""), o.optString("manager_id"))
					&& among(r.param("param.type_id", ""), o.optString("type_id"))
					&& among(r.param("param.district_id", ""), o.optString("district_id"))) {
				for (String level : AREA_LEVELS) {
					o.put(level, values.optString(level, p == null ? "" : p.optString(level)));
				}
				out.add(o);
			}
		}
		return out;
	}

	/** Whether the value is in the comma-separated list; an empty list takes every value. */
	static boolean among(String list, String value) {
		return list.length() == 0 || ("," + list + ",").contains("," + value + ",");
	}

	/**
	 * The customers counted by area (LocationTreeResponse): a node {code, count, location (the
	 * middle of their places), child (the same one level down)} for each area of the level.
	 */
	static JSONArray areas(List<JSONObject> customers, int level) throws JSONException {
		java.util.Map<String, List<JSONObject>> byArea = new java.util.LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject c : customers) {
			if (c.optString(AREA_LEVELS[level]).length() > 0) {
				byArea.computeIfAbsent(c.optString(AREA_LEVELS[level]), code -> new ArrayList<JSONObject>()).add(c);
			}
		}
		JSONArray out = new JSONArray();
		for (java.util.Map.Entry<String, List<JSONObject>> area : byArea.entrySet()) {
			JSONObject node = new JSONObject().put("code", area.getKey()).put("count", area.getValue().size())
					.put("location", middle(area.getValue()));
			out.put(level + 1 < AREA_LEVELS.length ? node.put("child", areas(area.getValue(), level + 1)) : node);
		}
		return out;
	}

	/** The middle of the customers' places, "lat,lon". */
	static String middle(List<JSONObject> customers) {
		double lat = 0;
		double lon = 0;
		for (JSONObject c : customers) {
			String[] at = c.optString("location").split(",");
			lat += Double.parseDouble(at[0]) / customers.size();
			lon += Double.parseDouble(at[1]) / customers.size();
		}
		return lat + "," + lon;
	}

	/** The middle of the places of the customers in the area param.mss_code: {location_lat, location_lon}. */
	String areaMiddle(Request r) throws JSONException {
		List<JSONObject> inArea = new ArrayList<JSONObject>();
		for (JSONObject c : onMap(r)) {
			for (String level : AREA_LEVELS) {
				if (c.optString(level).equals(r.param("param.mss_code", "")) && !inArea.contains(c)) {
					inArea.add(c);
				}
			}
		}
		if (inArea.isEmpty()) {
			return BackendServer.fail("该区域没有客户");
		}
		String[] at = middle(inArea).split(",");
		return BackendServer.ok(new JSONObject().put("location_lat", at[0]).put("location_lon", at[1]));
	}

	/** The customers whose place lies between the map's corners (param.top_right_location, param.bottom_left_location: "lat,lon"). */
	String inCorners(Request r) throws JSONException {
		String[] ne = r.param("param.top_right_location", "").split(",");
		String[] sw = r.param("param.bottom_left_location", "").split(",");
		JSONArray out = new JSONArray();
		for (JSONObject c : onMap(r)) {
			String[] at = c.optString("location").split(",");
			double lat = Double.parseDouble(at[0]);
			double lon = Double.parseDouble(at[1]);
			if (ne.length == 2 && sw.length == 2 && lat <= Double.parseDouble(ne[0]) && lat >= Double.parseDouble(sw[0])
					&& lon <= Double.parseDouble(ne[1]) && lon >= Double.parseDouble(sw[1])) {
				out.put(c);
			}
		}
		return BackendServer.ok(out);
	}

	/** The user's filter setting is kept per trade type. */
	String settingKey(Request r) {
		return server.user(r).optString("id") + "/" + r.param("tradeType", "");
	}

	/** The filter's fields (FieldSelectionResponse): {selected_fields, unselect_fields}. */
	String filterSetting(Request r) throws JSONException {
		return BackendServer.ok(new JSONObject().put("selected_fields", filterFields(r, true))
				.put("unselect_fields", filterFields(r, false)));
	}

	/** Keeps the fields the user chose for the filter (strCodes, comma-separated). */
	String saveFilterSetting(Request r) throws JSONException {
		if (r.param("strCodes", "").length() == 0) {
			return BackendServer.fail("请选择筛选项");
		}
		JSONObject setting = store.find("cm_query_settings", "key", settingKey(r));
		store.save("cm_query_settings", (setting == null ? new JSONObject().put("key", settingKey(r)) : setting)
				.put("codes", r.param("strCodes")));
		return BackendServer.reply("1", "保存成功", null);
	}

	/** Whether an asset of this type (cm_asset_types, by its name) stands at the customer. */
	boolean hasAsset(String cmId, String typeId) {
		JSONObject type = store.find("cm_asset_types", "id", typeId);
		for (JSONObject a : store.findAll("std_assets", "cus_id", cmId)) {
			if (type != null && type.optString("name").equals(a.optString("asset_type"))) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ offline data

	/** Which parts changed since the versions sent: {"cm":"1"|"0", …}, plain (not wrapped). */
	String cacheCheck(Request r) throws JSONException {
		String stamp = version();
		JSONObject flags = new JSONObject();
		for (String part : new String[] { "cm", "dept", "emp", "linkman", "pd" }) {
			flags.put(part, stamp.equals(r.param("clientVer." + part, "")) ? "0" : "1");
		}
		return flags.toString();
	}

	/** The data version: changes whenever customers, contacts, districts, types or products change. */
	String version() {
		return String.valueOf((store.list("customers").toString() + store.list("cm_profiles")
				+ store.list("cm_linkmen") + store.list("cm_districts") + store.list("cm_types")
				+ store.list("departments") + store.list("employees") + store.list("products")
				+ store.list("product_categories")).hashCode() & 0x7fffffff);
	}

	/** The offline data file: sections #table#showtime#version, #clear, #insert#n rows, #end. */
	String cacheData(Request r) throws JSONException {
		String v = version();
		StringBuilder sb = new StringBuilder();
		List<String> rows = new ArrayList<String>();
		// is_self: the user's own department and those under it, and the people in them (the
		// user's own scope, which the SELF pickers list)
		String self = server.user(r).optString("id");
		List<String> own = new ArrayList<String>();
		own.add(server.user(r).optString("dept_id"));
		for (int grew = 1; grew > 0;) {
			grew = 0;
			for (JSONObject d : store.list("departments")) {
				if (own.contains(d.optString("parent_id")) && !own.contains(d.optString("id"))) {
					own.add(d.optString("id"));
					grew++;
				}
			}
		}
		for (JSONObject d : store.list("departments")) {
			// the root's parent is "-1", as the app climbs to it
			String parent = d.optString("parent_id").length() == 0 ? "-1" : d.optString("parent_id");
			rows.add(join(d.optString("id"), d.optString("id"), d.optString("name"), parent, "0",
					own.contains(d.optString("id")) ? "1" : "0"));
		}
		section(sb, "dept", v, rows);
		rows.clear();
		for (JSONObject e : store.list("employees")) {
			boolean mine = self.equals(e.optString("id")) || own.contains(e.optString("dept_id"));
			rows.add(join(e.optString("id"), e.optString("name"), e.optString("name_spell", e.optString("name")), e.optString("mobile"), "",
					e.optString("email"), e.optString("dept_id"), "", e.optString("position"), e.optString("sex"), "",
					e.optString("account"), mine ? "1" : "0", "", "1", "1"));
		}
		section(sb, "emp", v, rows);
		rows.clear();
		for (JSONObject t : store.list("cm_types")) {
			rows.add(join(t.optString("id"), t.optString("name"), "", t.optString("parent_id"), t.optString("trade_type"), "0"));
		}
		section(sb, "cmtype", v, rows);
		rows.clear();
		for (JSONObject d : store.list("cm_districts")) {
			rows.add(join(d.optString("id"), d.optString("name"), d.optString("parent_id"), d.optString("department_id"),
					d.optString("code"), d.optString("level")));
		}
		section(sb, "cmdist", v, rows);
		rows.clear();
		for (JSONObject c : store.list("customers")) {
			JSONObject o = customer(c);
			String loc = o.optString("location");
			String[] ll = loc.split(",");
			rows.add(join(o.optString("id"), o.optString("trade_type"), o.optString("code"), o.optString("name"),
					o.optString("py"), o.optString("addr"), o.optString("type_id"), o.optString("district_id"), loc,
					ll.length > 1 ? ll[1] : "", ll.length > 1 ? ll[0] : "", o.optString("linkman"),
					o.optString("cooperate_status"), o.optString("approval_status"), o.optString("addr")));
		}
		section(sb, "cm", v, rows);
		rows.clear();
		for (JSONObject l : store.list("cm_linkmen")) {
			JSONObject c = store.find("customers", "id", l.optString("cm_id"));
			// sex as the contact screens read it: "M" a man, "F" a woman
			String sex = "男".equals(l.optString("sex")) ? "M" : "女".equals(l.optString("sex")) ? "F" : l.optString("sex");
			rows.add(join(l.optString("id"), l.optString("cm_id"), c == null ? "" : c.optString("name"),
					sex, l.optString("birthday"), l.optString("qq"), l.optString("wechat"),
					l.optString("job"), l.optString("mobile"), l.optString("name"), l.optString("telephone"),
					l.optString("office_phone"), l.optString("fax"), l.optString("email"), l.optString("remark"),
					l.optString("name_py"), l.optString("name_py"), l.optString("is_main", "0")));
		}
		section(sb, "linkman", v, rows);
		sb.append(ProductRoutes.offlineData(store, v));
		return sb.toString();
	}

	static void section(StringBuilder sb, String table, String version, List<String> rows) {
		sb.append('#').append(table).append('#').append(version).append('#').append(version).append('\n');
		sb.append("#clear\n");
		if (!rows.isEmpty()) {
			sb.append("#insert#").append(rows.size()).append('\n');
			for (String row : rows) {
				sb.append(row).append('\n');
			}
		}
		sb.append("#end\n");
	}


	static String join(String... fields) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				sb.append("@=@");
			}
			sb.append(fields[i] == null ? "" : fields[i].replace("\n", " "));
		}
		return sb.toString();
	}
}
