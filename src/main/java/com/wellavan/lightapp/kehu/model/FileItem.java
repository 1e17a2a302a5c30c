/*
 * Plain file record; toString joins the fields with "|", for example "7|a.pdf|2048|" for an empty
 * remark.
 */
package com.wellavan.lightapp.kehu.model;

public class FileItem {
	public String id = "";
	public String fileName = "";
	public int fileSize = 0;
	public String remark = "";
	public int progress;

	@Override
	public String toString() {
		return id + "|" + fileName + "|" + fileSize + "|" + remark;
	}
}
