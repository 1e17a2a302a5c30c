package com.wellavan.lightapp.im.net.response;

import com.wellavan.lightapp.im.net.ChatResponse;

/**
 * 修改群名称的结果: code and message only.
 */
public class RenameGroupResponse extends ChatResponse {
}
