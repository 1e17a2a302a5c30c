package com.wellavan.compons.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Loads, copies and writes photos for the camera and album screens.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /** A copy of bitmap that the caller may keep while the original is replaced or recycled. */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        try {
            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig()
                    : Bitmap.Config.ARGB_8888;
            return bitmap.copy(config, false);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The picture of a file, or null when it can't be read. */
    public static Bitmap loadBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Writes bitmap to path (parent folders made), PNG for a ".png" path, JPEG at quality
     * otherwise. False when nothing was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, int quality, String path) {
        Bitmap.CompressFormat format = path != null && path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return write(bitmap, format, quality, path);
    }

    /** Writes bitmap to path as a JPEG at quality, whatever the file's extension. */
    public static boolean saveJpeg(Bitmap bitmap, int quality, String path) {
        return write(bitmap, Bitmap.CompressFormat.JPEG, quality, path);
    }

    public static boolean saveToPath(Bitmap bitmap, int quality, String path) {
        return saveBitmap(bitmap, quality, path);
    }

    public static boolean compressToFile(Bitmap bitmap, int quality, String path) {
        return saveBitmap(bitmap, quality, path);
    }

    /**
     * Writes the picture of srcPath to targetPath at most width pixels wide (smaller pictures
     * keep their size), upright by its EXIF orientation when fixRotation is set. False when the
     * source can't be read or the target not written.
     */
    public static boolean compressToFile(String srcPath, int width, String targetPath,
            boolean fixRotation) {
        if (srcPath == null || !new File(srcPath).exists()) {
            return false;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            options.inSampleSize = 1;
            // decoding at a power of two at least as wide as wanted, the rest is scaled
            while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                return false;
            }
            Matrix matrix = new Matrix();
            if (width > 0 && bitmap.getWidth() > width) {
                float scale = (float) width / bitmap.getWidth();
                matrix.postScale(scale, scale);
            }
            if (fixRotation) {
                matrix.postRotate(BitmapRotator.readDegrees(srcPath));
            }
            Bitmap result = matrix.isIdentity() ? bitmap : Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return saveJpeg(result, 85, targetPath);
        } catch (OutOfMemoryError e) {
            return false;
        }
    }

    /**
     * Writes the part of bitmap that lies under cropArea as a JPEG: the frame's position on the
     * preview surface (surfaceWidth x surfaceHeight) is scaled to the bitmap's size.
     */
    public static boolean saveCropped(Bitmap bitmap, int surfaceWidth, int surfaceHeight,
            View cropArea, String path) {
        if (bitmap == null || cropArea == null || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return saveJpeg(bitmap, 85, path);
        }
        float sx = (float) bitmap.getWidth() / surfaceWidth;
        float sy = (float) bitmap.getHeight() / surfaceHeight;
        int left = clamp((int) (cropArea.getLeft() * sx), 0, bitmap.getWidth() - 1);
        int top = clamp((int) (cropArea.getTop() * sy), 0, bitmap.getHeight() - 1);
        int right = clamp((int) (cropArea.getRight() * sx), left + 1, bitmap.getWidth());
        int bottom = clamp((int) (cropArea.getBottom() * sy), top + 1, bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        return saveJpeg(cropped, 85, path);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static boolean write(Bitmap bitmap, Bitmap.CompressFormat format, int quality,
            String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // nothing more to do
                }
            }
        }
    }
}
