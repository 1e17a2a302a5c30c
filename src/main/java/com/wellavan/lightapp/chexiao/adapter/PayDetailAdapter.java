/*
 * Feeds a list view with one row per ChexiaoRecord on top of BaseListAdapter. This class supplies
 * the row layout through getLayoutId and fills each row in bindView, fetching its child views
 * through the holder's findView. A row shows a payment-method badge chosen by the record's
 * operator code, the createTime, the orderNo, and the status field formatted as money.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.chexiao.model.ChexiaoRecord;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class PayDetailAdapter extends BaseListAdapter{
	
	private List<ChexiaoRecord> items;

	public PayDetailAdapter(Context context, List<ChexiaoRecord> items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getLayoutId() {
		return R.layout.cx_pay_list_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		// 1. 获取view
		TextView iv =  (TextView) holder.findView(convertView, R.id.iv);
		// All child views are fetched before binding, because each one is written on every call.
		TextView tvTime =  (TextView) holder.findView(convertView, R.id.tvTime);
		TextView tvNo =  (TextView) holder.findView(convertView, R.id.tvNo);
		TextView tvAmount =  (TextView) holder.findView(convertView, R.id.tvAmount);
		View divider =  holder.findView(convertView, R.id.divider);

		// The divider is hidden only on the last row, so it separates rows without trailing the
		// list. The other branch re-shows it on recycled rows.
		if (position == items.size() - 1) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		

		ChexiaoRecord chexiaoRecord = items.get(position);
		
		// The operator codes "0", "1" and "2" pick the cash, weixin and alipay badges, and any
		// other value, null included, gets the other badge. Comparing on the constant keeps a null
		// operator from throwing.
		if ("0".equals(chexiaoRecord.operator)) {
			iv.setText(getContext().getString(R.string.cash));
			iv.setBackgroundResource(R.drawable.shape_corners_ffb338_50dp);
		} else if ("1".equals(chexiaoRecord.operator)) {
			iv.setText(getContext().getString(R.string.weixin));
			iv.setBackgroundResource(R.drawable.shape_corners_41c93f_50dp);
		} else if ("2".equals(chexiaoRecord.operator)) {
			iv.setText(getContext().getString(R.string.alipay));
			iv.setBackgroundResource(R.drawable.shape_corners_55acee_50dp);
		} else {
			iv.setText(getContext().getString(R.string.other));
			iv.setBackgroundResource(R.drawable.shape_corners_afb8bf_50dp);
		}
		
		tvTime.setText(chexiaoRecord.createTime);
		tvNo.setText(chexiaoRecord.orderNo);
		// status is passed to formatNumberFixed at the money scale from ProductPriceHelper, and
		// the currency_symbol string is prefixed.
		tvAmount.setText(getContext().getString(R.string.currency_symbol) + ProductPriceHelper.formatNumberFixed(chexiaoRecord.status, ProductPriceHelper.getMoneyScale(), true));
		return convertView;
	}
	
	/**
	 * Returns the caller's list element directly; an out-of-range position throws.
	 */
	public ChexiaoRecord getItemAt(int position){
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

}
