/*
 * Reads a list of batches from a JSON reply, taking rows from data.rows and turning each into a
 * DuiFuHuoWuItem. accepts returns false when the body cannot be parsed, has no "code", or a row
 * fails to parse. message is kept for any code, but rows are read only when code is "1".
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.chexiao.model.DuiFuHuoWuItem;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpireBatchListResponse extends ChexiaoResponse {
	public String code;
	public String message;
	/**
	 * If a row fails to parse, this holds only the rows read before it.
	 */
	public List<DuiFuHuoWuItem> batches = new ArrayList<DuiFuHuoWuItem>();

	public ExpireBatchListResponse() {
		super(141);
	}

	@Override
	public boolean accepts(String result) {
		boolean isSucc = true;
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("code")) {
				code = json.getString("code");
				if (!json.isNull("message")) {
					message = json.getString("message");
				}
				if ("1".equalsIgnoreCase(code)) {
					if(!json.isNull("data")){
						JSONObject data = json.getJSONObject("data");
						// A missing data.rows leaves the list empty and still returns true.
						if(!data.isNull("rows")){
							JSONArray dataArr = data.getJSONArray("rows");
							if (dataArr != null) {
								for (int i = 0; i < dataArr.length(); i++) {
									// getJSONObject throws for a row that is not an object, which
									// ends the loop through the catch.
									JSONObject row = dataArr.getJSONObject(i);
									DuiFuHuoWuItem batch = new DuiFuHuoWuItem();

									// Each field defaults to an empty string when its key is
									// missing or JSON null; endDate comes from the end_date_str
									// key.
									batch.endDate = !row.isNull("end_date_str") ? row.getString("end_date_str") : "";
									batch.id = !row.isNull("id") ? row.getString("id") : "";
									batch.businessId = !row.isNull("business_id") ? row.getString("business_id") : "";
									batch.inputUnit = !row.isNull("input_unit") ? row.getString("input_unit") : "";
									batch.inputUnitName = !row.isNull("input_unit_name") ? row.getString("input_unit_name") : "";
									batch.name = !row.isNull("name") ? row.getString("name") : "";
									batch.num = !row.isNull("num") ? row.getString("num") : "";
									batch.prodId = !row.isNull("prod_id") ? row.getString("prod_id") : "";
									batch.prodName = !row.isNull("prod_name") ? row.getString("prod_name") : "";
									batch.prodSpec = !row.isNull("prod_spec") ? row.getString("prod_spec") : "";
									batch.runStatus = !row.isNull("run_status") ? row.getString("run_status") : "";
									batches.add(batch);
								}
							}
						}
					}
				}
			} else {
				isSucc = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			isSucc = false;
		}

		return isSucc;
	}
}
