/*
 * Holds one static int counter, shared app-wide, starting at zero.
 */
package cn.com.velnotor.bsintegpay.c;

public class Config2 {
	public static int count = 0;
}
