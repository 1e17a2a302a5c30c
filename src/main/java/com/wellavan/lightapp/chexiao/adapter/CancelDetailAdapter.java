/*
 * Feeds a list view with one row per ProductItem. getView inflates a row only when no recycled
 * view is given and caches its child views in a ViewHolder stored as the view's tag. It then fills
 * the row with the name and code, an optional property line, and a summary of book stock, real
 * stock and a difference label. The adapter keeps the caller's list by reference rather than
 * copying it.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.model.ProductItem;

import java.util.List;

public class CancelDetailAdapter extends BaseAdapter{
	private Context context;
	private List<ProductItem> items;
	
	public CancelDetailAdapter(Context context, List<ProductItem> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Reads straight from the caller's list, so a position outside 0..size-1 throws from List.get.
	 */
	public ProductItem getProductAt(int position){
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getProductAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id follows the slot rather than the product when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means nothing can be recycled, so the row is inflated and its views
		// are looked up once. Otherwise the holder comes from the tag, which works because every
		// row this adapter inflates gets one.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.cxpd_detail_item, null);
			holder.summaryText = (TextView) convertView
					.findViewById(R.id.tvContent);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.product_cart_title_tv);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.tvPropDetail);
			holder.dividerView = convertView.findViewById(R.id.line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		ProductItem productItem = items.get(position);
		holder.nameText.setText(productItem.name
				+ "    " + productItem.code);
		
		// Both branches set visibility because a recycled row may still be GONE from an earlier
		// item.
		if (StringUtils.isEmpty(productItem.propDetail)) {
			holder.detailText.setVisibility(View.GONE);
		} else {
			holder.detailText.setVisibility(View.VISIBLE);
			holder.detailText.setText(productItem.propDetail);
		}
		
		String diffMsg = "";
		// The sign of differenceBaseUnitStock picks the label, and a missing or unparsable value
		// counts as 0. For example, 0 shows the chexiao_pp label alone, -2 shows chexiao_pk with
		// differenceStock, and 3 shows chexiao_py with differenceStock.
		if(StringUtils.toDouble(productItem.differenceBaseUnitStock, 0d) == 0){
			diffMsg = context.getString(R.string.chexiao_pp);
		}else if(StringUtils.toDouble(productItem.differenceBaseUnitStock, 0d) < 0){
			diffMsg = context.getString(R.string.chexiao_pk) + "：" + productItem.differenceStock; 
		}else{
			diffMsg = context.getString(R.string.chexiao_py) + "：" + productItem.differenceStock; 
		}
		
		// currentStock and actualStock are concatenated as they are, with no number formatting.
		holder.summaryText.setText(
				context.getString(R.string.book_value)
				+ "："
				+ productItem.currentStock
				+ "    " + 
				context.getString(R.string.real_value)
				+ "："
				+ productItem.actualStock
				+ "    "
				+ diffMsg);
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView summaryText;
		TextView nameText;
		TextView detailText;
		View dividerView;
	}
}
