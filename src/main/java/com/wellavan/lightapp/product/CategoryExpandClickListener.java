/*
 * Handles a tap on a category row in the type drawer. If the node has children, the drawer drills
 * into them; otherwise the node becomes the final type. In JPSB mode the children come from the
 * node itself, and in other modes from the offline product store.
 */
package com.wellavan.lightapp.product;

import android.view.View;
import android.widget.TextView;

import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.TreeNode;

import java.util.List;

class CategoryExpandClickListener implements View.OnClickListener {
    final ProductSelectActivityNew activity;

    CategoryExpandClickListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override
    public void onClick(View view) {
        TreeNode treeNode = (TreeNode) view.getTag();
        // Clears the highlight on the "all" and pending-task rows, since a specific category is
        // now in focus.
        activity.allTypeView.setBackgroundColor(0);
        activity.allTypeView.setTextColor(activity.normalColor);
        activity.pendingTaskView.setBackgroundColor(0);
        List<TreeNode> list = ProductSelectManager.SelectMode.JPSB == activity.searchParams.sortOrder ? treeNode.children : OfflineProductStore.getInstance(activity.mContext).getChildCategories(treeNode);
        // A null or empty child list means a leaf, so the node is selected and the drawer closes.
        if (list == null || list.size() <= 0) {
            view.setTag(treeNode);
            activity.typeTextView.setText(treeNode.code);
            activity.typeTextView.setTag(treeNode.id);
            activity.onTypeSelected(treeNode);
            activity.closeTypeDrawer();
            activity.highlightType(treeNode.id);
            activity.typeSelected = true;
        } else {
            // Drills into the node without selecting it. The highlight stays on whatever id the
            // type label's tag already holds, or on none if the tag is null.
            activity.renderTypes(treeNode, treeNode.id, false);
            activity.typeSelected = false;
            activity.highlightType(activity.typeTextView.getTag() == null ? null : String.valueOf(activity.typeTextView.getTag()));
        }
        activity.defaultTypeView = (TextView) view;
    }
}
