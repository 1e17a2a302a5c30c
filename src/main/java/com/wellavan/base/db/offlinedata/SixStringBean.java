package com.wellavan.base.db.offlinedata;

import java.io.Serializable;

/**
 * A row of six text values; used for the customer districts of the offline data (table
 * "cmdisttab": id, name, parent id, department id, code, level).
 */
public class SixStringBean implements Serializable {

    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;

    public SixStringBean() {
    }

    public SixStringBean(String value1) {
        this.value1 = value1;
    }

    public SixStringBean(String value1, String value2, String value3, String value4, String value5, String value6) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public String getValue6() {
        return value6;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    /** Field 0 of a line of the offline data file. */
    public void setColumn0(String value) {
        this.value1 = value;
    }

    /** Field 1 of a line of the offline data file. */
    public void setColumn1(String value) {
        this.value2 = value;
    }

    /** Field 2 of a line of the offline data file. */
    public void setColumn2(String value) {
        this.value3 = value;
    }

    /** Field 3 of a line of the offline data file. */
    public void setColumn3(String value) {
        this.value4 = value;
    }

    /** Field 4 of a line of the offline data file. */
    public void setColumn4(String value) {
        this.value5 = value;
    }

    /** Field 5 of a line of the offline data file. */
    public void setColumn5(String value) {
        this.value6 = value;
    }

}
