/*
 * Lets the user pick photos from the device album in a grid and returns the choice through
 * EventCenter. onCreate records the viewId in a "usepath" file under AppConfig.rootDir and creates
 * rootDir/viewId/files/, then initViews loads the photos and any preselected list. Tapping a photo
 * or the review text opens CameraPreviewActivity with both lists; its result updates the
 * selection, or with code 100 confirms it. Confirming deletes filtered files from the folder, then
 * either saves the selection on AlbumSaveThread behind a progress dialog or posts a null result
 * and goes back.
 */
package com.welmerex.gaea.client.html.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.core.BitmapUtils2;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.engine.runtime.AppConfig;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相册
 */
public class CameraAlbumActivity extends WqBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	// 画面组件
	GridView gridView;
	TextView confirmText;
	TextView reviewText;
	TextView countText;
	private ImageView leftButton;
	private ImageView rightButton;
	private RelativeLayout reviewLayout;
	LinearLayout confirmLayout;

	// 数据
	private ArrayList photoList = new ArrayList();// 照片列表
	/**
	 * Paths of chosen photos. The preview's result replaces the whole list, and the list is passed
	 * back to the preview as a string list.
	 */
	ArrayList selectedList = new ArrayList();// 已选择的照片列表
	private AlbumAdapter adapter;
	/**
	 * Starts as the "nums" extra and then grows by the size of the incoming selection.
	 */
	int nums;
	int pwidth;

	// 文件相关
	private String viewId;
	String albumDir;
	ProgressDialog progressDialog;
	private Bitmap cachedBitmap;
	
	Handler handler = new CameraAlbumHandler(this);
	ThumbnailLoader photoTask;

	/**
	 * Returns the extension including the dot, defaulting to ".jpg". For example, "a.png" gives
	 * ".png", while "a." (dot last), a name with no dot, null or empty all give ".jpg".
	 */
	private String getFileExtension(String source) {
		String ret = ".jpg";   
		if (source != null && source.length() > 0) {
			int i = source.lastIndexOf('.');
			if (i > -1 && i < source.length() - 1) {
				ret = source.substring(i);
			}
		}
		return ret;
	}

	/**
	 * The result goes to observers through EventCenter, tagged with the "returnTo" extra, rather
	 * than through setResult; back() then leaves the activity.
	 */
	private void finishWithResult(Intent returnIntent) {
		EventMessage event = new EventMessage();
		event.returnTo = getIntent().getStringExtra(
				"returnTo");
		event.data = returnIntent;
		EventCenter.getInstance().notifyObservers(event);
		back();
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridView);
		photoList = BitmapUtils2.loadPhotos(this);

		// An incoming selection replaces the empty list, and nums counts it too: nums 2 with 3
		// preselected paths becomes 5.
		if ((ArrayList) getIntent().getSerializableExtra("selectedList") != null) {
			selectedList = (ArrayList) getIntent().getSerializableExtra("selectedList");
		}
		nums += selectedList.size();

		adapter = new AlbumAdapter(this, getApplicationContext(), photoList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		TextView tv = (TextView)findViewById(R.id.topbar_tv_center);
		tv.setText(getString(R.string.camera_album_select));

		leftButton = (ImageView)findViewById(R.id.topbar_img_left);
		leftButton.setOnClickListener(this);

		rightButton = (ImageView)findViewById(R.id.topbar_img_right);
		rightButton.setVisibility(View.GONE);

		reviewText = (TextView) findViewById(R.id.review_tv);
		confirmText = (TextView) findViewById(R.id.confirm_tv);
		reviewText.setOnClickListener(this);
		confirmLayout = (LinearLayout) findViewById(R.id.confirm_ll);
		confirmLayout.setOnClickListener(this);
		// Confirm stays disabled until a selection exists; the block below enables it when there
		// is a preselected list.
		confirmLayout.setEnabled(false);
		reviewLayout = (RelativeLayout) findViewById(R.id.review_rl);
		countText = (TextView) findViewById(R.id.count_tv);

		if(selectedList.size()>0){
			reviewText.setEnabled(true);
			confirmText.setEnabled(true);
			confirmLayout.setEnabled(true);
			countText.setVisibility(View.VISIBLE);
			countText.setText(""+selectedList.size());
		}
	}

	/**
	 * The review button opens the preview with no position and with viewSelect set.
	 */
	private void openPreview(){
		Intent passIntent = new Intent(CameraAlbumActivity.this, CameraPreviewActivity.class);
		Bundle stateBundle = new Bundle();
		stateBundle.putString("from", "album");
		passIntent.putExtra("nums", nums);
		passIntent.putExtra("photolist", photoList);
		passIntent.putExtra("viewSelect", true);
		passIntent.putStringArrayListExtra("selectedList", selectedList);
		passIntent.putExtras(stateBundle);
		startActivityForResult(passIntent, 0);
	}

	/**
	 * Deletes every file in the album folder that AlbumFileFilter accepts; nothing happens if the
	 * folder is missing or is not a directory.
	 */
	private void clearTempFiles(){
		// 删除未使用的临时文件
		File albumDirFile = new File(albumDir);
		if (albumDirFile.exists() && albumDirFile.isDirectory()) {
			File[] filelist = albumDirFile.listFiles(new AlbumFileFilter(this));
			for (int i = 0; i < filelist.length; i++) {
				if (filelist[i].exists()) {
					filelist[i].delete();
				}
			}
		}
	}

	public void confirmSelection(){

		clearTempFiles(); // 删除未使用的临时文件

		// 整合返回信息
		ArrayList pathList = new ArrayList();
		if(selectedList.size()>0){
			// The progress dialog is indeterminate and cannot be cancelled.
			progressDialog = ProgressDialog.show(this, "保存中...", "请稍候...", true, false);
			new AlbumSaveThread(this,pathList).start();
		}
		else{
			// With nothing selected, the caller still gets an event, carrying null data.
			finishWithResult(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. RESULT_OK refreshes the selection and controls,
		// 100 saves the returned selection straight away, and any other result leaves the state as
		// it is. For both handled codes, data must be non-null.
		switch (resultCode) {
		case RESULT_OK:
			selectedList = data.getStringArrayListExtra("selectedList");
			if(selectedList.size()>0){
				countText.setVisibility(View.VISIBLE);
				reviewText.setEnabled(true);
				confirmText.setEnabled(true);
				confirmLayout.setEnabled(true);
				countText.setText(""+selectedList.size());
			}
			else{
				countText.setVisibility(View.GONE);
				reviewText.setEnabled(false);
				confirmText.setEnabled(false);
				confirmLayout.setEnabled(false);
			}
			adapter.notifyDataSetChanged();
			break;

		case 100:
			selectedList = data.getStringArrayListExtra("selectedList");
			confirmSelection();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.topbar_img_left:
			// The back arrow sends a null result, the same as confirming with nothing selected.
			finishWithResult(null);
			break;
		case R.id.confirm_ll:
			confirmSelection();
			break;
		case R.id.review_tv:
			openPreview();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera_album);
		Bundle extras = getIntent().getExtras();

		pwidth = extras.getInt("pwidth");
		nums = extras.getInt("nums");
		
		// Paths are built by concatenation, so root "/data/x" and viewId "v1" give
		// "/data/x/v1/files/".
		albumDir = AppConfig.rootDir + "/";
		viewId = extras.getString("viewId");
		String usePathStr = albumDir + "usepath";
		File usepathFile = new File(usePathStr);
		if (!usepathFile.exists()) {
			try {
				usepathFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// 将viewId写入usepath文件
		FileUtils2.writeString(usePathStr, viewId);
		albumDir = albumDir + viewId + "/files/";
		File albumDirFile = new File(albumDir);
		if (!albumDirFile.exists()) {
			albumDirFile.mkdirs();
		}
		
		
		// 初始化
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// 回收内存资源
		int count = gridView.getChildCount();
		for (int i = 0 ; i < count; i ++) {
			RelativeLayout layout = (RelativeLayout)gridView.getChildAt(i);
			try {
				ImageView imageView0 = (ImageView)layout.getChildAt(0);
				if (imageView0.getDrawable() != null) {
					imageView0.getDrawable().setCallback(null);
				}
				ImageView imageView1 = (ImageView)layout.getChildAt(1);
				if (imageView1.getDrawable() != null) {
					imageView1.getDrawable().setCallback(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
		}
		cachedBitmap = null;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		String currentImageId = (String)((HashMap)adapter.getItem(position)).get("image_id");
		
		Intent passIntent = new Intent(CameraAlbumActivity.this, CameraPreviewActivity.class);
		Bundle stateBundle = new Bundle();
		stateBundle.putString("from", "album");
		// The position lets the preview open at the tapped photo; the zoom-in animation applies
		// only to the entering screen.
		passIntent.putExtra("position", position);
		passIntent.putExtra("nums", nums);
		passIntent.putExtra("photolist", photoList);
		passIntent.putStringArrayListExtra("selectedList", selectedList);
		passIntent.putExtras(stateBundle);
		startActivityForResult(passIntent, 0);
		overridePendingTransition(R.anim.zoom_in, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event); 
	}
}
