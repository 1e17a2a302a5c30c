package com.wellavan.lightapp.im.chat;

import io.rong.imkit.fragment.ConversationFragment;

/**
 *   会话窗口
 */
public class ChatFragment extends ConversationFragment {

}
