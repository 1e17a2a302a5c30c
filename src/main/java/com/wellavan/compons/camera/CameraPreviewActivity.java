/*
 * Full-screen ViewPager that previews the photos passed in the "photolist" extra; what it allows
 * depends on the "from" launch mode. onCreate reads the extras, then initViews picks a selection
 * listener for that mode. It then shows progress dialog 0 and starts PreviewLoadThread together
 * with a PreviewLoadHandler. fromType, topBar and bottomBar are static, so they are shared by
 * every instance. onResume and onDestroy restore or clear them so one preview does not leak into
 * another. On exit, finishAndReturn builds a result for the mode: album returns the selection,
 * camera deletes unselected files, and camera-text lists paths to remove. It then finishes through
 * back().
 */
package com.wellavan.compons.camera;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.squareup.picasso.Picasso;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.photopreview.PhotoPreviewViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览，支持相册选择预览、拍照预览、原图确认。
 *
 */
public class CameraPreviewActivity extends WqBaseActivity implements
        ViewPager.OnPageChangeListener {


    // 随机数产生一个uuid
    public final String uuid = UUID.randomUUID().toString();

    // 原图数据的封装类
    class PhotoItem implements Serializable {
        /**
         * Id matched against selectedIds; it is written by setImageId, not by setThumbKey.
         */
        public String thumbKey;  // 图片id
        public Bitmap bitmap;  // 原图
        /**
         * Must hold falseFlag or trueFlag before BitmapRecycler runs, because it calls equals on
         * this value.
         */
        public String thumbTag;  // 回收标记，ISFALSE代表原图未回收，ISTRUE代表已回收
        public String path;  // 原图的路径

        /**
         * Despite its name, this returns the recycle flag thumbTag, not thumbKey.
         */
        public String getThumbKey() {
            return thumbTag;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Writes the recycle flag, not the id.
         */
        public void setThumbKey(String flag) {
            this.thumbTag = flag;
        }

        public String getPath() {
            return path;
        }

        public void setImageId(String index) {
            this.thumbKey = index;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    // 用于回收大图缓存的工具类
    static class BitmapRecycler {

        static int counter = 0;
        public static String trueFlag = "ISTRUE";
        public static String falseFlag = "ISFALSE";

        /**
         * Keeps the pages from start to end inclusive. Any other item whose flag is ISFALSE gets
         * ISTRUE and loses its bitmap, and items already ISTRUE are left alone. For example, with
         * 5 items, start 1 and end 3, only items 0 and 4 can be released. The list is changed in
         * place and returned.
         */
        public static ArrayList<PhotoItem> releaseOutsidePages(ArrayList<PhotoItem> photos, int start, int end) {
            // An out-of-range window releases nothing, which is why trimPhotos clamps the window
            // first.
            if (start < 0 || end >= photos.size()) return photos;

            for (int i = 0; i < start; i++) {
                PhotoItem it = photos.get(i);
                if (it.getThumbKey().equals(falseFlag)) {
                    photos.get(i).setThumbKey(trueFlag);
                    photos.get(i).setBitmap(null);
                }
            }
            for (int i = end + 1; i < photos.size(); i++) {
                PhotoItem it = photos.get(i);
                if (it.getThumbKey().equals(falseFlag)) {
                    photos.get(i).setThumbKey(trueFlag);
                    photos.get(i).setBitmap(null);
                }
            }
            return photos;
        }

    }

    // 相册中图片的集合，用于显示
    ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();

    /**
     * Read from the "viewSelect" extra only in album mode.
     */
    boolean viewSelect;// 非相册上级页面的预览
    boolean editable; //  判断是否可以编辑
    PhotoPreviewViewPager viewPager;
    TextView totalText;
    ImageView selectImage;
    private ImageView backImage;
    /**
     * Static, so it is shared across instances; onDestroy clears it only if this activity's layout
     * created it.
     */
    public static FrameLayout topBar;

    public static FrameLayout bottomBar;
    /**
     * Each map is read with the keys "image_id" and "path".
     */
    ArrayList<HashMap<String, String>> photoList; // 接受的相片list
    /**
     * Set only in album, camera and cameraText modes and null otherwise. Code that touches it
     * checks for one of those modes first, except getSelectedPhotos.
     */
    ArrayList<String> selectedIds; // 选中的相片ids

    int maxCount; // 最大可选的相片数
    int count = 0;
    int currentPage = 0; // 当前页序号
    int startPosition = 0; // 打开时的起始页序号
    // 判断当前的view是从哪边跳转进入的,embed,album,camera,daily_main,
    // cm_cameratext,daka_location,person_head,每一种对应不同的行为
    static String fromType; // camera=from camera
    private String ownFromType; // 本页面自己的启动方式
    static String modeEmbed = "embed";
    private static String modeAlbum = "album";
    private static String modeCamera = "camera";
    static String modeDaily = "daily_main";
    static String modeCameraText = "cm_cameratext";
    private static String modeLocation = "daka_location";
    private static String modePersonHead = "person_head";
    boolean ready = true;
    Handler handler;
    private TextView confirmButton;
    public static String falseFlag = "ISFALSE";
    public static String trueFlag = "ISTRUE";

    /**
     * Paths loaded by the pager, with no duplicates, kept so that onDestroy can cancel their
     * pending loads by tag.
     */
    private List<String> pendingTags = new ArrayList<String>();

    PhotoPagerAdapter pagerAdapter;
    PhotoView photoView;
    public static boolean isEnabled = true;
    boolean isTapExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.camera_preview);
        try {
            // If there are no extras, the exception is swallowed and fromType keeps whatever
            // static value an earlier instance left, possibly null.
            fromType = getIntent().getExtras().getString("from");
        } catch (Exception ex) {
        } // 获得启动方式
        ownFromType = fromType;

        isTapExit = getIntent().getBooleanExtra("isTapImgExit", false);
        // maxCount is -1 when the "nums" extra is missing.
        if (modeAlbum.equals(fromType)) {
            maxCount = getIntent().getIntExtra("nums", -1);
            selectedIds = getIntent().getStringArrayListExtra("selectedList");
            viewSelect = getIntent().getBooleanExtra("viewSelect", false);
        }
        if (modeCamera.equals(fromType)) {
            selectedIds = getIntent().getStringArrayListExtra("idList");
        }
        if (modeCameraText.equals(fromType)) {
            selectedIds = getIntent().getStringArrayListExtra("idList");
            // editable defaults to true when "isedit" is absent.
            editable = getIntent().getBooleanExtra("isedit", true);
        }
        startPosition = getIntent().getIntExtra("position", 0);
        photoList = (ArrayList<HashMap<String, String>>) getIntent()
                .getSerializableExtra("photolist");

        // Must run after the extras are read, because its listener choice depends on fromType and
        // editable.
        initViews();   // 初始化view


        // Only daily mode shows the top bar, and without the back arrow.
        if (modeDaily.equals(fromType)) {
            topBar.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.GONE);
        }

        isTapExit = true;
        // Id 0 is the only id onCreateDialog builds, giving an indeterminate, cancelable progress
        // dialog.
        showDialog(0);

        handler = new PreviewLoadHandler(this);

        new PreviewLoadThread(this).start();

    }

    /**
     * 页切换时更新当前页、页码显示以及选中状态。
     *
     * @param arg0 选中的页序号
     */
    @Override
    public void onPageSelected(int arg0) {
        // Negative positions are ignored entirely.
        if (arg0 >= 0) { // 页切换
            currentPage = arg0;
            PageChangeHandler handler = new PageChangeHandler(this);
            new DelayedMessageThread(this, handler).start();
            // currentPage + 1 is added as ints before the string concatenation, so page index 2 of
            // 5 shows "3/5".
            totalText.setText(currentPage + 1 + "/" + photos.size());
            // Only these three modes set selectedIds, so the selection icon is checked only for
            // them.
            if (modeAlbum.equals(fromType) || modeCamera.equals(fromType)
                    || modeCameraText.equals(fromType)) {
                if (selectedIds.contains(photos.get(currentPage).thumbKey)) {
                    selectImage.setImageResource(R.drawable.photo_album_selected);
                } else {
                    selectImage
                            .setImageResource(R.drawable.photo_album_noselect);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    /**
     * Writes a full-quality JPEG named with the current time in milliseconds into the "Boohee"
     * folder in external storage. It then registers the file with MediaStore. The success toast is
     * shown only if both steps succeeded.
     */
    public void saveBitmapToGallery(Context context, Bitmap bmp) {
        String fileName;
        File file;
           file = new File(Environment.getExternalStorageDirectory(),"Boohee");
        if (!file.exists()) {
            file.mkdir();
        }
        fileName = System.currentTimeMillis() + ".jpg";
        File currentFile = new File(file,fileName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(currentFile);
            bmp.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The stream is closed again on the failure path, and any close error is ignored
            // before returning.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
            return;
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), currentFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // 提示保存成功
        CustomToast.showToast(CameraPreviewActivity.this, getString(R.string.save_success));
    }

    /**
     * 初始化view以及事件绑定
     */
    private void initViews() {
        topBar = (FrameLayout) findViewById(R.id.gallery_topbar);
        bottomBar = (FrameLayout) findViewById(R.id.gallery_bottom);
        selectImage = (ImageView) findViewById(R.id.selectimage);
        // Album, camera and editable camera-text modes each get their own selection listener.
        // Every other mode, including a null fromType, hides the select icon and the bottom bar.
        if (modeAlbum.equals(fromType)) {
            selectImage.setOnClickListener(new PreviewSelectClickListener(this));
        } else if (modeCamera.equals(fromType)) {
            selectImage.setOnClickListener(new PreviewSelectListener(this));
        } else if (modeCameraText.equals(fromType)) {
            if (editable) {
                selectImage.setOnClickListener(new PreviewCameraTextSelectListener(this));
            } else {
                selectImage.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }
        } else if (modeEmbed.equals(fromType)) {
            selectImage.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else if (modeDaily.equals(fromType)) {
            selectImage.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else if (modeLocation.equals(fromType)) {
            selectImage.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else if (modePersonHead.equals(fromType)) {
            selectImage.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            selectImage.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
        backImage = (ImageView) findViewById(R.id.preview_back);
        backImage.setOnClickListener(new PreviewNavClickListener(this));
        confirmButton = (TextView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new PreviewBackClickListener(this));
        viewPager = (PhotoPreviewViewPager) findViewById(R.id.viewpager);
        // This activity handles page changes through onPageSelected.
        viewPager.setOnPageChangeListener(this);
        totalText = (TextView) findViewById(R.id.gallery_total);
    }

    /**
     * Writes the result into the activity's own launch intent, with RESULT_OK, according to the
     * mode. Modes other than these three set no result. back() runs in every case.
     */
    final void finishAndReturn() {
        // from album
        if (modeAlbum.equals(fromType)) {
            Intent it = getIntent();
            it.putStringArrayListExtra("selectedList", selectedIds);
            setResult(RESULT_OK, it);
        } else if (modeCamera.equals(fromType)) {
            // Camera mode: deletes the file of each photo whose image_id is not selected and skips
            // null or empty paths. For example, with ids a, b, c and [a, c] selected, only b's
            // file is removed and selectedListNum is 2.
            for (int i = 0; i < photoList.size(); i++) {
                if (!selectedIds.contains(photoList.get(i).get("image_id"))) {
                    String path = photoList.get(i).get("path");
                    if (path != null && path.length() > 0) {
                        File aFile = new File(path);
                        if (aFile.exists()) {
                            aFile.delete();
                        }
                    }
                }
            }
            Intent it = getIntent();
            it.putExtra("isrefresh", true);
            it.putExtra("selectedListNum", selectedIds.size());
            setResult(RESULT_OK, it);
        } else if (modeCameraText.equals(fromType)) {
            Intent it = getIntent();
            ArrayList<String> removeList = new ArrayList<String>();
            // Camera-text mode deletes nothing; it only returns the paths of unselected photos in
            // "removeList", which can include null paths.
            for (int i = 0; i < photoList.size(); i++) {
                if (!selectedIds.contains(photoList.get(i).get("image_id"))) {
                    removeList.add(photoList.get(i).get("path"));
                }
            }
            it.putExtra("removeList", removeList);
            setResult(RESULT_OK, it);
        }
        back();
    }

    /**
     * Same flow as finishAndReturn, but the result code is 100 instead of RESULT_OK.
     */
    final void finishAndReturnCode100() {
        // from album
        if (modeAlbum.equals(fromType)) {
            Intent it = getIntent();
            it.putStringArrayListExtra("selectedList", selectedIds);
            setResult(100, it);
        } else if (modeCamera.equals(fromType)) {
            for (int i = 0; i < photoList.size(); i++) {
                if (!selectedIds.contains(photoList.get(i).get("image_id"))) {
                    String path = photoList.get(i).get("path");
                    if (path != null && path.length() > 0) {
                        File aFile = new File(path);
                        if (aFile.exists()) {
                            aFile.delete();
                        }
                    }
                }
            }
            Intent it = getIntent();
            it.putExtra("isrefresh", true);
            it.putExtra("selectedListNum", selectedIds.size());
            setResult(100, it);
        } else if (modeCameraText.equals(fromType)) {
            Intent it = getIntent();
            ArrayList<String> removeList = new ArrayList<String>();
            for (int i = 0; i < photoList.size(); i++) {
                if (!selectedIds.contains(photoList.get(i).get("image_id"))) {
                    removeList.add(photoList.get(i).get("path"));
                }
            }
            it.putExtra("removeList", removeList);
            setResult(100, it);
        }
        back();
    }

    /**
     * Builds one PhotoItem per photoList entry, each flagged ISTRUE and with no bitmap. A null
     * photoList gives an empty list.
     */
    public ArrayList<PhotoItem> getAllPhotos() {
        ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
        for (int i = 0; photoList != null && i < photoList.size(); i++) {
            PhotoItem item = new PhotoItem();
            item.setImageId(photoList.get(i).get("image_id"));
            item.setPath(photoList.get(i).get("path"));
            item.setThumbKey(trueFlag);
            selectedPhotos.add(item);
        }
        return selectedPhotos;
    }

    /**
     * Like getAllPhotos but keeps only entries whose image_id is in selectedIds. selectedIds must
     * be non-null whenever photoList has entries.
     */
    public ArrayList<PhotoItem> getSelectedPhotos() {
        ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
        for (int i = 0; photoList != null && i < photoList.size(); i++) {
            PhotoItem item = new PhotoItem();
            if (selectedIds.contains(photoList.get(i).get("image_id"))) {
                item.setImageId(photoList.get(i).get("image_id"));
                item.setPath(photoList.get(i).get("path"));
                item.setThumbKey(trueFlag);
                selectedPhotos.add(item);
            }
        }
        return selectedPhotos;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            // Back is consumed here so that the mode-specific result is set before finishing.
            case KeyEvent.KEYCODE_BACK:
                finishAndReturn();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Clamps the window currentPage-1 to currentPage+1 to the list bounds, so edge pages still
     * release the rest. For example, currentPage 0 of 4 gives start 0 and end 1, so items 2 and 3
     * are released.
     */
    public void trimPhotos(int cursor) {
        int start = currentPage - 1;
        int end = currentPage + 1;
        if (start < 0) start = 0;
        if (end >= photos.size()) end = photos.size() - 1;
        photos = BitmapRecycler.releaseOutsidePages(photos, start, end);

    }

    @Override
    public void back() {
        finish();
        overridePendingTransition(0, R.anim.zoom_out);
    }

    /**
     * 页面适配器，给ViewPager提供数据
     *
     */

    public class PhotoPagerAdapter extends PagerAdapter {
        final CameraPreviewActivity activity = CameraPreviewActivity.this;

        private LayoutInflater inflater;
        private Context context;

        public PhotoPagerAdapter(Context ctx) {
            this.context = ctx;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // Returns 0 once onDestroy has nulled photos.
            return photos != null ? photos.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added by hand at index 0 below.
            View imageLayout = inflater.inflate(R.layout.camerapreview_pager_item, container, false);
            assert imageLayout != null;
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.camerapreview_pager_item_iv);
            imageView.setOnViewTapListener(new PreviewViewTapListener(this));
            imageView.setOnPhotoTapListener(new PreviewPhotoTapListener(this));
            imageView.setOnLongClickListener(new PhotoLongClickListener(this));

            String path1 = photos.get(position).getPath();
            // Each path is recorded once so that onDestroy can cancel its load by tag.
            if (!pendingTags.contains(path1)) {
                pendingTags.add(path1);
            }

            // The layout's scale type is stored in the view tag, and CENTER_INSIDE is used while
            // the image loads. The person-head empty-path branch restores it at once.
            imageView.setTag(R.id.camerapreview_pager_item_iv, imageView.getScaleType());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Non-person-head modes load by path tag through ImageLoader. Person-head mode shows
            // the default head image when the path is empty and uses it as the error image
            // otherwise.
            if (!modePersonHead.equals(fromType)) {
                ImageLoader.getInstance(context).loadImageOrFile(path1).tag(path1).into(imageView, new PreviewImageCallback(this, imageView));
            } else {
                if (StringUtils.isEmpty(path1)) {
                    imageView.setImageResource(R.drawable.index_more_head_new);

                    imageView.setScaleType((ImageView.ScaleType) imageView.getTag(R.id.camerapreview_pager_item_iv));

                } else {
                    ImageLoader.getInstance(context).loadImageOrFile(path1).error(R.drawable.index_more_head_new).tag(path1).into(imageView,
                            new PersonHeadImageCallback(this, imageView));
                }
            }
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated view itself, as returned by instantiateItem.
            return view.equals(object);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == 0) {
            dialog = new ProgressDialog(CameraPreviewActivity.this);
            ((ProgressDialog) dialog).setMessage("正在扫描中...，请稍候！");
            ((ProgressDialog) dialog).setIndeterminate(true);
            ((ProgressDialog) dialog).setCancelable(true);
        }

        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes any change to the static fromType made by another instance's onCreate while this
        // one was in the background.
        fromType = ownFromType;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context check leaves bars alone if a newer instance has already replaced them.
        if (topBar != null && topBar.getContext() == this) {
            topBar = null;
        }
        if (bottomBar != null && bottomBar.getContext() == this) {
            bottomBar = null;
        }
        for (int i = 0; i < pendingTags.size(); i++) {
            // Stops pending loads tagged by path so they do not deliver into this destroyed
            // activity's views.
            Picasso.with(this).cancelTag(pendingTags.get(i));
        }
        for (int i = 0; i < photos.size(); i++) {

        }
        // Both lists are nulled after clearing; the adapter's getCount then reports 0.
        if (photoList != null) {
            photoList.clear();
            photoList = null;
        }

        if (photos != null) {
            photos.clear();
            photos = null;
        }
    }
}
