/*
 * Lists store cart rows, resolving each against the offline product store to show a name label and
 * a count text built from the row's sub items, with a delete icon and a row click that opens the
 * detail screen for editing. validate checks each sub item's count against the limits, then trims
 * the selected products to those found among the sub items and fails if any remain. The view
 * holder and both click listeners are created once per inflated view, and they read the bound row
 * from the delete icon's tag.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.store.helper.StoreCountHelper;

import java.util.ArrayList;
import java.util.List;

public class StoreCartAdapter extends BaseProductAdapter {

	public StoreCartAdapter(Context context, List<? extends CartItem> items,
			boolean isShowAstUnit) {
		super(context, items, isShowAstUnit);
	}

	/**
	 * Caches the three views of one row and is stored as the row view's tag.
	 */
	static class ProductCartViewHolder {
		TextView productNameView;
		TextView storeCountView;
		ImageView deleteView;
	}

	@Override
	public void setListener(OnItemListener listener) {
		this.listener = listener;
	}

	/**
	 * 自定义校验处理 数量校验和清空已选商品不存在个数校验
	 */
	@Override
	public ListState validate() {
		ListState mListState = new ListState();
		List<CartItem> mItems = new ArrayList<CartItem>();
		// Counts are checked on the sub items of each row, not on the rows themselves.
		for (int i = 0; i < items.size(); i++) {
			CartItem cartItem = items.get(i);
			mItems.addAll(cartItem.subItems);
		}
		for (int i = 0; i < mItems.size(); i++) {
			CartItem item = mItems.get(i);
			Product p = OfflineProductStore.getInstance(context)
					.getProductById(item.getProductId());
			// Sub items whose product is missing from the offline store are skipped. The checks
			// run in the order max, null, negative, zero, and the first failure ends the loop, so
			// only one count message is produced; e.g. a count of "-2" passes the max and null
			// checks and stops at the negative check.
			if (p != null) {
				if (StringUtils.parseDouble(item.getCount(),
						0.0) > ProductPriceHelper.getMaxQuantity()) {
					mListState.checked = false;
					mListState.text = p.getName()
							+ ExmobiApp
									.getInstance()
									.getString(R.string.num_check_tips_14)
							+ ProductPriceHelper.getMaxQuantity()
							+ (useAltUnit ? p.getUnitName() : item.getUnitName());

					break;
				}
				if (item.getCount() == null) {
					mListState.checked = false;
					mListState.text = p.getName()
							+ ExmobiApp
									.getInstance()
									.getString(R.string.num_check_tips_21);
					break;
				}
				if (StringUtils.parseDouble(item.getCount(), 0.0) < 0) {
					mListState.checked = false;
					mListState.text = p.getName()
							+ ExmobiApp
									.getInstance()
									.getString(R.string.num_check_tips_16)
							+ (useAltUnit ? p.getUnitName() : item.getUnitName());
					break;
				}
				// A zero count fails only when allowZeroCount returns false.
				if (item.getCount() != null
						&& StringUtils.parseDouble(item.getCount(), 0.0) == 0 && !allowZeroCount()) {
					mListState.checked = false;
					mListState.text = p.getName()
							+ ExmobiApp
									.getInstance()
									.getString(R.string.num_check_tips_17)
							+ (useAltUnit ? p.getUnitName() : item.getUnitName());
					break;
				}
			}

		}
		// 清除已选商品不存在商品
		List<Product> removes = new ArrayList<Product>();
		// Only selected products found among the sub items are kept; if any remain, their message
		// replaces any count message set above and names the first of them.
		for (Product pp : selectedItems) {
			if (!mItems.contains(pp)) {
				removes.add(pp);
			}
		}
		selectedItems.removeAll(removes);
		if (selectedItems.size() > 0) {
			mListState.checked = false;
			String format = ExmobiApp.getInstance().getString(
					R.string.num_check_tips_22);
			mListState.text = String.format(format, selectedItems.get(0).getName());
		}
		// The state is hidden only when no message was set.
		if (TextUtils.isEmpty(mListState.text)) {
			mListState.visible = false;
		}
		return mListState;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductCartViewHolder vh = null;
		// The view is inflated with no parent and set up once; recycled views reuse the holder
		// kept in the view's tag.
		if (convertView == null) {
			vh = new ProductCartViewHolder();
			convertView = View
					.inflate(
							context,
							R.layout.product_cart_listview_item_for_store_jinxiaoqi,
							null);
			vh.productNameView = (TextView) convertView
					.findViewById(R.id.product_cart_title_tv);
			vh.storeCountView = (TextView) convertView
					.findViewById(R.id.tvStoreCount);
			vh.deleteView = (ImageView) convertView
					.findViewById(R.id.ivDelete);
			vh.deleteView.setOnClickListener(new StoreCartDeleteClickListener(this,
					vh));
			convertView.setOnClickListener(new CartItemClickListener(this, vh));
			convertView.setTag(vh);
		} else {
			vh = (ProductCartViewHolder) convertView.getTag();
		}
		CartItem item = items.get(position);
		Product product = OfflineProductStore.getInstance(context)
				.getProductById(item.getProductId());
		// When the product is no longer in the offline store, the row keeps only its delete icon
		// instead of returning null. The delete icon carries the cart row; both click listeners
		// read the current row from this tag, so it must be set on every bind, including recycled
		// views.
		vh.deleteView.setTag(item);
		// The text is cleared so that a recycled view does not keep the previous row's name and
		// count.
		if (product == null) {
			vh.productNameView.setText("");
			vh.storeCountView.setText("");
		} else {
			vh.productNameView.setText(ProductPriceHelper.buildProductNameLabel(
					context, product, false, true));
			vh.storeCountView.setText(StoreCountHelper.getInstance()
					.buildCountText(item.subItems));
		}

		return convertView;
	}
}
