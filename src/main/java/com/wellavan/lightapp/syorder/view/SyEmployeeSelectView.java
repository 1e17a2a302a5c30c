/*
 * Single-employee picker row. A click leads to showSelectDialog, which either shows a confirm
 * dialog or goes straight to openSelectActivity, depending on the dialog callback.
 * openSelectActivity registers this view with EventCenter and opens the directory screen, tagging
 * the request with instanceKey. The screen's ResultEvent reaches update, which unregisters the
 * view and then either clears the selection or binds the chosen employee. bindEmployee shows the
 * name, writes or deletes the visit-cache entry for this control's cache id and code, and notifies
 * the selection listener. The observer is also removed on detach.
 */
package com.wellavan.lightapp.syorder.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.util.VisitUtils;
import com.wellavan.lightwork.directory.DirectorySelectSingleModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptionsExtra;

import java.util.Observable;
import java.util.Observer;

/**
 * 员工选择控件：
 * 1. 单选员工，
 * 2. 可设定员工数据的访问权限，
 * 3. 可显示“无上级”
 */
public class SyEmployeeSelectView extends CMCustomView implements Observer {
	protected Context context;
	protected Activity activity;
	protected TextView nameText, labelText;
	protected ImageView mustImage;
	protected EmployeeInfo employee;
	protected View arrowView;
	protected View bottomLine;
	/**
	 * Controls the arrow's visibility and whether setMustinput shows the required star.
	 */
	protected boolean editable = true;
	/**
	 * When true, an empty selection shows a fixed placeholder instead of blank text, and the flag
	 * is sent to the selection screen as checked.
	 */
	protected boolean showNoSelect = false;

	protected ConfirmDialog dialog;
	
	/**
	 * Decides in showSelectDialog whether the confirm dialog appears; with no callback the dialog
	 * always appears.
	 */
	protected SelectDialogCallback dialogCallback;
	/**
	 * Sent to the selection screen as onlyOwn.
	 */
	protected boolean windowMode;
	/**
	 * Scope of the employee list, used only while canViewAll is false.
	 */
	protected SyncScope aclType;
	protected String dialogTitle = null;
	// 是否可选所有员工
	protected boolean canViewAll = false;
	// 上次点击时间，用于过滤重复点击
	protected long lastClickTime;

	public SyEmployeeSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	protected void initViews(Context context) {
		this.context = context;
		// The context must be an Activity or this cast throws; openSelectActivity needs the
		// activity to start the screen and set its transition.
		this.activity = (Activity) this.context;

		View view = View.inflate(this.context, R.layout.sy_employee_select_view_layout, null);
		addView(view);

		mustImage = (ImageView) view.findViewById(R.id.mustIv);
		nameText = (TextView) view.findViewById(R.id.nameTv);
		arrowView = view.findViewById(R.id.nameArrow);
		// The click listener is attached to the whole inflated row, not just the name text.
		view.setOnClickListener(new EmployeeSelectClickListener(this));
		labelText = (TextView) view.findViewById(R.id.label);
		bottomLine = view.findViewById(R.id.bottomLine);
	}

	/**
	 * A null employee is ignored. An empty or null id clears the text and deletes the cached
	 * entry; otherwise the name is shown and the id and name are saved to the visit cache. Cache
	 * writes happen only when getCacheId is non-empty, and the listener is notified in both
	 * branches.
	 */
	protected void bindEmployee(EmployeeInfo employee) {
		if (nameText != null && employee != null) {
			this.employee = employee;

			if (this.employee != null) {
				String id = this.employee.id;
				if (id == null || "".equals(id)) {

					nameText.setText("");
					if (!TextUtils.isEmpty(getCacheId()))
						SeniorVisitCacheManager.getInstance(getContext()).deleteByCacheIdAndCode(getCacheId(),
								getCode());

				} else {
					String name = this.employee.name;
					nameText.setText(name);

					if (!TextUtils.isEmpty(getCacheId()))
						VisitUtils.saveVisitCacheWithExtra(getContext(), getCacheId(), getCode(), id, name);
				}

				if (employeeListener != null) {
					employeeListener.onEmployeeSelected(this.employee);
				}
			}
		}
	}

	protected void showSelectDialog(String message) {
		dialog = null;
		// A new dialog is built on every call, with EmployeeSelectDialogListener handling its
		// buttons.
		dialog = new ConfirmDialog(getContext(), "", message, ConfirmDialog.DEFAULT_STYLE, new EmployeeSelectDialogListener(this));
		if (dialogCallback != null) {
			// If the callback declines the dialog, the selection screen opens directly without
			// confirmation.
			if (dialogCallback.shouldShowDialog()) {
				dialog.show();
			} else {
				openSelectActivity();
			}
		} else {
			dialog.show();
		}
	}

	@Override
	public String getValue() {
		// Returns the employee's name, or "" when none is set; getDisplayText returns the id
		// instead.
		return employee == null ? "" : employee.name;
	}

	@Override
	public CharSequence getLabel() {
		return labelText.getText().toString();
	}

	@Override
	public CharSequence getDisplayText() {
		return getEmployeeId();
	}
	
	public EmployeeInfo getEmployee() {
		return employee;
	}

	public String getEmployeeId() {
		return employee == null ? "" : employee.id;
	}
	
	@Override
	public void clearInput(){
		// Goes through setEmpInfo(null), so the listener is called with null and the placeholder
		// shows if showNoSelect is on.
		setEmpInfo(null);
	}
	
	/***
	 * 跳转到Select活动
	 */
	protected void openSelectActivity() {
		// 2秒内的重复点击不处理
		if(System.currentTimeMillis() - lastClickTime < 2000){
			// A rejected attempt also restarts the 2000 ms window. Example: taps at 0, 1500 and
			// 3000 ms open the screen only once, because 3000 − 1500 < 2000.
			lastClickTime = System.currentTimeMillis();
			return;
		}
		lastClickTime = System.currentTimeMillis();
				
		// 注册监听回调
		EventCenter.getInstance().addObserver(this);

		// The view is registered as an observer before the launch so it receives the result. scope
		// becomes ALL when canViewAll is true, otherwise aclType. searchKey carries instanceKey so
		// update can recognise its own result, and departmentId carries the current employee id,
		// "" when none is set.
		SelectOptionsExtra params = new SelectOptionsExtra();
		params.onlyOwn = windowMode;
		params.checkable = canViewAll;
		params.checked = showNoSelect;
		params.scope = canViewAll ? SyncScope.ALL : aclType;
		params.searchKey = instanceKey;
		params.departmentId = getEmployeeId();

		Intent intent = new Intent(activity, DirectorySelectSingleModeActivity.class);
		intent.putExtra("param", params);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onDetachedFromWindow() {
		// 删除监听回调
		EventCenter.getInstance().deleteObserver(this);
		// Unregistering on detach stops a later result from reaching a view that has left the
		// window.
		super.onDetachedFromWindow();
	}

	// ---------以下是公共方法------------

	public void setAclType(SyncScope aclType) {
		this.aclType = aclType;
	}
	
	@Override
	public void setBottomLineStatus(boolean visibility) {
		bottomLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * 是否可以选所有人，默认不可选
	 * 
	 * @param enable
	 */
	public void setCanViewAll(boolean enable) {
		this.canViewAll = enable;
	}

	/***
	 * 清空控件显示内容，允许“无上级”时显示“无上级”
	 * 
	 * @param content
	 *            内容
	 */
	public void setContent(CharSequence content) {
		// Only the shown text changes; the stored employee is kept, so getValue still returns its
		// name.
		if(showNoSelect) {
			nameText.setText("\u65e0\u4e0a\u7ea7");
		} else {
			nameText.setText("");
		}
	}

	public void setContentSize(float value) {
		nameText.setTextSize(value);
	}

	/***
	 * 设置控件的显示值
	 * 
	 * @param text
	 *            设置控件显示文本
	 */
	@Override
	public void setDisplayValue(String text) {
		// Renames the stored employee in place; does nothing when no employee is set.
		if (employee != null) {
			employee.name = text;
			nameText.setText(text);
		}
	}

	/***
	 * 设置controller可编辑或者不可编辑
	 * 
	 * @param flag
	 *            是否可编辑
	 */
	@Override
	public void setEdit(boolean flag) {
		this.editable = flag;
		if (editable) {
			arrowView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the arrow's space in the layout, so the name text does not shift.
			arrowView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置显示的employee信息，并触发回调。
	 */
	public void setEmpInfo(EmployeeInfo emp) {
		employee = emp;
		if (employee != null) {
			String name = employee.name;
			// The placeholder shows only when showNoSelect is on, the name is empty, and the id is
			// empty or "-1". Example: id "-1" with name "" shows the placeholder; id "12" with
			// name "" shows blank. Unlike bindEmployee, this does not touch the visit cache.
			if(showNoSelect && TextUtils.isEmpty(name) && (TextUtils.isEmpty(employee.id) || "-1".equals(employee.id))) {
				nameText.setText("\u65e0\u4e0a\u7ea7");
			}else {
				nameText.setText(name);
			}
			
		} else {
			if(showNoSelect) {
				nameText.setText("\u65e0\u4e0a\u7ea7");
			}else {
				nameText.setText("");
			}
		}
		
		
		if(employeeListener != null) {
			employeeListener.onEmployeeSelected(employee);
		}
	}

	/***
	 * 设置控件的提示内容
	 * 
	 * @param hint
	 *            控件的提示内容
	 */
	public void setHint(CharSequence hint) {
		nameText.setHint(hint);
	}

	/***
	 * 设置Tv左侧label内容
	 * 
	 * @param label
	 *            tv左侧label内容
	 */
	@Override
	public void setLabel(CharSequence label) {
		labelText.setText(label);
	}

	/***
	 * 设置左侧label的宽度
	 * 
	 * @param value
	 *            label的宽度
	 */
	public void setLabelWidth(float value) {
		ViewGroup.LayoutParams lp = labelText.getLayoutParams();
		// The value is in dp and is converted to pixels before being applied.
		lp.width = StringUtils.dpToPxSize(getContext(), value);
		labelText.setLayoutParams(lp);
	}

	/**
	 * 在控件显示*自定义
	 * 
	 * @param mustinput
	 *            mustinput 是否需要显示星号的状态
	 */
	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);

		// This only ever shows the star; passing "0" later does not hide it.
		if ("1".equals(mustinput) && editable)
			mustImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置用户选择后的回调接口
	 * 
	 * @param listener
	 *            注册员工选择回调
	 */
	public void setOnEmployeeSelectListener(EmployeeSelectListener listener) {
		this.employeeListener = listener;
	}

	/**
	 * 设置点击选择时的对话框回调
	 * 
	 * @param callback
	 */
	public void setOnSelectClickDialog(String showDialogTitle, SelectDialogCallback callback) {
		this.dialogCallback = callback;
		dialogTitle = showDialogTitle;
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Each value is treated as dp and applied to both the label and the name text, not to this
		// container.
		labelText.setPadding(StringUtils.dpToPx(getContext(), left), StringUtils.dpToPx(getContext(), top), StringUtils.dpToPx(getContext(), right), StringUtils
				.dpToPx(getContext(), bottom));
		nameText.setPadding(StringUtils.dpToPx(getContext(), left), StringUtils.dpToPx(getContext(), top), StringUtils.dpToPx(getContext(), right), StringUtils
				.dpToPx(getContext(), bottom));
	}

	/**
	 * 允许选择“无上级”
	 */
	public void setShowNoSelect(boolean showNone) {
		this.showNoSelect = showNone;
		// With no employee set, clearInput redraws the text under the new flag and notifies the
		// listener with null.
		if(employee == null) {
			clearInput();
		}
	}

	public void setTitleSize(float value) {
		labelText.setTextSize(value);
	}

	@Override
	public void setValue(String value) {
		// Looks the employee up by id in the offline store; the shown text and the listener are
		// left untouched.
		employee = OfflineDataStore.getInstance(context).getEmployeeItem(value);
	}

	/**
	 * 设置选择页面的窗口模式
	 * 
	 * @param enable
	 */
	public void setWindowMode(boolean enable) {
		this.windowMode = enable;
	}


	@Override
	public void update(Observable observable, Object data) {
		if (data == null) {
			return;
		}

		// Events carrying another key are ignored and leave this view registered.
		if (data instanceof ResultEvent && instanceKey.equals(((ResultEvent) data).key)) {
			// Null data means the selection was cleared. Other non-EmployeeInfo data is ignored
			// and the observer stays registered.
			if (((ResultEvent) data).data == null) {
				
				
				clearInput();
				EventCenter.getInstance().deleteObserver(this);
			} else {
				if (((ResultEvent) data).data instanceof EmployeeInfo) {
					EmployeeInfo e = (EmployeeInfo) ((ResultEvent) data).data;
					EventCenter.getInstance().deleteObserver(this);
					bindEmployee(e);
				}
			}
		}
	}

	/**
	 * 员工选择的回调
	 */
	public static interface EmployeeSelectListener {
		public void onEmployeeSelected(EmployeeInfo data);
	}

	/**
	 * 点击选择时的对话框回调
	 */
	public static interface SelectDialogCallback {
		/**
		 * Consulted by showSelectDialog before the confirm dialog is shown.
		 */
		public boolean shouldShowDialog();

		public void onConfirm();

		public void onCancel();
	}
	

	/**
	 * Notified by bindEmployee and setEmpInfo, including with null.
	 */
	protected EmployeeSelectListener employeeListener;
}
