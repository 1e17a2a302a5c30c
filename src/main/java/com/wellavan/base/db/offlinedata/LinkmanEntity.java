package com.wellavan.base.db.offlinedata;

import java.io.Serializable;

/**
 * A contact of a customer in the offline data (table "linkmantab"), as eighteen text values.
 */
public class LinkmanEntity implements Serializable {

    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;
    private String value9;
    private String value10;
    private String value11;
    private String value12;
    private String value13;
    private String value14;
    private String value15;
    private String value16;
    private String value17;
    private String value18;

    public LinkmanEntity() {
    }

    public LinkmanEntity(String value1) {
        this.value1 = value1;
    }

    public LinkmanEntity(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10, String value11, String value12, String value13, String value14, String value15, String value16, String value17, String value18) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
        this.value9 = value9;
        this.value10 = value10;
        this.value11 = value11;
        this.value12 = value12;
        this.value13 = value13;
        this.value14 = value14;
        this.value15 = value15;
        this.value16 = value16;
        this.value17 = value17;
        this.value18 = value18;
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

    public String getValue7() {
        return value7;
    }

    public void setValue7(String value7) {
        this.value7 = value7;
    }

    public String getValue8() {
        return value8;
    }

    public void setValue8(String value8) {
        this.value8 = value8;
    }

    public String getValue9() {
        return value9;
    }

    public void setValue9(String value9) {
        this.value9 = value9;
    }

    public String getValue10() {
        return value10;
    }

    public void setValue10(String value10) {
        this.value10 = value10;
    }

    public String getValue11() {
        return value11;
    }

    public void setValue11(String value11) {
        this.value11 = value11;
    }

    public String getValue12() {
        return value12;
    }

    public void setValue12(String value12) {
        this.value12 = value12;
    }

    public String getValue13() {
        return value13;
    }

    public void setValue13(String value13) {
        this.value13 = value13;
    }

    public String getValue14() {
        return value14;
    }

    public void setValue14(String value14) {
        this.value14 = value14;
    }

    public String getValue15() {
        return value15;
    }

    public void setValue15(String value15) {
        this.value15 = value15;
    }

    public String getValue16() {
        return value16;
    }

    public void setValue16(String value16) {
        this.value16 = value16;
    }

    public String getValue17() {
        return value17;
    }

    public void setValue17(String value17) {
        this.value17 = value17;
    }

    public String getValue18() {
        return value18;
    }

    public void setValue18(String value18) {
        this.value18 = value18;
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

    /** Field 6 of a line of the offline data file. */
    public void setColumn6(String value) {
        this.value7 = value;
    }

    /** Field 7 of a line of the offline data file. */
    public void setColumn7(String value) {
        this.value8 = value;
    }

    /** Field 8 of a line of the offline data file. */
    public void setColumn8(String value) {
        this.value9 = value;
    }

    /** Field 9 of a line of the offline data file. */
    public void setColumn9(String value) {
        this.value10 = value;
    }

    /** Field 10 of a line of the offline data file. */
    public void setColumn10(String value) {
        this.value11 = value;
    }

    /** Field 11 of a line of the offline data file. */
    public void setColumn11(String value) {
        this.value12 = value;
    }

    /** Field 12 of a line of the offline data file. */
    public void setColumn12(String value) {
        this.value13 = value;
    }

    /** Field 13 of a line of the offline data file. */
    public void setColumn13(String value) {
        this.value14 = value;
    }

    /** Field 14 of a line of the offline data file. */
    public void setColumn14(String value) {
        this.value15 = value;
    }

    /** Field 15 of a line of the offline data file. */
    public void setColumn15(String value) {
        this.value16 = value;
    }

    /** Field 16 of a line of the offline data file. */
    public void setColumn16(String value) {
        this.value17 = value;
    }

    /** Field 17 of a line of the offline data file. */
    public void setColumn17(String value) {
        this.value18 = value;
    }

}
