/*
 * Serializable data for one check record; name, date and department start null and type starts at
 * zero, while the remaining text fields default to empty strings.
 */
package com.wellavan.lightapp.kaoqin.entity;

import java.io.Serializable;

public class CheckRecord implements Serializable {
    public String name;
    public String date;
    public String department;
    public int type;

    public String remark = "";
    public String location = "";
    public String time = "";
    public String imageUrl = "";
    public String extra = "";
}
