package com.wellavan.base.print.format;

import android.graphics.Bitmap;

import com.wellavan.base.print.sample.ReceiptTemplate;

/**
 * 打印格式化工具：按业务类型把数据填进模板，用于预览和打印.
 * The layout work is done by the receipt template of the business type.
 */
public abstract class PrintFormat {

	protected final ReceiptTemplate receipt;

	protected PrintFormat(ReceiptTemplate receipt) {
		this.receipt = receipt;
	}

	/** true: 打印；false: 仅预览 */
	public void setPrintMode(boolean printMode) {
		receipt.setPrintEnabled(printMode);
	}

	public void setPicture(Bitmap picture) {
		receipt.setLogo(picture);
	}

	/** 单据标题行（单号），没有时为空 */
	public String getHeaderText() {
		String title = receipt.getTitle();
		return title == null || title.length() == 0 ? "" : title + "\n";
	}

	/** 单据正文：字段、明细和签名 */
	public String getInfoText() {
		return contentText();
	}

	/** 要保存的打印数据（不触发打印） */
	public String getPrintData() {
		return getHeaderText() + contentText();
	}

	private String contentText() {
		boolean printEnabled = receipt.isPrintEnabled();
		receipt.setPrintEnabled(false);
		try {
			return receipt.getContent();
		} finally {
			receipt.setPrintEnabled(printEnabled);
		}
	}

	/** 按选中的份数打印 */
	public void print(int copies) {
		receipt.print(copies);
	}
}
