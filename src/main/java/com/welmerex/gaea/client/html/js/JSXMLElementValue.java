/*
 * Wraps one XmlElement node for scripts. Scripts can read and change its attributes, text and
 * children, search below it by id or tag name, and serialise or save it. Child and attribute lists
 * are rebuilt on each access as new XMLElement or XMLAttribute objects made through
 * JScript.js_context_. Changes go through to the shared XmlElement tree, so every wrapper of the
 * same node sees them. It extends JSCtrlValue and uses its getWindow to find the page when saving.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.common.xml.XmlElement;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.html.HtmlPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * xml节点元素对象对应的JS对象
 *
 */
public class JSXMLElementValue extends JSCtrlValue  {
	
	private static final long serialVersionUID = -5116453444939727041L;
	
	/**
	 * Set by jsConstructor; several wrappers may point at the same node.
	 */
	private XmlElement domElement_;

	public JSXMLElementValue() {
	}
	
	XmlElement getDomElement(){
		return this.domElement_;
	}

	@Override
	public String getClassName() {
		return "XMLElement";
	}
	
	public void jsConstructor(XmlElement root) {
		this.domElement_ = root;
	}
	
	/**
	 * Links the nodes both ways: the child's parent field, then this element's children list.
	 */
	public void jsFunction_appendChild(JSXMLElementValue child){
		child.domElement_.parent = this.domElement_;
		this.domElement_.children.add(child.domElement_);
	}
	
	/**
	 * Returns an empty string when no node is wrapped. Only getAttribute, the removers,
	 * setAttribute and toXml check for null here.
	 */
	public String jsFunction_getAttribute(String key){
		if(this.domElement_ != null){
			return this.domElement_.getAttribute(key);
		}
		return "";
	}
		
	public String jsFunction_getText(){
		return this.domElement_.getText();
	}
	
	public void jsFunction_removeAttribute(String key){
		if(this.domElement_ != null){
			this.domElement_.removeAttribute(key);
		}
	}
	
	public void jsFunction_removeChild(JSXMLElementValue child){
		if(this.domElement_ != null){
			this.domElement_.removeChild(child.domElement_);
		}
	}
	
	public void jsFunction_setAttribute(String key, String value){
		if(this.domElement_ != null){
			this.domElement_.setAttribute(key, value);
		}
	}
	
	public void jsFunction_setText(String text){
		this.domElement_.setText(text);
	}
	
	/**
	 * Builds one XMLAttribute per map entry, in the map's iteration order. Example: an element
	 * with attributes x and y gives an array of length 2. An element with no attributes gives an
	 * empty array rather than null. The array is a snapshot, so later setAttribute calls do not
	 * appear in it.
	 */
	public Object jsGet_attributes(){
		
		Scriptable retObj;
		int attrNum = this.domElement_.attributes.size();
		if(attrNum > 0){
			Iterator iter = this.domElement_.attributes.entrySet().iterator();
			Object[] xmlAttrVs =  new Object[attrNum];
			for(int i = 0; i < attrNum; i++){
				Map.Entry entry = (Map.Entry) iter.next();
				xmlAttrVs[i] = JScript.js_context_.
						newObject(getParentScope(), "XMLAttribute", 
								new Object[]{entry.getKey(), entry.getValue()});
			}
			retObj = JScript.js_context_.newArray(getParentScope(), xmlAttrVs);
		}else{
			retObj = JScript.js_context_.newArray(getParentScope(), new Object[]{});
		}
		return retObj;
	}

	/**
	 * Wraps each child in a new XMLElement in list order. The array itself is a copy, so pushing
	 * to it does not add children; use appendChild.
	 */
	public Object jsGet_childNodes(){
		
		Scriptable retObj;
		int chldNum = this.domElement_.children.size();
		if(chldNum > 0){
			Iterator iter = this.domElement_.children.iterator();
			Object[] xmlElemVs =  new Object[chldNum];
			for(int i = 0; i < chldNum; i++){
				xmlElemVs[i] = JScript.js_context_.
						newObject(getParentScope(), "XMLElement",
								new Object[]{iter.next()});
			}
			retObj = JScript.js_context_.newArray(getParentScope(), xmlElemVs);
		}else{
			retObj = JScript.js_context_.newArray(getParentScope(), new Object[]{});
		}
		return retObj;
	}
	
	public String jsGet_id(){
		
		// Reads the id attribute, the same key getElementById matches on.
		return this.domElement_.getAttribute("id");
	}
	
	public String jsGet_name(){
		return this.domElement_.getName();
	}
	
	public String jsGet_text(){		
		return this.domElement_.getText();
	}
	
	public String jsFunction_getName(){
		
		return this.domElement_.getName();
	}
	
	public String jsFunction_toXml(){
		if(this.domElement_ != null){
			return this.domElement_.toXml();
		}
		return "";
	}
	
	public String jsGet_objName(){
		return "xmlelement";
	}
	
	public void selectChildNodes(String name){
		if(this.domElement_ != null){
			ArrayList nodes = this.domElement_.selectNodes(name);
			for(int i = 0; i < nodes.size(); i++){
				
			}
		}
	}
	
	public void selectChildNode(String name){
		if(this.domElement_ != null){
			ArrayList nodes = this.domElement_.selectNodes(name);
			for(int i = 0; i < nodes.size(); i++){
			}
		}
	
	}
	
	public void jsFunction_toXmlFile(String fileName){
		HtmlPage page = this.getWindow();
		// Unlike parseXmlFile, the path uses an empty extra parameter and a null token. Nothing is
		// written when no node is wrapped.
		String filePath = DisplayUtils.buildFilePath(page.appName, fileName, "",null);
		
		if(this.domElement_ != null){
			this.domElement_.saveToFile(filePath);
		}
	}
	
	/**
	 * Same depth-first first-match search as in JSXMLDocumentValue, starting at this element
	 * itself.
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
	
	public static JSXMLElementValue jsFunction_getElementById(Context c, Scriptable scope, Object[] args, Function func){
		String id = Context.toString(args[0]);
		JSXMLElementValue mine = (JSXMLElementValue)scope;
		XmlElement domElement = getDomWithId(mine.domElement_, id);
		JSXMLElementValue retValue = null;
		if(domElement != null){
			retValue = (JSXMLElementValue) JScript.js_context_.newObject(scope.getParentScope(), 
					"XMLElement",new Object[] {domElement});
		}
		return retValue;
	}
	
	@Override
	public String toString(){
		// Always returns the fixed text "<root/>" whatever the content; toXml gives the real
		// markup.
		return "<root/>";
	}
	
	/**
	 * Unlike the document version, it stops descending at a match, so nested same-name elements
	 * under a match are not collected. Example: searching "a" in <a><a/></a> yields only the outer
	 * a. Results reach the list only through the add at the match, since the method always returns
	 * null.
	 */
	static XmlElement getDomWithName(XmlElement domElement, String name, ArrayList domElementList){
		if(domElement != null){
			if(domElement.getName().equals(name)){
				domElementList.add(domElement);
			}else if(domElement.children.size() > 0){
				for (int i = 0; i < domElement.children.size(); i++) {
					XmlElement domElementTmp = getDomWithName(
							(XmlElement) domElement.children.get(i), name,
							domElementList);
					if (domElementTmp != null) {
						domElementList.add(domElementTmp);
					}
				}
			}
		}
		return null;
	}

	public static Object jsFunction_getElementsByName(Context c,
			Scriptable scope, Object[] args, Function func) {
		String name = Context.toString(args[0]);
		JSXMLElementValue mine = (JSXMLElementValue) scope;
		XmlElement domElement = mine.domElement_;
		ArrayList elements = new ArrayList();
		if(domElement != null){
			// A childless element is compared by name directly, giving zero or one result.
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
		return JScript.js_context_.newArray(scope.getParentScope(),elements.toArray());
	}
	
}
