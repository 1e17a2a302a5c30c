package com.wellavan.lightapp.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.ImStrings;
import com.wellavan.lightapp.im.utils.ImSettings;

/**
 * Settings for the same conversation: the do-not-disturb and pin-to-top switches.
 */
public class XiaomishuDetailActivity extends WqBaseActivity implements View.OnClickListener {

	private Context context;
	private ImageView disturbSwitch;
	private ImageView chatUpSwitch;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_xms:
			finish();
			break;

		case R.id.ivDisturb:
			// Each switch reads the stored state, flips it, and shows the image for the new state,
			// so the view follows storage.
			if (ImSettings.getInstance(context).isBlockedChat(ImStrings.xiaomishuId)) {
				disturbSwitch.setImageResource(R.drawable.setting_switch_off);
				ImSettings.getInstance(context).removeBlockedChat(ImStrings.xiaomishuId);
			} else {
				disturbSwitch.setImageResource(R.drawable.setting_switch_on);
				ImSettings.getInstance(context).addBlockedChat(ImStrings.xiaomishuId);
			}
			break;
		case R.id.ivChatUp:
			if (ImSettings.getInstance(context).isPinnedChat(ImStrings.xiaomishuId)) {
				chatUpSwitch.setImageResource(R.drawable.setting_switch_off);
				ImSettings.getInstance(context).removePinnedChat(ImStrings.xiaomishuId);
			} else {
				chatUpSwitch.setImageResource(R.drawable.setting_switch_on);
				ImSettings.getInstance(context).addPinnedChat(ImStrings.xiaomishuId);
			}
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		context = XiaomishuDetailActivity.this;
		setContentView(R.layout.im_xms_detail_layout);
		findViewById(R.id.back_xms).setOnClickListener(this);
		disturbSwitch = (ImageView) findViewById(R.id.ivDisturb);
		chatUpSwitch = (ImageView) findViewById(R.id.ivChatUp);
		disturbSwitch.setOnClickListener(this);
		chatUpSwitch.setOnClickListener(this);
		// The switch images are set from the stored settings on create; nothing here refreshes
		// them later.
		if (ImSettings.getInstance(context).isBlockedChat(ImStrings.xiaomishuId)) {
			disturbSwitch.setImageResource(R.drawable.setting_switch_on);
		} else {
			disturbSwitch.setImageResource(R.drawable.setting_switch_off);
		}
		if (ImSettings.getInstance(context).isPinnedChat(ImStrings.xiaomishuId)) {
			chatUpSwitch.setImageResource(R.drawable.setting_switch_on);
		} else {
			chatUpSwitch.setImageResource(R.drawable.setting_switch_off);
		}
	}

}
