/*
 * Plain holder of four strings, each starting empty rather than null.
 */
package com.wellavan.lightapp.kehu.model;

public class NamedText {
    public String key = "";
    public String value = "";
    public String code = "";
    public String name = "";
}
