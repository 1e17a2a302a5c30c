package com.wellavan.base.db.cp;

import java.io.Serializable;

/**
 * A product a user keeps at hand for store sales (table "LocalPd").
 */
public class LocalPd implements Serializable {

    private String id;
    private String loginUserId;
    private String code;
    private String name;
    private String nameSpec;
    private String barcode;
    private String productPic;
    private Long createTime;

    public LocalPd() {
    }

    public LocalPd(String id) {
        this.id = id;
    }

    public LocalPd(String id, String loginUserId, String code, String name, String nameSpec, String barcode, String productPic, Long createTime) {
        this.id = id;
        this.loginUserId = loginUserId;
        this.code = code;
        this.name = name;
        this.nameSpec = nameSpec;
        this.barcode = barcode;
        this.productPic = productPic;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public void setNameSpec(String nameSpec) {
        this.nameSpec = nameSpec;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
