package com.wellavan.lightapp.view;

/**
 * 图片区域大小变化回调; see {@link ImagePreview_Vertical.PicSizeChangeListener}.
 */
public interface PicSizeChangeListener extends ImagePreview_Vertical.PicSizeChangeListener {
}
