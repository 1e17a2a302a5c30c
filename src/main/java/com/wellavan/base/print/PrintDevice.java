package com.wellavan.base.print;

/**
 * 
 * @ClassName: PrintDevice
 * @Description: 蓝牙打印设备
 */
public class PrintDevice
{
	/**设备名字*/
	public String	name		= "";
	
	/**设备地址*/
	public String	address	= "";
	
	/**设备绑定状态*/
	public int	bondState;
	
	/**设备列表显示类型*/
	public int	type;
}
