/*
 * A serializable status entry for an order: record id, order number, status, creation time and
 * operator.
 */
package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;

public class ChexiaoRecord implements Serializable {
    public String recordId;
    public String orderNo;
    public String status;
    public String createTime;
    public String operator;
}
