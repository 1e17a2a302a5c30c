/*
 * Lists cart items for a stock-check screen, one row per CartItem. Each row shows a book figure
 * from the product's stock and a real figure from the item's count, plus the difference between
 * the item's count and its original count. Rows are recycled through a ViewHolder whose click
 * listeners are bound once at inflation; the current item travels on the delete icon's tag. The
 * cache key, given at construction or through setCacheKey, picks which stock formatter supplies
 * the book figure, and priceMode is passed to every formatter.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class CheLiangPanDianCartAdapter extends BaseAdapter {
	
	/**
	 * Holds the row's views so a recycled row skips the view lookups; it is stored as the row
	 * view's tag.
	 */
	static class ViewHolder {
		TextView amountText;
		TextView titleText;
		TextView propDetailText;//规格型号
		ImageView deleteIcon;
		TextView deleteText;
		TextView displayPriceText;
		LinearLayout modifyLayout;
	}
	
	/**
	 * Compared against three literal keys in getView; a change made through setCacheKey shows on
	 * the next bind.
	 */
	String cacheKey;
	OnItemListener listener;
	private List<CartItem> items;
	Context context;
	boolean priceMode;//取批发价还是原价
	
	public CheLiangPanDianCartAdapter(Context context, List<CartItem> items, boolean _priceMode, String _cacheKey) {
		super();
		this.context = context;
		this.items = items;
		this.priceMode = _priceMode;
		this.cacheKey = _cacheKey;
	}
	
	public CartItem getCartItem(int index) {
		return this.items.get(index);
	}
	
	public void setListener(OnItemListener listener) {
		this.listener = listener;
	}
	
	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}
	
	@Override
	public Object getItem(int index) {
		return this.getCartItem(index);
	}
	
	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so an id follows the position rather than the item when
		// the list changes.
		return index;
	}
	
	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.product_cart_listview_item_for_cxpd, null);
			holder.displayPriceText = (TextView) view.findViewById(R.id.tvDisPrice);
			holder.amountText = (TextView) view.findViewById(R.id.tvJe);
			holder.titleText = (TextView) view.findViewById(R.id.product_cart_title_tv);
			holder.propDetailText = (TextView) view.findViewById(R.id.tvPropDetail);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.ivDelete);
			holder.deleteText = (TextView) view.findViewById(R.id.product_cart_product_delete_tv);
			holder.modifyLayout = (LinearLayout) view.findViewById(R.id.llModify);
			
			// Listeners are created only for fresh rows and then reused with the holder across
			// positions, so the item for the current position is supplied through the delete
			// icon's tag, which is set on every bind.
			holder.deleteIcon.setOnClickListener(new ProductItemClickListener(this, holder));
			holder.modifyLayout.setOnClickListener(new ProductEditClickListener(this, holder));
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		CartItem cartItem = items.get(postion);
		holder.deleteIcon.setTag(cartItem);
		holder.titleText.setMaxLines(2);
		
		Product product = OfflineProductStore.getInstance(context).getProductById(cartItem.getProductId());
		// A product no longer in the offline store returns the row with its fields cleared.
		if (product == null) {  //产品已不存在，则返回空白视图
			holder.titleText.setText("");
			holder.propDetailText.setVisibility(View.GONE);
			holder.displayPriceText.setText("");
			holder.amountText.setText("");
			holder.deleteText.setVisibility(View.GONE);
			return view;
		} 
		
		//单位
		OfflineProduct unitPd = OfflineProductStore.getInstance(context).getTopUnit(cartItem.getUnitId());
		if(unitPd != null){
			cartItem.setUnitName(unitPd.getUnitName());
		}
		
		//停用按钮处理
		if ("0".equals(product.status) || "0".equals(product.getValidFlag())) {
			holder.deleteText.setVisibility(View.VISIBLE);
		} else {
			holder.deleteText.setVisibility(View.GONE);
		}
		
		//显示cartItem信息
		String unitPrice = "";
		double count = StringUtils.toDouble(cartItem.getCount(), 0) - StringUtils.toDouble(cartItem.getOriginalCount(), 0);
		
		// The cache key picks which stock set to show; an unknown key leaves the stock empty so it
		// falls back to 0.
		if("cx_pd_zc_cache".equals(cacheKey)){
			unitPrice = ProductPriceHelper.formatProductStock(product, priceMode);
		}else if("cx_pd_th_cache".equals(cacheKey)){
			unitPrice = ProductPriceHelper.formatProductTertiaryStock(product, priceMode);
		}else if("cx_pd_hh_cache".equals(cacheKey)){
			unitPrice = ProductPriceHelper.formatProductSecondaryStock(product, priceMode);
		}
		
		// With no stock text, the book figure reads 0 followed by the unit name, or just 0 when no
		// unit was found.
		if(StringUtils.isEmpty(unitPrice)){
			unitPrice = "0" + (unitPd == null ? "" : unitPd.getUnitName());
		}
		
		// 显示价格
		holder.displayPriceText.setText(context.getString(R.string.book_value) + "："
				+ unitPrice + "    " + context.getString(R.string.real_value) + "："
				+ ProductPriceHelper.formatItemQuantity(cartItem, priceMode));
		
		// 显示减、增、平
		if(count == 0){
			holder.amountText.setText(context.getString(R.string.chexiao_pp));
		}else if(count > 0){
			holder.amountText.setText(context.getString(R.string.chexiao_py) + "：" + ProductPriceHelper.formatQuantityByUnits(cartItem.getProductId(), count, priceMode));
		}else{
			holder.amountText.setText(context.getString(R.string.chexiao_pk) + "：" + ProductPriceHelper.formatQuantityByUnits(cartItem.getProductId(), -count, priceMode));
		}
		
		//显示商品名称、规格等
		holder.titleText.setText(ProductPriceHelper.buildProductNameLabel( context, product, true, true));
		String specification = product.nameSpec;
		if (!StringUtils.isEmpty(specification)) {
			holder.propDetailText.setVisibility(View.VISIBLE);
			holder.propDetailText.setText(specification);
		} else {
			holder.propDetailText.setVisibility(View.GONE);
		}

		return view;
	}
	
}
