/*
 * Exposes a check box view to page scripts by forwarding each property to the CheckBoxView stored
 * by setView, which must run before any other member. checked and defaultChecked both read the
 * current checked state, and disabled maps to the view's selected state. onclick is held in the
 * view's script field.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.attr.AttributeKeys;
import com.welmerex.gaea.client.html.attr.AttributeMap;
import com.welmerex.gaea.client.html.view.CheckBoxView;
import com.welmerex.gaea.client.html.view.ViewElement;

public class JSCheckBoxValue extends JSCtrlValue {

	private static final long serialVersionUID = -8003170965209314398L;

	private CheckBoxView checkBox_;

	@Override
	public String getClassName() {
		return "JSCheckBoxValue";
	}

	public CheckBoxView getView() {
		return checkBox_;
	}

	public void jsFunction_click() {
		// Clears the page's pendingId before performing the click.
		this.checkBox_.getPage().pendingId=null;
		checkBox_.performClick();
	}

	public boolean jsGet_checked() {
		return checkBox_.isChecked();
	}

	public String jsGet_className() {
		return checkBox_.getHref();
	}

	public boolean jsGet_defaultChecked() {
		return checkBox_.isChecked();
	}

	public boolean jsGet_disabled() {
		return checkBox_.isSelected();
	}

	public String jsGet_id() {
		return checkBox_.getName();
	}

	public String jsGet_name() {
		return checkBox_.getValue();
	}

	public String jsGet_objName() {
		return "checkbox";
	}

	public String jsGet_onclick() {
		return checkBox_.script;
	}

	public String jsGet_target() {
		AttributeMap map = checkBox_.getAttributes();
		String target = map.getOrDefault(AttributeKeys.getKey(234), "");
		// An absent or empty target reads as "_blank".
		if (target.equals("")) {
			target = "_blank";
		}
		return target;
	}

	public String jsGet_type() {
		return checkBox_.getTagName();
	}

	public String jsGet_value() {
		return checkBox_.getPageId();
	}

	public void jsSet_checked(String checked) {
		boolean check = false;
		// The text is compared without case, so "TRUE" checks the box, while "yes", "1" or null
		// clear it.
		if ("true".equalsIgnoreCase(checked)) {
			check = true;
		}
		checkBox_.setChecked(check);
	}

	public void jsSet_className(String className) {
		checkBox_.reload(className);
	}

	public void jsSet_disabled(boolean disabled) {
		checkBox_.setSelected(disabled);
	}

	public void jsSet_onclick(String onClick) {
		// The handler is written both into the attribute map and into the script field that
		// jsGet_onclick reads.
		checkBox_.getAttributes()
				.put(AttributeKeys.getKey(219), onClick);
		checkBox_.script = onClick;
	}

	public void jsSet_target(String str) {
		AttributeMap attrs = checkBox_.getAttributes();
		// Only "_self", "_parent" and "_top" are kept, and anything else, such as "_new", becomes
		// "_blank". The result is stored in the attributes and in the view's target field.
		if (!"_self".equals(str) && !"_parent".equals(str)
				&& !"_top".equals(str)) {
			str = "_blank";
		}
		attrs.put(AttributeKeys.getKey(234), str);
		checkBox_.target = str;
	}

	public void jsSet_value(String strValue) {
		// Writes through setValue3, while value is read back from the page id.
		checkBox_.setValue3(strValue);
	}

	@Override
	public void setView(ViewElement view) {
		super.setView(view);
		checkBox_ = (CheckBoxView) view;
	}
}
