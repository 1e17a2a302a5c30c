/*
 * Exposes a LinkView to scripts as a div. The href, id, name and target properties read from and
 * write to the view's attribute map, innerHTML reads and replaces the view's content, and append
 * inserts HTML at a position. Setting innerHTML needs the page attached through setValue, since
 * its context is passed to the view.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.html.attr.AttributeMap;
import com.welmerex.gaea.client.html.attr.AttributeKeys;
import com.welmerex.gaea.client.html.view.LinkView;
import com.welmerex.gaea.client.html.view.ViewElement;

public class JSDivValue extends JSCtrlValue {
	private static final long serialVersionUID = 4507984111823185129L;
	private LinkView div_;

	@Override
	public String getClassName() {
		return "JSDivValue";
	}

	public LinkView getView() {
		return div_;
	}

	
	public boolean jsFunction_append(String html,int position) {
		
		return div_.appendHtml(html,position);
		
	}

	public String jsGet_className() {
		return div_.getHref();
	}

	public String jsGet_href() {
		AttributeMap attrs1 = div_.getAttributes();
		// 216: href attribute
		final String hrefKey = AttributeKeys.nameOf(216);
		// Reading href also copies the attribute into linkUrl, so the field follows the attribute
		// map.
		div_.linkUrl = attrs1.get(hrefKey, "");
		return div_.linkUrl;
	}

	public String jsGet_id() {
		AttributeMap attr = div_.getAttributes();
		// 228: id attribute
		final String idKey = AttributeKeys.nameOf(228);
		return attr.get(idKey, "");
	}

	public String jsGet_innerHTML() {
		return div_.getContent();
	}
	public String jsGet_innerHTMLNew() {
		// The New variants convert content through DisplayUtils on the way out and on the way in,
		// whereas innerHTML passes it unchanged.
		return DisplayUtils.fromInnerHtml(div_.getContent());
	}
	public String jsGet_name() {
		AttributeMap attr = div_.getAttributes();
		// 200: name attribute
		final String nameKey = AttributeKeys.nameOf(200);
		return attr.get(nameKey, "");
	}

	public String jsGet_objName() {
		return "div";
	}

	@Override
	public Object jsGet_style() {
		return style;
	}

	public String jsGet_target() {
		AttributeMap attrs1 = div_.getAttributes();
		// 234: target attribute
		final String targetKey = AttributeKeys.nameOf(234);
		String rs = attrs1.get(targetKey, "");
		// An empty or unknown stored target also reads as "_blank" here, so only _self, _parent
		// and _top come back as stored.
		if (!"_self".equals(rs) && !"_parent".equals(rs) && !"_top".equals(rs)) {
			rs = "_blank";
		}
		return rs;
	}

	public void jsSet_className(String value) {
		div_.reload(value);
	}

	public void jsSet_href(String value) {
		AttributeMap attrs1 = div_.getAttributes();
		final String hrefKey = AttributeKeys.nameOf(216);
		// href is written to both the attribute map and linkUrl so the two stay in step.
		attrs1.put(hrefKey, value);
		div_.linkUrl = value;
	}

	public void jsSet_innerHTML(String value) {
		// window_ must be set before this call; after release it is null and the call throws.
		div_.setContent(value, window_.context);
	}
	public void jsSet_innerHTMLNew(String value) {
		div_.setContent(DisplayUtils.toInnerHtml(value), window_.context);
	}
	public void jsSet_target(String value) {
		AttributeMap attrs1 = div_.getAttributes();
		final String targetKey = AttributeKeys.nameOf(234);
		if (!"_self".equals(value) && !"_parent".equals(value)
				&& !"_top".equals(value)) {
			value = "_blank";
		}
		attrs1.put(targetKey, value);
		div_.linkTarget = value;
	}

	@Override
	public void setView(ViewElement view) {
		super.setView(view);
		div_ = (LinkView) view;
	}

}
