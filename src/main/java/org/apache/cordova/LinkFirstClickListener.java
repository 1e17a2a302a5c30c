/*
 * Sends the first link entry's identifier to the JavaScript side when the view is clicked, as a
 * JSON object under "position", through the activity's stored context-menu callback.
 */
package org.apache.cordova;

import android.view.View;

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
            // Without an "id" key, the entry's position "0" is reported instead.
            if (this.handler.activity.linkHashList.get(0).containsKey("id")) {
                index = this.handler.activity.linkHashList.get(0).get("id");
            }
            dataObject.put("position", index);
            this.handler.activity.callbackContextMenu.success(dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
