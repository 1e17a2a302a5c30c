/*
 * Lets the user pick products from a category column, brand, filter and stock popups and a paged
 * list, then returns the chosen cart items to the caller. onCreate reads a QueryConfig into
 * searchParams, the shared state that most methods read and change, and then runs initViews,
 * bindListeners, initData and loadProducts in that order. In JPSB mode, products, categories and
 * brands come from server requests run on ProductRequestThread, whose replies arrive in
 * MessageHandler. Other modes call CustomerLoader.load and then query OfflineProductStore in
 * reloadProducts. A selection ends in finishSelection, which rewrites the JxcCacheManager cache,
 * posts events and returns the list through setResult.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.ProductSelectManager.ProductPageType;
import com.wellavan.lightapp.product.adapter.BaseProductSelectAdapter;
import com.wellavan.lightapp.product.adapter.FilterAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.FilterItem;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.product.model.TreeNode;
import com.wellavan.lightapp.product.request.ProductRequestThread;
import com.wellavan.lightapp.product.request.api.GetProductsCommonRequest;
import com.wellavan.lightapp.product.request.api.ProductIdListResponse;
import com.wellavan.lightapp.product.request.api.QueryContendProductsResponse;
import com.wellavan.lightapp.product.request.api.QueryContendProductsRequest;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 商品选择界面
 *
 */
public class ProductSelectActivityNew extends WqBaseActivity implements View.OnClickListener {

    /**
     * Set to a MessageHandler in onCreate before any request starts; every ProductRequestThread
     * posts its reply here.
     */
    private Handler handler;

    /**
     * allTypeView and pendingTaskView are built in code rather than taken from the layout. The
     * tags on typeTextView and brandTextView hold the current category and brand values that the
     * queries read.
     */
    TextView allTypeView, pendingTaskView, defaultTypeView, typeTextView, brandTextView, filterTextView, panDianTextView;
    private LinearLayout typeContainer;
    private Button addButton;
    android.support.v4.widget.DrawerLayout drawerLayout;
    private CheckBox checkAll;
    CustomListview productListView;
    View typeDivider;
    private View searchView, scanView;
    FloatScrollView typeScrollView;
    private NoNetView noDataView;
    TreeNode rootCategory;

    private LinearLayout.LayoutParams itemParams, dividerParams;
    private BaseProductSelectAdapter productAdapter;
    /**
     * Rows that renderTypes removes from typeContainer move from shownTypeViews into
     * recycledTypeViews, and obtainTypeView takes them back out, so category rows are reused
     * between levels instead of rebuilt.
     */
    private List<TextView> shownTypeViews = new ArrayList<TextView>(), recycledTypeViews = new ArrayList<TextView>();
    /**
     * Backs the adapter created in initData. Offline loads and server replies both clear and
     * append to this same list.
     */
    private List<Product> products = new ArrayList<Product>();
    /**
     * 指定的搜索参数
     */
    QueryConfig searchParams;
    /**
     * selectedColor marks the highlighted category row and normalColor marks the others (see
     * highlightType).
     */
    int selectedColor = Color.parseColor("#ff9008"), normalColor = Color.parseColor("#000000");
    /**
     * 搜索返回后是否结束页面；是否显示了待完成分类项
     */
    boolean finishAfterSearch = false, hasPendingItem = false;
    /** Whether the type drawer is still to be opened once after the first load. */
    boolean pendingOpen = true;
    /**
     * 是否已显示产品分类
     */
    boolean typesRendered = false;
    /**
     * 左侧商品分类列表的高度
     */
    int typeListHeight = 0, pageIndex = 1;
    /**
     * 品牌列表，来自接口返回的原始数据
     */
    List<SelectableItem> brands = new ArrayList<SelectableItem>();
    /**
     * 品牌筛选列表，从数据库查询出来的数据
     */
    List<SelectableItem> brandFilterItems = new ArrayList<SelectableItem>();
    /**
     * 下拉式多选筛选项列表
     */
    List<FilterItem> multiFilterItems = new ArrayList<FilterItem>();
    /**
     * Each show*Popup call builds a new popup and replaces the one held in its field.
     */
    public SlidePopup brandPopup, filterPopup, panDianPopup;
    List<SelectableItem> panDianItems = new ArrayList<SelectableItem>();
    boolean typeSelected = false;
    /**
     * Set in onCreate when any filter tab arrives checked. reloadProducts consumes it once by
     * running applyFilter.
     */
    private boolean hasMultiFilter = false;
    boolean firstLoad = true;

    /**
     * 在指定的树形结构中，根据节点的唯一标识查找节点
     */
    final TreeNode findNode(TreeNode node, String id) {
        // Depth-first search that returns null for a null tree or an empty id. For root "-1" with
        // child A whose child is B, findNode(root, B's id) checks the root, recurses into A,
        // matches B, and the match is passed back up through each level.
        if (node == null || StringUtils.isEmpty(id)) {
            return null;
        }
        if (node.id.equals(id)) {
            return node;
        }
        // children is read without a null check, so every node visited must have a non-null
        // children list.
        for (int i = 0; i < node.children.size(); i++) {
            TreeNode tt = findNode(node.children.get(i), id);
            if (tt != null) {
                node = tt;
                return node;
            }
        }
        return null;
    }

    /**
     * 创建品牌选择下拉框
     */
    private void showBrandFilter() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.pd_select_filter, null);
        ListView lv = (ListView) rootView.findViewById(R.id.lv);
        FilterAdapter adapter = new FilterAdapter(mContext, brandFilterItems);
        brandFilterItems.clear();
        // In JPSB mode the popup lists the brands that MessageHandler copied from the first server
        // reply. Otherwise a pre-checked "all" entry leads the brands the offline store lists for
        // the current category tag and the filter's brandScope.
        if (ProductPageType.JPSB == searchParams.sortOrder) {
            brandFilterItems.addAll(brands);
        } else {
            SelectableItem sItem = new SelectableItem("", getString(R.string.home_all));
            sItem.setChecked(true);
            brandFilterItems.add(sItem);
            List<SelectableItem> brandList = OfflineProductStore.getInstance(mContext).listCategories(
                    typeTextView.getTag() == null ? "" : typeTextView.getTag().toString(), searchParams.filter.brandScope);
            if (brandList != null) {
                brandFilterItems.addAll(brandList);
            }
        }
        lv.setOnItemClickListener(new BrandItemClickListener(this));
        lv.setAdapter(adapter);
        brandPopup = new SlidePopup(mContext, rootView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, SlidePopup.PopupType.TYPE_TOP);
        brandPopup.setStatusListener(new BrandPopupStatusListener(this));
    }

    final void updateOkButton(int size) {
        // The button is enabled only while at least one item is selected. For example, size 3
        // shows the ok text followed by "(3)", and size 0 shows the plain ok text with the button
        // disabled.
        if (size > 0) {
            addButton.setEnabled(true);
            addButton.setText(String.valueOf(getString(R.string.ok) + "(" + size + ")"));
        } else {
            addButton.setEnabled(false);
            addButton.setText(getString(R.string.ok));
        }
    }

    /**
     * 请求商品列表
     */
    final void requestProductList(int pageIndex, String brandId, String first, String second, String typeId) {
        // The token comes from LoginConfig. The thread posts its reply to handler, where
        // MessageHandler's 1012 branch reads a QueryContendProductsResponse.
        String auth_code = LoginConfig.getInstance().getToken(mContext);
        QueryContendProductsRequest request = new QueryContendProductsRequest(auth_code,
                pageIndex, brandId, first, second, typeId);
        ProductRequestThread rt = new ProductRequestThread(handler, request);
        rt.start();
    }

    final void addProduct(CartItem pdCache) {
        // Single-item path: the item is wrapped in a list and goes through finishSelection with
        // every check applied, because fromInside is false.
        if (pdCache == null) {
            showToast(getString(R.string.please_select_pd));
        } else {
            List<CartItem> pdDataCaches = new ArrayList<CartItem>();
            pdDataCaches.add(pdCache);
            finishSelection(pdDataCaches, false);
        }
    }

    /**
     * 商品分类选择后执行一些操作
     */
    final void onTypeSelected(TreeNode parent) {
        // In JPSB mode only the page index resets. Otherwise refreshFlag makes reloadProducts
        // clear the list and restart at page 1.
        if (ProductPageType.JPSB == searchParams.sortOrder) {
            pageIndex = 1;// 查询索引
        } else {
            // 标识需要刷新
            searchParams.filter.refreshFlag = "1";
            // The root node "-1" stands for every category, so categoryId is cleared instead of
            // being set to "-1".
            if ("-1".equals(parent.id)) {
                searchParams.filter.categoryId = "";
            } else {
                searchParams.filter.categoryId = parent.id;
            }
            // 重置品牌选择
            SelectableItem sItem = new SelectableItem("", getString(R.string.home_all));
            sItem.setChecked(true);
            brandTextView.setText(getString(R.string.label_print_14));
            brandTextView.setTag(sItem.name);
        }
        reloadProducts();
    }

    /**
     * Rebuilds the left category column for parent: a head row (either "all" or back-to-parent),
     * an optional pending row, then one row per child, each followed by a divider. With firstLevel
     * true it also applies a selection, either of the whole parent or by clicking the child whose
     * id matches currentCategoryId. With firstLevel false it only highlights that child.
     */
    final void renderTypes(TreeNode parent, String currentCategoryId, boolean firstLevel) {
        List<TreeNode> nodes;
        TextView selectedView = null;
        // Old rows are moved to the recycle list before shownTypeViews is cleared, so
        // obtainTypeView can reuse them in the loop below.
        typeContainer.removeAllViews();
        recycledTypeViews.addAll(shownTypeViews);
        shownTypeViews.clear();
        // JPSB uses the server tree's own children. Other modes ask the offline store for the
        // children of parent.
        if (ProductPageType.JPSB == searchParams.sortOrder) {
            nodes = parent.children;
        } else {
            nodes = OfflineProductStore.getInstance(mContext).getCategoryTree(parent);
        }
        if ("-1".equals(parent.id)) {
            // 自定义“全部”标签
            allTypeView.setBackgroundColor(Color.WHITE);
            allTypeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            allTypeView.setOnClickListener(new AllCategoryClickListener(this));
            // At this point the tag still holds the parent from the previous render. The head row
            // turns white only if that parent was also the root, and is transparent when returning
            // from a sub-level.
            if (allTypeView.getTag() != null && "-1".equals(((TreeNode) allTypeView.getTag()).id)) {
                allTypeView.setBackgroundColor(Color.WHITE);
            } else {
                allTypeView.setBackgroundColor(Color.TRANSPARENT);
            }
            allTypeView.setText(parent.code);
            // With no child categories the column is hidden and the method returns early. No
            // selection runs and typesRendered keeps its old value.
            if (nodes == null || nodes.size() == 0) {
                typeScrollView.setVisibility(View.GONE);
                return;
            }
            typeScrollView.setVisibility(View.VISIBLE);
            typeContainer.addView(allTypeView, itemParams);
            // The pending row appears only when showSpec is set, the order type is neither DMS
            // type, and the promotion cache is non-empty.
            if (searchParams.showSpec && searchParams.sortOrder != ProductPageType.DMS_ORDER
                    && searchParams.sortOrder != ProductPageType.DMS_CG_ORDER) {
                // 显示待完成item
                List<ProductValidity> items = JxcCacheManager.getInstance(mContext).loadPromotionProducts();
                if (items != null && items.size() > 0) {
                    typeContainer.addView(createDivider(), dividerParams);
                    TreeNode pending = new TreeNode();
                    pending.id = "-2";
                    pending.code = getString(R.string.im_dbrw_cx);
                    pendingTaskView.setOnClickListener(new CategoryQueryClickListener(this));
                    pendingTaskView.setBackgroundColor(Color.TRANSPARENT);
                    pendingTaskView.setText(pending.code);
                    typeContainer.addView(pendingTaskView, itemParams);
                    hasPendingItem = true;
                }
            }
        } else {
            // Below the root, the head row becomes a back-to-parent entry with a left arrow and
            // its own click listener.
            allTypeView.setBackgroundColor(Color.TRANSPARENT);
            allTypeView.setText("  " + getString(R.string.cuslogin_superior));
            allTypeView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.arrowleftsmall), null, null, null);
            allTypeView.setOnClickListener(new CategoryItemClickListener(this));
            typeContainer.addView(allTypeView, itemParams);
        }
        allTypeView.setTag(parent);
        typeContainer.addView(createDivider(), dividerParams);
        // getHeight returns a view's last laid-out height. A newly created row therefore adds 0,
        // while a recycled row adds its previous height.
        typeListHeight = 0;
        if (nodes != null && nodes.size() > 0) {
            for (int i = 0; i < nodes.size(); i++) {
                TreeNode node = nodes.get(i);
                TextView typeView = obtainTypeView();
                typeView.setTextSize(14f);
                typeView.setBackgroundColor(Color.TRANSPARENT);
                typeView.setText(node.code);
                typeView.setTag(node);
                typeView.setOnClickListener(new CategoryExpandClickListener(this));
                typeContainer.addView(typeView, itemParams);
                // 分割线
                typeContainer.addView(createDivider(), dividerParams);
                // 添加到显示列表中
                shownTypeViews.add(typeView);
                // 累计选中项之前各分类的高度
                if (selectedView == null) {
                    // The selected row's own height is included. With rows A, B and C of 50px each
                    // and B selected, A adds 50, B adds 50 and is then matched, and C is skipped,
                    // giving 100.
                    typeListHeight += typeView.getHeight();
                }
                if (!TextUtils.isEmpty(currentCategoryId) && node.id.equals(currentCategoryId)) {
                    selectedView = typeView;
                }
            }
        }
        if (firstLevel) {
            if (selectedView == null) {
                // 没有子分类被选择，则执行点击全部的操作
                onTypeSelected(parent);
                if ("-1".equals(parent.id)) {
                    // 高亮显示“全部”选项
                    allTypeView.setBackgroundColor(Color.WHITE);
                    allTypeView.setTextColor(selectedColor);
                }
            } else {
                // performClick runs the row's CategoryExpandClickListener as if it were tapped.
                // The scroll is posted so it runs after the column has been laid out.
                selectedView.performClick();
                typeScrollView.post(new ScrollToSelectedRunnable(this));
            }
        } else {
            // 设置当前选中的分类
            highlightType(currentCategoryId);
        }
        typesRendered = true;
    }

    /**
     * 设置当前选中的分类高亮显示
     */
    final void highlightType(String categoryId) {
        // A null categoryId matches nothing, so every row is reset to the transparent background
        // and normal color.
        for (int i = 0; i < shownTypeViews.size(); i++) {
            TreeNode tNode = (TreeNode) shownTypeViews.get(i).getTag();
            if (categoryId != null && tNode.id.equals(categoryId)) {
                shownTypeViews.get(i).setBackgroundColor(Color.WHITE);
                shownTypeViews.get(i).setTextColor(selectedColor);
                typeSelected = true;
            } else {
                shownTypeViews.get(i).setBackgroundColor(Color.TRANSPARENT);
                shownTypeViews.get(i).setTextColor(normalColor);
                typeSelected = false;
            }
        }
    }

    /**
     * applyFilter calls this for highlighted filter items, passing the item names as the id list.
     * MessageHandler's 1031 branch reads the ProductIdListResponse that comes back.
     */
    private void requestProductsByIds(List<String> ids) {
        showProgressDialog("");
        GetProductsCommonRequest request = new GetProductsCommonRequest(auth_code, searchParams.hint, ids);
        ProductRequestThread rt = new ProductRequestThread(handler, request);
        rt.start();
    }

    /**
     * 完成商品选择
     */
    private void finishSelection(List<CartItem> dataCaches, boolean fromInside) {
        // fromInside is true for results delivered through hasData events, which skip the
        // selection, editability and stock checks.
        if (!fromInside) {
            // 检测是否选择了商品
            if (dataCaches == null) {
                showToast(getString(R.string.please_select_pd));
                return;
            }
            // 检测编辑状态
            if (!productAdapter.isEditable()) {
                return;
            }
            // 检测是否超库存或超出订货限制
            if (productAdapter.isShowSelected()) {
                ListState state = ProductPriceHelper.checkStoreCount(dataCaches, products, searchParams.enabled);
                if (!state.checked) {
                    if (state.visible && !StringUtils.isEmpty(state.text)) {
                        showToast(state.text);
                    }
                    return;
                }
            }
        }
        // 根据选择的结果更新缓存
        for (CartItem dataCache : dataCaches) {
            // Cached entries with the same product id and unit key are deleted before the new list
            // is saved, so the save writes the current lines for those keys.
            JxcCacheManager.getInstance(mContext).deletePdCacheByKey(dataCache.getProductId(), dataCache.getUnitKey());
        }
        JxcCacheManager.getInstance(mContext).savePdCaches(dataCaches);
        // Listeners receive the data only when the caller supplied entityClass. The same list goes
        // to both the native and the h5 event.
        if (searchParams.entityClass != null) {
            EventCenter.getInstance().postEvent("has_data", dataCaches, searchParams.entityClass);
            EventCenter.getInstance().postEvent("has_data_h5", dataCaches, searchParams.entityClass);
        }
        Intent intent = new Intent();
        // The cast requires the runtime list to be Serializable. An ArrayList is, and any other
        // list type would throw a ClassCastException here.
        intent.putExtra("selectedList", (Serializable) dataCaches);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * upadte is handed to CustomerLoader.load unchanged and is unused in JPSB mode.
     */
    final void loadProducts(boolean upadte) {
        if (ProductPageType.JPSB == searchParams.sortOrder) {
            // A preset tag, such as a scanned code, skips the list: the search page opens at once,
            // and this page finishes when it returns.
            if (!TextUtils.isEmpty(searchParams.tag)) {
                // 搜索返回后直接结束页面
                finishAfterSearch = true;
                startSearch(searchParams.tag);
            } else {
                showProgressDialog("");
                requestProductList(1,
                        brandTextView.getTag() == null ? null : String.valueOf(brandTextView.getTag()),
                        null, null,
                        typeTextView.getTag() == null ? null : String.valueOf(typeTextView.getTag()));
            }
        } else {
            CustomerLoader.load(mContext, true, true, true, false, upadte, new OfflineCheckCallback(this));
        }
    }

    private void showFilterPopup() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.pd_select_filter_mult, null);
        TextView tvReset = (TextView) rootView.findViewById(R.id.tvReset);
        TextView tvOk = (TextView) rootView.findViewById(R.id.tvOk);
        ListView lv = (ListView) rootView.findViewById(R.id.lv);
        // The list is rebuilt on each call: an "all" item followed by the configured tabs, which
        // onCreate fills with five defaults when the caller gave none.
        multiFilterItems.clear();
        FilterItem fItem = new FilterItem("", getString(R.string.home_all), "");
        multiFilterItems.add(fItem);
        multiFilterItems.addAll(searchParams.selectedItems);
        FilterAdapter adapter = new FilterAdapter(mContext, multiFilterItems);
        lv.setOnItemClickListener(new SelectAllItemClickListener(this, adapter));
        lv.setAdapter(adapter);
        tvReset.setOnClickListener(new SelectAllClickListener(this, adapter));
        tvOk.setOnClickListener(new ConfirmClickListener(this));
        filterPopup = new SlidePopup(mContext, rootView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, SlidePopup.PopupType.TYPE_TOP);
        filterPopup.setStatusListener(new FilterPopupStatusListener(this));
    }

    final void startSearch(String tag) {
        Intent intent = new Intent(mContext, ProductSearchActivityNew.class);
        // A non-empty tag marks the search as coming from the camera and passes the code to search
        // for.
        if (!TextUtils.isEmpty(tag)) {
            // 标记扫码的标志
            intent.putExtra("search", tag);
            intent.putExtra("camera", true);
        }
        // The current selection travels to the search page inside dataFilters, so it comes back
        // with the returned config.
        searchParams.dataFilters = productAdapter.getSelectedItems();
        searchParams.tag = tag;
        // Category, brand and type filters are cleared on the shared searchParams before it is
        // sent, so the search is not narrowed by the current column and popup choices.
        searchParams.filter.categoryId = "";
        searchParams.filter.brandId = "";
        searchParams.filter.typeValue = "";
        intent.putExtra("param", searchParams);
        intent.putExtra("isSelect", true);
        // Only the three CXXS order types ask the search page to show everything.
        intent.putExtra("isShowAll", searchParams.sortOrder == ProductPageType.CXXS_XS
                || searchParams.sortOrder == ProductPageType.CXXS_HH
                || searchParams.sortOrder == ProductPageType.CXXS_TH);
        // Request code 1234 is matched in onActivityResult, which replaces searchParams with the
        // returned config.
        startActivityForResult(intent, 1234);
    }

    /**
     * 执行筛选
     */
    final void applyFilter() {
        // stringBuilder collects the labels of the checked items for display, and value collects
        // their names for the query.
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder value = new StringBuilder();
        // 重新获取选中的筛选项
        FilterItem fItem;
        boolean highlight = false;
        // The active filter item lives in filterTextView's tag. When it is missing, a new "all"
        // item is created and stored there.
        if (filterTextView.getTag() != null && filterTextView.getTag() instanceof FilterItem) {
            fItem = (FilterItem) filterTextView.getTag();
        } else {
            fItem = new FilterItem("", getString(R.string.home_all), "");
            filterTextView.setTag(fItem);
        }
        for (FilterItem filterItem : multiFilterItems) {
            if (filterItem.isChecked()) {
                stringBuilder.append(filterItem.label);
                stringBuilder.append(",");
                value.append(filterItem.name);
                value.append(",");
                if (filterItem.highlighted) {
                    highlight = true;
                }
            }
        }
        // Trims the trailing separator. Checked items labeled New and Hot with names n1 and h1
        // give the label "New,Hot" and the name "n1,h1".
        if (stringBuilder.toString().endsWith(",")) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        if (value.toString().endsWith(",")) {
            value.deleteCharAt(value.length() - 1);
        }
        fItem.name = value.toString();
        fItem.label = stringBuilder.toString();
        // 显示所选项目
        if (StringUtils.isEmpty(value.toString())) {
            filterTextView.setText(getString(R.string.share_str_customrshare_select));
        } else {
            filterTextView.setText(stringBuilder);
        }
        // Without a highlighted item, the product ids are resolved locally (empty when nothing is
        // checked) and the list reloads. With one, the ids come from the server, and the 1031
        // reply triggers the reload.
        if (!highlight) {
            // 正常处理流程
            if (StringUtils.isEmpty(value.toString())) {
                fItem.value = "";
            } else {
                // 解析出这堆筛选项的id列表
                fItem.value = OfflineProductStore.getInstance(mContext).queryProductIds(value.toString());
            }
            searchParams.filter.refreshFlag = "1";
            reloadProducts();
        } else {
            // 需要从服务器获取此标签下的所有商品
            List<String> fNames = new ArrayList<String>();
            // Splits the joined names back into the list the server request expects.
            fNames.addAll(Arrays.asList(value.toString().split(",")));
            requestProductsByIds(fNames);
        }
    }

    /**
     * 页面取消操作
     */
    private void cancel() {
        // Classes listed in viewClasses are asked to close through EventCenter before this page
        // finishes, on both the back key and the back button.
        if (searchParams.viewClasses.size() > 0) {
            EventCenter.getInstance().postEvent("close_activity", null, searchParams.viewClasses);
        }
        this.finish();
    }

    private void showPanDianPopup() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.pd_select_filter, null);
        ListView lv = (ListView) rootView.findViewById(R.id.lv);
        // Two options: "all", and a no-inventory option whose name and label are both the
        // no_inventory_pd string. reloadProducts compares the view's tag with that string to turn
        // stockOnly on.
        panDianItems.clear();
        SelectableItem sItem = new SelectableItem("", getString(R.string.product_all));
        panDianItems.add(sItem);
        sItem = new SelectableItem(getString(R.string.no_inventory_pd), getString(R.string.no_inventory_pd));
        panDianItems.add(sItem);
        FilterAdapter adapter = new FilterAdapter(mContext, panDianItems);
        // sItem now refers to the second option, so the stock view starts out showing the
        // no-inventory choice.
        panDianTextView.setText(sItem.label);
        panDianTextView.setTag(sItem.name);
        lv.setOnItemClickListener(new FilterItemClickListener(this));
        lv.setAdapter(adapter);
        panDianPopup = new SlidePopup(mContext, rootView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, SlidePopup.PopupType.TYPE_TOP);
        panDianPopup.setStatusListener(new PanDianPopupStatusListener(this));
    }

    /**
     * 显示更新失败弹出框
     */
    final void showUpdateFailedDialog() {
        // SelectButtonClickListener tells the two buttons apart by the ids given here: button2
        // exits and button1 retries.
        ConfirmDialog dialog = new ConfirmDialog(mContext, "",
                getString(R.string.update_offline_failure),
                ConfirmDialog.STYLE_DEFAULT, new SelectButtonClickListener(this));
        dialog.setButton(getString(R.string.im_exit_group), R.id.button2);
        dialog.setButton(getString(R.string.try_again), R.id.button1);
        dialog.show();
    }

    /**
     * 加载商品数据
     */
    final void loadData() {
        // multiSelect pages get prices from the server. All others run the offline path below.
        if (searchParams.multiSelect) {
            loadFromServer();
        } else {
            dismissProgressDialog();
            productListView.setRefreshTime("");
            searchParams.filter.refreshFlag = "1";
            if (!TextUtils.isEmpty(searchParams.tag)) {
                // 搜索返回后直接结束页面
                finishAfterSearch = true;
                startSearch(searchParams.tag);
            } else if (defaultTypeView != null) {
                defaultTypeView.performClick();
            } else {
                reloadProducts();
            }
        }
    }

    // 初始化界面内的所有组件
    private void initViews() {
        // 商品是否全选
        checkAll = (CheckBox) findViewById(R.id.cbAll);
        // INVISIBLE rather than GONE keeps the checkbox's space in the layout when counts are
        // hidden.
        checkAll.setVisibility(searchParams.showCount ? View.VISIBLE : View.INVISIBLE);
        checkAll.setChecked(searchParams.filter.selectAll);
        // 筛选类型
        typeTextView = (TextView) findViewById(R.id.tvType);
        // 品牌
        brandTextView = (TextView) findViewById(R.id.tvBrand);
        // 筛选
        filterTextView = (TextView) findViewById(R.id.tvFilter);
        // 盘点库存
        panDianTextView = (TextView) findViewById(R.id.tvFilterPanDian);
        // 商品分类列表的滚动容器
        typeScrollView = (FloatScrollView) findViewById(R.id.slvType);
        // 商品分类列表的内容容器
        typeContainer = (LinearLayout) findViewById(R.id.llType);
        // 商品列表
        productListView = (CustomListview) findViewById(R.id.clv);
        View llBottom = findViewById(R.id.llBottom);
        typeDivider = findViewById(R.id.viewType);
        addButton = (Button) findViewById(R.id.addProduct);
        searchView = findViewById(R.id.rlSearch);
        scanView = findViewById(R.id.ibScan);
        allTypeView = new TextView(mContext);
        pendingTaskView = new TextView(mContext);
        noDataView = (NoNetView) findViewById(R.id.noData);
        if (!searchParams.enableSearch) {
            llBottom.setVisibility(View.GONE);
        }
        // JPSB hides both filter bars. Otherwise showCart picks the stock filter and its absence
        // picks the multi filter, so exactly one of the two is shown.
        if (ProductPageType.JPSB == searchParams.sortOrder) {
            findViewById(R.id.rlFilter).setVisibility(View.GONE);
            findViewById(R.id.rlFilterPanDian).setVisibility(View.GONE);
        } else {
            if (searchParams.showCart) {
                findViewById(R.id.rlFilter).setVisibility(View.GONE);
                findViewById(R.id.rlFilterPanDian).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.rlFilter).setVisibility(View.VISIBLE);
                findViewById(R.id.rlFilterPanDian).setVisibility(View.GONE);
            }
        }
        // Load-more starts off. reloadProducts and MessageHandler turn it on only when more pages
        // can follow.
        productListView.disableLoadMore();
        drawerLayout = (android.support.v4.widget.DrawerLayout) findViewById(R.id.llContent);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // Since && binds tighter than ||, the hint overlay is hidden when the stored flag is true
        // or the page is not one of the three CXXS types, so it shows only for those types while
        // the flag is false.
        if (AppHelper.getBoolean(mContext, "ProductSelectActivityNew_ZZ_2", false)
                || searchParams.sortOrder != ProductPageType.CXXS_XS
                && searchParams.sortOrder != ProductPageType.CXXS_TH
                && searchParams.sortOrder != ProductPageType.CXXS_HH) {
            findViewById(R.id.zz).setVisibility(View.GONE);
        }
        TextView tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvSearch.setText(ProductSelectManager.getInstance().getSearchHint(
                searchParams.sortOrder, mContext));
    }

    /**
     * 如果指定了multiSelect则需要从服务器请求数据
     */
    private void loadFromServer() {
        // The server price query runs with its own callback, and the display switches for code,
        // brand and image are forwarded from the config.
        ProductPriceHelper.queryPriceByType(this, "", searchParams.hint, searchParams.sortOrder, new SelectUpdateCallback(this),
                true, searchParams.showCode, searchParams.showBrand, searchParams.showImage);
    }

    private void initData() {
        // 由管理者产生需要的对象
        productAdapter = ProductSelectManager.getInstance().createAdapter(searchParams.sortOrder,
                this, products);
        productAdapter.applyConfig(searchParams);
        productAdapter.setSelectionListener(new ProductSelectCallback(this));
        // The caller's current lines (dataFilters) start selected, as after a search (onActivityResult).
        productAdapter.setSelectedItems(searchParams.dataFilters);
        productListView.setAdapter(productAdapter);
        // Padding is converted from dp so the head and pending rows match rows made by
        // obtainTypeView.
        allTypeView.setPadding(StringUtils.dp2px(mContext, 12.0F), StringUtils.dp2px(mContext, 16.0F),
                StringUtils.dp2px(mContext, 12.0F), StringUtils.dp2px(mContext, 14.0F));
        allTypeView.setBackgroundColor(Color.WHITE);
        allTypeView.setTextSize(14f);
        allTypeView.setTextColor(selectedColor);
        pendingTaskView.setPadding(StringUtils.dp2px(mContext, 12.0F), StringUtils.dp2px(mContext, 16.0F),
                StringUtils.dp2px(mContext, 12.0F), StringUtils.dp2px(mContext, 14.0F));
        pendingTaskView.setBackgroundColor(Color.WHITE);
        pendingTaskView.setTextSize(14f);
        pendingTaskView.setTextColor(Color.parseColor("#ff7c73"));
        // 创建LinearLayout的子项对应的LayoutParams对象
        itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 分割线的布局参数
        dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                StringUtils.dp2px(mContext, 0.5f));
        // A caller-supplied product list is shown as a fixed list: the category divider is hidden,
        // no category column is rendered, and load-more stays off.
        if (searchParams.products.size() > 0) {
            typeDivider.setVisibility(View.GONE);
            if (searchParams.products != null && searchParams.products.size() > 0) {
                for (int i = 0; i < searchParams.products.size(); i++) {
                    ProductInfo productInfo = searchParams.products.get(i);
                    products.add(new Product(productInfo));
                }
            }
            productListView.disableLoadMore();
            if (products.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setMsg(getString(R.string.no_data), false);
                productListView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                productListView.setVisibility(View.VISIBLE);
            }
            showBrandFilter();
            showFilterPopup();
            showPanDianPopup();
            productAdapter.notifyDataSetChanged();
        } else {
            // The root "-1" is rendered with firstLevel false, so no query runs yet; loadData
            // later clicks defaultTypeView to start one. In JPSB mode the tree arrives with the
            // first server reply instead.
            if (ProductPageType.JPSB != searchParams.sortOrder) {
                showBrandFilter();
                showFilterPopup();
                showPanDianPopup();
                TreeNode node = new TreeNode();
                node.id = "-1";
                node.code = getString(R.string.home_all);
                renderTypes(node, null, false);
                defaultTypeView = allTypeView;
            }
        }
    }

    // 组件注册监听器
    private void bindListeners() {
        // Back, search, scan and add clicks go to this activity's onClick. Every other control has
        // its own listener class holding the activity.
        findViewById(R.id.btb_ib_left).setOnClickListener(this);
        searchView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        findViewById(R.id.rlType).setOnClickListener(new CategoryFilterClickListener(this));
        findViewById(R.id.rlBrand).setOnClickListener(new BrandFilterClickListener(this));
        findViewById(R.id.rlFilter).setOnClickListener(new FilterDrawerClickListener(this));
        findViewById(R.id.rlFilterPanDian).setOnClickListener(new StockFilterClickListener(this));
        productListView.setonRefreshListener(new SelectRefreshListener(this));
        productListView.setonHistoryListener(new SelectLoadMoreListener(this));
        typeScrollView.setOnScrollListener(new HideKeyboardOnScrollListener(this));
        drawerLayout.setDrawerListener(new TypeDrawerListener(this));
        checkAll.setOnCheckedChangeListener(new FilterCheckedListener(this));
        findViewById(R.id.zz).setOnClickListener(new HintDismissListener(this));
    }

    /**
     * 刷新商品列表
     */
    final void refreshCache() {
        // Shows the cached promotion products instead of the product query. The adapter is
        // switched to them with setCategories, while reloadProducts passes null to switch back.
        List<ProductValidity> caches = JxcCacheManager.getInstance(mContext).loadPromotionProducts();
        productListView.disableLoadMore();
        if (caches == null) {
            caches = new ArrayList<ProductValidity>();
        }
        if (caches.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setMsg(getString(R.string.no_data), false);
            productListView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            productListView.setVisibility(View.VISIBLE);
        }
        productAdapter.setCategories(caches);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新商品列表
     */
    final void reloadProducts() {
        // JPSB always restarts at page 1 on the server, using the brand and type tags as filters.
        if (ProductPageType.JPSB == searchParams.sortOrder) {
            showProgressDialog("");
            requestProductList(1, brandTextView.getTag() == null ? null : String.valueOf(brandTextView.getTag()),
                    null, null, typeTextView.getTag() == null ? null : String.valueOf(typeTextView.getTag()));
        } else {
            // A requested refresh empties the list and resets the page. The flag is cleared so
            // that the next call, for example load-more, appends instead.
            if ("1".equals(searchParams.filter.refreshFlag)) {
                products.clear();
                // A rebuilt list starts again at the first page; later pages are appended.
                searchParams.filter.page = "1";
                searchParams.filter.refreshFlag = "";
            }
            if (searchParams.showCart) {
                String selectedType = panDianTextView.getTag() == null ? "" : panDianTextView.getTag().toString();
                // Stock-only mode sends the ids of the caller's current lines. Lines for products
                // 7 and 9 give selectedIds "7,9".
                if (getString(R.string.no_inventory_pd).equals(selectedType)) {
                    searchParams.filter.stockOnly = true;
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0; i < searchParams.dataFilters.size(); i++) {
                        ids.append(searchParams.dataFilters.get(i).getProductId());
                        ids.append(",");
                    }
                    if (ids.toString().endsWith(",")) {
                        ids.deleteCharAt(ids.length() - 1);
                    }
                    searchParams.filter.selectedIds = ids.toString();
                } else {
                    searchParams.filter.stockOnly = false;
                    searchParams.filter.selectedIds = "";
                }
            } else {
                // The flag is cleared before applyFilter runs, and applyFilter calls back into
                // reloadProducts or the server, so this branch runs once and does not loop.
                if (hasMultiFilter) {
                    hasMultiFilter = false;
                    applyFilter();
                    return;
                }
                searchParams.filter.typeValue = filterTextView.getTag() == null ? "" :
                        ((FilterItem) filterTextView.getTag()).value;
            }
            searchParams.filter.selectAll = checkAll.isChecked();
            searchParams.filter.brandId = brandTextView.getTag() == null ? "" : brandTextView.getTag().toString();
            // Writes timestamps before and after the offline query to standard output, to time it.
            System.out.println("time=======查询数据开始==========" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new java.util.Date()));
            // The offline store filters by type ids (the category and those below it), maker and
            // the filter tab's product ids, under those names.
            String categoryId = searchParams.filter.categoryId;
            // With no category, typeIds is empty. A category "12" whose descendants are "13,14"
            // gives "12,13,14".
            String below = TextUtils.isEmpty(categoryId) ? ""
                    : OfflineProductStore.getInstance(mContext).getDescendantIds(categoryId);
            searchParams.filter.typeIds = TextUtils.isEmpty(below) ? categoryId : categoryId + "," + below;
            searchParams.filter.manufacturer = searchParams.filter.brandId;
            searchParams.filter.prodIds = searchParams.filter.typeValue;
            List<Product> pps = OfflineProductStore.getInstance(mContext).queryProducts(searchParams.filter);
            System.out.println("time=======查询数据完成==========" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new java.util.Date()));
            if (pps != null && pps.size() > 0) {
                products.addAll(pps);
            }
            // pageSize is the string "60" set in onCreate. A page of exactly 60 rows enables
            // load-more, while 59 rows or a null result disables it.
            if (pps != null && (pps.size() + "").equals(searchParams.filter.pageSize)) {
                productListView.enableLoadMore();
            } else {
                productListView.disableLoadMore();
            }
            // An empty list hides the product list with INVISIBLE here, while initData and
            // refreshCache use GONE.
            if (products.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setMsg(getString(R.string.no_data), false);
                productListView.setVisibility(View.INVISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
                productListView.setVisibility(View.VISIBLE);
            }
            // Clearing the categories switches the adapter back from the pending promotion list to
            // plain products.
            productAdapter.setCategories(null);
            productAdapter.notifyDataSetChanged();
        }
    }

    private View createDivider() {
        View line = new View(mContext);
        // Height comes from dividerParams (0.5dp) when the view is added. The view itself only
        // sets its color.
        line.setBackgroundColor(getResources().getColor(R.color.system_content_line));
        return line;
    }

    private TextView obtainTypeView() {
        TextView typeView;
        // A recycled row keeps its earlier padding, size and listener. renderTypes overwrites its
        // text, tag, color and listener before use.
        if (recycledTypeViews.size() > 0) {
            typeView = recycledTypeViews.get(0);
            recycledTypeViews.remove(typeView);
        } else {
            typeView = new TextView(mContext);
            typeView.setPadding(StringUtils.dp2px(mContext, 12.0F), StringUtils.dp2px(mContext, 16.0F),
                    StringUtils.dp2px(mContext, 12.0F), StringUtils.dp2px(mContext, 14.0F));
        }
        return typeView;
    }

    final void openTypeDrawer() {
        // Opening also recolors the type label and swaps its arrow icon; closeTypeDrawer reverses
        // both.
        drawerLayout.openDrawer(Gravity.LEFT);
        typeTextView.setTextColor(Color.parseColor("#ff9008"));
        ((ImageView) findViewById(R.id.ivTypeArrow)).setImageResource(R.drawable.spd_t_arrow_c);
    }

    final void closeTypeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        typeTextView.setTextColor(Color.parseColor("#666666"));
        ((ImageView) findViewById(R.id.ivTypeArrow)).setImageResource(R.drawable.spd_t_arrow);
    }

    @Override
    public void hasData(EventCenter.EventMessage message) {
        // 判断是否点击了返回键
        if (message.data instanceof HashMap) {
            HashMap hashMap = (HashMap) message.data;
            List<CartItem> caches = (List<CartItem>) hashMap.get("key");
            if (hashMap.containsKey("isBack")) {
                finishSelection(caches, true);
            } else {
                if (caches != null) {
                    productAdapter.setSelectedItems(caches);
                    productAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Any other payload is treated as the list itself and finishes the page at once.
            List<CartItem> caches = (List<CartItem>) message.data;
            finishSelection(caches, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1234:
                    // The search page returns the whole config, which replaces searchParams.
                    // Filters cleared in startSearch therefore stay cleared, and the returned
                    // dataFilters become the selection.
                    searchParams = (QueryConfig) data.getSerializableExtra("param");
                    productAdapter.setSelectedItems(searchParams.dataFilters);
                    productAdapter.notifyDataSetChanged();
                    updateOkButton(searchParams.dataFilters.size());
                    // Set only when the search was started from a preset tag, so this page closes
                    // along with the search.
                    if (finishAfterSearch) {
                        this.finish();
                    }
                    break;
                case 102:
                    // The scanned text is passed straight into a camera-mode search.
                    startSearch(data.getBundleExtra("qrResult").getString("result"));
                    break;
            }
        }
    }

    /**
     * 捕获返回按键
     */
    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addProduct:
                finishSelection(productAdapter.getSelectedItems(), false);
                break;
            case R.id.btb_ib_left: // 返回
                cancel();
                break;
            case R.id.rlSearch:
                startSearch("");
                break;
            case R.id.ibScan:
                // The scan is tracked per order type before the capture page opens. Its result
                // comes back under request code 102.
                ProductSelectManager.getInstance().trackScanSelect(searchParams.sortOrder, mContext);
                Intent intent = new Intent(mContext, OrderCaptureActivity.class);
                startActivityForResult(intent, 102);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.product_select_layout_new);
        // Supplies the five default filter tabs used when the caller passes none.
        ProductFilterTabs pft = new ProductFilterTabs();
        // 获取传递过来的用于规范本页面显示内容的选项
        searchParams = (QueryConfig) this.getIntent().getSerializableExtra("param");
        // A missing config or filter is replaced with defaults, so later code can read
        // searchParams.filter without null checks.
        if (searchParams == null) {
            searchParams = new QueryConfig();
        }
        if (searchParams.filter == null) {
            searchParams.filter = new ProductQuery();
        }
        if (searchParams.selectedItems.size() == 0) {
            searchParams.selectedItems.add(pft.newTab);
            searchParams.selectedItems.add(pft.hotTab);
            searchParams.selectedItems.add(pft.promoTab);
            searchParams.selectedItems.add(pft.giftTab);
            searchParams.selectedItems.add(pft.collectTab);
        }
        // Any tab that arrives checked makes the first reloadProducts apply the filter.
        for (FilterItem filterItem : searchParams.selectedItems) {
            if (filterItem.isChecked()) {
                // 说明有选中的条件
                hasMultiFilter = true;
            }
        }
        // The page size is kept as a string and compared as a string with the row count in
        // reloadProducts.
        searchParams.filter.pageSize = "60";
        handler = new MessageHandler(this);
        initViews();
        bindListeners();
        // Starts with the OK button disabled and showing the plain ok text.
        updateOkButton(0);
        // 注册监听
        EventCenter.getInstance().addObserver(this);
        // A price sync is requested only while the manager's flag is unset.
        if (!ProductSelectManager.getInstance().isFlag()) {
            // 检测是否需要同步价格
            ProductPriceHelper.requestPriceSync(new SelectEventListener(this));
        }
        // initData needs the views from initViews, and loadProducts needs the adapter made in
        // initData, so this order must hold.
        initData();
        loadProducts(false);
    }

    /**
     * Holds the activity weakly, so a late reply neither keeps a closed page alive nor touches it.
     * Replies are dropped once the activity is collected.
     */
    static class MessageHandler extends Handler {

        WeakReference<ProductSelectActivityNew> activityRef;

        public MessageHandler(ProductSelectActivityNew activity) {
            activityRef = new WeakReference<ProductSelectActivityNew>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final ProductSelectActivityNew activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Any reply ends the progress dialog before its code is checked.
            activity.dismissProgressDialog();
            switch (msg.what) {
                case 1012:
                    activity.productListView.stopRefresh();
                    activity.productListView.setRefreshTime("");
                    QueryContendProductsResponse tr = (QueryContendProductsResponse) msg.obj;
                    if (tr.isSuccess() && "1".equals(tr.code)) {
                        // Only the first successful reply builds the category tree and the brand
                        // popup. Later pages leave both alone.
                        if (activity.rootCategory == null) {
                            // 生成分类树
                            activity.rootCategory = tr.types;
                            activity.allTypeView.setTag(activity.rootCategory);
                            activity.renderTypes(activity.rootCategory, null, false);
                        }
                        if (activity.brands.size() == 0) {
                            activity.brands.addAll(tr.brands);
                            activity.showBrandFilter();
                        }
                        // Load-more stays on until the reported current page equals the total page
                        // count.
                        if (tr.totalPage == tr.curPage) {
                            activity.productListView.disableLoadMore();
                        } else {
                            activity.productListView.enableLoadMore();
                        }
                        activity.pageIndex = tr.curPage;
                        // Page 1, or an empty page, replaces the list. Other pages are appended.
                        if (1 == tr.curPage || tr.products.size() == 0) {
                            activity.products.clear();
                        }
                        activity.products.addAll(tr.products);
                        activity.productAdapter.notifyDataSetChanged();
                    } else {
                        String toast = tr.message;
                        activity.showToast(StringUtils.isEmpty(toast)
                                ? activity.getString(R.string.connect_timeout) : toast);
                    }
                    break;
                case 1031:
                    ProductIdListResponse sr = (ProductIdListResponse) msg.obj;
                    String toast = sr.message;
                    if (StringUtils.isEmpty(toast)) {
                        toast = activity.getString(R.string.connect_timeout);
                    }
                    if (sr.isSuccess() && "1".equals(sr.code)) {
                        // Stores the server's product ids in the active filter item and reloads.
                        // With no item in the tag, the reply is ignored.
                        FilterItem fItem = (FilterItem) activity.filterTextView.getTag();
                        if (fItem != null) {
                            fItem.value = sr.productIds;
                            activity.searchParams.filter.refreshFlag = "1";
                            activity.reloadProducts();
                        }
                    } else {
                        activity.showToast(toast);
                    }
                    break;
            }
        }
    }

}
