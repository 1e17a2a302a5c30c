/*
 * Exposes an EmbedUploadView to scripts: each property and function forwards to the view attached
 * by setView, and file results become script File objects or arrays in JScript's global scope.
 * setView must run before any other member is used, because each one reads the view.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.EmbedUploadView;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.io.File;
import java.util.ArrayList;

public class JSEmbedUploadValue extends JSCtrlValue{

	private static final long serialVersionUID = -3393551364294376583L;

	private EmbedUploadView embedUploadView_;
	
	@Override
	public void setView(ViewElement v) {
        this.embedUploadView_ = (EmbedUploadView) v;
	}
	
	public String jsGet_objName(){
		return "embedupload";
	}
	
	public String getClassName() {
		return "JSEmbedUploadValue";
	}
	
	/**
	 * The className property is backed by the view's href, and assigning it reloads the view with
	 * the new value.
	 */
	public String jsGet_className() {
        return this.embedUploadView_.getHref();
    }
	
	public void jsSet_className(String className) {
		this.embedUploadView_.reload(className);
	}
	
	/**
	 * id maps to the view's name, and name maps to its value.
	 */
	public String jsGet_id() {
        return this.embedUploadView_.getName();
    }
	
	public String jsGet_name() {
        return this.embedUploadView_.getValue();
    }
	
	public String jsGet_rootpath() {
        return this.embedUploadView_.getRootPath();
    }
	
	public int jsGet_length() {
        return this.embedUploadView_.getLength();
    }
	
	public int jsGet_maxsize() {
        return this.embedUploadView_.getMaxSize();
    }
	
	public void jsSet_maxsize(int maxsize) {
        this.embedUploadView_.setMaxSize(maxsize);
    }
	
	public int jsGet_showsize() {
        return this.embedUploadView_.getShowSize();
    }
	
	public void jsSet_showsize(int showsize) {
		this.embedUploadView_.setShowSize(showsize);
	}
	
	public boolean jsGet_showdialog() {
        return this.embedUploadView_.isShowDialog();
    }
	
	public void jsSet_showdialog(boolean isshowdialog) {
        this.embedUploadView_.setShowDialog(isshowdialog);
    }
	
	public void jsFunction_setCustomerName(String id) {
		this.embedUploadView_.setCustomerName(id);
	}
	
	public void jsFunction_checkPhotos(){
		this.embedUploadView_.checkPhotos();
	}
	
    public Object jsFunction_getFile(int i) {
    	Object object = null;
    	File nfile = this.embedUploadView_.getFile(i);
    	// The script File object is built from the file's absolute path and its directory flag.
    	object = JScript.js_context_.newObject(JScript.js_global, "File" ,new Object[]{nfile.getAbsolutePath(),nfile.isDirectory()});
    	
    	return object;
    }
    
    public Object jsFunction_getFilePaths() {
    	ArrayList<String> list = this.embedUploadView_.getFilePaths();
    	// The path list is handed to Rhino as a plain script array.
    	return JScript.js_context_.newArray(JScript.js_global, list.toArray());
    }
}
