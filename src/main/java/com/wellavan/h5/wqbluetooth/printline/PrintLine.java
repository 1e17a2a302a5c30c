package com.wellavan.h5.wqbluetooth.printline;

/**
 * One line of print data, filled from the request JSON and handed on to PrintUtil for printing.
 */
public class PrintLine {
	/**
	 * 打印内容
	 */
	public String content = "";
	/**
	 * 字体
	 */
	public String font = "";
	/**
	 * 对齐方式
	 * <pre>
	 * left:居左
	 * center:居中
	 * right:居右
	 * </pre>
	 */
	public String alignment = "";
}
