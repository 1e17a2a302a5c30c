/*
 * Holds one print line's text, font size and alignment, each empty by default.
 */
package com.wellavan.h5.wqbluetooth.model;

public class PrintLine{
	public String text = "";		//内容
	public String font = ""; 		// 字号
	public String alignment = "";		// 对齐
}
