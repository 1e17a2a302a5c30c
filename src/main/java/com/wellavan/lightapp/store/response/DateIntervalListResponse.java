/*
 * Parses a reply listing date intervals into StoreBean objects: accepts checks the code, keeps any
 * message, and for code "1" appends one bean per data element to intervals.
 */
package com.wellavan.lightapp.store.response;

import com.wellavan.lightapp.store.model.StoreBean;
import com.wellavan.lightapp.store.upload.StoreResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 描述: 获取时间分组消息回包
 */
public class DateIntervalListResponse extends StoreResponse {
    /** 消息包中的data */
    public List<StoreBean> intervals;
    /** 返回码，1成功 */
    public String resultCode;
    /** 返回失败时的提示文本 */
    public String resultMessage;
    
    public DateIntervalListResponse() {
        super(125);
        // Created here so intervals is never null; accepts only appends, so a second call adds to
        // earlier results.
        intervals = new ArrayList<StoreBean>();
    }
    
    @Override
    public boolean accepts(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.has("code")) {
                resultCode = json.getString("code");
               
                if(json.has("message")){
                	resultMessage = json.getString("message");
                }
                 if("1".equalsIgnoreCase(resultCode)){
                if (json.has("data")) {
						JSONArray ja = json.getJSONArray("data");
						if (ja != null) {
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								StoreBean bean = new StoreBean();
								// Interval keys go into the store-named fields: afterdatenum into
								// storeId, beforedatenum into storeName, keyid into storeCode and
								// name into storeAddress; absent keys become empty strings.
								bean.storeId = jo.has("afterdatenum") ? jo.getString("afterdatenum") : "";
								bean.storeName = jo.has("beforedatenum") ? jo.getString("beforedatenum") : "";
								bean.storeCode = jo.has("keyid") ? jo.getString("keyid") : "";
								bean.storeAddress = jo.has("name") ? jo.getString("name") : "";
								intervals.add(bean);
							}
						}
					}
                 }
            } else {
                return false;
            }
        } catch (Exception e) {
            // A failure partway through the array returns false but leaves the beans already added
            // in intervals.
            return false;
        }
        return true;
    }
    
}
