package com.wellavan.base.login.util.cropimage;

import android.net.Uri;

import java.io.Serializable;

/**
 * 裁剪参数：输出文件、是否固定比例（正方形）、输出尺寸及缩放方式。随 Intent 以
 * "CROP_IMAGE_EXTRA_OPTIONS" 传给 CropImageActivity。
 */
public class CropImageOptions implements Serializable {
	public transient Uri outputUri;
	// Uri 不可序列化，随对象一起传递的是它的文本
	private String outputUriText;
	public boolean aspectRatioFixed;
	public int outputWidth;
	public int outputHeight;
	public CropImageView.ScaleType scaleType = CropImageView.ScaleType.RESIZE_INSIDE;

	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		outputUriText = outputUri == null ? null : outputUri.toString();
		out.defaultWriteObject();
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		outputUri = outputUriText == null ? null : Uri.parse(outputUriText);
	}
}
