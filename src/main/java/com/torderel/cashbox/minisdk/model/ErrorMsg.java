/*
 * Carries an error code and a message as a pair and lets them cross process boundaries as a
 * Parcel. Neither field is checked, so any string is accepted. The constants declared here are
 * SDK-prefixed codes grouped by the first digit after the dash: 0 for an unknown failure, 1 for
 * device authentication, 3 for service binding, 5 for trading, 6 for flow actions such as a user
 * cancel, and 7 for Alipay payments. writeToParcel and readFromParcel keep the same two-string
 * order.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorMsg implements Parcelable {

	/** 未知异常，强烈检查集成过程中代码的完整性 */
	public static final String CODE_UNKNOW_EXCEPTION = "SDK-0001";
	
	/*------设备鉴权错误码-------*/
	/** 用户取消登录 */
	public static final String CODE_DEVICE_AUTH_CANCEL = "SDK-1001";

	/** 请确认该设备与您实际使用的收银宝设备一致 */
	public static final String CODE_DEVICE_AUTH_HAVENT_BIND = "SDK-1002";

	/** 请确认应用信息 */
	public static final String CODE_DEVICE_AUTH_REGIST_FAILED = "SDK-1003";

	/** 收银宝鉴权失败 */
	public static final String CODE_DEVICE_AUTH_AUTHENED_FAILED = "SDK-1004";

	/** 收银宝鉴权失败-网络异常 */
	public static final String CODE_DEVICE_AUTH_AUTHENED_FAILED_NET_ERROR = "SDK-1005";

	/*------服务绑定错误码-------*/
	/** 绑定收银宝服务失败 */
	public static final String CODE_SERVICE_BIND_FAILED = "SDK-3001";

	/** 绑定收银宝服务断开连接 */
	public static final String CODE_SERVICE_BIND_DISCONNECT = "SDK-3002";

	/*------刷卡错误码-------*/
	/** 打印单据图片上传失败 */
	public static final String CODE_TRADEIMAGE_UPLOAD_FAILED = "SDK-5001";
	/** 交易已经在交易状态，不能重复交易 */
	public static final String CODE_TRADING_FAILED_ALREADY_IN_TRADING_STATE= "SDK-5002";
	
	/**交易网络错误，请重试*/
	public static final String CODE_TRADE_NET_ERROR="SDK-5003";
	
	/** 获取交易详情异常*/
	public static final String CODE_GET_TRANSACTION_DETAIL_EXCEPTION = "SDK-5004";
	
	/** 获取交易详情不支持*/
	public static final String CODE_GET_TRANSACTION_DETAIL_NOT_SUPPORT = "SDK-5005";
	
	/** 冲正出现网络超时*/
	public static final String CODE_REVERSAL_TIMEOUT = "SDK-5006";
	
	/** 已经在签名, 指纹等sdk中重复调用，不能重复交易*/
	public static final String CODE_TRADING_FAILED_ALREADY_IN_AUTHING_STATE = "SDK-5007";
	
	/*------SDK流程逻辑错误-------*/
	/**用户点击取消*/
	public static final String CODE_USR_CANCELED = "SDK-6001";
	
	/*------调用支付宝刷卡错误码-------*/
	/** 网络连接超时 */
	public static final String CODE_ALI_NET_ERROR = "SDK-7001";
	
	/**支付宝收款二维码需要超时详细的错误提示*/
	public static final String CODE_ALI_TRADE_OUTTIME = "SDK-7002";
	
	/** 支付宝二维码获取失败*/
	public static final String CODE_ALI_QRCODE_URL_NULL = "SDK-7003";
	
	/** 支付宝二维码解析失败 */
	public static final String CODE_ALI_QRCODE_URL_ERROR = "SDK-7004";
	
	/** 支付宝交易撤消 */
	public static final String CODE_ALI_TRADE_CANCELLED = "SDK-7005";
	
	/** 支付宝交易撤消失败 */
	public static final String CODE_ALI_TRADE_CANCELLED_FAIL = "SDK-7006";
	
	/** 支付宝th交易失败 */
	public static final String CODE_ALI_PAY_FAIL = "SDK-7007";
	
	/** 支付宝th交易已被撤销 */
	public static final String CODE_ALI_PAY_REMOVED = "SDK-7008";
	
	/** 支付宝th交易关闭 */
	public static final String CODE_ALI_PAY_OVERDUE = "SDK-7009";
	
	/** 支付宝th交易已退款 */
	public static final String CODE_ALI_PAY_REFUNDED = "SDK-7010";

	/** 错误代码*/
	private String errorCode;
	/** 错误消息*/
	private String errorMsg;

	/**
	 * Rebuilds instances through the package-private Parcel constructor; see ErrorMsgCreator.
	 */
	public static final Parcelable.Creator<ErrorMsg> CREATOR = new ErrorMsgCreator();

	/**
	 * Leaves both fields null until the setters run.
	 */
	public ErrorMsg() {
		super();
	}

	/**
	 * Package-private, so only code in this package, such as ErrorMsgCreator, can build an
	 * instance from a Parcel.
	 */
	ErrorMsg(Parcel in) {
		readFromParcel(in);
	}
	
	public ErrorMsg(String errorCode, String errorMsg) {
		super();
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Reads errorCode first and then errorMsg, matching writeToParcel; a null string written on
	 * the other side comes back as null.
	 */
	public void readFromParcel(Parcel in) {
		this.errorCode = in.readString();
		this.errorMsg = in.readString();
	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order matters: swapping these two lines without also swapping the reads would return the
		// message as the code.
		out.writeString(errorCode);
		out.writeString(errorMsg);
	}

}
