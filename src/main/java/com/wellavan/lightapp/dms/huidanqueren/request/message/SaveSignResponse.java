/*
 * Parses the sign-save reply. accepts returns true whenever a code is present, and message is read
 * only when that code is not "1".
 */
package com.wellavan.lightapp.dms.huidanqueren.request.message;

import com.wellavan.lightapp.dms.huidanqueren.request.ReceiptConfirmResponse;

import org.json.JSONObject;

public class SaveSignResponse extends ReceiptConfirmResponse{
	
	public String code;
	public String message;

	public SaveSignResponse() {
		super(103);
	}

	@Override
	public boolean accepts(String json) {
		try{
			JSONObject o = new JSONObject(json);
			if(!o.isNull("code")){
				code = o.getString("code");
				if (!"1".equalsIgnoreCase(code)) {
					if (!o.isNull("message")) {
						message = o.getString("message");
					}
				}
				return true;
			}
		}catch(Exception e){
		}
		return false;
	}
}
