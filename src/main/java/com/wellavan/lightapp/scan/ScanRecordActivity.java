/*
 * Shows a paged list of scan query records, with a full-screen filter panel that slides in from
 * the right. The list adapter reads the same records list this activity clears, and each request
 * is run on a ScanQueryThread whose results go to a ScanRecordHandler. That handler is built
 * before initViews, because loadRecords posts to it. The refresh, load-more and item-click
 * listeners all receive this activity. loadRecords sends the current page together with
 * queryParams. Applying a filter replaces those params, empties the records, sets the page back to
 * 1 and starts a new refresh.
 */
package com.wellavan.lightapp.scan;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.scan.model.ScanRecord;
import com.wellavan.lightapp.scan.model.ScanRecordAdapter;
import com.wellavan.lightapp.scan.request.GetListDataRequest;
import com.wellavan.lightapp.scan.query.ScanQueryThread;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 二维码查询记录
 */
public class ScanRecordActivity extends WqBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.visit_record_layout_new);
        // Must come before initViews, because initViews ends with startRefresh and loadRecords
        // needs handler to be set.
        initHandler();
        initViews();
    }

    private void initHandler() {
        handler = new ScanRecordHandler(this);
    }

    NoNetView noNetView;
    View dataLayout;
    CustomListview listView;
    ScanRecordAdapter adapter;

    /**
     * Page number sent as condition.page; applyFilter sets it back to 1.
     */
    int page;
    /**
     * The adapter is built over this same list, so clearing it here also clears the data the list
     * view shows.
     */
    ArrayList<ScanRecord> records = new ArrayList<ScanRecord>();
    boolean firstLoad = true;
    /**
     * Starts out empty, so a load before any filter is applied sends only the page key.
     * applyFilter replaces the whole map.
     */
    private HashMap<String, String> queryParams = new HashMap<String, String>();
    private View filterView;
    private SlidePopup filterPopup;

    private void initViews() {
        // 标题栏
        findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.visit_topbar_tv_center)).setText(R.string.scan_str_queryrecord);
        TextView btnFilter = (TextView) findViewById(R.id.visit_topbar_tv_right);
        btnFilter.setOnClickListener(this);
        // Clears the button's text so that only the filter icon drawn beside it shows.
        btnFilter.setText("");
        btnFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_filter_selector, 0, 0, 0);

        // 主体
        dataLayout = findViewById(R.id.llHasData);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // Clicks on the no-network retry view go to onClick under the id_newkaoqin_tv_reloaddata
        // case.
        noNetView.reloadView.setOnClickListener(this);
        noNetView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);

        listView = (CustomListview) findViewById(R.id.customListview1);
        findViewById(R.id.listBottomLine).setVisibility(View.GONE);
        adapter = new ScanRecordAdapter(mContext, records);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setHeadViewBackgroundResource(R.color.system_bg);
        listView.setFooterViewBackgroundResource(R.color.system_bg);
        // Puts the list into its starting state before the listeners are attached and the first
        // refresh begins.
        listView.resetState();
        listView.setonRefreshListener(new ScanRecordRefreshListener(this));
        listView.setonHistoryListener(new ScanRecordLoadMoreListener(this));
        listView.setOnItemClickListener(new ScanRecordItemClickListener(this));

        initFilterView();

        // Runs the first load through the list's own refresh flow instead of calling loadRecords
        // directly.
        listView.startRefresh();
    }

    private SingleTextView_vertical queryCodeView;
    DateViewNoClear_vertical startTimeView;
    DateViewNoClear_vertical endTimeView;
    private SingleSelectViewNew_vertical fleeingSelector;

    private void initFilterView() {
        // Inflated with no parent; the SlidePopup built below hosts it and sizes it to fill the
        // screen.
        filterView = LayoutInflater.from(this).inflate(R.layout.scan_queryrecord_screening, null);
        filterView.findViewById(R.id.plt_topbar_tv_right).setVisibility(View.GONE);

        queryCodeView = (SingleTextView_vertical) filterView.findViewById(R.id.queryCode);
        queryCodeView.setLabel(getString(R.string.scan_str_datacode));
        queryCodeView.setClickable(true);

        startTimeView = (DateViewNoClear_vertical) filterView.findViewById(R.id.startTime);
        startTimeView.setLabel(getString(R.string.scan_str_startdate));
        startTimeView.setContent("");
        startTimeView.setHintText(getString(R.string.input_hint));

        endTimeView = (DateViewNoClear_vertical) filterView.findViewById(R.id.endTime);
        endTimeView.setLabel(getString(R.string.scan_str_enddate));
        endTimeView.setContent("");
        endTimeView.setHintText(getString(R.string.input_hint));

        startTimeView.setOnDateTimePickerBtnOnClickListener(new StartDateCheckListener(this));
        endTimeView.setOnDateTimePickerBtnOnClickListener(new EndDateCheckListener(this));

        fleeingSelector = (SingleSelectViewNew_vertical) filterView.findViewById(R.id.fleeingSelectView);
        fleeingSelector.setVisibility(View.VISIBLE);
        fleeingSelector.setBottomLineStatus(false);
        fleeingSelector.setLabel(getString(R.string.scan_str_fleeing));
        fleeingSelector.setHint(getString(R.string.pleaseSelect));
        fleeingSelector.setShowClear(true);
        ArrayList<SelectableItem> fleeingSelectableItems = new ArrayList<SelectableItem>();
        SelectableItem selectableItem = new SelectableItem();
        // The keys "1" and "2" are the values applyFilter later sends as
        // condition.commoditiesFleeingStatus.
        selectableItem.key = "1";
        selectableItem.title = getString(R.string.scan_str_fleeingnormal);
        fleeingSelectableItems.add(selectableItem);
        selectableItem = new SelectableItem();
        selectableItem.key = "2";
        selectableItem.title = getString(R.string.scan_str_fleeingexception);
        fleeingSelectableItems.add(selectableItem);
        fleeingSelector.setValueItems(fleeingSelectableItems);

        filterView.findViewById(R.id.btnReset).setOnClickListener(this);
        filterView.findViewById(R.id.btnOK).setOnClickListener(this);

        filterPopup = new SlidePopup(mContext, filterView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
                SlidePopup.AnimType.TYPE_RIGHT);
    }


    final void loadRecords() {
        // put overwrites the page value from the previous call, so only the current page is sent.
        queryParams.put("condition.page", String.valueOf(page));
        showProgressDialog("");
        String token = LoginConfig.getInstance().getToken(mContext);
        GetListDataRequest request = new GetListDataRequest(token, queryParams);
        // The thread delivers its result to handler; the progress dialog shown above is opened
        // before the thread starts.
        new ScanQueryThread(handler, request).start();
    }

    private void resetFilter() {
        queryCodeView.setValue("");
        startTimeView.setContent("");
        endTimeView.setContent("");
        fleeingSelector.clear();
    }

    private void applyFilter() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("condition.scancode", String.valueOf(queryCodeView.getInputText()));
        // An empty date field sends "". Otherwise the date is reformatted as yyyy-MM-dd, for
        // example "2020-01-05".
        params.put("condition.startDate", TextUtils.isEmpty(startTimeView.getContent()) ? "" : startTimeView.getFormattedContent("yyyy-MM-dd"));
        params.put("condition.endDate", TextUtils.isEmpty(endTimeView.getContent()) ? "" : endTimeView.getFormattedContent("yyyy-MM-dd"));
        params.put("condition.commoditiesFleeingStatus", fleeingSelector.getSelectedValue());
        records.clear();
        page = 1;
        // Swaps in a new map, so keys from the previous filter do not linger. The page key is
        // added again on the next load.
        queryParams = params;
        // The list is reset and the no-network view hidden before the refresh, so results appear
        // in the data layout even after a failed load.
        listView.resetState();
        noNetView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        listView.startRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_topbar_img_left:
                back();
                break;

            case R.id.visit_topbar_tv_right:
                // Opens the filter panel anchored at the root view, at offset 0,0.
                filterPopup.show(findViewById(R.id.root), 0, 0);
                break;

            case R.id.id_newkaoqin_tv_reloaddata:
                // A retry reloads with the current queryParams and page, not with fresh filter
                // values.
                noNetView.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
                listView.startRefresh();
                break;

            case R.id.btnOK:
                applyFilter();
                // Closes the panel only after the filter has been applied and the refresh started.
                filterPopup.dismissPopup();
                break;

            case R.id.btnReset:
                // Only clears the inputs. No reload happens until OK is pressed.
                resetFilter();
                break;
        }
    }

    private Handler handler;
}
