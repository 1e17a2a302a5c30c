/*
 * Shows the cart items of three local caches, one per tab, and keeps only the items whose quantity
 * is not zero. onCreate fixes the three cache keys, points cacheKey at the sales cache, builds the
 * views and the adapter with that key, then fires the sales tab's click listener. refreshList
 * reloads whichever cache cacheKey names into dataList and hands the key to the adapter.
 * updateTabTitles counts the non-zero items of all three caches for the tab labels. cacheKey and
 * dataList are the state shared by the tab listeners, the adapter and these methods.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.CancelProductAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;

import java.util.ArrayList;
import java.util.List;

public class CheLiangPanDianChaYiActivity extends WqBaseActivity implements View.OnClickListener{
    private TitleBar titleBar;

    private ListView productListView;
    private CancelProductAdapter adapter;

    TextView tabSales, tabReturn, tabExchange;
    View tabLineSales, tabLineReturn, tabLineExchange;

    /**
     * Key of the cache currently shown. refreshList reads it, so it must hold one of the three
     * keys below before that method runs.
     */
    String cacheKey;
    String salesCacheKey;
    String returnCacheKey;
    String exchangeCacheKey;

    /**
     * Rows shown by the list. refreshList clears and refills this same instance rather than
     * replacing it, so the reference given to the adapter at construction stays in use.
     */
    private List<CartItem> dataList = new ArrayList<CartItem>();

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        productListView = (ListView)findViewById(R.id.cx_cart_product_lv);

        titleBar.helpIcon.setVisibility(View.GONE);

        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.buttonContainer.setVisibility(View.GONE);
        titleBar.titleText.setText(this.getString(R.string.chayi_list));

        tabSales = (TextView)findViewById(R.id.tabXS);
        tabReturn = (TextView)findViewById(R.id.tabTH);
        tabExchange = (TextView)findViewById(R.id.tabHH);

        tabLineSales = findViewById(R.id.tabLineXS);
        tabLineReturn = findViewById(R.id.tabLineTH);
        tabLineExchange = findViewById(R.id.tabLineHH);

        // The starting state matches the sales tab: its text is #ff9008 and its underline is
        // shown. The other two tabs are #1a1a1a, and their underlines are INVISIBLE rather than
        // GONE, which keeps their space so the tab row does not shift.
        tabSales.setTextColor(Color.parseColor("#ff9008"));
        tabReturn.setTextColor(Color.parseColor("#1a1a1a"));
        tabExchange.setTextColor(Color.parseColor("#1a1a1a"));
        tabLineSales.setVisibility(View.VISIBLE);
        tabLineReturn.setVisibility(View.INVISIBLE);
        tabLineExchange.setVisibility(View.INVISIBLE);

        // This reads cacheKey, so onCreate has to set it before calling initViews; otherwise the
        // adapter starts with a null key.
        adapter = new CancelProductAdapter(mContext, dataList, CarSaleHelper.isProductFeatureEnabled(), cacheKey);
        productListView.setAdapter(adapter);
        // A hint of zero is transparent, so the list does not paint a solid colour behind its rows
        // while scrolling.
        productListView.setCacheColorHint(0);
    }

    private void bindListeners() {
        titleBar.leftButton.setOnClickListener(this);
        // actionButton and helpIcon are routed here too, but onClick acts only on
        // R.id.btb_ib_left, so their clicks do nothing.
        titleBar.actionButton.setOnClickListener(this);
        titleBar.helpIcon.setOnClickListener(this);

        tabSales.setOnClickListener(new ChaYiSalesTabClickListener(this));
        tabReturn.setOnClickListener(new ChaYiReturnTabClickListener(this));
        tabExchange.setOnClickListener(new ChaYiExchangeTabClickListener(this));
    }

    @Override
    public void onBackPressed() {
        back();
    }

    final void refreshList() {
        // Cleared first so that switching tabs never mixes rows from two caches; a null cache
        // result leaves the list empty.
        dataList.clear();

        JxcCacheManager manager = JxcCacheManager.getInstance(mContext);
        List<CartItem> datas = manager.loadPdCaches(cacheKey);
        if (datas != null) {
            // 只保留数量不为0的商品
            for (int i = 0; i < datas.size(); i++) {
                // Example: quantities "3", "0" and "1.5" keep two rows, the first and the third.
                if (StringUtils.parseDouble(datas.get(i).getQuantity(), 0) != 0)
                    dataList.add(datas.get(i));
            }
        }

        // The adapter gets the new key as well, because the same adapter serves all three tabs.
        adapter.setCacheType(cacheKey);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.btb_ib_left:
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Applies the same non-zero filter to each of the three caches, independently of cacheKey, so
     * every label stays current whichever tab is showing.
     */
    protected void updateTabTitles() {
        List<CartItem> sales = JxcCacheManager.getInstance(mContext).loadPdCaches(salesCacheKey);
        List<CartItem> caches = new ArrayList<>();
        if (sales != null) {
            for (int i = 0; i < sales.size(); i++) {
                if (StringUtils.parseDouble(sales.get(i).getQuantity(), 0) != 0)
                    caches.add(sales.get(i));
            }
        }

        List<CartItem> returns = JxcCacheManager.getInstance(mContext).loadPdCaches(returnCacheKey);
        List<CartItem> caches1 = new ArrayList<>();
        if (returns != null) {
            for (int i = 0; i < returns.size(); i++) {
                if (StringUtils.parseDouble(returns.get(i).getQuantity(), 0) != 0)
                    caches1.add(returns.get(i));
            }
        }
        List<CartItem> changes = JxcCacheManager.getInstance(mContext).loadPdCaches(exchangeCacheKey);
        List<CartItem> caches2 = new ArrayList<>();
        if (changes != null) {
            for (int i = 0; i < changes.size(); i++) {
                if (StringUtils.parseDouble(changes.get(i).getQuantity(), 0) != 0)
                    caches2.add(changes.get(i));
            }
        }
        // A count appears only when it is positive. Two non-zero sales items give the chexiao_zc
        // label followed by "(2)"; an empty or all-zero cache gives the bare label.
        if (caches.size() > 0)
            tabSales.setText(this.getString(R.string.chexiao_zc) + "(" + caches.size() + ")");
        else
            tabSales.setText(this.getString(R.string.chexiao_zc));
        if (caches1.size() > 0)
            tabReturn.setText(this.getString(R.string.rg_pd) + "(" + caches1.size() + ")");
        else
            tabReturn.setText(this.getString(R.string.rg_pd));
        if (caches2.size() > 0)
            tabExchange.setText(this.getString(R.string.chexiao_change_products) + "(" + caches2.size() + ")");
        else
            tabExchange.setText(this.getString(R.string.chexiao_change_products));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        salesCacheKey = "cx_pd_zc_cache";
        returnCacheKey = "cx_pd_th_cache";
        exchangeCacheKey = "cx_pd_hh_cache";
        cacheKey = salesCacheKey;
        setContentView(R.layout.cx_pd_cy_layout);


        initViews();
        bindListeners();

        // Triggers the sales tab's click listener set in bindListeners, so bindListeners must run
        // before this line.
        tabSales.performClick();
    }

}
