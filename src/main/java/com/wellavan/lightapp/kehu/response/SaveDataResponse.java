/*
 * Parses the reply to a customer save into the result code and message, a CustomerInfo built from
 * flat "cm."-prefixed keys, upload settings, a dealer list and, depending on the code, either
 * lists of possible duplicate customers or the details of one duplicate. "data" is read as an
 * array when code is "2" and as an object when code is "3", so code must be parsed before data.
 * The getters for duplicate results create empty objects on demand, so callers get non-null values
 * even when the reply had none.
 */
package com.wellavan.lightapp.kehu.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.RecordInfo;
import com.wellavan.lightapp.kehu.model.RepeatCustomer;
import com.wellavan.lightapp.kehu.model.RepeatCustomer.Linkman;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.net.CmResponse;

public class SaveDataResponse extends CmResponse {

	/** 处理结果码 */
	public String code = "";

	/** 处理结果描述 */
	public String message = "";

	/** 客户信息 */
	private CustomerInfo customer;

	/** 附加业务数据 */
	private ArrayList<RecordInfo> dealers;

	/** 附加上传参数 */
	private UploadParams config;

	/** 疑似重复客户的数据 */
	private ArrayList<RepeatCustomer> matchedItems;
	/**
	 * Holds the candidates flagged "3", while matchedItems holds those flagged "1" or "2".
	 */
	private ArrayList<RepeatCustomer> otherItems;

	/** 重复客户的详情 */
	private RepeatCustomer detailItem;

	/** 客户上传中不需要校验的值 */
	public String noVerifyVals;

	/**
	 * 创建响应体
	 */
	public SaveDataResponse() {
		super(102);
	}

	public CustomerInfo getCustomer() {
		return customer;
	}

	@Override
	public boolean accepts(String text) {
		boolean ret = false;
		try {
			// customer and config are replaced at the start of each call, so their values from an
			// earlier reply do not carry over.
			customer = new CustomerInfo();
			config = new UploadParams();
			JSONObject body = new JSONObject(text);

			if (body.has("code")) {
				code = body.getString("code");
			}
			if (body.has("data")) {

				// The code decides how "data" is read: an array of candidates for "2" and a single
				// object for "3"; any other code ignores "data". If "2" arrives with an object or
				// "3" with an array, the typed getter throws and accepts returns false.
				if ("2".equals(code)) {// 2:疑似重复的
					matchedItems = new ArrayList<RepeatCustomer>();
					otherItems = new ArrayList<RepeatCustomer>();

					JSONArray array = body.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						RepeatCustomer item = new RepeatCustomer();
						// Each field falls back to an empty string when its key is missing instead
						// of throwing.
						item.flag = object.has("flag") ? object
								.getString("flag") : "";
						item.matchType = item.flag; // 相似客户列表按 matchType 区分（3 为附近客户）
						item.name = object.has("name") ? object
								.getString("name") : "";
						item.code = object.has("code") ? object
								.getString("code") : "";
						item.similarity = object.has("similarity") ? object
								.getString("similarity") : "";
						item.managerName = object.has("manager_name") ? object
								.getString("manager_name") : "";
						item.addr = object.has("addr") ? object
								.getString("addr") : "";
						item.tab = object.has("tab") ? object.getString("tab")
								: "";

						// 取联系人
						ArrayList<Linkman> linkmans = new ArrayList<RepeatCustomer.Linkman>();
						// linkmen is set to a list in every case, empty when "linkmans" is missing
						// or empty; Linkman is an inner class, so the throwaway temp instance
						// serves as the enclosing object for each one.
						if (object.has("linkmans")) {
							RepeatCustomer temp = new RepeatCustomer();
							JSONArray linkmansObj = object
									.getJSONArray("linkmans");
							if (null != linkmansObj && linkmansObj.length() > 0) {
								for (int j = 0; j < linkmansObj.length(); j++) {
									Linkman linman = temp.new Linkman();
									JSONObject linkmanObj = linkmansObj
											.getJSONObject(j);
									linman.name = linkmanObj.has("name") ? linkmanObj
											.getString("name") : "";
									linman.mobile = linkmanObj.has("mobile") ? linkmanObj
											.getString("mobile") : "";
									linman.isMain = linkmanObj.has("is_main") ? linkmanObj
											.getString("is_main") : "";
									linkmans.add(linman);
								}
							}
						}
						item.linkmen = linkmans;
						// flag is taken from item.flag, which defaults to "" when "flag" is
						// missing. Flags "1" and "2" go
						// to matchedItems, "3" to otherItems, and any other flag drops the item.
						if ("2".equals(item.flag)
								|| "1".equals(item.flag)) {
							matchedItems.add(item);
						} else if ("3".equals(item.flag)) {
							otherItems.add(item);
						}
					}
				} else if ("3".equals(code)) { // 3:重复
					// detailItem is created fresh here, so getDetailItem returns these parsed
					// details instead of an empty placeholder.
					detailItem = new RepeatCustomer();
					JSONObject data = body.getJSONObject("data");
					detailItem.name = data.has("name") ? data
							.getString("name") : "";
					detailItem.code = data.has("code") ? data
							.getString("code") : "";
					detailItem.managerName = data.has("manager_name") ? data
							.getString("manager_name") : "";
					detailItem.repeatingField = data.has("repeatingfield") ? data
							.getString("repeatingfield") : "";
					detailItem.addr = data.has("addr") ? data.getString("addr")
							: "";
				}
			}
			// message and the "cm." keys below are read whatever the code is, each only when
			// present, so absent keys leave the CustomerInfo defaults.
			if (body.has("message")) {
				message = body.getString("message");
			}
			if (body.has("cm.id")) {
				customer.id = body.getString("cm.id");
				// The dealer loop below copies customer.id into each record, so this step must run
				// before it.
				config.customerId = body.getString("cm.id");
			}
			if (body.has("cm.trade_type")) {
				customer.tradeType = body.getString("cm.trade_type");
			}
			if (body.has("cm.code")) {
				customer.code = body.getString("cm.code");
			}
			if (body.has("cm.name")) {
				customer.name = body.getString("cm.name");
			}
			if (body.has("cm.name_py")) {
				customer.namePy = body.getString("cm.name_py");
			}
			if (body.has("cm.addr")) {
				customer.address = body.getString("cm.addr");
			}
			if (body.has("cm.type_id")) {
				customer.typeId = body.getString("cm.type_id");
			}
			if (body.has("cm.district_id")) {
				customer.districtId = body.getString("cm.district_id");
			}
			if (body.has("cm.location")) {
				customer.location = body.getString("cm.location");
			}
			if (body.has("cm.lat")) {
				customer.lat = body.getString("cm.lat");
			}
			if (body.has("cm.lon")) {
				customer.lon = body.getString("cm.lon");
			}
			// 客户所属业务代表
			if (body.has("cm.manager_name")) {
				customer.managerName = body.getString("cm.manager_name");
			}
			// 合作状态
			if (body.has("cm.cooperate_status")) {
				customer.cooperateStatus = body.getString("cm.cooperate_status");
			}
			// 审核状态
			if (body.has("cm.approval_status")) {
				customer.approvalStatus = body.getString("cm.approval_status");
			}

			if (body.has("cm.dealer_id")) {
				// 格式如"dealer_id#name,dealer_id#name"
				String strDealers = body.getString("cm.dealer_id");
				ArrayList<String> listDealer = new ArrayList<String>();
				// The string is split on ',' into entries and each entry on '#'; only entries
				// yielding exactly two parts become a RecordInfo, with first and second taken from
				// those parts and third set to the customer id.
				StringUtils.split(strDealers, ',', listDealer);
				dealers = new ArrayList<RecordInfo>();
				for (int i = 0; i < listDealer.size(); i++) {
					ArrayList<String> listItem = new ArrayList<String>();
					StringUtils.split(listDealer.get(i), '#', listItem);
					if (2 == listItem.size()) {
						RecordInfo item = new RecordInfo();
						item.first = listItem.get(0);
						item.second = listItem.get(1);
						item.third = customer.id;

						dealers.add(item);
					}
				}
			}
			if (body.has("tenant_id")) {
				config.tenantId = body.getString("tenant_id");
			}
			if (body.has("upload_url")) {
				config.uploadUrl = body.getString("upload_url");
			}
			// noVerifyVals has no initializer, so it stays null when the key is absent.
			if (body.has("hasNoVerifyVals")) {
				noVerifyVals = body.getString("hasNoVerifyVals");
			}
			// Any exception in the steps above is swallowed and accepts returns false; fields
			// filled before it keep their values.
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}

	public UploadParams getConfig() {
		return config;
	}

	public ArrayList<RepeatCustomer> getMatchedItems() {
		// Creates and stores an empty list when the reply had no code "2" candidates or accepts
		// never ran, so callers can iterate without a null check and later calls get the same
		// list.
		if (null == matchedItems) {
			matchedItems = new ArrayList<RepeatCustomer>(0);
		}
		return matchedItems;
	}

	public ArrayList<RepeatCustomer> getOtherItems() {
		// Same lazy empty-list rule as getMatchedItems, for candidates flagged "3".
		if (null == otherItems) {
			otherItems = new ArrayList<RepeatCustomer>();
		}
		return otherItems;
	}

	public RepeatCustomer getDetailItem() {
		// Without a code "3" reply this returns a new RepeatCustomer with its fields at their
		// class defaults, stored for later calls.
		if (null == detailItem) {
			detailItem = new RepeatCustomer();
		}
		return detailItem;
	}
}
