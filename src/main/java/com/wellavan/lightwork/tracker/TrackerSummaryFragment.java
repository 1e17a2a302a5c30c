/*
 * Shows the location status summary for one day: a calendar, a ring-shaped pie chart of four
 * status groups, a total count and a link to the detail screen. onCreateView builds the handler,
 * wires the views and seeds allLocations from TrackerDataCache. Picking a past day, or a status
 * change in the list fragment, calls loadSummary, whose RequestThread result reaches
 * SummaryHandler and then applyResults. refreshCounts then sorts the locations into four lists and
 * counters, and updatePieChart rescales tiny slices through normalizeSlices before drawing.
 * allLocations is static, so every instance shares one list.
 */
package com.wellavan.lightwork.tracker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.view.CalendarView;
import com.wellavan.lightwork.tracker.model.TrackerDataCache;
import com.wellavan.lightwork.tracker.model.TrackerLocation;
import com.wellavan.lightwork.tracker.result.HistoryStatusRequest;
import com.wellavan.lightwork.tracker.result.RequestThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class TrackerSummaryFragment extends Fragment implements OnClickListener
{
    /**
     * Root inflated in onCreateView; DateSelectListener reaches the notice and tip views through
     * it.
     */
    ViewGroup rootView;
    public View contentView;

    private LoadingDialog progressDialog;

    /**
     * Created by initHandler; loadSummary hands it to each RequestThread, so it must exist before
     * any load.
     */
    private Handler summaryHandler;

    private PieChartView pieChartView;
    private PieChartData pieChartData;
    private TextView countText;
    private TextView detailText;
    public CalendarView calendarView;

    /**
     * totalCount is the number of locations with a counted status and is what the count text
     * shows. The type counters start equal to their list sizes, but normalizeSlices may rescale
     * them for drawing.
     */
    private int totalCount = 0;
    private int type1Count = 0;
    private int type6Count = 0;
    private int type5Count = 0;
    private int type4Count = 0;

    /**
     * Denominator for normalizeSlices: the real total at first, then 1000 once any slice has been
     * rescaled to per-mille.
     */
    private int sliceTotal = 0;

    /**
     * Slice colours: green for statuses 1 and 8, orange for 5, red for 6, gray for 4.
     */
    private static final int colorGreen = Color.parseColor("#89d499");
    private static final int colorRed = Color.parseColor("#ff8c8c");
    private static final int colorOrange = Color.parseColor("#ffb535");
    private static final int colorGray = Color.parseColor("#91999f");

    private ArrayList<TrackerLocation> typeSixList;
    private ArrayList<TrackerLocation> typeFiveList;
    private ArrayList<TrackerLocation> typeOneList;
    private ArrayList<TrackerLocation> typeFourList;

    /**
     * Shared across instances; initData replaces it with the cached items plus the current entry,
     * and applyResults clears and refills it.
     */
    public static ArrayList<TrackerLocation> allLocations;

    /**
     * Set by refreshCounts when a single group holds every counted location, or when none is
     * counted; updatePieChart reads it to choose slice spacing and then resets it.
     */
    private boolean emptyCategory = false;// 是否只有一个类别有数据

    /**
     * The dialog is created once and reused; a call while it is already showing only changes the
     * message.
     */
    final void showProgress(String msg)
    {
        if (progressDialog == null)
            progressDialog = new LoadingDialog(getActivity());
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing())
            progressDialog.show(false);
    }

    private void initHandler()
    {
        summaryHandler = new SummaryHandler(this);
    }

    /**
     * 更新饼图统计信息
     */
    private void updatePieChart()
    {
        startChartAnimation();

        sliceTotal = totalCount;
        normalizeSlices();
        List<SliceValue> values = new ArrayList<SliceValue>();//这里是饼图将要分成的块
        // Slices always go in the fixed order: statuses 1 and 8, then 5, 6, 4.
        values.add(new SliceValue(type1Count, colorGreen));
        values.add(new SliceValue(type5Count, colorOrange));
        values.add(new SliceValue(type6Count, colorRed));
        values.add(new SliceValue(type4Count, colorGray));

        pieChartData = new PieChartData(values);//新建一个饼图,并传入要分成的块
        pieChartData.setHasLabels(false);//不显示文字
        pieChartData.setHasLabelsOutside(false);//文字不显示在外面
        pieChartData.setHasLabelsOnlyForSelected(false);//不只为选中的块显示文字
        pieChartData.setHasCenterCircle(true);//显示中间的空心圆
        if (!emptyCategory)
        {// 多个类别有数据
            pieChartData.setSlicesSpacing(4);// 设置各区域之间的间距
        }
        else
        {
            pieChartData.setSlicesSpacing(0);// 各区域之间无间距
        }
        // Reset after use, so the next refresh decides spacing from its own counts.
        emptyCategory = false;
        pieChartData.setCenterCircleScale(.8f);//显示中间的空心圆的大小
        pieChartView.setValueSelectionEnabled(false);//设置选中某个块，这里是点中某个块
        pieChartView.setValueTouchEnabled(false);//设置触摸某个块的有效性
        pieChartView.setCircleFillRatio(.8f);//显示空心圆的大小，是饼图的0.8
        pieChartView.setChartRotationEnabled(true);//是否可以旋转
        pieChartView.setPieChartData(pieChartData);//设置
        pieChartView.setChartRotationEnabled(false);//是否可以旋转

        // The chart is hidden whenever no location fell into any of the four groups, e.g. an empty
        // result or only uncounted statuses.
        if (typeOneList.size() == 0 && typeFiveList.size() == 0
                && typeSixList.size() == 0 && typeFourList.size() == 0)
        {
            pieChartView.setVisibility(View.INVISIBLE);
        }
        else
            pieChartView.setVisibility(View.VISIBLE);
    }

    /**
     * 开始动画
     */
    private void startChartAnimation()
    {
        // Invoke start animation in view.
        pieChartView.startDataAnimation();
    }

    private void openStatusDetail()
    {
        // formatSelectedDate may return null, and then the click does nothing; otherwise an
        // analytics event is logged and the detail screen opens with the day as the "date" extra.
        String date = calendarView.formatSelectedDate("yyyy-MM-dd");
        if (date != null)
        {
            MobclickAgent.onEvent(getActivity(), "locSummary_allClick");
            Intent intent = new Intent(getActivity(), TrackerStatusDetailActivity.class);
            intent.putExtra("date", date);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    final void dismissProgress()
    {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    }

    public void initViews()
    {
        contentView = rootView.findViewById(R.id.llContent);
        calendarView = (CalendarView) rootView.findViewById(R.id.calenderView);
        calendarView.setOnDateSelectedListener(new DateSelectListener(this));
        // 86,400,000 ms is 24 hours, so the calendar opens on yesterday, the same day
        // MainStatusListener loads.
        calendarView.setSelectedDate(new Date(System.currentTimeMillis() - 86400000));
        pieChartView = (PieChartView) rootView.findViewById(R.id.chart);
        countText = (TextView) rootView.findViewById(R.id.tracker_loc_summary_chart_count);
        countText.setOnClickListener(this);
        detailText = (TextView) rootView.findViewById(R.id.tracker_loc_summary_chart_detail);
        detailText.setOnClickListener(this);
        detailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void loadSummary(String date)
    {
        // The login token goes out as the auth-code header inside HistoryStatusRequest, and the
        // day string goes out as the qdate form field.
        String authCode = LoginConfig.getInstance().getToken(getActivity());
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("qdate", date);
        HistoryStatusRequest request = new HistoryStatusRequest(authCode, params);
        // Each call starts a new thread; overlapping loads each post their own result to
        // summaryHandler when they finish.
        RequestThread thread = new RequestThread(summaryHandler, request);
        thread.start();
    }

    public void applyResults(HashMap<String, TrackerLocation> results)
    {
        // All four lists and the shared allLocations are emptied first, because refreshCounts only
        // appends to the lists.
        typeSixList.clear();
        typeFiveList.clear();
        typeOneList.clear();
        typeFourList.clear();
        allLocations.clear();
        Set<String> keys = results.keySet();

        for (String key : keys)
        {

            TrackerLocation location = results.get(key);
            if (location != null)
            {
                TrackerLocation newLocation = new TrackerLocation(location);
                newLocation.id = location.id;
                newLocation.address = location.address;
                newLocation.mapLatlon = location.mapLatlon;
                newLocation.interval = location.interval;
                newLocation.locationTime = location.locationTime;
                newLocation.picUrl = location.picUrl;
                newLocation.distance = location.distance;
                // For the entry whose id equals the logged-in user's id, the status copy is
                // skipped, so that entry keeps whatever status the copy constructor set.
                if (newLocation.id.equals(LoginConfig.getInstance().getPersonUserId(
                        ExmobiApp.getInstance().getApplicationContext())))
                {
                    allLocations.add(newLocation);
                    continue;
                }
                newLocation.status = location.status;
                allLocations.add(newLocation);
            }
        }

        refreshCounts();
    }

    public void initData()
    {
        typeSixList = new ArrayList<TrackerLocation>();
        typeFiveList = new ArrayList<TrackerLocation>();
        typeOneList = new ArrayList<TrackerLocation>();
        typeFourList = new ArrayList<TrackerLocation>();
        allLocations = new ArrayList<TrackerLocation>();

        allLocations.addAll(TrackerDataCache.getInstance().getCachedItems());
        allLocations.add(TrackerDataCache.getInstance().getCurrent());
    }

    public void refreshCounts()
    {
        // Counters are reset but the lists are not; callers must empty the lists first, as
        // applyResults does, or the size checks below include stale entries.
        totalCount = 0;
        sliceTotal = 0;
        type1Count = 0;
        type6Count = 0;
        type5Count = 0;
        type4Count = 0;

        for (TrackerLocation location : allLocations)
        {
            // String.equals on a one-character literal: only a status of exactly "6" matches here,
            // and a null or empty status is not counted.
            if ("6".equals(location.status))
            {
                typeSixList.add(location);
                totalCount++;
                type6Count++;
            }
            else if ("5".equals(location.status))
            {
                typeFiveList.add(location);
                totalCount++;
                type5Count++;
            }
            else if ("1".equals(location.status))
            {
                typeOneList.add(location);
                totalCount++;
                type1Count++;
            }
            else if ("8".equals(location.status))
            {
                typeOneList.add(location);
                totalCount++;
                type1Count++;
            }
            else if ("4".equals(location.status))
            {
                typeFourList.add(location);
                totalCount++;
                type4Count++;
            }
        }
        // Each check is true when one group holds every counted location; e.g. three locations all
        // with status 6 give 3 - 3 = 0. With no counted location, all four checks are true.
        if (totalCount - typeSixList.size() == 0)
        {
            emptyCategory = true;
        }
        if (totalCount - typeFiveList.size() == 0)
        {
            emptyCategory = true;
        }
        if (totalCount - typeOneList.size() == 0)
        {
            emptyCategory = true;
        }
        if (totalCount - typeFourList.size() == 0)
        {
            emptyCategory = true;
        }
        // The count text shows the real total, set before updatePieChart rescales the counters.
        countText.setText(String.valueOf(totalCount));
        updatePieChart();
    }

    /**
     * 正态化比例数据，过小的块按千分之八显示
     */
    public void normalizeSlices()
    {
        // With sliceTotal 0 every rate is NaN, every comparison below is false and the counters
        // stay unchanged.
        float rate0 = (float) type1Count / sliceTotal;
        float rate1 = (float) type6Count / sliceTotal;
        float rate2 = (float) type5Count / sliceTotal;
        float rate3 = (float) type4Count / sliceTotal;
        // A non-zero share under 0.008 is raised to 8 per mille, and the other three are scaled
        // into the remaining 992, rounded half up; e.g. counts 1 and 200 (total 201) become 8 and
        // 987.
        if (rate0 > 0 && rate0 < 0.008)
        {
            type1Count = 8;
            type6Count = (int) (992 * rate1 + 0.5f);
            type5Count = (int) (992 * rate2 + 0.5f);
            type4Count = (int) (992 * rate3 + 0.5f);
            sliceTotal = 1000;
            // The recursive call sees sliceTotal 1000, where the raised slice is 8/1000 and no
            // longer below the threshold, so only another tiny slice triggers a further pass; the
            // checks after it in this call still use the rates computed at entry.
            normalizeSlices();
        }
        if (rate1 > 0 && rate1 < 0.008)
        {
            type6Count = 8;
            type1Count = (int) (992 * rate0 + 0.5f);
            type5Count = (int) (992 * rate2 + 0.5f);
            type4Count = (int) (992 * rate3 + 0.5f);
            sliceTotal = 1000;
            normalizeSlices();
        }
        if (rate2 > 0 && rate2 < 0.008)
        {
            type5Count = 8;
            type1Count = (int) (992 * rate0 + 0.5f);
            type6Count = (int) (992 * rate1 + 0.5f);
            type4Count = (int) (992 * rate3 + 0.5f);
            sliceTotal = 1000;
            normalizeSlices();
        }
        if (rate3 > 0 && rate3 < 0.008)
        {
            type4Count = 8;
            type1Count = (int) (992 * rate0 + 0.5f);
            type6Count = (int) (992 * rate1 + 0.5f);
            type5Count = (int) (992 * rate2 + 0.5f);
            sliceTotal = 1000;
            normalizeSlices();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tracker_loc_summary_chart_count:
            case R.id.tracker_loc_summary_chart_detail:
                openStatusDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) inflater.inflate(R.layout.tracker_loc_summary, null);
        // The handler is created first so that any later loadSummary has a target.
        initHandler();
        initViews();
        initData();
        return rootView;
    }
}
