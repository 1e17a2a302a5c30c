/*
 * Lists the order cart's rows and validates the cart before it is submitted. getView renders each
 * CartItem: it looks up a promotion through JxcCacheManager or a product through
 * OfflineProductStore, then works out the line amount from the resolved price and the count.
 * checkCart scans the same items in order and fills a ListState with the first blocking problem or
 * a warning. It then checks the cart total and, when isRelInventory is true, purchase limits
 * summed across the selected and limited items. The public is/get hooks hold this adapter's
 * defaults: checkCart reads some of them, and DmsCartModifyListener copies them into the edit
 * screen's intent.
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
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.product.ProductDetailActivityNewForDMS;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.util.List;

/**
 * 订货产品购物车，子类可重写定制方法。
 */
public class DmsCartAdapter extends BaseAdapter {
	/**
	 * Used for resource strings, cache lookups and inflating rows. DmsCartModifyListener casts it
	 * to Activity to start the edit screen, so there it must be an Activity.
	 */
	Context context;
	/**
	 * Receives the item whose delete icon was tapped. It may stay null, and DmsCartDeleteListener
	 * then does nothing.
	 */
	OnItemListener listener;
	/**
	 * Holds the list reference passed to the constructor. getView reads it by position, and
	 * checkCart and hasInvalidItem scan it.
	 */
	private List<CartItem> items;// 购物车对象

	boolean isJT;//是否是集团
	/**
	 * Cart key passed to ProductPriceHelper.getCartTotalAmount, to JxcCacheManager's limited and
	 * selected item queries, and to the customer cache lookup in DmsCartModifyListener.
	 */
	String function;

	public DmsCartAdapter(Context context, List<CartItem> items,
			boolean isJT, String function) {
		super();
		this.context = context;
		this.items = items;
		this.isJT = isJT;
		this.function = function;
	}

	public CartItem getCartItem(int position) {
		return items.get(position);
	}
	
	/**
	 * 检测购物车里面的数据
	 * @return
	 */
	public ListState checkCart(boolean ignoreNum){
		// Items are checked in list order, and the loop breaks on the first blocking problem, so
		// lstate describes only that item. A below-minimum price warning from an earlier item is
		// overwritten by any later message.
		ListState lstate=new ListState();//检测状态
		for (int i = 0; i < items.size(); i++) {
			CartItem item=items.get(i);
			String name;
			// isPromotion is a Boolean that may be null, and null is handled as a normal product.
			if (item.isPromotion()!=null&&item.isPromotion()) {
				// A promotion passes only when its cached record exists and reports isValid.
				// Otherwise the check stops with the promotion's name, or with an empty name when
				// no record exists.
				ProductValidity pp=JxcCacheManager.getInstance(context).loadPromotion(item.getProductId());
				if(pp!=null&&pp.isValid()){
					name = pp.getName();
				}else {
					lstate.checked=false;
					lstate.text=String.format(context.getString(R.string.has_invaild_cxz_in_cart), pp == null ? "" : pp.getName());
					break;
				}
			}
			else {
				Product info = null;
				info = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
				// A product missing from the offline store, or with status "0", blocks the cart;
				// hasInvalidItem applies the same test.
				if(info==null || "0".equals(info.status))
				{
					lstate.checked=false;
					lstate.text=context.getString(R.string.has_delete_pd_in_cart);
					break;
				}else {
					name = info.getName();

					// Below-minimum price only warns; the scan goes on, so later items are still
					// checked.
					if (isOrderEditable() && ProductPriceHelper.getItemPrice(item, info) < StringUtils.toDouble(info.getMinPrice(), 0)) {
						lstate.checked=true;
						lstate.text=name+ExmobiApp.getInstance().getString(R.string.num_check_tips_19);
					}
				}
			}

			// The limits come from ProductPriceHelper and the comparison is strict, so a count
			// equal to getMaxCount passes and only a larger one blocks.
			double countUt = StringUtils.toDouble(item.getCount(), 0);
			if(countUt>ProductPriceHelper.getMaxCount()){
				lstate.checked=false;
				lstate.text=name+ExmobiApp.getInstance().getString(R.string.num_check_tips_14)+ProductPriceHelper.getMaxCount()+item.getUnitName();
				break;
			}
			// This compares the cart's stored price, not the getItemPrice value used for the
			// minimum-price warning above.
			double countST = StringUtils.toDouble(item.getPrice(), 0);
			if(countST>ProductPriceHelper.getMaxPrice()){
				lstate.checked=false;
				lstate.text=name+ExmobiApp.getInstance().getString(R.string.num_check_tips_15)+ProductPriceHelper.getMaxPrice();
				break;
			}
			if (StringUtils.toDouble(item.getCount(), 0) < 0) {
				lstate.checked=false;
				lstate.text=name+ExmobiApp.getInstance().getString(R.string.num_check_tips_16)+item.getUnitName();
				break;
			}
			// A zero count always blocks a promotion; a normal item passes when
			// isProductCountCanZero is true or the caller set ignoreNum.
			if (StringUtils.toDouble(item.getCount(), 0) == 0) {
				if (item.isPromotion()!=null&&item.isPromotion()) {
					lstate.checked=false;
					lstate.text=name+ExmobiApp.getInstance().getString(R.string.num_check_tips_17)+item.getUnitName();
					break;
				} else {
					if(isProductCountCanZero()||ignoreNum)
						;
					else{
						lstate.checked=false;
						lstate.text=name+ExmobiApp.getInstance().getString(R.string.num_check_tips_17)+item.getUnitName();
						break;
					}
				}
			}
			if (StringUtils.toDouble(item.getPrice(), 0) < 0) {
				lstate.checked=false;
				lstate.text=name+ExmobiApp.getInstance().getString(R.string.num_check_tips_18);
				break;
			}
		}
		// An empty message means nothing was found, so the state is hidden.
		if(TextUtils.isEmpty(lstate.text))
			lstate.visible=false;
		if (lstate.checked) {
			// The cart amount limit is checked only when no blocking problem was found, and it
			// blocks.
			if(ProductPriceHelper.getCartTotalAmount(function) > ProductPriceHelper.getMaxCartAmount()){
				lstate.checked=false;
				lstate.visible=true;
				lstate.text=String.format(ExmobiApp.getInstance().getString(R.string.num_check_tips_27), ProductPriceHelper.getMaxCartAmount()+"");
				// Returns at once, so purchase limits are not checked once the amount limit is
				// exceeded.
				return lstate;
			}
			if (isRelInventory()) {//累次购满总量，是否有一款商品达到数量
				// Both lists come from JxcCacheManager for this function, not from the adapter's
				// items. A product's total is its normal selected counts plus, for each limited
				// item, the detail count times that item's count. Example: a limited promotion
				// taken 3 times whose detail holds 2 of product P adds 6, and with 5 of P in the
				// cart the total is 11, which exceeds a limit quantity of 10.
				List<CartItem> xgTmpList = JxcCacheManager.getInstance(context).getLimitedItems(function);
				List<CartItem> selectedList = JxcCacheManager.getInstance(context).getSelectedItems(function);
				for (CartItem item : selectedList) {
					if (item.isPromotion()!=null&&item.isPromotion()) {
						List<ProductCacheDetail> jsonObjectTemp=JxcCacheManager.getInstance(context).getPromotionDetails(item.getProductId());//查询详细的包含的商品
						if(jsonObjectTemp==null)
							continue;
						for (ProductCacheDetail pcache : jsonObjectTemp) {
							double allCount=0;//一种产品的所有数量总计
							Product pd = OfflineProductStore.getInstance(context)
									.getProductById(pcache.getProductId());//查询商品数据
							for(CartItem tmpItem:selectedList){//累积所有普通商品的总数量
								if((tmpItem.isPromotion()==null||!tmpItem.isPromotion())&&tmpItem.getProductId().equals(pcache.getProductId())){
									allCount+=StringUtils.toDouble(tmpItem.getCount(), 0);
								}	
							}
							for(CartItem tmpItem:xgTmpList){//累积所有限购超限商品的总量
								List<ProductCacheDetail> jsonObjectTemp2=JxcCacheManager.getInstance(context).getPromotionDetails(tmpItem.getProductId());//查询详细的包含的商品
								if(jsonObjectTemp2==null)
									continue;
								for (ProductCacheDetail pcache2 : jsonObjectTemp2) {
									if(pcache2.getProductId().equals(pcache.getProductId()))
										allCount+=(StringUtils.toDouble(pcache2.getCount(), 0)*StringUtils.toDouble(tmpItem.getCount(), 0));
								}
							}
							if(allCount>StringUtils.toDouble(pd.getLimitQuantity(), 0)){
								// Going over the limit sets checked to true with visible text, so
								// it warns instead of blocking, and the first product over its
								// limit ends the check.
								lstate.checked=true;
								lstate.visible=true;
								lstate.text=pd.getName()+ExmobiApp.getInstance().getString(R.string.num_check_tips_20);
								return lstate;
							}							
						}						
					} else {
						//查询普通商品的时候查询所有的普通商品和统计限购中该商品的数量
						Product pd = OfflineProductStore.getInstance(context).getProductById(item.getProductId());
						double chaseAllCount=0;//一种产品的所有数量总计
						for(CartItem tmpItem:selectedList){
							if((tmpItem.isPromotion()==null||!tmpItem.isPromotion())&&tmpItem.getProductId().equals(item.getProductId())){
								chaseAllCount+=StringUtils.toDouble(tmpItem.getCount(), 0);
							}
						}
						for(CartItem tmpItem:xgTmpList){
							List<ProductCacheDetail> jsonObjectTemp2=JxcCacheManager.getInstance(context).getPromotionDetails(tmpItem.getProductId());//查询详细的包含的商品
							if(jsonObjectTemp2==null)
								continue;
							for (ProductCacheDetail pcache2 : jsonObjectTemp2) {
								if(pcache2.getProductId().equals(item.getProductId()))
									chaseAllCount+=(StringUtils.toDouble(pcache2.getCount(), 0)*StringUtils.toDouble(tmpItem.getCount(), 0));
							}
						}
						// Same rule as the promotion branch, applied to the selected normal
						// product itself.
						if(chaseAllCount>StringUtils.toDouble(pd.getLimitQuantity(), 0)){
							lstate.checked=true;
							lstate.visible=true;
							lstate.text=pd.getName()+ExmobiApp.getInstance().getString(R.string.num_check_tips_20);
							return lstate;
						}
					}
				}
			}
		}
		return lstate;
	}

	//==================================设置定制信息==========================================
	public void setListener(OnItemListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否开启订价
	 * @return
	 */
	public boolean isPurchaseEnabled(){
		// Controls whether prices and line amounts show in getView, and is sent to the edit screen
		// as isShowPrice.
		return PurchaseConfig.getInstance().isShowPrice();
	}

	/**
	 * 是否检测起订价
	 * @return
	 */
	public boolean isLimitPrice() {
		// Sent to the edit screen as isLimitPrice. checkCart does not read it; its minimum-price
		// warning depends on isOrderEditable.
		return true;
	}

	/**
	 * 是否允许修改价格
	 * @return
	 */
	public boolean isCanModifyPrice(){
		// A non-null cachedModifyPrice takes precedence over the order config.
		return cachedModifyPrice ==null?OrderConfig.getInstance().isCanModifyPrice():cachedModifyPrice;
	}

	private Boolean cachedModifyPrice;

	/**
	 * 是否关联总库存？
	 * @return
	 */
	public boolean isRelInventory(){
		// When a subclass returns true, checkCart also runs the purchase-limit totals. The value
		// is sent to the edit screen as well.
		return false;
	}
	/**
	 * 获得编辑界面
	 * @return
	 */
	public Class<? extends Activity> getActivityClass(){
		// DmsCartModifyListener starts this Activity class to edit a row.
		return ProductDetailActivityNewForDMS.class;
	}

	/**
	 * 获取价格名称
	 * 子类可以重写
	 * @return
	 */
	public String getPriceName(){
		// Prefixes the price in non-promotion rows, and is sent to the edit screen as priceName.
		return ExmobiApp.getInstance().getString(R.string.label_pd_17);
	}

	/**
	 * 为 true 时检测价格是否低于商品的最低价
	 * @return
	 */
	public boolean isOrderEditable(){
		// checkCart warns about a price below the product's minimum price only when this is true.
		return OrderConfig.getInstance().isOrderEditable();
	}
	//================================================================================================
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a row is inflated and wired with listeners only when convertView is
		// null; otherwise the ViewHolder saved in the view tag is reused.
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.dms_product_cart_listview_item_new, null);
			holder.line0=convertView.findViewById(R.id.line0);
			holder.line1=convertView.findViewById(io.rong.imkit.R.id.line1);
			holder.line2=convertView.findViewById(R.id.line2);

			holder.priceText = (TextView) convertView
					.findViewById(R.id.tvDisPrice);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.product_cart_title_tv);
			holder.amountText = (TextView) convertView.findViewById(R.id.tvJe);
			holder.propDetailText = (TextView) convertView
					.findViewById(R.id.tvPropDetail);
			
			holder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.ivDelete);
			holder.deleteText = (TextView) convertView
					.findViewById(R.id.product_cart_product_delete_tv);
			holder.modifyLayout = (LinearLayout) convertView
					.findViewById(R.id.llModify);
			
			// The listeners keep the holder, not a position, so they follow the row through
			// recycling as long as the tag below is refreshed on every bind.
			holder.deleteIcon.setOnClickListener(new DmsCartDeleteListener(this, holder));
			holder.modifyLayout.setOnClickListener(new DmsCartModifyListener(this, holder));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CartItem item = items.get(position);
		// Stores the current item where both click listeners read it. This must run on every bind,
		// because the row may have shown another item before.
		holder.deleteIcon.setTag(item);

		double itemPrice = 0;
		// Promotion rows use the stored cart price and a one-line title. Normal rows resolve the
		// price through ProductPriceHelper.getItemPrice and allow two lines.
		if (item.isPromotion()!=null&&item.isPromotion()) {
			holder.titleText.setMaxLines(1);
			ProductValidity promotion = JxcCacheManager.getInstance(context).loadPromotion(item.getProductId());
			itemPrice = StringUtils.toDouble(item.getPrice(), 0);

			// An unknown promotion id shows an empty name and is marked for deletion.
			holder.titleText.setText(promotion == null ? "" : promotion.getName());
			holder.propDetailText.setVisibility(View.GONE);
			
			holder.priceText
					.setText((isPurchaseEnabled() ? context.getString(R.string.cuxiaojia) + "：¥"
							+ ProductPriceHelper.formatNumber("" + itemPrice, ProductPriceHelper.getPriceScale(), true)
							+ "/" + item.getUnitName() + "       " : "")
							+ context.getString(R.string.order_product_count)
							+ "："
							+ ProductPriceHelper.formatNumber(
									"" + StringUtils.toDouble(item.getCount(), 0),
									ProductPriceHelper.getCountScale(), true)
							+ item.getUnitName());

			// A promotion that is missing or no longer valid shows the delete marker, the same
			// condition checkCart blocks on.
			if (promotion == null || !promotion.isValid()) {
				holder.deleteText.setVisibility(View.VISIBLE);
			} else {
				holder.deleteText.setVisibility(View.GONE);
			}
		}
		else {
			holder.titleText.setMaxLines(2);
			Product product = OfflineProductStore.getInstance(context)
					.getProductById(item.getProductId());
			// Without a product record, the price falls back to the cart's stored price.
			itemPrice = product == null ? StringUtils.toDouble(item.getPrice(), 0)
					: ProductPriceHelper.getItemPrice(item, product);

			// Writes the top unit name into the cart item itself, so displaying a row changes the
			// item.
			OfflineProduct topUnitObj = OfflineProductStore.getInstance(context)
					.getTopUnit(item.getUnitId());
			if (topUnitObj != null) {
				item.setTopUnit(topUnitObj.getName());
			}
			// 赠品使用带标签的标题
			if (product == null) {
				holder.titleText.setText("");
			} else if (Boolean.TRUE.equals(item.isGift())) {
				holder.titleText.setText(ProductPriceHelper
						.buildProductLabelWithTags(context, product, false, true));
			} else {
				holder.titleText.setText(ProductPriceHelper
						.buildProductNameLabel(context, product, false, true));
			}
			if (product == null || StringUtils.isEmpty(product.nameSpec)) {
				holder.propDetailText.setVisibility(View.GONE);
			} else {
				holder.propDetailText.setVisibility(View.VISIBLE);
				holder.propDetailText.setText(product.nameSpec);
			}


			CharSequence priceText = null;
			// The unit suffix uses the item's unit name, falls back to the product's, and is
			// dropped when both are empty. The whole price part is left out when isPurchaseEnabled
			// is false.
			priceText = (isPurchaseEnabled() ? (getPriceName() + "：¥"
					+ ProductPriceHelper.formatNumber("" + itemPrice, ProductPriceHelper.getPriceScale(), true) + (TextUtils
					.isEmpty(item.getUnitName()) ? (product == null || TextUtils.isEmpty(product
					.getUnitName()) ? "" : ("/" + product.getUnitName())) : ("/" + item
					.getUnitName())) + "       ") : "")
					+ context.getString(R.string.order_product_count)
					+ "："
					+ ProductPriceHelper.formatItemQuantity(item, isJT);

			holder.priceText.setText(priceText);
			// The delete marker shows for a missing product, status "0" or main unit "0";
			// hasInvalidItem tests only the first two.
			if (product == null || "0".equals(product.status)
					|| "0".equals(product.getMainUnit())) {
				holder.deleteText.setVisibility(View.VISIBLE);
			} else {
				holder.deleteText.setVisibility(View.GONE);
			}
		}

		// The line amount is the resolved price times the count, for example 12.5 × 4 = 50,
		// formatted with the amount scale.
		holder.amountText
				.setText("¥"
						+ ProductPriceHelper.formatNumber(
								""
										+ (itemPrice * StringUtils.toDouble(
												item.getCount(), 0)),
								ProductPriceHelper.getAmountScale(), true));
		// INVISIBLE hides the amount but keeps its space in the row layout.
		holder.amountText.setVisibility(isPurchaseEnabled() ? View.VISIBLE : View.INVISIBLE);

		// The last row swaps line1 for line2, and the first row adds line0, so a one-item list
		// shows line0 and line2.
		if(position==items.size()-1){
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
		}else {
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.GONE);
		}
		if(position==0){
			holder.line0.setVisibility(View.VISIBLE);
		}else {
			holder.line0.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches a row's views. It is stored as the row's tag and held by the row's two click
	 * listeners.
	 */
	static class ViewHolder {
		TextView titleText;
		TextView priceText;
		TextView amountText;
		TextView propDetailText;
		ImageView deleteIcon;
		TextView deleteText;
		LinearLayout modifyLayout;
		View line0;
		View line1;
		View line2;
	}

	/**
	 * 返回是否显示历史复用
	 * @return
	 */
	public boolean isShowHistory(){
		// Default hook value, sent to the edit screen as isShowHistory.
		return true;
	}

	/**
	 * 数量是否允许为0
	 * @return
	 */
	public boolean isProductCountCanZero(){
		// Read by checkCart for normal items with count 0, and sent to the edit screen.
		return false;
	}

	/**
	 * 是否允许修改价格为0
	 * @return
	 */
	public  boolean isProductModifyPriceCanZero(){
		// Default hook value, sent to the edit screen as isProductModifyPriceCanZero.
		return true;
	}

	/**
	 * Reports whether any normal item's product is missing from the offline store or has status
	 * "0". Promotion items are skipped, so an invalid promotion does not count here.
	 */
	public boolean hasInvalidItem(){
		for (int i = 0; i < items.size(); i++) {
			CartItem item=items.get(i);
			if (item.isPromotion()!=null&&item.isPromotion()) {
			}
			else {
				Product info=OfflineProductStore.getInstance(context).getProductById(item.getProductId());
				if(info==null || "0".equals(info.status)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs checkCart with ignoreNum false, so zero counts on normal items follow
	 * isProductCountCanZero.
	 */
	public ListState checkCartDefault() {
		return checkCart(false);
	}
}
