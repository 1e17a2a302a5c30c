/* Stand-in for the vendor POS SDK's cash box types: how a trade is paid (card, Alipay, WeChat). */
package com.torderel.cashbox.minisdk;

public enum PayType {
	TYPE_CARD(1);

	private final int type;

	PayType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
