/*
 * Shows the settings screen for a fixed customer-service chat, whose only setting is whether that
 * chat is pinned. The switch image is set from ImSettings when the screen opens and flipped
 * together with the stored setting on each tap.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.utils.ImSettings;

public class CustomServiceDetailActivity extends WqBaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and used for every ImSettings lookup.
     */
    private Context context;

    private ImageView switchView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
		case R.id.back_kefu:
			this.finish();
			break;
        case R.id.ivChatUp_kefu:
            // Reads the stored state at tap time and sets the opposite image and setting, so the
            // image stays in line with ImSettings.
            if (ImSettings.getInstance(context).isPinnedChat("kefuchannelimid_543448")) {
                switchView.setImageResource(R.drawable.setting_switch_off);
                ImSettings.getInstance(context).removePinnedChat("kefuchannelimid_543448");
            } else {
                switchView.setImageResource(R.drawable.setting_switch_on);
                ImSettings.getInstance(context).addPinnedChat("kefuchannelimid_543448");
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
        context = this;

        setContentView(R.layout.im_kefu_detail_layout);
        findViewById(R.id.back_kefu).setOnClickListener(this);
        switchView = (ImageView) findViewById(R.id.ivChatUp_kefu);
        switchView.setOnClickListener(this);
        // The switch starts from the stored pinned state, so it matches a toggle made on an
        // earlier visit.
        if (ImSettings.getInstance(context).isPinnedChat("kefuchannelimid_543448")) {
            switchView.setImageResource(R.drawable.setting_switch_on);
        } else {
            switchView.setImageResource(R.drawable.setting_switch_off);
        }
    }

}
