/*
 * Lists products to pick from, each with name, spec, code, price, an optional thumbnail and a cart
 * checkbox icon. A product counts as picked when the base adapter's getCache finds a cart item for
 * its id, and that decides which icon is drawn. Tapping the cart area calls addToCart through
 * PdsvCheckClickListener, and tapping the image opens the detail screen through
 * PdsvDetailClickListener. Both listeners read the product from the checkbox tag set during
 * bindView. notifyDataSetChanged tells the selection listener how many items are selected before
 * the list redraws.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class PdsvProductAdapter extends BaseProductSelectAdapter {

	public PdsvProductAdapter(Context context,List<Product> products) {
		super(context,products);
	}

	@Override
	public int getLayoutId() {
		return R.layout.select_pd_item_pdsv;
	}

	@Override
	public View bindView(final int position, View rowView, ViewGroup parent,
			BaseListAdapter.ViewHolder holder) {

		Product pd = products.get(position);
		CartItem cache = getCache(pd.getId());

		ImageView ivCart = (ImageView)holder.findView(rowView, R.id.ivCart);
		RelativeLayout rlCart = (RelativeLayout)holder.findView(rowView, R.id.rlCart);
		ImageView ivPd = (ImageView)holder.findView(rowView, R.id.ivProductImage);

		TextView tvCode = (TextView)holder.findView(rowView, R.id.tvProductCode);
		TextView tvNameSpec = (TextView)holder.findView(rowView, R.id.tvPropDetail);
		TextView tvName = (TextView)holder.findView(rowView, R.id.tvProductName);
		TextView tvPrice = (TextView)holder.findView(rowView, R.id.tvPrice);
		CheckBox cbCheck = (CheckBox)holder.findView(rowView, R.id.checkBox);

		// The checkbox tag holds the row's product, and both listeners read it at click time, so
		// each rebind keeps them pointing at the product now shown.
		cbCheck.setTag(pd);
		rlCart.setTag(cache);
		rlCart.setOnClickListener(new PdsvCheckClickListener(this, cbCheck));
		ivPd.setOnClickListener(new PdsvDetailClickListener(this, cbCheck));

		tvName.setText(ProductPriceHelper.buildProductNameLabel(getContext(),pd, true, true));

		String nameSpec = pd.nameSpec;
		if (StringUtils.isEmpty(nameSpec)) {
			tvNameSpec.setVisibility(View.GONE);
		} else {
			tvNameSpec.setVisibility(View.VISIBLE);
			tvNameSpec.setText(getContext().getString(R.string.property) + "：" +  nameSpec);
		}

		String code = pd.getCode();
		if (StringUtils.isEmpty(code)) {
			tvCode.setVisibility(View.GONE);
		} else {
			tvCode.setVisibility(View.VISIBLE);
			tvCode.setText(getContext().getString(R.string.code) + "：" + code);
		}

		// An unparsable or empty product price is shown as 0 after formatting with the price
		// decimal length.
		tvPrice.setText(getContext().getString(R.string.price_2) + ProductPriceHelper.formatNumberFixed(""+StringUtils.toDouble(pd.getPrice(),0.00),
						ProductPriceHelper.getPriceDecimalMaxLength(), true));

		
		ivCart.setVisibility(View.VISIBLE);
		// The icon only reflects whether the product is in the selection. A click on it adds the
		// product and never removes it.
		if(cache != null){
			ivCart.setImageResource(R.drawable.daily_checkbox_checked);
		}else{
			ivCart.setImageResource(R.drawable.daily_checkbox_unchecked);
		}

		
		if (showImage) {
			ivPd.setVisibility(View.VISIBLE);

            // Only the first comma-separated image name is used for the thumbnail.
            if(pd.getImages() != null && !"".equals(pd.getImages())){
                String[] image = pd.getImages().split(",");
                if (image.length > 0) {
                    String original = image[0];
                    // A name without a dot keeps the full picture;
                    // e.g. "x.png" becomes "x_small.png".
                    int at = original.lastIndexOf('.');

                    StringBuilder sb = new StringBuilder(original);
                    if(at >= 0) {
                        sb.insert(at, "_small");
                    }

                    // The thumbnail name is resolved to a full address by LoginConfig before
                    // loading, so a stored name can be relative.
                    String small = LoginConfig.getInstance().resolveUrl(getContext(), sb.toString());
                    ImageLoader.getInstance(getContext()).loadImageOrFile(small).into(ivPd);
                }
            }else{
                ivPd.setImageResource(R.drawable.order_product_no_pic);
            }

		} else {
			ivPd.setVisibility(View.GONE);
		}

		return rowView;
	}

	public Product getProductAt(int position) {
		return products.get(position);
	}

	/**
	 * Builds a new cart item with the product's default unit and that unit's price. It is added to
	 * the selection only when no item for the product exists yet, so a second tap does not create
	 * a duplicate line.
	 */
	protected void addToCart(CheckBox cbCheck){
		CartItem itemCache = new CartItem();
		Product pd = (Product) cbCheck.getTag();
		itemCache.setProductId(pd.getId());

		OfflineProduct topUnit = OfflineProductStore.getInstance(getContext())
				.getDefaultUnit(itemCache.getProductId());

		// A new item has no quantity yet: the count is entered where the product is taken.
		itemCache.setQuantity(null);
		itemCache.setPrice(topUnit.getPrice());
		itemCache.setUnitId(topUnit.getUnitId());

		CartItem existingCache = getCache(itemCache.getProductId());

		if(existingCache == null){
			getSelectedItems().add(itemCache);
		}

		// The listener is told even when the product was already selected, and it then receives
		// the new item, not the one kept in the selection.
		if(selectionListener != null) {
			selectionListener.onItemAdded(itemCache);
		}
	}


	@Override
	public int getCount()  {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProductAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The selection count is reported before the list redraws, so a screen showing the count stays
	 * in step with the rows.
	 */
	@Override
	public void notifyDataSetChanged() {
		if(selectionListener != null) {
			selectionListener.onCountChanged(getSelectedItems().size());
		}
		super.notifyDataSetChanged();
	}

}
