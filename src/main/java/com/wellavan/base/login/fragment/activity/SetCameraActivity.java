/*
 * Shows two switches, one for the old camera and one for large picture uploads, each backed by a
 * stored boolean. The values are read when the screen opens and written on every tap. Each tap
 * flips the field, saves it at once, then redraws that switch, so nothing needs saving when the
 * screen closes.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;

public class SetCameraActivity extends WqBaseActivity implements View.OnClickListener {

	// 是否使用旧相机
	private boolean useOldCamera;
	private ImageView oldCameraIcon;

	// 是否上传大图
	private boolean useBigPicsize;
	private ImageView bigModelIcon;
	
	private TitleBar titleBar;

	private void initViews() {
		//标题栏
		titleBar = (TitleBar) findViewById(R.id.clssd_tb);
		titleBar.titleText.setText(getString(R.string.cuslogin_photo_setting));
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.GONE);
		
		// 是否使用旧相机
		oldCameraIcon = (ImageView) findViewById(R.id.id_img_isoldcamera);
		oldCameraIcon.setOnClickListener(this);
		// The defaults differ: the old camera is on when nothing is stored, while large pictures
		// are off.
		useOldCamera = AppHelper.getBoolean2(this, "useOldCamera",
				true);
		if (useOldCamera) {
			oldCameraIcon.setImageResource((R.drawable.setting_switch_on));
		} else {
			oldCameraIcon.setImageResource((R.drawable.setting_switch_off));
		}

		// 是否使用大图
		bigModelIcon = (ImageView) findViewById(R.id.id_img_isbigmodel);
		bigModelIcon.setOnClickListener(this);
		useBigPicsize = AppHelper.getBoolean2(this,
				"useBigPicsize", false);
		if (useBigPicsize) {
			bigModelIcon.setImageResource((R.drawable.setting_switch_on));
		} else {
			bigModelIcon.setImageResource((R.drawable.setting_switch_off));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			back();
			break;
		case R.id.id_img_isoldcamera: {
			// The new value is saved before the image changes. The key must match the one read in
			// initViews, or the switch will show a stale value on the next visit.
			useOldCamera = useOldCamera ? false : true;
			AppHelper.saveBoolean(this, "useOldCamera",
					useOldCamera);
			if (useOldCamera) {
				oldCameraIcon.setImageResource((R.drawable.setting_switch_on));
			} else {
				oldCameraIcon.setImageResource((R.drawable.setting_switch_off));
			}
			break;
		}
		case R.id.id_img_isbigmodel: {
			// Same flip, save and redraw order as the camera switch, under the "useBigPicsize"
			// key.
			useBigPicsize = useBigPicsize ? false : true;
			AppHelper.saveBoolean(this, "useBigPicsize",
					useBigPicsize);
			if (useBigPicsize) {
				bigModelIcon.setImageResource((R.drawable.setting_switch_on));
			} else {
				bigModelIcon.setImageResource((R.drawable.setting_switch_off));
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cuslogin_layout_setcamera);
		initViews();
	}

}
