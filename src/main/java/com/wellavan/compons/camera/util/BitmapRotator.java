package com.wellavan.compons.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.ExifInterface;

import com.welmerex.gaea.client.path.PathConstants;

import java.io.File;
import java.util.List;

/**
 * Turns camera shots upright, writes the watermark lines on them and picks the camera and its
 * preview size.
 */
public class BitmapRotator {

    private BitmapRotator() {
    }

    /**
     * Decodes a JPEG shot with options. A full-size decode (inSampleSize 0 or 1) is then
     * transformed by matrix and scaled to at most width pixels wide (0 keeps the size); a reduced
     * decode, the retry after an OutOfMemoryError, is returned as decoded and the caller turns it
     * itself.
     */
    public static Bitmap decodeRotated(BitmapFactory.Options options, byte[] data, Matrix matrix,
            int width) {
        if (data == null) {
            return null;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null || options.inSampleSize > 1) {
            return bitmap;
        }
        Matrix m = matrix != null ? new Matrix(matrix) : new Matrix();
        if (width > 0 && bitmap.getWidth() > width) {
            float scale = (float) width / bitmap.getWidth();
            m.preScale(scale, scale);
        }
        if (m.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                m, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * A copy of photo with lines written at its bottom left, first line highest, in white on a
     * dark band; empty lines keep their place. The photo itself is recycled when a copy was made.
     */
    public static Bitmap drawWatermark(Bitmap photo, List<String> lines) {
        if (photo == null || lines == null || lines.isEmpty()) {
            return photo;
        }
        Bitmap result = photo.isMutable() ? photo : photo.copy(Bitmap.Config.ARGB_8888, true);
        if (result == null) {
            return photo;
        }
        Canvas canvas = new Canvas(result);
        int w = result.getWidth();
        int h = result.getHeight();
        float textSize = Math.max(12f, Math.min(w, h) / 28f);
        float lineHeight = textSize * 1.3f;
        float margin = textSize / 2;

        Paint band = new Paint();
        band.setColor(Color.argb(96, 0, 0, 0));
        canvas.drawRect(0, h - lines.size() * lineHeight - 2 * margin, w, h, band);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float y = h - margin - (lines.size() - 1) * lineHeight - paint.descent();
        for (String line : lines) {
            if (line != null && line.length() > 0) {
                canvas.drawText(line, margin, y, paint);
            }
            y += lineHeight;
        }
        if (result != photo) {
            photo.recycle();
        }
        return result;
    }

    public static Bitmap addWatermark(Bitmap photo, List<String> lines) {
        return drawWatermark(photo, lines);
    }

    /** The clockwise turn a photo file's EXIF orientation asks for, 0 when it has none. */
    public static int readDegrees(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The path of an upright picture of path: the path itself when the file needs no turn (or is
     * not a local file), else an upright copy written to the temp folder.
     */
    public static String correctRotation(String path) {
        if (path == null || !new File(path).isFile()) {
            return path;
        }
        int degrees = readDegrees(path);
        if (degrees == 0) {
            return path;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return path;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            String target = PathConstants.tmpDir + "rotated_" + new File(path).getName();
            return BitmapUtil.saveJpeg(upright, 95, target) ? target : path;
        } catch (OutOfMemoryError e) {
            return path;
        }
    }

    public static String rotate(String path) {
        return correctRotation(path);
    }

    /**
     * The supported size whose shape is closest to width x height (within 0.1 of its ratio) and
     * whose height is nearest; any size of nearest height when none has that shape.
     */
    public static Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        double targetRatio = (double) width / height;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.1) {
                continue;
            }
            if (Math.abs(size.height - height) < bestDiff) {
                best = size;
                bestDiff = Math.abs(size.height - height);
            }
        }
        if (best == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < bestDiff) {
                    best = size;
                    bestDiff = Math.abs(size.height - height);
                }
            }
        }
        return best;
    }

    /** Starts an auto focus when the camera supports one. */
    public static void focusCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        List<String> modes = camera.getParameters().getSupportedFocusModes();
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            camera.autoFocus(null);
        }
    }

    /**
     * {front camera id, back camera id}; each keeps the value given when the phone has no such
     * camera.
     */
    public static int[] findCameraIds(int frontId, int backId) {
        int front = frontId;
        int back = backId;
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && front == frontId) {
                front = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && back == backId) {
                back = i;
            }
        }
        return new int[] { front, back };
    }
}
