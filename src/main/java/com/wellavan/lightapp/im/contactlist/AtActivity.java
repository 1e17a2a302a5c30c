/*
 * Lets the user pick a group member to mention in a group chat. onCreate loads the members of the
 * group named by the "groupId" extra into allContacts, builds the list with a search header, then
 * wires the listeners. That order matters because initViews attaches the adapter made in
 * loadGroupMembers, and bindListeners uses the views found in initViews. Typing filters members
 * into filteredContacts. Tapping a row passes the member to RongMentionManager with a
 * tenant-prefixed id and an avatar URI, then leaves the screen.
 */
package com.wellavan.lightapp.im.contactlist;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.im.RongYunGroupDbManager;
import com.wellavan.base.db.im.RongYunGroupMember;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.contactlist.adapter.ContactListAdapter;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.NoNetView;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊@功能
 *
 */
public class AtActivity extends WqBaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener
{
	private TextView titleView;
	private ImageView backIcon;
	private ListView listView;
	EditText searchEdit;
	private ImageButton clearButton;

	private ArrayList<EmployeeInfo> allContacts;

	private ContactListAdapter adapter;

	private String groupId;
	private NoNetView noNetView;
	private ArrayList<EmployeeInfo> filteredContacts = new ArrayList<EmployeeInfo>();

	/**
	 * Skips the logged-in user and any member whose offline employee record has an empty id. With
	 * no "groupId" extra it calls back() and leaves adapter null.
	 */
	private void loadGroupMembers() {
		groupId = getIntent().getStringExtra("groupId");
		if (groupId != null) {
			allContacts = new ArrayList<EmployeeInfo>();
			List<RongYunGroupMember> list = RongYunGroupDbManager.getInstance().getGroupMembers(groupId);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					String userId = list.get(i).getUserId();
					if(!userId.equals(LoginConfig.getInstance().getPersonUserId(mContext))){
						EmployeeInfo empInfo = OfflineDataStore.getInstance(mContext).getEmployeeItem(userId);
						if (!StringUtils.isEmpty(empInfo.id)) {
							allContacts.add(empInfo);
						}
					}
				}
			}
			adapter = new ContactListAdapter(this, allContacts, false);
		} else {
			back();
		}
	}

	private void filterContacts(String charSequence) {
		filteredContacts.clear();
		// Empty text restores the full list and leaves filteredContacts empty, which onItemClick
		// takes to mean allContacts is shown.
		if (TextUtils.isEmpty(charSequence))
		{
			listView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			adapter.setContacts(allContacts);
			adapter.notifyDataSetChanged();
		}
		else
		{
			filteredContacts.clear();
			for (int i = 0; i < allContacts.size(); i++)
			{
				String indexKey2 = "";
				EmployeeInfo info = allContacts.get(i);
				if(info.indexKey.split(" ").length > 1){
					indexKey2 = info.indexKey.split(" ")[1];
				}
				
				// A member matches when the name contains the text, the index key starts with it
				// ignoring case, or the key's second space-separated word starts with it. Example:
				// key "ab cd" with text "cd" matches through the second word.
				if (info.name.contains(charSequence)|| info.indexKey.toLowerCase().startsWith(charSequence.toLowerCase()) || indexKey2.startsWith(charSequence.toString().toLowerCase())) 
				{
					filteredContacts.add(info);
				}					
			}

			if (filteredContacts.size() > 0)
			{
				listView.setVisibility(View.VISIBLE);
				noNetView.setVisibility(View.GONE);
				adapter.setContacts(filteredContacts);
				adapter.notifyDataSetChanged();
			}
			else
			{
				// With no match, only visibility changes and the adapter keeps its previous rows;
				// noNetView was put into its no-data state in initViews.
				listView.setVisibility(View.GONE);
				noNetView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable arg0)
	{

	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	
	private void bindListeners()
	{
		backIcon.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		clearButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
	}
	
	private void initViews()
	{
		backIcon = (ImageView) findViewById(R.id.im_topbar_iv_left);
		titleView = (TextView) findViewById(R.id.im_topbar_tv_center);
		// The search bar is inflated with no parent and added as a list header, so its views are
		// looked up on headView.
		View headView = LayoutInflater.from(mContext).inflate(R.layout.im_search_bar, null);
		searchEdit = (EditText) headView.findViewById(R.id.query);
		clearButton = (ImageButton) headView.findViewById(R.id.search_clear);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.showNoData();
		titleView.setText(getString(R.string.select_reminder));
		
		listView = (ListView) findViewById(R.id.at_lv);
		// The header shifts row positions by one, which onItemClick undoes with
		// getHeaderViewsCount.
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		
		searchEdit.setOnFocusChangeListener(new AtFocusChangeListener(this));
		listView.setOnScrollListener(new AtScrollListener(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.im_topbar_iv_left:
				back();
				break;
				
			// Clearing the text fires onTextChanged, which restores the full list. The rule
			// changes then move the field from the left edge to the centre.
			case R.id.search_clear:
				searchEdit.setText("");
				android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) searchEdit
						.getLayoutParams();
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				searchEdit.setLayoutParams(layoutParams);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.im_contactlist_layout_atactivity);
		
		loadGroupMembers();
		initViews();
		bindListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the header gives a negative index and is ignored.
		int dataPosition = position - listView.getHeaderViewsCount();
		if (dataPosition < 0) {
			return;
		}
		EmployeeInfo mContact;
		// The source list is chosen by whether filteredContacts holds anything.
		if(filteredContacts.size() > 0){
			mContact = filteredContacts.get(dataPosition);
		}else{
			mContact = allContacts.get(dataPosition);
		}
		String timeStamp = OfflineDataStore.getInstance(ExmobiApp.getInstance())
				.getEmployeeCode(mContact.id);
		
		String uIconUrl = "";
		
		// The employee code is used as an avatar timestamp. When it is null, empty or "0", a fixed
		// drawable URI is used instead of a server URL.
		if(timeStamp == null || "".equalsIgnoreCase(timeStamp) || "0".equals(timeStamp)){
			uIconUrl = "drawable://2131165993";
		}else{
			// Example: id 42 and stamp 7 give <viewUrl>/42/face/42_small.jpg?timestamp=7.
			uIconUrl = LoginConfig.getInstance().getViewUrl(ExmobiApp.getInstance())
					+ "/"
					+ mContact.id
					+ "/face/"
					+ mContact.id
					+ "_small.jpg?timestamp="
					+ timeStamp;
		}

		// The mention id is the tenant id, an underscore and the employee id, the same form
		// ContactListActivity uses for chat targets.
		RongMentionManager.getInstance().mentionMember(new UserInfo(LoginConfig.getInstance().getPersonTenantId(mContext) + "_" + mContact.id, mContact.name, Uri.parse(uIconUrl)));
		back();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The text is lowercased before filtering, so the name check in filterContacts compares
		// against lowercased text.
		String key = s.toString().toLowerCase();
		filterContacts(key);
		if (s.length() > 0) 
		{
			clearButton.setVisibility(View.VISIBLE);
		}
		else 
		{
			clearButton.setVisibility(View.INVISIBLE);
		}
	};
}
