/*
 * Shows the cart rows of one document in a list and validates them before the document is saved.
 * getView binds each CartItem to a recycled ViewHolder and looks up the product or promotion in
 * the offline stores to get its name, price and status. DeleteClickListener and
 * ModifyClickListener read the bound item back from the delete icon's tag. checkCart walks the
 * rows in order and stops at the first blocking problem. It then checks the document total and,
 * when inventory is linked, the stock of each product across plain and promotion rows. Subclasses
 * change the rules by overriding the small boolean and label hooks, which both the checks and the
 * detail screen extras read.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.product.ProductDetailActivityNew;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.util.List;

/**
 * 
 * 购物车adapter
 * 
 * 
 */
public class CartAdapter extends BaseAdapter {
	/**
	 * The caller's list object is kept, not copied, so clearAll empties the caller's list too, and
	 * changes made outside need notifyDataSetChanged to show.
	 */
	private List<CartItem> items;
	Context context;
	boolean isJt;
	/**
	 * Id of the document whose cached rows the total and stock checks load, and whose cached
	 * customer ModifyClickListener sends to the detail screen.
	 */
	String cmId;
	OnItemListener listener;
	
	public CartAdapter(Context context, List<CartItem> items, boolean isJt, String cmdId) {
		this.context = context;
		this.items = items;
		this.isJt = isJt;
		this.cmId = cmdId;
	}
	
	/** Empties the list (the cart has no customer any more). */
	public void clearAll() {
		items.clear();
		notifyDataSetChanged();
	}

	public CartItem getCartItem(int position) {
		return items.get(position);
	}	
	
	/**
	 * Checks rows in list order and breaks at the first blocking problem, so the text names only
	 * that row. When allowZero is true, a zero count on a plain row passes. If the row pass leaves
	 * checked true, the total amount and then stock are checked. A minimum-number or stock problem
	 * keeps checked true but sets the text, so the caller gets a warning rather than a block.
	 */
	public ListState checkCart(boolean allowZero) {
		ListState state = new ListState();
		for (int i = 0; i < items.size(); i++) {
			CartItem item = items.get(i);
			String productName = "";
			// A promotion row blocks the cart when its promotion is missing from the cache or
			// outside its validity; a missing promotion gives the message an empty name.
			if (item.isPromotion() != null && item.isPromotion() == true) {
				ProductValidity pv = JxcCacheManager.getInstance(context).loadPromotion(item.getPdId());
				if (pv != null && pv.isWithinValidity()) {
					productName = pv.getName();
				} else {
					state.checked = false;
					state.text = String.format(context.getString(R.string.has_invaild_cxz_in_cart),
							pv != null ? pv.getName() : "");
					break;
				}
			} else {
				Product product = OfflineProductStore.getInstance(context).getProductById(item.getPdId());
				// A product missing from the offline store, or with status "0", blocks the cart.
				if (product == null || "0".equals(product.status)) {
					state.checked = false;
					state.text = context.getString(R.string.has_delete_pd_in_cart);
					break;
				}
				productName = product.getName();

				OfflineProduct unit = OfflineProductStore.getInstance(context)
						.getTopUnit(item.getUnitId());
				double ratio = unit == null ? 1d : StringUtils.toDouble(unit.getRatio(), 1d);
				double topCount = StringUtils.toDouble(item.getPrice(), 0d) / ratio;
				// Gift rows skip this warning; it sets the text without clearing checked, and a
				// later blocking row overwrites the text.
				if ((item.isGift() == null || item.isGift() == false) && isStockCheckOn()
						&& (topCount < StringUtils.toDouble(product.getMinNum(), 0d))) {
					state.checked = true;
					state.text = productName
							+ ExmobiApp.getInstance().getString(R.string.num_check_tips_19);
				}
			}
			// These limits apply to plain and promotion rows alike; a count or price that fails to
			// parse is read as 0.
			if (StringUtils.toDouble(item.getCount(), 0d) > ProductPriceHelper.getMaxQuantity()) {
				state.checked = false;
				state.text = productName
						+ ExmobiApp.getInstance().getString(R.string.num_check_tips_14)
						+ ProductPriceHelper.getMaxQuantity() + item.getUnitName();
				break;
			}

			if (StringUtils.toDouble(item.getPrice(), 0d) > ProductPriceHelper.getMaxPrice()) {
				state.checked = false;
				state.text = productName
						+ ExmobiApp.getInstance().getString(R.string.num_check_tips_15)
						+ ProductPriceHelper.getMaxPrice();
				break;
			}

			if (!isProductCountCanLessThanZero()
					&& StringUtils.toDouble(item.getCount(), 0d) < 0) {
				state.checked = false;
				state.text = productName
						+ ExmobiApp.getInstance().getString(R.string.num_check_tips_16)
						+ item.getUnitName();
				break;
			}

			// A zero count always blocks a promotion row; for a plain row it blocks only when
			// isProductCountCanZero is false and allowZero is false.
			if (StringUtils.toDouble(item.getCount(), 0d) == 0) {
				if (item.isPromotion() != null && item.isPromotion() == true) {
					state.checked = false;
					state.text = productName
							+ ExmobiApp.getInstance().getString(R.string.num_check_tips_17)
							+ item.getUnitName();
					break;
				} else if (!isProductCountCanZero()) {
					if (!allowZero) {
						state.checked = false;
						state.text = productName
								+ ExmobiApp.getInstance().getString(R.string.num_check_tips_17)
								+ item.getUnitName();
						break;
					}
				}
			}

			if (StringUtils.toDouble(item.getPrice(), 0d) < 0) {
				state.checked = false;
				state.text = productName
						+ ExmobiApp.getInstance().getString(R.string.num_check_tips_18);
				break;
			}

		}

		// Visibility is cleared only here, so a row warning with checked still true stays visible.
		if (TextUtils.isEmpty(state.text)) {
			state.visible = false;
		}

		// 单据校验
		if (state.checked) {
			// The total comes from the cached rows of cmId, not from the list shown, and is
			// compared with the maximum document amount.
			double ttAmount = ProductPriceHelper.calculateTotalAmount(cmId);
			if (ttAmount > ProductPriceHelper.getMaxAmount()) {
				state.checked = false;
				state.visible = true;
				state.text = String.format(
						ExmobiApp.getInstance().getString(R.string.num_check_tips_27),
						ProductPriceHelper.getMaxAmount() + "");
			} else if (isRelInventory()) {
				// mItems holds the flagged cached rows whose promotion contents are added to each
				// product's demand; the local items list, loaded from the cache, hides the field
				// of the same name in this block.
				List<CartItem> mItems = JxcCacheManager.getInstance(context)
						.loadFlaggedPdCaches(cmId);
				List<CartItem> items = JxcCacheManager.getInstance(context).loadPdCaches(cmId);
				// For each product, demand in base units is the sum of plain rows (count times
				// unit ratio) and promotion contents (detail count times promotion row count times
				// ratio), compared with the product's stock. Example: 2 boxes at ratio 12 give 24,
				// plus a detail of 3 pieces at ratio 1 in a promotion row of count 2 gives 6; a
				// demand of 30 against stock 25 sets the warning. The labelled break stops at the
				// first product over stock.
				out: for (CartItem pc : items) {
					if (pc.isPromotion() != null && pc.isPromotion() == true) {
						// 促销组合
						List<ProductCacheDetail> pv = JxcCacheManager.getInstance(context)
								.loadPromotionItems(pc.getPdId());
						if (pv != null) {
							for (ProductCacheDetail detail : pv) {
								Product pd = OfflineProductStore.getInstance(context)
										.getProductById(detail.getProductId());
								// Demand of one product contained in this promotion, summed over
								// plain rows and all flagged promotion rows.
								double dCount = 0;
								for (CartItem pitem : items) {
									if (pitem.isPromotion() == null
											|| pitem.isPromotion() == false) {
										// 非促销品
										if (pitem.getPdId().equals(detail.getProductId())) {
											OfflineProduct unit = OfflineProductStore
													.getInstance(context).getTopUnit(
															pitem.getUnitId());
											double qt = StringUtils.toDouble(pitem.getCount(), 0d);
											dCount += (unit == null ? 1d : StringUtils
													.toDouble(unit.getRatio(), 1d))
													* qt;
										}
									}
								}
								for (CartItem mitem : mItems) {
									List<ProductCacheDetail> pv2 = JxcCacheManager
											.getInstance(context).loadPromotionItems(
													mitem.getPdId());
									if (pv2 != null) {
										for (ProductCacheDetail detail2 : pv2) {
											if (detail2.getProductId().equals(detail.getProductId())) {
												OfflineProduct unit = OfflineProductStore
														.getInstance(context).getTopUnit(
																detail2.getUnitId());
												double
														qt =
														StringUtils.toDouble(
																detail2.getCount(), 0d)
																* StringUtils.toDouble(
																		mitem.getCount(), 0d);
												dCount +=
														(unit == null ? 1d : StringUtils
																.toDouble(unit.getRatio(), 1d))
																* qt;
											}
										}
									}
								}

								if (pd != null && dCount > StringUtils.toDouble(pd.getStock(), 0d)) {
									state.checked = true;
									state.visible = true;
									state.text = pd.getName()
											+ ExmobiApp.getInstance().getString(
													R.string.num_check_tips_20);
									break out;
								}
							}
						}
					} else {
						// 非促销品
						double dCount = 0;
						// Same sum for a plain row's own product; a product spread over several
						// plain rows is checked once per row against the same total.
						Product pd = OfflineProductStore.getInstance(context).getProductById(
								pc.getPdId());
						for (CartItem pitem : items) {
							if (pitem.isPromotion() == null || pitem.isPromotion() == false) {
								// 非促销品
								if (pitem.getPdId().equals(pc.getPdId())) {
									OfflineProduct unit = OfflineProductStore.getInstance(context)
											.getTopUnit(pitem.getUnitId());
									double qt = StringUtils.toDouble(pitem.getCount(), 0d);
									dCount +=
											(unit == null ? 1d : StringUtils.toDouble(unit
													.getRatio(), 1d))
													* qt;
								}
							}
						}
						for (CartItem pitem : mItems) {
							List<ProductCacheDetail> pv = JxcCacheManager.getInstance(context)
									.loadPromotionItems(pitem.getPdId());
							if (pv != null) {
								for (ProductCacheDetail detail : pv) {
									if (detail.getProductId().equals(pc.getPdId())) {
										OfflineProduct unit = OfflineProductStore.getInstance(
												context).getTopUnit(detail.getUnitId());
										double qt =
												StringUtils.toDouble(detail.getCount(), 0d)
														* StringUtils.toDouble(pitem.getCount(), 0d);
										dCount +=
												(unit == null ? 1d : StringUtils.toDouble(unit
														.getRatio(), 1d))
														* qt;
									}
								}
							}
						}

						if (dCount > StringUtils.toDouble(pd.getStock(), 0d)) {
							state.checked = true;
							state.visible = true;
							state.text = pd.getName()
									+ ExmobiApp.getInstance().getString(R.string.num_check_tips_20);
							break out;
						}
					}
				}
			}
		}

		return state;
	}
	
	/**
	 * Detail screen that ModifyClickListener opens for plain rows; promotion rows always open the
	 * promotion detail screen instead.
	 */
	public Class<? extends Activity> getDetailActivity() {
		return ProductDetailActivityNew.class;
	}
	
	public void setListener(OnItemListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Counts the item's product among non-gift rows and the non-gift contents of each cached
	 * promotion row, and reports a duplicate once the count reaches 2, the item's own row counting
	 * once. Gift and promotion items are never duplicates. Example: product A as a plain row and
	 * again inside a promotion gives 2. Ids are compared as strings, so null ids compare as
	 * "null".
	 */
	public boolean hasDuplicate(CartItem cartItem) {
		boolean hasDuplicate = false;
		if (cartItem.isPromotion() == null || cartItem.isPromotion() == false){				
			if (cartItem.isGift() == null || cartItem.isGift() == false){
				int occurs = 0;
				for (CartItem item : items) {
					if(item.isGift() != null && item.isGift()){
						continue;
					}else if (item.isPromotion() != null && item.isPromotion() == true){
						ProductValidity pv = JxcCacheManager.getInstance(context).loadPromotion(item.getPdId());
						if(pv != null){
							for(ProductCacheDetail detail : pv.batches){
								if(detail.isGift() != null && detail.isGift()){
									continue;
								}else if((""+cartItem.getPdId()).equals(""+detail.getProductId())){
									occurs++;
									if (occurs == 2) {
										hasDuplicate = true;
										break;
									}
								}
							}
						}
					}else if ((""+cartItem.getPdId()).equals(""+item.getPdId())) {
						occurs++;
						if (occurs == 2) {
							hasDuplicate = true;
							break;
						}
					}			
				}			
			}	
			
		}
		
		return hasDuplicate;
	}
	public String getPriceLabel() {
		return ExmobiApp.getInstance().getString(R.string.label_pd_17);
	}
	
	/**
	 * Read through the order setting isCtrNoLowCostPrice; checkCart uses it to enable the
	 * minimum-number warning.
	 */
	public boolean isStockCheckOn() {
		return OrderConfig.getInstance(ExmobiApp.getInstance()).isCtrNoLowCostPrice();
	}
	
	/**
	 * Turns on the stock pass in checkCart and is also sent to the detail screen.
	 */
	public boolean isRelInventory() {
		return OrderConfig.getInstance(ExmobiApp.getInstance()).isRelInventory();
	}
	
	public boolean isShowEnableStock() {
		return true;
	}
	
	public boolean isShowHistory() {
		return true;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCartItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows are removed.
		return position;
	}

	/**
	 * Caches a row's views so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		TextView priceView;
		TextView titleView;
		TextView countView;
		TextView propDetailView;
		ImageView deleteIcon;
		TextView deleteText;
		LinearLayout modifyLayout;
	}

	public boolean isHighlightDuplicate() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View contentView;
		// Click listeners are created only for new rows and are bound to the holder, not the item;
		// they read the current item from the delete icon tag set below.
		if (convertView == null) {
			holder = new ViewHolder();			
			contentView = View.inflate(context, R.layout.product_cart_listview_item_new, null);		
			holder.priceView = (TextView) contentView.findViewById(R.id.tvDisPrice);		
			holder.titleView = (TextView) contentView.findViewById(R.id.product_cart_title_tv);
			holder.countView = (TextView) contentView.findViewById(R.id.tvJe);	
			holder.propDetailView = (TextView) contentView.findViewById(R.id.tvPropDetail);
			holder.deleteIcon = (ImageView) contentView.findViewById(R.id.ivDelete);
			holder.deleteText = (TextView) contentView.findViewById(R.id.product_cart_product_delete_tv);
			holder.modifyLayout = (LinearLayout) contentView.findViewById(R.id.llModify);
			holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, holder));
			holder.modifyLayout.setOnClickListener(new ModifyClickListener(this, holder));			
			contentView.setTag(holder);
			
			
		} else {
			contentView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		CartItem cartItem = items.get(position);
		// Must be set on every bind so that a recycled row's listeners act on the item now shown.
		holder.deleteIcon.setTag(cartItem);
		double price;
		if (cartItem.isPromotion() != null && cartItem.isPromotion() == true) {			
			// Colour and line count are set on every bind because recycled views keep the previous
			// row's values.
			holder.titleView.setTextColor(Color.parseColor("#1a1a1a"));
			holder.titleView.setMaxLines(1);
			// 促销组合
			ProductValidity pv = JxcCacheManager.getInstance(context).loadPromotion(
					cartItem.getPdId());
			price = StringUtils.toDouble(cartItem.getPrice(), 0d);
			// A missing promotion shows an empty name, as in checkCart.
			holder.titleView.setText(pv != null ? pv.getName() : "");
			holder.propDetailView.setVisibility(View.GONE);
			holder.priceView.setText(context.getString(R.string.cuxiaojia)+"："+"\u00A5"
					+ ProductPriceHelper.formatNumberFixed(price + ""
					, ProductPriceHelper.getPriceDecimalMaxLength(),true) + "/"
					+ cartItem.getUnitName()+"       "
					+context.getString(R.string.order_product_count)+"："+ ProductPriceHelper.formatNumberFixed(
							StringUtils.toDouble(cartItem.getCount(),0d) + "", ProductPriceHelper.getDecimalMaxLength(),true)
							+ cartItem.getUnitName());

			// The deleted tag marks a promotion that is missing or out of validity.
			if (pv == null || !pv.isWithinValidity()) {
				holder.deleteText.setVisibility(View.VISIBLE);
			} else {
				holder.deleteText.setVisibility(View.GONE);
			}

		} else {
			// 是否标记颜色
			if (isHighlightDuplicate() && hasDuplicate(cartItem)) {
				//单品/赠品 红色高亮提示
				holder.titleView.setTextColor(Color.RED);
			}else {
				holder.titleView.setTextColor(Color.parseColor("#1a1a1a"));
			}			
			
			holder.titleView.setMaxLines(2);
			Product product = OfflineProductStore.getInstance(context).getProductById(
					cartItem.getPdId());
			// A deleted product shows the row with the "deleted" tag.
			if (product == null) {
				// 商品已删除
				holder.titleView.setText(ProductPriceHelper.buildItemLabel(context,
						new ProductInfo(cartItem), true, true));
				holder.propDetailView.setVisibility(View.GONE);
				holder.priceView.setText("");
				holder.countView.setText("");
				holder.deleteText.setVisibility(View.VISIBLE);
				// Returning early leaves the amount view empty instead of computing it at the end.
				return contentView;
			}			
			price = ProductPriceHelper.getItemPrice(cartItem, product); //商品原单价
			
						
			OfflineProduct offlineProduct = OfflineProductStore.getInstance(context).getTopUnit(cartItem.getUnitId());
			if (offlineProduct != null && cartItem.getPrice() == null) {
				// This fills an empty cached item price with the unit price while the row is
				// drawn. The price shown uses the value read above.
				cartItem.setPrice(offlineProduct.getPrice());
			}
			
			// Any non-null gift flag, true or false, uses the label built from the cart row
			// instead of the product name.
			if (cartItem.isGift() != null) {
				holder.titleView.setText(ProductPriceHelper.buildItemLabel(context,
						new ProductInfo(cartItem), true, true));
			} else {
				holder.titleView.setText(ProductPriceHelper.buildProductNameLabel(context, product,
						true, true));
			}

			if(StringUtils.isEmpty(product.nameSpec)){			
				holder.propDetailView.setVisibility(View.GONE);
			}else{
				holder.propDetailView.setVisibility(View.VISIBLE);
				holder.propDetailView.setText(product.nameSpec);
			}

			// The unit falls back from the row's unit name to the product unit and is left out
			// when both are empty.
			holder.priceView.setText(getPriceLabel()+"："+"\u00A5"+
					ProductPriceHelper.formatNumberFixed(price + "", ProductPriceHelper.getPriceDecimalMaxLength(), true)
					+(TextUtils.isEmpty(cartItem.getUnitName())?
						(TextUtils.isEmpty(product.getUnit())?"":"/"+product.getUnit()):"/"+cartItem.getUnitName())+"       "
					+context.getString(R.string.order_product_count)+"："					
					+ ProductPriceHelper.formatItemQuantity(cartItem, isJt)
					);
			
			// Status "0" or stock flag "0" shows the deleted tag on the row.
			if ("0".equals(product.status) || "0".equals(product.getStockFlag())) {
				holder.deleteText.setVisibility(View.VISIBLE);
			} else {
				holder.deleteText.setVisibility(View.GONE);
			}
		}

		// Row amount is price times count, e.g. 2.5 times 4 shows 10 at the amount decimal length;
		// promotion rows use the cached row price.
		holder.countView.setText("\u00A5"
				+ ProductPriceHelper.formatNumberFixed(price * StringUtils.toDouble(cartItem.getCount(),0d) + "", ProductPriceHelper.getAmountDecimalMaxLength(), true));
		return contentView;
	}
	
	/**
	 * These hooks are read by checkCart and sent to the detail screen; subclasses override them to
	 * change the rules.
	 */
	public boolean isProductCountCanLessThanZero() {
		return false;
	}
	
	public boolean isProductCountCanZero() {
		return false;
	}
	
	public boolean isProductModifyPriceCanZero() {
		return true;
	}
	
	public boolean isCanModifyPrice() {
		return OrderConfig.getInstance(ExmobiApp.getInstance()).isPriceModify();
	}
	
	/**
	 * Modify type sent for non-gift rows; gift rows always send "2".
	 */
	public String getModifyType() {
		return "1";
	}

	/**
	 * The first duplicate whose product is found gives the single-name message; each later
	 * duplicate overwrites it with the second message, still using the first name. Two plain rows
	 * of one product both report duplicates, so that case ends in the second form.
	 */
	public String getDuplicateMessage() {
		String msg = "";
		String Pdname = "";
		for (CartItem cartItem : items) {
			if (hasDuplicate(cartItem)) {			
				if (StringUtils.isEmpty(msg)){
					Product product = OfflineProductStore.getInstance(context).getProductById(cartItem.getPdId());
					if(product != null ){
						Pdname = product.getName();
						msg = String.format(context.getString(R.string.repeat_tips), product.getName());
					}					
				}else{
					msg = String.format(context.getString(R.string.repeat_tips_2), Pdname);
				}
			}
		}
		return msg;
	}

	/**
	 * Unlike checkCart, promotion rows are skipped; only plain rows with a missing product or
	 * status "0" count.
	 */
	public boolean hasInvalidProduct() {
		boolean result = false;
		for (int i = 0; i < items.size(); i++) {
			CartItem item = items.get(i);
			if ((item.isPromotion() != null && item.isPromotion() == true)) {
				continue;
			}
			Product product = OfflineProductStore.getInstance(context).getProductById(item.getPdId());
			if (product == null || "0".equals(product.status)) {
				result = true;
				break;
			}
		}
		return result;
	}
	 /**
	  * Runs the full check with zero counts not allowed.
	  */
	 public ListState getCheckResult() {	        
	        return checkCart(false);
	 }
}
