/*
 * Exposes a LocalFileGalleryView to scripts: its identity properties, photo count, loaded count,
 * per-photo description text, file paths, and per-photo key. setView only stores the cast view, so
 * it must run before any other method. Lists are copied into new JavaScript arrays in the global
 * scope.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.LocalFileGalleryView;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.io.File;
import java.util.ArrayList;

public class JSPhotoUploadValue extends JSCtrlValue {
	
	private static final long serialVersionUID = -3393551364294376583L;
	
    // 本实例代表的界面控件
    private LocalFileGalleryView photoUploadView_;

	public String jsGet_objName() {
		return "photoupload";
	}
	
	@Override
	public String getClassName() {
		return "JSPhotoUploadValue";
	}
	
	/**
	 * 设置所对应的控件
	 * @param view_
	 */
    @Override
    public void setView(ViewElement view_) {
    	photoUploadView_ = (LocalFileGalleryView) view_;
    }
    

	/**
	 * 属性className
	 * @return
	 */
	public String jsGet_className() {
		return photoUploadView_.getHref();
	}

    /**
     * 唯一id
     * @return
     */
	public String jsGet_id() {
    	return photoUploadView_.getName();
    }

	public void jsSet_className(String value_) {
		photoUploadView_.reload(value_);
	}
    
	public String jsGet_name() {
		return photoUploadView_.getValue();
	}
	
	/**
	 * 获取照片张数
	 */
	public int jsGet_length() {
		// length reports getCount, while selected below reports getLoadedCount.
		return photoUploadView_.getCount();
	}
	
    /**
     * 属性selected
     * @return
     */
    public int jsGet_selected(){
    	// Returns a count, not a list of selected photos.
    	return photoUploadView_.getLoadedCount();
    }
    
	/**
	 * 修改照片描述
	 * @param num
	 * @param value
	 */
	public void jsFunction_setDescribe(int num, String value) {
		// num and value go straight to setInfoText, which jsFunction_getDescribe reads back
		// through getInfoText.
		photoUploadView_.setInfoText(num, value);
	}
	

	/**
	 * 获取所有照片描述
	 */
	public Object jsFunction_getAllDescribes() {
		 ArrayList<String> value=photoUploadView_.getInfoTexts();
		 return (JScript.js_context_.newArray(JScript.js_global, value.toArray()));
	}
	
	/**
	 * 获取照片描述
	 * @param num
	 */
	public String jsFunction_getDescribe(int num) {
		return photoUploadView_.getInfoText(num);
	}
	
	/**
	 * 获取照片路径
	 */
	public Object jsFunction_getFilePaths() {
		 ArrayList<String> value=photoUploadView_.getImagePaths();
		 return (JScript.js_context_.newArray(JScript.js_global, value.toArray()));
	}
	
	/**
	 * 获取某张照片文件
	 * @param num
	 */
	public Object jsFunction_getFile(int num) {
		File f = photoUploadView_.getFile(num);
		// Looks up the constructor named "File" in the global scope and passes it two arguments:
		// the absolute path and whether the file is a directory.
		return JScript.js_context_.newObject(JScript.js_global, "File", new Object[]{f.getAbsolutePath(), f.isDirectory()});
	}
	
	/**
	 * 获取某张照片摘要
	 * @param num
	 */
	public String jsFunction_getSummary(int num) {
		// summary is read from the view's per-photo key through getFileKey.
		return photoUploadView_.getFileKey(num);
	}
	
	/**
	 * 获取文件根目录路径
	 */
	public String jsGet_rootpath() {
		return photoUploadView_.getFolderPath();
	}
	
}
