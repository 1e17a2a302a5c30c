/*
 * Binds a list of Bill objects into peisong_queren_list_item rows for a delivery confirmation
 * list. bindView fills each row's bill number, distribution-status badge, time and amount. The
 * base adapter supplies the row view and the ViewHolder used to find its children. The
 * constructor's list is held by reference, not copied.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.chexiao.model.Bill;

import java.util.List;

public class DeliveryConfirmAdapter extends BaseListAdapter
{
	private List<Bill> orders;
	
	public DeliveryConfirmAdapter(Context context, List<Bill> orders)
	{
	    super(context);
	    this.orders = orders;
    }

	@Override
    public int getLayoutId()
    {
	    return R.layout.peisong_queren_list_item;
    }

	@Override
    public View bindView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder)
    {
		TextView tvState=(TextView) viewHolder.findView(convertView, R.id.order_search_state_iv);
		TextView tvTime=(TextView) viewHolder.findView(convertView, R.id.tvTime);
		TextView tvAmount=(TextView) viewHolder.findView(convertView, R.id.tvAmount);
		TextView tvNo=(TextView) viewHolder.findView(convertView, R.id.tvNo);
		
		Bill order = orders.get(position);
		tvNo.setText(order.billNo);
		tvState.setVisibility(View.VISIBLE);
		
		// distributeStatus "0" picks the daipeisong text on the 83b7f2 background, and "1" picks
		// the yipeisong text on the 89d499 one.
		if ("0".equals(order.distributeStatus))
		{
			tvState.setText(getContext().getString(R.string.daipeisong));
			tvState.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
		}
		else if ("1".equals(order.distributeStatus))
		{
			tvState.setText(getContext().getString(R.string.yipeisong));
			tvState.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
		}
		else
		{
			// Any status other than "0" or "1" hides the badge. It is shown again above, so a
			// recycled row displays it when its new bill has status "0" or "1".
			tvState.setVisibility(View.GONE);
		}
		// billType "1" selects the submit_date_4 label, and any other value, null included,
		// selects apply_time. billTime is appended as is, so a null time prints as "null".
		tvTime.setText(("1".equals(order.billType) ? getContext().getString(R.string.submit_date_4) : 
			getContext().getString(R.string.apply_time)) + order.billTime);
		
		// The same billType choice applies to the amount label, which is followed by the currency
		// symbol and totalAmount. For example, billType "1" and a totalAmount of 12.5 give the
		// label_rg_11 text, then the symbol, then 12.5.
		tvAmount.setText(("1".equals(order.billType) ? getContext().getString(R.string.label_rg_11) : 
			getContext().getString(R.string.label_rg_13)) + getContext().getString(R.string.currency_symbol) + order.totalAmount);
	    return convertView;
    }
	
	public Bill getOrderAt(int index)
	{
		return orders.get(index);
	}

	@Override
    public int getCount()
    {
	    return orders.size();
    }

	@Override
    public Object getItem(int position)
    {
	    return getOrderAt(position);
    }

	@Override
    public long getItemId(int position)
    {
	    return position;
    }
}
