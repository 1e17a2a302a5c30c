/*
 * Parses a reply under id 817 whose data object carries two arrays, lines and customers, into
 * SimpleOption and CustomerInfo lists, alongside code and message.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.model.SimpleOption;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 
 * 根据拜访线路获取客户列表数据
 * 
 */
public class VisitLinesCustomersResponse extends VisitResponse {
	public String code = "";
	public String message = "";
	/**
	 * Both lists start empty, and accepts only appends to them, so reusing an instance adds new
	 * results after the earlier ones.
	 */
	public ArrayList<SimpleOption> lines = new ArrayList<SimpleOption>();// 线路
	public ArrayList<CustomerInfo> customers = new ArrayList<CustomerInfo>();// 客户

	public VisitLinesCustomersResponse() {
		super(817);
	}

	@Override
	public boolean accepts(String response) {
		try {
			JSONObject jobj = new JSONObject(response);
			if (jobj.has("code")) {
				code = jobj.getString("code");
			}
			if (jobj.has("message")) {
				message = jobj.getString("message");
			}
			if (jobj.has("data")) {
				JSONObject obj = jobj.getJSONObject("data");
				if (obj.has("lines")) {
					JSONArray array = obj.getJSONArray("lines");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						SimpleOption item = new SimpleOption();
						// A line without id or name leaves that SimpleOption field at the class's
						// own default.
						if (o.has("id")) {
							item.key = o.getString("id");
						}
						if (o.has("name")) {
							item.label = o.getString("name");
						}
						lines.add(item);
					}
				}

				if (obj.has("customers")) {
					JSONArray array = obj.getJSONArray("customers");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						CustomerInfo info = new CustomerInfo();
						if (o.has("id")) {
							info.id = o.getString("id");
						}
						if (o.has("name")) {
							info.name = o.getString("name");
						}
						// location_c feeds location, addr feeds address and trade_type feeds
						// tradeType; a missing key leaves the field untouched.
						if (o.has("location_c")) {
							info.location = o.getString("location_c");
						}
						if (o.has("addr")) {
							info.address = o.getString("addr");
						}
						if (o.has("trade_type")) {
							info.tradeType = o.getString("trade_type");
						}
						if (o.has("distance")) {
							// The distance arrives as a string and is parsed to an int, with -1
							// passed as the fallback for text that is not a number.
							info.distance = StringUtils.parseInt(o.getString("distance"), -1);
						}

						customers.add(info);
					}
				}

			}
		} catch (Exception ex) {
			// A non-object data value or a malformed array element returns false, and entries
			// added before the failure stay in the lists.
			return false;
		}
		return true;
	}

}
