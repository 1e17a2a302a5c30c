/*
 * Renders EmployeeInfo rows for the directory list and its search results, each with an avatar, a
 * name, a second line, letter section headers and dividers. getView compares each row's first
 * sortLetter character with its neighbours: the next row decides which divider shows, and the
 * previous row decides the header. setSearchMode and setKeyword switch the second line from the
 * department name to the position text, with the first keyword match coloured by highlightKeyword.
 * The row whose userId equals LoginConfig's admin id gets an icon drawn with its name through
 * TextSpanUtil.
 */
package com.wellavan.lightwork.directory.adapter;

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
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<EmployeeInfo> items;
	private String keyword = "";
	private boolean searchMode = false;
	/**
	 * This id is read once in the constructor, so a later change in LoginConfig is not picked up
	 * by this adapter.
	 */
	private String loginUserId;

	public SearchResultAdapter(Context context, ArrayList<EmployeeInfo> items) {
		this.context = context;
		this.items = items;
		loginUserId = LoginConfig.getInstance().getAdminId();
	}
	
    public int positionForSection(final int section) {
        for (int i = 0; i < getCount(); ++i) {
            // Every row needs a non-null, non-empty sortLetter, since charAt(0) is read without a
            // check; for example, 66 finds the first row starting with 'B'.
            if (items.get(i).sortLetter.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
	
	public ArrayList<EmployeeInfo> getItems() {
		return items;
	}

	/**
	 * The keyword takes effect on the next getView, and nothing redraws until the adapter is
	 * notified.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}

	/**
	 * Only the first occurrence of the keyword is coloured. A null word yields an empty builder.
	 */
	public SpannableStringBuilder highlightKeyword(String word) {
		SpannableStringBuilder spb = new SpannableStringBuilder(word == null ? "" : word);
		// For example, keyword "ana" in "Banana" gives index 1 and length 3, so characters 1 to 3
		// are coloured and the later "ana" stays plain. An empty keyword colours nothing.
		if (!TextUtils.isEmpty(keyword) && word != null && word.contains(keyword)) {
			int index = word.indexOf(keyword);
			int len = keyword.length();
			spb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9008")), index, index + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		
		return spb;
	}
	
	public EmployeeInfo getItemAt(int pos) {
		return items.get(pos);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		SearchViewHolder holder = null;
		View layout = null;
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(context);
			layout = inflater.inflate(R.layout.directory_listview_item, null);
			holder = new SearchViewHolder();
			layout.setTag(holder);
			holder.sectionHeader = (TextView) layout.findViewById(R.id.directory_listview_tv_catlog);
			holder.avatar = (CircleImageView) layout.findViewById(R.id.directory_listview_iv_pic);
			holder.nameView = (TextView) layout.findViewById(R.id.directory_listview_tv_name);
			holder.positionView = (TextView) layout.findViewById(R.id.directory_listview_tv_position);
			holder.topDivider = layout.findViewById(io.rong.imkit.R.id.line1);
			holder.shortDivider = layout.findViewById(R.id.line2);
			holder.sectionDivider = layout.findViewById(io.rong.imkit.R.id.line3);
		} else {
			layout = convertView;
			holder = (SearchViewHolder) layout.getTag();
		}
		
		EmployeeInfo emp = items.get(pos);
		String userId = emp.userId;
		holder.avatar.setTag(userId);
		
		// The placeholder is set and the pending Picasso request for this recycled view is
		// cancelled in the same bind, so a load started for its earlier row cannot replace the
		// placeholder.
		if (emp.faceTimestamp == null || "".equalsIgnoreCase(emp.faceTimestamp)||"0".equals(emp.faceTimestamp)) {
		    holder.avatar.setImageResource(R.drawable.index_more_head_new);
		    ImageLoader.getInstance(context).getPicasso().cancelRequest(holder.avatar);
		} else {
			String faceTimeStamp = emp.faceTimestamp;
		    String url = LoginConfig.getInstance().getViewUrl(context);
		    String userCode = emp.userId;
		    String faceUrl = url + "/" + userCode + "/face/" + userCode + "_small.jpg?timestamp=" + faceTimeStamp;
		    StringUtils.loadImage(context, holder.avatar, faceUrl);
		}
		
		// noTopMargin is true for the last row, or when the next row starts with a different
		// letter. In that case the full divider hides and the short one shows; for example, an A
		// row followed by a B row gets the short divider.
		boolean noTopMargin = false;
		if (pos == items.size() - 1) {
			noTopMargin = true;
		} else {
			noTopMargin = items.get(pos + 1).sortLetter.charAt(0) != emp.sortLetter.charAt(0);
		}
		if (noTopMargin) {
			holder.topDivider.setVisibility(View.GONE);
			holder.shortDivider.setVisibility(View.VISIBLE);
		} else {
			holder.topDivider.setVisibility(View.VISIBLE);
			holder.shortDivider.setVisibility(View.GONE);
		}
		
		boolean showSection = false;
		// Position 0 shows a header only when its sequ is 99999. Any later row shows one when its
		// first letter differs from the row above; for example, A then B shows "B" with the
		// section divider.
		if(pos == 0 && emp.sequ != 99999) {
			showSection = false;
		} else if(pos != 0 && items.get(pos - 1).sortLetter.charAt(0) == emp.sortLetter.charAt(0)) {
			showSection = false;
		} else {
			showSection = true;
		}
		if(showSection) {
			holder.sectionHeader.setVisibility(View.VISIBLE);
			holder.sectionHeader.setText(emp.sortLetter);
			holder.sectionDivider.setVisibility(View.VISIBLE);
		} else {
			holder.sectionHeader.setVisibility(View.GONE);
			holder.sectionDivider.setVisibility(View.GONE);
		}
		
		// Only the row matching the stored admin id gets its name set through TextSpanUtil with
		// the admin icon; every other row gets plain text.
		if(!TextUtils.isEmpty(loginUserId) && emp.userId.equals(loginUserId)) {
			TextSpanUtil.setEllipsizedText(context,holder.nameView, 2, emp.name, R.drawable.directory_admin_icon);
		}else {
			holder.nameView.setText(emp.name);
		}
		// The department name is looked up and cached on the item whether or not search mode shows
		// it.
		if (emp.deptName == null || emp.deptName.length() == 0) {
			String deptName = OfflineDataStore.getInstance(context).getDeptName(emp.deptId);
			emp.deptName = deptName;
			items.get(pos).deptName = deptName;
		}
		if(searchMode) {
			holder.positionView.setText(highlightKeyword(emp.position));
		} else {
			holder.positionView.setText(emp.deptName);
		}
		return layout;
	}
	
	/**
	 * Holds a row's views, including the three dividers that getView toggles from the neighbour
	 * checks.
	 */
	class SearchViewHolder {
		TextView sectionHeader;
		CircleImageView avatar;
		TextView nameView;
		TextView positionView;
		View topDivider;
		View shortDivider;
		View sectionDivider;
	}

}
