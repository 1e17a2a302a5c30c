/*
 * Lets the user search products by keyword, pick items and hand the selection back. onCreate reads
 * the "param" QueryConfig from the intent, then builds the views, the history tags and the
 * adapter, and runs a search at once when the config carries a tag. search() takes results from
 * one of three sources: the config's own products list, the offline product store, or, for the
 * JPSB page type, a background server request whose reply reaches SearchHandler. All three feed
 * showSearchResult, which appends to the products list the adapter shows.
 * searchParam.filter.pageNo holds the paging state between calls. An editable selection is posted
 * to ProductSelectActivityNew through EventCenter, and finish returns the selection in the result
 * intent.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.FlowLayout;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.product.adapter.BaseProductSelectAdapter;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.product.request.ProductRequestThread;
import com.wellavan.lightapp.product.request.api.QueryContendProductsResponse;
import com.wellavan.lightapp.product.request.api.QueryContendProductsRequest;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.handler.SearchHistory;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

public class ProductSearchActivityNew extends WqBaseActivity implements View.OnClickListener, Observer {
    private View bottomBar;

    private Button addButton;

    private View historyLayout;

    private FlowLayout historyFlow;

    private TextView noResultText;

    private View noDataView;

    private View searchResultLayout;

    private View searchResultTitle;

    private TextView resultCountText;

    private CustomListview listView;

    /**
     * List shared with the adapter. It is created in initHistory, cleared by a first-page search,
     * and appended to by showSearchResult.
     */
    private List<Product> products;

    private BaseProductSelectAdapter adapter;

    /**
     * Last trimmed keyword searched. It is null until the first search and "" after resetSearch;
     * showNoResult picks a different empty view when it is null.
     */
    private String searchKeyword;

    SearchView searchView;


    // 搜索参数
    QueryConfig searchParam;

    /**
     * Deep copy of the caller's config, set only when the intent carried one. finish returns this
     * copy with only dataFilters updated, so the typeId, keyword, page and show-all changes made
     * to searchParam here do not go back to the caller.
     */
    private QueryConfig originalParam;

    /**
     * SearchHandler, which receives the replies of server requests started by requestAddProduct.
     */
    private Handler handler;

    /**
     * Lets onResume post the ClickSimulateRunnable on the first resume only.
     */
    private boolean firstResume = true;

    private NoNetView noNetView;

    private boolean showAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.product_select_search_layout_new);

        // The handler must exist before autoSearch, which may start a server request that replies
        // to it.
        handler = new SearchHandler(this);

        searchParam = (QueryConfig) getIntent().getSerializableExtra("param");
        // With no config passed, a fresh one is used and originalParam stays null, so finish then
        // returns searchParam itself.
        if (searchParam == null) {
            searchParam = new QueryConfig();
        } else {
            originalParam = searchParam.deepCopy();
        }
        if (searchParam.filter == null) {
            searchParam.filter = new ProductQuery();
        }
        // The type filter is blanked, so searches here are not limited by any typeId the caller
        // set.
        searchParam.filter.typeId = "";


        showAll = getIntent().getBooleanExtra("isShowAll", false);
        // Opened from the all-products entry: the customer filter is turned off and all products
        // are shown.
        if (showAll) {// 全部商品进入
            searchParam.filter.customerFilter = false;
            searchParam.filter.showAllProducts = true;
        }
        // Order matters: findViews fills the fields that bindListeners and initHistory use, and
        // initHistory creates products and the adapter that search needs, so autoSearch must come
        // last.
        findViews();
        bindListeners();
        initHistory();
        autoSearch();
        // Registers for EventCenter events, which arrive in hasData.
        EventCenter.getInstance().addObserver(this);
    }

    /**
     * Runs the config's tag as a first-page search. With the "camera" extra set, the keyword is
     * sent as a search code and kept out of history.
     */
    private void autoSearch() {
        if (!TextUtils.isEmpty(searchParam.tag)) {
            search(//
                    searchParam.tag//
                    , null//
                    , true//
                    , true//
                    , getIntent().getBooleanExtra("camera", false)//
                    , true//
            );
        }
    }

    /**
     * Shows the count on the confirm button, e.g. 3 selected gives the ok label plus "(3)",
     * enabled; 0 gives the plain label, disabled.
     */
    final void updateOkButton(int selectCount) {
        // 底部数量
        if (selectCount > 0) {
            addButton.setEnabled(true);
            addButton.setText(getString(R.string.ok) + "(" + selectCount + ")");
        } else {
            addButton.setEnabled(false);
            addButton.setText(getString(R.string.ok));
        }
    }

    /**
     * Builds a request with the login token and runs it on a ProductRequestThread bound to
     * handler, so the reply reaches SearchHandler and not this method.
     */
    private void requestAddProduct(int pageNo, //
                                   String catalogId, //
                                   String keyword, //
                                   String searchCode, //
                                   String filter) {// 搜索
        String token = LoginConfig.getInstance().getToken(mContext);
        QueryContendProductsRequest request = new QueryContendProductsRequest(//
                token, //
                pageNo, //
                catalogId, //
                keyword, //
                searchCode, //
                filter //
        );
        ProductRequestThread thread = new ProductRequestThread(handler, request);
        thread.start();
    }

    /**
     * Header views that showSearchResult removes from the list and forgets when it sees page "1".
     */
    private List<View> headerViews = new ArrayList<View>();

    /**
     * Wraps a single item in a list for confirmSelection; a null item only shows a toast.
     */
    final void addSelected(CartItem product) {
        if (product == null) {
            showToast(getString(R.string.please_select_pd));
        } else {
            List<CartItem> data = new ArrayList<CartItem>();
            data.add(product);
            confirmSelection(data);
        }
    }

    /**
     * A null, empty or whitespace-only keyword shows a toast and changes nothing. search_pdid
     * marks a code search: the keyword is sent as a search code and never saved to history.
     */
    final void search(String keyword, String searchType, boolean toFirstPage, boolean searchFromServer,
                      boolean search_pdid, boolean addHistoryWord) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {

            showToast(getString(R.string.order_product_search_error_msg1));

        } else {

            keyword = keyword.trim();

            // 把搜索词放入历史记录列表
            String searchWord = keyword;
            // The tag button is inflated whenever the keyword is new, but it is added to the
            // history flow only under the same condition as saving it. It goes in at index 0, so
            // the newest tag shows first.
            if (!SearchHistory.getInstance(mContext).containsKeyword(keyword)) {
                if (!search_pdid && addHistoryWord) {
                    //条码、附件扫码不加入历史记录
                    SearchHistory.getInstance(mContext).addHistory(keyword);
                }

                Button tagBtn = (Button) LayoutInflater.from(this).inflate(R.layout.productsearch_history_item, historyFlow, false);
                tagBtn.setText(searchWord);
                tagBtn.setOnClickListener(new AddedSearchTagClickListener(ProductSearchActivityNew.this));
                if (!search_pdid && addHistoryWord) {
                    //条码、附件扫码不加入历史记录
                    historyFlow.addView(tagBtn, 0);
                }
            }

            // pageNo is kept as a string. A next-page call parses it and adds one, e.g. "2"
            // becomes "3", so it must hold a number here or parseInt throws.
            if (toFirstPage) {
                searchParam.filter.pageNo = "" + 1;
            } else {
                // 加载下一页
                searchParam.filter.pageNo = "" + (Integer.parseInt(searchParam.filter.pageNo) + 1);
            }

            this.searchKeyword = keyword;
            searchParam.filter.keyword = keyword;


            // A first page empties the shown list and footer. A next page hides the footer until
            // new rows arrive.
            if (toFirstPage) {
                products.clear();
                listView.setFooterText("");
            } else {
                listView.hideFooter();
            }

            List<Product> result = new ArrayList<Product>();
            int total = 0;
            // Local search over the config's own list. An item matches when the keyword is a
            // case-sensitive substring of imageUrl, description, productId or origin, tested in
            // that order; the else-if chain adds each item at most once. E.g. keyword "12" matches
            // productId "A123". Every match comes back in one batch, and total is the match count.
            if (searchParam.products != null && searchParam.products.size() > 0) {
                for (int i = 0; i < searchParam.products.size(); i++) {
                    ProductInfo productInfo = searchParam.products.get(i);
                    if (productInfo.imageUrl != null
                            && productInfo.imageUrl.contains(searchParam.filter.keyword)) {
                        result.add(new Product(productInfo));
                    } else if (productInfo.description != null
                            && productInfo.description.contains(searchParam.filter.keyword)) {
                        result.add(new Product(productInfo));
                    } else if (productInfo.productId != null
                            && productInfo.productId.contains(searchParam.filter.keyword)) {
                        result.add(new Product(productInfo));
                    } else if (productInfo.origin != null
                            && productInfo.origin.contains(searchParam.filter.keyword)) {
                        result.add(new Product(productInfo));
                    }
                }
                total = result.size();
            } else if (ProductSelectManager.ProductPageType.JPSB != searchParam.sortOrder) {
                // Offline search: total comes from countProducts and the rows from queryProducts
                // with the same filter, which includes pageNo. A null list leaves the result
                // empty.
                total = OfflineProductStore.getInstance(mContext).countProducts(searchParam.filter);
                List<Product> list = OfflineProductStore.getInstance(mContext).queryProducts(
                        searchParam.filter);
                if (list != null) {
                    result.addAll(list);
                }
            } else {
                // JPSB search goes to the server: the progress dialog stays up until SearchHandler
                // dismisses it. The page falls back to 1 if pageNo does not parse, and a code
                // search sends the keyword as searchCode, not as keyword.
                showProgressDialog("");


                if (search_pdid) {

                    requestAddProduct(StringUtils.parseInt(searchParam.filter.pageNo, 1), null, null,
                            keyword, null);

                } else {
                    requestAddProduct(StringUtils.parseInt(searchParam.filter.pageNo, 1), null, keyword, null,
                            null);

                }
            }
            // Server results arrive later through SearchHandler, so only the two local sources are
            // shown here.
            if (ProductSelectManager.ProductPageType.JPSB != searchParam.sortOrder) {
                showSearchResult(//
                        search_pdid //
                        , total//
                        , result//
                );
            }
        }
    }


    /**
     * Used for history and tag clicks: a first-page or next-page search that saves a new keyword
     * to history.
     */
    final void searchFromHistory(String keyword, boolean toFirstPage) {// 从历史记录或者横向标签

        search(keyword, null, toFirstPage, true, false, true);

    }

    final void searchWithFlags(String keyword, boolean toFirstPage, boolean searchFromServer) {

        search(keyword, null, toFirstPage, searchFromServer, false, true);
    }

    /**
     * A null list only shows a toast, and nothing happens unless the adapter is editable. When
     * selected items are shown, ProductPriceHelper.checkStoreCount must pass, or the check's text
     * may be toasted and the method stops. super.finish() skips this class's finish, so no result
     * intent is set on this path.
     */
    private void confirmSelection(List<CartItem> items) {
        if (items == null) {
            showToast(getString(R.string.please_select_pd));
        } else if (adapter.isEditable()) {
            if (adapter.isShowSelected()) {
                ListState state = ProductPriceHelper.checkStoreCount(items, products, searchParam.enabled);
                if (!state.checked) {
                    if (state.visible && !StringUtils.isEmpty(state.text)) {
                        showToast(state.text);
                    }
                    return;
                }
            }
            List<Class<?>> classes = new ArrayList<Class<?>>();
            classes.add(ProductSelectActivityNew.class);
            EventCenter.getInstance().postEvent("has_data", items, classes);
            super.finish();

        }
    }

    private void showSearchResult(boolean toFirstPage, int total, List<Product> result) {

        // Nothing found on a first search: only a toast is shown, and the screen closes when the
        // intent carries a "search" extra. The list and counts stay as they were.
        if (toFirstPage && products.size() == 0 && result.size() == 0) {
            CustomToast.showToast(mContext, getString(R.string.no_related_pd), Toast.LENGTH_SHORT);

            String search = getIntent().getStringExtra("search");
            if (!TextUtils.isEmpty(search)) {
                finish();
            }
        } else {

            List<ProductValidity> valids = new ArrayList<ProductValidity>();

            if (searchParam.filter.pageNo == "1") {
                // 删除上次刷新的提示语
                for (View headerView : headerViews) {
                    listView.removeHeaderView(headerView);
                }
                headerViews.clear();
            }
            // The empty view is chosen only when neither the shown list nor this batch has rows.
            if (products.size() == 0 && result.size() + valids.size() == 0) {
                showNoResult();
            } else {
                showResultList();
            }

            // A batch of exactly 60 rows is treated as a full page, so more can be loaded; e.g. 60
            // shows the load-more footer and 59 hides it.
            if (result.size() == 60) {
                // 显示更多
                listView.setHasMoreData();
            } else {
                // 不显示更多
                listView.setNoMoreData();
            }

            for (ProductValidity item : valids) {
            }

            // Shows the result count with the number highlighted in the count text.
            resultCountText.setText(ReportTextUtils.highlightKeyword(String.format(//
                    getString(R.string.pd_search_result_tips)//
                    , total + valids.size()//
            )//
                    , String.valueOf(total + valids.size())//
                    , Color.parseColor("#ff9008")));

            // Appends after the rows already shown, so load-more pages build up in order.
            products.addAll(products.size(), result);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so a late reply does not keep a
     * closed screen in memory; such a reply is dropped.
     */
    static class SearchHandler extends Handler {

        WeakReference<ProductSearchActivityNew> activityRef;

        public SearchHandler(ProductSearchActivityNew activity) {
            activityRef = new WeakReference<ProductSearchActivityNew>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            ProductSearchActivityNew activity = activityRef.get();

            if (activity != null) {
                // Every message closes the progress dialog opened by a server search.
                activity.dismissProgressDialog();

                switch (msg.what) {
                    case 1012:
                        QueryContendProductsResponse response2 = (QueryContendProductsResponse) msg.obj;

                        // Success needs both isSuccess() and code "1". The footer is set from
                        // curPage against totalPage, then showSearchResult sets it again from the
                        // 60-row rule, which gives the final state.
                        if (response2.isSuccess() && "1".equals(response2.code)) {

                            if (response2.curPage == response2.totalPage) {// 已经加载全部信息
                                // 不显示更多
                                activity.listView.setNoMoreData();
                            } else {
                                // 显示更多
                                activity.listView.setHasMoreData();
                            }

                            activity.showSearchResult(response2.isLoaded(), response2.total, response2.products);

                        } else {
                            //请求失败之后状态还原上一状态的 分页
                            activity.searchParam.filter.pageNo = "" + (StringUtils.parseInt(activity.searchParam.filter.pageNo, 1) - 1);
                            // The pageNo is stepped back first, e.g. "3" becomes "2", so the next
                            // load-more asks for the failed page again. An empty server message
                            // falls back to the timeout text.
                            String tips = response2.message;
                            activity.showToast(StringUtils.isEmpty(tips) ? activity.getString(R.string.connect_timeout) : tips);
                        }

                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Each saved keyword is added at index 0, so the last array entry shows first. A tag is still
     * inflated for each entry when the array is empty, and the layout is then hidden. This method
     * also creates products and the adapter, so it must run before any search.
     */
    private void initHistory() {

        String[] searchHistory = SearchHistory.getInstance(mContext).getHistoryArray();

        if (searchHistory.length == 0) {
            historyLayout.setVisibility(View.GONE);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (String keyword : searchHistory) {
            Button tagBtn = (Button) inflater.inflate(R.layout.productsearch_history_item, historyFlow, false);
            tagBtn.setText(keyword);
            tagBtn.setOnClickListener(new SearchTagClickListener(ProductSearchActivityNew.this));
            historyFlow.addView(tagBtn, 0);
        }

        products = new ArrayList<Product>();

        adapter = createAdapter();

        listView.setAdapter(adapter);
        listView.setNoMoreData();

    }

    /**
     * ProductSelectManager picks the adapter class by the config's sortOrder; the config and a
     * selection callback are then applied to it.
     */
    private BaseProductSelectAdapter createAdapter() {
        BaseProductSelectAdapter adapter = ProductSelectManager.getInstance().createAdapter(searchParam.sortOrder,
                ProductSearchActivityNew.this, products);
        adapter.applyConfig(searchParam);
        adapter.setSelectionListener(new ProductSearchCallback(ProductSearchActivityNew.this));
        // The picker's current lines (dataFilters) start selected, as in the picker (initData).
        adapter.setSelectedItems(searchParam.dataFilters);
        return adapter;
    }

    private void findViews() {

        //空数据视图
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.showNoData();

        searchView = (SearchView) findViewById(R.id.searchview);
        searchView.setHint(getString(R.string.pd_search_hint));

        bottomBar = findViewById(R.id.llBottom);
        addButton = (Button) findViewById(R.id.addProduct);
        historyLayout = findViewById(R.id.llSearchHistory);
        historyFlow = (FlowLayout) findViewById(R.id.id_flowlayout);

        noDataView = findViewById(R.id.tv_nodata);
        noResultText = (TextView) findViewById(R.id.ivNoSearchResult);
        searchResultLayout = findViewById(R.id.llSearchProduct);
        searchResultTitle = findViewById(R.id.llSearchProductTitle);
        resultCountText = (TextView) findViewById(R.id.tvResultCount);
        listView = (CustomListview) findViewById(R.id.selectproduct_lv);

        // A config that carries its own product list is searched locally, so the history row is
        // hidden.
        if (searchParam.products != null && searchParam.products.size() > 0) {
            // 隐藏历史记录和清除记录按钮
            historyLayout.setVisibility(View.GONE);

        }

        bottomBar.setVisibility(View.GONE);
    }

    /**
     * History is shown again only when saved keywords exist and the config has no product list of
     * its own. The keyword is cleared in both the field and the filter.
     */
    final void resetSearch() { // 显示历史记录

        if (SearchHistory.getInstance(mContext).getHistoryArray().length != 0
                && (searchParam.products == null || searchParam.products.size() <= 0)) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }

        searchKeyword = "";
        searchParam.filter.keyword = "";

        bottomBar.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
    }

    /**
     * With no search yet, the plain no-data view is shown; otherwise the keyword is put into the
     * no-result text and highlighted.
     */
    private void showNoResult() {

        if (searchKeyword == null) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noResultText.setVisibility(View.VISIBLE);
            noResultText.setText(ReportTextUtils.highlightKeyword(//
                    String.format(//
                            getString(R.string.no_pd_search_result)//
                            , searchKeyword//
                    )//
                    , searchKeyword//
                    , Color.parseColor("#FF693C")));
        }

        searchResultLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        searchResultTitle.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * The bottom bar with the confirm button shows only when the config's enableSearch is set.
     */
    private void showResultList() {
        historyLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        noResultText.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        searchResultTitle.setVisibility(View.VISIBLE);
        if (!searchParam.enableSearch) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {

        addButton.setOnClickListener(this);
        searchView.setOnSearchKeyChangedListener(new SearchTextWatcherListener(ProductSearchActivityNew.this));
        searchView.setSearchListener(new SearchSubmitListener(ProductSearchActivityNew.this));

        // 列表刷新监听器
        listView.setonRefreshListener(new SearchRefreshListener(ProductSearchActivityNew.this));

        listView.setonHistoryListener(new SearchLoadMoreListener(ProductSearchActivityNew.this));

    }

    /**
     * Returns the current adapter selection under "param" with RESULT_OK, using the caller's copy
     * when there was one.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        if (originalParam != null) {
            originalParam.dataFilters = adapter.getSelectedItems();
            intent.putExtra("param", originalParam);
        } else {
            searchParam.dataFilters = adapter.getSelectedItems();
            intent.putExtra("param", searchParam);
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void hasData(EventCenter.EventMessage msg) {
        // Only a HashMap whose "key" entry holds the new selection is used; any other event data
        // is ignored.
        if (msg.data instanceof HashMap) {
            HashMap map = (HashMap) msg.data;
            if (map != null) {
                List<CartItem> list = (List<CartItem>) map.get("key");
                if (list != null) {
                    adapter.setSelectedItems(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1234:
                    // The returned config replaces searchParam outright, selection included. data
                    // and its dataFilters must be non-null here, since both are dereferenced;
                    // originalParam is not updated.
                    searchParam = (QueryConfig) data.getSerializableExtra("param");
                    adapter.setSelectedItems(searchParam.dataFilters);
                    adapter.notifyDataSetChanged();
                    updateOkButton(searchParam.dataFilters.size());
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addProduct:
                confirmSelection(adapter.getSelectedItems());
                break;
            case R.id.btnClearHistory:
                // Clearing history removes the tags, hides the history and no-result views and
                // empties the stored history.
                historyFlow.removeAllViews();
                historyLayout.setVisibility(View.GONE);
                noResultText.setVisibility(View.GONE);
                SearchHistory.getInstance(mContext).clearHistory();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(searchParam.tag) && firstResume) {
            // Only on the first resume, and only when there is no tag to auto-search, a
            // ClickSimulateRunnable is posted after 200 ms. The flag is cleared on every resume,
            // so it is never posted again.
            new Handler().postDelayed(new ClickSimulateRunnable(ProductSearchActivityNew.this), 200);
        }
        firstResume = false;
    }
}
