/*
 * Opens the photo viewer for a tapped image message. It walks every message of the conversation,
 * builds one IMPhoto per image message in order, and records the tapped one's index among the
 * images as the starting page. A received tapped message is marked read before the viewer starts
 * with a zoom-in animation.
 */
package com.wellavan.lightapp.im.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.Message;
import com.wellavan.lightapp.im.activity.CustomServiceChatActivity;
import com.wellavan.lightapp.im.activity.ImPhotoListActivity;
import com.wellavan.lightapp.im.domain.IMPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final Message message;

    ImageClickListener(ChatMessageAdapter adapter, Message msg) {
        this.adapter = adapter;
        message = msg;
    }

    @Override
    public void onClick(View v) {
        List<IMPhoto> imPhotos = new ArrayList<>();
        // 获取image message,因为每个message中只会有一个imagebody
        int index1 = 0;
        // currentPage stays 0 if the tapped message's id matches no image in the conversation.
        int currentPage = 0;
        // index1 counts only image messages while i counts all messages: with messages text,
        // image, text, image and the second image tapped, i is 3 but currentPage is 1.
        for (int i = 0; i < adapter.conversation.getAllMessages().size(); i++) {
            Message msg = adapter.conversation.getAllMessages().get(i);
            if (msg.getType() == Message.Type.IMAGE) {
                EMImageMessageBody imageMessage = (EMImageMessageBody) msg.body();
                String thumbFilePath = imageMessage.getLocalUrl();
                // 找到点击坐标的position
                if (message.messageId().equals(msg.messageId())) {
                    currentPage = index1;
                }
                index1++;
                // 本地文件存在则用本地路径，否则用远程地址
                IMPhoto imPhoto = new IMPhoto();
                // The photo id is the position among all messages, not among images, so ids can
                // skip numbers.
                imPhoto.id = "" + i;
                // An empty path or a path whose file is gone falls back to the remote URL, so each
                // photo gets exactly one of localPath and url.
                if (!TextUtils.isEmpty(thumbFilePath) && new File(thumbFilePath).exists()) {
                    imPhoto.localPath = thumbFilePath;
                } else {
                    imPhoto.url = imageMessage.getRemoteUrl();
                }
                imPhotos.add(imPhoto);
            }
        }
        Intent intent = new Intent(adapter.activity, ImPhotoListActivity.class);
        // The cast to ArrayList selects the Serializable putExtra overload.
        intent.putExtra("imPhotos", (ArrayList<IMPhoto>) imPhotos);
        intent.putExtra("currentPage", currentPage);

        // 判断是不是接收消息,需要设置已读的才设置
        if (message != null) {
            if (message.direct() == Message.Direct.RECEIVE) {
                // Marking read is wrapped so any exception only prints a stack trace and the
                // viewer still opens.
                try {
                    ChatClient.getInstance().chatManager()
                            .getConversation(message.from()).markMessageAsRead(message.messageId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ((CustomServiceChatActivity) adapter.context).scrollToBottomOnResume = false;
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.zoom_in, 0);
    }
}
