/*
 * Holds one receivable entry: payment type, amount, settlement method name, document ID and
 * remark. getTypeName maps the type to a cash or card label.
 */
package com.wellavan.lightapp.pay.payment;

import java.io.Serializable;

/**
 * @ClassName: PayInfo
 * @Description:应收详情类
 */
public class PayInfo implements Serializable {

    public PayType2 type;//收款类型
    public double amount;//收款金额
    public String payName;//收款结算方式名称
    public String id;//单据ID
    public String remark;//备注

    public enum PayType2 {
        TYPE_XJ, TYPE_SK //现金收款，刷卡收款
    }

    public String getTypeName() {
        String typeStr = "";
        // type must be set first, because switching on a null enum throws NullPointerException.
        switch (type) {
            case TYPE_SK:
                typeStr = "刷卡";
                break;
            case TYPE_XJ:
                typeStr = "现金";
                break;
        }

        return typeStr;
    }
}
