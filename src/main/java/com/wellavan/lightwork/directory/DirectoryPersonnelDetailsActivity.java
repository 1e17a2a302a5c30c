/*
 * An Android screen that shows one directory employee's name, department path, position, mobile,
 * landline and avatar, and lets the user call either number, save the mobile to the device address
 * book, open the full-size photo or start a private RongIM chat. onCreate fills the fields from
 * Intent extras, falling back to the offline store when no name is passed. It then binds them to
 * the views, decrypting any "&&"-prefixed number on the way. Next it starts a background detail
 * request whose result goes to the handler. Saving runs in SaveContactTask, which inserts through
 * insertContact off the UI thread and reports back on it.
 */
package com.wellavan.lightwork.directory;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts.People;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.CryptoUtil;
import com.wellavan.compons.camera.CameraPreviewActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightwork.directory.net.DirectoryLoadThread;
import com.wellavan.lightwork.directory.net.detail.LinkCardDetailRequest;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

public class DirectoryPersonnelDetailsActivity extends WqBaseActivity implements View.OnClickListener,Observer {
	private Context context;

	private TextView nameView;
	private TextView phoneView;
	private TextView telView;
	private CircleImageView photoView;
	private TextView departmentView;
	private TextView jobView;
	private ImageView phoneImageView;
	private ImageView telImageView;
	private Button saveButton;
	private Button sendMsgButton;

	/**
	 * Key for every lookup here: the offline department path and employee record, the detail
	 * request and both avatar URLs.
	 */
	private String userId;
	private String userName;
	private String department;
	private String position;
	private String phone;
	private String tel;
	private String picUrl;
	/**
	 * RongIM target id, compared against the logged-in username so a user cannot chat with
	 * themself.
	 */
	private String chatUsername;
	/**
	 * Built in loadIntentExtras and used by initViews to decrypt phone and tel values that arrive
	 * with the "&&" prefix.
	 */
	private CryptoUtil cipher;


	LinearLayout extendRoot;
	View halfLine;

	ConfirmDialog noAuthDialog;

	/**
	 * Defaults to true when the extra is absent; false hides the send-message button and its split
	 * line.
	 */
	private boolean sendable;

	private TextView titleView;

	private ImageView leftImageView;

	/**
	 * Receives the result of the DirectoryLoadThread started in fetchPersonnel.
	 */
	public Handler handler = new PersonnelExtendHandler(this);
	/**
	 * The order matters: loadIntentExtras must fill the fields before initViews reads them, and
	 * the views must exist before the background fetch can report into the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.directory_layout_personneldetailsactivity_new);
		loadIntentExtras();
		initViews();
		fetchPersonnel();
		 EventCenter.getInstance().addObserver(this);

	}
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Uses the legacy Contacts People provider in two inserts: a person row holding only the name,
	 * then a mobile-type phone row under that person's Phones directory. Returns the phone row
	 * URI, or null when that insert gives no usable URI or any step throws.
	 */
	private Uri insertContact(String name, String phone) {
		// 把联系人新增到联系人应用中
		Uri newContactUri = null;
		try {
			ContentValues values = new ContentValues();
			values.put(People.NAME, name);

			Uri buildingUri = getContentResolver().insert(
					People.CONTENT_URI, values);
			Uri phonesUri = Uri.withAppendedPath(buildingUri,
					People.Phones.CONTENT_DIRECTORY);

			// 电话号码的手机类型.
			values.clear();
			values.put(People.Phones.TYPE, People.Phones.TYPE_MOBILE);
			values.put(People.Phones.NUMBER, phone);

			Uri insertedUri = getContentResolver().insert(
					phonesUri, values);

			// An inserted phone URI whose last path segment is "0" is treated as a failed insert,
			// the same as a null result.
			if (insertedUri != null
					&& !"0".equals(insertedUri.getLastPathSegment())) {
				newContactUri = insertedUri;
			}

		} catch (Exception e) {
			// 保存失败时返回 null
		}
		return newContactUri;
	}

	/**
	 * ACTION_CALL places the call directly rather than opening the dialer, so it needs the
	 * CALL_PHONE permission to succeed.
	 */
	private void callPhone(String phone) {
		Uri uri = Uri.parse("tel:" + phone);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	private void loadIntentExtras() {
		Intent intent = this.getIntent();
		userId = intent.getStringExtra("id");
		userName = intent.getStringExtra("name");

		try {
			// The department comes from the offline store by id rather than from the extras; a
			// failure leaves an empty string, which initViews shows as the no-department text.
			department = OfflineDataStore.getInstance(context).getDeptPath(userId);
		} catch (Exception e) {
			e.printStackTrace();
			department = "";
		}
		position = intent.getStringExtra("emp_position");
		phone = intent.getStringExtra("phone");
		tel = intent.getStringExtra("tel");
		picUrl = intent.getStringExtra("pic_url");
		sendable = intent.getBooleanExtra("sendable", true);
		chatUsername = intent.getStringExtra("toChatUsername");

		try {
			String key = LoginConfig.getInstance().getPersonUserId(this).substring(0, 8);// 解密key，使用userId的前8码
			cipher = new CryptoUtil(key);
		} catch (Exception e) {
			e.printStackTrace();
		}


		if (TextUtils.isEmpty(userName)) {// 未传入姓名时，从离线数据中获取
			EmployeeInfo info = OfflineDataStore.getInstance(context).getEmployeeItem(userId);
			if (info != null) {
				userName = info.name;
				try {
					department = OfflineDataStore.getInstance(context).getDeptPath(userId);
				} catch (Exception e) {
					e.printStackTrace();
					department = "";
				}
				position = info.position;
				phone = info.phone;
				tel = info.tel;
				picUrl = info.picUrl;
				// The chat id is the tenant id joined to the employee id, for example tenant "t1"
				// and id "42" give "t1_42".
				chatUsername = LoginConfig.getInstance().getPersonTenantId(context)+"_"+info.id;
			}
		}
	}

	/**
	 * Binds every view and click listener, then writes each field or its placeholder text. When a
	 * number is empty, the code also hides that number's row and the divider above it.
	 */
	private void initViews() {
		halfLine = (View) findViewById(R.id.dlpdan_half_line);
		extendRoot = (LinearLayout)findViewById(R.id.dlpan_ll_extend_root);
		titleView = (TextView) findViewById(R.id.dlpan_title);
		titleView.setText("");

		leftImageView = (ImageView) findViewById(R.id.dlpan_img_left);
		leftImageView.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.directory_personneldatails_tv_name);
		departmentView = (TextView) findViewById(R.id.directory_personneldatails_tv_department);
		jobView = (TextView) findViewById(R.id.directory_personneldatails_tv_job);
		phoneView = (TextView) findViewById(R.id.directory_personneldatails_tv_phone);
		telView = (TextView) findViewById(R.id.directory_personneldatails_tv_tel);
		photoView = (CircleImageView) findViewById(R.id.directory_personneldatails_iv_pic);
		photoView.setOnClickListener(this);
		phoneImageView = (ImageView) findViewById(R.id.directory_personneldatails_iv_phone);
		phoneImageView.setOnClickListener(this);
		telImageView = (ImageView) findViewById(R.id.directory_personneldatails_iv_tel);
		telImageView.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.directory_personneldatails_btn);
		saveButton.setOnClickListener(this);
		sendMsgButton = (Button) findViewById(R.id.btnSendMsg);
		sendMsgButton.setOnClickListener(this);
		// With no landline the icon stays visible but cannot be tapped.
		if(tel==null  || tel.equals("")){
			telImageView.setVisibility(View.VISIBLE);
			telImageView.setEnabled(false);
			telImageView.setClickable(false);

		}
		if(!sendable){
			sendMsgButton.setVisibility(View.GONE);
			findViewById(R.id.splitline).setVisibility(View.GONE);
		}
		nameView.setText(userName);
		if (department != null && !"".equals(department)){
			departmentView.setText(department);
		}else{
			departmentView.setText(getResources().getString(R.string.directory_personneldatails_no_department));
		}


		if (position != null && !"".equals(position)) {
			jobView.setText(position);
		}else{
			jobView.setText(getResources().getString(R.string.directory_personneldatails_no_job));
		}
		if (phone != null && !"".equals(phone)){
			// An encrypted value looks like "&&X": splitting on "&&" gives ["", "X"], so index 1
			// is the ciphertext. If decryption throws, the ciphertext itself is shown and kept in
			// phone.
			if(phone.startsWith("&&")){
				phone = phone.split("&&")[1];
				try{
					phone = cipher.decrypt(phone);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			phoneView.setText(phone);
		}else{
			phoneView.setText(getResources().getString(R.string.directory_personneldatails_no_phone));
			findViewById(R.id.directory_personneldatails_department_half_line).setVisibility(View.GONE);
			findViewById(R.id.directory_personneldatails_rl_phone).setVisibility(View.GONE);
		}
		if (tel != null && !"".equals(tel)){
			if(tel.startsWith("&&")){
				tel = tel.split("&&")[1];
				try{
					tel = cipher.decrypt(tel);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			telView.setText(tel);
		}else{
			telView.setText(getResources().getString(R.string.directory_personneldatails_no_tel));
			findViewById(R.id.directory_personneldatails_phone_half_line).setVisibility(View.GONE);
			findViewById(R.id.directory_personneldatails_rl_tel).setVisibility(View.GONE);
		}

		// With view URL V, userId "7" and picUrl "123" this becomes
		// V/7/face/7_small.jpg?timestamp=123; the picUrl value only ever fills the timestamp query
		// parameter.
		String photoUrl = LoginConfig.getInstance().getViewUrl(context)
				+ "/" + userId + "/face/" + userId + "_small.jpg"
				+ "?timestamp=" + picUrl;
		StringUtils.loadImage(context, photoView, photoUrl);
	}

	/**
	 * The save button is enabled only while no local contact matches the current phone; otherwise
	 * it is disabled and labelled as already saved.
	 */
	final void refreshSaveButton() {
		if (!StringUtils.hasLocalContact(context, String.valueOf(phone))) {
			saveButton.setEnabled(true);
			saveButton.setText(getString(R.string.directory_personneldatails_save));
		} else {
			saveButton.setEnabled(false);
			saveButton.setText(getString(R.string.directory_has_save_local));
		}
	}

	/**
	 * The request carries the login token and userId and runs on its own thread, so the screen is
	 * shown with the extras data before any reply arrives.
	 */
	public void fetchPersonnel() {
		String token = LoginConfig.getInstance().getToken(this);
		LinkCardDetailRequest request = new LinkCardDetailRequest(token, userId);
		new DirectoryLoadThread(handler, request).start();
	}

	/**
	 * Shows a progress dialog, inserts the contact in the background and handles the outcome on
	 * the UI thread.
	 */
	class SaveContactTask extends AsyncTask<Void, Integer, Void> {

		final DirectoryPersonnelDetailsActivity owner = DirectoryPersonnelDetailsActivity.this;
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible to the UI-thread read.
		 */
		private boolean saved;

		@Override
		protected void onPreExecute() {
			showProgressDialog("");
		}

		protected Void doInBackground(Void... params) {
			return saveContact(params);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			onSaveProgress(values);
		}

		@Override
		protected void onPostExecute(Void params) {
			onSaveResult(params);
		}

		protected void onSaveProgress(Integer... values) {

		}

		/**
		 * Success shows a toast and queues a save-button refresh. Any failed insert, including a
		 * caught exception, is reported as missing authority in a confirm dialog.
		 */
		protected void onSaveResult(Void params) {
			dismissProgressDialog();
			if (saved) {

				CustomToast.showToast(context, getResources().getString(
						R.string.directory_personneldatails_save_ok), Toast.LENGTH_SHORT);
				runOnUiThread(new PersonnelDetailsRefreshTask(this));
			} else {
				noAuthDialog = new ConfirmDialog(
						context, "", getString(R.string.directory_no_authority), ConfirmDialog.STYLE_DEFAULT, new PersonnelDetailsDismissListener(this));
				noAuthDialog.show();
			}
		}

		/**
		 * Passes userName and the already decrypted phone, so the saved contact holds the plain
		 * number.
		 */
		protected Void saveContact(Void... params) {
			Uri uri = insertContact(userName, phone);
			if (uri != null) {
				saved = true;
			} else {
				saved = false;
			}
			return null;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dlpan_img_left:
			back();
			break;
		case R.id.directory_personneldatails_btn:
			// The same empty check as the mobile icon, because an empty number would give
			// insertContact nothing to store.
			if (phone == null || phone.equals("")) {
				CustomToast.showToast(this, getResources().getString(
						R.string.directory_personneldatails_no_phone),
						Toast.LENGTH_SHORT);
			} else {
				SaveContactTask saveContactTask = new SaveContactTask();
				saveContactTask.execute();
			}
			break;
		case R.id.directory_personneldatails_iv_phone:
			if (phone == null || phone.equals("")) {
				CustomToast.showToast(this, getResources().getString(
						R.string.directory_personneldatails_no_phone),
						Toast.LENGTH_SHORT);
			} else {
				callPhone(phone);
			}
			break;
		case R.id.directory_personneldatails_iv_tel:
			if (tel == null || tel.equals("")) {
				CustomToast.showToast(this, getResources().getString(
						R.string.directory_personneldatails_no_tel),
						Toast.LENGTH_SHORT);
			} else {
				callPhone(tel);
			}
			break;
		case R.id.directory_personneldatails_iv_pic:
			// Same layout as the avatar URL but pointing at the full-size userId.jpg instead of
			// the _small variant.
			String photoUrl = LoginConfig.getInstance().getViewUrl(context)
					+ "/" + userId + "/face/" + userId + ".jpg" + "?timestamp="
					+ picUrl;
			ArrayList<HashMap<String, String>> photolist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			// The preview receives a one-entry list, and position 0 selects that single photo.
			map.put("image_id", "0");
			map.put("path", photoUrl);
			photolist.add(map);
			Intent intent = new Intent(this, CameraPreviewActivity.class);
			intent.putExtra("from", "person_head");
			intent.putExtra("position", 0);
			intent.putExtra("photolist", photolist);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
			case R.id.btnSendMsg:
				if (!TextUtils.isEmpty(chatUsername)) {
					// Chatting with oneself is refused with a toast, and the return leaves onClick
					// without opening a chat.
					if (chatUsername.equals(ExmobiApp.getUsername())) {
						CustomToast.showToast(this, getString(R.string.chat_with_self_error));
						return;
					}
					if (chatUsername != null && chatUsername.length() > 0) {
						RongIM.getInstance().startPrivateChat(context, chatUsername,userName);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
						 // Posts a "close_activity" event through EventCenter and passes these
						 // three directory activity classes along with it.
						 List<Class<?>> notExceptList = new ArrayList<Class<?>>();
		        		 notExceptList.add(DirectoryActivity.class);
		        		 notExceptList.add(DirectoryDepartmentActivity.class);
		        		 notExceptList.add(DirectoryPersonnelDetailsActivity.class);
		        		 EventCenter.getInstance().postEvent("close_activity", null, notExceptList);
					}

				}
					break;
		default:
			break;
		}
	}

}
