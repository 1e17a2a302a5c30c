/*
 * A serializable pair of strings; both start as empty strings rather than null.
 */
package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;

public class ChexiaoTextPair implements Serializable {
    public String first = "";
    public String second = "";
}
