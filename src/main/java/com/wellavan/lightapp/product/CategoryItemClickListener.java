/*
 * Re-renders the type drawer from the node on a tapped row, looked up by that node's name, without
 * choosing a type. JPSB mode searches the activity's in-memory tree; other modes ask the offline
 * product store.
 */
package com.wellavan.lightapp.product;

import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.TreeNode;

class CategoryItemClickListener implements View.OnClickListener {
    final ProductSelectActivityNew activity;

    CategoryItemClickListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override
    public void onClick(View view) {
        activity.defaultTypeView = (TextView) view;
        // Clearing typeSelected marks that the drawer is only being navigated, not confirmed.
        activity.typeSelected = false;
        TreeNode treeNode = (TreeNode) view.getTag();
        if (ProductSelectManager.SelectMode.JPSB == activity.searchParams.sortOrder) {
            TreeNode findNode = activity.findNode(treeNode, treeNode.name);
            // If the name is not found in the tree, the drawer falls back to the root category
            // with no highlight.
            if (findNode == null) {
                activity.renderTypes(activity.rootCategory, null, false);
                activity.highlightType(null);
                return;
            }
            activity.renderTypes(findNode, null, false);
            activity.highlightType(null);
            return;
        }
        TreeNode categoryById = OfflineProductStore.getInstance(activity.mContext).getCategoryById(treeNode.name);
        // When the store has no such category, a synthetic node is rendered and highlighted
        // instead. It carries the same "-1" id and all label that the "all" row uses.
        if (categoryById == null) {
            TreeNode treeNode2 = new TreeNode();
            treeNode2.id = "-1";
            treeNode2.code = activity.getString(R.string.home_all);
            activity.renderTypes(treeNode2, null, false);
            activity.highlightType(treeNode2.id);
            return;
        }
        activity.renderTypes(categoryById, null, false);
        // The highlight follows the type label's tag, which holds the id of the last chosen type.
        activity.highlightType(activity.typeTextView.getTag() == null ? null : String.valueOf(activity.typeTextView.getTag()));
    }
}
