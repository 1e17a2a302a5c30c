package com.wellavan.base.login.model;

import java.io.Serializable;

/**
 * 登录后的提示信息（应答 data.noticemsg：msg、yes_btn、no_btn、yes_js、no_js），
 * 由 LoginUtils.showNoticeDialog 弹出；cancelText 为空时只有确认按钮。
 */
public class NoticeMessage implements Serializable {
	public String message;
	public String confirmText;
	public String cancelText;
	// 点确认、取消后执行的脚本
	public String yesJs;
	public String noJs;
}
