/*
 * Lists one customer's contacts, which arrive as maps in the launching intent, and keeps that list
 * in step with the details and add screens it opens. Tapping the add action shows a drop-down menu
 * built from the first two entries of a string array. A result for request 113 is read as a
 * contact picked from the system contacts and handed to the add screen. Rows opened through
 * openDetails go to the details screen under request 106. onActivityResult applies each returned
 * change to the contacts list in place and refreshes the adapter, and both the back key and the
 * top-bar back icon send the whole list back with result code 110.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.ContactListAdapter;
import com.wellavan.lightapp.kehu.model.PopupItemAdapter;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;

public class CMContactActivity extends WqBaseActivity implements View.OnClickListener {
	/** popup window */
	PopupWindow popupWindow;
	/** popup menu content data */
	String[] popupItems;

	/** add contact code */
	private static final int REQUSET_ADD_CONTACT_CODE = 104;
	/** contact picker code */
	private static final int REQUEST_CONTACT_PICKER_CODE = 113;
	/** view contact list code */
	private static final int REQUSET_VIEW_CONTACT_CODE = 106;

	/** popup list view */
	private ListView popupListView;
	/** contacts data */
	ArrayList<HashMap<String, String>> contacts;
	/** Linkman Configs */
	ArrayList<CmDetailItem> linkmanConfig;
	/** customer id */
	String customerId;

	/**
	 * Bound to the list view in initViews; onActivityResult calls notifyDataSetChanged on it after
	 * each list change.
	 */
	private ContactListAdapter contactAdapter;

	/** permission infomation */
	private boolean canAdd, canDelete, canModify;
	/**
	 * Flag passed in by the caller; when it equals "1", adding here and editing on the details
	 * screen are refused with a toast. Returned results can replace it, and it is sent back on
	 * exit.
	 */
	private String noVerifyVals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_contact);
		// Extras must be read before initViews, which builds the adapter from contacts and sets
		// the add action's visibility from canAdd.
		loadIntentExtras();
		initViews();
	}

	private void loadIntentExtras() {
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		contacts = (ArrayList<HashMap<String, String>>) extra
				.getSerializable("linkmanList");
		linkmanConfig = (ArrayList<CmDetailItem>) extra
				.getSerializable("linkmanConfig");
		customerId = extra.getString("cmId");
		noVerifyVals = extra.getString("hasNoVerifyVals");
		// Permissions default to false when the caller omits them, so a missing flag hides the add
		// action and is passed on to the details screen as denied.
		canAdd = extra.getBoolean("LINKMAN_ADD", false);
		canDelete = extra.getBoolean("LINKMAN_DEL", false);
		canModify = extra.getBoolean("LINKMAN_MODIFY", false);
	}

	/**
	 * init views
	 */
	private void initViews() {
		ImageView iv_back = (ImageView) findViewById(R.id.cm_topbar_img_left);
		iv_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.cm_topbar_tv_center);
		TextView tv_right = (TextView) findViewById(R.id.cm_topbar_tv_right);

		tv_title.setText(R.string.cm_str_contacttop);
		tv_right.setText(R.string.cm_str_addcontact);
		tv_right.setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.cm_contact_listView);

		contactAdapter = new ContactListAdapter(this, contacts);
		listView.setAdapter(contactAdapter);
		// onClick uses only the first two entries, so the array needs at least two.
		popupItems = this.getResources().getStringArray(
				R.array.cm_popup_down_add_contact);

		if (canAdd) {
			tv_right.setVisibility(View.VISIBLE);
		} else {
			tv_right.setVisibility(View.GONE);
		}
	}

	/**
	 * Hands the possibly changed contacts list and the latest noVerifyVals back to the caller
	 * under the same keys it was launched with, using result code 110.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("linkmanList", contacts);
		bundle.putString("hasNoVerifyVals", noVerifyVals);
		intent.putExtras(bundle);
		setResult(110, intent);
		back();
	}

	/**
	 * show popup menu
	 * 
	 * @param menuView
	 * @param list
	 */
	private void showPopup(View menuView, ArrayList<String> list) {
		// The popup and its list view are inflated once and reused; later calls only swap the
		// adapter.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.cm_add_popup_list, null, true);
			popupListView = (ListView) view.findViewById(R.id.cm_addlvPopup);
			// Width is two fifths of the screen: on a 1080 px wide screen, 1080 / 5 * 2 = 432 px.
			popupWindow = new PopupWindow(view,
					(GlobalSettings.getInstance().getScreenWidth() / 5) * 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		PopupItemAdapter adpater = new PopupItemAdapter(this, list, true, "");
		popupListView.setAdapter(adpater);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// The x offset shifts the popup left so its right edge ends 15 dp past the anchor's
		// centre, e.g. width 432, anchor 120 px and 15 dp = 45 px give -(432 - 60 - 45) = -327.
		// The y offset of -10 dp lifts it up over the anchor.
		popupWindow.showAsDropDown(menuView, -(popupWindow.getWidth()
				- menuView.getWidth() / 2 - StringUtils.dip2px(this, 15f)),
				-StringUtils.dip2px(this, 10f));

		// A new click listener is set on each show so it receives the list currently displayed.
		popupListView.setOnItemClickListener(new ContactMenuItemClickListener(this, list));
	}

	/**
	 * Sends the tapped contact, the field config, the permissions and its position to the details
	 * screen, which answers with code 109 after viewing or editing, or with RESULT_OK and event
	 * type 5 after a delete.
	 */
	public void openDetails(int position) {
		if (position -1 < contacts.size()) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(CMContactActivity.this,
					CMContactDetailsActivity.class);
			bundle.putSerializable("linkman",
					(HashMap<String, String>) contacts.get(position));
			bundle.putSerializable("linkmanConfig", linkmanConfig);
			bundle.putString("cmId", customerId);
			bundle.putString("hasNoVerifyVals", noVerifyVals);
			bundle.putBoolean("LINKMAN_MODIFY", canModify);
			bundle.putBoolean("LINKMAN_DEL", canDelete);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUSET_VIEW_CONTACT_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Dispatch is on resultCode first: RESULT_OK covers the picker and forwarded delete
		// returns, while 108 and 109 carry an added or edited contact whatever the request code
		// was.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == REQUEST_CONTACT_PICKER_CODE) { // 通讯录返回
				Uri data = intent.getData();
				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(data, null, null, null, null);
				cursor.moveToFirst();
				String contactName = null;
				String phoneNumber = "";

				int indexDisplayName = cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				// If the display name column cannot be found, a toast is shown, the cursor is
				// closed and the pick is abandoned without opening the add screen.
				if (TextUtils.isEmpty(ContactsContract.Contacts.DISPLAY_NAME)
						|| ContactsContract.Contacts.DISPLAY_NAME == null
						|| indexDisplayName >= cursor.getColumnCount()
						|| cursor.getColumnCount() == 0
						|| indexDisplayName < 0) {
					CustomToast.showToast(this, getString(R.string.request_linkman_failure), Toast.LENGTH_SHORT);
					try {
						cursor.close();
					} catch (Exception e) {
						
					}
					return;
				}
				try {
					contactName = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				} catch (Exception e) {
					CustomToast.showToast(this, getString(R.string.request_linkman_failure), Toast.LENGTH_SHORT);
					try {
						cursor.close();
					} catch (Exception ex) {
						
					}
					return;
				}
				String contactId = cursor
						.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// Phone numbers are in a separate table, queried by the picked contact's id.
				Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						"contact_id = ?", new String[] { contactId }, null);
				// take the first number that is not empty after normalizing
				while (phones.moveToNext()) {
					phoneNumber = CustomerLoader.normalizePhoneNumber(phones
							.getString(phones.getColumnIndex
									(ContactsContract.CommonDataKinds.Phone.NUMBER)));
					if (!TextUtils.isEmpty(phoneNumber)) {
						break;
					}else{
						// Resetting keeps an empty normalized value from being used; if no row
						// yields a number, the add screen receives an empty string.
						phoneNumber = "";
						continue;
					}
				}
				phones.close();
				cursor.close();

				Intent addIntent = new Intent(CMContactActivity.this,
						CMAddNewContactActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cmId", customerId);
				bundle.putString("name", contactName);
				bundle.putString("phoneNumber", phoneNumber);
				bundle.putSerializable("linkmanConfig", linkmanConfig);
				
				// The first contact of a customer is flagged as main ("1"); when contacts already
				// exist the new one starts as non-main ("0").
				if(contacts != null && contacts.size() > 0){
					bundle.putString("is_main", "0");
				}else{
					bundle.putString("is_main", "1");
				}
				addIntent.putExtras(bundle);
				startActivityForResult(addIntent, REQUSET_ADD_CONTACT_CODE);
			} else if (requestCode == REQUSET_VIEW_CONTACT_CODE) {
				Bundle bundle = intent.getExtras();
				int evtType = bundle.getInt("returnEvtType", -1);
				// Event type 5 marks a deletion forwarded by the details screen, carrying the
				// deleted contact and, optionally, the id of the contact that becomes main.
				if (evtType == 5) {					
					HashMap<String, String> del_linkman = (HashMap<String, String>) bundle.getSerializable("linkman");
					String newmainid = bundle.getString("newmainid");
					if(del_linkman != null){
						int dle_position = -1;
						// One pass records the deleted row's index (the last match if ids repeat)
						// and marks the new main contact; the removal waits until after the loop
						// so indexes stay valid while iterating.
						for (int i = 0; i < contacts.size(); i++) {
							if(contacts.get(i).get("id") != null && contacts.get(i).get("id").equals(del_linkman.get("id"))){
								dle_position = i;
							}
							if(newmainid != null && contacts.get(i).get("id") != null && contacts.get(i).get("id").equals(newmainid)){
								contacts.get(i).put("is_main", mContext.getString(R.string.yes));
							}
						}
						
						if(dle_position >= 0){
							contacts.remove(dle_position);
						}
						contactAdapter.setContacts(contacts);
						contactAdapter.notifyDataSetChanged();		
					}
				} 
			}
			break;
		// Adds the returned contact: when it is main, every existing main flag is cleared and it
		// goes first, otherwise it is appended.
		case 108: { // contact added
				Bundle bundle = intent.getExtras();
				HashMap<String, String> linkman = (HashMap<String, String>) bundle.getSerializable("linkman");
				noVerifyVals = bundle.getString("hasNoVerifyVals");
				
				boolean changeStoreBoss = bundle.getBoolean("storeBoss", false);
				if(linkman != null){
					if(getString(R.string.yes).equals(linkman.get("is_main"))){//新增联系人设置为主要联系人
						for (int i = 0; i < contacts.size(); i++) {
							String isMain = contacts.get(i).get("is_main");
							if(isMain != null && getString(R.string.yes).equals(isMain)){
								contacts.get(i).put("is_main", getString(R.string.no));
							}
						}
						//添加到列表第一个
						contacts.add(0, linkman);
					}else{
						contacts.add(linkman);
					}
					
					// With storeBoss set, every other contact whose role_id is "1" is changed to
					// "2", so no contact but the returned one keeps role "1".
					if(changeStoreBoss){
						for (int i = 0; i < contacts.size(); i++) {
							HashMap<String, String> sLinkman = contacts.get(i);
							if(sLinkman.get("id") != null && !sLinkman.get("id").equals(linkman.get("id"))){
								if(sLinkman.get("role_id").equals("1")){
									sLinkman.put("role_id", "2");
									contacts.set(i, sLinkman);
								}
							}
						}
					}
					contactAdapter.notifyDataSetChanged();
				}
			}
			break;
		// Replaces an edited contact matched by id. If it is now main, every main flag is cleared,
		// its old row removed and the new map inserted first, e.g. making the contact at index 3
		// main moves it to index 0 and shifts rows 0 to 2 down by one.
		case 109: { // contact edited
				Bundle bundle = intent.getExtras();
				HashMap<String, String> linkman = (HashMap<String, String>) bundle.getSerializable("linkman");
				noVerifyVals = bundle.getString("hasNoVerifyVals");
				
				boolean changeStoreBoss = bundle.getBoolean("storeBoss", false);
				if(linkman != null){
					if(getString(R.string.yes).equals(linkman.get("is_main"))){
						int dle_position = -1;
						for (int i = 0; i < contacts.size(); i++) {
							String isMain = contacts.get(i).get("is_main");
							if(isMain != null && getString(R.string.yes).equals(isMain)){
								contacts.get(i).put("is_main", getString(R.string.no));
							}
							
							if(contacts.get(i).get("id") != null && contacts.get(i).get("id").equals(linkman.get("id"))){
								dle_position = i;
							}
						}
						if(dle_position >= 0){
							contacts.remove(dle_position);
						}
						contacts.add(0, linkman);
					}else{
						// Non-main edits keep their position, and a contact whose id is not in the
						// list is not added.
						for (int i = 0; i < contacts.size(); i++) {
							if(contacts.get(i).get("id") != null && contacts.get(i).get("id").equals(linkman.get("id"))){
								contacts.set(i, linkman);
							}
						}
					}
					
					if(changeStoreBoss){
						for (int i = 0; i < contacts.size(); i++) {
							HashMap<String, String> sLinkman = contacts.get(i);
							if(sLinkman.get("id") != null && !sLinkman.get("id").equals(linkman.get("id"))){
								if(sLinkman.get("role_id").equals("1")){//之前负责人不为当前联系人，需要置
									sLinkman.put("role_id", "2");
									contacts.set(i, sLinkman);
								}
							}
						}
					}
					contactAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.cm_topbar_img_left) {
			finishWithResult();
		} else if (id == R.id.cm_topbar_tv_right) {
			// Adding is refused while noVerifyVals is "1"; otherwise the two menu entries drop
			// down from the add action.
			if ("1".equals(noVerifyVals)) {
				CustomToast.showToast(CMContactActivity.this, getResources().getString(R.string.cm_info_cant_edit_tip), Toast.LENGTH_SHORT);	
			} else {
				ArrayList<String> list = new ArrayList<String>();
				list.add(popupItems[0]);
				list.add(popupItems[1]);
				showPopup(view, list);
			}
		}
	}
}
