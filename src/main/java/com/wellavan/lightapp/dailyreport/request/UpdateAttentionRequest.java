/*
 * Puts is_attention and user_id into headers. flag is kept on the object only and is not put into
 * headers.
 */
package com.wellavan.lightapp.dailyreport.request;

/**
 * 关注用户
 */
public class UpdateAttentionRequest extends BlogRequest {

	public int flag = 0;

	public String userId;

	public UpdateAttentionRequest(String userId, String isAttention, int flag) {
		super(12);
		this.flag = flag;
		this.userId = userId;
		headers.put("params.is_attention", isAttention);
		headers.put("params.user_id", userId);
	}

}
