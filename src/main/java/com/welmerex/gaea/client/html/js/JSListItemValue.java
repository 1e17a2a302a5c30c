/*
 * Maps script properties of a single list row onto a ListItemView, with each getter and setter
 * forwarding to a view method. setView must run first, because it stores the cast view that every
 * accessor uses. Several property names map to differently named view members. For example,
 * className reads getHref and writes through reload, name reads getValue, and disabled writes
 * setDisabled but reads isDisabled3.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.model.AttributeKeys;
import com.welmerex.gaea.client.html.view.ListItemView;
import com.welmerex.gaea.client.html.view.ViewElement;

public class JSListItemValue extends JSCtrlValue{

	private static final long serialVersionUID = -7060428267271501410L;
	
	/**
	 * Null until setView runs. A view that is not a ListItemView makes the cast in setView throw
	 * ClassCastException.
	 */
	private ListItemView listItemVie;// 本实例代表的界面控件 
	
	@Override
	public String getClassName() {
		return "JSListItemValue";
	}
	
	public String jsGet_objName() {
		return "listitem";
	}
	
	@Override
	public void setView(ViewElement view_){
		super.setView(view_);
		listItemVie = (ListItemView)view_;
	}
	
	/**
	 * 属性id，不能修改的值
	 * @return
	 */
	public String jsGet_id() {
		// There is no matching setter, so scripts can only read id. Its value is the view's name.
		return listItemVie.getName();
	}
	
	/**
	 * 属性name，只读
	 * @return
	 */
	public String jsGet_name() {
		return listItemVie.getValue();
	}
	
	/**
	 * 属性className，可读可写
	 * @param value
	 */
	public void jsSet_className(String value) {
		// Setting className goes through reload instead of storing a plain value.
		listItemVie.reload(value);
	}
	

	/**
	 * 属性className，可读可写
	 * @return
	 */
	public String jsGet_className() {
		return listItemVie.getHref();
	}
	
	/**
	 * 属性caption，可读可写
	 * @param value
	 */
	public void jsSet_caption(String value) {
		listItemVie.setTitle(value);
	}
	
	/**
	 * 属性caption，可读可写
	 * @return
	 */
	public String jsGet_caption() {
		return listItemVie.getTitle();
	}
	
	/**
	 * 属性capcolor，可读可写
	 * @param value
	 */
	public void jsSet_capcolor(String value) {
		listItemVie.setTitleColor(value);
	}
	/**
	 * 属性capcolor，可读可写
	 * @return
	 */
	public String jsGet_capcolor() {
		return listItemVie.getTitleColorHex();
	}

	/**
	 * 属性sndcaption，可读可写
	 * @param value
	 */
	public void jsSet_sndcaption(String value) {
		// Written through setDetail but read back through getSubtitle.
		listItemVie.setDetail(value);
	}
	/**
	 * 属性sndcaption，可读可写
	 * @return
	 */
	public String jsGet_sndcaption() {
		return listItemVie.getSubtitle();
	}
	
	/**
	 * 属性sndcolor，可读可写
	 * @param value
	 */
	public void jsSet_sndcolor(String value) {
		listItemVie.setSubtitleColor(value);
	}
	
	/**
	 * 属性sndcolor，可读可写
	 * @return
	 */
	public String jsGet_sndcolor() {
		return listItemVie.getSubtitleColorHex();
	}
	
	/**
	 * 属性checked，可读可写
	 * @param value
	 */
	public void jsSet_checked(boolean value) {
		listItemVie.setChecked(value);
	}
	
	/**
	 * 属性checked，可读可写
	 * @return
	 */
	public boolean jsGet_checked() {
		return listItemVie.isChecked();
	}
	
	/**
	 * 属性disabled，可读可写
	 * @param value
	 */
	public void jsSet_disabled(boolean value) {
		listItemVie.setDisabled(value);
	}
	
	/**
	 * 属性disabled，可读可写
	 * @return
	 */
	public boolean jsGet_disabled() {
		return listItemVie.isDisabled3();
	}
	
	/**
	 * 属性icon，可读可写
	 * @param value
	 */
	public void jsSet_icon(String value) {
		listItemVie.setIconPath(value);
	}
	
	/**
	 * 属性icon，可读可写
	 * @return
	 */
	public String jsGet_icon() {
		return listItemVie.getIconPath();
	}
	
	/**
	 * 属性href，可读可写
	 * @param value
	 */
	public void jsSet_href(String value) {
		// The href is stored twice: in the attribute map under the key from
		// AttributeKeys.getKey(216), and through setName. The getter reads it through getName2.
		listItemVie.getAttributes().put(AttributeKeys.getKey(216),value);
		listItemVie.setName(value);
	}
	
	/**
	 * 属性href，可读可写
	 * @return
	 */
	public String jsGet_href() {
		return listItemVie.getName2();
	}
	
	/**
	 * 属性target，可读可写
	 * @param value
	 */
	public void jsSet_target(String value) {
		String v = null;  
		// Only these three exact, case-sensitive targets pass through. Anything else, including
		// null or "_SELF", becomes "_blank". Example: "_top" stays "_top", and "frame1" becomes
		// "_blank".
		if("_self".equals(value) || "_parent".equals(value) || "_top".equals(value)){
			v = value;
		}else{
			v = "_blank";
		}
		// The normalized value goes both into the attribute map and to setLinkTarget. jsGet_target
		// reads it back from getLinkTarget.
		listItemVie.getAttributes().put(AttributeKeys.getKey(234),v);
		listItemVie.setLinkTarget(v);
	}
	
	/**
	 * 属性target，可读可写
	 * @return
	 */
	public String jsGet_target() {
		return listItemVie.getLinkTarget();
	}
	
}
