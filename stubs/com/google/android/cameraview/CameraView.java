/* Stand-in for the camera view library (a fork of google/cameraview with shortened names). No camera
 * device is behind it: a() "opens" it and b() "closes" it (the callbacks hear of both), h() takes a
 * picture, which is a small generated JPEG (a plain grey frame in the set aspect ratio) so that the
 * photo flows can go on. Callbacks reach the caller on the main thread. Names used by the app:
 * a(cb)/b(cb) add/remove a callback, a() start, b() stop, d() facing, h() take picture. */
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
	 * Camera events. a() the camera could not be opened; a(view) opened; b(view) closed;
	 * a(view, jpeg) a picture was taken. By default these hand on to onCameraOpened,
	 * onCameraClosed and onPictureTaken.
	 */
	public abstract static class a {
		public void a() {
		}

		public void a(CameraView view) {
			onCameraOpened(view);
		}

		public void b(CameraView view) {
			onCameraClosed(view);
		}

		public void a(CameraView view, byte[] data) {
			onPictureTaken(data);
		}

		public void onCameraOpened(CameraView view) {
		}

		public void onCameraClosed(CameraView view) {
		}

		public void onPictureTaken(byte[] data) {
		}
	}

	private final List<a> callbacks = new ArrayList<a>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean opened;
	private int facing = FACING_BACK;
	private int flash;
	private int zoom;
	private AspectRatio aspectRatio = AspectRatio.a("4:3");
	private ScaleGestureDetector scaleGestureDetector;

	public CameraView(Context context) {
		this(context, null);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
	}

	/** Adds a callback. */
	public void a(a callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	/** Removes a callback. */
	public void b(a callback) {
		callbacks.remove(callback);
	}

	/** Opens the camera. */
	public void a() {
		if (opened) {
			return;
		}
		opened = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (a cb : new ArrayList<a>(callbacks)) {
					cb.a(CameraView.this);
				}
			}
		});
	}

	/** Closes the camera. */
	public void b() {
		if (!opened) {
			return;
		}
		opened = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (a cb : new ArrayList<a>(callbacks)) {
					cb.b(CameraView.this);
				}
			}
		});
	}

	public boolean isCameraOpened() {
		return opened;
	}

	/** The facing (FACING_BACK or FACING_FRONT). */
	public int d() {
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
	public void h() {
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
				for (a cb : new ArrayList<a>(callbacks)) {
					cb.a(CameraView.this, jpeg);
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
