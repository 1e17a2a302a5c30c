package com.wellavan.lightapp.chexiao;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.StockProductAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoTextPair;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarInventoryRequest;
import com.wellavan.lightapp.chexiao.response.CarProdListResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.product.adapter.FilterAdapter;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.TreeNode;
import com.wellavan.lightapp.view.EditTextHasClear;
import com.wellavan.lightapp.view.SlidePopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CheLiangKuCunActivity extends WqBaseActivity implements View.OnClickListener {

    private ListView listView;
    private StockProductAdapter stockAdapter;
    View searchHintView;
    private View scanButton;
    EditTextHasClear searchEdit;
    private View hasCarView;
    private View noCarView;

    TextView typeTextView;
    TextView brandTextView;
    TextView filterTextView;
    DrawerLayout drawerLayout;
    FloatScrollView typeScrollView;
    private LinearLayout typeContainer;
    View typeDivider;
    TextView allTypeView;
    private LinearLayout.LayoutParams itemParams;
    private LinearLayout.LayoutParams dividerParams;
    private AbsListView.LayoutParams listDividerParams;

    /**
     * Backing lists for the two filter popups; each popup's adapter is built on the same list
     * object, so the init methods refill them in place.
     */
    List<SelectableItem> typeOptions = new ArrayList<SelectableItem>();
    List<SelectableItem> brandOptions = new ArrayList<SelectableItem>();
    public SlidePopup typePopup;
    public SlidePopup brandPopup;
    private List<Product> stockItems = new ArrayList<Product>();

    /**
     * typeViews holds the category rows now shown; before each rebuild renderTypeList moves them
     * into recycledTypeViews, so obtainTypeView can reuse them instead of creating new TextViews.
     */
    private List<TextView> typeViews = new ArrayList<TextView>();
    private List<TextView> recycledTypeViews = new ArrayList<TextView>();
    int selectedColor = Color.parseColor("#ff9008");
    int normalColor = Color.parseColor("#000000");
    /**
     * Filled by renderTypeList before it posts ScrollToSelectionTask for the selected category.
     */
    int typeListHeight = 0;
    ProductFilterTabs filterOptions;
    private TitleBar titleBar;
    private UiHandler handler;

    /**
     * Rebuilds both popups, then shows the top level of the category tree through a synthetic root
     * whose id "-1" renderTypeList treats as the top level.
     */
    private void initData() {
        initBrandPopup();
        initTypePopup();
        TreeNode root = new TreeNode();
        root.id = "-1";
        root.code = getString(R.string.home_all);
        renderTypeList(root, "-1");
    }

    /**
     * Rebuilds the category column for parent: a head row, then a divider and, for each child from
     * the offline category tree, a row followed by a divider. At the top level (id "-1") the head
     * is the "all" row, and with no children the column is hidden and the method returns early,
     * skipping the tag, scroll and highlight steps. Below the top level the head becomes a back
     * row with a left arrow. Row views are recycled, so every property that can differ between
     * builds is set again here.
     */
    final void renderTypeList(TreeNode parent, String selectedId) {
        typeContainer.removeAllViews();
        recycledTypeViews.addAll(typeViews);
        typeViews.clear();

        TextView defaultTypeView = allTypeView;
        List<TreeNode> children = OfflineProductStore.getInstance(mContext).getCategoryTree(parent);
        if ("-1".equals(parent.id)) {
            defaultTypeView.setBackgroundColor(Color.WHITE);
            defaultTypeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            defaultTypeView.setOnClickListener(new AllCategoryClickListener(this));
            // The head stays white only if its previous tag was the root, that is, the top level
            // was already showing; the first render (no tag yet) and a return from a sub-level
            // both leave it transparent.
            if (defaultTypeView.getTag() != null && "-1".equals(((TreeNode) defaultTypeView.getTag()).id)) {
                defaultTypeView.setBackgroundColor(Color.WHITE);
            }
            else {
                defaultTypeView.setBackgroundColor(Color.TRANSPARENT);
            }
            defaultTypeView.setText(parent.code);
            if (children == null || children.size() == 0) {
                typeScrollView.setVisibility(View.GONE);
                return;
            }
            else {
                typeScrollView.setVisibility(View.VISIBLE);
                typeContainer.addView(defaultTypeView, itemParams);
            }
        }
        else {
            defaultTypeView.setBackgroundColor(Color.TRANSPARENT);
            defaultTypeView.setText("  " + getString(R.string.cuslogin_superior));
            defaultTypeView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.arrowleftsmall), null, null, null);
            defaultTypeView.setOnClickListener(new CategoryClickListener(this));
            typeContainer.addView(defaultTypeView, itemParams);
        }
        // Records the level now shown; the tag check above reads it on the next top-level render.
        defaultTypeView.setTag(parent);
        typeContainer.addView(createDivider(), dividerParams);
        TextView selectedTypeView = null;
        typeListHeight = 0;
        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                TreeNode child = children.get(i);
                TextView typeView = obtainTypeView();
                typeView.setTextSize(14);
                typeView.setBackgroundColor(Color.TRANSPARENT);
                typeView.setText(child.code);
                typeView.setTag(child);
                typeView.setOnClickListener(new CategoryExpandListener(this));

                typeContainer.addView(typeView, itemParams);
                typeContainer.addView(createDivider(), dividerParams);
                typeViews.add(typeView);
                // Sum the heights of the items above the selected one
                if (selectedTypeView == null) {
                    typeListHeight += typeView.getHeight();
                }
                // The height is added before the match is tested, so the selected row's own height
                // counts: with the match at index 2, rows 0, 1 and 2 are summed. A newly created
                // row has not been laid out yet and adds 0.
                if (!TextUtils.isEmpty(selectedId) && child.id.equals(selectedId)) {
                    selectedTypeView = typeView;
                }
            }
        }
        if (selectedTypeView != null) {
            // Posted so the scroll runs later on the main thread rather than during this rebuild,
            // and only when some child matched selectedId.
            typeScrollView.post(new ScrollToSelectionTask(this));
        }
        highlightType(selectedId);
    }

    /**
     * Colors the child row whose tag id equals typeId; a null typeId, or one that matches no row,
     * leaves every row transparent with normalColor. Recycled rows get their text color only here.
     */
    final void highlightType(String typeId) {
        for (int i = 0; i < typeViews.size(); i++) {
            TreeNode node = (TreeNode) typeViews.get(i).getTag();
            if (typeId != null && node.id.equals(typeId)) {
                typeViews.get(i).setBackgroundColor(Color.WHITE);
                typeViews.get(i).setTextColor(selectedColor);
            }
            else {
                typeViews.get(i).setBackgroundColor(Color.TRANSPARENT);
                typeViews.get(i).setTextColor(normalColor);
            }
        }
    }

    /**
     * Refills stockItems in place because the adapter was built on this same list; assigning a new
     * list would leave the adapter on the old rows. A pageSize of Integer.MAX_VALUE lets a single
     * page hold every matching stock product.
     */
    final void loadStockItems(String typeId, String brandId, String filterStatusId, String keyword) {
        stockItems.clear();

        ProductQuery query = new ProductQuery();
        query.pageSize = String.valueOf(Integer.MAX_VALUE);
        query.stockOnly = true;
        query.typeId = typeId;
        query.brandId = brandId;
        query.filterStatusId = filterStatusId;
        query.keyword = keyword;
        List<Product> products = OfflineProductStore.getInstance(mContext).queryProducts(query);
        stockItems.addAll(products);
        stockAdapter.notifyDataSetChanged();
    }

    /**
     * Must run before bindListeners and initViews, which use these fields. allTypeView is created
     * in code, not taken from the layout, and renderTypeList reuses this one view as the head row
     * at every level.
     */
    private void findViews() {
        listView = (ListView) findViewById(R.id.listView1);
        hasCarView = findViewById(R.id.hasCar);
        noCarView = findViewById(R.id.noCar);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        searchEdit = (EditTextHasClear) findViewById(R.id.et_searchtext);
        searchHintView = findViewById(R.id.tvSearchHint);
        scanButton = findViewById(R.id.ibScan);

        typeTextView = (TextView) findViewById(R.id.tvType);
        brandTextView = (TextView) findViewById(R.id.tvBrand);
        filterTextView = (TextView) findViewById(R.id.tvFilter);
        typeScrollView = (FloatScrollView) findViewById(R.id.slvType);
        typeContainer = (LinearLayout) findViewById(R.id.llType);
        typeDivider = findViewById(R.id.viewType);
        drawerLayout = (DrawerLayout) findViewById(R.id.llContent);
        // A transparent scrim keeps the content from darkening while the category drawer is open.
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        allTypeView = new TextView(mContext);
    }

    private void bindListeners() {
        listView.setEmptyView(findViewById(R.id.emptyView));
        titleBar.rightContainer.setOnClickListener(this);
        titleBar.rightButton.setOnClickListener(this);
        titleBar.leftButton.setOnClickListener(this);
        scanButton.setOnClickListener(new ScanClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));

        findViewById(R.id.rlType).setOnClickListener(new DrawerToggleClickListener(this));
        findViewById(R.id.rlBrand).setOnClickListener(new TypeFilterClickListener(this));
        findViewById(R.id.rlFilter).setOnClickListener(new StatusFilterClickListener(this));
        typeScrollView.setOnScrollListener(new ScrollKeyboardHideListener(this));
        drawerLayout.setDrawerListener(new TypeDrawerListener(this));
    }

    /**
     * Both state views start hidden; onCreate or the refresh reply decides which one to show.
     */
    private void initViews() {
        hasCarView.setVisibility(View.GONE);
        noCarView.setVisibility(View.GONE);

        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleBar.titleText.setText(getString(R.string.car_store));
        }
        else {
            titleBar.titleText.setText(getIntent().getStringExtra("title"));
        }
        titleBar.rightButton.setBackgroundResource(R.drawable.daily_topbar_refresh_selector);
        stockAdapter = new StockProductAdapter(mContext, stockItems);
        listView.setAdapter(stockAdapter);

        allTypeView.setPadding(StringUtils.dip2px(mContext, 12), StringUtils.dip2px(mContext, 16), StringUtils.dip2px(mContext, 12), StringUtils.dip2px(mContext, 14));
        allTypeView.setBackgroundColor(Color.WHITE);
        allTypeView.setTextSize(14);
        allTypeView.setTextColor(selectedColor);

        itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, StringUtils.dip2px(mContext, 0.5f));
        listDividerParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, StringUtils.dip2px(mContext, 0.5f));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 102 with RESULT_OK is handled: the text under "result" in the
        // "qrResult" bundle replaces the search text, which fires the same text listener as
        // typing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    // 获取扫描的数据
                    Bundle bdl = data.getBundleExtra("qrResult");
                    String rs = bdl.getString("result");
                    searchEdit.setText(rs);
                    break;
                default:
                    break;

            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btb_ibtn_right:
            case R.id.btb_rl_ibtn:
                requestRefresh();
                break;
            case R.id.btb_ib_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the login token as the request's auth code. The reply arrives at UiHandler as message
     * 4098, which also dismisses this progress dialog.
     */
    final void requestRefresh() {
        showProgressDialog("");
        String token = LoginConfig.getInstance().getToken(mContext);
        CarInventoryRequest request = new CarInventoryRequest(token);
        new RequestThread(handler, request).start();
    }

    private View createDivider() {
        View divider = new View(mContext);
        divider.setBackgroundColor(getResources().getColor(R.color.system_content_line));
        return divider;
    }

    /**
     * Takes the first pooled row if there is one; pooled rows keep their padding and old state, so
     * only new rows get padding here and renderTypeList resets the rest.
     */
    private TextView obtainTypeView() {
        TextView typeView = null;
        if (recycledTypeViews.size() > 0) {
            typeView = recycledTypeViews.get(0);
            recycledTypeViews.remove(typeView);
        }
        else {
            typeView = new TextView(mContext);
            typeView.setPadding(StringUtils.dip2px(mContext, 12), StringUtils.dip2px(mContext, 16), StringUtils.dip2px(mContext, 12), StringUtils.dip2px(mContext, 14));
        }
        return typeView;
    }

    /**
     * Opens the drawer from the left and gives the type label the same color value as
     * selectedColor; closeTypeDrawer undoes both.
     */
    final void openTypeDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
        typeTextView.setTextColor(Color.parseColor("#ff9008"));
        ((ImageView) findViewById(R.id.ivTypeArrow)).setImageResource(R.drawable.spd_t_arrow_c);
    }

    final void closeTypeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        typeTextView.setTextColor(Color.parseColor("#666666"));
        ((ImageView) findViewById(R.id.ivTypeArrow)).setImageResource(R.drawable.spd_t_arrow);
    }

    /**
     * The adapter is created before typeOptions is cleared and refilled, which works because it
     * holds the same list. The "all" entry, with empty id, starts checked and is followed by the
     * stocked categories from the store, filtered by typeTextView's tag, or "" when it has no tag.
     */
    private void initTypePopup() {
        LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View typeView = lif.inflate(R.layout.pd_select_filter, null);
        ListView typeList = (ListView) typeView.findViewById(R.id.lv);
        FilterAdapter typeAdapter = new FilterAdapter(mContext, typeOptions);
        typeOptions.clear();
        SelectableItem all = new SelectableItem("", getString(R.string.home_all));
        all.setChecked(true);
        typeOptions.add(all);
        List<SelectableItem> categories = OfflineProductStore.getInstance(mContext).listCategoriesWithStock(typeTextView.getTag() == null ? "" : typeTextView.getTag().toString(), "", true);
        if (categories != null) {
            typeOptions.addAll(categories);
        }
        typeList.setOnItemClickListener(new BrandItemClickListener(this));
        typeList.setAdapter(typeAdapter);

        typePopup = new SlidePopup(
                mContext, typeView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_TOP);
        typePopup.setStatusListener(new BrandPopupStatusListener(this));
    }

    /**
     * Lists "all" and then the four tab items from filterOptions, each unchecked first;
     * filterOptions must already be set, which onCreate does before initData can run. The tab
     * objects are shared, so each rebuild also clears checks left from earlier choices.
     */
    private void initBrandPopup() {
        LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View brandView = lif.inflate(R.layout.pd_select_filter, null);
        ListView brandList = (ListView) brandView.findViewById(R.id.lv);
        brandOptions.clear();
        SelectableItem all = new SelectableItem("", getString(R.string.home_all));
        brandOptions.add(all);
        filterOptions.newTab.setChecked(false);
        brandOptions.add(filterOptions.newTab);
        filterOptions.hotTab.setChecked(false);
        brandOptions.add(filterOptions.hotTab);
        filterOptions.giftTab.setChecked(false);
        brandOptions.add(filterOptions.giftTab);
        filterOptions.promoTab.setChecked(false);
        brandOptions.add(filterOptions.promoTab);
        FilterAdapter brandAdapter = new FilterAdapter(mContext, brandOptions);
        brandList.setOnItemClickListener(new KuCunItemClickListener(this));
        brandList.setAdapter(brandAdapter);

        brandPopup = new SlidePopup(mContext, brandView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_TOP);
        brandPopup.setStatusListener(new FilterPopupStatusListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touching outside the search box takes its focus away
        if (!StringUtils.isTouchInView(searchEdit, ev.getRawX(), ev.getRawY())) {
            searchEdit.clearFocus();
        }
        // The event is always passed on, so clearing focus never blocks the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_kc_layout);

        // filterOptions and handler must exist before initData or a refresh uses them, and
        // findViews, bindListeners and initViews must keep this order.
        filterOptions = new ProductFilterTabs();
        handler = new UiHandler(this);
        findViews();
        bindListeners();
        initViews();

        ProductQuery query = new ProductQuery();
        query.stockOnly = true;
        // Local data is used only when saved car info has not expired and at least one stock
        // product is stored; setting empty search text then goes through the search text listener.
        // Otherwise loading is passed to CustomerLoader with CheLiangStateListener.
        if (!CarSaleHelper.isCarInfoExpired() && OfflineProductStore.getInstance(mContext).countProducts(query) != 0) {
            hasCarView.setVisibility(View.VISIBLE);
            initData();
            searchEdit.setText("");
        }
        else {
            CustomerLoader.load(CheLiangKuCunActivity.this, false, true, new CheLiangStateListener(CheLiangKuCunActivity.this));
        }
    }

    /**
     * Static, with a weak reference, so a queued reply does not keep a closed activity alive; if
     * the activity has been collected, the message is dropped. Every message dismisses the
     * progress dialog, but only 4098 is acted on.
     */
    static class UiHandler extends Handler {
        private WeakReference<CheLiangKuCunActivity> activityRef;

        public UiHandler(CheLiangKuCunActivity activity) {
            activityRef = new WeakReference<CheLiangKuCunActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CheLiangKuCunActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.dismissProgressDialog();
            switch (msg.what) {
                case 4098:
                    CarProdListResponse response = (CarProdListResponse) msg.obj;
                    // Success needs both isSuccess and code "1". Code "2" switches to the no-car
                    // view whatever isSuccess says. Any other reply toasts its message, or its
                    // resultCode when the message is empty.
                    if (response.isSuccess() && "1".equals(response.code)) {
                        activity.hasCarView.setVisibility(View.VISIBLE);
                        String updated = OfflineProductStore.getInstance(activity).updatePrices(response.products);
                        // A null result from updatePrices only adds the failure toast; the car
                        // info is still saved and the views still refresh.
                        if (updated == null) {
                            activity.showToast(activity.getString(R.string.update_store_failure));
                        }
                        ChexiaoTextPair car = new ChexiaoTextPair();
                        car.first = response.carId;
                        car.second = response.carNo;
                        CarSaleHelper.saveCarInfo(car);

                        // Each filter label's tag holds its chosen id, empty when unset, and a
                        // type of "-1" means the top level, so it counts as no filter. Tree and
                        // popups are rebuilt only when no filter is active, which keeps a chosen
                        // filter's checks in place.
                        String typeId = activity.typeTextView.getTag() == null ? "" : activity.typeTextView.getTag().toString();
                        String brandId = activity.brandTextView.getTag() == null ? "" : activity.brandTextView.getTag().toString();
                        String filterStatusId = activity.filterTextView.getTag() == null ? "" : activity.filterTextView.getTag().toString();
                        typeId = "-1".equals(typeId) ? "" : typeId;
                        if (StringUtils.isEmpty(typeId) && StringUtils.isEmpty(brandId) && StringUtils.isEmpty(filterStatusId)) {
                            activity.initData();
                        }
                        // Setting the text to itself fires the search text listener again with the
                        // current keyword, now against the updated store.
                        activity.searchEdit.setText(activity.searchEdit.getText());
                        activity.showToast(activity.getString(R.string.update_store_success));
                    }
                    else if ("2".equals(response.code)) {
                        activity.hasCarView.setVisibility(View.GONE);
                        activity.noCarView.setVisibility(View.VISIBLE);
                    }
                    else {
                        String errorMessage = response.message;
                        if (TextUtils.isEmpty(errorMessage)) {
                            activity.showToast(response.resultCode);
                        }
                        else {
                            activity.showToast(errorMessage);
                        }
                    }
                    break;
            }
        }
    }
}
