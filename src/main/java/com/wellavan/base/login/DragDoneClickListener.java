/*
 * Click handler that calls stopDrag on LoginMainActivity's dragReorderGridView, whichever view was
 * clicked.
 */
package com.wellavan.base.login;

import android.view.View;

/**
 * 结束长按拖动的点击事件
 */
class DragDoneClickListener implements View.OnClickListener {

    LoginMainActivity activity;

    DragDoneClickListener(LoginMainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.dragReorderGridView.stopDrag();

    }

}
