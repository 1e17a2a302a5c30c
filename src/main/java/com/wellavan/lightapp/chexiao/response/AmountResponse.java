/*
 * Parses a balance reply: code is always recorded, and amount is read only on code "1", defaulting
 * to "0" when the field is absent or null. Any other code keeps the server's message. An empty or
 * null body returns false without parsing.
 */
package com.wellavan.lightapp.chexiao.response;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AmountResponse extends ChexiaoResponse {
	public String amount;
	public String message;
	public String code;

    public AmountResponse() {
    	super(119);
    }

    @Override
    public boolean accepts(String result) {
        boolean flag = false;
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (!jsonObj.isNull("code")) {
                    flag = true;
                    code = jsonObj.getString("code");
                    if ("1".equalsIgnoreCase(code)) {
                    	amount = !jsonObj.isNull("amount") ? jsonObj
                                .getString("amount") : "0";
                    } else {
                        if (!jsonObj.isNull("message")) {
                            message = jsonObj.getString("message");
                            if(StringUtils.isEmpty(message)){
                                // A message that is present but empty is replaced with the app's
                                // connect_timeout string. A missing message leaves the field null.
                                message = ExmobiApp.getInstance().getString(R.string.connect_timeout);
                            }
                        }
                        // flag is already true at this point, so returning here gives the same
                        // result as falling through.
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                flag = false;
            }
        }
        return flag;
    }
}
