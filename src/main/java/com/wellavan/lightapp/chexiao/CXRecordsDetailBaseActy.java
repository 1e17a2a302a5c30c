/*
 * A record detail screen. onCreate inflates the layout, and the no-argument findViewById() binds
 * the title bar, text views, two nested lists and the print controls into public fields. It also
 * hides the title bar's extra containers and the print layout. onClick acts only on the left title
 * button.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;

/**
 * 车销记录详情基础页面
 */
public class CXRecordsDetailBaseActy extends WqBaseActivity implements
		View.OnClickListener {

	public TitleBar titleBar;

	public TextView carNoView;

	public TextView timeView;

	public TextView productCountView;

	public TextView checkStateView;

	public ListViewInScroller productList;

	public ListViewInScroller processList;

	public LinearLayout printLayout;

	public TextView printView;

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		// Only a view with id btb_ib_left finishes the screen; every other id, including the print
		// view registered below, falls through and does nothing here.
		case R.id.btb_ib_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexiao_record_tihuo_huiku_jiangquan_detail_acty);

		findViewById();

	}

	/**
	 * A no-argument overload separate from Activity.findViewById(int); it must run after
	 * setContentView, or the lookups find nothing.
	 */
	private void findViewById() {
		titleBar = (TitleBar) findViewById(R.id.crtjda_tb);
		titleBar.leftButton.setOnClickListener(CXRecordsDetailBaseActy.this);
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.GONE);
		carNoView = (TextView) findViewById(R.id.crtjda_tv_carno);
		timeView = (TextView) findViewById(R.id.crtjda_tv_time);
		productCountView = (TextView) findViewById(R.id.crtjda_tv_product_count);
		checkStateView = (TextView) findViewById(R.id.crtjda_iv_check_state);
		productList = (ListViewInScroller) findViewById(R.id.crtjda_lvis_product_list);
		processList = (ListViewInScroller) findViewById(R.id.crtjda_lvis_process_list);
		printLayout = (LinearLayout) findViewById(R.id.crtjda_ll_print);
		printView = (TextView) findViewById(R.id.crtjda_tv_print);
		printView.setOnClickListener(this);

		// The print row starts hidden.
		printLayout.setVisibility(View.GONE);
	}
}
