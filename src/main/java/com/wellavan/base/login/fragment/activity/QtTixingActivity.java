/*
 * Lets the user pick one of five postpone choices (none, 0, 5, 10 or 15 minutes) and returns the
 * pick to the caller. The starting index comes from the launching intent's "selected" extra, and
 * initViews marks that row. Each row tap updates selectedIndex and moves the mark. The back key
 * and the title bar's back controls both return the index with result code 102. The index values
 * do not line up with QdTixingActivity's, because a 0-minute choice sits at index 1 here.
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

public class QtTixingActivity extends WqBaseActivity implements
		View.OnClickListener {

	public FrameLayout noneLayout;
	public ImageView noneIcon;
	
	public FrameLayout zeroLayout;
	public ImageView zeroIcon;
	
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
	 * 1-0 min
	 * 2-5 min
	 * 3-10 min 
	 * 4-15 min 
	 */
	private int selectedIndex;

	/**
	 * Wires the title bar and the five rows, fills the postpone labels, then marks the row for the
	 * incoming index.
	 */
	private void initViews() {
		//标题栏
		TitleBar titleBar = (TitleBar) findViewById(R.id.qttixing_tb);
		titleBar.titleText.setText(getString(R.string.label_kaoqin_38));
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.GONE);
		
		noneLayout = (FrameLayout) findViewById(R.id.qttixing_flay1);
		noneIcon = (ImageView) findViewById(R.id.qttixing_iv_none);
		noneLayout.setOnClickListener(this);

		zeroLayout = (FrameLayout) findViewById(R.id.qttixing_flay2);
		zeroIcon = (ImageView) findViewById(R.id.qttixing_iv_zero);
		zeroLayout.setOnClickListener(this);
		
		fiveLayout = (FrameLayout) findViewById(R.id.qttixing_flay3);
		fiveIcon = (ImageView) findViewById(R.id.qttixing_iv_five);
		fiveLayout.setOnClickListener(this);

		tenLayout = (FrameLayout) findViewById(R.id.qttixing_flay4);
		tenIcon = (ImageView) findViewById(R.id.qttixing_iv_ten);
		tenLayout.setOnClickListener(this);

		fifteenLayout = (FrameLayout) findViewById(R.id.qttixing_flay5);
		fifteenIcon = (ImageView) findViewById(R.id.qttixing_iv_fifteen);
		fifteenLayout.setOnClickListener(this);

		// The 0-minute row has no formatted label; only the 5, 10 and 15 rows fill the postpone
		// pattern with their number.
		fiveText = (TextView) findViewById(R.id.qttixing_tv_five);
		fiveText.setText(String.format(getString(R.string.kaoqin_postpone),
				5));
		tenText = (TextView) findViewById(R.id.qttixing_tv_ten);
		tenText.setText(String.format(getString(R.string.kaoqin_postpone),
				10));
		fifteenText = (TextView) findViewById(R.id.qttixing_tv_fifteen);
		fifteenText.setText(String.format(getString(R.string.kaoqin_postpone),
				15));

		// Only the matching icon is made visible here; the others keep the visibility the layout
		// gives them. An index outside 0 to 4 marks no row.
		switch (selectedIndex) {
		case 0:
			noneIcon.setVisibility(View.VISIBLE);
			break;
		case 1:
			zeroIcon.setVisibility(View.VISIBLE);
			break;
		case 2:
			fiveIcon.setVisibility(View.VISIBLE);
			break;
		case 3:
			tenIcon.setVisibility(View.VISIBLE);
			break;
		case 4:
			fifteenIcon.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	private void finishWithResult() {
		// Reuses the launching intent as the result data, so its other extras return along with
		// the new "selected" value.
		Intent data = getIntent();
		data.putExtra("selected", selectedIndex);
		
		// Result code 102 is used instead of RESULT_OK (-1), so a caller that checks only for
		// RESULT_OK will not see this result.
		setResult(102, data);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// The superclass is not called; finishWithResult closes the screen, so the back key always
		// returns the choice.
		finishWithResult();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			finishWithResult();
			break;
		// Each row sets its index and hides every other icon. Tapping the third row, for example,
		// stores 2 and shows only the 5-minute mark.
		case R.id.qttixing_flay1:
			selectedIndex = 0;
			noneIcon.setVisibility(View.VISIBLE);
			zeroIcon.setVisibility(View.GONE);
			fiveIcon.setVisibility(View.GONE);
			tenIcon.setVisibility(View.GONE);
			fifteenIcon.setVisibility(View.GONE);
			break;
		case R.id.qttixing_flay2:
			selectedIndex = 1;
			noneIcon.setVisibility(View.GONE);
			zeroIcon.setVisibility(View.VISIBLE);
			fiveIcon.setVisibility(View.GONE);
			tenIcon.setVisibility(View.GONE);
			fifteenIcon.setVisibility(View.GONE);
			break;
		case R.id.qttixing_flay3:
			selectedIndex = 2;
			noneIcon.setVisibility(View.GONE);
			zeroIcon.setVisibility(View.GONE);
			fiveIcon.setVisibility(View.VISIBLE);
			tenIcon.setVisibility(View.GONE);
			fifteenIcon.setVisibility(View.GONE);
			break;
		case R.id.qttixing_flay4:
			selectedIndex = 3;
			noneIcon.setVisibility(View.GONE);
			zeroIcon.setVisibility(View.GONE);
			fiveIcon.setVisibility(View.GONE);
			tenIcon.setVisibility(View.VISIBLE);
			fifteenIcon.setVisibility(View.GONE);
			break;
		case R.id.qttixing_flay5:
			selectedIndex = 4;
			noneIcon.setVisibility(View.GONE);
			zeroIcon.setVisibility(View.GONE);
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
		setContentView(R.layout.cuslogin_layout_qttixing);
		
		// A missing extra gives 1, which in this list is the 0-minute choice rather than 5
		// minutes.
		selectedIndex = getIntent().getIntExtra("selected", 1);
		
		initViews();
	}

}
