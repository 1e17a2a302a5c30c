package com.wellavan.lightapp.dms.caigouruku.inhouse.model;

import java.io.Serializable;

/**
 * 签收评价: score, text, photos and the place where the review was made. The review screen fills
 * it and posts it to the detail screen, which sends it with the save; the review detail screen
 * shows the one the server returns.
 */
public class OrderReviewInfo implements Serializable {
	// 评价分数
	public String reviewScore;
	// 评价内容
	public String reviewContent;
	// 评价图片
	public String reviewImage;
	// 评价位置与经纬度
	public String reviewPosition;
	public String reviewLati;
	public String reviewLongi;
	// 与门店的距离
	public String positionDistance;
	// 评价时间
	public String reviewTime;
	// 评价人
	public String reviewerId;
	public String reviewerName;
	// 来源
	public String sourceType;
}
