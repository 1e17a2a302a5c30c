/*
 * Lets the user pick employees from the offline employee store, either to start a new chat or to
 * add people to an existing group, and then acts on the pick. onCreate creates the shared lists
 * and reads the intent: a missing groupId means a new group, and otherwise the group's current
 * member ids become existingMembers. It then builds the views and starts CustomerLoader with
 * loadCallback. Rows are flagged by markSelectedState, with existing members marked unselectable,
 * and sorted by pinyin; search text goes through filterContacts. On confirm, one pick in a new
 * group opens a private chat, other counts send a create-group request whose reply goes to
 * handler, and for an existing group the new member ids, names and a JSON list are returned as the
 * result.
 */
package com.wellavan.lightapp.im.contactlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.base.db.im.RongYunGroupMember;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.im.activity.GroupsActivity;
import com.wellavan.lightapp.im.net.ChatRequestTask;
import com.wellavan.lightapp.im.net.request.CreateGroupRequest;
import com.wellavan.lightapp.im.contactlist.adapter.GroupPickContactIndexAdapter;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerLoader.LoadCallback;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.share.model.PinyinComparator;
import com.wellavan.lightapp.kehu.share.view.HorizontalListView;
import com.wellavan.lightapp.kehu.share.view.SideBar;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightwork.directory.adapter.SelectedMemberAdapter;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupPickContactsListActivity extends WqBaseActivity implements View.OnClickListener {
	CustomListview contactListView;
	private RelativeLayout positionRow, groupRow;
	private ImageView backButton;
	private TextView titleTextView, rightButton, letterHintView;
	private SideBar sideBar;
	private ArrayList<EmployeeInfo> allContacts;
	GroupPickContactIndexAdapter contactAdapter;
	private PinyinComparator pinyinComparator;
	EditText searchEditText;
	ImageButton clearSearchButton;
	HorizontalListView selectedListView;
	LinearLayout selectedLayout;
	Button confirmButton;
	String groupName;
	SelectedMemberAdapter selectedAdapter;
	ArrayList<EmployeeInfo> selectedContacts;
	/**
	 * True only when the intent had no groupId; it decides what the confirm button does.
	 */
	protected boolean isCreatingNewGroup;
	private String comeFlag;
	/**
	 * User ids already in the group, empty for a new group. These rows get selectable "0" and are
	 * left out by collectNewMemberIds.
	 */
	private ArrayList<String> existingMembers;
	private String groupId;
	private LinearLayout noDataLayout;
	private RelativeLayout dataLayout;
	private TextView noDataText;
	/**
	 * Comma-joined names of the new members, filled by collectNewMemberIds and read only after it
	 * runs.
	 */
	private String groupMembersName = "";
	private NoNetView noNetView;
	/**
	 * JSON array text of {userid, name} objects for the new members, filled by
	 * collectNewMemberIds.
	 */
	String groupUserExtra = "";
	private void initCallback(){
		// Must run before CustomerLoader.load in onCreate, which is handed loadCallback.
		loadCallback = new GroupPickLoadListener(this);
	}
	
	/**
	 * Sets two flags in place on each entry and returns the same list. selected is "1" when the id
	 * matches a pick, and selectable is "0" when the id is in existingMembers, else "1". With
	 * existing member 5 and pick 7, entries 5, 6, 7 end as selectable 0/1/1 and selected 0/0/1.
	 */
	private ArrayList<EmployeeInfo> markSelectedState(
			ArrayList<EmployeeInfo> serachreserverdatas) {

		// 标记已选择的人员
		if (selectedContacts != null && selectedContacts.size() > 0) {

			// 循环现有的列表，并记录是否选择的状态
			for (int i = 0; i < serachreserverdatas.size(); i++) {
				for (int j = 0; j < selectedContacts.size(); j++) {
					if (serachreserverdatas.get(i).id != null
							&& serachreserverdatas.get(i).id
									.equals(selectedContacts.get(j).id)) {
						serachreserverdatas.get(i).selected = "1";
						break;
					} else {
						serachreserverdatas.get(i).selected = "0";
					}
				}
			}
		} else {

			// 如果没有选择列表，则对状态位全部赋值
			for (int i = 0; i < serachreserverdatas.size(); i++) {
				serachreserverdatas.get(i).selected = "0";
			}
		}

		// 标记必不可选的人员
		if (existingMembers != null && existingMembers.size() > 0) {

			// 循环现有的列表，并记录是否可选的状态
			for (int i = 0; i < serachreserverdatas.size(); i++) {
				for (int j = 0; j < existingMembers.size(); j++) {
					if (serachreserverdatas.get(i).id != null
							&& serachreserverdatas.get(i).id
									.equals(existingMembers.get(j))) {
						serachreserverdatas.get(i).selectable = "0";
						// Stopping at the first match keeps "0"; a later non-matching id would
						// otherwise reset it to "1".
						break;
					} else {
						serachreserverdatas.get(i).selectable = "1";
					}
				}
			}
		} else {

			// 如果没有已有成员列表，则对状态位全部赋值
			for (int i = 0; i < serachreserverdatas.size(); i++) {
				serachreserverdatas.get(i).selectable = "1";
			}
		}

		return serachreserverdatas;
	}

	/**
	 * 根据姓名或者是拼音首字符过滤字段
	 */
	void filterContacts(String queryKey) {
		// Each call reads a fresh employee list from the offline store instead of using
		// allContacts, so the flags are re-applied to the store's entries every time. An empty key
		// shows all of them, sorted by pinyin.
		ArrayList<EmployeeInfo> res = new ArrayList<EmployeeInfo>();
		if (TextUtils.isEmpty(queryKey)) {

			// 恢复
			res.clear();
			res.addAll(markSelectedState(OfflineDataStore.getInstance(this)
					.getEmployees(SyncScope.ALL, false)));
			contactListView.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
			Collections.sort(res, pinyinComparator);
			contactAdapter.setContacts(res);
			contactAdapter.notifyDataSetChanged();
		} else {
			res.clear();
			// 忽略大小写
			for (EmployeeInfo employee : OfflineDataStore.getInstance(this).getEmployees(
					SyncScope.ALL, false)) {
				String name = employee.name;
				String empid = employee.spell;
				String pinyin = "";
				if (empid.split(" ").length > 1) {
					// As in the name test, the key is lowercased; spell's second space-separated
					// token is tried as a prefix only when spell contains a space.
					pinyin = empid.split(" ")[1];
				}
				// The query and name are lowercased but spell is not, so a spell match is
				// case-sensitive. spell's second space-separated token is also tried as a prefix.
				if (name.toLowerCase().indexOf(queryKey.toString().toLowerCase()) != -1
						|| empid.startsWith(queryKey.toString().toLowerCase())
						|| pinyin.startsWith(queryKey.toString()
								.toLowerCase())) {
					res.add(employee);
				}
			}

			// 根据多选结果，标识选择、未选择状态
			ArrayList<EmployeeInfo> data = markSelectedState(res);
			if (data.size() > 0) {
				contactListView.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.GONE);
				Collections.sort(data, pinyinComparator);
				contactAdapter.setContacts(data);
				contactAdapter.notifyDataSetChanged();
			} else {
				// No match keeps the list, and the search header inside it, visible and shows
				// noDataText. The empty list still goes to the adapter, so old rows disappear.
				contactListView.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.VISIBLE);
				contactAdapter.setContacts(data);
				contactAdapter.notifyDataSetChanged();

			}
		}
	}

	private void readIntent() {
		Intent intent = getIntent();
		comeFlag = intent.getStringExtra("comeFlag");
		groupId = intent.getStringExtra("groupId");
		existingMembers = new ArrayList<String>();
		// With no groupId, existingMembers stays empty, so markSelectedState marks every row
		// selectable.
		if (groupId == null) {
			isCreatingNewGroup = true;
		} else {
			List<RongYunGroupMember> members = RongYunGroupDbManager.getInstance().getMembers(
					groupId);
			// A group with no local member list is treated like one with no members.
			if (members != null) {
				for (RongYunGroupMember member : members) {
					existingMembers.add(member.getUserId());
				}
			}
		}
	}

	private void initViews() {
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		noNetView.showNoData();
		backButton = (ImageView) findViewById(R.id.im_topbar_iv_left);
		backButton.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.im_topbar_tv_center);
		letterHintView = (TextView) findViewById(R.id.im_contactlist_grouppickcontactslist_dialog);
		titleTextView.setText(getResources().getString(
				R.string.share_str_customrshare_choose));
		rightButton = (TextView) findViewById(R.id.im_topbar_tv_right);
		rightButton.setVisibility(View.GONE);
		noDataLayout = (LinearLayout) findViewById(R.id.im_contactlist_grouppickcontactslist_ll_nodata);
		dataLayout = (RelativeLayout) findViewById(R.id.im_contactlist_grouppickcontactslist_rl_havedata);
		contactListView = (CustomListview) findViewById(R.id.im_contactlist_grouppickcontactslist_lv);
		noDataText = (TextView) findViewById(R.id.im_contactlist_grouppickcontactslist_tv_nodata);
		selectedListView = (HorizontalListView) findViewById(R.id.im_contactlist_grouppickcontactslist_lv_select);
		selectedLayout = (LinearLayout) findViewById(R.id.im_contactlist_grouppickcontactslist_ll_select);
		confirmButton = (Button) findViewById(R.id.im_contactlist_grouppickcontactslist_btn_select);
		if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
			confirmButton.setTextSize(12);
		}
		// selectedContacts must already exist; onCreate creates it before initViews.
		confirmButton.setText(getString(R.string.ok) + "("
				+ selectedContacts.size() + ")");
		confirmButton.setOnClickListener(this);
		sideBar = (SideBar) findViewById(R.id.im_contactlist_grouppickcontactslist_sidebar);

		sideBar.setTextView(letterHintView);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new GroupPickSideBarListener(
				this));
		View headerLayout = LayoutInflater.from(this).inflate(
				R.layout.im_contactlist_layout_grouppickcontactslist_head,
				null);
		positionRow = (RelativeLayout) headerLayout
				.findViewById(R.id.im_contactlist_grouppickcontactslist_rl_position);
		positionRow.setOnClickListener(this);
		groupRow = (RelativeLayout) headerLayout
				.findViewById(R.id.im_contactlist_grouppickcontactslist_rl_group);
		groupRow.setOnClickListener(this);
		// The group row and the full-width divider show only when comeFlag is "newgroup".
		// Otherwise the half divider is shown and the group row keeps its layout visibility.
		if (comeFlag != null && comeFlag.equals("newgroup")) {
			groupRow.setVisibility(View.VISIBLE);
			headerLayout.findViewById(R.id.iclgh_depart_line_all).setVisibility(
					View.VISIBLE);
			headerLayout.findViewById(R.id.iclgh_depart_line_half).setVisibility(
					View.GONE);
		} else {
			headerLayout.findViewById(R.id.iclgh_depart_line_all).setVisibility(
					View.GONE);
			headerLayout.findViewById(R.id.iclgh_depart_line_half).setVisibility(
					View.VISIBLE);
		}
		clearSearchButton = (ImageButton) headerLayout
				.findViewById(R.id.search_clear);
		clearSearchButton.setOnClickListener(this);
		searchEditText = (EditText) headerLayout.findViewById(R.id.query);
		searchEditText
				.addTextChangedListener(new GroupPickSearchWatcher(this));
		searchEditText.setHint(getString(R.string.im_query_by_name_or_first_letter)); 

		// The adapter starts on the allContacts list. loadContacts refills that list in place and
		// then re-applies the search text, which hands the adapter the matching list.
		contactAdapter = new GroupPickContactIndexAdapter(this, allContacts);
		// The header is added before setAdapter. On older platform versions, adding a header after
		// the adapter is set throws.
		contactListView.addHeaderView(headerLayout);
		contactListView.setAdapter(contactAdapter);
		contactListView.enableRefresh();
		selectedAdapter = new SelectedMemberAdapter(this, selectedContacts);
		selectedListView.setAdapter(selectedAdapter);
		

		contactListView.setonRefreshListener(new GroupPickRefreshListener(this));

		contactListView.setOnItemClickListener(new GroupPickItemClickListener(this));
		selectedListView
				.setOnItemClickListener(new GroupPickSelectedClickListener(this));
	}

	/**
	 * Refills the shared list in place, then flags, sorts, re-applies the search text and toggles
	 * the empty-state layout. Its callers are outside this file's methods.
	 */
	final void loadContacts() {

		allContacts.clear();
		allContacts.addAll(markSelectedState(OfflineDataStore.getInstance(this).getEmployees(
				SyncScope.ALL, false)));
		Collections.sort(allContacts, pinyinComparator);
		// The adapter ends up with filterContacts' own list, built from a fresh store read.
		// allContacts only decides which of the two layouts below is shown.
		filterContacts(searchEditText.getText().toString());
		if (allContacts.size() > 0) {
			noDataLayout.setVisibility(View.GONE);
			dataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
		}
	}
	
	private void createGroup(String groupName) {
		// Shows progress, builds the member ids, adds the creator, and starts a ChatRequestTask
		// whose reply goes to handler.
		showProgressDialog(getString(R.string.creating_group));
		
		// collectNewMemberIds must run first because it fills groupMembersName, which the invite
		// text on the next line reads.
		String groupMembers = collectNewMemberIds();
		// The invite text joins, without separators, the user's name, the invite string, the new
		// members' names, the joined string and the group name.
		String extra = LoginConfig.getInstance().getPersonName(mContext)+getString(R.string.invite)+groupMembersName+getString(R.string.joined)+groupName;
		// Appends the creator when the creator is absent. Whole comma-separated ids are compared.
		if (!("," + groupMembers + ",").contains("," + LoginConfig.getInstance().getPersonUserId(mContext) + ",")) {
			// For example, "u1,u3" with creator u9 becomes "u1,u3,u9".
			groupMembers = groupMembers +","+ LoginConfig.getInstance().getPersonUserId(mContext);
		}
		CreateGroupRequest request = new CreateGroupRequest(auth_code,groupName,groupMembers);
		request.extra = extra;
		this.groupName = groupName;
		new ChatRequestTask(handler,request).start();
	}	
	private String collectNewMemberIds() {
		// Walks selectedContacts in order and keeps only users not in existingMembers. For picks
		// u1 "A", u2 "B", u3 "C" with u2 already a member, it returns "u1,u3", sets
		// groupMembersName to "A,C" and groupUserExtra to
		// [{"userid":"u1","name":"A"},{"userid":"u3","name":"C"}]. With no new users it returns an
		// empty string. If building the JSON throws, both fields keep their previous values and
		// the ids gathered so far are returned.
		StringBuilder newUserIds = new StringBuilder();
		StringBuilder gmName = new StringBuilder();
		try {
			JSONArray arr = new JSONArray();
			for (int i = 0, len = selectedContacts.size(); i < len; i++) {
				String userId = selectedContacts.get(i).id;
				String userName = selectedContacts.get(i).name;

				if (!existingMembers.contains(userId)) {
					newUserIds.append(userId).append(",");
					gmName.append(userName).append(",");
					JSONObject obj = new JSONObject();
					obj.put("userid", userId);
					obj.put("name", userName);
					arr.put(obj);
				}
			}
			// The loop leaves one trailing comma; it is removed, and an empty builder is left as
			// is.
			if (newUserIds.toString().endsWith(",")) {
				newUserIds.deleteCharAt(newUserIds.length() - 1);
			}
			if (gmName.toString().endsWith(",")) {
				gmName.deleteCharAt(gmName.length() - 1);
			}
			groupUserExtra = arr.toString();
			groupMembersName = gmName.toString();
			
		} catch (Exception e) {
			
		}

		return newUserIds.toString();
	}


	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are acted on. Request 0 carries a group name under "edittext" and
		// creates the group; 105, started from the position row, passes its data straight back;
		// 107 and 109 just go back.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				String groupName = data.getStringExtra("edittext");
				createGroup(groupName);
				break;
			case 105:
				setResult(RESULT_OK, data);
				back();
				break;
			case 107:
				back();
				break;
			case 109:
				back();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Passed to each ChatRequestTask in createGroup, so it receives the create-group reply.
	 */
	public Handler handler = new GroupCreateHandler(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_topbar_iv_left:
			back();
			break;
		case R.id.im_contactlist_grouppickcontactslist_btn_select:
			if (isCreatingNewGroup) {
				// A new group with exactly one pick opens a private chat instead of a group. The
				// peer id is tenantId + "_" + userId. The self check compares user ids, not
				// display names.
				if (selectedContacts.size() == 1) {
					String tenement = LoginConfig.getInstance().getPersonTenantId(this);
					String userId = selectedContacts.get(0).id;
					String username = selectedContacts.get(0).name;
					if (LoginConfig.getInstance().getPersonUserId(mContext).equals(userId)) {
						CustomToast.showToast(this, getString(R.string.chat_with_self_error));
					} else {
						RongIM.getInstance().startPrivateChat(mContext, tenement + "_" + userId, username);
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
						back();
					}
				} else {
					// Any pick count other than one creates a group with the default name from the
					// group string.
					createGroup(getString(R.string.group));
				}
			} else {
				// collectNewMemberIds runs inside the first putExtra, before the later calls read
				// groupMembersName and groupUserExtra, so the chain order matters.
				Intent intent = new Intent()
						.putExtra("newmembers", collectNewMemberIds())
						.putExtra("groupMembersName", groupMembersName)
						.putExtra("groupUserExtra", groupUserExtra);
				setResult(RESULT_OK, intent);
				back();
			}
			break;
		case R.id.im_contactlist_grouppickcontactslist_rl_position:
			// The department picker gets the existing member ids under "exitingMembers", the
			// new-group flag and groupId; its RESULT_OK comes back as request 105.
			Intent intent = new Intent(this, GroupPickContactsListSelectByDepartmentActivity.class);
			intent.putExtra("exitingMembers", existingMembers);
			intent.putExtra("isCreatingNewGroup", isCreatingNewGroup);
			intent.putExtra("groupId", groupId);
			startActivityForResult(intent, 105);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.im_contactlist_grouppickcontactslist_rl_group:
			startActivityForResult(new Intent(this, GroupsActivity.class), 107);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.search_clear:
			// Clearing the Editable fires the text watcher attached in initViews.
			searchEditText.getText().clear();
			break;
		default:
			break;
		}
	}
	/**
	 * Set by initCallback and passed to CustomerLoader.load in onCreate.
	 */
	LoadCallback loadCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(GroupPickContactsListActivity.this);
		setContentView(R.layout.im_contactlist_layout_grouppickcontactslist);
		// Order matters: the comparator and both lists must exist before initViews builds adapters
		// on them and reads selectedContacts.size(), and readIntent must run before initViews
		// reads comeFlag.
		pinyinComparator = new PinyinComparator();
		allContacts = new ArrayList<EmployeeInfo>();
		selectedContacts = new ArrayList<EmployeeInfo>();
		initCallback();
		readIntent();
		initViews();
		CustomerLoader.load(this, false, false,loadCallback);
		EventCenter.getInstance().addObserver(this);
	}

}
