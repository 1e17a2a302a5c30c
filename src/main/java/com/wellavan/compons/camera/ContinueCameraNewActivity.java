/*
 * Runs a portrait camera screen that takes a counted series of photos, or a single photo, and
 * saves each as a JPEG in a directory tied to the caller's view id. Settings come from the
 * launching intent and stored preferences in readArguments. Bytes from the camera callback go to
 * processPhoto, which reads the EXIF rotation, decodes a rotated bitmap, and passes it to
 * applyWatermark or straight to finishCapture. finishCapture then shows either the single-photo
 * preview or the multi-photo thumbnail and counter. Shared fields such as photoBitmap,
 * lastOrientation, timeText and locationText carry state between these steps and the location
 * callbacks. The photo directory is returned through both setResult and an EventCenter
 * ResultEvent.
 */
package com.wellavan.compons.camera;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.google.android.cameraview.CameraView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.camera.model.SortableFile;
import com.wellavan.compons.camera.util.BitmapRotator;
import com.wellavan.compons.camera.util.BitmapScaler;
import com.wellavan.compons.camera.util.BitmapUtil;
import com.wellavan.compons.camera.util.MediaPathUtil;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import uk.co.senab.photoview.PhotoView;

public class ContinueCameraNewActivity extends WqBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener{
    /**
     * Set by every savePhoto call to photoDir + "thumb/" + the new file's base name +
     * "_thumb.jpg", just before the save thread starts.
     */
    public String thumbPath;
	/**
	 * Starts as the camera root plus "/"; readArguments then appends viewId + "/files/", and every
	 * later file operation uses that full path.
	 */
	private String photoDir;
	/**
	 * Path of the photo saved in single mode; retake and back/cancel delete this file.
	 */
	private String lastPhotoPath = "";
	/**
	 * Stays true until a location result arrives or finishCapture runs; while true with
	 * watermarking and network on, applyWatermark waits for a location fix instead of stamping.
	 */
	private boolean firstCapture = true;
	/**
	 * Set to true only when decoding succeeded on an out-of-memory retry; applyWatermark then
	 * rotates the bitmap with createPhotoMatrix again before drawing the watermark.
	 */
	boolean needsRotation = false;
	/**
	 * 1 is handled as the front camera: its images are mirrored, the flash toggle is hidden and
	 * the file name gets facing digit 2. Any other value gets 1.
	 */
	private int facing = 0;
	/**
	 * 1 shows the "on" icon, 0 the "off" icon, and 3 or any other value the "auto" icon;
	 * toggleFlash cycles 3 -> 1 -> 0 -> 3.
	 */
	private int flashMode;
	/**
	 * Device tilt rounded to 0, 90, 180 or 270 (360 replaces 0 on API 11-13); it counter-rotates
	 * icons and thumbnails.
	 */
	private int deviceOrientation;
	/**
	 * Last orientation bucket applied to the icons; createPhotoMatrix uses it to rotate captured
	 * photos.
	 */
	private int lastOrientation;
	CameraView cameraView;
	Bitmap photoBitmap;
	private PhotoView previewView;
	Timer timer;
	/**
	 * The shutter only fires while this is true, and each accepted tap clears it.
	 */
	boolean readyToShoot = true;
	ImageView cameraSwitchView;
	ImageView flashView;
	ConfirmDialog permissionDialog;
	ImageView takePhotoView;
	private Bitmap smallBitmap;
	TextView usePhotoView,
	cancelView,
	retakeView;

	ImageView currentPictureView;
	TextView picSizeView;
	/**
	 * File names supplied by the caller; the preview list leaves these files out.
	 */
	private ArrayList<String> localPhotos;
	/**
	 * Paths saved in multi mode during this session; cancel and back delete exactly these files.
	 */
	private ArrayList<String> photoPaths;
	/**
	 * Highest three-digit sequence number found on disk, pre-incremented for each new file name.
	 */
	private int photoIndex;
	private int shotCount;
	private boolean singleMode;
	private boolean useBigPicSize;
	private boolean watermarkEnabled;
	/**
	 * Width hint passed to every decode; defaults to 1024 when the intent has no "pwidth".
	 */
	private int previewWidth;
	SeekBar zoomSeekBar;
	private ScaleGestureDetector scaleDetector;
	RelativeLayout cameraWidget,zoomSeekBarLayout;
	/**
	 * startTime is reset after each successful save; shotTime - startTime, in seconds and clamped
	 * to 0-999, goes into the next file name.
	 */
	private long startTime,shotTime;
	private SensorManager sensorManager;
	SensorEventListener sensorListener = new TiltSensorListener(this);
	/**
	 * Read into azimuthDegrees at each shutter press; savePhoto encodes it into the file name.
	 */
	double sensorAngle;

	// whether enabled sensor or not
	private boolean sensorAvailable;
	/**
	 * Copy of sensorAngle taken at the shutter; savePhoto changes it in place while building the
	 * three-digit tilt code.
	 */
	private int azimuthDegrees;
	/**
	 * Clockwise rotation read from the JPEG's EXIF tag; it is 0 when the tag is missing, cannot be
	 * read, or is a flip.
	 */
	private int rotationDegrees;
	private RotationListener rotationListener;
	private LocationService locator;
	private LocationInfo lastLocation;
	private Date locationDate;
	private CameraView.Callback cameraCallback = new ContinueCameraCallback(this);
	private String photoType;
	private String submitName;
	private String customerName;
	private String cmLocation;
	private String timeText; 
	private String locationText;
	/**
	 * Time of the last location result or watermarked capture; applyWatermark advances
	 * locationDate by the seconds elapsed since this time.
	 */
	private Date lastCaptureDate;
	private SimpleDateFormat dateMinuteFormat
	= new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	private LocationCallback locationCallback;
	private SimpleDateFormat dateMsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
	/**
	 * "nums" from the intent; the counter shows (totalCount - remainingCount)/totalCount, so with
	 * 5 allowed and 2 taken it reads "2/5".
	 */
	private int totalCount;
	private int remainingCount;
	private boolean hasPhotos;
	private boolean listChanged;
	/**
	 * Posts a ResultEvent carrying the caller's "returnTo" tag and the given intent (null on
	 * cancel) to EventCenter, then leaves the screen.
	 */
	private void notifyResult(Intent intent) {
		ResultEvent event = new ResultEvent();
		event.returnTo = getIntent().getStringExtra("returnTo");
		event.data = intent;
		EventCenter.getInstance().notifyObservers(event);
		this.back();
	}
	/**
	 * Turns raw JPEG bytes into photoBitmap. It reads the EXIF rotation, decodes with
	 * createPhotoMatrix, and on OutOfMemoryError retries twice, adding 2 to inSampleSize each
	 * time. Every branch that ends with a bitmap or a non-memory failure reaches finishCapture,
	 * directly or through applyWatermark.
	 */
	void processPhoto(byte[] data) {
		if (data != null) {
			rotationDegrees = 0;
			long ts = System.currentTimeMillis(); 
			try{
				ExifInterface mExifInterface = null;
				// Above API 23 ExifInterface reads directly from the byte stream; older versions
				// first write the bytes to "orientation.jpg" in the temp directory and read that
				// file.
				if(Build.VERSION.SDK_INT > 23){
					mExifInterface = new ExifInterface(new ByteArrayInputStream(data));
				}else{
					String tmpDir = PathConstants.tmpDir;
					String tmpFile = String.format("%s%s", tmpDir, "orientation.jpg");
					FileUtil.writeFile(tmpFile, data);
					mExifInterface = new ExifInterface(tmpFile);
				}
				// Any orientation value not listed, such as mirrored ones, keeps the 0 set above,
				// and any read failure is only logged.
				int orientation = mExifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotationDegrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotationDegrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotationDegrees = 270;
					break;
				case ExifInterface.ORIENTATION_NORMAL:
					rotationDegrees = 0;
					break;
				}
			}catch(Exception e){
				FileLog.writeErrorLog("rotationDegrees exception"+e.getMessage());
			}
			FileLog.writeErrorLog("rotationDegrees&&time:"+rotationDegrees +"&&"+(System.currentTimeMillis() -ts));
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// The matrix is built once here so the reduced-size retries use the same rotation.
			final Matrix matrix = createPhotoMatrix();
			try {
				photoBitmap = BitmapRotator.decodeRotated(options, data, matrix, previewWidth);
				if (photoBitmap != null) {
					if (watermarkEnabled) {
						// Set to false on the first attempt and true on the retries, so
						// applyWatermark only applies the extra rotation to fallback decodes.
						needsRotation = false;
						applyWatermark();
					} else {
						finishCapture();
					}
				} else {
					// A null decode still goes to finishCapture so the UI leaves the busy state;
					// both result views skip the save when photoBitmap is null.
					finishCapture();
				}
			} catch (OutOfMemoryError e) {
				try {
					// The same Options object is reused, so each retry decodes at 2 more than
					// whatever sample size the previous attempt left.
					options.inSampleSize += 2;
					photoBitmap = BitmapRotator.decodeRotated(options, data, matrix, previewWidth);
					if (photoBitmap != null) {
						if (watermarkEnabled) {
							needsRotation = true;
							applyWatermark();
						} else {
							finishCapture();
						}
					} else {
						finishCapture();
					}
				} catch (OutOfMemoryError e2) {
					try {
						options.inSampleSize += 2;
						photoBitmap = BitmapRotator.decodeRotated(options, data, matrix, previewWidth);
						if (photoBitmap != null) {
							if (watermarkEnabled) {
								needsRotation = true;
								applyWatermark();
							} else {
								finishCapture();
							}
						} else {
							finishCapture();
						}
					} catch (OutOfMemoryError e3) {
						// After a third OutOfMemoryError nothing is saved: the shutter and
						// orientation listener come back, the dialog closes and a failure toast
						// shows.
						takePhotoView.setEnabled(true);
						if (rotationListener != null && rotationListener.canDetectOrientation()) {
							rotationListener.enable();
						}
						dismissProgressDialog();
						CustomToast.showToast(mContext, getString(R.string.camera_save_fail));
						FileLog.writeErrorLog("处理照片OutOfMemoryError"+dateMsFormat.format(Calendar.getInstance().getTime())+"---"+e3.getMessage());
					}catch(Exception e3) {
						// Non-memory failures during a retry clear photoBitmap, so finishCapture
						// only restores the UI and saves nothing.
						photoBitmap = null;
						finishCapture();
					}
				} catch(Exception e2) {
					photoBitmap = null;
					finishCapture();
				}
			} catch(Exception e) {
				// An exception that is not a memory error on the first attempt is only logged
				// here; this path does not call finishCapture.
				e.printStackTrace();
				FileLog.writeErrorLog("处理照片Exception"+dateMsFormat.format(Calendar.getInstance().getTime())+"---"+e.getMessage());
			}
		}       
	}

	/**
	 * Loads capture settings, resolves and creates the photo directory, and restores photoIndex
	 * from the files already there so new names keep counting up.
	 */
	private void readArguments(){
		useBigPicSize = AppHelper.getBoolean2(this, "useBigPicsize", false);
		// Stored as a long under the same key toggleFlash writes; the default 3 means auto.
		flashMode = (int) AppHelper.getLong(this, "take_photo_flashtype", 3L);
		// An explicit "isWaterMark" extra overrides the login preference, which enables
		// watermarking only when it is "1".
		if (getIntent().hasExtra("isWaterMark")) {
			watermarkEnabled = getIntent().getBooleanExtra("isWaterMark", false);
		} else {
			watermarkEnabled = "1".equals(
					AppHelper.getString2(this, "login_is_watermark", "0"));
		}
		previewWidth = getIntent().getIntExtra("pwidth", 1024);
		localPhotos = new ArrayList<String>();
		photoPaths = new ArrayList<String>();
		if(getIntent().getStringArrayListExtra("localPhotoList") != null){
			localPhotos.addAll(getIntent().getStringArrayListExtra("localPhotoList"));
		}
		hasPhotos = false;
		photoDir = PathConstants.cameraDir + "/";
		String viewId = getIntent().getStringExtra("viewId");
		singleMode = getIntent().getBooleanExtra("singleMode", false);
		if(!TextUtils.isEmpty(getIntent().getStringExtra("submitName"))){
			submitName = getIntent().getStringExtra("submitName");
		}else{
			submitName = LoginConfig.getInstance().getPersonName(this);
		}
		photoType = getIntent().getStringExtra("photoType");
		customerName = getIntent().getStringExtra("customerName");
		cmLocation = getIntent().getStringExtra("cmLocation");
		totalCount = getIntent().getIntExtra("nums", 0);
		remainingCount = totalCount;
		// Records the current viewId in the "usepath" file under the camera root. A failed
		// createNewFile is only printed, and writeText is still called.
		String filePath = photoDir+"usepath";
		File useTemp = new File(filePath);
		if(!useTemp.exists()){
			try {
				useTemp.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileUtil.writeText(filePath, viewId);
		// For example viewId "a1" gives <cameraDir>/a1/files/; a null viewId is concatenated as
		// the text "null".
		photoDir = photoDir + viewId + "/files/";
		File photoDirFile = new File(photoDir);
		if (!photoDirFile.exists()) {
			photoDirFile.mkdirs();
		}
		photoIndex = 0;
		// Java leaves File.length() unspecified for directories, so the scan below runs only when
		// the platform reports a non-zero size.
		if (photoDirFile.length() > 0) {
			File[] photos = photoDirFile.listFiles(new CameraNewFileFilter(this));
			for (int i = 0; i < photos.length; i++) {
				String photoName = photos[i].getName();
				// Takes the text between the last '_' and the last '.'. A savePhoto suffix such as
				// "21005012245" is 11 characters, and characters 2-4 ("005") give index 5. Names
				// of any other length are ignored.
				String indexStr1 = photoName.substring(photoName.lastIndexOf('_') + 1, photoName.lastIndexOf('.'));
				
				if (indexStr1.length() == 11) {
					int index = StringUtils.parseIntOrDefault(indexStr1.substring(2, 5), 0);
					if (photoIndex < index) {
						photoIndex = index;
					}
				}
			}
		}
	}

	/**
	 * Binds the widgets and click handlers; it needs flashMode from readArguments to choose the
	 * initial flash icon.
	 */
	private void bindViews() {
		previewView = (PhotoView) findViewById(R.id.ivSingle);
		cameraView = (CameraView) findViewById(R.id.cameraSurfaceView);
		if (cameraView != null) {
			cameraView.addCallback(cameraCallback);
		}
		cameraSwitchView = (ImageView) findViewById(R.id.cameraswitch);
		cameraSwitchView.setOnClickListener(this);

		flashView = (ImageView) findViewById(R.id.flashswitch);
		flashView.setOnClickListener(this);
		if(flashMode == 1){
			flashView.setImageResource(R.drawable.photo_flash_switch_on);
		}else if(flashMode == 0){
			flashView.setImageResource(R.drawable.photo_flash_switch_off);
		}else {
			flashView.setImageResource(R.drawable.photo_flash_switch_auto);
		}

		takePhotoView = (ImageView) findViewById(R.id.takePhoto);
		takePhotoView.setOnClickListener(this);
		usePhotoView = (TextView) findViewById(R.id.usePhoto);
		usePhotoView.setOnClickListener(this);
		cancelView = (TextView) findViewById(R.id.cancle);
		cancelView.setOnClickListener(this);
		retakeView = (TextView) findViewById(R.id.retake);
		retakeView.setOnClickListener(this);
		currentPictureView = (ImageView) findViewById(R.id.current_picture);
		currentPictureView.setOnClickListener(this);
		picSizeView = (TextView) findViewById(R.id.pic_size);

		ImageButton seekBar_sub=(ImageButton)findViewById(R.id.photo_seekBar_sub);
		seekBar_sub.setOnClickListener(this);
		ImageButton seekBar_add=(ImageButton)findViewById(R.id.photo_seekBar_add);
		seekBar_add.setOnClickListener(this);
		zoomSeekBar = (SeekBar) this.findViewById(R.id.photo_seekBar);
		zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
		cameraWidget = (RelativeLayout) findViewById(R.id.camera_widget);
		zoomSeekBarLayout = (RelativeLayout) findViewById(R.id.photo_seekBar_rl);
	}

	/**
	 * Connects pinch zoom to the CameraView and starts orientation and tilt sensing. It also
	 * starts the capture interval clock and, with watermarking and network on, an early location
	 * lookup so a fix can be ready for the first shot.
	 */
	private void initInteraction() {
		// ScaleGestureDetector
		scaleDetector = new ScaleGestureDetector(getApplicationContext(), new PinchZoomListener());
		if (cameraView != null) {
			cameraView.setScaleGestureDetector(scaleDetector);
		}

		// RotationListener
		rotationListener = new RotationListener(this, SensorManager.SENSOR_DELAY_NORMAL);
		if (rotationListener.canDetectOrientation()) {
			rotationListener.enable();
		}
		startTime = System.currentTimeMillis();
		// RegisterSensor
		sensorAvailable = registerSensor();
		// init location service
		if (watermarkEnabled && NetworkUtil.isNetworkConnected(this)) {
			startLocation();
		}
	}

	/**
	 * Rounds the raw orientation into 90-degree buckets centred on 0/90/180/270 and redraws the
	 * overlay icons only when the bucket changes.
	 */
	private class RotationListener extends OrientationEventListener {
		public RotationListener(Context context, int rate) {
			super(context, rate);
		}
		@Override
		public void onOrientationChanged(int arg0) {
			// -1 is OrientationEventListener's "unknown" value, reported when the device lies
			// flat; the last bucket is kept.
			if (-1 == arg0) {
				return;
			}
			// For example 300 falls into 270, 44 into 0 and 45 into 90.
			if (((arg0 >= 315) && (arg0 < 360)) || ((arg0 >= 0) && (arg0 < 45))) {
				deviceOrientation = 0;
			} else if ((arg0 >= 45) && (arg0 < 135)) {
				deviceOrientation = 90;
			} else if ((arg0 >= 135) && (arg0 < 225)) {
				deviceOrientation = 180;
			} else if ((arg0 >= 225) && (arg0 < 315)) {
				deviceOrientation = 270;
			}
			if (android.os.Build.VERSION.SDK_INT > 10 && android.os.Build.VERSION.SDK_INT < 14) {
				if (deviceOrientation == 0) {
					deviceOrientation = 360;
				}
			}
			// lastOrientation is updated only here, so createPhotoMatrix uses the bucket the icons
			// were last drawn for.
			if (lastOrientation != deviceOrientation) {
				updateOverlay();
				lastOrientation = deviceOrientation;
			}
		}
		/**
		 * Redraws the switch and flash icons, and the thumbnail when photos exist and the list
		 * changed, rotated by -deviceOrientation so they stay upright while the activity is locked
		 * to portrait. Any exception, for example from a null photoBitmap, is swallowed.
		 */
		private void updateOverlay() {
			try{
				Resources res = getResources();
				Matrix matrix = new Matrix();
				matrix.postRotate( -deviceOrientation );
				smallBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_camera_switch);
				int width = smallBitmap.getWidth();
				int height = smallBitmap.getHeight();
				smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, width, height, matrix, true);
				cameraSwitchView.setImageBitmap(smallBitmap);

				if(flashMode == 1){
					smallBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_on);
				}else if(flashMode == 0){
					smallBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_off);
				}else {
					smallBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
				}
				int flashZoomWidth = smallBitmap.getWidth();
				int flashZoomHeight = smallBitmap.getHeight();
				smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, flashZoomWidth, flashZoomHeight, matrix, true);
				flashView.setImageBitmap(smallBitmap);
				if(!hasPhotos){
					currentPictureView.setVisibility(View.GONE);
					picSizeView.setVisibility(View.GONE);
				}else{
					if(listChanged){
						currentPictureView.setVisibility(View.VISIBLE);
						picSizeView.setText(totalCount - remainingCount + "/" + totalCount);
						picSizeView.setVisibility(View.VISIBLE);
						smallBitmap = BitmapScaler.scale(photoBitmap, 100 , 100);
						int zoomWidth = smallBitmap.getWidth();
						int zoomHeight = smallBitmap.getHeight();
						smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, zoomWidth, zoomHeight, matrix, true);
						currentPictureView.setImageBitmap(smallBitmap);
					}
				}
			}catch(Exception e){
			}
		}
	}

	/**
	 * Moves to the next flash mode, redraws its icon at the current rotation, applies it to the
	 * camera and saves it to the preference read by readArguments.
	 */
	private void toggleFlash() {
		Resources res = getResources();
		Matrix matrix = new Matrix();
		matrix.postRotate( -deviceOrientation );
		if (flashMode == 3) {
			flashMode = 1;
			smallBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_on);
		} else if (flashMode == 1) {
			flashMode = 0;
			smallBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_off);
		}else if (flashMode == 0) {
			flashMode = 3;
			smallBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
		}else {
			flashMode = 3;
			smallBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
		}
		int width = smallBitmap.getWidth();
		int height = smallBitmap.getHeight();
		smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, width, height, matrix, true);
		flashView.setImageBitmap(smallBitmap);
		cameraView.setFlash(flashMode);
		AppHelper.saveLong(this, "take_photo_flashtype", flashMode);
	}
	/**
	 * Shows the newest image in photoDir as the thumbnail after the preview screen returns. It
	 * reads the bounds first to pick a sample size, then decodes through a file descriptor. The
	 * last element after sorting by SortableFile's ordering is taken as the newest.
	 */
	private void loadLastPhoto() {
		File photoDirFile = new File(photoDir);
		if (photoDirFile.exists()) {
			File[] photos = photoDirFile.listFiles(new CameraNewImageFilter(this));
			if (photos.length > 0) {
				SortableFile[] sortableFiles = new SortableFile[photos.length];
				for (int i = 0; i < photos.length; i++) {
					sortableFiles[i] = new SortableFile(photos[i]);
				}
				Arrays.sort(sortableFiles);
				for (int i = 0; i < photos.length; i++) {
					photos[i] = sortableFiles[i].getFile();
				}
				String path = photos[photos.length - 1].getAbsolutePath();
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				final BitmapFactory.Options outSize = options;
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = MediaPathUtil.computeSampleSize(outSize, -1, 10000);
				options.inJustDecodeBounds = false;

				FileInputStream fs;
				try {
					fs = new FileInputStream(path);
					try {
						photoBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
					} finally {
						fs.close();
					}
				} catch(Exception e) {
					// ignore
				}

				smallBitmap = BitmapScaler.scale(photoBitmap, 100 , 100);
				Matrix matrix = new Matrix();
				matrix.postRotate( -deviceOrientation );
				if(smallBitmap != null){
					smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, smallBitmap.getWidth(), smallBitmap.getHeight(), matrix, true);
					cancelView.setVisibility(View.GONE);
					usePhotoView.setVisibility(View.VISIBLE);
					currentPictureView.setVisibility(View.VISIBLE);
					picSizeView.setText((this.totalCount - this.remainingCount)+ "/" + this.totalCount);
					picSizeView.setVisibility(View.VISIBLE);
					currentPictureView.setImageBitmap(smallBitmap);
					currentPictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					currentPictureView.setPadding(8, 8, 8, 8);
				}
				// Set even when no thumbnail could be built, because at least one image file
				// exists.
				hasPhotos = true;
			}
		}
	}

	/**
	 * Puts the directory under "dir" both in the activity result and in the intent sent to
	 * EventCenter; notifyResult then closes the screen.
	 */
	private void returnPhotos() {
		getIntent().putExtra("dir", photoDir);
		setResult(RESULT_OK, getIntent());
		Intent intent = new Intent();
		intent.putExtra("dir", photoDir);
		notifyResult(intent);
	}

	/**
	 * Reuses the existing callback and service when they exist and gives up locating after 10
	 * seconds.
	 */
	private void startLocation() {
		if (locationCallback == null) {
			locationCallback = new LocationCallback();
		}
		if (locator == null) {
			locator = new LocationService(locationCallback);
		}
		locator.loadProviderSetting(this);
		locator.setTimeoutMillis(10*1000);
		locator.start(this);
		locator.startLocating();
	}

	/**
	 * Receives the lookup result, sets locationText, timeText and locationDate for the watermark,
	 * then hands the rest of the capture to a task posted on the UI thread.
	 */
	class LocationCallback implements com.wellavan.compons.location.LocationCallback {
		final ContinueCameraNewActivity activity = ContinueCameraNewActivity.this;
		@Override
		public void onLocationSuccess(final LocationInfo locInfo) {
			stopLocation();
			firstCapture = false;
			lastCaptureDate = new Date();
			if (locInfo != null) {
				lastLocation = new LocationInfo(locInfo);
			} else {
				lastLocation = null;
			}
			if (lastLocation != null) {
				// The mock-location check comes first, so at most one warning suffix is added to
				// the address.
				if (LocationUtils.isMockLocationEnabled(ContinueCameraNewActivity.this)) {
					locationText = lastLocation.getAddress() + getString(R.string.camera_mockloc);
				} else {
					if (StringUtils.isRooted()) {
						locationText = lastLocation.getAddress() + getString(R.string.camera_rootloc);
					} else {
						locationText = lastLocation.getAddress();
					}
				}
				try {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					// Watermark time comes from the fix's own "yyyy-MM-dd HH:mm:ss" timestamp. If
					// parsing fails, timeText and locationDate keep their earlier values.
					locationDate = dateFormat.parse(locInfo.getLocTime());
					timeText = dateMinuteFormat.format(locationDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				// Without a fix the time is the phone clock plus the "phone time" label;
				// applyWatermark checks for this label to tell fallback time from fix time.
				locationText = "";
				Date currentDate = new Date();
				timeText = dateMinuteFormat.format(currentDate) 
						+ String.format(" ( %s ) ", getString(R.string.camera_phonetime));
			}
			runOnUiThread(new RotateImageTask(this));
		}

		@Override
		public void onLocationFailed() {
			stopLocation();
			firstCapture = false;
			locationText = "";
			Date currentDate = new Date();
			timeText = dateMinuteFormat.format(currentDate) 
					+ String.format(" ( %s ) ", getString(R.string.camera_phonetime));
			runOnUiThread(new RotateImageNoLocationTask(this));
		}
	}

	/**
	 * Clears locator after stopping it, because applyWatermark starts a new lookup only when
	 * locator is null.
	 */
	private void stopLocation() {
		if (locator != null) {
			locator.stopLocating();
			locator = null;
		}
	}
	/**
	 * Back camera: rotates by lastOrientation + EXIF rotation, so 90 + 90 gives 180. Front camera:
	 * rotates by EXIF - lastOrientation, then mirrors horizontally.
	 */
	final Matrix createPhotoMatrix() {
		final Matrix matrix = new Matrix();
		matrix.reset();
		if (facing == 1) {
			matrix.postRotate( -lastOrientation + rotationDegrees );
			matrix.postScale(-1, 1);
		} else {
			matrix.postRotate( lastOrientation + rotationDegrees);
		}
		return matrix;
	}
	/**
	 * Stamps the watermark and finishes the capture. On the first watermarked shot with network
	 * on, it instead starts a location lookup and returns, and that callback carries the capture
	 * on.
	 */
	private void applyWatermark() {
		if (!watermarkEnabled || !NetworkUtil.isNetworkConnected(ContinueCameraNewActivity.this) || !firstCapture) {
			// Fallback time, or no time yet: stamp the current phone time again with the label,
			// and no address.
			if (timeText == null || timeText.contains(getString(R.string.camera_phonetime))) {
				Date currentDate = new Date();
				timeText = dateMinuteFormat.format(currentDate) 
						+ String.format(" ( %s ) ", getString(R.string.camera_phonetime));
				locationText = "";
			} else {
				// Seconds since the last fix or capture. For example a fix read 10:00:00 and a
				// shot 90 s later stamps 10:01. After more than 600 s, with network on, it starts
				// a new lookup and returns, unless a lookup is already running.
				int between = (int)((new Date().getTime() - lastCaptureDate.getTime()) / 1000);
				if (between > 10*60 && watermarkEnabled && NetworkUtil.isNetworkConnected(ContinueCameraNewActivity.this)) {
					if(locator == null){
						FileLog.writeErrorLog("水印图片重新定位");
						startLocation();
						return;
					}
				}else{
					FileLog.writeErrorLog("between="+between);
				}
				if (between > 0) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(locationDate);
					cal.add(Calendar.SECOND, between);
					locationDate = cal.getTime();
				}
				timeText = dateMinuteFormat.format(locationDate);
				lastCaptureDate = new Date();
			}
			if (needsRotation) {
				final Matrix matrix = createPhotoMatrix();
				Bitmap bitmap = Bitmap.createBitmap(photoBitmap, 0, 0, 
							photoBitmap.getWidth(), photoBitmap.getHeight(), 
							matrix, true);
				photoBitmap = BitmapRotator.drawWatermark(bitmap, buildWatermarkTexts()); 
			} else {
				photoBitmap = BitmapRotator.drawWatermark(photoBitmap, buildWatermarkTexts());
			}
			// Only this branch finishes the capture; the other paths wait for the location
			// callback.
			finishCapture();
		} else if (locator == null) {
			// the first watermarked shot waits for a location fix
			startLocation();
		}
	}
	/**
	 * Sends the bitmap to the single or multi result view; clearing firstCapture afterwards means
	 * later watermarked shots no longer wait for a location fix.
	 */
	final void finishCapture() {
		if (singleMode) {
			showSingleResult();
		} else {
			showMultiResult();
		}
		firstCapture = false;
	}

	/**
	 * Shows the full photo with retake/use controls and saves it. With a null bitmap it only
	 * closes the progress dialog.
	 */
	private void showSingleResult(){
		if(photoBitmap!=null){
			previewView.setImageBitmap(photoBitmap);
			cameraWidget.setVisibility(View.GONE);
			zoomSeekBarLayout.setVisibility(View.GONE);
			takePhotoView.setVisibility(View.GONE);
			cancelView.setVisibility(View.GONE);
			retakeView.setVisibility(View.VISIBLE);
			usePhotoView.setVisibility(View.VISIBLE);
			lastPhotoPath = savePhoto();
			previewView.setVisibility(View.VISIBLE);
		}
		dismissProgressDialog();
		FileLog.writeErrorLog("处理照片完成:"+dateMsFormat.format(Calendar.getInstance().getTime()));
	}

	/**
	 * Saves the photo, updates the thumbnail and counter, and records the path only if the save
	 * succeeded. The shutter and orientation listener are restored whenever cameraView exists,
	 * even when no bitmap was produced.
	 */
	private void showMultiResult(){
		if(photoBitmap != null){
			smallBitmap = BitmapScaler.scale(photoBitmap , 100 , 100);
			Matrix matrix = new Matrix();
			matrix.postRotate( -deviceOrientation );
			smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, smallBitmap.getWidth(), smallBitmap.getHeight(), matrix, true);
			cancelView.setVisibility(View.GONE);
			usePhotoView.setVisibility(View.VISIBLE);
			currentPictureView.setVisibility(View.VISIBLE);
			currentPictureView.setImageBitmap(smallBitmap);
			picSizeView.setText((this.totalCount - this.remainingCount)+ "/" + this.totalCount);
			picSizeView.setVisibility(View.VISIBLE);
			currentPictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			currentPictureView.setPadding(8, 8, 8, 8);
			hasPhotos = true;
			String savePath = savePhoto();
			if(savePath!=null){
				photoPaths.add(savePath);
			}
		}

		if(cameraView !=null){
			takePhotoView.setEnabled(true);
			if (rotationListener != null && rotationListener.canDetectOrientation()) {
				rotationListener.enable();
			}
			dismissProgressDialog();
			FileLog.writeErrorLog("处理照片完成:"+dateMsFormat.format(Calendar.getInstance().getTime()));
		}
	}

	/**
	 * Writes photoBitmap as JPEG quality 85 and returns the path, or null if storage is not
	 * mounted or the save failed. The name is a timestamp, the last 8 characters of getImei(),
	 * "_CAMERA", then "_2", a facing digit, a three-digit index, three-digit seconds since
	 * startTime and a three-digit tilt code.
	 */
	private String savePhoto() {
		try {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				StringBuilder sb = new StringBuilder();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
				sb.append(photoDir);

				StringBuffer photoFilePrefix = new StringBuffer("_2");
				if (facing == 1) {
					photoFilePrefix.append("2");
				} else {
					photoFilePrefix.append("1");
				}

				// photoIndex advances before the write, so a failed save still uses up a number.
				photoFilePrefix.append(String.format("%03d", ++photoIndex));

				long between = (shotTime-startTime)/1000;
				if(between> 999){
					between = 999;
				}
				photoFilePrefix.append(String.format("%03d",between<0?0:between));
				// Tilt code: "000" without a sensor. A negative angle gets +90 and leading digit
				// 1, so -30 gives "160". Otherwise 90 minus the angle with leading digit 2, so 20
				// gives "270".
				if (!sensorAvailable) {
					photoFilePrefix.append(String.format("%03d", 0));
				} else if(azimuthDegrees<0){
					azimuthDegrees += 90;
					photoFilePrefix.append(String.format("%d%02d",1, azimuthDegrees));
				} else {
					azimuthDegrees = 90 - azimuthDegrees;
					photoFilePrefix.append(String.format("%d%02d", 2,azimuthDegrees));
				}

				// %date_%imei(last 8)_CAMERA%prefix.jpg
				String hlFilename = 
						dateFormat.format(Calendar.getInstance().getTime())
						+ "_" + GlobalSettings.getInstance().getImei().substring(GlobalSettings.getInstance().getImei().length() - 8)
						+ "_CAMERA" + photoFilePrefix.toString()
						;
				sb.append(hlFilename);
				
				thumbPath = photoDir+"thumb/"+hlFilename+"_thumb.jpg";
				sb.append(".jpg");

				String filePath = sb.toString();
				
				// The thread is started after thumbPath has been set for this file and before the
				// main JPEG is written.
				new BitmapCacheSaveThread(this).start();
				final long mills = new Date().getTime();
				boolean compressOK = BitmapUtil.saveJpeg(photoBitmap, 85, filePath);
				// a zero-length file counts as a failed save and is removed
				File file = new File(filePath);
				try {
					if(compressOK && file.exists() && file.length()==0){
						compressOK = false;
						boolean deleteResult = file.delete();
						FileLog.writeErrorLog("compress压缩大小为0，删除"+filePath+"&&deleteResult:"+deleteResult);
					}
				}catch(Exception fe){
				}
				Log.e("DrawableUtil", "文件保存时间" + (new Date().getTime()-mills));
				if (compressOK) {
					// Resetting startTime only after a successful save means the next file's
					// seconds count from this save.
					startTime = System.currentTimeMillis();//计算下次拍照的startTime
					return filePath;
				} else {
					CustomToast.showToast(this, getString(R.string.camera_save_fail));
				}
			}
		} catch (Exception e) {
			FileLog.writeErrorLog("savePhoto exception"+e.getMessage());
			CustomToast.showToast(this, getString(R.string.camera_save_fail));
		}
		return null;
	}

	/**
	 * Builds the watermark lines in order: photo type and customer name when present; one line
	 * joining submitter, time and device model, each followed by a space; the address, which is
	 * always present but may be empty; and optionally the offset from cmLocation.
	 */
	final List<String> buildWatermarkTexts() {
		List<String> texts = new ArrayList<String>();
		if (!TextUtils.isEmpty(photoType)) {
			texts.add(photoType);
		}
		if (!TextUtils.isEmpty(customerName)) {
			texts.add(customerName);
		}
		StringBuffer displayText = new StringBuffer("");
		if (!TextUtils.isEmpty(submitName)) {
			displayText.append(submitName).append(" ");
		}
		if (!TextUtils.isEmpty(timeText)) {
			displayText.append(timeText).append(" ");
		}
		String model= GlobalSettings.getInstance().getModel();
		if (!TextUtils.isEmpty(model)) {
			displayText.append(model).append(" ");
		}
		if (displayText.toString().length() > 0) {
			texts.add(displayText.toString());
		}
		if (locationText != null) {
			texts.add(locationText);
		} else {
			texts.add("");
		}
		// cmLocation must be "lat,lng". Distances of 1000 or more use the km string, so 1500 shows
		// "1.50"; smaller ones stay as is, so 850 shows "850.00". A parse error or a null
		// lastLocation is logged and the line is left out.
		if(!TextUtils.isEmpty(cmLocation)){
			if(cmLocation.contains(",")){
				try {
					String locs[] = cmLocation.split(",");
					double distance = CoordUtil.distanceBetween(Double.parseDouble(locs[0]), Double.parseDouble(locs[1]),
							1,lastLocation.getLatitude(),lastLocation.getLongitude(),1);
					  DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
					if(distance>=1000){
						String offset_distance = decimalFormat.format(distance/1000);
						texts.add(String.format(getString(R.string.camera_offset_km),offset_distance));
					}else{
						String offset_distance = decimalFormat.format(distance);
						texts.add(String.format(getString(R.string.camera_offset_m) , offset_distance));
					}
				} catch (Exception e) {
					e.printStackTrace();
					FileLog.writeErrorLog("getPicInfoData"+dateMsFormat.format(Calendar.getInstance().getTime())+"---"+e.getMessage());
				}
			}
		}
		return texts;
	}

	/**
	 * Deletes only files created in this session, the single-mode photo or the recorded multi-mode
	 * paths, and leaves older files in photoDir alone.
	 */
	private void deleteTempFiles() {
		if (singleMode) {
			if (lastPhotoPath != null && lastPhotoPath.length() > 0) {
				File lastPhoto = new File(lastPhotoPath);
				lastPhoto.delete();
			}
		} else {
			for (int i = 0; i < photoPaths.size(); i++) {
				final String path = photoPaths.get(i);
				if (path != null && path.length() > 0) {
					File tmp = new File(path);
					if (tmp.exists()) {
						tmp.delete();
					}
				}
			}
		}
	}

	/**
	 * Detaches the camera callback, stops orientation events and recycles both bitmaps after
	 * clearing the image views that show them. The null and isRecycled checks make repeat calls,
	 * such as after "use" and again in onDestroy, harmless.
	 */
	private void releaseResources() {
		// release resources
		if (cameraView != null) {
			cameraView.removeCallback(cameraCallback);
		}
		if (rotationListener != null) {
			rotationListener.disable();
		}
		rotationListener = null;
		flashView.setImageBitmap(null);
		currentPictureView.setImageBitmap(null);
		if (smallBitmap != null && !smallBitmap.isRecycled()) {
			smallBitmap.recycle();
		}
		smallBitmap = null;
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
		}
		photoBitmap = null;
	}

	/**
	 * Registers the tilt listener on the accelerometer and returns whether it did so; the result
	 * becomes sensorAvailable, which decides the file name's tilt code.
	 */
	public boolean registerSensor() {
		if (sensorManager == null) {
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		}
		if (sensorManager == null) {
			return false;
		}
		Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (s != null) {
			sensorManager.registerListener(
					sensorListener, 
					s, 
					SensorManager.SENSOR_DELAY_NORMAL);
			return true;
		}
		return false;
	}
	public void unregisterSensor() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
	}	
	/**
	 * Branches on resultCode only. RESULT_OK from the preview refreshes the counter and thumbnail,
	 * and 100 returns the photos as "use" does. The orientation listener is re-enabled in every
	 * case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			boolean isrefresh = data.getBooleanExtra("isrefresh", false);
			if (isrefresh) {
				int selectedListNum = data.getIntExtra("selectedListNum",0);
				// For example 5 allowed and 3 still selected leaves remainingCount 2, so the
				// counter reads "3/5".
				remainingCount = totalCount - selectedListNum;
				if (selectedListNum > 0) {
					loadLastPhoto();
					listChanged = true;
				} else {
					listChanged = false;
					currentPictureView.setVisibility(View.GONE);
					picSizeView.setVisibility(View.GONE);
					cancelView.setVisibility(View.VISIBLE);
					usePhotoView.setVisibility(View.GONE);
				}
			} else {
				currentPictureView.setVisibility(View.GONE);
				cancelView.setVisibility(View.VISIBLE);
				usePhotoView.setVisibility(View.GONE);
				listChanged = false;
				hasPhotos = false;
			}
			break;
		case 100:
			returnPhotos();
			releaseResources();
			break;
		}        
		if (rotationListener != null) {
			rotationListener.enable();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Deleting before releasing means backing out discards this session's photos.
		deleteTempFiles();
		releaseResources();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cameraswitch:
			if (cameraView != null) {
				// Toggles between 1 and 0 starting from the camera's actual facing; the flash
				// toggle is hidden for 1.
				int facing = cameraView.getFacing();
				this.facing = facing == 1 ? 0 : 1;
				cameraView.setFacing(this.facing);
				if(this.facing == 1){
					flashView.setVisibility(View.GONE);
				}else{
					flashView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.flashswitch:
			if (cameraView != null) {
				toggleFlash();
			}
			break;
		case R.id.takePhoto:
			// The interval end and tilt are recorded even when the limit is reached and no photo
			// is taken.
			shotTime = System.currentTimeMillis();
			azimuthDegrees = (int)sensorAngle;
			if (remainingCount > 0) {
				if (cameraView != null && readyToShoot) {
					readyToShoot = false;
					FileLog.writeErrorLog("**************第"+(++shotCount)+"张****************");
					takePhotoView.setEnabled(false);
					showProgressDialog(getString(R.string.camera_save));
					listChanged = true;
					if (rotationListener != null) {
						rotationListener.disable();
					}
					if(!singleMode) {
						// Only multi mode uses up the allowance here; a single-mode photo leaves
						// remainingCount unchanged.
						remainingCount -= 1;
					}
					cameraView.takePicture();  
					try{
						timer = new Timer();
						// Runs PictureRetryTask once after 5 seconds on a background Timer thread.
						timer.schedule(new PictureRetryTask(ContinueCameraNewActivity.this), 5000);
					}catch(Exception tex) {
						FileLog.writeErrorLog("onPictureTaken fail retry exception"+tex.getMessage());
					}
				}
			} else {
				CustomToast.showToast(this, String.format(getString(R.string.camera_size), this.totalCount));
			}
			break;
		case R.id.cancle:
			deleteTempFiles();
			releaseResources();
			// Cancelling discards this session's photos and reports a null result.
			notifyResult(null);
			break;
		case R.id.usePhoto:
			returnPhotos();
			releaseResources();
			break;
		case R.id.retake:
			// Retake deletes the previewed file and restores the live-camera controls.
			if (lastPhotoPath != null && lastPhotoPath.length() > 0) {
				File lastPhoto = new File(lastPhotoPath);
				lastPhoto.delete();
			}

			zoomSeekBarLayout.setVisibility(View.VISIBLE);
			cameraWidget.setVisibility(View.VISIBLE);
			retakeView.setVisibility(View.GONE);
			takePhotoView.setVisibility(View.VISIBLE);
			usePhotoView.setVisibility(View.GONE);
			cancelView.setVisibility(View.VISIBLE);
			takePhotoView.setEnabled(true);
			previewView.setImageBitmap(null);
			previewView.setVisibility(View.GONE);
			if (rotationListener != null && rotationListener.canDetectOrientation()) {
				rotationListener.enable();
			}
			break;
		case R.id.current_picture:
			File photoDirFile = new File(photoDir);
			if (photoDirFile.exists()) {
				File[] photos = photoDirFile.listFiles(new CurrentPictureFileFilter(this));
				if (photos.length > 0) {
					SortableFile[] sortableFiles = new SortableFile[photos.length];
					for (int i = 0; i < photos.length; i++) {
						sortableFiles[i] = new SortableFile(photos[i]);
					}
					Arrays.sort(sortableFiles);
					for (int i = 0; i < photos.length; i++) {
						photos[i] = sortableFiles[i].getFile();
					}

					if (rotationListener != null) {
						rotationListener.disable();
					}
					ArrayList<Map<String, String>> array=new ArrayList<Map<String,String>>();
					ArrayList<String> idlist=new ArrayList<String>();

					// Files whose names are in localPhotos are skipped. image_id is the index in
					// the sorted array, so ids can have gaps, and position points at the last
					// listed entry.
					for(int i=0;i<photos.length;i++){
						if(!localPhotos.contains(photos[i].getName())){
							Map<String, String> map=new HashMap<String, String>();
							map.put("image_id", ""+i);
							map.put("path", photos[i].getAbsolutePath());
							array.add(map);
							idlist.add(""+i);
						}
					}
					Intent it = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("from", "camera");
					it.putExtra("position", array.size()-1);
					it.putExtra("photolist", array);
					it.putExtra("idList", idlist);
					it.setClass(this, CameraPreviewActivity.class);
					it.putExtras(bundle);
					startActivityForResult(it , 0);
					overridePendingTransition(R.anim.zoom_in, 0);
				}
			}        
			break;
		case R.id.photo_seekBar_sub:
			// The +/- buttons move zoom by 10 steps within the seek bar's 0-100 range.
			int reduce=zoomSeekBar.getProgress()-10;
			if(reduce<0){
				reduce=0;
			}
			if(reduce>100){
				reduce=100;
			}
			zoomSeekBar.setProgress(reduce);
			break;
		case R.id.photo_seekBar_add:
			int add=zoomSeekBar.getProgress()+10;
			if(add<0){
				add=0;
			}
			if(add>100){
				add=100;
			}
			zoomSeekBar.setProgress(add);
			break;
		default:

			break;
		}
	}
	/**
	 * Turns pinch gestures into seek bar steps. Spreading adds (int)(factor*2), so 1.2 gives 2;
	 * pinching subtracts (int)(factor*3), so 0.9 gives 2 and 0.3 gives 0.
	 */
	public class PinchZoomListener implements ScaleGestureDetector.OnScaleGestureListener{

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scaleFactor = detector.getScaleFactor();
			int zoomLevel = zoomSeekBar.getProgress();
			int step ;
			if(scaleFactor > 1){
				step = (int) (scaleFactor * 2);
				zoomLevel += step  ;
			} else {
				step = (int) (scaleFactor * 3);
				zoomLevel -=  step  ;
			}
			if (zoomLevel < 0) zoomLevel = 0;
			if (zoomLevel > 100) zoomLevel = 100;
			zoomSeekBar.setProgress(zoomLevel);
			// Returning false lets ScaleGestureDetector keep accumulating the factor from the
			// gesture start, so the step grows as the pinch widens.
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector arg0) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector arg0) {
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView. readArguments must run before
		// bindViews, which reads flashMode, and before initInteraction, which reads
		// watermarkEnabled.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.camera_continue_new);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		FileLog.writeErrorLog("拍照采用新模式");
		readArguments();
		bindViews();
		initInteraction();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	protected void onDestroy() {
		super.onDestroy();
		// Stops a lookup that is still running when the screen closes.
		if(locator!=null){
			locator.destroy();
		}
		releaseResources();
	}

	@Override
	protected void onPause() {
		// Stops the tilt listener and camera while in the background; onResume registers and
		// starts them again.
		unregisterSensor();
		cameraView.stop();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 1:
			// Permission request 1 is for the single CAMERA permission only; an empty result is a
			// cancellation, and any other shape of result is treated as an error.
			if (permissions.length == 0 || grantResults.length == 0) {
				break;
			}
			if (permissions.length != 1 || grantResults.length != 1) {
				throw new RuntimeException("Error on requesting camera permission.");
			}
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				CustomToast.showToast(ContinueCameraNewActivity.this, mContext.
						getString(R.string.camera_permission_hint));        
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the camera only with CAMERA permission granted. Otherwise it shows a rationale
		// dialog, or requests the permission with code 1, which onRequestPermissionsResult
		// handles.
		sensorAvailable = registerSensor();
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			cameraView.start();
		} else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.CAMERA)) {
			permissionDialog = new ConfirmDialog(ContinueCameraNewActivity.this, "", 
					String.format(mContext.getString(R.string.camera_auth_hint), "\"" + AppConfig.projectName + "\"")
					, ConfirmDialog.STYLE_DEFAULT, new PermissionDialogListener(ContinueCameraNewActivity.this));
			permissionDialog.show();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
					1);
		}
	}
}
