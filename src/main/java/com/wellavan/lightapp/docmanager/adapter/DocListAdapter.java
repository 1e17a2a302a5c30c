/*
 * Binds a list of DMTab rows to list item views, one row per entry. setItems copies the given rows
 * into the adapter's own list. getView builds a view, or reuses one through a ViewHolder kept as
 * the view's tag, then fills the icon, name, description and arrow by the row's type. Type "1"
 * rows show a child count queried from DocManager by the row's self id. Type "2" rows show size,
 * time and user, or the file path when rawDesc is set.
 */
package com.wellavan.lightapp.docmanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.docmanager.DMTab;
import com.wellavan.base.db.docmanager.DocManager;
import com.wellavan.lightapp.docmanager.DocManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class DocListAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * The adapter's own copy of the rows, replaced as a whole by setItems, so adding to or
	 * removing from the caller's list later does not change it.
	 */
	private ArrayList<DMTab> items = new ArrayList<DMTab>();
	
	/**
	 * When true, file rows show their stored path instead of the size, time and user line.
	 */
	private boolean rawDesc = false;
	
	public DocListAdapter(Context context) {		
		this.context = context;		
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must do that for the list to redraw.
	 */
	public void setItems(List<DMTab> items) {
		this.items.clear();
		this.items.addAll(items);
	}
	
	public void setRawDesc(boolean rawDesc){
		this.rawDesc = rawDesc;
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
		// The position doubles as the id, so ids do not follow a row across setItems calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DMTab mode = items.get(position);
		ViewHolder holder;
		// A view is inflated only when the list has none to recycle; the holder saves repeated
		// findViewById lookups on reuse.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.doc_manager_list_item_layout, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.dm_list_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.dm_list_item_name);
			holder.desc = (TextView) convertView.findViewById(R.id.dm_list_item_desc);
			holder.arrow = (ImageView) convertView.findViewById(R.id.dm_list_item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String type = mode.getType();
		if ("1".equals(type)) {
			// One database count runs for each folder row every time it is bound; e.g. 4 children
			// gives "4" followed by the dm_subfile string.
			int countNum = DocManager.getInstance(context).countByFatherId(mode.getSelfId());
			String text = countNum + context.getString(R.string.dm_subfile);
			
			holder.desc.setText(text);			
			Drawable icon = context.getResources().getDrawable(R.drawable.dm_folder);
			holder.icon.setImageDrawable(icon);
			holder.arrow.setVisibility(View.VISIBLE);
		} else if ("2".equals(type)) {
			// A missing or non-numeric size becomes 0 before formatting.
			int size = StringUtils.parseIntOrDefault(mode.getFileSize(), 0);
						
			if(rawDesc){
				holder.desc.setText(mode.getFilePath());
			}else{
				String time = DocManagerUtils.formatTime(context, mode.getFileCreateTime());
				holder.desc.setText(FileUtil.formatSize(size) + " " + time + " " + mode.getFileUser());
			}
			
			String fileName = mode.getFileType();
			// The icon comes from the file's type field, with dm_other when that field is empty.
			if(!TextUtils.isEmpty(fileName)){
				Drawable icon = DocManagerUtils.getFileIcon(context, fileName);
				holder.icon.setImageDrawable(icon);
			}else{
				Drawable icon = context.getResources().getDrawable(R.drawable.dm_other);
				holder.icon.setImageDrawable(icon);
			}
			
			holder.arrow.setVisibility(View.GONE);
		}else{
			Drawable icon = context.getResources().getDrawable(R.drawable.dm_other);
			holder.icon.setImageDrawable(icon);
		}
		if (!TextUtils.isEmpty(mode.getName())) {
			holder.name.setText(mode.getName());
		} else {
			holder.name.setText(context.getString(R.string.dm_unknown));
		}
		return convertView;
	}
	
	private class ViewHolder {
		ImageView icon;
		TextView  name;
		TextView  desc;
		ImageView arrow;
	}

}
