/*
 * Reads only code and message from a JSON reply and leaves each as an empty string when it is
 * absent. accepts returns true whenever the text parses, whatever code holds.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class ArrangeResultResponse extends VisitResponse{
	public String code = "";
	public String message = "";
	
	public ArrangeResultResponse() {
		super(909);
	}

	@Override
	public boolean accepts(String result) {
		try{
			JSONObject json = new JSONObject(result);
			if(json.has("code")){
				code = json.getString("code");
			}
			if(json.has("message")){
				message = json.getString("message");
			}
			return true;
		}catch(Exception e){
		}
		return false;
	}

}
