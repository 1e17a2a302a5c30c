/*
 * Base screen for the store pages. Each instance pushes itself onto the store ActivityStack in
 * onCreate and passes itself to that stack's finishActivity in onDestroy. A click on the top-bar
 * cart calls openCartFromList, which hands the store list and cart classes to finishAllExcept.
 * Toasts go through ToastUtil with the context saved in onCreate.
 */
package com.wellavan.lightapp.store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.store.util.ActivityStack;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreBaseActivity extends WqBaseActivity {

    /**
     * Set to this in onCreate and null before then; showToast reads it.
     */
    public Context context;

    /**
     * 从店面记录列表跳转到购物车，销毁一些Activity
     */
    public void openCartFromList() {
        List list = new ArrayList();
        list.add(StoreListActivity.class);
        list.add(StoreCartActivity.class);
        ActivityStack.getInstance().finishAllExcept(list);
    }


    /**
     * 隐藏购物车按钮
     */
    public void hideCartButton() {
        // The layout must contain the cart view, or findViewById returns null and this call
        // throws.
        findViewById(R.id.store_topbar_cart_rl).setVisibility(View.GONE);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(context, message, Toast.LENGTH_SHORT);
    }


    /**
     * 点击购物车按钮
     */
    public void onCartClick(View view) {
        // Only the cart button is handled; clicks on any other view do nothing.
        switch (view.getId()) {
            case R.id.store_topbar_cart_rl:
                openCartFromList();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityHelper.initActivity(this);
        // Pairs with the finishActivity call in onDestroy.
        ActivityStack.getInstance().push(StoreBaseActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
    }
}
