/*
 * Node of a tree of coded, named entries with a level and an expanded flag; hasDescendant searches
 * the whole subtree below a node for an id.
 */
package com.wellavan.lightapp.product.model;

import com.welmerex.gaea.client.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeNode implements Serializable {

	public String id;
	public String code;
	public String name;
	public int level;
	public boolean expanded;
	public List<TreeNode> children;
	
	public TreeNode() {
		children = new ArrayList<TreeNode>();
    }

	/**
	 * Depth-first, checking each child before that child's own children; a null node, a null child
	 * list or an empty id gives false, and the node itself is not compared, so hasDescendant with
	 * its own id is false unless that id also occurs below.
	 */
	private boolean searchDescendant(TreeNode node, String id) {
		if (node == null || node.children == null || StringUtils.isEmpty(id)) {
			return false;
		}
		Iterator<TreeNode> it = node.children.iterator();
		while (it.hasNext()) {
			TreeNode child = it.next();
			if (child.id.equals(id)) return true;
			if (searchDescendant(child, id)) return true;
		}
		return false;
	}
	
	public List<TreeNode> getChildren() {
		return children;
	}
	
	/**
	 * Accepts null, which hasDescendant then treats as having no children.
	 */
	public void setChildren(List<TreeNode> data) {
		this.children = data;
	}
	
	public boolean hasDescendant(String pid) {
		return searchDescendant(this, pid);
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
}
