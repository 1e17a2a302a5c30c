/*
 * Cordova plugin that lets the user pick a location on a map screen and returns it to JavaScript.
 * execute stores the callback and runs MapOpenTask on the activity's thread pool, which registers
 * this plugin with EventCenter and starts WqLocationMapActy. When the screen posts a ResultEvent,
 * update resolves the callback only if the event's requestId matches this instance's own.
 */
package com.wellavan.h5.location;

import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqLocationMap extends CordovaPlugin implements Observer {

    WqCordovaActivity activity;

    private CallbackContext callback;

    /**
     * Generated once per plugin instance, so every map this instance opens carries the same id; it
     * separates this plugin's events from those meant for other observers.
     */
    public final String requestId = UUID.randomUUID().toString();

    @Override
    public boolean execute(final String action, final CordovaArgs args,
            final CallbackContext callbackContext) throws JSONException {
        activity = (WqCordovaActivity)cordova.getActivity();
        callback = callbackContext;
        activity.getThreadPool().execute(new MapOpenTask(this));
        return true;
    }

    @Override
    public void update(Observable observable, Object data) {

        if (data != null && data instanceof ResultEvent) {

            String requestId = ((ResultEvent)data).requestId;

            if (this.requestId.equals(requestId)) {
                LocationInfo location = (LocationInfo)((ResultEvent)data).data;
                // Unregistered once matched, so the callback resolves at most once; a null
                // location is reported as an error.
                EventCenter.getInstance().deleteObserver(this);
                if (location != null) {
                    String json = location.toJson();
                    try {
                        callback.success(new JSONObject(json));
                    } catch (JSONException e) {
                        // A location whose JSON cannot be parsed still resolves the callback, with
                        // an empty object.
                        callback.success(new JSONObject());
                        e.printStackTrace();
                    }
                } else {
                    callback.error("No location available");
                }
            }

        }

    }

}
