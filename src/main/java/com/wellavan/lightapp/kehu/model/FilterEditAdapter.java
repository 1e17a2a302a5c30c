/*
 * Lists field options, each with a label and an icon: the add icon when the option's selected
 * value is 0, the delete icon otherwise. A tap on the icon goes through FilterEditClickListener to
 * the registered ItemClickListener, which receives the icon view. The row's position is stored as
 * that view's Integer tag, so the listener can find the option. Group header rows are decided by
 * comparing each option with the one before it.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class FilterEditAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<FieldOption> items;
    /**
     * Package-private so FilterEditClickListener can read it when a click happens. While it is
     * null, icon taps are ignored.
     */
    ItemClickListener itemClickListener;
	
	
	public FilterEditAdapter(Context context, ArrayList<FieldOption> items) {
		this.context = context;
		this.items = items;
	}
	
	public void setOnItemClickListener(ItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	/**
	 * Replaces the list without redrawing, so callers must call notifyDataSetChanged.
	 */
	public void setItems(ArrayList<FieldOption> items){
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row from it.
		if(items!=null){
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(items!=null){
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterEditViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new FilterEditViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cm_filter_edit_item_layout, null);
			viewHolder.typeLayout = (LinearLayout) convertView.findViewById(R.id.cm_filter_item_type_ll);
			viewHolder.typeText = (TextView) convertView.findViewById(R.id.cm_filter_type_tv);
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.cm_filter_content_ll);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.cm_filter_item_icon);
			viewHolder.nameText =(TextView) convertView.findViewById(R.id.cm_filter_item_name);
			viewHolder.longBottom = convertView.findViewById(R.id.cm_filter_long_bottom);
			viewHolder.shortBottom = convertView.findViewById(R.id.cm_filter_short_bottom);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (FilterEditViewHolder) convertView.getTag();
		}
		
		FieldOption fieldOption = items.get(position);
		viewHolder.nameText.setText(fieldOption.label);
		if(fieldOption.selected==0){
			viewHolder.icon.setImageResource(R.drawable.cm_filter_edit_item_add);
		}else{
			viewHolder.icon.setImageResource(R.drawable.cm_filter_edit_item_delete);
		}
		// The tag is refreshed on every bind, because a recycled icon may still carry an earlier
		// row's position.
		viewHolder.icon.setTag(Integer.valueOf(position));
		viewHolder.icon.setOnClickListener(new FilterEditClickListener(this));
		
		// A header is considered only at row 0 or where the selected value differs from the
		// previous row. So it marks each group once only when options are ordered by selected. It
		// stays visible only for a group with selected == 0: values 0,0,1 show the no_add header
		// on row 0 alone.
		if(position==0){
			viewHolder.typeLayout.setVisibility(View.VISIBLE);
			if(fieldOption.selected==0){
				viewHolder.typeText.setText(context.getString(R.string.no_add));
			}else{
				viewHolder.typeText.setText(context.getString(R.string.added));
				viewHolder.typeLayout.setVisibility(View.GONE);
			}
		}else{
			if(items.get(position-1).selected == fieldOption.selected){
				viewHolder.typeLayout.setVisibility(View.GONE);
			}else{
				viewHolder.typeLayout.setVisibility(View.VISIBLE);
				if(fieldOption.selected==0){
					viewHolder.typeText.setText(context.getString(R.string.no_add));
				}else{
					viewHolder.typeText.setText(context.getString(R.string.added));
					viewHolder.typeLayout.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	public interface ItemClickListener{
        public void onItemClick(View view);
    }
	
	private class FilterEditViewHolder {
		LinearLayout typeLayout;
		TextView typeText;
		LinearLayout contentLayout;
		ImageView icon;
		TextView nameText;
		View longBottom;
		View shortBottom;
	}
	
	
}
