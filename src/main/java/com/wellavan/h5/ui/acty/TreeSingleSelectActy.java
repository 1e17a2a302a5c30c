/*
 * Shows an organisation tree parsed from the "data" intent extra as a checkable list and returns
 * the chosen nodes. onCreate reads the "param" options and the "showToLevel" extra, builds the
 * views, and fills treeNodes and disabledIds through parseTree. It then posts a message to
 * TreeSingleSelectHandler, which builds the adapter on the main thread. The OK button splits the
 * checked nodes into person and department lists and puts them in the result intent. When a search
 * key is set, the same lists also go out as an EventCenter event. Back and the left button finish
 * the activity without a result.
 */
package com.wellavan.h5.ui.acty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.wellavan.h5.ui.treeselect.TreeSelectAdapter;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.share.model.DepartmentItem;
import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightapp.kehu.share.model.PersonItem;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeSingleSelectActy extends WqBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	TreeSelectAdapter adapter;
	/**
	 * These are the top-level nodes, filled only by the root call of parseTree. The handler passes
	 * this list to the adapter as the tree.
	 */
	List<OrgNode> treeNodes = new ArrayList<>();
	/**
	 * This comes from the "showToLevel" extra and defaults to 0. The handler applies it after its
	 * fixed expandToLevel(1), so this value is the one that takes effect last.
	 */
	int showToLevel = 0;

	/**
	 * These are the ids of nodes whose isCanSelect value is not "1". A node with no isCanSelect
	 * key stays selectable. The handler marks these ids as fixed, and each toggle receives them as
	 * well.
	 */
	List<String> disabledIds = new ArrayList<>(); // 不可选择的节点

	private ImageView leftButton;

	private TextView titleView;
	/**
	 * These are static so the handler and AutoOkListener can reach them through the activity.
	 * onDestroy clears them only while they still belong to this instance.
	 */
	public static TextView okButton;
	public static ListView treeListView;

	private Handler handler;

	protected SelectOptions selectParams;
	protected String dataJson;

	/**
	 * This holds the comma-split departmentId and stays null when that is empty. It sets the count
	 * on the OK label and the initially checked nodes.
	 */
	List<String> selectedIds;

	private void initHandler() {
		handler = new TreeSingleSelectHandler(this);
	}

	private void cancelSelect() {
		finishWithResult(null);
	}

	/**
	 * The result is set only for a non-null intent, so a cancel leaves the caller with the default
	 * result.
	 */
	private void finishWithResult(Intent i) {
		if (i != null)
			setResult(Activity.RESULT_OK, i);
		back();
	}

	/**
	 * Each JSON object becomes a node, and its "list" array is parsed recursively with the new
	 * node as parent. Child calls return their list for setChildren. The root call (root == null)
	 * adds directly to treeNodes and returns null. An item that fails JSON parsing is skipped, and
	 * the rest of the array still goes through.
	 */
	public List<OrgNode> parseTree(OrgNode root, JSONArray array) { // 把JSON转化为Node树
		List<OrgNode> mNodes = null;

		if (root != null) { // 如果有父节点，则说明现在解析的是子节点，不把根节点添加到列表，而添加到其子节点中
			mNodes = new ArrayList<OrgNode>();

			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject mJson = array.getJSONObject(i);
					OrgNode mNode = new OrgNode();

					if (mJson.has("name")) {
						mNode.name = mJson.getString("name");
					}

					if (mJson.has("id")) {
						mNode.id = mJson.getString("id");
					}

					if (mJson.has("isCanSelect")) { // 判断节点是否可以选择
						String flag = "1";

						if (mJson.has("isCanSelect")) {
							flag = mJson.getString("isCanSelect");
						}

						// For example, "isCanSelect":"0" puts the id in disabledIds, while "1"
						// leaves it out.
						if (!"1".equals(flag)) {
							disabledIds.add(mNode.id);
						}
					}

					mNode.parent = root;

					if (mJson.has("list")) {
						mNode.setChildren(parseTree(mNode,
								mJson.getJSONArray("list")));
					}

					mNodes.add(mNode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else { // 若无父节点，则把当前数据直接添加到根节点列表中
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject mJson = array.getJSONObject(i);
					OrgNode mNode = new OrgNode();

					if (mJson.has("name")) {
						mNode.name = mJson.getString("name");
					}

					if (mJson.has("id")) {
						mNode.id = mJson.getString("id");
					}

					if (mJson.has("isCanSelect")) { // 判断节点是否可以选择
						String flag = "1";

						if (mJson.has("isCanSelect")) {
							flag = mJson.getString("isCanSelect");
						}

						if (!"1".equals(flag)) {
							disabledIds.add(mNode.id);
						}
					}

					mNode.parent = root;

					if (mJson.has("list")) {
						mNode.setChildren(parseTree(mNode,
								mJson.getJSONArray("list")));
					}

					if (mNode != null)
						treeNodes.add(mNode);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// This is null for the root call; callers use treeNodes instead.
		return mNodes;
	}

	protected void initViews() {
		leftButton = (ImageView) findViewById(R.id.im_topbar_iv_left);
		leftButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.im_topbar_tv_center);
		okButton = (TextView) findViewById(R.id.im_topbar_tv_right);

		// With departmentId "a,b" the label reads OK(2) in white. With no preselection it reads OK
		// and is drawn grey.
		if (selectedIds == null || selectedIds.size() == 0) {

			okButton.setText(getString(R.string.ok));
			okButton.setTextColor(Color.parseColor("#999999"));
			okButton.setBackgroundResource(R.drawable.daily_btn_no_data);
		} else {
			okButton.setText(getString(R.string.ok) + "(" + selectedIds.size()
					+ ")");
			okButton.setTextColor(Color.WHITE);
			okButton.setBackgroundResource(R.drawable.daily_btn_ok);
		}

		okButton.setOnClickListener(this);

		// 单选时不显示确定按钮
		if (selectParams.maxCount == 1) {
			okButton.setVisibility(View.GONE);
		}

		// The title falls back to the select-by-department string when employeeId is empty.
		titleView.setText(TextUtils.isEmpty(selectParams.employeeId) ? this
				.getResources().getString(R.string.share_str_customrshare_selectbydept)
				: selectParams.employeeId);

		treeListView = (ListView) findViewById(R.id.directoryselectbydepartmentselectmultimode_lv);
		treeListView.setOnItemClickListener(this);

		View rootView = (RelativeLayout) findViewById(R.id.root);
		// With onlyOwn set, the root layout is shifted right by 35dp. This assumes its parent uses
		// FrameLayout params.
		if (selectParams.onlyOwn) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
			lp.setMargins(StringUtils.dpToPx(this, 35.0F), 0, 0, 0);
		}

	}

	@Override
	public void onBackPressed() {
		cancelSelect();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		List<OrgNode> selectedNodes;
		switch (id) {
		case R.id.im_topbar_iv_left:
			cancelSelect();
			break;
		case R.id.im_topbar_tv_right:
			Intent intent = new Intent();
			selectedNodes = ((TreeSelectAdapter) treeListView.getAdapter())
					.getCheckedNodes();
			List<DepartmentItem> deptList = new ArrayList<DepartmentItem>();
			List<PersonItem> personList = new ArrayList<PersonItem>();
			StringBuilder developerIds = new StringBuilder();
			boolean hasPerson = false;
			for (int i = 0; i < selectedNodes.size(); i++) {
				// A node with checked true becomes a PersonItem and adds its id to the comma list.
				// Every other returned node becomes a DepartmentItem.
				if (selectedNodes.get(i).checked) {
					if (hasPerson) {
						developerIds.append(",");
					}
					// For example, checked nodes with ids "7" and "9" give "7,9". The flag only
					// adds a comma before every id after the first.
					developerIds.append(selectedNodes.get(i).id);
					hasPerson = true;

					PersonItem item = new PersonItem();
					item.id = selectedNodes.get(i).id;
					item.departmentId = selectedNodes.get(i).departmentId;
					item.name = selectedNodes.get(i).name;
					personList.add(item);
				} else {
					DepartmentItem item = new DepartmentItem();
					item.id = selectedNodes.get(i).id;
					item.name = selectedNodes.get(i).name;
					deptList.add(item);
				}
			}

			// The same three values go into the result intent here and into the event map below.
			intent.putExtra("exitingMembers", developerIds.toString());
			intent.putExtra("selectDepList", (Serializable) deptList);
			intent.putExtra("selectPersonList", (Serializable) personList);

			// 向指定的事件通知机制发消息
			if(!TextUtils.isEmpty(selectParams.searchKey)) {
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("exitingMembers", developerIds.toString());
				data.put("selectDepList", deptList);
				data.put("selectPersonList", personList);
				ResultEvent resultEvent = new ResultEvent();
				resultEvent.eventName = selectParams.searchKey;
				resultEvent.data = data;

				EventCenter.getInstance().notifyObservers(
						resultEvent);
			}

			finishWithResult(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.directory_layout_directorydepartmentselectmultimodeactivity);

		if (getIntent().hasExtra("param")) {
			selectParams = (SelectOptions) getIntent().getSerializableExtra(
					"param");
		} else {
			selectParams = new SelectOptions();
		}
        // selectAll is set to true for every call. The handler passes it to the adapter
        // constructor.
        selectParams.selectAll = true;
		if (selectParams == null) {
			selectParams = new SelectOptions();
		}

		if (!TextUtils.isEmpty(selectParams.departmentId)) {
			// Arrays.asList gives a fixed-size list backed by the split array.
			selectedIds = Arrays.asList(selectParams.departmentId.split(","));
		}

		showToLevel = getIntent().getIntExtra("showToLevel", 0); // 默认从第0层开始
		// The handler must exist before the message is sent below. Because the message is queued,
		// the adapter is built only after onCreate has parsed the tree.
		initHandler();
		initViews();

		dataJson = getIntent().getStringExtra("data");
		try {
			// Invalid JSON is only logged, which leaves treeNodes empty.
			this.parseTree(null, new JSONArray(dataJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (treeNodes != null) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> list, View v, int position, long id) {
		((TreeSelectAdapter) list.getAdapter()).toggleNode(position,
				disabledIds);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Another picker instance may already have replaced the static views, so only this
		// instance's own views are cleared.
		if (okButton != null && okButton.getContext() == this) {
			okButton = null;
		}
		if (treeListView != null && treeListView.getContext() == this) {
			treeListView = null;
		}
	}

}
