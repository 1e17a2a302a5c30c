package com.wellavan.base.print.model;

import com.wellavan.base.print.escpos.PrintTicket;

import java.io.Serializable;

/**
 * 打印预览用的打印模板：取自打印信息接口返回的 PrintTicket.
 * The QR codes and pictures are kept only when the template marks them as shown.
 */
public class PrintTemplate implements Serializable {

	/** 业务类型（function_type） */
	public String functionType;
	/** 标题 */
	public String title;
	/** 纸张宽度，"80" 或其他 */
	public String paperSize;
	/** 尾注 */
	public String content;
	/** 支付宝二维码 */
	public String alipayQrCode;
	/** 微信二维码 */
	public String weixinQrCode;
	/** 图片地址，逗号分隔 */
	public String picUrls;
	/** 模板的全部字段 */
	public PrintTicket ticket;

	public PrintTemplate(PrintTicket ticket) {
		this.ticket = ticket;
		functionType = ticket.time;
		title = ticket.customerName;
		paperSize = ticket.address;
		content = ticket.phone == null ? "" : ticket.phone;
		alipayQrCode = ticket.showTotal ? ticket.cashier : "";
		weixinQrCode = ticket.showBarcode ? ticket.remark : "";
		picUrls = ticket.cutPaper ? ticket.qrContent : "";
	}
}
