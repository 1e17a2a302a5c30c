package com.wellavan.base.login.model;

/**
 * Plain holder of account credentials and contact fields, all public and nullable.
 */
public class CountryInfo {
    public String account;
    public String password;
    public String token;
    public String nickname;
    public String phone;
    public String email;
}
