/*
 * Toggles two stored settings for the notice conversation and shows each one as a switch image.
 * The images are set in onCreate and on each click, and both paths first read the current state
 * from ImSettings. A click then flips the stored value and the image together, so the image
 * follows what ImSettings holds rather than a local flag. Blocking is keyed by
 * ImStrings.xiaomishuChatId, and pinning by the literal "xiaomishu_chatid".
 */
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
 * Settings screen for the ImStrings.xiaomishuChatId conversation, with two toggles: blocked and pinned.
 */
public class XiaomishuDetailActivity extends WqBaseActivity implements View.OnClickListener {

	private Context context;
	private ImageView disturbSwitch, chatUpSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);

		context = this;

		setContentView(R.layout.im_xms_detail_layout);
		findViewById(R.id.back_xms).setOnClickListener(this);

		disturbSwitch = (ImageView) findViewById(R.id.ivDisturb);
		chatUpSwitch = (ImageView) findViewById(R.id.ivChatUp);
		disturbSwitch.setOnClickListener(this);
		chatUpSwitch.setOnClickListener(this);

		if (ImSettings.getInstance(context).isBlockedChat(ImStrings.xiaomishuChatId)) {
			disturbSwitch.setImageResource(R.drawable.setting_switch_on);
		} else {
			disturbSwitch.setImageResource(R.drawable.setting_switch_off);
		}

		// Pinned under the id of the chat list's row, which the list reads (ChatListFragment).
		if (ImSettings.getInstance(context).isPinnedChat("xiaomishu_chatid")) {
			chatUpSwitch.setImageResource(R.drawable.setting_switch_on);
		} else {
			chatUpSwitch.setImageResource(R.drawable.setting_switch_off);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_xms:
			finish();
			break;
		case R.id.ivDisturb:
			// The stored state is read again on every click, so a change made elsewhere while this
			// screen is open is seen before flipping.
			if (ImSettings.getInstance(context).isBlockedChat(ImStrings.xiaomishuChatId)) {
				disturbSwitch.setImageResource(R.drawable.setting_switch_off);
				ImSettings.getInstance(context).removeBlockedChat(ImStrings.xiaomishuChatId);
			} else {
				disturbSwitch.setImageResource(R.drawable.setting_switch_on);
				ImSettings.getInstance(context).addBlockedChat(ImStrings.xiaomishuChatId);
			}
			break;
		case R.id.ivChatUp:
			// This must use the same key as the read in onCreate; otherwise the switch would show
			// one setting and change another.
			if (ImSettings.getInstance(context).isPinnedChat("xiaomishu_chatid")) {
				chatUpSwitch.setImageResource(R.drawable.setting_switch_off);
				ImSettings.getInstance(context).removePinnedChat("xiaomishu_chatid");
			} else {
				chatUpSwitch.setImageResource(R.drawable.setting_switch_on);
				ImSettings.getInstance(context).addPinnedChat("xiaomishu_chatid");
			}
			break;
		default:
			break;
		}
	}
}
