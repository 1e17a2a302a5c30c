/*
 * Plus-button handler for CountView: adds changeValue to the current count and writes the sum, or
 * writes maxCount when the sum would reach or pass it.
 */
package com.wellavan.lightapp.product.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class CountPlusClickListener implements View.OnClickListener {
    final CountView owner;

    CountPlusClickListener(CountView countView) {
        this.owner = countView;
    }

    @Override
    public void onClick(View view) {
        // Example: a count of 4.5, a step of 1 and a maximum of 5 give 5.5, so maxCount is
        // written. An unreadable count starts from 0.
        double count = StringUtils.toDouble(this.owner.getCount(), 0.0d) + this.owner.changeValue;
        if (count < this.owner.maxCount) {
            this.owner.setCount(count + "");
        } else {
            this.owner.setCount(this.owner.maxCount + "");
        }
    }
}
