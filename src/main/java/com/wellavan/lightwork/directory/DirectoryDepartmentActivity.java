/*
 * Shows a screen for picking a department from the offline organisation data. onCreate sets the
 * layout and creates the handler. It then wires the top bar and list, which also starts a
 * LoadDepartmentsThread and shows a progress dialog, and finally registers this activity with
 * EventCenter. The thread stores the top-level departments in shareList and posts a Message whose
 * what is 1 when the list is non-null and 0 otherwise. The handler must exist before initViews
 * runs, because the thread captures it when it is constructed.
 */
package com.wellavan.lightwork.directory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightwork.directory.adapter.DepartmentTreeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 选择部门
 */
public class DirectoryDepartmentActivity extends WqBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, Observer {
	
	private ImageView leftButton;
	
	private TextView centerTitle;
	
	private TextView rightButton;
	
	DepartmentTreeAdapter adapter;
	ListView listView;
	List<OrgNode> shareList;
	private Handler handler;
	
	/**
	 * The handler is bound to this activity and must be created before initViews, which hands it
	 * to the loader thread; if it were null, sendResult would quietly send nothing.
	 */
	private void initHandler() {
		handler = new DepartmentHandler(this);
	}

	private void initViews() {
		leftButton = (ImageView) this.findViewById(R.id.directory_topbar_iv_left);
		leftButton.setOnClickListener(this);
		
		centerTitle = (TextView) this.findViewById(R.id.directory_topbar_tv_center);
		rightButton = (TextView) this.findViewById(R.id.directory_topbar_tv_right);
		// The right-hand button takes no space on this screen.
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);
		
		centerTitle.setText(getResources().getString(R.string.share_str_customrshare_selectbydept));
		
		listView = (ListView) this.findViewById(R.id.directory_directoryselectbudepartment_lv);
		listView.setOnItemClickListener(this);
		
		// Loading runs on a separate thread, and the progress dialog is shown right after it
		// starts.
		new LoadDepartmentsThread(handler).start();
		this.showProgressDialog("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//头部左按钮
		case R.id.directory_topbar_iv_left:
			DirectoryDepartmentActivity.this.back();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.directory_layout_directoryselectbydepartment);
		
		initHandler();
		initViews();
		// Registration happens only after the views and the loader are set up.
		EventCenter.getInstance().addObserver(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the clicked row position straight to the tree adapter.
		adapter.onItemClick(position);
	}
	
	class LoadDepartmentsThread extends Thread {
		private Handler handler;

		public LoadDepartmentsThread(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Encodes the outcome only in what: 1 for success, 0 for failure, with no payload
		 * attached.
		 */
		private void sendResult(boolean result) {
			Message msg = new Message();
			if (result) {
				msg.what = 1;

			} else {
				msg.what = 0;
			}
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}

		@Override
		public void run() {
			// 组织架构列表
			shareList = loadDepartments(null);
			// shareList is written from this worker thread before the handler is notified.
			if (shareList != null) {
				sendResult(true);
			} else {
				sendResult(false);
			}
		}
	}

	/**
	 * With a null parent, only SELF-scope departments are listed, queried against a placeholder
	 * root. With a parent, the ALL-scope departments of that parent come first, followed by the
	 * SELF-scope ones, so a department returned by both calls appears twice. Every returned node
	 * is marked as a department and gets the argument as its parent, which is null at the top
	 * level.
	 */
	private List<OrgNode> loadDepartments(OrgNode parent) {
		OrgNode root = new OrgNode();
		root.id = "-1"; // -1为没有值
		// 获得 部门个人列表
		List<OrgNode> list = new ArrayList<OrgNode>();
		if (parent != null) {
			// 所有权限的部门
			list.addAll(OfflineDataStore.getInstance(this).listDepts(
					parent, SyncScope.ALL, false));
		}
		// 只加载自己级部门
		List<OrgNode> depList = OfflineDataStore
				.getInstance(this).listDepts(
						parent != null ? parent : root, SyncScope.SELF);
		list.addAll(depList);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isDepartment = true;// 表示为部门
			list.get(i).parent = parent;
		}
		return list;
	}
	
}
