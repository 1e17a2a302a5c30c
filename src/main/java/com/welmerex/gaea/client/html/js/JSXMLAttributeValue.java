/*
 * Exposes a single XML attribute to scripts as a mutable name/value pair.
 * JSXMLElementValue.attributes creates one per attribute through the two-string constructor. The
 * values are copies, so setting name or value here does not change the element it came from.
 */
package com.welmerex.gaea.client.html.js;

import org.mozilla.javascript.ScriptableObject;

/**
 * xml属性节点对应的JS对象
 *
 */
public class JSXMLAttributeValue extends  ScriptableObject {

	private static final long serialVersionUID = 5947358552240584372L;

	@Override
	public String getClassName() {
		return "XMLAttribute";
	}
	
	private String name;
	private String value;

	public void jsConstructor(String n, String v){
		this.name = n;
		this.value = v;
	}
	
	public String jsGet_name(){
		return this.name;
	}

	public String jsGet_objName(){
		return "xmlattribute";
	}
	
	public String jsGet_value(){
		return this.value;
	}

	public void jsSet_name(String name){
		this.name = name;
	}
	
	public void jsSet_value(String value){
		this.value = value;
	}
}
