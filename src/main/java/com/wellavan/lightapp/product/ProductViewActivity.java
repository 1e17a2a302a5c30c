/*
 * Shows products from the offline repository in a paged list, with search and a category filter.
 * onCreate takes or creates the select param, forces a page size of 20 and turns off the
 * stock-only filter. It then wires listeners and loads the catalog if the cart manager lacks it.
 * Finally it either starts a list refresh when the offline store is empty or syncs data through
 * CustomerLoader. refreshData appends the page named by param.query to dataList, which backs the
 * adapter, and switches the load-more footer and no-data view.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductRepository;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.TypeFilterPopup;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.product.adapter.ProductViewAdapter;
import com.wellavan.lightapp.product.helper.ProductUtils;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductSelectParam;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;

public class ProductViewActivity extends WqBaseActivity implements View.OnClickListener{
    CustomListview listView;
    private NoNetView noDataView;
    ProductViewAdapter adapter;
    /**
     * Screen state whose query holds the page number, page size and filters. The query is handed
     * to the type filter popup and the whole param to search.
     */
    ProductSelectParam param;
    private TitleBar titleBar;
    private TypeFilterPopup typeDialog;
    private View typeView;
    private View searchView;
    /**
     * The adapter is built over this same list, so refreshData changes it in place and then
     * notifies the adapter.
     */
    private List dataList = new ArrayList();

    private void initViews(){
        listView = (CustomListview)findViewById(R.id.clv);
        searchView = findViewById(R.id.rlSearch);
        titleBar = (TitleBar)findViewById(R.id.titlebar);
        titleBar.titleText.setText("");
        titleBar.subtitleView.setVisibility(View.GONE);
        typeView = findViewById(R.id.llType);
        noDataView = (NoNetView)findViewById(R.id.noData);
    }

    /**
     * Only a non-empty term is sent as "search", together with camera true. The term is written
     * into param.keyword in every case before param is passed on.
     */
    final void openSearch(String search){
        Intent intent = new Intent(context, ProductSearchActivityNew.class);
        if(!TextUtils.isEmpty(search)){
            intent.putExtra("search", search);
            intent.putExtra("camera", true);
        }
        param.keyword = search;
        intent.putExtra("param", param);
        startActivity(intent);
    }

    /**
     * Must run before refreshData, which uses the adapter created here. A null title falls back to
     * "商品".
     */
    final void initData(){
        adapter = createAdapter();
        listView.setAdapter(adapter);
        titleBar.titleText.setText(param.title == null ? "商品" : param.title);
        refreshData();
    }
    private void bindListeners(){
        titleBar.leftButton.setOnClickListener(this);
        titleBar.rightButton.setOnClickListener(this);
        searchView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        listView.setonRefreshListener(new ProductViewRefreshListener(this));
        listView.setonHistoryListener(new ProductViewPageCallback(this));
    }

    private ProductViewAdapter createAdapter(){
        ProductViewAdapter productAdapter =  new ProductViewAdapter(context, dataList);
        productAdapter.setShowImage(true);
        return productAdapter;
    }

    final void refreshData(){
        // Page "1" starts over by clearing the list; any other page number appends. Both are
        // compared as strings.
        if("1".equals(param.query.pageNo)){
            dataList.clear();
        }
        OfflineProductRepository repository = OfflineProductRepository.getInstance(context);
        List products = repository.pagedProductSearch(param.query);
        if(products!=null && products.size()>0){
            dataList.addAll(products);
        }
        // a full page means more data may follow
        if(products!=null && ("" + products.size()).equals(param.query.pageSize)){
            listView.showLoadMore();
        }else{
            listView.hideLoadMore();
        }
        // Emptiness is judged on the accumulated list, so an empty later page keeps the earlier
        // rows on screen.
        if(dataList.size() == 0){
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setMsg("暂无数据",false);
            listView.setVisibility(View.GONE);
        }else{
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Either left-button id closes the screen.
            case R.id.btb_rl_left:
            case R.id.btb_ib_left:{
                finish();
                break;
            }
            case R.id.rlSearch:{
                openSearch("");
                break;
            }
            case R.id.llType:{
                // The filter popup is built once with param.query and reused on later taps.
                if(typeDialog == null){
                    typeDialog = new TypeFilterPopup(context, param.query);
                    typeDialog.setConfirmListener(new ProductViewClickListener(this));
                }
                typeDialog.show(findViewById(R.id.root));
                break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_view_layout);
        param = (ProductSelectParam)getIntent().getSerializableExtra("param");
        if(param == null){
            param = new ProductSelectParam();
        }
        // Each launch clears stockOnly and resets the page size to "20" and hasMore to false,
        // whatever the caller passed in.
        param.stockOnly = false;
        if(param.query == null){
            param.query = new ProductQuery();
        }
        param.query.pageSize = "20";
        param.query.hasMore = false;
        initViews();
        bindListeners();
        // The catalog is loaded only once per cart manager, and completion is reported to the
        // ProductViewCallbackAdapter.
        if(!ProductCartManager.getInstance().isCatalogLoaded()){
            ProductUtils.loadCatalog(new ProductViewCallbackAdapter(this));
        }
        // An empty offline store shows loading and starts the list's refresh. Otherwise customer
        // data is synced with the ProductViewRequestCallback.
        if(OfflineProductRepository.getInstance(context).isEmpty()){
            showLoading("");
            listView.startRefresh();
        }else{
            CustomerLoader.syncData(context, true, false, new ProductViewRequestCallback(this));
        }
    }
}
