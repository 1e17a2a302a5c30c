/*
 * Script-visible holder for a customer selection. Each jsGet_/jsSet_ pair reads or writes one
 * plain string field, with no link to any view or page, and objName always reports
 * "customerselect".
 */
package com.welmerex.gaea.client.html.js;

import org.mozilla.javascript.ScriptableObject;

public class JSCustomerValue extends ScriptableObject {
	private static final long serialVersionUID = 6789377393130021623L;
	private String addr;
	private String cmid;
	private String cmtype;
	private String cmtypedisplay;
	private String location;
	private String name;

	@Override
	public String getClassName() {
		// This is the name Rhino uses for the class when it is defined through
		// ScriptableObject.defineClass, not the Java class name.
		return "CustomerSelect";
	}

	public String jsGet_addr() {
		return addr;
	}

	public String jsGet_cmid() {
		return cmid;
	}

	public String jsGet_cmtype() {
		return cmtype;
	}

	public String jsGet_cmtypedisplay() {
		return cmtypedisplay;
	}

	public String jsGet_location() {
		return location;
	}

	public String jsGet_name() {
		return name;
	}

	public String jsGet_objName() {
		return "customerselect";
	}

	public void jsSet_addr(String addr) {
		this.addr = addr;
	}

	public void jsSet_cmid(String cmid) {
		this.cmid = cmid;
	}

	public void jsSet_cmtype(String cmtype) {
		this.cmtype = cmtype;
	}

	public void jsSet_cmtypedisplay(String cmtypedisplay) {
		this.cmtypedisplay = cmtypedisplay;
	}

	public void jsSet_location(String location) {
		this.location = location;
	}

	public void jsSet_name(String name) {
		this.name = name;
	}
}
