/*
 * Wraps a select view for scripts: accessors read and write the SelectView in select_, and options
 * are exposed as JSOptionValue objects built around the view's MenuItem list. Both add and the
 * options getter bind each JSOptionValue to this select through setView. setView on this object
 * must run first, because every accessor uses select_. The onchange pair keeps either a script
 * string in value or a Function in changeHandler, and records this object as the view's scope.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.attribute.AttributeKeys;
import com.welmerex.gaea.client.html.attribute.AttributeMap;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.customview.MenuItem;
import com.welmerex.gaea.client.html.view.SelectView;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/*
 *  form下select节点的封装
 *
 */
public class JSSelectValue extends JSCtrlValue {

	
	private static final long serialVersionUID = -7656885521850071543L;

	private SelectView select_;

	/**
	 * In Rhino's varargs form the second argument is the call's this object, cast here to
	 * JSSelectValue. With one argument the option is inserted at index -1. With two, the second is
	 * parsed as a number and truncated, so "2.7" gives 2, and an unparseable index leaves -1. Any
	 * other argument count does nothing.
	 */
	public static void jsFunction_add(Context cx,
			Scriptable scope, Object[] args, Function funObj){
		if(args.length == 1){
			JSOptionValue optionValue=(JSOptionValue)args[0];
			// The option is bound to this select before its view is inserted.
			optionValue.setView(((JSSelectValue)scope).select_);
			((JSSelectValue)scope).select_.insertOption(optionValue.getView(), -1);
		}else if(args.length == 2){
			JSOptionValue optionValue=(JSOptionValue)args[0];
			optionValue.setView(((JSSelectValue)scope).select_);
			int index=-1;
			try{
				index=(int)Double.parseDouble(args[1].toString());
			}catch(Exception e){

			}
			((JSSelectValue)scope).select_.insertOption(optionValue.getView(),index);

		}
	}

	@Override
	public String getClassName() {
		return "JSSelectValue";
	}

	public SelectView getView(){
		return select_;
	}

	public void jsFunction_remove(int index){
		// The index goes straight to removeOption, with no range check here.
		select_.removeOption(index);
	}

	public String jsGet_className(){
		return select_.getHref();
	}

	public boolean jsGet_disabled(){
		return select_.disabled;
	}

	public String jsGet_id(){
		return select_.getName();
	}

	public int jsGet_length(){
		return select_.getOptionCount();
	}

	public boolean jsGet_multiple(){
		return select_.isMultipleSelect();
	}

	public String jsGet_name(){
		return select_.getValue();
	}

	public String jsGet_objName(){
	return "select";
	}

	public Object jsGet_onchange(){
	// Returns the Function when one was set, otherwise the string held in value.
	return (select_.changeHandler==null)?select_.value:select_.changeHandler;
	}

	/**
	 * Each read builds new JSOptionValue objects from the current MenuItem list through the global
	 * scope's "Option" constructor. Two reads therefore return different arrays and different
	 * wrapper objects for the same items.
	 */
	public Object jsGet_options(){
		HtmlPage page = select_.getPage();
		List<MenuItem> menuItems=select_.getOptions();
		int len = menuItems.size();
		List<JSOptionValue> jsOptionValues=new ArrayList<JSOptionValue>(len);
		for(int i=0;i<len;i++){
			MenuItem menuItem = (MenuItem)menuItems.get(i);
			JSOptionValue jsOptionValue=(JSOptionValue)JScript.js_context_.newObject(page.script.glob_,"Option",new Object[0]);
			jsOptionValue.setOption(menuItem);
			jsOptionValue.setView(select_);
			jsOptionValues.add(jsOptionValue);
		}
		return JScript.js_context_.newArray(page.script.glob_,jsOptionValues.toArray());
	}

	public int jsGet_selectedIndex(){
		return select_.getSelectedIndex();
	}

	public int jsGet_size(){
		return select_.rowCount;
	}

	public String jsGet_target(){
		// A missing or empty target reads as "_blank".
		String v=select_.getAttributes().get(AttributeKeys.getKey(234),  "");
		if(v.equals("")){
			v="_blank";
		}
		return v;
	}

	public String jsGet_type(){
		return "select-one";
	}

	public void jsSet_className( String i){
		select_.reload(i);
	}

	public void jsSet_disabled(boolean disabled){
		select_.setSelected(disabled);
	}

	public void jsSet_length(int length){
		// Negative lengths are ignored; zero and above go to removeOptionsFrom.
		if(length>=0){
			select_.removeOptionsFrom(length);
		}
	}

	//修改onchange函数
	public void jsSet_onchange(Object i){
		// scope is set even when the argument is neither a String nor a Function; in that case
		// value and changeHandler keep their previous contents.
		select_.scope=this;
		if( i instanceof String){
			// Clearing changeHandler makes jsGet_onchange fall back to this string.
			select_.value=(String)i;
			select_.changeHandler=null;
		}else if(i instanceof Function){
			// value is emptied so that the Function is the only handler held.
			select_.value="";
			select_.changeHandler=(Function)i;
		}
	}

	public void jsSet_options( Object i){
	}

	public void jsSet_selectedIndex(int selectedIndex){
		select_.setSelectedIndex(selectedIndex);
	}

	public void jsSet_target( String i){
		AttributeMap a=select_.getAttributes();
		// Values other than "_self", "_parent" or "_top", null included, become "_blank" before
		// both the attribute and the target field are written.
		if(!"_self".equals(i)
				&& !"_parent".equals(i)
				&& !"_top".equals(i)){
			i="_blank";
		}
		a.put(AttributeKeys.getKey(234), i);
		select_.target=i;
	}

	@Override
	public void setView(ViewElement viewElement_) {
		super.setView(viewElement_);
		// super.setView runs first, then the view is kept as a SelectView; a view of another type
		// throws ClassCastException.
		select_=(SelectView)viewElement_;
	}


}
