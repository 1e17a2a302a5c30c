/*
 * Stand-in for the app's own server, which can't be had: the paths of van sales
 * (lightapp/chexiao), served by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Seeded: "cx_cars" (a car bound to an employee, its warehouses), "cx_car_stocks" (what is on the
 * van), "cx_distributions" (delivery schedules with their products), "cx_accounts" (payment
 * accounts), "cx_fee_types", "cx_exchange_activities", "cx_business_types"; products and customers come from "products"
 * and "customers". Saved as the app posts them: pick-ups in "transfer_orders" (type 1, to the car), "cx_returns", "cx_plates",
 * "cx_inventories", "cx_sales", "cx_fees", "cx_exchanges", "cx_vouchers". The replies carry
 * code/message at the top level, as the chexiao parsers read them.
 */
public class VanSalesRoutes implements Routes {

	static final String V2 = "/app/esss/carsale/client/v2/";
	static final String V3 = "/app/esss/carsale/client/v3/";
	private static final int PAGE_SIZE = 20;
	/** Pick-ups are kept with the transfer orders (type 1), where the pick-up list reads them. */
	private static final String PICKUPS = "transfer_orders";

	@Override
	public void register(final BackendServer server) {
		final Store store = server.store();

		// ---- car, warehouses, stock ----
		server.on(V2 + "huoQuTiHuoOrHuiKuShenQingParam.action", r -> {
			JSONObject car = carOf(server, r);
			if (car == null) {
				return top("2", "没有绑定车辆").toString();
			}
			JSONObject out = carReply(car);
			boolean pickUp = "0".equals(r.param("conditions.viewRight", "0"));
			out.put("is_has_approve_pick_up", pending(store, PICKUPS, car) ? "1" : "0");
			out.put("is_has_approve_back", pending(store, "cx_returns", car) ? "1" : "0");
			out.put("is_has_dist_sched", pickUp && !store.findAll("cx_distributions", "car_id", car.getString("id")).isEmpty() ? "1" : "0");
			JSONArray houses = new JSONArray();
			JSONArray ids = car.optJSONArray("storehouse_ids");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject h = store.find("storehouses", "id", ids.getString(i));
				if (h != null) {
					houses.put(new JSONObject().put("id", h.getString("id")).put("name", h.optString("name"))
							.put("type", "1").put("is_locked", h.optString("is_locked", "0")));
				}
			}
			out.put("store_houses", houses);
			return out.toString();
		});
		server.on(V2 + "huoQuCheLiangKuCun.action", r -> {
			JSONObject car = carOf(server, r);
			if (car == null) {
				return top("2", "没有绑定车辆").toString();
			}
			JSONObject out = carReply(car);
			JSONArray datas = new JSONArray();
			for (JSONObject s : store.findAll("cx_car_stocks", "car_id", car.getString("id"))) {
				datas.put(new JSONObject().put("prod_id", s.getString("prod_id"))
						.put("enable_num", s.optString("enable_num", "0")).put("return_num", s.optString("return_num", "0"))
						.put("change_num", s.optString("change_num", "0")));
			}
			out.put("datas", datas);
			return out.toString();
		});

		// ---- pick-up requests and their summary ----
		server.on(V3 + "queryCarDistSched.do", r -> {
			JSONObject car = store.find("cx_cars", "id", r.param("carId", ""));
			if (car == null) {
				return top("0", "车辆不存在").toString();
			}
			JSONArray data = new JSONArray();
			JSONArray ids = car.optJSONArray("storehouse_ids");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				String houseId = ids.getString(i);
				JSONObject house = store.find("storehouses", "id", houseId);
				JSONArray prods = new JSONArray();
				for (JSONObject d : store.findAll("cx_distributions", "car_id", car.getString("id"))) {
					if (!houseId.equals(d.optString("storehouse")) || "1".equals(d.optString("distribute_status"))) {
						continue;
					}
					JSONArray lines = d.optJSONArray("prods");
					for (int j = 0; lines != null && j < lines.length(); j++) {
						addTo(prods, lines.getJSONObject(j));
					}
				}
				if (prods.length() > 0) {
					data.put(new JSONObject().put("storehouse", houseId)
							.put("storehouse_name", house == null ? "" : house.optString("name")).put("prods", prods));
				}
			}
			return top("1", "").put("data", data).toString();
		});
		server.on(V2 + "baoCunTiHuoShenQingZd.action", r -> {
			JSONArray list = new JSONArray(r.param("data.dataList", "[]"));
			if (list.length() == 0) {
				return top("0", "没有提货商品").toString();
			}
			if (!store.findAll(PICKUPS, "token", r.param("data.token", "")).isEmpty()) {
				return top("1", "已保存").toString();
			}
			// a pick-up is a transfer of type 1 from the warehouse to the car, listed and opened
			// through the transfer paths
			JSONObject user = server.user(r);
			for (int i = 0; i < list.length(); i++) {
				JSONObject bill = list.getJSONObject(i);
				JSONArray prods = new JSONArray();
				JSONArray products = bill.optJSONArray("products");
				for (int j = 0; products != null && j < products.length(); j++) {
					JSONObject p = products.getJSONObject(j);
					prods.put(new JSONObject().put("prod_id", p.optString("id")).put("num", p.optString("num"))
							.put("input_unit", p.optString("input_unit")));
				}
				long now = System.currentTimeMillis();
				JSONObject o = new JSONObject().put("code", "TH" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now)) + store.newId())
						.put("type", "1").put("car_id", bill.optString("car_id")).put("from_storehouse_id", bill.optString("store_house_id"))
						.put("to_storehouse_id", bill.optString("car_id")).put("emp", user.optString("id"))
						.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now)))
						.put("remark", "").put("token", r.param("data.token", "")).put("submit_name", user.optString("name"))
						.put("submit_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now)))
						.put("modify_time", BackendServer.formatTime(now)).put("confirm_status", "0").put("is_enable", "1")
						.put("prods", prods);
				store.save(PICKUPS, o);
			}
			return top("1", "保存成功").toString();
		});

		// ---- returns to the depot ----
		server.on(V2 + "baoCunHuiKuShenQing.action", r -> {
			JSONArray prods = new JSONArray(r.param("data.products", "[]"));
			if (prods.length() == 0) {
				return top("0", "没有回库商品").toString();
			}
			if (!store.findAll("cx_returns", "token", r.param("data.token", "")).isEmpty()) {
				return top("1", "已保存").toString();
			}
			JSONObject user = server.user(r);
			JSONObject bill = new JSONObject().put("token", r.param("data.token", ""))
					.put("car_id", r.param("data.car_id", "")).put("store_house_id", r.param("data.store_house_id", ""))
					.put("products", prods).put("submit_id", user.optString("id")).put("submit_name", user.optString("name"))
					.put("submit_time", BackendServer.formatTime(System.currentTimeMillis())).put("confirm_status", "0");
			store.save("cx_returns", bill);
			return top("1", "保存成功").toString();
		});

		// ---- loading photos ----
		server.on(V2 + "huoQuZhuangChePaiZhaoParam.action", r -> {
			JSONObject car = carOf(server, r);
			if (car == null) {
				return top("2", "没有绑定车辆").toString();
			}
			return carReply(car).put("upload_dir", "carsale").toString();
		});
		server.on(V2 + "baoCunZhuangChePaiZhao.action", r -> {
			if (r.param("data.pictures", "").length() == 0) {
				return top("0", "请拍照").toString();
			}
			if (!store.findAll("cx_plates", "token", r.param("data.token", "")).isEmpty()) {
				return top("1", "已保存").toString();
			}
			JSONObject car = store.find("cx_cars", "id", r.param("data.car_id", ""));
			JSONObject user = server.user(r);
			long now = System.currentTimeMillis();
			store.save("cx_plates", new JSONObject().put("token", r.param("data.token", ""))
					.put("car_no", car == null ? "" : car.optString("car_no")).put("pictures", r.param("data.pictures", ""))
					.put("location_a", r.param("data.locationStr", "")).put("location_c", r.param("data.location_type", ""))
					.put("remark", r.param("data.remark", "")).put("submit_id", user.optString("id"))
					.put("submit_name", user.optString("name")).put("submit_date", day(now))
					.put("submit_time", BackendServer.formatTime(now)));
			return top("1", "保存成功").toString();
		});
		server.on(V2 + "huoQuZhuangChePaiZhaoRecords.action", r -> {
			List<JSONObject> found = filter(store.list("cx_plates"), r);
			return pageReply(found, r, "datas");
		});

		// ---- stock count ----
		server.on(V2 + "huoQuCheLiangPanDianParam.action", r -> {
			JSONObject car = carOf(server, r);
			if (car == null) {
				return top("2", "没有绑定车辆").toString();
			}
			JSONObject out = carReply(car);
			out.put("is_has_approve_pick_up", pending(store, PICKUPS, car) ? "1" : "0");
			out.put("is_has_approve_back", pending(store, "cx_returns", car) ? "1" : "0");
			boolean counting = false;
			for (JSONObject c : store.findAll("cx_inventories", "car_id", car.getString("id"))) {
				counting |= "0".equals(c.optString("status"));
			}
			out.put("is_has_approve_inventory", counting ? "1" : "0");
			return out.toString();
		});
		server.on(V2 + "baoCunCheLiangPanDian.action", r -> {
			JSONObject car = store.find("cx_cars", "id", r.param("data.car_id", ""));
			if (car == null) {
				return top("0", "车辆不存在").toString();
			}
			JSONObject user = server.user(r);
			long now = System.currentTimeMillis();
			JSONObject count = new JSONObject().put("token", r.param("data.token", "")).put("car_id", car.getString("id"))
					.put("car_no", car.optString("car_no")).put("date", r.param("data.date", day(now)))
					.put("remarks", r.param("data.remark", "")).put("prods", new JSONArray(r.param("data.prods", "[]")))
					.put("return_prods", new JSONArray(r.param("data.return_prods", "[]")))
					.put("change_prods", new JSONArray(r.param("data.change_prods", "[]")))
					.put("status", "0").put("submit_id", user.optString("id")).put("emp_name", user.optString("name"))
					.put("submit_emp", user.optString("name")).put("submit_date", day(now))
					.put("submit_time", BackendServer.formatTime(now)).put("modify_time", String.valueOf(now));
			JSONObject same = store.find("cx_inventories", "token", count.getString("token"));
			if (same == null) {
				store.save("cx_inventories", count);
				same = count;
			}
			return top("1", "保存成功").put("id", same.getString("id")).toString();
		});
		server.on(V2 + "huoQuCheLiangPanDianJiLu.action", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : filter(store.list("cx_inventories"), r)) {
				if (r.param("conditions.status", "").length() == 0 || r.param("conditions.status").equals(c.optString("status"))) {
					found.add(new JSONObject(c.toString()).put("inventory_id", c.getString("id")));
				}
			}
			return pageReply(found, r, "datas");
		});
		server.on(V2 + "huoQuCheLiangPanDianJiLuById.action", r -> {
			JSONObject c = store.find("cx_inventories", "id", r.param("conditions.id", ""));
			if (c == null) {
				return top("0", "盘点记录不存在").toString();
			}
			return top("1", "").put("cur_date_time", BackendServer.formatTime(System.currentTimeMillis()))
					.put("data", c).toString();
		});
		server.on(V2 + "shenPiCheLiangPanDian.action", r -> setStatus(server, store, "cx_inventories", r, "1"));
		server.on(V2 + "zuoFeiCheLiangPanDian.action", r -> setStatus(server, store, "cx_inventories", r, "2"));

		// ---- sales slips and their payment ----
		server.on(V2 + "huoQuZhangHuXinXi.action", r -> {
			JSONArray datas = Store.array(store.list("cx_accounts"));
			return top("1", "").put("default_account_id", "10").put("default_account_name", "现金")
					.put("default_amount", "0").put("datas", datas).toString();
		});
		server.on(V3 + "getCanUseBalanceByCmId.do", r -> {
			double balance = 0;
			for (JSONObject s : store.findAll("cx_sales", "cm_id", r.param("cmId", ""))) {
				balance -= s.optDouble("use_balance_amount", 0);
			}
			return top("1", "").put("data", new JSONObject().put("cm_id", r.param("cmId", ""))
					.put("amount", String.valueOf(Math.max(balance, 0))).put("modify_time_str", String.valueOf(System.currentTimeMillis())))
					.toString();
		});
		server.on(V2 + "baoCunXiaoShouDan.action", r -> {
			JSONArray sale = new JSONArray(r.param("data.saleProducts", "[]"));
			JSONArray ret = new JSONArray(r.param("data.returnProducts", "[]"));
			if (sale.length() + ret.length() + new JSONArray(r.param("data.changeProducts", "[]")).length() == 0) {
				return top("0", "请选择商品").toString();
			}
			JSONObject cm = store.find("customers", "id", r.param("data.cm_id", ""));
			if (cm == null) {
				return top("0", "客户不存在").toString();
			}
			JSONObject same = store.find("cx_sales", "token", r.param("data.token", ""));
			if (same != null) {
				return top("1", "已保存").put("id", same.getString("id")).put("receive_id", same.optString("receive_id")).toString();
			}
			JSONObject user = server.user(r);
			JSONObject car = carOf(server, r);
			long now = System.currentTimeMillis();
			JSONObject slip = new JSONObject();
			for (String k : new String[] {"token", "cm_id", "total_amount", "discount_amount", "deal_amount", "receive_amount",
					"debt_amount", "remark", "account", "emp_id", "visit_implement_id", "use_balance_amount"}) {
				slip.put(k, r.param("data." + k, ""));
			}
			slip.put("saleProds", sale).put("returnProds", ret)
					.put("changeProds", new JSONArray(r.param("data.changeProducts", "[]")))
					.put("backProds", new JSONArray(r.param("data.backProducts", "[]")));
			slip.put("cm_name", cm.optString("name")).put("cm_tel", cm.optString("mobile"))
					.put("car_no", car == null ? "" : car.optString("car_no")).put("submit_id", user.optString("id"))
					.put("submit_name", user.optString("name")).put("mobile", user.optString("mobile"))
					.put("submit_date", day(now)).put("submit_time", BackendServer.formatTime(now))
					.put("modify_time", String.valueOf(now)).put("is_enable", "1").put("hc_status", "0");
			double received = num(slip.optString("receive_amount"));
			slip.put("write_off_amount", String.valueOf(received));
			slip.put("un_write_off_amount", String.valueOf(num(slip.optString("deal_amount")) - received));
			slip.put("write_off_status", num(slip.optString("un_write_off_amount")) <= 0 ? "1" : "0");
			store.save("cx_sales", slip);
			slip.put("sale_no", "XS" + slip.getString("id")).put("id_str", slip.getString("id"));
			if (received > 0) {
				JSONObject receipt = new JSONObject().put("bill_id", slip.getString("id")).put("bill_type", "1")
						.put("billamount", String.valueOf(received)).put("pay_type", slip.optString("account"))
						.put("receivetime", BackendServer.formatTime(now));
				store.save("cx_receipts", receipt);
				receipt.put("receiveno", "SK" + receipt.getString("id"));
				slip.put("receive_id", receipt.getString("id"));
			}
			return top("1", "保存成功").put("id", slip.getString("id")).put("receive_id", slip.optString("receive_id")).toString();
		});
		server.on(V2 + "huoQuXiaoShouDanRecords.action", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject s : filter(store.list("cx_sales"), r)) {
				if (match(s, "cm_id", r.param("conditions.cmId")) && contains(s, "sale_no", r.param("conditions.saleNo"))
						&& contains(s, "remark", r.param("conditions.remark"))
						&& match(s, "visit_implement_id", r.param("conditions.visit_implement_id"))) {
					found.add(s);
				}
			}
			return pageReply(found, r, "datas");
		});
		server.on(V2 + "huoQuDanTiaoXiaoShouDan.action", r -> {
			JSONObject s = store.find("cx_sales", "id", r.param("conditions.id", r.param("data.id", "")));
			if (s == null) {
				return top("0", "销售单不存在").toString();
			}
			return top("1", "").put("cur_date_time", BackendServer.formatTime(System.currentTimeMillis()))
					.put("data", slipDetail(store, s).put("is_show_cancel", "1".equals(s.optString("is_enable")) ? "1" : "0"))
					.toString();
		});
		server.on(V2 + "zuoFeiXiaoShouDan.action", r -> {
			JSONObject s = store.find("cx_sales", "id", r.param("data.id", ""));
			if (s == null) {
				return top("0", "销售单不存在").toString();
			}
			if (!"1".equals(s.optString("is_enable"))) {
				return top("0", "销售单已作废").toString();
			}
			s.put("is_enable", "0");
			store.save("cx_sales", s);
			return top("1", "作废成功").toString();
		});
		server.on(V3 + "listReceiviableHistory.do", r -> {
			JSONArray data = Store.array(store.findAll("cx_receipts", "bill_id", r.param("billId", "")));
			return top("1", "").put("data", data).toString();
		});

		// ---- deliveries ----
		server.on(V3 + "listDistributeSchedule.do", r -> {
			JSONObject car = carOf(server, r);
			JSONArray data = new JSONArray();
			String key = r.param("skey", "");
			int waiting = 0;
			int delivered = 0;
			for (JSONObject d : car == null ? Collections.<JSONObject>emptyList()
					: store.findAll("cx_distributions", "car_id", car.getString("id"))) {
				if ((key.length() == 0 || d.optString("cm_name").contains(key) || d.optString("bill_no").contains(key))
						&& (r.param("date", "").length() == 0 || d.optString("plan_distribute_date").startsWith(r.param("date")))) {
					// metres from the phone (latlng) to the customer's stored place; none when either is unknown
					JSONObject place = store.find("cm_profiles", "id", d.optString("cm_id"));
					double metres = CustomerRoutes.distance(r.param("latlng", ""), place == null ? "" : place.optString("location"));
					data.put(new JSONObject(d.toString()).put("emp_name", car.optString("emp_name"))
							.put("distance", metres < 0 ? null : String.valueOf((int) metres)));
					waiting += "0".equals(d.optString("distribute_status")) ? 1 : 0;
					delivered += "1".equals(d.optString("distribute_status")) ? 1 : 0;
				}
			}
			return top("1", "").put("data", data).put("waiting_distribute_num", String.valueOf(waiting))
					.put("has_distribute_num", String.valueOf(delivered)).toString();
		});
		server.on(V3 + "listConfirmDistributeSchedule.do", r -> {
			JSONArray data = new JSONArray();
			for (JSONObject d : store.list("cx_distributions")) {
				if (match(d, "cm_id", r.param("cmId")) && match(d, "distribute_status", r.param("distribute_status"))) {
					data.put(new JSONObject(d.toString()).put("amount", d.optString("total_amount")));
				}
			}
			return top("1", "").put("data", data).toString();
		});
		server.on(V3 + "getDistributeScheduleById.do", r -> {
			JSONObject d = store.find("cx_distributions", "id", r.param("id", ""));
			if (d == null) {
				return top("0", "配送单不存在").toString();
			}
			JSONObject out = new JSONObject(d.toString());
			// DistributeScheduleDetailResponse reads cur_sys_time inside data (is the delivery today's?)
			out.put("emp_id", server.user(r).optString("id")).put("cur_sys_time", BackendServer.formatTime(System.currentTimeMillis()));
			return top("1", "").put("data", out).toString();
		});
		server.on(V3 + "confirmDistributeSchedule.do", r -> {
			JSONObject d = store.find("cx_distributions", "id", r.param("id", ""));
			if (d == null) {
				return top("0", "配送单不存在").toString();
			}
			if ("1".equals(d.optString("distribute_status"))) {
				return top("0", "配送单已确认").toString();
			}
			JSONArray sent = new JSONArray(r.param("prods", "[]"));
			JSONArray lines = d.optJSONArray("prods");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				for (int j = 0; j < sent.length(); j++) {
					if (line.optString("detail_id").equals(sent.getJSONObject(j).optString("detail_id"))) {
						line.put("num", sent.getJSONObject(j).optString("num", line.optString("num")));
					}
				}
			}
			d.put("distribute_status", "1").put("real_distribute_time", BackendServer.formatTime(System.currentTimeMillis()));
			store.save("cx_distributions", d);
			return top("1", "确认成功").toString();
		});

		// ---- payables: fees ----
		server.on(V2 + "huoQuDuiFuFeiYongLeiXing.action", r -> top("1", "").put("datas", Store.array(store.list("cx_fee_types"))).toString());
		server.on(V2 + "baoCunDuiFuFeiYong.action", r -> {
			JSONObject cm = store.find("customers", "id", r.param("data.cm_id", r.param("data.contact_entity_id", "")));
			if (num(r.param("data.amount", "0")) <= 0) {
				return top("0", "请输入兑付金额").toString();
			}
			JSONObject same = store.find("cx_fees", "token", r.param("data.token", ""));
			if (same != null) {
				return top("1", "已保存").put("id", same.getString("id")).toString();
			}
			JSONObject user = server.user(r);
			long now = System.currentTimeMillis();
			JSONObject type = store.find("cx_fee_types", "id", r.param("data.type", r.param("data.type_id", "")));
			JSONObject fee = new JSONObject();
			for (java.util.Map.Entry<String, String> e : r.form.entrySet()) {
				if (e.getKey().startsWith("data.")) {
					fee.put(e.getKey().substring(5), e.getValue());
				}
			}
			fee.put("contact_entity_name", cm == null ? r.param("data.cm_name", "") : cm.optString("name"))
					.put("type_name", type == null ? "" : type.optString("name")).put("emp_name", user.optString("name"))
					.put("creator_name", user.optString("name")).put("submit_id", user.optString("id"))
					.put("date", day(now)).put("create_time", BackendServer.formatTime(now))
					.put("modify_time", String.valueOf(now)).put("confirm_status", "0");
			store.save("cx_fees", fee);
			fee.put("code", "DF" + fee.getString("id"));
			return top("1", "保存成功").put("id", fee.getString("id")).toString();
		});
		server.on(V2 + "huoQuDuiFuFeiYongJiLu.action", r -> pageReply(filter(store.list("cx_fees"), r), r, "datas"));
		server.on(V2 + "huoQuDuiFuFeiYongById.action", r -> {
			JSONObject fee = store.find("cx_fees", "id", r.param("conditions.id", ""));
			return fee == null ? top("0", "兑付记录不存在").toString() : top("1", "").put("data", fee).toString();
		});

		// ---- payables: goods and coupons ----
		server.on(V3 + "getExchangePdActivity.do", r -> top("1", "").put("data", new JSONObject().put("rows", Store.array(store.list("cx_exchange_activities")))).toString());
		server.on(V2 + "goCarExchangeProductBasEdit.action", r -> {
			// the business types, as MetadataListResponse reads them: the "#" list of the business_id field
			List<String> types = new ArrayList<String>();
			for (JSONObject t : store.list("cx_business_types")) {
				types.add(t.optString("name"));
			}
			return top("1", "").put("metadata", new JSONArray().put(new JSONObject().put("code", "business_id").put("name", "业务类型")
					.put("component", new JSONObject()).put("extParam", new JSONObject().put("selectItem", String.join("#", types))))).toString();
		});
		server.on(V3 + "saveExchangeProducts.do", r -> saveExchange(server, store, r));
		server.on(V2 + "saveCarExchangeProductBas.action", r -> saveExchange(server, store, r));
		server.on(V2 + "queryCarExchangeProductBas.action", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject e : filter(store.list("cx_exchanges"), r)) {
				rows.add(new JSONObject().put("id", e.getString("id")).put("no", "DH" + e.getString("id"))
						.put("cmname", e.optString("cm_name")).put("businesstype", e.optString("business_type"))
						.put("prodname", e.optString("prod_name")).put("date", e.optString("submit_date"))
						.put("submitname", e.optString("submit_name")).put("status", e.optString("status"))
						.put("hc_status", e.optString("hc_status", "0")));
			}
			JSONObject out = new JSONObject(pageReply(rows, r, "datas"));
			return out.put("num", String.valueOf(rows.size())).put("count", rows.size()).toString();
		});
		server.on(V2 + "carExchangeProductBasDetail.action", r -> {
			JSONObject e = store.find("cx_exchanges", "id", r.param("data.id", ""));
			if (e == null) {
				return top("0", "兑付记录不存在").toString();
			}
			JSONArray data = new JSONArray();
			data.put(new JSONObject().put("name", "ID").put("code", "id").put("value", e.getString("id")));
			for (String k : new String[] {"cm_name", "prod_name", "num", "remark", "submit_name", "submit_time"}) {
				data.put(new JSONObject().put("name", k).put("code", k).put("value", e.optString(k)));
			}
			return top("1", "").put("modifytimestr", e.optString("modify_time")).put("needVerify", "0".equals(e.optString("status")) ? "Y" : "N")
					.put("data", data).toString();
		});
		server.on(V2 + "confirmExchange.action", r -> {
			JSONObject e = store.find("cx_exchanges", "id", r.param("data.id", ""));
			if (e == null) {
				return top("0", "兑付记录不存在").toString();
			}
			if (!e.optString("modify_time").equals(r.param("data.modifytimestr", ""))) {
				return top("0", "单据已被修改，请刷新").toString();
			}
			e.put("status", "1").put("modify_time", String.valueOf(System.currentTimeMillis()));
			store.save("cx_exchanges", e);
			return top("1", "审核成功").toString();
		});
		server.on(V2 + "baoCunJiangJuanDuiHuan.action", r -> {
			JSONArray products = new JSONArray(r.param("data.products", "[]"));
			if (products.length() == 0) {
				return top("0", "请选择兑换商品").toString();
			}
			JSONObject cm = store.find("customers", "id", r.param("data.cm_id", ""));
			JSONObject same = store.find("cx_vouchers", "token", r.param("data.token", ""));
			if (same != null) {
				return top("1", "已保存").put("id", same.getString("id")).toString();
			}
			JSONObject user = server.user(r);
			long now = System.currentTimeMillis();
			// the lines as the records and the detail list them: the product's name, spec and unit
			for (int i = 0; i < products.length(); i++) {
				JSONObject line = products.getJSONObject(i);
				JSONObject p = store.find("products", "id", line.optString("prod_id"));
				String unit = p == null ? "" : p.optString("unit");
				line.put("name", p == null ? "" : p.optString("name")).put("spec", p == null ? "" : p.optString("spec"))
						.put("name_spec", p == null ? "" : p.optString("name") + " " + p.optString("spec"))
						.put("input_unit_name", unit).put("num_unit", line.optString("num") + unit);
			}
			JSONObject v = new JSONObject().put("token", r.param("data.token", "")).put("cm_id", r.param("data.cm_id", ""))
					.put("cm_name", cm == null ? "" : cm.optString("name")).put("visit_implement_id", r.param("data.visit_implement_id", ""))
					.put("prods", products).put("submit_id", user.optString("id")).put("submit_name", user.optString("name"))
					.put("submit_date", day(now)).put("submit_time", BackendServer.formatTime(now)).put("confirm_status", "0")
					.put("is_enable", "1");
			JSONObject car = carOf(server, r);
			v.put("car_no", car == null ? "" : car.optString("car_no"));
			store.save("cx_vouchers", v);
			v.put("exchange_no", "JQ" + v.getString("id"));
			// the visit's step "奖券兑换" is done, with this redemption as its record
			JSONObject visit = store.find("visits", "id", r.param("data.visit_implement_id", ""));
			if (visit != null) {
				JSONObject done = visit.optJSONObject("functions_done");
				visit.put("functions_done", (done == null ? new JSONObject() : done).put("4857976283965262191", v.getString("id")));
			}
			return top("1", "保存成功").put("id", v.getString("id")).toString();
		});
		server.on(V2 + "huoQuJiangJuanRecords.action", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject v : filter(store.list("cx_vouchers"), r)) {
				if (match(v, "cm_id", r.param("conditions.cmId")) && match(v, "confirm_status", r.param("conditions.confirmStatus"))) {
					found.add(v);
				}
			}
			return pageReply(found, r, "datas");
		});
		server.on(V2 + "huoQuDanTiaoJiangJuan.action", r -> {
			JSONObject v = store.find("cx_vouchers", "id", r.param("conditions.id", r.param("data.id", "")));
			return v == null ? top("0", "兑换记录不存在").toString() : top("1", "").put("data", v).toString();
		});
		server.on(V2 + "huoQuXiaoShouLeiXing.action", r -> top("1", "").put("data", new JSONArray()
				.put(new JSONObject().put("id", "10").put("name", "正常").put("price_rate", "1"))).toString());
	}

	/**
	 * The slip as its detail reads it: each sale, return and exchange line (saved by its product's
	 * "id") with the product's id, name, spec, code and its unit's name.
	 */
	static JSONObject slipDetail(Store store, JSONObject slip) throws JSONException {
		JSONObject d = new JSONObject(slip.toString());
		for (String kind : new String[] {"sale", "return", "change"}) {
			JSONArray lines = d.optJSONArray(kind + "Prods");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				JSONObject p = store.find("products", "id", line.optString("id"));
				line.put("prod_id", line.optString("id"));
				if (p != null) {
					line.put("prod_name", p.optString("name")).put("spec", p.optString("spec")).put("code", p.optString("code"))
							.put("name_spec", p.optString("name") + " " + p.optString("spec")).put(kind + "_input_unit_name", p.optString("unit"));
				}
			}
		}
		return d;
	}

	/** The car bound to the employee the request acts for, or null. */
	static JSONObject carOf(BackendServer server, Request r) {
		return server.store().find("cx_cars", "emp_id", server.user(r).optString("id"));
	}

	static JSONObject carReply(JSONObject car) throws JSONException {
		return top("1", "").put("car_id", car.getString("id")).put("car_no", car.optString("car_no"));
	}

	static JSONObject top(String code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message);
	}

	/** A request of this car still waiting for approval. */
	static boolean pending(Store store, String name, JSONObject car) throws JSONException {
		for (JSONObject b : store.findAll(name, "car_id", car.getString("id"))) {
			if ("0".equals(b.optString("confirm_status"))) {
				return true;
			}
		}
		return false;
	}

	/** Adds a schedule line to the per-product totals of a storehouse. */
	static void addTo(JSONArray prods, JSONObject line) throws JSONException {
		for (int i = 0; i < prods.length(); i++) {
			JSONObject p = prods.getJSONObject(i);
			if (p.getString("product_id").equals(line.optString("prod_id")) && p.optString("input_unit").equals(line.optString("input_unit"))) {
				p.put("total_num", String.valueOf(num(p.optString("total_num")) + num(line.optString("num"))));
				return;
			}
		}
		prods.put(new JSONObject().put("product_id", line.optString("prod_id")).put("input_unit", line.optString("input_unit"))
				.put("input_unit_name", line.optString("input_unit_name")).put("total_num", line.optString("num")));
	}

	static String setStatus(BackendServer server, Store store, String name, Request r, String status) throws JSONException {
		JSONObject c = store.find(name, "id", r.param("data.id", ""));
		if (c == null) {
			return top("0", "记录不存在").toString();
		}
		if (!"0".equals(c.optString("status"))) {
			return top("0", "记录已处理").toString();
		}
		JSONObject user = server.user(r);
		c.put("status", status).put("confirm_emp_name", user.optString("name"))
				.put("confirm_time", BackendServer.formatTime(System.currentTimeMillis()))
				.put("modify_time", String.valueOf(System.currentTimeMillis()));
		store.save(name, c);
		return top("1", "操作成功").toString();
	}

	static String saveExchange(BackendServer server, Store store, Request r) throws JSONException {
		JSONObject user = server.user(r);
		// saveExchangeProducts.do sends its keys bare (token, cm_id, products), the form's save under data.
		String p = r.form.containsKey("products") ? "" : "data.";
		JSONObject same = store.find("cx_exchanges", "token", r.param(p + "token", ""));
		if (same != null) {
			return top("1", "已保存").put("id", same.getString("id")).toString();
		}
		JSONObject e = new JSONObject();
		for (java.util.Map.Entry<String, String> f : r.form.entrySet()) {
			if (f.getKey().startsWith(p)) {
				e.put(f.getKey().substring(p.length()), f.getValue());
			}
		}
		JSONObject line = e.has("products") ? e.put("products", new JSONArray(e.getString("products"))).getJSONArray("products").getJSONObject(0) : e;
		JSONObject prod = store.find("products", "id", line.optString("prod_id"));
		JSONObject type = store.find("cx_business_types", "id", line.optString("business_id"));
		e.put("prod_name", prod == null ? "" : prod.optString("name")).put("business_type", type == null ? line.optString("business_id") : type.optString("name"));
		JSONObject cm = store.find("customers", "id", e.optString("cm_id"));
		long now = System.currentTimeMillis();
		e.put("cm_name", cm == null ? e.optString("cm_name") : cm.optString("name")).put("submit_id", user.optString("id"))
				.put("submit_name", user.optString("name")).put("submit_date", day(now))
				.put("submit_time", BackendServer.formatTime(now)).put("modify_time", String.valueOf(now)).put("status", "0");
		store.save("cx_exchanges", e);
		return top("1", "保存成功").put("id", e.getString("id")).toString();
	}

	/** The records of the employee the request acts for, narrowed by car number and dates. */
	static List<JSONObject> filter(List<JSONObject> all, Request r) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String submitId = r.param("conditions.submitId", "");
		for (JSONObject o : all) {
			String day = o.optString("submit_date", o.optString("date"));
			if ((submitId.length() == 0 || submitId.equals(o.optString("submit_id")))
					&& contains(o, "car_no", r.param("conditions.carNo"))
					&& (r.param("conditions.startDate", "").length() == 0 || day.compareTo(r.param("conditions.startDate")) >= 0)
					&& (r.param("conditions.endDate", "").length() == 0 || day.compareTo(r.param("conditions.endDate")) <= 0)) {
				found.add(o);
			}
		}
		Collections.reverse(found);
		return found;
	}

	static String pageReply(List<JSONObject> found, Request r, String key) throws JSONException {
		int pageNo = r.intParam("conditions.curPage", r.intParam("conditions.page", 1));
		int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		return top("1", "").put("totalPage", pages).put("curPage", pageNo)
				.put("cur_date_time", BackendServer.formatTime(System.currentTimeMillis()))
				.put(key, Store.array(Store.page(found, pageNo, PAGE_SIZE))).toString();
	}

	static boolean match(JSONObject o, String key, String value) {
		return value == null || value.length() == 0 || value.equals(o.optString(key));
	}

	static boolean contains(JSONObject o, String key, String value) {
		return value == null || value.length() == 0 || o.optString(key).contains(value);
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}
}
