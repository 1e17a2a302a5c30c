package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a customer picker (OfflineCmSelectActivity and its kin) is opened with: the kind of
 * customers offered, where the choice goes and how the screen behaves.
 */
public class CmSelectParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public String tradeType;
	public String from;
	public boolean multiSelect;
	public boolean agency;
	public boolean online;
	public String fixedTradeType;
	public String dmsCmId;
	public String dmsTradeType;
	public String type;
	public String cmId;
	public String targetActivity;
	public ArrayList<String> selectedItems = new ArrayList<String>();
	public String returnTo;
	public String targetClassName;
	public String dmsType;
	public String title;
	public String selectAction;
	public String resultKey;
	public String nextActivity;
	public boolean hasRouteSelect;
	public boolean nearby;
	public String approvalStatus;
	public String cooperateStatus;
	public String cmType;
	public String fieldKey;
	public String viewKey;
	public String selectType;
	public boolean singleSelect;
	public boolean returnResult;
	public boolean seniorVisit;
	public String searchKey;
	public String hint;
	public boolean showCode;
	public boolean showBrand;
	public boolean enableSearch;
	public String mode;
	public String fromType;
	public boolean jumpToTarget;
	public boolean fromVisit;
	public String nextAction;
	public String source;
	public String storeId;
	public String sortKey;
	public boolean lockTradeType;
	public boolean isOnline;
	public boolean selectMode;
	public String resType;
	public String activityClassName;
	public String fromTag;
	public boolean needLocation;
	public boolean tradeTypeFixed;
	public String dmsParam1;
	public String dmsParam2;
	public String dmsParam3;
	public String dmsParam4;
	public String menuIndex;
	public String superTradeType;
	public boolean hasTradeType;
}
