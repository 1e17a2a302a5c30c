/*
 * Handles a tap on a category view whose tag holds its TreeNode. It clears the all-categories
 * styling, then highlights the tapped node's id and shows its headers.
 */
package com.wellavan.lightapp.syorder.product;

import android.view.View;

import com.wellavan.lightapp.product.model.TreeNode;

/**
 *
 * 点击分类
 */
class CategoryClickListener implements View.OnClickListener {
    final SyProductSelectActivity activity;

    CategoryClickListener(SyProductSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TreeNode type = (TreeNode) v.getTag();

        // Background 0 is fully transparent, which undoes the white set by the all-categories tap.
        activity.allTypeView.setBackgroundColor(0);
        activity.allTypeView.setTextColor(activity.normalColor);

        this.activity.highlightType(type.id);
        this.activity.showTypeHeaders(type);
    }
}
