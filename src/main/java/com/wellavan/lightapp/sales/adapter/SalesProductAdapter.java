/*
 * Lists the product lines of a sales order, one row per ProductInfo in the list it was given,
 * which is held by reference and not copied. Each row reuses a recycled view through a holder
 * stored in the view's tag. It is then filled from the line item and from the product record
 * looked up by id in the offline product store. Position doubles as the item id.
 */
package com.wellavan.lightapp.sales.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class SalesProductAdapter extends BaseAdapter {

	private Context context;

	private List<ProductInfo> items;
	
	/**
	 * Caches the row's child views so recycled rows skip the findViewById lookups.
	 */
	static class ProductViewHolder {
		TextView title;
		TextView detailText;
		TextView codeText;
		TextView priceText;
		TextView barcodeText;
		TextView countText;
		TextView amountText;
		LinearLayout remarkLayout;
		TextView remarkText;
		TextView deleteText;
		View bottomLine;
	}

	public SalesProductAdapter(Context context, List<ProductInfo> items){
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductInfo item = this.items.get(position);
		ProductViewHolder holder = null;
		// A new row is inflated without a parent and gets a fresh holder; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sales_detail_listview_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			holder.detailText = (TextView) convertView.findViewById(R.id.tvPropDetail);
			holder.codeText = (TextView) convertView.findViewById(R.id.code_tv);
			holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
			holder.barcodeText = (TextView) convertView.findViewById(R.id.barcode_tv);
			holder.countText = (TextView) convertView.findViewById(R.id.count_tv);
			holder.amountText = (TextView) convertView.findViewById(R.id.je_tv);
			holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.remark_ll);
			holder.remarkText = (TextView) convertView.findViewById(R.id.remark_tv);
			holder.bottomLine = (View)convertView.findViewById(R.id.bottom_line);
			holder.deleteText = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		
		//根据productId从本地缓存中读取对应的商品信息
		Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
		CharSequence title = ProductPriceHelper.buildItemLabel(context, item, false, false);
		holder.title.setText(title);
		
		// Every visibility is set on both branches because a recycled row keeps whatever state its
		// previous item left.
		if (StringUtils.isEmpty(item.brand)) 
			holder.detailText.setVisibility(View.GONE);
		else {
			holder.detailText.setVisibility(View.VISIBLE);
			holder.detailText.setText(item.brand);
		}
		
		// The price goes through a double and back to text. It then becomes the price label, a
		// full-width colon, the yuan sign and the number with the price decimal limit, followed by
		// a slash and the unit when a unit name exists.
		String price = StringUtils.toDoubleOrDefault(item.getPrice(), 0.0)+"";
		price = new StringBuilder(context.getString(R.string.price))
			.append("：")
			.append("¥")
			.append(ProductPriceHelper.formatNumberFixed(price, ProductPriceHelper.getPriceDecimalMaxLength(), true))
			.append(TextUtils.isEmpty(item.getUnitName()) ? "" : "/" + item.getUnitName())
			.toString();
		holder.priceText.setText(price);
		holder.amountText.setText("¥" + ProductPriceHelper.formatNumberFixed(item.amount + "", ProductPriceHelper.getAmountDecimalMaxLength(), true));
		
		// Code and barcode lines show only for products found in the offline store; a found
		// product with an empty barcode or code keeps its line visible but blank.
		if(product == null) {
			holder.barcodeText.setVisibility(View.GONE);
			holder.codeText.setVisibility(View.GONE);
		}
		else {
			holder.barcodeText.setVisibility(View.VISIBLE);
			holder.codeText.setVisibility(View.VISIBLE);

			String barcodeStr = TextUtils.isEmpty(product.getBarcode()) ? "" : context.getString(R.string.barcode) + "：" + product.getBarcode();
			holder.barcodeText.setText(barcodeStr);

			String codeStr = TextUtils.isEmpty(product.getCode()) ? "" : context.getString(R.string.code) + "：" + product.getCode();
			holder.codeText.setText(codeStr);
		}
		// The remark block appears only for a non-null, non-empty remark.
		if(item.getRemark() != null && !"".equals(item.getRemark())){
			holder.remarkLayout.setVisibility(View.VISIBLE);
			holder.remarkText.setText(item.getRemark());
		}
		else{
			holder.remarkLayout.setVisibility(View.GONE);
		}
		holder.countText.setText(item.numWithUnit);
		// This adapter offers no deletion, so the delete control stays hidden on every row.
		holder.deleteText.setVisibility(View.GONE);

		return convertView;
	}
	

}
