/*
 * One change-log row; type "1" means both contents are image paths, any other type means text.
 */
package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

public class ApprovalLogItem implements Serializable{
	public String title;
	public String type;
	public String beforeContent;
	public String laterContent;
}
