/*
 * Lets the user pick products from the locally stored list queried with hkOnly set, and returns
 * the picks to the calling screen. onCreate loads the candidates from OfflineDataDb and copies any
 * earlier picks from the "selectedList" extra. initViews then hands both lists to a
 * SelectProductAdapter. A selection returned with request code 1111 replaces the adapter's
 * selection. Submit stays disabled until something is selected, and it returns the adapter's list
 * as the "selectedList" result extra.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.SelectedProduct;
import com.wellavan.base.db.offlinedata.OfflineDataDb;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.SelectProductAdapter;
import com.wellavan.lightapp.chexiao.config.ChexiaoConfig;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.product.ProductManager;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 选择产品
 */
public class ChexiaoSelectPdForBFHKActivity extends WqBaseActivity implements
        OnClickListener {
    private TitleBar titleBar;
    private TextView explainView;
    private CustomListview listView;
    SelectProductAdapter adapter;
    private NoNetView noNetView;
    private RelativeLayout bottomLayout;
    TextView submitButton;
    private List<SelectedProduct> selectedList = new ArrayList<SelectedProduct>(); // 选中的产品
    private List<ProductItem> productList = new ArrayList<ProductItem>(); // 待选的产品列表
    private ProductManager.ProductModel productModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_select_pd_bfhk_layout);
        // A missing model extra falls back to DEFAULT, so productModel is never null when
        // initViews asks ProductManager for the display config.
        productModel = (ProductManager.ProductModel) getIntent().getSerializableExtra("productModel");
        if (productModel == null) {
            productModel = ProductManager.ProductModel.DEFAULT;
        }
        ProductQuery query = new ProductQuery();
		query.hkOnly = true;
        query.pageSize = "2147483647";
        // Candidates are loaded before initViews because the adapter is built over this list.
        productList.addAll(OfflineDataDb.getInstance(mContext).queryProducts(query));
        
        // With no "selectedList" extra, getSerializableExtra returns null and addAll throws a
        // NullPointerException. The exception is caught here, so the screen starts with nothing
        // selected.
        try {
            selectedList.addAll((List<SelectedProduct>) getIntent()
                    .getSerializableExtra("selectedList"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews must run before the checks below, because they use explainView, listView,
        // adapter and submitButton.
        initViews();
        // The car number is formatted into pd_list_explain, and only the text between the first
        // '[' and the first ']' is colored. The span starts one past '[', so the brackets
        // themselves keep the default color.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("carNo"))) {
            String pdExplain = String.format(
                    getString(R.string.pd_list_explain), getIntent()
                            .getStringExtra("carNo"));
            SpannableStringBuilder spannable = new SpannableStringBuilder(
                    pdExplain);
            spannable.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#5BADEB")),
                    pdExplain.indexOf("[") + 1, pdExplain.indexOf("]"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            explainView.setText(spannable);
        } else {
            explainView.setVisibility(View.GONE);
        }
        // An empty candidate list hides both the list and the submit bar and shows the no_hk_pd
        // empty message instead.
        if (productList.size() <= 0) {
            listView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            noNetView.showEmpty(getString(R.string.no_hk_pd));
        }
        // initViews leaves the button disabled, so it is enabled only when preselected products
        // came in. For example, two picks give the ok text followed by "(2)".
        if (adapter.getSelectedList().size() > 0) {
            submitButton.setEnabled(true);
            submitButton.setText(getString(R.string.ok) + "("
                    + adapter.getSelectedList().size() + ")");
        }
    }

    /**
     * Builds the adapter over productList and selectedList, using the productModel display config
     * and the ChexiaoConfig out-count flag. Item selection changes go to BfhkItemSelectedListener.
     * Submit starts disabled with the bare ok text.
     */
    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.tb);
        titleBar.titleView.setText(getString(R.string.select_pd));
        titleBar.leftLayout.setOnClickListener(this);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.rightText.setVisibility(View.GONE);
        titleBar.rightButton.setBackgroundResource(R.drawable.title_search_selector);
        // 跳转到搜索界面
        titleBar.rightButton.setOnClickListener(new BfhkSearchClickListener(this));
        explainView = (TextView) findViewById(R.id.tv_explain);
        listView = (CustomListview) findViewById(R.id.clv_list);
        adapter = new SelectProductAdapter(
                mContext, productList);
        adapter.setSelectedList(selectedList);
        adapter.setDisplayConfig(ProductManager.getInstance().getDisplayConfig(
                productModel, mContext));
        adapter.setShowOutCountInfo(ChexiaoConfig.isShowOutCountInfo());
        adapter.setOnItemSelectedListener(new BfhkItemSelectedListener(this));
        listView.setAdapter(adapter);
        listView.onRefreshComplete();
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setText(getString(R.string.ok));
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
    }

 
    /**
     * Only RESULT_OK with request code 1111 is handled; any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1111:
                    if (data != null) {
                        List<SelectedProduct> searchProductModel = (List<SelectedProduct>) data
                                .getSerializableExtra("selectedList");
                        // The selection is cleared first, so a null list in the result leaves
                        // nothing selected and the button disabled with the bare ok text.
                        adapter.getSelectedList().clear();
                        if (searchProductModel != null) {
                            for (SelectedProduct model : searchProductModel) {
                                // An item without an id gets the current milliseconds plus a
                                // random 0–999. For example, 5000 plus 42 gives 5042.
                                if (model.getId() == null) {
                                    model.setId(System.currentTimeMillis()
                                            + new Random().nextInt(1000));
                                }
                            }
                            adapter.setSelectedList(searchProductModel);
                        }
                        adapter.notifyDataSetChanged();
                        int count = adapter.getSelectedList().size();
                        submitButton.setEnabled(count > 0);
                        submitButton.setText(count > 0 ? getString(R.string.ok) + "("
                                + count + ")" : getString(R.string.ok));
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit: // 提交
                // This local variable shadows the field and holds the adapter's current selection.
                // The cast requires that list to be an ArrayList, which is also what lets it go
                // into the intent as a Serializable.
                ArrayList<SelectedProduct> selectedList = (ArrayList<SelectedProduct>) adapter
                        .getSelectedList();
                Intent intent = new Intent();
                intent.putExtra("selectedList",selectedList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Both back controls close without setResult, so the caller receives RESULT_CANCELED
            // and no extra.
            case R.id.btb_ib_left:
            case R.id.btb_rl_left:
                finish();
                break;
        }
    }

}
