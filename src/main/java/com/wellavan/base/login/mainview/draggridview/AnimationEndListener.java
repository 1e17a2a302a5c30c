package com.wellavan.base.login.mainview.draggridview;

import android.view.animation.Animation;

/**
 * 放下动画结束后结束等待中的放下状态并重绘
 */
class AnimationEndListener implements Animation.AnimationListener {
	final DragReorderGridView grid;

	AnimationEndListener(DragReorderGridView grid) {
		this.grid = grid;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		this.grid.dropPending = false;
		this.grid.invalidate();
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
