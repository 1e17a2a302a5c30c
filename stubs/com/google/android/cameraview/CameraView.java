/* Stand-in for the camera view library (a fork of google/cameraview). No camera device is behind it:
 * start() "opens" it and stop() "closes" it (the callbacks hear of both), takePicture() takes a
 * picture, which is a small generated JPEG (a plain grey frame in the set aspect ratio) so that the
 * photo flows can go on. Callbacks reach the caller on the main thread. */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
	public static final int FACING_BACK = 0;
	public static final int FACING_FRONT = 1;

	/**
	 * Camera events: the camera could not be opened, it was opened, it was closed, a picture was
	 * taken.
	 */
	public abstract static class Callback {
		public void onCameraOpenFailed() {
		}

		public void onCameraOpened(CameraView view) {
		}

		public void onCameraClosed(CameraView view) {
		}

		public void onPictureTaken(CameraView view, byte[] data) {
		}
	}

	private final List<Callback> callbacks = new ArrayList<Callback>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean opened;
	private int facing = FACING_BACK;
	private int flash;
	private int zoom;
	private AspectRatio aspectRatio = AspectRatio.parse("4:3");
	private ScaleGestureDetector scaleGestureDetector;

	public CameraView(Context context) {
		this(context, null);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
	}

	/** Adds a callback. */
	public void addCallback(Callback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	/** Removes a callback. */
	public void removeCallback(Callback callback) {
		callbacks.remove(callback);
	}

	/** Opens the camera. */
	public void start() {
		if (opened) {
			return;
		}
		opened = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (Callback cb : new ArrayList<Callback>(callbacks)) {
					cb.onCameraOpened(CameraView.this);
				}
			}
		});
	}

	/** Closes the camera. */
	public void stop() {
		if (!opened) {
			return;
		}
		opened = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (Callback cb : new ArrayList<Callback>(callbacks)) {
					cb.onCameraClosed(CameraView.this);
				}
			}
		});
	}

	public boolean isCameraOpened() {
		return opened;
	}

	/** The facing (FACING_BACK or FACING_FRONT). */
	public int getFacing() {
		return facing;
	}

	public void setFacing(int facing) {
		this.facing = facing;
	}

	public void setFlash(int flash) {
		this.flash = flash;
	}

	public void setZoom(int zoom) {
		this.zoom = Math.max(0, Math.min(100, zoom));
	}

	public void setAspectRatio(AspectRatio ratio) {
		if (ratio != null) {
			this.aspectRatio = ratio;
			requestLayout();
		}
	}

	public void setScaleGestureDetector(ScaleGestureDetector detector) {
		this.scaleGestureDetector = detector;
	}

	/**
	 * Without a fixed height the preview takes the height the aspect ratio gives its width
	 * (portrait: the long side upright).
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			int longSide = Math.max(aspectRatio.getX(), aspectRatio.getY());
			int shortSide = Math.min(aspectRatio.getX(), aspectRatio.getY());
			int h = (int) ((long) w * longSide / shortSide);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scaleGestureDetector != null) {
			scaleGestureDetector.onTouchEvent(event);
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Takes a picture; ignored while the camera is closed. */
	public void takePicture() {
		if (!opened) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!opened) {
					return;
				}
				byte[] jpeg = picture();
				for (Callback cb : new ArrayList<Callback>(callbacks)) {
					cb.onPictureTaken(CameraView.this, jpeg);
				}
			}
		});
	}

	/** A plain grey JPEG, 640 pixels on its long side, in the set aspect ratio. */
	private byte[] picture() {
		int x = aspectRatio.getX();
		int y = aspectRatio.getY();
		int w = x >= y ? 640 : Math.max(1, 640 * x / y);
		int h = x >= y ? Math.max(1, 640 * y / x) : 640;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(0x90, 0x90, 0x90));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		bitmap.recycle();
		return out.toByteArray();
	}
}
