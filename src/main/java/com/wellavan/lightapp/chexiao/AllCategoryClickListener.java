/*
 * Resets the category filter of the stock screen to all: the clicked view is tagged with a new
 * node whose id is "-1", the label returns to the plain classification text, the drawer closes and
 * the all row is drawn as selected.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.model.TreeNode;

class AllCategoryClickListener implements View.OnClickListener {

	final CheLiangKuCunActivity activity;

	AllCategoryClickListener(CheLiangKuCunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TreeNode tag = new TreeNode();
		tag.id = "-1";
		tag.code = activity.getString(R.string.home_all);
		v.setTag(tag);
		activity.typeTextView.setText((activity.getString(R.string.classification)));
		// The selected id lives in the text view's tag, where CategoryClickListener and
		// CategoryExpandListener read it back.
		activity.typeTextView.setTag(tag.id);
		activity.closeTypeDrawer();
		activity.highlightType(tag.id);
		activity.allTypeView.setBackgroundColor(Color.WHITE);
		activity.allTypeView.setTextColor(activity.selectedColor);
		// Assigning the field its own text fires its text-change listeners, so the query reruns
		// with the new filter while its text stays the same.
		activity.searchEdit.setText(activity.searchEdit.getText()); // refresh search
	}

}
