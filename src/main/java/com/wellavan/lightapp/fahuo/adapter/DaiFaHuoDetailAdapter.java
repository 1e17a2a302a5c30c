/*
 * Shows an order's products as list rows with price, count and quantity lines and an editable send
 * quantity. getView recycles rows through a ViewHolder and tags the title view with the row's
 * ProductInfo. It then attaches a CountChangeListener, so edits are written into the same
 * ProductInfo objects held in the caller's list. Send counts are seeded lazily: a product without
 * one gets it the first time its row is bound.
 */
package com.wellavan.lightapp.fahuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.view.CountView;

import java.util.List;

public class DaiFaHuoDetailAdapter extends BaseAdapter
{
	/**
	 * Stored as the same list object the caller passed in; getCount and getView read it directly,
	 * so caller changes show after notifyDataSetChanged.
	 */
	private List<ProductInfo> items = null;
	
	private Context context = null;
	
	public DaiFaHuoDetailAdapter(Context context, List<ProductInfo> items)
	{
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ProductInfo productInfo = items.get(position);		

		ViewHolder holder;
		// A row is inflated only when there is no view to recycle; the holder is stored as the
		// view's tag so later binds skip the findViewById lookups.
		if (null == convertView)
		{
			holder = new ViewHolder();
			// Inflating with a null parent means the item root's layout params are not resolved
			// against the list.
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.daifahuo_detail_listview_item_fhd, null);			
			holder.titleView = (TextView) convertView
					.findViewById(R.id.order_detail_item_title_tv);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			holder.countView = (TextView) convertView
					.findViewById(R.id.order_detail_item_ddsl_tv);
			holder.storeCountView = (TextView) convertView
			        .findViewById(R.id.tv_store_count);
			holder.dfhCountView = (TextView) convertView
			        .findViewById(R.id.tv_dfh_count);
			holder.countInput = (CountView) convertView
                    .findViewById(R.id.countView);
			holder.divider = (View) convertView.findViewById(R.id.view);
			holder.countLayout = convertView.findViewById(R.id.llCount);
			holder.bottomLine = convertView
					.findViewById(R.id.order_detail_bottom_line);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		/*
		 * 最后一个Item，没有底部分割线
		 */
		if (position < items.size() - 1)
		{
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.bottomLine.setVisibility(View.GONE);
		}
		
		// CountChangeListener reads the product from this tag whenever the count changes; on a
		// recycled row the tag is replaced with the current product.
		holder.titleView.setTag(productInfo);
		final String name = ProductPriceHelper.buildItemLabel(context,
				productInfo,
				false, false).toString();
		holder.titleView.setText(name);
		// Only a null send count is seeded, from the normalised color value; once set, a user's
		// edit survives scrolling because this branch is skipped on later binds.
		if(productInfo.getSendCount() == null){
		    productInfo.setSendCount(StringUtils.normalizeNumber(productInfo.color));
		}

		// The order count line appends the raw unit field without any number formatting.
		holder.countView.setText(context.getString(R.string.order_count) + productInfo.unit);
		// The price is parsed with a 0.0 fallback, so a missing or unparsable price shows as zero;
		// it is then formatted to the price decimal length and followed by the unit name.
		holder.priceView.setText(context.getString(R.string.dinghuo_price)
		        + context.getString(R.string.currency_symbol)
		        + ProductPriceHelper.formatNumberFixed("" +StringUtils.toDouble(productInfo.getPrice(),0.0 ), ProductPriceHelper.getPriceDecimalMaxLength(), true)
		        + "/" + productInfo.getUnitName());
        holder.dfhCountView.setText(context.getString(R.string.daifahuo_count)
                + ProductPriceHelper.formatNumberFixed("" + StringUtils.toDouble(productInfo.color, 0.0),
                        ProductPriceHelper.getDecimalMaxLength(), true)
                + productInfo.getUnitName());
        holder.storeCountView.setText(context.getString(R.string.store_count)
                + ProductPriceHelper.formatNumberFixed("" + StringUtils.toDouble(productInfo.shelfLife, 0.0),
                        ProductPriceHelper.getDecimalMaxLength(), true)
                + productInfo.getUnitName());

        // The quantity input row is shown only when color parses above zero: "3" shows it, while
        // "0", "" or an unparsable value falls back to 0.0 or less and hides it.
        holder.countLayout.setVisibility(StringUtils.toDouble(productInfo.color, 0.0) > 0.0 ? View.VISIBLE : View.GONE);
        
        // A fresh OfflineProduct carries just the unit name and id so the CountView can display
        // the unit, and the unit button is hidden in this list.
        OfflineProduct pro = new OfflineProduct();
        pro.setUnitName(productInfo.getUnitName());
        pro.setUnitId(productInfo.getUnitId());

        holder.countInput.setUnitButtonShown(false);
        holder.countInput.setUnit(pro);
        // The send count is passed in the double's string form, so "2" appears as "2.0", and a
        // null or unparsable send count appears as "0.0".
        holder.countInput.setCount("" + StringUtils.toDouble(productInfo.getSendCount(),0.0));
        // A new listener is attached on every bind, so a recycled CountView reports to its own
        // holder and, through the tag, to the current product.
        holder.countInput.setDataListener(new CountChangeListener(this, holder));
		
		return convertView;
	}
	
	static class ViewHolder
	{
		TextView titleView;
		
		TextView priceView;

		TextView countView;
		
		TextView storeCountView;
		
		TextView dfhCountView;
		
		View bottomLine;
		
		View countLayout;
		
		View divider;
		
		CountView countInput;
	}
}
