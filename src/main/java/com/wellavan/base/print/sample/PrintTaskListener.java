/*
 * Prints a receipt template off the calling thread: the background step runs title, content, note
 * and QR codes once per ReceiptTemplate.copies, and the finish, error and cancel hooks each close
 * the loading indicator.
 */
package com.wellavan.base.print.sample;

import com.welmerex.gaea.client.util.StringUtils;

class PrintTaskListener implements StringUtils.AsyncCallback {
    final ReceiptTemplate template;
    
    PrintTaskListener(ReceiptTemplate template) {
        this.template = template;
    }

    @Override
    public void doInBackground() {
        // copies is static and is read when the task runs, so the value last assigned by print()
        // applies.
        for(int i=0; i<ReceiptTemplate.copies; i++) {
            template.printTitle();
            template.buildContent();
            template.printNote();
            template.printQrCodes();
        }
    }

    @Override
    public void onFinish() {
        StringUtils.hideLoading(template.context);
    }

    @Override
    public void onError() {
        StringUtils.hideLoading(template.context);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCancel() {
        StringUtils.hideLoading(template.context);
    }
}
