/*
 * Holds the settings and result of one camera capture started from script, and runs the script
 * callback when the capture ends. The settings in fileName_, mode_, quality_, path_ and dstWidth_
 * are filled in first. startCamera then opens either the system image-capture activity or the
 * custom camera activity, and registers this holder on the current page as cameraHolder.
 * afterReturn records success and the returned value, then calls the script callback in the global
 * scope of the window page that owns thisObj.
 */
package com.welmerex.gaea.client.html.js;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.welmerex.gaea.client.base.ActivityTracker;
import com.welmerex.gaea.client.base.window.PageManager;
import com.welmerex.gaea.client.base.window.page.PageWindow;
import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.ResourceUtil;
import com.welmerex.gaea.client.engine.context.AppContext;
import com.welmerex.gaea.client.engine.context.AppPaths;
import com.welmerex.gaea.client.engine.runtime.AppRuntime;
import com.welmerex.gaea.client.engine.runtime.PageCache;
import com.welmerex.gaea.client.html.HtmlFormPage;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.activity.CustCameraActivity;
import com.wellavan.lightapp.view.ToastUtil;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class JSCameraWindowHolder {
    protected String fileName_;
    protected Function onCallback;
    protected Scriptable thisObj;
    private boolean isSuccess_ = false;
    protected String mode_ = "still";
    protected String quality_ = "normal";
    /**
     * Defaults to the application root path with a trailing slash, the same value setPath restores
     * for an empty path.
     */
    protected String path_ = AppPaths.rootPath + "/";
    protected String value_ = "";
    /**
     * Target width passed to the custom camera as pwidth; it is 0 by default.
     */
    public int dstWidth_ = 0;

    /**
     * Calls onCallback with thisObj as this and no arguments, in the global scope of the page
     * owned by the JSWindowValue that is thisObj's parent scope. It does nothing when no callback
     * is set or that page is null. Any exception is ignored, including one from a parent scope
     * that is not a JSWindowValue.
     */
    private void executeonCallback() {
        try {
            HtmlPage page = ((JSWindowValue)this.thisObj.getParentScope()).getWindow();
            if(this.onCallback != null && page != null) {
                this.onCallback.call(JScript.js_context_, page.script.glob_, this.thisObj, new Object[0]);
            }
        } catch (Exception e) {
        }

    }

    public void afterReturn(boolean isSuccess, String value) {
        // Success and value are stored before the callback runs, so the callback can read them
        // through isSuccess and value.
        this.isSuccess_ = isSuccess;
        this.value_ = value;
        this.executeonCallback();
    }

    public boolean isSuccess() {
        return this.isSuccess_;
    }

    protected void setFileName(String fileName) {
        this.fileName_ = fileName;
    }

    protected void setPath(String path) {
        // A non-empty path is resolved against a page taken from the page cache, while a null or
        // empty path resets path_ to the root default.
        if(path != null && path.length() > 0) {
            PageCache cache = ((AppRuntime) AppContext.getInstance().getObject((short) 0)).getPageCache();
            HtmlPage page = null;
            int i = cache.getPages().size() - 1;

            // Walks the cache from the newest page down and removes each HtmlFormPage until it
            // reaches a page of another kind. That page supplies the app name, extra parameter and
            // token for resolving the path. If every page is a form page, page ends as the last
            // one examined.
            while (i >= 0) {
                page = (HtmlPage) cache.getPages().get(i);
                if (!(page instanceof HtmlFormPage)) {
                    break;
                }
                cache.remove(page);

                i--;
            }
            // Doubled slashes collapse and backslashes become slashes, so "a//b\\c" becomes
            // "a/b/c", which the next step turns into "a/b/c/".
            this.path_ = DisplayUtils.resolvePath(page.appName, path, page.extraParam, page.token).replace("//", "/").replace("\\", "/");
            if (!this.path_.endsWith("/")) {
                this.path_ = this.path_ + "/";
            }
        } else {
            this.path_ = AppPaths.rootPath + "/";
        }
    }

    public void startCamera() {
        try {
            Activity e = ActivityTracker.getCurrentActivity();
            PageWindow pageWindow = PageManager.getPageWindow(e);
            String string;
            // Without mounted external storage the capture is not started: a message is shown and
            // the callback runs with isSuccess false.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                string = ResourceUtil.getString("res_sdcard_notexist", e);
                ToastUtil.show(e, string);
                this.isSuccess_ = false;
                this.executeonCallback();
            } else if (!this.mode_.equalsIgnoreCase("video") && !this.mode_.equalsIgnoreCase("videoaudio")) {

                // Only a mode other than "video" or "videoaudio", compared without case, reaches
                // this point.
                int screendensityDpi = ActivityHelper.getScreenDensity(e);
                boolean isCustom = ActivityHelper.getBoolean(e, "useCustomCamera", false);
                // The system capture activity is used when the density exceeds 50, the
                // useCustomCamera flag is off and the device model is none of the three listed.
                // Otherwise the custom camera activity is opened.
                if (screendensityDpi > 50 && !isCustom && !AppConfig.getInstance().getModel().equalsIgnoreCase("huawei c8813") && !AppConfig.getInstance().getModel().equalsIgnoreCase("7266") && !AppConfig.getInstance().getModel().equalsIgnoreCase("7260a")) {

                    Intent e2 = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Quality "low" sets the videoQuality extra to 0, while any other quality sets
                    // 1. The comparison is case-sensitive.
                    int BEUNIT = 1;
                    if (this.quality_.equals("low")) {
                        BEUNIT = 0;
                    }

                    e2.putExtra("android.intent.extra.videoQuality", BEUNIT);
                    // The image Uri is cleared, and then a new media row stamped with the capture
                    // time supplies the output Uri for the capture. The save path, file name and
                    // capture time are kept in static AppConfig fields rather than in this holder.
                    AppConfig.imageUri = null;
                    ContentValues value = new ContentValues();
                    AppConfig.captureTime = System.currentTimeMillis();
                    value.put("datetaken", Long.valueOf(AppConfig.captureTime));
                    AppConfig.imageUri = e.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
                    e2.putExtra("output", AppConfig.imageUri);
                    AppConfig.savePath = this.path_;
                    AppConfig.fileName = this.fileName_;
                    if(e != null) {
                        ActivityHelper.setCameraActive(e, true);
                        // Both branches use the same request code and then register this holder as
                        // the page's cameraHolder.
                        e.startActivityForResult(e2, 59907);
                        pageWindow.getPage().cameraHolder = this;
                    }
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    ActivityHelper.setCameraActive(e, true);
                    // The custom camera receives only the save path and the target width; mode,
                    // quality and file name are not passed.
                    bundle.putString("path", path_);
                    bundle.putInt("pwidth", dstWidth_);
                    intent.setClass(e, CustCameraActivity.class);
                    intent.putExtras(bundle);
                    e.startActivityForResult(intent, 59907);
                    pageWindow.getPage().cameraHolder = this;
                }
            }

        } catch (Exception ex) {
            // Any failure while starting the capture is reported as failure through the callback.
            ex.printStackTrace();
            this.isSuccess_ = false;
            this.executeonCallback();
        }
    }
}
