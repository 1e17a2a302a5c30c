/*
 * Handles a tap on a product row's cart area: it reads the row's product from the checkbox tag,
 * reports the tap to the adapter's item listener, and, when the adapter is selectable, toggles the
 * product in the cart list and redraws.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.view.CustomToast;

class CartClickListener implements View.OnClickListener {

	final ProductSelectAdapter owner;
	final CheckBox box;

	CartClickListener(ProductSelectAdapter owner, CheckBox box) {
		this.owner = owner;
		this.box = box;
	}

	@Override
	public void onClick(View view) {
		OrderLine product = (OrderLine) box.getTag();
		// A product without an id only gets a short toast; it is neither reported nor toggled.
		if (StringUtils.isEmpty(product.id)) {
			CustomToast.showToast(owner.getContext(), "此商品未同步到示例云数据库中！", Toast.LENGTH_SHORT);
		} else {
			if (owner.itemClickListener != null) {
				owner.itemClickListener.onClick(product);
			}
			if (owner.selectable) {
				// 在购物车中则移除
				if (owner.selectedItems.contains(product)) {
					owner.selectedItems.remove(product);
				} else {
					owner.selectedItems.add(product);
				}
				owner.notifyDataSetChanged();
			}
		}

	}
}
