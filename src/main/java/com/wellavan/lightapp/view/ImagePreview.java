/*
 * Form field view that shows a grid of photos, lets the user add them by camera or album, and
 * turns them into form values and upload tasks. Photos live in photoList, and when the field is
 * editable a final entry with an empty url stands for the add cell.
 * PhotoAdapter.notifyDataSetChanged keeps that entry in place, drops local entries whose files are
 * gone and refreshes the count text. Opening the camera or album registers this view on
 * EventCenter and starts an activity; update later takes the ResultEvent whose target matches
 * returnTo, unregisters, and loads the images in the returned folder, up to maxCount, through
 * setPhotos. setValue and getValue convert between the stored comma-separated string and
 * photoList, and uploadPhotos queues the files in photoDir with UploadTaskManager.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.manager.UploadTaskManager;
import com.welmerex.upload.task.UploadConfig;
import com.welmerex.upload.task.UploadTaskInfo;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.camera.CameraAlbumActivity;
import com.wellavan.compons.camera.ContinueCameraActivity;
import com.wellavan.compons.camera.ContinueCameraNewActivity;
import com.wellavan.compons.camera.model.AlbumItem;
import com.wellavan.compons.camera.model.SortableFile;
import com.wellavan.compons.camera.util.BitmapRotator;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Observer so camera and album activities can hand results back through EventCenter. It
 * is registered when openCamera or openAlbum starts an activity and removed when the matching
 * result arrives or the view is detached.
 */
public class ImagePreview extends CMCustomView implements Observer {

	/**
	 * Decides whether the camera stamps a watermark; openCameraByWaterMarkMode decides which
	 * setting wins.
	 */
	public enum WaterMarkMode {
		ENABLE, DISABLE
	}

	/**
	 * Receives the number of real photos, without the add cell, after each adapter refresh.
	 */
	public static interface ImageDataChangeListener {
		public void onImageDataChanged(int photoNum);
	}

	/**
	 * Sees every touch event before normal dispatch but cannot consume it, because
	 * dispatchTouchEvent always forwards to super.
	 */
	public static interface DispatchTouchEventListener {
		public void onTouchEvent(View v, MotionEvent event);
	}

	/**
	 * Called after addPhoto inserts a photo and from onPhotosChanged.
	 */
	public static interface PicSizeChangeListener {
		public void onPicSizeChanged();
	}

	protected Context context;
	protected LinearLayout titleLayout;
	protected TextView titleView;
	protected TextView maxHorizontalText;
	protected TextView maxVerticalText;
	protected GridView gridView;
	/**
	 * Upper limit of real photos. 0 hides the whole view at the next refresh, and setType(1) lifts
	 * it to Integer.MAX_VALUE so read-only fields show everything.
	 */
	protected int maxCount = 1;
	// 可编辑时，最后一项路径为空的元素为"加号"按钮
	protected List<ImageInfo> photoList = new ArrayList<ImageInfo>();
	protected PhotoAdapter adapter;
	protected int pictureWidth;
	/**
	 * Created empty in initViews and handed to the camera activity as the localPhotoList extra.
	 */
	protected ArrayList<String> localPhotoList;
	protected String photoType;
	protected String customerName;
	protected String cmLocation;
	/**
	 * Folder the returned photos sit in; setPhotos scans it and uploadPhotos queues every file in
	 * it.
	 */
	protected String photoDir;
	/**
	 * Formats taskAddTime for upload tasks, down to milliseconds.
	 */
	SimpleDateFormat dateFormat;
	Calendar calendar;
	/**
	 * Identifies this field to the camera and album activities. It starts as the creation time in
	 * HHmmssSSS form and is overwritten by setViewId or setCusFormPhoto.
	 */
	public int viewId;
	/**
	 * Base address put in front of stored names in setValue; only an http or https value makes
	 * setValue build network photos.
	 */
	protected String picUrl;
	ImageDataChangeListener imageDataChangeListener;
	protected View mustInputView;
	protected View leftView;
	protected View bottomLine;
	/**
	 * When false, delete buttons are hidden and the add cell is removed at the next refresh.
	 */
	protected boolean editable = true;
	/**
	 * true shows the camera/album sheet; false goes straight to the camera.
	 */
	protected boolean allowSelect = false;
	/**
	 * Field-level watermark choice; it overrides menuWaterMarkMode, which in turn overrides the
	 * login watermark setting.
	 */
	protected WaterMarkMode waterMarkMode;
	protected WaterMarkMode menuWaterMarkMode;
	protected ActionSheet actionSheet;
	/**
	 * Album picks returned by the album activity; update replaces them, and openAlbum sends their
	 * names back so they show as already selected.
	 */
	protected ArrayList<AlbumItem> selectedAlbumItems = new ArrayList<AlbumItem>();
	/**
	 * Collects album items whose path matched a photo passed to removePhoto.
	 */
	protected ArrayList<AlbumItem> removedAlbumItems = new ArrayList<AlbumItem>();
	/**
	 * Scratch list for notifyDataSetChanged, emptied before and after each use.
	 */
	protected ArrayList<ImageInfo> invalidPhotos = new ArrayList<ImageInfo>();
	
	protected DispatchTouchEventListener dispatchTouchEventListener;
	protected PicSizeChangeListener picSizeChangeListener;
	/**
	 * Set when the camera or album returns a folder or onPhotosChanged runs; reported by
	 * isValueChanged.
	 */
	protected boolean photoChanged;
	protected String cusFormPrefix;
	/**
	 * Stored names of network photos from setValue or setNetPicUrls; removePhoto drops the first
	 * one found inside a removed photo's url.
	 */
	protected ArrayList<String> netPicUrls;
	/**
	 * Chooses which of the two count labels, vertical or horizontal, is shown.
	 */
	protected boolean verShow = false;

	/**
	 * Both constructors run initViews, so the adapter and child views exist before any setter is
	 * called.
	 */
	public ImagePreview(Context context) 
	{
		super(context, null);
		this.context = context;
		initViews();
	}

	public ImagePreview(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * A field setting wins, then a menu setting; with neither, the watermark is on only when the
	 * login watermark setting equals "1".
	 */
	final void openCameraByWaterMarkMode()
	{
		if(waterMarkMode != null)
		{
			if (waterMarkMode == WaterMarkMode.ENABLE) {
				openCamera(true);

			} else if (waterMarkMode == WaterMarkMode.DISABLE) {
				openCamera(false);
			}
		}
        else if(menuWaterMarkMode != null)
        {
            if (menuWaterMarkMode == WaterMarkMode.ENABLE) {
                openCamera(true);

            } else if (menuWaterMarkMode == WaterMarkMode.DISABLE) {
                openCamera(false);
            }
        }
		else {
			String em = LoginConfig.getInstance().getWatermark(getContext());
			openCamera("1".equals(em));
		}
	}
	

    /**
     * Joins the file names (text after the last '/') of all real photos with commas, each behind
     * the prefix; e.g. urls /a/p1.jpg and /a/p2.jpg with prefix f_ give "f_p1.jpg,f_p2.jpg".
     */
    public String getPhotoNamesWithPrefix(String serverform) {

        StringBuilder sBuilder = new StringBuilder();

        int size = photoList.size();
        // Leaves out the trailing add cell, whose url is empty.
        if (photoList.size() != 0 && TextUtils.isEmpty(photoList.get(photoList.size() - 1).url)) {
            size = photoList.size() - 1;
        }

        for (int i = 0; i < size; i++) {
            if (i != 0) {
                sBuilder.append(",");
            }

            int filindex = photoList.get(i).url.lastIndexOf("/");
            String filename = photoList.get(i).url.substring(filindex + 1,
                    photoList.get(i).url.length());
            sBuilder.append(serverform + filename);

        }

        return sBuilder.toString();
    }

    /**
     * Does nothing without photoDir. The upload URL is saved to UploadConfig before any task is
     * added, and every task carries the same JSON text of the request fields plus the current user
     * id.
     */
    public void uploadPhotos(UploadParams params) {
        if(photoDir!=null){
            File temp=new File(photoDir);
            File[] files=temp.listFiles();
            UploadConfig config = UploadConfig.load(getContext());
            config.uploadDir = params.uploadUrl;
            config.save(getContext());
            // Stays empty if building the JSON fails, because it is assigned only after all fields
            // are put.
            String camaraMsg = "";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uploadDir", params.uploadDir);
                jsonObject.put("uploadHandler", params.uploadHandler);
                jsonObject.put("tenantId",params.tenantId);
                jsonObject.put("cmId",params.cmId);
                jsonObject.put("code",params.code);
                jsonObject.put("appId",params.appId);
                jsonObject.put("menuId",params.menuId);
                jsonObject.put("funcId",params.funcId);
                jsonObject.put("userId", LoginConfig.getInstance().getPersonUserId(getContext()));
                camaraMsg = jsonObject.toString();
            } catch (JSONException e1) {

            }

            // Subdirectories are skipped; files is null when photoDir is not a readable directory,
            // and the loop condition then adds nothing.
            for( int i=0; files!=null && i<files.length; i++){
                if(!files[i].isDirectory()){
                    UploadTaskInfo info = new UploadTaskInfo();
                    info.fileName = files[i].getName();
                    info.filePath = files[i].getAbsolutePath();
                    info.fileSize = files[i].length();
                    info.taskAddTime = dateFormat.format(Calendar.getInstance().getTime());
                    info.params = camaraMsg;

                    // The result of addTask is only logged; a refused task is not retried here.
                    boolean bool =  UploadTaskManager.getInstance(getContext()).addTask(info);
                    FileLog.e(info.filePath+":"+bool);
                }
            }
        }
    }

	/**
	 * Runs only when the field is not full, that is the list is shorter than maxCount or its last
	 * entry is the add cell. Without mounted external storage it shows a toast and starts nothing.
	 */
	protected void openCamera(boolean bool)
	{
		
		//如果图片已经最大化，则不能再转入拍照界面
		if (maxCount != photoList.size() || TextUtils.isEmpty(photoList.get(photoList.size() - 1).url)) {

	        //如果SD卡不存在，则提示用户，并不执行添加内容    	        
	    	if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	    		
		    	String str_note = 
		    			getContext().getString (R.string.res_sdcard_notexist);

	            //Notice no esxist SD Card
	            CustomToast.showToast(getContext(), str_note, Toast.LENGTH_LONG);
	    		
	    	}else{
	    		
	    		//否则，转入拍照界面
	    		EventCenter.getInstance().addObserver(this);
		    	
		    	// The view was registered on EventCenter just before; returnTo goes on the intent
		    	// so update can match the result event to this field.
		    	Intent intent = new Intent();		    	
		    	intent.putExtra("returnTo", returnTo);
		    	
		        Bundle bundle=new Bundle();
		        bundle.putInt("pwidth", pictureWidth);
		        bundle.putString("viewId", viewId + "");
		        bundle.putStringArrayList("localPhotoList", localPhotoList);
		        // nums is the number of free slots: with the add cell at the end, size-1 photos
		        // exist, so maxCount-size+1 equals maxCount-(size-1); e.g. maxCount 5 with 3
		        // photos plus the add cell gives 2.
		        bundle.putInt("nums", maxCount - photoList.size() + 1);
		        // Single mode when at most one slot is left.
		        bundle.putBoolean("singleMode", (maxCount - photoList.size() + 1)<=1);
		        bundle.putBoolean("isWaterMark", bool);
		        bundle.putBoolean("isAiPicCheck", "1".equals(LoginConfig.getInstance().getAipicCheck(getContext())));
		        bundle.putString("photoType", photoType);
		        bundle.putString("customerName", customerName);
		        bundle.putString("cmLocation", cmLocation);

                AppHelper.init(getContext());
                // The newer camera is used only when the stored useOldCamera flag is false; the
                // flag defaults to true.
                if(!AppHelper.getBoolean(getContext(),"useOldCamera" ,true))
                {
                    intent.setClass(getContext(), ContinueCameraNewActivity.class);
                }
                else
		            intent.setClass(getContext(), ContinueCameraActivity.class);
		        intent.putExtras(bundle);
		        

				((Activity) getContext()).startActivity(intent);		
	            ((Activity) getContext()).overridePendingTransition(
	            		R.anim.slide_right_in, R.anim.slide_left_out);
	    		
	    	}

		}
		
	}

	/**
	 * Returns whether the photo was inserted; the refresh that follows updates the add cell and
	 * the count text.
	 */
	public boolean addPhoto(ImageInfo info) 
	{
		boolean added = false;
		// The limit is checked against the photo count, leaving out the trailing placeholder. New photos
		// are inserted after the last photo, so a placeholder stays at the end. Duplicates, as
		// judged by equals, are refused.
		if (info != null && !photoList.contains(info) && getPhotoCount() < maxCount) {
			int index = getPhotoCount();
			photoList.add(index, info);
			
			if(null != picSizeChangeListener) {
				picSizeChangeListener.onPicSizeChanged();
		    }
			
			// The refresh also drops the new entry again if it is a local path whose file does not
			// exist, while added is still returned as true.
			adapter.notifyDataSetChanged();
			added = true;
		}
		return added;
	}

	/**
	 * Accepts the batch only if it fits as a whole, counting size-1 as the photos on the
	 * assumption that the add cell is present; e.g. maxCount 4 with 2 photos plus the cell and 3
	 * new ones gives 5 > 4, so nothing is added. Returns true even when addPhoto turns down single
	 * entries such as nulls or duplicates.
	 */
	public boolean addPhotos(List<ImageInfo> photos) 
	{
		boolean added = false;
		if (null!=photos && photoList.size()-1 < maxCount && photoList.size()-1 + photos.size() <= maxCount) 
		{
			for(ImageInfo photo : photos) 
			{
				addPhoto(photo);
			}
			
			added = true;

		}
		return added;
	}

	/**
	 * Deletes a local photo's file and updates the album and network bookkeeping, but leaves
	 * photoList alone; for a local path the next adapter refresh drops the entry because its file
	 * no longer exists.
	 */
	protected void removePhoto(ImageInfo photo) {

		if (photo != null && !TextUtils.isEmpty(photo.url)) {
			File file = new File(photo.url);
			if (file.exists()) {
				file.delete();
			}
			for (AlbumItem item : selectedAlbumItems) {
				if (photo.url.equals(item.path)) {
					removedAlbumItems.add(item);
				}
			}
			// Only the first network name found inside the url is removed; break ends the loop
			// right after the removal.
			for (int i = 0; netPicUrls != null && i < netPicUrls.size(); i++) {
				if (photo.url.contains(netPicUrls.get(i))) {
					netPicUrls.remove(i);
					break;
				}
			}
		}

	}

	@Override
	public CharSequence getLabel() {
		return titleView.getText().toString();
	}

	@Override
	public boolean isValueChanged() 
	{
		return this.photoChanged;
	}

	/**
	 * Builds the stored value: one relative path per real photo, joined with commas.
	 */
	@Override
	public CharSequence getValue() {

		StringBuilder sBuilder = new StringBuilder();

		int maxphoto = photoList.size();
		
		if (photoList.size() != 0 && TextUtils.isEmpty(photoList.get(photoList.size() - 1).url)) {
			maxphoto = photoList.size() - 1;
		}

		for (int i = 0; i < maxphoto; i++) {
			if (i != 0) {
				sBuilder.append(",");
			}
			 
			String strUrl = photoList.get(i).url;
			if(!TextUtils.isEmpty(strUrl) && (strUrl.startsWith("http://") || strUrl.startsWith("https://"))){
                String tenan = LoginConfig.getInstance().getPersonTenantId(context);
                if (strUrl.contains(tenan)){
                    int index = strUrl.indexOf(tenan);
                    strUrl = strUrl.substring(index + tenan.length() + 1);
                    sBuilder.append(strUrl );
                }
			}else {
                String strTerID = LoginConfig.getInstance().getPersonUserId(
                        getContext());
                int filindex = photoList.get(i).url.lastIndexOf("/");
                String filename = photoList.get(i).url.substring(filindex + 1,
                        photoList.get(i).url.length());

                sBuilder.append("cm/").append(strTerID).append("/");
                sBuilder.append(filename);
            }
		}
		return sBuilder.toString();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (null != dispatchTouchEventListener) {
			dispatchTouchEventListener.onTouchEvent(this, ev);
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The adapter is built before inflating so gridView.setAdapter gets a live adapter.
	 */
	protected void initViews() 
	{
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		calendar = Calendar.getInstance();
        SimpleDateFormat idFormat = new SimpleDateFormat("HHmmssSSS",Locale.ENGLISH);
        // HHmmssSSS keeps the id within int range, since the largest value, 235959999, is below
        // Integer.MAX_VALUE; e.g. 13:05:42.123 gives 130542123.
        viewId = Integer.parseInt(idFormat.format(calendar.getTime()));
        formPhotoKey = viewId;
		localPhotoList = new ArrayList<String>();
		adapter = new PhotoAdapter();

		View contentView = View.inflate(getContext(),
				R.layout.image_preview_layout, null);
		titleLayout = (LinearLayout) contentView.findViewById(R.id.llTitle);
		titleView = (TextView) contentView.findViewById(R.id.tvTitle);
		maxHorizontalText = (TextView) contentView.findViewById(R.id.tvMax_h);
		maxVerticalText = (TextView) contentView.findViewById(R.id.tvMax_v);
		gridView = (GridView) contentView.findViewById(R.id.gridView1);
		gridView.setAdapter(adapter);
        // This first refresh runs with maxCount 1, editable true and an empty list, so it adds the
        // add cell and shows (0/1).
        adapter.notifyDataSetChanged();
		mustInputView = contentView.findViewById(R.id.ivMust);
		leftView = contentView.findViewById(R.id.ivLeft);
		bottomLine = contentView.findViewById(R.id.bottomLine);
		addView(contentView);
	}

	public String getPhotoDir() {
		return photoDir;
	}

	/**
	 * Also drops the add cell; the refresh puts a new one back when the field is editable.
	 */
	public void clearPhotos() 
	{
		photoList.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns a live view of photoList without the add cell, not a copy; adding or removing on
	 * photoList afterwards makes the view unusable (ArrayList subLists then throw
	 * ConcurrentModificationException).
	 */
	public List<ImageInfo> getPhotoList() {
		if (photoList.size() != 0
				&& TextUtils.isEmpty(photoList.get(photoList.size() - 1).url)) 
			{
			return photoList.subList(0, photoList.size() - 1);
		} else
			return photoList.subList(0, photoList.size());
	}

	@Override
	protected void onDetachedFromWindow() {

		// Unregistering here means no camera or album result reaches a detached view.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	public String getPhotoNames() {

		return getPhotoNamesWithPrefix("");

	}

	/**
	 * Uses the same fullness check as openCamera. The sheet offers taking a photo first and the
	 * album second, and ImagePreviewActionCallback handles the choice.
	 */
	protected void showPhotoChooser() 
	{
		//如果图片已经最大化，则不能再转入拍照界面
		if (maxCount != photoList.size() || TextUtils.isEmpty(photoList.get(photoList.size() - 1).url)) 
		{
					
			actionSheet = new ActionSheet((getContext()));
            actionSheet.setItems(new String[] { ExmobiApp.getInstance()
            		.getString(R.string.get_from_take_photo),
                    ExmobiApp.getInstance().getString(R.string.get_from_album) },
                    new ImagePreviewActionCallback(this));

            actionSheet.showAtLocation(((Activity) getContext()).getWindow().getDecorView(),
            		Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
   	        
		}
	}

	/**
	 * Unlike openCamera it checks neither fullness nor storage. It sends the names of earlier
	 * album picks as selectedList and the free-slot count as nums.
	 */
	protected void openAlbum() 
	{

		ArrayList<String> list = new ArrayList<String>();
		for (AlbumItem item : selectedAlbumItems) {
			list.add(item.name);
		}

		EventCenter.getInstance().addObserver(this);

		Intent intent = new Intent();
		intent.putExtra("returnTo", returnTo);

		Bundle bundle = new Bundle();
		bundle.putInt("pwidth", pictureWidth);
		bundle.putInt("nums", maxCount - photoList.size() + 1);
		bundle.putString("viewId", viewId + "");
		bundle.putSerializable("selectedList", list);

		intent.setClass(getContext(), CameraAlbumActivity.class);
		intent.putExtras(bundle);

		((Activity) getContext()).startActivity(intent);
		((Activity) getContext()).overridePendingTransition(
				R.anim.slide_right_in, R.anim.slide_left_out);
	}

	public void setAllowSelect(boolean b) {
		allowSelect = b;
	}

	@Override
	public void setBottomLineStatus(boolean b) 
	{
		bottomLine.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	public void setCmLocation(String location) {

		cmLocation = location;
	}

	/**
	 * Non-numeric ids become -1 through the parseInt default, and only a positive id loads photos
	 * from localPath.
	 */
	public void setCusFormPhoto(String viewId, String localPath) {
		this.viewId = StringUtils.parseInt(viewId, -1);
		this.formPhotoKey = this.viewId;
		if (this.viewId > 0) 
		{
			setPhotos(localPath);
		}
	}

	public void setCusFormPrefix(String formPrefix) {
		cusFormPrefix = formPrefix;
	}

	public void setCustomerName(String customerName) {

		this.customerName = customerName;
	}

	public void setDispathTouchEventListener(DispatchTouchEventListener l) {
		dispatchTouchEventListener = l;
	}

	@Override
	public void setEdit(boolean paramboolean) 
	{
		// true maps to type 2, editable; false maps to type 1, read-only.
		if (paramboolean)
		{
			setType(2);
	    } 
		else 
		{
			setType(1);
		}

	}

	public void setImagePreviewImageDataChangeListener(ImageDataChangeListener l) {
		imageDataChangeListener = l;
	}

	@Override
	public void setLabel(CharSequence paramCharSequence) {
		setTitle(paramCharSequence);
	}

	public void setLabelColor(int paramInt) {
		titleView.setTextColor(paramInt);
	}

	/**
	 * Shows (0/max) at once, whatever the list holds; the real count is written at the next
	 * adapter refresh.
	 */
	public void setMax(int paramInt) {
		maxCount = paramInt;
		if (verShow) {
			maxVerticalText.setText("(0/" + maxCount + ")");
			maxHorizontalText.setVisibility(View.GONE);
			maxVerticalText.setVisibility(View.VISIBLE);
		} else {
			maxHorizontalText.setText("(0/" + maxCount + ")");
			maxHorizontalText.setVisibility(View.VISIBLE);
			maxVerticalText.setVisibility(View.GONE);
		}
	}

	public void setMaxPic(int maxPic) {
		setMax(maxPic);
	}

	@Override
	public void setMustinput(String paramString) {
		super.setMustinput(paramString);
		if ("1".equals(paramString)) {
			mustInputView.setVisibility(View.VISIBLE);
			leftView.setVisibility(View.VISIBLE);
		} else {
			mustInputView.setVisibility(View.INVISIBLE);
			leftView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Accepts a plain comma list or the localPathTTT form used by setValue, keeping only its third
	 * part, the names; any other part count leaves the source string empty.
	 */
	public void setNetPicUrls(String paramString) {
		String str = "";
		netPicUrls = new ArrayList<String>();
		if (paramString.startsWith("localPathTTT")) {
			String[] arrayOfString = paramString.split("localPathTTT");
			if ((arrayOfString != null) && (arrayOfString.length == 3))
				str = arrayOfString[2];
		} else {
			str = paramString;
		}
		StringUtils.split(str, ',', netPicUrls);
	}

	public void setPhotoDir(String photoDir) {
		this.photoDir = photoDir;
	}

	public void setPhotoType(String photoType) 
	{
		this.photoType = photoType;
	}

	/**
	 * Records the folder as photoDir, then adds its jpg, jpeg and png files in SortableFile order
	 * until the limit is reached; entries already in the list are skipped by addPhoto. The refresh
	 * at the end runs even when the folder is empty or missing.
	 */
	public void setPhotos(String photoDir) 
	{
		if (null != photoDir && photoDir.length() > 0) 
		{
			this.photoDir = photoDir;
			File localfile = new File(photoDir);
			if (localfile.exists() && localfile.isDirectory()) {
				File[] arrayFiles = localfile.listFiles(new ImageFileFilter(this));
				
				SortableFile[] files = new SortableFile[arrayFiles.length];
				for (int j = 0; j < arrayFiles.length; j++) {
					files[j] = new SortableFile(arrayFiles[j]);
				}
				
				Arrays.sort(files);
				for (int j = 0; j < arrayFiles.length; j++) {
					arrayFiles[j] = files[j].getFile();
				}

				for (int i = 0; i < arrayFiles.length; i++) 
				{
					String path = arrayFiles[i].getAbsolutePath();
					// The test runs on the lowercased path, so upper-case extensions such as .JPG
					// also pass.
					if (!path.toLowerCase().endsWith("jpg") && !path.toLowerCase().endsWith("jpeg") && !path.toLowerCase().endsWith("png"))
						continue;
					// size-1 counts photos on the assumption that the add cell is present;
					// addPhoto checks the exact limit again.
					if (photoList.size() - 1 >= maxCount)
						break;
					
					ImageInfo info = new ImageInfo();
					info.smallUrl = path;
					info.url = path;
					addPhoto(info);
				}
			}				
		}
		
		adapter.notifyDataSetChanged();
	}

	public void setPicSizeChangeListener(PicSizeChangeListener l) {
		picSizeChangeListener = l;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPicWidth(int paramInt) {
		pictureWidth = paramInt;
	}

	public void setPwidth(int paramInt) {
		pictureWidth = paramInt;
	}

	/**
	 * Appends to selectedAlbumItems without clearing it first.
	 */
	public void setSelectAlbumItemStr(String paramString) {
		ArrayList<String> localArrayList = new ArrayList<String>();
		if (!TextUtils.isEmpty(paramString)) 
		{
			StringUtils.split(paramString, ',', localArrayList);
			for (int i = 0; i < localArrayList.size(); i++) 
			{
				AlbumItem localAlbumItem = new AlbumItem();
				String str = (String) localArrayList.get(i);
				// Each entry has the form "name#path", the reverse of
				// getSelectAlbumItemStr. An entry without '#' makes substring throw.
				localAlbumItem.name = str.substring(0, str.indexOf('#'));
				localAlbumItem.path = str.substring(1 + str.indexOf('#'));
				selectedAlbumItems.add(localAlbumItem);
			}
		}
	}

	public void setTitle(CharSequence paramCharSequence) {
		titleView.setText(paramCharSequence);
	}

	public void setTitleSize(int paramInt) {
		titleView.setTextSize(paramInt);
	}

	public void setTitlevisibility(int paramInt) {
		titleLayout.setVisibility(paramInt);
	}

	/**
	 * 1 makes the field read-only, hiding the markers and count text and lifting maxCount to
	 * Integer.MAX_VALUE, which a later editable call does not restore. Any other value makes it
	 * editable again.
	 */
	public void setType(int paramInt) {
		if (paramInt == 1) {
			editable = false;
			titleView.setTextSize(14.0F);
			mustInputView.setVisibility(View.INVISIBLE);
			leftView.setVisibility(View.INVISIBLE);
			maxHorizontalText.setVisibility(View.GONE);
			maxVerticalText.setVisibility(View.GONE);
			maxCount = Integer.MAX_VALUE;
		} else {
			editable = true;
			if (verShow) {
				maxHorizontalText.setVisibility(View.GONE);
				maxVerticalText.setVisibility(View.VISIBLE);
			} else {
				maxHorizontalText.setVisibility(View.VISIBLE);
				maxVerticalText.setVisibility(View.GONE);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Parses either a plain comma list of names or localPathTTT<descriptions>localPathTTT<names>,
	 * which split turns into three parts: empty, descriptions, names.
	 */
	@Override
	public void setValue(String paramString) {
		String str = "";
		String strDes= "";
		ArrayList localArrayList1 = new ArrayList();
        final ArrayList<String> des = new ArrayList<String>();
		if (paramString.startsWith("localPathTTT")) {
			String[] arrayOfString = paramString.split("localPathTTT");
			if ((arrayOfString != null) && (arrayOfString.length == 3)) {
                strDes = arrayOfString[1];
                str = arrayOfString[2];
			}
		} else {
			str = paramString;
		}
        StringUtils.split(str, ',', localArrayList1);
        StringUtils.split(strDes, ',', des);

		// Network photos are built only when picUrl starts with http or https.
		if ((this.picUrl != null)
				&& ((this.picUrl.startsWith("http://")) || (this.picUrl
						.startsWith("https://"))))
		{
			int index = 0;
			// Stops at the first name without a '.', so no later name becomes a network photo.
			while ((this.picUrl != null) && (index < localArrayList1.size())
					&& (localArrayList1.get(index) != null)
					&& (((String) localArrayList1.get(index)).contains("."))) {
				ImageInfo localImageInfo = new ImageInfo();
				if ((((String) localArrayList1.get(index)).startsWith("/"))
						|| (this.picUrl.endsWith("/"))) {
					localImageInfo.smallUrl = (this.picUrl
							+ ((String) localArrayList1.get(index)).substring(0,
									((String) localArrayList1.get(index))
											.lastIndexOf("."))
							+ "_small" + ((String) localArrayList1
							.get(index)).substring(((String) localArrayList1
							.get(index)).lastIndexOf(".")));
					localImageInfo.url = (this.picUrl + (String) localArrayList1
							.get(index));
				} else {
					localImageInfo.smallUrl = (this.picUrl
							+ "/"
							+ ((String) localArrayList1.get(index)).substring(
									0,
									((String) localArrayList1.get(index))
											.lastIndexOf("."))
							+ "_small" + ((String) localArrayList1
							.get(index)).substring(((String) localArrayList1
							.get(index)).lastIndexOf(".")));
					localImageInfo
							.url = (this.picUrl + "/" + (String) localArrayList1
							.get(index));
				}

                // Descriptions are used only when their count equals the name count, so indexes
                // pair one to one.
                if(des.size() == localArrayList1.size())
                localImageInfo.description = des.get(index);

				addPhoto(localImageInfo);

				index++;
			}
		}
		
		// netPicUrls gets every parsed name, including those the loop above stopped before.
		if (localArrayList1 != null) {
			netPicUrls = new ArrayList<String>();
			netPicUrls.addAll(localArrayList1);
		}

		// Local photos from photoDir are added after the network ones.
		setPhotos(photoDir);
	}

	public void setVerShow(boolean b) {
		verShow = b;
	}

	/**
	 * Integer.parseInt throws NumberFormatException on non-numeric text, unlike the default used
	 * in setCusFormPhoto.
	 */
	public void setViewId(String paramString) {
		viewId = Integer.parseInt(paramString);
		formPhotoKey = viewId;
	}

	@Override
	public void setViewIgnore(boolean paramBoolean) {
		if (paramBoolean)
			setVisibility(View.GONE);
		else
			setVisibility(View.VISIBLE);
	}

	public void setWaterMarkMode(WaterMarkMode mode) {
		waterMarkMode = mode;
	}

	public void setWaterMarkModeByMenu(WaterMarkMode mode) {
		menuWaterMarkMode = mode;
	}

	public void release() 
	{
	}

	/**
	 * Hides the soft keyboard when the context is an Activity and sets the tag through bindTag,
	 * then shows the chooser or goes straight to the camera.
	 */
	public void startPhotoSelection() 
	{
		
		if (context instanceof Activity)
		{
			ReportTextUtils.hideKeyboard ( ( Activity ) context );
		}
		bindTag();
		if (allowSelect)
		{
			showPhotoChooser();
			return;
		}
		else

		//根据水印设置转入拍照界面
		openCameraByWaterMarkMode();
	}
	

	/**
	 * Acts only on a ResultEvent whose target equals returnTo and whose data is an Intent; any
	 * other event leaves the registration in place.
	 */
	@Override
	public void update(Observable paramObservable, Object paramObject) 
	{
		if (paramObject == null) 
		{
			return;
		}
		else if(paramObject instanceof ResultEvent
				&& returnTo.equals(((ResultEvent) paramObject).target))
		{

			if( ((ResultEvent) paramObject).data instanceof Intent )
			{

				Intent paramIntent = (Intent) ((ResultEvent) paramObject).data;
				
				// Unregisters before checking the intent, so one result ends the session even when
				// it carries no dir.
				EventCenter.getInstance().deleteObserver(this);
				if ((paramIntent == null)
						|| (paramIntent.getStringExtra("dir") == null))
					return;
				else
				{
					this.photoChanged = true;

					// Loads the returned folder, which also becomes photoDir.
					setPhotos(paramIntent.getStringExtra("dir"));
					
					//记录拍照目录
					if(!TextUtils.isEmpty(getDataId()))
					{
						// With a data id, VisitUtils records the folder under the data id, field
						// id and viewId.
						VisitUtils.syncPhotoDir( getContext(), getDataId(), getFieldId(), 
								String.valueOf(viewId), paramIntent.getStringExtra("dir"));
					}
					
					// selectedList replaces the album picks only when present; a result without it
					// leaves them unchanged.
					ArrayList<AlbumItem> localArrayList = (ArrayList<AlbumItem>) paramIntent
							.getSerializableExtra("selectedList");
					if (localArrayList == null)
						return;
					else {
						selectedAlbumItems.clear();
						selectedAlbumItems.addAll(localArrayList);
						return;
					}
				}
			}
		}
			
	}

	protected void bindTag()
	{
		// Writes the same string to the shared GlobalSettings.appName and to this view's tag.
		setTag(GlobalSettings.appName = "ImagePreview" + getFieldId());
	}

	public int getPhotoCount() 
	{
		// Counts real photos; getPhotoList leaves out the add cell.
		return getPhotoList().size();
	}

	/**
	 * Joins entries as name#path with commas, e.g. (a, /x/a.jpg) and (b, /x/b.jpg) give
	 * a#/x/a.jpg,b#/x/b.jpg; setSelectAlbumItemStr reads this form back.
	 */
	public String getSelectAlbumItemStr() 
	{
		StringBuffer buffer = new StringBuffer();
		if (selectedAlbumItems != null && selectedAlbumItems.size() > 0) 
		{
			for (int i = 0; i < selectedAlbumItems.size(); i++) 
			{
				buffer.append(selectedAlbumItems.get(i).name);
				buffer.append("#");
				buffer.append(selectedAlbumItems.get(i).path);
				if (i != selectedAlbumItems.size() - 1) 
				{
					buffer.append(",");
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Grid adapter over photoList. Its notifyDataSetChanged cleans the list, manages the add cell
	 * and writes the count, and the methods of this class that change photoList refresh through it
	 * afterwards.
	 */
	class PhotoAdapter extends BaseAdapter {

		final ImagePreview imagePreview = ImagePreview.this;

		public PhotoAdapter() 
		{
		}

		public ImageInfo getPhotoItem(int position) 
		{
			return photoList.get(position);
		}

		@Override
		public int getCount() 
		{
			return photoList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return getPhotoItem(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * Reuses the ViewHolder of convertView when one is given. Every position shows a photo
		 * except a last entry with an empty url, which is the add cell.
		 */
		@Override
		public View getView(int position, final View convertView, ViewGroup parent) 
		{
			View item;
			ViewHolder holder;
			if (null == convertView) 
			{
				holder = new ViewHolder();
				item = View.inflate(getContext(),
						R.layout.image_preview_item, null);
				holder.container = (RelativeLayout) item.findViewById(R.id.rl);				
				holder.deleteButton = (ImageView) item.findViewById(R.id.ivDelete);
				holder.image = (ImageView) item.findViewById(R.id.iv);
				item.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
				item = convertView;
			}

			if (position != photoList.size() - 1
					|| !TextUtils.isEmpty(photoList.get(photoList.size() - 1).url)) 
			{
				ImageInfo photo = photoList.get(position);
				
				holder.image.setTag(photo);
				holder.deleteButton.setTag(photo);
				
                 // 显示数据
				if (editable) {
					holder.deleteButton.setVisibility(View.VISIBLE);

					int magin = StringUtils.dip2px(getContext(), 5.0F);

					((RelativeLayout.LayoutParams) holder.image.getLayoutParams())
							.setMargins(magin, magin, magin, magin);
					
					holder.deleteButton.setVisibility(View.VISIBLE);
				} 
				else 
				{
					((RelativeLayout.LayoutParams) holder.image.getLayoutParams()).setMargins(0, 0, 0, 0);
					
					holder.deleteButton.setVisibility(View.GONE);
				}
				
				// A non-empty description is loaded in place of smallUrl.
				String strImgPath = TextUtils.isEmpty(photo.description)? photo.smallUrl:photo.description;
				
				if (!StringUtils.isEmpty(strImgPath))
				{

					holder.image.setBackgroundColor(0);
					
					ImageLoader imgLoader = ImageLoader.getInstance(context);
					
				    imgLoader.loadImageOrFile( BitmapRotator.rotate(strImgPath)).into(holder.image);
				} 

				// Listeners are set on every bind, so a recycled cell gets handlers for its
				// current entry; the photo itself travels in the view tags.
				holder.image.setOnClickListener(new ImageOpenPreviewListener(this));
				holder.deleteButton.setOnClickListener(new ImageDeleteListener(this));
			} 
			else
			{
				holder.deleteButton.setVisibility(View.GONE);
				
				// The add cell shows a transparent image over the add_pic_bg background and has no
				// delete button.
				ImageLoader.getInstance(context).loadResourceImage(R.drawable.transparent).into(holder.image);
				holder.image.setBackgroundResource(R.drawable.add_pic_bg);
				
				//最后一个"加号的控件元素"，点击后添加照片
				holder.image.setOnClickListener(new ImagePreviewClickListener(this));
				
			}

			return item;
		}

		/**
		 * Order matters: missing local photos are removed first, then the listener is told the
		 * count, then the add cell is removed or added, and only then are the count text and grid
		 * height set from the final list.
		 */
		@Override
		public void notifyDataSetChanged() 
		{
			// 弹出所有已删除的照片
			invalidPhotos.clear();

			// Every entry with a path is checked; http/https paths never exist on disk,
			// so they are kept even though the File test fails for them.
			if (photoList.size() > 0) 
			{
				for (ImageInfo photo : photoList) 
				{
					if (!TextUtils.isEmpty(photo.url)) 
					{
						File file = new File(photo.url);
						if (file.isDirectory() || !file.exists()) 
						{
							
							if (!photo.url.startsWith("http://")
							 && !photo.url.startsWith("https://")) 
							{
								invalidPhotos.add(photo);
							}
						}
					}
				}
			}

			// Removes the missing local photos, including one that addPhoto inserted just before.
			photoList.removeAll(invalidPhotos);
			invalidPhotos.clear();

			//如果指定一开始就不能放置照片，则直接隐藏此布局元素
			if (maxCount == 0) {
				// With maxCount 0 the view is hidden and the grid itself is not refreshed.
				setVisibility(View.GONE);
			} 
			else
			{
				if (null != imageDataChangeListener) 
				{
					// An empty list, or one holding only the add cell, reports 0.
					if (photoList.size() == 0 || (photoList.size() == 1 && TextUtils.isEmpty(photoList.get(0).url))) 
					{
						imageDataChangeListener.onImageDataChanged(0);
					}
					else 
					{
						// A trailing placeholder, if present, is not counted.
						imageDataChangeListener.onImageDataChanged(getPhotoCount());
					}
				}
				
				//删除数据集合最后一个空白的插件元素
				if (((!editable)|| photoList.size() - 1 == maxCount) && photoList.size() > 0 && TextUtils.isEmpty(photoList.get(photoList.size() - 1).url)) 
				{
					// Drops the add cell when read-only, or when the photos already fill maxCount,
					// i.e. size-1 equals maxCount.
					photoList.remove(photoList.size() - 1);
				}
				
				//如果有空白的，则添加最后一个"加号的控件元素"
				if (editable) 
				{
					if (photoList.size() == 0) 
					{
						// Adds the add cell to an empty list, or after the last photo while fewer
						// than maxCount entries exist; e.g. maxCount 3 with 2 photos gets the
						// cell, giving 3 entries.
						photoList.add(new ImageInfo());
					} 
					else if (photoList.size() < maxCount && !TextUtils.isEmpty(photoList.get(photoList.size() - 1).url)) 
					{
						photoList.add(new ImageInfo());
					}
				}
				
				//处理最大照片数的内容，根据显示方向显示横向/竖向的统计文本
				if(maxCount == photoList.size())
				{
					// Full list: when the last entry is a photo, or the field is read-only, all
					// entries count, e.g. (3/3); otherwise the last entry is the add cell and is
					// left out, e.g. 2 photos plus the cell with maxCount 3 shows (2/3).
					if (photoList.size() == 0 || !TextUtils.isEmpty(photoList.get(photoList.size() - 1).url) || !editable) 
					{
						if (verShow) 
						{
							maxVerticalText.setText("(" + photoList.size() + "/" + maxCount + ")");
							maxHorizontalText.setVisibility(View.GONE);
							maxVerticalText.setVisibility(View.VISIBLE);
						} 
						else 
						{
							maxHorizontalText.setText("(" + photoList.size() + "/" + maxCount + ")");
							maxHorizontalText.setVisibility(View.VISIBLE);
							maxVerticalText.setVisibility(View.GONE);
						}

					} 
					else 
					{
						if (verShow) 
						{
							maxVerticalText.setText("(" + (photoList.size() - 1) + "/" + maxCount + ")");
							maxHorizontalText.setVisibility(View.GONE);
							maxVerticalText.setVisibility(View.VISIBLE);
						} 
						else
						{
							maxHorizontalText.setText("(" + (photoList.size() - 1) + "/" + maxCount + ")");
							maxHorizontalText.setVisibility(View.VISIBLE);
							maxVerticalText.setVisibility(GONE);
						}
						
					}
				} 
				else 
				{
					if (editable) 
					{
						if (verShow)
						{
							// Below the limit an editable list counts size-1, treating the last
							// entry as the add cell.
							maxVerticalText.setText("(" + (photoList.size() - 1) + "/" + maxCount + ")");
							maxHorizontalText.setVisibility(View.GONE);
							maxVerticalText.setVisibility(View.VISIBLE);
						} else 
						{
							maxHorizontalText.setText("(" + (photoList.size() - 1) + "/" + maxCount + ")");
							maxHorizontalText.setVisibility(View.VISIBLE);
							maxVerticalText.setVisibility(View.GONE);
						}
					} else 
					{
						// A read-only field shows no count text.
						maxHorizontalText.setVisibility(View.GONE);
						maxVerticalText.setVisibility(View.GONE);
					}
				}

				// Runs with the entry count already final, before the base refresh redraws the
				// grid.
				StringUtils.fixGridViewHeight(gridView);
				super.notifyDataSetChanged();
			}
		}
	}// PhotoAdapter

	/**
	 * Holds the child views of one grid cell so getView looks them up only when it inflates a new
	 * cell.
	 */
	static class ViewHolder {
		ImageView image, deleteButton;
		RelativeLayout container;
	}


	// ---------------------------------------------------------------- names callers use

	/** Same number as viewId; draft caches store pictures under it. */
	public int formPhotoKey;

	/** How a tap on the add cell picks photos. */
	protected PicSelectMode picSelectMode;

	/**
	 * ALBUM_CAMERA turns the chooser sheet on and CAMERA turns it off; ALBUM leaves allowSelect as
	 * it was, because showPicSelect handles that mode itself.
	 */
	public void setPicSelectMode(PicSelectMode mode) {
		this.picSelectMode = mode;
		if (mode == PicSelectMode.ALBUM_CAMERA) {
			allowSelect = true;
		} else if (mode == PicSelectMode.CAMERA) {
			allowSelect = false;
		}
	}

	public PicSelectMode getPicSelectMode() {
		return picSelectMode;
	}

	/** Opens the chooser the mode allows (album only, camera only, or the sheet for both). */
	public void showPicSelect() {
		// ALBUM opens the album directly after bindTag; every other mode, including null, goes
		// through startPhotoSelection.
		if (picSelectMode == PicSelectMode.ALBUM) {
			bindTag();
			openAlbum();
		} else {
			startPhotoSelection();
		}
	}

	/** Goes straight to the camera. */
	public void takePhoto() {
		// Unlike startPhotoSelection it ignores allowSelect and does not hide the keyboard.
		bindTag();
		openCameraByWaterMarkMode();
	}

	public String getImageDir() {
		return photoDir;
	}

	public int getMax() {
		return maxCount;
	}

	public int getPicCount() {
		return getPhotoCount();
	}

	public String joinPhotoNames(String prefix) {
		return getPhotoNamesWithPrefix(prefix);
	}

	public String buildPhotoNamesWithPrefix(String prefix) {
		return getPhotoNamesWithPrefix(prefix);
	}

	public String getSelectedAlbumItemsString() {
		return getSelectAlbumItemStr();
	}

	public String getSelectedAlbumItemStr() {
		return getSelectAlbumItemStr();
	}

	/** Queues the local photos for upload with these parameters. */
	public void setUploadParams(UploadParams params) {
		uploadPhotos(params);
	}

	/** Replaces the photos with the given ones. */
	public void setImages(List<ImageInfo> images) {
		photoList.clear();
		// This refresh puts the add cell back, so each addPhoto below inserts ahead of it.
		adapter.notifyDataSetChanged();
		if (images != null) {
			for (ImageInfo image : images) {
				addPhoto(image);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** Photos were changed elsewhere (e.g. deleted in the photo list): drop the missing ones. */
	public void onPhotosChanged() {
		photoChanged = true;
		// The refresh drops entries whose local files are gone, so the listener sees the cleaned
		// list.
		adapter.notifyDataSetChanged();
		if (picSizeChangeListener != null) {
			picSizeChangeListener.onPicSizeChanged();
		}
	}

}
