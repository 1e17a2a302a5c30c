/*
 * Entry point of the sales flow; it decides where to go based on the ordinary sales cache. If a
 * previous cart with both products and a customer is cached, it asks whether to continue and opens
 * the cart on confirm. Otherwise, or when the user declines, it deletes both caches and opens the
 * sales list. In every path this activity finishes once it hands off.
 */
package com.wellavan.lightapp.salesJP;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.util.List;

public class SalesInitActivityJP extends WqBaseActivity implements ConfirmDialog.ConfirmDialogListener {

	private ConfirmDialog tipDialog;
	/**
	 * This class checks only the ordinary key, not the senior-visit one.
	 */
	private String cacheKey = "salesJP_cache";

	private void checkCache() {
		// 如果有缓存数据，就要提示用户是否继续沿用
		List<CartItem> products = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);

		if (products != null && products.size() > 0 && JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey) != null) {
			tipDialog.setMessage(getString(R.string.sales_init_tip));
			tipDialog.show();
		} else {
			// A cart with products but no customer, or a customer but no products, is discarded
			// rather than offered to the user.
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			openSalesList();
		}
	}

	private void openSalesList() {
		Intent intent = new Intent(this, SalesListActivityJP.class);
		intent.putExtra("title", getIntent().getStringExtra("title"));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		finish(false);
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			Intent intent = new Intent(mContext, SalesCartActivityJP.class);
			intent.putExtra("title", getIntent().getStringExtra("title"));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			finish(false);
			break;

		case R.id.button2:
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
			openSalesList();
			break;
		}
		// Runs after either button, so the dialog closes whichever choice was made.
		tipDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before checkCache because checkCache may show it.
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_CONFIRM, this);
		checkCache();
	}

}
