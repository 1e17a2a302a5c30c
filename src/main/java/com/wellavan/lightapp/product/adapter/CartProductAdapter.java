/*
 * Binds a product selection list in which each row can hold a sale entry and a gift entry in the
 * cart. bindView looks up both entries in the cache by product id and sets up two CountView
 * editors, with unit controls sized to the product's unit list. It wires the row to listener
 * classes that receive this adapter. Those listeners change the selected-item list and call
 * notifyDataSetChanged, which reports the number of sale entries before the rows are rebound. When
 * isShowStock() is false, reading the selected items drops every gift entry.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.product.ProductDetailActivityNew;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品选择列表适配器
 */
public class CartProductAdapter extends BaseProductSelectAdapter {
	List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();

	public CartProductAdapter(Context pContext, List<Product> pList) {
		super(pContext, pList);
	}

	@Override
	public int getLayoutId() {
		return R.layout.select_pd_item_dinghuohui;
	}

	@Override
	public View bindView(final int position, final View v, final ViewGroup parent,
			final BaseListAdapter.ViewHolder holder) {
		// The sale entry comes from getCache and the gift entry from findCache with the gift flag
		// set; either may be null, and the rest of bindView branches on which ones exist.
		Product product = products.get(position);
		CartItem saleItem = getCache(product.getProductId());
		CartItem giftItem = findCache(product.getProductId(), true);

		ImageView ivCart = (ImageView) holder.findView(v, R.id.ivCart);
		RelativeLayout rlCart = (RelativeLayout) holder.findView(v, R.id.rlCart);
		// 商品图片
		ImageView ivProductImage = (ImageView) holder.findView(v, R.id.ivProductImage);
		
		// 商品资料
		TextView tvProductCode = (TextView) holder.findView(v, R.id.tvProductCode);
		TextView tvProductName = (TextView) holder.findView(v, R.id.tvProductName);
		View rlProductImage =  holder.findView(v, R.id.rlProductImage);
		// 价格：￥2000.00件
		TextView tvPrice = (TextView) holder.findView(v, R.id.tvPrice);
		View llCount = holder.findView(v, R.id.llCount);
		TextView tvLabel = (TextView) holder.findView(v, R.id.tvLabel);
		CountView countView = (CountView) holder.findView(v, R.id.countView);
		View llGiftAll = holder.findView(v, R.id.llGift);
		View llGift = holder.findView(v, R.id.llCountGift);
		TextView tvLabel2 = (TextView) holder.findView(v, R.id.tvLabelGift);
		CountView countView2 = (CountView) holder.findView(v, R.id.countViewGift);
		// The whole gift block is shown only while showStock is set; further down, llGift is
		// toggled separately inside it.
		if(showStock){
			llGiftAll.setVisibility(View.VISIBLE);
		}else{
			llGiftAll.setVisibility(View.GONE);
		}
		CheckBox ivCheckBox = (CheckBox) holder.findView(v, R.id.checkBox);
		// The product rides on the checkbox tag; CartProductToggleListener reads it back from
		// there when the row's cart area is tapped.
		ivCheckBox.setTag(product);

		rlCart.setTag(R.id.tag_key_sale, saleItem);
		rlCart.setTag(R.id.tag_key_gift, giftItem);
		//选择
		rlCart.setOnClickListener(new CartProductToggleListener(this, ivCheckBox));
		//详情
		v.setOnClickListener(new CartProductItemClickListener(this, ivCheckBox));
		
		ivProductImage.setOnClickListener(new DetailClickListener(this, ivCheckBox));
		
		List<OfflineProduct> unitList = OfflineProductStore.getInstance(getContext()).getUnits(
				product.getProductId());
		// Both count sections are reset to visible here so that a row hidden on an earlier bind
		// shows again; the cart checks below hide them when neither entry exists.
		llCount.setVisibility(View.VISIBLE);
		llGift.setVisibility(View.VISIBLE);

		// Unit controls follow the number of units, the same way on the sale and the gift editor.
		// With none, the label and the switch button are hidden; with exactly one, only the label
		// shows; with two or more, both show.
		if (unitList == null || unitList.size() == 0) {
			countView.setUnitLabelVisible(false);
			countView.setUnitButtonShown(false);
			countView2.setUnitLabelVisible(false);
			countView2.setUnitButtonShown(false);
		} else {
			// 如果为单一单位，则不显示单位切换
			if (unitList.size() == 1) {
				countView.setUnitLabelVisible(true);
				countView.setUnitButtonShown(false);
				countView2.setUnitLabelVisible(true);
				countView2.setUnitButtonShown(false);
			} else {
				countView.setUnitLabelVisible(true);
				countView.setUnitButtonShown(true);
				countView2.setUnitLabelVisible(true);
				countView2.setUnitButtonShown(true);
			}
		}

		tvLabel.setText(getSaleLabel());
		tvLabel2.setText(getGiftLabel());
		tvProductName.setText(ProductPriceHelper.buildProductNameText(getContext(), product, true,
				true));

		String productNameSpec = product.nameSpec;
		if (StringUtils.isEmpty(productNameSpec)) {
			tvProductCode.setVisibility(View.GONE);
		} else {
			tvProductCode.setVisibility(View.VISIBLE);
			tvProductCode.setText(productNameSpec);
		}

		// saleItem may be null here; formatPriceText passes it straight to ProductPriceHelper
		// together with the product.
		tvPrice.setText(formatPriceText(product, saleItem));
		ivCart.setVisibility(View.VISIBLE);
		if (saleItem == null && giftItem == null) {
			ivCart.setImageResource(R.drawable.daily_checkbox_unchecked);
			llCount.setVisibility(View.GONE);
			llGift.setVisibility(View.GONE);
		} else {
			ivCart.setImageResource(R.drawable.daily_checkbox_checked);

			// When only one entry exists, the other section stays visible from the reset above,
			// but its editor is cleared.
			if (saleItem != null) {
				llCount.setVisibility(View.VISIBLE);
				// The unit comes from the cached entry's unit id; if getTopUnit finds none, the
				// product's default unit is used instead. The gift branch below repeats this
				// lookup for the gift entry.
				OfflineProduct saleUnit = OfflineProductStore.getInstance(getContext()).getTopUnit(
						saleItem.getUnitId());
				if (saleUnit == null) {
					saleUnit = OfflineProductStore.getInstance(getContext()).getDefaultUnit(
							saleItem.getProductId());
				}
				countView.clearCount();
				countView.setUnit(saleUnit);

				// A null count shows an empty editor rather than the text "null" that string
				// concatenation would give.
				if (saleItem.getCount() == null) {
					countView.setCount("");
				} else {
					countView.setCount(saleItem.getCount() + "");
				}
			} else {
				countView.clearCount();
			}

			if (giftItem != null) {
				llGift.setVisibility(View.VISIBLE);
				OfflineProduct saleUnit = OfflineProductStore.getInstance(getContext()).getTopUnit(
						giftItem.getUnitId());
				if (saleUnit == null) {
					saleUnit = OfflineProductStore.getInstance(getContext()).getDefaultUnit(
							giftItem.getProductId());
				}
				countView2.clearCount();
				countView2.setUnit(saleUnit);
				if (giftItem.getCount() == null) {
					countView2.setCount("");
				} else {
					countView2.setCount(giftItem.getCount() + "");
				}
			} else {
				countView2.clearCount();
			}
		}
		
		if(showImage){
			rlProductImage.setVisibility(View.VISIBLE);
			if (product.getImageUrl() != null && !"".equals(product.getImageUrl())) {
					// Only the first comma-separated entry is used; a value made only of commas
					// splits to an empty array, so no image request is made.
					String[] iamges = product.getImageUrl().split(",");
					// 取小图
					if (iamges.length > 0) {
						String image = iamges[0];
						// As in the store list: "x.png" gives "x_small.png"; a name with no dot
						// keeps the full picture.
						int index = image.lastIndexOf('.');
						StringBuffer sbImage = new StringBuffer(image);
						if (index >= 0) {
							sbImage.insert(index, "_small");
						}
						image = LoginConfig.getInstance().resolveUrl(getContext(),
								sbImage.toString());
						ImageLoader.getInstance(getContext()).loadImageOrFile(image).into(ivProductImage);
					}
				} else {
					ivProductImage.setImageResource(R.drawable.order_product_no_pic);
				}
		}else{
			rlProductImage.setVisibility(View.GONE);
		}
		// Listeners are created on every bind with this row's views, so callbacks act on the row
		// currently shown; the sale listener also gets the price text view.
		countView.setDataListener(new CartProductSaleCountListener(this, rlCart, ivCheckBox, tvPrice));
		countView2.setDataListener(new CartProductGiftCountListener(this, rlCart));
		countView.setOnFocusChangeListener(new CartProductSaleFocusListener(this, countView));
		countView2.setOnFocusChangeListener(new CartProductGiftFocusListener(this, countView2));

		return v;
	}

	/**
	 * 格式化价格文本，如：￥2000.00件
	 */
	public String formatPriceText(final Product pd, final CartItem item) {
		// The item price is turned into a string by concatenation and then formatted with
		// getPriceDecimalMaxLength as the decimal limit; the unit suffix comes from the same item
		// and product with the same price flags.
		String finalPrice = ProductPriceHelper.formatNumberFixed(
				ProductPriceHelper.getItemPrice(item, pd, !canModifyPrice, showDetail, canModifyPrice)
						+ "", ProductPriceHelper.getPriceDecimalMaxLength(),true);
		String unitSuffix = ProductPriceHelper.getUnitSuffix(item, pd, !canModifyPrice, showDetail,
				canModifyPrice);
		
		return getContext().getString(R.string.price) + "：" + getContext().getString(R.string.currency_symbol)
				+ finalPrice + unitSuffix;
	}

	@Override
	public void setSelectedItems(List<CartItem> caches) {
		// Passing the list this adapter already holds returns at once, because clear() would
		// otherwise empty the source before addAll copies it. A null list just leaves the
		// selection empty.
		if (caches==getSelectedItems()) {
			return;
		}
		getSelectedItems().clear();
		if (caches != null) {
			getSelectedItems().addAll(caches);
		}
	}

	public String getTypeKey() {
		// Returns "3" while showStock is set and "default" otherwise.
		String type = "default";
		if (showStock) {
			type = "3";
		}
		return type;
	}

	public String getPriceLabel() {
		return ExmobiApp.getInstance().getString(R.string.price);
	}

	public String getOrderLabel() {
		return ExmobiApp.getInstance().getString(R.string.order_pd);
	}

	public String getSaleLabel() {
		return getContext().getString(R.string.tab_xs_2);
	}

	public String getGiftLabel() {
		return getContext().getString(R.string.zengsong);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Class<?> getDetailActivity() {
		return ProductDetailActivityNew.class;
	}

	@Override
	public void notifyDataSetChanged() {
		// Only sale entries are counted, and an entry whose gift flag is null counts as sale. For
		// example, sale A, gift A and sale B report 2. The count is sent before the rows are
		// rebound.
		if (selectionListener != null) {
			int selectionCount = 0;
			for (CartItem it : getSelectedItems()) {
				if (it.isGift() == null || !it.isGift()) {
					selectionCount++;
				}
			}
			selectionListener.onSelectedCountChanged(selectionCount);
		}
		super.notifyDataSetChanged();
	}
	@Override
	public List<CartItem> getSelectedItems() {
		// Reading has a side effect: with stock hidden, all gift entries are first removed from
		// the underlying list. A gift entry added by CartProductToggleListener therefore
		// disappears on the next read. The collected list is only a temporary.
		if (!isShowStock()) {
			List<CartItem> list = new ArrayList<CartItem>();
			for (CartItem it : super.getSelectedItems()) {
				if (it.isGift() != null && it.isGift()) {
					list.add(it);
				}
			}
			super.getSelectedItems().removeAll(list);
			list.clear();
		}
		return super.getSelectedItems();
	}
}
