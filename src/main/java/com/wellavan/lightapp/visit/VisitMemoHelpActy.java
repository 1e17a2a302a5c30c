/*
 * Static help page for memos; its only action is the back button, which closes it, and the title
 * bar's action and right areas are hidden.
 */
package com.wellavan.lightapp.visit;

import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 备忘录帮助说明页面
 */
public class VisitMemoHelpActy extends WqBaseActivity implements View.OnClickListener {
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_visit_memo_help);

		titleBar = (TitleBar) findViewById(R.id.avmh_tb);
		titleBar.titleText.setText(getString(R.string.use_desc));
		titleBar.leftButton.setOnClickListener(this);
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
			finish();
			break;
		default:
			break;
		}
	}
}
