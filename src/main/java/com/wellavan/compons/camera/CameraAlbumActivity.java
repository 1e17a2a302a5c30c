/*
 * Presents the device's photos in a grid, lets the user tick several of them, and reports the
 * outcome through a published result event before closing. onCreate writes the caller's view id to
 * a "usepath" file and builds a per-id working directory. initViews then fills the grid from the
 * media store and restores any selection passed in. Thumbnails come from ThumbnailLoader, which
 * returns a soft-cached drawable or starts a background load whose callback finds the target cell
 * by its path tag. Selection edits made in the preview screen return through onActivityResult, and
 * confirming deletes the files AlbumFileFilter accepts in the working directory before a save
 * thread runs.
 */
package com.wellavan.compons.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.util.MediaPathUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相册选择页面，可在相册缩略图列表里选中多个图片，点击确定按钮退出本页面并通知结果
 */
public class CameraAlbumActivity extends WqBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	GridView gridView;
	private PhotoAlbumAdapter adapter;
	/**
	 * Each entry is a map read by the keys "path" and "image_id"; initViews replaces the whole
	 * list.
	 */
	private ArrayList<HashMap<String, String>> photoList = new ArrayList<HashMap<String, String>>();
	/** 图片保存目录 */
	String albumDir;
	/**
	 * 从Intent传入的控件标识
	 */
	private String viewId;
	/**
	 * Holds media-store image ids, not paths: the adapter checks each item's "image_id" against it
	 * to pick the tick icon.
	 */
	ArrayList<String> selectedList = new ArrayList<String>();

	/** 传入的图片宽度与图片数量 */
	int photoWidth , nums;
	private ImageView leftButton;
	private ImageView rightButton;
	LinearLayout confirmLayout;
	TextView confirmText;
	TextView reviewText;

	private RelativeLayout reviewLayout;
	TextView countText;
	/**
	 * Assigned in the PhotoAlbumAdapter constructor, so it stays null until initViews builds the
	 * adapter.
	 */
	private ThumbnailLoader thumbnailLoader;
	/** EventHandler */
	Handler handler = new AlbumHandler(this);
	
	private Bitmap cachedBitmap;

	
	/**
	 * Returns the suffix from the last dot, dot included, when a dot exists and is not the final
	 * character, otherwise ".jpg". For "img/a.png" the dot is at index 5 of length 9, giving
	 * ".png"; "img/a." and "img/a" both give ".jpg".
	 */
	String getFileExtension(String filepath) {

		if (filepath != null && filepath.length() > 0) {
			int point = filepath.lastIndexOf('.');
			if (point > -1 && point < filepath.length() - 1) {
				return filepath.substring(point);
			}
		}
		return ".jpg";
	}
	
	/**
	 * Wraps the result intent (null on cancel or empty confirmation) in a ResultEvent addressed by
	 * the caller's "returnTo" extra, publishes it through EventCenter, then calls back().
	 */
	void notifyResultAndBack(Intent data){
		ResultEvent rst = new ResultEvent();
		rst.returnTo = getIntent().getStringExtra("returnTo");
		rst.intent = data;
		EventCenter.getInstance().notifyObservers(rst);
		back();
	}
	
	/**
	 * 初始化参数
	 */
	private void initViews() {
		// 加载图片阵列
		gridView = (GridView) findViewById(R.id.gridView);
		// 获取ContentProvider中的所有Photo图片
		photoList = MediaPathUtil.getPhotoList(this);
		// When the extra is absent, the empty list from field initialisation is kept, so later
		// size() calls never see null.
		if (((ArrayList<String>) getIntent().getSerializableExtra(
				"selectedList")) != null)
			selectedList = (ArrayList<String>) getIntent().getSerializableExtra(
					"selectedList");
		// nums becomes the passed value plus the preselected count; e.g. nums 3 with 2 preselected
		// ids becomes 5, and both preview launches forward this total.
		nums += selectedList.size();
		// 绑定PhotoAlbumAdapter
		adapter = new PhotoAlbumAdapter(getApplicationContext(), photoList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Topbar
		TextView title = (TextView) findViewById(R.id.topbar_tv_center);
		title.setText(getString(R.string.camera_album_select));
		leftButton = (ImageView) findViewById(R.id.topbar_img_left);

		leftButton.setOnClickListener(this);
		rightButton = (ImageView) findViewById(R.id.topbar_img_right);
		rightButton.setVisibility(View.GONE);
		reviewText = (TextView) findViewById(R.id.review_tv);
		confirmText = (TextView) findViewById(R.id.confirm_tv);
		reviewText.setOnClickListener(this);

		// Bottombar
		confirmLayout = (LinearLayout) findViewById(R.id.confirm_ll);

		confirmLayout.setOnClickListener(this);
		// Confirm starts disabled and is enabled only when at least one id is selected, here or in
		// onActivityResult.
		confirmLayout.setEnabled(false);
		reviewLayout = (RelativeLayout) findViewById(R.id.review_rl);

		countText = (TextView) findViewById(R.id.count_tv);
		
		// Restores the bottom bar for a selection carried in from the caller, matching the
		// RESULT_OK branch of onActivityResult.
		if (selectedList.size() > 0) {
			reviewText.setEnabled(true);
			confirmText.setEnabled(true);
			confirmLayout.setEnabled(true);
			countText.setVisibility(View.VISIBLE);
			countText.setText("" + selectedList.size());
		}
		
	}

	/**
	 * 图片预览
	 */
	private void openPreview() {
		// Review mode sends the whole photo list and current selection with "viewSelect" true and
		// no position. On return only the result code is checked.
		Intent intent = new Intent(CameraAlbumActivity.this,
				CameraPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", "album");
		intent.putExtra("nums", nums);
		intent.putExtra("photolist", photoList);
		intent.putExtra("viewSelect", true);
		intent.putStringArrayListExtra("selectedList", selectedList);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * Deletes each file in the working directory that AlbumFileFilter accepts; nothing happens if
	 * the directory is absent.
	 */
	private void deleteTempFiles(){
		final File home = new File(albumDir);
		if (home.exists() && home.isDirectory()) {
			final File[] files = home.listFiles(new AlbumFileFilter(this));
			for (int i = 0; i < files.length; i++) {
				if (files[i].exists()) {
					files[i].delete();
				}
			}
		}
	}
	
	/**
	 * Files are cleared before saving starts. With a selection, a progress dialog is shown and
	 * SaveAlbumThread gets this activity and a new empty path list; with none, a null result is
	 * published at once.
	 */
	public void confirmSelection() {
		deleteTempFiles();
		// 结束相册
		ArrayList<String> pathlist = new ArrayList<String>();
		if (selectedList.size() > 0) {
			showProgressDialog(getString(R.string.camera_savepic));
			SaveAlbumThread infoThread = new SaveAlbumThread(this, pathlist);
			infoThread.start();
		} else {
			notifyResultAndBack(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch uses resultCode alone: RESULT_OK means the preview edited the selection, 100
		// means the user confirmed inside the preview.
		switch (resultCode) {
		case RESULT_OK:
			// The returned list replaces the local one, so deselections made in the preview take
			// effect here.
			selectedList = data.getStringArrayListExtra("selectedList");
			if (selectedList.size() > 0) {
				countText.setVisibility(View.VISIBLE);
				reviewText.setEnabled(true);
				confirmText.setEnabled(true);
				confirmLayout.setEnabled(true);
				countText.setText("" + selectedList.size());
			} else {
				countText.setVisibility(View.GONE);
				reviewText.setEnabled(false);
				confirmText.setEnabled(false);
				confirmLayout.setEnabled(false);
			}
			// Rebinds the visible cells so their tick icons follow the new list.
			adapter.notifyDataSetChanged();
			break;
		case 100:
			// 点击预览界面的确定按钮传入的值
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
		// The back arrow cancels with a null result, the review text opens preview mode, and the
		// confirm bar saves the selection.
		switch (v.getId()) {
		case R.id.topbar_img_left:
			notifyResultAndBack(null);
			break;
		case R.id.review_tv:
			openPreview();
			break;
		case R.id.confirm_ll:
			confirmSelection();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera_album);

		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt yields 0 for a missing "pwidth" or "nums".
		photoWidth = bundle.getInt("pwidth");
		nums = bundle.getInt("nums");
		albumDir = PathConstants.cameraDir
				+ "/";
		viewId = bundle.getString("viewId");
		// The marker file sits in the camera root. It is created if missing and then receives the
		// current view id.
		String usepathfile = albumDir + "usepath";
		File fp= new File(usepathfile);
		if(!fp.exists()){
			try {
				fp.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileUtil.writeText(usepathfile, viewId);
		// From here albumDir points at cameraDir/viewId/files/, the directory deleteTempFiles
		// cleans.
		albumDir = albumDir + viewId + "/files/";
		File fl = new File(albumDir);
		if (!fl.exists()) {
			fl.mkdirs();
		}

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only cells currently attached to the grid are visited. Each is expected to hold the
		// photo at child 0 and the check box at child 1.
		int cc = gridView.getChildCount();
		for (int i = 0; i < cc; i++) {
			RelativeLayout wrapper = (RelativeLayout) gridView
					.getChildAt(i);
			// A failure on one cell is logged and the loop goes on, so the remaining cells still
			// have their drawable callbacks cleared.
			try {
				ImageView iv = (ImageView) wrapper.getChildAt(0);
				if (iv.getDrawable() != null)
					iv.getDrawable().setCallback(null);
				iv = (ImageView) wrapper.getChildAt(1);

				if (iv.getDrawable() != null)
					iv.getDrawable().setCallback(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (cachedBitmap != null)
			cachedBitmap.recycle();

		cachedBitmap = null;
	}

	/** 进入查看相片页面 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The preview receives the tapped position with the full list and selection, and opens
		// with a zoom-in transition.
		HashMap<String, String> item = (HashMap<String, String>) adapter
				.getItem(position);
		String selectImage_id = item.get("image_id");
		Intent intent = new Intent(CameraAlbumActivity.this,
				CameraPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", "album");

		intent.putExtra("position", position);
		intent.putExtra("nums", nums);
		intent.putExtra("photolist", photoList);
		intent.putStringArrayListExtra("selectedList", selectedList);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.zoom_in, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 相片列表的本地内容适配器
	 */
	class PhotoAlbumAdapter extends BaseAdapter {
		final CameraAlbumActivity activity = CameraAlbumActivity.this;
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, String>> items;
		Animation animation;

		public PhotoAlbumAdapter(Context context,
				ArrayList<HashMap<String, String>> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
			// Building an adapter also replaces the activity's thumbnail loader, so each new
			// adapter starts with an empty cache.
			thumbnailLoader = new ThumbnailLoader();
			animation = AnimationUtils.loadAnimation(context,
					R.anim.text_pop_anim);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Recycled rows reuse the ViewHolder kept in the view tag instead of repeating
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.camera_album_item, null);
				holder.photoView = (ImageView) convertView
						.findViewById(R.id.photoImageView);
				holder.checkBox = (ImageView) convertView
						.findViewById(R.id.photoCheckBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String path = items.get(position).get("path");
			final String imageId = items.get(position).get("image_id");
			// The path tag lets the async callback find this cell with findViewWithTag. If the row
			// has since been rebound to another photo, the old path no longer matches it and the
			// late thumbnail is not applied there.
			holder.photoView.setTag(path);
			Drawable drawable = thumbnailLoader.loadImageAsync(path, imageId,
					new ImageLoadCallback() {
						@Override
						public void onImageLoaded(Drawable bitmap, String path) {
							ImageView imageViewByTag = (ImageView) gridView
									.findViewWithTag(path);
							if (imageViewByTag != null) {
								if (bitmap == null) {
									imageViewByTag
											.setImageResource(R.drawable.image_loading_s);
								} else {
									try {
										imageViewByTag.setImageDrawable(bitmap);



									} catch (Exception e) {
										e.printStackTrace();

										// 图片信息获取失败
										Log.i("CameraAlbumActivity", "" + e);
									}
								}
							}
						}
					});

			// On a cache miss the placeholder shows until the callback swaps in the thumbnail.
			if (drawable == null)
				holder.photoView.setImageResource(R.drawable.image_loading_s);
			else
				holder.photoView.setImageDrawable(drawable);
			if (selectedList.contains(imageId)) {
				holder.checkBox
						.setImageResource(R.drawable.photo_album_selected);
			} else {
				holder.checkBox
						.setImageResource(R.drawable.photo_album_noselect);
			}

			// Each bind attaches a new listener carrying the current image id, so a recycled check
			// box toggles the photo it now shows.
			holder.checkBox.setOnClickListener(new AlbumSelectClickListener(
					this, imageId));
			return convertView;
		}

		public final class ViewHolder {
			public ImageView photoView;
			public ImageView checkBox;
		}

	}

	/**
	 * 缩略图加载器，将以前的缩略图进行缓存，并且能够单独加载缩略图
	 * */
	class ThumbnailLoader {
		/**
		 * Keyed by file path. Soft references let the collector clear entries under memory
		 * pressure, after which the next request misses and loads again.
		 */
		HashMap<String, SoftReference<Drawable>> cache;

		public ThumbnailLoader() {
			cache = new HashMap<String, SoftReference<Drawable>>();
		}

		/**
		 * 加载一个图片文件的缩略图
		 * **/
		public Drawable loadThumbnail(final String imagePath, String image_id) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap b = null;
			ContentResolver testcr = getContentResolver();
			try {
				// First asks the media store for the micro thumbnail of the numeric image id. A
				// non-numeric id, an out-of-memory error or any other exception leaves b null and
				// falls through to decoding the file.
				b = MediaStore.Images.Thumbnails.getThumbnail(testcr,
						Long.parseLong(image_id),
						MediaStore.Images.Thumbnails.MICRO_KIND, options);
			} catch (OutOfMemoryError e) {
				// 内存溢出之后的处理可以在此new Options再处理一次
			} catch (Exception e) {
			}
			if (b == null) {
				FileInputStream is = null;
				try {
					// A bounds-only decode reads the image size without pixels. Those bounds, with
					// -1 and 10000, go to MediaPathUtil.computeSampleSize to choose the scale for
					// the real decode.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imagePath, options);
					options.inSampleSize = MediaPathUtil.computeSampleSize(options, -1,
							10000);
					options.inJustDecodeBounds = false;
					is = new FileInputStream(imagePath);
					b = BitmapFactory.decodeFileDescriptor(is.getFD(), null,
							options);
				} catch (OutOfMemoryError e) {
					// 内存溢出之后的处理可以在此new Options再处理一次
				} catch (Exception e) {
				} finally {
					// The stream is closed whether or not decoding succeeded; close errors are
					// ignored.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
				}
			}
			// Null is returned when both decodes failed, so the caller shows the placeholder.
			return b == null ? null : new BitmapDrawable(b);
		}

		/**
		 * 加载一个图片缩略图，如果缓存存在则直接从缓存返回，否则异步线程加载图片缓存，并且返回当前情况下的图片即可
		 * **/
		public Drawable loadImageAsync(final String imagePath,
				final String image_id, final ImageLoadCallback imageCallback) {
			// A hit whose drawable is still alive is returned synchronously and no thread is
			// started.
			if (cache.containsKey(imagePath)) {
				SoftReference<Drawable> softReference = cache.get(imagePath);
				Drawable bitmap = softReference.get();
				if (bitmap != null) {
					return bitmap;
				}
			}
			final Handler handler = new ThumbnailHandler(this, imageCallback,
					imagePath);
			// Each miss starts its own thread, paired with a handler built from the callback and
			// path.
			new ThumbnailLoadThread(this, imagePath, image_id, handler).start();
			return null;
		}

	}

	/**
	 * Receives the loaded drawable, or null on failure, together with the requested path so the
	 * receiver can match it to a cell.
	 */
	interface ImageLoadCallback {
		void onImageLoaded(Drawable bitmap, String imagePath);
	}

}
