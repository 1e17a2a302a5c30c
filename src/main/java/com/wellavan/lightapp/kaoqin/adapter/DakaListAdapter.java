/*
 * Outer list adapter for AttendanceRecords. Each row shows a date and time header, an optional
 * avatar and name, a nested ListViewInScroller of schedules backed by a fresh DakaItemAdapter, and
 * an optional reason. The header and the bottom divider depend on the neighbouring records, so
 * consecutive records with the same date sit under a single header. Each inner adapter copies the
 * listener when it is built, so setListener must be called before rows are bound for taps to
 * arrive. simpleMode also reaches the inner adapter as its showPhoto argument.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;

import java.util.List;

public class DakaListAdapter extends BaseAdapter{
	private Context context;
	private List<AttendanceRecord> records;
	private boolean simpleMode = true; //true：隐藏头像和姓名
	private DakaItemAdapter.OnDakaItemClickListener listener;

	public DakaListAdapter(Context context, List<AttendanceRecord> records, boolean simpleMode) {
		super();
		this.context = context;
		this.records = records;
		this.simpleMode = simpleMode;
	}
	
	/**
	 * Only inner adapters built after this call receive the new listener; rows that are already
	 * bound keep the one they captured.
	 */
	public void setListener(DakaItemAdapter.OnDakaItemClickListener listener){
		this.listener = listener;
	}
	
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (null == convertView) {
            // A row is inflated only when no recycled view is given, and its views are cached in a
            // ViewHolder tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.wq_newkaoqin_dakalist_item_n, null);
            holder=new ViewHolder();
            convertView.setTag(holder);
            
            holder.timeText = (TextView)convertView.findViewById(R.id.wndin_tv_time);
            holder.timeLine = (View)convertView.findViewById(R.id.wndin_time_line);
            holder.dakaListRoot = (LinearLayout)convertView.findViewById(R.id.wndin_ll_dakalist_root);
            holder.headRoot = (LinearLayout)convertView.findViewById(R.id.wndin_ll_head_root);
            holder.head = (CircleImageView)convertView.findViewById(R.id.wndin_civ_daka_head);
            holder.nameText = (TextView)convertView.findViewById(R.id.wndin_tv_daka_name);
            holder.itemRoot = (LinearLayout)convertView.findViewById(R.id.wndin_ll_item_root);
            holder.reasonText = (TextView)convertView.findViewById(R.id.wndin_tv_daka_reason);
            holder.nextRoot = (LinearLayout)convertView.findViewById(R.id.wndin_ll_next_root);
            holder.nextIcon = (ImageView)convertView.findViewById(R.id.wndin_iv_next);
            holder.bottomLine = (LinearLayout)convertView.findViewById(R.id.wndin_rl_bootom_line);
            holder.innerList = (ListViewInScroller)convertView.findViewById(R.id.wndin_lvis);
        } else {
        	holder=(ViewHolder)convertView.getTag();
        }
        
        final AttendanceRecord record = records.get(position);
        holder.timeText.setText(record.date + " " + record.time);
        holder.nameText.setText(record.name);
        
        // Both visibilities are set on every bind, so a recycled row cannot keep the other mode's
        // state.
        if (simpleMode) {
        	holder.headRoot.setVisibility(View.GONE);
        	holder.nameText.setVisibility(View.GONE);
        } else {
        	holder.headRoot.setVisibility(View.VISIBLE);
        	String url = record.headUrl;
        	StringUtils.loadImage(context, holder.head, url);
        	holder.nameText.setVisibility(View.VISIBLE);
        }
		
		// With no schedules the inner list's adapter is cleared, so a recycled view does not keep
		// another record's schedules.
		if (record.schedules != null && record.schedules.size() > 0) {
			// A new inner adapter is built for each bind; position becomes the dateIndex reported
			// to the listener.
			DakaItemAdapter adapter = new DakaItemAdapter(context, simpleMode, listener, record, position);
			holder.innerList.setAdapter(adapter);
		} else {
			holder.innerList.setAdapter(null);
		}
        
        //判断是否隐藏时间栏
        if (position > 0) {
        	// The header shows when the previous record's date differs or is null. For dates [A,
        	// A, B], rows 0 and 2 show it and row 1 hides it.
        	final AttendanceRecord lastRecord = records.get(position-1);
        	if (lastRecord.date == null || !lastRecord.date.equals(record.date)) {
        		holder.timeText.setVisibility(View.VISIBLE);
        		holder.timeLine.setVisibility(View.VISIBLE);
        	} else {
        		holder.timeText.setVisibility(View.GONE);
        		holder.timeLine.setVisibility(View.GONE);
        	}
        } else {
        	holder.timeText.setVisibility(View.VISIBLE);
    		holder.timeLine.setVisibility(View.VISIBLE);
        }
        
        // The divider is inset by 12dp when the next record has the same date. It runs flush at a
        // date change and on the last row.
        if (position < records.size() - 1) {
        	final AttendanceRecord nextRecord = records.get(position + 1);
        	if (nextRecord.date != null && nextRecord.date.equals(record.date)) {
        		holder.bottomLine.setPadding(StringUtils.dip2px(12), 0, 0, 0);
        	} else {
        		holder.bottomLine.setPadding(0, 0, 0, 0);
        	}
        } else {
        	holder.bottomLine.setPadding(0, 0, 0, 0);
        }
        
        
        // Visibility is set in both branches because the row view may be recycled.
        if(StringUtils.isEmpty(record.reason)){
        	holder.reasonText.setVisibility(View.GONE);
        } else{
        	holder.reasonText.setVisibility(View.VISIBLE);
        	holder.reasonText.setText(record.reason);
        }
  
		return convertView;
	}
	
	class ViewHolder {
		TextView timeText;
		View timeLine;
		LinearLayout dakaListRoot;
		LinearLayout headRoot;
		CircleImageView head;
		TextView nameText;
		LinearLayout itemRoot;
		TextView reasonText;
		LinearLayout nextRoot;
		ImageView nextIcon;
		LinearLayout bottomLine;
		ListViewInScroller innerList;
	}
}
