/*
 * Parses a page of scan history: the reply code, message and page size at the top level, and one
 * ScanRecord per element of the data array, mapping keys such as create_time_str and creator_name
 * onto the record fields. Parse returns false on any JSONException, including when data is present
 * but is not an array or holds a non-object element.
 */
package com.wellavan.lightapp.scan.request;

import com.wellavan.lightapp.scan.model.ScanRecord;
import com.wellavan.lightapp.scan.query.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *历史扫描记录
 */
public class ScanRecordListResponse extends BaseResponse {
    public String code;
    public String message;
    public int pageSize;
    public ArrayList<ScanRecord> records = new ArrayList<ScanRecord>(0);

    public ScanRecordListResponse(){super(102);}

    @Override
    public boolean parse(String response) {
        boolean ret = false;
        try {
            JSONObject bodyObject = new JSONObject(response);

            code = bodyObject.optString("code");
            message = bodyObject.optString("message");
            // optInt gives 0 when pageSize is missing or not numeric.
            pageSize = bodyObject.optInt("pageSize");
            if( bodyObject.has("data")) {
                JSONArray recordsObject = bodyObject.getJSONArray("data");
                JSONObject curObject;
                ScanRecord curRecord;
                for(int i=0;i<recordsObject.length();++i){
                    curObject = recordsObject.getJSONObject(i);
                    curRecord = new ScanRecord();
                    curRecord.id = curObject.optString("id");
                    curRecord.createTime = curObject.optString("create_time_str");
                    curRecord.creatorName = curObject.optString("creator_name");
                    curRecord.scanCode = curObject.optString("scancode");

                    // Records are appended in reply order to the existing list.
                    records.add(curRecord);
                }
            }
            ret = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
