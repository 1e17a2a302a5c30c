/*
 * Searches the offline product store by keyword and lets the user tick results to add to the cart.
 * It opens with the "key" text and, when the product feature is enabled, the lines already in the
 * cart as "selectedList". The results list is shared with ProductSelectAdapter, which keeps the
 * ticked products. Whenever the selection or the results change, the bottom bar shows the number
 * selected. The confirm button, the text-change listener and the search listener are separate
 * classes that are given this activity.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.ProductSelectAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.view.SearchView;

import java.util.ArrayList;
import java.util.List;

public class BuFenHuiKuShenQingSearchProductActivity extends WqBaseActivity {

    private SearchView searchView;
    private View bottomBar;
    private TextView submitText;
    private TextView explainText;
    private TextView noDataText;
    private ListView resultList;
    /**
     * The same list instance the adapter shows; search refills it in place so the adapter sees the
     * new rows.
     */
    private List<Product> results = new ArrayList<Product>();
    ProductSelectAdapter resultAdapter;
    private ProductSelectManager.PageType productModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chexiao_search_pd_layout);
        // The cart screen does not pass this extra, so from there the DEFAULT display config is
        // used.
        productModel = (ProductSelectManager.PageType) getIntent().getSerializableExtra("productModel");
        if(productModel ==null){
            productModel = ProductSelectManager.PageType.DEFAULT;
        }
        findViews();
        initResultAdapter();
        bindEvents();
        // Set last, so the adapter and listeners are ready if setting the text starts a search.
        searchView.setContent(getIntent().getStringExtra("key"));
    }

    /**
     * 注册事件
     */
    private void bindEvents() {
        submitText.setOnClickListener(new SearchProductConfirmListener(
                BuFenHuiKuShenQingSearchProductActivity.this));

        // 监听输入变化
        searchView
                .setOnSearchKeyChangedListener(new SearchTextListener(
                        BuFenHuiKuShenQingSearchProductActivity.this));
        searchView.setSearchListener(new BuFenHuiKuSearchQueryListener(
                BuFenHuiKuShenQingSearchProductActivity.this));
    }

    final void search(String content) {
        // Old results are cleared first, so an empty keyword leaves the list empty and shows the
        // no-data text.
        results.clear();
        if (!StringUtils.isEmpty(content)) {
            ProductQuery query = new ProductQuery();
            query.searchMode = true;
            query.keyword = content;

            List<Product> pdIds = OfflineProductStore.getInstance(
                    mContext).queryProducts(query);
            // A null or empty query result counts as no results.
            if (pdIds != null && pdIds.size() > 0) {
                results.addAll(pdIds);
            }
        }
        if (results.size() > 0) {
            noDataText.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            explainText.setVisibility(View.VISIBLE);
            explainText.setText(String.format(
                    getString(R.string.pd_search_result_tips), results.size())
                    + "：");
            resultAdapter.notifyDataSetChanged();
        } else {
            noDataText.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            explainText.setVisibility(View.GONE);
        }
        updateSubmitButton();
    }

    @SuppressWarnings("unchecked")
    private void initResultAdapter() {
        searchView.setHint("");
        resultAdapter = new ProductSelectAdapter(
                mContext, results);
        // Products that are already in the cart start as selected. This extra is missing when the
        // product feature is disabled.
        resultAdapter.setSelectedList((List) getIntent().getSerializableExtra("selectedList"));
        resultAdapter.setDisplayConfig(ProductSelectManager.getInstance().getDisplayConfig(productModel, mContext));
        resultAdapter.setProductFeatureEnabled(CarSaleHelper.isProductFeatureEnabled());
        resultAdapter.setSelectionListener(new ProductSelectionListener(
                BuFenHuiKuShenQingSearchProductActivity.this));
        resultList.setAdapter(resultAdapter);
    }

    private void findViews() {
        searchView = (SearchView) findViewById(R.id.searchView);
        bottomBar = (View) findViewById(R.id.rl_bottom);
        submitText = (TextView) findViewById(R.id.tv_submit);
        explainText = (TextView) findViewById(R.id.tv_explain);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        resultList = (ListView) findViewById(R.id.lv);
    }

    final void updateSubmitButton() {
        // The count is the adapter's selected list, which can include cart items passed in, not
        // only rows found by this search. Example: two selected gives the OK text followed by
        // "(2)".
        if (resultAdapter.getSelectedList().size() > 0) {
            bottomBar.setVisibility(View.VISIBLE);
            submitText.setText(getString(R.string.ok) + "("
                    + resultAdapter.getSelectedList().size() + ")");
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

}
