/*
 * Exposes a script class "Gps" whose instances all share one static JSGpsHolder, created by the
 * first jsConstructor call. startPosition and stopPosition drive that holder and set the static
 * openGps flag, which the holder reads to decide whether a result may still be delivered. Getters
 * pass the holder's results to script, with coordinates turned into strings.
 */
package com.welmerex.gaea.client.html.js;

import org.mozilla.javascript.Function;

/**
 * js中的Gps对象，通过唯一的JSGpsHolder进行定位
 */
public class JSGpsValue extends JSCtrlValue {
    private static final long serialVersionUID = 6838749281512657096L;
    /**
     * 唯一的GPS持有者
     */
    public static JSGpsHolder gpsholder = null;
    /**
     * Shared with JSGpsHolder.executeonCallback, which runs the script callback only while this is
     * true and then clears it.
     */
    public static boolean openGps = false;

    @Override
    public String getClassName() {
        return "Gps";
    }

    public void jsConstructor() {
        // Later constructions reuse the existing holder, so state such as the callback and timeout
        // is shared by every Gps object.
        if (null == gpsholder) {
            gpsholder = new JSGpsHolder();
        }
    }

    /**
     * gps定位是否成功 true 或false
     * 
     * @return boolean
     */
    public boolean jsFunction_isSuccess() {
        return gpsholder.isSuccess;
    }

    public void jsFunction_setTimeout(int timeout) {
        gpsholder.setTimeout(timeout);
    }

    /**
     * 开始gps定位
     * 
     * @return boolean
     */
    public boolean jsFunction_startPosition() {
        // Cleared just before the check below, so StartPosition runs on every call while a holder
        // exists, and the flag is true afterwards.
        openGps = false;
        if (null != gpsholder) {

            if (!openGps) {
                gpsholder.StartPosition();
            }
            openGps = true;
        } else {
            return false;
        }
        return true;
    }

    public boolean jsFunction_stopPosition() {

        // Set just before the check below, so every call with a holder stops updates and leaves
        // the flag false, which also stops a pending callback.
        openGps = true;
        if (null != gpsholder) {

            if (openGps) {
                gpsholder.stopUpdateLocation();
            }
            openGps = false;
        } else {
            return false;
        }
        return true;
    }

    public int jsGet_accuracy() {
        // Fixed value; jsSet_accuracy ignores its argument.
        return 1000;
    }

    /**
     * 获取上一次记录的定位信息
     */
    public String jsGet_getLastKnownLocation() {

        return gpsholder.getLastKnownLocation();
    }

    public String jsGet_latitude() {
        if (null != gpsholder) {
            // Coordinates are 0 before any fix and after each startPosition until a fix arrives.
            return String.valueOf(gpsholder.getLatitude());
        }
        return "";
    }

    public String jsGet_locationtime() {

        // Returns the holder's geoTime_, which getLastKnownLocation can overwrite.
        return gpsholder.getLocationtime();
    }

    public String jsGet_longitude() {
        if (null != gpsholder) {
            return String.valueOf(gpsholder.getLongitude());
        }
        return "";
    }

    public String jsGet_objName() {
        return "gps";
    }

    /**
     * 这个属性已不使用
     */
    public int jsGet_secondary() {
        return 1;
    }

    /**
     * 这个属性已不使用
     */
    public boolean jsGet_usecache() {
        return false;
    }

    public void jsSet_accuracy(int accuracy) {
    }

    public Function jsGet_onCallback() {
        return null != gpsholder ? gpsholder.onCallback : null;
    }

    /**
     * This object becomes thisObj so the holder can reach the window through its parent scope, and
     * onchange_ is emptied so the function is used.
     */
    public void jsSet_onCallback(Function cb) {
        if (null != gpsholder) {
            gpsholder.onCallback = cb;
            gpsholder.thisObj = this;
            gpsholder.onchange_ = "";
        }
    }

    public void jsSet_secondary(int secondary) {

    }

    public void jsSet_usecache(boolean usecache) {
    }

}
