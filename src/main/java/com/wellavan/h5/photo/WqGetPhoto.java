/*
 * Lets the page take photos with the app's camera screens or pick them from its album screen, and
 * returns each image as a JSON object with its path, file name, id and a Base64 data URI. execute
 * parses the JSON options into fields, then opens the camera, the album or a chooser sheet.
 * openCamera and openAlbum register this plugin on EventCenter before starting a screen. When a
 * ResultEvent carrying returnTag arrives, update unregisters the plugin and builds the answer
 * either from the returned directory or from the returned selection list.
 */
package com.wellavan.h5.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.camera.CameraAlbumActivity;
import com.wellavan.compons.camera.ContinueCameraActivity;
import com.wellavan.compons.camera.ContinueCameraNewActivity;
import com.wellavan.compons.camera.model.AlbumItem;
import com.wellavan.compons.camera.model.SortableFile;
import com.wellavan.compons.camera.util.BitmapRotator;
import com.wellavan.lightapp.view.ActionSheet;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WqGetPhoto extends CordovaPlugin implements Observer {

    private Activity activity;
    private CallbackContext callback;

    /**
     * Sent as the "returnTo" extra. update handles only ResultEvents whose tag equals this value.
     */
    private final String returnTag = "0X789";
    /**
     * "0" opens the camera, "1" opens the album, and any other non-empty value shows the chooser
     * sheet. The value is reset to "2" when the option is absent.
     */
    private String operation = "2";
    /**
     * Upper bound on the number of photos. The screens get maxCount minus the number already
     * selected as "nums".
     */
    private int maxCount = 1;
    /**
     * Passed to the screens as "h5" followed by the number, e.g. 42 becomes "h542".
     */
    private long viewId = 0;
    private String photoType = "";
    private String customerName = "";
    private String cmLocation = "";
    private String submitName = "";
    /**
     * Width sent as "pwidth". It is 720 when the option is absent or is not an integer.
     */
    private int photoWidth = 720;
    
    /**
     * Photos the page reports as already chosen, parsed from the "selectItems" option. The field
     * is replaced on every path that reaches the screen-opening step, so entries from an earlier
     * call do not carry over.
     */
    private List<AlbumItem> selectedItems = new ArrayList<AlbumItem>();

    /**
     * Decodes the file and compresses it as JPEG at quality 100. If that is over the limit, it
     * recompresses at 60, 50 and so on until the size fits. For example, 250 KB at quality 100
     * followed by 80 KB at quality 60 stops at 60.
     */
    public static String encodeImageBase64(String path) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int options = 60;
        
        // The size is measured with integer division, so anything below 101 × 1024 = 103,424 bytes
        // counts as 100 or less and stops the loop.
        while (out.toByteArray().length / 1024 > 100 && options >= 0) {
            
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
            // If the size still does not fit after quality 0, the loop stops with that
            // result.
            options -= 10;
        } 
        // Base64.DEFAULT breaks the output into lines. Those line breaks reach the JSON text that
        // the callers post-process.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Chooser shown when operation is neither "0" nor "1". GetPhotoDialogListener receives this
     * plugin.
     */
    ActionSheet actionSheet;
    /**
     * Ids of the items in selectedItems, leaving out "-1". update uses them to leave out photos
     * the page already has.
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();

    @Override
    public boolean execute(String action,CordovaArgs args, CallbackContext callbackContext)
            throws JSONException {
        boolean result = false;
        this.activity = cordova.getActivity();
        this.callback = callbackContext;
        // Without mounted external storage, only a toast is shown, execute returns false and no
        // callback is sent.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String toastHint = activity
                    .getString(R.string.res_sdcard_notexist);
            CustomToast.showToast(activity, toastHint);
        } else {
            String data = args.getString(0);
            if (TextUtils.isEmpty(data)) {
                callbackContext.error(activity
                        .getString(R.string.param_error));
            } else {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("operation")) {
                    operation = jsonObject.getString("operation");
                } else {
                    operation = "2";
                }
                //图片选择宽度
                if (jsonObject.has("pwidth")) {
                    try {
                        // For example, "1080" gives 1080, and "abc" falls back to 720.
                        photoWidth = Integer.parseInt(jsonObject
                                .getString("pwidth"));
                    } catch (NumberFormatException e) {
                        photoWidth = 720;
                    }
                }else{
                    photoWidth = 720;
                }
                // A present but empty "max" is also an error and stops here before any screen
                // opens. An absent "max" leaves maxCount at 0.
                if (jsonObject.has("max")) {
                    String max = jsonObject.getString("max");
                    if (!TextUtils.isEmpty(max)) {
                        try {
                            maxCount = Integer.parseInt(max);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // A bad "max" reports an error and the picker is not opened.
                            callbackContext.error(activity
                                    .getString(R.string.param_error));
                            maxCount = 0;
                            return true;
                        }
                    } else {
                        callbackContext.error(activity
                                .getString(R.string.param_error));
                        maxCount = 0;
                        return true;
                    }
                } else {
                    maxCount = 0;
                }
                if (jsonObject.has("viewId")) {
                    String id = jsonObject.getString("viewId");
                    if (!TextUtils.isEmpty(id)) {
                        try {
                            viewId = StringUtils.parseLong(id, 0L);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            callbackContext.error(activity
                                    .getString(R.string.param_error));
                            viewId = 0;
                        }
                    } else {
                        callbackContext.error(activity
                                .getString(R.string.param_error));
                        viewId = 0;
                    }
                } else {
                    // "viewId" is required: when it is missing, an error is sent and processing
                    // stops.
                    callbackContext.error(activity
                            .getString(R.string.param_error));
                    viewId = 0;
                    return true;
                }

                // These four texts go only to the camera screen. Absent or empty ones become empty
                // strings, and photoType also decides the watermark flag.
                if (jsonObject.has("photoType")) {
                    photoType = jsonObject.getString("photoType");
                    if (TextUtils.isEmpty(photoType)) {
                        photoType = "";
                    }
                } else {
                    photoType = "";
                }
                if (jsonObject.has("customerName")) {
                    customerName = jsonObject.getString("customerName");
                    if (TextUtils.isEmpty(customerName)) {
                        customerName = "";
                    }
                } else {
                    customerName = "";
                }
                if (jsonObject.has("cmLocation")) {
                    cmLocation = jsonObject.getString("cmLocation");
                    if (TextUtils.isEmpty(cmLocation)) {
                        cmLocation = "";
                    }
                } else {
                    cmLocation = "";
                }
                if (jsonObject.has("submitName")) {
                    submitName = jsonObject.getString("submitName");
                    if (TextUtils.isEmpty(submitName)) {
                        submitName = "";
                    }
                } else {
                    submitName = "";
                }
                
                // The option is a string holding a JSON array. Each element must have "id" and
                // "path", otherwise getString throws JSONException out of execute.
                if(jsonObject.has("selectItems")) {
                    String selectItems = jsonObject.getString("selectItems");
                    if (!TextUtils.isEmpty(selectItems)) {
                        selectedItems = new ArrayList<AlbumItem>();
                        JSONArray array = new JSONArray(selectItems);
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array
                                        .getJSONObject(i);
                                AlbumItem sItem = new AlbumItem();
                                sItem.id = item.getString("id");
                                sItem.path = item.getString("path");
                                selectedItems.add(sItem);
                            }
                        }else{
                            selectedItems = new ArrayList<AlbumItem>();
                        }
                    }else{
                        selectedItems = new ArrayList<AlbumItem>();
                    }
                }else{
                    selectedItems = new ArrayList<AlbumItem>();
                }

                // An empty operation opens nothing, while execute still returns true without a
                // callback.
                if (!TextUtils.isEmpty(operation)) {
                    if ("0".equals(operation)) {
                        openCamera();
                    } else if ("1".equals(operation)) {
                        openAlbum();
                    } else {
                        actionSheet = new ActionSheet(activity);
                        actionSheet.setItems(new String[] {
                                activity.getString(R.string.get_from_take_photo),
                                activity.getString(R.string.get_from_album) },
                                new GetPhotoDialogListener(this));
                        actionSheet.showAtLocation(activity.getWindow()
                                .getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                // The photos arrive later through update, not through this call.
                result = true;
            }
        }
        return result;

    }

    /**
     * Rebuilds selectedIds from selectedItems and registers for the result event before starting
     * CameraAlbumActivity, so that the event reaches update. It passes the remaining count: for
     * example, max 9 with 3 selected gives "nums" 6.
     */
    final void openAlbum() {
        selectedIds = new ArrayList<String>();
        for (AlbumItem item : selectedItems) {
            // "-1" is the id that collectAlbumPhotos gives to directory files, so such entries are
            // never passed as selected ids.
            if (!"-1".equals(item.id)) {
                selectedIds.add(item.id);
            }
        }
        EventCenter.getInstance().addObserver(this);
        // 打开自定义的Gallery界面
        Intent intent = new Intent();
        intent.putExtra("returnTo", returnTag);
        Bundle bundle = new Bundle();
        bundle.putInt("pwidth", photoWidth);
        bundle.putInt("nums", maxCount - selectedItems.size());
        bundle.putString("viewId", "h5" + viewId);
        // ArrayList is Serializable, so the id list can travel in the bundle.
        bundle.putSerializable("selectedList", selectedIds);
		intent.setClass(activity, CameraAlbumActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Checks the storage state on its own, then registers for the result and starts one of the two
     * camera screens, with the parsed options as extras.
     */
    final void openCamera() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String toastHint = activity
                    .getString(R.string.res_sdcard_notexist);
            CustomToast.showToast(activity, toastHint);
        } else {
            EventCenter.getInstance().addObserver(this);

            Intent intent = new Intent();
            intent.putExtra("returnTo", returnTag);
            Bundle bundle = new Bundle();
            bundle.putInt("pwidth", photoWidth);
            bundle.putString("viewId", "h5" + viewId);
            bundle.putStringArrayList("localPhotoList",
                    new ArrayList<String>());
            bundle.putInt("nums", maxCount -selectedItems.size());
            // A limit of 0 or 1 asks the camera screen for single mode.
            bundle.putBoolean("singleMode", maxCount <= 1);
            bundle.putString("photoType",photoType);
            bundle.putString("customerName",customerName);
            bundle.putString("cmLocation",cmLocation);
            bundle.putString("submitName",submitName);
            // The watermark flag is on exactly when photoType is non-empty.
            bundle.putBoolean("isWaterMark",
                    TextUtils.isEmpty(photoType) ? false : true);
            // The AI picture check is on only when the stored setting equals "1".
            if ("1".equals(LoginConfig.getInstance().getAipicCheck(activity))) {
                bundle.putBoolean("isAiPicCheck", true);
            } else {
                bundle.putBoolean("isAiPicCheck", false);
            }

            AppHelper.freeMemory((Context) activity);
            
            // ContinueCameraActivity is used unless the "useOldCamera" preference is set to false,
            // since that preference defaults to true.
            if (!AppHelper.getBooleanPref(activity, "useOldCamera", true)) {
                intent.setClass(activity,
                        ContinueCameraNewActivity.class);
            } else{
                intent.setClass(activity,
                        ContinueCameraActivity.class);
            }
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Answers only when the returned Intent has no "selectedList". Otherwise update builds the
     * answer from that list, so one event gives at most one success from the two paths. Each file
     * in the directory that passes CameraAlbumFilter becomes {src, name, id: -1, path: data URI}.
     */
    public void collectAlbumPhotos(String dirPath, Intent data) {

        if (dirPath != null && dirPath.length() > 0) {
            File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {

                File[] files = dir.listFiles(new CameraAlbumFilter(this));

                final SortableFile[] sfiles = new SortableFile[files.length];

                for (int i = 0; i < files.length; i++) {
                    sfiles[i] = new SortableFile(files[i]);
                }

                // The wrapper array is sorted and then copied back, which leaves files in the
                // order SortableFile defines.
                Arrays.sort(sfiles);

                for (int i = 0; i < files.length; i++) {
                    files[i] = sfiles[i].getFile();
                }

                try {
                    ArrayList<AlbumItem>  selectedList = (ArrayList<AlbumItem>) data
     	    	                		.getSerializableExtra("selectedList");
                    
                    if(selectedList == null) {
                        String fileNames = "";
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < files.length; i++) {
                            final String fileName = files[i].getAbsolutePath();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("src", fileName);
                            jsonObject.put("name", files[i].getName());
                            jsonObject.put("id", -1);
                            // The file that gets encoded is the one at the path returned by
                            // BitmapRotator.correctRotation, not fileName itself.
                            jsonObject.put("path","data:image/png;base64," + encodeImageBase64(BitmapRotator.correctRotation(fileName)));
                            array.put(jsonObject);
                        }
                        // The Android org.json writer escapes line breaks as \n and "/" as \/.
                        // Removing the "\n" sequences and then every backslash, and parsing again,
                        // gives strings with no Base64 line breaks.
                        fileNames = array.toString()
                                .replace("\\n", "").replace("\\", "");
                        JSONArray ja = new JSONArray(fileNames);
                        callback.success(ja);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(e.toString());
                }
            }
        }
    }
    
    @Override
    public void update(Observable observable, Object data) {
        // The plugin unregisters before building the answer, so later events with the same tag are
        // ignored until another screen is opened.
        if(data != null && data instanceof ResultEvent){
            final String tag = ((ResultEvent) data).tag;
            if(returnTag.equals(tag)){
                Intent intent = (Intent) ((ResultEvent) data).data;
                EventCenter.getInstance().deleteObserver(this);
                if (intent != null
                        && intent.getStringExtra("dir") != null) {
                    // Without a "dir" extra, nothing is sent back.
                    collectAlbumPhotos(intent.getStringExtra("dir"), intent);
                    ArrayList<AlbumItem>  selectedList = (ArrayList<AlbumItem>) intent
                    .getSerializableExtra("selectedList");
                    // Only returned items whose id is not in selectedIds are encoded and sent. For
                    // example, selectedIds [a, b] with a returned list [a, c] gives only c.
                    if(selectedList != null) {
                        JSONArray array = new JSONArray();
                        JSONArray ja = null;
                        try {
                            for (AlbumItem itemA : selectedList) {
                                boolean flag = true;
                                for(int i = 0;i<selectedIds.size();i++) {
                                    if(itemA.id.equals(selectedIds.get(i))) {
                                        flag = false;
                                    }
                                }
                                if(flag) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("src", itemA.path);
                                    jsonObject.put("name", new File(itemA.path).getName());
                                    jsonObject.put("id", itemA.id);
                                    jsonObject.put("path","data:image/png;base64," + encodeImageBase64(BitmapRotator.correctRotation(itemA.path)));
                                    array.put(jsonObject);
                                }
                            }
                            for(int j = 0;j<selectedIds.size();j++) {
                                if(!"-1".equals(selectedIds.get(j))) {
                                    boolean flagDel = true;
                                    for (AlbumItem itemB : selectedList) {
                                        if(itemB.id.equals(selectedIds.get(j))) {
                                            flagDel = false;
                                        }
                                    }  
                                }
                            }
                            
                            String fileNames = "";
                            // Same escape stripping and re-parse as in collectAlbumPhotos.
                            fileNames = array.toString()
                                    .replace("\\n", "").replace("\\", "");
                            ja = new JSONArray(fileNames);
                            callback.success(ja);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.error(e.toString());
                        }
                    }
                }
            }
        }
    }
}
