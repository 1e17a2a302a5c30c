/*
 * Exposes a TreeNodeView to scripts as a tree menu item: href and target are read and written on
 * the node's content, while text and value come from the view's label and value. setTreeItem has
 * to be called before any of these accessors, because they read treeNodeView without a null check.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.NewTreeView.TreeNodeView;

public class JSTreeMenuItemValue extends JSCtrlValue {

	@Override
	public String getClassName() {
		return "JSTreeMenuItemValue";
	}
	
	/**
	 * Null until setTreeItem binds it.
	 */
	private TreeNodeView treeNodeView;
	
	/*
	 * script apis
	 */
	public void jsFunction_collapse() {
	}

	public void jsFunction_collapseAll() {
	}
	
	public void jsFunction_expand() {
	}

	public void jsFunction_expandAll() {
	}

	public void jsFunction_getNextSibling() {
	}
	
	public void jsFunction_getPreviousSibling() {
	}
	
	public boolean jsGet_childNodes() {
		return false;
	}

	public String jsGet_href() {
		return treeNodeView.content.href;
	}

	public String jsGet_id() {
		return null;
	}
	
	public String jsGet_objName() {
		return "treemenuitem";
	}	


	public boolean jsGet_open() {
		return false;
	}


	public boolean jsGet_parentNode() {
		return false;
	}

	public String jsGet_target() {
		return  treeNodeView.content.target;
	}

	public String  jsGet_text() {
		return treeNodeView.getLabel();
	}

	public String jsGet_value() {
		return treeNodeView.getValue();
	}

	public void jsSet_childNodes(boolean value) {
	}

	public void jsSet_href(String href) {
		treeNodeView.content.href = href;
	}

	public void jsSet_open(boolean value) {
	}

	public void jsSet_parentNode(boolean value) {
	}

	public void jsSet_target(String value) {
		treeNodeView.content.target = value;
	}

	public void jsSet_text(boolean value) {
	}
	
	public void jsSet_value(boolean value) {
	}

	/**
	 * Binds the node that every href, target, text and value accessor reads or writes.
	 */
	public void setTreeItem(TreeNodeView treeNodeView) {
		this.treeNodeView = treeNodeView;
	}
	
	private static final long serialVersionUID = -4716431927713740944L;

}
