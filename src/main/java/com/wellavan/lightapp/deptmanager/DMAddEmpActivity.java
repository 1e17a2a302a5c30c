/*
 * Shows a form for adding a new employee or editing an existing one; the "isModify" intent extra
 * chooses the mode and the "emp" extra carries the employee. onCreate binds the views, fills them
 * from the shared DeptManagerState item lists or from the passed employee, and then requests the
 * employee's extension columns. Each server call runs on a RequestThread and reports back through
 * ResultHandler, which switches on msg.what to update the employee, the cached department tree
 * held in DeptManagerState and the pages that list employees. submitForm copies the form and the
 * dynamically built custom-field views into the employee before sending a save request. Binding,
 * enable/disable and delete actions are first confirmed in dialogs, and the static finishOnSave
 * flag decides whether a successful bind or status change closes the page.
 */
package com.wellavan.lightapp.deptmanager;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.deptmanager.api.RequestThread;
import com.wellavan.lightapp.deptmanager.api.request.DeleteEmpResponse;
import com.wellavan.lightapp.deptmanager.api.request.DeptSaveResponse;
import com.wellavan.lightapp.deptmanager.api.request.EmpExtColumnsRequest;
import com.wellavan.lightapp.deptmanager.api.request.EmpExtColumnsResponse;
import com.wellavan.lightapp.deptmanager.api.request.SaveEmpRequest;
import com.wellavan.lightapp.deptmanager.api.request.SetEmpBindResponse;
import com.wellavan.lightapp.deptmanager.api.request.SetEmpStatusResponse;
import com.wellavan.lightapp.deptmanager.model.DMCustomField;
import com.wellavan.lightapp.deptmanager.model.DMEmployee;
import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.deptmanager.model.SelectItem;
import com.wellavan.lightapp.deptmanager.util.DeptTreeUtil;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.kehu.share.model.DepartmentItem;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.DistrictSelectView_vertical;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.kehu.view.SelectView_vertical;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.ActionSheet;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.MultSelectViewNew_vertical;
import com.wellavan.lightapp.view.PositionSelectView_vertical;
import com.wellavan.lightapp.view.SingleDepartmentSelectView_vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick method handles every tappable header view,
 * switch, button and text, choosing the action by view id.
 */
public class DMAddEmpActivity extends WqBaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * when true, a successful binding change closes the page instead of updating it in place
	 */
	public static boolean finishOnSave = true;
	/**
	 * Receives the results of the RequestThread calls started here; it is created in onCreate
	 * before the first request so that the extension-column response has somewhere to go.
	 */
	ResultHandler handler;;
	/**
	 * Model that the form reads and writes; onCreate replaces a missing extra with a new
	 * DMEmployee, so the rest of the class never sees null, and the handler later writes the
	 * server id, binding state and status into it.
	 */
	DMEmployee employee;
	/**
	 * Action sheet holding the two unbinding choices; showUnbindOptions builds a new one on every
	 * call.
	 */
	ActionSheet unbindPopup;
	/**
	 * Shared by the disable and delete confirmations; each show method overwrites it with a newly
	 * built dialog.
	 */
	private ConfirmDialog confirmDialog;
	/**
	 * Built on first use and then reused; showUnbindDialog sets its message on every call, because
	 * the wording depends on the current binding state.
	 */
	private ConfirmDialog unbindDialog;
	/**
	 * Built on first use with the first message and reused afterwards; showDuplicateDialog resets
	 * the message each time, so later messages still appear.
	 */
	private ConfirmDialog duplicateDialog;

	/**
	 * Read once from the intent; it chooses between the edit and add layouts, relaxes the mobile
	 * requirement in updateSaveButton and picks the save type in submitForm.
	 */
	boolean isModify = false;
	/**
	 * When true, the back key and the header back view ask for confirmation before leaving;
	 * afterAddEmployee resets it once a save has succeeded.
	 */
	boolean formChanged = false;

	private EditText nameInput;
	private DistrictSelectView_vertical countrySelect;
	SingleTextView_vertical mobileInput;
	private ImageView contactButton;
	private SingleDepartmentSelectView_vertical deptSelect;
	private EmployeeSelectView_Vertical superiorSelect;
	/**
	 * Holds its state in the view tag as "on" or "off"; submitForm reads that tag to set isLeader.
	 */
	private ImageView leaderSwitch;
	private MultSelectViewNew_vertical versionSelect;
	SingleSelectViewNew_vertical locGroupSelect;
	private SingleSelectViewNew_vertical kqSelect;
	private MultSelectViewNew_vertical roleSelect;
	private LinearLayout bindingAddLayout;
	/**
	 * Same tag convention as leaderSwitch; submitForm copies its state into employee.isBound.
	 */
	private ImageView bindingSwitch;
	private LinearLayout bindingModifyLayout;
	private Button bindingButton;
	private LinearLayout disableAccountLayout;
	private TextView disableAccountText;
	private TextView deleteAccountText;
	private Button saveButton;
	
	/**
	 * Parent layout for the views that addCustomField creates from the extension columns.
	 */
	private LinearLayout extFieldsContainer;
	/**
	 * Custom-field views in the order addCustomField created them; submitForm walks this list to
	 * validate the fields and collect their values.
	 */
	private List<View> customViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_add_emp_layout);
		isModify = getIntent().getBooleanExtra("isModify", false);
		employee = (DMEmployee) getIntent().getSerializableExtra("emp");
		// Created before any request starts, because the extension-column request at the end of
		// onCreate posts its result to this handler.
		handler = new ResultHandler(this);
		if (employee == null)
			employee = new DMEmployee();

		// The order matters: views must be found before setupFormFields fills them, and
		// updateSaveButton reads the values those fields now hold.
		bindViews();
		setupFormFields();
		bindListeners();
		updateSaveButton();

		// ResultHandler dismisses this progress dialog when any message arrives, including the
		// extension-column reply (what 9).
		showProgressDialog("");
		EmpExtColumnsRequest request = new EmpExtColumnsRequest(auth_code, employee.id);
		new RequestThread(handler, request).start();
	}

	private void bindViews() {
		nameInput = (EditText) findViewById(R.id.empName);
		countrySelect = (DistrictSelectView_vertical) findViewById(R.id.dsvCountry);
		// Country selection changes are reported to DistrictSelectListener, which is given this
		// activity.
		countrySelect.setOnCountrySelectListener(new DistrictSelectListener(this));
		mobileInput = (SingleTextView_vertical) findViewById(R.id.empMobile); 
		contactButton = (ImageView) findViewById(R.id.ivContact);
		deptSelect = (SingleDepartmentSelectView_vertical) findViewById(R.id.selectDept);
		superiorSelect = (EmployeeSelectView_Vertical) findViewById(R.id.selectSuperEmp);
		leaderSwitch = (ImageView) findViewById(R.id.ivLeader);
		versionSelect = (MultSelectViewNew_vertical) findViewById(R.id.selectVersion);
		locGroupSelect = (SingleSelectViewNew_vertical) findViewById(R.id.selectLocGroup);
		kqSelect = (SingleSelectViewNew_vertical) findViewById(R.id.selectKQ);
		roleSelect = (MultSelectViewNew_vertical) findViewById(R.id.selectRole);
		bindingAddLayout = (LinearLayout) findViewById(R.id.llBindingAdd);
		bindingSwitch = (ImageView) findViewById(R.id.ivBinding);
		bindingModifyLayout = (LinearLayout) findViewById(R.id.llBindingModify);
		bindingButton = (Button) findViewById(R.id.btnBinding);
		disableAccountLayout = (LinearLayout) findViewById(R.id.llDisableAccount);
		disableAccountText = (TextView) findViewById(R.id.tvDisableAccount);
		disableAccountText.setOnClickListener(this);
		deleteAccountText = (TextView) findViewById(R.id.tvDeleteAccount);
		// Deleting an account is enabled only when DeptManagerState.canDeleteEmp is set.
		if (DeptManagerState.canDeleteEmp) {
			deleteAccountText.setEnabled(true);
		} else {
			deleteAccountText.setEnabled(false);
		}

		deleteAccountText.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.btnSave);
		
		// Custom-field views from addCustomField are appended here, below the fixed fields.
		extFieldsContainer = (LinearLayout)findViewById(R.id.extRootView);
	}

	private void bindListeners() {
		// btnSave and the header right text both lead to submitForm; each mode shows only one of
		// them.
		findViewById(R.id.cuslogin_header_left).setOnClickListener(this);
		findViewById(R.id.cuslogin_header_righttv).setOnClickListener(this);
		findViewById(R.id.ivContact).setOnClickListener(this);
		findViewById(R.id.ivLeader).setOnClickListener(this);
		findViewById(R.id.ivBinding).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnBinding).setOnClickListener(this);

		// The watchers hold a reference to this activity, so edits to the name, mobile,
		// department, superior and roles can reach it.
		nameInput.addTextChangedListener(new NameTextWatcher(this));
		mobileInput.setOnTextChangedListener(new InputChangedListener(this));
		deptSelect.setOnDeptSelectListener(new DepartmentSelectListener(this));
		superiorSelect
				.setOnEmployeeSelectListener(new EmployeeSelectListener(this));
		roleSelect.setOnChangeListener(new EmployeeListSelectListener(this));
	}

	private void setupFormFields() {
		nameInput.setHint(getString(R.string.dm_add_emp_name_hint));
		
		// A mustinput value of "1" marks a field as required; submitForm applies the same "1" test
		// to the custom fields.
		countrySelect.setMustinput("1");
		countrySelect.setOnlyCountry();
		if (!isModify){
			// Add mode starts with the value "86,,,", which has the same shape, a country code
			// followed by ",,,", that edit mode builds from employee.countryCode.
			countrySelect.setValue("86,,,");
		}

		// The selectable versions, location groups, attendance groups and roles all come from
		// lists kept in DeptManagerState.
		versionSelect.setValueItems(DeptManagerState.versionItems);
		versionSelect.setLabel(getString(R.string.open_version));
		versionSelect.setShowClear(false);
		versionSelect.setHint(getString(R.string.pleaseSelect));
		versionSelect.setCanSelect(true);
		locGroupSelect.setValueItems(DeptManagerState.locGroupItems);
		locGroupSelect.setLabel(getString(R.string.loc_groups));
		locGroupSelect.setCanSelect(true);
		locGroupSelect
				.setOnChangeListener(new LocGroupSelectListener(this));
		// Version changes are routed to VersionSelectListener, since the location-group field and
		// the save rule depend on whether version id "2" is selected.
		versionSelect.setOnChangeListener(new VersionSelectListener(this));

		kqSelect.setValueItems(DeptManagerState.attendGroupItems);
		kqSelect.setLabel(getString(R.string.kq_groups));
		kqSelect.setOnChangeListener(new AttendGroupSelectListener(
				this));
		kqSelect.setBottomLineStatus(false);
		roleSelect.setValueItems(DeptManagerState.roleItems);
		roleSelect.setLabel(getString(R.string.role));
		roleSelect.setCanSelect(true);
		roleSelect.setOnChangeListener(new RoleSelectListener(this));

		
		superiorSelect.setLabel(getString(R.string.cuslogin_superior));
		superiorSelect.setShowNoSelect(true);
		// The superior and department pickers both use the SELF sync scope and the canViewAll
		// flag, and the department tree is rooted at the current department.
		superiorSelect.setCanViewAll(DeptManagerState.canViewAll);
		superiorSelect.setAclType(OfflineDataManager2.SyncScope.SELF);
		deptSelect.setCanViewAll(DeptManagerState.canViewAll);
		deptSelect.setAclType(OfflineDataManager2.SyncScope.SELF);
		deptSelect.setRootId(DeptManagerState.currentDept.id);
		
		// Marks the mobile, department, role, location-group and superior fields as required in
		// their own views.
		mobileInput.setMustinput("1");
		deptSelect.setMustinput("1");
		roleSelect.setMustinput("1");
		locGroupSelect.setMustinput("1");
		superiorSelect.setMustinput("1");
		
		// Edit mode shows the header confirm text instead of the bottom save button, locks the
		// mobile number, hides the contact picker and fills every field from the employee.
		if (isModify) {
			((TextView) findViewById(R.id.cuslogin_header_title))
					.setText(getString(R.string.edit_emp));
			((TextView) findViewById(R.id.cuslogin_header_righttv))
					.setText(getString(R.string.ok));
			((TextView) findViewById(R.id.cuslogin_header_righttv))
					.setVisibility(View.VISIBLE);

			bindingAddLayout.setVisibility(View.GONE);
			bindingModifyLayout.setVisibility(View.VISIBLE);

			saveButton.setVisibility(View.GONE);

			mobileInput.setEdit(false);
			mobileInput.setLabel(getString(R.string.phone_num));
			// Rebuilds the country value in the same code-plus-",,," form used as the default in
			// add mode.
			countrySelect.setValue(employee.countryCode + ",,,");
			mobileInput.setBottomLineStatus(false);
			mobileInput.setValue(employee.mobile);
			contactButton.setVisibility(View.GONE);
			nameInput.setText(employee.name);

			// The department and superior pickers take model objects, so one-item values are built
			// from the employee's stored ids and names.
			List<DepartmentItem> selectedDepts = new ArrayList<DepartmentItem>();
			DepartmentItem deptItem = new DepartmentItem();
			deptItem.id = employee.deptId;
			deptItem.name = employee.deptName;
			selectedDepts.add(deptItem);
			deptSelect.setSelectedDepts(selectedDepts);

			EmployeeInfo empItem = new EmployeeInfo();
			empItem.id = employee.superiorId;
			empItem.name = employee.superiorName;
			superiorSelect.setEmpInfo(empItem);

			versionSelect.setSelectedIds(employee.versionIds);
			versionSelect.setContent(employee.versionNames);
			roleSelect.setSelectedIds(employee.roleIds);
			roleSelect.setContent(employee.roleNames);
			// A location-group id of "-1" is treated like an empty one: nothing is preselected and
			// the field stays as the layout defined it.
			if (!TextUtils.isEmpty(employee.locGroupIds) && !"-1".equals(employee.locGroupIds)) {
				locGroupSelect.setSelectedIds(employee.locGroupIds);
				locGroupSelect.setContent(employee.locGroupNames);
				locGroupSelect.setVisibility(View.VISIBLE);
			}
			// Attendance groups follow the same rule, with "-1" meaning no selection.
			if (!TextUtils.isEmpty(employee.kqIds) && !"-1".equals(employee.kqIds)) {
				kqSelect.setSelectedIds(employee.kqIds);
				kqSelect.setContent(employee.kqNames);
			}

			if (employee.isLeader) {
				leaderSwitch.setTag("on");
				leaderSwitch.setImageResource(R.drawable.setting_switch_on);
			} else {
				leaderSwitch.setTag("off");
				leaderSwitch.setImageResource(R.drawable.setting_switch_off);
			}

			// The binding switch tag mirrors employee.isBound, so that submitForm writes the
			// current binding back unchanged in edit mode.
			bindingSwitch.setTag(employee.isBound ? "on" : "off");

			refreshBindingText();
			refreshDisableText();

		} else {
			
			mobileInput.setLabel(getString(R.string.phone_num));
			mobileInput.setBottomLineStatus(false);
			// New mobile numbers accept digits only, at most 11 of them, which matches the length
			// check in submitForm.
			mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			mobileInput.setMaxlen("11");
			
			String deptId = getIntent().getStringExtra("deptId");
			String deptName = getIntent().getStringExtra("deptName");
			// A department passed through the intent is preselected unless its id is empty or
			// "-1".
			if (!TextUtils.isEmpty(deptId) && !"-1".equals(deptId)) {
				List<DepartmentItem> selectedDepts = new ArrayList<DepartmentItem>();
				
				DepartmentItem deptItem = new DepartmentItem();
				deptItem.id = deptId;
				deptItem.name = deptName;
				selectedDepts.add(deptItem);
				deptSelect.setSelectedDepts(selectedDepts);
			}
			
			mobileInput.setHint(getString(R.string.dm_add_emp_mobile_hint));

			((TextView) findViewById(R.id.cuslogin_header_title))
					.setText(getString(R.string.add_emp));
			((TextView) findViewById(R.id.cuslogin_header_righttv))
					.setVisibility(View.GONE);

			bindingAddLayout.setVisibility(View.VISIBLE);
			bindingModifyLayout.setVisibility(View.GONE);

			// Items flagged selected in the shared lists become the defaults for a new employee.
			List<SelectItem> selectedRoles = new ArrayList<>();
			List<SelectItem> selectedLocGroups = new ArrayList<>();
			List<SelectItem> selectedVersions = new ArrayList<>();
			List<SelectItem> selectedAttendGroups = new ArrayList<>();
			for (SelectItem item : DeptManagerState.roleItems){
				if (item.selected)
					selectedRoles.add(item);
			}
			for (SelectItem item : DeptManagerState.locGroupItems){
				if (item.selected)
					selectedLocGroups.add(item);
			}
			for (SelectItem item : DeptManagerState.versionItems){
				if (item.selected)
					selectedVersions.add(item);
			}
			for (SelectItem item : DeptManagerState.attendGroupItems){
				if (item.selected)
					selectedAttendGroups.add(item);
			}
			roleSelect.setSelectedItems(selectedRoles);
			locGroupSelect.setSelectedItems(selectedLocGroups);
			versionSelect.setSelectedItems(selectedVersions);
			kqSelect.setSelectedItems(selectedAttendGroups);
			// The location-group field is shown only while the selected version ids contain "2",
			// the same test used by updateSaveButton and submitForm.
			if (versionSelect.getSelectedIds().contains("2")){
				locGroupSelect.setVisibility(View.VISIBLE);
			}
			
			leaderSwitch.setTag("off");
			leaderSwitch.setImageResource(R.drawable.setting_switch_off);
		}

	}
	
	/**
	 * Only RESULT_OK replies are handled, and of those only request code 105, which pickContact
	 * uses to open the contact picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 105) {
				// Reads the picked contact's display name and _ID, then queries the phone table
				// for rows with that contact id.
				Uri contactData = data.getData();
				ContentResolver cr = getContentResolver();
				Cursor cur = cr.query(contactData, null, null, null, null);
				String contactName = "";
				String contactMobile = "";
				if (cur != null && cur.moveToFirst()) {
					// 处理联系人名称
					contactName = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String row_id = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts._ID));

					// 处理联系人电话
					Cursor phones = cr
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = ?", new String[] { row_id }, null);
					if (phones != null) {
						// Takes only the first phone row; a contact with no number leaves the
						// mobile as "".
						if (phones.moveToNext()) {
							contactMobile = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
						}
						phones.close();
					}
				}

				// Both cursors are closed before the fields are filled; if the query returns
				// nothing, the name and mobile are set to "".
				if (cur != null) {
					cur.close();
				}
				nameInput.setText(contactName);
				mobileInput.setValue(contactMobile);
			} 
			
			break;
		}
	}

	/**
	 * Static, and holding only a weak reference, so that queued replies do not keep a finished
	 * activity reachable; a message that arrives after the activity is collected is dropped.
	 */
	static class ResultHandler extends Handler {
		private WeakReference<DMAddEmpActivity> activityRef;

		public ResultHandler(DMAddEmpActivity activity) {
			activityRef = new WeakReference<DMAddEmpActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final com.wellavan.lightapp.deptmanager.DMAddEmpActivity activity = activityRef
					.get();
			if (activity == null)
				return;

			// Every reply first dismisses the progress dialog, whichever request it answers.
			activity.dismissProgressDialog();
			switch (msg.what) {
			case 2:
				// what 2 carries the save reply: code "1" stores the server id and continues in
				// afterAddEmployee with the returned SMS text; code "2" shows the duplicate
				// dialog.
				DeptSaveResponse saveResponse = (DeptSaveResponse) msg.obj;
				if ("1".equals(saveResponse.code)) {
					activity.employee.id = saveResponse.id;
					activity.afterAddEmployee(saveResponse.sms);
				} else if ("2".equals(saveResponse.code)) {
					// The directory_used_hint format receives the returned name three times.
					activity.showDuplicateDialog(String.format(
							activity.getResources().getString(R.string.directory_used_hint), saveResponse.name, saveResponse.name, saveResponse.name));
				} else {
					// Any other code shows the server message, or a network error toast based on
					// resultCode when the message is empty.
					String errMsg = saveResponse.message;
					if (TextUtils.isEmpty(errMsg)) {
						CustomToast.showNetErrorToast(activity, saveResponse.resultCode);
					} else {
						CustomToast.showToast(activity, errMsg,
								Toast.LENGTH_SHORT);
					}
				}

				break;
			case 3:
				SetEmpBindResponse bindResponse = (SetEmpBindResponse) msg.obj;
				// what 3 carries the binding reply; it counts as success only when isSuccess()
				// holds and the code is "1".
				if (bindResponse.isSuccess()
						&& "1".equals(bindResponse.code)) {
					// With finishOnSave set the page simply closes; otherwise the local flag is
					// flipped, the button text and cached tree are updated and the list pages are
					// refreshed.
					if (finishOnSave){
						activity.back();
					}else {
						activity.employee.isBound = !activity.employee.isBound;
						activity.refreshBindingText();
						activity.saveLocalEmployee();
						activity.reopenListPages();
					} 
				} else {
					String errMsg = bindResponse.message;
					if (TextUtils.isEmpty(errMsg)) {
						CustomToast.showNetErrorToast(activity, bindResponse.resultCode);
					} else {
						CustomToast.showToast(activity, errMsg,
								Toast.LENGTH_SHORT);
					}
				}
				break;
			case 4:
				SetEmpStatusResponse statusResponse = (SetEmpStatusResponse) msg.obj;
				if (statusResponse.isSuccess()
						&& "1".equals(statusResponse.code)) {
					// A successful status toggle switches status between "1" and "2", then
					// updates the cached tree.
					if ("1".equals(activity.employee.status)) {
						activity.employee.status = "2";
					} else {
						activity.employee.status = "1";
					}

					activity.refreshDisableText();
					activity.saveLocalEmployee();
					activity.reopenListPages();
				} else {
					String errMsg = statusResponse.message;
					if (TextUtils.isEmpty(errMsg)) {
						CustomToast.showNetErrorToast(activity, statusResponse.resultCode);
					} else {
						CustomToast.showToast(activity, errMsg,
								Toast.LENGTH_SHORT);
					}
				}
				break;
			case 8:
				// what 8 carries the delete reply: on code "1" the employee leaf is removed from
				// the current department's subtree, the list pages are refreshed and the activity
				// finishes.
				DeleteEmpResponse deleteResponse = (DeleteEmpResponse) msg.obj;
				if (deleteResponse.isSuccess() && "1".equals(deleteResponse.code)) {
					DeptTreeUtil.removeLeaf(activity.employee.id,
							DeptManagerState.currentDept.getChildren());
					activity.reopenListPages();
					activity.finish();
				} else if (deleteResponse.isSuccess() && "2".equals(deleteResponse.code)) {
					// A successful reply with code "2" shows a warning dialog with the
					// directory_delect_fail_with_cm text instead of deleting.
					ConfirmDialog d = new ConfirmDialog(activity, "",
							"", ConfirmDialog.STYLE_WARNING,
							new DeleteFailDialogListener(this));
					d.setMessage(activity.getString(R.string.directory_delect_fail_with_cm));
					d.show();
				}else {
					String errMsg = deleteResponse.message;
					if (TextUtils.isEmpty(errMsg)) {
						CustomToast.showNetErrorToast(activity, deleteResponse.resultCode);
					} else {
						CustomToast.showToast(activity, errMsg,
								Toast.LENGTH_SHORT);
					}
				}
				break;
			case 1000:
				// what 1000 ends the save flow with the same toast, refresh and navigation as the
				// no-refresh path of afterAddEmployee.
				activity.dismissProgressDialog();
				if(!activity.isModify) {                                   //判断是否为编辑模式
					CustomToast.showToast(activity, activity.getString(R.string.add_success), Toast.LENGTH_SHORT);
				}else {
					CustomToast.showToast(activity, activity.getString(R.string.modify_success), Toast.LENGTH_SHORT);
				}
				activity.reopenListPages();
				activity.back();
				break;
			case 9:
				// what 9 carries the extension columns; a null or empty list adds no custom
				// fields.
				EmpExtColumnsResponse columnsResponse =  (EmpExtColumnsResponse)msg.obj;
				if(columnsResponse.items!=null && columnsResponse.items.size()>0){
					for(int i=0;i<columnsResponse.items.size();i++){
						// The flag passed as islast is false for the last column and true for all
						// the others, and addCustomField passes it straight to
						// setBottomLineStatus.
						activity.addCustomField(columnsResponse.items.get(i), columnsResponse.items.size()-1==i?false:true);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With unsaved changes, confirmExit asks before leaving; otherwise the default back
		// handling runs.
		if (formChanged) {
			confirmExit();
			return;
		}

		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cuslogin_header_left:
			// The header back view follows the same rule as the back key, but leaves through
			// back() rather than the default back handling.
			if (formChanged) {
				confirmExit();
				return;
			}

			back();
			break;
		case R.id.ivContact:
			pickContact();
			break;
		case R.id.ivLeader:
			toggleLeader();
			break;
		case R.id.ivBinding:
			toggleBinding();
			break;
		case R.id.btnSave:
			submitForm();
			break;
		case R.id.cuslogin_header_righttv:
			submitForm();
			break;
		case R.id.btnBinding:
			showUnbindDialog();
			break;
		case R.id.tvDisableAccount:
			showDisableDialog();
			break;
		case R.id.tvDeleteAccount:
			showDeleteDialog();
			break;
		}
	}

	/**
	 * Only flips the switch tag and image; unlike toggleLeader it does not set formChanged, and
	 * the value is read only when submitForm runs.
	 */
	private void toggleBinding() {
		if ("on".equals(String.valueOf(bindingSwitch.getTag()))) {
			bindingSwitch.setTag("off");
			bindingSwitch.setImageResource(R.drawable.setting_switch_off);
		} else {
			bindingSwitch.setTag("on");
			bindingSwitch.setImageResource(R.drawable.setting_switch_on);
		}
	}

	private void toggleLeader() {
		if ("on".equals(String.valueOf(leaderSwitch.getTag()))) {
			leaderSwitch.setTag("off");
			leaderSwitch.setImageResource(R.drawable.setting_switch_off);
		} else {
			leaderSwitch.setTag("on");
			leaderSwitch.setImageResource(R.drawable.setting_switch_on);
		}
		// A leader change counts as unsaved, so leaving afterwards asks for confirmation.
		formChanged = true;
	}

	private void pickContact() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		// Request code 105 is the value that onActivityResult checks.
		startActivityForResult(intent, 105);
	}

	/**
	 * Enables the bottom save button only when the name, department and roles are filled, the
	 * mobile is filled or the page is in edit mode, and, if the versions contain "2", at least one
	 * location group is chosen; for example, versions "2" with no location group leave it
	 * disabled.
	 */
	final void updateSaveButton() {
		boolean enabled;
		enabled = !TextUtils.isEmpty(nameInput.getText().toString())
				&& (!TextUtils.isEmpty(mobileInput.getInputText()) || isModify)
				&& !TextUtils.isEmpty(deptSelect.getSelectedId())
				&& !TextUtils.isEmpty(roleSelect.getSelectedIds()) 
				&& (TextUtils.isEmpty(versionSelect.getSelectedIds()) 
						|| !versionSelect.getSelectedIds().contains("2")  
						|| !TextUtils.isEmpty(locGroupSelect.getSelectedIds()));
		// Only saveButton is gated; the header confirm text used in edit mode calls submitForm
		// without this check.
		saveButton.setEnabled(enabled);
	}

	/**
	 * Builds the extension JSON as
	 * {"extTableId":"1","valueId":id,"values":[{"code","is_inner","value"}...]}, copies every form
	 * field into employee and sends a save request whose reply arrives as what 2.
	 */
	private void submitForm() {
		JSONObject j = null;
		try {
			j = new JSONObject();
			j.put("extTableId", "1");
			j.put("valueId", employee == null ? "" : employee.id);
			
			JSONObject itemJson = null;
			JSONArray items = new JSONArray();
			// Each view type has its own getter; an empty required field stops the save with a
			// toast naming the label, and empty optional fields are left out of values.
			for(View v : customViews){
				if(v instanceof SingleTextView_vertical){
					SingleTextView_vertical stv = (SingleTextView_vertical)v;
					String inputText = stv.getInputText().toString();
					if(TextUtils.isEmpty(inputText) && "1".equals(stv.isMustInput())){  //必填项检查
						Toast.makeText(mContext, stv.getLabelText()+getString(R.string.cannot_be_null), Toast.LENGTH_SHORT).show();
						return;
					}
					if(!TextUtils.isEmpty(inputText)){
						try {
							itemJson = new JSONObject();
							// The tag was set by addCustomField as code + "@@##@@" + isInner, so
							// part 0 is the code and part 1 is the is_inner flag.
							String[] tags = ((String)stv.getTag()).split("@@##@@");
							itemJson.put("code", tags[0]);
							itemJson.put("is_inner", tags[1]);
							itemJson.put("value", inputText);
							items.put(itemJson);
						} catch (JSONException e) {
						}
					}
				}else if(v instanceof MultilineTextView_Vertical){
					MultilineTextView_Vertical stv = (MultilineTextView_Vertical)v;
					String inputText = stv.getText().toString();
					if(TextUtils.isEmpty(inputText) && "1".equals(stv.isMustInput())){  //必填项检查
						Toast.makeText(mContext, stv.getLabel()+getString(R.string.cannot_be_null), Toast.LENGTH_SHORT).show();
						return;
					}
					if(!TextUtils.isEmpty(inputText)){
						try {
							itemJson = new JSONObject();
							String[] tags = ((String)stv.getTag()).split("@@##@@");
							itemJson.put("code", tags[0]);
							itemJson.put("is_inner", tags[1]);
							itemJson.put("value", inputText);
							items.put(itemJson);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else if(v instanceof SingleSelectViewNew_vertical){
					SingleSelectViewNew_vertical stv = (SingleSelectViewNew_vertical)v;
					String inputValue = stv.getSelectedIds();
					if(TextUtils.isEmpty(inputValue) && "1".equals(stv.isMustInput())){  //必填项检查
						Toast.makeText(mContext, stv.getLabel()+getString(R.string.cannot_be_null), Toast.LENGTH_SHORT).show();
						return;
					}
					if(!TextUtils.isEmpty(inputValue)){
						try {
							itemJson = new JSONObject();
							String[] tags = ((String)stv.getTag()).split("@@##@@");
							itemJson.put("code", tags[0]);
							itemJson.put("is_inner", tags[1]);
							itemJson.put("value", inputValue);
							items.put(itemJson);
						} catch (JSONException e) {
						}
					}
				}else if(v instanceof MultSelectViewNew_vertical){
					MultSelectViewNew_vertical stv = (MultSelectViewNew_vertical)v;
					String inputValue = stv.getSelectedIds();
					if(TextUtils.isEmpty(inputValue) && "1".equals(stv.isMustInput())){  //必填项检查
						Toast.makeText(mContext, stv.getLabel()+getString(R.string.cannot_be_null), Toast.LENGTH_SHORT).show();
						return;
					}
					if(!TextUtils.isEmpty(inputValue)){
						try {
							itemJson = new JSONObject();
							String[] tags = ((String)stv.getTag()).split("@@##@@");
							itemJson.put("code", tags[0]);
							itemJson.put("is_inner", tags[1]);
							itemJson.put("value", inputValue);
							items.put(itemJson);
						} catch (JSONException e) {
						}
					}
				}else if(v instanceof SelectView_vertical){
					SelectView_vertical stv = (SelectView_vertical)v;
					String inputValue = stv.getInputText().toString();
					if(TextUtils.isEmpty(inputValue) && "1".equals(stv.isMustInput())){  //必填项检查
						Toast.makeText(mContext, stv.getLabel()+getString(R.string.cannot_be_null), Toast.LENGTH_SHORT).show();
						return;
					}
					if(!TextUtils.isEmpty(inputValue)){
						try {
							itemJson = new JSONObject();
							String[] tags = ((String)stv.getTag()).split("@@##@@");
							itemJson.put("code", tags[0]);
							itemJson.put("is_inner", tags[1]);
							itemJson.put("value", inputValue);
							items.put(itemJson);
						} catch (JSONException e) {
						}
					}
				}else if(v instanceof DateViewNoClear_vertical){
					DateViewNoClear_vertical stv = (DateViewNoClear_vertical)v;
					if(stv.getDate()==null && "1".equals(stv.isMustInput())){  //必填项检查
						Toast.makeText(mContext, stv.getLabel()+getString(R.string.cannot_be_null), Toast.LENGTH_SHORT).show();
						return;
					}
					String date = "";
					// The date type set by addCustomField selects the format: 0 for a date, 1 for
					// a time and 2 for a date with time.
					if(stv.getType()==2){
						date = stv.format("yyyy-MM-dd HH:mm");
					}else if(stv.getType()==0){
						date = stv.format("yyyy-MM-dd");
					}else if(stv.getType()==1){
						date=stv.format("HH:mm");
					}
					
					if(TextUtils.isEmpty(date) && "1".equals(stv.isMustInput())){  //必填项检查
						CustomToast.showToast(mContext, stv.getLabel()+mContext.getString(R.string.cannot_be_null));
						return;
					}
					if(!TextUtils.isEmpty(date)){
						try {
							itemJson = new JSONObject();
							// Date views carry the code through setCode rather than the view tag,
							// so the code is read from getCode here.
							String[] tags = stv.getCode().split("@@##@@");
							itemJson.put("code", tags[0]);
							itemJson.put("is_inner", tags[1]);
							itemJson.put("value", date);
							items.put(itemJson);
						} catch (JSONException e) {
						}
					}
				}else if(v instanceof PositionSelectView_vertical){
					PositionSelectView_vertical stv = (PositionSelectView_vertical)v;
					String inputText = stv.getInputText().toString();
					
					if(TextUtils.isEmpty(inputText) && "1".equals(stv.isMustInput())){  //必填项检查
						Toast.makeText(mContext, stv.getLabel()+getString(R.string.cannot_be_null), Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(!TextUtils.isEmpty(inputText)){
						try {
							itemJson = new JSONObject();
							String[] tags = ((String)stv.getTag()).split("@@##@@");
							itemJson.put("code", tags[0]);
							itemJson.put("is_inner", tags[1]);
							itemJson.put("value", inputText);
							items.put(itemJson);
						} catch (JSONException e) {
						}
					}
				}
			}
			
			// items is created above and cannot be null here, so values is always written when no
			// exception occurs.
			if(items!=null){
				j.put("values", items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (j != null) {
			employee.extValues = j.toString();
		}
		
		// The country code comes from the country picker in both modes, while the mobile and
		// status are taken only for new employees.
		employee.countryCode = countrySelect.countryCode;
		if (!isModify){
			employee.mobile = mobileInput.getInputText().toString();
			employee.status = "1";
			// For a country code starting with "86", a mobile number that is not exactly 11
			// characters stops the save; at that point extValues, countryCode, mobile and status
			// have already been written into employee.
			if (employee.countryCode.startsWith("86") && employee.mobile.length() != 11){
				CustomToast.showToast(mContext, getString(R.string.photo_length_check), Toast.LENGTH_SHORT);
				return;
			}
		}
		employee.name = nameInput.getText().toString();
		employee.deptId = deptSelect.getSelectedId();
		employee.deptName = deptSelect.getSelectedName();

		// With no superior chosen, the superior id and name are stored as "".
		employee.superiorId = superiorSelect.getEmpInfo() == null ? ""
				: superiorSelect.getEmpInfo().id;
		employee.superiorName = superiorSelect.getEmpInfo() == null ? ""
				: superiorSelect.getEmpInfo().name;
		employee.isLeader = "on".equals(String.valueOf(leaderSwitch.getTag()));

		employee.versionIds = versionSelect.getSelectedIds();
		employee.versionNames = versionSelect.getContent().toString();
		// Location groups are kept only when the version ids contain "2"; otherwise both fields
		// are cleared to "".
		if (employee.versionIds.contains("2")){
			employee.locGroupIds = locGroupSelect.getSelectedIds();
			employee.locGroupNames = locGroupSelect.getContent().toString();
		} else {
			employee.locGroupIds = "";
			employee.locGroupNames = "";
		}
		
		employee.kqIds = kqSelect.getSelectedIds();
		employee.kqNames = kqSelect.getContent().toString();
		
		employee.roleIds = roleSelect.getSelectedIds();
		employee.roleNames = roleSelect.getContent().toString();
		// In edit mode the switch tag was taken from employee.isBound, so the binding value is
		// sent back unchanged.
		employee.isBound = ("on".equals(String
				.valueOf(bindingSwitch.getTag())) ? true : false);

		showProgressDialog("");
		// The save type follows isModify; ResultHandler case 2 handles the reply.
		SaveEmpRequest request = new SaveEmpRequest(auth_code, employee,
				isModify ? SaveEmpRequest.EmpSaveType.MODIFY : SaveEmpRequest.EmpSaveType.ADD, false);
		new RequestThread(handler, request).start();
	}

	private void saveLocalEmployee() {
		// Updates the matching employee leaf in the cached company tree so that the list pages
		// show the new status and binding without a reload.
		DMEmployee oldEmp = DeptTreeUtil.findLeafInCompany(employee.id);
		if (oldEmp != null) {
			oldEmp.status = employee.status;
			// Status "1" removes the "(disable_account_tag)" suffix from the cached name; any
			// other status appends it once, for example "A" becomes "A(tag)" and later turns back
			// into "A".
			if ("1".equals(employee.status)) {
				oldEmp.name = oldEmp.name.replace("("+getString(R.string.disable_account_tag)+")", "");
			} else {
				if (!oldEmp.name.contains("("+getString(R.string.disable_account_tag)+")")) {
					oldEmp.name = oldEmp.name + ("("+getString(R.string.disable_account_tag)+")");
				}
			}

			oldEmp.isBound = employee.isBound;
		}
		// With finishOnSave set, a local update closes the page once the cached tree has been changed.
		if (finishOnSave) {
			back();
		}
	}

	private void refreshBindingText() {
		// The button offers unbinding when the employee is bound and binding otherwise.
		if (employee.isBound) {
			bindingButton.setText(getString(R.string.unbundling));
		} else {
			bindingButton.setText(getString(R.string.binding));
		}
	}

	private void refreshDisableText() {
		// Status "1" shows the disable_account label and any other value shows enable_account.
		if ("1".equals(employee.status)) {
			disableAccountText.setText(getString(R.string.disable_account));
		} else {
			disableAccountText.setText(getString(R.string.enable_account));
		}
	}

	private void showDisableDialog() {

		// The question depends on the current status, and EnableToggleListener receives the user's
		// answer.
		confirmDialog = new ConfirmDialog(mContext, "", "",
				ConfirmDialog.STYLE_NORMAL, new EnableToggleListener(this));

		if ("1".equals(employee.status)) {
			confirmDialog.setMessage(getString(R.string.disable_ask));
		} else {
			confirmDialog.setMessage(getString(R.string.disable_ask_2));
		}
		confirmDialog.show();
	}

	private void showDeleteDialog() {

		// Reuses the confirmDialog field, replacing any disable dialog that was built before.
		confirmDialog = new ConfirmDialog(mContext, "", "",
				ConfirmDialog.STYLE_NORMAL, new AddEmpQueryListener(this));

		confirmDialog.setMessage(getString(R.string.directory_delect_account));
		confirmDialog.show();
	}

	private void showUnbindDialog() {

		if (unbindDialog == null) {
			unbindDialog = new ConfirmDialog(mContext, "", "",
					ConfirmDialog.STYLE_NORMAL, new AddEmpAuthListener(this));
		}

		// For a bound employee the message is set but the action sheet is shown instead of the
		// dialog; for an unbound employee the dialog is shown directly.
		if (employee.isBound) {
			unbindDialog.setMessage(getString(R.string.unbundling_ask));
			showUnbindOptions();
		} else {
			unbindDialog.setMessage(getString(R.string.unbundling_ask_2));
			unbindDialog.show();
		}
	}

	public void showUnbindOptions() {
		unbindPopup = new ActionSheet(mContext);
		unbindPopup.setItems(new String[] {
				mContext.getString(R.string.directory_unbunding_once),
				mContext.getString(R.string.directory_unbunding_many_times) },
				new AuthDialogListener(this));
		// The two choices, one-time unbinding and many-times unbinding, go to AuthDialogListener,
		// and the sheet is anchored to the bottom centre of the window.
		unbindPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
	}

	private void showDuplicateDialog(String s) {
		if (duplicateDialog == null) {
			duplicateDialog = new ConfirmDialog(mContext, "", s,
					ConfirmDialog.STYLE_NORMAL,
					new AddEmpSubmitListener(this));
		}
		duplicateDialog.setMessage(s);
		duplicateDialog.show();
	}

	private void confirmExit() {
		// A new dialog is built on each call; AddEmpBackListener handles the answer.
		new ConfirmDialog(mContext, "", getString(R.string.no_save_ask),
				ConfirmDialog.STYLE_NORMAL, new AddEmpBackListener(this))
				.show();
	}
	
	/**
	 * Applies a successful save to the cached department tree, then either reloads the data on a
	 * background thread or shows a toast and leaves.
	 */
	private void afterAddEmployee(String sms) {
		formChanged = false;
		boolean needRefresh = false;
		if (isModify) {
			// In edit mode the old leaf is removed from its department and the employee object is
			// inserted into the new department's children.
			DMEmployee oldEmp = DeptTreeUtil.findLeafInCompany(employee.id);
			if (oldEmp != null) {
				DeptGroup oldDept = DeptTreeUtil.getGroupById(oldEmp.deptId);
				int index = 0;
				if (oldDept != null) {
					if (!oldEmp.deptId.equals(employee.deptId))
						needRefresh = true;

					// When the department is the same, reinsertion reuses the old index, so the
					// position in the list does not change; if the old department is not found,
					// the index stays 0.
					index = oldDept.getChildren().indexOf(oldEmp);
					oldDept.getChildren().remove(oldEmp);
				}

				DeptGroup newDept = DeptTreeUtil.getGroupById(employee.deptId);
				if (newDept != null) {
					// When the department changed, the employee goes to the front of the new
					// department's list and needRefresh is set.
					if (!oldEmp.deptId.equals(employee.deptId))
						newDept.getChildren().add(0, employee);
					else
						newDept.getChildren().add(index, employee);
				}
			}
		} else {
			DeptGroup deptGroup = DeptTreeUtil.getGroupById(employee.deptId);
			if (deptGroup != null) {

				int index = 0;
				// A new employee is inserted before the first DeptGroup child, so employees stay
				// ahead of sub-departments; for children [emp, emp, group] the index is 2, and
				// with no sub-department the index stays 0.
				for (int i = 0; i < deptGroup.getChildren().size(); i++) {
					if (!(deptGroup.getChildren().get(i) instanceof DeptGroup))
						continue;
					else {
						index = i;
						break;
					}
				}
				deptGroup.getChildren().add(index, employee);
			}
			// New employees also get an SMS composer with the server text and always trigger a
			// refresh.
			sendInvitationSms(sms);
			needRefresh = true;
		}

		// When a refresh is needed, a DataLoadRunnable thread is started and this method returns
		// without the toast and navigation below.
		if (needRefresh){
			showProgressDialog("");
			new Thread(new DataLoadRunnable(this)).start();
			return;
		}
		
		if (!isModify){
			CustomToast.showToast(this, getString(R.string.add_success), Toast.LENGTH_SHORT);
		}else {
			CustomToast.showToast(this, getString(R.string.modify_success), Toast.LENGTH_SHORT);
		}
		
		reopenListPages();
		back();
	}

	private void sendInvitationSms(String message) {
		// Opens the SMS app addressed to the new employee's mobile, with the message passed as the
		// sms_body extra.
		Uri sendTo = Uri.parse("smsto:" + employee.mobile);
		Intent intent = new Intent(Intent.ACTION_SENDTO, sendTo);
		intent.putExtra("sms_body", message);
		startActivity(intent);
	}

	/**
	 * reopen activities which display emp list
	 */
	private void reopenListPages() {
		List<Class<?>> clsList = new ArrayList<Class<?>>();
		clsList.add(DMEmpSearchActivity.class);
		clsList.add(DeptEmpManagerActivity.class);
		// Posts a "reinit_activity" event naming DMEmpSearchActivity and DeptEmpManagerActivity
		// through EventCenter.
		EventCenter.getInstance().postEvent("reinit_activity", null, clsList);

	}
	
	/**
	 * 根据自定义字段数据添加相应自定义字段控件元素
	 * @param field
	 */
	public void addCustomField(DMCustomField field,boolean islast){
		// Each supported field type builds one view, tags it with code + "@@##@@" + isInner for
		// submitForm, applies its label, hint, bottom line and required flag, then adds it to
		// extFieldsContainer and customViews; unknown types add nothing.
		if("1".equals(field.fieldType)){//单行文本
			SingleTextView_vertical vTextinput = new SingleTextView_vertical(this,null);
			vTextinput.setTag(field.code+"@@##@@"+field.isInner);
			vTextinput.setLabel(field.label);
			vTextinput.setHint(getString(R.string.cm_str_submit_hint_customvalue, field.label));
			vTextinput.setBottomLineStatus(islast);
			vTextinput.setMustinput(field.mustInput);
			if(!TextUtils.isEmpty(field.value)){
				vTextinput.setValue(field.value);
			}
			LinearLayout.LayoutParams stvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			extFieldsContainer.addView(vTextinput, stvParams);
			customViews.add(vTextinput);
		}else if("2".equals(field.fieldType)){//多行文本
			MultilineTextView_Vertical mtvTextinput =new MultilineTextView_Vertical(this,null);
			mtvTextinput.setTag(field.code+"@@##@@"+field.isInner);
			mtvTextinput.setLabel(field.label);
			mtvTextinput.setHint(getString(R.string.cm_str_submit_hint_customvalue, field.label));
			mtvTextinput.setBottomLineStatus(islast);
			mtvTextinput.setMustinput(field.mustInput);
			if(!TextUtils.isEmpty(field.value)){
				mtvTextinput.setValue(field.value);
			}
			LinearLayout.LayoutParams mtvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			extFieldsContainer.addView(mtvTextinput, mtvParams);
			customViews.add(mtvTextinput);
		}else if("3".equals(field.fieldType)){//单选
			SingleSelectViewNew_vertical vSingle = new SingleSelectViewNew_vertical(this,null);
			vSingle.setTag(field.code+"@@##@@"+field.isInner);
			vSingle.setLabel(field.label);
			vSingle.setHint(getString(R.string.cm_str_submit_hint_customvalue, field.label));
			vSingle.setBottomLineStatus(islast);
			vSingle.setMustinput(field.mustInput);
			// options is a JSON array of {"id","value"}; the option whose id equals field.value is
			// checked and preselected, and if several ids match, the last one wins.
			int fidx = -1;
			try{
				JSONArray optionArray = new JSONArray(field.options);
				List<SelectableItem> optionItems = new ArrayList<SelectableItem>(); 
				JSONObject optionJson = null;
				SelectableItem item;
				for(int i = 0;i<optionArray.length();i++){
					optionJson = optionArray.optJSONObject(i);
					item = new SelectableItem(optionJson.optString("id"), optionJson.optString("value"));
					if(!TextUtils.isEmpty(field.value) && field.value.equals(optionJson.optString("id"))){
						item.setChecked(true);
						fidx = i;
					}
					optionItems.add(item);
				}
				
				// If parsing throws, the view is still added, but without option items.
				vSingle.setValueItems(optionItems);
				if(optionItems!=null && optionItems.size()>0){
					if(fidx>=0){
						vSingle.setSelectedItem(optionItems.get(fidx));
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			extFieldsContainer.addView(vSingle, svParams);
			customViews.add(vSingle);
		}else if("5".equals(field.fieldType)){
			// Type "5" is built exactly like type "3", as a single-select view filled from the
			// options JSON.
			SingleSelectViewNew_vertical vAddress = new SingleSelectViewNew_vertical(this,null);
			vAddress.setTag(field.code+"@@##@@"+field.isInner);
			vAddress.setLabel(field.label);
			vAddress.setHint(getString(R.string.cm_str_submit_hint_customvalue, field.label));
			vAddress.setBottomLineStatus(islast);
			vAddress.setMustinput(field.mustInput);
			int fidx = -1;
			try{
				JSONArray optionArray = new JSONArray(field.options);
				List<SelectableItem> optionItems = new ArrayList<SelectableItem>(); 
				JSONObject optionJson = null;
				SelectableItem item;
				for(int i = 0;i<optionArray.length();i++){
					optionJson = optionArray.optJSONObject(i);
					item = new SelectableItem(optionJson.optString("id"), optionJson.optString("value"));
					if(!TextUtils.isEmpty(field.value) && field.value.equals(optionJson.optString("id"))){
						item.setChecked(true);
						fidx = i;
					}
					optionItems.add(item);
				}
				
				vAddress.setValueItems(optionItems);
				if(optionItems!=null && optionItems.size()>0){
					if(fidx>=0){
						vAddress.setSelectedItem(optionItems.get(fidx));
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			extFieldsContainer.addView(vAddress, svParams);
			customViews.add(vAddress);
		}else if("4".equals(field.fieldType)){//多选
			MultSelectViewNew_vertical vMul = new MultSelectViewNew_vertical(this,null);
			vMul.setCanSelect(true);
			vMul.setTag(field.code+"@@##@@"+field.isInner);
			vMul.setLabel(field.label);
			vMul.setHint(getString(R.string.cm_str_submit_hint_customvalue, field.label));
			vMul.setBottomLineStatus(islast);
			vMul.setMustinput(field.mustInput);
			
			// field.value is split on ","; for a value "a,c" and options a, b and c, options a and
			// c are checked and passed as the selection.
			String val = field.value;
			List<String> valueList = new ArrayList<String>();
			if(!TextUtils.isEmpty(val)){
				String[] valArr = val.split(",");
				if(valArr!=null && valArr.length>0){
					valueList = Arrays.asList(valArr);
				}
			}
			
			try{
				JSONArray optionArray = new JSONArray(field.options);
				List<SelectableItem> optionItems = new ArrayList<SelectableItem>(); 
				JSONObject optionJson = null;
				SelectableItem item;
				List<SelectableItem> checkedItems = new ArrayList<SelectableItem>();
				for(int i = 0;i<optionArray.length();i++){
					optionJson = optionArray.optJSONObject(i);
					item = new SelectableItem(optionJson.optString("id"), optionJson.optString("value"));
					if(valueList!=null && valueList.size()>0){
						for(int j =0;j<valueList.size();j++){
							if(valueList.get(j).equals(optionJson.optString("id"))){
								item.setChecked(true); 
								checkedItems.add(item);
							}
						}
					}
					optionItems.add(item);
				}
				vMul.setValueItems(optionItems);
				if(checkedItems!=null){
					vMul.setSelectedItems(checkedItems);
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			extFieldsContainer.addView(vMul, svParams);
			customViews.add(vMul);
		}else if("6".equals(field.fieldType)||"7".equals(field.fieldType)||"20".equals(field.fieldType)){//日期、时间、日期+时间
			DateViewNoClear_vertical vDate = new DateViewNoClear_vertical(this);
			vDate.setBottomLineStatus(islast);
			vDate.setLabel(field.label);
			vDate.setCode(field.code+"@@##@@"+field.isInner);
			vDate.setMustinput(field.mustInput);
			
			// The stored value is parsed into a map of string parts; an empty value or a parse
			// failure passes null, which leaves the view without a date.
			Map<String, String> date = new HashMap<String, String>();
			if("6".equals(field.fieldType)){
				vDate.setType(0);
				if(!TextUtils.isEmpty(field.value)){
					try{
						Date vd = KaoqinUtils.parseDate(field.value, "yyyy-MM-dd");
						Calendar cal = Calendar.getInstance();
						cal.setTime(vd);
						
						date.put("year", ""+cal.get(Calendar.YEAR));
						// Calendar months are zero-based, so month index 0 is stored as "1".
						date.put("month", ""+(cal.get(Calendar.MONTH)+1));
						date.put("day", ""+cal.get(Calendar.DAY_OF_MONTH));
					}catch (Exception e) {
						e.printStackTrace();
						date = null;
					}				
				}else{
					date = null;
				}		
			}else if("7".equals(field.fieldType)){ //时间
				vDate.setType(1);
				if(!TextUtils.isEmpty(field.value)){
					try{
						Date vd = KaoqinUtils.parseDate(field.value, "HH:mm");
						
						Calendar cal = Calendar.getInstance();
						cal.setTime(vd);
						
						date.put("hour", ""+cal.get(Calendar.HOUR_OF_DAY));
						date.put("minute", ""+cal.get(Calendar.MINUTE));
					}catch (Exception e) {
						e.printStackTrace();
						date = null;
					}				
				}else{
					date = null;
				}		
			}else if("20".equals(field.fieldType)){ //日期+时间
				vDate.setType(2);
				if(!TextUtils.isEmpty(field.value)){
					try{
						Date vd = KaoqinUtils.parseDate(field.value, "yyyy-MM-dd HH:mm");
						Calendar cal = Calendar.getInstance();
						cal.setTime(vd);
						
						date.put("year", ""+cal.get(Calendar.YEAR));
						date.put("month", ""+(cal.get(Calendar.MONTH)+1));
						date.put("day", ""+cal.get(Calendar.DAY_OF_MONTH));
						
						date.put("hour", ""+cal.get(Calendar.HOUR_OF_DAY));
						date.put("minute", ""+cal.get(Calendar.MINUTE));
						// The date-with-time picker also receives a week name taken from
						// DateTimePickerView for the parsed day of week.
						date.put("week", DateTimePickerView.getWeekName(cal.get(Calendar.DAY_OF_WEEK)));
					}catch (Exception e) {
						e.printStackTrace();
						date = null;
					}				
				}else{
					date = null;
				}		
			}
			
			try {
				// Errors from setDate are caught, so a bad value still leaves the view in the
				// form.
				vDate.setDate(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			extFieldsContainer.addView(vDate, svParams);
			customViews.add(vDate);
		}else if("1001".equals(field.fieldType)){	//岗位选择
			// Only position types "9" and "10" produce a view, and "10" turns on post selection;
			// any other position type adds nothing.
			if("9".equals(field.positionType)||"10".equals(field.positionType)){ 
				PositionSelectView_vertical vPosition = new PositionSelectView_vertical(this, null);
				vPosition.setTag(field.code+"@@##@@"+field.isInner);
				vPosition.setLabel(field.label);
				vPosition.setHint(getString(R.string.cm_str_submit_hint_customvalue, field.label));
				vPosition.setPostSelect("10".equals(field.positionType)?true:false);
				vPosition.setBottomLineStatus(islast);
				vPosition.setMustinput(field.mustInput);
				// The display text and the value are set separately, and each only when it is
				// non-empty, so submitForm later reads the input text shown by the view.
				if(!TextUtils.isEmpty(field.displayValue)){
					vPosition.setDisplayValue(field.displayValue);
				}
				if(!TextUtils.isEmpty(field.value)){
					vPosition.setValue(field.value);
				}
				
				LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				extFieldsContainer.addView(vPosition, svParams);
				customViews.add(vPosition);
			}			
		}
	}
}
