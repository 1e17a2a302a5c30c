/*
 * Parses a paged list reply: accepts reads code and message, and only when code is "1" copies the
 * paging fields and turns each object in the data array into a DeliveryInfo appended to items. It
 * returns false when the text is not JSON, code is missing or any getter throws, but items added
 * before the failure stay in the list.
 */
package com.wellavan.lightapp.fahuo.net.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.fahuo.net.DeliveryResponse;
import com.wellavan.lightapp.fahuo.model.DeliveryInfo;

public class SentListRequest extends DeliveryResponse{

	public String message;
	public String code;
	
	public int recPerPage;
	public String total;
	/** 待发货订单数，列表首页显示 */
	public String pendingCount = "";
	/**
	 * accepts only appends and never clears this list, so parsing a second reply with the same
	 * instance keeps the first reply's entries.
	 */
	public List<DeliveryInfo> items = new ArrayList<DeliveryInfo>();

	public SentListRequest() {
		super(101);
	}

	@Override
	public boolean accepts(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if (json.has("code")) {
				code = json.getString("code");
				if (json.has("message")) {
					message = json.getString("message");
				}
				if("1".equalsIgnoreCase(code)){
					if (json.has("recPerPage")) {
						// A recPerPage value that cannot be read as an int throws here and makes
						// accepts return false.
						this.recPerPage = json.getInt("recPerPage");
					}
					if (json.has("total")) {
						this.total = json.getString("total");
					}
					if (json.has("pendingCount")) {
						this.pendingCount = json.getString("pendingCount");
					}
					if (!json.isNull("data")) {
						JSONArray array = json.getJSONArray("data");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								if (object != null) {
									DeliveryInfo info = new DeliveryInfo();
									// Each field that is missing or JSON null becomes an empty
									// string, so these eight DeliveryInfo fields are never null
									// after parsing.
									info.cmName = (!object.isNull("cm_name"))?object.getString("cm_name"):""; 
									info.orderNo = (!object.isNull("order_no"))?object.getString("order_no"):""; 
									info.sentId = (!object.isNull("sent_id"))?object.getString("sent_id"):""; 
									info.prodNum = (!object.isNull("prod_num"))?object.getString("prod_num"):""; 
									info.sentNo = (!object.isNull("sent_no"))?object.getString("sent_no"):""; 
									info.sentTime = (!object.isNull("sent_time"))?object.getString("sent_time"):""; 
									info.sentEmpName = (!object.isNull("sent_emp_name"))?object.getString("sent_emp_name"):""; 
									info.sentAmount = (!object.isNull("sent_amount"))?object.getString("sent_amount"):""; 
									items.add(info);
								}
							}
						}
					}
				}			
			}else{
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
