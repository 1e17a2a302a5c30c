/*
 * Lets scripts build and send an HTTP request as the Rhino class "Ajax". The constructor fills an
 * AjaxValueInfo once from its arguments. The setters add keyed data and a timeout, and send passes
 * the whole object to AjaxManager. After that, scripts read the status and the response bytes held
 * in ajaxInfo as text, as an XML document or as a local file.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.base.http.AjaxManager;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.data.xml.XmlElement;
import com.welmerex.gaea.client.data.xml.XmlParser;
import com.welmerex.gaea.client.html.HtmlPage;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

/**
 * JS发送http请求对象，
 * 
 */
public class JSAjaxValue extends ScriptableObject{
	private static final long serialVersionUID = -1322813710910679765L;

	/**
	 * Null until jsConstructor runs; the other members except setTimeout use it directly, so
	 * construction must come first.
	 */
	public AjaxValueInfo ajaxInfo;

	@Override
	public String getClassName() {
		return "Ajax";
	}

	public void jsConstructor(String mUrl, String mMethod, String mData,
			Object mSuccessFunction, Object mFailFunction,
			String mRequestHeader, String mIsShowProcess){

		// Fills the info only once; calling the constructor again on the same object changes
		// nothing.
		if (ajaxInfo == null) {
			ajaxInfo = new AjaxValueInfo();
			HtmlPage page = ((JSWindowValue) this.getParentScope())
					.getWindow();
			ajaxInfo.mPage = page;
			ajaxInfo.mUrl = mUrl;
			ajaxInfo.mMethod = mMethod;
			// The body is stored with a "content:" prefix, e.g. "a=1" becomes "content:a=1".
			ajaxInfo.mData = "content:"+mData;
			ajaxInfo.mSuccessFunction = mSuccessFunction;
			// The fail callback is kept only when the script passed one; an undefined argument
			// leaves it null.
			if (Context.getUndefinedValue() != mFailFunction)
				ajaxInfo.mFailFunction = mFailFunction;
			// The header string is parsed as a JSON object unless it is "undefined", "null" or
			// blank. For example {"X-Id":"7"} adds the header X-Id=7; each value must be a JSON
			// string to pass the cast.
			if (!"undefined".equals(mRequestHeader) && !"null".equals(mRequestHeader) && mRequestHeader.trim().length() > 0) {
				//解析requestheader
				JSONObject obj = null;
				try {
					obj = new JSONObject(mRequestHeader);

					Iterator iterator = obj.keys();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						String value = (String) obj.get(key);
						ajaxInfo.mRequestHeader.put(key, value);
					}

				} catch (JSONException e) {
					// A malformed header surfaces in the script as a runtime error rather than a
					// Java exception.
					throw Context.reportRuntimeError("Invalid request header: " + e.getMessage());
				}

			}
			// Only the exact text "true" turns the progress display on; "undefined" keeps the
			// default false.
			if (!"undefined".equals(mIsShowProcess)) {
				ajaxInfo.isShowProcess = "true".equals(mIsShowProcess);
			}

		}
	}
	// 获取数组值
	public Object jsFunction_getArrayData(String key) {
	    return ajaxInfo.mKeyArrayData.get(key);
	}
	// 返回字符串
	public String jsFunction_getStringData(String key) {
	    return (String) ajaxInfo.mKeyData.get(key);
	}
	
	 // 结果保存文件
    public boolean jsFunction_responseToFile(String fileName) { 
        // Returns false when there is no response or the write fails.
        if(ajaxInfo.mResponseText != null && ajaxInfo.mResponseText.length > 0) {
            // 写文件本地
            String path = DisplayUtils.resolvePath(ajaxInfo.mPage.appName, fileName,
            		 ajaxInfo.mPage.extraParam, ajaxInfo.mPage.token);
            /* 替换非规范路径 */
        	path = path.replace("//", "/").replace("\\", "/");
 
            // 创建目录
            if(path.lastIndexOf('/') >= 0) {
                // After normalising, "data//x\\y.bin" becomes "data/x/y.bin", and its directory
                // "data/x/" is created if absent.
                String mPathDir = path.substring(0, path.lastIndexOf('/') + 1);
                File dirs = new File(mPathDir);
                if(!dirs.exists()) {
                    dirs.mkdirs();
                }
            }
            if(FileUtils2.writeBytes(path, ajaxInfo.mResponseText)) {
                return true;
            }
        } 
        return false;
    }
    
    
    // 返回xml
    
    public JSXMLDocumentValue jsFunction_responseToXml() { 
    	JSXMLDocumentValue xmlinstance = null;
        if(ajaxInfo.mResponseText != null && ajaxInfo.mResponseText.length > 0) {  
            // The bytes are decoded with the platform default charset; the method returns null for
            // an empty response or when parsing yields no element.
            XmlElement xmlDoc     = XmlParser.parse(new String(ajaxInfo.mResponseText));
            if(xmlDoc != null) {
            // xmldocument对象 
            xmlinstance = (JSXMLDocumentValue) JScript.js_context_.newObject(this.getParentScope(),
                         "XMLDocument", new Object[] { xmlDoc });
         }  
        }
        return xmlinstance;
    }
    // 发送请求
    public void jsFunction_send() {
    	// AjaxManager receives this script object itself, not only ajaxInfo.
    	AjaxManager.getInstance().send(this);
    }
	public void jsFunction_setArrayData(String key, String value) {
	    ajaxInfo.mKeyArrayData.put(key,value);
	    
	}
	public void jsFunction_setStringData(String key, String value) {
	     ajaxInfo.mKeyData.put(key,value);
	}
	// 设置超时
	public void jsFunction_setTimeout(int soTimeout) {
	    if(ajaxInfo != null) {
	        ajaxInfo.soTimeout     = soTimeout;
         }
		
	}
    public String jsGet_objName() {
        return "exmobiajax";
    }
	// 返回结果
	public String jsGet_responseText() {
		return ajaxInfo.mResponseText != null ? (new String(ajaxInfo.mResponseText)) : "";
	}
	// 返回状态码
	public int jsGet_status() {
		return ajaxInfo.mStatus;
	}

	/**
	 * 发送http请求对象参数
	 * 
	 */
	public class AjaxValueInfo {
		public String mUrl;
		public String mData;
		public String mMethod;
		public boolean isShowProcess;
		public Object mSuccessFunction;
		public Object mFailFunction;
		public HtmlPage mPage;
		public byte[] mResponseText;
		public int mStatus;
		public HashMap mRequestHeader;
		public HashMap mKeyData;
		public HashMap mKeyArrayData;
		public int soTimeout;
		/**
		 * Defaults: method "post", no progress display, status -1 until a response is stored, and
		 * soTimeout 20 (the unit is not set here).
		 */
		public AjaxValueInfo() {
			mUrl = "";
			mData = "";
			mMethod = "post";
			isShowProcess = false;
			mSuccessFunction = null;
			mFailFunction = null;
			mPage = null;
			mResponseText = null;
			mStatus = -1;
			mRequestHeader = new HashMap();
			mKeyData = new HashMap();
			mKeyArrayData = new HashMap();
			soTimeout = 20;
		}
	}
}
