/*
 * Click handler that closes the submit activity by calling finish on it, with no checks first.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

/**
 * Finishes the order submit activity.
 */
class FinishClickListener implements View.OnClickListener {
    final XiaoShouDanSubmitActivity activity;

    FinishClickListener(XiaoShouDanSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
