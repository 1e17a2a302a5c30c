/*
 * Id and name of one user listed as supporting a blog, both empty by default.
 */
package com.wellavan.lightapp.dailyreport.model;

public class SupportUser {
	
	public String id = "";
	public String name = "";
}
