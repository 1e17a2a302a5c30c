/*
 * Drives a portrait-locked, full-screen photo capture screen on the legacy android.hardware.Camera
 * API, in either a single-shot mode with a review step or a continuous mode that takes up to a
 * requested number of photos. A shutter press goes through the picture callbacks into
 * decodeCapturedPhoto, which rotates the JPEG, optionally stamps a watermark through
 * processCapturedPhoto and the location callback, and then finishCapture saves the image and
 * updates the UI for the current mode. Shared fields carry the camera, the current bitmap, the
 * device rotation, the watermark time and place, and the photo counters between these steps.
 * Results go back to the launcher through setResult and an EventCenter ResultEvent.
 */
package com.wellavan.compons.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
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
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own preview surface callback, button click listener and preview touch listener, so
 * every one of those callbacks lands in the methods of this class.
 */
public class ContinueCameraActivity extends WqBaseActivity implements
        SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {
    /**
     * Start as the longer and shorter screen sides (set in onCreate), are replaced by the size
     * chooseOptimalSize returns, and are the fallback sizes whenever picture sizes are missing or
     * setParameters fails.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    private boolean useBigPicSize;
    /**
     * rotation is the device orientation snapped to 0, 90, 180 or 270 (360 on some API levels);
     * lastRotation is the copy createRotationMatrix reads, and it stops changing while the
     * orientation listener is disabled during a capture.
     */
    private int rotation = 0;
    private int lastRotation = 0;
    /**
     * Set true when the bitmap came from an out-of-memory retry, which makes processCapturedPhoto
     * rotate it once more before drawing the watermark.
     */
    boolean usingLowResRetry = false;
    private int frontCameraId = -1;
    private int backCameraId = -1;
    private boolean hasFrontCamera = false;
    private int cameraId = -1;
    /**
     * Holds "BACK" or "FRONT"; it picks the file name digit in saveCapturedImage and the mirrored
     * or plain rotation in createRotationMatrix.
     */
    private String cameraFacing = "BACK";
    Bitmap capturedBitmap;
    private int pictureWidth;
    private boolean hasPhoto;
    private SurfaceHolder surfaceHolder;
    /**
     * One of "AUTO", "ON" or "OFF"; it is loaded from and saved to the take_photo_flashtype
     * preference and passed to openCamera.
     */
    private String flashMode = "AUTO";
    /**
     * True for the single-shot flow (review, retake, use); false for continuous capture with a
     * thumbnail and counter.
     */
    boolean singleMode = false;
    /**
     * Path of the photo saved in single mode; used by retake, cancel and the OCR result, and null
     * when the last save failed.
     */
    private String lastSavedPath = "";
    SurfaceView cameraSurfaceView;
    SurfaceHolder previewHolder;
    ImageView currentPictureView;
    private RotationListener orientationListener;
    private Bitmap switchBitmap;
    Camera camera;
    private RelativeLayout cameraWidget;
    private RelativeLayout seekBarLayout;
    public String thumbPath;
    private ImageView takePhotoButton;
    private TextView usePhotoView;
    private TextView cancelView;
    private TextView retakeView;
    private ImageView cameraSwitchView;
    private ImageView flashSwitchView;
    private SeekBar photoSeekBar;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private String saveDir;
    private boolean photoRefreshed = false;//成功拍摄多张照片
    /**
     * Shots still allowed; starts at totalNums, is decremented per continuous shot, and is
     * recomputed from the preview screen's selected count in onActivityResult.
     */
    int remainingNums;
    private int totalNums;//拍摄照片总量
    /**
     * Lets openCamera skip setting auto flash on only the very first open for one manufacturer;
     * any open through that branch clears it.
     */
    private boolean firstFlashAuto = true;
    /**
     * File names passed in as localPhotoList; the preview launched from current_picture leaves
     * these files out.
     */
    private ArrayList<String> localPhotoNames;
    private TextView picSizeView;

    //水印图属性
    private boolean watermarkEnabled = false;
    /**
     * While true and the network is up, a watermarked capture starts a location request instead of
     * finishing; finishCapture and the location callback clear it.
     */
    private boolean locationReady = true;
    private LocationService locationClient;
    private LocationCallback locationCallback;
    private LocationInfo location;
    private SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm",
            Locale.getDefault());
    private SimpleDateFormat logTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);//记录日志用
    private String watermarkLocation;
    private String watermarkTime;

    /**
     * lastLocateTime is the wall-clock moment of the last location fix or time advance; locateTime
     * below is the fix time that processCapturedPhoto moves forward by the elapsed seconds.
     */
    private Date lastLocateTime;
    private String submitName;//提交人姓名
    private String photoType;//照片类型名称
    private String customerName;//客户名称
    private String cmLocation;//客户坐标
    /**
     * Paths saved during continuous capture in this session; deleteTempPhotos removes exactly
     * these on back or cancel.
     */
    private ArrayList<String> photoPaths;
    /**
     * Guards the flash-on path of the shutter so a second press while an autofocus is pending
     * returns without another request.
     */
    boolean autoFocusRequested = false;
    int pendingCount = 0;
    private int shotCount;

    private Date locateTime;//定位返回时间
    private boolean aiPicCheck = false;
    private boolean ocrMode = false;
    private View ocrCropArea;

    /**
     * 传感器相关
     */
    double orientationAngle;
    /**
     * Registered for the accelerometer in registerSensor and unregistered in onPause;
     * orientationAngle is read on each shutter press into shotAngle.
     */
    SensorEventListener sensorListener = new OrientationListener(this);
    private SensorManager sensorManager;
    private boolean sensorRegistered;
    /**
     * lastShotTime is the time of the last successful save (or of onCreate), captureStartTime the
     * time of the latest shutter press; their difference in seconds goes into the file name.
     */
    private long lastShotTime;
    private long captureStartTime;
    /**
     * Running sequence number put in each file name; onCreate seeds it with the highest number
     * found in existing files.
     */
    private int photoSeq;
    /**
     * Tilt captured at the shutter press; saveCapturedImage rewrites it into the angle code of the
     * file name.
     */
    private int shotAngle;

    /**
     * 取消或者使用照片后发布结果并返回
     *
     * @param data
     */
    private void publishResult(Intent data) {
        // Copies the returnTo extra of the launching intent into the event; the cancel button
        // passes null data, while finishWithResult passes the save directory.
        ResultEvent result = new ResultEvent();
        result.returnTo = getIntent().getStringExtra("returnTo");
        result.data = data;
        EventCenter.getInstance().notifyObservers(result);
        // back() runs only after observers have been notified, so they see the result before the
        // screen closes.
        back();
    }

    /**
     * pictureCallback serves single-mode takePicture and rawPictureCallback serves continuous
     * takeRawPicture; both are built around this activity.
     */
    private Camera.PictureCallback pictureCallback =
            new PictureSaveCallback(this);

    private Camera.PictureCallback rawPictureCallback = new SimplePictureCallback(this);

    /**
     * 拍照回调(完成照片角度处理)
     *
     * @param data
     */
    void decodeCapturedPhoto(byte[] data) {
        if (data != null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Built once from lastRotation and reused by both retries, so every attempt rotates
            // the same way.
            Matrix matrix = createRotationMatrix();
            try {
                capturedBitmap = BitmapRotator.decodeRotated(opt, data, matrix, pictureWidth);
                if (capturedBitmap != null) {
                    // A bitmap from the first full attempt is already rotated, so the flag is
                    // cleared and processCapturedPhoto draws the watermark straight on it.
                    if (watermarkEnabled) {
                        usingLowResRetry = false;
                        processCapturedPhoto();
                    } else {
                        finishCapture();
                    }
                } else {
                    finishCapture();
                }
            } catch (OutOfMemoryError e) {
                try {
                    // Adds 2 to whatever sample size the options now hold, so each retry decodes
                    // at a lower resolution; two retries are made before giving up.
                    opt.inSampleSize += 2;
                    capturedBitmap = BitmapRotator.decodeRotated(opt, data, matrix, pictureWidth);
                    if (capturedBitmap != null) {
                        if (watermarkEnabled) {
                            // Marks the retry so processCapturedPhoto applies the rotation matrix
                            // again before the watermark.
                            usingLowResRetry = true;
                            processCapturedPhoto();
                        } else {
                            finishCapture();
                        }
                    } else {
                        finishCapture();
                    }
                } catch (OutOfMemoryError e1) {
                    try {
                        opt.inSampleSize += 2;
                        capturedBitmap = BitmapRotator.decodeRotated(opt, data, matrix, pictureWidth);
                        if (capturedBitmap != null) {
                            if (watermarkEnabled) {
                                usingLowResRetry = true;
                                processCapturedPhoto();
                            } else {
                                finishCapture();
                            }
                        } else {
                            finishCapture();
                        }
                    } catch (OutOfMemoryError e2) {
                        // After the third out-of-memory failure finishCapture still runs with a
                        // null bitmap: single mode only hides the dialog, continuous mode restarts
                        // the preview without saving.
                        capturedBitmap = null;
                        finishCapture();
                    } catch (Exception e2) {
                        capturedBitmap = null;
                        finishCapture();
                    }
                } catch (Exception e1) {
                    capturedBitmap = null;
                    finishCapture();
                }
            } catch (Exception e) {
                // Any other failure is logged with a millisecond timestamp and treated like an
                // empty result.
                e.printStackTrace();
                FileLog.writeErrorLog("处理照片Exception" + logTimeFormat.format(Calendar.getInstance().getTime()) + "---" + e.getMessage());
                capturedBitmap = null;
                finishCapture();
            }
        }
    }

    /**
     * 刷新闪光灯默认图标
     */
    private void refreshFlashIcon() {
        // Redraws the flash icon for the current mode turned by -rotation; the screen stays
        // portrait, so turning the icon keeps it upright for the user.
        Resources res = getResources();
        Matrix matrix = new Matrix();
        matrix.postRotate(-rotation);
        if (flashMode.equals("AUTO")) {
            switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
        } else if (flashMode.equals("ON")) {
            switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_on);
        } else if (flashMode.equals("OFF")) {
            switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_off);
        } else {
            // An unrecognised mode shows the auto icon but leaves flashMode unchanged.
            switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
        }
        int rotatedWidth1 = switchBitmap.getWidth();
        int rotatedHeight1 = switchBitmap.getHeight();
        switchBitmap = Bitmap.createBitmap(switchBitmap, 0, 0, rotatedWidth1,
                rotatedHeight1, matrix, true);
        flashSwitchView.setImageBitmap(switchBitmap);
    }

    /**
     * 切换闪光灯状态
     */
    private void toggleFlashMode() {
        Resources res = getResources();
        Matrix matrix = new Matrix();
        matrix.postRotate(-rotation);
        if (flashMode.equals("AUTO")) {
            flashMode = "ON";
            switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_on);
            int rotatedWidth1 = switchBitmap.getWidth();
            int rotatedHeight1 = switchBitmap.getHeight();
            switchBitmap = Bitmap.createBitmap(switchBitmap, 0, 0,
                    rotatedWidth1, rotatedHeight1, matrix, true);
            flashSwitchView.setImageBitmap(switchBitmap);
        } else if (flashMode.equals("ON")) {
            flashMode = "OFF";
            switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_off);
            int rotatedWidth1 = switchBitmap.getWidth();
            int rotatedHeight1 = switchBitmap.getHeight();
            switchBitmap = Bitmap.createBitmap(switchBitmap, 0, 0,
                    rotatedWidth1, rotatedHeight1, matrix, true);
            flashSwitchView.setImageBitmap(switchBitmap);
        } else if (flashMode.equals("OFF")) {
            flashMode = "AUTO";
            switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
            int rotatedWidth1 = switchBitmap.getWidth();
            int rotatedHeight1 = switchBitmap.getHeight();
            switchBitmap = Bitmap.createBitmap(switchBitmap, 0, 0,
                    rotatedWidth1, rotatedHeight1, matrix, true);
            flashSwitchView.setImageBitmap(switchBitmap);
        } else {
            flashMode = "AUTO";
            switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
            int rotatedWidth1 = switchBitmap.getWidth();
            int rotatedHeight1 = switchBitmap.getHeight();
            switchBitmap = Bitmap.createBitmap(switchBitmap, 0, 0,
                    rotatedWidth1, rotatedHeight1, matrix, true);
            flashSwitchView.setImageBitmap(switchBitmap);
        }
    }

    /**
     * 清除拍摄过的还未上传的照片
     */
    private void deleteTempPhotos() {
        // Single mode deletes only the last saved file; continuous mode deletes every path
        // collected in photoPaths, and files loaded through loadLastPhoto are not in that list.
        if (singleMode) {
            if (lastSavedPath != null && lastSavedPath.length() > 0) {
                File tempFile = new File(lastSavedPath);
                tempFile.delete();
            }
        } else {
            for (int i = 0; i < photoPaths.size(); i++) {
                String tempPath = photoPaths.get(i);
                if (tempPath != null && tempPath.length() > 0) {
                    File tempFile = new File(tempPath);
                    if (tempFile.exists())
                        tempFile.delete();
                }
            }
        }
    }

    /**
     * Single-mode end of a capture: with a bitmap it hides the capture controls, shows retake and
     * use, and then saves the file.
     */
    private void onPhotoReady() {
        if (capturedBitmap != null) {
            //隐藏焦距拉动控制条
            seekBarLayout.setVisibility(View.GONE);
            cameraWidget.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            retakeView.setVisibility(View.VISIBLE);
            usePhotoView.setVisibility(View.VISIBLE);
            // Failed saves return null here, so retake and cleanup skip the file.
            lastSavedPath = saveCapturedImage();
        }
        // Runs whether or not a bitmap exists, so the progress dialog from the shutter press is
        // always dismissed.
        dismissProgressDialog();
        if (camera != null) {
            camera.cancelAutoFocus();
        }
        FileLog.writeErrorLog("处理照片完成:" + logTimeFormat.format(Calendar.getInstance().getTime()));
    }

    /**
     * 完成图片采集
     */
    final void finishCapture() {
        if (singleMode) {
            onPhotoReady();
        } else {
            showThumbnail();
        }
        // Clearing it makes later watermarked shots take the cached-time branch of
        // processCapturedPhoto instead of locating again, until the ten-minute rule there asks for
        // a new fix.
        locationReady = false;
    }

    /**
     * Continuous-mode end of a capture: shows a 100x100 thumbnail turned to match the device,
     * updates the counter, saves the file and gets the camera ready for the next shot.
     */
    private void showThumbnail() {
        if (capturedBitmap != null) {
            switchBitmap = BitmapScaler.thumbnail(capturedBitmap, 100, 100);
            Matrix matrix = new Matrix();
            matrix.postRotate(-rotation);
            switchBitmap = Bitmap.createBitmap(switchBitmap, 0, 0,
                    switchBitmap.getWidth(),
                    switchBitmap.getHeight(), matrix, true);
            //隐藏取消按钮，显示确定按钮
            cancelView.setVisibility(View.GONE);
            usePhotoView.setVisibility(View.VISIBLE);
            currentPictureView.setVisibility(View.VISIBLE);
            currentPictureView.setImageBitmap(switchBitmap);
            // remainingNums was already decremented when the shutter was pressed, so the current
            // shot counts; with totalNums 5 and remainingNums 3 the label reads "2/5".
            int takenNums = totalNums - remainingNums;
            picSizeView.setText(takenNums + "/" + totalNums);
            picSizeView.setVisibility(View.VISIBLE);
            currentPictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            currentPictureView.setPadding(8, 8, 8, 8);
            hasPhoto = true;
            // Only successful saves are added, so deleteTempPhotos never touches paths that do not
            // exist.
            String mPath = saveCapturedImage();
            if (mPath != null) {
                photoPaths.add(mPath);
            }
        }
        // takePicture stops the camera preview, so it is restarted and refocused here before the
        // next shot.
        if (camera != null) {
            try {
                camera.startPreview();
                BitmapRotator.focusCamera(camera);
                dismissProgressDialog();
            } catch (Exception e) {
            }
            // Undoes what takeRawPicture did before capturing: the shutter is usable again and
            // rotation tracking resumes.
            takePhotoButton.setEnabled(true);
            if (orientationListener != null && orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
            dismissProgressDialog();
            camera.cancelAutoFocus();
            FileLog.writeErrorLog("处理照片完成:" + logTimeFormat.format(Calendar.getInstance().getTime()));

        }
    }

    /**
     * 图片采集完成后叠加水印
     */
    private void processCapturedPhoto() {
        // This branch only starts a request and returns; no finishCapture runs here, and the
        // location callback posts a runnable to the UI thread once a result or a failure comes in.
        if (watermarkEnabled && NetworkUtil.isNetworkConnected(this) && locationReady) {
            if (locationClient == null) {
                startLocating();
            }
        } else {
            // With no time yet, or a time already marked as device time, the device clock is used
            // with the marker appended and the location line is left empty.
            if (watermarkTime == null || watermarkTime.contains(getString(R.string.camera_phonetime))) {
                Date d = new Date();
                watermarkTime = timeFormat.format(d) + String.format(" ( %s ) ", getString(R.string.camera_phonetime));
                watermarkLocation = "";
            } else {
                // Whole seconds since the last fix or time advance.
                int between = (int) ((new Date().getTime() - lastLocateTime.getTime()) / 1000);
                // After more than 600 seconds, with watermarking on, a network and no client
                // running, a new fix is requested and this capture waits for it.
                if (between > 600 && watermarkEnabled && NetworkUtil.isNetworkConnected(this)) {
                    if (locationClient == null) {
                        FileLog.writeErrorLog("水印图片重新定位");
                        startLocating();//每十分钟每次图片采集时进行定位
                        return;
                    }
                } else {
                    FileLog.writeErrorLog("between=" + between);
                }
                // Moves the fix time forward by the elapsed gap; a fix at 10:00:00 followed by a
                // shot 90 seconds later gives 10:01:30 on the watermark.
                if (between > 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(locateTime);
                    cal.add(Calendar.SECOND, between);
                    locateTime = cal.getTime();
                }
                watermarkTime = timeFormat.format(locateTime);
                // Reset now so the next shot adds only its own gap and the same seconds are not
                // counted twice.
                lastLocateTime = new Date();
            }
            if (usingLowResRetry) {
                // Bitmaps from an out-of-memory retry get the rotation matrix applied again here
                // before the text is drawn.
                Matrix matrix = createRotationMatrix();
                capturedBitmap = Bitmap.createBitmap(capturedBitmap, 0, 0, capturedBitmap.getWidth(), capturedBitmap.getHeight(), matrix, true);
                capturedBitmap = BitmapRotator.drawWatermark(capturedBitmap, buildWatermarkLines());
            } else {
                capturedBitmap = BitmapRotator.drawWatermark(capturedBitmap, buildWatermarkLines());
            }
            finishCapture();
        }
    }

    /**
     * 创建照片旋转矩阵
     *
     * @return
     */
    final Matrix createRotationMatrix() {
        Matrix matrix = new Matrix();
        matrix.reset();
        if (cameraFacing.equals("FRONT")) {
            matrix.postRotate(-lastRotation + 270);
            matrix.postScale(-1, 1);
        } else {
            matrix.postRotate(+lastRotation + 90);
        }
        return matrix;
    }

    /**
     * 保存照片并返回路径
     *
     * @return
     */
    private String saveCapturedImage() {
        // Writes capturedBitmap under a generated name in saveDir and returns the path, or null
        // when nothing usable was written.
        try {
            // Returns null without a message when the camera format is not JPEG or external
            // storage is not mounted.
            if (camera.getParameters().getPictureFormat() != ImageFormat.JPEG) {
                return null;
            }
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return null;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS",
                    Locale.getDefault());
            String filepath = saveDir;
            // Builds the suffix after "_CAMERA": "_2", a facing digit (1 back, 2 front), a
            // three-digit sequence, a three-digit seconds gap and a three-digit angle code, so the
            // token after the last underscore has 11 characters, which onCreate checks.
            StringBuffer sb = new StringBuffer("_2");
            if (cameraFacing.equals("FRONT")) {
                sb.append("2");
            } else {
                sb.append("1");
            }
            // Pre-increment, so numbering continues one past the highest sequence found in
            // onCreate; the number is used up even if this save fails.
            sb.append(String.format("%03d", ++photoSeq));

            // Seconds from the previous successful save to this shutter press, clamped to 0..999;
            // a 1500-second gap is written as 999.
            long diff = (captureStartTime - lastShotTime) / 1000;
            if (diff > 999) diff = 999;
            if (diff < 0) diff = 0;
            sb.append(String.format("%03d", diff));
            // "000" when no accelerometer is registered; an angle of -30 becomes "160" (1 then
            // -30+90), and 20 becomes "270" (2 then 90-20); note that the field itself is
            // overwritten.
            if (!sensorRegistered) {
                sb.append("000");
            } else if (shotAngle < 0) {
                shotAngle += 90;
                sb.append(String.format("%d%02d", 1, shotAngle));
            } else {
                shotAngle = 90 - shotAngle;
                sb.append(String.format("%d%02d", 2, shotAngle));
            }

            // The name is a millisecond timestamp, an underscore, the last 8 characters of the
            // getImei value, then "_CAMERA" and the suffix.
            String filename = sdf.format(Calendar.getInstance().getTime())
                    + "_"
                    + GlobalSettings
                    .getInstance()
                    .getImei()
                    .substring(
                            GlobalSettings.getInstance().getImei()
                                    .length() - 8)
                    + "_CAMERA" + sb.toString();
            filepath += filename + ".jpg";
            // thumbPath is filled in before CacheSaveThread starts, so that thread can see it.
            thumbPath = saveDir + "thumb/" + filename + "_thumb.jpg";
            new CacheSaveThread(this).start();
            //保存照片
            long d1 = new Date().getTime();
            boolean success;
            // OCR mode passes the preview surface size and the crop area view to saveCropped;
            // other shots are saved as JPEG at quality 85.
            if (ocrMode) {
                int width = cameraSurfaceView.getWidth();
                int height = cameraSurfaceView.getHeight();
                success = BitmapUtil.saveCropped(capturedBitmap, width, height, ocrCropArea, filepath);
            } else {
                success = BitmapUtil.saveJpeg(capturedBitmap, 85, filepath);
            }
            File file = new File(filepath);
            // A file that was reported as written but is empty gets deleted and counts as a
            // failure.
            if (success && file.exists() && file.length() == 0) {
                try {
                    FileLog.writeErrorLog("compress压缩大小为0，删除" + filepath + "&&deleteResult:" + file.delete());
                } catch (Exception e) {
                }
                success = false;
            }
            Log.e("DrawableUtil", "文件保存时间" + (new Date().getTime() - d1));
            if (success) {
                // Only successful saves move lastShotTime, so the gap code in the next name
                // measures from the last file actually written.
                lastShotTime = System.currentTimeMillis();
            } else {
                CustomToast.showToast(this, getString(R.string.camera_save_fail));
                filepath = null;
            }
            return filepath;
        } catch (Exception e) {
            CustomToast.showToast(this, getString(R.string.camera_save_fail));
        }
        return null;
    }

    /**
     * 释放相机资源
     */
    private void releaseCamera() {
        // Stops and releases the camera, disables rotation tracking, and frees both bitmaps;
        // camera errors are swallowed so cleanup continues.
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
            }

        }
        camera = null;
        if (orientationListener != null)
            orientationListener.disable();
        orientationListener = null;
        // The views are cleared before the bitmaps are recycled so they never draw a recycled
        // bitmap.
        flashSwitchView.setImageBitmap(null);
        currentPictureView.setImageBitmap(null);
        if (switchBitmap != null) {
            switchBitmap.recycle();
        }
        switchBitmap = null;
        if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
            capturedBitmap.recycle();
        }
        capturedBitmap = null;
    }

    /**
     * Returns the save directory both as the activity result on the launching intent and in the
     * published event; OCR mode also sends the last saved path as ocrpath.
     */
    private void finishWithResult() {
        getIntent().putExtra("dir", saveDir);
        setResult(RESULT_OK, getIntent());
        Intent data = new Intent();
        data.putExtra("dir", saveDir);
        if(ocrMode){
            data.putExtra("ocrpath",lastSavedPath);
        }
        publishResult(data);
    }

    /**
     * Shows the newest photo in saveDir as the thumbnail after the preview screen reports changes,
     * using the last file in SortableFile order.
     */
    private void loadLastPhoto() {
        File dir = new File(saveDir);
        if (dir.exists()) {
            File[] files = dir.listFiles(new CameraImageFilter(this));
            if (files.length > 0) {
                SortableFile[] sf = new SortableFile[files.length];
                for (int i = 0; i < files.length; i++) {
                    sf[i] = new SortableFile(files[i]);
                }
                Arrays.sort(sf);
                files = new File[sf.length];
                for (int i = 0; i < sf.length; i++) {
                    files[i] = sf[i].getFile();
                }
                String photopath = files[files.length - 1].getAbsolutePath();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // A bounds-only decode supplies the dimensions that calcSampleSize needs before
                // the real decode.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photopath, opt);
                opt.inSampleSize = MediaPathUtil.calcSampleSize(opt, -1, 10000);
                opt.inJustDecodeBounds = false;
                try {
                    FileInputStream fis = new FileInputStream(photopath);
                    try {
                        // Decodes through the file descriptor and closes the stream in finally;
                        // any failure is swallowed and capturedBitmap keeps its previous value.
                        capturedBitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opt);
                    } finally {
                        fis.close();
                    }
                } catch (Exception e1) {
                }
                // A null thumbnail skips the UI update, but hasPhoto is still set so the rotation
                // handler treats the screen as having a photo.
                switchBitmap = BitmapScaler.thumbnail(capturedBitmap, 100, 100);
                Matrix matrix = new Matrix();
                matrix.postRotate(-rotation);
                if (switchBitmap != null) {
                    switchBitmap = Bitmap.createBitmap(switchBitmap, 0, 0,
                            switchBitmap.getWidth(),
                            switchBitmap.getHeight(), matrix, true);
                    //隐藏取消按钮，显示确定按钮
                    cancelView.setVisibility(View.GONE);
                    usePhotoView.setVisibility(View.VISIBLE);
                    currentPictureView.setVisibility(View.VISIBLE);
                    int takenNums = totalNums - remainingNums;
                    picSizeView.setText(takenNums + "/" + totalNums);
                    picSizeView.setVisibility(View.VISIBLE);
                    currentPictureView.setImageBitmap(switchBitmap);
                    currentPictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    currentPictureView.setPadding(8, 8, 8, 8);
                }
                hasPhoto = true;
            }
        }
    }

    /**
     * 构建水印文字
     *
     * @return
     */
    final List<String> buildWatermarkLines() {
        List<String> photoInfo = new ArrayList<String>();
        //照片类型、客户名称、提交人、时间、地址
        if (!TextUtils.isEmpty(photoType))
            photoInfo.add(photoType);
        if (!TextUtils.isEmpty(customerName))
            photoInfo.add(customerName);
        // Each part of the combined line ends with a space, and the line is added only if at least
        // one part exists.
        StringBuffer sb = new StringBuffer("");
        if (!TextUtils.isEmpty(submitName)) {
            sb.append(submitName);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(watermarkTime)) {
            sb.append(watermarkTime);
            sb.append(" ");
        }
        String model = GlobalSettings.getInstance().getModel();
        if (!TextUtils.isEmpty(model)) {
            sb.append(model);
            sb.append(" ");
        }
        if (sb.toString().length() > 0)
            photoInfo.add(sb.toString());
        // The location line is always added, as an empty string when unknown, so the distance line
        // always comes after it.
        if (watermarkLocation != null) {
            photoInfo.add(watermarkLocation);
        } else {
            photoInfo.add("");
        }
        //与客户距离
        if (!TextUtils.isEmpty(cmLocation) && cmLocation.contains(",")) {
            try {
                String[] cmLocations = cmLocation.split(",");
                double distance = CoordUtil.distanceBetween(Double.parseDouble(cmLocations[0]),
                        Double.parseDouble(cmLocations[1]), 1, location.getLatitude(), location.getLongitude(), 1);
                DecimalFormat df = new DecimalFormat("0.00");
                String km_notice = getString(R.string.camera_offset_km);
                String m_notice = getString(R.string.camera_offset_m);
                // From 1000 metres up the distance is shown in kilometres with two decimals
                // (1234.5 m gives "1.23"), otherwise in metres.
                if (distance >= 1000) {
                    photoInfo.add(String.format(km_notice, df.format(distance / 1000)));
                } else {
                    photoInfo.add(String.format(m_notice, df.format(distance)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileLog.writeErrorLog("getPicInfoData" + logTimeFormat.format(Calendar.getInstance().getTime()) + "---" + e.getMessage());
            }
        }
        return photoInfo;
    }

    /**
     * Receives location results for the watermark, stores the address and fix time in the outer
     * fields, and then posts work back to the UI thread.
     */
    class LocationCallback implements com.wellavan.compons.location.LocationCallback {
        /**
         * Reference to the outer activity for the code this callback posts.
         */
        final ContinueCameraActivity activity = ContinueCameraActivity.this;

        @Override
        public void onLocateResult(LocationInfo locationInfo) {
            // The client is stopped and set to null first, so a later processCapturedPhoto may
            // start a new request.
            stopLocating();
            locationReady = false;
            lastLocateTime = new Date();
            if (locationInfo != null) {
                location = new LocationInfo(locationInfo);
            } else {
                location = null;
            }
            if (location != null) {
                // The address gets a mock-location suffix when mock locations are enabled,
                // otherwise a root suffix on a rooted device.
                if (LocationUtils.isMockLocationEnabled(ContinueCameraActivity.this)) {
                    watermarkLocation = location.getAddress() + getString(R.string.camera_mockloc);
                } else {
                    if (StringUtils.isDeviceRooted()) {
                        watermarkLocation = location.getAddress() + getString(R.string.camera_rootloc);
                    } else {
                        watermarkLocation = location.getAddress();
                    }
                }

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // The fix time is parsed with a seconds pattern; on ParseException
                    // watermarkTime keeps its earlier value.
                    locateTime = sdf.parse(locationInfo.getLocTime());
                    watermarkTime = timeFormat.format(locateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result falls back to the device clock with the device-time marker, like a
                // failure.
                watermarkLocation = "";
                Date d = new Date();
                watermarkTime = timeFormat.format(d) + String.format(" ( %s ) ", getString(R.string.camera_phonetime));
            }
            runOnUiThread(new RotateAndScaleRunnable(this));
        }

        @Override
        public void onLocationFailed() {
            stopLocating();
            locationReady = false;
            watermarkLocation = "";
            Date d = new Date();
            watermarkTime = timeFormat.format(d) + String.format(" ( %s ) ", getString(R.string.camera_phonetime));
            // Failure also uses the device clock with its marker, so processCapturedPhoto will use
            // device time again on later shots.
            runOnUiThread(new RotateAndScaleTask(this));
        }
    }

    /**
     * 定位
     */
    private void startLocating() {
        if (locationCallback == null) {
            locationCallback = new LocationCallback();
        }
        if (locationClient == null) {
            locationClient = new LocationService(locationCallback);
        }
        locationClient.loadProviderSetting(this);
        locationClient.setTimeoutMillis(10000);
        locationClient.start(this);
        locationClient.startLocating();
    }

    /**
     * Setting the client to null is what allows the null checks in processCapturedPhoto to start a
     * new request.
     */
    private void stopLocating() {
        if (locationClient != null) {
            locationClient.stopLocating();
            locationClient = null;
        }
    }

    /**
     * 指定摄像头打开相机
     *
     * @param cameraIndex
     */
    void openCamera(int cameraIndex, String flashModeTemp) {
        try {
            if (camera == null) {
                if (cameraIndex >= 0) {
                	// Looks up the one-argument Camera.open by reflection and calls it with the
                	// index.
                	Class cameraClass = Class.forName("android.hardware.Camera");
    				Method methods[] = cameraClass.getDeclaredMethods();
    				for (Method method : methods) {
    					String methodName = method.getName();
    					Class<?>[] parameterTypes = method.getParameterTypes();
    					if (methodName.equals("open") && parameterTypes.length == 1) {
    						camera = (Camera) method.invoke(cameraClass, cameraIndex);
    						break;
    					}
    				}
                } else {
                	camera = Camera.open();
                }
            }
            // Attaches the preview to the holder stored by surfaceCreated.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            camera.release();
            camera = null;
            return;
        }catch (Exception e) {
            CustomToast.showToast(ContinueCameraActivity.this, getString(R.string.camera_permission_hint));
            return;
		}
        Camera.Parameters params = camera.getParameters();
        String model = Build.MODEL;
        int sdk = Build.VERSION.SDK_INT;
        // Display orientation is 90 degrees; one device model on API 23 and later uses 270 for its
        // back camera and sets the rotation parameter to 180.
        int degrees = 90;
        if ("Nexus 5X".equals(model) && sdk >= Build.VERSION_CODES.M) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                degrees = 90;
            } else {
                degrees = 270;
                Camera.Parameters rotationParams = camera.getParameters();
                rotationParams.set("rotation", 180);
                camera.setParameters(rotationParams);
            }
        }
        camera.setDisplayOrientation(degrees);
        // The preview size is matched to the screen-based dimensions; if one is found it also
        // becomes the fallback size below.
        Camera.Size optimalSize = BitmapRotator.chooseOptimalSize(params.getSupportedPreviewSizes(), previewWidth, previewHeight);
        if (optimalSize != null) {
            previewWidth = optimalSize.width;
            previewHeight = optimalSize.height;

        }
        List<Camera.Size> sizeList = params.getSupportedPictureSizes();
        if (sizeList != null) {
            int siszeListSize = sizeList.size();
            if (siszeListSize > 0) {
                // The choices below rely on the order SizeComparator gives the list.
                Collections.sort(sizeList, new SizeComparator(this));
                if (useBigPicSize) {
                    // With a requested width ("pwidth"), the first size in sorted order at least
                    // that wide is used, otherwise the last; preview size is set to the same size.
                    if (pictureWidth != 0) {
                        boolean flag = false;
                        for (int i = 0; i < siszeListSize; i++) {
                            if (sizeList.get(i).width >= pictureWidth) {
                                params.setPictureSize(sizeList.get(i).width, sizeList.get(i).height);
                                params.setPreviewSize(sizeList.get(i).width, sizeList.get(i).height);
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            params.setPictureSize(sizeList.get(siszeListSize - 1).width, sizeList.get(siszeListSize - 1).height);
                            params.setPreviewSize(sizeList.get(siszeListSize - 1).width, sizeList.get(siszeListSize - 1).height);
                        }
                    } else {

                        // Without a requested width, large mode takes the second-to-last size, or
                        // the only one when there is just one.
                        if (sizeList.size() == 1) {
                            params.setPictureSize(sizeList.get(siszeListSize - 1).width, sizeList.get(siszeListSize - 1).height);
                            params.setPreviewSize(sizeList.get(siszeListSize - 1).width, sizeList.get(siszeListSize - 1).height);
                        } else {
                            params.setPictureSize(sizeList.get(siszeListSize - 2).width, sizeList.get(siszeListSize - 2).height);
                            params.setPreviewSize(sizeList.get(siszeListSize - 2).width, sizeList.get(siszeListSize - 2).height);
                        }
                    }
                } else {
                    if (pictureWidth != 0) {
                        boolean flag = false;
                        for (int i = 0; i < siszeListSize; i++) {
                            if (sizeList.get(i).width >= pictureWidth) {
                                params.setPictureSize(sizeList.get(i).width, sizeList.get(i).height);
                                params.setPreviewSize(sizeList.get(i).width, sizeList.get(i).height);
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {

                            params.setPictureSize(sizeList.get(siszeListSize - 1).width, sizeList.get(siszeListSize - 1).height);
                            params.setPreviewSize(sizeList.get(siszeListSize - 1).width, sizeList.get(siszeListSize - 1).height);
                        }
                    } else {
                        // Normal mode takes the entry just past the middle: 6 sizes give index 4,
                        // 2 sizes give index 2, which is clamped to 1, and 1 size gives index 0.
                        int index = siszeListSize / 2 + 1;
                        if (index >= siszeListSize) {
                            index = siszeListSize - 1;
                        }
                        params.setPictureSize(sizeList.get(index).width, sizeList.get(index).height);
                        params.setPreviewSize(sizeList.get(index).width, sizeList.get(index).height);
                    }
                }
            } else {
                FileLog.writeErrorLog("getSupportedPictureSizes size为0");
                // Without a list the screen-matched preview size is used for both picture and
                // preview.
                params.setPictureSize(previewWidth, previewHeight);
                params.setPreviewSize(previewWidth, previewHeight);
            }
        } else {
            FileLog.writeErrorLog("getSupportedPictureSizes 为空");
            params.setPictureSize(previewWidth, previewHeight);
            params.setPreviewSize(previewWidth, previewHeight);
        }
        // JPEG output is required, since saveCapturedImage refuses any other format.
        params.setPictureFormat(ImageFormat.JPEG);
        params.setJpegQuality(100);
        params.setJpegThumbnailQuality(100);
        //闪光灯
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)
                && flashModeTemp.equals("AUTO")) {
            // On the first open by one manufacturer in auto mode the flash parameter is not set;
            // later opens set auto flash.
            if (firstFlashAuto && Build.MANUFACTURER.equals("HUAWEI")) {
                    firstFlashAuto = false;
            } else {
            firstFlashAuto = false;
            params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            }
        } else if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)
                && flashModeTemp.equals("ON")) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        } else if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)
                && flashModeTemp.equals("OFF")) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        // If the camera rejects the combined sizes, the preview size goes back to the
        // screen-matched one and the parameters are applied again.
        try {
            camera.setParameters(params);
        } catch (Exception e) {
            params.setPreviewSize(previewWidth, previewHeight);
            camera.setParameters(params);
        }
    }

    /**
     * 注册传感器
     *
     * @return
     */
    public boolean registerSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) this
                    .getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            Sensor sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
                return true;
            }
        }
        return false;
    }

    /**
     * 取消传感器
     */
    public void unregisterSensor() {
        // Called from onPause; onResume registers again and refreshes sensorRegistered.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * 连拍模式拍照
     */
    public void takeRawPicture() {
        if (camera != null) {
            try {
                takePhotoButton.setEnabled(false);
                if (orientationListener != null) {
                    orientationListener.disable();
                }
                camera.takePicture(null, null, rawPictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 单张模式拍照
     */
    public void takePicture() {
        if (camera != null) {
            try {
                takePhotoButton.setEnabled(false);
                if (orientationListener != null) {
                    orientationListener.disable();
                }
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 屏幕旋转角度变化监听
     *
     */
    private class RotationListener extends OrientationEventListener {

        public RotationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // -1 means the orientation is unknown, for example when the device lies flat, and it
            // is ignored.
            if (-1 == orientation) {
                return;
            }
            // Each 90-degree sector around a right angle maps to it: 100 gives 90, and 320 gives
            // 0.
            if (orientation >= 315 || orientation < 45) {
                rotation = 0;
            } else if (orientation >= 45 && orientation < 135) {
                rotation = 90;
            } else if (orientation >= 135 && orientation < 225) {
                rotation = 180;
            } else if (orientation >= 225 && orientation < 315) {
                rotation = 270;
            }
            // On API levels 11 through 13 an upright position is stored as 360 instead of 0.
            if (android.os.Build.VERSION.SDK_INT > 10
                    && Build.VERSION.SDK_INT < 14 && rotation == 0) {
                rotation = 360;
            }
            // Icons are redrawn only on a real change, and lastRotation is updated afterwards.
            if (lastRotation != rotation) {
                updateRotationIcons();
                lastRotation = rotation;
            }
        }

        /**
         * 屏幕旋转角度后旋转相关图标
         */
        private void updateRotationIcons() {
            try {
                Resources res = getResources();
                Matrix matrix = new Matrix();
                matrix.postRotate(-rotation);
                switchBitmap = BitmapFactory.decodeResource(res,
                        R.drawable.photo_camera_switch);
                int rotatedWidth = switchBitmap.getWidth();
                int rotatedHeight = switchBitmap.getHeight();
                switchBitmap = Bitmap.createBitmap(switchBitmap, 0, 0,
                        rotatedWidth, rotatedHeight, matrix, true);
                cameraSwitchView.setImageBitmap(switchBitmap);
                if (flashMode.equals("AUTO")) {
                    switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
                } else if (flashMode.equals("ON")) {
                    switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_on);
                } else if (flashMode.equals("OFF")) {
                    switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_off);
                } else {
                    switchBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_flash_switch_auto);
                }
                int rotatedWidth1 = switchBitmap.getWidth();
                int rotatedHeight1 = switchBitmap.getHeight();
                switchBitmap = Bitmap.createBitmap(switchBitmap, 0, 0,
                        rotatedWidth1, rotatedHeight1, matrix, true);
                flashSwitchView.setImageBitmap(switchBitmap);
                if (!hasPhoto) {
                    currentPictureView.setVisibility(View.GONE);
                    picSizeView.setVisibility(View.GONE);
                } else {
                    if (photoRefreshed) {
                        currentPictureView.setVisibility(View.VISIBLE);
                        int takenNums = totalNums - remainingNums;
                        picSizeView.setText(takenNums + "/" + totalNums);
                        picSizeView.setVisibility(View.VISIBLE);
                        // Rebuilt from capturedBitmap, so it shows the most recent capture or the
                        // photo loaded by loadLastPhoto.
                        switchBitmap = BitmapScaler.thumbnail(capturedBitmap, 100, 100);
                        int rotatedWidth2 = switchBitmap.getWidth();
                        int rotatedHeight2 = switchBitmap.getHeight();
                        switchBitmap = Bitmap.createBitmap(switchBitmap, 0, 0,
                                rotatedWidth2, rotatedHeight2, matrix, true);
                        currentPictureView.setImageBitmap(switchBitmap);
                    }
                }
            } catch (Exception e1) {
            }
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent data) {
        switch (arg1) {
            case RESULT_OK:
                // With isrefresh set the counter follows the preview's selection: total 5 and 2
                // selected leave 3 shots, and 0 selected hides the thumbnail and brings back
                // cancel.
                boolean isRefresh = data.getBooleanExtra("isrefresh", false);
                if (isRefresh) {
                    int list = data.getIntExtra("selectedListNum", 0);
                    remainingNums = totalNums - list;
                    if (list > 0) {
                        loadLastPhoto();
                        photoRefreshed = true;
                    } else {
                        photoRefreshed = false;
                        currentPictureView.setVisibility(View.GONE);
                        picSizeView.setVisibility(View.GONE);
                        cancelView.setVisibility(View.VISIBLE);
                        usePhotoView.setVisibility(View.GONE);
                    }
                } else {
                    currentPictureView.setVisibility(View.GONE);
                    cancelView.setVisibility(View.VISIBLE);
                    usePhotoView.setVisibility(View.GONE);
                    photoRefreshed = false;
                    hasPhoto = false;
                }
                break;
            // Result code 100 returns the directory to the caller and releases the camera, as the
            // use-photo button does.
            case 100:
                finishWithResult();
                releaseCamera();
                break;
        }
        // Rotation tracking, disabled before the preview screen was opened, resumes here.
        if (orientationListener != null) {
            orientationListener.enable();
        }
        super.onActivityResult(arg0, arg1, data);
    }

    @Override
    public void onBackPressed() {
        // Going back discards this session's photos, like cancel, before the normal back handling.
        deleteTempPhotos();
        releaseCamera();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles facing and camera id, hides flash control for the front camera, and fully
            // releases the old camera, because openCamera reuses a non-null camera instead of
            // opening the new id.
            case R.id.cameraswitch:
                // 切换摄像头
                if (cameraFacing.equals("BACK")) {
                    cameraFacing = "FRONT";
                    cameraId = frontCameraId;
                    flashSwitchView.setVisibility(View.GONE);
                } else {
                    cameraFacing = "BACK";
                    cameraId = backCameraId;
                    flashSwitchView.setVisibility(View.VISIBLE);
                }
                if (camera != null) {
                    try {
                        camera.stopPreview();
                        camera.release();
                    } catch (Exception exception) {
                    }
                    camera = null;
                }
                openCamera(cameraId, flashMode);
                if (camera != null) {
                    try {
                        // openCamera leaves the preview stopped, so orientation is set again and
                        // the preview started and focused here.
                        int degrees = 90;
                        String model = Build.MODEL;
                        int sdk = Build.VERSION.SDK_INT;
                        if ("Nexus 5X".equals(model) && sdk >= Build.VERSION_CODES.M) {
                            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                            Camera.getCameraInfo(cameraId, cameraInfo);
                            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                degrees = 90;
                            } else {
                                degrees = 270;
                                Camera.Parameters params = camera.getParameters();
                                params.set("rotation", 180);
                                camera.setParameters(params);
                            }
                        }
                        camera.setDisplayOrientation(degrees);
                        camera.startPreview();
                        BitmapRotator.focusCamera(camera);
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.flashswitch:
                // 闪光灯开启或关闭
                try {
                    if (camera != null)
                        camera.stopPreview();
                    toggleFlashMode();
                    AppHelper.saveString(this, "take_photo_flashtype", flashMode);
                    openCamera(cameraId, flashMode);
                    if (camera != null)
                        camera.startPreview();
                } catch (Exception e) {
                }
                break;
            case R.id.takePhoto:
                // Press time and tilt are recorded before anything else so the file name reflects
                // the moment of the press.
                captureStartTime = System.currentTimeMillis();
                shotAngle = (int) orientationAngle;
                // 拍摄
                if (remainingNums > 0) {
                    if (camera != null) {
                        try {
                            Camera.Parameters cameraParams = camera.getParameters();
                            FileLog.writeErrorLog("**************闪光灯模式 :" + cameraParams.getFlashMode() + "****************");
                            // 拍摄数加1
                            shotCount++;
                            FileLog.writeErrorLog("**************第" + shotCount + "张****************");
                            photoRefreshed = true;
                            showProgressDialog(getString(R.string.camera_save));
                            // With flash forced on, an autofocus runs first through
                            // autoFocusCallback; only in the non-flash continuous branch here is
                            // remainingNums decremented.
                            if (cameraParams != null
                                    && Camera.Parameters.FLASH_MODE_ON.equals(cameraParams.getFlashMode())) {
                                if (!autoFocusRequested) {
                                    autoFocusRequested = true;
                                    camera.autoFocus(autoFocusCallback);
                                } else {
                                    return;
                                }
                            } else {

                                // Single mode does not count shots down; continuous mode
                                // decrements before capturing so the counter already includes this
                                // shot.
                                if (singleMode)
                                    takePicture();
                                else {
                                    remainingNums--;
                                    takeRawPicture();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // At the limit a toast shows the total instead of taking a photo.
                    CustomToast.showToast(this, String.format(getString(R.string.camera_size), totalNums));
                }
                break;
            case R.id.usePhoto:
                // 使用照片
                finishWithResult();
                releaseCamera();
                break;
            case R.id.cancle:
                // Cancel deletes this session's photos and publishes a null result.
                deleteTempPhotos();
                releaseCamera();
                publishResult(null);
                break;
            case R.id.retake:
                // 重新拍摄
                if (lastSavedPath != null && lastSavedPath.length() > 0) {
                    File f = new File(lastSavedPath);
                    f.delete();
                }
                seekBarLayout.setVisibility(View.VISIBLE);
                cameraWidget.setVisibility(View.VISIBLE);
                retakeView.setVisibility(View.GONE);
                takePhotoButton.setVisibility(View.VISIBLE);
                usePhotoView.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                try {
                    camera.startPreview();
                    BitmapRotator.focusCamera(camera);
                } catch (Exception e) {
                }
                takePhotoButton.setEnabled(true);
                if (orientationListener != null && orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
                break;
            case R.id.photo_seekBar_sub:
                // Zoom buttons move the seek bar by 10 within 0..100; at 95 the add button gives
                // 100.
                int progress_sub = photoSeekBar.getProgress();
                progress_sub -= 10;
                if (progress_sub < 0)
                    progress_sub = 0;
                if (progress_sub > 100)
                    progress_sub = 100;
                photoSeekBar.setProgress(progress_sub);
                break;
            case R.id.photo_seekBar_add:
                int progress_add = photoSeekBar.getProgress();
                progress_add += 10;
                if (progress_add < 0)
                    progress_add = 0;
                if (progress_add > 100)
                    progress_add = 100;
                photoSeekBar.setProgress(progress_add);
                break;
            case R.id.current_picture:
                // 显示图片预览
                File dir = new File(saveDir);
                if (dir.exists()) {
                    File[] files = dir.listFiles(new CameraFileFilter(this));
                    if (files.length > 0) {
                        SortableFile[] sf = new SortableFile[files.length];
                        for (int i = 0; i < files.length; i++) {
                            sf[i] = new SortableFile(files[i]);
                        }
                        Arrays.sort(sf);
                        files = new File[sf.length];
                        for (int i = 0; i < sf.length; i++) {
                            files[i] = sf[i].getFile();
                        }
                        if (orientationListener != null)
                            orientationListener.disable();
                        ArrayList<HashMap<String, String>> photoList = new ArrayList<HashMap<String, String>>();
                        ArrayList<String> idList = new ArrayList<String>();
                        for (int i = 0; i < files.length; i++) {
                            // image_id is the index in the sorted array, so ids skip over the
                            // excluded files.
                            if (!localPhotoNames.contains(files[i].getName())) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("image_id", "" + i);
                                map.put("path", files[i].getAbsolutePath());
                                photoList.add(map);
                                idList.add("" + i);
                            }
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "camera");
                        // The preview opens on the last listed photo, or at -1 when every file was
                        // excluded.
                        intent.putExtra("position", photoList.size() - 1);
                        intent.putExtra("photolist", photoList);
                        intent.putExtra("idList", idList);

                        intent.setClass(ContinueCameraActivity.this, CameraPreviewActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.zoom_in, 0);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.camera_continue);
        FileLog.writeErrorLog("拍照采用老模式");
        // Picture size mode and flash mode come from saved preferences; flash defaults to AUTO.
        useBigPicSize = AppHelper.getBoolean2(this, "useBigPicsize", false);

        flashMode = AppHelper.getString2(this, "take_photo_flashtype", "AUTO");

        ocrMode = getIntent().getBooleanExtra("isocr", false);
        // An isWaterMark extra overrides the login_is_watermark preference, which turns
        // watermarking on only when it is "1".
        if (getIntent().hasExtra("isWaterMark")) {
            watermarkEnabled = getIntent().getBooleanExtra("isWaterMark", false);
        } else {
            watermarkEnabled = "1".equals(AppHelper.getString2(this, "login_is_watermark", "0"));
        }
        aiPicCheck = getIntent().getBooleanExtra("isAiPicCheck", false);
        aiPicCheck = false;
        Bundle bundle = getIntent().getExtras();
        // pwidth is 0 when absent, and openCamera then picks a size by list position instead of by
        // width.
        pictureWidth = bundle.getInt("pwidth");
        localPhotoNames = new ArrayList<String>();
        photoPaths = new ArrayList<String>();
        if (bundle.getStringArrayList("localPhotoList") != null) {
            localPhotoNames.addAll(bundle.getStringArrayList("localPhotoList"));
        }
        hasPhoto = false;
        saveDir = PathConstants.cameraDir + "/";
        String viewId = bundle.getString("viewId");
        singleMode = bundle.getBoolean("singleMode");

        //----------------页面参数通过上一个页面传递过来----------------
        if (!TextUtils.isEmpty(getIntent().getStringExtra("submitName"))) {
            submitName = getIntent().getStringExtra("submitName");
        } else
            submitName = LoginConfig.getInstance().getPersonName(this);
        photoType = bundle.getString("photoType");
        customerName = bundle.getString("customerName");
        cmLocation = bundle.getString("cmLocation");
        totalNums = bundle.getInt("nums");
        remainingNums = totalNums;//控制照片拍摄数量
        // The current viewId is written to a usepath file in the camera directory.
        String bindPath = saveDir + "usepath";
        File file = new File(bindPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileUtil.writeText(bindPath, viewId);
        // Photos for this view are kept under <cameraDir>/<viewId>/files/.
        saveDir = saveDir + viewId + "/files/";
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // In OCR mode an existing directory is deleted recursively instead of being reused.
            if (ocrMode)
                FileUtil.deleteRecursive(dir);
        }
        // 取已有照片中最大的序号
        photoSeq = 0;
        if (dir.length() > 0) {
            File[] existedPhotoNames = dir.listFiles(new ContinueCameraFileFilter(this));
            for (int i = 0; i < existedPhotoNames.length; i++) {
                String name = existedPhotoNames[i].getName();
                int start = name.lastIndexOf('_');
                int dot = name.lastIndexOf('.');
                String timeToken = name.substring(start + 1, dot);
                if (timeToken.length() != 11) continue;
                int n = StringUtils.parseIntOrDefault(timeToken.substring(2,5), 0);
                if (photoSeq < n) photoSeq = n;
            }
        }

        // 主页面初始化
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ocrCropArea  = findViewById(R.id.ocrCropArea);
        if(ocrMode){
            findViewById(R.id.ocrLightArea).setVisibility(View.VISIBLE);
        }

        if (aiPicCheck) {
            findViewById(R.id.photo_remakeTv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.photo_remakeTv).setVisibility(View.GONE);
        }
        ImageButton zoomSubBtn = (ImageButton) findViewById(R.id.photo_seekBar_sub);
        zoomSubBtn.setOnClickListener(this);
        ImageButton zoomAddBtn = (ImageButton) findViewById(R.id.photo_seekBar_add);
        zoomAddBtn.setOnClickListener(this);
        photoSeekBar = (SeekBar) findViewById(R.id.photo_seekBar);
        photoSeekBar.setOnSeekBarChangeListener(new ContinueCameraZoomListener(this));
        scaleDetector = new ScaleGestureDetector(getApplicationContext(),
                new ZoomGestureListener());
        gestureDetector = new GestureDetector(getApplicationContext(),
                new TapGestureListener());
        cameraSurfaceView = (SurfaceView) findViewById(R.id.cameraSurfaceView);
        cameraSurfaceView.setBackgroundColor(Color.TRANSPARENT);
        cameraSurfaceView.setOnTouchListener(this);
        previewHolder = cameraSurfaceView.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        previewHolder.setKeepScreenOn(true);
        cameraWidget = (RelativeLayout) findViewById(R.id.camera_widget);
        seekBarLayout = (RelativeLayout) findViewById(R.id.photo_seekBar_rl);
        cameraSwitchView = (ImageView) findViewById(R.id.cameraswitch);
        cameraSwitchView.setOnClickListener(this);
        flashSwitchView = (ImageView) findViewById(R.id.flashswitch);
        flashSwitchView.setOnClickListener(this);
        takePhotoButton = (ImageView) findViewById(R.id.takePhoto);
        takePhotoButton.setOnClickListener(this);
        usePhotoView = (TextView) findViewById(R.id.usePhoto);
        usePhotoView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.cancle);
        cancelView.setOnClickListener(this);
        retakeView = (TextView) findViewById(R.id.retake);
        retakeView.setOnClickListener(this);
        currentPictureView = (ImageView) findViewById(R.id.current_picture);
        currentPictureView.setOnClickListener(this);
        picSizeView = (TextView) findViewById(R.id.pic_size);

        // Preview width is the longer screen side and height the shorter, matching the camera's
        // landscape sizes.
        previewWidth = Math.max(GlobalSettings.screenWidth, GlobalSettings.screenHeight);
        previewHeight = Math.min(GlobalSettings.screenWidth, GlobalSettings.screenHeight);
        orientationListener = new RotationListener(this, 3);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        // Missing cameras come back as negative ids; with no front camera the switch button is
        // hidden.
        int[] ids = BitmapRotator.findCameraIds(frontCameraId, backCameraId);
        frontCameraId = ids[0];
        backCameraId = ids[1];
        if (frontCameraId < 0) {
            hasFrontCamera = false;
            cameraSwitchView.setVisibility(View.GONE);
        }
        // Uses the front id when hasFrontCamera is set, otherwise the back id.
        cameraId = hasFrontCamera ? frontCameraId : backCameraId;
        if (hasFrontCamera) {
            cameraFacing = "FRONT";
        }
        // Watermark mode starts a location request at once when the network is up, so a fix may be
        // ready before the first shot.
        if (watermarkEnabled) {
            if (NetworkUtil.isNetworkConnected(this))
                startLocating();
        }
        refreshFlashIcon();
        // Starting point for the gap code of the first saved file.
        lastShotTime = System.currentTimeMillis();
        sensorRegistered = registerSensor();
    }

    @Override
    protected void onDestroy() {
        // Tears down the location client and frees the camera and bitmaps.
        super.onDestroy();
        if (locationClient != null)
            locationClient.destroy();
        releaseCamera();
    }

    @Override
    public void onPause() {
        unregisterSensor();
        super.onPause();
    }

    @Override
    protected void onResume() {
        sensorRegistered = registerSensor();
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 启动相机预览
        try {
            if (camera != null) {
                int degrees = 90;
                String model = Build.MODEL;
                int sdk = Build.VERSION.SDK_INT;
                if ("Nexus 5X".equals(model) && sdk >= Build.VERSION_CODES.M) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        degrees = 90;
                    } else {
                        degrees = 270;
                        Camera.Parameters params = camera.getParameters();
                        params.set("rotation", 180);
                        camera.setParameters(params);
                    }
                }
                camera.setDisplayOrientation(degrees);
                camera.startPreview();
                BitmapRotator.focusCamera(camera);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 放大缩小图片手势监听
     *
     */
    public class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            int currentProgress = photoSeekBar.getProgress();
            // Spreading adds (int)(2*factor) per event, so 1.2 adds 2; pinching subtracts
            // (int)(3*factor), so 0.8 subtracts 2 and 0.3 subtracts 0.
            if (factor > 1) {
                currentProgress += (int) (2 * factor);
            } else {
                currentProgress -= (int) (3 * factor);
            }
            if (currentProgress < 0)
                currentProgress = 0;
            if (currentProgress > 100)
                currentProgress = 100;
            photoSeekBar.setProgress(currentProgress);
            // Returning false keeps the detector measuring from the last accepted event, so the
            // factor builds up across a slow pinch.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * 单击对焦手势监听
     *
     */
    public class TapGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (camera != null) {
                try {
                    BitmapRotator.focusCamera(camera);
                } catch (Exception e2) {
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

    }

    /**
     * Used for the flash-on path of the shutter.
     */
    Camera.AutoFocusCallback autoFocusCallback = new ContinueCameraAutoFocusCallback(ContinueCameraActivity.this);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera(cameraId, flashMode);
    }

    @Override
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
