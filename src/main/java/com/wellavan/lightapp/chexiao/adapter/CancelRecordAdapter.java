/*
 * Feeds a list view with one row per ChexiaoProductList record. getView builds a ViewHolder the
 * first time a row is inflated and reuses it through the view tag afterwards. Each row shows
 * productName as its title, a submit line built from batchNo and amount, and a status badge chosen
 * by the record's price field. The row also has a separator whose form depends on whether it is
 * the last row.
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
import com.wellavan.lightapp.chexiao.model.ChexiaoProductList;

import java.util.List;

public class CancelRecordAdapter extends BaseAdapter{
	private Context context;
	private List<ChexiaoProductList> records;

	public CancelRecordAdapter(Context context, List<ChexiaoProductList> records) {
		this.context = context;
		this.records = records;
	}
	
	/**
	 * Returns the caller's element directly; a position outside the list throws.
	 */
	public ChexiaoProductList getRecordAt(int position){
		return records.get(position);
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecordAt(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are not stable when records are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row gets its views looked up once and stored in the tag. A recycled row takes its
		// holder back from the tag, which relies on every row coming from this branch first.
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.cxpd_list_item, null);
			holder.carNoText = (TextView) convertView.findViewById(R.id.czpli_tv_carno);
			holder.timeText = (TextView) convertView.findViewById(R.id.czpli_tv_time);
			holder.lineShortLayout = (LinearLayout) convertView.findViewById(R.id.czpli_ll_line_short);
			holder.bottomLineView = convertView.findViewById(R.id.czpli_view_bottom_long);
			holder.stateText = (TextView) convertView.findViewById(R.id.czpli_iv_check_state);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ChexiaoProductList chexiaoProductList = records.get(position);
		holder.carNoText.setText(chexiaoProductList.productName);
		
		// Joins the submit_date label, batchNo, three spaces, then amount directly followed by the
		// submit label, with no separator between amount and that label.
		holder.timeText.setText(context.getString(R.string.submit_date) + "："
				+ chexiaoProductList.batchNo + "   "
				+ chexiaoProductList.amount + context.getString(R.string.submit));
		
		// The price field is compared as a code. "1" gives the approved badge, "2" the
		// dbd_status_3 badge, and any other value, null included, the no_approval badge. Each
		// branch sets both text and background so a recycled row never shows mixed badges.
		if("1".equals(chexiaoProductList.price)){
			holder.stateText.setText(context.getString(R.string.approved));
			holder.stateText.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
		}else if ("2".equals(chexiaoProductList.price)) {
			holder.stateText.setText(context.getString(R.string.dbd_status_3));
			holder.stateText.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
		}else{
			holder.stateText.setText(context.getString(R.string.no_approval));
			holder.stateText.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
		}
		
		// Only the last position shows the full-width bottom line and hides the short separator;
		// with 3 records, only position 2 does so. Both views are set in each branch because rows
		// are recycled across positions.
		if (position == (records.size() - 1)) {
			holder.bottomLineView.setVisibility(View.VISIBLE);
			holder.lineShortLayout.setVisibility(View.GONE);
		} else {
			holder.bottomLineView.setVisibility(View.GONE);
			holder.lineShortLayout.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	static class ViewHolder{
		public TextView carNoText;
		public TextView timeText;
		public LinearLayout lineShortLayout;
		public View bottomLineView;
		public TextView stateText;
	}
}
