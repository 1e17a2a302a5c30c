/*
 * Extends the RongIM conversation list with synthetic rows for the kefu, tongzhi, xiaomishu,
 * daiban and wq365 chat ids, built from NoticeManager data or the Hyphenate ChatClient and kept in
 * one shared ConversationAvatarAdapter. Rows are rebuilt when EventCenter posts a
 * "reinit_activity" event whose data names a refresh. Each builder removes its previous row by the
 * hashCode stored in the matching *Hash field, the caller adds the new row, then sortConversations
 * reorders the rows and notifyDataSetChanged redraws them. Taps open a separate activity for each
 * synthetic id, while long presses and swipe menus offer deletion and pinning, which is kept in
 * ImSettings. The observer is registered in onCreate and removed in onDestroy.
 */
package com.wellavan.lightapp.im.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.wellavan.base.db.imnotice.Notice;
import com.wellavan.base.db.imnotice.NoticeManager;
import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.im.ImStrings;
import com.wellavan.lightapp.im.activity.CustomServiceChatActivity;
import com.wellavan.lightapp.im.activity.DaibanrenwuActivity;
import com.wellavan.lightapp.im.activity.WQ365Activity;
import com.wellavan.lightapp.im.activity.XiaomishuActivity;
import com.wellavan.lightapp.im.adapter.ConversationAvatarAdapter;
import com.wellavan.lightapp.im.utils.ChatUtil;
import com.wellavan.lightapp.im.utils.ImSettings;
import com.wellavan.lightapp.im.widget.ConversationMenu;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import swipemenulistview.SwipeMenuCreator;
import swipemenulistview.SwipeMenuListView;

/**
 * Implements Observer so that EventCenter can push refresh events into update(); the base class
 * runs the list and gets its adapter through onResolveAdapter.
 */
public class ChatListFragment extends ConversationListFragment implements Observer {
    /**
     * The kit's list view with id rc_list, cast to the swipe-menu list; it is set in onCreateView
     * and is null until then.
     */
    private SwipeMenuListView swipeListView;
    /**
     * Shared with the base class through onResolveAdapter; every method here that reads rows
     * expects it to exist already.
     */
    ConversationAvatarAdapter adapter;
    /**
     * Each *Hash field holds the hashCode of the synthetic row last put into the adapter, and
     * findPosition uses it to locate that row for removal. The removal checks act only on positive
     * values, so the negative start values, and the -1 written after a delete, mean there is no
     * earlier row to remove.
     */
    private int kefuHash = -1;
    private int tongzhiHash = -2;
    private int xiaomishuHash = -3;
    private int daibanHash = -4;
    private int wq365Hash = -5;
    /**
     * A kefu refresh builds the row only when this flag or ExmobiApp.loggedIn is true.
     */
    boolean kefuVisible = false;
    /**
     * Created on the first long press and reused for every later one.
     */
    PopupWindow popupWindow;
    /**
     * The popup's content; its item id, conversation and item texts are set again on every long
     * press.
     */
    ConversationMenu popupMenu;

    /**
     * Marks the row at itemPosition as top and adds its target id to the stored pinned set, which
     * the builders and the swipe menu refresher read. It then re-sorts and redraws the list.
     */
    final void pinConversation(int itemPosition) {
        UIConversation conversation = adapter.getItem(itemPosition);
        conversation.setTop(true);
        ImSettings.getInstance(getContext()).addPinnedChat(conversation.getConversationTargetId());
        sortConversations();
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the long-press menu centered over view for the row at itemPosition. Any exception is
     * printed and swallowed, so a popup that fails does not propagate out of the touch handler.
     */
    private void showPopupMenu(View view, int itemPosition, boolean isDelete) {
        try {
            final UIConversation conversation = adapter.getItem(itemPosition);
            // The item click listener is attached only here, so it keeps the isDelete flag and the
            // conversation of the first long press. Later presses update the menu only through
            // setItemId and setConversation.
            if (popupWindow == null) {
                popupMenu = new ConversationMenu(getContext());
                popupWindow = new PopupWindow(popupMenu.getView(),
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // PopupWindow needs a non-null background to dismiss on outside touches on older
                // platform releases, so an empty drawable is set.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupMenu.setOnItemClickListener(new PopupItemClickListener(this, isDelete, conversation));
                popupMenu.setClickListener(new PopupClickListener(this));
            }
            popupMenu.setItemId(itemPosition);
            popupMenu.setConversation(conversation);
            // Group rows show the generic group string as the title entry; other rows show their
            // own title.
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                popupMenu.setItemText(getString(R.string.group), 65539);
            } else {
                popupMenu.setItemText(conversation.getUIConversationTitle(), 65539);
            }
            // The pin entry reads as the opposite of the row's current top state.
            if (conversation.isTop()) {
                popupMenu.setItemText(ImStrings.cancelPlaceTopLabel, 65537);
            } else {
                popupMenu.setItemText(ImStrings.placeTopLabel, 65537);
            }
            // The tongzhi row gets the bottom style, and its delete text is not set.
            if (conversation.getConversationTargetId().equals("tongzhigonggao_chatid")) {
                popupMenu.applyBottomStyle();
            } else {
                popupMenu.applyNormalStyle();
                popupMenu.setItemText(ImStrings.deleteLabel, 65538);
            }
            popupWindow.showAtLocation(view, Gravity.CENTER,
                    0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Deletes a conversation's stored data and, when Rong IM is not enabled, its synthetic row.
     * For wq365 and xiaomishu it clears the local notice and its messages, and for kefu it deletes
     * the Hyphenate conversation. For every id it then clears Rong's messages for the target, with
     * no callback.
     */
    final void deleteConversation(UIConversation conversation) {
        if (conversation.getConversationTargetId().equals("wq365_chatid")) {
            NoticeManager.getInstance(getContext()).deleteNotice(
                    ImStrings.wq365ChatId);
            NoticeManager.getInstance(getContext()).deleteMessages(
                    ImStrings.wq365ChatId);
        }
        if (conversation.getConversationTargetId().equals("xiaomishu_chatid")) {
            NoticeManager.getInstance(getContext()).deleteNotice(
                    ImStrings.xiaomishuChatId);
            NoticeManager.getInstance(getContext()).deleteMessages(
                    ImStrings.xiaomishuChatId);
        }
        if (conversation.getConversationTargetId().equals(
                "kefuchannelimid_543448")) {
            ChatClient.getInstance().chatManager()
                    .deleteConversation("kefuchannelimid_543448", true);
        }
        RongIM.getInstance().deleteMessages(conversation.getConversationType(),
                conversation.getConversationTargetId(), null);
        // Rows are removed only when getImEnable returns anything other than "1", null included.
        // Each removal resets the stored hash to -1 so that a later builder does not search for a
        // row by a stale hash. The daiban row loses only its row here, because its notice data is
        // not deleted above.
        if (!"1".equals(LoginConfig.getInstance().getImEnable(getContext()))) {
            if ("kefuchannelimid_543448".equals(conversation.getConversationTargetId())) {
                if (kefuHash > 0) {
                    int pos = adapter.findPosition(kefuHash);
                    if (pos >= 0) {
                        adapter.remove(pos);
                        kefuHash = -1;
                    }
                }
            }
            if ("xiaomishu_chatid".equals(conversation.getConversationTargetId())) {
                if (xiaomishuHash > 0) {
                    int pos = adapter.findPosition(xiaomishuHash);
                    if (pos >= 0) {
                        adapter.remove(pos);
                        xiaomishuHash = -1;
                    }
                }
            }
            if ("daibanrenwu_chatid".equals(conversation.getConversationTargetId())) {
                if (daibanHash > 0) {
                    int pos = adapter.findPosition(daibanHash);
                    if (pos >= 0) {
                        adapter.remove(pos);
                        daibanHash = -1;
                    }
                }
            }
            if ("wq365_chatid".equals(conversation.getConversationTargetId())) {
                if (wq365Hash > 0) {
                    int pos = adapter.findPosition(wq365Hash);
                    if (pos >= 0) {
                        adapter.remove(pos);
                        wq365Hash = -1;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    final void unpinConversation(int itemPosition) {
        UIConversation conversation = adapter.getItem(itemPosition);
        conversation.setTop(false);
        ImSettings.getInstance(getContext()).removePinnedChat(conversation.getConversationTargetId());
        sortConversations();
        adapter.notifyDataSetChanged();
    }
    /**
     * Builds the kefu row from the Hyphenate conversation. The last message becomes a summarised
     * text message, the unread count comes from the Hyphenate conversation and the pin flag from
     * ImSettings. With no conversation or no last message, the welcome row is used instead. In
     * both paths the earlier kefu row is removed and kefuHash takes the new row's hash, so the
     * caller must add the returned row.
     */
    final UIConversation kefuConversation() {
        com.hyphenate.chat.Conversation conv = ChatClient.getInstance().chatManager().getConversation("kefuchannelimid_543448");
        UIConversation uiConversation = null;
        if (conv != null) {
            Message msg = conv.getLastMessage();
            if (msg != null) {
                String content = ChatUtil.getMessageSummary(msg, getContext(), false);
                Conversation conversation = new Conversation();
                conversation.setConversationType(Conversation.ConversationType.PRIVATE);
                conversation.setTargetId("kefuchannelimid_543448");
                conversation.setObjectName("RC:TxtMsg");
                conversation.setSenderUserId("");
                conversation.setSenderUserName("");
                conversation.setLatestMessageId(0);
                // A saved draft is stored under the target id, and its time under the id plus
                // "_TIME"; the draft's time replaces the message time. Example: draft "hi" with no
                // time key gives sentTime = now rather than msg.getMsgTime().
                String draft = AppHelper.getString2(getContext(), "kefuchannelimid_543448", "");
                if (!StringUtils.isEmpty(draft)) {
                    long draftTime = AppHelper.getLong(getContext(), "kefuchannelimid_543448_TIME", System.currentTimeMillis());
                    conversation.setDraft(draft);
                    conversation.setSentTime(draftTime);
                } else {
                    conversation.setSentTime(msg.getMsgTime());
                }
                conversation.setTop(ImSettings.getInstance(getContext()).isPinnedChat(conversation.getTargetId()));
                conversation.setUnreadMessageCount(conv.getUnreadMsgCount());
                conversation.setLatestMessage(TextMessage.obtain(content));
                uiConversation = UIConversation.obtain(conversation, false);
                if (kefuHash > 0) {
                    int pos = adapter.findPosition(kefuHash);
                    if (pos >= 0) {
                        adapter.remove(pos);
                    }
                }
                kefuHash = uiConversation.hashCode();
            }
        }
        if (uiConversation == null) {
            if (kefuHash > 0) {
                int pos = adapter.findPosition(kefuHash);
                if (pos >= 0) {
                    adapter.remove(pos);
                }
            }
            uiConversation = welcomeConversation();
            kefuHash = uiConversation.hashCode();
        }
        return uiConversation;
    }
    /**
     * Creates the adapter once and hands it to the base class; repeat calls return the same
     * instance, even when a different context is passed.
     */
    public ConversationAvatarAdapter ensureAdapter(Context context) {
        if (this.adapter == null) {
            this.adapter = new ConversationAvatarAdapter(context);
            this.setAdapter(this.adapter);
        }
        return this.adapter;
    }
    /**
     * Copies the rows out, sorts them with ConversationComparator, then clears and refills the
     * adapter. It does not notify the view, so every caller here follows it with
     * notifyDataSetChanged.
     */
    public void sortConversations() {
        List<UIConversation> cvsions = new ArrayList<UIConversation>();
        for (int i = 0; i < this.adapter.getCount(); i++) {
            UIConversation cvsion = this.adapter.getItem(i);
            cvsions.add(cvsion);
        }
        Collections.sort(cvsions, new ConversationComparator(this));
        this.adapter.clear();
        this.adapter.addCollection(cvsions);
    }
    /**
     * Placeholder kefu row with the welcome string, sentTime 0, receivedTime now and the stored
     * pin state. The caller records its hash in kefuHash.
     */
    public UIConversation welcomeConversation() {
        Conversation conversation = new Conversation();
        conversation.setConversationType(Conversation.ConversationType.PRIVATE);
        conversation.setTargetId("kefuchannelimid_543448");
        conversation.setObjectName("RC:TxtMsg");
        conversation.setReceivedTime(System.currentTimeMillis());
        conversation.setSenderUserId("");
        conversation.setSenderUserName("");
        conversation.setLatestMessageId(0);
        conversation.setSentTime(0);
        conversation.setTop(ImSettings.getInstance(getContext()).isPinnedChat(conversation.getTargetId()));
        conversation.setLatestMessage(TextMessage.obtain(getString(R.string.service365_welcome)));
        return UIConversation.obtain(conversation, false);
    }
    /**
     * Builds the tongzhi row, which is always returned. It carries the unread count for the
     * logged-in user and the title and time of the last stored tongzhi message, or the
     * no-new-notice text with sentTime 0 when there is none. Any earlier tongzhi row is removed
     * before the new hash is stored.
     */
    public UIConversation tongzhiConversation() {
        Conversation conv = new Conversation();
        conv.setConversationType(Conversation.ConversationType.PRIVATE);
        conv.setTargetId("tongzhigonggao_chatid");
        conv.setObjectName("RC:TxtMsg");
        conv.setSenderUserId("");
        conv.setSenderUserName("");
        conv.setTop(ImSettings.getInstance(getContext()).isPinnedChat(conv.getTargetId()));
        conv.setLatestMessageId(0);
        int num = NoticeManager.getInstance(getContext()).countTongzhiUnread(LoginConfig.getInstance().getPersonUserId(getContext()));
        conv.setUnreadMessageCount(num);
        NoticeMessage message = NoticeManager.getInstance(getContext()).findLastMessage(ImStrings.tongzhigonggaoChatId, true);
        if (message == null) {
            conv.setSentTime(0);
            conv.setLatestMessage(TextMessage.obtain(getString(R.string.no_new_notice)));
        } else {
            // A timestamp that does not parse with this pattern gives sentTime 0 here, while the
            // xiaomishu and wq365 builders fall back to the current time.
            Date date = KaoqinUtils.parseDate(message.getTimestamp(), "yyyy-MM-dd HH:mm:ss");
            conv.setSentTime(date == null ? 0 : date.getTime());
            conv.setLatestMessage(TextMessage.obtain(message.getTitle()));
        }
        UIConversation uiConversation = UIConversation.obtain(conv, false);
        if (tongzhiHash > 0) {
            int pos = adapter.findPosition(tongzhiHash);
            adapter.remove(pos);
        }
        tongzhiHash = uiConversation.hashCode();
        return uiConversation;
    }
    /**
     * Builds the xiaomishu row from the message returned by findFirstMessage, while tongzhi and
     * daiban use findLastMessage. With no message it returns null and leaves any earlier xiaomishu
     * row and its hash as they are.
     */
    public UIConversation xiaomishuConversation() {
        Conversation conv = new Conversation();
        conv.setConversationType(Conversation.ConversationType.PRIVATE);
        conv.setTargetId("xiaomishu_chatid");
        conv.setObjectName("RC:TxtMsg");
        conv.setSenderUserId("");
        conv.setTop(ImSettings.getInstance(getContext()).isPinnedChat(conv.getTargetId()));
        conv.setSenderUserName("");
        conv.setLatestMessageId(0);
        int num = NoticeManager.getInstance(getContext()).countXiaomishuUnread(LoginConfig.getInstance().getPersonUserId(getContext()));
        conv.setUnreadMessageCount(num);
        NoticeMessage message = NoticeManager.getInstance(getContext()).findFirstMessage(ImStrings.xiaomishuChatId, true);
        UIConversation uiConversation = null;
        if (message == null) {
            conv.setSentTime(0);
            conv.setLatestMessage(TextMessage.obtain(getString(R.string.no_new_notice)));
        } else {
            Date date = KaoqinUtils.parseDate(message.getTimestamp(), "yyyy-MM-dd HH:mm:ss");
            conv.setSentTime(date == null ? System.currentTimeMillis() : date.getTime());
            conv.setLatestMessage(TextMessage.obtain(message.getTitle()));
            uiConversation = UIConversation.obtain(conv, false);
            if (xiaomishuHash > 0) {
                int pos = adapter.findPosition(xiaomishuHash);
                adapter.remove(pos);
            }
            xiaomishuHash = uiConversation.hashCode();
        }
        return uiConversation;
    }
    /**
     * Builds the wq365 row and always returns it; with no message it shows the no-new-wq365 text
     * with sentTime 0. On every call the earlier wq365 row is removed and its hash replaced.
     */
    public UIConversation wq365Conversation() {
        Conversation conv = new Conversation();
        conv.setConversationType(Conversation.ConversationType.PRIVATE);
        conv.setTargetId("wq365_chatid");
        conv.setObjectName("RC:TxtMsg");
        conv.setSenderUserId("");
        conv.setTop(ImSettings.getInstance(getContext()).isPinnedChat(conv.getTargetId()));
        conv.setSenderUserName("");
        conv.setLatestMessageId(0);
        int num = NoticeManager.getInstance(getContext()).countWq365Unread(LoginConfig.getInstance().getPersonUserId(getContext()));
        conv.setUnreadMessageCount(num);
        NoticeMessage message = NoticeManager.getInstance(getContext()).findFirstMessage(ImStrings.wq365ChatId, true);
        UIConversation uiConversation = null;
        if (message == null) {
            conv.setSentTime(0);
            conv.setLatestMessage(TextMessage.obtain(getString(R.string.no_new_wq365_notice)));
        } else {
            Date date = KaoqinUtils.parseDate(message.getTimestamp(), "yyyy-MM-dd HH:mm:ss");
            conv.setSentTime(date == null ? System.currentTimeMillis() : date.getTime());
            conv.setLatestMessage(TextMessage.obtain(message.getTitle()));
        }
        uiConversation = UIConversation.obtain(conv, false);
        if (wq365Hash > 0) {
            int pos = adapter.findPosition(wq365Hash);
            adapter.remove(pos);
        }
        wq365Hash = uiConversation.hashCode();
        return uiConversation;
    }
    /**
     * Builds the daiban row from the last stored message. With no message it returns null and
     * leaves any earlier row in place; a timestamp that does not parse gives sentTime 0.
     */
    public UIConversation daibanConversation() {
        Conversation conv = new Conversation();
        conv.setConversationType(Conversation.ConversationType.PRIVATE);
        conv.setTargetId("daibanrenwu_chatid");
        conv.setObjectName("RC:TxtMsg");
        conv.setSenderUserId("");
        conv.setTop(ImSettings.getInstance(getContext()).isPinnedChat(conv.getTargetId()));
        conv.setSenderUserName("");
        int num = NoticeManager.getInstance(getContext()).countDaibanUnread(LoginConfig.getInstance().getPersonUserId(getContext()));
        conv.setUnreadMessageCount(num);
        conv.setLatestMessageId(0);
        NoticeMessage message = NoticeManager.getInstance(getContext()).findLastMessage(ImStrings.daibanrenwuChatId, true);
        UIConversation uiConversation = null;
        if (message == null) {
            conv.setSentTime(0);
        } else {
            Date date = KaoqinUtils.parseDate(message.getTimestamp(), "yyyy-MM-dd HH:mm:ss");
            conv.setSentTime(date == null ? 0 : date.getTime());
            conv.setLatestMessage(TextMessage.obtain(message.getTitle()));
            uiConversation = UIConversation.obtain(conv, false);
            if (daibanHash > 0) {
                int pos = adapter.findPosition(daibanHash);
                adapter.remove(pos);
            }
            daibanHash = uiConversation.hashCode();
        }
        return uiConversation;
    }

    /**
     * Falls back to the application instance when the fragment is detached, so ImSettings and
     * NoticeManager calls made from event callbacks still receive a Context.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context == null) {
            context = ExmobiApp.getInstance();
        }
        return context;
    }
    /**
     * After the base class sets up for uri, runs DelayedInitTask one second later on a Handler
     * bound to the calling thread's Looper.
     */
    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        new Handler().postDelayed(new DelayedInitTask(this), 1000);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.getInstance().addObserver(this);
    }
    /**
     * Installs the swipe menu on the list: the creator builds the two items, the refresher adjusts
     * them for each row and the listener handles their clicks. Skipped when the base view or
     * rc_list is missing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root != null) {
            swipeListView = (SwipeMenuListView) root.findViewById(R.id.rc_list);
            if (swipeListView != null) {
                SwipeMenuCreator creator = new ConversationSwipeMenuCreator(this);
                swipeListView.setMenuCreator(creator);
                swipeListView.setMenuRefresh(new ConversationMenuRefresher(this));
                swipeListView.setOnMenuItemClickListener(new ConversationMenuItemClickListener(this));
            }
        }
        return root;
    }
    @Override
    public void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }
    /**
     * Synthetic rows open their own screens; any other row is handled by the Rong kit.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long pos) {
        UIConversation conversation = adapter.getItem(position);
        if (conversation.getConversationTargetId().equals("xiaomishu_chatid")) {
            startActivity(new Intent(getContext(), XiaomishuActivity.class));
        } else if (conversation.getConversationTargetId().equals("daibanrenwu_chatid")) {
            startActivity(new Intent(getContext(), DaibanrenwuActivity.class));
        } else if (conversation.getConversationTargetId().equals("wq365_chatid")) {
            startActivity(new Intent(getContext(), WQ365Activity.class));
        } else if (conversation.getConversationTargetId().equals("tongzhigonggao_chatid")) {
            // The notice record id is the tongzhi chat id followed by the user id. Its unread
            // count, or 0 when there is no record, is passed to the notice list.
            String id = "tongzhigonggao_chatid" + LoginConfig.getInstance().getPersonUserId(getContext());
            Notice notice = NoticeManager.getInstance(getContext()).getNoticeById(id);
            int unread = 0;
            if (notice != null) {
                unread = notice.getUnreadCount();
            }
            LoginUtils.openNoticeList(getContext(), unread);
        } else if (conversation.getConversationTargetId().equals("kefuchannelimid_543448")) {
            Intent intent = new Intent(getContext(), CustomServiceChatActivity.class);
            intent.putExtra("toChatUsername", "kefuchannelimid_543448");
            intent.putExtra("userId", "kefuchannelimid_543448");
            intent.putExtra("userName", ImStrings.serviceLabel);
            intent.putExtra("pic_url", "");
            // Removes the stored kefu_show value, then opens the kefu chat with request code 109.
            AppHelper.removeValue(getContext(), "kefu_show");
            startActivityForResult(intent, 109);
        } else {
            super.onItemClick(parent, view, position, pos);
        }
    }
    /**
     * A long press always opens the popup and returns true, so no click follows it. Rows for
     * xiaomishu, daiban, tongzhi and kefu pass isDelete false; every other row, wq365 included,
     * passes true.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation conversation = adapter.getItem(position);
        if (conversation.getConversationTargetId().equals("xiaomishu_chatid")) {
            showPopupMenu(parent, position, false);
        } else if (conversation.getConversationTargetId().equals("daibanrenwu_chatid")) {
            showPopupMenu(parent, position, false);
        } else if (conversation.getConversationTargetId().equals("tongzhigonggao_chatid")) {
            showPopupMenu(parent, position, false);
        } else if (conversation.getConversationTargetId().equals("kefuchannelimid_543448")) {
            showPopupMenu(parent, position, false);
        } else {
            showPopupMenu(parent, position, true);
        }
        return true;
    }
    /**
     * The base class gets its adapter here, so it works on the same object that the synthetic rows
     * are added to.
     */
    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return this.ensureAdapter(context);
    }
    /**
     * Only "reinit_activity" events have any effect. They are handled when targetClasses is empty
     * or contains this class, and their data string names the refresh to run. Other event names
     * and other data values change nothing.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof EventCenter.EventMessage)) {
            return;
        }
        EventCenter.EventMessage eventMsg = (EventCenter.EventMessage) data;
        if ("close_activity".equals(eventMsg.name)) {
            if (eventMsg.targetClasses.size() == 0) {
            } else if (eventMsg.targetClasses.contains(getClass())) {
            }
        } else if ("reinit_activity".equals(eventMsg.name)) {
            if (eventMsg.targetClasses.size() == 0) {
            } else if (eventMsg.targetClasses.contains(getClass())) {
            } else {
                return;
            }
            String str = String.valueOf(eventMsg.data);
            if ("REFRESH_CONVERSATION".equals(str)) {
                adapter.notifyDataSetChanged();
            } else if ("REFRESH_KEFU".equals(str)) {
                // The kefu row is built unless the showofficeservice config is exactly "false";
                // any other value, null included, allows it. Either kefuVisible or a logged-in app
                // is also required.
                if (!"false".equals(LoginUtils.getCustomConfig("showofficeservice"))) {
                    if (kefuVisible || ExmobiApp.loggedIn) {
                        UIConversation uiConversation = kefuConversation();
                        if (uiConversation != null) {
                            // kefuConversation has already removed the old row, so this add
                            // replaces that row and does not duplicate it.
                            adapter.add(uiConversation);
                        }
                        sortConversations();
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if ("REFRESH_TONGZHIGONGGGAO".equals(str)) {
                UIConversation uiConversation = tongzhiConversation();
                if (uiConversation != null) {
                    adapter.add(uiConversation);
                }
                sortConversations();
                adapter.notifyDataSetChanged();
            } else if ("REFRESH_XIAOMISHU".equals(str)) {
                UIConversation uiConversation = xiaomishuConversation();
                if (uiConversation != null) {
                    adapter.add(uiConversation);
                }
                sortConversations();
                adapter.notifyDataSetChanged();
            } else if ("REFRESH_DAIBANGONGZUO".equals(str)) {
                UIConversation uiConversation = daibanConversation();
                if (uiConversation != null) {
                    adapter.add(uiConversation);
                }
                sortConversations();
                adapter.notifyDataSetChanged();
            } else if ("REFRESH_WQ365".equals(str)) {
                // As with kefu, only the exact string "false" hides the wq365 row.
                if (!"false".equals(LoginUtils.getCustomConfig("showofficeteam"))) {
                    UIConversation uiConversation = wq365Conversation();
                    if (uiConversation != null) {
                        adapter.add(uiConversation);
                    }
                    sortConversations();
                    adapter.notifyDataSetChanged();
                }
            } else if ("REFRESH_ALL".equals(str)) {
                if (!"false".equals(LoginUtils.getCustomConfig("showofficeservice"))) {
                    if (kefuVisible || ExmobiApp.loggedIn) {
                        UIConversation uiConversation = kefuConversation();
                        if (uiConversation != null) {
                            adapter.add(uiConversation);
                        }
                    }
                }
                UIConversation uiConversation = tongzhiConversation();
                if (uiConversation != null) {
                    adapter.add(uiConversation);
                }
                uiConversation = xiaomishuConversation();
                if (uiConversation != null) {
                    adapter.add(uiConversation);
                }
                uiConversation = daibanConversation();
                if (uiConversation != null) {
                    adapter.add(uiConversation);
                }
                if (!"false".equals(LoginUtils.getCustomConfig("showofficeteam"))) {
                    uiConversation = wq365Conversation();
                    if (uiConversation != null) {
                        adapter.add(uiConversation);
                    }
                }
                sortConversations();
                adapter.notifyDataSetChanged();
            }
        } else if ("has_data".equals(eventMsg.name)) {
            if (eventMsg.targetClasses.size() == 0) {
            } else if (eventMsg.targetClasses.contains(getClass())) {
            }
        }
    }
}
