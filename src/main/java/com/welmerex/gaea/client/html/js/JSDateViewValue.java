/*
 * Exposes a DateFieldView to scripts as a date control, mapping each script property straight onto
 * a view getter or setter. Target and onchange are kept in the view's attribute map and in a view
 * field at once, and a written target is limited to _self, _parent, _top or _blank.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.attr.AttributeMap;
import com.welmerex.gaea.client.html.attr.AttributeKeys;
import com.welmerex.gaea.client.html.view.DateFieldView;
import com.welmerex.gaea.client.html.view.ViewElement;

public class JSDateViewValue extends JSCtrlValue {

	private static final long serialVersionUID = -168140925109172520L;

	private DateFieldView dateView_;

	@Override
	public String getClassName() {
		return "JSDateViewValue";
	}

	public String jsGet_alt() {
		return dateView_.getFormatPattern();
	}

	public String jsGet_className() {
		return dateView_.getHref();
	}

	public boolean jsGet_disabled() {
		return dateView_.isSelected();

	}

	public String jsGet_id() {
		return dateView_.getName();

	}

	public String jsGet_name() {
		return dateView_.getValue();

	}

	public String jsGet_objName() {
		return "date";
	}

	public String jsGet_onchange() {
		return dateView_.clickAction;

	}

	public String jsGet_target() {
		AttributeMap attrs1 = dateView_.getAttributes();
		// 234: target attribute
		final String targetKey = AttributeKeys.nameOf(234);
		String rs = attrs1.get(targetKey, "");
		// An absent or empty target attribute reads as "_blank"; any other stored value is
		// returned unchanged.
		if (rs.equals("")) {
			rs = "_blank";
		}
		return rs;
	}

	public String jsGet_type() {
		return dateView_.getTagName();
	}

	public String jsGet_value() {
		return dateView_.getPageId();
	}

	public void jsSet_alt(String value) {
		dateView_.setPattern(value);
	}

	public void jsSet_className(String value) {
		dateView_.reload(value);
	}

	public void jsSet_disabled(boolean value) {
		dateView_.setSelected(value);

	}

	public void jsSet_onchange(String value) {
		// 220: onchange attribute
		final String attrKey = AttributeKeys.nameOf(220);
		// Both copies are written so the attribute map and clickAction, which jsGet_onchange
		// reads, stay in step.
		dateView_.getAttributes().put(attrKey, value);
		dateView_.clickAction = value;
	}

	public void jsSet_target(String value) {
		AttributeMap attrs1 = dateView_.getAttributes();
		final String targetKey = AttributeKeys.nameOf(234);
		// Any other value, including null, is stored as "_blank"; for example "_new" becomes
		// "_blank".
		if (!"_self".equals(value) && !"_parent".equals(value)
				&& !"_top".equals(value)) {
			value = "_blank";
		}
		attrs1.put(targetKey, value);
		dateView_.target = value;
	}

	public void jsSet_value(String value) {
		dateView_.setDateText(value);
	}

	@Override
	public void setView(ViewElement view) {
		// super runs first so the style object exists; the cast fails if the view is not a
		// DateFieldView.
		super.setView(view);
		dateView_ = (DateFieldView) view;
	}

}
