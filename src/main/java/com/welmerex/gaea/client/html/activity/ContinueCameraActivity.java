/*
 * Runs a full-screen portrait camera screen on the legacy android.hardware.Camera API that takes
 * photos, optionally stamps a text watermark on them, saves them as JPEG files in a per-view
 * directory and hands that directory back to the caller. The flow is: surfaceCreated opens the
 * camera on the stored holder, surfaceChanged starts the preview, and a shutter click calls
 * takePicture with one of two callbacks. processPictureData decodes, downsamples and rotates the
 * bytes into the shared photo field. It then passes control to prepareWatermark or
 * onPhotoProcessed. onPhotoProcessed routes to the single-shot review screen or the continuous
 * thumbnail-and-resume path, and both paths write the bitmap to disk.
 */
package com.welmerex.gaea.client.html.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welmerex.gaea.client.base.common.StoragePaths;
import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.html.view.SortableFile;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;
import com.wellavan.compons.location.CoordinateConverter2;
import com.wellavan.compons.location.LocationClient2;
import com.wellavan.compons.location.LocationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ContinueCameraActivity extends
        WqBaseActivity implements SurfaceHolder.Callback,
        View.OnClickListener, View.OnTouchListener {
    /**
     * Comma-separated coordinate pair taken from the "cmLocation" extra; buildInfoLines splits it
     * and parses both halves as doubles to work out the distance line.
     */
    private String cmLocation;
    /**
     * Preview surface; its holder gets this activity as callback in onCreate, so surface lifetime
     * drives when the camera is opened and released.
     */
    SurfaceView cameraSurface;
    SurfaceHolder previewHolder;
    /**
     * Holder saved by surfaceCreated; openCamera passes it to setPreviewDisplay, so it must be set
     * before any openCamera call can succeed.
     */
    private SurfaceHolder surfaceHolder;
    ImageView cameraSwitchButton;
    ImageView thumbnailView;
    private TextView cancelButton;
    private TextView useButton;
    private TextView retakeButton;
    private ImageView takePhotoButton;
    TextView picCountText;
    /**
     * Scratch timestamp that prepareWatermark sets each time it advances photoDate.
     */
    private Date currentTime;
    private String photoType;
    private String customerName;
    private String userName;
    ImageView flashButton;
    Camera camera;
    private RelativeLayout cameraWidget;
    SeekBar photoSeekBar;
    private ImageButton seekBarAddButton;
    private ImageButton seekBarSubButton;
    private RelativeLayout seekBarLayout;
    private String saveDir;
    private String photoDir;
    private String viewId;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ContinueCameraOrientationListener orientationListener;
    /**
     * Start as the longer and shorter screen sides, because camera preview sizes are landscape;
     * openCamera then overwrites them with the chosen supported preview size.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * The thumbnail and flash icon are turned by the negative of this angle so they stay upright
     * relative to the device.
     */
    int displayRotation = 0;
    /**
     * Read by buildRotationMatrix to turn the decoded picture to match how the device was held
     * when it was taken.
     */
    int deviceOrientation = 0;
    /**
     * True only on the OutOfMemoryError retry paths with watermarking on. There the photo is left
     * unrotated, so prepareWatermark must rotate it before stamping.
     */
    boolean scaledDown = false;
    /**
     * Both ids stay -1 unless findCameraIds finds a camera with that facing; openCamera treats a
     * negative id as "open the default camera".
     */
    private int frontCameraId = -1;
    private int backCameraId = -1;
    private boolean useFrontCamera = false;
    private int cameraId = -1;
    /**
     * Compared by string equality against "BACK" and "FRONT" to pick the flash visibility and the
     * rotation matrix branch.
     */
    private String cameraFacing = "BACK";
    /**
     * Cycles AUTO, ON, OFF and back to AUTO on each flash-button click; openCamera only applies a
     * mode the camera reports as supported.
     */
    String flashMode = "AUTO";
    /**
     * Single mode shows each shot for review with retake/use buttons; otherwise shots pile up as
     * thumbnails and count against remainingPhotos.
     */
    private boolean singleMode = false;
    /**
     * Path of the last file saved in single mode; retake and cancel delete it. It may be null when
     * saving failed.
     */
    private String currentPath = "";
    Bitmap thumbnail;
    Bitmap photo;
    boolean photoPending = false;
    boolean thumbnailShown;
    /**
     * Lets openCamera skip setting auto flash on the first attempt for one manufacturer; after the
     * first AUTO request it is always false.
     */
    private boolean firstFlashAttempt = true;
    private boolean watermark = false;
    /**
     * One shared list, cleared and refilled by every buildInfoLines call, so the caller gets the
     * same instance back each time.
     */
    private List infoLines = new ArrayList();
    /**
     * Starts true and is cleared by the first onPhotoProcessed. While it is true, prepareWatermark
     * may wait on location instead of stamping right away.
     */
    boolean awaitingProcess = true;
    private long locationStartTime = 0;
    SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.getDefault());
    private SimpleDateFormat fullTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
    /**
     * Used by captureRaw in single mode; captureAndSave uses the other callback for continuous
     * mode.
     */
    private Camera.PictureCallback photoCallback = new SavingPictureCallback(
            this);
    private Camera.PictureCallback watermarkCallback = new SilentPictureCallback(
            this);
    /**
     * For prepareWatermark: once photoTime is set without the device-clock marker, photoDate and
     * lastTime must both be non-null, since the elapsed seconds are measured from lastTime and
     * added to photoDate.
     */
    Date photoDate;
    String photoTime;
    String photoNote;
    Date lastTime;
    private LocationClient2  locator;
    private ContinueCameraLocationListener locationListener;
    LocationInfo currentLocation;
    /**
     * File names from the "localPhotoList" extra; these files are left out of the list sent to the
     * preview screen.
     */
    private ArrayList localPhotoNames;
    /**
     * Paths saved in continuous mode during this session; delete removes each of them on cancel or
     * back.
     */
    private ArrayList savedPaths;
    /**
     * The counter text is max minus remaining over max, e.g. maxPhotos 9 with remainingPhotos 6
     * shows "3/9".
     */
    int maxPhotos;
    int remainingPhotos;
    /**
     * Used only to number the log line for each shot.
     */
    private int shotCount;
    /**
     * The "pwidth" extra. Zero means no width limit: no downsampling in processPictureData, and
     * the middle-ish picture size in openCamera.
     */
    private int maxWidth;
    /**
     * Stored boolean setting "useBigPicsize"; picks a larger picture size when maxWidth is 0 and
     * keeps inSampleSize at 0 in processPictureData.
     */
    private boolean useBigPictureSize;

    /**
     * Draws the info lines in white over a translucent black band at the bottom of a mutable
     * ARGB_8888 copy, leaving src untouched and returning null for a null src. Text size is the
     * shorter side over 30 and the line gap the shorter side over 45. For a 1200x1600 photo with
     * four lines that gives 40 and about 26.67, so the band starts at 1600 - 40*6 - 26.67*3 =
     * 1280.
     */
    private Bitmap addWatermark(Bitmap src, List lines) {
        if (src == null)
            return null;
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float textSize = Math.min(canvas.getWidth(), canvas.getHeight()) / 30.0f;
        float lind = Math.min(canvas.getWidth(), canvas.getHeight()) / 45.0f;
        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(Color.BLACK);
        rectPaint.setAlpha(80);
        // translucent band behind the text lines at the bottom of the picture
        canvas.drawRect(0, canvas.getHeight() - textSize * (lines.size() + 2) - lind
                * (lines.size() - 1), canvas.getWidth(), canvas.getHeight(), rectPaint);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAlpha(255);
        // Baselines count up from the bottom: line i sits at height - textSize*(n-i) -
        // gap*(n-i-1), so with the numbers above the last line lands at 1560 and the first at
        // 1360; x starts one text size in from the left edge.
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText((String) lines.get(i), 0, ((String) lines.get(i)).length(), textSize, canvas.getHeight()
                    - textSize * (lines.size() - i) - lind * (lines.size() - i - 1), textPaint);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return result;
    }

    /**
     * Picks the supported size whose aspect ratio is within 0.05 of w/h and whose height is
     * closest to h. For a 1920x1080 target, 1440x1080 is skipped (ratio 1.33) and 1920x1080 wins
     * with difference 0 over 1280x720. A null list returns null; an empty list also returns null,
     * so the caller keeps its screen-derived size.
     */
    private Camera.Size getOptimalPreviewSize(List sizes, int w,
                                              int h) {
        final double ASPECT_TOLERANCE = 0.05;
        double targetRatio = (double) w / h;
        if (sizes == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        for (Camera.Size size : (List<Camera.Size>) sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // no size with a matching aspect ratio: take the closest height
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : (List<Camera.Size>) sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void onClick(View v) {
        // Every control on the screen is dispatched here by view id.
        switch (v.getId()) {
            case R.id.takePhoto:
                // The count limit applies in both modes, but only continuous mode decrements
                // remainingPhotos, and it does so before the capture starts.
                if (remainingPhotos > 0) {
                    if (camera != null) {
                        b("保存中...");
                        shotCount++;
                        com.welmerex.gaea.client.core.Logger.log("**************第" + shotCount
                                + "张****************");
                        photoPending = true;
                        if (singleMode) {
                            captureRaw();
                        } else {
                            remainingPhotos--;
                            captureAndSave();
                        }
                    }
                } else {
                    ToastUtil.show(this, "您最多只能拍"
                            + maxPhotos + "张照片");
                }
                break;
            // Toggles facing, closes the current camera, reopens it with the other id and restarts
            // the preview itself, since openCamera does not start previews. The flash button is
            // hidden for the front camera.
            case R.id.cameraswitch:
                if (this.cameraFacing.equals("BACK")) {
                    cameraId = frontCameraId;
                    cameraFacing = "FRONT";
                    flashButton.setVisibility(View.GONE);
                } else {
                    cameraId = backCameraId;
                    cameraFacing = "BACK";
                    flashButton.setVisibility(View.VISIBLE);
                }
                if (camera != null) {
                    try {
                        camera.stopPreview();
                        camera.release();
                    } catch (Exception e) {
                    }
                    camera = null;
                }
                openCamera(cameraId, flashMode);
                if (camera != null) {
                    try {
                        // Portrait preview needs 90 degrees. One device model on API 23 or later
                        // instead uses 270 for its back camera and sets the picture rotation
                        // parameter to 180, the same rule openCamera and surfaceChanged apply.
                        int rotation = 90;
                        String model = Build.MODEL;
                        int sdkVersion = Build.VERSION.SDK_INT;
                        if ("Nexus 5X".equals(model) && sdkVersion >= 23) {
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            Camera.getCameraInfo(cameraId, info);
                            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                rotation = 90;
                            } else {
                                rotation = 270;
                                Camera.Parameters params = camera.getParameters();
                                params.set("rotation", 180);
                                camera.setParameters(params);
                            }
                        }
                        camera.setDisplayOrientation(rotation);
                        camera.startPreview();
                        triggerAutoFocus();
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.current_picture:
                // Builds the list for CameraPreviewActivity from the files in photoDir, in
                // SortableFile's ordering, and leaves out names listed in localPhotoNames.
                File desfile = new File(photoDir);
                if (desfile.exists()) {
                    File[] desfiles = desfile.listFiles(new CameraFileFilter(this));
                    if (desfiles.length > 0) {
                        SortableFile[] sortables = new SortableFile[desfiles.length];
                        for (int i = 0; i < desfiles.length; i++) {
                            sortables[i] = new SortableFile(desfiles[i]);
                        }
                        Arrays.sort(sortables);
                        for (int j = 0; j < desfiles.length; j++) {
                            desfiles[j] = sortables[j].getFile();
                        }
                        if (orientationListener != null) {
                            // The orientation listener is disabled while the preview screen is
                            // open; onActivityResult turns it back on.
                            orientationListener.disable();
                        }

                        ArrayList photoList = new ArrayList();
                        ArrayList idList = new ArrayList();
                        for (int i = 0; i < desfiles.length; i++) {
                            if (!localPhotoNames.contains(desfiles[i].getName())) {
                                HashMap map = new HashMap();
                                // image_id is the index in the sorted file array, not in
                                // photoList, so ids can skip numbers where local files were left
                                // out; position points at the last entry, or -1 if every file was
                                // excluded.
                                map.put("image_id", "" + i);
                                map.put("path", desfiles[i].getAbsolutePath());
                                photoList.add(map);
                                idList.add(i + "");
                            }
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("from",
                                "camera");
                        intent.putExtra("position", photoList.size() - 1);
                        intent.putExtra("photolist", photoList);
                        intent.putExtra("idList", idList);
                        intent.setClass(this, CameraPreviewActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.zoom_in, 0);
                    }
                }
                break;
            case R.id.retake:
                // Retake discards the single-mode file, restores the capture controls and resumes
                // the preview, which stops after takePicture. A missing camera throws inside the
                // try and is ignored.
                if (currentPath != null && currentPath.length() > 0) {
                    File imageFile = new File(currentPath);
                    imageFile.delete();
                }
                seekBarLayout.setVisibility(View.VISIBLE);
                cameraWidget.setVisibility(View.VISIBLE);
                retakeButton.setVisibility(View.GONE);
                takePhotoButton.setVisibility(View.VISIBLE);
                useButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                try {
                    camera.startPreview();
                    triggerAutoFocus();
                } catch (Exception e) {
                }
                takePhotoButton.setEnabled(true);
                if (orientationListener != null
                        && orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }

                break;
            case R.id.photo_seekBar_add:
                // Steps zoom by 10 and clamps to 0..100, e.g. 95 becomes 100 and 5 on the minus
                // button becomes 0; the seek bar listener takes it from there.
                int addProgress = photoSeekBar.getProgress();
                addProgress += 10;
                if (addProgress < 0) {
                    addProgress = 0;
                }
                if (addProgress > 100) {
                    addProgress = 100;
                }
                photoSeekBar.setProgress(addProgress);
                break;
            case R.id.photo_seekBar_sub:
                int subProgress = photoSeekBar.getProgress();
                subProgress -= 10;
                if (subProgress < 0) {
                    subProgress = 0;
                }
                if (subProgress > 100) {
                    subProgress = 100;
                }
                photoSeekBar.setProgress(subProgress);
                break;
            case R.id.flashswitch:
                // Each branch decodes the next mode's icon and rotates it by the negative display
                // rotation. openCamera then reuses the open camera, because it only opens one when
                // the field is null, and applies the new flash parameter.
                Resources res = getResources();
                Matrix matrix = new Matrix();
                matrix.postRotate(-displayRotation);
                if (flashMode.equals("AUTO")) {
                    flashMode = "ON";
                    thumbnail = BitmapFactory.decodeResource(res,
                            R.drawable.photo_flash_switch_on);
                    int w = thumbnail.getWidth();
                    int h = thumbnail.getHeight();
                    thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, w, h, matrix,
                            true);
                    flashButton.setImageBitmap(thumbnail);
                } else if (flashMode.equals("ON")) {
                    flashMode = "OFF";
                    thumbnail = BitmapFactory.decodeResource(res,
                            R.drawable.photo_flash_switch_off);
                    int w = thumbnail.getWidth();
                    int h = thumbnail.getHeight();
                    thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, w, h, matrix,
                            true);
                    flashButton.setImageBitmap(thumbnail);
                } else if (flashMode.equals("OFF")) {
                    flashMode = "AUTO";
                    thumbnail = BitmapFactory.decodeResource(res,
                            R.drawable.photo_flash_switch_auto);
                    int w = thumbnail.getWidth();
                    int h = thumbnail.getHeight();
                    thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, w, h, matrix,
                            true);
                    flashButton.setImageBitmap(thumbnail);
                } else {
                    flashMode = "AUTO";
                    thumbnail = BitmapFactory.decodeResource(res,
                            R.drawable.photo_flash_switch_auto);
                    int w = thumbnail.getWidth();
                    int h = thumbnail.getHeight();
                    thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, w, h, matrix,
                            true);
                    flashButton.setImageBitmap(thumbnail);
                }
                openCamera(cameraId, flashMode);
                break;
            case R.id.usePhoto:
                // Results are sent before release, so releaseCamera runs after finishWithResult
                // has already called back().
                returnResult();
                releaseCamera();
                break;
            case R.id.cancle:
                // Cancel deletes this session's files and posts a null result.
                delete();
                releaseCamera();
                finishWithResult(null);
                break;

            default:
                break;
        }
    }

    /**
     * Posts an EventMessage to EventCenter carrying the launching intent's "returnTo" extra and
     * the given intent (null on cancel), then calls back().
     */
    private void finishWithResult(Intent intent) {
        EventMessage event= new EventMessage();
        event.returnTo = getIntent().getStringExtra("returnTo");
        event.data = intent;
        EventCenter.getInstance().notifyObservers(event);
        back();

    }

    /**
     * Decodes the JPEG bytes into photo, limited to maxWidth and rotated by buildRotationMatrix.
     * It then calls prepareWatermark when watermarking is on, otherwise onPhotoProcessed. With
     * null data nothing runs. If the decode yields no bitmap, onPhotoProcessed is still called,
     * and its display and save steps skip a null photo.
     */
    private void processPictureData(byte[] data) {
        BitmapFactory.Options bOpts = new BitmapFactory.Options();

        if (data != null) {
            Matrix rm = buildRotationMatrix();
            try {
                // A bounds-only decode fills outWidth and outHeight, from which the sample size
                // is worked out. A result of 0 is treated as 1 by BitmapFactory.
                if (maxWidth != 0) {
                    bOpts.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, bOpts);
                    // E.g. a 3264x2448 picture with maxWidth 800 gives 2448/800 = 3; BitmapFactory
                    // rounds sample sizes down to a power of two, so it decodes at 1632x1224.
                    bOpts.inSampleSize = Math.min(
                            bOpts.outWidth, bOpts.outHeight)
                            / maxWidth;
                    if (bOpts.inSampleSize <= 1 && !useBigPictureSize)
                        bOpts.inSampleSize = 1;
                    bOpts.inJustDecodeBounds = false;
                }

                photo = BitmapFactory.decodeByteArray(data, 0, data.length,
                        bOpts);

                if (photo != null) {
                    int width = photo.getWidth();
                    int height = photo.getHeight();

                    // Continuing the example: 1632 is wider than 800, so it scales to 800 by
                    // 1224*800/1632 = 600 before rotation.
                    if (width > maxWidth && maxWidth > 0) {
                        int newheight = height * maxWidth / width;
                        photo = Bitmap.createScaledBitmap(photo, maxWidth,
                                newheight, false);
                    }
                    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
                            photo.getHeight(), rm, true);
                    if (watermark) {
                        scaledDown = false;
                        prepareWatermark();
                    } else {
                        this.onPhotoProcessed();
                    }
                } else {
                    this.onPhotoProcessed();
                }
            } catch (OutOfMemoryError ex) {
                // retry with a coarser sample size
                try {
                    bOpts.inSampleSize += 2;
                    photo = BitmapFactory.decodeByteArray(data, 0, data.length,
                            bOpts);
                    if (photo != null) {
                        Bitmap temp = Bitmap.createBitmap(photo, 0, 0,
                                photo.getWidth(), photo.getHeight(), rm, true);
                        if (temp == null)
                            rm.postScale(0.5f, 0.5f);
                        if (watermark) {
                            scaledDown = true;
                            prepareWatermark();
                        } else {
                            photo = Bitmap.createBitmap(photo, 0, 0,
                                    photo.getWidth(), photo.getHeight(), rm,
                                    true);
                            this.onPhotoProcessed();
                        }
                    } else {
                        this.onPhotoProcessed();
                    }
                } catch (OutOfMemoryError e) {
                    try {
                        bOpts.inSampleSize += 2;
                        photo = BitmapFactory.decodeByteArray(data, 0,
                                data.length, bOpts);
                        if (photo != null) {
                            Bitmap temp = Bitmap.createBitmap(photo, 0, 0,
                                    photo.getWidth(), photo.getHeight(), rm,
                                    true);
                            if (temp == null)
                                rm.postScale(0.5f, 0.5f);
                            if (watermark) {
                                scaledDown = true;
                                prepareWatermark();
                            } else {
                                photo = Bitmap.createBitmap(photo, 0, 0,
                                        photo.getWidth(), photo.getHeight(),
                                        rm, true);
                                this.onPhotoProcessed();
                            }
                        } else {
                            this.onPhotoProcessed();
                        }
                    } catch (OutOfMemoryError ex3) {
                        photo = null;
                        this.onPhotoProcessed();
                    } catch (Exception ex3) {
                    }
                } catch (Exception ex2) {
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                com.welmerex.gaea.client.core.Logger.log("处理照片Exception"
                        + fullTimeFormat.format(Calendar.getInstance().getTime()) + "---"
                        + ex.getMessage());
            }
        }
    }
    /**
     * Reuses the listener and client across calls, resets the client, gives it a 10 second
     * timeout, registers this activity as listener, starts it and records the start time.
     */
    private void startLocation() {
        if(locationListener==null){
            locationListener = new ContinueCameraLocationListener(this);
        }
        if(locator==null){
            locator = new LocationClient2(locationListener);
        }
        locator.reset();
        locator.setTimeout(10 * 1000);
        locator.setListener(this);
        locator.start();
        locationStartTime = System.currentTimeMillis();
    }

    /**
     * Single-mode end of processing: swaps the shutter controls for retake and use, then saves the
     * photo and records its path. The path is null when saving fails.
     */
    private void showSavedPhoto() {
        if (photo != null) {
            cameraWidget.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            retakeButton.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.VISIBLE);
            String name = saveBitmapToFile();
            currentPath = name;
        }
        d();
        com.welmerex.gaea.client.core.Logger
                .log("处理照片完成:"
                        + fullTimeFormat
                        .format(Calendar.getInstance().getTime()));
    }

    /**
     * Single mode removes only the last reviewed file. Continuous mode removes every path saved
     * this session, so older files that loadExistingPhotos only displays are kept.
     */
    private void delete() {
        if (singleMode) {

            if (currentPath != null && currentPath.length() > 0) {
                File imageFile = new File(currentPath);
                imageFile.delete();
            }
        } else {
            for (int i = 0; i < savedPaths.size(); i++) {
                String path = (String) savedPaths.get(i);
                if (path != null && path.length() > 0) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Common end of the capture pipeline. Clearing awaitingProcess afterwards means later
     * watermarked shots are stamped at once instead of waiting on location.
     */
    final void onPhotoProcessed() {
        if (singleMode) {
            this.showSavedPhoto();
        } else {
            showThumbnailAndRestartPreview();
        }
        awaitingProcess = false;
    }

    /**
     * Continuous-mode end of processing: builds a 100x100 thumbnail, updates the counter, saves
     * the full photo and records its path. It then restarts the preview and re-enables the shutter
     * and orientation listener that captureAndSave disabled. The preview restart and re-enable run
     * even when photo is null.
     */
    private void showThumbnailAndRestartPreview() {

        if (photo != null) {
            thumbnail = com.welmerex.gaea.client.core.BitmapThumbnails
                    .createThumbnail(photo, 100, 100);
            Matrix matrix = new Matrix();
            matrix.postRotate(-displayRotation);
            thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(),
                    thumbnail.getHeight(), matrix, true);
            cancelButton.setVisibility(View.GONE);
            useButton.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.VISIBLE);
            thumbnailView.setImageBitmap(thumbnail);
            picCountText.setText((maxPhotos - remainingPhotos) + "/" + maxPhotos);
            picCountText.setVisibility(View.VISIBLE);
            thumbnailView.setScaleType(ScaleType.CENTER_CROP);
            thumbnailView.setPadding(8, 8, 8, 8);
            thumbnailShown = true;
            String path = saveBitmapToFile();
            if (path != null) {
                savedPaths.add(path);
            }

        }
        try {
            camera.startPreview();
            triggerAutoFocus();
            d();
        } catch (Exception e) {
        }
        takePhotoButton.setEnabled(true);
        if (orientationListener != null
                && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        d();
        com.welmerex.gaea.client.core.Logger
                .log("处理照片完成:"
                        + fullTimeFormat
                        .format(Calendar.getInstance().getTime()));
    }

    /**
     * With watermarking on, a network connection and awaitingProcess set, it only starts location
     * when no client exists yet. It returns without stamping or calling onPhotoProcessed, so photo
     * stays in the field. Otherwise it fixes photoTime, stamps the info lines and finishes the
     * pipeline.
     */
    private void prepareWatermark() {
        if (watermark
                && com.welmerex.gaea.client.core.NetworkUtil
                .isConnected(this)
                && awaitingProcess) {
            if (locator == null) {
                this.startLocation();
            }
        } else {
            // With no time yet, or a time already marked as device time, the current device time
            // is used, with the marker suffix and an empty note.
            if (photoTime == null || photoTime.contains("手机时间")) {
                Date n = new Date();
                photoTime = timeFormat.format(n) + " ( 手机时间 ) ";
                photoNote = "";
            } else {
                // advance the stored photo time by the seconds elapsed since the last update
                currentTime = new Date();
                // E.g. lastTime 10:00:00 and now 10:00:45 gives 45, so photoDate moves on 45
                // seconds. A gap under one second gives 0 and leaves it unchanged, but lastTime is
                // still reset.
                int time = (int) ((currentTime.getTime() - lastTime.getTime()) / 1000);
                if (time > 0) {
                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    calendar.setTime(photoDate);
                    calendar.add(Calendar.SECOND, time);
                    photoDate = calendar.getTime();
                }
                photoTime = timeFormat.format(photoDate);
                lastTime = new Date();

            }
            // The OOM path in processPictureData left the photo unrotated, so it is rotated here
            // first.
            if (scaledDown) {
                Matrix rm = this.buildRotationMatrix();
                Bitmap bm = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
                        photo.getHeight(), rm, true);
                photo = this.addWatermark(bm, this.buildInfoLines());

            } else {
                photo = this.addWatermark(photo, this.buildInfoLines());
            }
            this.onPhotoProcessed();
        }
    }

    /**
     * Back camera: rotate by deviceOrientation + 90, e.g. 0 gives 90 and 90 gives 180. Front
     * camera: rotate by 270 - deviceOrientation, then flip horizontally.
     */
    final Matrix buildRotationMatrix() {
        Matrix rm = new Matrix();
        rm.reset();
        if (cameraFacing.equals("FRONT")) {
            // front camera pictures are mirrored
            rm.postRotate(-deviceOrientation + 270);
            rm.postScale(-1, 1);
        } else {

            rm.postRotate(deviceOrientation + 90);
        }
        return rm;
    }

    /**
     * Saves only when the camera reports JPEG picture format and external storage is mounted. The
     * name is photoDir plus a millisecond timestamp, an underscore, the last eight characters of
     * the device id and "_CAMERA.jpg", at quality 100. It returns null when those checks fail,
     * when the save fails (after a toast), or on any exception such as a null camera or a device
     * id shorter than eight characters.
     */
    private String saveBitmapToFile() {
        String name = null;
        try {
            Camera.Parameters params = camera.getParameters();
            boolean saved = false;
            if (params.getPictureFormat() == PixelFormat.JPEG
                    && Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyyMMddHHmmssSSS", Locale.getDefault());
                String timeStamp = sdf.format(Calendar.getInstance().getTime());
                name = photoDir
                        + timeStamp
                        + "_"
                        + AppConfig.getInstance()
                        .getDeviceId()
                        .substring(
                                AppConfig.getInstance().getDeviceId()
                                        .length() - 8) + "_CAMERA.jpg";
                saved = com.welmerex.gaea.client.core.BitmapUtils.saveBitmap(
                        photo, 100, name);
                if (!saved) {
                    name = null;
                    ToastUtil.show(this, "图片保存失败,请重试!");
                }
            }
            return name;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Clears the preview callback before stopping and releasing, then drops the orientation
     * listener and recycles both bitmaps. After this the orientation listener is null, so later
     * enable calls do nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
            }
        }
        camera = null;
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = null;
        if (thumbnail != null) {
            thumbnail.recycle();
        }
        thumbnail = null;
        if (photo != null) {
            photo.recycle();
        }
        photo = null;
    }

    /**
     * Publishes saveDir under "dir" twice: on the launching intent for setResult, and in a new
     * intent carried by the event.
     */
    private void returnResult() {
        getIntent().putExtra("dir", saveDir);
        setResult(RESULT_OK, getIntent());
        Intent intent = new Intent();
        intent.putExtra("dir", saveDir);
        finishWithResult(intent);
    }

    /**
     * Shows the newest photo left in photoDir (last in SortableFile order, filtered by
     * CameraImageFileFilter) as the thumbnail after returning from the preview screen. It runs a
     * bounds-only decode, lets BitmapUtils2 compute the sample size, then decodes through a file
     * descriptor and closes the stream.
     */
    private void loadExistingPhotos() {
        File dir = new File(photoDir);
        if (dir.exists()) {
            File[] olds = dir.listFiles(new CameraImageFileFilter(this));
            if (olds.length > 0) {

                SortableFile[] sortables = new SortableFile[olds.length];
                for (int i = 0; i < olds.length; i++) {
                    sortables[i] = new SortableFile(olds[i]);
                }
                Arrays.sort(sortables);
                for (int i = 0; i < olds.length; i++) {
                    olds[i] = sortables[i].getFile();
                }
                String path = olds[olds.length - 1].getAbsolutePath();
                android.graphics.BitmapFactory.Options bitmapFactoryOptions = new android.graphics.BitmapFactory.Options();
                bitmapFactoryOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bitmapFactoryOptions);

                bitmapFactoryOptions.inSampleSize = com.welmerex.gaea.client.core.BitmapUtils2.computeSampleSize(
                        bitmapFactoryOptions, -1, 10000);

                bitmapFactoryOptions.inJustDecodeBounds = false;
                FileInputStream is = null;
                try {
                    is = new FileInputStream(path);
                    photo = BitmapFactory.decodeFileDescriptor(is.getFD(), null,
                            bitmapFactoryOptions);
                } catch (Exception ex) {

                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
                thumbnail = com.welmerex.gaea.client.core.BitmapThumbnails.createThumbnail(photo,
                        100, 100);
                Matrix matrix = new Matrix();
                matrix.postRotate(-displayRotation);

                // If the file could not be decoded, the views keep their state, but thumbnailShown
                // is still set to true.
                if (thumbnail != null) {
                    thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(),
                            thumbnail.getHeight(), matrix, true);
                    cancelButton.setVisibility(View.GONE);
                    useButton.setVisibility(View.VISIBLE);
                    thumbnailView.setVisibility(View.VISIBLE);
                    picCountText.setText((maxPhotos - remainingPhotos) + "/" + maxPhotos);
                    picCountText.setVisibility(View.VISIBLE);
                    thumbnailView.setImageBitmap(thumbnail);
                    thumbnailView.setScaleType(ScaleType.CENTER_CROP);
                    thumbnailView.setPadding(8, 8, 8, 8);
                }
                thumbnailShown = true;

            }
        }
    }

    /**
     * The camera field must be non-null; callers run this inside try blocks. It starts one
     * autofocus with no callback, and only when the camera lists FOCUS_MODE_AUTO.
     */
    final void triggerAutoFocus() {
        List<String> focusModes = camera.getParameters()
                .getSupportedFocusModes();
        if (focusModes != null
                && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            try {
                camera.autoFocus(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses reflection to count cameras and read each CameraInfo's facing, recording the index of
     * each front and back camera. If several share a facing, the last index wins. Zero cameras, an
     * API level below Gingerbread or an exception before a match leaves the id at -1. An exception
     * inside the loop ends the scan and keeps the ids already found.
     */
    private void findCameraIds() {
        int mNumberOfCameras = 0;
        Object numCamera = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                Class cameraClass = Camera.class;
                Method[] methods = cameraClass.getMethods();
                for (Method method : methods) {
                    if (method.getName().equals("getNumberOfCameras")) {
                        try {
                            numCamera = method.invoke(method);

                        } catch (IllegalArgumentException e) {

                            e.printStackTrace();

                        } catch (IllegalAccessException e) {

                            e.printStackTrace();

                        } catch (InvocationTargetException e) {

                            e.printStackTrace();

                        }
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // Turns the reflected count into an int, defaulting to 0 so the loop below does
            // nothing when the count could not be read.
            mNumberOfCameras = DisplayUtils.parseInt(numCamera, 0);

            try {
                Class cameraClass = Class.forName("android.hardware.Camera");
                for (int i = 0; i < mNumberOfCameras; i++) {

                    Object cameraInfo = null;
                    Method[] methods = Camera.class.getMethods();
                    for (Method method : methods) {
                        if (method.getName().equals("getCameraInfo")) {
                            Object object = Class.forName("android.hardware.Camera$CameraInfo").getConstructor().newInstance();
                            method.invoke(cameraClass, i, object);

                            cameraInfo = object;

                            Class cameraClass11 = cameraInfo.getClass();
                            Field field = null;
                            Field field1 = null;
                            int frontCamera = -1;
                            int backCamera = -1;
                            cameraClass = Class.forName("android.hardware.Camera$CameraInfo");
                            field = cameraClass.getField("CAMERA_FACING_FRONT");
                            frontCamera = field.getInt(null);
                            field1 = cameraClass11.getField("facing");
                            int curCamera = field1.getInt(cameraInfo);
                            if (curCamera == frontCamera) {

                                frontCameraId = i;
                            }
                            cameraClass = Class.forName("android.hardware.Camera$CameraInfo");
                            field = cameraClass.getField("CAMERA_FACING_BACK");
                            backCamera = (Integer) field.get(null);
                            if (curCamera == backCamera) {

                                backCameraId = i;
                            }

                        }
                    }
                }
            } catch (InstantiationException e) {

                e.printStackTrace();

            } catch (IllegalArgumentException e) {

                e.printStackTrace();

            } catch (NoSuchMethodException e) {

                e.printStackTrace();


            } catch (NoSuchFieldException e) {

                e.printStackTrace();


            } catch (SecurityException e) {

                e.printStackTrace();


            } catch (ClassNotFoundException e) {

                e.printStackTrace();


            } catch (IllegalAccessException e) {

                e.printStackTrace();


            } catch (InvocationTargetException e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same cleanup as cancel, but it goes through super.onBackPressed, so no EventMessage is
        // posted.
        delete();
        releaseCamera();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from CameraPreviewActivity. For RESULT_OK with "isrefresh",
        // "selectedListNum" is the number of photos kept, e.g. maxPhotos 9 with 4 kept leaves 5
        // remaining and reloads the newest thumbnail. A count of 0 returns the screen to its empty
        // state. Result code 100 finishes like the use button.
        switch (resultCode) {
            case RESULT_OK:
                boolean isrefresh = data.getBooleanExtra("isrefresh", false);
                if (isrefresh) {
                    int currentsize = data.getIntExtra("selectedListNum", 0);
                    remainingPhotos = maxPhotos - currentsize;
                    if (currentsize > 0) {
                        loadExistingPhotos();
                        photoPending = true;
                    } else {
                        photoPending = false;
                        thumbnailView.setVisibility(View.GONE);
                        picCountText.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.VISIBLE);
                        useButton.setVisibility(View.GONE);
                    }
                } else {
                    thumbnailView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);
                    useButton.setVisibility(View.GONE);
                    photoPending = false;
                    thumbnailShown = false;
                }
                break;
            case 100:
                returnResult();
                releaseCamera();

                break;

            default:
                break;
        }
        // The preview screen was opened with orientation updates disabled; they are turned back on
        // here whatever the result.
        if (orientationListener != null) {
            orientationListener.enable();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the screen is made full screen
        // and kept on while the camera runs.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.camera_continue);
        useBigPictureSize = ActivityHelper.getBoolean(
                this, "useBigPicsize", false);
        // An explicit "isWaterMark" extra wins; otherwise the stored "login_is_watermark" setting
        // turns watermarking on for any value other than "0".
        if (getIntent().hasExtra("isWaterMark")) {
            watermark = getIntent().getBooleanExtra("isWaterMark", false);

        } else {
            watermark = ActivityHelper.getString(this,
                    "login_is_watermark", "0").equals("0") ? false : true;
        }
        Bundle bundle = getIntent().getExtras();
        maxWidth = bundle.getInt("pwidth");
        localPhotoNames = new ArrayList();
        savedPaths = new ArrayList();
        if (bundle.getStringArrayList("localPhotoList") != null) {
            localPhotoNames.addAll(bundle.getStringArrayList("localPhotoList"));
        }
        thumbnailShown = false;
        saveDir = StoragePaths.baseDir + "/";
        viewId = bundle.getString("viewId");
        singleMode = bundle.getBoolean("singleMode");
        userName = LoginDataManager
                .getInstance().getPersonName(ContinueCameraActivity.this);
        photoType = bundle.getString("photoType");
        customerName = bundle.getString("customerName");
        cmLocation = bundle.getString("cmLocation");
        maxPhotos = bundle.getInt("nums");
        remainingPhotos = maxPhotos;
        // Records the current viewId in a "usepath" file under the base directory, creating the
        // file first if needed.
        File path = new File(saveDir + "usepath");
        if (!path.exists()) {
            try {
                path.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        com.welmerex.gaea.client.core.FileUtils2.writeString(saveDir + "usepath", viewId);

        // Photos go to baseDir/viewId/files/. saveDir and photoDir then hold the same path, and
        // the directory is created if missing.
        saveDir += viewId + "/files/";
        photoDir = saveDir;
        File desfile = new File(saveDir);
        if (!desfile.exists()) {
            desfile.mkdirs();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        seekBarSubButton = (ImageButton) findViewById(R.id.photo_seekBar_sub);
        seekBarSubButton.setOnClickListener(this);
        seekBarAddButton = (ImageButton) findViewById(R.id.photo_seekBar_add);
        seekBarAddButton.setOnClickListener(this);
        photoSeekBar = (SeekBar) findViewById(R.id.photo_seekBar);
        photoSeekBar
                .setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
        scaleDetector = new ScaleGestureDetector(
                getApplicationContext(), new ContinueCameraScaleListener(this));
        gestureDetector = new GestureDetector(getApplicationContext(),
                new ContinueCameraGestureListener(this));
        cameraSurface = (SurfaceView) findViewById(R.id.cameraSurfaceView);
        cameraSurface.setBackgroundColor(0x000000);
        cameraSurface.setOnTouchListener(this);
        previewHolder = cameraSurface.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewHolder.setKeepScreenOn(true);
        cameraWidget = (RelativeLayout) findViewById(R.id.camera_widget);
        seekBarLayout = (RelativeLayout) findViewById(R.id.photo_seekBar_rl);
        cameraSwitchButton = (ImageView) findViewById(R.id.cameraswitch);
        cameraSwitchButton.setOnClickListener(this);
        flashButton = (ImageView) findViewById(R.id.flashswitch);
        flashButton.setOnClickListener(this);
        takePhotoButton = (ImageView) findViewById(R.id.takePhoto);
        takePhotoButton.setOnClickListener(this);
        useButton = (TextView) findViewById(R.id.usePhoto);
        useButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancle);
        cancelButton.setOnClickListener(this);
        retakeButton = (TextView) findViewById(R.id.retake);
        retakeButton.setOnClickListener(this);
        thumbnailView = (ImageView) findViewById(R.id.current_picture);
        thumbnailView.setOnClickListener(this);
        picCountText = (TextView) findViewById(R.id.pic_size);
        // Seeds the preview size request from the screen, longer side first, for
        // getOptimalPreviewSize.
        previewWidth = Math.max(AppConfig.screenWidth, AppConfig.screenHeight);
        previewHeight = Math.min(AppConfig.screenWidth,
                AppConfig.screenHeight);
        orientationListener = new ContinueCameraOrientationListener(this,
                this, SensorManager.SENSOR_DELAY_NORMAL);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        findCameraIds();

        // useFrontCamera is never set true here, so the back camera id is used. If no back camera
        // was found the id is -1 and openCamera falls back to the default camera.
        if (frontCameraId < 0) {
            useFrontCamera = false;
            cameraSwitchButton.setVisibility(View.GONE);
        }
        cameraId = useFrontCamera ? frontCameraId : backCameraId;
        if (useFrontCamera) {
            cameraFacing = "FRONT";
        }
        // Location starts at launch only when watermarking is on and the network is up, so
        // prepareWatermark usually finds a client already running.
        if (watermark && com.welmerex.gaea.client.core.NetworkUtil.isConnected(this)) {
            this.startLocation();
        }

    }

    /**
     * Lines go in this order: user name (with photo type if present), customer name, photoTime,
     * the note (an empty line when null), then the distance line. Empty or null values skip their
     * line, except the note.
     */
    final List buildInfoLines() {
        infoLines.clear();

        if (this.userName != null && !TextUtils.isEmpty(userName)) {
            if (this.photoType != null && !TextUtils.isEmpty(photoType)) {
                infoLines.add(this.userName + " " + this.photoType);
            } else {
                infoLines.add(this.userName);
            }
        }
        if (customerName != null && !TextUtils.isEmpty(customerName)) {
            infoLines.add(this.customerName);
        }
        if (photoTime != null && !TextUtils.isEmpty(photoTime)) {
            infoLines.add(photoTime);
        }
        if (photoNote != null) {
            infoLines.add(photoNote);
        } else {
            infoLines.add("");
        }
        if (currentLocation != null) {
            if (cmLocation != null && !TextUtils.isEmpty(cmLocation)
                    && cmLocation.contains(",")) {
                try {
                    // distance between the customer's location and the current one
                    String[] cmjw = cmLocation.split(",");
                    // Values of 1000 and up are shown in kilometres, otherwise in metres, with two
                    // decimals, e.g. 1234.5 shows 1.23 and 850 shows 850.00. A parse or conversion
                    // failure is logged and the line is left out.
                    double distance = CoordinateConverter2.convert(Double
                                    .parseDouble(cmjw[0]), Double.parseDouble(cmjw[1]),
                            1,
                            currentLocation.getLatitude(),
                            currentLocation.getLongitude(),
                            1
                    );
                    DecimalFormat df = new DecimalFormat("0.00");
                    String label = (distance >= 1000) ? "偏差"
                            + df.format(distance / 1000) + "公里" : "偏差"
                            + df.format(distance) + "米";
                    infoLines.add(label);
                } catch (Exception e) {
                    e.printStackTrace();
                    com.welmerex.gaea.client.core.Logger.log("getPicInfoData"
                            + fullTimeFormat.format(Calendar.getInstance().getTime())
                            + "---" + e.getMessage());
                }
            }
        }
        return infoLines;
    }

    /**
     * Sends every touch to both the tap and the pinch detector and consumes it, so the surface
     * gets no other touch handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Opens a camera only if none is open, calling the first declared open method that takes
     * parameters, or Camera.open() for a negative id. It then attaches the stored surface holder
     * and applies orientation, preview size, picture size, JPEG format, quality 90 and flash. An
     * IOException releases the camera; any other exception, such as a denied permission, shows a
     * toast and returns.
     */
    void openCamera(int cameraId, String mFlashMode) {
        try {
            if (camera == null) {
                if (cameraId >= 0) {
                    // Camera.open(int) looked up by reflection
                    Class cameraClass = Class.forName("android.hardware.Camera");
                    Method[] methods = cameraClass.getDeclaredMethods();
                    for (Method method : methods) {
                        String methodName = method.getName();
                        Class[] cls = method.getParameterTypes();
                        if (methodName.equals("open") && cls.length > 0) {
                            camera = (Camera) method.invoke(cameraClass,
                                    cameraId);
                            break;
                        }
                    }
                } else {
                    camera = Camera.open();
                }
            }
            camera.setPreviewDisplay(surfaceHolder);
        } catch (java.io.IOException ex) {
            camera.release();
            camera = null;
            return;
        } catch (Exception ex) {
            ToastUtil.show(this, "拍照功能被禁止，请在安全软件中授予拍照权限后再试！");
            return;
        }
        Camera.Parameters params = camera.getParameters();

        int rotation = 90;

        // Nexus 5X on API 23+ needs a different orientation for the back camera
        String model = Build.MODEL;
        int sdkVersion = Build.VERSION.SDK_INT;
        if ("Nexus 5X".equals(model) && sdkVersion >= 23) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = 90;
            } else {
                rotation = 270;
                Camera.Parameters parmas = camera.getParameters();
                parmas.set("rotation", 180);
                camera.setParameters(parmas);
            }
        }
        camera.setDisplayOrientation(rotation);
        // After the first open, previewWidth and previewHeight already hold the chosen size, so
        // later calls look for that same size again.
        Camera.Size optimalPreviewSize = getOptimalPreviewSize(params.getSupportedPreviewSizes(),
                this.previewWidth, this.previewHeight);
        if (optimalPreviewSize != null) {
            this.previewWidth = optimalPreviewSize.width;
            this.previewHeight = optimalPreviewSize.height;
        }
        params.setPreviewSize(previewWidth, previewHeight);


        // For this one product id the picture size simply equals the preview size.
        if ("5855".equals(AppConfig.getInstance().getProductId())) {
            params.setPictureSize(previewWidth, previewHeight);
        } else {
            List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
            if (pictureSizes != null) {
                int size = pictureSizes.size();
                if (size > 0) {
                    // Sizes are sorted in CameraSizeComparator's order. With maxWidth set, the
                    // first size at least that wide wins; if none is wide enough, the camera keeps
                    // its default picture size.
                    Collections.sort(pictureSizes, new CameraSizeComparator(this));
                    if (useBigPictureSize) {
                        if (maxWidth != 0) {
                            for (int i = 0; i < size; ++i) {
                                int temp = pictureSizes.get(i).width;
                                if (temp >= maxWidth) {
                                    params.setPictureSize(temp, pictureSizes.get(i).height);
                                    break;
                                }
                            }
                        } else if (pictureSizes.size() == 1) {
                            // Big-size mode without maxWidth takes the second-to-last sorted size,
                            // or the only one when the list has a single entry.
                            params.setPictureSize(pictureSizes.get(size - 1).width, pictureSizes.get(size - 1).height);
                        } else {
                            params.setPictureSize(pictureSizes.get(size - 2).width, pictureSizes.get(size - 2).height);
                        }

                    } else {
                        if (maxWidth != 0) {
                            for (int i = 0; i < size; ++i) {
                                int temp = pictureSizes.get(i).width;
                                if (temp >= maxWidth) {
                                    params.setPictureSize(temp, pictureSizes.get(i).height);
                                    break;
                                }
                            }
                        } else {
                            // E.g. 8 sizes gives index 5. Two sizes gives 2, clamped to 1, and one
                            // size gives 1, clamped to 0.
                            int st = (size / 2) + 1;
                            if (st >= size) {
                                st = size - 1;
                            }
                            params.setPictureSize(pictureSizes.get(st).width, pictureSizes.get(st).height);
                        }

                    }
                } else {
                    com.welmerex.gaea.client.core.Logger.log("getSupportedPictureSizes size为0");
                    params.setPictureSize(previewWidth, previewHeight);
                }
            } else {
                com.welmerex.gaea.client.core.Logger.log("getSupportedPictureSizes 为空");
                params.setPictureSize(previewWidth, previewHeight);
            }
        }


        params.setPictureFormat(PixelFormat.JPEG);
        params.set("jpeg-quality", 90);
        // A mode the camera does not list leaves its current flash setting unchanged.
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes != null
                && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)
                && mFlashMode.equals("AUTO")) {
            // on HUAWEI devices the auto flash mode is skipped the first time
            if (firstFlashAttempt && Build.MANUFACTURER.equals("HUAWEI")) {
                firstFlashAttempt = false;
            } else {
                firstFlashAttempt = false;
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            }
        } else if (flashModes != null
                && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)
                && mFlashMode.equals("ON")) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        } else if (flashModes != null
                && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)
                && mFlashMode.equals("OFF")) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        camera.setParameters(params);
    }

    final void stopLocation() {
        if (locator != null) {
            locator.stop();
        }
    }

    /**
     * Continuous-mode capture: the shutter and orientation updates stay off until
     * showThumbnailAndRestartPreview turns them back on.
     */
    public void captureAndSave() {
        if (camera != null) {

            try {

                takePhotoButton.setEnabled(false);
                if (orientationListener != null) {
                    orientationListener.disable();
                }
                b("保存中...");
                camera.takePicture(null, null, watermarkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-mode capture: the shutter stays disabled through review until retake enables it
     * again.
     */
    public void captureRaw() {
        if (camera != null) {
            try {
                takePhotoButton.setEnabled(false);
                if (orientationListener != null) {
                    orientationListener.disable();
                }

                camera.takePicture(null, null, photoCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The location client is destroyed and the camera and bitmaps released when the activity
        // goes away.
        super.onDestroy();
        if (locator != null) {
            locator.destroy();
        }
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Ignores the new format and size; it only sets display orientation, starts the preview and
     * autofocuses, silently ignoring failures.
     */
    @SuppressLint("NewApi")
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (camera != null) {
            try {
                int rotation = 90;

                String model = Build.MODEL;
                int sdkVersion = Build.VERSION.SDK_INT;
                if ("Nexus 5X".equals(model) && sdkVersion >= 23) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        rotation = 90;
                    } else {
                        rotation = 270;
                        Camera.Parameters parmas = camera.getParameters();
                        parmas.set("rotation", 180);
                        camera.setParameters(parmas);
                    }
                }
                camera.setDisplayOrientation(rotation);
                camera.startPreview();
                triggerAutoFocus();
            } catch (Exception e) {
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder must be stored before openCamera, which passes it to setPreviewDisplay.
        this.surfaceHolder = holder;
        this.openCamera(cameraId, flashMode);
    }

    /**
     * Releases only the camera. Bitmaps and listeners stay, and the next surfaceCreated reopens
     * with the current cameraId and flashMode.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
            }
        }
        camera = null;
    }
}
