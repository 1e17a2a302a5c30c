/*
 * Takes the crop size for a photo clip from the page, stores it and the callback on
 * WqCordovaActivity, and shows a sheet offering the camera or the album. No result is sent from
 * this class. The callback stays on the activity as callbackContextClip.
 */
package com.wellavan.h5.photo;

import android.os.Environment;
import android.view.Gravity;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.ActionSheet;
import com.wellavan.lightapp.view.CustomToast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WqPhotoClip extends CordovaPlugin {

    WqCordovaActivity activity;
    private CallbackContext callback;

    /**
     * Created anew on every showChooser call. PhotoClipListener receives this plugin.
     */
    ActionSheet chooser;

    private void showChooser() {

        chooser = new ActionSheet(activity);
        chooser.setItems(new String[] {
                activity.getString(R.string.get_from_take_photo),
                activity.getString(R.string.get_from_album) },
                new PhotoClipListener(this));
        chooser.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public boolean execute(String action,CordovaArgs args, CallbackContext callbackContext)
            throws JSONException {
        activity = (WqCordovaActivity) cordova.getActivity();
        // A null first argument leaves the activity's earlier clip sizes in place.
        if (!args.isNull(0)) {
            String result = args.getString(0);

            JSONObject json;
            int width;
            int hight;
            // Width and "hight" are read in separate try blocks, so a bad width still lets a valid
            // height through. For example, {"width":"abc","hight":"300"} sets only clipHight, to
            // 300.
            try {
                json = new JSONObject(result);
                if (json.has("width")) {
                    width = Integer.parseInt(json.getString("width"));
                    activity.clipWidth = width;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                json = new JSONObject(result);
                if (json.has("hight")) {
                    hight = Integer.parseInt(json.getString("hight"));
                    activity.clipHight = hight;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Stored before the storage check, so the activity holds this call's context on both
        // paths.
        callback = callbackContext;
        activity.callbackContextClip = callback;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String toastHint = activity
                    .getString(R.string.res_sdcard_notexist);
            CustomToast.showToast(activity, toastHint);
            // Returning false reports the action as not handled, and no callback is sent.
            return false;
        } else {
            showChooser();
            return true;
        }
        
    }

}
