/*
 * Lists every employee from the offline store as a sorted, searchable contact list and opens a
 * private chat with the chosen one. onCreate creates the comparator and an empty contacts list
 * before initViews, so the adapter is built over that list, then starts CustomerLoader with
 * ContactListLoadListener as its callback. refreshContacts refills contacts from OfflineDataStore
 * and reapplies the current search text. filterContacts either sorts and shows contacts, or scans
 * the store again for matches. The department picker is opened as request 103, and RESULT_OK from
 * it closes this screen.
 */
package com.wellavan.lightapp.im.contactlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.im.activity.AlertDialog;
import com.wellavan.lightapp.im.contactlist.adapter.ContactListAdapter;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.share.model.EmployeeComparator;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.share.view.SideBar;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 通讯录，联系人列表
 */
public class ContactListActivity extends WqBaseActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView rightText;
	private TextView dialogText;
	private TextView noDataText;
	private ImageView backIcon;
	ImageButton clearButton;

	private SideBar sideBar;
	protected CustomListview listView;
	protected EditText searchEdit;
	protected RelativeLayout positionLayout;

	
	protected ContactListAdapter adapter;

	/**
	 * Created once in onCreate and refilled in place by refreshContacts; initViews builds the
	 * adapter over it.
	 */
	private ArrayList<EmployeeInfo> contacts;

	private EmployeeComparator comparator;
	
	private LinearLayout noDataLayout;
	private RelativeLayout dataLayout;
	private NoNetView noNetView;
	/**
	 * Built by initPresenter before initViews and passed to CustomerLoader.load in onCreate.
	 */
	CustomerLoader.LoadCallback loader;
	
	private void initPresenter() {
		loader = new ContactListLoadListener(this);
	}

	/**
	 * Empty text sorts contacts itself and hands it to the adapter. Any other text builds a new
	 * list from a fresh OfflineDataStore read instead of filtering contacts.
	 */
	void filterContacts(String charSequence) {
		ArrayList<EmployeeInfo> list = new ArrayList<EmployeeInfo>();
		if(TextUtils.isEmpty(charSequence)){
			list = contacts;
			
			listView.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
			Collections.sort(list, comparator);
			adapter.setContacts(list);
			adapter.notifyDataSetChanged();
		}else{
			list.clear();
			for (EmployeeInfo entry : OfflineDataStore.getInstance(this)
                    .listEmployees(SyncScope.ALL, false)) 
			{
				String name = entry.name;
				String indexKey = entry.indexKey;
				String indexKey2 = "";
				// indexKey2 is the key's second space-separated word, or empty when the key is one
				// word. Example: key "ab cd" with text "c" fails the first-word check but matches
				// through "cd".
				if(indexKey.split(" ").length > 1){
					indexKey2 = indexKey.split(" ")[1];
				}
				// The lowercased name is matched against the lowercased key.
				if (name.toLowerCase().indexOf(charSequence.toString().toLowerCase())!=-1
						|| indexKey.startsWith(charSequence.toString().toLowerCase())
						|| indexKey2.startsWith(charSequence.toString().toLowerCase())) {
					list.add(entry);
				}
			}
			if(list.size() > 0){
				listView.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.GONE);
				Collections.sort(list, comparator);
				adapter.setContacts(list);
				adapter.notifyDataSetChanged();
			}
			else
			{
				// An empty result still goes to the adapter, so the rows clear and noDataText
				// shows while the list itself stays visible.
				listView.setVisibility(View.VISIBLE);
				noDataText.setVisibility(View.VISIBLE);
				adapter.setContacts(list);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Must run after initViews, because the adapter and search field are built there. The list is
	 * refilled in place, then the search text is re-applied, so the adapter shows the new contents.
	 */
	final void refreshContacts() {
		contacts.clear();
		contacts.addAll(OfflineDataStore.getInstance(this)
				.listEmployees(SyncScope.ALL, false));
		
		Collections.sort(contacts, comparator);

		filterContacts(searchEdit.getText().toString());
		
		dataLayout.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);

		// This size check decides the final state, overriding the two calls above: when the store
		// returns no employees, the data layout is hidden and the no-data layout shown.
		if (contacts.size() > 0) {
			dataLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		} else {
			dataLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void initViews() {
		
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		noNetView.showNoData();
		
		backIcon = (ImageView) findViewById(R.id.im_topbar_iv_left);
        backIcon.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.im_topbar_tv_center);
        rightText = (TextView)findViewById(R.id.im_topbar_tv_right);
        rightText.setOnClickListener(this);
        dialogText = (TextView) findViewById(R.id.im_contactlist_dialog);
        noDataText = (TextView) findViewById(R.id.im_contactlist_tv_nodata);
        titleView.setText(getResources()
                .getString(R.string.share_str_customrshare_choose));
        listView = (CustomListview) findViewById(R.id.im_contactlist_lv);
        noDataLayout = (LinearLayout) findViewById(R.id.im_contactlist_ll_nodata);
        dataLayout = (RelativeLayout) findViewById(R.id.im_contactlist_rl_havedata);

		sideBar = (SideBar) findViewById(R.id.im_contactlist_sidebar);
		sideBar.setTextView(dialogText);
		sideBar
		.setOnTouchingLetterChangedListener(new ContactListSideBarListener(this));
		View head = LayoutInflater.from(this).inflate(
                R.layout.im_contactlist_layout_grouppickcontactslist_head, null);
		
		// These views live in the list header, so they are looked up on head rather than on the
		// activity.
		positionLayout = (RelativeLayout) head.findViewById(R.id.im_contactlist_grouppickcontactslist_rl_position);
		positionLayout.setOnClickListener(this);
		
		clearButton = (ImageButton) head.findViewById(R.id.search_clear);
		clearButton.setOnClickListener(this);
		searchEdit = (EditText) head.findViewById(R.id.query);
		searchEdit.addTextChangedListener(new ContactListSearchWatcher(this));
		adapter = new ContactListAdapter(this, contacts);
		// The search header becomes the list's first row and shifts every data row down by one.
		listView.addHeaderView(head);
        listView.setAdapter(adapter);
        listView.enableRefresh();
        listView.setonRefreshListener(new ContactListRefreshListener(this));
        
        listView.setOnItemClickListener(new ContactListItemClickListener(this));
	}

	/**
	 * Indexes adapter.getContacts() directly, so the position passed in must already exclude
	 * header rows and be within the adapter's current list.
	 */
	protected void openChat(int position)
	{
		
        ArrayList<EmployeeInfo> list = adapter.getContacts();
        EmployeeInfo contact = list.get(position);

        // imStatus "1" allows chat. "3" shows the low-version notice and any other value shows the
        // no-IM notice, both through the AlertDialog activity.
        if (!"1".equals(contact.imStatus)) {
            if ("3".equals(contact.imStatus)) {

            	Intent intent = new Intent(this, AlertDialog.class);
            	intent.putExtra("title", getString(R.string.res_msg_tip));
    			intent.putExtra("msg", getResources().getString(R.string.im_low_version));
    			startActivity(intent);
            } else {

            	Intent intent = new Intent(this, AlertDialog.class);
            	intent.putExtra("title", getString(R.string.res_msg_tip));
    			intent.putExtra("msg", getResources().getString(R.string.im_noim_tip));
    			startActivity(intent);
            }

        } else {
                
        	String targetId = list.get(position).id;
            String title = list.get(position).name;

            String tenantId = LoginConfig.getInstance().getPersonTenantId(this);

            // The peer id is the tenant id, an underscore and the employee id, for example "t1"
            // and "42" give "t1_42". When it equals the logged-in username, a toast is shown
            // instead of opening a chat.
            if ((tenantId + "_" + targetId).equals(ExmobiApp.getUsername())) {

                CustomToast.showToast(this, getString(R.string.chat_with_self_error));
            } else {
                RongIM.getInstance().startPrivateChat(mContext, tenantId + "_" + targetId,
                        title);
                
                EventCenter.getInstance().postEvent(
						"close_activity", null, getClass());
				
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }

        }
	}

	/**
	 * Overridden so the top-bar back icon, onBackPressed and a RESULT_OK for request 103 all
	 * finish with the same slide transition.
	 */
	@Override
	public void back() {
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 103, the department picker started from the position header, is handled;
		// other request codes are ignored.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case 103:
				back();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_topbar_iv_left:
			back();
			break;
		case R.id.im_contactlist_grouppickcontactslist_rl_position:
			Intent intent = new Intent(ContactListActivity.this,
					ContactListSelectByDepartmentActivity.class);
			startActivityForResult(intent, 103);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.search_clear:

			// Clearing the Editable notifies ContactListSearchWatcher, which was added in
			// initViews.
			searchEdit.getText().clear();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.im_contactlist_layout_contactlistactivity);

		// The comparator and contacts must exist before initViews builds the adapter and before
		// any refreshContacts call sorts with the comparator.
		comparator = new EmployeeComparator();

		contacts = new ArrayList<EmployeeInfo>();

		// Runs before the load call so that loader is already set when it is passed to
		// CustomerLoader.
		initPresenter();
		initViews();
        CustomerLoader.load(ContactListActivity.this, false, false,
                loader);
		
        EventCenter.getInstance().addObserver(this);

	}
}
