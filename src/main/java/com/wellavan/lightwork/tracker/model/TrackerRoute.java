/*
 * Parses a tracking route from JSON into a tree: the route holds a top-level id and error, summary
 * values from a nested params object, and lists of Step and WorkItem. A Step carries a mark
 * WorkItem and a line of WorkItems, and a WorkItem carries a DayDetail and a list of FuncInfo.
 * Every parse method builds a fresh object, copies only keys that are present, and returns null if
 * a read inside its try throws. List loops skip children whose parse returned null, so a bad child
 * is dropped while its siblings survive.
 */
package com.wellavan.lightwork.tracker.model;

import android.app.Application;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackerRoute implements Serializable {

	/**
	 * One step of the route; its string fields have no initializer, so keys missing from the JSON
	 * leave them null, unlike the route's own fields.
	 */
	public static class Step implements Serializable {
		public String id             ;
		public String step           ;
		public String type           ;
		public String status         ;
		public String arrive         ;
		public String leave          ;
		public String hold           ;
		public String func           ;
		public String stamp          ;
		public String desc           ;

		/**
		 * Null when the mark key is absent or its WorkItem failed to parse.
		 */
		public WorkItem mark  ;
		public ArrayList<WorkItem> line = new ArrayList<WorkItem>(2) ;

    	public static Step parse(JSONObject srcJson) {
    		Step retEntity = new Step();
    		try {
    			if (srcJson.has("id")) {
    				retEntity.id = srcJson.getString("id");
    			}

    			if (srcJson.has("step")) {
    				retEntity.step = srcJson.getString("step");
    			}    			
    			if (srcJson.has("type")) {
    				retEntity.type = srcJson.getString("type");
    			}    			
    			if (srcJson.has("status")) {
    				retEntity.status = srcJson.getString("status");
    			}    			
    			if (srcJson.has("arrive")) {
    				retEntity.arrive = srcJson.getString("arrive");
    			}    			
    			if (srcJson.has("leave")) {
    				retEntity.leave = srcJson.getString("leave");
    			}    			
    			if (srcJson.has("hold")) {
    				retEntity.hold = srcJson.getString("hold");
    			}    			
    			if (srcJson.has("func")) {
    				retEntity.func = srcJson.getString("func");
    			}    			
    			if (srcJson.has("stamp")) {
    				retEntity.stamp = srcJson.getString("stamp");
    			}    			
    			if (srcJson.has("desc")) {
    				retEntity.desc = srcJson.getString("desc");
    			}

    			// If mark is not a JSON object, getJSONObject throws and the whole Step becomes
    			// null.
    			if (srcJson.has("mark")) {
    				retEntity.mark = WorkItem.parse(srcJson.getJSONObject("mark"));
    			}    			

    			// A line element that is not an object makes getJSONObject throw and drops the
    			// whole Step, while an element that fails inside WorkItem.parse is simply skipped.
    			if (srcJson.has("line")) {
    				JSONArray JOss = srcJson.getJSONArray("line");
    				for (int i=0; i<JOss.length(); i++) {
    					WorkItem obj = WorkItem.parse(JOss.getJSONObject(i));
    					if (obj != null) {
	    					retEntity.line.add(obj);
    					}
    				}
    			}    			
    			
    		} catch(Exception e) {
    			retEntity = null;
    		}
    		return retEntity;
    	}
	}
	
	/**
	 * A person or place entry used both in the route's works list and in a step's mark and line;
	 * its fields stay null when their key is absent.
	 */
	public static class WorkItem implements Serializable {
		
		public static String keyAlpha = "8821222287792167862";
		public static String keyBeta = "7782273732704823937";
		public static String keyGamma = "7452503564606001852";
		
		public String id      ;
		public String uid     ;
		public String name    ;
		public String mobile  ;
		public String latlon  ;
		public String accuracy;
		public String func    ;
		public String residual;
		public String addr    ;
		public String appId   ;
		public String place   ;
		/**
		 * parse does not read place, distance or percent, so they are null right after parse.
		 */
		public String distance;
		public String percent ;
		public DayDetail info ;

		public ArrayList<FuncInfo> funcs = new ArrayList<FuncInfo>(2) ;
		
		
    	public static WorkItem parse(JSONObject srcJson) {
    		WorkItem retEntity = new WorkItem();
    		try {
    			if (srcJson.has("id")) {
    				retEntity.id = srcJson.getString("id");
    			}
    			if (srcJson.has("uid")) {
    				retEntity.uid = srcJson.getString("uid");
    			}    			
    			if (srcJson.has("name")) {
    				retEntity.name = srcJson.getString("name");
    			}    			
    			if (srcJson.has("mobile")) {
    				retEntity.mobile = srcJson.getString("mobile");
    			}    			
    			if (srcJson.has("latlon")) {
    				retEntity.latlon = srcJson.getString("latlon");
    			}    			
    			if (srcJson.has("accuracy")) {
    				retEntity.accuracy = srcJson.getString("accuracy");
    			}    			
    			if (srcJson.has("residual")) {
    				retEntity.residual = srcJson.getString("residual");
    			}    			
    			if (srcJson.has("addr")) {
    				retEntity.addr = srcJson.getString("addr");
    			}    			
    			if (srcJson.has("app_id")) {
    				retEntity.appId = srcJson.getString("app_id");
    			}    			
    			// A failed DayDetail parse leaves info null without failing this WorkItem.
    			if (srcJson.has("info")) {
    				retEntity.info = DayDetail.parse(srcJson.getJSONObject("info"));
    			}    			

    			if (srcJson.has("funcs")) {
    				JSONArray JOss = srcJson.getJSONArray("funcs");
    				for (int i=0; i<JOss.length(); i++) {
    					FuncInfo obj = FuncInfo.parse(JOss.getJSONObject(i));
    					if (obj != null) {
	    					retEntity.funcs.add(obj);
    					}
    				}
    			}    			
    			if (srcJson.has("func")) {
    				retEntity.func = srcJson.getString("func");
    			}    			
    			
    		} catch(Exception e) {
    			retEntity = null;
    		}
    		return retEntity;
    	}
	}
	
	/**
	 * A stamp and func pair; both default to "" when the key is missing.
	 */
	public static class FuncInfo implements Serializable {
		public String stamp = "" ;
		public String func = "" ;
    	public static FuncInfo parse(JSONObject srcJson) {
    		FuncInfo retEntity = new FuncInfo();
    		try {
    			if (srcJson.has("stamp")) {
    				retEntity.stamp = srcJson.getString("stamp");
    			}    			
    			if (srcJson.has("func")) {
    				retEntity.func = srcJson.getString("func");
    			}    			
    		} catch(Exception e) {
    			retEntity = null;
    		}
    		return retEntity;
    	}
	}
	
	public static class DayDetail implements Serializable {
		public String time = ""; 
		public String event = ""; 
		public String locate = ""; 
    	public static DayDetail parse(JSONObject srcJson) {
    		DayDetail retEntity = new DayDetail();
    		Application app = ExmobiApp.getInstance();
    		try {
    			// Key names come from the running application's string resources and are looked up
    			// on each call, so the JSON keys expected here follow those resource values.
    			if (srcJson.has(app.getString(R.string.loc_day_detail_time))) {
    				retEntity.time = srcJson.getString(app.getString(R.string.loc_day_detail_time));
    			}    			
    			if (srcJson.has(app.getString(R.string.loc_day_detail_event))) {
    				retEntity.event = srcJson.getString(app.getString(R.string.loc_day_detail_event));
    			}
    			if (srcJson.has(app.getString(R.string.loc_day_detail_locate))) {
    				retEntity.locate = srcJson.getString(app.getString(R.string.loc_day_detail_locate));
    			}

    		} catch(Exception e) {
    			retEntity = null;
    		}
    		return retEntity;
    	}
	}
	
	/**
	 * id has no initializer, but the constructor sets it to "", so a route missing the id key
	 * still yields an empty id.
	 */
	public String id       ;
	public String distance = "";
	public String locationStatus = "";
	public String statusDesc = "";
	public String mapCenter = "";
	public String error = "";

	public ArrayList<Step> steps = new ArrayList<Step>(5) ;
	public ArrayList<WorkItem> works = new ArrayList<WorkItem>(5) ;

	public TrackerRoute() {
		id = "";
		distance = "";
		locationStatus = "";
		statusDesc = "";
		mapCenter = "";
		error = "";
	}
	
	public static TrackerRoute parse(JSONObject srcJson) {
		TrackerRoute retEntity = new TrackerRoute();		
		try {
			if (srcJson.has("id")) {
				retEntity.id = srcJson.getString("id");
			}
			if (srcJson.has("error")) {
				retEntity.error = srcJson.getString("error");
			}			
			
			// distance, location_status, status_desc and map_center are read only from inside
			// params, not from the top level.
			if (srcJson.has("params")) {
				JSONObject jSrc = srcJson.getJSONObject("params");
				if (jSrc.has("distance")) {
					retEntity.distance = jSrc.getString("distance");
				}	
				if (jSrc.has("location_status")) {
					retEntity.locationStatus = jSrc.getString("location_status");
				}	
				if (jSrc.has("status_desc")) {
					retEntity.statusDesc = jSrc.getString("status_desc");
				}	
				if (jSrc.has("map_center")) {
					retEntity.mapCenter = jSrc.getString("map_center");
				}			
			}
			
			// A non-object element in steps or works throws out of this loop and makes the whole
			// route null; a child whose own parse fails is skipped.
			if (srcJson.has("steps")) {
				JSONArray JOss = srcJson.getJSONArray("steps");
				for (int i=0; i<JOss.length(); i++) {
					Step obj = Step.parse(JOss.getJSONObject(i));
					if (obj != null) {
    					retEntity.steps.add(obj);
					}
				}
			}
			if (srcJson.has("works")) {
				JSONArray JOss = srcJson.getJSONArray("works");
				for (int i=0; i<JOss.length(); i++) {
					WorkItem obj = WorkItem.parse(JOss.getJSONObject(i));
					if (obj != null) {
    					retEntity.works.add(obj);
					}
				}
			}
			
		} catch(Exception e) {
			// Any failure discards everything parsed so far; a null srcJson also ends here,
			// because calling has on it throws.
			retEntity = null;
		}
		return retEntity;
	}	
}
