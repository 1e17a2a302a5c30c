package com.wellavan.lightapp.view;

/**
 * 图片数量变化回调（onImageDataChanged 或 onPhotoCountChanged）, taken by ImagePreview.
 */
public interface ImageDataChangeListener extends ImagePreview.ImageDataChangeListener {
	@Override
	default void onImageDataChanged(int count) {
		onPhotoCountChanged(count);
	}

	default void onPhotoCountChanged(int count) {
	}
}
