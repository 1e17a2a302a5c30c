/*
 * Shows a department picker that can select several entries, driven by a SelectOptions read from
 * the "param" extra. onCreate normalises the options, splits departmentId into selectedIds, builds
 * the handler and views, and starts loading through CustomerLoader with a DepartmentLoadListener.
 * LoadDepartmentsThread fills dataList in one of two ways: from the in-memory tree
 * DeptManagerState.currentDept when searchKey2 is set, or from the offline store otherwise. It
 * then posts what 1 or 0 to the handler. Pressing the right button splits the adapter's selected
 * nodes into department and person items. When searchKey is set, it publishes them through
 * ResultEventCenter under that key, and the screen then goes back.
 */
package com.wellavan.lightwork.directory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.deptmanager.DeptManagerState;
import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.deptmanager.model.TreeNode;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.share.model.DepartmentItem;
import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightapp.kehu.share.model.PersonItem;
import com.wellavan.lightapp.view.event.ResultEventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightwork.directory.adapter.DirectoryAdapter;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DirectoryDepartmentSelectMultiModeActivity extends WqBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Assigned in onCreate; the fallback branches guarantee it is non-null from then on.
	 */
	protected SelectOptions config;
	private ImageView leftButton;
	private TextView centerTitle;
	TextView rightButton;
	ListView listView;
	DirectoryAdapter adapter;
	Handler handler;
	List<OrgNode> dataList;
	/**
	 * Null when departmentId is empty. When non-empty, it makes loadDepartments build the whole
	 * subtree and puts a count on the confirm button.
	 */
	List<String> selectedIds;

	private void initHandler() {
		handler = new DepartmentMultiHandler(this);
	}
	
	/**
	 * Walks the group depth-first and copies each child that is not a leaf into an OrgNode that
	 * carries the id, the remark as its name, and the expanded flag. Children whose leaf flag is
	 * set are skipped. Each copy is appended to its parent only after its own subtree has been
	 * built.
	 */
	private void addChildren(OrgNode parent, DeptGroup group) {
		for (int i = 0; i < group.getChildren().size(); i++) {
			TreeNode node = (TreeNode) group.getChildren().get(i);
			if (!node.leaf) {
				DeptGroup dep = (DeptGroup) node;

				OrgNode n = new OrgNode();
				n.id = dep.id;
				n.name = dep.remark;
				n.parent = parent;
				n.expanded = dep.expanded;

				addChildren(n, dep);

				parent.children.add(n);
			}
		}
	}
	/**
	 * Returns a one-element list that holds a copy of DeptManagerState.currentDept together with
	 * all its non-leaf descendants. The root copy has no parent set.
	 */
	public List<OrgNode> loadRootDepartment() {

		List<OrgNode> list = new ArrayList<OrgNode>();

		DeptGroup root = DeptManagerState.currentDept;
		OrgNode n = new OrgNode();
		n.id = root.id;
		n.name = root.remark;
		n.expanded = root.expanded;

		addChildren(n, root);

		list.add(n);

		return list;

	}
	
	/**
	 * Works like a plain listing, but the parent-scope query is skipped when selectAll or onlyOwn2
	 * is set. The second query uses config.scope when checkable is set and SELF otherwise.
	 */
	public List<OrgNode> loadDepartments(OrgNode parent) {
		OrgNode root = new OrgNode();
		root.id = "-1"; // -1为没有值

		// 数据列表
		List<OrgNode> list = new ArrayList<OrgNode>();
		// 获得 部门个人列表
		if (parent != null && !config.selectAll && !config.onlyOwn2) {
			// 所有权限的部门
			list.addAll(OfflineDataStore.getInstance(this).listDepts(
					parent, config.scope, config.checkable,config.phone));
		}
		// 我的级部门
		List<OrgNode> depList = OfflineDataStore.getInstance(this).listDepts(
				parent != null ? parent : root ,
				config.checkable ? config.scope : SyncScope.SELF);
		list.addAll(depList);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isDepartment = true;// 表示为部门
			list.get(i).parent = parent;

			// When ids are preselected, every node is expanded eagerly, so the recursion goes on
			// until listDepts returns an empty list for each branch. With no preselection,
			// children are left unset and only one level is loaded.
			if (selectedIds != null && selectedIds.size() != 0) {
				// 查看是否存在子树
				List<OrgNode> subList = loadDepartments(list.get(i));
				list.get(i).setChildren(subList);
			}
		}
		return list;
	}
	
	
	protected void initViews() {
		leftButton = (ImageView) this.findViewById(R.id.im_topbar_iv_left);
		leftButton.setOnClickListener(this);
		centerTitle = (TextView) this.findViewById(R.id.im_topbar_tv_center);
		rightButton = (TextView) this.findViewById(R.id.im_topbar_tv_right);
		// For example, departmentId "3,7" gives two ids, so the button reads the ok string
		// followed by "(2)" in white on the active background.
		if (selectedIds != null && selectedIds.size() != 0) {
			rightButton.setText(getString(R.string.ok) + "("
					+ selectedIds.size() + ")");
			rightButton.setTextColor(Color.WHITE);
			rightButton.setBackgroundResource(R.drawable.daily_btn_ok);
		} else {
			rightButton.setText(getString(R.string.ok));
			rightButton.setTextColor(Color.parseColor("#999999"));
			rightButton.setBackgroundResource(R.drawable.daily_btn_no_data);
		}
		rightButton.setOnClickListener(this);
		// A maximum of one selection hides the confirm button.
		if (config.maxCount == 1) {
			rightButton.setVisibility(View.GONE);
		}
		// A non-empty employeeId replaces the default title.
		centerTitle
				.setText(TextUtils.isEmpty(config.employeeId) ? getResources()
						.getString(R.string.share_str_customrshare_selectbydept)
						: config.employeeId);
		listView = (ListView) this.findViewById(R.id.directoryselectbydepartmentselectmultimode_lv);
		listView.setOnItemClickListener(this);
		RelativeLayout root = (RelativeLayout)this.findViewById(R.id.root);
		// onlyOwn indents the root by 35dp. The cast requires the root's layout params to be
		// FrameLayout.LayoutParams.
		if (config.onlyOwn) {
			((FrameLayout.LayoutParams) root.getLayoutParams()).setMargins(StringUtils.dip2px(this,35.0F), 0, 0, 0);
			
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_topbar_iv_left:
			DirectoryDepartmentSelectMultiModeActivity.this.back();
			break;
		case R.id.im_topbar_tv_right:
			// 点击确认
			DirectoryAdapter adapter = (DirectoryAdapter) listView
					.getAdapter();
			if (adapter != null) {
				List<OrgNode> selectedList = adapter.getSelectedItems();
				List<DepartmentItem> depList = new ArrayList<DepartmentItem>();
				List<PersonItem> personList = new ArrayList<PersonItem>();
				// Collects person ids only. hasAdd places a comma between ids but not before the
				// first one, so persons 5 and 9 give "5,9".
				StringBuilder sb = new StringBuilder();
				boolean hasAdd = false;
				for (int i = 0; i < selectedList.size(); i++) {
					if (selectedList.get(i).isPerson) {
						if(hasAdd) {
							sb.append(",");
						}
						sb.append(selectedList.get(i).id);
						hasAdd = true;
						// 选择个人
						PersonItem item = new PersonItem();
						item.id = selectedList.get(i).id;
						item.detail = selectedList.get(i).detail;
						item.name = selectedList.get(i).name;
						personList.add(item);
					} else {
						// 选择的部门
						DepartmentItem item = new DepartmentItem();
						item.id = selectedList.get(i).id;
						item.name = selectedList.get(i).name;
						depList.add(item);
					}
				}
				// Without searchKey, nothing is published and the screen simply closes.
				if (!TextUtils.isEmpty(config.searchKey)) {
					// 点击确定的返回
					HashMap map = new HashMap();
					map.put("exitingMembers",sb.toString());
					// 选择的部门
					map.put("selectDepList", depList);
					// 选择的个人
					map.put("selectPersonList", personList);
					// 事件返回之前的界面
					ResultEvent event = new ResultEvent();
					event.key = config.searchKey;
					event.data = map;// 这里包含部门和个人列表
					ResultEventCenter.getInstance().notifyObservers(event);
				}
				DirectoryDepartmentSelectMultiModeActivity.this.back();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.directory_layout_directorydepartmentselectmultimodeactivity);
		if (getIntent().hasExtra("param")) {
			config = (SelectOptions) this.getIntent().getSerializableExtra("param");
		} else {
			config = new SelectOptions();
		}
		// Covers a "param" extra that is present but holds null.
		if (config == null) {
			config = new SelectOptions();
		}
		// normalize runs on every config, whether it was passed in or defaulted.
		config.normalize();
		if (!TextUtils.isEmpty(config.departmentId)) {
			// Arrays.asList returns a fixed-size list, so selectedIds cannot be added to or
			// removed from.
			selectedIds = Arrays.asList(config.departmentId.split(","));
		}

		initHandler();
		initViews();

		// The department list is loaded through CustomerLoader rather than by starting the thread
		// here.
		CustomerLoader.load(this, false, false, new DepartmentLoadListener(this));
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
			// A non-empty searchKey2 chooses the in-memory tree over the offline store.
			if (!TextUtils.isEmpty(config.searchKey2)) {
				dataList = loadRootDepartment();
			} else {
				dataList = loadDepartments(null);
			}

			if (dataList != null) {
				sendResult(true);
			} else {
				sendResult(false);
			}
		}
	}

	

	/**
	 * A node without children is toggled by clicking its row checkbox, so the change goes through
	 * the checkbox's own click handling. A node with children is toggled by the adapter at that
	 * position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击部门的时候自动选择
		
		if (((OrgNode) adapter.getItem(position)).getChildren() == null
				|| ((OrgNode) adapter.getItem(position)).getChildren().size() == 0) {
			// 切换一下check
			CheckBox v = (CheckBox) view.findViewById(R.id.directoryselectbydepartmentselectmultimode_listview_cb);
			v.performClick();
		} else {
			adapter.toggleItem(position);
		}
	}
	
}
