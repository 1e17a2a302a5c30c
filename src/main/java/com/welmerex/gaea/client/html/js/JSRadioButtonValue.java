/*
 * Exposes a radio button view to scripts as a Rhino host object. Every accessor and
 * jsFunction_click reads or writes the RadioInputView held in radioButton_, so setView must run
 * before any property is touched. Several script properties map onto view members with other
 * names; for example, className reads getHref and id reads getName. checked and defaultChecked
 * share the one checked flag.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.attribute.AttributeKeys;
import com.welmerex.gaea.client.html.attribute.AttributeMap;
import com.welmerex.gaea.client.html.view.RadioInputView;
import com.welmerex.gaea.client.html.view.ViewElement;

/*
 *
 * 单选按钮脚本
 */
public class JSRadioButtonValue extends JSCtrlValue{

	
	private static final long serialVersionUID = -3276833250635136950L;

	/**
	 * Typed alias of the view passed to setView; it stays null until setView runs.
	 */
	private RadioInputView radioButton_;

	@Override
	public String getClassName() {
		return "JSRadioButtonValue";
	}

	public void jsFunction_click(){
		// The checked state is set before fireClick runs, so anything fireClick reads already sees
		// the button as checked.
		radioButton_.setChecked(true);
		radioButton_.fireClick();
	}

	public boolean jsGet_checked(){
		return radioButton_.isChecked();
	}

	public String jsGet_className(){
		return radioButton_.getHref();
	}

	public boolean jsGet_defaultChecked(){
		// Reads the same flag as jsGet_checked, because no separate default state is kept.
		return radioButton_.isChecked();
	}

	public boolean jsGet_disabled(){
		return radioButton_.isSelected();
	}

	public String jsGet_id(){
		return radioButton_.getName();
	}

	public String jsGet_name(){
		return radioButton_.getValue();
	}

	public String jsGet_objName(){
		return "radio";
	}

	public String jsGet_onchange(){
		return radioButton_.checkedUrl;
	}

	public String jsGet_onclick(){
		return radioButton_.clickUrl;
	}

	public String jsGet_target(){
		String v=radioButton_.getAttributes().get(AttributeKeys.getKey(234),  "");
		// An absent or empty target attribute reads as "_blank".
		if(v.equals("")){
			v="_blank";
		}
		return v;
	}

	public String jsGet_type(){
		return "radio";
	}

	public String jsGet_value(){
		return radioButton_.getPageId();
	}

	public void jsSet_checked(boolean checked){
		radioButton_.setChecked(checked);
	}

	public void jsSet_className(String i){
		radioButton_.reload(i);
	}

	public void jsSet_defaultChecked(boolean defaultChecked){
		radioButton_.setChecked(defaultChecked);
	}

	public void jsSet_disabled(boolean disabled){
		radioButton_.setSelected(disabled);
	}

	public void jsSet_onchange( String i){
		// Writes both the attribute map and the checkedUrl field, so jsGet_onchange, which reads
		// only the field, returns the new value.
		radioButton_.getAttributes().put(AttributeKeys.getKey(220), i);
		radioButton_.checkedUrl=i;
	}

	public void jsSet_onclick( String i){
		radioButton_.getAttributes().put(AttributeKeys.getKey(219), i);
		radioButton_.clickUrl=i;
	}

	public void jsSet_target( String i){
		AttributeMap a=radioButton_.getAttributes();
		// Any value other than "_self", "_parent" or "_top", null included, is stored as "_blank";
		// for example, "main" becomes "_blank".
		if(!"_self".equals(i)
				&& !"_parent".equals(i)
				&& !"_top".equals(i)){
			i="_blank";
		}
		a.put(AttributeKeys.getKey(234), i);
		radioButton_.target=i;
	}

	public void jsSet_value( String i){
		radioButton_.setValue5(i);
	}

	@Override
	public void setView(ViewElement viewElement_) {
		super.setView(viewElement_);
		// super.setView runs first, then the cast throws ClassCastException if the view is not a
		// RadioInputView.
		radioButton_=(RadioInputView)viewElement_;
	}


}
