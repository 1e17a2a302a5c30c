/*
 * Handles taps on the count view's minus button by lowering the count by changeValue and clamping
 * at minCount.
 */
package com.wellavan.lightapp.product.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class CheXiaoMinusClickListener implements View.OnClickListener {
    final CheXiaoCountView owner;

    CheXiaoMinusClickListener(CheXiaoCountView cheXiaoCountView) {
        this.owner = cheXiaoCountView;
    }

    @Override
    public void onClick(View view) {
        // A count that cannot be read is taken as 0. With a minimum of 0 and a step of 1, a count
        // of 0.5 gives -0.5, so "0.0" is written.
        double count = StringUtils.toDouble(this.owner.getCount(), 0.0d) - this.owner.changeValue;
        if (count > this.owner.minCount) {
            this.owner.setCount(count + "");
        } else {
            this.owner.setCount(this.owner.minCount + "");
        }
    }
}
