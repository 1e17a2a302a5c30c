package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * Where a photo of a customer's record is uploaded and shown.
 */
public class CustomerPhotoUploadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String uploadUrl;
	public String url;
	public String tenantId;
	public String path;
	public String thumbUrl;
	public String picDir;
	public String extra;
}
