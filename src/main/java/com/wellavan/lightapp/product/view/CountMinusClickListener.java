/*
 * Minus-button handler for CountView: subtracts changeValue from the current count and writes the
 * result, or writes minCount when the result would not stay above it.
 */
package com.wellavan.lightapp.product.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class CountMinusClickListener implements View.OnClickListener {
    final CountView owner;

    CountMinusClickListener(CountView countView) {
        this.owner = countView;
    }

    @Override
    public void onClick(View view) {
        // Example: a count of 3, a step of 1 and a minimum of 0 give 2. setCount then formats it
        // through ProductPriceHelper before it is shown.
        double count = StringUtils.toDouble(this.owner.getCount(), 0.0d) - this.owner.changeValue;
        if (count > this.owner.minCount) {
            this.owner.setCount(count + "");
        } else {
            this.owner.setCount(this.owner.minCount + "");
        }
    }
}
