/*
 * Stores the text from the cancel-remark window as the order's pass remark and then submits the
 * approval.
 */
package com.wellavan.lightapp.order;

class OrderRemarkEditListener implements CancelOrderWindow.CancelRemarkListener {
    final OrderDetailActivity activity;

    OrderRemarkEditListener(final OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
    }

    @Override
    public void onSubmit(final String passRemark) {
        // The remark is written onto the same order object that is then passed to submitPass, so
        // the submitted order carries the remark.
        this.activity.order.passRemark = passRemark;
        this.activity.submitPass(this.activity.order);
    }
}
