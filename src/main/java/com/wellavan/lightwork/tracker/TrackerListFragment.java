/*
 * Shows tracked members as a filterable list: the signed-in user sits in a fixed header row, and
 * everyone else is in an adapter-backed ListView with a letter side bar and a status filter popup.
 * onCreateView builds the views, seeds the visible members from TrackerDataCache, creates the
 * handler and starts a status request, which runs at most once per 300000 ms. updateMembers splits
 * a fresh member list between the header user, the visible list and a status "2" list, then writes
 * both lists back to the shared cache. filterByStatus rebuilds the adapter contents from the
 * visible members by status code and updates the header row and the count.
 */
package com.wellavan.lightwork.tracker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.kehu.share.view.SideBar;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightwork.tracker.model.TrackerDataCache;
import com.wellavan.lightwork.tracker.model.TrackerListAdapter;
import com.wellavan.lightwork.tracker.model.TrackerLocation;
import com.wellavan.lightwork.tracker.result.LocationStatusRequest;
import com.wellavan.lightwork.tracker.result.RequestThread;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class TrackerListFragment extends Fragment implements View.OnClickListener {
    public static int REFRESH_INTERVAL = 300;
    /**
     * Receives the results of the RequestThread started in requestStatus. It is created by
     * initHandler, which must run first.
     */
    Handler mHandler;
    /**
     * Same singleton as TrackerDataCache.getInstance(); updateMembers refills its filtered and
     * cached lists.
     */
    TrackerDataCache dataCache;
    public TrackerStatusCallback listener;
    LinearLayout mFragmentTitle;
    public RelativeLayout mHaveDataLayout;
    public View mHeadFloatView;
    ListView mListView;
    public ArrayList<TrackerLocation> mMemberList;
    public TrackerListAdapter mMemberListAdapter;
    NoNetView mNoNetView;
    View mRootView;
    SideBar mSideBar;
    /**
     * Holds the members whose status is "2", including the signed-in user when that applies;
     * updateMembers stores it as the cache's filtered list.
     */
    private ArrayList<TrackerLocation> mSideLetters;
    /**
     * Every member except the signed-in user. This is the source list for filtering, for the
     * counts and for the side bar letters.
     */
    private ArrayList<TrackerLocation> mVisibleMembers;
    private LoadingDialog progressDialog;
    private TextView titleTVSideBarContent;
    private TextView titleTVSideBarTag;
    private TextView titleTVSideBarTagCount;
    private ImageView titleTVSideImage;
    private PopupWindow titlemPopupWindow;
    private View titlemPopupWindowView;
    private TextView titlemTVALL;
    private TextView titlemTVNO;
    private TextView titlemTVNoGPS;
    private TextView titlemTVYC;
    private View trackerHeadLayout;
    /**
     * Set by rotateArrow: true after the arrow turns as the popup opens, false after it turns
     * back.
     */
    boolean mTitleWindowVisbility = false;
    public int mLocationMode = 1;
    public int mCurrentMode = 0;
    boolean isRefresh = false;
    /**
     * Time in milliseconds when the last request was started. Its initial 0 lets the first
     * requestStatus call always pass the interval check.
     */
    public long refreshTime = 0;
    /**
     * Sent as isSingle by openMap whenever the caller does not force single mode.
     */
    boolean mIsSingle = true;

    /**
     * Passes the given user's abnormal state to the first TrackerMainActivity in the app's
     * activity list. Status "2" sends true with statusDesc; any other status, null included, sends
     * false with an empty text. A null list, or a list with no such activity, changes nothing, and
     * any later TrackerMainActivity in the list is never updated.
     */
    private void notifyLocationHelp(TrackerLocation location) {
        ArrayList<Activity> activities = ExmobiApp.activities;
        if (activities != null) {
            int i = 0;
            while (true) {
                int index = i;
                if (index >= activities.size()) {
                    return;
                }
                if (activities.get(index) instanceof TrackerMainActivity) {
                    TrackerMainActivity trackerMainActivity =
                            (TrackerMainActivity) activities.get(index);
                    if (trackerMainActivity != null) {
                        if ("2".equals(location.status)) {
                            trackerMainActivity.updateLocationHelp(true, location.statusDesc);
                            return;
                        } else {
                            trackerMainActivity.updateLocationHelp(false, "");
                            return;
                        }
                    }
                    return;
                }
                i = index + 1;
            }
        }
    }

    /**
     * Starts TrackerMapActivity with a slide transition. With a location, the extras carry its
     * mobile, id and name, and isSingle is true when single is set, otherwise mIsSingle. With a
     * null location the intent carries no extras at all.
     */
    final void openMap(TrackerLocation location, boolean single) {
        Intent intent = new Intent(getActivity(), TrackerMapActivity.class);
        if (location != null) {
            if (single) {
                intent.putExtra("isSingle", true);
            } else {
                intent.putExtra("isSingle", this.mIsSingle);
            }
            intent.putExtra("phonenum", location.mobile);
            intent.putExtra("userid", location.id);
            intent.putExtra("username", location.name);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    /**
     * Rebuilds both local lists from a fresh member list. setSideContent first sets each member's
     * index letter in place. The member whose id equals the signed-in person id becomes the
     * cache's current entry and drives notifyLocationHelp; every other member goes to the visible
     * list. Status "2" is checked for all members, so [self "2", A "1", B "2"] gives visible [A,
     * B] and mSideLetters [self, B]. Each id must be non-null, since equals is called on it.
     */
    void updateMembers(ArrayList<TrackerLocation> list) {
        ArrayList<TrackerLocation> sideLetters = setSideContent(list);
        this.mVisibleMembers.clear();
        this.mSideLetters.clear();
        for (int i = 0; i < sideLetters.size(); i++) {
            TrackerLocation trackerLocation = sideLetters.get(i);
            // the signed-in user is shown in the header row, not in the list
            if (trackerLocation.id.equals(LoginConfig
                    .getInstance()
                    .getPersonUserId(
                            ExmobiApp.getInstance()
                                    .getApplicationContext()))) {
                TrackerDataCache.getInstance().setCurrent(trackerLocation);
                notifyLocationHelp(trackerLocation);
            } else {
                this.mVisibleMembers.add(trackerLocation);
            }
            if ("2".equals(trackerLocation.status)) {
                this.mSideLetters.add(trackerLocation);
            }
        }
        // The cache's lists are cleared before they are refilled, so a member dropped from the
        // fresh list also disappears from the cache.
        this.dataCache.clearFiltered();
        this.dataCache.addFilteredItems(this.mSideLetters);
        this.dataCache.clearCached();
        this.dataCache.addCached(this.mVisibleMembers);
    }

    /**
     * Turns the filter arrow about its own centre; pivot type 1 is relative to the view itself, at
     * 0.5 by 0.5. It rotates from 0 to 180 degrees when b is true and back from 180 to 0 when
     * false, over 200 ms. setFillAfter keeps the final angle after the animation ends, so the
     * arrow stays flipped while the popup is open.
     */
    void rotateArrow(boolean b) {
        RotateAnimation rotateanimation;
        if (b) {
            rotateanimation = new RotateAnimation(0.0F, 180F, 1, 0.5F, 1, 0.5F);
        } else {
            rotateanimation = new RotateAnimation(180F, 0.0F, 1, 0.5F, 1, 0.5F);
        }
        rotateanimation.setDuration(200L);
        rotateanimation.setFillAfter(true);
        this.titleTVSideImage.startAnimation(rotateanimation);
        this.mTitleWindowVisbility = b;
    }

    /**
     * Sets extraField on each member, in place, to the upper-cased first letter of nameSpell when
     * that letter is A to Z, and to "#" otherwise. Examples: "li" gives "L", "3x" gives "#", and a
     * null or empty nameSpell gives "" and so "#". Returns the same list object it was given.
     */
    private ArrayList<TrackerLocation> setSideContent(ArrayList<TrackerLocation> arraylist) {
        for (int i = 0; i < arraylist.size(); i++) {
            String s1 = arraylist.get(i).nameSpell;
            String s2;
            if (s1 != null && s1.length() > 0) {
                s2 = s1.substring(0, 1).toUpperCase();
            } else {
                s2 = "";
            }
            if (s2.matches("[A-Z]")) {
                arraylist.get(i).extraField = s2.toUpperCase();
            } else {
                arraylist.get(i).extraField = "#";
            }
        }
        return arraylist;
    }

    /**
     * Looks up the header views and the side bar, then builds the status filter popup and wires
     * its four items and the title tag to onClick. mRootView must already be inflated.
     */
    private void initViews() {
        mHeadFloatView = mRootView.findViewById(R.id.layout_head_float);
        titleTVSideBarTag = (TextView) mRootView
                .findViewById(R.id.tracker_tv_catlog_top);
        titleTVSideBarTagCount = (TextView) mRootView
                .findViewById(R.id.tracker_tv_num_top);
        titleTVSideImage = (ImageView) mRootView
                .findViewById(R.id.tracker_iv_select_top);
        titleTVSideBarTag.setText(getString(R.string.home_all));
        titleTVSideBarTag.setOnClickListener(this);
        titleTVSideBarContent = (TextView) mRootView
                .findViewById(R.id.tracker_dialog_tv);
        mSideBar = (SideBar) mRootView.findViewById(R.id.tracker_sidebar);
        mSideBar.setTextView(titleTVSideBarContent);
        mSideBar.setTextSize(12);
        mSideBar
                .setOnTouchingLetterChangedListener(new SideBarListener(this));
        titlemPopupWindowView = getActivity().getLayoutInflater().inflate(
                R.layout.tracker_pop_layout, null);
        // The background drawable is needed for outside touches to dismiss the
        // popup.
        titlemPopupWindow = new PopupWindow(this.titlemPopupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        titlemPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        titlemPopupWindow.setOutsideTouchable(true);
        titlemTVALL = (TextView) titlemPopupWindowView
                .findViewById(R.id.tracker_pop_item_all);
        titlemTVNO = (TextView) titlemPopupWindowView
                .findViewById(R.id.tracker_pop_item_zc);
        titlemTVYC = (TextView) titlemPopupWindowView
                .findViewById(R.id.tracker_pop_item_yc);
        titlemTVNoGPS = (TextView) titlemPopupWindowView
                .findViewById(R.id.tracker_pop_item_noloc);
        titlemTVALL.setOnClickListener(this);
        titlemTVNO.setOnClickListener(this);
        titlemTVYC.setOnClickListener(this);
        titlemTVNoGPS.setOnClickListener(this);
        titlemPopupWindow
                .setOnDismissListener(new PopupDismissListener(this));
        // A click on the no-network view is handed to StartTrackerClickListener.
        mNoNetView = (NoNetView) mRootView.findViewById(R.id.nnv_view);
        mNoNetView.setOnClickListener(new StartTrackerClickListener(this));
        this.mFragmentTitle = (LinearLayout) this.mRootView
                .findViewById(R.id.tracker_cur_frag_head);
    }

    /**
     * Example: with 5 visible members the count text is built from "6". The side bar is then given
     * the letters that TrackerDataCache builds from the visible members.
     */
    final void updateMemberCount() {
        // the count includes the signed-in user in the header row
        this.titleTVSideBarTagCount
                .setText(String.format(getString(R.string.person_count),
                        new StringBuilder(String
                                .valueOf(this.mVisibleMembers.size() + 1))
                                .toString()));
        this.mSideBar.setFilter(TrackerDataCache.getInstance().buildLetters(
                this.mVisibleMembers, true));
    }

    /**
     * Binds the visible members to the list. The header row is added before setAdapter, the order
     * ListView has required on older Android releases. The adapter's own self header is switched
     * off, while addHeaderItem supplies the signed-in user's row.
     */
    final void initListView() {
        this.mListView = ((ListView) this.mRootView
                .findViewById(R.id.tracker_listView));
        addHeaderItem();
        this.mMemberListAdapter = new TrackerListAdapter(getActivity(),
                this.mVisibleMembers);
        this.mMemberListAdapter.setShowSelfHeader(false);
        this.mListView.setAdapter(this.mMemberListAdapter);
        this.mListView.setOnItemClickListener(new TrackerItemClickListener(
                this));
        this.mListView.setOnScrollListener(new TrackerScrollListener(this));
    }

    /**
     * Starts a LocationStatusRequest built with the login token on a RequestThread that is given
     * mHandler, showing the loading dialog first. refreshTime is updated before the thread starts,
     * so any call within the next 300000 ms does nothing, whatever the outcome of this request.
     */
    private void requestStatus() {
        // reload at most once every five minutes
        if (System.currentTimeMillis() - this.refreshTime > 300000L) {
            this.refreshTime = System.currentTimeMillis();
            String s = LoginConfig.getInstance().getToken(getActivity());
            showLoading();
            HashMap hashmap = new HashMap();
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.ENGLISH);
            hashmap.put("qdate", simpledateformat.format(new Date(System
                    .currentTimeMillis())));
            LocationStatusRequest locationstatusrequest = new LocationStatusRequest(
                    s);
            RequestThread requestthread = new RequestThread(this.mHandler,
                    locationstatusrequest);
            requestthread.start();
        }
    }

    /**
     * Must run before requestStatus, which hands mHandler to the request thread; onCreateView
     * keeps that order.
     */
    private void initHandler() {
        this.mHandler = new TrackerHandler(this);
    }

    /**
     * Creates the dialog lazily and reuses it afterwards. Calling again while it is showing only
     * resets the message.
     */
    final void showLoading() {
        if (this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(getActivity());
        }
        this.progressDialog.setMessage("");
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show(false);
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    final void hideLoading() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Builds the fixed header row for the signed-in user from TrackerDataCache's current entry,
     * which must be set beforehand because its fields are read without a null check. The row
     * reuses the list item layout with its bottom line and letter section hidden. Clicking it goes
     * to ItemLocateClickListener with that entry. mListView must already exist, since the row is
     * added to it at the end.
     */
    public void addHeaderItem() {
        TrackerLocation trackerLocation = TrackerDataCache.getInstance().getCurrent();
        this.trackerHeadLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.tracker_layout_listitem, null);
        RelativeLayout mTrackerItemLayoutHide = (RelativeLayout) this.trackerHeadLayout
                .findViewById(R.id.rl);
        mTrackerItemLayoutHide
                .setOnClickListener(new ItemLocateClickListener(this,
                        trackerLocation));
        View trackerLayoutCatlogHide = this.trackerHeadLayout
                .findViewById(R.id.ll_catlog);
        CircleImageView trackerItemIdPic = (CircleImageView) this.trackerHeadLayout
                .findViewById(R.id.tracker_id_pic);
        TextView trackerItemName = (TextView) this.trackerHeadLayout
                .findViewById(R.id.tracker_item_name);
        TextView trackerItemDistance = (TextView) this.trackerHeadLayout
                .findViewById(R.id.tracker_item_distance);
        TextView trackerItemDepart = (TextView) this.trackerHeadLayout
                .findViewById(R.id.tracker_item_depart);
        TextView trackerItemStatus = (TextView) this.trackerHeadLayout
                .findViewById(R.id.tracker_item_status);
        TextView trackerTvyc = (TextView) this.trackerHeadLayout
                .findViewById(R.id.tvyc);
        TextView trackerLclabelInHead = (TextView) this.trackerHeadLayout
                .findViewById(R.id.lclabel);
        this.trackerHeadLayout.findViewById(R.id.lineBottom).setVisibility(View.GONE);
        trackerItemDistance.setText(trackerLocation.distance + "km");
        trackerItemIdPic.setTag(trackerLocation.id);
        StringUtils.loadImage(getActivity(), trackerItemIdPic,
                trackerLocation.picUrl);
        trackerItemName.setText(trackerLocation.name);
        trackerItemDepart.setText(trackerLocation.deptName);
        // Today is formatted with the default locale and compared as a text prefix of
        // locationTime. locationTime must therefore start with the same yyyy-MM-dd form to count
        // as today.
        Date currentDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String firstDate = simpleDateFormat.format(currentDate);
        String statusInfo;
        // the last place is only shown when it was reported today
        if (!TextUtils.isEmpty(trackerLocation.address) && trackerLocation.locationTime != null && trackerLocation.locationTime.startsWith(firstDate)) {
            // Reparses the full time including minutes, then reformats it to hours and minutes
            // only for display.
            simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm");
            String locationTime = "";
            try {
                Date locationDate = simpleDateFormat.parse(trackerLocation.locationTime);
                simpleDateFormat.applyPattern("HH:mm");
                locationTime = simpleDateFormat.format(locationDate) + " ";
            } catch (ParseException e) {
                e.printStackTrace();
            }
            statusInfo = getString(R.string.last_place) + locationTime + trackerLocation.address;
        } else {
            statusInfo = getString(R.string.last_place_no_info);
        }
        trackerItemStatus.setText(ReportTextUtils.highlightKeyword(statusInfo, getString(R.string.last_place), Color.parseColor("#808080")));
        trackerLclabelInHead.setTextColor(Color.parseColor("#666666"));
        trackerItemDistance.setTextColor(Color.parseColor("#2094e4"));
        // Status "1" keeps the place line and shows statusDesc after the normal label, but only if
        // statusDesc is non-empty. Statuses "2" and "3" are handled below, and any other value
        // leaves the status label as the layout defines it.
        if ("1".equals(trackerLocation.status)) {
            trackerItemStatus.setVisibility(View.VISIBLE) ;
            if (!TextUtils.isEmpty(trackerLocation.statusDesc)) {
                trackerTvyc.setTextColor(Color.parseColor("#808080"));
                trackerTvyc.setVisibility(View.VISIBLE) ;
                trackerTvyc.setText(getString(R.string.normal) + "：" + trackerLocation.statusDesc);
            } else {
                trackerTvyc.setVisibility(View.GONE) ;
            }
        } else if ("2".equals(trackerLocation.status)) {
            // Abnormal: the status label is always shown with statusDesc, while the place line is
            // hidden when the address is empty or only blank.
            trackerTvyc.setTextColor(Color.parseColor("#f04702"));
            trackerTvyc.setVisibility(View.VISIBLE) ;
            if (!TextUtils.isEmpty(trackerLocation.address)&&!TextUtils.isEmpty(trackerLocation.address.trim())) {
                trackerItemStatus.setVisibility(View.VISIBLE) ;
            } else {
                trackerItemStatus.setVisibility(View.GONE) ;
            }

            trackerTvyc.setText(getString(R.string.abnormal) + "：" + trackerLocation.statusDesc);
        } else if ("3".equals(trackerLocation.status)) {
            // No location: the distance becomes "--", and the status label, the distance label and
            // the distance all share one colour.
            trackerTvyc.setVisibility(View.VISIBLE) ;
            trackerTvyc.setTextColor(Color.parseColor("#B3B3B3"));
            trackerTvyc.setText(getString(R.string.no_locate) + "：" + trackerLocation.statusDesc);
            trackerItemDistance.setText("--");
            trackerLclabelInHead.setTextColor(Color.parseColor("#B3B3B3"));
            trackerItemDistance.setTextColor(Color.parseColor("#B3B3B3"));
        }
        trackerLayoutCatlogHide.setVisibility(View.GONE) ;
        this.mListView.addHeaderView(this.trackerHeadLayout);
    }

    /**
     * Refills the list adapter with the visible members that match mode, and shows the header row
     * only when the signed-in user matches too. Mode 0 keeps everyone and always shows the header.
     * Modes 1, 2 and 3 keep members whose status equals "1", "2" or "3". Any other mode empties
     * the list but still shows the header. initViews and initListView must have run, and modes 1
     * to 3 also need a current cache entry. For modes 0 to 3 the chosen popup item is coloured and
     * the others get the selector.
     */
    public void filterByStatus(int mode) {
        int selfCount = 0;
        ColorStateList colorstatelist = getResources().getColorStateList(R.color.tv_bg_ff9008_selector);
        ArrayList arraylist = new ArrayList();
        TrackerLocation trackerLocation = TrackerDataCache.getInstance()
                .getCurrent();
        // set when the signed-in user's header row matches the filter
        int i = 0;
        if (mode == 0) {
            arraylist.addAll(this.mVisibleMembers);
            this.titlemTVALL.setTextColor(Color.parseColor("#ff9008"));
            this.titlemTVNO.setTextColor(colorstatelist);
            this.titlemTVYC.setTextColor(colorstatelist);
            this.titlemTVNoGPS.setTextColor(colorstatelist);
            this.titleTVSideBarTag.setText(getString(R.string.home_all));
            i = 1;
        } else if (mode == 1) {
            if ("1".equals(trackerLocation.status)) {
                i = 1;
            }
            this.titleTVSideBarTag.setText(getString(R.string.normal));
            for (TrackerLocation member : mVisibleMembers) {
                // A member matches only when its status equals the mode's code exactly. A null or
                // empty status matches no mode.
                if ("1".equals(member.status)) {
                    arraylist.add(member);
                }
            }
            this.titlemTVALL.setTextColor(colorstatelist);
            this.titlemTVNO.setTextColor(Color.parseColor("#ff9008"));
            this.titlemTVYC.setTextColor(colorstatelist);
            this.titlemTVNoGPS.setTextColor(colorstatelist);
        } else if (mode == 2) {
            if ("2".equals(trackerLocation.status)) {
                i = 1;
            }
            this.titleTVSideBarTag.setText(getString(R.string.abnormal));
            for (TrackerLocation member : mVisibleMembers) {
                if ("2".equals(member.status)) {
                    arraylist.add(member);
                }
            }
            this.titlemTVALL.setTextColor(colorstatelist);
            this.titlemTVNO.setTextColor(colorstatelist);
            this.titlemTVYC.setTextColor(Color.parseColor("#ff9008"));
            this.titlemTVNoGPS.setTextColor(colorstatelist);
        } else if (mode == 3) {
            if ("3".equals(trackerLocation.status)) {
                i = 1;
            }
            this.titleTVSideBarTag.setText(getString(R.string.no_locate));
            for (TrackerLocation member : mVisibleMembers) {
                if ("3".equals(member.status)) {
                    arraylist.add(member);
                }
            }
            this.titlemTVALL.setTextColor(colorstatelist);
            this.titlemTVNO.setTextColor(colorstatelist);
            this.titlemTVYC.setTextColor(colorstatelist);
            this.titlemTVNoGPS.setTextColor(Color.parseColor("#ff9008"));
        } else {
            i = 1;
        }
        if (i != 0 && this.trackerHeadLayout != null) {
            this.trackerHeadLayout.findViewById(R.id.rl).setVisibility(
                    View.VISIBLE);
        } else if (this.trackerHeadLayout != null) {
            this.trackerHeadLayout.findViewById(R.id.rl).setVisibility(
                    View.GONE);
        }
        this.titlemPopupWindow.dismiss();
        TextView textView = this.titleTVSideBarTagCount;
        String string = getString(R.string.person_count);
        Object[] arrayOfObject = new Object[1];
        // Example: mode 2, with the signed-in user abnormal and 3 abnormal members, shows a count
        // of 4; if the user were normal, it would show 3.
        if (i != 0) {
            selfCount = 1;
        }
        arrayOfObject[0] = (new StringBuilder(String.valueOf(selfCount
                + arraylist.size()))).toString();
        textView.setText(String.format(string, arrayOfObject));
        this.mMemberListAdapter.replaceItems(arraylist);
        this.mMemberListAdapter.notifyDataSetChanged();
    }

    public void setCallback(TrackerStatusCallback trackerstatuscallback) {
        this.listener = trackerstatuscallback;
    }

    /**
     * Shows the popup as a drop-down below the title tag, but only if it is not already showing.
     */
    public void showFilterPopup() {
        if (!this.titlemPopupWindow.isShowing()) {
            this.titlemPopupWindow.setOutsideTouchable(true);
            this.titlemPopupWindow.showAsDropDown(this.titleTVSideBarTag);
            this.titlemPopupWindow.setFocusable(true);
        }
    }

    /**
     * Popup items map to filter modes: all to 0, zc to 1, yc to 2, noloc to 3. Both catalog tag
     * ids flip the arrow and open the popup; the top one also logs a tracker_filter analytics
     * event first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tracker_pop_item_all:
                filterByStatus(0);
                break;
            case R.id.tracker_pop_item_noloc:
                filterByStatus(3);
                break;
            case R.id.tracker_pop_item_yc:
                filterByStatus(2);
                break;
            case R.id.tracker_pop_item_zc:
                filterByStatus(1);
                break;
            case R.id.tracker_tv_catlog:
                rotateArrow(true);
                showFilterPopup();
                break;
            case R.id.tracker_tv_catlog_top:
                MobclickAgent.onEvent(ExmobiApp.getInstance()
                        .getApplicationContext(), "tracker_filter");
                rotateArrow(true);
                showFilterPopup();
                break;
        }
    }

    /**
     * The order here matters. initViews must run before any view is used, the visible list is
     * seeded with the cache's cached members before any request, and initHandler must run before
     * requestStatus.
     */
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
                             Bundle bundle) {
        this.mRootView = layoutinflater.inflate(R.layout.tracker_layout_main,
                null);
        initViews();
        // The top layout is hidden in this fragment.
        this.mRootView.findViewById(R.id.tracker_toplayout).setVisibility(
                View.GONE);
        this.mHaveDataLayout = ((RelativeLayout) this.mRootView
                .findViewById(R.id.tracker_havedata));
        this.mVisibleMembers = new ArrayList();
        this.mVisibleMembers.addAll(TrackerDataCache.getInstance().getCachedItems());
        this.mSideLetters = new ArrayList();
        this.dataCache = TrackerDataCache.getInstance();
        initHandler();
        requestStatus();
        return this.mRootView;
    }

    /**
     * Callback type held in listener through setCallback; it receives a flag and a member list.
     */
    public interface TrackerStatusCallback {
        void onStatusChanged(boolean flag,
                             ArrayList<TrackerLocation> arraylist);
    }
}
