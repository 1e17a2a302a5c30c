/*
 * Renders Product rows from chexiao_record_detai_product_item and reuses inflated rows through its
 * own ViewHolder, which is kept in the row's tag. The ProductListMode given at construction
 * decides which sections appear in each row's count line. ALL always shows remaining stock and
 * shows return and change when they are nonzero. PDTH shows only return, and PDHH shows only
 * change. updateProducts refills the list and redraws.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductQuery.ProductListMode;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter
{
	private ProductQuery.ProductListMode mode;
	private Context         context;
	private List<Product>   products = new ArrayList<Product>();
	
	
	public ProductListAdapter(Context context, List<Product> products, ProductQuery.ProductListMode mode)
	{
		this.context = context;
		this.products = products;
		this.mode = mode;
	}
	
	/**
	 * Works on the list passed to the constructor, which the adapter shares. The clear and addAll
	 * therefore change that caller's list in place before notifyDataSetChanged redraws.
	 */
	public void updateProducts(List<Product> products)
	{
		this.products.clear();
		this.products.addAll(products);
		
		this.notifyDataSetChanged();
	}
	
	@Override
    public int getCount()
	{
		return products.size();
	}

	@Override
    public Object getItem(int position)
    {
	    return products.get(position); 
    }

	@Override
    public long getItemId(int position)
    {
	    return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
		ViewHolder viewHolder = null;
		Product product = null;
		
		// A null convertView means there is no row to reuse: the code inflates one, looks up its
		// children once and stores them in the tag. Otherwise it reuses the holder from the tag.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.chexiao_record_detai_product_item, null);
			
			viewHolder.carNoView =(TextView)convertView.findViewById(R.id.crdpi_tv_carno);
			viewHolder.propDetailView =(TextView)convertView.findViewById(R.id.tvPropDetail);
			viewHolder.saleCountView =(TextView)convertView.findViewById(R.id.crdpi_tv_sale_count);
			viewHolder.returnCountView =(TextView)convertView.findViewById(R.id.crdpi_tv_return_count);
			
			viewHolder.shortLineLayout = (LinearLayout)convertView.findViewById(R.id.crdpi_ll_line_short);
			viewHolder.bottomLineView = convertView.findViewById(R.id.crdpi_view_bottom_long);
		
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		product = products.get(position);
		viewHolder.carNoView.setText(ProductPriceHelper.buildProductNameLabel(context, product, false, true));
		// The property detail is hidden when empty and shown again otherwise, because a recycled
		// row may have been hidden.
		if (StringUtils.isEmpty(product.propDetail))
		{
			viewHolder.propDetailView.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.propDetailView.setVisibility(View.VISIBLE);
			viewHolder.propDetailView.setText(product.propDetail);
		}
		
		StringBuffer buffer = new StringBuffer();
		// In ALL mode the remaining count always appears. If formatStockCount returns an empty
		// string, it falls back to "0" plus the unit name, so a unit name of box gives "0box".
		if (mode == ProductListMode.ALL)
		{
			buffer.append(context.getString(R.string.car_left_count) + ":");
			String countString = ProductPriceHelper.formatStockCount(product.getCountInfo(), CarSaleHelper.getCountSetting());
			buffer.append(StringUtils.isEmpty(countString)?("0"+product.getUnitName()):countString);
			buffer.append("    ");
		}
		
		// Return appears in PDTH or ALL mode, and only when the return count converts to a nonzero
		// double. The remaining and return sections end with four spaces, but the change section,
		// always last, does not.
		if ((mode == ProductListMode.PDTH || mode == ProductListMode.ALL) 
				&& StringUtils.toDouble(product.getReturnCount(), 0.0) != 0.0)
		{
			if (product.getReturnCount() > 0.0)
			{
				
			}
			buffer.append(context.getString(R.string.label_return) + ":");
			buffer.append(ProductPriceHelper.formatReturnCount(product.getCountInfo(), CarSaleHelper.getCountSetting()));
			buffer.append("    ");
		}
		
		// Change appears in PDHH or ALL mode, again only when the change count is nonzero, so it
		// never appears in PDTH mode.
		if ((mode == ProductListMode.PDHH || mode == ProductListMode.ALL) 
				&& StringUtils.toDouble(product.getChangeCount(), 0.0) != 0.0)
		{
			if (product.getChangeCount() > 0.0)
			{
				
			}
			buffer.append(context.getString(R.string.label_change) + ":");
			buffer.append(ProductPriceHelper.formatChangeCount(product.getCountInfo(), CarSaleHelper.getCountSetting()));
		}
		
		viewHolder.saleCountView.setText(buffer.toString());
		
		// Rows before the last get the short divider and the last row gets the long bottom one.
		// With three products, positions 0 and 1 satisfy 2 > position, but position 2 does not.
		if (products.size() -1 > position)
		{
			viewHolder.shortLineLayout.setVisibility(View.VISIBLE);
			viewHolder.bottomLineView.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.bottomLineView.setVisibility(View.VISIBLE);
			viewHolder.shortLineLayout.setVisibility(View.GONE);
		}
		
	    return convertView;
    }
	
	public class ViewHolder
	{
		public TextView carNoView;
		public TextView propDetailView;
		public TextView saleCountView;
		public TextView returnCountView;
		
		public LinearLayout  shortLineLayout;
		public View bottomLineView;
	}
}
