/*
 * Parses a JSON reply into code, message and a list of TrialBusinessInfo entries taken from the
 * data array. The list is filled only when code is not "0". A missing code leaves the field null,
 * and null also counts as not "0". Any parse error is printed and makes accepts return false, but
 * entries added before the failure stay in businessList.
 */
package com.wellavan.base.triallogin.api.message;

import com.wellavan.base.triallogin.api.TrialResult;
import com.wellavan.base.triallogin.model.TrialBusinessInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetch Business List Response
 * 
 */
public class BusinessListResponse extends TrialResult {

	public String code;
	public String message;
	
	public ArrayList<TrialBusinessInfo> businessList;
	
	public BusinessListResponse() {
		super(2);
		// Created here so callers get an empty list rather than null when parsing fails or code is
		// "0".
		businessList = new ArrayList<TrialBusinessInfo>();
	}
	
	@Override
	public boolean accepts(String responseData) {
		try {
			JSONObject jsData = new JSONObject(responseData);

			if (jsData.has("code")) {
				code = jsData.getString("code");
			}
			if (jsData.has("message")) {
				message = jsData.getString("message");
			}
			
			if(!"0".equals(code)){
				
				JSONArray data=null;
				if (jsData.has("data")) {
					data = jsData.getJSONArray("data");
				}
				if(data!=null){
					for(int i=0;i<data.length();i++){
						// Each array element gets a fresh TrialBusinessInfo. The keys versionid,
						// icon and name are copied only when present, and a missing key leaves
						// that field as the constructor set it.
						TrialBusinessInfo busniessInfo = new TrialBusinessInfo();
						if(data.getJSONObject(i).has("versionid")){
							busniessInfo.versionId = data.getJSONObject(i).getString("versionid");
						}
						if(data.getJSONObject(i).has("icon")){
							busniessInfo.icon = data.getJSONObject(i).getString("icon");
						}
						if(data.getJSONObject(i).has("name")){
							busniessInfo.name = data.getJSONObject(i).getString("name");
						}
						businessList.add(busniessInfo);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
