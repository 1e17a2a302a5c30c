/*
 * Shows tracked people's recent locations on a Baidu map: count badges per province below zoom 7,
 * and named bubble markers from zoom 7 upward. onCreateView seeds allItems from TrackerDataCache
 * and sets up the map. A location response arrives as message 9, is split up by updateItems and is
 * stored back in the cache. refreshMarkers rebuilds overlays for the current zoom, and
 * addMarkersToMap hands them to DistributionOverlayManager and installs MapStatusListener, whose
 * zoom and pan changes start another rebuild. Marker taps return through the handler as message
 * 291 to open a popup, and message 292 centers the map once.
 */
package com.wellavan.lightwork.tracker;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightwork.tracker.model.TextMeasurer;
import com.wellavan.lightwork.tracker.model.TrackerDataCache;
import com.wellavan.lightwork.tracker.model.TrackerLocation;
import com.wellavan.lightwork.tracker.result.LocationListResponse;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.cordova.LOG;

/**
 * Handles the zoom buttons itself through onClick; the map listeners are separate classes that
 * reach back into the package-visible fields below.
 */
public class TrackerMapFragment extends Fragment implements View.OnClickListener
{
    
    public MapView mapView;
    public BaiduMap baiduMap;
    private InfoWindow infoWindow;
    
    private View rootView;
    /**
     * Receives code 9 for a location response, 291 for a marker tap and 292 to center once. It is
     * created in onCreateView, so it is null before the view exists.
     */
    MapMessageHandler handler;
    
    /**
     * Items other than the logged-in user, as split out by updateItems and then written to the
     * cache.
     */
    private ArrayList<TrackerLocation> otherItems;
    /**
     * Items whose status is "2", including the logged-in user's own; these become the cache's
     * filtered set.
     */
    private ArrayList<TrackerLocation> abnormalItems;
    /**
     * Marker ids index into this list: itemPositions stores positions in it and showPopup reads
     * allItems.get(id). It must therefore keep the same order between building markers and tapping
     * them.
     */
    private ArrayList<TrackerLocation> allItems;
    /**
     * Rebuilt on each refresh: the count of in-view items, keyed by their raw cityLatlon string.
     * When markers are built, only whether it is empty is checked.
     */
    private Map<String, Integer> districtCounts;
    /**
     * Rebuilt on each refresh: the count of recent items, keyed by their raw provLatlon string.
     * Each entry becomes one count badge.
     */
    private Map<String, Integer> provinceCounts;
    /**
     * Rebuilt on each refresh: each item chosen for a bubble, mapped to its position in allItems,
     * which becomes the marker's zIndex. The HashMap's iteration order decides the order in which
     * markers are added.
     */
    private Map<TrackerLocation, Integer> itemPositions;
    private TrackerDataCache dataManager;
    private LoadingDialog loadingDialog;
    
    private ImageButton zoomInButton, zoomOutButton;
    
    private Paint labelPaint = new Paint();
    /**
     * Replaced with a new TextMeasurer at the start of each rebuild. Both bitmap drawers call it,
     * so they must only run after refreshMarkers has set it.
     */
    private TextMeasurer filter = null;
    /**
     * The coordinate that message 292 centers on. It is never reset to null, so among the marker
     * builders only the first marker the fragment ever adds sends 292; later markers just
     * overwrite it.
     */
    private LatLng centerPoint = null;
    /**
     * Read from the "needfilter" argument on each rebuild. When false, every recent item is
     * skipped and no markers are built.
     */
    private boolean needFilter = false;
    /**
     * Options of the markers added by the last rebuild. refreshMarkers does nothing while this
     * list is non-empty, so every caller that wants a rebuild clears it first.
     */
    public List<OverlayOptions> markerOptions = new ArrayList<OverlayOptions>();
    /**
     * True only while refreshMarkers is building; it is reset afterwards even if building failed.
     */
    public boolean refreshing = false;
    /**
     * Zoom at the end of the last status change, shared with MapStatusListener to detect band
     * crossings. initMap sets it to 9 to match the starting zoom.
     */
    float currentZoom = 13;
    /**
     * Map center after the last status change. It is null until the first change, so the listener
     * treats the first finished change above zoom 7 as a move.
     */
    LatLng lastCenter = null;
    /**
     * Maps "id:<allItems position>" to the bubble's height in pixels. MarkerClickListener looks up
     * a tapped marker here and sends this height as the popup's upward offset. Cleared before each
     * rebuild.
     */
    public Map<String, Integer> markerIndexes = new HashMap<String, Integer>();
    
    /**
     * Set false once message 292 has centered the map, so later 292 messages do nothing.
     */
    public boolean firstCenter = true;
    
    public boolean autoFocus = true;
    
    /*
     * 处理msg的handler
     */
    public class MapMessageHandler extends Handler
    {
        /**
         * Held weakly so that messages still queued after the fragment is gone do not keep it
         * alive; such messages are dropped.
         */
        WeakReference<TrackerMapFragment> fragmentRef;
        
        public MapMessageHandler(TrackerMapFragment fragment)
        {
            fragmentRef = new WeakReference<TrackerMapFragment>(fragment);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            // Every exception thrown in a case is swallowed, so a failed message leaves the map as
            // it was, without notice.
            try
            {
                TrackerMapFragment fragment = fragmentRef.get();
                if (fragment != null)
                {
                    switch (msg.what)
                    {
                        case 9:
                        {
                            //刷新地图结果回调
                            fragment.dismissDialog();
                            LocationListResponse resp = (LocationListResponse)msg.obj;
                            if (resp.isSuccess())
                            {
                                // A success with a non-empty message only shows that message and
                                // keeps the current data. An empty message means the locations are
                                // applied: refreshItems splits them and clears markerOptions, the
                                // overlays are removed, and ClearAndRefreshThread is started.
                                if (resp.getMessage() != null && resp.getMessage().length() > 0)
                                {
                                    CustomToast.showToast(fragment.getActivity(), resp.getMessage(), Toast.LENGTH_SHORT);
                                }
                                else
                                {
                                    fragment.refreshItems(resp.getLocations());
                                    clearOverlays();
                                    new ClearAndRefreshThread(this).start();
                                }
                            }
                            else
                            {
                                //请求失败
                                CustomToast.showNetErrorToast(fragment.getActivity(), resp.errorCode);
                            }
                            break;
                        }
                        case 291:
                        {
                            Marker overlay = (Marker)msg.obj;
                            // arg1 is the tapped marker's zIndex, that is, its position in
                            // allItems. arg2 is the bubble height used to raise the popup above
                            // the marker.
                            int itemPosition = msg.arg1;
                            int height = msg.arg2;
                            if (overlay != null)
                            {
                                showPopup(overlay, itemPosition, height);
                            }
                            break;
                        }
                        case 292:
                        {
                            // Reads the enclosing fragment's centerPoint, baiduMap and firstCenter
                            // directly, not through fragmentRef. centerPoint is read when the
                            // message is handled, so it may already hold a later marker's point.
                            if (centerPoint != null && firstCenter)
                            {
                                
                                MapStatusUpdate factory =
                                    MapStatusUpdateFactory.newLatLng(centerPoint);
                                if (factory != null && baiduMap != null)
                                {
                                    baiduMap.animateMapStatus(factory);
                                }
                                firstCenter = false;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            catch (Exception e)
            {
            }
            
        }

    }

    private Bitmap positionIcon = null;
    private Bitmap markerBackground = null;

    /**
     * Renders a province badge: the icon copied at its own size, with the count centered in 30px
     * bold white text. x is half the width minus half the text width, and y is half the height
     * plus half the wrapped text height; a 60x80 icon with a 20px-wide count draws at x = 20.
     * filter must be set first.
     */
    private Bitmap drawLabelBitmap(Bitmap icon,
        RectF rect, String label)
    {

        Bitmap cachedIcon = positionIcon;
        Bitmap bmTextLable = Bitmap.createBitmap((int)(rect.width()),
            (int)(rect.height()), Config.ARGB_8888);
        Canvas canvasTextLabel = new Canvas(bmTextLable);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvasTextLabel.drawBitmap(icon,
            new Rect(0, 0, (int)rect.width(), (int)rect.height()), new Rect(0, 0,
                (int)rect.width(), (int)rect.height()), paint);

        Paint paintTextLable = new Paint(
            Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paintTextLable.setTextSize(30);

        paintTextLable.setTypeface(Typeface.DEFAULT_BOLD);
        paintTextLable.setColor(Color.WHITE);

        canvasTextLabel.drawText(String.valueOf(label),
            (int)rect.width() / 2
                - filter.measureTextWidth(label, paintTextLable) / 2,
            (int)rect.height()
                / 2
                + filter.measureWrappedHeight(label, paintTextLable,
                filter.measureTextWidth(label, paintTextLable)) / 2,
            paintTextLable);

        canvasTextLabel.save(Canvas.ALL_SAVE_FLAG);
        canvasTextLabel.restore();

        return bmTextLable;
    }

    /**
     * Renders a person's bubble. The nine-patch background is stretched over the rect, leaving a
     * transparent strip otherHeight pixels wide on the left. The name is drawn in labelPaint at x
     * = dpToPx(40) + otherHeight, with its baseline at dpToPx(10) + height, where height is the
     * wrapped text height.
     */
    private Bitmap drawBubbleBitmap(Bitmap icon,
        RectF rect, String label, int height, int otherHeight)
    {
        
        Bitmap bmTextLable = Bitmap.createBitmap((int)(rect.width()),
            (int)(rect.height()), Config.ARGB_8888);
        Canvas canvasTextLabel = new Canvas(bmTextLable);

        RectF point = new RectF(rect.left + otherHeight, rect.top, rect.right, rect.bottom);
        // Any failure building or drawing the nine-patch is swallowed, leaving a bubble that shows
        // the name without a background.
        try {
            NinePatch chunk = new NinePatch(icon, icon.getNinePatchChunk(), null);
            chunk.draw(canvasTextLabel, point);
        } catch (Exception e) {
        }
        
        canvasTextLabel.drawText(label, StringUtils.dpToPx(40) + otherHeight,
            StringUtils.dpToPx(10) + height, labelPaint);

        canvasTextLabel.save(Canvas.ALL_SAVE_FLAG);
        canvasTextLabel.restore();

        return bmTextLable;
    }
    
    /**
     * Adds one bubble marker at itemData's mapLatlon. id is the item's position in allItems and
     * serves as both the zIndex and the markerIndexes key. labelPaint is set to 16dp black first
     * because it both measures the name here and draws it in drawBubbleBitmap.
     */
    private void addItemMarker(final TrackerLocation itemData, int id)
    {
        
            labelPaint.setAntiAlias(true);
            labelPaint.setTextSize(StringUtils.dpToPx(16));
            labelPaint.setTypeface(null);
            labelPaint.setColor(Color.BLACK);
        
            ArrayList<String> locationList = new ArrayList<String>();
            // mapLatlon is expected as "lat,lon"; anything that does not split into exactly two
            // parts gets no marker.
            StringUtils.splitToList(itemData.mapLatlon, ',', locationList);
            if (locationList.size() != 2)
            {
                return;
            }
            
            
            // Parse errors and out-of-memory failures are caught below, so one bad item is skipped
            // without stopping the rest.
            try {
                LatLng originPoint = new LatLng(Double.parseDouble(locationList.get(0)),
                    Double.parseDouble(locationList.get(1)));
                
                // Converted with CoordUtil mode 2, the same conversion the in-view checks in
                // refreshMarkers apply before comparing against the map bounds.
                double[] baiduCoord = CoordUtil.convertToBaidu(originPoint.latitude, originPoint.longitude, 2);
                
                // Despite its name, height holds the name's single-line width. textHeight is the
                // name's wrapped height at that width, and descWidth, the bubble's height, adds
                // dpToPx(30) to it.
                int height = filter.measureTextWidth(itemData.name, labelPaint);
                int textHeight = filter.measureWrappedHeight(itemData.name, labelPaint, height);
                int descWidth = textHeight
                + StringUtils.dpToPx(30);
                LatLng pt1 = new LatLng(baiduCoord[0], baiduCoord[1]);
                // 图片显示在MapView上
                // 所以呢，我们得先加载一个图，先用BitmapDescriptor定义图，后用MarkerOptions定义marker然后将marker添加到baiduMap
                
                markerIndexes.put("id:" + id, descWidth);
                // The bitmap's width is the text width + dpToPx(50) + otherHeight and its height
                // is descWidth. For example, a 200px name with dpToPx(50) = 100 gives a 400px-wide
                // bubble.
                int otherHeight = StringUtils.dpToPx(50);
                RectF rect = new RectF(
                    0,
                    0,
                    height + StringUtils.dpToPx(50) + otherHeight,
                    descWidth);
                // The background is decoded once and reused for every bubble.
                if (markerBackground == null) {
                    markerBackground = BitmapFactory.decodeResource(getResources(),
                        R.drawable.tracker_mark_bg);
                }
                Bitmap bm = drawBubbleBitmap(
                    markerBackground,
                    rect, itemData.name, textHeight, otherHeight);
                
                BitmapDescriptor bdA = BitmapDescriptorFactory.fromBitmap(bm);
                bm.recycle();
                // 构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions().position(pt1).icon(bdA).draggable(false).title(itemData.name).zIndex(id);
                // 在地图上添加Marker，并显示
                baiduMap.addOverlay(option);
                // zIndex(id) on this option is how MarkerClickListener recovers the item's
                // position through getZIndex.
                markerOptions.add(option);
                
                // Only the first marker ever added triggers centering; each later one overwrites
                // centerPoint without sending 292.
                if (centerPoint == null)
                {
                    centerPoint = new LatLng(pt1.latitude, pt1.longitude);
                    handler.sendEmptyMessage(292);
                }
                centerPoint = new LatLng(pt1.latitude, pt1.longitude);
                
            } catch (Exception e) {
                
            } catch (OutOfMemoryError e) {
            }
    }
    
    /**
     * Adds a count badge at a province coordinate string taken from provinceCounts. Unlike
     * addItemMarker it has no catch, so a parse error here propagates to refreshMarkers and stops
     * the remaining province badges. The badge has no zIndex set and only appears below zoom 7,
     * where MarkerClickListener zooms in rather than opening a popup.
     */
    private void addProvinceMarker(String locationStr, int count)
    {
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(StringUtils.dpToPx(10));
        labelPaint.setTypeface(null);
        labelPaint.setColor(Color.BLACK);
        ArrayList<String> locationList = new ArrayList<String>();
        StringUtils.splitToList(locationStr, ',', locationList);
        if (locationList.size() != 2)
        {
            return;
        }
        
        // The pin icon is decoded once, and its size sets the badge bitmap's size.
        if (positionIcon == null) {
            positionIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.map_tracker_pos);
        }
        
        LatLng originPoint = new LatLng(Double.parseDouble(locationList.get(0)),
            Double.parseDouble(locationList.get(1)));
        double[] baiduCoord = CoordUtil.convertToBaidu(originPoint.latitude, originPoint.longitude, 2);
        
        
        LatLng pt1 = new LatLng(baiduCoord[0], baiduCoord[1]);
        // 图片显示在MapView上
        // 所以呢，我们得先加载一个图，先用BitmapDescriptor定义图，后用MarkerOptions定义marker然后将marker添加到baiduMap
      
        RectF rect = new RectF(0, 0, positionIcon.getWidth(), positionIcon.getHeight());
        Bitmap bm = drawLabelBitmap(
            positionIcon, rect, "" + count);
        
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromBitmap(bm);
        bm.recycle();
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(pt1).icon(bdA).draggable(false).title(""+count);
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
        markerOptions.add(option);
        
        if (centerPoint == null)
        {
            centerPoint = new LatLng(pt1.latitude, pt1.longitude);
            handler.sendEmptyMessage(292);
        }
        centerPoint = new LatLng(pt1.latitude, pt1.longitude);
    }
    
    /**
     * Builds the info window for the item at itemPosition in allItems and shows it anchored at the
     * marker, raised by height pixels so it sits above the bubble. An index outside allItems
     * throws, and the handler swallows the exception. The handler ignores the return value.
     */
    private boolean showPopup(Marker overlay, final int itemPosition,
        int height)
    {
        
        View view;
        
        view = LayoutInflater.from(getActivity()).inflate(
            R.layout.tracker_map_popwindow, null);
        TextView timeText = (TextView)view
            .findViewById(R.id.tracker_id_time);
        TextView eventText = (TextView)view
            .findViewById(R.id.tracker_id_event);
        TextView locText = (TextView)view.findViewById(R.id.tracker_id_loc);
        ImageView cancelButton = (ImageView)view
            .findViewById(R.id.tracker_id_popview_cancel);
        LinearLayout popLayout = (LinearLayout)view.findViewById(R.id.tracker_id_poipop);
        
        final TrackerLocation itemData = allItems.get(itemPosition);
        
        //按钮
        cancelButton.setOnClickListener(new TrackerInfoHideListener(this));
        
        popLayout.setOnClickListener(new NoOpClickListener(this));
        
        // When the time is missing, the time field keeps its layout text. The event line is always
        // hidden.
        if (itemData.locationTime != null)
        {
            timeText.setText(itemData.locationTime);
        }
        eventText.setVisibility(View.GONE);
        locText.setText(itemData.address);
        
        LatLng pt = overlay.getPosition();

        infoWindow = new InfoWindow(view, pt, -height);
        baiduMap.showInfoWindow(infoWindow);
        return false;
    }
    
    /**
     * Sets each item's extraField to the uppercased first letter of nameSpell when that letter is
     * A to Z, and to "#" otherwise. "zhang" gives "Z", while "", null and "3li" give "#". Items
     * are changed in place and the same list is returned.
     */
    private ArrayList<TrackerLocation> assignInitials(
        ArrayList<TrackerLocation> items)
    {
        int count = items.size();
        for (int i = 0; i < count; i++)
        {
            String sortLetters = items.get(i).nameSpell;
            String initial;
            if (sortLetters != null && sortLetters.length() > 0)
            {
                initial = sortLetters.substring(0, 1).toUpperCase();
            }
            else
            {
                initial = "";
            }
            if (initial.matches("[A-Z]"))
            {
                items.get(i).extraField = initial.toUpperCase();
            }
            else
            {
                items.get(i).extraField = "#";
            }
        }
        return items;
    }
    
    /**
     * Requires rootView; both buttons route to onClick.
     */
    private void bindZoomButtons()
    {
       
        zoomInButton = (ImageButton)rootView.findViewById(R.id.zoomin);
        zoomOutButton = (ImageButton)rootView.findViewById(R.id.zoomout);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
    }
    
    /**
     * Dismisses only when a dialog exists and is showing, so calling it with no dialog open does
     * nothing.
     */
    private void dismissDialog()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }
   
    
    /**
     * Sets up the map view from rootView: normal map type, starting zoom 9 with currentZoom kept
     * in step, zoom gestures on, own location off, scale shown. Only the click, loaded and marker
     * listeners are set here. The status listener is set in addMarkersToMap, so camera changes
     * before the map has loaded start no rebuilds.
     */
    private void initMap()
    {
        this.mapView = (MapView)rootView.findViewById(R.id.tracker_baidu_map);
        mapView.showZoomControls(false);
        this.baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 设置地图缩放级别
        MapStatusUpdate factory =
            MapStatusUpdateFactory.zoomTo((float)9);
        currentZoom = 9;
        baiduMap.setMapStatus(factory);
        // 设置是否允许缩放手势，true：允许，false：禁止
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        // 设置是否显示自己的位置，true：显示，false：隐藏
        baiduMap.setMyLocationEnabled(false);

        /**
         * 设置地图点击事件监听器
         */
        baiduMap.setOnMapClickListener(new TrackerFragmentMapClickListener(this));
        // 显示比例尺控件
        mapView.showScaleControl(true);
        baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
    }
    
    /**
     * Removes all overlays; does nothing before initMap has set baiduMap.
     */
    public void clearOverlays()
    {
        if (baiduMap != null)
        {
            baiduMap.clear();
            
        }
    }
    
    /**
     * Replaces allItems wholesale without splitting, caching or assigning initials. It also clears
     * markerOptions and the overlays so the next refreshMarkers can rebuild.
     */
    public void replaceItems(ArrayList<TrackerLocation> items)
    {
        markerOptions.clear();
        clearOverlays();
        allItems.clear();
        allItems.addAll(items);
    }
    
    /**
     * Splits items. The one whose id equals the logged-in user's id becomes the cache's current
     * item and is left out of otherItems. Any item with status "2", the current user included,
     * goes to abnormalItems.
     */
    public void updateItems(ArrayList<TrackerLocation> items, boolean clear)
    {
        items = assignInitials(items);
        otherItems.clear();
        allItems.clear();
        abnormalItems.clear();
        for (int i = 0; i < items.size(); i++)
        {
            final TrackerLocation item = items.get(i);
            if (item.id.equals(LoginConfig.getInstance().getPersonUserId(ExmobiApp
                .getInstance().getApplicationContext())))
            {
                TrackerDataCache.getInstance().setCurrent(item);
            }
            else
            {
                otherItems.add(item);   
            }
            if ("2".equals(item.status))
            {
                abnormalItems.add(item);
            }
        }
        // The cache's filtered set is replaced with abnormalItems and its cached set with
        // otherItems. allItems is then rebuilt from the cache, so, unlike in onCreateView, the
        // current user is not added here.
        dataManager.clearFiltered();
        dataManager.addFilteredItems(abnormalItems);
        dataManager.clearCached();
        dataManager.addCached(otherItems);
        allItems.addAll(dataManager.getCachedItems());
        
        // markerOptions is cleared whether or not the overlays are, which lets the next
        // refreshMarkers run.
        if (clear)
        {
            clearOverlays();
        }
        
        markerOptions.clear();
    }
    
    /**
     * Called when the map finishes loading and at the end of every refreshMarkers. With markers
     * built, it hands them to DistributionOverlayManager; with none, it sends 292 to center on
     * centerPoint. Either way it sets a new MapStatusListener, replacing any earlier one.
     */
    public void addMarkersToMap()
    {
        if (markerOptions != null && markerOptions.size() > 0)
        {
            new DistributionOverlayManager(this, baiduMap).addToMap();
        }
        else
        {
            handler.sendEmptyMessage(292);
        }
        baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));

    }
    
    public void refreshItems(ArrayList<TrackerLocation> items)
    {
        updateItems(items, true);
    }
    
    /**
     * Rebuilds overlays for the current zoom from allItems, but only when markerOptions is empty.
     * Items located within the last hour are bucketed: below zoom 7 by province, from 7 to 10 by
     * city when in view, and above 10 by their own point when in view. Old overlays and
     * markerIndexes are cleared only after bucketing, and then the new markers are added.
     */
    public void refreshMarkers()
    {
        if (markerOptions.size() < 1)
        {
            districtCounts.clear();
            provinceCounts.clear();
            itemPositions.clear();
            refreshing = true;
            try
            {
                filter = new TextMeasurer();
                // getArguments() must be non-null. Otherwise the exception is caught below,
                // nothing is drawn, and addMarkersToMap still runs.
                needFilter = getArguments().getBoolean("needfilter", false);
                
                int size = allItems.size();
                // Times must match "yyyy-MM-dd HH:mm". A value that fails to parse throws out of
                // the whole loop to the catch, so no markers are added in that rebuild.
                SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long currTime = new Date().getTime();
                // The zoom is read once, so a change during building does not switch bands partway
                // through.
                float zoomLevel = this.baiduMap.getMapStatus().zoom;
                
                for (int i = 0; i < size; i++)
                {
                    final TrackerLocation item = allItems.get(i);
                    String date = item.locationTime;

                    // Items with no time, an empty time or the literal text "null" are never
                    // shown.
                    if (item.locationTime == null
                        || item.locationTime.length() <= 0
                        || "null".equals(date))
                    {
                        continue;
                    }

                    // 显示一小时以内位置记录在地图上
                    long allTime = currTime
                        - smf.parse(date)
                            .getTime();

                    // Age in milliseconds must be under 60 * 60000 = 3,600,000. An item located 59
                    // minutes ago gives 3,540,000 and is kept; one located exactly 60 minutes ago
                    // is not. Future times give a negative age and are kept.
                    if (allTime < 60 * 60000)// 一小时(1h)
                    {
                        
                        if (!needFilter)
                        {
                            continue;
                        }
                        
                        // Province band: items are counted by provLatlon without any visibility
                        // check, so off-screen provinces get badges too.
                        if (zoomLevel < 7)
                        {
                            if (!TextUtils.isEmpty(item.provLatlon))
                            {
                                if (provinceCounts.containsKey(item.provLatlon))
                                {
                                    int itemCount = provinceCounts.get(item.provLatlon);
                                    itemCount++;
                                    provinceCounts.put(item.provLatlon, itemCount);
                                }
                                else
                                {
                                    provinceCounts.put(item.provLatlon, 1);                                    
                                }
                            }
                        }
                        else if (zoomLevel >= 7 && zoomLevel <= 10)
                        {
                            // City band: the item counts only if its converted cityLatlon lies
                            // inside the current bounds, edges included. It is then recorded in
                            // itemPositions, and its bubble is later placed at mapLatlon, not at
                            // cityLatlon.
                            ArrayList<String> locArray = new ArrayList<String>();
                            StringUtils.splitToList(item.cityLatlon, ',', locArray);
                            if (locArray.size() == 2 && !TextUtils.isEmpty(item.cityLatlon))
                            {
                                LatLngBounds bounds = this.baiduMap.getMapStatus().bound;
                                LatLng topRight = bounds.northeast;
                                LatLng bottomLeft = bounds.southwest;
                                double neLatitude = topRight.latitude;
                                double neLongitude = topRight.longitude;
                                double swLatitude = bottomLeft.latitude;
                                double swLongitude = bottomLeft.longitude;
                                //原坐标
                                LatLng point1 = new LatLng(Double.parseDouble(locArray.get(0)),
                                    Double.parseDouble(locArray.get(1)));
                                //百度坐标
                                double[] baiduCoord = CoordUtil.convertToBaidu(point1.latitude, point1.longitude, 2);
                                if (swLatitude <= baiduCoord[0] && baiduCoord[0] <= neLatitude &&
                                    swLongitude <= baiduCoord[1] && baiduCoord[1] <= neLongitude)
                                {
                                    if (districtCounts.containsKey(item.cityLatlon))
                                    {
                                        int itemCount = districtCounts.get(item.cityLatlon);
                                        itemCount++;
                                        districtCounts.put(item.cityLatlon, itemCount);
                                    }
                                    else
                                    {
                                        districtCounts.put(item.cityLatlon, 1);
                                    }
                                    itemPositions.put(item, i);
                                }
                            }
                        }
                        else
                        {
                            // Close band, above zoom 10: the item's own converted mapLatlon must
                            // fall inside the bounds. districtCounts is not touched here.
                            ArrayList<String> locArray = new ArrayList<String>();
                            StringUtils.splitToList(item.mapLatlon, ',', locArray);
                            if (locArray.size() == 2)
                            {
                                LatLngBounds bounds = this.baiduMap.getMapStatus().bound;
                                LatLng topRight = bounds.northeast;
                                LatLng bottomLeft = bounds.southwest;
                                double neLatitude = topRight.latitude;
                                double neLongitude = topRight.longitude;
                                double swLatitude = bottomLeft.latitude;
                                double swLongitude = bottomLeft.longitude;
                                //原坐标
                                LatLng point1 = new LatLng(Double.parseDouble(locArray.get(0)),
                                    Double.parseDouble(locArray.get(1)));
                                //百度坐标
                                double[] baiduCoord = CoordUtil.convertToBaidu(point1.latitude, point1.longitude, 2);
                                if (swLatitude <= baiduCoord[0] && baiduCoord[0] <= neLatitude &&
                                    swLongitude <= baiduCoord[1] && baiduCoord[1] <= neLongitude)
                                {
                                    itemPositions.put(item, i);
                                    LOG.e("makerLocItem", "makerLocItem=====>"+i);
                                }
                            }
                        }
                        
                    }
                }
                
                // Stale ids are dropped before redrawing, so taps on old markers find no entry.
                this.markerIndexes.clear();
                clearOverlays();
                // Exactly zoom 10 takes the city branch here, while MarkerClickListener opens
                // popups only above 10.
                if (zoomLevel < 7)
                {
                    if (provinceCounts != null)
                    {
                        // Each province key string becomes one badge showing its count; three
                        // recent items sharing a provLatlon give a badge reading 3.
                        Iterator iter = provinceCounts.entrySet().iterator();
                        while (iter.hasNext()) {
                            java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
                            System.out.println("provItemCount === >" + "Key = " + (String)entry.getKey() + ", Value = " + entry.getValue()); 
                            addProvinceMarker((String)entry.getKey(), (int)(entry.getValue()));
                        }
                    }
                }
                else if (zoomLevel >= 7 && zoomLevel <= 10)
                {
                    // Bubbles are added for the in-view items; districtCounts only decides whether
                    // any item was in view.
                    if (districtCounts != null && districtCounts.size() > 0)
                    {
                        if (itemPositions != null) {
                            Iterator iter = itemPositions.entrySet().iterator();
                            while (iter.hasNext()) {
                                java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
                                addItemMarker((TrackerLocation)(entry.getKey()), (int)(entry.getValue()));
                            } 
                        }
                    }
                    else if (districtCounts != null && districtCounts.size() == 0)
                    {
                        // When nothing is in view, centerPoint is set from the first item with a
                        // cityLatlon, without Baidu conversion, and only if it is still null; 292
                        // then centers on it. No markers are added.
                        for (int i = 0; i < size; i++)
                        {
                            final TrackerLocation item = allItems.get(i);
                            if (!TextUtils.isEmpty(item.cityLatlon))
                            {
                                ArrayList<String> locArray = new ArrayList<String>();
                                StringUtils.splitToList(item.cityLatlon, ',', locArray);
                                if (centerPoint == null)
                                {
                                    centerPoint = new LatLng(Double.parseDouble(locArray.get(0)),
                                        Double.parseDouble(locArray.get(1)));
                                    handler.sendEmptyMessage(292);
                                }
                                break;
                            }
                        }
                    }
                }
                else if (zoomLevel > 10)
                {
                    // Adds a bubble for each item in itemPositions, which in this band holds the
                    // items whose own point is in view.
                    if (itemPositions != null) {
                        Iterator iter = itemPositions.entrySet().iterator();
                        while (iter.hasNext()) {
                            java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
                            addItemMarker((TrackerLocation)(entry.getKey()), (int)(entry.getValue()));
                        } 
                    }
                }
                
                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // Reset even after a failure. addMarkersToMap always follows and centers via 292 when
            // nothing was built.
            refreshing = false;
           
            this.addMarkersToMap();
            
        }
        
    }

    /**
     * Each zoom button zooms one step unless the map is already at its limit, in which case the
     * button disables itself. A successful step re-enables the opposite button, which is the only
     * way a disabled button comes back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoomin:
                if (!(baiduMap.getMapStatus().zoom >= baiduMap
                    .getMaxZoomLevel()))
                {
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(u);
                    zoomOutButton.setEnabled(true);
                }
                else
                {
                    zoomInButton.setEnabled(false);
                }
                
                break;
            case R.id.zoomout:
                
                if (!(baiduMap.getMapStatus().zoom <= baiduMap
                    .getMinZoomLevel()))
                {
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(u);
                    zoomInButton.setEnabled(true);
                }
                else
                {
                    zoomOutButton.setEnabled(false);
                }
                
                break;
            default:
                break;
        }
        
    }
    
    /**
     * Creates the handler and all the collections before initMap, so every other method assumes
     * onCreateView has run. allItems starts as the cache's items plus the current user.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        rootView = inflater
            .inflate(R.layout.tracker_yuangong_map_fragment, null);
    
        handler = new MapMessageHandler(this);
        districtCounts = new HashMap<String, Integer>();
        provinceCounts = new HashMap<String, Integer>();
        itemPositions = new HashMap<TrackerLocation, Integer>();
        otherItems = new ArrayList<TrackerLocation>();
        abnormalItems = new ArrayList<TrackerLocation>();
        allItems = new ArrayList<TrackerLocation>();
        dataManager = TrackerDataCache.getInstance();
        
        allItems.clear();
        allItems.addAll(dataManager.getCachedItems());
        // The current user, when cached, is added after the cached others, so it is always last in
        // allItems.
        if (dataManager.getCurrent() != null)
        {
            allItems.add(dataManager.getCurrent());
        }
        
        bindZoomButtons();
        initMap();
        return rootView;
    }
    
    @Override
    public void onDestroy()
    {
        // Lifecycle calls are forwarded to MapView, which the Baidu map view requires. Any
        // exception, including one from the super call, is swallowed.
        try
        {
            if (mapView != null)
            {
                mapView.onDestroy();
            }
            
            super.onDestroy();
        }
        catch (Exception e)
        {
            
        }
    }
    
    @Override
    public void onPause()
    {
        // Pauses map rendering along with the fragment.
        try
        {
            if (mapView != null)
            {
                mapView.onPause();
            }
            super.onPause();
        }
        catch (Exception e)
        {
            
        }
    }
    
    @Override
    public void onResume()
    {
        // Resumes map rendering along with the fragment; skipped while mapView has not been
        // created.
        try
        {
            if (mapView != null)
            {
                mapView.onResume();
            }
            
            super.onResume();
        }
        catch (Exception e)
        {
            
        }
    }
    
}
