/*
 * Serializable purchase line record: item code, name, ordered quantity, unit, remark and a status
 * that defaults to "20", all held as strings.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse.model;

import java.io.Serializable;

public class PurchaseInfo implements Serializable {
    //物料编码
    public String itemCode;
    //物料名称
    public String itemName;
    //订货数量
    public String amount;
    //单位
    public String unit;
    //备注
    public String remark;
    //状态
    public String status="20";
}
