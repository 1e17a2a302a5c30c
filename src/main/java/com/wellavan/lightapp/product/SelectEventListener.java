/*
 * Reacts to an action's result by setting ProductSelectManager's shared flag to true. Start,
 * cancel and finish are ignored, so a cancelled action leaves the flag as it was.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.product.listener.OnActionListener;

class SelectEventListener implements OnActionListener {
    final ProductSelectActivityNew activity;

    SelectEventListener(ProductSelectActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Object result) {
        ProductSelectManager.getInstance().setFlag(true);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }
}
