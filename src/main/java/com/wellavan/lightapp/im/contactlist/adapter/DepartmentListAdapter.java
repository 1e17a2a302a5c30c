/*
 * Shows an organization tree of departments and employees as a flat, indented list. allNodes holds
 * every known node in depth-first order, each node's children directly after it, and visibleNodes
 * is the subset the list draws. A department's children are read lazily from the offline store the
 * first time it is drawn or passed by expandToLevel, and inserted into allNodes after it. Tapping
 * a node with children toggles it and rebuilds visibleNodes; tapping an employee opens a private
 * chat and closes the contact list screens.
 */
package com.wellavan.lightapp.im.contactlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.contactlist.ContactListActivity;
import com.wellavan.lightapp.im.contactlist.ContactListSelectByDepartmentActivity;
import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightapp.view.CustomToast;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class DepartmentListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Every node known so far, in depth-first order; refreshVisible and expandToLevel rebuild
	 * visibleNodes from it.
	 */
	private List<OrgNode> allNodes = new ArrayList<OrgNode>();
	private List<OrgNode> visibleNodes = new ArrayList<OrgNode>();
	private DepartmentListAdapter self = this;
	/**
	 * -1 means no icon was given, and the arrow then keeps whatever image the row already shows.
	 */
	private int openIcon = -1;
	private int closeIcon = -1;
	private LayoutInflater inflater;

	public DepartmentListAdapter(Context context, List<OrgNode> nodes) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// At first every given node and each of its existing descendants is visible.
		addNodes(nodes);
	}

	/**
	 * Shows nodes that are not marked loaded, plus pinned ones. Children added by loadChildren are
	 * marked loaded, so they show only while every ancestor is expanded.
	 */
	private void refreshVisible() {
		visibleNodes.clear();

		for (int index = 0; index < allNodes.size(); index++) {
			OrgNode node = allNodes.get(index);
			if (!node.isLoaded() || node.isPinned() || node.isParentExpanded()) {
				visibleNodes.add(node);
			}
		}
	}

	private void loadChildren(OrgNode node) {
		// Only departments with no children yet are loaded, so a department is queried again each
		// time the store returned nothing for it.
		if (!node.isEmployee && node.getChildren().size() == 0) {

			List<OrgNode> children = new ArrayList<OrgNode>();
			// Sub-departments are added first and the department's employees after them, which
			// fixes their order in the list.
			children.addAll(OfflineDataStore.getInstance(context).listNodes(node, OfflineDataManager2.SyncScope.ALL));
			children.addAll(OfflineDataStore.getInstance(context).listEmployees(node, OfflineDataManager2.SyncScope.SELF));
			for (int index = 0; index < children.size(); index++) {
				// The loaded flag and the parent link are what refreshVisible checks to decide
				// whether a child is shown.
				children.get(index).loaded = true;
				children.get(index).parent = node;
			}
			attachChildren(children, node);
		}
	}

	/**
	 * Adds each node and then, recursively, its children, giving the depth-first order
	 * attachChildren relies on.
	 */
	private void addNodes(List<OrgNode> nodes) {
		for (int index = 0; index < nodes.size(); index++) {
			visibleNodes.add(nodes.get(index));
			allNodes.add(nodes.get(index));
			addNodes(nodes.get(index).getChildren());
		}
	}

	private void attachChildren(List<OrgNode> children, OrgNode node) {
		if ((children != null) && (node != null)) {
			// A node not found in allNodes leaves the tree unchanged, though its children stay
			// marked loaded.
			int index = allNodes.indexOf(node);
			if (index != -1) {
				node.setChildren(children);
				// Inserting right after the parent keeps the depth-first order, since loadChildren
				// only calls this for a node that had no children.
				allNodes.addAll(index + 1, children);
			}
		}
	}

	public void expandToLevel(int level) {
		visibleNodes.clear();
		// Children inserted by loadChildren land after the current index, so this same loop
		// reaches them; e.g. for level 2, nodes below level 2 are expanded and loaded, nodes at
		// level 2 shown collapsed, and deeper nodes hidden.
		for (int index = 0; index < allNodes.size(); index++) {
			OrgNode node = allNodes.get(index);
			if (node.getLevel() <= level) {
				if (node.getLevel() < level) {
					node.expanded = true;
					loadChildren(node);
				} else {
					node.expanded = false;
				}
				visibleNodes.add(node);
			}
		}
		notifyDataSetChanged();
	}

	public void setExpandIcons(int openIcon, int closeIcon) {
		this.openIcon = openIcon;
		this.closeIcon = closeIcon;
	}

	public void onNodeClick(int position) {

		// The position indexes visibleNodes, matching getItem.
		OrgNode node = visibleNodes.get(position);

		if (node != null) {

			// The expand toggle only runs for a node with children.
			if (node.hasChildren()) {
				// The employee check below is separate, so a node that is both an employee and has
				// children toggles and also opens a chat.
				node.expanded = !node.expanded;
				refreshVisible();
				notifyDataSetChanged();
			}

			if (node.isEmployee) {

				// The chat id joins tenant id and node code with an underscore, e.g. tenant t1 and
				// code 42 give t1_42.
				String tenantId = LoginConfig.getInstance().getPersonTenantId(context);
				String targetId = node.code;
				String title = node.name;
				// Compares the tenantId_code chat id, not the display name, with the logged-in
				// user's chat id.
				if ((tenantId + "_" + targetId).equals(ExmobiApp.getUsername())) {
					CustomToast.showToast(context, context.getString(R.string.chat_with_self_error));
				} else {
					RongIM.getInstance().startPrivateChat(context, tenantId + "_" + targetId, title);
					// 关闭之前通过点击联系人列表页面打开的界面
					EventCenter.getInstance().postEvent("close_activity", null, ContactListActivity.class);
					// Both contact list screens are told to close; the cast below needs context to
					// be an Activity.
					EventCenter.getInstance().postEvent("close_activity", null, ContactListSelectByDepartmentActivity.class);
					((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}

		}

	}

	@Override
	public int getCount() {
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepartmentViewHolder holder;
		// Rows are inflated once; the holder tagged on the view keeps the child views for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.im_contactlistselectbydepartment_listview_item, null);
			holder = new DepartmentViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.im_contactlistselectbydepartment_listview_tv);
			holder.arrow = (ImageView) convertView.findViewById(R.id.im_contactlistselectbydepartment_listview_iv);
			holder.pic = (ImageView) convertView.findViewById(R.id.im_contactlistselectbydepartment_listview_iv_pic);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.im_contactlistselectbydepartment_listview_iv_right);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.im_contactlistselectbydepartment_listview_iv_noim);
			convertView.setTag(holder);
		} else {
			holder = (DepartmentViewHolder) convertView.getTag();
		}
		final OrgNode node = visibleNodes.get(position);
		if (node != null) {
			// Loading here puts a department's children into allNodes the first time its row is
			// bound, before isLeaf decides the arrow and padding.
			loadChildren(node);
			holder.rightIcon.setTag(node);
			holder.title.setTag(node);
			holder.pic.setTag(node);
			holder.statusIcon.setTag(node);
			if (holder.rightIcon.getTag() != null && holder.rightIcon.getTag().equals(node)) {
				if (node.isEmployee) {
					holder.rightIcon.setVisibility(View.VISIBLE);
				} else {
					holder.rightIcon.setVisibility(View.GONE);
				}
			}

			holder.title.setText(node.name);
			if (holder.title.getTag() != null && holder.title.getTag().equals(node)) {
				// Leaf departments get a 62 px title inset; employees and other departments get
				// none.
				if (node.isLeaf() && !node.isEmployee) {
					holder.title.setPadding(62, 0, 0, 0);
				} else {
					holder.title.setPadding(0, 0, 0, 0);
				}
			}

			if (convertView.getTag() != null && convertView.getTag().equals(holder)) {
				// Leaf employees use the employee background selector; every other node uses the
				// department one.
				if (node.isLeaf() && node.isEmployee) {
					convertView.setBackgroundResource(R.drawable.share_lv_emp_item_bg_selector);
				} else {
					convertView.setBackgroundResource(R.drawable.share_lv_dep_item_bg_selector);
				}
			}

			if (node.isLeaf()) {
				holder.arrow.setVisibility(View.GONE);
			} else {
				holder.arrow.setVisibility(View.VISIBLE);
				if (node.expanded) {
					// Icons are set only when setExpandIcons gave them.
					if (openIcon != -1) {
						holder.arrow.setImageResource(openIcon);
					}
				} else {
					if (closeIcon != -1) {
						holder.arrow.setImageResource(closeIcon);
					}
				}

			}

			// Each tree level indents the row by 35 px, e.g. level 2 starts 70 px in.
			convertView.setPadding(node.getLevel() * 35, 3, 3, 3);

			if (node.isEmployee) {
				holder.pic.setVisibility(View.VISIBLE);
				String timestamp = node.photoTimestamp;
				// A null, empty or "0" timestamp means the default head; otherwise the avatar URL
				// is built from node.code as in the contact list.
				if (null == timestamp || "".equalsIgnoreCase(timestamp) || "0".equals(timestamp)) {
					holder.pic.setImageResource(R.drawable.index_more_head_new);
				}
				else {
					String viewUrl = LoginConfig.getInstance().getViewUrl(context);
					String userId = node.code;
					StringBuffer url = new StringBuffer();
					url.append(viewUrl).append("/").append(userId).append("/face/").append(userId).append("_small.jpg?timestamp=").append(timestamp);
					StringUtils.loadImage(context, holder.pic, url.toString());
				}
			} else {
				holder.pic.setVisibility(View.GONE);
			}

			if (holder.statusIcon.getTag() != null && holder.statusIcon.getTag().equals(node)) {
				// For employees imStatus "1" hides the icon, "3" shows the low-version icon and
				// any other value the no-IM icon; departments never show it.
				if (node.isEmployee) {
					if ("1".equals(node.imStatus)) {
						holder.statusIcon.setVisibility(View.GONE);
					} else if ("3".equals(node.imStatus)) {
						holder.statusIcon.setImageResource(R.drawable.im_contactlist_listview_iv_lowversion);
						holder.statusIcon.setVisibility(View.VISIBLE);
					} else {
						holder.statusIcon.setImageResource(R.drawable.im_contactlist_listview_iv_noim);
						holder.statusIcon.setVisibility(View.VISIBLE);
					}
				} else {
					holder.statusIcon.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	public class DepartmentViewHolder {
		TextView title;
		ImageView arrow;
		ImageView pic;
		ImageView rightIcon;
		ImageView statusIcon;
	}
}
