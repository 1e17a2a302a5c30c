/*
 * Runs the countdown on a worker thread, ticking once a second and updating the view's sweep
 * angle, remaining-seconds text and listener before asking for a redraw.
 */
package com.wellavan.lightapp.kehu.view;

class CountDownRunnable implements Runnable {

	final CountDownView view;
	
	CountDownRunnable(CountDownView view) {
		this.view = view;
	}

	@Override
	public void run() {
        while (view.sweepAngle < 360) {
			try {
				Thread.sleep(1000);
				view.elapsedSeconds++;
				// With totalSeconds 5, two ticks give sweepAngle 720/5 = 144 and text "3"; the
				// fifth tick reaches 360 and ends the loop.
				view.sweepAngle =  (360 * view.elapsedSeconds )/ view.totalSeconds;
				view.countText = (view.totalSeconds - view.elapsedSeconds) + "";
				if (null != view.listener) {
					if (view.sweepAngle >= 360) {
						view.listener.onCountFinished();
					} else {
						view.listener.onCounting((float) view.elapsedSeconds / view.totalSeconds);
					}
				}
				view.postInvalidate();
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
            
        }
	}
}
