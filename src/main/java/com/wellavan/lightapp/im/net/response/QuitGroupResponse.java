package com.wellavan.lightapp.im.net.response;

import com.wellavan.lightapp.im.net.ChatResponse;

/**
 * 解散群组的结果: code and message only.
 */
public class QuitGroupResponse extends ChatResponse {
}
