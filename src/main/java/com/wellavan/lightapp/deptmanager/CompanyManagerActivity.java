/*
 * Shows the company's name and code from stored settings, and shows the hand-over row only to
 * admins. Tapping the manager row sends a department-tree request on a RequestThread.
 * CompanyManagerHandler then stores the tree in DeptManagerState.currentDept and opens
 * DeptEmpManagerActivity. Handing over admin rights takes two confirm dialogs around a directory
 * picker: openDirectorySelect starts the picker, onActivityResult asks about the chosen employee,
 * and requestTransfer sends the request. Its reply opens a single-button success dialog. The
 * handler must exist before any request starts, since both requests report back through it.
 */
package com.wellavan.lightapp.deptmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.deptmanager.api.RequestThread;
import com.wellavan.lightapp.deptmanager.api.request.DeptTreeResponse;
import com.wellavan.lightapp.deptmanager.api.request.GetDeptAndEmpRequest;
import com.wellavan.lightapp.deptmanager.api.request.SimpleResponse;
import com.wellavan.lightapp.deptmanager.api.request.TransferAdminRequest;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightwork.directory.DirectorySelectSingleModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptionsExtra;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Title CompanyManagerActivity.java 
 * @Package com.wellavan.lightapp.deptmanager 
 * @Description 部门管理页面 
 */
public class CompanyManagerActivity extends WqBaseActivity implements View.OnClickListener {
	
	private ConfirmDialog turnOverDialog;
	private ConfirmDialog removeDialog;
	private ConfirmDialog successDialog;
	
	/**
	 * Request code that onActivityResult checks, so only results from the directory picker are
	 * acted on.
	 */
	final static int OPEN_COMPONENT_REQUEST=0x10001;
	private CompanyManagerHandler handler;

	
    final void openDirectorySelect()
    {
    	SelectOptionsExtra options=new SelectOptionsExtra();
    	// The picker offers the whole synced directory (scope ALL) in checkable single-selection
    	// mode.
    	options.scope=OfflineDataManager2.SyncScope.ALL;
    	options.checkable=true;
    	Intent intent=new Intent(mContext, DirectorySelectSingleModeActivity.class);
    	intent.putExtra("param", options);
    	startActivityForResult(intent, OPEN_COMPONENT_REQUEST);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // All three conditions must hold. A cancelled picker returns no data and is ignored.
        if(resultCode==Activity.RESULT_OK&&requestCode==OPEN_COMPONENT_REQUEST&&data!=null){
        	// Only a result that carries an "empid" extra leads to the confirmation. The
        	// employee's name fills the placeholder in the question.
        	if (data.hasExtra("empid"))
			{
				removeDialog=new ConfirmDialog(mContext, "", String.format(getString(R.string.remove_permission_ask_2), data.getStringExtra("empname")), ConfirmDialog.TYPE_DEFAULT
						, new CompanyManagerIntentClickListener(this, data));
				removeDialog.show();
				
			}
        }
    }
	
    /**
     * turn over 管理权限
     * @param employeeId
     */
    final void requestTransfer(String employeeId)
    { 
    	// The progress dialog opened here is closed by the handler as soon as any message for this
    	// activity arrives.
    	showProgressDialog("");
		TransferAdminRequest transferAdminRequest = new TransferAdminRequest(auth_code, employeeId);
		RequestThread thread = new RequestThread(handler, transferAdminRequest);
		thread.start();
    }
    
    private void loadManagerInfo()
    {
    	Log.i("time", "开始请求："+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS",Locale.CHINA).format(new Date(System.currentTimeMillis())));
		showProgressDialog("");
		GetDeptAndEmpRequest request=new GetDeptAndEmpRequest(LoginConfig.getInstance().getToken(this));
		RequestThread thread=new RequestThread(handler, request);
		thread.start();
    }
    
    private void openDeptEmpManager()
    {
    	Intent intent = new Intent(mContext, DeptEmpManagerActivity.class);
		// "-1" is the deptId this page always passes when opening DeptEmpManagerActivity.
		intent.putExtra("deptId", "-1");
		startActivity(intent);
		Log.i("time", "跳转页面："+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS",Locale.CHINA).format(new Date(System.currentTimeMillis())));   
    }

	private void bindHeaderListener() {
		findViewById(R.id.cuslogin_header_left).setOnClickListener(this);
	}
	
	/**
	 * Holds the activity only weakly, so a request still in flight does not keep a closed page
	 * alive. If the activity is gone, the message is dropped.
	 */
	static class CompanyManagerHandler extends Handler{
		
		WeakReference<CompanyManagerActivity> activityRef;

		public CompanyManagerHandler(CompanyManagerActivity activity) {
			if(activityRef==null){
				activityRef = new WeakReference<CompanyManagerActivity>(activity);
			}
		}
		
		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			CompanyManagerActivity activity = activityRef.get();
			if(activity!=null){
				// The progress dialog is dismissed before the switch, so it closes even for an
				// unhandled what value.
				activity.dismissProgressDialog();
				switch (msg.what) {
				case 1:
				{
					DeptTreeResponse response=(DeptTreeResponse) msg.obj;
					// The tree is used only if the call succeeded, code is "1" and a root
					// department came back. Otherwise an empty message falls back to the generic
					// network-error toast.
					if(response.isSuccess()&&"1".equals(response.code)&&response.dept!=null){
						DeptManagerState.currentDept = response.dept;
						activity.openDeptEmpManager();
					} else {
						if (TextUtils.isEmpty(response.message)) {
							CustomToast.showNetErrorToast(activity, 0);
						} else {
							CustomToast.showToast(activity, response.message, Toast.LENGTH_SHORT);
						}
					}
					break;
				}
				
				case 7:
					SimpleResponse response = (SimpleResponse)msg.obj;
					if (response.isSuccess() && "1".equals(response.code)) {
						// The success dialog is built once and reused if the transfer reply
						// arrives again.
						if (activity.successDialog == null) {
							activity.successDialog = new ConfirmDialog(activity, "", activity.getString(R.string.remove_success_tips), ConfirmDialog.TYPE_SINGLE_BUTTON, new CompanyManagerLogoutListener(this, activity));
						}
						activity.successDialog.show();
					} else {
						if (TextUtils.isEmpty(response.message)) {
							CustomToast.showNetErrorToast(activity, 0);
						} else {
							CustomToast.showToast(activity, response.message, Toast.LENGTH_SHORT);
						}
					}
					break;
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler is created before any click can start a request that posts to it.
		handler = new CompanyManagerHandler(this);
		setContentView(R.layout.company_manager_layout);
		bindHeaderListener();
		
		((TextView) findViewById(R.id.cuslogin_header_title)).setText(getString(R.string.company_management));
		
		((TextView) findViewById(R.id.tvCompName)).setText(AppHelper.getString2(this, "cuslogin_mydata_data_company", ""));
		
		((TextView) findViewById(R.id.tvCompCode)).setText(AppHelper.getString2(this, "cuslogin_mydata_data_company_code", ""));
		// Only admins see the hand-over row. Everyone else gets it removed from the layout with
		// GONE.
		if (LoginConfig.getInstance().isAdmin()) {
			findViewById(R.id.rlTurnOver).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rlTurnOver).setVisibility(View.GONE);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cuslogin_header_left:
			back();
			break;
		case R.id.rlManager:
			loadManagerInfo();
			break;
		case R.id.rlTurnOver:
			if (turnOverDialog == null) {
				turnOverDialog = new ConfirmDialog(mContext, "", getString(R.string.remove_permission_ask), ConfirmDialog.TYPE_DEFAULT
						, new CompanyManagerClickListener(this));
			}
			turnOverDialog.show();
			break;
		default:
			break;
		}
	}
	
}
