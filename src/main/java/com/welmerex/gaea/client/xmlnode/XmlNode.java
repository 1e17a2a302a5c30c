/*
 * A mutable node of a parsed XML tree, holding its tag, a parent link, its children in order, its
 * attributes and its text.
 */
package com.welmerex.gaea.client.xmlnode;

import java.util.ArrayList;
import java.util.HashMap;

public class XmlNode {
	public String tagName;
	public XmlNode parent;
	public ArrayList<XmlNode> children;
	public HashMap<String, String> attributes;
	public String text;
	
	public XmlNode(XmlNode p){
		parent = p;
		children = new ArrayList<XmlNode>(0);
		attributes = new HashMap<String, String>();
	}
	
	/**
	 * Returns the first child whose tag matches exactly, or null if none does.
	 */
	public XmlNode getChild(String tag) {
		int size = children.size();
		for (int i=0; i<size; i++) {
			XmlNode xn = children.get(i);
			if (xn.tagName.equals(tag)) return xn;
		}
		
		return null;
	}
	
	public String getText() {
		return (text == null)?"":text;
	}
	
	/**
	 * Empties the whole subtree; afterwards children and attributes are null, so getChild or
	 * another recycle on this node throws.
	 */
	public void recycle() {
		int count = children.size();
		for (int i=0; i<count; i++) {
			children.get(i).recycle();
		}
		
		children.clear();
		children = null;
		
		attributes.clear();
		attributes = null;
		
		text = null;
	}
	
}
