/*
 * Serializable holder of a title, subtitle and detail, each starting empty.
 */
package com.wellavan.lightapp.visit.model;

import java.io.Serializable;

public class RecordInfo implements Serializable
{
	public  String title			= "";
	public  String subtitle			= "";
	public  String detail			= "";
}
