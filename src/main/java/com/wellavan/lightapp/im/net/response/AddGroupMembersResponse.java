package com.wellavan.lightapp.im.net.response;

import com.wellavan.lightapp.im.net.ChatResponse;

/**
 * 新增群成员的结果: code and message only.
 */
public class AddGroupMembersResponse extends ChatResponse {
}
