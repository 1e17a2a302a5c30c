package com.welmerex.dailyreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.welmerex.dailyreport.view.DailyMultilineTextView;
import com.welmerex.wellavan.client.R;

/**
 * The speech service's broadcasts on the template screen: the hint follows the recording, the
 * volume draws the wave, and the recognised text goes into the template field that has the focus.
 */
class VoiceBroadcastReceiver extends BroadcastReceiver {

	final NewDailyTempletActivity activity;

	VoiceBroadcastReceiver(NewDailyTempletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.example.wqvoiceplugin.begin_of_speech".equals(action)) {
			activity.recordExplainView.setText(activity.getString(R.string.label_daily_41));
			clearWave();
			activity.recordStartLayout.setVisibility(View.GONE);
		} else if ("com.example.wqvoiceplugin.end_of_speech".equals(action)) {
			activity.recordExplainView.setText(activity.getString(R.string.label_daily_42));
			activity.recordStartView.setClickable(false);
			clearWave();
			activity.recordStartLayout.setVisibility(View.VISIBLE);
		} else if ("com.example.wqvoiceplugin.error".equals(action)) {
			activity.recordExplainView.setText(activity.getString(R.string.label_daily_43));
			activity.recordStartView.setClickable(true);
			clearWave();
			activity.recordStartLayout.setVisibility(View.VISIBLE);
		} else if ("com.example.wqvoiceplugin.parser_result".equals(action)) {
			DailyMultilineTextView field = activity.getFocusedTextView();
			String result = intent.getStringExtra("result");
			if (field != null && result != null) {
				field.appendText(result);
			}
			activity.recordExplainView.setText(activity.getString(R.string.label_daily_43));
			activity.recordStartView.setClickable(true);
			clearWave();
			activity.recordStartLayout.setVisibility(View.VISIBLE);
		} else if ("com.example.wqvoiceplugin.volume".equals(action)) {
			activity.waveLevels.add(intent.getIntExtra("result", 0));
			activity.drawWaveform(activity.waveLevels);
			activity.wavePhase -= 3;
			if (activity.wavePhase <= 0) {
				activity.wavePhase = 360;
			}
		}
	}

	private void clearWave() {
		Canvas canvas = activity.waveView.getHolder().lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.WHITE);
			activity.waveView.getHolder().unlockCanvasAndPost(canvas);
		}
	}
}
