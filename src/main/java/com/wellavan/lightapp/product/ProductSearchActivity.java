/*
 * Searches products either by keyword or by category, showing the hits in a paged list and keeping
 * past keywords as tappable tags. The mode is fixed in onCreate from the "isFromType" extra and is
 * read by doSearch, handleIntentSearch and the show methods. doSearch fills the shared
 * ProductQuery, builds a SearchRequest and starts a ProductPriceTask that reports to a
 * ProductSearchHandler built with this activity. The show methods switch between the history,
 * no-result and result layouts. Listener objects built with this activity handle typing, editor
 * actions, taps and list refreshes, and the activity observes EventTracker between onCreate and
 * onDestroy to react to collection and cart events.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.dailyreport.util.ReportTextUtils;
import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.view.FlowLayout;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.adapter.ProductBaseAdapter;
import com.wellavan.lightapp.product.helper.ProductPrefs;
import com.wellavan.lightapp.product.model.ProductEvent;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.net.ProductPriceTask;
import com.wellavan.lightapp.product.net.request.SearchRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ProductSearchActivity extends ProductBaseActivity implements View.OnClickListener, Observer,
        SearchTextWatcher.KeywordSearch {

    private ImageView backButton;
    TextView resultCountText;
    private TextView titleText;
    /**
     * Category mode when true: no search bar or history, and searches use a class id instead of a
     * keyword.
     */
    boolean fromCategory = false;
    /**
     * One query object reused by every search, so the customer id, page and filters set on it
     * persist between calls.
     */
    ProductQuery searchParam = new ProductQuery();

    private View searchBar;
    private Button qrButton;
    private Button searchButton; // 搜索按钮（隐藏）
    private ImageView clearButton;// 删除键
    EditText searchEdit;
    private View noResultView;// 没有历史搜索记录--没有结果
    private TextView noSearchResultText;// 没有搜索结果
    private View noDataView;// 按分类搜索没有结果

    /**
     * Package-visible and only read here; update() null-checks it before marking or unmarking a
     * collection.
     */
    ProductCartWindow resultListener;

    private View historyLayout;// 搜索记录
    private View historyTitleDivider;
    private TextView historyTitle;// 搜索的分类名称
    private FlowLayout historyFlow;// 历史列表
    private View resultLayout;// 结果页整体
    private View resultTitleLayout;// 结果的标题
    CustomListview resultList;// 结果列表

    /**
     * 结果列表的adapter
     */
    ProductBaseAdapter resultAdapter;
    /**
     * 结果
     */
    List results;
    /**
     * Receives the outcome of each ProductPriceTask and must exist before handleIntentSearch
     * starts the first search.
     */
    private ProductSearchHandler searchHandler;

    /**
     * In keyword mode a non-empty "search" extra starts a search at once, counted as a camera
     * search when the "camera" extra is true. In category mode the search bar and history are
     * hidden, the "type" extra is shown as a header passed to ReportTextUtils.highlight with ">"
     * and a grey colour, and the "classId" extra is searched.
     */
    private void handleIntentSearch() {
        if (!fromCategory) {
            String searchKeyword = getIntent().getStringExtra("search");
            if (!TextUtils.isEmpty(searchKeyword)) {
                doSearch(searchKeyword, null, true, true,
                        getIntent().getBooleanExtra("camera", false));
            }
        } else {
            searchBar.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            historyTitle.setVisibility(View.VISIBLE);
            historyTitleDivider.setVisibility(View.VISIBLE);
            historyTitle.setText(ReportTextUtils
                    .highlight(getIntent().getStringExtra("type"), ">",
                            Color.parseColor("#cccccc")));
            titleText.setText("按商品类型搜索");
            doSearch(null, getIntent().getStringExtra("classId"), true, true, false);
        }
    }

    /**
     * resetPage true restarts at page 1 and false moves to the next page, with a fixed page size
     * of 20; showLoading only controls the loading indicator.
     */
    final void doSearch(String keyword, String classId, boolean resetPage,
            boolean showLoading, boolean isCamera) {
        // Keyword mode rejects a null or all-blank keyword with a message and sends no request. A
        // trimmed keyword not yet stored is saved and added as the first history tag, unless it
        // came from the camera, in which case it is neither saved nor shown.
        if (!fromCategory) {
            if (TextUtils.isEmpty(keyword) ||
                    TextUtils.isEmpty(keyword.trim())) {
                showMessage(R.string.order_product_search_error_msg1);
                return;
            } else {
                keyword = keyword.trim();
                if (!ProductPrefs.getInstance(activity)
                        .isBlankOrSaved(keyword)) {
                    if (!isCamera) {
                        ProductPrefs.getInstance(activity).addSearchHistory(keyword);
                    }

                    Button tagButton = (Button) LayoutInflater.from(this).inflate(
                            R.layout.productsearch_history_item, historyFlow, false);

                    tagButton.setText(keyword);
                    tagButton.setOnClickListener(new SearchKeywordClickListener(this));
                    if (!isCamera) {
                        historyFlow.addView(tagButton, 0);
                    }
                }
            }
        }
        if (showLoading) {
            showLoading("");
        }

        searchParam.pageSize = "20";

        if (resetPage) {
            searchParam.page = "1";
        } else {
            // Adds one to the page stored by the previous call, so "2" becomes "3".
            int page = Integer.parseInt(searchParam.page) + 1;
            searchParam.page = page + "";
        }

        // The keyword field read by showNoResult gets the trimmed keyword in keyword mode and the
        // "className" extra in category mode.
        if (!fromCategory) {
            this.keyword = keyword;
            searchParam.keyword = keyword;
        } else {
            this.keyword = getIntent().getStringExtra("className");
            searchParam.classId = classId;
        }

        // The parent class id is re-read from the intent on every call, and the request also
        // carries the login token and the cart manager's request type.
        searchParam.parentClassId = getIntent().getStringExtra("classPId");
        String token = LoginDataManager.getInstance().getToken(this);

        SearchRequest rq = new SearchRequest(token, searchParam,
                ProductCartManager.getInstance().getRequestType());

        // The camera flag travels with the request, and the task posts its outcome to
        // searchHandler.
        rq.setFromCamera(isCamera);
        new ProductPriceTask(searchHandler, rq).start();
    }

    /**
     * Keyword-only shortcuts that never count as camera searches; the second lets callers skip the
     * loading indicator.
     */
    final void searchKeyword(String keyword, boolean resetPage) {
        doSearch(keyword, null, resetPage, true, false);
    }

    public final void searchKeywordWithFlags(String keyword, boolean resetPage, boolean showLoading) {
        doSearch(keyword, null, resetPage, showLoading, false);
    }

    /**
     * Last searched keyword, or the category name; while it is null, showNoResult shows the
     * generic no-data view.
     */
    private String keyword;

    /**
     * Each stored keyword is inserted at index 0, so the flow shows them in reverse of the stored
     * order: ["a","b","c"] appears as c, b, a. With no history the history block is hidden and the
     * empty-history view shown.
     */
    private void initHistory() {
        String[] history = ProductPrefs.getInstance(activity).getSearchHistory();
        if (history.length == 0) {
            historyLayout.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        Button button;
        for (String historyText : history) {
            button = (Button) inflater.inflate(R.layout.productsearch_history_item, historyFlow,
                    false);
            button.setText(historyText);
            button.setOnClickListener(new SearchHistoryClickListener(this));
            historyFlow.addView(button, 0);
        }

        // The result list and adapter are created here, so this must run before any search
        // delivers results, and cameraEnabled must already hold the price flag set in onCreate.
        results = new ArrayList();
        resultAdapter = ProductCartManager.getInstance().createSearchAdapter(activity, results,
                ProductCartManager.getInstance().getAdapterType());
        resultAdapter.setCanSeePrice(cameraEnabled);
        resultAdapter.setItemClickListener(new SearchTagClickListener(this));
        resultList.setAdapter(resultAdapter);
        resultList.reset();
    }

    private void initViews() {
        historyTitle = (TextView) findViewById(R.id.tvTypeTilte);
        historyTitleDivider = findViewById(R.id.tvTypeTilteDivier);
        backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
        titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
        titleText.setText(getResources().getString(R.string.order_product_select));

        searchBar = findViewById(R.id.rlSearchBar);
        searchEdit = (EditText) findViewById(R.id.productsearch_et);
        qrButton = (Button) findViewById(R.id.productsearch_qr_btn);
        clearButton = (ImageView) findViewById(R.id.btn_search_product_delete);
        searchButton = (Button) findViewById(R.id.btnSearch1);
        historyLayout = findViewById(R.id.llSearchHistory);
        historyFlow = (FlowLayout) findViewById(R.id.id_flowlayout);
        noResultView = findViewById(R.id.ivNoResult);
        noDataView = findViewById(R.id.tv_nodata);
        noSearchResultText = (TextView) findViewById(R.id.ivNoSearchResult);
        resultLayout = findViewById(R.id.llSearchProduct);
        resultTitleLayout = findViewById(R.id.llSearchProductTitle);
        resultCountText = (TextView) findViewById(R.id.tvResultCount);
        resultList = (CustomListview) findViewById(R.id.selectproduct_lv);
    }

    /**
     * Shows the clear and search buttons in place of the QR button.
     */
    final void showSearchMode() {
        qrButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);// 删除键
        searchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showSearchMode and hides any results, then shows either the stored history or the
     * empty-history view depending on whether anything is stored.
     */
    final void showHistoryMode() {
        qrButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);

        if (ProductPrefs.getInstance(activity).getSearchHistory().length == 0) {
            noResultView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
        }

        noSearchResultText.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);

    }

    /**
     * A null keyword shows the plain no-data view; otherwise the message names the keyword, passed
     * with an orange colour to ReportTextUtils.highlight.
     */
    final void showNoResult() {
        noResultView.setVisibility(View.GONE);
        if (keyword == null) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noSearchResultText.setVisibility(View.VISIBLE);
            noSearchResultText.setText(ReportTextUtils.highlight(
                    "没有找到\"" + keyword + "\"相关结果", keyword,
                    Color.parseColor("#FF693C")));
        }
        resultLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        historyTitleDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every empty-state and history view before showing results; in category mode the result
     * title row is hidden too.
     */
    final void showResult() {
        noResultView.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        historyTitleDivider.setVisibility((View.GONE));
        noResultView.setVisibility(View.GONE);
        noSearchResultText.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        if (fromCategory) {
            resultTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each listener is built with this activity; the list's refresh callback goes to
     * SearchLoadMoreListener and its history callback to SearchRefreshListener.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        qrButton.setOnClickListener(this);
        findViewById(R.id.order_topbar_submit).setOnClickListener(this);

        //输入监听
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        //输入键监听
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        //商品点击监听
        resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
        //分页监听
        resultList.setonRefreshListener(new SearchLoadMoreListener(this));
        //重新刷新监听
        resultList.setonHistoryListener(new SearchRefreshListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. Request 102 comes from OrderCaptureActivity: the text under
        // the "result" key of the "qrResult" bundle is searched as a camera search on page 1, so
        // it is not added to history. Request 1002 only redraws the results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    doSearch(data.getBundleExtra("qrResult").getString("result"), null, true,
                            true, true);
                    break;
                case 1002:
                    resultAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * The back arrow calls back(), the top bar submit calls confirmSelection(), and the QR button
     * opens the scanner with request 102.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left:
                back();
                break;
            case R.id.order_topbar_submit:
                confirmSelection();
                break;
            case R.id.productsearch_qr_btn:
                startActivityForResult(new Intent(activity, OrderCaptureActivity.class),
                        102);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btn_search_product_delete:
                searchEdit.setText("");
                break;
            // The search button always starts from page 1 and hides the soft keyboard.
            case R.id.btnSearch1:
                searchKeyword(searchEdit.getText().toString(), true);
                DisplayUtils.hideSoftInput(v);
                break;
            // Clearing history removes the tags, switches to the empty-history view and deletes
            // the stored keywords.
            case R.id.btnClearHistory:
                historyFlow.removeAllViews();
                historyLayout.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
                noSearchResultText.setVisibility(View.GONE);

                ProductPrefs.getInstance(activity).clearSearchHistory();
                break;
        }
    }

    /**
     * Holds ProductCartManager.canSeePrice, read in onCreate and passed to the result adapter's
     * setCanSeePrice; the initial true applies only until onCreate assigns it.
     */
    private boolean cameraEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_layout_productsearch);
        // The customer id is copied into the shared query once, so every later search carries the
        // current customer when one exists.
        CustomerInfo c = ProductCartManager.getInstance().getCustomer();
        if (c != null) {
            searchParam.customerId = c.id;
        }
        // Mode, handler and price flag are set before the views are bound and the intent's search
        // is started, because those steps read them.
        fromCategory = getIntent().getBooleanExtra("isFromType", false);
        searchHandler = new ProductSearchHandler(this);
        cameraEnabled = ProductCartManager.getInstance().canSeePrice(activity);
        initViews();
        bindListeners();
        initHistory();
        handleIntentSearch();

        // Registration here is paired with deleteObserver in onDestroy.
        EventTracker.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        EventTracker.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only events whose data is a ProductSearchActivity are handled, and the observable is cast to
     * ProductEvent. addSuccess and delSuccess mark or unmark the collection on resultListener,
     * getCollectionSuccess does nothing, and addCartSuccess redraws the results and refreshes the
     * cart count.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof ProductSearchActivity) {
            ProductEvent myEvent = (ProductEvent) observable;
            if ("addSuccess".equals(myEvent.getType())) {
                if (resultListener != null) {
                    resultListener.markCollected();
                }
            } else if ("delSuccess".equals(myEvent.getType())) {
                if (resultListener != null) {
                    resultListener.unmarkCollected();
                }
            } else if ("getCollectionSuccess".equals(myEvent.getType())) {

            } else if ("addCartSuccess".equals(myEvent.getType())) {
                resultAdapter.notifyDataSetChanged();
                refreshCartCount();
            }
        }
    }
}
