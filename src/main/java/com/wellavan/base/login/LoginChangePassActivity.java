/*
 * Runs a three-screen account flow: a new-password form, an avatar screen and a phone-binding
 * screen. All three are inflated up front in initViews and swapped one at a time into the
 * container layout. Clicks build request objects and run them on LoginTask. Password, SMS-send and
 * code-verify replies go to networkHandler, and the avatar upload reply goes to uiHandler. Avatar
 * picking runs through activity results: a picked image becomes a URI, goes to the system crop
 * activity under code 1002, and the cropped bitmap is written to the same temp path that
 * uploadAvatar sends.
 */
package com.wellavan.base.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.common.AppDirs;
import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.net.LoginTask;
import com.wellavan.base.login.net.request.ChangePasswordRequest;
import com.wellavan.base.login.net.request.SendSmsCodeRequest;
import com.wellavan.base.login.net.request.UploadAvatarRequest;
import com.wellavan.base.login.net.request.VerifyCodeRequest;
import com.wellavan.base.login.device.LoginHelper;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密码界面
 */
public class LoginChangePassActivity extends WqBaseActivity implements
		View.OnClickListener {

	private EditText passInput;
	private EditText confirmInput;
	private Button confirmPassButton;

	private EditText phoneInput;
	private EditText codeInput;
	private Button confirmCodeButton;

	private Button nextStepButton;
	private Button cancelButton;
	private Button okButton;

	TextView getCodeView;

	ImageView headImage;

	LinearLayout container;

	private View stepOneView;
	View stepTwoView;
	View stepThreeView;

	/**
	 * Stays 0 while the first screen shows, becomes stateSecond (2) on entering the third screen,
	 * and stateFirst (1) after backing out of it; handleBack compares against these two values.
	 */
	int step = 0;

	private boolean mobileBind;
	private int flag = 0;

	int stateFirst = 1;
	private int stateSecond = 2;

	ConfirmDialog tipDialog;
	com.welmerex.gaea.client.view.ConfirmDialog alertDialog;
	com.wellavan.compons.view.ConfirmDialog codeSentDialog;
	int countdown = 60;

	private Timer countdownTimer;
	private TimerTask countdownTask;

	RelativeLayout headerLeft;

	ImageView stepImage;

	String phoneNumber;
	String newPassword;
	/**
	 * Receives results for the password, SMS-send and code-verify requests; uiHandler below gets
	 * the crop-finished message 2002 and the avatar upload result.
	 */
	Handler networkHandler = new ChangePassHandler(this);

	private Handler uiHandler = new AvatarHandler(this);
	/**
	 * Set by handleCropResult and read by saveAvatarToFile, which does not check it for null, so
	 * saving must follow a successful crop.
	 */
	Bitmap avatarBitmap;

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// A missing extra counts as false, so the third screen then shows the phone-plus-code
		// form.
		mobileBind = this.getIntent().getBooleanExtra("isMobileBind", false);
		headerLeft = (RelativeLayout) findViewById(R.id.cuslogin_header_left);
		headerLeft.setOnClickListener(this);
		// The back arrow stays hidden until the third screen is shown, so a header tap reaches
		// handleBack only from there.
		headerLeft.setVisibility(View.INVISIBLE);

		TextView tv = (TextView) findViewById(R.id.cuslogin_header_title);
		String name = ActivityHelper.getPreference(this,
				"cuslogin_mydata_data_name", "");
		// Falls back to the login account name when no display name is stored.
		if (name != null && name.length() > 0) {
			tv.setText(name + "，您好");
		} else {
			tv.setText(ActivityHelper.getPreference(this,
					"_loginAccount", "")
					+ "，您好");
		}
		ImageView img2 = (ImageView) findViewById(R.id.cuslogin_header_image2);
		img2.setVisibility(View.GONE);
		stepImage = (ImageView) findViewById(R.id.img_changepass_step);
		if (stepImage != null) {
			stepImage.setImageResource(R.drawable.cuslogin_modify_image1);
		}

		container = (LinearLayout) findViewById(R.id.ll_changepass);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflate View1
		stepOneView = inflater.inflate(R.layout.cuslogin_changepass_one, null);
		// EditView
		passInput = (EditText) stepOneView.findViewById(R.id.et_one_inputpass);
		confirmInput = (EditText) stepOneView
				.findViewById(R.id.et_one_confirmpass);
		// Button
		confirmPassButton = (Button) stepOneView
				.findViewById(R.id.but_one_confirm);
		confirmPassButton.setOnClickListener(this);

		// Inflate View2
		stepTwoView = inflater.inflate(R.layout.cuslogin_changepass_two, null);
		// ImageView
		headImage = (ImageView) stepTwoView.findViewById(R.id.img_two_headimg);
		// The default avatar is decoded and cropped round before any user image is chosen.
		Bitmap head = BitmapFactory.decodeResource(getResources(),
				R.drawable.index_more_head);
		Bitmap bit = LoginHelper.toRoundBitmap(head);
		headImage.setImageBitmap(bit);
		headImage.setOnClickListener(this);

		// Button
		nextStepButton = (Button) stepTwoView
				.findViewById(R.id.but_two_nextstep);
		nextStepButton.setOnClickListener(this);

		// Inflate View3
		stepThreeView = inflater.inflate(R.layout.cuslogin_changepass_three,
				null);
		// EditView and Button and TextView
		LinearLayout layout_unbind = (LinearLayout) stepThreeView
				.findViewById(R.id.id_ll_unbind);
		LinearLayout layout_bind = (LinearLayout) stepThreeView
				.findViewById(R.id.id_ll_bind);

		// Only the widgets of the visible branch are looked up; the others stay null, and no
		// listener is set on them, so their onClick cases never run.
		if (mobileBind) {// 绑定手机号
			layout_unbind.setVisibility(View.GONE);
			layout_bind.setVisibility(View.VISIBLE);

			okButton = (Button) stepThreeView.findViewById(R.id.but_three_ok);
			okButton.setOnClickListener(this);
			EditText bingPhone = (EditText) stepThreeView
					.findViewById(R.id.et_three_bindnumber);
			bingPhone.setText(ActivityHelper.getPreference(
					this, "cuslogin_mydata_data_mobile", ""));
			bingPhone.setEnabled(false);
		} else {// 修改绑定手机号
			layout_unbind.setVisibility(View.VISIBLE);
			layout_bind.setVisibility(View.GONE);

			phoneInput = (EditText) stepThreeView
					.findViewById(R.id.et_three_phone);
			codeInput = (EditText) stepThreeView.findViewById(R.id.et_three_code);
			getCodeView = (TextView) stepThreeView
					.findViewById(R.id.tv_three_getcode);
			getCodeView.setOnClickListener(this);
			getCodeView.setBackgroundColor(Color.rgb(240, 58, 16));
			confirmCodeButton = (Button) stepThreeView
					.findViewById(R.id.but_three_confirm);
			confirmCodeButton.setOnClickListener(this);
			cancelButton = (Button) stepThreeView
					.findViewById(R.id.but_three_cancel);
			cancelButton.setOnClickListener(this);
		}

		// Only the first screen is attached at start; the others are swapped in later.
		container.addView(stepOneView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// TipDialog
		tipDialog = new ConfirmDialog(this, this.getString(R.string.tips),
				ConfirmDialog.MODE_SINGLE, new TipDialogListener(this));

	}

	/**
	 * 处理裁切返回
	 * 
	 * @param picdata
	 */
	private void handleCropResult(Intent picdata) {
		// The bitmap comes back in the "data" extra because cropImage sets return-data; if extras
		// or the bitmap are missing, nothing happens.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			avatarBitmap = extras.getParcelable("data");
			if (avatarBitmap != null) {
				// Built by plain concatenation, the same way as in uploadAvatar, so both must keep
				// the same file name.
				String path = String.format("%s%s", AppDirs.DATA_DIR,
						"cuslogin_mydata_icon_temp.jpg");
				this.saveAvatarToFile(path);
				// Posted after the save attempt, whether or not the write succeeded.
				uiHandler.sendEmptyMessage(2002);
			}
		}
	}

	/**
	 * 将Bitmap保存到文件
	 * 
	 * @param filePath
	 */
	private void saveAvatarToFile(String filePath) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Compresses at JPEG quality 100 into memory before the file is opened.
			avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			File f = new File(filePath);
			// An existing file is deleted and recreated before writing.
			if (f.exists()) {
				f.delete();
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(f);
			try {
				fos.write(baos.toByteArray());
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			// Failures are only printed or dropped; the caller is not told.
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * 启用确认按钮
	 */
	final void enableConfirmButton() {
		// Enabled state and background drawable change together so the button's look matches
		// whether it accepts taps.
		confirmPassButton.setEnabled(true);
		confirmPassButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
	}

	private void disableConfirmButton() {
		confirmPassButton.setEnabled(false);
		confirmPassButton.setBackgroundResource(R.drawable.cuslogin_btn_disable);
	}

	private void handleBack() {

		// From the third screen it goes back to the second and restores step image 2; from
		// stateFirst it finishes; with step 0 it does nothing.
		if (step == stateSecond) {
			container.removeAllViews();
			container.addView(stepTwoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (stepImage != null) {
				stepImage.setImageResource(R.drawable.cuslogin_modify_image2);
			}
			step = stateFirst;
			headerLeft.setVisibility(View.INVISIBLE);
		} else if (step == stateFirst) {
			this.finish();
		}
	}

	/**
	 * 显示图片来源选择
	 */
	private void showImageSourceDialog() {
		// ImageSourceListener receives the tapped index, so this order (0 gallery label, 1 camera
		// label) fixes what each index means.
		CharSequence[] items = { "相册", getString(R.string.tab_camera) };
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("选择图片")
				.setItems(items, new ImageSourceListener(this)).create();
		dlg.show();
	}

	/**
	 * 上传头像
	 */
	final void uploadAvatar() {
		// The token is read on each call, and the path must match the one handleCropResult wrote.
		String token = LoginDataManager.getInstance().getToken(this);
		final String path = String.format("%s%s", AppDirs.DATA_DIR,
				"cuslogin_mydata_icon_temp.jpg");
		UploadAvatarRequest req = new UploadAvatarRequest(token, path);
		// The reply goes to uiHandler, not networkHandler.
		new LoginTask(this.uiHandler, req).start();
	}

	/**
	 * 取最后一张相片
	 */
	private void loadLastGalleryImage() {

		ContentResolver resolver = getContentResolver();
		try {
			// Sorted by DATE_ADDED descending so the first row is the newest image; with a null
			// projection, column 1 is whatever the provider puts second.
			Cursor cursor = resolver.query(
					AppConfig.IMAGE_MEDIA_URI, null, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				final String file;
				try {
					// On an empty cursor moveToFirst returns false and getString throws; the outer
					// catch then prints it and nothing is cropped.
					cursor.moveToFirst();
					file = cursor.getString(1);
				} finally {
					// The cursor is closed before the path is used.
					cursor.close();
				}
				File f = new File(file);
				// Only a path that exists on disk is sent to cropping.
				if (f.exists()) {
					this.cropImage(Uri.fromFile(f));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启60秒倒计时
	 */
	final void startCountdown() {

		// Schedules CountdownTask to run once after 60 * 1000 = 60000 ms; it is a single delay,
		// not a per-second tick.
		countdownTimer = new Timer();
		countdownTask = new CountdownTask(this);
		countdownTimer.schedule(countdownTask, 60 * 1000);
	}

	/**
	 * 停止倒计时
	 */
	final void stopCountdown() {
		// The null checks let this run before startCountdown or more than once.
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * 裁切图片
	 * 
	 * @param originUri
	 */
	public void cropImage(Uri originUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(originUri, "image/*");
		// Asks the system crop activity for a 1:1 crop.
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// return-data makes the cropped bitmap come back inside the result intent, sized 150 by
		// 150 per the extras above.
		intent.putExtra("return-data", true);
		// Code 1002 routes the crop result to handleCropResult.
		startActivityForResult(intent, 1002);

		this.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			// Code 1000 needs a URI in the returned intent; otherwise the user sees a failure
			// toast.
			if (data != null && data.getData() != null) {
				cropImage(data.getData());
			} else {
				ToastUtil.showToast(LoginChangePassActivity.this,
						"头像设置失败!");
			}
			break;
		case 1001:
			// 1001 ignores the returned intent and, on RESULT_OK, takes the newest image from the
			// media store instead.
			if (resultCode == Activity.RESULT_OK) {
				loadLastGalleryImage();
			}
			break;
		case 1002:// 返回裁切的结果
			// The result code is not checked here; only a null intent skips handling.
			if (data != null) {
				handleCropResult(data);
			}
			break;

		case 1003:
			// This branch and 1001 check RESULT_OK; 1000 relies on a null intent to tell a cancel
			// apart.
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The content URI is turned into a file path by LoginHelper and cropped as a file
				// URI.
				Uri uri = data.getData();
				File picturePath = new File(LoginHelper.getFilePathFromUri(
						getApplicationContext(), uri));
				cropImage(Uri.fromFile(picturePath));
			} else {
				ToastUtil.showToast(LoginChangePassActivity.this,
						"头像设置失败!");
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cuslogin_header_left:
			handleBack();
			break;
		case R.id.but_one_confirm:
			String newPass = passInput.getText().toString();
			String confirmPass = confirmInput.getText().toString();
			// Validation sees the raw text of both fields, while the trimmed confirm text is what
			// gets sent.
			boolean res = LoginHelper.validatePassword(newPass, confirmPass,
					this);
			if (res) {
				// The button is turned off before the request so repeated taps do not send it
				// twice; enableConfirmButton is the only way it comes back on.
				disableConfirmButton();
				showProgressDialog("");
				String token = LoginDataManager.getInstance().getToken(
						this);
				newPassword = confirmPass.trim();
				ChangePasswordRequest request = new ChangePasswordRequest(token,
						newPassword);
				new LoginTask(this.networkHandler, request).start();
			}
			break;
		case R.id.but_two_nextstep:
			container.removeAllViews();
			container.addView(stepThreeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (stepImage != null) {
				stepImage.setImageResource(R.drawable.cuslogin_modify_image3);
			}
			// Moving forward sets stateSecond and shows the back arrow, so handleBack can return
			// to the second screen.
			step = stateSecond;
			headerLeft.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_three_getcode:
			// Trimmed first, so for example " 13800000000 " counts as 11 characters.
			phoneNumber = phoneInput.getText().toString().trim();
			if (phoneNumber == null || phoneNumber.trim().length() == 0) {
				tipDialog.setMessage("请输入手机号码来获取验证码！");
				tipDialog.show();
			} else {
				// Length is counted on the trimmed text, so surrounding spaces do not make an
				// otherwise valid 11-digit number fail.
				if (phoneNumber.length() != 11) {
					tipDialog.setMessage("手机号码为11位数字，请正确填写！");
					tipDialog.show();
				} else {
					showProgressDialog("");
					disableConfirmButton();
					String token = LoginDataManager.getInstance().getToken(
							this);
					// The number is encoded, then encrypted, and sent alongside the plain number
					// and the sign-name string.
					String encryptedResult = DisplayUtils
							.encrypt(LoginHelper
									.encodeChars(phoneNumber));
					SendSmsCodeRequest sendSmsRequest = new SendSmsCodeRequest(
							token, phoneNumber,
							this.getString(R.string.cuslogin_signName),
							encryptedResult);
					new LoginTask(this.networkHandler, sendSmsRequest).start();
				}
			}
			break;
		case R.id.but_three_confirm:
			// Phone and code are only checked for blankness and are sent untrimmed, as typed.
			String phone = phoneInput.getText().toString();
			if (phone == null || phone.trim().length() == 0) {
				tipDialog.setMessage("请输入手机号!");
				tipDialog.show();
				return;
			}
			
			String code = codeInput.getText().toString();
			if (code == null || code.trim().length() == 0) {
				tipDialog.setMessage("请输入验证码!");
				tipDialog.show();
				return;
			}
			disableConfirmButton();
			String token = LoginDataManager.getInstance().getToken(this);
			VerifyCodeRequest req = new VerifyCodeRequest(token, phone, code);
			new LoginTask(this.networkHandler, req).start();
			break;
		case R.id.but_three_cancel:
			// Cancel and OK both just close the activity.
			finish();
			break;
		case R.id.but_three_ok:
			finish();
			break;
		case R.id.img_two_headimg:
			showImageSourceDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Activity setup runs before the layout is set.
		ActivityHelper.setupActivity(this);
		setContentView(R.layout.cuslogin_changepass);
		// Must follow setContentView, because initViews looks up views in that layout.
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending countdown before teardown.
		stopCountdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes through handleBack; the method returns false for every key.
			handleBack();
			break;

		default:
			break;
		}
		return false;
	}

}
