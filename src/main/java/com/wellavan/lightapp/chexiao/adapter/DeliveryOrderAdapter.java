/*
 * Shows Bill objects as delivery rows in peisong_list_item. Each row has a customer name, status
 * badge, address, contact, assigned employee, bill number and distance. Customer name and bill
 * number go through ReportTextUtils.applyMarks with lookupMap, which setLookupMap can replace.
 * Each row's call area carries the contact mobile as its tag. A tap runs DeliveryCallClickListener
 * and then callPhone, which opens a ConfirmDialog whose call button is handled by
 * CallDialogClickListener.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.chexiao.model.Bill;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeliveryOrderAdapter extends BaseListAdapter
{
	private List<Bill> orders;
	/**
	 * Starts as an empty list, so applyMarks receives a list even before setLookupMap is called.
	 */
	private List<HashMap<String, Object>> lookupMap = new ArrayList<HashMap<String, Object>>();
	
	public DeliveryOrderAdapter(Context context, List<Bill> orders)
	{
	    super(context);
	    this.orders = orders;
    }
	
	/**
	 * An empty phone number opens nothing. Otherwise the dialog shows the number as its message
	 * under an empty title. button2 is cancel, with text colour 000000, and button1 is call, with
	 * text colour ff9008; CallDialogClickListener handles button1 with the same number.
	 */
	void callPhone(String phone)
	{
		if (!StringUtils.isEmpty(phone))
		{
			ConfirmDialog dialog = new ConfirmDialog(getContext(), "", phone, 
					ConfirmDialog.TYPE_CONFIRM, new CallDialogClickListener(this, phone));
			dialog.setButtonText(getContext().getString(R.string.cancel), R.id.button2);
			dialog.setButtonText(getContext().getString(R.string.call), R.id.button1);
			dialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
			dialog.setButtonTextColor(Color.parseColor("#000000"), R.id.button2);
			dialog.setMessageColor(Color.parseColor("#1a1a1a"));
			dialog.show();
		}
	}

	@Override
    public int getLayoutId()
    {
	    return R.layout.peisong_list_item;
    }

	@Override
    public View bindView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder)
    {
		TextView tvCmName=(TextView) viewHolder.findView(convertView, R.id.tvCmName);
		TextView tvState=(TextView) viewHolder.findView(convertView, R.id.order_search_state_iv);
		TextView tvAdress=(TextView) viewHolder.findView(convertView, R.id.tvAddrss);
		LinearLayout llCall=(LinearLayout) viewHolder.findView(convertView, R.id.llCall);
		TextView tvlxr=(TextView) viewHolder.findView(convertView, R.id.tvlxr);
		TextView tvYWY=(TextView) viewHolder.findView(convertView, R.id.tvYWY);
		TextView tvNo=(TextView) viewHolder.findView(convertView, R.id.tvNo);
		TextView tvDistance=(TextView) viewHolder.findView(convertView, R.id.tvDistance);
		
		Bill order = orders.get(position);
		tvCmName.setText(ReportTextUtils.applyMarks(order.cmName, lookupMap));
		// Any status other than "0" or "1" hides the badge. It is shown first, so a recycled
		// row that was hidden shows it again when its new bill has status "0" or "1".
		tvState.setVisibility(View.VISIBLE);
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
			tvState.setVisibility(View.GONE);
		}
		
		tvAdress.setText(order.address);
		// The address is hidden when empty. Visibility is set on every bind, so a recycled row
		// resets to match its new bill.
		tvAdress.setVisibility(StringUtils.isEmpty(order.address) ? View.GONE : View.VISIBLE);
		
		// The tag is refreshed on each bind, so a recycled row dials its current bill's
		// linkmanMobile. The call area is hidden when that number is empty.
		llCall.setTag(order.linkmanMobile);
		llCall.setOnClickListener(new DeliveryCallClickListener(this));
		llCall.setVisibility(StringUtils.isEmpty(order.linkmanMobile) ? View.GONE:View.VISIBLE);
		// Contact name and mobile are joined by two spaces, and a null field prints as "null".
		tvlxr.setText(getContext().getString(R.string.cm_str_contacttop_2) + order.linkman + "  " + order.linkmanMobile);
		tvYWY.setText(getContext().getString(R.string.sales_man_2) + order.distributeEmpName);
		
		// The label_code2 text comes first and the marked bill number is appended, so any spans in
		// the value applyMarks returns are kept.
		SpannableStringBuilder noString = new SpannableStringBuilder(getContext().getString(R.string.label_code2));
		noString.append(ReportTextUtils.applyMarks(order.billNo, lookupMap));
		tvNo.setText(noString);
		tvDistance.setText(order.distance);
	    return convertView;
    }
	
	public Bill getOrderAt(int index)
	{
		return orders.get(index);
	}
	
	/**
	 * Replaces the list by reference, and rows bound after this use the new one.
	 */
	public void setLookupMap(List<HashMap<String, Object>> lookupMap)
    {
		this.lookupMap = lookupMap;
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
