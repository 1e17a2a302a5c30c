/*
 * Binds a list of ProductInfo rows for choosing return goods and holds the cart of CartItem
 * objects that these rows edit. bindView looks each row up in the offline product store and tags
 * its views with the unit, the product, the row info and the cart item. It then attaches listener
 * objects from this package that read those tags back: clicks toggle the cart or open the detail
 * screen, and count editors write counts into cart items and redraw amounts through showAmount. A
 * row in the cart shows either one count view or, when isJT is set, one count view per unit. Each
 * notifyDataSetChanged also reports the cart size to the registered listener.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.wellavan.lightapp.product.ProductDetailActivityNewForReturnGoods;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnProductSelectListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.view.CountView;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectAdapter extends BaseListAdapter {

	/**
	 * The list is held as given, not copied, and getCount, getItem and bindView index it directly.
	 */
	protected List<ProductInfo> items;

	protected OnProductSelectListener countChangeListener;

	protected boolean showCheckBox = true;

	protected boolean showHistory = false;

	/**
	 * Selects one count view per unit (true) or the single count view (false) for rows in the
	 * cart; the value is also passed on to the detail screen.
	 */
	protected boolean isJT = true;

	/**
	 * Passed unchanged to the detail screen by SelectProductListener.
	 */
	protected String cmId="";
	
	/**
	 * setCartItems copies into this list, while getCartItems returns the list itself, so the
	 * listeners change the cart through it.
	 */
	private List<CartItem> cartItems = new ArrayList<CartItem>();
	
	/**
	 * Shared by the focus listeners of every row: a watcher is added when a count field gains
	 * focus, and the list is cleared when a field loses focus.
	 */
	List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();

	public ProductSelectAdapter(Context context, List<ProductInfo> items) {
		super(context);
		this.items = items;
	}

	/**
	 * Linear search by product id that returns the first match, or null when nothing matches.
	 */
	public CartItem findCartItem(String productId) {
		if (getCartItems() != null) {
			for (int i = 0; i < getCartItems().size(); i++) {
				if (getCartItems().get(i).getProductId().equals(productId)) {
					return getCartItems().get(i);
				}
			}
		}
		return null;
	}

	public ProductInfo getProductAt(int index) {
		return items.get(index);
	}

	public void setCountChangeListener(OnProductSelectListener countChangeListener) {
		this.countChangeListener = countChangeListener;
	}

	/**
	 * The amount is price times count. The cart item's price falls back to the product's price,
	 * and then to 0, when it is not numeric. For example, price 2.5 and count 4 show 10, formatted
	 * with the amount decimal length.
	 */
	final void showAmount(TextView tvRgAmount, CartItem item, Product product) {
		double amount=StringUtils.toDoubleOrDefault(item.getPrice(), StringUtils.toDoubleOrDefault(product.getPrice(), 0))*StringUtils.toDoubleOrDefault(item.getCount(), 0);
		tvRgAmount
		.setText(getContext().getString(R.string.amount)
				+ ":¥"
				+ ProductPriceHelper.formatNumberFixed(amount + "",
						ProductPriceHelper.getAmountDecimalMaxLength(), true));
	}

	@Override
	public int getLayoutId() {
		return R.layout.rg_product_select_lv_item;
	}

	@Override
	public View bindView(int pos, View convertView, ViewGroup parent,
			ViewHolder holder) {
		// The row may be a recycled view, so its tags, texts, visibility and listeners are set
		// anew on each call.
		final ProductInfo item = items.get(pos);
		final Product product=OfflineProductStore.getInstance(getContext())
				.getProductById(item.getCode());
		if(product==null){
			return null;
		}
		final OfflineProduct defaultUnit = OfflineProductStore.getInstance(
				getContext()).getTopUnit(item.getSpec());
		// Null means the product is not in the cart, and that decides between the expanded and the
		// collapsed row below.
		final CartItem cartItem = findCartItem(item.getProductId());

		final ImageView ivCart = (ImageView) holder.findView(convertView,
				R.id.ivCart);
		final RelativeLayout rlCart = (RelativeLayout) holder.findView(
				convertView, R.id.rlCart);
		final ImageView ivProductImage = (ImageView) holder.findView(
				convertView, R.id.ivProductImage);
		final TextView tvProductCode = (TextView) holder.findView(convertView,
				R.id.tvProductCode);
		final TextView tvProductName = (TextView) holder.findView(convertView,
				R.id.tvProductName);
		final TextView tvPrice = (TextView) holder.findView(convertView,
				R.id.tvPrice);
		
		final View llCount =  holder.findView(convertView,
				R.id.llCount);
		final TextView tvLabel = (TextView) holder.findView(convertView,
				R.id.tvLabel);
		final CountView countView = (CountView) holder.findView(convertView,
				R.id.countView);
		
		final View llCountJT =  holder.findView(convertView,
				R.id.llCountJT);
		final LinearLayout llCountViewJT = (LinearLayout) holder.findView(convertView,
				R.id.llCountViewJT);
		final TextView tvLabelJT = (TextView) holder.findView(convertView,
				R.id.tvLabelJT);
		
		final View llAmount = holder.findView(convertView, R.id.ll_amount);
		final TextView tvRgPrice = (TextView) holder.findView(convertView,
				R.id.rg_price);
		final TextView tvRgAmount = (TextView) holder.findView(convertView,
				R.id.rg_Amount);

		final CheckBox checkBox = (CheckBox) holder.findView(convertView,
				R.id.checkBox);

		// The listener classes recover row data only through these tags, so the tags must be set
		// before any listener can run. rlCart carries null when the product is not in the cart.
		tvProductName.setTag(defaultUnit);
		tvProductCode.setTag(product);
		checkBox.setTag(item);
		rlCart.setTag(cartItem);
		rlCart.setOnClickListener(new AddToCartListener(this, tvProductName, checkBox));

		// Clicks on the rest of the row open the detail screen, while the cart area keeps its own
		// listener set above.
		convertView.setOnClickListener(new SelectProductListener(this, checkBox, tvProductName));

		List<OfflineProduct> units = OfflineProductStore.getInstance(getContext()).getUnits(item.getCode());

		if(isJT){
			llCount.setVisibility(View.GONE);
			llCountJT.setVisibility(View.VISIBLE);
		}else{
			llCount.setVisibility(View.VISIBLE);
			llCountJT.setVisibility(View.GONE);
			if(units==null||units.size()==0){
				countView.setUnitLabelVisible(false);
				countView.setUnitButtonShown(false);
			}else{
				if(units.size()==1){
					countView.setUnitLabelVisible(true);
					countView.setUnitButtonShown(false);
				}else{
					countView.setUnitLabelVisible(true);
					countView.setUnitButtonShown(true);
				}
			}
			countView.setUnitLabelVisible(true);
			countView.setUnitButtonShown(false);
		}
		
		

		tvProductName.setText(ProductPriceHelper.buildItemLabel(getContext(),
				item, true, true));

		final String nameSpec = product.nameSpec;
		if (StringUtils.isBlank(nameSpec)) {
			tvProductCode.setVisibility(View.GONE);
		} else {
			tvProductCode.setText(nameSpec);
			tvProductCode.setVisibility(View.VISIBLE);
		}
		tvPrice.setText(getContext().getString(R.string.price)+"："+"¥"
				+ ProductPriceHelper.formatNumberFixed(item.getPrice() + "",
						ProductPriceHelper.getPriceDecimalMaxLength(), true)+(defaultUnit == null ? "" : "/" + defaultUnit.getUnitName()));
		// Cleared first because a recycled row may still show an earlier amount.
		tvRgAmount.setText("");
		ivCart.setVisibility(View.VISIBLE);

		if (cartItem != null) {
			tvRgPrice.setText(getContext().getString(R.string.label_rg_10)
					+ "¥"
					+ ProductPriceHelper
							.formatNumberFixed(
									StringUtils.toDoubleOrDefault(
											cartItem.getPrice(), 0)
											+ "",
									ProductPriceHelper
											.getPriceDecimalMaxLength(), true)
					+ (StringUtils.isBlank(cartItem.getUnitName()) ? ""
							: "/" + cartItem.getUnitName()));
			ivCart.setImageResource(R.drawable.daily_checkbox_checked);
			
			if(isJT){
				llCountJT.setVisibility(View.VISIBLE);
				llCount.setVisibility(View.GONE);
				// Count views left by an earlier binding of a recycled row are removed before the
				// unit views are rebuilt.
				llCountViewJT.removeAllViews();
				double count = cartItem.getCount() == null ? 0 : cartItem
						.getCount();
				if (units != null && units.size() > 0) {
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					for (int u=0; u<units.size(); u++) {
						final OfflineProduct offlineProduct= units.get(u);
						CountView cv=new CountView(getContext());
						cv.setUnitButtonShown(false);
						cv.setUnitLabelVisible(true);
						cv.setUnit(offlineProduct);
						// split the total count over the units, the last unit takes the rest
						if(units.size()-1==u){
							cv.setCount(count>0?("" + count):"");
						}else{
							// Takes whole units of this ratio from what is left. For example, with
							// count 29 and ratios 12 then 1, the first view gets 2 and the last
							// gets 5.0. A view whose share is 0 is given no count.
							int moreCount=(int)(count/offlineProduct.getRatio());
							if(moreCount>0){
								count-=moreCount*offlineProduct.getRatio();
								cv.setCount(""+moreCount);
							}
						}
						// The listeners get the row's cart layout, code view, unit layout and
						// amount view, so any change re-sums all unit views into the cart item.
						cv.setDataListener(new MultiCountDataListener(this, rlCart, tvProductCode, llCountViewJT, tvRgAmount));
						cv.setOnFocusChangeListener(new MultiCountFocusListener(this, cv, tvProductCode));
						if(u==0){
							lp.setMargins(0, 0, StringUtils.dpToPx(getContext(),6), 0);
							llCountViewJT.addView(cv,lp);
						}else{
							lp.setMargins(0, StringUtils.dpToPx(getContext(),6), StringUtils.dpToPx(getContext(),6), 0);
							llCountViewJT.addView(cv,lp);
						}
					}
				}
			}else{
				llCountJT.setVisibility(View.GONE);
				llCount.setVisibility(View.VISIBLE);
				// The unit stored on the cart item is looked up first, and if it is not found the
				// product's default unit is shown.
				OfflineProduct orderedUnit=OfflineProductStore.getInstance(getContext()).getTopUnit(cartItem.getUnitId());
				countView.setUnit(orderedUnit == null ? OfflineProductStore
						.getInstance(getContext()).getDefaultUnit(
								cartItem.getProductCode()) : orderedUnit);
				if (cartItem.getCount() == null) {
					countView.setCount("");
				} else {
					 countView.setCount("" + cartItem.getCount());
				}
			}

			
			// Without a count, the amount text stays empty.
			if(cartItem.getCount() != null){
				showAmount(tvRgAmount, cartItem, product);
			}
			else{
				tvRgAmount.setText("");
			}
			
			llAmount.setVisibility(View.VISIBLE);
			
		} else {
			// Rows outside the cart hide both count layouts and the amount, whatever the isJT
			// check above set.
			ivCart.setImageResource(R.drawable.daily_checkbox_unchecked);
			llCount.setVisibility(View.GONE);
			llCountJT.setVisibility(View.GONE);
			llAmount.setVisibility(View.GONE);
		}
		
		ivProductImage.setVisibility(View.VISIBLE);
		// The first comma-separated URL is used, with "_small" inserted before its last dot. If
		// that URL has no dot, "_small" is put at its end.
		if (product.getImageUrls()!=null && !"".equals(product.getImageUrls())) {
			String[] picUrls=product.getImageUrls().split(",");
			if (picUrls.length > 0) {
				String temp=picUrls[0];
				int dotIndex=temp.lastIndexOf('.');
				// For example, "a/b.jpg" becomes "a/b_small.jpg" and "a/b" becomes "a/b_small".
				if (dotIndex < 0) dotIndex=temp.length();
				StringBuffer sb=new StringBuffer(temp);
				sb.insert(dotIndex, "_small");
				String url=LoginConfig.getInstance().resolveUrl(getContext(), sb.toString());
				ImageLoader.getInstance(
						getContext()).loadImageOrFile(
						url)
						.into(ivProductImage);
			}
		}else{
			ivProductImage.setImageResource(R.drawable.order_product_no_pic);
		}
		// The single count listeners are attached on every bind, also in the isJT layout where the
		// single view is hidden.
		countView.setDataListener(new SingleCountDataListener(this, rlCart, tvProductCode, tvRgAmount));
		countView.setOnFocusChangeListener(new SingleCountFocusListener(this, countView, tvProductCode));
		
		return convertView;
	}

	/**
	 * Copies the given items into the adapter's own list; null leaves the cart empty.
	 */
	public void setCartItems(List<CartItem> cartItems) {
		this.cartItems.clear();
		if (cartItems != null) {
			this.cartItems.addAll(cartItems);
		}
	}
	
	public void setIsJT(boolean isJT){
		this.isJT = isJT;
	}
	
	/**
	 * Removes only the first item with this product id.
	 */
	public void removeCartItem(String productId) {
		if (getCartItems() != null) {
			for (int i = 0; i < getCartItems().size(); i++) {
				if (getCartItems().get(i).getProductId().equals(productId)) {
					getCartItems().remove(i);
					break;
				}
			}
		}
	}

	public List<CartItem> getCartItems() {
		return this.cartItems;
	}
	
	public Class<?> getDetailActivity(){
		return ProductDetailActivityNewForReturnGoods.class;
	}

	/**
	 * 获得列表项个数
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获得列表项对象
	 */
	@Override
	public Object getItem(int index) {
		return getProductAt(index);
	}

	/**
	 * 获得列表项ID
	 */
	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * 通知列表内容发生变化
	 */
	@Override
	public void notifyDataSetChanged() {
		// The cart size is reported before the list redraws, so the listener sees the size after
		// any add or remove.
		if (countChangeListener != null) {
			countChangeListener.onIndexChanged(getCartItems().size());
		}
		super.notifyDataSetChanged();
	}



}
