/*
 * Parses the storehouse list reply into selectable options and picks out the default one. On code
 * "1" it reads the storehouses array; on any other code it keeps only the message. A missing code
 * or a parsing exception gives false.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.kucunpandian.model.SelectableOption;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiResponse;

public class StorehouseListResponse extends ApiResponse {

	public List<SelectableOption> storehouses;
	/**
	 * Stays null unless an accepted entry has is_default "T"; when several do, the last one wins.
	 */
	public SelectableOption defaultStorehouse;
	
	public String code;
	public String message;
	
	public StorehouseListResponse() {
		super(133);
		storehouses = new ArrayList<SelectableOption>();
	}

	@Override
	public boolean accepts(String content) {
		boolean bSuccess = true;
		
		try {
			JSONObject reader = new JSONObject(content);
			
			if(!reader.isNull("code")){
				code = reader.getString("code");
				if("1".equalsIgnoreCase(code)){
					if(!reader.isNull("storehouses")){
						JSONArray nodes = reader.getJSONArray("storehouses");
						if(nodes!=null){
							for(int i = 0; i < nodes.length(); i++){
								SelectableOption product = new SelectableOption();
								product.id = nodes.getJSONObject(i).isNull("id")?"":nodes.getJSONObject(i).getString("id");
								// The option's code holds dealer_id, and flagged is true only when
								// is_has_approve_inventory is the string "1".
								product.code = nodes.getJSONObject(i).isNull("dealer_id")?"":nodes.getJSONObject(i).getString("dealer_id");
								product.name = nodes.getJSONObject(i).isNull("name")?"":nodes.getJSONObject(i).getString("name");
								product.flagged = !nodes.getJSONObject(i).isNull("is_has_approve_inventory") && "1".equals(nodes.getJSONObject(i).getString("is_has_approve_inventory"))?true:false;
								// Entries without an id or dealer_id are skipped before the
								// default check, so they can neither be listed nor become the
								// default.
								if(StringUtils.isEmpty(product.id) || StringUtils.isEmpty(product.code))continue;
								if(!nodes.getJSONObject(i).isNull("is_default") && "T".equals(nodes.getJSONObject(i).getString("is_default"))){
									defaultStorehouse = product;
								}
								storehouses.add(product);
							}
						}
					}
				}else{
					if(!reader.isNull("message")){
						message = reader.getString("message");
					}
				}
			}else{
				bSuccess = false;
			}
			
		} catch (Exception e) {
			bSuccess = false;
		}
		
		return bSuccess;
	}

}
