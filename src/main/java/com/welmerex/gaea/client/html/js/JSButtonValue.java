/*
 * Exposes a button view to page scripts by forwarding each script property to the ButtonView
 * stored by setView, which must run before any other member. Several properties map to differently
 * named view members. For example, className reads the view's href and applies a new one through
 * reload, and disabled reads and writes the view's selected state.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.attr.AttributeKeys;
import com.welmerex.gaea.client.html.attr.AttributeMap;
import com.welmerex.gaea.client.html.view.ButtonView;
import com.welmerex.gaea.client.html.view.ViewElement;

public class JSButtonValue extends JSCtrlValue {

	private static final long serialVersionUID = 3558511492531147003L;

	private ButtonView button_;

	@Override
	public String getClassName() {
		return "JSButtonValue";
	}

	public void jsFunction_click() {
		// The page's pendingId is cleared before the click is performed.
		this.button_.getPage().pendingId=null;
		button_.click();
	}

	public String jsGet_bgcolor() {
		return button_.getBgColor();
	}

	public String jsGet_bgdrawable() {
		return button_.getBgDrawable();
	}

	public String jsGet_className() {
		return button_.getHref();
	}

	public boolean jsGet_disabled() {
		return button_.isSelected();
	}

	public String jsGet_fontcolor() {
		return button_.getFontColor();
	}

	public String jsGet_id() {
		return button_.getName();
	}

	public String jsGet_name() {
		return button_.getValue();
	}

	public String jsGet_objName() {
		return button_.getTagName();
	}

	public String jsGet_onclick() {
		return button_.getOnClick();
	}

	public String jsGet_target() {
		AttributeMap map = button_.getAttributes();
		// When the attribute is absent, the target reads as "_blank".
		return map.getOrDefault(AttributeKeys.getKey(234), "_blank");
	}

	public String jsGet_type() {
		return button_.getTagName();
	}

	public String jsGet_value() {
		// value reads the view's page id, while the setter writes through setValue.
		return button_.getPageId();
	}

	public void jsSet_bgcolor(String bgColor) {
		button_.setBgColor(bgColor);
	}

	public void jsSet_bgdrawable(String drawable) {
		button_.setBgDrawable(drawable);
	}

	public void jsSet_className(String className) {
		button_.reload(className);
	}

	public void jsSet_disabled(boolean disabled) {
		button_.setSelected(disabled);
	}

	public void jsSet_fontcolor(String fontColor) {
		button_.setFontColor(fontColor);
	}

	public void jsSet_onclick(String onClick) {
		button_.setOnClick(onClick);
	}

	public void jsSet_target(String str) {
		AttributeMap attrs = button_.getAttributes();
		// Only "_self", "_parent" and "_top" are kept, and any other value, including null,
		// becomes "_blank", so "top" is stored as "_blank". The result goes both into the
		// attribute map, under the key the getter reads, and into selectParam.
		if (!"_self".equals(str) && !"_parent".equals(str)
				&& !"_top".equals(str)) {
			str = "_blank";
		}
		attrs.put(AttributeKeys.getKey(234), str);
		button_.selectParam = str;
	}

	public void jsSet_value(String value) {
		button_.setValue(value);
	}

	@Override
	public void setView(ViewElement view) {
		super.setView(view);
		// The cast requires a ButtonView.
		button_ = (ButtonView) view;
	}
}
