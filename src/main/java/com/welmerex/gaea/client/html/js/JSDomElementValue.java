/*
 * Wraps an XmlElement as a Rhino script object so scripts can read and change its attributes, name
 * and text, attach children, and serialize it to a string or to a file under the application's
 * path. The element comes from the Java constructor or from jsConstructor when a script calls new.
 * The attribute methods, toXml and toXmlFile return quietly when no element is set, with null,
 * nothing or an empty string.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.data.xml.XmlElement;

import java.util.ArrayList;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSDomElementValue extends JSCtrlValue {

	private static final long serialVersionUID = -8571633711178384286L;

	private XmlElement domElement_ = null;

	public JSDomElementValue() { }

	public JSDomElementValue(XmlElement e) {
		domElement_ = e;
	}

	/**
	 * Registers the class in the given scope; on failure the stack trace is printed and
	 * registration is skipped.
	 */
	public static void jSInit(Context paramContext, Scriptable paramScriptable) {
		try {
			ScriptableObject.defineClass(paramScriptable, JSDomElementValue.class);
		} catch (Exception localException) {
			localException.printStackTrace();
			return;
		}
	}

	/**
	 * Rhino calls this when a script constructs the class, so the argument becomes the wrapped
	 * element.
	 */
	public void jsConstructor(XmlElement e) {
		this.domElement_ = e;
	}

	public String getClassName() {
		return "JSDomElementValue";
	}

	public void selectChildNode(String childname) {
		if (this.domElement_ == null) {
			return;
		}
		ArrayList<XmlElement> childlist = this.domElement_.selectChildren(childname);
		for (int i = 0; i < childlist.size(); i++) {

		}
	}

	public void selectChildNodes(String childname) {
		if (this.domElement_ == null) {
			return;
		}
		ArrayList<XmlElement> childlist = this.domElement_.selectChildren(childname);
		for (int i = 0; i < childlist.size(); i++) {

		}
	}

	public String jsFunction_getAttribute(String key) {
		if (this.domElement_ == null) {
			return null;
		}
		return this.domElement_.getAttribute(key);
	}

	public void jsFunction_removeAttribute(String key) {
		if (this.domElement_ == null) {
			return;
		}
		this.domElement_.removeAttribute(key);
	}

	public void jsFunction_setAttribute(String key, String val) {
		if (this.domElement_ == null) {
			return;
		}
		this.domElement_.setAttribute(key, val);
	}

	public String jsFunction_getName() {
		return this.domElement_.getName();
	}

	/**
	 * Links both ways: the child's parent is set to this element and the child is added to this
	 * element's children.
	 */
	public void jsFunction_appendChild(JSDomElementValue childelement) {
		childelement.domElement_.parent = this.domElement_;
		this.domElement_.children.add(childelement.domElement_);
	}

	public String jsFunction_getText() {
		return this.domElement_.getText();
	}

	public void jsFunction_setText(String text) {
		this.domElement_.setText(text);
	}

	public String jsFunction_toXml() {
		if (this.domElement_ == null) {
			return "";
		}
		return this.domElement_.toXml();
	}

	public void jsFunction_toXmlFile(String fname) {
		// A null name or one with a ".." segment is refused before any path is built, and nothing
		// is written.
		if (fname == null || hasParentSegment(fname)) {
			return;
		}
		String spath = DisplayUtils.getFilePath(getWindow().appName, fname, "", null);

		if (this.domElement_ == null) {
			return;
		}
		this.domElement_.saveToFile(spath);
	}

	/**
	 * Splits on both / and \ and trims each part before comparing, so "a/ ../b" and "a\..\b" both
	 * count, while "a..b" does not.
	 */
	private static boolean hasParentSegment(String name) {
		String[] parts = name.split("[/\\\\]");
		for (int i = 0; i < parts.length; i++) {
			if ("..".equals(parts[i].trim())) {
				return true;
			}
		}
		return false;
	}

}
