/*
 * Maps each Chinese character in a string to the first letter of its pinyin by encoding it in
 * GB2312 and finding which of 23 letter ranges its row-and-position code falls in. Characters that
 * encode to a single byte come back unchanged.
 */
package com.welmerex.gaea.client.util;

import java.io.UnsupportedEncodingException;

/**
 * @类名 ： PinyinInitials
 * 
 * @功能描述：  获取字符串中每个汉字的拼音首字母
 */
public class PinyinInitials {
	private static final int GB_BOUNDARIES[]={1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			   3106, 3212, 3472, 3635, 3722,3730, 3858, 4027, 4086,4390, 4558, 4684,
			   4925, 5249, 5590};  //汉字拼音每个字母在gb2312中的位置


	private static final String INITIAL_LETTERS[] = { "a", "b", "c", "d", "e", "f",
			"g", "h", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "w",
			"x", "y", "z" };//拼音字母

	/**
	 * 输入字符串，返回该字符串中包含的汉字的拼音首字母
	 */
	public static String getInitials(String chineseString) {
		String result = "";
		if (chineseString == null || chineseString.trim().length() == 0)
			return result;
		// Whitespace characters get an empty string from getInitial and drop out of the result.
		for (int i = 0; i < chineseString.length(); i++) {
			String tmp = chineseString.substring(i, i + 1);
			result += getInitial(tmp);
		}
		return result;
	}

	/**
	 * 返回单个字符的拼音首字母
	 * @param str
	 * @return 拼音首字母
	 */
	public static String getInitial(String str) {
		String tmp = "";
		if (str == null || str.trim().length() == 0)
			return tmp;
		// Reading the GB2312 bytes as ISO8859-1 turns each byte into one char, so a double-byte
		// character gives length 2.
		tmp = convertCharset(str, "GB2312", "ISO8859-1");
		if (tmp.length() > 1) // 判断是否为汉字
		{
			// Each byte minus 160 gives the row and the position; bytes 176 and 161 give 16 * 100
			// + 1 = 1601, the first boundary, so the letter is "a".
			int secPosValue = (tmp.charAt(0) - 160) * 100 + (tmp.charAt(1) - 160);
			if (secPosValue > 1600 && secPosValue < 5590){
				for (int i = 0; i < 23; i++){
					if (secPosValue >= GB_BOUNDARIES[i] && secPosValue < GB_BOUNDARIES[i + 1]){
						tmp = INITIAL_LETTERS[i];
						break;
					}
				}
			}
			else	//非汉字字符,如图形符号或ASCII码
				tmp = convertCharset(tmp, "ISO8859-1", "GB2312").substring(0, 1);
		}
		return tmp;
	}

	/**
	 * If a charset name is not supported, the input string is returned unchanged.
	 */
	private static String convertCharset(String str, String from, String to) {
		try {
			byte[] bytes = str.getBytes(from);
			str = new String(bytes, to);
		} catch (UnsupportedEncodingException ex) {
			System.out.println("字符串编码转换异常：" + ex.getMessage());
		}
		return str;
	}

}
