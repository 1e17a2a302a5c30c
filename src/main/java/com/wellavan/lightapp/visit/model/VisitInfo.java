/*
 * Holds the data for one customer visit: check-in and check-out places and times, planned times,
 * status and remarks, plus a second group of fields taken from the plan list in that list's order.
 * All values are kept as strings, including coordinates, times and status codes. The copy
 * constructor copies every field except uploadTime, and the copy shares the same CustomerInfo
 * object as the source. getCustomer never returns null, but the empty CustomerInfo it makes when
 * none is set is not stored. The class is Serializable, so serializing it with a customer set
 * needs CustomerInfo to be Serializable as well.
 */
package com.wellavan.lightapp.visit.model;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.io.Serializable;

/**
 * 客户走访实体类
 */
public class VisitInfo implements Serializable{

	/**
	 * 代表走访客户ID
	 */
	public String customerId;
	/**
	 * 走访ID
	 */
	public String visitId;
	/**
	 * 走访记录ID
	 */
	public String recordId;
	/**
	 * 走访记录上传的云端时间
	 */
	public String uploadTime;
	/**
	 * 签到地址
	 */
	public String signInAddress;
	/**
	 * 签到经度
	 */
	public String signInLongitude;
	/**
	 * 签到纬度
	 */
	public String signInLatitude;
	/**
	 * 签到时间
	 */
	public String signInTime;
	/**
	 * 签退地址
	 */
	public String signOutAddress;
	/**
	 * 签退经度
	 */
	public String signOutLongitude;
	/**
	 * 签退纬度
	 */
	public String signOutLatitude;
	/**
	 * 签退时间
	 */
	public String signOutTime;
	/**
	 * 走访客户性质
	 */
	public String customerNature;
	/**
	 * 走访客户漏访说明
	 */
	public String missedRemark;
	/**
	 * 走访客户状态（0-待走访; 1-已走访; 9-已漏走访）
	 */
	public String visitStatus;

	/**
	 * 走访员工编号
	 */
	public String employeeId;
	/**
	 * 员工姓名
	 */
	public String employeeName;
	/**
	 * 当前走访时间是否晚于计划走访时间
	 */
	public String late;
	/**
	 * 计划走访开始时间
	 */
	public String planStartTime;
	/**
	 * 计划走访结束时间
	 */
	public String planEndTime;

	/**
	 * 走访客户距离客户中心点距离
	 */
	public String distance;

	/**
	 * 客户上次走访时间
	 */
	public String lastVisitTime;

	/**
	 * 走访记录备注
	 */
	public String remark;

	/**
	 * 计划走访开始时间
	 */
	public String planVisitStartTime;
	/**
	 * 计划走访结束时间
	 */
	public String planVisitEndTime;
	//走访客户信息
	public CustomerInfo customer;

	/**
	 * 计划列表接口（日历、拜访记录）下发的各项，按接口的顺序保存
	 */
	public String id;
	public String customerName;
	public String contactName;
	public String visitName;
	public String visitType;
	public String visitKind;
	public String planTime;
	public String status;
	public String address;
	public String longitude;
	public String latitude;
	public String phone;
	public String startTime;
	public String endTime;
	public String submitTime;
	public String lostReason;
	public String lostRemark;
	public String photoUrls;
	public String summary;
	public String finishWork;
	
	/**
	 * 无参构造函数
	 */
	public VisitInfo(){}
	
	/**
	 * 有参构造函数（不复制上传时间）
	 * @param visit VisitInfo
	 */
	public VisitInfo(VisitInfo visit){
		// A null source leaves every field null, the same as the no-argument constructor.
		if (visit != null) {
			// uploadTime is not copied, so it stays null in the new object.
			this.customerId = visit.customerId;
			this.visitId = visit.visitId;
			this.recordId = visit.recordId;
			this.signInAddress = visit.signInAddress;
			this.signInLongitude = visit.signInLongitude;
			this.signInLatitude = visit.signInLatitude;
			this.signInTime = visit.signInTime;
			this.signOutAddress = visit.signOutAddress;
			this.signOutLongitude = visit.signOutLongitude;
			this.signOutLatitude = visit.signOutLatitude;
			this.signOutTime = visit.signOutTime;
			this.customerNature = visit.customerNature;
			this.missedRemark = visit.missedRemark;
			this.visitStatus = visit.visitStatus;
			this.employeeId = visit.employeeId;
			this.employeeName = visit.employeeName;
			this.late = visit.late;
			this.planStartTime = visit.planStartTime;
			this.planEndTime = visit.planEndTime;
			this.distance = visit.distance;
			this.lastVisitTime = visit.lastVisitTime;
			this.remark = visit.remark;
			this.planVisitStartTime = visit.planVisitStartTime;
			this.planVisitEndTime = visit.planVisitEndTime;
			// Only the reference is copied, so changes made through either visit's customer appear
			// in both.
			this.customer = visit.customer;
			this.id = visit.id;
			this.customerName = visit.customerName;
			this.contactName = visit.contactName;
			this.visitName = visit.visitName;
			this.visitType = visit.visitType;
			this.visitKind = visit.visitKind;
			this.planTime = visit.planTime;
			this.status = visit.status;
			this.address = visit.address;
			this.longitude = visit.longitude;
			this.latitude = visit.latitude;
			this.phone = visit.phone;
			this.startTime = visit.startTime;
			this.endTime = visit.endTime;
			this.submitTime = visit.submitTime;
			this.lostReason = visit.lostReason;
			this.lostRemark = visit.lostRemark;
			this.photoUrls = visit.photoUrls;
			this.summary = visit.summary;
			this.finishWork = visit.finishWork;
		}
	}

	/**
	 * 获取关联的客户，未设置时返回新的空客户
	 * @return CustomerInfo
	 */
	public CustomerInfo getCustomer() {
		// When no customer is set, each call returns a different new object. Edits to it are lost
		// unless it is passed to setCustomer.
		return this.customer == null ? new CustomerInfo() : this.customer;
	}

	/**
	 * 设置关联的客户
	 * @param customer CustomerInfo
	 */
	public void setCustomer(CustomerInfo customer) {
		this.customer = customer;
	}
}
