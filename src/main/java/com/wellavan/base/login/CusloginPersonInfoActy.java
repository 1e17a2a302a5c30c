/*
 * Profile screen that shows cached user details and lets the user replace the head picture.
 * Tapping the head opens a bottom popup. Taking a photo (request 1001) or picking from the album
 * (1003 on KitKat and later, 1000 before) leads to cropImage. cropImage creates an empty file
 * under the temp dir, stores its path in picPath and starts CropImageActivity (1002) to write a
 * square 600x600 crop into it. When the crop returns OK, onActivityResult posts message 2002 to
 * the handler. uploadHeadPic sends picPath with the stored token as an UpdateFaceRequest on a
 * RequestThread that reports to that same handler.
 */
package com.wellavan.base.login;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.UpdateFaceRequest;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.login.util.cropimage.CropImageActivity;
import com.wellavan.base.login.util.cropimage.CropImageOptions;
import com.wellavan.base.login.util.cropimage.CropImageView;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.SlidePopup;

import java.io.File;
import java.io.IOException;

/**
 * 个人资料Acty
 */
public class CusloginPersonInfoActy extends WqBaseActivity implements
		OnClickListener {
	/** 头像 */
	ImageView headImageView;

	/**
	 * Path of the file the cropper writes. It is empty until cropImage runs, gets a new
	 * timestamped name on each crop, and is read by uploadHeadPic.
	 */
	String picPath = "";

	/** 选择图像的方式选择框 */
	private SlidePopup pickPicPopup;

	/** 图片临时保存路径 */
	private String iconDir = String.format("%s%s", PathConstants.tmpDir,
			"cuslogin_mydata_icon");

	/**
	 * Receives message 2002 after a crop as well as the messages of the upload RequestThread.
	 */
	private Handler handler = new CusloginPersonInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.getVersionCode(this);
		setContentView(R.layout.cuslogin_person_info_acty);

		initViews();
		initPickPicPopup();
	}

	/**
	 * 初始化选择照片方式的弹框
	 */
	private void initPickPicPopup() {
		View v = View.inflate(this, R.layout.pick_pic_layout, null);
		v.findViewById(R.id.btnTakePhoto).setOnClickListener(this);
		v.findViewById(R.id.btnAlbum).setOnClickListener(this);
		v.findViewById(R.id.btnCancel).setOnClickListener(this);
		// 指定使用全屏幕（包括标题栏）
		pickPicPopup = new SlidePopup(this, v, -1, -1, SlidePopup.AnimType.TYPE_BOTTOM);
	}

	private void takePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 将拍照结果保存至GlobalSettings.iconUri
			GlobalSettings.iconUri = null;
			ContentValues values = new ContentValues();
			GlobalSettings.startTime = System.currentTimeMillis();
			values.put(MediaStore.Images.Media.DATE_TAKEN,
					GlobalSettings.startTime);
			// Inserts a MediaStore row stamped with the start time and hands its Uri to the camera
			// as the output. loadCapturedImage later queries this Uri to find the file path.
			GlobalSettings.iconUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, GlobalSettings.iconUri);
			startActivityForResult(intent, 1001);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pickFromAlbum() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");

			// From KitKat on, case 1003 resolves the picked content Uri to a file path through
			// LoginUtils. Older versions pass an EXTRA_OUTPUT file and use case 1000, which crops
			// data.getData() directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				startActivityForResult(intent, 1003);
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(),
						"icon_image_temp.jpg")));
				startActivityForResult(intent, 1000);
			}
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses picPath from the last cropImage, so the upload has a file only after a crop; the token
	 * is read at call time.
	 */
	final void uploadHeadPic() {
		UpdateFaceRequest updateRequest = new UpdateFaceRequest(
				LoginConfig.getInstance().getToken(this), picPath);
		new RequestThread(handler, updateRequest).start();
	}

	private void loadCapturedImage() {
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(GlobalSettings.iconUri, null, null,
					null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				// The file path of the captured image is read from the data column, found by name.
				String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

				// Cropping starts only if the file exists; otherwise nothing happens and no error
				// is shown. Any exception, such as one from a null iconUri, is printed and
				// swallowed.
				File dst = new File(name);

				if (dst.exists()) {
					cropImage(Uri.fromFile(dst));
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void initViews() {
		TitleBar tb_titlebar = (TitleBar) findViewById(R.id.cpia_tb);
		tb_titlebar.buttonContainer.setVisibility(View.GONE);
		tb_titlebar.rightContainer.setVisibility(View.GONE);
		tb_titlebar.leftContainer.setOnClickListener(this);
		tb_titlebar.leftButton.setOnClickListener(this);
		tb_titlebar.titleText.setText(getString(R.string.person_info));

		headImageView = (ImageView) findViewById(R.id.cpia_iv_head);

		RelativeLayout headRelativeLayout = (RelativeLayout) findViewById(R.id.cpia_rl_head);
		TextView name = (TextView) findViewById(R.id.cpia_tv_name);
		TextView companyName = (TextView) findViewById(R.id.cpia_tv_company_username);
		TextView personName = (TextView) findViewById(R.id.cpia_tv_person_username);
		TextView phoneNumber = (TextView) findViewById(R.id.cpia_tv_phone_number);
		TextView department = (TextView) findViewById(R.id.cpia_tv_department);

		headImageView.setOnClickListener(this);
		headRelativeLayout.setOnClickListener(this);

		// These fields come from values cached under these keys; a text field keeps the layout's
		// default text when its stored value is empty.
		String picURL = AppHelper
				.getString2(this, "cuslogin_mydata_data_pic", "");
		StringUtils.loadImage(this, headImageView, picURL);
		String personNameString = LoginConfig.getInstance().getPersonName(this);
		if(personNameString != null && ! TextUtils.isEmpty(personNameString)){
			name.setText(personNameString);
		}
		String companyCodeString = AppHelper.getString2(this,
				"cuslogin_mydata_data_company_code", "");
		if (!TextUtils.isEmpty(companyCodeString)) {
			companyName.setText(companyCodeString);
		}
		String departmentString = AppHelper.getString2(this,
				"cuslogin_mydata_data_department", "");
		if (!TextUtils.isEmpty(departmentString)) {
			department.setText(departmentString);
		}
		String requestUserString = AppHelper.getString2(this,
				"_loginAccount", "");
		if (!TextUtils.isEmpty(requestUserString)) {
			personName.setText(requestUserString);
		}
		String mobileString = AppHelper.getString2(this,
				"cuslogin_mydata_data_mobile", "");
		if (!TextUtils.isEmpty(mobileString)) {
			phoneNumber.setText(mobileString);
		}
	}

	/**
	 * 切换到裁剪照片的界面
	 * 
	 * @param uri
	 *            待裁剪的图片Uri
	 */
	public void cropImage(Uri uri) {
		// Each crop gets a new name, e.g. tmpDir + "cuslogin_mydata_icon" + "12345" + ".jpg",
		// because the prefix and the timestamp are joined directly into one file name.
		picPath = iconDir + System.currentTimeMillis() + ".jpg";

		File file = new File(picPath);
		// Deleting and then creating the file leaves an empty file at the output Uri; an
		// IOException is only printed and the crop still starts.
		file.delete();
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(this, CropImageActivity.class);
		intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri);

		CropImageOptions options = new CropImageOptions();
		options.outputUri = Uri.fromFile(file);
		// A fixed ratio together with equal output width and height gives a square 600 by 600
		// picture.
		options.aspectRatioFixed = true;
		options.outputWidth = 600;
		options.outputHeight = 600;
		options.scaleType = CropImageView.ScaleType.RESIZE_INSIDE;
		
		intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
		
		startActivityForResult(intent, 1002);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// For the pre-KitKat album result there is no resultCode check; only a returned Uri is
		// required.
		case 1000:
			if (null != data && null != data.getData()) {
				// 切换到裁剪界面
				cropImage(data.getData());
			}
			break;
		case 1003:
			// For the KitKat album result, the content Uri is turned into a real file path before
			// cropping.
			if (Activity.RESULT_OK == resultCode && null != data) {
				// 切换到裁剪界面
				cropImage(Uri.fromFile(new File(LoginUtils
						.getRealPathFromUri(getApplicationContext(),
								data.getData()))));
			}
			break;
		case 1001:
			// The camera result is read through the saved iconUri, not through data.
			if (Activity.RESULT_OK == resultCode) {
				loadCapturedImage();
			}
			break;
		case 1002:
			// The crop is already written to picPath, so only the result status and data are
			// checked before passing on to the handler.
			if (null != data && Activity.RESULT_OK == resultCode) {
				// 请求服务器
				handler.sendEmptyMessage(2002);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
			back();
			break;
		case R.id.btb_rl_left:
			back();
			break;
		case R.id.cpia_rl_head:
		case R.id.cpia_iv_head:
			// Both the row and the image itself open the popup; each popup button dismisses it
			// after starting its action.
			pickPicPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			break;
		case R.id.btnTakePhoto:
			takePhoto();
			pickPicPopup.dismissIfShowing();
			break;
		case R.id.btnAlbum:
			pickFromAlbum();
			pickPicPopup.dismissIfShowing();
			break;
		case R.id.btnCancel:
			pickPicPopup.dismissIfShowing();
			break;
		default:
			break;
		}
	}
}
