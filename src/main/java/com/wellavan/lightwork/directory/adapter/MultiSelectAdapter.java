/*
 * Renders EmployeeInfo rows for a multi-choice picker, each with a check image, an avatar, a name,
 * a department line and an optional section header. getView reuses row views through
 * MultiSelectViewHolder and picks the check drawable from status and the string flags. It loads
 * the avatar from a URL or falls back to a bundled image, and decides the header by comparing each
 * row with the one above it. Recent rows get one header at the top, and other rows get a letter
 * header wherever the first sortLetter character changes. positionForSection lets an index bar
 * jump to the first row of a letter, and setItems swaps the backing list without notifying the
 * view.
 */
package com.wellavan.lightwork.directory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

public class MultiSelectAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The backing list is held by reference: getItems hands the same list out, and getView writes
	 * looked-up department names back into its elements.
	 */
	private ArrayList<EmployeeInfo> items;

	public MultiSelectAdapter(Context context, ArrayList<EmployeeInfo> items) {
		this.context = context;
		this.items = items;
	}
	
    /**
     * Returns the first matching row, or -1 if none. Rows with a null sectionKey are skipped.
     */
    public int positionForSection(final int section) {
        // The section is compared as a char code, so section 65 matches the first row whose
        // sortLetter starts with 'A'.
        for (int i = 0; i < getCount(); ++i) {
            if (items.get(i).sortLetter != null && items.get(i).sortLetter.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

	
	public ArrayList<EmployeeInfo> getItems() {
		return items;
	}

	/**
	 * Only the reference is replaced, so the list is not redrawn until notifyDataSetChanged is
	 * called.
	 */
	public void setItems(ArrayList<EmployeeInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id is just the row index, so ids shift whenever rows are inserted or removed.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		MultiSelectViewHolder holder = null;
		View layout = null;
		// Child views are looked up once for each newly inflated row; a recycled row takes the
		// holder stored as its tag.
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(context);
			layout = inflater.inflate(R.layout.directoryselectmultimode_item, null);
			holder = new MultiSelectViewHolder();
			layout.setTag(holder);
			holder.sectionHeader = (TextView) layout.findViewById(R.id.directoryselectmultimode_tv_catlog);
			holder.checkBox = (ImageView) layout.findViewById(R.id.directoryselectmultimode_iv_check);
			holder.avatar = (CircleImageView) layout.findViewById(R.id.directoryselectmultimode_iv_pic);
			holder.nameView = (TextView) layout.findViewById(R.id.directoryselectmultimode_tv_name);
			holder.positionView = (TextView) layout.findViewById(R.id.directoryselectmultimode_tv_position);
		} else {
			layout = convertView;
			holder = (MultiSelectViewHolder) layout.getTag();
		}
		
		// 勾选框：disableFlag 为 "0" 时不可选，否则 selectFlag 为 "1" 时已选
		if(items.get(pos).status == 12) {
			
			// The enableFlag test runs first, so a row with enableFlag "0" shows the disabled
			// image even when checked is "1".
			if (items.get(pos).enableFlag != null && "0".equals(items.get(pos).enableFlag)) {
				holder.checkBox.setBackgroundResource(R.drawable.daily_checkbox_disable);
			} else {
				if (items.get(pos).checked != null && "1".equals(items.get(pos).checked)) {
					holder.checkBox.setBackgroundResource(R.drawable.daily_checkbox_checked);
				} else {
					holder.checkBox.setBackgroundResource(R.drawable.daily_checkbox_unchecked);
				}
			}
		} else if(items.get(pos).status == 13) {
			// Status 13 shows the disabled image and status 14 the unticked image, whatever the
			// flags hold.
			holder.checkBox.setBackgroundResource(R.drawable.daily_checkbox_disable);
		} else if(items.get(pos).status == 14) {
			holder.checkBox.setBackgroundResource(R.drawable.daily_checkbox_unchecked);
		}
		
		
		String userId = items.get(pos).userId;
		holder.avatar.setTag(userId);
		EmployeeInfo emp = items.get(pos);
		// When the face timestamp is null, empty or "0", the row shows a bundled image instead.
		// Cancelling the Picasso request first stops a load started for the view's previous row
		// from replacing that image later.
		if (emp.faceTimestamp == null || "".equalsIgnoreCase(emp.faceTimestamp) || "0".equals(emp.faceTimestamp)) {
		    ImageLoader.getInstance(context).getPicasso().cancelRequest(holder.avatar);
		    if ("1".equals(emp.type)) {
		        holder.avatar.setImageResource(R.drawable.index_more_department_head);
		    } else {
		        holder.avatar.setImageResource(R.drawable.index_more_head_new);
		    }
		} else {
			String faceTimeStamp = emp.faceTimestamp;
		    String url = LoginConfig.getInstance().getViewUrl(context);
		    String userCode = emp.userId;
		    // For example, view URL u, user id 42 and timestamp 170 give
		    // u/42/face/42_small.jpg?timestamp=170, so a new timestamp yields a new URL.
		    String faceUrl = url + "/" + userCode + "/face/" + userCode + "_small.jpg?timestamp=" + faceTimeStamp;
		    StringUtils.loadImage(context, holder.avatar, faceUrl);
		}
		
		
		
		
		// Recent rows share one header, which is shown only when the recent row sits at position
		// 0, so recent rows are expected at the top of the list.
		if ("1".equals(emp.recentFlag)) {
		    if(pos == 0) {
		        holder.sectionHeader.setVisibility(View.VISIBLE);
		        holder.sectionHeader.setText(context.getString(R.string.directory_last_at));
		    } else {
		        holder.sectionHeader.setVisibility(View.GONE);
		    }
		    
		} else {
		    // A letter header is shown on the first row, right after a recent row, after a row
		    // with no sortLetter, or where the first letter differs from the row above. For
		    // example, B after A shows "B", while A after A shows nothing.
		    boolean showSection = false;
		    try {
		        if(pos == 0) {
		            showSection = true;
		        } else if("1".equals(items.get(pos-1).recentFlag)) {
		            showSection = true;
		        } else if(items.get(pos-1).sortLetter == null) {
		            showSection = true;
		        } else if(items.get(pos-1).sortLetter.charAt(0) != emp.sortLetter.charAt(0)) {
                    showSection = true;
                } 
		    } catch (Exception e) {
            }

		    if (showSection) {
			    holder.sectionHeader.setVisibility(View.VISIBLE);
			    String sectionKey = emp.sortLetter;
			    // A sortLetter of "$" is shown as a localized string resource instead of the raw
			    // symbol.
			    if(!TextUtils.isEmpty(emp.sortLetter) && "$".equals(emp.sortLetter)) {
				    sectionKey = context.getString(R.string.directory_star_point);
			    }
			    holder.sectionHeader.setText(sectionKey);
		    } else {
			    holder.sectionHeader.setVisibility(View.GONE);
		    }
		}
		
		holder.nameView.setText(emp.name);
		// Department rows hide the position line; other rows show it.
		if ("1".equals(emp.type)) {
            holder.positionView.setVisibility(View.GONE);
        } else {
            holder.positionView.setVisibility(View.VISIBLE);
            // A missing department name is read from the offline store and cached on the item, so
            // later binds of the same row skip the lookup.
            if (emp.deptName == null || emp.deptName.length() == 0) {
                String deptName = OfflineDataStore.getInstance(context).getDeptName(emp.deptId);
                emp.deptName = deptName;
                holder.positionView.setText(deptName);
            } else {
                holder.positionView.setText(emp.deptName);
            }
        }
		
		
		return layout;
	}
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class MultiSelectViewHolder {
		TextView sectionHeader;
		ImageView checkBox;
		CircleImageView avatar;
		TextView nameView;
		TextView positionView;
		
	}

}
