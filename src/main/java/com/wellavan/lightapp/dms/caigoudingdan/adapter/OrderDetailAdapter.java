/*
 * Shows the products of one purchase order, one row each, with title, brand, remark, unit price,
 * amount and count. The orderType given at construction decides which quantity fields head the
 * custom area, and each product's extColumns are then added after them, two per horizontal row.
 * Views are reused through OrderDetailHolder, so getView clears the custom area and sets the
 * visibility of each optional part on every bind. Price and amount are hidden when PurchaseConfig
 * reports prices as not visible.
 */
package com.wellavan.lightapp.dms.caigoudingdan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	private Context context;
	private List<ProductInfo> items;
	/**
	 * Compared against the order codes in getView; a value matching none of them adds no quantity
	 * row.
	 */
	private String orderType = "";

	public OrderDetailAdapter(Context context, List<ProductInfo> items, String orderType) {
		super();
		this.context = context;
		this.items = items;
		this.orderType = orderType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductInfo pi = items.get(position);

		OrderDetailHolder oHolder;
		if (convertView == null) {
			oHolder = new OrderDetailHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dms_cg_order_detail_listview_item, null);

			oHolder.titleView = (TextView) convertView.findViewById(R.id.order_detail_item_title_tv);
			oHolder.detailView = (TextView) convertView.findViewById(R.id.tvPropDetail);
			oHolder.priceView = (TextView) convertView.findViewById(R.id.order_detail_item_price_tv);
			oHolder.customExtLayout = (LinearLayout) convertView.findViewById(R.id.llCustomExt);
			oHolder.countView = (TextView) convertView.findViewById(R.id.order_detail_item_count_tv);
			oHolder.unitView = (TextView) convertView.findViewById(R.id.tvUnit);
			oHolder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
			oHolder.remarkView = (TextView) convertView.findViewById(R.id.tv_remark);
			oHolder.divider = convertView.findViewById(R.id.view);
			
			oHolder.bottomLine = convertView.findViewById(R.id.order_detail_bottom_line);
			oHolder.deleteView = (TextView) convertView.findViewById(R.id.order_detail_item_delete);

			convertView.setTag(oHolder);
		}
		else {
			oHolder = (OrderDetailHolder) convertView.getTag();
		}
		
		// Every row but the last shows its bottom line.
		if(position < items.size()-1){
			oHolder.bottomLine.setVisibility(View.VISIBLE);
		}
		else{
			oHolder.bottomLine.setVisibility(View.GONE);
		}
		oHolder.titleView.setText(ProductPriceHelper.buildItemLabelWithTags(context, pi, false, false));
		if (StringUtils.isEmpty(pi.brand)) {
			oHolder.detailView.setVisibility(View.GONE);
		}else{
			oHolder.detailView.setVisibility(View.VISIBLE);
			oHolder.detailView.setText(pi.brand);
		}
		if (StringUtils.isEmpty(pi.getRemark())) {
			oHolder.remarkView.setVisibility(View.GONE);
		}else{
			oHolder.remarkView.setVisibility(View.VISIBLE);
			oHolder.remarkView.setText(context.getString(R.string.remark_1)+pi.getRemark());
		}
		
		OfflineProduct product = OfflineProductStore.getInstance(context).getTopUnit(pi.getProductId());
		
		// Built as the price label, "：¥", the price fixed to getPriceDecimalMaxLength digits, and
		// then "/unit" when a top unit exists. With a top unit named box the text ends in "/box";
		// without one the suffix is dropped.
		String childPrice = context.getString(R.string.price) + "：¥"
				+ ProductPriceHelper.formatNumberFixed("" + StringUtils.valueOrDefault(pi.getPrice(), 0.0),
						ProductPriceHelper.getPriceDecimalMaxLength(), true)
				+ (product == null ? "" : "/" + product.getUnitName());

		
		oHolder.priceView.setText(ReportTextUtils.highlightKeyword(childPrice, context.getString(R.string.price) + "：", Color.parseColor("#808080")));
		oHolder.amountView.setText("¥"+ProductPriceHelper.formatNumberFixed(pi.orderAmount, ProductPriceHelper.getAmountDecimalMaxLength(), true));
		// Clears the rows left by an earlier bind of this recycled view before new ones are added.
		oHolder.customExtLayout.removeAllViews();
		
		// Each row sits 3dp below the one before it. Fields inside a row get zero width and weight
		// 1, so two fields split the row evenly.
		LinearLayout.LayoutParams llparmas_linearLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llparmas_linearLayout.topMargin = StringUtils
				.dp(context, 3.0F);
		
		LinearLayout.LayoutParams lp_ll = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_ll.weight = 1;
		// true when the last row holds a single field and can take a second one
		boolean hasOtherField = false;
		// CG_DFH adds nothing. CG_DRK adds a row holding only the fh_count text, which leaves room
		// for one more field. CG_YWC adds a full row with the fh_count and rksl texts.
		if ("CG_DFH".equals(orderType)) {
			hasOtherField = false;
		} else if ("CG_DRK".equals(orderType)) {
			hasOtherField = true;
			TextView tv_fhsl = createGrayTextView();
			tv_fhsl.setText(context.getString(R.string.fh_count)
					+ pi.formatSentNum);
			LinearLayout ll = createRowLayout();
			ll.addView(tv_fhsl, lp_ll);
			oHolder.customExtLayout.addView(ll, llparmas_linearLayout);
		} else if ("CG_YWC".equals(orderType)) {
			hasOtherField = false;
			LinearLayout ll = createRowLayout();
			TextView tv_chc = createGrayTextView();
			tv_chc.setText(context.getString(R.string.fh_count)
					+ pi.formatSentNum);
			ll.addView(tv_chc, lp_ll);

			TextView tv_rksl = createGrayTextView();
			tv_rksl.setText(context.getString(R.string.rksl)
					+ pi.formatSignNum);
			ll.addView(tv_rksl, lp_ll);

			oHolder.customExtLayout.addView(ll, llparmas_linearLayout);
		}
		// Extension fields fill rows in pairs, in keySet order. With CG_DRK and three columns the
		// rows are [sent, ext1] and [ext2, ext3]; with another type they are [ext1, ext2] and
		// [ext3].
		if (pi.extColumns.size() > 0) {
			for (String name : pi.extColumns.keySet()) {
				ChexiaoContact value = pi.extColumns.get(name);
				// Each field shows contactPhone, the colon string, then contactName.
				String s = value.contactPhone + context.getString(R.string.colon)
						+ value.contactName;
				TextView tv = createGrayTextView();
				tv.setText(s);
				if (!hasOtherField) {
					hasOtherField = true;
					LinearLayout ll = createRowLayout();
					ll.addView(tv, lp_ll);
					oHolder.customExtLayout.addView(ll,
							llparmas_linearLayout);
				} else {
					// The second field of a pair joins the row added last, which the step before
					// or the order-type row left half full.
					hasOtherField = false;
					LinearLayout ll = (LinearLayout) oHolder.customExtLayout
							.getChildAt(oHolder.customExtLayout
									.getChildCount() - 1);
					ll.addView(tv, lp_ll);
				}
			}
		}
		
		oHolder.countView.setText(pi.formatOrderCount);
		
		// The delete control is never shown in this detail list.
		oHolder.deleteView.setVisibility(View.GONE);
		
		// Checked after the texts are set, so hidden views still hold the current values.
		if(!PurchaseConfig.getInstance().isPriceVisible()){
			oHolder.priceView.setVisibility(View.GONE);
			oHolder.amountView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private LinearLayout createRowLayout(){
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		return ll;
	}
	
	/**
	 * All extra fields share one text color and a size of 15, which setTextSize reads as scaled
	 * pixels.
	 */
	private TextView createGrayTextView(){
		 TextView tv = new TextView(context);
		 tv.setTextColor(Color.parseColor("#808080"));
		 tv.setTextSize(15);
		 return tv;
	}

	static class OrderDetailHolder {
		TextView titleView;
		TextView detailView;
		TextView priceView;
		TextView countView;
		TextView unitView;
		LinearLayout customExtLayout;
		View bottomLine;
		TextView deleteView;
		TextView amountView;
		TextView remarkView;
		View divider;
	}
}
