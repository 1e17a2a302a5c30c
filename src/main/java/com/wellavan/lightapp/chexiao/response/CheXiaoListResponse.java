/*
 * Parses one page of a paged list reply into CarInfo items, together with the paging counters, the
 * record count and the server time. accepts fills the public fields in place. It returns false
 * only when code is absent or the JSON cannot be read. A reply with code "0" therefore still
 * returns true, with message set and items left untouched.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.chexiao.model.CarInfo;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

public class CheXiaoListResponse extends ChexiaoResponse {

    public String code ;
    public String message;

    /**
     * totalPage, curPage and count default to 0 when their keys are absent or null. recordNum is
     * read from the num key and stays a string.
     */
    public int totalPage ;
    public int curPage ;
	public int count ;
    public String curDateTime ;
    public String recordNum ;

    // 列表项
    public List<CarInfo> items ;

    public CheXiaoListResponse() {
        super(125);
    }

    @Override
    public boolean accepts(String responseJsonString) {
        // Starts true; a JSONException sets it false, as in the detail responses, since fields
        // may be left partly filled.
        boolean result = true;
        try {
            JSONObject jsonResp = new JSONObject(responseJsonString);
            if (!jsonResp.isNull("code")) {
                code = jsonResp.getString("code");
                // message is read before the code check, so it is available for both success and
                // failure replies.
                if (!jsonResp.isNull("message")) {
                    message = jsonResp.getString("message");
                }
                if ("1".equalsIgnoreCase(code)) {
					totalPage = jsonResp.isNull("totalPage") ? 0 : jsonResp.getInt("totalPage");
					curPage = jsonResp.isNull("curPage") ? 0 : jsonResp.getInt("curPage") ;
					count = jsonResp.isNull("count") ? 0 : jsonResp.getInt("count") ;
					curDateTime = jsonResp.isNull("cur_date_time") ? "" : jsonResp.getString("cur_date_time") ;
					recordNum = jsonResp.isNull("num") ? "" : jsonResp.getString("num") ;

					// A fresh list is made on each successful parse. Items therefore never build
					// up across calls, and the list is empty, not null, when datas is missing.
					items = new ArrayList<CarInfo>() ;
					if (!jsonResp.isNull("datas")) {
						JSONArray jsonArray = jsonResp.getJSONArray("datas");
						if (jsonArray != null) {
							for (int i = 0 ; i < jsonArray.length() ; i ++) {
								JSONObject jsonItem = jsonArray.getJSONObject(i);
								CarInfo carInfo = new CarInfo();
								carInfo.id = jsonItem.isNull("id") ? "" : jsonItem.getString("id") ;
								carInfo.hcStatus = jsonItem.isNull("hc_status") ? "" : jsonItem.getString("hc_status") ;
								// Item keys have no underscores, unlike the paging keys. For
								// example, cmname fills cmName and no fills number.
								carInfo.cmName = jsonItem.isNull("cmname") ? "" : jsonItem.getString("cmname") ;
								carInfo.number = jsonItem.isNull("no") ? "" : jsonItem.getString("no") ;
								carInfo.businessType = jsonItem.isNull("businesstype") ? "" : jsonItem.getString("businesstype") ;
								carInfo.prodName = jsonItem.isNull("prodname") ? "" : jsonItem.getString("prodname") ;
								carInfo.date = jsonItem.isNull("date") ? "" : jsonItem.getString("date") ;
								carInfo.submitName = jsonItem.isNull("submitname") ? "" : jsonItem.getString("submitname") ;
								carInfo.status = jsonItem.isNull("status") ? "" : jsonItem.getString("status") ;

								items.add(carInfo) ;
							}
						}
					}
                }
            } else {
                // A missing or null "code" counts as a rejected reply, as does a parse failure.
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

		return result ;
    }
}
