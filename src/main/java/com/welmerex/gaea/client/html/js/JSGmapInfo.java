/*
 * Lets scripts read and write one map marker as a GmapInfo object. Each property reads or writes a
 * field of a wrapped MapMarkerInfo. The script names differ from the fields: pinCall is address,
 * pinHead is phone, pinImage is tag, pinMore is category, pinText is remark, pinTrack is website,
 * radius is scale, storeName is name, and imgPath is the extra value. Writes change the wrapped
 * instance directly, so a change made to a GmapInfo that holds a view's marker through setGmapInfo
 * lands on that same marker object.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.MapMarkerInfo;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

public class JSGmapInfo extends ScriptableObject {

    private static final long serialVersionUID = 7321159720019613727L;
    
    private MapMarkerInfo gmapInfo;
    
    @Override
    public String getClassName() {
        return "GmapInfo";
    }
    
    public MapMarkerInfo getGmapInfo() {
        return gmapInfo;
    }
    
    /**
     * A script's 'new GmapInfo()' gets a fresh empty marker, and the null check keeps any marker
     * already set. Objects made by the map wrapper get theirs replaced through setGmapInfo right
     * after construction.
     */
    public void jsConstructor() {
        if (gmapInfo == null) {
            gmapInfo = new MapMarkerInfo();
        }
    }
    
    /**
     * Every accessor reads or writes gmapInfo directly, so none of them can be used before
     * jsConstructor or setGmapInfo has set a marker.
     */
    public Function jsGet_callback() {
        return gmapInfo.clickCallback;
    }
    
    public String jsGet_description() {
        return gmapInfo.description;
    }
    
    public String jsGet_imgPath() {
        return gmapInfo.getExtra();
    }
    
    public boolean jsGet_isshow() {
        return gmapInfo.visible;
    }
    
    public double jsGet_latitude() {
        return gmapInfo.latitude;
    }
    
    public double jsGet_longitude() {
        return gmapInfo.longitude;
    }
    
    public String jsGet_objName() {
        // Reuses the class name, so this gives 'GmapInfo'.
        return getClassName();
    }
    
    public String jsGet_pinCall() {
        return gmapInfo.address;
    }
    
    public String jsGet_pinHead() {
        return gmapInfo.phone;
    }
    
    public String jsGet_pinImage() {
        return gmapInfo.tag;
    }
    
    public String jsGet_pinMore() {
        return gmapInfo.category;
    }
    
    public String jsGet_pinText() {
        return gmapInfo.remark;
    }
    
    public String jsGet_pinTrack() {
        return gmapInfo.website;
    }
    
    public double jsGet_radius() {
        return gmapInfo.scale;
    }
    
    public String jsGet_storeName() {
        return gmapInfo.name;
    }
    
    public void jsSet_callback(Function callback) {
        gmapInfo.clickCallback = callback;
    }
    
    public void jsSet_description(String description) {
        gmapInfo.description = description;
    }
    
    public void jsSet_imgPath(String imgPath) {
        gmapInfo.setExtra(imgPath);
    }
    
    public void jsSet_isshow(boolean isshow) {
        gmapInfo.visible = isshow;
    }
    
    public void jsSet_latitude(double latitude) {
        gmapInfo.latitude = latitude;
    }
    
    public void jsSet_longitude(double longitude) {
        gmapInfo.longitude = longitude;
    }
    
    public void jsSet_pinCall(String pinCall) {
        gmapInfo.address = pinCall;
    }
    
    public void jsSet_pinHead(String pinHead) {
        gmapInfo.phone = pinHead;
    }
    
    public void jsSet_pinImage(String pinImage) {
        gmapInfo.tag = pinImage;
    }
    
    public void jsSet_pinMore(String pinMore) {
        gmapInfo.category = pinMore;
    }
    
    public void jsSet_pinText(String pinText) {
        gmapInfo.remark = pinText;
    }
    
    public void jsSet_pinTrack(String pinTrack) {
        gmapInfo.website = pinTrack;
    }
    
    public void jsSet_radius(double radius) {
        gmapInfo.scale = radius;
    }
    
    public void jsSet_storeName(String storeName) {
        gmapInfo.name = storeName;
    }
    
    /**
     * Stores the given marker itself, not a copy, so later property writes change this same
     * instance.
     */
    public void setGmapInfo(MapMarkerInfo gmapInfo) {
        this.gmapInfo = gmapInfo;
    }
    
    @Override
    public String toString() {
        return "gmapInfo";
    }
}
