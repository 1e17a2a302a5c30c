/*
 * Filter screen for daily reports: it collects departments, positions, authors, a start and end
 * date, a keyword and a set of report types, then returns them as a SearchCondition to the calling
 * activity. The static SearchDailyReportActivity.sharedSearchCondition holds the state that
 * carries across launches: initViews and restoreSelection read it to refill the form, submitSearch
 * overwrites it, and resetFilters clears it. Report-type buttons keep their on/off state in their
 * view tags, "select" or "unselect". toggleButton flips those tags and buildTypeIds turns them
 * into a comma-separated id list. Position options come from the launching intent or, when that
 * list is empty, from a background request that is given the activity's handler.
 */
package com.wellavan.lightapp.dailyreport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.model.SearchCondition;
import com.wellavan.lightapp.dailyreport.model.TypedOption;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.KeywordSearchRequest;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectMult_vertical;
import com.wellavan.lightapp.view.MultDepartmentSelectView_vertical;
import com.wellavan.lightapp.view.MultSelectViewNew_vertical;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observer;
import java.util.UUID;
import com.welmerex.dailyreport.SearchDailyReportActivity;

public class AdvancedSearchDailyReportActivity extends WqBaseActivity implements
        Observer {

    /**
     * The seven report-type buttons map to ids as restoreSelection and buildTypeIds use them:
     * daily 1, week 5, month 6, share 2, visit 4, customer 100, photo 101.
     */
    private Button dailyButton;
    private Button weekButton;
    private Button monthButton;
    /**
     * The two spare buttons get no click case and no type id; they are only looked up and, under
     * the English locale, given smaller text.
     */
    private Button spareButton1;
    private Button spareButton2;
    private Button visitButton;
    private Button photoButton;
    private Button customerButton;
    private Button shareButton;
    /**
     * These are yyyy-MM-dd strings computed once in loadIntentData: ten days ago and today. They
     * fill the date views when no saved condition exists and again on reset.
     */
    private String defaultStartDate;
    private String defaultEndDate;

    private Handler handler;
    private Context context;
    private MultDepartmentSelectView_vertical departmentSelect;
    private MultSelectViewNew_vertical dutySelect;
    private EmployeeSelectMult_vertical employeeSelect;
    private SingleTextView_vertical keywordView;

    DateViewNoClear_vertical startTimeView;
    DateViewNoClear_vertical endTimeView;

    /**
     * These maps are read from the date views at the end of initViews, after the starting dates
     * have been written into them.
     */
    HashMap<String, String> startTimeMap;
    HashMap<String, String> endTimeMap;

    /**
     * This list is never null once loadIntentData has run; an empty list makes loadPositions fetch
     * positions from the server.
     */
    List<TypedOption> positionList;

    ConfirmDialog dateTipDialog;

    // 重置筛选条件时置为true
    boolean resetStart = false;
    boolean resetEnd = false;

    /**
     * Because it is static, one random UUID is generated when the class is initialised and shared
     * by every instance of the activity.
     */
    private static final String uniqueId = java.util.UUID.randomUUID()
            .toString();

    /**
     * 设置开始时间和结束时间的监听器
     */
    private void setDateListeners() {
        // Each listener is built with a reference to this activity. onCreate calls this method
        // last, so the listeners are attached only after initViews and restoreSelection have
        // written the starting values.
        startTimeView
                .setOnDateChangedListener(new AdvancedSearchStartDateListener(this));

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        endTimeView
                .setOnDateChangedListener(new AdvancedSearchEndDateListener(this));

    }

    /**
     * Flips a type button between the orange selected look and the grey unselected look, recording
     * the state in its tag. A selected button stays selected when all six other type buttons are
     * unselected, so once any type is chosen at least one stays chosen. A view with no tag, or
     * with any other tag text, is left unchanged.
     */
    private void toggleButton(View v) {
        if (v.getTag() != null) {
            if ("select".equals(v.getTag().toString())) {
                // 其他按钮都未选中时，不取消当前按钮的选中状态
                if (v == dailyButton) {
                    if ("unselect".equals(weekButton.getTag().toString())
                            && "unselect".equals(monthButton.getTag()
                                    .toString())
                            && "unselect".equals(visitButton.getTag()
                                    .toString())
                            && "unselect".equals(shareButton.getTag()
                                    .toString())
                            && "unselect".equals(customerButton.getTag()
                                    .toString())
                            && "unselect".equals(photoButton.getTag()
                                    .toString())) {
                        return;
                    }
                } else if (v == weekButton) {
                    if ("unselect".equals(dailyButton.getTag().toString())
                            && "unselect".equals(monthButton.getTag()
                                    .toString())
                            && "unselect".equals(visitButton.getTag()
                                    .toString())
                            && "unselect".equals(shareButton.getTag()
                                    .toString())
                            && "unselect".equals(customerButton.getTag()
                                    .toString())
                            && "unselect".equals(photoButton.getTag()
                                    .toString())) {
                        return;
                    }
                } else if (v == monthButton) {
                    if ("unselect".equals(dailyButton.getTag().toString())
                            && "unselect".equals(weekButton.getTag().toString())
                            && "unselect".equals(visitButton.getTag()
                                    .toString())
                            && "unselect".equals(shareButton.getTag()
                                    .toString())
                            && "unselect".equals(customerButton.getTag()
                                    .toString())
                            && "unselect".equals(photoButton.getTag()
                                    .toString())) {
                        return;
                    }
                } else if (v == visitButton) {
                    if ("unselect".equals(dailyButton.getTag().toString())
                            && "unselect".equals(weekButton.getTag().toString())
                            && "unselect".equals(monthButton.getTag()
                                    .toString())
                            && "unselect".equals(shareButton.getTag()
                                    .toString())
                            && "unselect".equals(customerButton.getTag()
                                    .toString())
                            && "unselect".equals(photoButton.getTag()
                                    .toString())) {
                        return;
                    }
                } else if (v == shareButton) {
                    if ("unselect".equals(dailyButton.getTag().toString())
                            && "unselect".equals(weekButton.getTag().toString())
                            && "unselect".equals(monthButton.getTag()
                                    .toString())
                            && "unselect".equals(visitButton.getTag()
                                    .toString())
                            && "unselect".equals(customerButton.getTag()
                                    .toString())
                            && "unselect".equals(photoButton.getTag()
                                    .toString())) {
                        return;
                    }
                } else if (v == customerButton) {
                    if ("unselect".equals(dailyButton.getTag().toString())
                            && "unselect".equals(weekButton.getTag().toString())
                            && "unselect".equals(monthButton.getTag()
                                    .toString())
                            && "unselect".equals(visitButton.getTag()
                                    .toString())
                            && "unselect".equals(shareButton.getTag()
                                    .toString())
                            && "unselect".equals(photoButton.getTag()
                                    .toString())) {
                        return;
                    }
                } else if (v == photoButton) {
                    if ("unselect".equals(dailyButton.getTag().toString())
                            && "unselect".equals(weekButton.getTag().toString())
                            && "unselect".equals(monthButton.getTag()
                                    .toString())
                            && "unselect".equals(visitButton.getTag()
                                    .toString())
                            && "unselect".equals(customerButton.getTag()
                                    .toString())
                            && "unselect".equals(shareButton.getTag()
                                    .toString())) {
                        return;
                    }
                }
                // This point is reached only when at least one other type button is still
                // selected.
                v.setTag("unselect");
                ((Button) v).setTextColor(Color.parseColor("#999999"));
                v.setBackgroundResource(R.drawable.daily_type_unselect);
            } else if ("unselect".equals(v.getTag().toString())) {
                v.setTag("select");
                ((Button) v).setTextColor(Color.parseColor("#FF9103"));
                v.setBackgroundResource(R.drawable.daily_type_select);
            }
        }
    }

    private void setTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.cuslogin_header_title);
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * The tags are first set to the opposite of the wanted state, so calling toggleButton on each
     * button flips it into place and also applies the matching colour and background. Example:
     * blogTypes "1,5" tags daily and week as unselect and the other five as select. The toggles
     * then leave daily and week orange and the other five grey. An id that matches no button, such
     * as "3", is skipped. Nothing changes here without a saved condition or with empty blogTypes.
     */
    private void restoreSelection() {
        if (SearchDailyReportActivity.sharedSearchCondition != null) {
            String typeIds = SearchDailyReportActivity.sharedSearchCondition.blogTypes;
            if (typeIds != null && !TextUtils.isEmpty(typeIds.trim())) {
                String[] split = typeIds.trim().split(",");
                dailyButton.setTag("select");
                weekButton.setTag("select");
                monthButton.setTag("select");
                shareButton.setTag("select");
                visitButton.setTag("select");
                customerButton.setTag("select");
                photoButton.setTag("select");

                for (String string : split) {
                    if ("1".equals(string)) {
                        dailyButton.setTag("unselect");
                    } else if ("5".equals(string)) {
                        weekButton.setTag("unselect");
                    } else if ("6".equals(string)) {
                        monthButton.setTag("unselect");
                    } else if ("2".equals(string)) {
                        shareButton.setTag("unselect");
                    } else if ("4".equals(string)) {
                        visitButton.setTag("unselect");
                    } else if ("100".equals(string)) {
                        customerButton.setTag("unselect");
                    } else if ("101".equals(string)) {
                        photoButton.setTag("unselect");
                    }
                }
                // Listed buttons are toggled first so they are selected before the others are
                // deselected, and toggleButton refuses to deselect a button when every other
                // button is unselected. If no saved id matched a button, the last button toggled
                // stays selected rather than all seven ending unselected.
                Button[] buttons = { dailyButton, weekButton, monthButton, visitButton,
                        shareButton, photoButton, customerButton };
                List<Button> pending = new ArrayList<Button>();
                for (Button button : buttons) {
                    if ("unselect".equals(button.getTag().toString())) {
                        toggleButton(button);
                    } else {
                        pending.add(button);
                    }
                }
                for (Button button : pending) {
                    toggleButton(button);
                }
            }
        }
    }

    /**
     * This must run before initViews, which writes these default dates into the date views. 10 *
     * 24 * 60 * 60 * 1000 is 864,000,000 ms, which still fits in an int, so the subtraction gives
     * exactly ten days ago. Locale.ENGLISH keeps the digits ASCII whatever the device language.
     */
    private void loadIntentData() {
        positionList = (List<TypedOption>) getIntent().getSerializableExtra(
                "positionList");
        // A missing extra becomes an empty list, which later makes loadPositions ask the server
        // for positions.
        if (positionList == null) {
            positionList = new ArrayList<TypedOption>();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH);
        defaultStartDate = format.format(new Date(System.currentTimeMillis()
                - 10 * 24 * 60 * 60 * 1000));
        defaultEndDate = format
                .format(new Date(System.currentTimeMillis()));
    }

    /**
     * Finds and labels the form widgets, then fills them either with the ten-day default range or
     * with the non-empty fields of the shared condition. A field that is empty in a saved
     * condition is not written, so that widget keeps its current value; this includes the two date
     * views.
     */
    private void initViews() {

        departmentSelect = (MultDepartmentSelectView_vertical) findViewById(R.id.department_select);
        departmentSelect.setIsCheckNode(true);

        dutySelect = (MultSelectViewNew_vertical) findViewById(R.id.duty_select);

        dutySelect.setLabel(getResources().getString(
                R.string.daily_profession));

        dutySelect.setHint(getResources().getString(
                R.string.daily_profession_input));

        dutySelect.setMultiSelect(true);

        dutySelect.setSeparate("#");

        employeeSelect = (EmployeeSelectMult_vertical) findViewById(R.id.employee_select);

        employeeSelect.setLabel(getResources().getString(
                R.string.daily_author));

        employeeSelect.setHint(getResources().getString(
                R.string.daily_author_input));

        startTimeView = (DateViewNoClear_vertical) findViewById(R.id.start_time);

        startTimeView.setLabel(getResources().getString(
                R.string.daily_start_date));

        startTimeView.setType(0);

        endTimeView = (DateViewNoClear_vertical) findViewById(R.id.end_time);

        endTimeView.setLabel(getResources().getString(
                R.string.daily_end_date));

        endTimeView.setType(0);

        endTimeView.setBottomLineStatus(false);

        keywordView = (SingleTextView_vertical) findViewById(R.id.keyword);

        keywordView.setLabel(getResources().getString(
                R.string.daily_key_words));

        keywordView.setHint(getResources().getString(
                R.string.daily_key_words_input));

        dailyButton = (Button) findViewById(R.id.btn_daily);

        weekButton = (Button) findViewById(R.id.btn_week);

        monthButton = (Button) findViewById(R.id.btn_month);

        shareButton = (Button) findViewById(R.id.btn_share);

        visitButton = (Button) findViewById(R.id.btn_bf);

        photoButton = (Button) findViewById(R.id.btn_photo);

        customerButton = (Button) findViewById(R.id.btn_customer);

        spareButton1 = (Button) findViewById(R.id.btn_null1);

        spareButton2 = (Button) findViewById(R.id.btn_null2);

        // Under the English locale, every type button and both spare buttons drop to 12sp text.
        if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
            dailyButton.setTextSize(12f);
            weekButton.setTextSize(12f);
            monthButton.setTextSize(12f);
            shareButton.setTextSize(12f);
            visitButton.setTextSize(12f);
            photoButton.setTextSize(12f);
            customerButton.setTextSize(12f);
            spareButton1.setTextSize(12f);
            spareButton2.setTextSize(12f);
        }

        // With no saved condition, only the dates are filled, using the defaults from
        // loadIntentData.
        if (SearchDailyReportActivity.sharedSearchCondition == null) {
            startTimeView.setValue(defaultStartDate);

            endTimeView.setValue(defaultEndDate);

        } else {

            // Each saved selection restores its display names and its ids together. The check
            // looks only at the names, so the ids are written whenever the names are non-empty.
            if (!TextUtils
                    .isEmpty(SearchDailyReportActivity.sharedSearchCondition.departmentNames)) {
                departmentSelect
                        .setContent(SearchDailyReportActivity.sharedSearchCondition.departmentNames);
                departmentSelect
                        .setSelectIds(SearchDailyReportActivity.sharedSearchCondition.departIds);
            }

            if (!TextUtils
                    .isEmpty(SearchDailyReportActivity.sharedSearchCondition.positionNames)) {
                dutySelect
                        .setValue(SearchDailyReportActivity.sharedSearchCondition.positionNames);
                dutySelect
                        .setSelectedIds(SearchDailyReportActivity.sharedSearchCondition.positionIds);
            }

            if (!TextUtils
                    .isEmpty(SearchDailyReportActivity.sharedSearchCondition.employeeNames)) {
                employeeSelect
                        .setDisplayValue(SearchDailyReportActivity.sharedSearchCondition.employeeNames);
                employeeSelect
                        .setValue(SearchDailyReportActivity.sharedSearchCondition.publishIds);
            }

            if (!TextUtils
                    .isEmpty(SearchDailyReportActivity.sharedSearchCondition.startDate)) {
                startTimeView
                        .setValue(SearchDailyReportActivity.sharedSearchCondition.startDate);
            }

            if (!TextUtils
                    .isEmpty(SearchDailyReportActivity.sharedSearchCondition.endDate)) {
                endTimeView
                        .setValue(SearchDailyReportActivity.sharedSearchCondition.endDate);
            }

            if (!TextUtils
                    .isEmpty(SearchDailyReportActivity.sharedSearchCondition.keyword)) {
                keywordView
                        .setValue(SearchDailyReportActivity.sharedSearchCondition.keyword);
            }
        }

        startTimeMap = startTimeView.getDateMap();
        endTimeMap = endTimeView.getDateMap();
        // The dialog is built once here and shown by submitSearch when the date range is too long.
        // Its button clicks go to an AdvancedSearchDialogClickListener holding this activity.
        dateTipDialog = new ConfirmDialog(
                this,
                getString(R.string.res_msg_tip),
                getString(R.string.daily_search_datehint),
                ConfirmDialog.DIALOG_STYLE,
                new AdvancedSearchDialogClickListener(this));

    }

    /**
     * 2592000000 ms is 30 × 86,400,000, so a difference of exactly 30 days passes. Anything
     * longer, such as 30 days and one millisecond, shows the tip dialog and keeps the screen open.
     * Otherwise every field is copied into a new SearchCondition with queryType "1" and handed
     * back.
     */
    private void submitSearch() {
        // 时间范围不能超过30天
        if (endTimeView.getTimeInMillis() - startTimeView.getTimeInMillis() > 2592000000L) {
            dateTipDialog.show();
        } else {
            SearchCondition condition = new SearchCondition();
            condition.queryType = "1";
            condition.keyword = keywordView.getInputText().toString();
            condition.departmentNames = departmentSelect.getNames();
            condition.departIds = departmentSelect.getValueIds();
            condition.positionNames = dutySelect.getValue().toString();
            condition.positionIds = dutySelect.getEnableIds();
            condition.employeeNames = employeeSelect.getNames();
            condition.publishIds = employeeSelect.getValueIds();
            condition.startDate = startTimeView.getValue().toString();
            condition.endDate = endTimeView.getValue().toString();
            // blogTypes becomes null when no type button is selected.
            condition.blogTypes = buildTypeIds();

            // 将查询的数据进行保存
            SearchDailyReportActivity.sharedSearchCondition = condition;

            // The same condition object is stored statically, so the next launch restores it. It
            // is also returned under "blog" with "isAdvanced" true and RESULT_OK before the screen
            // closes.
            Intent intent = new Intent();
            intent.putExtra("blog", condition);
            intent.putExtra("isAdvanced", true);
            setResult(RESULT_OK, intent);
            back();
        }

    }

    /**
     * Appends the id of each selected button in a fixed order (1, 5, 6, 2, 4, 100, 101), each
     * followed by a comma, then cuts off the last comma. Example: with daily and visit selected,
     * the string becomes "1,4," and "1,4" is returned. With nothing selected, the string stays
     * empty and null is returned instead of an empty string.
     */
    private String buildTypeIds() {

        String typeIds = "";
        if ("select".equals(dailyButton.getTag().toString())) {
            typeIds += "1,";
        }

        if ("select".equals(weekButton.getTag().toString())) {
            typeIds += "5,";
        }

        if ("select".equals(monthButton.getTag().toString())) {
            typeIds += "6,";
        }

        if ("select".equals(shareButton.getTag().toString())) {
            typeIds += "2,";
        }

        if ("select".equals(visitButton.getTag().toString())) {
            typeIds += "4,";
        }

        if ("select".equals(customerButton.getTag().toString())) {
            typeIds += "100,";
        }

        if ("select".equals(photoButton.getTag().toString())) {
            typeIds += "101,";
        }

        if (typeIds.endsWith(",")) {
            return typeIds.substring(0, typeIds.lastIndexOf(","));
        }

        return null;
    }

    /**
     * Uses the positions from the intent when there are any; otherwise asks the server. The
     * request needs the handler, which is why createHandler runs earlier in onCreate.
     */
    private void loadPositions() {
        if (positionList == null || positionList.size() == 0) {
            requestPositions();
        } else {
            showPositionItems();
        }
    }

    /**
     * Shows a progress dialog, then starts a background thread with an empty-keyword request. The
     * thread receives this.handler, so handler must already be set when this runs.
     */
    private void requestPositions() {
        showProgressDialog("");
        KeywordSearchRequest request = new KeywordSearchRequest("");
        BlogRequestThread thread = new BlogRequestThread(this.handler, request);
        thread.start();
    }

    /**
     * This method is not private, so other classes in this package can call it. It shows a toast
     * when there are no positions and otherwise hands the list and a picker title to the position
     * widget. The dutySelect check covers a call that arrives before initViews has found the
     * widget.
     */
    final void showPositionItems() {
        if (positionList == null || positionList.size() == 0) {
            CustomToast.showToast(this, getString(R.string.label_daily_18));
        } else {
            if (dutySelect != null) {
                dutySelect.setValueItems(positionList);
                dutySelect.setSelectTitle(getString(R.string.label_daily_19));
            }
        }
    }

    /**
     * Clears the keyword, department, position and author widgets and puts back the default
     * ten-day range; the report-type buttons keep their state. The reset flags are raised before
     * the dates are written, so anything reading them during those setValue calls already sees
     * true. Clearing the shared condition makes the next launch start from the defaults as well.
     */
    private void resetFilters() {

        keywordView.clear();
        departmentSelect.reset();
        dutySelect.reset();
        employeeSelect.reset();
        resetStart = true;
        resetEnd = true;
        startTimeView.setValue(defaultStartDate);

        endTimeView.setValue(defaultEndDate);

        SearchDailyReportActivity.sharedSearchCondition = null;

    }

    /**
     * This must run before loadPositions, because the request thread is given this handler.
     */
    private void createHandler() {
        handler = new AdvancedSearchHandler(this);
    }

    /**
     * Only the header's left button is handled, and it closes the screen through back(); any other
     * id does nothing.
     */
    public void HeadOnClick(View view) {
        switch (view.getId()) {
        case R.id.cuslogin_header_left:
            back();
            break;
        }
    }

    /**
     * All seven type buttons share toggleButton. Cancel leaves through back() without touching the
     * shared condition, Clear resets the form, and OK checks the range and submits. The spare
     * buttons have no case here and are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_daily: {
            toggleButton(v);
            break;
        }

        case R.id.btn_week: {
            toggleButton(v);
            break;
        }

        case R.id.btn_month: {
            toggleButton(v);
            break;
        }
        case R.id.btn_bf: {
            toggleButton(v);
            break;
        }

        case R.id.btn_share: {
            toggleButton(v);
            break;
        }
        case R.id.btn_photo: {
            toggleButton(v);
            break;
        }
        case R.id.btn_customer: {
            toggleButton(v);
            break;
        }

        case R.id.btnCancel: {
            back();
            break;
        }

        case R.id.btnClear: {
            resetFilters();
            break;
        }

        case R.id.btnOk: {
            submitSearch();
            break;
        }
        }

    }

    /**
     * The order of calls matters here. The no-title feature must be requested before
     * setContentView, and loadIntentData computes the defaults that initViews writes. initViews
     * finds the buttons that restoreSelection reads, and createHandler comes before loadPositions.
     * The date listeners are attached only after all starting values are in place.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.context = this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.advanced_daily_search_dailyreport);

        createHandler();
        loadIntentData();
        initViews();

        setTitle(getString(R.string.label_daily_16));
        restoreSelection();
        loadPositions();
        setDateListeners();
    }

}
