/*
 * Runs one dictation session per start command as a started Android service: it reads an optional
 * error tip from the intent, initializes the speech SDK, creates and configures a recognizer, and
 * starts listening. InitCallback and RecognizerCallback report back through broadcast,
 * handleResult and finishService, and the service stops itself on an init or start failure, on the
 * last result, or on an error after the end of speech.
 */
package com.wellavan.base.voice;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceService extends Service {

    private static final String TAG = "VoiceService";

    /**
     * Replaced by each initRecognizer call; onDestroy uses it without a null check, so it must
     * have been created before the service is destroyed.
     */
    private SpeechRecognizer recognizer;
    private InitListener initListener;


    //引擎类型
    private String engineType = SpeechConstant.TYPE_CLOUD;
    //启动听写的返回值
    int startResult = 0;
    //识别结果
    private HashMap<String, String> results = new LinkedHashMap<String, String>();
    //监听器
    private RecognizerListener recognizerListener = new RecognizerCallback(this);
    //错误提示
    String errorTips;

    /**
     * Both callbacks send every event through here, as a global broadcast from this service's
     * context.
     */
    void broadcast(Intent intent) {
        sendBroadcast(intent);
    }

    void handleResult(RecognizerResult recognizerResult) {
        String text = ResultParser.parse(recognizerResult.getResultString());
        Log.d(TAG, "结果：" + text);
        // 读取json结果中的sn字段
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(
                    recognizerResult.getResultString());
            // optString gives an empty string when sn is absent, so all such results share one
            // key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        results.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // Only the entry for the current sn is appended, so the broadcast carries just this
        // result's words, not all results joined; e.g. with sn 1 and 2 stored, handling sn 2 sends
        // only its text.
        for (String key : results.keySet()) {
            if (sn.equals(key)) {
                resultBuffer.append(results.get(key));
            }
        }

        Log.d(TAG, "结果：" + resultBuffer);
        Intent intent = new Intent("com.example.wqvoiceplugin.parser_result");
        intent.putExtra("result", resultBuffer.toString());
        broadcast(intent);

    }

    private void initRecognizer() {
        // 初始化识别对象
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
        // 初始化监听器。
        // initListener is assigned before this call, so InitCallback receives this recognizer's
        // init result.
        initListener = new InitCallback(this);
        recognizer = SpeechRecognizer.createRecognizer(this, initListener);
        // 配置参数
        configureParams();
        startListening();
    }

    private void startListening() {
        startResult = recognizer.startListening(recognizerListener);
        if (startResult != ErrorCode.SUCCESS) {

            Log.d(TAG, "听写失败,错误码：" + startResult);
            Toast.makeText(this, (errorTips == null ? "error" : errorTips), Toast.LENGTH_SHORT).show();
            finishService();

        } else {
            Log.d(TAG, "开始录音");
        }
    }

    /**
     * stopSelf stops the service, which leads to onDestroy.
     */
    protected void finishService() {
        stopSelf();
    }

    public void configureParams() {

        // 清空参数
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        // 设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // Start and end silence limits for voice detection, both set to 5000.
        recognizer.setParameter(SpeechConstant.VAD_BOS, "5000");
        recognizer.setParameter(SpeechConstant.VAD_EOS, "5000");
        // 设置听写结果动态修正
        recognizer.setParameter(SpeechConstant.ASR_PTT, "1");
        // 设置音频保存格式和路径
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Every session records to this same fixed path on external storage.
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // cancel ends any session still running before destroy releases the recognizer.
        recognizer.cancel();
        recognizer.destroy();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start command builds a new recognizer; a null intent, as in a sticky restart,
        // leaves errorTips unset.
        errorTips = intent == null ? null : intent.getStringExtra("voiceErrorTips");
        initRecognizer();
        return super.onStartCommand(intent, flags, startId);
    }

}
