/*
 * Gives scripts a camera window object whose settings and callback all live in one static
 * JSCameraWindowHolder shared by every instance. The constructor creates that holder only once, so
 * a second instance sees and changes the same settings. Getters return "", 0 or null while no
 * holder exists, but isSuccess and every setter except onCallback use the holder directly and need
 * the constructor to have run. Mode and quality are normalised both when set and when read.
 */
package com.welmerex.gaea.client.html.js;

import org.mozilla.javascript.Function;

public class JSCameraWindowValue extends JSCtrlValue {
    private static final long serialVersionUID = 6838749281512657096L;
    /**
     * Shared by all instances and kept between constructions.
     */
    public static JSCameraWindowHolder camerawindowholder = null;

    @Override
    public String getClassName() {
        return "CameraWindow";
    }

    public void jsConstructor() {
        if(camerawindowholder == null) {
            camerawindowholder = new JSCameraWindowHolder();
        }

    }

    public String jsGet_filename() {
        return camerawindowholder != null?camerawindowholder.fileName_:"";
    }

    public void jsSet_filename(String fileName) {
        camerawindowholder.setFileName(fileName);
    }

    public int jsGet_pwidth() {
        return camerawindowholder != null?camerawindowholder.dstWidth_:0;
    }

    public void jsSet_pwidth(int pwidth) {
        camerawindowholder.dstWidth_ = pwidth;
    }

    public String jsGet_path() {
        return camerawindowholder != null?camerawindowholder.path_:"";
    }

    public void jsSet_path(String path) {
        camerawindowholder.setPath(path);
    }

    public String jsGet_mode() {
        return camerawindowholder != null?(!camerawindowholder.mode_.equalsIgnoreCase("video") && !camerawindowholder.mode_.equalsIgnoreCase("videoaudio")?"still":camerawindowholder.mode_):"";
    }

    public void jsSet_mode(String mode) {
        // Any mode other than "video" or "videoaudio", compared without case, is stored as
        // "still". A match keeps its own casing, so "Video" stays "Video" and "photo" becomes
        // "still".
        camerawindowholder.mode_ = !mode.equalsIgnoreCase("video") && !mode.equalsIgnoreCase("videoaudio")?"still":mode;
    }

    public String jsGet_quality() {
        return camerawindowholder != null?(!camerawindowholder.quality_.equalsIgnoreCase("low") && !camerawindowholder.quality_.equalsIgnoreCase("high")?"normal":camerawindowholder.quality_):"";
    }

    public void jsSet_quality(String quality) {
        // Quality keeps "low" or "high" in the case it was given, and anything else becomes
        // "normal", so "medium" is stored as "normal".
        camerawindowholder.quality_ = !quality.equalsIgnoreCase("low") && !quality.equalsIgnoreCase("high")?"normal":quality;
    }

    public Function jsGet_onCallback() {
        return camerawindowholder != null?camerawindowholder.onCallback:null;
    }

    public String jsGet_value() {
        return camerawindowholder != null?camerawindowholder.value_:"";
    }

    public void jsSet_onCallback(Function callback) {
        if(camerawindowholder != null) {
            // Storing this instance as thisObj lets the holder find the owning window through its
            // parent scope when the callback runs. With no holder, the callback is dropped.
            camerawindowholder.onCallback = callback;
            camerawindowholder.thisObj = this;
        }

    }

    public boolean jsFunction_isSuccess() {
        return camerawindowholder.isSuccess();
    }

    public void jsFunction_startCamera() {
        if(camerawindowholder != null) {
            // Does nothing until the constructor has created the holder.
            camerawindowholder.startCamera();
        }

    }

    public String jsGet_objName() {
        return "camerawindow";
    }
}
