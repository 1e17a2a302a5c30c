/*
 * Holds merchant and app settings plus an optional PrintPreference, and moves them across
 * processes as a Parcel or through Java serialization. Setters fill the fields after construction.
 * writeToParcel and readFromParcel must list the fields in the same order, because a Parcel
 * carries no field names and each read takes the next value in sequence.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Config implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public static Config config;

	/** 应用标识 */
	private String appCode;

	/** 商户编号 */
	private String iboxMchtNo;

	/** 商户号 */
	private String partnerId;

	/** 合作方用户id */
	private String partnerUserId;

	/** 是否显示签名大图 */
	private boolean showSignature;
	
	/** 是否自动打印 */
	private boolean autoPrint;

	/** 打印参数设置 */
	private PrintPreference mPrintPreference;

	public static final Parcelable.Creator<Config> CREATOR = new ConfigCreator();

	private Config(Parcel in) {
		readFromParcel(in);
	}

	public Config(String appCode) {
		// Delegates with a null PrintPreference, so getPrintPreference returns null until
		// setPrintPreference is called.
		this(appCode, null);
	}

	public Config(String appCode, PrintPreference printPreference) {
		this.setAppCode(appCode);
		this.setPrintPreference(printPreference);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAppCode() {
		return appCode;
	}

	public String getIboxMchtNo() {
		return iboxMchtNo;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPartnerUserId() {
		return partnerUserId;
	}

	/**
	 * 获取打印参数预置
	 * 
	 * @return 打印参数\n
	 */
	public PrintPreference getPrintPreference() {
		return mPrintPreference;
	}

	public boolean isAutoPrint() {
		return autoPrint;
	}

	public boolean isShowSignature() {
		return showSignature;
	}

	/**
	 * Reads the layout that writeToParcel produces: one byte for showSignature (non-zero means
	 * true), then four strings in the order appCode, partnerUserId, iboxMchtNo, partnerId, then
	 * the nested PrintPreference.
	 */
	public void readFromParcel(Parcel in) {
		this.showSignature = in.readByte() != 0;

		this.appCode = in.readString();
		this.partnerUserId = in.readString();
		this.iboxMchtNo = in.readString();
		this.partnerId = in.readString();

		// PrintPreference's class loader lets readParcelable find that class's CREATOR and rebuild
		// the nested object; a null written on the other side comes back as null.
		this.mPrintPreference = in
				.readParcelable(PrintPreference.class.getClassLoader());
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setAutoPrint(boolean autoPrint) {
		this.autoPrint = autoPrint;
	}

	public void setIboxMchtNo(String iboxMchtNo) {
		this.iboxMchtNo = iboxMchtNo;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setPartnerUserId(String partnerUserId) {
		this.partnerUserId = partnerUserId;
	}

	/**
	 * 设置打印参数预置
	 * 
	 * @param printPreference
	 *            打印参数\n
	 */
	public void setPrintPreference(PrintPreference printPreference) {
		this.mPrintPreference = printPreference;
	}

	/**
	 * 设置是否显示签名大图
	 * 
	 * @param showSignature
	 */
	public void setShowSignature(boolean showSignature) {
		this.showSignature = showSignature;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A boolean is stored as a byte, with true becoming 1 and false becoming 0.
		out.writeByte((byte) (this.showSignature ? 1 : 0));

		out.writeString(appCode);
		out.writeString(partnerUserId);
		out.writeString(iboxMchtNo);
		out.writeString(partnerId);

		// The nested object is written last to match the read order; moving it ahead of the
		// strings would shift every later read.
		out.writeParcelable(mPrintPreference, flags);
	}
}
