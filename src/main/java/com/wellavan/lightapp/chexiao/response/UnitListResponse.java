/*
 * Parses a unit list reply into ChexiaoAmountItem entries with a price rate. Units are read from
 * "data" only when code is "1"; other codes store the server message. The return value reports
 * only that the body parsed and had a code. A JSON error returns false, and units added before it
 * remain in the list, which is never cleared.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.ChexiaoAmountItem;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitListResponse extends ChexiaoResponse {
    public String message;
    public String code;
    public List<ChexiaoAmountItem> units = new ArrayList<ChexiaoAmountItem>();

    public UnitListResponse() {
    	super(139);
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
                    if (!jsonObj.isNull("data")) {
                        JSONArray dataJsonArry = jsonObj.getJSONArray("data");
                        if(dataJsonArry != null){
                            for (int i = 0; i < dataJsonArry.length(); i++) {
                                JSONObject jsonObj2 = dataJsonArry.getJSONObject(i);
                                // Every element becomes a unit, even without an id or name; each
                                // falls back to "" when absent or null.
                                ChexiaoAmountItem unit = new ChexiaoAmountItem(!jsonObj2.isNull("id") ? jsonObj2.getString("id") : "", !jsonObj2.isNull("name") ? jsonObj2.getString("name") : "");
                                // An absent price_rate is passed to parseNumber as "", so the
                                // stored rate is whatever parseNumber returns for empty text.
                                unit.priceRate = StringUtils.parseNumber(!jsonObj2.isNull("price_rate") ? jsonObj2.getString("price_rate") : "");
                                // ratio starts equal to priceRate, so both hold the same parsed
                                // number after accepts.
                                unit.ratio = unit.priceRate;
                                
                                units.add(unit);
                            }
                        }
                    }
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
