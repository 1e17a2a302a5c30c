/*
 * Handles a tap on a category row in the type drawer. A category with no children in the offline
 * store becomes the selected type: its code is shown, its id is stored, the drawer closes and the
 * search reruns. A category with children instead redraws the list from that node and keeps the
 * current selection highlighted.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.TreeNode;

import java.util.List;

class CategoryExpandListener implements View.OnClickListener {
	final CheLiangKuCunActivity activity;

	CategoryExpandListener(CheLiangKuCunActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
    	TreeNode tag = (TreeNode) v.getTag();
    	// The all row loses its highlight in both branches, before the child lookup.
    	activity.allTypeView.setBackgroundColor(Color.TRANSPARENT);
    	activity.allTypeView.setTextColor(activity.normalColor);
    	List<TreeNode> children = OfflineProductStore.getInstance(activity.mContext).getChildCategories(tag);
        // A null list and an empty list are both treated as a leaf.
        if (children == null || children.size() <= 0) {
        	v.setTag(tag);
            activity.typeTextView.setText(tag.code);
            // tag.id stored here is the value that the render and highlight calls later read back
            // as the selection.
            activity.typeTextView.setTag(tag.id);
            activity.closeTypeDrawer();
            activity.highlightType(tag.id);
            activity.searchEdit.setText(activity.searchEdit.getText()); // refresh
                                                             // search
            return;
        }
        // The node passed here is the tapped category itself, so the drawer shows its children
        // next.
        activity.renderTypeList(tag, 
                null == activity.typeTextView.getTag() ? null : 
                    String.valueOf(activity.typeTextView.getTag()));
        activity.highlightType(null == activity.typeTextView.getTag() ? null : 
            String.valueOf(activity.typeTextView.getTag()));
    }
}
