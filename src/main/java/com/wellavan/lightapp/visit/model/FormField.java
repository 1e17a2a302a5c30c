package com.wellavan.lightapp.visit.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 自定义表单的一个字段（表单定义中的一项）。标志位以字符串保存，"1" 为是。
 */
public class FormField implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 字段编码；子表单中为 "编码|行标识" */
	public String code = "";
	/** 字段 id（子表单行复制时使用） */
	public String fieldId = "";
	public String label = "";
	/** 字段类型，一个字符：1 文本、2 数字、9 定位、A 人员 … */
	public String type = "";
	public String value = "";
	public String displayValue = "";

	/** 必填（required） */
	public String mustInput = "";
	/** 只读（readonly）："0" 可编辑 */
	public String editFlag = "";
	/** 显示（isShow）："0" 隐藏 */
	public String hideFlag = "";
	/** 校验类型（checkType）："1" 数字输入 */
	public String inputTypeFlag = "";
	/** 主键（isPK） */
	public String specialFlag = "";
	/** 小数位数（precision） */
	public String pointLength = "";
	/** 默认值标记（defaultValue）：$date、$time、$datetime */
	public String dynamicTag = "";
	/** 说明文字与说明图片（describe、describePictures） */
	public String descriptionText = "";
	public String descriptionTip = "";
	/** 选项，"#" 分隔（selectItem） */
	public String selectItems = "";
	/** 选项与分值（selectOption） */
	public HashMap<String, Double> optionMap = new HashMap<String, Double>();
	/** 控件参数（params）：maxsize、pwidth、uploadDir … */
	public HashMap<String, String> attributes = new HashMap<String, String>();

	public String aclType = "";
	public String refFunction = "";
	/** 公式（equation.code、equation.fx） */
	public String equationCode = "";
	public String equationFx = "";
}
