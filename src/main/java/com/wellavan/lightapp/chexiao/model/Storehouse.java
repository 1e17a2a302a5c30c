package com.wellavan.lightapp.chexiao.model;

/**
 * 仓库：仓库列表接口的一条记录，作为选项时 code 为仓库 id，label 为仓库名称。
 */
public class Storehouse extends ChexiaoCheckItem {
	/** storehouse_type：1 车仓，2 普通仓库 */
	public String type;
	/** is_locked 为 1：仓库已锁定（盘点中） */
	public boolean locked;
}
