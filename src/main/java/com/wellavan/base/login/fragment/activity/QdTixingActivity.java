/*
 * Lets the user pick one of four reminder choices (none, 5, 10 or 15 minutes) and returns the pick
 * to the caller. The starting index comes from the launching intent's "selected" extra, and
 * initViews marks that row. Each row tap moves the mark and updates selectedIndex. The back key
 * and the title bar's back controls both return the index with result code 101.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;

public class QdTixingActivity extends WqBaseActivity implements
		View.OnClickListener {

	public FrameLayout noneLayout;
	public ImageView noneIcon;
	
	public FrameLayout fiveLayout;
	public ImageView fiveIcon;
	public TextView fiveText;
	
	public FrameLayout tenLayout;
	public ImageView tenIcon;
	public TextView tenText;

	public FrameLayout fifteenLayout;
	public ImageView fifteenIcon;
	public TextView fifteenText;
	
	/**
	 * 0-无提醒
	 * 1-5 min
	 * 2-10 min
	 * 3-15 min 
	 */
	private int selectedIndex;

	/**
	 * Wires the title bar and the four rows, fills the minute labels, then marks the row for the
	 * incoming index.
	 */
	private void initViews() {
		//标题栏
		TitleBar titleBar = (TitleBar) findViewById(R.id.qdtixing_tb);
		titleBar.titleText.setText(getString(R.string.label_kaoqin_36));
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.GONE);
		
		noneLayout = (FrameLayout) findViewById(R.id.qdtixing_flay1);
		noneIcon = (ImageView) findViewById(R.id.qdtixing_iv_none);
		noneLayout.setOnClickListener(this);
		fiveLayout = (FrameLayout) findViewById(R.id.qdtixing_flay2);
		fiveIcon = (ImageView) findViewById(R.id.qdtixing_iv_five);
		fiveLayout.setOnClickListener(this);

		tenLayout = (FrameLayout) findViewById(R.id.qdtixing_flay3);
		tenIcon = (ImageView) findViewById(R.id.qdtixing_iv_ten);
		tenLayout.setOnClickListener(this);

		fifteenLayout = (FrameLayout) findViewById(R.id.qdtixing_flay4);
		fifteenIcon = (ImageView) findViewById(R.id.qdtixing_iv_fifteen);
		fifteenLayout.setOnClickListener(this);

		fiveText = (TextView) findViewById(R.id.qdtixing_tv_five);
		// Each label formats the same minute pattern with its own number; for example, the third
		// row passes 10.
		fiveText.setText(String.format(getString(R.string.kaoqin_tx_min),
				5));
		tenText = (TextView) findViewById(R.id.qdtixing_tv_ten);
		tenText.setText(String.format(getString(R.string.kaoqin_tx_min),
				10));
		fifteenText = (TextView) findViewById(R.id.qdtixing_tv_fifteen);
		fifteenText.setText(String.format(getString(R.string.kaoqin_tx_min),
				15));

		// Only the matching icon is made visible here; the others keep the visibility the layout
		// gives them. An index outside 0 to 3 marks no row.
		switch (selectedIndex) {
		case 0:
			noneIcon.setVisibility(View.VISIBLE);
			break;
		case 1:
			fiveIcon.setVisibility(View.VISIBLE);
			break;
		case 2:
			tenIcon.setVisibility(View.VISIBLE);
			break;
		case 3:
			fifteenIcon.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	private void finishWithResult() {
		// Reuses the launching intent as the result data, so its other extras travel back along
		// with the updated "selected" value.
		Intent data = getIntent();
		data.putExtra("selected", selectedIndex);
		
		// Result code 101 is used instead of RESULT_OK (-1), so a caller that checks only for
		// RESULT_OK will not see this result.
		setResult(101, data);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// The superclass is not called; finishWithResult closes the screen, so leaving by the back
		// key still returns the choice.
		finishWithResult();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			finishWithResult();
			break;
		// Each row sets its index and shows only its own icon, which keeps exactly one row marked
		// after any tap.
		case R.id.qdtixing_flay1:
			selectedIndex = 0;
			noneIcon.setVisibility(View.VISIBLE);
			fiveIcon.setVisibility(View.GONE);
			tenIcon.setVisibility(View.GONE);
			fifteenIcon.setVisibility(View.GONE);
			break;
		case R.id.qdtixing_flay2:
			selectedIndex = 1;
			noneIcon.setVisibility(View.GONE);
			fiveIcon.setVisibility(View.VISIBLE);
			tenIcon.setVisibility(View.GONE);
			fifteenIcon.setVisibility(View.GONE);
			break;
		case R.id.qdtixing_flay3:
			selectedIndex = 2;
			noneIcon.setVisibility(View.GONE);
			fiveIcon.setVisibility(View.GONE);
			tenIcon.setVisibility(View.VISIBLE);
			fifteenIcon.setVisibility(View.GONE);
			break;
		case R.id.qdtixing_flay4:
			selectedIndex = 3;
			noneIcon.setVisibility(View.GONE);
			fiveIcon.setVisibility(View.GONE);
			tenIcon.setVisibility(View.GONE);
			fifteenIcon.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cuslogin_layout_qdtixing);
		
		// A missing extra gives 1, the 5-minute choice.
		selectedIndex = getIntent().getIntExtra("selected", 1);
		
		initViews();
	}

}
