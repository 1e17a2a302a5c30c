/*
 * Serializable holder of one memo's content, reminder time, status and creation time, all as
 * strings.
 */
package com.wellavan.lightapp.visit.model;

import java.io.Serializable;

public class MemoInfo implements Serializable {

	/**
	 * 备忘内容
	 */
	public String content ;
	
	/**
	 * 提醒时间
	 */
	public String noticeTime ;
	
	public String status;
	
	/**
	 * 创建时间
	 */
	public String createTime ;
}
