/*
 * Supplies rows for a flat list of EmployeeInfo contacts. It uses the same item layout as the
 * grouped index list, but always hides the group header. Each row shows a check box image from the
 * selectable and selected flags, the avatar, an IM status badge, the name and a position text. A
 * missing position is filled from OfflineDataStore.getDeptPath by userId. The list is kept by
 * reference and can be replaced with setContacts.
 */
package com.wellavan.lightapp.im.contactlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

public class GroupPickContactListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<EmployeeInfo> contacts;
	
	
	public GroupPickContactListAdapter(Context context, ArrayList<EmployeeInfo> contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	/**
	 * @return the contacts
	 */
	public ArrayList<EmployeeInfo> getContacts() {
		return contacts;
	}

	/**
	 * @param contacts the contacts to set
	 */
	public void setContacts(ArrayList<EmployeeInfo> contacts) {
		this.contacts = contacts;
	}


	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.im_grouppickcontactlist_listview_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.catalogText = (TextView) convertView.findViewById(R.id.im_grouppickcontactlist_listview_tv_catlog);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.im_grouppickcontactlist_listview_iv_check);
			holder.picIcon = (ImageView) convertView.findViewById(R.id.im_grouppickcontactlist_listview_iv_pic);
			holder.nameText = (TextView) convertView.findViewById(R.id.im_grouppickcontactlist_listview_tv_name);
			holder.positionText = (TextView) convertView.findViewById(R.id.im_grouppickcontactlist_listview_tv_position);
			holder.noImIcon = (ImageView) convertView.findViewById(R.id.im_grouppickcontactlist_listview_iv_noim);
			holder.lineAll = convertView.findViewById(R.id.igli_view_line_all);
			holder.lineHalf = convertView.findViewById(R.id.igli_view_line_half);
			holder.catalogLayout = (LinearLayout) convertView.findViewById(R.id.igli_ll_catlog); 
			
			
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		
		// A full-width line goes under the last row and a half line under every other row, with no
		// group breaks.
		if(position == contacts.size()-1){
			holder.lineAll.setVisibility(View.VISIBLE);
			holder.lineHalf.setVisibility(View.GONE);
		}else{
			holder.lineAll.setVisibility(View.GONE);
			holder.lineHalf.setVisibility(View.VISIBLE);
		}
		// A disabled flag of "0" wins over the checked flag, so a disabled contact always shows
		// the disabled box even if selected is "1".
		if(contacts.get(position).selectable != null && "0".equals(contacts.get(position).selectable)){
			holder.checkIcon.setBackgroundResource(R.drawable.daily_checkbox_disable);
		}else if(contacts.get(position).selected != null && "1".equals(contacts.get(position).selected))
			holder.checkIcon.setBackgroundResource(R.drawable.daily_checkbox_checked);
		else
			holder.checkIcon.setBackgroundResource(R.drawable.daily_checkbox_unchecked);
		
		// Both icons are tagged with the userId so the badge check below matches. A null userId
		// leaves the badge as the recycled row had it.
		String iffMan = contacts.get(position).userId;
		
		holder.picIcon.setTag(iffMan);
		holder.noImIcon.setTag(iffMan);
		
		
    	EmployeeInfo contact = contacts.get(position);
    	
    	
        // A null, empty or "0" faceTimestamp uses the default head image. Otherwise the avatar is
        // loaded from viewUrl/userId/face/userId_small.jpg with the timestamp as a query.
        if (contact.faceTimestamp != null
                && !"".equalsIgnoreCase(contact.faceTimestamp) && !"0".equals(contact.faceTimestamp)) {
            
        	String baseUrl = LoginConfig.getInstance().getViewUrl(context);
            String imgUrl = baseUrl+"/"+contact.userId+"/face/"+contact.userId+"_small.jpg?timestamp="+contact.faceTimestamp;
            StringUtils.loadImage(context, holder.picIcon, imgUrl);
            
        } else {
            holder.picIcon.setImageResource(R.drawable.index_more_head_new);
        }
        
        // Badge rule: hidden for imStatus "1", the low-version image for "3", and the no-IM image
        // for any other value, including null.
        if (holder.noImIcon.getTag() != null && holder.noImIcon.getTag().equals(iffMan)) {
	        if("1".equals(contact.imStatus)) {
				holder.noImIcon.setVisibility(View.GONE);
			} else if ("3".equals(contact.imStatus)) {
				holder.noImIcon.setImageResource(R.drawable.im_contactlist_listview_iv_lowversion);
				holder.noImIcon.setVisibility(View.VISIBLE);
			} else {
				holder.noImIcon.setImageResource(R.drawable.im_contactlist_listview_iv_noim);
				holder.noImIcon.setVisibility(View.VISIBLE);
			}
        }
        
    	// The shared layout's catalog header is always hidden in this flat list.
    	holder.catalogText.setVisibility(View.GONE);
	    holder.catalogLayout.setVisibility(View.GONE);
				
		holder.nameText.setText(contacts.get(position).name);
		
		// A missing position is filled with the department path looked up by userId, not deptId,
		// and stored on the contact so a non-empty result is not fetched again.
		if(contact.position == null || contact.position.length() == 0){
			contact.position = OfflineDataStore.getInstance(context).getDeptPath(contact.userId);
			contacts.get(position).position = contact.position; 
		}
		holder.positionText.setText(contact.position);
				
		return convertView;
	}
	
	class ViewHolder {
		TextView catalogText; // index
		ImageView checkIcon;
		ImageView picIcon;
		TextView nameText;
		TextView positionText;
		ImageView noImIcon; //标志不是IM用户
		View lineAll;
		View lineHalf;
		LinearLayout catalogLayout;
		
	}
}
