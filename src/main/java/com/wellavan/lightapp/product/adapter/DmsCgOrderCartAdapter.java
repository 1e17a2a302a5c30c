/*
 * Shows the cart lines of one purchase order in a list and checks them before they are submitted.
 * getView binds each CartItem to a recycled row. It looks the product up in the offline product
 * store to build the name, spec, unit price, quantity and line total, and it marks rows whose
 * product is missing, disabled or out of stock. validateCart walks the same item list and fills a
 * ListState with a pass flag, a visibility flag and a message. After the per-line checks, it
 * checks the order total and per-product stock for the order number given at construction. Small
 * boolean methods fix the behaviour for this purchase-order cart.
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
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrderConfig;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.product.ProductDetailActivityNewForDMS;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class DmsCgOrderCartAdapter extends BaseAdapter {

	OnItemListener listener;
	Context context;
	boolean withDiscount;
	/**
	 * Order number used to load the order's cached lines and total amount during validation; the
	 * displayed rows come from items instead.
	 */
	String orderNo;
	private List<CartItem> items;
	/**
	 * Null means "follow OrderConfig"; a non-null value replaces the config answer in
	 * isFlagChecked.
	 */
	private Boolean overrideFlag;
	boolean readOnly;

	public DmsCgOrderCartAdapter(Context context, List<CartItem> items,boolean withDiscount ,String orderNo) {
		this.context = context;
		this.items = items;
		this.withDiscount = withDiscount;
		this.orderNo = orderNo;
	}

	public CartItem getCartItemAt(int position) {
		return this.items.get(position);
	}

	public Class<? extends Activity> getDetailActivityClass() {
		return ProductDetailActivityNewForDMS.class;
	}

	public void setListener(OnItemListener listener) {
		this.listener = listener;
	}

	public void setOverrideFlag(Boolean flag) {
		overrideFlag = flag;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Checks run in a fixed order for each line, and each blocking rule stops the loop at the
	 * first failing line, so only one message is ever reported. The minimum-price rule does not
	 * break, so a later blocking rule on the same or a later line can overwrite its text.
	 * Quantities and prices are parsed with 0.0 as the fallback, so an unparsable value is judged
	 * as zero. isSendGoodsAll lets non-gift lines with zero quantity pass.
	 */
	public ListState validateCart(boolean isSendGoodsAll) {

		ListState state = new ListState();
		for (int i = 0; i < items.size(); i++) {

			CartItem itemCache = items.get(i);
			Product pd = OfflineProductStore.getInstance(context).getProductById(itemCache.getProductId());

			// A product that is no longer in the offline store, or whose status is "0", blocks the
			// whole cart before any other check on that line.
			if (pd == null || "0".equals(pd.status)) {
				state.checked = false;
				state.text = context.getString(R.string.has_delete_pd_in_cart);
				break;
			}

			String pdName = pd.getName();

			//校验当前商品的价格不能小于该商品的最低价
			if (isPriceCheckEnabled() && ProductPriceHelper.getItemPrice(itemCache,pd) < StringUtils.toDouble(pd.getMinNum(), 0.0)) {
				state.checked = true;
				state.text = pdName + ExmobiApp.getInstance().getString(R.string.num_check_tips_19);
			}

			//校验当前商品的数量不能超过最大值
			if (StringUtils.toDouble(itemCache.getQuantity(), 0.0) > ProductPriceHelper.getMaxQuantity()) {
				state.checked = false;
				state.text = pdName + ExmobiApp.getInstance().getString(R.string.num_check_tips_14) + ProductPriceHelper.getMaxQuantity() + itemCache.getUnitName();
				break;
			}

			//校验当前商品的价格不能超过某个值
			if (StringUtils.toDouble(itemCache.getPrice(), 0.0) > ProductPriceHelper.getMaxPrice()) {
				state.checked = false;
				state.text = pdName + ExmobiApp.getInstance().getString(R.string.num_check_tips_15) + ProductPriceHelper.getMaxPrice();
				break;
			}

			//校验当前商品的数量不能为负数
			if (StringUtils.toDouble(itemCache.getQuantity(), 0.0) < 0) {
				state.checked = false;
				state.text = pdName + ExmobiApp.getInstance().getString(R.string.num_check_tips_16) + itemCache.getUnitName();
				break;
			}

			//校验当前商品的数量不能为零
			if (StringUtils.toDouble(itemCache.getQuantity(), 0.0) == 0) {

				if(itemCache.isGift() != null && itemCache.isGift()){
					state.checked = false;
					state.text =  pdName + ExmobiApp.getInstance().getString(R.string.num_check_tips_17) + itemCache.getUnitName();
					break;
				}

				if (!isZeroQtyAllowed() && !isSendGoodsAll){
					state.checked = false;
					state.text = pdName + ExmobiApp.getInstance().getString(R.string.num_check_tips_17) + itemCache.getUnitName();
					break;
				}
			}

			//校验当前商品的单价不能为负数
			if (StringUtils.toDouble(itemCache.getPrice(), 0.0) < 0) {
				state.checked = false;
				state.text = pdName + ExmobiApp.getInstance().getString(R.string.num_check_tips_18);
				break;
			}
		}

		// With no message, the state is hidden. A min-price message keeps checked true, so it
		// stays visible without blocking.
		if (TextUtils.isEmpty(state.text)) {
			state.visible = false;
		}

		// Order-level checks only run when every line passed. The total-amount limit is tested
		// first, and the stock check only runs when the total is within the limit.
		if (state.checked) {
			//校验当前订单的金额是否超过最大值
			if (ProductPriceHelper.calculateTotalAmount(orderNo) > ProductPriceHelper
					.getMaxAmount()) {
				state.checked = false;
				state.visible = true;
				state.text = String.format(
						ExmobiApp.getInstance().getString(
								R.string.num_check_tips_27), ""
								+ ProductPriceHelper.getMaxAmount());
			} else if (isOrderCheckEnabled()) {
				//校验当前订单的数量是否超过该商品的最大可购数
				List<CartItem> pdCaches = JxcCacheManager.getInstance(context).loadPdCaches(this.orderNo);
				// Gift lines are skipped, and the quantities of every non-gift line with the same
				// product id are summed. For example, lines of one product with 3 and 4 against a
				// store count of 6 give 7 > 6 and set the stock message. The sum is recomputed for
				// every line, so the work grows with the square of the line count, and the first
				// exceeded product wins.
				for (CartItem pdItem : pdCaches) {

					if(pdItem.isGift() != null && pdItem.isGift()){
						continue;
					}

					double quantitySum = 0;
					Product pd = OfflineProductStore.getInstance(context)
							.getProductById(pdItem.getProductId());
					for (CartItem pdCache : pdCaches) {

						if(pdCache.isGift() != null && pdCache.isGift()){
							continue;
						}

						if (pdCache.getProductId().equals(pdItem.getProductId())) {
							quantitySum = quantitySum + StringUtils.toDouble(pdCache.getQuantity(), 0.0);
						}
					}

					if (quantitySum > StringUtils.toDouble(pd.getStoreCount(), 0.0)) {
						// This branch leaves checked true while making the message visible.
						state.checked = true;
						state.visible = true;
						state.text = pd.getName() + ExmobiApp.getInstance().getString(R.string.num_check_tips_20);
						break;
					}
				}
			}
		}
		return state;
	}

	public String getPriceLabel() {
		return ExmobiApp.getInstance().getString(R.string.price);
	}

	public boolean isPriceCheckEnabled() {
		return OrderConfig.getInstance().isPriceCheckEnabled();
	}

	public boolean isOrderCheckEnabled() {
		return OrderConfig.getInstance().isOrderCheckEnabled();
	}

	public boolean isEditable() {
		return true;
	}

	public boolean isPriceVisible() {
		return true;
	}

	public boolean isZeroQtyAllowed() {
		return false;
	}


	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCartItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Click listeners are attached only when a row is first inflated. They receive the holder,
		// so a recycled row keeps its listeners and only the bound data changes.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.dms_cg_order_product_cart_item, null);

			holder.topDivider = convertView.findViewById(R.id.line0);
			holder.middleDivider = convertView.findViewById(io.rong.imkit.R.id.line1);
			holder.bottomDivider = convertView.findViewById(R.id.line2);

			holder.disPrice = (TextView)convertView.findViewById(R.id.tvDisPrice);
			holder.titleView = (TextView)convertView.findViewById(R.id.product_cart_title_tv);
			holder.totalPrice = (TextView)convertView.findViewById(R.id.tvJe);
			holder.propDetail = (TextView)convertView.findViewById(R.id.tvPropDetail);
			holder.deleteIcon = (ImageView)convertView.findViewById(R.id.ivDelete);
			holder.deleteText = (TextView)convertView.findViewById(R.id.product_cart_product_delete_tv);
			holder.modifyLayout = (LinearLayout)convertView.findViewById(R.id.llModify);

			holder.deleteIcon.setOnClickListener(new ItemSelectClickListener(this, holder));
			holder.modifyLayout.setOnClickListener(new EditProductClickListener(this, holder));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CartItem itemCache = DmsCgOrderCartAdapter.this.items.get(position);

		// The tag is reset on every bind because rows are reused; whatever reads the delete icon's
		// tag gets the item of the row now shown.
		holder.deleteIcon.setTag(itemCache);
		holder.titleView.setMaxLines(2);

		Product pd = OfflineProductStore.getInstance(context).getProductById(itemCache.getProductId());
		// When the product is missing from the offline store, the row is blanked and the delete
		// marker is shown, and the method returns before prices and dividers are bound.
		if (pd == null) {
			holder.titleView.setText("");
			holder.propDetail.setVisibility(View.GONE);
			holder.disPrice.setText("");
			holder.totalPrice.setText("");
			holder.deleteText.setVisibility(View.VISIBLE);
			return convertView;
		}

		// The displayed price is computed before an empty item price is filled with the unit
		// price; an item's own price is kept.
		double price = ProductPriceHelper.getItemPrice(itemCache,pd);
		OfflineProduct topUnit = OfflineProductStore.getInstance(context).getTopUnit(itemCache.getUnitId());
		// Only a null price is filled, with the price of the top unit for the item's unit id. This
		// changes the CartItem in the shared list, so later validation sees the filled price.
		if(topUnit!=null && itemCache.getPrice()==null){
			itemCache.setPrice(topUnit.getPrice());
		}
		
		if(itemCache.getTags()!=null){
			holder.titleView.setText(ProductPriceHelper.buildProductLabelWithTags(context, pd, false, true));
		} else {
			String name = ProductPriceHelper.buildProductNameLabel(context, pd, false, true).toString();
			holder.titleView.setText(name);
		}

		if (StringUtils.isEmpty(pd.nameSpec)) {
			holder.propDetail.setVisibility(View.GONE);
		} else {
			holder.propDetail.setVisibility(View.VISIBLE);
			holder.propDetail.setText(pd.nameSpec);
		}

		// The unit suffix comes from the item's unit name, then from the product's unit, else it
		// is left out. The trailing spaces separate the price from the quantity text appended
		// after it.
		String priceStr = (getPriceLabel() + "：¥" +
				ProductPriceHelper.formatNumberFixed(""+price, 
						ProductPriceHelper.getPriceDecimalMaxLength(), true)+
				(TextUtils.isEmpty(itemCache.getUnitName()) ?
						(TextUtils.isEmpty(pd.getUnit()) ? "" : "/"+pd.getUnit())
						: "/"+itemCache.getUnitName())+
						"       ");
		String disPrice =context.getString(R.string.order_product_count) + "：" + ProductPriceHelper.formatItemQuantity(itemCache,withDiscount);
		// When prices are hidden, only the quantity is shown and the total is made INVISIBLE, so
		// it still takes its space in the row.
		if(!PurchaseOrderConfig.getInstance().isShowPrice()){
			holder.disPrice.setText(disPrice);
			holder.totalPrice.setVisibility(View.INVISIBLE);
		}else{
			holder.disPrice.setText(priceStr + disPrice);
		}

		// The delete marker shows for a disabled product (status "0") or one with stock flag "0".
		if ("0".equals(pd.status)|| "0".equals(pd.getStockFlag())) {
			holder.deleteText.setVisibility(View.VISIBLE);
		} else
			holder.deleteText.setVisibility(View.GONE);

		// Line total is the displayed price times the parsed quantity, e.g. 12.5 × 4 = 50.0,
		// formatted with the amount decimal length.
		holder.totalPrice.setText("¥" +
				ProductPriceHelper.formatNumberFixed(""+(price * StringUtils.toDouble(itemCache.getQuantity(), 0.0)), 
						ProductPriceHelper.getAmountDecimalMaxLength(), true));


		// Dividers depend on position: with three rows, row 0 shows top and middle, row 1 middle
		// only, and row 2 bottom only. A single row shows top and bottom.
		if (position == items.size() - 1) {
			holder.middleDivider.setVisibility(View.GONE);
			holder.bottomDivider.setVisibility(View.VISIBLE);
		} else {
			holder.middleDivider.setVisibility(View.VISIBLE);
			holder.bottomDivider.setVisibility(View.GONE);
		}
		if (position == 0) {
			holder.topDivider.setVisibility(View.VISIBLE);
		} else
			holder.topDivider.setVisibility(View.GONE);

		return convertView;
	}

	public boolean isModifiedPriceZeroAllowed() {
		return true;
	}

	public boolean isFlagChecked() {
		return overrideFlag == null ? OrderConfig.getInstance().isFlagChecked()
				: overrideFlag;
	}

	/**
	 * Unlike validateCart, gift lines are skipped here. A gift whose product was removed does not
	 * count as a deleted item.
	 */
	public boolean hasDeletedItem() {
		boolean result = false;
		for (int i = 0; i < items.size(); ++i) {
			CartItem item = items.get(i);

			//赠送
			if(item.isGift() != null && item.isGift()){
				continue;
			}

			Product pd = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
			if (pd == null || "0".equals(pd.status)) {
				result = true;
				break;
			}

		}
		return result;
	}


	static class ViewHolder {
		TextView titleView;
		TextView propDetail;
		TextView totalPrice;
		TextView disPrice;
		ImageView deleteIcon;
		TextView deleteText;
		LinearLayout modifyLayout;

		View topDivider;
		View middleDivider;
		View bottomDivider;
	}

	/**
	 * Validation as if not all goods are being sent, so non-gift lines with zero quantity are
	 * rejected.
	 */
	public ListState validateCartAll() {
		return validateCart(false);
	}
}
