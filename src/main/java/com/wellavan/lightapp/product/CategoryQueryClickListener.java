/*
 * Selects the pending-task query entry in the type drawer. A node with id "-2" and the query label
 * fills the type label. The activity then refreshes its cache instead of calling onTypeSelected,
 * and the drawer closes.
 */
package com.wellavan.lightapp.product;

import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.model.TreeNode;

class CategoryQueryClickListener implements View.OnClickListener {
    final ProductSelectActivityNew activity;

    CategoryQueryClickListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override
    public void onClick(View view) {
        TreeNode treeNode = new TreeNode();
        treeNode.id = "-2";
        treeNode.code = activity.getString(R.string.im_dbrw_cx);
        activity.typeTextView.setText(treeNode.code);
        activity.typeTextView.setTag(treeNode.id);
        activity.refreshCache();
        activity.highlightType(treeNode.id);
        // As a color int, -1 is opaque white and 0 is transparent. The pending-task row is styled
        // as selected, and the "all" row is reset.
        activity.pendingTaskView.setBackgroundColor(-1);
        activity.allTypeView.setBackgroundColor(0);
        activity.allTypeView.setTextColor(activity.normalColor);
        activity.defaultTypeView = (TextView) view;
        activity.closeTypeDrawer();
    }
}
