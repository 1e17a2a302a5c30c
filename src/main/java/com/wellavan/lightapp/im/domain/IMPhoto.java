package com.wellavan.lightapp.im.domain;

import java.io.File;
import java.io.Serializable;

/**
 * 聊天图片: one picture of a chat for the picture viewer; shown from localPath when that is set,
 * else from file, else from url. compressedPath is where a saved copy goes.
 */
public class IMPhoto implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String localPath;
	public File file;
	public String url;
	public String compressedPath;
}
