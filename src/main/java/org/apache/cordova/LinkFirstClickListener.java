package org.apache.cordova;

import android.view.View;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class LinkFirstClickListener implements View.OnClickListener {
    final UiHandler handler;

    LinkFirstClickListener(UiHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        JSONObject dataObject = new JSONObject();
        String index = "0";
        try {
            if (((HashMap) this.handler.activity.linkHashList.get(0)).containsKey("id")) {
                index = (String) ((HashMap) this.handler.activity.linkHashList.get(0)).get("id");
            }
            dataObject.put("position", index);
            this.handler.activity.callbackContextMenu.success(dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
