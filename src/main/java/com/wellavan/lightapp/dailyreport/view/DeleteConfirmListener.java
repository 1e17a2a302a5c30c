/*
 * Action sheet callback for deleting a comment. On the delete choice it sends a
 * DeleteCommentRequest for the listener's comment on a BlogRequestThread that reports to the
 * adapter's handler, then closes the sheet. Cancel and the other choice do nothing.
 */
package com.wellavan.lightapp.dailyreport.view;

import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.DeleteCommentRequest;
import com.wellavan.lightapp.view.ActionSheet;

class DeleteConfirmListener implements ActionSheet.ActionSheetCallback{
    final ReportDeleteClickListener listener;
    final ActionSheet actionSheet;

    DeleteConfirmListener(ReportDeleteClickListener listener, ActionSheet actionSheet) {
        this.listener = listener;
        this.actionSheet = actionSheet;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onOther() {

    }

    @Override
    public void onDelete() {
        DeleteCommentRequest request = new DeleteCommentRequest(
                listener.comment.infoId, listener.comment.id);
        BlogRequestThread task = new BlogRequestThread(
                listener.adapter.handler, request);
        task.start();
        // The sheet closes right after the thread starts, without waiting for the server reply.
        actionSheet.dismiss();
    }
}
