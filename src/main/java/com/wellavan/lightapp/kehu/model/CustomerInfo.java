package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One customer (terminal, dealer or supplier) as the lists, pickers, visits and orders pass it
 * around. Replies fill what they carry; the rest stays null (numbers 0, flags false).
 * location is "lat,lon"; distance is in metres (-1 unknown).
 */
public class CustomerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/* identity */
	public String id;
	public String name;
	public String code;
	public String shortName;
	public String namePy;
	public String sortKey;
	public String indexLetter;

	/* type, status */
	public String tradeType;
	public String typeId;
	public String typeImage;
	public String category;
	public String customerLevel;
	public String sysCode;
	public String customerType;
	public String approvalStatus;
	public String cooperateStatus;
	public String type;
	/** A picker's row: 12 can be picked, 13 can't (shown as taken), 14 not picked. */
	public int checkState = 12;
	public int enableType = 12;
	public int labelType = 2;
	public int labelState;
	public int markStatus;
	public String labels;
	public String labelIds;
	public String assetStatus;
	public String visitStatus;
	public String promotionStatus;
	public String isAsset;
	public String isPromotion;
	public String isVisit;
	public String relatedCustomerIds;

	/* place */
	public String location;
	public String locationA;
	public String locationX;
	public String locationY;
	public String fallbackLocation;
	public String lat;
	public String lon;
	public String address;
	public String deliveryAddr;
	public String districtId;
	public int distance = -1;
	public String distanceText;
	public String country;
	public String province;
	public String city;
	public String area;

	/* people */
	public String managerName;
	public String personNames;
	public String linkman;
	public String mobile;

	/* visits */
	public int visitDays = -1;
	public String daysSinceLastVisit;
	public String monthVisitedCount;
	public String monthVisitTarget;
	public String visitDemand;
	public String unvisitedDays;
	public String frequencyName;
	public String frequencyValue;
	public String selectedKey;
	public String planFlag;
	public int sortOrder;
	public int sortOffset;
	public String visitDate;
	public String visitorId;
	public String customerIds;
	public String planContent;
	public String paymentTerm;

	/* selection state */
	public boolean selected;
	public boolean checked;

	/* other data the callers hang on a customer */
	public String extra;
	public String remark;
	public String unit;
	public String spec;
	public String url;
	public String smallUrl;
	public ArrayList<Object> items;

	public CustomerInfo() {
	}
}
