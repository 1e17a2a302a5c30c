/*
 * Binds one product row of a selection list that has a sale quantity and a gift quantity. For each
 * row, bindView looks up the product's sale and gift CartItem entries through getCache and
 * findCache. It stores them as tags on the cart area and attaches listeners that write edits back
 * into those entries. The modifyPriceCanZero flag picks between two layouts: a single CountView
 * with a unit picker, or one generated CountView per unit. Tapping the cart area toggles both
 * entries and calls notifyDataSetChanged, which reports the number of non-gift selections before
 * the list rebinds.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dms.chepuxiaoshou.permission.OrderPermission;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.product.ProductDetailActivityNewForDMS;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

import java.util.ArrayList;
import java.util.List;

public class DmsCpSelectAdapter extends BaseProductSelectAdapter {

	/**
	 * Shared with GiftFocusListener: a watcher is appended when a gift count field gains focus,
	 * and the list is emptied when focus leaves.
	 */
	List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();

	public DmsCpSelectAdapter(Context context, List<Product> dataList) {
		super(context, dataList);
	}

	@Override
	public int getLayoutId() {
		return R.layout.select_pd_item_dms_cp;
	}

    /**
     * Rebuilds every part of a possibly recycled row from the current entries, so each visibility,
     * count and listener is set again on every call rather than carried over from the row's last
     * product.
     */
    @Override
	public View bindView(int position, View convertView, ViewGroup parent, BaseListAdapter.ViewHolder viewHolder) {
		final Product product = products.get(position);
		// The sale entry; null means the product has no sale line selected.
		final CartItem cache = getCache(product.getId());
		// The gift entry, found with the gift flag set; null means no gift line.
		final CartItem cacheGift = findCache(product.getId(), true);
		ImageView imgCart = (ImageView) viewHolder.findView(convertView, R.id.ivCart); // 购物车图标
		RelativeLayout rlCart = (RelativeLayout) viewHolder.findView(convertView, R.id.rlCart);

		ImageView productImg = (ImageView) viewHolder.findView(convertView, R.id.ivProductImage);// 商品图片缩略图
		TextView productNum = (TextView) viewHolder.findView(convertView, R.id.tvProductCode);// 商品规格
		TextView productName = (TextView) viewHolder.findView(convertView, R.id.tvProductName);// 商品名称
		TextView cuxiaoLabel = (TextView) viewHolder.findView(convertView, R.id.tvCuXiao);// 促销标签
		View pdImageView = viewHolder.findView(convertView, R.id.rlProductImage);
		TextView price = (TextView) viewHolder.findView(convertView, R.id.tvPrice);// 价格
		TextView num = (TextView) viewHolder.findView(convertView, R.id.tvStoreCount);// 库存标签

		View llCount = viewHolder.findView(convertView, R.id.llCount);// 销售布局
		TextView label = (TextView) viewHolder.findView(convertView, R.id.tvLabel); // 销售标签
		CountView countView = (CountView) viewHolder.findView(convertView, R.id.countView); // 销售数量

		View llCountJt = viewHolder.findView(convertView, R.id.llCountJT);// 销售布局
		LinearLayout llCountViewJt = (LinearLayout) viewHolder.findView(convertView, R.id.llCountViewJT);// 销售数量
		TextView labelJT = (TextView) viewHolder.findView(convertView, R.id.tvLabelJT); // 销售标签

		View llGift = viewHolder.findView(convertView, R.id.llGift);// 赠送布局
		View rlCountGift = viewHolder.findView(convertView, R.id.llCountGift);// 赠送布局
		TextView labelGift = (TextView) viewHolder.findView(convertView, R.id.tvLabelGift); // 赠送标签
		CountView countViewGift = (CountView) viewHolder.findView(convertView, R.id.countViewGift); // 赠送数量

		View llCountJtGift = viewHolder.findView(convertView, R.id.llCountJTGift);// 赠送布局
		LinearLayout llCountViewJtGift = (LinearLayout) viewHolder.findView(convertView, R.id.llCountViewJTGift);// 赠送数量
		TextView labelJtGift = (TextView) viewHolder.findView(convertView, R.id.tvLabelJTGift); // 赠送标签

		// The gift area appears only when stock is shown, which matches getSelectedItems dropping
		// gift entries in the other case.
		if (this.showStock) {
			llGift.setVisibility(View.VISIBLE);
		} else {
			llGift.setVisibility(View.GONE);
		}
		CheckBox checkBox = (CheckBox) viewHolder.findView(convertView, R.id.checkBox);
		// Listeners read the product and both entries from these tags when an event fires, so they
		// act on whichever product this row was last bound to.
		checkBox.setTag(product);
		rlCart.setTag(R.id.tag_key_sale, cache);
		rlCart.setTag(R.id.tag_key_gift, cacheGift);

		rlCart.setOnClickListener(new SelectToggleListener(this, checkBox));

		productName.setOnClickListener(new OpenDetailForResultListener(this, checkBox));

		productImg.setOnClickListener(new OpenDetailListener(this, checkBox));
		OfflineProductStore store = OfflineProductStore.getInstance(getContext());
		// Unit list for the product; null and empty are handled the same way below.
		List<OfflineProduct> units = store.getUnits(product.getId());

		// The per-unit layout replaces the single field. Otherwise the unit controls follow the
		// unit count: with none, label and picker are hidden; with one, only the label shows; with
		// several, the picker shows too.
		if (modifyPriceCanZero) {
			llCount.setVisibility(View.GONE);
			llCountJt.setVisibility(View.VISIBLE);
			rlCountGift.setVisibility(View.GONE);
			llCountJtGift.setVisibility(View.VISIBLE);
		} else {
			llCount.setVisibility(View.VISIBLE);
			llCountJt.setVisibility(View.GONE);
			rlCountGift.setVisibility(View.VISIBLE);
			llCountJtGift.setVisibility(View.GONE);
			if (units == null || units.size() == 0) {
				countView.setUnitLabelVisible(false);
				countView.setUnitButtonShown(false);
				countViewGift.setUnitLabelVisible(false);
				countViewGift.setUnitButtonShown(false);
			} else if (units.size() == 1) {
				// only one unit
				countView.setUnitLabelVisible(true);
				countView.setUnitButtonShown(false);
				countViewGift.setUnitLabelVisible(true);
				countViewGift.setUnitButtonShown(false);
			} else {
				countView.setUnitLabelVisible(true);
				countView.setUnitButtonShown(true);
				countViewGift.setUnitLabelVisible(true);
				countViewGift.setUnitButtonShown(true);
			}
		}
		label.setText(getSaleTabTitle());
		labelJT.setText(getSaleTabTitle());
		labelGift.setText(getGiftTabTitle());
		labelJtGift.setText(getGiftTabTitle());

		// In this class getPriceLabel returns an empty string, so the stock label stays hidden
		// unless a subclass returns text.
		if (StringUtils.isEmpty(getPriceLabel(product))) {
			num.setVisibility(View.GONE);
		} else {
			num.setVisibility(View.VISIBLE);
			num.setText(getPriceLabel(product));
		}
		productName.setText(ProductPriceHelper.buildProductLabelWithTags(getContext(), product, isPriceShown(), true));

		String productNumStr = product.nameSpec;
		if (StringUtils.isEmpty(productNumStr)) {
			productNum.setVisibility(View.GONE);
		} else {
			productNum.setVisibility(View.VISIBLE);
			productNum.setText(productNumStr);
		}

		// cache may be null here for an unselected product, and buildPriceText passes it on as is.
		price.setText(buildPriceText(product, cache));
		if (!isCountShown()) {
			price.setVisibility(View.GONE);
		}

		imgCart.setVisibility(View.VISIBLE);

		// When the product has neither a sale nor a gift entry it is unselected, and every count
		// area is hidden regardless of the mode set above; with only a gift entry the sale area is
		// hidden.
		if (cache == null && cacheGift == null) {
			imgCart.setImageResource(R.drawable.daily_checkbox_unchecked);
			llCount.setVisibility(View.GONE);
			llCountJt.setVisibility(View.GONE);
			rlCountGift.setVisibility(View.GONE);
			llCountJtGift.setVisibility(View.GONE);
		} else {
			imgCart.setImageResource(R.drawable.daily_checkbox_checked);
			if(cache != null){
				if(modifyPriceCanZero){
					llCountJt.setVisibility(View.VISIBLE);
					llCount.setVisibility(View.GONE);
					// Fields are recreated on every bind, so old ones must go first or a recycled
					// row would stack fields from earlier binds.
					llCountViewJt.removeAllViews(); // remove all view
					
					// Splits the stored count across the units in list order: every unit but the
					// last takes the whole multiples of its ratio, and the last takes what is
					// left. For example, 25 with ratios 12 then 1 gives 2 in the first field and
					// "1.0" in the last. A zero quotient leaves that field empty.
					double num2 = cache.getCount() == null ? 0 : cache.getCount();
					if(units != null && units.size() > 0){
						for (int i = 0; i < units.size(); i++) {
							OfflineProduct unit = units.get(i);
							CountView temp = new CountView(getContext());
							temp.setUnitButtonShown(false);
							temp.setUnitLabelVisible(true);
							temp.setUnit(unit);
							// set count value
							if(units.size() - 1 != i){
								// other
								int c = (int) (num2 / unit.getRatio());
								if(c > 0){
									num2 -= c * unit.getRatio();
									temp.setCount(c + "");
								}
							}else{
								temp.setCount(num2 > 0 ? num2 + "" : "");
							}
							// Each generated field gets its own count and focus listeners, bound
							// to this row's cart area and field container.
							temp.setDataListener(new DmsCpJtSaleCountListener(this, rlCart, llCountViewJt));
							temp.setOnFocusChangeListener(new DmsCpJtSaleFocusListener(this, temp, checkBox));
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							if (i != 0) {
								// Each field gets its own LayoutParams object, and its margins are
								// set before each addView. Only rows after the first get a top
								// margin.
								layoutParams.setMargins(0,StringUtils.dip2px(getContext(), 6),StringUtils.dip2px(getContext(), 6),0);
								llCountViewJt.addView(temp, layoutParams);
							}else {
								layoutParams.setMargins(0,0,StringUtils.dip2px(getContext(), 6),0);
								llCountViewJt.addView(temp, layoutParams);
							}
						}
					}
				}else{
					llCountJt.setVisibility(View.GONE);
					llCount.setVisibility(View.VISIBLE);
					// Single-field mode shows the entry's own unit and falls back to the product's
					// default unit.
					OfflineProduct lastUnit = store.getTopUnit(cache.getUnitId());
					if (lastUnit == null) {// 找不到时用商品的默认单位
						lastUnit = store.getDefaultUnit(cache.getProductId());
					}
					// 选择下单后需要刷新一下文本框内容
					countView.clearCount();
					countView.setUnit(lastUnit);

					// A null count shows an empty field instead of the text "null".
					if (cache.getCount() == null) {
						countView.setCount("");
					} else {
						countView.setCount(cache.getCount() + "");
					}
				}
			} else {
				// Only a gift entry exists, so the sale area is hidden and counts or fields left
				// over from a recycled row are cleared.
				llCount.setVisibility(View.GONE);
				llCountJt.setVisibility(View.GONE);
				countView.clearCount();
				llCountViewJt.removeAllViews();
			}

			if(cacheGift != null){
				if(modifyPriceCanZero){
					llCountJtGift.setVisibility(View.VISIBLE);
					rlCountGift.setVisibility(View.GONE);
					llCountViewJtGift.removeAllViews(); // remove all view

					// Same unit split as for the sale entry, applied to the gift count.
					double num2 = cacheGift.getCount() == null ? 0 : cacheGift.getCount();
					if(units != null && units.size() > 0){
						for (int i = 0; i < units.size(); i++) {
							OfflineProduct unit = units.get(i);
							CountView temp = new CountView(getContext());
							temp.setUnitButtonShown(false);
							temp.setUnitLabelVisible(true);
							temp.setUnit(unit);
							// set count value
							if(units.size() - 1 != i){
								// other
								int c = (int) (num2 / unit.getRatio());
								if(c > 0){
									num2 -= c * unit.getRatio();
									temp.setCount(c + "");
								}
							}else{
								temp.setCount(num2 > 0 ? num2 + "" : "");
							}
							temp.setDataListener(new DmsCpJtGiftCountListener(this, rlCart, llCountViewJtGift));
							temp.setOnFocusChangeListener(new DmsCpJtGiftFocusListener(this, temp, checkBox));
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							if (i != 0) {
								layoutParams.setMargins(0,StringUtils.dip2px(getContext(), 6),StringUtils.dip2px(getContext(), 6),0);
								llCountViewJtGift.addView(temp, layoutParams);
							}else {
								layoutParams.setMargins(0,0,StringUtils.dip2px(getContext(), 6),0);
								llCountViewJtGift.addView(temp, layoutParams);
							}
						}
					}
				}else{
					llCountJtGift.setVisibility(View.GONE);
					rlCountGift.setVisibility(View.VISIBLE);
					OfflineProduct lastUnit = store.getTopUnit(cacheGift.getUnitId());
					if (lastUnit == null) {// 找不到时用商品的默认单位
						lastUnit = store.getDefaultUnit(cacheGift.getProductId());
					}
					// 选择下单后需要刷新一下文本框内容
					countViewGift.clearCount();
					countViewGift.setUnit(lastUnit);

					if (cacheGift.getCount() == null) {
						countViewGift.setCount("");
					} else {
						countViewGift.setCount(cacheGift.getCount() + "");
					}
				}
			} else {
				// No gift entry: stale gift input from a recycled row is cleared.
				countViewGift.clearCount();
				llCountViewJtGift.removeAllViews();
			}
		}

		if (this.showImage) {
			pdImageView.setVisibility(View.VISIBLE);
			if (product.getPicUrls() != null && !"".equals(product.getPicUrls())) {
				// picUrls holds a comma-separated list; only the first entry is shown.
				String picUrls[] = product.getPicUrls().split(",");
				if (picUrls.length > 0) {
					String picUrl = picUrls[0];
					// Inserts "_small" before the last dot to request the thumbnail, for example
					// a.jpg becomes a_small.jpg. A URL with no dot keeps the full
					// picture.
					int dot = picUrl.lastIndexOf('.');
					StringBuffer sb = new StringBuffer(picUrl);
					if (dot >= 0) {
						sb.insert(dot, "_small");
					}
					String url = LoginConfig.getInstance().resolveUrl(getContext(), sb.toString());
					ImageLoader.getInstance(getContext()).loadImageOrFile(url).into(productImg);
				}
			} else {
				productImg.setImageResource(R.drawable.order_product_no_pic);
			}

			// isPriceLocked returns true in this class, so the promotion label depends only on
			// hasPromotionsV2.
			if (isPriceLocked() && JxcCacheManager.getInstance(getContext()).hasPromotionsV2(product.getId())) {
				cuxiaoLabel.setVisibility(View.VISIBLE);
			} else {
				cuxiaoLabel.setVisibility(View.GONE);
			}

		} else {
			pdImageView.setVisibility(View.GONE);
		}
		// The fixed fields get new listeners on every bind so that they point at this row's views
		// and tags.
		countView.setDataListener(new SalePriceListener(this, rlCart, checkBox, price));

		countView.setOnFocusChangeListener(new PriceFocusListener(this, countView, checkBox));
		countViewGift.setDataListener(new GiftCountListener(this, rlCart, checkBox));

		countViewGift.setOnFocusChangeListener(new GiftFocusListener(this, countViewGift, checkBox));

		return convertView;
	}

	public String getPriceLabel(Product product) {
		return "";
	}

	/**
	 * Builds "price：" plus the currency symbol, the price formatted to the configured decimals,
	 * and the unit suffix. When the price can be modified, the helper overloads are called with
	 * the extra false argument. item may be null for an unselected product.
	 */
	public String buildPriceText(Product product, CartItem item) {
		// 价格
		String priceText;
		if (canModifyPrice) {
			String price = ProductPriceHelper.formatNumberFixed(ProductPriceHelper.getItemPrice(item, product, false) + "", ProductPriceHelper.getPriceDecimalMaxLength(), true);
			String unit = ProductPriceHelper.getUnitSuffix(item, product, false);
			priceText = getContext().getString(R.string.price) + "：" + getContext().getString(R.string.currency_symbol) + price + unit;
		} else {
			String price = ProductPriceHelper.formatNumberFixed(ProductPriceHelper.getItemPrice(item, product) + "", ProductPriceHelper.getPriceDecimalMaxLength(), true);
			String unit = ProductPriceHelper.getUnitSuffix(item, product);
			priceText = getContext().getString(R.string.price) + "：" + getContext().getString(R.string.currency_symbol) + price + unit;
		}
		return priceText;
	}

	@Override
	public void setSelectedItems(List<CartItem> selectedItems) {
		if (selectedItems == getSelectedItems()) {
			return;
		}
		getSelectedItems().clear();
		if (selectedItems != null) {
			getSelectedItems().addAll(selectedItems);
		}
	}

	public boolean isMultiSelect() {
		return true;
	}

	public boolean isSelectAllowed() {
		return false;
	}

	public String getPriceTitle() {
		return ExmobiApp.getInstance().getString(R.string.price_2);
	}

	public boolean isOrderEnabled() {
		return OrderConfig.getInstance().isOrderEnabled();
	}

	public String getOrderTitle() {
		return ExmobiApp.getInstance().getString(R.string.order_pd);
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
	public boolean isCountCanZero() {
		return OrderPermission.getInstance().isCountCanZero();
	}

	public String getSaleTabTitle() {
		return getContext().getString(R.string.tab_xs_2);
	}

	public String getGiftTabTitle() {
		return getContext().getString(R.string.zengsong);
	}

	/**
	 * "3" is returned when stock is shown, otherwise "default".
	 */
	public String getCountMode() {
		return showStock ? "3" : "default";
	}

	@Override
	public Class<?> getDetailActivity() {
		return ProductDetailActivityNewForDMS.class;
	}

	public boolean isHistoryShown() {
		return false;
	}

	public boolean isLimitPrice() {
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		if (this.selectionListener != null) {
			int selectedRewardCount = 0;
			for (CartItem m : getSelectedItems()) {
				if (m.getGift() == null || !m.getGift()) {
					selectedRewardCount++;
				}
			}
			this.selectionListener.onSelectedCountChanged(selectedRewardCount);
		}
		super.notifyDataSetChanged();
	}

	public boolean isPriceShown() {
		return true;
	}

	public boolean isCountShown() {
		return true;
	}

	@Override
	public List<CartItem> getSelectedItems() {
		if (!isShowStock()) {
			List<CartItem> removeItems = new ArrayList<CartItem>();
			for (CartItem item : super.getSelectedItems()) {
				if( item.getGift()!=null && item.getGift()){
					removeItems.add(item);
				}
			}
			
			super.getSelectedItems().removeAll(removeItems);
			removeItems.clear();
		}
		return super.getSelectedItems();
	}

	@Override
	public boolean isPriceLocked() {
		return true;
	}

}
