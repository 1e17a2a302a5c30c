/*
 * Binds EmployeeInfo contacts to contact-list rows with avatar, name, department and IM status
 * icon, plus optional letter headers. Headers and divider rules come from comparing each contact's
 * sortLetter with its neighbours, so the list must be sorted by sortLetter for each group to
 * appear once. getPositionForSection uses the same first letters to jump to a group. Missing
 * department names are looked up in the offline store while binding and kept on the list item.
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

public class ContactListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<EmployeeInfo> contacts;
	/**
	 * When false, headers are always hidden and rows get only the plain divider rules.
	 */
	private boolean showHeaders;

	/**
	 * 构造函数，显示索引
	 */
	public ContactListAdapter(Context context, ArrayList<EmployeeInfo> contacts) {
		this.context = context;
		this.contacts = contacts;
		this.showHeaders = true;
	}

	/**
	 * 构造函数，可传入是否显示索引
	 */
	public ContactListAdapter(Context context, ArrayList<EmployeeInfo> contacts, boolean showHeaders) {
		this.context = context;
		this.contacts = contacts;
		this.showHeaders = showHeaders;
	}

	/**
	 * 根据索引获取对应列表的位置
	 */
	public int getPositionForSection(int section) {
		// Returns the first index whose sortLetter starts with the section character, e.g. section
		// 'B' finds the first contact sorted under B, or -1 when none does; every contact needs a
		// non-empty sortLetter.
		for (int i = 0; i < getCount(); i++) {
			if (contacts.get(i).sortLetter.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public ArrayList<EmployeeInfo> getContacts() {
		return contacts;
	}

	public void setContacts(ArrayList<EmployeeInfo> contacts) {
		// Only swaps the list reference; rows show the new list after notifyDataSetChanged.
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

	class ContactViewHolder {
		TextView catalog;
		ImageView pic;
		TextView name;
		TextView position;
		ImageView noIm;
		View allLine;
		View halfLine;
		LinearLayout catalogLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;

		// Rows are inflated once and reused; the holder keeps the child views so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.im_contactlist_listview_item, null);
			holder = new ContactViewHolder();
			convertView.setTag(holder);
			holder.catalog = (TextView) convertView.findViewById(R.id.im_contactlist_listview_tv_catlog);
			holder.pic = (ImageView) convertView.findViewById(R.id.im_contactlist_listview_iv_pic);
			holder.name = (TextView) convertView.findViewById(R.id.im_contactlist_listview_tv_name);
			holder.position = (TextView) convertView.findViewById(R.id.im_contactlist_listview_tv_position);
			holder.noIm = (ImageView) convertView.findViewById(R.id.im_contactlist_listview_iv_noim);
			holder.allLine = convertView.findViewById(R.id.icli_all_line);
			holder.halfLine = convertView.findViewById(R.id.icli_half_line);
			holder.catalogLayout = (LinearLayout) convertView.findViewById(R.id.icli_ll_catlog);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		String employeeId = contacts.get(position).id;
		// Both icons are tagged with the row's contact id; with a null id the status block below
		// is skipped.
		holder.pic.setTag(employeeId);
		holder.noIm.setTag(employeeId);

		EmployeeInfo contact = contacts.get(position);

		// A null, empty or "0" photo timestamp means the default head; otherwise the small avatar
		// is loaded, e.g. id 42 and timestamp 7 give <viewUrl>/42/face/42_small.jpg?timestamp=7.
		if (null == contact.photoTimestamp || "".equalsIgnoreCase(contact.photoTimestamp) || "0".equals(contact.photoTimestamp)) {
			holder.pic.setImageResource(R.drawable.index_more_head_new);
		} else {
			String viewUrl = LoginConfig.getInstance().getViewUrl(context);
			String userId = contact.id;
			String timestamp = contact.photoTimestamp;
			StringBuffer url = new StringBuffer();
			url.append(viewUrl).append("/").append(userId).append("/face/").append(userId).append("_small.jpg?timestamp=").append(timestamp);
			StringUtils.loadImage(context, holder.pic, url.toString());
		}

		if (holder.noIm.getTag() != null && holder.noIm.getTag().equals(employeeId)) {
			// imStatus "1" hides the icon, "3" shows the low-version icon, and any other value,
			// null included, shows the no-IM icon.
			if ("1".equals(contact.imStatus)) {
				holder.noIm.setVisibility(View.GONE);
			} else if ("3".equals(contact.imStatus)) {
				holder.noIm.setImageResource(R.drawable.im_contactlist_listview_iv_lowversion);
				holder.noIm.setVisibility(View.VISIBLE);
			} else {
				holder.noIm.setImageResource(R.drawable.im_contactlist_listview_iv_noim);
				holder.noIm.setVisibility(View.VISIBLE);
			}
		}

		if (showHeaders) {
			boolean catalogFlag;
			// The first row gets a header only when its sortWeight is 99999.0; every later row
			// gets one when its first letter differs from the previous row's.
			if (position == 0 && contact.sortWeight != 99999.0) {
				catalogFlag = false;
			} else if (position == 0) {
				catalogFlag = true;
			} else if (contacts.get(position - 1).sortLetter.charAt(0) != contact.sortLetter.charAt(0)) {
				catalogFlag = true;
			} else {
				catalogFlag = false;
			}

			if (catalogFlag) {
				holder.catalog.setVisibility(View.VISIBLE);
				holder.catalogLayout.setVisibility(View.VISIBLE);
				holder.catalog.setText(contact.sortLetter);
			} else {
				holder.catalog.setVisibility(View.GONE);
				holder.catalogLayout.setVisibility(View.GONE);
			}
			// 分情况设置分割线的显示
			if (position < contacts.size() - 1 && contacts.get(position + 1).sortLetter.charAt(0) != contact.sortLetter.charAt(0)) {
				// The next row starts a new letter and so opens with its own header, so this row
				// draws no rule; the last row gets the full-width rule and the rest the half rule.
				holder.allLine.setVisibility(View.GONE);
				holder.halfLine.setVisibility(View.GONE);
			} else if (position == contacts.size() - 1) {
				holder.allLine.setVisibility(View.VISIBLE);
				holder.halfLine.setVisibility(View.GONE);
			} else {
				holder.allLine.setVisibility(View.GONE);
				holder.halfLine.setVisibility(View.VISIBLE);
			}
		} else {
			holder.catalog.setVisibility(View.GONE);
			holder.catalogLayout.setVisibility(View.GONE);
			if (position == contacts.size() - 1) {
				holder.allLine.setVisibility(View.VISIBLE);
				holder.halfLine.setVisibility(View.GONE);
			} else {
				holder.allLine.setVisibility(View.GONE);
				holder.halfLine.setVisibility(View.VISIBLE);
			}
		}

		holder.name.setText(contact.name);
		// 部门名称为空时从本地库中查询，并更新到bean对象中
		if (contact.deptName == null || contact.deptName.length() == 0) {
			// The looked-up name is stored on the contact, so the offline store is queried again
			// only while the name stays empty.
			String deptName = OfflineDataStore.getInstance(context).getDeptName(contact.deptId);
			contact.deptName = deptName;
			contacts.get(position).deptName = deptName;
		}
		holder.position.setText(contact.deptName);
		return convertView;
	}
}
