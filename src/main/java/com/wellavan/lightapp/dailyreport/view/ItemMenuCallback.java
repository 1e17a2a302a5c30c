/*
 * Receives the result of a comment's delete action sheet. Confirm sends a DeleteCommentRequest
 * built from the comment's infoId and id on a new BlogRequestThread with the adapter's handler,
 * then dismisses the sheet. Cancel and dismiss do nothing.
 */
package com.wellavan.lightapp.dailyreport.view;

import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.DeleteCommentRequest;
import com.wellavan.lightapp.view.ActionSheet;

class ItemMenuCallback implements ActionSheet.ActionSheetCallback {

    final ItemMenuClickListener parent;
    final ActionSheet actionSheet;

    ItemMenuCallback(ItemMenuClickListener parent, ActionSheet actionSheet) {
        this.parent = parent;
        this.actionSheet = actionSheet;
    }

    public void onCancel() {
    }

    public void onDismiss() {
    }

    public void onConfirm() {
        DeleteCommentRequest request = new DeleteCommentRequest(parent.item.infoId, parent.item.id);
        new BlogRequestThread(parent.host.handler, request).start();
        actionSheet.dismiss();
    }
}
