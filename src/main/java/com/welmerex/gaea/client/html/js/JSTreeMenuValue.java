/*
 * Gives scripts a tree menu object over a TreeMenuView, which holds a NewTreeView in its treeView
 * field. setView has to run first, because it casts and stores the view that every other method
 * uses. The id lookup and the selected-item query walk TreeNodeView children and return TreeItem
 * wrappers bound to both a view and its content. Icon, checkbox and value properties pass straight
 * through to the inner tree view.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.NewTreeView.TreeNodeView;
import com.welmerex.gaea.client.html.view.TreeMenuView;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.util.ArrayList;
import java.util.List;

public class JSTreeMenuValue extends JSCtrlValue {

	@Override
	public String getClassName() {
		return "JSTreeMenuValue";
	}
	private TreeMenuView treeMenuView;
	
	@Override
	public void setView(ViewElement view) {
		super.setView(view);
		treeMenuView = (TreeMenuView)view;
	}
	
	
	/*
	 * script apis
	 */
	
	public TreeNodeView getTreeItemById(TreeNodeView item,String id_) {
		ArrayList children = item.getChildren();
		int size = children.size();
		for(int i=0;i<size;i++){
			if(((TreeNodeView)children.get(i)).content.id != null){
				if(id_.equals(((TreeNodeView)children.get(i)).content.id)){
					return (TreeNodeView)children.get(i);
				}
			}
			if(((TreeNodeView)children.get(i)).hasChildren()){
				TreeNodeView ti = getTreeItemById((TreeNodeView)children.get(i),id_);
				if(ti != null)
					return ti;
			}
		}
		return null;
	}
	
	/**
	 * Clears the page's pendingLink before reading the selection; returns null rather than an
	 * empty array when nothing is selected.
	 */
	public Object jsFunction_getSelectedItem() {
        HtmlPage page = treeMenuView.treeView.getPage();
        page.pendingLink = null;
        List nodes = treeMenuView.treeView.getSelectedNodes();

        int size = nodes.size();
        if (size == 0) {
        	return null;
        } else {
        	List ptrs = new ArrayList(size); 
        	for(int i=0;i<size;i++) {
        		TreeNodeView ti = (TreeNodeView)nodes.get(i);
        		JSTreeItemVlaue ptr = (JSTreeItemVlaue) JScript.js_context_.newObject(page.script.glob_, "TreeItem", new Object[0]);
        		ptr.setTreeItem(ti,ti.content);
        		ptrs.add(ptr);
        	}
        	return JScript.js_context_.newArray(page.script.glob_, ptrs.toArray());        	
        }
	}

	/**
	 * Returns null when no id matches; the root view itself is never tested.
	 */
	public Object jsFunction_getTreeItemById(String id_) {
		TreeNodeView ti = getTreeItemById(treeMenuView.treeView.rootView,id_);
		JSTreeItemVlaue ptr = null;
		if(ti != null){
			ptr = (JSTreeItemVlaue)JScript.js_context_.newObject(JScript.js_global, "TreeItem", new Object[0]);
			ptr.setTreeItem(ti,ti.content);
		}
		return ptr;
	}

	public void jsFunction_hide() {
		treeMenuView.hide();
	}

	public void jsFunction_show() {
		treeMenuView.show();
	}
	
	public boolean jsGet_checkbox() {
		return treeMenuView.treeView.isCheckable();
	}

	public String jsGet_className() {
		return this.treeMenuView.getHref();
	}

	/**
	 * iconopen, iconclose and iconleaf map to the tree view's values one, two and three; the
	 * setters also pass the menu view.
	 */
	public String jsGet_iconclose() {
		return treeMenuView.treeView.getValueTwo();
	}

	public String jsGet_iconleaf() {
		return treeMenuView.treeView.getValueThree();
	}

	public String jsGet_iconopen() {
		return treeMenuView.treeView.getValueOne();
	}

	public String jsGet_id() {
		return this.treeMenuView.getId();
	}

	/**
	 * name reads the menu view's value, while value reads the inner tree view's value field.
	 */
	public String jsGet_name() {
		return this.treeMenuView.getValue();
	}
	
	public String jsGet_objName() {
		return "treemenu";
	}

	public String jsGet_value() {
		return this.treeMenuView.treeView.value;
	}

	public void jsSet_checkbox(boolean value) {
		treeMenuView.treeView.setCheckable(value);
	}

	public void jsSet_className(String value) {
		treeMenuView.reload(value);
	}

	public void jsSet_iconclose(String strfilename) {
		treeMenuView.treeView.setValueTwo(treeMenuView,strfilename);
	}

	public void jsSet_iconleaf(String strfilename) {
		treeMenuView.treeView.setValueThree(treeMenuView,strfilename);
	}

	public void jsSet_iconopen(String strfilename) {
		treeMenuView.treeView.setValueOne(treeMenuView,strfilename);
	}

	public void jsSet_value(String value) {
		this.treeMenuView.treeView.value = value;
	}

	private static final long serialVersionUID = 2353356116355761343L;

}
