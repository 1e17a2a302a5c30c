/*
 * Shows a form field's photos in a grid and launches the camera or album to capture more. It also
 * turns the photo list into comma-joined paths for submission and for queued upload. The `photos`
 * list is the shared state: while editable, an ImageInfo with an empty url sits at its end as the
 * add-photo cell, and the methods that count or join photos leave that trailing entry out. Capture
 * goes from onAddPhotoClick to openCamera or openAlbum, which register this view on EventCenter;
 * update then takes the result, reloads the returned directory through setPhotos and unregisters.
 * Most changes end in the adapter's notifyDataSetChanged, which prunes vanished files, adds or
 * drops the placeholder and refreshes the count label.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.upload.UpLoadService;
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

public class ImagePreview_Vertical extends CMCustomView implements Observer {
	
	/**
	 * Context from the constructor; image loading, tenant lookups and getTitle-related spans use
	 * it rather than getContext().
	 */
	protected Context context;
	protected TextView titleView;
	protected TextView maxHorizontalText;
	protected TextView maxVerticalText;
	protected TextView tipsText;
	protected TextView rightTipsView;
	protected GridView gridView;
	protected LinearLayout titleBar;
	protected VerticalImagePreviewAdapter adapter;
	/**
	 * Backs the grid in order; when the last entry's url is empty it is the add-photo placeholder
	 * rather than a photo.
	 */
	protected List<ImageInfo> photos = new ArrayList<ImageInfo>();
	/**
	 * Sent to the camera under "localPhotoList"; initViews creates it empty.
	 */
	protected ArrayList<String> localPhotoList;
	protected boolean editable = true; 
	protected boolean allowSelect = false;	//是否允许手机相册上传照片
	/**
	 * Album picks parsed by setSelectAlbumItemStr or returned by the album in update; removePhoto
	 * looks paths up here.
	 */
	protected ArrayList<AlbumItem> selectedAlbumItems = new ArrayList<AlbumItem>();
	/**
	 * Receives entries from selectedAlbumItems whose path matches a removed photo; nothing here is
	 * removed from the selected list.
	 */
	protected ArrayList<AlbumItem> deletedAlbumItems = new ArrayList<AlbumItem>();
	/**
	 * Chooses which count label is used: true shows the vertical one, false the horizontal one
	 * beside the title.
	 */
	protected boolean verShow = false;
	/**
	 * Upper bound on real photos. It defaults to 1; 0 makes the adapter refresh hide the whole
	 * view, and read-only mode raises it to Integer.MAX_VALUE.
	 */
	protected int maxCount = 1;
	/**
	 * Scratch list for the adapter's prune step, cleared before and after each use so no stale
	 * entries carry over.
	 */
	protected ArrayList<ImageInfo> photosToRemove = new ArrayList<ImageInfo>();
	protected View mustIcon;
	protected View leftIcon;
	protected View bottomLine;
	protected int picWidth;
	/**
	 * Directory the photos are read from. The upload and cache methods return at once while it is
	 * null.
	 */
	protected String photoDir;
	protected ActionSheet actionSheet;
	/**
	 * Base address for network names in setValue and for cache keys in uploadPhotosWithCache.
	 */
	protected String picUrl;
	protected PicSizeChangeListener picSizeChangeListener;
	SimpleDateFormat dateFormat;
	public enum WaterMarkMode { ENABLE, DISABLE };
	Calendar calendar;
	/**
	 * Numeric id of this field passed to the camera and album; initViews derives it from the time
	 * of day.
	 */
	public int viewId;
	/**
	 * Becomes true only when update receives a result carrying a "dir" extra; isChanged reports
	 * it.
	 */
	protected boolean photoTaken; 
	ImageDataChangeListener imageDataChangeListener;
	protected String photoType;
	protected String customerName;
	protected String cmLocation;
	protected WaterMarkMode waterMarkMode;	//优先级较高，设置后直接以它为准
	protected WaterMarkMode waterMarkModeByMenu;	//按菜单设置的水印模式
	protected DispatchTouchListener dispatchTouchEventListener;
	//客户信息表单附件前缀
	protected String cusFormPrefix;
	//网络图片地址列表
	protected ArrayList<String> netPicUrls;
	
	public ImagePreview_Vertical(Context context) {
		super(context, null);
		this.context = context;
		initViews();
	}
	
	public ImagePreview_Vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * Caps the title width so the title and the horizontal count label share one screen row. For
	 * example, a 1080 px screen, bar paddings of 30 and 30, a 120 px label, 18 dp at density 3 (54
	 * px) and a 10 px label left padding leave 1080-30-30-120-54-10 = 836 px. When the horizontal
	 * label is hidden the title width is left unchanged.
	 */
	private void updateTitleMaxWidth() {
		if (maxHorizontalText.getVisibility() == View.VISIBLE) {
			float maxWidth, specialLeftPadding, lbPadding, rbPadding;
			float maxLength;
			float rightLength;
			
			maxLength = maxHorizontalText.getPaint().measureText(
					maxHorizontalText.getText().toString());
			specialLeftPadding = maxHorizontalText.getPaddingLeft();
			
			lbPadding = titleBar.getPaddingLeft();
			rbPadding = titleBar.getPaddingRight();
			rightLength = maxLength;
			maxWidth = (GlobalSettings.getInstance().getScreenWidth()
					- lbPadding - rbPadding - rightLength 
					- StringUtils.dpToPx(context, 18.0F)
					- specialLeftPadding);
			
			titleView.setMaxWidth((int)maxWidth);
		}
	}
	
	/**
	 * Chooses the watermark flag for the camera. An explicit mode wins, then the menu mode, and
	 * only when both are null does the login setting decide, where the value "1" means on.
	 */
	final void applyWaterMarkMode() {
		if (waterMarkMode != null) {
			if (waterMarkMode == WaterMarkMode.ENABLE) {
				openCamera(true);
			} else if (waterMarkMode == WaterMarkMode.DISABLE) {
				openCamera(false);
			}
		} else if (waterMarkModeByMenu != null) {
			if (waterMarkModeByMenu == WaterMarkMode.ENABLE) {
				openCamera(true);
			} else if (waterMarkModeByMenu == WaterMarkMode.DISABLE) {
				openCamera(false);
			}
		} else {
			boolean isWaterMark = "1".equals(LoginConfig.getInstance().getWatermark(getContext()));
			openCamera(isWaterMark);
		}
	}

	/**
	 * Overwrites the static GlobalSettings.appName, so it holds the tag of the field whose add
	 * cell was tapped most recently, then tags this view with the same string.
	 */
	protected void bindTag() {
		GlobalSettings.appName = "ImagePreview" + getFieldId();
		setTag(GlobalSettings.appName);
	}
	
	public int getMaxCount() {
		return maxCount;
	}
	
	/**
	 * Counts real photos only, because getPhotoList leaves out a trailing placeholder.
	 */
	public int getPhotoCount() {
		return getPhotoList().size();
	}
	
	public ArrayList<String> getNetPicUrls() {
		return netPicUrls;
	}
	
	public void clearSelectedAlbumItems() {
		selectedAlbumItems.clear();
	}
	
	public String buildPhotoPaths(String picTok) {
		StringBuilder sb = new StringBuilder();
		// Number of entries to join, leaving out a trailing placeholder: [a.jpg, b.jpg,
		// placeholder] gives 2, [a.jpg, b.jpg] gives 2, and an empty list gives 0.
		int startIndex = photos.size() == 0 ? 0 : TextUtils.isEmpty(photos.get(photos.size()-1).url) ? 
				photos.size() -1 : photos.size();
		for (int i=0; i<startIndex; i++) {
			if (i!=0) {
				sb.append(",");
			}
			String url = photos.get(i).url;
			if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
				//完整地址时截取租户标识之后的相对路径
				String tId = LoginConfig.getInstance().getPersonTenantId(context);
				if (url.contains(tId)) {
					int index = url.indexOf(tId);
					sb.append(url.substring(index+tId.length()+1));
				}
			} else {
				// Local file: keeps only the name after the last slash and puts it under picTok,
				// so "/sdcard/x/p1.jpg" with picTok "cm/7" becomes "cm/7/p1.jpg".
				int index1 = photos.get(i).url.lastIndexOf("/");
		 		String fileName = photos.get(i).url.substring(index1+1, photos.get(i).url.length());
		 		sb.append(picTok).append("/");
		 		sb.append(fileName);
			}
	 	}
		return sb.toString();
	}
	
	/**
	 * Queues every regular file found in photoDir, not only the ones in the list, as upload tasks
	 * that all share one JSON parameter string. The upload URL is saved into UploadConfig before
	 * any task is added. A missing directory makes listFiles return null, and then nothing is
	 * queued.
	 */
	public void uploadPhotos(UploadParams param) {
		if (photoDir == null) {
			return;
		}
		File dir = new File(photoDir);
		File[] files = dir.listFiles();
		
		//设置任务管理器属性
		UploadConfig config = UploadConfig.load(getContext());
		config.uploadDir = param.uploadUrl;
		config.save(getContext());
		
		//组装上传参数
		JSONObject json = new JSONObject();
		// Stays empty when building the JSON throws, so the tasks are still queued, with empty
		// params.
		String params =  "";
		try {
			json.put("uploadDir",param.uploadDir);
			json.put("uploadHandler",param.uploadHandler);
			json.put("tenantId", param.tenantId);
			json.put("cmId", param.cmId);
			json.put("code", param.code);
			json.put("appId", param.appId);
			json.put("menuId", param.menuId);
			json.put("funcId", param.funcId);
			json.put("userId", LoginConfig.getInstance().getPersonUserId(getContext()));
			params = json.toString();
		}catch (JSONException e){}
		for (int i=0; files!=null && i<files.length; i++) {
			if (!files[i].isDirectory()) {
				UploadTaskInfo info = new UploadTaskInfo();
				info.fileName = files[i].getName();
				info.filePath = files[i].getAbsolutePath();
				info.fileSize = files[i].length();
				// Stamps the queue time with the millisecond format set up in initViews.
				info.taskAddTime = dateFormat.format(Calendar.getInstance().getTime());
				info.params = params;
				boolean suc = UploadTaskManager.getInstance(getContext()).addTask(info);
				FileLog.e(info.filePath + ":"+suc);
			}
		}
	}
	
	/**
	 * Starts the camera unless the field is full, that is, the list has maxCount entries and the
	 * last one is a real photo. The result comes back later through update, matched by returnTo.
	 * The context has to be an Activity because of the casts below.
	 */
	protected void openCamera(boolean isWaterMark) {
		if (maxCount == photos.size() && !TextUtils.isEmpty(photos.get(photos.size() - 1).url)) {
			return;
		}
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String txt = getContext().getString(R.string.res_sdcard_notexist);
			CustomToast.showToast(getContext(), txt, 1);
			return;
		}
		// Registers before launching, so the result event published while this view waits is
		// delivered to update.
		EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent();
		intent.putExtra("returnTo", returnTo);
		Bundle bundle = new Bundle();
		bundle.putInt("pwidth", picWidth);
		bundle.putString("viewId", "" + viewId);
		bundle.putStringArrayList("localPhotoList", localPhotoList);
		
		// Photos still allowed. With the placeholder present, size-1 photos are real, so maxCount
		// 5 and [a, b, placeholder] give 5 - 3 + 1 = 3.
		bundle.putInt("nums",maxCount - photos.size() + 1);
		// 是否单张拍照
		bundle.putBoolean("singleMode", !(maxCount - photos.size() + 1 > 1));
		
		bundle.putBoolean("isWaterMark", isWaterMark);
		boolean isAiCheck = "1".equals(LoginConfig.getInstance().getAipicCheck(getContext())) ? true : false;
		bundle.putBoolean("isAiPicCheck", isAiCheck);		
		bundle.putString("photoType", photoType);
		bundle.putString("customerName", customerName);
		bundle.putString("cmLocation", cmLocation);
		AppHelper.initPreferences(getContext());
		// The older camera screen is used unless the stored preference "useOldCamera" is false.
		boolean useOldCamera = AppHelper.getBoolean(getContext(), "useOldCamera", true);
		if (!useOldCamera) {
			intent.setClass(getContext(), ContinueCameraNewActivity.class);
		} else {
			intent.setClass(getContext(), ContinueCameraActivity.class);
		}
		intent.putExtras(bundle);
		((Activity)getContext()).startActivity(intent);
		((Activity)getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * Returns true only when the photo was inserted; null, an entry already in the list by equals,
	 * or a full field give false. The size listener fires before the adapter refresh, which may
	 * then add or drop the placeholder.
	 */
	public boolean addPhoto(ImageInfo photo) {
		boolean result = false;
		if (photo != null) {
			// The number of real photos leaves out a trailing placeholder, if there is one. The
			// new photo is accepted while that number is below maxCount.
			int realCount = getPhotoCount();
			if (!photos.contains(photo) && realCount < maxCount) {
				result = true;
				// Insert just before the placeholder, so it stays at the end. Without a
				// placeholder the photo goes at the end of the list.
				int index = realCount;
				photos.add(index, photo);
				if (picSizeChangeListener != null) {
					picSizeChangeListener.onChanged();
				}
				adapter.notifyDataSetChanged();
			}
		}
		return result;
	}
	
	public boolean addPhotos(List<ImageInfo> list) {
		boolean result = false;
		// Accepts the batch only if the real count plus the new items stays within maxCount,
		// counting the last entry as the placeholder. With maxCount 3 and [a, placeholder], 1 + 2
		// = 3 lets a two-item list in. The result is true even when addPhoto turns some items down
		// as duplicates.
		if (list != null && photos.size()-1 < maxCount && (photos.size()-1+list.size())<=maxCount) {
			for (ImageInfo imageInfo : list) {
				addPhoto(imageInfo);
			}
			result = true;
		}
		return result;
	}

	/**
	 * Joins bare file names onto picTok with no separator added, so the prefix must carry its own
	 * slash: "cm/7/" with "/sdcard/x/p1.jpg" gives "cm/7/p1.jpg".
	 */
	public String buildPhotoNames(String picTok) {
		StringBuilder sb = new StringBuilder();
		int startIndex = photos.size() == 0 ? 0 : TextUtils.isEmpty(photos.get(photos.size()-1).url) ? 
				photos.size() -1 : photos.size();
		for (int i=0; i<startIndex; i++) {
			if (i!=0) {
				sb.append(",");
			}
	 		int index1 = photos.get(i).url.lastIndexOf("/");
	 		String fileName = photos.get(i).url.substring(index1+1, photos.get(i).url.length());
	 		sb.append(picTok + fileName);
	 	}
		return sb.toString();
	}
	
	/**
	 * Deletes the local file behind a photo and forgets its album and network entries; the
	 * ImageInfo itself stays in photos. A network url names no local file, so nothing is deleted
	 * for it.
	 */
	protected void removePhoto(ImageInfo image) {
		if (image == null || TextUtils.isEmpty(image.url))
			return;
		
		File file = new File(image.url);
		if (file.exists()) {
			file.delete();
		}
		
		for (AlbumItem item : selectedAlbumItems) {
			if (image.url.equals(item.path)) {
				deletedAlbumItems.add(item);
			}
		}
		// Removes only the first network name contained in the url and returns right away, so the
		// index shift after remove never affects the loop.
		for (int i = 0; netPicUrls != null && i < netPicUrls.size(); i++) {
			if (image.url.contains(netPicUrls.get(i))) {
				netPicUrls.remove(i);
				return;
			}
		}
	}
	
	/**
	 * 针对任务缓存在任务管理器里，拷贝文件到图片缓存到当前空间
	 */
	public void uploadPhotosWithCache(UploadParams param) {
		
		if (photoDir == null) {
			return;
		}
		File dir = new File(photoDir);
		File[] files = dir.listFiles();
		// Despite its name, this holds the user id; it forms the "cm/<user>/" part of the cache
		// key, matching getValue.
		String tenantId = LoginConfig.getInstance().getPersonUserId(getContext());
		
		String cacheDir = PathConstants.imageCacheDir;
		//设置任务管理器属性
		UploadConfig config = UploadConfig.load(getContext());
		config.uploadDir = param.uploadUrl;
		config.save(getContext());
		//组装上传参数
		JSONObject json = new JSONObject();
		String params =  "";
		try {
			json.put("uploadDir",param.uploadDir);
			json.put("uploadHandler",param.uploadHandler);
			json.put("tenantId", param.tenantId);
			json.put("cmId", param.cmId);
			json.put("code", param.code);
			json.put("appId", param.appId);
			json.put("menuId", param.menuId);
			json.put("funcId", param.funcId);
			json.put("userId", LoginConfig.getInstance().getPersonUserId(getContext()));
			params = json.toString();
		}catch (JSONException e){}
		for (int i=0; files!=null && i<files.length; i++) {
			if (!files[i].isDirectory()) {
				UploadTaskInfo info = new UploadTaskInfo();
				info.fileName = files[i].getName();
				info.filePath = files[i].getAbsolutePath();
				info.fileSize = files[i].length();
				info.taskAddTime = dateFormat.format(Calendar.getInstance().getTime());
				info.params = params;
				boolean suc = UploadTaskManager.getInstance(getContext()).addTask(info);
				FileLog.e(info.filePath + ":"+suc);
				//拷贝文件到缓存中
				StringBuffer cacheUrlStr = new StringBuffer();
				cacheUrlStr.append(picUrl);
				if (picUrl != null && !picUrl.endsWith("/")) {
					cacheUrlStr.append("/");
				}
				cacheUrlStr.append("cm/").append(tenantId).append("/");
				cacheUrlStr.append(info.fileName);
				int dotIndex = cacheUrlStr.toString().lastIndexOf('.');
				if (dotIndex >= 0) {
					// Puts "_small" before the extension, as setValue does when it builds
					// smallUrl.
					cacheUrlStr.insert(dotIndex, "_small");
				}
				String localUrl = cacheDir + StringUtils.hashName(cacheUrlStr.toString());
				FileUtil.copyFile(info.filePath, localUrl);
			}
		}
	}

	@Override
	public CharSequence getLabel() {
		// With a description the stored labelText is returned, because the title view then holds
		// the span built by setTitle.
		return hasDescription ? labelText : titleView.getText().toString();
	}

	@Override
	public boolean isChanged() {
		// True only after a capture result arrived in update; loading values or setting photos
		// directly leaves it false.
		return photoTaken;
	}

	@Override
	public CharSequence getValue() {
		StringBuilder sb = new StringBuilder();
		// Same skip of a trailing placeholder as in buildPhotoPaths.
		int startIndex = photos.size() == 0 ? 0 : TextUtils.isEmpty(photos.get(photos.size()-1).url) ? 
				photos.size() -1 : photos.size();
		for (int i=0; i<startIndex; i++) {
			if (i!=0) {
				sb.append(",");
			}
			String url = photos.get(i).url;
			if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
				//完整地址时截取租户标识之后的相对路径
				String tId = LoginConfig.getInstance().getPersonTenantId(context);
				if (url.contains(tId)) {
					int index = url.indexOf(tId);
					sb.append(url.substring(index+tId.length()+1));
				}
			} else {
				// Local photos are reported under "cm/<user id>/", so "/sdcard/x/p1.jpg" for user
				// 7 becomes "cm/7/p1.jpg"; network photos keep their path after the tenant id.
				String userId = LoginConfig.getInstance().getPersonUserId(getContext());
				int index1 = photos.get(i).url.lastIndexOf("/");
		 		String fileName = photos.get(i).url.substring(index1+1, photos.get(i).url.length());
		 		sb.append("cm/").append(userId).append("/");
		 		sb.append(fileName);
			}
	 	}
		return sb.toString();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The listener only observes the event; it cannot consume it, since normal dispatch always
		// follows.
		if (dispatchTouchEventListener != null) {
			dispatchTouchEventListener.onTouch(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	protected void initViews() {
		// Millisecond timestamp used for upload task times.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS"); 
		calendar = Calendar.getInstance();
		SimpleDateFormat idFormat = new SimpleDateFormat("HHmmssSSS",Locale.ENGLISH);
		// Time of day as digits, for example 14:03:07.250 gives 140307250; the largest value,
		// 235959999, fits in an int. Two views created in the same millisecond get the same id.
		viewId = Integer.parseInt(idFormat.format( calendar.getTime()));
		imageViewId = viewId;
		
		localPhotoList = new ArrayList<String>();
		
		// The adapter is created before inflation but first refreshed only after the label views
		// are found, because that refresh writes to them.
		adapter = new VerticalImagePreviewAdapter();

		View contentView = View.inflate(getContext(), R.layout.image_preview_layout_vertical, null);
		titleBar = (LinearLayout) contentView.findViewById(R.id.llTitle);
		titleView = (TextView) contentView.findViewById(R.id.tvTitle);
		maxHorizontalText = (TextView) contentView.findViewById(R.id.tvMax_h);
		maxVerticalText = (TextView) contentView.findViewById(R.id.tvMax_v);
		tipsText = (TextView) contentView.findViewById(R.id.tvTips);
		rightTipsView = (TextView) contentView.findViewById(R.id.tvRightTips);
		gridView = (GridView) contentView.findViewById(R.id.gridView1);
		gridView.setAdapter(adapter);
		// With the default maxCount 1 and editable true, this first refresh turns the empty list
		// into [placeholder] and sets the horizontal label to "(0/1)".
		adapter.notifyDataSetChanged();
		mustIcon = contentView.findViewById(R.id.ivMust);
		leftIcon = contentView.findViewById(R.id.ivLeft);
		bottomLine = contentView.findViewById(R.id.bottomLine);
		addView(contentView);
	}
	
	class VerticalImagePreviewAdapter extends BaseAdapter {

		final ImagePreview_Vertical verticalPreview = ImagePreview_Vertical.this;

		@Override
		public int getCount() {
			// Includes the placeholder, so the grid always draws the add cell when there is one.
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return getPhoto(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a recycled cell through its ViewHolder tag; only new cells are inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.image_preview_item,
						null);
				holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
				holder.deleteView = (ImageView) convertView.findViewById(R.id.ivDelete);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// 末尾的空项作为添加按钮
			if (position == photos.size()-1 && TextUtils.isEmpty(photos.get(position).url)) {
				holder.deleteView.setVisibility(View.GONE);
				// Loading a transparent resource clears any photo left on a recycled cell before
				// the add-cell background is set.
				ImageLoader.with(context).loadResource(R.drawable.transparent).into(holder.imageView);
				holder.imageView.setBackgroundResource(R.drawable.add_pic_bg);
				holder.imageView.setOnClickListener(new VerticalImageClickListener(this));
			} else {
				ImageInfo photo = photos.get(position);
				// The photo is stored on both views so their click listeners can find which entry
				// was tapped.
				holder.imageView.setTag(photo);
				holder.deleteView.setTag(photo);
				holder.deleteView.setVisibility(View.VISIBLE);
				if(editable){
					int pad = StringUtils.dpToPxRounded(getContext(), 5.0F);
					((RelativeLayout.LayoutParams)holder.imageView.getLayoutParams()).setMargins(pad, pad, pad, pad);
					holder.deleteView.setVisibility(View.VISIBLE);
				} else {
					((RelativeLayout.LayoutParams)holder.imageView.getLayoutParams()).setMargins(0, 0, 0, 0);
					holder.deleteView.setVisibility(View.GONE);
				}
				String imageUrl = null;
				// A description, which setValue fills from the local part of a value, is shown in
				// place of the thumbnail address.
				if (TextUtils.isEmpty(photo.description)) {
					imageUrl = photo.smallUrl;
				} else {
					imageUrl = photo.description;
				}
				if (!StringUtils.isBlank(imageUrl)) {
					holder.imageView.setBackgroundColor(Color.TRANSPARENT);
					ImageLoader.with(context).load(BitmapRotator.rotate(imageUrl)).into(holder.imageView);
				}
				holder.imageView.setOnClickListener(new VerticalImageOpenPreviewListener(this));
				holder.deleteView.setOnClickListener(new VerticalImageDeleteListener(this));
			}
			return convertView;
		}
		
		public ImageInfo getPhoto(int position) {
			return photos.get(position);
		}

		/**
		 * Brings the list into a consistent state before the grid redraws. It drops selected
		 * photos whose local file has gone, hides the view when maxCount is 0, reports the count,
		 * removes or adds the placeholder, and updates the count label. Then it resizes the grid
		 * and redraws.
		 */
		@Override
		public void notifyDataSetChanged() {
			photosToRemove.clear();
			if (photos.size() > 0) {
				for (ImageInfo photo : photos) {
					if (TextUtils.isEmpty(photo.url)) {
						continue;
					}
					if (photo.selected) {
						File file = new File(photo.url);	
						// Keeps a photo whose path is an existing regular file or whose url is a
						// network address; only selected photos are checked.
						if (!file.isDirectory() && file.exists()
								|| photo.url.startsWith("http://")
								|| photo.url.startsWith("https://")) {
						} else {
							photosToRemove.add(photo);
						}
					}
				}
			}
			photos.removeAll(photosToRemove);
			photosToRemove.clear();
			if (maxCount==0) {
				setVisibility(View.GONE);
			} else {
				
				if (imageDataChangeListener != null) {
					if (photos.size() == 0 || (photos.size() == 1
							&& TextUtils.isEmpty(photos.get(0).url))) {
						// A list holding only the placeholder reports 0. Any other list reports
						// the number of real photos.
						imageDataChangeListener.onCountChanged(0);
					}else {
						imageDataChangeListener.onCountChanged(getPhotoCount());
					}
				}
				
				// Keeps the list as it is unless its last entry is a placeholder and either the
				// field is read-only or it already holds maxCount real photos. For example,
				// maxCount 2 with [a, b, placeholder] loses the placeholder.
				if (editable && photos.size()-1 != maxCount || photos.size()<=0 || !TextUtils.isEmpty(photos.get(photos.size()-1).url)) {
					
				} else {
					photos.remove(photos.size()-1);
				}
				// An editable field gets an add cell when it is empty, or when its last entry is
				// real and there is still room: maxCount 3 with [a] becomes [a, placeholder].
				if (editable) {
					if (photos.size() == 0) {
						photos.add(new ImageInfo());
					} else if (photos.size() < maxCount && !TextUtils.isEmpty(photos.get(photos.size()-1).url)){
						photos.add(new ImageInfo());
					}
				}
				
				// A list of exactly maxCount entries shows its size when all are real, for example
				// "(3/3)"; when the last is a placeholder it shows one less.
				if (maxCount == photos.size()) {
					if (photos.size() == 0 || !TextUtils.isEmpty(photos.get(photos.size()-1).url)
							|| !editable) {
						if (verShow) {
							maxVerticalText.setText("("+photos.size()+"/"+maxCount+")");
							maxHorizontalText.setVisibility(View.GONE);
							maxVerticalText.setVisibility(View.VISIBLE);
						} else {
							maxHorizontalText.setText("("+photos.size()+"/"+maxCount+")");
							maxHorizontalText.setVisibility(View.VISIBLE);
							maxVerticalText.setVisibility(View.GONE);
						}
					} else if (TextUtils.isEmpty(photos.get(photos.size()-1).url)) {
						if (verShow) {
							maxVerticalText.setText("("+(photos.size()-1)+"/"+maxCount+")");
							maxHorizontalText.setVisibility(View.GONE);
							maxVerticalText.setVisibility(View.VISIBLE);
						} else {
							maxHorizontalText.setText("("+(photos.size()-1)+"/"+maxCount+")");
							maxHorizontalText.setVisibility(View.VISIBLE);
							maxVerticalText.setVisibility(View.GONE);
						}
					}
				} else {
					// Below the limit an editable list ends with a placeholder, so size-1 is the
					// real count; maxCount 3 with [a, placeholder] shows "(1/3)".
					if (editable) {
						if (verShow) {
							maxVerticalText.setText("("+(photos.size()-1)+"/"+maxCount+")");
							maxHorizontalText.setVisibility(View.GONE);
							maxVerticalText.setVisibility(View.VISIBLE);
						} else {
							maxHorizontalText.setText("("+(photos.size()-1)+"/"+maxCount+")");
							maxHorizontalText.setVisibility(View.VISIBLE);
							maxVerticalText.setVisibility(View.GONE);
						}
					} else {
						maxHorizontalText.setVisibility(View.GONE);
						maxVerticalText.setVisibility(View.GONE);
					}
				}
				// The grid height is set from its rows before redrawing, so the whole grid shows
				// inside the form without scrolling on its own.
				StringUtils.setGridViewHeight(gridView);
				super.notifyDataSetChanged();
				updateTitleMaxWidth();
			}
			
		}
		
	}
	
	static class ViewHolder {
		RelativeLayout rootLayout;
		ImageView deleteView;
		ImageView imageView;
	}
	
	/**
	 * Joins the stored urls unchanged, local paths and full network addresses alike, without the
	 * placeholder.
	 */
	public String getPhotoPaths() {
		StringBuilder sb = new StringBuilder();
		int startIndex = photos.size() == 0 ? 0 : TextUtils.isEmpty(photos.get(photos.size()-1).url) ? 
				photos.size() -1 : photos.size();
		for (int i=0; i<startIndex; i++) {
			if (i!=0) {
				sb.append(",");
			}
	 		sb.append(photos.get(i).url);
	 	}
		return sb.toString();
	}
	
	public String getPhotoNames() {
		// An empty prefix leaves the bare file names, for example "p1.jpg,p2.jpg".
		return buildPhotoNames("");
	}
	
	public String getPhotoDir() {
		return photoDir;
	}
	
	/**
	 * 按客户信息表单附件前缀组建路径
	 */
	public String buildCusFormPaths() {
		StringBuilder sb = new StringBuilder();
		int startIndex = photos.size() == 0 ? 0 : TextUtils.isEmpty(photos.get(photos.size()-1).url) ? 
				photos.size() -1 : photos.size();
		for (int i=0; i<startIndex; i++) {
			if (i!=0) {
				sb.append(",");
			}
			String url = photos.get(i).url;
			if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
				//完整地址时截取租户标识之后的相对路径
				String tId = LoginConfig.getInstance().getPersonTenantId(context);
				if (url.contains(tId)) {
					int index = url.indexOf(tId);
					sb.append(url.substring(index+tId.length()+1));
				}
			} else {
				int index1 = url.lastIndexOf("/");
		 		String fileName = url.substring(index1+1, url.length());
		 		//优先使用客户信息表单传入的前缀
		 		if(cusFormPrefix != null && cusFormPrefix.endsWith("/")) {
		 			sb.append(cusFormPrefix);
		 		} else {
			 		sb.append(cusFormPrefix).append("/");
		 		}
		 		sb.append(fileName);
			}
	 	}
		return sb.toString();
	}
	
	/**
	 * 拷贝照片到提交缓存目录
	 */
	public void copyToSubmitCache() {
		if (photoDir == null) {
			return;
		}
		File dir = new File(photoDir);
		File[] files = dir.listFiles();
		for (int i=0; files!=null && i<files.length; i++) {
			if (!files[i].isDirectory()) {
				String folderPath = PathConstants.rootDir + "submitcache/";
				File folder = new File(folderPath);
				if(!folder.exists()) {
					folder.mkdirs();
				}
				String localUrl = folderPath + StringUtils.hashName(files[i].getName());
				FileUtil.copyFile(files[i].getAbsolutePath(), localUrl);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering here means a capture result that arrives after the view left the window is
		// not delivered to it.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	/**
	 * 清除绑定的图片列表数据(不删除本地图片)
	 */
	public void clearPhotos() {
		// Local files stay on disk; the refresh that follows puts an add cell back when the field
		// is editable.
		photos.clear();
		adapter.notifyDataSetChanged();
	}

	public List<ImageInfo> getPhotoList() {
		// Returns a subList view of photos, not a copy, without a trailing placeholder: [a, b,
		// placeholder] gives [a, b]. Changing photos structurally makes an earlier view unusable,
		// which is why getImages copies it.
		return photos.size() == 0 ? photos.subList(0, photos.size()) : TextUtils
				.isEmpty(photos.get(photos.size() - 1).url) ? photos.subList(0,
				photos.size() - 1) : photos.subList(0, photos.size());
	}
	
	/**
	 * 设置是否允许手机相册上传照片
	 */
	public void setAllowSelect(boolean allowSelect) {
		this.allowSelect = allowSelect;
	}
	
	public boolean isAllowSelect() {
		return allowSelect;
	}
	
	@Override
	public void setBottomLineStatus(boolean isShow) {
		if(isShow){
			bottomLine.setVisibility(View.VISIBLE);
		}else{
			bottomLine.setVisibility(View.GONE);
		}
	}

	public void setBottomTips(String bottomTips) {
		tipsText.setText(bottomTips);
		// A blank tip hides the tips line instead of showing an empty row.
		tipsText.setVisibility(StringUtils.isBlank(bottomTips) ? GONE : VISIBLE);
	}

	public void setCmLocation(String cmLocation) {
		this.cmLocation = cmLocation;
	}

	public void setCusFormPhoto(String viewId, String picDir) {
		// A non-numeric id becomes -1; only an id above 0 loads the directory, so 0 and -1 leave
		// the photos untouched.
		this.viewId = StringUtils.parseIntOrDefault(viewId, -1);
		this.imageViewId = this.viewId;
		if(this.viewId > 0){
			setPhotos(picDir);
		}
	}

	/**
	 * 客户信息表单附件前缀
	 */
	public void setCusFormPrefix(String cusFormPrefix) {
		this.cusFormPrefix = cusFormPrefix;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;

	}

	public void setDispathTouchEventListener(
			DispatchTouchListener dispatchTouchEventListener) {
		this.dispatchTouchEventListener = dispatchTouchEventListener;
	}
	
	@Override
	public void setEdit(boolean editAble) {
		if(editAble) {
			setType(2);
		} else {
			setType(1);
		}
	}

	public void setImagePreviewImageDataChangeListener(
			ImageDataChangeListener imageDataChangeListener) {
		this.imageDataChangeListener = imageDataChangeListener;
		
	}

	@Override
	public void setLabel(CharSequence label) {
		setTitle(label);
	}
	
	public void setLabelColor(int color) {
		titleView.setTextColor(color);
	}

	public void setLabelSize(float size) {
		titleView.setTextSize(size);
	}

	public void setMax(int max) {
		// Resets the label to "(0/max)" whatever is in the list and triggers no refresh, so the
		// real count and a hide for 0 appear only at the next adapter refresh.
		this.maxCount = max;
		if (verShow) {
			maxVerticalText.setText("(0/"+max+")");
			maxHorizontalText.setVisibility(View.GONE);
			maxVerticalText.setVisibility(View.VISIBLE);
		} else {
			maxHorizontalText.setText("(0/"+max+")");
			maxHorizontalText.setVisibility(View.VISIBLE);
			maxVerticalText.setVisibility(View.GONE);
		}
		updateTitleMaxWidth();
	}

	/**
	 * 设置图片个数上限
	 */
	public void setMaxPic(int maxPic) {
		setMax(maxPic);
	}
	
	@Override
	public void setMustinput(String mustInput) {
		super.setMustinput(mustInput);
		// Only "1" marks the field as required; any other value, null included, hides both icons.
		if("1".equals(mustInput)){
			mustIcon.setVisibility(View.VISIBLE);
			leftIcon.setVisibility(View.VISIBLE);
		}else{
			mustIcon.setVisibility(View.INVISIBLE);
			leftIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void setNetPicUrls(String where) {
		String result = "";
		netPicUrls = new ArrayList<String>();
		// A marked value "localPathTTT<local>localPathTTT<names>" splits into ["", local, names],
		// and only the names part is kept; a marked value that does not split into exactly three
		// parts yields no names.
		if (where.startsWith("localPathTTT")) {
			String[] arrayWhere = where.split("localPathTTT");
			if (arrayWhere.length == 3) {
				result = arrayWhere[2];
			}
		} else {
			result = where;
		}
		StringUtils.splitTo(result, ',', netPicUrls);
	}
	
	public void setPhotoDir(String photoDir) {
		this.photoDir = photoDir;
	}
	
	/**
	 * 照相类型
	 */
	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}
	
	public void setPhotos(String picDir) {
		// An empty directory argument only refreshes the grid and keeps the current photoDir.
		if (picDir == null || picDir.length() <= 0) {
			adapter.notifyDataSetChanged();
			return;
		}
		photoDir = picDir;
		File file = new File(picDir);
		if (file.exists() && file.isDirectory()) {
			// The filter chooses which entries are listed; the SortableFile ordering then fixes
			// the order in which they are added.
			File[] files = file.listFiles(new VerticalImageFileFilter(this));
			SortableFile[] sortables = new SortableFile[files.length];
			for (int i = 0; i < files.length; i++) {
				sortables[i] = new SortableFile(files[i]);
			}
			Arrays.sort(sortables);
			for (int i = 0; i < files.length; i++) {
				files[i] = sortables[i].getFile();
			}
			for (int i = 0; i < files.length; i++) {
				String path = files[i].getAbsolutePath();
				if (path.toLowerCase().endsWith("jpg")
						|| path.toLowerCase().endsWith("jpeg")
						|| path.toLowerCase().endsWith("png")) {
					// With the placeholder present, size-1 is the real count, so loading stops
					// once maxCount photos are in; addPhoto also refuses beyond that.
					if (photos.size() - 1 >= maxCount) {
						break;
					}
					ImageInfo photo = new ImageInfo();
					photo.smallUrl = path;
					photo.url = path;
					addPhoto(photo);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void setPicSizeChangeListener(
			PicSizeChangeListener picSizeChangeListener) {
		this.picSizeChangeListener = picSizeChangeListener;
	}

	public void setPicUrl(String url) {
		this.picUrl = url;
	}

	public void setPicWidth(int pwidth) {
		picWidth = pwidth;
	}
	
	public void setPwidth(int pwidth) {
		picWidth = pwidth;
	}
	
	public void setRightTips(String rightTips) {
		rightTipsView.setText(rightTips);
		rightTipsView.setVisibility(StringUtils.isBlank(rightTips) ? GONE : VISIBLE);
	}
	
	public void setRightTipsColor(int color) {
		rightTipsView.setTextColor(color);
	}
	
	public void setRightTipsSize(float size) {
		rightTipsView.setTextSize(size);
	}

	/**
	 * Appends to the selected album items without clearing them. Each comma-separated entry is
	 * "name#path", split at the first '#', so "IMG_1#/sdcard/IMG_1.jpg" gives name "IMG_1". An
	 * entry without '#' throws StringIndexOutOfBoundsException.
	 */
	public void setSelectAlbumItemStr(String str) {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(str)) {
			StringUtils.splitTo(str, ',', list);
			for (int i = 0; i < list.size(); i++) {
				AlbumItem item = new AlbumItem();
				String s = list.get(i);
				item.name = s.substring(0, s.indexOf('#'));
				item.path = s.substring(s.indexOf('#') + 1);
				selectedAlbumItems.add(item);
			}
		}
	}
	
	public void setTitle(CharSequence value) {
		titleView.setText(value);
		// labelText only changes for a non-null title.
		if (value != null) {
			labelText = value.toString();
		}
		// With a description the title becomes a two-line ellipsized span ending in a clickable
		// description icon.
		if(hasDescription) {
			TextSpanUtil.setEllipsizedTextClickable(context, titleView, 2, value.toString(), null, 
					R.drawable.view_description,
					new VerticalImagePreviewClickListener(this));
		}
	}
	
	public void setTitleSize(int size) {
		titleView.setTextSize(size);
	}

	public void setTitlevisibility(int visibility) {
		titleBar.setVisibility(visibility);
	}

	/**
	 * Type 1 makes the field read-only, hides the icons and count labels, and raises maxCount to
	 * Integer.MAX_VALUE so nothing is hidden or treated as full. Any other type makes it editable
	 * but keeps the raised maxCount. The refresh that follows removes or adds the placeholder to
	 * match.
	 */
	public void setType(int type) {
		if(type == 1){
			editable = false;
			titleView.setTextSize(14);
			mustIcon.setVisibility(View.INVISIBLE);
			leftIcon.setVisibility(View.INVISIBLE);
			maxHorizontalText.setVisibility(View.GONE);
			maxVerticalText.setVisibility(View.GONE);
			maxCount = Integer.MAX_VALUE;
		}else{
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
		updateTitleMaxWidth();
	}

	@Override
	public void setValue(String value) {
		String fileName = "";
		String vPath = "";
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> vList = new ArrayList<String>();
		// Splits a marked value into local descriptions and network names in the way setNetPicUrls
		// does; an unmarked value is taken as names only.
		if (value.startsWith("localPathTTT")) {
			String [] arrayWhere = value.split("localPathTTT");
			if (arrayWhere.length == 3) {
				vPath = arrayWhere[1];
				fileName = arrayWhere[2];
			}

		} else {
			fileName = value;
		}

		StringUtils.splitTo(fileName, ',', list);
		StringUtils.splitTo(vPath, ',', vList);
		
		// Network photos are built only when picUrl is an http or https address.
		if (picUrl != null && (picUrl.startsWith("http://") || picUrl.startsWith("https://"))) {
			// The loop ends at the first name without a '.', so later names are not shown even if
			// they are valid.
			for (int i = 0; picUrl != null && i < list.size() && list.get(i) != null && list.get(i).contains("."); i++) {
				ImageInfo photo = new ImageInfo();
				if (!list.get(i).startsWith("/") && !picUrl.endsWith("/")) {
					photo.smallUrl = picUrl + "/" + list.get(i).substring(0, list.get(i).lastIndexOf("."))
							+ "_small"
							+ list.get(i).substring(list.get(i).lastIndexOf("."));
					photo.url = picUrl + "/" + list.get(i);
				} else {
					photo.smallUrl = picUrl + list.get(i).substring(0, list.get(i).lastIndexOf("."))
							+ "_small"
							+ list.get(i).substring(list.get(i).lastIndexOf("."));
					photo.url = picUrl + list.get(i);
				}
				// Descriptions pair with names by position, so they are used only when both lists
				// are the same length.
				if (vList.size() == list.size() && !TextUtils.isEmpty(vList.get(i)) && !vList.get(i).startsWith("http")) {
					photo.description = vList.get(i);
				}
				
				addPhoto(photo);
			}
		}
		if (list != null) {
			// Replaces the remembered network names with exactly the parsed list.
			netPicUrls = new ArrayList<String>();
			netPicUrls.addAll(list);
		}
		// Local files from photoDir are added after the network photos, within the same maxCount.
		setPhotos(photoDir);
	}
	
	public void setVerShow(boolean verShow) {
		this.verShow = verShow;
	}

	public void setViewId(String viewIdStr) {
		// Unlike setCusFormPhoto, this throws NumberFormatException on a non-numeric id.
		this.viewId = Integer.parseInt(viewIdStr);
		this.imageViewId = this.viewId;
	}
	
	@Override
	public void setViewIgnore(boolean ignored) {
		if(ignored){
			setVisibility(GONE);
		}else{
			setVisibility(VISIBLE);
		}
	}
	
	public void setWaterMarkMode(WaterMarkMode waterMarkMode) {
		this.waterMarkMode = waterMarkMode;
	}
	
	public void setWaterMarkModeByMenu(WaterMarkMode waterMarkModeByMenu) {
		this.waterMarkModeByMenu = waterMarkModeByMenu;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Events for other fields are told apart by returnTo. Non-Intent data returns before
		// unregistering, so this view keeps listening.
		if (data == null || !(data instanceof ResultEvent)) {
			return;
		}
		if (returnTo.equals(((ResultEvent)data).key)) {
			Intent intent = null;
			if (((ResultEvent)data).data instanceof Intent) {
				intent = (Intent)((ResultEvent)data).data;
			} else {
				return;
			}
			// Unregistered after one matching result, so each launch delivers at most one result.
			EventCenter.getInstance().deleteObserver(this);
			if (intent == null) {
				return;
			}
			// Only a result carrying "dir" counts as a capture: the directory is reloaded, synced
			// to a visit when a sync key is set, and the album selection is replaced.
			if (intent.getStringExtra("dir") != null) {
				photoTaken = true;
				setPhotos(intent.getStringExtra("dir"));
				//同步至拜访时，同步veiwto
				if (!TextUtils.isEmpty(getSyncKey())) {
					VisitUtils.syncPhotoDir(getContext(), getSyncKey(), getFieldId(),
							String.valueOf(viewId),
							intent.getStringExtra("dir"));
				}
				if ((ArrayList<AlbumItem>)intent.getSerializableExtra("selectedList") != null) {
					selectedAlbumItems.clear();
					selectedAlbumItems.addAll((ArrayList<AlbumItem>)intent.getSerializableExtra("selectedList"));
				}
			}
		}
	}

	/** 图片数量变化（onCountChanged、onImageDataChanged 或 onDataChanged） */
	public interface ImageDataChangeListener {
		/**
		 * The defaults call onds one another in turn, down to onDataChanged, which does nothing,
		 * so an implementation overrides any one of the three and receives the count.
		 */
		default void onCountChanged(int count) {
			onImageDataChanged(count);
		}

		default void onImageDataChanged(int count) {
			onDataChanged(count);
		}

		default void onDataChanged(int count) {
		}
	}
	
	/** 图片区域大小变化（onChanged 或 onPicSizeChanged） */
	public interface PicSizeChangeListener {
		/**
		 * As with the count listener, overriding either method is enough; onChanged forwards to
		 * onPicSizeChanged by default.
		 */
		default void onChanged() {
			onPicSizeChanged();
		}

		default void onPicSizeChanged() {
		}
	}

	/**
	 * Adds nothing, so any implementation can be passed to setPicSizeChangeListener.
	 */
	public interface ChangePicSizeListener extends PicSizeChangeListener {
	}
	
	public interface DispatchTouchListener {
		/**
		 * 回调方法
		 * 
		 * @param view 组件本身的视图
		 * @param ev 事件
		 */
		public void onTouch(View view, MotionEvent ev);
	}

	/**
	 * Adds nothing; an instance is accepted by setDispathTouchEventListener.
	 */
	public interface DispatchTouchEventListener extends DispatchTouchListener {
	}

	protected void openPhotoSourceSheet() {
		// Same full-field check as openCamera, so a full field opens no sheet.
		if (maxCount == photos.size() && !TextUtils.isEmpty(photos.get(photos.size() - 1).url)) {
			return;
		}
		actionSheet = new ActionSheet(getContext());
		List<String> list = new ArrayList<String>();
		// The order matters: the callback receives the tapped index, taking a photo first and the
		// album second.
		list.add(ExmobiApp.getInstance().getString(R.string.get_from_take_photo));
		list.add(ExmobiApp.getInstance().getString(R.string.get_from_album));
		actionSheet.setItems(list.toArray(new String[list.size()]), 
				new VerticalImagePreviewActionCallback(this));
		
		actionSheet.showAtLocation(((Activity) getContext()).getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Launches the album picker with the names of earlier selections and the same remaining-count
	 * formula as openCamera; the result returns through update like a camera result.
	 */
	protected void openAlbum() {
		ArrayList<String> albumNames = new ArrayList<String>();
		for (AlbumItem item : selectedAlbumItems) {
			albumNames.add(item.name);
		}
		EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent();
		intent.putExtra("returnTo", returnTo);
		Bundle bundle = new Bundle();
		bundle.putInt("pwidth", picWidth);
		bundle.putInt("nums",maxCount - photos.size() + 1);
		bundle.putString("viewId", "" + viewId);
		bundle.putSerializable("selectedList", albumNames);
		intent.setClass(getContext(), CameraAlbumActivity.class);
		intent.putExtras(bundle);
		((Activity)getContext()).startActivity(intent);
		((Activity)getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * 启动上传服务
	 */
	public void startUploadService() {
		// Sends a start request to the upload service, which handles the tasks queued by the
		// upload methods.
		Intent startIntent = new Intent("android.intent.action.RUN");
		startIntent.setClass(getContext(), UpLoadService.class);
		getContext().startService(startIntent);
	}

	public void release() {}

	/**
	 * 点击添加图片：选择来源或直接拍照
	 */
	public void onAddPhotoClick() {
		if (context instanceof Activity) {
			ReportTextUtils.hideKeyboard((Activity) context);
		}
		bindTag();
		if (allowSelect) {
			openPhotoSourceSheet();
		} else {
			applyWaterMarkMode();
		}
	}
	

	// ---------------------------------------------------------------- names callers use

	/** Same number as viewId; screens that cache a draft store it under this name. */
	public int imageViewId;

	/** The real photos (no placeholder), as a new list. */
	public ArrayList<ImageInfo> getImages() {
		// Copies the placeholder-free view, so callers may keep or change it without affecting the
		// grid.
		return new ArrayList<ImageInfo>(getPhotoList());
	}

	public ArrayList<ImageInfo> getImageList() { return getImages(); }

	public ArrayList<ImageInfo> getPicList() { return getImages(); }

	public ArrayList<ImageInfo> getImageItems() { return getImages(); }

	public ArrayList<ImageInfo> getPhotoItems() { return getImages(); }

	public ArrayList<ImageInfo> getPhotos() { return getImages(); }

	public ArrayList<ImageInfo> getPics() { return getImages(); }

	public ArrayList<ImageInfo> getPictures() { return getImages(); }

	/**
	 * Placeholder excluded, so an empty field that shows only its add cell returns false.
	 */
	public boolean hasImages() { return getPhotoCount() > 0; }

	public int getPicCount() { return getPhotoCount(); }

	public int getImageCount() { return getPhotoCount(); }

	public int getCount() { return getPhotoCount(); }

	/** Photos still only on the device (not http/https), i.e. the ones an upload would send. */
	public int getPendingCount() {
		int n = 0;
		for (ImageInfo p : getPhotoList()) {
			// Entries with a null url are not counted; network addresses are skipped as already
			// uploaded.
			if (p.url != null && !p.url.startsWith("http://") && !p.url.startsWith("https://")) {
				n++;
			}
		}
		return n;
	}

	public int getMaxPhotoCount() { return maxCount; }

	public int getMaxPicCount() { return maxCount; }

	/** The fewest photos a submit needs: one when the field is required, otherwise none. */
	public int getPicLimit() { return isMustInput() ? 1 : 0; }

	/** Local file paths of the photos on the device. */
	public ArrayList<String> getLocalPaths() {
		// Uses the same filter as getPendingCount, so its size equals that count.
		ArrayList<String> list = new ArrayList<String>();
		for (ImageInfo p : getPhotoList()) {
			if (p.url != null && !p.url.startsWith("http://") && !p.url.startsWith("https://")) {
				list.add(p.url);
			}
		}
		return list;
	}

	public String getLocalPathString() {
		// Comma-joined local paths, or an empty string when there are none.
		return TextUtils.join(",", getLocalPaths());
	}

	/** The network names the field was filled with (see setValue/setNetPicUrls). */
	public ArrayList<String> getNetPaths() {
		// Returns a copy, or an empty list when no value or network names were ever set.
		return netPicUrls == null ? new ArrayList<String>() : new ArrayList<String>(netPicUrls);
	}

	public String getLocalDir() { return photoDir; }

	public String getImageDir() { return photoDir; }

	/** The field value (relative names) — what a form submits. */
	public String getPhotoValue() { return String.valueOf(getValue()); }

	/**
	 * Returns the comma-joined paths from buildCusFormPaths, not JSON text.
	 */
	public String getUploadJson() { return buildCusFormPaths(); }

	public String getImagePreviewValue() { return String.valueOf(getValue()); }

	public String getPhotoString() { return String.valueOf(getValue()); }

	/**
	 * Same text as getValue: relative paths, not numeric ids.
	 */
	public String getPhotoIds() { return String.valueOf(getValue()); }

	public String getPhotoPath() { return getPhotoPaths(); }

	public String getImagePaths() { return getPhotoPaths(); }

	public String getPhotoData() { return getPhotoNames(); }

	public String getPhotoValue(String picDir) { return buildPhotoPaths(picDir); }

	public String getPicturePaths(String picDir) { return buildPhotoPaths(picDir); }

	public String getPhotoList(String picDir) { return buildPhotoPaths(picDir); }

	public String buildPicturePaths(String picDir) { return buildPhotoPaths(picDir); }

	public String getPictureIds(String picDir) { return buildPhotoPaths(picDir); }

	public String getUploadPath(String picDir) { return buildPhotoPaths(picDir); }
	public String buildPicValue(String picDir) { return buildPhotoPaths(picDir); }
	public String getUploadValue(String picDir) { return buildPhotoPaths(picDir); }

	/** Names joined to the prefix as given (the prefix brings its own slash). */
	public String joinPhotoNames(String prefix) { return buildPhotoNames(prefix); }

	/** Each photo as {"path": relative path} under picDir. */
	public org.json.JSONArray getPhotoJson(String picDir) {
		org.json.JSONArray array = new org.json.JSONArray();
		// Splits the joined paths back into items, so "cm/7/a.jpg,cm/7/b.jpg" gives two objects;
		// an empty result gives an empty array.
		String paths = buildPhotoPaths(picDir);
		if (!TextUtils.isEmpty(paths)) {
			for (String path : paths.split(",")) {
				try {
					JSONObject item = new JSONObject();
					item.put("path", path);
					array.put(item);
				} catch (JSONException e) {
					// never thrown for a String value
				}
			}
		}
		return array;
	}

	/** Queues the local photos for upload with these parameters (the upload service sends them). */
	public void setUploadParams(UploadParams params) { uploadPhotos(params); }

	/**
	 * Each of these only queues tasks; nothing is sent until startUpload() starts the service.
	 */
	public void startUpload(UploadParams params) { uploadPhotos(params); }

	public void addUploadTask(UploadParams params) { uploadPhotos(params); }

	public void submitUpload(UploadParams params) { uploadPhotos(params); }

	public void addUploadParams(UploadParams params) { uploadPhotos(params); }

	/** Starts the upload service for the queued photos. */
	public void startUpload() { startUploadService(); }

	/** Keeps a copy of the photos for a later submit. */
	public void saveImages() { copyToSubmitCache(); }

	public void clearPics() { clearPhotos(); }

	public void clearPictures() { clearPhotos(); }

	public boolean addImage(ImageInfo image) { return addPhoto(image); }

	/** Replaces the photos with the given ones. */
	public void setImages(List<ImageInfo> images) {
		// Clears first so the given photos replace the old ones; the refresh puts in the
		// placeholder when editable, and addPhoto inserts each photo ahead of it. Photos beyond
		// maxCount are dropped by addPhoto.
		photos.clear();
		adapter.notifyDataSetChanged();
		if (images != null) {
			for (ImageInfo image : images) {
				addPhoto(image);
			}
		}
		// A null or empty list still leaves a refreshed field, with only the add cell when
		// editable.
		adapter.notifyDataSetChanged();
	}

	public void setImageList(List<ImageInfo> images) { setImages(images); }

	/** The file names of the photos, comma-joined (what an upload sends). */
	public String getFiles() { return getPhotoNames(); }

	/** The add-photo cell was tapped. */
	public void startPhotoSelection() { onAddPhotoClick(); }

}
