/*
 * Gives scripts a Tree object over a NewTreeView, keeping its rootNode model and optional rootView
 * display in step. setView has to run first, because every method goes through the stored
 * treeView. Adding, removing, expanding and collapsing change rootNode first and touch rootView
 * only when it exists, so a tree with no view still records them. Lookups and childNodes return
 * TreeItem wrappers bound to a view when there is one and otherwise to the bare NodeData.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.NewTreeView;
import com.welmerex.gaea.client.html.view.NewTreeView.TreeNodeView;
import com.welmerex.gaea.client.html.view.tree.NodeData;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.ScriptRuntime;

public class JSTreeValue extends JSCtrlValue {

	@Override
	public String getClassName() {
		return "JSTreeValue";
	}
	private NewTreeView treeView;
	
	@Override
	public void setView(ViewElement view) {
		super.setView(view);
		treeView = (NewTreeView)view;
	}
	
	// Removes the children depth-first, then detaches the item from its parent
	private void removeItem(NodeData item) {
		if(item.hasChildren()) {
			while (0 < item.childCount()) {
				// The recursive call detaches child 0 through its parent link, so the next pass
				// sees the following child; every item reached needs a non-null parent.
				removeItem((NodeData)item.children.get(0));
				if(!item.hasChildren()) {
					item.parent.children.remove(item);
					break;
				}
			}
		}else {
			item.parent.children.remove(item);
		}
	}
	
	/**
	 * Searches the model below item depth-first; each child is checked for an exact id before its
	 * subtree, null ids are skipped but still descended into, and null means no match.
	 */
	public NodeData getTreeItemById(NodeData item,String id_) {
		ArrayList children = item.children;
		int size = children.size();
		for(int i=0;i<size;i++){
			if(((NodeData)children.get(i)).id != null){
				if(id_.equals(((NodeData)children.get(i)).id)){
					return (NodeData)children.get(i);
				}
			}
			if(((NodeData)children.get(i)).hasChildren()){
				NodeData ti = getTreeItemById((NodeData)children.get(i),id_);
				if(ti != null)
					return ti;
			}
		}
		return null;
	}
	/**
	 * Unlike getTreeItemById, this tests item itself, ignoring case; children are matched exactly.
	 * An item whose own id is null is not matched, but its children are still searched.
	 */
	public TreeNodeView getTreeNodeById(TreeNodeView item,String id_) {
		// Example: a root with id "Root" matches "root"; a leaf child with id "Root" does not, but
		// a child that has children does, because the recursive call tests it case-insensitively.
		if(item.content.id == null || !item.content.id.equalsIgnoreCase(id_)){
			ArrayList children = item.getChildren();
			int size = children.size();
			for(int i=0;i<size;i++){
				if(((TreeNodeView)children.get(i)).content.id != null){
					if(id_.equals(((TreeNodeView)children.get(i)).content.id)){
						return (TreeNodeView)children.get(i);
					}
				}
				if(((TreeNodeView)children.get(i)).hasChildren()){
					TreeNodeView ti = getTreeNodeById((TreeNodeView)children.get(i),id_);
					if(ti != null)
						return ti;
				}
			}
		}else
			return item;
		return null;
	}
	/*
	 * script apis
	 */
	public void jsFunction_addTreeItem(JSTreeItemVlaue arg) {
		NodeData node = new NodeData();
		node.id = arg.id;
		node.target = arg.target;
		node.href = arg.href;
		node.value = arg.value;
		node.text = arg.text;
		node.checkboxTarget = arg.checkboxtarget;
		node.checkboxHref = arg.checkboxhref;
		node.checkboxUrlType = arg.checkboxurltype;
		
		node.parent = treeView.rootNode;
		treeView.rootNode.children.add(node);
		arg.setTreeItem(null,node);
		if(treeView.rootView != null){
			arg.setTreeItem(treeView.rootView.addItem(node),node);
			if(!treeView.rootView.isCollapsed())
				jsFunction_expand();
		}
	}


	public void jsFunction_collapse() {
		// Set even when there is no view, so the model keeps the state.
		treeView.rootNode.collapsed = true;
		if(treeView.rootView != null){
			treeView.rootView.collapseChildren();
			treeView.rootView.setRefresh(true);
			treeView.rootView.expander.performClick();
        }
	}

	/**
	 * collapseAll and expandAll change only the view, so without rootView they do nothing.
	 */
	public void jsFunction_collapseAll() {
		if(treeView.rootView != null){
			treeView.rootView.collapseAll();
			treeView.rootView.setRefresh(true);
			treeView.rootView.expander.performClick();
        }
	}
	
	public void jsFunction_expand() {
		treeView.rootNode.collapsed = false;
		if(treeView.rootView != null){
			treeView.rootView.expandChildren();
			treeView.rootView.setRefresh(true);
			treeView.rootView.expander.performClick();
        }
	}

	public void jsFunction_expandAll() {
		if(treeView.rootView != null){
			treeView.rootView.expandAll();
			treeView.rootView.setRefresh(true);
			treeView.rootView.expander.performClick();
        }
	}
	
	/**
	 * Clears pendingLink first and returns null when nothing is selected; wrappers are created in
	 * the page's own script scope.
	 */
	public Object jsFunction_getSelectedItem() {
        HtmlPage page = treeView.getPage();
        page.pendingLink = null;
        List nodes = treeView.getSelectedNodes();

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
	 * With a view the search uses node views and tests the root case-insensitively; without one it
	 * searches the model. A wrapper is always returned, bound to a null model when nothing
	 * matches, so scripts get defaults rather than null.
	 */
	public Object jsFunction_getTreeItemById(String id_) {
		NodeData ti = null;
		TreeNodeView tn = null;
		if(treeView.rootView != null)
			tn = getTreeNodeById(treeView.rootView,id_);
		else
			ti = getTreeItemById(treeView.rootNode,id_);
		JSTreeItemVlaue ptr = (JSTreeItemVlaue)JScript.js_context_.newObject(JScript.js_global, "TreeItem", new Object[0]);
		if(tn != null)
			ptr.setTreeItem(tn,tn.content);
		else
			ptr.setTreeItem(null,ti);
		return ptr;
	}

	public void jsFunction_removeTreeItemAt(int index_) {
		int count = treeView.rootNode.children.size();
		// Out-of-range indexes do nothing; the model child is removed before the view child at the
		// same index.
		if(index_ >= 0 && index_ < count){
			removeItem((NodeData)treeView.rootNode.children.get(index_));
			if(treeView.rootView != null)
				treeView.rootView.removeChild(index_);
		}
	}
	
	public boolean jsGet_checkbox() {
		return treeView.isCheckable();
	}

	/**
	 * Pairs the i-th view child with the i-th model child, so both lists must keep the same order
	 * and count.
	 */
	public Object jsGet_childNodes() {
		ArrayList rv = null;
		if(treeView.rootView != null)
			rv = treeView.rootView.getChildren();
		ArrayList nodes = treeView.rootNode.children;
		int count = nodes.size();
		ArrayList cns = new ArrayList(count);
		for(int i=0;i < count;i++) {
			JSTreeItemVlaue item = (JSTreeItemVlaue)JScript.js_context_.newObject(JScript.js_global, "TreeItem",
					ScriptRuntime.emptyArgs); 
			if(rv != null)
				item.setTreeItem((TreeNodeView) rv.get(i), (NodeData) nodes.get(i));
			else
				item.setTreeItem(null, (NodeData) nodes.get(i));
			cns.add(item);
		}
        return JScript.js_context_.newArray(JScript.js_global, cns.toArray()); 
	}

	public String jsGet_className() {
		return this.treeView.getHref();
	}

	public String jsGet_iconclose() {
		return treeView.getValueTwo();
	}

	public String jsGet_iconleaf() {
		return treeView.getValueThree();
	}

	public String jsGet_iconopen() {
		return treeView.getValueOne();
	}

	/**
	 * id reads the view's name, name reads its value, and value reads the separate value field.
	 */
	public String jsGet_id() {
		return this.treeView.getName();
	}

	public String jsGet_name() {
		return this.treeView.getValue();
	}
	
	public String jsGet_objName() {
		return "tree";
	}

	/**
	 * Text is read from the root model, but setting it relabels the view.
	 */
	public String  jsGet_text() {
		return treeView.rootNode.text;
	}

	public String jsGet_value() {
		return this.treeView.value;
	}

	public void jsSet_checkbox(boolean value) {
		treeView.setCheckable(value);
	}

	public void jsSet_className(String value) {
		treeView.reload(value);
	}

	public void jsSet_iconclose(String strfilename) {
		treeView.setValueTwo(treeView,strfilename);
	}

	public void jsSet_iconleaf(String strfilename) {
		treeView.setValueThree(treeView,strfilename);
	}

	public void jsSet_iconopen(String strfilename) {
		treeView.setValueOne(treeView,strfilename);
	}

	public void jsSet_text(String value) {
		treeView.setLabelText(value);
	}

	public void jsSet_value(String value) {
		this.treeView.value = value;
	}
	
	private static final long serialVersionUID = 2353356116355761345L;

}
