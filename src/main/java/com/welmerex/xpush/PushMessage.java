package com.welmerex.xpush;

import java.io.Serializable;

/**
 * 一条推送消息(通知、待办)，由 LoginUtils.openPushMessage 打开
 */
public class PushMessage implements Serializable {
	/** 消息ID */
	public String id;
	/** 推送记录ID(已读上报用) */
	public String messageId;
	/** 消息类型 */
	public String type;
	public String title;
	public String icon;
	/** 打开方式：url:、script:、h5: 开头，其他按 h5 地址打开 */
	public String action;
	/** 消息携带的地址 */
	public String url;
	/** 打开目标 */
	public String target;
}
