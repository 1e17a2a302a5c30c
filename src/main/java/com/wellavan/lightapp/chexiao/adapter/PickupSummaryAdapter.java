/*
 * Lists cart items as summary rows, each with the product name, property text, total count with
 * unit, and an editable count. Each row's CartItem is stored as the tag of its name TextView.
 * PickupSummaryCountListener writes edited counts back into that item, so the adapter's items
 * change in place as the user types.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

import java.util.List;

public class PickupSummaryAdapter extends BaseListAdapter {

	public PickupSummaryAdapter(Context context, List<CartItem> list) {
		super(context);
		this.list = list;
	}

	private List<CartItem> list;

	@Override
	public int getLayoutId() {
		return R.layout.tihuohuizong_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			ViewHolder holder) {
		TextView tviewName = (TextView) holder
				.findView(convertView, R.id.tvProductName);
		TextView tviewProp = (TextView) holder.findView(convertView,
				R.id.tvPropDetail);
		TextView tviewTotal = (TextView) holder.findView(convertView,
				R.id.tvHuiZong);
		CountView cv = (CountView) holder.findView(convertView, R.id.cv);
		CartItem item = list.get(position);
		Product p = OfflineProductStore.getInstance(getContext()).getProductById(item.getProductId());
		// An item whose product is not in the offline store gets null back instead of the row
		// view.
		if (p == null)
			return null;
		tviewName.setTag(item);
		tviewName.setText(ProductPriceHelper.buildProductNameLabel(getContext(), p, false, true));
		tviewTotal.setText(ProductPriceHelper.formatQuantityValue(item.getTotalCount(), true) + item.getUnitName());
		tviewProp.setText(p.nameSpec);
		tviewProp.setVisibility(StringUtils.isEmpty(p.nameSpec) ? View.GONE : View.VISIBLE);

		// The count view shows the item's unit as a fixed label with no unit button, and zero is
		// the lowest count allowed. The current count is parsed with 0 as fallback and joined to
		// an empty string, so "2" is shown as 2.0.
		cv.setUnitLabelVisible(true);
		cv.setUnitButtonShown(false);
		cv.setUnitName(item.getUnitName());
        cv.setMinCount(0.0);
		cv.setCount(""+StringUtils.parseDouble(item.getCount(), 0.));
		// A new listener on each bind reads the item from the name view's tag, so a recycled row
		// updates its current item.
		cv.setDataListener(new PickupSummaryCountListener(this, tviewName));

		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
