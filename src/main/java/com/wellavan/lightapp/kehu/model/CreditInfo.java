package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The business-registration (credit) record of a company as the credit search and detail
 * screens show it.
 */
public class CreditInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String id;
	public String linkId;
	public String creditId;
	public String creditName;
	public String postCode;
	public String website;
	public String linkText;
	public String status;
	public String startDate;
	public String endDate;
	public String telephone;
	public String companyType;
	public String footerText;
	public String tradeType;
	public ArrayList<CreditInfoItem> branches;
	public String operName;
	public String registrationAuthority;
	public String address;
	public String businessScope;
	public ArrayList<CreditInfoItem> investors;
	public ArrayList<CreditInfoItem> keyPersons;
	public String registeredCapital;
	public String linkUrl;

	/** One row of a credit record: a label (name) and its value (type). */
	public static class CreditInfoItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String type;
		public String label;
		public String value;
	}

	/** A shareholder; type holds the stock type. */
	public static class PartnerInfo extends CreditInfoItem {
		private static final long serialVersionUID = 1L;
	}

	/** A key person; type holds the job title. */
	public static class EmployeeInfo extends CreditInfoItem {
		private static final long serialVersionUID = 1L;
	}

	/** A branch office. */
	public static class BranchInfo extends CreditInfoItem {
		private static final long serialVersionUID = 1L;
	}
}
