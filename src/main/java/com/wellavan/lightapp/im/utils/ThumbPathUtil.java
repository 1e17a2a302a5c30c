package com.wellavan.lightapp.im.utils;

import com.hyphenate.util.PathUtil;

/**
 * 缩略图路径: the thumbnail of a chat picture lies in the chat picture folder under the
 * picture's name with "th" before it ("/a/b/pic.jpg" gives &lt;image folder&gt;/thpic.jpg).
 */
public class ThumbPathUtil {

	public static String getThumbPath(String imagePath) {
		String name = imagePath.substring(imagePath.lastIndexOf("/") + 1);
		return PathUtil.getInstance().getImagePath() + "/th" + name;
	}
}
