/*
 * A serializable description of a product line: id, code, name, spec, unit and remark.
 */
package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;

public class ChexiaoDetail implements Serializable {
    public String detailId;
    public String productCode;
    public String productName;
    public String spec;
    public String unit;
    public String remark;

    /**
     * Sets every field to an empty string rather than null, so later reads never meet null.
     */
    public void clear() {
        detailId = "";
        productCode = "";
        productName = "";
        spec = "";
        unit = "";
        remark = "";
    }
}
