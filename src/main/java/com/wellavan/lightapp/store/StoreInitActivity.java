/*
 * Decides how the store visit cart opens and sets no layout of its own. If products and a customer
 * are both cached under store_cache, a two-button dialog asks whether to keep them; otherwise the
 * cache is cleared and StoreCartActivity starts at once. Either dialog button opens the cart, the
 * second after deleting the cached customer and products, and this screen then finishes.
 */
package com.wellavan.lightapp.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.util.List;

/**
 * <p/>
 * Title: StoreInitActivity
 * </p>
 * <p/>
 * Description: 巡店初始化
 * </p>
 */
public class StoreInitActivity extends WqBaseActivity implements ConfirmDialog.ConfirmDialogListener
{

    private String cacheKey = "store_cache";

    private ConfirmDialog dialog;

    private void checkCache()
    {
        List<CartItem> itemList = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
        // Products without a customer, or a customer without products, count as nothing saved, so
        // both caches are wiped.
        if (itemList != null && itemList.size() > 0
                && JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) != null)
        {
            dialog.setMessage(getString(R.string.store_init_tip));
            dialog.show();
        }
        else
        {
            JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
            JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);

            openCart();
        }
    }

    private void openCart()
    {
        Intent intent = new Intent(mContext, StoreCartActivity.class);
        // Forwards the title extra this screen received, which is null if it was absent.
        intent.putExtra("title", getIntent().getStringExtra("title"));
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish(false);
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button1:
                // Keeps the cached customer and products, so the cart opens on them.
                openCart();
                break;
            case R.id.button2:
                JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
                JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
                openCart();
                break;

        }
        // The dialog is dismissed after any click, including ids the switch does not handle.
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The dialog must exist before checkCache, which may set its message and show it.
        dialog = new ConfirmDialog(this, this.getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TWO_BUTTONS, this);
        checkCache();
    }
}
