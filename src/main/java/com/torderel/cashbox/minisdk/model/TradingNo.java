package com.torderel.cashbox.minisdk.model;

/**
 * Pairs the partner order number with the cashbox trade number; cbTradeNo may be null.
 */
public class TradingNo {
	private String outTradeNo;
	private String cbTradeNo;
	
	/**
	 * Leaves cbTradeNo null, so getCbTradeNo returns null.
	 */
	public TradingNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	
	/**
	 * @param outTradeNo 合作方订单号，即传到sdk的订单号
	 * @param cbTradeNo 合作方返回的收银宝交易单号
	 */
	public TradingNo(String outTradeNo, String cbTradeNo) {
		this.cbTradeNo = cbTradeNo;
		this.outTradeNo = outTradeNo;
	}

	/**
	 * 获取收银宝流水号
	 * 
	 * @return 收银宝流水号 \n
	 */
	public String getCbTradeNo() {
		return cbTradeNo;
	}

	/**
	 * 获取合作方订单号
	 * 
	 * @return 合作方订单号
	 */
	public String getOutTradeNo() {
		return outTradeNo;
	}
}
