/*
 * Activity for searching products by keyword, showing past searches as tappable chips, listing the
 * matches with selectable rows, and handing the chosen order lines back to the caller. A keyword
 * typed in or passed in the intent's draft goes through performSearch, which updates the page
 * number and keyword fields in searchParam.spec. startProductQuery then turns those fields into a
 * GetProdInfosRequest run by OrderRequestTask. The reply reaches ProductSearchHandler, which fills
 * productList and switches between the history, no-result and result views. Selections leave
 * either as an EventCenter "has_data" event or as the "param" result Intent built in finish().
 * onCreate wires these pieces in a fixed order, and the EventCenter observer it registers is
 * removed in onDestroy.
 */
package com.wellavan.lightapp.syorder.product;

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
import com.wellavan.compons.view.FlowLayout;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.syorder.SyOrderCart;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.net.OrderRequest;
import com.wellavan.lightapp.syorder.net.OrderRequestTask;
import com.wellavan.lightapp.syorder.net.api.GetProdInfosRequest;
import com.wellavan.lightapp.syorder.net.api.ProdInfosResponse;
import com.wellavan.lightapp.syorder.product.cart.ProductSelectAdapter;
import com.wellavan.lightapp.syorder.product.draft.ProductDraft;
import com.wellavan.lightapp.syorder.product.draft.ProductSpec;
import com.wellavan.lightapp.syorder.util.SearchHistoryStore;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SearchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 添加商品中搜索
 */
public class SyProductSearchActivityNew extends WqBaseActivity implements View.OnClickListener, Observer {
    /**
     * Static handler holding the activity through a WeakReference, so queued request replies do
     * not keep a closed activity alive; once the reference is cleared, replies are dropped.
     */
    static class ProductSearchHandler extends Handler {
        private WeakReference<SyProductSearchActivityNew> activityRef;

        public ProductSearchHandler(SyProductSearchActivityNew activity) {
            activityRef = new WeakReference<SyProductSearchActivityNew>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Every branch below needs the activity, and the progress dialog is dismissed before
            // the message type is even checked.
            SyProductSearchActivityNew activity = activityRef.get();

            if (activity != null) {
                activity.dismissProgressDialog();

                switch (msg.what) {
                // For GET_PRODS, msg.obj is cast to ProdInfosResponse without a type check.
                case OrderRequest.GET_PRODS:
                    ProdInfosResponse prodInfos = (ProdInfosResponse) msg.obj;

                    activity.productListView.setFooterText("");
                    activity.productListView.stopLoadMore();
                    // Success needs both isSuccess() and a code of "1"; anything else goes to the
                    // rollback branch.
                    if (prodInfos.isSuccess() && "1".equals(prodInfos.code)) {
                        // With hasMore set and both the shown list and the new batch empty, a
                        // toast appears and the method returns before the list is touched; if the
                        // activity was opened with a "search" extra, it also closes.
                        if (prodInfos.hasMore && activity.productList.size() == 0
                                && prodInfos.products.size() == 0) {
                            CustomToast.showToast(activity, "没有找到相关商品！", Toast.LENGTH_SHORT);
                            // 带搜索参数进入时，找不到则返回之前界面
                            if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("search"))) {
                                activity.finish();
                            }
                            return;
                        }
                        // 判断是否是最后一页
                        if (prodInfos.isLastPage) {
                            activity.productListView.setFooterText("");
                        } else {
                            activity.productListView.stopLoadMore();
                        }

                        // The empty state depends on both the list already shown and the new
                        // batch, so an empty load-more page keeps earlier results visible.
                        if (activity.productList.size() == 0 && prodInfos.products.size() == 0) {
                            activity.showNoResult();
                        } else {
                            activity.showResultList();
                        }
                        // Load-more is enabled only when the batch size equals the same number
                        // sent as the last request argument in startProductQuery; otherwise the
                        // refresh is stopped.
                        if (prodInfos.products.size() == 20000000) {
                            activity.productListView.setLoadMoreEnabled();
                        } else {
                            activity.productListView.stopRefresh();
                        }

                        // Clearing first means productList holds only the latest response, and
                        // addAll at index size() (0 after the clear) simply appends it; for
                        // example, 12 returned products show "12" in resultCountText.
                        activity.productList.clear();// 清除集合对象，避免累加
                        activity.resultCountText.setText("" + prodInfos.products.size());
                        activity.productList.addAll(activity.productList.size(), prodInfos.products);
                        activity.productAdapter.notifyDataSetChanged();
                    } else {
                        // 如果请求失败 page--
                        if (Integer.parseInt(activity.searchParam.spec.unit) > 1) {
                            activity.searchParam.spec.unit = ""
                                    + (Integer.parseInt(activity.searchParam.spec.unit) - 1);
                        }
                        // The server's message is preferred, with fixed text used when it is
                        // empty.
                        String errorMessage = prodInfos.message;
                        if (StringUtils.isEmpty(errorMessage)) {
                            errorMessage = "连接服务器失败，请重试！";
                        }

                        if (activity.productList.size() == 0 && prodInfos.products.size() == 0) {
                            activity.showNoResult();
                        } else {
                            activity.showResultList();
                        }

                        activity.showToast(errorMessage);
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Last trimmed keyword sent by performSearch; it stays null until the first search, and
     * showNoResult uses that to pick the generic empty view or the highlighted message.
     */
    private String lastKeyword;
    SearchView searchView;
    private View bottomBar;
    private Button addProductButton;
    private View searchHistoryView;
    private FlowLayout historyFlowLayout;
    private View noDataView;
    private TextView noResultText;
    private View searchProductView;
    private View searchProductTitleView;
    private TextView resultCountText;
    private CustomListview productListView;
    private ProductSelectAdapter productAdapter;
    private ProductSearchHandler handler;

    /**
     * Same list object the adapter was built with, so changing it and calling notifyDataSetChanged
     * refreshes the rows; it must exist before createAdapter runs.
     */
    private List<OrderLine> productList;

    /**
     * Draft taken from the intent's "param" or newly created. Its spec carries the query fields
     * and page number, and its flags and items drive which views and adapter features are shown.
     */
    ProductDraft searchParam;
    /**
     * Copy of the incoming draft made before any search changes spec; finish() returns this copy
     * when present, so the caller gets its own query fields back with the updated selections.
     */
    private ProductDraft originalParam;
    private NoNetView noNetView;

    /**
     * 根据传入参数进行查询
     */
    private void searchFromParam() {
        // Runs only when the draft's unit is non-empty, using it as the keyword for a reset search
        // that shows the loading dialog, saves history and takes the camera flag from the intent's
        // "camera" extra.
        if (!TextUtils.isEmpty(searchParam.unit)) {
            performSearch(searchParam.unit, null, true, true, getIntent().getBooleanExtra("camera",
                    false), true);
        }
    }

    /**
     * A positive count enables the button and shows it, e.g. 3 gives "确定(3)"; zero or less
     * disables it with the plain label.
     */
    final void updateConfirmButton(int selectedSize) {
        if (selectedSize > 0) {
            addProductButton.setEnabled(true);
            addProductButton.setText("确定(" + selectedSize + ")");
        } else {
            addProductButton.setEnabled(false);
            addProductButton.setText("确定");
        }
    }

    /**
     * A null item only shows a toast; otherwise the item is wrapped in a one-element list and
     * returned, which ends the activity.
     */
    final void addSingleProduct(OrderLine item) {
        if (item == null) {
            showToast("请选择商品！");
            return;
        }
        List<OrderLine> select = new ArrayList<OrderLine>();
        select.add(item);
        returnSelectedProducts(select);
    }

    /**
     * Static forms of updateConfirmButton, addSingleProduct and searchKeywordWithOptions, taking
     * the activity. The listener classes call the instance methods directly, not these.
     */
    static void updateConfirmButton(SyProductSearchActivityNew activity, int selectedSize) {
        activity.updateConfirmButton(selectedSize);
    }

    static void addSingleProduct(SyProductSearchActivityNew activity, OrderLine item) {
        activity.addSingleProduct(item);
    }

    static void searchKeywordWithOptions(SyProductSearchActivityNew activity, String search, boolean reset,
            boolean showLoading) {
        activity.searchKeywordWithOptions(search, reset, showLoading);
    }

    private void startProductQuery(ProductSpec spec, boolean searchRemark, boolean loadMore) {
        // The spec fields fill the request in order, and the last two arguments are fixed.
        // performSearch passes fromCamera as searchRemark and reset as loadMore. The reply is
        // posted to handler.
        GetProdInfosRequest req = new GetProdInfosRequest(auth_code, spec.remark, spec.name,
                spec.spec, spec.code, spec.unit, "", "20000000");
        req.filterFlag = searchRemark;
        req.searchFlag = loadMore;
        OrderRequestTask task = new OrderRequestTask(handler, req);
        task.start();
    }

    final void performSearch(String search, String categoryId, boolean reset, boolean showLoading,
            boolean fromCamera, boolean saveHistory) {
        // 检查关键字
        if (TextUtils.isEmpty(search) || TextUtils.isEmpty(search.trim())) {
            showToast(getString(R.string.order_product_search_error_msg1));
            return;
        }

        search = search.trim();
        // 记录历史
        if (!SearchHistoryStore.getInstance(mContext).isEmptyOrExisting(search)) {
            if (!fromCamera && saveHistory) {
                SearchHistoryStore.getInstance(mContext).addHistory(search);
            }
            Button searchButton = (Button) LayoutInflater.from(this).inflate(
                    R.layout.productsearch_history_item, historyFlowLayout, false);
            searchButton.setText(search);
            searchButton.setOnClickListener(new TypeButtonClickListener(this));
            if (!fromCamera && saveHistory) {
                historyFlowLayout.addView(searchButton, 0);
            }
        }
        // 页码
        if (reset) {
            searchParam.spec.unit = "1";
        } else {
            searchParam.spec.unit = "" + (Integer.parseInt(searchParam.spec.unit) + 1);
        }
        this.lastKeyword = search;
        // Camera searches put the keyword in spec.name and clear spec.spec, and typed searches do
        // the reverse, so only one of the two fields carries the keyword.
        if (fromCamera) {
            searchParam.spec.name = search;
            searchParam.spec.spec = "";
        } else {
            searchParam.spec.name = "";
            searchParam.spec.spec = search;
        }
        // 下载
        if (showLoading) {
            this.showProgressDialog("");
        }
        // 加载新数据
        if (reset) {
            productList.clear();
        }
        startProductQuery(searchParam.spec, fromCamera, reset);
    }

    /**
     * Shortcut for a typed search that saves history and shows the loading dialog.
     */
    final void searchKeyword(String search, boolean reset) {
        performSearch(search, null, reset, true, false, true);
    }

    /**
     * Same as searchKeyword, but the caller decides whether the loading dialog appears.
     */
    final void searchKeywordWithOptions(String search, boolean reset, boolean showLoading) {
        performSearch(search, null, reset, showLoading, false, true);
    }

    private void returnSelectedProducts(List<OrderLine> selectedItems) {
        // An empty but non-null list is still posted. super.finish() skips this class's finish(),
        // so no result Intent is set on this path.
        if (selectedItems == null) {
            showToast("请选择商品！");
        } else {
            EventCenter.getInstance().postEvent("has_data", selectedItems);
            super.finish();
        }
    }

    private void initProductList() {
        // Each history entry is inserted at index 0, so the chips appear in reverse of the store's
        // array order. This needs the views from initViews and must run before searchFromParam,
        // which relies on productList.
        String[] historyArray = SearchHistoryStore.getInstance(mContext).getHistory();
        if (historyArray.length == 0) {
            searchHistoryView.setVisibility(View.GONE);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String item : historyArray) {
            Button historyButton = (Button) inflater.inflate(R.layout.productsearch_history_item,
                    historyFlowLayout, false);
            historyButton.setText(item);
            historyButton.setOnClickListener(new SearchButtonClickListener(this));
            historyFlowLayout.addView(historyButton, 0);
        }

        productList = new ArrayList<OrderLine>();
        productAdapter = createAdapter();
        productListView.setAdapter(productAdapter);
        productListView.stopRefresh();
    }

    private ProductSelectAdapter createAdapter() {
        // Adapter features come from the draft's flags, images follow the cart's offline state,
        // and rows listed in searchParam.items start out selected.
        ProductSelectAdapter adapter = new ProductSelectAdapter(mContext, productList);
        adapter.setShowCart(searchParam.editable);
        adapter.setShowCountInput(searchParam.deleted);
        adapter.setShowImages(SyOrderCart.getInstance().isOffline(mContext));
        adapter.setSelectedItems(searchParam.items);
        adapter.setItemClickListener(new SearchItemClickListener(this));
        adapter.setSelectCountListener(new SearchIndexListener(this));
        return adapter;
    }

    private void initViews() {
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.showNoData();
        
        searchView = (SearchView) findViewById(R.id.searchview);
        searchView.setHint("搜索商品名称/编码/助记码");
        bottomBar = findViewById(R.id.llBottom);
        addProductButton = (Button) findViewById(R.id.addProduct);
        searchHistoryView = findViewById(R.id.llSearchHistory);
        historyFlowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
        noDataView = findViewById(R.id.tv_nodata);
        noResultText = (TextView) findViewById(R.id.ivNoSearchResult);
        searchProductView = findViewById(R.id.llSearchProduct);
        searchProductTitleView = findViewById(R.id.llSearchProductTitle);
        resultCountText = (TextView) findViewById(R.id.tvResultCount);
        productListView = (CustomListview) findViewById(R.id.selectproduct_lv);
        // Pull-to-load starts off; the handler turns load-more on through setLoadMoreEnabled.
        productListView.setPullLoadEnabled(false);
        // The bottom bar stays visible only when the draft is both selected and enabled, the same
        // test showResultList uses to show it again.
        if (searchParam.selected && searchParam.enabled) {
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to the history state: the history panel is shown only if the store has entries,
     * while results, the no-result text and the bottom bar are hidden. noDataView is left as it
     * is.
     */
    final void updateHistoryVisibility() {
        if (SearchHistoryStore.getInstance(mContext).getHistory().length == 0) {
            searchHistoryView.setVisibility(View.GONE);
        } else {
            searchHistoryView.setVisibility(View.VISIBLE);
        }
        bottomBar.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
        searchProductView.setVisibility(View.GONE);
    }

    private void showNoResult() {
        if (this.lastKeyword == null) {
            this.noDataView.setVisibility(View.VISIBLE);
        } else {
            this.noResultText.setVisibility(View.VISIBLE);
            // The keyword is highlighted in the message, e.g. keyword "abc" gives 没有找到"abc"相关结果
            // with abc colored #FF693C.
            this.noResultText.setText(ReportTextUtils.highlightKeyword("没有找到\"" + this.lastKeyword
                    + "\"相关结果", this.lastKeyword, Color.parseColor("#FF693C")));
        }
        this.searchProductView.setVisibility(View.GONE);
        this.searchHistoryView.setVisibility(View.GONE);
        this.searchProductTitleView.setVisibility(View.GONE);
        this.bottomBar.setVisibility(View.GONE);
    }

    private void showResultList() {
        this.searchHistoryView.setVisibility(View.GONE);
        this.searchProductView.setVisibility(View.VISIBLE);
        this.noResultText.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.GONE);
        this.searchProductTitleView.setVisibility(View.VISIBLE);
        // The bottom bar is only ever made visible here; when the condition fails it keeps its
        // current visibility.
        if (searchParam.selected && searchParam.enabled) {
            this.bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        this.addProductButton.setOnClickListener(this);
        searchView.setOnSearchKeyChangedListener(new SearchTextWatcher(this));
        searchView.setSearchListener(new SearchSubmitListener(this));
        productListView.setonHistoryListener(new LoadMoreListener(this));
    }

    @Override
    public void finish() {
        // The adapter's current selections are written into originalParam when the activity was
        // started with a draft, otherwise into searchParam. Either way the draft is returned as
        // "param" with RESULT_OK.
        Intent data = new Intent();
        if (this.originalParam != null) {
            this.originalParam.items = this.productAdapter.getSelectedItems();
            data.putExtra("param", originalParam);
        } else {
            this.searchParam.items = this.productAdapter.getSelectedItems();
            data.putExtra("param", searchParam);
        }
        this.setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled: 1002 adds one returned product to the selection, and
        // 1234 replaces searchParam and re-syncs the adapter and confirm button from its items.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1002:
                if (data != null) {
                    OrderLine item = (OrderLine) data.getSerializableExtra("product");
                    if (item != null) {
                        this.productAdapter.addSelected(item);
                        this.productAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1234:
                searchParam = (ProductDraft) data.getSerializableExtra("param");
                this.productAdapter.setSelectedItems(searchParam.items);
                this.productAdapter.notifyDataSetChanged();
                this.updateConfirmButton(searchParam.items.size());
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // addProduct returns the current selection. btnClearHistory removes the chips, hides the
        // panel and the no-result text, and empties the store.
        switch (v.getId()) {
        case R.id.addProduct:
            this.returnSelectedProducts(this.productAdapter.getSelectedItems());
            break;

        case R.id.btnClearHistory:
            historyFlowLayout.removeAllViews();
            searchHistoryView.setVisibility(View.GONE);
            this.noResultText.setVisibility(View.GONE);
            SearchHistoryStore.getInstance(mContext).clearHistory();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sy_product_select_search_layout);

        // The handler must exist before searchFromParam can start a request, and that call comes
        // last because it needs the views, listeners and adapter already in place.
        this.handler = new ProductSearchHandler(this);

        searchParam = (ProductDraft) this.getIntent().getSerializableExtra("param");
        // Without an incoming draft, originalParam stays null, so finish() returns searchParam.
        if (searchParam == null) {
            searchParam = new ProductDraft();
        } else {
            originalParam = searchParam.copy();
        }

        this.initViews();
        this.bindListeners();
        this.initProductList();
        this.searchFromParam();
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the observer added in onCreate before the activity is torn down.
        EventCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

   
}
