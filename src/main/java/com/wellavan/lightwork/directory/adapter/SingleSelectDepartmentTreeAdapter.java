/*
 * Shows an organization tree of OrgNode departments and employees as a flat list for picking one
 * employee. nodes holds every loaded node in depth-first order, and visibleNodes holds the rows
 * currently shown. addNodes fills both lists from the given roots, and loadChildren fetches a
 * department's children from the offline store on demand and splices them into nodes right after
 * their parent. rebuildVisibleNodes or showLevel then recompute the shown rows. onItemClick
 * toggles departments and, for an employee, copies the node into an EmployeeInfo that back returns
 * as the activity result, so the context must be an Activity.
 */
package com.wellavan.lightwork.directory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightwork.directory.DirectoryDepartmentSelectSingleModeActivity;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectDepartmentTreeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrgNode> nodes = new ArrayList<OrgNode>();
	private List<OrgNode> visibleNodes = new ArrayList<OrgNode>();
	private SingleSelectDepartmentTreeAdapter self = null;
	/**
	 * -1 means no icon was set, and getView then leaves the expand icon's current image unchanged.
	 */
	private int expandedIconRes = -1;
	private int collapsedIconRes = -1;
	/**
	 * Supplies scope and checkable for child loading; the constructor substitutes a default
	 * SelectOptionsExtra for null, so this field is never null.
	 */
	private SelectOptionsExtra callback;

	/**
	 * 树结构对应的adapter
	 * @param context
	 * @param nodes
	 */
	public SingleSelectDepartmentTreeAdapter(Context context, List<OrgNode> nodes, SelectOptionsExtra callback) {
		self = this;
		this.context = context;
		this.callback = callback;
		if(this.callback == null) {
		    this.callback = new SelectOptionsExtra();
		}
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addNodes(nodes);
	}
	
	/**
	 * Keeps a node when OrgNode reports it is not a leaf or that its parent is expanded; order
	 * follows nodes, so children stay below their parent.
	 */
	private void rebuildVisibleNodes() {
		visibleNodes.clear();
		for (int i = 0; i < nodes.size(); i++) {
			OrgNode node = nodes.get(i);
			if (!node.isLeaf() || node.isParentExpanded()) {
				visibleNodes.add(node);
			}
		}
	}
	
	/**
	 * Recurses into each node's children right after adding it, which gives depth-first order;
	 * getChildren must return a non-null list.
	 */
	private void addNodes(List<OrgNode> nodes) {
		for (int i = 0; i < nodes.size(); i++) {
			visibleNodes.add(nodes.get(i));
			this.nodes.add(nodes.get(i));
			addNodes(nodes.get(i).getChildren());
		}
	}
	
	/**
	 * Children go at indexOf(parent) + 1. For example, a parent at index 3 with two children puts
	 * them at 4 and 5 and pushes later nodes down. A parent not found in nodes is ignored and gets
	 * no children.
	 */
	private void insertChildren(List<OrgNode> children, OrgNode parent) {
		if (children == null || parent == null) {
			return;
		}
		int pos = nodes.indexOf(parent);
		if (pos != -1) {
			parent.setChildren(children);
			nodes.addAll(pos + 1, children);
		}
	}
	
	/**
	 * Only departments with no children yet are queried, and employee nodes are skipped; a
	 * department whose query returns nothing is queried again on the next call.
	 */
	private void loadChildren(OrgNode node) {
		if (!node.employee && node.getChildren().size() == 0) {
			List<OrgNode> children = new ArrayList<OrgNode>();
			// Departments are listed with callback.scope, while employees use it only when
			// checkable is set and SyncScope.SELF otherwise.
			SyncScope scope = callback.checkable ? callback.scope : SyncScope.SELF;
			children.addAll(OfflineDataStore.getInstance(context).listDepts(node, callback.scope, callback.checkable));
			children.addAll(OfflineDataStore.getInstance(context).listEmployees(node, scope));
			for (int i = 0; i < children.size(); i++) {
				// Each child is flagged and linked to its parent before insertion.
				children.get(i).isChild = true;
				children.get(i).parent = node;
			}
			insertChildren(children, node);
		}
	}

	/**
	 * 展开到指定层级
	 * @param level
	 */
	public void showLevel(int level) {
		// With level 1, nodes at level 0 are expanded and get their children loaded, level 1 nodes
		// are shown collapsed, and deeper nodes are hidden. Children inserted by loadChildren land
		// after index i, so this same loop then visits them.
		visibleNodes.clear();
		for (int i = 0; i < nodes.size(); i++) {
			OrgNode node = nodes.get(i);
			if (node.getLevel() <= level) {
				if(node.getLevel() < level) {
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

	/**
	 * 设置节点展开，收起图标
	 * @param expandedIconRes 展开图标
	 * @param collapsedIconRes 收起图标
	 */
	public void setIconResources(int expandedIconRes, int collapsedIconRes) {
		this.expandedIconRes = expandedIconRes;
		this.collapsedIconRes = collapsedIconRes;
	}

	/**
	 * 节点点击事件
	 * @param pos	点击位置
	 */
	public void onItemClick(int pos) {
		// pos indexes visibleNodes, the same list getView draws from.
		OrgNode node = visibleNodes.get(pos);
		if (node != null) {
			// A node with children flips expanded and the visible rows are rebuilt; the employee
			// check below runs independently, so a node can do both.
			if (node.hasChildren()) {
				node.expanded = !node.expanded;
				rebuildVisibleNodes();
				notifyDataSetChanged();
			}
			if (node.employee) {
				EmployeeInfo emp = new EmployeeInfo();
				emp.userId = node.userId;
				emp.name = node.name;
				emp.phone = node.phone;
				emp.position = node.position;
				emp.email = node.email;
				emp.code = node.code;
				emp.deptId = node.deptId;
				emp.gender = node.gender;
				emp.mobile = node.mobile;
				emp.job = node.position;
				// checked becomes the string "1" or "0", and job repeats the position text.
				emp.checkState = node.checked ? "1" : "0";
				emp.faceTimestamp = node.faceTimestamp;
				emp.sequ = node.sequ;
				emp.active = node.active;
				emp.sortLetter = node.sortLetter;
				back(emp);
			}
		}
	}
	
	/**
	 * Returns the employee under the extra key "EmpInfo", finishes the activity and plays the
	 * slide animation.
	 */
	private void back(EmployeeInfo emp) {
	    Intent intent = new Intent();
	    intent.putExtra("EmpInfo", emp);
	    if(context instanceof DirectoryDepartmentSelectSingleModeActivity) {
	        DirectoryDepartmentSelectSingleModeActivity activity = (DirectoryDepartmentSelectSingleModeActivity)context;
	        // Observers receive the employee through EventCenter only when the picker's config has
	        // a non-empty searchKey, which becomes the event key.
	        if(!TextUtils.isEmpty(activity.config.searchKey)) {
	            ResultEvent event = new ResultEvent();
	            event.key = activity.config.searchKey;
	            event.employee = emp;
	            EventCenter.getInstance().notifyObservers(event);
	        }
	    }
        ((Activity)context).setResult(Activity.RESULT_OK, intent);

        ((Activity)context).finish();
        ((Activity)context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		DepartmentViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
                    R.layout.directory_directoryselectbydepartmentselectsinglemode_listview_item, null);
			holder = new DepartmentViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv);
			holder.expandIcon = (ImageView) convertView.findViewById(R.id.iv);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_pic);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_right);
			convertView.setTag(holder);
		} else {
			holder = (DepartmentViewHolder) convertView.getTag();
		}

		OrgNode node = visibleNodes.get(pos);
		if (node != null) {
			// Binding a row triggers the lazy child load for its node before the hasChildren
			// checks below.
			loadChildren(node);
			holder.checkIcon.setTag(node);
			holder.nameView.setTag(node);
			holder.avatar.setTag(node);
			if (holder.checkIcon.getTag() != null
					&& holder.checkIcon.getTag().equals(node)) {
				if(node.employee){
					holder.checkIcon.setVisibility(View.VISIBLE);
				}else{
					holder.checkIcon.setVisibility(View.GONE);
				}
			}
			
			holder.nameView.setText(node.name);
			if(holder.nameView.getTag() != null && holder.nameView.getTag().equals(node)){
				// Both branches set the padding, so a recycled row never keeps an indent from an
				// earlier node.
				if (!node.hasChildren() && !node.employee) {
				    holder.nameView.setPadding(StringUtils.dp2px(context, 24), 0, 0, 0);
				}else{
					holder.nameView.setPadding(0,0,0,0);
				}
			}

			if(convertView.getTag() != null && convertView.getTag().equals(holder)){
				if ((!node.hasChildren() && node.employee)) {
					convertView.setBackgroundResource(R.drawable.share_lv_emp_item_bg_selector);
				} else {
					convertView.setBackgroundResource(R.drawable.share_lv_dep_item_bg_selector);
				}
			}
			
			
			if (!node.hasChildren()) {
				holder.expandIcon.setVisibility(View.GONE);
			} else {
				holder.expandIcon.setVisibility(View.VISIBLE);
				if (node.expanded) {
					if (expandedIconRes != -1) {
						holder.expandIcon.setImageResource(expandedIconRes);
					}
				} else {
					if (collapsedIconRes != -1) {
						holder.expandIcon.setImageResource(collapsedIconRes);
					}
				}
			}
			// The indent grows by 12dp per level, so level 2 gets 24dp of left padding; the other
			// sides stay at 3 pixels.
			convertView.setPadding(node.getLevel() * StringUtils.dp2px(context, 12), 3, 3, 3);
			
			// Employee rows build the photo URL from userId and faceTimestamp without checking
			// whether the timestamp is empty.
			if (node.employee) {
				holder.avatar.setVisibility(View.VISIBLE);
				String faceTimeStamp = node.faceTimestamp;
				String url = LoginConfig.getInstance().getViewUrl(context);
				String userCode = node.userId;
				String faceUrl = url + "/" + userCode + "/face/" + userCode + "_small.jpg?timestamp=" + faceTimeStamp;
				StringUtils.loadImage(context, holder.avatar, faceUrl);
			} else {
				holder.avatar.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class DepartmentViewHolder {
		TextView nameView;
		ImageView expandIcon;
		CircleImageView avatar;
		ImageView checkIcon;
	}

}
