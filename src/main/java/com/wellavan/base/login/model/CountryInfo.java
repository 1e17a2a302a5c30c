package com.wellavan.base.login.model;

/**
 * A country of the country picker: its id, dialling code, English name, local name, index letter
 * and short English name, all public and nullable.
 */
public class CountryInfo {
    public String id;
    public String dialCode;
    public String englishName;
    public String localName;
    public String indexLetter;
    public String shortEnglishName;
}
