/*
 * Reads a storehouse-list reply into Storehouse objects. message is kept for every code. Entries
 * are added only on code "1" with a data array, each taking its id, name, type and lock flag.
 */
package com.wellavan.lightapp.diaobodan.response;

import com.wellavan.lightapp.chexiao.model.Storehouse;
import com.wellavan.lightapp.diaobodan.net.AllocationResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取仓库列表接口响应
 *
 */
public class StorehouseListResponse extends AllocationResponse {

	public String code;
	public String message;
	public List<Storehouse> storehouses = new ArrayList<Storehouse>();
	/** The same list, under the name the return-goods screen reads. */
	public List<Storehouse> warehouses = storehouses;
	
	public String curDateTime;
	
	public StorehouseListResponse() {
		super(129);
	}

	@Override
	public boolean accepts(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			if(!json.has("code"))
				return false;
			
			code = json.getString("code");
			
			if(json.has("message")){
				message = json.getString("message");
			}
			
			if("1".equalsIgnoreCase(code)){
				if(json.has("data")){
					JSONArray data = json.getJSONArray("data");
					if(data != null){
						for(int i = 0; i < data.length(); ++i){
							// Entries are not null-checked, so a non-object element throws and
							// accepts returns false.
							JSONObject jsonObj = data.getJSONObject(i);
							
							Storehouse storehouse = new Storehouse();
							storehouse.code = jsonObj.has("storehouse_id") ? jsonObj.getString("storehouse_id") : "";
							storehouse.label = jsonObj.has("storehouse_name") ? jsonObj.getString("storehouse_name") : "";
							storehouse.type = jsonObj.has("storehouse_type") ? jsonObj.getString("storehouse_type") : "";
							// A missing is_locked defaults to "0", so locked is true only for an
							// explicit "1".
							storehouse.locked = "1".equals(jsonObj.has("is_locked") ? jsonObj.getString("is_locked") : "0");
							
							this.storehouses.add(storehouse);
						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
