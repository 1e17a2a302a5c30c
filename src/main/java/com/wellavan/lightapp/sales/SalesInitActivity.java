/*
 * Decides where the sales entry goes, based on the "sales_cache" draft. If there are cached
 * products and a cached customer, it asks whether to continue; otherwise it clears that cache and
 * opens SalesListActivity. Continuing opens SalesCartActivity, while declining clears the draft
 * and opens the list; both forward the title extra and close this screen.
 */
package com.wellavan.lightapp.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.util.List;

public class SalesInitActivity extends WqBaseActivity implements
		ConfirmDialog.OnButtonClickListener {

	private ConfirmDialog dialog;
	
	private String cacheKey = "sales_cache";
	/**
	 * A draft counts only when both a non-empty product list and a customer entry exist; a partial
	 * draft is deleted.
	 */
	private void checkCache() {
		List<CartItem> cartItems = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(cacheKey);
		if ((cartItems != null)
				&& (cartItems.size() > 0)
				&& (JxcCacheManager.getInstance(mContext).loadCmCache(
						cacheKey) != null)) {
			this.dialog.setMessageText(getString(R.string.sales_init_tip));
			this.dialog.show();
		} else {
			JxcCacheManager.getInstance(this.mContext)
					.deletePdCachesByCustomer(cacheKey);
			JxcCacheManager.getInstance(this.mContext).deleteCmCache(cacheKey);
			openSalesList();
		}
	}

	private void openSalesList() {
		Intent intent = new Intent(this, SalesListActivity.class);
		intent.putExtra("title",
				getIntent().getStringExtra("title"));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		finish(false);
	}

	@Override
	public void onBackPressed() {
		// Back only finishes this screen and opens nothing else.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.dialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				ConfirmDialog.STYLE_TWO_BUTTONS, this);
		checkCache();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			Intent intent = new Intent(mContext, SalesCartActivity.class);
			intent.putExtra("title",
					getIntent().getStringExtra("title"));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			finish(false);
			break;
		case R.id.button2:
			JxcCacheManager.getInstance(this.mContext).deleteCmCache(cacheKey);
			JxcCacheManager.getInstance(this.mContext).deletePdCachesByCustomer(cacheKey);
			openSalesList();
			break;
		}
		// Runs after every click, so the dialog closes whichever button was pressed.
		this.dialog.dismiss();
	}
}
