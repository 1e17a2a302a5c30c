/* Stand-in for the vendor POS SDK's cash box types: how a trade request is signed. */
package com.torderel.cashbox.minisdk;

public enum SignType {
	TYPE_MD5(1);

	private final int type;

	SignType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
