/*
 * Runs a one-to-one chat screen with a single customer-service channel. On creation it binds the
 * views, loads that channel's conversation from the chat SDK, and registers receivers for
 * new-message and acknowledgement broadcasts. User input becomes SDK send messages: typed text,
 * emoji pages, camera or gallery images, and press-and-hold voice. Each message gets visitor
 * profile data from attachVisitorInfo before it is added to the conversation and shown through the
 * adapter. Forward-notification messages are marked read and reported with a ReadPushRequest, both
 * on open and on observer updates, and unsent text is kept as a per-channel draft between visits.
 */
package com.wellavan.lightapp.im.activity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.hyphenate.util.PathUtil;
import com.hyphenate.util.VoiceRecorder;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.im.adapter.ChatMessageAdapter;
import com.wellavan.lightapp.im.adapter.ExpressionAdapter;
import com.wellavan.lightapp.im.adapter.ViewPagerAdapter;
import com.wellavan.lightapp.im.adapter.VoicePlayListener;
import com.wellavan.lightapp.im.chat.ChatListFragment;
import com.wellavan.lightapp.im.gallery.GalleryActivity;
import com.wellavan.lightapp.im.gallery.GalleryCameraReviewActivity;
import com.wellavan.lightapp.im.gallery.adapter.GalleryItem;
import com.wellavan.lightapp.im.utils.DraftStore;
import com.wellavan.lightapp.im.utils.SharedObservableHolder;
import com.wellavan.lightapp.im.utils.SmileUtils;
import com.wellavan.lightapp.im.utils.StorageUtils;
import com.wellavan.lightapp.im.utils.ThumbPathUtil;
import com.wellavan.lightapp.im.widget.ExpandGridView;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.xgpush.request.SendTask;
import com.wellavan.lightapp.xgpush.request.cmd.ReadPushRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceChatActivity extends IMBaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Request codes for children this class starts itself: camera, gallery and camera review. Each
     * is matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 18;
    private static final int REQUEST_CODE_LOCAL = 19;
    private static final int REQUEST_CODE_GALLERY_CAMERA_REVIEW = 26;
    private static final int REQUEST_CODE_AT_PERSON = 27;

    /**
     * These codes are only matched in onActivityResult, where most of them lead to retryMessage.
     * They are not passed to startActivityForResult anywhere in this class.
     */
    private static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    private static final int REQUEST_CODE_VIDEO = 14;
    private static final int REQUEST_CODE_DELETE = 2;
    private static final int REQUEST_CODE_CONTEXT_MENU = 3;
    private static final int REQUEST_CODE_MSG_DELETE = 5;
    private static final int REQUEST_CODE_IMG_SELECT = 6;
    private static final int REQUEST_CODE_MSG_RESEND = 7;
    private static final int REQUEST_CODE_MULTI_DELETE = 8;

    /**
     * The `what` value that RefreshTimerTask posts to callbackHandler on each timer tick while a
     * voice recording runs.
     */
    private static final int REQUEST_CODE_REFRESH = 100;

    private static final int REQUEST_CODE_PRESONTO_DETAILS = 10;
    /**
     * A result code rather than a request code. Any child that returns it makes this screen finish
     * with RESULT_OK.
     */
    private static final int RESULT_CODE_BACK_TO_CHAT = 7;
    /**
     * Static, so it is shared across instances, and each initViews call overwrites it with the
     * newest screen's edit box.
     */
    public static EditText messageEditText;

    public ListView messageList;
    private ProgressBar loadMoreProgress;

    /**
     * Read by retryMessage as an index into the conversation's full message list, not into the
     * adapter.
     */
    static int targetPosition;
    /**
     * Set to this screen in initConversation and cleared in onDestroy.
     */
    static CustomServiceChatActivity instance = null;
    private ImageView[] pageDots;
    ImageView emoticonsNormalIcon;
    ImageView emoticonsCheckedIcon;
    Button moreButton;
    LinearLayout faceContainer;
    LinearLayout buttonContainer;
    private View recordingContainer;
    private RelativeLayout editTextLayout;
    private View pressToSpeakButton;
    private View voiceModeButton;
    View keyboardModeButton;
    View moreContainer;
    View sendButton;
    ImageView micImage;
    private ViewPager facePager;
    TextView recordingHint;
    VoiceRecorder voiceRecorder;
    private List<String> expressionNames;
    private ClipboardManager clipboardManager;
    private InputMethodManager inputMethodManager;

    ChatMessageAdapter chatAdapter;
    private NewMessageReceiver newMessageReceiver;

    /**
     * Fourteen entries built in initViews, with each of six images repeated two or three times in
     * order.
     */
    Drawable[] recordAnimDrawables;

    private Timer refreshTimer;
    /**
     * Tick period for RefreshTimerTask. At 1000 ms, callbackHandler gets one REQUEST_CODE_REFRESH
     * message per second while recording.
     */
    private long refreshIntervalMs = 1000;
    private int currentPageIndex;

    private List<View> pageViews;
    boolean isActive;

    /**
     * Put back to 60 by every stopRefreshTimer call.
     */
    int maxRecordSeconds = 60;
    /**
     * Cleared on each press. If it is true when the finger lifts inside the button, the release
     * returns without stopping or sending the recording.
     */
    boolean recordingCanceled = false;
    /**
     * Set by ACTION_MOVE: true while the finger is above the button's top edge, false once it
     * comes back down.
     */
    boolean moveUpToCancel = false;
    /**
     * While true, ACTION_MOVE leaves the hint alone. ACTION_UP and the default branch both reset
     * it to false.
     */
    boolean isReleaseHandled = false;

    /**
     * Set on ACTION_DOWN. ACTION_UP does its stop-and-send work only when this is true.
     */
    private boolean isVoicePressed = false;

    /**
     * Checked before loading older history so that a second load is not started.
     */
    private boolean isLoadingMore;
    /**
     * Turns false once a history page comes back with fewer than 20 messages. After that,
     * scrolling to the top loads nothing more.
     */
    private boolean hasMoreHistory = true;

    /**
     * Page size for the first history load in initConversation.
     */
    private final int pageSize = 20;

    /**
     * Registered in initConversation and unregistered in onDestroy, like deliveryAckReceiver
     * below.
     */
    private BroadcastReceiver ackReceiver = new MessageReadReceiver(this);
    private BroadcastReceiver deliveryAckReceiver = new CustomServiceMessageReceiver(this);

    /**
     * Null if the chat manager has no conversation for channelId. In that case initConversation
     * skips all message setup.
     */
    private Conversation conversation;
    /**
     * Output file for the camera. After review it is replaced by the file the review screen
     * returns.
     */
    private File cameraImageFile;

    /**
     * Screen-dim wake lock held from the start of a voice recording until release, failure or
     * onPause.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Cleared before launching a child screen so that the next onResume does not jump to the
     * bottom. onResume sets it back to true.
     */
    public boolean scrollToBottomOnResume = true;

    /**
     * Passed to VoiceRecorder in initViews, which reports to the handler while recording.
     */
    private Handler voiceLevelHandler = new CustomServiceHandler(this);

    // 消息Id
    private String unreadMessageIds;
    //用户id
    String channelId;

    /**
     * Receives the timer ticks from RefreshTimerTask and the completion of the ReadPushRequest
     * SendTask. It must exist before either of these starts.
     */
    private Handler callbackHandler;

    /**
     * Loads older history when the list comes to rest with its first row visible.
     */
    private class ScrollLoadListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // A load happens only when the scroll has settled at the top, no load is
                    // running, and earlier pages may still exist.
                    if (view.getFirstVisiblePosition() == 0 && !isLoadingMore && hasMoreHistory) {
                        loadMoreProgress.setVisibility(View.VISIBLE);

                        List<Message> messages;
                        try {
                            // Asks for up to 20 messages older than the adapter's first message.
                            // If this throws, the progress bar is hidden and the attempt ends.
                            messages = conversation.loadMessages(chatAdapter.getMessage(0).messageId(), 20);
                        } catch (Exception e2) {
                            loadMoreProgress.setVisibility(View.GONE);
                            return;
                        }

                        try {
                            // Waits 300 ms on the calling thread before updating the list. An
                            // interrupt only shortens the wait.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }
                        // A full page of 20 means more history may exist. For example, 13 results
                        // or 0 results set hasMoreHistory to false and stop further loads.
                        if (messages.size() != 0) {
                            chatAdapter.notifyDataSetChanged();
                            // Scrolls to the last of the newly loaded older rows, so the view
                            // stays near where the user was reading.
                            messageList.smoothScrollToPosition(messages.size() - 1);
                            if (messages.size() != 20) {
                                hasMoreHistory = false;
                            }
                        } else {
                            hasMoreHistory = false;
                        }
                        loadMoreProgress.setVisibility(View.GONE);
                        isLoadingMore = false;
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * Runs on the Timer's own thread and only posts a message, so any UI work happens on the
     * handler's thread.
     */
    private class RefreshTimerTask extends TimerTask {

        private Handler handler;

        public RefreshTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            android.os.Message msg = new android.os.Message();
            msg.what = REQUEST_CODE_REFRESH;
            handler.sendMessage(msg);
        }
    }

    /**
     * Drives press-and-hold voice messages. Press starts recording and the timer. Dragging above
     * the button arms cancel. Release above the button discards, release inside sends.
     */
    private class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without external storage, shows a toast and returns false, so the later
                    // events of this gesture are not delivered here.
                    if (!StorageUtils.hasSdCard()) {
                        CustomToast.showToast(CustomServiceChatActivity.this, getString(R.string.voice_tips), 0);
                        return false;
                    }

                    try {
                        isVoicePressed = true;
                        v.setPressed(true);
                        // Keeps the screen on during recording and stops any voice clip that is
                        // playing, so playback and recording do not overlap.
                        wakeLock.acquire();
                        if (VoicePlayListener.isPlaying) {
                            VoicePlayListener.currentPlayer.stopPlaying();
                        }
                        StringUtils.startRecordingMode(CustomServiceChatActivity.this);
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.im_move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        // 开始录音
                        voiceRecorder.startRecording(null, channelId, getApplicationContext());
                        recordingCanceled = false;
                        startRefreshTimer();
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopRefreshTimer();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        recordingContainer.setVisibility(View.INVISIBLE);
                        CustomToast.showToast(
                                CustomServiceChatActivity.this,
                                CustomServiceChatActivity.this.getResources().getString(R.string.im_recoding_fail), 0);
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!isReleaseHandled) {
                        // A negative y means the finger is above the button's top edge, because
                        // touch coordinates are relative to the pressed view.
                        if (event.getY() < 0) {
                            recordingHint.setText(getString(R.string.im_release_to_cancel));
                            recordingHint.setBackgroundResource(R.drawable.im_recording_text_hint_bg);
                            micImage.setImageResource(R.drawable.im_record_stop);
                            moveUpToCancel = true;
                        } else {
                            recordingHint.setText(getString(R.string.im_move_up_to_cancel));
                            recordingHint.setBackgroundColor(Color.TRANSPARENT);
                            moveUpToCancel = false;
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (isVoicePressed) {
                        isReleaseHandled = false;
                        stopRefreshTimer();
                        v.setPressed(false);
                        recordingContainer.setVisibility(View.INVISIBLE);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        // The release position decides the outcome. For example, y = -40 discards
                        // the audio, while y = 10 goes on to stop and send.
                        if (event.getY() < 0) {
                            // discard the recorded audio.
                            voiceRecorder.discardRecording();

                        } else {
                            if (recordingCanceled) {
                                return true;
                            }

                            // stop recording and send voice file
                            try {
                                // stopRecoding returns the length. Only a length above 0 together
                                // with an existing non-empty file is sent; a zero length and an
                                // empty file each show their own toast.
                                int duration = voiceRecorder.stopRecoding();
                                if (duration > 0) {
                                    File voiceFile = new File(voiceRecorder.getVoiceFilePath());
                                    if (voiceFile.exists() && voiceFile.length() > 0) {
                                        sendVoiceMessage(voiceRecorder.getVoiceFilePath(),
                                                voiceRecorder.getVoiceFileName(channelId), duration, false);

                                    } else {
                                        CustomToast.showToast(getApplicationContext(),
                                                getString(R.string.voice_tips_2), 0);
                                    }
                                } else {
                                    CustomToast
                                            .showToast(getApplicationContext(), getString(R.string.voice_tips_3), 0);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                CustomToast.showToast(CustomServiceChatActivity.this, getString(R.string.voice_tips_4),
                                        0);
                            }
                        }
                    }
                    return true;
                // Extra fingers going down or up are consumed and do not affect the recording.
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    return true;
                case MotionEvent.ACTION_POINTER_2_UP:
                    return true;
                case MotionEvent.ACTION_POINTER_3_DOWN:
                    return true;
                case MotionEvent.ACTION_POINTER_3_UP:
                    return true;
                // Any other action, such as a cancel from the system, discards the recording and
                // hides the overlay without sending.
                default:
                    isReleaseHandled = false;
                    stopRefreshTimer();
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }
                    return false;
            }
        }
    }

    private class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only messages from this channel are handled here.
            String from = intent.getStringExtra("from");
            // The id must be known to the chat manager as well; the sender alone is not enough.
            String msgId = intent.getStringExtra("msgid");
            if (channelId.equals(from) && ChatClient.getInstance().chatManager().getMessage(msgId) != null) {
                chatAdapter.refresh();
                // only follow new messages when the list is already near the bottom
                if (chatAdapter.getCount() > 5
                        && messageList.getFirstVisiblePosition() >= chatAdapter.getCount() - 5) {
                    // With 30 items this scrolls only when the first visible row is 25 or later.
                    // Lists of 5 items or fewer never auto-scroll.
                    messageList.smoothScrollToPosition(chatAdapter.getCount() - 1);
                }
                // Marks only this channel's conversation read.
                conversation.markAllMessagesAsRead();
                // Stops lower-priority receivers of this ordered broadcast once the message is
                // known here. Messages from other senders, or that the chat manager does not know,
                // pass on untouched.
                abortBroadcast();
            }
        }
    }

    /**
     * Builds one emoji grid page from a slice of expressionNames. Page 1 gets indices 0–22, page 2
     * gets 23–45, page 3 gets 46–68 and page 4 gets 69–89. Any other position gets only the delete
     * key.
     */
    private View createExpressionPage(int position) {
        View view = View.inflate(this, R.layout.im_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (position == 1) {
            list.addAll(expressionNames.subList(0, 23));
        } else if (position == 2) {
            list.addAll(expressionNames.subList(23, 23 + 23));
        } else if (position == 3) {
            list.addAll(expressionNames.subList(23 + 23, 23 + 23 + 23));
        } else if (position == 4) {
            list.addAll(expressionNames.subList(23 + 23 + 23, 23 + 23 + 23 + 21));
        }
        // The delete key always comes last, so pages 1–3 have 24 cells and page 4 has 22.
        list.add("im_delete_expression");
        final ExpressionAdapter expre = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expre);
        gv.setOnItemClickListener(new EmojiItemClickListener(this, expre));
        return view;
    }

    /**
     * Cancels the timer and sets it to null, because a cancelled java.util.Timer throws if it is
     * scheduled again. The next start then builds a fresh one. It also always ends recording mode.
     */
    final void stopRefreshTimer() {
        maxRecordSeconds = 60;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        StringUtils.stopRecordingMode(this);
    }

    /**
     * Reuses an existing timer or creates one. The zero delay sends the first tick at once,
     * followed by one each interval.
     */
    private void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        refreshTimer.schedule(new RefreshTimerTask(callbackHandler), 0, refreshIntervalMs);
    }

    /**
     * Must run before initConversation, which may start a SendTask, and before any recording,
     * since both report to this handler.
     */
    private void initCallbackHandler() {
        callbackHandler = new VoiceRecordHandler(this);
    }

    /**
     * Re-sends a stored message by id. Text bodies are re-sent as text and images from their local
     * file; other types are ignored, and an unknown id does nothing.
     */
    private void forwardMessageById(String forward_msg_id) {

        Message msg = ChatClient.getInstance().chatManager().getMessage(forward_msg_id);
        if (msg == null) {
            return;
        }
        Message.Type type = msg.getType();
        switch (type) {
            case TXT:
            // forward message
            String content = ((EMTextMessageBody) msg.getBody()).getMessage();
            sendTextMessage(content);
            break;
            case IMAGE:
            // forward message
            String filePath = ((EMImageMessageBody) msg.getBody()).getLocalUrl();
            // If the full-size image file is gone, the thumbnail path is sent in its place.
            if (filePath != null) {
                File file = new File(filePath);
                if (!file.exists()) {
                    // send thumb nail instead
                    filePath = ThumbPathUtil.getThumbPath(filePath);
                }
                sendImageFromPath(filePath);
            }
            break;
            default:
            break;
        }
    }

    // init view such as viewPager
    private void initViews() {
        ((ImageView) findViewById(R.id.group_details_img)).setImageResource(R.drawable.im_to_person_details_bg);
        ((View) findViewById(R.id.container_to_group)).setVisibility(View.VISIBLE);

        // Every view looked up here is used later by the listeners and panels, so initViews must
        // run before initConversation.
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        messageList = (ListView) findViewById(R.id.list);
        messageEditText = (EditText) findViewById(R.id.et_sendmessage);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        editTextLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        sendButton = findViewById(R.id.btn_send);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        facePager = (ViewPager) findViewById(R.id.vPager);
        faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        emoticonsNormalIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);
        emoticonsCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
        loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
        moreButton = (Button) findViewById(R.id.btn_more);

        emoticonsNormalIcon.setVisibility(View.VISIBLE);
        emoticonsCheckedIcon.setVisibility(View.INVISIBLE);

        moreContainer = findViewById(R.id.more);

        // Built from six drawables, with frames 01–05 appearing twice each and frame 06 three
        // times.
        recordAnimDrawables = new Drawable[] { getResources().getDrawable(R.drawable.im_record_animate_01),
                getResources().getDrawable(R.drawable.im_record_animate_01),
                getResources().getDrawable(R.drawable.im_record_animate_02),
                getResources().getDrawable(R.drawable.im_record_animate_02),
                getResources().getDrawable(R.drawable.im_record_animate_02),
                getResources().getDrawable(R.drawable.im_record_animate_03),
                getResources().getDrawable(R.drawable.im_record_animate_03),
                getResources().getDrawable(R.drawable.im_record_animate_04),
                getResources().getDrawable(R.drawable.im_record_animate_04),
                getResources().getDrawable(R.drawable.im_record_animate_05),
                getResources().getDrawable(R.drawable.im_record_animate_05),
                getResources().getDrawable(R.drawable.im_record_animate_06),
                getResources().getDrawable(R.drawable.im_record_animate_06),
                getResources().getDrawable(R.drawable.im_record_animate_06) };

        // Creates 100 names, im_ee_1 through im_ee_100. The four pages draw on the first 90.
        expressionNames = buildExpressionNames(100);

        // 表情list
        pageViews = new ArrayList<View>();
        View nullView1 = createExpressionPage(1);
        View nullView2 = createExpressionPage(2);
        View nullView3 = createExpressionPage(3);
        View nullView4 = createExpressionPage(4);
        pageViews.add(nullView1);
        pageViews.add(nullView2);
        pageViews.add(nullView3);
        pageViews.add(nullView4);

        // This activity receives the page changes and moves the dot indicator in onPageSelected.
        facePager.setAdapter(new ViewPagerAdapter(pageViews));
        facePager.setOnPageChangeListener(this);
        // The recorder reports to voiceLevelHandler during recording.
        voiceRecorder = new VoiceRecorder(voiceLevelHandler);
        pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());

        messageEditText.setOnClickListener(new ShowPanelClickListener(this));
        messageEditText.addTextChangedListener(new InputTextWatcher(this));
        messageEditText.setOnKeyListener(new BackspaceKeyListener(this));

        // Depends on pageViews already holding all four pages, since it sizes the dot array from
        // it.
        initPageDots();

        ((ImageView) findViewById(R.id.btn_file)).setBackgroundResource(R.drawable.im_custom_service_upload_log);
        ((TextView) findViewById(R.id.iac_tv_uploadFile)).setText(getString(R.string.update_log));
    }

    /**
     * A new dialog is created on each click of the upload-log button.
     */
    ConfirmDialog updateLogDialog;

    /**
     * Returns count names numbered from 1. For example, 3 gives im_ee_1, im_ee_2 and im_ee_3.
     */
    private List<String> buildExpressionNames(int count) {
        List<String> list = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            list.add("im_ee_" + i);
        }
        return list;
    }

    /**
     * Depends on initViews (views and messageList) and on channelId being set. When a conversation
     * exists, it loads, filters, sorts and marks messages, restores the draft, attaches the
     * adapter, registers the receivers and handles a forward request.
     */
    private void initConversation() {

        instance = this;
        emoticonsNormalIcon.setOnClickListener(this);
        emoticonsCheckedIcon.setOnClickListener(this);

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here and used by the voice touch listener and onPause, so recording needs this
        // method to have run.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        String userName = getIntent().getStringExtra("userName");

        // Shows the passed user name, or a fixed title when the extra is absent or empty.
        if (!TextUtils.isEmpty(userName)) {
            ((TextView) findViewById(R.id.name)).setText(userName);
        } else {
            ((TextView) findViewById(R.id.name)).setText("官方客服");
        }

        // 获取当前conversation对象
        conversation = ChatClient.getInstance().chatManager().getConversation(channelId);
        // With no conversation, the adapter, scroll listener and receivers are never set up.
        if (conversation != null) {
            try {
                // Removes the message with this fixed id before the list is built. Any failure is
                // only logged.
                conversation.removeMessage("IMNOTICE_KEFU_LABEL_MAIN");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fewer than 20 messages in memory triggers a load of up to 20 more, older than the
            // first one held.
            if (conversation.getAllMessages() != null
                    && conversation.getAllMessages().size() < pageSize) {
                try {
                    conversation.loadMessages(conversation.getAllMessages().get(0).messageId(), pageSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            List<Message> allMessages = conversation.getAllMessages();

            // Stays true only when no message comes from the channel and none is a forward
            // notification. For example, three messages sent by the user alone, or an empty list,
            // keep it true and cause the greeting below to be added.
            boolean rightMsg = true;
            StringBuffer unreadIds = new StringBuffer();
            for (Message msg : allMessages) {
                if (channelId.equals(msg.from())
                        && !msg.getBooleanAttribute("is_fw_notification", false)) {
                    rightMsg = false;
                } else if (msg.getBooleanAttribute("is_fw_notification", false)) {
                    conversation.markMessageAsRead(msg.messageId());
                    unreadIds.append(msg.messageId()).append(",");
                    rightMsg = false;
                }
            }

            // Drops the trailing comma, so "a,b," becomes "a,b" before it is sent with the login
            // token.
            if (null != unreadIds && unreadIds.length() > 0) {
                unreadMessageIds = unreadIds.substring(0, unreadIds.length() - 1).toString();
                String token = LoginConfig.getInstance().getToken(mContext);
                ReadPushRequest request = new ReadPushRequest(token, unreadMessageIds);
                SendTask task = new SendTask(callbackHandler, request);
                task.start();

            }

            if (rightMsg) {
                // The greeting is created locally as a received text from the channel and saved
                // through the chat manager. It is not sent anywhere.
                Message msg = Message.createReceiveMessage(Message.Type.TXT);
                msg.setMsgId(UUID.randomUUID().toString());
                msg.setMessageTime(System.currentTimeMillis());
                EMTextMessageBody txtBody = new EMTextMessageBody(getString(com.welmerex.wellavan.client.R.string.service_tips));
                msg.setBody(txtBody);
                msg.setFrom(channelId);
                ChatClient.getInstance().chatManager().saveMessage(msg);
            }

            // Sorts the conversation's list in place by time, after the greeting is saved, and
            // then marks everything read.
            sortMessagesByTime(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();


            // The draft is put back into the edit box and then cleared (empty text, time 0), so it
            // is restored once. back() stores it again when leaving.
            if (!TextUtils.isEmpty(DraftStore.getInstance(mContext).getDraft(channelId))) {
                String draft = DraftStore.getInstance(mContext).getDraft(channelId);
                messageEditText.append(SmileUtils.getSmiledText(this, draft, 0.7f));
                DraftStore.getInstance(mContext).saveString(channelId, "");
                DraftStore.getInstance(mContext).saveLong(channelId + "_TIME", 0);
            }

            // Created after sorting and marking, so its first display reflects both.
            chatAdapter = new ChatMessageAdapter(this, channelId);
            messageList.setAdapter(chatAdapter);

            messageList.setOnScrollListener(new ScrollLoadListener());

            // Jumps to the newest row if the list has any.
            int count = messageList.getCount();
            if (count > 0) {
                messageList.smoothScrollToPosition(count - 1);
            }
            messageList.setOnTouchListener(new PanelTouchListener(this));

            newMessageReceiver = new NewMessageReceiver();

            // All three receivers use priority 5. For ordered broadcasts, NewMessageReceiver can
            // then abort delivery to receivers of lower priority.
            IntentFilter intentFilter = new IntentFilter("com.em.receiver.newmessage");
            intentFilter.setPriority(5);
            registerReceiver(newMessageReceiver, intentFilter);

            IntentFilter ackMessageIntentFilter = new IntentFilter("com.em.receiver.ackmessage");
            ackMessageIntentFilter.setPriority(5);
            registerReceiver(ackReceiver, ackMessageIntentFilter);

            IntentFilter deliveryAckMessageIntentFilter = new IntentFilter("com.em.receiver.deliveryack");
            deliveryAckMessageIntentFilter.setPriority(5);
            registerReceiver(deliveryAckReceiver, deliveryAckMessageIntentFilter);

            // If the screen was opened to forward a message, that message is re-sent to the
            // channel right away.
            String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
            if (forward_msg_id != null) {
                //forward the message
                forwardMessageById(forward_msg_id);
            }
        }
    }

    /**
     * Hides the soft keyboard only when some view has focus, since the window token comes from the
     * focused view.
     */
    final void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Takes the first pageViews.size() children of the dot row. A disabled dot marks the current
     * page and an enabled dot marks the others.
     */
    private void initPageDots() {
        LinearLayout page_selectedview = (LinearLayout) findViewById(R.id.ll_face_container_ll_dots);

        pageDots = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            pageDots[i] = (ImageView) page_selectedview.getChildAt(i);
            pageDots[i].setEnabled(true);
        }

        currentPageIndex = 0;
        pageDots[currentPageIndex].setEnabled(false);
    }

    /**
     * Ignores positions out of range or equal to the current page. Otherwise it swaps which dot is
     * disabled.
     */
    private void updatePageDots(int position) {
        if (position < 0 || position > pageViews.size() - 1 || currentPageIndex == position) {
            return;
        }

        pageDots[position].setEnabled(false);
        pageDots[currentPageIndex].setEnabled(true);
        currentPageIndex = position;
    }

    /**
     * Only changes the window's soft-input mode, so the keyboard appears on the next focus or
     * layout pass.
     */
    private void showKeyboard() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Names the capture file after the logged-in username and the current milliseconds under the
     * SDK image directory, creating the folder if needed. The camera writes to that file and the
     * result returns as REQUEST_CODE_CAMERA.
     */
    private void openCamera() {
        if (!StorageUtils.hasSdCard()) {
            CustomToast.showToast(getApplicationContext(), getString(R.string.no_sdcard), 0);
            return;
        }

        cameraImageFile = new File(PathUtil.getInstance().getImagePath(),
                ExmobiApp.getUsername() + System.currentTimeMillis() + ".jpg");
        cameraImageFile.getParentFile().mkdirs();
        scrollToBottomOnResume = false;
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraImageFile)), REQUEST_CODE_CAMERA);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * The gallery result returns as REQUEST_CODE_LOCAL with a list of picked items.
     */
    private void openGallery() {
        Intent intentPhoto = new Intent(this, GalleryActivity.class);
        scrollToBottomOnResume = false;
        startActivityForResult(intentPhoto, REQUEST_CODE_LOCAL);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Sets the message at targetPosition back to CREATE status, then refreshes and scrolls to it.
     * The index refers to the conversation's full list.
     */
    private void retryMessage() {
        (conversation.getAllMessages().get(targetPosition)).setStatus(Message.Status.CREATE);
        chatAdapter.refresh();
        messageList.smoothScrollToPosition(targetPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child returning RESULT_CODE_BACK_TO_CHAT closes this screen as well, passing RESULT_OK
        // upward whatever request it answered.
        if (resultCode == RESULT_CODE_BACK_TO_CHAT) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else {
            // Context-menu results: 2 deletes the message at the returned position and 1 copies
            // it.
            if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
                switch (resultCode) {
                    case 2: // delete single message
                        Message toDeleteMsg = chatAdapter.getMessage(data.getIntExtra("position", -1));
                        conversation.removeMessage(toDeleteMsg.getMsgId());
                        chatAdapter.refresh();
                        // Scrolls to one row before the deleted position. If the extra is missing,
                        // the default is the item count, which lands on the last row.
                        messageList.smoothScrollToPosition(data.getIntExtra("position", chatAdapter.getCount()) - 1);
                        break;
                    case 1: // copy
                        final Message copyMessage = chatAdapter.getMessage(data.getIntExtra("position", -1));
                        if (copyMessage.getType() == Message.Type.IMAGE) {
                            EMImageMessageBody imageBody = (EMImageMessageBody) copyMessage.getBody();
                            // Images are copied as a fixed marker prefix followed by their local
                            // path. The copy-and-paste branch below checks for that prefix and
                            // sends the path as an image.
                            clipboardManager.setText("EASEMOBIMG" + imageBody.getLocalUrl());
                        } else {
                            clipboardManager.setText(((EMTextMessageBody) copyMessage.getBody()).getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }
            // Every branch below runs only for RESULT_OK.
            if (resultCode == RESULT_OK)
                if (requestCode == REQUEST_CODE_DELETE) {
                    // clear all messages
                    ChatClient.getInstance().chatManager().deleteConversation(channelId, true);
                    chatAdapter.refresh();
                } else if (requestCode == REQUEST_CODE_CAMERA) { // capture new image
                    // A captured photo goes through the review screen before being sent, and only
                    // if the file was actually written.
                    if (cameraImageFile != null && cameraImageFile.exists()) {
                        Intent intent = new Intent(this, GalleryCameraReviewActivity.class);
                        intent.putExtra("cameraFile", cameraImageFile);
                        scrollToBottomOnResume = false;
                        startActivityForResult(intent, REQUEST_CODE_GALLERY_CAMERA_REVIEW);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                } else if (requestCode == REQUEST_CODE_GALLERY_CAMERA_REVIEW) {
                    // The review screen returns the file to send, which may differ from the
                    // captured one, and whether to send it as the original image.
                    cameraImageFile = (File) data.getSerializableExtra("cameraFile");
                    boolean isOriginal = data.getBooleanExtra("isOriginal", false);
                    if (cameraImageFile != null && cameraImageFile.exists()) {
                        sendImageMessage(cameraImageFile.getAbsolutePath(), isOriginal);
                    }
                } else if (requestCode == REQUEST_CODE_LOCAL) { // send local image
                    if (data != null) {
                        // Sends each picked item in list order, skipping items that are not
                        // visible or have no path. An item's marked flag selects the
                        // original-image option.
                        ArrayList<GalleryItem> list = (ArrayList<GalleryItem>) data.getSerializableExtra("photoItems");
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).visible) {
                                    String picturePath = list.get(i).path;
                                    if (picturePath != null) {
                                        sendImageMessage(picturePath, list.get(i).marked);
                                    }
                                }

                            }

                        }
                    }
                } else if (requestCode == REQUEST_CODE_IMG_SELECT) {
                    retryMessage();
                } else if (requestCode == REQUEST_CODE_MSG_RESEND) {
                    retryMessage();
                } else if (requestCode == REQUEST_CODE_MSG_DELETE) {
                    retryMessage();
                } else if (requestCode == REQUEST_CODE_MULTI_DELETE) {
                    retryMessage();
                } else if (requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_PRESONTO_DETAILS) {
                    retryMessage();
                } else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {// copy and paste
                    if (!TextUtils.isEmpty(clipboardManager.getText())) {
                        String url = clipboardManager.getText().toString();
                        if (url.startsWith("EASEMOBIMG")) {
                            sendImageFromPath(url.replace("EASEMOBIMG", ""));
                        }
                    }
                } else if (requestCode == REQUEST_CODE_AT_PERSON) {// @ person
                    if (data != null) {
                        // Appends the chosen person's name and a space, then moves the cursor to
                        // the end. The keyboard is shown even when no data came back.
                        EmployeeInfo emp = (EmployeeInfo) data.getSerializableExtra("empInfos");
                        messageEditText.setText(messageEditText.getText().toString() + emp.name + " ");
                        messageEditText.setSelection(messageEditText.getText().length());
                    }
                    showKeyboard();

                } else {
                    // For any other request, refreshes only when the conversation has messages.
                    if (conversation.getAllMessages().size() > 0) {
                        chatAdapter.refresh();
                        setResult(RESULT_OK);
                    }
                }
        }
    }

    /**
     * Back first closes the bottom panel if it is open. Otherwise it leaves through back(), which
     * saves the draft.
     */
    @Override
    public void onBackPressed() {

        if (moreContainer.getVisibility() == View.VISIBLE) {
            moreContainer.setVisibility(View.GONE);
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
        } else {
            back(null);
        }
    }

    /**
     * Dispatches clicks on the send, camera, gallery, emoji and upload-log buttons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            String s = messageEditText.getText().toString();
            // Text over 4000 characters is refused and kept. Whitespace-only text such as "   " is
            // cleared with a toast and not sent.
            if (s.length() > 4000) { // 输入字数大于4000
                CustomToast.showToast(CustomServiceChatActivity.this, getString(R.string.text_message_tips), 0);
            } else {
                if (s.trim().equals("")) {
                    CustomToast.showToast(CustomServiceChatActivity.this, getString(R.string.text_message_tips_2), 0);
                    messageEditText.setText("");
                } else {
                    sendTextMessage(s);
                }
            }

        } else if (id == R.id.btn_take_picture) {
            openCamera();

        } else if (id == R.id.btn_picture) {
            openGallery();

        } else if (id == R.id.iv_emoticons_normal) { // 点击显示表情框
            // The emoji panel reuses the bottom container, showing the face pages in place of the
            // button grid.
            moreContainer.setVisibility(View.VISIBLE);
            emoticonsNormalIcon.setVisibility(View.INVISIBLE);
            emoticonsCheckedIcon.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
            faceContainer.setVisibility(View.VISIBLE);
            hideKeyboard();
            if (messageList.getCount() > 0)
                messageList.smoothScrollToPosition(messageList.getCount() - 1);

        } else if (id == R.id.iv_emoticons_checked) { // 点击隐藏表情框
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
            moreContainer.setVisibility(View.GONE);

        } else if (id == R.id.btn_file) { // 点击上传日志

            // What happens on confirm is left to DialogClickListener.
            updateLogDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                    getString(R.string.cuslogin_update_log_explain), ConfirmDialog.TYPE_CONFIRM,
                    new DialogClickListener(this));
            updateLogDialog.show();
        }
    }

    /**
     * Order matters: the handler comes first, then views, then the conversation (which uses both),
     * and registering as an observer last lets update() receive service refreshes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.im_activity_chat);

        //用户id
        channelId = "YOUR_KEFU_CHANNEL_IM_ID";
        initCallbackHandler();
        initViews();
        initConversation();
        showMessageList();
        SharedObservableHolder.getSharedObservable().addObserver(this);
    }

    /**
     * Posts a refresh event for ChatListFragment. unregisterReceiver throws for a receiver that
     * was never registered, as when no conversation existed, so those exceptions are swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventCenter.getInstance().postEvent("reinit_activity", "REFRESH_KEFU", ChatListFragment.class);
        StringUtils.stopRecordingMode(this);
        instance = null;
        try {
            unregisterReceiver(newMessageReceiver);
            newMessageReceiver = null;
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(ackReceiver);
            ackReceiver = null;

            unregisterReceiver(deliveryAckReceiver);
            deliveryAckReceiver = null;
        } catch (Exception e) {
        }
    }

    /**
     * An intent for the same channel is handled normally. One for another channel finishes this
     * screen and starts a new one with that intent.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        String username = intent.getStringExtra("userId");
        if (CustomServiceChatActivity.this.channelId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps the dot indicator in step with the emoji page shown.
     */
    @Override
    public void onPageSelected(int position) {
        updatePageDots(position);
    }

    /**
     * Leaving the screen releases the wake lock, stops voice playback and discards any recording
     * in progress. Recorder errors are ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock.isHeld())
            wakeLock.release();

        if (VoicePlayListener.isPlaying && VoicePlayListener.currentPlayer != null) {
            VoicePlayListener.currentPlayer.stopPlaying();
        }

        try {
            // stop recording if activity paused
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the list on every resume. It jumps to the bottom unless a child screen was just
     * launched, and then sets the flag back to true for the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        chatAdapter.refresh();
        if (scrollToBottomOnResume && messageList.getCount() > 0)
            messageList.setSelection(messageList.getCount() - 1);
        scrollToBottomOnResume = true;

    }

    /**
     * 显示或隐藏图标按钮页
     *
     * @param view
     */
    public void more(View view) {

        // Panel closed: opens it with the button grid. Emoji pages showing: switches to the button
        // grid. Button grid showing: closes the panel.
        if (moreContainer.getVisibility() == View.GONE) {
            hideKeyboard();
            moreContainer.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
        }
        // 隐藏底部选择框
        else {
            if (faceContainer.getVisibility() == View.VISIBLE) {
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                emoticonsNormalIcon.setVisibility(View.VISIBLE);
                emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
            } else {
                moreContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 显示语音图标按钮
     *
     */
    public void setModeVoice(View view) {
        // Switches to voice input by hiding the text row and the panel and showing the
        // press-to-speak button, plus the keyboard button to switch back.
        hideKeyboard();
        editTextLayout.setVisibility(View.GONE);
        moreContainer.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);

        sendButton.setVisibility(View.GONE);

        moreButton.setVisibility(View.VISIBLE);

        pressToSpeakButton.setVisibility(View.VISIBLE);
        emoticonsNormalIcon.setVisibility(View.VISIBLE);
        emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        faceContainer.setVisibility(View.GONE);

    }

    /**
     * 显示键盘图标
     *
     */
    public void setModeKeyboard(View view) {
        // Returns to text input. Send appears only when the box has text; otherwise the more
        // button takes its place.
        editTextLayout.setVisibility(View.VISIBLE);
        moreContainer.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);

        messageEditText.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(messageEditText.getText())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Saves the trimmed text as this channel's draft with the current time, or clears the draft
     * and sets its time to 0 when the text is blank. Then it closes the screen.
     */
    public void back(View view) {
        String textContent = messageEditText.getText().toString().trim();
        if (textContent.length() > 0) {
            DraftStore.getInstance(mContext).saveString(channelId, textContent);
            DraftStore.getInstance(mContext).saveLong(channelId + "_TIME", new Date().getTime());
        } else {
            DraftStore.getInstance(mContext).saveString(channelId, "");
            DraftStore.getInstance(mContext).saveLong(channelId + "_TIME", 0);

        }

        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Only makes the list visible; it loads nothing.
     */
    private void showMessageList() {
        messageList.setVisibility(View.VISIBLE);

    }

    /**
     * send image
     */
    private void sendImageMessage(String imagePath, boolean isSourceImage) {

        // Send pattern shared by the send methods: create the SDK message for channelId, attach
        // visitor info, add it to the conversation, refresh, scroll to the end, and set the
        // persisted has-chatted flag.
        Message message = Message.createImageSendMessage(imagePath, isSourceImage, channelId);
        attachVisitorInfo(message);
        conversation.addMessage(message);
        chatAdapter.refresh();
        messageList.smoothScrollToPosition(messageList.getCount() - 1);
        // With the panel open, this either switches from emoji pages to the button grid or closes
        // the panel.
        more(moreContainer);
        AppHelper.saveBoolean(mContext, "CSCA_HAS_CHAT_WITH_KF", true);
    }

    /**
     * Like sendImageMessage, but always without the original-image option, with
     * notifyDataSetChanged instead of refresh, and setting RESULT_OK.
     */
    private void sendImageFromPath(String imagePath) {
        Message message = Message.createImageSendMessage(imagePath, false, channelId);
        attachVisitorInfo(message);
        conversation.addMessage(message);
        chatAdapter.notifyDataSetChanged();
        messageList.smoothScrollToPosition(messageList.getCount() - 1);
        setResult(RESULT_OK);
        more(moreContainer);
        AppHelper.saveBoolean(mContext, "CSCA_HAS_CHAT_WITH_KF", true);
    }

    /**
     * send file, files over 10 MB are rejected
     */
    private void sendFileMessage(String filePath) {
        File file = new File(filePath);
        if (file != null && file.exists()) {
            // 10485760 bytes is 10 × 1024 × 1024, so a file of exactly 10 MB is still sent.
            if (file.length() > 10485760L) {
                CustomToast.showToast(getApplicationContext(), getString(R.string.file_too_large), 0);
            } else {
                Message message = Message.createFileSendMessage(filePath, channelId);
                attachVisitorInfo(message);
                conversation.addMessage(message);
                chatAdapter.refresh();
                messageList.smoothScrollToPosition(messageList.getCount() - 1);
                setResult(RESULT_OK);
                AppHelper.saveBoolean(mContext, "CSCA_HAS_CHAT_WITH_KF", true);
            }
        } else {
            CustomToast.showToast(getApplicationContext(), getString(R.string.no_file), 0);
        }
    }

    /**
     * send voice
     */
    final void sendVoiceMessage(String filePath, String fileName, int length, boolean isResend) {
        // A missing file returns silently. An SDK error after that is only logged, so nothing is
        // added.
        if (!(new File(filePath).exists())) {
            return;
        }

        try {

            Message message = Message.createVoiceSendMessage(filePath, length, channelId);

            attachVisitorInfo(message);
            conversation.addMessage(message);
            chatAdapter.refresh();
            messageList.smoothScrollToPosition(messageList.getCount() - 1);
            setResult(RESULT_OK);
            AppHelper.saveBoolean(mContext, "CSCA_HAS_CHAT_WITH_KF", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * send text message
     */
    private void sendTextMessage(String content) {
        // Empty content is a no-op. On success the edit box is cleared.
        if (content.length() > 0) {
            Message message = Message.createTxtSendMessage(content, channelId);
            attachVisitorInfo(message);
            conversation.addMessage(message);
            chatAdapter.refresh();
            messageList.smoothScrollToPosition(messageList.getCount() - 1);
            messageEditText.setText("");
            setResult(RESULT_OK);
            AppHelper.saveBoolean(mContext, "CSCA_HAS_CHAT_WITH_KF", true);
        }
    }

    /**
     * Adds visitor details to the message in two forms: a "visitor" object inside the "weichat"
     * JSON attribute, and a VisitorInfo content item. Both carry the same name, company and
     * description.
     */
    public void attachVisitorInfo(Message msg) {
        JSONObject weichatJO = getWeichatJson(msg);
        try {
            JSONObject visitorJO = new JSONObject();

            visitorJO.put("userNickname", LoginConfig.getInstance().getPersonName(this));
            visitorJO.put("trueName", LoginConfig.getInstance().getPersonName(this));
            visitorJO.put("qq", "");
            visitorJO.put("phone", AppHelper.getString2(this, "cuslogin_mydata_data_mobile", ""));

            String companyName = AppHelper.getString2(this, "cuslogin_mydata_data_company_code", "");
            visitorJO.put("companyName", companyName);
            visitorJO.put("email", "");
            // The object is nested here before its description is set. Because org.json stores the
            // reference, the description added below still ends up in the attribute.
            weichatJO.put("visitor", visitorJO);

            boolean bindMobileBoolean = AppHelper.getBoolean2(this, "cuslogin_mydata_data_mobileBind", false);

            // 描述信息
            StringBuffer description = new StringBuffer();
            description.append(getString(R.string.cuslogin_is_authentication))
                    .append(bindMobileBoolean ? getString(R.string.cuslogin_authenticated)
                            : getString(R.string.cuslogin_not_authenticated));

            // Description sections are joined with "##". The result reads: authentication state,
            // then tenant id, then software and app versions with the version code, then device
            // model and Android release.
            description.append("##").append("企业ID：" + LoginConfig.getInstance().getPersonTenantId(this));
            description.append("##").append(
                    String.format("版本：%s(%s)   %s", GlobalSettings.getInstance().getSoftVersion(),
                            GlobalSettings.getInstance().getAppVersion(),
                            String.valueOf(AppHelper.getVersionCode(this))));
            String SysVer = Build.VERSION.RELEASE; // 系统版本
            String phoneModel = Build.MODEL;

            description.append("##").append("机型版本号：" + "Android" + "    " + phoneModel + "    " + SysVer);

            visitorJO.put("description", description.toString());

            // Stores the whole weichat object, with the visitor entry, as the message attribute.
            msg.setAttribute("weichat", weichatJO);

            // set content
            VisitorInfo content = ContentFactory.createVisitorInfo(null);
            content.nickName(LoginConfig.getInstance().getPersonName(this))
                    .name(LoginConfig.getInstance().getPersonName(this)).qq("").companyName(companyName)
                    .description(description.toString()).email("");
            msg.addContent(content);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an existing "weichat" string attribute, or starts an empty object if there is none. A
     * parse failure is logged and returns null.
     */
    private JSONObject getWeichatJson(Message msg) {
        JSONObject weichatJO;
        try {
            String weichatString = msg.getStringAttribute("weichat", null);
            if (weichatString == null) {
                weichatJO = new JSONObject();
            } else {
                weichatJO = new JSONObject(weichatString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return weichatJO;
    }

    /**
     * Opens the service details screen without waiting for a result.
     */
    public void toGroupDetails(View view) {
        startActivity(new Intent(mContext, CustomServiceDetailActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    /**
     * Logs each message's index, sender and time, then sorts the list in place with
     * MessageTimeComparator. The caller's list is changed.
     */
    private void sortMessagesByTime(List<Message> msgs) {

        for (int i = 0; i < msgs.size(); i++) {
            long stamp = msgs.get(i).getMsgTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Log.e("sortUserByLastChatTime", "" + i + "         " + msgs.get(i).getFrom() + msgs.get(i).getMsgTime()
                    + "         " + df.format(new Date(stamp)));
        }
        Collections.sort(msgs, new MessageTimeComparator(this));

    }

    /**
     * On a "serviceUpdateData" notice, redraws the list and then, as initConversation does, marks
     * forward notifications read and reports their comma-joined ids. A null adapter means
     * initConversation did not set one up, so the notice is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if ("serviceUpdateData".equals(String.valueOf(data))) {
            if (null != chatAdapter) {
                chatAdapter.notifyDataSetChanged();
                List<Message> allMessages = conversation.getAllMessages();
                StringBuffer unreadIds = new StringBuffer();
                for (Message msg : allMessages) {
                    if (msg.getBooleanAttribute("is_fw_notification", false)) {
                        conversation.markMessageAsRead(msg.messageId());
                        unreadIds.append(msg.messageId()).append(",");
                    }
                }

                if (null != unreadIds && unreadIds.length() > 0) {
                    unreadMessageIds = unreadIds.substring(0, unreadIds.length() - 1).toString();
                    String token = LoginConfig.getInstance().getToken(mContext);
                    ReadPushRequest request = new ReadPushRequest(token, unreadMessageIds);
                    SendTask task = new SendTask(callbackHandler, request);
                    task.start();

                }
            }
        }
    }

}
