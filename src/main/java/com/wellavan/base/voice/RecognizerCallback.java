/*
 * Turns recognizer events into app broadcasts through VoiceService: speech start, speech end,
 * volume and errors each send an intent with their own action, while each result goes to the
 * service for parsing. The service is stopped when the last result arrives, or when an error
 * follows the end of speech.
 */
package com.wellavan.base.voice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class RecognizerCallback implements RecognizerListener {
    private static final String TAG = "VoiceService";

    final VoiceService service;

    /**
     * Set by onEndOfSpeech and never cleared, so an error before speech end only broadcasts and
     * leaves the service running.
     */
    private boolean speechEnded;

    RecognizerCallback(VoiceService id) {
        service = id;
    }

    @Override
    public void onBeginOfSpeech() {
        Log.d(TAG, "sdk内部录音机已经准备好了，用户可以开始语音输入");
        Intent intent = new Intent("com.example.wqvoiceplugin.begin_of_speech");
        service.broadcast(intent);
    }

    @Override
    public void onEndOfSpeech() {
        Log.d(TAG, "检测到了语音的尾端点，已经进入识别过程，不再接受语音输入");

        Intent intent = new Intent("com.example.wqvoiceplugin.end_of_speech");
        service.broadcast(intent);
        // The service stops once the last result (or an error after speech end) arrives, and
        // onDestroy then cancels and destroys the recognizer.
        speechEnded = true;
    }

    @Override
    public void onError(SpeechError error) {

        Log.d(TAG, "10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限");
        Intent intent = new Intent("com.example.wqvoiceplugin.error");
        // The code is sent as a string extra, so receivers must read it with getStringExtra.
        intent.putExtra("errorCode", error.getErrorCode() + "");
        intent.putExtra("errorDes", error.getErrorDescription());
        service.broadcast(intent);
        if (speechEnded) {
            service.finishService();
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        Log.d(TAG, "onEvent" + eventType);
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        service.handleResult(results);
        if (isLast) {
            service.finishService();
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        Log.d("onVolumeChanged", "当前正在说话，音量大小：" + volume);
        Intent intent = new Intent("com.example.wqvoiceplugin.volume");
        // Volume goes out as an int extra under "result".
        intent.putExtra("result", volume);
        service.broadcast(intent);
    }
}
