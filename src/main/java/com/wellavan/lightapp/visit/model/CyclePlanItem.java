/*
 * Serializable value holder for one plan item; every field is public and starts as 0 or an empty
 * string rather than null.
 */
package com.wellavan.lightapp.visit.model;

import java.io.Serializable;

public class CyclePlanItem implements Serializable {
     public int state = 0;
     public int count = 0;
     public int level = 0;
     public String name = "";
     public String code = "";
     public String remark = "";
     public String extra = "";
     /** 拜访频率：每 cycleUnit 拜访 frequency 次 */
     public String frequency = "";
     public String cycleUnit = "";
}
