package com.wellavan.base.db.seniorvisitsubmit;

import java.io.Serializable;

/**
 * A visit form waiting to be sent (table "SVSubmitInfo"): the user, the visit (extra), the form
 * (funId, funName), the customer (cmId, cmName), the data file, the submit time and the day of
 * the year (flag).
 */
public class SVSubmitInfo implements Serializable {

    private String id;
    private String userId;
    private String extra;
    private String funId;
    private String funName;
    private String cmId;
    private String cmName;
    private String dataPath;
    private String remark;
    private String submitTime;
    private String flag;

    public SVSubmitInfo() {
    }

    public SVSubmitInfo(String id) {
        this.id = id;
    }

    public SVSubmitInfo(String id, String userId, String extra, String funId, String funName, String cmId, String cmName, String dataPath, String remark, String submitTime, String flag) {
        this.id = id;
        this.userId = userId;
        this.extra = extra;
        this.funId = funId;
        this.funName = funName;
        this.cmId = cmId;
        this.cmName = cmName;
        this.dataPath = dataPath;
        this.remark = remark;
        this.submitTime = submitTime;
        this.flag = flag;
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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFunId() {
        return funId;
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getCmId() {
        return cmId;
    }

    public void setCmId(String cmId) {
        this.cmId = cmId;
    }

    public String getCmName() {
        return cmName;
    }

    public void setCmName(String cmName) {
        this.cmName = cmName;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    // Other names the screens use for the fields.

    public void setVisitId(String value) {
        this.extra = value;
    }

    public String getExtras() {
        return extra;
    }

    public void setTypeId(String value) {
        this.funId = value;
    }

    public void setTypeName(String value) {
        this.funName = value;
    }

    public void setCustomerId(String value) {
        this.cmId = value;
    }

    public void setCustomerName(String value) {
        this.cmName = value;
    }

    public void setStatus(String value) {
        this.remark = value;
    }

    public void setDayOfYear(String value) {
        this.flag = value;
    }

}
