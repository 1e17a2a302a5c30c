/*
 * Runs before the SKU cart and checks the cache stored under "sku_cache". If there are no cached
 * products, or products but no cached customer, both caches are cleared and the cart opens empty.
 * If both are present, a two-button dialog decides whether to keep or clear them before
 * SKUCartActivity opens.
 */
package com.wellavan.lightapp.sku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.util.List;

public class SKUInitActivity extends WqBaseActivity implements ConfirmDialog.ConfirmDialogListener {
    
    private ConfirmDialog tipDialog; // 存在缓存时的提示窗
    
    // 缓存key
    private String cacheKey = "sku_cache";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipDialog =
                new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TWO_BUTTONS, this);
        // The progress dialog is dismissed at once inside checkCache, since the cache reads there
        // return their results directly.
        showProgressDialog("");
        // 检测缓存
        checkCache();
    }
    
    /*
     * 检测缓存
     */
    private void checkCache() {
        dismissProgressDialog();
        List<CartItem> items = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
        if (items == null || items.size() <= 0) {
            // 不存在缓存，直接进入录入
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
            openCart();
            return;
        }
        // 存在缓存
        CacheItem cacheItem = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
        // Cached products without a cached customer are discarded, just as an empty cache is.
        if (cacheItem == null) {
            // 不存在缓存
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
            openCart();
        } else {
            tipDialog.setMessage(getString(R.string.sku_init_tip));
            tipDialog.show();
        }
    }
    
    /*
     * 打开SKU录入
     */
    private void openCart() {
        Intent intent = new Intent(mContext, SKUCartActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        // Finishing here means that going back from the cart does not return to this screen.
        finish(false);
    }
    
    @Override
    public void onBackPressed() {
        finish();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // button1 keeps the cached products and customer; button2 clears both so the cart
            // opens empty. The dialog is dismissed after either button.
            case R.id.button1:
                openCart();
                break;
            case R.id.button2:
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
                JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
                openCart();
                break;
        }
        tipDialog.dismiss();
    }
}
