/*
 * Shows or hides an AttachPreviewView_vertical's attachment list on each click, with the loaded
 * flag as the current state.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

import com.welmerex.wellavan.client.R;

/**
 * 附件显示控件的展开/收起监听
 */
class AttachPreviewViewVerticalToggleListener implements View.OnClickListener{

    final AttachPreviewView_vertical view;

    AttachPreviewViewVerticalToggleListener(AttachPreviewView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first, then the icon and visibility follow: true gives the close
        // icon and a VISIBLE list, false the open icon and GONE.
        if (!view.loaded) {
            view.loaded = true;
            view.accessoryIcon.setImageResource(R.drawable.visit_senior_custom_toclose);
            view.listView.setVisibility(View.VISIBLE);
        } else {
            view.loaded = false;
            view.accessoryIcon.setImageResource(R.drawable.visit_senior_custom_toopen);
            view.listView.setVisibility(View.GONE);
        }
    }
}
