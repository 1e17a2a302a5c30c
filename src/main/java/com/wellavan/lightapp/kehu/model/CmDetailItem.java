package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;

/**
 * One field of the customer (or contact) form as the server configures it: code, label, field
 * type, whether it must be filled, its options (selectItem) and its value.
 */
public class CmDetailItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code;
	public String label;
	public String value;
	public String description;
	public String mustInput;
	public boolean ignore;
	public String displayValue;
	public float sequence;
	public String type;
	public boolean readOnly;
	public String maxLen;
	public String selectItem;
	public boolean approvalRequired;
	public int maxPic;
	public int maxPicSize;
	public boolean readonly;
	public String fieldType;
	public boolean viewIgnore;
	public String cmId;
	public boolean allowSel;
	public String country;
	public String province;
	public String city;
	public String area;
	public String picUrl;
	public String locationA;
	public String canShare;
	public String cmShareSetting;
	public String mssCountryName;
	public String mssProvinceName;
	public String mssAreaName;
	public String mssCityName;
	public String mssCountry;
	public String mssProvince;
	public String mssCity;
	public String mssArea;
	public String needVerify;
	public String sortValue;
	public String tradeType;
	public boolean locked;
	public String fieldKey;
	public String fieldName;
	public String fieldData;
	public String maxLength;
	public String options;
	public String id;
	public String urlPrefix;
	public String address;
	public String staffIds;
	public String staffNames;
	public String county;
	public String countryCode;
	public String startDate;
	public String endDate;
	public String accessoryList;
	public boolean allowSelect;
}
