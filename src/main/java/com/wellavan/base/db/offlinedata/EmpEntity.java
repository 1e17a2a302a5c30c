package com.wellavan.base.db.offlinedata;

import java.io.Serializable;

/**
 * An employee of the offline address book (table "emptab").
 */
public class EmpEntity implements Serializable {

    private String id;
    private String name;
    private String spell;
    private String mobile;
    private String telephone;
    private String email;
    private String deptId;
    private String superId;
    private String position;
    private String gender;
    private String avatar;
    private String code;
    private String isSelf;
    private String remark;
    private Double sequ;
    private Boolean active;

    public EmpEntity() {
    }

    public EmpEntity(String id) {
        this.id = id;
    }

    public EmpEntity(String id, String name, String spell, String mobile, String telephone, String email, String deptId, String superId, String position, String gender, String avatar, String code, String isSelf, String remark, Double sequ, Boolean active) {
        this.id = id;
        this.name = name;
        this.spell = spell;
        this.mobile = mobile;
        this.telephone = telephone;
        this.email = email;
        this.deptId = deptId;
        this.superId = superId;
        this.position = position;
        this.gender = gender;
        this.avatar = avatar;
        this.code = code;
        this.isSelf = isSelf;
        this.remark = remark;
        this.sequ = sequ;
        this.active = active;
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

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getSuperId() {
        return superId;
    }

    public void setSuperId(String superId) {
        this.superId = superId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Double getSequ() {
        return sequ;
    }

    public void setSequ(Double sequ) {
        this.sequ = sequ;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /** Field 0 of a line of the offline data file. */
    public void setColumn0(String value) {
        this.id = value;
    }

    /** Field 1 of a line of the offline data file. */
    public void setColumn1(String value) {
        this.name = value;
    }

    /** Field 2 of a line of the offline data file. */
    public void setColumn2(String value) {
        this.spell = value;
    }

    /** Field 3 of a line of the offline data file. */
    public void setColumn3(String value) {
        this.mobile = value;
    }

    /** Field 4 of a line of the offline data file. */
    public void setColumn4(String value) {
        this.telephone = value;
    }

    /** Field 5 of a line of the offline data file. */
    public void setColumn5(String value) {
        this.email = value;
    }

    /** Field 6 of a line of the offline data file. */
    public void setColumn6(String value) {
        this.deptId = value;
    }

    /** Field 7 of a line of the offline data file. */
    public void setColumn7(String value) {
        this.superId = value;
    }

    /** Field 8 of a line of the offline data file. */
    public void setColumn8(String value) {
        this.position = value;
    }

    /** Field 9 of a line of the offline data file. */
    public void setColumn9(String value) {
        this.gender = value;
    }

    /** Field 10 of a line of the offline data file. */
    public void setColumn10(String value) {
        this.avatar = value;
    }

    /** Field 11 of a line of the offline data file. */
    public void setColumn11(String value) {
        this.code = value;
    }

    /** Field 12 of a line of the offline data file. */
    public void setColumn12(String value) {
        this.isSelf = value;
    }

    /** Field 13 of a line of the offline data file. */
    public void setColumn13(String value) {
        this.remark = value;
    }

    /** Field 14 of a line of the offline data file. */
    public void setColumn14(Double value) {
        this.sequ = value;
    }

    /** Field 15 of a line of the offline data file. */
    public void setColumn15(Boolean value) {
        this.active = value;
    }

}
