/*
 * Shows a delivery note's products as read-only list rows: a label, an optional spec line, unit
 * price, quantity and amount lines taken from the color and barcode fields, and the unit text.
 * Rows are recycled through a ViewHolder kept in the view tag, and each shown field is rewritten
 * or hidden on every bind. The list is the caller's own object, and the adapter only reads it.
 */
package com.wellavan.lightapp.fahuo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class FaHuoDetailAdapter extends BaseAdapter
{
	private List<ProductInfo> items = null;
	
	private Context context = null;
	
	public FaHuoDetailAdapter(Context context, List<ProductInfo> items)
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
		// A row is inflated only when nothing is recycled; the holder goes into the view tag so
		// later binds reuse the looked-up child views.
		if (null == convertView)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.fhd_detail_item, null);			
			holder.titleView = (TextView) convertView
					.findViewById(R.id.order_detail_item_title_tv);
			
			holder.propDetailView = (TextView) convertView
					.findViewById(R.id.tvPropDetail);

			holder.fhCountView = (TextView) convertView
					.findViewById(R.id.order_detail_item_fh_tv);

			holder.priceView = (TextView) convertView
					.findViewById(R.id.order_detail_item_price_tv);
			
			holder.countView = (TextView) convertView
					.findViewById(R.id.order_detail_item_count_tv);
			
			holder.divider = (View) convertView.findViewById(R.id.view);
			
			holder.fhAmountView = (TextView) convertView
					.findViewById(R.id.fhje_tv);

			holder.bottomLine = convertView
					.findViewById(R.id.order_detail_bottom_line);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		OfflineProductStore.getInstance(context).getProductById(productInfo.getProductId());
		
        /*
         * 最后一个Item，没有底部分割线
         */
        if (position < items.size() - 1)
        {
            // Every row except the last shows the bottom line: with three items, positions 0 and 1
            // show it and position 2 hides it.
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.bottomLine.setVisibility(View.GONE);
        }
        
        holder.titleView.setText(ProductPriceHelper.buildItemLabel(context,
				productInfo,
				true, false));
        
        /*
		 * 规格
		 */
        if (StringUtils.isEmpty(productInfo.brand))
        {
        	// An empty brand hides the spec line instead of leaving a blank row, and the
        	// visibility is set in both branches so recycled rows are reset.
        	holder.propDetailView.setVisibility(View.GONE);
        }
		else
        {
        	holder.propDetailView.setVisibility(View.VISIBLE);
        	holder.propDetailView.setText(productInfo.brand);
        }

        /*
		 * 单价，发货数，发货金额
		 */
        String priceText = context.getString(R.string.label_pd_17) + "：¥"
                + ProductPriceHelper.formatNumberFixed("" + StringUtils.toDouble(productInfo.getPrice(), 0.0),
                        ProductPriceHelper.getPriceDecimalMaxLength(), true)
                        + (StringUtils.isEmpty(productInfo.getUnitName()) ? "" : ("/" + productInfo.getUnitName()));
        
        // The price falls back to 0.0 when unparsable, and the "/unit" suffix is dropped when the
        // unit name is empty; the label prefix with its full-width colon is passed to
        // highlightKeyword with grey as the colour.
        holder.priceView.setText(ReportTextUtils.highlightKeyword(priceText,
                context.getString(R.string.label_pd_17) + "：",
                Color.parseColor("#808080")));
        holder.fhCountView.setText(context.getString(R.string.fh_count)
                + ProductPriceHelper.formatNumberFixed(productInfo.color,
                        ProductPriceHelper.getDecimalMaxLength(), true)
                + productInfo.getUnitName());
        holder.fhAmountView.setText(context.getString(R.string.fh_amount)
                + "¥"
                + ProductPriceHelper.formatNumberFixed(productInfo.barcode,
                		ProductPriceHelper.getAmountDecimalMaxLength(), true));
        // The count view shows the unit field exactly as stored.
        holder.countView.setText(productInfo.unit);
		
		return convertView;
	}
	
	static class ViewHolder
	{
		TextView titleView;
		
		TextView propDetailView;
		
		TextView priceView;

		TextView fhCountView;
		
		TextView fhAmountView;
		
		View bottomLine;
		
		TextView countView;
		
		View divider;
	}
}
