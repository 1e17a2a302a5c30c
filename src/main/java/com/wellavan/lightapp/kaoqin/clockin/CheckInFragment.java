/*
 * Lists check-in records and offers a slide-in filter popup. A CheckStat filter carries the
 * criteria and page number; requestData sends it with the login token on a RequestThread, and
 * CheckInHandler applies the reply to items, the adapter and the status view. The refresh and
 * load-more listeners set pageIndex and refreshing before calling requestData, and the popup's OK
 * button does the same after copying the dates and employee keyword into the filter. The popup is
 * animated in here and animated out by CheckInFilterPopupWindow.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kaoqin.adapter.CheckInListAdapter;
import com.wellavan.lightapp.kaoqin.attendance.ClockRecordQuery;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.entity.CheckStat;
import com.wellavan.lightapp.kaoqin.entity.UserAttendanceInfo;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.photo.date.DateHelper;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectMult_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckInFragment extends Fragment implements View.OnClickListener{

    /**
     * Query criteria as used here: title is the start date and subtitle the end date (yyyy-MM-dd
     * or empty), remark the employee keyword, total the filter type and done the page number sent.
     */
    public CheckStat filter;
    WqBaseActivity activity;
    CustomListview listView;
    NoNetView noNetView;
    ArrayList<UserAttendanceInfo> items;
    CheckInListAdapter adapter;
    /**
     * True when the next reply should replace items rather than be appended; CheckInHandler reads
     * it.
     */
    boolean refreshing;
    /**
     * Page for the next request; set to 1 on refresh or filter OK and incremented by
     * CheckInHandler after each successful reply.
     */
    int pageIndex;
    PopupWindow popupWindow;
    private DateViewNoClear_vertical startDateView;/*开始日期*/
    private DateViewNoClear_vertical endDateView;/*结束日期*/
    private SingleTextView_vertical reasonView;/*管辖关键字*/
    LinearLayout contentRoot;
    private Animation showAnimation;
    /**
     * Package-visible so CheckInFilterPopupWindow can play it on contentRoot before closing.
     */
    Animation hideAnimation;
    /**
     * Copied into filter.total and the adapter in onCreateView, so setFilterType must come before
     * the view is created; 2 shows the employee keyword field in the popup.
     */
    private int filterType = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * requestData hands it to each RequestThread.
     */
    public Handler handler = new CheckInHandler(CheckInFragment.this);
    /**
     * Runs on every onCreateView, so a recreated view starts with a fresh filter and an empty
     * list.
     */
    private void initData() {
        filter = new CheckStat();
        filter.total = filterType;
        items = new ArrayList<UserAttendanceInfo>();
    }
    /**
     * Each call starts a new thread; the page sent is whatever pageIndex holds now, so callers set
     * pageIndex and refreshing first.
     */
    final void requestData() {
        String token = LoginConfig.getInstance().getToken(CheckInFragment.this.activity);
        filter.done = pageIndex;
        ClockRecordQuery query = new ClockRecordQuery(token, filter);
        final RequestThread requestThread = new RequestThread(CheckInFragment.this.handler, query);
        requestThread.start();
    }

    /**
     * Inflates a new popup on each call and fills its fields from the current filter values.
     */
    public void showPopup() {
        View inflate = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wq_newkaoqin_layout_check_apply_pop, null, false);
        // The true argument makes the
        // popup focusable.
        popupWindow = new CheckInFilterPopupWindow(CheckInFragment.this, inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.showAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
        this.hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
        // Window animation is off; the slide is played on contentRoot so show and hide timing
        // stays in this code.
        this.popupWindow.setAnimationStyle(0);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
        this.popupWindow.setOutsideTouchable(true);
        this.contentRoot = (LinearLayout) inflate.findViewById(R.id.wnlcap_root);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.cm_topbar_img_left);
        imageView.setOnClickListener(CheckInFragment.this);
        imageView.setVisibility(View.GONE);
        TextView textView = (TextView) inflate.findViewById(R.id.cm_topbar_tv_left);
        textView.setOnClickListener(this);
        textView.setVisibility(View.VISIBLE);
        TextView textView2 = (TextView) inflate.findViewById(R.id.cm_topbar_tv_right);
        textView2.setVisibility(View.GONE);
        textView2.setOnClickListener(this);
        textView2.setText(getString(R.string.ok));
        ((TextView) inflate.findViewById(R.id.cm_topbar_tv_center)).setText(getString(R.string.customer_str_screeningwithspace));
        inflate.findViewById(R.id.wnlcap_view_leftview).setOnClickListener(this);
        inflate.findViewById(R.id.wnlcap_btn_ok).setOnClickListener(this);
        HashMap<String, String> hashMap;
        startDateView = (DateViewNoClear_vertical) inflate.findViewById(R.id.wnlcap_dvhc_start_time);
        startDateView.setLabel(getString(R.string.start_date));
        startDateView.setBottomLineStatus(true);
        startDateView.setType(0);
        // A null or empty start date leaves the field blank; otherwise the stored yyyy-MM-dd
        // string is parsed into the map the date view takes.
        if (filter.title == null || "".equals(filter.title)) {
            startDateView.setContent("");
        } else {
            hashMap = DateHelper.getInstance().parseDateToMap(filter.title, "yyyy-MM-dd");
            startDateView.setDate(hashMap);
        }

        endDateView = (DateViewNoClear_vertical) inflate.findViewById(R.id.wnlcap_dvhc_end_time);
        endDateView.setBottomLineStatus(true);
        endDateView.setLabel(getString(R.string.end_date));
        endDateView.setType(0);
        if (filter.subtitle == null || "".equals(filter.subtitle)) {
            endDateView.setContent("");
        } else {
            hashMap = DateHelper.getInstance().parseDateToMap(filter.subtitle, "yyyy-MM-dd");
            endDateView.setDate(hashMap);
        }
        SingleSelectViewNew_vertical dKState = (SingleSelectViewNew_vertical) inflate.findViewById(R.id.dk_state);
        dKState.setVisibility(View.GONE);
        reasonView = (SingleTextView_vertical) inflate.findViewById(R.id.wnlcap_stv_reason);
        ((EmployeeSelectMult_vertical) inflate.findViewById(R.id.wnlcap_esv_select_coustomer)).setVisibility(View.GONE);
        // The employee keyword field appears only for filter type 2, prefilled with the saved
        // keyword.
        if (filter.total == 2) {
            reasonView.setVisibility(View.VISIBLE);
            reasonView.setLabel(getString(R.string.employee_title));
            reasonView.setHint(getString(R.string.kaoqin_input_emp));
            if (!TextUtils.isEmpty(filter.remark)) {
                reasonView.setValue(filter.remark);
            } else {
                reasonView.setValue("");
            }
        } else {
            reasonView.setVisibility(View.GONE);
        }
        ((Button) inflate.findViewById(R.id.wnlcap_btn_reset)).setOnClickListener(this);
        // Anchored at the right edge of the decor view with a 20 pixel x offset; the popup itself
        // is full-screen.
        this.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.RIGHT, 20, 0);
        this.contentRoot.setVisibility(View.VISIBLE);
        this.contentRoot.clearAnimation();
        this.contentRoot.startAnimation(this.showAnimation);
        // Sets contentRoot visible again 100 ms after the slide-in's duration; with a 300 ms
        // animation it runs at 400 ms.
        new Handler().postDelayed(new ShowPopupRunnable(CheckInFragment.this), this.showAnimation.getDuration() + 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = (WqBaseActivity) CheckInFragment.this.getActivity();
        initData();

        View view = inflater.inflate(R.layout.wq_newkaoqin_dakalist_fragment, null);
        listView = (CustomListview) view.findViewById(R.id.wndf_clv_my);
        adapter = new CheckInListAdapter(activity, items, filterType);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new CheckInRefreshListener(CheckInFragment.this));
        listView.setonHistoryListener(new CheckInLoadMoreListener(CheckInFragment.this));
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setFooterViewBackgroundResource(R.color.system_bg);
        // Load-more stays off until CheckInHandler sees a full page.
        listView.disableLoadMore();
        listView.startRefresh();

        noNetView = (NoNetView) view.findViewById(R.id.nnv_view);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The blank side area, back icon and left text all just close the popup through its
            // animated dismiss.
            case R.id.wnlcap_view_leftview:
            case R.id.cm_topbar_img_left:
            case R.id.cm_topbar_tv_left:
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                break;
            case R.id.wnlcap_btn_ok:
            case R.id.cm_topbar_tv_right:
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                // CheckInHandler dismisses this dialog when the reply arrives.
                activity.showProgressDialog("");
                String dateStr = "";
                // A date is read only when its field shows content, so a cleared field sends an
                // empty string.
                if (!TextUtils.isEmpty(startDateView.getContent()))
                    dateStr = startDateView.getDateString("yyyy-MM-dd");
                filter.title = dateStr;
                if (!TextUtils.isEmpty(endDateView.getContent()))
                    dateStr = endDateView.getDateString("yyyy-MM-dd");
                else dateStr = "";
                filter.subtitle = dateStr;
                // The keyword is read even when the field is hidden for filter types other than 2.
                filter.remark = reasonView.getValue().toString();
                // The list empties at once; refreshing and pageIndex 1 make the reply replace it
                // from the first page.
                this.items.clear();
                this.adapter.notifyDataSetChanged();
                this.refreshing = true;
                this.pageIndex = 1;
                requestData();
                break;
            case R.id.wnlcap_btn_reset:
                // Reset clears the dates in both views and filter, but the keyword only in its
                // view; filter.remark changes on the next OK.
                this.startDateView.setContent("");
                this.filter.title = "";
                this.endDateView.setContent("");
                this.filter.subtitle = "";
                this.reasonView.setValue("");
                break;
        }
    }
}
