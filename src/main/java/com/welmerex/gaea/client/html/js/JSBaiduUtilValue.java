/*
 * Exposes the Baidu location holder to scripts as "BaiduUtil" through members of the same shape as
 * the AMap wrapper. The holder sits in a static field created by the first jsConstructor, so every
 * instance shares one request, one callback and one result. setCoorType accepts only gcj02, bd09
 * or bd0911, ignoring case, and silently ignores any other value.
 */
package com.welmerex.gaea.client.html.js;

/**
 * 百度地图工具类
 * 
 */
public class JSBaiduUtilValue extends JSCtrlValue {
	private static final long serialVersionUID = 6838749281512657096L;
	/**
	 * Shared by all instances in the process and never replaced once created.
	 */
	public static JSBaiduUtilHolder baiduholder = null;

	@Override
	public String getClassName() {
		return "BaiduUtil";
	}
	// 构造函数
	public void jsConstructor() {
		if (baiduholder == null) {
			baiduholder = new JSBaiduUtilHolder();
		}
	}
	 // 是否定位成功
    public boolean jsFunction_isSuccess() {
        return baiduholder.isSuccess;
    }
    // 设置坐标类型，只接受gcj02、bd09、bd0911
    public void jsFunction_setCoorType(String coorType) {
        if(baiduholder != null) {
            // For example "BD09" is accepted and stored as given, while "wgs84" leaves the
            // previous type unchanged.
            if("gcj02".equalsIgnoreCase(coorType)
             || "bd09".equalsIgnoreCase(coorType)
             || "bd0911".equalsIgnoreCase(coorType)) {
                baiduholder.coorType   = coorType;
            }
         }
    }
    // 设置是否打开GPS
    public void jsFunction_setOpenGps(boolean isOpenGps) {
        if(baiduholder != null) {
            baiduholder.isOpenGps = isOpenGps;
         }
    }
    // 设置定位超时时间，毫秒
    public void jsFunction_setTimeout(int timeout) {
        if(baiduholder != null) {
            baiduholder.setTimeout(timeout);
         }
    }

   // 启动定位
    public boolean jsFunction_startPosition() {
        if(baiduholder != null) {
            baiduholder.StartPosition();
            return true;
        } else {
            return false;
        } 
    }
   // 停止定位
    public boolean jsFunction_stopPosition() {
        if(baiduholder != null) {
            baiduholder.stopUpdateLocation();
            return true;
        } else {
            return false;
        } 
    }
    
    /*
     * 属性读取结构
     */
    // 百度地址
    public String jsGet_address() {
        return baiduholder != null ? String.valueOf(baiduholder.getBaiduAddress()) : "";
    }
    // 返回时间
    public String jsGet_locationtime() {
        return baiduholder.getBaiduTime();
    }
    // 注册回调方法
    public Object jsGet_onCallback() {
        return baiduholder != null ? baiduholder.onCallback : null;
    }
    // 百度纬度
    public String jsGet_latitude() {
        return baiduholder != null ? String.valueOf(baiduholder.getLatitude()) : "";
    }
    // 百度经度
    public String jsGet_longitude() {
        return baiduholder != null ? String.valueOf(baiduholder.getLongitude()) : "";
    }
    // 对象名
    public String jsGet_objName() {
        return "baiduutil";
    }
    // 设置回调
    public void jsSet_onCallback(Object onCallback) {
        if(baiduholder != null) {
            baiduholder.onCallback    = onCallback;
            // The last instance to set a callback becomes the holder's thisObj.
            baiduholder.thisObj       = this;
        }
    }
    //获取经纬度的状态码
    public int jsGet_statuscode() {
    	// Reads the holder's statusCode field as the script's statuscode property.
    	return baiduholder.statusCode;
    }

}
