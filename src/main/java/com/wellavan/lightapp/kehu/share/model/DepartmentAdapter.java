package com.wellavan.lightapp.kehu.share.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavan.lightapp.kehu.share.ShareSelectByDepartmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门树：the departments and employees under the root, indented by level. Tapping a department
 * opens or closes it (its people and sub-departments are read when it is first opened); tapping
 * an employee, when check boxes are shown, picks or drops them (mode 1, the one the share screen
 * sets: only employees are picked). Employees the customer is already shared with stay unpicked. The confirm button of
 * the share screen shows while anyone is picked.
 * <p>
 * An item with an employeeId is an employee; any other is a department.
 */
public class DepartmentAdapter extends BaseAdapter {

	private final Context context;
	private final ContactItem root;
	private final List<String> sharedIds = new ArrayList<String>();
	private final List<ContactItem> visible = new ArrayList<ContactItem>();
	private boolean showCheckbox;
	private int expandedIcon;
	private int collapsedIcon;
	private int mode;

	public DepartmentAdapter(Context context, ContactItem root, String sharedIds) {
		this.context = context;
		this.root = root;
		if (!TextUtils.isEmpty(sharedIds)) {
			for (String id : sharedIds.split(",")) {
				this.sharedIds.add(id.trim());
			}
		}
		rebuild();
	}

	public void setShowCheckbox(boolean show) {
		showCheckbox = show;
		notifyDataSetChanged();
	}

	public void setIcons(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
		notifyDataSetChanged();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	static boolean isEmployee(ContactItem item) {
		return !TextUtils.isEmpty(item.employeeId);
	}

	/** Every item read so far, opened or not, in tree order. */
	public List getData() {
		List<ContactItem> all = new ArrayList<ContactItem>();
		collect(root, all);
		return all;
	}

	private static void collect(ContactItem node, List<ContactItem> out) {
		if (node == null || node.children == null) {
			return;
		}
		for (ContactItem child : node.children) {
			out.add(child);
			collect(child, out);
		}
	}

	/** Opens or closes a department; picks or drops an employee. */
	public void toggleExpand(int position) {
		if (position < 0 || position >= visible.size()) {
			return;
		}
		ContactItem item = visible.get(position);
		if (isEmployee(item)) {
			if (showCheckbox && !sharedIds.contains(item.id)) {
				item.selected = !item.selected;
				showConfirm();
			}
		} else {
			if (!item.expanded && item.children.isEmpty() && context instanceof ShareSelectByDepartmentActivity) {
				item.setChildren(((ShareSelectByDepartmentActivity) context).loadChildNodes(item));
				for (ContactItem child : item.children) {
					child.expanded = false;
				}
			}
			item.expanded = !item.expanded;
		}
		rebuild();
		notifyDataSetChanged();
	}

	private void showConfirm() {
		boolean any = false;
		for (Object o : getData()) {
			if (((ContactItem) o).selected) {
				any = true;
			}
		}
		if (ShareSelectByDepartmentActivity.rightTextView != null) {
			ShareSelectByDepartmentActivity.rightTextView.setVisibility(any ? View.VISIBLE : View.GONE);
		}
	}

	private void rebuild() {
		visible.clear();
		if (root != null) {
			addVisible(root);
		}
	}

	private void addVisible(ContactItem node) {
		for (ContactItem child : node.children) {
			visible.add(child);
			if (child.expanded && !isEmployee(child)) {
				addVisible(child);
			}
		}
	}

	private int level(ContactItem item) {
		int level = 0;
		for (ContactItem p = item.parent; p != null && p != root; p = p.parent) {
			level++;
		}
		return level;
	}

	@Override
	public int getCount() {
		return visible.size();
	}

	@Override
	public Object getItem(int position) {
		return visible.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItem item = visible.get(position);
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding((int) ((12 + 20 * level(item)) * density), (int) (10 * density), (int) (12 * density), (int) (10 * density));
		if (isEmployee(item)) {
			CheckedTextView name = new CheckedTextView(context);
			name.setCheckMarkDrawable(showCheckbox ? android.R.drawable.checkbox_off_background : 0);
			if (showCheckbox && item.selected) {
				name.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
			}
			boolean shared = sharedIds.contains(item.id);
			name.setText(item.name + (shared ? "（已共享）" : ""));
			name.setTextColor(shared ? Color.GRAY : Color.rgb(0x1A, 0x1A, 0x1A));
			name.setChecked(item.selected);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		} else {
			ImageView icon = new ImageView(context);
			int res = item.expanded ? expandedIcon : collapsedIcon;
			if (res != 0) {
				icon.setImageResource(res);
			}
			row.addView(icon, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
			TextView name = new TextView(context);
			name.setText(item.name);
			name.setTextColor(Color.rgb(0x1A, 0x1A, 0x1A));
			name.setPadding((int) (8 * density), 0, 0, 0);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		return row;
	}
}
