/*
 * Shows a full-screen gallery of photos passed in the launching intent's bundle, with pinch zoom,
 * drag and step zoom applied to the current image through one shared Matrix. onCreate builds one
 * ImageView per photo, hands the list to the gallery adapter and fits the selected image. Each
 * selection change refits the new image, updates the counter and caption, and may retry a remote
 * download. Touches on the gallery edit imageMatrix and toggle the controls, and back or the
 * go-back button drops all references before finishing.
 */
package com.welmerex.gaea.client.html.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.adapter.ImageViewAdapter;
import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.common.task.TaskRunner;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.core.PageManager;
import com.welmerex.gaea.client.html.customview.Photo;
import com.welmerex.gaea.client.html.view.PhotoGridView;
import com.welmerex.gaea.client.net.config.StoragePaths;
import com.welmerex.gaea.client.net.ImageLoadTask;
import com.welmerex.gaea.client.view.CustomGallery;
import com.welmerex.wellavan.client.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener{
	
	/**
	 * Photo entries from the bundle; loadImageViews builds imageViews with one view per entry in
	 * the same order, so currentIndex indexes both lists.
	 */
	ArrayList photos;
	ImageViewAdapter adapter;
	int currentIndex = 0;
	CustomGallery gallery;
	Handler handler;
	private Thread loadThread;
	/**
	 * Flipped on every ACTION_DOWN; onItemClick shows the controls when it is set and hides them
	 * otherwise.
	 */
	boolean captionToggled = false;
	int touchCount = 0;
	private boolean hideCaption;
	private TextView captionView;
	private LinearLayout topBar;
	private RelativeLayout taskBar;
	private TextView taskBarText;
	private ImageView goBackView;
	private ImageView goHomeView;
	private Photo currentPhoto;
	private int imageWidth;
	private int imageHeight;
	private boolean fitToScreen;
	private PhotoGridView page;
	/**
	 * imageMatrix is the transform applied to the current view; savedMatrix holds it at the start
	 * of a drag or pinch, so each MOVE recomputes from that base instead of compounding.
	 */
	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int touchMode = 0; // none, drag, zoom
	/**
	 * Screen size is copied from AppConfig when the activity is built and refreshed in
	 * onConfigurationChanged.
	 */
	private int screenWidth = AppConfig.screenWidth;
	private int screenHeight = AppConfig.screenHeight;
	/**
	 * Scale from the last fit or pinch, 0 after a reset; zoomIn and zoomOut step it by 0.1.
	 */
	private float currentScale = 0f;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger distance when the second pointer went down, the denominator of the pinch ratio; it
	 * starts at 1 so it is not zero before a pinch.
	 */
	private float startDistance = 1f;
	private String defaultIcon;
	/**
	 * Set by fitImage and resetImageMatrix and cleared only by a pinch, so a one-finger drag moves
	 * the image only after it has been pinch-zoomed.
	 */
	boolean matrixReset;
	ArrayList imageViews = new ArrayList(0);
	
	private final BroadcastReceiver finishReceiver = new PhotoReceiver(this);
	
	/**
	 * Distance between the first two pointers: fingers at (0,0) and (30,40) give 50. Only called
	 * while two pointers are down.
	 */
	private float spacing(MotionEvent event) {
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return FloatMath.sqrt(x * x + y * y);
	}
	
	private void showPhoto(int index){
		// height serves as an attempt counter here: each downloadCurrentPhoto increments it, so
		// showPhoto stops retrying once it exceeds 3.
		currentPhoto = (Photo)photos.get(index);
		// request a remote photo again, up to a few attempts
		if(currentPhoto.local && currentPhoto.description.startsWith("http://") && currentPhoto.height <= 3)
			downloadCurrentPhoto();
	}
	
	/**
	 * Builds one ImageView per photo. The drawable comes from description, then title, then
	 * defaultIcon, each tried only when the previous one gave nothing, so a photo with none gets
	 * an empty view. currentPhoto is left at the last entry, which is why onCreate assigns it
	 * again.
	 */
	private void loadImageViews(Context context, int index){
		// photo is declared outside the loop and reset for each entry.
		Drawable photo = null;
		imageViews.clear();
		int size = photos.size();
		for(int i=0;i<size;i++){
			currentPhoto = (Photo)photos.get(i);
			photo = null;
			// A remote photo whose cached copy exists has description rewritten to the cache path,
			// so it and later loads read the file. A missing copy is downloaded only for the index
			// being opened.
			if(page != null && currentPhoto.local && currentPhoto.description.startsWith("http://")){
				String cachePath = StoragePaths.imageCacheDir + DisplayUtils.hashName(page.toCachePath(currentPhoto.url));
				if(new File(cachePath).exists())
					currentPhoto.description = cachePath;
				else if(index == i)
					this.downloadCurrentPhoto();
			}
			// An empty description skips the first load and falls through to title.
			if(currentPhoto.description.length() > 0)
				photo = FileUtils2.loadDrawableCached(currentPhoto.description, this);
			if(photo == null){
				if(currentPhoto.title.length() > 0)
					photo = FileUtils2.loadDrawableCached(currentPhoto.title, this);
				if(photo == null && defaultIcon.length() > 0)
					photo = FileUtils2.loadDrawableCached(defaultIcon, this);
			}
			ImageView image = new ImageView(context);
			image.setImageDrawable(photo);
			imageViews.add(image);
		}
	}
	
	/**
	 * Average of the first two pointers: (0,0) and (30,40) give (15,20).
	 */
	private void computeMidPoint(PointF point, MotionEvent event) {
	    float x = event.getX(0) + event.getX(1);
	    float y = event.getY(0) + event.getY(1);
	    point.set(x / 2, y / 2);
	}
	
	final void hideControls() {
		if (taskBar != null)
			taskBar.setVisibility(View.GONE);
		if (topBar != null)
			topBar.setVisibility(View.GONE);
		if (captionView != null)
			captionView.setVisibility(View.GONE);
	}

	/**
	 * The task bar is shown only when captions are not hidden; the top bar and caption are always
	 * shown.
	 */
	private void showControls() {
		if (taskBar != null && !hideCaption)
			taskBar.setVisibility(View.VISIBLE);
		if (topBar != null && topBar.getVisibility() != View.VISIBLE)
			topBar.setVisibility(View.VISIBLE);
		if (captionView != null && captionView.getVisibility() != View.VISIBLE)
			captionView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Queues one asynchronous load of the current photo's description URL, carrying the page's
	 * base URL, app name and token and tagged with currentIndex; without a page nothing happens.
	 */
	private void downloadCurrentPhoto(){
		if(this.page != null){
			ArrayList taskList = new ArrayList(0);
			
			ImageLoadTask task = new ImageLoadTask();
			task.page = this.page;
			task.index = currentIndex;
			task.asyncFlag = true;
			task.baseUrl = page.baseUrl;
			task.loadType = 6;
			task.appName = page.getPage().appName;
			task.token = page.getPage().token;
			task.url = currentPhoto.description;
			// Counts the attempt that showPhoto checks before retrying.
			currentPhoto.height++;
			
			taskList.add(task);
			(new TaskRunner()).runTasks(new ArrayList[]{taskList});
		}
	}
	
	/**
	 * Each of these buttons is optional in the layout; only those found get a listener, and each
	 * listener holds this activity.
	 */
	private void bindButtons(){
		ImageView previewZoom = (ImageView)findViewById(R.id.preview_large);
		ImageView previewRotate = (ImageView)findViewById(R.id.preview_small);
		ImageView previewFullscreen = (ImageView)findViewById(R.id.preview_fullscreen);
		ImageView previewOriginal = (ImageView)findViewById(R.id.preview_original);
		if(previewZoom != null)
			previewZoom.setOnClickListener(new PhotoResetListener(this));
		if(previewRotate != null)
			previewRotate.setOnClickListener(new PhotoNextListener(this));
		if(previewFullscreen != null){
			previewFullscreen.setOnClickListener(new PhotoPrevListener(this));
		}
		if(previewOriginal != null)
			previewOriginal.setOnClickListener(new PhotoPlayListener(this));
	}
	
	/**
	 * Takes the current drawable's intrinsic size, keeping the previous size when the view has no
	 * drawable, and fits the image. It then puts the zoom pivot at the screen centre, 50 dip
	 * higher when captions are shown: on 720x1280 the pivot is (360, 640) less 50 dip in y.
	 */
	final void updateImageLayout() {
	    Drawable image = ((ImageView)imageViews.get(currentIndex)).getDrawable();
	    if (image != null) {
	        imageWidth = image.getIntrinsicWidth();
	        imageHeight = image.getIntrinsicHeight();
	    }
	    fitImage();
	    int y = screenHeight / 2;
	    if (!hideCaption)
	        y -= DisplayUtils.dipToPx(50);
	    midPoint.set(screenWidth / 2, y);
	}
	
	/**
	 * A small image is centred at its natural size: 300x400 on 720x1280 is translated by (210,
	 * 440) with integer halves. Larger images get CENTER_INSIDE and an identity matrix.
	 */
	final void resetImageMatrix(){
		currentScale = 0;
		fitToScreen = false;
		matrixReset = true;
		if (imageWidth < screenWidth && imageHeight < screenHeight) {
		    imageMatrix.reset();
		    imageMatrix.postTranslate((screenWidth - imageWidth) / 2,
		        (screenHeight - imageHeight) / 2);
		    ((ImageView)imageViews.get(currentIndex)).setImageMatrix(imageMatrix);
		} else {
		    ((ImageView)imageViews.get(currentIndex)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		    imageMatrix.reset();
		    ((ImageView)imageViews.get(currentIndex)).setImageMatrix(imageMatrix);
		}
	}
	
	final void fitImage() {
		float ratio = 1;
		currentScale = 0;
		matrixReset = true;
		imageMatrix.reset();
		// An image smaller than the screen on both sides is scaled up. A tall 300x400 on 720x1280
		// gets min(3.2, 2.4) = 2.4, becomes 720x960 and is shifted down 160.
		if (imageWidth < screenWidth && imageHeight < screenHeight) {
		    if (imageWidth < imageHeight) {
		        ratio = Math.min((float) screenHeight / imageHeight, (float) screenWidth / imageWidth);
		        imageMatrix.postScale(ratio, ratio);
		        imageMatrix.postTranslate((screenWidth - imageWidth * ratio) / 2,
		            (screenHeight - imageHeight * ratio) / 2);
		    } else {
		        // A wide small image fills the screen's shorter side. 400x300 on 1280x720 gets
		        // 2.4, becomes 960x720 and is shifted right 160; on 720x1280 it gets 1.8, becomes
		        // 720x540 and is shifted down 370.
		        if (screenWidth > screenHeight) {
		            ratio = (float) screenHeight / imageHeight;
		            imageMatrix.postScale(ratio, ratio);
		            imageMatrix.postTranslate(
		                (screenWidth - imageWidth * ratio) / 2, 0);
		        } else {
		            ratio = (float) screenWidth / imageWidth;
		            imageMatrix.postScale(ratio, ratio);
		            imageMatrix.postTranslate(0,
		                (screenHeight - imageHeight * ratio) / 2);
		        }
		    }
		    // The ratio becomes the base that zoomIn and zoomOut step from while fitToScreen is
		    // set.
		    currentScale = ratio;
		    fitToScreen = true;
		    ((ImageView)imageViews.get(currentIndex)).setScaleType(ImageView.ScaleType.MATRIX);
		} else if (imageWidth < screenWidth && imageHeight < screenHeight) {
		    fitToScreen = false;
		    ((ImageView)imageViews.get(currentIndex)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
		    // Large image: the ratio is screen size over image size on the tighter side, so a
		    // 1440-wide image on a 720 screen gets at most 0.5.
		    if (imageWidth >= imageHeight) {
		        ratio = Math.min((float) screenWidth / imageWidth, (float) screenHeight / imageHeight);
		        imageMatrix.postScale(ratio, ratio);
		        imageMatrix.postTranslate((screenWidth - imageWidth * ratio) / 2,
		            (screenHeight - imageHeight * ratio) / 2);
		        currentScale = ratio;
		        fitToScreen = true;
		    } else {
		        // A tall large image takes the same tighter-side ratio: 960x1920 on 720x1280 gets
		        // min(0.75, 0.667) = 0.667, becomes 640x1280 and is shifted right 40.
		        ratio = Math.min((float) screenWidth / imageWidth, (float) screenHeight / imageHeight);
		        imageMatrix.postScale(ratio, ratio);
		        imageMatrix.postTranslate((screenWidth - imageWidth * ratio) / 2,
		            (screenHeight - imageHeight * ratio) / 2);
		        currentScale = ratio;
		        fitToScreen = true;
		    }
		    ((ImageView)imageViews.get(currentIndex)).setScaleType(ImageView.ScaleType.MATRIX);
		}
		((ImageView)imageViews.get(currentIndex)).setImageMatrix(imageMatrix);
	}
	
	/**
	 * Steps the scale down by 0.1 around midPoint. When fitted, the ratio is new over old scale,
	 * so 0.5 to 0.4 gives 0.8. Otherwise the ratio is (1 + new scale) divided by the matrix's
	 * current x scale. A ratio below 0.5 leaves matrix and scale unchanged.
	 */
	final void zoomOut() {
	    float currentScale = (float)(this.currentScale - 0.1);
	    float ratio = 1;
	    final float arrayOfFloat[] = new float[9];
	    imageMatrix.getValues(arrayOfFloat);
	    float scale = arrayOfFloat[Matrix.MSCALE_X];
	    if (fitToScreen)
	        ratio = currentScale / this.currentScale;
	    else
	        ratio = (1 + currentScale) / scale;
	    if (ratio < 0.5)
	        return;
	    this.currentScale = currentScale;
	    imageMatrix.postScale(ratio, ratio, midPoint.x, midPoint.y);
	    ((ImageView)imageViews.get(currentIndex)).setImageMatrix(imageMatrix);
	}
	
	/**
	 * Steps the scale up by 0.1 around midPoint by the same ratio rule as zoomOut, without the 0.5
	 * check; 0.5 to 0.6 gives 1.2 when fitted.
	 */
	final void zoomIn() {
	    float currentScale = (float)(this.currentScale + 0.1);
	    float ratio = 1;
	    final float m[] = new float[9];
	    imageMatrix.getValues(m);
	    float scale = m[Matrix.MSCALE_X];
	    if (fitToScreen)
	        ratio = currentScale / this.currentScale;
	    else
	        ratio = (float)(currentScale + 1) / scale;
	    this.currentScale = currentScale;
	    imageMatrix.postScale(ratio, ratio, midPoint.x, midPoint.y);
	    ((ImageView)imageViews.get(currentIndex)).setImageMatrix(imageMatrix);
	}
	
	/**
	 * Nulls views, matrices, photos, page and handler so the finishing activity holds none of
	 * them; any later call of the touch or layout methods would find these fields null.
	 */
	public void release(){
		if(this.loadThread != null)
			this.loadThread = null;
		if(this.handler != null)
			this.handler = null;
		this.gallery = null;
		this.currentPhoto = null;
		this.midPoint = null;
		this.startPoint = null;
		this.imageMatrix = null;
    	this.page = null;
    	this.adapter = null;
    	this.savedMatrix = null;
		this.photos = null;
		this.captionView = null;
		this.taskBarText = null;
		this.goBackView = null;
		this.goHomeView = null;
		this.taskBar = null;
		this.topBar = null;
	}
	
	/**
	 * Only the task bar's go-back button is handled; other clicks are ignored.
	 */
	public void onClick(View v) {
		int viewId;
    	viewId = v.getId();
		if (viewId == R.id.desktop_taskbar_goback){
			release();
			this.finish();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		AppConfig.screenWidth = dm.widthPixels;
		AppConfig.screenHeight = dm.heightPixels;
		screenWidth = AppConfig.screenWidth;
		screenHeight = AppConfig.screenHeight;
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			AppConfig.getInstance().isLandscape = false;
		else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			AppConfig.getInstance().isLandscape = true;
		updateImageLayout();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prephoto);
    	// The current page supplies cache paths and download settings; where it is null those
    	// steps are skipped.
    	page = (PhotoGridView)PageManager.getCurrentPage();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		this.photos = bundle.getParcelableArrayList("photoList");
		currentIndex = bundle.getInt("index", 0);
		hideCaption = bundle.getBoolean("ishideCaption", false);
		int preBgColor = bundle.getInt("preBgColor");
		int preFontColor = bundle.getInt("preFontColor");
		int preFontSize = bundle.getInt("preFontSize");
		defaultIcon = bundle.getString("defaultIcon");
		gallery = (CustomGallery)findViewById(R.id.imageGallerySwitcherView);
		// The views must exist before the adapter wraps the list and before updateImageLayout
		// reads the view at currentIndex.
		loadImageViews(this, currentIndex);
		adapter = new ImageViewAdapter(this.imageViews);
		gallery.setAdapter(adapter);
		gallery.setBackgroundColor(preBgColor);
		gallery.setSelection(currentIndex);
		gallery.setSpacing(10);
		gallery.setFadingEdgeLength(0);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);
		gallery.setOnTouchListener(this);
		gallery.setGravity(Gravity.CENTER);
		topBar = (LinearLayout)findViewById(R.id.photoImagetopbar);
		taskBar = (RelativeLayout)findViewById(R.id.photo_taskbar);
		taskBarText = (TextView)findViewById(R.id.desktop_taskbar_text);
		// The counter is one-based: index 0 of 5 photos shows "1 / 5".
		taskBarText.setText((currentIndex + 1) + " / " + photos.size());
		goBackView = (ImageView)findViewById(R.id.desktop_taskbar_goback);
		goBackView.setOnClickListener(this);
		goHomeView = (ImageView)findViewById(R.id.desktop_taskbar_gohome);
		goHomeView.setVisibility(View.INVISIBLE);
		captionView = (TextView)findViewById(R.id.photoCaption);
		// Reassigned because loadImageViews left currentPhoto at the last entry.
		currentPhoto = (Photo)photos.get(currentIndex);
		captionView.setText(currentPhoto.thumbPath);
		captionView.setTextColor(preFontColor);
		captionView.setTextSize(preFontSize);
		// Controls start hidden; ACTION_DOWN and item clicks toggle them afterwards.
		hideControls();
		bindButtons();
		fitToScreen = false;
		matrixReset = true;
		updateImageLayout();
		// The handler and the timer thread both hold this activity, and the thread starts here.
		this.handler = new PhotoHandler(this);
		loadThread = new PhotoTimerThread(this);
		loadThread.start();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welmerex.gaea.client.html.activity.PhotoActivity");
		// Broadcasts with this action reach finishReceiver until onDestroy unregisters it.
		registerReceiver(finishReceiver, filter);
	}
	
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
	
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // Showing the controls also resets touchCount.
        if (captionToggled) {
        	showControls();         
            touchCount = 0;
        } else {
        	hideControls();
        }
	}
	
	@Override
	public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		// arg2 is the selected position, which becomes the index into imageViews and photos.
		currentIndex = arg2;
		updateImageLayout();
		showPhoto(currentIndex);
		taskBarText.setText((currentIndex + 1) + " / " + photos.size());
		captionView.setText(currentPhoto.thumbPath);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases and finishes, and the key still goes on to the default handling below.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			release();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onNothingSelected(android.widget.AdapterView<?> adapter) {
	}
	
	/**
	 * Returns false so the gallery still handles the same events for swiping and item clicks;
	 * touchCount is reset on every touch.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		touchCount = 0;
		ImageView currentImageView = (ImageView)(imageViews.get(currentIndex));
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
    	case MotionEvent.ACTION_DOWN:
    		savedMatrix.set(imageMatrix);
            startPoint.set(event.getX(), event.getY());
            touchMode = 1;
            // Each new touch flips the flag that onItemClick reads to choose between showing and
            // hiding the controls.
            captionToggled = !captionToggled;
            break;
    	case MotionEvent.ACTION_MOVE:
    		// Drag offsets are measured from the down point and applied to the saved matrix.
    		if (touchMode == 1 && !this.matrixReset) {
    			imageMatrix.set(savedMatrix);
                float x = event.getX() - startPoint.x;
                float y = event.getY() - startPoint.y;
                imageMatrix.postTranslate(x, y);
            } else if (touchMode == 2){
                float currentDistance = spacing(event);
                // Distances of 10 px or less are ignored. The ratio is relative to the starting
                // distance, so fingers going from 100 to 150 apart scale the saved matrix by 1.5
                // around midPoint. This marks the image as fitted so the zoom steps work from the
                // pinch scale.
                if (currentDistance > 10) {
                    imageMatrix.set(savedMatrix);
                    float ratio = (float)(currentDistance / startDistance);
                    imageMatrix.postScale(ratio, ratio, midPoint.x, midPoint.y);
                    currentScale = ratio;
                    fitToScreen = true;
                    matrixReset = false;
                }
            }
            break;
    	// Lifting any secondary finger ends both drag and pinch until the next down.
    	case MotionEvent.ACTION_POINTER_UP:
            touchMode = 0;
            break;
    	case MotionEvent.ACTION_POINTER_DOWN:
    		// A second finger starts a pinch only when the fingers are more than 10 px apart,
    		// saving the matrix and the pivot first.
    		startDistance = spacing(event);
            if (startDistance > 10f) {
                savedMatrix.set(imageMatrix);
                computeMidPoint(midPoint, event);
                touchMode = 2;
            }
            break;
		}
		// The matrix is applied to the current view after every event, including those that left
		// it unchanged.
		currentImageView.setImageMatrix(imageMatrix);
		return false;
	}	
}
