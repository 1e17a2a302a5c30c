package com.wellavan.ai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmerex.upload.UpLoadService;
import com.welmerex.upload.manager.UploadTaskManager;
import com.welmerex.upload.task.UploadConfig;
import com.welmerex.upload.task.UploadTaskInfo;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shelf recognition, the "startSKUDetect" menu: takes the shelf photos with
 * SkuDetectTakePicActivity and sends them: the photos handed back are queued for the upload
 * service (folder "skudetect" of the tenant), as the photo views queue theirs.
 */
public class SkuDetectActivity extends WqBaseActivity implements View.OnClickListener {

	/** The photo folder (viewId) of shelf recognition, also the upload folder on the server. */
	static final String FOLDER = "skudetect";
	/** Shelf photos one round may take. */
	static final int MAX_PHOTOS = 9;
	private static final int REQUEST_TAKE = 1;

	private TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sku_detect_layout);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.cm_topbar_tv_center)).setText(title);
		}
		countView = (TextView) findViewById(R.id.sku_detect_tv_count);
		findViewById(R.id.cm_topbar_img_left).setOnClickListener(this);
		findViewById(R.id.sku_detect_btn_take).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cm_topbar_img_left) {
			back();
		} else if (v.getId() == R.id.sku_detect_btn_take) {
			Intent intent = new Intent(this, SkuDetectTakePicActivity.class);
			intent.putExtra("viewId", FOLDER);
			intent.putExtra("nums", MAX_PHOTOS);
			startActivityForResult(intent, REQUEST_TAKE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TAKE && resultCode == RESULT_OK && data != null) {
			String dir = data.getStringExtra("dir");
			int count = dir == null ? 0 : send(new File(dir));
			countView.setText("货架照片 " + count + " 张" + (count > 0 ? "，已提交发送" : ""));
		}
	}

	/**
	 * Queues the photos of the folder for the upload service and starts it; returns how many.
	 */
	private int send(File dir) {
		File[] files = dir.listFiles();
		UploadConfig config = UploadConfig.load(this);
		config.uploadDir = LoginConfig.getInstance().getUploadUrl(this);
		config.save(this);
		String params = "";
		try {
			JSONObject json = new JSONObject();
			json.put("uploadDir", FOLDER);
			json.put("tenantId", LoginConfig.getInstance().getPersonTenantId(this));
			json.put("userId", LoginConfig.getInstance().getPersonUserId(this));
			params = json.toString();
		} catch (JSONException e) {
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault()).format(new Date());
		int count = 0;
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile() && files[i].getName().endsWith(".jpg")) {
				UploadTaskInfo info = new UploadTaskInfo();
				info.fileName = files[i].getName();
				info.filePath = files[i].getAbsolutePath();
				info.fileSize = files[i].length();
				info.taskAddTime = now;
				info.params = params;
				if (UploadTaskManager.getInstance(this).addTask(info)) {
					count++;
				}
			}
		}
		if (count > 0) {
			Intent up = new Intent("android.intent.action.RUN");
			up.setClass(this, UpLoadService.class);
			startService(up);
		}
		return count;
	}
}
