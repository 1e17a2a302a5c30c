/*
 * Lists products for SKU selection, each with name, spec, code, optional thumbnail and a cart
 * icon. Its look comes from the product's cart item, found by id through getCache. Tapping the
 * cart area goes to SkuCheckClickListener, which changes the selection and calls
 * notifyDataSetChanged. That then reports the number of checked items, counted by CartCounter, to
 * the selection listener. Tapping anywhere else on the row opens the full detail view.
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
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.sku.util.CartCounter;

import java.util.List;

public class SkuProductAdapter extends BaseProductSelectAdapter {

	public SkuProductAdapter(Context context,List<Product> products) {
		super(context,products);
	}

	@Override
	public int getLayoutId() {
		return R.layout.select_pd_item_sku;
	}

	@Override
	public View bindView(final int position, View rowView, ViewGroup parent,BaseListAdapter.ViewHolder holder) {

		Product pd = products.get(position);
		CartItem cache = getCache(pd.getId());

		ImageView ivCart = (ImageView) holder.findView(rowView, R.id.ivCart);
		RelativeLayout rlCart = (RelativeLayout) holder.findView(rowView, R.id.rlCart);
		ImageView ivPd = (ImageView) holder.findView(rowView, R.id.ivProductImage);

		TextView tvNameSpec = (TextView) holder.findView(rowView, R.id.tvPropDetail);
		TextView tvName = (TextView) holder.findView(rowView, R.id.tvProductName);
		TextView tvCode = (TextView) holder.findView(rowView, R.id.tvCode);
		CheckBox cbCheck = (CheckBox) holder.findView(rowView, R.id.checkBox);

		// The checkbox tag carries the product and is reset each bind, so both listeners read the
		// product of the row now shown.
		cbCheck.setTag(pd);
		rlCart.setTag(cache);
		rlCart.setOnClickListener(new SkuCheckClickListener(this, cbCheck));
		// The whole row opens the detail view, while the cart area has its own listener for
		// selection.
		rowView.setOnClickListener(new SkuDetailClickListener(this, cbCheck));

		OfflineProductStore.getInstance(getContext()).getUnits(pd.getId());

		tvName.setText(ProductPriceHelper.buildProductNameLabel(getContext(),pd, true, true));

		String nameSpec = pd.nameSpec;
		if (StringUtils.isEmpty(nameSpec)) {
			tvNameSpec.setVisibility(View.GONE);
		} else {
			tvNameSpec.setVisibility(View.VISIBLE);
			tvNameSpec.setText(nameSpec);
		}

		tvCode.setText(getContext().getString(R.string.code) + "：" + pd.getCode());

		ivCart.setVisibility(View.VISIBLE);
		// A selected item shows its checked flag. An item that exists but is not selected still
		// shows as checked, and a product without an item shows as unchecked.
		if (cache != null) {
			if (cache.isSelected() != null && cache.isSelected()) {//有选购无赠送
				if (cache.isChecked() != null && cache.isChecked()) {
					ivCart.setImageResource(R.drawable.daily_checkbox_checked);
				} else {
					ivCart.setImageResource(R.drawable.daily_checkbox_unchecked);
				}
			} else {//无选购有赠送
				ivCart.setImageResource(R.drawable.daily_checkbox_checked);
			}
		} else {
			ivCart.setImageResource(R.drawable.daily_checkbox_unchecked);
		}

		if (showImage) {
			ivPd.setVisibility(View.VISIBLE);
			// Only the first comma-separated image name is shown; an empty image list falls back
			// to the no-picture drawable.
			if(pd.getImages() != null && !"".equals(pd.getImages())){
                String[] image = pd.getImages().split(",");
                if (image.length > 0) {
                    String original = image[0];
                    // lastIndexOf returns -1 when the name has no dot, and the full picture is
                    // then used.
                    int at = original.lastIndexOf('.');

                    StringBuffer sb = new StringBuffer(original);
                    if (at >= 0) {
                        sb.insert(at, "_small");
                    }

                    // The small-image name is turned into a full address by LoginConfig before
                    // ImageLoader fetches it.
                    String small = LoginConfig.getInstance().resolveUrl(
                            getContext(), sb.toString());
                    ImageLoader.getInstance(getContext())
                            .loadImageOrFile(small).into(ivPd);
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


	@Override
	public int getCount() {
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
	 * The reported count is the number of checked items, not the size of the selection, so
	 * selected but unchecked items are left out.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (selectionListener != null) {
			selectionListener.onCountChanged(CartCounter.getInstance(getContext()).countChecked(getSelectedItems()));
		}
		super.notifyDataSetChanged();
	}

}
