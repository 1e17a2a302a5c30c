package com.wellavan.lightapp.kehu.share.entity;

/**
 * An employee as the offline store keeps it, with the stored password (as the server sent it:
 * "&&" and the enciphered text when set).
 */
public class Employee extends com.wellavan.lightapp.kehu.share.model.Employee {
	private static final long serialVersionUID = 1L;

	public String password;
}
