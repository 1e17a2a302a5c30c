package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * Serializable file record with title, path and size.
 */
public class FileInfo  implements Serializable{
	public String title;
	/** A map point: its area code, "lat,lon" and how many customers it stands for. */
	public String code;
	public String location;
	public int count;
	public String path;
	public int size;
}
