/*
 * Runs a full-screen portrait camera screen that takes photos, turns each one upright from its
 * EXIF orientation and the device orientation, can stamp a watermark with time, place and
 * distance, saves each as a JPEG under a per-view folder and hands that folder back to the caller.
 * A shutter tap in onClick calls takePicture, and cameraCallback passes the bytes to
 * processCapturedPhoto. That method either goes through applyWatermark, which may first wait on a
 * location fix, or calls onPhotoReady directly. onPhotoReady then saves through openPreview in
 * single mode or through showThumbnail otherwise. Most of the shared state lives in fields: the
 * bitmaps, the rotation angles, the remaining-shot counter and the watermark text. readArguments
 * must run before initViews and initGesturesAndOrientation, because both read flashMode and
 * watermarkEnabled.
 */
package com.wellavan.ai;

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
import android.hardware.SensorEvent;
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
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.camera.CameraPreviewActivity;
import com.wellavan.compons.camera.model.SortableFile;
import com.wellavan.compons.camera.util.BitmapRotator;
import com.wellavan.compons.camera.util.BitmapScaler;
import com.wellavan.compons.camera.util.BitmapUtil;
import com.wellavan.compons.camera.util.MediaPathUtil;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.view.event.ResultObservable;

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
import java.util.Timer;

import uk.co.senab.photoview.PhotoView;

/**
 * SKU SKU_Detect图片拍摄页面
 * */
public class SkuDetectTakePicActivity extends WqBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,View.OnClickListener {

    // Camera Button
    ImageView cameraSwitchButton;// 切换相机
    ImageView flashButton;// 切换闪光灯
    ImageView takePhotoButton;// 拍摄按钮
    TextView usePhotoButton;//使用拍摄的照片按钮
    TextView cancelButton;//退出拍照按钮
    TextView retakeButton;//重拍按钮
    ImageView currentPictureView;//显示拍摄照片缩略图
    TextView picSizeText;// 图片张数显示
    /**
     * Zoom level as progress from 0 to 100, moved by the add and subtract buttons and by pinch
     * gestures, each clamped to that range.
     */
    SeekBar zoomSeekBar;
    RelativeLayout cameraLayout;
    RelativeLayout seekBarLayout;
    private PhotoView photoPreview;//显示拍摄照片的原图

    // Camera Object
    private boolean useBigPicSize;// 是否用大图片
    private int flashMode;// 闪光灯模式
    /**
     * 1 selects the front camera in buildRotationMatrix and savePhotoFile; 0 selects the back
     * camera.
     */
    private int facing = 0;//前后置摄像头
    CameraView cameraView;
    private Bitmap tempBitmap;//临时图片用以缓存用以屏幕方向变动时旋转图片
    private boolean watermarkEnabled = false;// 是否加水印
    /**
     * Becomes true once a thumbnail has been produced; while false, RotationListener hides the
     * thumbnail and counter views.
     */
    private boolean hasPhoto = false;
    /**
     * Set on every shutter press and by preview results; when true, RotationListener redraws the
     * thumbnail from photoBitmap at the new angle.
     */
    private boolean refreshNeeded = false;
    private int rotationDegrees;//根据方向旋转图片的角度
    Bitmap photoBitmap;//获取照片时构建的图片

    private String photoDir;//临时图片保存路径
    private boolean singleMode;//单张拍摄模式

    ConfirmDialog permissionDialog;

    /**
     * Counts shutter presses only to number the log lines.
     */
    private int shotCount;
    private ArrayList<String> existingPhotoNames;//已存在的照片名缓存
    private ArrayList<String> photoPaths;//已存储的照片路径集合

    /**
     * The counter view shows totalCount - remainingCount over totalCount; with 5 allowed and 3
     * left it reads "2/5".
     */
    private int totalCount = 0;//可拍摄的总数量缓存
    private int remainingCount = 0;//剩余数量缓存

    /**
     * Time of the last shutter press; savePhotoFile subtracts startTime from it to build the
     * elapsed-seconds part of the file name.
     */
    private long shutterTime;//快门时间

    /**
     * Device orientation rounded to 0, 90, 180 or 270 by RotationListener, or 360 in place of 0 on
     * API 11 to 13; icons and thumbnails are rotated by its negative.
     */
    private int screenRotation = 0;
    /**
     * Last orientation value that was applied; buildRotationMatrix uses it rather than
     * screenRotation.
     */
    private int lastScreenRotation = 0;
    /**
     * Tilt in degrees from the accelerometer, written on the sensor thread and read when the
     * shutter is pressed.
     */
    double tiltAngle;
    /**
     * Whether an accelerometer listener was registered; when false, the tilt part of the file name
     * is written as "000".
     */
    private boolean sensorAvailable;
    /**
     * Tilt captured at the shutter press; savePhotoFile reshapes it in place when building the
     * file name.
     */
    private int lastTiltAngle;
    /**
     * Start of the elapsed-time window: set when gestures are set up and reset after each
     * successful save.
     */
    private long startTime;

    /**
     * Holds the delayed task scheduled 5 seconds after takePicture; onPictureTaken cancels it and
     * nulls the field.
     */
    Timer captureTimer;

    private String ownerName;
    private String photoType;
    private String customerName;
    private String customerLocation;

    /**
     * Time line for the watermark; it ends with the phone-time marker string when no location time
     * was available.
     */
    private String timeText;
    /**
     * Address line for the watermark; an empty string when locating failed.
     */
    private String locationText;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Target width passed to BitmapRotator.decodeRotated; the "pwidth" extra sets it, with 1024 as
     * the default.
     */
    private int pictureWidth;
    private LocationService locator;
    private LocateCallback locateCallback;
    /**
     * Copy of the last successful fix; buildWatermarkLines reads its coordinates for the distance
     * line.
     */
    private LocationInfo location;
    /**
     * Time parsed from the location fix, then moved forward by the seconds passed each time a
     * watermark is applied.
     */
    private Date photoTime;
    /**
     * When the last fix arrived or when photoTime was last advanced; applyWatermark measures the
     * gap from this point.
     */
    private Date locateTime;
    /**
     * Path of the last file saved in single mode; retake and deleteTempFiles remove it.
     */
    private String lastPhotoPath = "";
    /**
     * True until the first photo has been handled or a location result arrives; while true and
     * online, applyWatermark starts locating instead of stamping.
     */
    private boolean firstCapture = true;
    private SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
    /**
     * Set when decoding needed a smaller sample size; applyWatermark then applies the rotation
     * matrix once more before stamping.
     */
    boolean lowMemory = false;
    private SensorManager sensorManager;
    private RotationListener rotationListener;
    /**
     * Blocks repeated shutter presses from the moment takePicture is called until onPictureTaken
     * runs.
     */
    boolean canCapture = true;

    SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Multiplying by 180/π turns the atan2 result into degrees. The first argument is
            // never negative, so the value lies in 0 to 180. With x and y near 0 and z near -9.8
            // it gives 0; with z near 0 and y near 9.8 it gives 90.
            tiltAngle = Math.atan2(Math.sqrt((x * x) + (y * y)), -z) * 57.29577951308232;
        }

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }
    };

    private ScaleGestureDetector scaleDetector;

    /**
     * Wraps the intent, which may be null, in a ResultEvent addressed by the launching intent's
     * "returnTo" extra, notifies the shared observable, and then leaves through back().
     */
    private void returnTo(Intent intent)
    {
        ResultEvent event = new ResultEvent();
        event.returnTo = SkuDetectTakePicActivity.this.getIntent().getStringExtra("returnTo");
        event.intent = intent;

        ResultObservable.getInstance().notifyObservers(event);
        back();
    }

    /**
     * Only onPictureTaken does work here; onCameraOpened just calls the default.
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback()
    {

        @Override
        public void onCameraOpened(CameraView cameraView)
        {
            super.onCameraOpened(cameraView);
        }

        @Override
        public void onPictureTaken(CameraView camera, byte[] bytes)
        {
            super.onPictureTaken(camera, bytes);
            // Re-allows shooting and cancels the retry timer, so the task scheduled in onClick
            // does not run once a picture has arrived.
            canCapture = true;
            if (captureTimer != null) {
                captureTimer.cancel();
                captureTimer = null;
            }

             processCapturedPhoto(bytes);
        }
    };

    /**
     * Gets the clockwise EXIF rotation into rotationDegrees, then decodes the bytes through the
     * rotation matrix and routes the bitmap to watermarking or straight to onPhotoReady. Null data
     * leaves every field and view unchanged.
     */
    void processCapturedPhoto(byte[] data)
    {

        if (data != null)
        {
            // Reset first, so that a missing tag or a failed EXIF read leaves the photo unrotated
            // at 0.
            rotationDegrees = 0;
            long startTime = System.currentTimeMillis();
            try
            {
                ExifInterface ei;
                // ExifInterface can read from a stream only from API 24. Older systems write the
                // bytes to orientation.jpg in the temp folder and read them back by path.
                if( Build.VERSION.SDK_INT > 23  )
                {
                    ei = new ExifInterface(new ByteArrayInputStream(data));
                }
                else
                {
                    String orientationPath = String.format("%s%s", PathConstants.tmpDir, "orientation.jpg");
                    FileUtil.writeFile(orientationPath, data);
                    ei = new ExifInterface(orientationPath);
                }
                // Normal, flipped and transposed orientations fall through the switch and keep 0
                // degrees.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation)
                {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationDegrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationDegrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationDegrees = 270;
                        break;
                }
            }
            catch (Exception e)
            {
                FileLog.writeErrorLog("rotationDegrees exception" + e.getMessage());
            }
            long endTime = System.currentTimeMillis();
            FileLog.writeErrorLog("rotationDegrees&&time:" + rotationDegrees + "&&" + (endTime - startTime));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Built once and reused by every decode retry, so all attempts rotate by the same
            // amount.
            Matrix matrix = buildRotationMatrix();

            // Up to three decode attempts are made; each OutOfMemoryError raises
            // options.inSampleSize by 2 before the next one. Every outcome, including a null
            // bitmap, reaches onPhotoReady so the busy state is cleared.
            try {
                photoBitmap = BitmapRotator.decodeRotated(options, data, matrix, pictureWidth);
                if (photoBitmap != null) {
                    if (watermarkEnabled)
                    {
                        // A first-try decode clears lowMemory, so applyWatermark stamps the bitmap
                        // without rotating it again.
                        lowMemory = false;
                        applyWatermark();
                    }
                    else {
                        onPhotoReady();
                    }
                }
                else {
                    // A null decode still goes through onPhotoReady, which saves nothing and turns
                    // the shutter button back on.
                    onPhotoReady();
                }
            }
            catch (OutOfMemoryError error) {
                try {
                    options.inSampleSize += 2;

                    photoBitmap = BitmapRotator.decodeRotated(options, data, matrix, pictureWidth);
                    if (photoBitmap != null) {
                        if (watermarkEnabled) {
                            // After a reduced-size decode, lowMemory makes applyWatermark rotate
                            // the bitmap again with buildRotationMatrix before stamping.
                            lowMemory = true;
                            applyWatermark();
                        }else {
                            onPhotoReady();
                        }
                    }
                    else {
                        onPhotoReady();
                    }
                }
                catch (OutOfMemoryError secondError) {
                    try {
                        options.inSampleSize += 2;

                        photoBitmap = BitmapRotator.decodeRotated(options, data, matrix,
                                pictureWidth);
                        if (photoBitmap != null) {
                            if (watermarkEnabled) {
                                lowMemory = true;
                                applyWatermark();
                            }else {
                                onPhotoReady();
                            }
                        }
                        else {
                            onPhotoReady();
                        }
                    }
                    catch (OutOfMemoryError thirdError) {
                        // If all three attempts run out of memory, photoBitmap is cleared so the
                        // later steps save nothing.
                        photoBitmap = null;
                        onPhotoReady();
                    }
                    catch (Exception e){
                        photoBitmap = null;
                        onPhotoReady();
                    }
                }
                catch (Exception e) {
                    photoBitmap = null;
                    onPhotoReady();
                }
            }
            catch (Exception e) {
                // Exceptions thrown on the first-attempt path, including those from applyWatermark
                // or onPhotoReady, end here and are only logged.
                e.printStackTrace();
                FileLog.writeErrorLog("处理照片Exception"
                        + logTimeFormat.format(Calendar.getInstance().getTime())+"---"+e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.ai_layout_takepic);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // readArguments fills flashMode, watermarkEnabled and the folders that initViews and
        // initGesturesAndOrientation then read, so these three calls must stay in this order.
        readArguments();
        initViews();
        initGesturesAndOrientation();

        // Registers this screen as an observer on the shared EventCenter.
        EventCenter.getInstance().addObserver(this);
    }

    private void readArguments()
    {
        // Reads stored preferences. The stored flash mode defaults to 3, which is FLASH_AUTO.
        useBigPicSize = AppHelper.getBoolean2(this, "useBigPicsize", false);
        flashMode = (int) AppHelper.getLong(this,
                "take_photo_flashtype", 3L);
        // An explicit "isWaterMark" extra overrides the stored login setting; otherwise only a
        // stored "1" turns watermarking on.
        if( getIntent().hasExtra("isWaterMark") ) {
            watermarkEnabled = getIntent().getBooleanExtra("isWaterMark", false);
        }else {
            watermarkEnabled = "1".equals(AppHelper.getString2(this, "login_is_watermark", "0"));
        }
        pictureWidth = getIntent().getIntExtra("pwidth", 1024);
        // Names of photos the caller already holds; the preview list started from the thumbnail
        // leaves them out.
        existingPhotoNames = new ArrayList<String>();
        photoPaths = new ArrayList<String>();
        if( getIntent().getStringArrayListExtra("localPhotoList") != null )
            existingPhotoNames.addAll(getIntent().getStringArrayListExtra("localPhotoList"));
        hasPhoto = false;
        photoDir = PathConstants.cameraDir+"/";
        String folder = getIntent().getStringExtra("viewId");

        singleMode = getIntent().getBooleanExtra("singleMode",false);

        ownerName = LoginConfig.getInstance().getPersonName(this);
        photoType = getIntent().getStringExtra("photoType");
        customerName = getIntent().getStringExtra("customerName");
        customerLocation = getIntent().getStringExtra("cmLocation");
        totalCount = getIntent().getIntExtra("nums", 0);
        remainingCount = totalCount;
        // Records the folder name from "viewId" in the file "usepath" at the camera root, then
        // moves photoDir to cameraDir/<viewId>/files/.
        String path = photoDir+"usepath";
        File file = new File(path);
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileUtil.writeText(path, folder);
        photoDir = photoDir + folder+"/files/";
        File f = new File(photoDir);
        if(!f.exists()){
            f.mkdirs();
        }
        // Resumes numbering from the folder. The text after the last '_' in a name from
        // savePhotoFile has 11 characters, and characters 2 to 4 hold the sequence. For example,
        // "21007012290" gives 7, so the next save uses 8.
        photoSequence = 0;
        if(f.length()>0){
            File[] fileList = f.listFiles(new CameraFileNameFilter(this));
            for(int i=0;i<fileList.length;i++){
                String name = fileList[i].getName();
                String sname = name.substring(name.lastIndexOf('_')+1,name.lastIndexOf('.'));
                if(sname.length() == 11)
                {
                    int ss = StringUtils.parseIntOrDefault(sname.substring(2, 5), 0);
                    if(photoSequence < ss)
                        photoSequence = ss;
                }
            }

        }
    }

    private void initViews()
    {
        // Finds each view and attaches the shared click listener. The flash icon follows
        // flashMode: 1 shows on, 0 shows off, and any other value shows auto.
        photoPreview = (PhotoView)findViewById(R.id.ivSingle);
        cameraView = (CameraView) findViewById(R.id.cameraSurfaceView);
        if (cameraView != null)
        {
            cameraView.addCallback(cameraCallback);
        }
        cameraSwitchButton = (ImageView) findViewById(R.id.cameraswitch);
        cameraSwitchButton.setOnClickListener(this);
        flashButton = (ImageView) findViewById(R.id.flashswitch);
        flashButton.setOnClickListener(this);
        if( flashMode == FLASH_ON )
        {
            flashButton.setImageResource(R.drawable.photo_flash_switch_on);
        }
        else if( flashMode == FLASH_OFF )
        {
            flashButton.setImageResource(R.drawable.photo_flash_switch_off);
        }
        else
        {
            flashButton.setImageResource(R.drawable.photo_flash_switch_auto);
        }
        takePhotoButton = (ImageView) findViewById(R.id.takePhoto);
        takePhotoButton.setOnClickListener(this);
        usePhotoButton = (TextView) findViewById(R.id.usePhoto);
        usePhotoButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancle);
        cancelButton.setOnClickListener(this);
        retakeButton = (TextView)findViewById(R.id.retake);
        retakeButton.setOnClickListener(this);
        currentPictureView = (ImageView) findViewById(R.id.current_picture);
        currentPictureView.setOnClickListener(this);
        picSizeText = (TextView) findViewById(R.id.pic_size);
        ImageButton btnR = (ImageButton) findViewById(R.id.photo_seekBar_sub);
        ImageButton btnL = (ImageButton) findViewById(R.id.photo_seekBar_add);
        btnR.setOnClickListener(this);
        btnL.setOnClickListener(this);
        zoomSeekBar = (SeekBar) findViewById(R.id.photo_seekBar);
        // Moving the seek bar is the only route the zoom takes; the buttons and the pinch gesture
        // both work by setting its progress.
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
        cameraLayout = (RelativeLayout)findViewById(R.id.camera_widget);
        seekBarLayout = (RelativeLayout)findViewById(R.id.photo_seekBar_rl);
    }

    private void initGesturesAndOrientation()
    {
        // Pinch gestures on the preview are turned into seek bar steps by ZoomGestureListener.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ZoomGestureListener());
        if( cameraView != null )
        {
            cameraView.setScaleGestureDetector(scaleDetector);
        }
        rotationListener = new RotationListener(SkuDetectTakePicActivity.this, SensorManager.SENSOR_DELAY_NORMAL);
        // Orientation tracking starts only when the device can report it; otherwise screenRotation
        // stays at 0.
        if( rotationListener.canDetectOrientation() )
        {
            rotationListener.enable();
        }

        // The baseline for the elapsed-seconds part of the first file name.
        startTime = System.currentTimeMillis();
        sensorAvailable = registerSensor();

        // Locating starts early only when a watermark is needed and a network is connected;
        // otherwise applyWatermark decides at capture time.
        if( watermarkEnabled && NetworkUtil.isNetworkConnected(this) )
        {
            startLocating();
        }
    }

    /**
     * Cycles the flash AUTO → ON → OFF → AUTO; any unknown value goes to AUTO. The new icon is
     * drawn turned by -screenRotation to match the device, pushed to the camera, and stored for
     * the next launch.
     */
    private void toggleFlash()
    {
        Resources res = getResources();
        Matrix matrix = new Matrix();
        matrix.postRotate(-screenRotation);
        if( flashMode == FLASH_AUTO )
        {
            flashMode = FLASH_ON;
            tempBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_on);
        }
        else if( flashMode == FLASH_ON )
        {
            flashMode = FLASH_OFF;
            tempBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_off);
        }
        else if( flashMode == FLASH_OFF )
        {
            flashMode = FLASH_AUTO;
            tempBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
        }
        else {
            flashMode = FLASH_AUTO;
            tempBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
        }
        int w = tempBitmap.getWidth();
        int h = tempBitmap.getHeight();
        tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, w, h, matrix, true);
        flashButton.setImageBitmap(tempBitmap);
        cameraView.setFlash(flashMode);
        AppHelper.saveLong(mContext, "take_photo_flashtype",
                flashMode);
    }

    /**
     * 加载已拍摄照片列表
     */
    private void loadLatestPhoto()
    {
        // Reloads the thumbnail after the preview screen returns. It sorts the matching files by
        // SortableFile's ordering, takes the last one, decodes its bounds to pick a sample size,
        // and then decodes the pixels through a file descriptor.
        File f = new File(photoDir);
        if(f.exists())
        {
            File[] fileList = f.listFiles(new LatestPhotoFileFilter(this));
            if( fileList.length > 0 )
            {
                SortableFile[] sortableFiles = new SortableFile[fileList.length];
                // 转化为排序文件类型
                for( int i = 0; i < fileList.length; i++ )
                {
                    sortableFiles[i] = new SortableFile(fileList[i]);
                }
                Arrays.sort(sortableFiles);
                for( int j = 0; j < fileList.length; j++ )
                {
                    fileList[j] = sortableFiles[j].getFile();
                }
                String mImagePath = fileList[fileList.length-1].getAbsolutePath();
                BitmapFactory.Options opts = new BitmapFactory.Options();

                // The bounds-only pass fills in the width and height that calculateInSampleSize
                // needs; pixels are decoded only on the second pass.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mImagePath, opts);
                opts.inSampleSize = MediaPathUtil.calculateInSampleSize(opts, -1, 10000);
                opts.inJustDecodeBounds = false;
                FileInputStream fis = null;
                try
                {
                    fis = new FileInputStream(mImagePath);
                    photoBitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);
                }
                catch (Exception e)
                {

                }
                finally
                {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                }

                // The 100 by 100 thumbnail is turned by -screenRotation in the same way as the
                // icons.
                tempBitmap = BitmapScaler.scaleBitmap(photoBitmap, 100, 100);
                Matrix matrix = new Matrix();
                matrix.postRotate(-screenRotation);
                if (tempBitmap != null)
                {
                    tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
                    cancelButton.setVisibility(View.GONE);
                    usePhotoButton.setVisibility(View.VISIBLE);
                    currentPictureView.setVisibility(View.VISIBLE);
                    picSizeText.setText((totalCount - remainingCount) + "/" + totalCount);
                    picSizeText.setVisibility(View.VISIBLE);
                    currentPictureView.setImageBitmap(tempBitmap);
                    currentPictureView.setScaleType(ScaleType.CENTER_CROP);
                    currentPictureView.setPadding(8, 8, 8, 8);
                }
                // Set even when no thumbnail could be built, because files exist in the folder.
                hasPhoto = true;
            }
        }
    }


    /**
     * Sends the photo folder back both as this activity's result and through the observable, under
     * the key "dir".
     */
    private void returnPhotoPaths() {

        getIntent().putExtra("dir", photoDir);
        setResult(RESULT_OK, getIntent());
        Intent dirIntent = new Intent();
        dirIntent.putExtra("dir", photoDir);
        returnTo(dirIntent);
    }

    /**
     * Receives location results. Both paths stop the service, clear firstCapture, fill in the
     * watermark text and post a runnable to the UI thread.
     */
    class LocateCallback implements LocationCallback {

        final SkuDetectTakePicActivity activity = SkuDetectTakePicActivity.this;

        @Override
        public void onLocationFailed() {
            stopLocating();
            firstCapture = false;
            // With no fix, the watermark gets an empty address and the phone's current time,
            // marked with the phone-time string.
            locationText = "";
            Date now = new Date();
            timeText = timeFormat.format(now) + String.format(" ( %s ) ", getString(R.string.camera_phonetime));
            runOnUiThread(new RotatePreviewRunnable(this));
        }

        @Override
        public void onLocationSuccess(LocationInfo loc) {
            stopLocating();
            firstCapture = false;
            locateTime = new Date();
            if( loc != null ){
                // Copies the fix so that later changes made by the service cannot alter the stored
                // value.
                location = new LocationInfo(loc);
            }
            else {
                location = null;
            }
            if( location != null ) {
                // Adds a marker string to the address when mock locations are enabled or the
                // device is rooted; the mock check comes first.
                if( LocationUtils.isMockLocationEnabled(SkuDetectTakePicActivity.this) ) {
                    locationText = location.getAddress()+getString(R.string.camera_mockloc);
                }
                else if( StringUtils.isRooted() ){
                    locationText = location.getAddress()+getString(R.string.camera_rootloc);
                }
                else {
                    locationText = location.getAddress();
                }
                try {
                    // The fix time arrives as "yyyy-MM-dd HH:mm:ss". A parse failure keeps the
                    // earlier timeText and photoTime.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    photoTime = format.parse(loc.getLocTime());
                    timeText = timeFormat.format(photoTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            else {
                locationText = "";
                Date now = new Date();
                timeText = timeFormat.format(now) + String.format(" ( %s ) ", getString(R.string.camera_phonetime));
            }
            runOnUiThread(new RotateBitmapRunnable(this));
        }
    }

    /**
     * Creates the callback and the service only when missing, sets a 10-second timeout, and starts
     * locating.
     */
    private void startLocating() {
        if( locateCallback == null ) {
            locateCallback = new LocateCallback();
        }
        if( locator == null ) {
            locator = new LocationService(locateCallback);
        }
        locator.loadProviderSetting(this);
        locator.setTimeoutMillis(10000);
        locator.start(this);
        locator.startLocating();
    }

    /**
     * Nulling locator lets applyWatermark and startLocating treat locating as finished and create
     * a fresh service next time.
     */
    private void stopLocating() {
        if( locator != null ) {
            locator.stopLocating();
            locator = null;
        }
    }

    /**
     * For the back camera it rotates by lastScreenRotation + rotationDegrees. For the front camera
     * it rotates by rotationDegrees - lastScreenRotation and then mirrors horizontally. For
     * example, back camera, EXIF 90 and device at 270 give 360, which is no net turn.
     */
    final Matrix buildRotationMatrix() {
        Matrix matrix = new Matrix();
        matrix.reset();
        if( facing == 1 )
        {
            matrix.postRotate(-lastScreenRotation + rotationDegrees);
            matrix.postScale(-1, 1);
        }
        else {
            matrix.postRotate(lastScreenRotation + rotationDegrees);
        }
        return matrix;
    }

    /**
     * Three cases apply. On the first capture while online it only starts locating and returns
     * without calling onPhotoReady. With no real fix time it stamps the phone time. Otherwise it
     * advances the fix time and stamps it.
     */
    private void applyWatermark() {
        if (watermarkEnabled
                && NetworkUtil.isNetworkConnected(this)
                && firstCapture) {
            if( locator == null ) {
                startLocating();
            }
        }
        else {
            // A null timeText, or one already carrying the phone-time marker, means no fix time is
            // available, so the current phone time is used and the address left blank.
            if( timeText == null || timeText.contains(getString(R.string.camera_phonetime)) )
            {
                Date now = new Date();
                timeText = timeFormat.format(now) + String.format(" ( %s ) ", getString(R.string.camera_phonetime));
                locationText = "";
            }
            else
            {
                // Whole seconds since the last fix or the last stamp. If the gap is over 600
                // seconds while online and no service is running, locating restarts and this photo
                // waits.
                int between = (int) (((new Date()).getTime() - locateTime.getTime()) / 1000);
                if( between > 60 * 10
                        && watermarkEnabled
                        && NetworkUtil.isNetworkConnected(this) )
                {
                    if( locator == null )
                    {
                        FileLog.writeErrorLog("水印图片重新定位");
                        startLocating();
                        return;
                    }
                }
                else
                {
                    FileLog.writeErrorLog("between="+between);
                }

                // Moves the stamped time forward by the wall-clock gap and restarts the gap from
                // now. A fix at 10:00:00 followed by a shot 90 seconds later is stamped 10:01.
                if( between > 0 ) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(photoTime);
                    cal.add(Calendar.SECOND, between);
                    photoTime = cal.getTime();
                }

                timeText = timeFormat.format(photoTime);
                locateTime = new Date();
            }
            if (lowMemory) {
                Matrix matrix = buildRotationMatrix();
                photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                photoBitmap = BitmapRotator.addWatermark(photoBitmap, buildWatermarkLines());
            }
            else {
                photoBitmap = BitmapRotator.addWatermark(photoBitmap, buildWatermarkLines());
            }
            onPhotoReady();
        }
    }

    /**
     * Single mode saves the photo and opens a full preview; multi mode saves it and shows a
     * thumbnail. After either one, later watermarks no longer wait on the first location fix.
     */
    final void onPhotoReady() {
        if( singleMode ) {
            openPreview();
        }
        else {
            showThumbnail();
        }
        firstCapture = false;
    }

    /**
     * Saves the bitmap and opens SkuDetectShowPicActivity with its path. The shutter and the
     * progress dialog are reset even when there is no bitmap.
     */
    private void openPreview() {
        if( photoBitmap != null ) {
            lastPhotoPath = savePhotoFile();
            Intent intent = new Intent(mContext, SkuDetectShowPicActivity.class);
            intent.putExtra("path", lastPhotoPath);
            startActivity(intent);
        }
        takePhotoButton.setEnabled(true);
        dismissProgressDialog();
        FileLog.writeErrorLog("处理照片完成:"+logTimeFormat.format(Calendar.getInstance().getTime()));
    }

    /**
     * 拍照完成后的处理：显示缩略图
     */
    private void showThumbnail()
    {
        // Shows a 100 by 100 thumbnail and the counter, saves the full bitmap, and records the
        // path for deleteTempFiles. A null bitmap skips all of this.
        if( photoBitmap != null )
        {
            tempBitmap = BitmapScaler.scaleBitmap(photoBitmap, 100, 100);
            Matrix matrix = new Matrix();
            matrix.postRotate(-screenRotation);
            tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
            cancelButton.setVisibility(View.GONE);
            usePhotoButton.setVisibility(View.VISIBLE);
            currentPictureView.setVisibility(View.VISIBLE);
            currentPictureView.setImageBitmap(tempBitmap);
            picSizeText.setText((totalCount - remainingCount) + "/" + totalCount);
            picSizeText.setVisibility(View.VISIBLE);
            currentPictureView.setScaleType(ScaleType.CENTER_CROP);
            currentPictureView.setPadding(8, 8, 8, 8);
            hasPhoto = true;

            String newPath = savePhotoFile();

            if( newPath != null )
            {
                photoPaths.add(newPath);
            }
        }
        // The shutter, orientation tracking and progress dialog are reset only when a camera view
        // exists.
        if( cameraView != null )
        {
            takePhotoButton.setEnabled(true);
            if( rotationListener != null && rotationListener.canDetectOrientation() )
            {
                rotationListener.enable();
            }
            dismissProgressDialog();
            FileLog.writeErrorLog("处理照片完成:"+logTimeFormat.format(Calendar.getInstance().getTime()));
        }
    }


    /**
     * Highest sequence number used so far; savePhotoFile increments it before each name, even when
     * the save later fails.
     */
    private int photoSequence;
    /**
     * Thumbnail path for the current save; it is set before CacheSaveThread starts.
     */
    public String thumbPath;
    /**
     * Writes photoBitmap as a JPEG named timestamp_last8ofIMEI_CAMERA_2 + facing digit + 3-digit
     * sequence + 3-digit elapsed seconds + 3-digit tilt code. It returns the path, or null when
     * storage is not mounted (with no toast) or the save fails (with a toast).
     */
    private String savePhotoFile()
    {
        try
        {
            String picDir = "";
            String picFileName = "";
            String picFullPath = "";

            boolean fileSaved = false;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                picDir = photoDir;
                // 设置文件名
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyyMMddHHmmssSSS", Locale.getDefault());
                StringBuffer sb = new StringBuffer("_2");
                if (facing == 1) {
                    // 前
                    sb.append("2");
                } else {
                    sb.append("1");// 后
                }
                sb.append(String.format("%03d", ++photoSequence));


                // 拍摄间隔秒数，限制在0到999之间
                long elapsed = (shutterTime - startTime) / 1000;
                // Seconds from startTime to the shutter, clamped to 0 to 999. For example, 1500
                // seconds is written as 999.
                sb.append(String.format("%03d", elapsed > 999 ? 999 : elapsed < 0 ? 0 : elapsed));
                // 手机倾斜角度
                if( !sensorAvailable ) {
                    sb.append("000");
                }
                else {
                    // A negative tilt is written as "1" plus tilt + 90; otherwise as "2" plus 90 -
                    // tilt. For example, a tilt of 10 becomes "280" and a tilt of 0 becomes "290".
                    if( lastTiltAngle < 0 ) {
                        lastTiltAngle += 90;
                        sb.append(String.format("%d%02d", 1, lastTiltAngle));
                    }
                    else {
                        lastTiltAngle = 90 - lastTiltAngle;
                        sb.append(String.format("%d%02d", 2, lastTiltAngle));
                    }
                }
                // An IMEI shorter than 8 characters makes substring throw; the catch below then
                // shows the failure toast and returns null.
                picFileName = formatter.format(Calendar.getInstance().getTime()) + "_" + GlobalSettings.getInstance().getImei().substring(GlobalSettings.getInstance().getImei().length()- 8) + "_" + "CAMERA" + sb.toString();
                picFullPath = picDir + picFileName+".jpg";
                thumbPath =picDir +"thumb/" +picFileName + "_thumb.jpg";
                {
                    // The thumbnail thread starts before the full JPEG is written below.
                    Thread thumbThread = new CacheSaveThread(this);
                    thumbThread.start();
                }
                long startSaveTime = new Date().getTime();
                boolean result = BitmapUtil.saveJpeg(photoBitmap, 95, picFullPath);
                File file = new File(picFullPath);
                // A zero-length file is deleted and counted as a failure even when saveJpeg
                // reported success.
                if( result && file.exists() && file.length() == 0 ) {
                    try {
                        FileLog.writeErrorLog("compress压缩大小为0，删除"+picFullPath+"&&deleteResult:"+file.delete());
                    } catch (Exception e) {
                    }
                    result = false;
                }
                Log.e("DrawableUtil","文件保存时间"+(new Date().getTime()-startSaveTime));
                if (result) {
                    fileSaved = true;
                    // Restarts the elapsed-time window, so the next name counts seconds from this
                    // save.
                    startTime = System.currentTimeMillis();
                }
                if( fileSaved )
                {
                    return picFullPath;
                }
                CustomToast.showToast(this, getString(R.string.camera_save_fail));
            }
            return null;
        }
        catch (Exception e)
        {
            CustomToast.showToast(this, getString(R.string.camera_save_fail));
            return null;
        }
    }

    /**
     * Builds the watermark lines in this order: photo type, customer name, one combined line of
     * owner, time and device model, the address, and an optional distance line. The address line
     * is always added, as "" when null.
     */
    final List<String> buildWatermarkLines() {
        List<String> lines = new ArrayList<String>();
        if (!TextUtils.isEmpty(photoType)) {
            lines.add(photoType);
        }
        if (!TextUtils.isEmpty(customerName)) {
            lines.add(customerName);
        }
        StringBuffer lineBuffer = new StringBuffer("");
        if (!TextUtils.isEmpty(ownerName)) {
            lineBuffer.append(ownerName);
            lineBuffer.append(" ");
        }
        if (!TextUtils.isEmpty(timeText)) {
            lineBuffer.append(timeText);
            lineBuffer.append(" ");
        }
        String model = GlobalSettings.getInstance().getModel();
        if (!TextUtils.isEmpty(model)) {
            lineBuffer.append(model);
            lineBuffer.append(" ");
        }
        // The combined line is added only if at least one of its three parts was present.
        if (lineBuffer.toString().length() > 0) {
            lines.add(lineBuffer.toString());
        }
        if( locationText != null) {
            lines.add(locationText);
        }
        else {
            lines.add("");
        }
        if (!TextUtils.isEmpty(customerLocation)) {
            // The customer location is read as "lat,lon". A parse error, a missing part or no
            // stored fix throws, which is caught, logged, and the distance line is left out.
            if (customerLocation.contains(",")) {
                try {
                    String[] posStrings = customerLocation.split(",");
                    double lat = Double.parseDouble(posStrings[0]);
                    double lon = Double.parseDouble(posStrings[1]);
                    double dis = CoordUtil.distanceBetween(lat, lon,
                            1, location.getLatitude(),
                            location.getLongitude(), 1);
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Two decimals are used: 1234.5 m becomes "1.23" in the km string, and 850 m
                    // becomes "850.00" in the m string.
                    lines.add(dis >= 1000 ? String.format(getString(R.string.camera_offset_km), df.format(dis/1000))
                            : String.format(getString(R.string.camera_offset_m), df.format(dis)));
                }
                catch (Exception e) {
                    e.printStackTrace();
                    FileLog.writeErrorLog("getPicInfoData"
                            + logTimeFormat.format(Calendar.getInstance().getTime())+"---"+e.getMessage());
                }
            }
        }

        return lines;
    }

    /**
     * Deletes only the files made in this session: the last one in single mode, or every recorded
     * path otherwise. Photos already in the folder are kept.
     */
    private void deleteTempFiles() {
        if( singleMode ) {
            if( lastPhotoPath != null && lastPhotoPath.length() > 0 ) {
                (new File(lastPhotoPath)).delete();
            }
        }
        else {
            for( int i = 0; i < photoPaths.size(); i++ )
            {
                String path = photoPaths.get(i);
                if( path != null && path.length() > 0 )
                {
                    File file = new File(path);
                    if( file.exists() )
                    {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Detaches the camera callback and orientation listener, then clears the image views before
     * recycling, so no view is left holding a recycled bitmap.
     */
    private void releaseBitmaps() {
        if( cameraView != null )
        {
            cameraView.removeCallback(cameraCallback);
        }
        if( rotationListener != null ) {
            rotationListener.disable();
        }
        rotationListener = null;

        flashButton.setImageBitmap(null);
        currentPictureView.setImageBitmap(null);
        if( tempBitmap != null && !tempBitmap.isRecycled() ) {
            tempBitmap.recycle();
        }
        tempBitmap = null;
        if( photoBitmap != null && !photoBitmap.isRecycled() ) {
            photoBitmap.recycle();
        }
        photoBitmap = null;
    }

    /**
     * Registers the accelerometer listener and reports whether it succeeded; onCreate and onResume
     * store the result in sensorAvailable.
     */
    public boolean registerSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                return true;
            }
        }
        return false;
    }
    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }
    /**
     * Branches on resultCode. RESULT_OK from the preview list updates the counter and thumbnail.
     * 100 sends the folder back and releases the bitmaps. Orientation tracking resumes in every
     * case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                boolean isrefresh = data.getBooleanExtra("isrefresh", false);
                if (isrefresh) {
                    int selectedNums = data.getIntExtra("selectedListNum", 0);
                    // The remaining count is recomputed from what the preview kept: with 5 allowed
                    // and 2 kept, 3 remain.
                    remainingCount = totalCount - selectedNums;
                    if (selectedNums > 0) {
                        loadLatestPhoto();
                        refreshNeeded = true;
                    }
                    else {
                        // With nothing kept, the screen returns to its empty state: the cancel
                        // button shows and the use button and thumbnail are hidden.
                        refreshNeeded = false;
                        currentPictureView.setVisibility(View.GONE);
                        picSizeText.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.VISIBLE);
                        usePhotoButton.setVisibility(View.GONE);
                    }
                }
                else {
                    currentPictureView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    usePhotoButton.setVisibility(View.GONE);
                    refreshNeeded = false;
                    hasPhoto = false;

                }
                break;
            case 100:
                // 返回已拍照片列表
                returnPhotoPaths();
                releaseBitmaps();
                break;

            default:
                break;
        }
        if( rotationListener != null )
        {
            rotationListener.enable();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leaving by back deletes this session's files before the bitmaps are released.
        deleteTempFiles();
        releaseBitmaps();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cameraswitch) {
            if (cameraView != null) {
                // Flips between 0 and 1 based on what the camera reports, and keeps the value for
                // the rotation matrix and file names.
                facing = (cameraView.getFacing() == 1) ? 0 : 1;
                cameraView.setFacing(facing);
            }

        } else if (i == R.id.cancle) {
            // Cancel deletes this session's files and reports back with a null intent.
            deleteTempFiles();
            releaseBitmaps();
            returnTo(null);

        } else if (i == R.id.current_picture) {
            // 查看缩略图
            File f = new File(photoDir);
            if (f.exists()) {
                // photoDir路径下的所有图片
                File[] fileList = f.listFiles(new CameraFileNameFilter(this));
                if (fileList.length > 0) {
                    SortableFile[] sortableFiles = new SortableFile[fileList.length];
                    // 转化为排序文件类型
                    for (int j = 0; j < fileList.length; j++) {
                        sortableFiles[j] = new SortableFile(fileList[j]);
                    }
                    Arrays.sort(sortableFiles);
                    for (int j = 0; j < fileList.length; j++) {
                        fileList[j] = sortableFiles[j].getFile();
                    }

                    // Orientation tracking pauses while the preview is open; onActivityResult
                    // turns it back on.
                    if( rotationListener != null ) {
                        rotationListener.disable();
                    }

                    ArrayList<HashMap<String, String>> photolist = new ArrayList<HashMap<String, String>>();
                    ArrayList<String> idList = new ArrayList<String>();
                    for (int n = 0; n < fileList.length; n++) {
                        if (!existingPhotoNames.contains(fileList[n].getName())) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("image_id", "" + n);
                            map.put("path", fileList[n].getAbsolutePath());
                            photolist.add(map);
                            idList.add("" + n);
                        }
                    }
                    Intent locIntent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("from", "camera");
                    locIntent.putExtra("position", (photolist.size() - 1));
                    locIntent.putExtra("photolist", photolist);
                    locIntent.putExtra("idList", idList);
                    locIntent.setClass(this, CameraPreviewActivity.class);
                    locIntent.putExtras(b);
                    startActivityForResult(locIntent, 0);
                    overridePendingTransition(R.anim.zoom_in, 0);
                }
            }
        } else if (i == R.id.flashswitch) {
            if (cameraView != null) {
                toggleFlash();
            }

        } else if (i == R.id.photo_seekBar_add) {
            // Each tap moves the zoom by 10 within 0 to 100; setProgress then passes the new value
            // to the seek bar listener.
            int keyProgress = zoomSeekBar.getProgress() + 10;
            if (keyProgress < 0) {
                keyProgress = 0;
            }
            if (keyProgress > 100) {
                keyProgress = 100;
            }
            zoomSeekBar.setProgress(keyProgress);
        } else if (i == R.id.photo_seekBar_sub) {
            int keyProgress = zoomSeekBar.getProgress() - 10;
            if (keyProgress < 0) {
                keyProgress = 0;
            }
            if (keyProgress > 100) {
                keyProgress = 100;
            }
            zoomSeekBar.setProgress(keyProgress);
        }
        else if( i == R.id.retake ) {
            // Retake deletes the single-mode file and brings back the capture controls.
            if( lastPhotoPath != null && lastPhotoPath.length() > 0 ) {
                (new File(lastPhotoPath)).delete();
            }
            seekBarLayout.setVisibility(View.VISIBLE);
            cameraLayout.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.VISIBLE);
            usePhotoButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            takePhotoButton.setEnabled(true);
            photoPreview.setImageBitmap(null);
            photoPreview.setVisibility(View.GONE);

            if( rotationListener != null && rotationListener.canDetectOrientation() )
            {
                rotationListener.enable();
            }
        }
        else if (i == R.id.takePhoto) {
            // Time and tilt are taken before the checks, so a refused press still updates them.
            shutterTime = System.currentTimeMillis();

            lastTiltAngle = (int)tiltAngle;

            // Refuses the shot when the tilt is 20 degrees or more.
            if(Math.abs(tiltAngle) >= 20)
            {
                showToast(getString(R.string.ai_take_photo_tips));
                return;
            }

            if (remainingCount > 0) {
                if (cameraView != null && canCapture) {
                    canCapture = false;
                    FileLog.writeErrorLog("**************第"+(++shotCount)+"张****************");
                    takePhotoButton.setEnabled(false);
                    showProgressDialog(getString(R.string.camera_save));
                    refreshNeeded = true;
                    if( rotationListener != null ) {
                        rotationListener.disable();
                    }
                    // Only multi mode spends a shot; single mode keeps remainingCount unchanged.
                    if( !singleMode ) {
                        remainingCount--;
                    }
                    cameraView.takePicture();
                    try {
                        // Schedules a PictureRetryTask 5 seconds after takePicture; onPictureTaken
                        // cancels it if the picture arrives first.
                        captureTimer = new Timer();
                        captureTimer.schedule(new PictureRetryTask(SkuDetectTakePicActivity.this), 5000);
                    }
                    catch (Exception e) {
                        FileLog.writeErrorLog("onPictureTaken fail retry exception"+e.getMessage());
                    }
                }
            } else {
                // With no shots left, a toast shows the total limit.
                CustomToast.showToast(SkuDetectTakePicActivity.this, String.format(
                        getString(R.string.camera_size),
                        totalCount));
            }
        } else if (i == R.id.usePhoto) {
            returnPhotoPaths();
            releaseBitmaps();
        }
    }

    /**
     * Flash mode values are passed straight to cameraView.setFlash and stored under
     * "take_photo_flashtype".
     */
    private static final int FLASH_AUTO = 3;
    private static final int FLASH_OFF = 0;
    private static final int FLASH_ON = 1;



    /**
     * Tracks the device angle while the screen stays in portrait, and turns the icons and
     * thumbnail to match.
     */
    private class RotationListener extends OrientationEventListener
    {

        public RotationListener(Context context, int rate)
        {
            super(context, rate);
        }

        /**
         * Decodes the switch and flash icons again and turns them by -screenRotation. When
         * refreshNeeded is set it also rebuilds the thumbnail from photoBitmap. Any exception,
         * such as a null photoBitmap, is silently dropped.
         */
        private void updatePreviewIcons()
        {
            try {
                Resources res = getResources();
                Matrix matrix = new Matrix();
                matrix.postRotate(-screenRotation);
                tempBitmap = BitmapFactory.decodeResource(res,
                        R.drawable.photo_camera_switch);
                int w = tempBitmap.getWidth();
                int h = tempBitmap.getHeight();
                tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, w, h, matrix, true);
                cameraSwitchButton.setImageBitmap(tempBitmap);
                if (flashMode == FLASH_ON) {
                    tempBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_on);
                } else if (flashMode == FLASH_OFF) {
                    tempBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_off);
                } else {
                    tempBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
                }
                int w1 = tempBitmap.getWidth();
                int h1 = tempBitmap.getHeight();
                tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, w1, h1, matrix, true);
                flashButton.setImageBitmap(tempBitmap);
                if (!hasPhoto) {
                    currentPictureView.setVisibility(View.GONE);
                    picSizeText.setVisibility(View.GONE);
                } else if (refreshNeeded) {
                    currentPictureView.setVisibility(View.VISIBLE);
                    picSizeText.setText((totalCount - remainingCount) + "/" + totalCount);
                    picSizeText.setVisibility(View.VISIBLE);
                    tempBitmap = BitmapScaler.scaleBitmap(photoBitmap, 100, 100);
                    int w2 = tempBitmap.getWidth();
                    int h2 = tempBitmap.getHeight();
                    tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, w2, h2, matrix, true);
                    currentPictureView.setImageBitmap(tempBitmap);

                }
            }
            catch (Exception e)
            {

            }
        }

        @Override
        public void onOrientationChanged(int orientation)
        {
            // -1 means the angle is unknown, for example when the device lies flat; it leaves the
            // rotation unchanged. Otherwise each 90-degree band maps to its nearest right angle,
            // so 100 becomes 90 and 320 becomes 0.
            if (-1 != orientation) {
                if(orientation >= 315 || orientation < 45)
                {
                    screenRotation = 0;
                }
                else if( orientation >= 45 && orientation < 135 )
                {
                    screenRotation = 90;
                }
                else if( orientation >= 135 && orientation < 225 )
                {
                    screenRotation = 180;
                }
                else if( orientation >= 225 && orientation < 315 )
                {
                    screenRotation = 270;
                }
                // On API 11 to 13 a 0 value is stored as 360; the matrices give the same result
                // for both.
                if( Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 14 && screenRotation == 0 ) {
                    screenRotation = 360;
                }
                // Icons are redrawn only when the bucket changes, and lastScreenRotation is
                // updated afterwards.
                if( lastScreenRotation != screenRotation )
                {
                    updatePreviewIcons();
                    lastScreenRotation = screenRotation;
                }
            }
        }
    }

    private final static int PERMISSION_CAMERA_REQUEST_CODE = 1;

    @Override
    protected void onResume()
    {
        super.onResume();

        // The accelerometer is registered again here because onPause unregisters it.
        sensorAvailable = registerSensor();

        int hasCameraPermission = ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA);

        // The camera starts only with permission. The aspect ratio is screen height by width, for
        // example 1920:1080.
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED)
        {
            cameraView.start();
            cameraView.setAspectRatio(AspectRatio.parse(GlobalSettings.getInstance().getScreenHeight() + ":" + GlobalSettings.getInstance().getScreenWidth()));
        }
        else
        {
            // Shows an explanation dialog when the system says one is needed; otherwise it asks
            // for the camera permission directly.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
            {
                permissionDialog = new ConfirmDialog(this, "", String.format(mContext.getString(R.string.camera_auth_hint), "\""+AppConfig.projectName+"\""), ConfirmDialog.STYLE_DEFAULT, new PermissionDialogClickListener(this));
                permissionDialog.show();
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the sensor and the camera when the screen leaves the foreground; onResume starts
        // both again.
        unregisterSensor();
        cameraView.stop();
        super.onPause();
    }

    @Override
    @TargetApi(18)
    protected void onDestroy() {
        super.onDestroy();

        // Shuts down any running location service, then frees the bitmaps.
        if( locator != null )
        {
            locator.destroy();
        }

        releaseBitmaps();
    }

    /**
     * Turns pinch scale into seek bar steps. For example, with progress 40, a factor of 1.05 gives
     * 40 + (int)2.1 = 42, and 0.95 gives 40 - (int)2.85 = 38. Returning false lets the detector
     * keep measuring from the last accepted event.
     */
    public class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            float scaleFactor = detector.getScaleFactor();
            int progress = zoomSeekBar.getProgress();
            int p = 0;
            if( scaleFactor > 1 )
            {
                p = (int)(scaleFactor * 2) + progress;
            }
            else
            {
                p = progress - (int)(scaleFactor * 3);
            }
            if( p < 0 )
            {
                p  = 0;
            }
            if( p > 100 )
            {
                p = 100;
            }
            zoomSeekBar.setProgress(p);
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case PERMISSION_CAMERA_REQUEST_CODE:
                // Anything other than exactly one permission and one result throws. A denial only
                // shows a toast.
                if (permissions.length != 1 || grantResults.length != 1)
                {
                    throw new RuntimeException("Error on requesting camera permission.");
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    CustomToast.showToast(this, mContext.getString(R.string.camera_permission_hint));
                }
                break;
        }
    }

}
