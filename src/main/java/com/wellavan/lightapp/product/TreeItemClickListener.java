/*
 * Handles taps on the type tree, shown flat in owner.types: the tapped node is selected, its
 * children are inserted or removed in place, the search is cleared, and products load for that
 * node.
 */
package com.wellavan.lightapp.product;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.product.model.TreeNode;

import java.util.List;

class TreeItemClickListener implements AdapterView.OnItemClickListener {
	final BaseProductSelectActivityDMS owner;

	TreeItemClickListener(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	/**
	 * Recursively removes a node's shown descendants, deepest first, but only below nodes whose
	 * expanded flag is false.
	 */
	private void collapseNode(List<TreeNode> children, TreeNode parent) {
		if (!parent.expanded) {
			for (TreeNode node : parent.children) {
				collapseNode(children, node);
			}
			children.removeAll(parent.children);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		TreeNode item = owner.types.get(pos);
		owner.typeAdapter.select(item);
		if (!item.expanded) {
			TreeNode next = null;
			if (pos < owner.types.size() - 1) {
				next = owner.types.get(pos + 1);
			}
			// Children count as shown when the next row's name equals the tapped id: for id 7
			// followed by a row named 7 the branch collapses, otherwise the children are inserted
			// after it.
			if (next == null || !next.name.equals(item.id)) {
				owner.types.addAll(pos + 1, item.children);
			} else {
				collapseNode(owner.types, item);
			}
		}
		owner.typeAdapter.notifyDataSetChanged();
		owner.clearSearch();
		// Id -2 empties the products and calls filterProducts; any other id resets keyword to
		// defaultKey and reloads from page 1.
		if (item.id.equals("-2")) {
			owner.products.clear();
			owner.adapter.notifyDataSetChanged();
			owner.filterProducts();
		} else {
			owner.params.filter.keyword = owner.defaultKey;
			owner.params.filter.page = "1";
			owner.reloadList();
		}
	}
}
