/*
 * Receives the speech SDK's init result for one VoiceService; on any code other than success it
 * logs it, shows the service's error tip as a toast, or "error" when none was passed, and stops
 * the service.
 */
package com.wellavan.base.voice;

import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class InitCallback implements InitListener {
    private static final String TAG = "VoiceService";

    final VoiceService service;

    InitCallback(VoiceService id) {
        service = id;
    }

    @Override
    public void onInit(int code) {
        Log.d(TAG, "SpeechRecognizer init() code = " + code);
        if (code != ErrorCode.SUCCESS) {

            Log.e(TAG, "初始化失败，错误码：" + code);
            Toast.makeText(service, (service.errorTips == null ? "error" : service.errorTips), Toast.LENGTH_SHORT).show();
            service.finishService();
        } else {
            Log.e(TAG, "初始化成功" + code);
        }
    }
}
