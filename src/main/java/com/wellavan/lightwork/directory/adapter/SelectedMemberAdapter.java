/*
 * Shows the people already chosen in a multi-select picker as a row of avatars, each with a name
 * cut to three characters. getView reuses row views through a ViewHolder kept in the view's tag.
 * It always sets a placeholder head first. It then loads the person's small face image from the
 * login view URL when a face timestamp is present; otherwise it cancels any image load still
 * pending on that view and shows a department or person head. The list is held by reference, and
 * setMembers only swaps it, without notifying the adapter.
 */
package com.wellavan.lightwork.directory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

public class SelectedMemberAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read directly by getCount, getItem and getView, so it must not be null.
	 */
	private ArrayList<EmployeeInfo> members;
	
	public SelectedMemberAdapter(Context context, ArrayList<EmployeeInfo> members) {
		super();
		this.context = context;
		this.members = members;
	}
	
	public ArrayList<EmployeeInfo> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<EmployeeInfo> members) {
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int arg0) {
		return members.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position itself serves as the id, so ids are not stable across list changes.
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.directoryselectmultimode_selected_item, null);
			holder = new ViewHolder();
			view.setTag(holder);
			holder.nameView = (TextView) view.findViewById(R.id.directoryselectmultimode_selected_tv);
			holder.avatarView = (CircleImageView) view.findViewById(R.id.directoryselectmultimode_selected_iv);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		String name = members.get(position).name;
		// Names over three characters are cut, so "Alexander" shows as "Ale"; an empty or null
		// name is set as it is.
		if(!TextUtils.isEmpty(name) && name.length() > 3) {
			name = name.substring(0, 3);
		}
		holder.nameView.setText(name);
		
		String userid = members.get(position).id;
		holder.avatarView.setTag(userid);
		// The placeholder goes on first so that a recycled row never keeps showing the previous
		// person's face while the new image loads.
		holder.avatarView.setImageResource(R.drawable.index_more_head_new);
		
	    EmployeeInfo employeeInfo = members.get(position);
		if(employeeInfo.faceTimestamp != null && 
		  !"".equalsIgnoreCase(employeeInfo.faceTimestamp) && !"0".equals(employeeInfo.faceTimestamp)){ 
			
	    	String baseURL = LoginConfig.getInstance().getViewUrl(context);
	    	// For id u1 and timestamp 5, the URL ends in "/u1/face/u1_small.jpg?timestamp=5", so a
	    	// new timestamp gives a different URL.
	    	String url = baseURL + "/" + userid + "/face/" + userid + "_small.jpg?timestamp=" + employeeInfo.faceTimestamp; 
			StringUtils.loadImage(context, holder.avatarView, url);
			
		} else {
			// Cancels a load started for this view while it showed another row; otherwise that
			// load could finish later and overwrite the fixed head.
			ImageLoader.getInstance(context).getPicasso().cancelRequest(holder.avatarView);
			
			// A type of "1" is drawn with the department head; every other type gets the person
			// head.
			if("1".equals(employeeInfo.type)){ 
				holder.avatarView.setImageResource(R.drawable.index_more_department_head);
			} else {
				holder.avatarView.setImageResource(R.drawable.index_more_head_new);
			}	
		}
		
		return view;
	}

	class ViewHolder {
		TextView nameView;
		CircleImageView avatarView;
	}
}
