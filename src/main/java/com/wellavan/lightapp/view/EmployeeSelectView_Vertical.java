/*
 * Vertical-layout single-select employee field that follows the same flow as the horizontal one. A
 * tap leads to the confirm dialog or straight to openDirectory, which registers the view with
 * EventCenter and starts the single-select directory. update then takes the matching ResultEvent,
 * unregisters the view and clears or shows the chosen employee, updating the visit cache and the
 * listener. Its dialog callback is an EmployeeClickListener whose default methods chain the
 * several callback names onto each other. setEmpInfoOnlyId is also offered to look up and show an
 * employee by id.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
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

public class EmployeeSelectView_Vertical extends CMCustomView implements Observer{

	protected View arrowView;
	protected Activity activity;
	protected Context context;
	protected EmployeeInfo empInfo;
	protected EmployeeSelectListener listener;
	protected ImageView mustIcon;
	protected TextView nameText;
	protected TextView labelText;
	protected View bottomLine;
	protected boolean windowMode; //是否弹窗
	protected ConfirmDialog dialog;
	/**
	 * Time of the last tap that reached openDirectory, kept to ignore rapid repeats.
	 */
	protected long lastClickTime;
	/**
	 * Consulted by showSelectDialog; when null the confirm dialog is always shown.
	 */
	protected EmployeeClickListener dialogCallback;
	protected String dialogTitle = null;
	protected boolean canViewAll = false;
	protected OfflineDataManager2.SyncScope aclType;
	protected boolean editable = true;
	/**
	 * When true, an empty selection displays the no_superior string instead of blank text.
	 */
	protected boolean showNoSelect = false;

	/**
	 * 选择确认框的回调. The screens name the callbacks in several ways; each name hands on to
	 * the next of its kind: confirm onButton1Click, onConfirm, onConfirmClear, onDialogShown;
	 * cancel onButton2Click, onCancel, onDialogDismissed; whether to ask first shouldShowDialog,
	 * needConfirm (asks by default).
	 */
	public interface EmployeeClickListener {
		/**
		 * Each default forwards to the next name, so an implementation may override any one of
		 * them; for example overriding only onConfirm still makes onButton1Click run it.
		 */
		default void onButton1Click() {
			onConfirm();
		}

		default void onConfirm() {
			onConfirmClear();
		}

		default void onConfirmClear() {
			onDialogShown();
		}

		default void onDialogShown() {
		}

		/**
		 * Cancel chain: onButton2Click calls onCancel, which calls onDialogDismissed, which does
		 * nothing unless overridden.
		 */
		default void onButton2Click() {
			onCancel();
		}

		default void onCancel() {
			onDialogDismissed();
		}

		default void onDialogDismissed() {
		}

		/**
		 * With neither method overridden, the dialog is shown, because needConfirm returns true.
		 */
		default boolean shouldShowDialog() {
			return needConfirm();
		}

		default boolean needConfirm() {
			return true;
		}
	}

	/**
	 * Adds nothing; any DialogCallback is accepted where an EmployeeClickListener is expected.
	 */
	public interface DialogCallback extends EmployeeClickListener {
	}

	public EmployeeSelectView_Vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	protected void initViews(Context context) {
		this.context = context;
		// The context is cast to Activity, so the view must be created inside an Activity.
		activity = (Activity) this.context;
		View parent = View.inflate(this.context, R.layout.employee_select_view_layout_vertical, null);
		addView(parent);
		mustIcon =  (ImageView)parent.findViewById(R.id.mustIv);
		nameText = (TextView) parent.findViewById(R.id.nameTv);
		arrowView = (View)parent.findViewById(R.id.nameArrow);
		parent.setOnClickListener(new VerticalEmployeeSelectClickListener(this));
		labelText = (TextView) parent.findViewById(R.id.label);
		bottomLine = parent.findViewById(R.id.bottomLine);
	}

	/**
	 * A null item is ignored. A non-empty id shows the name and writes the visit cache, and an
	 * empty id clears the text and removes the cache entry, both only when getCacheId is
	 * non-empty. The listener is notified either way.
	 */
	protected void showEmployee(EmployeeInfo item) {
		if (nameText != null && item != null) {
			empInfo = item;
			if(empInfo!=null){
				String id = empInfo.id;
				if (id != null && !"".equals(id)) {
					String name = empInfo.name;
					nameText.setText(name);
					if (!TextUtils.isEmpty(getCacheId()))
						VisitUtils.saveVisitCacheWithExtra(getContext(), getCacheId(), getCacheCode(), id, name);
				} else {
					nameText.setText("");
					if (!TextUtils.isEmpty(getCacheId()))
						SeniorVisitCacheManager.getInstance(getContext()).deleteByCacheIdAndCode(getCacheId(), getCacheCode());
				}
				if (listener != null)
					listener.onEmployeeSelected(empInfo);
			}
		}
	}

	/**
	 * dialogTitle is not passed in; the dialog is built with an empty title and the given message.
	 */
	protected void showSelectDialog(String msg){
		dialog = null;
		
		dialog = new ConfirmDialog(getContext(), "", msg,
				ConfirmDialog.STYLE_DEFAULT, new VerticalEmployeeSelectButtonListener(this));
		
		// A callback whose shouldShowDialog returns false skips the dialog and goes straight to
		// the directory.
		if(dialogCallback != null){
			if(dialogCallback.shouldShowDialog())
				dialog.show();
			else
				openDirectory();
		}else
			dialog.show();
			
	}

	@Override
	public String getDisplayValue() {

		return empInfo!= null ? empInfo.name : "";
	}

	@Override
	public CharSequence getLabel() {
		return labelText.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return getEmpId();
	}

	/**
	 * 获取选中的联系人对象
	 */
	public EmployeeInfo getEmpInfo() {
		return empInfo;
	}
	
	/**
	 * 获取选中的联系人id
	 */
	public String getEmpId(){
		// Gives "" for no selection, which is also what openDirectory sends as the preselected
		// employee id.
		return empInfo != null ? empInfo.id : "";
	}

	@Override
	public void clearValue() {
		// Delegates to setEmpInfo(null), which resets the text and tells the listener about the
		// empty selection.
		setEmpInfo(null);
	}

	protected void openDirectory() {
		// A tap within 2000 ms of the last one is dropped and also restarts the window, so taps
		// every second never get through after the first.
		if(System.currentTimeMillis() - lastClickTime < 2000){
			lastClickTime = System.currentTimeMillis();
			return;
		}
		lastClickTime = System.currentTimeMillis();
		// Must be registered before the directory starts so that update can catch its ResultEvent.
		EventCenter.getInstance().addObserver(this);
		SelectOptionsExtra options = new SelectOptionsExtra();
		options.windowMode = windowMode;
		options.canViewAll = canViewAll;
		options.checked = showNoSelect;
		// Example: canViewAll true sends ALL whatever aclType holds; otherwise aclType is sent and
		// may be null if never set.
		options.aclType = canViewAll ? OfflineDataManager2.SyncScope.ALL : aclType;
		options.requestId = requestId;
		options.employeeId = getEmpId();
		Intent intent = new Intent(activity, DirectorySelectSingleModeActivity.class);
		intent.putExtra("param", options);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops directory results from reaching a view that has left the window.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	public void setAclType(OfflineDataManager2.SyncScope aclType) {
		this.aclType = aclType;
	}

	@Override
	public void setBottomLineStatus(boolean status) {
		this.bottomLine.setVisibility(status ? View.VISIBLE : View.GONE);
	}
	
	public void setCanViewAll(boolean canViewAll){
		this.canViewAll = canViewAll;
	}

	public void setContent(CharSequence text) {
		// Empty text shows no_superior when showNoSelect is on, otherwise blank.
		if(!TextUtils.isEmpty(text))
			nameText.setText(text);
		else if(showNoSelect)
			nameText.setText(getContext().getString(R.string.no_superior));
		else 
			nameText.setText("");
	}

	public void setContentColor(int color) {
		nameText.setTextColor(color);
	}

	public void setContentSize(float sizeSp) {
		nameText.setTextSize(sizeSp);
	}

	@Override
	public void setDisplayValue(String text) {
		// Only renames an existing selection; with nothing chosen the text stays unchanged.
		if(empInfo!=null){
			empInfo.name=text;
			nameText.setText(text);
		}
	}

	@Override
	public void setEdit(boolean canEdit) {
		
		editable = canEdit;
		if(editable){
			arrowView.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.INVISIBLE);
		}
	}

	public void setEmpInfo(EmployeeInfo empInfo) {
		this.empInfo = empInfo;
		if(empInfo != null){
			String empName = empInfo.name;
			// Example: showNoSelect on with name "" and id "" or "-1" shows no_superior; a
			// non-empty name is always shown as is.
			if(showNoSelect && TextUtils.isEmpty(empName) && 
					(TextUtils.isEmpty(empInfo.id) || "-1".equals(empInfo.id)))//是否显示无上级
				nameText.setText(getContext().getString(R.string.no_superior));
			else
				nameText.setText(empName);
		} else {
			if(showNoSelect)
				nameText.setText(getContext().getString(R.string.no_superior));
			else 
				nameText.setText("");
		}
		
		// Called with null too, so listeners must handle a cleared selection.
		if(listener != null)
			listener.onEmployeeSelected(empInfo);
	}
	
	public void setEmpInfoOnlyId(String empId){
		// Looks the id up in the offline store and then runs setEmpInfo, so, unlike setValue, the
		// text and the listener are updated as well.
		empInfo = OfflineDataStore.getInstance(context).getEmployeeItem(empId);
		setEmpInfo(empInfo);
	}

	public void setHint(CharSequence text) {
		nameText.setHint(text);
	}

	@Override
	public void setLabel(CharSequence label) {
		labelText.setText(label);
	}

	public void setLabelColor(int color) {
		labelText.setTextColor(color);
	}

	public void setLabelEnable(boolean enable) {
		if (enable) {
			labelText.setVisibility(View.VISIBLE);
		} else {
			labelText.setVisibility(View.GONE);
		}
	}

	public void setLabelSize(float sizeSp) {
		labelText.setTextSize(sizeSp);
	}

	@Override
	public void setMustinput(String mustInput) {
		super.setMustinput(mustInput);
		// Shows the star only for "1" on an editable field, and never hides it here.
		if("1".equals(mustInput) && editable){
			mustIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setOnEmployeeSelectListener(EmployeeSelectListener listener) {
		this.listener = listener;
	}

	public void setOnSelectClickDialog(String title,EmployeeClickListener callback){
		this.dialogCallback = callback;
		this.dialogTitle = title;
	}

	public void setShowNoSelect(boolean show) {
		this.showNoSelect = show;
		
		// Re-runs the empty display when nothing is chosen, so the switch shows at once and the
		// listener receives null.
		if(empInfo == null){
			this.clearValue();
		}
	}

	@Override
	public void setValue(String idOrEmpno) {
		// Only swaps empInfo; the text and the listener stay as they were, unlike
		// setEmpInfoOnlyId.
		empInfo = OfflineDataStore.getInstance(context).getEmployeeItem(idOrEmpno);
	}

	public void setWindowMode(boolean windowMode) {
		this.windowMode = windowMode;
	}

	@Override
	public void update(Observable observable, Object data) {
		if(data != null && data instanceof ResultEvent){
			// Only results carrying this field's requestId are handled; others are skipped.
			if(requestId.equals(((ResultEvent) data).requestId)){
				if(((ResultEvent) data).result == null){
					// A null result clears the selection and ends observing.
					this.clearValue();
					EventCenter.getInstance().deleteObserver(this);
				}
				else if(((ResultEvent) data).result instanceof EmployeeInfo){
					EmployeeInfo obj = (EmployeeInfo)((ResultEvent) data).result;
					// Any other result type leaves the view still registered for later events.
					EventCenter.getInstance().deleteObserver(this);
					showEmployee(obj);
				}
			}
		}
	}

	public interface EmployeeSelectListener {
		public void onEmployeeSelected(EmployeeInfo empInfo);
	}

	/**
	 * Adds nothing to EmployeeSelectListener; it and the next interface can be passed to
	 * setOnEmployeeSelectListener.
	 */
	public interface OnEmployeeSelectListener extends EmployeeSelectListener {
	}

	public interface OnEmployeeSelectedListener extends EmployeeSelectListener {
	}

	// ---------------------------------------------------------------- names screens use

	/** The chosen employee (as the Employee type screens hold), or null. */
	public com.wellavan.lightapp.kehu.share.model.Employee getSelectedEmployee() {
		// Null when nothing is chosen, otherwise the shared object or a field copy made by
		// asEmployee.
		return asEmployee(getEmpInfo());
	}

	public com.wellavan.lightapp.kehu.share.model.Employee getSelectedItem() {
		return getSelectedEmployee();
	}

	public com.wellavan.lightapp.kehu.share.model.Employee getSelected() {
		return getSelectedEmployee();
	}

	public com.wellavan.lightapp.kehu.share.model.Employee getSelectedPerson() {
		return getSelectedEmployee();
	}

	public com.wellavan.lightapp.kehu.share.model.Employee getSelectedUser() {
		return getSelectedEmployee();
	}

	public String getSelectedEmpId() {
		return getEmpId();
	}

	public CharSequence getHintText() {
		return nameText.getHint();
	}

	/** The chosen approver as [{"id":…,"name":…}], or [] when none is chosen. */
	public org.json.JSONArray getApproversJson() throws org.json.JSONException {
		org.json.JSONArray array = new org.json.JSONArray();
		EmployeeInfo info = getEmpInfo();
		if (info != null) {
			// Example: id "5", name "Wang" gives [{"id":"5","name":"Wang"}]; null fields become
			// "".
			org.json.JSONObject item = new org.json.JSONObject();
			item.put("id", info.id == null ? "" : info.id);
			item.put("name", info.name == null ? "" : info.name);
			array.put(item);
		}
		return array;
	}

	/** The info itself when it is an Employee, otherwise an Employee with the same fields. */
	static com.wellavan.lightapp.kehu.share.model.Employee asEmployee(EmployeeInfo info) {
		if (info == null) {
			return null;
		}
		// An Employee instance is returned as is, so changes through it reach the view's own
		// selection.
		if (info instanceof com.wellavan.lightapp.kehu.share.model.Employee) {
			return (com.wellavan.lightapp.kehu.share.model.Employee) info;
		}
		com.wellavan.lightapp.kehu.share.model.Employee e = new com.wellavan.lightapp.kehu.share.model.Employee();
		// Copies each non-static, non-final field declared on EmployeeInfo itself; fields from its
		// supertypes are not copied.
		for (java.lang.reflect.Field f : EmployeeInfo.class.getDeclaredFields()) {
			int m = f.getModifiers();
			if (java.lang.reflect.Modifier.isStatic(m) || java.lang.reflect.Modifier.isFinal(m)) {
				continue;
			}
			try {
				f.setAccessible(true);
				f.set(e, f.get(info));
			} catch (IllegalAccessException ex) {
				// a public field of the same class: not thrown
			}
		}
		return e;
	}

}
