/*
 * Shows the members of one group, taken from the local group database minus the signed-in user, as
 * a searchable list, and lets the user pick several of them to return to the calling screen.
 * onCreate runs initData, which builds allContacts, the list adapter and an empty
 * selectedContacts, then initViews and bindListeners. Typing in the search header calls
 * filterContacts, which matches against allContacts and re-flags each entry through
 * markSelectedState so ticks survive a new query. onItemClick keeps each entry's selected flag and
 * selectedContacts in step, and confirming returns selectedContacts under the "selectempInfos"
 * extra with RESULT_OK.
 */
package com.wellavan.lightapp.im.contactlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.base.db.im.RongYunGroupMember;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.contactlist.adapter.GroupPickContactListAdapter;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.share.view.HorizontalListView;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightwork.directory.adapter.SelectedMemberAdapter;
import com.welmerex.gaea.client.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class DeleteContactsActivity extends WqBaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView contactListView;
	GroupPickContactListAdapter contactAdapter;
	private ImageView backButton;
	private TextView confirmButton;
	private ArrayList<EmployeeInfo> allContacts;// 所有的数据
	private TextView titleTextView;
	private NoNetView noNetView;
	EditText searchEditText;
	private ImageButton clearSearchButton;
	//多选
	ArrayList<EmployeeInfo> selectedContacts; //已选择
	LinearLayout selectedLayout; //已选择的容器
	HorizontalListView selectedListView;//已选择的列表
	Button confirmSelectButton;//已选择的确定按钮
	SelectedMemberAdapter selectedAdapter; //已选择的适配器
	
	private String groupId;

	/**
	 * 根据搜索结果标记已经选中的记录
	 * @param serachreserverdatas 搜索结果
	 */
	private ArrayList<EmployeeInfo> markSelectedState(ArrayList<EmployeeInfo> serachreserverdatas) {
		// Rewrites the selected flag of each entry in place and returns the same list. An entry
		// becomes "1" when its non-null id equals the id of some pick, otherwise "0"; with picks
		// {7, 9}, entries 7, 8, 9 end as "1", "0", "1". The entries are the same objects held in
		// allContacts, so their flags change there too.
		if (selectedContacts != null && selectedContacts.size() > 0) {

			// 循环现有的列表，并记录是否选择的状态
			for (int i = 0; i < serachreserverdatas.size(); i++) {
				for (int j = 0; j < selectedContacts.size(); j++) {
					if (serachreserverdatas.get(i).id != null
							&& serachreserverdatas.get(i).id
									.equals(selectedContacts.get(j).id)) {
						// The break keeps the "1"; without it a later non-matching pick would
						// reset the flag to "0".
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
		return serachreserverdatas;
	}

	private void initData() {
		//1.取传参
		groupId = getIntent().getStringExtra("groupId");
		
		//2.有效性判断
		List<RongYunGroupMember> members = RongYunGroupDbManager.getInstance().getMembers(groupId);
		// A null groupId or a null member list goes back. back() does not stop the method, so the
		// caller checks selectedContacts before continuing into initViews.
		if(groupId==null||members==null){
			//直接返回上一页
			back();
		}else{
			//3.初始化数据
			allContacts = new ArrayList<EmployeeInfo>();
			//列表初始化
			for(int i = 0;i<members.size();i++){
				// The member whose id equals the signed-in user's id is skipped; each other member
				// is looked up in the offline employee store by id.
				String memberId = members.get(i).getUserId();
				//判断本人的id过滤
				if(!memberId.equals(LoginConfig.getInstance().getPersonUserId(mContext))){
					EmployeeInfo em = OfflineDataStore.getInstance(mContext).getEmployee(memberId);
					allContacts.add(em);
				}
			}
			// The adapter is built here because initViews attaches it to the list view.
			contactAdapter = new GroupPickContactListAdapter(this, allContacts);
			selectedContacts = new ArrayList<EmployeeInfo>();
		}
	}

	/**
	 * 根据姓名或者是拼音首字符过滤字段
	 */
	private void filterContacts(String queryKey) {
		// An empty key shows all of allContacts. Otherwise an entry is kept when its lowercased
		// name contains the key, or its spell or the second space-separated token of spell starts
		// with the key. For example, key "zh" keeps a name "Zhang" or a spell starting "zh".
		// Matches go to the adapter as a new list.
		ArrayList<EmployeeInfo> res = new ArrayList<EmployeeInfo>();
		if (TextUtils.isEmpty(queryKey)) {

			// 恢复
			res.clear();

			// 根据多选结果，标识选择、未选择状态
			res.addAll(markSelectedState(allContacts));
			contactListView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			contactAdapter.setContacts(res);
			contactAdapter.notifyDataSetChanged();
		} else {
			res.clear();
			// 忽略大小写
			for (EmployeeInfo employee : allContacts) {
				String name = employee.name;
				String empid = employee.spell;
				String pinyin = "";
				// spell is split on single spaces. With no space, pinyin stays empty, and an empty
				// pinyin never starts with the non-empty key of this branch.
				if (empid.split(" ").length > 1) {
					pinyin = empid.split(" ")[1];
				}
				// The key and name are lowercased but spell is not, so a spell match is
				// case-sensitive against the lowercased key.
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
				noNetView.setVisibility(View.GONE);
				contactAdapter.setContacts(data);
				contactAdapter.notifyDataSetChanged();
			} else {
				// With no match the list stays visible, so the search header inside it stays on
				// screen, and the no-data view set up by showNoData is shown as well.
				contactListView.setVisibility(View.VISIBLE);
				noNetView.setVisibility(View.VISIBLE);
				contactAdapter.setContacts(data);
				contactAdapter.notifyDataSetChanged();

			}
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		contactListView.setOnItemClickListener(this);
		clearSearchButton.setOnClickListener(this);
		searchEditText.addTextChangedListener(this);
		// The top-bar confirm button stays hidden; selections are confirmed through
		// confirmSelectButton.
		confirmButton.setVisibility(View.GONE);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.im_topbar_iv_left);
		titleTextView = (TextView) findViewById(R.id.im_topbar_tv_center);
		// The search bar is inflated on its own and added as a list header. It scrolls with the
		// rows and shifts every row position by the header count.
		View searchBar = LayoutInflater.from(mContext).inflate(
				R.layout.im_search_bar, null);
		searchEditText = (EditText) searchBar.findViewById(R.id.query);
		clearSearchButton = (ImageButton) searchBar
				.findViewById(R.id.search_clear);
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		noNetView.showNoData();
		titleTextView.setText(getString(R.string.delete_contacts_title));
		contactListView = (ListView) findViewById(R.id.at_lv);
		contactListView.addHeaderView(searchBar);
		contactListView.setAdapter(contactAdapter);
		confirmButton = (TextView) findViewById(R.id.im_topbar_tv_right);
		confirmButton.setText(getString(R.string.confirm));
		confirmButton.setVisibility(View.GONE);
	
		
		selectedLayout = (LinearLayout) findViewById(R.id.im_contactlist_grouppickcontactslist_ll_select);
		selectedListView = (HorizontalListView) findViewById(R.id.im_contactlist_grouppickcontactslist_lv_select);
		confirmSelectButton = (Button) findViewById(R.id.im_contactlist_grouppickcontactslist_btn_select);
		// selectedContacts is still empty here, so the label starts as the OK text followed by
		// "(0)".
		confirmSelectButton.setText(getString(R.string.ok) + "(" + selectedContacts.size() + ")");
		confirmSelectButton.setOnClickListener(this);
	
		selectedAdapter = new SelectedMemberAdapter(this, selectedContacts);
		selectedListView.setAdapter(selectedAdapter);
		// Focus, scroll and selected-strip taps are handled by separate listener classes that
		// receive this activity.
		searchEditText.setOnFocusChangeListener(new DeleteContactsFocusListener(this));
		contactListView.setOnScrollListener(new DeleteContactsScrollListener(this));
		selectedListView.setOnItemClickListener(new DeleteContactsItemClickListener(this));
	}


	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_clear:
			// Setting empty text fires onTextChanged, which restores the full list and hides the
			// clear button. The layout rules then drop left alignment and center the field in its
			// parent.
			searchEditText.setText("");
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchEditText.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);  
			searchEditText.setLayoutParams(lp);
			break;
	
		case R.id.im_topbar_iv_left:
			back();
			break;
		case R.id.im_topbar_tv_right:
			// Both confirm paths do nothing while nothing is picked, so these paths only return a
			// non-empty selection.
			if (selectedContacts != null && selectedContacts.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("selectempInfos", selectedContacts);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.im_contactlist_grouppickcontactslist_btn_select:
			if (selectedContacts != null && selectedContacts.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("selectempInfos", selectedContacts);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(DeleteContactsActivity.this);
		setContentView(R.layout.im_contactlist_layout_atactivity);
		initData();
		// initViews reads selectedContacts.size(), so setup must stop when initData left the list
		// null.
		if (selectedContacts == null) {
			return;
		}
		initViews();
		bindListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Converts a list position to an adapter index by subtracting the search header. A tap on
		// the header itself gives -1 and is ignored.
		final int position = pos-contactListView.getHeaderViewsCount();
		if (position < 0) {
			return;
		}
		EmployeeInfo employee = new EmployeeInfo();
		ArrayList<EmployeeInfo> mContacts = contactAdapter.getContacts();
		employee = mContacts.get(position);
		// Only entries whose selectable flag is "1" toggle. markSelectedState here never sets that
		// flag, so its value is whatever the entry already carries.
		if(employee.selectable!= null && "1".equals(employee.selectable)){
			if (employee.selected != null && !"0".equals(employee.selected)) {
				// 如果是已经选择的，去除这个状态，并刷新列表、已选择界面的列表；
				employee.selected = "0";
				mContacts.set(position, employee);
				contactAdapter.notifyDataSetChanged();
	
				// Entries in selectedContacts whose id equals the tapped one are removed. The
				// strip then scrolls to its last item, or to position 0 when it is empty.
				for (int i = 0; i < selectedContacts.size(); i++) {
					if (selectedContacts.get(i).id.equals(employee.id)) {
						selectedContacts.remove(i);
					}
				}
	
				selectedAdapter.notifyDataSetChanged();
				selectedListView.setSelection(Math.max(selectedContacts.size() - 1, 0));
	
				if (selectedContacts.size() > 0) {
					selectedLayout.setVisibility(View.VISIBLE);
					confirmSelectButton.setText(getString(R.string.ok) + "("
							+ selectedContacts.size() + ")");
				} else {
					selectedLayout.setVisibility(View.GONE);
				}
	
			} else {
	
				// 如果不是已经选择的，标识这个记录是已经选择的，并刷新列表、已选择界面的列表；
				employee.selected = "1";
				mContacts.set(position, employee);
				contactAdapter.notifyDataSetChanged();
	
				// New picks go to the front of the strip: picking A then B gives [B, A] and a
				// label ending "(2)".
				selectedContacts.add(0, employee);
				selectedAdapter.notifyDataSetChanged();
	
				if (selectedContacts.size() > 0) {
					selectedLayout.setVisibility(View.VISIBLE);
					confirmSelectButton.setText(getString(R.string.ok) + "("
							+ selectedContacts.size() + ")");
				} else {
					selectedLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		filterContacts(s.toString().toLowerCase());
		// INVISIBLE rather than GONE keeps the button's space in the layout while the field is
		// empty.
		if (s.length() > 0) {
			clearSearchButton.setVisibility(View.VISIBLE);
		} else {
			clearSearchButton.setVisibility(View.INVISIBLE);
		}
	}
}
