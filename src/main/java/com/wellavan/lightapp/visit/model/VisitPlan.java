package com.wellavan.lightapp.visit.model;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.io.Serializable;

/**
 * 拜访计划/拜访记录实体：计划列表、线路拜访、拜访记录与详情共用。
 * 服务端字段以字符串保存（标志位 "0"/"1"），未下发的字段保持 null。
 */
public class VisitPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 客户信息（进入拜访流程时使用） */
	public CustomerInfo customerInfo;

	/** 新建计划时选择的客户 */
	public CustomerInfo customerObj;

	/** 周期拜访汇总（非空时该行显示为周期拜访） */
	public CyclePlanItem cycleRecord;

	/** 列表中是否展开 */
	public boolean expanded;
	public String address;
	public String approveStatus;
	public String arriveAddress;
	public String arriveCustomerId;
	public String arriveCustomerName;
	public String arriveDistance;
	public String arriveLla;
	public String arriveLlc;
	public String arriveLocation;
	public String arriveLocationFinal;
	public String arriveName;
	public String arrivePhotos;
	public String arrivePicturePath;
	public String arrivePosOffset;
	public String arriveRecordId;
	public String arriveRemark;
	public String arriveRemarks;
	public String arriveTime;
	public String attendanceFlag;
	public String blogId;
	public String canVisit;
	public String cancelFlag;
	public String cellInfo;
	public String cmAddress;
	public String cmExtra;
	public String cmId;
	public String cmName;
	public String commentId;
	public String consume;
	public String contactName;
	public String createPerson;
	public String createTime;
	public String creatorName;
	public String currentFlag;
	public String customer;
	public String customerAddress;
	public String customerCode;
	public String customerId;
	public String customerLla;
	public String customerLlc;
	public String customerLocation;
	public String customerName;
	public String customers;
	public String cycleType;
	public String dateKey;
	public String dateString;
	public String dayText;
	public String dealAmount;
	public String detailId;
	public String distance;
	public String editable;
	public String editableFlag;
	public String endTime;
	public String executeState;
	public String finishContent;
	public String finishFlag;
	public String finishWork;
	public String finished;
	public String flowSetId;
	public String fromCustomerId;
	public String fromCustomerName;
	public String fromDistance;
	public String id;
	public String imageUrls;
	public String isContinueVisit;
	public String isFinished;
	public String isNeedPosition;
	public String isToday;
	public String leaveAddress;
	public String leaveCustomerId;
	public String leaveCustomerName;
	public String leaveDistance;
	public String leaveLla;
	public String leaveLlc;
	public String leaveLocation;
	public String leavePhotos;
	public String leavePicturePath;
	public String leavePosOffset;
	public String leaveRecordId;
	public String leaveRemark;
	public String leaveRemarks;
	public String leaveTime;
	public String location;
	public String locationA;
	public String locationC;
	public String locationCheck;
	public String locationEnabled;
	public String locationFlag;
	public String lostAddress;
	public String lostLocation;
	public String lostReason;
	public String lostRemark;
	public String lostTime;
	public String missedAddress;
	public String missedCustomerName;
	public String missedLla;
	public String missedLlc;
	public String missedLocation;
	public String missedPhotos;
	public String missedPicturePath;
	public String missedPosOffset;
	public String missedReason;
	public String missedRecordId;
	public String missedRegtime;
	public String missedRemark;
	public String missedRemarks;
	public String missedTime;
	public String missedType;
	public String name;
	/** 客户账期（车铺拜访） */
	public String paymentTerm;
	public String nextStepPlan;
	public String personName;
	public String photoIds;
	public String pictures;
	public String planContent;
	public String planDate;
	public String planFlag;
	public String planStatus;
	public String planTime;
	public String planType;
	public String radius;
	public String receiveAmount;
	public String receivedAmount;
	public String recordId;
	public String recordTime;
	public String remark;
	public String remindTime;
	public String routeId;
	public String sequence;
	public String sortKey;
	public String startTime;
	public String status;
	public String submitTime;
	public String summary;
	public String summaryImages;
	public String summaryPictures;
	public String summaryTime;
	public String time;
	public String timeConsume;
	public String totalAmount;
	public String tradeType;
	public String useTime;
	public String usedTime;
	public String userId;
	public String visitDate;
	public String visitFinished;
	public String visitId;
	public String visitName;
	public String visitRemark;
	public String visitState;
	public String visitStatus;
	public String visitSummary;
	public String visitTime;
	public String visitType;
	public String visitedFlag;
	public String visitingFlag;
	public String visitor;
	public String visitorName;

	/**
	 * 列表接口按服务端字段名解析后，补上各界面读取时使用的另一组名称（客户、到店/离店/失访位置、
	 * 总结图片、耗时等），已有值的不覆盖。
	 */
	public void fillAliases() {
		cmId = first(cmId, customer);
		customerId = first(customerId, customer);
		cmName = first(cmName, customerName);
		customerLocation = first(customerLocation, customerLlc);
		location = first(location, customerLlc);
		customerAddress = first(customerAddress, customerLla);
		cmAddress = first(cmAddress, customerLla);
		visitId = first(visitId, id);
		visitState = first(visitState, visitStatus);
		finished = first(finished, isFinished);
		planType = first(planType, visitType);
		planStatus = first(planStatus, visitStatus);
		finishFlag = first(finishFlag, isFinished);
		visitFinished = first(visitFinished, isFinished);
		visitName = first(visitName, customerName);
		photoIds = first(photoIds, summaryPictures);
		finishWork = first(finishWork, finishContent);
		locationEnabled = first(locationEnabled, isNeedPosition);
		time = first(time, first(arriveTime, createTime));
		arriveLocation = first(arriveLocation, arriveLlc);
		arriveAddress = first(arriveAddress, arriveLla);
		arrivePhotos = first(arrivePhotos, arrivePicturePath);
		arriveRemark = first(arriveRemark, arriveRemarks);
		arriveDistance = first(arriveDistance, arrivePosOffset);
		leaveLocation = first(leaveLocation, leaveLlc);
		leaveAddress = first(leaveAddress, leaveLla);
		leavePhotos = first(leavePhotos, leavePicturePath);
		leaveRemark = first(leaveRemark, leaveRemarks);
		leaveDistance = first(leaveDistance, leavePosOffset);
		missedLocation = first(missedLocation, missedLlc);
		missedAddress = first(missedAddress, missedLla);
		missedPhotos = first(missedPhotos, missedPicturePath);
		missedRemark = first(missedRemark, missedRemarks);
		missedTime = first(missedTime, missedRegtime);
		lostReason = first(lostReason, missedReason);
		lostRemark = first(lostRemark, missedRemarks);
		lostTime = first(lostTime, missedRegtime);
		summaryImages = first(summaryImages, summaryPictures);
		visitSummary = first(visitSummary, summary);
		consume = first(consume, timeConsume);
		useTime = first(useTime, timeConsume);
		usedTime = first(usedTime, timeConsume);
		createPerson = first(createPerson, creatorName);
		dealAmount = first(dealAmount, totalAmount);
		receivedAmount = first(receivedAmount, receiveAmount);
		// 到店/离店/漏访位置提示中的客户即本次拜访的客户
		arriveCustomerId = first(arriveCustomerId, customerId);
		leaveCustomerId = first(leaveCustomerId, customerId);
		fromCustomerId = first(fromCustomerId, customerId);
		arriveCustomerName = first(arriveCustomerName, customerName);
		missedCustomerName = first(missedCustomerName, customerName);
		leaveCustomerName = first(leaveCustomerName, customerName);
		fromCustomerName = first(fromCustomerName, customerName);
		arriveName = first(arriveName, customerName);
		fromDistance = first(fromDistance, missedPosOffset);
		lostAddress = first(lostAddress, missedAddress);
		lostLocation = first(lostLocation, missedLocation);
		executeState = first(executeState, isFinished);
		locationCheck = first(locationCheck, isNeedPosition);
	}

	private static String first(String value, String fallback) {
		return value == null || value.length() == 0 ? fallback : value;
	}
}
