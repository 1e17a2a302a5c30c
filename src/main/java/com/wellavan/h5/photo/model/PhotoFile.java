/*
 * Serializable holder pairing a photo's file with its name, description, MIME type and URL.
 */
package com.wellavan.h5.photo.model;

import java.io.File;
import java.io.Serializable;

public class PhotoFile implements Serializable {

	public File file;
	public String name;
	public String description;
	public String mimeType;
	public String url;
}
