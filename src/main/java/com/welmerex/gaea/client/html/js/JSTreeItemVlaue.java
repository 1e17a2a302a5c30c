/*
 * Wraps one tree node for scripts as a TreeItem, pairing a NodeData model entry with an optional
 * TreeNodeView on screen. A new instance owns a detached NodeData, and most setters also keep
 * plain string copies that a parent's addTreeItem reads to build the real child. Once setTreeItem
 * binds a model and a view, getters read the model and setters write it. The expand and collapse
 * calls change the view, flag it for refresh and finish by clicking its expander.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.NewTreeView.TreeNodeView;
import com.welmerex.gaea.client.html.view.tree.NodeData;

import java.util.ArrayList;

import org.mozilla.javascript.ScriptRuntime;

public class JSTreeItemVlaue extends JSCtrlValue {
	private static final long serialVersionUID = -4716431927713740940L;
	/**
	 * On-screen node; it is null until a view is bound, and every view call is skipped while it is
	 * null.
	 */
	private TreeNodeView treeNode;
	/**
	 * Model entry; when it is null the getters return defaults: _blank for targets, false for
	 * isSelected and empty strings otherwise.
	 */
	private NodeData treeItem;

	/**
	 * Staged copies that the setters write whether or not a model exists; addTreeItem copies them
	 * into the new child, not into treeItem.
	 */
	String target = "";
	String href = "";
	String value = "";
	String text = "";
	String id = "";
	String checkboxtarget = "";
	String checkboxhref = "";
	String checkboxurltype = "";
	
	public JSTreeItemVlaue() {
		treeItem = new NodeData();
	}
	
	// Removes the children depth-first, then detaches the item from its parent
	private void removeItem(NodeData item) {
		if(item.hasChildren()) {
			// Each recursive call detaches child 0 through its parent link, so the next pass sees
			// the following child, and after the last one this item detaches itself; every item
			// reached needs a non-null parent.
			while (0 < item.childCount()) {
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
	
	@Override
	public String getClassName() {
		return "TreeItem";
	}
	
	/**
	 * Builds a new child under this item from the argument's staged strings and rebinds the
	 * argument to it, first with no view so it stays bound even when this item has none.
	 */
	public void jsFunction_addTreeItem(JSTreeItemVlaue arg) {
		if(treeItem == null)
			return;
		NodeData node = new NodeData();
		node.id = arg.id;
		node.target = arg.target;
		node.href = arg.href;
		node.value = arg.value;
		node.text = arg.text;
		node.checkboxTarget = arg.checkboxtarget;
		node.checkboxHref = arg.checkboxhref;
		node.checkboxUrlType = arg.checkboxurltype;
		
		node.parent = treeItem;
		treeItem.children.add(node);
		arg.setTreeItem(null,node);
		if(treeNode != null) {
			// addItem builds the child's view; this node is then expanded if it has no parent view
			// or if both it and its parent are open.
			arg.setTreeItem(treeNode.addItem(node),node);
			if(treeNode.parent == null) {
				jsFunction_expand();
			}else if(!treeNode.parent.isCollapsed() && !treeNode.isCollapsed()) {
				jsFunction_expand();
			}
		}
	}
	public void jsFunction_checkboxClick() {
        if(treeNode != null){
        	if(!treeNode.checkable) {
        		return ;
        	}
        	treeNode.setCheckBox(!treeItem.selected);
        }
	}
	public void jsFunction_click() {
		if(treeNode != null){
			treeNode.refreshState();
        }
	}
	/**
	 * Collapses this node and its children before the refresh flag and expander click that end
	 * every expand or collapse call here.
	 */
	public void jsFunction_collapse() {
		if(treeNode != null){
			treeNode.setCollapse(true);
			treeNode.collapseChildren();
			treeNode.setRefresh(true);
			treeNode.expander.performClick();
        }
	}
	public void jsFunction_collapseAll() {
		if(treeNode != null){
			treeNode.collapseAll();
			treeNode.setRefresh(true);
			treeNode.expander.performClick();
        }
	}
	public void jsFunction_collapseClick() {
		if(treeNode != null){
			if (treeNode.parent != null && treeNode.parent.isCollapsed()) {
				treeNode.parent.setCollapse(false);
				treeNode.parent.expandChildren();
				treeNode.parent.setRefresh(true);			
			}
			treeNode.toggle();
			treeNode.expander.performClick();
        }
	}
	public void jsFunction_expand() {
		if(treeNode != null){
			treeNode.setCollapse(false);
			treeNode.expandChildren();
			treeNode.setRefresh(true);
			treeNode.expander.performClick();
        }
	}
	public void jsFunction_expandAll() {
		if(treeNode != null){
			treeNode.expandAll();
			treeNode.setRefresh(true);
			treeNode.expander.performClick();
        }
	}
	/**
	 * Indexes outside 0..count-1 do nothing, for example -1 or 3 with three children; the model
	 * child is removed before the view child at the same index.
	 */
	public void jsFunction_removeTreeItemAt(int index_) {
		if(treeItem == null)
			return;
		int count = treeItem.children.size();
		if(index_ >= 0 && index_ < count){
			removeItem((NodeData)treeItem.children.get(index_));
			if(treeNode != null)
				treeNode.removeChild(index_);
		}		
	}
	public String jsGet_checkboxhref() {
		return treeItem!=null?treeItem.checkboxHref:"";
	}
	public String jsGet_checkboxtarget() {
		return treeItem!=null?treeItem.checkboxTarget:"_blank";
	}
	public String jsGet_checkboxurltype() {
		return treeItem!=null?treeItem.checkboxUrlType:"";
	}
	/**
	 * Returns a new script array with one TreeItem per model child, pairing the i-th view child
	 * with the i-th model child, so both lists must keep the same order and count.
	 */
	public Object jsGet_childNodes() {
		ArrayList rv = null;
		if(treeNode != null)
			rv = treeNode.getChildren();
		ArrayList nodes = treeItem != null ? treeItem.children : new ArrayList();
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
	public String jsGet_collapsehref() {
		return treeItem!=null?treeItem.collapseHref:"";
	}
	public String jsGet_collapsetarget() {
		return treeItem!=null?treeItem.collapseTarget:"_blank";
	}
	public String jsGet_collapseurltype() {
		return treeItem!=null?treeItem.collapseUrlType:"";
	}
	public String jsGet_href() {
		return treeItem!=null?treeItem.href:"";
	}
	public String jsGet_id() {
		return treeItem!=null?treeItem.id:"";
	}
	public boolean jsGet_isSelected() {
		return treeItem!=null?treeItem.selected:false;
	}
	public String jsGet_objName() {
		return "treeitem";
	}
	/**
	 * A model with no view counts as open only when it has no parent; otherwise open means the
	 * model exists and is not collapsed.
	 */
	public boolean jsGet_open() {
		if(treeNode == null &&	treeItem != null)
			return treeItem.parent==null;
		else
			return treeItem != null && !treeItem.collapsed;
	}
	/**
	 * A wrapper is always returned, even for a top-level item, where its model is null and its
	 * getters fall back to defaults.
	 */
	public Object jsGet_parentNode() {
		JSTreeItemVlaue ptr = (JSTreeItemVlaue)JScript.js_context_.newObject(JScript.js_global, "TreeItem",
				ScriptRuntime.emptyArgs);
		if(treeNode != null)
			ptr.setTreeItem(treeNode.parent,treeItem.parent);
		else
			ptr.setTreeItem(null,treeItem != null ? treeItem.parent : null);
		return ptr;
	}
	public String jsGet_target() {
		return treeItem!=null?treeItem.target:"_blank";
	}
	public String jsGet_text() {
		return treeItem!=null?treeItem.text:"";
	}
	public String jsGet_value() {
		return treeItem!=null?treeItem.value:"";
	}
	public void jsSet_checkboxhref(String str) {
		if(treeItem != null)
			treeItem.checkboxHref = str;
			checkboxhref=str;
	}
	public void jsSet_checkboxtarget(String str) {
		if(treeItem != null)
			treeItem.checkboxTarget = str;
			checkboxtarget=str;
	}
	public void jsSet_checkboxurltype(String str) {
		if(treeItem != null)
			treeItem.checkboxUrlType = str;
			checkboxurltype=str;
	}
	/**
	 * Collapse settings have no staged copy, so on an item not yet added they never reach the node
	 * that addTreeItem builds.
	 */
	public void jsSet_collapsehref(String str) {
		if(treeItem != null)
			treeItem.collapseHref = str;
	}
	public void jsSet_collapsetarget(String str) {
		if(treeItem != null)
			treeItem.collapseTarget = str;
	}
	public void jsSet_collapseurltype(String str) {
		if(treeItem != null)
			treeItem.collapseUrlType = str;
	}
	public void jsSet_href(String str) {
		if(treeItem != null){
			treeItem.href = str;
		}
		href=str;
	}
	public void jsSet_id(String str) {
		if(treeItem != null){
			treeItem.id = str;
		}
		id=str;
	}
	/**
	 * Only the exact string "true" selects, and anything else clears; a model, a view and a
	 * checkable node are all required, and the flag is mirrored into the model, the view field and
	 * the checkbox.
	 */
	public void jsSet_isSelected(String str) { 
		if (treeItem==null || treeNode==null){
			return;
		}else if(treeNode.checkable) {
			treeItem.selected = "true".equals(str);
			treeNode.selected = treeItem.selected;
			treeNode.setCheckBox(treeItem.selected);
		}
	}
	public void jsSet_target(String str) {
		if(treeItem != null){
			treeItem.target = str;
		}
		target=str;
	}
	public void jsSet_text(String str) {
		if(treeItem != null){
			treeItem.text = str;
			if(treeNode != null){
				treeNode.setText(str);
			}
		}
		text=str;
	}
	public void jsSet_value(String str) {
		if(treeItem != null){
			treeItem.value = str;
		}
		value=str;
	}
	public void setTreeItem(TreeNodeView view,NodeData item) {
		treeNode = view;
		treeItem = item;
	}
	@Override
	public String toString() {
		return "Object TreeItem";
	}
}
