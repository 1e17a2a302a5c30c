package org.apache.cordova.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picture source and crop steps of the H5 photo clip. Results come back to the activity under
 * {@link #REQUEST_CAMERA}, {@link #REQUEST_LOCAL} and {@link #REQUEST_CROP}; the cropped picture is
 * then at {@link #imagePath}.
 */
public class ImageCutUtils {

	public static final int REQUEST_CAMERA = 5001;
	public static final int REQUEST_LOCAL = 5002;
	public static final int REQUEST_CROP = 5003;

	/** Media store entry the camera writes the last photo into. */
	public static Uri imageUriFromCamera;

	/** File the last crop writes its result to. */
	public static String imagePath;

	/**
	 * Takes a photo into a new media store entry, kept in imageUriFromCamera.
	 */
	public static void openCameraImage(Activity activity) {
		imageUriFromCamera = activity.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Picks a picture from the device; it comes back as the result intent's data.
	 */
	public static void openLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_LOCAL);
	}

	/**
	 * Crops the picture to the given size (and its aspect ratio) into a new PNG file, whose path
	 * is kept in imagePath.
	 */
	public static void cropImage(Activity activity, Uri uri, int outputX, int outputY) {
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		File output = new File(dir, "clip_" + System.currentTimeMillis() + ".png");
		imagePath = output.getAbsolutePath();

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		activity.startActivityForResult(intent, REQUEST_CROP);
	}
}
