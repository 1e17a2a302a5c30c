/*
 * Redraws the type drawer's category list from the node stored in the clicked view's tag. That
 * node's name is looked up in the offline product store. The result, or a placeholder with id "-1"
 * when nothing matches, is rendered with the current selection, which is then highlighted again.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.TreeNode;

class CategoryClickListener implements View.OnClickListener {
	final CheLiangKuCunActivity activity;

	CategoryClickListener(CheLiangKuCunActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        // The view must carry a TreeNode tag; without one, tag.name throws NullPointerException.
        TreeNode tag = (TreeNode) v.getTag();
        // The lookup is keyed by the node's name, not its id.
        TreeNode category = OfflineProductStore.getInstance(activity.mContext)
                .getCategoryById(tag.name);
        // An unknown category still renders, using the same all-categories placeholder as
        // AllCategoryClickListener.
        if (null == category) {
            TreeNode defaultCategory = new TreeNode();
            defaultCategory.id = "-1";
            defaultCategory.code = activity.getString(R.string.home_all);
            activity.renderTypeList(defaultCategory, 
                    null == activity.typeTextView.getTag() ? null : 
                        String.valueOf(activity.typeTextView.getTag()));
            activity.highlightType(null == activity.typeTextView.getTag() ? null : 
                String.valueOf(activity.typeTextView.getTag()));
            return;
        }
        // The selected id is typeTextView's tag through String.valueOf, or null when no tag is
        // set, so the earlier choice stays highlighted after the redraw.
        activity.renderTypeList(category, 
                null == activity.typeTextView.getTag() ? null : 
                    String.valueOf(activity.typeTextView.getTag()));
        activity.highlightType(null == activity.typeTextView.getTag() ? null : 
            String.valueOf(activity.typeTextView.getTag()));
    }

}
