/*
 * Shows a department picker that allows only one selection, configured by a SelectOptionsExtra
 * read from the "param" extra. onCreate builds the handler, calls loadDepartments(null) once
 * directly, and then runs initViews. initViews hides the confirm button and starts a
 * LoadDepartmentsThread that stores the top-level departments in dataList and posts what 1 or 0.
 * Row clicks are forwarded to the adapter attached to the list.
 */
package com.wellavan.lightwork.directory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightwork.directory.adapter.SingleSelectDepartmentTreeAdapter;
import com.wellavan.lightwork.directory.adapter.SelectOptionsExtra;

import java.util.ArrayList;
import java.util.List;

public class DirectoryDepartmentSelectSingleModeActivity extends WqBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView leftButton;

	private TextView centerTitle;

	public TextView rightButton;

	SingleSelectDepartmentTreeAdapter adapter;
	public ListView listView;
	private Handler handler;
	List<OrgNode> dataList;
	/**
	 * Public and non-null after onCreate. It supplies the title, the indent, and the scope used in
	 * queries.
	 */
	public SelectOptionsExtra config;
	Context context;
	private RelativeLayout rootLayout;

	private void initHandler() {
		// Must run before initViews, which passes the handler to the loader thread.
		handler = new DepartmentSingleSelectHandler(this);
	}

	private void initViews() {
		leftButton = (ImageView) this.findViewById(R.id.directory_topbar_iv_left);
		leftButton.setOnClickListener(this);

		centerTitle = (TextView) this.findViewById(R.id.directory_topbar_tv_center);
		rightButton = (TextView) this.findViewById(R.id.directory_topbar_tv_right);
		// A single choice needs no confirm button.
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);

		// A non-empty config.name overrides the default title.
		centerTitle.setText(TextUtils.isEmpty(config.name) ? getResources()
				.getString(R.string.share_str_customrshare_selectbydept) : config.name);

		listView = (ListView) this.findViewById(R.id.directory_directoryselectbydepartmentselectsinglemode_lv);
		listView.setOnItemClickListener(this);
		rootLayout = (RelativeLayout) this.findViewById(R.id.root);
		// onlyOwn indents the root by 35dp. The cast requires FrameLayout.LayoutParams on the
		// root.
		if (config.onlyOwn) {
			((FrameLayout.LayoutParams) rootLayout.getLayoutParams())
					.setMargins(StringUtils.dip2px(this, 35.0F), 0, 0, 0);

		}
		new LoadDepartmentsThread(handler).start();
		this.showProgressDialog("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.directory_topbar_iv_left:
			DirectoryDepartmentSelectSingleModeActivity.this.back();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		context = this;
		setContentView(R.layout.directory_layout_directoryselectbydepartmentselectsinglemode);
		if (getIntent().hasExtra("param")) {
			config = (SelectOptionsExtra) this.getIntent().getSerializableExtra("param");
		} else {
			config = new SelectOptionsExtra();
		}
		// Covers a "param" extra that is present but holds null.
		if (config == null) {
			config = new SelectOptionsExtra();
		}

		initHandler();

		loadDepartments(null);
		initViews();
	}

	class LoadDepartmentsThread extends Thread {
		private Handler handler;

		public LoadDepartmentsThread(Handler handler) {
			this.handler = handler;
		}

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
			dataList = loadDepartments(null);
			if (dataList != null) {
				sendResult(true);
			} else {
				sendResult(false);
			}
		}
	}

	/**
	 * With a parent, the departments of that parent are listed using config.scope and checkable.
	 * Then a second query runs against the parent, or against a placeholder root when there is
	 * none, using config.scope if checkable and SELF otherwise. Nodes found by both queries appear
	 * twice. Each node is marked as a department and given the argument as its parent.
	 */
	protected List<OrgNode> loadDepartments(OrgNode parent) {
		OrgNode root = new OrgNode();
		root.id = "-1"; // -1为没有值
		// 获得 部门个人列表
		List<OrgNode> list = new ArrayList<OrgNode>();
		if (parent != null) {
			// 所有权限的部门
			list.addAll(OfflineDataStore.getInstance(this).listDepts(parent,
					config.scope, config.checkable));
		}
		// 只加载自己级部门
		List<OrgNode> depList = OfflineDataStore.getInstance(this).listDepts(
				parent != null ? parent : root,
				config.checkable ? config.scope : SyncScope.SELF);
		list.addAll(depList);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isDepartment = true;// 表示为部门
			list.get(i).parent = parent;
		}
		return list;
	}

	/**
	 * The adapter is taken from the AdapterView that was clicked, not from the adapter field.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((SingleSelectDepartmentTreeAdapter) parent.getAdapter()).onItemClick(position);
	}

}
