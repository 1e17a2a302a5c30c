/*
 * Handles a tap on the "all" category row. It builds a synthetic tree node with id "-1" and the
 * all label, and passes that node to the activity as the chosen type. It then closes the type
 * drawer and styles the row as selected.
 */
package com.wellavan.lightapp.product;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.model.TreeNode;

class AllCategoryClickListener implements View.OnClickListener {
    final ProductSelectActivityNew activity;

    AllCategoryClickListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override
    public void onClick(View view) {
        TreeNode treeNode = new TreeNode();
        treeNode.id = "-1";
        treeNode.code = activity.getString(R.string.home_all);
        view.setTag(treeNode);
        activity.typeTextView.setText(activity.getString(R.string.classification));
        // The tag, onTypeSelected and highlightType all get the same id "-1", so a later read of
        // the label's tag returns this node's id.
        activity.typeTextView.setTag(treeNode.id);
        activity.onTypeSelected(treeNode);
        activity.closeTypeDrawer();
        activity.highlightType(treeNode.id);
        // Only the "all" row looks selected.
        activity.allTypeView.setBackgroundColor(Color.WHITE);
        activity.allTypeView.setTextColor(activity.selectedColor);
        activity.pendingTaskView.setBackgroundColor(Color.TRANSPARENT);
        // Records this row as the current type view and marks that a final type has been chosen.
        activity.defaultTypeView = (TextView) view;
        activity.typeSelected = true;
    }
}
