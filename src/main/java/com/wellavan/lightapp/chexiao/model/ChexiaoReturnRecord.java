/*
 * A serializable return entry that adds a return number, reason and pickup warehouse to
 * BaseRecord's fields.
 */
package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;

public class ChexiaoReturnRecord extends BaseRecord implements Serializable {
    public String returnNo;
    public String returnReason;
    public String pickUpStoreHouse;// 提货仓库
}
