/*
 * Runs shortly after a page is selected. It asks the owner to scroll to that column. Only when the
 * item at that position has id -4 does it also use the fragment's autoLoad flag, or else reload
 * that fragment.
 */
package com.wellavan.lightapp.dailyreport.view;

class DelayedPageSelectRunnable implements Runnable {
    final PageChangeListener listener;
    final int position;

    DelayedPageSelectRunnable(final PageChangeListener listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    public void run() {
        listener.owner.scrollToColumn(position);
        if (-4 == listener.owner.attentionItems.get(position).id) {
            // autoLoad is a one-shot flag: the first selection after it is set only clears it, and
            // each later selection clears the approved list and syncs again.
            if (((DailyChannelFragment) listener.owner.fragments.get(position)).autoLoad) {
                ((DailyChannelFragment) listener.owner.fragments.get(position)).autoLoad = false;
            } else {
                ((DailyChannelFragment) listener.owner.fragments.get(position)).clearApprovedList();
                ((DailyChannelFragment) listener.owner.fragments.get(position)).syncData();
            }
        }
    }
}
