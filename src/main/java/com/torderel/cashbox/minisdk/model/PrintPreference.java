/*
 * Carries receipt print settings: order title, merchant name, operator number, and whether the
 * sale slip is shown. It travels inside Config both as a nested Parcel field and through Java
 * serialization, so it implements both interfaces.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 打印参数设置
 */
public class PrintPreference implements Parcelable, Serializable {
	
	/** 显示收银宝签购单 **/
	public static final int SALESLIP_SHOW = 0;
	/** 隐藏收银宝签购单 **/
	public static final int SALESLIP_HIDE = 1;

	/**
	 * 订单名称
	 */
	private String orderTitle;

	/**
	 * 商户名称
	 */
	private String merchantName;
	/** 操作员号 **/
	private String operatorNo;

	/** 是否显示收银宝签购单 **/
	private int displayTordeRelSaleSlip;

	/**
	 * Parcel order is orderTitle, merchantName, operatorNo, displayTordeRelSaleSlip; readFromParcel
	 * and writeToParcel must agree.
	 */
	public static final Parcelable.Creator<PrintPreference> CREATOR = new PrintPreferenceCreator();

	/**
	 * Package-private so that PrintPreferenceCreator, in this package, can build an instance from
	 * a Parcel.
	 */
	PrintPreference(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * displayTordeRelSaleSlip defaults to 0, which equals SALESLIP_SHOW.
	 */
	public PrintPreference() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getDisplayTordeRelSaleSlip() {
		return displayTordeRelSaleSlip;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getOperatorNo() {
		return operatorNo;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	/**
	 * Overwrites all four fields, so reusing an instance keeps nothing from its previous state.
	 */
	public void readFromParcel(Parcel in) {
		orderTitle = in.readString();
		merchantName = in.readString();
		operatorNo = in.readString();
		displayTordeRelSaleSlip = in.readInt();

	}

	/**
	 * Accepts any int; only 0 (SALESLIP_SHOW) and 1 (SALESLIP_HIDE) have names here, and no value
	 * is checked.
	 */
	public void setDisplayTordeRelSaleSlip(int displayTordeRelSaleSlip) {
		this.displayTordeRelSaleSlip = displayTordeRelSaleSlip;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setOperatorNo(String operatorNo) {
		this.operatorNo = operatorNo;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	/**
	 * The flags are unused because every field is a string or an int.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(orderTitle);
		out.writeString(merchantName);
		out.writeString(operatorNo);
		out.writeInt(displayTordeRelSaleSlip);
	}
}
