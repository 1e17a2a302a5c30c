package com.wellavan.lightapp.dailyreport.model;

import java.io.Serializable;

/**
 * A picture of a report: the server's full and small image, or the local file of one just sent.
 */
public class BlogPicture implements Serializable {

	public String id = "";
	public String infoId = "";
	public String pic = "";
	public String picSmall = "";
	public String localPath = "";
	public String cacheType = "";
}
