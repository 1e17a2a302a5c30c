/*
 * Handles taps on the plus button by raising the count by changeValue and clamping at maxCount.
 */
package com.wellavan.lightapp.product.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class CheXiaoPlusClickListener implements View.OnClickListener {
    final CheXiaoCountView owner;

    CheXiaoPlusClickListener(CheXiaoCountView cheXiaoCountView) {
        this.owner = cheXiaoCountView;
    }

    @Override
    public void onClick(View view) {
        // Example: with a maximum of 10 and a step of 1, a count of 9.5 gives 10.5, so "10.0" is
        // written. setCount then notifies the listener through the count watcher.
        double count = StringUtils.toDouble(this.owner.getCount(), 0.0d) + this.owner.changeValue;
        if (count < this.owner.maxCount) {
            this.owner.setCount(count + "");
        } else {
            this.owner.setCount(this.owner.maxCount + "");
        }
    }
}
