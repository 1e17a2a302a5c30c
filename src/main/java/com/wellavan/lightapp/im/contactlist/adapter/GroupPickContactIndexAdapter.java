/*
 * Supplies rows for a contact list grouped by catalog, where the first character of each
 * EmployeeInfo's catalog is its group key. For each row, getView shows a header at the first
 * contact of each group and a check box image based on the selectable and selected flags. It also
 * loads the avatar, sets an IM status badge, and fills in a missing position from the department
 * name. indexOfLetter finds the first row of a letter for index jumps. The list is kept by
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

public class GroupPickContactIndexAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<EmployeeInfo> contacts;
	
	
	public GroupPickContactIndexAdapter(Context context, ArrayList<EmployeeInfo> contacts) {
		this.context = context;
		this.contacts = contacts;
	}


	/**
	 * Linear scan that returns the first row whose catalog starts with the character id, or -1
	 * when none does. Example: id 'B' on catalogs A, A, B returns 2. charAt(0) needs every catalog
	 * to be non-empty.
	 */
	public int indexOfLetter(int id){
		int i = 0;
		for(i = 0;i<getCount();i++){
			if(contacts.get(i).catalog.charAt(0) == id){
				return i;
			}
		}
		return -1;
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
		// The selectable "0" test comes first, so a disabled contact shows the disabled image
		// whatever selected holds. Only selected "1" shows the checked image.
		if(contacts.get(position).selectable != null && "0".equals(contacts.get(position).selectable)){
			holder.checkIcon.setBackgroundResource(R.drawable.daily_checkbox_disable);
		}else if(contacts.get(position).selected != null && "1".equals(contacts.get(position).selected))
			holder.checkIcon.setBackgroundResource(R.drawable.daily_checkbox_checked);
		else
			holder.checkIcon.setBackgroundResource(R.drawable.daily_checkbox_unchecked);
		
		String iffMan = contacts.get(position).userId;
		
		// Both tags are set to the userId just before the badge check. With a null userId that
		// check fails and the badge is left unchanged.
		holder.picIcon.setTag(iffMan);
		holder.noImIcon.setTag(iffMan);
		
		
    	EmployeeInfo contact = contacts.get(position);
    	
    	
        // A null, empty or "0" faceTimestamp uses the default head image. Otherwise the avatar URL
        // embeds userId twice plus the timestamp.
        if (contact.faceTimestamp != null
                && !"".equalsIgnoreCase(contact.faceTimestamp) && !"0".equals(contact.faceTimestamp)) {
            
        	String baseUrl = LoginConfig.getInstance().getViewUrl(context);
            String imgUrl = baseUrl+"/"+contact.userId+"/face/"+contact.userId+"_small.jpg?timestamp="+contact.faceTimestamp;
            StringUtils.loadImage(context, holder.picIcon, imgUrl);
            
        } else {
            holder.picIcon.setImageResource(R.drawable.index_more_head_new);
        }
        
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

		// A header appears when the catalog's first character differs from the previous row's. The
		// first row shows one only when its sortWeight equals 99999. Example: catalogs A, A, B
		// show a header on row 2 only.
		boolean visibility = false;
		if(position == 0){
			visibility = (contact.sortWeight == 99999);
		} else {
		    char pre = contacts.get(position - 1).catalog.charAt(0);
		    char cur = contact.catalog.charAt(0);
		    visibility = pre != cur;
		}
		if(visibility){
			holder.catalogText.setVisibility(View.VISIBLE);
			holder.catalogLayout.setVisibility(View.VISIBLE);
			holder.catalogText.setText(contact.catalog);
		}else{
			holder.catalogLayout.setVisibility(View.GONE);
			holder.catalogText.setVisibility(View.GONE);
		}
		
		// Divider rule: no line on a group's last row when another group follows, a full line on
		// the very last row, and a half line elsewhere. Example: catalogs A, A, B give half, none,
		// full.
		if(position < contacts.size()-1 && contacts.get(position + 1).catalog.charAt(0) != contact.catalog.charAt(0)){
			holder.lineAll.setVisibility(View.GONE);
			holder.lineHalf.setVisibility(View.GONE);
		}else if(position == contacts.size()-1){
			holder.lineAll.setVisibility(View.VISIBLE);
			holder.lineHalf.setVisibility(View.GONE);
		}else{
			holder.lineAll.setVisibility(View.GONE);
			holder.lineHalf.setVisibility(View.VISIBLE);
		}
		
		holder.nameText.setText(contacts.get(position).name);
		
		// A missing position is filled with the department name for deptId and stored on the
		// contact object, so later binds skip the lookup once it returns a non-empty name.
		if(contact.position == null || contact.position.length() == 0){
			contact.position = OfflineDataStore.getInstance(context).getDeptName(contact.deptId);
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
