/*
 * Exposes the location holder to scripts as the "AMapUtil" class through Rhino-style jsFunction_,
 * jsGet_ and jsSet_ members. The holder is kept in a static field, so every instance in the
 * process drives the same request and shares one callback and one set of results. Scripts
 * configure the timeout and callback, call startPosition, and read latitude, longitude, address
 * and time after the callback fires.
 */
package com.welmerex.gaea.client.html.js;

/**
 * 整合高德地图工具类
 * 
 */
public class JSAMapUtilValue extends JSCtrlValue {
	private static final long serialVersionUID = 6838749281512657096L;
	/**
	 * Shared by all instances; it is created by the first jsConstructor and never replaced.
	 */
	public static JSAMapUtilHolder amapholder = null;
	@Override
	public String getClassName() {
		return "AMapUtil";
	}
	// 构造函数
	public void jsConstructor() {
		if (amapholder == null) {
			amapholder = new JSAMapUtilHolder();
		}
	}
	 // 是否定位成功
    public boolean jsFunction_isSuccess() {
        return amapholder.isSuccess;
    }
    // 设置坐标类型，不做处理
    public void jsFunction_setCoorType(String coorType) {
    }
    // 设置是否打开GPS
    public void jsFunction_setOpenGps(boolean isOpenGps) {
        if(amapholder != null) {
            amapholder.isOpenGps = isOpenGps;
         }
    }
    // 设置定位超时时间，毫秒
    public void jsFunction_setTimeout(int timeout) {
        if(amapholder != null) {
            amapholder.setTimeout(timeout);
         }
    }

   // 启动定位
    public boolean jsFunction_startPosition() {
        if(amapholder != null) {
            amapholder.StartPosition();
            return true;
        } else {
            return false;
        } 
    }
   // 停止定位
    public boolean jsFunction_stopPosition() {
        if(amapholder != null) {
            amapholder.stopUpdateLocation();
            return true;
        } else {
            return false;
        } 
    }
    
    /*
     * 属性读取结构
     */
    // 地址
    public String jsGet_address() {
        // Latitude and longitude come back as strings such as "0.0" before any success; they are
        // "" only when no holder exists.
        return amapholder != null ? String.valueOf(amapholder.getAMapAddress()) : "";
    }
    // 返回时间
    public String jsGet_locationtime() {
        return amapholder.getAMapTime();
    }
    // 注册回调方法
    public Object jsGet_onCallback() {
        return amapholder != null ? amapholder.onCallback : null;
    }
    // 纬度
    public String jsGet_latitude() {
        return amapholder != null ? String.valueOf(amapholder.getLatitude()) : "";
    }
    // 经度
    public String jsGet_longitude() {
        return amapholder != null ? String.valueOf(amapholder.getLongitude()) : "";
    }
    // 对象名
    public String jsGet_objName() {
        return "amaputil";
    }
    // 设置回调
    public void jsSet_onCallback(Object onCallback) {
        if(amapholder != null) {
            amapholder.onCallback    = onCallback;
            // The holder reaches the page through this object's parent scope, so the last instance
            // to set a callback decides where it runs.
            amapholder.thisObj       = this;
        }
    }
}
