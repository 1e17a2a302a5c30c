package com.wellavan.lightwork.tracker.report.event;

import android.content.Context;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;

import java.io.Serializable;
import java.util.Date;

/**
 * One step of the app's life that bears on location reporting (1001 first start, 1102 back to the
 * foreground, 1107 to the background, 1101 closed, 1103 device shutting down, 1104 device
 * started, 1005 location service outside work hours on a new day), with who and when.
 */
public class TrackEvent implements Serializable {
	public final int code;
	public final Date time;
	public final String userId;
	public final String tenantId;

	/**
	 * The signed-in user and tenant are read at once, so the record keeps who it was for even
	 * when it is written after a logout.
	 */
	public TrackEvent(Context context, int code, Date time) {
		this.code = code;
		this.time = time == null ? new Date() : time;
		this.userId = LoginConfig.getInstance().getPersonUserId(context);
		this.tenantId = LoginConfig.getInstance().getPersonTenantId(context);
	}

	/**
	 * The line written to the location log, e.g. "事件:1101 用户:12 租户:3 时间:2024-05-01 08:30:00".
	 */
	public String toLogString() {
		return "事件:" + code + " 用户:" + (userId == null ? "" : userId) + " 租户:"
				+ (tenantId == null ? "" : tenantId) + " 时间:" + StringUtils.formatDateTime(time.getTime());
	}
}
