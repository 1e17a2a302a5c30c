package com.welmerex.xloc.broadcast;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.welmerex.wellavan.client.R;
import com.welmerex.xloc.location.XlocLogger;
import com.wellavan.base.login.OpenInterfaceActivity;

/**
 * Foreground service that keeps a notification with four shortcut buttons and reschedules
 * aliveRunnable on the main-thread handler.
 */
public class AliveService extends Service {

	/**
	 * Each shortcut uses its own request code, so the four PendingIntents stay distinct even
	 * though they target the same activity.
	 */
	private int kaoqinRequestCode = 1001;
	private int messageRequestCode =1002;
	private int dailyRequestCode =1003;
	private int moreRequestCode =1004;
	
	/**
	 * 10 minutes. With the 15 s interval, a start command counts as stalled after 2*600000+15000 =
	 * 1215000 ms since lastAliveTime.
	 */
	long aliveTimeout = 10*60*1000;
	long aliveInterval = 15*1000;
	long lastAliveTime = 0;
	
	private void showNotification() {
		Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.alive_notification);
		
        Intent kaoqinIntent = new Intent(this.getApplicationContext(), OpenInterfaceActivity.class);
        kaoqinIntent.putExtra("alivekaoqin", true);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code instead of reusing stale ones.
        PendingIntent kaoqinPending = PendingIntent.getActivity(this.getApplicationContext(), kaoqinRequestCode, 
        		kaoqinIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.alive_notification_kaoqin, kaoqinPending);
        
        Intent messageIntent = new Intent(this.getApplicationContext(), OpenInterfaceActivity.class);
        messageIntent.putExtra("alivemessage", true);
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent messagePending = PendingIntent.getActivity(this.getApplicationContext(), messageRequestCode, 
        		messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.alive_notification_message, messagePending);
        
        Intent dailyIntent = new Intent(this.getApplicationContext(), OpenInterfaceActivity.class);
        dailyIntent.putExtra("alivedaily", true);
        PendingIntent dailyPending = PendingIntent.getActivity(this.getApplicationContext(), dailyRequestCode, 
        		dailyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.alive_notification_daily, dailyPending);
        
        Intent moreIntent = new Intent(this.getApplicationContext(), OpenInterfaceActivity.class);
        moreIntent.putExtra("alivemore", true);
        PendingIntent morePending = PendingIntent.getActivity(this.getApplicationContext(), moreRequestCode, 
        		moreIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.alive_notification_more, morePending);
        

        builder.setTicker("");
        builder.setSmallIcon(R.drawable.xpush_logo);
        builder.setContent(contentView);
        // Id 1 is the notification id; onDestroy removes it through stopForeground(true).
        this.startForeground(1, builder.getNotification());
	}
	
	/**
	 * Does nothing once onDestroy has set handler to null, so no task is posted after teardown.
	 */
	final void scheduleAlive(long delay) {
		if (this.handler != null) {
			handler.postDelayed(aliveRunnable, delay);
		}
	}
	private Handler handler = new Handler();
	
    Runnable aliveRunnable = new AliveSendTask(this);
    
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		showNotification();
		scheduleAlive(aliveInterval);
	}

	@Override
	public void onDestroy() {
		this.stopForeground(true);
		if (handler != null) {
			handler.removeCallbacks(aliveRunnable);
		}
		// Cleared after removeCallbacks so that scheduleAlive and onStartCommand become no-ops.
		handler = null;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// lastAliveTime > 0 skips the restart before the first alive tick has recorded a time.
		if (System.currentTimeMillis() - lastAliveTime > 2*aliveTimeout + aliveInterval
				&& lastAliveTime > 0)
		{
			//起振
			XlocLogger.writeLog("AS Change");
			if (this.handler != null) {
				// Remove first so a restart never leaves two chains of aliveRunnable running.
				handler.removeCallbacks(aliveRunnable);
			}
			scheduleAlive(aliveInterval);
		}
		
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	
	
}
