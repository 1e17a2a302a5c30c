/*
 * Caches the remark text on every edit, together with the photo preview's image view id, so that
 * both are kept under the activity's cache keys.
 */
package com.wellavan.lightapp.dms.chepu;

import android.text.Editable;

import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;

// 评论变化的监听
class ChepuSummaryRemarkChangeListener implements MultilineTextView_Vertical.OnTextChangedListener{

	final ChepuSummaryActivity activity;
	
	ChepuSummaryRemarkChangeListener(ChepuSummaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(Editable editable) {
		activity.saveCacheValue(activity.saveKey, editable.toString());														// 保存评论内容
		activity.saveCacheValue(activity.saveImgViewIdKey, activity.photoPreview.imageViewId+"");							// 保存图片id号
	}

}
