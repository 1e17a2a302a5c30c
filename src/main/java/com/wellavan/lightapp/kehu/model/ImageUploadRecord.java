package com.wellavan.lightapp.kehu.model;

/**
 * The record the photos of a saved report are uploaded for: the upload parameters with the
 * record's id and code (tenantId, recordId from UploadParams).
 */
public class ImageUploadRecord extends UploadParams {
	private static final long serialVersionUID = 1L;

	public String recordCode;
}
