/*
 * Shows one customer photo in a zoomable PhotoView and lets the user replace it. A popup offers
 * the camera or the gallery, and both routes end in cropImage, which writes a 600x600 crop into a
 * new temp file and records its path in imagePath. When the crop activity returns OK, the Handler
 * gets message 2002, and uploadPhoto sends imagePath with cmId and the login token on a
 * RequestThread whose reply also goes to that Handler. Every exit goes through finishWithResult,
 * which hands photoPath back to the caller only when photoChanged is true. The camera route shares
 * its target Uri through the static GlobalSettings.iconUri.
 */
package com.wellavan.lightapp.kehu;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.login.util.cropimage.CropImageActivity;
import com.wellavan.base.login.util.cropimage.CropImageOptions;
import com.wellavan.base.login.util.cropimage.CropImageView;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerPhotoUpdateRequest;
import com.wellavan.lightapp.view.SlidePopup;

import java.io.File;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

public class CRCPhotoPreviewActivity extends WqBaseActivity implements
        View.OnClickListener {
    PhotoView photoView;
    private SlidePopup popupMenu;
    /**
     * Path of the newest crop output file. It stays empty until cropImage runs, and uploadPhoto
     * sends whatever it holds.
     */
    String imagePath = "";
    private String cmId;
    /**
     * Starts as the "photopath" extra and is what finishWithResult returns under "cmPhoto".
     */
    String photoPath;
    /**
     * Created in onCreate. It receives both the crop-done message and the upload reply, so it must
     * exist before either can arrive.
     */
    private Handler handler;
    /**
     * Fixed file-name stem inside PathConstants.tmpDir. cropImage appends a timestamp and ".jpg"
     * to it.
     */
    private String iconPathPrefix = String.format( "%s%s",PathConstants.tmpDir, "cuslogin_mydata_icon" );
    /**
     * While this is false, finishWithResult closes the activity without setting a result.
     */
    boolean photoChanged = false;

    private void initHandler() {
        handler = new PhotoPreviewHandler(this);
    }

    /**
     * Shows a blank progress dialog and starts a RequestThread with the token, cmId and imagePath.
     * The outcome is posted to handler, so the dialog is not dismissed here.
     */
    final void uploadPhoto() {
        showProgressDialog("");
        String token = LoginConfig.getInstance().getToken(this);
        CustomerPhotoUpdateRequest req = new CustomerPhotoUpdateRequest(token,
                cmId, imagePath);
        RequestThread th = new RequestThread(handler, req);
        th.start();
    }

    /**
     * Inflates the pick sheet and routes its three buttons to this activity's onClick. The popup
     * fills the window and slides in from the bottom.
     */
    private void initPopupMenu() {
        View content = View.inflate(this, R.layout.pick_pic_layout, null);
        View takePhoto = content.findViewById(R.id.btnTakePhoto);
        takePhoto.setOnClickListener(this);
        View album = content.findViewById(R.id.btnAlbum);
        album.setOnClickListener(this);
        View cancel = content.findViewById(R.id.btnCancel);
        cancel.setOnClickListener(this);

        popupMenu = new SlidePopup(this, content, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_BOTTOM);
    }

    /**
     * Inserts an empty MediaStore image row stamped with the current time as DATE_TAKEN. Its Uri
     * goes to the camera as EXTRA_OUTPUT, so the shot is written into that row. The Uri and the
     * time are kept in static GlobalSettings fields so handleCapturedPhoto can find the file when
     * request 1001 returns.
     */
    private void takePhoto() {
        try {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Cleared first, so a failed insert leaves null rather than the Uri of an earlier
            // capture.
            GlobalSettings.iconUri = null;
            ContentValues values = new ContentValues();
            GlobalSettings.startTime = System.currentTimeMillis();
            values.put(MediaStore.Images.Media.DATE_TAKEN, GlobalSettings.startTime);
            GlobalSettings.iconUri = getContentResolver()
                    .insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, GlobalSettings.iconUri);
            startActivityForResult(intent, 1001);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the content picker for images. From API 19 the reply comes back on request 1003 and is
     * resolved to a file path before cropping. Older versions also get a temp-file EXTRA_OUTPUT
     * and use request 1000, whose returned Uri is cropped as it is.
     */
    private void pickFromAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= 19) {
                startActivityForResult(intent, 1003);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(),
                        "icon_image_temp.jpg")));
                startActivityForResult(intent, 1000);
            }
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the DATA column of the row that takePhoto inserted to get the file the camera wrote,
     * and crops it only if that file exists. A null cursor does nothing. Any other failure is
     * caught and printed.
     */
    private void handleCapturedPhoto() {
        ContentResolver cr = getContentResolver();
        try {
            Cursor c = cr.query(GlobalSettings.iconUri, null,
                    null, null, null);
            if (c != null) {
                c.moveToFirst();

                // The data path column is looked up by name, so the column order of the default
                // projection does not matter.
                int position = c.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = c.getString(position);

                c.close();

                File capturedFile = new File(path);
                if (capturedFile.exists()) {
                    Uri uri = Uri.fromFile(capturedFile);
                    cropImage(uri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts photoPath under "cmPhoto" on the launching Intent with result code 102, but only when
     * photoChanged is set. The activity finishes in both cases.
     */
    private void finishWithResult(){
        if (photoChanged) {
            Intent intent = getIntent();
            intent.putExtra("cmPhoto", photoPath);
            setResult(102, intent);
        }
        finish();
    }


    /**
     * Each call picks a new output name from the current millisecond; a time of 12345 gives tmpDir
     * + "cuslogin_mydata_icon12345.jpg". The file is deleted and created again empty before the
     * crop activity gets its Uri, and a failed create is only printed. The options fix the aspect
     * ratio, ask for 600x600 with the RESIZE_INSIDE scale type, and the reply comes back as
     * request 1002.
     */
    public void cropImage(final Uri uri) {
        imagePath = iconPathPrefix + System.currentTimeMillis() + ".jpg";
        File iconFile = new File(imagePath);
        iconFile.delete();
        try {
            iconFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri);
        CropImageOptions options = new CropImageOptions();
        options.outputUri = Uri.fromFile(iconFile);
        options.aspectRatioFixed = true;
        options.outputWidth = 600;
        options.outputHeight = 600;
        options.scaleType = CropImageView.ScaleType.RESIZE_INSIDE;
        intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
        startActivityForResult(intent, 1002);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Feeds each request code back into the crop flow. Codes 1001 (camera) and 1003 (API 19+
     * picker) need RESULT_OK, while 1000 only needs a returned data Uri. A successful 1002 crop
     * with non-null data posts message 2002 to handler rather than uploading here.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data) {
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    handleCapturedPhoto();
                }
                break;
            case 1000:
                if (data != null && data.getData() != null) {
                    cropImage(data.getData());
                }
                break;
            case 1003:
                if (resultCode == RESULT_OK && null != data) {
                    // The picker's content Uri is resolved to a real file path through LoginUtils
                    // and wrapped as a file Uri, so the crop activity reads a file instead of the
                    // provider Uri.
                    Uri uri = Uri.fromFile(new File(LoginUtils
                            .getRealPathFromUri(getApplicationContext(),
                                    data.getData())));
                    cropImage(uri);
                }
                break;
            case 1002:
                if (data != null) {
                    if (RESULT_OK == resultCode) {
                        handler.sendEmptyMessage(2002);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The hardware back key takes the same exit as the back icon, so a changed photo is still
     * reported.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photopreview_id_backIv:
                finishWithResult();
                break;
            case R.id.photopreview_id_optIv:
                // Shows the pick sheet centred over the whole window.
                popupMenu.showAtLocation(getWindow().getDecorView(),
                        Gravity.CENTER, 0, 0);
                break;

            case R.id.btnCancel:
                popupMenu.dismissPopup();
                break;
            // Each pick option starts its activity first and then closes the sheet, so the sheet
            // is gone when the user comes back.
            case R.id.btnTakePhoto:
                takePhoto();
                popupMenu.dismissPopup();
                break;
            case R.id.btnAlbum:
                pickFromAlbum();
                popupMenu.dismissPopup();
                break;
            default:
                break;
        }
    }

    /**
     * The photo to show and the customer id come from the "photopath" and "cmid" extras. The popup
     * and the handler are built last, but still before any click or result can need them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.cm_layout_photopreview);

        findViewById(R.id.photopreview_id_backIv).setOnClickListener(this);
        findViewById(R.id.photopreview_id_optIv).setOnClickListener(this);
        photoPath = getIntent().getStringExtra("photopath");
        cmId = getIntent().getStringExtra("cmid");
        photoView = (PhotoView) findViewById(R.id.photopreview_id_pv);

        ImageLoader loader = ImageLoader.getInstance(this);
        loader.loadImageOrFile(photoPath).into(photoView);
        initPopupMenu();
        initHandler();
    }
}
