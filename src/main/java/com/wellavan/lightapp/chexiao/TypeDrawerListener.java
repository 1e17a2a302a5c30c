/*
 * Keeps the type header and the content area in step with the left drawer: orange text and the
 * active arrow when the drawer is open, grey text and the plain arrow when it is closed.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;

/**
 * 类型侧边栏开合时切换文字颜色和箭头，滑动时平移内容区。
 */
class TypeDrawerListener implements DrawerLayout.DrawerListener {

	final CheLiangKuCunActivity activity;
	TypeDrawerListener(CheLiangKuCunActivity activity) { this.activity = activity; }

	@Override
	public void onDrawerClosed(View drawerView) {
		activity.typeTextView.setTextColor(Color.parseColor("#666666"));
		ImageView img = (ImageView) activity.findViewById(R.id.ivTypeArrow);
		img.setImageResource(R.drawable.spd_t_arrow);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		activity.typeTextView.setTextColor(Color.parseColor("#ff9008"));
		ImageView img = (ImageView) activity.findViewById(R.id.ivTypeArrow);
		img.setImageResource(R.drawable.spd_t_arrow_c);
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// The content scrolls by the slide fraction times the divider width. For example, a 300 px
		// divider at offset 0.5 gives scrollX -150, which shifts the content 150 px to the right.
		float dx = activity.typeDivider.getMeasuredWidth() * slideOffset;
		activity.findViewById(R.id.flContent).setScrollX((int) (-1 * dx));
	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}
}
