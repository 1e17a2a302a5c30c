package com.wellavan.base.db.seniorvisitsubmit;

import java.io.Serializable;

/**
 * A form to send, as the van-sales summary describes it; SeniorVisitSubmitDao puts it into the
 * queue of visit forms.
 */
public class SeniorVisitSubmitEntity implements Serializable {

    private String id;
    private String userId;
    private String visitId;
    private String businessType;
    private String title;
    private String customerId;
    private String customerName;
    private String dataPath;
    private String status;
    private String createTime;
    private String dayOfYear;

    public SeniorVisitSubmitEntity() {
    }

    public SeniorVisitSubmitEntity(String id, String userId, String visitId, String businessType, String title, String customerId, String customerName, String dataPath, String status, String createTime, String dayOfYear) {
        this.id = id;
        this.userId = userId;
        this.visitId = visitId;
        this.businessType = businessType;
        this.title = title;
        this.customerId = customerId;
        this.customerName = customerName;
        this.dataPath = dataPath;
        this.status = status;
        this.createTime = createTime;
        this.dayOfYear = dayOfYear;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDayOfYear() {
        return dayOfYear;
    }

    public void setDayOfYear(String dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

}
