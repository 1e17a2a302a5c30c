package com.wellavan.lightapp.visit.model;

import java.io.Serializable;

/**
 * 下拉选项目实体
 */
public class SelectOption implements Serializable{
    // 内部值
    public String	value	= "";

    // 选项文本
    public String	label	= "";
}
