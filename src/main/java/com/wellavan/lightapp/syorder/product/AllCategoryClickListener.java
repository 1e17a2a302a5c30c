/*
 * Handles a tap on the all-categories entry: it shows and highlights a synthetic root node, then
 * styles the all-categories view as selected.
 */
package com.wellavan.lightapp.syorder.product;

import android.graphics.Color;
import android.view.View;

import com.wellavan.lightapp.product.model.TreeNode;

/**
 * 点击全部分类
 */
class AllCategoryClickListener implements View.OnClickListener {
    final SyProductSelectActivity activity;

    AllCategoryClickListener(SyProductSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new node is built on each tap, with id "-1". The parent-category listeners use the
        // same id when no parent is found.
        TreeNode type = new TreeNode();
        type.id = "-1";
        type.code = "全部";

        this.activity.showTypeHeaders(type);
        this.activity.highlightType(type.id);

        this.activity.allTypeView.setBackgroundColor(Color.WHITE);
        this.activity.allTypeView.setTextColor(activity.selectedColor);
    }
}
