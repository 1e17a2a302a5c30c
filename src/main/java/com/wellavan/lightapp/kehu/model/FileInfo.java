package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * Serializable file record with title, path and size.
 */
public class FileInfo  implements Serializable{
	public String title;
	public String path;
	public int size;
}
