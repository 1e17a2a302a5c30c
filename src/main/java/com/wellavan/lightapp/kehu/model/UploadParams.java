package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * Where and under which keys the files of a form are uploaded: the upload server, the tenant's
 * directory and the business record the files belong to.
 */
public class UploadParams implements Serializable {

	private static final long serialVersionUID = 1L;

	public String tenantId;
	public String uploadUrl;
	public String uploadDir;
	public String url;
	public String customerId;
	public String cmId;
	public String moduleId;
	public String uploadHandler;
	public String serverUrl;
	public String formId;
	public String bizType;
	public String code;
	public String picDir;
	public String extra;
	public String typeId;
	public String menuId;
	public String bizId;
	public String subFormId;
	public String subTypeId;
	public String appId;
	public String businessId;
	public String formPrefix;
	public String fileType;
	public String funcId;
	public String dataId;
	public String fieldId;
	public String remark;
	public String functionId;
	public String prefix;
	public String mainTypeId;
	public String businessType;
	public String uploadDirPath;
	public String dirPath;
	public String fileIds;
	public String userId;
	public String pictureUrlPrefix;
	public String personId;
	public String businessTypeId;
	public String localDir;
	public String templateId;
	public String folder;
	public String subFolder;
	public String files;
	public String path;
	public String fieldType;
	public String otherFiles;
	public String orderId;
	public String menuIdPic;
	public String orderKey;
	public String uploadId;
	public String fileName;
	public String acId;
	public String fileKey;
	public String visitId;
	public String recordId;
	public String locationId;
	public String extras;
	public String directory;
	public String extInfo;
	public String attachTypeId;
	public String templateDir;
}
