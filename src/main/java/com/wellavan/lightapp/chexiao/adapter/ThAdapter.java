/*
 * Feeds a list view with TransferOrder rows showing the destination, submit time, submitter with a
 * submit suffix, and a status badge. setItems copies entries in. getView inflates each row once,
 * keeps its child views in a ThViewHolder tag and rebinds them per position. The last row swaps
 * the short divider for a long bottom line.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Same layout logic as HuikuanAdapter, but each row shows inWarehouseName, the van the goods go
 * to, instead of carNo.
 */
public class ThAdapter extends BaseAdapter {
	/**
	 * Created once in the constructor; setItems refills it in place.
	 */
	private List<TransferOrder> items;
	public Context context;

	public ThAdapter(Context context) {
		this.context = context;
		items = new ArrayList<TransferOrder>();

	}

	public TransferOrder getEntry(int position){
		return items.get(position);
	}

	/**
	 * A null argument throws from addAll after the list has already been cleared.
	 */
	public void setItems(List<TransferOrder> entrys){
		items.clear();
		items.addAll(entrys);
	}
	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int position) {
		return  getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not stable record keys.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThViewHolder holder;
		if(convertView == null){
			holder = new ThViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.chexiao_th_list_item, null);
			holder.timeValue = (TextView)convertView.findViewById(R.id.czpli_tv_time_value);
			holder.submitValue = (TextView)convertView.findViewById(R.id.czpli_tv_submit_value);
			holder.lineShort = (LinearLayout)convertView.findViewById(R.id.czpli_ll_line_short);
			holder.bottomLong = convertView.findViewById(R.id.czpli_view_bottom_long);
			holder.checkState = (TextView)convertView.findViewById(R.id.czpli_iv_check_state);
			holder.carNo = (TextView)convertView.findViewById(R.id.czpli_tv_carno);
			convertView.setTag(holder);
		}else {
			holder = (ThViewHolder)convertView.getTag();
		}
		if(items != null && items.size() > 0){
			// Both dividers are set every time because recycled rows carry over earlier settings.
			// With two entries, row 0 shows the short line and row 1 the long one.
			if(position == items.size() - 1){
				holder.bottomLong.setVisibility(View.VISIBLE);
				holder.lineShort.setVisibility(View.GONE);
			}else {
				holder.bottomLong.setVisibility(View.GONE);
				holder.lineShort.setVisibility(View.VISIBLE);
			}
			TransferOrder entry = items.get(position);
			holder.carNo.setText(entry.inWarehouseName);
			holder.timeValue.setText(entry.submitTime);
			// Concatenation has no separator, and a null submitName prints as the text null.
			holder.submitValue.setText(entry.submitName + context.getString(R.string.submit));

			// The cancelled badge takes precedence. Any other approveStatus hides the badge.
			if(entry.cancelled){
				holder.checkState.setText(context.getString(R.string.dbd_status_3));
				holder.checkState.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
				holder.checkState.setVisibility(View.VISIBLE);
			}else{
				//不显示审批人
				if("0".equals(entry.status)){
					// The badge is chosen from the status field: "0" gives the not-approved label
					// on blue, "1" the approved label on green, and any other value hides it.
					holder.checkState.setText(context.getString(R.string.no_approval));
					holder.checkState.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
					holder.checkState.setVisibility(View.VISIBLE);
				}else if("1".equals(entry.status)){
					holder.checkState.setText(context.getString(R.string.approved));
					holder.checkState.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
					holder.checkState.setVisibility(View.VISIBLE);
				}else{
					holder.checkState.setVisibility(View.GONE);
				}
			}

		}
		return convertView;
	}


	/**
	 * Holder read back from the row tag when a row is reused.
	 */
	static class ThViewHolder {
		private TextView timeValue;
		private TextView submitValue;
		private TextView carNo;
		private LinearLayout lineShort;
		private View bottomLong;
		private TextView checkState;

	}
}
