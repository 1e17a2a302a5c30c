package com.wellavan.lightapp.assetinspect.model;

import java.io.Serializable;

/**
 * 一件资产（设备）及其所在客户。
 */
public class AssetItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String assetId = "";
	public String assetCode = "";
	public String assetType = "";
	public String cusId = "";
	public String cusName = "";
	public String cusAddr = "";
}
