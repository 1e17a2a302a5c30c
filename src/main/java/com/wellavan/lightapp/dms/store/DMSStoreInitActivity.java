/*
 * Entry screen that decides whether the store cart can resume earlier work. If both cached
 * products and a cached customer exist under "dms_store_cache", it asks the user whether to
 * continue; otherwise it deletes whatever is left and opens DMSStoreCartActivity straight away.
 * This activity is its own dialog listener: continue keeps the cache, start-over deletes it, and
 * either choice opens the cart and closes this screen.
 */
package com.wellavan.lightapp.dms.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.util.List;

public class DMSStoreInitActivity extends WqBaseActivity implements ConfirmDialog.ConfirmDialogListener{

	/**
	 * Created with this activity as its listener, so the button presses arrive in onClick.
	 */
	private ConfirmDialog loadingDialog;
	private String cacheKey = "dms_store_cache";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.STYLE_DEFAULT, this);
		
		checkCachedCart();
	}
	
	/** 核对本地缓存 */
	private void checkCachedCart() {
		List<CartItem> cachedItems = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		// Both non-empty products and a customer are needed to offer a restore; products without a
		// customer, for example, are treated as nothing to restore.
		if (cachedItems != null && cachedItems.size() > 0 && JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) != null) {
			loadingDialog.setMessage(getString(R.string.store_init_tip));
	        loadingDialog.show();
		} else {
			// A partial cache is deleted so the cart opens empty.
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			openCartActivity();
		}
	}
	
	/** 打开购物车界面 */
	private void openCartActivity() {
		Intent launch = new Intent(mContext, DMSStoreCartActivity.class);
		// The caller's "title" extra is passed on to the cart screen.
		launch.putExtra("title", getIntent().getStringExtra("title"));
        startActivity(launch);
        finish(false);
	}

	@Override
	public void onBackPressed() {
		// Back closes this screen without opening the cart and leaves the cache untouched.
		finish();
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Continue keeps both caches so the cart can show the earlier items.
			case R.id.button1://继续
				openCartActivity();
				break;
			// Start deletes the customer and product caches before opening the cart.
			case R.id.button2://开始
				JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
				JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
				openCartActivity();
				break;
		}
		// The dialog is closed after every button, including ids not listed in the switch.
		loadingDialog.dismiss();
	}


}
