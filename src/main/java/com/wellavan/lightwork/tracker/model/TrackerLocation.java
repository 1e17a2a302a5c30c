/*
 * Flat record for one tracked person's location, status and region, with every field a string. It
 * is filled by either of two JSON parsers that read different key sets, can be copied by a
 * constructor, and is compared by an equals that tests department membership against a
 * comma-separated id string. Serializable lets it pass through Java object serialization.
 */
package com.wellavan.lightwork.tracker.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerLocation implements Serializable {
	
	/**
	 * Fields start as "" rather than null, so a key absent from the JSON reads back as an empty
	 * string.
	 */
	public String id = "";
	public String name = "";
	public String nameSpell = "";
	public String deptName = "";
	public String deptId = "";
	public String mobile = "";	
	public String interval = "";
	public String locationTime = "";
	public String mapLatlon = "";
	public String address = "";
	public String picUrl = "";
	public String extraField = "";
	
	/**
	 * Filled only by parseJsonObject and the copy constructor.
	 */
	public String mileage = "";
	public String distance = "";
	public String status = "";
	
	public String statusDesc = "";
	public String statusName = "";
	/**
	 * parseJsonString sets this from the same status key as status; parseJsonObject does not set
	 * it.
	 */
	public String statusRaw = "";
	
	
	public String provCode = "";
	public String provLatlon = "";
	public String provName = "";
	
	public String cityCode = "";
	public String cityLatlon = "";
	public String cityName = "";
	
	public String districtCode = "";	
	public String districtName = "";
	
	public TrackerLocation () {};
	/**
	 * Copies the assigned fields from src, which must be non-null; deptId, statusDesc, statusName,
	 * statusRaw and the province, city and district fields are not assigned and keep their empty
	 * defaults.
	 */
	public TrackerLocation (TrackerLocation src) {
		this.id = src.id;
		this.name = src.name;
		this.nameSpell = src.nameSpell;
		this.deptName = src.deptName;
		this.mobile = src.mobile;
		this.interval = src.interval;
		this.locationTime = src.locationTime;
		this.mapLatlon = src.mapLatlon;
		this.address = src.address;
		this.picUrl = src.picUrl;
		this.extraField = src.extraField;
		this.mileage = src.mileage;
		this.status = src.status;
		this.distance = src.distance;
	}
	
	/**
	 * Parses JSON text; returns null for a null or empty string, or when the text is not a valid
	 * JSON object or a read fails, so callers must check for null.
	 */
	public static TrackerLocation parseJsonString(String srcJson) {
		TrackerLocation retEntity = null;
		if (!TextUtils.isEmpty(srcJson)) 
		{
			retEntity = new TrackerLocation();
			try {
				JSONObject obj = new JSONObject(srcJson);
				// Each key is read only when present, otherwise the field gets ""; interval and
				// mileage are not read by this parser.
				retEntity.mapLatlon = obj.has("map_latlon")?obj.getString("map_latlon"):"";
				retEntity.statusName = obj.has("statusname")?obj.getString("statusname"):"";
				retEntity.statusRaw = obj.has("status")? obj.getString("status"):"";
				retEntity.status = obj.has("status")? obj.getString("status"):"";
				retEntity.picUrl = obj.has("pic")? obj.getString("pic"):"";
				retEntity.locationTime = obj.has("location_time")? obj.getString("location_time"):"";
				retEntity.id = obj.has("id")? obj.getString("id"):"";
				retEntity.distance = obj.has("distance")? obj.getString("distance"):"";
				retEntity.nameSpell = obj.has("name_spell")? obj.getString("name_spell"):"";
				retEntity.address = obj.has("address")? obj.getString("address"):"";
				retEntity.name = obj.has("name")? obj.getString("name"):"";
				retEntity.deptName = obj.has("deptname")? obj.getString("deptname"):"";
				retEntity.deptId = obj.has("dept_id")? obj.getString("dept_id"):"";
				retEntity.statusDesc = obj.has("statusdesc")? obj.getString("statusdesc"):"";
				retEntity.mobile = obj.has("mobile")? obj.getString("mobile"):"";
				retEntity.provCode = obj.has("prov_code")? obj.getString("prov_code"):"";
				retEntity.provLatlon = obj.has("prov_latlon")? obj.getString("prov_latlon"):"";
				retEntity.provName = obj.has("prov_name")? obj.getString("prov_name"):"";
				retEntity.cityCode = obj.has("city_code")? obj.getString("city_code"):"";
				retEntity.cityLatlon = obj.has("city_latlon")? obj.getString("city_latlon"):"";
				retEntity.cityName = obj.has("city_name")? obj.getString("city_name"):"";
				retEntity.districtCode = obj.has("district_code")? obj.getString("district_code"):"";	
				retEntity.districtName = obj.has("district_name")? obj.getString("district_name"):"";		
			} catch (JSONException e) {
				e.printStackTrace();
				// The partly filled object is discarded on any JSON error.
				retEntity = null;
			}
		}
		return retEntity;
	}
	
    /**
     * Reads a smaller key set that includes interval and mileage; a null srcJson or any failed
     * read is caught and yields null, and skipped keys keep their "" defaults.
     */
    public static TrackerLocation parseJsonObject(JSONObject srcJson) {
		TrackerLocation retEntity = new TrackerLocation();
		try {
			if (srcJson.has("id")) {
				retEntity.id = srcJson.getString("id");
			}			
			if (srcJson.has("name_spell")) {
				retEntity.nameSpell = srcJson.getString("name_spell");
			}			
			if (srcJson.has("map_latlon")) {
				retEntity.mapLatlon = srcJson.getString("map_latlon");
			}			
			if (srcJson.has("interval")) {
				retEntity.interval = srcJson.getString("interval");
			}			
			if (srcJson.has("address")) {
				retEntity.address = srcJson.getString("address");
			}			
			if (srcJson.has("deptname")) {
				retEntity.deptName = srcJson.getString("deptname");
			}			
			if (srcJson.has("name")) {
				retEntity.name = srcJson.getString("name");
			}			
			if (srcJson.has("status")) {
				retEntity.status = srcJson.getString("status");
			}
			if (srcJson.has("location_time")) {
				retEntity.locationTime = srcJson.getString("location_time");
			}
			if (srcJson.has("distance")) {
				retEntity.distance = srcJson.getString("distance");
			}
			if (srcJson.has("pic")) {
				retEntity.picUrl = srcJson.getString("pic");
			}
			if (srcJson.has("mileage")) {
				retEntity.mileage = srcJson.getString("mileage");
			}
			if (srcJson.has("mobile")) {
				retEntity.mobile = srcJson.getString("mobile");
			}
			
		} catch(Exception e) {
			retEntity = null;
		}
		return retEntity;
	}
    

	/**
	 * o 为逗号分隔的部门id字符串，包含本对象的deptId时返回true
	 */
	@Override
	public boolean equals(Object o) {		
		boolean ret = false;
		
		// A non-String argument is equal only to this same object. The match is exact
		// per element, so spaces after commas prevent a match.
		if (!(o instanceof String)) {
			return this == o;
		}
		// Example: o = "12,7,30" with deptId "7" splits into three elements, the second one
		// matches, and the result is true.
		String[] original = ((String) o).split(",");
		
		// Stops at the first matching element; with no match, ret stays false.
		for (int i=0; i<original.length; i++) {			
			if (original[i].equals(deptId)) {
				ret = true;
				break;
			}
		}		
		
		return ret;
	}
}
