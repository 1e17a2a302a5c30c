package com.wellavan.lightapp.photo.model;

import com.wellavan.lightapp.photo2.ImageInfo;

import java.util.List;

/**
 * One submission of the work-photo list (getVolpList reply, GetVolpListResponse); fields the
 * reply leaves out are "".
 */
public class PhotoItem {
	public String id;
	public String date;
	public String createTime;
	public String customer;
	public String customerName;
	public String customerLlc;
	public String customerLla;
	/** Who took the photos, with the avatar and where they stood. */
	public String emp;
	public String empName;
	public String empHeadSmall;
	public String empHeadBig;
	public String empLla;
	public String empLlc;
	public String positionOffset;
	public String description;
	public String picType;
	public String picTypeName;
	public String terminalType;
	/** The photos, thumbnail and full size. */
	public List<ImageInfo> pics;
}
