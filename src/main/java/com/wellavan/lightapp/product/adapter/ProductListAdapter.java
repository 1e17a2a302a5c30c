/*
 * Binds each product of a list to a row showing its name label, a price with unit and, when images
 * are enabled, a thumbnail, and makes a tap on the row's view1 area open the full-view detail
 * screen. The product is stored as the image view's tag, which the click listener reads later.
 * Positions index directly into the product list, and the position also serves as the item id.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

/**
 * 商品列表适配器
 * 
 */
public class ProductListAdapter extends BaseProductSelectAdapter {

	public ProductListAdapter(Context context, List<Product> products) {
		super(context, products);
	}

	@Override
	public int getLayoutId() {
		return R.layout.product_view_lv_item;
	}




	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			ViewHolder vh) {
		Product product = products.get(position);
        ImageView img = (ImageView) vh.findView(convertView, R.id.ivProductImage);
		TextView tvType = (TextView) vh.findView(convertView, R.id.tvProductCode);
		TextView tvName = (TextView) vh.findView(convertView, R.id.tvProductName);
		TextView tvPrice = (TextView) vh.findView(convertView, R.id.tvType);
		// This tag must be set before any click, because the listener reads the product from it
		// rather than holding the product itself.
		img.setTag(product);
		View view1= vh.findView(convertView, R.id.view1);
		view1.setOnClickListener(new ProductImageClickListener(this, img));
		// 配置界面显示的产品名称和规格型号
		tvName.setText(ProductPriceHelper.buildProductNameLabel(getContext(),
				product, true, true));
		String proModel = product.nameSpec == null ? "" : product.nameSpec;

		tvType.setText(proModel);

		if (StringUtils.isEmpty(proModel)) {
			tvType.setVisibility(View.GONE);
		} else {
			tvType.setVisibility(View.VISIBLE);
		}

		tvType.setVisibility(View.GONE);
		// In origin type one the sale price per sale unit is shown; otherwise the price times the
		// unit ratio per price unit is shown, e.g. price "2.5" and ratio "12" give 30 per price
		// unit. An unparsable price counts as 0 and an unparsable ratio as 1.
		tvPrice.setText(getContext().getText(R.string.price_2)
				+ "¥"
				+ (LoginConfig.getInstance().isOriginTypeOne() 
						? ProductPriceHelper.formatNumberFixed(""+StringUtils.parseDouble(product.getSalePrice(), 0.0), ProductPriceHelper.getPriceDecimalMaxLength(), true) + "/" +product.getSaleUnit() 
						: ProductPriceHelper.formatNumberFixed(""+StringUtils.parseDouble(product.getPrice(),0.0) * StringUtils.parseDouble(product.getUnitRatio(), 1.0), ProductPriceHelper.getPriceDecimalMaxLength(), true) + "/" + product.getPriceUnit()));
		
		// 获取图片
		if (showImage) {
            img.setVisibility(View.VISIBLE);
			if(product.getImagePaths() != null && !"".equals(product.getImagePaths())){

				// Only the first of the comma-separated image paths is used.
				String[] arr = product.getImagePaths().split(",");
				if (arr.length > 0) {
					String path = arr[0];
					// 在扩展名前插入 _small，取缩略图
					int index = path.lastIndexOf('.');
					StringBuffer sb = new StringBuffer(path);
					// The suffix is inserted only when the last dot lies after the last slash, so
					// "img/a.jpg" becomes "img/a_small.jpg" while "img.v2/a" is left alone.
					if (index > path.lastIndexOf('/')) {
						sb.insert(index, "_small");
					}
					String url = LoginConfig.getInstance().resolveUrl(getContext(),sb.toString());
					ImageLoader.getInstance(getContext())
							.loadImageOrFile(url).into(img);
				}
			}else{
				// Without this, a recycled row would keep the previous product's picture.
				img.setImageResource(R.drawable.order_product_no_pic);
			}
		} else {
            img.setVisibility(View.GONE);
		}
		return convertView;
	}

	public Product getItemAt(int position) {
		return products.get(position);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
