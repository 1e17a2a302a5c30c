/*
 * Whenever the picture set changes, stores three values in the activity's cache: the preview's
 * network paths joined by commas, its image view id and its local folder.
 */
package com.wellavan.lightapp.dms.chepu;

import com.wellavan.lightapp.view.ImagePreview_Vertical;

import java.util.ArrayList;

// 图片变化的监听
class ChepuSummaryImageChangeListener implements ImagePreview_Vertical.ImageDataChangeListener{

	final ChepuSummaryActivity activity;
	
	ChepuSummaryImageChangeListener(ChepuSummaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDataChanged(int count) {
		// 重新记录网络路径
		ArrayList<String> list = activity.photoPreview.getNetPaths();
		StringBuilder builder = new StringBuilder();
		// Paths "a", "b" and "c" become "a,b,c". A null or empty list stores an empty string.
		for(int i =0;list!=null && i<list.size();i++){
			builder.append(list.get(i));
			if(i!=list.size()-1){
				builder.append(",");
			}
		}
		activity.saveCacheValue(activity.saveImgNetKey, builder.toString());										// 保存图片网络路径
		activity.saveCacheValue(activity.saveImgViewIdKey, activity.photoPreview.imageViewId+"");								// 保存图片id号
		activity.saveCacheValue(activity.saveImgLocalDirKey, activity.photoPreview.getLocalDir());		// 保存本地图片路径
	}

}
