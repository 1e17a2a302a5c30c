/*
 * Binds product rows for an order-entry list and reports selection changes. Each row's CheckBox
 * carries the Product, and the cart area carries the cached CartItem, or null when the product is
 * not selected; the listener classes created in bindView read those tags when they fire. When
 * showStock is set, a selected row shows one CountView per unit of the product, with the cached
 * count split across them; otherwise it shows a single CountView in the item's unit. Several
 * methods return fixed answers that the detail intent and row rendering read.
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
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.product.ProductDetailActivityNewForDMS;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

import java.util.ArrayList;
import java.util.List;

public class OrderProductAdapter extends BaseDmsProductAdapter {
	
	/**
	 * Watchers added by OrderProductJtFocusListener while a count field has focus; only the first is
	 * removed on focus loss, then the list is emptied.
	 */
	List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();
	
	public OrderProductAdapter(Context context, List<Product> products) {
		super(context, products);
	}
	
	/** Whether a product with promotions gets the promotion badge; on unless a screen turns it off. */
	private boolean showPromotion = true;

	public boolean isShowPromotion() {
		return showPromotion;
	}

	public void setShowPromotion(boolean showPromotion) {
		this.showPromotion = showPromotion;
	}

	public boolean isShowHistory() {
		return false;
	}
	
	public boolean isProductModifyPriceCanZero() {
		return true;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.select_pd_item_dms_cg_order;
	}
	
	@Override
	public int getCount() {
		return this.products.size();
	}
	
	@Override
	public Object getItem(int index) {
		return this.products.get(index);
	}
	
	@Override
	public long getItemId(int index) {
		return index;
	}
	
	public String getTitleName() {
		return ExmobiApp.getInstance().getString(R.string.order_pd);
	}
	
	public String getPriceName() {
		return ExmobiApp.getInstance().getString(R.string.price);
	}
	
	/**
	 * 调用详情是否要处理是否关联库存商品
	 */
	public boolean isRelInventory() {
		return PurchaseConfig.getInstance().isOrderStatusEnabled();
	}
	
	@Override
	public Class<?> getDetailActivity() {
		return ProductDetailActivityNewForDMS.class;
	}
	
	@Override
	public boolean isCountZeroAllowed() {
		// Zero counts need both the canCountZero flag and the purchase config's other-order
		// setting.
		return canCountZero && PurchaseConfig.getInstance().isOtherOrderEnabled();
	};
	
	/**
	 * 商品数量是否可以为0
	 */
	public boolean isProductCountCanZero() {
		return false;
	}
	
	/**
	 * An empty text hides the stock view in bindView, so rows from this adapter show no stock
	 * count.
	 */
	public String getStoreCountText(Product product) {
		return "";
	}
	
	public String getLabelStoreText() {
	    return getContext().getString(R.string.label_store_5);
	}
	
	/**
	 * With price modification locked, the price and unit suffix come from the helper overloads
	 * that take false; otherwise they come from the two-argument ones. Either way the price is
	 * padded to the configured price decimals and shown as the price label, currency symbol, price
	 * and suffix.
	 */
	public String getPriceText(Product product, CartItem item) {
		if (modifyPriceLocked) {
			String price = ProductPriceHelper.formatNumberFixed("" + ProductPriceHelper.getItemPrice(item, product, false),
							ProductPriceHelper.getPriceDecimalMaxLength(), true);
			String suffix = ProductPriceHelper.getUnitSuffix(item, product, false);
			return getContext().getString(R.string.price) + "：" + getContext().getString(R.string.currency_symbol) + price + suffix;
		} else {
			String price = ProductPriceHelper.formatNumberFixed("" + ProductPriceHelper.getItemPrice(item, product),
							ProductPriceHelper.getPriceDecimalMaxLength(), true);
			String suffix =ProductPriceHelper.getUnitSuffix(item, product);
			return getContext().getString(R.string.price) + "：" + getContext().getString(R.string.currency_symbol) + price + suffix;
		}
	}
	
	// 绑定列表项：数量输入、价格、图片及促销标记
	@Override
	public View bindView(int position, View view, ViewGroup parent, BaseListAdapter.ViewHolder holder) {
		
		Product product = products.get(position);
		// Null when the product is not in the cart; this decides the checked icon and whether any
		// count field shows.
		CartItem item = getCache(product.getId());
		
		final ImageView ivCart = (ImageView) holder.findView(view, R.id.ivCart);
		final RelativeLayout rlCart = (RelativeLayout) holder.findView(view, R.id.rlCart);
		final ImageView ivPic = (ImageView) holder.findView(view, R.id.ivProductImage);
		TextView pdCode = (TextView) holder.findView(view, R.id.tvProductCode);
		TextView pdName = (TextView) holder.findView(view, R.id.tvProductName);
		TextView cuXiaoLabel = (TextView) holder.findView(view, R.id.tvCuXiao);
		View rlProductImage = holder.findView(view, R.id.rlProductImage);
		TextView price = (TextView) holder.findView(view, R.id.tvPrice);
		TextView store = (TextView) holder.findView(view, R.id.tvStoreCount);
		View llCount = holder.findView(view, R.id.llCount);
		TextView tvLabel = (TextView) holder.findView(view, R.id.tvLabel);
		CountView countView = (CountView) holder.findView(view, R.id.countView);
		
		//jt -start
		View llCountJT = holder.findView(view, R.id.llCountJT);
		LinearLayout llCountViewJT = (LinearLayout) holder.findView(view, R.id.llCountViewJT);
		TextView tvLabelJT = (TextView) holder.findView(view, R.id.tvLabelJT);
		//jt -end
		
		CheckBox checkBox = (CheckBox) holder.findView(view, R.id.checkBox);
		
		// The listeners created below receive these views rather than their values, and read the
		// product and cart item from the tags when they fire.
		checkBox.setTag(product);
		rlCart.setTag(item);
		
		rlCart.setOnClickListener(new CartAddClickListener(this, checkBox));
		
		pdName.setOnClickListener(new DetailOpenClickListener(this, checkBox));
		
		ivPic.setOnClickListener(new FullViewClickListener(this, checkBox));
		
		final List<OfflineProduct> units = OfflineProductStore.getInstance(this.getContext()).getUnits(product.getId());
		if(showStock){
			llCount.setVisibility(View.GONE);
			llCountJT.setVisibility(View.VISIBLE);
		}else{
			llCount.setVisibility(View.VISIBLE);
			llCountJT.setVisibility(View.GONE);
			// No units hide both the unit label and the unit button, one unit shows the label
			// only, and two or more units show both.
			if (units == null || units.size() == 0) {
				countView.setUnitLabelVisible(false);
				countView.setUnitButtonShown(false);
			} else {
				if (units.size() == 1) {
					countView.setUnitLabelVisible(true);
					countView.setUnitButtonShown(false);
				} else {
					countView.setUnitLabelVisible(true);
					countView.setUnitButtonShown(true);
				}
			}
		}
		
		tvLabel.setText(getLabelStoreText());
		tvLabelJT.setText(getLabelStoreText());
		if (StringUtils.isEmpty(getStoreCountText(product))) {
			store.setVisibility(View.GONE);
		} else {
			store.setVisibility(View.VISIBLE);
			store.setText(getStoreCountText(product));
		}
		
		pdName.setText(ProductPriceHelper.buildProductLabelWithTags(
				getContext(), product, true, true));
		
		String code = product.nameSpec;
		if (!StringUtils.isEmpty(code)) {
			pdCode.setVisibility(View.VISIBLE);
			pdCode.setText(code);
		} else {
			pdCode.setVisibility(View.GONE);
		}
		
		//显示价格
		price.setText(getPriceText(product, item));
		// The price text is always filled in, but the view is hidden when the purchase config
		// turns price display off.
		if(!PurchaseConfig.getInstance().isPriceVisible()){
			price.setVisibility(View.GONE);
		}
		
		ivCart.setVisibility(View.VISIBLE);
		
		if (item != null) {
			ivCart.setImageResource(R.drawable.daily_checkbox_checked);
			if(showStock){
				llCountJT.setVisibility(View.VISIBLE);
				llCount.setVisibility(View.GONE);
				
				//jt处理
				llCountViewJT.removeAllViews();
				// A null count is treated as 0, which leaves every unit field unset apart from an
				// empty last field.
				double countDouble = item.getCount() == null ? 0 : item.getCount().doubleValue();
				if (units != null && units.size() > 0) {
					for (int i = 0; i < units.size(); i++) {
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						OfflineProduct tmp = units.get(i);
						
						CountView cv = new CountView(getContext());
						cv.setUnitButtonShown(false);
						cv.setUnitLabelVisible(true);
						cv.setUnit(tmp);
						// The cached count is split greedily from the first unit. Each earlier
						// unit gets the whole number of its ratio that fits, and the rest carries
						// on to the last unit, which shows the remainder as a decimal string. For
						// ratios 12 then 1 and a count of 30, the first field gets 2 and the last
						// gets 6.0.
						if(units.size() - 1 == i){
							cv.setCount(countDouble > 0? ("" + countDouble) : "");
						} else {
							int count = (int) (countDouble / tmp.getRatio());
							// A unit whose share is 0 gets no count set, so its field keeps the
							// new CountView's default.
							if (count > 0) {
								countDouble = countDouble - (count * tmp.getRatio());
								cv.setCount("" + count);
							}
						}
						
						// The count listener re-totals every CountView in llCountViewJT;
						// removeAllViews above keeps fields from earlier binds out of that total.
						cv.setDataListener(new OrderProductJtCountListener(this, rlCart, llCountViewJT));
						cv.setOnFocusChangeListener(new OrderProductJtFocusListener(this, cv, checkBox));
						
						// Only the first field has no top margin; every field gets a right margin
						// of 6dp.
						if (i != 0) {
							lp.setMargins(0, StringUtils.dp2px(getContext(), 6), StringUtils.dp2px(getContext(), 6), 0);
							llCountViewJT.addView(cv, lp);
						} else {
							lp.setMargins(0, 0, StringUtils.dp2px(getContext(), 6), 0);
							llCountViewJT.addView(cv, lp);
						}
					}
				}
			}else{
				llCountJT.setVisibility(View.GONE);
				llCount.setVisibility(View.VISIBLE);
				// When the item's unit id has no matching unit, the product's default unit is
				// shown instead.
				OfflineProduct topUnit = OfflineProductStore.getInstance(this.getContext()).getTopUnit(item.getUnitId());
				if (topUnit == null) {
					topUnit = OfflineProductStore.getInstance(this.getContext()).getDefaultUnit(item.getProductId());
				}
				
				// Cleared before the unit and count are set, so a recycled view does not keep
				// another product's count.
				countView.clearCount();
				countView.setUnit(topUnit);
				if (item.getCount() == null) {
					countView.setCount("");
				} else {
					countView.setCount("" + item.getCount().doubleValue());
				}
			}
		} else {
			ivCart.setImageResource(R.drawable.daily_checkbox_unchecked);
			//jt处理
			llCount.setVisibility(View.GONE);
			llCountJT.setVisibility(View.GONE);		
		}
		
		if (showImage) {
			rlProductImage.setVisibility(View.VISIBLE);
			// Only the first comma-separated URL is used, with _small inserted before its
			// extension when the last dot comes after the last slash: img/a.jpg,img/b.jpg becomes
			// img/a_small.jpg, while dir.v/pic is left unchanged. The result is resolved through
			// LoginConfig before loading.
			String picUrl = product.getPicUrls();
			if (picUrl != null && !"".equals(picUrl)) {
				// A value made only of commas splits to an empty array, in which case no image is
				// loaded or reset.
				if (picUrl.split(",").length > 0) {
					picUrl = picUrl.split(",")[0];
					int dotIndex = picUrl.lastIndexOf('.');
					StringBuffer sb = new StringBuffer(picUrl);
					if (dotIndex > picUrl.lastIndexOf('/')) {
						sb.insert(dotIndex, "_small");
					}
					picUrl = LoginConfig.getInstance().resolveUrl(this.getContext(), sb.toString());
					ImageLoader.getInstance(this.getContext()).loadImageOrFile(picUrl).into(ivPic);
				}
			} else {
				ivPic.setImageResource(R.drawable.order_product_no_pic);
			}
			// The promotion badge is updated only when images are shown.
			if (isShowPromotion() && JxcCacheManager.getInstance(this.getContext()).hasPromotionsV2(product.getId())) {
				cuXiaoLabel.setVisibility(View.VISIBLE);
			} else {
				cuXiaoLabel.setVisibility(View.GONE);
			}
		} else {
			rlProductImage.setVisibility(View.GONE);
		}
		
		// These listeners are attached to the single CountView on every bind, whether or not it is
		// visible.
		countView.setDataListener(new SaleCountListener(this, rlCart, checkBox, price));
		countView.setOnFocusChangeListener(new SaleFocusListener(this, countView, checkBox));
		
		return view;
	}
	
	 public boolean isLimitPrice(){
	    	return true;
	 }
	 
	@Override
	public void notifyDataSetChanged() {
		if(selectionListener != null){
			// The listener gets the selected count before the list repaints, so each cart toggle
			// that calls this reports the new total.
			selectionListener.onSelectionChanged(this.getSelectedItems().size());
		}
		super.notifyDataSetChanged();
	}
	
}
