/*
 * Feeds a list view with one row per ProductInfo, shown in a view mode fixed at construction.
 * getView first resets the optional views, then builds a title from an optional type prefix, the
 * name and the code, adding gift or promotion tag icons through TextSpanUtil. It then fills stock,
 * price and amount lines according to viewMode, using ProductPriceHelper for number formats.
 * CarSaleHelper's stock display setting picks formatStock's output. Modes 0 and 3 fill the same
 * lines; mode 1 adds a reason line and drops the "0" stock fallback; mode 2 shows stock only. Any
 * other mode leaves only the title and the spec line.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordDetailAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The empty list is replaced by the constructor, so in practice items is always the caller's
	 * list.
	 */
	private List<ProductInfo> items = new ArrayList<ProductInfo>();
	/**
	 * Read on every bind. Values 0 to 3 have branches in getView; any other value shows only the
	 * title and spec.
	 */
	private int viewMode = 0;

	public RecordDetailAdapter(Context context, List<ProductInfo> items, int viewMode) {
		this.context = context;
		this.items = items;
		this.viewMode = viewMode;
	}
	
	public ProductInfo getItemAt(int position){
		return items.get(position);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.chexiao_record_detail_list_item, null);
			holder.carNoText = (TextView) convertView.findViewById(R.id.cxrli_tv_carno);
			holder.timeText = (TextView) convertView.findViewById(R.id.cxrli_tv_time);
			holder.codeText =  (TextView) convertView.findViewById(R.id.cxrli_tv_code);
			holder.priceText =  (TextView) convertView.findViewById(R.id.price_tv);
			holder.sysPriceText =  (TextView) convertView.findViewById(R.id.tv_sys_price);
			// The strike-through is set once at inflation and stays on that row's paint, so the
			// system price appears struck through whenever it is shown.
			holder.sysPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.propDetailText =  (TextView) convertView.findViewById(R.id.cxrli_tvPropDetail);
			holder.lineShortLayout = (LinearLayout) convertView.findViewById(R.id.cxrli_ll_line_short);
			holder.bottomLineView = convertView.findViewById(R.id.cxrli_view_bottom_long);
			holder.stateImage = (ImageView) convertView.findViewById(R.id.cxrli_iv_check_state);
			holder.moneyText = (TextView) convertView.findViewById(R.id.cxrli_tv_money);
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Only the last row swaps the short separator for the full-width bottom line. Both views
		// are set in each branch because rows are recycled.
		if (position == items.size() - 1) {// 末尾item分隔线
			holder.bottomLineView.setVisibility(View.VISIBLE);
			holder.lineShortLayout.setVisibility(View.GONE);
		} else {
			holder.bottomLineView.setVisibility(View.GONE);
			holder.lineShortLayout.setVisibility(View.VISIBLE);
		}
		
		//初始化状态
		holder.carNoText.setVisibility(View.VISIBLE);
		// The reset is needed because a recycled row may carry visibility from another product.
		// The mode branches below turn on only what they fill, and a mode outside 0 to 3 relies
		// entirely on this reset.
		holder.timeText.setVisibility(View.GONE);
		holder.codeText.setVisibility(View.GONE);
		holder.moneyText.setVisibility(View.GONE);
		holder.priceText.setVisibility(View.GONE);
		holder.sysPriceText.setVisibility(View.GONE);
		
		ProductInfo product = items.get(position);

		SpannableStringBuilder builder = new SpannableStringBuilder();
		String str = "";
		// A type prefix is added only for a non-empty type code other than "10". For example, code
		// "20" with type name X and product A with code 01 gives "[X]A  01".
		if(product.getTypeCode() != null && !StringUtils.isEmpty(product.getTypeCode()) && !"10".equals(product.getTypeCode())){
			str = "[" + product.getTypeName() + "]";
		}
		str = str + product.name;
		str = str + "  " + product.code;
		builder.append(str);
		// isGift returns a Boolean, so null is checked before unboxing. A gift line gets the gift
		// tag.
		if(product.isGift() != null && product.isGift()){
			builder = TextSpanUtil.appendTagSpan(context, builder,R.drawable.icon_zeng);
		}
		// The promotion tag needs a non-empty promotion id other than "-1" and a line that is not
		// a gift, so a gift never shows both tags.
		if(!StringUtils.isEmpty(product.getPromotionId()) && !"-1".equals(product.getPromotionId())  && (product.isGift() == null || !product.isGift())){
			//赠品不显示促销标记
			builder = TextSpanUtil.appendTagSpan(context, builder, R.drawable.icon_cu);
		}
		if(builder.length() == 0){
			builder.append(product.name);
		}
		holder.carNoText.setText(builder);

		//规格	有规格则显示，无规格则隐藏
		if (StringUtils.isEmpty(product.spec)) {
			holder.propDetailText.setVisibility(View.GONE);
		} else {
			holder.propDetailText.setVisibility(View.VISIBLE);
			holder.propDetailText.setText(product.spec);
		}
		
		// Mode 0: stock, unit price, optional system price and amount, with no reason line.
		if(viewMode == 0){
			// The stock-and-price line and the amount both need stock and price to be non-null.
			// Without either, the code and money lines stay hidden.
			if (product.getStock() != null && product.getPrice() != null) {
				// An empty formatted stock is shown as "0". The unit name goes in parentheses
				// after the price label, or empty parentheses when there is none.
				String storeNo = formatStock(
						product, CarSaleHelper.getStockDisplayMode());
				holder.codeText.setText(context.getString(R.string.label_store_5) + 
						(StringUtils.isEmpty(storeNo) ? "0" : storeNo) + 
						"    " +
						context.getString(R.string.price) 
						+ "("
						+ (StringUtils.isEmpty(product.getUnitName()) ? "" : product.getUnitName())
						+ ")："
						);
				holder.priceText.setText(context
						.getString(R.string.currency_symbol)
						+ ProductPriceHelper.formatPrice(product.getPrice(), true));
				
				holder.priceText.setVisibility(View.VISIBLE);
				// Both prices are parsed with 0 for missing values and compared exactly. Price 8
				// against sysPrice 10 colors the price with the first color and shows 10 struck
				// through. Equal values use the second color and hide sysPrice.
				boolean filledPrice = false;
				if (StringUtils.toDouble(product.sysPrice, 0d) != 
						StringUtils.toDouble(product.getPrice(), 0d)) {
					filledPrice = true;
				}
				holder.priceText.setTextColor(
						filledPrice ? Color.parseColor("#EB464A") : Color.parseColor("#808080"));
				
				holder.sysPriceText.setVisibility(filledPrice ? View.VISIBLE : View.GONE);
				holder.sysPriceText
						.setText(context.getString(R.string.currency_symbol)
								+ ProductPriceHelper.formatPrice(product.sysPrice, true));
				
				// amount is parsed to a double and turned back into a string before fixed
				// formatting at the money scale, so a missing or unparsable amount shows as zero.
				holder.moneyText.setText(context.getString(R.string.amount_2)
						+ "¥"
						+ ProductPriceHelper.formatNumberFixed(""+StringUtils.toDouble(product.amount,0d), ProductPriceHelper.getMoneyScale(), true));
				holder.codeText.setVisibility(View.VISIBLE);
				holder.moneyText.setVisibility(View.VISIBLE);
			} else {
				holder.codeText.setVisibility(View.GONE);
				holder.moneyText.setVisibility(View.GONE);
			}
		
			holder.timeText.setVisibility(View.GONE);
		} else if (viewMode == 1) {
			// Same content as mode 0, except the formatted stock is concatenated without the "0"
			// fallback.
			if (product.getStock() != null && product.getPrice() != null) {
				holder.codeText.setText(context
						.getString(R.string.label_store_5)
						+ formatStock(product,
								CarSaleHelper.getStockDisplayMode()) 
						+ "    "
						+ context.getString(R.string.price) 
						+ "(" + (StringUtils.isEmpty(product.getUnitName()) ? "" : product.getUnitName())
						+ ")："
						);
				
				holder.priceText.setText(context.getString(R.string.currency_symbol)+ ProductPriceHelper.formatPrice(product.getPrice(), true));
				
				holder.priceText.setVisibility(View.VISIBLE);
				boolean filledPrice = false;
				if (StringUtils.toDouble(product.sysPrice, 0d) != StringUtils.toDouble(product.getPrice(), 0d)) {
					filledPrice = true;
				}
				holder.priceText.setTextColor(filledPrice ? Color.parseColor("#EB464A") : Color.parseColor("#808080"));

				holder.sysPriceText.setVisibility(filledPrice ? View.VISIBLE
						: View.GONE);
				
				holder.sysPriceText.setText(context.getString(R.string.currency_symbol)+ ProductPriceHelper.formatPrice(product.sysPrice, true));
				
				holder.moneyText.setText(context.getString(R.string.amount_2)
						+ "¥"
						+ ProductPriceHelper.formatNumberFixed(""+StringUtils.toDouble(product.amount,0d), ProductPriceHelper.getMoneyScale(), true));
				holder.codeText.setVisibility(View.VISIBLE);
				holder.moneyText.setVisibility(View.VISIBLE);
			} else {
				holder.codeText.setVisibility(View.GONE);
				holder.moneyText.setVisibility(View.GONE);
			}

			// 原因
			if (!TextUtils.isEmpty(product.getReason())){
				// The reason reuses timeText. It is shown only for a non-empty reason and
				// explicitly hidden otherwise, so a recycled row does not keep an old reason.
				holder.timeText.setText(context.getString(R.string.reason)+ "：" + product.getReason());
				holder.timeText.setVisibility(View.VISIBLE);
			} else {
				holder.timeText.setVisibility(View.GONE);
			}
		} 
		else if(viewMode == 2){
			// Mode 2 needs only stock; price and amount stay hidden, priceText and sysPriceText
			// from the reset above.
			if (product.getStock() != null) {
				holder.codeText.setText(context.getString(R.string.label_store_5)
								+ formatStock(product, CarSaleHelper.getStockDisplayMode())
								);
				holder.codeText.setVisibility(View.VISIBLE);
				holder.moneyText.setVisibility(View.GONE);
			} else {
				holder.codeText.setVisibility(View.GONE);
				holder.moneyText.setVisibility(View.GONE);
			}
		
			holder.timeText.setVisibility(View.GONE);
		} 
		else if (viewMode == 3) {
			// Mode 3 repeats mode 0 line for line: the "0" stock fallback, the highlighted price,
			// the struck system price and the amount.
			if (product.getStock() != null && product.getPrice() != null) {
				String storeNo = formatStock(
						product, CarSaleHelper.getStockDisplayMode());
				holder.codeText.setText(context
						.getString(R.string.label_store_5)
						+ (StringUtils.isEmpty(storeNo) ? "0" : storeNo)
						 + "    " +
						context.getString(R.string.price) 
						+ "("
						+ (StringUtils.isEmpty(product.getUnitName()) ? "" : product.getUnitName())
						+ ")："
						);
				
				holder.priceText.setText(context.getString(R.string.currency_symbol)
						+ ProductPriceHelper.formatPrice(product.getPrice(), true));
				holder.priceText.setVisibility(View.VISIBLE);
				
				boolean filledPrice = false;
				if (StringUtils.toDouble(product.sysPrice, 0d) != StringUtils.toDouble(product.getPrice(), 0d)) {
					filledPrice = true;
				}
				holder.priceText.setTextColor(filledPrice ? Color.parseColor("#EB464A") : Color.parseColor("#808080"));

				holder.sysPriceText.setVisibility(filledPrice ? View.VISIBLE : View.GONE);
				holder.sysPriceText.setText(context.getString(R.string.currency_symbol)
						+ ProductPriceHelper.formatPrice(product.sysPrice, true));
				holder.moneyText.setText(context.getString(R.string.amount_2)
						+ "¥"
						+ ProductPriceHelper.formatNumberFixed(""+StringUtils.toDouble(product.amount,0d), ProductPriceHelper.getMoneyScale(), true));
				holder.codeText.setVisibility(View.VISIBLE);
				holder.moneyText.setVisibility(View.VISIBLE);
			} else {
				holder.codeText.setVisibility(View.GONE);
				holder.moneyText.setVisibility(View.GONE);
			}

			holder.timeText.setVisibility(View.GONE);
		} 

		
		return convertView;
	}
	
	/**
	 * Holds the child views found once at inflation; the holder is stored in the row's tag and
	 * read back for recycled rows.
	 */
	static class ViewHolder{
		public TextView carNoText;
		public TextView timeText;
		public TextView codeText;
		TextView priceText;
		TextView sysPriceText;
		public TextView propDetailText;
		public TextView moneyText;
		public LinearLayout lineShortLayout;
		public View bottomLineView;
		public ImageView stateImage;
	}

	/**
	 * The line's stock as the stock display setting asks for it: in the product's units (e.g.
	 * "2箱3瓶") or as a plain quantity.
	 */
	private static String formatStock(ProductInfo product, boolean byUnits) {
		// Only the units path parses stock, treating a missing or unparsable value as 0.0. The
		// plain path hands the raw stock string to formatQuantityText.
		return byUnits
				? ProductPriceHelper.formatQuantityByUnits(product.getProductId(), StringUtils.toDouble(product.getStock(), 0.0), false)
				: ProductPriceHelper.formatQuantityText(product.getStock(), false);
	}
}
