/*
 * Lets the user pick departments and employees to share with from a locally stored organisation
 * tree. onCreate reads the previously shared ids and names, the share code and cmId from the
 * intent, then starts a background load whose result DepartmentHandler turns into a checkbox tree
 * adapter. The right top bar button joins the checked items into comma-separated ids and names
 * and, when a cmId is present, sends them in a share request. The handler shows the reply in a
 * dialog whose listener returns the merged selection to the caller.
 */
package com.wellavan.lightapp.kehu.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.api.ApiRequestThread;
import com.wellavan.lightapp.kehu.api.model.ShareRequest;
import com.wellavan.lightapp.kehu.share.model.ContactItem;
import com.wellavan.lightapp.kehu.share.model.DepartmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectByDepartmentActivity extends WqBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static, so the handler reaches the list through the class; it is reassigned each time
	 * initViews runs.
	 */
	public static ListView departmentListView;
	private TextView centerTitleView;
	private View leftBackView;
	public static TextView rightTextView;
	private Handler handler;

	String sharedIds;
	String sharedNames;
	String shareCode;

	private String  cmId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.setupActivity(this);
		setContentView(R.layout.share_layout_shareselectbydepartment);

		Intent intent = getIntent();
		sharedIds = intent.getStringExtra("SharedIds");
		sharedNames = intent.getStringExtra("SharedNames");
		shareCode = intent.getStringExtra("code");
		cmId = intent.getStringExtra("cmId");

		initHandler();
		initViews();
	}

	private void initHandler() {
		handler = new DepartmentHandler(this);
	}

	private void initViews() {
		leftBackView = findViewById(R.id.share_topbar_tv_left);
		leftBackView.setOnClickListener(this);

		centerTitleView = (TextView) this
				.findViewById(R.id.share_topbar_tv_center);

		rightTextView = (TextView) this
				.findViewById(R.id.share_topbar_tv_right);
		// Starts hidden, but its click listener is attached so a press works whenever it is shown.
		rightTextView.setVisibility(View.GONE);
		rightTextView.setOnClickListener(this);

				centerTitleView.setText(getResources().getString(
						R.string.share_str_customrshare_selectbydept));

		departmentListView = (ListView) findViewById(R.id.share_shareselectbudepartment_lv);
		departmentListView.setOnItemClickListener(this);

		// The progress stays up until the handler receives what 1 and hides it.
		DepartmentLoadThread thread = new DepartmentLoadThread(this, handler);
		thread.start();
		showProgress("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_topbar_tv_left:
			back();
			break;
		case R.id.share_topbar_tv_right:
			DepartmentAdapter partmentAdapter = (DepartmentAdapter) departmentListView
					.getAdapter();
			// Only the items the adapter currently holds are scanned, and their order sets the
			// order of the ids and names.
			List list = partmentAdapter.getData();
			List selectedList = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				if (((ContactItem) list.get(i)).selected) {
					selectedList.add(list.get(i));
				}
			}
			// Both builders are rebuilt on each press and read later by the dialog listener; two
			// checked items with ids 3 and 7 give "3,7", with the names joined the same way.
			selectedIds = new StringBuilder();
			selectedNames = new StringBuilder();
			for (int i = 0; i < selectedList.size(); i++) {
				// 最后一项不以逗号分隔
				if (i > 0) {
					selectedIds.append(",");
					selectedNames.append(",");
				}
				selectedIds.append(((ContactItem) selectedList.get(i)).id);
				selectedNames.append(((ContactItem) selectedList.get(i)).name);
			}

			String sessionId = LoginDataManager.getInstance()
					.getSessionId(this);

			// Without a cmId nothing is sent and the press has no further effect.
			if(cmId!=null&&!"".equals(cmId)){
				ShareRequest re = new ShareRequest(sessionId, cmId,
						selectedIds.toString());
				ApiRequestThread thread = new ApiRequestThread(handler, re);
				thread.start();
				showProgress("");
			}

			break;
		default:
			break;
		}
	}

	// 在容器或层次结构中选择表项的回调方法。
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// A row tap only toggles expansion through the adapter and leaves the selection unchanged.
		DepartmentAdapter adapter = (DepartmentAdapter) parent.getAdapter();
		adapter.toggleExpand(position);

	}

	ContactItem rootDept;
	DepartmentAdapter adapter;

	StringBuilder selectedIds;
	StringBuilder selectedNames;

	/**
	 * Returns the child departments and employees of parent, each marked expanded and linked back
	 * to parent, with departments ahead of employees. Departments are queried only for a non-null
	 * parent; employees are queried for parent or, when it is null, for a placeholder item with id
	 * "-1".
	 */
	public final List loadChildNodes(ContactItem parent) {
		// 加载下级部门
		ContactItem item = new ContactItem();
		item.id = "-1";

		List deptAndUserList = new ArrayList();

		if (parent != null) {
			deptAndUserList
					.addAll(OfflineDataManager2
							.getInstance(this)
							.queryDepartments(parent,
									SyncScope.ALL, false));
		}

		deptAndUserList.addAll(OfflineDataManager2.getInstance(this)
				.queryEmployees((parent != null ? parent : item),
						SyncScope.SELF));

		// 展开
		for (int i = 0; i < deptAndUserList.size(); i++) {
			((ContactItem) deptAndUserList.get(i)).expanded = true;
			// 填充父项
			((ContactItem) deptAndUserList.get(i)).parent = parent;
		}

		return deptAndUserList;
	}

	/**
	 * Replaces the dialog field with a new single-button dialog; the flag tells its listener
	 * whether a press should return the selection.
	 */
	final void showMessage(String content, boolean isReqSuccess) {

		dialog = new ConfirmDialog(this, "提示", content,
				ConfirmDialog.MODE_SINGLE, new DepartmentDialogListener(this,
						isReqSuccess));
		dialog.show();
	}

	ConfirmDialog dialog;
}
