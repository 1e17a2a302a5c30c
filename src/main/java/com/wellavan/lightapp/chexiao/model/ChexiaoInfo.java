/*
 * A plain holder for a code, name, address and phone.
 */
package com.wellavan.lightapp.chexiao.model;

public class ChexiaoInfo {
    public String code;
    public String name;
    public String address;
    public String phone;
}
