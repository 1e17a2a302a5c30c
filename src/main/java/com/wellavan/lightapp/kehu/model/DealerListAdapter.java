/*
 * Turns a list of DealerInfo records into rows that show a name, an address and an optional code.
 * The first row can carry a header and a top line, and the last row gets a closing bottom line.
 * The list is kept by reference. Swapping it through setItems or setData does not redraw, so
 * callers must call notifyDataSetChanged afterwards. getView resets every view it touches on each
 * bind, so a recycled row never keeps another row's state.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class DealerListAdapter extends BaseAdapter {

private ArrayList<DealerInfo> items;
	
	private Context context;
	/**
	 * Affects only row 0. When false, the top line turns INVISIBLE and keeps its space, while the
	 * header is removed with GONE.
	 */
	private boolean showHeader = true;

	
	
	public DealerListAdapter(Context context, ArrayList<DealerInfo> items) {
		this.context = context;
		this.items = items;
	}

	public void setData(ArrayList items) {
		setItems(items);
	}

	/** Rows can be ticked / picked. */
	boolean checkable;
	boolean selectMode;
	boolean showAddressButton = true;

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public void setShowAddressButton(boolean show) {
		showAddressButton = show;
	}

	public void setItems(ArrayList<DealerInfo> items){
		this.items = items;
	}
	
	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since size() is called on it directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so the same dealer gets a different id once the list
		// shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerListViewHolder viewHolder;
		// A new row is inflated and its child views are cached in a holder stored as the tag.
		// Recycled rows reuse that holder instead of looking the views up again.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.cm_layout_main_listitem_new, null);
			viewHolder = new CustomerListViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.cm_id_tv_name);
			viewHolder.typeText = (TextView) convertView.findViewById(R.id.cm_id_tv_type);
			viewHolder.addressText = (TextView) convertView.findViewById(R.id.cm_id_tv_address);
			viewHolder.codeText = (TextView) convertView.findViewById(R.id.cm_id_tv_code);
			viewHolder.pendingApprovalIcon = (ImageView) convertView.findViewById(R.id.cm_id_tv_cmstate_pendingapproval);
			viewHolder.markedIcon = (ImageView) convertView.findViewById(R.id.cm_id_tv_cmstate_marked);
			viewHolder.topLine = convertView.findViewById(R.id.top_line);
			viewHolder.dividerLine = convertView.findViewById(R.id.divider_line);
			viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
			viewHolder.headView = convertView.findViewById(R.id.head);
		}else{
			viewHolder = (CustomerListViewHolder) convertView.getTag();
		}
		
		if (position==0) {
			if (showHeader) {
				viewHolder.topLine.setVisibility(View.VISIBLE);
				viewHolder.headView.setVisibility(View.VISIBLE);
			}else {
				viewHolder.topLine.setVisibility(View.INVISIBLE);
				viewHolder.headView.setVisibility(View.GONE);
			}
		}else {
			viewHolder.topLine.setVisibility(View.GONE);
			viewHolder.headView.setVisibility(View.GONE);
		}
		
		// The first-row and last-row tests are independent, so a one-item list gets both the top
		// line and the bottom line. With three items, row 0 has the header plus a divider, row 1
		// only a divider, and row 2 the bottom line with no divider.
		if (position == items.size()-1) {
			viewHolder.dividerLine.setVisibility(View.GONE);
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		}else {
			viewHolder.dividerLine.setVisibility(View.VISIBLE);
			viewHolder.bottomLine.setVisibility(View.GONE);
		}
		
		String name = items.get(position).name;
		viewHolder.nameText.setText(name);
		// The type text is hidden on every bind, whatever the item holds.
		viewHolder.typeText.setVisibility(View.GONE);
		String address = items.get(position).address;
		// A null or empty address shows the no_address text in light grey #cccccc rather than a
		// blank value. A real address uses the darker #666666.
		if(TextUtils.isEmpty(address)){
			viewHolder.addressText.setText(String.format("%s：%s", context.getString(R.string.address), context.getString(R.string.no_address)));
			viewHolder.addressText.setTextColor(Color.parseColor("#cccccc"));
		}else{
			viewHolder.addressText.setText(String.format("%s：%s", context.getString(R.string.address), address));
			viewHolder.addressText.setTextColor(Color.parseColor("#666666"));
		}
		
		String code = items.get(position).code;
		
		// When a code is present it takes the extra line and the address loses its bottom padding.
		// With no code, the address gets 10dp of bottom padding so the row keeps space below it.
		if(!TextUtils.isEmpty(code)){
			viewHolder.codeText.setVisibility(View.VISIBLE);
			viewHolder.codeText.setText(String.format("%s：%s", context.getString(R.string.code), code));
			viewHolder.addressText.setPadding(0, 0, 0, 0);
		}else{
			viewHolder.codeText.setVisibility(View.GONE);
			viewHolder.addressText.setPadding(0, 0, 0, StringUtils.dipToPx(context, 10.0F));
		}
		
		// Both state icons are hidden on every bind, regardless of the item.
		viewHolder.pendingApprovalIcon.setVisibility(View.GONE);
		viewHolder.markedIcon.setVisibility(View.GONE);
		
		return convertView;
	}
	
	class CustomerListViewHolder {
		TextView nameText;
		TextView typeText;
		TextView addressText;
		TextView codeText;
		ImageView pendingApprovalIcon;
		ImageView markedIcon;
		View topLine;
		View dividerLine;
		View bottomLine;
		View headView;
	}

}
