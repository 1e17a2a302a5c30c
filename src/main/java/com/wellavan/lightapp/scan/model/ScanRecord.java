/*
 * One scan history entry, filled by the list parser and shown as a list row.
 */
package com.wellavan.lightapp.scan.model;

import java.io.Serializable;

public class ScanRecord implements Serializable {
	public String id;//唯一标识
	public String createTime;
	public String creatorName;
	public String scanCode;
}
