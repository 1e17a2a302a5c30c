/*
 * Shows a form field that collects photos from the camera or album and displays them in a grid
 * with an optional trailing "add" tile, capped at max entries. The camera or album is started as a
 * separate Activity with returnTag and viewId, and its result comes back through EventCenter into
 * update, which loads the returned directory through setPhotos and addPhoto. Every change to
 * photoInfos ends in PhotoAdapter.notifyDataSetChanged, which prunes missing local files, keeps or
 * drops the add tile, updates the count label and resizes the grid. setValue and getValueText
 * convert between the stored comma-separated names and the shown images, and setType switches
 * between editable and read-only display.
 */
package com.wellavan.lightapp.syorder.view;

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
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.ActionSheet;
import com.wellavan.lightapp.view.CustomToast;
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
 * 照片选择和展示.
 */
public class SyImagePreview extends CMCustomView implements Observer {
	
	/* 水印显示模式 */
	public static enum WaterMarkMode {
		ENABLE, DISABLE}
	
	
	/**
	 * Key sent to the camera and album screens and used for the visit cache, so their results can
	 * be matched to this view; initViews derives it from the time of day, for example 09:05:03.120
	 * gives "090503120", parsed as 90503120.
	 */
	public int viewId;
	protected int pwidth;
	
	protected TextView titleView, maxTextH, maxTextV;
	protected View mustView, leftView, bottomLineView;
	protected LinearLayout titleBar;
	/**
	 * Photo limit; 0 hides the whole view on the next refresh, and read-only mode sets it to
	 * Integer.MAX_VALUE.
	 */
	protected int max = 1;
	/**
	 * Keeps the editable limit while read-only mode replaces max, so that setType(2) can restore
	 * it.
	 */
	private int editMax = Integer.MAX_VALUE;
	protected GridView gridView;
	
	protected PhotoAdapter adapter;
	/**
	 * Shown items in grid order; in edit mode, while there is room, the list ends with an
	 * ImageInfo whose url is empty, which the grid draws as the add tile.
	 */
	protected List<ImageInfo> photoInfos = new ArrayList<ImageInfo>();
	/**
	 * Passed to the camera screen as "localPhotoList"; nothing shown here fills it.
	 */
	protected ArrayList<String> localPhotoList;
	
	/** 处于编辑模式 */
	protected boolean editMode = true;
	
	/** 允许从相册中选择，默认为不可选择 */
	protected boolean allowSelect = false;
	
	/** 对应相册中选中的item */
	protected ArrayList<AlbumItem> selectedAlbumItems = new ArrayList<AlbumItem>();
	/** 相册中移除的item */
	protected ArrayList<AlbumItem> removedAlbumItems = new ArrayList<AlbumItem>();
	
	/** 拍摄照片的目录 */
	protected String photoDir;
	/** 网络图片地址前缀 */
	protected String picUrl;
	protected String cusFormPrefix;
	/** 网络图片地址 */
	protected ArrayList<String> netPicUrls;
	
	protected ActionSheet actionSheet;
	
	/** 水印模式，代码直接设定 */
	protected WaterMarkMode waterMarkMode;
	
	/** 水印模式，菜单模式 */
	protected WaterMarkMode waterMarkModeByMenu;
	
	/**
	 * When true, the count label uses maxTextV instead of maxTextH.
	 */
	protected boolean verShow;//标签和最大图片数是否垂直显示
	
	/** 照片类型 */
	protected String photoType;
	
	protected String customerName;
	
	protected Context context;
	
	public SyImagePreview(Context context) {
		super(context,null);
		this.context = context;
		initViews();
		
	}
	public void setCustomerName(String customerName){
		this.customerName = customerName;
	}
	public SyImagePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * 初始化
	 */
	protected void initViews() {
		// The calendar is captured once here.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		// Kept as a field, while uploadPhotos reads a fresh Calendar for each task time.
		calendar = Calendar.getInstance();
		viewId = Integer.parseInt(new SimpleDateFormat("HHmmssSSS", Locale.ENGLISH).format(calendar.getTime()));
		localPhotoList = new ArrayList<String>();
		// The adapter is created before the layout is inflated, so the grid can be bound to it as
		// soon as it is found.
		adapter = new PhotoAdapter();
		View photoPreviewV = View.inflate(this.getContext(),
				R.layout.sy_image_preview_layout, null);
		titleBar = (LinearLayout)photoPreviewV.findViewById(R.id.llTitle);
		titleView = (TextView) photoPreviewV.findViewById(R.id.tvTitle);
		maxTextH = (TextView) photoPreviewV.findViewById(R.id.tvMax_h);
		maxTextV = (TextView) photoPreviewV.findViewById(R.id.tvMax_v);
		gridView = (GridView) photoPreviewV.findViewById(R.id.gridView1);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mustView = photoPreviewV.findViewById(R.id.ivMust);
		leftView = photoPreviewV.findViewById(R.id.ivLeft);
		bottomLineView = photoPreviewV.findViewById(R.id.bottomLine);
		// The inflated layout is added as the only child, so all field views live inside it.
		this.addView(photoPreviewV);
	}
	
	public void setPicWidth(int picWidth){
		pwidth = picWidth;
	}
	
	public void setPwidth(int pwidth){
		this.pwidth = pwidth;
	}
	
	/** 获得已选照片的数量 */
	public int getPhotoCount() {
		// Counts only real photos, because getPhotos leaves out a trailing add tile.
		return getPhotos().size();
	}
	
	/**
	 * Scratch list reused by notifyDataSetChanged and cleared before and after each use.
	 */
	protected ArrayList<ImageInfo> invalidPhotos = new ArrayList<ImageInfo>();
	
	/**
	 * Grid adapter over photoInfos; every list change calls its notifyDataSetChanged, which also
	 * rewrites photoInfos itself.
	 */
	class PhotoAdapter extends BaseAdapter {

		/** The preview that owns this adapter, as the click listeners reach it. */
		final SyImagePreview imagePreview = SyImagePreview.this;

		@Override
		public int getCount() {
			return photoInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return getPhotoInfo(position);
		}
		
		public ImageInfo getPhotoInfo(int position) {
			return photoInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			PhotoViewHolder tag;
			// Reuses the holder stored on a recycled cell, so findViewById runs only when a cell
			// is first inflated.
			if(null == convertView){
				tag = new PhotoViewHolder();
				convertView = View.inflate(getContext(),
						R.layout.sy_image_preview_item, null);
				tag.container = (RelativeLayout) convertView
						.findViewById(R.id.rl);
				tag.deleteView = (ImageView) convertView
						.findViewById(R.id.ivDelete);
				tag.imageView = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(tag);
			}else{
				tag = (PhotoViewHolder)convertView.getTag();
			}
			
			
			// A last item with an empty url is the add tile: it has no delete button, shows a
			// transparent image over the add background, and taps go to an
			// ImagePreviewActionListener built on this adapter.
			if (position == photoInfos.size() - 1
					&& TextUtils.isEmpty(photoInfos.get(position).url)) {
				tag.deleteView.setVisibility(View.GONE);// 当前多加了一个不让删除的图片
				ImageLoader.getInstance(context)
						.loadResourceImage(
								R.drawable.transparent).into(tag.imageView);
				tag.imageView
						.setBackgroundResource(R.drawable.add_pic_bg);
				tag.imageView.setOnClickListener(new ImagePreviewActionListener(
						SyImagePreview.PhotoAdapter.this));
			} else {
				ImageInfo photoInfo = photoInfos.get(position);
				// The ImageInfo is stored on both views so the open and delete listeners can tell
				// which photo was tapped.
				tag.imageView.setTag(photoInfo);
				tag.deleteView.setTag(photoInfo);
				tag.deleteView.setVisibility(View.VISIBLE);
				if(editMode){
					// Edit mode leaves a 5dp margin around the image so the delete button can sit
					// over its corner; read-only mode uses no margin and hides the button.
					int gap = StringUtils.dipToPx(getContext(), 5f);
					((RelativeLayout.LayoutParams)tag.imageView.getLayoutParams()).setMargins(gap, gap, gap, gap);
					tag.deleteView.setVisibility(View.VISIBLE);
				}else {
					((RelativeLayout.LayoutParams)tag.imageView.getLayoutParams()).setMargins(0, 0, 0, 0);
					tag.deleteView.setVisibility(View.GONE);
				}
				String path = "";
				// A non-empty description is used as the image source in place of smallUrl; if
				// both are empty, no image is loaded into the cell.
				if (TextUtils.isEmpty(photoInfo.description))
					path = photoInfo.smallUrl;
				else {
					path = photoInfo.description;
				}
				if (!StringUtils.isEmpty(path)) {
					tag.imageView.setBackgroundColor(Color.TRANSPARENT);
					ImageLoader.getInstance(context).loadImageOrFile(path)
							.into(tag.imageView);
				}
				tag.imageView.setOnClickListener(new ImagePreviewOpenListener(
						SyImagePreview.PhotoAdapter.this));
				tag.deleteView.setOnClickListener(new ImagePreviewDeleteListener(
						SyImagePreview.PhotoAdapter.this));
			}
			return convertView;
		}
		
		/**
		 * Normalises photoInfos before redrawing. Example with max 3 in edit mode: one photo plus
		 * the tile shows "(1/3)"; two photos plus the tile make the size equal max, so the tile is
		 * left out of the count and "(2/3)" shows; a third photo makes the size 4, so the tile is
		 * dropped and "(3/3)" shows.
		 */
		@Override
		public void notifyDataSetChanged() {
			// 移除已失效的本地照片
			invalidPhotos.clear();
			if (photoInfos.size() > 0) {
				for (ImageInfo info : photoInfos) {
					if (!TextUtils.isEmpty(info.url)) {
						if (info.selected) {
							File file = new File(info.url);
							// Only items marked selected are checked; a url that is missing on
							// disk or names a directory is removed unless it is an http or https
							// address.
							if ((file.isDirectory() || !file.exists())
									&& !info.url.startsWith("http://")
									&& !info.url.startsWith("https://"))
								invalidPhotos.add(info);
						}
					}
				}
			}
			photoInfos.removeAll(invalidPhotos);
			invalidPhotos.clear();
			// Once hidden here, the view is not made visible again by this method.
			if (max == 0) {// 不能上传，当前标签不显示
				SyImagePreview.this.setVisibility(View.GONE);
			} else {
				if(imageDataChangeListener != null){
					// The listener receives the number of real photos. A single empty entry counts
					// as 0, and otherwise a trailing add tile is excluded.
					if(photoInfos.size() == 0 || (photoInfos.size() == 1 && TextUtils.isEmpty(photoInfos.get(0).url))){
						imageDataChangeListener.onDataChanged(0);
					}else{
						imageDataChangeListener.onDataChanged(getPhotos().size());
					}
				}
				// The trailing empty item is removed when it is not needed: in read-only mode, or
				// in edit mode when the list already holds max photos plus the tile.
				if (editMode && photoInfos.size() - 1 != max
						|| photoInfos.size() <= 0
						|| !TextUtils
								.isEmpty(photoInfos.get(photoInfos.size() - 1).url)) {
					// 需要添加+的位置
				} else {
					photoInfos.remove(photoInfos.size() - 1);
				}
				// A tile is added to an empty list, or after a real last photo while the size is
				// below max; a list already ending in a tile gets no second one.
				if (editMode) {
					if (photoInfos.size() == 0) {
						photoInfos.add(new ImageInfo());
					} else if (photoInfos.size() < max
							&& !TextUtils.isEmpty(photoInfos.get(
									photoInfos.size() - 1).url)) {// 需要添加
						photoInfos.add(new ImageInfo());
					}
				}
				
				// When the size equals max, a trailing tile in edit mode is left out of the count;
				// otherwise the whole size is shown.
				if(max == photoInfos.size()){
					if(photoInfos.size() == 0 || !(TextUtils.isEmpty(photoInfos.get(
							photoInfos.size() - 1).url) && editMode)){
						if(verShow){
							maxTextV.setText("(" + photoInfos.size() + "/" + max + ")");
							maxTextH.setVisibility(View.GONE);
							maxTextV.setVisibility(View.VISIBLE);
						}else{
							maxTextH.setText("(" + photoInfos.size() + "/" + max + ")");
							maxTextH.setVisibility(View.VISIBLE);
							maxTextV.setVisibility(View.GONE);
						}
					}else{
						if(verShow){
							maxTextV.setText("(" + (photoInfos.size() - 1) + "/" + max + ")");
							maxTextH.setVisibility(View.GONE);
							maxTextV.setVisibility(View.VISIBLE);
						}else{
							maxTextH.setText("(" + (photoInfos.size() - 1) + "/" + max + ")");
							maxTextH.setVisibility(View.VISIBLE);
							maxTextV.setVisibility(View.GONE);
						}
					}
				}else{
					// Below max in edit mode one item is subtracted from the count, since a tile
					// is then present; read-only mode hides both labels.
					if(editMode){
						if(verShow){
							maxTextV.setText("(" + (photoInfos.size() - 1) + "/" + max + ")");
							maxTextH.setVisibility(View.GONE);
							maxTextV.setVisibility(View.VISIBLE);
						}else{
							maxTextH.setText("(" + (photoInfos.size() - 1) + "/" + max + ")");
							maxTextH.setVisibility(View.VISIBLE);
							maxTextV.setVisibility(View.GONE);
						}
					}else{
						maxTextH.setVisibility(View.GONE);
						maxTextV.setVisibility(View.GONE);
					}
				}
				// The grid height is adjusted before the base notify so the grid can show every
				// row.
				StringUtils.adjustGridViewHeight(gridView);
				super.notifyDataSetChanged();
			}
		}
	}

	
	/**
	 * Holds one grid cell's views so recycled cells skip findViewById.
	 */
	static class PhotoViewHolder {
		RelativeLayout container;
		ImageView deleteView;
		ImageView imageView;
	}
	
	/**
	 * 删除照片
	 * 
	 * @param photoInfo
	 */
	protected void removePhoto(ImageInfo photoInfo) {
		// Deletes the local file, marks any album selection with the same path as removed, and
		// drops only the first netPicUrls entry contained in the url; it does not change
		// photoInfos or refresh the grid.
		if (null != photoInfo && !TextUtils.isEmpty(photoInfo.url)) {
			File file = new File(photoInfo.url);
			if (file.exists()) {
				file.delete();// 删除文件
			}
			// 移除对应的相册已选项
			for (AlbumItem albumItem : selectedAlbumItems) {
				if (photoInfo.url.equals(albumItem.path))
					removedAlbumItems.add(albumItem);
			}
			for (int i = 0; null != netPicUrls && i < netPicUrls.size(); i++) {
				if (photoInfo.url.contains(netPicUrls.get(i))) {
					netPicUrls.remove(i);
					break;
				}
			}
		}
	}
	
	/** 拍照/相册选择 */
	protected void showPhotoMenu() {
		// The menu opens only when the list is not full: it is full when the size equals max and
		// the last item is a real photo, not the tile.
		if (!(max == photoInfos.size() && !TextUtils
				.isEmpty(photoInfos.get(photoInfos.size() - 1).url)))// 选满了,不再展开选择菜单
		{
			// 弹出选择菜单
			actionSheet = new ActionSheet(getContext());
			actionSheet
					.setItems(new String[] {
							ExmobiApp
									.getInstance()
									.getString(
											R.string.get_from_take_photo),
							ExmobiApp
									.getInstance()
									.getString(
											R.string.get_from_album)},
							new ImagePreviewDialogListener(this));
			// The sheet is anchored to the Activity's decor view, so the view's context has to be
			// an Activity.
			actionSheet.showAtLocation(((Activity) getContext()).getWindow()
					.getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	/** 打开相册,选择照片 */
	protected void openAlbum() {
		// Sends the album ids already selected, so the album screen can show them as checked.
		ArrayList<String> selectedList = new ArrayList<String>();
		for (AlbumItem selectedAlbumItem : selectedAlbumItems) {
			selectedList.add(selectedAlbumItem.id);
		}
		// Registers for the result before starting the album; update removes the registration once
		// a matching result arrives.
		EventCenter.getInstance().addObserver(this);
		// 打开相册Activity
		Intent intent = new Intent();
		intent.putExtra("returnTo", returnTag);
		Bundle bundle = new Bundle();
		bundle.putInt("pwidth", pwidth);
		// Counts free slots with the tile taken as one of them: max 5 with two photos plus the
		// tile (size 3) gives 5 - 3 + 1 = 3.
		bundle.putInt("nums", max - photoInfos.size()+1);
		bundle.putString("viewId", viewId + "");
		bundle.putSerializable("selectedList", selectedList);
		intent.setClass(getContext(), CameraAlbumActivity.class);
		intent.putExtras(bundle);
		((Activity) getContext()).startActivity(intent);
		((Activity) getContext())
				.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
	}

	/** 拍照/相册选择 */
	public void showPhotoChooser() {
		// Hides the soft keyboard before the menu or camera opens, and only when the context is an
		// Activity.
		if (context instanceof Activity) {
			ReportTextUtils.hideKeyboard((Activity) context);
		}
		updateTag();
		// With album selection allowed the menu is shown, and picking the camera there leads on to
		// the watermark choice; otherwise the camera starts at once.
		if (allowSelect)
			// 支持从相册选择
			showPhotoMenu();
		else {
			// 直接启动照相机
			initWaterMark();
		}
	}

	/** 启动照相机时，若未选择水印模式，则根据系统参数设置决定是否有水印 */
	final void initWaterMark() {
		// Picks the watermark setting in this order: the mode set in code, then the mode set from
		// the menu, then the login setting, where only "1" turns it on.
		if (waterMarkMode != null) {
			// 代码设置的水印模式优先级高
			if (waterMarkMode == WaterMarkMode.ENABLE) {
				launchCamera(true);
			} else if (waterMarkMode == WaterMarkMode.DISABLE) {
				launchCamera(false);
			}
		} else if (waterMarkModeByMenu != null) {
			// 其次按照菜单设置的水印模式
			if (waterMarkModeByMenu == WaterMarkMode.ENABLE) {
				launchCamera(true);
			} else if (waterMarkModeByMenu == WaterMarkMode.DISABLE) {
				launchCamera(false);
			}
		} else {
			// 默认按照设置确定是否有水印
			launchCamera("1".equals(LoginConfig.getInstance().getWatermark(
					getContext())));
		}
	}

	/** 启动照相机 */
	protected void launchCamera(boolean isWaterMark) {
		// Uses the same fullness test as showPhotoMenu, so nothing happens when max photos are
		// already present.
		if (!(max == photoInfos.size() && !TextUtils
				.isEmpty(photoInfos.get(photoInfos.size() - 1).url))) {
			// Without mounted external storage the user gets a toast and no camera starts, and no
			// observer is registered.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				final String message = getContext().getString(
						R.string.res_sdcard_notexist);
				CustomToast.showToast(getContext(), message, Toast.LENGTH_LONG);
				return;
			}
			// Must come before startActivity so the camera's ResultEvent reaches update.
			EventCenter.getInstance().addObserver(this);
			// 打开拍照Activity
			Intent intent = new Intent();
			intent.putExtra("returnTo", returnTag);
			Bundle bundle = new Bundle();
			bundle.putInt("pwidth", pwidth);
			bundle.putString("viewId", viewId+"");
			bundle.putStringArrayList("localPhotoList", localPhotoList);
			bundle.putInt("nums", max - photoInfos.size()+1);
			// Single mode is requested whenever at most one photo is allowed.
			bundle.putBoolean("singleMode", max <= 1);
			bundle.putBoolean("isWaterMark", isWaterMark);
			bundle.putString("photoType", photoType);
			bundle.putString("customerName", customerName);
			bundle.putString("cmLocation", cmLocation);// 传递位置信息
			AppHelper.freeMemory(getContext());
			// The preference defaults to true, so ContinueCameraActivity is used unless
			// "useOldCamera" is set to false.
			boolean useOldCamera = AppHelper.getBoolean2(getContext(),
					"useOldCamera", true);
			if (!useOldCamera)
				intent.setClass(getContext(), ContinueCameraNewActivity.class);
			else
				intent.setClass(getContext(), ContinueCameraActivity.class);
			intent.putExtras(bundle);
			((Activity) getContext()).startActivity(intent);
			((Activity) getContext()).overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	/**
	 * Handles the camera or album result, taking only a ResultEvent whose tag equals returnTag and
	 * whose data is an Intent.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof ResultEvent
				&& returnTag.equals(((ResultEvent) data).tag)
				&& ((ResultEvent) data).data instanceof Intent) {
			Intent param = (Intent) ((ResultEvent) data).data;
			
			// Unregisters first, so one launch handles only one result.
			EventCenter.getInstance().deleteObserver(this);
			
			// A returned "dir" marks the value as changed, loads the photos from that directory,
			// and saves the directory in the visit cache when a cache key is set.
			if (param != null && param.getStringExtra("dir") != null){
				photoDirReturned = true;
				setPhotos(param.getStringExtra("dir"));
				if (!TextUtils.isEmpty(getCacheKey())) {
					VisitUtils.saveVisitCacheWithExtra(getContext(),
						getCacheKey(), getFieldName(), viewId + "",
							param.getStringExtra("dir"));
				}
				// The album's full selection replaces the stored one, so later album launches
				// start from it.
				ArrayList<AlbumItem> tSelectedAlbumItems = (ArrayList<AlbumItem>) param
						.getSerializableExtra("selectedList");
				if (tSelectedAlbumItems != null){
					selectedAlbumItems.clear();
					selectedAlbumItems.addAll(tSelectedAlbumItems);
				}
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Unregisters so EventCenter does not keep notifying a view that has left the window.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Names only, with no directory prefix.
	 */
	public String getPhotoNames() {
		return joinPhotoNames("");
	}
	
	public void uploadPhotos(UploadParams uploadParams) {
		// Does nothing when no photo directory has been set.
		if (photoDir != null) {
			File dir = new File(photoDir);
			File[] files = dir.listFiles();
			UploadConfig uploadConfig = UploadConfig.load(getContext());
			// Stores the upload URL in the shared UploadConfig before any task is queued.
			uploadConfig.uploadDir = uploadParams.uploadUrl;
			uploadConfig.save(getContext());
			String params = "";
			// If building the JSON fails, params stays empty and the tasks are still queued.
			try {
				JSONObject json = new JSONObject();
				json.put("uploadDir", uploadParams.uploadDir);
				json.put("uploadHandler", uploadParams.uploadHandler);
				json.put("tenantId", uploadParams.tenantId);
				json.put("cmId", uploadParams.cmId);
				json.put("code", uploadParams.code);
				params = json.toString();
			} catch (JSONException e) {
			}
			
			// Queues every plain file in photoDir, not only the photos shown, and logs whether
			// each addTask call succeeded.
			for (int i = 0; null != files && i < files.length; i++) {
				if (!files[i].isDirectory()) {
					UploadTaskInfo taskinfo = new UploadTaskInfo();
					taskinfo.fileName = files[i].getName();
					taskinfo.filePath = files[i].getAbsolutePath();
					taskinfo.fileSize = files[i].length();
					taskinfo.taskAddTime = dateFormat.format(Calendar.getInstance().getTime());
					taskinfo.params = params;
					boolean ret = UploadTaskManager.getInstance(getContext()).addTask(
							taskinfo);
					FileLog.writeUploadLog(taskinfo.filePath + ":" + ret);
				}
			}
		}
	}
	
	/**
	 * Returns a subList view of photoInfos without the trailing add tile; it reflects later
	 * changes and should not be kept across list changes.
	 */
	public List<ImageInfo> getPhotos() {
		if(photoInfos.size() != 0 && TextUtils.isEmpty(photoInfos.get(photoInfos.size() - 1).url))
			return photoInfos.subList(0, photoInfos.size() - 1);
		return photoInfos.subList(0, photoInfos.size());
	}
	
	/**
	 * Joins the part of each photo url after its last '/', prefixed by dir. Example: dir "up/"
	 * with "/sd/a/1.jpg" and "/sd/a/2.jpg" gives "up/1.jpg,up/2.jpg".
	 */
	public String joinPhotoNames(String dir) {
		StringBuilder photoNames = new StringBuilder();
		int count = photoInfos.size();
		if(photoInfos.size() != 0 && TextUtils.isEmpty(photoInfos.get(photoInfos.size() - 1).url))
			count--;
		for (int i = 0; i < count; i++) {
			if (i != 0)
				photoNames.append(",");
			int start = photoInfos.get(i).url.lastIndexOf("/");
			photoNames.append(dir + photoInfos.get(i).url.substring(start + 1,photoInfos.get(i).url.length()));
		}
		return photoNames.toString();
	}

	/**
	 * Set only when a camera or album result brings back a directory.
	 */
	protected boolean photoDirReturned;

	@Override
	public CharSequence getLabelText() {
		return titleView.getText().toString();
	}

	@Override
	public boolean isValueChanged() {
		return photoDirReturned;
	}

	@Override
	public CharSequence getValueText() {
		StringBuilder photoNames = new StringBuilder();
		int count = photoInfos.size();
		if(photoInfos.size() != 0 && TextUtils.isEmpty(photoInfos.get(photoInfos.size() - 1).url))
			count--;
		for (int i = 0; i < count; i++) {
			if (i != 0)
				photoNames.append(",");
			String adress = photoInfos.get(i).url;
			if(!TextUtils.isEmpty(adress) && (adress.startsWith("http://") || adress.startsWith("https://"))){
				String tenantId = LoginConfig.getInstance().getPersonTenantId(
						context);
				// A web url that does not contain the tenant id adds nothing, though its comma is
				// still added.
				if (adress.contains(tenantId)) {
					int index = adress.indexOf(tenantId);
					String str = adress.substring(index + tenantId.length() + 1);
					photoNames.append(str);
				}
			}else{
				String userId = LoginConfig.getInstance().getPersonUserId(
						getContext());
				int start = photoInfos.get(i).url.lastIndexOf("/");
				String smallName = photoInfos.get(i).url.substring(start + 1,
						photoInfos.get(i).url.length());
				photoNames.append("cm").append("/").append(userId).append("/")
						.append(smallName);
			}
		}
		return photoNames.toString();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The listener sees every touch before normal dispatch and cannot consume it.
		if (dispatchTouchListener != null) {
			dispatchTouchListener.onDispatchTouch(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setEdit(boolean edit) {
		// true maps to editable type 2, false to read-only type 1.
		if (edit)
			setType(2);
		else
			setType(1);
	}

	@Override
	public void setLabel(CharSequence label) {
		setTitle(label);
	}

	public void setLabelColor(int labelColor) {
		titleView.setTextColor(labelColor);
	}

	/**
	 * Sets the limit and resets the label to "(0/max)" without refreshing the grid; the next
	 * notifyDataSetChanged rewrites the label from the list.
	 */
	public void setMax(final int max) {
		this.max = max;
		if(verShow){
			maxTextV.setText("(0/" + max + ")");
			maxTextH.setVisibility(View.GONE);
			maxTextV.setVisibility(View.VISIBLE);
		}else{
			maxTextH.setText("(0/" + max + ")");
			maxTextH.setVisibility(View.VISIBLE);
			maxTextV.setVisibility(View.GONE);
		}
	}
	
	public void setMaxPic(final int max) {
		setMax(max);
	}
	
	@Override
	public void setMustinput(String value) {
		super.setMustinput(value);
		// Only "1" shows the required markers; INVISIBLE keeps their space so the title does not
		// move.
		if ("1".equals(value)) {
			mustView.setVisibility(View.VISIBLE);
			leftView.setVisibility(View.VISIBLE);
		} else {
			mustView.setVisibility(View.INVISIBLE);
			leftView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Overrides View padding: the values are treated as dp and go to the title, and the horizontal
	 * count label takes only the bottom value.
	 */
	@Override
	public void setPadding(int paddingLeft, int paddingTop, int paddingRight,
			int paddingBottom) {
		titleView.setPadding(
				StringUtils.dipToPx(getContext(), paddingLeft),
				StringUtils.dipToPx(getContext(), paddingTop),
				StringUtils.dipToPx(getContext(), paddingRight),
				StringUtils.dipToPx(getContext(), paddingBottom));
		maxTextH.setPadding(0, 0, 0,
				StringUtils.dipToPx(getContext(), paddingBottom));
	}

	@Override
	public void setValue(String value) {
		// Accepts plain "a.jpg,b.jpg" or "localPathTTT<titles>localPathTTT<names>"; splitting the
		// second form gives an empty first part, the titles and the names, so anything other than
		// three parts leaves both empty.
		String localPath = "";
		String title = "";
		List<String> netPicNames = new ArrayList<String>();
		List<String> descList = new ArrayList<String>();
		if(value.startsWith("localPathTTT")){
			String[] values = value.split("localPathTTT");
			if(values.length == 3){
				localPath = values[2];
				title = values[1];
			}
		}else{
			localPath = value;
		}
		
		// Both lists are split on commas; titles become descriptions only when their count equals
		// the name count.
		StringUtils.split(localPath, ',', netPicNames);
		
		StringUtils.split(title, ',', descList);
		
		// 拼接服务器上照片的地址
		if(picUrl != null && (picUrl.startsWith("http://") || picUrl.startsWith("https://"))){
			for (int i = 0; null != picUrl && i < netPicNames.size()
					&& netPicNames.get(i) != null&& netPicNames.get(i).contains("."); i++) {
				ImageInfo imageInfo = new ImageInfo();
				// A '/' is added only when neither picUrl ends with one nor the name starts with
				// one.
				if(!netPicNames.get(i).startsWith("/") && !picUrl.endsWith("/"))
				{
					imageInfo.smallUrl = picUrl + "/"
							+ netPicNames.get(i).substring(0, netPicNames.get(i).lastIndexOf("."))
							+ "_small" + netPicNames.get(i).substring(netPicNames.get(i).lastIndexOf("."));
					imageInfo.url = picUrl + "/" + netPicNames.get(i);
				}else{
					imageInfo.smallUrl = picUrl + netPicNames.get(i).substring(0, netPicNames.get(i).lastIndexOf("."))
							+ "_small" + netPicNames.get(i).substring(netPicNames.get(i).lastIndexOf("."));
					imageInfo.url = picUrl + netPicNames.get(i);
				}
				if(descList.size()==netPicNames.size())
					imageInfo.description = descList.get(i);
				// addPhoto skips names past max and duplicates.
				addPhoto(imageInfo);
			}
		}
		// All names are kept as netPicUrls even when picUrl is not a web address and no image was
		// built.
		if(netPicNames != null){
			netPicUrls = new ArrayList<String>();
			netPicUrls.addAll(netPicNames);
		}
		// Then loads the local photos from the current photoDir into the same list.
		setPhotos(photoDir);
	}

	@Override
	public void setViewIgnore(boolean ig) {
		if (ig == true) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}
	
	public void setTitlevisibility(int status) {
		titleBar.setVisibility(status);
	}
	
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
	
	public void setTitleSize(float size) {
		titleView.setTextSize(size);
		// The horizontal count label is kept 4 smaller than the title, so 16 gives 12.
		maxTextH.setTextSize(size - 4);
	}

	protected void updateTag() {
		// The global app name and this view's tag both become "ImagePreview" plus the field name,
		// set before any chooser opens.
		GlobalSettings.appName = "ImagePreview" + getFieldName();
		setTag(GlobalSettings.appName);
	}
	
	public interface PicSizeChangeListener {
		void onPicSizeChanged();
	}
	public void setDispathTouchEventListener(DispatchTouchListener dispathTouchListener){
		this.dispatchTouchListener = dispathTouchListener;
	}
	protected PicSizeChangeListener picSizeChangeListener;
	
	public void setImagePreviewImageDataChangeListener(ImageDataChangeListener imageDataChangeListener){
		this.imageDataChangeListener = imageDataChangeListener;
	}
	ImageDataChangeListener imageDataChangeListener;
	public interface ImageDataChangeListener{
		/**
		 * 返回选择或者已经包含的图片数量
		 */
		public void onDataChanged(int selected);
	}
	/**
	 * 设置图片尺寸变化监听器。
	 * 
	 * @param picSizeChangeListener
	 */
	public void setPicSizeChangeListener(PicSizeChangeListener picSizeChangeListener) {
		this.picSizeChangeListener = picSizeChangeListener;
	}
	/**设置dispatchtouchListener*/
	protected DispatchTouchListener dispatchTouchListener;
	public interface DispatchTouchListener{
		public void onDispatchTouch(View v,MotionEvent ev);
	}
	SimpleDateFormat dateFormat;
	Calendar calendar;
	
	/**
	 * 添加照片到集合
	 * 
	 * @param photoInfo
	 */
	public boolean addPhoto(ImageInfo photoInfo) {
		boolean res = false;
		// Rejects null, an ImageInfo already in the list by equals, and any photo once max real
		// photos are present.
		if (photoInfo != null && !photoInfos.contains(photoInfo)// 不添加重复位置的图片
				&& (getPhotos().size() < max)) {
			// Inserts before the add tile, so the tile stays last.
			int addPos = getPhotos().size();
			photoInfos.add(addPos, photoInfo);
			if(picSizeChangeListener != null)
				picSizeChangeListener.onPicSizeChanged();
			// The size listener runs before the adapter refresh, which may still prune or re-tile
			// the list.
			adapter.notifyDataSetChanged();
			res = true;
		} else {
			res = false;
		}
		return res;
	}

	/**
	 * 添加多张图片到集合中
	 * 
	 * @param photoInfos
	 * @return
	 */
	public boolean addPhotos(List<ImageInfo> photoInfos) {
		boolean res = false;
		// The count minus one assumes a trailing tile: max 5 with two photos plus the tile (size
		// 3) accepts up to 3 more, since 3 - 1 + 3 = 5; each photo still goes through addPhoto, so
		// it returns true even if some are skipped.
		if (photoInfos != null
				&& this.photoInfos.size() - 1 < max
				&& this.photoInfos.size()-1 + photoInfos.size() <= max) {
			for (ImageInfo photoInfo : photoInfos) 
				addPhoto(photoInfo);
			res = true;
		}
		return res;
	}

	/** The same as addPhoto, as the order screens name it. */
	public boolean addImage(ImageInfo photoInfo) {
		return addPhoto(photoInfo);
	}

	public boolean addImages(List<ImageInfo> photoInfos) {
		return addPhotos(photoInfos);
	}

	public int getPictureCount() {
		return getPhotoCount();
	}

	public String getPictures() {
		return getPhotoNames();
	}

	public List<ImageInfo> getPhotoList() {
		return getPhotos();
	}

	/**
	 * Starts the upload at once instead of only storing the parameters.
	 */
	public void setUploadParams(UploadParams uploadParams) {
		uploadPhotos(uploadParams);
	}

	protected String cmLocation;

	public void setCmLocation(String cmLocation) {
		this.cmLocation = cmLocation;
	}
	
	
	/**
	 * 拍照模式设置；
	 * 可方便的启用或禁用水印
	 * 
	 * @param waterMarkMode
	 */
	public void setWaterMarkMode(WaterMarkMode waterMarkMode) {
		this.waterMarkMode = waterMarkMode;
	}
	
	/**
	 * 拍照模式设置；按照照片控件的菜单设置
	 * 
	 * @param waterMarkModeByMenu
	 */
	public void setWaterMarkModeByMenu(WaterMarkMode waterMarkModeByMenu) {
		this.waterMarkModeByMenu = waterMarkModeByMenu;
	}
	
	/*
	 * 重新设置网络图片的相对名称集合
	 */
	public void setNetPicUrls(String picNames){
		String localPath = "";
		netPicUrls = new ArrayList<String>();
		// Parses the same two formats as setValue but keeps only the names, replacing netPicUrls.
		if(picNames.startsWith("localPathTTT")){
			String[] values = picNames.split("localPathTTT");
			if(values.length == 3){
				localPath = values[2];
			}
		}else{
			localPath = picNames;
		}
		StringUtils.split(localPath, ',', netPicUrls);
	}
	
	public void setPhotoType(String value) {
		this.photoType = value;
	}
	
	/**
	 * Type 1 is read-only. It sets max to Integer.MAX_VALUE so that every photo is shown, and the
	 * earlier max is restored on returning to type 2. Any other type enables edit mode.
	 */
	public void setType(int type) {
		// Read-only hides the markers and count and sets the title to 14; the refresh at the end
		// then drops the tile and shows all items.
		if(type == 1){
			editMode = false;
			titleView.setTextSize(14);
			mustView.setVisibility(View.INVISIBLE);
			leftView.setVisibility(View.INVISIBLE);
			maxTextH.setVisibility(View.GONE);
			maxTextV.setVisibility(View.GONE);
			// Saves the limit only if it is not already the read-only value, so calling type 1
			// twice keeps the real limit.
			if (max != Integer.MAX_VALUE)
				editMax = max;
			max = Integer.MAX_VALUE;
		}else
		{
			editMode = true;
			// Only the read-only value is replaced, so a limit set by setMax while editable stays.
			if (max == Integer.MAX_VALUE)
				max = editMax;
			if(verShow){
				maxTextH.setVisibility(View.GONE);
				maxTextV.setVisibility(View.VISIBLE);
			}else{
				maxTextH.setVisibility(View.VISIBLE);
				maxTextV.setVisibility(View.GONE);
			}
		}
		adapter.notifyDataSetChanged();
	}


	public void setCusFormPrefix(String prefix) {
		this.cusFormPrefix = prefix;
	}
	
	public void setPhotoDir(String photoDir) {
		this.photoDir = photoDir;
	}
	
	public void setPhotos(String dir) {
		// A null or empty dir leaves photoDir as it was and only refreshes the grid.
		if ((null != dir) && (0 < dir.length())) {
			this.photoDir = dir;
			File photoFile = new File(dir);
			if (photoFile.exists() && photoFile.isDirectory()) {
				// Files are filtered by ImageFileFilter, then ordered through SortableFile's
				// natural ordering before they are added.
				File[] files = photoFile.listFiles(new ImageFileFilter(this));	
				
				SortableFile arrays[] = new SortableFile[files.length];
				for(int i = 0;i<files.length;i++){
					arrays[i] = new SortableFile(files[i]);
				}
				Arrays.sort(arrays);
				for(int i = 0;i<files.length;i++){
					files[i] = arrays[i].getFile();
				}
				
				for (int i = 0; i < files.length; i++) {
					final String url = files[i].getAbsolutePath();
					// Only jpg, jpeg and png endings are taken, in any letter case.
					if (url.toLowerCase().endsWith("jpg")
							|| url.toLowerCase().endsWith("jpeg")
							|| url.toLowerCase().endsWith("png")) {						
						// Stops once the list minus one reaches max; addPhoto also refuses past
						// max, so this only ends the loop early.
						if (photoInfos.size() - 1 >= max) {
							// 超过限制不在显示
							break;
						}
						
						ImageInfo photoInfo = new ImageInfo();
						photoInfo.smallUrl = url;
						photoInfo.url = url;
							
						// Both url and thumbnail are the local path; files already in the list by
						// ImageInfo equals are skipped.
						this.addPhoto(photoInfo);
					}
				}
			}
		} 
		adapter.notifyDataSetChanged();
	}
	
	public void setVerShow(boolean verShow) {
		this.verShow = verShow;
	}
	
	/**
	 * 设置照片选择器的Id，并设置相应的照片
	 * @param viewId
	 * @param photoDir
	 */
	public void setCusFormPhoto(String viewId,String photoDir){
		// A value that does not parse becomes -1, and photos load only for a positive id.
		this.viewId = StringUtils.parseInt(viewId, -1);
		if(this.viewId>0)
			setPhotos(photoDir);
	}
	
	public void setViewId(String viewId){
		// Unlike setCusFormPhoto, this throws NumberFormatException on text that is not a number.
		this.viewId = Integer.parseInt(viewId);
	}
	
	public void setPicUrl(String picUrl){
		this.picUrl = picUrl;
	}
	
	/**设置选择相册照片*/
	public void setAllowSelect(boolean allowSelect){
		this.allowSelect =  allowSelect;
	}
	/**
	 * 设置相册中选择中的item
	 */
	public void setSelectAlbumItemStr(String selectStr){
		ArrayList<String> arr= new ArrayList<String>();
		if(!TextUtils.isEmpty(selectStr)){
			StringUtils.split(selectStr, ',', arr);
			// Each entry must hold "id#path", split at the first '#'; entries are appended to the
			// selection already held, not replacing it.
			for(int i = 0; i < arr.size() ;i++){
				AlbumItem temp = new AlbumItem();
				String str = arr.get(i);
				temp.id = str.substring(0, str.indexOf('#'));
				temp.path = str.substring(str.indexOf('#')+1);
				selectedAlbumItems.add(temp);
			}
		}
	}

	@Override
	public void setBottomLineStatus(boolean status) {
		// false uses GONE, so the line takes no space.
		bottomLineView.setVisibility(status?View.VISIBLE:View.GONE);
	}
}
