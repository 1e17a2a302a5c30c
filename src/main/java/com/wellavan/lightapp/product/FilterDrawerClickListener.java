/*
 * Toggles the left type drawer. Before opening, if no type has been chosen yet, the type tree is
 * rendered from a root node. In JPSB mode that root is the activity's rootCategory; otherwise it
 * is a new node with id "-1" labelled with the localized "all" text.
 */
package com.wellavan.lightapp.product;

import android.view.Gravity;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.model.TreeNode;

class FilterDrawerClickListener implements View.OnClickListener {
    final ProductSelectActivityNew activity;

    FilterDrawerClickListener(ProductSelectActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            if (!this.activity.typeSelected) {
                TreeNode rootNode;
                if (ProductSelectManager.SelectMode.JPSB == this.activity.searchParams.sortOrder) {
                    rootNode = this.activity.rootCategory;
                } else {
                    rootNode = new TreeNode();
                    // The id "-1" marks this synthetic root; CategoryFilterClickListener maps a
                    // "-1" type tag back to an empty type id.
                    rootNode.id = "-1";
                    rootNode.code = this.activity.getString(R.string.home_all);
                }

                this.activity.renderTypes(rootNode, null, false);
            }

            // Types are rendered before this call, so the drawer already holds the tree when it
            // first opens.
            this.activity.openTypeDrawer();
        } else {
            this.activity.closeTypeDrawer();
        }
    }
}
