package com.wellavan.lightapp.docmanager.model;

/**
 * One file of a document folder as the document list reply gives it; DocListResponse turns it
 * into a DMTab row of type "2".
 */
public class DocFile {
	public String id = "";
	public String name = "";
	/** Download path on the server. */
	public String path = "";
	public String size = "";
	/** File type, its extension (e.g. "pdf"). */
	public String type = "";
	/** Who uploaded it. */
	public String user = "";
	public String createTime = "";
}
