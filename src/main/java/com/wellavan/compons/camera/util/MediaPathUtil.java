package com.wellavan.compons.camera.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The phone's pictures as the media store lists them, and the sample size used to decode them
 * small.
 */
public class MediaPathUtil {

    private MediaPathUtil() {
    }

    /**
     * All pictures of the media store, newest first, each a map with "image_id" (the store's id)
     * and "path" (the file). Pictures whose file is gone are left out.
     */
    public static ArrayList<HashMap<String, String>> getPhotoList(Context context) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA },
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String path = cursor.getString(1);
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("image_id", id);
                    item.put("path", path);
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The file of a picked picture: the album hands image ids of the media store; a value that
     * already names an existing file is returned as it is. Null when the store has no such id.
     */
    public static String getRealPath(Context context, String imageId) {
        if (imageId == null) {
            return null;
        }
        if (new File(imageId).exists()) {
            return imageId;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.DATA },
                    MediaStore.Images.Media._ID + " = ?", new String[] { imageId }, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The inSampleSize for options whose bounds were read (inJustDecodeBounds), so the decoded
     * picture keeps its shorter side near minSideLength and at most maxNumOfPixels pixels
     * (-1 leaves that limit out). Powers of two up to 8, multiples of 8 beyond.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
            int maxNumOfPixels) {
        int initialSize = initialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    public static int calcSampleSize(BitmapFactory.Options options, int minSideLength,
            int maxNumOfPixels) {
        return computeSampleSize(options, minSideLength, maxNumOfPixels);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength,
            int maxNumOfPixels) {
        return computeSampleSize(options, minSideLength, maxNumOfPixels);
    }

    private static int initialSampleSize(BitmapFactory.Options options, int minSideLength,
            int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return 1;
        }
        int lowerBound = (maxNumOfPixels == -1) ? 1
                : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            // the pixel limit wins over the side
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
