/*
 * Shows a list of PayInfo payments as pay_list_item rows. Each row gets an icon and a label picked
 * by payment type, the formatted amount, and the payName text, and every row but the last shows a
 * divider. The constructor keeps the given list by reference, not a copy, and getCount, getItem
 * and bindView all read from that same list.
 */
package com.wellavan.lightapp.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.pay.payment.PayInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class PayListAdapter extends BaseListAdapter {
    private List<PayInfo> payments;
    
	public PayListAdapter(Context context, List<PayInfo> paylist) {
		super(context);
		this.payments = paylist;
	}

	@Override
	public int getLayoutId() {
		return R.layout.pay_list_item;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
		ImageView iv = (ImageView) holder.findView(view, R.id.iv);
		TextView tvsj = (TextView) holder.findView(view, R.id.tvsj);
		TextView tvje = (TextView) holder.findView(view, R.id.tvje);
		TextView tvfs = (TextView) holder.findView(view, R.id.tvfs);
        View line = holder.findView(view, R.id.line);
		
		PayInfo payment = payments.get(position);
		// Any type other than TYPE_SK, including TYPE_XJ, gets the cash icon and cash label.
		if (payment.type == PayInfo.PayType2.TYPE_SK) {
		    iv.setImageResource(R.drawable.pay_sk);
		    tvfs.setText("刷卡收款");
		} else {
		    iv.setImageResource(R.drawable.pay_xj);
		    tvfs.setText("现金收款");
		}
		
		// The double amount is turned into a string, formatted to the configured maximum decimal
		// length, and prefixed with the yuan sign.
		tvje.setText("¥" + ProductPriceHelper.formatNumberFixed("" + payment.amount, ProductPriceHelper.getAmountDecimalMaxLength(), true));
		tvsj.setText(payment.payName);
		// The else branch matters because a recycled row may arrive with its divider already
		// hidden.
		if (position == payments.size()-1) {
		    line.setVisibility(View.GONE);
		} else {
		    line.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	public PayInfo getPayment(int pos) {
		return payments.get(pos);
	}
	
	@Override
	public int getCount() {
		return payments.size();
	}
	@Override
	public Object getItem(int pos) {
		return getPayment(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are just positions, so they change when the list is reordered.
		return pos;
	}

}
