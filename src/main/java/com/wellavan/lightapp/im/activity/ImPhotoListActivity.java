/*
 * Shows IMPhoto items in a swipeable full-screen pager, starting at the page given in the intent.
 * When a screen started with request code 3 returns result 5, the photo on the current page is
 * saved as a JPEG under the app's root directory. Back closes the screen with a zoom-out
 * animation.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.camera.util.BitmapUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.adapter.PhotoPagerAdapter;
import com.wellavan.lightapp.im.domain.IMPhoto;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.photopreview.PhotoPreviewViewPager;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ImPhotoListActivity extends WqBaseActivity {

    private PhotoPreviewViewPager viewPager;

    /**
     * Read from the "imPhotos" extra and passed straight to the pager adapter.
     */
    private ArrayList<IMPhoto> photos;

    private PhotoPagerAdapter photoAdapter;

    private int currentPosition;

    /**
     * 读取从Intent中传递过来的数据
     */
    private void readIntent() {
        photos = (ArrayList<IMPhoto>) this.getIntent().getSerializableExtra("imPhotos");
        // Defaults to page 0 when the intent has no "currentPage" extra.
        currentPosition = this.getIntent().getIntExtra("currentPage", 0);
    }

    private void setupViewPager() {
        viewPager = (PhotoPreviewViewPager) findViewById(R.id.im_photolist_viewpager);
        photoAdapter = new PhotoPagerAdapter(this, photos);
        viewPager.setAdapter(photoAdapter);
        // Must come after setAdapter, because a ViewPager without an adapter cannot move to a
        // page.
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.im_activity_imphotolist);
        readIntent();
        setupViewPager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (3 == requestCode) {
            switch (resultCode) {
            case 5:
                // Files go into an "imsavefile/" folder under the app root, which is created if it
                // does not exist.
                String savePath = GlobalSettings.getInstance().getAppRootDir() + "imsavefile/";
                PhotoView currentPhotoView = photoAdapter.getCurrentPhotoView();
                if (!new File(savePath).exists()) {
                    new File(savePath).mkdirs();
                }
                // The name is the current time in milliseconds, giving imsavefile/<millis>.jpg.
                String fileName = savePath + System.currentTimeMillis() + ".jpg";
                // Nothing is saved when there is no current photo view, but the success toast with
                // the path is still shown.
                if (currentPhotoView != null) {
                    currentPhotoView.setDrawingCacheEnabled(true);
                    // Saves at quality 100. The view's drawable must be a BitmapDrawable for this
                    // cast.
                    BitmapUtil.saveBitmap(((BitmapDrawable) currentPhotoView.getDrawable()).getBitmap(), 100, fileName);
                    currentPhotoView.setDrawingCacheEnabled(false);
                }
                CustomToast.showToast(this, getString(R.string.file_save_success) + fileName, Toast.LENGTH_LONG);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // 0 means no animation for the screen being returned to.
        overridePendingTransition(0, R.anim.zoom_out);
    }
}
