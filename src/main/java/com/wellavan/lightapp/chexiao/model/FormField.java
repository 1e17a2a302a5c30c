package com.wellavan.lightapp.chexiao.model;

import com.wellavan.base.model.SelectableItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义字段的元数据（metadata），各模块的表单回复填写，CarSaleHelper.buildFormLayout 按它生成控件。
 */
public class FormField implements Serializable {
	public String compId;
	/**
	 * 1单行文本 2数字 3多行文本 4选择 5日期 6图片 7附件 8位置 9数据关联
	 */
	public String type;
	public String subType;
	public String name;
	public String code;
	public String sequence;
	public String defaultValue;
	public String defaultName;
	public String defaultValueName;
	public String length;// 最大长度
	public String max;// 最多图片数
	public String pwidth;// 图片宽度
	public boolean required;
	public boolean inner;
	public boolean readonly;
	public boolean selectable;// 图片可从相册选择
	public boolean hidden;
	/**
	 * 选择项；回复按 "#" 拆开 selectItem 填进来。三个名字是同一个列表。
	 */
	public List<SelectableItem> options = new ArrayList<SelectableItem>();
	public List<SelectableItem> selectItems = options;
	public List<SelectableItem> items = options;
}
