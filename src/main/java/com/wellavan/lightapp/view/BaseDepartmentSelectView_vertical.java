/*
 * Implements a form field for choosing one or more departments in a separate activity and showing
 * their names. Opening the selector registers this view with EventCenter and starts
 * DirectoryDepartmentSelectMultiModeActivity with options carrying the current ids and this
 * field's eventKey. update then accepts only a ResultEvent with that key, unregisters, and applies
 * the returned department list. The choice is kept twice: selectedIds, which getValueText returns
 * comma-joined, and selectedDepts, which supplies names and codes. setValue fills only the ids,
 * while applySelected fills both lists and the shown text.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.share.model.DepartmentItem;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightwork.directory.DirectoryDepartmentSelectMultiModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseDepartmentSelectView_vertical extends CMCustomView  implements Observer{

	/** The key this field's department picker answers under (one per field). */
	protected final String eventKey = java.util.UUID.randomUUID().toString();
	
	private TextView labelView;
	private TextView inputText;
	private ConfirmDialog pickerDialog;
	private View fieldView;
	private ImageView mustIcon;
	private ImageView arrowIcon;
	private Context context;
	private boolean editable = true;
	private DeptSelectListener deptSelectListener;
	private String dialogTitle = null;
	SelectClickDialogListener selectClickListener;
	
	/**
	 * Ids as strings, joined by getSelectedIds; setSelectIds and setContent("") can replace this
	 * list object.
	 */
	private ArrayList<String> selectedIds = new ArrayList<String>();
	/**
	 * Full items from the last applySelected; setSelectIds leaves this list untouched, so
	 * getSelectedNames and getSelectedCodes can lag behind the ids.
	 */
	private List<DepartmentItem> selectedDepts = new ArrayList<DepartmentItem>();
	/**
	 * Scope sent to the selector unless canViewAll is true, which forces ALL.
	 */
	private SyncScope aclType = SyncScope.ALL;
	private boolean canViewAll = false;
	/**
	 * True while the field shows text; setContent keeps it in step with the arrow icon image.
	 */
	boolean hasContent = false;
	
	private View bottomLine;
	/**
	 * Baseline set by setDisplayValue and compared by isChanged.
	 */
	private String lastValue = "";
	/**
	 * Passed to the selector as options.visible.
	 */
	public boolean checkNode = false;
	public String rootId;
	
	
	/**
	 * 构造函
	 */
	public BaseDepartmentSelectView_vertical(Context context, AttributeSet attr) {
		super(context, attr);
	 	initView(context);
	}
	
	public abstract int getSelectType();
	private void initView(Context context) {
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// Inflated with this view as parent, so the findViewById calls below search the inflated
		// layout.
		mInflater.inflate(R.layout.cm_layout_custview_supercmpickerview_vertical, this);
		
		this.mustIcon = (ImageView) findViewById(R.id.ivMust);
		this.labelView = ((TextView) findViewById(R.id.custview_id_supercmpicker_label));
		this.inputText = ((TextView) findViewById(R.id.custview_id_supercmpicker_inputtext));
		this.labelView.setText(this.context.getString(R.string.directory_personneldatails_department));
		this.inputText.setHint(this.context.getString(R.string.pleaseSelect));
		this.bottomLine = findViewById(R.id.bottomLine);
		this.arrowIcon = ((ImageView) findViewById(R.id.custview_id_supercmpicker_img));
		// The arrow and the row get separate listeners.
		this.arrowIcon.setOnClickListener(new DepartmentSelectToggleListener(BaseDepartmentSelectView_vertical.this));
		fieldView = findViewById(R.id.custview_id_supercmpicker_filed);
		fieldView.setOnClickListener(new DepartmentSelectClickListener(BaseDepartmentSelectView_vertical.this));
	}
	
	
	
	private void showDialogMessage(String message) {
		// A new dialog is built on each call.
		pickerDialog = null;
		pickerDialog = new ConfirmDialog(
			getContext(), "", message, ConfirmDialog.TYPE_DEFAULT,
			new DepartmentSelectDialogListener(BaseDepartmentSelectView_vertical.this));
		pickerDialog.show();
	}
	
	
	private void applySelected(List<DepartmentItem> list) {
		// A null list leaves the selection and text as they were.
		if (this.inputText == null || list == null) {
			return;
		}
		// Both lists are replaced, not merged, so the selector's result is the whole new
		// selection.
		selectedIds.clear();
		selectedDepts.clear();
		selectedDepts.addAll(list);

		String selectedName = "";
		// Names are joined with commas and the trailing one cut: items named A and B show "A,B".
		// An empty list gives "", which setContent treats as cleared.
		for (DepartmentItem it : list) {
			selectedIds.add(it.id);
			selectedName += it.name + ",";
		}
		setContent(selectedName.endsWith(",") ? selectedName.substring(0, selectedName.length() - 1) :selectedName);
		
		// The listener runs only after both lists and the shown text are updated.
		if(deptSelectListener != null) {
			deptSelectListener.onDeptSelect();
		}
	}
	
	final void onFieldClick() {
		if (!editable) {
			return ;
		}
		// A title set through setOnSelectClickDialog puts a confirmation dialog in front of the
		// selector; without one the selector opens at once.
		if (dialogTitle != null) {
			showDialogMessage(dialogTitle);
		} else {
			openDeptSelector();
		}
	}	
	
	@Override
	public String getInputText() {
		return inputText.getText().toString();
	}
	
	/**
	 * 控件名
	 */
	@Override
	public CharSequence getLabelText() {
		CharSequence txt = null;
		if (showDescription) {
			txt= (CharSequence)labelText;
		} else {
			txt = labelView.getText();
		}
		return txt;
	}
	@Override
	public boolean isChanged() {
		// Compares the shown names, not the ids, with the value last given to setDisplayValue.
		String curValue = getInputText().trim();
		boolean changeFlag = lastValue.equals(curValue);
		return !changeFlag;
	}
	
	/**
	 * 取值
	 */
	@Override
	public CharSequence getValueText() {
		// Ids, not names, are the field's value.
		return getSelectedIds();
	}
	
	public void openDeptSelector() {
		// Registered before the activity starts so that its result, sent through EventCenter,
		// reaches update; update or onDetachedFromWindow removes the registration.
		EventCenter.getInstance().addObserver(this);
		String departmentIds = getSelectedIds();
		Intent intent = new Intent(context, DirectoryDepartmentSelectMultiModeActivity.class);		
		SelectOptions options = new SelectOptions();
		options.departmentId = departmentIds;
		options.selectAll = true;
		options.employeeId =context.getString(R.string.select_department);
		options.name =context.getString(R.string.select_department);
		options.searchKey = this.eventKey;
		// getSelectType supplies the maximum number of departments that can be chosen.
		options.maxCount = getSelectType();
		options.visible = this.checkNode;
		options.scope = canViewAll ? OfflineDataManager2.SyncScope.ALL : aclType;
		options.searchKey2 = this.rootId;
		intent.putExtra("param", options);
		context.startActivity(intent);		
	}
	
	/**
	 * 清空内容
	 */
	@Override
	public void clearValue() {
		// setContent("") itself runs setValue(""), which installs a new empty id list.
		selectedDepts.clear();
		selectedIds.clear();
		setContent("");
	}	
	
	
	
	public String getSelectedIds() {
		// Returns "" for a missing list; an empty list also yields "".
		if(selectedIds == null) {
			return "";
		}else{
			String str = "";
			// Ids a and b give "a,b".
			for (int i = 0; i < selectedIds.size(); i++) {
				str += selectedIds.get(i) + ",";
			}
			if(str.endsWith(",")) {
				return str.substring(0, str.length() - 1);
			}else {
				return str;
			}
		}
	}
	
	/**
	 * Built from selectedDepts, so it stays empty after setSelectIds alone even though
	 * getSelectedIds returns ids.
	 */
	public String getSelectedCodes() {
		String str = "";
		for (DepartmentItem it : selectedDepts) {
			str += it.id + ",";
		}
		return str.endsWith(",") ? str.substring(0, str.length() - 1) : str;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Drops the EventCenter registration, so a view that leaves the window before a result
		// arrives stops receiving results.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}
	
	public String getSelectedNames() {
		String str = "";
		for (DepartmentItem it : selectedDepts) {
			str += it.name + ",";
		}
		return str.endsWith(",") ? str.substring(0, str.length() - 1) : str;
	}
	
	public void setAclType(SyncScope aclType) {
		this.aclType = aclType;
	}

	@Override
	public void setBottomLineStatus(boolean visible) {
		bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
	}	
	
	public void setCanViewAll(boolean canViewAll) {
		this.canViewAll = canViewAll;
	}
	
	
	/**
	 * Non-empty text shows the delete image on the arrow. Empty text shows the plain arrow and,
	 * through setValue(""), empties selectedIds while selectedDepts stays as it was.
	 */
	public void setContent(String content){
		if(!TextUtils.isEmpty(content)){
			hasContent = true;
			arrowIcon.setImageResource(R.drawable.edittext_delete); 
			inputText.setText(content);
		}else{
			hasContent = false;
			arrowIcon.setImageResource(R.drawable.arrow_right); 
			setValue("");
			inputText.setText("");
		}
	}
	
	@Override
	public void setDisplayValue(String value) {
		// Null or empty text clears like setContent(""); lastValue is left unchanged for null.
		setContent(value);
		if (value != null) {
			lastValue = value;
		}
	}
	
	/**
	 * 设置编辑
	 */
	@Override
	public void setEdit(boolean flag) {
		// When not editable the arrow is removed from layout and onFieldClick does nothing.
		editable = flag;
		this.fieldView.setEnabled(editable);
		if(!this.editable){
			arrowIcon.setVisibility(View.GONE);
		}else{
			arrowIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 *设置是否可点 
	 */
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		// INVISIBLE keeps the arrow's space, unlike setEdit(false), which uses GONE.
		if(!enabled){
			this.arrowIcon.setVisibility(View.INVISIBLE);
		}else{
			this.arrowIcon.setVisibility(View.VISIBLE);
		}		
	}
	
	public void setHint(CharSequence hint){
		inputText.setHint(hint);
	}
	
	public void setIsCheckNode(boolean flag){
		this.checkNode = flag;
	}
	
	
	/**
	 * 控件名
	 */
	@Override
	public void setLabel(CharSequence text) {
		labelView.setText(text);
		if (text != null) {
			labelText = text.toString();
		}
		// With showDescription on, text must not be null, since toString() is called on it.
		if(showDescription) {
			TextSpanUtil.setEllipsizedTextClickable(context, labelView,
					2, 
					text.toString(),
					null, 
					R.drawable.view_description, 
					new DepartmentSelectCallback(BaseDepartmentSelectView_vertical.this));
		}	
	}
	/**
	 * 设置必填符号
	 */
	@Override
	public void setMustinput(String mustInput){
		super.setMustinput(mustInput);
		// Only turns the required mark on; other values do not hide it.
		if ("1".equals(mustInput) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}
	public void setOnDeptSelectListener(DeptSelectListener listener) {
		this.deptSelectListener = listener;
	}
	public void setOnSelectClickDialog(String title,SelectClickDialogListener listener){
		this.selectClickListener = listener;
		this.dialogTitle = title;
	}
	
	public void setRootId(String rootId){
		this.rootId = rootId;
	}
	
	public void setSelectIds(String idString) {
		// A non-empty string is split on commas into selectedIds by StringUtils.split; a null or
		// empty one installs a fresh empty list.
		if (!TextUtils.isEmpty(idString)) {
			StringUtils.split(idString, ',', selectedIds);
		} else {
			this.selectedIds = new ArrayList<String>();
		}
	}	
	
	public void setSelectedDepts(List<DepartmentItem> departmentItems) {
		applySelected(departmentItems);
	}		
	
	@Override
	public void setValue(String value){
		// Only the ids change; the shown text and selectedDepts are set separately through
		// setDisplayValue or setSelectedDepts.
		setSelectIds(value);
	}
	@Override
	public void setViewIgnore(boolean ignoreflag) {
		if (ignoreflag) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
	}
	
	public interface SelectClickDialogListener{
		public void onSelectDialogConfirm();
		public void onSelectDialogCancel();
	}
	
	public interface DeptSelectListener {
		public void onDeptSelect();
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Non-ResultEvent data and results for other keys, meaning other fields, are ignored.
		if (data != null && data instanceof ResultEvent) {
			String key = ((ResultEvent) data).key;
			if (!this.eventKey.equals(key)) {
				return ;
			}
			
			Object oj = ((ResultEvent) data).data;
			// Unregisters only once a map payload for this key arrives; a missing selectDepList
			// entry gives null, which applySelected ignores.
			if (oj instanceof HashMap) {
				HashMap<String, Object> map = (HashMap<String, Object>) oj;
				EventCenter.getInstance().deleteObserver(this);
				ArrayList<DepartmentItem> list = (ArrayList<DepartmentItem>) map.get("selectDepList");
				applySelected(list);
			}
		}
	}


}
