/*
 * Parses the JSON body of a command-1 reply into message, code and a list of AssetItem rows.
 * accepts returns true once the body has been read, and false when any JSON access throws;
 * AssetApi turns false into resultCode 1005.
 */
package com.wellavan.lightapp.assetinspect.protocol.command;

import com.wellavan.lightapp.assetinspect.protocol.AssetResponse;
import com.wellavan.lightapp.assetinspect.model.AssetItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetListResponse extends AssetResponse {
    public String code;
    public String message;
    public ArrayList<AssetItem> items = new ArrayList<AssetItem>();

    public AssetListResponse() {
        super(1);
    }

    @Override
    public boolean accepts(String content) {

        boolean ret;
        try {
            ret = true;
            JSONObject root = new JSONObject(content);
            if (root.has("message")) {
                message = root.getString("message");
            }
            if (root.has("code")) {
                code = root.getString("code");
                // A code of exactly the string "0" returns true at once, before data is read, so
                // items keeps whatever it held before.
                if ("0".equals(code)) {
                    return ret;
                }
            }
            if (root.has("data")) {
                JSONArray data = root.getJSONArray("data");
                // Items is cleared only when a data array is present, so a later call replaces the
                // rows instead of appending, and a reply without data leaves the old rows.
                items.clear();
                if (data != null && data.length() > 0) {
                    AssetItem item;
                    for (int i = 0; i < data.length(); i++) {
                        item = new AssetItem();
                        JSONObject itemJson  = data.getJSONObject(i);

                        // Each key is optional; a missing key leaves that AssetItem field as the
                        // new object set it.
                        if (itemJson.has("asset_code")) {item.assetCode = itemJson.getString("asset_code");}
                        if (itemJson.has("asset_id")) {item.assetId = itemJson.getString("asset_id");}// id
                        if (itemJson.has("asset_type")) {item.assetType = itemJson.getString("asset_type");}
                        if (itemJson.has("cus_addr")) {item.cusAddr = itemJson.getString("cus_addr");;}
                        if (itemJson.has("cus_id")) {item.cusId = itemJson.getString("cus_id");}
                        if (itemJson.has("cus_name")) {item.cusName = itemJson.getString("cus_name");}

                        items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through the array leaves the rows added so far in items while the
            // method reports false.
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }
}
