package com.wellavan.lightapp.syorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * Entry point for orders with approval. The order permissions are read from the menu first. When
 * the order cart still holds both products and a customer, the user is asked whether to resume
 * it; otherwise the cart is cleared and the order list opens.
 */
public class SyOrderInitActivity extends WqBaseActivity implements
		ConfirmDialog.OnButtonClickListener {

	private ConfirmDialog dialog;

	private void checkCart() {
		SyOrderCart cart = SyOrderCart.getInstance();
		if (cart.getCustomer() != null && cart.getItems().size() > 0) {
			this.dialog.setMessageText(getString(R.string.order_init_tip));
			this.dialog.show();
		} else {
			cart.clearAll();
			openOrderList();
		}
	}

	private void openOrderList() {
		Intent intent = new Intent(this, SyOrderListActivity.class);
		intent.putExtra("title", getIntent().getStringExtra("title"));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		finish(false);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SyOrderConfig.getInstance(this).refreshPermissions();
		this.dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				ConfirmDialog.STYLE_TWO_BUTTONS, this);
		checkCart();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			Intent intent = new Intent(mContext, SyOrderCartActivity.class);
			intent.putExtra("title", getIntent().getStringExtra("title"));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			finish(false);
			break;
		// Declining to resume discards the kept cart before going to the list.
		case R.id.button2:
			SyOrderCart.getInstance().clearAll();
			openOrderList();
			break;
		}
		this.dialog.dismiss();
	}
}
