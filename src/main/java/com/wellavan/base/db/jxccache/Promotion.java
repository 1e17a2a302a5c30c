package com.wellavan.base.db.jxccache;

import java.io.Serializable;

/**
 * A promotion (table "Promotion"). type is "promotions" or "promotions_v2"; the dates are
 * written yyyy-MM-dd.
 */
public class Promotion implements Serializable {

    private String id;
    private String name;
    private String type;
    private String startDate;
    private String endDate;
    private String description;
    private String customerTypes;
    private String orgIds;
    private String updateTime;

    public Promotion() {
    }

    public Promotion(String id) {
        this.id = id;
    }

    public Promotion(String id, String name, String type, String startDate, String endDate, String description, String customerTypes, String orgIds, String updateTime) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
        this.description = description;
        this.customerTypes = customerTypes;
        this.orgIds = orgIds;
        this.updateTime = updateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCustomerTypes() {
        return customerTypes;
    }

    public void setCustomerTypes(String customerTypes) {
        this.customerTypes = customerTypes;
    }

    public String getOrgIds() {
        return orgIds;
    }

    public void setOrgIds(String orgIds) {
        this.orgIds = orgIds;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The promotion id, the same value as getId().
     */
    public String getPromotionId() {
        return id;
    }

    public void setPromotionId(String promotionId) {
        this.id = promotionId;
    }

    // Other names the screens use for the fields.

    public String getCode() {
        return id;
    }

    public String getKey() {
        return id;
    }

    public String getLabel() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getDesc() {
        return description;
    }

    public String getStartTime() {
        return startDate;
    }

    public void setStartTime(String startTime) {
        this.startDate = startTime;
    }

    public String getEndTime() {
        return endDate;
    }

    public void setEndTime(String endTime) {
        this.endDate = endTime;
    }

}
