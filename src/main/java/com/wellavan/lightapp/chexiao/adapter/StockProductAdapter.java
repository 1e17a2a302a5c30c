/*
 * Binds Product objects into czkc_item_layout rows showing the name label, remaining stock, return
 * and change counts, and property detail. Each bind stores the product as the name view's tag and
 * attaches a new ProductClickListener to the whole row. On click, the listener reads that tag to
 * open the product detail screen.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class StockProductAdapter extends BaseListAdapter
{
	private List<Product> products;
	
	public StockProductAdapter(Context context, List<Product> lists)
    {
	    super(context);
	    this.products = lists;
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
    public int getLayoutId()
    {
		return R.layout.czkc_item_layout;
	}

	@Override
    public View bindView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder)
    {
		TextView productNameTextView=(TextView) viewHolder.findView(convertView, R.id.tvProductName);
		TextView tvCount=(TextView) viewHolder.findView(convertView, R.id.tvCZKC);
		TextView tvReturnCount=(TextView) viewHolder.findView(convertView, R.id.tvTH);
		TextView tvPropDetail=(TextView) viewHolder.findView(convertView, R.id.tvPropDetail);
		
		Product product = products.get(position);
		// The tag is set on every bind, so the click listener attached at the end reads this
		// product and not one from an earlier use of the recycled row.
		productNameTextView.setTag(product);
		
		// The remaining-count line is always set, even when formatStockCount returns an empty
		// string.
		String text = getContext().getString(R.string.car_left_count) + "：" + ProductPriceHelper.formatStockCount(product.getCountInfo(), CarSaleHelper.getCountSetting());
		String tuihuoTxt = ProductPriceHelper.formatReturnCount(product.getCountInfo(), CarSaleHelper.getCountSetting());
		String huanhuoTxt = ProductPriceHelper.formatChangeCount(product.getCountInfo(), CarSaleHelper.getCountSetting());
		// Return and change parts are added only when their formatted text is non-empty, and they
		// are joined by four spaces when both exist. Both present gives label_return:X
		// label_change:Y, only change gives label_change:Y, and neither gives an empty line.
		String resultTxt = "";
		if(!StringUtils.isEmpty(tuihuoTxt)){
			resultTxt = getContext().getString(R.string.label_return) + ":" + tuihuoTxt;
		}
		if(!StringUtils.isEmpty(huanhuoTxt)){
			if(!StringUtils.isEmpty(resultTxt)){
				resultTxt += "    ";
			}
			resultTxt += getContext().getString(R.string.label_change) + ":" + huanhuoTxt;
		}
		tvCount.setText(text);
		tvReturnCount.setText(resultTxt);
		
		productNameTextView.setText( ProductPriceHelper.buildProductNameLabel(getContext(), product, false, true));
		
		if (StringUtils.isEmpty(product.propDetail))
		{
			tvPropDetail.setVisibility(View.GONE);
		}
		else
		{
			tvPropDetail.setVisibility(View.VISIBLE);
			tvPropDetail.setText(product.propDetail);
		}
		convertView.setOnClickListener(new ProductClickListener(this, productNameTextView));
		
	    return convertView;
    }
	
}
