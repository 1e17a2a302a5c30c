package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CheXiaoCountView;

/**
 * Count and price edits on the unit rows of one order-meeting layout: the row's cart item takes
 * the value, the other rows of the layout follow the base-unit price, and the layout total is
 * redone. The layout index is tagged on the row under tag_key_dhh.
 */
class LayoutRowCountListener implements CheXiaoCountView.CheXiaoCountListener {

	final XiaoShouDanItemModifyActivity activity;

	LayoutRowCountListener(XiaoShouDanItemModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountChanged(String count, CheXiaoCountView countView) {
		CartItem cartItem = (CartItem) countView.getTag();
		cartItem.setCount(StringUtils.parseDecimal(count.replaceAll(",", "")));
		activity.updateLayoutTotal((Integer) countView.getTag(R.id.tag_key_dhh));
	}

	@Override
	public void onPriceChanged(String price, CheXiaoCountView countView) {
		CartItem cartItem = (CartItem) countView.getTag();
		OfflineProduct unit = countView.getPdUnit();
		cartItem.setPrice(StringUtils.parseDecimal(price.replaceAll(",", "")));
		// 24 at a unit ratio of 12 is 2 per base unit.
		double unitPrice = StringUtils.parseDouble(cartItem.getPrice(), 0)
				/ StringUtils.parseDouble(unit.getUnitRatio(), 1);
		int index = (Integer) countView.getTag(R.id.tag_key_dhh);
		activity.applyPriceToLayout(unitPrice, unit.getId(), index);
		activity.updateLayoutTotal(index);
	}
}
