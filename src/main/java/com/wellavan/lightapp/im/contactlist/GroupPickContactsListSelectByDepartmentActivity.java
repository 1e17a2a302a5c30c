/*
 * Lets the user pick people from a department tree, then either opens a one-to-one chat, creates a
 * new group, or returns the picks to the caller. onCreate reads the intent extras and must build
 * the handler before initViews starts FetchContactsThread, which loads the root departments off
 * the main thread and posts the result to that handler. Tapping the right button gathers the
 * checked tree nodes into selectedContacts. buildSelectedMembers then turns those not already in
 * existingMembers into a comma-separated id list, and fills groupMembersName and groupUserExtra,
 * which createGroup and the returned intent read.
 */
package com.wellavan.lightapp.im.contactlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.im.RongYunGroup;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.net.ChatRequestTask;
import com.wellavan.lightapp.im.net.request.CreateGroupRequest;
import com.wellavan.lightapp.im.contactlist.adapter.DepartmentTreeAdapter;
import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightapp.view.CustomToast;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过部门树选择成员类
 *
 */
public class GroupPickContactsListSelectByDepartmentActivity extends
		WqBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView leftIcon;
	private TextView titleView;
	/** 完成按钮 */
	public static TextView rightButton;
	/** 人员列表 */
	public static ListView memberListView;

	/**
	 * Receives FetchContactsThread's result; initHandler must set it before initViews starts the
	 * thread, or the thread gets null and sends nothing.
	 */
	private Handler handler;

	DepartmentTreeAdapter adapter;
	List<OrgNode> allContacts;

	/**
	 * Ids already in the group, taken from the "exitingMembers" extra; buildSelectedMembers skips
	 * these ids.
	 */
	ArrayList<String> existingMembers;
	/**
	 * Set from the "isCreatingNewGroup" extra and stays false when the extra is absent; true makes
	 * the right button open a chat or create a group, while false returns the picks to the caller.
	 */
	protected boolean creatingNewGroup = false;
	private String groupId;
	private RongYunGroup groupInfo;

	/**
	 * This field and groupUserExtra are filled by buildSelectedMembers: the first holds
	 * comma-separated names, the second a JSON array of userid/name objects.
	 */
	private String groupMembersName = "";
	String groupName;
	String groupUserExtra = "";

	public String extraText = "";
	/** 所有选中的联系人 */
	public List<OrgNode> selectedContacts = new ArrayList<OrgNode>();
	public Handler callbackHandler = new GroupCreateByDepartmentHandler(this);

	/**
	 * 获取人员列表
	 * 
	 * @param parentNode 父部门，为null时取根部门
	 * @return 人员列表
	 */
	private List<OrgNode> loadContacts(OrgNode parentNode) {
		// A given parent's children come from two lookups, the ALL-scope department list and the
		// SELF-scope one; the root call, with a null parent, makes only the SELF lookup, on a node
		// whose id is "-1".
		List<OrgNode> result = new ArrayList<OrgNode>();
		OrgNode tempNode = new OrgNode();
		tempNode.id = "-1";
		if (parentNode != null) {
			result.addAll(OfflineDataStore.getInstance(this).listDepts(
					parentNode, SyncScope.ALL, false));
		}
		result.addAll(OfflineDataStore.getInstance(this).listDepts(
				parentNode != null ? parentNode : tempNode, SyncScope.SELF));
		// Every returned node is marked loaded and linked to parentNode, so root nodes get a null
		// parent.
		for (int i = 0; i < result.size(); i++) {
			result.get(i).loaded = true;
			result.get(i).parent = parentNode;
		}
		return result;
	}

	/**
	 * 初始化
	 */
	private void initHandler() {
		handler = new SelectByDepartmentHandler(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		leftIcon = (ImageView) findViewById(R.id.im_topbar_iv_left);
		leftIcon.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.im_topbar_tv_center);
		rightButton = (TextView) findViewById(R.id.im_topbar_tv_right);
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);
		titleView.setText(getResources().getString(
				R.string.share_str_customrshare_selectbydept));

		memberListView = (ListView) findViewById(R.id.im_grouppickcontactslistselectbydepartment_lv);
		memberListView.setOnItemClickListener(this);

		new FetchContactsThread(handler).start();
		showProgressDialog("");

	}

	/**
	 * 提取已选中的联系人名称和Id
	 * 
	 * @return 以逗号分隔的联系人Id
	 */
	private String buildSelectedMembers() {

		StringBuilder memberName = new StringBuilder();
		StringBuilder memberUserID = new StringBuilder();

		try {
			JSONArray selectedMemberArray = new JSONArray();
			int size = selectedContacts.size();
			// Example: ids a, b, c with b in existingMembers give ids "a,c", names in the same
			// order, and a two-object JSON array.
			for (int i = 0; i < size; i++) {
				String userID = selectedContacts.get(i).id;
				String userName = selectedContacts.get(i).name;
				if (!existingMembers.contains(userID)) {
					memberUserID.append(userID);
					memberUserID.append(",");

					memberName.append(userName);
					memberName.append(",");

					JSONObject obj = new JSONObject();
					obj.put("userid", userID);
					obj.put("name", userName);
					selectedMemberArray.put(obj);
				}
			}

			// Each kept entry leaves a trailing comma, which is cut once here; with no entries
			// kept the result is "".
			if (memberUserID.toString().endsWith(",")) {
				memberUserID.deleteCharAt(memberUserID.length() - 1);
			}
			if (memberName.toString().endsWith(",")) {
				memberName.deleteCharAt(memberName.length() - 1);
			}

			// Reached only if nothing threw; on an exception, including one from a null
			// existingMembers, these fields keep their earlier values and the ids appended so far
			// are returned.
			groupUserExtra = selectedMemberArray.toString();
			groupMembersName = memberName.toString();
		} catch (Exception e) {

		}
		return memberUserID.toString();
	}

	/**
	 * 创建群组
	 * 
	 * @param name 群组名
	 */
	public void createGroup(String name) {
		// 创建群
		showProgressDialog(getString(R.string.creating_group));
		// Must come before invite is built, because it sets groupMembersName, which the invite
		// text reads.
		String chatroomId = buildSelectedMembers();
		String invite = LoginConfig.getInstance().getPersonName(mContext)
				+ getString(R.string.invite) + groupMembersName
				+ getString(R.string.joined) + name;

		// The current user is added when the id list does not already include their id.
		if (!Arrays.asList(chatroomId.split(",")).contains(LoginConfig.getInstance().getPersonUserId(
				mContext))) {
			// Example: ids "u1,u2" with current user u9 become "u1,u2,u9"; the list is split on
			// commas, so only whole ids match.
			chatroomId = chatroomId + ","
					+ LoginConfig.getInstance().getPersonUserId(mContext);
		}
		CreateGroupRequest request = new CreateGroupRequest(auth_code, name,
				chatroomId);
		request.inviteMessage = invite;
		this.groupName = name;

		// groupName is stored before the task starts, so it is already set when any result comes
		// back to callbackHandler.
		new ChatRequestTask(callbackHandler, request).start();
	}

	// -------------------------------------- Overrided methods
	// ------------------------------------------//

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only a RESULT_OK from request 106 is passed on to this screen's caller and closes the
		// screen; other results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 106: {
				setResult(resultCode);
				finish();
				break;
			}

			default: {
				break;
			}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_topbar_iv_left: {
			back();
			break;
		}
		case R.id.im_topbar_tv_right: {
			// selectedContacts is cleared, then refilled with only the nodes whose checked flag is
			// set, so repeated taps add no duplicates.
			List<OrgNode> checkedNodes = ((DepartmentTreeAdapter) memberListView
					.getAdapter()).getCheckedNodes();
			selectedContacts.clear();

			 for (int i = 0; i < checkedNodes.size(); i++) {
			 if (checkedNodes.get(i).checked)
			 selectedContacts.add(checkedNodes.get(i));
			 }
			if (creatingNewGroup) {
				// Exactly one pick opens a one-to-one chat; zero picks or several go to
				// createGroup with the default group name.
				if (selectedContacts.size() == 1) {
					String tempTenantId = LoginConfig.getInstance()
							.getPersonTenantId(this);
					String tempUserId = selectedContacts.get(0).id;
					String tempPersonName = selectedContacts.get(0).name;
					// Picking yourself is detected by the tenantId_userId chat id; a toast is shown
					// and the screen stays open.
					if ((tempTenantId + "_" + tempUserId).equals(ExmobiApp.getUsername())) {


						CustomToast.showToast(
								GroupPickContactsListSelectByDepartmentActivity.this,
								getString(R.string.chat_with_self_error));


						break;
					}

					// Chat ids join the tenant and user ids with an underscore: tenant t1 and user
					// 42 give "t1_42".
					RongIM.getInstance().startPrivateChat(
							this.mContext, tempTenantId + "_" + tempUserId,
							tempPersonName);
					// Both picker screens are closed through EventCenter events rather than by
					// finish().
					EventCenter.getInstance().postEvent(
							"close_activity", null,
							GroupPickContactsListActivity.class);
					EventCenter
							.getInstance()
							.postEvent(
									"close_activity",
									null,
									GroupPickContactsListSelectByDepartmentActivity.class);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				} else {
					List<OrgNode> checkedNode = ((DepartmentTreeAdapter) memberListView
							.getAdapter()).getCheckedNodes();
					List<OrgNode> selectedContacts = new ArrayList<OrgNode>();

					for (int j = 0; j < checkedNode.size(); j++) {
						if (checkedNode.get(j).checked)
							selectedContacts.add(checkedNode.get(j));
					}

					// 群组名默认为“群组”
					createGroup(getString(R.string.group));
				}
			} else {
				if (groupInfo != null) {
				}
				// Java evaluates the first putExtra, and so buildSelectedMembers, before the later
				// arguments, so groupMembersName and groupUserExtra already reflect this pick.
				setResult(
						RESULT_OK,
						new Intent()
								.putExtra("newmembers", buildSelectedMembers())
								.putExtra("groupMembersName", groupMembersName)
								.putExtra("groupUserExtra", groupUserExtra));
				finish();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.im_activity_grouppickcontactslistselectbydepartment);

		Intent intent = getIntent();
		// Read under the key "exitingMembers" as spelled; a caller that uses another key leaves
		// this null.
		existingMembers = intent
				.getStringArrayListExtra("exitingMembers");
		creatingNewGroup = intent.getBooleanExtra(
				"isCreatingNewGroup", creatingNewGroup);
		groupId = intent.getStringExtra("groupId");
		// The stored group is looked up by the groupId extra only when adding to an existing
		// group.
		if (!creatingNewGroup) {
			groupInfo = RongYunGroupDbManager.getInstance().getGroup(groupId);
		}

		initHandler();
		initViews();

		EventCenter.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		// Each static view is cleared only while it still belongs to this instance, so a newer
		// instance's views are kept; otherwise the static reference would keep this destroyed
		// activity reachable.
		if (rightButton != null && rightButton.getContext() == this) {
			rightButton = null;
		}
		if (memberListView != null && memberListView.getContext() == this) {
			memberListView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((DepartmentTreeAdapter) parent.getAdapter()).toggleExpand(position);
	}

	// ------------------------------------------- Thread
	// -----------------------------------------------//

	class FetchContactsThread extends Thread {

		private Handler handler;

		public FetchContactsThread(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Posts what = 1 on success and 0 otherwise; nothing is posted when handler is null.
		 */
		private void sendResult(boolean success) {
			Message msg = new Message();
			if (success) {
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
			// Runs off the main thread; loadContacts always returns a list, so even an empty
			// result posts success.
			allContacts = loadContacts(null);
			if (allContacts != null) {
				sendResult(true);
			} else {
				sendResult(false);
			}
		}
	};

}
