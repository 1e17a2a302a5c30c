/*
 * Toggles the left type drawer: it calls openTypeDrawer when the drawer is closed and
 * closeTypeDrawer otherwise, so the activity's own open and close steps run.
 */
package com.wellavan.lightapp.chexiao;

import android.view.Gravity;
import android.view.View;

/**
 * 点击时打开或关闭类型侧边栏。
 */
class DrawerToggleClickListener implements View.OnClickListener {

	final CheLiangKuCunActivity activity;
	DrawerToggleClickListener(CheLiangKuCunActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		if (!activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			activity.openTypeDrawer();
		} else {
			activity.closeTypeDrawer();
		}
	}
}
