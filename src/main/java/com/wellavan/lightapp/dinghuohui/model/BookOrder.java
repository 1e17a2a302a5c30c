package com.wellavan.lightapp.dinghuohui.model;

import com.wellavan.base.db.jxccache.DingHuoHui;

/**
 * 订货会订单（book order）：订单列表与订单详情接口的一条记录。
 * <p>
 * 列表行（OrderListAdapter）与列表点击按记录的通用字段读取，所以这些 setter 同时写入对应字段：
 * id 写入 code，单号写入 unit，客户名称写入 remark（详情接口随后以备注覆盖），金额写入 price，
 * 主题写入 storeName，订单类型写入 pictureUrl（审核请求读取），提交时间写入 unitName，创建人写入 size，审核状态写入 status 与 creator。
 */
public class BookOrder extends DingHuoHui {
	private static final long serialVersionUID = 1L;

	private String id;
	private String bookNo;
	private String cmId;
	private String cmName;
	private String priceType;
	private String subject;
	private String type;
	private String submitDate;
	private String submitTime;
	private String submitEmpId;
	private String submitEmpName;
	private String creatorName;
	private String confirmStatus;
	private String confirmEmpName;
	private String confirmTime;
	private Double amount;
	private Double backAmount;
	private Double unBackAmount;
	private Double writeOffAmount;
	private Double unWriteOffAmount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		setCode(id);
	}

	public String getBookNo() {
		return bookNo;
	}

	public void setBookNo(String bookNo) {
		this.bookNo = bookNo;
		setUnit(bookNo);
	}

	public String getCmId() {
		return cmId;
	}

	public void setCmId(String cmId) {
		this.cmId = cmId;
	}

	/** 客户名称 */
	public String getName() {
		return cmName;
	}

	public void setCmName(String cmName) {
		this.cmName = cmName;
		setRemark(cmName);
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
		setStoreName(subject);
	}

	/** 订单类型：1 按商品订货，其余按品牌订货 */
	public String getOrderType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
		setPictureUrl(type);
	}

	/** 订货日期 submit_date */
	public String getDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
		setUnitName(submitTime);
	}

	public String getSubmitEmpId() {
		return submitEmpId;
	}

	public void setSubmitEmpId(String submitEmpId) {
		this.submitEmpId = submitEmpId;
	}

	public String getSubmitterName() {
		return submitEmpName;
	}

	public void setSubmitEmpName(String submitEmpName) {
		this.submitEmpName = submitEmpName;
	}

	/** 业务员（创建人） */
	public String getSalesManName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
		setSize(creatorName);
	}

	/** 审核状态：0 待审核，1、3 已审核，2 已退回，4 已完成 */
	public String getConfirmStatus() {
		return confirmStatus;
	}

	public void setConfirmStatus(String confirmStatus) {
		this.confirmStatus = confirmStatus;
		setStatus(confirmStatus);
		setCreator(confirmStatus);
	}

	public String getConfirmerName() {
		return confirmEmpName;
	}

	public void setConfirmEmpName(String confirmEmpName) {
		this.confirmEmpName = confirmEmpName;
	}

	public String getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	/** 金额 */
	public Double getJe() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
		setPrice(amount);
	}

	public Double getBackAmount() {
		return backAmount;
	}

	public void setBackAmount(Double backAmount) {
		this.backAmount = backAmount;
	}

	public Double getUnBackAmount() {
		return unBackAmount;
	}

	public void setUnBackAmount(Double unBackAmount) {
		this.unBackAmount = unBackAmount;
	}

	/** 已核销金额 */
	public Double getYhje() {
		return writeOffAmount;
	}

	public void setWriteOffAmount(Double writeOffAmount) {
		this.writeOffAmount = writeOffAmount;
	}

	/** 未核销金额 */
	public Double getWhje() {
		return unWriteOffAmount;
	}

	public void setUnWriteOffAmount(Double unWriteOffAmount) {
		this.unWriteOffAmount = unWriteOffAmount;
	}
}
