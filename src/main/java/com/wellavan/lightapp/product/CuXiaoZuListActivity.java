/*
 * Lists the promotion groups cached for the "productId" extra and lets the user pick some,
 * starting from the "selectedList" extra. The adapter holds the current selection, and the save
 * button returns it as the "selectedList" result. While open, the screen is an EventCenter
 * observer, so a "has_data" post from CuXiaoZuDetailActivity replaces the adapter's selection.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.product.adapter.OrderSelectProductAdapter;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 促销组列表
 * 
 */
public class CuXiaoZuListActivity extends WqBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ListView listView;
    private TextView addButton;
    private OrderSelectProductAdapter adapter;
    private List<CartItem> selectedList;

    private void initViews() {
        // 绑定标题
        titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        titleView.setText(getString(R.string.cuxiaozu_title_1));
        findViewById(R.id.order_topbar_submit).setVisibility(View.GONE);
        listView = (ListView) this.findViewById(R.id.lv);
        addButton = (TextView) this.findViewById(R.id.tvAddPd);
    }

    private void bindListeners() {
        findViewById(R.id.order_topbar_img_left).setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * Returns the adapter's current selection, not the list received in onCreate, then closes.
     */
    private void returnSelection() {
        Intent i = new Intent();
        i.putExtra("selectedList", (Serializable) adapter.getSelectedItems());
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void hasData(EventCenter.EventMessage event) {
        Object object = event.data;
        if (object instanceof HashMap) {
            HashMap data = (HashMap) object;
            if (data != null) {
                Object cls = data.get("key");
                if (cls != null) {
                    List<CartItem> data1 = (List<CartItem>) cls;
                    adapter.setSelectedItems(data1);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left:// 返回
                finish();
                break;
            case R.id.tvAddPd:// 添加产品
                returnSelection();
                break;
            default:
                break;
        }
    }

    /**
     * The adapter starts with an empty list, then gets the promotion groups as categories and the
     * incoming selection; observer registration comes last, after the adapter that hasData uses is
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cuxiaozu_list);
        if (getIntent().hasExtra("selectedList")) {
            selectedList = (List<CartItem>) getIntent().getSerializableExtra("selectedList");
        }
        else {
            selectedList = new ArrayList<CartItem>();
        }

        initViews();

        bindListeners();

        addButton.setText(getString(R.string.save));

        List<ProductValidity> data = JxcCacheManager.getInstance(mContext).loadPromotionsByCode(
                getIntent().getStringExtra("productId"));

        // 绑定数据
        adapter = new OrderSelectProductAdapter(mContext, new ArrayList<>());
        adapter.setCategories(data);
        adapter.setSelectedItems(selectedList);
        listView.setAdapter(adapter);
        EventCenter.getInstance().addObserver(this);
    }
}
