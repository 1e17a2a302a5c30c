/*
 * Exposes a camera view element to page scripts as an object named "camera", reading each property
 * from or writing it to the CameraView stored by setView. setView must be called before any
 * property, since it alone sets cameraView. Properties map onto differently named view members:
 * className to href, pwidth to pixel size, filename to extra data, mode to capture mode and path
 * to save path.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.CameraView;
import com.welmerex.gaea.client.html.view.ViewElement;

public class JSCameraValue extends JSCtrlValue {
    private static final long serialVersionUID = 5149797928518803387L;
    private CameraView cameraView;

    @Override
    public String getClassName() {
        return "JSCameraValue";
    }

    @Override
    public void setView(ViewElement view) {
        super.setView(view);
        this.cameraView = (CameraView) view;
    }

    public String jsGet_className() {
        return this.cameraView.getHref();
    }

    public void jsSet_className(String className) {
        this.cameraView.reload(className);
    }

    public String jsGet_id() {
        return this.cameraView.getName();
    }

    public int jsGet_pwidth() {
        return this.cameraView.getPixelSize();
    }

    public void jsSet_pwidth(int width) {
        this.cameraView.setPixelSize(width);
    }

    public String jsGet_name() {
        return this.cameraView.getValue();
    }

    public String jsGet_value() {
        // value returns the page id and has no matching setter, so scripts can only read it.
        return this.cameraView.getPageId();
    }

    public String jsGet_filename() {
        return this.cameraView.getExtraData();
    }

    public void jsSet_filename(String filename) {
        this.cameraView.setExtraData(filename);
    }

    public String jsGet_mode() {
        return this.cameraView.getCaptureModeName();
    }

    /**
     * The mode is passed on as any script value, while the getter returns its name as text.
     */
    public void jsSet_mode(Object mode) {
        this.cameraView.setCaptureMode(mode);
    }

    public String jsGet_objName() {
        return "camera";
    }

    public String jsGet_path() {
        return this.cameraView.getSavePath();
    }

    public void jsSet_path(String path) {
        this.cameraView.setSavePath(path);
    }

    public String jsGet_quality() {
        return this.cameraView.getQuality();
    }

    public void jsSet_quality(String quality) {
        this.cameraView.setQuality(quality);
    }
}
