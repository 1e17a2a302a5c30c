/*
 * Feeds a ListView with one row per returned product in the public items list, which callers fill
 * directly; the adapter itself never changes it. getView inflates the row layout only for a new
 * row, keeps its widgets in a ViewHolder stored as the view's tag, then rebinds every widget from
 * the ProductInfo at that position. Each optional field is both shown and hidden explicitly, so a
 * recycled row never keeps text or visibility left over from an earlier product.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ReturnDetailAdapter extends BaseAdapter{

	// 依附的上下文
	private Context context;
	// 数据
	public List<ProductInfo> items = new ArrayList<ProductInfo>();
	// 是否可以编辑
	public boolean editable = true;
	
	public ReturnDetailAdapter(Context context,boolean editable) {
		super();
		this.context = context;
		this.editable = editable;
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			// Inflating without a parent drops the layout_ attributes of the row's root element,
			// and the ListView applies its own default params instead.
			convertView = View.inflate(context, R.layout.return_goods_order_detail_listview_item, null);
			holder = new ViewHolder();
			holder.customerName = (TextView) convertView.findViewById(R.id.rgodli_tv_customer_name);
			holder.propDetail = (TextView)convertView.findViewById(R.id.tvPropDetail);
			holder.orderCode = (TextView) convertView.findViewById(R.id.rgodli_tv_order_code);
			holder.barCode = (TextView) convertView.findViewById(R.id.rgodli_tv_order_bar_code);
			holder.returnPrice = (TextView) convertView.findViewById(R.id.rgodli_tv_return_product_price);
			holder.returnNum = (TextView) convertView.findViewById(R.id.rgodli_tv_return_product_num);
			holder.remark = (TextView) convertView.findViewById(R.id.rgodli_tv_remark);
			holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.rgodli_ll_remark);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.rgodli_tv_detail_item_delete);
			holder.priceLabel = (TextView)convertView.findViewById(R.id.tvPriceLabel);
			holder.sysPrice = (TextView)convertView.findViewById(R.id.tv_sys_price);
			// setFlags replaces every paint flag, so anti-aliasing is set again in the same call;
			// this runs once per inflated row and then stays on the cached view.
			holder.sysPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductInfo model = items.get(position);
		holder.customerName.setText(ProductPriceHelper.buildItemLabel(context, model, false, false));

		if(!TextUtils.isEmpty(model.propDetail)){
			holder.propDetail.setVisibility(View.VISIBLE);
			holder.propDetail.setText(model.propDetail);
		}else{
			holder.propDetail.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(model.code)) {
			holder.orderCode.setVisibility(View.VISIBLE);
			holder.orderCode.setText(context.getString(R.string.code) + "：" + model.code);
		}else{
			holder.orderCode.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(model.barcode)) {
			holder.barCode.setVisibility(View.VISIBLE);
			holder.barCode.setText(context.getString(R.string.barcode) + "：" + model.barcode);
        }else{
			holder.barCode.setVisibility(View.GONE);
        }

		// An empty or missing unit name still leaves the brackets, giving the price label followed
		// by "()：".
		holder.priceLabel.setText(context.getString(R.string.price)+"("+(TextUtils.isEmpty(model.getUnitName())?"":model.getUnitName())+")：");
		holder.returnPrice.setText(context.getString(R.string.currency_symbol) + ProductPriceHelper.formatPrice(model.getPrice(), true));
		boolean isPriceMove= StringUtils.toDouble(model.sysPrice, 0.0) !=StringUtils.toDouble(model.getPrice(), 0.0);//有价格浮动
		holder.returnPrice.setTextColor(isPriceMove?Color.parseColor("#EB464A"):Color.parseColor("#808080"));
		holder.sysPrice.setVisibility(isPriceMove?View.VISIBLE:View.GONE);
		// The system price text is set even when hidden, so the view always holds the current
		// row's value.
		holder.sysPrice.setText(context.getString(R.string.currency_symbol) + ProductPriceHelper.formatPrice(model.sysPrice, true));

		holder.returnNum.setText(model.num);
		if(!TextUtils.isEmpty(model.getRemark())) {
			holder.remarkLayout.setVisibility(View.VISIBLE);
			holder.remark.setText(model.getRemark());
		} else {
			holder.remarkLayout.setVisibility(View.GONE);
		}
		// The delete control shows when either status or storage is the string "0"; a null field
		// simply does not match.
		if ("0".equals(model.status) || "0".equals(model.storage) ) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
		
		// The divider is hidden only on the last row and is looked up by id on every bind because
		// the holder does not cache it.
		if(position < items.size() - 1){
			convertView.findViewById(R.id.order_detail_bottom_line).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.order_detail_bottom_line).setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Widget cache kept as the row's tag, so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		public TextView customerName;
		public TextView propDetail;
		public TextView orderCode;
		public TextView barCode;
		public TextView returnPrice;
		TextView priceLabel;
		TextView sysPrice;
		public TextView returnNum;
		public TextView remark;
		public LinearLayout remarkLayout;
		public TextView deleteButton;
	}

}
