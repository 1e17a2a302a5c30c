/*
 * Stores the text from the cancel-remark window as the order's reject remark and then submits the
 * rejection.
 */
package com.wellavan.lightapp.order;

class OrderNoteListener implements CancelOrderWindow.CancelRemarkListener {
    final OrderDetailActivity activity;

    OrderNoteListener(final OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
    }

    @Override
    public void onSubmit(final String passRemark) {
        // The remark is written onto the same order object that is then passed to submitReject, so
        // the submitted order carries the remark.
        this.activity.order.rejectRemark = passRemark;
        this.activity.submitReject(this.activity.order);
    }
}
