/*
 * Screen for writing and submitting a daily, weekly or monthly report, or a share post, made of
 * text with emoji and @mentions, up to nine photos, an optional location, voice input and a
 * visibility range. onCreate reads the "newtype" extra. initViews then uses it to choose the
 * title, hint, draft key (reportId) and starting range, restores any cached draft, and builds five
 * emoji pages with their page dots. A submit tap goes through onClick to submit, which may first
 * show a confirmation dialog, and then to sendReport, which starts a BlogRequestThread that
 * reports to the handler. Drafts are written to ReportCache under reportId when the user leaves.
 * Voice events arrive through a receiver registered in onCreate and unregistered in onDestroy, and
 * location results come back on a callback that switches to the UI thread.
 */
package com.wellavan.lightapp.dailyreport;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.voice.VoiceService;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.AttachmentInfo;
import com.wellavan.lightapp.dailyreport.model.BlogDraft;
import com.wellavan.lightapp.dailyreport.model.KeyValue;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.BlogSubmitRequest;
import com.wellavan.lightapp.dailyreport.util.DailySmileUtils;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.im.adapter.ExpressionAdapter;
import com.wellavan.lightapp.im.adapter.ViewPagerAdapter;
import com.wellavan.lightapp.im.widget.ExpandGridView;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import com.welmerex.dailyreport.SendScopeActivity;

public class NewDailyReportActivity extends WqBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ImagePreview.ImageDataChangeListener {
    /**
     * Last location delivered to the screen, or null for none. submit adds coordinates and address
     * only when it is non-null, and tapping delImageView clears it.
     */
    LocationInfo currentLocation;
    private LocationService locationManager;
    ConfirmDialog dialog;
    private NewDailyReportActivity.ReportLocationCallback locationCallback;
    /**
     * Time of the last submit tap, used by onClick to ignore taps that come within two seconds of
     * the previous one.
     */
    private long lastSubmitTime;
    long lastEditTime;
    private int currentPage;
    /**
     * One dot per emoji page, filled by initDots. The disabled dot marks the current page.
     */
    private ImageView[] dotViews;
    EditText commentEditText;
    private int maxPhotoCount;
    private TextView hintTextView;
    ImagePreview imagePreview;
    TextView positionTextView;
    private TextView visibleRangeHint;
    ImageView positionImageView;
    TextView topBarRightText;
    ImageView voiceImageView;
    ImageView emojiImageView;
    ImageView delImageView;
    private List<String> expressionList;
    private List<View> pagerViews;
    LinearLayout faceContainer;
    /**
     * Range code 0, 1 or 2. updateVisibleRangeHint turns it into the hint text and colour, and
     * submit maps 2 to copyTo "0", 1 to copyTo "1" and anything else to an empty copyTo.
     */
    private int visibleRange = 0;
    SimpleDateFormat fullDateFormat;
    Calendar calendar;
    private String reportTypeName;
    /**
     * Generated once per activity instance and sent with every submit request, so repeated
     * submissions from one screen carry the same id.
     */
    private String requestId = UUID.randomUUID().toString();
    String newType;
    private Handler handler;
    /**
     * When true, saveDraft deletes the stored draft and attachment for reportId instead of saving
     * them.
     */
    boolean draftDeleted = false;

    RelativeLayout recordBackground;
    SurfaceView waveSurface;
    ImageView recordStartButton;
    RelativeLayout recordStartLayout;
    TextView recordHintText;
    List<Integer> waveHeights = new ArrayList();
    Path wavePath = new Path();
    /**
     * Phase offset in degrees-like units added inside the sine argument of computeWavePath. The
     * value 360 shifts the wave by three half-periods of the π/120 scale.
     */
    int wavePhase = 360;
    private Paint wavePaint;

    /**
     * Cache key for this screen's draft. initViews sets it to "-1", "-2", "-5" or "-6" depending
     * on newType.
     */
    String reportId = "";
    /**
     * Passed along with reportId when the draft text is read back.
     */
    String defaultReportId = "-1";
    IntentFilter voiceFilter = new IntentFilter();
    BroadcastReceiver voiceReceiver = new VoiceRecognitionReceiver(this);

    // Removes the first occurrence of target from text.
    String removeFirst(String target, String text) {
        if (target != null && target.length() > 0 && text.contains(target)) {
            int start = text.indexOf(target);
            int end = target.length() + start;
            // A match at index 0 only needs the tail after it. Example: target "ab" in "xabyab"
            // gives start 1 and end 3, so the result is "x" + "yab" = "xyab", and only the first
            // match is removed. A null or empty target, or one that is not found, returns text
            // unchanged.
            if (start > 0) {
                text = text.substring(0, start) + text.substring(end);
            } else {
                text = text.substring(end);
            }
        }
        return text;
    }

    /**
     * Finds and wires every view, configures the photo picker and record panel, and picks the
     * per-type settings. It then restores the cached draft text, photo and edit-time hint. It
     * reads maxPhotoCount and newType, so onCreate must set both before calling it.
     */
    private void initViews() {
        TextView topBarTitle = (TextView) this.findViewById(R.id.newtopbar_tv_center);
        TextView topBarLeftText = (TextView) this.findViewById(R.id.newtopbar_tv_left);
        topBarLeftText.setOnClickListener(this);
        this.topBarRightText = (TextView) this.findViewById(R.id.newtopbar_tv_right);
        this.topBarRightText.setOnClickListener(this);
        // The submit button starts disabled. onClick disables it again while a submission is under
        // way and re-enables it only when the text turns out blank.
        this.topBarRightText.setEnabled(false);

        this.recordBackground = (RelativeLayout) this.findViewById(R.id.rl_record_bg);
        this.waveSurface = (SurfaceView) this.findViewById(R.id.sv_record_wave_line);
        this.recordStartButton = (ImageView) this.findViewById(R.id.iv_record_start);
        this.recordStartButton.setOnClickListener(this);
        this.recordStartLayout = (RelativeLayout) this.findViewById(R.id.rl_bg_record_start);
        // The voice panel starts hidden. The voice and other toolbar buttons toggle or hide it.
        this.recordBackground.setVisibility(View.GONE);
        this.recordHintText = (TextView) this.findViewById(R.id.iv_record_expain_ok);
        this.recordHintText.setText(this.getString(R.string.label_daily_12));
        this.wavePaint = new Paint();
        this.wavePaint.setColor(Color.parseColor("#57AFED"));
        this.wavePaint.setStrokeWidth(2);
        this.wavePaint.setStyle(Paint.Style.STROKE);

        this.hintTextView = (TextView) this.findViewById(R.id.hintTextView);

        this.commentEditText = (EditText) this.findViewById(R.id.commentEditText);
        // Seeded before the text watcher is attached, so the watcher always has a starting time to
        // compare against.
        this.lastEditTime = System.currentTimeMillis();
        this.commentEditText.addTextChangedListener(new NewDailyReportTextWatcher(this));
        this.commentEditText.setOnTouchListener(new NewDailyReportTouchListener(this));
        this.commentEditText.setOnClickListener(new NewDailyReportEmojiClickListener(this));
        LinearLayout copyPersonLayout = (LinearLayout) this.findViewById(R.id.id_relayout_copyto);
        copyPersonLayout.setOnClickListener(this);
        this.visibleRangeHint = (TextView) this.findViewById(R.id.id_tv_fanweihint);
        this.imagePreview = (ImagePreview) this.findViewById(R.id.imagePreview);
        this.imagePreview.setTitlevisibility(View.GONE);
        this.imagePreview.setType(2);
        this.imagePreview.setBottomLineStatus(false);
        this.imagePreview.setPhotoType(this.getString(R.string.label_daily_29));
        // Passes the limit set in onCreate (9), which is why onCreate assigns maxPhotoCount before
        // calling initViews.
        this.imagePreview.setMax(this.maxPhotoCount);
        this.imagePreview.setPicWidth(StringUtils.dpToPx(480));
        this.imagePreview.setAllowSelect(true);
        this.imagePreview.setWaterMarkModeByMenu(ImagePreview.WaterMarkMode.DISABLE);
        this.imagePreview.setImagePreviewImageDataChangeListener(this);
        this.positionTextView = (TextView) this.findViewById(R.id.positionTextView);
        this.positionTextView.setMaxWidth(GlobalSettings.screenWidth - StringUtils.dpToPx(90));
        this.positionTextView.setOnClickListener(this);
        ImageView cameraImageView = (ImageView) this.findViewById(R.id.cameraImageView);
        cameraImageView.setOnClickListener(this);
        this.voiceImageView = (ImageView) this.findViewById(R.id.voiceImageView);
        this.voiceImageView.setOnClickListener(this);
        ViewPager vPager = (ViewPager) this.findViewById(R.id.vPager);
        // Loads 90 expression names, which createExpressionPage slices into five pages of twenty.
        // The last page takes everything from index 80 onward.
        this.expressionList = DailySmileUtils.getExpressionRes(90);
        this.pagerViews = new ArrayList();
        View firstPage = this.createExpressionPage(1);
        View secondPage = this.createExpressionPage(2);
        View thirdPage = this.createExpressionPage(3);
        View forthPage = this.createExpressionPage(4);
        View fifthPage = this.createExpressionPage(5);
        this.pagerViews.add(firstPage);
        this.pagerViews.add(secondPage);
        this.pagerViews.add(thirdPage);
        this.pagerViews.add(forthPage);
        this.pagerViews.add(fifthPage);
        vPager.setAdapter(new ViewPagerAdapter(this.pagerViews));
        vPager.setOnPageChangeListener(this);
        this.faceContainer = (LinearLayout) this.findViewById(R.id.ll_face_container);
        this.emojiImageView = (ImageView) this.findViewById(R.id.emojiImageView);
        this.emojiImageView.setOnClickListener(this);
        this.delImageView = (ImageView) this.findViewById(R.id.delImageView);
        this.delImageView.setOnClickListener(this);
        this.positionImageView = (ImageView) this.findViewById(R.id.positionImageView);
        ImageView atImageView = (ImageView) this.findViewById(R.id.atImageView);
        atImageView.setOnClickListener(this);
        // Any newType other than "1", "5" or "6", null included, uses the share title, the draft
        // key "-2" and the share type name. Its range is 1 when getBlogAll returns "0" and 2
        // otherwise.
        if (!"1".equals(this.newType) && !"5".equals(this.newType) && !"6".equals(this.newType)) {
            topBarTitle.setText(this.getString(R.string.label_daily_36));
            this.commentEditText.setHint(this.getString(R.string.label_daily_37));
            this.reportId = "-2";
            this.reportTypeName = this.getString(R.string.share);
            if ("0".equalsIgnoreCase(LoginConfig.getInstance().getBlogAll(this))) {
                this.visibleRange = 1;
            } else {
                this.visibleRange = 2;
            }
        } else {
            if ("1".equals(this.newType)) {
                topBarTitle.setText(this.getString(R.string.label_daily_30));
                this.commentEditText.setHint(this.getString(R.string.label_daily_31));
                this.reportId = "-1";
                this.reportTypeName = this.getString(R.string.dailyreport);
            } else if ("5".equals(this.newType)) {
                topBarTitle.setText(this.getString(R.string.label_daily_32));
                this.commentEditText.setHint(this.getString(R.string.label_daily_33));
                this.reportId = "-5";
                this.reportTypeName = this.getString(R.string.weekreport);
            } else if ("6".equals(this.newType)) {
                topBarTitle.setText(this.getString(R.string.label_daily_34));
                this.commentEditText.setHint(this.getString(R.string.label_daily_35));
                this.reportId = "-6";
                this.reportTypeName = this.getString(R.string.monthreport);
            }

            // The report types take their range from the "visible_range" extra. "3" gives 2 unless
            // getBlogAll returns "0", and "2" gives 1. Anything else, including "3" with
            // getBlogAll "0", gives 0.
            String input = this.getIntent().getStringExtra("visible_range");
            if ("3".equals(input) && !"0".equalsIgnoreCase(LoginConfig.getInstance().getBlogAll(this))) {
                this.visibleRange = 2;
            } else if ("2".equals(input)) {
                this.visibleRange = 1;
            } else {
                this.visibleRange = 0;
            }
        }

        // Draft text is rendered with emoji spans at scale 0.6, and the cursor is moved to the end
        // so typing continues after the restored text.
        String draftContent = ReportCache.getInstance(this).getDraftContent(this.reportId, this.defaultReportId);
        if (!TextUtils.isEmpty(draftContent)) {
            Spannable spannableString1 = DailySmileUtils.getSmiledText(this, draftContent, 0.6F);
            this.commentEditText.setText(spannableString1);
            this.commentEditText.setSelection(this.commentEditText.getText().length());
        }

        this.updateVisibleRangeHint(this.visibleRange);
        // The attachment url is stored by saveDraft as "viewId_photoDir". It is split on '_' and
        // restored only when it yields exactly two parts; any other count leaves the picker empty.
        AttachmentInfo attachementInfo = ReportCache.getInstance(this).getDraftAttachment(this.reportId);
        if (!TextUtils.isEmpty(attachementInfo.url)) {
            ArrayList<String> fileSubPaths = new ArrayList(2);
            StringUtils.split(attachementInfo.url, '_', fileSubPaths);
            if (fileSubPaths.size() == 2) {
                this.imagePreview.setCusFormPhoto(fileSubPaths.get(0), fileSubPaths.get(1));
                this.imagePreview.setSelectAlbumItemStr(attachementInfo.type);
            }
        }
        // The attachment name holds the save time in milliseconds. A value of 0, or one that fails
        // to parse, hides the hint.
        long draftLastEditTime = StringUtils.parseLong(attachementInfo.name, 0L);
        if (draftLastEditTime == 0L) {
            this.hintTextView.setVisibility(View.INVISIBLE);
        } else {
            SimpleDateFormat full = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            String dateTime_d = full.format(new Date(draftLastEditTime));
            String dateTime_now = full.format(new Date(System.currentTimeMillis()));
            // The first ten characters of the "yyyy/MM/dd HH:mm" format are the calendar day. Only
            // a draft saved today shows the hint, and it shows just the "HH:mm" part that starts
            // at index 11.
            if (dateTime_d.substring(0, 10).equals(dateTime_now.substring(0, 10))) {
                String result = this.getString(R.string.label_daily_38) + ":%s";
                this.hintTextView.setText(String.format("" + result, dateTime_d.substring(11)));
                this.hintTextView.setVisibility(View.VISIBLE);
            } else {
                this.hintTextView.setVisibility(View.INVISIBLE);
            }
        }

        // Must run after pagerViews is filled, because initDots sizes the dot array from it.
        this.initDots();
    }

    /**
     * The request carries the screen's fixed requestId. The worker thread reports to handler,
     * which onCreate creates right after initViews, so this must not be called before onCreate
     * finishes.
     */
    void sendReport(BlogDraft draft, ArrayList<KeyValue> copyPersons) {
        BlogSubmitRequest item = new BlogSubmitRequest(draft, copyPersons, this.requestId);
        new BlogRequestThread(this.handler, item).start();
    }

    private void initHandler() {
        this.handler = new NewDailyReportSubmitHandler(this);
    }

    /**
     * Range 2 and range 1 get their own texts with orange-red and orange colours. Every other
     * value, 0 included, falls back to label_daily_1 in near-black.
     */
    private void updateVisibleRangeHint(int visibleRange) {
        if (visibleRange == 2) {
            this.visibleRangeHint.setText(this.getString(R.string.label_daily_3));
            this.visibleRangeHint.setTextColor(Color.rgb(237, 108, 77));
        } else if (visibleRange == 1) {
            this.visibleRangeHint.setText(this.getString(R.string.label_daily_2));
            this.visibleRangeHint.setTextColor(Color.rgb(255, 121, 10));
        } else {
            this.visibleRangeHint.setText(this.getString(R.string.label_daily_1));
            this.visibleRangeHint.setTextColor(Color.rgb(26, 26, 26));
        }
    }

    /**
     * Synchronized so that two callers cannot lock the surface at once. lockCanvas returns null
     * while the surface is not ready, and that frame is then skipped without drawing.
     */
    public synchronized void drawWave(List<Integer> viewHeights) {
        Canvas canvas = this.waveSurface.getHolder().lockCanvas(new Rect(0, 0, this.waveSurface.getWidth(), this.waveSurface.getHeight()));
        if (canvas != null) {
            // It wipes the previous frame before the
            // new wave is drawn.
            canvas.drawColor(Color.WHITE);
            computeWavePath(viewHeights);
            canvas.drawPath(this.wavePath, this.wavePaint);
            this.waveSurface.getHolder().unlockCanvasAndPost(canvas);
        }

    }

    // Builds a closed sine-shaped path whose amplitude follows the latest volume value.
    private void computeWavePath(List<Integer> viewHeights) {
        // The width sets how many one-pixel steps are drawn, and half the height is the wave's
        // centre line.
        int x = this.waveSurface.getWidth();
        int lastY = this.waveSurface.getHeight();
        Path kmpNext = this.wavePath;
        kmpNext.reset();
        int originX = 0;
        int originY = 0;

        int i;
        for (i = 0; i < x; ++i) {
            int FLAT = viewHeights.get(viewHeights.size() - 1);
            int DIMENSION = 20;
            // y = (last + 20) · sin((i·0.5 + wavePhase)·π/120) + height/2, where "last" is the
            // newest value in the list. Example: last 10, height 100, i 0, phase 360 gives sin(3π)
            // = 0, so y is 50, with an amplitude of 30 pixels and one full period every 480
            // pixels. The list must be non-empty, or get(size - 1) throws.
            originY = (int) ((double) (FLAT + DIMENSION) * Math.sin(((double) i * 0.5D + (double) this.wavePhase) * 3.141592653589793D / 120.0D) + (double) (lastY / 2));
            if (i == 0) {
                kmpNext.moveTo(i, originY);
                // originX actually keeps the first y value so that the closing segment can return
                // to the wave's start height.
                originX = originY;
            }

            kmpNext.quadTo(i, originY, i + 1, originY);
        }

        // Extends 10 pixels past the right edge, drops below the bottom, runs back past the left
        // edge and up to the first point, then closes. Because the paint is STROKE, this is drawn
        // as an outline rather than a fill.
        kmpNext.lineTo(x + 10, originY);
        kmpNext.lineTo(x + 10, lastY + 10);
        kmpNext.lineTo(-10.0F, lastY + 10);
        kmpNext.lineTo(-10.0F, originX);
        kmpNext.close();
    }

    /**
     * Page i (1–4) shows expressions [20·(i−1), 20·i), and page 5 shows 80 to the end. Any other i
     * gives only the delete cell. Every page ends with the "im_delete_expression" cell, and each
     * grid gets its own click listener bound to its adapter.
     */
    private View createExpressionPage(int i) {
        View preViews = View.inflate(this, R.layout.im_expression_gridview, null);
        ExpandGridView noScrollGridView = (ExpandGridView) preViews.findViewById(R.id.gridview);
        ArrayList list = new ArrayList();
        if (i == 1) {
            list.addAll(this.expressionList.subList(0, 20));
        } else if (i == 2) {
            list.addAll(this.expressionList.subList(20, 40));
        } else if (i == 3) {
            list.addAll(this.expressionList.subList(40, 60));
        } else if (i == 4) {
            list.addAll(this.expressionList.subList(60, 80));
        } else if (i == 5) {
            list.addAll(this.expressionList.subList(80, this.expressionList.size()));
        }

        list.add("im_delete_expression");
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        noScrollGridView.setAdapter(expressionAdapter);
        noScrollGridView.setOnItemClickListener(new SmileyGridItemClickListener(this, expressionAdapter));
        return preViews;
    }

    /**
     * Runs when the position text is tapped. It shows the locating tip in grey with the failure
     * icon, hides the delete button, disables the text so it can't be tapped again, and starts a
     * new locating run.
     */
    private void showLocationFailed() {
        this.positionTextView.setText(this.getString(R.string.locating_tips));
        this.delImageView.setVisibility(View.GONE);
        this.positionTextView.setTextColor(Color.rgb(128, 128, 128));
        this.positionImageView.setImageResource(R.drawable.daily_position_fail);
        this.positionTextView.setEnabled(false);
        this.startLocating();
    }

    /**
     * Builds a BlogDraft from the text, range, type and location, collects the photo file list,
     * and then either sends the draft at once or asks for confirmation first.
     */
    private void submit() {
        boolean isAtAll = false;
        BlogDraft draft = new BlogDraft();
        draft.content = this.commentEditText.getText().toString();
        if (this.visibleRange == 2) {
            draft.copyTo = "0";
        } else if (this.visibleRange == 1) {
            draft.copyTo = "1";
        } else {
            draft.copyTo = "";
        }

        draft.blogType = this.newType;
        draft.blogTypeName = this.reportTypeName;
        draft.terminalType = "2";
        if (this.currentLocation != null) {
            // Coordinates are formatted as "latitude,longitude", and locationType "1" is set only
            // together with them.
            draft.locationC = String.format("%s,%s", this.currentLocation.getLatitude(), this.currentLocation.getLongitude());
            draft.locationA = this.currentLocation.getAddress();
            draft.locationType = "1";
        }

        ArrayList copyPersons = new ArrayList();
        KeyValue keyValue;
        int i;
        // Each regular file in the picker's photo directory becomes a KeyValue with its file name
        // as key, and subdirectories are skipped. The value is the same for all of them: calendar
        // is created once in onCreate, so it is the screen's creation time in "yyyy-MM-dd HH:mm:ss
        // SSS" form. If listFiles returns null, the list stays empty.
        if (this.imagePreview.getPhotoDir() != null) {
            File indexOfFirstNull = new File(this.imagePreview.getPhotoDir());
            File[] result = indexOfFirstNull.listFiles();

            for (i = 0; result != null && i < result.length; ++i) {
                if (!result[i].isDirectory()) {
                    keyValue = new KeyValue();
                    keyValue.key = result[i].getName();
                    keyValue.value = this.fullDateFormat.format(this.calendar.getTime());
                    copyPersons.add(keyValue);
                }
            }
        }

        // Loads every department with scope "-1" from offline storage. The text counts as
        // mentioning a group when it contains "@" followed by any department name, and the first
        // hit stops the scan.
        OrgNode filter = new OrgNode();
        filter.scope = "-1";
        ArrayList orgList = OfflineDataStore.getInstance(this).listDepts(filter, OfflineDataManager2.SyncScope.ALL);
        if (orgList != null && orgList.size() > 0) {
            for (i = 0; i < orgList.size(); ++i) {
                if (draft.content.contains("@" + ((OrgNode) orgList.get(i)).name)) {
                    isAtAll = true;
                    break;
                }
            }
        }

        // A direct send happens only with no department mention and a range other than 2.
        // Otherwise the progress dialog is dismissed and the confirm listener, which holds the
        // draft and file list, decides whether to send.
        if (!isAtAll && this.visibleRange != 2) {
            this.sendReport(draft, copyPersons);
        } else {
            this.dismissProgressDialog();
            this.dialog = new ConfirmDialog(this, "", this.getString(R.string.label_daily_40), ConfirmDialog.TYPE_CONFIRM, new NewDailyReportConfirmClickListener(this, draft, copyPersons));
            this.dialog.show();
        }

    }

    /**
     * Takes the first N children of the dots layout, where N is the number of pages, so the layout
     * needs at least five children. All dots are enabled except the first, which marks page 0.
     */
    private void initDots() {
        LinearLayout llDots = (LinearLayout) this.findViewById(R.id.ll_face_container_ll_dots);
        this.dotViews = new ImageView[this.pagerViews.size()];

        for (int i = 0; i < this.pagerViews.size(); ++i) {
            this.dotViews[i] = (ImageView) llDots.getChildAt(i);
            this.dotViews[i].setEnabled(true);
        }

        this.currentPage = 0;
        this.dotViews[this.currentPage].setEnabled(false);
    }

    private void updateDots(int position) {
        // Positions outside 0 to size−1, or equal to the current page, are ignored. Otherwise the
        // new page's dot is disabled and the old one re-enabled.
        if (position >= 0 && position <= this.pagerViews.size() - 1 && this.currentPage != position) {
            this.dotViews[position].setEnabled(false);
            this.dotViews[this.currentPage].setEnabled(true);
            this.currentPage = position;
        }
    }

    /**
     * Records now as the last edit time and shows it on the hint as the label followed by
     * ":HH:mm".
     */
    final void updateEditTime() {
        this.lastEditTime = System.currentTimeMillis();
        SimpleDateFormat fullDateTime = new SimpleDateFormat("HH:mm");
        String currentTime = fullDateTime.format(new Date(this.lastEditTime));
        String result = this.getString(R.string.label_daily_38) + ":%s";
        this.hintTextView.setText(String.format("" + result, currentTime));
        this.hintTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Checks in order: a deleted draft removes both cached records; photos save the
     * "viewId_photoDir" attachment with the selected album string and the current time; otherwise
     * an empty attachment is saved. An empty reportId saves nothing.
     */
    final void saveDraft() {
        if (this.draftDeleted) {
            ReportCache.getInstance(this).deleteDraft(this.reportId);
            ReportCache.getInstance(this).deleteAttachment(this.reportId);
        } else if (this.imagePreview.getPhotoCount() > 0) {
            if (!TextUtils.isEmpty(this.reportId)) {
                String currentTimeStamp = String.format("%s_%s", new Object[]{String.valueOf(this.imagePreview.viewId), this.imagePreview.getPhotoDir()});
                String selectedPhotoType = this.imagePreview.getSelectedAlbumItemsString();
                ReportCache.getInstance(this).saveDraft(this.reportId, currentTimeStamp, selectedPhotoType, String.valueOf(System.currentTimeMillis()));
            }
        } else if (!TextUtils.isEmpty(this.reportId)) {
            // The time is stored only when the trimmed text is non-empty. An empty timestamp
            // parses to 0 in initViews, which keeps the edit-time hint hidden next time.
            if (!TextUtils.isEmpty(this.commentEditText.getText().toString().trim())) {
                ReportCache.getInstance(this).saveDraft(this.reportId, "", "", String.valueOf(System.currentTimeMillis()));
            } else {
                ReportCache.getInstance(this).saveDraft(this.reportId, "", "", "");
            }
        }

    }

    /**
     * The callback and LocationService are created on the first call and reused afterwards. Each
     * call reloads the provider settings, sets a 10-second timeout and starts a new run.
     */
    private void startLocating() {
        if (this.locationCallback == null) {
            this.locationCallback = new NewDailyReportActivity.ReportLocationCallback();
        }
        if (this.locationManager == null) {
            this.locationManager = new LocationService(this.locationCallback);
        }
        this.locationManager.loadProviderSetting(this);
        this.locationManager.setTimeoutMillis(10000);
        this.locationManager.start(this);
        this.locationManager.startLocating();
    }

    /**
     * Does nothing if locating was never started.
     */
    private void stopLocating() {
        if (this.locationManager != null) {
            this.locationManager.stopLocating();
        }
    }

    /**
     * Listens for the five voice-plugin actions (speech begin and end, error, parsed result and
     * volume). It is called once from onCreate, and onDestroy unregisters the same receiver.
     */
    private void registerVoiceReceiver() {
        this.voiceFilter.addAction("com.example.wqvoiceplugin.begin_of_speech");
        this.voiceFilter.addAction("com.example.wqvoiceplugin.end_of_speech");
        this.voiceFilter.addAction("com.example.wqvoiceplugin.error");
        this.voiceFilter.addAction("com.example.wqvoiceplugin.parser_result");
        this.voiceFilter.addAction("com.example.wqvoiceplugin.volume");
        this.registerReceiver(this.voiceReceiver, this.voiceFilter);
    }

    /**
     * Returns false and shows a centred alert with a single confirm button when there is no
     * network. Callers go ahead only on true.
     */
    private boolean checkNetworkConnected() {
        boolean connnected = true;
        if (!NetworkUtil.isNetworkConnected(this)) {
            this.dialog = new ConfirmDialog(this, "", getString(R.string.label_daily_23), ConfirmDialog.TYPE_ALERT, new NewDailyReportDialogCancelListener(this));
            this.dialog.setButton(getString(R.string.sales_detail_confirm), R.id.button3);
            this.dialog.setGravity(Gravity.CENTER);
            this.dialog.show();
            connnected = false;
        }

        return connnected;
    }

    @Override
    public void onImageDataChanged(int count) {
        // The picker is shown only while it holds at least one image and hidden when the count
        // drops to 0.
        if (count > 0) {
            this.imagePreview.setVisibility(View.VISIBLE);
        } else {
            this.imagePreview.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 20 is the contact picker. Entries of type "-1" insert
        // their display text as is; all others are inserted as "@name" followed by a space.
        if (requestCode == 20) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList selected = (ArrayList) data.getSerializableExtra("emps");
                if (selected != null && selected.size() > 0) {
                    String mentions = "";
                    for (int index = 0; index < selected.size(); index++) {
                        EmployeeInfo employee = (EmployeeInfo) selected.get(index);
                        mentions = employee.type != null && "-1".equals(employee.type)
                                ? mentions + employee.displayText + " "
                                : mentions + "@" + employee.name + " ";
                    }
                    this.commentEditText.append(mentions);
                }
            }
        } else if (resultCode == 40) {
            this.visibleRange = data.getIntExtra("index", 0);
            this.updateVisibleRangeHint(this.visibleRange);
        }
    }

    @Override
    public void onBackPressed() {
        // The draft is saved before the screen is left, so pressing back never discards the text
        // or photos.
        this.saveDraft();
        this.back();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Like the camera, emoji, scope and voice buttons, this refreshes the edit-time hint
            // only when some text exists. It closes both input panels and resets their icons
            // before opening the contact picker as request 20.
            case R.id.atImageView: {
                if (this.commentEditText.getText().length() > 0) {
                    this.updateEditTime();
                }
                this.faceContainer.setVisibility(View.GONE);
                this.recordBackground.setVisibility(View.GONE);
                this.emojiImageView.setImageResource(R.drawable.daily_emoji_selector);
                this.voiceImageView.setImageResource(R.drawable.daily_voice_selector);
                Intent intent = new Intent(this, DirectorySelectMultiModeActivity.class);
                SelectOptions options = new SelectOptions();
                options.showRangeItem = true;
                // The range row text begins with the full-width "＠" character (U+FF20).
                options.rangeItemText = "\uff20" + this.getString(R.string.daily_range);
                intent.putExtra("param", options);
                this.startActivityForResult(intent, 20);
                this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            }
            case R.id.cameraImageView:
                if (this.commentEditText.getText().length() > 0) {
                    this.updateEditTime();
                }
                this.recordBackground.setVisibility(View.GONE);
                this.faceContainer.setVisibility(View.GONE);
                this.emojiImageView.setImageResource(R.drawable.daily_emoji_selector);
                this.voiceImageView.setImageResource(R.drawable.daily_voice_selector);
                ReportTextUtils.hideSoftInput(this);
                // The keyboard is hidden first so that the photo chooser is not covered.
                this.imagePreview.startPhotoSelection();
                break;
            case R.id.delImageView:
                // Clears the chosen location, so the next submit sends no coordinates, and
                // re-enables the position text for a new locating run.
                this.positionTextView.setText(this.getString(R.string.my_location));
                this.currentLocation = null;
                this.delImageView.setVisibility(View.GONE);
                this.positionTextView.setTextColor(Color.rgb(128, 128, 128));
                this.positionImageView.setImageResource(R.drawable.daily_position_fail);
                this.positionTextView.setEnabled(true);
                break;
            case R.id.emojiImageView:
                if (this.commentEditText.getText().length() > 0) {
                    this.updateEditTime();
                }
                this.recordBackground.setVisibility(View.GONE);
                this.voiceImageView.setImageResource(R.drawable.daily_voice_selector);
                // Toggles the emoji panel. Opening it hides the keyboard and turns the icon into a
                // keyboard icon, and closing it shows the keyboard and restores the emoji icon.
                // The voice panel is always closed first.
                if (this.faceContainer.getVisibility() != View.VISIBLE) {
                    ReportTextUtils.hideSoftInput(this);
                    this.faceContainer.setVisibility(View.VISIBLE);
                    this.emojiImageView.setImageResource(R.drawable.daily_keyboard_selector);
                    break;
                }
                ReportTextUtils.showSoftInput(this);
                this.faceContainer.setVisibility(View.GONE);
                this.emojiImageView.setImageResource(R.drawable.daily_emoji_selector);
                break;
            case R.id.id_relayout_copyto: {
                if (this.commentEditText.getText().length() > 0) {
                    this.updateEditTime();
                }
                Intent intent = new Intent(this, SendScopeActivity.class);
                intent.putExtra("index", this.visibleRange);
                this.startActivityForResult(intent, 0);
                this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            }
            case R.id.iv_record_start:
                MobclickAgent.onEvent(this, "daily_voiceinput_basic");
                // Voice input starts only when online. VoiceService gets the error tip text, and
                // its results come back through the broadcast actions registered in
                // registerVoiceReceiver.
                if (this.checkNetworkConnected()) {
                    Intent intent = new Intent(mContext, VoiceService.class);
                    intent.putExtra("voiceErrorTips", this.getString(R.string.voiceErrorTips));
                    this.startService(intent);
                }
                break;
            case R.id.newtopbar_tv_left:
                this.saveDraft();
                this.back();
                break;
            case R.id.newtopbar_tv_right:
                // Ignore taps within two seconds of the previous one.
                if (System.currentTimeMillis() - this.lastSubmitTime < 2000L) {
                    this.lastSubmitTime = System.currentTimeMillis();
                    break;
                }
                this.lastSubmitTime = System.currentTimeMillis();
                this.showProgressDialog(this.getString(R.string.data_submiting));
                this.topBarRightText.setEnabled(false);
                // Blank or whitespace-only text stops the submit with a toast, and the button is
                // re-enabled.
                if ("".equalsIgnoreCase(this.commentEditText.getText().toString().trim())) {
                    this.dismissProgressDialog();
                    CustomToast.show(this, this.getString(R.string.label_daily_39));
                    this.topBarRightText.setEnabled(true);
                    break;
                }
                this.submit();
                break;
            case R.id.positionTextView:
                this.showLocationFailed();
                break;
            case R.id.voiceImageView:
                if (this.commentEditText.getText().length() > 0) {
                    this.updateEditTime();
                }
                this.faceContainer.setVisibility(View.GONE);
                this.emojiImageView.setImageResource(R.drawable.daily_emoji_selector);
                // Works the same way as the emoji toggle, but for the voice record panel, and
                // closes the emoji panel first.
                if (this.recordBackground.getVisibility() != View.VISIBLE) {
                    ReportTextUtils.hideSoftInput(this);
                    this.recordBackground.setVisibility(View.VISIBLE);
                    this.voiceImageView.setImageResource(R.drawable.daily_keyboard_selector);
                    break;
                }
                ReportTextUtils.showSoftInput(this);
                this.recordBackground.setVisibility(View.GONE);
                this.voiceImageView.setImageResource(R.drawable.daily_voice_selector);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.daily_activity_new_share);
        ReportTextUtils.activityStack.add(this);
        this.fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        this.calendar = Calendar.getInstance();
        this.maxPhotoCount = 9;
        this.newType = this.getIntent().getStringExtra("newtype");
        this.initViews();
        this.initHandler();
        this.registerVoiceReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A delayed runnable is posted only when one of the input panels is open when the screen
        // resumes.
        if (this.recordBackground.getVisibility() == View.VISIBLE || this.faceContainer.getVisibility() == View.VISIBLE) {
            (new Handler()).postDelayed(new NewDailyReportInitRunnable(this), 50L);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the location service if one was created, and unregisters the receiver
        // registered in onCreate.
        ReportTextUtils.activityStack.remove(this);
        if (this.locationManager != null) {
            this.locationManager.destroy();
        }

        this.unregisterReceiver(this.voiceReceiver);
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dots in step with the emoji page now shown.
        this.updateDots(position);
    }

    /**
     * Both outcomes stop locating first, then post their UI work with runOnUiThread so it runs on
     * the main thread whatever thread delivers the callback.
     */
    class ReportLocationCallback implements LocationCallback {
        /**
         * Gives the posted runnables a handle to the enclosing screen.
         */
        final NewDailyReportActivity activity = NewDailyReportActivity.this;

        @Override
        public void onLocationFailed() {
            NewDailyReportActivity.this.stopLocating();
            NewDailyReportActivity.this.runOnUiThread(new LocationFailureRunnable(this));
        }

        @Override
        public void onLocationSuccess(LocationInfo locationInfo) {
            NewDailyReportActivity.this.stopLocating();
            NewDailyReportActivity.this.runOnUiThread(new LocationSuccessRunnable(this, locationInfo));
        }
    }

}
