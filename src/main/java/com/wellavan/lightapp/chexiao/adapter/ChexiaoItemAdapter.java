/*
 * Renders the cart lines of a car-sales document as list rows and wires each row's modify and
 * delete buttons. Each row shows a product or promotion-group name, a quantity line and a line
 * amount. The CartItem for a row is stored as the tag of its delete ImageView, and
 * ChexiaoItemModifyClickListener and DeleteClickListener read it back from there at click time, so
 * that tag is the only link between a row and its item. cacheKey chooses how the quantity detail
 * is built and must be set through setCacheKey before rows are bound; otherwise the detail holds
 * only its label.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class ChexiaoItemAdapter extends BaseListAdapter {
	/**
	 * Rows shown, in display order; getCount, getItem and bindView all index into it.
	 */
	private List<CartItem> list;
	private List<CartItem> list2;
	private boolean editable;
	/**
	 * Package-visible so ChexiaoItemModifyClickListener can read it; a key and its _sv variant
	 * always select the same branch (xs, th, hh or dhh).
	 */
	String cacheKey;

	public ChexiaoItemAdapter(Context context, List<CartItem> list, List<CartItem> list2, boolean editable) {
		super(context);
		this.list = list;
		this.list2 = list2;
		this.editable = editable;
		// Gift handling in the quantity text is on only when both car-sale settings allow it; the
		// flag is read once here, so a later settings change does not reach an existing adapter.
		this.isGiftEnabled = CarSaleHelper.isProductFeatureEnabled()
				&& CarSaleHelper.isCarSaleAmountModifiable();
	}
	
	private boolean isGiftEnabled;

	/**
	 * Package-visible so DeleteClickListener can call it; while it is null, delete taps do
	 * nothing.
	 */
	OnDeleteListener deleteListener;

	public void setDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	@Override
	public int getLayoutId() {
		return R.layout.cx_xs_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		TextView tviewName = (TextView)holder.findView(convertView, R.id.title_tv);
		ImageView delBtn = (ImageView)holder.findView(convertView, R.id.ivDelete);
		TextView tviewProp = (TextView)holder.findView(convertView, R.id.tvPropDetail);
		TextView xsTextView = (TextView) holder.findView(convertView, R.id.tvXS);
		TextView jeTextView = (TextView) holder.findView(convertView, R.id.tvJE);
		TextView modifyImageView = (TextView) holder.findView(convertView, R.id.tvModify);
		CartItem item = list.get(position);
    	// The tag is set before either branch because the early return for a missing product still
    	// attaches listeners that read it.
    	delBtn.setTag(item);
    	// isPromotionGroup returns a Boolean, so null is treated as false.
    	if(item.isPromotionGroup() != null && item.isPromotionGroup()){
    		tviewName.setMaxLines(1);
    		// A promotion-group row takes its title from the cached promotion keyed by the item's
    		// product id, and the property line is hidden.
    		tviewName.setText(JxcCacheManager.getInstance(getContext()).loadPromotion(item.getProductId()).getName());
    		tviewProp.setVisibility(View.GONE);
    		xsTextView.setVisibility(View.VISIBLE);
    		jeTextView.setVisibility(View.VISIBLE);
    		
    		// The count is parsed with 0 as fallback, reformatted to the configured decimal places
    		// and followed by the unit name.
    		String detail = getContext().getString(R.string.label_store_5) + 
            		ProductPriceHelper.formatNumberFixed("" + StringUtils.parseDouble(item.getCount(), 0), 
            				ProductPriceHelper.getDecimalMaxLength(), true) + item.getUnitName();
    		xsTextView.setText(detail);
    	} else {
    		Product p = OfflineProductStore.getInstance(getContext()).getProductById(item.getProductId());
    		// Rows whose product is missing from the offline store show an empty row that can still be deleted.
    		if (p == null) {
    			tviewName.setText("");
    			tviewProp.setVisibility(View.GONE);
    			xsTextView.setVisibility(View.GONE);
    			jeTextView.setVisibility(View.INVISIBLE);
    			modifyImageView.setOnClickListener(new ChexiaoItemModifyClickListener(this, delBtn));
    			delBtn.setOnClickListener(new DeleteClickListener(this, delBtn));
    			return convertView;
    		}
    		// Tag icons for gift, featured, new and promotion products, and then for gift items,
    		// are appended after the name and spec in this fixed order.
    		SpannableStringBuilder name = new SpannableStringBuilder();
    		name.append(Product.emptyIfNull(p.getName()) + "  " + Product.emptyIfNull(p.getSpec()));
    		if(p.isGiftProduct())
    			name = TextSpanUtil.appendTagSpan(getContext(), name, R.drawable.label_zp);
    		if(p.isFeatured())
    			name = TextSpanUtil.appendTagSpan(getContext(), name, R.drawable.label_zd);
    		if(p.isNewProduct())
    			name = TextSpanUtil.appendTagSpan(getContext(), name, R.drawable.label_xp);
    		if(p.isPromotion())
    			name = TextSpanUtil.appendTagSpan(getContext(), name, R.drawable.label_cx);
    		if (item.isGift() != null && item.isGift())
			    name = TextSpanUtil.appendTagSpan(getContext(), name, R.drawable.icon_zeng);
    		tviewName.setMaxLines(2);
    		tviewName.setText(name);
    		tviewProp.setText(p.nameSpec);
    		tviewProp.setVisibility(StringUtils.isEmpty(p.nameSpec) ? View.GONE : View.VISIBLE);
    		String detail = "";
    		// The detail is built only for a positive count; a zero or unparsable count leaves it
    		// empty, and it is hidden below.
    		if(StringUtils.parseDouble(item.getCount(), 0) > 0){
    			detail += getContext().getString(R.string.label_store_5);
    			// A key that matches no branch leaves just the label text in the detail.
    			if("cxxs_xs_cache".equals(cacheKey) || "cxxs_xs_sv_cache".equals(cacheKey)){
	        		detail += ProductPriceHelper.formatItemQuantity(item, isGiftEnabled);
	        		// A gift item hides the amount but keeps its space, because INVISIBLE still
	        		// takes part in layout.
	        		if(item.isGift() != null && item.isGift())
	        			jeTextView.setVisibility(View.INVISIBLE);
	        		else
	        			jeTextView.setVisibility(View.VISIBLE);
	        		// An empty type code or "10" adds a type suffix only for gifts; any other type
	        		// code always appends the item's type name.
	        		if(StringUtils.isEmpty(item.getTypeCode()) || "10".equals(item.getTypeCode())){
	        			if (item.isGift() != null && item.isGift())
	        				detail += "        " + getContext().getString(R.string.daily_comment_type) + getContext().getString(R.string.gift);
	        		} else
	            		detail += "        " + getContext().getString(R.string.daily_comment_type) + item.getTypeName();
	        	} else if("cxxs_th_cache".equals(cacheKey) || "cxxs_th_sv_cache".equals(cacheKey)){
	        		detail += ProductPriceHelper.formatItemQuantity(item, isGiftEnabled);
	        		jeTextView.setVisibility(View.VISIBLE);
	        	} else if("cxxs_hh_cache".equals(cacheKey) || "cxxs_hh_sv_cache".equals(cacheKey)){
	        		detail += ProductPriceHelper.formatItemQuantity(item, isGiftEnabled);
	        		jeTextView.setVisibility(View.INVISIBLE);
	        	} else if("cxxs_dhh_cache".equals(cacheKey) || "cxxs_dhh_sv_cache".equals(cacheKey)){
	        		detail += ProductPriceHelper.formatItemQuantity(item, isGiftEnabled);
	        		jeTextView.setVisibility(View.VISIBLE);
	        		// The meeting found by the item's meeting id adds its store name; if no
	        		// meeting is found, the store name is left out.
	        		DingHuoHui dhh = JxcCacheManager.getInstance(getContext())
	        				.loadDingHuoHui(item.getMeetingId());
	        		if(dhh != null){
	        			detail += "    " + dhh.getStoreName();
	        		}
	        	}
    		}
    		xsTextView.setText(detail);
    		if(StringUtils.isEmpty(detail)){
    			xsTextView.setVisibility(View.GONE);
    		} else {
    			xsTextView.setVisibility(View.VISIBLE);
    		}
    	}
    	// Line amount = price × count − deduct count × price. For example, price 2.5, count 4 and
    	// deduct 1 give 10 − 2.5 = 7.5, which is then formatted to the amount decimal length; an
    	// unparsable field counts as 0.
    	double currSubtoal = StringUtils.parseDouble(item.getPrice(), 0) * StringUtils.parseDouble(item.getCount(), 0);
    	double currZhaoSubtoal = StringUtils.parseDouble(item.getPrice(), 0);
    	String jeStr = ProductPriceHelper.formatNumberFixed("" + (currSubtoal - StringUtils.parseDouble(item.getDeductCount(), 0) * currZhaoSubtoal), 
    			ProductPriceHelper.getAmountDecimalMaxLength(), true);
    	// This amount is set on both promotion-group and product rows.
    	jeTextView.setText("¥" + jeStr);

    	// New listeners are created on every bind, and both read the item from delBtn's tag when
    	// clicked, so a recycled row always acts on its current item.
    	modifyImageView.setOnClickListener(new ChexiaoItemModifyClickListener(this, delBtn));
		delBtn.setOnClickListener(new DeleteClickListener(this, delBtn));
		
		return convertView;
	}


	public CartItem getItemAt(int position){
		return list.get(position);
		
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions and change when items are inserted or removed.
		return position;
	}

	/**
	 * Receives the tagged item on a delete tap; the adapter itself neither removes the item nor
	 * refreshes.
	 */
	public interface OnDeleteListener {
		void onDelete(CartItem item);
	}

}
