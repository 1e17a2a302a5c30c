/*
 * Renders CustomerInfo search results into cm_select_item rows: a name with approval icon and
 * keyword highlight, the address, the code, and either a distance label or a marked icon. With
 * distanceMode on, items whose distance is Integer.MAX_VALUE show no distance and a divider opens
 * each run of them; with it off, getView recomputes markStatus and writes it into each item. The
 * setters don't notify, so callers refresh after changing the items or the mode.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
	private ArrayList<CustomerInfo> items;
	private Context context;
	private String keyword;
	private ArrayList<String> checkedIds;
	boolean distanceMode = false;

	public SearchResultAdapter(Context context,
			ArrayList<CustomerInfo> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(ArrayList<CustomerInfo> items) {
		this.items = items;
	}
	
	/**
	 * Only forwards to setDistanceMode; this class does not reorder the items.
	 */
	public void setSortByLocation(boolean byLocation) {
		setDistanceMode(byLocation);
	}

	public void setDistanceMode(boolean distanceMode) {
		this.distanceMode = distanceMode;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SearchResultViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new SearchResultViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.cm_select_item, null);
			mHolder.nameView = (TextView) convertView
					.findViewById(R.id.searching_item_name);
			mHolder.addressView = (TextView) convertView
					.findViewById(R.id.searching_item_addr);
			mHolder.codeView = (TextView) convertView
					.findViewById(R.id.searching_item_code);
			mHolder.distanceView = (TextView) convertView
					.findViewById(R.id.searching_item_distance);
			mHolder.markedIcon = (ImageView) convertView
					.findViewById(R.id.searching_item_marked);
			mHolder.dividerLayout = (LinearLayout) convertView
					.findViewById(R.id.devider_distance);
			mHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
			mHolder.bottomLongLine = convertView.findViewById(R.id.bottom_long_line);
			convertView.setTag(mHolder);
		} else {
			mHolder = (SearchResultViewHolder) convertView.getTag();
		}
		
		mHolder.dividerLayout.setOnClickListener(new DividerClickListener(this));
		
		String status = items.get(position).approvalStatus;
		String name = items.get(position).name;
		// With a keyword, status "1" or "2" goes through TextSpanUtil's highlighting call with the
		// matching drawable; other statuses colour the first match orange, so keyword "Li" in
		// "LiLi" gets a span from 0 to 2 only.
		if (keyword != null && keyword.trim().length() > 0
				&& name.contains(keyword)) {
			if(status != null && "1".equals(status)){
				TextSpanUtil.setEllipsizedTextHighlight(context, mHolder.nameView, 2, name,
						keyword,
						R.drawable.cm_status_dsp);
			}else if(status != null && "2".equals(status)){
				TextSpanUtil.setEllipsizedTextHighlight(context, mHolder.nameView, 2, name,
						keyword,
						R.drawable.cm_status_ydh);
			}else{
			SpannableStringBuilder builder = new SpannableStringBuilder(name);
			int start = name.indexOf(keyword);
			int end = start + keyword.length();
			builder.setSpan(
					new ForegroundColorSpan(Color.parseColor("#ff790a")),
					start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			mHolder.nameView.setText(builder);
			}
		} else {
			// Without a keyword the same status-to-drawable choice applies, and other statuses get
			// plain text.
			if(status != null && "1".equals(status)){
				TextSpanUtil.setEllipsizedText(context, mHolder.nameView, 2, name,
						R.drawable.cm_status_dsp);
			}else if(status != null && "2".equals(status)){
				TextSpanUtil.setEllipsizedText(context, mHolder.nameView, 2, name,
						R.drawable.cm_status_ydh);
			}else{
				mHolder.nameView.setText(name);
			}
		}

		String address = items.get(position).address;
		String status2 = items.get(position).relatedCustomerIds;
		// A null or empty address shows the no_address text in light grey; both branches set the
		// colour because a recycled row keeps the previous one.
		if (address != null && address.length() != 0) {
			mHolder.addressView.setText(address);
			mHolder.addressView.setTextColor(Color.parseColor("#666666"));
		} else {
			mHolder.addressView
					.setText(this.context.getString(R.string.no_address));
			mHolder.addressView.setTextColor(Color.parseColor("#cccccc"));
		}
		
		String code = items.get(position).code;
		if(!TextUtils.isEmpty(code)){
			mHolder.codeView.setText(code);
			mHolder.codeView.setVisibility(View.VISIBLE);
		} else {
			mHolder.codeView.setVisibility(View.GONE);
		}
		
		
		int isMarked = items.get(position).markStatus;
		// Defaults are set on every bind because rows are recycled: the divider is hidden and the
		// short bottom line shown, which the distance logic below may change.
		mHolder.dividerLayout.setVisibility(View.GONE);
		mHolder.bottomLine.setVisibility(View.VISIBLE);
		int distance = items.get(position).distance;
		if(distanceMode){
			mHolder.distanceView.setVisibility(View.VISIBLE);
			
			// Integer.MAX_VALUE stands for an item without a known distance
			if(distance == Integer.MAX_VALUE){
				mHolder.distanceView.setVisibility(View.INVISIBLE);
				// The divider goes only on the first row of a run of unknown distances, at
				// position 0 or right after a known one; distances [120, 900, MAX, MAX] put it on
				// row 2 alone.
				if (position == 0 || items.get(position - 1).distance != Integer.MAX_VALUE) {
					mHolder.dividerLayout.setVisibility(View.VISIBLE);
				}
			}else{
				// The cap comes from AppHelper.getLong under "nearby_max", 3000 if unset, cast to
				// int. Farther items show ">" and the cap, in whole km once the cap reaches 1000,
				// by integer division: cap 3000 with distance 4500 gives ">3km", cap 2500 gives
				// ">2km", cap 800 gives ">800m".
				int maxDistance = (int) AppHelper.getLong(context, "nearby_max", 3000L);
				if(maxDistance < distance){
					String unit = "m";
					int maxNum = maxDistance;
					if(maxDistance/1000 == 0){
						unit = "m";
						maxNum = maxDistance;
					}else{
						unit = "km";
						maxNum = maxDistance/1000;
					}
					mHolder.distanceView.setText(">" + maxNum + unit);
				}else{
					// Within the cap the raw value is shown in metres, so 450 gives "450m".
					mHolder.distanceView.setText(distance +"m");
				}
				
				// The short line is dropped when the next row opens the unknown-distance run,
				// because that row shows the divider.
				if (position + 1 < items.size() && items.get(position + 1).distance == Integer.MAX_VALUE) {
					mHolder.bottomLine.setVisibility(View.GONE);
				}
			}
			// In distance mode the marked icon is hidden and markStatus is left unchanged.
			mHolder.markedIcon.setVisibility(View.GONE);
		}else{
			mHolder.distanceView.setVisibility(View.GONE);
			mHolder.markedIcon.setVisibility(View.INVISIBLE);
			if(isMarked == 0){
				mHolder.markedIcon.setVisibility(View.VISIBLE);
			} else {
				mHolder.markedIcon.setVisibility(View.INVISIBLE);
			}
			
			// Same rule as the customer list: markStatus becomes 1 for a checked id, 0 when
			// relatedCustomerIds contains a comma, otherwise 2, and the icon shows for 1 and 0.
			if (checkedIds != null && checkedIds.contains(items.get(position).id)) {
				items.get(position).markStatus = 1;
				mHolder.markedIcon.setVisibility(View.VISIBLE);
			} else if (status2 != null && status2.contains(",")) {
				items.get(position).markStatus = 0;
				mHolder.markedIcon.setVisibility(View.VISIBLE);
			} else {
				items.get(position).markStatus = 2;
				mHolder.markedIcon.setVisibility(View.GONE);
			}
		}
		
		// The last row trades the short bottom line for the long one, overriding the choice made
		// above.
		if (position == items.size() - 1) {
			mHolder.bottomLongLine.setVisibility(View.VISIBLE);
			mHolder.bottomLine.setVisibility(View.GONE);
		} else {
			mHolder.bottomLongLine.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Child views of one cm_select_item row, kept in its tag.
	 */
	class SearchResultViewHolder {
		TextView nameView;
		TextView addressView;
		TextView codeView;
		TextView distanceView;
		ImageView markedIcon;
		LinearLayout dividerLayout;
		View bottomLine;
		View bottomLongLine;
	}
}
