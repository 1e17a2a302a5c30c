/*
 * Drives the send queue one item at a time. Each reply marks the activity's currentItem as sent or
 * failed and then calls sendNext: 712 carries an UploadConfigResponse and 708 carries a
 * VisitPicConfigResponse. index and currentItem are shared with the activity. A failure raises
 * index to skip the item, while a success removes the item and leaves index where it is.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.visit.api.UploadConfigResponse;
import com.wellavan.lightapp.visit.api.VisitPicConfigResponse;

class SeniorVisitSendQueueHandler extends Handler {
    final SeniorVisitSendQueueActivity activity;

    SeniorVisitSendQueueHandler(SeniorVisitSendQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 712:
                final UploadConfigResponse response2 = (UploadConfigResponse) msg.obj;
                if (!response2.isValid()) { // 发送队列中失败的仍然保留在队列中
                    // The row is marked failed at the current index before index moves on, so the
                    // adapter flags the item that was just sent.
                    activity.adapter.onItemFailed(activity.index);
                    activity.index++;
                    activity.sendNext();
                } else {
                    // Only code "1" counts as sent; the item is removed, so index stays and
                    // now points at the next item.
                    if ("1".equals(response2.code)) {
                        activity.queueItems.remove(activity.currentItem);
                        // currentItem is still held after removal, so its extras can be given to
                        // the adapter.
                        activity.adapter.onItemSent(activity.currentItem.getExtras());
                        activity.sendNext();
                    } else {
                        activity.adapter.onItemFailed(activity.index);
                        activity.index++;
                        activity.sendNext();
                    }
                }
                break;
            case 708:
                final VisitPicConfigResponse response3 = (VisitPicConfigResponse) msg.obj;
                if (!response3.isValid()) { // 发送队列中失败的仍然保留在队列中
                    activity.adapter.onItemFailed(activity.index);
                    activity.index++;
                    activity.sendNext();
                } else {
                    // Picture replies report success in resultCode rather than code.
                    if ("1".equals(response3.resultCode)) {
                        // With [A,B,C] and index 1 on B, success removes B so that index 1 now
                        // names C. A failure keeps B and moves index to 2.
                        activity.queueItems.remove(activity.currentItem);
                        activity.adapter.onItemSent(activity.currentItem.getExtras());
                        activity.sendNext();
                    } else {
                        activity.adapter.onItemFailed(activity.index);
                        activity.index++;
                        activity.sendNext();
                    }
                }
                break;
        }
    }
}
