/*
 * Exposes a link element (TextElement) to scripts: clicking, reading its id and name attributes,
 * and reading or changing its text, href and target. The href and target live in the HtmlAction
 * stored under attribute key 218. Target codes 0 to 3 map both ways to _self, _blank, _parent and
 * _top.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.model.AttributeKeys;
import com.welmerex.gaea.client.html.model.AttributeMap;
import com.welmerex.gaea.client.html.model.HtmlAction;
import com.welmerex.gaea.client.html.view.TextElement;
import com.welmerex.gaea.client.html.view.ViewElement;

/**
 * 超链接脚本，
 * 
 */
public class JSAnchorValue extends JSCtrlValue {
	private static final long serialVersionUID = 5976590326274424219L;
	private TextElement label_;

	@Override
	public String getClassName() {
		return "JSAnchorValue";
	}

	@Override
	public void setView(ViewElement view) {
		super.setView(view);
		// The bound view must be a TextElement; every member below uses this field.
		this.label_ = (TextElement) view;
	}

	public TextElement getView() {
		return label_;
	}

	// 触发连接
	public void jsFunction_click() {
		label_.openLink();
	}

	// 获取超链接id
	public String jsGet_id() {
		return label_.getAttributes().getString(AttributeKeys.get(228), "");
	}

	// 获取别名name
	public String jsGet_name() {
		return label_.getAttributes().getString(AttributeKeys.get(200), "");
	}

	// 获取className
	public String jsGet_className() {
		return label_.getHref();
	}

	public void jsSet_className(String value) {
		label_.reload(value);
	}

	public String jsGet_type() {
		return "A";
	}

	/**
	 * Codes 0 to 3 map to "_self", "_blank", "_parent" and "_top"; a missing action or any other
	 * code gives "_blank".
	 */
	public String jsGet_target() {
		HtmlAction action = label_.getAttributes().getAction(218);
		String result = "_blank";
		if (action != null) {
			switch (action.target) {
			case 0:
				result = "_self";
				break;
			case 1:
				result = "_blank";
				break;
			case 2:
				result = "_parent";
				break;
			case 3:
				result = "_top";
				break;
			default:
				break;
			}
		}
		return result;
	}

	public String jsGet_href() {
		HtmlAction action = label_.getAttributes().getAction(218);
		String result = "";
		if (action != null)
			result = action.href;
		return result;
	}

	/**
	 * The href is written to attribute 216 and, when an action exists, also to the action, so both
	 * reads stay in step.
	 */
	public void jsSet_href(String href) {
		AttributeMap attrs = label_.getAttributes();
		attrs.put(AttributeKeys.get(216), href);
		HtmlAction action = attrs.getAction(218);
		if (action != null)
			action.href = href;
	}

	/**
	 * Without an action this does nothing. Any name other than _self, _parent or _top, including
	 * "_blank" or a typo, becomes code 1.
	 */
	public void jsSet_target(String target) {
		HtmlAction action = label_.getAttributes().getAction(218);
		if (action == null)
			return;
		if ("_self".equals(target))
			action.target = 0;
		else if ("_parent".equals(target))
			action.target = 2;
		else if ("_top".equals(target))
			action.target = 3;
		else
			action.target = 1;
	}

	public String jsGet_objName() {
		return "anchor";
	}

	public String jsGet_innerHTML() {
		return label_.getValue();
	}

	/**
	 * Stores the text in attribute 201 and also pushes it to the element, so the stored attribute
	 * and the display agree.
	 */
	public void jsSet_innerHTML(String value) {
		label_.getAttributes().put(AttributeKeys.get(201), value);
		label_.setValue(value);
	}

}
