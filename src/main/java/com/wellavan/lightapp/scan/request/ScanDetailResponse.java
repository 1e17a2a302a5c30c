/*
 * Parses the scan detail reply into flat fields: the reply code and message, status strings, the
 * query time and scan code as label/value pairs, grouped display fields, and photo settings from a
 * separate params object. Parse reads the data and params sections only when they are present, so
 * a missing section leaves its fields at their defaults. Any JSONException stops the parse partway
 * and returns false, keeping the fields already set.
 */
package com.wellavan.lightapp.scan.request;

import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.scan.model.ScanGroup;
import com.wellavan.lightapp.scan.query.BaseResponse;
import com.wellavan.lightapp.visit.model.FormField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码详情
 */
public class ScanDetailResponse extends BaseResponse {
    public String keyId;
    /**
     * Created up front so this field is never null, even when the reply lacks queryTime.
     */
    public KeyValueItem queryTime = new KeyValueItem();
    public KeyValueItem scanCode = new KeyValueItem();

    public String authenticityStatus;
    public String commoditiesFleeingStatus;
    public String subject;
    /**
     * Filled in reply order, one entry per contents element; parse appends to this list without
     * clearing it.
     */
    public ArrayList<ScanGroup> groups = new ArrayList<ScanGroup>(0);
    public String contentUrl;

    public String isChoosesFromAlbum;
    public String photoNumberMaxLimit;
    public String photoWidth;
    public String photoUploadDir;

    public String code;
    public String message;

    public ScanDetailResponse() {
        super(101);
    }

    @Override
    public boolean parse(String response) {
        boolean ret = false;
        try {
            JSONObject bodyObject = new JSONObject(response);

            code = bodyObject.optString("code");
            message = bodyObject.optString("message");

            if( bodyObject.has("data")){
                // If data is present but is not an object, getJSONObject throws, which makes parse
                // return false.
                JSONObject dataObject = bodyObject.getJSONObject("data");
                authenticityStatus = dataObject.optString("authenticityStatus");
                commoditiesFleeingStatus = dataObject.optString("commoditiesFleeingStatus");
                subject = dataObject.optString("subject");
                // The reply uses the lowercase key keyid.
                keyId = dataObject.optString("keyid");
                if( dataObject.has("queryTime")){
                    JSONObject obj = dataObject.getJSONObject("queryTime");
                    queryTime.setLabel(obj.optString("label"));
                    queryTime.setValue(obj.optString("value"));
                }
                // The reply uses the lowercase key scancode.
                if(dataObject.has("scancode")){
                    JSONObject obj = dataObject.getJSONObject("scancode");
                    scanCode.setLabel(obj.optString("label"));
                    scanCode.setValue(obj.optString("value"));
                }
                contentUrl = dataObject.optString("contentUrl");
                if( dataObject.has("contents")){
                    JSONArray contentsArray = dataObject.getJSONArray("contents");
                    JSONObject curObejct;
                    JSONArray valueArray;
                    JSONObject valueObject;
                    ScanGroup curGroup;
                    // Each contents element becomes one ScanGroup; for example, two elements with
                    // three and zero groupValue entries give two groups holding three and zero
                    // fields.
                    for(int i = 0;i<contentsArray.length();++i){
                        curObejct = contentsArray.getJSONObject(i);
                        curGroup = new ScanGroup();
                        curGroup.groupName = curObejct.optString("groupName");
                        // A group without groupValue is still added, with an empty field list.
                        if( curObejct.has("groupValue")){
                            valueArray = curObejct.getJSONArray("groupValue");
                            FormField curField;
                            for(int j=0;j<valueArray.length();++j){
                                valueObject = valueArray.getJSONObject(j);
                                curField = new FormField();
                                curField.label = valueObject.optString("label");
                                curField.type = valueObject.optString("type");
                                curField.value = valueObject.optString("value");
                                curGroup.groupValue.add(curField);
                            }
                        }
                        groups.add(curGroup);
                    }
                }

            }

            // The params object sits beside data at the top level, so photo settings are read even
            // when data is absent.
            if( bodyObject.has("params")){
                JSONObject jsonObject = bodyObject.getJSONObject("params");
                isChoosesFromAlbum = jsonObject.optString("isChoosesFromAlbum");
                photoNumberMaxLimit = jsonObject.optString("photoNumberMaxLimit");
                photoWidth = jsonObject.optString("photoWidth");
                photoUploadDir = jsonObject.optString("photoUploadDir");
            }

            // Reached only if no lookup threw; missing keys alone never make parse fail.
            ret = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
