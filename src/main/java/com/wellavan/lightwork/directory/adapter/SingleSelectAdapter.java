/*
 * Renders EmployeeInfo rows for a single-choice picker and marks the row whose userId equals the
 * id given to setSelectedId with a visible icon. getView reuses row views through
 * SingleSelectViewHolder and loads the avatar from a URL or shows a bundled image. It shows a
 * letter header where the first sortLetter character changes from the row above, and fills the
 * department line, looking the name up offline when it is missing. setSelectedId and setItems only
 * store values; the list redraws when the adapter is notified.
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

public class SingleSelectAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<EmployeeInfo> items;
	/**
	 * A null or empty value selects no row; otherwise it is matched against each row's userId with
	 * equals.
	 */
	private String selectedId;
	
	public SingleSelectAdapter(Context context, ArrayList<EmployeeInfo> items) {
		this.context = context;
		this.items = items;
	}
	
    public int positionForSection(final int section) {
        for (int i = 0; i < getCount(); ++i) {
            // Returns the first row whose sortLetter starts with the given char code, or -1 if
            // none does; every row needs a non-empty sortLetter.
            if (items.get(i).sortLetter.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
	
	public ArrayList<EmployeeInfo> getItems() {
		return items;
	}

	public void setSelectedId(String id) {
		selectedId = id;
	}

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
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		SingleSelectViewHolder holder = null;
		View layout = null;
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(context);
			layout = inflater.inflate(R.layout.directoryselectsinglemode_item, null);
			holder = new SingleSelectViewHolder();
			layout.setTag(holder);
			holder.sectionHeader = (TextView) layout.findViewById(R.id.directoryselectsinglemode_listview_tv_catlog);
			holder.avatar = (CircleImageView) layout.findViewById(R.id.directoryselectsinglemode_listview_iv_pic);
			holder.nameView = (TextView) layout.findViewById(R.id.directoryselectsinglemode_listview_tv_name);
			holder.positionView = (TextView) layout.findViewById(R.id.directoryselectsinglemode_listview_tv_position);
			holder.selectedIcon = (ImageView) layout.findViewById(R.id.select_iv);
		} else {
			layout = convertView;
			holder = (SingleSelectViewHolder) layout.getTag();
		}
		
		EmployeeInfo emp = items.get(pos);
		String userId = emp.userId;
		holder.avatar.setTag(userId);
		
		// Visibility is set in both branches, so a recycled row never keeps the icon from the row
		// it showed before.
		if (!TextUtils.isEmpty(selectedId) && selectedId.equals(emp.userId)) {
		    holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}
		
        // Cancelling the Picasso request before setting the placeholder stops a load started for
        // the view's earlier row from landing here.
        if (emp.faceTimestamp == null || "".equalsIgnoreCase(emp.faceTimestamp)||"0".equals(emp.faceTimestamp)) {
            ImageLoader.getInstance(context).getPicasso().cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.index_more_head_new);
           
        } else {
        	String faceTimeStamp = emp.faceTimestamp;
            String url = LoginConfig.getInstance().getViewUrl(context);
            String userCode = emp.userId;
            String faceUrl = url + "/" + userCode + "/face/" + userCode + "_small.jpg?timestamp=" + faceTimeStamp;
            StringUtils.loadImage(context, holder.avatar, faceUrl);
        }
        
        
        
        
		boolean showSection = false;
		// The first row never gets a header, and a later row gets one only when its first letter
		// differs from the row above. For example, A, A, B shows a header only on B.
		if(pos == 0) {
			showSection = false;
		} else if(items.get(pos-1).sortLetter.charAt(0) != emp.sortLetter.charAt(0)) {
			showSection = true;
		} else {
			showSection = false;
		}
		if (showSection) {
			holder.sectionHeader.setVisibility(View.VISIBLE);
			holder.sectionHeader.setText(emp.sortLetter);
		} else {
			holder.sectionHeader.setVisibility(View.GONE);
		}
		holder.nameView.setText(emp.name);
		// A missing department name is fetched from the offline store and stored on the item, so
		// the lookup is not repeated on later binds.
		if (emp.deptName == null || emp.deptName.length() == 0) {
			String deptName = OfflineDataStore.getInstance(context).getDeptName(emp.deptId);
			emp.deptName = deptName;
			items.get(pos).deptName = deptName;
		}		    
		holder.positionView.setText(emp.deptName);
		return layout;
	}
	
	class SingleSelectViewHolder {
		TextView sectionHeader;
		CircleImageView avatar;
		TextView nameView;
		TextView positionView;
		ImageView selectedIcon;
	}

}
