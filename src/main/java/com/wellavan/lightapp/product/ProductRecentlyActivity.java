/*
 * Shows the products most recently used offline, loaded from OfflineProductRepository into a
 * ProductSelectAdapter, and lets the user either pick products or open a product's details.
 * onCreate reads a ProductSelectParam from the "param" extra. That object drives both the view
 * setup and the adapter flags, so it must be set before initViews and initData run. The list is
 * filled only by refreshList, which is reached through the list's refresh listener. Leaving by the
 * back controls returns the adapter's cart through setResult, while confirming a selection
 * broadcasts the chosen products on ActivityEventBus and finishes without setting a result.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.event.ActivityEventBus;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductRepository;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.product.adapter.ProductBaseAdapter;
import com.wellavan.lightapp.product.adapter.ProductSelectAdapter;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.model.ProductSelectParam;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;

public class ProductRecentlyActivity extends WqBaseActivity implements View.OnClickListener {

    private CustomListview listView;
    /**
     * Backing list handed to the adapter; refreshList empties and refills this same instance so
     * the adapter keeps seeing it.
     */
    private List products;
    private ProductSelectAdapter adapter;
    private TitleBar titleBar;
    private Button addButton;
    private View bottomLayout;
    ProductSelectParam selectParam;
    /**
     * Set only when the caller supplied a "param" extra; finish() prefers it over selectParam when
     * returning the cart.
     */
    private ProductSelectParam lastParam;// 上个页面传过来的商品

    /**
     * 没有数据时展示该view
     */
    private NoNetView noNetView;

    /**
     * Writes the adapter's current cart into whichever param object is active and returns it under
     * "param" with RESULT_OK, so the caller sees quantities changed here even when the user just
     * backs out.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        if (lastParam != null) {
            lastParam.cartList = adapter.getCartList();
            intent.putExtra("param", lastParam);
        } else {
            selectParam.cartList = adapter.getCartList();
            intent.putExtra("param", selectParam);
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * 根据已选商品个数 更新确认按钮文字和可点状态
     * 
     * @param count
     */
    private void updateConfirmButton(int count) {
        // With count 3 the button reads 确定(3) and is clickable; with 0 or less it falls back to
        // the plain OK string and is disabled, so an empty cart cannot be confirmed from it.
        if (count > 0) {
            addButton.setEnabled(true);
            addButton.setText("确定(" + count + ")");
        } else {
            addButton.setEnabled(false);
            addButton.setText(getString(R.string.ok));
        }
    }

    /**
     * 确定 选择某个商品
     * 
     * @param product
     */
    private void selectProduct(ProductItem product) {
        // A null item is rejected with a toast; otherwise the single item is wrapped in a
        // one-element list so it follows the same path as a confirmed cart.
        if (product == null) {
            showToast("请选择商品！");
            return;
        }
        List list = new ArrayList();
        list.add(product);
        finishWithProducts(list);
    }

    /**
     * 返回选中的产品
     * 
     * @param list
     */
    private void finishWithProducts(List list) {
        if (list == null) {
            showToast("请选择商品！");
            return;
        }

        // Closes ProductSearchActivityNew before publishing the list under "has_data", then calls
        // super.finish() directly so the override above is skipped and no result intent is set. An
        // empty list passes the null check and is still sent.
        ActivityEventBus.getInstance().sendToActivity("close_activity", null, ProductSearchActivityNew.class);
        ActivityEventBus.getInstance().send("has_data", list);

        super.finish();
    }

    private void refreshList(boolean showLoading) {
        List result = OfflineProductRepository.getInstance(context).loadRecentProducts();
        // The list is cleared before adding, so products.size() is 0 and the recent items are
        // inserted at the start, replacing any earlier contents.
        products.clear();
        products.addAll(products.size(), result);

        adapter.notifyDataSetChanged();
        // With no recent products the list is hidden and the no-data view shown; otherwise the
        // reverse.
        if (products.size() == 0) {
            listView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            noNetView.showNoData();
        } else {
            listView.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The list must exist before createAdapter, which hands it to the adapter.
        products = new ArrayList();

        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.reset();

        String title = getIntent().getStringExtra("title");
        titleBar.titleText.setText(title);
    }

    private void bindListeners() {
        titleBar.leftLayout.setOnClickListener(this);
        titleBar.leftButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // This listener is the only caller of refreshList, so list content appears only after a
        // refresh is triggered.
        listView.setonRefreshListener(new CustomListview.OnRefreshListener() {

            public void onReresh() {
                refreshList(false);
            }
        });
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        listView = (CustomListview) findViewById(R.id.selectproduct_lv);
        noNetView = (NoNetView) findViewById(R.id.tv_nodata);
        bottomLayout = findViewById(R.id.llBottom);
        addButton = (Button) findViewById(R.id.addProduct);
        titleBar.rightLayout.setVisibility(View.GONE);

        // Outside select mode the bottom bar with the confirm button is hidden, since item taps
        // then open details instead of selecting.
        if (!selectParam.selectMode) {
            bottomLayout.setVisibility(View.GONE);
        }

        listView.reset();

    }

    private ProductSelectAdapter createAdapter() {
        ProductSelectAdapter selectAdapter = new ProductSelectAdapter(context,
                products);
        selectAdapter.setShowCartIcon(selectParam.showCartIcon);
        selectAdapter.setShowCountLayout(selectParam.showCount);
        // Images are shown only when the cart manager reports the user can see prices.
        selectAdapter.setShowImage(ProductCartManager.getInstance()
                .canSeePrice(context));
        //设置已选商品
        selectAdapter.setCartList(selectParam.cartList);
        // Each quantity change re-labels the confirm button with the new selected count.
        selectAdapter
                .setQuantityListener(new ProductBaseAdapter.IQuantityListener() {

                    public void onQuantityUpdated(int count) {
                        updateConfirmButton(count);
                    }
                });
        selectAdapter
                .setItemClickListener(new ProductBaseAdapter.IItemClickListener() {

                    public void onItemClick(List items, int position, View view) {
                        ProductItem item = (ProductItem) items.get(position);
                        // In select mode a tap returns that item at once; otherwise it opens the
                        // detail screen with request code 1002, whose result onActivityResult
                        // handles.
                        if (selectParam.selectMode) {
                            selectProduct(item);
                        } else {
                            // 查看商品详情
                            Intent intent = new Intent(ProductRecentlyActivity.this,
                                    ProductInfoActivityNewWindow.class);
                            intent.putExtra("production", item);
                            // Max quantity and the "1" show-count flag are passed only when counts
                            // are shown, while the price flag is always sent as the string "0" or
                            // "1".
                            if (selectParam.showCount) {
                                intent.putExtra("maxnum", selectParam.maxNum);
                                intent.putExtra("showcount", "1");
                            }

                            if (!ProductCartManager.getInstance()
                                    .canSeePrice(context)) {
                                intent.putExtra("canseeprice", "0");
                            } else {
                                intent.putExtra("canseeprice", "1");
                            }
                            startActivityForResult(intent, 1002);
                            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                    }
                });
        return selectAdapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A product returned from the detail screen under "product" is added to the cart and the
        // list redrawn; other request codes, cancelled results and missing data are ignored.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            if (data != null) {
                ProductItem item = (ProductItem) data
                        .getSerializableExtra("product");
                if (item != null) {
                    adapter.addToCart(item);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Both the title bar's left layout and its left button go through finish(), returning the cart
     * as a result; the confirm button instead sends the whole cart through finishWithProducts.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btb_rl_left:
            case R.id.btb_ib_left:
                finish();
                break;
            case R.id.addProduct: {
                finishWithProducts(adapter.getCartList());
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_recently_layout);

        selectParam = (ProductSelectParam) getIntent()
                .getSerializableExtra("param");
        // Without a param extra a default ProductSelectParam is used and lastParam stays null;
        // with one, lastParam is set from selectParam.copy().
        if (selectParam == null) {
            selectParam = new ProductSelectParam();
        } else {
            lastParam = selectParam.copy();
        }

        // initViews must run first because bindListeners and initData use the views it looks up,
        // and initData needs selectParam for the adapter.
        initViews();
        bindListeners();
        initData();
        // An empty repository starts a list refresh; otherwise CustomerLoader.load runs with a
        // RecentlyDialogConfirmCallback bound to this activity.
        if (OfflineProductRepository.getInstance(context).isEmpty()) {
            listView.startRefresh();
        } else {
            CustomerLoader.load(context, true, false, new RecentlyDialogConfirmCallback(this));
        }
    }

}
