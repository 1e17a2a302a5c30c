/*
 * Feeds a ListView with ApplyItem rows, inflating one row layout per new view and caching its
 * child views in an ApplyViewHolder kept as the view's tag. getView sets the title text and
 * background from applyType, and the status text and color from approveState. Only applyType "3"
 * rows get a visible state-update button; when tripState is "0", "2", "3" or "99" that button is
 * enabled and wired to an ApplyStateClickListener carrying the item's id and tripState. The list
 * is held by reference, so removeItem and its aliases change the caller's list and then refresh
 * the view.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;

import java.util.List;
import java.util.Locale;

public class ApplyListAdapter extends BaseAdapter {
	/**
	 * Package-private so ApplyStateClickListener and OptionMenuListener can reach it to build the
	 * action sheet, look up strings and cast it to the hosting activity.
	 */
	Context context;
	/**
	 * Held as given, not copied; getCount, getView and removeItem all read this same list, so it
	 * must be non-null by the time the list view asks for rows.
	 */
	public List<ApplyItem> items;

	public ApplyListAdapter(Context context, List<ApplyItem> items) {
		this.context = context;
		this.items = items;
	}


	/**
	 * Returns null instead of throwing when position is at or past the end, e.g. position 5 on a
	 * 5-item list; a negative position still reaches List.get and throws.
	 */
	public ApplyItem getLeave(int position) {
		return position >= items.size() ? null  : items.get(position);
	}

    /**
     * List.remove drops only the first element equal to item; the base-class refresh then makes
     * the list view call getCount and getView again.
     */
    public void removeItem(ApplyItem item) {
        if (item != null && items != null) {
            items.remove(item);
            super.notifyDataSetChanged();
        }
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
		// The row id is just the position, so ids shift for every row after one that removeItem
		// takes out.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ApplyViewHolder holder = null;
		// A view is inflated only when the list view has none to recycle; a recycled view already
		// carries its holder in the tag, so findViewById runs once per inflated view.
		if (convertView == null) {
			// With a null parent the root's XML layout parameters are not resolved against the
			// list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wq_newkaoqin_apply_list_item,
					null);
			holder = new ApplyViewHolder();
			convertView.setTag(holder);
			holder.topLine =  convertView.findViewById(R.id.wnali_view_topline);
			holder.bottomLine = ((LinearLayout) convertView.findViewById(R.id.wnali_lay_bottomLine));
			holder.title = ((TextView) convertView.findViewById(R.id.wnali_tv_askleave_title));
			holder.timeLength = ((TextView) convertView.findViewById(R.id.wnali_tv_timelength));
			holder.timeInterval = ((TextView) convertView.findViewById(R.id.wnali_tv_time_interval));
			holder.content = ((TextView) convertView.findViewById(R.id.wnali_tv_content));
			holder.state = ((TextView) convertView.findViewById(R.id.wnali_tv_state));
			holder.stateUpdate = ((TextView) convertView.findViewById(R.id.wnali_tv_state_update));
		} else {
			holder = (ApplyViewHolder) convertView.getTag();
		}
		
		// Both branches set visibility because a recycled view keeps whatever the previous row
		// left; only position 0 shows the top line.
		if(position==0){
			holder.topLine.setVisibility(View.VISIBLE);
		}else{
			holder.topLine.setVisibility(View.GONE);
		}
		
		// The last row's bottom line runs full width; every other row is inset on the left by
		// StringUtils.scaleSize(20).
		if(position==items.size()-1){
			holder.bottomLine.setPadding(0, 0, 0, 0);
		}else{
			holder.bottomLine.setPadding(StringUtils.scaleSize(20), 0, 0, 0);
		}

		// A null entry skips all binding below, so a recycled view keeps the previous row's
		// content.
		ApplyItem item = items.get(position);
		if (item != null) {
		    // For an applyType outside "1" to "4", the title text, its background and stateUpdate
		    // keep the values from the view's previous use.
		    if ("1".equals(item.applyType)) {
                holder.title.setText(context.getString(R.string.label_kaoqin_10));
                holder.title.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.kq_newkaoqin_askleave));
                holder.stateUpdate.setVisibility(View.GONE);
            } else if ("2".equals(item.applyType)) {
                holder.title.setText(context.getString(R.string.label_kaoqin_17));
                holder.title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kq_newkaoqin_out));
                holder.stateUpdate.setVisibility(View.GONE);
            } else if ("3".equals(item.applyType)) {
                holder.title.setText(context.getString(R.string.label_kaoqin_15));
                holder.title.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.kq_newkaoqin_businesstrip));
                // Copied into final locals so the listener built below holds this item's values.
                final String applyId = item.id;
                final String state = item.tripState;
                // Any tripState other than "0", "2", "3" or "99", including null, gets the
                // disabled look; setEnabled(false) keeps the button from firing clicks.
                if (!"0".equals(item.tripState) && !"2".equals(item.tripState) && !"3".equals(item.tripState) && !"99".equals(item.tripState)) {
                    Drawable checkImage = context.getResources().getDrawable(R.drawable.newkaoqin_apply_b_state_icon_n);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; without bounds the icon would not show.
                    checkImage.setBounds(0, 0, checkImage.getMinimumWidth(),
                            checkImage.getMinimumHeight());
                    holder.stateUpdate.setCompoundDrawables(checkImage, null, null, null);
                    holder.stateUpdate.setEnabled(false);
                    holder.stateUpdate.setVisibility(View.VISIBLE);
                    holder.stateUpdate.setBackgroundResource(R.drawable.newkaoqin_apply_b_state_n);
                } else {
                    Drawable checkImage = context.getResources().getDrawable(R.drawable.newkaoqin_apply_b_state_icon_p);
                    checkImage.setBounds(0, 0, checkImage.getMinimumWidth(),
                            checkImage.getMinimumHeight());
                    holder.stateUpdate.setCompoundDrawables(checkImage, null, null, null);
                    holder.stateUpdate.setBackgroundResource(R.drawable.newkaoqin_apply_b_state_p);
                    holder.stateUpdate.setEnabled(true);
                    holder.stateUpdate.setVisibility(View.VISIBLE);
                    // A new listener is attached on each bind, so a recycled button always acts on
                    // this row's applyId and tripState.
                    holder.stateUpdate.setOnClickListener(new ApplyStateClickListener(this, applyId, state));
                }
            } else if ("4".equals(item.applyType)) {
                holder.title.setText(context.getString(R.string.label_kaoqin_16));
                holder.title.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.kq_newkaoqin_overtime));
                holder.stateUpdate.setVisibility(View.GONE);
            }
			// 根据不同的字体的显示，设置字体大信
			if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
				holder.title.setTextSize(12.0f);
			} else {
				holder.title.setTextSize(16.0f);
			}

			holder.timeLength.setText(item.timeLength);

			holder.timeInterval.setText(item.timeInterval);

			holder.content.setText(item.content);

			// Only approveState "0", "1" and "2" set the status text and color; any other value
			// leaves the recycled view's text and color in place.
			if ("0".equals(item.approveState)) {
				holder.state.setText(context.getString(R.string.label_kaoqin_7));
				holder.state.setTextColor(Color.parseColor("#55ACEE"));
			} else if ("1".equals(item.approveState)) {
				holder.state.setText(context.getString(R.string.label_kaoqin_8));
				holder.state.setTextColor(Color.parseColor("#51BD89"));
			} else if ("2".equals(item.approveState)) {
				holder.state.setText(context.getString(R.string.label_kaoqin_8_1));
				holder.state.setTextColor(Color.parseColor("#f5564d"));
			}
		}
		return convertView;
	}

	/**
	 * Child views of one row, filled once at inflation and read back through the view's tag on
	 * later binds.
	 */
	class ApplyViewHolder {
		public View topLine;
		public LinearLayout bottomLine;
		public TextView title;
		public TextView timeLength;
		public TextView timeInterval;
		public TextView content;
		public TextView state;
        public TextView stateUpdate;
	}

	/**
	 * Same result as getLeave, including null at or past the end.
	 */
	public ApplyItem getItemAt(int position) {
		return getLeave(position);
	}

	public ApplyItem getRecord(int position) {
		return getLeave(position);
	}

	/**
	 * Same effect as removeItem, including doing nothing for a null item.
	 */
	public void remove(ApplyItem item) {
		removeItem(item);
	}

	public void removeRecord(ApplyItem item) {
		removeItem(item);
	}
}
