/*
 * Parses the route-lines reply: top-level paging and cycle settings, then a nested data array of
 * visitors, each with lines, each with customers. The nesting is flattened into one RouteItem per
 * line, with its visitor's id and name copied into it. Each line's customers become CustomerInfo
 * objects. accepts returns true only if the whole text parsed; a JSONException leaves the fields
 * assigned so far in place and returns false.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class GetLinesResponse extends VisitResponse {
	public String code = "";
	public String message = "";
	public int limit = 0;
	public int page = 0;
	public String freWeek = "";
	public int needApproveNum = 0;
	public ArrayList<KeyValueItem> cycleTimes = new ArrayList<KeyValueItem>();
	public ArrayList<RouteItem> visitors;

	public GetLinesResponse() {
		super(901);
	}

	@Override
	public boolean accepts(String jsonText) {
		boolean handled = false;
		try {
			JSONObject jo = new JSONObject(jsonText);
			// Absent scalar keys reset to "" or 0 instead of keeping an earlier value.
			code = jo.has("code") ? jo.getString("code") : "";
			message = jo.has("message") ? jo.getString("message") : "";
			limit = jo.has("limit") ? jo.getInt("limit") : 0;
			page = jo.has("page") ? jo.getInt("page") : 0;
			freWeek = jo.has("freWeek") ? jo.getString("freWeek") : "";
			needApproveNum = jo.has("needApproveNum") ? jo.getInt("needApproveNum") : 0;
			// Each cycleTime element must carry name, value and default. A default of "1" marks
			// the default choice and anything else does not. cycleTimes isn't cleared, so a second
			// call appends.
			if (jo.has("cycleTime")) {
				JSONArray jsonArray = jo.getJSONArray("cycleTime");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject joo = jsonArray.getJSONObject(i);
					KeyValueItem item = new KeyValueItem();
					item.setName(joo.getString("name"));
					item.setValue(joo.getString("value"));
					item.setDefault("1".equals(joo.getString("default")));
					cycleTimes.add(item);
				}
			}
			if (jo.has("data")) {
				JSONArray ja = jo.getJSONArray("data");
				// visitors is replaced on each call that has "data" and stays null otherwise. A
				// visitor without "lines" adds nothing, so two visitors with three and two lines
				// give five items.
				visitors = new ArrayList<RouteItem>();
				for (int i = 0; ja != null && i < ja.length(); i++) {
					JSONObject oo = ja.getJSONObject(i);
					if (oo.has("lines")) {
						JSONArray jaa = oo.getJSONArray("lines");
						for (int j = 0; jaa != null && j < jaa.length(); j++) {
							RouteItem item = new RouteItem();
							item.visitor = item.visitorId = oo.has("visitor") ? oo.getString("visitor") : "";
							item.visitorName = oo.has("visitorName") ? oo.getString("visitorName") : "";
							JSONObject ooo = jaa.getJSONObject(j);
							item.id = ooo.has("id") ? ooo.getString("id") :"";
							item.applyId = ooo.has("applyId") ? ooo.getString("applyId") : "";
							item.name = ooo.has("name") ? ooo.getString("name") : "";
							item.remark = item.remarks = ooo.has("remarks") ? ooo.getString("remarks") : "";
							// Flags count as true only for the string "1". When the key is absent,
							// canEdit defaults to true while canArrange and needApprove default to
							// false. Each flag is written to both of its paired fields.
							item.editable = item.canEdit = ooo.has("canEdit") ? "1".equals(ooo.getString("canEdit")) : true;
							item.sortable = item.canArrange = ooo.has("canArrange") ? "1".equals(ooo.getString("canArrange")) : false;
							item.needApprove = ooo.has("needApprove") ? "1".equals(ooo.getString("needApprove")) : false;
							// Without a "customers" key the item's customers field is left as
							// RouteItem creates it.
							if (ooo.has("customers")) {
								JSONArray jaaa = ooo.getJSONArray("customers");
								ArrayList<CustomerInfo> customersInfo = new ArrayList<CustomerInfo>();
								for (int k = 0; jaaa != null && k < jaaa.length(); k++) {
									CustomerInfo ci = new CustomerInfo();
									JSONObject oooo = jaaa.getJSONObject(k);
									ci.id = oooo.has("id") ? oooo.getString("id") : "";
									ci.code = oooo.has("code") ? oooo.getString("code") : "";
									ci.name = oooo.has("name") ? oooo.getString("name") : "";
									ci.location = oooo.has("latlon") ? oooo.getString("latlon") : "";
									ci.address = oooo.has("addr") ? oooo.getString("addr") : "";
									ci.frequencyName = oooo.has("freqname") ? oooo.getString("freqname") : "";
									ci.frequencyValue = oooo.has("freqvalue") ? oooo.getString("freqvalue") : "";
									customersInfo.add(ci);
								}
								item.customers = customersInfo;
							}
							visitors.add(item);
						}
					}
				}
			}
			handled = true;
		} catch (JSONException e) {

		}
		return handled;
	}
}
