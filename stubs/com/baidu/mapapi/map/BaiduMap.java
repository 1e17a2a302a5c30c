/* Stand-in for the Baidu map SDK: the controller of a MapView. It keeps the camera (centre, zoom), the
 * overlays in a list, the info window, the "my location" point and the listeners, and works out
 * screen positions in a plain Web Mercator projection. It draws no tiles (tiles are a cloud
 * service); the MapView shows the overlays on a plain background. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;
	private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137.0;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		int REASON_GESTURE = 1;
		int REASON_API_ANIMATION = 2;
		int REASON_DEVELOPER_ANIMATION = 3;

		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChangeStart(MapStatus status, int reason);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private final Handler handler = new Handler(Looper.getMainLooper());
	int mapType = MAP_TYPE_NORMAL;
	LatLng target = new LatLng(0, 0);
	float zoom = 12f;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	MyLocationConfiguration myLocationConfiguration;
	InfoWindow infoWindow;
	private boolean loaded;
	private OnMapClickListener mapClickListener;
	private OnMapLoadedCallback loadedCallback;
	private OnMapStatusChangeListener statusListener;
	OnMapTouchListener touchListener;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		changed();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom, visibleBounds());
	}

	public void setMapStatus(MapStatusUpdate update) {
		apply(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
	}

	/**
	 * Moves the camera at once; the stand-in does not animate.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		apply(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
	}

	private void apply(MapStatusUpdate update, int reason) {
		if (update == null) {
			return;
		}
		Object[] r = update.apply(this, view.getWidth(), view.getHeight());
		final MapStatus before = getMapStatus();
		target = (LatLng) r[0];
		zoom = ((Float) r[1]).floatValue();
		changed();
		notifyStatus(before, getMapStatus(), reason, true);
	}

	/**
	 * Reports a camera change to the listener on the main thread, as the map's render thread would.
	 */
	private void notifyStatus(final MapStatus before, final MapStatus after, final int reason, final boolean finish) {
		final OnMapStatusChangeListener l = statusListener;
		if (l == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (before != null) {
					l.onMapStatusChangeStart(before, reason);
				}
				l.onMapStatusChange(after);
				if (finish) {
					l.onMapStatusChangeFinish(after);
				}
			}
		});
	}

	/** A drag on the view starts. */
	void gestureStart() {
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(getMapStatus(), OnMapStatusChangeListener.REASON_GESTURE);
		}
	}

	/** The view was dragged by (dx, dy) pixels: the centre follows the finger. */
	void panBy(float dx, float dy) {
		int w = view.getWidth();
		int h = view.getHeight();
		target = fromScreen(w / 2f - dx, h / 2f - dy);
		changed();
		if (statusListener != null) {
			statusListener.onMapStatusChange(getMapStatus());
		}
	}

	void gestureEnd() {
		if (statusListener != null) {
			statusListener.onMapStatusChangeFinish(getMapStatus());
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		changed();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		changed();
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	/** The markers whose place lies within the bounds. */
	public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
		List<Marker> found = new ArrayList<Marker>();
		for (Overlay o : overlays) {
			if (o instanceof Marker && bounds.contains(((Marker) o).position)) {
				found.add((Marker) o);
			}
		}
		return found;
	}

	public void clear() {
		for (Overlay o : overlays) {
			o.map = null;
		}
		overlays.clear();
		hideInfoWindow();
		changed();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		if (window != null) {
			infoWindow = window;
			view.showInfoView(window.view);
			changed();
		}
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			infoWindow = null;
			view.showInfoView(null);
			changed();
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
		changed();
	}

	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
		if (data != null && myLocationConfiguration != null
				&& myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
			setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
		}
		changed();
	}

	/** (Spelled as in the SDK version the app was written against.) */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		this.myLocationConfiguration = configuration;
		changed();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.mapClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		this.loadedCallback = callback;
		if (loaded) {
			fireLoaded();
		}
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.statusListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		this.touchListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	/**
	 * Draws the map view as it is now into a bitmap and hands it over on the main thread; nothing is
	 * handed over while the view has no size.
	 */
	public void snapshot(final SnapshotReadyCallback callback) {
		if (callback == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				int w = view.getWidth();
				int h = view.getHeight();
				if (w <= 0 || h <= 0) {
					return;
				}
				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				callback.onSnapshotReady(bitmap);
			}
		});
	}

	/** The view has a size: the map counts as loaded. */
	void onViewSized() {
		if (!loaded) {
			loaded = true;
			fireLoaded();
		}
	}

	private void fireLoaded() {
		final OnMapLoadedCallback cb = loadedCallback;
		if (cb != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					cb.onMapLoaded();
				}
			});
		}
	}

	/** A tap at (x, y) that hit no info window or marker. */
	void onMapTap(float x, float y) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(fromScreen(x, y));
		}
	}

	void destroy() {
		handler.removeCallbacksAndMessages(null);
		statusListener = null;
		loadedCallback = null;
		mapClickListener = null;
		markerClickListener = null;
		touchListener = null;
	}

	void changed() {
		view.invalidate();
		if (infoWindow != null && infoWindow.view != null) {
			view.requestLayout();
		}
	}

	// ---- projection ----

	private static double mercX(double lng) {
		return (lng + 180.0) / 360.0;
	}

	private static double mercY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private static double worldSize(float zoom) {
		return 256.0 * Math.pow(2.0, zoom);
	}

	PointF toScreen(LatLng p) {
		double scale = worldSize(zoom);
		float x = (float) ((mercX(p.longitude) - mercX(target.longitude)) * scale + view.getWidth() / 2.0);
		float y = (float) ((mercY(p.latitude) - mercY(target.latitude)) * scale + view.getHeight() / 2.0);
		return new PointF(x, y);
	}

	LatLng fromScreen(float x, float y) {
		double scale = worldSize(zoom);
		double mx = mercX(target.longitude) + (x - view.getWidth() / 2.0) / scale;
		double my = mercY(target.latitude) + (y - view.getHeight() / 2.0) / scale;
		double lng = mx * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(lat, lng);
	}

	/** Screen pixels for a distance in metres at a latitude, at the present zoom. */
	float metresToPixels(double metres, double latitude) {
		double metresPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(latitude)) / worldSize(zoom);
		return (float) (metres / metresPerPixel);
	}

	private LatLngBounds visibleBounds() {
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		int w = view.getWidth();
		int h = view.getHeight();
		if (w <= 0 || h <= 0) {
			return b.include(target).build();
		}
		return b.include(fromScreen(0, 0)).include(fromScreen(w, h)).build();
	}

	/** The largest zoom at which the region fits into w x h pixels. */
	static float zoomToFit(LatLngBounds bounds, int w, int h) {
		double dx = Math.abs(mercX(bounds.northeast.longitude) - mercX(bounds.southwest.longitude));
		double dy = Math.abs(mercY(bounds.southwest.latitude) - mercY(bounds.northeast.latitude));
		double fit = Double.MAX_VALUE;
		if (dx > 0) {
			fit = Math.min(fit, w / (256.0 * dx));
		}
		if (dy > 0) {
			fit = Math.min(fit, h / (256.0 * dy));
		}
		if (fit == Double.MAX_VALUE) {
			return MAX_ZOOM;
		}
		float z = (float) (Math.log(fit) / Math.log(2.0));
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
	}
}
