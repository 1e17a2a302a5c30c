/*
 * Builds a location record from a JSON object, keeping "" for each key it lacks; the JSON keys
 * "latlon" and "addr" fill latLon and address.
 */
package com.wellavan.lightwork.tracker.model;

import org.json.JSONObject;

public class LocationRecord {


    public String time = "";

    public String latLon = "";
    
    public String address = "";

    public String notes = "";

    public String accuracy = "";
    
    
    public static LocationRecord fromJson(JSONObject jo){
        LocationRecord lr = null;
        // Any exception here, including a null jo failing on has(), makes the method return null
        // instead of a partly filled record.
        try{
            lr = new LocationRecord();
            if(jo.has("time"))
                lr.time = jo.getString("time");
            if(jo.has("latlon"))
                lr.latLon = jo.getString("latlon");
            if(jo.has("addr"))
                lr.address = jo.getString("addr");
            if(jo.has("accuracy"))
                lr.accuracy = jo.getString("accuracy");
            if(jo.has("notes"))
                lr.notes = jo.getString("notes");
        }catch(Exception ex){
            lr = null;
        }
        return lr;
    }

}
