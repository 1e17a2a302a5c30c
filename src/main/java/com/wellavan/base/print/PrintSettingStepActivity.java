/*
 * Shows a fixed page of printer setup steps under the label_print_16 title. The top bar's right
 * text is hidden, and the left image is wired to BackClickListener for this activity.
 */
package com.wellavan.base.print;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.SettingsUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 
 * @ClassName: PrintSettingStepActivity
 * @Description: 打印配置步骤Activity
 */
public class PrintSettingStepActivity extends WqBaseActivity
{
	private TextView	titleText;
	private TextView	rightText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		
        SettingsUtil.setupWindow(this);
		setContentView(R.layout.print_setting_step_layout);
		titleText = (TextView) findViewById(R.id.cm_topbar_tv_center);
		rightText = (TextView) findViewById(R.id.cm_topbar_tv_right);
		// INVISIBLE, unlike GONE, still reserves the right text's space in the top bar.
		rightText.setVisibility(View.INVISIBLE);
		titleText.setText(getString(R.string.label_print_16));
		
		ImageView leftImage = (ImageView) findViewById(R.id.cm_topbar_img_left);
		leftImage.setOnClickListener(new BackClickListener(this));
		
	}
	
}
