/*
 * Handles a tap on a tagged category view by asking the activity for the node whose id equals the
 * tapped node's name, then showing that node's types with the tapped id selected.
 */
package com.wellavan.lightapp.syorder.product;

import android.view.View;

import com.wellavan.lightapp.product.model.TreeNode;

/**
 *
 * 点击分类
 */
class ParentCategoryClickListener implements View.OnClickListener {
    final SyProductSelectActivity activity;

    ParentCategoryClickListener(SyProductSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TreeNode type = (TreeNode) v.getTag();
        TreeNode parent = this.activity.findTypeById(type.name);
        // When nothing matches, it falls back to a fresh root with id "-1", so showTypes never
        // receives null.
        if (parent == null) {
            parent = new TreeNode();
            parent.id = "-1";
            parent.code = "全部";
        }
        this.activity.showTypes(parent, type.id);
    }
}
