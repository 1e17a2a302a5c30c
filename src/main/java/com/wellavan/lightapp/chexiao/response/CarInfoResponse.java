/*
 * Parses a car reply into its id, number and three approval flags. On code "1" each field is read
 * only when present: carId and carNo keep "" otherwise and the flags keep false. Other codes store
 * the server message. Any exception makes accepts return false.
 */
package com.wellavan.lightapp.chexiao.response;

import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONObject;

public class CarInfoResponse extends ChexiaoResponse {
    public String message;
    public String code;
    /**
     * carId and carNo start as "", so a success reply without them leaves empty strings rather
     * than null.
     */
    public String carId = "";
    public String carNo = "";
    public boolean hasApprovePickUp;
    public boolean hasApproveBack;
    public boolean hasApproveInventory;

    public CarInfoResponse() {
        super(133);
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
                    if (!jsonObj.isNull("car_id")) {
                        carId = jsonObj.getString("car_id");
                    }
                    if (!jsonObj.isNull("car_no")) {
                        carNo = jsonObj.getString("car_no");
                    }
                    if (!jsonObj.isNull("is_has_approve_pick_up")) {
                        // Only the exact string "1" sets the flag; "0", "true" or any other text
                        // leaves it false. The same holds for the two flags below.
                        hasApprovePickUp = "1".equals(jsonObj.getString("is_has_approve_pick_up"));
                    }
                    if (!jsonObj.isNull("is_has_approve_back")) {
                        hasApproveBack = "1".equals(jsonObj.getString("is_has_approve_back"));
                    }
                    if (!jsonObj.isNull("is_has_approve_inventory")) {
                        hasApproveInventory = "1".equals(jsonObj.getString("is_has_approve_inventory"));
                    }
                } else {
                    if (!jsonObj.isNull("message")) {
                        message = jsonObj.getString("message");
                    }
                }
            }
        } catch (Exception e) {
            // Catches every exception, so a body that is not JSON returns false. Fields set before
            // the failure keep their values.
            flag = false;
        }
        return flag;
    }
}
