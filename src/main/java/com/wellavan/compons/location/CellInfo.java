/*
 * Holds one cell tower reading (IDs, area code, radio type) that CellLocator fills and returns,
 * with a text dump for logs.
 */
package com.wellavan.compons.location;

/**
 * 基站扫描结果类型
 * 
 */

public class CellInfo {
	public int cellId;
	public String countryCode;
	public String networkCode;
	public int areaCode;
	public String radioType;
	
	public float signalStrength;
	public float accuracy;
	
	public CellInfo() {
		// cellId -1 marks that no cell was read; areaCode keeps its default 0.
		cellId = -1;
		countryCode = "";
		networkCode = "";
		radioType = "";
		
		signalStrength = 0.0f;
		accuracy = 0.0f;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("  cellId:" + cellId);
		builder.append("  CountryCode:" + countryCode);
		builder.append("  NetworkCode:" + networkCode);
		builder.append("  AreaCode :" + areaCode);
		builder.append("  radioType :" + radioType);
		builder.append("\r\n");
		return builder.toString();
	}
}
