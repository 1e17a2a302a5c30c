/*
 * A serializable payment entry that adds type, amount, account and time strings to BaseRecord's
 * fields.
 */
package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;

public class ChexiaoPayment extends BaseRecord implements Serializable {
    public String payType;
    public String payAmount;
    public String payAccount;
    public String payTime;
}
