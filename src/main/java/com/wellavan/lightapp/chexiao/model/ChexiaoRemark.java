/*
 * A serializable note that adds content and a return warehouse to BaseRecord's fields.
 */
package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;

public class ChexiaoRemark extends BaseRecord implements Serializable {
    public String content;
    public String backStoreHouse;// 退货仓库
}
