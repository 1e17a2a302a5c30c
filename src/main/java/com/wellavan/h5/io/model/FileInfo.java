/*
 * Plain holder of a file's URL, saved name, expected byte size and title.
 */
package com.wellavan.h5.io.model;

public class FileInfo {
	
	public String url = "";
	
	public String fileName = "";
	
	public int totalSize;
	
	public String title = "";
	

}
