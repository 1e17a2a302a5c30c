package com.wellavan.lightapp.view;

/**
 * 添加图片的方式：拍照、相册，或两者之一（先选择）
 */
public enum PicSelectMode {
	CAMERA, ALBUM, ALBUM_CAMERA
}
