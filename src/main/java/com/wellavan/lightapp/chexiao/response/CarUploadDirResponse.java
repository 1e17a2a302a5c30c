/*
 * Parses a reply giving a car's id, number and upload directory. On code "1" each value is read,
 * or set to "" when absent, so they are never null after a success reply. Any other code keeps
 * only the message. A JSON error returns false.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CarUploadDirResponse extends ChexiaoResponse {
    public String carId;
    public String carNo;
    public String uploadDir;
    
    public String message;
    public String code;

    public CarUploadDirResponse() {
    	super(106);
    }

    @Override
    public boolean accepts(String result) {
        boolean flag = false;
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (!jsonObj.isNull("code")) {
                flag = true;
                code = jsonObj.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                	// These are assigned only on success, so after a failed reply the three stay
                	// null on a new object.
                	carId = !jsonObj.isNull("car_id") ? jsonObj
                            .getString("car_id") : "";
                	carNo = !jsonObj.isNull("car_no") ? jsonObj
                            .getString("car_no") : "";
                	uploadDir = !jsonObj.isNull("upload_dir") ? jsonObj
                            .getString("upload_dir") : "";
                } else {
                    if (!jsonObj.isNull("message")) {
                        message = jsonObj.getString("message");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
}
