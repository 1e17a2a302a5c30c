/*
 * Shows one product in a count-taking flow, where the user enters the counted quantity in one unit
 * or split across several units and sees the difference from a reference value. onCreate reads the
 * item, mode flags, a function key and an optional selection list from the Intent, then swaps in a
 * matching selected entry. It looks the product up in the offline store and calls initAll only
 * when the product is found; initAll loads the photo, binds listeners and fills the views. The
 * function key picks which stock figure and difference text are shown. addToCart validates the
 * count, checks it against a cached stock limit when one exists and updates selectedList, and
 * returnResult sends the list back as an activity result or an event.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.kucunpandian.DMSPDActivity;
import com.wellavan.lightapp.dms.kucunpandian.model.StockSummary;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.view.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailActivityNewPanDian extends WqBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView codeView;
    private TextView nameView;
    private TextView storeView;
    private ImageView photoView;

    private View countLayout;
    private TextView labelView;
    private CountView countView;
    private View countJtLayout;
    LinearLayout countJtContainer;
    private TextView labelJtView;
    private TextView addButton;


    /**
     * Offline product for cartItem's code; initAll and bindData dereference it, so they run only
     * once it is set.
     */
    Product product;
    CartItem cartItem;

    /**
     * Function key from the Intent, compared with fixed cache names; any other value leaves the
     * difference text unset and shows a stock of 0.
     */
    private String function;

    /**
     * Read from the "isJT" extra; true builds one count row per unit inside countJtContainer,
     * false uses the single countView.
     */
    private boolean isJt = false; //是否可多单位
    private boolean isModify = false;

    private List<CartItem> selectedList; //已选择的产品
    private List<Product> productList = new ArrayList<Product>();


    /**
     * Linear scan that returns the first entry whose code equals the argument, or null when
     * nothing matches or the list is empty.
     */
    private CartItem findCacheByCode(String code) {
        CartItem cache = null;
        for (CartItem c : selectedList) {
            if (c.getCode().equals(code)) {
                cache = c;
                return cache;
            }
        }
        return cache;
    }

    /**
     * Shows the counted quantity minus the reference value, formatted by units.
     */
    private TextView cyView;


    /**
     * Order matters here: the photo needs product, and listeners are attached before bindData
     * fills the inputs.
     */
    final void initAll() {

        showPhoto(product.getPhotoUrls());

        bindListeners();
        EventCenter.getInstance().addObserver(this);

        bindData();
    }

    /**
     * Reads the URL back from the view's tag as set by showPhoto; an unset tag turns into the
     * string "null" through concatenation.
     */
    private void loadPhotoInto(ImageView imageview) {

        ImageLoader.getInstance(mContext).loadImageOrFile(imageview.getTag() + "").into(imageview);

    }

    /**
     * Calls openProductWith when the product is already in ProductSelectManager's list and
     * openProduct otherwise. The collect label is updated separately, by hasData on add or delete
     * events.
     */
    private void toggleCollect(Product v) {
        if (ProductSelectManager.getInstance().getProducts().contains(v)) {
            ProductSelectManager.getInstance().openProductWith(v, this, getClass());
        } else {
            ProductSelectManager.getInstance().openProduct(v, this, getClass());
        }
    }

    private void updateCollectButton(boolean isStoraged) {
        if (isStoraged) {
            ((TextView) this.findViewById(R.id.order_topbar_submit)).setText(getString(R
                    .string.collected));
        } else {
            ((TextView) this.findViewById(R.id.order_topbar_submit)).setText(getString(R
                    .string.collect));
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // The initial label reflects whether the product is already in the manager's list.
        updateCollectButton(ProductSelectManager.getInstance().getProducts().contains(product));


        nameView.setText(ProductPriceHelper.buildProductNameLabel(mContext, product, true, false
                ));

        updatePriceText();


        // Units come from the offline store by product id; only the multi-unit branch below uses
        // them.
        List<OfflineProduct> jtunits = OfflineProductStore.getInstance(mContext).getUnits(product.getId());

        if (isJt) {
            countLayout.setVisibility(View.GONE);
            countJtLayout.setVisibility(View.VISIBLE);
        } else {
            countLayout.setVisibility(View.VISIBLE);
            countJtLayout.setVisibility(View.GONE);

            countView.setUnitLabelVisible(true);
            countView.setUnitButtonShown(false);
        }

        if (isJt) {

            countJtLayout.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);

            countJtContainer.removeAllViews();
            // The total count is split greedily across units in the order returned. Each unit but
            // the last takes the whole number of its ratio, and the last unit shows the rest. E.g.
            // a count of 25 with ratios 12 then 1 gives 2 in the first row and 1 in the last; a
            // unit whose share is 0 keeps an empty input.
            double amount = 0;
            if (cartItem.getCount() == null) {
                amount = 0;
            } else {
                amount = cartItem.getCount();
            }
            if (jtunits != null && jtunits.size() > 0) {
                for (int i = 0; i < jtunits.size(); i++) {


                    OfflineProduct temp = jtunits.get(i);
                    CountView countView = new CountView(mContext);


                    countView.getCountInput().setTextSize(15f);
                    countView.getCountInput().setTextColor(Color.parseColor("#333333"));
                    countView.getUnitLabel().setTextSize(15f);
                    countView.getUnitLabel().setTextColor(Color.parseColor("#333333"));

                    countView.setUnitButtonShown(false);
                    countView.setUnitLabelVisible(true);
                    countView.setUnit(temp);

                    // A leftover of 0 leaves the last row empty rather than showing 0.
                    if (jtunits.size() - 1 == i) {
                        // 最小单位显示剩余数量
                        countView.setCount((amount > 0 ? amount + "" : ""));
                    } else {
                        int n = (int) (amount / temp.getRatio());
                        if (n > 0) {
                            amount = amount - n * temp.getRatio();
                            countView.setCount(n + "");
                        }
                    }

                    // Each row gets its own listener and watcher holding this activity, with the
                    // same max quantity check as the single view.
                    countView
                            .setDataListener(new PanDianCountListener(this));
                    countView
                            .addCountWatcher(new PanDianQuantityWatcher(this, ProductPriceHelper.getMaxQuantity(), countView
                                    .getCountInput(), (getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity())));

                    // Every row after the first gets a top margin as well. Each row gets its own
                    // params object, so margins are per row.
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i != 0) {
                        rowParams.setMargins(0, StringUtils.dip2px(mContext, 6f), StringUtils.dip2px(mContext, 6f), 0);
                        countJtContainer.addView(countView, rowParams);
                    } else {
                        rowParams.setMargins(0, 0, StringUtils.dip2px(mContext, 6f), 0);
                        countJtContainer.addView(countView, rowParams);
                    }

                }
            }


        } else {

            countJtLayout.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);

            // Single-unit mode looks up the unit by the item's unit id and falls back to the
            // default unit for the item's code.
            OfflineProduct temp = OfflineProductStore.getInstance(mContext).getTopUnit(cartItem.getUnitId());
            if (temp == null) {
                temp = OfflineProductStore.getInstance(mContext).getDefaultUnit(cartItem.getCode())
                ;
            }
            countView.clearCount();
            countView.setUnit(temp);
            if (cartItem.getCount() == null) {
                countView.setCount("");
            } else {
                countView.setCount(cartItem.getCount() + "");
            }

        }

        // Runs after the counts are placed, so the difference uses the item's current count.
        updateCyText();

        // In modify mode the code row shows the product's nameSpec; otherwise it is hidden.
        if (isModify) {
            codeView.setText(product.nameSpec);
            codeView.setVisibility(View.VISIBLE);
        } else {
            codeView.setVisibility(View.GONE);
        }
    }


    /**
     * Takes a comma-separated list and shows only its first entry. That entry is resolved to a
     * full URL through LoginConfig, stored as the view's tag and loaded from there; null or empty
     * input leaves the image untouched.
     */
    private void showPhoto(String photo) {

        if (photo == null || "".equals(photo))
            return;

        String[] photos = photo.split(",");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = StringUtils.toPixels(mContext, 3f);
        params.rightMargin = StringUtils.toPixels(mContext, 3f);
        for (int i = 0; i < photos.length; i++) {
            if (i == 0) {
                String photoStr = photos[i];
                String con = LoginConfig.getInstance().resolveUrl(mContext, photoStr);
                photoView.setTag(con);

                loadPhotoInto(photoView);
            }
        }
    }


    //盘点盘亏都更新
    final void updateCyText() {
        // Difference is count minus reference, each parsed with a 0.0 fallback; e.g. counted 8
        // against a reference of 10 gives -2. The value is stored on cartItem in every case, but
        // the text is set only for the listed function keys.
        double cy = StringUtils.toDouble(cartItem.getCount(), 0.0) - StringUtils.toDouble(cartItem.getReferenceValue(), 0.0);
        if ("cx_pd_zc_cache".equals(function) || "dms_pd_jxs_cache".equals(function)
            || "dms_pd_yd_cache".equals(function)
        ) {
            cyView.setText(ProductPriceHelper.formatQuantityByUnits(cartItem.getCode(), cy, isJt));
        } else if ("cx_pd_th_cache".equals(function)) {
            cyView.setText(ProductPriceHelper.formatQuantityByUnits(cartItem.getCode(), cy, isJt));
        } else if ("cx_pd_hh_cache".equals(function)) {
            cyView.setText(ProductPriceHelper.formatQuantityByUnits(cartItem.getCode(), cy, isJt));
        }


        cartItem.setDifference(cy);

    }


    /**
     * Picks the stock formatter by function key: the first three keys use general stock,
     * "cx_pd_th_cache" uses tertiary and "cx_pd_hh_cache" uses secondary, each honoring product
     * unit mode. An empty result or an unknown key shows 0.
     */
    private void updatePriceText() {
        String cy = "";

        if ("cx_pd_zc_cache".equals(function) || "dms_pd_jxs_cache".equals(function)
            || "dms_pd_yd_cache".equals(function)
                ) {
            cy = ProductPriceHelper.formatProductStockByCode(cartItem.getCode(), ProductPriceHelper.isProductUnitMode());
        } else if ("cx_pd_th_cache".equals(function)) {
            cy = ProductPriceHelper.formatProductTertiaryStockByCode(cartItem.getCode(), ProductPriceHelper.isProductUnitMode());
        } else if ("cx_pd_hh_cache".equals(function)) {
            cy = ProductPriceHelper.formatProductSecondaryStockByCode(cartItem.getCode(), ProductPriceHelper.isProductUnitMode());
        }

        if (StringUtils.isEmpty(cy)) {
            cy = "0";
        }
        storeView.setText(StringUtils.isEmpty(cy) ? "" : (getString(R.string.label_pd_1) + cy));
    }

    private void findViews() {

        titleView = (TextView) this.findViewById(R.id.order_topbar_tv_center);
        titleView.setText(getString(R.string.chexiao_pd_products));
        // Here the top-bar submit button is shown and serves as the collect toggle handled in
        // onClick.
        this.findViewById(R.id.order_topbar_submit).setVisibility(View.VISIBLE);
        ((TextView) this.findViewById(R.id.order_topbar_submit)).setText(getString(R.string.collect));
        ((TextView) this.findViewById(R.id.order_topbar_submit)).setTextColor(Color.parseColor("#333333"));

        photoView = (ImageView) this.findViewById(R.id.imageView2);
        nameView = (TextView) this.findViewById(R.id.product_cartwindow_productname_tv);
        storeView = (TextView) this.findViewById(R.id.product_cartwindow_product_store_tv);
        codeView = (TextView) this.findViewById(R.id.product_cartwindow_product_code_tv);
        cyView = (TextView) this.findViewById(R.id.tvCY);

        addButton = (TextView) this.findViewById(R.id.tvAddPd);

        countLayout = this.findViewById(R.id.llCount);
        labelView = (TextView) this.findViewById(R.id.tvLabel);
        countView = (CountView) this.findViewById(R.id.countView);


        countJtLayout = this.findViewById(R.id.llCountJT);
        countJtContainer = (LinearLayout) this.findViewById(R.id.llCountViewJT);
        labelJtView = (TextView) this.findViewById(R.id.tvLabelJT);

        labelView.setTextColor(Color.parseColor("#808080"));
        labelView.setTextSize(15f);
        labelJtView.setTextColor(Color.parseColor("#808080"));
        labelJtView.setTextSize(15f);

        countView.getCountInput().setTextSize(15f);
        countView.getCountInput().setTextColor(Color.parseColor("#333333"));
        countView.getUnitLabel().setTextSize(15f);
        countView.getUnitLabel().setTextColor(Color.parseColor("#333333"));

    }

    private void bindListeners() {

        findViewById(R.id.order_topbar_img_left).setOnClickListener(this);
        findViewById(R.id.order_topbar_submit).setOnClickListener(this);
        addButton.setOnClickListener(this);

        // Only the single countView gets listeners here; rows built in multi-unit mode get theirs
        // inside bindData.
        countView.setDataListener(new PanDianAmountListener(this));
        PanDianDiscountWatcher watcher = new PanDianDiscountWatcher(this, ProductPriceHelper.getMaxQuantity(), countView
                .getCountInput(),
                (getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity()));
        countView.addCountWatcher(watcher);

    }


    private void addToCart() {//库容都按照主单位来限制


        double count = 0;
        count = StringUtils.toDouble(cartItem.getCount(), 0.0);


        // Only negative counts are rejected here; a count of 0, or a null or unparsable count,
        // goes through.
        if (count < 0) {
            CustomToast.showToast(mContext, getString(R.string.num_check_tips_6),
                    Toast.LENGTH_SHORT);
        } else {
            // -1 means no limit; it stays -1 when DMSPDActivity's static stock map is null or has
            // no entry for the code.
            double stockMax = -1;
            if (DMSPDActivity.cachedStockMap != null) {
                StockSummary summary = DMSPDActivity.cachedStockMap.get(cartItem.getCode());
                if (summary != null) {
                    // The limit is stockAmount times stockQuantity, with the quantity defaulting
                    // to 1.0; e.g. amount 10 with no quantity gives 10.
                    stockMax = StringUtils.toDouble(summary.stockAmount, 0.0) * StringUtils.toDouble(summary.stockQuantity, 1.0);
                }

            }

            if (stockMax >= 0) { //库容为负表示不做限制
                // The count is converted with the ratio of the item's unit, or 1 when the unit is
                // not found. E.g. count 3 with ratio 4 gives 12, which exceeds a limit of 10, so a
                // toast names the product and nothing is saved.
                OfflineProduct fb = OfflineProductStore.getInstance(mContext).getTopUnit(cartItem.getUnitId());
                double ratio = 1;
                if (fb != null) {
                    ratio = StringUtils.toDouble(fb.getRatio(), 1.0); //转化成主单位
                }

                if (count * ratio > stockMax) {
                    showToast(String.format(getString(R
                            .string.num_check_tips_30), product.getName()));
                    return;
                }
            }


            // Same-code entries are replaced in place, otherwise the item is appended; cartItem
            // may already be the list entry itself.
            if (findCacheByCode(cartItem.getCode()) != null) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (selectedList.get(i).getCode().equals(cartItem.getCode())) {
                        selectedList.remove(i);
                        selectedList.add(i, cartItem);
                    }
                }
            } else {
                selectedList.add(cartItem);
            }

            returnResult();
        }


    }

    private void returnResult() {


        // Modify mode returns the list under "selectedList" with RESULT_OK; otherwise the
        // "has_data" event goes to the select and search activity classes and back() closes the
        // screen.
        if (isModify) { //是修改操作，把结果返回给调用方
            Intent data = new Intent();
            data.putExtra("selectedList", (Serializable) selectedList);
            this.setResult(Activity.RESULT_OK, data);
            finish();
        } else {

            HashMap<String, Object> msgData = new HashMap<String, Object>();
            msgData.put("key", selectedList);
            List<Class<?>> type = new ArrayList<Class<?>>();
            type.add(ProductSelectActivityNew.class);
            type.add(ProductSearchActivityNew.class);
            EventCenter.getInstance().postEvent("has_data", msgData, type);
            back();
        }

    }


    /**
     * 方法: 打开 [进入高清大图模式]
     */
    private void openFullView() {
        // Passes the item as "pdCache" and its code as "pdId" to the full view screen.
        Intent intent = new Intent(this, ProductDetailFullViewActivity.class);
        intent.putExtra("pdCache", cartItem);
        intent.putExtra("pdId", cartItem.getCode());
        startActivity(intent);
    }

    @Override
    public void hasData(EventCenter.EventMessage em) {
        // Reacts only to the payloads "addSuccess" and "delSuccess" by relabeling the collect
        // button; events reach it because initAll registered this activity with EventCenter.
        if (em != null && em.data != null) {
            if ("addSuccess".equals(em.data)) {
                updateCollectButton(true);
            } else if ("delSuccess".equals(em.data)) {
                updateCollectButton(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.order_topbar_img_left: {
                this.finish();
                break;
            }
            case R.id.order_topbar_submit: {
                toggleCollect(product);
                break;
            }
            case R.id.tvAddPd: {//添加
                addToCart();

                break;
            }
            case R.id.view_detail: {//查看详情
                openFullView();
                break;
            }

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_productdetail_new_for_pd);

        // The extras are "isJT", "isModify", "pdCache", "function" and an optional "selectedList";
        // selectedList must be set before findCacheByCode runs below.
        isJt = getIntent().getBooleanExtra("isJT", false);
        isModify = getIntent().getBooleanExtra("isModify", false);
        cartItem = (CartItem) getIntent().getSerializableExtra("pdCache");
        function = getIntent().getStringExtra("function");

        if (getIntent().hasExtra("selectedList")) {
            selectedList = (List<CartItem>) getIntent().getSerializableExtra("selectedList");
        } else {
            selectedList = new ArrayList<CartItem>();
        }

        // Views are found before the cache swap so that addButton exists when its text changes.
        findViews();


        CartItem cache = findCacheByCode(cartItem.getCode());
        if (cache != null) {
            cartItem = cache;
        }


        if (cache != null) {
            addButton.setText(getString(R.string.save));
        }

        // The product is looked up by the item's code after the swap, so it matches the entry
        // being edited.
        product = OfflineProductStore.getInstance(ProductDetailActivityNewPanDian.this).getProductById(cartItem.getCode());

        // When the store has no such product, a loader starts with a callback holding this
        // activity, and initAll is not called here; otherwise the screen is filled right away.
        if (product == null) {
            CustomerLoader.load(mContext, true, false, new PanDianLoadCallback(this));
        } else {
            initAll();
        }
    }

}
