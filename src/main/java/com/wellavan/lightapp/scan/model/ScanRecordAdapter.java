/*
 * Binds a caller-supplied list of scan records to list rows, each showing the scan code, then the
 * creator name and the creation time, each with a localized label string in front.
 */
package com.wellavan.lightapp.scan.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;

import java.util.ArrayList;

public class ScanRecordAdapter extends BaseListAdapter {

	/**
	 * Only the reference is stored, so changes the caller makes to this list show up once the list
	 * view refreshes.
	 */
	private ArrayList<ScanRecord> records;
	private Context context;
	public ScanRecordAdapter(Context context,ArrayList<ScanRecord> list) {
		super(context);
		records = list;
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.scan_record_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			ViewHolder holder) {
		TextView tv_code = (TextView)holder.findView(convertView,R.id.id_scanitem_code);
		TextView tv_name = (TextView)holder.findView(convertView,R.id.id_scanitem_name);
		TextView tv_date = (TextView)holder.findView(convertView,R.id.id_scanitem_date);
		// The position indexes records directly, so it must stay below getCount().
		ScanRecord record = records.get(position);
		tv_code.setText(record.scanCode);
		tv_name.setText(context.getString(R.string.scan_str_name)+record.creatorName);
		tv_date.setText(context.getString(R.string.scan_str_time)+record.createTime);
		return convertView;
	}
	/**
	 * 获取指定索引位置的扫描记录
	 * @param position
	 * @return
	 */
	public ScanRecord getRecord(int position){
		return records.get(position);
	}
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getRecord(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the item id, so an item's id changes when earlier entries
		// are added or removed.
		return arg0;
	}

}
