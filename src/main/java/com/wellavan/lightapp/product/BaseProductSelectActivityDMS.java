/*
 * Abstract screen for picking products from the offline product store; subclasses supply the
 * title, the button text and what happens once a selection is confirmed. onCreate reads the
 * QueryOptions extra "param", or builds defaults, registers with EventCenter and passes the
 * activity to a customer loader callback. The package-private final methods are the steps that the
 * callback and listener objects built with this activity can reach. Searching flows through
 * loadData: it copies the category, brand, search text and all-checked state into params.filter,
 * queries OfflineProductStore and appends to the products list that the adapter shares. Order
 * matters: params must exist before initViews and initAdapter, and initTypes must have set
 * typeAdapter before any load. Confirmation always goes through checkSelection before the abstract
 * onSelectionConfirmed.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.adapter.BaseDmsProductAdapter;
import com.wellavan.lightapp.product.adapter.FilterAdapter;
import com.wellavan.lightapp.product.adapter.ProductTypeAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryOptions;
import com.wellavan.lightapp.product.model.TreeNode;
import com.wellavan.lightapp.product.request.ProductRequestThread;
import com.wellavan.lightapp.product.request.api.GetProductsCommonV2Request;
import com.wellavan.lightapp.product.request.api.ProductIdListV2Response;
import com.wellavan.lightapp.view.EditTextHasClear;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 产品选择基础activity。
 */
public abstract class BaseProductSelectActivityDMS extends WqBaseActivity implements View.OnClickListener {
    /**
     * Built by showFilterPopup and kept as a field so code outside this class can reach it.
     */
    public SlidePopup popupWindow;
    /**
     * Set in onCreate from the intent or as a new QueryOptions with a ProductQuery filter. Most
     * methods read it without a null check, so onCreate's init branch must run first.
     */
    QueryOptions params;
    TextView brandView;
    protected CustomListview listView;
    EditTextHasClear searchEdit;
    /**
     * Created in initAdapter over the same products list, so loadData changes what it shows in
     * place and then calls notifyDataSetChanged.
     */
    BaseDmsProductAdapter adapter;
    ProductTypeAdapter typeAdapter;
    private TitleBar titleBar;
    private Button addButton;
    private View searchView;
    private View scanView;
    private NoNetView noDataView;
    /**
     * 品牌按钮布局
     */
    private View brandLayout;
    /**
     * 全选checkbox
     */
    private CheckBox allCheckBox;
    /**
     * Page 1 clears this list, and later pages append to it.
     */
    List<Product> products = new ArrayList<Product>();
    /**
     * Tree rows for the category list: fixed pseudo-categories first, then the store's category
     * tree. Rebuilt by initTypes.
     */
    List<TreeNode> types = new ArrayList<TreeNode>();
    ListView typeListView;
    List<SelectableItem> filterItems = new ArrayList<SelectableItem>();
    /**
     * Set once the "recent" row has been auto-clicked in refreshData, so later refreshes don't
     * click it again.
     */
    boolean hasAutoSelected = false;
    /**
     * Holds the productIds the screen was opened with, before a recent-ids response replaces them.
     */
    String defaultKey = "";

    /**
     * A null item only shows a toast and returns null. Otherwise the one item is wrapped in a list
     * and passed through checkSelection, so single items follow the same rules as the bottom
     * button.
     */
    private List<CartItem> buildSingleList(CartItem param) {
        List<CartItem> result = null;
        if (null == param) {
            showToast(getString(R.string.please_select_pd));
        } else {
            result = new ArrayList<CartItem>();
            result.add(param);
            result = checkSelection(result);
        }
        return result;
    }

    public abstract String getTitleText(QueryOptions param);

    /**
     * 选择商品结束后回调
     *
     * @param param
     */
    public abstract void onSelectionConfirmed(List<CartItem> param);

    /**
     * Hook for subclasses, called from onCreate instead of the normal setup when the intent
     * carries isInit=false.
     */
    public void onInit() {
    }

    public QueryOptions getQueryOptions() {
        return params;
    }

    public abstract String getButtonText(QueryOptions param);

    public BaseDmsProductAdapter getAdapter() {
        return adapter;
    }

    /**
     * 更新确定按钮文本
     *
     * @param selectedTotal
     */
    final void updateOkButton(int selectedTotal) {
        // With a count of 3, both buttons read their base text plus "(3)" and are enabled. With 0
        // or a negative count, both are disabled and show the base text.
        if (selectedTotal > 0) {
            addButton.setEnabled(true);
            addButton.setText(String.valueOf(getString(R.string.ok) + "(" + selectedTotal + ")"));
            titleBar.actionButton.setEnabled(true);
            titleBar.actionButton.setText(getButtonText(params) + "(" + selectedTotal + ")");
        } else {
            addButton.setEnabled(false);
            addButton.setText(getString(R.string.ok));
            titleBar.actionButton.setEnabled(false);
            titleBar.actionButton.setText(getButtonText(params));
        }
    }

    /**
     * 按关键字查询离线产品数据
     */
    private void loadData(String key) {
        // A page of "1" starts a new result set, so earlier rows are dropped before the query.
        if ("1".equals(params.filter.page)) {
            products.clear();
        }
        params.filter.allChecked = allCheckBox.isChecked();
        // The brand id is taken from the brand label's tag. loadFilterItems clears that tag, which
        // makes this "" and so no brand filter.
        params.filter.brandId = brandView.getTag() == null ? "" : brandView.getTag().toString();
        // "-3" 为无库存商品分类，需附带数据过滤条件
        if ("-3".equals(typeAdapter.getSelectedId())) {
            // Labels of params.dataFilters are joined with commas, for example labels A and B give
            // "A,B". An empty list gives "" while hasDataFilter is still true.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < params.dataFilters.size(); i++) {
                sb.append(params.dataFilters.get(i).getLabel());
                sb.append(",");
            }
            if (sb.toString().endsWith(",")) {
                sb.deleteCharAt(sb.length() - 1);
            }
            params.filter.dataFilter = sb.toString();
            params.filter.hasDataFilter = true;
        } else {
            params.filter.hasDataFilter = false;
            params.filter.dataFilter = "";
        }
        // The "recent" (-2) and "no inventory" (-3) rows aren't real categories, so no category
        // ids are sent for them.
        if ("-2".equals(typeAdapter.getSelectedId()) || "-3".equals(typeAdapter.getSelectedId())) {
            params.filter.categoryIds = "";
        } else {
            // A real category sends itself plus its descendants from the store, for example "12,"
            // + "34,56". When there are no descendants the string ends in a comma, which the next
            // check removes, leaving "12".
            params.filter.categoryIds =
                    StringUtils.isEmpty(typeAdapter.getSelectedId()) ? "" : typeAdapter.getSelectedId() + "," + OfflineProductStore.getInstance(mContext).getDescendantIds(typeAdapter.getSelectedId());
        }
        if (params.filter.categoryIds.endsWith(",")) {
            params.filter.categoryIds = params.filter.categoryIds.substring(0, params.filter.categoryIds.length() - 1);
        }
        params.filter.keyword = key;
        System.out.println("time=======查询数据开始==========" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date()));
        // The query runs synchronously on the calling thread. The prints above and below log its
        // start and end times.
        List<Product> list = OfflineProductStore.getInstance(mContext).queryProducts(params.filter);
        System.out.println("time=======查询数据完成==========" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date()));
        if (null != list && list.size() > 0) {
            products.addAll(list);
        }

        // Load-more is offered only when this page returned exactly filter.total rows, compared as
        // a string. A shorter page, or a null result, hides it.
        if (null != list && (list.size() + "").equals(params.filter.total)) {
            listView.showLoadMore();
        } else {
            listView.hideLoadMore();
        }

        // The empty view depends on the total gathered so far, not on this page, so an empty later
        // page keeps the earlier rows visible.
        if (products.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setMsg(getString(R.string.no_data), false);
            listView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    final void requestData(boolean autoCache) {
        // Passes autoCache to CustomerLoader along with fixed flags. DmsOfflineCheckCallback gets
        // this activity so it can continue from here.
        CustomerLoader.loadWithOptions(mContext, true, true, true, false, autoCache, new DmsOfflineCheckCallback(this));
    }

    final List<CartItem> checkSelection(List<CartItem> selection) {
        // Returns null whenever the selection must not be confirmed. Callers only call
        // onSelectionConfirmed on a non-null result.
        if (selection == null) {
            showToast(getString(R.string.please_select_pd));
            selection = null;
        } else {
            // In single-select mode the list is always turned into null here, so onClick,
            // openProduct and hasData never confirm in that mode.
            if (!adapter.isMultiSelect()) {
                //单击
                selection = null;
            } else {
                //多选
                if (adapter.isShowSelected()) {
                    // When selected items are shown, the stock check runs against the loaded
                    // products and params.tagged. A failed check shows its text only if it is
                    // visible and not empty, then blocks confirmation. Multi-select without
                    // showSelected returns the list unchanged.
                    ListState stockState = ProductPriceHelper.checkStoreCount(selection, products, params.tagged);
                    if (!stockState.checked) {
                        if (stockState.visible && !StringUtils.isEmpty(stockState.text)) {
                            showToast(stockState.text);
                        }
                        selection = null;
                    }
                }
            }
        }
        return selection;
    }

    final void cancel() {
        // Before finishing, the listed view classes are sent a "close_activity" event so they can
        // close too. Back presses come here as well.
        if (params.viewClasses.size() > 0) {
            EventCenter.getInstance().postEvent("close_activity", null, params.viewClasses);
        }
        finish();
    }

    private void loadFilterItems() {
        // The first entry is an "all" item with an empty id that starts checked. Brands from the
        // store for filter.categoryId follow it, and the brand label is reset to its default text
        // with no tag.
        filterItems.clear();
        SelectableItem temp = new SelectableItem("", getString(R.string.home_all));
        temp.setChecked(true);
        filterItems.add(temp);
        List<SelectableItem> brands = OfflineProductStore.getInstance(mContext).listCategoriesByIds(params.filter.categoryId);
        if (null != brands) {
            filterItems.addAll(brands);
        }
        brandView.setTag(null);
        brandView.setText(getString(R.string.label_print_14));
    }

    private void showFilterPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pd_select_filter, null);
        ListView list = (ListView) popupView.findViewById(R.id.lv);
        // The adapter is given filterItems before loadFilterItems refills that same list object.
        FilterAdapter adapter = new FilterAdapter(mContext, filterItems);
        loadFilterItems();
        list.setOnItemClickListener(new ItemSelectListener(this));
        list.setAdapter(adapter);
        popupWindow = new SlidePopup(mContext, popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_TOP);
        popupWindow.setStatusListener(new PopupStatusListener(this));
    }

    final void fetchProductList() {
        // Starts a background request for product ids. The handler receives the reply, and
        // handleMessage handles it under case 10312.
        GetProductsCommonV2Request req = new GetProductsCommonV2Request(auth_code, params.hint);
        new ProductRequestThread(mHandler, req).start();
    }

    final void showUpdateFailureDialog() {
        // Two buttons, button2 with the exit text and button1 with the retry text.
        // ButtonClickListener decides what each one does.
        ConfirmDialog cd = new ConfirmDialog(mContext, "", getString(R.string.update_offline_failure), ConfirmDialog.TYPE_DEFAULT, new ButtonClickListener(this));
        cd.setButton(getString(R.string.im_exit_group), R.id.button2);
        cd.setButton(getString(R.string.try_again), R.id.button1);
        cd.show();
    }

    final void refreshData() {
        // Multi-select screens go to the price query instead of rebuilding the list here.
        if (params.multiSelect) {
            openProductSelect();
        } else {
            dismissProgressDialog();
            initTypes();
            listView.setRefreshTime("");
            // Every refresh restarts from page 1 with a freshly built category list.
            params.filter.page = "1";
            if (!TextUtils.isEmpty(params.tag)) {
                // A preset tag is placed into the search box instead of loading directly.
                searchEdit.setText(params.tag);
            } else if (params.showRecent && params.showCode && !hasAutoSelected) {
                hasAutoSelected = true;
                // Position 1 is the "recent" row, because initTypes puts "-2" right after "all"
                // whenever showRecent is true. The click runs the same path as a user tap.
                int defPosition = 1;
                typeListView.performItemClick(typeListView.getAdapter().getView(defPosition, null, null), defPosition, typeListView.getItemIdAtPosition(defPosition));
            } else {
                reloadList();
            }
        }
    }

    /**
     * Hash of the list child that had focus at the last Enter-driven scroll. 0 stands for no
     * focused child.
     */
    private int lastFocusHash = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int focusHash = 0;
        if (listView.getFocusedChild() != null) {
            focusHash = listView.getFocusedChild().hashCode();
        }

        // An Enter key-down scrolls the list one item only if the focused child differs from the
        // one at the last scroll, so repeated Enter on the same row doesn't keep scrolling. The
        // event is always passed on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && lastFocusHash != focusHash) {
            listView.smoothScrollByOffset(1);
            lastFocusHash = focusHash;
        }

        return super.dispatchKeyEvent(event);
    }

    final void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        brandView = (TextView) findViewById(R.id.tvBrand);
        brandLayout = findViewById(R.id.rlBrand);
        searchEdit = (EditTextHasClear) findViewById(R.id.etSearch);
        allCheckBox = (CheckBox) findViewById(R.id.cbAll);
        // The select-all box keeps its layout space but is hidden unless params.showCart is true.
        // It starts from the checked state saved in the filter.
        allCheckBox.setVisibility(params.showCart ? View.VISIBLE : View.INVISIBLE);
        allCheckBox.setChecked(params.filter.allChecked);
        typeListView = (ListView) findViewById(R.id.type);
        listView = (CustomListview) findViewById(R.id.clv);
        View bottom = findViewById(R.id.llBottom);
        addButton = (Button) findViewById(R.id.addProduct);
        searchView = findViewById(R.id.rlSearch);
        scanView = findViewById(R.id.ibScan);
        noDataView = (NoNetView) findViewById(R.id.noData);

        // When search is disabled, the whole bottom bar is hidden.
        if (!params.enableSearch) {
            bottom.setVisibility(View.GONE);
        }
        listView.hideLoadMore();
        typeListView.setOnItemClickListener(new TreeItemClickListener(this));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        switch (what) {
            // Reply to fetchProductList. A successful reply with code "1" supplies the id list for
            // the "recent" row. Otherwise the fixed id string replaces it and the message, or a
            // timeout text when empty, is shown as a toast.
            case 10312:
                ProductIdListV2Response resp = (ProductIdListV2Response) msg.obj;
                String message = resp.message;
                if (StringUtils.isEmpty(message)) {
                    message = getString(R.string.connect_timeout);
                }
                if (resp.isSuccess() && "1".equals(resp.code)) {
                    params.filter.productIds = resp.productIds;
                } else {
                    params.filter.productIds = "-1234567";
                    showToast(message);
                }
                // The list reloads from page 1 only while "recent" is selected. Other rows don't
                // use productIds, so they are left alone.
                if (typeAdapter.getSelectedId().equals("-2")) {
                    params.filter.page = "1";
                    reloadList();
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    private void openProductSelect() {
        // Used instead of the local list when params.multiSelect is true, with the display flags
        // taken from params.
        ProductPriceHelper.queryPriceByType(this, "", params.hint, params.sortOrder, new CmpriceCallback(this), true, params.showImage, params.showSpec, params.showBrand);
    }

    final void initAdapter() {
        /**
         * 通过管理类获取产品适配器
         */
        adapter = ProductSelectManager.getInstance().createDmsAdapter(params.sortOrder, this, products);
        // Configures the adapter from params, preselects the caller's current lines, then puts it
        // on the list. getTitleText and getButtonText come from the subclass.
        adapter.applyConfig(params);
        // The caller's current lines (dataFilters) start selected, as ProductSelectActivityNew's.
        adapter.setSelectedItems(params.dataFilters);
        adapter.setSelectionListener(new ProductCallbackAdapter(this));
        listView.setAdapter(adapter);
        titleBar.setTitleText(getTitleText(params));
        // The title bar's right container is hidden and its action button shown. updateOkButton
        // later changes that button's text and enabled state.
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.buttonContainer.setVisibility(View.VISIBLE);
        titleBar.actionButton.setVisibility(View.VISIBLE);
        titleBar.actionButton.setText(getButtonText(params));
    }

    final void bindListeners() {
        // The back button and the title action are handled by listener objects holding this
        // activity. Search area, scan and add clicks come to onClick.
        titleBar.leftButton.setOnClickListener(new CancelClickListener(this));
        titleBar.actionButton.setOnClickListener(new SearchClickListener(this));
        searchView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        brandLayout.setOnClickListener(new InfoClickListener(this));
        listView.setonRefreshListener(new LoadMoreListener(this));
        listView.setonHistoryListener(new RefreshListener(this));
        listView.setonHistoryDonotDragListener(new PullStateListener(this));
        allCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    final void loadNextPage() {
        // The page number is read with a default of 1 and advanced: "3" becomes "4", and text that
        // isn't a number gives "2". Because the page is no longer "1", loadData appends.
        params.filter.page = (StringUtils.toInt(params.filter.page, 1) + 1) + "";
        reloadList();
        listView.onLoadMoreComplete();
    }

    final void reloadList() {
        // Always reloads using the search box's current text as the keyword.
        loadData(searchEdit.getText().toString());
    }

    // ---- The same steps under the names the listeners of this screen use ----

    /** Checks the offline data again (autoCache as for requestData), then reloads the list. */
    final void reloadList(boolean autoCache) {
        requestData(autoCache);
    }

    final void initTree() {
        initTypes();
    }

    /** The "recent" category lists the products whose ids the server returns. */
    final void filterProducts() {
        fetchProductList();
    }

    /**
     * Passes the selected count to updateOkButton to refresh the button texts.
     */
    final void loadProductCount(int selectedTotal) {
        updateOkButton(selectedTotal);
    }

    /**
     * Shows the confirm dialog built by showUpdateFailureDialog.
     */
    final void showOfflineUpdateButton() {
        showUpdateFailureDialog();
    }

    final void clearSearch() {
        // Only clears a non-empty box, so no empty text change is triggered for a box that is
        // already empty.
        if (searchEdit.getText().length() > 0) {
            searchEdit.setText("");
        }
    }

    /**
     * Confirms a single item through buildSingleList, and does nothing when that returns null.
     */
    final void openProduct(CartItem cartItem) {
        List<CartItem> list = buildSingleList(cartItem);
        if (null != list) {
            onSelectionConfirmed(list);
        }
    }

    final List<CartItem> convert(List<CartItem> items) {
        return items;
    }

    final void initTypes() {
        // Fixed rows come first, in this order: "-1" all (always), "-2" recent (if showRecent),
        // "-3" no inventory (if params.visible). refreshData relies on this order. Their label is
        // in code, and name is empty.
        types.clear();

        TreeNode typeAll = new TreeNode();
        typeAll.expanded = true;
        typeAll.code = getString(R.string.home_all_type);
        typeAll.id = "-1";
        typeAll.name = "";
        types.add(typeAll);

        if (params.showRecent) {
            TreeNode typeRecent = new TreeNode();
            typeRecent.expanded = true;
            typeRecent.code = getString(R.string.recent);
            typeRecent.id = "-2";
            typeRecent.name = "";
            types.add(typeRecent);
        }
        if (params.visible) {
            TreeNode typeNoInvenset = new TreeNode();
            typeNoInvenset.expanded = true;
            typeNoInvenset.code = getString(R.string.no_inventory_pd);
            typeNoInvenset.id = "-3";
            typeNoInvenset.name = "";
            types.add(typeNoInvenset);
        }

        // The store tree is filtered by the manager's codes, which onCreate clears. "All" starts
        // selected, so the first load uses the "-1" category path.
        List<TreeNode> list = OfflineProductStore.getInstance(mContext).getFilteredCategoryTree(null, ProductSelectManager.getInstance().codes);
        if (null != list) {
            types.addAll(list);
        }
        typeAdapter = new ProductTypeAdapter(mContext, types);
        typeAdapter.setSelectedItem(typeAll);
        typeListView.setAdapter(typeAdapter);
    }

    @Override
    public void hasData(EventCenter.EventMessage message) {
        // Messages whose data isn't a HashMap are ignored. The "key" entry holds the item list. If
        // "isBack" is present, the list goes through checkSelection and may be confirmed;
        // otherwise a non-null list only replaces the adapter's selection.
        if (message.data instanceof HashMap) {
            HashMap<String, Object> params = (HashMap<String, Object>) message.data;
            List<CartItem> result = (List<CartItem>) params.get("key");
            if (params.containsKey("isBack")) {
                List<CartItem> confirmed = checkSelection(result);
                if (null != confirmed) {
                    onSelectionConfirmed(confirmed);
                }
            } else {
                if (result != null) {
                    adapter.setSelectedItems(result);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 102, the scanner started in onClick, is handled. The scanned text goes into
        // the search box.
        if (resultCode == Activity.RESULT_OK) {

            Bundle bundle;
            String result;

            switch (requestCode) {
                case 102:
                    bundle = data.getBundleExtra("qrResult");
                    result = bundle.getString("result");
                    searchEdit.setText(result);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addProduct:
                // The bottom button confirms the adapter's current selection under the same rules
                // as checkSelection.
                List<CartItem> confirmed = checkSelection(adapter.getSelectedItems());
                if (null != confirmed) {
                    onSelectionConfirmed(confirmed);
                }
                break;
            case R.id.ibScan:
                // The scan is logged with the manager before the scanner opens. Request code 102
                // matches the branch in onActivityResult.
                ProductSelectManager.getInstance().trackScanSelect(params.sortOrder, mContext);
                startActivityForResult(new Intent(mContext, OrderCaptureActivity.class), 102);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isInit defaults to true. When false, the layout and params aren't set up here and only
        // onInit runs, so the subclass has to prepare whatever it uses.
        if (getIntent().getBooleanExtra("isInit", true)) {
            setContentView(R.layout.base_product_select_layout_dms);
            // The manager is shared, so category codes left by an earlier screen are cleared
            // before this one builds its tree.
            ProductSelectManager.getInstance().codes.clear();
            params = (QueryOptions) getIntent().getSerializableExtra("param");
            if (params == null) {
                params = new QueryOptions();
            }
            if (params.filter == null) {
                params.filter = new ProductQuery();
            }

            defaultKey = params.filter.productIds;

            EventCenter.getInstance().addObserver(this);
            CustomerLoader.load(mContext, true, false, new DmsSelectLoadCallback(this));
        } else {
            onInit();
        }
    }
}
