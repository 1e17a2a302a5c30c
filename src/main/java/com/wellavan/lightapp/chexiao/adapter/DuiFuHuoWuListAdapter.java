/*
 * Binds CarInfo records into cx_dfhw_item rows. Each row shows the customer name, number, business
 * type, product name, and submission date with the submitter. Each row also gets a status badge
 * chosen from hcStatus and then status, plus one of two divider views depending on whether it is
 * the last row.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.chexiao.model.CarInfo;

import java.util.List;

public class DuiFuHuoWuListAdapter extends BaseListAdapter
{
	private List<CarInfo> items;
	
	public DuiFuHuoWuListAdapter(Context context, List<CarInfo> items)
	{
	    super(context);
	    this.items = items;
    }

	@Override
    public int getLayoutId()
    {
	    return R.layout.cx_dfhw_item;
    }

	@Override
    public View bindView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder)
    {
		TextView cmName=(TextView) viewHolder.findView(convertView, R.id.cmName);
		TextView tvStatus=(TextView) viewHolder.findView(convertView, R.id.iv_state);
		TextView lsh=(TextView) viewHolder.findView(convertView, R.id.tvLSH);
		TextView tvYwlx=(TextView) viewHolder.findView(convertView, R.id.tvYWLX);
		TextView tvPdName=(TextView) viewHolder.findView(convertView, R.id.tvPdName);
		TextView tvdfsj=(TextView) viewHolder.findView(convertView, R.id.tvDFSJ);
		View line1View=(View) viewHolder.findView(convertView, io.rong.imkit.R.id.line1);
		View line2View=(View) viewHolder.findView(convertView, R.id.line2);
		
		CarInfo carInfo=items.get(position);
		cmName.setText(carInfo.cmName);
		lsh.setText(getContext().getString(R.string.label_code) + carInfo.number);
		tvYwlx.setText(getContext().getString(R.string.label_ywlx) + carInfo.businessType);
		tvPdName.setText(getContext().getString(R.string.label_pdname) + carInfo.prodName);
		tvdfsj.setText(getContext().getString(R.string.label_tjrq) + carInfo.date + "  " + carInfo.submitName);
		
		// The badge is made visible before the checks, so a recycled row hidden by an earlier bind
		// shows it again. Only the final else hides it.
		tvStatus.setVisibility(View.VISIBLE);
		
		// hcStatus is checked before status, so hcStatus "1" or "2" shows the beihongchong or
		// hongchong badge whatever the status is. For example, hcStatus "2" with status "1" gives
		// hongchong, not approved.
		if ("1".equals(carInfo.hcStatus)) 
		{//被红冲
			tvStatus.setText(getContext().getString(R.string.beihongchong));
			tvStatus.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
		}
		else if ("2".equals(carInfo.hcStatus)) 
		{//红冲
			tvStatus.setText(getContext().getString(R.string.hongchong));
			tvStatus.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
		}
		else if ("0".equals(carInfo.status)) 
		{//待审核
			tvStatus.setText(getContext().getString(R.string.no_approval));
			tvStatus.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
		}
		else if ("1".equals(carInfo.status)) 
		{//已审核
			tvStatus.setText(getContext().getString(R.string.approved));
			tvStatus.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
		}
		else if ("2".equals(carInfo.status))
		{
			// Status "2" maps to the dbd_status_3 text on the a6a6a6 background. Any status
			// outside "0", "1" and "2", with no hcStatus match, hides the badge.
			tvStatus.setText(getContext().getString(R.string.dbd_status_3));
			tvStatus.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
		}
		else
		{
			tvStatus.setVisibility(View.GONE);
		}
		// Only the last row shows line2 instead of line1. With three items, position 2 gets line2
		// and positions 0 and 1 get line1. Both views are set every time because rows are
		// recycled.
		if (position == items.size() - 1)
		{//是最后一条
			line1View.setVisibility(View.GONE);
			line2View.setVisibility(View.VISIBLE);
		}
		else
		{
			line1View.setVisibility(View.VISIBLE);
			line2View.setVisibility(View.GONE);
		}
	    return convertView;
    }

	public CarInfo getItemAt(int index)
	{
		return items.get(index);
	}

	@Override
    public int getCount()
    {
		return items.size();
    }

	@Override
    public Object getItem(int position)
    {
	    return getItemAt(position);
    }

	@Override
    public long getItemId(int position)
    {
	    return position;
    }
}
