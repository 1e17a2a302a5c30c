/*
 * Builds receive records from a JSON reply's "data" array when code is "1"; other codes keep
 * "message". accepts returns false when the body cannot be parsed or lacks "code". Once code is
 * read, a later parse error still returns true, leaving items with the records read before it.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.chexiao.model.ChexiaoRecord;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款记录列表
 */
public class ReceiveListResponse extends ChexiaoResponse {
	public String code;
	public String message;
	public List<ChexiaoRecord> items = new ArrayList<ChexiaoRecord>();

	public ReceiveListResponse() {
		super(140);
	}

	@Override
	public boolean accepts(String result) {

		boolean isSucc = true;
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("code")) {
				code = json.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if (!json.isNull("data")) {
						JSONArray arr = json.getJSONArray("data");
						if (arr != null && arr.length() > 0) {
							for(int i = 0; i < arr.length(); i++){
								ChexiaoRecord item = new ChexiaoRecord();
						       JSONObject obj = arr.getJSONObject(i);
						       // Receive values go into the generic record fields: orderNo gets
						       // receiveno, status gets billamount, createTime gets receivetime
						       // and operator gets pay_type. Missing keys become empty strings.
						       item.recordId = !obj.isNull("receive_id") ? obj.getString("receive_id") : "";
						       item.orderNo = !obj.isNull("receiveno") ? obj.getString("receiveno") : "";
						       item.status = !obj.isNull("billamount") ? obj.getString("billamount") : "";
						       item.createTime = !obj.isNull("receivetime") ? obj.getString("receivetime") : "";
						       item.operator = !obj.isNull("pay_type") ? obj.getString("pay_type") : "";
						       
								items.add(item);
							}
						}
					}
				}
				else if (!json.isNull("message")) {
					message = json.getString("message");
				}

			} else
				isSucc = false;
		} catch (JSONException e) {
			e.printStackTrace();
			// code is set right after parsing, so this is false only when the JSON itself could
			// not be read.
			if (code == null)
				isSucc = false;
		}

		return isSucc;

	}

}
