/*
 * Reacts to broadcasts from the voice input plugin and drives the new report screen's recording
 * UI. Begin-of-speech updates the hint, clears the wave surface to white and hides the start
 * layout. End-of-speech updates the hint, disables the start button and repaints the surface. An
 * error or a parsed result re-enables the button, and a parsed result first appends the recognized
 * text to the comment box with smileys rendered. Volume broadcasts add a sample to waveHeights,
 * redraw the wave and step its phase.
 */
package com.wellavan.lightapp.dailyreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.util.DailySmileUtils;

import java.util.Date;

class VoiceRecognitionReceiver extends BroadcastReceiver{
    final NewDailyReportActivity activity;

    VoiceRecognitionReceiver(NewDailyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.example.wqvoiceplugin.begin_of_speech".equals(intent.getAction())) {
            Log.e("MSC", "BEGIN_OF_SPEECH:com.example.wqvoiceplugin.begin_of_speech|||time"+new Date().getTime());

            activity.recordHintText.setText(activity.getString(R.string.label_daily_41));

            // lockCanvas can return null when the surface is not ready, so filling and unlocking
            // happen only for a non-null canvas.
            Canvas canvas = activity.waveSurface.getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.WHITE);
                activity.waveSurface.getHolder().unlockCanvasAndPost(canvas);
            }

            // Hidden while speech is captured; the end, error and result branches show it again.
            if(activity.recordStartLayout.getVisibility() != View.GONE)
                activity.recordStartLayout.setVisibility(View.GONE);
        }else if("com.example.wqvoiceplugin.end_of_speech".equals(intent.getAction())) {
            Log.e("MSC", "END_OF_SPEECH:com.example.wqvoiceplugin.end_of_speech|||time"+new Date().getTime());

            activity.recordHintText.setText(activity.getString(R.string.label_daily_42));

            // The start button stays unclickable from end-of-speech until an error or a parsed
            // result re-enables it.
            activity.recordStartButton.setClickable(false);

            // The dirty rect covers the whole surface, so the white fill erases the previous
            // waveform; the start layout reappears only if the canvas could be locked.
            Rect rect = new Rect(0, 0, activity.waveSurface.getWidth(), activity.waveSurface.getHeight());

            Canvas canvas = activity.waveSurface.getHolder().lockCanvas(rect);
            if (canvas != null) {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                canvas.drawRect(rect, paint);

                activity.waveSurface.getHolder().unlockCanvasAndPost(canvas);

                activity.recordStartLayout.setVisibility(View.VISIBLE);
            }
        }else if("com.example.wqvoiceplugin.error".equals(intent.getAction())){
            Log.e("MSC", "ERROR:com.example.wqvoiceplugin.error|||time"+new Date().getTime());

            activity.recordHintText.setText(activity.getString(R.string.label_daily_43));

            activity.recordStartButton.setClickable(true);

            Rect rect = new Rect(0, 0, activity.waveSurface.getWidth(), activity.waveSurface.getHeight());

            Canvas canvas = activity.waveSurface.getHolder().lockCanvas(rect);
            if (canvas != null) {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                canvas.drawRect(rect, paint);

                activity.waveSurface.getHolder().unlockCanvasAndPost(canvas);

                activity.recordStartLayout.setVisibility(View.VISIBLE);
            }
        }else if("com.example.wqvoiceplugin.parser_result".equals(intent.getAction())){
            Log.e("MSC", "PARSER_RESULT:com.example.wqvoiceplugin.parser_result|||info:"+intent.getStringExtra("result")+"|||time"+new Date().getTime());

            // The recognized text is appended to the existing text and the whole string is
            // rendered again, so emoji codes already in the box are converted along with the new
            // text.
            String str=activity.commentEditText.getText().toString();
            activity.commentEditText.setText(DailySmileUtils.getSmiledText(activity, str+intent.getStringExtra("result"), 0.6f));
            //光标移到末尾
            activity.commentEditText.setSelection(activity.commentEditText.length());

            activity.recordHintText.setText(activity.getString(R.string.label_daily_43));

            activity.recordStartButton.setClickable(true);

            Rect rect = new Rect(0, 0, activity.waveSurface.getWidth(), activity.waveSurface.getHeight());

            Canvas canvas = activity.waveSurface.getHolder().lockCanvas(rect);
            if (canvas != null) {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                canvas.drawRect(rect, paint);

                activity.waveSurface.getHolder().unlockCanvasAndPost(canvas);

                activity.recordStartLayout.setVisibility(View.VISIBLE);
            }
        }else if("com.example.wqvoiceplugin.volume".equals(intent.getAction())){
            // A missing "result" extra adds 0, and waveHeights grows by one with every volume
            // broadcast. The phase drops by 3 per sample and wraps: from 3 it reaches 0 and is
            // reset to 360, a cycle of 120 samples.
            activity.waveHeights.add(intent.getIntExtra("result", 0));

            //绘制波形
            activity.drawWave(activity.waveHeights);

            //需要不断更新相位以达到波动效果
            activity.wavePhase-=3;

            //相位参数最小为0
            if(activity.wavePhase <= 0)
                activity.wavePhase = 360;
        }else{
            // Any other action is only logged.
            Log.e("MSC", "else|||info:"+intent.getAction());
        }
    }
}
