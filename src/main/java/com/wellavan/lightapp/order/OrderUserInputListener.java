/*
 * Stores the text from the cancel-remark window as the order's cancel remark and then cancels the
 * order.
 */
package com.wellavan.lightapp.order;

class OrderUserInputListener implements CancelOrderWindow.CancelRemarkListener {
    final OrderDetailActivity activity;

    OrderUserInputListener(final OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
    }

    @Override
    public void onSubmit(final String passRemark) {
        // The remark is written onto the same order object that is then passed to cancelOrder, so
        // the cancelled order carries the remark.
        this.activity.order.cancelRemark = passRemark;
        this.activity.cancelOrder(this.activity.order);
    }
}
