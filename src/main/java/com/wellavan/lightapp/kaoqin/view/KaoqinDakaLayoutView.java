/*
 * Renders today's attendance punch panel as a LinearLayout. bindData uses the AttendanceConfig and
 * the AttendanceOption records to pick one of three child panels: a two-button sign-in/sign-out
 * card for a single period, a ListView backed by AttendanceView for several periods, or an
 * empty-state view. After a punch or a remark is saved, the host calls the other bindData, update
 * or refresh methods. These copy the AttendanceStatus into the matching records, restyle the card
 * through renderSignStatus or redraw the list, and store the punch time in the ScheduleTX table
 * (scheduling mode) or the attendance table. bindData must run before those calls, because they
 * read scheduleInfo and, in list mode, dakaAdapter.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.attendance.AttendanceDbManager;
import com.wellavan.base.db.attendance.KaoqinItem;
import com.wellavan.base.db.scheduletx.ScheduleTX;
import com.wellavan.base.db.scheduletx.ScheduleTXManager;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.kaoqin.NewKaoqinDakaListActy;
import com.wellavan.lightapp.kaoqin.NewScheduleDakaListActy;
import com.wellavan.lightapp.kaoqin.NewScheduleListActy;
import com.wellavan.lightapp.kaoqin.NotificationReceiver;
import com.wellavan.lightapp.kaoqin.TiXingSettings;
import com.wellavan.lightapp.kaoqin.adapter.AttendanceView;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceConfig;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceItem;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceOption;
import com.wellavan.lightapp.kaoqin.entity.AttendanceStatus;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.NoNetView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The view is also the click listener for every widget it wires and the AttendanceView callback.
 * View taps and adapter events therefore reach the same OptClickListener.
 */
public class KaoqinDakaLayoutView extends LinearLayout implements View.OnClickListener, AttendanceView.AdapterCallback {
    /**
     * Today's punch records, matched to periods by scheduleId. bindData replaces this list with
     * the caller's list, and the same list object is handed to AttendanceView. The fill methods
     * therefore change the objects the adapter was given.
     */
    public List<AttendanceOption> records = new ArrayList<AttendanceOption>();

    /**
     * ListView inside schedulingDakaView; it gets dakaAdapter when there are several periods.
     */
    ListView schedulingListView;
    /**
     * Config passed to bindData. It is null until then, and every refresh path dereferences it.
     */
    public AttendanceConfig scheduleInfo;
    /**
     * Parsed from bindData's date argument through StringUtils.parseInt; nothing else in this
     * class reads it.
     */
    public int dayIndex;
    /**
     * True only when bindData received isScheduling "1". onClick uses it to choose between the
     * scheduling punch-list activity and the plain one.
     */
    public boolean isScheduleMode = false;
    /**
     * Sent as the isHasEmp extra when a punch-list activity is started.
     */
    private boolean hasEmp = false;

    /**
     * The constructing Activity. It supplies strings and DB manager instances, and it starts the
     * other screens.
     */
    public Activity activity;
    /**
     * Empty-state panel, shown when the scheduling config has an empty period list.
     */
    public View noDataView;
    /**
     * Two-button panel used when there is a single period.
     */
    public View onceDakaView;
    /**
     * List panel used when there are several periods.
     */
    public View schedulingDakaView;

    /**
     * Row in the empty-state panel that opens the schedule list.
     */
    LinearLayout noDataMyScheduleLayout;
    /**
     * Punch-list entry of the single-period panel; updateOptVisibility shows or hides it.
     */
    LinearLayout onceDakaOptLayout;
    LinearLayout onceMyDakaListLayout;
    LinearLayout onceOtherDakaListLayout;
    TextView onceMyDakaListText;

    /**
     * Sign-in and sign-out widgets of the single-period card. bindData sets their initial prompt
     * and renderSignStatus restyles them after a punch.
     */
    public LinearLayout signInLayout;
    public LinearLayout signOutLayout;
    View onceOptLineView;
    public TextView signInText;
    public TextView signInTimeText;
    public TextView signInStatusText;
    public TextView signInExplainText;
    public TextView signOutText;
    public TextView signOutTimeText;
    public TextView signOutStatusText;
    public TextView signOutExplainText;

    /**
     * Punch-list entry of the list panel; it is toggled together with onceDakaOptLayout.
     */
    LinearLayout manyDakaOptLayout;
    LinearLayout manyMyDakaListLayout;
    LinearLayout manyOtherDakaListLayout;
    TextView manyMyDakaListText;
    View manyOptLineView;
    /**
     * Created only in the list branches of bindData. Every path that calls notifyDataSetChanged
     * assumes it exists.
     */
    public AttendanceView dakaAdapter;

    /***
     * 向父控件内容加载所需的内容
     */
    public KaoqinDakaLayoutView(Context context) {
        // Every constructor casts the context to Activity, so a non-Activity context throws
        // ClassCastException. Each constructor also builds all child views immediately.
        super(context);
        this.activity = (Activity) context;
        initViews();
    }

    /***
     * 在xml文件中使用控件时将自动调用的构造函数
     */
    public KaoqinDakaLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initViews();
    }

    /**
     * Form used when a style attribute is given; the setup is the same as in the other two
     * constructors.
     */
    public KaoqinDakaLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        initViews();
    }

    /**
     * Gives an explain TextView the "remark supplied" look: grey text, no background and no
     * padding, the same style renderSignStatus uses when supply is "1". refreshItemStatus uses it
     * on the single-period card once a remark has been saved.
     */
    private void resetExplainText(TextView text) {
        text.setText(this.getStringById(R.string.kaoqin_has_sign_supplydata_expain));
        text.setTextColor(Color.rgb(189, 189, 189));
        text.setBackgroundDrawable(null);
        text.setPadding(0, 0, 0, 0);
    }

    /**
     * Copies a result into the sign-out fields of every record whose scheduleId matches the item.
     * A null timeItem.scheduleId throws NullPointerException.
     */
    private void fillSignOutRecords(AttendanceStatus result, AttendanceItem timeItem) {
        for (int i = 0; i < records.size(); i++) {
            AttendanceOption record = records.get(i);
            if (timeItem.scheduleId.equals(record.scheduleId)) {
                record.signOutAddress = result.address;
                record.signOutPhoto = result.photo;
                record.signOutSupply = result.supply;
                record.signOutRemark = result.remark;
                record.signOutLongitude = result.longitude;
                record.signOutLatitude = result.latitude;
                record.recordId = result.recordId;
                record.signOutTime = result.dakaTime;
                record.signOutOffsite = result.offsite;
                record.signOutStatus = result.status;
            }
        }
    }

    /**
     * Restyles the single-period card after a punch. Type 1 updates the sign-in widgets and type 2
     * the sign-out widgets; any other type changes nothing. Status "1" or "2" marks a late, early
     * or absent punch, offsite "1" an off-site punch, and supply "1" a remark already given.
     * hasSignInButton "1" selects the status-aware block; otherwise only offsite and supply
     * matter. Every styled path ends with the button unclickable and showing the after-punch
     * background.
     */
    private void renderSignStatus(String status, String offsite, String supply, String timeMsg, int type, String hasSignInButton) {
        // Accepts a full HH:mm:ss time or an already short one. When parseDate returns a date, as
        // for "08:59:30", timeMsg becomes "08:59"; otherwise the text is shown as passed.
        Date tempDate = KaoqinUtils.parseDate(timeMsg, "HH:mm:ss");
        if (tempDate != null) {
            try {
                timeMsg = KaoqinUtils.formatDate(tempDate, "HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set only in the late/absent-and-off-site branches, where the status label has two
        // colored parts.
        SpannableStringBuilder builder = null;
        if (type == 1) {//签到
            if ("1".equals(hasSignInButton)) {//有签到按钮
                // Restored to 20sp on each call, because the English branches shrink it to 12sp
                // and the same TextView keeps its size between punches.
                signInStatusText.setTextSize(20);
                /****** 显示黑字------------------- ******/

                if (("1".equals(status) || "2".equals(status)) && "1".equals(offsite)) {//迟到或缺勤,且外勤
                    signInText.setText(timeMsg + activity.getString(R.string.kaoqin_has_sign));
                    signInText.setTextColor(Color.rgb(97, 97, 97));
                    signInText.setTextSize(16);
                    signInStatusText.setVisibility(View.VISIBLE);
                    signInStatusText.setClickable(false);
                    if ("1".equals(status)) {
                        // Status "1" pairs off-site with late; status "2" pairs it with absent.
                        builder = new SpannableStringBuilder(activity.getString(R.string.kaoqin_offsite) + "|"
                                + activity.getString(R.string.kaoqin_late));
                    } else {
                        builder = new SpannableStringBuilder(activity.getString(R.string.kaoqin_offsite) + "|"
                                + activity.getString(R.string.kaoqin_absenteeism));
                    }
                    // Spans are character offsets into the joined text: characters 0–1 and 3–4 are
                    // orange and index 2, the separator, is grey. They fit only when the off-site
                    // label has two characters and the second label at least two. Android throws
                    // if a span end goes past the text length.
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    /************* 英文版情况--------------------------------start *************/
                    if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                        signInText.setText(activity.getString(R.string.kaoqin_has_sign));
                        signInStatusText.setTextSize(12);
                        signInText.setTextSize(12);
                        signInTimeText.setText(timeMsg);
                        signInTimeText.setTextColor(Color.rgb(97, 97, 97));
                        signInTimeText.setVisibility(View.VISIBLE);
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 8, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 9, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    signInStatusText.setText(builder);
                    // Clears any icon from the status line so only the colored text remains.
                    signInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // The explain line stays visible in this branch, either as the supplied note
                    // or as the prompt.
                    signInExplainText.setVisibility(View.VISIBLE);
                    // supply "1" means a remark exists and is shown as grey text. Otherwise a
                    // white prompt on a selector background invites one, and onClick forwards taps
                    // on it to the listener.
                    if ("1".equals(supply)) {
                        signInExplainText.setText(activity.getString(R.string.kaoqin_has_sign_supplydata_expain));
                        signInExplainText.setTextColor(Color.rgb(189, 189, 189));
                        signInExplainText.setBackgroundDrawable(null);
                        signInExplainText.setPadding(0, 0, 0, 0);
                    } else {
                        signInExplainText.setText(activity.getString(R.string.kaoqin_supplydata_expain));
                        signInExplainText.setTextColor(Color.WHITE);
                        signInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
                    }
                } else if ("1".equals(status) || "2".equals(status)) {//迟到缺勤
                    signInText.setText(timeMsg + activity.getString(R.string.kaoqin_has_sign));
                    signInText.setTextColor(Color.rgb(97, 97, 97));
                    signInText.setTextSize(16);
                    signInStatusText.setVisibility(View.VISIBLE);
                    signInStatusText.setClickable(false);

                    // Status "1" is shown as late on sign-in; on sign-out the same value is shown
                    // as leaving early.
                    if ("1".equals(status)) {//设置迟到
                        signInStatusText.setText(activity.getString(R.string.kaoqin_late));
                    } else {//缺勤
                        signInStatusText.setText(activity.getString(R.string.kaoqin_absenteeism));
                    }
                    signInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    signInStatusText.setTextColor(Color.rgb(240, 71, 2));

                    signInExplainText.setVisibility(View.VISIBLE);
                    /************* 英文版情况--------------------------------start *************/
                    if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                        signInText.setText(activity.getString(R.string.kaoqin_has_sign));
                        signInStatusText.setTextSize(12);
                        signInText.setTextSize(12);
                        signInTimeText.setText(timeMsg);
                        signInTimeText.setTextColor(Color.rgb(97, 97, 97));
                        signInTimeText.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(supply)) {
                        signInExplainText.setText(activity.getString(R.string.kaoqin_has_sign_supplydata_expain));
                        signInExplainText.setTextColor(Color.rgb(189, 189, 189));
                        signInExplainText.setBackgroundDrawable(null);
                        signInExplainText.setPadding(0, 0, 0, 0);
                    } else {
                        signInExplainText.setText(activity.getString(R.string.kaoqin_supplydata_expain));
                        signInExplainText.setTextColor(Color.WHITE);
                        signInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
                    }
                } else { //正常签到签退
                    // A normal off-site punch shows the single off-site label in orange, with the
                    // time and label on one line at 16sp.
                    if ("1".equals(offsite)) {//外勤
                        signInText.setText(timeMsg + activity.getString(R.string.kaoqin_has_sign));
                        signInText.setTextColor(Color.rgb(97, 97, 97));
                        signInText.setTextSize(16);
                        signInStatusText.setVisibility(View.VISIBLE);
                        signInStatusText.setClickable(false);
                        signInStatusText.setText(activity.getString(R.string.kaoqin_offsite));
                        signInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        signInStatusText.setTextColor(Color.rgb(240, 71, 2));
                        signInExplainText.setVisibility(View.VISIBLE);
                        /************* 英文版情况--------------------------------start *************/
                        if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                            signInText.setText(activity.getString(R.string.kaoqin_has_sign));
                            signInStatusText.setTextSize(12);
                            signInText.setTextSize(12);
                            signInTimeText.setText(timeMsg);
                            signInTimeText.setTextColor(Color.rgb(97, 97, 97));
                            signInTimeText.setVisibility(View.VISIBLE);
                        }
                        if ("1".equals(supply)) {
                            signInExplainText.setText(activity.getString(R.string.kaoqin_has_sign_supplydata_expain));
                            signInExplainText.setTextColor(Color.rgb(189, 189, 189));
                            signInExplainText.setBackgroundDrawable(null);
                            signInExplainText.setPadding(0, 0, 0, 0);
                        } else {
                            signInExplainText.setText(activity.getString(R.string.kaoqin_supplydata_expain));
                            signInExplainText.setTextColor(Color.WHITE);
                            signInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
                        }
                    } else {//非外勤
                        signInText.setText(timeMsg + "\n" + activity.getString(R.string.kaoqin_has_sign));
                        signInText.setTextColor(Color.rgb(97, 97, 97));
                        signInText.setTextSize(20);
                        signInStatusText.setVisibility(View.GONE);
                        signInStatusText.setClickable(false);
                        signInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        /************* 英文版情况--------------------------------start *************/
                        if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                            signInText.setText(activity.getString(R.string.kaoqin_has_sign));
                            signInStatusText.setTextSize(12);
                            signInText.setTextSize(12);
                            signInTimeText.setText(timeMsg);
                            signInTimeText.setTextColor(Color.rgb(97, 97, 97));
                            signInTimeText.setVisibility(View.VISIBLE);
                        }
                        // Here the explain line stays only when a remark exists; with no remark it
                        // is hidden rather than turned into a prompt.
                        if ("1".equals(supply)) {
                            signInExplainText.setText(activity.getString(R.string.kaoqin_has_sign_supplydata_expain));
                            signInExplainText.setTextColor(Color.rgb(189, 189, 189));
                            signInExplainText.setBackgroundDrawable(null);
                            signInExplainText.setPadding(0, 0, 0, 0);
                        } else {
                            signInExplainText.setVisibility(View.GONE);
                        }
                    }
                }
                /****** 显示黑字 end ******/
                signInText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                signInText.setPadding(0, 0, 0, 0);
                signInLayout.setClickable(false);
                signInLayout.setBackgroundResource(R.drawable.newkaoqin_qian_after_bg);
            } else {//显示签到
                // Same size reset as in the flagged block, so an earlier English shrink does not
                // persist.
                signInStatusText.setTextSize(20);
                if ("1".equals(offsite)) {//外勤
                    signInText.setText(timeMsg + activity.getString(R.string.kaoqin_has_sign));
                    signInText.setTextColor(Color.rgb(97, 97, 97));
                    signInText.setTextSize(16);
                    signInStatusText.setVisibility(View.VISIBLE);
                    signInStatusText.setClickable(false);
                    signInStatusText.setText(activity.getString(R.string.kaoqin_offsite));
                    signInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    signInStatusText.setTextColor(Color.rgb(240, 71, 2));
                    signInExplainText.setVisibility(View.VISIBLE);
                    /************* 英文版情况--------------------------------start *************/
                    if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                        signInText.setText(activity.getString(R.string.kaoqin_has_sign));
                        signInStatusText.setTextSize(12);
                        signInText.setTextSize(12);
                        signInTimeText.setText(timeMsg);
                        signInTimeText.setTextColor(Color.rgb(97, 97, 97));
                        signInTimeText.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(supply)) {
                        signInExplainText.setText(activity.getString(R.string.kaoqin_has_sign_supplydata_expain));
                        signInExplainText.setTextColor(Color.rgb(189, 189, 189));
                        signInExplainText.setBackgroundDrawable(null);
                        signInExplainText.setPadding(0, 0, 0, 0);
                    } else {
                        signInExplainText.setText(activity.getString(R.string.kaoqin_supplydata_expain));
                        signInExplainText.setTextColor(Color.WHITE);
                        signInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
                    }
                } else {//非外勤
                    signInText.setText(timeMsg + "\n" + activity.getString(R.string.kaoqin_has_sign));
                    signInText.setTextColor(Color.rgb(97, 97, 97));
                    signInText.setTextSize(20);
                    signInStatusText.setVisibility(View.GONE);
                    signInStatusText.setClickable(false);
                    signInStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // Unlike the flagged on-site case, the explain line stays visible and shows
                    // the prompt when no remark exists.
                    signInExplainText.setVisibility(View.VISIBLE);
                    /************* 英文版情况--------------------------------start *************/
                    if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                        signInText.setText(activity.getString(R.string.kaoqin_has_sign));
                        signInStatusText.setTextSize(12);
                        signInText.setTextSize(12);
                        signInTimeText.setText(timeMsg);
                        signInTimeText.setTextColor(Color.rgb(97, 97, 97));
                        signInTimeText.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(supply)) {
                        signInExplainText.setText(activity.getString(R.string.kaoqin_has_sign_supplydata_expain));
                        signInExplainText.setTextColor(Color.rgb(189, 189, 189));
                        signInExplainText.setBackgroundDrawable(null);
                        signInExplainText.setPadding(0, 0, 0, 0);
                    } else {
                        signInExplainText.setText(activity.getString(R.string.kaoqin_supplydata_expain));
                        signInExplainText.setTextColor(Color.WHITE);
                        signInExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
                    }
                }
                signInText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                signInText.setPadding(0, 0, 0, 0);
                signInLayout.setClickable(false);
                signInLayout.setBackgroundResource(R.drawable.newkaoqin_qian_after_bg);
            }
        } else if (type == 2) {//签退
            if ("1".equals(hasSignInButton)) {//有签退按钮
                signOutStatusText.setTextSize(20);
                /****** 显示黑字------------------- ******/
                if (("1".equals(status) || "2".equals(status)) && "1".equals(offsite)) {//迟到缺勤,且外勤
                    signOutText.setText(timeMsg + getStringById(R.string.kaoqin_has_signout));
                    signOutText.setTextColor(Color.rgb(97, 97, 97));
                    signOutText.setTextSize(16);
                    signOutStatusText.setVisibility(View.VISIBLE);
                    signOutStatusText.setClickable(false);
                    if ("1".equals(status)) {
                        builder = new SpannableStringBuilder(getStringById(R.string.kaoqin_offsite) + "|"
                                + getStringById(R.string.kaoqin_leave_early));
                    } else {
                        builder = new SpannableStringBuilder(getStringById(R.string.kaoqin_offsite) + "|"
                                + getStringById(R.string.kaoqin_absenteeism));
                    }
                    // Same offsets as the sign-in spans: orange at 0–1 and 3–4, grey separator at
                    // index 2.
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    /************* 英文版情况--------------------------------start *************/
                    if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                        signOutText.setText(getStringById(R.string.kaoqin_has_signout));
                        signOutStatusText.setTextSize(12);
                        signOutText.setTextSize(12);
                        signOutTimeText.setText(timeMsg);
                        signOutTimeText.setVisibility(View.VISIBLE);
                        signOutTimeText.setTextColor(Color.rgb(97, 97, 97));
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 8, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(240, 71, 2)), 9, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    signOutStatusText.setText(builder);
                    signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    signOutExplainText.setVisibility(View.VISIBLE);
                    if ("1".equals(supply)) {
                        // setText with a resource id shows the same string the other branches
                        // fetch through getStringById.
                        signOutExplainText.setText(R.string.kaoqin_has_sign_supplydata_expain);
                        signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
                        signOutExplainText.setBackgroundDrawable(null);
                        signOutExplainText.setPadding(0, 0, 0, 0);
                    } else {
                        signOutExplainText.setText(getStringById(R.string.kaoqin_supplydata_expain));
                        signOutExplainText.setTextColor(Color.WHITE);
                        signOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
                    }
                } else if ("1".equals(status) || "2".equals(status)) {//迟到早退
                    signOutText.setText(timeMsg + getStringById(R.string.kaoqin_has_signout));
                    signOutText.setTextColor(Color.rgb(97, 97, 97));
                    signOutText.setTextSize(16);
                    signOutStatusText.setVisibility(View.VISIBLE);
                    signOutStatusText.setClickable(false);
                    if ("1".equals(status)) {//设置早退
                        signOutStatusText.setText(getStringById(R.string.kaoqin_leave_early));
                    } else {//缺勤
                        signOutStatusText.setText(getStringById(R.string.kaoqin_absenteeism));
                    }
                    signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    signOutStatusText.setTextColor(Color.rgb(240, 71, 2));
                    signOutExplainText.setVisibility(View.VISIBLE);
                    /************* 英文版情况--------------------------------start *************/
                    if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                        signOutText.setText(getStringById(R.string.kaoqin_has_signout));
                        signOutStatusText.setTextSize(12);
                        signOutText.setTextSize(12);
                        signOutTimeText.setText(timeMsg);
                        signOutTimeText.setTextColor(Color.rgb(97, 97, 97));
                        signOutTimeText.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(supply)) {
                        signOutExplainText.setText(getStringById(R.string.kaoqin_has_sign_supplydata_expain));
                        signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
                        signOutExplainText.setBackgroundDrawable(null);
                        signOutExplainText.setPadding(0, 0, 0, 0);
                    } else {
                        signOutExplainText.setText(getStringById(R.string.kaoqin_supplydata_expain));
                        signOutExplainText.setTextColor(Color.WHITE);
                        signOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
                    }
                } else { // 正常
                    if ("1".equals(offsite)) {//外勤
                        signOutText.setText(timeMsg + getStringById(R.string.kaoqin_has_signout));
                        signOutText.setTextColor(Color.rgb(97, 97, 97));
                        signOutText.setTextSize(16);
                        signOutStatusText.setVisibility(View.VISIBLE);
                        signOutStatusText.setClickable(false);
                        signOutStatusText.setText(getStringById(R.string.kaoqin_offsite));
                        signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        signOutStatusText.setTextColor(Color.rgb(240, 71, 2));
                        signOutExplainText.setVisibility(View.VISIBLE);
                        /************* 英文版情况--------------------------------start *************/
                        if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                            signOutText.setText(getStringById(R.string.kaoqin_has_signout));
                            signOutStatusText.setTextSize(12);
                            signOutText.setTextSize(12);
                            signOutTimeText.setText(timeMsg);
                            signOutTimeText.setTextColor(Color.rgb(97, 97, 97));
                            signOutTimeText.setVisibility(View.VISIBLE);
                        }
                        if ("1".equals(supply)) {
                            signOutExplainText.setText(getStringById(R.string.kaoqin_has_sign_supplydata_expain));
                            signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
                            signOutExplainText.setBackgroundDrawable(null);
                            signOutExplainText.setPadding(0, 0, 0, 0);
                        } else {
                            signOutExplainText.setText(getStringById(R.string.kaoqin_supplydata_expain));
                            signOutExplainText.setTextColor(Color.WHITE);
                            signOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
                        }
                    } else {//非外勤
                        signOutText.setText(timeMsg + "\n" + getStringById(R.string.kaoqin_has_signout));
                        signOutText.setTextColor(Color.rgb(97, 97, 97));
                        signOutText.setTextSize(20);
                        signOutStatusText.setVisibility(View.GONE);
                        signOutStatusText.setClickable(false);
                        signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        signOutExplainText.setVisibility(View.VISIBLE);
                        /************* 英文版情况--------------------------------start *************/
                        if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                            signOutText.setText(getStringById(R.string.kaoqin_has_signout));
                            signOutStatusText.setTextSize(12);
                            signOutText.setTextSize(12);
                            signOutTimeText.setText(timeMsg);
                            signOutTimeText.setTextColor(Color.rgb(97, 97, 97));
                            signOutTimeText.setVisibility(View.VISIBLE);
                        }
                        if ("1".equals(supply)) {
                            signOutExplainText.setText(getStringById(R.string.kaoqin_has_sign_supplydata_expain));
                            signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
                            signOutExplainText.setBackgroundDrawable(null);
                            signOutExplainText.setPadding(0, 0, 0, 0);
                        } else {
                            // The explain line is hidden when a normal on-site sign-out has no
                            // remark.
                            signOutExplainText.setVisibility(View.GONE);
                        }
                    }
                }
                /****** 显示黑字------------------- end******/
                signOutText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                signOutText.setPadding(0, 0, 0, 0);
                signOutLayout.setClickable(false);
                signOutLayout.setBackgroundResource(R.drawable.newkaoqin_qian_after_bg);
            } else {//显示签退
                signOutStatusText.setTextSize(20);
                if ("1".equals(offsite)) {//外勤
                    signOutText.setText(timeMsg + getStringById(R.string.kaoqin_has_signout));
                    signOutText.setTextColor(Color.rgb(97, 97, 97));
                    signOutText.setTextSize(16);
                    signOutStatusText.setVisibility(View.VISIBLE);
                    signOutStatusText.setClickable(false);
                    signOutStatusText.setText(getStringById(R.string.kaoqin_offsite));
                    signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    signOutStatusText.setTextColor(Color.rgb(240, 71, 2));
                    signOutExplainText.setVisibility(View.VISIBLE);
                    /************* 英文版情况--------------------------------start *************/
                    if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                        signOutText.setText(getStringById(R.string.kaoqin_has_signout));
                        signOutStatusText.setTextSize(12);
                        signOutText.setTextSize(12);
                        signOutTimeText.setText(timeMsg);
                        signOutTimeText.setTextColor(Color.rgb(97, 97, 97));
                        signOutTimeText.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(supply)) {
                        signOutExplainText.setText(getStringById(R.string.kaoqin_has_sign_supplydata_expain));
                        signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
                        signOutExplainText.setBackgroundDrawable(null);
                        signOutExplainText.setPadding(0, 0, 0, 0);
                    } else {
                        signOutExplainText.setText(getStringById(R.string.kaoqin_supplydata_expain));
                        signOutExplainText.setTextColor(Color.WHITE);
                        signOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
                    }
                } else {//非外勤
                    signOutText.setText(timeMsg + "\n" + getStringById(R.string.kaoqin_has_signout));
                    signOutText.setTextColor(Color.rgb(97, 97, 97));
                    signOutText.setTextSize(20);
                    signOutStatusText.setVisibility(View.GONE);
                    signOutStatusText.setClickable(false);
                    signOutStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // The explain line stays visible in this unflagged on-site case and falls back
                    // to the prompt when no remark exists.
                    signOutExplainText.setVisibility(View.VISIBLE);
                    /************* 英文版情况--------------------------------start *************/
                    if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
                        signOutText.setText(getStringById(R.string.kaoqin_has_signout));
                        signOutStatusText.setTextSize(12);
                        signOutText.setTextSize(12);
                        signOutTimeText.setText(timeMsg);
                        signOutTimeText.setTextColor(Color.rgb(97, 97, 97));
                        signOutTimeText.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(supply)) {
                        signOutExplainText.setText(getStringById(R.string.kaoqin_has_sign_supplydata_expain));
                        signOutExplainText.setTextColor(Color.rgb(189, 189, 189));
                        signOutExplainText.setBackgroundDrawable(null);
                        signOutExplainText.setPadding(0, 0, 0, 0);
                    } else {
                        signOutExplainText.setText(getStringById(R.string.kaoqin_supplydata_expain));
                        signOutExplainText.setTextColor(Color.WHITE);
                        signOutExplainText.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);
                    }
                }
                // Final sign-out state, the same as the flagged block: no icon, no padding, not
                // clickable.
                signOutText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                signOutText.setPadding(0, 0, 0, 0);
                signOutLayout.setClickable(false);
                signOutLayout.setBackgroundResource(R.drawable.newkaoqin_qian_after_bg);
            }
        }
    }

    /**
     * Copies a punch result into the sign-in fields of each record whose scheduleId equals the
     * period's. recordId is overwritten here as well as by the sign-out copy, so it holds
     * whichever punch came last. When nothing matches, the records are left untouched.
     */
    private void fillSignInRecords(AttendanceStatus result, AttendanceItem timeItem) {
        for (int i = 0; i < records.size(); i++) {
            AttendanceOption record = records.get(i);
            if (timeItem.scheduleId.equals(record.scheduleId)) {
                record.signInAddress = result.address;
                record.signInPhoto = result.photo;
                record.signInSupply = result.supply;
                record.signInRemark = result.remark;
                record.signInLongitude = result.longitude;
                record.signInLatitude = result.latitude;
                record.recordId = result.recordId;
                record.signInTime = result.dakaTime;
                record.signInOffsite = result.offsite;
                record.signInStatus = result.status;
            }
        }
    }

    /**
     * Shorthand for activity.getString. It works from initViews onward because every constructor
     * sets activity first.
     */
    public String getStringById(int id) {
        return activity.getString(id);
    }

    /**
     * Inflates the panel layout and fills the header with the weekday and date from the device
     * clock at inflate time. It finds every widget the other methods touch, hides the "other list"
     * entries and divider lines in both panels, and adds the inflated tree to this view. Each
     * constructor calls it, so all fields are ready before any bindData.
     */
    public void initViews() {
        View view = View.inflate(activity, R.layout.wq_newkaoqin_daka_layout, null);
        TextView view2;
        Calendar calendar = Calendar.getInstance();
        String str = "";
        view2 = (TextView) view.findViewById(R.id.id_newkaoqin_week);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value picks its
        // weekday string.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:

                str = activity.getString(R.string.week_sunday);
                break;
            case 2:
                str = activity.getString(R.string.week_monday);
                break;
            case 3:

                str = activity.getString(R.string.week_tuseday);
                break;
            case 4:

                str = activity.getString(R.string.week_wednesday);
                break;
            case 5:

                str = activity.getString(R.string.week_thursday);
                break;
            case 6:

                str = activity.getString(R.string.week_friday);
                break;
            case 7:
                str = activity.getString(R.string.week_saturday);
                break;
        }
        view2.setText(str);
        view2 = (TextView) view.findViewById(R.id.id_newkaoqin_date);
        // Zero-padded with %02d, so single-digit months and days get a leading zero.
        view2.setText(String.format("%04d-%02d-%02d", calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)));//月份从0开始，所以要+1

        // Top punch-list entry. onClick opens the scheduling or the plain list activity depending
        // on isScheduleMode.
        view2 = (TextView) view.findViewById(R.id.id_newkaoqin_dakaopt);
        view2.setOnClickListener(this);

        onceDakaView = view.findViewById(R.id.id_newkaoqin_relay_once);
        // Looked up from the root view, while the list panel's copy of the same id is looked up
        // inside schedulingDakaView. updateOptVisibility toggles both.
        onceDakaOptLayout = (LinearLayout) view.findViewById(R.id.id_newkaoqin_lay_opt_daka);
        onceMyDakaListLayout = (LinearLayout) onceDakaView.findViewById(R.id.id_newkaoqin_lay_opt_mydakalist);
        onceMyDakaListText = (TextView) onceDakaView.findViewById(R.id.id_newkaoqin_tv_opt_mydakalist);
        onceMyDakaListText.setOnClickListener(this);
        onceMyDakaListText.setText(getStringById(R.string.my_schedule));
        onceOptLineView = onceDakaView.findViewById(R.id.id_newkaoqin_view_opt_line);
        // The divider and the "other list" entry are hidden in both panels, and nothing in this
        // class shows them again.
        onceOptLineView.setVisibility(View.GONE);
        onceOtherDakaListLayout = (LinearLayout) onceDakaView.findViewById(R.id.id_newkaoqin_lay_opt_otherdakalist);
        onceOtherDakaListLayout.setVisibility(View.GONE);

        signInLayout = (LinearLayout) onceDakaView.findViewById(R.id.id_newkaoqin_lay_opt_qiandao);
        // The two punch buttons. Their ids route taps to the listener in onClick.
        signOutLayout = (LinearLayout) onceDakaView.findViewById(R.id.id_newkaoqin_lay_opt_qiantui);

        signInText = (TextView) onceDakaView.findViewById(R.id.id_newkaoqin_tv_opt_qiandao);
        signInTimeText = (TextView) onceDakaView.findViewById(R.id.id_newkaoqin_tv_opt_qiandao_time);
        signInStatusText = (TextView) onceDakaView.findViewById(R.id.id_newkaoqin_tv_status_qiandao);
        signInExplainText = (TextView) onceDakaView.findViewById(R.id.id_newkaoqin_tv_explain_qiandao);

        signOutText = (TextView) onceDakaView.findViewById(R.id.id_newkaoqin_tv_opt_qiantui);
        signOutTimeText = (TextView) onceDakaView.findViewById(R.id.id_newkaoqin_tv_opt_qiantui_time);
        signOutStatusText = (TextView) onceDakaView.findViewById(R.id.id_newkaoqin_tv_status_qiantui);
        signOutExplainText = (TextView) onceDakaView.findViewById(R.id.id_newkaoqin_tv_explain_qiantui);

        // List panel; its widgets are looked up inside it so that its ids do not resolve to the
        // single-period card.
        schedulingDakaView = view.findViewById(R.id.id_newkaoqin_relay_scheduling);
        manyDakaOptLayout = (LinearLayout) schedulingDakaView.findViewById(R.id.id_newkaoqin_lay_opt_daka);
        manyMyDakaListLayout = (LinearLayout) schedulingDakaView.findViewById(R.id.id_newkaoqin_lay_opt_many_mydakalist);
        manyMyDakaListText = (TextView) schedulingDakaView.findViewById(R.id.id_newkaoqin_tv_opt_many_mydakalist);
        manyMyDakaListText.setOnClickListener(this);
        manyMyDakaListText.setText(getStringById(R.string.my_schedule));
        manyOptLineView = schedulingDakaView.findViewById(R.id.id_newkaoqin_view_opt_many_line);
        manyOptLineView.setVisibility(View.GONE);
        manyOtherDakaListLayout = (LinearLayout) schedulingDakaView.findViewById(R.id.id_newkaoqin_lay_opt_many_otherdakalist);
        manyOtherDakaListLayout.setVisibility(View.GONE);
        schedulingListView = (ListView) schedulingDakaView.findViewById(R.id.wnkqsl_lv);

        noDataView = view.findViewById(R.id.id_newkaoqin_relay_no_data);
        // Both the row and its text are wired, so a tap on either opens the schedule list.
        noDataView.findViewById(R.id.wnsnd_ll_my_scheduling).setOnClickListener(this);
        noDataView.findViewById(R.id.wnsnd_tv_my_scheduling).setOnClickListener(this);
        noDataMyScheduleLayout = (LinearLayout) view.findViewById(R.id.wnsnd_ll_my_scheduling);
        // The view behind the noNetView field; it is declared further down.
        noNetView = (NoNetView) view.findViewById(R.id.wnsnd_nnv);
        String nodealString = activity.getString(R.string.kaoqin_no_todo);
        // Preloads the empty-state view with the kaoqin_no_todo text.
        noNetView.showStatusTextWithOptions(0, nodealString, false, false, null);

        addView(view);
    }

    /**
     * Called after a remark is saved. On the single-period card it only restyles the explain line
     * of the side given by type 1 or 2. In list mode it marks the remark as supplied on each
     * record that matches timeItems[index]: types 1, 3 and 5 set signInSupply, every other type
     * sets signOutSupply, and then the list is redrawn.
     */
    public void refreshItemStatus(int type, int index) {
        if (onceDakaView.getVisibility() == View.VISIBLE) {
            //一次打卡的情况进行处理
            if (type == 1) {
                resetExplainText(signInExplainText);
            } else if (type == 2) {
                resetExplainText(signOutExplainText);
            }
        } else {
            // index must lie within timeItems; otherwise get throws IndexOutOfBoundsException.
            AttendanceItem timeItem = scheduleInfo.timeItems.get(index);
            // 填写record中的内容。
            if (records != null && records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    AttendanceOption record = records.get(i);
                    if (timeItem.scheduleId.equals(record.scheduleId)) {
                        if (type == 1 || type == 1
                                || type == 3 || type == 5) {
                            record.signInSupply = "1";
                        } else {
                            record.signOutSupply = "1";
                        }
                    }
                }
            }
            // Runs even when records is empty, so dakaAdapter must already exist, that is,
            // bindData must have taken a list branch.
            dakaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty-state view found in initViews and never replaced.
     */
    NoNetView noNetView;

    @Override
    public void onStatusChanged(int visible, boolean status) {
        if (optClickListener != null) {
            optClickListener.onStatusChanged(visible, status);
        }
    }

    /**
     * Handles a punch result for a fixed period. Types 1/2 are sign-in/out of timeItems[0], 3/4 of
     * timeItems[1], and 5/6 of timeItems[2]. Each branch copies the result into the matching
     * records and refreshes the card or list. It then looks up the attendance row by the period
     * time, and if that fails by today's date, a space and the time. When a row is found, its
     * punch time becomes result.dakaTime and is saved. No row is created here, and other types do
     * nothing.
     */
    public void onSignResult(AttendanceStatus result, LocationInfo loc, int type) {
        // Takes the last eight characters (HH:mm:ss) and keeps the first five, so a location time
        // ending in "08:59:30" gives "08:59". A location time shorter than eight characters throws
        // StringIndexOutOfBoundsException.
        String timeMsg = loc.getLocTime().substring(loc.getLocTime().length() - 8, loc.getLocTime().length() - 8 + 5);
        KaoqinItem attendanceItem;
        if (type == 1) { //签到
            AttendanceItem timeItem = scheduleInfo.timeItems.get(0);
            fillSignInRecords(result, timeItem);
            // The card is restyled only when it is visible; otherwise the adapter redraws the
            // records just filled. workDayFlag is passed as renderSignStatus's flag for its
            // status-aware block.
            if (onceDakaView.getVisibility() == View.VISIBLE) {
                //一次打卡的情况进行处理
                renderSignStatus(result.status, result.offsite, result.supply, timeMsg, 1, scheduleInfo.workDayFlag);
            } else {
                dakaAdapter.notifyDataSetChanged();
            }

            // Starts as true and becomes false only when both lookups fail. The second lookup
            // finds rows stored under a full "yyyy-MM-dd time" key, which is how bindData writes
            // them in plain mode.
            boolean isExistKaoqinRecord = true;
            attendanceItem = AttendanceDbManager.getInstance(activity)
                    .queryByTxTime(timeItem.signInTime);
            if (attendanceItem == null) {
                isExistKaoqinRecord = false;
                Date loadDate = Calendar.getInstance().getTime();
                String todayStr = KaoqinUtils.formatDate(loadDate, "yyyy-MM-dd");
                attendanceItem = AttendanceDbManager.getInstance(activity)
                        .queryByTxTime(
                                todayStr + " " + timeItem.signInTime);
                if (attendanceItem != null) {
                    isExistKaoqinRecord = true;
                }
            }
            // Only an existing row is updated; a punch with no stored row leaves the table
            // unchanged.
            if (isExistKaoqinRecord) {
                attendanceItem.setTxTimeData(result.dakaTime);
                // 更新表中数据......
                AttendanceDbManager.getInstance(activity)
                        .saveOrUpdate(attendanceItem);
            }
        } else if (type == 2) { //签退
            // Sign-out of the first period, keyed by signOutTime in the same two-step lookup.
            AttendanceItem timeItem = scheduleInfo.timeItems.get(0);
            fillSignOutRecords(result, timeItem);
            if (onceDakaView.getVisibility() == View.VISIBLE) {
                //一次打卡的情况进行处理
                renderSignStatus(result.status, result.offsite, result.supply, timeMsg, 2, scheduleInfo.workDayFlag);
            } else {
                dakaAdapter.notifyDataSetChanged();
            }
            boolean isExistKaoqinRecord = true;
            attendanceItem = AttendanceDbManager.getInstance(activity)
                    .queryByTxTime(timeItem.signOutTime);
            if (attendanceItem == null) {
                isExistKaoqinRecord = false;
                Date loadDate = Calendar.getInstance().getTime();
                String todayStr = KaoqinUtils.formatDate(loadDate, "yyyy-MM-dd");
                attendanceItem = AttendanceDbManager.getInstance(activity)
                        .queryByTxTime(
                                todayStr + " " + timeItem.signOutTime);
                if (attendanceItem != null) {
                    isExistKaoqinRecord = true;
                }
            }
            if (isExistKaoqinRecord) {
                attendanceItem.setTxTimeData(result.dakaTime);
                // 更新表中数据......
                AttendanceDbManager.getInstance(activity)
                        .saveOrUpdate(attendanceItem);
            }
        } else if (type == 3) { //签到2
            // Types 3 to 6 occur only in list mode, so they redraw the adapter without checking
            // the card. timeItems must hold at least two periods here, and three for types 5 and
            // 6.
            AttendanceItem timeItem = scheduleInfo.timeItems.get(1);
            fillSignInRecords(result, timeItem);
            dakaAdapter.notifyDataSetChanged();
            boolean isExistKaoqinRecord = true;
            attendanceItem = AttendanceDbManager.getInstance(activity)
                    .queryByTxTime(timeItem.signInTime);
            if (attendanceItem == null) {
                isExistKaoqinRecord = false;
                Date loadDate = Calendar.getInstance().getTime();
                String todayStr = KaoqinUtils.formatDate(loadDate, "yyyy-MM-dd");
                attendanceItem = AttendanceDbManager.getInstance(activity)
                        .queryByTxTime(
                                todayStr + " " + timeItem.signInTime);
                if (attendanceItem != null) {
                    isExistKaoqinRecord = true;
                }
            }
            if (isExistKaoqinRecord) {
                attendanceItem.setTxTimeData(result.dakaTime);
                // 更新表中数据......
                AttendanceDbManager.getInstance(activity)
                        .saveOrUpdate(attendanceItem);
            }
        } else if (type == 4) { //签退2
            // Sign-out of the second period.
            AttendanceItem timeItem = scheduleInfo.timeItems.get(1);
            fillSignOutRecords(result, timeItem);
            dakaAdapter.notifyDataSetChanged();
            boolean isExistKaoqinRecord = true;
            attendanceItem = AttendanceDbManager.getInstance(activity)
                    .queryByTxTime(timeItem.signOutTime);
            if (attendanceItem == null) {
                isExistKaoqinRecord = false;
                Date loadDate = Calendar.getInstance().getTime();
                String todayStr = KaoqinUtils.formatDate(loadDate, "yyyy-MM-dd");
                attendanceItem = AttendanceDbManager.getInstance(activity)
                        .queryByTxTime(
                                todayStr + " " + timeItem.signOutTime);
                if (attendanceItem != null) {
                    isExistKaoqinRecord = true;
                }
            }
            if (isExistKaoqinRecord) {
                attendanceItem.setTxTimeData(result.dakaTime);
                // 更新表中数据......
                AttendanceDbManager.getInstance(activity)
                        .saveOrUpdate(attendanceItem);
            }
        } else if (type == 5) { //签到3
            // Sign-in of the third period.
            AttendanceItem timeItem = scheduleInfo.timeItems.get(2);
            fillSignInRecords(result, timeItem);
            dakaAdapter.notifyDataSetChanged();
            boolean isExistKaoqinRecord = true;
            attendanceItem = AttendanceDbManager.getInstance(activity)
                    .queryByTxTime(timeItem.signInTime);
            if (attendanceItem == null) {
                isExistKaoqinRecord = false;
                Date loadDate = Calendar.getInstance().getTime();
                String todayStr = KaoqinUtils.formatDate(loadDate, "yyyy-MM-dd");
                attendanceItem = AttendanceDbManager.getInstance(activity)
                        .queryByTxTime(
                                todayStr + " " + timeItem.signInTime);
                if (attendanceItem != null) {
                    isExistKaoqinRecord = true;
                }
            }
            if (isExistKaoqinRecord) {
                attendanceItem.setTxTimeData(result.dakaTime);
                // 更新表中数据......
                AttendanceDbManager.getInstance(activity)
                        .saveOrUpdate(attendanceItem);
            }
        } else if (type == 6) { //签退3
            // Sign-out of the third period.
            AttendanceItem timeItem = scheduleInfo.timeItems.get(2);
            fillSignOutRecords(result, timeItem);
            dakaAdapter.notifyDataSetChanged();
            boolean isExistKaoqinRecord = true;
            attendanceItem = AttendanceDbManager.getInstance(activity)
                    .queryByTxTime(timeItem.signOutTime);
            if (attendanceItem == null) {
                isExistKaoqinRecord = false;
                Date loadDate = Calendar.getInstance().getTime();
                String todayStr = KaoqinUtils.formatDate(loadDate, "yyyy-MM-dd");
                attendanceItem = AttendanceDbManager.getInstance(activity)
                        .queryByTxTime(
                                todayStr + " " + timeItem.signOutTime);
                if (attendanceItem != null) {
                    isExistKaoqinRecord = true;
                }
            }
            if (isExistKaoqinRecord) {
                attendanceItem.setTxTimeData(result.dakaTime);
                // 更新表中数据......
                AttendanceDbManager.getInstance(activity)
                        .saveOrUpdate(attendanceItem);
            }
        }
    }

    /**
     * Handles a punch for timeItems[index] in scheduling mode: type 1 is sign-in, type 2 sign-out,
     * and other types do nothing. After updating the records and the card or list, it upserts a
     * ScheduleTX whose key is the period time with "1" (sign-in) or "2" (sign-out) appended. An
     * existing row only gets its punch time; a new row also gets name, scheduleId, weekday and
     * direction.
     */
    public void onSignResultAt(AttendanceStatus result, LocationInfo loc, int type, int index) {
        Calendar calendar = Calendar.getInstance();
        //一周的第几天
        int dateWeek = calendar.get(Calendar.DAY_OF_WEEK);
        ScheduleTX curScheduleTX;
        if (type == 1) { //签到
            AttendanceItem timeItem = scheduleInfo.timeItems.get(index);
            fillSignInRecords(result, timeItem);
            // Passes the raw dakaTime, which renderSignStatus shortens only when it parses as
            // HH:mm:ss. The "1" flag selects the status-aware block.
            if (onceDakaView.getVisibility() == View.VISIBLE) {
                //一次打卡的情况进行处理
                renderSignStatus(result.status, result.offsite, result.supply, result.dakaTime, type, "1");
            } else {
                dakaAdapter.notifyDataSetChanged();
            }
            // Looks for the reminder row of this sign-in so a repeated punch updates it instead of
            // adding a duplicate.
            curScheduleTX = ScheduleTXManager.getInstance(activity)
                    .queryByTxTimeId(timeItem.signInTime + "1");
            if (curScheduleTX != null) {
                curScheduleTX.setHasDakaTime(result.dakaTime);
            } else {
                curScheduleTX = new ScheduleTX();
                curScheduleTX.setTxTimeId(timeItem.signInTime + "1");
                curScheduleTX.setDakaTime(timeItem.signInTime);
                curScheduleTX.setHasDakaTime(result.dakaTime);
                curScheduleTX.setName(timeItem.name);
                curScheduleTX.setScheduleId(timeItem.scheduleId);
                curScheduleTX.setDateWeek(dateWeek + "");
                curScheduleTX.setIsQiandao("1");
            }
            // Saved in both cases: the updated existing row or the newly built one.
            ScheduleTXManager.getInstance(activity).saveScheduleTX(
                    curScheduleTX);
        } else if (type == 2) { //签退
            AttendanceItem timeItem = scheduleInfo.timeItems.get(index);
            fillSignOutRecords(result, timeItem);
            if (onceDakaView.getVisibility() == View.VISIBLE) {
                //一次打卡的情况进行处理
                renderSignStatus(result.status, result.offsite, result.supply, result.dakaTime, type, "1");
            } else {
                dakaAdapter.notifyDataSetChanged();
            }
            // Sign-out uses the "2" suffix, so a period's sign-in and sign-out rows keep separate
            // keys even if the two times were equal.
            curScheduleTX = ScheduleTXManager.getInstance(activity)
                    .queryByTxTimeId(timeItem.signOutTime + "2");
            if (curScheduleTX != null) {
                curScheduleTX.setHasDakaTime(result.dakaTime);
            } else {
                curScheduleTX = new ScheduleTX();
                curScheduleTX.setTxTimeId(timeItem.signOutTime + "2");
                curScheduleTX.setDakaTime(timeItem.signOutTime);
                curScheduleTX.setHasDakaTime(result.dakaTime);
                curScheduleTX.setName(timeItem.name);
                curScheduleTX.setScheduleId(timeItem.scheduleId);
                curScheduleTX.setDateWeek(dateWeek + "");
                curScheduleTX.setIsQiandao("2");
            }
            ScheduleTXManager.getInstance(activity).saveScheduleTX(
                    curScheduleTX);
        }
    }

    /**
     * 加载整个控件的内容
     */
    public void bindData(String date, AttendanceConfig config, List<AttendanceOption> newRecords, String isScheduling, boolean isHasEmp) {
        // Main entry point. It stores the config and records, picks the panel, and for a single
        // period fills the card and persists any punch already in the records. It then saves
        // reminder settings and reschedules alarms. config must be non-null, and scheduleInfo is
        // assigned before updateOptVisibility, which reads it.
        this.dayIndex = StringUtils.parseInt(date, 1);
        this.scheduleInfo = config;
        this.hasEmp = isHasEmp;

        // Only the exact string "1" turns on scheduling mode; null or any other value means plain
        // mode.
        this.isScheduleMode = "1".equals(isScheduling);
        updateOptVisibility();

        // The caller's list is kept rather than copied, so the later fill methods also change the
        // caller's objects.
        this.records = newRecords;

        // Loaded at the start and saved at the end, after the menu id may have been updated.
        TiXingSettings tiXingSettings = TiXingSettings.load(activity);

        Calendar calendar = Calendar.getInstance();
        //一周的第几天
        int dateWeek = calendar.get(Calendar.DAY_OF_WEEK);
        Date loadDate = calendar.getTime();
        // Formatted with the default locale. It becomes the date prefix of attendance keys in
        // plain mode.
        String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(loadDate);

        if (!TextUtils.isEmpty(isScheduling) && "1".equals(isScheduling)) {
            // A single period, or a second period with no sign-in time, uses the two-button card.
            // For example, items [A, B] with B.signInTime empty give the card, while [A, B] with
            // both times set give the list. An empty list shows the empty-state view, and a null
            // list reaches the list branch.
            if (scheduleInfo.timeItems != null && scheduleInfo.timeItems.size() > 0
                    && (scheduleInfo.timeItems.size() <= 1 && scheduleInfo.timeItems.size() > 0 || TextUtils.isEmpty(scheduleInfo.timeItems.get(1).signInTime))) {
                onceDakaView.setVisibility(View.VISIBLE);
                schedulingDakaView.setVisibility(View.GONE);
                AttendanceItem timeItem = scheduleInfo.timeItems.get(0);
                AttendanceOption curRecord = null;
                if (records != null && records.size() > 0) {
                    int i = 0;
                    for (; i < records.size(); i++) {
                        // The last record whose scheduleId matches timeItems[0] wins. A record
                        // with a null scheduleId throws NullPointerException here.
                        curRecord = records.get(i).scheduleId.equals(timeItem.scheduleId) ? records
                                .get(i) : curRecord;
                    }
                }

                // Both period times must be longer than three characters. Otherwise neither button
                // is set up, and both keep whatever the layout or an earlier bind left.
                if (timeItem.signInTime != null && timeItem.signInTime.length() > 3 && timeItem.signOutTime != null && timeItem.signOutTime.length() > 3) {
                    // Tag 1 marks sign-in widgets and tag 2 sign-out widgets. onOptClick hands
                    // these views to the host listener.
                    signInLayout.setTag(1);
                    signInText.setTag(1);
                    signInTimeText.setTag(1);
                    signInStatusText.setTag(1);
                    signInExplainText.setTag(1);
                    signInStatusText.setOnClickListener(this);
                    signInExplainText.setOnClickListener(this);

                    signInText.setTag(2);
                    signInTimeText.setTag(2);
                    signOutStatusText.setTag(2);
                    signOutExplainText.setTag(2);
                    signOutLayout.setTag(2);
                    signOutStatusText.setOnClickListener(this);
                    signOutExplainText.setOnClickListener(this);
                    // A sign-in time longer than one character means today's sign-in already
                    // happened. The card shows its first five characters (for example "08:59:30"
                    // becomes "08:59"), and the ScheduleTX row keyed signInTime + "1" is created
                    // or updated with it.
                    if (curRecord != null && curRecord.signInTime != null && curRecord.signInTime.length() > 1) {//当天打过一次卡
                        renderSignStatus(curRecord.signInStatus, curRecord.signInOffsite, curRecord.signInSupply, curRecord.signInTime.substring(0, 5), 1, curRecord.workDayFlag);
                        ScheduleTX curScheduleTX = ScheduleTXManager
                                .getInstance(activity).queryByTxTimeId(
                                        timeItem.signInTime + "1");
                        if (curScheduleTX != null) {
                            curScheduleTX.setHasDakaTime(curRecord.signInTime);
                        } else {
                            curScheduleTX = new ScheduleTX();
                            curScheduleTX.setTxTimeId(timeItem.signInTime + "1");
                            curScheduleTX.setDakaTime(timeItem.signInTime);
                            curScheduleTX.setHasDakaTime(curRecord.signInTime);
                            curScheduleTX.setName(timeItem.name);
                            curScheduleTX.setScheduleId(timeItem.scheduleId);
                            curScheduleTX.setDateWeek(dateWeek + "");
                            curScheduleTX.setIsQiandao("1");
                        }
                        ScheduleTXManager.getInstance(activity).saveScheduleTX(
                                curScheduleTX);
                    } else { //当天没有打过一次卡
                        // No sign-in yet: the button shows the sign-in prompt and is made
                        // tappable.
                        signInText.setText(activity.getString(R.string.wq_newkaoqin_opt_qiandao));
                        //设置签到时的图标
                        if ("1".equals(scheduleInfo.cameraFlag)) {
                            signInText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.newkaoqin_icon_once_camera), null);
                        } else {
                            signInText.setBackgroundDrawable(null);
                            signInText.setPadding(0, 0, 0, 0);
                        }

                        // On a workday the status line shows the period name and its start as
                        // HH:mm, parsed from a full "yyyy-MM-dd HH:mm:ss" value; otherwise it
                        // shows a non-working-day notice.
                        if ("1".equals(this.scheduleInfo.workDayFlag)) {
                            Date loadDatem = KaoqinUtils.parseDate(timeItem.signInTime, "yyyy-MM-dd HH:mm:ss");
                            signInStatusText.setText(timeItem.name + "\n" + KaoqinUtils.formatDate(loadDatem, "HH:mm"));
                        } else {
                            signInStatusText.setText(activity.getString(R.string.kaoqin_non_working_day));
                        }
                        // An alpha of 178 out of 255 makes the white text about 70% opaque.
                        signInStatusText.setTextColor(Color.argb(178, 255, 255, 255));
                        signInStatusText.setTextSize(16);
                        signInStatusText.setVisibility(View.VISIBLE);
                        signInStatusText.setClickable(false);
                        signInExplainText.setVisibility(View.GONE);
                        signInLayout
                                .setBackgroundResource(R.drawable.newkaoqin_opt_qiandao_selector);
                        // Clickable again on every bind, undoing renderSignStatus's
                        // setClickable(false) when the record has no punch.
                        signInLayout.setClickable(true);
                        signInLayout.setOnClickListener(this);
                    }

                    // Same flow for sign-out, using the reminder row keyed signOutTime + "2".
                    if (curRecord != null && curRecord.signOutTime != null && curRecord.signOutTime.length() > 1) {//当天打过第二次卡
                        renderSignStatus(curRecord.signOutStatus, curRecord.signOutOffsite, curRecord.signOutSupply, curRecord.signOutTime.substring(0, 5), 2, scheduleInfo.workDayFlag);
                        ScheduleTX curScheduleTX = ScheduleTXManager
                                .getInstance(activity).queryByTxTimeId(
                                        timeItem.signOutTime + "2");
                        if (curScheduleTX != null) {
                            curScheduleTX.setHasDakaTime(curRecord.signOutTime);
                        } else {
                            curScheduleTX = new ScheduleTX();
                            curScheduleTX.setTxTimeId(timeItem.signOutTime + "2");
                            curScheduleTX.setDakaTime(timeItem.signOutTime);
                            curScheduleTX.setHasDakaTime(curRecord.signOutTime);
                            curScheduleTX.setName(timeItem.name);
                            curScheduleTX.setScheduleId(timeItem.scheduleId);
                            curScheduleTX.setDateWeek(dateWeek + "");
                            curScheduleTX.setIsQiandao("2");
                        }
                        ScheduleTXManager.getInstance(activity).saveScheduleTX(
                                curScheduleTX);
                    } else { //当天没有打过第二次卡
                        // No sign-out yet: the sign-out prompt is shown and the button accepts
                        // taps.
                        signOutText.setText(activity.getString(R.string.wq_newkaoqin_opt_qiantui));
                        //设置签退时的图标
                        if ("1".equals(scheduleInfo.cameraFlag)) {
                            signOutText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.newkaoqin_icon_once_camera), null);
                        } else {
                            signOutText.setBackgroundDrawable(null);
                            signOutText.setPadding(0, 0, 0, 0);
                        }

                        // Same workday rule as sign-in, showing the period's end time.
                        if ("1".equals(this.scheduleInfo.workDayFlag)) {
                            Date loadDatem = KaoqinUtils.parseDate(timeItem.signOutTime, "yyyy-MM-dd HH:mm:ss");
                            signOutStatusText.setText(timeItem.name + "\n" + KaoqinUtils.formatDate(loadDatem, "HH:mm"));
                        } else {
                            signOutStatusText
                                    .setText(activity
                                            .getString(R.string.kaoqin_non_working_day));
                        }
                        signOutStatusText.setTextColor(Color.argb(178, 255, 255, 255));
                        signOutStatusText.setTextSize(16);
                        signOutStatusText.setVisibility(View.VISIBLE);
                        signOutStatusText.setClickable(false);
                        signOutExplainText.setVisibility(View.GONE);
                        signOutLayout
                                .setBackgroundResource(R.drawable.newkaoqin_opt_qiantui_selector);
                        signOutLayout.setClickable(true);
                        signOutLayout.setOnClickListener(this);
                    }
                }
            } else if (scheduleInfo.timeItems != null && scheduleInfo.timeItems.size() == 0) {
                // No periods today, so only the empty-state view is shown.
                onceDakaView.setVisibility(View.GONE);
                schedulingDakaView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                onceDakaView.setVisibility(View.GONE);
                schedulingDakaView.setVisibility(View.VISIBLE);
                // A new adapter is built on every bind over the current config and records, and
                // this view becomes its callback.
                dakaAdapter = new AttendanceView(this.activity, this.scheduleInfo, this.records);
                dakaAdapter.setAdapterCallback(this);
                schedulingListView.setAdapter(dakaAdapter);
            }
        } else {
            // A null or empty timeItems list goes to the list branch, since the non-scheduling
            // path has no empty-state view.
            if (scheduleInfo.timeItems != null && scheduleInfo.timeItems.size() > 0 && (scheduleInfo.timeItems.size() <= 1 || TextUtils.isEmpty(scheduleInfo.timeItems.get(1).signInTime))) {
                // The card test matches scheduling mode, without the separate empty-state branch.
                onceDakaView.setVisibility(View.VISIBLE);
                schedulingDakaView.setVisibility(View.GONE);
                AttendanceItem timeItem = scheduleInfo.timeItems.get(0);
                AttendanceOption curRecord = null;
                if (records != null && records.size() > 0) {
                    int i = 0;
                    for (; i < records.size(); i++) {
                        curRecord = records.get(i).scheduleId.equals(timeItem.scheduleId) ? records
                                .get(i) : curRecord;
                    }
                }

                // Same length check as in scheduling mode; it also keeps the three-character trim
                // below in range.
                if (timeItem.signInTime != null && timeItem.signInTime.length() > 3 && timeItem.signOutTime != null && timeItem.signOutTime.length() > 3) {
                    // Same tag scheme as in scheduling mode: 1 for sign-in widgets, 2 for sign-out
                    // widgets.
                    signInLayout.setTag(1);
                    signInText.setTag(1);
                    signInTimeText.setTag(1);
                    signInStatusText.setTag(1);
                    signInStatusText.setOnClickListener(this);
                    signInExplainText.setTag(1);
                    signInExplainText.setOnClickListener(this);

                    signInText.setTag(2);
                    signInTimeText.setTag(2);
                    signOutStatusText.setTag(2);
                    signOutStatusText.setOnClickListener(this);
                    signOutExplainText.setTag(2);
                    signOutExplainText.setOnClickListener(this);
                    signOutLayout.setTag(2);
                    // A prior sign-in is shown on the card and written to the attendance table.
                    // The key is today's date, a space and the period time; the punch time is
                    // stored with the same date prefix.
                    if (curRecord != null && curRecord.signInTime != null && curRecord.signInTime.length() > 1) {//当天打过一次卡
                        renderSignStatus(curRecord.signInStatus, curRecord.signInOffsite, curRecord.signInSupply, curRecord.signInTime.substring(0, 5), 1, curRecord.workDayFlag);
                        // An existing row only gets its punch time replaced; otherwise a new row
                        // is built with key, punch time, weekday and direction "1".
                        KaoqinItem kaoqinItem = AttendanceDbManager.getInstance(activity).queryByTxTime(todayStr + " " + timeItem.signInTime);
                        if (kaoqinItem != null) {
                            kaoqinItem.setTxTimeData(todayStr + " " + curRecord.signInTime);
                        } else {
                            kaoqinItem = new KaoqinItem();
                            kaoqinItem.setTxTime(todayStr + " " + timeItem.signInTime);
                            kaoqinItem.setTxTimeData(todayStr + " " + curRecord.signInTime);
                            kaoqinItem.setDateWeek(dateWeek + "");
                            kaoqinItem.setIsQiandao("1");
                        }
                        AttendanceDbManager.getInstance(activity).saveOrUpdate(kaoqinItem);
                    } else { //当天没有打过一次卡
                        // No sign-in yet: prompt, optional camera icon, and a tappable button.
                        signInText.setText(activity.getString(R.string.wq_newkaoqin_opt_qiandao));
                        //设置签到时的图标
                        if ("1".equals(scheduleInfo.cameraFlag)) {
                            signInText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.newkaoqin_icon_once_camera), null);
                        } else {
                            signInText.setBackgroundDrawable(null);
                            signInText.setPadding(0, 0, 0, 0);
                        }
                        if ("1".equals(this.scheduleInfo.workDayFlag)) {
                            // Drops the last three characters, so "09:00:00" shows as "09:00", and
                            // fills the wq_newkaoqin_hint_shangban format.
                            String time = scheduleInfo.timeItems.get(0).signInTime.substring(0, scheduleInfo.timeItems
                                    .get(0).signInTime.length() - 3);
                            signInStatusText.setText(String.format(activity.getString(R.string.wq_newkaoqin_hint_shangban), time));
                        } else {
                            signInStatusText.setText(activity.getString(R.string.kaoqin_non_working_day));
                        }
                        signInStatusText.setTextColor(Color.argb(178, 255, 255, 255));
                        signInStatusText.setTextSize(16);
                        signInStatusText.setVisibility(View.VISIBLE);
                        signInStatusText.setClickable(false);
                        signInExplainText.setVisibility(View.GONE);
                        signInLayout.setBackgroundResource(R.drawable.newkaoqin_opt_qiandao_selector);
                        signInLayout.setClickable(true);
                        signInLayout.setOnClickListener(this);
                    }

                    // Sign-out follows the same upsert with direction "2" and the period's
                    // signOutTime in the key.
                    if (curRecord != null && curRecord.signOutTime != null && curRecord.signOutTime.length() > 1) {//当天打过第二次卡
                        renderSignStatus(curRecord.signOutStatus, curRecord.signOutOffsite, curRecord.signOutSupply, curRecord.signOutTime.substring(0, 5), 2, scheduleInfo.workDayFlag);
                        KaoqinItem kaoqinItem = AttendanceDbManager.getInstance(activity).queryByTxTime(todayStr + " " + timeItem.signOutTime);
                        if (kaoqinItem != null) {
                            kaoqinItem.setTxTimeData(todayStr + " " + curRecord.signOutTime);
                        } else {
                            kaoqinItem = new KaoqinItem();
                            kaoqinItem.setTxTime(todayStr + " " + timeItem.signOutTime);
                            kaoqinItem.setTxTimeData(todayStr + " " + curRecord.signOutTime);
                            kaoqinItem.setDateWeek(dateWeek + "");
                            kaoqinItem.setIsQiandao("2");
                        }
                        AttendanceDbManager.getInstance(activity).saveOrUpdate(kaoqinItem);
                    } else { //当天没有打过第二次卡
                        // No sign-out yet: prompt and a tappable button, as on the sign-in side.
                        signOutText.setText(activity.getString(R.string.wq_newkaoqin_opt_qiantui));
                        //设置签退时的图标
                        if ("1".equals(scheduleInfo.cameraFlag)) {
                            signOutText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.newkaoqin_icon_once_camera), null);
                        } else {
                            signOutText.setBackgroundDrawable(null);
                            signOutText.setPadding(0, 0, 0, 0);
                        }
                        if ("1".equals(this.scheduleInfo.workDayFlag)) {
                            // Same trim as for sign-in: "18:00:00" becomes "18:00" inside the
                            // wq_newkaoqin_hint_xiaban format.
                            String time = scheduleInfo.timeItems.get(0).signOutTime.substring(0, scheduleInfo.timeItems
                                    .get(0).signOutTime.length() - 3);
                            signOutStatusText.setText(String.format(activity
                                    .getString(R.string.wq_newkaoqin_hint_xiaban),
                                    time));
                        } else {
                            signOutStatusText
                                    .setText(activity
                                            .getString(R.string.kaoqin_non_working_day));
                        }
                        signOutStatusText.setTextColor(Color.argb(178, 255, 255, 255));
                        signOutStatusText.setTextSize(16);
                        signOutStatusText.setVisibility(View.VISIBLE);
                        signOutStatusText.setClickable(false);
                        signOutExplainText.setVisibility(View.GONE);
                        signOutLayout
                                .setBackgroundResource(R.drawable.newkaoqin_opt_qiantui_selector);
                        signOutLayout.setClickable(true);
                        signOutLayout.setOnClickListener(this);
                    }
                }
            } else {
                // Several periods, or a null or empty list, go to list mode.
                onceDakaView.setVisibility(View.GONE);
                schedulingDakaView.setVisibility(View.VISIBLE);
                dakaAdapter = new AttendanceView(this.activity, this.scheduleInfo, this.records);
                dakaAdapter.setAdapterCallback(this);
                schedulingListView.setAdapter(dakaAdapter);
            }
        }

        // GlobalSettings.menuId is copied into the reminder settings only when it parses to a
        // positive number; otherwise the stored value is kept.
        long menuId = StringUtils.parseLong(GlobalSettings.menuId, -1L);
        if (menuId > 0) {
            tiXingSettings.menuId = String.valueOf(menuId);
        }
        tiXingSettings.save(activity);
        // Alarms are rescheduled after the settings are saved, on every bind that gets this far.
        new NotificationReceiver().scheduleAllAlarms(activity);
    }

    /**
     * Shows the punch-list entry in both panels only when showDakaOpt is "1". It needs
     * scheduleInfo to be set.
     */
    public void updateOptVisibility() {
        if (!TextUtils.isEmpty(scheduleInfo.showDakaOpt) && "1".equals(scheduleInfo.showDakaOpt)) {
            manyDakaOptLayout.setVisibility(View.VISIBLE);
            onceDakaOptLayout.setVisibility(View.VISIBLE);
        } else {
            manyDakaOptLayout.setVisibility(View.GONE);
            onceDakaOptLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onToggled(int visible, boolean result) {
        if (optClickListener != null) {
            optClickListener.onToggled(visible, result);
        }
    }

    @Override
    public void onEnabledChanged(int visible, boolean enabled) {
        if (optClickListener != null) {
            optClickListener.onEnabledChanged(visible, enabled);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_newkaoqin_tv_opt_mydakalist:
            case R.id.id_newkaoqin_tv_opt_many_mydakalist:
            case R.id.wnsnd_ll_my_scheduling:
            case R.id.wnsnd_tv_my_scheduling:
                Intent myDakalist = new Intent(activity, NewScheduleListActy.class);
                activity.startActivity(myDakalist);
                // Slide animation applied right after starting the screen.
                activity.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            case R.id.id_newkaoqin_dakaopt:
                Intent daka = null;
                if (isScheduleMode) {
                    daka = new Intent(activity, NewScheduleDakaListActy.class);
                } else {
                    daka = new Intent(activity, NewKaoqinDakaListActy.class);
                }
                daka.putExtra("isHasEmp", hasEmp);
                // 1857 is the request code the host activity's onActivityResult receives for this
                // launch.
                activity.startActivityForResult(daka, 1857);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.id_newkaoqin_lay_opt_qiandao:
            case R.id.id_newkaoqin_lay_opt_qiantui:
            case R.id.id_newkaoqin_many_laytop_qiandao:
            case R.id.id_newkaoqin_many_laytop_qiantui:
                // The MobclickAgent event is counted for every punch-button tap, even when no
                // listener is set.
                MobclickAgent.onEvent(activity, "kaoqin_daka");
                if (optClickListener != null) {
                    optClickListener.onOptClick(v);
                }
                break;
            case R.id.id_newkaoqin_tv_status_qiantui:
            case R.id.id_newkaoqin_tv_status_qiandao:
            case R.id.id_newkaoqin_tv_explain_qiandao:
            case R.id.id_newkaoqin_tv_explain_qiantui:
            case R.id.id_newkaoqin_tv_many_status_qiandao:
            case R.id.id_newkaoqin_tv_many_status_qiantui:
            case R.id.id_newkaoqin_tv_many_explain_qiandao:
            case R.id.id_newkaoqin_tv_many_explain_qiantui:
                // Status and explain taps open nothing here; the host decides, for example to ask
                // for a remark.
                if (optClickListener != null) {
                    optClickListener.onOptClick(v);
                }
                break;
        }
    }

    /** 打卡成功后刷新（排班：按时段序号） */
    public void bindData(AttendanceStatus result, LocationInfo loc, int type, int index) {
        // Overload for a scheduling-mode punch at a period index. It does the same as
        // updateScheduleSignStatus and refreshAfterDaka.
        onSignResultAt(result, loc, type, index);
    }

    /** 打卡成功后刷新 */
    public void bindData(AttendanceStatus result, LocationInfo loc, int type) {
        // Overload for a punch by fixed period type. It does the same as updateSignStatus.
        onSignResult(result, loc, type);
    }

    /** 补充说明保存后刷新 */
    public void bindData(int type, int index) {
        // Overload for a saved remark. It does the same as refreshAfterRemark.
        refreshItemStatus(type, index);
    }

    public void updateScheduleSignStatus(AttendanceStatus result, LocationInfo loc, int type, int index) {
        // Alias of onSignResultAt for scheduling-mode punches.
        onSignResultAt(result, loc, type, index);
    }

    public void updateSignStatus(AttendanceStatus result, LocationInfo loc, int type) {
        // Alias of onSignResult for punches identified only by type.
        onSignResult(result, loc, type);
    }

    public void refreshAfterDaka(AttendanceStatus result, LocationInfo loc, int type, int index) {
        // Another alias of onSignResultAt, called after a punch completes.
        onSignResultAt(result, loc, type, index);
    }

    public void refreshAfterRemark(int type, int index) {
        // Alias of refreshItemStatus, called after a remark is saved.
        refreshItemStatus(type, index);
    }

    /**
     * Receives taps and adapter callbacks. It is null until setmOnOptClick is called, and until
     * then those events are dropped.
     */
    public OptClickListener optClickListener;

    public void setmOnOptClick(OptClickListener optClick) {
        // Replaces any previous listener; passing null stops all forwarding.
        this.optClickListener = optClick;
    }

    /**
     * Host-side callbacks. onOptClick receives punch, status and explain taps, and the other three
     * relay AttendanceView events unchanged.
     */
    public interface OptClickListener {
        public void onStatusChanged(int visible, boolean result);

        public void onOptClick(View v);

        public void onToggled(int visible, boolean result);

        public void onEnabledChanged(int visible, boolean enabled);
    }
}
