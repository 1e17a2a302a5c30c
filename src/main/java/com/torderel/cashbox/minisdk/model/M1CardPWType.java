package com.torderel.cashbox.minisdk.model;

/**
 * M1卡密码类型
 */
public final class M1CardPWType {
	/** 密码类型A*/
	public static final int TYPE_A = 0x60;
	/** 密码类型B*/
	public static final int TYPE_B = 0x61;
}
