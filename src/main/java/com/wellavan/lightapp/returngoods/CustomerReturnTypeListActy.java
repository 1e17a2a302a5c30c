/*
 * Offers two ways to start a new customer return, and both open CustomerReturnGoodsAddActy. The
 * rgtla_rl_all row adds isFromRelavantOrder=true, while the rgtla_rl_th row opens the same screen
 * without that flag. The isSeniorVisit, cmId, cmName and seniorVisitId extras are forwarded only
 * when this activity received them. onCreate also refreshes the return-goods permissions and
 * registers the activity with EventCenter.
 */
package com.wellavan.lightapp.returngoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.returngoods.permission.ReturnGoodsPermissions;

/**
 * 客户退货-->选择退货类型
 *
 */
public class CustomerReturnTypeListActy extends WqBaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	private RelativeLayout allLayout;
	private RelativeLayout thLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_goods_type_list_acty);
		// Permissions are refreshed each time this screen is created.
		ReturnGoodsPermissions.getInstance(this).refreshPermissions();

		titleBar = (TitleBar) findViewById(R.id.rgtla_tb);
		titleBar.rightLayout.setVisibility(View.GONE);
		titleBar.rightImageButton.setVisibility(View.GONE);
		titleBar.titleText.setText(getString(R.string.rg_create_new_rgorder));
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftLayout.setOnClickListener(this);
		allLayout = (RelativeLayout) findViewById(R.id.rgtla_rl_all);
		allLayout.setOnClickListener(this);
		thLayout = (RelativeLayout) findViewById(R.id.rgtla_rl_th);
		thLayout.setOnClickListener(this);

		// The activity is added as an observer on every create.
		EventCenter.getInstance().addObserver(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btb_ib_left:
		case R.id.btb_rl_left:
			// The back buttons finish and return before any extras are forwarded.
			finish();
			return;
		case R.id.rgtla_rl_all:// 基于关联订单退货
			intent = new Intent(mContext,CustomerReturnGoodsAddActy.class);
			intent.putExtra("isFromRelavantOrder", true);
			break;
		case R.id.rgtla_rl_th:
			intent = new Intent(mContext,CustomerReturnGoodsAddActy.class);
			break;
		}
		// Each extra is copied only when present, so an absent extra stays absent on the next
		// screen.
		if(getIntent().hasExtra("isSeniorVisit")) {
			intent.putExtra("isSeniorVisit", getIntent().getBooleanExtra("isSeniorVisit", false));
		}
		if(getIntent().hasExtra("cmId")) {
			intent.putExtra("cmId", getIntent().getStringExtra("cmId"));
		}
		if(getIntent().hasExtra("cmName")) {
			intent.putExtra("cmName", getIntent().getStringExtra("cmName"));
		}
		if (getIntent().hasExtra("seniorVisitId")) {
			intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
	    }
		startActivity(intent);
	}


}
