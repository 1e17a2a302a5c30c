/*
 * Binds a list of contact maps to ListView rows, one row per map, reading the keys
 * "approval_status", "linkman", "is_main", "linkman_mobile" and "email". Each row shows or hides
 * its name, phone and mail sections depending on whether the value is non-empty, and a view holder
 * kept as the row tag saves lookups on recycled rows. A tap on the call icon opens a confirm
 * dialog whose call button CallDialogListener handles, and a tap on the detail view goes through
 * ContactItemClickListener.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactListAdapter extends BaseAdapter{
	/**
	 * Package-visible so the click listeners can start activities and reach CMContactActivity;
	 * CallDialogListener casts it to Activity.
	 */
	Context context;
	private ArrayList<HashMap<String, String>> contacts;

	public ContactListAdapter(Context context,ArrayList<HashMap<String, String>> contacts) {
		this.context=context;
		this.contacts = contacts;
	}
	
	/**
	 * Shows a confirm dialog with the number as its text; button1 becomes the orange Call button,
	 * whose click CallDialogListener turns into a phone call, and button2 becomes the black Cancel
	 * button.
	 */
	void showCallDialog(final String phone){
		ConfirmDialog confirmDialog = new ConfirmDialog(context, "", phone,
				ConfirmDialog.STYLE, new CallDialogListener(this,phone));
		confirmDialog.setButtonText(context.getString(R.string.cancel), R.id.button2);
		confirmDialog.setButtonText(context.getString(R.string.call), R.id.button1);
		confirmDialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
		confirmDialog.setButtonTextColor(Color.parseColor("#000000"), R.id.button2);
		confirmDialog.setMessageTextColor(Color.parseColor("#1a1a1a"));
		confirmDialog.show();
	}
	
	/**
	 * Only swaps the backing list; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setContacts(ArrayList<HashMap<String, String>> contacts) {
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView never asks getItem or getView for a row.
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cm_contact_list, null);
			holder = new ViewHolder();
			holder.contactNumber = (TextView) convertView.findViewById(R.id.cm_contactNum);
			holder.approvalIcon = (ImageView) convertView.findViewById(R.id.cm_approvalStatus);
			holder.detail = (TextView) convertView.findViewById(R.id.cm_contactDetail);
			holder.nameLabel = (TextView) convertView.findViewById(R.id.cm_contact_single_info_name);
			holder.infoValue = (TextView) convertView.findViewById(R.id.cm_contact_single_info_value);
			holder.namePhoneValue = (TextView)convertView.findViewById(R.id.cm_contact_single_info_name_phone_value);
			holder.phoneEmailValue = (TextView)convertView.findViewById(R.id.cm_contact_single_info_phone_email_value);
			holder.callIcon = (ImageView)convertView.findViewById(R.id.cm_contact_call_icon);
			holder.nameContainer = (LinearLayout)convertView.findViewById(R.id.cm_container_name);
			holder.phoneContainer = (RelativeLayout)convertView.findViewById(R.id.cm_container_phone);
			holder.mailContainer = (LinearLayout)convertView.findViewById(R.id.cm_container_mail);
			holder.divider = convertView.findViewById(R.id.cm_contact_devider_phone);
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse the holder stored as their tag, so every visibility and listener
			// below must be set on each pass to overwrite the previous row's state.
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> contact = contacts.get(position);
		// A single contact gets the bare heading; otherwise the heading gets a 1-based number,
		// e.g. with three contacts, position 1 shows the heading followed by 2.
		if(contacts.size()==1){
			holder.contactNumber.setText(context.getString(R.string.cm_str_contacttop));
		}else{
			holder.contactNumber.setText(context.getString(R.string.cm_str_contacttop)+(position+1));
		}
		String approvalStatus = contact.get("approval_status");
		// Status "1" and "2" each pick their own badge; a null, empty or other value hides the
		// badge.
		if(approvalStatus != null && approvalStatus.length() > 0){
			if("1".equals(approvalStatus)){
				holder.approvalIcon.setImageResource(R.drawable.cm_status_dsp);
				holder.approvalIcon.setVisibility(View.VISIBLE);
			}else if("2".equals(approvalStatus)){
				holder.approvalIcon.setImageResource(R.drawable.cm_status_ydh);
				holder.approvalIcon.setVisibility(View.VISIBLE);
			}else{
				holder.approvalIcon.setVisibility(View.GONE);
			}
		}else{
			holder.approvalIcon.setVisibility(View.GONE);
		}
		if(contact.get("linkman") != null && contact.get("linkman").length() > 0){
			holder.nameContainer.setVisibility(View.VISIBLE);
			holder.infoValue.setText(contact.get("linkman"));
			// is_main is compared with the localized yes string, so the main-contact icon shows
			// only when the stored value matches that resource exactly; the else clears any icon
			// left from a recycled row.
			if(context.getString(R.string.yes).equals(contact.get("is_main"))){
				holder.nameLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.cm_icon_mainlink, 0); 
			}else{
				holder.nameLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0); 
			}
		}else{
			holder.nameContainer.setVisibility(View.GONE);
		}
		if(contact.get("linkman_mobile") != null && contact.get("linkman_mobile").length() > 0){
			holder.phoneContainer.setVisibility(View.VISIBLE);
			holder.namePhoneValue.setText(contact.get("linkman_mobile"));
			// A new listener is bound on each pass so the icon dials this row's contact and not
			// the one the recycled view last showed.
			holder.callIcon.setOnClickListener(new CallIconClickListener(this,contact));
		}else{
			holder.phoneContainer.setVisibility(View.GONE);
		}
		holder.divider.setVisibility(View.VISIBLE);
		if(contact.get("email") != null && contact.get("email").length() > 0){
			holder.mailContainer.setVisibility(View.VISIBLE);
			holder.phoneEmailValue.setText(contact.get("email"));
		}else{
			// The divider is hidden only when a phone is shown and there is no email; it is made
			// visible above for every row, so a recycled row does not keep it hidden.
			if(holder.phoneContainer.getVisibility() == View.VISIBLE){
				holder.divider.setVisibility(View.GONE);
			}
			holder.mailContainer.setVisibility(View.GONE);
		}
		
		// The position is captured on each bind and passed to openDetails when the detail view is
		// tapped.
		holder.detail.setOnClickListener(new ContactItemClickListener(this,position));
		
		return convertView;
	}
	
	private class ViewHolder {  
        private TextView contactNumber;
        private ImageView approvalIcon;
        private TextView detail;
        private TextView nameLabel;
        private TextView infoValue;
        private TextView namePhoneValue;
        private TextView phoneEmailValue;
        private ImageView callIcon;
        private LinearLayout nameContainer;
        private RelativeLayout phoneContainer;
        private LinearLayout mailContainer;
        private View divider;
    }
}
