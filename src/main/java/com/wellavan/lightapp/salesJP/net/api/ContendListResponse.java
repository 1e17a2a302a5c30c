/*
 * Parses one page of the list reply into ContendSale items, plus the total page count. A non-"1"
 * code keeps only message and still counts as accepted; a missing code or any JSON error makes
 * accepts return false for ContendRequestHelper.
 */
package com.wellavan.lightapp.salesJP.net.api;

import com.wellavan.lightapp.salesJP.model.ContendSale;
import com.wellavan.lightapp.salesJP.net.ContendResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContendListResponse extends ContendResponse {
	public String code;
	public String message;
	public int totalPage;//总页数
	public List<ContendSale> items;

	
	

	public ContendListResponse() {
		super(102);
		items = new ArrayList<ContendSale>();
	}
	
	@Override
	public boolean accepts(String dataStr) {
		try{
			JSONObject json = new JSONObject(dataStr);
			if(!json.isNull("code")){
				code = json.getString("code");
				// A server refusal returns true with message set and no items, so callers check
				// code.
				if(!"1".equalsIgnoreCase(code)){
					if(!json.isNull("message")){
						message = json.getString("message");
					}
					return true;
				}
			}else{
				return false;
			}
			
			// totalPage stays 0 when the reply omits it.
			if(!json.isNull("totalPage")){
				totalPage = json.getInt("totalPage");
			}
			if (!json.isNull("datas"))
			{
				JSONArray saledata = json.getJSONArray("datas");
				if (saledata != null)
				{
					for(int i =0;i<saledata.length();i++){
						
						JSONObject objsaledata = saledata.getJSONObject(i);
						
						ContendSale data = new ContendSale();
						data.id = objsaledata.isNull("id")?"":objsaledata.getString("id");
						data.code = objsaledata.isNull("code")?"":objsaledata.getString("code");
						data.saleTime = objsaledata.isNull("saletime")?"":objsaledata.getString("saletime");
						data.submitName = objsaledata.isNull("submitname")?"":objsaledata.getString("submitname");
						data.customerName = objsaledata.isNull("cmname")?"":objsaledata.getString("cmname");
						data.count = objsaledata.isNull("count")?"":objsaledata.getString("count");
						
						try{
							// A null or non-numeric amount becomes 0.0 for that row without
							// dropping the row.
							data.amount = objsaledata.isNull("amount")?0.0:Double.valueOf(objsaledata.getString("amount")).doubleValue();
						} catch(Exception e){
							data.amount = 0.0;
						}
						
						items.add(data);
					}
					
				}
			}
		}catch(Exception ex){
			return false;
			
		}
		return true;
	}
}
