/*
 * Keeps the adapter's checked list in step with a row checkbox: checking adds the row's product
 * once, unchecking removes it, and either way the adapter reports the new checked count.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.wellavan.lightapp.syorder.model.OrderLine;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final ProductSelectAdapter owner;
	final CheckBox box;

	CheckChangeListener(ProductSelectAdapter owner, CheckBox box) {
		this.owner = owner;
		this.box = box;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// A box not yet bound to a product is ignored.
		if (box.getTag() != null) {
			if (isChecked) {
				if (!owner.checkedItems.contains(box.getTag())) {
					owner.checkedItems.add((OrderLine)box.getTag());
				}
			} else {
				owner.checkedItems.remove(box.getTag());
			}
			owner.checkAllSelected(true);
		}
	}

}
