/*
 * Lists locally stored LocalPd products in the product-manager row layout, built on
 * BaseListAdapter, which supplies the row view and a holder for view lookups. Each bind tags the
 * cart area with its LocalPd. It attaches DeleteClickListener to that area and
 * ProductClickListener to the whole row, and both read the item back from the tag at click time.
 * The name label comes from the offline product store's Product, and the image comes from the
 * first listed picture path.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.cp.LocalPd;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class CartProductAdapter extends BaseListAdapter{

	List<LocalPd> products;
	
	public CartProductAdapter(Context context, List<LocalPd> products) {
		super(context);
		this.products = products;
	}
	
	@Override
	public int getLayoutId() 
	{
		//使用商品管理中的布局
		return R.layout.cp_local_pd_manager_item;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
		
		LocalPd localPd = products.get(position);
		RelativeLayout rlCart = (RelativeLayout) holder.findView(view, R.id.rlCart);
		ImageView ivProductImage =(ImageView) holder.findView(view, R.id.ivProductImage);
		TextView tvProductCode =(TextView) holder.findView(view, R.id.tvProductCode);
		TextView tvProductName =(TextView) holder.findView(view, R.id.tvProductName);
		TextView tvBarCode =(TextView) holder.findView(view, R.id.tvBarCode);
		
		// The tag is refreshed on every bind, so a recycled row's listeners act on the product now
		// shown, not the one bound before.
		rlCart.setTag(localPd);
		rlCart.setOnClickListener(new DeleteClickListener(this, rlCart));//删除商品
		
		view.setOnClickListener(new ProductClickListener(this, rlCart)); //进入商品详细信息
		
		Product product = OfflineProductStore.getInstance(getContext()).getProductById(localPd.getId());
		tvProductName.setText(ProductPriceHelper.buildProductLabelWithTags(getContext(), product, false, false));
		tvProductCode.setText(getContext().getString(R.string.code)+"："+localPd.getCode());
		tvBarCode.setText(getContext().getString(R.string.barcode)+"："+localPd.getBarcode());
		
		if(localPd.getProductPic()!=null && !"".equals(localPd.getProductPic()))
		{
			// Only the first comma-separated path is used. A value made only of commas, such as
			// ",,", splits to an empty array because trailing empty strings are dropped, so no
			// image is set.
			String[] pictures = localPd.getProductPic().split(",");		
			if(pictures.length > 0)
			{
				String pic = pictures[0];
				// With no '.', "_small" is put at the end of the path.
				int pointIndex = pic.lastIndexOf('.');
				if (pointIndex < 0) pointIndex = pic.length();
				StringBuffer sb = new StringBuffer(pic);
				// The small variant is named by inserting _small before the last dot, so img/a.jpg
				// becomes img/a_small.jpg before the full URL is resolved.
				sb.insert(pointIndex, "_small");
				String url = LoginConfig.getInstance().resolveUrl(getContext(), sb.toString());
				ImageLoader.getInstance(getContext()).loadImageOrFile(url).into(ivProductImage);
			}
		}
		else
		{
			ivProductImage.setImageResource(R.drawable.order_product_no_pic);
		}
		
		return view;
	}
	
	public LocalPd getProduct(int position){
		return products.get(position);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
