/* Stand-in for the Baidu map SDK: the map view. A plain FrameLayout that paints a flat background and
 * the overlays of its BaiduMap (markers with their icons, or dots where an icon cannot be had; circles;
 * lines; the "my location" point), hosts the info window's view, pans on drag and reports taps on
 * markers, on the info window and on the map. No tiles, no native renderer. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MapView extends FrameLayout {
	private static final float DOT_RADIUS = 12f;

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private boolean zoomControlsShown = true;
	private boolean scaleControlShown = true;
	private View infoView;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		invalidate();
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.destroy();
		showInfoView(null);
	}

	public void showZoomControls(boolean show) {
		this.zoomControlsShown = show;
	}

	public void showScaleControl(boolean show) {
		this.scaleControlShown = show;
	}

	void showInfoView(View view) {
		if (infoView != null) {
			removeView(infoView);
		}
		infoView = view;
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			map.onViewSized();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.infoWindow;
		if (infoView != null && window != null) {
			PointF p = map.toScreen(window.position);
			int w = infoView.getMeasuredWidth();
			int h = infoView.getMeasuredHeight();
			int x = Math.round(p.x - w / 2f);
			int y = Math.round(p.y - h + window.yOffset);
			infoView.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? Color.rgb(0x5A, 0x6B, 0x4E)
				: Color.rgb(0xEE, 0xEB, 0xE4));
		for (Overlay o : sortedOverlays()) {
			if (o instanceof Circle) {
				drawCircle(canvas, (Circle) o);
			} else if (o instanceof Polyline) {
				drawLine(canvas, (Polyline) o);
			}
		}
		for (Overlay o : sortedOverlays()) {
			if (o instanceof Marker) {
				Marker m = (Marker) o;
				RectF r = markerRect(m);
				Bitmap icon = m.icon == null ? null : m.icon.resolve(getResources());
				if (icon != null) {
					canvas.drawBitmap(icon, null, r, paint);
				} else {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
					canvas.drawCircle(r.centerX(), r.centerY(), DOT_RADIUS, paint);
				}
			}
		}
		drawMyLocation(canvas);
		InfoWindow window = map.infoWindow;
		if (window != null && window.bitmap != null) {
			Bitmap b = window.bitmap.resolve(getResources());
			if (b != null) {
				canvas.drawBitmap(b, null, infoRect(window, b), paint);
			}
		}
	}

	private List<Overlay> sortedOverlays() {
		List<Overlay> list = new ArrayList<Overlay>(map.overlays);
		Collections.sort(list, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
		return list;
	}

	private void drawCircle(Canvas canvas, Circle c) {
		PointF p = map.toScreen(c.center);
		float r = map.metresToPixels(c.radius, c.center.latitude);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(c.fillColor);
		canvas.drawCircle(p.x, p.y, r, paint);
		if (c.stroke != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(c.stroke.strokeWidth);
			paint.setColor(c.stroke.color);
			canvas.drawCircle(p.x, p.y, r, paint);
		}
	}

	private void drawLine(Canvas canvas, Polyline line) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(line.width);
		paint.setColor(line.color);
		PointF prev = null;
		for (LatLng point : line.points) {
			PointF p = map.toScreen(point);
			if (prev != null) {
				canvas.drawLine(prev.x, prev.y, p.x, p.y, paint);
			}
			prev = p;
		}
	}

	private void drawMyLocation(Canvas canvas) {
		MyLocationData data = map.myLocationData;
		if (!map.myLocationEnabled || data == null) {
			return;
		}
		LatLng at = new LatLng(data.latitude, data.longitude);
		PointF p = map.toScreen(at);
		if (data.accuracy > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(0x33, 0x1E, 0x88, 0xE5));
			canvas.drawCircle(p.x, p.y, map.metresToPixels(data.accuracy, data.latitude), paint);
		}
		MyLocationConfiguration conf = map.myLocationConfiguration;
		Bitmap icon = conf == null || conf.customMarker == null ? null : conf.customMarker.resolve(getResources());
		if (icon != null) {
			canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, paint);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			canvas.drawCircle(p.x, p.y, DOT_RADIUS, paint);
		}
	}

	/** Where a marker's icon (or dot) is on screen. */
	private RectF markerRect(Marker m) {
		PointF p = map.toScreen(m.position);
		Bitmap icon = m.icon == null ? null : m.icon.resolve(getResources());
		float w = icon != null ? icon.getWidth() : DOT_RADIUS * 2;
		float h = icon != null ? icon.getHeight() : DOT_RADIUS * 2;
		float left = p.x - w * m.anchorX;
		float top = p.y - h * m.anchorY;
		return new RectF(left, top, left + w, top + h);
	}

	private RectF infoRect(InfoWindow window, Bitmap b) {
		PointF p = map.toScreen(window.position);
		float left = p.x - b.getWidth() / 2f;
		float top = p.y - b.getHeight() + window.yOffset;
		return new RectF(left, top, left + b.getWidth(), top + b.getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map.touchListener != null) {
			map.touchListener.onTouch(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop
					&& map.getUiSettings().isScrollGesturesEnabled()) {
				dragging = true;
				map.gestureStart();
			}
			if (dragging) {
				map.panBy(x - lastX, y - lastY);
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				map.gestureEnd();
			} else {
				tap(x, y);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				map.gestureEnd();
			}
			return true;
		default:
			return true;
		}
	}

	private void tap(float x, float y) {
		InfoWindow window = map.infoWindow;
		if (window != null && window.bitmap != null && window.listener != null) {
			Bitmap b = window.bitmap.resolve(getResources());
			if (b != null && infoRect(window, b).contains(x, y)) {
				window.listener.onInfoWindowClick();
				return;
			}
		}
		List<Overlay> list = sortedOverlays();
		for (int i = list.size() - 1; i >= 0; i--) {
			Overlay o = list.get(i);
			if (o instanceof Marker && markerRect((Marker) o).contains(x, y)) {
				if (map.markerClickListener != null) {
					map.markerClickListener.onMarkerClick((Marker) o);
				}
				return;
			}
		}
		map.onMapTap(x, y);
	}
}
