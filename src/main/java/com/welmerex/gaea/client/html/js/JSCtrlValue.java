/*
 * Base wrapper exposing a page control to Rhino scripts. setValue attaches the owning page,
 * setView builds the script-side style object bound to the view, and release drops the page
 * reference. Subclasses override setView, call this one first, then keep their typed view.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.ViewElement;

import org.mozilla.javascript.ScriptableObject;

public class JSCtrlValue extends ScriptableObject {
	private static final long serialVersionUID = 9113086282166111559L;

	protected JSStyleValue style;
	protected HtmlPage window_;

	@Override
	public String getClassName() {
		return "JSCtrlValue";
	}

	public HtmlPage getWindow() {
		return window_;
	}

	public Object jsGet_style() {
		return style;
	}

	public void release() {
		window_ = null;
	}

	public void setValue(HtmlPage window) {
		window_ = window;
	}

	public void setView(ViewElement view) {
		style = (JSStyleValue) JScript.js_context_.newObject(
				JScript.js_global, "Style", new Object[0]);
		style.setView(view);
	}

	@Override
	public String toString() {
		return "Object";
	}

}
