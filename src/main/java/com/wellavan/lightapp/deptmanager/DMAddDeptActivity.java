/*
 * Adds a department under a given parent or edits an existing one; the "isModify" extra picks the
 * mode. Throughout, a DeptGroup keeps the department's own name in remark, its parent's id in name
 * and its parent's name in code. Save and delete run on a RequestThread. DMAddDeptHandler applies
 * the reply to the in-memory tree reached through DeptTreeUtil and to OfflineDataStore, then posts
 * "reinit_activity" to DeptEmpManagerActivity and closes the page. When an edit moves a department
 * that has children, the handler first reloads on a background thread, and the closing step runs
 * when what 1000 arrives.
 */
package com.wellavan.lightapp.deptmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.deptmanager.api.RequestThread;
import com.wellavan.lightapp.deptmanager.api.request.DeleteDeptRequest;
import com.wellavan.lightapp.deptmanager.api.request.DeleteDeptResponse;
import com.wellavan.lightapp.deptmanager.api.request.DeptDetailResponse;
import com.wellavan.lightapp.deptmanager.api.request.SaveDeptRequest;
import com.wellavan.lightapp.deptmanager.util.DeptTreeUtil;
import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.kehu.share.model.DepartmentItem;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.SingleDepartmentSelectView_vertical;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title DMAddDeptActivity.java 
 * @Package com.wellavan.lightapp.deptmanager 
 * @Description 添加或修改部门页面 
 */
public class DMAddDeptActivity extends WqBaseActivity implements View.OnClickListener{
	
	private LabelView_vertical superDeptView;
	private SingleTextView_vertical deptNameView;
	private SingleDepartmentSelectView_vertical selectDeptView;
	private TextView tipsView;
	
	DMAddDeptHandler handler;
	
	/**
	 * The group being saved. In modify mode it is the live node from the tree, so edits to it
	 * change the tree at once.
	 */
	private DeptGroup dept;
	/**
	 * A copy taken before editing. Only modify mode sets it, and it is used to roll dept back if
	 * the save fails.
	 */
	private DeptGroup originalDept;
	/**
	 * The parent at the time the page opened. In modify mode it may be null if the parent is not
	 * in the tree.
	 */
	private DeptGroup superDept;
	
	private boolean isModify = false;
	
	private void bindViews() {
		 superDeptView = (LabelView_vertical)findViewById(R.id.superDept);
		 deptNameView = (SingleTextView_vertical)findViewById(R.id.deptName);
		 selectDeptView = (SingleDepartmentSelectView_vertical)findViewById(R.id.selectDept);
		 tipsView = (TextView)findViewById(R.id.tvTips);
	}
	
	private void bindClickListeners() {
		findViewById(R.id.cuslogin_header_left).setOnClickListener(this);
		findViewById(R.id.cuslogin_header_righttv).setOnClickListener(this);
		findViewById(R.id.btnDelete).setOnClickListener(this);
	}
	
	/**
	 * @Description 保存部门
	 */
	private void saveDept() {
		showProgressDialog("");
		// The form is copied into dept before sending. Modify mode reads the parent from the
		// selector, and add mode reads it from the fixed label, whose tag holds the parent id.
		dept.remark = deptNameView.getInputText().toString();
		if (isModify) {
			dept.code = selectDeptView.getSelectedDeptNames().toString();
			dept.name = String.valueOf(selectDeptView.getSelectedDeptId());
		} else {
			dept.code = superDeptView.getContentText().toString();
			dept.name = String.valueOf(superDeptView.getTag());
		}
		
		SaveDeptRequest request = new SaveDeptRequest(auth_code, dept, isModify ? SaveDeptRequest.DeptSaveType.MODIFY : SaveDeptRequest.DeptSaveType.ADD);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}
	
	private void deleteDept() {
		showProgressDialog("");
		//发送请求
		DeleteDeptRequest request = new DeleteDeptRequest(auth_code, dept.id);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cuslogin_header_left:
			back();
			break;
		
		case R.id.cuslogin_header_righttv:
			saveDept();
			break;
		
		case R.id.btnDelete:
			deleteDept();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dm_add_dept_layout);
		bindViews();
		handler = new DMAddDeptHandler(this);
		isModify = getIntent().getBooleanExtra("isModify", false);//是否修改部门信息，部门信息可以修改
		
		if (isModify) {
			((TextView)findViewById(R.id.cuslogin_header_title)).setText(getString(R.string.dept_setting));
		} else {
			((TextView)findViewById(R.id.cuslogin_header_title)).setText(getString(R.string.add_dept));
		}
		((TextView)findViewById(R.id.cuslogin_header_righttv)).setText(getString(R.string.ok));
		((TextView)findViewById(R.id.cuslogin_header_righttv)).setVisibility(View.VISIBLE);
		
		if (isModify) {
			//修改的部门id,上级部门名称
			dept = DeptTreeUtil.getGroupById(getIntent().getStringExtra("superDeptId"));
			if (dept != null) {
				superDept = DeptTreeUtil.getGroupById(dept.name);
				// The clone is taken before any form value is written, so a failed save can
				// restore the fields as they were.
				originalDept = (DeptGroup)dept.clone();
			}
		} else {
			superDept = DeptTreeUtil.getGroupById(getIntent().getStringExtra("superDeptId"));
			// A new department starts with only its parent's id and name, both taken from the
			// extras, and has no id until the server assigns one.
			dept = new DeptGroup();
			dept.name = getIntent().getStringExtra("superDeptId");
			dept.code = getIntent().getStringExtra("superDeptName");
		}
		
		//数据错误
		if (dept == null || (!isModify && superDept == null)) {
			CustomToast.showToast(mContext, getString(R.string.data_error), Toast.LENGTH_SHORT);
			back();
			return;
		}
		
		deptNameView.setLabel(getString(R.string.dept_name));
		deptNameView.setHint(getString(R.string.dm_add_dept_hint));
		deptNameView.setMustinput("1");
		
		if (isModify) {
			findViewById(R.id.btnDelete).setVisibility(View.VISIBLE);
			deptNameView.setValue(dept.remark);
			
			superDeptView.setVisibility(View.GONE);
			selectDeptView.setVisibility(View.VISIBLE);
			selectDeptView.setLabel(getString(R.string.super_dept));
			// The parent selector is rooted at the tree stored in DeptManagerState.currentDept and
			// starts preselected on the current parent.
			selectDeptView.setRootId(DeptManagerState.currentDept.id);
			List<DepartmentItem> list = new ArrayList<DepartmentItem>();
            DepartmentItem item = new DepartmentItem();
            item.id = dept.name;
            item.name = dept.code;
            list.add(item);
            selectDeptView.setSelectedDepts(list);
            selectDeptView.setBottomLineStatus(false);
            
            // Deletion is disabled while the department has children or while the user lacks the
            // department delete permission.
            if (dept != null && dept.getChildren().size() > 0 
            		|| !DeptManagerState.canDeleteDept) {
            	findViewById(R.id.btnDelete).setEnabled(false);
            } else {
            	findViewById(R.id.btnDelete).setEnabled(true);
            }
			
		} else {
			// Add mode shows the parent as a fixed label. Its tag keeps the parent id that
			// saveDept reads back.
			superDeptView.setLabel(getString(R.string.super_dept));
			superDeptView.setContent(superDept.remark);
			superDeptView.setTag(superDept.id);
			superDeptView.setBottomLineStatus(false);
			findViewById(R.id.btnDelete).setVisibility(View.GONE);
			tipsView.setVisibility(View.GONE);
		}
		
		bindClickListeners();
		
	}

	/**
	 * Holds the activity weakly, so a reply arriving after the page has closed is ignored.
	 */
	static class DMAddDeptHandler extends Handler{
		
		private WeakReference<DMAddDeptActivity> activityRef;

		public DMAddDeptHandler(DMAddDeptActivity activity) {
			activityRef = new WeakReference<DMAddDeptActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			DMAddDeptActivity activity = activityRef.get();
			
			if (activity != null) {
				// Any reply closes the progress dialog before its case runs.
				activity.dismissProgressDialog();
				switch (msg.what) {
				//保存部门
				case 5:
					DeptDetailResponse response = (DeptDetailResponse)msg.obj;
					if (response.isSuccess() && "1".equals(response.code)) {
						//接口返回数据处理
						boolean noDataChanged = true;
						//修改完成之后
						if (activity.isModify) {
							// Finds the tree's node for this id. It is normally the same object as
							// dept, since dept came from the tree.
							DeptGroup currentDept = DeptTreeUtil.getGroupById(activity.dept.id);
							if (activity.superDept != null && currentDept != null) {
								if (activity.superDept.id.equals(activity.dept.id)) {
									//本级别
								} else if (activity.superDept.id.equals(activity.dept.name)) {
									//上级未变，原位替换
									int index = activity.superDept.getChildren().indexOf(currentDept);
									activity.superDept.getChildren().remove(currentDept);
									activity.superDept.getChildren().add(index, activity.dept);
								} else {
									//移动到了其他部门目录
									activity.superDept.getChildren().remove(currentDept);
									DeptGroup parent = DeptTreeUtil.getGroupById(activity.dept.name);
									if (parent != null) {
										parent.getChildren().add(activity.dept);
									}
									
									// A moved department with children changes the level of
									// everything below it, so the whole tree is reloaded instead
									// of patched.
									if (activity.dept.getChildren().size() > 0) {
										//下级所有人级别更改,应该重新请求刷新
										noDataChanged = false;
									}
								}
								OfflineDataStore dataStore = OfflineDataStore.getInstance(activity);
								// The local store is updated from the server's reply fields, not
								// from the form values.
								dataStore.upsertDept(response.deptId, response.deptCode, response.name, response.parentId, response.sequ, response.isSelf);
							}
						} else {
							//添加部门
							if (activity.superDept != null) {
								// The new node takes the id assigned by the server before it is
								// attached to its parent and inserted into the local store.
								activity.dept.id = response.deptId;
								activity.superDept.getChildren().add(activity.dept);
								OfflineDataStore dataStore = OfflineDataStore.getInstance(activity);
								dataStore.insertDept(response.deptId, response.deptCode, response.name, response.parentId, response.sequ, response.isSelf);
							}
						}
						
						if(!noDataChanged) {
							//线程中查询部门人员
							activity.showProgressDialog("");
							// The progress dialog stays up while the reload runs off the UI
							// thread.
							new Thread(new AddDeptRunnable(this, activity)).start();
						} else {
							if (!activity.isModify) {
							    CustomToast.showToast(activity, activity.getString(R.string.add_success), Toast.LENGTH_SHORT);
							    // The event argument is true after an add and false after an edit.
							    EventCenter.getInstance().postEvent("reinit_activity", true, DeptEmpManagerActivity.class);
							} else {
							    CustomToast.showToast(activity, activity.getString(R.string.modify_success), Toast.LENGTH_SHORT);
							    EventCenter.getInstance().postEvent("reinit_activity", false, DeptEmpManagerActivity.class);
							}
							activity.back();
						}
					} else {
						// On failure, only modify mode has a copy to restore. The three form
						// fields are reset on the live tree node, so the tree no longer shows the
						// rejected edit.
						if (activity.originalDept != null) {
							activity.dept.remark = activity.originalDept.remark;
							activity.dept.name = activity.originalDept.name;
							activity.dept.code = activity.originalDept.code;
						}
						
						String message = response.message;
						if (TextUtils.isEmpty(message)) {
							CustomToast.showNetErrorToast(activity, response.resultCode);
						} else {
							CustomToast.showToast(activity, message, Toast.LENGTH_SHORT);
						}
					}
					break;
					
				// 删除部门
				case 6:
					DeleteDeptResponse deleteResponse = (DeleteDeptResponse)msg.obj;
					if (deleteResponse.isSuccess() && "1".equals(deleteResponse.code)) {
						// The parent is found through dept.name and the deleted node is removed
						// from its children before the list page is told to rebuild.
						DeptGroup parent = DeptTreeUtil.getGroupById(activity.dept.name);
						if (parent != null) {
							parent.getChildren().remove(activity.dept);
						}
						EventCenter.getInstance().postEvent("reinit_activity", false, DeptEmpManagerActivity.class);
						activity.back();
					} else {
						String message = deleteResponse.message;
						if (TextUtils.isEmpty(message)) {
							message = activity.getString(R.string.connect_timeout);
							CustomToast.showNetErrorToast(activity, deleteResponse.resultCode);
						} else {
							CustomToast.showToast(activity, message, Toast.LENGTH_SHORT);
						}
					}
					break;
					
				// 刷新部门
				case 1000:
				    // Ends the same way as the success branch that needed no reload: a toast by
				    // mode, the "reinit_activity" event, then closing the page.
				    activity.dismissProgressDialog();
                    if (!activity.isModify) {
                        CustomToast.showToast(activity, activity.getString(R.string.add_success), Toast.LENGTH_SHORT);
                        EventCenter.getInstance().postEvent("reinit_activity", true, DeptEmpManagerActivity.class);
                    } else {
                        CustomToast.showToast(activity, activity.getString(R.string.modify_success), Toast.LENGTH_SHORT);
                        EventCenter.getInstance().postEvent("reinit_activity", false, DeptEmpManagerActivity.class);
                    }
                    activity.back();
				    break;

				default:
					break;
				}
			}
			
		}
		
	}
}
