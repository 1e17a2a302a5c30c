/*
 * Turns the notice row that NoticeClickListener disabled back on when its Handler runs this after
 * the delay.
 */
package com.wellavan.lightapp.im.adapter;

class ReEnableRunnable implements Runnable{

    final NoticeClickListener listener;

    ReEnableRunnable(NoticeClickListener noticeclicklistener)
    {
        listener = noticeclicklistener;
    }

	@Override
	public void run() {
		 listener.ikfnmRoot.setEnabled(true);
	}

}
