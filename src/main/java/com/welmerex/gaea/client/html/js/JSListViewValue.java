/*
 * Exposes a ListViewControl to scripts: display, header and footer toggles, the clicked index, the
 * current selection, and a linked data-provider wrapper. setView must run first, because every
 * method reads the cast listview field. setDataProviderValue then ties the provider to that same
 * control, so both objects act on one data manager.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.ListViewControl;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.util.ArrayList;

/**
 * ListView
 *
 */
public class JSListViewValue extends JSCtrlValue {

	private static final long serialVersionUID = 112312879315L;
	
	// 本实例代表的界面控件
	private ListViewControl listview;
	
	/**
	 * Null until setDataProviderValue runs. jsFunction_getDataProvider returns whatever is stored,
	 * null included.
	 */
	private JSListDataProviderValue dataProvider;
	
	@Override
	public String getClassName() {
		return "JSListViewValue";
	}
	
	public String jsGet_objName() {
		return "listview";
	}
	
	@Override
	public void setView(ViewElement view_) {
		super.setView(view_);
		listview = (ListViewControl) view_;
	}
	
	public void jsFunction_setDisplay(boolean value_){
		listview.setDisplay(value_);
	}
	
	public void jsFunction_setHeaderShow(boolean value_){
		listview.setHeaderShow(value_);
	}
	
	public void jsFunction_setFooterShow(boolean value_){
		listview.setFooterShow(value_);
	}

	/**
	 * 被点击项的下标
	 * @return
	 */
	public int jsGet_clickIndex(){
		// Reads the control's selectState directly. Nothing is copied or checked.
		return listview.selectState.clickIndex;
	}
	
	/**
	 * 属性selectlist，只读
	 * @return
	 */
	public Object jsGet_selectlist() {
		ArrayList list = listview.selectState.getSelectedList();
		// The selected entries are copied into a new JavaScript array in the global scope, so
		// changing that array does not change the selection.
		return JScript.js_context_.newArray(JScript.js_global, list.toArray());
	}
	
	/**
	 * 得到DataProvider
	 * @return
	 */
	public JSListDataProviderValue jsFunction_getDataProvider() {
		return dataProvider;
	}
	
	/**
	 * 设置DataProviderValue
	 * @param provider
	 */
	public void setDataProviderValue(JSListDataProviderValue provider) {
		dataProvider = provider;
		// Clears the page's pendingId before linking. setView must already have run, or listview
		// is null here.
		listview.getPage().pendingId = null;
		dataProvider.setDataManager(listview);
	}
	
}
