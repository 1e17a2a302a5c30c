/*
 * Adapter that renders the product lines of a caller-owned list. It looks each line up in the
 * offline product store to build the title, price per unit, count, amount and the two further
 * quantities. Lines whose product is missing from the store show blank text. The editable flag,
 * changed through setEditable, decides whether the count, amount and back views are shown. Row
 * views are reused through a holder stored as the view tag.
 */
package com.wellavan.lightapp.dinghuohui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.DingHuoHuiPd;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
	private Context context;
	private List<DingHuoHuiPd> products;
	/**
	 * Starts as false, so count, amount and back views stay hidden until setEditable(true). The
	 * setter does not refresh rows itself, so notifyDataSetChanged is needed after changing it.
	 */
	private boolean editable;

	public ProductListAdapter(Context context, List<DingHuoHuiPd> products) {
		super();
		this.context = context;
		this.products = products;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The item is read before the view is prepared, because both branches below depend on it.
		final DingHuoHuiPd item = products.get(position);
		final ProductViewHolder viewHolder;
		// First use of a row view: the layout is inflated and its children are cached in a holder
		// set as the tag, so reused rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dinghuohui_detail_listview_item, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.count_tv);
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.amount_tv);
            viewHolder.doneView = (TextView) convertView.findViewById(R.id.yihuan_tv);
            viewHolder.pendingView = (TextView) convertView.findViewById(R.id.weihuan_tv);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            viewHolder.backView = convertView.findViewById(R.id.llBack);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder) convertView.getTag();
		}

		// If the product is not in the offline store, the row is shown with its text cleared.
		Product pd = OfflineProductStore.getInstance(context).getProductById(item.getItemName());
		// This branch changes text only, so separator and editable-view visibility stay as they
		// were on the reused view.
		if (pd == null) {
			viewHolder.titleView.setText("");
			viewHolder.priceView.setText("");
			viewHolder.countView.setText("");
			viewHolder.amountView.setText("");
			viewHolder.doneView.setText("");
			viewHolder.pendingView.setText("");
		} else {
			// The unit comes from getTopUnit for the line's unit. When it is null, the price drops
			// its "/unit" suffix and the quantities drop their unit name.
			OfflineProduct optUnit = OfflineProductStore.getInstance(context).getTopUnit(item.getUnit());
			viewHolder.titleView.setText(pd.getName() + "  " + pd.getSpec());
			// The unit price is parsed with 0.0 as the fallback and formatted to the price decimal
			// length.
			viewHolder.priceView.setText(context.getString(R.string.price) + "：¥" 
					+ ProductPriceHelper.formatNumberFixed("" + StringUtils.toDoubleOrDefault(item.getUnitPrice(), 0.0),
							ProductPriceHelper.getPriceDecimalMaxLength(), true) + (optUnit == null ? "" : ("/" + optUnit.getUnitName())));
			// The amount is the unit price times getTaxPrice, the same value shown below as the
			// count. For example, price 2.5 and count 4 gives 10.0, formatted to the amount
			// decimal length.
			viewHolder.amountView.setText(context.getString(R.string.label_amount_2) + "¥" + 
					ProductPriceHelper.formatNumberFixed("" + (StringUtils.toDoubleOrDefault(item.getUnitPrice(), 0.0) * StringUtils.toDoubleOrDefault(item.getTaxPrice(), 0.0))
							, ProductPriceHelper.getAmountDecimalMaxLength(), true));
			viewHolder.countView.setText(context.getString(R.string.dingshu) + 
					ProductPriceHelper.formatNumberFixed("" + StringUtils.toDoubleOrDefault(item.getTaxPrice(), 0.0),
							ProductPriceHelper.getDecimalMaxLength(), true) + (optUnit == null ? "" : optUnit.getUnitName()));
			// getVolume feeds the yihuan label and getDiscount the weihuan label. Both use the
			// general decimal length and have the unit name appended with no separator.
			viewHolder.doneView.setText(context.getString(R.string.yihuan) + 
					ProductPriceHelper.formatNumberFixed("" + StringUtils.toDoubleOrDefault(item.getVolume(), 0.0),
							ProductPriceHelper.getDecimalMaxLength(), true) + (optUnit == null ? "" : optUnit.getUnitName()));
			viewHolder.pendingView.setText(context.getString(R.string.weihuan) + 
					ProductPriceHelper.formatNumberFixed("" + StringUtils.toDoubleOrDefault(item.getDiscount(), 0.0),
									ProductPriceHelper.getDecimalMaxLength(), true) + (optUnit == null ? "" : optUnit.getUnitName()));
			
			// Every row except the last shows the bottom line.
			if (position != products.size() - 1) {
				viewHolder.bottomLine.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bottomLine.setVisibility(View.GONE);
			}
			
			// Only these three views depend on editable; this code never hides the price, yihuan
			// or weihuan views.
			viewHolder.countView.setVisibility(editable ? View.VISIBLE : View.GONE);
			viewHolder.amountView.setVisibility(editable ? View.VISIBLE : View.GONE);
			viewHolder.backView.setVisibility(editable ? View.VISIBLE : View.GONE);
		}
		return convertView;

	}

	static class ProductViewHolder {
		TextView titleView;
		TextView priceView;
		TextView countView;
		TextView amountView;
		TextView doneView;
		TextView pendingView;
		View bottomLine;
		View backView;
	}
}
