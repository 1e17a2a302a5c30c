/*
 * Lists store visit records with pull-to-refresh, load-more and a slide-in search panel. Every
 * load goes through loadList, which sends an OrderListRequest built from the shared request on a
 * StoreReportThread and delivers the reply to StoreListHandler; refreshList asks for the first
 * page, loadMore for records after the last one shown. The panel's OK button copies customer,
 * number and dates into request and refreshes, and reset clears them. EventCenter notifications
 * also refresh, and opening the screen starts a refresh through the list view.
 */
package com.wellavan.lightapp.store;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.store.adapter.SearchResultAdapter;
import com.wellavan.lightapp.store.model.OrderInfo;
import com.wellavan.lightapp.store.model.StoreQueryParams;
import com.wellavan.lightapp.store.upload.StoreReportThread;
import com.wellavan.lightapp.store.upload.protocol.OrderListRequest;
import com.wellavan.lightapp.store.helper.StoreCountHelper;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * <p/>
 * Title: StoreListActivity
 * </p>
 * <p/>
 * Description: 巡店记录搜索界面
 * </p>
 */
public class StoreListActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener, Observer
{

    private ImageView backImage;

    private TextView titleText;

    private ImageButton searchButton;

    private Handler handler;

    CustomListview listView;

    NoNetView noNetView;

    SearchResultAdapter adapter;

    /**
     * The same list object is handed to the adapter in initViews; loadMore reads its last entry as
     * the paging cursor.
     */
    List<OrderInfo> storeList;

    // //////////////////////查询控件/////////////////////////

    private SlidePopup searchPopup;
    private View searchView;
    private CustomerSelectView_Vertical customerSelect;
    private SingleTextView_vertical codeInput;
    DateViewNoClear_vertical startDate;
    DateViewNoClear_vertical endDate;

    private ConfirmDialog dialog;

    /**
     * Taken from the date views in initSearchView; resetSearch sets both to null.
     */
    HashMap<String, String> startDateMap;
    HashMap<String, String> endDateMap;

    /**
     * One query object is reused by every load, so search filters persist across refresh and
     * load-more until reset or replaced.
     */
    private StoreQueryParams request = new StoreQueryParams();
    /**
     * True while the pending load is a fresh first page, false while it is an appended page.
     */
    boolean isFirstPage = true;

    private void loadList(StoreQueryParams params)
    {
        showProgressDialog(getString(R.string.store_getstores_loading));
        String token = LoginConfig.getInstance().getToken(this);
        // The request runs off the UI thread and its reply comes back through handler, which
        // initHandler sets up in onCreate.
        OrderListRequest pageRequest = new OrderListRequest(token, params);
        StoreReportThread thread = new StoreReportThread(handler, pageRequest);
        thread.start();
    }

    private void initViews()
    {
        backImage = (ImageView) findViewById(R.id.store_topbar_img_left);
        titleText = (TextView) findViewById(R.id.store_topbar_tv_center);
        titleText.setText(getString(R.string.store_report_records));

        searchButton = (ImageButton) findViewById(R.id.store_topbar_search);
        searchButton.setVisibility(View.VISIBLE);

        listView = (CustomListview) findViewById(R.id.store_list_lv);

        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // The no-network view's reload button reloads the first page.
        noNetView.reloadButton.setOnClickListener(new StoreListNoNetRetryListener(this));

        storeList = new ArrayList<OrderInfo>();
        adapter = new SearchResultAdapter(this, storeList);
        listView.setAdapter(adapter);

        listView.setHeadViewBackgroundResource(R.color.system_bg);

        // Pull-down refresh calls refreshList, and history loading calls loadMore.
        listView.setonRefreshListener(new StoreListRefreshListener(this));

        listView.setonHistoryListener(new StoreListHistoryListener(this));

        listView.setOnItemClickListener(new StoreItemClickListener(this));

        // 初始状态，列表的头尾都不显示
        listView.hideFooter();
        listView.hideHeader();
    }

    private void bindListeners()
    {
        backImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    private void initSearchView()
    {
        searchView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.store_layout_storesearch, null);

        customerSelect = (CustomerSelectView_Vertical) searchView.findViewById(R.id.store_search_cname_ll);
        codeInput = (SingleTextView_vertical) searchView.findViewById(R.id.store_search_code_ll);
        startDate = (DateViewNoClear_vertical) searchView.findViewById(R.id.store_search_store_date_start_ll);
        endDate = (DateViewNoClear_vertical) searchView.findViewById(R.id.store_search_store_date_end_ll);
        endDate.setBottomLineStatus(false);

        TextView btn = (TextView) searchView.findViewById(R.id.plt_topbar_tv_right);
        btn.setVisibility(View.GONE);

        searchView.findViewById(R.id.slss_btn_ok).setOnClickListener(this);
        searchView.findViewById(R.id.slss_btn_reset).setOnClickListener(this);

        customerSelect.setLabel(getString(R.string.customer));
        customerSelect.setHint(getString(R.string.select_customer_tips));
        codeInput.setLabel(getString(R.string.store_code));
        codeInput.setHint(getString(R.string.input_store_code));

        startDate.setLabel(getString(R.string.start_date));
        startDate.setDate(null);
        startDate.setHintText(getString(R.string.select_time));

        endDate.setLabel(getString(R.string.end_date));
        endDate.setDate(null);
        endDate.setHintText(getString(R.string.select_time));

        startDateMap = startDate.getDateMap();
        endDateMap = endDate.getDateMap();

        startDate.setOnDateChangedListener(new StartDateChangeListener(this));
        endDate.setOnDateChangedListener(new EndDateChangeListener(this));



        searchPopup = new SlidePopup(mContext, searchView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                SlidePopup.AnimType.TYPE_RIGHT);
    }

    private void resetSearch()
    {
        customerSelect.clearCustomer();
        codeInput.clear();
        startDate.clear();
        endDate.clear();


        // Only the controls, the stored filters and the date maps are reset; the list keeps its
        // rows until OK or a refresh reloads it.
        request.customerId = "";
        request.startDate = "";
        request.endDate = "";
        request.storeNo = "";

        endDateMap = null;
        startDateMap = null;
    }

    private void initHandler()
    {
        handler = new StoreListHandler(this);
    }

    protected void refreshList()
    {
        isFirstPage = true;

        // Flag "1" with an empty lastTime asks for the first page from the top.
        request.refreshFlag = "1";
        request.lastTime = "";

        loadList(request);
    }

    protected void loadMore()
    {
        isFirstPage = false;

        // Flag "0" with the last shown record's submitTime asks for the records after that one.
        // storeList must be non-empty here, since on an empty list get(-1) throws
        // IndexOutOfBoundsException.
        request.refreshFlag = "0";
        request.lastTime = storeList.get(storeList.size() - 1).submitTime;

        loadList(request);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.store_topbar_img_left:
                back();
                break;
            case R.id.store_topbar_search:
                searchPopup.show(findViewById(R.id.root), 0, 0);
                break;
            case R.id.slss_btn_reset:
                resetSearch();
                break;
            case R.id.slss_btn_ok:
                // An empty customer id means no customer filter.
                request.customerId = (customerSelect.getCmCustomerInfo() == null ? "" : customerSelect.getCmCustomerInfo().id);

                request.storeNo = codeInput.getInputText().toString().trim();

                // formatDate is called twice per date, and a null result is sent as an empty
                // string.
                request.startDate = (startDate.formatDate("yyyy-MM-dd") == null ? "" : startDate.formatDate("yyyy-MM-dd"));
                request.endDate = (endDate.formatDate("yyyy-MM-dd") == null ? "" : endDate.formatDate("yyyy-MM-dd"));


                // The filters take effect through a first-page refresh, then the panel closes.
                refreshList();
                searchPopup.dismissIfShowing();
                break;
            // button3 belongs to the one-button tip dialog; closing it also hides the list header.
            case R.id.button3:
                dialog.dismiss();
                listView.hideHeader();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_layout_storeslist);

        StoreCountHelper.getInstance().saveCreateStoreFlag();

        dialog = new ConfirmDialog(this, this.getString(R.string.res_msg_tip), ConfirmDialog.TYPE_ONE_BUTTON, this);

        // The handler is created before startRefresh can trigger a load, and initViews runs before
        // bindListeners, which uses the buttons it looks up.
        initHandler();
        initViews();
        bindListeners();
        initSearchView();

        // 绑定数据更新回调
        EventCenter.getInstance().addObserver(this);
        // 进入页面即加载第一页
        listView.startRefresh();
    }

    /**
     * Any EventCenter message reloads the first page with the current filters.
     */
    @Override
    public void refreshActivity(EventCenter.EventMessage msg)
    {
        refreshList();
    }
}
