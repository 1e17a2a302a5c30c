/*
 * Lets scripts read and change the image URLs and descriptions of a PhotoBrowserView, along with
 * its id, name and className. setView stores the cast view, and every other method dereferences
 * it, so setView must run first. Lists coming out of the view are copied into new JavaScript
 * arrays in the global scope. Lists coming in from scripts are converted element by element.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.PhotoBrowserView;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.util.ArrayList;

import org.mozilla.javascript.NativeArray;

public class JSPhotoBrowserValue extends JSCtrlValue {
	
	private static final long serialVersionUID = -3393551364294376583L;
	
    // 本实例代表的界面控件
    private PhotoBrowserView pBrowserView;

	public String jsGet_objName() {
		return "photobrowser";
	}
	
	@Override
	public String getClassName() {
		return "JSPhotoBrowserValue";
	}
	
	/**
	 * 设置所对应的控件
	 * @param view_
	 */
    @Override
    public void setView(ViewElement view_) {
    	// super.setView is not called here. Only this field is set.
    	pBrowserView = (PhotoBrowserView) view_;
    }
    

	/**
	 * 属性className
	 * @return
	 */
	public String jsGet_className() {
		return pBrowserView.getHref();
	}

    /**
     * 唯一id
     * @return
     */
	public String jsGet_id() {
    	return pBrowserView.getName();
    }

	public void jsSet_className(String value_) {
		pBrowserView.reload(value_);
	}
    
	
	public String jsGet_name() {
		return pBrowserView.getValue();
	}
	
	/**
	 * 获取照片张数
	 */
	public int jsGet_length() {
		// Reports getImageCount, not the size of the URL list.
		return pBrowserView.getImageCount();
	}
	
	/**
	 * 修改照片URL
	 * @param num
	 * @param value
	 */
	public void jsFunction_setImgPath(int num, String value) {
		// num and value are passed straight to the view with no range check here.
		pBrowserView.setImageUrl(num,value);
	}
	
	/**
	 *  获取所有照片URL
	 */
	public Object jsFunction_getImgPaths() {
		ArrayList<String> value=pBrowserView.getImageUrls();
    	 return (JScript.js_context_.newArray(JScript.js_global, value.toArray()));
	}
	
	/**
	 * 获取某张照片URL
	 * @param num
	 */
	public String jsFunction_getImgPath(int num) {
		// Uses ArrayList.get directly, so an index outside 0 to size-1 throws
		// IndexOutOfBoundsException.
		return pBrowserView.getImageUrls().get(num);
	}
	
	/**
	 * 修改所有照片URL
	 * @param value
	 */
	public void jsFunction_setImgPaths(Object value) {
	    // The argument must be a Rhino NativeArray. Each element is cast to String, so a number
	    // element throws ClassCastException. Example: ['a.jpg','b.jpg'] builds a two-entry list
	    // that replaces the view's URLs in one call.
	    NativeArray proImgArr = (NativeArray)value;
	    int len = (int)proImgArr.getLength();
	    ArrayList<String> paths = new ArrayList<String>();
	    for(int i=0;i<len;i++){
	    	String tag=(String) proImgArr.get(i, null);
            paths.add(tag);
	    }
	    pBrowserView.setImageUrls(paths);
	}
	
	/**
	 * 修改照片描述
	 * @param num
	 * @param value
	 */
	public void jsFunction_setPhotoDescribe(int num, String value) {
		pBrowserView.setImageDesc(num,value);
	}
	

	/**
	 * 获取所有照片描述
	 */
	public Object jsFunction_getPhotoAllDescribes() {
		 ArrayList<String> value=pBrowserView.getImageDescs();
		 return (JScript.js_context_.newArray(JScript.js_global, value.toArray()));
	}
	
	/**
	 *  修改所有照片描述
	 */
	public void jsFunction_setPhotoDescribes(String value) {
		// Writes one whole-description string through setTitle, which jsFunction_getPhotoDescribes
		// reads back through getTitle. Per-image text goes through setImageDesc instead.
		pBrowserView.setTitle(value);
	}
	
	/**
	 * 获取照片描述
	 */
	public String jsFunction_getPhotoDescribes() {
		return pBrowserView.getTitle();
	}
	
}
