/*
 * Serializable progress count, done out of total, with three text labels defaulting to empty
 * strings.
 */
package com.wellavan.lightapp.kaoqin.entity;

import java.io.Serializable;

public class CheckStat implements Serializable {
    public String title = "";
    public String subtitle = "";
    public String remark = "";
    public int total;
    public int done;
}
