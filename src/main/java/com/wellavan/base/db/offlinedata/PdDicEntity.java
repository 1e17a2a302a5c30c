package com.wellavan.base.db.offlinedata;

import java.io.Serializable;

/**
 * An entry of the product dictionary (table "PdDic"), for example a manufacturer with its order.
 */
public class PdDicEntity implements Serializable {

    private String id;
    private String propType;
    private String propName;
    private Double sequ;

    public PdDicEntity() {
    }

    public PdDicEntity(String id) {
        this.id = id;
    }

    public PdDicEntity(String id, String propType, String propName, Double sequ) {
        this.id = id;
        this.propType = propType;
        this.propName = propName;
        this.sequ = sequ;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPropType() {
        return propType;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public Double getSequ() {
        return sequ;
    }

    public void setSequ(Double sequ) {
        this.sequ = sequ;
    }

    /** Field 0 of a line of the offline data file. */
    public void setColumn0(String value) {
        this.id = value;
    }

    /** Field 1 of a line of the offline data file. */
    public void setColumn1(String value) {
        this.propType = value;
    }

    /** Field 2 of a line of the offline data file. */
    public void setColumn2(String value) {
        this.propName = value;
    }

    /** Field 3 of a line of the offline data file. */
    public void setColumn3(Double value) {
        this.sequ = value;
    }

}
