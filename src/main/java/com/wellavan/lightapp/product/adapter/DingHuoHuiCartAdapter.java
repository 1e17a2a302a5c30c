/*
 * Binds a list of CartItem objects to read-only rows showing name, spec, unit price, count and
 * line total. Each product is looked up in OfflineProductStore on every bind. Taps go to two row
 * listeners: the delete icon reports the item to the OnItemListener, and the modify area opens
 * ProductDetailActivityNew for editing. hasUnavailableItem and checkCart scan the same list for
 * problems. checkCart stops at the first failing item and then compares the total amount with the
 * configured maximum.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.ProductDetailActivityNew;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class DingHuoHuiCartAdapter extends BaseAdapter {
	
	/**
	 * Child views of one inflated row, stored as the row's tag so that a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		TextView titleView;
		ImageView deleteIcon;
		TextView totalView;
		TextView propView;
		TextView priceView;
		LinearLayout modifyLayout;
		TextView deleteText;
	}
	
	/**
	 * Kept by reference from the constructor, never copied, so changes the caller makes show after
	 * notifyDataSetChanged.
	 */
	private List<CartItem> items;	
	Context context;	
	OnItemListener listener;	
	/**
	 * Passed to formatItemCount when binding, and forwarded to the edit screen as isJT.
	 */
	boolean isJt = false;
	/**
	 * Used for the total-amount check in checkCart and to load the customer cache when a row is
	 * edited.
	 */
	String customerId;
	
	public CartItem getItemAt(int index) {
		return items.get(index);
	}
	
	public DingHuoHuiCartAdapter(Context context, List<CartItem> cartItems, boolean isJt, String customerId) {
		this.context = context;
		this.items = cartItems;
		this.isJt = isJt;
		this.customerId = customerId;
	}
	
	public Class<? extends Activity> getActivityClass() {
		return ProductDetailActivityNew.class;
	}
	
	public void setListener(OnItemListener listener) {
		this.listener = listener;
	}
	
	public String getPriceLabel() {
		return ExmobiApp.getInstance().getString(R.string.price);
	}
	
	public String getModifyType() {
		return "1";
	}
	
	/**
	 * Returns true as soon as one item whose skipCheck is null or false has a product that is
	 * missing from the offline store or has status "0". Items with skipCheck true are never looked
	 * up. An empty list returns false.
	 */
	public boolean hasUnavailableItem() {
		boolean result = false;
		for (int i = 0; i < items.size(); i++) {
			CartItem item = items.get(i);
			if (item.getSkipCheck() == null || !item.getSkipCheck()) {
				Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
				if (product == null || "0".equals(product.status)) {
					result = true;
					break;
				} 
			} 
		}
		
		return result;
	}
	
	/**
	 * Items are checked in list order, and the loop stops at the first failure, so only one
	 * message is reported. Per item the order is: missing or status "0" product, quantity above
	 * the maximum, price above the maximum, negative quantity, zero quantity, negative price.
	 */
	public ListState checkCart() {
		ListState result = new ListState();

		for (int i = 0; i < items.size(); i++) {
			CartItem item = items.get(i);
			Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
			if (product == null || "0".equals(product.status)) {
				result.checked = false;
				result.text = context.getString(R.string.has_delete_pd_in_cart);
				break;
			}
			String pdName = product.getName();

			// Example: with a maximum quantity of 100, a quantity of 150 fails here, before any
			// price check. The text is the product name, tips_14, 100 and the unit name.
			if (StringUtils.parseDouble(item.getQuantity(), 0) > ProductPriceHelper.getMaxQuantity()) {
				result.checked = false;
				result.text = pdName
						+ ExmobiApp.getInstance().getString(R.string.num_check_tips_14) + ProductPriceHelper.getMaxQuantity()
						+ item.getUnitName();
				break;
			}

			if (StringUtils.parseDouble(item.getPrice(), 0) > ProductPriceHelper.getMaxPrice()) {
				result.checked = false;
				result.text = pdName + ExmobiApp.getInstance().getString(R.string.num_check_tips_15) + ProductPriceHelper.getMaxPrice();
				break;
			}

			// Negative is tested before zero, so -1 gets tips_16 while 0 gets tips_17. A quantity
			// that parses to the default 0 also gets tips_17.
			if (StringUtils.parseDouble(item.getQuantity(), 0) < 0) {
				result.checked = false;
				result.text = pdName + ExmobiApp.getInstance().getString(R.string.num_check_tips_16)
						+ item.getUnitName();
				break;
			}
			if (StringUtils.parseDouble(item.getQuantity(), 0) == 0){
				result.checked = false;
				result.text = pdName + ExmobiApp.getInstance().getString(R.string.num_check_tips_17)
						+ item.getUnitName();
				break;
			}
			if (StringUtils.parseDouble(item.getPrice(), 0) < 0) {
				result.checked = false;
				result.text = pdName + ExmobiApp.getInstance().getString(R.string.num_check_tips_18);
				break;
			}
		}

		// visible is cleared only when no item set a message; the amount check below can set it
		// back to true.
		if (TextUtils.isEmpty(result.text)) {
			result.visible = false;
		}

		// 判断订单总金额是否超限
		if (result.checked) {
			// The total comes from ProductPriceHelper for this customer, not from adding up the
			// rows bound here.
			double amount = ProductPriceHelper.calculateTotalAmount(customerId);
			if (amount > ProductPriceHelper.getMaxAmount()) {

				result.checked = false;
				result.visible = true;
				// The maximum amount is turned into a string by concatenation before it is passed
				// to String.format.
				result.text = String.format(ExmobiApp.getInstance().getString(R.string.num_check_tips_27),
						ProductPriceHelper.getMaxAmount() + "");

			}
		}

		return result;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id changes when items are inserted or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = convertView;
		// Both click listeners are created once per inflated row and hold the ViewHolder. They
		// read the current item from the delete icon's tag at click time.
		if (view == null) {
			viewHolder = new ViewHolder();

			// 构造视图
			view = View.inflate(context, R.layout.product_cart_dinghuohui, null);

			viewHolder.priceView = (TextView) view.findViewById(R.id.tvDisPrice);
			viewHolder.titleView = (TextView) view.findViewById(R.id.product_cart_title_tv);
			viewHolder.totalView = (TextView) view.findViewById(R.id.tvJe);
			viewHolder.propView = (TextView) view.findViewById(R.id.tvPropDetail);
			viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.ivDelete);
			viewHolder.deleteText = (TextView) view.findViewById(R.id.product_cart_product_delete_tv);
			viewHolder.modifyLayout = (LinearLayout) view.findViewById(R.id.llModify);

			viewHolder.deleteIcon.setOnClickListener(new DingHuoHuiCartDeleteClickListener(this, viewHolder));
			viewHolder.modifyLayout.setOnClickListener(new DingHuoHuiCartModifyClickListener(this, viewHolder));

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		/********* 进行数据绑定 *********/
		CartItem item = items.get(position);
		// Rewritten on every bind so that the listeners of a recycled row act on the item now
		// shown.
		viewHolder.deleteIcon.setTag(item);
		viewHolder.titleView.setMaxLines(2);

		Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());

		// A missing product gets a cleared row marked as deleted, so it can still be removed.
		if (product == null) {
			viewHolder.titleView.setText("");
			viewHolder.propView.setVisibility(View.GONE);
			viewHolder.priceView.setText("");
			viewHolder.totalView.setText("");
			viewHolder.deleteText.setVisibility(View.VISIBLE);
		} else {
			
			// The unit price used both in the price label and in the line total below.
			double priceTax = ProductPriceHelper.getItemPrice(item, product);

			// The list's item is changed in place: its unit name is refreshed from the offline
			// store whenever the unit id resolves.
			OfflineProduct unit = OfflineProductStore.getInstance(context).getTopUnit(item.getUnitId());
			if (unit != null) {
				item.setUnitName(unit.getName());
			}

			// Any non-null isGift, whether true or false, takes the item-label path rather than
			// the product-name path.
			if (item.getIsGift() != null) {
				viewHolder.titleView.setText(ProductPriceHelper.buildItemLabel(
						context,
						new ProductInfo(item),
						true, true));

			} else {
				viewHolder.titleView.setText(ProductPriceHelper.buildProductNameLabel(context, product, true,
						true));
			}

			if (!StringUtils.isEmpty(product.nameSpec)) {
				viewHolder.propView.setVisibility(View.VISIBLE);
				viewHolder.propView.setText(product.nameSpec);
			} else {
				viewHolder.propView.setVisibility(View.GONE);
			}

			// The unit suffix uses the item's unit name first, then the product's, and otherwise
			// none. Example: price 12.5 with item unit "box" gives "<label>：¥<12.5
			// formatted>/box", followed by the count label and formatItemCount.
			viewHolder.priceView.setText(getPriceLabel() +"："+ "¥"
					+ ProductPriceHelper.formatDecimal((priceTax) + "", ProductPriceHelper.getPriceDecimalLength(), true)
					+ (TextUtils.isEmpty(item.getUnitName()) ? (TextUtils.isEmpty(product.getUnitName()) ? "" : "/" + product.getUnitName())
							: "/" + item.getUnitName()) + 
					"       "+context.getString(R.string.order_product_count)+"："+ProductPriceHelper.formatItemCount(item, isJt) );

			// The deleted marker shows when either status is "0". It is hidden explicitly
			// otherwise, because a recycled row may still show it.
			if ("0".equals(product.status) || "0".equals(product.getEnableStatus())) {
				viewHolder.deleteText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.deleteText.setVisibility(View.GONE);
			}

			// The line total is priceTax times quantity, formatted to the amount decimal length.
			// Example: 12.5 × 4 = 50. A quantity that parses to the default gives 0.
			viewHolder.totalView.setText("¥" + ProductPriceHelper.formatDecimal(
					(priceTax * StringUtils.parseDouble(item.getQuantity(), 0.0)) + "", ProductPriceHelper.getAmountDecimalLength(), true));

		}

		return view;
	}

}
