/*
 * Full-screen photo pager that shows a list of photo entries and lets the user mark them selected,
 * then returns a result to the caller. The static fromSource, read from the "from" extra in
 * onCreate, decides which extras are read, which click listener the select button gets, which bars
 * are visible and what confirm and finishWithResultCode put into the result. onCreate reads the
 * extras, binds views through initViews, then shows progress dialog 0 and starts a ScanThread that
 * is paired with a ScanHandler. Page changes update the counter and the selection icon from items
 * and selectedIds. The back key ends through confirm.
 */
package com.welmerex.gaea.client.html.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.squareup.picasso.Picasso;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.photopreview.PhotoPreviewViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;

/**
 * Implements OnPageChangeListener so the pager registered in initViews reports page changes here;
 * only onPageSelected has a body.
 */
public class CameraPreviewActivity extends Activity implements ViewPager.OnPageChangeListener{
	/**
	 * A new random value is made for each activity instance when it is constructed.
	 */
	public final String uuid = UUID.randomUUID().toString();
	//图片列表
	PhotoPreviewViewPager viewPager;
	CameraPreviewPagerAdapter adapter;
	ArrayList<ImageItem> items = new ArrayList<ImageItem>();
	//当前位置/总数
	TextView totalText;
	//选中图片列表
	ArrayList<String> selectedIds;
	//最大可选数量
	int maxNums;
	//图片选择按钮
	ImageView selectImage;
	//返回按钮
	private ImageView backButton;
	/**
	 * Static, so every instance's initViews overwrites them and they always point at the bars of
	 * the most recently created preview.
	 */
	public static FrameLayout topBar, bottomBar;

	int count = 0;
	//来源页面
	static String fromSource;
	public static String falseFlag = "ISFALSE";
	/**
	 * Every item built by buildSelectedItems and buildAllItems is flagged with this value.
	 */
	public static String trueFlag = "ISTRUE";
	static String embedFrom = "embed";
	private static String albumFrom = "album";
	private static String cameraFrom = "camera";
	static String dailyMainFrom = "daily_main";
	static String cameraTextFrom = "cm_cameratext";
	private static String dakaLocationFrom = "daka_location";
	private TextView confirmButton;
	public static boolean enabled = true;
	boolean isEdit;
	boolean isViewSelect;
	PhotoView photoView;
	ArrayList photoList;
	int currentPosition = 0;
	int initialPosition = 0;
	Handler handler;
	boolean pending = true;
	/**
	 * Each tag in this list is cancelled with Picasso in onDestroy.
	 */
	List requestTags = new ArrayList();
	boolean isTapExit = false;

	/**
	 * overridePendingTransition runs right after finish, so the closing uses no enter animation
	 * and the zoom_out exit animation.
	 */
	private void back() {
		this.finish();
		overridePendingTransition(0,R.anim.zoom_out);
	}

	/**
	 * Must run after setContentView, and after fromSource and isEdit are set, because the listener
	 * choice depends on them. Album, camera and editable cm_cameratext each get their own
	 * listener. Non-editable cm_cameratext, embed, daily_main and daka_location hide the select
	 * button and the bottom bar. Any other source keeps both visible with no listener.
	 */
	private void initViews() {
		topBar = (FrameLayout) this.findViewById(R.id.gallery_topbar);
		bottomBar = (FrameLayout) this.findViewById(R.id.gallery_bottom);
		
		selectImage = (ImageView) findViewById(R.id.selectimage);
		if(albumFrom.equals(fromSource)){
			OnClickListener albumListener = new AlbumSelectClickListener(this);
			selectImage.setOnClickListener(albumListener);
		}else if(cameraFrom.equals(fromSource)){
			OnClickListener cameraPreviewListener = new CameraSelectClickListener(this);
			selectImage.setOnClickListener(cameraPreviewListener);
		}else if(cameraTextFrom.equals(fromSource)){
			if(isEdit){
				OnClickListener cameraPreviewListener = new EditSelectClickListener(this);
				selectImage.setOnClickListener(cameraPreviewListener);
			}else{
				selectImage.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
			}			
		}else if(embedFrom.equals(fromSource)){
			selectImage.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}else if(dailyMainFrom.equals(fromSource)){
			selectImage.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}else if(dakaLocationFrom.equals(fromSource)){
			selectImage.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);


		}

		backButton = (ImageView) findViewById(R.id.preview_back);
		backButton.setOnClickListener(new PreviewBackClickListener(this));
		confirmButton = (TextView) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		viewPager = (PhotoPreviewViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		totalText = (TextView) findViewById(R.id.gallery_total);

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏设置，隐藏窗口所有装饰
		Window window = this.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera_preview);
		
		// With no extras, b is null and the NullPointerException is swallowed here, so fromSource
		// is left unchanged.
		try {
			Intent intent = this.getIntent();
			Bundle b = intent.getExtras();
			fromSource = b.getString("from");
		} catch (Exception e) {

		}
		isTapExit = getIntent().getBooleanExtra("isTapImgExit", false);
		// Each source reads its own extras. A missing "nums" gives -1 and a missing "isedit" gives
		// true. Sources other than album, camera and cm_cameratext leave selectedIds null.
		if(albumFrom.equals(fromSource) ){
			maxNums = getIntent().getIntExtra("nums", -1);
			selectedIds = getIntent().getStringArrayListExtra("selectedList");
			isViewSelect = getIntent().getBooleanExtra("viewSelect", false);
		}
		if(cameraFrom.equals(fromSource) ){
			selectedIds = getIntent().getStringArrayListExtra("idList");
		}
		if(cameraTextFrom.equals(fromSource) ){
			selectedIds = getIntent().getStringArrayListExtra("idList");	
			isEdit = getIntent().getBooleanExtra("isedit", true);
		}
		initialPosition = getIntent().getIntExtra("position", 0);
		// Each element is cast to a HashMap and read by its "image_id" and "path" keys in the
		// methods below.
		photoList = (ArrayList) getIntent().getSerializableExtra("photolist");		
		initViews();	
		// Only daily_main shows the top bar, and it hides the back button there; every other
		// source hides the top bar.
		if(dailyMainFrom.equals(fromSource)){

			topBar.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
		}else{
			topBar.setVisibility(View.GONE);			
		}
		isTapExit = true;

		// Goes through onCreateDialog with id 0, which builds the cancelable, indeterminate
		// scanning dialog.
		showDialog(0);
		handler = new ScanHandler(this);
		new ScanThread(this).start();			
	}

	protected Dialog onCreateDialog(int id) {
		ProgressDialog progress = null;

		if (id == 0) {
			progress = new ProgressDialog(this);
			progress.setMessage("正在扫描中...，请稍候！");
			progress.setIndeterminate(true);
			progress.setCancelable(true);
		}

		// Returns null for any id other than 0.
		return progress;
	}
	
	/**
	 * Keeps only entries whose image_id is in selectedIds. The item's path receives the image_id
	 * and its name receives the file path. Example: ids a, b and c with selectedIds [b] give one
	 * item whose path is "b". A non-empty photoList needs selectedIds to be non-null.
	 */
	public ArrayList buildSelectedItems(){//建立已选中的图片列表
		ArrayList list = new ArrayList();
		for(int i=0;photoList!=null && i<photoList.size();i++){
			ImageItem item = new ImageItem(this);
			if(selectedIds.contains(((HashMap)photoList.get(i)).get("image_id"))){
				item.setPath((String)((HashMap)photoList.get(i)).get("image_id"));
				item.setName((String)((HashMap)photoList.get(i)).get("path"));
				item.setFlag(trueFlag);
				list.add(item);				
			}
		}
		return list;
	}
	
	/**
	 * Builds one item for each entry with the same id/path mapping as buildSelectedItems, and
	 * flags all of them with trueFlag whether they are selected or not.
	 */
	public ArrayList buildAllItems(){//建立全部图片列表
		ArrayList list = new ArrayList();
		for(int i=0;photoList!=null && i<photoList.size();i++){
			ImageItem item = new ImageItem(this);
			item.setPath((String)((HashMap)photoList.get(i)).get("image_id"));
			item.setName((String)((HashMap)photoList.get(i)).get("path"));
			item.setFlag(trueFlag);
			list.add(item);								
		}
		return list;
	}
	
	/**
	 * Puts the result on the launching intent with RESULT_OK, then closes through back(). Album
	 * returns the selected ids. Camera deletes the file of each unselected entry. cm_cameratext
	 * returns the paths of the unselected entries. Any other source sets no result.
	 */
	final void confirm(){
		if(albumFrom.equals(fromSource) ){
			Intent intent = getIntent();
			intent.putStringArrayListExtra("selectedList", selectedIds);
			this.setResult(RESULT_OK, intent);
		}else if(cameraFrom.equals(fromSource)){
			//删除未选中的图片
			for(int i=0;i<photoList.size();i++){
				// Example: ids 1, 2 and 3 with selectedIds [2] delete the files for 1 and 3 and
				// report selectedListNum 1. Null or empty paths are skipped.
				if(!selectedIds.contains(((HashMap)photoList.get(i)).get("image_id"))){
					String imgPath = (String)((HashMap)photoList.get(i)).get("path");
					if(imgPath!=null && imgPath.length()>0){
						File file = new File(imgPath);
						if(file.exists()){
							file.delete();
						}
					}
				}
			}
			Intent intent = getIntent();
			intent.putExtra("isrefresh", true);
			intent.putExtra("selectedListNum", selectedIds.size());
			this.setResult(RESULT_OK, intent);
		}else if(cameraTextFrom.equals(fromSource)){
			Intent intent = getIntent();
			ArrayList removeList = new ArrayList();
			for(int i=0;i<photoList.size();i++){
				if(!selectedIds.contains(((HashMap)photoList.get(i)).get("image_id"))){
					//收集未选中的图片路径
					String imgPath = (String)((HashMap)photoList.get(i)).get("path");
					// Unlike the camera branch, null or empty paths are added as well, and no file
					// is touched.
					removeList.add(imgPath);
				}
			}
			intent.putExtra("removeList", removeList);
			this.setResult(RESULT_OK, intent);
		}
		back();		
	}

	/**
	 * Same branches as confirm, but with result code 100 instead of RESULT_OK, so the caller can
	 * tell the two exits apart.
	 */
	final void finishWithResultCode() {
		if (albumFrom.equals(fromSource)) {
			Intent intent = getIntent();
			intent.putStringArrayListExtra("selectedList", selectedIds);
			this.setResult(100, intent);
		} else if (cameraFrom.equals(fromSource)) {
			// 删除未选中的图片
			for (int i = 0; i < photoList.size(); i++) {
				if (!selectedIds.contains(((HashMap) photoList.get(i)).get("image_id"))) {
					String imgPath = (String) ((HashMap) photoList.get(i)).get("path");
					if (imgPath != null && imgPath.length() > 0) {
						File file = new File(imgPath);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			}
			Intent intent = getIntent();
			intent.putExtra("isrefresh", true);
			intent.putExtra("selectedListNum", selectedIds.size());
			this.setResult(100, intent);
		} else if (cameraTextFrom.equals(fromSource)) {
			Intent intent = getIntent();
			ArrayList removeList = new ArrayList();
			for (int i = 0; i < photoList.size(); i++) {
				if (!selectedIds.contains(((HashMap) photoList.get(i)).get("image_id"))) {
					// 收集未选中的图片路径
					String imgPath = (String) ((HashMap) photoList.get(i)).get("path");
					removeList.add(imgPath);
				}
			}
			intent.putExtra("removeList", removeList);
			this.setResult(100, intent);
		}
		back();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending Picasso loads for each tag. It then clears and nulls both lists, so
		// nothing may read items or photoList after destruction.
		for(int i=0;i<requestTags.size();i++){
			Picasso.with(this).cancelTag(requestTags.get(i));
		}
		for(int i=0;i<items.size();i++){
		}
		if(photoList!=null){
			photoList.clear();
			photoList = null;
		}
		if(items!=null){
			items.clear();
			items = null;
		}
	}


	public void onPageScrollStateChanged(int pos) {
	}

	public void onPageScrolled(int pos, float posOffset, int posOffsetPix) {
	}

	/**
	 * Example: pos 2 with 5 items shows "3/5". Each selection starts a new PreloadThread. The icon
	 * is updated only for album, camera and cm_cameratext, by checking whether the item's path,
	 * which holds the image_id, is in selectedIds.
	 */
	public void onPageSelected(int pos) {
		if(pos>=0){
			currentPosition = pos;
		
			PhotoScanRunnable runnableHolder = new PhotoScanRunnable(this);
			PreloadThread thread = new PreloadThread(this, runnableHolder);
			thread.start();
	
			totalText.setText((currentPosition + 1) + "/" + items.size());
			if (albumFrom.equals(fromSource) || cameraFrom.equals(fromSource) || cameraTextFrom.equals(fromSource) ) {
				if (selectedIds.contains(items.get(currentPosition).path)) {
					selectImage.setImageResource(R.drawable.photo_album_selected);
				} else {
					selectImage.setImageResource(R.drawable.photo_album_noselect);
				}
			}
		}
	}

	// 只保留当前位置前后各一张图片
	public void keepNearbyItems(int position) {
		// The bounds come from currentPosition and are clamped to the list. Example: with 5 items,
		// position 0 keeps 0..1, position 4 keeps 3..4 and position 2 keeps 1..3.
		int lowerPos = currentPosition - 1;
		int upperPos = currentPosition + 1;
		lowerPos = lowerPos < 0 ? 0 : lowerPos;
		upperPos = upperPos >= items.size() ? items.size() - 1 : upperPos;
		items = SelectionUtils.clearOutsideRange(items, lowerPos, upperPos);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isHandled = false;

		switch (keyCode) {
		// Back goes through confirm so that the result is set before finishing, and returning true
		// consumes the key.
		case KeyEvent.KEYCODE_BACK:
			confirm();
			isHandled = true;
			break;
		default:
			isHandled = super.onKeyDown(keyCode, event);
			break;
		}

		return isHandled;
	}
	
	public void saveBitmap(Context context, Bitmap bitmap) {
		// mkdir creates only this one level under the external storage root. The file name is the
		// current time in milliseconds, so two saves in the same millisecond target the same file.
		File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		boolean saved = false;
		try {
			fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality; compress returns false when encoding fails.
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			saved = false;
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// On a failed write, the partial file is removed and no toast is shown.
		if (!saved) {
			file.delete();
			return;
		}

		try {
			// Also registers the file in the system gallery. The success toast shows only if
			// writing and inserting succeeded.
			saved = MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null) != null;
		} catch (FileNotFoundException e) {
			saved = false;
			e.printStackTrace();
		}
		if (saved) {
			ToastUtil.show(this, "图片保存成功！");
		}
	}
}
