/*
 * Carries the data for one receipt. Scalar strings hold the order, customer, date, totals and
 * notes, and ordered PrintRow lists hold each section, such as items, discounts, taxes, payments
 * and footers. Amounts are preformatted strings rather than numbers, so no arithmetic happens
 * here. Boolean flags choose whether totals are printed, whether the paper is cut and whether the
 * code image is shown.
 */
package com.wellavan.base.print.escpos;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 需要打印的内容.
 * 
 */
public class PrintTicket implements Serializable {
	
	/** 公司名称*/
	public String companyName;
	
	/* 头部信息*/
	public LinkedList<PrintRow> headerItems = new LinkedList<PrintRow>();
	
	/** 订单号 */
	public String orderNo;
	/** 客户名称 */
	public String customerName;
	/** 客户联系方式 */
	public String phone;
	/** 客户地址 */
	public String address;
	
	/** 当前日期 */
	public String date;
	/** 当前时间 */
	public String time;
	
	/** 收银员 */
	public String cashier;
	
	/** 商品明细列表.	 */
	public LinkedList<PrintRow> itemList = new LinkedList<PrintRow>();
	
	/** 支付方式 */
	public String payment;

    /**
     * 打印项信息
     */
    public LinkedList<PrintRow> printItems = new LinkedList<PrintRow>();
	
	/** 备注信息 */
	public String remark;

	/** 优惠信息列表 */
	public LinkedList<PrintRow> discountItems = new LinkedList<PrintRow>();
	
	/**
	 * 促销信息
	 */
	public LinkedList<PrintRow> promotionItems = new LinkedList<PrintRow>();
	
	/** 折扣金额 */
	public String discount;
	
	/** 税金 */
	public String tax;
	
	/** 税项明细	 */
	public LinkedList<PrintRow> taxItems = new LinkedList<PrintRow>();
	
	/** 应收合计 */
	public String amount;
	
	/** 找零 */
	public String change;

	/**
	 * Per-method payment rows, kept apart from the single payment string above. Like the other
	 * lists it starts empty, so a ticket with no payment rows has an empty list rather than null.
	 */
	public LinkedList<PrintRow> paymentItems = new LinkedList<PrintRow>();

    /** 签名信息*/
    public LinkedList<PrintRow> signItems = new LinkedList<PrintRow>();
	
	/** 收据尾注 */
	public String tailNote;
	
	/** 是否打印合计 */
	public boolean showTotal;
	
	/** 是否切纸 */
	public boolean cutPaper;
	
	/** 额外信息 */
	public LinkedList<PrintRow> extraItems = new LinkedList<PrintRow>();

    /**
     * 广告信息
     */
    public LinkedList<PrintRow> adItems = new LinkedList<PrintRow>();
	
	/** 脚注1 */
	public String footerText;
	
	/** 汇总信息列表 */
	public LinkedList<PrintRow> summaryItems = new LinkedList<PrintRow>();
	
	/**
	 * 脚注信息列表
	 */
	public LinkedList<PrintRow> footerItems = new LinkedList<PrintRow>();
	
	/** 是否显示二维码 */
	public boolean showBarcode;
	/** 二维码内容 */
	public String qrContent;
	
}
