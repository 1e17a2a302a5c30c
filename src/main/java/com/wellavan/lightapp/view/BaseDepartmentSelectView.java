/*
 * Single-choice-style form row that lets the user pick several departments on a separate selection
 * screen and shows their names, comma-joined, in one text field. openSelector registers the view
 * with EventCenter and starts the directory activity with the current IDs. The result comes back
 * as an event to update(), which unsubscribes the view and hands the list to updateSelected.
 * updateSelected rebuilds both the ID list and the department list, sets the text and notifies the
 * select listener. The view must be built with an Activity context, because init casts it to
 * Activity.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.lightapp.kehu.share.model.DepartmentItem;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;
import com.wellavan.lightwork.directory.DirectoryDepartmentSelectMultiModeActivity;
import com.wellavan.lightwork.directory.select.DirectoryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseDepartmentSelectView extends CMCustomView implements Observer {
	private Context context;
	private Activity activity;
	DeptClickDialogListener clickDialogListener;
	private OnDeptSelectListener deptSelectListener;
	private RelativeLayout customerLayout;
	private TextView label;
	private View bottomLine;
	private ImageView mustIcon;
	private TextView nameText;
	private OnClickListener clickListener;
	private ConfirmDialog dialog;
	boolean edit = true;
	private View nameArrow;
	String dialogTitle = null;
	/**
	 * IDs of the current selection, kept in step with selectedDepts by updateSelected;
	 * openSelector reads them to pre-mark the picker.
	 */
	private ArrayList selectedIds = new ArrayList();
	/**
	 * DepartmentItem objects of the current selection; getSelectedIds and getSelectedNames are
	 * derived from this list, not from selectedIds.
	 */
	private List selectedDepts = new ArrayList();
	private SyncScope aclType = SyncScope.ALL;
	/**
	 * When set, makes the picker use SyncScope.ALL whatever aclType holds.
	 */
	private boolean canViewAll = false;

	public BaseDepartmentSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public CharSequence getLabel() {
		return label.getText();
	}
	public abstract int getDeptType();
	/**
	 * Empties both selection lists and the text but leaves the observer registration and the
	 * listener alone, and does not call the select listener.
	 */
	public void clear() {
		selectedDepts.clear();
		selectedIds.clear();
		nameText.setText("");
	}

	public void openSelector() {
		// Registered before the activity starts so the result event posted by the picker reaches
		// update(); update and onDetachedFromWindow remove it again.
		EventCenter.getInstance().addObserver(BaseDepartmentSelectView.this);
		String oldSelected = "";
		// Joins the stored IDs with commas, e.g. ["3","7"] gives "3,7,", then the trailing comma
		// is cut to "3,7"; an empty selection stays "".
		Iterator iterator = selectedIds.iterator();
		while (iterator.hasNext()) {
			String item = (String) iterator.next();
			oldSelected += item + ",";
		}
		if (oldSelected.endsWith(",")) {
			oldSelected = oldSelected.substring(0, oldSelected.length() - 1);
		}

		Intent i = new Intent(context, DirectoryDepartmentSelectMultiModeActivity.class);

		DirectoryParams p = new DirectoryParams();
		p.selectedIds = oldSelected;
		p.multiSelect = true;
		p.title = "选择部门";
		p.hint = "选择部门";
		// customerList is passed as the key that the returned EventMessage must carry as its
		// target for update() to accept it.
		p.customerList = customerList;
		p.deptType = getDeptType();
		p.showSelf = false;
		p.aclType = canViewAll ? SyncScope.ALL : aclType;

		i.putExtra("param", p);
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	public String getDisplayText() {
		return nameText.getText().toString();
	}

	/**
	 * Built from selectedDepts, so two selected items with ids 4 and 9 give "4,9"; no selection
	 * gives "".
	 */
	public String getSelectedIds() {
		String ids = "";
		Iterator iterator = selectedDepts.iterator();
		while (iterator.hasNext()) {
			DepartmentItem item = (DepartmentItem) iterator.next();
			ids += item.id + ",";
		}
		if (ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

	@Override
	public void reset() {
		clear();
	}

	public String getSelectedNames() {
		String names = "";
		Iterator iterator = selectedDepts.iterator();
		while (iterator.hasNext()) {
			DepartmentItem item = (DepartmentItem) iterator.next();
			names += item.name + ",";
		}
		if (names.endsWith(",")) {
			names = names.substring(0, names.length() - 1);
		}
		return names;
	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	public void setAclType(SyncScope aclType) {
		this.aclType = aclType;
	}

	@Override
	public void setBottomLineStatus(boolean b) {
		if (b) {
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			bottomLine.setVisibility(View.GONE);
		}
	}

	public void setCanViewAll(boolean canViewAll) {
		this.canViewAll = canViewAll;
	}

	public void setContent(CharSequence content) {
		nameText.setText(content);
	}

	@Override
	public void setEdit(boolean editable) {
		edit = editable;
		if (!edit) {
			nameArrow.setVisibility(View.GONE);
		} else {
			nameArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			nameArrow.setVisibility(View.INVISIBLE);
		} else {
			nameArrow.setVisibility(View.VISIBLE);
		}
	}

	public void setHint(CharSequence hint) {
		nameText.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence t) {
		label.setText(t);
	}

	@Override
	public void setMustinput(String canHidden) {
		super.setMustinput(canHidden);
		// The required-field marker appears only when the value is "1" and the view is editable at
		// the time of the call.
		if ("1".equals(canHidden) && edit) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setOnDeptSelectListener(OnDeptSelectListener onDeptSelectListener) {
		this.deptSelectListener = onDeptSelectListener;
	}

	public void setOnSelectClickDialog(String string, DeptClickDialogListener listener) {
		this.clickDialogListener = listener;
		this.dialogTitle = string;
	}

	private void showDialog(String title) {
		dialog = null;
		dialog = new ConfirmDialog(getContext(), "", title, ConfirmDialog.MODE_DUAL, new DeptDialogCallback(this));
		dialog.show();
	}

	public void setSelectedDepts(List selected) {
		updateSelected(selected);
	}

	private void updateSelected(List selected) {
		// Does nothing before init has found nameText or when the list is null, so the old
		// selection and text are kept.
		if (nameText != null) {
			if (selected != null) {
				selectedIds.clear();
				selectedDepts.clear();
				// The given list's items are copied into selectedDepts rather than the list being
				// kept, so later changes to the caller's list do not affect the view.
				selectedDepts.addAll(selected);
				String print = "";
				Iterator iterator = selected.iterator();
				while (iterator.hasNext()) {
					DepartmentItem next = (DepartmentItem) iterator.next();
					selectedIds.add(next.id);
					print += next.name + ",";
				}
				if (print.endsWith(",")) {
					print = print.substring(0, print.length() - 1);
				}
				nameText.setText(print);
				if (deptSelectListener != null) {
					deptSelectListener.onDeptSelected();
				}
			}
		}
	}

	private void init(Context context) {
		this.context = context;
		activity = (Activity) this.context;
		View view = View.inflate(this.context, R.layout.department_select_view_layout, null);
		addView(view);
		mustIcon = (ImageView) view.findViewById(R.id.mustIv);
		customerLayout = (RelativeLayout) view.findViewById(R.id.customerRl);
		nameText = (TextView) view.findViewById(R.id.nameTv);
		label = (TextView) view.findViewById(R.id.label);
		bottomLine = view.findViewById(R.id.bottomLine);
		nameArrow = view.findViewById(R.id.nameArrow);
		clickListener = new DeptSelectClickListener(this);
		setOnClickListener(clickListener);

	}

	/**
	 * Reacts only to an EventMessage whose target equals customerList and whose data is a HashMap;
	 * other events leave the view subscribed.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof EventMessage && customerList.equals(((EventMessage) data).target)) {
			if (((EventMessage) data).data instanceof HashMap) {

				HashMap communicate = (HashMap) ((EventMessage) data).data;
				// Unsubscribes before applying the result, so each openSelector call receives at
				// most one result; a missing "selectDepList" key yields null, which updateSelected
				// ignores.
				EventCenter.getInstance().deleteObserver(BaseDepartmentSelectView.this);
				ArrayList deptList = (ArrayList) communicate.get("selectDepList");
				updateSelected(deptList);
			}
		}
	}
}
