package com.wellavan.base.print;

/**
 * 打印预览的参数名和业务类型（PrintPreviewActivity 读取的 extra）
 */
public class PrintPreviewHelper {

	/** 业务类型的 extra 名 */
	public static final String FUNC_TYPE = "function_type";

	/** 车销单 */
	public static final String FUNC_TYPE_CX = "CX";
}
