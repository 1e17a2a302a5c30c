/*
 * Wraps the root XmlElement of an XML document for scripts. The root can come from parseXmlFile,
 * parseXmlText, appendRootElement or the constructor. Lookups walk the XmlElement tree and wrap
 * each hit in a new XMLElement object created through JScript.js_context_. So two lookups of the
 * same node give distinct JS objects that share one XmlElement. The static jsFunction_ methods get
 * the document as scope and cast it back to reach domElement_.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.base.window.AppContext;
import com.welmerex.gaea.client.common.xml.XmlElement;
import com.welmerex.gaea.client.common.xml.XmlParser;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.html.HtmlPage;

import java.util.ArrayList;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * xml文档节点对应的JS对象
 *
 */
public class JSXMLDocumentValue extends ScriptableObject {
	private static final long serialVersionUID = -7860126319165399058L;
	/**
	 * Null until a root is set. Lookup methods and toXml check for null; rootElement does not.
	 */
	public XmlElement domElement_;

	@Override
	public String getClassName() {
		return "XMLDocument";
	}

	/*for java use*/
	public XmlElement getDomElement(){
		return this.domElement_;
	}

	public void jsConstructor(XmlElement root) {
		this.domElement_ = root;
	}
	
	/**
	 * Searches depth first in document order and returns the first element whose id attribute
	 * matches. Children are only searched after their parent fails to match. It returns null when
	 * nothing matches or the tree is null.
	 */
	static XmlElement getDomWithId(XmlElement domElement, String id){
		if(domElement != null){
			if(domElement.getAttribute("id").equals(id)){
				return domElement;
			}
			int childNum = domElement.children.size();
			if(childNum > 0){
				for(int i = 0; i < childNum; i++){
					XmlElement iter = getDomWithId((XmlElement) domElement.children.get(i), id);
					if(iter != null){
						return iter;
					}
				}
			}
		}
		return null;
	}
	
	public static JSXMLElementValue jsFunction_getElementById(Context c,
			Scriptable scope, Object[] args, Function func) {
		// Only the first argument is read; a missing argument throws
		// ArrayIndexOutOfBoundsException.
		String id = Context.toString(args[0]);
		JSXMLDocumentValue mine = (JSXMLDocumentValue) scope;
		XmlElement domElement = getDomWithId(mine.domElement_, id);
		JSXMLElementValue retValue = null;
		if(domElement != null){
			retValue = (JSXMLElementValue) JScript.js_context_.newObject(scope.getParentScope(), 
					"XMLElement",new Object[] {domElement});
		}
		return retValue;
	}
	
	/**
	 * Adds every matching element to domElementList in document order, including matches nested
	 * inside other matches. The return value is always null; results come back only through the
	 * list. Example: searching "a" in <a><b><a/></b></a> collects both a elements, outer first.
	 */
	static XmlElement getDomWithName(XmlElement domElement, String name, ArrayList domElementList){
		if(domElement != null){
			if(domElement.getName().equals(name)){
				domElementList.add(domElement);
			}
			int childNum = domElement.children.size();
			for(int i = 0; i < childNum; i++){
				getDomWithName((XmlElement) domElement.children.get(i), name, domElementList);
			}
		}
		return null;
	}

	public static Object jsFunction_getElementsByName(Context c,
			Scriptable scope, Object[] args, Function func) {
		String name = Context.toString(args[0]);
		JSXMLDocumentValue mine = (JSXMLDocumentValue) scope;
		XmlElement domElement = mine.domElement_;
		ArrayList elements = new ArrayList();
		if(domElement != null){
			// A root with no children is compared by name directly, giving a one-element or empty
			// array.
			if(domElement.children.size() > 0){
				ArrayList domElementList = new ArrayList();
				getDomWithName(domElement, name, domElementList);
				for (int i = 0; i < domElementList.size(); i++) {
					XmlElement domElementTmp = (XmlElement) domElementList.get(i);
					JSXMLElementValue retValueTmp = (JSXMLElementValue) JScript.js_context_.newObject(scope.getParentScope(), 
							"XMLElement",new Object[] {domElementTmp});
					elements.add(retValueTmp);
				}
			}else if(domElement.getName().equals(name)){
				JSXMLElementValue retValueTmp = (JSXMLElementValue) JScript.js_context_.newObject(scope.getParentScope(), 
						"XMLElement",new Object[] {domElement});
				elements.add(retValueTmp);
			}
		}
		// Always returns a JS array, empty when there is no root or no match.
		return JScript.js_context_.newArray(scope.getParentScope(),elements.toArray());
	}
	
	/**
	 * Wraps domElement_ even when it is null. jsFunction_getRootElement returns null in that case
	 * instead.
	 */
	public JSXMLElementValue jsGet_rootElement(){
		return (JSXMLElementValue) JScript.js_context_.newObject(getParentScope(), 
				"XMLElement",new Object[] {domElement_});
	}

	public String jsGet_objName(){
		return "xmldocument";
	}
	
	public static JSXMLElementValue jsFunction_getRootElement(Context c, Scriptable scope, Object[] args, Function func){
		JSXMLDocumentValue mine = (JSXMLDocumentValue) scope;
		XmlElement root = mine.getDomElement();
		JSXMLElementValue retValue = null;
		if(root != null){
			retValue = (JSXMLElementValue) JScript.js_context_.newObject(scope.getParentScope(), 
					"XMLElement",new Object[] {root});
		}
		return retValue;
	}

	/**
	 * The given name is used as the element's tag name.
	 */
	public static JSXMLElementValue jsFunction_createElement(Context c, Scriptable scope, Object[] args, Function func) {
		// The new element is detached. It joins a tree only through appendChild or
		// appendRootElement.
		String name = Context.toString(args[0]);
		XmlElement domElement = new XmlElement(name);
		return (JSXMLElementValue) JScript.js_context_.newObject(scope.getParentScope(), 
				"XMLElement",new Object[] {domElement});
	}
	
	public static void jsFunction_appendRootElement(Context c, Scriptable scope, Object[] args, Function func){
		JSXMLDocumentValue mine = (JSXMLDocumentValue)scope;
		if(mine != null){
			// Replaces the whole tree with the argument's element; the previous root is dropped.
			mine.domElement_ = ((JSXMLElementValue) args[0]).getDomElement();
		}

	}
	
	public boolean jsFunction_parseXmlFile(String fileName){
		HtmlPage page = AppContext.getCurrentPage();
		// The path is built from the current page's app name, extra parameter and token, so a
		// relative fileName resolves inside that page's application.
		String filePath = DisplayUtils.buildFilePath(page.appName, fileName, page.extraParam,page.token);
		
		try {
			// domElement_ is assigned only after parsing returns, so a failed parse leaves the old
			// tree in place and returns false.
			this.domElement_ = XmlParser.parseFile(filePath,null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
	}
	}
	
	public boolean jsFunction_parseXmlText(String text){
		try {
			// As with files, a parse error keeps the previous root and reports false.
			this.domElement_ = XmlParser.parseText(text);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public String jsFunction_toXml(){
		if(this.domElement_ != null){
			return this.domElement_.toXml();
		}
		// With no root there is nothing to serialise, so the result is an empty string.
		return "";
	}
}
