/*
 * Menu for starting a return-to-warehouse request. Three rows open HuiKuShenQingActivity with
 * "productType" 0, 1 or 2, which that screen maps to all, return and exchange products. A fourth
 * row opens BuFenHuiKuShenQingActivity with no extra. The title bar button opens the records list.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;

public class HuiKuShenQingTypeSelectListActy extends WqBaseActivity implements
		View.OnClickListener {

	private TitleBar titleBar;
	private RelativeLayout allButton;
	private RelativeLayout returnButton;
	private RelativeLayout exchangeButton;
	private RelativeLayout partialButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the back icon and its surrounding container close this screen.
		case R.id.btb_ib_left:
		case R.id.btb_rl_left:
			finish();
			break;
		case R.id.btb_btn_right:
			Intent intent = new Intent(this, HuiKuShenQingListActy.class);
			mContext.startActivity(intent);
			break;
		// The productType values must match the mapping in HuiKuShenQingActivity.onCreate, where
		// any unknown value falls back to the all-products mode.
		case R.id.cxhkla_rl_all:
			Intent intent_all = new Intent(this, HuiKuShenQingActivity.class);
			intent_all.putExtra("productType", 0);
			startActivity(intent_all);
			break;
		case R.id.cxhkla_rl_th:
			Intent intent_th = new Intent(this, HuiKuShenQingActivity.class);
			intent_th.putExtra("productType", 1);
			startActivity(intent_th);
			break;
		case R.id.cxhkla_rl_hh:
			Intent intent_hh = new Intent(this, HuiKuShenQingActivity.class);
			intent_hh.putExtra("productType", 2);
			startActivity(intent_hh);
			break;
		case R.id.cxhkla_rl_bf:
			Intent intent_bf = new Intent(this, BuFenHuiKuShenQingActivity.class);
			startActivity(intent_bf);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexiao_huiku_list_acty);

		titleBar = (TitleBar) findViewById(R.id.cxhkla_tb);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		// A non-empty "title" extra overrides the default return-warehouse title.
		if(TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			titleBar.titleText.setText(getString(R.string.back_warehouse_apply));
		}else{
			titleBar.titleText.setText(getIntent().getStringExtra("title"));
		}
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.actionButton.setText(getString(R.string.records));
		titleBar.actionButton.setOnClickListener(this);

		allButton = (RelativeLayout) findViewById(R.id.cxhkla_rl_all);
		returnButton = (RelativeLayout) findViewById(R.id.cxhkla_rl_th);
		exchangeButton = (RelativeLayout) findViewById(R.id.cxhkla_rl_hh);
		partialButton = (RelativeLayout) findViewById(R.id.cxhkla_rl_bf);

		allButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		partialButton.setOnClickListener(this);
	}
}
