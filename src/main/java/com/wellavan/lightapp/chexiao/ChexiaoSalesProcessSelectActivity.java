/*
 * Runs one sales visit for a customer. It loads a flow either from a per-day JSON cache file or
 * from the server, shows its arrive step, function items and leave step, and submits each state
 * change to the server. onCreate calls initData, initHandler, bindViews and loadVisitData in that
 * order, because each later step uses the intent data, handler, views and cacheFile set up by the
 * earlier ones. Other screens report progress through update() as observer notifications; these
 * mark functions executed via onFunctionCompleted and may start a submit through submitVisitData,
 * whose RequestThread posts its result to the handler. Progress that has not been submitted is
 * written back to the cache file in onStop, and back() uses the visibility of processLayout to
 * decide between the exit confirmation and a plain finish.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.LocationClient2;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtil;
import com.wellavan.base.login.model.AccountInfo;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.ItemClickListener;
import com.wellavan.lightapp.view.ItemTextView;
import com.wellavan.lightapp.visit.SharedVisitDataHolder;
import com.wellavan.lightapp.visit.net.RequestThread;
import com.wellavan.lightapp.visit.net.request.MissedSubmitRequest;
import com.wellavan.lightapp.visit.net.request.VisitFlowRequest;
import com.wellavan.lightapp.visit.senior.ActionNotifier;
import com.wellavan.lightapp.visit.senior.ActionType;
import com.wellavan.lightapp.visit.senior.SimpleVisitInfo;
import com.wellavan.lightapp.visit.senior.VisitFlow;
import com.wellavan.lightapp.visit.senior.VisitFunction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChexiaoSalesProcessSelectActivity extends WqBaseActivity implements Observer {
    private LinearLayout processLayout;
    private ListView processListView;
    private ScrollView processScrollView;
    private ItemTextView missionNameItem;
    Button arriveButton, leaveButton;
    private LinearLayout arriveLayout;
    private LinearLayout leaveLayout;
    private RelativeLayout arriveRelativeLayout;
    private RelativeLayout leaveRelativeLayout;
    private LinearLayout arrivedLayout;
    LinearLayout leavedLayout;
    private TextView arriveTimeText;
    TextView leaveTimeText;
    private TextView leaveButtonText;
    ConfirmDialog loadFailDialog, noFlowDialog;
    ConfirmDialog dialog;
    private ImageView arriveIcon, missionIcon;
    ImageView leaveIcon;
    LinearLayout contentLayout;
    View dividerLine;
    LinearLayout missionItemLayout;
    private ImageView backImage;
    private TextView titleText, rightText;
    /**
     * hasArrive and hasLeave say whether the current flow contains an arrive or leave step (set
     * from the flow in showVisitData); arriveChecked and leaveChecked say whether that step has
     * been done, and together they drive the leave button, the tag icons and the finish checks.
     */
    boolean showFlowList = false, hasArrive = false, hasLeave = false, needPosition = false, arriveChecked = false, leaveChecked = false;
    /**
     * Set true in showVisitData only when the flow's isAllowedLeave is "0"; while true,
     * refreshLeaveButton enables leaving even if required function items are still unexecuted.
     */
    boolean leaveAllowed = true;//提前签离标志位
    /**
     * Both hold only the text after the last space of the stored value, so a value "A B" is kept
     * as "B"; this trimmed form is what saveVisitLocal writes back to the cache.
     */
    String arriveTime = "", leaveTime = "";
    /**
     * Set true when loadVisitData restored the flow from the cache file and false when it sent a
     * server request; while true, the submit paths do not send visitData.visitStatus "1" again for
     * the first progress.
     */
    private boolean loadedFromServer = false;

    private Handler handler;

    /**
     * pendingAction holds "arrive" or "leave" and selects which submit submitByAction runs once
     * location handling has finished.
     */
    String customerId = "", customerName = "", customerType = "", cmLocation = "", customerAddress = "", visitId = "", pendingAction = "";
    /**
     * Defaults to "0" and is replaced by the visitStatus extra only when that extra is non-empty.
     */
    private String visitStatus = "0";
    VisitFlow visitFlow;
    private CustomerInfo customer;
    private LocationCallback locationCallback;
    private LocationClient2 locationClient;
    public LocationInfo locationInfo;
    private String dateString = "";
    private boolean isNewVisit = false;
    /**
     * Defaults to "2" unless the intent carries a non-empty visitType; it forms part of the cache
     * file name.
     */
    private String visitType = "2";

    private String visitor = "";

    /**
     * cacheDir is assigned in onCreate before initData runs, because initData builds cacheFile
     * from it.
     */
    private String cacheDir = "", cacheFile = "";

    /**
     * visitDataMap is shared by every submit path, and each path clears it before filling it, so
     * no fields carry over from one request to the next.
     */
    private HashMap requestParams, visitDataMap;
    Runnable delayedRefresh = new DelayRefreshTask(this);
    ArrayList<VisitFlow> processList;
    InitLoadCallback processAdapter;
    ItemClickListener itemClickListener = new MissionItemClickListener(this);
    /**
     * Stays at Double.MAX_VALUE unless the login parameter map supplies a non-empty
     * cust_visit_position_distance value.
     */
    double maxDistance = Double.MAX_VALUE;
    /**
     * Holds a copy of the last map passed to submitVisitData, taken just before the request thread
     * starts.
     */
    private HashMap savedData = new HashMap();
    /**
     * Set by onFunctionCompleted or by the SUMMARY branch of update(); refreshFunctionStatus reads
     * it and then resets it to "".
     */
    private String completedFunctionId = "";
    /**
     * Created once per activity instance, so every status-"1" submit of a new visit from this
     * screen sends the same value.
     */
    private String token = UUID.randomUUID().toString();
    /**
     * Starts from the salesCount intent extra (0 if absent) and is adjusted by XS notifications in
     * update().
     */
    private int salesCount = 0;

    // 点击事件
    View.OnClickListener clickListener = new TopbarClickListener(this);
    /**
     * onStop writes the cache only while modified is true and submitted is false; update() sets
     * modified true and submitted false on each notification.
     */
    public boolean submitted = false;
    private boolean salesCountZero = false;
    private String summary = "";
    private String summaryImgs = "";

    public boolean modified = false;
    /**
     * Used in flows without an arrive step: the first function completion also sends visitStatus
     * "1" (unless the flow came from the cache), and later completions do not.
     */
    public boolean firstCheck = true;
    /**
     * Created on first need; it carries isModify and, after a SUMMARY notification, the summary
     * dataMap back to the caller.
     */
    public Intent resultIntent = null;

    /**
     * Reads the intent and login configuration into fields and derives cacheFile; it must run
     * after cacheDir is set and before loadVisitData.
     */
    private void initData() {
        Date date = new Date();
        // dateString is both the prefix of the cache file name and the value sent as arrive and
        // leave time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        dateString = dateFormat.format(date);
        visitDataMap = new HashMap();
        processList = new ArrayList<VisitFlow>();

        customer = (CustomerInfo) getIntent().getSerializableExtra("customerInfo");

        if (customer != null) {
            customerId = customer.id;
            customerName = customer.name;
            customerType = customer.type;
            cmLocation = customer.location;
        }

        // A missing or empty visitId extra means a new visit whose visitor is the logged-in user;
        // otherwise the visitor comes from the intent.
        if (getIntent().getStringExtra("visitId") == null || getIntent().getStringExtra("visitId").length() == 0) {
            isNewVisit = true;
            visitor = LoginDataManager.getInstance().getUserId(this);
        } else {
            visitId = getIntent().getStringExtra("visitId");
            isNewVisit = false;
            visitor = getIntent().getStringExtra("visitor");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("visitType"))) {
            visitType = getIntent().getStringExtra("visitType");
        }

        if (getIntent().getStringExtra("visitStatus") != null && getIntent().getStringExtra("visitStatus").length() != 0) {
            visitStatus = getIntent().getStringExtra("visitStatus");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("summary"))) {
            summary = getIntent().getStringExtra("summary");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("summaryImgs"))) {
            summaryImgs = getIntent().getStringExtra("summaryImgs");
        }

        HashMap param = LoginDataManager.getInstance().getParamMap(this);
        HashMap visitParams = (HashMap) param.get("senorvisit");

        salesCount = getIntent().getIntExtra("salesCount", 0);

        if (visitParams != null) {
            // The distance is replaced only when the key exists and the value is non-empty; a
            // non-numeric value makes Double.parseDouble throw a NumberFormatException.
            if (visitParams.containsKey("cust_visit_position_distance") && !TextUtils.isEmpty((CharSequence) visitParams.get("cust_visit_position_distance"))) {
                maxDistance = Double.parseDouble((String) visitParams.get("cust_visit_position_distance"));
            }
        }

        // For example, visitor "u1", customer "c9" and visitType "2" give cacheDir + date +
        // "u1c92_2.txt"; because the name starts with dateString, saveVisitLocal keeps only files
        // created on the same day.
        cacheFile = cacheDir + dateString + visitor + customerId + visitType + "_2.txt";
    }

    private void initHandler() {
        handler = new VisitResultHandler(this);
    }

    /**
     * Acts only when the flow has a leave step. If the flow also has an arrive step, leaving stays
     * disabled until arrival is checked. Otherwise it is enabled when leaveAllowed is true or
     * every required item is executed, and the text colour follows the enabled state.
     */
    private void refreshLeaveButton() { // 判断签离按钮状态
        if (hasLeave) {
            if (hasArrive) {
                if (arriveChecked) {
                    boolean isAllFinished = true;

                    int count = missionItemLayout.getChildCount();

                    for (int i = 0; i < count; i++) {
                        ItemTextView item = (ItemTextView) missionItemLayout.getChildAt(i);

                        // The scan stops at the first required item that is not executed, because
                        // one such item is enough to decide the result.
                        if (item != null && item.isMust() && !item.executed) {
                            isAllFinished = false;
                            break;
                        }
                    }

                    if (leaveAllowed || isAllFinished) {
                        leaveButton.setEnabled(true);
                        leaveButtonText.setTextColor(Color.parseColor("#1a1a1a"));
                    } else {
                        leaveButton.setEnabled(false);
                        leaveButtonText.setTextColor(Color.parseColor("#bdbdbd"));
                    }
                } else {
                    leaveButton.setEnabled(false);
                    leaveButtonText.setTextColor(Color.parseColor("#bdbdbd"));
                }
            } else {
                boolean isAllFinished = true;

                int count = missionItemLayout.getChildCount();

                for (int i = 0; i < count; i++) {
                    ItemTextView item = (ItemTextView) missionItemLayout.getChildAt(i);

                    if (item != null && item.isMust() && !item.executed) {
                        isAllFinished = false;
                        break;
                    }
                }

                if (leaveAllowed || isAllFinished) {
                    leaveButton.setEnabled(true);
                    leaveButtonText.setTextColor(Color.parseColor("#1a1a1a"));
                } else {
                    leaveButton.setEnabled(false);
                    leaveButtonText.setTextColor(Color.parseColor("#bdbdbd"));
                }
            }
        }
    }

    /**
     * The callback and client are created once and reused on later calls; prepare runs before the
     * timeout, context and start are set.
     */
    final void startLocation() { // 开始定位
        if (locationCallback == null) {
            locationCallback = new LocationCallback(this);
        }

        if (locationClient == null) {
            locationClient = new LocationClient2(locationCallback);
        }

        locationClient.prepare();
        locationClient.setTimeout(10000);
        locationClient.setContext(this);
        locationClient.start();
    }

    final void stopLocation() { // 结束定位
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * 根据任务状态更新tag图标。
     */
    public void updateTagIcons() {
        arriveIcon.setVisibility(View.VISIBLE);
        leaveIcon.setVisibility(View.VISIBLE);
        if (hasArrive && hasLeave) { // 有签到，有签离
        } else if (hasArrive && !hasLeave) { // 有签到，无签离
            leaveIcon.setVisibility(View.GONE);
        } else if (!hasArrive && hasLeave) { // 无签到，有签离
            arriveIcon.setVisibility(View.GONE);
        } else { // 无签到，无签离
            arriveIcon.setVisibility(View.GONE);
            leaveIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 从本地或服务器获取的任务数据并显示
     *
     * @param flow 任务对象
     */
    public void showVisitData(VisitFlow flow) {

        // The flags are reset before the new flow is applied, so no state from a previously shown
        // flow remains.
        resetMissionState();

        String tmpisAllowedLeave = flow.isAllowedLeave;
        // Only the exact value "0" allows early leave; an empty value or any other value blocks
        // it.
        if (!TextUtils.isEmpty(tmpisAllowedLeave) && "0".equals(tmpisAllowedLeave)) {
            leaveAllowed = true;
        } else {
            leaveAllowed = false;
        }

        processLayout.setVisibility(View.GONE);
        processScrollView.setVisibility(View.VISIBLE);
        titleText.setText("车销任务");

        missionNameItem.setContent(customerName);
        missionNameItem.setOnItemClickListener(new MissionNameClickListener(this));

        if (flow != null) {
            if ("1".equals(flow.isArrive)) {
                hasArrive = true;
                arriveLayout.setVisibility(View.VISIBLE);
                arriveRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                hasArrive = false;
                arriveLayout.setVisibility(View.GONE);
                arriveRelativeLayout.setVisibility(View.GONE);
            }

            if ("1".equals(flow.isLeave)) {
                hasLeave = true;
                leaveLayout.setVisibility(View.VISIBLE);
                leaveRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                hasLeave = false;
                leaveLayout.setVisibility(View.GONE);
                leaveRelativeLayout.setVisibility(View.GONE);
            }

            if ("1".equals(flow.isNeedPosition)) {
                needPosition = true;
            } else {
                needPosition = false;
            }

            // visitTime.id holds the arrive time and visitTime.name holds the leave time, matching
            // the arrive_time/leave_time mapping used in loadVisitData and saveVisitLocal.
            if (flow.visitTime != null) {
                if (!TextUtils.isEmpty(flow.visitTime.id)) {
                    arriveTime = flow.visitTime.id;
                    setArriveState(true);
                } else {
                    arriveTime = "";
                    setArriveState(false);
                }

                if (!TextUtils.isEmpty(flow.visitTime.name)) { // 已签离
                    leaveTime = flow.visitTime.name;

                    if (leaveTime != null) {
                        // A value with no space gives lastIndexOf -1, so substring(0) keeps it
                        // whole; a value ending in a space fails the test and is also kept
                        // unchanged.
                        if (leaveTime.lastIndexOf(" ") < leaveTime.length() - 1) {
                            leaveTime = leaveTime.substring(leaveTime.lastIndexOf(" ") + 1);
                        }
                    }

                    // 签离按钮隐藏，显示签离时间文字view
                    leaveButton.setVisibility(View.GONE);
                    leavedLayout.setVisibility(View.VISIBLE);
                    leaveTimeText.setText(leaveTime);
                    leaveIcon.setImageResource(R.drawable.visit_senior_mission_tag_finish);
                    leaveChecked = true;
                } else { // 未签离
                    leaveButton.setVisibility(View.VISIBLE);
                    leavedLayout.setVisibility(View.GONE);
                    leaveTime = "";
                    leaveTimeText.setText(leaveTime);
                    leaveIcon.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);
                    leaveChecked = false;
                }
            }

            ArrayList<VisitFunction> list = flow.functions;

            // 一个任务由多个功能点组成
            if (list != null) {
                missionItemLayout.setVisibility(View.VISIBLE);
                missionItemLayout.removeAllViews();

                ItemTextView item = null;
                // func必做是否全部执行标志位(都不是必做，为true),func执行标志位(执行了一个，为true)
                boolean isFuncAllFinished = true, hasFinished = false, isAllMustFinished = true;

                for (VisitFunction func : list) {
                    item = new ItemTextView(this, null);
                    item.setContent(func.functionName);
                    item.setData(func);

                    if ("1".equals(func.executed)) { // 已执行
                        item.setStatus("已执行");
                        item.executed = true;
                        hasFinished = true;
                    } else {
                        item.setStatus("");
                    }

                    if ("1".equals(func.isMust)) {
                        item.setIsMust(true);
                        isFuncAllFinished = false;
                    } else {
                        item.setIsMust(false);
                    }

                    item.setData(func); // 保存数据
                    item.setOnItemClickListener(itemClickListener);

                    missionItemLayout.addView(item);

                    // 存在未执行的必做功能点
                    isAllMustFinished = func != null && !"1".equals(func.executed) && "1".equals(func.isMust) ? false : isAllMustFinished;
                }

                // The task counts as finished when it has required items and all of them are
                // executed, or when it has no required items and at least one item is executed;
                // for example, two optional items with neither executed give the unfinished icon.
                if ((!isFuncAllFinished && isAllMustFinished) || ((isFuncAllFinished && hasFinished))) {
                    missionIcon.setImageResource(R.drawable.visit_senior_mission_tag_finish);
                } else { // 仍有必做功能点未执行
                    missionIcon.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);
                }

                // Hides the bottom line of the last row only; with no rows the index is -1 and
                // nothing is touched.
                int visibleCount = missionItemLayout.getChildCount() - 1;

                if (visibleCount >= 0) {
                    ItemTextView tv = (ItemTextView) missionItemLayout.getChildAt(visibleCount);
                    tv.setBottomLineVisibility(false);
                }
            } else {
                missionItemLayout.setVisibility(View.GONE);
            }
        }

        refreshLeaveButton();
        updateTagIcons();
        dividerLine.setVisibility(View.INVISIBLE);

        // The refresh task runs 100 ms later on the handler, after the rebuilt views have been
        // laid out.
        handler.postDelayed(delayedRefresh, 100);
    }

    /**
     * Opens the summary screen with a prepared visitDataMap instead of submitting it here. The
     * loop leaves out the summary function (the id that update() uses for SUMMARY) when it checks
     * required items, because that function is the one being opened, and it copies the summary
     * row's executed state into func.
     */
    public void openSummary(VisitFunction func) {
        Intent intent = null;
        intent = new Intent(this, ChexiaoSalesSummaryActivity.class);

        visitDataMap.clear();
        String userId = LoginDataManager.getInstance().getUserId(this);
        int itemCount = missionItemLayout.getChildCount();
        boolean isFuncHasFinished = false, isFuncAllFinished = true;

        for (int i = 0; i < itemCount; i++) {
            ItemTextView view = (ItemTextView) missionItemLayout.getChildAt(i);

            if (view != null) {
                isFuncHasFinished = view.executed ? true : isFuncHasFinished;

                VisitFunction func1 = (VisitFunction) view.data;

                // Example: if only the summary row is required and unexecuted, isFuncAllFinished
                // stays true and the map receives isFinished "1".
                isFuncAllFinished = view.isMust() && !view.executed && !"6210643643356947384".equals(func1.functionId) ? false : isFuncAllFinished;

                if ("6210643643356947384".equals(func1.functionId)) {
                    func.executed = view.executed ? "1" : "0";
                }
            }
        }

        // 无签到的任务，且还没有已执行的功能点
        if (!hasArrive && !isFuncHasFinished && !loadedFromServer) {
            // 任务状态更新为“进行中”
            visitDataMap.put("visitData.visitStatus", "1");
        }

        // 有签离的任务已执行签离并且所有必做功能点都执行完成，无签离的任务所有必做功能点都执行完成
        if ((hasLeave && leaveChecked && isFuncAllFinished) || (!hasLeave && isFuncAllFinished)) {
            visitDataMap.put("visitData.isFinished", "1");
        }

        visitDataMap.put("visitData.id", visitId);
        if (isNewVisit) {
            visitDataMap.put("visitData.visitor", userId);
        }
        visitDataMap.put("visitData.customer", customerId);
        visitDataMap.put("visitData.flowSetId", visitFlow.id);

        // terminalType "2" is added only for flows without a leave step whose summary function has
        // not yet been executed.
        if ((!hasLeave) && ("0".equals(func.executed))) {
            visitDataMap.put("visitData.terminalType", "2");
        }

        // 车销交互
        intent.putExtra("saveVisitMap", visitDataMap);
        intent.putExtra("summary", summary);
        intent.putExtra("summaryImgs", summaryImgs);
        intent.putExtra("customerName", customerName);
        intent.putExtra("cmLocation", cmLocation);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 监听并处理任务功能点的完成情况
     *
     * @param functionId 任务功能点id
     */
    public void onFunctionCompleted(String functionId) {
        completedFunctionId = functionId;

        int count = missionItemLayout.getChildCount();
        boolean isFinished = true;

        for (int i = 0; i < count; i++) {
            ItemTextView item = (ItemTextView) missionItemLayout.getChildAt(i);
            VisitFunction func = (VisitFunction) item.data;
            // Example: required A is executed, required B is not, and functionId is B; B is
            // skipped, so isFinished stays true.
            isFinished = item != null && item.isMust() && !item.executed && !functionId.equals(func.functionId) ? false : isFinished;
        }

        if (hasArrive && hasLeave) { // 有签到，有签离
            if (isFinished && leaveChecked) {
                visitDataMap.clear();
                visitDataMap.put("visitData.isFinished", "1");
                submitVisitData(visitDataMap);
                return;
            }
        } else if (hasArrive && !hasLeave) { // 有签到，无签离
            if (isFinished) {
                visitDataMap.clear();
                visitDataMap.put("visitData.isFinished", "1");
                submitVisitData(visitDataMap);
                return;
            }
        } else if (!hasArrive && hasLeave) { // 无签到，有签离
            // Without an arrive step, the first completion always submits (status "1" unless
            // loaded from the cache), even if the task is not finished; later completions submit
            // only once the task is finished and leave is checked.
            if (firstCheck || (isFinished && leaveChecked)) {
                visitDataMap.clear();

                if (firstCheck && !loadedFromServer) {
                    visitDataMap.put("visitData.visitStatus", "1");
                }

                if (isFinished && leaveChecked) {
                    visitDataMap.put("visitData.isFinished", "1");
                }

                submitVisitData(visitDataMap);
                firstCheck = false;
                return;
            } else {
                firstCheck = false;
            }
        } else { // 无签到，无签离
            visitDataMap.clear();

            if (firstCheck && !loadedFromServer) {
                visitDataMap.put("visitData.visitStatus", "1");
            }

            if (isFinished) {
                visitDataMap.put("visitData.isFinished", "1");
            }

            firstCheck = false;

            submitVisitData(visitDataMap);
            return;
        }

        refreshFunctionStatus();
    }

    /**
     * 提交任务数据
     *
     * @param visitMap 任务数据Map
     */
    public void submitVisitData(HashMap visitMap) {
        String userId = LoginDataManager.getInstance().getUserId(this);
        visitMap.put("visitData.id", visitId);
        if (isNewVisit) {
            visitMap.put("visitData.visitor", userId);
        }

        // The token goes only with status-"1" submits of a new visit, so a repeated first submit
        // from this instance carries the same token.
        if (visitMap.containsKey("visitData.visitStatus") && "1".equals(visitMap.get("visitData.visitStatus")) && isNewVisit) {
            visitMap.put("visitData.token", token);
        }

        visitMap.put("visitData.customer", customerId);
        visitMap.put("visitData.flowSetId", visitFlow.id);
        visitMap.put("visitData.flowType", "2");

        showProgressDialog("");

        String userToken = LoginDataManager.getInstance().getToken(this);
        // Cleared before copying so that savedData mirrors exactly this request and keeps no keys
        // from an earlier one.
        savedData.clear();
        savedData.putAll(visitMap);

        MissedSubmitRequest request = new MissedSubmitRequest(userToken, visitMap);
        RequestThread thread = new RequestThread(handler, request);
        thread.start();
    }

    /**
     * 设置签到按钮的状态
     *
     * @param isArrive 是否已签到
     */
    public void setArriveState(boolean isArrive) {
        if (arriveTime != null) {
            if (arriveTime.lastIndexOf(" ") < arriveTime.length() - 1) {
                arriveTime = arriveTime.substring(arriveTime.lastIndexOf(" ") + 1);
            }
        }

        arriveChecked = isArrive;

        if (isArrive) {
            arriveButton.setVisibility(View.GONE);
            arrivedLayout.setVisibility(View.VISIBLE);
            arriveTimeText.setText(arriveTime);
            arriveIcon.setImageResource(R.drawable.visit_senior_mission_tag_finish);
            arriveChecked = true;
        } else {
            arriveButton.setVisibility(View.VISIBLE);
            arrivedLayout.setVisibility(View.GONE);
            arriveTimeText.setText("");
            arriveIcon.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);
            arriveChecked = false;
        }

        if (hasArrive) {
            handler.postDelayed(new ArriveDelayTask(this, isArrive), 100);
        }

        refreshLeaveButton();
    }

    /**
     * Returns buttons, views and flags to their default state so that showVisitData can apply a
     * new flow over a clean screen.
     */
    public void resetMissionState() {
        arriveButton.setVisibility(View.VISIBLE);
        arrivedLayout.setVisibility(View.GONE);
        arriveButton.setEnabled(true);
        leaveButton.setVisibility(View.VISIBLE);
        leavedLayout.setVisibility(View.GONE);
        leaveButton.setEnabled(true);

        missionItemLayout.setVisibility(View.VISIBLE);

        hasArrive = false;
        hasLeave = false;
        needPosition = false;
        arriveChecked = false;
        leaveChecked = false;
    }

    @Override
    public void back() {
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        resultIntent.putExtra("isModify", modified);
        setResult(Activity.RESULT_CANCELED, resultIntent);
        if (processLayout.getVisibility() == View.GONE) { // 任务执行界面
            confirmExit();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    /**
     * Must run after setContentView, because it looks up views from that layout. The two dialogs
     * are created once here and shown later by other code paths.
     */
    public void bindViews() {
        backImage = (ImageView) findViewById(R.id.visit_topbar_img_left);
        titleText = (TextView) findViewById(R.id.visit_topbar_tv_center);
        rightText = (TextView) findViewById(R.id.visit_topbar_tv_right);
        rightText.setVisibility(View.INVISIBLE);

        backImage.setOnClickListener(clickListener);
        titleText.setText("车销流程选择");

        TextView tipsText = (TextView) findViewById(R.id.cm_repeat_tips_content);
        tipsText.setText(getString(R.string.chexiao_str_flowhint));

        processLayout = (LinearLayout) findViewById(R.id.visit_senior_process_ll);
        processListView = (ListView) findViewById(R.id.visit_senior_process_lv);
        processScrollView = (ScrollView) findViewById(R.id.visit_senior_process_sv);
        missionNameItem = (ItemTextView) findViewById(R.id.visit_mission_name);
        missionNameItem.setToplineVisibility(false);
        missionNameItem.setBottomLineVisibility(false);
        arriveButton = (Button) findViewById(R.id.visit_mission_arrive);
        missionItemLayout = (LinearLayout) findViewById(R.id.visit_mission_item_config);
        leaveButton = (Button) findViewById(R.id.visit_mission_leave);
        leaveTimeText = (TextView) findViewById(R.id.visit_mission_leaved_time);
        leaveButtonText = (TextView) findViewById(R.id.visit_mission_leaved_time_tv);
        arriveTimeText = (TextView) findViewById(R.id.visit_mission_arrive_time);

        arriveButton.setOnClickListener(clickListener);
        leaveButton.setOnClickListener(clickListener);

        arriveLayout = (LinearLayout) findViewById(R.id.visit_mission_arrive_ll);
        arriveRelativeLayout = (RelativeLayout) findViewById(R.id.visit_mission_arrive_rl);
        leaveLayout = (LinearLayout) findViewById(R.id.visit_mission_leave_ll);
        leaveRelativeLayout = (RelativeLayout) findViewById(R.id.visit_mission_leave_rl);
        arrivedLayout = (LinearLayout) findViewById(R.id.visit_mission_arrived);
        leavedLayout = (LinearLayout) findViewById(R.id.visit_mission_leaved);

        arriveIcon = (ImageView) findViewById(R.id.visit_senior_img_arrive);
        missionIcon = (ImageView) findViewById(R.id.visit_senior_img_mission);
        leaveIcon = (ImageView) findViewById(R.id.visit_senior_img_leave);
        dividerLine = findViewById(R.id.visit_senior_line_v);
        contentLayout = (LinearLayout) findViewById(R.id.visit_senior_container);

        processAdapter = new InitLoadCallback(this);
        processListView.setAdapter(processAdapter);
        processListView.setOnItemClickListener(new ProcessItemClickListener(this));
        loadFailDialog = new ConfirmDialog(this, "提示", "数据获取失败，请稍后重试！", ConfirmDialog.MODE_SINGLE, new LoadFailConfirmListener(this));
        noFlowDialog = new ConfirmDialog(this, "提示", "无可用的车销流程，请联系公司管理员处理。", ConfirmDialog.MODE_SINGLE, new NoFlowConfirmListener(this));
    }

    /**
     * Builds the arrive request. The arrive time is the date string only, location fields are
     * added only when a fix exists, and latlon is formatted as "lat,lon". isFinished is added only
     * for flows without a leave step whose required items are all executed.
     */
    public void submitArrive(boolean isApplyLocation) { // 签到
        visitDataMap.clear();
        visitDataMap.put("visitData.arriveTime", dateString);
        visitDataMap.put("visitData.visitStatus", "1");

        if (locationInfo != null) {
            visitDataMap.put("visitData.li.province", locationInfo.province);
            visitDataMap.put("visitData.li.city", locationInfo.city);
            visitDataMap.put("visitData.li.area", locationInfo.area);
            visitDataMap.put("visitData.li.street", locationInfo.street);
            visitDataMap.put("visitData.li.cityCode", locationInfo.cityCode);
            visitDataMap.put("visitData.li.poi", locationInfo.getAddress());
            // locateLie is "1" when LocationUtil reports a mock location and "0" otherwise.
            visitDataMap.put("visitData.li.locateLie", LocationUtil.isMockLocation(this) ? "1" : "0");
            visitDataMap.put("visitData.li.latlon", locationInfo.getLatitude() + "," + locationInfo.getLongitude());
            visitDataMap.put("visitData.li.addr", locationInfo.getAddress());
            visitDataMap.put("visitData.li.latlonType", locationInfo.getCoordType() + "");
        }

        if (isApplyLocation) {
            visitDataMap.put("visitData.syncCustLocation", "1");
        } else {
            visitDataMap.put("visitData.syncCustLocation", "0");
        }

        if (!hasLeave) { // 无签离
            // 是否所有必做功能点都执行完成
            boolean isAllStuffsExecuted = true;

            int count = missionItemLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                ItemTextView item = (ItemTextView) missionItemLayout.getChildAt(i);

                if (item != null && item.isMust() && !item.executed) {
                    isAllStuffsExecuted = false;
                    break;
                }
            }

            if (isAllStuffsExecuted) {
                visitDataMap.put("visitData.isFinished", "1");
            }
        }

        submitVisitData(visitDataMap);
    }

    /**
     * Builds the leave request with the same location fields as arrival and always adds
     * terminalType "2". Status "1" is added when no item is executed yet, and isFinished when
     * every required item is executed.
     */
    public void submitLeave(boolean isApplyLocation) { // 签离
        visitDataMap.clear();
        visitDataMap.put("visitData.leaveTime", dateString);

        if (locationInfo != null) {
            visitDataMap.put("visitData.li.province", locationInfo.province);
            visitDataMap.put("visitData.li.city", locationInfo.city);
            visitDataMap.put("visitData.li.area", locationInfo.area);
            visitDataMap.put("visitData.li.street", locationInfo.street);
            visitDataMap.put("visitData.li.cityCode", locationInfo.cityCode);
            visitDataMap.put("visitData.li.poi", locationInfo.getAddress());
            visitDataMap.put("visitData.li.locateLie", LocationUtil.isMockLocation(this) ? "1" : "0");
            visitDataMap.put("visitData.li.latlon", locationInfo.getLatitude() + "," + locationInfo.getLongitude());
            visitDataMap.put("visitData.li.addr", locationInfo.getAddress());
            visitDataMap.put("visitData.li.latlonType", locationInfo.getCoordType() + "");
        }

        if (isApplyLocation) {
            visitDataMap.put("visitData.syncCustLocation", "1");
        } else {
            visitDataMap.put("visitData.syncCustLocation", "0");
        }

        visitDataMap.put("visitData.terminalType", "2");

        int count = missionItemLayout.getChildCount();
        boolean isAllFinished = true, isNoneFinished = true;

        // This loop has no break, because isNoneFinished needs every row even after a required
        // unexecuted row has been found.
        for (int i = 0; i < count; i++) {
            ItemTextView item = (ItemTextView) missionItemLayout.getChildAt(i);

            if (item != null && item.isMust() && !item.executed) {
                isAllFinished = false;
            }

            isNoneFinished = item != null && item.executed ? false : isNoneFinished;
        }

        if (isNoneFinished) {
            visitDataMap.put("visitData.visitStatus", "1");
        }

        if (isAllFinished) {
            visitDataMap.put("visitData.isFinished", "1");
        }

        submitVisitData(visitDataMap);
    }

    /**
     * Any pendingAction other than "leave" or "arrive", including "", submits nothing.
     */
    public void submitByAction(boolean isApplyLocation) {
        if ("leave".equals(pendingAction)) {
            submitLeave(isApplyLocation);
        } else if ("arrive".equals(pendingAction)) {
            submitArrive(isApplyLocation);
        }
    }

    /**
     * Uses the cache file when it is non-empty and the intent's isFinished extra is not "1";
     * otherwise it asks the server for the flow. A missing JSON key becomes "", and a parse error
     * leaves an empty VisitFlow that is still shown.
     */
    public void loadVisitData() {
        String visitStr = FileUtils2.readFileText(cacheFile, this);
        if (visitStr != null && visitStr.length() > 0 && !"1".equals(getIntent().getStringExtra("isFinished"))) {
            try {
                JSONObject visitJson = new JSONObject(visitStr);
                VisitFlow flow = new VisitFlow();
                flow.id = visitJson.has("id") ? visitJson.getString("id") : "";
                flow.flowName = visitJson.has("flowName") ? visitJson.getString("flowName") : "";
                flow.isArrive = visitJson.has("isArrive") ? visitJson.getString("isArrive") : "";
                flow.isLeave = visitJson.has("isLeave") ? visitJson.getString("isLeave") : "";
                flow.isNeedPosition = visitJson.has("isNeedPosition") ? visitJson.getString("isNeedPosition") : "";
                flow.isAllowedLeave = visitJson.has("isAllowedLeave") ? visitJson.getString("isAllowedLeave") : "";
                flow.visitId = visitJson.has("visitId") ? visitJson.getString("visitId") : "";
                flow.summary = visitJson.has("summary") ? visitJson.getString("summary") : "";
                flow.summaryImgs = visitJson.has("summaryImgs") ? visitJson.getString("summaryImgs") : "";

                SimpleVisitInfo time = new SimpleVisitInfo();
                if (visitJson.has("data")) {
                    JSONObject timeJson = visitJson.getJSONObject("data");
                    time.id = timeJson.has("arrive_time") ? timeJson.getString("arrive_time") : "";
                    time.name = timeJson.has("leave_time") ? timeJson.getString("leave_time") : "";
                }

                flow.visitTime = time == null ? new SimpleVisitInfo() : time;

                ArrayList<VisitFunction> funList = new ArrayList<VisitFunction>();
                if (visitJson.has("functions")) {
                    JSONArray funArray = visitJson.getJSONArray("functions");
                    if (funArray != null && funArray.length() > 0) {
                        for (int i = 0; i < funArray.length(); i++) {
                            JSONObject funJson = funArray.getJSONObject(i);
                            VisitFunction func = new VisitFunction();
                            func.functionId = funJson.has("functionId") ? funJson.getString("functionId") : "";
                            func.functionName = funJson.has("functionName") ? funJson.getString("functionName") : "";
                            func.isMust = funJson.has("functionIsMust") ? funJson.getString("functionIsMust") : "";
                            func.type = funJson.has("type") ? funJson.getString("type") : "";
                            func.tableName = funJson.has("tableName") ? funJson.getString("tableName") : "";
                            func.formUrl = funJson.has("formUrl") ? funJson.getString("formUrl") : "";
                            func.executed = funJson.has("executed") ?
                                    funJson.getString("executed") : "";
                            func.isOnce = funJson.has("functionIsOnce") ?
                                    funJson.getString("functionIsOnce") : "";

                            // The function id used for XS notifications is forced back to
                            // unexecuted when the intent carries a salesCount extra and that count
                            // is 0.
                            if ("5155982235141314024".equals(func.functionId) && getIntent().getExtras().containsKey("salesCount") && salesCount == 0) {
                                func.executed = "0";
                            }

                            funList.add(func);
                        }
                    }
                }

                flow.functions = funList == null ? new ArrayList<VisitFunction>() : funList;
                visitFlow = flow;
            } catch (JSONException e) {
                visitFlow = new VisitFlow();
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(visitFlow.summary)) {
                summary = visitFlow.summary;
            }

            if (!TextUtils.isEmpty(visitFlow.summaryImgs)) {
                summaryImgs = visitFlow.summaryImgs;
            }

            showVisitData(visitFlow);

            // visitId is taken from the cached flow after display, replacing any value from the
            // intent.
            visitId = visitFlow.visitId;

            loadedFromServer = true;
        } else { // 本地无数据，从服务器获取数据
            loadedFromServer = false;

            showProgressDialog("");

            requestParams = new HashMap();

            String userId = LoginDataManager.getInstance().getUserId(this);

            String visitStatus = getIntent().getStringExtra("visitStatus");
            // The raw visitStatus extra is read here, not the field. Example: from
            // "visitRecordDetail" with status "1", the query uses only the visitId; with status
            // "2", no visitId is added and the query uses visitor and customer.
            if ("visitRecordDetail".equals(getIntent().getStringExtra("from")) && !"2".equals(visitStatus)) {
                requestParams.put("condition.visitId", visitId);
            }

            if (!requestParams.containsKey("condition.visitId") || "2".equals(visitStatus)) {
                requestParams.put("condition.visitor", userId);
                requestParams.put("condition.customer", customerId);
            }

            String token = LoginDataManager.getInstance().getToken(this);
            requestParams.put("condition.returnFc", "1");
            requestParams.put("condition.flowType", "2");

            VisitFlowRequest request = new VisitFlowRequest(token, requestParams);
            RequestThread thread = new RequestThread(handler, request);
            thread.start();
        }
    }

    /**
     * 显示流程选择列表
     */
    public void showFlowList() {
        processLayout.setVisibility(View.VISIBLE);
        processScrollView.setVisibility(View.GONE);
        titleText.setText("车销流程选择");
    }

    /**
     * customerType is matched with contains in the order "1", "3", "2", and the first match
     * selects the menu entry, so "1,2" uses the first entry. The result is true only when that
     * entry exists and its permissions contain "MARK".
     */
    public boolean canMarkLocation() {
        AccountInfo menuInfo = null;

        if (customerType != null && customerType.contains("1")) {
            menuInfo = (AccountInfo) LoginDataManager.getInstance().menuMap.get("8477006589065580123");
        } else if (customerType != null && customerType.contains("3")) {
            menuInfo = (AccountInfo) LoginDataManager.getInstance().menuMap.get("7772420501566430058");
        } else if (customerType != null && customerType.contains("2")) {
            menuInfo = (AccountInfo) LoginDataManager.getInstance().menuMap.get("5843724260954865680");
        }

        return menuInfo != null && menuInfo.permissions.contains("MARK") ?
                true : false;
    }

    /**
     * When the flow needs a position, the user chooses between relocating, submitting directly or
     * cancelling; otherwise the pending action is submitted without syncing the customer location.
     */
    public void onLocateFailed() {
        if (visitFlow != null && needPosition) { // 任务需要定位
            dialog = new ConfirmDialog(this, "提示", "定位失败，是否重新定位？", ConfirmDialog.MODE_TRIPLE, new RelocateListener(this));
            dialog.setExtraButtonText("直接提交");
            dialog.setConfirmText("重新定位");
            dialog.setCancelText("取消登记");
            dialog.setConfirmTextColor(Color.parseColor("#ff9008"));
            dialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
            dialog.show();
        } else { // 任务不需要定位
            Log.d("定位" + pendingAction, "定位失败");

            submitByAction(false);
        }
    }

    /**
     * Progress means any executed item or a checked step; completion means all required items are
     * executed and every step present in the flow is checked. With progress but no completion it
     * asks for confirmation, with completion it deletes the cache and finishes, and with no
     * progress it deletes the cache and shows either the flow list or finishes.
     */
    public void confirmExit() {
        int count = missionItemLayout.getChildCount();
        boolean isFinished = false, isAllFinished = true;

        for (int i = 0; i < count; i++) {
            ItemTextView item = (ItemTextView) missionItemLayout.getChildAt(i);
            isFinished = item != null && item.executed ? true : isFinished;
            isAllFinished = item != null && item.isMust() && !item.executed ? false : isAllFinished;
        }

        isFinished = arriveChecked || leaveChecked ? true : isFinished;

        // && binds tighter than ||, so any present step that is not yet checked makes the task
        // count as unfinished.
        isAllFinished = hasArrive && !arriveChecked || hasLeave && !leaveChecked ? false : isAllFinished;

        if (isFinished && !isAllFinished) {
            // The message names an unfinished task when leave is still pending, and unfinished
            // required items otherwise.
            String msg = hasLeave && !leaveChecked ? String.format("您尚未完成客户%s的车销任务，是否确认返回？", customerName) : String.format("您尚未完成客户%s的必做任务，是否确认返回？", customerName);

            dialog = new ConfirmDialog(this, "提示", msg, ConfirmDialog.MODE_DUAL, new BackConfirmListener(this));
            dialog.show();
        } else if (isFinished) {
            deleteCache();

            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else {
            deleteCache();

            if (showFlowList) {
                showFlowList();
            } else {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        }

        if (isAllMissionFinished()) { // 所有任务都完成
            // 删除本地缓存
            deleteCache();
        }
    }

    /**
     * Writes the current state into visitFlow and saves it as JSON to cacheFile, using the same
     * keys that loadVisitData reads. Executed rows mark the matching function entry executed by
     * id. Files in cacheDir whose names do not start with today's dateString are deleted, and
     * submitted is set so that onStop does not write again.
     */
    public void saveVisitLocal() {
        SimpleVisitInfo visitTime = new SimpleVisitInfo();
        visitTime.id = "";
        visitTime.name = "";

        if (hasArrive && arriveChecked) {
            visitFlow.isArrive = "1"; // 已签到
            visitTime.id = arriveTime;
        }

        if (hasLeave && leaveChecked) {
            visitFlow.isLeave = "1"; // 已签离
            visitTime.name = leaveTime;
        }

        visitFlow.visitTime = visitTime;

        int count = missionItemLayout.getChildCount();

        for (int i = 0; i < count; i++) {
            ItemTextView item = (ItemTextView) missionItemLayout.getChildAt(i);
            VisitFunction data = (VisitFunction) item.getData();

            if (item != null && item.executed) { // 本地已执行
                ArrayList<VisitFunction> list = visitFlow.functions;

                for (int j = 0; j < list.size(); j++) {
                    VisitFunction func = list.get(j);

                    // Summary text and images are copied into the flow whenever the scan for an
                    // executed row passes the summary function entry before it reaches the match.
                    if ("6210643643356947384".equals(func.functionId)) {
                        visitFlow.summary = summary;
                        visitFlow.summaryImgs = summaryImgs;
                    }

                    if (func.functionId.equals(data.functionId)) {
                        ((VisitFunction) visitFlow.functions.get(j)).executed = "1";
                        break;
                    }
                }
            }
        }

        visitFlow.visitId = visitId;

        JSONObject flowJson = null;

        try {
            flowJson = new JSONObject();

            flowJson.put("id", visitFlow.id);
            flowJson.put("flowName", visitFlow.flowName);
            flowJson.put("isArrive", visitFlow.isArrive);
            flowJson.put("isLeave", visitFlow.isLeave);
            flowJson.put("isNeedPosition", visitFlow.isNeedPosition);
            flowJson.put("isAllowedLeave", visitFlow.isAllowedLeave);
            flowJson.put("visitId", visitFlow.visitId);
            flowJson.put("summary", visitFlow.summary);
            flowJson.put("summaryImgs", visitFlow.summaryImgs);

            if (visitFlow.functions != null && visitFlow.functions.size() > 0) {
                JSONArray funArray = new JSONArray();

                for (int i = 0; i < visitFlow.functions.size(); i++) {
                    VisitFunction func = (VisitFunction) visitFlow.functions.get(i);
                    JSONObject funJson = new JSONObject();
                    funJson.put("functionId", func.functionId);
                    funJson.put("functionName", func.functionName);
                    funJson.put("functionIsMust", func.isMust);
                    funJson.put("type", func.type);
                    funJson.put("tableName", func.tableName);
                    funJson.put("formUrl", func.formUrl);
                    funJson.put("executed", func.executed);
                    funJson.put("functionIsOnce", func.isOnce);

                    funArray.put(funJson);
                }

                flowJson.put("functions", funArray);
            }

            if (visitFlow.visitTime != null) {
                SimpleVisitInfo time = visitFlow.visitTime;
                JSONObject timeJson = new JSONObject();
                timeJson.put("arrive_time", time.id);
                timeJson.put("leave_time", time.name);

                flowJson.put("data", timeJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error an empty object is saved, which loadVisitData reads back as a flow
            // with empty fields.
            flowJson = new JSONObject();
        }

        String json = flowJson.toString();
        FileUtils2.saveText(cacheFile, json);

        // 删除以前日期创建的缓存文件
        File fileDir = new File(cacheDir);

        if (fileDir.isDirectory()) {
            File[] files = fileDir.listFiles();

            for (File file : files) {
                if (!file.getName().startsWith(dateString)) {
                    FileUtils2.deletePath(file.getAbsolutePath());
                }
            }
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        submitted = true;
    }

    public void deleteCache() {
        // 删除本地缓存
        FileUtils2.deletePath(cacheFile);
    }

    /**
     * Without a leave step, at least one item must be executed and all required items executed.
     * With a leave step, leave must be checked and all required items executed. The arrive step is
     * not considered.
     */
    public boolean isAllMissionFinished() {
        boolean isAllFinished = true, isNoFinished = true;

        int count = missionItemLayout.getChildCount();

        if (!hasLeave) { // 无签离
            for (int i = 0; i < count; i++) {
                ItemTextView item = (ItemTextView) missionItemLayout.getChildAt(i);

                if (isNoFinished && item.executed) {
                    isNoFinished = false;
                }

                if (item != null && item.isMust() && !item.executed) {
                    isAllFinished = false;
                    break;
                }
            }

            isAllFinished = isNoFinished ? false : isAllFinished;
        } else { // 有签离
            if (leaveChecked) { // 已签离
                for (int i = 0; i < count; i++) {
                    ItemTextView item = (ItemTextView) missionItemLayout.getChildAt(i);
                    if (item != null && item.isMust() && !item.executed) {
                        isAllFinished = false;
                        break;
                    }
                }
            } else { // 未签离
                isAllFinished = false;
            }
        }

        return isAllFinished;
    }

    /**
     * Marks the row whose id equals completedFunctionId as executed and disabled, recomputes the
     * mission icon from the required rows and then the leave button, and finally clears the id so
     * a later call does not repeat the change.
     */
    public void refreshFunctionStatus() {
        int count = missionItemLayout.getChildCount();
        boolean isAllFinished = true;

        for (int i = 0; i < count; i++) {
            ItemTextView item = (ItemTextView) missionItemLayout.getChildAt(i);
            VisitFunction func = (VisitFunction) item.getData();

            if (completedFunctionId.equals(func.functionId)) { // 已完成
                item.setStatus("已执行");
                item.executed = true;
                item.setEnabled(false);
            }

            // When XS notifications have brought salesCount to 0 or below, the XS row is reverted
            // to unexecuted and enabled; for example, deleting the only sale undoes its executed
            // mark.
            if (salesCountZero && "5155982235141314024".equals(completedFunctionId) && completedFunctionId.equals(func.functionId)) {
                item.setStatus("");
                item.executed = false;
                item.setEnabled(true);
            }

            isAllFinished = item != null && item.isMust() && !item.executed ? false : isAllFinished;
        }

        // Unlike showVisitData, a flow with no required items counts as finished here even when no
        // item has been executed.
        if (isAllFinished) {
            missionIcon.setImageResource(R.drawable.visit_senior_mission_tag_finish);
        } else {
            missionIcon.setImageResource(R.drawable.visit_senior_mission_tag_unfinish);
        }

        refreshLeaveButton();

        completedFunctionId = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 208:
                if (data != null && data.getBooleanExtra("isModify", false)) {
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    resultIntent.putExtra("isModify", true);

                    setResult(Activity.RESULT_CANCELED, resultIntent);

                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.register(this);

        setContentView(R.layout.visit_senoir_process_select);

        cacheDir = AppConfig.rootPath + "visit_mission_cache/";

        initData();
        initHandler();
        bindViews();
        loadVisitData();

        SharedVisitDataHolder.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        SharedVisitDataHolder.getInstance().deleteObserver(this);

        if (locationClient != null) {
            locationClient.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (!submitted && modified) {
            if (!isAllMissionFinished()) {
                saveVisitLocal(); // 本地缓存
                submitted = true;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ActionNotifier) {
            modified = true;
            submitted = false;
            ActionType action = ((ActionNotifier) o).getAction();

            if (action == ActionType.ORDER) {
                onFunctionCompleted("8994189905950644464");
            } else if (action == ActionType.SALES) {
                onFunctionCompleted("5651917753593629938");
            } else if (action == ActionType.STORE) {
                onFunctionCompleted("7931525796134757899");
            } else if (action == ActionType.RETURNGOODS) {
                onFunctionCompleted("7932715971894425057");
            } else if (action == ActionType.SKU) {
                onFunctionCompleted("7611776945751896718");
            } else if (action == ActionType.XS) {
                // An argument of "delete" counts one sale down and anything else counts one up;
                // for example, 1 followed by a delete gives 0, which sets salesCountZero.
                if ((arg != null) && ("delete".equals(arg))) {
                    salesCount--;
                } else {
                    salesCount++;
                }

                if (salesCount <= 0) {
                    salesCountZero = true;
                } else {
                    salesCountZero = false;
                }

                onFunctionCompleted("5155982235141314024");
            } else if (action == ActionType.JQ) {
                onFunctionCompleted("4857976283965262191");
            } else if (action == ActionType.SK) {
                onFunctionCompleted("7829591400419459491");
            } else if (action == ActionType.CUSTOMFORM) { // 自定义表单
                onFunctionCompleted((String) arg);
            } else if (action == ActionType.SUMMARY) {
                // The summary row is marked executed locally without a submit; the text and the
                // "pic_path" images are stored, and the map is returned to the caller through
                // resultIntent.
                completedFunctionId = "6210643643356947384";
                refreshFunctionStatus();

                HashMap map = (HashMap) arg;

                summary = (String) map.get("summary");
                summaryImgs = (String) map.get("pic_path");

                if (resultIntent == null) {
                    resultIntent = new Intent();
                }
                resultIntent.putExtra("dataMap", map);
            }
        }
    }
}
