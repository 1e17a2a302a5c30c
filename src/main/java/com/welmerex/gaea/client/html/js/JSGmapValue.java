/*
 * Exposes a GmapView to scripts as the gmap object and forwards marker, centre and display
 * settings to the view given by setView. The marker lists read from the view, locations and
 * searchResults, become script arrays of GmapInfo objects that wrap the MapMarkerInfo entries
 * those lists hold. In the other direction, add passes a GmapInfo's marker to the view.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.GmapView;
import com.welmerex.gaea.client.html.view.MapMarkerInfo;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.util.List;

import org.mozilla.javascript.Function;

public class JSGmapValue extends JSCtrlValue {

    private static final long serialVersionUID = -5828312276633694878L;
    
    private GmapView gmapView;
    
    /**
     * Each GmapInfo is built through the page script's 'GmapInfo' constructor in that page's
     * global scope, and then the list's marker is swapped in. Every read makes new wrappers and a
     * new array, so two reads of locations give two distinct script arrays. Each list element must
     * be a MapMarkerInfo, or the cast throws.
     */
    private Object translateToJsCtrlArray(List list) {
        HtmlPage parentPage = gmapView.getPage();
        
        Object[] resultArray = new Object[list.size()];
        
        for(int i = 0; i < list.size(); i++) {
            MapMarkerInfo info = (MapMarkerInfo)list.get(i);
            
            
            JSGmapInfo gmapInfo = (JSGmapInfo)JScript.js_context_.newObject(
                    parentPage.script.glob_, "GmapInfo", new Object[]{});
            gmapInfo.setGmapInfo(info);
            resultArray[i] = gmapInfo;
        }
        
        return JScript.js_context_.newArray(parentPage.script.glob_, resultArray);
    }
    
    @Override
    public String getClassName() {
        return "JSGmapValue";
    }
    
    public void jsFunction_add(JSGmapInfo gmapInfo) {
        // The wrapped marker is passed to the view's addMarker as is, not copied.
        gmapView.addMarker(gmapInfo.getGmapInfo());
    }
    
    public void jsFunction_refresh() {
        gmapView.refresh();
    }
    
    public void jsFunction_remove(int index) {
        gmapView.removeMarker(index);
    }
    
    public void jsFunction_removeAll() {
        gmapView.removeAllMarkers();
    }
    
    public void jsFunction_search(String keyword,String callback) {
    }
    
    public void jsFunction_setGmapCenter(double lat,double lng) {
        gmapView.setCenter(lat, lng);
    }
    
    public Function jsGet_callback() {
        return null;
    }
    
    public double jsGet_centerlatitude() {
        return gmapView.getCenterLatitude();
    }
    
    public double jsGet_centerlongitude() {
        return gmapView.getCenterLongitude();
    }
    
    public String jsGet_className() {
        return gmapView.getHref();
    }
    
    public String jsGet_id() {
        return gmapView.getName();
    }
    
    public boolean jsGet_isline() {
        return gmapView.isLine();
    }
    
    public boolean jsGet_issatellite() {
        return gmapView.isSatellite();
    }
    
    public Object jsGet_locations() {
        return translateToJsCtrlArray(gmapView.getLocations());
    }
    
    public String jsGet_name() {
        return gmapView.getValue();
    }
    
    public String jsGet_objName() {
        return "gmap";
    }
    
    public Object jsGet_searchResults() {
        return translateToJsCtrlArray(gmapView.getSearchResults());
    }
    
    public boolean jsGet_usesystemcontrol() {
        return gmapView.isUseSystemControl();
    }
    
    public void jsSet_callback(Function function) {
        gmapView.setCallback(function);
    }
    
    /**
     * Setting className reloads the map with that name, while reading className returns the view's
     * href.
     */
    public void jsSet_className(String className) {
        gmapView.reload(className);
    }
    
    public void jsSet_isline(boolean isline) {
        gmapView.setLine(isline);
    }
    
    public void jsSet_issatellite(boolean satelliteImg) {
        gmapView.setSatellite(satelliteImg);
    }
    
    public void jsSet_usesystemcontrol(boolean control) {
        gmapView.setUseSystemControl(control);
    }
    
    @Override
    public void setView(ViewElement view) {
        super.setView(view);
        // The view must be a GmapView, or this cast throws ClassCastException; gmapView stays null
        // until this method runs.
        gmapView = (GmapView) view;
    }
}
