/*
 * Shows a full-screen, swipeable gallery of photos taken from the shared list H5Resources.entries,
 * starting at the page given by the "position" intent extra. onCreate turns each map in that list
 * into a PreviewItem, refreshInfo binds the views and fills the caption area for the first page,
 * and onPageSelected does the same for each later page. The nested PreviewPagerAdapter builds one
 * zoomable page per item, loading a local file or web URL through ImageLoader or decoding an
 * inline base64 data URI. A long press on a loaded image leads, through the sibling listener
 * classes, back to saveBitmap, which writes the picture to external storage and the media gallery.
 */
package com.wellavan.h5.photo.acty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.h5.H5Resources;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.photopreview.PhotoPreviewViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

public class CameraPreviewActivity extends WqBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	
	/**
	 * Same list object as H5Resources.entries, so clearing it in onDestroy also empties the shared
	 * list.
	 */
	ArrayList<HashMap<String, String>> photos;
	/**
	 * One entry per non-null map in photos, in the same order; the adapter's page count and every
	 * caption lookup index into this list.
	 */
	ArrayList<PreviewItem> items = new ArrayList<CameraPreviewActivity.PreviewItem>();

	PhotoPreviewViewPager viewPager;
	PreviewPagerAdapter adapter;

	/**
	 * Fallback prefix for the counter text when an item has no title; taken from the "title" extra
	 * and never null after onCreate.
	 */
	private String defaultTitle;

	/**
	 * 第一张显示图片的位置
	 */
	private int position = 0;
	
	/**
	 * Denominator of the counter text, taken from photos.size().
	 */
	private int photoCount;
	
	private TextView totalText;
	
	private TextView titleText;
	
	private TextView messageText;
	
	private ImageView backButton;
	
	/**
	 * Per-page data copied out of one map: path feeds the image, imgTitle and imgMessage the
	 * caption area, title the counter prefix; a missing key becomes an empty string.
	 */
	class PreviewItem implements Serializable {
		public String path;
		public String imgTitle;
		public String title;
		public String imgMessage;
	}

	/**
	 * 
	 * 功能描述:用来更新 底部的标题bar内容
	 */
	private void refreshInfo(){
		// All views are looked up here, so this must run after setContentView and before viewPager
		// is used in onCreate.
		totalText = (TextView) findViewById(R.id.wip_gallery_total);
		backButton = (ImageView) findViewById(R.id.wip_preview_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.wip_tv_photo_title);
		messageText = (TextView) findViewById(R.id.wip_tv_photo_message);
		viewPager = (PhotoPreviewViewPager) findViewById(R.id.wip_viewpager);
		viewPager.setOnPageChangeListener(this);
		// Guards against a start position beyond the item list; the captions and counter then keep
		// their layout defaults.
		if (items.size() > position) {
			
			String titles = items.get(position).imgTitle;
			if (TextUtils.isEmpty(titles)) {
				titleText.setVisibility(View.GONE);
			} else {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(titles);
			}
			String messages = items.get(position).imgMessage;
			if (TextUtils.isEmpty(messages)) {
				messageText.setVisibility(View.GONE);
			} else {
				messageText.setVisibility(View.VISIBLE);
				messageText.setText(messages);
			}
			// The scroll container holding both captions is hidden only when both are empty.
			if (TextUtils.isEmpty(titles)&& TextUtils.isEmpty(messages)) {
				((ScrollView)findViewById(R.id.wip_sc)).setVisibility(View.GONE);
			} else {
				((ScrollView)findViewById(R.id.wip_sc)).setVisibility(View.VISIBLE);
			}
			String title = items.get(position).title;
			if (!TextUtils.isEmpty(title)) {
				// For title "Trip", position 1 and 5 photos this shows "Trip(2/5)".
				totalText.setText(title +"(" +(position + 1)+"/"+photoCount+")");
			}else{
				totalText.setText(defaultTitle +"(" +(position + 1)+"/"+photoCount+")");
			}
		}
	}
	/**
	 * 
	 * 功能描述:保存图片到本地
	 * @param context
	 * @param bmp
	 */
	public void saveBitmap(Context context,Bitmap bmp) {
		// Images go to a fixed folder at the root of external storage; mkdir creates only that one
		// level.
		File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Millisecond timestamp names keep successive saves from overwriting each other.
        String fileName = System.currentTimeMillis() +".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; compress returns false when encoding fails,
            // which counts as a failed save.
            saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            saved = false;
            e.printStackTrace();
        } finally {
            // Runs on both paths, so the stream is closed even when compress or flush threw.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A failed write can leave a partial or empty file, so it is deleted and neither a gallery
        // entry nor a toast follows.
        if (!saved) {
            file.delete();
            return;
        }

        try {
            // insertImage copies the saved file into the system image store; a null result means
            // the insert failed.
            saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null) != null;
        } catch (FileNotFoundException e) {
            saved = false;
            e.printStackTrace();
        } 
        // Shown only when both writing and inserting succeeded.
        if (saved) {
            CustomToast.showToast(this, getString(R.string.save_success));
        }
	}
	
	@Override
	public void back() {
		// Finishes with a zoom-out exit animation, the counterpart of the zoom-in set in onCreate;
		// both the back key and the back button end up here.
		finish();
		//动画                                             声明一个Activity推出的动画效果                  
        overridePendingTransition(0,R.anim.zoom_out);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position >= 0) {
			// Mirrors refreshInfo for the newly selected page, except that an empty image title is
			// made INVISIBLE rather than GONE, so it keeps its space in the layout.
			String titles = items.get(position).imgTitle;
			if (TextUtils.isEmpty(titles)) {
				titleText.setVisibility(View.INVISIBLE);
			} else {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(titles);
			}
			
			String messages = items.get(position).imgMessage;
			if (TextUtils.isEmpty(messages)) {
				messageText.setVisibility(View.GONE);
			} else {
				messageText.setVisibility(View.VISIBLE);
				messageText.setText(messages);
			}
			if (TextUtils.isEmpty(titles)&& TextUtils.isEmpty(messages)) {
				((ScrollView)findViewById(R.id.wip_sc)).setVisibility(View.GONE);
			} else {
				((ScrollView)findViewById(R.id.wip_sc)).setVisibility(View.VISIBLE);
			}
			
			String title = items.get(position).title;
			if (!TextUtils.isEmpty(title)) {
				totalText.setText(title +"(" +(position + 1)+"/"+photoCount+")");
			}else{
				totalText.setText(defaultTitle +"(" +(position + 1)+"/"+photoCount+")");
			}
			((ScrollView)findViewById(R.id.wip_sc)).scrollTo(0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wip_preview_back:
			back();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//动画
        overridePendingTransition(R.anim.zoom_in, 0); // 声明一个Activity进入的动画效果
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title removal and
		// full-screen flags come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wqh5_image_preview);
		position = getIntent().getIntExtra("position", 0);
		
		defaultTitle = getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(defaultTitle)){
			defaultTitle = "";
		}
		
		// A null or empty shared list closes the activity at once with nothing shown.
		photos = H5Resources.entries;
		if (photos == null || photos.size() <= 0) {
			finish();
			return;
		}
		
		photoCount = photos.size();
		
		// Null maps are skipped, so items can end up shorter than photos.
		for (int i = 0; photos != null && i < photos.size(); i++) {
			PreviewItem item = new PreviewItem();
			HashMap<String, String> photoItem = photos.get(i);
			
			if (photoItem != null) {
				item.path = photoItem.containsKey("path") ? photoItem.get("path") : "";
				item.imgTitle = photoItem.containsKey("img_title") ? photoItem.get("img_title") : "";
				item.imgMessage = photoItem.containsKey("img_message") ? photoItem.get("img_message") : "";
				item.title = photoItem.containsKey("title") ? photoItem.get("title") : "";
				items.add(item);
			}
		}
		
		// Must precede setAdapter because refreshInfo is what assigns viewPager.
		refreshInfo();

		adapter = new PreviewPagerAdapter(this);
		viewPager.setAdapter(adapter);
		// A negative extra skips the jump and leaves the pager on its first page.
		if (position >= 0){
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing photos empties H5Resources.entries for every other holder of that list; items
		// is nulled so getCount then reports 0.
		if (photos != null) {
			photos.clear();
			photos = null;
		}
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	/**
	 * Builds pages from items on demand; currentView and activity are shared with the long-press
	 * and save listeners.
	 */
	public class PreviewPagerAdapter extends PagerAdapter {

		private Context context;
		private LayoutInflater inflater;
		CameraPreviewActivity activity;

		/**
		 * Image under the most recent long press on a loaded page; SaveImageClickListener reads
		 * its drawable.
		 */
		PhotoView currentView;

		public PreviewPagerAdapter(Context context) {
			super();
			this.context = context;
			activity = CameraPreviewActivity.this;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page view itself is the key returned by instantiateItem, so it can be removed
			// directly.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View contentView = inflater.inflate(
					R.layout.camerapreview_pager_item, view, false);
			assert contentView != null;
			PhotoView imageView = (PhotoView) contentView
					.findViewById(R.id.camerapreview_pager_item_iv);

			// Each page gets its own long-press listener, which acts only once the image has
			// loaded successfully.
			imageView.setOnLongClickListener(new ImageLongClickListener(this));

			String path = items.get(position).path;
			File f = new File(path);
			// An existing local file or an http/https URL goes through ImageLoader; anything else
			// falls through to the data-URI check or the failure image.
			if ((f.isFile() && f.exists()) || path.startsWith("http://")
					|| path.startsWith("https://")) {

				// The original scale type is stored in a tag keyed by this view id so
				// ImageLoadCallback can restore it after loading; CENTER_INSIDE is used meanwhile.
				imageView.setTag(R.id.camerapreview_pager_item_iv,
						imageView.getScaleType());
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				ImageLoader.getInstance(context).loadImageOrFile(path).tag(path)
						.into(imageView, new ImageLoadCallback(this, imageView));
			} else if (path.indexOf("data:") != -1
					&& path.indexOf(";base64,") != -1) {
				// Only the text after ";base64," is decoded, so for "data:image/png;base64,QUJD"
				// the bytes come from "QUJD". A null bitmap leaves the view empty, and these pages
				// never get the "success" tag, so they offer no save menu.
				byte[] bytes = Base64.decode(
						path.substring(
								path.indexOf(";base64,") + ";base64,".length(),
								path.length()), Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			} else {
				imageView.setImageDrawable(getResources().getDrawable(
						R.drawable.image_failed));
			}
			// Index 0 places the page first among the container's children.
			view.addView(contentView, 0);
			return contentView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches because the page view is its own key.
			return view.equals(object);
		}

	}
}
